package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A bean holding details required for maintaining session state i.e.
 * Job name, Job description, keywords, parent CUID etc. Can be added to
 * if required. Includes setter and getter methods to set and get all class 
 * private members.
 */
public class SessionBean extends ActionForm {

	/**
	 * As an ActionForm, this bean is filled from request parameters whose names match its
	 * accessors, like the other forms.
	 */
	private static final long serialVersionUID = 1058547036817228905L;
	/**
	 * String fields start empty, so getters return "" rather than null until a setter runs; a
	 * setter can still store null.
	 */
	private String jobName			= new String();
	private String description		= new String();
	private String keyWords			= new String();
	private String sourceSystem		= new String();
	private String destinationSystem 	= new String();
	private String parentCUID		= new String();
	/**
	 * Same property name, parentSIID, as in FolderInfoForm, though there the accessors start with
	 * a lowercase get.
	 */
	private String parentSIID		= new String();
	/**
	 * The default is the four-letter text "null", not a null reference. A null check therefore
	 * sees it as set; compare with the string "null" to detect the default.
	 */
	private String cuidExisting     = "null";	// Default value of "null"//$NON-NLS-1$
	private String idExisting     = "null";	// Default value of "null"//$NON-NLS-1$
	/**
	 * Unlike the strings, this array starts null.
	 */
	private String[] resourceCUIDs;
	/**
	 * Uses the same text "null" default as cuidExisting, not a null reference.
	 */
	private String biarPath = "null";
	
	
	
	/**
	 * @return the biarPath
	 */
	public String getBiarPath() {
		return biarPath;
	}
	/**
	 * @param biarPath the biarPath to set
	 */
	public void setBiarPath(String biarPath) {
		this.biarPath = biarPath;
	}
	/**
	 * @return the cuidExisting
	 */
	public String getCuidExisting() {
		return cuidExisting;
	}
	/**
	 * @param cuidExisting the cuidExisting to set
	 */
	public void setCuidExisting(String cuidExisting) {
		this.cuidExisting = cuidExisting;
	}
	/**
	 * @return the parentSIID
	 */
	public String getParentSIID() {
		return parentSIID;
	}
	/**
	 * @param parentSIID the parentSIID to set
	 */
	public void setParentSIID(String parentSIID) {
		this.parentSIID = parentSIID;
	}
	/**
	 * @return the idExisting
	 */
	public String getIdExisting() {
		return idExisting;
	}
	/**
	 * @param idExisting the idExisting to set
	 */
	public void setIdExisting(String idExisting) {
		this.idExisting = idExisting;
	}
	/**
	 * @return Returns jobName.
	 */
	public String getJobName() {
		return jobName;
	}
	/**
	 * @param jobName The jobName to set.
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	/**
	 * @return Returns description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return Returns keyWords.
	 */
	public String getKeyWords() {
		return keyWords;
	}
	/**
	 * @param keyWords The keyWords to set.
	 */
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	/**
	 * @return Returns sourceSystem.
	 */
	public String getSourceSystem() {
		return sourceSystem;
	}
	/**
	 * @param sourceSystem The sourceSystem to set.
	 */
	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}
	/**
	 * @return Returns destinationSystem.
	 */
	public String getDestinationSystem() {
		return destinationSystem;
	}
	/**
	 * @param destinationSystem The destinationSystem to set.
	 */
	public void setDestinationSystem(String destinationSystem) {
		this.destinationSystem = destinationSystem;
	}
	/**
	 * @return Returns parentCUID.
	 */
	public String getParentCUID() {
		return parentCUID;
	}
	/**
	 * @param parentCUID The parentCUID to set.
	 */
	public void setParentCUID(String parentCUID) {
		this.parentCUID = parentCUID;
	}
	/**
	 * @return Returns resourceCUIDs.
	 */
	public String[] getResourceCUIDs() {
		return resourceCUIDs;
	}
	/**
	 * @param resourceCUIDs The resourceCUIDs to set.
	 */
	public void setResourceCUIDs(String[] resourceCUIDs) {
		this.resourceCUIDs = resourceCUIDs;
	} 
	
	
}
