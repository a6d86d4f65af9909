/*
 * Scans one CMS for connection-bearing objects changed since the last saved scan timestamp and
 * records each one as an override entry through the override service. invoke runs only when the
 * scan record is marked complete; it clears that flag, logs in, calls computeScanObjects, then
 * sets the final status, saves, writes audit events and always logs off. computeScanObjects pages
 * through two queries of up to 500 rows each, ordered by update time, and passes each object by
 * kind to addScannedObject. addScannedObject builds an identity key and a conflict-resolution
 * string for the object and hands both to addOverride. Progress is saved every 20 objects and at
 * the end of each page, and per-object failures are collected as text that updateScanStatus and
 * setScanError turn into the scan status.
 */
package com.torvevia.lcm.common;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.CCISConnectionDBIS;
import com.torvevia.lcm.db.CrystalReportDBIS;
import com.torvevia.lcm.db.DataConnectionDBIS;
import com.torvevia.lcm.db.QaaWSDBIS;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.db.VoyagerConnectionDBIS;
import com.torvevia.lcm.nonpi.CCISHelper;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.notification.SendEmailNotification;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfoKind;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestination;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestinations;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.ISDKList;
import com.sap.connectivity.cis.api.CISException;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Scan task whose state is shared across its methods: the scan record lcmScan, the lazily fetched
 * override service, and the update time of the last object processed.
 */
public class ManagedEntitiesRefreshTask extends LCMTask{
	private final CMSLocal lcmCMS;
	private final CMSLocal scanCMS;
	/**
	 * Persisted scan record; its complete and start flags, object counts, status and attached
	 * summary file are read and written throughout the run, and save() persists each change.
	 */
	private ILCMScan lcmScan;
	/**
	 * Null until getOverrideService first fetches it from the lcmCMS session; the cached instance
	 * is reused after that.
	 */
	private ILCMOverrideAdapter overrideService;
	/**
	 * Update time of the most recently processed object; it is set whether that object succeeded
	 * or failed.
	 */
	private Date lastScannedTS;
	
	/**
	 * Internal type codes; computeScanObjects maps each kind string to one of them, and
	 * addScannedObject switches on it.
	 */
	private static final int DATA_CONNECTION_TYPE = 0;
	private static final int COMMON_CONNECTION_TYPE = 1;
	private static final int QAAWs_TYPE = 2;
	private static final int CRYSTAL_REPORT_TYPE = 3;
	private static final int CCIS_DATACONNECTION = 4; 
	
		
	/**
	 * lcmCMS supplies the LCM application object, audit manager, scheduling server and service
	 * session, while scanCMS is the system that is queried and scanned.
	 */
	public ManagedEntitiesRefreshTask(final CMSLocal lcmCMS, final CMSLocal scanCMS, final ILCMScan lcmScan)
	{
		LCMLogger.log(2, "Entered Managed Entity Constructor");

		this.lcmCMS = lcmCMS;
		this.scanCMS = scanCMS;
		this.lcmScan = lcmScan;
		
		LCMLogger.log(2, "Leaving Managed Entity Constructor");
	}
		
