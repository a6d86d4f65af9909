package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * This class defines the Factory interface for the LCMOverride object implementation.
 */
public class LCMOverrideFactory implements IPluginFactory
{
    /**
     * This method is used to get the name of the category that the class belongs.
     *
     * @param locale Input locale
     * @return String The name
     */
    public String getLocalizedName(Locale locale)
    {
        return "Promotion Override";
    }

    /**
     * This method instantiates ILCMOverride Object
     *
     * @param progID String plugin type
     * @return Object of the input plugin type
     */
    public Object makePlugin(String progID) throws SDKException
    {
        // Only the exact progID "desktop" yields a plugin. Any other value, for example "x",
        // raises PluginNotFound with the message "CrystalEnterprise.LCMOverridex", and a null
        // progID throws NullPointerException.
        if (progID.equals("desktop"))
        {
            return new LCMOverride();
        }

        throw new SDKException.PluginNotFound(ILCMOverride.PROGID + progID);
    }

    /**
     * This method is used to get the description of the plugin
     *
     * @param locale Input locale
     * @return String description
     */
    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
