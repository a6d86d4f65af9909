/*
 * Names CMS object kind strings as constants on top of those inherited from CeKind. Every member
 * is an interface constant, implicitly public, static and final. Several names share one value, so
 * a match on the value does not tell which constant was meant, and prefixes vary between dotted
 * namespaces and bare names.
 */
package com.torvevia.lcm.dependencies;

import com.crystaldecisions.sdk.plugin.CeKind;

/**
 * Extends CeKind with ad hoc kind strings defined inside the products
 * and used by LCM
 * 
 */
public interface LCMCeKind extends CeKind {
	/**
	 * Kinds elsewhere in this package are compared with String.equals, so a value must match an
	 * object's kind exactly in case, dots and spaces.
	 */
	public static final String DATACONNECTION = "MetaData.DataConnection";

	public static final String BUSINESS_VIEW = "MetaData.BusinessView";
	
	public static final String DATA_DB_FIELD = "MetaData.DataDBField";
	
	public static final String DATA_FOUNDATION = "MetaData.DataFoundation";
	
	public static final String BUSINESS_ELEMENT = "MetaData.BusinessElement";
	
	public static final String DATA_COMMAND_TABLE = "MetaData.DataCommandTable";
	
	public static final String DATA_PROCEDURE = "MetaData.DataProcedure";
	
	public static final String BUSINESS_FIELD = "MetaData.BusinessField";
	
    public static final String BUSINESS_FILTER = "MetaData.BusinessFilter";
	
    /**
     * DATAPICTURE has the same value as METADATA_PICTURE_OBJECT, and DATAREPOSITORYINFO the same
     * as METADATA_REPOSITORY_INFO, so either name of a pair matches the same objects.
     */
    public static final String DATAPICTURE = "MetaData.MetaDataPictureObject";
   
    public static final String DATAREPOSITORYINFO = "MetaData.MetaDataRepositoryInfo";
    
    /**
     * Same value as REPOSITORY_PROMPT_GROUP further down; unlike the MetaData kinds it carries no
     * prefix.
     */
    public static final String REPOSITORYPROMPTGROUP = "RepositoryPromptGroup";

    public static final String BUSINESS_COMPOSITE_FILTER = "MetaData.BusinessCompositeFilter";
    
    public static final String BUSINESS_PARAMETER_FIELD = "MetaData.BusinessParameterField";
    
    /**
     * The value ends in BusinessFormulaField, which is the string any comparison with this
     * constant will match.
     */
    public static final String BUSINESS_FORMULA_FILTER = "MetaData.BusinessFormulaField";
    
    //Encylopedia sub folder
    public static final String ENCYCLOPEDIA_FOLDER = "Encyclopedia Folder";

    //Encyclopedia Types
    public static final String ENCYCLOPEDIA_TOPIC = "Encyclopedia.Topic";
    /**
     * These kinds share the "Encyclopedia." prefix, whereas ENCYCLOPEDIA_FOLDER above is a
     * space-separated name with no dot.
     */
    public static final String ENCYCLOPEDIA_TOPICDEFINITION ="Encyclopedia.TopicDefinition";
    public static final String ENCYCLOPEDIA_ATTRIBUTEVALUE = "Encyclopedia.AttributeValue";
    public static final String ENCYCLOPEDIA_ATTRIBUTEDEFINITION ="Encyclopedia.AttributeDefinition";
    public static final String ENCYCLOPEDIA_ASSOCIATIONEND = "Encyclopedia.AssociationEnd";
    public static final String ENCYCLOPEDIA_ASSOCIATIONINSTANCE = "Encyclopedia.AssociationInstance";
    public static final String ENCYCLOPEDIA_ASSOCIATIONENDDEFINITION = "Encyclopedia.AssociationEndDefinition";
    public static final String ENCYCLOPEDIA_ASSOCIATIONDEFINITION = "Encyclopedia.AssociationDefinition";
    
    //Dynamic Datasource Group
    public static final String DATA_TABLE = "MetaData.DataTable";
    
	//EPM View
	public static final String EPMVIEW = "EPMView";
	//Note
	public static final String NOTE = "Note";
    
