/*
 * Holds the per-user state of the lifecycle management web UI, mostly as public fields that pages
 * read and write directly, and builds the kind filter list shown on the home page. The constructor
 * fills two dependency filter lists from LCMUtilities and creates a private list of CMS
 * connections, which is reached only through addCMS, getCMS and removeCMS. getKindFilter keeps the
 * repository's desktop plugin kinds that appear in a fixed supported list or among application
 * kinds queried from the repository. It adds a fixed list of external dependent kinds, sorts the
 * result by display name, puts "Any" first and caches it until clearFilterList. lcmEngine must be
 * set before a kind filter is requested, because the application kind query always goes through
 * its repository.
 */
package com.torvevia.lcm;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CtsWsRequest;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.vms.IVMSService;
import com.torvevia.vms.VmsAppRight;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class is the in-memory session object that's used by LCM UI.
 * 
 * The class holds the session data and defines methods to clean up the
 * session data.
 */

public class LCMSessionData {

	public IEnterpriseSession enterpriseSession = null;
	public String enterpriseSessionType = null;
	public CMSLocal lcmCMS = null; // LCM repository
	public CMS destinationCMS = null;// selected destination CMS
	public CMS sourceCMS = null;// selected source CMS
	public CMS overrideOriginCMS = null;
	public CMS overrideDestCMS = null;
	public String desCMSTokenValid = null;
	public boolean showErrorOnHomePage = false;
	public String userName = null;
	public String ctsConfiguredUser = null;
	public String passWord = null;
	public String authType = null;
	public String lcmCMSName = null;
	public String lcmCMSType = null;
	public String loginCMSName = null;
	public String parentCuid = null;
	public String pageName = null;
	public String preferencePage = null;
	public String vmspageName = null;
	/**
	 * Kept as a string and initialised to the text "false", so readers compare text rather than
	 * test a boolean.
	 */
	public String fromDeletePage = "false";
	public String adminPage = null;
	public String existingJobCUID = null;
	public boolean airGap = false;
	/**
	 * Paging starts on page 1, and pageSize below starts at 10.
	 */
	public int pageNumber = 1;
	public int sortOrder = 0;
	public String columnName = null;
	public boolean isSortingRequired = false;
	public int rootFolderId = 0;
	public IJob newJob = null;
	public IJob promoteJob = null;
	public ILCM lcmEngine = null;
	public String selectedDepType = null;
	public HashMap dependencies = null;
	public Vector selectedBiResources = null;
	public Vector selectedResources = null;
	public Vector biarInput = null;
	public String selectedDependencyList = null;
	public Vector biResources = null;
	public Vector specificKindResources = null; // Security Check Page
	public String existingCUID = null; // Security Check Page
	public HashMap jobDependencyMap = null;
	public HashMap dependencyMap = null;
	public Vector primaryResourceList = null;
	public HashMap securityDependencies = null;
	public String errorMessage = null;
	public Exception exception = null;
	public boolean enableAllForRollBack = false;
	public String rollbackMessage = null;
	public String rollbackErrorMessage = null;
	public String serverStatus = null;
	public boolean serverDown = false;
	public String serverDownError = null;
	public int pageSize = 10;
	public int disableCheckboxes = 0;
	public String rollbackEnabledJob = null;
	public String productLocale = null;
	/**
	 * Taken from the JVM default time zone through Calendar at the moment this session object is
	 * built, not when it is read.
	 */
	public TimeZone timeZone = Calendar.getInstance().getTimeZone();
	public String viewingLocale = null;
	public int timePeriod = 0;
	public IVMSService vms_service = null;
	public java.util.ArrayList crdData = null;
	public JobResult testJobStatus = null;
	public HashMap imageMap = null;
	/**
	 * Private list of CMS connections, created in the constructor so that addCMS, getCMS and
	 * removeCMS never see null.
	 */
	private Vector cmses = null;
	// Resource Mapping & Import
	public Vector loggedinCMSes = null;
	/**
	 * Unlike loggedinCMSes, this starts as an empty Vector, so callers can add to it without a
	 * null check.
	 */
	public Vector adminCMSes = new Vector();
	public HashMap sourceConnectionMap = null;
	public IInfoObjects mappingDestinationResourceList = null;
	public Vector mappingSourceResourceList = null;
	public Vector sourceMappingCRDList = null;
	public IInfoObject connectionForEdit = null;
	public IInfoObject qaaWSForEdit = null;
	public java.util.Vector qaaWSObjectListForEdit = null;
	public Vector oldServiceURLList = null;
	public Vector oldWSDLUrlLIst = null;
	public IInfoObject crystalReportForEdit = null;
	public java.util.Vector vCrystalObjectListForEdit = null;
	public IInfoObject FederationConnectionForEdit = null;
	public java.util.Vector searchResult_DependencyViewer = null;
	public boolean showSearchResult_DependencyViewer = false;
	public boolean showOnlyUnselectedDependencies_DependencyViewer = false;
	public java.lang.String searchPattern_DependencyViewer = "";

	public Vector searchResult_JobViewer = null;
	public boolean showSearchResult_JobViewer = false;
	public String searchPattern_JobViewer = "";
	public Vector filterPrimaryResoures = null;

