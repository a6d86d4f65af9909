/*
 * Holds the shared constants as static final fields of one class: repository property names, fixed
 * object identifiers, folder titles, service and server names, file names, error messages, numeric
 * limits and array positions. Most are literals or sums of literals, so they are compile-time
 * constants that javac copies into every class that reads them, and changing one means recompiling
 * its users. A few fields are instead built when the class initializes: the two arrays, the boxed
 * commit-action Integer and the bookmark filter, which calls the one helper method at the end.
 * Static initializers run top to bottom, so a computed field must come after the fields it reads.
 */
package com.torvevia.lcm.utilities;

/**
 * Declared final so it cannot be subclassed; every member is static and is read as
 * LCMConstants.NAME.
 */
public final class LCMConstants
{
    /**
     * The upper-case SI_ strings here and below are repository property names, written in the same
     * form as the names joined into DEFAULT_SELECT_LIST.
     */
    public static final String LCM_PARENT_CUID_PROP = "SI_PARENT_CUID";
    public static final String SI_NAME = "SI_NAME";
    public static final String SI_VALUE = "SI_VALUE";
    public static final String SI_ENABLED = "SI_ENABLED";
    public static final String SI_LCM_CONFIGURE_PROPERTIES = "SI_LCM_CONFIGURE_PROPERTIES";
    /**
     * The identifier strings in this class are opaque fixed keys. They mix letters, digits, '.'
     * and '_', and String.equals compares them with case mattering, so they must be copied
     * exactly.
     */
    public static final String LCM_FOLDER_HEIRARCHY_RELATION_CUID = "kkIKRl0ABoMEBw0AAQcAA7qEU2E";
    public static final String LCM_ROOT_FOLDER_CUID = "Ac1aKZlzj5VJmMQi5LDa53s";
    public static final String LCM_PROMOTION_JOBS_FOLDER_CUID = "AZfc1jCdhktKjrQ34x05nNY";
    public static final String LCM_APP_CUID = "Ad7w68IutB5BjpD7GO8DWC4";
    public static final String LCMOVERRIDE_APP_CUID = "AXCpulhxuOlApY0q.PqrRxc";
    public static final String REMOTE_CONNECTIONS_FOLDER_CUID = "AVwSekNrtFxGqJ6Jp2rLwrI";
    public static final String SECURITY_PROFILES_CUID = "ATJ.lasKPUlFljtDSI64p.o";
    /**
     * The three query limits are separate values: 500 for the result and CUID limits and 1,000 for
     * the id limit. Changing one leaves the other two as they are.
     */
    public static final int CMS_QUERY_RESULT_LIMIT = 500;
    public static final int CMS_CUID_QUERY_LIMIT = 500;
    public static final int CMS_ID_QUERY_LIMIT = 1000;
    /**
     * Plain display text rather than a key, so it can be changed freely.
     */
    public static final String PRODUCT_NAME = "SAP BusinessObjects Promotion Management";
    public static final String CAUSE = "Cause of the Exception";
    /**
     * COLON_CHAR is the bare colon, while COLON_SPACE pads it with one space on each side, so
     * joining "a" and "b" with them gives "a:b" and "a : b".
     */
    public static final String COLON_CHAR = ":";
    public static final String AT_THE_RATE = "@";
    public static final String COLON_SPACE = " : ";
    public static final String SEMI_COLON = ";";
    /**
     * String.split takes a regular expression, and "." there matches any character, so split(DOT)
     * on "a.b" returns no parts. Pass Pattern.quote(DOT) to split on a literal dot.
     */
    public static final String DOT = ".";
    public static final String COMMA = ",";
    /**
     * A four-character separator, meant to be matched as a whole sequence and not as single
     * characters.
     */
    public static final String TOKEN = "@#%@";
    public static final String EQUAL_TO = "=";
    public static final String UNDER_SCORE = "_";
    /**
     * Kept as a String, not an int, so code that needs the number has to call Integer.parseInt on
     * it.
     */
    public static final String DEFAULT_PORT_NUMBER = "6400";
    /**
     * 255 * 1024 is folded at compile time to 261,120, which is 1,024 less than UPLOAD_CHUNK_SIZE.
     */
    public static final int DEFAULT_FILE_READ_SIZE = 255 * 1024;
    public static final String LCM_ROOT_FOLDER_NAME = "LCM";
    public static final String LCM_PROMOTION_JOBS_FOLDER_NAME = "Promotion Jobs";
    public static final String LCM_OLD_JOBS_FOLDER_NAME = "Old Jobs";
    public static final String LCM_PROG_ID = "CrystalEnterprise.LCM";
    public static final String LCM_JOB_PROG_ID = "CrystalEnterprise.LCMJob";
    public static final String LCM_KIND = "LCM";
    public static final String LCM_JOB_KIND = "LCMJob";
    public static final String LCM_CMS = "LCM.CMS";
    /**
     * The config and list file names carry no extension and the extension constants carry no dot.
     * For example, LCM_GLOBAL_CONFIG_FILE + DOT + LCM_GLOBAL_CONFIG_FILE_EXTN gives
     * "lcm.global.config.properties".
     */
    public static final String LCM_GLOBAL_CONFIG_FILE = "lcm.global.config";
    public static final String LCM_ADMIN_CONFIG_FILE = "lcm.admin.config";
    public static final String LCM_JOB_CONFIG_FILE = "lcm.job.config";
    public static final String LCM_GLOBAL_CONFIG_FILE_EXTN = "properties";
    public static final String LCM_CMS_LIST_FILE = "lcm.cms.list";
    public static final String LCM_CMS_LIST_FILE_EXTN = "properties";
    public static final String LCM_CMS_JOB_SETTINGS = "JobSettings";
    public static final String LCM_CMS_JOB_SHOW_COMPLETED_INSTANCES_SETTINGS = "showCompletedInstanceJobSettings";
    public static final String LCM_CMS_JOB_SHOW_TIMEBASED_SETTINGS = "timePeriod";
    public static final String LCMOverride_KIND = "LCMOverride";
    public static final String LCMOverride_PROG_ID = "CrystalEnterprise.LCMOverride";
    public static final String LCM_SCAN_KIND = "LCMScan";
    public static final String LCM_SCAN_PROG_ID = "CrystalEnterprise.LCMScan";
    public static final String SCAN_CMSNAME_PROPERTY = "SI_CMS_NAME";
    /**
     * A standard Java charset name for the single-byte Latin-1 encoding, which is accepted by
     * Charset.forName and by String.getBytes.
     */
    public static final String XML_ENC = "ISO-8859-1";
    public static final int ADD_RESOURCE_ID = 1;
    public static final int ADD_RESOURCE_TO_JOB = 25;
    public static final int TEST_PROMOTE_JOB = 26;
    public static final int CALC_OBJ_DEPENDENCY = 27;
    public static final int CALC_SEC_DEPENDENCY = 28;
    /**
     * The levels rise from 0 to 4, but FATAL_ERROR and FATAL both equal 3 and ERROR is 4, so a
     * numeric comparison ranks ERROR above both fatal names, and the two fatal names cannot be
     * told apart by value.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int FATAL_ERROR = 3;
    public static final int ERROR = 4;
    public static final int FATAL = 3;
    public static final String LOCALHOST = "localhost";
    public static final String INFOSTORE = "InfoStore";
    public static final String AUDIT_PROXY_SERVICE = "AuditProxyService";
    public static final String REPORT_APPLICATION_SERVICE = "RASReportFactory";
    public static final String SESSION = "Session";
    public static final String BIPLATFORM_SERVICE = "BIPlatform";
    public static final String CREATION_TIME_PROPERTY = "SI_CREATION_TIME";
    public static final String MODIFIED_TIME_PROPERTY = "SI_UPDATE_TS"; 
    public static final String RECURRING_PROPERTY = "SI_RECURRING";
    public static final String LCM_JOB_PROPERTIES_BAG = "SI_JOB_PROPERTIES";
    public static final String FILES_PROPERTY = "SI_FILES";
    public static final String PARENT_FOLDER_PROPERTY = "SI_PARENT_FOLDER_CUID";
    public static final String OWNER_PROPERTY = "SI_OWNER";
    /**
     * Unlike its neighbours this is a boxed Integer and not an int, so it is not a compile-time
     * constant and is read at run time. Comparing it with == against another Integer works only
     * because 2 falls in the cached range from -128 to 127.
     */
    public static final Integer COMMIT_ACTION_UPDATE_GROUP_MEMBERSHIP_AND_USER_ALIASES = 2;

