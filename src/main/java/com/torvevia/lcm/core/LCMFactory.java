/*
 * Supplies the LCM application's localized name and description from the ApplicationResources
 * bundle, and builds its plugin object for a single accepted command.
 */
package com.torvevia.lcm.core;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;
import java.util.ResourceBundle;

public class LCMFactory implements IPluginFactory{

    public LCMFactory(){}

    /**
     * Only a failed getString lookup falls back to the English text; the bundle itself is loaded
     * before the try.
     */
    public String getLocalizedName(Locale locale) {
        ResourceBundle resources = getBundle(locale);

        try {
        	
            return resources.getString("lcm.application.name");
        
        } catch (Exception e) {
        
            return "Promotion Management";
        
        }
    }

	/**
	 * Only "desktop" yields a plugin, a new LCMEngine on each call. Any other command throws
	 * PluginNotFound with "CrystalEnterprise.LCM" joined directly to it, e.g. "web" gives
	 * "CrystalEnterprise.LCMweb". A null command throws NullPointerException from equals.
	 */
	public Object makePlugin(String strCmd) throws SDKException {
		
		if (strCmd.equals("desktop"))
        {
            return new LCMEngine();
        }else
        {
            throw new SDKException.PluginNotFound("CrystalEnterprise.LCM" + strCmd);
        }
	}

    public String getLocalizedDescription(Locale locale) {
        ResourceBundle resources = getBundle(locale);

        try {
            return resources.getString("lcm.application.description");
        } catch (Exception e) {
            return "Modify settings for Promotion Management application";
        }
    }

    private ResourceBundle getBundle(Locale locale) {
        ResourceBundle resources = null;
        resources = ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources",locale);
        return resources;
    }
}