	@Override
	public void invoke() throws IOException, IllegalAccessException, ClassNotFoundException, InstantiationException,
	SQLException, SDKException, InterruptedException, LCMException {
		
		LCMLogger.log(1,"Start invoke");
		
		LCMLogger.log(1,"Initiated Scan Thread Pool...");
		LCMLogger.log(1,"Scan CMS="+ scanCMS.getName());
		// Holds one text line per object that failed to scan; it lives here so the catch block can
		// still report failures gathered before an error.
		Vector<String> nonScannedobjectsList = new Vector<String>();
		// One-element array so computeScanObjects can hand back the first-page total to this
		// method.
		Long[] totalScanObj = new Long[1];
		
		//Audit stuff
		ILCM lcm = lcmCMS.getLCMAppObject();
		IAuditManager auditManager = lcm.getAuditManager();
		
		try {
			LCMLogger.log(1,"Scan completed = " + lcmScan.isScanComplete() + " is start :" + lcmScan.getScanStart());
			
			// A false complete flag means another run has not finished, so this call returns at
			// once; the finally block still logs off scanCMS.
			if (!lcmScan.isScanComplete()) {
				LCMLogger.log(2,"Scan process ignored.");
				return;
			}
			// Clearing the flag makes any overlapping invoke return early until one of the two
			// paths below sets it true again.
			lcmScan.setScanComplete(false);
			
			if(!scanCMS.isLoggedIn()){
				scanCMS.login();
			}
			
			// compute the scan objects
			computeScanObjects(scanCMS, nonScannedobjectsList, totalScanObj);
			LCMLogger.log(1,"Total Scanned Objects :" + totalScanObj[0]);
			
			// With failures present, updateScanStatus picks Failure or Partial Success; with none,
			// the status is Success.
			if(nonScannedobjectsList.size()>0){
				updateScanStatus (nonScannedobjectsList, totalScanObj[0]);				
			}
			else {
				lcmScan.setScanStatus("Success");
			}
			// This total counts only the first pair of queries, so it is at most 1000 even when
			// more pages follow.
			lcmScan.setTotalScanObjects(totalScanObj[0]);
			
			lcmScan.setScanComplete(true);
			lcmScan.setScanStart(false);
			lcmScan.save();		
			LCMLogger.log(1,"Scan process completed.");
			
			// Audit errors are ignored here so they cannot change an outcome that has already been
			// saved.
			try {
				//Scan event (status:success)
				auditManager.addEvent(1009, lcm.getCUID(), 0,0);
				auditManager.addEventDetail(19, scanCMS.getName(), 1);
				auditManager.addEventDetail(63, String.valueOf(totalScanObj[0]), 1);				
				auditManager.addEventDetail(20, "Scan Start", 1);
				auditManager.commitEvents();
			}
			catch(Exception e2){}
			
		} catch(Throwable t)
		{
			// Errors while recording status are swallowed so the flags below are still reset;
			// otherwise every later invoke would return early at the complete-flag check.
			try {
				if( nonScannedobjectsList.size()>0)
				{
					updateScanStatus(nonScannedobjectsList, totalScanObj[0]);
				}
				else
				{
					setScanError(LCMUtilities.getStackTrace(t),"Failure");
				}
			} catch (Exception exe)	{
			}
			
			lcmScan.setScanComplete(true);
			lcmScan.setScanStart(false);
			lcmScan.save();		
			
			try {
				//Scan event (status:failure)
				auditManager.addEvent(1009, lcm.getCUID(), 0,1);
				auditManager.addEventDetail(19, scanCMS.getName(), 1);
				auditManager.addEventDetail(63, "0", 1);				
				auditManager.addEventDetail(20, "Scan Start", 1);
				auditManager.commitEvents();
			} 
			catch(Exception e2){}
		} finally{
			// Runs on every path, including the early return and the failure path.
			scanCMS.logoff();
		}	

		LCMLogger.log(1,"Exited Scan Thread Pool.");
	}
	/**
	 * Compute the list of objects that need to be scanned from this CMS. This
	 * is determined based on the scan history
	 * 
	 * @param scanCMS
	 * @throws SDKException
	 * @throws LCMException
	 * @throws SQLException
	 */
	private void computeScanObjects(CMSLocal scanCMS, Vector<String> nonScannedobjectsList, Long[] totalScanObj) throws SDKException, LCMException,
			SQLException {
		LCMLogger.log(1,"Start computing scan objects");
		
		// The stored timestamp is keyed by the CMS name without its port; updateScanDetails writes
		// under the same key, so each run resumes where the last one saved.
		ScanTSData lastScanTS = (ScanTSData) getOverrideService().getScanTimeStamp(LCMUtilities.extractNameWithoutPortNumber(scanCMS.getName()));
		LCMLogger.log(1,"Last Scanned TimeStamp: " + lastScanTS.getLastUpdateTime());
		Date lastUpdateTS = lastScanTS.getLastUpdateTime();
		Long totalNoOfScanObj = new Long(0);

		// There are two lanes, data connections and the other kinds. Each lane is queried again
		// only while its previous page came back full.
		boolean canTriggerConQuery = true;
		boolean canTriggerOtherQuery = true;
		// On the first pass only, the total is computed, saved and emailed.
		boolean isTriggeredFirstTime = true;
			
		while (canTriggerConQuery || canTriggerOtherQuery) {
			
			// Stop if the thread pool has been shut down
			if (isScheduleThreadPoolStopped()) {
				// Returns without saving anything further; progress from earlier pages was already
				// saved at the end of each page.
				return;
			}
			// Starting from empty collections means a lane that is not queried adds a size of zero
			// below.
			IInfoObjects connObjects = scanCMS.newInfoObjectCollection();
			IInfoObjects otherObjects = scanCMS.newInfoObjectCollection();
		

			// The filter uses >=, so objects that share the boundary timestamp are read again. For
			// example, if a page ends on an object updated at T, the next query starts at T and
			// returns that object once more.
			String updatedTSString = LCMUtilities.toUTCString(lastUpdateTS);

			if (canTriggerConQuery) {				
				StringBuilder query = new StringBuilder();
				query
						.append("SELECT Top 500 static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where ");
				query.append("SI_UPDATE_TS >= '" + updatedTSString
						+ "' and SI_KIND in ('" + "MetaData.DataConnection" + "') ");
				// Excludes data connections whose SI_METADATA_BVCONN_KIND is 5 or 7.
				query.append("and SI_METADATA_PROPERTIES.SI_METADATA_BVCONN_KIND NOT in (" + "5" + ",7)");
				query.append(" Order by si_update_ts asc");
				LCMLogger.log(1,"Query is :" + query.toString());
				connObjects = scanCMS.queryInfoObjects(query.toString());
			}

			if (canTriggerOtherQuery) {				
				StringBuilder query = new StringBuilder();
				query
						.append("SELECT Top 500 static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where ");				
				// The second lane covers the four remaining kinds in one query.
				query.append("SI_UPDATE_TS >= '" + updatedTSString
						+ "' and SI_KIND in('" + "CommonConnection"
						+ "','" + "QaaWS" + "','" + "CrystalReport" + "','" + "CCIS.DataConnection" + "') ");
				query.append(" Order by si_update_ts asc");
				LCMLogger.log(1,"Query is :" + query.toString());
				otherObjects = scanCMS.queryInfoObjects(query.toString());
			}
            
			if (isTriggeredFirstTime) {
				// Example: first pages of 500 connections and 120 others give a total of 620.
				totalScanObj[0] = new Long(connObjects.getResultSize() + otherObjects.getResultSize());
				LCMLogger.log(1,"Total Scanned objects: " +  totalScanObj[0]);
				lcmScan.setTotalScanObjects(totalScanObj[0]);
				lcmScan.save();
				String msg = totalScanObj[0] + " new connections found in CMS :" + scanCMS.getName();
				EmailOptions serverOptions = new EmailOptions();

				// Recipients, sender, CC, server name and port all come from the global SMTP
				// destination options of the scheduling service server.
				IServer server = lcmCMS.getAJSServer("LCMSchedulingService");
				IServerDestinations destinations = null;
				ISMTPOptions smtpOptions = null;
				destinations = server.getServerDestinations();
				if (destinations != null && destinations.getDestinationProgIDs().size() > 0) {
					Set<String> progids = destinations.getDestinationProgIDs();
					Iterator<String> iter = progids.iterator();
					while (iter.hasNext()) {
						String progid = iter.next();
						IServerDestination serverDestination = destinations.getServerDestination(progid);
						if (progid.equals("CrystalEnterprise.Smtp")) {
							smtpOptions = (ISMTPOptions) serverDestination.getConfigGlobalOptions();
							serverOptions.setMessage(msg);
							serverOptions.setSubject("Notify Overrides Scan");
							serverOptions.setTo(SendEmailNotification.buildStringFromList(smtpOptions.getToAddresses()));
							serverOptions.setFrom(smtpOptions.getSenderAddress());
							serverOptions.setCc(SendEmailNotification.buildStringFromList(smtpOptions.getCCAddresses()));
						}
					}
				}
			
				LCMLogger.log(2,"Email .....");
				// Send errors are only logged, so the scan goes on whether or not the notification
				// went out.
				try {
					SendEmailNotification.sendEmail(serverOptions, "smtp", smtpOptions.getServerName(), smtpOptions.getPort() + "");
					LCMLogger.log(2,"Sent the Email Notification to the following recipents :" + serverOptions.getTo());
				} catch (Exception e) {
					LCMLogger.log(2,"Failed to send the Email Notification to the following recipents :" + serverOptions.getTo());
				}
				isTriggeredFirstTime = false;				
			}						

			// Connection objects come first, then the others. Index i is 1-based and drives the
			// every-20 save.
			IInfoObjects totalObjects = scanCMS.newInfoObjectCollection();
			totalObjects.addAll(connObjects);
			totalObjects.addAll(otherObjects);
			
			//Audit stuff
			ILCM lcm = lcmCMS.getLCMAppObject();
			IAuditManager auditManager = lcm.getAuditManager();
			// bnch is passed to the success audit details and grows only after a success event
			// commits; failure events always pass 1.
			int bnch = 1;
			
			for (int i = 1; i <= totalObjects.size(); i++) {

				IInfoObject scannedObj = (IInfoObject) totalObjects.get(i - 1);
				LCMLogger.log(1,"The object " + i + " name is: " + scannedObj.getTitle());

				try {
					String kind = scannedObj.getKind();
					// add the object
					if (kind.equals("MetaData.DataConnection")) {
						addScannedObject(scannedObj, DATA_CONNECTION_TYPE);
					} else if (kind.equals("CommonConnection")) {
						addScannedObject(scannedObj, COMMON_CONNECTION_TYPE);
					} else if (kind.equals("QaaWS")) {
						addScannedObject(scannedObj, QAAWs_TYPE);
					} else if (kind.equals("CrystalReport")) {
						addScannedObject(scannedObj, CRYSTAL_REPORT_TYPE);
					} else if (kind.equals("CCIS.DataConnection")) {
						addScannedObject(scannedObj, CCIS_DATACONNECTION);
					}
					try {
						//Scanned Object event (status:success)
						auditManager.addEvent(1005, lcm.getCUID(), 0, 0);
						auditManager.addEventDetail(3, scanCMS.getName(), bnch);
						auditManager.addEventDetail(69, scannedObj.getTitle(), bnch); 
						auditManager.commitEvents();
						bnch++;
					} catch (Exception e2) {
						//Even tracking fails, it shouldn't affect scan operation.
					}
				} catch (Exception e) {
					nonScannedobjectsList.add("Title - " + scannedObj.getTitle() + ", kind - " + scannedObj.getKind() + ",cause - " + e.getMessage());
					LCMLogger.log(4, "Error while adding scanned object: " + scannedObj.getTitle(), e);
					
					try {		
						//Scanned Object event (status:failure) 
						auditManager.addEvent(1005, lcm.getCUID(), 0, 1);
						auditManager.addEventDetail(3, scanCMS.getName(), 1);
						auditManager.addEventDetail(69, scannedObj.getTitle(), 1);
						auditManager.commitEvents();
					} 
					catch(Exception e2){
						//Even tracking fails, it shouldn't affect scan operation.
					}
				}
				
				lastScannedTS = scannedObj.getUpdateTimeStamp();
				// Objects from earlier pages plus this position. Example: on the second page, i=40
				// gives 540, and because 40 is a multiple of 20 that count is saved.
				Long totalObjs = new Long(totalNoOfScanObj.longValue() + i);
			
				//update  the overall scan details after every 20 object scan
				if (i % 20 == 0) {
					updateScanDetails(totalObjs, lastScannedTS);
				}
	
				// To stop pool while looping for objects.
				if (isScheduleThreadPoolStopped()) {
					updateScanDetails(totalObjs, lastScannedTS);
					updateScanStatus(nonScannedobjectsList, totalScanObj[0]);
					return;
				}
			}

			// A page shorter than the Top 500 limit means the lane is exhausted. After that the
			// lane is not queried again, so its size stays 0 and the flag stays false.
			canTriggerConQuery = (500 == connObjects.size());
			canTriggerOtherQuery = (500 == otherObjects.size());
			
			// Identify for each lane, what is the last object thats is uploaded.
			Date connObjLastTs = null;
			Date otherObjLastTs = null;
			// If only one lane returned rows, the next start time is the last timestamp of that
			// lane.
			if (connObjects.size() > 0) {
				IInfoObject lastConnObj = (IInfoObject) connObjects.get(connObjects.size() - 1);
				connObjLastTs = lastConnObj.getUpdateTimeStamp();
				lastUpdateTS = connObjLastTs;
			}
			if (otherObjects.size() > 0) {
				IInfoObject lastOtherObj = (IInfoObject) otherObjects.get(otherObjects.size() - 1);
				otherObjLastTs = lastOtherObj.getUpdateTimeStamp();
				lastUpdateTS = otherObjLastTs;
			}
			


			// capture the last object
			if (connObjLastTs != null && otherObjLastTs != null) {
				if (connObjLastTs.before(otherObjLastTs)) {
					lastUpdateTS = connObjLastTs;
				} else {
					lastUpdateTS = otherObjLastTs;
				}
			} 
			
			//capture total no of objects scanned
			totalNoOfScanObj = new Long(totalNoOfScanObj.intValue() + connObjects.size() + otherObjects.size());
			
			// Saves the cumulative count and the next start timestamp after every page.
			updateScanDetails(totalNoOfScanObj, lastUpdateTS);
		}
	}

