package com.torvevia.lcm.actionHelper;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.ScheduleForm;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActionHelper implements ILCMActionHelper {
	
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
			 lcmSessionData.LcmAjaxRequest = true;		 
		 }
	    
	    IJob currentJob = lcmSessionData.promoteJob;
	    
	    //Checking if the Job to be promoted is a saved Job
	    Boolean JobWithoutResouces= false; 
	    // Checked before the first use of currentJob, which refers to the same object.
	    if( lcmSessionData.promoteJob == null )
	    	throw new LCMException("nojobselected", true);
	    
	    if (!(currentJob.isDestinationACMS()|| currentJob.isJobCtsEnabled() ))
	    	throw new LCMException("Destinationcondition", true);
	    
	    // Stays -1 when no locale PVL is available.
	    int pvlID = -1;
	    if(LocMessages.getLocalePVL()!=null)
	    	pvlID = LocaleConverter.convertToID(LocMessages.getLocalePVL());
	    currentJob.setPVL(pvlID);
	    
	  //Check if the promoted object is having any resources	    
	    Vector primaryResources = currentJob.getPrimaryResources();
		// An empty job is not rejected here. It is still saved and scheduled, and only the AJAX
		// "forward" value changes to "jobWithoutResources".
		if(primaryResources == null || primaryResources.size() <=0){
			lcmSessionData.errorMessage = LocMessages
					.label("error.jobactionhelper.the.job")
					+ " - '"
					+ currentJob.getTitle()
					+ "' "
					+ LocMessages
							.label("error.jobactionhelper.addobject.to.promote");
	    	JobWithoutResouces= true;
	    }
	   	    
	    LCMLogger.log(2, "############ Promoted job with Job Title :\""+currentJob.getTitle()+"\"");
	    savePromotionSettings(request,form);
	    
	    ISchedulingInfo schedulingInfo = currentJob.getSchedulingInfo();
	    // Set before save so that scheduleJob runs the promotion immediately rather than on a
	    // stored recurrence.
	    schedulingInfo.setRightNow(true);
	    
	    currentJob.save();
	    
	    //Scheduling the job right away.
	    scheduleJob(request,form); 
	    
	    // Overwrites whatever page name scheduleJob set, including "scheduleStarted".
	    lcmSessionData.pageName = "promotionStarted";
	    
	     if(request.getParameter("LcmAjaxRequest").equals("true"))
	     {
	   	  // A JSON reply is written only for AJAX POST requests. Other requests get nothing in the
	   	  // response from this method.
	   	  if(request.getParameter("LcmMethod").equals("POST"))// POST
	     	{
	   		  JSONObject object = new JSONObject();	    	
	   		  try{	    		  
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
		return;	
	}
	
	
	
	
	/**
	 * schedules a promoted job
	 */
	private String scheduleJob(HttpServletRequest request, ActionForm form) throws LCMException, SDKException{
		//Get session
		HttpSession session = request.getSession();
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    IJob currentJob =  lcmSessionData.promoteJob;
	    ScheduleForm sForm = (ScheduleForm)form;
	    CMSLocal lcmCMS = lcmSessionData.lcmCMS;
		    	    	    
	    //If the currently saved Job is an instance, then saving the Scheduling information.
	    if(currentJob.isInstance()){
	    	// This deletes the instance and stores its parent job as promoteJob, which is why
	    	// currentJob is read again below.
	    	saveScheduleSettings(request, form);
	    	//the currentJob needs to be updated now.
	    	currentJob = lcmSessionData.promoteJob;
	    }
	    	    	    
	    try{
	    	lcmCMS.schedule(currentJob);
		    }catch(SDKException e){	
		    	throw new LCMException("ScheduleJobFailed",e );		    	
		    }    
		    
		    
		    //if it is coming from RecurringHistory Page
		    if(lcmSessionData.pageName.equalsIgnoreCase("recurringHistory"))
		    	return "redirectToRecurringHistory";
		    
		    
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
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    
	    CMSLocal lcmCMS =  lcmSessionData.lcmCMS;
	    IJob currentJob = lcmSessionData.promoteJob;
	   
	    // The parent CUID must be read before deleteNow, because the instance is gone afterwards.
	    // The parent then replaces promoteJob in the session, so callers must re-read promoteJob
	    // after this method.
	    if(currentJob.isInstance()){
	    	String parentCUID = currentJob.getParentCUID();
	    	currentJob.deleteNow();
	    	
	    	IJob parentJob = (IJob)lcmCMS.getInfoObjectByCUID(parentCUID);
	    	parentJob.setLCM(lcmSessionData.lcmEngine);
	    	
	    	currentJob = parentJob;
	    	
	    	lcmSessionData.promoteJob = currentJob;
	    	session.setAttribute( "lcmSessionData", lcmSessionData);	    	
	    	
	    }
	    
	    ScheduleForm sForm = (ScheduleForm) form;
	  
	    String schedulePreference = sForm.getSchedulePreference();
	    
	    
	    // The instance title is set only when it differs from the job title, ignoring case.
	    if(!sForm.getJobInstanceTitle().equalsIgnoreCase(currentJob.getTitle()))
	    	 currentJob.setInstanceTitle(sForm.getJobInstanceTitle());
	    
	    	    
	    //Getting The Timings and Conversion to 24 hours
	    int startHours = sForm.getStartHours();
	    int startMinutes = sForm.getStartMinutes();
	    String startAMPM = sForm.getStartAMPM();
	    
	    int endHours = sForm.getEndHours();
	    int endMinutes = sForm.getEndMinutes();
	    String endAMPM = sForm.getEndAMPM();
	    
	    // When true, the begin and end dates below are skipped and the job keeps its earlier
	    // dates.
	    boolean isNow = false;
	    
	    //Calculating schedule options.	    
	    ISchedulingInfo schedulingInfo = currentJob.getSchedulingInfo();
	    // Preferences match case-insensitively. An unknown preference leaves the type untouched
	    // but still applies retries, dates and save. Weekly and nthWeek both use type 8 and differ
	    // only in their run-day entries.
	    if(schedulePreference.equalsIgnoreCase("Now")){
	    	schedulingInfo.setRightNow(true);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle()+" is to be scheduled 'Now'");
	    	
	    	isNow = true;
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("Once")){
	        schedulingInfo.setType(0);
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Once'");
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("Hourly")){
	    	schedulingInfo.setType(1); //Setting the recurrence pattern to Hourly.
	    	
	    	schedulingInfo.setIntervalHours(sForm.getHourHourly()); // Setting the interval of Hours.
	    	schedulingInfo.setIntervalMinutes(sForm.getMinuteHourly()); //Setting the Minute for which the Job is to be scheduled.
	    	
	    LCMLogger.log(2, "############ Job:"+currentJob.getTitle()+" is to be scheduled 'Hourly'."+
	    		"Interval Hours:"+sForm.getHourHourly()+".Interval Minutes:"+sForm.getMinuteHourly());	
	    	
	    }  
	    else if(schedulePreference.equalsIgnoreCase("Daily")){
	    	schedulingInfo.setType(2);
	    	
	    	// A zero or negative day interval is refused, while the monthly and hourly intervals
	    	// pass through unchecked.
	    	if(sForm.getDaysDaily() > 0)
	    		schedulingInfo.setIntervalDays(sForm.getDaysDaily());
	    	else
	    		throw new LCMException("invaliddays", true);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Daily' every"+sForm.getDaysDaily()+" days");
	    }
	    else if(schedulePreference.equalsIgnoreCase("Monthly")	){
    	
	    	schedulingInfo.setType(4);
	    	schedulingInfo.setIntervalMonths(sForm.getMonthsMonthly());
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled 'Monthly' every"+sForm.getMonthsMonthly()+" months");
    	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("NthDay") ){
	    	
	    	schedulingInfo.setType(5);
	    	schedulingInfo.setIntervalNthDay(sForm.getNthDay());
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +" is to be scheduled on day"+sForm.getNthDay()+" of every Month");
	    	
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("1stMonday") ){
	    	schedulingInfo.setType(6);
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled for first monday of every month");
	    	
	    }
	    
	    else if(schedulePreference.equalsIgnoreCase("lastDay") ){
	    	schedulingInfo.setType(7);
	    	
	    	LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled for last day of every month");
	    	
	    }
	    
	    //If recurrence is based on weekly basis.
	    else if(schedulePreference.equalsIgnoreCase("Weekly")){
	    	schedulingInfo.setType(8);
    	
	    	// A null or empty list fails with "selectday" before any existing run days are
	    	// cleared.
	    	if(sForm.getDaysList() != null && !sForm.getDaysList().equalsIgnoreCase(""))
	    		  {
	    	       //if multiple days have been selected
	    		String[] days =sForm.getDaysList().split(",");
	    		ICalendarRunDays calRunDays  = schedulingInfo.getCalendarRunDays();
	    		//To clear any run days that may already be present.
	    		calRunDays.clear();
	    		for(int i=0;i<days.length;i++){
	    			// Only the seventh argument carries the day, so "2,4" adds two entries. A
	    			// non-numeric entry throws NumberFormatException, and earlier run days are
	    			// already cleared by then.
	    			calRunDays.add(-1,-1,-1,-1,-1,-1,Integer.parseInt(days[i]),-1);
	    			
	    			LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled on Day"+days[i]+" of every Week");
	    			
	    		}
	    			}
	    		
	    	else
	    		
	    		throw new LCMException("selectday", true);
	    	
	    }	    
	    else if(schedulePreference.equalsIgnoreCase("nthWeek")){
	    	schedulingInfo.setType(8);
	    	ICalendarRunDays calRunDays  = schedulingInfo.getCalendarRunDays();
    		//To clear any run days that may already be present.
			calRunDays.clear();
			// Unlike Weekly, this adds exactly one entry, with the week number in the eighth
			// argument. Neither value is range-checked here.
			calRunDays.add(-1,-1,-1,-1,-1,-1,sForm.getXthDay(),sForm.getNthWeek());
			
			LCMLogger.log(2, "############ Job:"+currentJob.getTitle() +"is to be scheduled on Day"+sForm.getXthDay()+" of Week"+sForm.getNthWeek()+" of the month.");
    		
	    }
	    
	    //Calculating the retries field.
	    if(sForm.retries >= 0 && sForm.retries <= 1000){
	    	schedulingInfo.setRetriesAllowed(sForm.retries);
	    }else{
	    	throw new LCMException("invlaidretries", true);
	    }
	    
	    //Calculating the retry interval field.
	    if(sForm.retryInterval >= 0 && sForm.retryInterval <= 3600){
	    	schedulingInfo.setRetryInterval(sForm.retryInterval);
	    }else{
	    	throw new LCMException("invlaidretryinterval", true);
	    }	    
	    if(!isNow)
	    {	
	    	schedulingInfo.setRightNow(false);
	    	
	    //Calculating The start time and end dates
		    if(startAMPM.equalsIgnoreCase("PM") && startHours != 12)
	    		startHours = startHours+12; //Converting to 24 hour clock
		    if(startAMPM.equalsIgnoreCase("AM") && startHours == 12 )
		    		startHours = 0; 
		    if(endAMPM.equalsIgnoreCase("PM") && endHours != 12)  
	    		endHours = endHours+12;//Converting to 24 hour clock
		    if(endAMPM.equalsIgnoreCase("AM") && endHours == 12 )
		    		endHours = 0;
		    
	    
		// Hours and minutes are not zero-padded, so hour 9 and minute 5 give "9:5:00". The default
		// lenient parse accepts this and rolls out-of-range fields into the next unit rather than
		// failing.
		DateFormat dfm = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		try {
			// A missing or malformed start or end date surfaces as "ParseDateFormatFailed" with
			// the cause attached.
			Date sDate =dfm.parse(sForm.getStartDate()+" " +startHours+":"+startMinutes+":"+"00"); //Setting the Start Date For the Job.
			schedulingInfo.setBeginDate(sDate);
			LCMLogger.log(2, "############ StartDate:"+sDate);
			
			Date eDate = dfm.parse(sForm.getEndDate()+" "+endHours+":"+endMinutes+":"+"00");
			schedulingInfo.setEndDate(eDate);
			LCMLogger.log(2, "############ EndDate:"+eDate);
		} 
		catch (ParseException e) 
		{
			throw new LCMException("ParseDateFormatFailed", e);
		}    
	    
	    schedulingInfo.setRightNow(false);
	    }
	    
	    try
	    {
	    	// This only stores the settings. Submitting the schedule is left to the caller.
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
		
		ScheduleForm sForm = (ScheduleForm)form;
		
		// A null option is an error, and any unrecognised option returns "default" without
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
	    LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
	    
	    ScheduleForm sForm = (ScheduleForm)form;
	    
	    
	    //Getting the ftp Server, ftpPort, FtpUser and FtpPassword from the form
	    String ftpServer = sForm.getFtpServer();
	    String ftpPort = sForm.getFtpPort();
	    String ftpUser = sForm.getFtpUser();
	    String ftpPassword = sForm.getFtpPassword();
	    String ftpDirectory = sForm.getFtpDirectory();
	    String ftpFileName = sForm.getFtpFileName();
	    
	    
	    // Presence is checked for every field before any format check, so an empty field gets its
	    // own message. The directory is never required.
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
	    	    
	    // The server and port use isInputValid, while the user and file name use the stricter name
	    // check.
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
	    

	    // The finally block deletes the temp export file on every exit, including the early
	    // "jobWithoutResources" return and any exception. Export, unlike promotion, is refused
	    // when the destination is an ACMS or CTS is enabled.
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
		if(primaryResources == null || primaryResources.size() <=0){
			lcmSessionData.errorMessage = LocMessages
					.label("error.jobactionhelper.the.job")
					+ " - '"
					+ currentJob.getTitle()
					+ "'"
					+ LocMessages
							.label("error.jobactionhelper.addobject.to.export");
			// Returning here skips the export and upload, but the finally block still removes the
			// temp file.
			return "jobWithoutResources";
	    	
	    }
	    //Setting the export file as the source file of the Job.
    	currentJob.setSourceFile(file.getAbsolutePath());
	    
	    currentJob.clearDestCMS();
		
	    //Check wheather user have to give Password for Import
    	String stdPassword=null;
    	String encryPassword =null;
    	// A value of "1" exports with the posted encryption password. Anything else passes a null
    	// password.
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
	    Vector<File> biarFiles=new Vector<File>();
	    
	    //Checking if there are any small biar files created
	    
	    int ind =1;
	    // Split parts are looked up by inserting a counter before the last dot. For example
	    // "X.lcmbiar" is followed by "X1.lcmbiar", "X2.lcmbiar" and so on. Dots earlier in the
	    // name are kept.
	    String fileNamewithExt = file.getName();
	    int lastDotIdx = fileNamewithExt.lastIndexOf(".");
	    String justFileName = fileNamewithExt.substring(0,lastDotIdx);
	    String extn = fileNamewithExt.substring(lastDotIdx+1);
	    String path =file.getParentFile().getAbsolutePath();
	    if(!path.endsWith(LCMUtilities.getFileSeparator()))
	    	path=path+LCMUtilities.getFileSeparator();

	    File split_file = new File(path+justFileName+ind+"."+extn);
	    // The unsplit file goes in first and numbered parts follow. The search stops at the first
	    // missing number, so a gap hides any later parts.
	    if(split_file.exists()){
	    	if (!biarFiles.contains(file))
	    		biarFiles.add(file);
	    	while(split_file.exists()){
	    		if (!biarFiles.contains(split_file))
		    		biarFiles.add(split_file);
	    		ind++;
	    		split_file = new File(path+justFileName+ind+"."+extn);
	    	}
	    	
	    	//checking if there are files in the vector biarFiles.
	    	if(biarFiles.size()>0){
	    	   byte[] buf = new byte[1024];
	    	    
	    	    File zipFile=null;
	    	    
	    		zipFile = File.createTempFile("lcm.job.airgap.list", "lcmbiar");
	    	    ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
	    	    
    	        for(int i=0;i<biarFiles.size();i++){
	    	    	File biarFile = biarFiles.get(i);
	    	    	FileInputStream in = new FileInputStream(biarFile.getAbsolutePath());
	    	       int len;
	               // Entries carry the bare file name only, so parts from different folders would
	               // collide.
	               zipOut.putNextEntry(new ZipEntry(biarFile.getName()));
	               while((len = in.read(buf)) > 0)
	               {
	                   zipOut.write(buf, 0, len);
	               }
	               zipOut.closeEntry();
	               in.close();
	    	    	
	    	    }
	    	    zipOut.close();
	    	    new FileInputStream(zipFile);
	    	    //uploading the zip of all biar files.
	    	    uploadFiletoFtp(ftpServer,ftpPort,ftpUser,ftpPassword,ftpDirectory,ftpFileName,zipFile);
	    	}
	    }else
	    	uploadFiletoFtp(ftpServer,ftpPort,ftpUser,ftpPassword,ftpDirectory,ftpFileName,file);
	    
	    
	    uploadFiletoFtp(ftpServer,ftpPort,ftpUser,ftpPassword,ftpDirectory,ftpFileName,file);		    
	    currentJob.setLCMJobBiarFileName("lcmbiar");
	    
        //Saving the Job subsequent to the export.
	    currentJob.save();
	    
     // Creating Auditing object	    
	    IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
			// Any failure while auditing is swallowed, so an audit error never fails an export
			// that has already finished.
			try {
			auditManager.addEvent(1008, currentJob.getCUID(), 0, 0);
			auditManager.addEventDetail(18, file.getName(), 1);
			// An empty description is recorded as a single space. A null description also takes
			// the first branch.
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
	    
	    lcmSessionData.pageName = "promotionStarted";
	    }finally{
	    		     
		    // Errors from deleting the temp file are ignored.
		    try{
		    	if(file!=null)
		    		file.delete();
			    
		    	}catch (Exception e){
				       }
		   }	
	    		    
		
		return "exportedToFtp";
		
	}

}
