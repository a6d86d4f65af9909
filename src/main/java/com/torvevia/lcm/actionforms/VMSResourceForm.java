package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store the list of resources that a user has chosen to associate with a VMS object
 */
public class VMSResourceForm extends ActionForm {

	private static final long serialVersionUID = 5116159167084733394L;
	
	/**
	 * The two arrays are filled separately. Nothing here makes their lengths match or pairs a
	 * resource with a parent by index.
	 */
	private String[] resourceCUIDs;
	private String[] parentCUIDs;
	private String checkinComment;
	/**
	 * The accessors make the property VMSFileName, kept with its leading capitals, so that is the
	 * request parameter name.
	 */
	private String VMSFileName;
	/**
	 * Starts as an empty string, so an absent button parameter reads as "" rather than null.
	 */
	private String addResourceButton = "";	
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
	
	/**
	 * @return Returns addResourceButton.
	 */
	public String getAddResourceButton() {
		return addResourceButton;
	}
	/**
	 * @param addResourceButton The addResourceButton to set.
	 */
	public void setAddResourceButton(String addResourceButton) {
		this.addResourceButton = addResourceButton;
	}
	/**
	 * @return Returns the parentCUIDs.
	 */
	public String[] getParentCUIDs() {
		return parentCUIDs;
	}
	/**
	 * @param parentCUIDs The parentCUIDs to set.
	 */
	public void setParentCUIDs(String[] parentCUIDs) {
		this.parentCUIDs = parentCUIDs;
	}
	/**
	 * @return Returns the checkInComment.
	 */
	public String getCheckinComment() {
		return checkinComment;
	}
	/**
	 * @param checkinComment The checkinComment to set.
	 */
	public void setCheckinComment(String checkinComment) {
		this.checkinComment = checkinComment;
	}
	
	/**
	 * 
	 * @param fileName VMS File Name
	 */
	public void setVMSFileName(String fileName) {
		VMSFileName= fileName;
	}
	
	/**
	 * 
	 * @return VMS File Name
	 */
	public String getVMSFileName() {
		return VMSFileName;
	}


}