	/**
	 * To check the schedule thread pool is missing, stopped, terminated or terminating.
	 * @return boolean
	 */
	private boolean isScheduleThreadPoolStopped() {
		// A missing pool counts as stopped, as do shutdown, terminated and terminating states.
		final ScheduledThreadPoolExecutor scheduledPool = lcmScan.getScheduledThreadPoolExecutor();		
		if(null != scheduledPool && !scheduledPool.isShutdown() && !scheduledPool.isTerminated() && !scheduledPool.isTerminating()){
			return false;
		}
		return true;
	}
	
	/**
	 * The count is saved on the scan record and the timestamp through the override service, under
	 * the port-less CMS name that computeScanObjects reads at the start of a run.
	 */
	private void updateScanDetails(Long numOfObjects, Date scannedTs) throws SDKException, LCMException
	{
		lcmScan.setNumOfScannedObjects(numOfObjects);
		getOverrideService().addScanTimeStamp(LCMUtilities.extractNameWithoutPortNumber(scanCMS.getName()), true, true , scannedTs);
		lcmScan.save();
	}
	
	private void updateScanStatus(Vector<String> nonScannedobjectsList, Long totalScanObj)
	{
		// Builds a summary of a header plus one failed entry per line, then passes it to
		// setScanError.
		if(nonScannedobjectsList!=null && nonScannedobjectsList.size()>0)
		{		
			StringBuffer errorMessage = new StringBuffer();	
			errorMessage.append("Following objects failed to scan : \n");
			Iterator<String> listItr = nonScannedobjectsList.iterator();
			while (listItr.hasNext()) {
				String objtitle = listItr.next();
				errorMessage.append(objtitle + "\n");
			}	
			
			// All failed gives Failure and some failed gives Partial Success. A failure count above
			// totalScanObj, which re-read or later-round objects can cause, also gives Failure.
			if (nonScannedobjectsList.size() >= totalScanObj.intValue())
			{
				setScanError(errorMessage.toString(),"Failure");				
			}
			
			if (nonScannedobjectsList.size() < totalScanObj.intValue())
			{
				setScanError(errorMessage.toString(),"Partial Success");				
			}		
		}
		else
		{
			// With no failures the status is Success, and an error while saving is only printed.
			lcmScan.setScanStatus("Success");
			try {
				lcmScan.save();
			} catch (SDKException e) {
				e.printStackTrace();
			}			
		}
	}

