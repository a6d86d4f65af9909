/*
 * Plugin factory for the scan object. makePlugin builds an LCMScan only for type "desktop" and
 * otherwise throws PluginNotFound naming "CrystalEnterprise.LCMOverride" followed directly by the
 * type, so "web" gives "CrystalEnterprise.LCMOverrideweb". A null type throws
 * NullPointerException.
 */
package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 *	This class implements IPluginFactory interface for LCMScan BO object
 */
public class LCMScanFactory implements IPluginFactory {

	
	public LCMScanFactory(){
		
	}
	
	public String getLocalizedName(Locale locale) {
		return "Promotion Override Scan";
	}

	public Object makePlugin(String type) throws SDKException {
		
		if( type.equals( "desktop" ) )
		{
			return new LCMScan();
		}

		throw new SDKException.PluginNotFound("CrystalEnterprise.LCMOverride" + type);
	}

	public String getLocalizedDescription(Locale locale) {
		return "";
	}

}
