/*
 * Gathers the constants an LCM job works with: CMS property keys for job settings, status texts,
 * numeric status codes for each resource, column positions in resource rows, stream file tags and
 * list file names. The interface holds no state and runs no code beyond building its Integer and
 * array constants once, when it is first initialized. Resolution, dependency and commit codes
 * share one numbering from 0 to 28. Overall job status reuses 0 to 3 on a separate scale, so a
 * number's meaning depends on which field holds it.
 */
package com.torvevia.lcm.job;

import com.torvevia.lcm.dependencies.LCMPropertyIDs;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers below
 * change nothing, and a class implementing this interface can use every name unqualified.
 */
public interface JobConstants
{
	// Cms Constants

	public static final String FOLDER_PROG_ID = "CrystalEnterprise.Folder";

	/**
	 * Separator between a base name and an extension; for example SCAN_FILE_NAME, this separator
	 * and SCAN_FILE_NAME_EXT join to ScanSummary.txt.
	 */
	public static final String JOB_EXT_SEP = ".";

	/**
	 * Holds the same string as LCM_JOB_IS_MIGRATED, so both names address one property, and
	 * changing one value without the other would split them.
	 */
	public static final String LCM_JOB_MIGRATION = "SI_MIGRATION";

	public static final String LCM_JOB_PROG_ID = "CrystalEnterprise.LCMJob";

	// Job Status String Constants
	public static final String JOB_STATUS_CREATED = "Created";

	/**
	 * Job state texts such as Partial Success; string comparison against them is case and space
	 * sensitive, so stored text must match exactly.
	 */
	public static final String JOB_STATUS_RUNNING = "Running";

	public static final String JOB_STATUS_SUCCESS = "Success";

	public static final String JOB_STATUS_PARTIAL_SUCCESS = "Partial Success";

	public static final String JOB_STATUS_FAILURE = "Failure";

	public static final String JOB_STATUS_WARNING = "Warning";

	// Job Resolution Status Integer Constants
	public static final Integer RESOURCE_MAPPED = new Integer(0);

	/**
	 * Each code is built with new Integer, so it is an object distinct from any other boxed value
	 * of the same number; compare codes with equals or intValue, since == against
	 * Integer.valueOf(1) gives false even for RESOURCE_OVERWRITTEN.
	 */
	public static final Integer RESOURCE_OVERWRITTEN = new Integer(1);

	public static final Integer RESOURCE_COPIED = new Integer(2);

	/**
	 * RESOLUTION_STATUS_UNKNOWN, OVERALL_JOB_STATUS_UNKNOWN and PROMOTION_STATUS_UNKNOWN all carry
	 * 3 but are separate objects, so only an equals or intValue comparison treats them as the same
	 * number.
	 */
	public static final Integer RESOLUTION_STATUS_UNKNOWN = new Integer(3);

	public static final Integer REQUIRED_DEPENDEE_NOT_SELECTED = new Integer(4);

	/**
	 * Message texts sit beside the code they describe, as here with REQUIRED_DEPENDEE_NOT_SELECTED
	 * (4); some codes have no text, for example DEPENDENCY_STATUS_UNKNOWN (6) and RESOURCE_AIRGAP
	 * (13).
	 */
	public static final String REQUIRED_DEPENDEE_NOT_SELECTED_MSG = "Not all dependencies were selected";

	public static final Integer DEPENDENCY_STATUS_OK = new Integer(5);

	public static final String DEPENDENCY_STATUS_OK_MSG = "Dependencies included";

	/**
	 * Text for DEPENDENCY_STATUS_MISSING, whose code 15 is declared further down, after the airgap
	 * codes.
	 */
	public static final String DEPENDENCY_STATUS_MISSING_MSG = "Dependencies were not computed";

	public static final Integer DEPENDENCY_STATUS_UNKNOWN = new Integer(6);

	public static final String PROMOTION_ERROR_OK_MSG = "No errors detected";

	/**
	 * This and the TEST_ text below are plain display strings; no numeric code is tied to them.
	 */
	public static final String TEST_OVERRIDE_ACTIVE = "Override information is Active; Values will get updated";

	public static final String PROMOTION_ERROR_MISSING_MSG = "Application not available";

	public static final String TEST_PROMOTION_ERROR_OK_MSG = "Promotion tested & no errors detected";

	public static final String MISSING_RESOURCE_ERROR_MSG = "Object does not exist in the source CMS";

	public static final String RIGHTS_ERROR_MSG = "You have insufficient rights on the object.";