    /**
     * These boolean literals are compile-time constants, so the compiler may leave out code inside
     * an if that tests one of them. Flipping a value has no effect until the code that reads it is
     * recompiled.
     */
    public static final boolean EXPORT_DEPENDENCIES = false;
    public static final boolean INCLUDE_SECURITY = false;
    public static final boolean INCLUDE_FRS_FILES = true;

    public static final boolean EXPORT_STRICT = true;

    public static final boolean EXPORT_CALL_PLUGIN = true;

    public static final boolean INCLUDE_HASH = true;

    /**
     * Both extensions are stored without a leading dot. For example, "jobs" + DOT +
     * BIAR_FILE_EXTENSION gives "jobs.biar".
     */
    public static final String BIAR_EXTENSION = "lcmbiar";
    /**
     * This is the key of the standard system property and not a path;
     * System.getProperty(JAVA_TMP_DIR) returns the JVM's temporary directory.
     */
    public static final String JAVA_TMP_DIR = "java.io.tmpdir";
    public static final String BIAR_FILE_EXTENSION = "biar";
    
    public static final int CMS_TIME_OUT = 200000;
    
    /**
     * 256 * 1024 folds to 262,144.
     */
    public static final int UPLOAD_CHUNK_SIZE = 256 * 1024;
    
