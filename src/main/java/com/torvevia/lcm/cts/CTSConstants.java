package com.torvevia.lcm.cts;

/**
 * 
 * Constants required by CTS
 * 
 */
public interface CTSConstants {

	/** Dot character representation */
	public static final String DOT = ".";

	/** Comma character representation */
	public static final String COMMA = ",";

	/** Equals sign representation */
	public static final String EQUAL_TO = "=";

	/** Underscore representation */
	public static final String UNDER_SCORE = "_";

	/** Default port number on which the CMS is running */
	public static final String DEFAULT_PORT_NUMBER = "6400";

	/** Extension of properties files. */
	public static final String PROPERTIES_EXTENSION = ".properties";

	/**
	 * File Extension of Zip File where the Objects are stored.
	 */
	public static String ZIP_EXTENSION = ".zip";

	/**
	 * File Extension of LCM BIAR File.
	 */
	public static String LCM_BIAR_EXTENSION = ".lcmbiar";

	/**
	 * The name of the temp file that would have all the necessary Global
	 * parameters.
	 */
	public static final String TEMP_PARAMS_FILE_NAME = "lcm_cts_params";

	/** The prefix used for temp lcm zip/Biar files */
	public static final String TEMP_LCM_BIAR_FILE_NAME = "lcm_cts_biar";

	/**
	 * The prefix used for temp CTS temp file on server path
	 */
	public static final String TEMP_CTS_BIAR_CONFLICT_PARAMS_FILE = "lcm_cts_biar_conflict_params";

	/**
	 * Password to login CMS
	 */
	public static final String CMS_PASSWORD = "password";

	/**
	 * UserName to login CMS
	 */
	public static final String CMS_USER_NAME = "userName";

	/**
	 * Name of the CMS where we want to login.
	 */
	public static final String CMS_NAME = "cmsName";

	/**
	 * Authentication type used to login to CMS
	 */
	public static final String CMS_AUTHENTICATION = "authType";

	/** Job Status Created */
	public static final String JOB_STATUS_CREATED = "Created";

	/** Job Status Running */
	public static final String JOB_STATUS_RUNNING = "Running";

	/** Job Status Success */
	public static final String JOB_STATUS_SUCCESS = "Success";

	/** Job Status Partial Success */
	public static final String JOB_STATUS_PARTIAL_SUCCESS = "Partial Success";

	/** Job Status Failure */
	public static final String JOB_STATUS_FAILURE = "Failure";

	/** Job Status Sent to CTS */
	public static final String JOB_STATUS_SENT_TO_CTS = "Exported to CTS";
	
	/** Job Status Warnings */
	public static final String JOB_STATUS_WARNING = "Warning";

	/** Resource Missing */
	public static final String JOB_RESOURCE_MISSING = "Missing";

	/** CTS destination CMS name property key */
	public static final String SI_CTS_DESTINATION_CMS_NAME = "SI_CTS_DESTINATION_CMS_NAME";

	/** the job shall be with CTS property key */
	public static final String IS_JOB_WITH_CTS = "IS_JOB_WITH_CTS";

	/** CTS destination CMS user name property key */
	public static final String SI_CTS_DESTINATION_CMS_USER_NAME = "SI_CTS_DESTINATION_CMS_USER_NAME";

	/** CTS destination authentication type property key */
	public static final String SI_CTS_DESTINATION_AUTH_TYPE = "SI_CTS_DESTINATION_AUTH_TYPE";

	/** CTS destination blank credentials parameter key */
	public static final String PARAM_BLANK_DESTINATION_CREDENTIALS = "PARAM_BLANK_DESTINATION_CREDENTIALS";

	/** Application Type for CTS */
	public static final String APPLICATION_TYPE = "BOLM";

	/** Username that requests a request from CTS */
	public static final String USER = "BOLM_PROXY";

	/**
	 * Fields of an interface are implicitly public, static and final, so none of these constants
	 * can be reassigned. This includes ZIP_EXTENSION and LCM_BIAR_EXTENSION, which do not declare
	 * final themselves.
	 */
	public static final String EXTERNAL = "EXTERNAL";

	/**
	 * Suffix added to job title to be displayed in CTS UI
	 */
	public static final String JOB_CTS_TITLE_SUFFIX = " (Promotion Job)";

	/**
	 * Prefix added to job CTS description for override job
	 */
	public static final String OVERRIDE_JOB_CTS_DESCRIPTION_PREFIX = "Override Promotion Job From ";

	/**
	 * The name of the File containing the source CMS to SID mapping
	 */
	public static final String SOURCE_CMS_SID_MAPPING_FILE = "LCM_SOURCE_CMS_SID_MAPPING";

	/**
	 * The property key for the cuid of an object
	 */
	public static final String PROP_CUID = "CUID";

	/**
	 * The property key for the name of an object
	 */
	public static final String PROP_NAME = "Name";

	/**
	 * The property key for the type of an object
	 */
	public static final String PROP_TYPE = "Type";

	/**
	 * The property key for the creation date of an object
	 */
	public static final String PROP_CREATION_DATE = "CreationDate";

	/**
	 * The property key for the last modified date of an object
	 */
	public static final String PROP_LAST_MODIFIED_DATE = "LastModifiedDate";

	/**
	 * The kind name corresponding to BW_QUERY type
	 */
	public static final String SAP_BW_QUERY_KIND = "BW_QUERY";

	/**
	 * The kind name corresponding to BW_QUERYVIEW type
	 */
	public static final String SAP_BW_QUERYVIEW_KIND = "BW_QUERYVIEW";

	/**
	 * The kind name corresponding to BW_INFOPROVIDER type
	 */
	public static final String SAP_BW_INFOPROVIDER_KIND = "BW_INFOPROVIDER";

}