	public ILCMScan getLcmScan() {
		return lcmScan;
	}
	public void setLcmScan(ILCMScan lcmScan) {
		this.lcmScan = lcmScan;
	}
	/**
	 * Fetches the service once by name from lcmCMS's session and caches it for updateScanDetails,
	 * computeScanObjects and addOverride.
	 */
	public ILCMOverrideAdapter getOverrideService() throws SDKException {
		if( this.overrideService == null)
			this.overrideService = (ILCMOverrideAdapter) lcmCMS.getSession().getService("LCMServiceOCA");
		return overrideService;
	}
	
	public Date getLastScannedTS() {
		return lastScannedTS;
	}
	public void setLastScannedTS(Date lastScannedTS) {
		this.lastScannedTS = lastScannedTS;
	}
	
	@Override
	public void setScanError(String message, String status)
	{
		File tmpfile = null;
		try 
		{		
			// The message goes into a temporary file that replaces file 0 of the scan record.
			// Flags and status are set only after that file has been committed.
			IFiles files = lcmScan.getFiles();
			tmpfile = File.createTempFile("ScanSummary", ".txt");
			VMSUtilities.copyStringInFile(tmpfile, 1, message, true);
			files.replace(0, tmpfile);
			files.commit();
			lcmScan.setScanComplete(true);
			lcmScan.setScanStart(false);
			lcmScan.setScanStatus(status);
			lcmScan.save();
		} 
		catch (Exception e) 
		{		
			LCMLogger.log(4, "", e);
			LCMLogger.log(e);
		}
		finally
		{
			// The temporary file is deleted whether or not the upload succeeded.
			if (tmpfile != null) {
				tmpfile.delete();
			}
		}
	}
	
