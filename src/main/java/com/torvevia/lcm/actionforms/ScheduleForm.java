package com.torvevia.lcm.actionforms;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * A Struts ActionForm used to store the scheduling options and settings selected by the user
 */
public class ScheduleForm extends ActionForm {

	/**
	 * The fields are public and also have accessor pairs. Struts fills them through the setters,
	 * while other code can write the fields directly and skip the setters.
	 */
	private static final long serialVersionUID = -4978707669901917727L;
	public String jobInstanceTitle = null;	
	public String schedulePreference = null; 
	/**
	 * Int fields are filled by Struts converting the posted text, so the form never sees the raw
	 * entry; each stays 0 when no parameter arrives.
	 */
	public int retries=0; 
	public int retryInterval=0;
	public int hourHourly=0;
	public int minuteHourly=0;
	public int daysDaily=0;
	public int monthsMonthly=0;
	public int  nthDay=0;
	/**
	 * xthDay and nthWeek have no initializer but still start at 0 like the other ints, and
	 * daysList starts null.
	 */
	public int  xthDay;
	public int  nthWeek;
	/**
	 * Kept as one string; its format is set by the code that reads it.
	 */
	public String  daysList;
	/**
	 * The start time is split across startHours, startMinutes, startAMPM and startDate, and the
	 * end time likewise. Nothing here checks that the parts form a valid time or that the end
	 * comes after the start.
	 */
	public int startHours=0;
	public int startMinutes=0;
	public String startAMPM=null;
	public String startDate=null;
	public int endHours=0;
	public int endMinutes=0;
	public String endAMPM=null;	
	public String endDate=null;	
	public String changeMgmtId=null;
	public String enableSecurity=null;
	public String enableUserSecurity=null;
	public String includeAppRights = null;
	public String exportOption=null;
	public String ftpServer=null;
	/**
	 * The port is held as text and not converted to a number, unlike the int fields above.
	 */
	public String ftpPort=null;
	public String ftpUser=null;
	public String ftpPassword=null;
	public String ftpDirectory=null;
	public String ftpFileName=null;
	
	/**
	 * A boolean with a get-prefixed getter is still valid JavaBeans, so the property is
	 * ftpCreateMappingFile. An unchecked checkbox sends no parameter, so the setter is not called
	 * and the value stays as before: false on a new form.
	 */
	public boolean ftpCreateMappingFile = false;
	


	/**
	 * Getter method for start hours
	 * @return	startHours
	 */
	public int getStartHours() {
		return startHours;
	}

	/**
	 * Setter method for start hours
	 */
	public void setStartHours(int hours) {
		this.startHours = hours;
	}
	
/**
	 * Getter method for start minutes
	 * @return	startMinutes
	 */
	public int getStartMinutes() {
		return startMinutes;
	}

	/**
	 * Setter method for start minutes
	 */
	public void setStartMinutes(int minutes) {
		this.startMinutes = minutes;
	}
	
	/**
	 * @return Returns startDate.
	 */
	public String getStartDate() {
		return startDate;
	}
	
	
	/**
	 * Getter method for end hours
	 * @return	endHours
	 */
	public int getEndHours() {
		return endHours;
	}

	/**
	 * Setter method for end Hours
	 */
	public void setEndHours(int hours) {
		this.endHours = hours;
	}
	
	/**
	 * 
	 * @return End Minutes
	 */
	public int getEndMinutes() {
		return endMinutes;
	}

	/**
	 * Setter method for End Minutes
	 */
	public void setEndMinutes(int minutes) {
		this.endMinutes = minutes;
	}
	
	
	
	/**
	 * 
	 * @return endDate
	 */
	public String getEndDate() {
		return endDate;
	}
	
	/**
	 * 
	 * @return jobInstanceTitle
	 */
	public String getJobInstanceTitle()
	{
		return jobInstanceTitle;
	}
	
	/**
	 * 
	 *@param jobInstanceTitle
	 */
	public void setJobInstanceTitle(String jobInstanceTitle)
	{
		this.jobInstanceTitle = jobInstanceTitle;
	}
	