    public static final String QUERY_START_CLAUSE = "query://{ ";
    public static final String QUERY_END_CLAUSE = " }";

    public static final String FOLDER = "Folder";
    
    /**
     * These messages are fixed English text with no format placeholders, so nothing is substituted
     * into them.
     */
    public static final String ERROR_JOB_REQUIRED = "Job details missing";
    public static final String ERROR_CMS_REQUIRED = "CMS not logged in";
    public static final String ERROR_RESOURCES_REQUIRED = "BI resources missing";
    public static final String ERROR_EXPORT_LOCATION_REQUIRED = "Export location missing";
    public static final String ERROR_IMPORT_LOCATION_REQUIRED = "Import location missing";
    public static final String ERROR_JOB_ID_REQUIRED = "Job Id missing";
    public static final String ERROR_JOB_RESOURCES_REQUIRED = "Job resources missing";
    public static final String ERROR_CMS_NAME_REQUIRED = "CMS name missing";
    public static final String ERROR_USER_NAME_REQUIRED = "User name missing";
    public static final String ERROR_PASSWORD_REQUIRED = "Password missing";
    public static final String ERROR_AUTHENTICATION_REQUIRED = "Authentication type missing";
    public static final String ERROR_SESSION_REQUIRED = "Session missing";
    
    public static final String START_LOC = "startLocation";

    /**
     * Property names are in dotted form. LCM_PROP_LOG_HOME holds the same text as LCM_LOGS_HOME
     * further down, so either name reads the same property.
     */
    public static final String LCM_PROP_LOG_CONFIG = "bobj.logging.log4j.config";
    public static final String LCM_PROP_VERBOSE_LEVEL = "verbose.properties";
    public static final String LCM_PROP_LOG_HOME = "businessobjects.logs.home";
    public static final String LCM_PROP_LOGGING_PID = "businessobjects.logging.process";

