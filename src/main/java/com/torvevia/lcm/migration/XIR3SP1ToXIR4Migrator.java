package com.torvevia.lcm.migration;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.IAdvancedMigrationDestination;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * This class provides a facade implementation of 
 * Titan SP1 migration objects to Aurora
 */
class XIR3SP1ToXIR4Migrator implements IMigrator
{
	/**
	 * The promotion jobs folder
	 */
	private IFolder m_promotionJobsFolder;
	
	/**
	 * The source promotion jobs folder
	 */
	private IFolder m_sourcePromotionJobsFolder;
	
	/**
	 * A flag to indicate if we have checked
	 * already for the promotion jobs
	 */
	private boolean m_checkedOnce = false;


	/**
	 * Migrates the supplied promotion job object
	 * @param infoObj 
	 * @param session 
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * @throws SDKException 
	 * @throws LCMException 
	 */
	@Override
	public void migrate(IInfoObject infoObj, IEnterpriseSession session,
		IMigrationSource source, IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) 
		throws SDKException, LCMException 
	{
		// Only objects of kind LCMJob are migrated. Null or any other kind just logs completion.
		if ((infoObj != null) && ("LCMJob".equals(infoObj.getKind()))) 
		{
	    	// The job is migrated first, then folders are repointed. Repointing repeats for every
	    	// job and reads the whole destination CUID set each time.
	    	LCMLogger.log(1,  "Migration of job " + infoObj.getTitle() + " started...");
			
			// Instantiate an object to get the promotion job and migrate it
			IJob job = (IJob)infoObj;
			// Migrate the promotion job
			migrateJob(job, session, source, destination, localeType, result);
			
			// Repoint all the folders
			repointAllFolders(session, destination, result);
		}
		
		LCMLogger.log(1,  "Migration of job completed.");
	}
	
    
    /**
	 * Migrates the supplied promotion job: a non-instance job
	 * located in the source promotion jobs folder is moved
	 * to the destination promotion jobs folder.
	 * @param job
	 * @param session 
	 * @param source 
	 * @param destination 
	 * @param localeType 
	 * @param result 
	 * 
	 * @throws SDKException 
	 * @throws LCMException 
	 */
 	private void migrateJob(IJob job, IEnterpriseSession session, IMigrationSource source,
		IMigrationDestination destination, Locale localeType, IMigrationUpdateResult result) throws SDKException, LCMException 
	{
		//
		// If it is an instance, do nothing for now
		//
		if(job.isInstance()) 
		{
			new CMSLocal(session);
			// Instance jobs keep their parent folder. Only the common updateMigratedJob step below
			// applies to them.
			Integer scheduleStatus = (Integer) CMSLocal.getPropertyValue(job.properties(), LCMPropertyIDs.SI_SCHEDULE_STATUS);
			if(scheduleStatus != null)
			{
				if(scheduleStatus.intValue() == 1)
				{
				}
			}
		}
		//
		// If it is NOT an instance job, migrate the job here
		//
		else 
		{			
			// Both folders are cached on this migrator after the first lookup, so every later job
			// reuses the same results.
			IFolder sourcePromotionJobsFolder = getSourcePromotionJobsFolder(destination);
			IFolder destPromotionJobsFolder = getDestPromotionJobsFolder(session);
			if(sourcePromotionJobsFolder != null && destPromotionJobsFolder != null)
			{
				// Only jobs directly under the source promotion jobs folder are moved. Jobs
				// anywhere else keep their parent.
				if(job.getParentCUID().equals(sourcePromotionJobsFolder.getCUID()))
				{
					// Only the parent ID changes here. updateMigratedJob below calls save when the
					// job's source is a CMS.
					job.setParentID(destPromotionJobsFolder.getID());
				}
			}
		}
	
		//
		// Now call the common migration utility
		//
		MigrationUtilities.updateMigratedJob(job, destination, result);
	}
	
