package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * This is default contract that must be implemented to add additional interface
 * of conflict resolution. <code>Resolvers</code> are supposed to modify the
 * <code>IInfoObject</code> per the incoming overrides.
 *
 *
 */

class ConflictResolver {
	private ConflictManager conflictManager = null;

	/**
	 * Constructed only with the manager that owns it. The manager is fixed for the resolver's
	 * lifetime.
	 */
	protected ConflictResolver(ConflictManager cm) {
		conflictManager = cm;
	}

	/**
	 * Resolve the objects against the actual iinfoobject information from bobj.
	 *
	 * @param resource
	 * @param data
	 * @throws SDKException
	 * @throws XSDException
	 * @throws LCMException
	 */
	 void resolve(IInfoObject resource, ConflictResolutionData data)
			throws SDKException, XSDException, LCMException {

		// Subclasses call this first, so the title override applies to every object kind. With no
		// title key the current title stays unchanged.
		String title = data.getTitle();
		// Apply the title override if there is one
		if (title != null)
			resource.setTitle(title);
	}

	/**
	 * Returns the conflict manager this resolver belongs to.
	 */

	ConflictManager getConflictManager(
			)
	{
		return conflictManager;

	}

}
