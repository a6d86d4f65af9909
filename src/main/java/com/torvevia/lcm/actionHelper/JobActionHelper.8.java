package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.BWUtilities;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CTSTranportParams;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JobActionHelper provides helper methods for redirecting the requests from actions to appropriate pages. 
 * This also works like a bridge between the action and business object layer.
 *
 */
public class JobActionHelper implements ILCMActionHelper {

	

	
	/**
	 * This function will display the resources for a particular kind
	 * @param request
	 * @param response
	 * @throws LCMException
	 */
	private void displayResourceToJob(HttpServletRequest request, HttpServletResponse response)
	throws LCMException, SDKException 
	{
		HttpSession session						=  request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		String kind								= request.getParameter("kind");
		if (kind == null) 
			kind = "";
		// kind is validated in its encoded form, before decoding. A missing parameter is treated
		// as the empty string.
		if (!LCMUtilities.isInputValid(kind))	throw new LCMException("invalidinput",true);
		
		Vector specificResources				= new Vector();
		
		try
		{
			// UTF-8 is always supported by the JVM, so the empty catch is never reached in
			// practice.
			kind = URLDecoder.decode(kind,"UTF-8");
		}
		catch (UnsupportedEncodingException e){ }
		
		lcmSessionData.newJob.isSourceACMS(); 
		
		lcmSessionData.newJob.getUniqueSecurityDependenciesCUID();
		Vector selectedResources				= lcmSessionData.newJob.getSelectedResources();
		Vector selectedWithoutSecurityResources	= new Vector();	
		Vector primaryResourceCuIds				= lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects();
		CMSLocal lcmCMS 						= lcmSessionData.lcmCMS; 
		Iterator selectedIterator				= selectedResources.iterator();
		while(selectedIterator.hasNext())
		{
			IInfoObject selectedResource		= (IInfoObject) selectedIterator.next();
			if (selectedResource == null)		continue;
				// Skip resources whose specific kind is in crystalReportDependentFilter. The one
				// exception is an Encyclopedia.Topic that is also a primary resource of the job,
				// which stays listed.
				if ((lcmSessionData.crystalReportDependentFilter.contains(selectedResource.getSpecificKind())
					&& (!(selectedResource.getKind().equalsIgnoreCase("Encyclopedia.Topic") 
					&& primaryResourceCuIds.contains(selectedResource.getCUID()))))) 
				{
					continue;
				} 
				
				selectedWithoutSecurityResources.add(selectedResource);
				
		}
		
		// String.valueOf turns a missing isRoot parameter into the text "null", so a missing value
		// takes the child-node branch instead of throwing here.
		String isRoot = String.valueOf(request.getParameter("isRoot"));
		if(isRoot.equalsIgnoreCase("icon-lcmjob"))
		{
			specificResources 					= lcmSessionData.newJob.getPrimaryResources();

		}
		else
		{
			// parentId is required in this branch; a missing or non-numeric value throws
			// NumberFormatException.
			int parentId 						= (new Integer(request.getParameter("parentId"))).intValue();
			// From here on, kind comes from kindOfNode, not from the decoded kind parameter. The
			// earlier value only had to pass validation, and kindOfNode must be present for the
			// comparisons below.
			kind 					= request.getParameter("kindOfNode");	
			if (kind != null && !kind.equalsIgnoreCase("") && !LCMUtilities.isInputValid(kind))
			{		throw new LCMException("invalidinput",true);			}
			// Prefer the folder object held by the job and fall back to a CMS lookup by the same
			// CUID. The folder's ID is needed in the matching loop below.
			IInfoObject remoteConnectionFolder
											= lcmSessionData.newJob.getResource("AVwSekNrtFxGqJ6Jp2rLwrI");
			if (remoteConnectionFolder == null)	
				remoteConnectionFolder 			= lcmCMS.getInfoObjectByCUID("AVwSekNrtFxGqJ6Jp2rLwrI");
			if(kind.equals("QaaWS"))
			{
				// For QaaWS, parentId changes only when the folder is not already a job resource.
				// Otherwise the parentId sent by the request is kept.
				IInfoObject qaawsFolder 		= lcmSessionData.newJob.getResource("AcTDjF_lm8dElXVCUgHI2Ps");
				if (qaawsFolder == null)
					parentId 					= lcmCMS.getInfoObjectByCUID("AcTDjF_lm8dElXVCUgHI2Ps").getID();
			}
			else if(kind.equals("Access Level"))
			{
				// The branches below map plural node labels to the singular kind names that
				// infoObject.getKind() returns and pin parentId to a fixed folder ID. This makes
				// the request's parentId irrelevant for those nodes.
				kind							= "CustomRole";
				parentId						= 57;
			}
			else if(kind.equals("Profiles"))
			{
				parentId						= 50;
			}
			else if(kind.equals("UserGroups"))
			{
				kind							= "UserGroup";
				parentId						= 20;
			}
			else if(kind.equals("ServerGroups"))
			{
				kind						= "ServerGroup";
				parentId						= 17;
			}
			else if(kind.equals("Categories"))
			{
				kind							= "Category";
				parentId						= 45;
			} 
			else if(kind.equals("Users"))
			{
				kind							= "User";
				parentId						= 19;
			}   
			else if(kind.equals("Calendars"))
			{
				kind							= "Calendar";
				parentId						= 22;
			} 
			else if((kind.equals("DSL.BusinessLayer")) || (kind.equals("DSL.Connection")) ||
					(kind.equals("DSL.ConnectionShortcut")) || (kind.equals("DSL.DataFoundation")) || 
					(kind.equals("DSL.SimpleFile")))
				parentId = lcmCMS.getInfoObjectByCUID("AQWf5xHleYhMtArmmG_7YUE").getID();
			Vector allResourcesOfTheSameKind	= selectedWithoutSecurityResources;
			for(int i=0;i<allResourcesOfTheSameKind.size();i++)
			{
				IInfoObject infoObject			= (IInfoObject)allResourcesOfTheSameKind.get(i);
				// The && clauses bind before ||. A resource matches if it is a direct child of
				// parentId, or if parentId is 23 and the resource has parent ID 0, or if it has
				// the node's kind and its grandparent is the remote connection folder.
				if (parentId == infoObject.getParentID() ||
					parentId == 23 && infoObject.getParentID() == 0 || 
					(infoObject.getKind().equalsIgnoreCase(kind) && 
					 infoObject.getParent().getParentID() == remoteConnectionFolder.getID()))
				{
					specificResources.add(infoObject);
				}
				else if(infoObject.getKind().equalsIgnoreCase(kind) &&
					   (infoObject.getParent().getParentID()==45))
					
				{
					specificResources.add(infoObject);
				}	
			}	
		}
		
		
		
		lcmSessionData.specificKindResources 	= specificResources;

		// Keep the History variant of the page name so the display page returns to the history
		// view.
		if(lcmSessionData.pageName.equalsIgnoreCase("History")||lcmSessionData.pageName.equalsIgnoreCase("displayResourcePageHistory"))
			lcmSessionData.pageName="displayResourcePageHistory";
		else
		lcmSessionData.pageName					= "displayResourcePage";
	   session.setAttribute("lcmSessionData", lcmSessionData);
	}
	
	
	
	
	
