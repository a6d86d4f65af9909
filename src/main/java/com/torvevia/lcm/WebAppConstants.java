/*
 * Holds the string values that the rest of the program shares by name, plus two arrays of kind
 * names. Every field is static and there are no methods, so nothing here needs calling in any
 * order. The values fall into a few shapes: path-style keys that begin with a slash, plain
 * camel-case names such as those from LOGON_SUCCESS onward, field and attribute keys, kind and
 * table names, schedule words, and date-pattern fragments. Many different constants share one
 * text, so comparing by value cannot tell which constant produced a string. All fields are final
 * except the last four, which can be reassigned at run time.
 */
package com.torvevia.lcm;

import java.io.File;

/**
 * SuppressWarnings has source retention. It only silences compiler warnings about unused members
 * of the class declared below and has no effect at run time.
 */
@SuppressWarnings("unused")

/**
 * This class declares the LCM related web app level constants.
 * 
 * 
 */
public class WebAppConstants
{
	/**
	 * Each static final String here has a literal initializer, with or without parentheses, so it
	 * is a compile-time constant. The compiler copies its text into every class that reads it, so
	 * a changed value reaches those classes only after they are recompiled too. This root label
	 * contains a space, and exact comparisons must keep it.
	 */
	public static final String LCM_ALL_JOBS_ROOT = "All Jobs";
	public static final String LCM_TITLE = "BusinessObjects LifeCycle Manager";
	/**
	 * From here most values begin with a slash. String comparison is exact and case-sensitive, so
	 * '/urepage' and 'urepage' are different keys. Several later constants differ from another one
	 * only by that leading slash.
	 */
	public static final String LCM_URE_ACTION = ("/urepage");
	public static final String LCM_LOGON_ACTION = ("/lcmAppLogon");
	public static final String LCM_LOGON_DEV_ACTION = ("/lcmAppLogonDev");
	public static final String LCM_LOGOFF_ACTION = ("/lcmAppLogoff");
	/**
	 * The three logoff values are all different texts. DES_CMS_LOGOFF is '/desCMSlogoff' and
	 * DEST_CMS_LOGOFF is '/destinationCMSlogoff', so the two destination-named constants never
	 * compare equal.
	 */
	public static final String SRC_CMS_LOGOFF = ("/srcCMSlogoff");
	public static final String DES_CMS_LOGOFF = ("/desCMSlogoff");
	public static final String DEST_CMS_LOGOFF = ("/destinationCMSlogoff");
	public static final String CREATE_JOB_ACTION = ("/createJob");
	public static final String DELETE_TEMP_JOB_ACTION = ("/deleteTempJob");
	public static final String CHECK_JOBNAME_EXIST = ("/checkIfJobNameExist");
	public static final String CANCEL_JOB_ACTION = ("/cancelJob");
	public static final String NEW_JOB_FORM = ("/newJobForm");
	public static final String GET_EXISTING_JOB = ("/getExistingJob");
	public static final String CMS_LOGIN_ACTION = ("/cmsLogin");
	public static final String CMS_LOGIN_NEW_ACTION = ("/cmsLoginNew");
	public static final String OPEN_JOB_ACTION = ("/openExistingJob");
	/**
	 * Each Ajax variant is its base path with 'Ajax' appended, as in '/openExistingJob' and
	 * '/openExistingJobAjax'. The two are separate literals, so renaming the base leaves the
	 * variant unchanged.
	 */
	public static final String OPEN_JOB_ACTION_AJAX = ("/openExistingJobAjax");
	public static final String OPEN_JOB_FROM_FILE_ACTION = ("/openJobFromFile");
	public static final String ADD_OBJECTS_ACTION = ("/addResourceToJob");
	public static final String ADD_OBJECTS_ACTION_AJAX = ("/addResourceToJobAjax");
	public static final String DELETE_OBJECTS_ACTION = ("/deleteResourceFromJob");
	/**
	 * OPEN_NEW_JOB is '/openNewJob', while OPEN_NEW_JOB_PAGE further down is 'openNewJob' with no
	 * slash. They are distinct strings and cannot stand in for each other.
	 */
	public static final String OPEN_NEW_JOB = ("/openNewJob");
	public static final String SHOW_DEPENDENCY_ACTION = ("/showDependency");
	public static final String REFRESH_DEPENDENCY_ACTION = ("/refreshDependency");
	public static final String SET_JOB_DEPENDENCY_ACTION = ("/setDependency");
	public static final String SHOW_PROPERTIES_PAGE_ACTION = ("/showPropertiesPage");
	public static final String SAVE_PROPERTIES_ACTION = ("/saveProperties");
	/**
	 * DELETE ('/delete') and the plain DELETED ('deleted') differ both in the slash and in the
	 * trailing 'd'.
	 */
	public static final String DELETE = ("/delete");
	public static final String SET_DESTINATION_CMS_ACTION = ("/setdestinationCMS");
	public static final String PROMOTE_JOB_ACTION = ("/promoteJob");
	public static final String SCHEDULE_JOB_ACTION = ("/scheduleJob");
	public static final String EXPORT_JOB_ACTION = ("/exportJob");
	public static final String EXPORT_MAPPING_PROPERTY_FILE = ("/exportMappingFile");
	public static final String SAVE_JOB_CHANGES = ("/saveJobChanges");
	public static final String DONT_SAVE_JOB_CHANGES = ("/dontSaveJobChanges");
	public static final String SHOW_SELECTED_LIST = ("/selectedList");
	public static final String SHOW_PREFERENCES = ("/preferences");
	public static final String OPEN_ADD_RESOURCE_ACTION = ("/openAddResource");
	/**
	 * EDIT_JOB_ACTION is '/editJob'. The EDIT_JOB key in the session-name block is 'editJob', the
	 * same text without the slash.
	 */
	public static final String EDIT_JOB_ACTION = ("/editJob");
	public static final String HISTORY_JOB_ACTION = ("/historyJob");
	public static final String NEW_ROLLBACK_ACTION = ("/NewRollBackJob");
	public static final String ROLLBACK_OBJECT_VIEW = ("/rollbackObjectView");
	public static final String ROLLBACK_JOB = ("/rollbackJob");
	/**
	 * ROLLBACK_OBJECTS ('/rollbackObjects') and ROLLBACK_OBJECTS_PAGE ('rollbackObjects') differ
	 * only by the leading slash.
	 */
	public static final String ROLLBACK_OBJECTS = ("/rollbackObjects");
	public static final String ROLLBACK_LOGIN = ("/rollBackLogin");
	public static final String UPDATE_ALL_JOBS = ("/updateAllJobs");
	public static final String SYSTEM_SETTINGS = ("/systemSettings");
	public static final String SAVE_SYSTEM_SETTINGS_AND_CLOSE = ("/saveSystemSettingsAndClose");
	public static final String SAVE_EDITED_JOB_ACTION = ("/saveEditedJob");
	public static final String CANCEL_ADD_OBJECTS_PAGE = ("/cancelAddObjectsPage");
	public static final String CLOSE_ADD_OBJECTS_PAGE = ("/closeAddObjectsPage");
	public static final String SAVE_JOB = ("/saveJob");
	public static final String DONT_SAVE_JOB = ("/dontSaveJob");
	public static final String SHOW_PROMOTION_PAGE_ACTION = ("/showPromotionPage");
	public static final String SHOW_JOB_STATUS = ("/showJobStatus");
	public static final String SHOW_JOB_INSTANCE_DETAILS = ("/showJobInstanceDetails");
	public static final String SHOW_JOB_INSTANCE_STATUS = ("/showJobInstanceStatus");
	public static final String OPEN_JOB_FOR_PROMOTION_ACTION = ("/openJobForPromotion");
	public static final String REFRESH_PROMOTION_PAGE_FOR_CTS = ("/refreshPromotionPageForCTS");
	public static final String OPEN_JOB_FOR_SCHEDULE_ACTION = ("/openJobForSchedule");
	public static final String OPEN_JOB_FOR_RESCHEDULE_ACTION = ("/openJobForReSchedule");
	public static final String SHOW_RECURRING_HISTORY_ACTION = ("/showRecurringHistory");
	public static final String PAUSE_RECURRING_INSTANCES = ("/pauseRecurringInstances");
	public static final String RESUME_PAUSED_INSTANCES = ("/resumePausedInstances");
	public static final String DELETE_SELECTED_INSTACES = ("/deleteSelectedInstances");
	public static final String SHOW_ALL_MAPPINGS_ACTION = ("/showAllMappings");
	public static final String EDIT_CONNECTION_ACTION = ("/editConnectionProperties");
	public static final String EDIT_QAAWS_ACTION = ("/editQaaWsProperties");
	public static final String EDIT_CRYSTAL_REPORT_ACTION = ("/editCrystalReportProperties");
	public static final String EDIT_FEDERATION_CONNECTION_ACTION = ("/editFederationConnectionProperties");
	public static final String SAVE_CONNECTION_CRD = ("/saveConnectionCRD");
	public static final String SAVE_CRYSTAL_REPORT_CRD = ("/saveCrystalReportCRD");
	public static final String SAVE_VOYAGER_CONNECTION_CRD = ("/saveVoyagerConnectionCRD");
	public static final String SAVE_CONNECTION_MAPPINGS = ("/saveConnectionMappings");
	public static final String SAVE_CONNECTION_MAPPINGS_AND_CLOSE = ("/saveConnectionMappingsAndClose");
	public static final String SAVE_CRYSTAL_REPORT_MAPPINGS = ("/saveCrystalReportMappings");
	public static final String SAVE_FEDERATION_CONNECTION_MAPPINGS = ("/saveFederationConnectionMappings");
	public static final String SAVE_QAAWS_CRD = ("/saveQaaWSCRD");
	public static final String SAVE_QAAWS_MAPPINGS = ("/saveQaaWSMappings");
	/**
	 * This value does not follow the pattern of its neighbours. It reads
	 * '/saveQaawsMappingAndClose', with a singular 'Mapping' and lower-case 'ws', while
	 * SAVE_QAAWS_MAPPINGS is '/saveQaaWSMappings'. Anything that matches it must use this exact
	 * text.
	 */
	public static final String SAVE_QAAWS_MAPPINGS_AND_CLOSE = ("/saveQaawsMappingAndClose");
	public static final String MAPPINGS_CMS_LOGIN = ("/mappingsCMSLogin");
	/**
	 * TEST_PROMOTE is '/testPromotion', while the plain TEST_PROMOTION further down is
	 * 'promotionStatus'. The two names look related but share no text beyond 'promotion'.
	 */
	public static final String TEST_PROMOTE = ("/testPromotion");
	public static final String OPEN_SECOND_LEVEL_EXTERNAL_RESOURCES = ("/openSecondLevelExternalResources");
	public static final String OPEN_BW_HISTORY = ("/openBWHistory");
	public static final String ADD_SYSTEM = ("/addSystem");
	public static final String ADD_BW_SYSTEM = ("/addBWSystem");
	public static final String MANAGE_SYSTEMS = ("/manageSystems");
	public static final String RELOAD_SYSTEMS = ("/reloadSystems");
	public static final String UPDATE_SYSTEM = ("/updateSystem");
	public static final String REMOVE_SYSTEM = ("/removeSystem");
	public static final String RELOAD_BW_SYSTEMS = ("/reloadBWSystems");
	public static final String UPDATE_BW_SYSTEM = ("/updateBWSystem");
	public static final String REMOVE_BW_SYSTEM = ("/removeBWSystem");
	public static final String UPDATE_WEBSERVICE_SETTINGS = ("/updateWebServiceSettings");
	public static final String ENABLE_ROLLBACK_ON_SYSTEM = ("/enableRollBackOnSystem");
	public static final String DISABLE_ROLLBACK_ON_SYSTEM = ("/disableRollBackOnSystem");
	public static final String ENABLE_ROLLBACK_ON_ALL = ("/enableRollBackOnAll");
	public static final String DISABLE_ROLLBACK_ON_ALL = ("/disableRollBackOnAll");
	public static final String DELETE_JOB_SETTINGS = ("/deleteJobSettings");
	public static final String UPDATE_AUDIT_EVENTS_AND_CLOSE_ACTION = ("/updateAuditEventsAndClose");
	public static final String UPDATE_AUDIT_EVENTS_ACTION = ("/updateAuditEvents");
	/**
	 * UPDATE_SUBVERSION_SETTINGS_RETURN, in the plain-name block, is this same text without its
	 * slash. The two therefore compare unequal, and a check written against one will not match the
	 * other.
	 */
	public static final String UPDATE_SUBVERSION_SETTING = ("/updateSubversionSettings");
	public static final String UPDATE_VMS_SETTING = ("/updateVMSSettings");
	/**
	 * This is UPDATE_VMS_SETTING with the leading slash removed, so 'updateVMSSettings' never
	 * equals '/updateVMSSettings'.
	 */
	public static final String UPDATE_VMS_SETTINGS_RETURN = ("updateVMSSettings");
	public static final String ADD_RESOURCES_TO_VMS_ACTION = ("/addResourceToVms");
	/**
	 * Each path ending in 'CAF' is its non-CAF partner with 'CAF' appended, as in
	 * '/addResourceToVms' and '/addResourceToVmsCAF'. Such pairs exist for add, checkin, latest
	 * revision, revision and file history. CREATE_COPY_CAF has no non-CAF partner, and TEST_VMS
	 * begins with a capital letter.
	 */
	public static final String ADD_RESOURCES_TO_VMS_CAF_ACTION = ("/addResourceToVmsCAF");
	public static final String CHECKIN_RESOURCES_TO_VMS_ACTION = ("/checkinResourceToVms");
	public static final String CHECKIN_RESOURCES_TO_VMS_CAF_ACTION = ("/checkinResourceToVmsCAF");
	public static final String GET_LATEST_REVISION_ACTION = ("/getLatestRevisionFromVms");
	public static final String GET_LATEST_REVISION_CAF_ACTION = ("/getLatestRevisionFromVmsCAF");
	public static final String CREATE_COPY_CAF_ACTION = ("/CreateCopyCAF");
	public static final String TEST_VMS_ACTION = ("/TestVMS");
	public static final String GET_REVISION_ACTION = ("/getRevisionFromVms");
	public static final String GET_REVISION_CAF_ACTION = ("/getRevisionFromVmsCAF");
	public static final String EXPORT_REVISION_FROM_VMS_ACTION = ("/exportRevisionFromVms");
	public static final String GET_FILE_HISTORY_ACTION = ("/getFileHistoryFromVms");
	public static final String GET_FILE_HISTORY_CAF_ACTION = ("/getFileHistoryFromVmsCAF");
	public static final String LOCK_RESOURCE = ("/lockResource");
	public static final String UNLOCK_RESOURCE = ("/unlockResource");
	public static final String DELETE_RESOURCE = ("/deleteResource");
	public static final String SHOW_SEARCH_RESULTS_ACTION = ("/showSearchResults");
	public static final String SHOW_UNSELECTED_DEPENDENCIES = ("/showUnselectedDependencies");
	public static final String SHOW_SEARCH_ON_JOB_VIEWER_ACTION = ("/showSearchResultsOnJobViewer");
	public static final String SHOW_SECURITY_DEPENDENCIES_ACTION = ("/showSecurityDependencies");
	public static final String CALL_FOLDER_PATH = ("/callFolderPath");
	public static final String VERIFYPASSWORD = ("/verifyPassword");
	public static final String SAVE_CHANGE_MGMT = ("/saveChangeMgmt");
	public static final String GET_RESOURCE_KINDS = ("/getResourceKinds");
	public static final String DISPLAY_RESOURCES = ("/displayResources");
	/**
	 * The value is spelled '/sortPraimaryResourceByName', which differs from the constant's name.
	 * Matching code must use it letter for letter. SAVE_VOYAGER_CONNECTION_PROPERTIES likewise
	 * reads 'Voyger'.
	 */
	public static final String SORT_BY_NAME_ACTION = ("/sortPraimaryResourceByName");
	public static final String OPEN_DEPENDENCY_PAGE_ACTION = ("/openDependencyPage");
	public static final String SAVE_DEPENDENT_FILTER_OPTIONS_ACTION = ("/saveDependentFilterOptions");
	public static final String CTS_SAVE_DESTINATION_INFO = ("/getCTSDestinationForm");
	public static final String CTS_SAVE_DESTINATION_INFO_FOR_NEW_JOB = ("/getCTSDestinationFormForNewJob");
	public static final String CTS_PROMOTE = ("/ctsPromote");
	public static final String CONNECTION_OVERRIDE_MAPPING = ("/ConnectionOverrideMappingAction");
	public static final String QAAWS_OVERRIDE_MAPPING = ("/QaawsOverrideMappingAction");
	public static final String CRYSTAL_OVERRIDE_MAPPING = ("/CrystalOverrideMappingAction");
	/**
	 * OVERRIDE_MAPPED has no slash although it sits among slash-prefixed paths. The same holds for
	 * OVERRIDE_EDITED_PROPERTIES, OVERRIDE_PROMOTED, OVERRIDE_MAPPING_SELECTED and
	 * GOT_SCAN_STATUS. In form they match the plain names that start at LOGON_SUCCESS.
	 */
	public static final String OVERRIDE_MAPPED = ("OverrideMapped");
	public static final String CONNECTION_OVERRIDE_EDIT_PROPERTIES = ("/ConnectionEditPropertiesAction");
	public static final String QAAWS_OVERRIDE_EDIT_PROPERTIES = ("/QaawsEditPropertiesAction");
	public static final String CRYSTAL_OVERRIDE_EDIT_PROPERTIES = ("/CrystalEditPropertiesAction");
	public static final String OVERRIDE_EDITED_PROPERTIES = ("EditedProperties");
	public static final String SAVE_CONNECTION_PROPERTIES = ("/SaveConnectionPropertiesAction");
	public static final String SAVE_VOYAGER_CONNECTION_PROPERTIES = ("/SaveVoygerConnectionPropertiesAction");
	public static final String SAVE_QAAWS_PROPERTIES = ("/SaveQaawsPropertiesAction");
	public static final String SAVE_INFOOBJECTS = ("/InvokeSaveAction");
	public static final String ADMIN_SYSTEM_FOR_OVERRIDE = ("/GetAdminSystemsForOverrideAction");
	public static final String CTS_DETAILS_FOR_OVERRIDE = ("/GetCTSTransportDetailsForOverride");
	public static final String IS_CTS_ENABLED_ACTION = ("/isCTSEnabledAction");
	public static final String DEST_LOGON_FOR_OVERRIDE = ("/LogOnToCmsForOverride");
	public static final String LOGIN_TO_OVERRIDE_SYSTEM = ("/LoginToSystemAction");
	public static final String PROMOTE_LCM_OVERRIDE = ("/promoteLcmOverride");
	public static final String PROMOTE_CTS_OVERRIDE = ("/promoteCTSOverride");
	public static final String OVERRIDE_PROMOTED = ("lcmOverridePromoted");
	public static final String DEST_LOGOFF_FOR_OVERRIDE = ("/LogOffForOverride");
	public static final String OVERRIDE_MAPPING_SELECTION = ("/OverrideMappingSeletion");
	public static final String OVERRIDE_MAPPING_SELECTED = ("OverrideMappingSelected");
	public static final String GOT_SCAN_STATUS = ("gotScanStatus");
	/**
	 * These scan paths are written all in lower case, except '/Currentscanobject', which starts
	 * with a capital C. Case-sensitive matching has to keep each one exactly as written.
	 */
	public static final String UPDATE_SYSTEM_ORIGIN = ("/updatesystemorigin");
	public static final String SCAN_ORIGIN = ("/scanorigin");
	public static final String SHOW_SCAN_ERROR_MESSAGE = ("/showscanerrormessage");
	public static final String SCAN_GET_CURRENT_SCAN_OBJECT = ("/Currentscanobject");
	public static final String LOGOFF_TO_OVERRIDE_SYSTEM = ("/LogOffToSystemAction");
	public static final String DELETE_INFOOBJECTS = ("/InvokeDeleteAction");
	public static final String STOP_SCAN = ("/StopScanAction");
	public static final String LOGOFF_ORIGIN = ("/logOffOriginCMS");
	public static final String LOGGED_IN_CMS = ("/loggedCMSAction");
	public static final String SHOW_SCAN_STATUS = ("/showScanStatus");
	public static final String ADMIN_SYSTEM_FOR_ORIGIN = ("/GetAdminSystemsForOriginAction");
	public static final String EXPORT_OVERRIDE_JOB_ACTION = ("/exportLcmOverride");
	public static final String IMPORT_OVERRIDE_JOB_ACTION = ("/importLcmOverride");
	public static final String GET_NOTIFICATION = ("/getNotificationData");
	public static final String SET_NOTIFICATION = ("/setEmailOptionstoJob");
	public static final String REMOVE_NOTIFICATION = ("/removeEmailOptionsfromJob");
	public static final String UPDATE_OVERRIDE_CLUSTER_SETTING = ("/updateOverrideClusterSettings");
	/**
	 * This is UPDATE_OVERRIDE_CLUSTER_SETTING without its slash, the third such pair after the VMS
	 * and Subversion settings.
	 */
	public static final String UPDATE_OVERRIDE_CLUSTER_SETTING_RETURN = ("updateOverrideClusterSettings");

