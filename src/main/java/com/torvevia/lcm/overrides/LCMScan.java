/*
 * Wraps a schedulable repository object that stores a scan's settings and progress as properties
 * and runs the scan on a thread pool. startOverrideScanThread reads the stored initial delay and
 * frequency, gets a pool from startUp, and schedules one ManagedEntitiesRefreshTask built from
 * lcmCMS, scanCMS and this object, so both CMS fields need setting before a start.
 * stopOverrideScanThread records the task's last scanned timestamp when there is one, marks the
 * scan complete and not started, saves the object and shuts the pool down. The remaining accessors
 * read a property, giving null when it is absent, or create it on first set and then write it.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.common.ManagedEntitiesRefreshTask;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * This class encapsulates BO object LCMScan
 */
public class LCMScan extends AbstractSchedulableObject implements ILCMScan
{
	/**
	 * Pool shared by start and stop; it is transient, so Java serialization skips it, as it does
	 * the task field below.
	 */
	private transient ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
	/**
	 * Task scheduled by the latest start. Stop treats a null here as "no scan started through this
	 * object", and otherwise reads the task's last scanned timestamp and override service.
	 */
	private transient ManagedEntitiesRefreshTask managedEntitiesRefreshTask = null;

	/**
	 * CMS connections handed to each new refresh task; unlike the two fields above they are not
	 * transient.
	 */
	private CMSLocal lcmCMS = null;
	private CMSLocal scanCMS = null;

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.overrides.ILCMScan#getLcmCMS()
	 */
	@Override
	public CMSLocal getLcmCMS() {
		return this.lcmCMS;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.overrides.ILCMScan#setLcmCMS(com.torvevia.lcm.core.CMSLocal)
	 */
	@Override
	public void setLcmCMS(CMSLocal lcmCMS) 
	{
		this.lcmCMS = lcmCMS;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.overrides.ILCMScan#startOverrideScanThread(long)
	 */
	@Override
	public void startOverrideScanThread(long Interval) throws LCMException
	{
		LCMLogger.log(1, "Starting override scan...");
		// Both values are in seconds, as the TimeUnit.SECONDS in the scheduling calls below shows.
		long initialDelay = getScanInitialDelay();
		LCMLogger.log(1, "Initial Delay "+initialDelay);
		long frequency = getScanFrequency();
		LCMLogger.log(1, "Frequency "+frequency);

		try
		{
			// startUp returns the existing executor if this object already created one that is
			// not shut down, so repeated starts share one pool.
			scheduledThreadPoolExecutor = startUp();
			// A new task is built on every start, so after a second start, stop sees only the
			// newest task.
			managedEntitiesRefreshTask = new ManagedEntitiesRefreshTask(lcmCMS ,scanCMS, this);		
			// A frequency of 0 means the scan runs once; otherwise it repeats
			if(frequency == 0)
			{
				LCMLogger.log(1, "No prior frequency set.");	
				// Example: delay 30 and frequency 0 run the task once after 30 s. With frequency
				// 600 the else branch runs it after 30 s and then 600 s after each run ends, since
				// a fixed delay counts from the end of a run, not its start.
				scheduledThreadPoolExecutor.schedule(managedEntitiesRefreshTask, initialDelay, TimeUnit.SECONDS);
			}
			else
				scheduledThreadPoolExecutor.scheduleWithFixedDelay(managedEntitiesRefreshTask, initialDelay, frequency, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			LCMLogger.log(4, "Error during starting scan thread :", e);
			// Any failure is rethrown as LCMException with the cause kept, and a null message
			// becomes the text GeneralException.
			throw new LCMException(e,e.getMessage() == null ? "GeneralException":e.getMessage());
		}
		LCMLogger.log(1, "Ending override scan.");
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.overrides.ILCMScan#stopOverrideScanThread()
	 */
	@Override
	public void stopOverrideScanThread() throws LCMException
	{
		LCMLogger.log(1, "Stopping the override scan thread...");
		try
		{
			// A null task means no scan was started through this object, so only the stored flags
			// are reset and saved, and the pool is left untouched.
			if (managedEntitiesRefreshTask != null) 
			{ 
				LCMLogger.log(1, "calling service for adding timestamp in stop scan");
				try
				{
					// The timestamp is recorded only when the task has one, keyed by the scan CMS
					// name with its port removed.
					if(managedEntitiesRefreshTask.getLastScannedTS() != null)
					{
						managedEntitiesRefreshTask.getOverrideService().addScanTimeStamp(LCMUtilities.extractNameWithoutPortNumber(this.scanCMS.getName()),true,false,managedEntitiesRefreshTask.getLastScannedTS());
					}
					// Flags are written before save so the stored object shows the scan as
					// finished and not running.
					setScanComplete(true);
					setScanStart(false);
					save();
				}
				finally
				{
					// In finally so the pool's threads are interrupted and queued runs are dropped
					// even when recording the timestamp or saving throws.
					scheduledThreadPoolExecutor.shutdownNow();
				}
				LCMLogger.log(1, "Override scan thread stopped");
			}
			else
			{
				setScanComplete(true);
				setScanStart(false);
				save();
			}
		}
		catch (Exception e)
		{
			LCMLogger.log(4, "", e);
			throw new LCMException(e, e.getMessage() == null ? "GeneralException" : e.getMessage());
		}
		LCMLogger.log(1, "Completed stopping the override scan thread.");
	}

	@Override
	public Boolean isScanComplete()
	{
		// Returns null when the property was never set, so callers get three states rather than
		// two; the cast expects a stored Boolean.
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_COMPLETE);

        if (prop == null) 
        {
            return null;
        }

        return (Boolean) prop.getValue();
	}

	@Override
	public void setScanComplete(Boolean bScanComplete ) 
	{
		// When absent, the property is added with the value and then set again, so first and later
		// calls end with the same value. The setters below follow this pattern, except
		// setPassword.
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_COMPLETE);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_SCAN_COMPLETE, bScanComplete,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_COMPLETE, bScanComplete);
	}
	
	@Override
	public Boolean getScanStart()
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_START);

