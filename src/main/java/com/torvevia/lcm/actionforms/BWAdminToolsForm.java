package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store all the configuration values that are entered in the gui the user wants to connect to LifeCycle Manager
 */
public class BWAdminToolsForm extends ActionForm {

	private static final long serialVersionUID = 5116159167084733394L;
	
	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * stores another value.
	 */
	private String hostBWSID		= new String();
	private String hostBWName		= new String();
	private String systemNumber		= new String();
	/**
	 * JavaBeans keeps a name whose first two letters are capitals as it is. So these properties
	 * are BWClient, BWUser, BWPassword and BWLanguage in the request, not bWClient.
	 */
	private String BWClient			= new String();
	private String BWUser = new String();
	private String BWPassword = new String();
	private String BWLanguage		= new String();
	
	
	
	/**
	 * @return the hostBWSID
	 */
	public String getHostBWSID() {
		return hostBWSID;
	}
	/**
	 * @param hostBWSID the hostBWSID to set
	 */
	public void setHostBWSID(String hostBWSID) {
		this.hostBWSID = hostBWSID;
	}
	/**
	 * @return the hostBWName
	 */
	public String getHostBWName() {
		return hostBWName;
	}
	/**
	 * @param hostBWName the hostBWName to set
	 */
	public void setHostBWName(String hostBWName) {
		this.hostBWName = hostBWName;
	}
	/**
	 * @return the systemNumber
	 */
	public String getSystemNumber() {
		return systemNumber;
	}
	/**
	 * @param systemNumber the systemNumber to set
	 */
	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}
	/**
	 * @return the bWClient
	 */
	public String getBWClient() {
		return BWClient;
	}
	/**
	 * @param client the bWClient to set
	 */
	public void setBWClient(String client) {
		// Struts calls this for the BWClient parameter; the argument name client has no effect.
		BWClient = client;
	}
	/**
	 * @return the bWUser
	 */
	public String getBWUser() {
		return BWUser;
	}
	/**
	 * @param user the bWUser to set
	 */
	public void setBWUser(String user) {
		BWUser = user;
	}
	/**
	 * @return the bWPassword
	 */
	public String getBWPassword() {
		return BWPassword;
	}
	/**
	 * @param password the bWPassword to set
	 */
	public void setBWPassword(String password) {
		BWPassword = password;
	}
	/**
	 * @return the bWLanguage
	 */
	public String getBWLanguage() {
		return BWLanguage;
	}
	/**
	 * @param language the bWLanguage to set
	 */
	public void setBWLanguage(String language) {
		BWLanguage = language;
	}
	
	
}