	/**
	 * Plain names start here, with no leading slash. LOGON_FAIL ('logonFail') and LOGIN_FAIL
	 * ('loginFail') differ by one letter and are not interchangeable.
	 */
	public static final String LOGON_SUCCESS = ("logonSuccess");
	public static final String DESTINATION_LOGON_SUCCESS = ("destinationLogonSuccess");
	public static final String LOGON_FAIL = ("logonFail");
	public static final String LOGIN_FAIL = ("loginFail");
	public static final String NEW_JOB_CREATED = ("newJobCreated");
	public static final String TEMP_JOB_DELETED = ("tempJobDeleted");
	public static final String CANCEL_NEW_JOB = ("cancelNewJob");
	public static final String LCM_DEFAULT = ("default");
	public static final String RESOURCE_ADDED = ("resourceAdded");
	public static final String RESOURCE_DELETED = ("resourceDeleted");
	public static final String ERROR_PAGE = ("errorPage");
	/**
	 * NEW_JOB_PAGE, IMPORT_PASSWORD_PAGE and JOB_LIST_PAGE start with a capital letter, unlike
	 * most names here. Because comparison is case-sensitive, 'NewJobPage' and 'newJobPage' do not
	 * match.
	 */
	public static final String NEW_JOB_PAGE = ("NewJobPage");
	public static final String IMPORT_PASSWORD_PAGE = ("ImportPasswordPage");
	public static final String OPEN_NEW_JOB_PAGE = ("openNewJob");
	public static final String JOB_LIST_PAGE = ("JobListPage");
	public static final String OPEN_ADD_OBJECTS_PAGE = ("openAddObjectsPage");
	public static final String JOB_DEPENDENCY_ADDED = ("dependencyAdded");
	public static final String DEPENDENCY_REFRESHED = ("dependencyRefreshed");
	public static final String PROMOTION_STARTED = ("promotionStarted");
	public static final String JOB_WITHOUT_RESOURCES = ("jobWithoutResources");
	public static final String SCHEDULE_STARTED = ("scheduleStarted");
	public static final String REDIRECT_TO_RECURRING_HISTORY = ("redirectToRecurringHistory");
	public static final String EXPORT_STARTED = ("exportStarted");
	public static final String FOLDER_CREATED = ("folderCreated");
	public static final String FOLDER_CREATION_FAILED = ("folderNotCreated");
	public static final String DELETED = ("deleted");
	public static final String FOLDER_MOVED = ("folderMoved");
	public static final String FOLDER_MOVE_FAILED = ("folderNotMoved");
	public static final String OPEN_PREFERENCE_PAGE = ("openPreferencePage");
	public static final String JOB_EDITED = ("jobEdited");
	public static final String JOB_SAVED = ("jobSaved");
	public static final String JOB_NOT_SAVED = ("jobNotSaved");
	/**
	 * JOB_EDITED_AND_SAVED has the same text as JOB_SAVED, 'jobSaved'. A receiver cannot tell
	 * which of the two was meant. Because both are constants of equal value, using both as case
	 * labels in one switch on a String is a compile error for duplicate labels.
	 */
	public static final String JOB_EDITED_AND_SAVED = ("jobSaved");
	public static final String CANCELLED_JOB_SAVE = ("jobSaveCancelled");
	public static final String CLOSED_ADD_OBJECTS_PAGE = ("closedAddObjectsPage");
	public static final String HOME_PAGE = ("homePageForward");
	public static final String JOB_OPENED_FOR_PROMOTION = ("jobOpenedForPromotion");
	public static final String REFRESHED_PROMOTION_PAGE_FOR_CTS = ("refreshedPromotionPageForCTS");
	public static final String JOB_OPENED_FOR_SCHEDULE = ("jobOpenedForSchedule");
	public static final String JOB_OPENED_FOR_RESCHEDULE = ("jobOpenedForReSchedule");
	public static final String RECURRING_HISTORY_OPENED = ("recurringHistoryOpened");
	public static final String RECURRING_INSTANCES_PAUSED = ("recurringInstancesPaused");
	public static final String PAUSED_INSTANCES_RESUMED = ("pausedInstancesResumed");
	public static final String SELECTED_INSTANCES_DELETED = ("selectedInstancesDeleted");
	public static final String JOB_HISTORY_OPENED = ("jobHistoryOpened");
	public static final String ROLLBACK_OBJECT_OPENED = ("rollbackObjectOpened");
	public static final String ROLLBACK_JOB_DONE = ("rollbackJobDone");
	public static final String ROLLBACK_OBJECTS_DONE = ("rollbackObjectsDone");
	public static final String JOB_ROLLBACK_LOGON_SUCCESS = ("jobRollBackLogonSuccess");
	public static final String RESOURCE_ROLLBACK_LOGON_SUCCESS = ("resourceRollBackLogonSuccess");
	public static final String FORWARD_TO_MAPPING_PAGE = ("forwardToMapping");
	public static final String FORWARD_TO_EDIT_CONNECTION_PAGE = ("forwardToEditConnection");
	public static final String FORWARD_TO_EDIT_VOYAGER_CONNECTION_PAGE = ("forwardToEditVoyagerConnection");
	public static final String FORWARD_TO_EDIT_QAAWS_PAGE = ("forwardToEditQaaWS");
	public static final String FORWARD_TO_EDIT_CRYSTAL_REPORT_PAGE = ("forwardToEditCrystalReport");
	public static final String FORWARD_TO_EDIT_FEDERATION_CONNECTION_PAGE = ("forwardToEditFederationConnection");
	public static final String CONNECTION_CRD_SAVED = ("connectionCRDSaved");
	public static final String CRYSTAL_REPORT_CRD_SAVED = ("crystalReportCRDSaved");
	public static final String VOYAGER_CONNECTION_CRD_SAVED = ("voyagerConnectionCRDSaved");
	public static final String QAAWS_CRD_SAVED = ("qaaWSCRDSaved");
	/**
	 * TEST_PROMOTION carries 'promotionStatus', which is unrelated in text to the slash-prefixed
	 * TEST_PROMOTE path '/testPromotion'.
	 */
	public static final String TEST_PROMOTION = ("promotionStatus");
	public static final String JOB_STATUS = ("jobStatus");
	public static final String JOB_INSTANCE_DETAILS = ("jobInstanceDetails");
	public static final String DESTINATION_CMS_SET = ("destinationCMSSet");
	public static final String SYSTEM_ADDED = ("systemAdded");
	public static final String SYSTEM_NOT_FOUND = ("systemNotFound");
	public static final String DISPLAY_NAME_PRESENT = ("displayNamePresent");
	public static final String SYSTEM_PRESENT = ("systemPresent");
	public static final String INVALID_PORT_NUMBER = ("invalidPortNumber");
	public static final String SYSTEMS_RELOADED = ("systemsReloaded");
	public static final String UPDATED_SELECTED_SYSTEM = ("updatedSelectedSystem");
	public static final String UPDATED_WEBSERVICE_SETTINGS = ("updatedWebserviceSettings");
	public static final String SYSTEM_REMOVED = ("systemRemoved");
	public static final String SYSTEM_NOT_SELECTED = ("systemNotSelected");
	public static final String SYSTEM_SETTINGS_SET = ("systemSettingsSet");
	public static final String ROLLBACK_ENABLED = ("rollBackEnabled");
	public static final String ROLLBACK_DISABLED = ("rollBackDisabled");
	public static final String ROLLBACK_ENABLED_ON_ALL = ("rollBackEnabledOnAll");
	public static final String ROLLBACK_DISABLED_ON_ALL = ("rollBackDisabledOnAll");
	public static final String JOB_DELETE_SETTINGS_SAVED = ("jobDeleteSettingsSaved");
	public static final String UPDATED_AUDIT_EVENTS = ("updatedAuditEvents");
	public static final String VMS_RESOURCE_ADDED_FORWARD = ("addedResources");
	public static final String COMMENTS_PAGE_FORWARD = ("commentsPageForward");
	public static final String OPEN_FILE_HISTORY = ("openFileHistory");
	/**
	 * This is UPDATE_SUBVERSION_SETTING without the leading slash.
	 */
	public static final String UPDATE_SUBVERSION_SETTINGS_RETURN = ("updateSubversionSettings");
	public static final String SECURITY_DEPENDENCIES_DETERMINED = ("securityDependenciesDetermined");
	public static final String SECOND_LEVEL_RESOURCES_CALCULATED = ("secondLevelResourcesCalculated");
	public static final String BW_HISTORY_CALCULATED = ("BWHistoryCalculated");

