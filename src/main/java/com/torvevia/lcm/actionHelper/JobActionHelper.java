/*
 * Handles the job requests of the promotion web UI. performAction picks a private handler by the
 * Struts mapping path; the handler reads and changes the LCMSessionData kept in the HTTP session
 * under "lcmSessionData", then either returns a forward name or writes its own JSON or XML body
 * and returns null. Two job slots in that session data carry state from one request to the next:
 * newJob, the job built or edited on the job viewer, and promoteJob, the job open on the
 * promotion, schedule, export and status pages. A handler that reads a slot needs an earlier
 * request to have filled it. Jobs are created, loaded, saved, scheduled, exported, imported,
 * rolled back and given email notices through IJob, ILCM and CMSLocal, and several handlers check
 * the job's systems against the registered admin systems.
 */
package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.admin.AdminManagerUtilities;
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
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.cts.BWUtilities;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CTSTranportParams;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import java.util.Date;
import java.util.TreeMap;
import com.torvevia.lcm.PVLFormatUtils;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.swd.appcontext.RequestInfo;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import java.util.Locale;
import java.util.TimeZone;
import com.torvevia.foundation.language.LocaleConverter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.torvevia.lcm.admin.IAdminSystem;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import javax.servlet.ServletOutputStream;
import com.torvevia.lcm.actionforms.UploadFileForm;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.upload.FormFile;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.job.JobResult;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import com.torvevia.lcm.notification.EmailOptions;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.INotifications;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import java.util.Enumeration;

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
		// One shared instance serves every caller. The class has no instance fields, so all
		// per-user state travels through the request and the session's LCMSessionData, never
		// through this object.
		return jobHelper;
	}

	/**
	 * Kinds that getResourcesKind may show as top-level nodes of the job tree. A sorted kind name
	 * that is not in this list is computed but left out of the JSON. Vector.contains matches
	 * exactly and is case-sensitive.
	 */
	private static Vector<String> shoppingCartKinds = new Vector<String>();
	static {
		// Filled once when the class loads. The entries are compared against names that have
		// already passed through kindDisplayNameMap, so each entry must equal the displayed text
		// exactly.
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
	 * Copies the promotion page's choices from the ScheduleForm and the request onto promoteJob,
	 * then saves the job. promoteJob must already be set, for example by openJobForPromotion. The
	 * three security flags become true only when the form asks for them and the user's LcmAppRight
	 * allows isAccessIncludeSecurity; in every other case they are written as false, so the form
	 * alone cannot turn them on.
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

		// CheckBoxPassword is read with no null check, so the request must carry it. The value "1"
		// stores hddEncryptionPassword as the export password; any other value clears the password
		// to null.
		if (request.getParameter("CheckBoxPassword").equals("1")) {
			encryptPassword = request.getParameter("hddEncryptionPassword");
			job.setExportBiarPassword(encryptPassword);
		} else {
			job.setExportBiarPassword(null);
		}

		// includeAppRights is compared ignoring case, while enableSecurity and enableUserSecurity
		// below need exactly "true". For example "TRUE" turns on app rights but would leave the
		// other two flags off.
		if (includeAppRights != null
				&& includeAppRights.equalsIgnoreCase("true")
				&& lcmSessionData.lcmAppRight.isAccessIncludeSecurity()) {
			job.setIncludeAppRights(true);
		} else {
			job.setIncludeAppRights(false);
		}

		// A null change-management ID leaves the job's stored value as it was; an empty string is
		// still written and overwrites it.
		if (changeMgmtId != null) {
			job.setChangeManagementID(changeMgmtId);
		}
		// A null or any value other than "true" gives false, as does a user without the
		// include-security right, whatever the form says.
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

		// The save comes before the summary flag is reset, so a failed save ends the method as
		// JobSaveFailed and leaves the session data untouched.
		try {
			job.save();
		} catch (SDKException e) {
			throw new LCMException("JobSaveFailed", e);
		}
		// Hides any earlier test-promotion summary, because it was produced with settings that
		// were just replaced.
		lcmSessionData.showTestPromotionSummary = false;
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
			
		// Every path is compared ignoring case. Handlers that write their own response, and
		// branches whose errors are only logged or swallowed, fall through to the final return
		// null, which tells the caller there is no page to forward to.
		String actionPath = mapping.getPath();
		// This test stands outside the else-if chain below. After getResourcesKind has written its
		// JSON, no branch of the chain matches "/getResourceKinds", so the method returns null.
		if (actionPath.equalsIgnoreCase("/getResourceKinds")) {
			getResourcesKind(request, response);
		}
		// displayResourceToJob picks the job's resources for one tree node and stores them as
		// specificKindResources for the resource page.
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
			// An UnsupportedEncodingException from createNewJob is caught and dropped, so that
			// case ends with a null forward instead of an error page.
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
			// An SDKException from deleting the temporary job is ignored; the request then ends
			// with a null forward.
			try {
				deleteTempJob(request, response);
				return "tempJobDeleted";
			} catch (SDKException exp) {
				// DoNothing.
			}

		} else if (actionPath.equalsIgnoreCase("/getExistingJob")) {
			// Only forwards to the job list; the list page reads what it needs itself.
			return "JobListPage";
		}

		else if ("/openExistingJob".equalsIgnoreCase(actionPath)) {
			// Opens a copy of an existing job for a normal page request; the Ajax variant below
			// does the same and writes the forward as JSON instead.
			try {
				getJobFromCUID(request, response);
				return "NewJobPage";
			} catch (SDKException e) {
				throw new LCMException("JobFromCuIdFailed", e);
			}
		} else if ("/openExistingJobAjax".equalsIgnoreCase(actionPath)) {
			// getJobFromCUIDAjax writes {"forward":"NewJobPage"} itself, so this branch returns
			// nothing and the method ends with null.
			try {
				getJobFromCUIDAjax(request, response);
			} catch (SDKException e) {
				throw new LCMException("JobFromCuIdFailed", e);
			}
		} else if ("/openJobFromFile".equalsIgnoreCase(actionPath)
				|| "/importLcmOverride".equalsIgnoreCase(actionPath)) {

			// Both paths share getJobFromFile, which uses the action path to accept only normal
			// jobs for /openJobFromFile and only override jobs for /importLcmOverride. For an Ajax
			// POST the result is sent as JSON: "NewJobPage", or "ImportPasswordPage" when the
			// archive is encrypted and /verifyPassword must follow. Other requests end with a null
			// forward.
			String StatusJobFromFile = null;
			try {
				StatusJobFromFile = getJobFromFile(request, response, form,
						actionPath);
				// LcmAjaxRequest and LcmMethod are compared with no null check, so the upload form
				// must send both parameters.
				if (request.getParameter("LcmAjaxRequest").equals("true")
						&& request.getParameter("LcmMethod").equals("POST")) {

					// The upload variant of the JSON writer is used here; it leaves the content
					// type unset, unlike CreateJSONObject.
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
				// Each checked exception is handled the same way: its stack trace goes to the log
				// and it is rethrown as JobFromFileFailed.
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
			// Stores a snapshot of the job's primary and selected resource CUIDs in the session
			// before the add-objects page opens, so /cancelAddObjectsPage can put them back.
			copyJobProperties(request, response);
			return "openAddObjectsPage";
		}

		else if ("/addResourceToJob".equalsIgnoreCase(actionPath)) {
			// Non-Ajax form of the add; the forward "resourceAdded" sends the browser back to the
			// job page.
			addResourceToJob(request, response);
			return "resourceAdded";
		}

		else if ("/addResourceToJobAjax".equalsIgnoreCase(actionPath)) {
			// For an Ajax POST, addResourceToJob writes the forward as JSON; the branch itself
			// returns nothing.
			addResourceToJob(request, response);
		}

		else if ("/cancelAddObjectsPage".equalsIgnoreCase(actionPath)) {
			// Cancel restores the snapshot taken by /openAddResource and saves the job.
			cancelAddObjects(request, response);
			return "jobSaveCancelled";
		}

		else if ("/closeAddObjectsPage".equalsIgnoreCase(actionPath)) {
			// Close keeps the resources added so far and only returns to the job viewer.
			closeAddObjects(request, response);
			return "closedAddObjectsPage";
		}

		else if ("/saveJob".equalsIgnoreCase(actionPath)) {
			// saveJob returns "jobSaved" when returnJobViewer is "true", otherwise null.
			return saveJob(request, response);
		} else if ("/dontSaveJob".equalsIgnoreCase(actionPath)) {
			// dontSaveJob reloads the job from the repository, dropping unsaved changes.
			return dontSaveJob(request, response);
		} else if ("/deleteResourceFromJob".equalsIgnoreCase(actionPath)) {
			// Removes the chosen resources and the dependencies only they needed; the job is left
			// unsaved.
			try {
				deleteResourceFromJob(request, response);
				return "resourceDeleted";
			} catch (SDKException e) {
				throw new LCMException("ResourceDeleteFailed", e);
			}
		} else if ("/showSearchResultsOnJobViewer".equalsIgnoreCase(actionPath)) {
			// Filters the job's resources by title and keeps the result in the session for the job
			// viewer.
			return showSearchOnJobViewer(request, response);
		} else if (actionPath.equalsIgnoreCase("/openNewJob")) {
			// Empties the job and both CMS slots so the new-job page starts blank.
			HttpSession httpSession = request.getSession();

			LCMSessionData lcmSessionData = (LCMSessionData) httpSession
					.getAttribute("lcmSessionData");
			if (httpSession != null) {
				lcmSessionData.newJob = null;
				lcmSessionData.sourceCMS = null;
				lcmSessionData.destinationCMS = null;
			}

			// isJobSaved "true" marks the blank state as having no unsaved changes.
			lcmSessionData.pageName = "newJob";
			lcmSessionData.isJobSaved = "true";
			// The parent folder CUID and SI ID chosen for the new job stay in the session for the
			// new-job page.
			httpSession.setAttribute("parentCUID",
					request.getParameter("parentCUID"));
			httpSession.setAttribute("parentSIID",
					request.getParameter("parentSIID"));
			httpSession.setAttribute("lcmSessionData", lcmSessionData);
			return "openNewJob";

		} else if ("/promoteJob".equalsIgnoreCase(actionPath)) {
			// No return here. For an Ajax POST promoteJob has already written its JSON; other
			// requests end with a null forward.
			try {
				promoteJob(request, response, form);
			} catch (SDKException exp) {
				throw new LCMException("JobFailedToRun", exp);
			}
		} else if ("/scheduleJob".equalsIgnoreCase(mapping.getPath())) {
			try {
				// The schedule page's settings go to the job first; scheduleJob saves them itself
				// only for an instance, which it replaces by its job.
				if (!((LCMSessionData) request.getSession().getAttribute("lcmSessionData")).promoteJob.isInstance())
					saveScheduleSettings(request, form);
				// scheduleJob returns "redirectToRecurringHistory" or "scheduleStarted". An
				// SDKException is only logged, and the request then ends with a null forward.
				return scheduleJob(request, form);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if ("/saveEditedJob".equalsIgnoreCase(actionPath)) {
			try {
				// Applies the edited title, description, keyword and systems to newJob and saves
				// it.
				saveEditedJob(request, response);
				return "jobSaved";
			} catch (SDKException exp) {
				throw new LCMException("JobSaveFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobStatus")) {
			try {
				// Loads the job named by selectedListNode into promoteJob and keeps its last
				// result and status for the status page.
				openJobStatus(request);
				return "jobStatus";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobInstanceDetails")) {
			try {
				// Builds the readable recurrence text of the chosen instance for the details page.
				openJobInstanceDetails(request);
				return "jobInstanceDetails";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showJobInstanceStatus")) {
			try {
				// Like /showJobStatus, but the job comes from selectedInstanceCUID.
				openJobInstanceStatus(request);
				return "jobStatus";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForStatusFailed", exp);
			}
		}

		else if (mapping.getPath().equalsIgnoreCase("/openJobForSchedule")) {
			try {
				// Fills the schedule fields of the session from the job's scheduling info.
				openJobForSchedule(request);
				return "jobOpenedForSchedule";
			} catch (SDKException exp) {
				throw new LCMException("OpenJobForScheduleFailed", exp);
			}
		} else if (mapping.getPath().equalsIgnoreCase("/showRecurringHistory")) {

			// Only forwards; the history page lists the recurring instances itself.
			return "recurringHistoryOpened";
		} else if (mapping.getPath().equalsIgnoreCase("/pauseRecurringInstances")) {
			try {
				// Pause, resume and delete log an SDKException and still return their forward, so
				// the page is shown again even when an instance was not changed.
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
			// Opens a saved job on the job viewer; for Ajax GET requests editJobResources also
			// writes the forward as JSON.
			editJobResources(request, response);
			return "jobEdited";
		} else if (actionPath.equalsIgnoreCase("/historyJob")) {
			// Both history paths use the same handler and the same forward.
			historyJob(request, response);
			return "jobHistoryOpened";
		} else if (actionPath.equalsIgnoreCase("/NewRollBackJob")) {
			historyJob(request, response);
			return "jobHistoryOpened";
		} else if (actionPath.equalsIgnoreCase("/rollbackObjectView")) {
			// rollbackObjectView writes its own JSON for an Ajax POST, and returnValue is never
			// set, so this branch always returns null.
			String returnValue = null;

			try {
				rollbackObjectView(request, response);
				return returnValue;
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		} else if (actionPath.equalsIgnoreCase("/rollbackObjects")) {
			// Rolls back only the objects chosen on the rollback page.
			rollbackObjects(request, response);
			return "rollbackObjectsDone";
		} else if (actionPath.equalsIgnoreCase("/rollbackJob")) {
			// Rolls back the whole job instance; returns "logonFail" when the destination first
			// needs a login.
			return rollbackJob(request, response);
		} else if (actionPath.equalsIgnoreCase("/rollBackLogin")) {

			try {
				// A login failure puts its message into the session and sends the user to
				// "logonFail"; an SDKException ends the request with a null forward.
				return rollBackLogin(request, response);
			} catch (LCMException e) {
				// e.errorMessage is the message the failing LCMException carries.
				setErrorMessage(request.getSession(), e.errorMessage);
				return "logonFail";
			}

			catch (SDKException se) {
				// do Nothing
			}

		} else if (actionPath.equalsIgnoreCase("/updateAllJobs")) {

			try {
				// Same error handling as /rollBackLogin: new credentials are applied to all jobs
				// of one CMS.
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
			// Clears the page names so the home page shows no sub page.
			showJobHomePage(request);
			return "homePageForward";
		}

		else if (actionPath.equalsIgnoreCase("/openJobForPromotion")) {
			// openJobForPromotion runs first because it sets promoteJob, which openJobForSchedule
			// reads. A failure while loading the schedule fields is only logged, and the promotion
			// page still opens.
			openJobForPromotion(request);
			try {
				openJobForSchedule(request);
			} catch (SDKException e) {
				LCMLogger.log(e);

			}
			return "jobOpenedForPromotion";
		}

		else if (actionPath.equalsIgnoreCase("/refreshPromotionPageForCTS")) {
			// Fetches the CTS+ transport data again for the job already open for promotion.
			refreshPromotionPageForCTS(request);
			return "refreshedPromotionPageForCTS";
		}

		else if (actionPath.equalsIgnoreCase("/testPromotion")) {
			try {
				// The request attribute tells the status page that the result comes from a test
				// run. After an SDKException it is not set, and the page still opens.
				testPromote(request, form);
				request.setAttribute("attbTestPromote", "TestPromote");
			} catch (SDKException exp) {
				// doNothing
			}
			return "promotionStatus";
		}

		else if ("/exportJob".equalsIgnoreCase(actionPath)) {
			try {
				// exportJob returns "exportedToFtp", "jobWithoutResources" or "default"; for a
				// file-system export the file has already been streamed as the response.
				String returnPath = exportJob(request, response, form);
				return returnPath;
			} catch (IOException exp) {
				throw new LCMException("ExportFailed", exp);
			} catch (SDKException exp) {
				throw new LCMException("ExportFailed", exp);
			}
		} else if ("/exportMappingFile".equalsIgnoreCase(actionPath)) {
			try {
				// Streams the job's mapping properties file as a download.
				return exportMappingPropertyFile(request, response, form);
			} catch (IOException exp) {
				throw new LCMException("ExportFailed", exp);
			} catch (SDKException exp) {
				throw new LCMException("ExportFailed", exp);
			}
		}

		else if ("/setdestinationCMS".equalsIgnoreCase(actionPath)) {
			try {
				// Sets or clears the destination of promoteJob; an unknown name gives a null
				// forward.
				return setDestinationCMS(request, response);
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}

		else if (actionPath.equalsIgnoreCase("/setPromoteButtonStatus")) {
			try {
				// Writes whether the job counts as empty, for the promote button; errors are only
				// logged.
				setPromoteButtonStatus(request, response);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if (actionPath.equalsIgnoreCase("/setHistoryButtonStatus")) {
			try {
				// Writes whether the job has any instances, for the history button; errors are
				// only logged.
				setHistoryButtonStatus(request, response);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		} else if (actionPath.equalsIgnoreCase("/saveJobChanges")) {
			// Saves the promotion settings and shows the promotion page again.
			savePromotionSettings(request, form);
			return "jobOpenedForPromotion";
		} else if (actionPath.equalsIgnoreCase("/getNotificationData")) {
			// Writes the job's notification settings as XML; the forward is returned as well.
			getNotificationData(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/setEmailOptionstoJob")) {
			// Applies and then removes notification settings in one request.
			setEmailOPtionsToJob(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/removeEmailOptionsfromJob")) {
			// Removes only the notification types listed in optionsRemList.
			removeOptionsfromJob(request, response);
			return "notificationPage";
		} else if (actionPath.equalsIgnoreCase("/checkIfJobNameExist")) {
			// Writes its JSON answer directly and returns nothing, so the request ends with null.
			checkIfJobAlreadyExist(request, response);
		}

		else if (actionPath.equalsIgnoreCase("/showSecurityDependencies")) {
			try {
				// Fills the security dependency map shown on its page.
				showSecurityDependencies(request);
				return "securityDependenciesDetermined";
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		} else if (actionPath.equalsIgnoreCase("/verifyPassword")) {

			// Second step of importing an encrypted archive. getJobFromFile has stored the
			// extracted archive path under LCMBiarPath. The answer is
			// [{"Password":"1","isLCMOverrideJob":"true"|"false"}] when the job was opened, else
			// [{"Password":"0"}].
			boolean flag = false;
			String StatusJobFromFile = null;
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();

			HttpSession session = request.getSession();
			// The password as typed; it is checked against the archive, not against any stored
			// value.
			String biarPassword = request.getParameter("biarPassword");

			// Set by getJobFromFile just before it returned "ImportPasswordPage".
			String fileName = (String) session.getAttribute("LCMBiarPath");
			String biarFile = fileName;
			File file = new File(fileName);
			LCMSessionData lcmSessionData = (LCMSessionData) session
					.getAttribute("lcmSessionData");
			// Marks the session as serving an Ajax request for later handlers.
			lcmSessionData.LcmAjaxRequest = true;

			try {

				// Both checks must pass: the password must be valid for the file, and the file
				// must be encrypted. A valid password for a file that is not encrypted leaves flag
				// false.
				if (LCMUtilities.isValidPassword(biarFile, biarPassword)) {

					if (LCMUtilities.isBIAREncrypted(biarFile)) {
						StatusJobFromFile = getJobFromFileWithPassword(request,
								response, actionPath, biarPassword);
						// The job counts as opened only when the import returns "NewJobPage".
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
				// For a failed check the answer has no isLCMOverrideJob key.
				if (flag) {
					object.put("Password", "1");
					// getJobFromFileWithPassword stored this attribute during the import that set
					// flag to true.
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

			// Sends 200 with the one-element JSON array.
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

			// Answers [{"folderPath": ...}] for the object with the given cuid. When the lookup or
			// the put fails, the error is logged and the answer is the empty array [].
			LCMSessionData lcmSessionData = (LCMSessionData) request
					.getSession().getAttribute("lcmSessionData");

			CMSLocal cmsLocal = lcmSessionData.lcmCMS;
			String cuid = request.getParameter("cuid");

			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();

			try {
				// The cuid goes to the local CMS with no validation here.
				String folderPath = cmsLocal.getFolderPath(cuid);

				object.put("folderPath", folderPath);

				array.put(object);
			} catch (JSONException e) {
				LCMLogger.log(e);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
			// Sends 200 with the JSON array, in the same way as the other Ajax branches.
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

			// Needs externalBIResourceFromJCOFunction from openJobForPromotion or the CTS refresh;
			// without it the list stays empty.
			showSecondLevelExternalDependencies(request);
			return "secondLevelResourcesCalculated";
		} else if (actionPath.equalsIgnoreCase("/openBWHistory")) {
			try {
				// Reads the persisted external resources of the job's latest instance.
				calculateBWHistory(request);
				return "BWHistoryCalculated";
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}
		// Reached by handlers that wrote their own response, by branches whose errors were only
		// logged, and by paths that match no branch.
		return null;
	}

	/**
	 * Answers [{"isJobEmpty":"true"|"false"}] for the job named by the request's cuid. The job is
	 * read from the repository, not taken from the session, so the answer reflects its saved
	 * state.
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

		// Loads the job of kind CrystalEnterprise.LCMJob by CUID from the repository.
		IJob job = lcmEngine.getLCMRepo().getJobByCuId(
				"CrystalEnterprise.LCMJob", jobCUID);

		// Attaches the session's engine to the newly loaded job before its queries below run.
		job.setLCM(lcmEngine);

		String isJobEmpty = "";

		boolean isMigratedJob = false;
		// isMigratedJob can become true only for a job with a source CMS; a job without one is
		// judged by isEmpty alone.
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

		// The value is the string "true" or "false", not a JSON boolean.
		object.put("isJobEmpty", isJobEmpty);

		array.put(object);

		// Sends 200 with the one-element JSON array.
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

	/**
	 * Answers [{"isJobInstanceListEmpty":"true"|"false"}]. For example a job with 0 instances
	 * gives "true", and one with 3 gives "false".
	 */
	private void setHistoryButtonStatus(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, JSONException, SDKException
	{
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		String jobCUID = request.getParameter("cuid");
		
		// Counts instances of the job with the request's cuid through the local CMS.
		int instanceCount  = lcmSessionData.lcmCMS.getAllInstancesCount("CrystalEnterprise.LCMJob", jobCUID);
		String isJobInstanceListEmpty = "";
		
		// Only a positive count marks the list as not empty.
		if(instanceCount > 0)
		{
			isJobInstanceListEmpty="false";	
		} else
		{
			isJobInstanceListEmpty="true";	
		}
		// As in setPromoteButtonStatus, the value is a string.
		object.put("isJobInstanceListEmpty", isJobInstanceListEmpty);
		array.put(object);
		
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/json;charset=UTF-8");
		
		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			return;
		}
		finally
		{
			out.println(array);
			out.close();
		}

	}

	/**
	 * Turns a tree kind into the numeric ID of its top-level folder in the source CMS, or -1. Some
	 * kinds are renamed to the key used by getTopLevelFolders and given a fixed CUID. The map is
	 * tried by CUID first, then by the possibly renamed kind name.
	 */
	private int getFolderId(CMSLocal srcCMS, String folderKind) {
		HashMap<String, IInfoObject> topLevelFolders = new HashMap<String, IInfoObject>();
		String folderCUID = "";

		// When reading the folders fails, the map stays empty, every lookup below misses and the
		// result is -1.
		try {
			topLevelFolders = srcCMS.getTopLevelFolders();
		} catch (SDKException e1) {
		}

		// Each test runs in turn. A kind renamed by an earlier test matches none of the later
		// ones, for example "Business Views" becomes "Root Folder 98".
		if (folderKind.equalsIgnoreCase("Business Views")) {
			folderCUID = "Af70yrP9E5NPjrwxzuyZoaU";
			folderKind = "Root Folder 98";
		}

		if (folderKind.equalsIgnoreCase("Access Level")) {
			folderCUID = "AQxIJpjkbaRBrhcMvtnHAT4";
			folderKind = "Custom Roles";
		}

		if (folderKind.equalsIgnoreCase("All Folders")) {
			folderCUID = "ASHnC0S_Pw5LhKFbZ.iA_j4";
			folderKind = "Root Folder";
		}

		if (folderKind.equalsIgnoreCase("Applications")) {
			folderCUID = "AWItAeqx.FpBgqTpFH8LqwE";
			folderKind = "Root Folder 99";
		}

		// Five project kinds share one folder. For example "Data Foundations" is looked up by the
		// Projects CUID, then by the key "Projects".
		if ((folderKind.equalsIgnoreCase("Business Layers"))
				|| (folderKind.equalsIgnoreCase("Data Foundations"))
				|| (folderKind.equalsIgnoreCase("Local Connections"))
				|| (folderKind.equalsIgnoreCase("Connection Shortcuts"))
				|| (folderKind.equalsIgnoreCase("Simple Files"))) {
			folderCUID = "AQWf5xHleYhMtArmmG_7YUE";
			folderKind = "Projects";
		}

		if (folderKind.equalsIgnoreCase("QaaWS")) {
			folderCUID = "AcTDjF_lm8dElXVCUgHI2Ps";
			folderKind = "QaaWS Folder";
		}
		
		// Favorites Folder gets a new name but no CUID. folderCUID stays "", so only the name
		// "User Folders" is tried.
		if (folderKind.equalsIgnoreCase("Favorites Folder")) {
			folderKind = "User Folders";
		}
		
		if (folderKind.equalsIgnoreCase("Personal Category")) {
			folderCUID = "ATI2BcB9RGBFuBi5s1TwL7k";
			folderKind = "Personal Categories";
		}
		
		if (folderKind.equalsIgnoreCase("Inbox")) {
			folderCUID = "AVmJiqdOvoRBoU1vQCZydFE";
			folderKind = "Inboxes";
		}
		
		if (folderKind.equalsIgnoreCase("Connections")) {
			folderCUID = "AZVXOgKIBEdOkiXzUuybja4";
			folderKind = "Connections";
		}
		
		if (folderKind.equalsIgnoreCase("Universes")) {
			folderCUID = "AWcPjwbDdBxPoXPBOUCsKkk";
			folderKind = "Universes";
		}

		// The CUID lookup comes first; it is skipped when no CUID was set.
		if (folderCUID != null && !folderCUID.equalsIgnoreCase("")) {
			IInfoObject infoObjectCUID = topLevelFolders.get(folderCUID);
			if (infoObjectCUID != null) {
				return infoObjectCUID.getID();
			}
		}

		// Kinds with no mapping are tried under their own name, for example "Events" as it stands.
		IInfoObject infoObjectKind = topLevelFolders.get(folderKind);
		if (infoObjectKind != null) {
			return infoObjectKind.getID();
		}

		// The caller reads -1 as "no folder", which makes the node a leaf.
		return -1; // invalid ID
	}

	/**
	 * Writes the JSON for the job's resource tree. With labelStyle "icon-lcmjob" it lists the
	 * top-level kind nodes; otherwise it lists the child nodes under parentId through
	 * getFolderPath. newJob must be set in the session.
	 */
	private void getResourcesKind(HttpServletRequest request, HttpServletResponse response)
			throws LCMException {

		JSONArray array = new JSONArray();
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		// Every selected resource of the job; both tree levels are computed from this vector.
		Vector uniqueResources = lcmSessionData.newJob.getSelectedResources();

		// A job with a live source CMS gets folder IDs from that CMS; otherwise they come from the
		// resources saved with the job.
		boolean isSourceCMS = lcmSessionData.newJob.isSourceACMS();
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.newJob.getSourceCMS();
		boolean isBusinessViewTheParent = false;
		boolean isConnectionsTheParent = false;
		boolean isApplicationFolderTheParent = false;
		boolean isUniversesTheParent = false;
		boolean isProjectsTheParent = false;
		boolean isDataServicesTheParent = false;
		boolean isDataQualityTheParent = false;
		boolean isInformationStewardTheParent = false;

		// The kinds treated as folders, whose parents are walked below.
		Vector folderKinds = LCMUtilities.folderKinds;
		
		// String.valueOf turns a missing parameter into the text "null", so isRoot is never null.
		// A request with no labelStyle takes the child-node branch.
		String isRoot = String.valueOf(request.getParameter("labelStyle"));
		
		//Perform input validation on the request values
		if( isRoot != null && !isRoot.equalsIgnoreCase("") && !(LCMUtilities.isInputValid(isRoot)) ){
			throw new LCMException("invalidinput",true);
		}
		
		// "icon-lcmjob" marks a request for the root of the job tree.
		if (isRoot.equalsIgnoreCase("icon-lcmjob")) {

			// A comma-separated list of the kinds present. The steps below append to it or replace
			// names in it before it is split.
			String output = LCMUtilities.getSummaryTypesForShoppingCart(
					uniqueResources, false);
			
			// This pass only sets the eight flags; null entries are skipped.
			Iterator uniqueIterator = uniqueResources.iterator();
			while (uniqueIterator.hasNext()) {
				IInfoObject infoObject = (IInfoObject) uniqueIterator.next();

				if (infoObject == null) {
					continue;
				}

				try {
					Vector path = new Vector();
					// For a folder resource, path collects the CUIDs of its ancestors. The walk
					// stops at a null parent or at one of the IDs 43, 95, -1, 23 or 123.
					if (folderKinds.contains(infoObject.getSpecificKind())) {
						IFolder parent = (IFolder) infoObject
								.getParent();
						while (parent != null && parent.getID() != 43
								&& parent.getID() != 95 && parent.getID() != -1
								&& parent.getID() != 23 && parent.getID() != 123) {
							path.add(parent.getCUID());

							parent = (IFolder) parent.getParent();
						}
						
						// A flag is set when at least one selected folder lies under the matching
						// fixed folder CUID. Flags are never cleared, so a single match is enough.
						if (path.contains("AZVXOgKIBEdOkiXzUuybja4")) {
							isConnectionsTheParent = true;
						}
						
						if (path.contains("AWcPjwbDdBxPoXPBOUCsKkk")) {
							isUniversesTheParent = true;
						}
						
						if (path.contains("Af70yrP9E5NPjrwxzuyZoaU")) {
							isBusinessViewTheParent = true;
						}
						
						if (path.contains("AWItAeqx.FpBgqTpFH8LqwE")) {
							isApplicationFolderTheParent = true;
						}
						
						if (path.contains("AQWf5xHleYhMtArmmG_7YUE")) {
							isProjectsTheParent = true;
						}
						
						if (path.contains("ATC8G6V5j2hPo6JT4QqwNWU")) {
							isDataServicesTheParent = true;
						}
						
						if (path.contains("AaWRoQWV34tAthbE9SMz07g")) {
							isDataQualityTheParent = true;
						}
						
						if (path.contains("AWV0f4madGVPhby4xxsHxp4")) {
							isInformationStewardTheParent = true;
						}
						
					}

				} catch (Exception e) {
					// A failure on one resource is logged, and the rest are still checked.
					LCMLogger.log(e);
				}
			}

			// Each kind is appended only when it is not already in the list; indexOf is a
			// substring test. For example "A,B" with the universe flag set becomes
			// "A,B,Universes".
			if (isApplicationFolderTheParent
					&& output.indexOf("Applications")==-1) {
				output = output.concat(",");
				output = output.concat("Applications");
			}
			if (isUniversesTheParent
					&& output.indexOf("Universes")==-1) {
				output = output.concat(",");
				output = output.concat("Universes");
			}
			if(isDataServicesTheParent
					&& output.indexOf("Data Services")==-1){
				output=output.concat(",");
				output=output.concat("Data Services");
			}
			if(isInformationStewardTheParent
					&& output.indexOf("Information Steward")==-1){
				output=output.concat(",");
				output=output.concat("Information Steward");
			}
			if(isDataQualityTheParent
					&& output.indexOf("Data Quality")==-1){
				output=output.concat(",");
				output=output.concat("Data Quality");	
			}
			// Business views are handled in three cases. With connections too, "Business Views" is
			// appended. Without connections, every "MetaData.DataConnection" is renamed to
			// "Business Views". Without connections and with business views already listed, the
			// connection entry is removed.
			if(isBusinessViewTheParent
					&& isConnectionsTheParent
					&& output.indexOf("Business Views")==-1
					&& output.indexOf("MetaData.BusinessView")==-1){
				output=output.concat(",");
				output=output.concat("Business Views");
			}
			// For example "X,MetaData.DataConnection" becomes "X,Business Views".
			if(isBusinessViewTheParent
					&& !isConnectionsTheParent
					&& output.indexOf("Business Views")==-1
					&& output.indexOf("MetaData.BusinessView")==-1){
				output=output.replaceAll("MetaData.DataConnection", "Business Views");
			}	
			// For example "MetaData.BusinessView,MetaData.DataConnection,X" becomes
			// "MetaData.BusinessView,X".
			if(isBusinessViewTheParent
					&& !isConnectionsTheParent
					&& (output.indexOf("Business Views") != -1 || output.indexOf("MetaData.BusinessView") != -1)){
				if (output.indexOf("MetaData.DataConnection,") != -1)
					output=output.replaceFirst("MetaData.DataConnection,","");
				// Covers an entry at the end of the list, with no comma after it.
				// "A,MetaData.DataConnection" becomes "A,", and StringTokenizer skips the empty
				// token left at the end.
				if (output.indexOf("MetaData.DataConnection") != -1)
					output=output.replaceFirst("MetaData.DataConnection","");
			}	
			
			// sort the string tokens
			StringTokenizer token = new StringTokenizer(output, ",");
			// The array size comes from the same tokenizer, so it holds exactly one slot per kind.
			String[] tokenArray = new String[token.countTokens()];
			int arrayCount = 0;
			while (token.hasMoreTokens()) {

				String kindValue = (String) token.nextElement();
				// Raw kind names with a display name are replaced by it; others stay as they are.
				if (lcmSessionData.kindDisplayNameMap
						.containsKey(kindValue)) {
					kindValue = lcmSessionData.kindDisplayNameMap
							.get(kindValue);

				}
				tokenArray[arrayCount++] = kindValue;
			}

			// Arrays.asList wraps tokenArray, so the sort reorders the array itself, in
			// case-sensitive String order.
			List list = Arrays.asList(tokenArray);
			Collections.sort(list);

			JSONObject object = null;
			// check for OBJECTS with folders
			boolean doesFolderAndObjectExist = false;
			int folderAndObjectCount = 0;

			// The loop stops at the first match, so the count is 0 or 1.
			for (int resourcesCount = 0; resourcesCount < uniqueResources
					.size(); resourcesCount++) {
				IInfoObject infoObject = (IInfoObject) uniqueResources
						.get(resourcesCount);
				// A selected resource with parent ID 0 or 23 adds the "All Folders" node, with id
				// 23, ahead of the sorted kinds.
				if (infoObject.getParentID() == 0
						|| infoObject.getParentID() == 23) {
					folderAndObjectCount++;
					break;
				}
			}

			// resources directly below the root are shown in a single tree
			// root node "All Folders"
			if (folderAndObjectCount > 0) {
				object = new JSONObject();

				try {
					object.put("kind", "All Folders");
					object.put("id", 23);
					object.put("isLeafNode", false);
					object.put("isFolderAndObjects", true);
				} catch (JSONException e) {

				}
				array.put(object);

			}

			// Each sorted kind gets a node with its folder ID and a leaf flag. The folder lookup
			// runs even for kinds that shoppingCartKinds later drops.
			for (int i = 0; i < list.size(); i++) {
				try {
					Object kind = list.get(i);
					object = new JSONObject();
					object.put("kind", kind);

					int folderId = 0;
					// sourceCMS may be null for a job with a source; then the saved resources are
					// used instead.
					if (isSourceCMS && sourceCMS != null) {
						// resolve the folder ID of the kind from the source CMS
						folderId = getFolderId(sourceCMS, String.valueOf(kind));
					} else {
						folderId = getFolderIdFromFile(lcmSessionData,
								String.valueOf(kind));
					}
					object.put("id", folderId);
					int count = 0;

					// With -1 the child scan is skipped, count stays 0 and the node is a leaf.
					if (folderId != -1) {
						for (int resourcesCount = 0; resourcesCount < uniqueResources
								.size(); resourcesCount++) {
							IInfoObject infoObject = (IInfoObject) uniqueResources
									.get(resourcesCount);

							// A node can be opened when at least one selected Folder,
							// FavoritesFolder, Inbox or PersonalCategory sits directly under its
							// folder.
							if ((infoObject.getKind().equalsIgnoreCase("Folder")
									|| infoObject.getKind().equalsIgnoreCase("FavoritesFolder")
									|| infoObject.getKind().equalsIgnoreCase("Inbox")
									|| infoObject.getKind().equalsIgnoreCase("PersonalCategory"))
									&& infoObject.getParentID() == folderId){
								count++;
								break;
							}
						}
					}

					if (count > 0) {
						object.put("isLeafNode", false);
					} else {
						object.put("isLeafNode", true);
					}

					// Only names in shoppingCartKinds reach the JSON.
					if (shoppingCartKinds.contains(kind)) {
						array.put(object);
					}

				} catch (Exception e) {
					// A failure on one kind drops that node and the loop goes on.
					LCMLogger.log(e);
				}
			}

		} else { // a node below a kind was requested
			// Child-node request: kind and parentId come from the tree node being opened.
			String requestedKind = request.getParameter("kind");
			String parentId = request.getParameter("parentId");
			
			//Perform input validation on the request values
			if( parentId != null && !parentId.equalsIgnoreCase("") && !(LCMUtilities.isInputValid(parentId)) ){
				// Only parentId is validated here; requestedKind is only compared with fixed names
				// further on.
				throw new LCMException("invalidinput",true);
			}
			
			try {
				// After an SDKException the array stays empty and [] is sent.
				array = getFolderPath(request, lcmSessionData, requestedKind,
						parentId, uniqueResources);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		}

		// Both branches reach this one write of the array.
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			return;
		}

		finally {
			out.println(array);
			out.close();
		}
	}

	/**
	 * For a job without a live source CMS, finds the kind's fixed folder CUID among the job's
	 * saved source resources and returns that folder's ID; kinds not listed give -1. A listed kind
	 * expects its folder to be among those resources.
	 */
	private int getFolderIdFromFile(LCMSessionData lcmSessionData,
			String folderKind) {
		String CUID = null;
		IInfoObject infoObject = null;
		// Saved resources keyed by CUID.
		HashMap sourceResources = lcmSessionData.newJob.getSourceResources();

		// This list also covers kinds that getFolderId does not map, such as UserGroups,
		// ServerGroups and Events.
		if (folderKind.equalsIgnoreCase("Business Views")) {
			CUID = "Af70yrP9E5NPjrwxzuyZoaU";
		} else if (folderKind.equalsIgnoreCase("Access Level")) {
			CUID = "AQxIJpjkbaRBrhcMvtnHAT4";
		} else if (folderKind.equalsIgnoreCase("All Folders")) {
			CUID = "ASHnC0S_Pw5LhKFbZ.iA_j4";
		} else if (folderKind.equalsIgnoreCase("Universes")) {
			CUID = "AWcPjwbDdBxPoXPBOUCsKkk";
		} else if (folderKind.equalsIgnoreCase("UserGroups")) {
			CUID = "AW7cVzZFpgFGjOVUdCiOpfE";
		} else if (folderKind.equalsIgnoreCase("ServerGroups")) {
			CUID = "AYyTUnArtrRBvNtMLksi_0o";
		} else if (folderKind.equalsIgnoreCase("Categories")) {
			CUID = "AaIf8uqN5AZAn7jke7q8ffw";
		} else if (folderKind.equalsIgnoreCase("Connections")) {
			CUID = "AZVXOgKIBEdOkiXzUuybja4";
		} else if (folderKind.equalsIgnoreCase("Users")) {
			CUID = "AXhmigik4CBKra9ZYzR2ezE";
		} else if (folderKind.equalsIgnoreCase("Events")) {
			CUID = "AccQcXgPa09ItUYKNpuwo6A";
		} else if (folderKind.equalsIgnoreCase("Projects")) {
			CUID = "AQWf5xHleYhMtArmmG_7YUE";
		} else if (folderKind.equalsIgnoreCase("SecurityProfiles")) {
			CUID = "ATJ.lasKPUlFljtDSI64p.o";
		} else if (folderKind.equalsIgnoreCase("Profiles")) {
			CUID = "AR7QX6oTAqpLn1M6b8hsYjM";
		} else if (folderKind.equalsIgnoreCase("Calendars")) {
			CUID = "Admn54NW6iJOjdI67VDKeZk";
		} else if (folderKind.equalsIgnoreCase("OLAP Connection")) {
			// OLAP Connection uses the same CUID as Connections, so both kinds resolve to the same
			// folder.
			CUID = "AZVXOgKIBEdOkiXzUuybja4";
		} else if (folderKind.equalsIgnoreCase("QaaWS")) {
			CUID = "AcTDjF_lm8dElXVCUgHI2Ps";
		} else if (folderKind.equalsIgnoreCase("Remote Connections")) {
			CUID = "AVwSekNrtFxGqJ6Jp2rLwrI";
		} else if (folderKind.equalsIgnoreCase("Manifest")) {
			CUID = "ASOr8wap3MJOgdWV5HLcZ1M";
		} else if (folderKind.equalsIgnoreCase("Encyclopedia Folder")) {
			CUID = "AQO6STrJC1BErbrCE3K5wYk";
		} else if (folderKind.equalsIgnoreCase("Applications")) {
			CUID = "AWItAeqx.FpBgqTpFH8LqwE";
		} else if (folderKind.equalsIgnoreCase("Data Services")) {
			CUID = "ATC8G6V5j2hPo6JT4QqwNWU";
		} else if (folderKind.equalsIgnoreCase("Data Quality")) {
			CUID = "AaWRoQWV34tAthbE9SMz07g";
		} else if (folderKind.equalsIgnoreCase("Information Steward")) {
			CUID = "AWV0f4madGVPhby4xxsHxp4";
		}

		// Only a listed kind reaches the lookup; every other kind falls through to -1.
		if (CUID != null) {
			infoObject = (IInfoObject) sourceResources.get(CUID);
			return infoObject.getID();
		}

		return -1;
	}

	/**
	 * Returns the child nodes of one tree node. Each selected resource directly under the given ID
	 * (and, for the "All Folders" node 23, also under 0) becomes a folder, inbox or
	 * personal-category node. If anything in this pass throws, the error is logged and a second
	 * pass builds nodes from each resource's folder path.
	 */
	public JSONArray getFolderPath(HttpServletRequest request,
			LCMSessionData lcmSessionData, String requestedKind,
			String folderParentIdString, Vector uniqueResources)
			throws LCMException, SDKException {

		StringBuffer buffer = new StringBuffer();
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {

			// A parentId that is not a number fails here, and fails again at the second parse
			// below, which is outside any catch, so the NumberFormatException leaves the method.
			int id = new Integer(folderParentIdString).intValue();

			// Each selected resource falls into at most one of the three branches.
			for (int i = 0; i < uniqueResources.size(); i++) {

				IInfoObject infoObject = (IInfoObject) uniqueResources.get(i);

				// Folders match by parent ID; the "All Folders" node also takes folders with
				// parent 0.
				if ((infoObject instanceof IFolder)
						&& (infoObject.getParentID() == id
						// folders with parent 0 are shown below "All Folders"
						|| (requestedKind.equalsIgnoreCase("All Folders")
								&& (folderParentIdString.equalsIgnoreCase("23")) && infoObject
									.getParentID() == 0))) {
					object = new JSONObject();

					// The node shows the title in the preferred viewing locale.
					object.put("kind",
							infoObject.getTitle(LocMessages.getLocalePVL()));
					object.put("realKind", "Folders");
					object.put("id", infoObject.getID());
					object.put("kindOfNode", requestedKind);
					// A folder stays a leaf unless the scan below finds content.
					boolean isLeafNode = true;

					// not a leaf if any child folder holds a selected resource

					IFolder folderObj = (IFolder) infoObject;
					// The scan uses the folder's real children from the CMS, not only the selected
					// ones. For example, for a folder F with a child folder G that holds a
					// selected report, F is not a leaf.
					IInfoObjects childObjects = folderObj.getChildren();

					// Only children of kind Folder are looked into.
					for (int childCount = 0; childCount < childObjects.size(); childCount++) {
						if (((IInfoObject) childObjects.get(childCount))
								.getKind().equalsIgnoreCase("Folder")) {
							IInfoObject childObject = (IInfoObject) childObjects
									.get(childCount);
							for (int k = 0; k < uniqueResources.size(); k++) {
								if (((IInfoObject) uniqueResources.get(k))
										.getParentID() == childObject.getID()) {
									isLeafNode = false;
									break;
								}
							}
						}
					}
					object.put("isLeafNode", isLeafNode);
					array.put(object);
				}
				
				// the folder is of inbox type
				else
				if ((infoObject instanceof IInbox) && (infoObject.getParentID() == id ))
					{
						// Inboxes are always sent as non-leaf nodes, so the tree always lets them
						// open.
						object = new JSONObject();
						object.put("kind",infoObject.getTitle(LocMessages.getLocalePVL()));
						object.put("realKind", "Inbox");
						object.put("id", infoObject.getID());
						object.put("kindOfNode", requestedKind);
						// No child scan is done for inboxes.
						boolean isLeafNode = false;
						object.put("isLeafNode", isLeafNode);
						array.put(object);
					}
				
				// the folder is a personal category
				else
					if (infoObject.getParentID() == id)
						{
							// Any other resource under the requested ID, not only a personal
							// category, is sent with realKind PersonalCategory.
							object = new JSONObject();
							object.put("kind",infoObject.getTitle(LocMessages.getLocalePVL()));
							object.put("realKind", "PersonalCategory");
							object.put("id", infoObject.getID());
							object.put("kindOfNode", requestedKind);
							
							// not a leaf if a selected child has selected children of its own
							boolean isLeafNode = true;
							
							// For example with P, C and D all selected, where C is under P and D
							// is under C, P is not a leaf; if only P and C are selected, P is a
							// leaf.
							for(int k = 0; k < uniqueResources.size(); k++)
							{
								if (((IInfoObject) uniqueResources.get(k)).getParentID() == infoObject.getID())
								{
								Integer ParentId  = ((IInfoObject) uniqueResources.get(k)).getID();
								for(int h = 0; h < uniqueResources.size(); h++)
								{
								if (((IInfoObject) uniqueResources.get(h)).getParentID() == ParentId.intValue())
								{
									isLeafNode = false;
									break;
								}
								}
								
								if (isLeafNode == false)
								{
									break;
								}
								}
							}
							
							object.put("isLeafNode", isLeafNode);
							array.put(object);
						}
				
			}

			// A pass that throws nothing returns here, and the second pass is not run.
			return array;

		} catch (Exception e) {
			// The second pass adds to the same array, so nodes put in before the failure stay.
			LCMLogger.log(e);
		}

		// Second pass: uses the folder path of each resource that sits under parentId.
		int parentId = new Integer(folderParentIdString);
		for (int i = 0; i < uniqueResources.size(); i++) {
			IInfoObject infoObject = (IInfoObject) uniqueResources.get(i);

			try {

				if (infoObject.getParentID() == parentId) {
					// infoObj is the parent folder itself, looked up among the job's resources by
					// ID.
					IInfoObject infoObj = lcmSessionData.newJob.getResource(infoObject.getParentID());

					if (infoObj != null) {

						// Only a parent of kind exactly "Folder" is walked.
						if (infoObj.getKind().equals("Folder")) {

							IFolder folderObj = (IFolder) infoObj;
							// The path length sets how many levels the walk below climbs.
							String[] path = folderObj.getPath();
							int folderObjectId = -1;

							if (path != null) {

								IInfoObject folderObject = infoObj;
								// Starting at the parent folder, each step tests one object and
								// then moves up one level. Each step overwrites object, so the
								// node considered afterwards is the one for the highest object
								// that passed the ID test.
								for (int j = 0; j < path.length; j++) {
									try {
										// Objects with IDs 43, 98, 95, -1 or 123 give no node.
										if (folderObject.getID() != 43
												&& folderObject.getID() != 98
												&& folderObject.getID() != 95
												&& folderObject.getID() != -1
												&& folderObject.getID() != 123) {

											object = new JSONObject();
											object.put(
													"kind",
													folderObject
															.getTitle(LocMessages
																	.getLocalePVL()));
											object.put("realKind",
													"Folders");
											object.put("id",
													folderObject.getID());
											object.put("kindOfNode",
													requestedKind);
											object.put("isLeafNode", "true");

										}
									} catch (JSONException e) {
										LCMLogger.log(e);
									}

									// Climbs to the parent; folderObjectId keeps the last ID
									// reached.
									folderObject = folderObject
											.getParent(folderObject.getID());
									folderObjectId = folderObject.getID();
								}

								// Duplicate check: the node is skipped when an entry with the same
								// title, ignoring case, is already in the array. For example two
								// folders both titled "Sales" give one node.
								boolean toAdd = true;
								String kindValue = null;
								// With an empty array the loop does not run and toAdd stays true.
								for (int k = 0; k < array.length(); k++) {
									JSONObject oldObject = array
											.getJSONObject(k);
									kindValue = (String) oldObject.get("kind");
									String newKindValue = (String) object
											.get("kind");
									if (kindValue.equalsIgnoreCase(newKindValue)) {
										toAdd = false;
										break;
									}
									toAdd = true;
								}
								// Adds the node once the duplicate check has passed.
								if (toAdd) {
									array.put(object);
								}

							}

						}
					}

				}
			} catch (Exception e) {
				// execution continues with the next resource
				e.printStackTrace();
			}

		}

		// Holds the nodes from both passes.
		return array;
	}
	/**
	 * Makes a job ready for the promotion page. It picks the job from selectedListNode (reusing
	 * newJob when the CUID matches), checks that its source system is still registered, drops a
	 * destination that is no longer registered, turns off security flags the user may not set,
	 * then gathers CTS+ transport data and external BI resources into the session.
	 */
	private void openJobForPromotion(HttpServletRequest request) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;	


		// Admin systems keyed by the strings that createAdminSystemKey builds.
		TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
		
		// The CUID of the job chosen in the list.
		String jobCUID = request.getParameter("selectedListNode");
		IJob currentJob = lcmSessionData.newJob;

		try
		{
			// newJob is reused only when it has the requested CUID; a failure reading its CUID
			// discards it.
			if(currentJob!=null && !currentJob.getCUID().equals(jobCUID))
				currentJob=null;
		}catch ( SDKException e )
		{
			currentJob=null;
		}

		// Null or empty skips validation; any other value must pass isInputValid.
		if (jobCUID == null || jobCUID.equalsIgnoreCase(""))
		{
			// No job selected: nothing to validate.
		}
		else if(!LCMUtilities.isInputValid(jobCUID))
		{
			// invalidinput; the second argument is passed the same way by every validation check
			// in this class.
			throw new LCMException("invalidinput",true);
		}
		
		// With no CUID the block is skipped, and the promoteJob already in the session is used
		// below.
		if(null != jobCUID)
		{
			// Loads the job from the repository only when newJob could not be reused.
			if(currentJob==null)
				currentJob = lcmEngine.getJob(jobCUID);

			CMS sourceCMS = null;
			try
			{
				// getSourceCMS(true) may fail; the failure becomes an LCMException carrying the
				// original message.
				sourceCMS = currentJob.getSourceCMS(true);
			}
			catch ( Exception e )
			{
				throw new LCMException(e.getMessage());

			}
			// The checks apply only to a job whose source is a live CMS.
			if((currentJob.isSourceACMS() && sourceCMS != null))
			{				
				// A job with no primary resources cannot be promoted; LCMException is raised with
				// code 3 and key JobWithoutResources.
				Vector primaryResources = currentJob.getPrimaryResources();
				if (primaryResources == null || primaryResources.size() ==0) {
					throw new LCMException(3,"JobWithoutResources");
				} 
				
				// Unlike the destination check below, the default key here is the empty string, so
				// a name that yields fewer than two tokens cannot match.
				String sourceCMSName = currentJob.getSourceCMSName();
				String sourceCMSNameWithPortNUmber = "";
				// The admin system key is made from the first two tokens of the CMS name; a
				// name yielding fewer tokens keeps the default key.
				String [] srcTokens = LCMUtilities.tokeniseCMSName(sourceCMSName);
				if(srcTokens!= null && srcTokens.length>1)
					sourceCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(srcTokens[0], srcTokens[1]);

				// A source removed from the admin systems blocks the page with code 3.
				if(!adminSystems.containsKey(sourceCMSNameWithPortNUmber) )
				{
					throw new LCMException(3, "SourceSystemRemovedByAdministrator"); 
				}
			}
			// A destination no longer in the admin systems is cleared and the job is saved, so the
			// page shows no destination.
			if(currentJob.getDestCMS() != null )
			{   				
				String destinationName = currentJob.getDestCMSName(); 
				String destinationCMSNameWithPortNUmber = destinationName;

				String [] desTokens = LCMUtilities.tokeniseCMSName(destinationName);
				if(desTokens!= null && desTokens.length>1)
					destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

				// The default key here is the whole destination name.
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
			// Users without the include-security right get all three flags off. This is set in
			// memory only; the job is not saved here.
			if (!lcmSessionData.lcmAppRight.isAccessIncludeSecurity()){
				currentJob.setIncludeAppRights(false);
				currentJob.setIncludeSecurity(false);
				currentJob.setIncludeUserSecurity(false);
			}
			// The job becomes promoteJob for the promotion, schedule and export handlers.
			lcmSessionData.promoteJob = currentJob;
			
			try
			{
				// A failure reading the CUID is ignored, and existingJobCUID keeps its old value.
				lcmSessionData.existingJobCUID = currentJob.getCUID();
			}catch ( SDKException e )
			{

			}				
			
		}
		
		// When no CUID was given, the promoteJob already in the session is used from here on, so
		// it must have been set earlier.
		currentJob = lcmSessionData.promoteJob;
		lcmSessionData.pageName = "promotionPage";
		
		// Clears any earlier test result and summary for the newly opened job.
		lcmSessionData.testJobStatus = null;
		lcmSessionData.showTestPromotionSummary = false;
		// Decides whether the page offers the security dependency view.
		lcmSessionData.isSecurityDependencyAvailable = currentJob.hasSecurityDependencies();
		
		//Initializing transport params for CTS.
				CTSTranportParams transportParams = new CTSTranportParams();
				// The CTS+ fields are reset every time, so values from an earlier job never
				// remain.
				lcmSessionData.ctsConnectionStatus = "false";
				lcmSessionData.requestID = null;
				lcmSessionData.sapUser="";
				lcmSessionData.sapCTSSID="";
				String CTSRequestForJob ="";
				
				// Perform the following action only if the CTS+ job option is selected.
				if(currentJob.isJobCtsEnabled()){
					LCMLogger.log(2,"Starting to process CTS+ related information for the job: "+currentJob.getTitle());
					
					// A request ID stored on the job earlier; it is passed to getTransportDetails
					// below.
					CTSRequestForJob = currentJob.getCtsReqID(); 
					boolean isConnectionToCTSaValidUseCase = false;
					// Connection details are fetched only when the source CMS uses the auth type
					// "secSAPR3", compared ignoring case.
					if(currentJob.getSourceCMS().getAuthType() != null && currentJob.getSourceCMS().getAuthType().equalsIgnoreCase("secSAPR3")){
							isConnectionToCTSaValidUseCase = true;
					}
					if(isConnectionToCTSaValidUseCase){
						
						// Derives the user name passed to the transport service from the source
						// CMS user name.
						String sapUser = LCMUtilities.getSAPUser(currentJob.getSourceCMS().getUserName());
						CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,lcmSessionData.lcmEngine);
						// getTransportDetails with false and the stored request ID; the connection
						// status comes back as the string "true" or another value.
						transportParams = ctsServiceHolder.getTransportDetails(currentJob, sapUser,false, CTSRequestForJob);
						
						lcmSessionData.sapUser = transportParams.getSapUser();
						lcmSessionData.sapCTSSID = transportParams.getSID();
						lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
						// Request details are taken only when the status is "true"; otherwise
						// requestID stays null.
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
					 // With a request ID the job's destination becomes that request: the CMS
					 // destination is cleared, CTS is enabled and the ID is stored. A failed save
					 // becomes JobSaveFailed.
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
				
				// First-level external resources selected on the job.
				Vector externalSelectedListFirstlevel = currentJob
						.getSelectedExternalResources();
				
				// This is list with only those external biresources which are selected for promotion.
		Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForSelectedExternalResources(
				currentJob.getExternalDependencies(),
				externalSelectedListFirstlevel);
		
		// THis is list External biresources which are fetched after JCO call to get the selection check state 
		Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
		// With a live CTS+ connection and a request ID, processABAPDependencies refines the list;
		// otherwise the selected list is used as it is.
		if(externalSelectedBIResources != null && externalSelectedBIResources.size()>0 && lcmSessionData.ctsConnectionStatus!= null && lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true") && lcmSessionData.requestID != null){
			externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies(lcmSessionData.lcmEngine,lcmSessionData.requestID.getRequestId(), externalSelectedBIResources,false,true);
		}
		else{
			externalBIResourceFromJCOFunction = externalSelectedBIResources;
		}
		
		// Both lists go into the session: the refined one for the page and for
		// showSecondLevelExternalDependencies, the selected one as it stands.
		lcmSessionData.externalBIResourceFromJCOFunction = externalBIResourceFromJCOFunction;
		lcmSessionData.selectedExternalBiResourceList = externalSelectedBIResources;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}
	/**
	 * Refetches the CTS+ transport data for the job already in promoteJob. It does the same work
	 * as the CTS+ part of openJobForPromotion, but passes true and no stored request ID to
	 * getTransportDetails, and does no job lookup or admin checks.
	 */
	private void refreshPromotionPageForCTS(HttpServletRequest request) throws LCMException
	{
	HttpSession session = request.getSession();
	LCMSessionData lcmSessionData = (LCMSessionData) session
			.getAttribute("lcmSessionData");
	
			// promoteJob must already be set by openJobForPromotion.
			IJob currentJob = lcmSessionData.promoteJob;
			
		//Initializing transport params for CTS.
		CTSTranportParams transportParams = new CTSTranportParams();
		// Reset first, so a failed or skipped refresh shows no stale connection.
		lcmSessionData.ctsConnectionStatus = "false";
		lcmSessionData.requestID = null;
		lcmSessionData.sapUser="";
		lcmSessionData.sapCTSSID="";
		// Perform the following action only if the CTS+ job option is selected.
		if(currentJob.isJobCtsEnabled()){
			LCMLogger.log(2,"Starting to process CTS+ related information for the job: "+currentJob.getTitle()+"for refresh case");
			
			boolean isConnectionToCTSaValidUseCase = false;
			// Same auth-type condition as in openJobForPromotion.
			if(currentJob.getSourceCMS().getAuthType() != null && currentJob.getSourceCMS().getAuthType().equalsIgnoreCase("secSAPR3")){
					isConnectionToCTSaValidUseCase = true;
			}
			if(isConnectionToCTSaValidUseCase){
				String sapUser = LCMUtilities.getSAPUser(currentJob.getSourceCMS().getUserName());
				CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,lcmSessionData.lcmEngine);
			// Unlike the first open, the stored request ID is not passed here.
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
			 // A new request ID replaces the job's destination and is saved, as when the page is
			 // first opened.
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
		
		// External resources are recomputed from the refreshed connection state.
		Vector externalSelectedListFirstlevel = currentJob
		.getSelectedExternalResources();
		
		// This is list with only those external biresources which are selected for promotion.
Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForSelectedExternalResources(
currentJob.getExternalDependencies(),
externalSelectedListFirstlevel);

// THis is list External biresources which are fetched after JCO call to get the selection check state 
Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
// Refines the list only with a live connection and a request ID.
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
	 * Fills the schedule fields in the session from a job's ISchedulingInfo so the schedule form
	 * opens with the job's settings. From the recurring history page the job comes from
	 * selectedRecurringCUIDs, or from newJob when nothing is selected; otherwise promoteJob is
	 * used. The loaded job becomes promoteJob.
	 */
	private void openJobForSchedule(HttpServletRequest request)
			throws LCMException, SDKException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		LCMLogger.log(2, "Entered to open the selected Job for Schedule");

		// Cleared first because the weekly case below appends day digits to it.
		lcmSessionData.daysList = "";
		String jobCUID = null;
		String pageName = "";
		// A null page name is treated as "".
		if (lcmSessionData.pageName != null) 
			pageName = lcmSessionData.pageName;

		IJob currentJob = null;
		// On the recurring history page the selection decides which job is read.
		if (pageName.equalsIgnoreCase("recurringHistory"))
		{
			// The history page sends the chosen instance CUIDs separated by commas.
			String selectedCUID = request.getParameter("selectedRecurringCUIDs");
			// With no selection, newJob is used, or noinstanceselected is raised when it is empty.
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
				// Only a single CUID is used; a comma-separated list leaves jobCUID null and
				// nothing is loaded.
				if (selectedCUID.indexOf(",") == -1)
					jobCUID = selectedCUID;
			}
		} 
		else
		{

			// Other pages need promoteJob; otherwise noobjectsselected is raised.
			if (lcmSessionData.promoteJob == null)
				throw new LCMException("noobjectsselected", true);
			jobCUID = lcmSessionData.promoteJob.getCUID();
			currentJob = lcmSessionData.promoteJob;
			// Defaults for a job that turns out to have no schedule: "Now", starting and ending at
			// the current time.
			lcmSessionData.schedulePreference = "Now";
			Date currentDate = new java.util.Date();
			lcmSessionData.startDate = currentDate;
			lcmSessionData.endDate = currentDate;
		}
		if (null != jobCUID)
		{
			// Loads the job by CUID only when none was taken from the session.
			if(currentJob==null)
				currentJob = lcmEngine.getJob(jobCUID);

			ISchedulingInfo sInfo = currentJob.getSchedulingInfo();
			String schedulePreference = "";

			// Retries & Retry Interval
			lcmSessionData.retries = sInfo.getRetriesAllowed();
			// Retry values are read for every job, whatever its schedule type.
			lcmSessionData.retryInterval = sInfo.getRetryInterval();

			// A right-now schedule ignores the type and keeps the start and end dates set above.
			if (sInfo.isRightNow())
				schedulePreference = "Now";
			else
			{
				lcmSessionData.startDate = sInfo.getBeginDate();
				lcmSessionData.endDate = sInfo.getEndDate();

				// Type codes map to form values: 0 Once, 1 Hourly, 2 Daily, 4 Monthly, 5 NthDay, 6
				// 1stMonday, 7 lastDay, 8 Weekly or nthWeek. Any other type leaves the preference
				// "".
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
						// Type 8 depends on the run days. A week number of -1 on the first day
						// means Weekly; any other number means nthWeek. With no run days it stays
						// nthWeek with no week or day set.
						schedulePreference = "nthWeek";

						// The run days stored on the job's schedule.
						ICalendarRunDays calRunDays = sInfo.getCalendarRunDays();
						if (calRunDays.size() > 0)
						{
							ICalendarDay firstCalDay = (ICalendarDay) calRunDays
									.get(0);
							// Only the first run day decides which case applies.
							if (firstCalDay.getWeekNumber() == -1)
							{
								schedulePreference = "Weekly";

								for (int i = 0; i < calRunDays.size(); i++)
								{
									ICalendarDay calDay = (ICalendarDay) calRunDays
											.get(i);
									// Day numbers are joined with no separator. For example Monday
									// (2) and Wednesday (4) give daysList "24".
									int dayNum = calDay.getDayOfWeek();
									// Entries with a day number of 0 or less are skipped.
									if (dayNum > 0)
										lcmSessionData.daysList += dayNum;
								}
							} 
							else
							{
								// For example week 2 with day 6 stores nthWeek 2 and xthDay 6.
								schedulePreference = "nthWeek";
								lcmSessionData.nthWeek = firstCalDay.getWeekNumber();
								lcmSessionData.xthDay = firstCalDay.getDayOfWeek();
							}
						}
						break;
					}

				}
			}
			// With no job loaded, the page keeps the values set before.
			lcmSessionData.schedulePreference = schedulePreference;
		}
		if (currentJob != null)
		{
			// The job read here replaces promoteJob for the schedule handlers.
			lcmSessionData.promoteJob = currentJob;
			LCMLogger.log(2, "Job:'" + currentJob.getTitle() + "' has been opened for Schedule" );
		}
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	/**
	 * Sends the user back to the home page by clearing both page names. Any failure, including a
	 * missing session, becomes a GeneralException.
	 */
	private void showJobHomePage(HttpServletRequest request)
			throws LCMException
	{
		try
		{
			HttpSession session = request.getSession();
			LCMSessionData lcmSessionData = (LCMSessionData) session
					.getAttribute("lcmSessionData");

			if (lcmSessionData != null)
			{
				// An empty page name selects no sub page.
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
	 * Opens a saved job for editing on the job viewer. Problems with its source or destination
	 * system are sent as a cmsErrorMessage JSON while processing goes on, and the page name then
	 * tells the viewer whether a login is still needed.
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
		// The session data is reset before the parameters are read, so even a request rejected
		// below loses the earlier state.
		lcmSessionData.invalidateLCMSessionData();
		// Admin system keys are used to check both of the job's systems.
		TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();

		// The parameter must be present; it is compared with no null check.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
		{
			lcmSessionData.LcmAjaxRequest  = true;
		}
		JSONObject object = new JSONObject();
		// selectedListNode must name a job; a missing or empty value raises nojobselected.
		String jobCUID = request.getParameter("selectedListNode");
		if (jobCUID == null || jobCUID.equalsIgnoreCase(""))
		{
			throw new LCMException("nojobselected", true);
		}
		if(null != jobCUID)
		{
			// The job is read fresh from the repository, not taken from the session.
			IJob currentJob = lcmEngine.getJob(jobCUID);
			
			String srcCMSName = "";
			String destCMSName = "";
			
			boolean isSourceCMS ;
			boolean isDestCMS ;
			isSourceCMS = currentJob.isSourceACMS();
			isDestCMS = currentJob.isDestinationACMS();
			
			try
			{
			// Called only to test whether the source can be reached; the message of any failure is
			// sent to the client.
			currentJob.getSourceCMS(true);
			}
			catch ( Exception e )
			{
			try {
				
				// The failure's own message is sent as the error text.
				object.put("cmsErrorMessage", e.getMessage());
			    CreateJSONObject(object, request, response);
				
					} catch (JSONException exp) {
					
						exp.printStackTrace();
					}
			}
			
			if(isSourceCMS)
			{
				
				// The default key is the full source name when it yields fewer than two tokens.
				srcCMSName = currentJob.getSourceCMSName();

				String sourceCMSNameWithPortNUmber = srcCMSName;
				String [] srcTokens = LCMUtilities.tokeniseCMSName(srcCMSName);
				if(srcTokens!= null && srcTokens.length>1)
					sourceCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(srcTokens[0], srcTokens[1]);

				// An unregistered source is reported to the client but does not stop the edit.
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
					destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

				// An unregistered destination is cleared and saved. Only a failed save is
				// reported, under the source-removal key.
				if(!adminSystems.containsKey(destinationCMSNameWithPortNUmber) )
				{                 
					
					// From here on the job has no destination.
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
			// The job becomes newJob for the viewer and the later edit handlers.
			lcmSessionData.newJob = currentJob;
			
			// A system the job uses but that is not logged in sends the user to "editJob";
			// otherwise the viewer opens with a kind filter.
			if((isSourceCMS && currentJob.getSourceCMS() == null) || (isDestCMS && currentJob.getDestCMS() == null) )
			{
				lcmSessionData.pageName = "editJob";
			}
			else
			{
				// Populate the kind filter list for the job's source system
				lcmSessionData.clearFilterList();
				// The kind filter comes from the source CMS when there is one, else from the
				// default list.
				if(isSourceCMS && currentJob.getSourceCMS()!=null)
					lcmSessionData.getKindFilter((CMSLocal)currentJob.getSourceCMS());
				else 
					lcmSessionData.getKindFilter();
				lcmSessionData.pageName = "jobViewer";
			}
			lcmSessionData.isJobSaved = "true";
			lcmSessionData.existingJobCUID = jobCUID;

			// May be null when the source is not logged in.
			lcmSessionData.sourceCMS = currentJob.getSourceCMS();

			LCMLogger.log(2, "############ Job Properties :");
			LCMLogger.log(2, "############ Job Title :"+currentJob.getTitle());
			LCMLogger.log(2, "############ Job Description :"+currentJob.getDescription());
			LCMLogger.log(2, "############ Job Keyword :"+currentJob.getKeyword());
			LCMLogger.log(2, "############ Job SourceCMS :"+srcCMSName);
			LCMLogger.log(2, "############ Job DestinationCMS :"+destCMSName);
			
			// Only Ajax GET requests get the forward as JSON.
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
    /**
     * Stores the job's current primary and selected resource CUIDs in the session as arrays, for
     * cancelAddObjects to restore. The arrays are new copies, so later changes to the job do not
     * alter them.
     */
    private void copyJobProperties(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	HttpSession session = request.getSession();
    	LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");

    	Vector sPrimaryRes = new Vector();
    	Vector sSelectedRes = new Vector();
		// The WithoutLoadingObjects getters give CUID strings, which is why toArray(new
		// String[...]) below can hold them.
		LCMUtilities.mergeCollectionWithCollection(sPrimaryRes, lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects());
		LCMUtilities.mergeCollectionWithCollection(sSelectedRes, lcmSessionData.newJob.getSelectedResourcesWithoutLoadingObjects());
		// An empty job gives two empty arrays, and a cancel then leaves the job empty.
		String [] primaryResources = (String[]) sPrimaryRes.toArray(new String[sPrimaryRes.size()]);
		String [] selectedResources = (String[]) sSelectedRes.toArray(new String[sSelectedRes.size()]);
		// Overwrites any snapshot left by an earlier add.
		session.setAttribute("primaryResources",primaryResources);
		session.setAttribute("selectedResources",selectedResources);
    }

    /**
     * Opens the history page of a job. With cmc=true it builds the whole session from the
     * enterprise session and a numeric job ID in objIds; otherwise it takes the job from
     * selectedListNode or falls back to newJob.
     */
    private void historyJob(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	LCMLogger.log(2,"************************************************************");
        LCMLogger.log(2, "   \t      HISTORY OF THE JOB \t   ");
        LCMLogger.log(2,"************************************************************");

        // Any value other than "true", or a missing one, takes the normal path.
        String cmc_str = request.getParameter("cmc");
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");


        //job added by CMC
        if ((null!=cmc_str) && (cmc_str.equals("true")) ) {
        	// A numeric InfoObject ID, not a CUID.
        	String job_Id = request.getParameter("objIds");

        	IEnterpriseSession enterpriseSession = null;

    		// This entry may be the first request of the session, so the session data is created
    		// when missing.
    		if (lcmSessionData == null) {
				lcmSessionData = new LCMSessionData();
			}

    		try {

    			// The enterprise session comes from the request; the locale and time zone set the
    			// language and formats of the messages.
    			enterpriseSession = ActionHelper.getEnterpriseSession( request );
    			RequestInfo ri = RequestInfo.getInstance();
    			// The preferred viewing locale sets how titles and dates are shown; the product
    			// locale below sets the message language.
    			Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();
    			TimeZone tz = ActionHelper.getTimeZone(enterpriseSession);

    			// initialize the locale
    			Locale locale = ri.getCafAppWebSessionContext().getProductLocale();

    			// The local CMS wraps the enterprise session taken from the request.
    			CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
    			LocMessages.setLocale(locale);
    			LocMessages.setLocalePVL(pvl);
    			LocMessages.setTimeZone(tz);

    			// Exceptions raised later also use the product locale.
    			LCMException.setLocaleException(locale);
    			// Stored before the lookups, so the session has data even if a lookup fails below.
    			session.setAttribute("lcmSessionData", lcmSessionData);

    			// A non-numeric objIds throws NumberFormatException, which the SDKException
    			// handler below does not catch.
    			IJob currentJob = (IJob) cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));

    			// Populate the kind image and kind display name maps.
    			HashMap<String, String> kindImageMap = new HashMap<String, String>();
    			HashMap<String, String> kindDisplayNameMap = new HashMap<String, String>();
    			// Fills the kind image and display name maps that the pages use.
    			LCMUtilities.populateUtilityMaps(cmsLocal, kindImageMap, kindDisplayNameMap, locale);
    			// Attach the LCM engine of the local CMS to the job.
    			ILCM lcmEngine = cmsLocal.getLCMAppObject();
    			// The job gets the engine of the local CMS before its CMS slots are read.
    			currentJob.setLCM(lcmEngine);
    			// Rights granted on the LCM application.
    			LcmAppRight lcmAppRight = cmsLocal.getGrantedRights(lcmEngine);

    			// Everything the later handlers read from the session is set here.
    			lcmSessionData.lcmCMS = cmsLocal;
    			lcmSessionData.lcmAppRight = lcmAppRight;
    			lcmSessionData.imageMap = kindImageMap;
    			lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;

    			// Either system may be null when it is not logged in.
    			lcmSessionData.sourceCMS = currentJob.getSourceCMS();
				lcmSessionData.destinationCMS = currentJob.getDestCMS();
				lcmSessionData.newJob = currentJob;
				lcmSessionData.lcmEngine = lcmEngine;
				lcmSessionData.pageName = "history";

				session.setAttribute("lcmSessionData", lcmSessionData);

    		}  catch (SDKException e) {
    			// An SDKException is only printed; the session keeps whatever was set before it.
    			e.printStackTrace();
    		}

    	} else {
    		// Normal path: the session data must already exist.
    		lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
            ILCM lcmEngine = lcmSessionData.lcmEngine;

            String jobCUID = request.getParameter("selectedListNode");
            // A non-empty CUID must pass isInputValid.
            if((jobCUID != null) && (!jobCUID.equalsIgnoreCase("")) && (!LCMUtilities.isInputValid(jobCUID))){
            	throw new LCMException ("invalidinput", true);
            }
            // With a CUID the job is loaded; otherwise newJob is used.
            if (jobCUID != null && jobCUID.length() > 0) {

                IJob currentJob = lcmEngine.getJob(jobCUID);

                lcmSessionData.sourceCMS = currentJob.getSourceCMS();
                lcmSessionData.destinationCMS = currentJob.getDestCMS();
                lcmSessionData.newJob = currentJob;
                lcmSessionData.pageName = "history";

                session.setAttribute("lcmSessionData", lcmSessionData);

            } else {

            	// With no CUID and no newJob, nojobselected is raised.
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
  * Pauses each recurring instance named in selectedRecurringCUIDs by setting its schedule flags to
  * 1 and saving the instance; resumePausedInstances is the same with 0.
  */
 private void pauseRecurringInstances (HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        String selectedCUIDs = request.getParameter("selectedRecurringCUIDs");

		// A missing or empty selection raises noinstanceselected before any change.
		if (selectedCUIDs == null || selectedCUIDs.equalsIgnoreCase("")) {
			throw new LCMException("noinstanceselected", true);
		}

        if(selectedCUIDs != null) {
        	// For example "c1,c2" gives two CUIDs, which are fetched in one query.
        	String[] selectedCUIDList = selectedCUIDs.split(",");

        	// Only the objects the CMS returns are changed; unknown CUIDs are silently missing
        	// from the result.
        	IInfoObjects infoObjects =  lcmCMS.getInfoObjectsByCUIDs(selectedCUIDList);
        	for (Iterator jobInstanceIterator = infoObjects.iterator(); jobInstanceIterator.hasNext();) {
                IJob jobInstance = (IJob) jobInstanceIterator.next();
                ISchedulingInfo schedulingInfo = jobInstance.getSchedulingInfo();
    			// Only the schedule flags change.
    			schedulingInfo.setFlags(1);
    			// The engine is attached before saveInstanceProperty writes the change.
    			jobInstance.setLCM (lcmSessionData.lcmEngine);
                jobInstance.saveInstanceProperty();
    		}
        }
    }

 /**
  * Counterpart of pauseRecurringInstances: flags go back to 0 for each selected instance.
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
    			// Flag value 0 is written, unlike the 1 written by the pause.
    			schedulingInfo.setFlags(0);
    			jobInstance.setLCM (lcmSessionData.lcmEngine) ;
                jobInstance.saveInstanceProperty();
    		}
        }
    }

	/**
	 * Deletes each selected instance at once. Unlike pause and resume, there is no empty-selection
	 * check; a null selection deletes nothing.
	 */
	private void deleteSelectedInstances (HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		CMSLocal lcmCMS = lcmSessionData.lcmCMS;
		String selectedCUIDs = request.getParameter("selectedRecurringCUIDs");

		// A null parameter skips the block.
		if(selectedCUIDs != null) {
			String[] selectedCUIDList = selectedCUIDs.split(",");

			IInfoObjects infoObjects =  lcmCMS.getInfoObjectsByCUIDs(selectedCUIDList);
			for (Iterator jobInstanceIterator = infoObjects.iterator(); jobInstanceIterator.hasNext();) {
				IJob jobInstance = (IJob) jobInstanceIterator.next();
				// deleteNow removes the instance at once; there is no undo here.
				jobInstance.deleteNow();
			}
		}
	}

	/**
	 * Prepares the page where single objects of a job instance are chosen for rollback. The
	 * instance CUID comes from toRollbackCUIDs in the request, or from the session after a login
	 * round trip. When the source or destination CMS is not available, it sends the user to log in
	 * first.
	 */
	private void rollbackObjectView(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {


		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2, "   \t      ROLLBACK OBJECT VIEW \t   ");
		LCMLogger.log(2,"************************************************************");
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		// Stays true unless a CMS is missing; false sends the user to the login page.
		boolean rollbackfail = true;
		if (request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest = true;

		// May be null when the request returns from rollBackLogin; the session copy is used then.
		String jobCUID = request.getParameter("toRollbackCUIDs");
		if(!LCMUtilities.isInputValid(jobCUID)){
			throw new LCMException ("invalidinput", true);
		}
		// Falls back to the CUID stored by an earlier pass or by rollBackLogin.
		if (jobCUID == null) {
			jobCUID = session.getAttribute("toRollbackCUIDs").toString();
			if(!LCMUtilities.isInputValid(jobCUID)){
				throw new LCMException ("invalidinput", true);
			}
		}

		// Kept in the session so rollBackLogin and the following view can find the same instance.
		session.setAttribute("toRollbackCUIDs", jobCUID);

		if (jobCUID != null) {
			IJob currentJob;
			// Loads the instance whose objects are listed.
			currentJob = lcmEngine.getJob(jobCUID);
			// CUIDs of the primary resources, shown as the top level of the page.
			Vector biResources = currentJob.getPrimaryResourcesWithoutLoadingObjects();
			lcmSessionData.newJob = currentJob;
			lcmSessionData.pageName = "displayResourcePageHistory";
			lcmSessionData.biResources = biResources;
			lcmSessionData.sourceCMS = currentJob.getSourceCMS();
			lcmSessionData.destinationCMS = currentJob.getDestCMS();


			boolean isSourceCMS = lcmSessionData.newJob.isSourceACMS();
			Vector specificResources = new Vector();
			// The list is built when the source CMS is reachable or the job has no source at all;
			// otherwise it stays empty.
			if ((isSourceCMS && lcmSessionData.newJob.getSourceCMS()!= null) || !isSourceCMS)
			{
				Vector securityDependencyCUIDs = lcmSessionData.newJob.getUniqueSecurityDependenciesCUID();
				Vector selectedResources = lcmSessionData.newJob.getSelectedResources();
				Vector primaryResourceCuIds = lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects();
				Vector selectedWithoutSecurityResources = new Vector();

				// Only real objects are kept: no folders, no security dependencies, and no kinds
				// in crystalReportDependentFilter, except a primary Encyclopedia.Topic.
				for(Iterator selectedIterator = selectedResources.iterator();selectedIterator.hasNext();){
					IInfoObject selectedResource = (IInfoObject)selectedIterator.next();
					// Null entries are skipped by the first test.
					if( selectedResource != null && !selectedResource.getKind().equalsIgnoreCase("Folder") && !selectedResource.getKind().equalsIgnoreCase("Folders") && !securityDependencyCUIDs.contains(selectedResource.getCUID()) )
						if( !(lcmSessionData.crystalReportDependentFilter.contains(selectedResource.getSpecificKind()) ) || ( (selectedResource.getKind().equalsIgnoreCase("Encyclopedia.Topic")) && primaryResourceCuIds.contains(selectedResource.getCUID()) ) )
							selectedWithoutSecurityResources.add(selectedResource);
				}
				// The filtered list becomes the page's specific resources.
				specificResources = selectedWithoutSecurityResources;
			}
			lcmSessionData.specificKindResources = specificResources;

			// Either missing CMS marks the rollback type "resource", so after logging in the user
			// comes back to this object view.
			if (isSourceCMS && lcmSessionData.sourceCMS == null) {
				session.setAttribute("rollBackType", "resource");
				rollbackfail = false;
			}
			// A missing destination needs a login too, whatever the source.
			if ( lcmSessionData.destinationCMS == null) {
				session.setAttribute("rollBackType", "resource");
				rollbackfail = false;
			}
			session.setAttribute("lcmSessionData", lcmSessionData);
		}

		// Ajax POST requests get forward "logonFail" here, or "rollbackObjectOpened" below.
		if (!rollbackfail) {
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
			// On success the login round-trip attributes are removed, so a later rollback starts
			// clean.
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

		// May be null when returning from rollBackLogin; the session copy is used then.
		String jobCUID = request.getParameter("toRollbackCUIDs");
		if(!LCMUtilities.isInputValid(jobCUID)){
			throw new LCMException ("invalidinput", true);
		}
		// Audit events are gathered here and committed after the rollback.
		IAuditManager auditManager = lcmEngine.getAuditManager();
		// Falls back to the CUID stored by rollBackLogin.
		if (jobCUID == null) {
			jobCUID = session.getAttribute("toRollbackCUIDs").toString();
			if(!LCMUtilities.isInputValid(jobCUID)){
				throw new LCMException ("invalidinput", true);
			}
		}
		// Kept for a possible login round trip.
		session.setAttribute("toRollbackCUIDs", jobCUID);

		if (jobCUID != null) {
			IJob currentJob;
			currentJob = lcmEngine.getJob(jobCUID);
			// With no destination CMS logged in, the user must log in first; "job" tells the login
			// page to come back here.
			if (currentJob.getDestCMS() == null) {
				session.setAttribute("rollBackType", "job");
				return "logonFail";
			}
			try {
				// A failure to commit the audit events is ignored; the rollback itself already
				// succeeded.
				currentJob.rollback();
				try{
					auditManager.commitEvents();
				}catch (LCMException exe) {
				}
			} catch(LCMException e) {
				try {
					// On failure, an event with the error message is audited before the error is
					// handled.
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
				// These two messages count as partial failures: the page shows the message and the
				// method returns "rollbackJobDone". Any other failure is rethrown.
				if( e.getMessage().contains("Resource could not be rolled back due to Insufficient Rights") ||
						e.getMessage().contains("not found on File Repository Server") ){
					// Same clean-up as the success path below.
					lcmSessionData.pageName = "history_job";
					session.removeAttribute("cmsType");
					session.removeAttribute("rollBackType");
					session.removeAttribute("toRollbackCUIDs");
					session.setAttribute("lcmSessionData", lcmSessionData);
					Date creationTime=new Date();
					try {
						// The instance's creation time is read for the message; if reading fails
						// the message is not set.
						creationTime=(Date) lcmSessionData.lcmCMS.getPropertyValue(currentJob, currentJob.properties(),
								LCMPropertyIDs.SI_CREATION_TIME);
						// Formats the creation time in the preferred viewing locale with format
						// style 7.
						String creationTimePVL = PVLFormatUtils.getPVLFormattedDate(creationTime.getTime(), 7);
						lcmSessionData.rollbackMessage = LocMessages.label("message.rollback.all.jobinstance")+ ": "+currentJob.getTitle()+ "("+LocMessages.label("main.rollback.instance.time")+":"+creationTimePVL+")" +LocMessages.label("message.rollback.jobinstance.couldnot.rollback");
						lcmSessionData.rollbackErrorMessage = LocMessages.label("error.http.server.error") +": "+ e.getMessage();
					} catch (SDKException es) {
						LCMLogger.log(es);
					}
					// Partial failure ends with the same forward as success; only the message
					// differs.
					return "rollbackJobDone";
				}
				else  throw e;
			}
			// Success: the page changes and the round-trip attributes are removed.
			lcmSessionData.pageName = "history_job";
			session.removeAttribute("cmsType");
			session.removeAttribute("rollBackType");
			session.removeAttribute("toRollbackCUIDs");
			session.setAttribute("lcmSessionData", lcmSessionData);
			Date creationTime=new Date();
			try {
				creationTime=(Date) lcmSessionData.lcmCMS.getPropertyValue(currentJob, currentJob.properties(),
						LCMPropertyIDs.SI_CREATION_TIME);
				String creationTimePVL = PVLFormatUtils.getPVLFormattedDate(creationTime.getTime(), 7);
				// The success message names the instance and its creation time.
				lcmSessionData.rollbackMessage = LocMessages.label("message.rollback.jobinstance")+ ": "+currentJob.getTitle()+ "("+LocMessages.label("main.rollback.instance.time")+":"+creationTimePVL+")" +LocMessages.label("message.rollback.jobinstance.success");
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		}
		return "rollbackJobDone";

	}

    /**
     * Rolls back only the objects chosen on the rollback page, for the job in newJob.
     * rollback(vector) reports whether everything was rolled back, and the page name follows that
     * result.
     */
    private void rollbackObjects(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    	HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();

    	boolean isRollbackComplete = false;

    	// selectedObjects must be non-empty; otherwise noobjectsselected is raised.
    	String selectedCUIDs = request.getParameter("selectedObjects");
		if (selectedCUIDs == null || selectedCUIDs.equalsIgnoreCase("")) {
			throw new LCMException("noobjectsselected", true);
		}

    	// For example "c1,c2" gives the vector [c1, c2].
    	String[] toRollbackCUIDs = selectedCUIDs.split(",");
		Vector vectorCUIDs = new Vector();
		for(int i=0; i< toRollbackCUIDs.length; i++){
			vectorCUIDs.add(toRollbackCUIDs[i]);
		}
		if (vectorCUIDs.size() > 0) {
	    	IJob currentJob = lcmSessionData.newJob;
	    	try {
	    		// newJob was set by rollbackObjectView.
	    		isRollbackComplete = currentJob.rollback(vectorCUIDs);
	    		try{
	    			auditManager.commitEvents();
	    		}catch (LCMException exe) {
	    		}
			} catch (Exception e){
				try {
					// As in rollbackJob, the failure is audited before it is rethrown, here as
					// RollbackJobFailed.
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
				// Any exception, not only an LCMException, ends the method here.
				throw new LCMException("RollbackJobFailed", e);
			}
	    	// A complete rollback commits the audit events again and shows the rollback result
	    	// page.
	    	if (isRollbackComplete) {
	    		lcmSessionData.pageName = "rollbackObjects";
	    		try{
	    			auditManager.commitEvents();
	    		}catch (LCMException exe) {
	    		}
	    	} else {
	    		// A partial rollback goes back to the resource history.
	    		lcmSessionData.pageName = "history_total_resource";
	    	}
	    	session.setAttribute("lcmSessionData", lcmSessionData);
		}
	}
	
	/**
	 * promotes the currently saved Job.
	 */
	private void promoteJob(HttpServletRequest request, HttpServletResponse response, ActionForm form) throws LCMException, SDKException{
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      PROMOTE JOB \t   ");
		LCMLogger.log(2, "************************************************************");

		//Get session
		HttpSession session = request.getSession();
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	   
	    // Set Ajax In LCMSessionData Object
		 if(request.getParameter("LcmAjaxRequest").equals("true")){
			 // The parameter must be present for this check and for the one at the end of the
			 // method.
			 lcmSessionData.LcmAjaxRequest = true;		 
		 }
	    
	    // The job opened by openJobForPromotion.
	    IJob currentJob = lcmSessionData.promoteJob;
	    
	    //Checking if the Job to be promoted is a saved Job
	    Boolean JobWithoutResouces= false; 
	    // Checked before any change is made to the job.
	    if( lcmSessionData.promoteJob == null )
	    	throw new LCMException("nojobselected", true);
	    
	    // Promotion needs a destination CMS or CTS+; an archive-only job is refused.
	    if (!(currentJob.isDestinationACMS()|| currentJob.isJobCtsEnabled() ))
	    	throw new LCMException("Destinationcondition", true);
	    
	    // -1 is used when no viewing locale is set.
	    int pvlID = -1;
	    if(LocMessages.getLocalePVL()!=null)
	    	pvlID = LocaleConverter.convertToID(LocMessages.getLocalePVL());
	    // Stores the viewing locale ID on the job before it is saved below.
	    currentJob.setPVL(pvlID);
	    
	  //Check if the promoted object is having any resources	    
	    Vector primaryResources = currentJob.getPrimaryResources();
		// A job without resources gets an error message but is not stopped: it is still saved and
		// scheduled, and only the Ajax forward changes to "jobWithoutResources".
		if(primaryResources == null || primaryResources.size() <=0){
			lcmSessionData.errorMessage = LocMessages
					.label("error.jobactionhelper.the.job")
					+ " - '"
					+ currentJob.getTitle()
					+ "' "
					+ LocMessages
							.label("error.jobactionhelper.addobject.to.promote");
	    	// Read only when the Ajax forward is chosen.
	    	JobWithoutResouces= true;
	    }
	   	    
	    // Logged before the settings are saved.
	    LCMLogger.log(2, "############ Promoted job with Job Title :\""+currentJob.getTitle()+"\"");
	    // Settings are saved first. The right-now flag is then set and the job saved again, so
	    // scheduleJob reads a job set to run at once.
	    savePromotionSettings(request,form);
	    
	    // Promotion always runs now; any saved recurrence is overridden here.
	    ISchedulingInfo schedulingInfo = currentJob.getSchedulingInfo();
	    schedulingInfo.setRightNow(true);
	    
	    // This save stores the right-now flag set just above.
	    currentJob.save();
	    
	    //Scheduling the job right away.
	    scheduleJob(request,form); 
	    
	    // Set after scheduleJob, so this replaces the "scheduleStarted" name it leaves.
	    lcmSessionData.pageName = "promotionStarted";
	    
	     // Only Ajax POST requests get the JSON forward.
	     if(request.getParameter("LcmAjaxRequest").equals("true"))
	     {
	   	  if(request.getParameter("LcmMethod").equals("POST"))// POST
	     	{
	   		  JSONObject object = new JSONObject();	    	
	   		  try{	    		  
	   			  // The flag set above chooses the forward.
	   			  if(JobWithoutResouces)
	   				  object.put("forward", "jobWithoutResources");
	   			  else
	   				  object.put("forward", "promotionStarted");
	    		  
		    		CreateJSONObject(object,request,response);	    		 
	   		  }
		      catch(JSONException e){ 
		    		e.printStackTrace();
		      }	    		  
	     	}
	     }
		// Non-Ajax requests get no response body here; performAction returns null for them.
		return;	
	}
	
	
	
	
	/**
	 * schedules a promoted job
	 */
	private String scheduleJob(HttpServletRequest request, ActionForm form) throws LCMException, SDKException{
		//Get session
		HttpSession session = request.getSession();
	    // Puts promoteJob into the CMS schedule. An instance is first swapped for its parent job
	    // by saveScheduleSettings. The page name decides the forward.
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    // Read before the instance check; it is read again after the swap.
	    IJob currentJob =  lcmSessionData.promoteJob;
	    ScheduleForm sForm = (ScheduleForm)form;
	    CMSLocal lcmCMS = lcmSessionData.lcmCMS;
		    	    	    
	    //If the currently saved Job is an instance, then saving the Scheduling information.
	    if(currentJob.isInstance()){
	    	// For an instance, the form is applied here rather than in performAction, which
	    	// applies it only for non-instances.
	    	saveScheduleSettings(request, form);
	    	//the currentJob needs to be updated now.
	    	currentJob = lcmSessionData.promoteJob;
	    }
	    	    	    
	    try{
	    	// A failure here becomes ScheduleJobFailed.
	    	lcmCMS.schedule(currentJob);
		    }catch(SDKException e){	
		    	throw new LCMException("ScheduleJobFailed",e );		    	
		    }    
		    
		    
		    //if it is coming from RecurringHistory Page
		    if(lcmSessionData.pageName.equalsIgnoreCase("recurringHistory"))
		    	return "redirectToRecurringHistory";
		    
		    
		    // Other pages get the generic started page.
		    lcmSessionData.pageName = "scheduleStarted";
		    return "scheduleStarted";
	}
	
	
	/**
	 * saves the scheduling information for a promoted job.
	 */
	private  void saveScheduleSettings(HttpServletRequest request, ActionForm form) throws LCMException, SDKException {
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      SCHEDULE JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		//Get session
		HttpSession session = request.getSession();
	    // Writes the ScheduleForm onto promoteJob's ISchedulingInfo and saves the job. An instance
	    // is deleted and replaced by its parent job, which then gets the schedule. Type, retries,
	    // retry interval and dates are set in that order, and an invalid value raises an error
	    // before the save.
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    
	    CMSLocal lcmCMS =  lcmSessionData.lcmCMS;
	    IJob currentJob = lcmSessionData.promoteJob;
	   
	    // An instance cannot carry the new schedule, so the schedule goes to its parent instead.
	    if(currentJob.isInstance()){
	    	// Read before deleteNow, because the instance is gone after it.
	    	String parentCUID = currentJob.getParentCUID();
	    	// Deleted at once; an error on a later line leaves the instance deleted.
	    	currentJob.deleteNow();
	    	
	    	// The parent gets the engine before it is saved.
	    	IJob parentJob = (IJob)lcmCMS.getInfoObjectByCUID(parentCUID);
	    	parentJob.setLCM(lcmSessionData.lcmEngine);
	    	
	    	currentJob = parentJob;
	    	
	    	// The parent replaces the instance in the session, so scheduleJob then schedules it.
	    	lcmSessionData.promoteJob = currentJob;
	    	session.setAttribute( "lcmSessionData", lcmSessionData);	    	
	    	
	    }
	    
	    ScheduleForm sForm = (ScheduleForm) form;
	  
	    // The chosen recurrence, for example "Now", "Daily" or "Weekly", compared ignoring case.
	    String schedulePreference = sForm.getSchedulePreference();
	    
	    
	    // The instance title is set only when the form's title differs from the job title,
	    // ignoring case.
	    if(!sForm.getJobInstanceTitle().equalsIgnoreCase(currentJob.getTitle()))
	    	 currentJob.setInstanceTitle(sForm.getJobInstanceTitle());
	    
	    	    
	    //Getting The Timings and Conversion to 24 hours
	    int startHours = sForm.getStartHours();
	    // Times arrive as 12-hour values with separate AM/PM strings; they are converted to
	    // 24-hour time below.
	    int startMinutes = sForm.getStartMinutes();
	    String startAMPM = sForm.getStartAMPM();
	    
	    int endHours = sForm.getEndHours();
	    int endMinutes = sForm.getEndMinutes();
	    String endAMPM = sForm.getEndAMPM();
	    
	    // Stays false for every preference but "Now"; false makes the date range below apply.
	    boolean isNow = false;
	    
	    //Calculating schedule options.	    
	    ISchedulingInfo schedulingInfo = currentJob.getSchedulingInfo();
	    // An unknown preference leaves the type unchanged and still applies the retries and dates
	    // below.
	    if(schedulePreference.equalsIgnoreCase("Now")){
	    	schedulingInfo.setRightNow(true);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle()+" is to be scheduled 'Now'");
	    	
	    	isNow = true;
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("Once")){
	        // Type 0, the same code that openJobForSchedule reads as "Once".
	        schedulingInfo.setType(0);
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Once'");
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("Hourly")){
	    	// Hourly also uses the minute value, so an interval of 1 hour 30 minutes is stored as
	    	// 1 and 30.
	    	schedulingInfo.setType(1); //Setting the recurrence pattern to Hourly.
	    	
	    	schedulingInfo.setIntervalHours(sForm.getHourHourly()); // Setting the interval of Hours.
	    	schedulingInfo.setIntervalMinutes(sForm.getMinuteHourly()); //Setting the Minute for which the Job is to be scheduled.
	    	
	    LCMLogger.log(2, "############ Job:"+currentJob.getTitle()+" is to be scheduled 'Hourly'."+
	    		"Interval Hours:"+sForm.getHourHourly()+".Interval Minutes:"+sForm.getMinuteHourly());	
	    	
	    }  
	    else if(schedulePreference.equalsIgnoreCase("Daily")){
	    	// Daily needs at least one day; 0 or less raises invaliddays.
	    	schedulingInfo.setType(2);
	    	
	    	// For example 3 runs the job every three days.
	    	if(sForm.getDaysDaily() > 0)
	    		schedulingInfo.setIntervalDays(sForm.getDaysDaily());
	    	else
	    		throw new LCMException("invaliddays", true);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Daily' every"+sForm.getDaysDaily()+" days");
	    }
	    else if(schedulePreference.equalsIgnoreCase("Monthly")	){
    	
	    	// The month interval from the form is stored as it is, with no range check.
	    	schedulingInfo.setType(4);
	    	schedulingInfo.setIntervalMonths(sForm.getMonthsMonthly());
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Monthly' every"+sForm.getMonthsMonthly()+" months");
    	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("NthDay") ){
	    	
	    	// Day of the month for the NthDay type, for example 15.
	    	schedulingInfo.setType(5);
	    	schedulingInfo.setIntervalNthDay(sForm.getNthDay());
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled on day"+sForm.getNthDay()+" of every Month");
	    	
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("1stMonday") ){
	    	// No interval is needed; the type alone fixes the day.
	    	schedulingInfo.setType(6);
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled for first monday of every month");
	    	
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("lastDay") ){
	    	// As with 1stMonday, the type alone fixes the day.
	    	schedulingInfo.setType(7);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled for last day of every month");
	    	
	    }
	    
	    //If recurrence is based on weekly basis.
	    else if(schedulePreference.equalsIgnoreCase("Weekly")){
	    	// Weekly and nthWeek share type 8 and differ only in their run days.
	    	schedulingInfo.setType(8);
    	
	    	// An empty or missing days list raises selectday.
	    	if(sForm.getDaysList() != null && !sForm.getDaysList().equalsIgnoreCase(""))
	    		  {
	    	       //if multiple days have been selected
	    		String[] days =sForm.getDaysList().split(",");
	    		// The schedule's list of run days, emptied before the new ones are added.
	    		ICalendarRunDays calRunDays  = schedulingInfo.getCalendarRunDays();
	    		//To clear any run days that may already be present.
	    		calRunDays.clear();
	    		// For example daysList "2,4" adds two run days, Monday and Wednesday. The seventh
	    		// argument is the day of the week, and the final -1 is the week number that
	    		// openJobForSchedule reads back as Weekly.
	    		for(int i=0;i<days.length;i++){
	    			// A day that is not a number throws NumberFormatException here.
	    			calRunDays.add(-1,-1,-1,-1,-1,-1,Integer.parseInt(days[i]),-1);
	    			
	    			LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled on Day"+days[i]+" of every Week");
	    			
	    		}
	    			}
	    		
	    	else
	    		
	    		throw new LCMException("selectday", true);
	    	
	    }	    
	    else if(schedulePreference.equalsIgnoreCase("nthWeek")){
	    	// One run day holds both the day and the week of the month.
	    	schedulingInfo.setType(8);
	    	ICalendarRunDays calRunDays  = schedulingInfo.getCalendarRunDays();
    		//To clear any run days that may already be present.
			calRunDays.clear();
			// For example xthDay 6 and nthWeek 2 store a single run day, which openJobForSchedule
			// reads back as nthWeek.
			calRunDays.add(-1,-1,-1,-1,-1,-1,sForm.getXthDay(),sForm.getNthWeek());
			
			LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled on Day"+sForm.getXthDay()+" of Week"+sForm.getNthWeek()+" of the month.");
    		
	    }
	    
	    //Calculating the retries field.
	    if(sForm.retries >= 0 && sForm.retries <= 1000){
	    	// Retries allowed from 0 to 1000 inclusive; 1001 raises invlaidretries.
	    	schedulingInfo.setRetriesAllowed(sForm.retries);
	    }else{
	    	throw new LCMException("invlaidretries", true);
	    }
	    
	    //Calculating the retry interval field.
	    if(sForm.retryInterval >= 0 && sForm.retryInterval <= 3600){
	    	// Retry interval allowed from 0 to 3600 inclusive; anything else raises
	    	// invlaidretryinterval.
	    	schedulingInfo.setRetryInterval(sForm.retryInterval);
	    }else{
	    	throw new LCMException("invlaidretryinterval", true);
	    }	    
	    // Dates apply only to a recurring or delayed schedule.
	    if(!isNow)
	    {	
	    	// Cleared so a job that earlier ran "Now" uses the dates set below.
	    	schedulingInfo.setRightNow(false);
	    	
	    //Calculating The start time and end dates
		    if(startAMPM.equalsIgnoreCase("PM") && startHours != 12)
	    		startHours = startHours+12; //Converting to 24 hour clock
		    // Worked cases: 12 AM gives 0, 9 AM stays 9, 12 PM stays 12, 3 PM gives 15.
		    if(startAMPM.equalsIgnoreCase("AM") && startHours == 12 )
		    		startHours = 0; 
		    // End time uses the same rules, for example 11 PM gives 23.
		    if(endAMPM.equalsIgnoreCase("PM") && endHours != 12)  
	    		endHours = endHours+12;//Converting to 24 hour clock
		    // Midnight end, 12 AM, becomes 0.
		    if(endAMPM.equalsIgnoreCase("AM") && endHours == 12 )
		    		endHours = 0;
		    
	    
		// The form's dates must be dd/MM/yyyy; the hour and minute are added as numbers.
		DateFormat dfm = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		try {
			// Minutes are not zero-padded: a start of 15 hours and 5 minutes gives "<date>
			// 15:5:00", which the pattern still reads as 15:05.
			Date sDate =dfm.parse(sForm.getStartDate()+" " +startHours+":"+startMinutes+":"+"00"); //Setting the Start Date For the Job.
			schedulingInfo.setBeginDate(sDate);
			LCMLogger.log(2, "############ StartDate:"+sDate);
			
			// The end date is built and parsed the same way.
			Date eDate = dfm.parse(sForm.getEndDate()+" "+endHours+":"+endMinutes+":"+"00");
			schedulingInfo.setEndDate(eDate);
			LCMLogger.log(2, "############ EndDate:"+eDate);
		} 
		catch (ParseException e) 
		{
			// A date that does not parse becomes ParseDateFormatFailed, and nothing is saved.
			throw new LCMException("ParseDateFormatFailed", e);
		}    
	    
	    // Set again after the dates are written.
	    schedulingInfo.setRightNow(false);
	    }
	    
	    try
	    {
	    	// A failed save becomes ScheduleJobFailed.
	    	currentJob.save();
	    }
	    catch (SDKException e)
	    {
	    	throw new LCMException("ScheduleJobFailed",e);
	    }
	    
	    
	    LCMLogger.log(2, "############ Scheduling info has been updated for the Job :'"+currentJob.getTitle()+ "'");
	    return;
	}
	
	
	
	/**
	 * exports a job to either file system or ftp.
	 */
	private String exportJob(HttpServletRequest request,HttpServletResponse response, ActionForm form) throws LCMException, IOException, SDKException
	{
		//Saving the latest settings on the Export page.
		savePromotionSettings(request,form);
		
		// The settings are saved first, so the export uses the page's current choices.
		ScheduleForm sForm = (ScheduleForm)form;
		
		// A null option raises nooptionselected; an unknown one returns "default" without
		// exporting.
		String exportOption = sForm.getExportOption();
	    
		//If no option is selected, then throwing exception
		if(exportOption == null)
			throw new LCMException("nooptionselected",true);
		
		//If option to "exportJobToFileSystem" has been selected
		if(exportOption.equalsIgnoreCase("exportJobToFileSystem"))
			return exportJobToFileSystem(request, response,form);
		else if(exportOption.equalsIgnoreCase("exportJobToFtp"))
			return exportJobtoFtp(request, response, form);
		else
			return "default";		
		
	}
	
	/**
	 * supports export of a Job to an FTP server.
	 */
	private String exportJobtoFtp(HttpServletRequest request, HttpServletResponse response,  ActionForm form) throws LCMException, IOException, SDKException
	{
	
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      EXPORT JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		//Get session
		HttpSession session = request.getSession();
	    // Exports promoteJob to a temporary archive and uploads it to an FTP server, zipping the
	    // parts first when the export was split. The temporary archive is deleted in the finally
	    // block.
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    
	    ScheduleForm sForm = (ScheduleForm)form;
	    
	    
	    //Getting the ftp Server, ftpPort, FtpUser and FtpPassword from the form
	    String ftpServer = sForm.getFtpServer();
	    // All FTP fields come from the ScheduleForm.
	    String ftpPort = sForm.getFtpPort();
	    String ftpUser = sForm.getFtpUser();
	    String ftpPassword = sForm.getFtpPassword();
	    String ftpDirectory = sForm.getFtpDirectory();
	    String ftpFileName = sForm.getFtpFileName();
	    
	    
	    // Required fields are checked in this order, and the first missing one is reported.
	    if (ftpServer == null || ftpServer.equalsIgnoreCase(""))
	    	throw new LCMException("HostNotKnown",true);
	    if (ftpPort == null || ftpPort.equalsIgnoreCase(""))
	    	throw new LCMException("portnumber",true);
	    if (ftpUser == null || ftpUser.equalsIgnoreCase(""))
	    	throw new LCMException("UserNameRequired",true);
	    if (ftpPassword == null || ftpPassword.equalsIgnoreCase(""))
	    	throw new LCMException("PasswordRequired",true);
	    
	    if (ftpFileName == null || ftpFileName.equalsIgnoreCase(""))
	    	throw new LCMException("enterfilename",true);
	    	    
	    // Server and port must pass isInputValid, and user and file name must pass isNameValid.
	    // The directory is not checked.
	    if (!LCMUtilities.isInputValid(ftpServer))
	    	throw new LCMException("HostNotKnown",true);
	    
	    if (!LCMUtilities.isInputValid(ftpPort))
	    	throw new LCMException("portnumber",true);
	    
	    if (!LCMUtilities.isNameValid(ftpUser))
	    	throw new LCMException("invalidinput",true);
	    
	    if (!LCMUtilities.isNameValid(ftpFileName))
	    	throw new LCMException("invalidinput",true);
	    
	    //Creating a temp file for Exporting the job.
	    File file = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
	    

	    // The finally block deletes the temporary archive whether the export succeeds or fails.
	    try{   
	    	    
	    //Getting the Job to be exported.
	    IJob currentJob = lcmSessionData.promoteJob;
	    //If no Job is saved, then cancel the export process
	    if( lcmSessionData.promoteJob == null )
	    	throw new LCMException("nojobselected", true);
	    
	    //Getting the destination system where the Job is intended to go.Checking if the destination is CTS or ACMS. 
	    if (lcmSessionData.promoteJob.isDestinationACMS() || lcmSessionData.promoteJob.isJobCtsEnabled() )
	    	throw new LCMException("Destinationcondition", true);
	    //Checking if the Job will have any common objects at destination.
	    LCMUtilities.getFileByNameAndExtn(currentJob,"lcm.job.common.mapping.list","properties");
	    
	    //Check if the promoted object is having any resources
	    Vector primaryResources = currentJob.getPrimaryResources();
		// A job without resources gets an error message and "jobWithoutResources"; the finally
		// block still removes the temp file.
		if(primaryResources == null || primaryResources.size() <=0){
			lcmSessionData.errorMessage = LocMessages
					.label("error.jobactionhelper.the.job")
					+ " - '"
					+ currentJob.getTitle()
					+ "'"
					+ LocMessages
							.label("error.jobactionhelper.addobject.to.export");
			return "jobWithoutResources";
	    	
	    }
	    //Setting the export file as the source file of the Job.
    	currentJob.setSourceFile(file.getAbsolutePath());
	    
	    // The destination is cleared, so the job's output is the archive file set just above.
	    currentJob.clearDestCMS();
		
	    //Check wheather user have to give Password for Import
    	String stdPassword=null;
    	String encryPassword =null;
    	// CheckBoxPassword must be present. "1" exports with the typed password; otherwise a null
    	// password is passed.
    	if(request.getParameter("CheckBoxPassword").equals("1"))
    	{
    		//1. Get password from form
    		encryPassword = request.getParameter("hddEncryptionPassword");
    		
    		//2. Export resources with password
        	currentJob.exportResources(encryPassword);
    	}else{
    		//3. Export resources with out password
    		currentJob.exportResources(stdPassword);
    	}
	    // Holds the main file and its numbered parts when the export was split.
	    Vector<File> biarFiles=new Vector<File>();
	    
	    //Checking if there are any small biar files created
	    
	    int ind =1;
	    // The temp file's own name is the base of the part names.
	    String fileNamewithExt = file.getName();
	    // The text after the last dot is the extension. For example "X.lcmbiar" gives base "X" and
	    // extension "lcmbiar".
	    int lastDotIdx = fileNamewithExt.lastIndexOf(".");
	    String justFileName = fileNamewithExt.substring(0,lastDotIdx);
	    String extn = fileNamewithExt.substring(lastDotIdx+1);
	    String path =file.getParentFile().getAbsolutePath();
	    if(!path.endsWith(LCMUtilities.getFileSeparator()))
	    	path=path+LCMUtilities.getFileSeparator();

	    // Parts are named with a number after the base, starting at 1: "X1.lcmbiar", "X2.lcmbiar".
	    File split_file = new File(path+justFileName+ind+"."+extn);
	    // With no first part the export is a single file, which is uploaded as it is.
	    if(split_file.exists()){
	    	if (!biarFiles.contains(file))
	    		biarFiles.add(file);
	    	// The search stops at the first missing number, so parts 1 and 2 followed by 4 yield
	    	// only 1 and 2.
	    	while(split_file.exists()){
	    		if (!biarFiles.contains(split_file))
		    		biarFiles.add(split_file);
	    		ind++;
	    		split_file = new File(path+justFileName+ind+"."+extn);
	    	}
	    	
	    	//checking if there are files in the vector biarFiles.
	    	if(biarFiles.size()>0){
	    	   // The 1 KB buffer is shared by all entries.
	    	   byte[] buf = new byte[1024];
	    	    
	    	    File zipFile=null;
	    	    
	    		// The zip is a second temp file; it replaces the parts in the upload.
	    		zipFile = File.createTempFile("lcm.job.airgap.list", "lcmbiar");
	    	    ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
	    	    
    	        // Each file becomes one entry named after the file itself.
    	        for(int i=0;i<biarFiles.size();i++){
	    	    	File biarFile = biarFiles.get(i);
	    	    	FileInputStream in = new FileInputStream(biarFile.getAbsolutePath());
	    	       int len;
	               // Entries follow the order of the vector: the main file first, then parts 1, 2
	               // and so on.
	               zipOut.putNextEntry(new ZipEntry(biarFile.getName()));
	               while((len = in.read(buf)) > 0)
	               {
	                   zipOut.write(buf, 0, len);
	               }
	               zipOut.closeEntry();
	               in.close();
	    	    	
	    	    }
	    	    // Closing the stream writes the zip's end record before the upload.
	    	    zipOut.close();
	    	    new FileInputStream(zipFile).close();
	    	    //uploading the zip of all biar files.
	    	    uploadFiletoFtp(ftpServer,ftpPort,ftpUser,ftpPassword,ftpDirectory,ftpFileName,zipFile);
	    	}
	    }else
	    	uploadFiletoFtp(ftpServer,ftpPort,ftpUser,ftpPassword,ftpDirectory,ftpFileName,file);
	    
	    
	    // The job records the fixed name "lcmbiar" as its archive name.
	    currentJob.setLCMJobBiarFileName("lcmbiar");
	    
        //Saving the Job subsequent to the export.
	    currentJob.save();
	    
     // Creating Auditing object	    
	    IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
			// Auditing is best effort; any failure is ignored.
			try {
			// Event 1008 on the job's CUID.
			auditManager.addEvent(1008, currentJob.getCUID(), 0, 0);
			auditManager.addEventDetail(18, file.getName(), 1);
			// An empty description is audited as a single space.
			if(!"".equals(currentJob.getDescription()))
				auditManager.addEventDetail(24, currentJob.getDescription(), 1);
			else
				auditManager.addEventDetail(24, " ", 1);
			LCMUtilities.auditSize(auditManager, currentJob, 1);
			auditManager.commitEvents();	
		}catch (Exception e){
			
		}	        
	    
	    
	    
	    
	    LCMLogger.log(2, "############ Job \""+currentJob.getTitle()+ "\" has been Exported to a biar file by Name \""+file.getName()+"\"");
	    LCMLogger.log(2, "############ Job Properties :" );
	    LCMLogger.log(2, "############ Job Title :"+ currentJob.getTitle());
	    LCMLogger.log(2, "############ Job Description :"+ currentJob.getDescription());
	    LCMLogger.log(2, "############ Job Keyword :"+currentJob.getKeyword());
	    
	    // The export ends on the same page name as a promotion.
	    lcmSessionData.pageName = "promotionStarted";
	    }finally{
	    		     
		    // Only the main temp file is removed here.
		    try{
		    	if(file!=null)
		    		file.delete();
			    
		    	}catch (Exception e){
				       }
		   }	
	    		    
		
		// Returned when the upload succeeds; errors leave as exceptions.
		return "exportedToFtp";
		
	}

    private String exportJobToFileSystem(HttpServletRequest request,
			HttpServletResponse response, ActionForm form) throws LCMException,
			IOException, SDKException {

		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      EXPORT JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		// Exports promoteJob to a temporary archive and streams it to the browser as a download: a
		// zip of all parts when the export was split, else the single file.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ScheduleForm sForm = (ScheduleForm) form;
		//Password Encryption Detail
		String EncryptPassword = null;
		// Null unless CheckBoxPassword is "1"; the parameter must be present.
		if (request.getParameter("CheckBoxPassword").equals("1"))
			EncryptPassword = request
					.getParameter("hddEncryptionPassword");

		// Created before the try, so the finally block can delete it.
		File file = File.createTempFile("lcm.job.airgap.list",".lcmbiar");

		try
		{
			// The job opened for promotion.
			IJob currentJob = lcmSessionData.promoteJob;

			if (lcmSessionData.promoteJob==null)
			{
				throw new LCMException("nojobselected", true);
			}

			// A file export is refused for jobs with a destination CMS or CTS+, the opposite of
			// promoteJob's rule.
			if(lcmSessionData.promoteJob.isDestinationACMS() || lcmSessionData.promoteJob.isJobCtsEnabled())
			{
				throw new LCMException("Destinationcondition", true);
			}
			
			// Without primary resources nothing is exported and an error message is set instead.
			Vector primaryResources = currentJob.getPrimaryResources();
			if (primaryResources != null && primaryResources.size() > 0)
			{
				// Exports into the temp file by making it the job's source file.
				currentJob.setSourceFile(file.getAbsolutePath());

				// The destination is cleared, so the archive becomes the job's output.
				currentJob.clearDestCMS();

				// A null password exports without encryption.
				currentJob.exportResources(EncryptPassword);
				// Recorded with the fixed name "lcmbiar" and saved before streaming.
				currentJob.setLCMJobBiarFileName("lcmbiar");
				currentJob.save();

				// Send the exported file as a download
				response.setContentType("application/octet-stream");
				// The download name is the temp file's name, whether a single file or the zip is
				// sent.
				response.setHeader("Content-disposition", "attachment;filename="
						+ file.getName());
				// Opened before the part search; the parts or the single file are written to it.
				ServletOutputStream output = response.getOutputStream();
				output.flush();

				// A large export is split into numbered parts next to the main file; these are zipped together
				Vector<File> biarFiles = new Vector<File>();
				int ind = 1;
				String fileNamewithExt = file.getName();
				int lastDotIdx = fileNamewithExt.lastIndexOf(".");
				String justFileName =  fileNamewithExt.substring(0, lastDotIdx);
				String extn =  fileNamewithExt.substring( lastDotIdx + 1);
				String path = file.getParentFile().getAbsolutePath();
				if(! path.endsWith(LCMUtilities.getFileSeparator())) {
					path+= LCMUtilities.getFileSeparator();
				}
				// Parts are found in the same way as for FTP: base name, then 1, 2, ... until one
				// is missing.
				File split_file = new File(path + justFileName + ind + "." + extn);
				if(split_file.exists()) {
					if(!biarFiles.contains(file)) {
						biarFiles.add(file);
					}
					while(split_file.exists()) {
						if(!biarFiles.contains(split_file)) {
							biarFiles.add(split_file);
						}
						ind++;
						split_file = new File(path + justFileName + ind + "." + extn);
					}
					// Always true at this point, since the main file was added above.
					if(biarFiles.size() > 0)
					{
						byte[] buf = new byte[1024];
						File zipFile = null;
						// Note the suffix has no dot, so the name ends in "lcmbiar" directly.
						zipFile = File.createTempFile("lcm.job.airgap.list","lcmbiar");
						ZipOutputStream zipOut = new ZipOutputStream(
								new FileOutputStream(zipFile));
						for(int i=0; i<biarFiles.size(); i++) {
							File biarFile = biarFiles.get(i);

							FileInputStream in = new FileInputStream(biarFile.getAbsolutePath());
							// Each entry carries the part's own file name.
							zipOut.putNextEntry(new ZipEntry(biarFile.getName()));
							int len;
							while ((len = in.read(buf)) > 0) {
								zipOut.write(buf, 0, len);
							}
							// Complete the entry
							zipOut.closeEntry();
							in.close();
						}
						zipOut.close();
						// The zip, not the parts, is written to the response.
						LCMUtilities.setBytesToStream(zipFile, output);
					}
				}
				else {
					// A single file goes out as it is.
					LCMUtilities.setBytesToStream(file, output);
				}
				// The response is complete after this close.
				output.close();
				// Auditing after the download is best effort; failures are ignored.
				IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
				try
				{
					// Same event and details as the FTP export.
					auditManager.addEvent(1008, currentJob.getCUID(), 0, 0);
					if (!"".equals(currentJob.getDescription()))
						auditManager.addEventDetail(24,currentJob.getDescription(), 1);
					else
						auditManager.addEventDetail(24," ", 1);
					auditManager.addEventDetail(18,file.getName(), 1);
					LCMUtilities.auditSize(auditManager, currentJob, 1);
					auditManager.commitEvents();
				}
				catch(Exception e){};

				LCMLogger.log(2, "############ Job " + "\"" + currentJob.getTitle() + "\"" + " has been Exported to a biar file by Name " + "\"" + file.getName() + "\"");
				LCMLogger.log(2, "############ Job Properties :");
				LCMLogger.log(2, "############ Job Title :"+ currentJob.getTitle());
				LCMLogger.log(2, "############ Job Description :"+ currentJob.getDescription());
				LCMLogger.log(2, "############ Job Keyword :"+ currentJob.getKeyword());
			}
			else
			{
			  // Message shown on the jobWithoutResources page.
			  lcmSessionData.errorMessage = LocMessages.label("error.jobactionhelper.the.job") + " '"+currentJob.getTitle()+"' " + LocMessages.label("error.jobactionhelper.addobject.to.export");
				return "jobWithoutResources";
			}
		}
		finally
		{
			// Deletes the main temp file in every case.
			try{
				if(file!=null)
				file.delete();
			}catch(Exception e){}
		}
		// The body has already been sent; the caller should not forward anywhere else.
		return "default";
	}

	/**
	 * Exports the mapping properties file to the file system
	 */
	private String exportMappingPropertyFile(HttpServletRequest request,
			HttpServletResponse response, ActionForm form) throws LCMException,
			IOException, SDKException {

		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      EXPORT MAPPING PROPERTIES FILE \t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
		.getAttribute("lcmSessionData");

		// Streams promoteJob's mapping properties file, found by name and extension among the
		// job's files, as a download. A job without resources gets an error message instead.
		IJob currentJob = lcmSessionData.promoteJob;

		// The resource check decides the outcome before any file is read.
		Vector primaryResources = currentJob.getPrimaryResources();

		// Without primary resources, only the error message is set.
		if (primaryResources != null && primaryResources.size() > 0)
		{
			//export the external mapping file.
			IFile file = LCMUtilities.getFileByNameAndExtn(currentJob, "lcm.job.common.mapping.list", "properties");

			// Opened even when no mapping file exists, in which case nothing is written.
			ServletOutputStream output = response.getOutputStream();
			// The file is written only when it exists and is an IRemoteFile.
			if(file != null )
			{
				if(file instanceof IRemoteFile)
				{
					IRemoteFile remoteFile  = (IRemoteFile)file;
					// Copies the remote file's content into the response, then commits the remote
					// file.
					remoteFile.download(output);
					remoteFile.commit();
				}
				// Download headers name the file after the mapping file.
				response.setContentType("application/octet-stream");
				response.setHeader("Content-disposition", "attachment;filename="
						+ file.getName());
				output.flush();
				output.close();
			}

			// When no mapping file exists, file.getName() throws inside this try and the audit is
			// skipped.
			IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
			try
			{
				auditManager.addEvent(1008, currentJob.getCUID(), 0, 0);
				// Detail 18 records the mapping file's name.
				auditManager.addEventDetail(18, file.getName(), 1);
				if (!"".equals(currentJob.getDescription()))
				auditManager.addEventDetail(24,currentJob.getDescription(), 1);
				else
				auditManager.addEventDetail(24," ", 1);
				LCMUtilities.auditSize(auditManager, currentJob, 1);
				auditManager.commitEvents();

			}
			catch(Exception e){};
			// Returned whether or not a file was found.
			return "default";


		}
		else
		{
			// Same message as the file-system export.
			lcmSessionData.errorMessage = LocMessages.label("error.jobactionhelper.the.job") + " '"+currentJob.getTitle()+"' " + LocMessages.label("error.jobactionhelper.addobject.to.export");
			return "jobWithoutResources";
		}
	}

	private void uploadFiletoFtp(String host, String port, String userName, String password, String directory, String fileName, File file) throws LCMException, IOException{


		// Uploads file to an FTP URL built from the parts given; the credentials go into the URL
		// as given, with no encoding.
		String directoryPath = directory;

		if (!directory.equalsIgnoreCase(""))
				directoryPath += "/";
		// binary transfer mode
		URL url = new URL("ftp://" + userName + ":" + password + "@" + host
					+ ":" + port + "/" + directoryPath + fileName + ";type=i");

		// The JDK's URL handler opens the FTP connection; getOutputStream starts the upload.
		URLConnection connection = url.openConnection();
		OutputStream output = connection.getOutputStream();
		output.flush();

		// The whole file is copied to the connection, and closing the stream ends the transfer.
		LCMUtilities.setBytesToStream(file, output);
		output.close();

	}

	/**
	 * Create a new job
	 *
	 * @throws UnsupportedEncodingException
	 */
	private void createNewJob(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException, UnsupportedEncodingException {
		// Creates or updates the job on the new-job page. It validates the form, looks up the
		// source and destination among the logged-in CMSes (again without the port when the name
		// alone fails), reuses newJob when present, sets the job's properties and saves it. The
		// job then becomes newJob for the job viewer.
		String parentSI_ID;
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      CREATE A NEW JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		HttpSession session = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");

		// All lookups go through the session's engine.
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		//Get the admin systems
		lcmEngine.getAdminManager().getAdminSystems();

		// Replaced below by the lookups in the logged-in CMS map.
		CMS srcCMS = lcmSessionData.sourceCMS;
		CMS desCMS = lcmSessionData.destinationCMS;

		// get parameter values from request
		String currentjobcuid = request.getParameter("currentJobCUID");
		String jobDescription = request.getParameter("description");
		String jobTitle = request.getParameter("jobName");
		String jobKeyWord = request.getParameter("keyWords");
		// The folder ID in which the job is created; it must be a number.
		parentSI_ID = request.getParameter("parentSIID");
		String sourceCMS  = request.getParameter("sourceSystem");
		String destinationCMS = request.getParameter("destinationSystem");
		// These two names are not used below.
		String sourceDisplayName = "SourceCMSName";
		String destDisplayName = "DestinationCMSName";

		//validating the input parameters which are null and does not allow user to proceed.
		if(null!=currentjobcuid && !currentjobcuid.equalsIgnoreCase("") )
		{
			// A current job CUID that fails validation ends with JobCreateFailed.
			if(!LCMUtilities.isInputValid(currentjobcuid)){
				throw new LCMException("JobCreateFailed",true);
			}
		}


		// Title and parent folder are required; the description is optional but validated.
		if(null==jobTitle || jobTitle.equalsIgnoreCase("") ){
			throw new LCMException("emptyjobtitle",true);
		}

		// An empty parent ID raises emptyparentfolder.
		if(null==parentSI_ID || parentSI_ID.equalsIgnoreCase("") ){
			throw new LCMException("emptyparentfolder",true);
		}

		if(null!=jobDescription && !jobDescription.equalsIgnoreCase("") )
		{
			if(!LCMUtilities.isInputValid(jobDescription)){
				throw new LCMException("invalidinput",true);
			}
		}


		//validating the input parameters which may not contain spl characters.
		if(!LCMUtilities.isNameValid(jobTitle))
		{
			throw new LCMException("JobCreateFailed",true);
		}

		// Always runs, since an empty parent ID was already rejected.
		if(null!=parentSI_ID && !LCMUtilities.isInputValid(parentSI_ID) ){
			throw new LCMException("InvalidParentId",true);
		}

		//Get the logged in CMS objects again.
		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		// First lookup by the names exactly as sent.
		srcCMS = (CMS)loggedInCMSes.get(sourceCMS );
		desCMS = (CMS)loggedInCMSes.get(destinationCMS );

		//if not found, retry the lookup with the name stripped of its port number.
		if( srcCMS == null && sourceCMS != null ) {
			// A name not found is reduced by extractNameWithoutPortNumber and tried again; the
			// reduced name is kept for the steps below.
			sourceCMS = LCMUtilities.extractNameWithoutPortNumber(sourceCMS);
			srcCMS = (CMS)loggedInCMSes.get(sourceCMS);
		}
		// The destination gets the same second lookup.
		if( desCMS == null && destinationCMS != null ) {
			destinationCMS = LCMUtilities.extractNameWithoutPortNumber(destinationCMS);
			desCMS = (CMS)loggedInCMSes.get(destinationCMS );
		}
		// Either may be null when not logged in; the job then has no such system.
		lcmSessionData.sourceCMS = srcCMS;
		lcmSessionData.destinationCMS = desCMS;

		// reuse the job in session or create a new one
		IJob job = lcmSessionData.newJob;
		// A job already in newJob, for example one opened from a file, is updated instead of
		// creating a new one.
		if(job == null) {
			// Created in the folder given by parentSIID.
			job = lcmEngine.createJob(jobTitle,Integer.parseInt(parentSI_ID));
		}

		// Auditing is best effort; failures are ignored.
		IAuditManager auditManager = lcmEngine.getAuditManager();
			try
			{
				// Event 1005 on the job's CUID.
				auditManager.addEvent(1005, job.getCUID(), 0, 0);
			LCMUtilities.auditSize(auditManager, job, 1);
			}
			catch(Exception e){};

			// set properties to job object
			job.setTitle(jobTitle);
			// Only a logged-in destination is set; otherwise the job keeps its destination.
			if(null!=desCMS)
			{
				//Set the destination CMS
					job.setDestCMS( desCMS );

				String[] desTokens = LCMUtilities.tokeniseCMSName(destinationCMS);
				String destinationCMSWithoutPortNumber = destinationCMS;
				if (null != desTokens && desTokens.length > 1){
					destinationCMSWithoutPortNumber = desTokens[0];
				}
			}
			// A logged-in source replaces the job's source.
			if(srcCMS != null)
			{
				job.setSourceCMS( srcCMS );

				String[] SrcTokens = LCMUtilities.tokeniseCMSName(sourceCMS);
				String sourceCMSWithoutPortNumber = sourceCMS;
				if (null != SrcTokens && SrcTokens.length > 1){
					sourceCMSWithoutPortNumber = SrcTokens[0];
				}
			}

			//rollback support follows the registered destination system
			String[] desTokens = LCMUtilities.tokeniseCMSName(destinationCMS);
			// Builds the admin system key from the destination name when it has two tokens;
			// otherwise the name is used as the key.
			String destinationCMSWithPortNumber = destinationCMS;
			if (null != desTokens && desTokens.length > 1){
				destinationCMSWithPortNumber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]); //cms name + port number
			}

			// For example a destination not in the admin systems gives null, and rollback is
			// turned off.
			IAdminSystem systemDetails = lcmEngine.getAdminManager().getAdminSystem(destinationCMSWithPortNumber);
			// A registered destination decides whether rollback is on.
			if(systemDetails!=null)
			{
				job.setRollbackEnabled(systemDetails.isRollBackEnabled());
			}
			else
				job.setRollbackEnabled(false);


			// Keyword and description are stored as sent, possibly null.
			job.setKeyword(jobKeyWord);

			// The parent ID is set again, also for a reused job.
			job.setParentID(Integer.parseInt(parentSI_ID));
			job.setDescription(jobDescription);


			//when reusing the job in session with a source, sets back the primary resources to the primary list.
			Vector biResources = new Vector();
			// A reused job with a source has its primary resources set again from their own CUIDs,
			// the same array serving as both primary and selected list.
			if(null != lcmSessionData.newJob && job.isSourceACMS()) {
				biResources = job.getPrimaryResourcesWithoutLoadingObjects();
				String cuids[] = new String[biResources.size()];
				biResources.copyInto(cuids);
				job.setPrimaryResources(cuids,cuids);
			}

			// Audits the description before the save.
			LCMUtilities.auditDescription(auditManager, job, true, 1);

			//if destinationCMS equals CTS then set it to true
			if(destinationCMS.equalsIgnoreCase( "DESTINATION_CTS" )) {
				// destinationSystem is read with no null check; "DESTINATION_CTS", compared
				// ignoring case, marks the job as a CTS+ job.
				job.setJobCtsEnabled(true);
			}
			// A job made on this page is never an override job.
			job.setAsLCMOverrideJob(false);

			// Saved before the session is updated; a failure leaves newJob as it was.
			job.save();
			lcmSessionData.isJobSaved = "true";
			// The parent folder's path is read only for the log lines below.
			IInfoObject folder = lcmSessionData.lcmCMS.getInfoObjectByID(job.getParentID());
			String folderPath = "";
			if(folder != null)
			{
				folderPath = lcmSessionData.lcmCMS.getFolderPath((IFolder)folder);
			}
			LCMLogger.log(2, "############ Saved Job Title :"+ jobTitle);
			LCMLogger.log(2, "############ Saved Job Description :"+ jobDescription);
			LCMLogger.log(2, "############ Saved Job Keyword :"+ jobKeyWord);
			LCMLogger.log(2, "############ Saved Job Folderpath :"+ folderPath);
			LCMLogger.log(2, "############ Saved Job SourceCMS :"+ sourceCMS);
			LCMLogger.log(2, "############ Saved Job DestinationCMS :"+ destinationCMS);


			// The saved job becomes newJob for the viewer.
			lcmSessionData.newJob = job;

			//Clear the search results
			lcmSessionData.searchPattern_JobViewer = "";
			lcmSessionData.showSearchResult_JobViewer = false;
			lcmSessionData.searchResult_JobViewer = null;
			// The page shows the job viewer, with the search reset above.
			lcmSessionData.pageName = "jobViewer";
			lcmSessionData.selectedExternalBiResourceList = null;
			lcmSessionData.clearFilterList();
			// The kind filter comes from the source CMS, which may be null for a job without a
			// source.
			lcmSessionData.getKindFilter((CMSLocal)srcCMS );

			session.setAttribute("lcmSessionData", lcmSessionData);
			try {
				//Add the CMS name to session if exists
				if( srcCMS != null && srcCMS.getName() != null ) {
						// The source name and AddObject "true" let the page offer adding objects;
						// any failure here sets AddObject to "false".
						session.setAttribute("SaveSrcCMS", srcCMS.getName());
						session.setAttribute("AddObject", "true");
				}
			}
			catch (Exception e) {
				// Reached when reading the source name fails.
				session.setAttribute("AddObject", "false");
			}
	}

	/**
	 * Deletes the job held in newJob at once, if there is one. The session slot itself is not
	 * cleared here.
	 */
	private void deleteTempJob(HttpServletRequest request, HttpServletResponse response) throws SDKException
   {
	   HttpSession session = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");

	   	// A null newJob means there is nothing to delete.
	   	IJob job = lcmSessionData.newJob;
	   	if(job != null){
	   		// Deleted from the repository at once.
	   		job.deleteNow();
		}
   }

    /**
     * Opens the Job from the LCMBIAR file chosen by the user.
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     * @throws IOException
     *             The IOException can get thrown if there is any I/O error.
     */
    private String getJobFromFile(HttpServletRequest request, HttpServletResponse response, ActionForm form,
            String actionPath) throws LCMException, SDKException, IOException, BIARException, SQLException

    {
        // Reads an archive from an upload (filesys "0") or from an FTP server into a temp file,
        // opens it as a ZIP and extracts its entries into the temp directory. The first extracted
        // lcmbiar entry is the archive read. Encrypted archives stop at "ImportPasswordPage".
        // Otherwise the job is read, checked against the action path and stored in the session.
        LCMLogger.log(2, "************************************************************");
        LCMLogger.log(2, "   \t      GET JOB FROM FILE\t   ");
        LCMLogger.log(2, "************************************************************");

        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        // Marks the request as an Ajax upload for later handlers.
        if (request.getParameter("LcmAjaxRequest").equals("true")) {
            lcmSessionData.LcmAjaxRequest = true;
            lcmSessionData.LcmAjaxUploadRequest = true;
        }
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        // Used at the end to drop an unregistered destination.
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        boolean islargeFile = false;
        boolean isNormalBiar = false;
        // The Struts form, used only when the multipart parse finds no file item.
        UploadFileForm uploadedFileForm = (UploadFileForm) form;
        URLConnection connection = null;
        String biarFile = "";
        File aBiarFile = null;
        String fileName = "";

        // filesys must be present; "0" means an upload, anything else an FTP fetch.
        if (request.getParameter("filesys").equals("0")) {
            String overideJob = request.getParameter("overrideJob");
            // overrideJob is validated here but not read again.
            if (!LCMUtilities.isInputValid(overideJob)) {
                throw new LCMException("invalidinput", true);
            }
            // Parses the multipart body with commons-fileupload.
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            List items = null;
            try {
                // A parse failure is reported as nofileselected.
                items = upload.parseRequest(request);
            } catch (FileUploadException e1) {
                throw new LCMException("nofileselected", true);
            }

            // Every file item is written to a new temp file; when several are sent, the last one
            // is kept.
            Iterator it = items.iterator();
            while (it.hasNext()) {
                FileItem item = (FileItem) it.next();
                // Form fields are skipped; only file items count.
                if (!item.isFormField()) {
                    islargeFile = true;
                    fileName = item.getName();
                    // A ".biar" name marks a classic archive, read by getJobFromClassicBiarFile;
                    // any other name is read as an LCM archive.
                    if (fileName.endsWith(".biar")) {
                        isNormalBiar = true;
                        aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");

                    } else {
                        aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
                    }

                    try {
                        // A write failure becomes JobFromFileFailed.
                        item.write(aBiarFile);
                        biarFile = aBiarFile.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new LCMException("JobFromFileFailed", e);
                    }
                }
            }
            // No file item was found in the multipart parse, so the Struts form's file is used
            // instead.
            if (!islargeFile) {
                // No file in the form either raises nofileselected.
                FormFile uploadedFile = uploadedFileForm.getUploadedFile();
                if (uploadedFile == null) {
                    throw new LCMException("nofileselected", true);
                }
                byte[] fileData = uploadedFile.getFileData();
                fileName = uploadedFile.getFileName();
                // The same name rule picks the archive type.
                if (fileName.endsWith(".biar")) {
                    isNormalBiar = true;
                    aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");
                } else {
                    aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
                }

                // Writes the uploaded bytes to the temp file.
                FileOutputStream fileOut = new FileOutputStream(aBiarFile);
                fileOut.write(fileData);
                fileOut.flush();
                fileOut.close();
                biarFile = aBiarFile.getPath();

            }
        } else {
            // FTP fetch: every part comes from a request parameter.
            String host = request.getParameter("server");
            String port = request.getParameter("port");
            String directoryPath = request.getParameter("directory");
            String userName = request.getParameter("user");
            String password = request.getParameter("password");
            fileName = request.getParameter("fileName");
            // A slash always follows the directory here, unlike the upload URL, and no binary type
            // is set.
            URL url = new URL("ftp://" + userName + ":" + password + "@" + host + ":" + port + "/" + directoryPath + "/"
                    + fileName);
            // The JDK's URL handler opens the FTP connection.
            connection = url.openConnection();
            InputStream is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The same name rule decides the archive type.
            if (fileName.endsWith(".biar"))

            {
                isNormalBiar = true;
                aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");

            } else {
                aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
            }
            OutputStream os = new FileOutputStream(aBiarFile);
            BufferedOutputStream bos = new BufferedOutputStream(os);

            // Copies the download in 1 KB blocks.
            byte[] buffer = new byte[1024];
            int readCount;
            // Loops until read returns -1 at the end of the stream.
            while ((readCount = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, readCount);
            }

            // Closing the buffered stream flushes the last block.
            bos.close();
            is.close();
            biarFile = aBiarFile.getPath();
        }

        // Temp directory, given a trailing separator so names can be appended.
        String tempPath = System.getProperty("java.io.tmpdir");
        if (!tempPath.endsWith(LCMUtilities.getFileSeparator())) {
            tempPath = tempPath + LCMUtilities.getFileSeparator();
        }
        File tempBiarFile = null;
        Vector<File> biarFiles = new Vector<File>();
        // The fetched file must open as a ZIP archive; otherwise ZipFile throws and the import
        // fails.
        ZipFile zipFile = new ZipFile(aBiarFile.getAbsolutePath());
        File[] fileList;
        try {
            // The ZipFile is closed even when extraction fails.
            fileList = unzipFiles(zipFile, tempPath);
        } finally {
            zipFile.close();
        }

        Boolean biarExits = false;
        for (int i = 0; i < fileList.length; i++) {
            // Entries whose names end in "lcmbiar" are kept as candidate archives.
            if (fileList[i].getName().endsWith("lcmbiar")) {
                tempBiarFile = new File(tempPath + fileList[i].getName());
                if (!biarFiles.contains(tempBiarFile)) {
                    biarFiles.add(tempBiarFile);
                }
                biarExits = true;
            }
        }

        // The first lcmbiar entry in the zip's order is used. With none, the fetched file itself
        // stays the archive.
        if (biarFiles.size() > 0) {
            aBiarFile = biarFiles.get(0);
            biarFile = aBiarFile.getPath();

        }

        // An encrypted archive stops here: its path is kept for /verifyPassword, which reads the
        // job with the password.
        if (LCMUtilities.isBIAREncrypted(biarFile)) {
            session.setAttribute("LCMBiarPath", aBiarFile.getPath());
            return "ImportPasswordPage";
        }
		// verify if BIAR file is supported
        if (!islargeFile) {
            // The major version check runs for the Struts-file and FTP paths and is skipped for
            // multipart uploads.
            int biarMajorVersion = LCMUtilities.getMajorVersion(biarFile);
            int cmsMajorVersion = lcmEngine.getLCMRepo().getMajorVersion();
            // A version different from the repository's raises UnsupportedLCMBIAR.
            if (biarMajorVersion != cmsMajorVersion) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        // A one-element array used as an out value; the engine sets it when the job already
        // exists.
        Boolean[] isJobAlreadyExists = new Boolean[1];
        isJobAlreadyExists[0] = new Boolean(false);
        IJob job;
        // The type chosen from the file name picks the reader.
        if (!isNormalBiar) {
            job = lcmEngine.getJobFromFile(aBiarFile, isJobAlreadyExists, null);

        } else {

            // Classic archives have their own reader.
            job = lcmEngine.getJobFromClassicBiarFile(aBiarFile, isJobAlreadyExists, null);
        }

        // A null job means the archive was not readable as a job.
        if (job == null) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        // /importLcmOverride accepts only override jobs; /openJobFromFile accepts only normal
        // jobs.
        if ("/importLcmOverride".equalsIgnoreCase(actionPath)) {
            if (!job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }

        // A normal open refuses an override job.
        if ("/openJobFromFile".equalsIgnoreCase(actionPath)) {
            if (job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        // Tells the page whether the job already existed.
        lcmSessionData.doesTempJobExist = "false";
        if (isJobAlreadyExists[0]) {
            lcmSessionData.doesTempJobExist = "true";
        }

        // A destination not in the admin systems is cleared.
        if (job.isDestinationACMS()) {
            String destCMSName = job.getDestCMSName();
            String destinationCMSNameWithPortNUmber = destCMSName;
            String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
            if (desTokens != null && desTokens.length > 1)
                destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

            // Cleared in memory only; a normal job is saved later by the user.
            if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                job.clearDestCMS();
            }
        }
        // An override job is saved and its overrides promoted at once to the session's override
        // CMS.
        if ((null != job) && (job.isLCMOverrideJob() == true)) {

            // The override CMS comes from the session.
            job.setDestCMS(lcmSessionData.overrideCMSLocale);
            job.setLCM(lcmEngine);
            job.save();
            // Runs after the save.
            job.promoteLCMOverridesFromFile();
            lcmSessionData.pageName = "newOverrideJobFromFile";
        } else if ((null != job) && (job.isLCMOverrideJob() == false)) {
            // A normal job becomes newJob and stays unsaved.
            lcmSessionData.existingJobCUID = job.getCUID();
            lcmSessionData.pageName = "newJobFromFile";
            lcmSessionData.newJob = job;
            // The archive's original file name is recorded.
            lcmSessionData.newJob.setLCMJobBiarFileName(fileName);

            // With overWrite present and not "true", non-empty title, description and keyword from
            // the request replace the archive's values. For example overWrite "false" with jobName
            // "X" renames the job to X.
            if (request.getParameter("overWrite") != null) {
                // jobName, description and keyWords are read with no null check, so all three must
                // be sent.
                if (request.getParameter("overWrite").compareToIgnoreCase("true") != 0) {
                    String jobDescription = request.getParameter("description");
                    String jobTitle = request.getParameter("jobName");
                    String jobKeyWord = request.getParameter("keyWords");
                    // An empty value keeps the archive's value.
                    if (jobTitle.length() != 0)
                        lcmSessionData.newJob.setTitle(jobTitle);
                    if (jobDescription.length() != 0)
                        lcmSessionData.newJob.setDescription(jobDescription);
                    if (jobKeyWord.length() != 0)
                        lcmSessionData.newJob.setKeyword(jobKeyWord);
                }
            }
        }

        // The session is updated before auditing.
        session.setAttribute("lcmSessionData", lcmSessionData);
        // Auditing is best effort; failures are ignored.
        IAuditManager auditManager = lcmEngine.getAuditManager();
        try {

            // Event 1005, with the archive's file name as a detail.
            auditManager.addEvent(1005, job.getCUID(), 0, 0);
            auditManager.addEventDetail(18, aBiarFile.getName(), 1);
            LCMUtilities.auditSize(auditManager, job, 1);
            LCMUtilities.auditDescription(auditManager, job, true, 1);

        } catch (Exception e) {

        }
        if (job != null) {
            LCMLogger.log(2, "############ Job Properties :");
            LCMLogger.log(2, "############ Job Title :\"" + job.getTitle() + "\"");
            LCMLogger.log(2, "############ Job Description :" + job.getDescription());
            LCMLogger.log(2, "############ Job Keyword :" + job.getKeyword());
        }
        // Removes the archive that was read; other extracted entries and the first temp file stay.
        aBiarFile.delete();
        // Returned also for override jobs; the page name tells them apart.
        return "NewJobPage";
    }

    /**
     * Opens the Job from the LCMBIAR file with enctyption enabled.
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     * @throws IOException
     *             The IOException can get thrown if there is any I/O error.
     */
    private String getJobFromFileWithPassword(HttpServletRequest request, HttpServletResponse response, String actionPath,
            String biarPassword) throws LCMException, SDKException, IOException, BIARException, SQLException

    {

        LCMLogger.log(2, "************************************************************");
        LCMLogger.log(2, "   \t      GET JOB FROM FILE With Password\t   ");
        LCMLogger.log(2, "************************************************************");

        // Imports the encrypted archive whose path getJobFromFile stored in LCMBiarPath, using the
        // given password, with the same checks as getJobFromFile. It also records in the session
        // whether the job is an override job.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();

        // for password enabled biar file
        String fileName = (String) session.getAttribute("LCMBiarPath");
        // The path of the extracted archive.
        String biarFile = fileName;
        File aBiarFile = new File(fileName);
        // The version check always runs on this path.
        int biarMajorVersion = LCMUtilities.getMajorVersion(biarFile);
        boolean isNormalBiar = false;
        int cmsMajorVersion = lcmEngine.getLCMRepo().getMajorVersion();

        // A version mismatch raises UnsupportedLCMBIAR before the password is used.
        if (biarMajorVersion != cmsMajorVersion) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        // One-element out value, as in getJobFromFile.
        Boolean[] isJobAlreadyExists = new Boolean[1];
        isJobAlreadyExists[0] = new Boolean(false);

        IJob job = null;
        String fileNameWithextension = aBiarFile.getName();

        // Only the name's extension picks the reader.
        if (fileNameWithextension.endsWith(".biar")) {
            isNormalBiar = true;

        }

        // The password is passed to the reader.
        if (!isNormalBiar) {
            job = lcmEngine.getJobFromFile(aBiarFile, isJobAlreadyExists, biarPassword);

        } else {

            job = lcmEngine.getJobFromClassicBiarFile(aBiarFile, isJobAlreadyExists, biarPassword);
        }
        if (job == null) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        // The same action-path rule as getJobFromFile; here the path is "/verifyPassword", which
        // matches neither test, so both kinds of job pass.
        if ("/importLcmOverride".equalsIgnoreCase(actionPath)) {
            if (!job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }

        if ("/openJobFromFile".equalsIgnoreCase(actionPath)) {
            if (job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        lcmSessionData.doesTempJobExist = "false";
        if (isJobAlreadyExists[0]) {
            lcmSessionData.doesTempJobExist = "true";
        }
        // An unregistered destination is cleared, as in getJobFromFile.
        if (job.isDestinationACMS()) {
            String destCMSName = job.getDestCMSName();
            String destinationCMSNameWithPortNUmber = destCMSName;
            String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
            if (desTokens != null && desTokens.length > 1)
                destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

            if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                job.clearDestCMS();
            }
        }
        // The override path saves the job and promotes its overrides at once.
        if ((null != job) && (job.isLCMOverrideJob() == true)) {

            job.setDestCMS(lcmSessionData.overrideCMSLocale);
            job.setLCM(lcmEngine);
            job.save();
            job.promoteLCMOverridesFromFile();
            lcmSessionData.pageName = "newOverrideJobFromFile";
            // /verifyPassword reads this value for its JSON answer.
            session.setAttribute("isLCMOverrideJob", "true");
        } else if ((null != job) && (job.isLCMOverrideJob() == false)) {
            lcmSessionData.existingJobCUID = job.getCUID();
            lcmSessionData.pageName = "newJobFromFile";
            lcmSessionData.newJob = job;
            lcmSessionData.newJob.setLCMJobBiarFileName(fileName);
            // Set to "false" for normal jobs.
            session.setAttribute("isLCMOverrideJob", "false");
            // The same rename rule as getJobFromFile, written as one condition.
            if (request.getParameter("overWrite") != null
                    && request.getParameter("overWrite").compareToIgnoreCase("true") != 0) {
                String jobDescription = request.getParameter("description");
                String jobTitle = request.getParameter("jobName");
                String jobKeyWord = request.getParameter("keyWords");
                if (jobTitle.length() != 0)
                    lcmSessionData.newJob.setTitle(jobTitle);
                if (jobDescription.length() != 0)
                    lcmSessionData.newJob.setDescription(jobDescription);
                if (jobKeyWord.length() != 0)
                    lcmSessionData.newJob.setKeyword(jobKeyWord);
            }
        }

        // Stored before auditing.
        session.setAttribute("lcmSessionData", lcmSessionData);
        IAuditManager auditManager = lcmEngine.getAuditManager();
        try {

            auditManager.addEvent(1005, job.getCUID(), 0, 0);
            auditManager.addEventDetail(18, aBiarFile.getName(), 1);
            LCMUtilities.auditSize(auditManager, job, 1);
            LCMUtilities.auditDescription(auditManager, job, true, 1);

        } catch (Exception e) {

        }

        if (job != null) {
            LCMLogger.log(2, "############ Job Properties :");
            LCMLogger.log(2, "############ Job Title :\"" + job.getTitle() + "\"");
            LCMLogger.log(2, "############ Job Description :" + job.getDescription());
            LCMLogger.log(2, "############ Job Keyword :" + job.getKeyword());

        }
        // The extracted archive is removed after use.
        aBiarFile.delete();

        return "NewJobPage";
    }

    /**
     * Opens the Job from the LCM Repository with the CUID(selected from
     * Previous Jobs)
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     */

    private void getJobFromCUIDAjax(HttpServletRequest request, HttpServletResponse response) throws LCMException,
            SDKException

    {

        // Ajax form of getJobFromCUID: makes a copy of the existing job, checks its systems and
        // writes {"forward":"NewJobPage"} as JSON.
        JSONObject object = new JSONObject();
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        // Used to check the copy's systems.
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String existingCUID = request.getParameter("cuidExisting");

        // cuidExisting must name a job; otherwise nojobselected is raised.
        if ((existingCUID == null) || (existingCUID.equalsIgnoreCase(""))) {
            throw new LCMException("nojobselected", true);
        } else {
            // Loads the original job.
            IJob job = lcmEngine.getJob(existingCUID);
            // The copy, not the original, is edited from here on.
            IJob newJob = lcmEngine.createJobFromExisting(job);
            // An unregistered source stops the copy with code 3.
            if (newJob.isSourceACMS()) {
                String srcCMSName = newJob.getSourceCMSName();
                String sourceCMSNameWithPortNUmber = srcCMSName;
                String srcTokens[] = LCMUtilities.tokeniseCMSName(srcCMSName);
                if (srcTokens != null && srcTokens.length > 1)
                    sourceCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(srcTokens[0], srcTokens[1]);
                if (!adminSystems.containsKey(sourceCMSNameWithPortNUmber)) {
                    throw new LCMException(3, "SourceSystemRemovedByAdministrator");
                }
            }

            // An unregistered destination is cleared on the copy.
            if (newJob.isDestinationACMS()) {
                String destCMSName = newJob.getDestCMSName();
                String destinationCMSNameWithPortNUmber = destCMSName;
                String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
                if (desTokens != null && desTokens.length > 1)
                    destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

                if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                    newJob.clearDestCMS();
                }
            }
            // Auditing is best effort; failures are ignored.
            IAuditManager auditManager = lcmEngine.getAuditManager();
            try {
                // The audit event uses the original job's CUID.
                auditManager.addEvent(1005, job.getCUID(), 0, 0);
                LCMUtilities.auditDescription(auditManager, job, true, 1);
                LCMUtilities.auditSize(auditManager, job, 1);
            } catch (Exception e) {
            }
            // Unlike getJobFromCUID, the copy is never saved here.
            lcmSessionData.pageName = "newJobFromExisting";
            lcmSessionData.newJob = newJob;
            lcmSessionData.existingJobCUID = existingCUID;
            session.setAttribute("lcmSessionData", lcmSessionData);

            try {
                // Sends the forward as JSON.
                object.put("forward", "NewJobPage");
                CreateJSONObject(object, request, response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wraps the given object in a one-element array and writes it, for example
     * [{"forward":"NewJobPage"}]. It does the same as CreateJSONObject but leaves the content type
     * unset.
     */
    public void CreateJSONObjectUpload(JSONObject objJson, HttpServletRequest request, HttpServletResponse response) {

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        // The caller's object is written as it is.
        object = objJson;
        // Status 200 is set even if the writer cannot be obtained.
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = null;
        try {

            array.put(object);
            out = response.getWriter();
        } catch (IOException e) {
            return;
        } finally {

            // The writer is closed after one write, so one call ends the response.
            if (out != null) {
                out.println(array);
                out.close();
            }
        }
    }

    /**
     * Writes [object] as text/json in UTF-8 with status 200 and closes the writer. A handler may
     * call it once per response.
     */
    public void CreateJSONObject(JSONObject objJson, HttpServletRequest request, HttpServletResponse response) {

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        object = objJson;
        response.setStatus(HttpServletResponse.SC_OK);
        // The content type is set before the writer is obtained, so the charset applies.
        response.setContentType("text/json;charset=UTF-8");
        PrintWriter out = null;
        try {

            array.put(object);
            out = response.getWriter();
        } catch (IOException e) {
            return;
        } finally {

            // Written only when the writer was obtained.
            if (out != null) {
                out.println(array);
                out.close();
            }
        }

    }

    /**
     * Opens the Job from the LCM Repository with the CUID(selected from
     * Previous Jobs)
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     */
    private void getJobFromCUID(HttpServletRequest request, HttpServletResponse response) throws LCMException,
            SDKException

    {

        // Makes a copy of the existing job named by cuidExisting and stores it as newJob, after
        // checking its systems. When the page was "newJobFromFile", the copy is saved and the
        // viewer opens.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String existingCUID = request.getParameter("cuidExisting");

        // An empty or missing CUID raises nojobselected.
        if ((existingCUID == null) || (existingCUID.equalsIgnoreCase(""))) {
            throw new LCMException("nojobselected", true);
        } else {
            // Loads the original job.
            IJob job = lcmEngine.getJob(existingCUID);
            // Further changes go to the copy.
            IJob newJob = lcmEngine.createJobFromExisting(job);
            if (newJob.isSourceACMS()) {
                String srcCMSName = newJob.getSourceCMSName();
                String sourceCMSNameWithPortNUmber = srcCMSName;
                String srcTokens[] = LCMUtilities.tokeniseCMSName(srcCMSName);
                if (srcTokens != null && srcTokens.length > 1)
                    sourceCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(srcTokens[0], srcTokens[1]);
                if (!adminSystems.containsKey(sourceCMSNameWithPortNUmber)) {
                    throw new LCMException(3, "SourceSystemRemovedByAdministrator");
                }
            }

            if (newJob.isDestinationACMS()) {
                String destCMSName = newJob.getDestCMSName();
                String destinationCMSNameWithPortNUmber = destCMSName;
                String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
                if (desTokens != null && desTokens.length > 1)
                    destinationCMSNameWithPortNUmber = AdminManagerUtilities.createAdminSystemKey(desTokens[0], desTokens[1]);

                if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                    newJob.clearDestCMS();
                }
            }
            IAuditManager auditManager = lcmEngine.getAuditManager();
            try {
                auditManager.addEvent(1005, job.getCUID(), 0, 0);
                LCMUtilities.auditDescription(auditManager, job, true, 1);
                LCMUtilities.auditSize(auditManager, job, 1);
            } catch (Exception e) {
            }
            // The page name must be set; it decides whether the copy is saved here.
            if (lcmSessionData.pageName.equalsIgnoreCase("newJobFromFile")) {
                // Saved at once only after an open from file.
                newJob.save();
                lcmSessionData.pageName = "jobViewer";
            } else {
                lcmSessionData.pageName = "newJobFromExisting";
            }
            // The copy becomes newJob for the job viewer.
            lcmSessionData.newJob = newJob;
            lcmSessionData.existingJobCUID = existingCUID;
            session.setAttribute("lcmSessionData", lcmSessionData);
        }

    }

	

	
	/**
	 * This function will display the resources for a particular kind
	 * @param request
	 * @param response
	 * @throws LCMException
	 */
	private void displayResourceToJob(HttpServletRequest request, HttpServletResponse response)
	throws LCMException, SDKException 
	{
		// Chooses the job's resources to list for one tree node and stores them as
		// specificKindResources. The root node gets the primary resources; any other node gets the
		// resources under its folder, with some kinds mapped to fixed parent IDs.
		HttpSession session						=  request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		// A missing kind becomes "" and must pass isInputValid before it is decoded.
		String kind								= request.getParameter("kind");
		if (kind == null) 
			kind = "";
		// Validated before URL decoding.
		if (!LCMUtilities.isInputValid(kind))	throw new LCMException("invalidinput",true);
		
		Vector specificResources				= new Vector();
		
		try
		{
			// If decoding fails the raw value is kept.
			kind = URLDecoder.decode(kind,"UTF-8");
		}
		catch (UnsupportedEncodingException e){ }
		
		lcmSessionData.newJob.isSourceACMS(); 
		
		lcmSessionData.newJob.getUniqueSecurityDependenciesCUID();
		// The source of the filtered list built below.
		Vector selectedResources				= lcmSessionData.newJob.getSelectedResources();
		Vector selectedWithoutSecurityResources	= new Vector();	
		// Primary CUIDs, used to keep primary Encyclopedia.Topic objects in the list.
		Vector primaryResourceCuIds				= lcmSessionData.newJob.getPrimaryResourcesWithoutLoadingObjects();
		CMSLocal lcmCMS 						= lcmSessionData.lcmCMS; 
		// Builds the list of selected resources minus kinds in crystalReportDependentFilter,
		// except a primary Encyclopedia.Topic.
		Iterator selectedIterator				= selectedResources.iterator();
		while(selectedIterator.hasNext())
		{
			IInfoObject selectedResource		= (IInfoObject) selectedIterator.next();
			if (selectedResource == null)		continue;
				// Null entries and filtered kinds are skipped; everything else is kept.
				if ((lcmSessionData.crystalReportDependentFilter.contains(selectedResource.getSpecificKind())
					&& (!(selectedResource.getKind().equalsIgnoreCase("Encyclopedia.Topic") 
					&& primaryResourceCuIds.contains(selectedResource.getCUID()))))) 
				{
					continue;
				} 
				
				selectedWithoutSecurityResources.add(selectedResource);
				
		}
		
		// As in getResourcesKind, String.valueOf makes a missing value "null", which takes the
		// child branch.
		String isRoot = String.valueOf(request.getParameter("isRoot"));
		if(isRoot.equalsIgnoreCase("icon-lcmjob"))
		{
			// The root lists the primary resources only.
			specificResources 					= lcmSessionData.newJob.getPrimaryResources();

		}
		else
		{
			// parentId must be a number; it may be replaced below for some kinds.
			int parentId 						= (new Integer(request.getParameter("parentId"))).intValue();
			// kindOfNode replaces the decoded kind read above.
			kind 					= request.getParameter("kindOfNode");	
			if (kind != null && !kind.equalsIgnoreCase("") && !LCMUtilities.isInputValid(kind))
			{		throw new LCMException("invalidinput",true);			}
			// The remote connections folder comes from the job first, then from the local CMS.
			IInfoObject remoteConnectionFolder
											= lcmSessionData.newJob.getResource("AVwSekNrtFxGqJ6Jp2rLwrI");
			// Read from the CMS when the job does not hold it.
			if (remoteConnectionFolder == null)	
				remoteConnectionFolder 			= lcmCMS.getInfoObjectByCUID("AVwSekNrtFxGqJ6Jp2rLwrI");
			// QaaWS uses its folder's ID only when the job does not hold that folder.
			if(kind.equals("QaaWS"))
			{
				IInfoObject qaawsFolder 		= lcmSessionData.newJob.getResource("AcTDjF_lm8dElXVCUgHI2Ps");
				// The ID comes from the local CMS.
				if (qaawsFolder == null)
					parentId 					= lcmCMS.getInfoObjectByCUID("AcTDjF_lm8dElXVCUgHI2Ps").getID();
			}
			else if(kind.equals("Access Level"))
			{
				// Tree kinds are mapped to object kinds and fixed parent IDs; for example
				// "UserGroups" lists kind UserGroup under parent 20.
				kind							= "CustomRole";
				parentId						= 57;
			}
			else if(kind.equals("Profiles"))
			{
				parentId						= 50;
			}
			else if(kind.equals("UserGroups"))
			{
				// Parent 20 for user groups.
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
			// The filtered list is used as it is; the name adds nothing.
			Vector allResourcesOfTheSameKind	= selectedWithoutSecurityResources;
			// Each filtered resource is tested against the parent and kind rules.
			for(int i=0;i<allResourcesOfTheSameKind.size();i++)
			{
				IInfoObject infoObject			= (IInfoObject)allResourcesOfTheSameKind.get(i);
				// A resource is listed when its parent is the node's ID, when the node is 23 and
				// the parent is 0, or when its kind matches and its grandparent is the remote
				// connections folder.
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
					// Also listed: a resource of the kind whose grandparent has ID 45.
					specificResources.add(infoObject);
				}	
			}	
		}
		
		
		
		// The page reads this list.
		lcmSessionData.specificKindResources 	= specificResources;

		// The history pages keep their own resource page; all others use the normal one.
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
		// Adds the resource CUIDs from resourceCUIDs to newJob as both primary and selected. For a
		// CTS+ job it also refreshes the descriptions of the external dependencies. The job is
		// left unsaved, and Ajax POST requests get the forward as JSON.
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      ADD RESOURCES TO THE JOB \t   ");
		LCMLogger.log(2,"************************************************************");

		// Empty, missing or invalid input all raise noobjectsselected.
		String cuidList					= request.getParameter("resourceCUIDs");
		if (cuidList == null || cuidList.equalsIgnoreCase(""))
		{	
			throw new LCMException("noobjectsselected",true);
		}
		
		// A failed validation uses the same key as an empty list.
		if (!LCMUtilities.isInputValid(cuidList))
		{	
			throw new LCMException("noobjectsselected",true);
		}
		
		// For example "c1,c2" adds two resources.
		String resourceCUID[] 			= cuidList.split(",");
		
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		
		// The parameter must be present.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest=true;
			
		// The job being built on the job viewer.
		IJob currentJob					= lcmSessionData.newJob;
		
		lcmSessionData.lcmEngine.getAuditManager();
		
		// The same array is passed as both primary and selected resources.
		currentJob.addPrimaryResources(resourceCUID,resourceCUID);
		
		
		// Only CTS+ jobs refresh their external dependencies.
		if ( currentJob.isJobCtsEnabled()) {
			LCMLogger.log(2,"Starting to add external resources and BW dependencies to job");
			// One Dependency per external resource of the job.
			Vector externalDependencies = currentJob.getExternalDependencies();
			// Converted to the form that processABAPDependencies accepts.
			Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForExternalResources(externalDependencies);
			Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
			// With no external resources, nothing is refreshed.
			if ( externalSelectedBIResources != null && externalSelectedBIResources.size() > 0 ) {
				// Called with the fixed request text "Sample request" and the flags true, true.
				externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies( lcmSessionData.lcmEngine, "Sample request", externalSelectedBIResources, true, true);
				ExternalBIResource external;
				// Each dependency's external resource takes the description of the returned entry
				// with the same CUID, compared ignoring case, and is then set back on the
				// dependency.
				for ( int index = 0; index < externalDependencies.size(); index++){
					// The external resource held by this dependency.
					ExternalBIResource externalResource = ((Dependency)externalDependencies.get(index)).getExternalDependees();
					for(Iterator<ExternalBIResource> iterator = externalBIResourceFromJCOFunction.iterator(); iterator.hasNext();){
						external = iterator.next();
						// With no matching CUID the description is kept.
						if(external.getCuId().equalsIgnoreCase(externalResource.getCuId()))
							externalResource.setDescription(external.getDescription() );
					}
						((Dependency)externalDependencies.get(index)).setExternalDependees(externalResource);				
				}
				
			}
	
			LCMLogger.log(2,"Starting to add external resources and BW dependencies to job");
		}
		// Added but not saved; the viewer shows the unsaved state.
		lcmSessionData.isJobSaved		= "false";
		lcmSessionData.newJob			= currentJob;
		lcmSessionData.pageName			= "jobViewer";
		
		
		
		
		
		//        Reset the search pattern, search result and showSearchResult of jobviewer
		//        when the resources are added to the job.
		
		
		lcmSessionData.searchPattern_JobViewer		= "";
		lcmSessionData.showSearchResult_JobViewer	= false;
		lcmSessionData.searchResult_JobViewer		= null;
		
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// Only Ajax POST requests get the JSON forward.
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
		
		// Undoes the additions of the add-objects page by restoring the CUID arrays that
		// copyJobProperties stored, then saves the job. Both session attributes must be present.
		HttpSession session						= request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		
		// Arrays stored by copyJobProperties when the page opened.
		String[] primaryResources				= (String[])session.getAttribute("primaryResources");
		String[] selectedResources				= (String[])session.getAttribute("selectedResources");
		
		// Primary and selected resources are replaced with the snapshot.
		lcmSessionData.newJob.setPrimaryResources(primaryResources,selectedResources);
		
		// The restored state is saved at once.
		try {
			lcmSessionData.newJob.save();
		}
		catch (SDKException e) 
		{
			// The message text is taken from the LCMMessages bundle, not passed as a key.
			throw new LCMException(ResourceBundle.
				getBundle("LCMMessages").getString("JobSaveFailed"),e);
		}
		
		// The snapshot is removed, so it cannot be restored twice.
		session.removeAttribute("primaryResources");
		session.removeAttribute("selectedResources");
		// Saved, so there are no unsaved changes.
		lcmSessionData.isJobSaved				= "true";
		// Returns to the add-to-job page.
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

		// Leaves the add-objects page and keeps what was added; nothing is saved. Ajax requests
		// get the forward as JSON.
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		// The parameter must be present for both checks.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
		lcmSessionData.LcmAjaxRequest=true;
		// The viewer opens with the search reset below.
		lcmSessionData.pageName			= "jobViewer";
		
		
//        Reset the search pattern, search result and showSearchResult of jobviewer when 
//        Close button is pressed on the search page		
		
		
		lcmSessionData.searchPattern_JobViewer		= "";
		lcmSessionData.showSearchResult_JobViewer	= false;
		lcmSessionData.searchResult_JobViewer		= null;
		
		// Every Ajax request gets the JSON here, not only POST.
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

		// Saves newJob. A failure sets showErrorOnHomePage before the exception leaves the method.
		HttpSession session				= request.getSession();
		
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");

		lcmSessionData.lcmEngine.getAuditManager();

		// Any exception counts as a failed save.
		try {
			
			lcmSessionData.newJob.save();

		}
		catch(Exception e ) 
		{
			// Shows the error on the home page.
			lcmSessionData.showErrorOnHomePage=true;
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("JobSaveFailed",e);
		}

		// Marked as saved only after the save succeeds.
		lcmSessionData.isJobSaved		= "true";
		// "true" returns to the viewer with "jobSaved"; any other value gives null.
		String returnValueJobViewer = request.getParameter("returnJobViewer");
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
		// Discards unsaved changes by reloading newJob from the repository by its CUID.
		HttpSession session						= request.getSession();
		LCMSessionData lcmSessionData			= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine							= lcmSessionData.lcmEngine;
		// Clears any earlier error before the reload.
		lcmSessionData.showErrorOnHomePage=false;
		lcmSessionData.errorMessage=null;
		session.setAttribute("lcmSessionData", lcmSessionData);
		//As the user has decided not to save the job the job will still have the old copy of the Job
		
		try 
		{
			// The CUID of the job in memory selects the saved copy.
			String cuid							= lcmSessionData.newJob.getCUID();
			// The saved copy replaces the edited one.
			IJob currentJob 					= lcmEngine.getJob(cuid);
			lcmSessionData.newJob				= currentJob;
		}
		catch (SDKException e) 
		{
			throw new LCMException("JobRevertFailed",e);
		}

		// The reloaded job has no unsaved changes.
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
		// Removes the chosen resources and their dependencies from newJob and leaves it unsaved.
		// CUIDs come from selectedObjects; blank and repeated entries are dropped.
		HttpSession session		= request.getSession();
		LCMSessionData lcmSessionData    =(LCMSessionData)session.getAttribute("lcmSessionData");
		// The job being edited.
		IJob currentJob					 = lcmSessionData.newJob;
		Vector resourceCUIDs	=new Vector();
		StringTokenizer CUIDList= null;
		String eachCUID			=null;
		// The string is parsed and the individual CUIDs are stored in a vector
		CUIDList= new StringTokenizer(deleteCuidList,",");
		// For example "a, ,a,b" gives [a, b]: the blank token is skipped and the second "a" is
		// dropped.
		while(CUIDList.hasMoreTokens())
		{
			eachCUID= CUIDList.nextToken();
			// trim is used only for the blank test; a CUID with spaces is kept with them.
			if(eachCUID!=null && !"".equals(eachCUID.trim()))
			if (!resourceCUIDs.contains(eachCUID))
				resourceCUIDs.add(eachCUID);
		}
		// the vector containing the individual CUIDs are passed to the function that deletes the resource and
		// its dependencies from the job
		currentJob.deleteResourceNDependencies(resourceCUIDs);
		// The same job object, changed in place.
		lcmSessionData.newJob  = currentJob;
		lcmSessionData.pageName= "jobViewer";
		// Changes are unsaved until the user saves.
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

		// Runs a test promotion of the job open for promotion. The settings are saved first, then
		// the job is reloaded by existingJobCUID, so the test uses the saved settings.
		HttpSession session  			= request.getSession();
		LCMSessionData lcmSessionData	=(LCMSessionData)session.getAttribute("lcmSessionData");

		// Saves the current settings to promoteJob.
		savePromotionSettings(request,form);

		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// A fresh copy of the saved job.
		IJob job						= lcmEngine.getJob(lcmSessionData.existingJobCUID);
		try {
			// The result is kept for the status page.
			JobResult jobResult			= job.testPromote();
		
			lcmSessionData.testJobStatus = jobResult;
			lcmSessionData.showTestPromotionSummary=true;
			
			session.setAttribute("lcmSessionData", lcmSessionData);
		}
		catch(LCMException e) 
		{
			// Logged here and rethrown to the caller.
			LCMLogger.log(e);
			throw e;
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
		
		// Loads the job named by selectedListNode into promoteJob and keeps its last JobResult and
		// status string for the status page.
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// The CUID of the job chosen in the list.
		String jobCUID					= request.getParameter("selectedListNode");
		IJob currentJob					= null;

		// A non-empty CUID must pass isInputValid.
		if (jobCUID != null && !jobCUID.equalsIgnoreCase("") && !LCMUtilities.isInputValid(jobCUID))
		{	
			throw new LCMException("invalidinput",true);
		}
		
		// Only a given CUID loads a job.
		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
			// The loaded job replaces promoteJob.
			currentJob					= lcmEngine.getJob(jobCUID);
			lcmSessionData.promoteJob	= currentJob;

			LCMLogger.log(2,"Job:'" + 
								currentJob.getTitle() + 
								"' has been opened for showing Status");
		}
		// Stored once before reading the result and again after.
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// The last result of the job, shown on the status page.
		JobResult jobResult = currentJob.getJobResult();
		lcmSessionData.testJobStatus = jobResult;
		// The job's status string.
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
		
		// Asks the CTS+ service for the follow-up link of a job whose status starts with "Exported
		// to CTS+", using the text after that prefix.
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// The CUID of the chosen job.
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

		// The status text must begin with the prefix below.
		String status=currentJob.getStatus();
		// For example "Exported to CTS+ABC" leaves "ABC".
		status=status.substring("Exported to CTS+".length());
		
		// A service holder for this job and the session's engine.
		CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob,
				lcmSessionData.lcmEngine);
		CTSTranportParams transportParams = ctsServiceHolder.getFollowUpLink(
				currentJob, status);
		// Kept in the session for the status page.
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
		
		// Like openJobStatus, but the job comes from selectedInstanceCUID and is not validated.
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// The CUID of the chosen instance.
		String jobCUID					= request.getParameter("selectedInstanceCUID");
		IJob currentJob					= null;


		// Only a given CUID loads a job.
		if ( null != jobCUID ) // If job cuid is Null then its a new job.
		{
		currentJob = lcmEngine.getJob(jobCUID);
		lcmSessionData.promoteJob = currentJob;

		LCMLogger.log(2,"Job:'" + 
							currentJob.getTitle() + 
							"' has been opened for showing Status");
		}

		// Stored again after the result is read.
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// The instance's last result.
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
		
		// Builds a readable recurrence message from the instance's ISchedulingInfo and keeps it,
		// with the start and end dates, in the session for the details page.
		HttpSession session				= request.getSession();
		LCMSessionData lcmSessionData	= (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine					= lcmSessionData.lcmEngine;
		// The CUID of the chosen instance.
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
		

		// The schedule of the loaded instance.
		ISchedulingInfo sInfo= currentJob.getSchedulingInfo();
		 String recurrenceMessage = "";
		 // A right-now schedule is reported as "Now" and the dates are not read.
		 if(sInfo.isRightNow()) {
			 recurrenceMessage ="Now";
		 }
		 else {

			 // The dates are read for every non-right-now schedule.
			 lcmSessionData.startDate = sInfo.getBeginDate();
			 lcmSessionData.endDate = sInfo.getEndDate();
		  // Uses the same type codes as openJobForSchedule. Type 3 or an unknown type leaves the
		  // message empty.
		  switch(sInfo.getType()) {
		  case 0: 
			  recurrenceMessage ="Object runs once.";
		  break;
		  // The day count is always written as 0. For example 2 hours and 15 minutes give "Object
		  // runs every 0 days, 2 hours and 15 minutes."
		  case 1:
			  recurrenceMessage ="Object runs every 0 days, "+ sInfo.getIntervalHours() +" hours and " +sInfo.getIntervalMinutes()+ " minutes.";
		  break;
		  case 2:
			  recurrenceMessage ="Object runs every " +sInfo.getIntervalDays() +" days.";
		  break;
		  // For example run days 2 and 4 with week -1 give "Object will run every week on the
		  // following days: Monday, Wednesday."
		  case 8:{ // calendar run days
			  String days="";
			  ICalendarRunDays calRunDays = sInfo.getCalendarRunDays();
			  if(calRunDays.size()>0) {
				  ICalendarDay firstCalDay =(ICalendarDay)calRunDays.get(0);
				  // A week number of -1 on the first day means a weekly schedule.
				  if( firstCalDay.getWeekNumber()== -1) {
					  for(int i=0;i<calRunDays.size();i++) {				
						  ICalendarDay calDay =(ICalendarDay)calRunDays.get(i);
						  int dayNum = calDay.getDayOfWeek();
						  if(dayNum >0) {
							  // Days are joined with ", " after the first.
							  if(days.equalsIgnoreCase(""))
								  days=getDay(dayNum);
							  else
								  days =days+", " +getDay(dayNum);
						  }
					  }
					  // The list of days ends with a full stop.
					  recurrenceMessage ="Object will run every week on the following days: "+days +".";
				  }
				  else {
					  // For example day 6 in week 2 gives "Object runs every month on the Friday
					  // of week 2."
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
		 // Kept in the session for the details page.
		 lcmSessionData.recurrenceMessage = recurrenceMessage;
		 session.setAttribute("lcmSessionData", lcmSessionData);
		
		
	}
	// maps a day number (1 = Sunday ... 7 = Saturday) to its name
	private String getDay(int dayNumber) {
		// Any number outside 1 to 7 returns null.
		String day = String.valueOf(dayNumber);
		HashMap dayMap = new HashMap();
		dayMap.put("1", "Sunday");
		dayMap.put("2", "Monday");
		dayMap.put("3", "Tuesday");
		dayMap.put("4", "Wednesday");
		dayMap.put("5", "Thursday");
		dayMap.put("6", "Friday");
		dayMap.put("7", "Saturday");
		// The map is built again on each call.
		return (String) dayMap.get(day);
	}

	private void saveEditedJob(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		LCMLogger.log(2,
				"************************************************************");
		LCMLogger.log(2, "   \t      UPDATE JOB \t   ");
		LCMLogger.log(2,
				"************************************************************");

		// Applies the edited title, description, keyword, source and destination to newJob and
		// saves it. The source is kept when the job already has one; the destination is set from
		// the logged-in CMSes, or cleared when not found, unless the job is a CTS+ job.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// Its result is not used here.
		lcmEngine.getAdminManager().getAdminSystems();
		// The job being edited.
		IJob currentJob = lcmSessionData.newJob;

		String jobDescription = request.getParameter("description");
		String jobTitle = request.getParameter("jobName");
		String jobKeyWord = request.getParameter("keyWords");
		String destinationCMS = request.getParameter("destinationSystem");

		// sourceSystem must be present; it may carry the prefix "loginToSrcCMS:".
		String sourceCMS = request.getParameter("sourceSystem");
		// For example "loginToSrcCMS:h:6400" becomes "h:6400".
		if (sourceCMS.contains("loginToSrcCMS:"))
			sourceCMS = sourceCMS.replace("loginToSrcCMS:", "");
		String sourceDisplayName = "SourceCMSName";
		String destDisplayName = "DestinationCMSName";
		CMS srcCMS = null;

		// Lookups use the exact names here, with no second try without the port.
		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		// Only a job with a source CMS gets its source set again.
		boolean isSourceCMS = currentJob.isSourceACMS();
		// has source CMS
		if (isSourceCMS) {
			// The logged-in CMS is used only when the job's own source is not available.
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
		// A logged-in destination is set on the job and in the session.
		if (loggedInCMSes.containsKey(destinationCMS)) {
			CMS desCMS = (CMS) loggedInCMSes.get(destinationCMS);
			lcmSessionData.destinationCMS = desCMS;
			// Replaces the job's destination.
			currentJob.setDestCMS(desCMS);
			String[] desTokens = LCMUtilities.tokeniseCMSName(destinationCMS); // name:port
			String destinationCMSWithoutPortNumber = destinationCMS;
			if ((desTokens != null) && (desTokens.length > 1)) {
				destinationCMSWithoutPortNumber = desTokens[0]; // name
			}
		} else if (currentJob.isJobCtsEnabled() != true) {
			// A non-CTS+ job with no logged-in destination loses its destination.
			currentJob.clearDestCMS();
		}

		// The values are stored as sent.
		currentJob.setTitle(jobTitle);
		currentJob.setDescription(jobDescription);
		currentJob.setKeyword(jobKeyWord);
		// Only a job that has a source gets it set again.
		if (isSourceCMS)
			currentJob.setSourceCMS(srcCMS);

		IAuditManager auditManager = lcmEngine.getAuditManager();
		try {
			// Event 1007; auditing failures are ignored.
			auditManager.addEvent(1007, currentJob.getCUID(), 0, 0);
			LCMUtilities.auditPropertyName(auditManager, 1);
		} catch (Exception e) {
			// ignore
		}

		// A failed save leaves the method as an SDKException.
		currentJob.save();

		// after saving update the current job in session

		// try to get the job's parent folder path
		IInfoObject folder = lcmSessionData.lcmCMS
				.getInfoObjectByID(currentJob.getParentID());
		// The parent folder path is used only in the log lines.
		String folderPath = "";
		if (folder != null)
			folderPath = lcmSessionData.lcmCMS.getFolderPath((IFolder) folder);

		// The edits are now saved.
		lcmSessionData.isJobSaved = "true";

		LCMLogger.log(2, "############ Saved Job Title :" + jobTitle);
		LCMLogger.log(2, "############ Saved Job Description :"
				+ jobDescription);
		LCMLogger.log(2, "############ Saved Job Keyword :" + jobKeyWord);
		LCMLogger.log(2, "############ Saved Job Folderpath:" + folderPath);
		LCMLogger.log(2, "############ Saved Job SourceCMS :" + sourceCMS);
		LCMLogger.log(2, "############ Saved Job DestinationCMS :"
				+ destinationCMS);

		// The saved job stays in newJob.
		lcmSessionData.newJob = currentJob;

		// The viewer opens with the search reset below.
		lcmSessionData.pageName = "jobViewer";
		// ***** reset searched resource
		lcmSessionData.searchPattern_JobViewer = "";
		lcmSessionData.showSearchResult_JobViewer = false;
		lcmSessionData.searchResult_JobViewer = null;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	private String setDestinationCMS(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		// Sets or clears promoteJob's destination from desCMS; nothing is saved here. An empty
		// value or "outputToBIAR" clears it, a logged-in name (with or without port) sets it,
		// "DESTINATION_CTS" clears it, and any other value changes nothing and returns null.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		IJob currentJob = lcmSessionData.promoteJob;

		// desCMS must be present.
		String destCMSName = request.getParameter("desCMS");
		// Second key for the lookup when the full name is not logged in.
		String destCMSNameWithoutPortNum = LCMUtilities
				.extractNameWithoutPortNumber(destCMSName);

		// The archive output, or no choice at all, clears the CMS destination.
		if (destCMSName.equalsIgnoreCase("")
				|| destCMSName.equalsIgnoreCase("outputToBIAR")) {

			// The CTS+ request saved earlier no longer counts.
			currentJob.clearDestCMS();
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";

		} else if (loggedInCMSes.containsKey(destCMSName)
				|| loggedInCMSes.containsKey(destCMSNameWithoutPortNum)) {

			// The full name is tried before the name without port.
			CMS destCMS = (CMS) loggedInCMSes.get(destCMSName);
			// Falls back to the name without port.
			if (destCMS == null) {
				destCMS = (CMS) loggedInCMSes.get(destCMSNameWithoutPortNum);
			}
			// Set in memory; savePromotionSettings or a later save stores it.
			currentJob.setDestCMS(destCMS);
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";

		} else if (destCMSName.equalsIgnoreCase("")
				|| destCMSName.equalsIgnoreCase("DESTINATION_CTS")) {
			// A CTS+ destination clears the CMS destination too.
			currentJob.clearDestCMS();
			lcmSessionData.ctsDestinationSaved = "false";
			return "destinationCMSSet";
		}
		// An unknown name leaves the job as it was.
		return null;
	}

	private String showSearchOnJobViewer(HttpServletRequest request,
			HttpServletResponse response) throws LCMException {
		// Case-insensitive title search over every unique resource of newJob. The match list and
		// the pattern stay in the session for the viewer. An empty pattern just clears the search.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		// Reset first, so an early return leaves no old results.
		lcmSessionData.searchPattern_JobViewer = "";
		lcmSessionData.showSearchResult_JobViewer = false;
		lcmSessionData.searchResult_JobViewer = null;

		IJob currentJob = lcmSessionData.newJob;

		// The text to look for in the titles.
		String searchPattern = request.getParameter("searchPattern");
		Vector finalSearchList = new Vector();

		// Stored as sent and reset below when empty.
		lcmSessionData.searchPattern_JobViewer = searchPattern;
		// A missing or empty pattern clears the search.
		if (searchPattern == null || searchPattern.equalsIgnoreCase("")) {
			// reset the search result on the current page
			lcmSessionData.searchPattern_JobViewer = "";
			lcmSessionData.showSearchResult_JobViewer = false;
			lcmSessionData.searchResult_JobViewer = null;
			lcmSessionData.pageName = "jobViewer";
			return "default";
		}

		// Searches all unique resources of the job, not only primary ones.
		Vector allUniqueResources = currentJob.getAllUniqueResources();
		Iterator uniqueResourceIterator = allUniqueResources.iterator();
		while (uniqueResourceIterator.hasNext()) {
			IInfoObject eachUniqueResource = (IInfoObject) uniqueResourceIterator
					.next();
			// Case-insensitive substring test: for example "sal" matches "Q1 Sales".
			if (eachUniqueResource.getTitle().toUpperCase()
					.indexOf(searchPattern.toUpperCase()) != -1) { // search
																	// found
				finalSearchList.add(eachUniqueResource);
			}
		}
		// show search result on the current page
		lcmSessionData.showSearchResult_JobViewer = true;
		// The matches, in the order they were found.
		lcmSessionData.searchResult_JobViewer = finalSearchList;
		lcmSessionData.pageName = "jobViewer";
		return "default";
	}

	private String updateAllJobs(HttpServletRequest request,
			HttpServletResponse respose) throws LCMException, SDKException {
		// Logs in to cmsName with new credentials, then gives the new login to every job tied to
		// that CMS and to their instances.
		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		// For secSAPR3 the user name is built as system~client/user, for example "S1", "100" and
		// "u" give "S1~100/u".
		if (authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			// Built from the three request values.
			userName = systemID + "~" + clientID + "/" + userName;
		}
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcm = lcmSessionData.lcmEngine;

		// A failed login leaves as an exception; no job has been changed then.
		CMS cms = lcm.loginToCMS(cmsName, userName, password, authType, 0);
		CMSLocal cmsLocal = (CMSLocal) cms;

		// Jobs tied to cmsName, found through the local CMS.
		IInfoObjects infoObjects = LCMUtilities.getJobsBasedOnCMS(
				lcmSessionData.lcmCMS, cmsName);
		Iterator infoObjectsIterator = infoObjects.iterator();
		// Each job gets the engine, the new login and its saved instance property, then the
		// instances get the login too.
		while (infoObjectsIterator.hasNext()) {
			IJob job = (IJob) infoObjectsIterator.next();
			job.setLCM(lcm);
			// The new login from this CMS session.
			job.setChangedPasswordToJob(cmsLocal);
			// Saved before the instances are updated.
			job.saveInstanceProperty();
			// The job's instances get the same login.
			job.setChangedPasswordToInstances(cmsLocal);
		}
		// The page reloads with "default".
		return "default";
	}

	private String rollBackLogin(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, SDKException {
		// Logs in to the CMS that a rollback needs and stores that login on the job instance to
		// roll back. It registers the CMS as an admin system when it is missing. Returns
		// "logonSuccess" or "logonFail".
		String userName = request.getParameter("userName");
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		String jobCUID = request.getParameter("toRollbackCUIDs");
		String cmsType = request.getParameter("cmsType");

		// The same system~client/user form as updateAllJobs.
		if (authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			userName = systemID + "~" + clientID + "/" + userName;
		}

		// The plain user name, before the prefix is added, may have at most 12 characters; 13
		// raises invalidinput.
		if (authType.equalsIgnoreCase("secSAPR3")) {
			String userNameSAP = request.getParameter("userName");
			// Checks the raw parameter, not the composed name.
			if (userNameSAP.length() > 12) {
				// Invalidinput
				throw new LCMException("invalidinput", true);
			}
		}
		// The instance CUID must pass isInputValid.
		if (!LCMUtilities.isInputValid(jobCUID)) {
			// Invalidinput
			throw new LCMException("invalidinput", true);
		}

		// Both values stay in the session for the rollback view to pick up again.
		request.getSession().setAttribute("cmsType", cmsType);
		request.getSession().setAttribute("toRollbackCUIDs", jobCUID);
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcm = lcmSessionData.lcmEngine;

		// Without an engine the session is not logged in.
		if (lcm == null) {
			// not logged in
			throw new LCMException("notlogged", true);
		}
		// Loaded before the login so a missing job ends as "logonFail" below.
		IJob jobToBeRolledBack = lcm.getJob(jobCUID);

		// The login used for the rollback.
		CMS cms = lcm.loginToCMS(cmsName, userName, password, authType, 0);
		String cmsNameWithPortNumber = cmsName;
		// The name must yield at least two tokens; the first two build the admin system key.
		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
		// The key is made from name and port, as the admin systems table stores it.
		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);

		// if entry does not exist in adminsystems table create one...
		TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();
		// A missing entry is created with the CMS's name and port.
		if (!(adminSystems.containsKey(cmsNameWithPortNumber))) {
			// Split again for the new entry.
			tokens = LCMUtilities.tokeniseCMSName(cmsName);
			// The default port applies only when the name yields a single token.
			String portNumberString = "6400";
			if ((tokens != null) && (tokens.length > 1)) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}
			// The port must be a number.
			int portNumber = Integer.parseInt(portNumberString);
			// A default admin system, filled in below.
			IAdminSystem newSystem = (lcm.getAdminManager())
					.createDefaultAdminSystem();
			// The display name joins name and port, for example "h" and "6400" give "h:6400"; the
			// other settings are "Not Defined" and false.
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined",
					false);
			(lcm.getAdminManager()).addASystem(newSystem);
		}

		// A missing job gives "logonFail".
		if (jobToBeRolledBack != null) {
			CMSLocal cmsLocal = (CMSLocal) cms;
			// The new login is stored on the instance and saved.
			jobToBeRolledBack.setChangedPasswordToJob(cmsLocal);
			jobToBeRolledBack.saveInstanceProperty();
			lcmSessionData.pageName = "rollBackLogin";
			return "logonSuccess";
		} else {
			// Reached only when the instance could not be loaded.
			return "logonFail";
		}
	}

	private void setErrorMessage(HttpSession session, String errorMessage) {
		// Stores errorMessage in the session data, creating the data when the session has none.
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		// A fresh session data object when the session has none.
		if (lcmSessionData == null)
			lcmSessionData = new LCMSessionData();

		lcmSessionData.errorMessage = errorMessage;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	private void checkIfJobAlreadyExist(HttpServletRequest request,
			HttpServletResponse response) {
		// Answers as JSON whether a job of that name already exists in the folder, whether source
		// and destination are in the same cluster, and whether a CTS+ destination is allowed, for
		// example [{"doesJobExist":"false","sameCluster":"true","isCTSDestinationvalid":"true"}].
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");

		// parentSIID must be a number.
		String parentID = request.getParameter("parentSIID");
		String jobName = request.getParameter("jobName");
		String sourceSystem = request.getParameter("srcSystem");
		String destinationSystem = request.getParameter("destSystem");

		// check if both source system and destination system belong to the same
		// cluster
		Map loggedInCMSes = lcmSessionData.lcmEngine.getLoggedInCMSes();
		// Set only when a system name is sent.
		CMSLocal srcCMSLocal = null;
		CMSLocal destCMSLocal = null;
		String sourceClusterName = null;
		String destinationClusterName = null;
		boolean isCTSDestinationvalid = true;

		// The name is tried in full, then without the port, as in createNewJob.
		if (sourceSystem != null) {
			// The full name is tried first.
			srcCMSLocal = (CMSLocal) loggedInCMSes.get(sourceSystem);
			if (srcCMSLocal == null) {
				sourceSystem = LCMUtilities
						.extractNameWithoutPortNumber(sourceSystem);
				srcCMSLocal = (CMSLocal) loggedInCMSes.get(sourceSystem);
			}
			// The cluster name of the source's session.
			sourceClusterName = srcCMSLocal.getSession().getClusterName();
		}

		// A CTS+ destination has no cluster.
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
		// A CTS+ destination is valid only when the source uses the auth type "secSAPR3"; any
		// other source, or none, makes it invalid.
		if (destinationSystem != null
				&& destinationSystem.equalsIgnoreCase("DESTINATION_CTS")) {
			isCTSDestinationvalid = false;
			// An unknown source leaves it invalid.
			if (srcCMSLocal != null && srcCMSLocal.getAuthType() != null
					&& srcCMSLocal.getAuthType().equalsIgnoreCase("secSAPR3")) {
				isCTSDestinationvalid = true;
			}
		}
		

		ILCM lcmEngine = lcmSessionData.lcmEngine;
		try {
			// A parentSIID that is not a number is logged and no answer is written.
			IJob job = lcmEngine
					.getJobByName(Integer.parseInt(parentID), jobName);

			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			try {
				// Found means a job of that name exists in the folder.
				if (job != null) {
					object.put("doesJobExist", "true");
					array.put(object);
				} else {
					object.put("doesJobExist", "false");
					array.put(object);
				}

				// "true" only when both cluster names are known and equal ignoring case.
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
				// Stays "true" when the destination is not CTS+.
				if (isCTSDestinationvalid) {
					object.put("isCTSDestinationvalid", "true");
				} else {
					object.put("isCTSDestinationvalid", "false");
				}
			} catch (JSONException e) {
				LCMLogger.log(e);
			}
			// The one-element array is sent with status 200.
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
			// No answer is written in this case.
			LCMLogger.log(e);
		} catch (LCMException e) {
			LCMLogger.log(e);
		}
	}

	private void showSecurityDependencies(HttpServletRequest request)
			throws LCMException, SDKException {
		// Fills the session's security dependency map from promoteJob, adding the job's
		// application resources when showApp is "true".
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		// "true", compared ignoring case, adds the application objects.
		String showAppObjects = request.getParameter("showApp");

		// A new map each time, so entries from an earlier job do not remain.
		lcmSessionData.securityDependencies = new HashMap();
		IJob currentJob = lcmSessionData.promoteJob;
		// Dependencies of the job open for promotion.
		HashMap securityDependencymap = currentJob.getSecurityDependencies();

		// Copied into the session map.
		lcmSessionData.securityDependencies.putAll(securityDependencymap);

		// add application objects as well when requested
		if (showAppObjects != null && showAppObjects.equalsIgnoreCase("true")) {
			// Added after the dependencies, so a key present in both keeps the application object.
			lcmSessionData.securityDependencies.putAll(currentJob
					.getAppResourcesMapObjects());
		}
	}

	private void showSecondLevelExternalDependencies(HttpServletRequest request) {
		// Second-level resources come from the list that the promotion page worked out.
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		Vector secondLevelSelectedExternalBIResources = new Vector();
		// Without that list, the result is an empty vector.
		if (lcmSessionData.externalBIResourceFromJCOFunction != null) {
			secondLevelSelectedExternalBIResources = LCMUtilities
					.getSecondLevelSelectedExternalBIResources(lcmSessionData.externalBIResourceFromJCOFunction);
		}
		// The page reads this list.
		lcmSessionData.secondLevelSelectedExternalBIResources = secondLevelSelectedExternalBIResources;
	}

	private void calculateBWHistory(HttpServletRequest request)
			throws LCMException, SDKException {
		// Reads the persisted external resources of promoteJob, or of its latest instance when
		// promoteJob is a job rather than an instance.
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;
		// A job is swapped for its latest instance, looked up by kind and CUID.
		if (!(currentJob.isInstance())) {
			// The lookup uses the engine attached to the job.
			currentJob = (IJob) (currentJob.getLCM())
					.getLCMRepo()
					.getLatestJobInstance(
							"CrystalEnterprise.LCMJob",
							currentJob.getCUID());
		}
		// Kept in the session for the history page.
		lcmSessionData.retrievedPersistedExternalBIResources = currentJob
				.retrievePersistedExternalBIResources();
	}
    /*
     * This method writes the job's success, partial success, failure and
     * job failure notification options as XML to the response.
     */
    public void getNotificationData(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // Writes the job's four notification settings as XML: promotion success, partial success
        // and failure, and job failure. Set options are written with checked="1" and their values;
        // unset ones get placeholder attributes with defaultOpt "true".
        try
        {
            HttpSession session = request.getSession();
            // The job ID is read from the session attribute objIds, not from the request, so the
            // session must already hold it.
            String job_Id = (String)session.getAttribute("objIds");
            LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
            // As in historyJob, a session without data gets it built from the enterprise session.
            if(lcmSessionData == null) {
                lcmSessionData = new LCMSessionData();
                // The enterprise session comes from the request.
                IEnterpriseSession enterpriseSession = ActionHelper.getEnterpriseSession(request);
                RequestInfo ri = RequestInfo.getInstance();
                Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();
                TimeZone tz = ActionHelper.getTimeZone(enterpriseSession);
                Locale locale = ri.getCafAppWebSessionContext().getProductLocale();
                // The local CMS of this user's session.
                CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
                LocMessages.setLocale(locale);
                LocMessages.setLocalePVL(pvl);
                LocMessages.setTimeZone(tz);
                LCMException.setLocaleException(locale);
                session.setAttribute("lcmSessionData", lcmSessionData);
                HashMap<String, String> kindImageMap = new HashMap<String, String>();
                HashMap<String, String> kindDisplayNameMap = new HashMap<String,String>();
                LCMUtilities.populateUtilityMaps(cmsLocal, kindImageMap, kindDisplayNameMap, locale);
                ILCM lcmEngine = cmsLocal.getLCMAppObject();
                LcmAppRight lcmAppRight = cmsLocal.getGrantedRights(lcmEngine);
                lcmSessionData.lcmCMS = cmsLocal;
                lcmSessionData.lcmAppRight = lcmAppRight;
                lcmSessionData.imageMap = kindImageMap;
                lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;
                lcmSessionData.lcmEngine = lcmEngine;
                session.setAttribute("lcmSessionData", lcmSessionData);
            }
            // The local CMS from the session or from the block above.
            CMSLocal cmsLocal = lcmSessionData.lcmCMS;
            // objIds must be a numeric InfoObject ID.
            IJob currentJob = (IJob)cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));
            // The XML is built as a string; values are escaped through escapeXmlAttribute.
            String xmlOutPutString = "<TreeNodes>";
            // Each getter returns null when that notice is not set.
            EmailOptions esuc = currentJob.getPromotionSuccessNotification();
            EmailOptions epar_suc = currentJob.getPromotionPartialSuccessNotification();
            EmailOptions efail = currentJob.getPromotionFailedNotification();
            // Filled only from a job-failure destination.
            EmailOptions eJfail = new EmailOptions();
            // Only the counters 1 or 0 are written to the XML; the _sel flags decide which form is
            // written.
            boolean suc_sel=false,psuc_sel=false,fail_sel=false,jfail_sel = false;
            int suc=0,psuc=0,fl=0,jfl=0;
            // Job failure notices live in the schedule's notifications, not in the job's
            // EmailOptions.
            INotifications notifications = currentJob.getSchedulingInfo().getNotifications();
            // No notifications leaves the job-failure node unchecked.
            if (notifications != null) {
                IDestinations dests = notifications.getDestinationsOnFailure();
                // With no destinations the node is written as unchecked.
                if (dests != null && dests.size() > 0) {
                    // Only the first failure destination is read, and it must be SMTP
                    jfl = 1;
                    jfail_sel = true;
                    // Only the first destination is read.
                    IDestination dest = (IDestination) dests.get (0);
                    String destName = dest.getName();
                    // A non-SMTP destination raises notification.error.unsupportedDestination,
                    // which leaves the method.
                    if (! "CrystalEnterprise.Smtp".equals (destName)) {
                        throw new LCMException ("notification.error.unsupportedDestination");
                    }
                    // Copy the destination plugin contents into the SMTP destination
                    IDestinationPlugin destPlugin = getSMTPDestinationPlugin (cmsLocal);
                    // The destination's settings are copied into the plugin so they can be read as
                    // ISMTPOptions.
                    dest.copyToPlugin (destPlugin);
                    // The SMTP options read below.
                    ISMTPOptions smtpOptions = (ISMTPOptions) destPlugin.getScheduleOptions();
                    // Address lists are joined with "; ", for example [a, b] gives "a; b".
                    eJfail.setFrom (smtpOptions.getSenderAddress());
                    eJfail.setTo  (buildStringFromList (smtpOptions.getToAddresses()));
                    eJfail.setCc  (buildStringFromList (smtpOptions.getCCAddresses()));
                    eJfail.setSubject (smtpOptions.getSubject());
                    eJfail.setMessage (smtpOptions.getMessage());
                    
                    // If anything is found for on failure notifications, then we set the default options to false
                    if ((eJfail.getFrom() != null && eJfail.getFrom().length() > 0)
                            || (eJfail.getTo() != null && eJfail.getTo().length() > 0)
                            || (eJfail.getCc() != null && eJfail.getCc().length() > 0)
                            || (eJfail.getSubject() != null && eJfail.getSubject().length() > 0)
                            || (eJfail.getMessage() != null && eJfail.getMessage().length() > 0)) {
                        eJfail.setUseJobServerDefault (false);
                    }
                }
            }
            // For example from "a" and to "b" give <pSuccessNode checked="1" from ="a" to="b"
            // .../>.
            if(esuc!=null)
            {
                suc_sel = true;suc=1;
                xmlOutPutString = xmlOutPutString + "<pSuccessNode checked=\""+suc+"\" from =\""+escapeXmlAttribute(esuc.getFrom())+"\" to=\""+escapeXmlAttribute(esuc.getTo())+"\" cc=\""+escapeXmlAttribute(esuc.getCc())+"\" sub=\""+escapeXmlAttribute(esuc.getSubject())+"\" msg=\""+escapeXmlAttribute(esuc.getMessage())+"\" defaultOpt=\""+esuc.getUseJobServerDefault()+"\"/>";
            }
            else
                xmlOutPutString = xmlOutPutString +"<pSuccessNode checked=\""+suc+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            // Partial success uses the same layout.
            if(epar_suc!=null)
            {
                psuc_sel = true;psuc=1;
                xmlOutPutString = xmlOutPutString + "<pPartialNode checked=\""+psuc+"\" from =\""+escapeXmlAttribute(epar_suc.getFrom())+"\" to=\""+escapeXmlAttribute(epar_suc.getTo())+"\" cc=\""+escapeXmlAttribute(epar_suc.getCc())+"\" sub=\""+escapeXmlAttribute(epar_suc.getSubject())+"\" msg=\""+escapeXmlAttribute(epar_suc.getMessage())+"\" defaultOpt=\""+epar_suc.getUseJobServerDefault()+"\"/>";
            }
            else  
                xmlOutPutString = xmlOutPutString+"<pPartialNode checked=\""+psuc+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            // Promotion failure uses the same layout.
            if(efail!=null)
            {
                fail_sel = true;fl=1;
                xmlOutPutString = xmlOutPutString+"<pFailNode checked=\""+fl+"\" from =\""+escapeXmlAttribute(efail.getFrom())+"\" to=\""+escapeXmlAttribute(efail.getTo())+"\" cc=\""+escapeXmlAttribute(efail.getCc())+"\" sub=\""+escapeXmlAttribute(efail.getSubject())+"\" msg=\""+escapeXmlAttribute(efail.getMessage())+"\" defaultOpt=\""+efail.getUseJobServerDefault()+"\"/>";
            }
            else
                xmlOutPutString = xmlOutPutString+"<pFailNode checked=\""+fl+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            // The job-failure node uses the SMTP values read above.
            if (jfail_sel) {
                xmlOutPutString = xmlOutPutString + "<jFailNode checked=\"" + jfl + "\" from =\"" + escapeXmlAttribute(eJfail.getFrom())
                    + "\" to=\"" + escapeXmlAttribute(eJfail.getTo()) + "\" cc=\"" + escapeXmlAttribute(eJfail.getCc()) + "\" sub=\"" + escapeXmlAttribute(eJfail.getSubject())
                    + "\" msg=\"" + escapeXmlAttribute(eJfail.getMessage()) + "\" defaultOpt=\"" + eJfail.getUseJobServerDefault() + "\"/>";
            } else {
                // Placeholder node when no job-failure destination exists.
                xmlOutPutString = xmlOutPutString+"<jFailNode checked=\""+jfl+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            }
            // The XML is complete; it is sent below.
            xmlOutPutString = xmlOutPutString + "</TreeNodes>";
            // Send back the xml as response to ajax request.
            try
            {
                // The header setup below comes before the writer is obtained.
                PrintWriter out = null;
                // Setting necessary headers to prevent caching.
                response.setContentType("text/xml;charset=UTF-8");
                // no-store headers and a past expiry keep browsers from reusing an earlier answer.
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("Pragma", "no-store");
                response.setCharacterEncoding("UTF-8");
                response.setDateHeader("Expires", -1);
                // The writer is not closed here.
                out = response.getWriter();
                out.println(xmlOutPutString);
            }catch (IOException e) {
                // A write failure is logged, and no answer is sent.
                LCMLogger.log(0,e.getMessage());
                LCMLogger.log(2,e.getMessage());
            }
        }
        catch (SDKException e) {
            // An SDKException is logged, and no XML is written.
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2,e.getMessage());
        }
    }

    /**
     * Escapes a value for use inside a double-quoted XML attribute.
     *
     * @param value  The value to escape; null is written as "null".
     * @return The escaped text.
     */
    private static String escapeXmlAttribute (Object value) {
        // String.valueOf turns null into the text "null", so a missing value shows as "null" in
        // the XML.
        String text = String.valueOf (value);
        StringBuffer buffer = new StringBuffer (text.length());
        // Each special character becomes its entity, for example a<"b becomes a&lt;&quot;b. All
        // other characters are copied unchanged.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt (i);
            switch (c) {
                case '&': buffer.append ("&amp;"); break;
                case '<': buffer.append ("&lt;"); break;
                case '>': buffer.append ("&gt;"); break;
                case '"': buffer.append ("&quot;"); break;
                case '\'': buffer.append ("&apos;"); break;
                default: buffer.append (c);
            }
        }
        return buffer.toString();
    }

    /**
     * Retrieve the SMTP destination plugin.
     *
     * @param cmsLocal  The CMS used for the query.
     * @return The SMTP destination plugin.
     * @throws SDKException  If the query to get the SMTP destination plugin fails.
     * @throws LCMException  If the destination plugin is not found.
     */
    private IDestinationPlugin getSMTPDestinationPlugin (CMSLocal cmsLocal) throws SDKException, LCMException {
        // The query is built from constants only: it selects the system object named
        // CrystalEnterprise.Smtp whose parent ID is 29.
        String query = "SELECT SI_NAME, SI_ML_NAME, SI_PROGID, SI_DEST_GLOBALOPTIONS, SI_DEST_SCHEDULEOPTIONS";
        query += " FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = ";
        query += String.valueOf (29);
        query += " AND SI_NAME = '";
        query += "CrystalEnterprise.Smtp";
        query += "'";
        // Runs through the given local CMS.
        IInfoObjects coll = cmsLocal.query (query);
        // The first match is used and cast to IDestinationPlugin.
        if (coll.size () > 0) {
            IInfoObject destObj = (IInfoObject) coll.get (0);
            return (IDestinationPlugin) destObj;
        }
        // Not found, then bail
        throw new LCMException ("notification.error.notAuthorizedToUseSMTP");
    }

    /**
     * Semicolon-separated output of a list, list must contain only strings
     *
     * @param list  A type of List that contains strings.
     * @return The list elements as a semicolon separated string.
     */
    private String buildStringFromList (List list) {
        // For example ["a", "b", "c"] gives "a; b; c"; an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (Iterator itor = list.iterator(); itor.hasNext(); ) {
            String item = (String) itor.next();
            // The separator goes only between items.
            if (buffer.length() > 0) {
                buffer.append ("; ");
            }
            buffer.append (item);
        }
        return buffer.toString();
    }

    /*
     * This method will call setOptionsToJob and removeOptionsfromJob methods
     */
    public void setEmailOPtionsToJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // Applies first, then removes, so a type named in both lists ends up removed.
        setOptionsToJob(request,response);
        // Uses the same job that setOptionsToJob used, found by jobToNotify.
        removeOptionsfromJob(request,response);
        // The session's copy of the job was read before these settings: read it again, so that
        // a later promotion of it saves them too.
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        try {
            // Reloaded only when newJob is saved and its ID equals objIds; for example objIds
            // "1234" matches newJob with ID 1234.
            if (lcmSessionData.newJob != null && !lcmSessionData.newJob.isNew()
                    && String.valueOf(lcmSessionData.newJob.getID()).equals(request.getParameter("objIds")))
                lcmSessionData.newJob = lcmSessionData.lcmEngine.getJob(lcmSessionData.newJob.getCUID());
        } catch (SDKException e) {
            // A failed reload is logged, and newJob keeps the old copy.
            LCMLogger.log(e);
        }
    }


    /**
     * The job whose notices are set: the job open for promotion when it is that one, so that its
     * later promote or schedule saves them too; else the job read by its id.
     */
    private IJob jobToNotify(LCMSessionData lcmSessionData, String job_Id) throws SDKException
    {
        // The ID is compared as decimal text, so "1234" matches a promoteJob with ID 1234; when it
        // does not match, it must parse as an int for the lookup.
        if (lcmSessionData.promoteJob != null && job_Id.equals(String.valueOf(lcmSessionData.promoteJob.getID())))
            return lcmSessionData.promoteJob;
        // Any other job is read from the local CMS by its numeric ID.
        return (IJob)lcmSessionData.lcmCMS.getInfoObjectByID(Integer.parseInt(job_Id));
    }

    /*
     *  This method will set the options success, Partial success, failure options, job failed options.
     */
    public void setOptionsToJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // optiontypes is tested by substring, for example "PromtionSuccess,JobFail" sets the
        // success and job-failure notices.
        String optionTypesList = request.getParameter("optiontypes");
        // The numeric job ID, checked by isInputValid.
        String job_Id=request.getParameter("objIds");
        // An invalid ID raises invalidinput before any change.
        if(!LCMUtilities.isInputValid(job_Id))
            throw new LCMException("invalidinput", true);
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
        CMSLocal cmsLocal=lcmSessionData.lcmCMS;
        try
        {
            // promoteJob when it is the same job, else a fresh copy.
            IJob currentJob = jobToNotify(lcmSessionData, job_Id);
            ILCM lcmEngine = cmsLocal.getLCMAppObject();
            // The engine of the local CMS is attached before any save.
            currentJob.setLCM(lcmEngine);
            // One EmailOptions object is filled again for each type and passed to each setter.
            EmailOptions eOpt = new EmailOptions();
            try
            {
                // Values come from the parameters with the psuc prefix.
                if(optionTypesList.contains("PromtionSuccess"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("psucFrom");
                    String to = request.getParameter("psucTO");
                    String cc = request.getParameter("psucCC");
                    String sub = request.getParameter("psucSub");
                    String msg = request.getParameter("psucMsg");
                    String defaultOpt = request.getParameter("psucDefault");
                    // The parameter must be present when its type is listed; only the exact text
                    // "true" turns on the server default.
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    // All five values are stored as sent, possibly null.
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    // Stored on the job and saved at once.
                    currentJob.setPromotionSuccessNotification(eOpt);
                    // Each type is saved as soon as it is set.
                    currentJob.save();
                }
                // Partial success reads parameters with the ppar prefix.
                if(optionTypesList.contains("PromtionPartial"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("pparFrom");
                    String to = request.getParameter("pparTO");
                    String cc = request.getParameter("pparCC");
                    String sub = request.getParameter("pparSub");
                    String msg = request.getParameter("pparMsg");
                    String defaultOpt = request.getParameter("pparDefault");
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    currentJob.setPromotionPartialSuccessNotification(eOpt);
                    currentJob.save();
                }
                // Promotion failure reads parameters with the pfail prefix.
                if(optionTypesList.contains("PromtionFail"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("pfailFrom");
                    String to = request.getParameter("pfailTO");
                    String cc = request.getParameter("pfailCC");
                    String sub = request.getParameter("pfailSub");
                    String msg = request.getParameter("pfailMsg");
                    String defaultOpt = request.getParameter("pfailDefault");
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    currentJob.setPromotionFailedNotification(eOpt);
                    currentJob.save();
                }
                // Job failure is written to the schedule's first failure destination, reusing it
                // or adding an SMTP one.
                if (optionTypesList.contains ("JobFail")) {
                    Boolean jobServerDefault = false;
                    String from = request.getParameter ("jfailFrom");
                    String to = request.getParameter ("jfailTO");
                    String cc = request.getParameter ("jfailCC");
                    String sub = request.getParameter ("jfailSub");
                    String msg = request.getParameter ("jfailMsg");
                    // As above, only "true" turns on the server default.
                    String defaultOpt = request.getParameter ("jfailDefault");
                    if (defaultOpt.equals ("true")) {
                        jobServerDefault = true;
                    } else {
                        jobServerDefault = false;
                    }

                    //Only supporting one smtp destination, morph the def opts onto the existing destination if it exists
                    IDestinations dests = currentJob.getSchedulingInfo().getNotifications().getDestinationsOnFailure();
                    IDestination dest;
                    // An existing destination is reused rather than added again.
                    if (dests.size() > 0) {
                        dest = (IDestination) dests.get (0);
                    } else {
                    	// Adds an SMTP destination when the list is empty.
                    	dest = dests.add ("CrystalEnterprise.Smtp");
                    }	

                    // The server default empties the destination and keeps only its SMTP name.
                    if (jobServerDefault) {
                        // Removes any custom SMTP values.
                        dest.clear();
                        dest.setName ("CrystalEnterprise.Smtp");
                    } else {
                        // Copy the destination plugin contents into the SMTP destination
                        IDestinationPlugin destPlugin = getSMTPDestinationPlugin (cmsLocal);
                        // Copies the current values into the plugin so the changes below start
                        // from them.
                        dest.copyToPlugin (destPlugin);
                        // The SMTP options to change below.
                        ISMTPOptions smtpOptions = (ISMTPOptions)destPlugin.getScheduleOptions();
                        smtpOptions.setSenderAddress (from);
                        smtpOptions.setSubject (sub);
                        smtpOptions.setMessage (msg);
                        // The To and Cc lists are replaced from the request text, for example "a;
                        // b,c" gives [a, b, c].
                        updateAddresses (smtpOptions.getToAddresses(), to);
                        updateAddresses (smtpOptions.getCCAddresses(), cc);
                        // Writes the changed plugin values back into the destination.
                        dest.setFromPlugin (destPlugin);
                    }
                    // Saved after the destination change.
                    currentJob.save();
                }
            }catch(LCMException e1)
            {
                // An LCMException, for example when the SMTP plugin is not found, is logged, and
                // the types after it are skipped.
                LCMLogger.log(0, e1.getMessage());
            }
        }catch (SDKException e)
        {
            // An SDKException is logged; types already saved stay saved.
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2,e.getMessage());
        }
    }

    /**
     * Replace the existing addresses using the newAddresses list.
     *
     * @param addresses  A list of strings with the existing addresses. Entries are valid
     *     smtp addresses.
     * @param newAddresses  A semicolon or comma separated string of valid smtp addresses
     *     to replace the contents of 'addresses'.
     */
    private void updateAddresses (List addresses, String newAddresses) {
        // The list is emptied even when the new text is empty.
        addresses.clear();
        // Splits on semicolons and commas; newAddresses must be non-null.
        String [] arr = newAddresses.split ("[;,]");
        for (int i = 0; i < arr.length; i++) {
            String addr = arr [i].trim();
            // Blank pieces are dropped after trimming.
            if (addr.length() > 0) {
                addresses.add (addr);
            }
        }
    }


    /*
     *  This method will remove the options success, Partial success, failure options, job failed options.
     */
    public void removeOptionsfromJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // optionsRemList is tested by substring, as in setOptionsToJob.
        String optionType = request.getParameter("optionsRemList");
        String job_Id = request.getParameter("objIds");
        // An invalid ID raises invalidinput before any change.
        if(!LCMUtilities.isInputValid(job_Id))
            throw new LCMException("invalidinput", true);
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal cmsLocal=lcmSessionData.lcmCMS;
        try
        {
            // Same job choice as setOptionsToJob.
            IJob currentJob = jobToNotify(lcmSessionData, job_Id);
            ILCM lcmEngine = cmsLocal.getLCMAppObject();
            currentJob.setLCM(lcmEngine);
            // Each listed type is removed; the job is saved once after all of them.
            if(optionType.contains("PromtionSuccess"))
                currentJob.removePromotionSuccessNotification();
            if(optionType.contains("PromtionPartial"))
                currentJob.removePromotionPartialSuccessNotification();
            if(optionType.contains("PromtionFail"))
                currentJob.removePromotionFailedNotification();
            if (optionType.contains ("JobFail")) {
                // The failure destinations of the job's schedule.
                IDestinations dests = currentJob.getSchedulingInfo().getNotifications().getDestinationsOnFailure();
                dests.remove (0);  // only the first destination is removed
            }

            // A single save covers every removal.
            currentJob.save();
        }catch (SDKException e)
        {
            // An SDKException is logged and nothing is saved.
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2, e.getMessage());

        }
    }


    private File[] unzipFiles(ZipFile zipFile,String tempPath)throws IOException
    {
        // Extracts each entry of zipFile into tempPath under the entry's own name and returns the
        // files in entry order. An entry whose path would lead outside tempPath raises an
        // IOException.
        int index = -1;
        /*Iterating zipfile entries*/
        Enumeration entries = zipFile.entries();
        /*Getting zipFile count*/
        File unzippedFileList[] = new File[zipFile.size()];
        /*Extracting each entry into unzippedFileList*/
        while(entries.hasMoreElements())
        {
            // index starts at -1, so the first entry goes into slot 0; the array has one slot per
            // entry.
            index++;
            // The current entry.
            ZipEntry entry = (ZipEntry)entries.nextElement();
            /*Getting file name*/
            String prefix = entry.getName().substring(0,entry.getName().lastIndexOf("."));
            // prefix and postfix rejoin to the entry name, for example "a.b.lcmbiar" gives "a.b"
            // and ".lcmbiar". Entry names must contain a dot.
            String postfix = entry.getName().substring(entry.getName().lastIndexOf("."));
            /*Creating file under tempPath*/
            unzippedFileList[index] = new File(tempPath+prefix+postfix);
            // Compares canonical paths. An entry such as "../x.lcmbiar" resolves outside tempPath,
            // so an IOException is thrown before anything is written.
            if (!unzippedFileList[index].getCanonicalPath().startsWith(new File(tempPath).getCanonicalPath() + File.separator))
                throw new IOException("Invalid entry name: " + entry.getName());
            /*Copying inputstream to outputstream*/
            copyInputStreamToOutputStream(zipFile.getInputStream(entry),
                    new BufferedOutputStream(new FileOutputStream(unzippedFileList[index].getAbsolutePath())));
        }
        // Slots follow the order of the entries.
        return(unzippedFileList);
    }


    private void copyInputStreamToOutputStream(InputStream in,OutputStream out)throws IOException
    {
        // Copies in 1 KB blocks and closes both streams at the end.
        int length=1024;
        // The buffer is reused for each block.
        byte buffer[] = new byte[length];
        /*Pulling up to 1024 bytes from inputStream into buffer*/
        while((length=in.read(buffer)) >= 0)
        {
            /*Writing the bytes read to OutputStream*/
            out.write(buffer,0,length);
        }
        /*Closing input stream*/
        in.close();
        /*Closing outputstream*/
        out.close();
    }
}
