package com.torvevia.lcm.admin;

// -----------------------------------------------------------------------------
/**
 * Constants for LCM admin manager.
 */
public interface AdminConstants {

	/**
	 * LCM system added.
	 */
	public static final String SYSTEM_ADDED = "systemAdded";

	/**
	 * LCM system not found.
	 */
	public static final String SYSTEM_NOT_FOUND = "systemNotFound";

	/**
	 * Display name present.
	 */
	public static final String DISPLAY_NAME_PRESENT = "displayNamePresent";

	/**
	 * LCM system present.
	 */
	public static final String SYSTEM_PRESENT = "systemPresent";

	/**
	 * LCM systems reloaded.
	 */
	public static final String SYSTEMS_RELOADED = "systemsReloaded";

	/**
	 * LCM selected system updated.
	 */
	public static final String UPDATED_SELECTED_SYSTEM = "updatedSelectedSystem";

	/**
	 * LCM systems removed.
	 */
	public static final String SYSTEM_REMOVED = "systemRemoved";

	/**
	 * Token for serializing and deserializing admin systems.
	 */
	public static final String ADMIN_TOKEN = "=/,=";

	/**
	 * Constant name when selected system is not defined.
	 */
	public static final String NOT_DEFINED_STRING = "Not Defined";
}