	/**
	 * 
	 * @return Schedule Preference
	 */
	public String getSchedulePreference() {
		return schedulePreference;
	}
	
	/**
	 * Sets which preference of scheduler has been selected by user
	 */
	public void setSchedulePreference(String preference) {
		this.schedulePreference = preference;
	}
	
	/**
	 * 
	 * @return Hourly
	 */
	public int getHourHourly(){
		return hourHourly;
	}
	
	/**
	 * 
	 * @return Minutes of scheduler
	 */
	public int getMinuteHourly(){
		return minuteHourly;
	}
	
	/**
	 * 
	 * @return	Days of scheduler
	 */
	public int getDaysDaily(){
		return daysDaily;
	}
	
	/**
	 * 
	 * @return	Months for monthly scheduler
	 */
	public int getMonthsMonthly(){
		return monthsMonthly;
	}
	/**
	 * 
	 * @param hours - hour of scheduler
	 */
	public void setHourHourly(int hours){
		hourHourly=hours;
	}
	/**
	 * 
	 * @param minutes - minutes of scheduler
	 */
	public void setMinuteHourly(int minutes){
		minuteHourly=minutes;
	}
	/**
	 * 
	 * @param days - days for daily scheduler
	 */
	public void setDaysDaily(int days){
		daysDaily=days;
	}
	
	/**
	 * 
	 * @param months - months for monthly scheduler
	 */
	public void setMonthsMonthly(int months){
		monthsMonthly=months;
	}

	/**
	 * 
	 * @param start - start option of the calling scheduler
	 */
	public void setStartAMPM(String start) {
		this.startAMPM = start;
	}
	
	/**
	 * 
	 * @param end - end option of the calling scheduler
	 */
	public void setEndAMPM(String end) {
		this.endAMPM = end;
	}

	/**
	 *
	 * @return - value of startAMPM
	 */
	public String getStartAMPM() {
		return startAMPM;
	}
	
	/**
	 * 
	 * @return - value of endAMPM
	 */
	public String getEndAMPM() {
		return endAMPM;
	}


	/**
	 * 
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * 
	 * @param endDate
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public int getNthDay(){
		return nthDay;
	}
	
	public void setNthDay(int nthDay){
		this.nthDay=nthDay;
	}
	
	/**
	 * 
	 * @return String containing the list of days
	 */
	public String getDaysList() {
		return daysList;
	}
	
	/**
	 * 
	 * @param daysList the list of days
	 */
	public void setDaysList(String daysList) {
		this.daysList = daysList;
	}
	
	/**
	 * 
	 * @return xthDay
	 */
	public int getXthDay() {
		return xthDay;
	}
	
	/**
	 * Sets xthDay
	 */
	public void setXthDay(int xthDay) {
		this.xthDay = xthDay;
	}
	
	/**
	 * 
	 * @return nth Week
	 */
	public int getNthWeek() {
		return nthWeek;
	}	
	
	/** 
	 * 
	 * @param nthWeek
	 */
	public void setNthWeek(int nthWeek) {
		this.nthWeek = nthWeek;
	}
	
	
	/**
	 * 
	 * @return number of retries
	 */
	public int getRetries() {
		return retries;
	}
	
	/**
	 * 
	 * @param retries number of retries
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	
	/**
	 * 
	 * @return retry interval
	 */
	public int getRetryInterval() {
		return retryInterval;
	}
	
	/**
	 * 
	 * @param retryInterval retry interval
	 */
	public void setRetryInterval(int retryInterval) {
		this.retryInterval = retryInterval;
	}

	
	
	
	/**
	 * 
	 * @return changeMgmtId
	 */
	public String getChangeMgmtId() {
		return changeMgmtId;
	}
	/**
	 * 
	 * @param changeMgmtId
	 */
	public void setChangeMgmtId(String changeMgmtId) {
		this.changeMgmtId = changeMgmtId;
	}

	
	
