/*
 * Defines string keys for localized messages and holds no logic or state. Each constant's value is
 * a key into the com.torvevia.lcm.ApplicationResources properties bundle, and the line comments
 * group the keys by the area that reports them. LocMessages.label and the LCMException
 * constructors that take an error type resolve these keys. Both return the key text itself when
 * the bundle has no such entry, so a mistyped key shows up as raw text rather than as an error.
 * Values must match the properties entries exactly, because bundle keys are case-sensitive.
 */
package com.torvevia.lcm.utilities;

/**
 * This class contains the Key ID's, which can be used to retrieve a message from ApplicationResources_xx.properties files.
 */

public class LCMEMConstants
{
    //LCM Constants
	public static final String LCM_CMS_REQUIRED	= "LCMCMSRequired";
    /**
     * The source and destination variants have their own keys, so each side can get its own text.
     * LCM_CMS_REQUIRED above and CMS_REQUIRED below are two more separate entries.
     */
    public static final String LCM_SRC_CMS_REQUIRED	= "SrcCMSRequired";
    public static final String LCM_DEST_CMS_REQUIRED = "DestCMSRequired";
    public static final String CMS_REQUIRED = "CMSRequired";
	/**
	 * The license keys keep the LCM prefix in their values, as in LCMNoValidLicenseFound, and the
	 * properties file must use the prefixed form.
	 */
	public static final String LCM_NO_VALID_LICENSE_FOUND = "LCMNoValidLicenseFound";
	public static final String LCM_CANT_GET_LICENSE_INFO = "LCMCantGetLicenseInfo";
	public static final String LCM_FOUND_EXPIRED_LICENSE = "LCMFoundExpiredLicense";
	public static final String LCM_FOUND_INVALID_LICENSE = "LCMFoundInvalidLicense";
	
    
    //LCMJobMgr Constants
	public static final String JOB_REQUIRED = "JobRequired";
	/**
	 * InvalidParentId and the job keys that follow are single camel-case words, matched against
	 * the bundle as whole strings.
	 */
	public static final String INVALID_PARENT_ID = "InvalidParentId";
	public static final String JOB_CREATE_FAILED = "JobCreateFailed";
	public static final String JOB_SAVE_FAILED = "JobSaveFailed";
	public static final String JOB_REVERT_FAILED = "JobRevertFailed";
	public static final String RESOURCE_DELETE_FAILED = "ResourceDeleteFailed";
	public static final String BIRESOURCE_MISSING = "BIResourceMissing";	
	public static final String EXPORT_LOCATION_MISSING = "ExportLocationMissing";
	public static final String EXPORT_FAILED = "ExportFailed";
	/**
	 * The value reverses the words of the name, InvalidImportLocation for IMPORT_LOCATION_INVALID,
	 * so search the properties file by value, not by constant name.
	 */
	public static final String IMPORT_LOCATION_INVALID = "InvalidImportLocation";
	public static final String EXPORT_LOCATION_INVALID = "InvalidExportLocation";
	public static final String IMPORT_FAILED = "ImportFailed";
    public static final String INVALID_JOB_ID = "InvalidJobId";
	public static final String INVALID_JOB = "InvalidJob";
	public static final String JOB_BY_NAME_FAILED = "JobByNameFailed";
	
	/**
	 * JobScheduleFailed is a different key from ScheduleJobFailed, the value of
	 * SCHEDULE_JOB_FAILED in the job instance group, so the two can carry different texts.
	 */
	public static final String JOB_SCHEDULE_FAILED = "JobScheduleFailed";
	public static final String OPEN_JOB_FOR_SCHEDULE_FAILED = "OpenJobForScheduleFailed";
	public static final String OPEN_JOB_FOR_STATUS_FAILED = "OpenJobForStatusFailed";
    public static final String UNABLE_TO_RETRIEVE_JOB = "UnableToRetrieveJob";
	
	//LCMAuthenticator Constants
	public static final String USER_NAME_REQUIRED = "UserNameRequired";
	public static final String PASSWORD_REQUIRED = "PasswordRequired";
	/**
	 * The value is the shortened AuthRequired, not AuthenticationRequired, and the bundle entry
	 * must use the shortened form.
	 */
	public static final String AUTHENTICATION_REQUIRED = "AuthRequired";
	public static final String AUTHENTICATION_FAILED = "AuthenticationFailed";
	public static final String LOGIN_FAILED = "LoginFailed";
	public static final String GET_CMS_ERROR = "GetCMSError";
	/**
	 * LogOffFailed and LogOffFailed_CMS, below, differ only by the suffix, which keeps the general
	 * and the CMS log-off messages apart.
	 */
	public static final String LOGOFF_FAILED = "LogOffFailed";
	public static final String SAME_SOURCE_AND_DESTINATION = "SameSourceAndDestination";
	public static final String LOGIN_CMS_FAILED = "LoginCMSFailed";
	public static final String LOGOFF_CMS_FAILED = "LogOffFailed_CMS";
	