        if (prop == null) 
        {
            return null;
        }

        return (Boolean) prop.getValue();
	}

	@Override
	public void setScanStart(Boolean isScanStart ) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_START);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_SCAN_START, isScanStart,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_START, isScanStart);
	}
	
	@Override
	public Long getTotalScanObjects()
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_TOTAL_SCAN_OBJECTS);

        if (prop == null) 
        {
            return null;
        }

        // The cast expects a stored Long; unlike the delay and frequency getters, the value is not
        // parsed from text.
        return (Long) prop.getValue();
	}

	@Override
	public void setTotalScanObjects(Long totalScanObj ) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_TOTAL_SCAN_OBJECTS);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_TOTAL_SCAN_OBJECTS, totalScanObj,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_TOTAL_SCAN_OBJECTS, totalScanObj);
	}

	@Override
	public Long getNumOfScannedObjects()
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCANNED_OBJECTS);

        if (prop == null) 
        {
            return null;
        }

        return (Long) prop.getValue();
	}

	@Override
	public void setNumOfScannedObjects(Long numScannedObj ) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCANNED_OBJECTS);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_SCANNED_OBJECTS, numScannedObj,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_SCANNED_OBJECTS, numScannedObj);
	}
	
	// CMSName
	@Override
	public void setOriginCMS(String originCms) { 
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMS_NAME);
        
        if (prop == null) {
            properties().add(LCMPropertyIDs.SI_CMS_NAME, originCms,65536);
        }
        
	    setProperty(LCMPropertyIDs.SI_CMS_NAME, originCms);
	}

	@Override
	public String getOriginCMS() {
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMS_NAME);

        if (prop == null) {
            return null;
        }

        return (String) prop.getValue();
	}
	
	// Scan initial Delay
	@Override
	public void setScanInitialDelay(Long scanIniDelay) { 
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_INITIAL_DELAY);
        
        if (prop == null) {
            properties().add(LCMPropertyIDs.SI_SCAN_INITIAL_DELAY,scanIniDelay,65536);
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_INITIAL_DELAY,scanIniDelay);
	}

	@Override
	public Long getScanInitialDelay() {
		LCMLogger.log(1, "Entered the getScanInitialDelay Func");
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_INITIAL_DELAY);
		if (prop == null) {
            return null;
        }
		// The value is turned to text and parsed, so a stored Long, Integer or digit String all
		// give a Long; for example, Integer 30 gives 30L. Any other text makes parseLong throw
		// NumberFormatException.
		LCMLogger.log(1, "InitialDelay"+Long.parseLong((prop.getValue())+""));
		return (Long.parseLong((prop.getValue())+""));
	}
	
	// Scan Frequency
	@Override
	public void setScanFrequency(Long scanFrequency) { 
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_FREQUENCY);
        
        if (prop == null) {
            properties().add(LCMPropertyIDs.SI_SCAN_FREQUENCY,scanFrequency,65536);
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_FREQUENCY,scanFrequency);
	}

	@Override
	public Long getScanFrequency() {
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_FREQUENCY);
		if (prop == null) {
            return null;
        }
		LCMLogger.log(1, "Frequency"+Long.parseLong((prop.getValue())+""));
		return (Long.parseLong((prop.getValue())+""));
	}

	// Cms Active
	@Override
	public Boolean getCmsActive()
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMS_ACTIVE);

        if (prop == null) 
        {
            return null;
        }

        return (Boolean) prop.getValue();
	}

	@Override
	public void setCmsActive(Boolean cmsActive) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMS_ACTIVE);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_CMS_ACTIVE, cmsActive,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_CMS_ACTIVE, cmsActive);
	}

	@Override
	public CMSLocal getScanCMS() {
		return this.scanCMS;
	}

	@Override
	public void setScanCMS(CMSLocal scanCMS) 
	{
		this.scanCMS = scanCMS;
	}

	@Override
	public String getUserName() 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_USER_NAME);

        if (prop == null) 
        {
            return null;
        }

        return (String)prop.getValue();

	}

	@Override
	public String getAuthType() {
		IProperty prop = getProperty(LCMPropertyIDs.SI_AUTH_TYPE);

        if (prop == null) 
        {
            return null;
        }

        return (String)prop.getValue();
	}

	@Override
	public String getPassword() 
	{
		// Read through an LCMUtilities helper on the raw SDKPropertyBag rather than the plain
		// property calls, matching how setPassword writes it.
		return LCMUtilities.getEncryptedString((SDKPropertyBag)properties(), LCMPropertyIDs.SI_PASSWORD);
	}

	@Override
	public void setUserName(String userName) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_USER_NAME);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_USER_NAME, userName,65536);
        }
        
	    setProperty(LCMPropertyIDs.SI_USER_NAME, userName);
	}

	@Override
	public void setPassword(String password) 
	{
		LCMUtilities.setEncryptedProperty((SDKPropertyBag)properties(), LCMPropertyIDs.SI_PASSWORD, password,65536);
	}

	@Override
	public void setAuthType(String authType) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_AUTH_TYPE);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_AUTH_TYPE, authType,65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_AUTH_TYPE, authType);
	}

	@Override
	public String getScanStatus() 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_STATUS);

        if (prop == null) 
        {
            return null;
        }

        return (String)prop.getValue();
	}

	@Override
	public void setScanStatus(String scanStatus) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_STATUS);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_SCAN_STATUS, scanStatus, 65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_STATUS, scanStatus);
		
	}

	@Override
	public String getScanType() 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_TYPE);

        if (prop == null) 
        {
            return null;
        }

        return (String)prop.getValue();
	}

	@Override
	public void setScanType(String scanType)
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_SCAN_TYPE);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_SCAN_TYPE, scanType, 65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_SCAN_TYPE, scanType);
	}

	@Override
	public String getCMSPort() 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMSPORT);

        if (prop == null) 
        {
            return null;
        }

        return (String)prop.getValue();
	}

	@Override
	public void setCMSPort(String port) 
	{
		IProperty prop = getProperty(LCMPropertyIDs.SI_CMSPORT);
        
        if (prop == null) 
        {
            properties().add(LCMPropertyIDs.SI_CMSPORT, port, 65536);
           
        }
        
	    setProperty(LCMPropertyIDs.SI_CMSPORT, port);
	}

	public ScheduledThreadPoolExecutor startUp() 
	{
		// Later calls reuse the executor until it has been shut down.
		if(scheduledThreadPoolExecutor != null && !scheduledThreadPoolExecutor.isShutdown()) 
		{
			return scheduledThreadPoolExecutor;
		}
		// Core size is eight threads per available processor; for example, 4 processors give 32.
		int numOfProcessors = Runtime.getRuntime().availableProcessors();
		int threadPoolSize = numOfProcessors * 8;
		// A fresh thread group is made for each new pool. Thread names count from the group's
		// active count, so the first thread ends in ": 1".
		ThreadGroup group = new ThreadGroup("Promotion Management Service Thread Group"); 
		scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(threadPoolSize, new ThreadFactory() 
		{
			@Override
			public Thread newThread(Runnable r) 
			{
				int activeCount = group.activeCount();
				Thread t = new Thread(group, r, "Promotion Management Service Thread: " + String.valueOf(activeCount + 1));				
				LCMLogger.log(1, "[" + this.getClass().getName() + ":OverrideScanThreadPoolManager] Thread: " + group.getName() + " " + t.getName() + " has started executing scan task periodically");
				return t;
			}
		});
		// Keep-alive of 300000 ms, which is five minutes.
		scheduledThreadPoolExecutor.setKeepAliveTime(300000,TimeUnit.MILLISECONDS);
		// With this policy off, delayed tasks that have not yet started are dropped when the pool
		// is shut down.
		scheduledThreadPoolExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		return scheduledThreadPoolExecutor;
	}

	/**
	 * Returns null until startUp has run.
	 */
	@Override
	public ScheduledThreadPoolExecutor getScheduledThreadPoolExecutor()
	{
		return scheduledThreadPoolExecutor;
	}

}
