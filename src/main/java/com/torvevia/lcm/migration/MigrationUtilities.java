package com.torvevia.lcm.migration;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/**
 * The utility class for the XIR3 migration classes.
 */
public class MigrationUtilities 
{
    
    /**
     * Holds every CMS name already handled by updateAdminSystems. It is static and only ever added
     * to, so each name is processed at most once per class loader, whichever LCM the job belongs
     * to.
     */
    static private final Vector<String> cmsMap = new Vector<String>();
    
    /**
	 * This method should be called for the XIR3 jobs
	 * Updates the location and the cms name. Also
	 * it adds a property to XIR3 promotion job.
	 * @param	job - the promotion job
	 * @param	destination - the IMigrationDestination 
	 * @param	result - the IMigrationUpdateResult
	 */
    public static void updateMigratedJob(IJob job, IMigrationDestination destination, 
    		IMigrationUpdateResult result)
	{
    	// A null job updates nothing.
    	if(job == null)
    		return;
    	
    	// Any exception from the steps below stops the update here and does not reach the caller.
    	// Steps that already finished, such as an added admin system, stay in place.
    	try
    	{
	    	// Handle XIR3 Promotion Jobs i.e. XIR3 as source
	    	if(job.isSourceACMS(false))
	    	{
	    		// XIR3 as Source
	    		updateAdminSystems(job.getSourceCMSName(), job, destination, result);
	    		
				// Add the migration specific property on server 
				addMigrationProperty(job);
	    	}
	    	
	    	// Source and destination may both be CMSs. Each name then goes through
	    	// updateAdminSystems, and a name seen before is skipped.
	    	if(job.isDestinationACMS(false))
	    	{
	    		updateAdminSystems(job.getDestCMSName(), job, destination, result);
	    	}
    	}
    	catch(Exception e)
    	{
    		LCMLogger.log(e);
    	}
	}
	
	/**
	 * Creates the admin system for the supplied cms name
	 * if it does not exist yet.
	 * @param sourceOrDestCMSName
	 * @param job
	 * @param destination 
	 * @param result 
	 * @throws LCMException
	 */
	public static void updateAdminSystems(String sourceOrDestCMSName, IJob job, IMigrationDestination destination, 
			IMigrationUpdateResult result) throws LCMException 
	{
		// Check if this is the first instance of migrator
		// with this cms
		if(cmsMap.contains(sourceOrDestCMSName))
			return;
		
		LCMLogger.log(1,  "Updating admin system started...");
		// Create Corresponding CMS Admin System if does not exists
		// Get reference to AdminManager
		ILCM lcm = job.getLCM();
		IAdminManager adminManager = lcm.getAdminManager();
		Map<String, IAdminSystem> adminSystems = adminManager.getAdminSystems();
    	
		// If the name gives fewer than two tokens, no system is created, but the name is still
		// cached below and is not retried.
		String cmsNameWithPortNUmber = sourceOrDestCMSName;
		String cmsNameTokens[] = LCMUtilities.tokeniseCMSName(sourceOrDestCMSName);
		if(cmsNameTokens != null && cmsNameTokens.length > 1)
    	{
	    	// The first two tokens form the key. An existing system with this key is reused
	    	// instead of being duplicated.
	    	cmsNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(cmsNameTokens[0], cmsNameTokens[1]);
	    	if(!adminSystems.containsKey(cmsNameWithPortNUmber))
	    	{
		    	IAdminSystem newSystem = lcm.getAdminManager().createDefaultAdminSystem();
		    	// The second token must parse as an int. If it does not, NumberFormatException
		    	// propagates and the name is not cached, so a later call tries again.
		    	newSystem.createSystem(cmsNameTokens[0], Integer.parseInt(cmsNameTokens[1]),
		    			cmsNameTokens[0]+":"+cmsNameTokens[1], "Not Defined", false /*do not check for mapping*/);
		    	newSystem.setRollBackEnabled(true);
	    		lcm.getAdminManager().addASystemWithoutAddressCheck(newSystem);
	    	}
    	}
		// Add this cms name to the cache
		// so that same instance of systems 
		// are not created again in consumer
		// application
		cmsMap.add(sourceOrDestCMSName);
		LCMLogger.log(1,  "Updating admin system completed.");
	}

	/**
	 * Adds the migration property to migrated job.
	 * @param job
	 * @throws SDKException 
	 */
	private static void addMigrationProperty(IJob job) throws SDKException 
    {
    	// This runs only for jobs whose source is a CMS. The save call persists the migrated flag.
    	LCMLogger.log(1,  "Adding migration property started...");
    	LCMLogger.log(1,  "############ Selected Job Title : \"" + job.getTitle() + "\"");

    	// Add the migration specific property on server
    	job.setMigrated(true);
    	job.save();
    	LCMLogger.log(1,  "Adding migration property completed.");
	}
	
	/**
	 * Gets the LCM application object from the destination,
	 * falling back to the destination session.
	 * @param destination
	 * @param destSession
	 * @param result
	 * 
	 * @return ILCM
	 */
	public static ILCM getLCMAppObject(IMigrationDestination destination, IEnterpriseSession destSession, IMigrationUpdateResult result) 
		throws SDKException, LCMException 
	{
    	ILCM lcm = null;
		// A non-null result from this fixed CUID is cast to ILCM. An object of any other type
		// raises ClassCastException.
		IInfoObject object = destination.read("Ad7w68IutB5BjpD7GO8DWC4");
		if(object != null)
		{
			lcm = (ILCM)object;
			// as CMSLocal.getLCMAppObject does, the object read gets its CMS behind it
			try
			{
				lcm.initialize();
			}
			catch (IOException e)
			{
				throw new LCMException(e);
			}
		}
		if(lcm == null)
		{
			// If no object was read, the application object is fetched through the destination
			// session instead.
			CMSLocal cms = new CMSLocal(destSession);
	    	lcm = cms.getLCMAppObject();
		}
		return lcm;
	}
	
}