	/**
	 * Add a connection object as override in the overrides database
	 * 
	 * @param scannedObj
	 * @param type
	 * @throws SDKException
	 * @throws LCMException
	 * @throws CISException
	 */
	private void addScannedObject(IInfoObject scannedObj, int type) throws SDKException, LCMException, CISException {

		// Stays empty when no conflict-resolution data is built, and the empty string is then
		// passed to addOverride.
		String crdString = "";
		ConflictResolutionData crd = null;
		LCMLogger.logMessage(1,"In addScannedObject for "+ scannedObj.getTitle());
		switch (type) {
		case DATA_CONNECTION_TYPE:
			IDataConnection connObject = (IDataConnection) scannedObj;			
			DataConnectionDBIS dcconnDBIS = new DataConnectionDBIS(connObject);
			// The identity XML section built here becomes the override's data key.
			dcconnDBIS.createIDSection();
			
			crd = getDataConnectionCRD((IDataConnection) scannedObj);
			if (crd != null) {
				crdString = crd.toString();
			}
			LCMLogger.logMessage(1,"Adding data connection " + scannedObj.getTitle());
			addOverride(dcconnDBIS.getIdXmlSection().toString(), scannedObj.getKind(), crdString, scannedObj.getTitle());
			
			break;

		case COMMON_CONNECTION_TYPE:
			VoyagerConnectionDBIS connDBIS = new VoyagerConnectionDBIS(scannedObj);
			connDBIS.createIDSection();
			
			crd = getCommonConnectionCRD((ICommonConnection) scannedObj);
			if (crd != null) {
				crdString = crd.toString();
			}
			LCMLogger.logMessage(1,"Adding common connection " + scannedObj.getTitle());
			addOverride(connDBIS.getIdXmlSection().toString(), scannedObj.getKind(), crdString, scannedObj.getTitle());
			break;

		case QAAWs_TYPE:
			IQaaWS qaaWSObj = (IQaaWS) scannedObj;
			QaaWSDBIS qaaWSDBIS = new QaaWSDBIS(qaaWSObj);
			qaaWSDBIS.createIDSection();
			
			crd = getQaawsCRD(qaaWSObj);
			if (crd != null) {
				crdString = crd.toString();
			}
			LCMLogger.logMessage(1,"Adding qaaws " + scannedObj.getTitle());
			addOverride(qaaWSDBIS.getIdXmlSection().toString(), scannedObj.getKind(), crdString, scannedObj.getTitle());
			break;

		case CRYSTAL_REPORT_TYPE:
			IReport report = (IReport) scannedObj;
			LCMLogger.logMessage(1,"Adding crystal report " + scannedObj.getTitle());			
			// Only reports with engine type 1 and at least one logon get overrides; other reports
			// add nothing, yet the scan loop still counts them as successes.
			if (report.getReportEngineType() == 1 && report.getReportLogons().size() > 0) {				
				IReportProcessingInfo pluginInterface = (IReportProcessingInfo) report.getPluginProcessingInterface("CrystalReport");
				ISDKList<IReportLogon> dbLogons = (ISDKList<IReportLogon>) pluginInterface.getReportLogons();
				Iterator<IReportLogon> iterator = dbLogons.iterator();
				String crTitle = report.getTitle();
				
				while (iterator.hasNext()) {					
					IReportLogon dbLogon = iterator.next();					
					ConnectionInfoKind connKind = dbLogon.getConnectionInfo().getKind();
					// Each qualifying database logon becomes its own override, keyed by that
					// logon's identity section and stored under the report title.
					if ((connKind == ConnectionInfoKind.SQL)
							|| (connKind == ConnectionInfoKind.query)
							|| (connKind == ConnectionInfoKind.metaData)
							|| (connKind == ConnectionInfoKind.DBFile)
							|| (connKind == ConnectionInfoKind.CRQE)) {
						String dbDllName = dbLogon.getDatabaseDLLName();
						if ("crdb_universe"
								.equalsIgnoreCase(dbDllName)
								|| "crdb_olap"
										.equalsIgnoreCase(dbDllName)) {
							// Skip universe and OLAP connections.
							continue;
						}
						CrystalReportDBIS crystalreportDBIS = new CrystalReportDBIS();
						crystalreportDBIS.setDbLogon(dbLogon);
						crystalreportDBIS.createIDSection();
						String dataKey = crystalreportDBIS.getIdXmlSection().toString();
						crd = getCrystalReportCRD(dbLogon, crTitle);
						if (crd != null) {
							crdString = crd.toString();
						}					
						addOverride(dataKey, "CrystalReport", crdString, crTitle);			
					}
				}
			} 
			break;
		case CCIS_DATACONNECTION:
			CCISConnectionDBIS ccisDBIS = new CCISConnectionDBIS(scannedObj);
			// The scan CMS is set before createIDSection builds the key.
			ccisDBIS.setCms(scanCMS);	
			ccisDBIS.createIDSection();
			
			crd = getCCISCrd(scannedObj);
			if (crd != null) {
				crdString = crd.toString();
			}
			LCMLogger.logMessage(1,"Adding CCIS " + scannedObj.getTitle());
			addOverride(ccisDBIS.getIdXmlSection().toString(), scannedObj.getKind(), crdString, scannedObj.getTitle());
			break;
		}
	}
	
