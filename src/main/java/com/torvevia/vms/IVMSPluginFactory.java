package com.torvevia.vms;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * The base interface all VMS Plugins need to implement so that during an operation the correct VMS PlugIn can be identified and its interface exposed.
 */
public interface IVMSPluginFactory
{
	public IVMSAdapter getVMSAdapter(IInfoObject vms, IEnterpriseSession session, ILCM lcm) throws SDKException, VMSException, LCMException;
}