	/**
	 * Commit outcome codes run 7 to 12 here and continue at 16, 17, 27 and 28, with 13 to 15 used
	 * for resource and dependency states, so a range test such as 7 to 12 would miss the later
	 * commit codes.
	 */
	public static final Integer COMMIT_FAILURE = new Integer(7);

	public static final String COMMIT_FAILURE_MSG = "Commit attempted and failed";

	public static final Integer COMMIT_SUCCESS = new Integer(8);

	public static final String COMMIT_SUCCESS_MSG = "Commit is successful";

	public static final Integer COMMIT_PARTIAL_SUCCESS = new Integer(9);

	public static final String COMMIT_PARTIAL_SUCCESS_MSG = "Commit is partially successful";

	public static final Integer COMMIT_STATUS_UNKNOWN = new Integer(10);

	public static final Integer COMMIT_TESTED = new Integer(11);

	public static final String COMMIT_TESTED_MSG = "Commit just tested";

	public static final Integer COMMIT_NOT_REQUIRED = new Integer(12);

	/**
	 * Text for COMMIT_NOT_REQUIRED (12), the commit outcome tied to a resource whose resolution is
	 * RESOURCE_MAPPED (0).
	 */
	public static final String COMMIT_NOT_REQUIRED_MSG = "Commit is not required because the resource is mapped";

	public static final Integer RESOURCE_AIRGAP = new Integer(13);

	public static final Integer DEPENDENCY_STATUS_AIRGAP = new Integer(14);

	public static final Integer DEPENDENCY_STATUS_MISSING = new Integer(15);

	/**
	 * COMMIT_STATUS_AIRGAP (16) pairs with COMMIT_AIRGAP_MSG, and COMMIT_STATUS_MISSING (17) with
	 * COMMIT_MISSING_RESOURCE_MSG.
	 */
	public static final Integer COMMIT_STATUS_AIRGAP = new Integer(16);

	public static final String COMMIT_AIRGAP_MSG = "Commit not attempted because the destination is unknown";

	public static final String COMMIT_MISSING_RESOURCE_MSG = "Commit failed because the resource is missing";

	public static final Integer COMMIT_STATUS_MISSING = new Integer(17);

	public static final Integer RESOURCE_DROPPED = new Integer(18);

	public static final Integer RESOURCE_MISSING = new Integer(19);

	public static final Integer RESOURCE_NOT_SELECTED = new Integer(20);

	public static final Integer RESOURCE_MISSING_AT_DEST = new Integer(21);

	public static final Integer DEPENDENCY_STATUS_NOT_APPLICABLE = new Integer(22);

	/**
	 * Holds a dotted lookup key, not display text, unlike the other _MSG values.
	 */
	public static final String RENAME_PATTERN_MSG = "job.commit.options.renamePattern";

	/**
	 * Two yes/no pairs continue the shared numbering: parent ID changed or not (23, 24), and user
	 * group added or not (25, 26).
	 */
	public static final Integer PARENT_ID_CHANGED = new Integer(23);

	public static final Integer PARENT_ID_NOT_CHANGED = new Integer(24);

	public static final Integer USERGROUP_ADDED = new Integer(25);

	public static final Integer USERGROUP_NOT_ADDED = new Integer(26);

	public static final Integer COMMIT_BATCH_FAILURE = new Integer(27); // 27

	public static final Integer COMMIT_SECURITY_ONLY_SUCCESS = new Integer(28);

	/**
	 * Overall job outcome restarts at 0, so these values overlap the resolution codes; for example
	 * 1 reads as failure here but as RESOURCE_OVERWRITTEN there.
	 */
	public static final Integer OVERALL_JOB_STATUS_SUCCESS = new Integer(0);

	public static final Integer OVERALL_JOB_STATUS_FAILURE = new Integer(1);

	public static final Integer OVERALL_JOB_STATUS_PARTIAL_SUCCESS = new Integer(2);

	public static final Integer OVERALL_JOB_STATUS_UNKNOWN = new Integer(3);

	public static final Integer PROMOTION_STATUS_UNKNOWN = new Integer(3);

	// Job Resource Status
	public static final String JOB_RESOURCE_MISSING = "Missing";

	// Job Indices
	public static final int TITLE_INDEX = 0;

	/**
	 * Positions 0 to 14 address the columns of one resource row, from title through mapped CUID;
	 * for example row[COMMIT_STATUS_INDEX] is element 11, and a row needs at least 15 entries for
	 * MAPPED_CUID_INDEX to be in range.
	 */
	public static final int KIND_INDEX = 1;