	/**
	 * Several field keys share text. USERNAME equals CRYSTAL_REPORT_USER_NAME and
	 * FEDERATION_CONNECTION_USER_NAME. PASSWORD equals BW_PASSWORD, CRYSTAL_REPORT_PASSWORD and
	 * FEDERATION_CONNECTION_PASSWORD. AUTH_TYPE equals FEDERATION_CONNECTION_AUTH_TYPE. A lookup
	 * by any of these keys reaches the same entry whichever constant is used.
	 */
	public static final String USERNAME = ("userName");
	public static final String PASSWORD = ("password");
	public static final String AUTH_TYPE = ("authType");
	public static final String CMS_NAME = ("cmsName");
	public static final String SRC_CMS_NAME = ("sourceSystem");
	public static final String DES_CMS_NAME = ("destinationSystem");
	public static final String CMS_TYPE = ("cmsType");
	/**
	 * PARENT_JOB_CUID is 'parentCUID', while VMS_SELECTED_PARENT_ID is 'parentCUIDs'. The trailing
	 * 's' makes them different keys.
	 */
	public static final String PARENT_JOB_CUID = ("parentCUID");
	public static final String JOB_DESCRIPTION = ("description");
	public static final String JOB_TITLE = ("jobName");
	public static final String JOB_KEYWORD = ("keyWords");
	public static final String PARENT_JOB_SI_ID = ("parentSIID");
	/**
	 * RESOURCE_CUIDS and VMS_SELECTED_RESOURCE_CUID both hold 'resourceCUIDs', so they address the
	 * same entry.
	 */
	public static final String RESOURCE_CUIDS = ("resourceCUIDs");

