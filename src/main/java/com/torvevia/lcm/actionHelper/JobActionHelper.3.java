package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.BWUtilities;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CTSTranportParams;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request actions that open a stored job for promotion, CTS refresh, scheduling or editing, and
 * keep the result in the "lcmSessionData" session attribute.
 */
public class JobActionHelper implements ILCMActionHelper
{
	/**
	 * Loads the job named by "selectedListNode" into promoteJob, checks that its source and
	 * destination systems are still registered by the administrator, and resets and reloads the
	 * CTS+ transport state.
	 */
	private void openJobForPromotion(HttpServletRequest request) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;	


		TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
		
		String jobCUID = request.getParameter("selectedListNode");
		IJob currentJob = lcmSessionData.newJob;

		try
		{
			// The cached newJob is reused only when its CUID matches the selected node; otherwise,
			// or if reading its CUID fails, the job is fetched again below.
			if(currentJob!=null && !currentJob.getCUID().equals(jobCUID))
				currentJob=null;
		}catch ( SDKException e )
		{
			currentJob=null;
		}

		// An empty selection skips input validation; any other value must pass isInputValid or the
		// request is rejected.
		if (jobCUID == null || jobCUID.equalsIgnoreCase(""))
		{
			// No job selected: nothing to validate.
		}
		else if(!LCMUtilities.isInputValid(jobCUID))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if(null != jobCUID)
		{
			if(currentJob==null)
				currentJob = lcmEngine.getJob(jobCUID);

			CMS sourceCMS = null;
			try
			{
				sourceCMS = currentJob.getSourceCMS(true);
			}
			catch ( Exception e )
			{
				throw new LCMException(e.getMessage());

			}
			if((currentJob.isSourceACMS() && sourceCMS != null))
			{				
				// A job whose source is a CMS needs at least one primary resource to be promoted.
				Vector primaryResources = currentJob.getPrimaryResources();
				if (primaryResources == null || primaryResources.size() ==0) {
					throw new LCMException(3,"JobWithoutResources");
				} 
				
				String sourceCMSName = currentJob.getSourceCMSName();
				String sourceCMSNameWithPortNUmber = "";
				// The admin system key is the first two tokens of the CMS name joined together; a
				// name yielding fewer tokens keeps the default key.
				String [] srcTokens = LCMUtilities.tokeniseCMSName(sourceCMSName);
				if(srcTokens!= null && srcTokens.length>1)
					sourceCMSNameWithPortNUmber = srcTokens[0]+ srcTokens[1];

				// A missing source system aborts the open, whereas a missing destination is only
				// cleared below.
				if(!adminSystems.containsKey(sourceCMSNameWithPortNUmber) )
				{
					throw new LCMException(3, "SourceSystemRemovedByAdministrator"); 
				}
			}
			if(currentJob.getDestCMS() != null )
			{   				
				String destinationName = currentJob.getDestCMSName(); 
				String destinationCMSNameWithPortNUmber = destinationName;

				String [] desTokens = LCMUtilities.tokeniseCMSName(destinationName);
				if(desTokens!= null && desTokens.length>1)
					destinationCMSNameWithPortNUmber = desTokens[0]+ desTokens[1];

				// The destination is dropped and the job saved at once, so the stored job no
				// longer points at a system the administrator removed.
				if(!adminSystems.containsKey(destinationCMSNameWithPortNUmber) )
				{  
					currentJob.clearDestCMS();
					try {
						currentJob.save();
					} catch (SDKException e) {
						throw new LCMException("JobSaveFailed",e);
					}
				}
			}
			// Without the include-security right the security options are switched off on the
			// in-memory job; no save follows here.
			if (!lcmSessionData.lcmAppRight.isAccessIncludeSecurity()){
				currentJob.setIncludeAppRights(false);
				currentJob.setIncludeSecurity(false);
				currentJob.setIncludeUserSecurity(false);
			}
			lcmSessionData.promoteJob = currentJob;
			
			try
			{
				// A failure to read the CUID is ignored, so existingJobCUID keeps its earlier
				// value.
				lcmSessionData.existingJobCUID = currentJob.getCUID();
			}catch ( SDKException e )
			{

			}				
			
		}
		
		// From here on the job comes from promoteJob, so when no node was selected it must already
		// hold a job from an earlier request.
		currentJob = lcmSessionData.promoteJob;
		
		lcmSessionData.testJobStatus = null;
		lcmSessionData.showTestPromotionSummary = false;
		lcmSessionData.isSecurityDependencyAvailable = currentJob.hasSecurityDependencies();
		
