package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store the database logon overrides of a Crystal report: one entry
 * of each array per database logon of the report, in the same order.
 */
public class CrystalReportPropertiesForm extends ActionForm {

	/** Support for serialization.
	 *
	 */
	private static final long serialVersionUID = 1L;
	private String[] databaseName = null;
	private String[] serverName = null;
	private String[] userName = null;
	private String[] password = null;
	/** The server and database of each logon before the change, identifying the logon. */
	private String[] oldServerDatabaseName = null;

	public String[] getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String[] databaseName) {
		this.databaseName = databaseName;
	}

	public String[] getServerName() {
		return serverName;
	}

	public void setServerName(String[] serverName) {
		this.serverName = serverName;
	}

	public String[] getUserName() {
		return userName;
	}

	public void setUserName(String[] userName) {
		this.userName = userName;
	}

	public String[] getPassword() {
		return password;
	}

	public void setPassword(String[] password) {
		this.password = password;
	}

	public String[] getOldServerDatabaseName() {
		return oldServerDatabaseName;
	}

	public void setOldServerDatabaseName(String[] oldServerDatabaseName) {
		this.oldServerDatabaseName = oldServerDatabaseName;
	}
}
