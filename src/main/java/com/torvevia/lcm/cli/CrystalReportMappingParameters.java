package com.torvevia.lcm.cli;

/**
 * This class defines getters for various parameters used during report mapping.
 */
public class CrystalReportMappingParameters extends
		DefaultMappingParameters {

	/**
	 * utility UID for serialisation.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * Key for the database name.
	 */
	public static final String DATABASE_NAME = "Database_Name";
	/**
	 * Key for the username.
	 */
	public static final String USER_NAME = "User_Name";
	/**
	 * Key for the server name.
	 */
	public static final String SERVER_NAME = "Server_Name";
	/**
	 * Key for the password.
	 */
	public static final String PASSWORD = "Password";
	/**
	 * Key for the index of the server.
	 */
	public static final String SERVER_DATABASE_INDEX = "SERVER_DATABASE_INDEX";

	/**
	 * Getter which returns the password.
	 */
	public String getPassword() {
		// Each getter returns the key name itself, not a value. extractParameters finds these
		// getters by reflection, so adding a public get method here adds a key to its list.
		return PASSWORD;
	}

	/**
	 * Getter which returns the database name.
	 */
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	/**
	 * Getter which returns the user name.
	 */
	public String getUserName() {
		return USER_NAME;
	}

	/**
	 * Getter which returns the server name.
	 */
	public String getServerName() {
		return SERVER_NAME;
	}

	/**
	 * Getter which returns the server index.
	 */
	public String getServerDatabaseIndex() {
		// Unlike the other keys in this class, this key text is all upper case.
		return SERVER_DATABASE_INDEX;
	}

}