	/**
	 * 
	 * @return enableSecurity
	 */
	public String getEnableSecurity() {
		return enableSecurity;
	}
	
	/**
	 * 
	 * @param enableSecurity
	 */
	public void setEnableSecurity(String enableSecurity) {
		this.enableSecurity = enableSecurity;
	}
	public String getEnableUserSecurity() {
		return enableUserSecurity;
	}
	
	/**
	 * 
	 * @param enableUserSecurity
	 */
	public void setEnableUserSecurity(String enableUserSecurity) {
		this.enableUserSecurity = enableUserSecurity;
	}

	/**
	 * @return the exportOption
	 */
	public String getExportOption() {
		return exportOption;
	}
	/**
	 * @param exportOption the exportOption to set
	 */
	public void setExportOption(String exportOption) {
		this.exportOption = exportOption;
	}
	/**
	 * @return the ftpServer
	 */
	public String getFtpServer() {
		return ftpServer;
	}
	/**
	 * @param ftpServer the ftpServer to set
	 */
	public void setFtpServer(String ftpServer) {
		this.ftpServer = ftpServer;
	}
	/**
	 * @return the ftpUser
	 */
	public String getFtpUser() {
		return ftpUser;
	}
	/**
	 * @param ftpUser the ftpUser to set
	 */
	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}
	/**
	 * @return the ftpPassword
	 */
	public String getFtpPassword() {
		return ftpPassword;
	}
	/**
	 * @param ftpPassword the ftpPassword to set
	 */
	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}
	
	/**
	 * @return the ftpFileName
	 */
	public String getFtpFileName() {
		return ftpFileName;
	}
	/**
	 * @param ftpFileName the ftpFileName to set
	 */
	public void setFtpFileName(String ftpFileName) {
		this.ftpFileName = ftpFileName;
	}
	
	
	/**
	 * @return the ftpCreateMappingFile
	 */
	public boolean getFtpCreateMappingFile() {
		return ftpCreateMappingFile;
	}
	/**
	 * @param ftpCreateMappingFile the ftpCreateMappingFile to set
	 */
	public void setFtpCreateMappingFile(boolean ftpCreateMappingFile) {
		this.ftpCreateMappingFile = ftpCreateMappingFile;
	}
	



	
/**
 * @return the ftpPort
 */
public String getFtpPort() {
	return ftpPort;
}
/**
 * @param ftpPort the ftpPort to set
 */
public void setFtpPort(String ftpPort) {
	this.ftpPort = ftpPort;
}
/**
 * @return the ftpDirectory
 */
public String getFtpDirectory() {
	return ftpDirectory;
}
/**
 * @param ftpDirectory the ftpDirectory to set
 */
public void setFtpDirectory(String ftpDirectory) {
	this.ftpDirectory = ftpDirectory;
}
	

/**
 * 
 * @return Includes Application Security Rights
 */
public String getIncludeAppRights(){
	return includeAppRights;
}

/**
 * 
 * @param includeAppRights
 *            the includeAppRights to set
 */
public void setIncludeAppRights(String includeAppRights) {
	this.includeAppRights = includeAppRights;
}

	

	/**
	 * Validation method called by the controller, provides us an ActionErrors object
	 * this can then be used to display error messages.
	 * If there were no validation errors, the returned ActionErrors object will be empty.
	 * @param ActionMapping mapping (not used) 
	 * @param HttpServletRequest request
	 * @return ActionErrors object
	 */
	
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		//Change the encoding of the request to UTF-8
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run.
			request.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// Nothing is ever added, so validation always passes and Struts goes on to the action.
		ActionErrors errors = new ActionErrors();
		return errors;

	}

	/**
	 * Refreshes the form bean 
	 */
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		//Change the encoding of the request to UTF-8
		try {
			// Struts calls reset before copying request parameters into the form. The servlet API
			// applies the encoding only if no parameter has been read yet, which is why it is set
			// here. Fields are not cleared, so a form kept across requests keeps earlier values
			// for parameters the next request leaves out.
			request.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException e) 
		{
		}
	}
}