	public static final String LCM_AJAX_REQUEST = ("LcmAjaxRequest");
	public static final String LCM_METHOD = ("LcmMethod");

	/**
	 * TO_DELETE_RESOURCE_CUIDS and TO_ROLLBACK_CUIDS both hold 'selectedObjects'.
	 * TO_ROLLBACK_JOB_CUID and TO_VIEW_ROLLBACK_CUIDS both hold 'toRollbackCUIDs'. Despite its
	 * name, TO_ROLLBACK_CUIDS is therefore not 'toRollbackCUIDs'.
	 */
	public static final String TO_DELETE_RESOURCE_CUIDS = ("selectedObjects");
	public static final String TO_ROLLBACK_CUIDS = ("selectedObjects");
	public static final String TO_ROLLBACK_JOB_CUID = ("toRollbackCUIDs");
	public static final String TO_VIEW_ROLLBACK_CUIDS = ("toRollbackCUIDs");
	public static final String SELECTED_RECURRING_CUIDS = ("selectedRecurringCUIDs");
	public static final String ENABLE_CTS_PROMOTE = ("isCTSPromote");
	public static final String IS_DEPENDENCY_ROLLBACK_ENABLED = ("dependencyRollback");
	public static final String EXISTING_JOB_CUID = ("cuidExisting");
	public static final String BIAR_PATH = ("biarPath");
	public static final String SELECTED_DEPNDIEE_LIST = ("dependentResources");
	public static final String NEW_FOLDER_NAME = ("newFolderName");
	/**
	 * EDIT_JOB_CUID, HISTORY_JOB_CUID, SCHEDULE_JOB_CUID and STATUS_JOB_CUID all hold
	 * 'selectedListNode'. All four read the same single entry.
	 */
	public static final String EDIT_JOB_CUID = ("selectedListNode");
	public static final String HISTORY_JOB_CUID = ("selectedListNode");
	public static final String HOST_NAME = ("hostName");
	public static final String PORT_NUMBER = ("portNumber");
	public static final String DISPLAY_NAME = ("displayName");
	public static final String SYSTEM_DESCRIPTION = ("systemDescription");
	/**
	 * The BW keys use generic texts: BW_SYS_NO is 'systemNumber', BW_CLIENT is 'client', and
	 * BW_USER is 'user' rather than the 'userName' used by USERNAME.
	 */
	public static final String HOST_BW_SID = ("hostBWSID");
	public static final String HOST_BW_NAME = ("hostBWName");
	public static final String BW_SYS_NO = ("systemNumber");
	public static final String BW_CLIENT = ("client");
	public static final String BW_USER = ("user");
	public static final String BW_PASSWORD = ("password");
	public static final String BW_LANGUAGE = ("language");
	public static final String SCHEDULE_JOB_CUID = ("selectedListNode");
	public static final String STATUS_JOB_CUID = ("selectedListNode");
	/**
	 * STATUS_JOB_INSTANCE_CUID and DETAILS_JOB_INSTANCE_CUID share 'selectedInstanceCUID'.
	 */
	public static final String STATUS_JOB_INSTANCE_CUID = ("selectedInstanceCUID");
	public static final String DETAILS_JOB_INSTANCE_CUID = ("selectedInstanceCUID");
	/**
	 * Each hidden key is its visible key with 'hdd' in front. For example, HOST_NAME 'hostName'
	 * becomes 'hddhostName', and PORT_NUMBER 'portNumber' becomes 'hddportNumber'. The pairs are
	 * separate literals, so renaming one does not rename the other.
	 */
	public static final String HIDDEN_HOST_NAME = ("hddhostName");
	public static final String HIDDEN_DISPLAY_NAME = ("hdddisplayName");
	public static final String HIDDEN_PORT_NUMBER = ("hddportNumber");
	public static final String HIDDEN_SYSTEM_DESCRIPTION = ("hddsystemDescription");
	public static final String VMS_SELECTED_RESOURCE_CUID = ("resourceCUIDs");
	public static final String VMS_OBJECT_ID = ("objIds");
	public static final String VMS_SELECTED_PARENT_ID = ("parentCUIDs");
	public static final String VMS_CONTAINER_ID = ("containerId");
	/**
	 * TO_GET_REVISION_CUIDS is 'toGetrevisionCUIDs' with a lower-case 'r', while
	 * TO_GET_LATEST_REVISION_CUIDS capitalises 'Revision'.
	 */
	public static final String TO_GET_LATEST_REVISION_CUIDS = ("toGetLatestRevisionCUIDs");
	public static final String TO_GET_REVISION_CUIDS = ("toGetrevisionCUIDs");
	public static final String TO_GET_FILE_HISTORY_CUID = ("toGetFileHistoryCUID");
	public static final String FILE_HISTORY_CHECKED = ("fileHistoryChecked");

