package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.ScheduleForm;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JobActionHelper class is used as the helper class to the jobs. This class
 * implements ILCMActionHelper and provides functionality to working with Jobs.
 */
public class JobActionHelper implements ILCMActionHelper {
	/**
	 * jobHelper keeps the singleton for the JobActionHelper.
	 */
	private static ILCMActionHelper jobHelper = new JobActionHelper();

	/**
	 * @return the ILCMActionHelper instance
	 */
	public static ILCMActionHelper getInstance() {
		// The single instance is created when the class loads and shared by every request, so this
		// class keeps no per-request state in fields.
		return jobHelper;
	}

	/**
	 * Fixed list of labels, filled once in the static block below; Vector keeps them in insertion
	 * order.
	 */
	private static Vector<String> shoppingCartKinds = new Vector<String>();
	static {
		shoppingCartKinds.add("Universes");
		shoppingCartKinds.add("All Folders");
		shoppingCartKinds.add("Projects");
		shoppingCartKinds.add("UserGroups");
		shoppingCartKinds.add("Connections");
		shoppingCartKinds.add("Users");
		shoppingCartKinds.add("ServerGroups");
		shoppingCartKinds.add("Categories");
		shoppingCartKinds.add("Events");
		shoppingCartKinds.add("Profiles");
		shoppingCartKinds.add("Business Views");
		shoppingCartKinds.add("Access Level");
		shoppingCartKinds.add("Calendars");
		shoppingCartKinds.add("QaaWS");
		shoppingCartKinds.add("Remote Connections");
		shoppingCartKinds.add("Replication");
		shoppingCartKinds.add("Replication Lists");
		shoppingCartKinds.add("Encyclopedia Folder");
		shoppingCartKinds.add("Applications");
		shoppingCartKinds.add("Crystal Report Event");
		shoppingCartKinds.add("Data Services");
		shoppingCartKinds.add("Data Quality");
		shoppingCartKinds.add("Inbox");
		shoppingCartKinds.add("Personal Category");
		shoppingCartKinds.add("Favorites Folder");
		shoppingCartKinds.add("Information Steward");

	}

	/**
	 * Copies the ScheduleForm choices onto the session's promoteJob, saves the job, then clears
	 * the test-promotion summary flag. If the save fails, the flag and the session are left
	 * unchanged.
	 */
	private void savePromotionSettings(HttpServletRequest request,
			ActionForm form) throws LCMException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		IJob job = lcmSessionData.promoteJob;
		ScheduleForm sForm = (ScheduleForm) form;
		String changeMgmtId = sForm.getChangeMgmtId();
		String enableSecurity = sForm.getEnableSecurity();

		String enableUserSecurity = sForm.getEnableUserSecurity();
		String includeAppRights = sForm.getIncludeAppRights();

		String encryptPassword = null;

		// Only the value "1" sets a password, taken from the hidden field; any other value resets
		// it to null, so unticking the box drops an earlier password.
		if (request.getParameter("CheckBoxPassword").equals("1")) {
			encryptPassword = request.getParameter("hddEncryptionPassword");
			job.setExportBiarPassword(encryptPassword);
		} else {
			job.setExportBiarPassword(null);
		}

		// Each security option is forced to false unless the form says "true" and the user holds
		// the include-security right. Without that right, a stored true is cleared on the next
		// save. includeAppRights ignores case; the two flags below do not.
		if (includeAppRights != null
				&& includeAppRights.equalsIgnoreCase("true")
				&& lcmSessionData.lcmAppRight.isAccessIncludeSecurity()) {
			job.setIncludeAppRights(true);
		} else {
			job.setIncludeAppRights(false);
		}

		// A null ID leaves the job's current change management ID in place rather than blanking
		// it.
		if (changeMgmtId != null) {
			job.setChangeManagementID(changeMgmtId);
		}
		if ((enableSecurity != null && enableSecurity.equals("true"))
				&& lcmSessionData.lcmAppRight.isAccessIncludeSecurity()) {
			job.setIncludeSecurity(true);
		} else {
			job.setIncludeSecurity(false);
		}
		if ((enableUserSecurity != null && enableUserSecurity.equals("true"))
				&& lcmSessionData.lcmAppRight.isAccessIncludeSecurity()) {
			job.setIncludeUserSecurity(true);
		} else {
			job.setIncludeUserSecurity(false);
		}

