package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store the QaaWS service URL properties.
 */
public class QaaWSPropertiesForm extends ActionForm {
	
	/** Support for serialization. 
	 *
	 */
	private static final long serialVersionUID = 5898663388589975310L;
	/**
	 * The new and old values arrive in the same submission. All three stay null when the request
	 * omits them, and nothing here checks their form.
	 */
	private String serviceURL	= null;
	private String oldServiceURL		= null;
	private String oldWSDLUrl = null;
	
	
/**
 * 
 * @return the old ServiceURL
 */
	public String getOldServiceURL() {
		return oldServiceURL;
	}
	
/**
 * 
 * @param oldServiceURL value from UI
 */
	public void setOldServiceURL(String oldServiceURL) {
		this.oldServiceURL = oldServiceURL;
	}
/**
 * 
 * @return ServiceURL from UI.
 */
	public String getServiceURL() {
		return serviceURL;
	}
	
/**
 * 
 * @param serviceURL Setting the serviceURl value.
 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

/**
 * @return the oldWSDLUrl
 */
	public String getOldWSDLUrl() {
		return oldWSDLUrl;
	}

/**
 * @param oldWSDLUrl the oldWSDLUrl to set
 */
	public void setOldWSDLUrl(String oldWSDLUrl) {
		this.oldWSDLUrl = oldWSDLUrl;
	}
	
}
