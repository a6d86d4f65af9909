package com.torvevia.lcm.cli;

/**
 * This class defines getters for mapping parameters, specifically for
 * connections. This class additionally implements IConnectionMappingType
 * interface which exposes method to retrieve connection type.
 */
public class DataConnectionsMappingParameters extends
		DefaultMappingParameters implements IConnectionMappingType {

	/**
	 * Utility UID for serialization.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * Key for the connection data source.
	 */
	public static final String DATA_SOURCE = "Data_Source";
	/**
	 * Key for the connection network layer.
	 */
	public static final String NETWORK_LAYER = "Network_Layer";
	/**
	 * Key for the connection user name.
	 */
	public static final String USER_NAME = "User_Name";
	/**
	 * Key for the connection server name.
	 */
	public static final String SERVER = "Server";
	/**
	 * Key for the connection RDBMS.
	 */
	public static final String RDBMS = "RDBMS";
	/**
	 * Key for the connection password.
	 */
	public static final String PASSWORD = "Password";

	/**
	 * Getter which returns the connection type.
	 */
	public String getType() {
		// Returns the key "Connection_Type", not one of the int connection type constants. Because
		// it is a get method, extractParameters also lists it.
		return IConnectionMappingType.TYPE;
	}

	/**
	 * Getter which returns the connection password.
	 */
	public String getPassword() {
		// Every public get method counts for extractParameters, so this class yields ten keys: its
		// seven and the three inherited ones. A getter renamed without the get prefix drops out of
		// the list.
		return PASSWORD;
	}

	/**
	 * Getter which returns the connection data source.
	 */
	public String getDatasource() {
		return DATA_SOURCE;
	}

	/**
	 * Getter which returns the connection network layer.
	 */
	public String getNetworkLayer() {
		return NETWORK_LAYER;
	}

	/**
	 * Getter which returns the connection user name.
	 */
	public String getUserName() {
		return USER_NAME;
	}

	/**
	 * Getter which returns the connection server name.
	 */
	public String getServer() {
		return SERVER;
	}

	/**
	 * Getter which returns the connection RDBMS.
	 */
	public String getRDBMS() {
		return RDBMS;
	}

}
