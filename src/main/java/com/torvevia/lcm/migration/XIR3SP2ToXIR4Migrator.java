package com.torvevia.lcm.migration;

import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Locale;

/**
 * This class provides an implementation of 
 * Titan SP2 migration objects to Aurora
 */
class XIR3SP2ToXIR4Migrator implements IMigrator
{
    /**
	 * Migrates the supplied promotion job object
	 * @param infoObj 
	 * @param session 
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * @throws SDKException 
	 */
	@Override
	public void migrate(IInfoObject infoObj, IEnterpriseSession session,
		IMigrationSource source, IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) 
		throws SDKException 
	{
		// Only LCMJob objects are handled. Unlike the SP1 migrator, no job or folder is
		// reparented.
		if ((infoObj != null) && ("LCMJob".equals(infoObj.getKind()))) 
		{
	    	// All work is delegated to MigrationUtilities.updateMigratedJob, which catches its own
	    	// exceptions. Nothing from that step reaches this caller.
	    	LCMLogger.log(1,  "Migration of job " + infoObj.getTitle() + " started...");
			
			// Instantiate an object to get the promotion job and migrate it
			IJob job = (IJob)infoObj;
			// Migrate the promotion job
			migrateJob(job, session, source, destination, localeType, result);
		}
		
		LCMLogger.log(1,  "Migration of job completed.");
	}
	
    
    /**
	 * Migrates the supplied promotion job
	 * @param job
	 * @param session 
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * 
	 * @throws SDKException 
	 */
 	private void migrateJob(IJob job, IEnterpriseSession session, IMigrationSource source,
		IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) throws SDKException 
	{
		//
		// Now call the common migration utility
		//
		MigrationUtilities.updateMigratedJob(job, destination, result);
	}
}