	public static final String LCM_ALL_DEPENDENT_RESOURCE_SELECTION = ("allDependent");
	public static final String LCM_ALL_REPOSITORY_RESOURCE_SELECTION = ("allRepository");
	public static final String LCM_ALL_CONNECTION_SELECTION = ("allConnection");
	/**
	 * These initializers drop the parentheses used above. A parenthesised literal is still a
	 * constant expression, so both forms behave identically.
	 */
	public static final String DEPENDENCY_DROPDOWN = "dependencyDropDown";
	public static final String DEPENDENCY_FILTER_KIND = "kindFilterType";
	public static final String DEPENDENT_FILTER_KIND = "depkindFilterType";
	public static final String PRIMARY_RESOURCES = "primaryResources";
	public static final String SELECTED_RESOURCES = "selectedResources";
	public static final String VMS_FILE_NAME = "VMSFileName";
	public static final String SCAN_TYPE = "scantype";
	public static final String SCAN_SET_TIME = "scansettime";
	public static final String ORIGIN_CMS = "SrcOriginCms";
	public static final String NOTIFICATION_PAGE = "notificationPage";

	public static final String LCM_ENTERPRISE_SESSION = ("enterpriseSession");
	public static final String LCM_CMS = ("lcmCms");
	public static final String SRC_CMS = ("srcCMS");
	public static final String DES_CMS = ("desCMS");
	public static final String DES_CMS_LOGIN = ("desCMSLogin");
	public static final String NEW_JOB = ("newJob");
	public static final String NEW_JOB_FROM_EXISTING = ("newJobFromExisting");
	/**
	 * EDIT_JOB is 'editJob', the slash-less text of EDIT_JOB_ACTION.
	 */
	public static final String EDIT_JOB = ("editJob");
	public static final String JOB_DEPENDENCY_MAP = ("jobDependencyMap");
	public static final String JOB_SELECTED_BIRESOURCE_LIST = ("selectedBIResourceList");
	public static final String JOB_BIRESOURCE_LIST = ("jobBiResourceList");
	public static final String ROOT_ID = ("rootFolderId");
	public static final String PAGE_NAME = ("pageName");
	public static final String LCM_SESSION_DATA = ("lcmSessionData");
	public static final String LCM_ENGINE = ("lcmEngine");
	public static final String CONNECTION_DATA_SOURCE = ("dataSource");
	public static final String CONNECTION_NETWORK_LAYER = ("networkLayer");
	public static final String CONNECTION_RDBMS_NAME = ("rdbms");
	public static final String CONNECTION_SERVER_NAME = ("server");
	public static final String CONNECTION_TITLE = ("title");
	/**
	 * QAAWS_NEW_SERVICE_URL and FEDERATION_CONNECTION_SERVICE_URL both hold 'serviceURL'.
	 */
	public static final String QAAWS_NEW_SERVICE_URL = ("serviceURL");
	public static final String QAAWS_OLD_SERVICE_URL = ("oldServiceURL");
	public static final String QAAWS_OLD_WSDL_URL = ("oldWSDLUrl");
	public static final String QAAWS_CUID_LIST_FOR_EDIT = ("qaaWSCuidListForEdit");
	/**
	 * CRYSTAL_REPORT_SERVER_NAME is 'serverName', while CONNECTION_SERVER_NAME is 'server'. The
	 * two server keys are different strings.
	 */
	public static final String CRYSTAL_REPORT_DATABASE_NAME = ("databaseName");
	public static final String CRYSTAL_REPORT_SERVER_NAME = ("serverName");
	public static final String CRYSTAL_REPORT_USER_NAME = ("userName");
	public static final String CRYSTAL_REPORT_PASSWORD = ("password");
	public static final String FEDERATION_CONNECTION_USER_NAME = ("userName");
	public static final String FEDERATION_CONNECTION_PASSWORD = ("password");
	public static final String FEDERATION_CONNECTION_SERVICE_URL = ("serviceURL");
	public static final String FEDERATION_CONNECTION_CLUSTER_NAME = ("clusterName");
	public static final String FEDERATION_CONNECTION_AUTH_TYPE = ("authType");
	public static final String SELECT_ALL_CRYSTAL_REPORTS = ("selectAllCrystalReports");
	public static final String SELECT_ALL_CONNECTIONS = ("selectAllConnections");
	public static final String SELECT_ALL_UNIVERSES = ("selectAllUniverses");
	public static final String SELECT_ALL_WEBI_DOCUMENTS = ("selectAllWebi");
	public static final String SELECT_ALL_DESKI_DOCUMENTS = ("selectAllDeski");
	public static final String SELECT_ALL_DEPENDENT_OBJECTS = ("selectAllDependentObjects");
	public static final String SELECT_ALL_REPOSITORY_OBJECTS = ("selectAllRepositoryObjects");
	public static final String SORT_ORDER = ("sortOrder");
	public static final String COLUMN_NAME = ("columnName");
	public static final String IS_ORIGIN = ("isOrigin");