	public boolean showTestPromotionSummary = false;
	public java.lang.String isDropDownEvent = null;
	public java.lang.String selectedKind = null;
	public Vector selectedKindList = null;
	public Vector uniqueDependentResourceCUIDList = null;
	public Vector uniqueDependentBiResources = null;
	/**
	 * Rebuilt by createKindsList at the start of every getDesktopPluginKinds call and emptied
	 * again at its end, so outside that call it is null or empty.
	 */
	private ArrayList lcmDisplaySupportedKindList = null;
	/**
	 * Application kinds read from the repository. Null means not loaded yet or no repository, and
	 * getApplicationKindFilter then queries again.
	 */
	private ArrayList appKindsList = null;
	/**
	 * Built once, on first use, by getExternalDependentKindFilter; clearFilterList does not reset
	 * it.
	 */
	private ArrayList lcmExternalDependentKindList = null;
	/**
	 * Cached result shared by both getKindFilter overloads. It is null until first built, after
	 * clearFilterList, and after a build that returned null.
	 */
	private String[] kindFilterList = null;

	public Vector primaryBIResourceList = null;
	public Vector selectedResourceCUIDList = null;
	public Vector selectedExternalBiResourceList = null;
	/**
	 * Starts non-null, like selectedExternalResourceList and
	 * secondLevelSelectedExternalBIResources below, so these three can be added to without a null
	 * check.
	 */
	public Vector externalBIResourceFromJCOFunction = new Vector();
	public Vector externalAllLevelsBIResourceList = null;
	public Vector newlyAddedExternalResources = null;
	public Vector newlyDeletedExternalResources = null;
	public Vector selectedExternalResourceList = new Vector();// External
																// Dependent
	public Vector secondLevelSelectedExternalBIResources = new Vector();// External
																		// Nested
																		// Dependent
	public java.util.HashMap<String, Vector<ExternalBIResource>> retrievedPersistedExternalBIResources = new HashMap<String, Vector<ExternalBIResource>>();

	public Vector selectedFilterKind = null;
	public Vector selectedDependentFilterKind = null;
	public Vector crystalReportDependentFilter = null;
	public java.util.Vector<String> dslUnivDependents = null;
	public Vector selectedResourcesWithoutObjectPackages;// Selected Dependency
														// Tab - View Objects
														// to Promote without
														// promote object
														// packages.

	/** allows to keep track of schedule jobs */
	public String jobStatus = null;

	/**
	 * flag to maintain whether job is saved or not.
	 */
	public String isJobSaved = "true";

	/**
	 * allows to track schedule preference status like nothing is selected, on
	 * fly, schedule later
	 */
	public String schedulePreference = null;

	/**
	 * holds retries count
	 */
	public int retries = 0;

	/**
	 * holds retry interval
	 */
	public int retryInterval = 1800;

	/**
	 * hr for hourly recursion job property
	 */
	public int hourHourly = 0;

	/**
	 * minute for hourly recursion job property
	 */

	public int minuteHourly = 0;

	/**
	 * number of days for daily recursion job property
	 */
	public int daysDaily = 0;

	/**
	 * months for monthly recursion job property
	 */
	public int monthsMonthly = 0;

	/**
	 * Recurrence settings used with the fields above. startDate and endDate both default to the
	 * moment this object is built; xthDay and nthWeek default to 1, while nthDay defaults to 0.
	 */
	public int nthDay = 0;
	public Date startDate = new Date();
	public Date endDate = new Date();
	public String daysList = ""; // comma separated string of days of week
	public int xthDay = 1;
	public int nthWeek = 1;

	// String for showing all selected days in a week as string
	public String recurrenceMessage = "";

	/** VMS Related Session variables */
	public String vmsSystemName = null;
	public Vector invalidResources = null;
	public String vmsMessage = null;
	public Vector vmsFileHistory = null;
	public boolean isFileLocked = false;
	public boolean isDeletedResourceValidForCurrentUser = false;
	public String resourceCUIDForVMSHistory = null;
	public String parentCUIDForVMSHistory = null;
	public String doesTempJobExist = null;
	public Vector vmsDeletedObjectsList = null;
	public String VMSFileName = null;
	/**
	 * When non-null, getKindFilter() passes this map to getDesktopPluginKinds, and the kind list
	 * is then built from the fixed lists instead of the repository's desktop plugins. When null,
	 * display names are read from the plugins.
	 */
	public HashMap<String, String> kindDisplayNameMap = null;
	public Vector uniqueSecurityDependents = null;
	public boolean isSecurityDependencyAvailable = false;
	
	// LCM Data governance
	public LcmAppRight lcmAppRight = null;
	public Vector restrictedApplicationRightsKinds = null;
	public VmsAppRight vmsAppRight = null; 
	public String EditCRCUID = null;
	public int EditCount = 0;
	public String EditCRTitle = null;
	public String EditOldDbName = null;
	public Vector vEditCUID=null;
	public Vector vEditOldDbName=null;
	public String sessionoldDBName = null;
	public boolean exportMappingFile = false;
	/*CTS Integration*/
	public String ctsDestinationSaved="false";
	public java.util.Locale langPreferred;
	public Vector<OverrideData[]> overrideList = null;
	public Vector OvrrideDestSystems= new Vector();
	public java.util.Locale LocalePL;
	public boolean LcmAjaxRequest=false;
	public boolean LcmAjaxUploadRequest=false;
	public String DependencyClose="false";
	
