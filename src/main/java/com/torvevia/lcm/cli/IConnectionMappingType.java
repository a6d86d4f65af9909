package com.torvevia.lcm.cli;

/**
 * Interface which is implemented by Objects which connect with database. The
 * objects implementing this interface can inform about their connection type to
 * the CLI. String like "Connection_Type" can be used to inform the execution
 * engine. Also type specific mapping can be triggered for a connection.
 */
public interface IConnectionMappingType {

	/**
	 * Connection Type for generic database.
	 */
	public static final int DATA_CONNECTION_TYPE = 1;
	/**
	 * Connection Type for Voyager database.
	 */
	public static final int VOYAGER_CONNECTION_TYPE = 2;
	/**
	 * Connection type for Business View database.
	 */
	public static final int BUSINESSVIEW_CONNECTION_TYPE = 3;

	/**
	 * Connection key to be used by CLI for identifying object as connection.
	 */
	public static final String TYPE = "Connection_Type";

	/**
	 * Retrieves the connection type.
	 * 
	 * @return - returns the connection type.
	 */
	public String getType();
}