	/* Mobile documents and Mobile Subscription */
	public static final String MOBILE_OFFLINE_DOC = "MobileOfflineDocuments";
	public static final String MOBILE_SUBSCRIPTIONS = "MobileSubscriptions";
	public static final String REPOSITORY_PROMPT_GROUP = "RepositoryPromptGroup";

	
	/* InfoStore objects */
	public static final String METADATA_REPOSITORY_INFO = "MetaData.MetaDataRepositoryInfo";
	public static final String LCM_JOB = "LCMJob";
	/**
	 * "Any" is an ordinary string value here; any wider meaning depends on the code that reads it.
	 */
	public static final String ANY = "Any";
	
	/**
	 * Dataconnection is spelled with a lowercase c, unlike DATACONNECTION's value, so under exact
	 * comparison the two match different kinds.
	 */
	public static final String METADATA_DYNAMICDATACONNECTION = "MetaData.DynamicDataconnection";
	public static final String METADATA_PICTURE_OBJECT = "MetaData.MetaDataPictureObject";
	
	
	/* CEKind for MM.SystemConfiguration */
	public static final String LCM = "LCM";
	/**
	 * The MM constants use the "MM." prefix, while LCM just above is a bare name.
	 */
	public static final String SYSTEM_CONFIGURATION = "MM.SystemConfiguration";
	public static final String INTEGRATOR_SOURCE = "MM.IntegratorSource";
	public static final String CONFIGURATION  = "MM.Configuration";
	public static final String UTILITY = "MM.Utility";
	public static final String INTEGRATOR = "MM.Integrator";
	
	/*CEKind for Search*/
	public static final String POLESTAR_APP = "PolestarApp";
	
	/**Translation Manager **/
	public static final String TRANSLATION_MANAGER = "TransMgr";
	
    /**BI Widgets **/
	public static final String BI_WIDGETS = "BIWidgets";
	
	/** Metadata Management **/
    public static final String METADATAMANAGEMENT = "MetadataManagement";

	/** Desktop Intelligence */
	public static final String DESKTOP_INTELLIGENCE = "busobjReporter"; 
	
	/**Data Discovery Artifact*/
    public static final String DATADISCOVERY = "DataDiscovery";
   
    /**Data Discovery Album Artifact*/
    public static final String DATADISCOVERYALBUM = "DataDiscoveryAlbum";
   
    /**AAD Artifact*/
    public static final String AAD_ANALYSISAPPLICATION = "AAD.AnalysisApplication";
   
    /**Content Search */
    public static final String CONTENT_SEARCH="Content Search";
    
    /**Streamlined Data Modelling**/
    public static final String SL_METADATA_OBJECT="SLMetaDataInfoObject";
    
    /** DataFederator */
	public final static String DATAFEDERATOR_DATASOURCE = "DataFederator.DataSource";

	/**QAAWS**/
	public final static String XL_QUERY = "XL.Query";
	/**
	 * XL_QUERY and XL_ENTERPRISE share the "XL." prefix; PQUERY and QAAWS are bare, mixed-case
	 * names.
	 */
	public final static String XL_ENTERPRISE ="XL.XcelsiusEnterprise";
	public final static String PQUERY = "pQuery";
	public final static String QAAWS = "QaaWS";
	
	//Event objects	
    public final static String CRYSTAL_REPORT_EVENT = "ReportEvent";
    /**
     * The event kinds are bare names except MONITORING_EVENT, which carries a "MON." prefix.
     */
    public final static String USER_EVENT = "UserEvent";
    public final static String FILE_EVENT = "FileEvent";
    public final static String SCHEDULE_EVENT = "ScheduleEvent";
    public final static String MONITORING_EVENT = "MON.MonitoringEvent";
	
    /** BW */
    public final static String BW_EVENT = "BWEvent";
    