    /**
     * The %Name% tokens are placeholders written between percent signs. ENTERPRISE_DIR,
     * PLACE_HOLDER_PLATFORM and PLACE_HOLDER_DEFAULT_LOGGING_DIR later hold the same names without
     * the percent signs.
     */
    public static final String LCM_FILE_PATH = "%EnterpriseDir%/%Platform%/%JOBSERVER_EXE%";
    public static final String LCM_DEFAULT_WORKING_DIR = "%DefaultWorkingDir%";
    /**
     * The %DefaultLoggingDir% token sits between escaped double quotes, so the directory text is
     * still quoted after the token is replaced.
     */
    public static final String LCM_LOGGING_PATH = "-loggingPath \"%DefaultLoggingDir%\"";
    public static final String LCM_EXEC_FLAGS = "0x0";
    public static final String LCM_COMMON_JAVA_DIR = "%CommonJavaLibDir%";
    /**
     * Written as a file: URL with the placeholder directory in front of the jar name, not as a
     * plain path.
     */
    public static final String LCM_LOCAL_FILE = "file:%CommonJavaLibDir%/lcm.jar";
    public static final String LCM_SCHED_SERVICE = "LCMSchedulingService";
    public static final String LIFE_CYCLE_MANAGER_TOOL_SERVICE = "LCMService";
    public static final String LCM_SCHED_SERVICE_DESC = "LCM Scheduling Service";
    /**
     * The three audit event values are consecutive integers, each one more than the last.
     */
    public static final int LCM_SCHED_SERVICE_AUDIT_EVENT_1 = 327681;
    public static final int LCM_SCHED_SERVICE_AUDIT_EVENT_2 = 327682;
    public static final int LCM_SCHED_SERVICE_AUDIT_EVENT_3 = 327683;
    public static final String LCM_SERVICE_CATEGORY_NAME = "LCMServiceCategory";
    public static final String LCM_SERVICE_CONTAINER_NAME = "LCMSchedulingServiceContainer";
    public static final String LCM_SERVICE_CONTAINER_DESC = "LCM Job Server";
    public static final String APS_SERVER = "AdaptiveProcessingServer";
    public static final String LCM_JOB_SERVER_NAME = "LCMJobServer";
    public static final String WEB_APPLICATION_CONTAINER_SERVER_NAME = "WebApplicationContainerServer";
    public static final String INPUT_FRS_SERVER_NAME = "InputFileRepository";
    public static final String OUTPUT_FRS_SERVER_NAME = "OutputFileRepository";
    public static final String BOBJ_AUDITING_SERVICE = "AuditingService";
    public static final String BOBJ_INSTALL_OBJECT = "Install1";
    public static final String BOBJ_JAVA_SCHED_SERVICE = "JavaSchedulingService";
    public static final String BOBJ_ADAPTIVE_PROCESSING_SERVICE_CONTAINER = "AdaptiveProcessingServiceContainer";
    public static final String lCM_JOB_SERVER_ML_DESCRIPTION = "LCM Scheduling Service Container";
    public static final String LCM_JOB_SERVER_TEMP_DIR = "%DefaultDataDir%";
    /**
     * An int default of 5. Its configuration property name is the separate string "maxJobs"
     * defined in LCM_JOB_SERVER_MAX_JOB_CONF_PROP_NAME.
     */
    public static final int LCM_JOB_SERVER_MAX_JOBS = 5;
    public static final int DESKTOP_PLUGINS_FOLDER_ID = 27;
    public static final String LCM_SERVICE_ML_DESCRIPTION = "LCM Job Service";
    public static final String BOBJ_SERVICE_CATEGORY_PROGID = "CrystalEnterprise.ServiceCategory";
    public static final String lCM_SERVICE_CATEGORY_ML_DESCRIPTION = "LCM Services";
    public static final String LCM_JOB_SERVER_MAX_JOB_CONF_PROP_NAME = "maxJobs";
    public static final String LCM_MAX_JOBS_DISPLAY_NAME = "Maximum Concurrent Jobs";
    public static final String LCM_MAX_JOBS_DESCRIPTION = "The maximum number of concurrent jobs.";
    public static final String LCM_JOB_SERVER_TEMP_DIR_CONF_PROP_NAME = "dir";
    public static final String LCM_TEMP_DIR_DISPLAY_NAME = "Temporary Directory";
    public static final String LCM_TEMP_DIR_DESCRIPTION = "The temporary directory used by the Job Server.";  
    public static final String LCM_APP_OBJECT_NAME = "Promotion Management";
    public static final String LCM_APP_OBJECT_DESCRIPTION = "Modify settings for Promotion Management application";  
    public static final String LCM_APP_OBJECT_NAME_KEY = "lcm.application.name";
    public static final String LCM_APP_OBJECT_DESCRIPTION_KEY = "lcm.application.description";
    public static final String LCM_OVERALL_ROOT_CUID = "AXNWWTizCNNBrOt2AVUPfyE";
    /**
     * Both paths start with '/', so they are absolute from the server root and are not resolved
     * against a base directory.
     */
    public static final String SI_DOTNET_WCA_CONTEXT_PATH = "/businessobjects/enterprise120/webadmin/Common/admin.aspx";
    public static final String SI_JAVA_WCA_CONTEXT_PATH = "/jsfadmin/faces/adminPages/AdminFrameset.jsp";
    public static final String SI_CONFIGURED_VMS_TYPE = "SI_CONFIGURED_VMS_TYPE";

    /**
     * These five positions run from 0 to 4 without gaps, so any array laid out by them needs a
     * length of at least 5, and a new field would take position 5.
     */
    public static final int HOST_NAME_INDEX = 0;
    public static final int PORT_NUMBER_INDEX = 1;
    public static final int DISPLAY_NAME_INDEX = 2;
    public static final int DESCRIPTION_INDEX = 3;
    public static final int IS_ROLLBACK_ENABLED_INDEX = 4;

    /**
     * These are a separate layout from the host fields above and restart at 0, covering positions
     * 0 to 3.
     */
    public static final int DELETE_JOB_CONDITION_INDEX = 0;
    public static final int DELETE_JOB_NUMBER_INDEX = 1;
    public static final int DELETE_JOB_DAYS_INDEX = 2;
    public static final int INCLUDE_COMPLETED_INSTANCE_INDEX = 3;
    
    /**
     * If DEFAULT_NUMBER_OF_DAYS_OLDER is multiplied by TOTAL_MILLI_SECONDS_PER_DAY, 30 times
     * 86,400,000 is 2,592,000,000, which is above Integer.MAX_VALUE. That product must be formed
     * in long arithmetic, or it wraps to a negative number.
     */
    public static final int DEFAULT_NUMBER_OF_JOB_INSTANCES_OLDER = 10;
    public static final int DEFAULT_NUMBER_OF_DAYS_OLDER = 30;
    public static final boolean DEFAULT_INCLUDE_COMPLETED_ISNTANCE = false;
    public static final int HOST_REACHABLE_TIME = 5000;
    
