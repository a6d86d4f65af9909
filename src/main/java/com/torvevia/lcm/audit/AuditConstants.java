/*
 * Holds numeric audit ids of two kinds, matching the int arguments that AuditManager takes. The
 * first group suits addEventDetail's detail id, which is checked against the enabled detail list
 * loaded from the CMS. The second group suits addEvent's event id, which is checked against a
 * separate enabled event list. Because the two lists are checked apart, one number can appear in
 * both groups without clashing. Interface fields are implicitly public, static and final, so each
 * value is a compile-time constant copied into callers, and changing one means recompiling them.
 */
package com.torvevia.lcm.audit;

/**
 * 
 * This interface declares all audit specific constants.
 */
public interface AuditConstants {	
	
	// Audit Detail Constants ID
	public static final int ERROR_EVENT_DETAIL_ID = 1;	
    /**
     * A detail id of 0 is dropped by addEventDetail, so every id in this group is nonzero.
     */
    public static final int ELEMENT_ID_EVENT_DETAIL_ID = 2; 
    public static final int ELEMENT_NAME_EVENT_DETAIL_ID = 3; 
    public static final int ELEMENT_TYPE_EVENT_DETAIL_ID = 5;
    public static final int ELEMENT_CLUSTER_EVENT_DETAIL_ID = 6;
    public static final int ELEMENT_COMMENT_EVENT_DETAIL_ID = 7;
    public static final int PRIMARY_ELEMENT_EVENT_DETAIL_ID = 8;
    public static final int ELEMENT_STATUS_EVENT_DETAIL_ID = 9;
    public static final int OPERATION_EVENT_DETAIL_ID = 10;
    public static final int OBJECT_INSTANCE_DETAIL_ID = 11;
    public static final int PARENT_DOCUMENT_ID_EVENT_DETAIL_ID = 12; 
    public static final int UNIVERSE_EVENT_DETAIL_ID = 13;
    public static final int UNIVERSE_NAME_EVENT_DETAIL_ID = 14;
    public static final int SIZE_EVENT_DETAIL_ID = 17;
    public static final int FILE_NAME_EVENT_DETAIL_ID = 18; 
    public static final int OVERWRITE_EVENT_DETAIL_ID= 21;
    public static final int FORMAT_EVENT_DETAIL_ID = 22;
    public static final int REFRESH_ON_OPEN_EVENT_DETAIL_ID = 23;
    public static final int DESCRIPTION_EVENT_DETAIL_ID = 24;
    /**
     * The ids are neither contiguous nor kept in numeric order; 114 is listed before 113 here, so
     * look a value up by name rather than by position.
     */
    public static final int TRANSPORT_REQUEST_EVENT_DETAIL_ID = 114;
    public static final int SAP_SYSTEM_SID_DETAIL_ID = 113;
    public static final int IS_EXTERNAL_RESOURCE_DETAIL_ID = 115;
    public static final int PROPERTY_NAME_EVENT_DETAIL_ID = 28; 
    public static final int PROPERTY_VALUE_EVENT_DETAIL_ID = 29; 
    public static final int DOCUMENT_SCOPE_EVENT_DETAIL_ID = 36;
    public static final int PUBLICATION_INSTANCE_EVENT_DETAIL_ID = 37;
    public static final int FOLDER_PATH_EVENT_DETAIL_ID = 66;
    public static final int OBJECT_NAME_EVENT_DETAIL_ID = 69;
    public static final int OBJECT_TYPE_EVENT_DETAIL_ID = 70; 
    public static final int OBJECT_FOLDER_PATH_EVENT_DETAIL_ID = 71;
    public static final int TOP_FOLDER_NAME_EVENT_DETAIL_ID = 72;
    public static final int FOLDER_ID_EVENT_DETAIL_ID = 73;
    public static final int TOP_FOLDER_ID_EVENT_DETAIL_ID = 74;
    public static final int CONFIGURATION_EVENT_DETAIL_ID = 100;
    public static final int RESTORE_DELETED_OBJECT_EVENT_DETAIL_ID = 103;
    public static final int VERSION_EVENT_DETAIL_ID = 104;
    /**
     * 10900, 10901 and 10902 here repeat the numbers of LCM_CONFIGURATION_EVENT_ID,
     * JOB_ROLLBACK_EVENT_ID and VMS_ADD_EVENT_ID below. This only works while detail ids go to
     * addEventDetail and event ids go to addEvent, since each method checks its own list.
     */
    public static final int VMS_TYPE_EVENT_DETAIL_ID = 10900; 
    public static final int LOCKED_BY_EVENT_DETAIL_ID = 10901;
    public static final int UNLOCKED_BY_EVENT_DETAIL_ID = 10902;
    public static final int KEYWORDS_EVENT_DETAIL_ID = 19;
    public static final int NUMBER_OF_ROWS_EVENT_DETAIL_ID = 63;
    public static final int CATEGORY_EVENT_DETAIL_ID = 20;    

	// Audit Event Constants ID	
    public static final int JOB_CREATED_EVENT_ID = 1005;        
    /**
     * Event ids are compared by value with the enabled list read from the CMS. An event whose id
     * is not listed there is skipped by addEvent with only a log message.
     */
    public static final int JOB_DELETED_EVENT_ID = 1006;        
    public static final int JOB_MODIFIED_EVENT_ID = 1007;
    public static final int JOB_SAVED_EVENT_ID = 1008;            
    public static final int JOB_RUN_EVENT_ID = 1011;
    public static final int LCM_CONFIGURATION_EVENT_ID = 10900;
    public static final int JOB_ROLLBACK_EVENT_ID = 10901;
    public static final int VMS_ADD_EVENT_ID = 10902;
    public static final int VMS_RETRIEVE_EVENT_ID = 10903;
    public static final int VMS_CHECKIN_EVENT_ID = 10904;
    public static final int VMS_CHECKOUT_EVENT_ID = 10905;
    public static final int VMS_EXPORT_EVENT_ID = 10906;
    public static final int VMS_LOCK_EVENT_ID = 10907;
    public static final int VMS_UNLOCK_EVENT_ID = 10908;
    public static final int VMS_DELETE_EVENT_ID = 10909;
    public static final int OVERRIDE_SEARCH_EVENT_ID = 1009;

}
