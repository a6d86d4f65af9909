package com.torvevia.lcm.cli;

/**
 * This class defines getters for mapping parameters, specifically for CVMs.
 */
public class FederationMappingParameters extends DefaultMappingParameters {
	/**
	 * Utility UID used while serialising this Object.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * Key for the cvm service URL.
	 */
	public static final String SERVICE_URL = "Service_URL";

	/**
	 * Key for the cvm remote system name.
	 */
	public static final String REMOTE_SYSTEM_NAME = "Remote_System_Name";

	/**
	 * Key for the cvm user name.
	 */
	public static final String USER_NAME = "User_Name";

	/**
	 * Key for the cvm's authentication type.
	 */
	public static final String AUTHENTICATION_TYPE = "Authentication_Type";

	/**
	 * Key for the cvm password.
	 */
	public static final String PASSWORD = "Password";

	/**
	 * Getter which returns the cvm password.
	 */
	public String getPassword() {
		// The five keys here plus the three inherited ones give eight names from
		// extractParameters.
		return PASSWORD;
	}
	
	/**
	 * Getter which returns the cvm's service URL.
	 */
	public String getService_URL() {
		// The underscores in these getter names do not matter. extractParameters checks only the
		// get prefix and collects the returned key, not the method name.
		return SERVICE_URL;
	}

	/**
	 * Getter which returns the cvm's remote system name.
	 */
	public String getRemote_System_Name() {
		return REMOTE_SYSTEM_NAME;
	}

	/**
	 * Getter which returns the cvm's user name.
	 */
	public String getUserName() {
		return USER_NAME;
	}

	/**
	 * Getter which returns the cvm's authentication type.
	 */
	public String getAuthentication_Type() {
		return AUTHENTICATION_TYPE;
	}
	
	
}