    public String ctsConnectionStatus = null;
    public CtsWsRequest requestID = null;
    public String requestDescription = null;
    public String requestOwner = null;
    public String selectionLink = "";
    public String generalLink = "";
    public String followUpLink = "";
    public String sapUser = "";
    public String sapCTSSID = "";
    public boolean isConnectedToCTS = false;
    public CTSServiceHolder ctsServiceHolder = null;
    public CMS overrideCMSLocale = null; // Locale for CMS to override
    
	// Constructor
	public LCMSessionData() {
		// The CMS list is created first; the two helper calls then fill
		// crystalReportDependentFilter and dslUnivDependents, so both are set as soon as the
		// object exists.
		cmses = new Vector();
		createCrystalReportFilter();
		createDSLUnivDependents();
	}

	// Utility function to create supported dependents of crystal report
	private void createCrystalReportFilter() {
		// Replaces the field with whatever LCMUtilities returns; in this class it is called only
		// from the constructor.
		crystalReportDependentFilter = LCMUtilities.createCrystalReportFilter();
	}
	
	private void createDSLUnivDependents() {
		dslUnivDependents = LCMUtilities.createDSLUnivDependents();
	}
	
	// Add a cms object to the session
	public void addCMS(CMS cms) {
		// Duplicates are not checked. Adding a CMS with the same name and user twice stores both
		// entries, and getCMS then returns the one added first.
		cmses.add(cms);
	}

	// Given a name and username returns the corresponding cms objects
	public CMS getCMS(String cmsName, String userName) {
		// Walks the list in insertion order and returns the first entry whose name and user name
		// both equal the arguments exactly, case included. Returns null when none match or when
		// the list is empty.
		CMS cms = null;
		java.util.Iterator i = cmses.iterator();
		while (i.hasNext()) {
			cms = (CMS) i.next();
			if (cms.getName().equals(cmsName)
					&& cms.getUserName().equals(userName)) {
				return cms;
			}
		}
		return null;
	}

	// Function to remove a cms object from session
	public void removeCMS(CMS cms_) {
		// The stored entry found by name and user name is removed, rather than the argument
		// itself. A different CMS instance with the same name and user still removes the stored
		// one, and only the first match goes.
		CMS cms = getCMS(cms_.getName(), cms_.getUserName());
		cmses.remove(cms);
	}

