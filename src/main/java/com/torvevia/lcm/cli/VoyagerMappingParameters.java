package com.torvevia.lcm.cli;

/**
 * This class provides various set of parameters and their getters.
 */
public class VoyagerMappingParameters extends DefaultMappingParameters implements
		IConnectionMappingType {

	/**
	 * UID used while serialising this Object.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * Key for the key value pair.
	 */
	public static final String KEY = "Key:Value";

	/**
	 * Getter which returns the connection type.
	 */
	public String getType() {
		// getType and getKey are both get methods, so extractParameters lists Connection_Type and
		// Key:Value beside the three inherited keys.
		return IConnectionMappingType.TYPE;
	}

	/**
	 * Getter which returns the key.
	 */
	public String getKey() {
		return KEY;
	}

	
}
