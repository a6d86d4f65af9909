package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.PVLFormatUtils;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.swd.appcontext.RequestInfo;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActionHelper implements ILCMActionHelper {
    /**
     * Publishes newJob's primary and selected resource IDs in the session as String arrays. Every
     * collected element must be a String, or toArray throws ArrayStoreException.
     */
    private void copyJobProperties(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	HttpSession session = request.getSession();
    	LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");

    	Vector sPrimaryRes = new Vector();
    	Vector sSelectedRes = new Vector();
		LCMUtilities.mergeCollectionWithCollection(sPrimaryRes, lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects());
		LCMUtilities.mergeCollectionWithCollection(sSelectedRes, lcmSessionData.newJob.getSelectedResourcesWithoutLoadingObjects());
		String [] primaryResources = (String[]) sPrimaryRes.toArray(new String[sPrimaryRes.size()]);
		String [] selectedResources = (String[]) sSelectedRes.toArray(new String[sSelectedRes.size()]);
		session.setAttribute("primaryResources",primaryResources);
		session.setAttribute("selectedResources",selectedResources);
    }

    /**
     * There are two entry paths. With cmc=true, session data is built from a numeric object ID.
     * Otherwise existing session data is used, and the job is picked by the selectedListNode CUID
     * or taken from newJob.
     */
    private void historyJob(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	LCMLogger.log(2,"************************************************************");
        LCMLogger.log(2, "   \t      HISTORY OF THE JOB \t   ");
        LCMLogger.log(2,"************************************************************");

        String cmc_str = request.getParameter("cmc");
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");


        //job added by CMC
        if ((null!=cmc_str) && (cmc_str.equals("true")) ) {
        	String job_Id = request.getParameter("objIds");

        	IEnterpriseSession enterpriseSession = null;

    		if (lcmSessionData == null) {
				lcmSessionData = new LCMSessionData();
			}

    		try {

    			enterpriseSession = ActionHelper.getEnterpriseSession( request );
    			RequestInfo ri = RequestInfo.getInstance();
    			Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();
    			TimeZone tz = ActionHelper.getTimeZone(enterpriseSession);

    			// initialize the locale
    			Locale locale = ri.getCafAppWebSessionContext().getProductLocale();

    			CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
    			// These setters are static, so every later message and exception uses these locale
    			// and time-zone settings.
    			LocMessages.setLocale(locale);
    			LocMessages.setLocalePVL(pvl);
    			LocMessages.setTimeZone(tz);

    			LCMException.setLocaleException(locale);
    			// The session data is stored before the lookups below. If an SDKException is
    			// caught, the session still holds this object, with only the fields filled up to
    			// the failing step.
    			session.setAttribute("lcmSessionData", lcmSessionData);

    			// objIds must be a decimal integer. Integer.parseInt throws NumberFormatException
    			// otherwise, which the SDKException handler does not catch.
    			IJob currentJob = (IJob) cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));

    			// Populate the kind image and kind display name maps.
    			HashMap<String, String> kindImageMap = new HashMap<String, String>();
    			HashMap<String, String> kindDisplayNameMap = new HashMap<String, String>();
    			LCMUtilities.populateUtilityMaps(cmsLocal, kindImageMap, kindDisplayNameMap, locale);
    			// Attach the LCM engine of the local CMS to the job.
    			ILCM lcmEngine = cmsLocal.getLCMAppObject();
    			currentJob.setLCM(lcmEngine);
    			// Rights granted on the LCM application.
    			LcmAppRight lcmAppRight = cmsLocal.getGrantedRights(lcmEngine);

    			lcmSessionData.lcmCMS = cmsLocal;
    			lcmSessionData.lcmAppRight = lcmAppRight;
    			lcmSessionData.imageMap = kindImageMap;
    			lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;

    			lcmSessionData.sourceCMS = currentJob.getSourceCMS();
				lcmSessionData.destinationCMS = currentJob.getDestCMS();
				lcmSessionData.newJob = currentJob;
				lcmSessionData.lcmEngine = lcmEngine;
				lcmSessionData.pageName = "history";

				session.setAttribute("lcmSessionData", lcmSessionData);

    		}  catch (SDKException e) {
    			e.printStackTrace();
    		}

    	} else {
    		// This path requires session data and an engine from an earlier request.
    		lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
            ILCM lcmEngine = (ILCM) lcmSessionData.lcmEngine;

            String jobCUID = request.getParameter("selectedListNode");
            // A non-empty CUID must pass isInputValid. An empty or absent one falls back to the
            // job already in the session.
            if((jobCUID != null) && (!jobCUID.equalsIgnoreCase("")) && (!LCMUtilities.isInputValid(jobCUID))){
            	throw new LCMException ("invalidinput", true);
            }
            if (jobCUID != null && jobCUID.length() > 0) {

                IJob currentJob = lcmEngine.getJob(jobCUID);

                lcmSessionData.sourceCMS = currentJob.getSourceCMS();
                lcmSessionData.destinationCMS = currentJob.getDestCMS();
                lcmSessionData.newJob = currentJob;
                lcmSessionData.pageName = "history";

                session.setAttribute("lcmSessionData", lcmSessionData);

            } else {

            	IJob currentJob = lcmSessionData.newJob;
                if (currentJob == null) {
                    throw new LCMException("nojobselected", true);
                } else {

                    lcmSessionData.sourceCMS = currentJob.getSourceCMS();
                    lcmSessionData.destinationCMS = currentJob.getDestCMS();
                    lcmSessionData.newJob = currentJob;
                    lcmSessionData.pageName = "history";

                    session.setAttribute("lcmSessionData", lcmSessionData);

                }
            }
            //filtering the invalid CMS entries
            lcmSessionData.lcmEngine.getCMSManager().filterInvalidCMSEntries();
    	}

    }


 /**
  * Takes a comma-separated CUID list; an absent or empty list is rejected. Each instance gets
  * scheduling flag 1, which resumePausedInstances reverses by writing 0.
  */
 private void pauseRecurringInstances (HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        String selectedCUIDs = request.getParameter("selectedRecurringCUIDs");

		if (selectedCUIDs == null || selectedCUIDs.equalsIgnoreCase("")) {
			throw new LCMException("noinstanceselected", true);
		}

        if(selectedCUIDs != null) {
        	String[] selectedCUIDList = selectedCUIDs.split(",");

        	IInfoObjects infoObjects =  lcmCMS.getInfoObjectsByCUIDs(selectedCUIDList);
        	for (Iterator jobInstanceIterator = infoObjects.iterator(); jobInstanceIterator.hasNext();) {
                IJob jobInstance = (IJob) jobInstanceIterator.next();
                ISchedulingInfo schedulingInfo = jobInstance.getSchedulingInfo();
    			schedulingInfo.setFlags(1);
    			jobInstance.setLCM (lcmSessionData.lcmEngine);
                jobInstance.saveInstanceProperty();
    		}
        }
    }

 /**
  * The same as pauseRecurringInstances, but writes scheduling flag 0.
  */
 private void resumePausedInstances (HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        String selectedCUIDs = request.getParameter("selectedRecurringCUIDs");
        if (selectedCUIDs == null || selectedCUIDs.equalsIgnoreCase("")) {
			throw new LCMException("noinstanceselected", true);
		}
        if(selectedCUIDs != null) {
        	String[] selectedCUIDList = selectedCUIDs.split(",");

        	IInfoObjects infoObjects =  lcmCMS.getInfoObjectsByCUIDs(selectedCUIDList);
        	for (Iterator jobInstanceIterator = infoObjects.iterator(); jobInstanceIterator.hasNext();) {
                IJob jobInstance = (IJob) jobInstanceIterator.next();
                ISchedulingInfo schedulingInfo = jobInstance.getSchedulingInfo();
    			schedulingInfo.setFlags(0);
    			jobInstance.setLCM (lcmSessionData.lcmEngine) ;
                jobInstance.saveInstanceProperty();
    		}
        }
    }

	/**
	 * An absent parameter deletes nothing and raises no error. Deletion is immediate per instance,
	 * so an exception midway leaves earlier instances already deleted.
	 */
	private void deleteSelectedInstances (HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		CMSLocal lcmCMS = lcmSessionData.lcmCMS;
		String selectedCUIDs = request.getParameter("selectedRecurringCUIDs");

		if(selectedCUIDs != null) {
			String[] selectedCUIDList = selectedCUIDs.split(",");

			IInfoObjects infoObjects =  lcmCMS.getInfoObjectsByCUIDs(selectedCUIDList);
			for (Iterator jobInstanceIterator = infoObjects.iterator(); jobInstanceIterator.hasNext();) {
				IJob jobInstance = (IJob) jobInstanceIterator.next();
				jobInstance.deleteNow();
			}
		}
	}

	/**
	 * Despite its name, rollbackfail stays true when both CMS connections are available. It is set
	 * false when a needed connection is missing, and the client is then sent to "logonFail".
	 */
	private void rollbackObjectView(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {


		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2, "   \t      ROLLBACK OBJECT VIEW \t   ");
		LCMLogger.log(2,"************************************************************");
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		boolean rollbackfail = true;
		if (request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest = true;

		String jobCUID = request.getParameter("toRollbackCUIDs");
		if(!LCMUtilities.isInputValid(jobCUID)){
			throw new LCMException ("invalidinput", true);
		}
		// With no CUID in the request, the one saved in the session by an earlier request is
		// reused. This lets a retry after logon continue with the same job.
		if (jobCUID == null) {
			jobCUID = session.getAttribute("toRollbackCUIDs").toString();
			if(!LCMUtilities.isInputValid(jobCUID)){
				throw new LCMException ("invalidinput", true);
			}
		}

		// Kept in the session until the rollback view opens successfully; it is removed in the
		// success branch below.
		session.setAttribute("toRollbackCUIDs", jobCUID);

		if (jobCUID != null) {
			IJob currentJob;
			currentJob = lcmEngine.getJob(jobCUID);
			Vector biResources = currentJob.getPrimaryResourcesWithoutLoadingObjects();
			lcmSessionData.newJob = currentJob;
			lcmSessionData.pageName = "displayResourcePageHistory";
			lcmSessionData.biResources = biResources;
			lcmSessionData.sourceCMS = currentJob.getSourceCMS();
			lcmSessionData.destinationCMS = currentJob.getDestCMS();


			boolean isSourceCMS = lcmSessionData.newJob.isSourceACMS();
			Vector specificResources = new Vector();
			// Resources are filtered when the source is not a CMS, or is a CMS with a live
			// connection. Otherwise specificKindResources is set to an empty Vector.
			if ((isSourceCMS && lcmSessionData.newJob.getSourceCMS()!= null) || !isSourceCMS)
			{
				Vector securityDependencyCUIDs = lcmSessionData.newJob.getUniqueSecurityDependenciesCUID();
				Vector selectedResources = lcmSessionData.newJob.getSelectedResources();
				Vector primaryResourceCuIds = lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects();
				Vector selectedWithoutSecurityResources = new Vector();

				for(Iterator selectedIterator = selectedResources.iterator();selectedIterator.hasNext();){
					IInfoObject selectedResource = (IInfoObject)selectedIterator.next();
					// Null entries, folders and security dependencies are dropped. Kinds in
					// crystalReportDependentFilter are also dropped, except Encyclopedia.Topic
					// objects that are primary resources.
					if( selectedResource != null && !selectedResource.getKind().equalsIgnoreCase("Folder") && !selectedResource.getKind().equalsIgnoreCase("Folders") && !securityDependencyCUIDs.contains(selectedResource.getCUID()) )
						if( !(lcmSessionData.crystalReportDependentFilter.contains(selectedResource.getSpecificKind()) ) || ( (selectedResource.getKind().equalsIgnoreCase("Encyclopedia.Topic")) && primaryResourceCuIds.contains(selectedResource.getCUID()) ) )
							selectedWithoutSecurityResources.add(selectedResource);
				}
				specificResources = selectedWithoutSecurityResources;
			}
			lcmSessionData.specificKindResources = specificResources;

			// A missing source (when the source is a CMS) or a missing destination marks the
			// rollback type "resource" for the logon step.
			if (isSourceCMS && lcmSessionData.sourceCMS == null) {
				session.setAttribute("rollBackType", "resource");
				rollbackfail = false;
			}
			if ( lcmSessionData.destinationCMS == null) {
				session.setAttribute("rollBackType", "resource");
				rollbackfail = false;
			}
			session.setAttribute("lcmSessionData", lcmSessionData);
		}

		if (!rollbackfail) {
			// A JSON reply is written only for Ajax POST requests; otherwise nothing is written
			// here.
			if (request.getParameter("LcmAjaxRequest").equals("true") && request.getParameter("LcmMethod").equals("POST")) {
				JSONObject object = new JSONObject();
				try {
					object.put("forward","logonFail");
					CreateJSONObject(object,request,response);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// isJobSaved holds the string "true", not a boolean.
			lcmSessionData.isJobSaved = "true";
			session.removeAttribute("cmsType");
			session.removeAttribute("rollBackType");
			session.removeAttribute("toRollbackCUIDs");
			if (request.getParameter("LcmAjaxRequest").equals("true") && request.getParameter("LcmMethod").equals("POST")) {
				JSONObject object = new JSONObject();
				try {
					object.put("forward","rollbackObjectOpened");
					CreateJSONObject(object,request,response);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Rolls back the whole job. If a resource cannot be rolled back because of insufficient rights
	 * or a missing file on the File Repository Server, an error message is stored instead of failing.
	 */
    private String rollbackJob(HttpServletRequest request, HttpServletResponse response) throws LCMException {


		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2, "   \t      ROLLBACK JOB \t   ");
		LCMLogger.log(2,"************************************************************");
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		String jobCUID = request.getParameter("toRollbackCUIDs");
		if(!LCMUtilities.isInputValid(jobCUID)){
			throw new LCMException ("invalidinput", true);
		}
		IAuditManager auditManager = lcmEngine.getAuditManager();
		if (jobCUID == null) {
			jobCUID = session.getAttribute("toRollbackCUIDs").toString();
			if(!LCMUtilities.isInputValid(jobCUID)){
				throw new LCMException ("invalidinput", true);
			}
		}
		session.setAttribute("toRollbackCUIDs", jobCUID);

		if (jobCUID != null) {
			IJob currentJob;
			currentJob = lcmEngine.getJob(jobCUID);
			// Without a destination connection nothing is rolled back. The type "job" and the CUID
			// stay in the session, and the caller is told to log on.
			if (currentJob.getDestCMS() == null) {
				session.setAttribute("rollBackType", "job");
				return "logonFail";
			}
			try {
				currentJob.rollback();
				try{
					// A failure to commit audit events is ignored, so a completed rollback is
					// never reported as failed.
					auditManager.commitEvents();
				}catch (LCMException exe) {
				}
			} catch(LCMException e) {
				try {
					// The failure is audited before deciding how to respond. Errors raised while
					// auditing are only logged, so the original exception still decides the
					// outcome.
					auditManager.addEvent(10901, jobCUID, 0, 1);
					LCMUtilities.auditResourceJob(auditManager, currentJob, 1);
					LCMUtilities.auditResourceOperation(auditManager, "add", 1);
					LCMUtilities.auditResourceCluster(auditManager, currentJob, 1);
					auditManager.addEventDetail(9, "1", 1);
					auditManager.addEventDetail(1, e.getMessage(), 1);
					try{
					auditManager.commitEvents();
					}catch (LCMException exe) {
					}
				} catch (Exception exp) {
					LCMLogger.log(exp);
				}
				// Only these two message texts, matched as substrings, turn a failed rollback into
				// a normal "rollbackJobDone" page with an error message. Any other LCMException is
				// rethrown after auditing.
				if( e.getMessage().contains("Resource could not be rolled back due to Insufficient Rights") ||
						e.getMessage().contains("not found on File Repository Server") ){
					lcmSessionData.pageName = "history_job";
					session.removeAttribute("cmsType");
					session.removeAttribute("rollBackType");
					session.removeAttribute("toRollbackCUIDs");
					session.setAttribute("lcmSessionData", lcmSessionData);
					// If reading the creation time throws, rollbackMessage is left as it was.
					Date creationTime=new Date();
					try {
						creationTime=(Date) lcmSessionData.lcmCMS.getPropertyValue(currentJob, currentJob.properties(),
								LCMPropertyIDs.SI_CREATION_TIME);
						String creationTimePVL = PVLFormatUtils.getPVLFormattedDate(creationTime.getTime(), 7);
						lcmSessionData.rollbackMessage = LocMessages.label("message.rollback.all.jobinstance")+ ": "+currentJob.getTitle()+ "("+LocMessages.label("main.rollback.instance.time")+":"+creationTimePVL+")" +LocMessages.label("message.rollback.jobinstance.couldnot.rollback");
						lcmSessionData.rollbackErrorMessage = LocMessages.label("error.http.server.error") +": "+ e.getMessage();
					} catch (SDKException es) {
						LCMLogger.log(es);
					}
					return "rollbackJobDone";
				}
				else  throw e;
			}
			lcmSessionData.pageName = "history_job";
			session.removeAttribute("cmsType");
			session.removeAttribute("rollBackType");
			session.removeAttribute("toRollbackCUIDs");
			session.setAttribute("lcmSessionData", lcmSessionData);
			// If reading the creation time throws, rollbackMessage is left as it was.
			Date creationTime=new Date();
			try {
				creationTime=(Date) lcmSessionData.lcmCMS.getPropertyValue(currentJob, currentJob.properties(),
						LCMPropertyIDs.SI_CREATION_TIME);
				String creationTimePVL = PVLFormatUtils.getPVLFormattedDate(creationTime.getTime(), 7);
				lcmSessionData.rollbackMessage = LocMessages.label("message.rollback.jobinstance")+ ": "+currentJob.getTitle()+ "("+LocMessages.label("main.rollback.instance.time")+":"+creationTimePVL+")" +LocMessages.label("message.rollback.jobinstance.success");
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		}
		return "rollbackJobDone";

	}

    /**
     * Rolls back the comma-separated objects of the job held in newJob. A complete rollback leads
     * to "rollbackObjects", a partial one to "history_total_resource". Any exception is audited
     * and rethrown as "RollbackJobFailed".
     */
    private void rollbackObjects(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();

    	boolean isRollbackComplete = false;

    	String selectedCUIDs = request.getParameter("selectedObjects");
		if (selectedCUIDs == null || selectedCUIDs.equalsIgnoreCase("")) {
			throw new LCMException("noobjectsselected", true);
		}

    	String[] toRollbackCUIDs = selectedCUIDs.split(",");
		Vector vectorCUIDs = new Vector();
		for(int i=0; i< toRollbackCUIDs.length; i++){
			vectorCUIDs.add(toRollbackCUIDs[i]);
		}
		// This check matters: ",".split(",") yields an empty array. Input made only of commas
		// therefore rolls back nothing and leaves the session untouched. "A,B" yields two CUIDs.
		if (vectorCUIDs.size() > 0) {
	    	IJob currentJob = lcmSessionData.newJob;
	    	try {
	    		isRollbackComplete = currentJob.rollback(vectorCUIDs);
	    		try{
	    			auditManager.commitEvents();
	    		}catch (LCMException exe) {
	    		}
			} catch (Exception e){
				try {
					auditManager.addEvent(10901, currentJob.getCUID(), 0, 1);
					LCMUtilities.auditResourceJob(auditManager, currentJob, 1);
					LCMUtilities.auditResourceOperation(auditManager, "add", 1);
					LCMUtilities.auditResourceCluster(auditManager, currentJob, 1);
					auditManager.addEventDetail(9, "1", 1);
					auditManager.addEventDetail(1, e.getMessage(), 1);
					try{
						auditManager.commitEvents();
					}catch (LCMException exe) {
					}
				} catch (Exception exp) {
					LCMLogger.log(exp);
				}
				throw new LCMException("RollbackJobFailed", e);
			}
	    	if (isRollbackComplete) {
	    		lcmSessionData.pageName = "rollbackObjects";
	    		try{
	    			auditManager.commitEvents();
	    		}catch (LCMException exe) {
	    		}
	    	} else {
	    		lcmSessionData.pageName = "history_total_resource";
	    	}
	    	session.setAttribute("lcmSessionData", lcmSessionData);
		}
	}

}