	public static final String LCM_SERVICE = ("LCMServiceOCA");
	public static final String SCAN_PROGID = ("CrystalEnterprise.LCMScan");
	public static final String INFOSTORE_SERVICE = ("InfoStore");
	public static final String PROPERTIES_SET = ("PropertiesSet");
	public static final String PREFERENCES_SET = ("PreferencesSet");
	/**
	 * Several values here differ from their names: PAGE_SIZE is 'maxPageSize', CURRENT_TIME_ZONE
	 * is 'curTimeZone', and VIEWING_LOCALE is 'prefLocale'.
	 */
	public static final String PAGE_SIZE = ("maxPageSize");
	public static final String PRODUCT_LOCALE = ("productLocale");
	public static final String CURRENT_TIME_ZONE = ("curTimeZone");
	public static final String VIEWING_LOCALE = ("prefLocale");
	public static final String TIME_PERIOD = ("timePeriod");

	/**
	 * In this block the SHOW_ values start with a slash and the FORWARD_ values do not. For
	 * example, '/showConnectionMappings' pairs by name with 'forwardConnectionMapping', which has
	 * no slash and uses the singular 'Mapping'.
	 */
	public static final String SHOW_CONNECTION_MAPPING = ("/showConnectionMappings");
	public static final String FORWARD_CONNECTION_MAPPING = ("forwardConnectionMapping");
	public static final String SHOW_QAAWS_MAPPING = ("/showQaaWSMappings");
	public static final String SHOW_CRYSTAL_REPORT_MAPPING = ("/showCrystalReportMappings");
	public static final String SHOW_FEDERATION_CONNECTION_MAPPING = ("/showFederationConnectionMappings");
	public static final String FORWARD_FEDERATION_CONNECTION_MAPPING = ("forwardFederationConnectionMapping");
	public static final String FORWARD_QAAWS_MAPPING = ("forwardQaaWSMapping");
	public static final String FORWARD_CRYSTAL_REPORT_MAPPING = ("forwardCrystalReportMapping");
	/**
	 * The same text also appears as an element of both ALL_REPOSITORY_KIND and
	 * ALL_CONNECTION_KIND. The arrays hold their own literals, so changing this constant does not
	 * change them.
	 */
	public static final String METADATA_CONNECTION = ("MetaData.DataConnection");
	/**
	 * This text is the third element of ALL_CONNECTION_KIND.
	 */
	public static final String METADATA_VOYAGER_CONNECTION = ("CommonConnection");
	/**
	 * The value contains spaces, so it must be compared whole and not split on whitespace.
	 */
	public static final String BUSINESS_VIEW_CONNECTION = ("Business Objects Business View");
	/**
	 * VOYAGER_CONNECTION_PROVIDER and VOYAGER_CONNECTION_AUTHENTYPE are all upper case, unlike the
	 * camel-case keys around them.
	 */
	public static final String VOYAGER_CONNECTION_PROVIDER = ("PROVIDER");
	public static final String VOYAGER_CONNECTION_AUTHENTYPE = ("AUTHENTYPE");
	public static final String METADATA_QAAWS = ("QaaWS");
	public static final String CRYSTAL_REPORTS = ("CrystalReport");
	public static final String REMOTE_CLUSTER = ("RemoteCluster");
	public static final String METADATA_FOLDER = ("Folder");
	public static final String METADATA_USERGROUP = ("UserGroup");
	public static final String SOURCE_FOLDER_CUIDS = ("sourceFolder");
	public static final String DESTINATION_FOLDER_CUIDS = ("destinationFolder");
	public static final String EDIT_MAPPING_RESOURCE_CUID = ("selectedResource");
	public static final String SOURCE_MAPPING_RESOURCE_CUID = ("sourceMappingResource");
	public static final String DESTINATION_MAPPING_RESOURCE_CUID = ("destinationMappingResource");
	public static final String CONNECTION_MAPPING_SAVED = ("connectionMappingSaved");
	public static final String QAAWS_MAPPING_SAVED = ("qaaWSMappingSaved");
	public static final String PREFERENCE_ERROR_MESSAGE = ("preferenceErrorMessage");
	public static final String CRYSTAL_REPORT_MAPPING_SAVED = ("crystalReportMappingSaved");
	/**
	 * FEDERATION_CONNECTION_MAPPING_SAVED writes 'Federationconnection' with a lower-case 'c'.
	 * FEDERATION_CONNECTION_MAPPING_PAGE writes 'FederationConnection' with a capital, so the two
	 * prefixes differ.
	 */
	public static final String FEDERATION_CONNECTION_MAPPING_SAVED = ("FederationconnectionMappingSaved");