    public static final String NOT_AVAILABLE = "NA";
	
    /**
     * The resolution positions run from 0 to 9 without gaps. PROMOTION_ERROR_STATUS_ID sits at 6
     * among them despite its different prefix, so an array laid out by these positions needs
     * length 10.
     */
    public static final int RESOLUTION_RESOLVED_RESOURCE_ID = 0;
    public static final int RESOLUTION_CRD_ID = 1;
    public static final int RESOLUTION_IS_NEW_ID = 2;
    public static final int RESOLUTION_IMPORT_STATUS_ID = 3;
    public static final int RESOLUTION_DEPENDENCY_STATUS_ID = 4;
    public static final int RESOLUTION_COMMIT_STATUS_ID = 5;
    public static final int PROMOTION_ERROR_STATUS_ID = 6;
    public static final int RESOLUTION_CRD_ACTIVE_ID = 7;
    public static final int RESOLUTION_PARENT_CHANGE_ID = 8;
    public static final int RESOLUTION_USERGROUP_ADDED = 9;

    public static final int DEFAULT_MAX_IDLE_TIME = 4;
    public static final int TOTAL_MILLI_SECONDS_PER_MINUTE = 60000;
    /**
     * The compiler folds this to 60,000 * 60 * 24 = 86,400,000. A day count times this value still
     * fits in an int only up to 24 days (2,073,600,000); at 25 days the product overflows.
     */
    public static final int TOTAL_MILLI_SECONDS_PER_DAY = TOTAL_MILLI_SECONDS_PER_MINUTE * 60 * 24;
    public static final String HIDDEN_OBJECT_PROP = "SI_HIDDEN_OBJECT";
    public static final String SERVER_MAX_IDLE_TIME = "ServerMaxIdleTime";
    
    /**
     * The dependency record positions run from 0 to 4.
     */
    public static final int DEPENDENT_CUID_INDEX = 0;
    public static final int DEPENDEE_CUID_INDEX = 1;
    public static final int DEPENDENCY_TYPE_INDEX = 2;
    public static final int DEPENDENCY_HIDDEN_INDEX = 3;
    public static final int DEPENDENCY_IS_EXTERNAL_INDEX = 4;
    public static final String FILE_STORE_SERVICE = "FileStoreV2";
    public static final String ADD_PROP = "ADD";
    public static final String DEL_PROP = "DEL";
    public static final int EVERYONE_GROUP = 1;
    public static final int ADMINISTRATORS_GROUP = 2;
    public static final int VIEW_ROLE = 189;
    public static final int FULLCONTROL_ROLE = 194;
    public static final int EDIT_OBJECT_RIGHT = 6;
    public static final int DELETE_INSTANCE_RIGHT = 38;
    public static final int DELETE_OBJECT_RIGHT = 22;
    public static final String SI_MERGE_OBJECTS_SECURITY = "SI_MERGE_OBJECTS_SECURITY";
    public static final String SI_METADATA_BVCONN_KIND = "SI_METADATA_BVCONN_KIND";
    public static final String SI_BVM_CONNECTION_TYPE = "5";
 
    public static final String APPLICATION_FOLDER_CUID = "AdoctK9h1sBHp3I6uG0Sh7M";
    public static final String DOCUMENT = "DOCUMENT";
    public static final String DOCID = "DOCID";
    public static final String CONTENT = "content";
    public static final String OBJID = "objid";
    public static final String HREF = "HREF";
    public static final String DISPLAY_URL = "DISPLAY_URL";
    
    public static final String LCM_CLEARCASE_SERVER = "LCMClearCaseServer";
    public static final String LCM_CLEARCASE_SERVICE = "LCMClearCaseServiceOCCA2";
    public static final String LCM_SERVICE_OCCA2 = "LCMServiceOCCA2";
    public static final String LCM_PROMOTION_SERVICE_OCCA2 = "LCMPromotionServiceOCCA2";
    public static final String LCM_SERVICE_OCCA = "LCMServiceOCA";
    
    public static final String PLACE_HOLDER_DEFAULT_WORKING_DIR = "DefaultWorkingDir";
    public static final String PLACE_HOLDER_PLATFORM = "Platform";
    public static final String LCM_ENV_LOG_LEVEL = "bobj_lcm_log_level";
    public static final String PLACE_HOLDER_DEFAULT_LOGGING_DIR = "DefaultLoggingDir";
    public static final String ENTERPRISE_DIR = "EnterpriseDir";
    public static final String LCM_LOGS_HOME = "businessobjects.logs.home";
    public static final String LCM_LOGGING_DIR = "SI_LCM_LOGGING_DIR";
    
