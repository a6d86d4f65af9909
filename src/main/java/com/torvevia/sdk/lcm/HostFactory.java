package com.torvevia.sdk.lcm;

import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * Utility class to get LCM host entry point.
 */
public final class HostFactory {

	/**
	 * Create a new LCM host.
	 * 
	 * @param centralCMS
	 *            An enterprise central session associated to the desired central CMS.
	 * @return A new LCM host
	 * @throws SDKException
	 * @throws LCMException
	 */
	public static Host newInstance(IEnterpriseSession centralCMS) throws SDKException, LCMException {
		// Each call builds a separate host that logs on, checks the central licence and runs
		// housekeeping on the SDK folder.
		return new Host(centralCMS);
	}

	private HostFactory() {
	}
}