		//Initializing transport params for CTS.
				CTSTranportParams transportParams = new CTSTranportParams();
				// CTS fields are reset on every open so values from a previously opened job do not
				// carry over.
				lcmSessionData.ctsConnectionStatus = "false";
				lcmSessionData.requestID = null;
				lcmSessionData.sapUser="";
				lcmSessionData.sapCTSSID="";
				String CTSRequestForJob ="";
				
				// Perform the following action only if the CTS+ job option is selected.
				if(currentJob.isJobCtsEnabled()){
					LCMLogger.log(2,"Starting to process CTS+ related information for the job: "+currentJob.getTitle());
					
					CTSRequestForJob = currentJob.getCtsReqID(); 
					boolean isConnectionToCTSaValidUseCase = false;
					// CTS+ is contacted only when the source CMS uses the secSAPR3 authentication
					// type.
					if(currentJob.getSourceCMS().getAuthType() != null && currentJob.getSourceCMS().getAuthType().equalsIgnoreCase("secSAPR3")){
							isConnectionToCTSaValidUseCase = true;
					}
					if(isConnectionToCTSaValidUseCase){
						
						String sapUser = LCMUtilities.getSAPUser(currentJob.getSourceCMS().getUserName());
						CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,lcmSessionData.lcmEngine);
						transportParams = ctsServiceHolder.getTransportDetails(currentJob, sapUser,false, CTSRequestForJob);
						
						lcmSessionData.sapUser = transportParams.getSapUser();
						lcmSessionData.sapCTSSID = transportParams.getSID();
						lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
						// Request owner, description and links are not reset above, so they keep
						// earlier values unless the connection status is "true".
						if(lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true")){
							lcmSessionData.requestID = transportParams.getRequestID();
							lcmSessionData.requestOwner = transportParams.getRequestOwner();
							lcmSessionData.requestDescription = transportParams.getRequestDesc();
							lcmSessionData.generalLink = transportParams.getGeneralUiLInk();
							lcmSessionData.selectionLink = transportParams.getSelectionUiLInk();
						}
					}
					LCMLogger.log(2,"Finished processing CTS+ related information for the job: "+currentJob.getTitle());
					// Update request id value to the Job level	
					if (lcmSessionData.requestID != null){
					 // Once a transport request exists, the job's destination is the request id
					 // rather than a CMS, so the destination CMS is cleared before saving.
					 currentJob.clearDestCMS();
					 currentJob.setJobCtsEnabled(true);
					 currentJob.setCtsDest(lcmSessionData.requestID.getRequestId());
					 lcmSessionData.ctsDestinationSaved = "true";
					 try {
							currentJob.save();
						} catch (SDKException e) {
							LCMLogger.log(4, "Save job failed");
							LCMLogger.log(4,LCMUtilities.getStackTrace(e));
							throw new LCMException("JobSaveFailed", e);
						}
					}
				} 
				
				Vector externalSelectedListFirstlevel = currentJob
						.getSelectedExternalResources();
				
				// This is list with only those external biresources which are selected for promotion.
		Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForSelectedExternalResources(
				currentJob.getExternalDependencies(),
				externalSelectedListFirstlevel);
		
		// THis is list External biresources which are fetched after JCO call to get the selection check state 
		Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
		// The JCo lookup runs only with a non-empty selection, a "true" connection status and a
		// request id; otherwise the selected list itself is used, and both session fields then
		// hold the same Vector.
		if(externalSelectedBIResources != null && externalSelectedBIResources.size()>0 && lcmSessionData.ctsConnectionStatus!= null && lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true") && lcmSessionData.requestID != null){
			externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies(lcmSessionData.lcmEngine,lcmSessionData.requestID.getRequestId(), externalSelectedBIResources,false,true);
		}
		else{
			externalBIResourceFromJCOFunction = externalSelectedBIResources;
		}
		
		lcmSessionData.externalBIResourceFromJCOFunction = externalBIResourceFromJCOFunction;
		lcmSessionData.selectedExternalBiResourceList = externalSelectedBIResources;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}
	/**
	 * Repeats the CTS+ part of openJobForPromotion for the job already in promoteJob, passing true
	 * and no stored request id to getTransportDetails.
	 */
	private void refreshPromotionPageForCTS(HttpServletRequest request) throws LCMException
	{
	HttpSession session = request.getSession();
	LCMSessionData lcmSessionData = (LCMSessionData) session
			.getAttribute("lcmSessionData");
	
			IJob currentJob = lcmSessionData.promoteJob;
			
		//Initializing transport params for CTS.
		CTSTranportParams transportParams = new CTSTranportParams();
		lcmSessionData.ctsConnectionStatus = "false";
		lcmSessionData.requestID = null;
		lcmSessionData.sapUser="";
		lcmSessionData.sapCTSSID="";
		// Perform the following action only if the CTS+ job option is selected.
		if(currentJob.isJobCtsEnabled()){
			LCMLogger.log(2,"Starting to process CTS+ related information for the job: "+currentJob.getTitle()+"for refresh case");
			
			boolean isConnectionToCTSaValidUseCase = false;
			if(currentJob.getSourceCMS().getAuthType() != null && currentJob.getSourceCMS().getAuthType().equalsIgnoreCase("secSAPR3")){
					isConnectionToCTSaValidUseCase = true;
			}
			if(isConnectionToCTSaValidUseCase){
				String sapUser = LCMUtilities.getSAPUser(currentJob.getSourceCMS().getUserName());
				CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,lcmSessionData.lcmEngine);
			transportParams = ctsServiceHolder.getTransportDetails(currentJob, sapUser,true, null);
			lcmSessionData.sapUser = transportParams.getSapUser();
			lcmSessionData.sapCTSSID = transportParams.getSID();
			lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
			if(lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true")){
				lcmSessionData.requestID = transportParams.getRequestID();
				lcmSessionData.requestOwner = transportParams.getRequestOwner();
				lcmSessionData.requestDescription = transportParams.getRequestDesc();
				lcmSessionData.generalLink = transportParams.getGeneralUiLInk();
				lcmSessionData.selectionLink = transportParams.getSelectionUiLInk();
			}
			}
			// Update request id value to the Job level	
			if (lcmSessionData.requestID != null){
			 currentJob.clearDestCMS();
			 currentJob.setJobCtsEnabled(true);
			 currentJob.setCtsDest(lcmSessionData.requestID.getRequestId());
			 lcmSessionData.ctsDestinationSaved = "true";
			 try {
					currentJob.save();
				} catch (SDKException e) {
					LCMLogger.log(4, "Save job failed");
					LCMLogger.log(4,LCMUtilities.getStackTrace(e));
					throw new LCMException("JobSaveFailed", e);
				}
			}
		}
		LCMLogger.log(2,"Finished processing CTS+ related information for the job: "+currentJob.getTitle()+"for refresh case");
		
		Vector externalSelectedListFirstlevel = currentJob
		.getSelectedExternalResources();
		
		// This is list with only those external biresources which are selected for promotion.
Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForSelectedExternalResources(
currentJob.getExternalDependencies(),
externalSelectedListFirstlevel);