	/**
	 * Method to update all the new folders created in 
	 * aurora to point to the correct jobs promted folder
	 * @param session
	 * @param destination
	 * @param result
	 * 
	 * @throws SDKException
	 * @throws LCMException
	 */
	private void repointAllFolders(IEnterpriseSession session, IMigrationDestination destination, IMigrationUpdateResult result) throws SDKException, LCMException 
	{
	    // If there is no Source_Promotion Jobs folder, then no folder target has to be setup 
		LCMLogger.log(1, "Job re-point to folder started...");
	    IFolder sourcePromotionJobsFolder = getSourcePromotionJobsFolder(destination);
	    if(sourcePromotionJobsFolder == null)
	    	return;

	    // Get a reference to destination promotion jobs folder
	    IFolder destPromotionJobsFolder = getDestPromotionJobsFolder(session);

	    // Get all the folders created in aurora
	    Set<String> cuids = destination.getCuidSet();

	    // Point all the top level folders to the promotion jobs folder
	    for (Iterator<String> cuidsItr = cuids.iterator(); cuidsItr.hasNext();) 
	    {
	    	String cuid = cuidsItr.next();
	    	// Objects that cannot be read or are not folders are skipped.
	    	IInfoObject destObject = destination.read(cuid);
	    	if (destObject != null && "Folder".equals(destObject.getKind()))
	    	{
	    		// Repoint the folder to the destination promotion jobs folder if parent is the source 
	    		if(destObject.getParentID() == sourcePromotionJobsFolder.getID())
	    		{
	    			// Only direct children of the source folder are reparented. Nested folders
	    			// keep their parent and so move with it. Each change is written to the
	    			// destination immediately.
	    			destObject.setParentID(destPromotionJobsFolder.getID());
	    			// Update the folder
			    	destination.update(result, destObject);
	    		}
	    	}
	    }

		LCMLogger.log(1, "Job re-point to folder completed.");

	}

	/**
	 * Gets a reference to the promotion jobs folder 
	 * @param session 
	 * @return IFolder
	 * @throws LCMException 
	 * @throws SDKException 
	 */
	private IFolder getDestPromotionJobsFolder(IEnterpriseSession session) throws SDKException, LCMException 
	{
		// Check if we have already retreived the cached promotion jobs folder
		if (m_promotionJobsFolder == null) 
		{
			CMSLocal cms = new CMSLocal(session);
			// The result is cached for this migrator's lifetime. A null result is not cached, so
			// the lookup runs again on the next call.
			m_promotionJobsFolder = cms.getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		}		
		
		return m_promotionJobsFolder;
	}
	
	/**
	 * Gets the source promotion jobs if any
	 * @param destination 
	 * @return IFolder
	 * @throws SDKException 
	 */
	private IFolder getSourcePromotionJobsFolder(IMigrationDestination destination) throws SDKException 
	{
	    // The below query will fetch the source promotion  folder
	    // Check if we have already retreived the cached promotion jobs folder
    	// Save this value for using in next migration call for another job
		if (m_sourcePromotionJobsFolder == null && !m_checkedOnce) 
		{
		// The query runs at most once per migrator. When nothing matches, m_checkedOnce keeps the
		// result null for all later jobs.
		String querySql = "select SI_ID from CI_INFOOBJECTS where SI_KIND='Folder' and SI_NAME='Promotion Jobs'";
		
		// Execute the query to get folder id
			IAdvancedMigrationDestination advDest = (IAdvancedMigrationDestination)destination;
			// queryIds needs an IAdvancedMigrationDestination. Any other destination type fails
			// here with ClassCastException.
			Set<Integer> ids = advDest.queryIds(querySql);
			for (Iterator<Integer> itr = ids.iterator(); itr.hasNext();) 
			{
				IInfoObject object = destination.read(itr.next().intValue());
				if(object != null && "Folder".equals(object.getKind()))
				{
					// The first qualifying folder in the set's iteration order wins, and the loop
					// stops there.
					if(object.getTitle().indexOf("Promotion Jobs") >= 0)
					{
						// Make sure the CUID is not same as the Public Folders CUID
						if(!"AZfc1jCdhktKjrQ34x05nNY".equals(object.getCUID()))
						{
							m_sourcePromotionJobsFolder = (IFolder)object;
							break;
						}
					}
				}
			}
			m_checkedOnce  = true;
		}		
		m_checkedOnce = true;
		return m_sourcePromotionJobsFolder;
	}

}
