/*
 * Routes Struts action paths for version management of CMS resources to private handlers that work
 * through an IVMSService, which is kept with the LCM engine and CMS connections in the
 * LCMSessionData session attribute named lcmSessionData. The logon handlers build or refresh that
 * object. The add, check-in, test and CAF handlers rebuild it through initializeVMSServer when it
 * is missing, while the other handlers assume it already exists. Resource actions share one
 * pattern: expand selected folders with addChildrenCuids, classify each CUID by its workspace and
 * repository versions and its first file-log lock entry, audit the rejected ones, call the service
 * once with the accepted comma list, and answer with a JSON array whose vmsErrorPage is empty on
 * success. History handlers save the chosen CUID and parent in the session so that later revision,
 * export and refresh requests act on the same resource.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.PVLFormatUtils;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.swd.appcontext.RequestInfo;
import com.torvevia.vms.FileLogEntry;
import com.torvevia.vms.IVMS;
import com.torvevia.vms.IVMSService;
import com.torvevia.vms.VMSErrorMessageSplitter;
import com.torvevia.vms.VMSException;
import com.torvevia.vms.VMSObjectStatus;
import com.torvevia.vms.VMSUtilities;
import com.torvevia.vms.VmsAppRight;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.torvevia.webutil.clientaction.UserPreference;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, and every handler takes its state from the session attribute, which is
 * why one shared instance can serve all requests.
 */
public class VMSActionHelper implements ILCMActionHelper
{	
	/**
	 * Created once when the class loads and handed out by getInstance.
	 */
	private static ILCMActionHelper vmsActionHelper = new VMSActionHelper();

	public static ILCMActionHelper getInstance()
	{
		return vmsActionHelper;
	}
	