	// Function to construct a map of images to be used for each kind in the
	// current promotion page
	private HashMap constructImageMap() {
		// Builds and returns a new map from kind name to an image path under
		// resources/images/kind/; the result is not stored in the imageMap field. For example,
		// "CrystalReport" maps to resources/images/kind/cr_report.gif. Several kinds share one
		// image, such as the business view metadata kinds that all map to BVM.gif.
		String IMAGE_PATH = "resources/images/kind/";
		HashMap imageMap = new HashMap();

		// Kind specific images
		imageMap.put("AFDashboardPage", IMAGE_PATH + "dashboard.gif");
		imageMap.put("Agnostic", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("Analysis", IMAGE_PATH + "MDAnalysis.gif");
		imageMap.put("pQuery", IMAGE_PATH + "pQuery.gif");
		imageMap.put("Analytic", IMAGE_PATH + "analytic.gif");
		imageMap.put("Calendar", IMAGE_PATH + "Calendar.gif");
		imageMap.put("Category", IMAGE_PATH + "Category.gif");
		imageMap.put("MetaData.DataConnection", IMAGE_PATH
				+ "DataConnection.gif");
		imageMap.put("CommonConnection", IMAGE_PATH + "CommonConnection.gif");
		imageMap.put("CrystalReport", IMAGE_PATH + "cr_report.gif");
		imageMap.put("CustomRole", IMAGE_PATH + "CustomRole.gif");
		imageMap.put("Encyclopedia", IMAGE_PATH + "encyc.gif");
		imageMap.put("Encyclopedia.Topic", IMAGE_PATH + "encyc_dependent.gif");
        imageMap.put("Encyclopedia.AssociationDefinition", IMAGE_PATH + "encyc_dependent.gif");
        imageMap.put("Encyclopedia.AssociationEndDefinition", IMAGE_PATH + "encyc_dependent.gif");
        imageMap.put("Encyclopedia.AttributeDefinition",IMAGE_PATH + "encyc_dependent.gif");
        imageMap.put("Encyclopedia.TopicDefinition", IMAGE_PATH + "encyc_dependent.gif");
        imageMap.put("Encyclopedia.AttributeValue", IMAGE_PATH + "encyc_dependent.gif");		
		imageMap.put("Event", IMAGE_PATH + "Event.gif");
		imageMap.put("SLMetaDataInfoObject", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("DataFederator.DataSource", IMAGE_PATH
				+ "server_connection.png");
		imageMap.put("XL.XcelsiusEnterprise", IMAGE_PATH
				+ "XcelsiusEnterprise.gif");
		imageMap.put("Excel", IMAGE_PATH + "Excel.gif");
		imageMap.put("Flash", IMAGE_PATH + "Flash.gif");
		imageMap.put("Folder", IMAGE_PATH + "Folder.gif");
		imageMap.put("FullClient", IMAGE_PATH + "FullClient.gif");
		imageMap.put("FullClientAddin", IMAGE_PATH + "FullClientAddin.gif");
		imageMap
				.put("FullClientTemplate", IMAGE_PATH + "FullClientTemplate.gif");
		imageMap.put("Hyperlink", IMAGE_PATH + "Hyperlink.gif");
		imageMap.put("MDAnalysis", IMAGE_PATH + "MDAnalysis.gif");
		imageMap.put("MyInfoView", IMAGE_PATH + "MyInfoView.gif");
		imageMap.put("ObjectPackage", IMAGE_PATH + "ObjectPackage.gif");
		imageMap.put("Pdf", IMAGE_PATH + "Pdf.gif");
		imageMap.put("PersonalCategory", IMAGE_PATH + "PersonalCategory.gif");
		imageMap.put("Powerpoint", IMAGE_PATH + "Powerpoint.gif");
		imageMap.put("Profile", IMAGE_PATH + "Profile.gif");
		imageMap.put("Program", IMAGE_PATH + "Program.gif");
		imageMap.put("Publication", IMAGE_PATH + "Publication.gif");
		imageMap.put("Rtf", IMAGE_PATH + "Rtf.gif");
		imageMap.put("Shortcut", IMAGE_PATH + "Shortcut.gif");
		imageMap.put("Txt", IMAGE_PATH + "Txt.gif");
		imageMap.put("Universe", IMAGE_PATH + "Universe.gif");

		imageMap.put("MetaData.DataConnection", IMAGE_PATH
				+ "DataConnection.gif");
		imageMap.put("MetaData.BusinessElement", IMAGE_PATH
				+ "business_element.gif");
		imageMap.put("MetaData.BusinessCompositeFilter", IMAGE_PATH + "BVM.gif");
		imageMap.put("MetaData.BusinessField", IMAGE_PATH + "BVM.gif");
		imageMap.put("MetaData.BusinessFilter", IMAGE_PATH + "BVM.gif");
		imageMap
				.put("MetaData.BusinessParameterField", IMAGE_PATH + "BVM.gif");
		imageMap.put("MetaData.BusinessView", IMAGE_PATH + "BVM.gif");
		imageMap
				.put("MetaData.BusinessFormulaField", IMAGE_PATH + "BVM.gif");
		imageMap.put("MetaData.DataFoundation", IMAGE_PATH
				+ "data_foundation.gif");
		imageMap.put("MetaData.DataProcedure", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("Overload", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("Note", IMAGE_PATH + "Discussions.gif");
		imageMap.put("QaaWS", IMAGE_PATH + "QaaWS.gif");
		imageMap.put("User", IMAGE_PATH + "User.gif");
		imageMap.put("UserGroup", IMAGE_PATH + "UserGroup.gif");
		imageMap.put("Webi", IMAGE_PATH + "webi.gif");
		imageMap.put("Word", IMAGE_PATH + "Word.gif");
		imageMap.put("Xcelsius", IMAGE_PATH + "Xcelsius.gif");

		// Generic Images
		imageMap.put("", IMAGE_PATH + "Managed.gif");
		imageMap.put("", IMAGE_PATH + "manage_connections.gif");
		imageMap.put("", IMAGE_PATH + "cr_app.gif");
		imageMap.put("SearchApp", IMAGE_PATH + "search_app.gif");
		imageMap.put("Voyager", IMAGE_PATH + "voyager_connection.gif");
		imageMap.put("Voyager Workspace", IMAGE_PATH + "voyager_workspace.gif");
		imageMap.put("AppFoundation", IMAGE_PATH + "AppFoundation.gif");
		imageMap.put("BIWidgets", IMAGE_PATH + "BI_Widgets.gif");
		imageMap.put("CMC", IMAGE_PATH + "CMC.gif");
		imageMap.put("busobjReporter", IMAGE_PATH +"deski_app.gif");
		imageMap.put("LCM", IMAGE_PATH + "LCM.gif");
		imageMap.put("TransMgr", IMAGE_PATH + "TransMgr.png");
		imageMap.put("DeltaStore", IMAGE_PATH + "DeltaStore.gif");
		imageMap.put("Designer", IMAGE_PATH + "Designer.gif");
		imageMap.put("Discussions", IMAGE_PATH + "Discussions.gif");
		imageMap.put("DiskUnmanaged", IMAGE_PATH + "DiskUnmanaged.gif");
		imageMap.put("EnterpriseNode", IMAGE_PATH + "EnterpriseNode.gif");
		imageMap.put("FavoritesFolder", IMAGE_PATH + "FavoritesFolder.gif");
		imageMap.put("Ftp", IMAGE_PATH + "Ftp.gif");
		imageMap.put("Inbox", IMAGE_PATH + "Inbox.gif");
		imageMap.put("InfoView", IMAGE_PATH + "InfoView.gif");
		imageMap.put("LicenseKey", IMAGE_PATH + "LicenseKey.gif");
		imageMap.put("Manifest", IMAGE_PATH + "Manifest.gif");
		imageMap.put("RemoteCluster", IMAGE_PATH + "RemoteCluster.gif");
		imageMap.put("Replication", IMAGE_PATH + "Replication.gif");
		imageMap.put("ReportConvTool", IMAGE_PATH + "ReportConvTool.gif");
		imageMap.put("ScopeBatch", IMAGE_PATH + "Scopebatch.gif");
		imageMap.put("secEnterprise", IMAGE_PATH + "secenterprise.gif");
		imageMap.put("secLDAP", IMAGE_PATH + "secldap.gif");
		imageMap.put("secWinAD", IMAGE_PATH + "secwinad.gif");
		imageMap.put("secWindowsNT", IMAGE_PATH + "secwindowsnt.gif");
		imageMap.put("Server", IMAGE_PATH + "Server.gif");
		imageMap.put("ServerGroup", IMAGE_PATH + "ServerGroup.gif");
		imageMap.put("ServiceCategory", IMAGE_PATH + "ServiceCategory.gif");
		imageMap.put("Smtp", IMAGE_PATH + "Smtp.gif");
		imageMap.put("StrategyBuilder", IMAGE_PATH + "StrategyBuilder.gif");
		imageMap.put("WebIntelligence", IMAGE_PATH + "WebIntelligence.gif");

		// Migration Management Icons
		imageMap.put("MM.SystemConfiguration", IMAGE_PATH + "SourceGroup.gif");
		imageMap
				.put("MM.IntegratorSource", IMAGE_PATH + "IntegratorSource.gif");
		imageMap.put("MM.Configuration", IMAGE_PATH + "SourceGroup.gif");

		imageMap.put("PolestarApp", IMAGE_PATH + "PolestarApp.gif");
		imageMap.put("DataDiscovery", IMAGE_PATH + "PolestarApp.gif");
		imageMap
				.put("DataDiscoveryAlbum", IMAGE_PATH + "Album.gif");
		imageMap.put("AAD.AnalysisApplication",
				IMAGE_PATH + "aad_analysisapplication.gif");

		imageMap.put("MetadataManagement", 
				IMAGE_PATH + "metadatamanagement.gif");
		imageMap.put("Content Search", IMAGE_PATH + "search_app.gif");
		
		imageMap.put("MetaData.MetaDataPictureObject", IMAGE_PATH+"BVM.gif");
		imageMap.put("MetaData.MetaDataRepositoryInfo",IMAGE_PATH+"BVM.gif");
		imageMap.put("RepositoryPromptGroup", IMAGE_PATH+"BVM.gif");

		imageMap.put("MM.Integrator", IMAGE_PATH + "MMUtility.gif");
		imageMap.put("BW_QUERY", IMAGE_PATH + "BW_QUERY.gif");
		imageMap.put("BW_QUERYVIEW", IMAGE_PATH + "BW_QUERYVIEW.gif");
		imageMap.put("ELEM", IMAGE_PATH + "BW_QUERY.gif");
		imageMap.put("QVIW", IMAGE_PATH + "BW_QUERYVIEW.gif");
		imageMap.put("FactTable", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("SAPBusinessWarehouse", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("INFOCUBE", IMAGE_PATH + "CUBE.gif");
		imageMap.put("BW_INFOPROVIDER", IMAGE_PATH + "Agnostic.gif");
		imageMap.put("BW_INFOOBJECT", IMAGE_PATH + "IOBJ.gif");
        // ICC Promotion 
        imageMap.put("DQ.DataReviewTemplate", IMAGE_PATH+"DataReviewTemplate.gif");
        
        imageMap.put("ICC.Connection", IMAGE_PATH + "database_connection.gif");
        imageMap.put("ICC.Configuration", IMAGE_PATH + "MMUtility.gif");
        imageMap.put("ICC.DataReviewConfiguration", IMAGE_PATH + "DataReviewConfiguration.gif");
        imageMap.put("ICC.Profiler", IMAGE_PATH + "profiling.gif");
        imageMap.put("ICC.Project", IMAGE_PATH + "Project.gif");
        imageMap.put("ICC.ProfilerTask", IMAGE_PATH + "ProfileTask.png");
        
		return imageMap;
	}

	/**
	 * Replaces lcmDisplaySupportedKindList with a fresh list on every call, so repeated calls
	 * never pile up duplicates. In getDesktopPluginKinds, only plugin kinds named here or among
	 * the application kinds pass the filter.
	 */
	public void createKindsList() {
		// create list of kinds to be displayed in homepage kind filter
		lcmDisplaySupportedKindList = new ArrayList();

		// to support kinds, the "parent kind" for the kind needs to be added
		// here
		lcmDisplaySupportedKindList.add("AFDashboardPage");
		lcmDisplaySupportedKindList.add("Agnostic");

		lcmDisplaySupportedKindList.add("Analytic");
		lcmDisplaySupportedKindList.add("MetaData.BusinessView");
		lcmDisplaySupportedKindList.add("Calendar");
		lcmDisplaySupportedKindList.add("Category");
		lcmDisplaySupportedKindList.add("CommonConnection");
		lcmDisplaySupportedKindList.add("CrystalReport");
		lcmDisplaySupportedKindList.add("CustomRole");
		lcmDisplaySupportedKindList.add("MetaData.DataConnection");
		lcmDisplaySupportedKindList.add("MetaData.DataFoundation");
		lcmDisplaySupportedKindList.add("Encyclopedia");
		lcmDisplaySupportedKindList.add("Encyclopedia.Topic");
		lcmDisplaySupportedKindList.add("Event");
		lcmDisplaySupportedKindList.add("Excel");
		lcmDisplaySupportedKindList.add("Flash");
		lcmDisplaySupportedKindList.add("Folder");
		lcmDisplaySupportedKindList.add("FullClient");
		lcmDisplaySupportedKindList.add("FullClientAddin");
		lcmDisplaySupportedKindList.add("FullClientTemplate");
		lcmDisplaySupportedKindList.add("Hyperlink");
		lcmDisplaySupportedKindList.add("Manifest");
		lcmDisplaySupportedKindList.add("MDAnalysis");
		lcmDisplaySupportedKindList.add("pQuery");
		lcmDisplaySupportedKindList.add("MyInfoView");
		lcmDisplaySupportedKindList.add("ObjectPackage");
		lcmDisplaySupportedKindList.add("Pdf");
		lcmDisplaySupportedKindList.add("PersonalCategory");
		lcmDisplaySupportedKindList.add("Powerpoint");
		lcmDisplaySupportedKindList.add("Profile");
		lcmDisplaySupportedKindList.add("Program");
		lcmDisplaySupportedKindList.add("Publication");
		lcmDisplaySupportedKindList.add("QaaWS");
		lcmDisplaySupportedKindList.add("RemoteCluster");
		lcmDisplaySupportedKindList.add("Replication");
		lcmDisplaySupportedKindList.add("Rtf");
		lcmDisplaySupportedKindList.add("ServerGroup");
		lcmDisplaySupportedKindList.add("Shortcut");
		lcmDisplaySupportedKindList.add("Txt");
		lcmDisplaySupportedKindList.add("Universe");
		lcmDisplaySupportedKindList.add("User");
		lcmDisplaySupportedKindList.add("UserGroup");
		lcmDisplaySupportedKindList.add("Webi");
		lcmDisplaySupportedKindList.add("Word");
		lcmDisplaySupportedKindList.add("Xcelsius");

		// Migration Management kinds
		lcmDisplaySupportedKindList.add("MM.SystemConfiguration");
		lcmDisplaySupportedKindList.add("MM.IntegratorSource");
		lcmDisplaySupportedKindList.add("MM.Configuration");

		lcmDisplaySupportedKindList.add("DataDiscovery");
		lcmDisplaySupportedKindList.add("DataDiscoveryAlbum");

		lcmDisplaySupportedKindList.add("AAD.AnalysisApplication");

		lcmDisplaySupportedKindList.add("Note");

		lcmDisplaySupportedKindList.add("SLMetaDataInfoObject");

		lcmDisplaySupportedKindList.add("DataFederator.DataSource");

		// Xcelsius Enterprise
		lcmDisplaySupportedKindList.add("XL.XcelsiusEnterprise");

		// CCIS Connection
		lcmDisplaySupportedKindList.add("CCIS.DataConnection");

		lcmDisplaySupportedKindList.add("Inbox");
		lcmDisplaySupportedKindList.add("FavoritesFolder");

		// Application kinds
		lcmDisplaySupportedKindList.add("WebIntelligence");
		lcmDisplaySupportedKindList.add("PolestarApp");
		lcmDisplaySupportedKindList.add("Discussions");
		lcmDisplaySupportedKindList.add("busobjReporter");
		lcmDisplaySupportedKindList.add("TransMgr");
		lcmDisplaySupportedKindList.add("StrategyBuilder");
		lcmDisplaySupportedKindList.add("AppFoundation");
		lcmDisplaySupportedKindList.add("InfoView");
		lcmDisplaySupportedKindList.add("Designer");
		lcmDisplaySupportedKindList.add("CMC");
		lcmDisplaySupportedKindList.add("ReportConvTool");
		lcmDisplaySupportedKindList.add("BIWidgets");
		lcmDisplaySupportedKindList.add("Content Search");
		lcmDisplaySupportedKindList.add("MetadataManagement");
		
		// ICC kinds
		lcmDisplaySupportedKindList.add("DQ.DataReviewTemplate");
		lcmDisplaySupportedKindList.add("ICC.Connection");
		lcmDisplaySupportedKindList.add("ICC.Configuration");
		lcmDisplaySupportedKindList.add("ICC.DataReviewConfiguration");
		lcmDisplaySupportedKindList.add("ICC.Profiler");
		lcmDisplaySupportedKindList.add("ICC.Project");
		lcmDisplaySupportedKindList.add("ICC.ProfilerTask");
	}

	/**
	 * Clears the existing job details present in LCMSessionData
	 */
	public void invalidateLCMSessionData() {
		// clear the new job object
		newJob = null;
		// set page name to the home page
		pageName = null;
		// clear BI resource list
		primaryBIResourceList = null;
		// Clears the job's resource selection and resets both the dependency viewer and job viewer
		// searches to an empty pattern with results hidden. CMS connections, the selected source
		// and destination systems and the cached kind filter are left as they are.
		selectedResourceCUIDList = null;
		searchPattern_DependencyViewer = "";
		showSearchResult_DependencyViewer = false;
		searchResult_DependencyViewer = null;

		searchPattern_JobViewer = "";
		showSearchResult_JobViewer = false;
		searchResult_JobViewer = null;
		filterPrimaryResoures = null;
	}

	public java.util.Locale getLangPreferred() {
		return langPreferred;
	}

	public void setLangPreferred(java.util.Locale langPreferred) {
		this.langPreferred = langPreferred;
	}

	public java.util.Locale getLocalePL() {
		return LocalePL;
	}

	/**
	 * LocalePL is the locale given to IPluginInfo.getName when display names are read from
	 * plugins, so it should be set before the kind filter is first built. Later changes have no
	 * effect until clearFilterList drops the cache.
	 */
	public void setLocalePL(java.util.Locale localePL) {
		LocalePL = localePL;
	}

	/**
	 * returns list of kinds supported for a cms, sorted by display name and
	 * headed by "Any". kindName is given for other language sessions; when it
	 * is null the names are read from the desktop plugins of the cms.
	 * 
	 * @param cms
	 * @param kindName
	 * @return
	 */
	private String[] getDesktopPluginKinds(CMSLocal cms,
			HashMap<String, String> kindName) {
		// j ends as the length of the returned array, which is one more than the number of kinds
		// because "Any" is added.
		int j = 0;

		// All three kind lists are prepared first. The display list is rebuilt on every call, the
		// application kinds are queried from lcmEngine's repository rather than from the cms
		// argument, and the external kinds are built only once.
		createKindsList();
		getApplicationKinds();
		getExternalDependentKindFilter();

		IPluginInfo[] contentPlugins = null;
		Object[] kinds = null;

		// not an other language session
		if (kindName == null) {
			// Returns null when there is no CMS, no session or no plugin list; getKindFilter then
			// leaves its cache null, so the next call tries again.
			if (cms == null)
				return null;

			IEnterpriseSession es = cms.getSession();
			if (es == null) {
				return null;
			}
			try {
				contentPlugins = es.getPluginManager().getPlugins("desktop");
			} catch (SDKException p) {
				// without the plugin list no kind filter can be built
				return null;
			}

			// Maps each plugin kind to its name in LocalePL; KindComparator sorts by these names.
			kindName = new HashMap<String, String>();
			for (int i = 0; i < contentPlugins.length; i++) {
				String key = contentPlugins[i].getKind();
				String value = contentPlugins[i].getName(LocalePL);
				kindName.put(key, value);
			}

			int len = contentPlugins.length;
			int extLength = lcmExternalDependentKindList.size();
			// Sized for the worst case, where every plugin passes and every external kind is
			// added. With 40 plugins and 7 external kinds there are 47 slots; if 12 plugins pass,
			// j1 ends at 19 and the array is trimmed to 19 below.
			kinds = new String[len + extLength];

			int j1 = 0;
			for (int i = 0; i < len; i++) {
				String kind = contentPlugins[i].getKind();
				boolean toDisplay = false;
				boolean applicationKind = false;

				if (lcmDisplaySupportedKindList != null
						&& lcmDisplaySupportedKindList.contains(kind)) {
					toDisplay = true;
				}

				if (appKindsList != null && appKindsList.contains(kind)) {
					applicationKind = true;
				}

				// A kind found in both the supported list and the application list is added once,
				// because a single test covers both.
				if (toDisplay || applicationKind) {
					kinds[j1++] = kind;
				}
			}

			// External dependent kinds are added whether or not a desktop plugin of that kind
			// exists. When one has no plugin name, the comparator falls back to the kind string.
			for (int k = 0; k < extLength; k++) {
				kinds[j1++] = lcmExternalDependentKindList.get(k);
			}

			String[] kinds_rev = new String[j1];
			System.arraycopy(kinds, 0, kinds_rev, 0, j1);
			kinds = kinds_rev;
		} else {// other language session
			// With a name map supplied, the list comes from the fixed kinds and the application
			// kinds, and plugins are not consulted. Application kinds already in the display list
			// are skipped, but external kinds are appended without that check.
			ArrayList kindsList = new ArrayList();
			kindsList.addAll(lcmDisplaySupportedKindList);
			if (appKindsList != null) {
				for (int m = 0; m < appKindsList.size(); m++) {
					if (!kindsList.contains(appKindsList.get(m)))
						kindsList.add(appKindsList.get(m));
				}
			}
			kindsList.addAll(lcmExternalDependentKindList);
			kinds = kindsList.toArray();

		}

		// Sorts by display name from kindName, falling back to the kind string. kindName is
		// non-null on both paths here, because the plugin path builds its own map.
		Arrays.sort(kinds, this.new KindComparator(kindName));

		// adding 'Any' at the top.
		{
			// "Any" is inserted after sorting so it always stays at index 0. For example, 10
			// sorted kinds become an 11-element array; the pre-decrement makes the copy length 10
			// again, and the kinds land in indexes 1 to 10.
			j = kinds.length;

			// Added Any in list
			j += 1;
			String[] kinds_rev = new String[j];
			kinds_rev[0] = "Any";
			System.arraycopy(kinds, 0, kinds_rev, 1, --j);
			kinds = kinds_rev;
		}
		// The display list is emptied, and the next call rebuilds it through createKindsList. The
		// result is unaffected, because kinds and kindsList hold their own copies of the elements.
		lcmDisplaySupportedKindList.clear();
		// The cast holds because the block above always replaces kinds with a new String[]. On the
		// other-language path, toArray alone would give an Object[].
		return (String[]) (kinds);
	}

	/**
	 * Gets list of application kinds from CMS.
	 */
	private void getApplicationKinds() {

		// Always queries the repository of lcmEngine, so lcmEngine must be non-null. A missing
		// repository leaves appKindsList null, which getDesktopPluginKinds treats as having no
		// application kinds.
		CMSLocal cms = lcmEngine.getLCMRepo();

		if (cms == null) {
			appKindsList = null;
			return;
		}

		appKindsList = new ArrayList();

		// Only SI_KIND is read from the objects this query returns. Duplicate kinds are not
		// removed here; the other-language path in getDesktopPluginKinds skips kinds that are
		// already present.
		String query = "Select SI_KIND from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PARENTID='99'";

		try {
			// If the query throws SDKException, the kinds read so far stay in appKindsList and no
			// error reaches the caller, so a failed query shows up as a shorter or empty list.
			IInfoObjects appObjects = cms.query(query);

			Iterator appIterator = appObjects.iterator();
			while (appIterator.hasNext()) {
				IInfoObject eachAppObject = (IInfoObject) appIterator.next();
				// Null entries from the result iterator are skipped so that getKind is only called
				// on real objects.
				if (eachAppObject != null) {
					appKindsList.add(eachAppObject.getKind());
				}
			}
		} catch (SDKException e) {
			// Ignoring this exception
		}
	}

	/**
	 * Seven fixed external dependent kinds; trimToSize fits the backing array to exactly those
	 * seven entries.
	 */
	private void createExternalDependentKinds() {
		lcmExternalDependentKindList = new ArrayList();
		lcmExternalDependentKindList.add("BW_INFOOBJECT");
		lcmExternalDependentKindList.add("BW_INFOPROVIDER");
		lcmExternalDependentKindList.add("BW_QUERY");
		lcmExternalDependentKindList.add("BW_QUERYVIEW");
		lcmExternalDependentKindList.add("FactTable");
		lcmExternalDependentKindList.add("INFOCUBE");
		lcmExternalDependentKindList.add("SAPBusinessWarehouse");

		lcmExternalDependentKindList.trimToSize();
	}

	/**
	 * getKindFilter method returns the string array of kind filters.
	 * 
	 * @return String[]
	 */

	public String[] getKindFilter() {
		// Built once and cached. Passing kindDisplayNameMap means a non-null map selects the
		// fixed-list path and a null map the plugin path on lcmEngine's repository. A null result
		// is not cached, so a failed build is retried on the next call.
		if (kindFilterList == null) {
			kindFilterList = getDesktopPluginKinds(lcmEngine.getLCMRepo(),
					kindDisplayNameMap);
		}

		return kindFilterList;
	}

	public ArrayList getApplicationKindFilter() {
		// Queries again on every call while appKindsList is null, for example when there is no
		// repository or after clearFilterList.
		if (appKindsList == null)
			getApplicationKinds();
		return appKindsList;
	}

	public ArrayList getExternalDependentKindFilter() {
		// Built lazily on first request and then returned as the same list object each time.
		if (lcmExternalDependentKindList == null) {
			createExternalDependentKinds();
		}
		return lcmExternalDependentKindList;
	}

	public String[] getKindFilter(CMSLocal cms) {
		// emptyMap is null, not an empty map, so this overload always takes the plugin path for
		// the given CMS. It shares kindFilterList with the other overload, so once a filter is
		// cached the argument is ignored and the cached list is returned.
		HashMap<String, String> emptyMap = null;

		if (kindFilterList == null) {
			kindFilterList = getDesktopPluginKinds(cms, emptyMap);
		}

		return kindFilterList;
	}

	/**
	 * Makes the next getKindFilter call rebuild the kind filter and the next
	 * getApplicationKindFilter call query the repository again; the external dependent kinds are
	 * kept.
	 */
	public void clearFilterList() {
		lcmDisplaySupportedKindList = null;
		appKindsList = null;
		kindFilterList = null;
	}

	/**
	 * Orders kind strings by their display name from the given map, falling back to the kind
	 * itself when the name is missing or empty. For example, "Txt" with no name and "Webi" named
	 * "Web Intelligence" compare as "Txt" against "Web Intelligence", so Txt comes first.
	 */
	private class KindComparator implements java.util.Comparator {
		HashMap<String, String> kindmap;

		public KindComparator(HashMap<String, String> kindMap) {
			kindmap = kindMap;
		}

		/**
		 * Both arguments are cast to String, and the map must be non-null. String.compareTo is
		 * case-sensitive, so names beginning with an upper-case letter sort before those beginning
		 * with a lower-case one.
		 */
		public int compare(Object o1, Object o2) {
			String pluginInfo0 = (String) o1;
			String pluginInfo1 = (String) o2;
			String p0Name = kindmap.get(pluginInfo0);
			if (p0Name == null || "".equalsIgnoreCase(p0Name)) {
				p0Name = pluginInfo0;
			}

			String p1Name = kindmap.get(pluginInfo1);
			if (p1Name == null || "".equalsIgnoreCase(p1Name)) {
				p1Name = pluginInfo1;
			}
			return p0Name.compareTo(p1Name);
		}
	}
}
