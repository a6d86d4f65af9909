/*
 * Starts and stops the periodic override scan that is stored in the LCM repository. The
 * constructor keeps the engine's repository session. startScanThread loads the scan object, then
 * opens a session to the scanned system using the host, port and credentials stored on that
 * object, and then starts its thread. stopScanThread acts on the lcmScan and scanCMS that start
 * left behind, so start must run first for stop to stop a thread. When start or stop fails, the
 * error text is saved on the scan object and the scan is saved as finished with status "Failure".
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFiles;

import java.io.File;

import org.xmlpull.v1.XmlPullParserException;

/**
  * Controls Scan Functionality
  */

public  class ScanManager implements IScanManager  {
	
	private ILCM lcm = null;
	/**
	 * Set on each start from the repository and null until then; it also stays null when the
	 * repository holds no scan object.
	 */
	private ILCMScan lcmScan;
	private	CMSLocal lcmCMS;
	/**
	 * Built by getScanCMS during start and handed to lcmScan; its name goes into every stop audit
	 * event.
	 */
	private CMSLocal scanCMS;
	
	ScanManager(ILCM lcmEngine) throws SDKException {		
		lcm=lcmEngine;
		// Fetched once here; each later getLCMScanObject call reads the scan object through this
		// session.
		lcmCMS=lcm.getLCMRepo();						
	}
	
	/**
	 * Starts a Scan Thread for periodic synchronization on destination system Override source
	 * 
	 * @param scanInterval The interval of time between two successive scans
	 * 
	 */
	@Override
	public void startScanThread(final long scanInterval) {
		LCMLogger.log(2,"Actually no error in SCAN thread Start");
		try {			
			// Reloaded on every start, so the thread runs on the repository's current copy of the
			// scan settings.
			getLCMScanObject();
			if(lcmScan==null){
				LCMLogger.log(4,"No scan object found in LCM repository");
				return;
			}
			// Must run before the thread starts, because the thread reaches the scanned system
			// through the session set on lcmScan here.
			getScanCMS();			
			lcmScan.startOverrideScanThread(scanInterval);
		}catch(LCMException e){	
			try {
				LCMLogger.log(4,"Exception during start scan ",e);
				IFiles files = lcmScan.getFiles();
				// The error message is written into a temporary file that replaces file 0 of the
				// scan object, so the stored scan summary shows why it failed.
				File tmpfile = File.createTempFile("ScanSummary", ".txt");
				VMSUtilities.copyStringInFile(tmpfile, 1, e.getMessage(), true);
				files.replace(0, tmpfile);
				files.commit();
				// The scan is marked finished, not started and failed, then saved, so its stored
				// state no longer shows it as running.
				lcmScan.setScanComplete(true);
				lcmScan.setScanStart(false);
				lcmScan.setScanStatus("Failure");
				lcmScan.save();
			}catch(Exception exe){
				LCMLogger.log(4,"Error during scan process ",exe);
			}	
		}catch(XmlPullParserException e){			
			LCMLogger.log(4, "", e);			
			try {
				lcmScan.setScanComplete(true);
				lcmScan.setScanStart(false);
				lcmScan.setScanStatus("Failure");
				lcmScan.save();
			}catch(Exception exe){
				LCMLogger.log(4,"Error during scan process ",exe);
			}
		}catch(SDKException e){			
			try {
				LCMLogger.log(4,"Failed during getting scan CMS",e);				
				LCMLogger.log(3,"Failed during getting scan CMS",e);			
				IFiles files = lcmScan.getFiles();
				File tmpfile = File.createTempFile("ScanSummary", ".txt");
				VMSUtilities.copyStringInFile(tmpfile, 1, e.getMessage(), true);
				files.replace(0, tmpfile);
				files.commit();
				lcmScan.setScanComplete(true);
				lcmScan.setScanStart(false);
				lcmScan.setScanStatus("Failure");
				lcmScan.save();				
				throw new LCMException("Scan Failed",e);
			}catch(Exception exe){
				
			}
		}
	}
		
	/**
	 * Stops Scan Thread
	 * 
	 */
	@Override
	public void stopScanThread() {
		IAuditManager auditManager = lcm.getAuditManager();
		LCMLogger.log(2,"Actually no error in SCAN thread Stop");
		try{			
			// The thread is stopped whether or not a run is going on (each run records the scan as
			// no longer started when it ends); the stop audit event below is written either way.
			if(lcmScan!=null){
				lcmScan.stopOverrideScanThread();
			}
			try {				
				// This event matches the one in the failure path below except for the last
				// argument, which is 0 here and 1 there.
				auditManager.addEvent(1009, lcm.getCUID(), 0, 0);
				auditManager.addEventDetail(19, scanCMS.getName(), 1);
				auditManager.addEventDetail(63, "0", 1);
				auditManager.addEventDetail(20, "Scan Stop", 1);
				auditManager.commitEvents();
			}catch (Exception e) {}			
		}catch(XmlPullParserException e){			
			LCMLogger.log(4, "", e);			
		}catch(LCMException e){	
			try {
				LCMLogger.log(4,"Error while stopping scan ",e);
				IFiles files = lcmScan.getFiles();
				File tmpfile = File.createTempFile("ScanSummary", ".txt");
				VMSUtilities.copyStringInFile(tmpfile, 1, e.getMessage(), true);
				files.replace(0, tmpfile);
				files.commit();
				lcmScan.setScanComplete(true);
				lcmScan.setScanStart(false);
				lcmScan.setScanStatus("Failure");
				lcmScan.save();
				try {
					auditManager.addEvent(1009, lcm.getCUID(), 0, 1);
					auditManager.addEventDetail(19, scanCMS.getName(), 1);
					auditManager.addEventDetail(63, "0", 1);
					auditManager.addEventDetail(20, "Scan Stop", 1);
					auditManager.commitEvents();
				} catch (Exception e1) {	}
			}catch(Exception exe){
			}	
		}
	}
    /**
	 * Loads the ILCMScan object from the LCM repository
	 * 
	 */
	private void getLCMScanObject() throws SDKException {
		lcmScan = lcmCMS.getLcmScanObject();
		if(lcmScan!=null)
			lcmScan.setLcmCMS(lcmCMS);
	}  
    /**
	 * Create Scan CMS 
	 * @throws LCMException
	 */
    private void getScanCMS() throws LCMException {
       	LCMLogger.log(1,"Entered getScanCMS");
		// The name is built as origin and port joined by a colon, for example "cmsA" and 6400 give
		// "cmsA:6400".
		String cmsName = lcmScan.getOriginCMS()+":"+lcmScan.getCMSPort();					
		String userName = lcmScan.getUserName();
		String password = lcmScan.getPassword();
		String authType = lcmScan.getAuthType();			
		scanCMS = new CMSLocal(cmsName,userName,password,authType);	
		lcmScan.setScanCMS(scanCMS);		
    }                  
}