	/**
	 * Picks the handler by comparing the mapping path case-insensitively against each literal and
	 * returns the Struts forward name; null or "" means the handler has already written the
	 * response itself. Checked VMSException and IOException from handlers come out as LCMException
	 * carrying only the message text. UnsupportedEncodingException and ParseException are dropped,
	 * and so is VMSException on the unlock and button-status paths. Paths with no match, and
	 * branches without their own return, reach the final return null.
	 */
	public String performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws LCMException
	{

		// Logon for the enterprise session already attached to the request. On failure the message
		// goes into the session and the login-failure forward is returned, so the home page is
		// marked only after a successful logon.
		if (mapping.getPath().equalsIgnoreCase("/logontocms"))
		{
			try
			{
				logonToCMSForVMS(request);
			}
			catch (LCMException e)
			{
				setErrorMessage(request.getSession(), e, e.errorMessage);
				return "loginFail";
			}
			showVersionManagementHome(request);
			return "homePageForward";

		} 
		else if (mapping.getPath().equalsIgnoreCase("/logontonewvms"))
		{
			try
			{
				// Resets the history and message fields on the existing session data, then logs on
				// with credentials from the request. logonToCMS reuses that same object and its
				// LCM engine, so an earlier logon must have stored it.
				clearLcmSessionDataForVMS(request);
				request.getSession();
				logonToCMS(request);
			}
			catch (LCMException e)
			{
				setErrorMessage(request.getSession(), e, e.errorMessage);
				return "loginFail";
			}
			showVersionManagementHome(request);
			return "homePageForward";

		} else if (mapping.getPath().equalsIgnoreCase("/refreshFileHistory"))
		{
			try
			{
				// Rebuilds the history list from the CUID and parent saved by the last history
				// request, then forwards to the history page.
				refreshFileHistoryPage(request,response);
				return "openFileHistory";
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}

		} else if (mapping.getPath().equalsIgnoreCase("/getCommentsPage"))
		{
			// Forward only; no session or service work happens for this path.
			return "commentsPageForward";

		}else if ("/addResourceToVms".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// The plain and CAF add paths run the same handler, which writes its JSON reply
				// itself; hence the null forward.
				addResourceToVms(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			
			return null;
		} 
		else if ("/addResourceToVmsCAF".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				addResourceToVms(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			
			return null;
		} 
		else if ("/checkinResourceToVms".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// Like the add paths, both check-in paths share one handler and return null after
				// it has replied.
				checkinResources(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			
			return null;
		} 
		else if ("/TestVMS".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// After the handler writes its JSON this branch has no return, so control reaches
				// the final return null.
				TestVMS(request,response);
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
		}
		else if ("/checkinResourceToVmsCAF".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				checkinResources(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			
			return null;
		} 
		else if ("/getLatestRevisionFromVms".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// The empty forward name goes back because the JSON reply has already been
				// written.
				getLatestRevision(request,response);
				return "";
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
		} 
		else if ("/getLatestRevisionFromVmsCAF".equalsIgnoreCase(mapping.getPath()))
		{
			String forward = "";
			try
			{
				// The third argument is the string that the handler reads as its copy flag; the
				// CreateCopyCAF path passes "true" to the same code.
				forward = getLatestRevisionCAF(request,response,"false");
				return forward;
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
		}
		else if ("/CreateCopyCAF".equalsIgnoreCase(mapping.getPath()))
		{
			String forward = "";
			try
			{
				forward = getLatestRevisionCAF(request,response,"true");
				return forward;
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
		}
		else if ("/getRevisionFromVms".equalsIgnoreCase(mapping.getPath()))
		{
				// getRevision declares only LCMException, so nothing needs wrapping here.
				getRevision(request,response);
				return null;
			
		} 
		else if ("/getRevisionFromVmsCAF".equalsIgnoreCase(mapping.getPath()))
		{		
				// getRevisionCAF writes no response; this branch falls through to the final return
				// null.
				getRevisionCAF(request,response);
		} 
		else if ("/exportRevisionFromVms".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// An IOException while writing the exported file becomes LCMException.
				exportRevisionFromVMS(request,response);
			}
			catch (IOException e)
			{			
				throw new LCMException(e.getMessage());
			}
		}

		else if ("/getFileHistoryFromVms".equalsIgnoreCase(mapping.getPath()))
		{
			String forward = "";
			try
			{
				// Returns the history forward. After an UnsupportedEncodingException the forward
				// stays "", because the catch leaves it untouched.
				forward = getFileHistory(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			return forward;
		} 
		else if ("/getFileHistoryFromVmsCAF".equalsIgnoreCase(mapping.getPath()))
		{
			String forward = "";
			try
			{
				forward = getFileHistoryCAF(request,response);			
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch(UnsupportedEncodingException e)
			{

			}
			return forward;
		} 
		else if ("/lockResource".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				lockResource(request,response);
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}
			catch (UnsupportedEncodingException e)
			{
			
			}			
			return null;
		} 
		else if ("/unlockResource".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
			   // A VMSException from unlockResource is dropped and the path still returns null, so
			   // the client sees only what the handler wrote before failing, if anything.
			   unlockResource(request,response);
			}
			catch (VMSException e)
			{			
				
			}			
			return null;
		} 
		else if ("/deleteResource".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				deleteResource(request,response);
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}	
			catch (UnsupportedEncodingException e)
			{
			
			}		

			return null;
		} 
		else if ("/setButtonStatus".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// A VMSException from setButtonStatus is dropped, so a failure before the writer
				// is reached leaves the reply body empty.
				setButtonStatus(request,response);
			}
			catch (VMSException e)
			{			
			}	
		}
		else if ("/setFileHistoryButtonStatus".equalsIgnoreCase(mapping.getPath()))
		{
			// The three button-status variants here throw LCMException directly and need no
			// wrapping.
			setHistoryButtonStatus(request,response);			
		}
		else if ("/setlockButtonStatus".equalsIgnoreCase(mapping.getPath()))
		{
			setLockButtonStatus(request,response);			
		}
		else if ("/setUnlockButtonStatus".equalsIgnoreCase(mapping.getPath()))
		{
			setUnlockButtonStatus(request,response);			
		}		
		else if ("/showDeletedCMSResources".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				try
				{
					// ParseException from the deleted-resources handler is dropped, so the
					// deleted-resources forward is still returned; only VMSException becomes
					// LCMException.
					showDeletedResourcesInCMS(request,response);
				}
				catch(ParseException parse)
				{
					
				}
				return "showDeletedResources";
			}
			catch (VMSException e)
			{			
				throw new LCMException(e.getMessage());
			}			
			
		} 
		

		// Reached by unmatched paths and by branches that do not return on their own.
		return null;
	}

	/**
	 * Clears the VMS-specific fields of the session data in place and leaves the engine, CMS
	 * connections and service intact. The attribute must already hold LCMSessionData, or the first
	 * assignment throws NullPointerException.
	 */
	private void clearLcmSessionDataForVMS(HttpServletRequest request) throws LCMException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession.getAttribute("lcmSessionData");
		
		lcmSessionData.invalidResources = null;
		lcmSessionData.vmsMessage = null;	
		lcmSessionData.vmsFileHistory = null;
		lcmSessionData.resourceCUIDForVMSHistory = null;
		lcmSessionData.parentCUIDForVMSHistory = null;
		lcmSessionData.vmsDeletedObjectsList = null;
		lcmSessionData.VMSFileName = null;
	}
	
	/**
	 * Replies with seven "true"/"false" string flags, one per version action, for a single CUID.
	 * They come from the object's workspace and repository versions, its CMS kind and the first
	 * file-log entry of the service status, combined by the ordered rules below.
	 */
	private void setButtonStatus(HttpServletRequest request, HttpServletResponse response) throws VMSException
	{
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		HttpSession httpSession = request.getSession();
	
		// Fetching LCM and CMS Details
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;		
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;		
		
		//Checking if Selected Resource Is Valid for Different Version Operations
		try {
			// The returned manager is not used. The call matters for its LCMException, which
			// becomes VMSException before any flag is computed.
			lcmEngine.getVMSManager();
		}
		 catch (LCMException e) {
			 throw new VMSException(e.getMessage());
		}
		String cuid=request.getParameter("cuid");
		// Every flag starts as "false" except copy, which starts allowed and is withdrawn below by
		// kind or by lock.
		String isFileValidForAdd = "false";
		String isFileKindValidForCopy = "true";
		String isFileValidForCheckInAndgetLatest = "false";
		String isFileValidForCheckIn = "false";
		String isFileValidForGetLatest = "false";		
		String isFileValidForLock = "false";
		String isFileValidForUnlock = "false";
		boolean isFileLocked = false;
		// -1 means not read yet. A VMSException from the status lookup sets both versions to 0,
		// which the rules below read as an object that was never added.
		int workspaceVersion = -1;
		int repositoryVersion = -1;
		
		try
		{
			VMSObjectStatus objectStatus = lcmSessionData.vms_service.getObjectData(cuid);
			workspaceVersion = objectStatus.getWorkspaceVersion();
			repositoryVersion = objectStatus.getRepositoryVersion();			
			// The versions are read before the kind lookup, so an SDKException here keeps them but
			// skips the kind and lock checks.
			IInfoObject infoObject =sourceCMS.getInfoObjectByCUID(cuid);
		    String kind = infoObject.getKind();
		    // Users, user groups, profiles, custom roles and data connections are never offered
		    // for copy; the kind is compared case-insensitively.
		    if (kind.equalsIgnoreCase("User") || kind.equalsIgnoreCase("UserGroup") || kind.equalsIgnoreCase("Profile") ||
		    		kind.equalsIgnoreCase("CustomRole") || kind.equalsIgnoreCase("MetaData.DataConnection")) {
		    	isFileKindValidForCopy = "false";
		    }
		     FileLogEntry[] lockedList = objectStatus.getFileLog();
		     // Only the first file-log entry is consulted: an empty CMS name means no lock, and
		     // anything else marks the object locked.
		     FileLogEntry LockLog = lockedList[0]; 
		     String cmsName = LockLog.getCmsName();
		     boolean iscmsNameEmpty = cmsName.equalsIgnoreCase("");
		     if(!iscmsNameEmpty)
		     {
		    	 isFileLocked = true;
		    	 isFileValidForLock = "false";		    	
		    	 // Unlock is offered only when the lock names the same CMS and the same user as
		    	 // the source CMS connection, with both compared case-insensitively.
		    	 if(LockLog.getCmsName().equalsIgnoreCase(sourceCMS.getName()) &&
			    		  LockLog.getUserName().equalsIgnoreCase(sourceCMS.getUserName()))
			      {
		    	 isFileValidForUnlock = "true";
		    	  }
		    	  else
		    	  {
		    	  isFileValidForUnlock = "false";	   
		    	  }
		     } 
		     else
		     {
		    	 isFileValidForUnlock = "false";
		     }
		}
		    catch (VMSException e2)
		    {
		    	workspaceVersion = 0;
				repositoryVersion = 0;		    	
			}
		    catch(SDKException e1) 
		    {	
		    	// An SDKException from the info-object lookup keeps copy allowed, and the version
		    	// rules below still run.
		    	isFileKindValidForCopy = "true";		    	
			}		 
		
			 // Worked cases: workspace 2 with repository 3 gives check-in, get-latest,
			 // check-in-and-get-latest and lock. Workspace 0 with repository 0 gives add only.
			 // Workspace 0 with repository 1 gives get-latest and lock. Workspace 1 with
			 // repository 0 gives check-in only.
			 if(workspaceVersion > 0 &&  repositoryVersion >= 1)
			 {
				 isFileValidForCheckInAndgetLatest = "true";
			 }
			 if(workspaceVersion == 0 && repositoryVersion == 0)
			 {
				 isFileValidForAdd = "true";
			 }			 
			 if(workspaceVersion == 0 && repositoryVersion > 0)
			 {
				 isFileValidForCheckInAndgetLatest = "false";
				 isFileValidForGetLatest = "true";
			 }
			 // Get-latest depends only on a repository version existing, and check-in only on a
			 // workspace version existing.
			 if(repositoryVersion > 0)
			 {
				 isFileValidForGetLatest = "true";
			 }
			 if(workspaceVersion > 0)
			 {
				 isFileValidForCheckIn = "true";
			 }
			 // A lock held by anyone, including the current user, withdraws copy, add, both
			 // check-ins and get-latest. The unlock flag computed above is left as it is.
			 if(isFileLocked)
			 {				 
				 isFileKindValidForCopy = "false";
				 isFileValidForAdd = "false";
				 isFileValidForCheckInAndgetLatest = "false";
				 isFileValidForCheckIn = "false";
				 isFileValidForGetLatest = "false";				
			 } 
			 // Lock is therefore offered exactly when the object has a repository version and
			 // nobody holds a lock.
			 if(isFileValidForGetLatest.equalsIgnoreCase("true") && !isFileLocked)
			 {
				 isFileValidForLock = "true";
			 }
			 
			 
			
		try {
			object1.put("isFileKindValidForCopy", isFileKindValidForCopy);
			object1.put("isFileValidForAdd", isFileValidForAdd);
			object1.put("isFileValidForCheckIn", isFileValidForCheckIn);
			object1.put("isFileValidForGetLatest", isFileValidForGetLatest);		
			object1.put("isFileValidForCheckInAndgetLatest", isFileValidForCheckInAndgetLatest);

			object1.put("isFileValidForLock", isFileValidForLock);
			object1.put("isFileValidForUnlock", isFileValidForUnlock);
			
		} catch (JSONException e1) {
			throw new VMSException(e1.getMessage());
		} 
		// The reply is a JSON array holding the single object of flags.
		jArray1.put(object1);
		response.setStatus(200);

		// Every JSON reply in this class uses this content type with status 200, and closes the
		// writer after one println.
		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
	}
	
	/**
	 * Replies with isFileHistoryEmpty, which is "false" only when the service returned at least
	 * one history entry. Any exception counts as empty, so the client never sees an error from the
	 * lookup itself.
	 */
	private void setHistoryButtonStatus(HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		
		String cuid=request.getParameter("cuid");
		String isFileHistoryEmpty = "true";	
		
		FileLogEntry[] fileHistory = null;			
		Vector fileHistoryVector = new Vector();
		   
		try{         	
			fileHistory = lcmSessionData.vms_service.getRevisionHistory(cuid);
			if (fileHistory != null){
            	for (int i = 0; i < fileHistory.length; i++) {
            		fileHistoryVector.add(fileHistory[i]);
            	}	
            } 
		} catch (Exception e2) {
			isFileHistoryEmpty = "true";
		} 
		
		// A null history array and an empty one both leave the vector empty.
		if(fileHistoryVector == null || fileHistoryVector.isEmpty())
		{
			isFileHistoryEmpty = "true";
		}
		else
		{
			isFileHistoryEmpty = "false";
		}
		try {
			object1.put("isFileHistoryEmpty",isFileHistoryEmpty);			
		} catch (JSONException e1) {
			throw new LCMException(e1.getMessage());
		} 
		jArray1.put(object1);
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new LCMException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
	}	
	/**
	 * Replies with isFileValidForLock, which is "true" only when the first lock entry has both an
	 * empty CMS name and an empty user name. If isLocked throws VMSException, the trace is printed
	 * and the flag is sent as "", which is neither "true" nor "false".
	 */
	private void setLockButtonStatus(HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		HttpSession httpSession = request.getSession();
		
		// Fetching LCM and CMS Details
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
					
		String cuid=request.getParameter("cuid");
		String isFileValidForLock = "";
		//Checking if Selected Resource Is Valid for Different Version Operations
		
		try
		{
			 FileLogEntry[] lockedList = lcmSessionData.vms_service.isLocked(cuid);
		     FileLogEntry LockLog = lockedList[0]; 
		     if(LockLog.getCmsName().equalsIgnoreCase("") && LockLog.getUserName().equalsIgnoreCase(""))
		     {
		    	 isFileValidForLock = "true";

		     }
		     else
		     {
		    	 isFileValidForLock = "false";

		     } 
		}
		catch (VMSException e2)
		{
		  e2.printStackTrace();
		}			
		
			 
			 
		try {
			object1.put("isFileValidForLock", isFileValidForLock);
						
		} catch (JSONException e1) {
			throw new LCMException(e1.getMessage());
		} 
		jArray1.put(object1);
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new LCMException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
	}
	/**
	 * Replies with setUnlock, which is "true" only when the first lock entry names the CMS and
	 * user of the LCM repository connection. setButtonStatus compares against the source CMS, but
	 * the owner test here uses lcmEngine.getLCMRepo(). A VMSException leaves the flag as "".
	 */
	private void setUnlockButtonStatus(HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		HttpSession httpSession = request.getSession();
			// Fetching LCM and CMS Details
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;		
		String cuid=request.getParameter("cuid");
		String setUnlock = "";
		CMSLocal lcmCMS = lcmEngine.getLCMRepo();
		//Checking if Selected Resource Is Valid for Different Version Operations
		
		try
		{
			 FileLogEntry[] lockDetails = lcmSessionData.vms_service.isLocked(cuid);
		     FileLogEntry LockLog = lockDetails[0]; 
		     if(LockLog.getCmsName().equalsIgnoreCase("") && LockLog.getUserName().equalsIgnoreCase(""))
		     {
		    	 setUnlock = "false";

		     }
		     else if(LockLog.getCmsName().equalsIgnoreCase(lcmCMS.getName()) &&
		    		  LockLog.getUserName().equalsIgnoreCase(lcmCMS.getUserName()))
		     {
		    	 setUnlock = "true";
		     }
		     else
		     {
		    	 setUnlock = "false";	   
		     } 
		}
		catch(VMSException e2)
		{
		  e2.printStackTrace();
		}		
		 
		try {
			object1.put("setUnlock", setUnlock);
						
		} catch (JSONException e1) {
			throw new LCMException(e1.getMessage());
		} 
		jArray1.put(object1);
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new LCMException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
	}

	/**
	 * Marks the VMS home page in the existing session data. The attribute must already be set,
	 * which the logon handlers do before this is called.
	 */
	private void showVersionManagementHome(HttpServletRequest request)
	{

		HttpSession httpSession = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");

		lcmSessionData.pageName = "VMS";

	}
	/**
	 * Builds new session data from the enterprise session already attached to the request, for
	 * handlers that find no session data, or no service or source CMS. It resolves the LCM engine
	 * and repository, binds an IVMSService to the caller's default logon token, stores the object
	 * under lcmSessionData and returns it. Unlike logonToCMSForVMS, it sets no rights, locale,
	 * page size or display name.
	 */
	private LCMSessionData initializeVMSServer(HttpServletRequest request) throws LCMException {
		
		HttpSession httpSession = request.getSession();
		ILCM lcmEngine = null;
		IEnterpriseSession enterpriseSession = null;
		LCMSessionData lcmSessionData = new LCMSessionData();		
		CMSLocal lcmCMS = null;
		CMSLocal converstedCMS = null;
		String enterpriseSessionType = null;
		try {
			enterpriseSession = ActionHelper.getEnterpriseSession(request);
			converstedCMS = new CMSLocal(enterpriseSession);
		} catch (SDKException e) {
			if (lcmSessionData != null) {				
				lcmSessionData.errorMessage = e.getLocalizedMessage();
				lcmSessionData.pageName = null;
				// The partly filled object is stored before throwing, so the failure message is
				// available to whoever reads the session next.
				httpSession.setAttribute("lcmSessionData", lcmSessionData);
			}
			throw new LCMException("LoginFailed", e);
		}
		
		try {
			lcmEngine = converstedCMS.getLCMAppObject();
			lcmCMS = lcmEngine.getLCMRepo();	
			enterpriseSessionType = enterpriseSession.getUserInfo()
			.getAuthenMethod();

		} catch (SDKException e) {
			e.printStackTrace();
		}
		
		lcmSessionData.enterpriseSessionType = enterpriseSessionType;
		
		lcmSessionData.lcmCMS = lcmCMS;
		lcmSessionData.lcmEngine = lcmEngine;
		
		// Later service lookups use the LCM repository's session rather than the request's
		// session.
		lcmSessionData.enterpriseSession = lcmCMS.getSession();
		
		
	
		IVMSService vms_service = null;
		CMSLocal conversCMS = null;
		try {
			conversCMS = new CMSLocal(lcmSessionData.enterpriseSession);
			String logonToken  = enterpriseSession.getLogonTokenMgr().getDefaultToken();
			// getDomainServer is asked for the server registered under that name. When it returns
			// null, the fallback asks the request's own enterprise session for the service by name
			// alone.
			String vmsServerName = conversCMS.getDomainServer("LCMServiceOCCA2");
			if(vmsServerName != null) {
				vms_service = (IVMSService)lcmSessionData.enterpriseSession.getService(vmsServerName,"LCMServiceOCA");
			} else {
				
				vms_service = (IVMSService)enterpriseSession.getService("LCMServiceOCA");
			}			
			// Binds the service to the caller's default logon token; every later service call in
			// this class goes through this bound instance.
			vms_service.setVMSSession(logonToken);
			
		}  catch (Exception e) {
						
			lcmSessionData.vmsMessage = null;
			// Any failure in lookup or binding stores the message plus a retry hint as vmsMessage
			// and surfaces as LoginFailed.
			lcmSessionData.vmsMessage = e.getMessage()+" Please try again";
			lcmSessionData.pageName = null;
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}
		
		lcmSessionData.vms_service = vms_service;		
		// sourceCMS wraps the request's own session. Handlers use it for info-object lookups,
		// folder expansion, auditing and lock-owner checks.
		lcmSessionData.sourceCMS = converstedCMS;	
		
		httpSession.setAttribute("lcmSessionData", lcmSessionData);		
		
		return lcmSessionData;
	}
	
	/**
	 * Logs on for the enterprise session already attached to the request. It replaces the session
	 * data with a new object holding the engine, the repository connection, granted LCM and VMS
	 * rights, the user, locale, page size, the bound VMS service and the admin-system display
	 * name. Failures store a message in that new object and throw LoginFailed. Success returns the
	 * home forward, which performAction does not use.
	 */
	private String logonToCMSForVMS(HttpServletRequest request) throws LCMException {

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");		

		IEnterpriseSession enterpriseSession = null;
		ILCM lcmEngine = null;
		CMSLocal lcmCMS = null;
		CMSLocal converstedCMS = null;
		// The value read above is discarded: existing session data is always replaced, not
		// updated.
		lcmSessionData = new LCMSessionData();
		String enterpriseSessionType = null;
		LCMLogger.log(2,
				"************************************************************");
		LCMLogger.log(2, "   \t      LOGIN TO VMS \t   ");
		LCMLogger.log(2,
				"************************************************************");
		try {
					enterpriseSession = ActionHelper.getEnterpriseSession(request);
					converstedCMS = new CMSLocal(enterpriseSession);

		} catch (SDKException e) {
			if (lcmSessionData != null) {	
				
				lcmSessionData.errorMessage = e.getLocalizedMessage();
				lcmSessionData.pageName = null;
				httpSession.setAttribute("lcmSessionData", lcmSessionData);
			}
			
			throw new LCMException("LoginFailed", e);
		}

		String cmsName = enterpriseSession.getCMSName();

		// The user preference is parsed with Integer.parseInt when it is stored below, so it must
		// be numeric.
		String maxObjectsPerPage = UserPreference.getUserPrefParameters(request)
		.getMax_Page_Objects_Ure();

		
    	RequestInfo ri = RequestInfo.getInstance();
    		   		
		Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();
		TimeZone tz = ActionHelper.getTimeZone(enterpriseSession);

		Locale locale = ri.getCafAppWebSessionContext().getProductLocale();

		request.setAttribute("loginSystemName", cmsName);
		try {
			lcmEngine = converstedCMS.getLCMAppObject();
			IVMS vmsAppObject = converstedCMS.getVMSAppObject();
			lcmCMS = lcmEngine.getLCMRepo();
			// The locale, viewing locale and time zone are passed to the static LocMessages and
			// LCMException setters before the rights lookups.
			LocMessages.setLocale(locale);
			LocMessages.setLocalePVL(pvl);
			LocMessages.setTimeZone(tz);
			LCMException.setLocaleException(locale);
			// Rights are read for the LCM app object and for the VMS app object of the same CMS
			// connection.
			LcmAppRight lcmAppRight  = lcmCMS.getGrantedRights(lcmEngine);
			VmsAppRight vmsAppRight  = lcmCMS.getVMSGrantedRights(vmsAppObject);
			
			enterpriseSessionType = enterpriseSession.getUserInfo()
					.getAuthenMethod();
			
			// Rights are stored only when non-null; otherwise the new object keeps its defaults.
			if(lcmAppRight != null)
			{				
			lcmSessionData.lcmAppRight = lcmAppRight;	
			}
			if(vmsAppRight != null)
			{
				lcmSessionData.vmsAppRight = vmsAppRight;
			}

		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();		
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		} catch (IllegalStateException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();		
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}
		lcmSessionData.enterpriseSessionType = enterpriseSessionType;
		lcmSessionData.lcmCMS = lcmCMS;
		lcmSessionData.enterpriseSession = lcmCMS.getSession();
		lcmSessionData.userName = lcmCMS.getUserName();
		lcmSessionData.lcmEngine = lcmEngine;
		lcmSessionData.loginCMSName = cmsName;
		lcmSessionData.pageSize = Integer.parseInt(maxObjectsPerPage);
		lcmSessionData.setLocalePL(locale);
		LCMLogger.log(2, "############ Logged in to the cms :"
				+ cmsName);
		ILCM lcm = lcmSessionData.lcmEngine;
		TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();
		String cmsNameWithPortNumber = cmsName;
		// The admin-system key is built from the first two tokens of the CMS name and is used to
		// find the registered display name.
		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
		
		
		IVMSService vms_service = null;
		CMSLocal conversCMS = null;
		try {
			conversCMS = new CMSLocal(lcmSessionData.enterpriseSession);
			String logonToken  = enterpriseSession.getLogonTokenMgr().getDefaultToken();
			String vmsServerName = conversCMS.getDomainServer("LCMServiceOCCA2");
			if(vmsServerName != null) {
				vms_service = (IVMSService)lcmSessionData.enterpriseSession.getService(vmsServerName,"LCMServiceOCA");
			} else {
				
				vms_service = (IVMSService)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");
			}			
			vms_service.setVMSSession(logonToken);
			
		}  catch (Exception e) {
						
			lcmSessionData.vmsMessage = null;
			lcmSessionData.vmsMessage = e.getMessage()+" Please try again";
			lcmSessionData.pageName = null;
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}
		

			
		// A CMS that is not yet known as an admin system is registered. The port is the second
		// name token, or the literal 6400 when there is none; the third argument is host:port and
		// the description is "Not Defined". cmsName is shortened to the host token in the process.
		if (adminSystems != null && !adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);
			String portNumberString = "6400";
			if (tokens != null && tokens.length > 1) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}
			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcm.getAdminManager()
			.createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcm.getAdminManager().addASystem(newSystem);
		}
		String displayName = cmsName;
		// The display name comes from the registered system only when the map read earlier holds
		// the key. Otherwise the CMS name, possibly shortened above, is used.
		if (adminSystems != null && adminSystems.containsKey(cmsNameWithPortNumber)) {
			IAdminSystem adSystem = (IAdminSystem) adminSystems
			.get(cmsNameWithPortNumber);
			displayName = adSystem.getDisplayName();
		}
		lcmSessionData.vmsSystemName = displayName;    
		lcmSessionData.vms_service = vms_service;
		lcmSessionData.pageName = "VMS";	
		lcmSessionData.sourceCMS = converstedCMS;
		// Called on the new source connection; its return value is not used here.
		lcmSessionData.getKindFilter(converstedCMS);
		
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
		return "homePageForward";
		 
	}
	/**
	 * Logs on with the user name, password, authentication type and CMS name from the request,
	 * reusing the existing session data. The old source connection is logged off, the data is
	 * invalidated and its filters cleared, and then the new session's VMS rights and service are
	 * stored. The LCM engine and repository session from the earlier logon stay in place and are
	 * used for the rights and service lookups, so only the source CMS changes.
	 */
	private String logonToCMS(HttpServletRequest request) throws LCMException {
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");

		// The previous source connection is logged off before any input is validated, so even a
		// rejected form ends it.
		if (lcmSessionData.sourceCMS != null
				&& lcmSessionData.sourceCMS.isLoggedIn()) {
			((CMSLocal) lcmSessionData.sourceCMS).logoff();
		}
		IEnterpriseSession enterpriseSession = null;
		CMSLocal converstedCMS = null;
		CMSLocal lcmCMS = null;
		lcmSessionData.invalidateLCMSessionData();
		lcmSessionData.clearFilterList();

		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");

		// Checks run in this order: user name present, CMS name present, then content checks on
		// the CMS name and the user name. Each failure is an LCMException with a message key.
		if (userName == null || userName.equalsIgnoreCase("")) {
			throw new LCMException("UserNameRequired", true);
		} else if (cmsName == null || cmsName.equalsIgnoreCase("")) {
			throw new LCMException("CMSRequired", true);
		}

		if (!LCMUtilities.isInputValid(cmsName)) {
			throw new LCMException("invalidinput", true);
		}
		if (!LCMUtilities.isNameValid(userName)) {
			throw new LCMException("invalidinput", true);
		}

		// authType must be present, since it is compared without a null check. For secSAPR3 the
		// user name gains a system and client prefix: system "S1", client "100" and user "u1" give
		// "S1~100/u1".
		if (authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			userName = systemID + "~" + clientID + "/" + userName;
		}
		
		ILCM lcm = lcmSessionData.lcmEngine;
		// Admin systems are read before authentication, from the engine of the earlier logon.
		TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();

			enterpriseSession = VMSUtilities.loginToCMSForVMS(cmsName, userName, password, authType);
				LCMLogger.log(2,
				"************************************************************");
		LCMLogger.log(2, "   \t      LOGIN TO VMS \t   ");
		LCMLogger.log(2,
				"************************************************************");
		LCMLogger.log(2, "############ Logged in to the cms :"
				+ cmsName);
		String cmsNameWithPortNumber = cmsName;
		
		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
		// Same key construction as in logonToCMSForVMS; tokens[1] must exist for the key to be
		// built.
		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
		try {
			converstedCMS = new CMSLocal(enterpriseSession);
			lcmCMS = new CMSLocal(lcmSessionData.enterpriseSession);
			// VMS rights for the new CMS's VMS app object are read through the repository
			// connection, not through the new one.
			IVMS vmsAppObject = converstedCMS.getVMSAppObject();
			VmsAppRight vmsAppRight  = lcmCMS.getVMSGrantedRights(vmsAppObject);
			if(vmsAppRight != null)
			{
				lcmSessionData.vmsAppRight = vmsAppRight;
			}
						
		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			lcmSessionData.pageName = null;
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		} catch (IllegalStateException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			lcmSessionData.pageName = null;
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		
		IVMSService vms_service = null;
				try {
			// The service is looked up through the repository session but bound to the logon token
			// of the newly logged-on session.
			String logonToken  = enterpriseSession.getLogonTokenMgr().getDefaultToken();
			String vmsServerName = lcmCMS.getDomainServer("LCMServiceOCCA2");
			if(vmsServerName != null) {
				vms_service = (IVMSService)lcmSessionData.enterpriseSession.getService(vmsServerName,"LCMServiceOCA");
			} else {
				
				vms_service = (IVMSService)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");
			}			
			vms_service.setVMSSession(logonToken);
			
		}  catch (Exception e) {
						
			lcmSessionData.vmsMessage = null;
			lcmSessionData.vmsMessage = e.getMessage()+" Please try again";
			lcmSessionData.pageName = null;
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}
	
		// Registers an unknown CMS as an admin system exactly as logonToCMSForVMS does.
		if (adminSystems != null && !adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);
			String portNumberString = "6400";
			if (tokens != null && tokens.length > 1) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}

			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcm.getAdminManager()
			.createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcm.getAdminManager().addASystem(newSystem);
		}
		String displayName = cmsName;
		if (adminSystems != null && adminSystems.containsKey(cmsNameWithPortNumber)) {
			IAdminSystem adSystem = (IAdminSystem) adminSystems
			.get(cmsNameWithPortNumber);
			displayName = adSystem.getDisplayName();
		}
		lcmSessionData.vmsSystemName = displayName;
		lcmSessionData.vms_service = vms_service;
		lcmSessionData.pageName = "VMS";
		
