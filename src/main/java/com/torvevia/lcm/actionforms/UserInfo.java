/*
 * Holds a user's login details as a Struts form bean: user name, password, CMS name, system and
 * client IDs, authentication type and a logged-in flag. All are plain strings that start null, and
 * each accessor pair only stores or returns its field.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm bean holding the user information.
 */
public class UserInfo extends ActionForm {
	
	private static final long serialVersionUID = 8231269706608038399L;
	private String userName;
	private String password;
	private String cmsName;
	private String systemID;
	private String clientID;
	private String authType;
	/**
	 * A String rather than a boolean; it stays null until setIsLogged runs, so a null check must
	 * come before any text comparison.
	 */
	private String isLogged;
	/**
	 * 
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * 
	 * @return password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * 
	 * @return cmsName
	 */
	public String getCmsName() {
		return cmsName;
	}
	/**
	 * 
	 * @param cmsName
	 */
	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}
	/**
	 * 
	 * @return authType
	 */
	public String getAuthType() {
		return authType;
	}
	/**
	 * 
	 * @param authType
	 */
	public void setAuthType(String authType) {
		this.authType = authType;
	}
	
	/**
	 * 
	 * @return isLogged
	 */
	public String getIsLogged() {
		return isLogged;
	}
	/**
	 * 
	 * @param isLogged
	 */
	public void setIsLogged(String isLogged) {
		this.isLogged = isLogged;
	}
	public String getSystemID() {
		return systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID=systemID;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID=clientID;
	}

}
