/*
 * Struts form bean holding the web service settings form's endpoint, user and password as plain
 * strings, each null until its setter is called.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * This defines the fields in web service settings form
 * 
 *
 */
public class WebServiceSettingsForm extends ActionForm{
	private static final long serialVersionUID = 1L;
	/**
	 * All three fields start as null, so code reading the form must handle a field that was never
	 * set.
	 */
	private String webserviceEndPoint = null;
	private String webserviceUser = null;
	private String webservicePassword = null;
	
	
	public String getWebserviceEndPoint() {
		return webserviceEndPoint;
	}
	public void setWebserviceEndPoint(String webserviceEndPoint) {
		this.webserviceEndPoint = webserviceEndPoint;
	}
	public String getWebserviceUser() {
		return webserviceUser;
	}
	public void setWebserviceUser(String webserviceUser) {
		this.webserviceUser = webserviceUser;
	}
	public String getWebservicePassword() {
		return webservicePassword;
	}
	public void setWebservicePassword(String webservicePassword) {
		this.webservicePassword = webservicePassword;
	}
}