    /**
     * The dependency field positions run from 0 to 3. The clear-property-bags fields below restart
     * at 0, so they describe a different layout.
     */
    public static final int DEPENDENCY_TYPE_FIELD = 0;
    public static final int DEPENDENCY_RULES_FIELD = 1;
    public static final int DEPENDENCY_PRE_FILTER_FIELD = 2;
    public static final int DEPENDENCY_POST_FILTER_FIELD = 3;
    public static final int CLEAR_PROPERTY_BAGS_KIND_FIELD = 0;
    public static final int CLEAR_PROPERTY_BAGS_PROPERTY_LIST_FIELD = 1;
    
    public static final String LCM_CTS_CRD_ZIP_FILE_NAME = "lcm.cts.crd.files";
    /**
     * Unlike the CRD name, this one ends in a dot, so it acts as a prefix: appending "42", DOT and
     * LCM_ZIP_EXTEN gives "lcm.cts.job.42.zip".
     */
    public static final String LCM_CTS_JOB_ZIP_FILE_NAME = "lcm.cts.job.";
    public static final String LCM_ZIP_EXTEN = "zip";
    public static final String SAP_SYSTEM_ID = "systemID";
    public static final String SAP_CLIENT_ID = "clientID";
    public static final String SAP_AUTHENTICATION_TYPE = "secSAPR3";
    public static final String ENTERPRISE_AUTHENTICATION_TYPE = "secEnterprise";
    /**
     * The list has a leading space and is built only from constants, so the compiler folds it to "
     * static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER". DEFAULT_SELECT_LIST adds ",
     * SI_PATH" to the end of that text.
     */
    public static final String DEFAULT_SELECT_LIST_NO_PATH = " static, relationships, " + PARENT_FOLDER_PROPERTY + ", " + OWNER_PROPERTY;
    public static final String DEFAULT_SELECT_LIST = DEFAULT_SELECT_LIST_NO_PATH + ", SI_PATH";
    /**
     * These are the keys of the standard JAAS login-configuration and Kerberos configuration
     * system properties.
     */
    public static final String LCM_ENV_AUTH_LOGIN_CONFIG = "java.security.auth.login.config";
    public static final String LCM_ENV_AUTH_KRB5_CONFIG = "java.security.krb5.conf";
    /**
     * The format codes start at 1, not 0, and run to 7, so 0 is not one of the format codes.
     */
    public static final int FORMAT_DATE = 1;
    public static final int FORMAT_TIME = 2;
    public static final int FORMAT_DATE_TIME = 3;
    public static final int FORMAT_MONTH_YEAR = 4;
    public static final int FORMAT_MONTH_DAY = 5;
    public static final int FORMAT_TIME_MIN_ONLY = 6;
    public static final int FORMAT_DATE_TIME_WITH_SEC = 7;
    public static final String OVERRIDE_SAP_SYSTEM_ID = "sapSystemID";
    public static final String OVERRIDE_SAP_CLIENT_ID = "sapClientID";
    /**
     * The array holds five kind strings and is created when the class initializes. Because it is
     * an array, it is not a compile-time constant.
     */
    public static final String LCM_OVERRIDE_KINDS[] = 
    {
        "MetaData.DataConnection", "CommonConnection", "QaaWS","CrystalReport","CCIS.DataConnection"
    };
    public static final String KIND_NOTE = "Note";
    public static final String REQUEST_ATTRIB_KEY_TEST_PROMOTION = "attbTestPromote";
    public static final String REQUEST_ATTRIB_VALUE_TEST_PROMOTION = "TestPromote";
    public static final String REQUEST_ATTRIB_VALUE_PARENTCUID = "parentCUID";
    public static final String REQUEST_ATTRIB_VALUE_PARENTSIID = "parentSIID";

