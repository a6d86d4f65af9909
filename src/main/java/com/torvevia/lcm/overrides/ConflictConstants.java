package com.torvevia.lcm.overrides;

/**
 * Constants related to Conflict Resolution
 */

public interface ConflictConstants {

	/** The max number of override files to search. */
	public static final String LCM_CONFLICT_RESOLUTION_FILE_MAX="lcm.conflict.resolution.file.maxallowed";

	/** The default max value for LCM_CONFLICT_RESOLUTION_FILE_MAX */
	public static final int LCM_DEFAULT_CONFLICT_RESOLUTION_FILE_MAX=100;

	/** 
	 *  Key under which the class name of the ConflictResolutionData
	 *  (sub)class is stored with the override data.
	 */
	public static final String LCM_CONFLICT_RESOLUTION_DATA_CLASS="lcm.conflict.resolution.data.class";

	/**
	 *  The name of the class that solves conflicts for any type of object for which a specific resolver is not registered.
	 * */
	public static final String LCM_CONFLICT_MANAGER_GENERIC_RESOLVER="lcm.generic.conflict.resolver";


	/** The file prefix for all override files */
	public static final String LCM_OVERRIDE_FILE_PREFIX="lcm.conflict.resolution.file";

	/** The extension for all override files */
	public static final String LCM_OVERRIDE_FILE_EXTN="properties";

	/** A standard comment for the global configuration file */
	public static final String LCM_GLOBAL_CONFIG_FILE_COMMENTS="This file contains the global configuration attributes of Promotion Management"; 

	/** ID/Message locator for the STR GLOBAL_CONFIG_FILE_COMMENTS */
	public static final int LCM_GLOBAL_CONFIG_FILE_COMMENTS_ID=com.torvevia.lcm.core.LangStore.getId(LCM_GLOBAL_CONFIG_FILE_COMMENTS);


	/**  This property is returned for overriding object title */
	public static final String LCM_OVERRIDE_TITLE="lcm.destination.infoobject.title";

	/**  This property is returned for the CUID of the source object */
	public static final String LCM_SOURCE_OBJECT_CUID="lcm.source.infoobject.cuid";

	/**
	 *  Parameter for the parent document CUID.
	 */
	public static final String PARAM_PARENT_CUID = "PARAM_PARENT_CUID";

	/**
	 * Override key whose value is its own name, like the other PARAM_ keys in this file.
	 */
	public static final String PARAM_BLANK_USER_CUID = "PARAM_BLANK_USER_CUID";

	public static final String CCIS_CONNECTION_OVERRIDE = "CCIS_CONNECTION_OVERRIDE";



	/** These properties are used to override the Universe connection information*/

	public static final String PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER="PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER";
	/**
	 * Each value equals its constant's name. DataConnectionCRD reads several of these keys through
	 * literal strings of the same text, so changing a value here also means changing those
	 * literals.
	 */
	public static final String PARAM_UNIVERSE_CONNECTION_RDMS="PARAM_UNIVERSE_CONNECTION_RDMS";
	public static final String PARAM_UNIVERSE_CONNECTION_DSFORMAT="PARAM_UNIVERSE_CONNECTION_DSFORMAT";
	public static final String PARAM_UNIVERSE_CONNECTION_DATA_SOURCE="PARAM_UNIVERSE_CONNECTION_DATA_SOURCE";
	public static final String PARAM_UNIVERSE_CONNECTION_DATA_BASE="PARAM_UNIVERSE_CONNECTION_DATA_BASE";
	public static final String PARAM_UNIVERSE_CONNECTION_SERVER="PARAM_UNIVERSE_CONNECTION_SERVER";
	public static final String PARAM_UNIVERSE_CONNECTION_USER_NAME="PARAM_UNIVERSE_CONNECTION_USER_NAME";
	public static final String PARAM_UNIVERSE_CONNECTION_AUTH_TYPE="PARAM_UNIVERSE_CONNECTION_AUTH_TYPE";
	public static final String PARAM_UNIVERSE_CONNECTION_R3NAME="PARAM_UNIVERSE_CONNECTION_R3NAME";
	public static final String PARAM_UNIVERSE_CONNECTION_CLIENT="PARAM_UNIVERSE_CONNECTION_CLIENT";
	public static final String PARAM_UNIVERSE_CONNECTION_SYSNR="PARAM_UNIVERSE_CONNECTION_SYSNR";
	public static final String PARAM_UNIVERSE_CONNECTION_PASSWORD="PARAM_UNIVERSE_CONNECTION_PASSWORD";
	public static final String PARAM_UNIVERSE_CONNECTION_LANG="PARAM_UNIVERSE_CONNECTION_LANG";
	public static final String PARAM_UNIVERSE_CONNECTION_MSHOST="PARAM_UNIVERSE_CONNECTION_MSHOST";
	public static final String PARAM_UNIVERSE_CONNECTION_GROUP="PARAM_UNIVERSE_CONNECTION_GROUP";
	public static final String PARAM_UNIVERSE_CONNECTION_LOGIN_MODE="PARAM_UNIVERSE_CONNECTION_LOGIN_MODE";
	public static final String PARAM_UNIVERSE_CONNECTION_SYSTEMID="PARAM_UNIVERSE_CONNECTION_SYSTEMID";
	public static final String PARAM_UNIVERSE_CONNECTION_SYSTEMNUMBER="PARAM_UNIVERSE_CONNECTION_SYSTEMNUMBER";
	public static final String PARAM_UNIVERSE_CONNECTION_LANGUAGE="PARAM_UNIVERSE_CONNECTION_LANGUAGE";
	public static final String PARAM_UNIVERSE_CONNECTION_MESSAGESERVER="PARAM_UNIVERSE_CONNECTION_MESSAGESERVER";
	public static final String PARAM_UNIVERSE_CONNECTION_HOSTNAME="PARAM_UNIVERSE_CONNECTION_HOSTNAME";
	/**
	 * LANG/LANGUAGE, SYSNR/SYSTEMNUMBER and MSHOST/MESSAGESERVER are separate keys. A value stored
	 * under one is not returned by the other.
	 */
	public static final String PARAM_UNIVERSE_CONNECTION_INSTANCENUMBER="PARAM_UNIVERSE_CONNECTION_INSTANCENUMBER";

	/** These are the properties for the SAP connection */
	public static final String SAP_PROVIDER_PREFIX="SAPBW";
	/**
	 * Unlike the PARAM_ override keys above, these are short names with no prefix.
	 */
	public static final String SERVERTYPE="SERVERTYPE";
	public static final String PROVIDER="PROVIDER";
	public static final String SAP_ASHOST="ASHOST";
	public static final String SAP_SYSNR="SYSNR";
	/**
	 * A value that goes with SERVERTYPE, not a key of its own.
	 */
	public static final String SAP_SERVERTYPE_VALUE_SERVER="SERVER";
	public static final String SAP_MSHOST="MSHOST";
	public static final String SAP_GROUP="GROUP";

}