	public static final int INSTANCE_INDEX = 2;

	public static final int ID_INDEX = 3;

	public static final int PATH_INDEX = 4;

	public static final int FRS_PATH_INDEX = 5;

	public static final int CREATED_DATE_INDEX = 6;

	public static final int LAST_MODIFIED_DATE_INDEX = 7;

	public static final int SIZE_INDEX = 8;

	public static final int RESOLUTION_STATUS_INDEX = 9;

	public static final int DEPENDENCY_STATUS_INDEX = 10;

	public static final int COMMIT_STATUS_INDEX = 11;

	public static final int PROMOTION_ERROR_INDEX = 12;

	public static final int MAPPED_TITLE_INDEX = 13;

	public static final int MAPPED_CUID_INDEX = 14;

	public static final String MAPPED_NA = "NA";

	/**
	 * History rows use their own positions 0 to 2, so index 0 means CUID here but title under
	 * TITLE_INDEX in a resource row.
	 */
	public static final int CUID_HISTORY_INDEX = 0;

	public static final int TITLE_HISTORY_INDEX = 1;

	public static final int ID_HISTORY_INDEX = 2;

	// Separators
	public static final String NEW_LINE = "\n";

	public static final String UNDERSCORE = "_";

	// Favorite Folder Display Constants
	public static final String FOLDER = "Folder";

	// Stream File Indicators
	public static final String JOB_PRIMARY_RESOURCE = "primary";

	/**
	 * Compound tags such as selected_external and client_action_role contain UNDERSCORE, so
	 * splitting a tag on it would break these tags apart.
	 */
	public static final String JOB_SELECTED_RESOURCE = "selected";

	public static final String JOB_SELECTED_EXTERNAL_RESOURCE = "selected_external";

	public static final String JOB_APPLICATION_RESOURCE = "application";

	public static final String JOB_CLIENT_ACTION_RESOURCE = "client_action";

	public static final String JOB_ROLE_RESOURCE = "role";

	public static final String JOB_CLIENT_ACTION_ROLE_RESOURCE = "client_action_role";

	public static final String JOB_SUMMARY_RESOURCE = "summary";

	public static final String JOB_ROLLBACKED_RESOURCE = "rollbacked";

	// Cuid Constants
	public static final String LCM_OWNER_CUID = "LCM_OWNER_CUID";

	/**
	 * Like LCM_OWNER_CUID, these are key strings whose value equals the constant's own name.
	 */
	public static final String LCM_SOURCE_ID = "LCM_SOURCE_ID";

	public static final String LCM_SUBMITTER_CUID = "LCM_SUBMITTER_CUID";

	public static final String LCM_SUBMITTER_NAME = "LCM_SUBMITTER_NAME";

	// Resource Properties Resetters
	public static final Integer[] resetProperties = new Integer[] { LCMPropertyIDs.SI_UPDATE_TS };

	// Security tab indices
	public static final int SECURITY_PRINCIPAL_ID = 0;

	/**
	 * Positions 0 to 3 of the security tab: principal, roles, rights and limits.
	 */
	public static final int SECURITY_ROLES_ID = 1;

	public static final int SECURITY_RIGHTS_ID = 2;

	public static final int SECURITY_LIMITS_ID = 3;

	/**
	 * Plain text value, not an SI_ property key like most of its neighbours.
	 */
	public static final String JOB_SOURCE_CMS_NAME_IMPORT_BIAR = "From file";

	/**
	 * LCM Plugin constants start from here
	 */
	// Job Ingestion constants
	public static final String JOB_STATUS_SENT_TO_CTS = "Exported to CTS+";

	public static final String LCM_JOB_CTS_REQUEST_ID = "SI_LCM_JOB_REQUEST_ID";

	public static final String SI_LCM_JOB_FROM_CLASSIC_BIAR = "SI_LCM_JOB_FROM_CLASSIC_BIAR";

	public static final String SI_BIAR_PASSWORD = "SI_BIAR_PASSWORD";

	// Override Job for CTS Plugin
	public static final String LCM_OVERRIDE_JOB = "LCM_OVERRIDE_JOB";

	/**
	 * Dotted list names kept apart from the SI_ property keys; each is a distinct string.
	 */
	public static final String LCM_JOB_PRIMARY_RESOURCE_LIST = "lcm.job.primary.resource.list";