    /** UNV **/
    public final static String CCIS_DATA_CONNECTION = "CCIS.DataConnection";
    /**
     * CCIS_DATA_CONNECTION and COMMONCONNECTION are distinct values; the DSL constants that follow
     * all use the "DSL." prefix.
     */
    public final static String COMMONCONNECTION = "CommonConnection";
    public final static String DSL_METADATA_FILE = "DSL.MetaDataFile";
    public final static String DSL_UNIVERSE = "DSL.Universe";
    public final static String DSL_CONNECTION_SHORTCUT = "DSL.ConnectionShortcut";
    public final static String DSL_CONNECTION = "DSL.Connection";
    public final static String DSL_DATA_FOUNDATION = "DSL.DataFoundation";
    public final static String DSL_SIMPLE_FILE = "DSL.SimpleFile";
    public final static String DSL_BUSINESS_LAYER = "DSL.BusinessLayer";
    public final static String DSL_DATA_SECURITY_OPTIONS = "DSL.DataSecurityOptions";
    public final static String DSL_BUSINESS_SECURITY_OPTIONS = "DSL.BusinessSecurityOptions"; 
    public final static String DSL_DATA_SECURITY_PROFILE = "DSL.DataSecurityProfile";
    public final static String DSL_BUSINESS_SECURITY_PROFILE = "DSL.BusinessSecurityProfile";
    /**
     * These DATAFEDERATOR constants use the "DFS." prefix, unlike DATAFEDERATOR_DATASOURCE, whose
     * value starts with "DataFederator.".
     */
    public final static String DATAFEDERATOR_CONNECTOR_CONFIGURATION = "DFS.ConnectorConfiguration";
    public final static String DATAFEDERATOR_TABLE_STATISTICS = "DFS.TableStatistics";
    public final static String DATAFEDERATOR_CATALOG_METADATA = "DFS.CatalogMetadata";
    public final static String DATAFEDERATOR_TABLE_METADATA = "DFS.TableMetadata";
    public final static String DATAFEDERATOR_SCHEMA_METADATA = "DFS.SchemaMetadata";    
    public final static String DATAFEDERATOR_PARAMETERS = "DFS.Parameters";
    
    /** Data Services Artifacts */
    public final static String DATA_SERVICES_REPOSITORY = "DS.Repository";
    public final static String DATA_SERVICES_RFC_SERVER = "DS.RFCServer";
    
    /** DQW */
    public final static String CLEANISING_PACKAGE = "DQW.CleansingPackage";
    /**
     * DATA_REVIEW_TEMPLATE uses the "DQ." prefix, while CLEANISING_PACKAGE uses "DQW.".
     */
    public final static String DATA_REVIEW_TEMPLATE = "DQ.DataReviewTemplate";
    
    /** ICC Artifacts */
    public final static String ICC_Connection = "ICC.Connection";
    public final static String ICC_Configuration = "ICC.Configuration";
    public final static String ICC_DATA_REVIEW_CONFIGURATION = "ICC.DataReviewConfiguration";
    public final static String ICC_Profiler = "ICC.Profiler";	
    /**
     * ICC_Projects holds the singular value "ICC.Project".
     */
    public final static String ICC_Projects = "ICC.Project";
    public final static String ICC_Profiler_Task = "ICC.ProfilerTask";
    
    //TS artifacts
    public final static String LUMIRA_APP = "LumiraApp";
    /**
     * The dataset and story kinds use the "VISI." prefix, as does TS_LUMS, while LUMIRA_APP is a
     * bare name.
     */
    public final static String LUMIRA_DATASET = "VISI.Dataset";
    public final static String LUMIRA_STORY = "VISI.Story";
    public final static String TS_LUMS = "VISILums";
	
    /** Webi **/
    public final static String WEBI_SHARED = "SharedElement";
    
    /** DSL**/
    public final static String DSL_SET = "DSL.Sets";
    
    /**Tenant**/
    public final static String TENANT = "Tenant";
    
    /**Lux Application**/
    public static final String LUMX = "LUMX";
    
    /**Lux Bookmark Extraction Application**/
    public static final String LUMX_BOOKMARK = "AAD.AnalysisApplication_Bookmark";
    
    /**WhiteList**/
    public final static String HTML_WHITE_LIST = "HTMLWhiteList";
    
}
