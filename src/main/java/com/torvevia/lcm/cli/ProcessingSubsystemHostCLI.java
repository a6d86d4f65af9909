/*
 * Supplies the processing-subsystem host interface for command-line runs, where only a job
 * identifier, a user session and a temporary directory carry real values. The constructor captures
 * the job ID and session, and getObjectID and getUserEnterpriseSession hand them back unchanged.
 * getTempDir lazily falls back to the JVM temporary directory. The audit, alert, destination and
 * output-file methods keep no state and return false, null or nothing, while addFileForDelivery
 * reports success without recording the file.
 */
package com.torvevia.lcm.cli;

import com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost;
import com.torvevia.js.processingsubsystem.shared.provided.PutFilesCode;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.audit.IEventObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.plugin.destination.common.IDestinationScheduleOptions;

import java.util.ArrayList;
import java.util.Locale;

/**
 * class that implement the IProcessingSubsytemHost for CLI usage.
 * 
 */
public class ProcessingSubsystemHostCLI implements IProcessingSubsystemHost
{
	/**
	 * Set once in the constructor and returned as the object ID by getObjectID.
	 */
	private final String jobID;
	private final IEnterpriseSession userSession;
	/**
	 * Null until setTempDir or the first getTempDir call assigns it.
	 */
	private String tempDir;
	
	public ProcessingSubsystemHostCLI(String jobID,IEnterpriseSession userSession)
	{
		this.jobID = jobID;
		this.userSession = userSession;
	}
	
	
	
	
	/**
	 * Reports the audit event as not created, and nothing is sent.
	 */
	public boolean createAuditEvent(int arg0, String arg1, int arg2, String arg3)
	{
		return false;
	}



	public IEventObject createAuditEvent(int arg0, String arg1, long arg2, int arg3, int arg4) throws SDKException
	{
		return null;
	}



	public boolean isAuditDetailEnabled(int arg0)
	{
		return false;
	}



	public boolean isAuditEventEnabled(int arg0)
	{
		return false;
	}



	public boolean processAuditEvents()
	{
		return false;
	}



	/**
	 * Returns true so callers treat the file as accepted, although the path, locale and encryption
	 * flag are discarded.
	 */
	@Override
	public boolean addFileForDelivery(String localFile, String frsFile, Locale locale,boolean isEncryptFile)
	{
		return true;
	}

	@Override
	public boolean areDestinationsInitialized()
	{
		return false;
	}


	@Override
	public boolean deliverResultsToDestination()
	{
		return false;
	}


	public boolean deliverResultsToDestination(StringBuffer arg0, StringBuffer arg1) 
	{
		return false;
	}

	
	@Override
	public String getDestinationName()
	{
		return null;
	}

	
	public IDestinationScheduleOptions getDestinationScheduleOptions()
	{
		return null;
	}

	
	@Override
	public boolean hasDestinationInfo()
	{
		return false;
	}

	public void submitDestinationScheduleOptions()
	{
		
	}

	public void clearFiles()
	{
		
	}

	
	public ArrayList<String> getFiles()
	{
		return null;
	}

	
	public ArrayList<String> getFiles(ArrayList<String> arg0)
	{
		return null;
	}

	
	public String getOutputDir()
	{
		return null;
	}

	
	@Override
	public String getTempDir()
	{
		// On the first call, or after setTempDir(null), the java.io.tmpdir system property is read
		// once, cached and reused.
		if (tempDir == null)
			tempDir = System.getProperty("java.io.tmpdir");
				return tempDir;
	}

	
	/**
	 * Overrides the default. Passing null makes the next getTempDir fall back to java.io.tmpdir
	 * again.
	 */
	public void setTempDir(String dir)
	{
		tempDir = dir;
	}


	
	@Override
	public void initOutputDir()
	{
		
	}


	
	public void putFiles(ArrayList<String> arg0)
	{
		
	}

	
	public void putFiles(ArrayList<String> arg0, PutFilesCode arg1)
	{
		
	}

	
	public void addAlertableEvent(int arg0, String arg1)
	{
		
	}

	
	public void addViewerUrltoEvent(int arg0, String arg1)
	{
		
	}

	
	public boolean shouldTriggerEvent()
	{
		return false;
	}

	
	public void addAlert(String arg0, String arg1)
	{
		
	}

	
	@Override
	public String getObjectID()
	{
		return jobID;
	}

	
	/**
	 * No server session is held, so callers get null and only the user session is available.
	 */
	public IEnterpriseSession getServerEnterpriseSession()
	{		
		return null;
	}

	
	@Override
	public IEnterpriseSession getUserEnterpriseSession()
	{
		return userSession;
	}

	
	public boolean isAlertNotificationEnabled()
	{
		return false;
	}

	
	public void setAlertNotificationBody(String arg0)
	{
		
	}

	
	public void setProcessingInfo(IProcessingInfo arg0)
	{
		
	}

	
	public void setStatusInfo(String arg0)
	{
		
	}	
}
