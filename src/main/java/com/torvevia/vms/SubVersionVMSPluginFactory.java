package com.torvevia.vms;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * The basis of the plugin interface. Supplies the LCM with the adapter used to
 * manipulate the VMS objects.
 */
public class SubVersionVMSPluginFactory implements IVMSPluginFactory 
{
	/**
	 * Returns the VMSAdapter that is to be used to communicate with the given
	 * VMSPlugin.
	 * 
	 * @param vms The plugin info object to use when aquiring an adapter.
	 * @param currentSession The current session with the CMS.
	 * @param lcm
	 * @return An adapter to the repository plugin specified by the info object. 
	 * @throws LCMException 
	 * @throws VMSException 
	 * @throws SDKException 
	 */
	@Override
	public IVMSAdapter getVMSAdapter(IInfoObject vms,IEnterpriseSession currentSession, ILCM lcm) throws SDKException, VMSException, LCMException 
	{
	    return new SubversionVMS(vms,currentSession, lcm);                           
	}
}
