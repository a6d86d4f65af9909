/*
 * Holds the values of one admin settings page as a Struts form bean. Struts fills it by calling
 * each setter whose property name matches a request parameter, and the action and page read the
 * values back through the getters. No method validates or combines values; each getter and setter
 * pair only stores and returns one field.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store all the configuration values that are entered in the gui the user wants to connect to LifeCycle Manager
 */
public class AdminToolsForm extends ActionForm {

	private static final long serialVersionUID = 5116159167084733394L;
	
	/**
	 * The single-valued text fields start as empty strings, so their getters return non-null even
	 * when the request carried no matching parameter.
	 */
	private String hostName = new String();
	/**
	 * Int fields such as this one stay 0 until a setter runs; Struts converts the submitted text
	 * to an int before it calls the setter.
	 */
	private int portNumber;
	private String displayName = new String();
	private String systemDescription = new String();
	
	private String enableAllForRollBack = new String();
	/**
	 * Array fields stay null until set. Struts passes every value of a repeated parameter, such as
	 * a multi-select list, as one array.
	 */
	private String[] rollBackSystems;
	private String jobSettingsOfEachSystem = new String();
	private String jobSettingsOfAllSystems = new String();
	/**
	 * The getter getNoOfJobs makes the bean property name noOfJobs, so request parameters must use
	 * that spelling rather than the field name.
	 */
	private int NoOfJobs;
	private int NoOfDays;
	private String[] selectedValue;
	
	private String enabledEvents = new String();
	private String[] auditEvent;
	
	
	/**
	 * @return Returns hostName.
	 */
	public String getHostName() {
		return hostName;
	}
	/**
	 * @param hostName The hostName to set.
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	/**
	 * @return Returns displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * @param displayName The name to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return Returns systemDescription.
	 */
	public String getSystemDescription() {
		return systemDescription;
	}
	/**
	 * @param description The description to set.
	 */
	public void setSystemDescription(String description) {
		this.systemDescription = description;
	}

	public String getEnableAllForRollBack() {
		return enableAllForRollBack;
	}
	public void setEnableAllForRollBack(String enableAllForRollBack) {
		this.enableAllForRollBack = enableAllForRollBack;
	}
	
	public String getJobSettingsOfEachSystem() {
		return jobSettingsOfEachSystem;
	}
	public void setJobSettingsOfEachSystem(String jobSettingsOfEachSystem) {
		this.jobSettingsOfEachSystem = jobSettingsOfEachSystem;
	}
	
	public String getJobSettingsOfAllSystems() {
		return jobSettingsOfAllSystems;
	}
	public void setJobSettingsOfAllSystems(String jobSettingsOfAllSystems) {
		this.jobSettingsOfAllSystems = jobSettingsOfAllSystems;
	}
	public int getNoOfJobs() {
		return NoOfJobs;
	}
	public void setNoOfJobs(int noOfJobs) {
		NoOfJobs = noOfJobs;
	}
	public int getNoOfDays() {
		return NoOfDays;
	}
	public void setNoOfDays(int noOfDays) {
		NoOfDays = noOfDays;
	}
	public String[] getSelectedValue() {
		return selectedValue;
	}
	public void setSelectedValue(String[] selectedValue) {
		this.selectedValue = selectedValue;
	}
	
	public String getEnabledEvents() {
		return enabledEvents;
	}
	public void setEnabledEvents(String enabledEvents) {
		this.enabledEvents = enabledEvents;
	}
	public String[] getAuditEvent() {
		return auditEvent;
	}
	public void setAuditEvent(String[] auditEvent) {
		this.auditEvent = auditEvent;
	}
	public String[] getRollBackSystems() {
		return rollBackSystems;
	}
	public void setRollBackSystems(String[] rollBackSystems) {
		this.rollBackSystems = rollBackSystems;
	}
	public int getPortNumber() {
		return portNumber;
	}
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}
	
}
