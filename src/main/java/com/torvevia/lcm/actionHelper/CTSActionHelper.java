/*
 * Handles the Struts action paths for CTS+ transport by reading and updating the promotion job
 * held in the session's LCMSessionData under "lcmSessionData". performAction picks a handler from
 * the mapping path. The destination handlers look up transport details for SAP-authenticated
 * source systems and store the request ID on the job. The promote handler saves the form settings,
 * starts the CTS promotion, and can answer an Ajax POST with JSON. Values that saveDestinationInfo
 * writes to the session, such as requestID and externalBIResourceFromJCOFunction, are later read
 * by ctsPromote, so they are only present once the destination step has run.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.ScheduleForm;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.BWUtilities;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CTSTranportParams;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTSActionHelper implements ILCMActionHelper
{

	/**
	 * One shared instance is created when the class loads; it holds no per-request fields, and
	 * every handler reads its state from the HTTP session.
	 */
	private static ILCMActionHelper ctsActionHelper = new CTSActionHelper();

	public static ILCMActionHelper getInstance()
	{

		return ctsActionHelper;
	}

	/**
	 * Matches the path ignoring case. Every SDK, IO or reflection exception is logged at level 4
	 * with its stack trace and rethrown as LCMException. The destination paths return the
	 * handler's forward name; the promote path and unknown paths return "default".
	 */
	public String performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{

		String actionPath = mapping.getPath();
		if (actionPath.equalsIgnoreCase("/getCTSDestinationForm"))
		{
			try
			{
				return saveDestinationInfo(request, response);

			}
			catch (SDKException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");

				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException(e.getMessage());
			}

		}
		else if (actionPath.equalsIgnoreCase("/getCTSDestinationFormForNewJob"))
		{
			try
			{
				return saveDestinationInfoForNewJob(request, response);

			}
			catch (SDKException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");

				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException(e.getMessage());
			}

		}

		else if (actionPath.equalsIgnoreCase("/ctsPromote"))
		{

			try
			{
				ctsPromote(form, request, response);
			}
			catch (SDKException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");

				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException("CTS Promote Failed", e);
			}
			catch (IOException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException("CTS Promote Failed", e);
			}
			catch (ClassNotFoundException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException("CTS Promote Failed", e);
			}
			catch (InstantiationException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException("CTS Promote Failed", e);
			}
			catch (IllegalAccessException e)
			{
				LCMLogger.log(4, "Could not perform CTS promote");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException("CTS Promote Failed", e);
			}
		}

		else
		{
			return "default";
		}
		// Reached only after ctsPromote returns normally; for an Ajax POST the JSON body has
		// already been written, so the forward name is just "default".
		return "default";
	}

	/**
	 * Wraps the given object in a one-element JSON array and writes it as the response body, so
	 * {"forward":"promotionStarted"} is sent as [{"forward":"promotionStarted"}]. Status 200 and
	 * the content type are set before the writer is obtained.
	 */
	public void CreateJSONObject(JSONObject objJson, HttpServletRequest request, HttpServletResponse response)
	{
		PrintWriter out = null;

		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		// The freshly built object is replaced by the argument, so it is the caller's object that
		// goes into the array.
		object = objJson;

		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/json;charset=UTF-8");
		try
		{
			array.put(object);

			out = response.getWriter();

		}
		catch (IOException e)
		{

			return;
		}
		finally
		{
			// Writing happens in finally but only when getWriter succeeded; after an IOException
			// out stays null and no body is sent. Closing the writer ends the response.
			if (out != null)
			{
				out.println(array);
				out.close();
			}
		}
	}

	/**
	 * Marks the job CTS-enabled. When the source CMS uses "secSAPR3" authentication, it fetches
	 * transport details through CTSServiceHolder and copies them into the session. It then points
	 * the job's CTS destination at any request ID, saves the job, and resolves the external BI
	 * resources. It returns the forward "destinationCMSSet".
	 */
	private String saveDestinationInfo(HttpServletRequest request, HttpServletResponse response) throws LCMException,
			SDKException
	{
		LCMLogger.log(2, "Starting to save CTS destination info");

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;

		currentJob.setJobCtsEnabled(true);

		CTSTranportParams transportParams = new CTSTranportParams();
		// Resets the SAP user and SID so values from an earlier job are not shown when the
		// transport lookup below is skipped.
		lcmSessionData.sapUser = "";
		lcmSessionData.sapCTSSID = "";
		String CTSRequestForJob = "";
		
		
		if (currentJob.isJobCtsEnabled())
		{
			LCMLogger.log(2, "Starting to process CTS+ related information for the job: "
					+ currentJob.getTitle());

			CTSRequestForJob = currentJob.getCtsReqID();
			
			boolean isConnectionToCTSaValidUseCase = false;
			
			// The null check comes before the comparison; other authentication types skip the
			// lookup, which leaves the user and SID empty and the connection status as it was.
			if (currentJob.getSourceCMS().getAuthType() != null && currentJob.getSourceCMS().getAuthType().equalsIgnoreCase(
					"secSAPR3"))
			{
				isConnectionToCTSaValidUseCase = true;
			}

			if (isConnectionToCTSaValidUseCase)
			{
				String sapUser = LCMUtilities.getSAPUser(currentJob.getSourceCMS().getUserName());
				CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(currentJob, lcmSessionData.lcmEngine);

				transportParams = ctsServiceHolder.getTransportDetails(currentJob, sapUser, false, CTSRequestForJob);

				lcmSessionData.sapUser = transportParams.getSapUser();
				lcmSessionData.sapCTSSID = transportParams.getSID();
				lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
				// The status is kept as a string, and the request fields are copied only when it
				// equals "true" ignoring case.
				if (lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true"))
				{
					lcmSessionData.requestID = transportParams.getRequestID();
					lcmSessionData.requestOwner = transportParams.getRequestOwner();
					lcmSessionData.requestDescription = transportParams.getRequestDesc();
					lcmSessionData.generalLink = transportParams.getGeneralUiLInk();
					lcmSessionData.selectionLink = transportParams.getSelectionUiLInk();
				}
			}

		}

		LCMLogger.log(2, "Finished processing CTS+ related information for the job: "
				+ currentJob.getTitle());
		
		// The destination is cleared first, so a job without a request ID is saved with no CTS
		// destination. requestID is not reset above, so a value left in the session from an
		// earlier call still applies here.
		currentJob.setCtsDest(null);
		if (lcmSessionData.requestID != null)
		{
			currentJob.clearDestCMS();
			currentJob.setCtsDest(lcmSessionData.requestID.getRequestId());
			currentJob.setJobCtsEnabled(true);
			lcmSessionData.ctsDestinationSaved = "true";

		}

		currentJob.save();
		
		Vector externalSelectedListFirstlevel = currentJob.getSelectedExternalResources();
		
		Vector externalDependencies = currentJob.getExternalDependencies();
		
		// Matches the job's external dependencies against the first-level selection to get the BI
		// resources to transport.
		Vector<ExternalBIResource> externalSelectedBIResources = LCMUtilities.getExternalBIResourcesForSelectedExternalResources(externalDependencies, externalSelectedListFirstlevel);
		
		Vector<ExternalBIResource> externalBIResourceFromJCOFunction = new Vector<ExternalBIResource>();
		// ABAP dependency processing runs only when there are selected resources, the connection
		// status is "true" and a request ID exists. Otherwise the selected list is passed through
		// as it is, even if it is empty or null.
		if(externalSelectedBIResources != null && externalSelectedBIResources.size() > 0 
					&& lcmSessionData.ctsConnectionStatus != null && lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true")
					&& lcmSessionData.requestID != null){
			externalBIResourceFromJCOFunction = BWUtilities.processABAPDependencies(lcmSessionData.lcmEngine, lcmSessionData.requestID.getRequestId(), externalSelectedBIResources,false, true);
		}else{
			externalBIResourceFromJCOFunction = externalSelectedBIResources ;
		}		
		// Kept in the session because ctsPromote later persists this list on the job.
		lcmSessionData.externalBIResourceFromJCOFunction = externalBIResourceFromJCOFunction;
		lcmSessionData.selectedExternalBiResourceList = externalSelectedBIResources;
		LCMLogger.log(2, "Finished saving CTS destination info");
		return "destinationCMSSet";
	}

	
	/*
	 * Save CTS related properties to job object.
	 * Used during new Job creation flow.
	 */
	
	
	private String saveDestinationInfoForNewJob(HttpServletRequest request, HttpServletResponse response)
			throws LCMException, SDKException
	{


		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;
		// Unlike saveDestinationInfo, no transport lookup is done; it relies on a requestID
		// already in the session. With no job, nothing changes, but the same forward is still
		// returned.
		if (currentJob != null)
		{
			if (lcmSessionData.requestID != null)
			{
				currentJob.clearDestCMS();
				lcmSessionData.ctsDestinationSaved = "true";
			}
			currentJob.setJobCtsEnabled(true);
			currentJob.save();

		}

		return "destinationCMSSet";
	}
	
	
	/**
	 * Sets the Ajax flag in the session, then saves the form settings, which also saves the job.
	 * It sets the job's PVL from the current locale, attaches the external BI resources stored by
	 * saveDestinationInfo, and starts the promotion with job.ctsPromote. It then records
	 * "promotionStarted" as the page.
	 */
	@SuppressWarnings("deprecation")
	private void ctsPromote(ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws IOException, LCMException, SDKException, ClassNotFoundException, InstantiationException,
			IllegalAccessException
	{

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		if ("true".equals(request.getParameter("LcmAjaxRequest")))
		{
			lcmSessionData.LcmAjaxRequest = true;
		}
		savePromotionSettings(request, form);

		IJob job = lcmSessionData.promoteJob;

		// -1 is kept as the PVL when no locale PVL is available.
		int pvlID = -1;
		if (LocMessages.getLocalePVL() != null)
			pvlID = LocaleConverter.convertToID(LocMessages.getLocalePVL());

		job.setPVL(pvlID);
		job.setPersistedExternalBIResources(lcmSessionData.externalBIResourceFromJCOFunction);
		job.ctsPromote();
		lcmSessionData.pageName = "promotionStarted";
		// Both parameters must match exactly ("true" and "POST"); otherwise no body is written and
		// the caller falls back to the "default" forward.
		if ("true".equals(request.getParameter("LcmAjaxRequest")) && "POST".equals(request.getParameter("LcmMethod")))
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("forward", "promotionStarted");
				CreateJSONObject(object, request, response);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * The form must be a ScheduleForm or the cast fails. includeAppRights is compared ignoring
	 * case but enableSecurity is not, so "TRUE" turns on app rights but not security. A null
	 * change-management ID leaves the job's existing ID unchanged. A failed save is rethrown as
	 * LCMException "JobSaveFailed".
	 */
	private void savePromotionSettings(HttpServletRequest request, ActionForm form) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");

		IJob job = lcmSessionData.promoteJob;

		String changeMgmtId = "";		
		ScheduleForm sForm = (ScheduleForm) form;
		
		changeMgmtId = sForm.getChangeMgmtId();
			
		String enableSecurity = sForm.getEnableSecurity();

		// check for include application rights
		String includeAppRights = sForm.getIncludeAppRights();
		if (includeAppRights != null && includeAppRights.equalsIgnoreCase("true"))
			job.setIncludeAppRights(true);
		else
			job.setIncludeAppRights(false);

		// end check for includeAppRights

		if (changeMgmtId != null)
			job.setChangeManagementID(changeMgmtId);

		if (enableSecurity != null && enableSecurity.equals("true"))
			job.setIncludeSecurity(true);
		else
			job.setIncludeSecurity(false);
		try
		{
			job.save();
		}
		catch (SDKException e)
		{
			throw new LCMException("JobSaveFailed", e);
		}
		// Hides the test-promotion summary, then stores the session object again under the same
		// key.
		lcmSessionData.showTestPromotionSummary = false;
		// Modify session object
		session.setAttribute("lcmSessionData", lcmSessionData);

	}

	/**
	 * Builds a temp zip holding the CRD zip, when there is one, followed by an exported resource
	 * file. It first points the job's source file at a temp .lcmbiar path, clears the destination
	 * CMS and exports the resources into that path. The temp files are not removed here.
	 */
	@SuppressWarnings("unchecked")
	private File createRequestInputBundle(HttpServletRequest request, ActionForm form) throws IOException,
			LCMException, SDKException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{

		File requestZipFile = File.createTempFile("lcm.cts.job.", ".zip");

		File crdZipFile = getZippedCrdFiles(request, form);

		File file = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;

		currentJob.setSourceFile(file.getAbsolutePath());
		currentJob.clearDestCMS();
		currentJob.exportResources(null);
		FileOutputStream filOut = new FileOutputStream(requestZipFile);
		ZipOutputStream newZipout = new ZipOutputStream(filOut);
		// The array has two slots when CRD files exist and one otherwise, so the loop below adds
		// one or two entries.
		int fileSize = (crdZipFile != null) ? 2 : 1;
		String[] fileNames = new String[fileSize];
		File[] files = new File[fileSize];
		if (crdZipFile != null)
		{
			fileNames[0] = crdZipFile.getName();
			fileNames[1] = file.getName();
			files[0] = crdZipFile;
			files[1] = file;
		}
		else
		{
			fileNames[0] = file.getName();
			files[0] = file;
		}

		for (int i = 0; i < fileNames.length; i++)
		{
			FileInputStream fin = new FileInputStream(files[i]);
			newZipout.putNextEntry(new ZipEntry(fileNames[i]));
			int bt;
			// Copies one byte at a time until read returns -1 at the end of the file.
			while ((bt = fin.read()) != -1)
				newZipout.write(bt);
			newZipout.closeEntry();
			fin.close();
		}
		newZipout.flush();
		newZipout.close();
		return requestZipFile;
	}

	/**
	 * Asks the conflict manager for each selected resource's conflict resolution file under a
	 * fixed destination name. Each remote file is downloaded into memory, committed, and written
	 * as CRD0.properties, CRD1.properties and so on. The counter advances only for files actually
	 * added.
	 */
	private File getZippedCrdFiles(HttpServletRequest request, ActionForm form) throws IOException, LCMException,
			SDKException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{

		File crdZip = File.createTempFile("lcm.cts.crd.files", ".zip");
		
		System.out.println("com.torvevia.lcm.actionHelper" + "getZippedCrdFiles " +  crdZip.getAbsolutePath());

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		IJob job = lcmSessionData.promoteJob;
		ILCM lcm = lcmSessionData.lcmEngine;

		job.properties().getProperties("SI_JOB_PROPERTIES");
				
		String destCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		// Colons would become "@", but this fixed name has none, so it stays unchanged.
		destCMSName = destCMSName.replaceAll(":", "@");

		FileOutputStream filOut = new FileOutputStream(crdZip);
		ZipOutputStream newZipout = new ZipOutputStream(filOut);
		Vector<IInfoObject> selectedResources = job.getSelectedResources();
		Iterator<IInfoObject> iter = selectedResources.iterator();
		int numberOfCRDFilesToBeAdded = 0;
		
		while (iter.hasNext())
		{
			IInfoObject selected = iter.next();

			IFile file = lcm.getConflictManager().getConflictResolutionFile(destCMSName,selected);

			// Null and non-remote files are skipped and do not take a CRD number.
			if (file != null && file instanceof IRemoteFile)
			{
				IRemoteFile remoteFile = (IRemoteFile) file;
				ByteArrayOutputStream bout = new ByteArrayOutputStream();

				newZipout.putNextEntry(new ZipEntry("CRD" + numberOfCRDFilesToBeAdded++ + ".properties"));
				remoteFile.download(bout);
				remoteFile.commit();

				newZipout.write(bout.toByteArray());
				bout.flush();
				bout.close();
				newZipout.closeEntry();
			}
			
		}

		
		// With no entries, the archive file is deleted and null is returned, so
		// createRequestInputBundle bundles only the exported file.
		if (numberOfCRDFilesToBeAdded == 0)
		{
			filOut.close();
			crdZip.delete();
			return null;
		}

		newZipout.flush();
		newZipout.close();
		filOut.flush();
		filOut.close();
		
		return crdZip;
	}

}