	/**
	 * The schedule words start with a capital, from 'Now' through 'Monthly'.
	 */
	public static final String NOW = ("Now");
	public static final String ONCE = ("Once");
	public static final String HOURLY = ("Hourly");
	public static final String DAILY = ("Daily");
	public static final String WEEKLY = ("Weekly");
	public static final String MONTHLY = ("Monthly");
	/**
	 * The casing is mixed across this group. Nth_DAY is 'NthDay', Nth_WEEK is 'nthWeek', LAST_DAY
	 * is 'lastDay', and FIRST_MONDAY begins with the digit 1. Case-sensitive equality will not
	 * match 'NthWeek' or 'LastDay'.
	 */
	public static final String Nth_DAY = ("NthDay");
	public static final String FIRST_MONDAY = ("1stMonday");
	public static final String LAST_DAY = ("lastDay");
	public static final String Nth_WEEK = ("nthWeek");
	/**
	 * DATE_FORMAT uses HH, the 0 to 23 hour, and contains no 'a' marker. Text built from that
	 * pattern carries no AM or PM.
	 */
	public static final String AM = ("AM");
	public static final String PM = ("PM");
	/**
	 * In the SimpleDateFormat pattern letters, 'dd' is day of month, 'MM' is month, 'yyyy' is
	 * year, 'HH' is the hour 0 to 23, 'mm' is minute and 'ss' is second. The day comes first. With
	 * SimpleDateFormat's default lenient parsing, a month field of 13 is rolled into the next year
	 * rather than rejected.
	 */
	public static final String DATE_FORMAT = ("dd/MM/yyyy HH:mm:ss");
	/**
	 * The status words are capitalised ('Paused', 'Pending', 'Recurring', 'Complete'). Comparisons
	 * must match that case.
	 */
	public static final String SCHEDULE_STATUS_PAUSED = ("Paused");
	public static final String SCHEDULE_STATUS_PENDING = ("Pending");
	public static final String SCHEDULE_STATUS_RECURRING = ("Recurring");
	public static final String SCHEDULE_STATUS_COMPLETE = ("Complete");

	/**
	 * The page names use mixed capitals: FEDERATION_CONNECTION_MAPPING_PAGE starts upper case and
	 * the others start lower case.
	 */
	public static final String PROMOTION_HOME_PAGE = ("promotionPage");
	public static final String CONNECTION_MAPPING_PAGE = ("connectionMapping");
	public static final String QAAWS_MAPPING_PAGE = ("qaaWSMapping");
	public static final String CRYSTAL_REPORT_MAPPING_PAGE = ("crystalReportMapping");
	public static final String FEDERATION_CONNECTION_MAPPING_PAGE = ("FederationConnectionMapping");
	public static final String ADD_JOB_PAGE = ("addToJob");

	/**
	 * ROLLBACK_OBJECTS_PAGE is the ROLLBACK_OBJECTS path without its slash.
	 */
	public static final String ROLLBACK_OBJECTS_PAGE = ("rollbackObjects");

	/**
	 * LOGIN_CMS_VMS_ACTION and LOGIN_CMS_NEW_VMS_ACTION are all lower case ('/logontocms',
	 * '/logontonewvms'), unlike the camel-case paths next to them.
	 */
	public static final String SHOW_VERSIONMANAGEMENT_PAGE_ACTION = ("/showVersionManagementPage");
	public static final String LOGIN_CMS_VMS_ACTION = ("/logontocms");
	public static final String LOGIN_CMS_NEW_VMS_ACTION = ("/logontonewvms");
	public static final String SHOW_DELETED_CMS_RESOURCES_ACTION = ("/showDeletedCMSResources");

