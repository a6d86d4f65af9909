/*
 * An info object whose plugin class name and library are read from its own SI_PLUGIN_CLASS_NAME
 * and SI_PLUGIN_LIBRARY properties through CMSLocal; VMSFactory creates one for the desktop plugin
 * type.
 */
package com.torvevia.vms;

import com.torvevia.lcm.core.CMSLocal;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;

public class VMSInfoObject extends AbstractInfoObject implements IVMS
{

    @Override
    public String getPluginClassName() throws SDKException
    {
		String libName = (String)CMSLocal.getPropertyValue(this, VMSConstants.SI_PLUGIN_CLASS_NAME, true);
		return libName;
    }

    @Override
    public String getPluginLibrary() throws SDKException
    {
		String libName = (String)CMSLocal.getPropertyValue(this, VMSConstants.SI_PLUGIN_LIBRARY, true);
	    return libName;
    }
}