		// The new session becomes the source CMS that all resource handlers use.
		lcmSessionData.sourceCMS = converstedCMS;
		lcmSessionData.getKindFilter(converstedCMS);
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
		return "homePageForward";

	}
	/**
	 * Adds never-versioned resources to VMS. The selection is either one numeric object ID or CUID
	 * text, and folders expand to their non-folder descendants. A CUID qualifies only when both
	 * its workspace and repository versions are 0; rejected CUIDs are audited under event code
	 * 10902 and kept in the session. The accepted list goes to addResourceToVMS in one call, and
	 * the first failing status lookup ends the request with that error.
	 */
	private void addResourceToVms(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      ADD RESOURCES TO VMS \t   ");
		LCMLogger.log(2,"************************************************************");		

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
	
		// Missing session data, or data without a service or source CMS, is rebuilt from the
		// request's enterprise session, so this handler can run without a prior logon action.
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;	
		IAuditManager auditManager = lcmEngine.getAuditManager();
		String resourceList = "";
		boolean requestCUID = false;
		int tmpObjID = 0;		
		Vector invalidResources = new Vector();
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
		// Input validation runs before the null check further down.
		if (!LCMUtilities.isInputValid(resourceCUID))
		{
			throw new LCMException("invalidinput", true);
		}		
		// A purely numeric parameter, such as "12", is treated as an object ID and turned into its
		// CUID below. Any other text, including a comma list, fails parseInt and is used as CUID
		// text unchanged.
		try
		{
			tmpObjID = Integer.parseInt(resourceCUID);
		}
		catch(NumberFormatException e)
		{
			requestCUID = true;
		}		
		String checkInComment = request.getParameter("checkinComment");
		
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);	
		
		LCMLogger.log(2, "############ Selected Resource Properies :");
		LCMLogger.log(0, "############ checkInComment :" + checkInComment);
		LCMLogger.log(2, "############ checkInComment :" + checkInComment);
		
		//Fetching CMS details
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;		
					
		if(!requestCUID)
		{
			try
			{
				// If the ID lookup fails, the trace is printed and the numeric string goes on as
				// if it were a CUID.
				IInfoObject infoObject = sourceCMS.getInfoObjectByID(tmpObjID);
				resourceCUID = infoObject.getCUID();
			}
			catch(SDKException e)
			{
				e.printStackTrace();
			}
		}
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		String cuids;
		try
		{
			// Folders in the selection become their descendant CUIDs. An empty result happens only
			// when every selected item was an empty folder.
			cuids = addChildrenCuids(resourceCUID,sourceCMS);
			if(cuids.equalsIgnoreCase(""))
			{
				// The fixed text goes through the same splitter as service errors before it is
				// sent as vmsErrorPage.
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				// Every rejection path of this handler audits with event code 10902 and last
				// argument 1. Any audit failure is ignored, so the reply is still sent.
				auditManager.addEvent(10902, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException e) {
					throw new VMSException(e.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		catch(SDKException e)
		{
			// An SDKException from the expansion is sent as vmsErrorPage with its raw message,
			// without splitting.
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException ex) {
				throw new VMSException(ex.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			return;			
		}
		
		resourceCUID = cuids;
		// Example: "F,D2", where folder F holds D3 and D4, has become "D3,D4,D2" and is checked
		// entry by entry.
		String[] cuidList = resourceCUID.split(",");				
		
		for (int i = 0; i < cuidList.length; i++)
		{			
			try
			{
				VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
				
				// Both versions at 0 means the object has never been added. Accepted CUIDs are
				// joined with commas into resourceList.
				if(ObjectStatus.getWorkspaceVersion() == 0 && ObjectStatus.getRepositoryVersion() == 0)
				{
					if (resourceList.equalsIgnoreCase(""))				
						resourceList = cuidList[i];
					else
						resourceList = resourceList + "," + cuidList[i];	
				}
				else
				{
					try
					{
						// The CUID is recorded before auditing, so the rejected list is complete
						// even when the audit lookup throws.
						invalidResources.add(cuidList[i]);
					BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
					auditManager.addEvent(10902, cuidList[i], 0, 1);
					VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);					
					}
					catch(Exception exp)
					{
					}					
				}					
			}
			catch (Exception e)
			{
				// Any failure reading one object's status ends the whole request with that
				// object's error before anything is added.
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				auditManager.addEvent(10902, cuidList[i], 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);				
				}
				catch(Exception exp)
				{
				}	
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;
			}
			
		}
		// Rejections are reported, yet accepted CUIDs are still added below; the rejected list is
		// kept in the session.
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage","Failed to add some documents because they have been already added before.");
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				throw new VMSException(e.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			
			lcmSessionData.invalidResources = invalidResources;
		}
		// The test compares references. It is false while resourceList still refers to the initial
		// "" literal, that is, when no CUID was accepted.
		if(resourceList != "")
		{
			try {
					// A missing comment becomes "-" before the service call.
					if(checkInComment == null)
						checkInComment = "-";
					
					lcmSessionData.vms_service.addResourceToVMS(resourceList, checkInComment);
					
				 }
				catch (Exception e) 
				{
					// A service failure is split like other errors, written as vmsErrorPage, and
					// the handler returns.
					String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
					
					jArray1 = new JSONArray();
					object1 = new JSONObject();
					try {	
						object1.put("vmsErrorPage",svnErrorMessage);
						jArray1.put(object1);
						
						response.setStatus(200);
			
						response.setContentType("text/json;charset=UTF-8");
			
						PrintWriter out = response.getWriter();
						out.println(jArray1);
						out.close();
						return;

					}
					catch(Exception ex)
					{
						throw new VMSException(ex.getMessage());
					}
				
				} 
		}
		
		// Success reply: vmsErrorPage is the empty string.
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
		
		// Marks the VMS home page and removes the two explorer-related session attributes before
		// storing the session data again.
		lcmSessionData.pageName = "VMS";	
		
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
	}
	/**
	 * Runs the service's connection test and replies with its result string under TestVmsMessage.
	 * A JSON failure is only printed.
	 */
	private void TestVMS(HttpServletRequest request, HttpServletResponse response) throws LCMException, VMSException
	 
	{
		HttpSession httpSession = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// The result of testVMSConnection is sent as it is.
		String Forward = lcmSessionData.vms_service.testVMSConnection();
		try {
			object1.put("TestVmsMessage", Forward);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		jArray1.put(object1);
		response.setStatus(200);
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close();
		
	}
	
	
	/**
	 * Checks in resources that already have a workspace version. Selection parsing, lazy
	 * initialization and folder expansion follow addResourceToVms. A CUID qualifies only when its
	 * workspace version is non-zero and its first file-log entry has an empty CMS name, meaning it
	 * is not locked. Rejected CUIDs are audited under event code 10904.
	 */
	private void checkinResources(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      CHECK-IN RESOURCES TO VMS \t   ");
		LCMLogger.log(2,"************************************************************");		

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");		
		
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();		
		boolean requestCUID = false;
		int tmpObjID = 0;
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
		// Validation comes before the null check, as in addResourceToVms.
		if (!LCMUtilities.isInputValid(resourceCUID))
		{
			throw new LCMException("invalidinput", true);
		}
		try
		{
			// Numeric text is an object ID and any other text is CUIDs: "12" is an ID, "a,b" is
			// two CUIDs.
			tmpObjID = Integer.parseInt(resourceCUID);
		}
		catch(NumberFormatException e)
		{
			requestCUID = true;
		}
		String checkInComment = request.getParameter("checkinComment");
		
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);	
		
		//Fetching CMS details
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;		
		
				
		if(!requestCUID)
		{
			try
			{
				IInfoObject infoObject = sourceCMS.getInfoObjectByID(tmpObjID);
				resourceCUID = infoObject.getCUID();
			}
			catch(SDKException e)
			{
				e.printStackTrace();
			}
		}
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		String cuids;
		try
		{
			// Expansion comes before classification: each folder becomes its non-folder
			// descendants and empty folders disappear.
			cuids = addChildrenCuids(resourceCUID,sourceCMS);
			if(cuids.equalsIgnoreCase(""))
			{
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				// Rejections in this handler are audited under event code 10904, and audit
				// failures are ignored.
				auditManager.addEvent(10904, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException e) {
					throw new VMSException(e.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		catch(SDKException e)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException ex) {
				throw new VMSException(ex.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			return;			
		}
		
		resourceCUID = cuids;
		
		String[] cuidList = resourceCUID.split(",");				
		
		for (int i = 0; i < cuidList.length; i++)
		{		
		
			try
			{
				VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
				
				// Examples: workspace 2 with an empty lock CMS name qualifies. Workspace 2 locked
				// by anyone is rejected, and so is workspace 0.
				if(ObjectStatus.getWorkspaceVersion() != 0 )
				{					
					FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
					FileLogEntry LockLog = lockDetails[0]; 
					boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
					if(isCMSNameEmpty){
						
					if (resourceList.equalsIgnoreCase(""))				
						resourceList = cuidList[i];
					else
						resourceList = resourceList + "," + cuidList[i];	
					}
					else{
						try{
							// Recorded before auditing, so an audit failure cannot hide the
							// rejection.
							invalidResources.add(cuidList[i]);
	     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
	     				auditManager.addEvent(10904, cuidList[i], 0, 1);
	     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);					
	     				}
	     				catch(Exception exp){                              		     				      
	     				}						
					}				
						
				}				
				else
				{
					try
					{
						invalidResources.add(cuidList[i]);
						BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
						auditManager.addEvent(10904, cuidList[i], 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);					
					}
					catch(Exception exp)
					{
					}					
				}
			}
				
			catch (Exception e)
			{
				// Any status lookup failure ends the request with that CUID's split error, after
				// an attempt to audit it.
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				
				auditManager.addEvent(10904, cuidList[i], 0, 1);	
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				}
				catch(Exception exp)
				{
				}
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		// Rejections are reported, but accepted CUIDs are still checked in below.
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage","Failed to check in some documents because they may not have been added to VMS yet (or) have been locked. ");
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				throw new VMSException(e.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			
			lcmSessionData.invalidResources = invalidResources;
		}
		// Reference comparison as in addResourceToVms: false only while no CUID was accepted.
		if(resourceList != "")
		{
			LCMLogger.log(2, "############ Selected Resource Properies :");
			LCMLogger.log(0, "############ checkInComment :" + checkInComment);
			LCMLogger.log(2, "############ checkInComment :" + checkInComment);			
			
			try {
					
					// A missing comment becomes "-".
					if(checkInComment == null)
						checkInComment = "-";
						
					lcmSessionData.vms_service.checkInResourceToVMS(resourceList, checkInComment);

				 }
				catch (Exception e)
				{
					jArray1 = new JSONArray();
					object1 = new JSONObject();
					try {	
						object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
						jArray1.put(object1);
					}
					catch(Exception ex)
					{
						throw new VMSException(ex.getMessage());
					}

					response.setStatus(200);

					response.setContentType("text/json;charset=UTF-8");

					PrintWriter out = null;
					try {
						out = response.getWriter();
					} catch (IOException ex) {
						throw new VMSException(ex.getMessage());
						}
					out.println(jArray1);
					out.close(); 
					return;

				
				}
		}
		
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close();
		
		// The explorer-related session attributes are removed before the session data is stored.
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
	}
	

	/**
	 * Fetches the latest repository revision, or a copy when the createCopy parameter is "true".
	 * It does not initialize the session lazily, so a logon must have run. A CUID qualifies when
	 * its repository version is non-zero and its first file-log entry has an empty CMS name. The
	 * parent IDs sent to the service cover every expanded CUID, accepted or not, in expansion
	 * order.
	 */
	private void getLatestRevision(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();
		boolean isCreateCopy = false;
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
		// Unlike add and check-in, there is no content validation of resourceCUIDs and no handling
		// of numeric object IDs here.
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);	
		
		//Fetching CMS details
		CMSLocal  sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;		
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		String cuids;
		try
		{
			
			// Folder expansion: an empty result is reported as "Selected Folder is Empty" and
			// audited under event code 10903.
			cuids = addChildrenCuids(resourceCUID,sourceCMS);
			if(cuids.equalsIgnoreCase(""))
			{
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				auditManager.addEvent(10903, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				// Each audit in this handler adds detail code 103 with the value "0" after the
				// resource details.
				auditManager.addEventDetail(103, "0", 1);	
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException e) {
					throw new VMSException(e.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		catch(SDKException e)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException ex) {
				throw new VMSException(ex.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			return;			
		}
		
		
		resourceCUID = cuids;
		
		String[] cuidList = resourceCUID.split(",");
		String parentIDs = "";
		
		// Parent IDs are looked up for the expanded list, one per CUID, giving for example
		// "12,34". An SDKException becomes VMSException with its detail message.
		try {
			//		fetching the parent ID's of cuids
			parentIDs = getParentIDList(cuidList,sourceCMS);		
		} catch (SDKException e) {
			throw new VMSException(e.getDetailMessage()	);
		}
		
		request.getParameter("parentCUIDs");
		String createCopy = request.getParameter("createCopy");
		
		// createCopy is validated only when it is present and non-empty. Any value other than
		// "true", compared case-insensitively, means a plain get-latest.
		if(createCopy != null && !createCopy.equalsIgnoreCase("") && !LCMUtilities.isInputValid(createCopy))
		{
			throw new LCMException("invalidinput", true);
		}
		
		if (createCopy != null && createCopy.equalsIgnoreCase("true"))
		{
			isCreateCopy = true;
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET COPY OF LATEST VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		else
		{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET LATEST VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}

		for (int i = 0; i < cuidList.length; i++)
		{
			try
			{
				VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
				
				// A non-zero repository version means the object has been added at least once.
				if(ObjectStatus.getRepositoryVersion() != 0)
				{
					FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
					FileLogEntry LockLog = lockDetails[0]; 
					boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
					if(isCMSNameEmpty){
						
					if (resourceList.equalsIgnoreCase(""))				
						resourceList = cuidList[i];
					else
						resourceList = resourceList + "," + cuidList[i];	
					}
					else{
					
						// These audit calls have no try of their own, so an exception here falls
						// to the outer catch below and ends the request with an error reply.
						invalidResources.add(cuidList[i]);
	     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
	     				auditManager.addEvent(10903, cuidList[i], 0, 1);
	     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
	     				auditManager.addEventDetail(103, "0", 1);						
					}												
				}
				else
				{					
						invalidResources.add(cuidList[i]);
						BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
						auditManager.addEvent(10903, cuidList[i], 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(103, "0", 1);					
					
				}				
				
			}
			catch (Exception e)
			{
				// A status or audit failure for one CUID ends the request with that error, after a
				// further audit attempt.
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				
				auditManager.addEvent(10903, cuidList[i], 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(103, "0", 1);
				}
				catch(Exception exp)
				{
				}	
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				
				// The rejection text depends on copy mode.
				if(!isCreateCopy)
				{
				object1.put("vmsErrorPage","Failed to get the latest revision of some documents since they may not have been added to VMS yet (or) have been locked. ");
				}
				else
				{
				object1.put("vmsErrorPage","Failed to create copy for some resources because they may have not been added to VMS yet (or) they may have been locked.");
				}
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				throw new VMSException(e.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			
			lcmSessionData.invalidResources = invalidResources;
		}
		if(resourceList != "")
		{
			try
			{
				// One call with the accepted list, the parent IDs of the whole expanded list, and
				// the copy flag.
				lcmSessionData.vms_service.getLatestRevisionFromVMS(resourceList,parentIDs,isCreateCopy);
			}
			catch (Exception e)
			{
				

				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {					
					object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
					}
				out.println(jArray1);
				out.close(); 
				return;
			}
		
		}
		
		jArray1 = new JSONArray();
		object1 = new JSONObject();		
		
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}		

		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
		
		// The explorer-related session attributes are removed; the session attribute itself is not
		// set again here.
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		
		
		return;
	}
	/**
	 * CAF variant of get-latest. It initializes the session lazily, resolves the objIds parameter
	 * to one CUID, expands it, and checks each CUID with getRepositoryRevision and isLocked
	 * instead of getObjectData. Nothing is written to the response. Rejections and per-CUID errors
	 * are audited and the loop continues, while service failures and a failed history read
	 * afterwards throw VMSException. On success it returns getLatestReturned.
	 */
	private String getLatestRevisionCAF(HttpServletRequest request, HttpServletResponse response, String CreateCopy) throws VMSException,LCMException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		
		
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();
		boolean isCreateCopy = false;
		CMSLocal  sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;
		
		String cuidsImmediate = null;
		String ObjectID = request.getParameter("objIds");
		int tmpObjID = 0;
		
		try
		{
			// A non-numeric objIds leaves tmpObjID at 0, so the lookup below runs with ID 0. A
			// failed lookup leaves the CUID null and ends with noobjectsselected.
			tmpObjID = Integer.parseInt(ObjectID);
		}
		catch(NumberFormatException e)
		{
		}
			try
			{
				IInfoObject infoObjectImmdiate = sourceCMS.getInfoObjectByID(tmpObjID);
				cuidsImmediate = infoObjectImmdiate.getCUID();
			}
			catch(SDKException e)
			{
				e.printStackTrace();
			}
		
		String resourceCUID = cuidsImmediate;
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);	
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		
		try
		{
			
			String cuids = addChildrenCuids(resourceCUID,sourceCMS);
			// Only a non-empty expansion replaces the CUID; otherwise processing continues with
			// the CUID as resolved.
			if(!cuids.equalsIgnoreCase(""))
			{
				resourceCUID = cuids;
			}
			else
			{
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				auditManager.addEvent(10903, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(103, "0", 1);	
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				
				}
		}
		catch(SDKException e)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			
		}
		
		String[] cuidList = resourceCUID.split(",");
		String parentIDs = "";
		
		try {
			//		fetching the parent ID's of cuids
			parentIDs = getParentIDList(cuidList,sourceCMS);		
		} catch (SDKException e) {
			throw new VMSException(e.getDetailMessage()	);
		}
		
		request.getParameter("containerId");
		// The copy flag comes from the caller, not from the request: "false" for get-latest and
		// "true" for create-copy.
		String createCopy = CreateCopy;
		
		if(createCopy != null && !createCopy.equalsIgnoreCase("") && !LCMUtilities.isInputValid(createCopy))
		{
			throw new LCMException("invalidinput", true);
		}
		
		if (createCopy != null && createCopy.equalsIgnoreCase("true"))
		{
			isCreateCopy = true;
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET COPY OF LATEST VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		else
		{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET LATEST VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}

		for (int i = 0; i < cuidList.length; i++)
		{	
			try
			{
				// Repository revision 0 means the CUID was never added; otherwise the first lock
				// entry decides.
				int version = lcmSessionData.vms_service.getRepositoryRevision(cuidList[i]);
				
				if(version != 0)
				{
					FileLogEntry[] lockDetails = lcmSessionData.vms_service.isLocked(cuidList[i]);
					FileLogEntry LockLog = lockDetails[0]; 
					boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
					if(isCMSNameEmpty){
						
					if (resourceList.equalsIgnoreCase(""))				
						resourceList = cuidList[i];
					else
						resourceList = resourceList + "," + cuidList[i];	
					}
					else{
					
						invalidResources.add(cuidList[i]);
	     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
	     				auditManager.addEvent(10903, cuidList[i], 0, 1);
	     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
	     				auditManager.addEventDetail(103, "0", 1);						
					}												
				}
				else
				{					
						invalidResources.add(cuidList[i]);
						BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
						auditManager.addEvent(10903, cuidList[i], 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(103, "0", 1);					
					
				}				
			}
			catch (Exception e)
			{
				// A failure for one CUID is audited and the loop moves on to the next CUID.
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				
				auditManager.addEvent(10903, cuidList[i], 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(103, "0", 1);
				}
				catch(Exception exp)
				{
				}	
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				
			}
		}
		
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				
				if(!isCreateCopy)
				{
				object1.put("vmsErrorPage","Failed to get the latest revision of some documents since they may not have been added to VMS yet (or) have been locked. ");
				}
				else
				{
				object1.put("vmsErrorPage","Failed to create copy for some resources because they may have not been added to VMS yet (or) they may have been locked.");
				}
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			
			// The rejected list is kept in the session; no reply is written here.
			lcmSessionData.invalidResources = invalidResources;		     
		}
		if(resourceList != "")
		{
			try
			{
				lcmSessionData.vms_service.getLatestRevisionFromVMS(resourceList,parentIDs,isCreateCopy);
			}
			catch (Exception e)
			{
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {					
					object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}
				// The split service message is rethrown, and performAction turns it into
				// LCMException.
				throw new VMSException(VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));

				
			}
		
		}
		
		jArray1 = new JSONArray();
		object1 = new JSONObject();		
		
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		
		// createCopy cannot be null here, because performAction passes a literal. Both branches
		// read the first CUID's revision history only to detect failure, and they differ only in
		// the message they throw.
		if(createCopy.equalsIgnoreCase("true"))
		{
			try
			{
				if(cuidList != null) 
				{

		            lcmSessionData.vms_service.getRevisionHistory(cuidList[0]);	           

				}
			}
			catch(Exception e)
			{
				throw new VMSException("Failed to create copy for some resources because they may have not been added to VMS yet (or) they may have been locked.");
			}

		}
		else
		{
			try
			{
				if(cuidList != null) 
				{

		            lcmSessionData.vms_service.getRevisionHistory(cuidList[0]);	           

				}
			}
			catch(Exception e)
			{
				throw new VMSException("Failed to get the latest revision of some documents since they may not have been added to VMS yet (or) have been locked. ");
			}
		}
		
		// The session attribute is set again after the explorer attributes are removed.
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
		return "getLatestReturned";
	}
	

	/**
	 * Fetches one chosen revision of the resource whose history was last shown. The CUID and
	 * parent come from the session fields set by the history handlers, and the revision numbers
	 * come from the request. The session's fromDeletePage string becomes a Boolean that is true
	 * only for "true" in any case: "TRUE" gives true, while "false" or null give false.
	 */
	private void getRevision(HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		
		int version = 0;
		String resources = "";
		boolean isCreateCopy = false;
		int psuedoRevision = 0;
		Boolean isFromDeletePage = new Boolean(lcmSessionData.fromDeletePage);
		
		// createCopy is validated only when non-empty; "true" in any case selects copy mode.
		String createCopy = request.getParameter("createCopy");
	
		if(createCopy != null && !createCopy.equalsIgnoreCase("") && !LCMUtilities.isInputValid(createCopy))
		{
			throw new LCMException("invalidinput", true);
		}
		
		if (createCopy != null && createCopy.equalsIgnoreCase("true"))
		{
			isCreateCopy = true;
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET COPY OF VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		else
		{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		String revisionNumber = request.getParameter("selectedRevisionNumber");		

		String psuedoRevisionNumber = request.getParameter("psuedoRevisionNumber");
		if(revisionNumber != null && !revisionNumber.equalsIgnoreCase("") && !LCMUtilities.isInputValid(revisionNumber))
		{
			throw new LCMException("invalidinput", true);
		}		
		
		// psuedoRevisionNumber is optional and stays 0 when absent. selectedRevisionNumber must be
		// a decimal integer, since Integer.parseInt throws NumberFormatException for null or other
		// text.
		if(psuedoRevisionNumber != null)
		{
			psuedoRevision = Integer.parseInt(psuedoRevisionNumber);
		}
		version = Integer.parseInt(revisionNumber);
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		
		
		resources = lcmSessionData.resourceCUIDForVMSHistory;
		String parentResource = lcmSessionData.parentCUIDForVMSHistory;
		// Without a stored history CUID the service is not called, and the success reply is still
		// sent.
		if (resources != null)
		{
			try
			{
				lcmSessionData.vms_service.getRevisionFromVMS(resources,parentResource,isCreateCopy,version,psuedoRevision,isFromDeletePage);				
			}
			catch(VMSException e)
			{
				// Service errors are split and written as vmsErrorPage; the page name is left
				// unchanged on this path.
				String vmsErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					
					object1.put("vmsErrorPage",vmsErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new LCMException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ioException) {
					throw new LCMException(ioException.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;
				
			}
		}

		try {	
			
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception ex)
		{
			throw new LCMException(ex.getMessage());
		}
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException ioException) {
			throw new LCMException(ioException.getMessage());
		}
		out.println(jArray1);
		out.close(); 
		
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		
		// The page name is set only after success; the session attribute is not set again here.
		lcmSessionData.pageName = "VMSfileHistory";
		return;
	}
	/**
	 * CAF variant of getRevision. It initializes the session lazily and writes no response, so a
	 * service error is thrown as LCMException carrying the split message. On success it marks the
	 * history page and stores the session data again.
	 */
	private void getRevisionCAF(HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		
		int version = 0;
		String resources = "";
		boolean isCreateCopy = false;
		int psuedoRevision = 0;
		Boolean isFromDeletePage = new Boolean(lcmSessionData.fromDeletePage);
		
		String createCopy = request.getParameter("createCopy");
	
		if(createCopy != null && !createCopy.equalsIgnoreCase("") && !LCMUtilities.isInputValid(createCopy))
		{
			throw new LCMException("invalidinput", true);
		}
		
		if (createCopy != null && createCopy.equalsIgnoreCase("true"))
		{
			isCreateCopy = true;
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET COPY OF VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		else
		{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      GET VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		}
		String revisionNumber = request.getParameter("selectedRevisionNumber");		

		String psuedoRevisionNumber = request.getParameter("psuedoRevisionNumber");
		if(revisionNumber != null && !revisionNumber.equalsIgnoreCase("") && !LCMUtilities.isInputValid(revisionNumber))
		{
			throw new LCMException("invalidinput", true);
		}		
		
		if(psuedoRevisionNumber != null)
		{
			psuedoRevision = Integer.parseInt(psuedoRevisionNumber);
		}
		version = Integer.parseInt(revisionNumber);
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		
		
		resources = lcmSessionData.resourceCUIDForVMSHistory;
		String parentResource = lcmSessionData.parentCUIDForVMSHistory;
		if (resources != null)
		{
			try
			{
				lcmSessionData.vms_service.getRevisionFromVMS(resources,parentResource,isCreateCopy,version,psuedoRevision,isFromDeletePage);				
			}
			catch(VMSException e)
			{
				String vmsErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					
					object1.put("vmsErrorPage",vmsErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new LCMException(ex.getMessage());
				}
				// The split message is thrown as LCMException, which performAction lets through
				// unchanged.
				throw new LCMException(vmsErrorMessage);
			}
		}

		try {	
			
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception ex)
		{
			throw new LCMException(ex.getMessage());
		}
		
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		lcmSessionData.pageName = "VMSfileHistory";
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
				
		return;
	}
	
	/**
	 * Sends one stored revision as a file download. The service returns a three-element array of
	 * Base64 content, file name and extension. The content is decoded into a temporary file,
	 * streamed as an octet-stream attachment, and the file is then deleted. A service error is
	 * answered in JSON and audited, and the success path is audited after streaming.
	 */
	private void exportRevisionFromVMS(HttpServletRequest request, HttpServletResponse response) throws LCMException,IOException
	{
		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		
		int version = 0;
		String resources = "";
		boolean isCreateCopy = false;
		int psuedoRevision = 0;
		// Same Boolean conversion of the session's fromDeletePage string as in getRevision; the
		// copy flag stays false for export.
		Boolean isFromDeletePage = new Boolean(lcmSessionData.fromDeletePage);

		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      EXPORT COPY OF VERSION \t   ");
		LCMLogger.log(2,"************************************************************");
		
		String revisionNumber = request.getParameter("selectedRevisionNumber");		

		String psuedoRevisionNumber = request.getParameter("psuedoRevisionNumber");
		if(revisionNumber != null && !revisionNumber.equalsIgnoreCase("") && !LCMUtilities.isInputValid(revisionNumber))
		{
			throw new LCMException("invalidinput", true);
		}		
		
		if(psuedoRevisionNumber != null)
		{
			psuedoRevision = Integer.parseInt(psuedoRevisionNumber);
		}
		// selectedRevisionNumber must be a decimal integer here as well.
		version = Integer.parseInt(revisionNumber);
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		 			
		
		resources = lcmSessionData.resourceCUIDForVMSHistory;
		String parentResource = lcmSessionData.parentCUIDForVMSHistory;
		
		//Fetching CMS details
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;		
		
		// Fetched before the service call because both the success path and the failure path audit
		// this resource.
		BIResource biResource = sourceCMS.getBIResource(resources);
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		
		if (resources != null)
		{
			try
			{
				String[] strArray = lcmSessionData.vms_service.exportRevisionFromVMS(resources, parentResource, isCreateCopy, version, psuedoRevision, isFromDeletePage);
		         
				 // Slashes become dashes and colons become commas, so "a/b:c" turns into "a-b,c".
				 // This keeps the name from introducing a directory separator into the temporary
				 // path.
				 String fileName = strArray[1];
				    if (fileName.contains("/"))
				    {       
				    	fileName = fileName.replaceAll("/", "-");
				    }
				    if (fileName.contains(":"))
				    {       
				    	fileName = fileName.replaceAll(":", ",");
				    }
				 String extn = strArray[2];
     			 extn = "."+extn;
     			 File file;
     			 try
     			 { 
     			  // createTempFile needs a prefix of at least three characters and inserts
     			  // generated digits before the suffix, so the file is named like "Report" plus
     			  // digits plus ".pdf". Any failure falls back to the prefix "File".
     			  file = File.createTempFile(fileName, extn);
     			 }
     			 catch(Exception e)
     			 {
     				 file = File.createTempFile("File", extn);
     			 }
     			 String ipStreamStr = strArray[0];     
     			 try
     			 {
     			 FileOutputStream fos = new FileOutputStream(file);
     			 try
     			 {
     			 // The Base64 text is decoded from its platform-default bytes and written in one
     			 // call; the stream closes even if the write fails.
     			 fos.write(Base64.decodeBase64(ipStreamStr.getBytes()));
     			 }
     			 finally
     			 {
     			 fos.close();
     			 }
     			 response.setContentType("application/octet-stream");
     			 // The attachment name is the temporary file's name, generated digits included.
     			 response.setHeader("Content-disposition","attachment;filename="+file.getName());
     			 ServletOutputStream output = response.getOutputStream();
     			 output.flush();
     			 LCMUtilities.setBytesToStream(file,output);
     			 output.close();
     			 }
     			 finally
     			 {
     			 // The temporary file is deleted whether or not streaming succeeded.
     			 file.delete();
     			 }
     			 try
     			 {
     			// The success audit uses event code 10906 with last argument 0 and the revision
     			// number as detail code 104; the failure path below uses last argument 1.
     			auditManager.addEvent(10906, biResource.getCuId(), 0, 0);
     			
     			VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
     			auditManager.addEventDetail(104, String.valueOf(version), 1);	
     			 }
     			catch(Exception exp)
     			{
     			}	
     			file.delete();   
			}
			catch(VMSException e)
			{		
				String vmsErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					
					object1.put("vmsErrorPage",vmsErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new LCMException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ioException) {
					throw new LCMException(ioException.getMessage());
				}
				out.println(jArray1);
				out.close(); 				
				
				try
				{
				auditManager.addEvent(10906, biResource.getCuId(), 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(104, String.valueOf(version), 1);
				}
				catch(Exception exp)
				{
				}			
				return;
				
			}
		}

		try {	
			
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception ex)
		{
			throw new LCMException(ex.getMessage());
		}
		// After a download the content type is octet-stream, and no JSON is added. The JSON
		// success reply is written only when no download took place.
		if(!response.getContentType().equalsIgnoreCase("application/octet-stream"))
			{
				response.setStatus(200);
	
				response.setContentType("text/json;charset=UTF-8");
	
				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ioException) {
					throw new LCMException(ioException.getMessage());
				}
				out.println(jArray1);
				out.close(); 
			}
		
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");
		
		
		
		lcmSessionData.pageName = "VMSfileHistory";
		httpSession.setAttribute("lcmSessionData", lcmSessionData);
				
		return;
	}
	
	/**
	 * Locks resources that have a repository version and no current lock. It follows the expansion
	 * and classification of getLatestRevision, without lazy initialization. Rejections are audited
	 * under event code 10907 with the current user name as detail code 10901, and the accepted
	 * list goes with the comment to lockResourceFromVMS.
	 */
	private void lockResource(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      LOCK RESOURCE \t   ");
		LCMLogger.log(2,"************************************************************");		

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();		
		
		CMSLocal  sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
	
		// The comment is read from the checkinComment parameter, which the other actions also use.
		String lockResourceComment = request.getParameter("checkinComment");	
		
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		String cuids;
		try
		{
			
			cuids = addChildrenCuids(resourceCUID,sourceCMS);
			if(cuids.equalsIgnoreCase(""))
			{
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				auditManager.addEvent(10907, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException e) {
					throw new VMSException(e.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		catch(SDKException e)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException ex) {
				throw new VMSException(ex.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			return;			
		}

		resourceCUID = cuids;
		
		String[] cuidList = resourceCUID.split(",");
		
		for (int i = 0; i < cuidList.length; i++)
		{
			try
			{
				VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
				// A non-zero repository version plus an empty CMS name on the first lock entry
				// qualifies the CUID; every other case is rejected and audited.
				if(ObjectStatus.getRepositoryVersion() != 0)
				{

					FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
					FileLogEntry LockLog = lockDetails[0]; 
					boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
					if(isCMSNameEmpty){
						
						if (resourceList.equalsIgnoreCase(""))				
							resourceList = cuidList[i];
						else
							resourceList = resourceList + "," + cuidList[i];	
						}
						else{
							try{
								invalidResources.add(cuidList[i]);
		     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
		     				auditManager.addEvent(10907, cuidList[i], 0, 1);
		     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
		     				auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
		     				}
		     				catch(Exception exp){                              		     				      
		     				}				      							
						}
					}

				else
				{
					try
					{
						invalidResources.add(cuidList[i]);
						BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
						auditManager.addEvent(10907, cuidList[i], 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
					}
					catch(Exception exp)
					{
					}					
				}
			}
			catch (Exception e)
			{
				
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				
				auditManager.addEvent(10907, cuidList[i], 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
				}
				catch(Exception exp)
				{
				}		
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
				
			}
		}
		// Rejections are reported, yet accepted CUIDs are still locked below.
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage","Failed to lock some resources because they may have not been added to VMS yet (or) they may have been locked already");
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				throw new VMSException(e.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			
			lcmSessionData.invalidResources = invalidResources;
		}
		
		if(resourceList != "")
		{
			LCMLogger.log(2, "############ Selected Resource Properies :");
			LCMLogger.log(0, "############ lockResourceComment :" + lockResourceComment);
			LCMLogger.log(2, "############ lockResourceComment :" + lockResourceComment);
			
			try {
				
				if(lockResourceComment == null)
					lockResourceComment = "-";
					// After a successful call, one audit with last argument 0 is written against
					// resourceCUID, which now holds the whole expanded list.
					lcmSessionData.vms_service.lockResourceFromVMS(resourceList, lockResourceComment);
					try{
					BIResource biResource = sourceCMS.getBIResource(resourceCUID);
					
					auditManager = lcmEngine.getAuditManager();
					auditManager.addEvent(10907, resourceCUID, 0, 0);
					VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
					auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
					}
					catch(Exception exp)
					{
					}		

				 }
				catch (Exception e)
				{
					jArray1 = new JSONArray();
					object1 = new JSONObject();
					try {	
						object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
						jArray1.put(object1);
					}
					catch(Exception ex)
					{
						throw new VMSException(ex.getMessage());
					}

					response.setStatus(200);

					response.setContentType("text/json;charset=UTF-8");
					
					// The failure audit, with last argument 1, runs after the status and content
					// type are set but before the writer is fetched.
					try{
						BIResource biResource = sourceCMS.getBIResource(resourceCUID);
						
						auditManager = lcmEngine.getAuditManager();
						auditManager.addEvent(10907, resourceCUID, 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(10901, sourceCMS.getUserName(), 1);	
						}
						catch(Exception exp)
						{
						}	

					PrintWriter out = null;
					try {
						out = response.getWriter();
					} catch (IOException ex) {
						throw new VMSException(ex.getMessage());
						}
					out.println(jArray1);
					out.close(); 
					return;

				
				}
		}
		
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");

	}
	/**
	 * Handles unlock requests. A CUID qualifies only when it has a repository version and its
	 * first lock entry names the current source CMS and user. Unlocked entries and locks held by
	 * others are rejected and audited under event code 10908 with detail code 10902.
	 * Never-versioned CUIDs are rejected without an audit.
	 */
	private void unlockResource(HttpServletRequest request, HttpServletResponse response) throws LCMException, VMSException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      UNLOCK RESOURCE \t   ");
		LCMLogger.log(2,"************************************************************");		

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();		
		
		CMSLocal  sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
	
		String lockResourceComment = request.getParameter("checkinComment");
		
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
		String cuids;
		try
		{
			
			cuids = addChildrenCuids(resourceCUID,sourceCMS);
			if(cuids.equalsIgnoreCase(""))
			{
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(resourceCUID);
				auditManager.addEvent(10908, resourceCUID, 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
				}
				catch(Exception exp)
				{
				}				
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception e)
				{
					throw new VMSException(e.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException e) {
					throw new VMSException(e.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
			}
		}
		catch(SDKException e)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage",e.getMessage());
				jArray1.put(object1);
			}
			catch(Exception ex)
			{
				throw new VMSException(ex.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException ex) {
				throw new VMSException(ex.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			return;			
		}

		resourceCUID = cuids;
		
		String[] cuidList = resourceCUID.split(",");
		
		for (int i = 0; i < cuidList.length; i++)
		{
			try
			{
				VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
				
				if(ObjectStatus.getRepositoryVersion() != 0)
				{
					FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
					FileLogEntry LockLog = lockDetails[0]; 
					boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
					if(!isCMSNameEmpty)	
					{
						// Ownership compares the CMS name and the user name case-insensitively
						// against the source CMS connection.
						if(LockLog.getCmsName().equalsIgnoreCase(sourceCMS.getName()) &&
								LockLog.getUserName().equalsIgnoreCase(sourceCMS.getUserName())){
							if (resourceList.equalsIgnoreCase(""))				
								resourceList = cuidList[i];
							else
								resourceList = resourceList + "," + cuidList[i];	
						}
						else{
							try{
								invalidResources.add(cuidList[i]);
		     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
		     				auditManager.addEvent(10908, cuidList[i], 0, 1);
		     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
		     				auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
		     				}
		     				catch(Exception exp){                              		     				      
		     				}				      							
						}						
					}
					else
					{
						try{
							invalidResources.add(cuidList[i]);
     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
     				auditManager.addEvent(10908, cuidList[i], 0, 1);
     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
     				auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
     				}
     				catch(Exception exp){                              		     				      
     				}				      							
					}	
				}
				else
				{
					// Never-versioned CUIDs are only recorded, with no audit entry.
					invalidResources.add(cuidList[i]);
				}
			}
			catch (Exception e)
			{
				
				String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
				
				try
				{
				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				
				auditManager.addEvent(10908, cuidList[i], 0, 1);
				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
				auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
				}
				catch(Exception exp)
				{
				}	
				
				jArray1 = new JSONArray();
				object1 = new JSONObject();
				try {	
					object1.put("vmsErrorPage",svnErrorMessage);
					jArray1.put(object1);
				}
				catch(Exception ex)
				{
					throw new VMSException(ex.getMessage());
				}

				response.setStatus(200);

				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;
				try {
					out = response.getWriter();
				} catch (IOException ex) {
					throw new VMSException(ex.getMessage());
				}
				out.println(jArray1);
				out.close(); 
				return;			
				
			}
		}
		// Rejected CUIDs are reported, and accepted ones still go to the service below.
		if(invalidResources != null && invalidResources.size() > 0)
		{
			jArray1 = new JSONArray();
			object1 = new JSONObject();
			try {	
				object1.put("vmsErrorPage","Failed to unlock some resources because they may have not been added to VMS yet (or) you may not have locked them");
				jArray1.put(object1);
			}
			catch(Exception e)
			{
				throw new VMSException(e.getMessage());
			}

			response.setStatus(200);

			response.setContentType("text/json;charset=UTF-8");

			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				throw new VMSException(e.getMessage());
			}
			out.println(jArray1);
			out.close(); 
			
			lcmSessionData.invalidResources = invalidResources;     
		}
		
		if(resourceList != "")
		{
			LCMLogger.log(2, "############ Selected Resource Properies :");
			LCMLogger.log(0, "############ lockResourceComment :" + lockResourceComment);
			LCMLogger.log(2, "############ lockResourceComment :" + lockResourceComment);
			
			try {
				
				if(lockResourceComment == null)
					lockResourceComment = "-";
					
					lcmSessionData.vms_service.lockResourceFromVMS(resourceList, lockResourceComment);
					try{
						BIResource biResource = sourceCMS.getBIResource(resourceCUID);
						
						// Success is audited once, with last argument 0, against the whole
						// expanded list.
						auditManager.addEvent(10908, resourceCUID, 0, 0);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
						}
						catch(Exception exp)
						{
						}	

				 }
				catch (Exception e)
				{
					jArray1 = new JSONArray();
					object1 = new JSONObject();
					try {	
						object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
						jArray1.put(object1);
					}
					catch(Exception ex)
					{
						throw new VMSException(ex.getMessage());
					}

					response.setStatus(200);

					response.setContentType("text/json;charset=UTF-8");
					
					try{
						BIResource biResource = sourceCMS.getBIResource(resourceCUID);
						
						auditManager.addEvent(10908, resourceCUID, 0, 1);
						VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
						auditManager.addEventDetail(10902, sourceCMS.getUserName(), 1);	
						}
						catch(Exception exp)
						{
						}	

					PrintWriter out = null;
					try {
						out = response.getWriter();
					} catch (IOException ex) {
						throw new VMSException(ex.getMessage());
						}
					out.println(jArray1);
					out.close(); 
					return;

				
				}
		}
		
		try {	
			object1.put("vmsErrorPage","");
			jArray1.put(object1);
		}
		catch(Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		
		response.setStatus(200);

		response.setContentType("text/json;charset=UTF-8");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			throw new VMSException(e.getMessage());
		}
		out.println(jArray1);
		out.close(); 
		
		httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
		httpSession.removeAttribute("exploreCMS");

	}
	/**
	 * Deletes resources from VMS in one of two modes, chosen by the isFromDeletePage parameter,
	 * which must be present. With "true", the CUIDs are used as given, without folder expansion or
	 * rejection reporting, and unversioned or locked CUIDs are simply left out. Otherwise the
	 * selection is expanded and classified like lockResource, with rejections audited under event
	 * code 10909. Both modes send the accepted list with the comment, or "-", to
	 * deleteResourcesFromVMS.
	 */
	private void deleteResource(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      LOCK RESOURCE \t   ");
		LCMLogger.log(2,"************************************************************");		

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();		
		
		String resourceList = "";
		Vector invalidResources = new Vector();		
		
		CMSLocal  sourceCMS = (CMSLocal) lcmSessionData.sourceCMS;
		
		//Retrieving the selected Document properties from the view layer
		String resourceCUID = request.getParameter("resourceCUIDs");
	
		String deleteResourceComment = request.getParameter("checkinComment");
		String fromDeletePage = request.getParameter("isFromDeletePage");
		
		if (resourceCUID == null)
			throw new LCMException("noobjectsselected", true);
		
		JSONArray jArray1 = new JSONArray();
		JSONObject object1 = new JSONObject();
			if(fromDeletePage.equalsIgnoreCase("true"))
			{
					// This mode skips expansion and does not catch status lookup failures, so they
					// propagate as VMSException instead of a JSON reply.
					String[] cuidList = resourceCUID.split(",");					
					for (int i = 0; i < cuidList.length; i++)
					{
						VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
						
						if(ObjectStatus.getRepositoryVersion() != 0)
						{

							FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
							FileLogEntry LockLog = lockDetails[0]; 
							boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
							// Only unlocked CUIDs with a repository version are kept; the others
							// are skipped without an audit.
							if(isCMSNameEmpty){
								if (resourceList.equalsIgnoreCase(""))				
									resourceList = cuidList[i];
								else
									resourceList = resourceList + "," + cuidList[i];	
								}										
						}								
					}
					// Reference comparison: false only while no CUID was appended.
					if(resourceList != "")
					{
						LCMLogger.log(2, "############ Selected Resource Properies :");
						LCMLogger.log(0, "############ deleteResourceComment :" + deleteResourceComment);
						LCMLogger.log(2, "############ deleteResourceComment :" + deleteResourceComment);
						
						try {
							
							if(deleteResourceComment == null)
								deleteResourceComment = "-";
								
								lcmSessionData.vms_service.deleteResourcesFromVMS(resourceList, deleteResourceComment);
						 }
							
						catch (Exception e)
						{
							jArray1 = new JSONArray();
							object1 = new JSONObject();
							try {	
								object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
								jArray1.put(object1);
							}
							catch(Exception ex)
							{
								throw new VMSException(ex.getMessage());
							}
		
							response.setStatus(200);
		
							response.setContentType("text/json;charset=UTF-8");							
		
							PrintWriter out = null;
							try {
								out = response.getWriter();
							} catch (IOException ex) {
								throw new VMSException(ex.getMessage());
								}
							out.println(jArray1);
							out.close(); 
							return;
		
						
						}
					}
					
					try {	
						object1.put("vmsErrorPage","");
						jArray1.put(object1);
					}
					catch(Exception e)
					{
						throw new VMSException(e.getMessage());
					}
					
					response.setStatus(200);
		
					response.setContentType("text/json;charset=UTF-8");
		
					PrintWriter out = null;
					try {
						out = response.getWriter();
					} catch (IOException e) {
						throw new VMSException(e.getMessage());
					}
					out.println(jArray1);
					out.close();
					
			} 
			else
			{
					String cuids;
					try
					{
				
						// Standard mode: expansion, with empty folders reported as in the other
						// handlers.
						cuids = addChildrenCuids(resourceCUID,sourceCMS);
						if(cuids.equalsIgnoreCase(""))
						{
							String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty","com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
							
							try
							{
							BIResource biResource = sourceCMS.getBIResource(resourceCUID);
							auditManager.addEvent(10909, resourceCUID, 0, 1);
							VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
							
							}
							catch(Exception exp)
							{
							}				
							
							jArray1 = new JSONArray();
							object1 = new JSONObject();
							try {	
								object1.put("vmsErrorPage",svnErrorMessage);
								jArray1.put(object1);
							}
							catch(Exception e)
							{
								throw new VMSException(e.getMessage());
							}
		
							response.setStatus(200);
		
							response.setContentType("text/json;charset=UTF-8");
		
							PrintWriter out = null;
							try {
								out = response.getWriter();
							} catch (IOException e) {
								throw new VMSException(e.getMessage());
							}
							out.println(jArray1);
							out.close(); 
							return;			
						}
					}
					catch(SDKException e)
					{
						jArray1 = new JSONArray();
						object1 = new JSONObject();
						try {	
							object1.put("vmsErrorPage",e.getMessage());
							jArray1.put(object1);
						}
						catch(Exception ex)
						{
							throw new VMSException(ex.getMessage());
						}
	
						response.setStatus(200);
	
						response.setContentType("text/json;charset=UTF-8");
	
						PrintWriter out = null;
						try {
							out = response.getWriter();
						} catch (IOException ex) {
							throw new VMSException(ex.getMessage());
						}
						out.println(jArray1);
						out.close(); 
						return;			
					}
		
					resourceCUID = cuids;
					
					String[] cuidList = resourceCUID.split(",");
					for (int i = 0; i < cuidList.length; i++)
					{
						try
						{					
							VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuidList[i]);
							
							// Same qualification as lockResource: a non-zero repository version
							// and an empty CMS name on the first lock entry.
							if(ObjectStatus.getRepositoryVersion() != 0)
							{
								FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
								FileLogEntry LockLog = lockDetails[0]; 
								boolean isCMSNameEmpty = LockLog.getCmsName().equalsIgnoreCase("");
								if(isCMSNameEmpty){			
									if (resourceList.equalsIgnoreCase(""))				
										resourceList = cuidList[i];
									else
										resourceList = resourceList + "," + cuidList[i];	
									}
									else{
									try{
										invalidResources.add(cuidList[i]);
				     				BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
				     				auditManager.addEvent(10909, resourceCUID, 0, 1);
				     				VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);				     				
				     				}
				     				catch(Exception exp){                              		     				      
				     				}				
				     				
									}	
							}
							else
							{
								try
								{
									invalidResources.add(cuidList[i]);
									BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
									auditManager.addEvent(10909, resourceCUID, 0, 1);
									VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);					
								}
								catch(Exception exp)
								{
								}							
							}
						}
						catch (Exception e)
						{
							
							String svnErrorMessage = VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:");
							
							try
							{
							BIResource biResource = sourceCMS.getBIResource(cuidList[i]);
							
							auditManager.addEvent(10909, resourceCUID, 0, 1);
							VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
							}
							catch(Exception exp)
							{
							}	
							
							jArray1 = new JSONArray();
							object1 = new JSONObject();
							try {	
								object1.put("vmsErrorPage",svnErrorMessage);
								jArray1.put(object1);
							}
							catch(Exception ex)
							{
								throw new VMSException(ex.getMessage());
							}
	
							response.setStatus(200);
	
							response.setContentType("text/json;charset=UTF-8");
	
							PrintWriter out = null;
							try {
								out = response.getWriter();
							} catch (IOException ex) {
								throw new VMSException(ex.getMessage());
							}
							out.println(jArray1);
							out.close(); 
							return;			
							
						}
					}
					// Rejections are reported, yet accepted CUIDs are still deleted below.
					if(invalidResources != null && invalidResources.size() > 0)
					{
						jArray1 = new JSONArray();
						object1 = new JSONObject();
						try {	
							object1.put("vmsErrorPage","Failed to delete some resources because they may have not been added to VMS yet (or) they may have been locked");
							jArray1.put(object1);
						}
						catch(Exception e)
						{
							throw new VMSException(e.getMessage());
						}
		
						response.setStatus(200);
		
						response.setContentType("text/json;charset=UTF-8");
		
						PrintWriter out = null;
						try {
							out = response.getWriter();
						} catch (IOException e) {
							throw new VMSException(e.getMessage());
						}
						out.println(jArray1);
						out.close(); 
						
						
						lcmSessionData.invalidResources = invalidResources;
						
					}
					
					if(resourceList != "")
					{
						LCMLogger.log(2, "############ Selected Resource Properies :");
						LCMLogger.log(0, "############ deleteResourceComment :" + deleteResourceComment);
						LCMLogger.log(2, "############ deleteResourceComment :" + deleteResourceComment);
						
						try {
							
							if(deleteResourceComment == null)
								deleteResourceComment = "-";
								
								lcmSessionData.vms_service.deleteResourcesFromVMS(resourceList, deleteResourceComment);
								try{
									BIResource biResource = sourceCMS.getBIResource(resourceCUID);
									
									auditManager = lcmEngine.getAuditManager();
									// The success audit here uses last argument 1, the same as the
									// failure audit.
									auditManager.addEvent(10909, resourceCUID, 0, 1);
									VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
									}
									catch(Exception exp)
									{
									}	
						 }
						catch (Exception e)
						{
							jArray1 = new JSONArray();
							object1 = new JSONObject();
							try {	
								object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
								jArray1.put(object1);
							}
							catch(Exception ex)
							{
								throw new VMSException(ex.getMessage());
							}
		
							response.setStatus(200);
		
							response.setContentType("text/json;charset=UTF-8");
							
							try{
								BIResource biResource = sourceCMS.getBIResource(resourceCUID);
								
								auditManager = lcmEngine.getAuditManager();
								auditManager.addEvent(10909, resourceCUID, 0, 1);
								VMSUtilities.auditResource(auditManager,biResource,sourceCMS, 1);
								}
								catch(Exception exp)
								{
								}	
		
							PrintWriter out = null;
							try {
								out = response.getWriter();
							} catch (IOException ex) {
								throw new VMSException(ex.getMessage());
								}
							out.println(jArray1);
							out.close(); 
							return;
		
						
						}
					}
					
					try {	
						object1.put("vmsErrorPage","");
						jArray1.put(object1);
					}
					catch(Exception e)
					{
						throw new VMSException(e.getMessage());
					}
					
					response.setStatus(200);
		
					response.setContentType("text/json;charset=UTF-8");
		
					PrintWriter out = null;
					try {
						out = response.getWriter();
					} catch (IOException e) {
						throw new VMSException(e.getMessage());
					}
					out.println(jArray1);
					out.close();
			}
			// In both modes the explorer-related attributes are removed after replying.
			httpSession.removeAttribute("/jsp/vms/cmsExplorer.faces");
			httpSession.removeAttribute("exploreCMS");

	}

	  /**
	   * Loads the revision history of the first selected CUID, turns each entry's date into a
	   * display string, and records lock flags. It stores the CUID, parent IDs, title and
	   * delete-page flag in the session for the history page and for later getRevision, export and
	   * refresh calls. Any failure in the history or lock lookup becomes VMSException.
	   */
	  private String getFileHistory(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	  {
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      GET HISTORY \t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession httpSession = request.getSession();
		
		// Fetching LCM and CMS Details

		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
	
		Vector historyData = new Vector();
				
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");  // svn's dates carry microseconds (04:15:37.593124Z): the seconds are read, in UTC
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The title of the enabled VMS app object picks the date pattern. Only the first result is
		// checked, and a failed query keeps the default pattern.
		String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PROGID='CrystalEnterprise.VMS' AND SI_ENABLED=1";
		try {
			IInfoObjects objects = lcmSessionData.lcmCMS.query(query);
	        if (objects != null && objects.size() > 0)
	        {
	         IInfoObject vmsObject = (IInfoObject) objects.get(0);
	         if(vmsObject.getTitle().equalsIgnoreCase("ClearCase"))
	         {
	           dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssXXX"); // cleartool's dates carry the server's offset
	         }
	        }
		} catch (SDKException e) {
		}
	   
		//Retrieving the selected Document properties from the view layer
		String resourceCuid = request.getParameter("resourceCUIDs");
			
		if (resourceCuid == null)
			throw new LCMException("noobjectsselected", true);		

		// The whole list is split, but only its first CUID is used below.
		String cuidList[] = resourceCuid.split(",");
		String fromDeletePage = request.getParameter("isFromDeletePage");
		String parentID = request.getParameter("parentCUIDs");		
		
		// The container decoded the parameter as ISO-8859-1, so re-encoding those characters and
		// decoding the bytes as UTF-8 restores the sent text. For example, "é" sent as the UTF-8
		// bytes C3 A9 arrives as "Ã©" and comes back as "é". The parameter must be present.
		String fileName = new String(request.getParameter("VMSFileName").getBytes("ISO-8859-1"),"UTF-8");		
		
		
		
		try {
			
			// When the resource can be read through the LCM repository, its title in the preferred
			// viewing locale replaces the request value; any failure keeps the request value.
			fileName = lcmEngine.getLCMRepo().getInfoObjectByCUID(resourceCuid).getTitle(LocMessages.getLocalePVL());			
			
			} catch (Exception e) {		 
				
			}
		
		try {			
			 if(cuidList != null) 
				{
					FileLogEntry[] fileLogEntry =  lcmSessionData.vms_service.getRevisionHistory(cuidList[0]);
					for (int i = 0; i < fileLogEntry.length; i++)
					{
						String modifiedDate = fileLogEntry[i].getVersionDate();
			            try{
						// A date that does not match the pattern keeps its raw text. A matching
						// date is reformatted by PVLFormatUtils with format code 7 and written
						// back into the entry.
						Date mdate = dateFormat.parse(modifiedDate);
						modifiedDate = PVLFormatUtils.getPVLFormattedDate(mdate.getTime(),7);
			            }catch(ParseException pe){}
						fileLogEntry[i].setVersionDate(modifiedDate);
						
						historyData.add(fileLogEntry[i]);						
					}
					// The entries are changed in place and stored in the session as the history
					// list.
					lcmSessionData.vmsFileHistory = historyData;
				}			
			//To Check if the selected Revision Can be Checked out again or not.			
		     FileLogEntry[] lockDetails =  lcmSessionData.vms_service.isLocked(cuidList[0]);
		     FileLogEntry LockLog = lockDetails[0];
		     String cmsName = LockLog.getCmsName();
		     boolean iscmsNameEmpty = cmsName.equalsIgnoreCase("");
		     CMS sourceCMS = lcmSessionData.sourceCMS;
		     // Defaults before the first lock entry is read: valid for the current user, and not
		     // locked.
		     lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		     lcmSessionData.isFileLocked = false;
		     
		     if(!iscmsNameEmpty)
		     {
		    	 lcmSessionData.isFileLocked = true;
		    	 // A lock by the same CMS and user keeps the resource valid for the current user,
		    	 // and a lock by anyone else makes it invalid; isFileLocked records any lock.
		    	 if(LockLog.getCmsName().equalsIgnoreCase(sourceCMS.getName()) &&
		    			 LockLog.getUserName().equalsIgnoreCase(sourceCMS.getUserName())) 
		    	 
		    		 lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		    	 else			      
		    		 lcmSessionData.isDeletedResourceValidForCurrentUser = false;
		     } 
		     else
		     {
		    	 lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		   	 
		     }
		}	    
		catch (Exception e)
		{
			throw new VMSException(e.getMessage());
		}
		  
		
		// Only the first CUID is stored, so later revision and export requests act on it. parentID
		// is stored as received and may be null.
		lcmSessionData.resourceCUIDForVMSHistory = cuidList[0];
		lcmSessionData.parentCUIDForVMSHistory = parentID;
		lcmSessionData.pageName = "vmsHistoryPage";
		lcmSessionData.VMSFileName = fileName;
		lcmSessionData.fromDeletePage = "false";
		
		// The session flag is "true" only when the parameter is "true" in any case.
		if(fromDeletePage != null && fromDeletePage.equalsIgnoreCase("true"))
		{
			lcmSessionData.fromDeletePage = "true";
		}
		httpSession.setAttribute("lcmSessionData", lcmSessionData);			
	  
		return "fileHistoryReturned";
	}
 /**
  * CAF variant of getFileHistory. It initializes the session lazily, resolves objIds to one object
  * whose title and CUID are used, takes the parent from containerId, and replaces any history or
  * lock failure with a fixed message. The stored state matches what getFileHistory stores, except
  * for the delete-page flag.
  */
 private String getFileHistoryCAF(HttpServletRequest request, HttpServletResponse response) throws VMSException,LCMException, UnsupportedEncodingException
	  {		
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      GET HISTORY \t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession httpSession = request.getSession();
		
		// Fetching LCM and CMS Details

		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		
		if(lcmSessionData == null)
		{
			lcmSessionData = initializeVMSServer(request); 			 
		}
		else if(lcmSessionData.vms_service == null || lcmSessionData.sourceCMS == null)
		{
			lcmSessionData = initializeVMSServer(request); 
		}
		
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		CMS sourceCMS = lcmSessionData.sourceCMS;
		CMSLocal sourceCMSNew = (CMSLocal) lcmSessionData.sourceCMS;
	
		Vector historyData = new Vector();
				
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PROGID='CrystalEnterprise.VMS' AND SI_ENABLED=1";
		try {
			IInfoObjects objects = lcmSessionData.lcmCMS.query(query);
	        if (objects != null && objects.size() > 0)
	        {
	         IInfoObject vmsObject = (IInfoObject) objects.get(0);
	         if(vmsObject.getTitle().equalsIgnoreCase("ClearCase"))
	         {
	           dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssXXX"); // cleartool's dates carry the server's offset
	         }
	        }
		} catch (SDKException e) {
		}
	   
		//Retrieving the selected Document properties from the view layer
		String ObjectID = request.getParameter("objIds");
		String resourceCuid = null;
		String fileName = null;
		int tmpObjID = 0;
		
		try
		{
			// A non-numeric objIds leaves the ID at 0 for the lookup below. A failed lookup leaves
			// the CUID null and ends with noobjectsselected.
			tmpObjID = Integer.parseInt(ObjectID);
		}
		catch(NumberFormatException e)
		{
		}
			try
			{
				IInfoObject infoObject = sourceCMSNew.getInfoObjectByID(tmpObjID);
				// This title is kept only if the localized lookup through the repository below
				// fails.
				fileName = infoObject.getTitle();
				resourceCuid = infoObject.getCUID();
			}
			catch(SDKException e)
			{
				e.printStackTrace();
			}
			
		if (resourceCuid == null)
			throw new LCMException("noobjectsselected", true);		

		String cuidList[] = resourceCuid.split(",");
		// Fixed to "false" in this variant, so the stored delete-page flag is always "false".
		String fromDeletePage = "false";
		String parentID = request.getParameter("containerId");				
		try {
			
			fileName = lcmEngine.getLCMRepo().getInfoObjectByCUID(resourceCuid).getTitle(LocMessages.getLocalePVL());			
			
			} catch (Exception e) {		 
				
			}
		
		try {			
			 if(cuidList != null) 
				{
					FileLogEntry[] fileLogEntry =  lcmSessionData.vms_service.getRevisionHistory(cuidList[0]);
					
					for (int i = 0; i < fileLogEntry.length; i++)
					{
						String modifiedDate = fileLogEntry[i].getVersionDate();
			            try{
						// Same date reformatting as in getFileHistory, with the same pattern
						// choice.
						Date mdate = dateFormat.parse(modifiedDate);
						modifiedDate = PVLFormatUtils.getPVLFormattedDate(mdate.getTime(),7);
			            }catch(ParseException pe){}
						fileLogEntry[i].setVersionDate(modifiedDate);
						
						historyData.add(fileLogEntry[i]);						
					}
					lcmSessionData.vmsFileHistory = historyData;
				}			
			//To Check if the selected Revision Can be Checked out again or not.			
		     FileLogEntry[] lockDetails =  lcmSessionData.vms_service.isLocked(cuidList[0]);
		     FileLogEntry LockLog = lockDetails[0];
		     String cmsName = LockLog.getCmsName();
		     boolean iscmsNameEmpty = cmsName.equalsIgnoreCase("");
		     lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		     lcmSessionData.isFileLocked = false;
		     
		     if(!iscmsNameEmpty)
		     {
		    	 lcmSessionData.isFileLocked = true;
		    	 if(LockLog.getCmsName().equalsIgnoreCase(sourceCMS.getName()) &&
		    			 LockLog.getUserName().equalsIgnoreCase(sourceCMS.getUserName())) 
		    	 
		    		 lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		    	 else			      
		    		 lcmSessionData.isDeletedResourceValidForCurrentUser = false;
		     } 
		     else
		     {
		    	 lcmSessionData.isDeletedResourceValidForCurrentUser = true;
		   	 
		     }
		}	    
		catch (Exception e)
		{
			// The service's own message is replaced by this fixed text.
			throw new VMSException("Failed to show VMS history because they may not have been added to VMS .");
		}
		  
		
		lcmSessionData.resourceCUIDForVMSHistory = cuidList[0];
		lcmSessionData.parentCUIDForVMSHistory = parentID;
		lcmSessionData.pageName = "vmsHistoryPage";
		lcmSessionData.VMSFileName = fileName;
		lcmSessionData.fromDeletePage = "false";
		
		if(fromDeletePage != null && fromDeletePage.equalsIgnoreCase("true"))
		{
			lcmSessionData.fromDeletePage = "true";
		}
		httpSession.setAttribute("lcmSessionData", lcmSessionData);			
	  
		return "fileHistoryReturned";
	}
	  /**
	   * Reloads the revision list for the CUID stored by the last history request, keeping only
	   * the first stored CUID and the first parent ID. Unlike the history handlers, it leaves
	   * dates in the service's raw form. Both session fields must be non-null, since they are
	   * split without checks.
	   */
	  private void refreshFileHistoryPage(HttpServletRequest request, HttpServletResponse response) throws VMSException
	    {
			HttpSession httpSession = request.getSession();
			LCMSessionData lcmSessionData = (LCMSessionData) httpSession
					.getAttribute("lcmSessionData");
			ILCM lcmEngine = lcmSessionData.lcmEngine;
			Vector historyData = new Vector();
						
		   
			String resourceCuid = lcmSessionData.resourceCUIDForVMSHistory;

			String cuidList[] = resourceCuid.split(",");
			String parentID = lcmSessionData.parentCUIDForVMSHistory;
			// Example: a stored parent "12,34" becomes "12" after this refresh.
			String parentIDList[] = parentID.split(",");			
			
			try {			
				 if(cuidList != null) 
					{
						FileLogEntry[] fileLogEntry =  lcmSessionData.vms_service.getRevisionHistory(cuidList[0]);
						for (int i = 0; i < fileLogEntry.length; i++)
						{
							historyData.add(fileLogEntry[i]);
						}
						lcmSessionData.vmsFileHistory = historyData;
					}			
			}	    
			catch (Exception e)
			{
				throw new VMSException(e.getMessage());
			}
			  
			
			lcmSessionData.resourceCUIDForVMSHistory = cuidList[0];
			lcmSessionData.parentCUIDForVMSHistory = parentIDList[0];
			lcmSessionData.pageName = "vmsHistoryPage";
			
	    	return;
	    }
	    
 /**
  * Lists versioned resources that the service reports as missing from the CMS, reformats their
  * dates, and stores the list and the missing-objects page name in the session. CUIDs whose lock
  * entry names a CMS are collected along the way and passed to the service afterwards.
  */
 private void showDeletedResourcesInCMS(HttpServletRequest request, HttpServletResponse response) throws VMSException,ParseException
    {
    	LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      SHOW DELETED RESOURCES \t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession httpSession = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) httpSession
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine; 
		
		// The UTC zone is applied after the pattern choice below, so both patterns parse in UTC
		// unless the text carries its own offset.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");					   
	  	String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PROGID='CrystalEnterprise.VMS' AND SI_ENABLED=1";		  	
		try {
			IInfoObjects objects = lcmSessionData.lcmCMS.query(query);
	       if (objects != null && objects.size() > 0)
	       {
	         IInfoObject vmsObject = (IInfoObject) objects.get(0);
	         if(vmsObject.getTitle().equalsIgnoreCase("ClearCase"))
	         {
	           dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssXXX"); // cleartool's dates carry the server's offset
	         }
	        }
		} catch (SDKException e1) {
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    	try
    	{
    		FileLogEntry revisionEntry = null;
    		   		
    		Vector missingList =lcmSessionData.vms_service.listMissingResourcesFromCMS();
    		String cuid = "";
    		String resourceCuidstoUnlock = "";
    		// The list alternates CUID entries and their FileLogEntry
    		for(int firstindx = 0;firstindx < missingList.size();firstindx++)
    		{
    			if(firstindx % 2 == 0)
    			{
    				cuid = (String)missingList.elementAt(firstindx);
    				 FileLogEntry[] lockedList =   lcmSessionData.vms_service.isLocked(cuid); 
    			     FileLogEntry LockLog = lockedList[0];
    			     
    			     // A non-empty CMS name on the first lock entry adds the CUID to the comma
    			     // list, which grows as "A", then "A,B".
    			     if(LockLog.getCmsName() != null && !LockLog.getCmsName().equalsIgnoreCase(""))
    			     {
    			    	 // Reference comparison against the initial "" literal, true until the
    			    	 // first CUID is appended.
    			    	 if(resourceCuidstoUnlock == "")
						      resourceCuidstoUnlock = cuid;
						  else
						      resourceCuidstoUnlock = resourceCuidstoUnlock +","+cuid;
    			     }    			     
    			}
    			else
    			{
    				revisionEntry =	(FileLogEntry)missingList.elementAt(firstindx);
    				String modifiedDate = revisionEntry.getVersionDate(); 
		            try{
						// Dates that cannot be parsed keep their raw text; parsed ones are
						// reformatted in place with format code 7.
						Date mdate = dateFormat.parse(modifiedDate);
						modifiedDate = PVLFormatUtils.getPVLFormattedDate(mdate.getTime(),7);
			        }catch(ParseException pe){}
		            revisionEntry.setVersionDate(modifiedDate);
    				LCMLogger.log(2, "############ View Deleted Resource: " +revisionEntry.getTitle());
    			}
    			
    		}  
    		
    		 // When any CUID was collected, the list goes to the service with the comment "-". A
    		 // failure writes a JSON error and returns before the list is stored.
    		 if(resourceCuidstoUnlock != "")
		      {
		    	  try
					  {
					   String lockResourceComment = "-";
					   lcmSessionData.vms_service.lockResourceFromVMS(resourceCuidstoUnlock, lockResourceComment);
					  } 
					  catch (Exception e)
					  {		 
						  
							JSONArray jArray1 = new JSONArray();
							JSONObject object1 = new JSONObject();
							try {	
								object1.put("vmsErrorPage",VMSErrorMessageSplitter.errorSplitter(e.getMessage(),"com.torvevia.sdk.biar.exception.XSDException$CESDKException:","cause:"));
								jArray1.put(object1);
							}
							catch(Exception ex)
							{
								throw new VMSException(ex.getMessage());
							}

							response.setStatus(200);

							response.setContentType("text/json;charset=UTF-8");

							PrintWriter out = null;
							try {
								out = response.getWriter();
							} catch (IOException ex) {
								throw new VMSException(ex.getMessage());
								}
							out.println(jArray1);
							out.close(); 
							
							return;
					  }
		      }

    		// The entries changed above are stored as the deleted-objects list, together with the
    		// page name.
    		lcmSessionData.vmsDeletedObjectsList = missingList;
    		lcmSessionData.pageName = "vmsMissingObjects"; 
    		return;
    	} 
    	catch(VMSException vmsException)
    	{
    		throw new VMSException(vmsException.getMessage());
    	}
		  
    }
	  /**
	   * Stores a failure in the session data, creating the object if none exists. A non-null
	   * exception's message replaces the errorMessage argument, and a password argument of the
	   * exact form searched for is masked with asterisks before storing.
	   */
	  private void setErrorMessage(HttpSession session, Exception e, String errorMessage)
		{
			LCMSessionData lcmSessionData = (LCMSessionData) session
					.getAttribute("lcmSessionData");
			if (lcmSessionData == null)
			{
				lcmSessionData = new LCMSessionData();
			}
			lcmSessionData.exception = e;
			lcmSessionData.errorMessage = errorMessage;
			if (lcmSessionData.exception != null)
			{
				lcmSessionData.errorMessage = lcmSessionData.exception.getMessage();
			}
			// The mask keeps the option name and replaces only the value that follows it.
			if (lcmSessionData.errorMessage.indexOf("--password lcm") != -1)
			{
				lcmSessionData.errorMessage = lcmSessionData.errorMessage.replace(
						"--password lcm", "--password ***");
			}
			session.setAttribute("lcmSessionData", lcmSessionData);
		}

	/**
	 * Depth-first walk over an info-object collection. Each folder is opened with getChildrens and
	 * walked recursively; every other object is appended to result and its CUID to resultCuids, in
	 * the order the collections return them. Returns resultCuids when the collection has entries
	 * and null otherwise; recursive calls ignore that value and rely on the shared vectors.
	 */
	public Vector getChildrenCuids(IInfoObjects childrens, Vector result, CMSLocal sourceCMS, Vector resultCuids) throws SDKException {
		
		if (childrens != null && childrens.size() > 0) 
		{
			for (int j = 0; j < childrens.getResultSize(); j++) {
				IInfoObject requiredFolderAnalytic = (IInfoObject) childrens
						.get(j);
				if (requiredFolderAnalytic != null) {
					// The kind is matched exactly against "Folder" here, while addChildrenCuids
					// compares case-insensitively.
					if (requiredFolderAnalytic.getKind().equals("Folder")) {
						IInfoObjects subChildrens = sourceCMS
								.getChildrens(requiredFolderAnalytic.getCUID());
						// The same vectors are passed down, so descendants at every depth land in
						// one list. A folder F holding D1 and a subfolder G with D2 yields D1 then
						// D2 when they are listed in that order.
						getChildrenCuids(subChildrens, result, sourceCMS,resultCuids);
					}
					else {
												
						result.add(requiredFolderAnalytic);
						resultCuids.add(requiredFolderAnalytic.getCUID());
							
					}
				} else {
					LCMLogger
							.log(
									0,
									"Dependency Resource with SI_ID"
											+ requiredFolderAnalytic.getID()
											+ "is missing in CMS");
					LCMLogger
							.log(
									2,
									"Dependency Resource with SI_ID"
											+ requiredFolderAnalytic.getID()
											+ "is missing in CMS");
				}
			}
			return resultCuids;
		} else		
			return null;
		
	}
	
	/**
	 * Rewrites a comma list of CUIDs so that each folder is replaced in place by its non-folder
	 * descendants and each empty folder is removed; non-folder CUIDs stay where they are. Example:
	 * "F,D1", with F holding D2 and D3, becomes "D2,D3,D1"; with F empty it becomes "D1".
	 */
	public String addChildrenCuids(String resourceCUID, CMSLocal sourceCMS) throws SDKException
	{
		String[] selectedCuids = resourceCUID.split(",");
		
		for (int j = 0; j < selectedCuids.length; j++) 
		{
			
			String cuid = selectedCuids[j];
			IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(cuid);
			
			if(infoObject.getKind().equalsIgnoreCase("Folder"))
			{
				// Wrapping the folder itself in a new collection makes it the root of the walk, so
				// getChildrenCuids opens it and never returns null for it.
				IInfoObjects infoObjects = sourceCMS.newInfoObjectCollection();
				infoObjects.add(infoObject);
				Vector children = new Vector();
				Vector childrenCuids = new Vector();
				childrenCuids = getChildrenCuids(infoObjects,children,sourceCMS,childrenCuids);
				if(!childrenCuids.isEmpty())
				{
					Iterator vItr = childrenCuids.iterator();
					String folderCuidList = "";
					while(vItr.hasNext())
					{
						// Joins the descendant CUIDs with commas, without a leading comma.
						if(folderCuidList.equalsIgnoreCase(""))
							folderCuidList = folderCuidList + (String)vItr.next();
						else
							
							folderCuidList = folderCuidList + ","+(String)vItr.next();
					}
					// replace swaps every occurrence of the folder's CUID text in the list for the
					// joined descendants.
					resourceCUID = resourceCUID.replace(cuid, folderCuidList);
				}
				else
				{
					// Empty folder: drop its CUID from the list
					if(resourceCUID.contains(cuid+","))
					{
						// Removal tries "cuid," first, then ",cuid", then the bare CUID, covering
						// the leading or middle, trailing, and sole positions: "A,F,B" becomes
						// "A,B", "A,F" becomes "A", and "F" becomes "".
						resourceCUID = resourceCUID.replace(cuid+",","");
					}
					if(resourceCUID.contains(","+cuid))
					{
						resourceCUID = resourceCUID.replace(","+cuid,"");
					}
					
					if(resourceCUID.contains(cuid))
					{
						resourceCUID = resourceCUID.replace(cuid,"");
					}					
				}
			}
		}
		
		return resourceCUID;
	
	}
		
	/**
	 * Looks up each CUID and joins the parent IDs with commas in the same order. Two CUIDs in
	 * folders 12 and 34 give "12,34", and an empty array gives "".
	 */
	public String getParentIDList(String[] cuidList, CMSLocal sourceCMS) throws SDKException
	{
		String parentIDs = "";
		for(int i = 0;i< cuidList.length; i++)
		{
			IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(cuidList[i]);
			if(parentIDs.equalsIgnoreCase(""))
			parentIDs = parentIDs + String.valueOf(infoObject.getParentID());
			else
			parentIDs = parentIDs + ","+ String.valueOf(infoObject.getParentID());	
		}
		return parentIDs;
	}
	
	
}
