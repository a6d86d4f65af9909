package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.ScheduleForm;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;

public class JobActionHelper implements ILCMActionHelper {

    private String exportJobToFileSystem(HttpServletRequest request,
			HttpServletResponse response, ActionForm form) throws LCMException,
			IOException, SDKException {

		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      EXPORT JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ScheduleForm sForm = (ScheduleForm) form;
		//Password Encryption Detail
		String EncryptPassword = null;
		if (request.getParameter("CheckBoxPassword").equals("1"))
			EncryptPassword = request
					.getParameter("hddEncryptionPassword");

		File file = File.createTempFile("lcm.job.airgap.list",".lcmbiar");

		try
		{
			IJob currentJob = lcmSessionData.promoteJob;

			if (lcmSessionData.promoteJob==null)
			{
				throw new LCMException("nojobselected", true);
			}

			if(lcmSessionData.promoteJob.isDestinationACMS() || lcmSessionData.promoteJob.isJobCtsEnabled())
			{
				throw new LCMException("Destinationcondition", true);
			}
			
			Vector primaryResources = currentJob.getPrimaryResources();
			if (primaryResources != null && primaryResources.size() > 0)
			{
				currentJob.setSourceFile(file.getAbsolutePath());

				currentJob.clearDestCMS();

				currentJob.exportResources(EncryptPassword);
				currentJob.setLCMJobBiarFileName("lcmbiar");
				currentJob.save();

				// Send the exported file as a download
				response.setContentType("application/octet-stream");
				response.setHeader("Content-disposition", "attachment;filename="
						+ file.getName());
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
					if(biarFiles.size() > 0)
					{
						byte[] buf = new byte[1024];
						File zipFile = null;
						zipFile = File.createTempFile("lcm.job.airgap.list","lcmbiar");
						ZipOutputStream zipOut = new ZipOutputStream(
								new FileOutputStream(zipFile));
						for(int i=0; i<biarFiles.size(); i++) {
							File biarFile = biarFiles.get(i);

							FileInputStream in = new FileInputStream(biarFile.getAbsolutePath());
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
						LCMUtilities.setBytesToStream(zipFile, output);
					}
				}
				else {
					LCMUtilities.setBytesToStream(file, output);
				}
				output.close();
				IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
				try
				{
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
			  lcmSessionData.errorMessage = LocMessages.label("error.jobactionhelper.the.job") + " '"+currentJob.getTitle()+"' " + LocMessages.label("error.jobactionhelper.addobject.to.export");
				return "jobWithoutResources";
			}
		}
		finally
		{
			try{
				if(file!=null)
				file.delete();
			}catch(Exception e){}
		}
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

		IJob currentJob = lcmSessionData.promoteJob;

		Vector primaryResources = currentJob.getPrimaryResources();

		if (primaryResources != null && primaryResources.size() > 0)
		{
			//export the external mapping file.
			IFile file = LCMUtilities.getFileByNameAndExtn(currentJob, "lcm.job.common.mapping.list", "properties");

			ServletOutputStream output = response.getOutputStream();
			if(file != null )
			{
				if(file instanceof IRemoteFile)
				{
					IRemoteFile remoteFile  = (IRemoteFile)file;
					remoteFile.download(output);
					remoteFile.commit();
				}
				response.setContentType("application/octet-stream");
				response.setHeader("Content-disposition", "attachment;filename="
						+ file.getName());
				output.flush();
				output.close();
			}

			IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
			try
			{
				auditManager.addEvent(1008, currentJob.getCUID(), 0, 0);
				auditManager.addEventDetail(18, file.getName(), 1);
				if (!"".equals(currentJob.getDescription()))
				auditManager.addEventDetail(24,currentJob.getDescription(), 1);
				else
				auditManager.addEventDetail(24," ", 1);
				LCMUtilities.auditSize(auditManager, currentJob, 1);
				auditManager.commitEvents();

			}
			catch(Exception e){};
			return "default";


		}
		else
		{
			lcmSessionData.errorMessage = LocMessages.label("error.jobactionhelper.the.job") + " '"+currentJob.getTitle()+"' " + LocMessages.label("error.jobactionhelper.addobject.to.export");
			return "jobWithoutResources";
		}
	}

	private void uploadFiletoFtp(String host, String port, String userName, String password, String directory, String fileName, File file) throws LCMException, IOException{


		String directoryPath = directory;

		if (!directory.equalsIgnoreCase(""))
				directoryPath += "/";
		// binary transfer mode
		URL url = new URL("ftp://" + userName + ":" + password + "@" + host
					+ ":" + port + "/" + directoryPath + fileName + ";type=i");

		URLConnection connection = url.openConnection();
		OutputStream output = connection.getOutputStream();
		output.flush();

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
		String parentSI_ID;
		LCMLogger.log(2, "************************************************************");
		LCMLogger.log(2, "   \t      CREATE A NEW JOB \t   ");
		LCMLogger.log(2, "************************************************************");
		HttpSession session = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");

		ILCM lcmEngine = lcmSessionData.lcmEngine;

		//Get the admin systems
		lcmEngine.getAdminManager().getAdminSystems();

		CMS srcCMS = lcmSessionData.sourceCMS;
		CMS desCMS = lcmSessionData.destinationCMS;

		// get parameter values from request
		String currentjobcuid = request.getParameter("currentJobCUID");
		String jobDescription = request.getParameter("description");
		String jobTitle = request.getParameter("jobName");
		String jobKeyWord = request.getParameter("keyWords");
		parentSI_ID = request.getParameter("parentSIID");
		String sourceCMS  = request.getParameter("sourceSystem");
		String destinationCMS = request.getParameter("destinationSystem");
		String sourceDisplayName = "SourceCMSName";
		String destDisplayName = "DestinationCMSName";

		//validating the input parameters which are null and does not allow user to proceed.
		if(null!=currentjobcuid && !currentjobcuid.equalsIgnoreCase("") )
		{
			if(!LCMUtilities.isInputValid(currentjobcuid)){
				throw new LCMException("JobCreateFailed",true);
			}
		}


		if(null==jobTitle || jobTitle.equalsIgnoreCase("") ){
			throw new LCMException("emptyjobtitle",true);
		}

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

		if(null!=parentSI_ID && !LCMUtilities.isInputValid(parentSI_ID) ){
			throw new LCMException("InvalidParentId",true);
		}

		//Get the logged in CMS objects again.
		Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
		srcCMS = (CMS)loggedInCMSes.get(sourceCMS );
		desCMS = (CMS)loggedInCMSes.get(destinationCMS );

		//if not found, retry the lookup with the name stripped of its port number.
		if( srcCMS == null && sourceCMS != null ) {
			sourceCMS = LCMUtilities.extractNameWithoutPortNumber(sourceCMS);
			srcCMS = (CMS)loggedInCMSes.get(sourceCMS);
		}
		if( desCMS == null && destinationCMS != null ) {
			destinationCMS = LCMUtilities.extractNameWithoutPortNumber(destinationCMS);
			desCMS = (CMS)loggedInCMSes.get(destinationCMS );
		}
		lcmSessionData.sourceCMS = srcCMS;
		lcmSessionData.destinationCMS = desCMS;

		// reuse the job in session or create a new one
		IJob job = lcmSessionData.newJob;
		if(job == null) {
			job = lcmEngine.createJob(jobTitle,Integer.parseInt(parentSI_ID));
		}

		IAuditManager auditManager = lcmEngine.getAuditManager();
			try
			{
				auditManager.addEvent(1005, job.getCUID(), 0, 0);
			LCMUtilities.auditSize(auditManager, job, 1);
			}
			catch(Exception e){};

			// set properties to job object
			job.setTitle(jobTitle);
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
			String destinationCMSWithPortNumber = destinationCMS;
			if (null != desTokens && desTokens.length > 1){
				destinationCMSWithPortNumber = desTokens[0]+ desTokens[1]; //cms name + port number
			}

			IAdminSystem systemDetails = lcmEngine.getAdminManager().getAdminSystem(destinationCMSWithPortNumber);
			if(systemDetails!=null)
			{
				job.setRollbackEnabled(systemDetails.isRollBackEnabled());
			}
			else
				job.setRollbackEnabled(false);


			job.setKeyword(jobKeyWord);

			job.setParentID(Integer.parseInt(parentSI_ID));
			job.setDescription(jobDescription);


			//when reusing the job in session with a source, sets back the primary resources to the primary list.
			Vector biResources = new Vector();
			if(null != lcmSessionData.newJob && job.isSourceACMS()) {
				biResources = job.getPrimaryResourcesWithoutLoadingObjects();
				String cuids[] = new String[biResources.size()];
				biResources.copyInto(cuids);
				job.setPrimaryResources(cuids,cuids);
			}

			LCMUtilities.auditDescription(auditManager, job, true, 1);

			//if destinationCMS equals CTS then set it to true
			if(destinationCMS.equalsIgnoreCase( "DESTINATION_CTS" )) {
				job.setJobCtsEnabled(true);
			}
			job.setAsLCMOverrideJob(false);

			job.save();
			lcmSessionData.isJobSaved = "true";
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


			lcmSessionData.newJob = job;

			//Clear the search results
			lcmSessionData.searchPattern_JobViewer = "";
			lcmSessionData.showSearchResult_JobViewer = false;
			lcmSessionData.searchResult_JobViewer = null;
			lcmSessionData.pageName = "jobViewer";
			lcmSessionData.selectedExternalBiResourceList = null;
			lcmSessionData.clearFilterList();
			lcmSessionData.getKindFilter((CMSLocal)srcCMS );

			session.setAttribute("lcmSessionData", lcmSessionData);
			try {
				//Add the CMS name to session if exists
				if( srcCMS != null && srcCMS.getName() != null ) {
						session.setAttribute("SaveSrcCMS", srcCMS.getName());
						session.setAttribute("AddObject", "true");
				}
			}
			catch (Exception e) {
				session.setAttribute("AddObject", "false");
			}
	}

	private void deleteTempJob(HttpServletRequest request, HttpServletResponse response) throws SDKException
   {
	   HttpSession session = request.getSession();

		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");

	   	IJob job = lcmSessionData.newJob;
	   	if(job != null){
	   		job.deleteNow();
		}
   }

}
