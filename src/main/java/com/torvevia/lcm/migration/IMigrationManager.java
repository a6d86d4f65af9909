package com.torvevia.lcm.migration;

import com.torvevia.lcm.core.ILCM;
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
public interface IMigrationManager 
{
	/**
	 * Method to find the appropriate migrator for supplied sourceVersion
	 * and invoke upgrade.
	 * @param infoObj 
	 * @param session 
	 * @param srcVersion
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * @throws SDKException 
	 * @throws LCMException 
	 */
    void migrate(IInfoObject infoObj, IEnterpriseSession session, int srcVersion, IMigrationSource source,
        IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) throws SDKException, LCMException;
    
    /**
     * Factory to create instance of migration manager
     */
    static class Factory
    {
        /**
         * Each call builds a new MigrationManager, which fills its migrator table in its
         * constructor. Migrators and the folders they cache are therefore not shared between
         * managers.
         */
        public static IMigrationManager newInstance(ILCM lcm)
        {
            return new MigrationManager(lcm);
        }
    }
}