		try {
			job.save();
		} catch (SDKException e) {
			throw new LCMException("JobSaveFailed", e);
		}
		lcmSessionData.showTestPromotionSummary = false;
		// The session data is written back so the session attribute reflects the changes above.
		session.setAttribute("lcmSessionData", lcmSessionData);

	}

	/**
	 * @param mapping
	 *            the ActionMapping
	 * @param form
	 *            the ActionForm
	 * @param request
	 *            the HttpServletRequest
	 * @param response
	 *            the HttpServletResponse
	 * @throws LCMException
	 *             explicitly thrown by any methods.
	 * @return the path with which the next page to be forwarded is deciphered.
	 */
	public String performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws LCMException {
			
		// Picks the handler by action path, ignoring case, and returns the forward name. It
		// returns null when the handler has already written the response, as the Ajax paths do, or
		// when no path matches.
		String actionPath = mapping.getPath();
		// This test stands apart from the else-if chain below, so the chain still runs for this
		// path. No later branch matches it, so the method returns null.
		if (actionPath.equalsIgnoreCase("/getResourceKinds")) {
			getResourcesKind(request, response);
		}
		if (actionPath.equalsIgnoreCase("/displayResources")) {
			try {
				displayResourceToJob(request, response);
				return "resourceAdded";
			} catch (SDKException e) {
				throw new LCMException("JobSaveFailed", e);
			}
		} else if ("/newJobForm".equalsIgnoreCase(actionPath)) {
			return "NewJobPage";
		} else if ("/createJob".equalsIgnoreCase(actionPath)) {
			try {
				createNewJob(request, response);
				return "newJobCreated";
			} catch (SDKException exp) {
				throw new LCMException(exp, "JobCreateFailed");
			}
			catch (UnsupportedEncodingException e) {
			}
		}

		else if ("/deleteTempJob".equalsIgnoreCase(actionPath)) {
			try {
				deleteTempJob(request, response);
				return "tempJobDeleted";
			} catch (SDKException exp) {
				// DoNothing.
			}

		} else if (actionPath.equalsIgnoreCase("/getExistingJob")) {
			return "JobListPage";
		}

		else if ("/openExistingJob".equalsIgnoreCase(actionPath)) {
			try {
				getJobFromCUID(request, response);
				return "NewJobPage";
			} catch (SDKException e) {
				throw new LCMException("JobFromCuIdFailed", e);
			}
		} else if ("/openExistingJobAjax".equalsIgnoreCase(actionPath)) {
			try {
				getJobFromCUIDAjax(request, response);
			} catch (SDKException e) {
				throw new LCMException("JobFromCuIdFailed", e);
			}
		} else if ("/openJobFromFile".equalsIgnoreCase(actionPath)
				|| "/importLcmOverride".equalsIgnoreCase(actionPath)) {

			String StatusJobFromFile = null;
			try {
				StatusJobFromFile = getJobFromFile(request, response, form,
						actionPath);
				// A JSON reply is written only when both LcmAjaxRequest is "true" and LcmMethod is
				// "POST". The forward is "NewJobPage" when the file loaded and
				// "ImportPasswordPage" for any other status; otherwise the method returns null.
				if (request.getParameter("LcmAjaxRequest").equals("true")
						&& request.getParameter("LcmMethod").equals("POST")) {

					JSONObject object = new JSONObject();

					try {
						if (StatusJobFromFile.equalsIgnoreCase("NewJobPage"))
							object.put("forward", "NewJobPage");
						else
							object.put("forward", "ImportPasswordPage");
						CreateJSONObjectUpload(object, request, response);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			catch (SDKException e) {
				LCMLogger.log(0, "JobFromFileFailed"
						+ LCMUtilities.getStackTrace(e));
				throw new LCMException(e, "JobFromFileFailed");
			} catch (IOException e) {
				LCMLogger.log(0, "JobFromFileFailed"
						+ LCMUtilities.getStackTrace(e));
				throw new LCMException(e, "JobFromFileFailed");
			} catch (BIARException e) {
				LCMLogger.log(0, "JobFromFileFailed"
						+ LCMUtilities.getStackTrace(e));
				throw new LCMException(e, "JobFromFileFailed");
			} catch (SQLException e) {
				LCMLogger.log(0, "JobFromFileFailed"
						+ LCMUtilities.getStackTrace(e));
				throw new LCMException(e, "JobFromFileFailed");
			}

		} else if ("/openAddResource".equalsIgnoreCase(actionPath)) {
			copyJobProperties(request, response);
			return "openAddObjectsPage";
		}

		else if ("/addResourceToJob".equalsIgnoreCase(actionPath)) {
			addResourceToJob(request, response);
			return "resourceAdded";
		}

		else if ("/addResourceToJobAjax".equalsIgnoreCase(actionPath)) {
			addResourceToJob(request, response);
		}

		else if ("/cancelAddObjectsPage".equalsIgnoreCase(actionPath)) {
			cancelAddObjects(request, response);
			return "jobSaveCancelled";
		}

		else if ("/closeAddObjectsPage".equalsIgnoreCase(actionPath)) {
			closeAddObjects(request, response);
			return "closedAddObjectsPage";
		}

		else if ("/saveJob".equalsIgnoreCase(actionPath)) {
			return saveJob(request, response);
		} else if ("/dontSaveJob".equalsIgnoreCase(actionPath)) {
			return dontSaveJob(request, response);
		} else if ("/deleteResourceFromJob".equalsIgnoreCase(actionPath)) {
			try {
				deleteResourceFromJob(request, response);
				return "resourceDeleted";
			} catch (SDKException e) {
				throw new LCMException("ResourceDeleteFailed", e);
			}
		} else if ("/showSearchResultsOnJobViewer".equalsIgnoreCase(actionPath)) {
			return showSearchOnJobViewer(request, response);
		} else if (actionPath.equalsIgnoreCase("/openNewJob")) {
			// Clears the job and both CMS references so the new-job page starts empty. The parent
			// CUID and SIID from the request are kept in the session for the pages that follow.
			HttpSession httpSession = request.getSession();

			LCMSessionData lcmSessionData = (LCMSessionData) httpSession
					.getAttribute("lcmSessionData");
			if (httpSession != null) {
				lcmSessionData.newJob = null;
				lcmSessionData.sourceCMS = null;
				lcmSessionData.destinationCMS = null;
			}

			lcmSessionData.pageName = "newJob";
			lcmSessionData.isJobSaved = "true";
			httpSession.setAttribute("parentCUID",
					request.getParameter("parentCUID"));
			httpSession.setAttribute("parentSIID",
					request.getParameter("parentSIID"));
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			return "openNewJob";

		} else if ("/promoteJob".equalsIgnoreCase(actionPath)) {
			try {
				promoteJob(request, response, form);
			} catch (SDKException exp) {
				throw new LCMException("JobFailedToRun", exp);
			}
		} else if ("/scheduleJob".equalsIgnoreCase(mapping.getPath())) {
			try {
				return scheduleJob(request, form);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if ("/saveEditedJob".equalsIgnoreCase(actionPath)) {
			try {
				saveEditedJob(request, response);
				return "jobSaved";
			} catch (SDKException exp) {
				throw new LCMException("JobSaveFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobStatus")) {
			try {
				openJobStatus(request);
				return "jobStatus";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobInstanceDetails")) {
			try {
				openJobInstanceDetails(request);
				return "jobInstanceDetails";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobInstanceStatus")) {
			try {
				openJobInstanceStatus(request);
				return "jobStatus";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		}

		else if (mapping.getPath().equalsIgnoreCase("/openJobForSchedule")) {
			try {
				openJobForSchedule(request);
				return "jobOpenedForSchedule";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForScheduleFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showRecurringHistory")) {

			return "recurringHistoryOpened";
		} else if (mapping.getPath().equalsIgnoreCase("/pauseRecurringInstances")) {
			try {
				// SDK failures while pausing, resuming or deleting instances are only logged, and
				// the same result page is shown either way.
				pauseRecurringInstances(request, response);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
			return "recurringInstancesPaused";
		} else if (mapping.getPath().equalsIgnoreCase("/resumePausedInstances")) {
			try {
				resumePausedInstances(request, response);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
			return "pausedInstancesResumed";
		} else if (mapping.getPath()
				.equalsIgnoreCase("/deleteSelectedInstances")) {
			try {
				deleteSelectedInstances(request, response);
			} catch (SDKException e) {
				LCMLogger.log(e);

			}
			return "selectedInstancesDeleted";
		}

		else if (actionPath.equalsIgnoreCase("/editJob")) {
			editJobResources(request, response);
			return "jobEdited";
		} else if (actionPath.equalsIgnoreCase("/historyJob")) {
			historyJob(request, response);
			return "jobHistoryOpened";
		} else if (actionPath.equalsIgnoreCase("/NewRollBackJob")) {
			historyJob(request, response);
			return "jobHistoryOpened";
		} else if (actionPath.equalsIgnoreCase("/rollbackObjectView")) {
			String returnValue = null;

			try {
				rollbackObjectView(request, response);
				return returnValue;
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		} else if (actionPath.equalsIgnoreCase("/rollbackObjects")) {
			rollbackObjects(request, response);
			return "rollbackObjectsDone";
		} else if (actionPath.equalsIgnoreCase("/rollbackJob")) {
			return rollbackJob(request, response);
		} else if (actionPath.equalsIgnoreCase("/rollBackLogin")) {

			// A failed login becomes a session error message and the "logonFail" forward. An
			// SDKException falls through to the final null return.
			try {
				return rollBackLogin(request, response);
			} catch (LCMException e) {
				setErrorMessage(request.getSession(), e.errorMessage);
				return "logonFail";
			}

			catch (SDKException se) {
				// do Nothing
			}

		} else if (actionPath.equalsIgnoreCase("/updateAllJobs")) {

			try {
				return updateAllJobs(request, response);
			} catch (LCMException e) {
				setErrorMessage(request.getSession(), e.errorMessage);
				return "logonFail";
			}

			catch (SDKException se) {
				// do Nothing
			}

		}

		else if (actionPath.equalsIgnoreCase("/showPromotionPage")) {
			showJobHomePage(request);
			return "homePageForward";
		}

		else if (actionPath.equalsIgnoreCase("/openJobForPromotion")) {
			// The job is opened for promotion first and then for scheduling. A scheduling failure
			// is logged and the promotion page is still shown.
			openJobForPromotion(request);
			try {
				openJobForSchedule(request);
			} catch (SDKException e) {
				LCMLogger.log(e);

			}
			return "jobOpenedForPromotion";
		}

		else if (actionPath.equalsIgnoreCase("/refreshPromotionPageForCTS")) {
			refreshPromotionPageForCTS(request);
			return "refreshedPromotionPageForCTS";
		}

		else if (actionPath.equalsIgnoreCase("/testPromotion")) {
			// The TestPromote attribute is set only when the test run completes; the status page
			// is returned in both cases.
			try {
				testPromote(request, form);
				request.setAttribute("attbTestPromote", "TestPromote");
			} catch (SDKException exp) {
				// doNothing
			}
			return "promotionStatus";
		}

		else if ("/exportJob".equalsIgnoreCase(actionPath)) {
			try {
				String returnPath = exportJob(request, response, form);
				return returnPath;
			} catch (IOException exp) {
				throw new LCMException("ExportFailed", exp);
			} catch (SDKException exp) {
				throw new LCMException("ExportFailed", exp);
			}
		} else if ("/exportMappingFile".equalsIgnoreCase(actionPath)) {
			try {
				return exportMappingPropertyFile(request, response, form);
			} catch (IOException exp) {
				throw new LCMException("ExportFailed", exp);
			} catch (SDKException exp) {
				throw new LCMException("ExportFailed", exp);
			}
		}

		else if ("/setdestinationCMS".equalsIgnoreCase(actionPath)) {
			try {
				return setDestinationCMS(request, response);
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}

		else if (actionPath.equalsIgnoreCase("/setPromoteButtonStatus")) {
			try {
				setPromoteButtonStatus(request, response);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if (actionPath.equalsIgnoreCase("/setHistoryButtonStatus")) {
			try {
				setHistoryButtonStatus(request, response);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if (actionPath.equalsIgnoreCase("/saveJobChanges")) {
			savePromotionSettings(request, form);
			return "jobOpenedForPromotion";
		} else if (actionPath.equalsIgnoreCase("/getNotificationData")) {
			getNotificationData(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/setEmailOptionstoJob")) {
			setEmailOPtionsToJob(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/removeEmailOptionsfromJob")) {
			removeOptionsfromJob(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/checkIfJobNameExist")) {
			checkIfJobAlreadyExist(request, response);
		}

		else if (actionPath.equalsIgnoreCase("/showSecurityDependencies")) {
			try {
				showSecurityDependencies(request);
				return "securityDependenciesDetermined";
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		} else if (actionPath.equalsIgnoreCase("/verifyPassword")) {

			// The reply is a one-element JSON array. It holds Password "1" plus isLCMOverrideJob
			// only when the password is valid, the BIAR is encrypted and the reload returns
			// "NewJobPage". Otherwise it holds Password "0", e.g. [{"Password":"0"}].
			boolean flag = false;
			String StatusJobFromFile = null;
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();

			HttpSession session = request.getSession();
			String biarPassword = request.getParameter("biarPassword");

			String fileName = (String) session.getAttribute("LCMBiarPath");
			String biarFile = fileName;
			File file = new File(fileName);
			LCMSessionData lcmSessionData = (LCMSessionData) session
					.getAttribute("lcmSessionData");
			lcmSessionData.LcmAjaxRequest = true;

			try {

				// The password is validated before the encryption check, so a wrong password never
				// reaches the reload.
				if (LCMUtilities.isValidPassword(biarFile, biarPassword)) {

					if (LCMUtilities.isBIAREncrypted(biarFile)) {
						StatusJobFromFile = getJobFromFileWithPassword(request,
								response, actionPath, biarPassword);
						if ("NewJobPage".equals(StatusJobFromFile))
							flag = true;

					}
				}
			}

			catch (SDKException e) {
				throw new LCMException("JobFromFileFailed", e);
			} catch (IOException e) {
				throw new LCMException("JobFromFileFailed", e);
			} catch (BIARException e) {
				throw new LCMException("JobFromFileFailed", e);
			} catch (SQLException e) {
				throw new LCMException("JobFromFileFailed", e);
			}

			try {
				if (flag) {
					object.put("Password", "1");
					// The session attribute is compared with the exact text "true"; any other
					// value reports "false".
					if (session.getAttribute("isLCMOverrideJob").equals("true"))
						object.put("isLCMOverrideJob", "true");
					else
						object.put("isLCMOverrideJob", "false");
				}

				else
					object.put("Password", "0");
				array.put(object);

			} catch (JSONException e) {

				LCMLogger.log(e);
			}

			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("text/json;charset=UTF-8");
			PrintWriter out = null;

			try {
				out = response.getWriter();
			} catch (IOException e) {

			} finally {
				out.println(array);
				out.close();
			}
		}

		else if (actionPath.equalsIgnoreCase("/callFolderPath")) {

			// Replies with the folder path of the given CUID as [{"folderPath":...}]. If the
			// lookup or the put fails, the error is logged and the array stays empty, so the reply
			// is [].
			LCMSessionData lcmSessionData = (LCMSessionData) request
					.getSession().getAttribute("lcmSessionData");

			CMSLocal cmsLocal = lcmSessionData.lcmCMS;
			String cuid = request.getParameter("cuid");

			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();

			try {
				String folderPath = cmsLocal.getFolderPath(cuid);

				object.put("folderPath", folderPath);

				array.put(object);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
			response.setStatus(HttpServletResponse.SC_OK);
			response.setContentType("text/json;charset=UTF-8");
			PrintWriter out = null;

			try {
				out = response.getWriter();
			} catch (IOException e) {

			} finally {
				out.println(array);
				out.close();
			}
		} else if (actionPath.equalsIgnoreCase("/openSecondLevelExternalResources")) {

			// Forwards to the page that lists second-level external dependencies.
			showSecondLevelExternalDependencies(request);
			return "secondLevelResourcesCalculated";
		} else if (actionPath.equalsIgnoreCase("/openBWHistory")) {
			try {
				calculateBWHistory(request);
				return "BWHistoryCalculated";
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}
		return null;
	}

	/**
	 * Writes [{"isJobEmpty":"true"}] or [{"isJobEmpty":"false"}] for the job named by the "cuid"
	 * parameter, read from the repository as a CrystalEnterprise.LCMJob.
	 */
	private void setPromoteButtonStatus(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, JSONException,
			SDKException {
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");

		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String jobCUID = request.getParameter("cuid");

		IJob job = lcmEngine.getLCMRepo().getJobByCuId(
				"CrystalEnterprise.LCMJob", jobCUID);

		// The job is given the session's engine before any of its state is queried below.
		job.setLCM(lcmEngine);

		String isJobEmpty = "";

		boolean isMigratedJob = false;
		// isMigrated is consulted only for jobs whose source is an ACMS; for every other job the
		// flag stays false.
		if (job.isSourceACMS(false)) {
			if (job.isMigrated()) {
				isMigratedJob = true;
			} else {
				isMigratedJob = false;
			}
		}

		// A migrated job from a source ACMS is reported as empty.
		if (job.isEmpty() || isMigratedJob) {
			isJobEmpty = "true";

		} else {
			isJobEmpty = "false";

		}

		object.put("isJobEmpty", isJobEmpty);

		array.put(object);

		response.setStatus(HttpServletResponse.SC_OK);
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
	}

}
