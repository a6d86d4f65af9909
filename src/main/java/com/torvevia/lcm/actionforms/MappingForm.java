/*
 * Holds mapping data posted from a page as a Struts form bean. It keeps two string arrays for
 * source and destination resources, plus single strings for the selected resource, an RDBMS name,
 * a common destination URL and a QaaWS CUID list. Every field starts null and each accessor only
 * stores or returns its field, so callers must check for null before use.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store Mapping Information
 */
public class MappingForm extends ActionForm {

	private static final long serialVersionUID = -6705716584040266244L;
	/**
	 * Each array is stored exactly as given, with no length or content check, and source and
	 * destination are set independently of each other.
	 */
	private String sourceMappingResource[] = null;
	private String destinationMappingResource[]	 = null;
	private String selectedResource	 = null; 
	private String rdbmsName = null;
	private String commonDestinationURL = null;
	/**
	 * Stored as a single String rather than an array, so any list it holds arrives in one
	 * parameter value.
	 */
	private String qaaWSCuidListForEdit = null;
	
/**
	 * @return the qaaWSCuidListForEdit
	 */
	public String getQaaWSCuidListForEdit() {
		return qaaWSCuidListForEdit;
	}
	/**
	 * @param qaaWSCuidForEdit the qaaWSCuidListForEdit to set
	 */
	public void setQaaWSCuidListForEdit(String qaaWSCuidForEdit) {
		this.qaaWSCuidListForEdit = qaaWSCuidForEdit;
	}
/**
 * 
 * @return commonDestinationURL
 */
	public String getCommonDestinationURL() {
		return commonDestinationURL;
	}
	
/**	
 * 
 * @param commonDestinationURL
 */
	public void setCommonDestinationURL(String commonDestinationURL) {
		this.commonDestinationURL = commonDestinationURL;
	}
	
/**
 * 
 * @return selectedResource
 */
	public String getSelectedResource() {
		return selectedResource;
	}
	
	/**	
	 * 
	 * @param selectedResource
	*/
	public void setSelectedResource(String selectedResource) {
		this.selectedResource = selectedResource;
	}
	/**
	 * 
	 * @return Returns sourceMappingResource.
	 */
	public String[] getSourceMappingResource() {
		return sourceMappingResource;
	}
	
	
	
	/**
	 * 
	 * @return Returns destinationMappingResource.
	 */
	public String[] getDestinationMappingResource() {
		return destinationMappingResource;
	}
	
	
	
	/**
	 * 
	 * @param sourceProperty
	 */
	public void setSourceMappingResource(String[] sourceProperty) {
		this.sourceMappingResource = sourceProperty;
	}
	
	
	
	/**
	 * 
	 * @param destinationProperty
	 */
	public void setDestinationMappingResource(String[] destinationProperty) {
		this.destinationMappingResource= destinationProperty;
	}
	/**
	 * @return rdbmsName
	 */
	public String getRdbmsName() {
		return rdbmsName;
	}
	/**
	 * @param rdbmsName
	 */
	public void setRdbmsName(String rdbmsName) {
		this.rdbmsName = rdbmsName;
	}

	
}