	//LCMJobInstance Constants
	public static final String JOB_FROM_FILE_FAILED = "JobFromFileFailed";
	public static final String JOB_FROM_CUID_FAILED = "JobFromCuIdFailed";
	public static final String JOB_FROM_QUERY_FAILED = "JobFromQueryFailed";
	public static final String ROLLBACK_JOB_FAILED = "RollbackJobFailed";
	public static final String SCHEDULE_JOB_FAILED = "ScheduleJobFailed";
	public static final String PARSE_DATEFORMAT_FAILED = "ParseDateFormatFailed";
	public static final String INITIALIZE_FILE_FAILED = "InitializeFileFailed";
	public static final String SET_LIST_TO_FILE = "SetListToFile";
	public static final String FILE_NOT_FOUND = "FileNotFound";
	public static final String JOB_CONSTRUCTION_FAILED = "JobConstructionFailed";
	/**
	 * CREATE_INFO_FAILED and JOB_CLONE_FAILED store reordered phrases, FailedToCreateInfoObject
	 * and FailedToCloneJob. The bundle entry uses the value, not the constant name.
	 */
	public static final String CREATE_INFO_FAILED = "FailedToCreateInfoObject";
	public static final String JOB_CLONE_FAILED = "FailedToCloneJob";
	public static final String NO_EXISTING_JOB = "NoExistingJob";
	public static final String EXISTING_JOB_CREATION_FAILED = "ExistingJobCreationFailed";
	public static final String SET_PROPERTY_FAILED = "SetPropertyFailed";
	public static final String GET_PROPERTY_FAILED = "GetPropertyFailed";
	public static final String RETRIEVE_INFOOBJECT_FAILED = "RetrieveInfoObjectFailed";
	public static final String CREATE_INFO_BYID_FAILED = "CreateInfoByIdFailed";
	public static final String QUERY_FAILED = "QueryFailed";
	public static final String FAILED_TO_RETRIEVE_RESOURCES = "FailedToRetrieveResources";
	
	public static final String RETRIEVE_JOB_STATUS_FAILED = "RetrieveJobStatusFailed";
	/**
	 * The value UniqueResourcesRetrievalFailed does not follow the constant name, so it has to be
	 * looked up by this exact text.
	 */
	public static final String FAILED_TO_RETRIEVE_UNIQUE_RESOURCES = "UniqueResourcesRetrievalFailed";
	public static final String JOB_FAILED_TO_RUN = "JobFailedToRun";
	public static final String PROMOTE_FAILED = "PromotionFailed";
	public static final String PROMOTE_THROUGH_CTS_FAILED = "PromotionThroughCTSFailed";
	public static final String JOB_HISTORY_FAILED = "JobHistoryFailed";
	public static final String FAILED_TO_GET_RELATED_DEPENDENCIES = "GetRelatedDependenciesFailed";
	public static final String FAILED_TO_SET_RELATED_DEPENDENCIES = "FailedToSetRelatedDependencies";
	
	/**
	 * When an LCMException constructor receives an argument array, it passes the looked-up text
	 * through MessageFormat, so an apostrophe in an entry used that way must be doubled in the
	 * properties file. Lookups without arguments return the text unchanged.
	 */
	public static final String GENERAL_EXCEPTION = "GeneralException";
	public static final String SETTING_ENABLED_EVENTS_FAILED = "SettingEnabledEventsFailed";
	public static final String GETTING_AUDIT_HANDLER_FAILED = "GettingAuditHandlerFailed";
	public static final String COMMIT_AUDIT_EVENT_FAILED = "CommitAuditEventFailed";
	public static final String ADD_AUDIT_EVENT_FAILED = "AddAuditEventFailed";
	public static final String ADD_AUDIT_EVENT_DETAIL_FAILED = "AddAuditEventDetailFailed";
	public static final String GETTING_SUPPORTED_AUDIT_EVENTS_FAILED = "GettingSupportedAuditEventsFailed";
	public static final String GETTING_ENABLED_AUDIT_EVENTS_FAILED = "GettingEnabledAuditEventsFailed";
	public static final String VALIDATING_EVENT_TYPE_FAILED = "ValidatingEventTypeFailed";
	
