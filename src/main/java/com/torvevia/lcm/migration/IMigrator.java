package com.torvevia.lcm.migration;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Locale;

/**
 * This is a facade implementation of migration APIs
 */
public interface IMigrator 
{
	/**
	 * Method to migrate the supplied info object
	 * from the supplied source version on the to current
	 * release.
	 * @param infoObj 
	 * @param session 
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * @throws SDKException 
	 * @throws LCMException 
	 */
    void migrate(IInfoObject infoObj, IEnterpriseSession session,
        IMigrationSource source, IMigrationDestination destination, Locale localeType, 
        IMigrationUpdateResult result) throws SDKException, LCMException;
}