	/**
	 * These have no slash, in the plain-name form.
	 */
	public static final String SHOW_DELETED_RESOURCES = ("showDeletedResources");
	public static final String FILE_HISTORY_FORWARD = ("fileHistoryReturned");
	public static final String GET_LATEST_FORWARD = ("getLatestReturned");
	public static final String VMS_RESOURCE_LOCKED = ("resourceLocked");
	public static final String VMS_RESOURCE_UNLOCKED = ("resourceUnlocked");
	public static final String FILE_HISTORY_NOT_FORWARD = ("fileHistoryNotReturned");

	public static final String VMS_CHECKIN_COMMENT = ("checkinComment");
	public static final String VMS_REVISION_NUMBER = ("selectedRevisionNumber");
	public static final String VMS_PSUEDO_REVERSION_NUMBER = ("psuedoRevisionNumber");
	public static final String VMS_CREATE_COPY = ("createCopy");
	/**
	 * DESTINATION_CTS holds text identical to its own constant name, in upper case with an
	 * underscore.
	 */
	public static final String SESSIONTIMEOUT = "sessionTimedOut";
	public static final String DESTINATION_CTS = "DESTINATION_CTS";

	public static final String UPDATE_DEPENDENCY_KIND_ACTION = ("/updateDependencyKind");
	public static final String SAVE_PRIMARY_FILTER_OPTIONS_ACTION = ("/savePrimaryFilterOptions");
	public static final String GET_COMMENTS_PAGE_ACTION = ("/getCommentsPage");
	public static final String REFRESH_FILE_HISTORY_ACTION = ("/refreshFileHistory");

	/**
	 * The three table names are upper case and share the CI_ prefix. They must be written exactly
	 * so wherever they are compared or embedded.
	 */
	public static final String INFO_OBJECTS_TABLE = ("CI_INFOOBJECTS");
	public static final String APP_OBJECTS_TABLE = ("CI_APPOBJECTS");
	public static final String SYSTEM_OBJECTS_TABLE = ("CI_SYSTEMOBJECTS");

	public static final String LCM_LOGIN_SYSTEM_NAME = ("loginSystemName");
	/**
	 * SET_LOCK_BUTTON_STATUS is '/setlockButtonStatus' with a lower-case 'l', while
	 * SET_UNLOCK_BUTTON_STATUS capitalises 'Unlock'.
	 */
	public static final String SET_PROMOTE_BUTTON_STATUS = ("/setPromoteButtonStatus");
	public static final String SET_HISTORY_BUTTON_STATUS = ("/setHistoryButtonStatus");
	public static final String SET_FILE_HISTORY_BUTTON_STATUS = ("/setFileHistoryButtonStatus");
	public static final String SET_LOCK_BUTTON_STATUS = ("/setlockButtonStatus");
	public static final String SET_UNLOCK_BUTTON_STATUS = ("/setUnlockButtonStatus");
	public static final String SET_BUTTON_STATUS = ("/setButtonStatus");
	public static final String OVERWRITE_JOB_CONFIRM = ("overwriteJobConfirm");
	public static final String JOB_FIELDS_OVERWRITE = ("overWrite");

	/**
	 * The array holds eight kind names. Only the array reference is final, so its elements can be
	 * overwritten, and the change is seen by every reader. 'MetaData.DynamicDataconnection' has a
	 * lower-case 'c' here and in ALL_CONNECTION_KIND, so the two arrays agree on it.
	 */
	public static final String[] ALL_REPOSITORY_KIND = { "MetaData.BusinessView", "MetaData.BusinessElement",
			"MetaData.DataFoundation", "MetaData.DataConnection", "MetaData.DynamicDataconnection",
			"MetaData.MetaDataRepositoryInfo", "RepositoryPromptGroup", "MetaData.MetaDataPictureObject" };

	/**
	 * The three entries overlap the kind constants above. The first equals METADATA_CONNECTION,
	 * the third equals METADATA_VOYAGER_CONNECTION, and the first two also appear in
	 * ALL_REPOSITORY_KIND.
	 */
	public static final String[] ALL_CONNECTION_KIND = { "MetaData.DataConnection", "MetaData.DynamicDataconnection",
			"CommonConnection" };

	public static final String IS_FROM_DELETE_PAGE = "isFromDeletePage";
	public static final String EXPORT_OPTION = "exportOption";
	public static final String EXPORT_JOB_TO_FILE_SYSTEM = "exportJobToFileSystem";
	public static final String EXPORT_JOB_TO_FTP = "exportJobToFtp";
	public static final String EXPORTED_TO_FTP = "exportedToFtp";

	/**
	 * Case matters in pattern letters. 'mm' is minutes while 'MM' is month, and 'HH' is the 0 to
	 * 23 hour while 'hh' is 1 to 12.
	 */
	public static final String MINUTE_FORMAT = "mm";
	public static final String HOUR_FORMAT = "HH";
	/**
	 * 'EEEE' gives the full weekday name in the formatter's locale. The result equals SUNDAY
	 * through SATURDAY only when that locale uses these English names.
	 */
	public static final String WEEKDAY_FORMAT = "EEEE";
	/**
	 * 'dd' pads the day with a leading zero, so day 7 formats as '07', and '7' compared with the
	 * result will not be equal.
	 */
	public static final String MONTHDAY_FORMAT = "dd";
	public static final String SUNDAY = "Sunday";
	public static final String MONDAY = "Monday";
	public static final String TUESDAY = "Tuesday";
	public static final String WEDNESDAY = "Wednesday";
	public static final String THURSDAY = "Thursday";
	public static final String FRIDAY = "Friday";
	public static final String SATURDAY = "Saturday";
	/**
	 * The Java literal is backslash followed by a pipe. As a regular expression, the form
	 * String.split takes, it matches one literal '|', so 'a|b' splits into 'a' and 'b'. A bare '|'
	 * would be an empty alternation and split between every character.
	 */
	public static final String SCAN_REPEAT_SEP = "\\|";

	/**
	 * This field and the three below are static but not final. They are not compile-time
	 * constants: they are read from this class at run time, and any code may reassign them. The
	 * value ends with a period, so anything appended follows directly after it.
	 */
	public static String LCM_LANG_JAR_NAME = "com.torvevia.webpath.LCM_lang.";
	/**
	 * The value is built at class initialisation with the platform's File.separator. It is
	 * 'WEB-INF/eclipse/plugins' where the separator is '/' and uses backslashes where it is '\'.
	 */
	public static String CONTEXT_PATH_BOE_RELATIVE = "WEB-INF" + File.separator + "eclipse" + File.separator
			+ "plugins";
	/**
	 * The value ends in a period like LCM_LANG_FOLDER_NAME below. The two differ only in the word
	 * before '_lang'.
	 */
	public static String VD_LANG_FOLDER_NAME = "webpath.VisualDifference_lang.";
	public static String LCM_LANG_FOLDER_NAME = "webpath.LCM_lang.";
}
