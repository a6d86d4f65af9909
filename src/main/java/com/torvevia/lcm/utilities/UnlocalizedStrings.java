package com.torvevia.lcm.utilities;

/**
 * Do not add messages to this class!
 */
@Deprecated
public class UnlocalizedStrings {

    // only static string go in here
    
    /**
     * Error attrition strings.
     *
     * <b>Do not localize the strings in this section!</b>
     */
    public static final String CANNOT_INITIALIZE_SERVICE_BEAN = "Unable to initialize the service bean";
    /**
     * Fixed English text that reads the same in every locale.
     */
    public static final String COMMIT_BATCH_FAILURE_MSG = "Commit status is unknown";
    public static final String COMMIT_SECURITY_ONLY_SUCCESS = "Committed security only";
    /**
     * Ends with a space so an identifier can be appended directly.
     */
    public static final String JOB_INSTANCE_NOT_EXIST = "Could not find job instance ";
    /**
     * Ends with a space so the CUID value can be appended directly.
     */
    public static final String PREFIX_CUID = "CUID: "; 

    /**
     * Titles of tree nodes.
     *
     * <b>Do not localize the strings in this section!</b>
     */
    public static final String LUMIRA_DATASET_NODE_TITLE = "Lumira Datasets";
    public static final String LUMX_BOOKMARK_NODE_TITLE = "Lumira Bookmarks";
    public static final String HTML_WHITE_LIST_NODE_TITLE = "HTML White List";
    public static final String DFS_CONNECTOR_CONFIGURATION_NODE_TITLE = "DFS Connector Configuration";
    public static final String SYSTEM_RESOURCES_NODE_TITLE = "System Resources";

    /**
     * Parts of resource names.
     *
     * <b>Do not localize the strings in this section!</b>
     */
    public static final String SCHEDULED_SUB_INSTANCE = "Scheduled Sub-instance";
    /**
     * Used to build resource names, so changing this text changes the names built from it.
     */
    public static final String REGULAR_INSTANCE = "Regular instance";

    /**
     * Terms for LCM
     */
    public static final String JOB_STATUS = "Job status";
    public static final String RESOURCE_STATUS = "Status";


}
