package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActionHelper implements ILCMActionHelper {
	// maps a day number (1 = Sunday ... 7 = Saturday) to its name
	private String getDay(int dayNumber) {
		String day = String.valueOf(dayNumber);
		HashMap dayMap = new HashMap();
		dayMap.put("1", "Sunday");
		dayMap.put("2", "Monday");
		dayMap.put("3", "Tuesday");
		dayMap.put("4", "Wednesday");
		dayMap.put("5", "Thursday");
		dayMap.put("6", "Friday");
		dayMap.put("7", "Saturday");
		// Any number outside 1 to 7 has no entry, so the result is null.
		return (String) dayMap.get(day);
	}

	private void saveEditedJob(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		LCMLogger.log(2,
				"************************************************************");
		LCMLogger.log(2, "   \t      UPDATE JOB \t   ");
		LCMLogger.log(2,
				"************************************************************");

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		lcmEngine.getAdminManager().getAdminSystems();
		IJob currentJob = lcmSessionData.newJob;

		String jobDescription = request.getParameter("description");
		String jobTitle = request.getParameter("jobName");
		String jobKeyWord = request.getParameter("keyWords");
		String destinationCMS = request.getParameter("destinationSystem");

		String sourceCMS = request.getParameter("sourceSystem");
		// The prefix is dropped so the value matches the keys of the logged-in CMS map.
		if (sourceCMS.contains("loginToSrcCMS:"))
			sourceCMS = sourceCMS.replace("loginToSrcCMS:", "");
		String sourceDisplayName = "SourceCMSName";
		String destDisplayName = "DestinationCMSName";
		CMS srcCMS = null;

		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		boolean isSourceCMS = currentJob.isSourceACMS();
		// has source CMS
		if (isSourceCMS) {
			// A source CMS already on the job takes precedence over the one named in the request.
			if (currentJob.getSourceCMS() == null) {
				srcCMS = (CMS) loggedInCMSes.get(sourceCMS);
			} else {
				srcCMS = currentJob.getSourceCMS();
			}
			String[] SrcTokens = LCMUtilities.tokeniseCMSName(srcCMS.getName()); // name:port
			String sourceCMSWithoutPortNumber = srcCMS.getName();
			if ((SrcTokens != null) && (SrcTokens.length > 1)) {
				sourceCMSWithoutPortNumber = SrcTokens[0]; // name
			}
		}
		if (loggedInCMSes.containsKey(destinationCMS)) {
			CMS desCMS = (CMS) loggedInCMSes.get(destinationCMS);
			lcmSessionData.destinationCMS = desCMS;
			currentJob.setDestCMS(desCMS);
			String[] desTokens = LCMUtilities.tokeniseCMSName(destinationCMS); // name:port
			String destinationCMSWithoutPortNumber = destinationCMS;
			if ((desTokens != null) && (desTokens.length > 1)) {
				destinationCMSWithoutPortNumber = desTokens[0]; // name
			}
		} else if (currentJob.isJobCtsEnabled() != true) {
			currentJob.clearDestCMS();
		}

		currentJob.setTitle(jobTitle);
		currentJob.setDescription(jobDescription);
		currentJob.setKeyword(jobKeyWord);
		if (isSourceCMS)
			currentJob.setSourceCMS(srcCMS);

		IAuditManager auditManager = lcmEngine.getAuditManager();
		// Audit failures are swallowed so they never block the save.
		try {
			auditManager.addEvent(1007, currentJob.getCUID(), 0, 0);
			LCMUtilities.auditPropertyName(auditManager, 1);
		} catch (Exception e) {
			// ignore
		}

		// The job is saved before its parent folder is read; the folder path is only logged.
		currentJob.save();

		// after saving update the current job in session

		// try to get the job's parent folder path
		IInfoObject folder = lcmSessionData.lcmCMS
				.getInfoObjectByID(currentJob.getParentID());
		String folderPath = "";
		if (folder != null)
			folderPath = lcmSessionData.lcmCMS.getFolderPath((IFolder) folder);

		lcmSessionData.isJobSaved = "true";

		LCMLogger.log(2, "############ Saved Job Title :" + jobTitle);
		LCMLogger.log(2, "############ Saved Job Description :"
				+ jobDescription);
		LCMLogger.log(2, "############ Saved Job Keyword :" + jobKeyWord);
		LCMLogger.log(2, "############ Saved Job Folderpath:" + folderPath);
		LCMLogger.log(2, "############ Saved Job SourceCMS :" + sourceCMS);
		LCMLogger.log(2, "############ Saved Job DestinationCMS :"
				+ destinationCMS);

		lcmSessionData.newJob = currentJob;

		lcmSessionData.pageName = "jobViewer";
		// ***** reset searched resource
		lcmSessionData.searchPattern_JobViewer = "";
		lcmSessionData.showSearchResult_JobViewer = false;
		lcmSessionData.searchResult_JobViewer = null;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	private String setDestinationCMS(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		IJob currentJob = lcmSessionData.promoteJob;

		String destCMSName = request.getParameter("desCMS");
		String destCMSNameWithoutPortNum = LCMUtilities
				.extractNameWithoutPortNumber(destCMSName);

		if (destCMSName.equalsIgnoreCase("")
				|| destCMSName.equalsIgnoreCase("outputToBIAR")) {

			// An empty name or "outputToBIAR" leaves the job with no destination CMS.
			currentJob.clearDestCMS();
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";

		} else if (loggedInCMSes.containsKey(destCMSName)
				|| loggedInCMSes.containsKey(destCMSNameWithoutPortNum)) {

			// The exact name wins over the name with its port removed.
			CMS destCMS = (CMS) loggedInCMSes.get(destCMSName);
			if (destCMS == null) {
				destCMS = (CMS) loggedInCMSes.get(destCMSNameWithoutPortNum);
			}
			currentJob.setDestCMS(destCMS);
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";

		} else if (destCMSName.equalsIgnoreCase("")
				|| destCMSName.equalsIgnoreCase("DESTINATION_CTS")) {
			currentJob.clearDestCMS();
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";
		}
		// null when the name matches no rule, so callers must handle a null result.
		return null;
	}

	private String showSearchOnJobViewer(HttpServletRequest request,
			HttpServletResponse response) throws LCMException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		// Earlier search state is cleared first so it cannot survive into this request.
		lcmSessionData.searchPattern_JobViewer = "";
		lcmSessionData.showSearchResult_JobViewer = false;
		lcmSessionData.searchResult_JobViewer = null;

		IJob currentJob = lcmSessionData.newJob;

		String searchPattern = request.getParameter("searchPattern");
		Vector finalSearchList = new Vector();

		lcmSessionData.searchPattern_JobViewer = searchPattern;
		// A null or empty pattern shows the full list instead of an empty result.
		if (searchPattern == null || searchPattern.equalsIgnoreCase("")) {
			// reset the search result on the current page
			lcmSessionData.searchPattern_JobViewer = "";
			lcmSessionData.showSearchResult_JobViewer = false;
			lcmSessionData.searchResult_JobViewer = null;
			lcmSessionData.pageName = "jobViewer";
			return "default";
		}

		Vector allUniqueResources = currentJob.getAllUniqueResources();
		Iterator uniqueResourceIterator = allUniqueResources.iterator();
		while (uniqueResourceIterator.hasNext()) {
			IInfoObject eachUniqueResource = (IInfoObject) uniqueResourceIterator
					.next();
			// Matching is a case-insensitive substring test, e.g. "sales" matches "Q1 Sales
			// Report".
			if (eachUniqueResource.getTitle().toUpperCase()
					.indexOf(searchPattern.toUpperCase()) != -1) { // search
																	// found
				finalSearchList.add(eachUniqueResource);
			}
		}
		// show search result on the current page
		lcmSessionData.showSearchResult_JobViewer = true;
		lcmSessionData.searchResult_JobViewer = finalSearchList;
		lcmSessionData.pageName = "jobViewer";
		return "default";
	}

	private String updateAllJobs(HttpServletRequest request,
			HttpServletResponse respose) throws LCMException, SDKException {
		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		if (authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			// Same SAP name form as in rollBackLogin: systemID~clientID/user.
			userName = systemID + "~" + clientID + "/" + userName;
		}
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcm = lcmSessionData.lcmEngine;

		CMS cms = lcm.loginToCMS(cmsName, userName, password, authType, 0);
		CMSLocal cmsLocal = (CMSLocal) cms;

		IInfoObjects infoObjects = LCMUtilities.getJobsBasedOnCMS(
				lcmSessionData.lcmCMS, cmsName);
		Iterator infoObjectsIterator = infoObjects.iterator();
		// Every job stored for cmsName gets the credentials of this login, both on the job and on
		// its instances.
		while (infoObjectsIterator.hasNext()) {
			IJob job = (IJob) infoObjectsIterator.next();
			job.setLCM(lcm);
			job.setChangedPasswordToJob(cmsLocal);
			job.saveInstanceProperty();
			job.setChangedPasswordToInstances(cmsLocal);
		}
		return "default";
	}

	private String rollBackLogin(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		String jobCUID = request.getParameter("toRollbackCUIDs");
		String cmsType = request.getParameter("cmsType");

		if (authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			// SAP logins are sent as systemID~clientID/user, e.g. "SYS", "100", "user" gives
			// "SYS~100/user".
			userName = systemID + "~" + clientID + "/" + userName;
		}

		if (authType.equalsIgnoreCase("secSAPR3")) {
			// The 12 character limit applies to the raw userName parameter, not to the composed
			// SAP name.
			String userNameSAP = request.getParameter("userName");
			if (userNameSAP.length() > 12) {
				// Invalidinput
				throw new LCMException("invalidinput", true);
			}
		}
		if (!LCMUtilities.isInputValid(jobCUID)) {
			// Invalidinput
			throw new LCMException("invalidinput", true);
		}

		// These session attributes are stored before the engine check and the login, so they stay
		// set if either fails.
		request.getSession().setAttribute("cmsType", cmsType);
		request.getSession().setAttribute("toRollbackCUIDs", jobCUID);
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcm = lcmSessionData.lcmEngine;

		if (lcm == null) {
			// not logged in
			throw new LCMException("notlogged", true);
		}
		IJob jobToBeRolledBack = lcm.getJob(jobCUID);

		CMS cms = lcm.loginToCMS(cmsName, userName, password, authType, 0);
		String cmsNameWithPortNumber = cmsName;
		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
		// The key joins name and port with no separator, so "host:6400" is looked up as
		// "host6400".
		cmsNameWithPortNumber = tokens[0] + tokens[1];

		// if entry does not exist in adminsystems table create one...
		TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();
		if (!(adminSystems.containsKey(cmsNameWithPortNumber))) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);
			// A name without a port gets the default port 6400. "host" is registered as host,
			// 6400, "host:6400", and "host:7000" as host, 7000, "host:7000".
			String portNumberString = "6400";
			if ((tokens != null) && (tokens.length > 1)) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}
			// A port that is not numeric throws NumberFormatException here.
			int portNumber = Integer.parseInt(portNumberString);
			IAdminSystem newSystem = (lcm.getAdminManager())
					.createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined",
					false);
			(lcm.getAdminManager()).addASystem(newSystem);
		}

		// Login and the admin system entry happen even when no job has this CUID; only the page
		// result differs.
		if (jobToBeRolledBack != null) {
			CMSLocal cmsLocal = (CMSLocal) cms;
			jobToBeRolledBack.setChangedPasswordToJob(cmsLocal);
			jobToBeRolledBack.saveInstanceProperty();
			lcmSessionData.pageName = "rollBackLogin";
			return "logonSuccess";
		} else {
			return "logonFail";
		}
	}

	private void setErrorMessage(HttpSession session, String errorMessage) {
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		// A fresh session object is created when none exists, so the message is always stored.
		if (lcmSessionData == null)
			lcmSessionData = new LCMSessionData();

		lcmSessionData.errorMessage = errorMessage;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	private void checkIfJobAlreadyExist(HttpServletRequest request,
			HttpServletResponse response) {
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");

		String parentID = request.getParameter("parentSIID");
		String jobName = request.getParameter("jobName");
		String sourceSystem = request.getParameter("srcSystem");
		String destinationSystem = request.getParameter("destSystem");

		// check if both source system and destination system belong to the same
		// cluster
		Map loggedInCMSes = lcmSessionData.lcmEngine.getLoggedInCMSes();
		CMSLocal srcCMSLocal = null;
		CMSLocal destCMSLocal = null;
		String sourceClusterName = null;
		String destinationClusterName = null;
		boolean isCTSDestinationvalid = true;

		if (sourceSystem != null) {
			// An exact key is tried first, then the name with its port removed.
			srcCMSLocal = (CMSLocal) loggedInCMSes.get(sourceSystem);
			if (srcCMSLocal == null) {
				sourceSystem = LCMUtilities
						.extractNameWithoutPortNumber(sourceSystem);
				srcCMSLocal = (CMSLocal) loggedInCMSes.get(sourceSystem);
			}
			sourceClusterName = srcCMSLocal.getSession().getClusterName();
		}

		if (destinationSystem != null
				&& !destinationSystem.equalsIgnoreCase("DESTINATION_CTS")) {
			destCMSLocal = (CMSLocal) loggedInCMSes.get(destinationSystem);
			if (destCMSLocal == null) {
				destinationSystem = LCMUtilities
						.extractNameWithoutPortNumber(destinationSystem);
				destCMSLocal = (CMSLocal) loggedInCMSes.get(destinationSystem);
			}
			destinationClusterName = destCMSLocal.getSession().getClusterName();
		}
		// A CTS destination counts as valid only when the source CMS is logged in with secSAPR3.
		if (destinationSystem != null
				&& destinationSystem.equalsIgnoreCase("DESTINATION_CTS")) {
			isCTSDestinationvalid = false;
			if (srcCMSLocal != null && srcCMSLocal.getAuthType() != null
					&& srcCMSLocal.getAuthType().equalsIgnoreCase("secSAPR3")) {
				isCTSDestinationvalid = true;
			}
		}
		

		ILCM lcmEngine = lcmSessionData.lcmEngine;
		try {
			IJob job = lcmEngine
					.getJobByName(Integer.parseInt(parentID), jobName);

			JSONArray array = new JSONArray();
			// The array holds this same object, so the keys added after array.put still appear in
			// the output, giving one element with doesJobExist, sameCluster and
			// isCTSDestinationvalid.
			JSONObject object = new JSONObject();
			try {
				if (job != null) {
					object.put("doesJobExist", "true");
					array.put(object);
				} else {
					object.put("doesJobExist", "false");
					array.put(object);
				}

				// sameCluster is "true" only when both cluster names are known and match ignoring
				// case.
				if ((sourceClusterName != null)
						&& (destinationClusterName != null)) {
					if (!(sourceClusterName
							.equalsIgnoreCase(destinationClusterName))) {

						object.put("sameCluster", "false");

					} else {
						object.put("sameCluster", "true");
					}
				} else {
					object.put("sameCluster", "false");
				}
				if (isCTSDestinationvalid) {
					object.put("isCTSDestinationvalid", "true");
				} else {
					object.put("isCTSDestinationvalid", "false");
				}
			} catch (JSONException e) {
				LCMLogger.log(e);
			}
			response.setStatus(200);
			response.setContentType("text/json;charset=UTF-8");
			PrintWriter out = null;
			try {
				out = response.getWriter();
			} catch (IOException e) {
				return;
			} finally {
				out.println(array);
				out.close();
			}
		} catch (NumberFormatException e) {
			// A parentSIID that is not numeric ends here, and no response body is written.
			LCMLogger.log(e);
		} catch (LCMException e) {
			LCMLogger.log(e);
		}
	}

	private void showSecurityDependencies(HttpServletRequest request)
			throws LCMException, SDKException {
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		String showAppObjects = request.getParameter("showApp");

		// A new map on each call keeps dependencies from an earlier job out.
		lcmSessionData.securityDependencies = new HashMap();
		IJob currentJob = lcmSessionData.promoteJob;
		HashMap securityDependencymap = currentJob.getSecurityDependencies();

		lcmSessionData.securityDependencies.putAll(securityDependencymap);

		// add application objects as well when requested
		if (showAppObjects != null && showAppObjects.equalsIgnoreCase("true")) {
			// Application objects are merged after the security dependencies, so an equal key
			// replaces the security entry.
			lcmSessionData.securityDependencies.putAll(currentJob
					.getAppResourcesMapObjects());
		}
	}

	private void showSecondLevelExternalDependencies(HttpServletRequest request) {
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		Vector secondLevelSelectedExternalBIResources = new Vector();
		// Without JCO resources the field becomes an empty vector, never null.
		if (lcmSessionData.externalBIResourceFromJCOFunction != null) {
			secondLevelSelectedExternalBIResources = LCMUtilities
					.getSecondLevelSelectedExternalBIResources(lcmSessionData.externalBIResourceFromJCOFunction);
		}
		lcmSessionData.secondLevelSelectedExternalBIResources = secondLevelSelectedExternalBIResources;
	}

	private void calculateBWHistory(HttpServletRequest request)
			throws LCMException, SDKException {
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;
		// A job that is not an instance is swapped for its latest instance, and the persisted
		// resources are read from that instance.
		if (!(currentJob.isInstance())) {
			currentJob = (IJob) (currentJob.getLCM())
					.getLCMRepo()
					.getLatestJobInstance(
							"CrystalEnterprise.LCMJob",
							currentJob.getCUID());
		}
		lcmSessionData.retrievedPersistedExternalBIResources = currentJob
				.retrievePersistedExternalBIResources();
	}
}