	public static final String LCM_JOB_PRIMARY_RESOURCE_CONTENT_LIST = "lcm.job.primary.resource.content.list";

	public static final String LCM_JOB_RESULT_LIST = "lcm.job.result.list";

	public static final String LCM_JOB_PERSISTED_EXTERNAL_RESOURCE_LIST = "lcm.job.persisted.external.result.list";

	public static final String LCM_JOB_ROLLBACK_LIST = "lcm.job.rollback.list";

	public static final String LCM_JOB_PARTIAL_ROLLBACK_LIST = "lcm.job.partial.rollback.list";

	public static final String LCM_JOB_AIRGAP_LIST = "lcm.job.airgap.list";

	public static final String LCM_JOB_COMMON_MAPPING_LIST = "lcm.job.common.mapping.list";

	public static final String LCM_JOB_DEPENDENCIES_LIST = "lcm.job.dependencies.list";

	public static final String LCM_JOB_EXTERNAL_DEPENDENCIES_LIST = "lcm.job.external.dependencies.list";

	public static final String LCM_JOB_APPLICATIONS_LIST = "lcm.job.applications.list";

	public static final String LCM_JOB_OVERRIDE_DB_ZIP = "lcm.job.override.db.zip";

	/**
	 * This value is a prefix of LCM_JOB_OVERRIDE_DB_ZIP, so a startsWith test on it also matches
	 * the database zip name; an exact equals test tells them apart.
	 */
	public static final String LCM_JOB_OVERRIDE_IFOOBJECTS_BIAR = "lcm.job.override";

	// LCM Job Properties
	public static final String LCM_JOB_STATUS = "SI_JOB_STATUS";

	/**
	 * Keys under which the job's settings are stored as properties; the password keys name a
	 * property and hold no password themselves.
	 */
	public static final String LCM_JOB_INSTANCE_TITLE = "SI_JOB_INSTANCE_TITLE";

	public static final String LCM_JOB_SOURCE_CMS_NAME = "SI_SOURCE_CMS_NAME";

	public static final String LCM_JOB_SOURCE_CMS_USER = "SI_SOURCE_CMS_USER";

	public static final String LCM_JOB_SOURCE_CMS_USER_NAME = "SI_SOURCE_CMS_USER_NAME";

	public static final String LCM_JOB_SOURCE_CMS_PASSWORD = "SI_SOURCE_CMS_PASSWORD";

	public static final String LCM_JOB_SOURCE_AUTH_TYPE = "SI_SOURCE_AUTH_TYPE";

	public static final String LCM_JOB_SOURCE_FILE_LOC = "SI_SOURCE_FILE";

	public static final String LCM_JOB_DESTINATION_CMS_NAME = "SI_DESTINATION_CMS_NAME";

	public static final String LCM_JOB_DESTINATION_CMS_USER = "SI_DESTINATION_CMS_USER";

	public static final String LCM_JOB_DESTINATION_CMS_USER_NAME = "SI_DESTINATION_CMS_USER_NAME";

	public static final String LCM_JOB_DESTINATION_CMS_PASSWORD = "SI_DESTINATION_CMS_PASSWORD";

	public static final String LCM_JOB_DESTINATION_AUTH_TYPE = "SI_DESTINATION_AUTH_TYPE";

	public static final String LCM_JOB_RENAME_PATTERN = "SI_RENAME_PATTERN";

	public static final String LCM_JOB_ROLLBACK_ENABLED = "SI_ROLLBACK_ENABLED";

	public static final String LCM_JOB_INCLUDE_SECURITY = "SI_INCLUDE_SECURITY";

	public static final String LCM_JOB_INCLUDE_USER_SECURITY = "SI_INCLUDE_USER_SECURITY";

	public static final String LCM_JOB_INCLUDE_TOP_SECURITY = "SI_INCLUDE_TOP_LEVEL_SECURITY";

	public static final String LCM_JOB_INCLUDE_COMMENTS = "SI_INCLUDE_COMMENTS";

	public static final String LCM_JOB_INCLUDE_APP_RIGHTS = "SI_INCLUDE_APP_RIGHTS";

	public static final String LCM_JOB_INCLUDE_FEDERATION_PROPERTIES = "SI_INCLUDE_FEDERATION_PROPERTIES";

	public static final String LCM_JOB_INCLUDE_UNSELECTED_DEPENDENCIES = "SI_INCLUDE_UNSELECTED_DEPENDENCIES";

	public static final String LCM_JOB_CHG_MNGMNT_ID = "SI_CHG_MNGMNT_ID";