	/**
	 * Add override.
	 * @param dataKey
	 * @param kind
	 * @param crdString
	 * @param title
	 */
	private void addOverride(String dataKey, String kind, String crdString, String title) {
		// Keeps the last 100 characters. Example: a 130-character title keeps characters 30 to
		// 129.
		if (title != null && title.length() > 100) {
			title = title.substring(title.length() - 100, title
					.length());
		}

		// Failures are logged and passed on, so the object is recorded as not scanned.
		try {
			getOverrideService().addOverride(dataKey, kind, crdString, false,false, false, title);
		} catch (Throwable t) {
			LCMLogger.log(1, "Failed to add Scan key " + dataKey, t);
			throw new RuntimeException(t.getMessage(), t);
		}
	}
	
	/**
	 * Only network layer, RDBMS and title come from the connection; data source, server, user name
	 * and password are set to empty strings.
	 */
	private ConflictResolutionData getDataConnectionCRD(IDataConnection connection) throws SDKException {

		DataConnectionCRD crd = new DataConnectionCRD();

			crd.setDataSource("");
			crd.setNetworkLayer(connection.getUVNetworkLayer());
			crd.setRdbms(connection.getUVRdmsName());
			crd.setServer("");
			crd.setTitle(connection.getTitle());
			crd.setUsername("");
			crd.setPassword("");

		return crd;
	}