// THis is list External biresources which are fetched after JCO call to get the selection check state 
Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
if(externalSelectedBIResources != null && externalSelectedBIResources.size()>0 && lcmSessionData.ctsConnectionStatus!= null && lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true") && lcmSessionData.requestID != null){
	externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies(lcmSessionData.lcmEngine,lcmSessionData.requestID.getRequestId(), externalSelectedBIResources,false,true);
}
else{
	externalBIResourceFromJCOFunction = externalSelectedBIResources;
}

lcmSessionData.externalBIResourceFromJCOFunction = externalBIResourceFromJCOFunction;
lcmSessionData.selectedExternalBiResourceList = externalSelectedBIResources;
session.setAttribute("lcmSessionData", lcmSessionData);
}
	
	private void openJobForSchedule(HttpServletRequest request)
			throws LCMException, SDKException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		LCMLogger.log(2, "Entered to open the selected Job for Schedule");

		// Cleared first because the weekly case appends day numbers to it.
		lcmSessionData.daysList = "";
		String jobCUID = null;
		String pageName = "";
		if (lcmSessionData.pageName != null) 
			pageName = lcmSessionData.pageName;

		IJob currentJob = null;
		if (pageName.equalsIgnoreCase("recurringHistory"))
		{
			String selectedCUID = request.getParameter("selectedRecurringCUIDs");
			if (selectedCUID == null || selectedCUID.equalsIgnoreCase(""))
			{
				if (lcmSessionData.newJob == null)
					throw new LCMException("noinstanceselected", true);
				else
				{
					jobCUID = lcmSessionData.newJob.getCUID();
					currentJob = lcmSessionData.newJob;
				}
			} 
			else 
			{
				// A comma means several instances were chosen; jobCUID then stays null and no
				// scheduling info is loaded.
				if (selectedCUID.indexOf(",") == -1)
					jobCUID = selectedCUID;
			}
		} 
		else
		{

			if (lcmSessionData.promoteJob == null)
				throw new LCMException("noobjectsselected", true);
			jobCUID = lcmSessionData.promoteJob.getCUID();
			currentJob = lcmSessionData.promoteJob;
			// Defaults for a job opened from the promotion flow; a schedule that is not "right
			// now" overwrites them below.
			lcmSessionData.schedulePreference = "Now";
			Date currentDate = new java.util.Date();
			lcmSessionData.startDate = currentDate;
			lcmSessionData.endDate = currentDate;
		}
		if (null != jobCUID)
		{
			if(currentJob==null)
				currentJob = lcmEngine.getJob(jobCUID);

			ISchedulingInfo sInfo = currentJob.getSchedulingInfo();
			String schedulePreference = "";

			// Retries & Retry Interval
			lcmSessionData.retries = sInfo.getRetriesAllowed();
			lcmSessionData.retryInterval = sInfo.getRetryInterval();

			if (sInfo.isRightNow())
				schedulePreference = "Now";
			else
			{
				lcmSessionData.startDate = sInfo.getBeginDate();
				lcmSessionData.endDate = sInfo.getEndDate();

				// Types with no case here, such as 3, leave the preference as an empty string.
				switch (sInfo.getType())
				{

					case 0:
						schedulePreference = "Once";
						break;

					case 1:
						schedulePreference = "Hourly";
						lcmSessionData.hourHourly = sInfo.getIntervalHours();
						lcmSessionData.minuteHourly = sInfo.getIntervalMinutes();
						break;

					case 2:
						schedulePreference = "Daily";
						lcmSessionData.daysDaily = sInfo.getIntervalDays();
						break;

					case 4:
						schedulePreference = "Monthly";
						lcmSessionData.monthsMonthly = sInfo.getIntervalMonths();
						break;

					case 5:
						schedulePreference = "NthDay";
						lcmSessionData.nthDay = sInfo.getIntervalNthDay();
						break;

					case 6:
						schedulePreference = "1stMonday";
						break;

					case 7:
						schedulePreference = "lastDay";
						break;

					case 8:
					{
						schedulePreference = "nthWeek";

						ICalendarRunDays calRunDays = sInfo.getCalendarRunDays();
						if (calRunDays.size() > 0)
						{
							ICalendarDay firstCalDay = (ICalendarDay) calRunDays
									.get(0);
							// A week number of -1 on the first run day marks a weekly schedule;
							// only that first day decides between weekly and nth-week.
							if (firstCalDay.getWeekNumber() == -1)
							{
								schedulePreference = "Weekly";

								for (int i = 0; i < calRunDays.size(); i++)
								{
									ICalendarDay calDay = (ICalendarDay) calRunDays
											.get(i);
									int dayNum = calDay.getDayOfWeek();
									// Day numbers are concatenated as digits, so run days 2 and 4
									// give "24"; values of 0 or below are skipped.
									if (dayNum > 0)
										lcmSessionData.daysList += dayNum;
								}
							} 
							else
							{
								schedulePreference = "nthWeek";
								lcmSessionData.nthWeek = firstCalDay.getWeekNumber();
								lcmSessionData.xthDay = firstCalDay.getDayOfWeek();
							}
						}
						break;
					}

				}
			}
			lcmSessionData.schedulePreference = schedulePreference;
		}
		lcmSessionData.promoteJob = currentJob;
		LCMLogger.log(2, "Job:'" + currentJob.getTitle() + "' has been opened for Schedule" );
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	private void showJobHomePage(HttpServletRequest request)
			throws LCMException
	{
		try
		{
			HttpSession session = request.getSession();
			LCMSessionData lcmSessionData = (LCMSessionData) session
					.getAttribute("lcmSessionData");

			// With no session data there is nothing to reset, and no error is raised.
			if (lcmSessionData != null)
			{
				lcmSessionData.vmspageName = "";
				lcmSessionData.pageName = "";
				session.setAttribute("lcmSessionData", lcmSessionData);
			}

		}
		catch (Exception e)
		{
			throw new LCMException("GeneralException", e);
		}
	}

	/**
	 * Loads a job for editing, reports unreachable or removed systems as JSON, and chooses between
	 * the edit and viewer pages.
	 */
	private void editJobResources(HttpServletRequest request , HttpServletResponse response)
			throws LCMException
	{
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      EDIT JOB \t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// Session data is invalidated before the job is loaded so the edit starts from a clean
		// state.
		lcmSessionData.invalidateLCMSessionData();
		TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();

		// The request must carry LcmAjaxRequest, since equals is called on it directly.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
		{
			lcmSessionData.LcmAjaxRequest  = true;
		}
		JSONObject object = new JSONObject();
		String jobCUID = request.getParameter("selectedListNode");
		if (jobCUID == null || jobCUID.equalsIgnoreCase(""))
		{
			throw new LCMException("nojobselected", true);
		}
		if(null != jobCUID)
		{
			IJob currentJob = lcmEngine.getJob(jobCUID);
			
			String srcCMSName = "";
			String destCMSName = "";
			
			boolean isSourceCMS ;
			boolean isDestCMS ;
			isSourceCMS = currentJob.isSourceACMS();
			isDestCMS = currentJob.isDestinationACMS();
			
			try
			{
			// Only a failure matters here; it is written to the response as JSON and processing
			// continues.
			currentJob.getSourceCMS(true);
			}
			catch ( Exception e )
			{
			try {
				
				object.put("cmsErrorMessage", e.getMessage());
			    CreateJSONObject(object, request, response);
				
					} catch (JSONException exp) {
					
						exp.printStackTrace();
					}
			}
			
			if(isSourceCMS)
			{
				
				srcCMSName = currentJob.getSourceCMSName();

				String sourceCMSNameWithPortNUmber = srcCMSName;
				String [] srcTokens = LCMUtilities.tokeniseCMSName(srcCMSName);
				if(srcTokens!= null && srcTokens.length>1)
					sourceCMSNameWithPortNUmber = srcTokens[0]+ srcTokens[1];

				if(!adminSystems.containsKey(sourceCMSNameWithPortNUmber) )
				{
					try {
						object.put("cmsErrorMessage", "SourceSystemRemovedByAdministrator");
						CreateJSONObject(object, request, response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			if(isDestCMS)
			{
				destCMSName = currentJob.getDestCMSName();
				String destinationCMSNameWithPortNUmber = destCMSName;
				
				String [] desTokens = LCMUtilities.tokeniseCMSName(destCMSName);
				if(desTokens!= null && desTokens.length>1)
					destinationCMSNameWithPortNUmber = desTokens[0]+ desTokens[1];

				if(!adminSystems.containsKey(destinationCMSNameWithPortNUmber) )
				{                 
					
					// As in promotion, an unregistered destination is cleared and the job saved so
					// the editor shows no stale target.
					currentJob.clearDestCMS();
					try {
							currentJob.save();
						}
					catch (SDKException e) {
					
							try {
								object.put("cmsErrorMessage", "SourceSystemRemovedByAdministrator");
								CreateJSONObject(object, request, response);
								} 
							catch (JSONException exp) {
									
									exp.printStackTrace();
									}
					
					 }
				}
		  }
			lcmSessionData.newJob = currentJob;
			
			// If either configured system could not be resolved the user is sent to the edit page;
			// otherwise the job viewer opens with a kind filter.
			if((isSourceCMS && currentJob.getSourceCMS() == null) || (isDestCMS && currentJob.getDestCMS() == null) )
			{
				lcmSessionData.pageName = "editJob";
			}
			else
			{
				// Populate the kind filter list for the job's source system
				lcmSessionData.clearFilterList();
				// The filter is built from the source CMS when there is one, else from the default
				// list.
				if(isSourceCMS && currentJob.getSourceCMS()!=null)
					lcmSessionData.getKindFilter((CMSLocal)currentJob.getSourceCMS());
				else 
					lcmSessionData.getKindFilter();
				lcmSessionData.pageName = "jobViewer";
			}
			lcmSessionData.isJobSaved = "true";
			lcmSessionData.existingJobCUID = jobCUID;

			lcmSessionData.sourceCMS = currentJob.getSourceCMS();

			LCMLogger.log(2, "############ Job Properties :");
			LCMLogger.log(2, "############ Job Title :"+currentJob.getTitle());
			LCMLogger.log(2, "############ Job Description :"+currentJob.getDescription());
			LCMLogger.log(2, "############ Job Keyword :"+currentJob.getKeyword());
			LCMLogger.log(2, "############ Job SourceCMS :"+srcCMSName);
			LCMLogger.log(2, "############ Job DestinationCMS :"+destCMSName);
			
			// The page to forward to is returned as JSON only for AJAX GET requests.
			if(request.getParameter("LcmAjaxRequest").equals("true") && request.getParameter("LcmMethod").equals("GET"))
			{
					
					try {
						object.put("forward",lcmSessionData.pageName);
						CreateJSONObject(object, request, response);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}
			
		}
	}
}
