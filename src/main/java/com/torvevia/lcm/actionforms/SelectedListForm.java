package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * A Struts ActionForm used to store the list of Objects that the user is intending to promote
 */
public class SelectedListForm extends ActionForm {

	private static final long serialVersionUID = 3927019792248858402L;

	/**
	 * Both lists arrive as one string each and stay null until set. Splitting them is done by the
	 * code that reads them, and nothing here checks their format.
	 */
	private String objectList;	// Comma separated list of BO Objects (each of which is comma separated)
								// e.g "JhqlT2lSi9OB762wePsL_Eg,/Samples/Reports/report.wid,Web Intelligence,"
	private String dependencyList;

	/**
	 * @return Returns dependencyList.
	 */
	public String getDependencyList() {
		return dependencyList;
	}
	/**
	 * @param dependencyList The dependencyList to set.
	 */
	public void setDependencyList(String dependencyList) {
		this.dependencyList = dependencyList;
	}
	
	/**
	 * @return Returns objectList.
	 */
	public String getObjectList() {
		return objectList;
	}
	/**
	 * @param objectList The objectList to set.
	 */
	public void setObjectList(String objectList) {
		this.objectList = objectList;
		
	}

}