	/**
	 * Adds listed CUIDs to job
	 * @param request
	 * @param response
	 * @return sets page name on lcmSessionData "jobViewer" as the forward to JobViewer page,
	 * @throws LCMException
	 */
	private void addResourceToJob(HttpServletRequest request, HttpServletResponse response) 	throws LCMException 
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      ADD RESOURCES TO THE JOB \t   ");
		LCMLogger.log(2,"************************************************************");

		String cuidList					= request.getParameter("resourceCUIDs");
		if (cuidList == null || cuidList.equalsIgnoreCase(""))
		{	
			throw new LCMException("noobjectsselected",true);
		}
		
		if (!LCMUtilities.isInputValid(cuidList))
		{	
			throw new LCMException("noobjectsselected",true);
		}
		
		// The list is split on commas without trimming. Empty middle entries such as in "a,,b" are
		// kept, and trailing empty entries are dropped.
		String resourceCUID[] 			= cuidList.split(",");
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		
		// The LcmAjaxRequest parameter must be present, because equals is called on its value.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest=true;
			
		IJob currentJob					= lcmSessionData.newJob;
		
		lcmSessionData.lcmEngine.getAuditManager();
		
		// The same CUID array is passed as both the primary and the selected resources.
		currentJob.addPrimaryResources(resourceCUID,resourceCUID);
		
		
		if ( currentJob.isJobCtsEnabled()) {
			LCMLogger.log(2,"Starting to add external resources and BW dependencies to job");
			Vector externalDependencies = currentJob.getExternalDependencies();
			Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForExternalResources(externalDependencies);
			Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
			if ( externalSelectedBIResources != null && externalSelectedBIResources.size() > 0 ) {
				externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies( lcmSessionData.lcmEngine, "Sample request", externalSelectedBIResources, true, true);
				ExternalBIResource external;
				// Copy descriptions returned by the ABAP dependency processing onto each external
				// dependee whose CUID matches, ignoring case. If several match, the last one wins.
				for ( int index = 0; index < externalDependencies.size(); index++){
					ExternalBIResource externalResource = ((Dependency)externalDependencies.get(index)).getExternalDependees();
					for(Iterator<ExternalBIResource> iterator = externalBIResourceFromJCOFunction.iterator(); iterator.hasNext();){
						external = iterator.next();
						if(external.getCuId().equalsIgnoreCase(externalResource.getCuId()))
							externalResource.setDescription(external.getDescription() );
					}
						((Dependency)externalDependencies.get(index)).setExternalDependees(externalResource);				
				}
				
			}
	
			LCMLogger.log(2,"Starting to add external resources and BW dependencies to job");
		}
		// isJobSaved holds the text "true" or "false", not a boolean.
		lcmSessionData.isJobSaved		= "false";
		lcmSessionData.newJob			= currentJob;
		lcmSessionData.pageName			= "jobViewer";
		
		
		
		
		