	//Local Job Manager Keys
	public static final String GETTING_EVENT_OBJECTS_FAILED = "GettingEventObjectsFailed";
	public static final String CLEARING_ENABLED_AUDIT_EVENT_FAILED = "ClearingEnabledAuditEventFailed";

	//Calculate Dependencies Key
	public static final String CALCULATE_EXTERNAL_DEPENDENCIES_FAILED = "CalculateExternalDependenciesFailed";
	
	//Global Job Configuration Key
	public static final String GLOBAL_CONFIG_FAILED =  "GlobalConfigFailed";
	
	//System Management Keys (Manage Systems)

	public static final String HOST_NOT_KNOWN  = "HostNotKnown";
	public static final String HOST_NOT_REACHABLE = "HostNotReachable";
	public static final String ADD_SYSTEM_FAILED = "CannotAddSystem";
	public static final String DELETE_SYSTEM_FAILED = "CannotDeleteSystem";
	public static final String UPDATE_SYSTEM_FAILED = "CannotUpdateSystem";
	public static final String ENABLE_ROLLBACK_FAILED = "CannotEnableRollback";
	public static final String DISABLE_ROLLBACK_FAILED = "CannotDisableRollback";
    public static final String DELETE_JOB_SETTINGS_FAILED = "DeleteJobSettingsFailed";
    /**
     * The value setShowCompletedInstance starts in lower case and does not follow the constant
     * name, so the bundle entry must use exactly this text.
     */
    public static final String SHOW_COMPLETED_INSTANCES_SETTINGS_FAILED = "setShowCompletedInstance";
    public static final String GENERATE_LOGON_TOKEN_FAILED = "GenerateLogonTokenFailed";
	
    public static final String SOURCE_CMS_REMOVED_BY_ADMINISTRATOR = "SourceSystemRemovedByAdministrator";
    public static final String DESTINATION_CMS_REMOVED_BY_ADMINISTRATOR = "DestinationSystemRemovedByAdministrator";
    public static final String JOB_WITHOUT_RESOURCES = "JobWithoutResources";
    public static final String GET_VMS_FAILED = "GetVMSFailed";
    public static final String ADD_RESOURCE_TO_VMS_FAILED = "AddResourceToVMSFailed";
    public static final String CHECKIN_RESOURCE_TO_VMS_FAILED = "CheckInResourceToVMSFailed";
    public static final String CHECKOUT_FAILED = "CheckoutFailed";
    public static final String GET_REVISION_HISTORY_FAILED = "GetRevisionHistoryfailed";
    public static final String GET_REVISION_FAILED = "GetRevisionFailed";
    /**
     * GetRevisionFailedObjectInRecycleBin is a separate key from GetRevisionFailed above, so the
     * recycle-bin case can carry its own text.
     */
    public static final String GET_REVISION_FAILED_OBJECTINRECYCLEBIN="GetRevisionFailedObjectInRecycleBin";
    public static final String GET_LATEST_REVISION_FAILED = "GetLatestRevisionFailed";
    public static final String SET_SOURCECMS_FAILED = "SetSourceCMSFailed";
    public static final String GET_WORKSPACE_REVISION_FAILED = "GetWorkspaceRevisionFailed";
    public static final String GET_REPOSITORY_VERSION_FAILED = "GetRepositoryVersionFailed";
    public static final String LOCK_FAILED = "LockFailed";
    public static final String IS_LOCK_FAILED = "IsLockFailed";
    public static final String SET_VMS_FAILED = "SetVMSFailed";
    

    //LOC Message Keys
    public static final String DESTINATION_CMS_CONDITION = "Destinationcondition";
    public static final String NO_JOB_SELECTED = "nojobselected";
    public static final String NO_FILE_SELECTED = "nofileselected";
    public static final String NO_INSTANCE_SELECTED = "noinstanceselected";
    public static final String NO_OBJECTS_SELECTED = "noobjectsselected";
    public static final String INVALID_DAYS = "invaliddays";
    public static final String SELECT_DAY = "selectday";
    public static final String INVALID_RETRIES = "invlaidretries";
    public static final String INVALID_RETRY_INTERVAL = "invlaidretryinterval";
    public static final String NO_OPTION_SELECTED = "nooptionselected";
    public static final String ENTER_FILENAME = "enterfilename";
    public static final String ENTER_FINGERPRINT = "enterfingerprint";
    public static final String EMPTY_JOB_TITLE = "emptyjobtitle";
    public static final String EMPTY_PARENT_FOLDER = "emptyparentfolder";
    public static final String EMPTY_SOURCE_CMS = "emptysourcecms";
    public static final String NOT_LOGGED = "notlogged";
    public static final String PORT_NUMBER = "portnumber";
    /**
     * From here on some keys are dotted paths. The dots are plain characters of the key and
     * ResourceBundle does no hierarchical lookup on them, so error.message.badcms matches only
     * that whole string.
     */
    public static final String SERVICE_URL_ERROR = "error.message.serviceurl";
    public static final String BAD_CMSNAME = "error.message.badcms";
    public static final String CONDITION = "condition";
    public static final String INVALID_INPUT = "invalidinput";
    

