package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store the title, description and keywords of an object.
 */
public class PropertiesForm extends ActionForm {

	/** Support for serialization.
	 *
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The values arrive as submitted; nothing here checks them.
	 */
	private String title = null;
	private String description = null;
	private String keywords = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
