package com.torvevia.lcm.utilities;

/**
 * Logon information of an SAP system that an external BI resource lives on. Plain holder: every
 * value is null until set, and nothing is checked.
 */
public class SAPConnectionInformation
{
	private String clientID = null;
	private String host = null;
	private String sysNumber = null;
	private String sysID = null;
	private String language = null;
	private String user = null;
	/** Held as given; callers store it encrypted. */
	private String password = null;

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getSysNumber() {
		return sysNumber;
	}

	public void setSysNumber(String sysNumber) {
		this.sysNumber = sysNumber;
	}

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
