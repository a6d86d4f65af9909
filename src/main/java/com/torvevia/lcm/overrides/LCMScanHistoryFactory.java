/*
 * Plugin factory for the scan history object. makePlugin returns a new LCMScanHistory only when
 * the type equals "desktop", and otherwise throws PluginNotFound naming
 * "CrystalEnterprise.LCMScanHistory." plus the type. The display name is fixed, and the
 * description is empty whatever the locale.
 */
package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class LCMScanHistoryFactory implements IPluginFactory {

	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin(String type) throws SDKException {
		if(type.equals("desktop")) { //$NON-NLS-1$
			return new LCMScanHistory();
		}
		throw new SDKException.PluginNotFound("CrystalEnterprise.LCMScanHistory." + type); //$NON-NLS-1$
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName(Locale locale) {
		return "Promotion Override Scan History"; //$NON-NLS-1$
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
	 */
	public String getLocalizedDescription(Locale locale) {
		return ""; //$NON-NLS-1$
	}

}