	/**
	 * The conflict data is the connection's parameter map, including user name and decrypted
	 * password, plus its title.
	 */
	private ConflictResolutionData getCommonConnectionCRD (ICommonConnection connection) {
		VoyagerConnectionCRD crd = new VoyagerConnectionCRD();
		HashMap<String, String> propertyMap = getCommonConnectionParamMap(connection);
		crd.setVoyagerConnectionProperties(propertyMap);
		crd.setTitle(connection.getTitle());
		return crd;
	}

	private ConflictResolutionData getQaawsCRD(IQaaWS qaaWS) {

		QaaWSCRD crd = new QaaWSCRD();
		crd.setServiceURL(qaaWS.getServiceURL());
		crd.setWSDLURL(qaaWS.getWSDLUrl());
		crd.setTitle(qaaWS.getTitle());
		return crd;
	}

	private ConflictResolutionData getCrystalReportCRD(IReportLogon dbLogon,
			String title) throws SDKException {
		// All values go into slot 0. The server-database index joins server and database names, so
		// "srv" and "db" give "srvdb".
		CrystalReportCRD crd = new CrystalReportCRD();
		int index = 0;
		crd.setDatabaseName(dbLogon.getDatabaseName(), index);
		LCMLogger.log(2, "dbName " + dbLogon.getDatabaseName());
		crd.setServerName(dbLogon.getServerName(), index);
		LCMLogger.log(2, "servername " + dbLogon.getServerName());
		crd.setUserName(dbLogon.getUserName(), index);
		LCMLogger.log(2, "user " + dbLogon.getUserName());
		// The password is stored as the logon returns it, in encrypted form.
		crd.setPassword(dbLogon.getEncryptedPassword(), index);
		crd.setTitle(title);
		LCMLogger.log(2, "title " + title);
		crd.setServerDatabaseIndex(dbLogon.getServerName() + dbLogon.getDatabaseName(), index);
		return crd;
	}
	