	public static final String LCM_JOB_PROP_BAG = "SI_JOB_PROPERTIES";

	/**
	 * Extension text without its dot; a list name joined with JOB_EXT_SEP and this value, such as
	 * lcm.job.result.list, becomes lcm.job.result.list.properties.
	 */
	public static final String LCM_JOB_LIST_FILE_EXTN = "properties";

	public static final String SI_METADATA_BVCONN_KIND = "SI_METADATA_BVCONN_KIND";

	// CTS Constants
	public static final String SCAN_FILE_NAME = "ScanSummary";

	public static final String SCAN_FILE_NAME_EXT = "txt";

	public static final String SI_JOB_IMPORT_FILE_NAME = "SI_JOB_IMPORT_FILE_NAME";
	
	public static final String SI_JOB_EXPORT_FILE_NAME = "SI_JOB_EXPORT_FILE_NAME";

	public static final String SI_PVL = "SI_PVL";

	public static final String LCM_JOB_IS_EMPTY = "SI_IS_EMPTY";

	/**
	 * Same string as LCM_JOB_MIGRATION near the top of the interface.
	 */
	public static final String LCM_JOB_IS_MIGRATED = "SI_MIGRATION";

	public static final String LCM_JOB_IS_TEMP = "SI_IS_TEMP_JOB";

	public static final String SI_SCHED_PWD = "SI_SCHED_PWD";

	public static final String SI_NOTIFICATION = "SI_NOTIFICATION";

	public static final String DESTINATION_PRO_SUCCESS = "SI_DESTINATION_PRO_SUCCESS";

	public static final String DESTINATION_PRO_FAILED = "SI_DESTINATION_PRO_FAILED";

	public static final String DESTINATION_PRO_PARTIALSUCCESS = "SI_DESTINATION_PRO_PARTIALSUCCESS";

	public static final String DESTINATION_EMAIL_TO = "SI_EMAIL_TO";

	public static final String DESTINATION_EMAIL_FROM = "SI_EMAIL_FROM";

	public static final String DESTINATION_EMAIL_CC = "SI_EMAIL_CC";

	public static final String DESTINATION_EMAIL_SUBJECT = "SI_EMAIL_SUBJECT";

	public static final String DESTINATION_EMAIL_MESSAGE = "SI_EMAIL_MESSAGE";

	public static final String UseJobServer_Default = "SI_USE_JOBSERVER_DEFAULT";

	// FTP SETTINGS
	public static final String SI_FTP_SETTINGS = "SI_FTP_SETTINGS";

	/**
	 * SI_FTP_SETTINGS names the group; host, port, user, password, directory and file name are its
	 * individual keys.
	 */
	public static final String SI_FTP_HOST = "SI_FTP_HOST";

	public static final String SI_FTP_PORT = "SI_FTP_PORT";

	public static final String SI_FTP_USER = "SI_FTP_USER";

	public static final String SI_FTP_PASSWORD = "SI_FTP_PASSWORD";

	public static final String SI_FTP_DIRECTORY = "SI_FTP_DIRECTORY";

	public static final String SI_FTP_FILENAME = "SI_FTP_FILENAME";

	// SFTP SETTINGS

	public static final String SI_SFTP_SETTINGS = "SI_SFTP_SETTINGS";

	/**
	 * The SFTP keys mirror the FTP ones and add SI_SFTP_FINGERPRINT.
	 */
	public static final String SI_SFTP_HOST = "SI_SFTP_HOST";

	public static final String SI_SFTP_PORT = "SI_SFTP_PORT";

	public static final String SI_SFTP_USER = "SI_SFTP_USER";

	public static final String SI_SFTP_PASSWORD = "SI_SFTP_PASSWORD";

	public static final String SI_SFTP_DIRECTORY = "SI_SFTP_DIRECTORY";

	public static final String SI_SFTP_FILENAME = "SI_SFTP_FILENAME";

	public static final String SI_SFTP_FINGERPRINT = "SI_SFTP_FINGERPRINT"; 
	
	/**
	 * The query selects the static properties of every OverrideEntry object below one ancestor
	 * CUID fixed in the literal, so its result does not depend on the job, and moving where
	 * overrides live means editing this string.
	 */
	public static final String ALL_OVERRIDES_QUERY = "select static from ci_appobjects where si_kind='OverrideEntry' AND si_ancestor_cuid='AU7qOvO3hkFHlKopr.4pMcE'";
		

}
