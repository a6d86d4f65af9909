package com.torvevia.lcm.job;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  class is used to create an IPlugin Object for the plugin Job object.
 */
public class LCMJobFactory implements IPluginFactory
{
    /**
     * the default (English) name to be used for Job object
     */
    private static final String DEFAULT_PLUGIN_NAME = "Promotion Job";
    
	/**
	 * Function return an IPlugin Object for the corresponding type passed to the function
	 * @param type
	 * @return Plugin object
	 * @throws SDKException
	 */
	public Object makePlugin(String type) throws SDKException
	{
		// Only the "desktop" type is supported. Any other type fails with PluginNotFound naming
		// the progid joined with the type. type must not be null.
		if(type.equals("desktop"))
			return new Job();
		else
			throw new com.crystaldecisions.sdk.exception.SDKException.PluginNotFound("CrystalEnterprise.LCMJob" + type);
	}

    /**
     * Function to return the localized name of the plugin
     * @param locale
     * @return the localized name, or the default name if no resources are found
     */
    public String getLocalizedName(Locale locale)
    {
        ResourceBundle strings ;
        strings = getBundle(locale);
        // When the resource bundle is missing, the English default name is returned.
        if (null== strings)
            return DEFAULT_PLUGIN_NAME;

        return strings.getString("plugin.job.name");
    }
        
	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
	

    private static ResourceBundle getBundle(Locale loc){
        if(null == loc) {
            // A null locale falls back to the JVM default locale.
            loc = Locale.getDefault();
        }

        try {
            return ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources", loc);
        }
        catch(MissingResourceException e) {
            // Returns null instead of throwing, so callers can fall back to the default name.
            return null;
        }
    }
}