    /**
     * InSufficientRights has an upper-case S in the middle, and the bundle entry must match it
     * letter for letter.
     */
    public static final String INSUFFICIENT_RIGHTS = "InSufficientRights";
    public static final String UNSUPPORTED_LCMBIAR = "UnsupportedLCMBIAR";

    /**
     * The error.adminhelper prefix is part of every key below it. Entries are found by the full
     * string, so changing the prefix means changing every matching properties entry.
     */
    public static final String NOT_VALID_PORTNUMBER	= "error.adminhelper.notvalid.portnumber";
	public static final String HOSTNAME = "error.adminhelper.hostname";
	public static final String HOSTSID = "error.adminhelper.hostSID";
	public static final String SYSTEM_NUMBER = "error.adminhelper.systemnumber";
	public static final String CLIENT = "error.adminhelper.client";
	public static final String USER = "error.adminhelper.user";
	public static final String PASSWORD = "error.adminhelper.password";
	public static final String PORT_NUMBER_CANNOT_EMPTY = "error.adminhelper.portnumber.cannotempty";
	public static final String DISPLAY_NAME = "error.adminhelper.display.name";
	public static final String NO_NETWORK = "error.adminhelper.no.network";
	public static final String COULD_NOT_ADD = "error.adminhelper.couldnot.add";
	public static final String ALREADY_ADDED = "error.adminhelper.already.added";
	public static final String DUPLICATE_NAME = "error.adminhelper.duplicate.name";
	public static final String DISPLAY_NAME_CANNOTBE_EMPTY = "error.adminhelper.displayname.cannotempty";
	public static final String CLICK_THEN_REMOVE = "error.adminhelper.clickthen.remove";
	/**
	 * Any placeholders in this text are filled only when a caller passes arguments, either through
	 * LocMessages.label with values or through an LCMException constructor that takes an array.
	 * Otherwise the placeholders appear verbatim.
	 */
	public static final String NUMBER_BETWEEN_RANGES = "error.generalactionhelper.number.between.ranges";	
	public static final String HTTP_SERVER_ERROR = "error.http.server.error";
	
	/**
	 * The error.jobactionhelper keys follow the same dotted scheme.
	 * NO_RIGHTS_TO_DELETE_JOB_INSTANCES and MIGRATE_DERBY_DB_FAILED below go back to single
	 * camel-case words.
	 */
	public static final String THE_JOB = "error.jobactionhelper.the.job";
	public static final String ADD_OBJECT_TO_PROMOTE = "error.jobactionhelper.addobject.to.promote";
	public static final String ADD_OBJECT_TO_EXPORT = "error.jobactionhelper.addobject.to.export";
    public static final String NO_RIGHTS_TO_DELETE_JOB_INSTANCES = "NoRightsToDeleteJobInstances";
    public static final String MIGRATE_DERBY_DB_FAILED = "MigrateDerbyDatabaseFailed";	
	
	/**
	 * These keys are plain camel-case values with no Failed suffix, unlike most keys in this
	 * class.
	 */
	public static final String EXPORT_ERROR = "ExportError";
	public static final String CERTIFICATE_ERROR = "CertificateError";
	public static final String IGNORED_DOCUMENTS = "IgnoredDocuments";
	
	/**
	 * The FTP keys share the error.ftp.server prefix, and each names one step: connection, login,
	 * change of directory, upload or download.
	 */
	public static final String FTP_SERVER_REFUSED_CONNECTION = "error.ftp.server.refused.connection";
	public static final String FTP_SERVER_REFUSED_LOGIN = "error.ftp.server.refused.login";
	public static final String FTP_SERVER_REFUSED_CWD = "error.ftp.server.refused.cwd";
	public static final String FTP_SERVER_UPLOAD_ERROR = "error.ftp.server.upload.error";
	public static final String FTP_SERVER_DOWNLOAD_ERROR = "error.ftp.server.download.error";
}
