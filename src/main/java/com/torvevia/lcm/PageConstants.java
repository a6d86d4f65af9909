/*
 * Holds the page paths the web tier navigates to or embeds, each as a public static string.
 */
package com.torvevia.lcm;

/**
 * Static class to store page constants
 * 
 */
public class PageConstants {
	/**
	 * Paths come in three forms: a leading slash, a leading ../../, or neither. The last two
	 * resolve against the location of the page that uses them, so the same constant points
	 * elsewhere when it is used from a page in another directory.
	 */
	public static String NEW_JOB_VIEWER = "jsp/newjob/NewjobViewerEdit.faces";

	/**
	 * These fields are not final, so assigning one changes the path for every reader in the JVM.
	 */
	public static String NEW_JOB = "jsp/newjob/NewJob.faces";
	
	public static String JOBS_HOME = "jsp/jobsHome.faces";

	public static String ADD_OBJECTS = "/jsp/newjob/addObjectsToJob.faces";

	public static String SHOPPING_CART = "shoppingCart.faces";

	public static String MAPPING_SELECTION = "/jsp/connectionMapping/mappingSelection.jsp";
	/**
	 * This the path for Override Mapping UI
	 * 
	 */
	public static String OVERRIDE_MAPPING_SELECTION = "../../jsp/MappingAndOverride/OverrideMapping.jsp";
	public static String MAPPING_VIEWER = "/jsp/connectionMapping/mappingViewer.jsp";

	public static String SELECT_ADMIN = "SelectAdmin.jsp";

	public static String MANAGE_SYSTEMS = "ManageSystems.jsp";

	public static String CTS_SETTINGS = "CTSSettings.jsp";

	/**
	 * The path goes two levels up from the calling page. For example, from a page under
	 * /jsp/adminTools/ it resolves to /jsp/adminTools/SystemSettings.jsp.
	 */
	public static String SYSTEM_SETTINGS = "../../jsp/adminTools/SystemSettings.jsp";

	public static String DELETE_JOB_SETTINGS = "../../jsp/adminTools/DeleteJobSettings.jsp";

	public static String AUDIT_LOG = "/jsp/adminTools/AuditLog.jsp";

	public static String ADDSYSTEM = "/jsp/adminTools/AddSystem.jsp";

	public static String ADDBWSYSTEM = "/jsp/adminTools/AddBWSystem.jsp";
	
	public static String SUBVERSION_SETTINGS = "../../jsp/adminTools/subversionSettings.jsp";
	public static String VMS_SETTINGS = "../../jsp/Mapping/VMSSettings.jsp";

	public static String DESTINATION_FOLDER_PANE = "/jsp/connectionMapping/destinationFolderPane.jsp";

	public static String FOLDER_BOTTOM_FRAME = "/jsp/connectionMapping/folderMappingLayout_bottomframe.jsp";

	public static String SOURCE_FOLDER_PANE = "/jsp/connectionMapping/sourceFolderPane.jsp";

	public static String FOLDER_MAPPING_LAYOUT = "/jsp/connectionMapping/folderMappingLayout.jsp";

	public static String CONNECTION_MAPPING = "/jsp/connectionMapping/connectionMapping.jsp";

	public static String ADMIN_MAIN = "jsp/adminTools/MainPage.jsp";

	/**
	 * Same file name as JOB_VIEWER_1, but this bare form resolves next to the caller, while
	 * JOB_VIEWER_1 carries the jsp/newjob directory.
	 */
	public static String JOB_VIEWER = "jobViewer.faces";
	
	public static String JOB_VIEWER_1 = "jsp/newjob/jobViewer.faces";

	public static String PROMOTION = "/jsp/connectionMapping/promotion.jsp";
	
	public static String NEWPROMOTION = "jsp/Mapping/NewPromote.jsp";
	
	public static String HOME = "/jsp/homePage/homePage.faces";

	public static String ABOUT = "jsp/homePage/about.jsp";

	public static String PREFERENCES = "jsp/preferences.jsp";

	/**
	 * The help paths point into the en folder, so help is in English whatever locale is chosen.
	 */
	public static String HELP = "help/en/html/tocframe.htm";

	public static String MANAGE_SYSTEMS_HELP = "../../help/en/html/topic8.html";

	public static String MAPPING_HELP = "/help/en/html/topic28.html";

	public static String LOGON = "/jsp/logon.jsp";
	
	public static String HTTP_ERROR_500 = "/jsp/httperror_500.jsp"; 
	
	public static String CMS_EXPLORER = "jsp/vms/cmsExplorer.faces";
	

}
