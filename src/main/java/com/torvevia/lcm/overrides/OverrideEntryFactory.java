/*
 * Plugin factory for override entries. makePlugin returns a new OverrideEntry only for type
 * "desktop", and otherwise throws PluginNotFound whose text is "CrystalEnterprise.OverrideEntry"
 * joined to the type with no separator. getLocalizedName and getLocalizedDescription ignore the
 * locale and return a fixed name and an empty string.
 */
package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory for OverrideEntry class
 *
 */
public class OverrideEntryFactory implements IPluginFactory {

	/**
	 * Default constructor
	 */
	public OverrideEntryFactory() 
	{
		
	}
	
	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName(Locale locale) 
	{
		return "Promotion Override Entry";
	}
	
	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin(String type) throws com.crystaldecisions.sdk.exception.SDKException 
	{
		if( type.equals( "desktop" ) )
	    {
			return new OverrideEntry();
	
	    }
	    throw new  SDKException.PluginNotFound("CrystalEnterprise.OverrideEntry" + type);
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
	 */
	public String getLocalizedDescription(Locale locale) 
	{
		return "";
	}

}
