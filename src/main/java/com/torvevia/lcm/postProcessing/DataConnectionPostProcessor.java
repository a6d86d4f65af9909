package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.connectivity.cis.api.CISException;
import com.sap.connectivity.cis.api.ConnectionManager;
import com.sap.connectivity.cis.api.ConnectionManagerFactory;

import java.util.Collection;
import java.util.HashMap;

/**
 * 
 * @lc.doc Post processor for DataConnection and CCIS Connection InfoObjects.
 * 
 */
class DataConnectionPostProcessor implements IPostProcessor {

	/**
	 * Instantiates a new data connection post processor.
	 * 
	 * @param postProcessingManager
	 *            the post processing manager
	 */
	DataConnectionPostProcessor(
			final PostProcessingManager postProcessingManager) {
		LCMLogger
				.log(1,
						"Constructed DataConnection & CCIS Connection post processor.");
	}

	@SuppressWarnings("unchecked")
	public void doPostProcessing(final CMS destCMS,
			final IInfoObject resource, final IInfoObject destInfoObject,
			final Collection dependencies,
			final HashMap<String, IInfoObject> destResourcesMap)
			throws SDKException, LCMException {
		// Every failure, including the checked SDK and CIS errors, reaches the caller as an
		// LCMException.
		try {
			ConnectionManager.Entry srcEntry = this.getEntrySet(
					(CMSLocal) destCMS, resource, destInfoObject);
		} catch (Throwable t) {
			throw new LCMException(t);
		}

	}

	public ConnectionManager.Entry getEntrySet(CMSLocal destCMS,
			IInfoObject resource, IInfoObject destInfoObject)
			throws SDKException, CISException {
		ConnectionManager connMgr = null;
		ConnectionManager.Entry entry = null;
		try {
			// The connection manager uses the destination session's default logon token, and the
			// lookup uses the destination object's ID.
			String logonToken = destCMS.getSession().getLogonTokenMgr()
					.getDefaultToken();
			connMgr = ConnectionManagerFactory.getInstance()
					.createConnectionManager(logonToken);
			entry = connMgr.find(destInfoObject.getID());
		} finally {
			// This is null when token retrieval or creation failed. The manager is closed whether
			// or not find throws.
			if (null != connMgr)
				connMgr.close();
		}
		return entry;

	}
}