    /**
     * The titles and the CUIDs further down are separate fields, paired only by the words in their
     * names; nothing in the code links a title to its CUID.
     */
    public static final String ROOT_FOLDER_TITLE = "Root Folder";
    public static final String UNIVERSE_FOLDER_TITLE = "Universes";
    public static final String PROJECTS_FOLDER_TITLE = "Projects";
    public static final String QAAWS_FOLDER_TITLE = "QaaWS Folder";
    public static final String CONNECTIONS_FOLDER_TITLE = "Connections";
    public static final String CRYSTAL_REPORT_FOLDER_TITLE = "CrystalReports";
    public static final String COMMON_CONNECTIONS_FOLDER_TITLE = "CommonConnections";
    public static final String EVENTS_FOLDER_TITLE = "Events";
    public static final String CALENDARS_FOLDER_TITLE = "Calendars";
    public static final String CUSTOM_ROLES_FOLDER_TITLE = "Custom Roles";
    public static final String ENCYCLOPEDIA_FOLDER_TITLE = "Encyclopedia Folder";
    public static final String ROOT_FOLDER_98_TITLE = "Root Folder 98";
    public static final String ROOT_FOLDER_99_TITLE = "Root Folder 99";
    public static final String PROFILES_FOLDER_TITLE = "Profiles";
    public static final String USERS_FOLDER_TITLE = "Users";
    public static final String USERS_GROUPS_FOLDER_TITLE = "User Groups";
    public static final String SERVER_GROUPS_FOLDER_TITLE = "Server Groups";
    public static final String CATEGORIES_FOLDER_TITLE = "Categories";
    public static final String REPLICATION_LISTS_FOLDER_TITLE = "Replication Lists";
    public static final String MM_SOURCE_GROUPS_FOLDER_TITLE = "MM Source Groups";
    public static final String REMOTE_CONNECTIONS_FOLDER_TITLE = "Remote Connections";
    public static final String REMOTE_JOBS_FOLDER_TITLE = "Remote Connections";
    public static final String DATA_SERVICES_FOLDER_TITLE = "Data Services";
    public static final String DATA_QUALITY_FOLDER_TITLE = "Data Quality";
    public static final String INBOXES_TITLE = "Inboxes";
    public static final String PERSONAL_CATEGORIES_TITLE = "Personal Categories";
    public static final String PERSONAL_FOLDERS_TITLE = "Personal Folders";
    public static final String DATAREVIEW_FOLDER_TITLE = "Data Reviewer";
    public static final String DSL_SETS_FOLDER_TITLE = "Sets";
    public static final String TENANTS_FOLDER_CUID = "AcyEtdI_1RxKp5AHSjavFCU";
    public static final String TENANTS_FOLDER_TITLE = "Tenants";
    /**
     * A different value from LCM_ROOT_FOLDER_CUID near the top, despite the similar name.
     */
    public static final String ROOT_FOLDER_CUID  = 	"ASHnC0S_Pw5LhKFbZ.iA_j4";
    public static final String UNIVERSE_FOLDER_CUID = "AWcPjwbDdBxPoXPBOUCsKkk";
    public static final String PROJECTS_FOLDER_CUID = "AQWf5xHleYhMtArmmG_7YUE";
    public static final String CONNECTION_FOLDER_CUID = "AZVXOgKIBEdOkiXzUuybja4";
    public static final String COMMON_CONNECTION_FOLDER_CUID = "AeREkNubrwVLhCTVNuIcrk8";
    public static final String EVENTS_FOLDER_CUID = "AccQcXgPa09ItUYKNpuwo6A";
    public static final String PROFILES_FOLDER_CUID = "AR7QX6oTAqpLn1M6b8hsYjM";
    public static final String USERS_FOLDER_CUID = "AXhmigik4CBKra9ZYzR2ezE";
    public static final String USER_GROUPS_FOLDER_CUID = "AW7cVzZFpgFGjOVUdCiOpfE";
    public static final String SERVER_GROUPS_FOLDER_CUID = "AYyTUnArtrRBvNtMLksi_0o";
    public static final String CATEGORIES_FOLDER_CUID = "AaIf8uqN5AZAn7jke7q8ffw";
    public static final String REPLICATION_LISTS_FOLDER_CUID = "ASOr8wap3MJOgdWV5HLcZ1M";
    public static final String ROOT_FOLDER_98_FOLDER_CUID = "Af70yrP9E5NPjrwxzuyZoaU";
    public static final String ROOT_FOLDER_99_FOLDER_CUID = "AWItAeqx.FpBgqTpFH8LqwE";
    public static final String QAAWS_FOLDER_CUID = "AcTDjF_lm8dElXVCUgHI2Ps";
    public static final String CUSTOM_ROLES_FOLDER_CUID = "AQxIJpjkbaRBrhcMvtnHAT4";
    public static final String CALENDARS_FOLDER_CUID = "Admn54NW6iJOjdI67VDKeZk";
    public static final String ENCYCLOPEDIA_FOLDER_CUID = "AQO6STrJC1BErbrCE3K5wYk";
    public static final String DATA_SERVICES_FOLDER_CUID ="ATC8G6V5j2hPo6JT4QqwNWU";
    public static final String DATA_QUALITY_FOLDER_CUID ="AaWRoQWV34tAthbE9SMz07g";
    public static final String INBOXES_CUID = "AVmJiqdOvoRBoU1vQCZydFE";
    public static final String PERSONAL_CATEGORIES_CUID = "ATI2BcB9RGBFuBi5s1TwL7k";
    public static final String PERSONAL_FOLDERS_CUID = "AWigQI18AAZJoXfRHLzWJ2c";
    public static final String DATAREVIEW_FOLDER_CUID = "AUJHzE94LcFHjtruM7uD8Gk";
    public static final String PROMOTION_OVERRIDE_ROOT_FOLDER_CUID = "AU7qOvO3hkFHlKopr.4pMcE";
    public static final String DSL_SETS_FOLDER_CUID = "AZ02y5dAVMdOh1kfhKurdzs";
    public static final String LUMIRA_DATASETS_FOLDER_CUID = "AZjCBd0DJkROorcQj33sHfA";
    public static final String LUMX_BOOKMARK_FOLDER_CUID = "AQNgkVmc4i1NoErqalbIVVw";
    public static final String LUMX_BOOKMARK_DATA_TYPE = "BOOKMARK_DATA_TYPE";
    /**
     * Because LUMX_FILTER_BOOKMARKS reads this array, the array must stay declared above it.
     * Otherwise it would still be null when the filter is built, and array2String would throw
     * NullPointerException.
     */
    public static final String[] LUMX_BOOKMARK_DATA_TYPES_2_0 = new String[] { "D", "P", "R"};
    /**
     * Built once when the class initializes, from the array's contents at that moment. With
     * {"D","P","R"} it reads "(SI_KIND != 'AAD.AnalysisApplication_Bookmark' OR BOOKMARK_DATA_TYPE
     * IN ('D', 'P', 'R'))", so objects of any other kind pass, and bookmarks pass only with one of
     * those three types.
     */
    public static final String LUMX_FILTER_BOOKMARKS = "(SI_KIND != 'AAD.AnalysisApplication_Bookmark' OR " + LCMConstants.LUMX_BOOKMARK_DATA_TYPE + " IN (" + array2String(LCMConstants.LUMX_BOOKMARK_DATA_TYPES_2_0) + "))";
    public static final String SYSTEM_RESOURCES_FOLDER_CUID = "AXixtdKpAlJOhiL1A.BviEA";
    public static final String LCM_BIAR_FILE_DOWNLOAD = "LCM_BIAR_download";
    public static final String SCAN_START = "Scan Start";
    public static final String SCAN_STOP = "Scan Stop";
    public static final String INFORMATION_STEWARD_FOLDER_TITLE = "Information Steward";
    public static final String INFORMATION_STEWARD_FOLDER_CUID = "AWV0f4madGVPhby4xxsHxp4";
    public static final String OMIT_LCMOBJECTS_MIGRATION_SYSTEM_PROPERTY = "umt.systemVar.omitLCMObjects";    
    
