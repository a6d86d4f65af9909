/*
 * Carries three request strings, sourceID, parentSIID and newFolderName, into a Struts form bean;
 * each has one plain getter and setter, and all start null.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

public class FolderInfoForm extends ActionForm
{

	private static final long serialVersionUID = 6771467953415629916L;
	private String sourceID;
	private String parentSIID;
	private String newFolderName;
	
	public String getSourceID()
	{
		return sourceID;
	}

	public void setSourceID(String sourceID)
	{
		this.sourceID = sourceID;
	}

	/**
	 * Despite the lowercase accessor name, JavaBeans introspection still names this property
	 * parentSIID.
	 */
	public String getparentSIID()
	{
		return parentSIID;
	}

	public void setparentSIID(String parentSIID)
	{
		this.parentSIID = parentSIID;
	}
	
	public String getNewFolderName()
	{
		return newFolderName;
	}

	public void setNewFolderName(String newFolderName)
	{
		this.newFolderName = newFolderName;
	}
	
	
	
}
