package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/** Form bean for creating a popup window to display dependent BI resources
 */
public class DependentBIResources extends ActionForm {

	private static final long serialVersionUID = -4163040344041238696L;
	
	/**
	 * Stays null, not an empty array, when the request carries no dependentResources values.
	 */
	private String[] dependentResources;

	public String[] getDependentResources() {
		return dependentResources;
	}

	public void setDependentResources(String[] dependentResources) {
		this.dependentResources = dependentResources;
	}
	
}