	/**
	 * 
	 * @param ccisConn
	 * @return ConflictResolutionData
	 * @throws SDKException 
	 * @throws CISException 
	 */
	private ConflictResolutionData getCCISCrd(IInfoObject ccisConn) throws SDKException, CISException{
		// Details are looked up by object ID on the scan CMS. DS_FORMAT, DATABASE, SERVER,
		// HOSTNAME and INSTANCE_NUM default to "" when absent; other keys are passed on as
		// returned.
		Map<String, String> connectionDetails = CCISHelper.getConnectionDetails(scanCMS, ccisConn.getID());
		final DataConnectionCRD crd = new DataConnectionCRD();
		String dataSourceFormat = connectionDetails.get("DS_FORMAT");
		if(dataSourceFormat != null){
			crd.setDataSourceFormat(dataSourceFormat);
		}else{
			crd.setDataSourceFormat("");
		}
		crd.setDataSource(connectionDetails.get("DATASOURCE"));
		String database = connectionDetails.get("DATABASE");
		if(database != null){
			crd.setDatabase(database);
		}else{
			crd.setDatabase("");
		}
		crd.setNetworkLayer(connectionDetails.get("NETWORKLAYER"));
		crd.setRdbms(connectionDetails.get("DBMS"));
		String serverName = connectionDetails.get("SERVER");
		if(serverName != null){
			crd.setServer(serverName);
		}else{
			crd.setServer("");
		}
		crd.setAuthType(connectionDetails.get("AUTHENTICATION_MODE"));
		crd.setUsername(connectionDetails.get("USER"));
		crd.setPassword(connectionDetails.get("PASSWORD"));
		
		//If SAP BAPI
		if(connectionDetails.get("NETWORKLAYER").equalsIgnoreCase("SAP BAPI")){
			crd.setR3NAME(connectionDetails.get("R3NAME"));
			crd.setclient(connectionDetails.get("CLIENT"));
			crd.setSysnr(connectionDetails.get("SYSNR"));
			crd.setLang(connectionDetails.get("LANG"));
			crd.setMSHOST(connectionDetails.get("MSHOST"));
			crd.setGROUP(connectionDetails.get("GROUP"));
			crd.setLOGIN_MODE(connectionDetails.get("LOGIN_MODE"));
		}
		//If JCO
		if(connectionDetails.get("NETWORKLAYER").equalsIgnoreCase("JCO")){
			crd.setSystemID(connectionDetails.get("SYSTEMID"));
			crd.setclient(connectionDetails.get("CLIENT"));
			crd.setSystemNumber(connectionDetails.get("SYSTEMNUMBER"));
			crd.setLanguage(connectionDetails.get("LANGUAGE"));
			crd.setMessageServer(connectionDetails.get("MESSAGESERVER"));
			crd.setGROUP(connectionDetails.get("GROUP"));
		}
		
		String hostname = connectionDetails.get("HOSTNAME");
		if(hostname != null){
			crd.setHostname(hostname);
		}else{
			crd.setHostname("");
		}
		
		String instanceNumber = connectionDetails.get("INSTANCE_NUM");
		if(instanceNumber != null){
			crd.setInstanceNumber(instanceNumber);
		}else{
			crd.setInstanceNumber("");
		}
		
		return crd;
	}
	
	private HashMap<String, String> getCommonConnectionParamMap (ICommonConnection connection){
		HashMap<String, String> propertyMap = new HashMap<String, String>();
		IProperties connProps = connection.properties();
		// SI_CONNECTION_PARAMETERS is a property bag of entries, and each container entry holds
		// SI_NAME and SI_VALUE.
		IProperties connectionParameters = ((IProperties) ((IProperty) connProps.getProperty("SI_CONNECTION_PARAMETERS")).getValue());
		Set<Integer> parameterKeys = connectionParameters.keySet();
		Iterator<Integer> keyIterator = parameterKeys.iterator();
		
		while(keyIterator.hasNext())
		{
		  IProperty connectionParameter = (IProperty) connectionParameters.get(keyIterator.next());
		  // Null or non-container entries are skipped. A repeated SI_NAME keeps the value seen
		  // last in key order.
		  if(connectionParameter == null || !connectionParameter.isContainer())
		     continue;
		  IProperties connectionParameterProperties = ((IProperties) connectionParameter.getValue());   
		  String name = (String)((IProperty) connectionParameterProperties.getProperty("SI_NAME")).getValue();
		  Object value = ((IProperty) connectionParameterProperties.getProperty("SI_VALUE")).getValue();
		  propertyMap.put(name, value.toString());
		}
		
		// USERNAME and PASSWORD are put last, so they replace any parameter of the same name.
		Object userName = ((IProperty) connProps.getProperty("SI_MD_USERNAME")).getValue();
		propertyMap.put("USERNAME", userName.toString());
		
		Object password = ((IProperty) connProps.getProperty("SI_MD_PASSWORD")).getValue();
		// The stored password is decrypted before it enters the map.
		String pwd = VMSUtilities.decryptMessage(password.toString());
		propertyMap.put("PASSWORD", pwd);
		return propertyMap;
	}
}
