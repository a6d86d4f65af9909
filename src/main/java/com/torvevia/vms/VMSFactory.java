package com.torvevia.vms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Creates VMSInfoObject plugins and supplies their localized name and description.
 */
public class VMSFactory implements IPluginFactory
{
    /**
     * returns the localized description for the plugin.
     * @return  a default description if the description is not localized.

     */
    public String getLocalizedDescription(Locale locale)
    {
        // getBundle is called outside the try, so a missing bundle still throws. Only a missing
        // key falls back to the constant.
        ResourceBundle bundle = getBundle(locale);
        String retval = null;
        try{
            retval = bundle.getString(VMSConstants.VMS_APP_OBJECT_DESCRIPTION_KEY);
        }
        catch(Exception ex){
        	retval = VMSConstants.VMS_APP_OBJECT_DESCRIPTION;
        }
        return retval;
    }

    /**
     * returns the localized name of the plugin.
     */
    public String getLocalizedName(Locale locale)
     {

        ResourceBundle bundle = getBundle(locale);
        String retval = null;
        try{
            retval = bundle.getString(VMSConstants.VMS_APP_OBJECT_NAME_KEY);
        }
        catch(Exception ex){
        	retval = VMSConstants.VMS_APP_OBJECT_NAME;
        }
        return retval;
    }

    /**
     * creates and returns the plugin object of the type given by <I>methodName</I>.
     */
    public Object makePlugin(String methodName) throws SDKException
    {
    	// Only the exact, case-sensitive name "desktop" yields a plugin. A null name throws
    	// NullPointerException.
    	if( methodName.equals( "desktop") )   {
    		return new VMSInfoObject();
    	}
    	  throw new SDKException.PluginNotFound(VMSConstants.VMS_PROG_ID+ methodName);
    }

    private ResourceBundle getBundle(Locale locale)
    {
        ResourceBundle bundle = null;
        bundle = ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources", locale);
        return bundle;
    }
}
