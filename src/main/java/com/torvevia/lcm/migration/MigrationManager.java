package com.torvevia.lcm.migration;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Manager for migration of promotion jobs.
 */
class MigrationManager implements IMigrationManager
{
	/**
	 * Reference to ILCM object
	 */
	private ILCM				lcm;
	
    
    /**	
     * Creates an instance of MigrationManager object. 
	 * 	
     * @param	lcm - the associated lcm object
     */
    MigrationManager(ILCM lcm)
	{
		this.lcm  = lcm;
		// Load migrators
		loadMigrators();
	}
    
    /**   
     * Gets the lcm reference.
     * @return ILCM
     */
    public ILCM getLcm() {
		return lcm;
	}

   
    /**
     * Map of Source Version Map where
     * each SOURCE VERSION -> MAP of
     * DESTINATION -> IMigrator MAP
     */
    private Map<Integer, Map<Integer, IMigrator>> m_migratorMap;

    /**
     * Loads the Defined Migrators
     * in the migrator map 
     */
    private void loadMigrators()
    {
    	LCMLogger.log(1,  "Loading migrators started...");
    	// One migrator instance per class serves every job routed to it. The SP1 migrator keeps
    	// cached folders across calls, so they are looked up once per manager.
    	XIR3SP1ToXIR4Migrator migTitanSP1ToAurora = new XIR3SP1ToXIR4Migrator();
		XIR3SP2ToXIR4Migrator migTitanSP2ToAurora = new XIR3SP2ToXIR4Migrator();

		m_migratorMap = new HashMap<Integer, Map<Integer, IMigrator>>();

		HashMap<Integer, IMigrator> titanSP1Migrators = new HashMap<Integer, IMigrator>();
		titanSP1Migrators.put(new Integer(MigrationConstants.AURORA), migTitanSP1ToAurora);
		// TITAN and TITAN_SP1 share one inner map and so the same SP1 migrator instance.
		m_migratorMap.put(new Integer(MigrationConstants.TITAN), titanSP1Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP1), titanSP1Migrators);
		
		HashMap<Integer, IMigrator> titanSP2Migrators = new HashMap<Integer, IMigrator>();
		titanSP2Migrators.put(new Integer(MigrationConstants.AURORA), migTitanSP2ToAurora);
		// TITAN_SP2 through TITAN_SP9 all share the SP2 map and its single migrator.
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP2), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP3), titanSP2Migrators);	
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP4), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP5), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP6), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP7), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP8), titanSP2Migrators);
		m_migratorMap.put(new Integer(MigrationConstants.TITAN_SP9), titanSP2Migrators);
		LCMLogger.log(1,  "Loading migrators completed.");
    }

    /**
	 * Find and return Migrator for the supplied 
	 * source and destination version, or null if none is defined
	 * @param srcVersion 
	 * @param destVersion 
	 * @return IMigrator
	 */
	private IMigrator getMigrator(int srcVersion, int destVersion) 
	{
    	LCMLogger.log(1,  "Getting migrator for source(" + srcVersion + "), destination(" + destVersion + ") started...");
		IMigrator migrator = null;
		Integer sourceVersion = new Integer(srcVersion);
		Integer destinationVersion = new Integer(destVersion);
		// Any source version not registered above, e.g. 130, yields no inner map, and this method
		// returns null.
		HashMap<Integer, IMigrator>	migratorsMap = (HashMap)m_migratorMap.get(sourceVersion);
	
		if(migratorsMap != null)
		{
			migrator = (IMigrator)((HashMap)migratorsMap).get(destinationVersion);
			LCMLogger.log(1,  "Got migrator handle =" + (migrator != null ? migrator.getClass() : null));
		}

		LCMLogger.log(1,  "Getting migrator for source(" + srcVersion + "), destination(" + destVersion + ") completed.");
		return migrator;
	}

	/**
	 * Method to find the migrator for 
	 * the supplied Source version and promote.
	 * 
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
	@Override
	 public void migrate(IInfoObject infoObj, IEnterpriseSession session, int srcVersion, IMigrationSource source,
		IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) throws SDKException, LCMException 
	{
        	LCMLogger.log(1,  "Migrate Promotion Job for source(" + srcVersion + "), destination(" + session.getEnterpriseVersion() + ") started...");
		// Find and get handle on Migrator
		// for supplied source version
		int cnvDestVersion = LCMUtilities.getVersionWithoutSPs(session.getEnterpriseVersion());
		IMigrator migrator = getMigrator(srcVersion, cnvDestVersion);
		// With no migrator the object is left unchanged and no error is raised. Only the log lines
		// show that nothing ran.
		if(migrator != null)
		{
			migrator.migrate(infoObj, session, source, destination, localeType, result);
		}
        	LCMLogger.log(1,  "Migrate Promotion Job for source(" + srcVersion + "), destination(" + session.getEnterpriseVersion() + ") completed.");
	}
}