    //Use this String instead of real password
    public static final String DUMMY_PASSWORD = "********";
    
    /**
     * A key name; the string itself holds no session data.
     */
    public static final String SRC_CMS_SERIALIZED_SESSION = "srcCMSSerSession";
    
    /**
     * Key names in upper case, written separately from the DUMMY_PASSWORD mask value above.
     */
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_USERNAME = "USERNAME";
    
    public static final String WIN_AD_AUTHENTICATION_TYPE = "secWinAD";
    public static final String LDAP_AUTHENTICATION_TYPE = "secLDAP";
    
    public static final String WEBI_CUSTOM_STRING = "SI_WEBI_CUSTOMIZATION";
	
    /**
     * A dotted property name with two accepted values defined below it, LEGACY and KEEP_TS. These
     * are upper-case strings, so String.equals matches them only in upper case.
     */
    public static final String LCM_COMMIT_MODE = "com.torvevia.lcm.commit";
    public static final String LCM_COMMIT_MODE_LEGACY = "LEGACY";
    public static final String LCM_COMMIT_MODE_KEEP_TS = "KEEP_TS";
    
    /**
     * Joins the elements into one comma-separated list, with each element inside single quotes and
     * inserted exactly as given. It is package-private and is used by the bookmark filter above.
     */
    static String array2String(String[] array) {
        // Starting from an empty string means a zero-length array returns "", and a null array
        // throws NullPointerException when array.length is read.
        String s = "";
        for (int i = 0; i < array.length; i++) {
            // The separator is left out only for the first element. For {"D","P"}, the first pass
            // gives "'D'" and the second gives "'D', 'P'", with no trailing comma.
            s += ((i == 0) ? "" : ", ") + "'" + array[i] + "'";
        }
        return s;
    }
}