		//        Reset the search pattern, search result and showSearchResult of jobviewer
		//        when the resources are added to the job.
		
		
		lcmSessionData.searchPattern_JobViewer		= "";
		lcmSessionData.showSearchResult_JobViewer	= false;
		lcmSessionData.searchResult_JobViewer		= null;
		
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// A JSON forward is written only for AJAX POST requests; other requests rely on pageName.
		if(request.getParameter("LcmAjaxRequest").equals("true") && request.getParameter("LcmMethod").equals("POST"))
		{
			JSONObject object=new JSONObject();
			try
			{
				object.put("forward", "resourceAdded");
				CreateJSONObject(object, request, response);
			} 
			catch (JSONException e)
			{
			e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * This function handles the cancel button action on the JOB Add object page
	 * @param request
	 * @param response
	 * @throws LCMException
	 */
	private void cancelAddObjects(HttpServletRequest request,HttpServletResponse response) 	throws	LCMException 
	{
		
		HttpSession session						= request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		
		// Restore the primary and selected CUIDs from the snapshot kept in the session, then save
		// the job.
		String[] primaryResources				= (String[])session.getAttribute("primaryResources");
		String[] selectedResources				= (String[])session.getAttribute("selectedResources");
		
		lcmSessionData.newJob.setPrimaryResources(primaryResources,selectedResources);
		
		try {
			lcmSessionData.newJob.save();
		}
		catch (SDKException e) 
		{
			// The message text is looked up in the LCMMessages bundle here, while saveJob passes
			// only the key.
			throw new LCMException(ResourceBundle.
				getBundle("LCMMessages").getString("JobSaveFailed"),e);
		}
		
		// The snapshot is removed only after a successful save, so a failed save leaves it in
		// place for another attempt.
		session.removeAttribute("primaryResources");
		session.removeAttribute("selectedResources");
		lcmSessionData.isJobSaved				= "true";
		lcmSessionData.pageName					= "addToJob";
		
		
//        Reset the search pattern, search result and showSearchResult of jobviewer
//        when Cancel button is pressed on the search page
		
		
		lcmSessionData.searchPattern_JobViewer		= "";
		lcmSessionData.showSearchResult_JobViewer	= false;
		lcmSessionData.searchResult_JobViewer		= null;
		
		
		
	}
	
	
	
	
	/**
	 * This function handles the close button action on the JOB Add object page
	 * and sets the page name to "jobViewer"
	 * @param request
	 * @param response
	 * @throws LCMException
	 */
	private void closeAddObjects(HttpServletRequest request, HttpServletResponse response) throws LCMException{

		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		if(request.getParameter("LcmAjaxRequest").equals("true"))
		lcmSessionData.LcmAjaxRequest=true;
		lcmSessionData.pageName			= "jobViewer";
		
		
//        Reset the search pattern, search result and showSearchResult of jobviewer when 
//        Close button is pressed on the search page		
		
		
		lcmSessionData.searchPattern_JobViewer		= "";
		lcmSessionData.showSearchResult_JobViewer	= false;
		lcmSessionData.searchResult_JobViewer		= null;
		
		if(request.getParameter("LcmAjaxRequest").equals("true"))
		{
			JSONObject object=new JSONObject();
			
			try
			{
				object.put("forward", "closedAddObjectsPage");
				
				CreateJSONObject(object, request, response);
			} 
			catch (JSONException e)
			{
			e.printStackTrace();
			}
		}
	}
	
	/**
	 * Method for saving  a Job
	 * @param request
	 * @param response
	 * @return
	 * @throws LCMException
	 */
	private String saveJob(HttpServletRequest request,HttpServletResponse response) throws LCMException{

		HttpSession session				= request.getSession();
		
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");

		lcmSessionData.lcmEngine.getAuditManager();

		try {
			
			lcmSessionData.newJob.save();

		}
		catch(Exception e ) 
		{
			// The flag is stored in the session before the exception, so the home page can show
			// the failure.
			lcmSessionData.showErrorOnHomePage=true;
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("JobSaveFailed",e);
		}

		lcmSessionData.isJobSaved		= "true";
		String returnValueJobViewer = request.getParameter("returnJobViewer");
		// Only returnJobViewer=true changes the page and returns a forward name. Otherwise null is
		// returned and pageName stays as it was.
		if(returnValueJobViewer!=null && returnValueJobViewer.equalsIgnoreCase("true") ){
			// Return to the JobViewer page when requested.
			lcmSessionData.pageName="jobViewer";
			return "jobSaved";
		}else
			return null;
		
	}

	/**
	 * Method for returning to earlier saved version of Job by discarding all the modifications performed on a job
	 * @param request
	 * @param response
	 * @return
	 * @throws LCMException
	 */
	private String dontSaveJob (HttpServletRequest request, HttpServletResponse response) throws LCMException{
		HttpSession session						= request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine							= lcmSessionData.lcmEngine;
		// Clear any earlier error before reverting so it is not shown again.
		lcmSessionData.showErrorOnHomePage=false;
		lcmSessionData.errorMessage=null;
		session.setAttribute("lcmSessionData", lcmSessionData);
		//As the user has decided not to save the job the job will still have the old copy of the Job
		
		try 
		{
			String cuid							= lcmSessionData.newJob.getCUID();
			// Reload the job from the engine by its CUID, which drops all unsaved changes held in
			// the session.
			IJob currentJob 					= lcmEngine.getJob(cuid);
			lcmSessionData.newJob				= currentJob;
		}
		catch (SDKException e) 
		{
			throw new LCMException("JobRevertFailed",e);
		}

		lcmSessionData.isJobSaved = "true";
		
		String returnValueJobViewer = request.getParameter("returnJobViewer");
		if(returnValueJobViewer!=null && returnValueJobViewer.equalsIgnoreCase("true") ){
			// Return to the JobViewer page when requested.
			lcmSessionData.pageName="jobViewer";
			return "jobNotSaved";
		}else
			return null;
	}
	
	/**
	 * This function will delete the resource as well as its dependencies which are not a dependent for any other resource
	 * @param request
	 * @param response
	 * @throws LCMException
	 */
	private void deleteResourceFromJob(HttpServletRequest request, HttpServletResponse response) throws LCMException,
			SDKException {
//		 This variable contents the string CUIDs of the objects that were selected for deletion
		String deleteCuidList   = request.getParameter("selectedObjects");
		HttpSession session		= request.getSession();
		LCMSessionData lcmSessionData    =(LCMSessionData)session.getAttribute("lcmSessionData");
		IJob currentJob					 = lcmSessionData.newJob;
		Vector resourceCUIDs	=new Vector();
		StringTokenizer CUIDList= null;
		String eachCUID			=null;
		// The string is parsed and the individual CUIDs are stored in a vector
		CUIDList= new StringTokenizer(deleteCuidList,",");
		while(CUIDList.hasMoreTokens())
		{
			eachCUID= CUIDList.nextToken();
			if(eachCUID!=null && !"".equals(eachCUID.trim()))
			if (!resourceCUIDs.contains(eachCUID))
				resourceCUIDs.add(eachCUID);
		}
		// the vector containing the individual CUIDs are passed to the function that deletes the resource and
		// its dependencies from the job
		currentJob.deleteResourceNDependencies(resourceCUIDs);
		lcmSessionData.newJob  = currentJob;
		lcmSessionData.pageName= "jobViewer";
		lcmSessionData.isJobSaved =  "false";
		session.setAttribute("lcmSessionData", lcmSessionData);
		
	}
	
		
	/**
	 * Function to  handle the promte button click from the Promotion settings page
	 * @param request
	 * @param form
	 * @throws LCMException
	 * @throws SDKException
	 */
	private void testPromote(HttpServletRequest request,ActionForm form) 
	throws LCMException,SDKException {
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      TEST PROMOTION \t   ");
		LCMLogger.log(2,"************************************************************");

		HttpSession session  			= request.getSession();
		LCMSessionData lcmSessionData	=(LCMSessionData)session.getAttribute("lcmSessionData");

		// The settings are saved first so that the job reloaded by existingJobCUID carries them
		// into the test promotion.
		savePromotionSettings(request,form);

		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		IJob job						= lcmEngine.getJob(lcmSessionData.existingJobCUID);
		try {
			JobResult jobResult			= job.testPromote();
		
			lcmSessionData.testJobStatus = jobResult;
			lcmSessionData.showTestPromotionSummary=true;
			
			session.setAttribute("lcmSessionData", lcmSessionData);
		}
		catch(LCMException e) 
		{
			LCMLogger.log(e);
		}
	}




	/**
	 * Function to  handle the open job status button click from the Home page
	 * @param request
	 * @throws LCMException
	 * @throws SDKException
	 */
	private void openJobStatus(HttpServletRequest request)
	throws LCMException,SDKException {
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		String jobCUID					= request.getParameter("selectedListNode");
		IJob currentJob					= null;

		if (jobCUID != null && !jobCUID.equalsIgnoreCase("") && !LCMUtilities.isInputValid(jobCUID))
		{	
			throw new LCMException("invalidinput",true);
		}
		
		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
			currentJob					= lcmEngine.getJob(jobCUID);
			lcmSessionData.promoteJob	= currentJob;

			LCMLogger.log(2,"Job:'" + 
								currentJob.getTitle() + 
								"' has been opened for showing Status");
		}
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// currentJob is still null if selectedListNode was not sent, so callers must always supply
		// it. An empty string passes validation and is looked up as is.
		JobResult jobResult = currentJob.getJobResult();
		lcmSessionData.testJobStatus = jobResult;
		lcmSessionData.jobStatus=currentJob.getStatus();
		session.setAttribute("lcmSessionData", lcmSessionData);
		LCMLogger.log(2,"############ job Status :"+lcmSessionData.jobStatus);
	}





	/**
	 * Function to  handle the open job status button click from the Home page
	 * @param request
	 * @throws LCMException
	 * @throws SDKException
	 */
	private void openJobStatusForCTS(HttpServletRequest request)
	throws LCMException,SDKException {
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		String jobCUID					= request.getParameter("selectedListNode");
		IJob currentJob					= null;
		if (jobCUID != null && !jobCUID.equalsIgnoreCase("") && !LCMUtilities.isInputValid(jobCUID))
		{	
			throw new LCMException("invalidinput",true);
		}
		
		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
			currentJob					= lcmEngine.getJob(jobCUID);
			lcmSessionData.promoteJob	= currentJob;

			LCMLogger.log(2,"Job:'" + 
								currentJob.getTitle() + 
								"' has been opened for showing Status");
		}

		// currentJob is null when selectedListNode is absent, so that parameter is required here.
		String status=currentJob.getStatus();
		// The status must start with "Exported to CTS+". The 16-character prefix is cut off and
		// the rest is passed to getFollowUpLink. A shorter status throws
		// StringIndexOutOfBoundsException.
		status=status.substring("Exported to CTS+".length());
		
		CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,
				lcmSessionData.lcmEngine);
		CTSTranportParams transportParams = ctsServiceHolder.getFollowUpLink(
				currentJob, status);
		lcmSessionData.followUpLink = transportParams.getFollowUpLInk();
		
	}
	
	
	/**
	 * Function to  handle the open job instance status button click from the Home page
	 * @param request
	 * @throws LCMException
	 * @throws SDKException
	 */
	private void openJobInstanceStatus(HttpServletRequest request)
	throws LCMException,SDKException {
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// The instance CUID is taken from selectedInstanceCUID, not selectedListNode, and must be
		// present for the calls below.
		String jobCUID					= request.getParameter("selectedInstanceCUID");
		IJob currentJob					= null;


		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
		currentJob = lcmEngine.getJob(jobCUID);
		lcmSessionData.promoteJob = currentJob;

		LCMLogger.log(2,"Job:'" + 
							currentJob.getTitle() + 
							"' has been opened for showing Status");
		}

		session.setAttribute("lcmSessionData", lcmSessionData);
		
		JobResult jobResult = currentJob.getJobResult();
		lcmSessionData.testJobStatus = jobResult;
		lcmSessionData.jobStatus=currentJob.getStatus();
		session.setAttribute("lcmSessionData", lcmSessionData);
		LCMLogger.log(2,"############ job Status :"+lcmSessionData.jobStatus);
	}
	
	/**
	 * Function to  handle the open job instance details button click from the Home page
	 * @param request
	 * @throws LCMException
	 * @throws SDKException
	 */
	private void openJobInstanceDetails(HttpServletRequest request)
	throws LCMException,SDKException {
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		String jobCUID					= request.getParameter("selectedInstanceCUID");
		IJob currentJob					= null;

		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
		currentJob = lcmEngine.getJob(jobCUID);
		lcmSessionData.promoteJob = currentJob;
		session.setAttribute("lcmSessionData", lcmSessionData);

		LCMLogger.log(2,"Job:'" + 
							currentJob.getTitle() + 
							"' has been opened for showing Details");
		}
		

		ISchedulingInfo sInfo= currentJob.getSchedulingInfo();
		 String recurrenceMessage = "";
		 // "Right now" schedules get the fixed message "Now" and no recurrence text.
		 if(sInfo.isRightNow()) {
			 recurrenceMessage ="Now";
		 }
		 else {

			 // Begin and end dates are stored only for scheduled runs. For "right now" runs the
			 // values from an earlier request stay in the session.
			 lcmSessionData.startDate = sInfo.getBeginDate();
			 lcmSessionData.endDate = sInfo.getEndDate();
		  // Schedule types without a case here, such as 3, leave recurrenceMessage empty.
		  switch(sInfo.getType()) {
		  case 0: 
			  recurrenceMessage ="Object runs once.";
		  break;
		  case 1:
			  // The day count in this text is always 0; only hours and minutes come from the
			  // schedule.
			  recurrenceMessage ="Object runs every 0 days, "+ sInfo.getIntervalHours() +" hours and " +sInfo.getIntervalMinutes()+ " minutes.";
		  break;
		  case 2:
			  recurrenceMessage ="Object runs every " +sInfo.getIntervalDays() +" days.";
		  break;
		  case 8:{ // calendar run days
			  String days="";
			  ICalendarRunDays calRunDays = sInfo.getCalendarRunDays();
			  // With no run days the message stays empty.
			  if(calRunDays.size()>0) {
				  ICalendarDay firstCalDay =(ICalendarDay)calRunDays.get(0);
				  // Week number -1 marks a weekly schedule that lists every run day. Any other
				  // value is read as a monthly "nth weekday" rule, and only the first entry is
				  // used.
				  if( firstCalDay.getWeekNumber()== -1) {
					  for(int i=0;i<calRunDays.size();i++) {				
						  ICalendarDay calDay =(ICalendarDay)calRunDays.get(i);
						  int dayNum = calDay.getDayOfWeek();
						  // Day numbers of 0 or less are skipped. For run days 2 and 4 the list
						  // reads "getDay(2), getDay(4)", joined with ", ".
						  if(dayNum >0) {
							  if(days.equalsIgnoreCase(""))
								  days=getDay(dayNum);
							  else
								  days =days+", " +getDay(dayNum);
						  }
					  }
					  recurrenceMessage ="Object will run every week on the following days: "+days +".";
				  }
				  else {
					  recurrenceMessage ="Object runs every month on the " + getDay(firstCalDay.getDayOfWeek()) + " of week "+firstCalDay.getWeekNumber() + "."; 
				  }
			  }
		  }
		  break;
		  case 4:
			  recurrenceMessage ="Object runs every " +sInfo.getIntervalMonths() + " months.";
		  break;
		  case 5:
			  recurrenceMessage ="Object runs on day " +sInfo.getIntervalNthDay() + " of each month.";
		  break;
		  case 6:
			  recurrenceMessage ="Object runs on the 1st Monday of each month.";
		  break;
		  case 7:
			  recurrenceMessage ="Object runs on the last day of the month.";
		  break;

		  }
		 }
		 lcmSessionData.recurrenceMessage = recurrenceMessage;
		 session.setAttribute("lcmSessionData", lcmSessionData);
		
		
	}
	
}
