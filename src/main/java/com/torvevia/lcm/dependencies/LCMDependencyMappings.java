/*
 * Builds, once per instance, a table that maps object kind names to ordered rows. Each row holds a
 * number, a set of relationship rule names (for Manifest, an object array holding a factory), a
 * query pre-filter and an optional extra filter. The rule name arrays are static constants built
 * from smaller arrays with ArrayUtils.addAll and the private addAll helper, so one rule name can
 * sit in several composed sets. The constructor first chooses the default pre-filter from
 * LCMConfig and only then calls configure(), which fills the Hashtable. getDependencyMap exposes
 * that table read-only, and getDefaultPreFilter returns the chosen filter string.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.LCMConfig;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * Immutable holder for LCM dependencies
 */
public class LCMDependencyMappings {

	/**
	 * Query appender logic operator mapping
	 */
	private static final String QUERY_APPENDER = " AND ";

	/**
	 * Select non-instance objects filter
	 */
	private final static String SELECT_NON_INSTANCE_OBJECTS_FILTER = "(SI_INSTANCE = 0)";

	/**
	 * Filter excluding servers
	 */
	private final static String UNSELECT_SERVERS = "(SI_KIND != 'Server')";
	/**
	 * User-UserGroup relationship
	 */
	public static final String[] USER_USERGROUP_RULE = new String[] { "User-UserGroup" };
	/**
	 * UserGroup-User relationship
	 */
	private static final String[] USERGROUP_USER_RULE = new String[] { "UserGroup-User" };
	/**
	 * Universe to DataConnection relationship
	 */
	private static final String[] CLASSIC_UNIVERSE_RULES = new String[] { "Universe-DataConnection",
			"Universe-Universe(Core)" };

	/**
	 * DSL Universe relationship rules
	 */
	private static final String[] DSL_UNIVERSE_RULES = new String[] { "DSL.Universe-Connections",
			"DSL.Universe-DSL.BusinessSecurityOptions", "DSL.Universe-DSL.BusinessSecurityProfile",
			"DSL.Universe-DSL.DataSecurityOptions", "DSL.Universe-DSL.DataSecurityProfile",
			"DSL.DataSecurityProfile-Connections", "DSL.SecurityProfile-Principal", "DSL.Universe-Universe(Core)",
			"DSL.Universe-Sets", "DSL.Sets-Universe" };

	/**
	 * All universe relationships
	 */
	private static final String[] ALL_UNIVERSE_RULES = (String[]) ArrayUtils.addAll(CLASSIC_UNIVERSE_RULES,
			DSL_UNIVERSE_RULES);

	/**
	 * Document to DSL Universe
	 */
	private static final String[] DOCUMENT_DSL_UNIVERSE_RULES = (String[]) ArrayUtils.addAll(//
			new String[] { "Document-DSL.Universe" },//
			DSL_UNIVERSE_RULES//
			);

	/**
	 * Document to classic universe relationships
	 */
	private static final String[] DOCUMENT_CLASSIC_UNIVERSE_RULES = (String[]) ArrayUtils.addAll(//
			new String[] { "Document-Universe" },//
			CLASSIC_UNIVERSE_RULES//
			);

	/**
	 * Document to all universe relationships
	 */
	private static final String[] DOCUMENT_ALL_UNIVERSE_RULES = (String[]) ArrayUtils.addAll(//
			DOCUMENT_CLASSIC_UNIVERSE_RULES, //
			DOCUMENT_DSL_UNIVERSE_RULES//
			);

	/**
	 * PQuery rules
	 */
	private static final String[] PQUERY_RULES = new String[] { "pQuery-CommonConnection" };

	/**
	 * Document to common connection and persistence query relationships, plus pQuery rules
	 */
	private static final String[] DOCUMENT_PQUERY_AND_BEX_RULES = (String[]) ArrayUtils.addAll(
			new String[] { "Document-CommonConnection", "Document-PersistenceQuery" }, PQUERY_RULES);

	/**
	 * All document semantic dependency rules: all universe rules + pquery
	 * rules
	 */
	private static final String[] DOCUMENT_ALL_SEMANTIC_DEPENDENCY_RULES = (String[]) ArrayUtils
			.addAll(DOCUMENT_ALL_UNIVERSE_RULES, DOCUMENT_PQUERY_AND_BEX_RULES);

	/**
	 * Event only rules
	 */
	private static final String[] EVENT_ONLY_RULES = new String[] { "Event-Principal", "Event-ExcludedPrincipal" };

	/**
	 * Event relationship
	 */
	private static final String[] EVENT_RULES = (String[]) ArrayUtils.addAll(EVENT_ONLY_RULES, USERGROUP_USER_RULE);

	/**
	 * Document dependency on events
	 */
	private static final String[] DOCUMENT_EVENT_RULES = (String[]) ArrayUtils.addAll(//
			new String[] { "EventSource-Event" }, //
			EVENT_RULES//
			);

	/**
	 * Other Schedulable relationship rules
	 */
	private static final String[] DOCUMENT_SCHEDULABLE_OTHER_RULES = new String[] { "Schedulable-Calendar",
			"Schedulable-Event" };

	/**
	 * All other dependency rules
	 */
	private static final String[] DOCUMENT_ALL_OTHER_RULES = (String[]) ArrayUtils.addAll(
			DOCUMENT_SCHEDULABLE_OTHER_RULES, DOCUMENT_EVENT_RULES);

	/**
	 * Document publication rules
	 */
	private static final String[] DOCUMENT_PUBLICATION_RULES = new String[] { "Document-Publication" };

	/**
	 * All document dependency rules
	 */
	private static final String[] DOCUMENT_ALL_RULES = (String[]) ArrayUtils.addAll(
			//
			DOCUMENT_ALL_SEMANTIC_DEPENDENCY_RULES, //
			DOCUMENT_ALL_OTHER_RULES//
			);

	/**
	 * All document rules + Publication relationship
	 */
	private static final String[] DOCUMENT_COMPLETE_RULES = (String[]) ArrayUtils.addAll(//
			DOCUMENT_ALL_RULES, //
			DOCUMENT_PUBLICATION_RULES//
			);

	/**
	 * Webi shared elements rules
	 */
	private static final String[] WEBI_SHARED_RULES = addAll(DOCUMENT_ALL_RULES, "SharedElements-Datasource");

	/**
	 * Webi rules : document common dependencies + document-Excel +
	 * document-FHSQL + shared elements relationship
	 */
	private static final String[] WEBI_RULES = addAll(DOCUMENT_ALL_RULES, //
			"Document-Excel",//
			"RelationalConnection-FHSQL-Document",//
			"Document-SharedElements",//
			"SharedElements-Datasource"//
	);

	/**
	 * Fullclient rules
	 */
	private static final String[] FULLCLIENT_RULES = DOCUMENT_ALL_RULES;

	/**
	 * Object children relationships
	 */
	private static final String[] OBJECT_CHILDREN_RULE = new String[] { "Object-Children" };

	/**
	 * Crystal Reports relationships
	 */
	private static final String[] CRYSTAL_REPORT_RULES = new String[] { "CrystalReport-RelationalConnection" };

	/**
	 * All crystal reports
	 */
	private static final String[] CRYSTAL_REPORT_ALL_RULES = (String[]) ArrayUtils.addAll(WEBI_RULES, //
			CRYSTAL_REPORT_RULES//
			);

	/**
	 * Crystal reports children only dependencies
	 */
	private static final String[] CRYSTAL_REPORT_CHILD_ONLY_RULES = new String[] { "CrystalReport-BusinessView",
			"CrystalReport-RepositoryObject", "CrystalReport-RepositoryPromptGroup",
			"RepositoryPromptGroup-MetaDataRepositoryInfo", //
			"RepositoryPromptGroup-Child", "MetaDataRepositoryInfo-Descendent",
			"MetaDataRepositoryInfo-Child",//
			"BusinessView-Descendent", "BusinessView-Child", //
			"BusinessElement-Descendent", "BusinessElement-Child", //
			"BusinessField-Descendent", "BusinessField-Child", //
			"BusinessFilter-Child", "BusinessCompositeFilter-Child", //
			"DataFoundation-Descendent", "DataFoundation-Child", "DataFoundation-ToField", "DataFoundation-FromField", //
			"DataProcedure-Child", "DataProcedure-Fields"//
	};
	/**
	 * Business view dependencies
	 */
	private static final String[] BUSINESS_VIEW_CHILD_ONLY_RULES = new String[] { "BusinessView-Descendent",
			"BusinessView-Child" };

	/**
	 * Business elements dependencies
	 */
	private static final String[] BUSINESS_ELEMENT_CHILD_ONLY_RULES = new String[] { "BusinessElement-Descendent",
			"BusinessElement-Child" };

	/**
	 * Data foundation dependencies
	 */
	private static final String[] DATA_FOUNDATION_CHILD_ONLY_RULES = new String[] { "DataFoundation-Descendent",
			"DataFoundation-Child", "DataFoundation-ToField", "DataFoundation-FromField" };

	/**
	 * Repository promptgroup dependencies
	 */
	private static final String[] REPOSITORY_PROMPT_GROUP_CHILD_ONLY_RULES = new String[] {
			"RepositoryPromptGroup-MetaDataRepositoryInfo", "MetaDataRepositoryInfo-Descendent",
			"MetaDataRepositoryInfo-Child" };

	/**
	 * Data procedure child relationships
	 */
	private static final String[] DATA_PROCEDURE_CHILD_ONLY_RULES = new String[] { "DataProcedure-Child",
			"DataProcedure-Fields" };

	/**
	 * Business field child relationships
	 */
	private static final String[] BUSINESS_FIELD_CHILD_ONLY_RULES = new String[] { "BusinessField-Descendent",
			"BusinessField-Child" };

	/**
	 * Business filter relationships
	 */
	private static final String[] BUSINESS_FILTER_CHILD_ONLY_RULES = new String[] { "BusinessFilter-Child" };

	/**
	 * Business composite filter relationships
	 */
	private static final String[] BUSINESS_COMPOSITE_FILTER_CHILD_ONLY_RULES = new String[] { "BusinessCompositeFilter-Child" };

	/**
	 * CR children relationships
	 */
	private static final String[] CRYSTAL_REPORT_CHILD_RULES = (String[]) ArrayUtils.addAll(//
			OBJECT_CHILDREN_RULE, CRYSTAL_REPORT_CHILD_ONLY_RULES);

	/**
	 * Business view children relationships
	 */
	private static final String[] BUSINESS_VIEW_CHILD_RULES = (String[]) ArrayUtils.addAll(//
			OBJECT_CHILDREN_RULE, BUSINESS_VIEW_CHILD_ONLY_RULES);

	/**
	 * Business element children relationship
	 */
	private static final String[] BUSINESS_ELEMENT_CHILD_RULES = (String[]) ArrayUtils.addAll(//
			OBJECT_CHILDREN_RULE, BUSINESS_ELEMENT_CHILD_ONLY_RULES);

	/**
	 * Data foundation children relationships
	 */
	private static final String[] DATA_FOUNDATION_CHILD_RULES = (String[]) ArrayUtils.addAll(//
			OBJECT_CHILDREN_RULE, DATA_FOUNDATION_CHILD_ONLY_RULES);

	/**
	 * Respository prompt group children relationships
	 */
	private static final String[] REPOSITORY_PROMPT_GROUP_CHILD_RULES = (String[]) ArrayUtils.addAll(//
			OBJECT_CHILDREN_RULE, REPOSITORY_PROMPT_GROUP_CHILD_ONLY_RULES);

	/**
	 * Data procedure children relationships
	 */
	private static final String[] DATA_PROCEDURE_CHILD_RULES = (String[]) ArrayUtils.addAll(OBJECT_CHILDREN_RULE,
			DATA_PROCEDURE_CHILD_ONLY_RULES);

	/**
	 * Business field children relationships
	 */
	private static final String[] BUSINESS_FIELD_CHILD_RULES = (String[]) ArrayUtils.addAll(OBJECT_CHILDREN_RULE,
			BUSINESS_FIELD_CHILD_ONLY_RULES);

	/**
	 * Business filter children relationships
	 */
	private static final String[] BUSINESS_FILTER_CHILD_RULES = (String[]) ArrayUtils.addAll(OBJECT_CHILDREN_RULE,
			BUSINESS_FILTER_CHILD_ONLY_RULES);

	/**
	 * Business composite filter children relationship
	 */
	private static final String[] BUSINESS_COMPOSITE_FILTER_CHILD_RULES = (String[]) ArrayUtils.addAll(
			OBJECT_CHILDREN_RULE, BUSINESS_COMPOSITE_FILTER_CHILD_ONLY_RULES);

	/**
	 * Schedulable servergroup
	 */
	private static final String[] SCHEDULABLE_SERVERGROUP_RULE = new String[] { "Schedulable-ServerGroup",
			"Schedulable-ProcServerGroup" };

	/**
	 * Server group to server relationship
	 */
	private static final String[] SERVERGROUP_SERVER_RULE = new String[] { "ServerGroup-Server" };

	/**
	 * User group to server group relationships
	 */
	private static final String[] USERGROUP_SERVERGROUP_RULE = new String[] { "UserGroup-ServerGroup",
			"UserGroup-WebIProcServerGroup", "UserGroup-CRProcServerGroup", "UserGroup-CRCachingServerGroup" };

	/**
	 * Folder to servergroup relationships
	 */
	private static final String[] FOLDER_SERVERGROUP_RULE = new String[] { "Folder-ServerGroup",
			"Folder-WebIProcServerGroup", "Folder-CRProcServerGroup", "Folder-CRCachingServerGroup" };

	/**
	 * Object-Parent relationships
	 */
	public static final String[] OBJECT_PARENT_RULE = new String[] { "Object-Parent" };

	/**
	 * User dependent rules
	 */
	private static final String[] USER_DEPENDENT_RULE = new String[] { "Inbox-User", //
			"Favorites-User", //
			"PersonalCategory-User"//
	};
	/**
	 * Favorite-User relationships
	 */
	private static final String[] FAVORITE_USER_RULE = new String[] { "Favorites-User" };

	/**
	 * Inbox-User relationships
	 */
	private static final String[] INBOX_USER_RULE = new String[] { "Inbox-User" };

	/**
	 * PersonalCategory-User relationship
	 */
	private static final String[] PERSONALCATEGORY_USER_RULE = new String[] { "PersonalCategory-User" };

	/**
	 * Object security relationship
	 */
	public static final String[] OBJECT_SECURITY_RULE = new String[] { "Object-Security" };

	/**
	 * Server to server group dependencies
	 */
	private static final String[] SERVER_GROUP_PARENT_RULE = new String[] { "Server-ServerGroup" };

	/**
	 * Voyager workspace dependencies
	 */
	private static final String[] VOYAGER_WORKSPACE_RULES = new String[] { "MDAnalysis-CommonConnection" };

	/**
	 * QaaWS rules
	 */
	private static final String[] QAAWS_ONLY_RULES = new String[] { "QaaWS-Universe", "QaaWS-WEBI" };

	/**
	 * All QaaWS Dependencies
	 */
	private static final String[] QAAWS_RULES = (String[]) ArrayUtils.addAll(QAAWS_ONLY_RULES, WEBI_RULES);

	/**
	 * xl.query rule
	 */
	private static final String[] XL_QUERY_ONLY_RULES = new String[] { "Document-DSL.Universe" };

	/**
	 * Xl query rules
	 */
	private static final String[] XL_QUERY_RULES = (String[]) ArrayUtils.addAll(//
			XL_QUERY_ONLY_RULES, //
			DOCUMENT_COMPLETE_RULES);
	/**
	 * XCelsius enterprise rules
	 */
	private static final String[] XL_ENTERPRISE_ONLY_RULES = new String[] { "XL.XcelsiusEnterprise-DataSource",
			"XL.XcelsiusEnterprise-XL.Query" };

	/**
	 * XCelsius enterprise dep rules
	 */
	private static final String[] XL_ENTERPRISE_RULES = (String[]) ArrayUtils.addAll(//
			XL_ENTERPRISE_ONLY_RULES,//
			XL_QUERY_RULES//
			);

	/**
	 * FlashRules
	 */
	private static final String[] FLASH_RULES = new String[] { "Flash-EnterpriseData" };

	/**
	 * AF Dashboard rules
	 */
	private static final String[] AFDASHBOARD_RULES = new String[] { //
	"AFDashboardPage-Document", //
			"Analytic-Document"//
	};

	/**
	 * Analytic Document rule
	 */
	private static final String[] ANALYTIC_DOCUMENT_RULE = new String[] { "Analytic-Document" };

	/**
	 * Profile only rules
	 */
	private static final String[] PROFILE_ONLY_RULES = new String[] { "Profile-Principal" };

	/**
	 * Profile relationships
	 */
	private static final String[] PROFILE_RULES = (String[]) ArrayUtils.addAll(//
			PROFILE_ONLY_RULES, USERGROUP_USER_RULE);

	/**
	 * SystemConfiguration to IntegratorSource replication rules
	 */
	private static final String[] SYSTEMCONFIGURATION_INTEGRATORSOURCE_RULE = new String[] { "MM.SystemConfiguration-MM.IntegratorSource" };

	/**
	 * DataDiscovery to DataSource replication rules
	 */
	private static final String[] DATADISCOVERY_DATASOURCE_RULE = new String[] { "DataDiscovery-DataSource" };

	/**
	 * Complete rule set for datadiscovery
	 */
	private static final String[] DATADISCOVERY_COMPLETE_RULES = (String[]) ArrayUtils.addAll(//
			DATADISCOVERY_DATASOURCE_RULE, ALL_UNIVERSE_RULES);

	/**
	 * DataDiscoveryAlbum relationship rule
	 */
	private static final String[] DATADISCOVERYALBUM_DATADISCOVERY_RULE = new String[] { "DataDiscoveryAlbum-DataDiscovery" };

	/**
	 * Complete rule set for DataDiscoveryAlbum
	 */
	private static final String[] DATADISCOVERYALBUM_COMPLETE_RULES = (String[]) ArrayUtils.addAll(//
			DATADISCOVERYALBUM_DATADISCOVERY_RULE, DATADISCOVERY_COMPLETE_RULES);

	/**
	 * The '''AOPresentation''' source has a relationship with the
	 * '''CommonConnection''' source.
	 */
	private static final String[] AOPRESENTATION_COMMONCONNECTION_RULE = new String[] { "AOPresentation-CommonConnection" };

	/**
	 * AOWorkbook has a relationship with common connection object
	 */
	private static final String[] AOWORKBOOK_COMMONCONNECTION_RULE = new String[] { "AOWorkbook-CommonConnection" };

	/**
	 * Manifest dependent objects
	 */
	private static final Object[] MANIFEST_REPLICABLEOBJECT_RULE = new Object[] { //
			new ManifestToReplicablesDependencyRule.ManifestToReplicablesDependencyRuleFactory() //
	};

	/**
	 * DataTable dependent object
	 */
	private static final String[] DATATABLE_DATADBFIELD_RULE = new String[] { //
			"DataTable-DataDBField" //
	};

	/**
	 * MetaDataRepositoryInfo dependent relationship
	 */
	private static final String[] METADATAREPOSITORYINFO_RULES = new String[] { //
			"MetaDataRepositoryInfo-Child", //
			"MetaDataRepositoryInfo-Descendent", //
			"CrystalReport-BusinessView"//
	};

	/**
	 * Lumira dataset rules
	 */
	private static final String[] LUMIRA_DATASET_RULES = addAll(//
			ALL_UNIVERSE_RULES, "VISI.DataSet-Universe");

	/**
	 * Lums to Universe
	 */
	private static final String[] VISI_LUMS_RULES = addAll(//
			ALL_UNIVERSE_RULES, //
			"VISI.Lums-UniverseDep", //
			"VISI.Lums-ViewDep");

	/**
	 * LUMX with bookmark
	 */
	private static final String[] LUMX_BOOKMARK_RULES = new String[] { //
			"LUMX-Bookmark", //
			"User-Lumx-Bookmark"//
	};

	/**
	 * LUMX rules
	 */
	private static final String[] LUMX_RULES = addAll(//
			ALL_UNIVERSE_RULES, //
			"LUMX-UniverseDep", //
			"LUMX-ManagedConnectionDep", //
			"LUMX-LUMX"//
	);
	/**
	 * Bookmark to LUMX
	 */
	private static final String[] BOOKMARK_LUMX_RULES = new String[] { //
			"Bookmark-LUMX"//

	};

	/**
	 * Dependency rules by object kind
	 */
	private final Map<String, Object[][]> dMap = new Hashtable<String, Object[][]>();
	/**
	 * Default global filter
	 */
	private final String DEFAULT_PRE_FILTER;

	/**
	 * The LCMConfig flag is read only once, here, so the instance keeps the filter chosen at
	 * construction. When the flag is true, the filter only limits SI_HIDDEN_OBJECT to 0 or 1. When
	 * it is false, the filter also drops objects of kind 'DFS.TableStatistics'. Because the field
	 * is final and set in both branches, it has exactly one value for the life of the object.
	 */
	public LCMDependencyMappings() {
		// DEFAULT_PRE_FILTER needs to be initialized before configure() is called.
		if (LCMConfig.isPromotingDFSTableStatistics())
			DEFAULT_PRE_FILTER = "(SI_HIDDEN_OBJECT IN (0,1))";
		else
			DEFAULT_PRE_FILTER = "(SI_HIDDEN_OBJECT in (0,1) and SI_KIND != 'DFS.TableStatistics')";
		// configure() builds every row's third element from DEFAULT_PRE_FILTER, so the assignment
		// above must come first. A call made earlier would read the blank final field as null,
		// storing null, or strings starting with "null AND", in the rows.
		configure();
	}

	/**
	 * Configuration for LCM dependencies.
	 * <p>
	 * Each entry maps an object kind to rows of: selection flag, relationship
	 * rules, pre-filter and an optional additional filter.
	 */
	private void configure() {

		// Rows are stored in the order they are written, and each kind key is put once, since a
		// second put with the same key would replace the first entry in the Hashtable. The fourth
		// element is non-null only in rows carrying SERVERGROUP_SERVER_RULE, where
		// UNSELECT_SERVERS adds (SI_KIND != 'Server'). Children rows built with QUERY_APPENDER
		// join filters with " AND ". With the flag true, for example, they give "(SI_HIDDEN_OBJECT
		// IN (0,1)) AND (SI_INSTANCE = 0)".
		dMap.put("ServerGroup", new Object[][] {//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Folder has seven rows and no USER_DEPENDENT_RULE row. Its FOLDER_SERVERGROUP_RULE row
		// lists four folder-to-server-group names. The server-group-to-server row that follows it
		// keeps UNSELECT_SERVERS as its extra filter.
		dMap.put("Folder", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
		});

		// The first row inlines eight names that mix Publication-, Profile- and Schedulable-
		// rules. It is followed by WEBI_RULES (27 names) and CRYSTAL_REPORT_CHILD_RULES (22
		// names), 14 rows in all. OBJECT_CHILDREN_RULE appears twice, once with the plain
		// pre-filter and once with the non-instance filter appended. USER_USERGROUP_RULE also
		// appears twice, paired with 7 and with 5.
		dMap.put("Publication", new Object[][] {//
				{ 3, new String[] { "Publication-Profile", "Profile-Principal", "Publication-Principal",
						"Publication-Document", "Publication-ExcludedPrincipal", "Publication-DynamicRecipientDoc",
						"Schedulable-Calendar", "Schedulable-Event" }, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// PROFILE_RULES resolves to two names: "Profile-Principal" followed by "UserGroup-User",
		// taken from USERGROUP_USER_RULE.
		dMap.put("Profile", new Object[][] {//
				{ 3, PROFILE_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Program reaches server groups only through SCHEDULABLE_SERVERGROUP_RULE and has no
		// FOLDER_SERVERGROUP_RULE row. Replication further down lists the same eight rows in the
		// same order.
		dMap.put("Program", new Object[][] {//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// EVENT_RULES resolves to "Event-Principal", "Event-ExcludedPrincipal" and
		// "UserGroup-User". USER_USERGROUP_RULE is listed twice, once with 7 and once with 5.
		dMap.put("Event", new Object[][] {//
				{ 3, EVENT_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Calendar carries only the three rows found in every minimal entry: parent with 1,
		// security with 5 and user-to-group with 5. Many later kinds repeat exactly this trio.
		dMap.put("Calendar", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same three rows, in the same order, as Calendar.
		dMap.put("DFS.Parameters", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// CLASSIC_UNIVERSE_RULES resolves to "Universe-DataConnection" and
		// "Universe-Universe(Core)". Children are read only through the row that appends
		// (SI_INSTANCE = 0), and there is no plain-filter children row.
		dMap.put("Universe", new Object[][] {//
				{ 3, CLASSIC_UNIVERSE_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// DSL_UNIVERSE_RULES holds ten names, including both directions between universe and sets
		// ("DSL.Universe-Sets" and "DSL.Sets-Universe"). The user-to-group rule is paired with 7
		// and again with 5.
		dMap.put("DSL.MetaDataFile", new Object[][] {//
				{ 3, DSL_UNIVERSE_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The one kind-specific rule is inlined rather than held in a constant, so it is not
		// shared with any other entry.
		dMap.put("DataFederator.DataSource", new Object[][] {//
				{ 3, new String[] { "DataFederator.DataSource-DFS.ConnectorConfiguration" }, DEFAULT_PRE_FILTER,
						null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// No rule of its own. The four rows are the non-instance children row plus the standard
		// trio, and CCIS.DataConnection below repeats them.
		dMap.put("MetaData.DataConnection", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Identical rows, in identical order, to MetaData.DataConnection.
		dMap.put("CCIS.DataConnection", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio. Document entries reach this kind through names such as
		// "Document-CommonConnection" and "pQuery-CommonConnection", not through a row here.
		dMap.put("CommonConnection", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// WEBI_RULES resolves to 27 names. Classic document universe rules give 3 (1 + 2), DSL
		// document universe rules 11 (1 + 10) and document pQuery/BEx rules 3, for 17 semantic
		// names. Adding DOCUMENT_ALL_OTHER_RULES (6) gives 23, and the four Webi-specific names
		// bring it to 27. The six names of DOCUMENT_ALL_OTHER_RULES are part of WEBI_RULES and
		// also have their own row here. The entry has 13 rows.
		dMap.put("Webi", new Object[][] {//
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, DOCUMENT_ALL_OTHER_RULES, DEFAULT_PRE_FILTER, null },
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// essentially same as webi
		dMap.put("FullClient", new Object[][] {//
				{ 3, FULLCLIENT_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, DOCUMENT_ALL_OTHER_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// No rule of its own. The eight rows cover parent, folder server groups, servers, server
		// group parents, non-instance children, user-dependent objects, security and the
		// user-to-group rule. FullClientTemplate below has the same list, so a change to one
		// normally goes with the other.
		dMap.put("FullClientAddin", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same eight rows, in the same order, as FullClientAddin.
		dMap.put("FullClientTemplate", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// CRYSTAL_REPORT_ALL_RULES is WEBI_RULES (27) plus "CrystalReport-RelationalConnection",
		// 28 names. CRYSTAL_REPORT_CHILD_RULES is "Object-Children" plus 21 child-only names, 22
		// in all. The business view, element, field, filter, data foundation and data procedure
		// names are written out again in the smaller *_CHILD_ONLY_RULES arrays, so renaming one
		// means editing each literal.
		dMap.put("CrystalReport", new Object[][] {//
				{ 3, CRYSTAL_REPORT_ALL_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 3, DOCUMENT_ALL_OTHER_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// BUSINESS_VIEW_CHILD_RULES gives three names: "Object-Children",
		// "BusinessView-Descendent" and "BusinessView-Child". Only the plain pre-filter applies to
		// these children.
		dMap.put("MetaData.BusinessView", new Object[][] {//
				{ 6, BUSINESS_VIEW_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// BUSINESS_ELEMENT_CHILD_RULES gives three names: "Object-Children" plus the element
		// descendant and child rules.
		dMap.put("MetaData.BusinessElement", new Object[][] {//
				{ 6, BUSINESS_ELEMENT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// DATA_FOUNDATION_CHILD_RULES gives five names: "Object-Children" plus the descendant,
		// child, to-field and from-field rules.
		dMap.put("MetaData.DataFoundation", new Object[][] {//
				{ 6, DATA_FOUNDATION_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// REPOSITORY_PROMPT_GROUP_CHILD_RULES gives four names: "Object-Children", the
		// prompt-group-to-repository-info rule, and the two MetaDataRepositoryInfo descendant and
		// child rules.
		dMap.put("RepositoryPromptGroup", new Object[][] {//
				{ 6, REPOSITORY_PROMPT_GROUP_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// DATA_PROCEDURE_CHILD_RULES gives three names: "Object-Children", "DataProcedure-Child"
		// and "DataProcedure-Fields".
		dMap.put("MetaData.DataProcedure", new Object[][] {//
				{ 6, DATA_PROCEDURE_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// BUSINESS_FIELD_CHILD_RULES gives three names: "Object-Children" plus the field
		// descendant and child rules.
		dMap.put("MetaData.BusinessField", new Object[][] {//
				{ 6, BUSINESS_FIELD_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// BUSINESS_FILTER_CHILD_RULES gives two names: "Object-Children" and
		// "BusinessFilter-Child".
		dMap.put("MetaData.BusinessFilter", new Object[][] {//
				{ 6, BUSINESS_FILTER_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// BUSINESS_COMPOSITE_FILTER_CHILD_RULES gives two names: "Object-Children" and
		// "BusinessCompositeFilter-Child".
		dMap.put("MetaData.BusinessCompositeFilter", new Object[][] {//
				{ 6, BUSINESS_COMPOSITE_FILTER_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio, with no children row.
		dMap.put("MetaData.MetaDataPictureObject", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The first row inlines six names, a subset of Publication's first row without
		// "Profile-Principal" and "Publication-DynamicRecipientDoc". The rest follows
		// Publication's layout, with WEBI_RULES, the Crystal child rules, server-group rows and
		// both children variants, for 14 rows.
		dMap.put("ObjectPackage", new Object[][] {//
				{ 3, new String[] { "Schedulable-Calendar", "Schedulable-Event", "Publication-Profile",
						"Publication-Principal", "Publication-Document", "Publication-ExcludedPrincipal" },
						DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// "Category-Document" is inlined before WEBI_RULES. The plain-filter children row comes
		// first and the non-instance one later, so both variants are present.
		dMap.put("Category", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, new String[] { "Category-Document" }, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// User has three rows. Its user-to-group rule is paired only with 7 here, not with 5 as in
		// most entries.
		dMap.put("User", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// "UserGroup-User" is inlined rather than taken from USERGROUP_USER_RULE.
		// USERGROUP_SERVERGROUP_RULE lists four group-to-server-group names, followed by servers
		// filtered with UNSELECT_SERVERS, server group parents and non-instance children.
		dMap.put("UserGroup", new Object[][] {//
				{ 3, new String[] { "UserGroup-User" }, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, USERGROUP_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
		});

		// Shares the inlined "UserGroup-User" row with UserGroup but has no server-group rows, and
		// pairs the user-to-group rule with 5 instead of 7.
		dMap.put("CustomRole", new Object[][] {//
				{ 3, new String[] { "UserGroup-User" }, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// No rule of its own, nine rows. The USER_DEPENDENT_RULE row sits right after the folder
		// row, so the order differs from Word while the set of rows is the same. Pdf below has
		// this exact order.
		dMap.put("Excel", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same nine rows, in the same order, as Excel.
		dMap.put("Pdf", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Eight rows with no plain-filter children row, so children are read only with
		// (SI_INSTANCE = 0) appended.
		dMap.put("Xcelsius", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Nine rows: plain children, parent, folder server groups, servers, server group parents,
		// non-instance children, user-dependent objects, security and user-to-group. Powerpoint,
		// Rtf, Agnostic and Txt repeat this list in the same order.
		dMap.put("Word", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same nine rows, in the same order, as Word.
		dMap.put("Powerpoint", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// QAAWS_RULES is "QaaWS-Universe" and "QaaWS-WEBI" followed by WEBI_RULES, 29 names, so
		// the 27 Webi names appear here both inside that row and in the separate WEBI_RULES row.
		// FLASH_RULES adds "Flash-EnterpriseData".
		dMap.put("Flash", new Object[][] {//
				{ 3, FLASH_RULES, DEFAULT_PRE_FILTER, null },
				{ 3, QAAWS_RULES, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same nine rows, in the same order, as Word.
		dMap.put("Rtf", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same nine rows, in the same order, as Word.
		dMap.put("Agnostic", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same nine rows, in the same order, as Word.
		dMap.put("Txt", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The Word row list with one extra leading row for the inlined "Shortcuts-InfoObject"
		// rule, ten rows in all.
		dMap.put("Shortcut", new Object[][] {//
				{ 3, new String[] { "Shortcuts-InfoObject" }, DEFAULT_PRE_FILTER, null },//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Eight rows with no plain-filter children row. Otherwise it matches the Word list.
		dMap.put("Hyperlink", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// PQUERY_RULES holds "pQuery-CommonConnection", the same name that
		// DOCUMENT_PQUERY_AND_BEX_RULES appends after the two document rules. A change to that
		// constant reaches both this entry and every set built on WEBI_RULES.
		dMap.put("pQuery", new Object[][] {//
				{ 3, PQUERY_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// VOYAGER_WORKSPACE_RULES has the single name "MDAnalysis-CommonConnection". No
		// plain-filter children row is present.
		dMap.put("MDAnalysis", new Object[][] {//
				{ 3, VOYAGER_WORKSPACE_RULES, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Both OBJECT_CHILDREN_RULE rows carry the non-instance filter, and one of them comes
		// first. AFDASHBOARD_RULES holds "AFDashboardPage-Document" and "Analytic-Document",
		// followed by WEBI_RULES and the 22 Crystal child names.
		dMap.put("AFDashboardPage", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, AFDASHBOARD_RULES, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },//
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// ANALYTIC_DOCUMENT_RULE is "Analytic-Document", which is also the second name in
		// AFDASHBOARD_RULES. Otherwise the layout matches AFDashboardPage, minus its first
		// children row.
		dMap.put("Analytic", new Object[][] { //
				{ 3, ANALYTIC_DOCUMENT_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },//
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The first row carries the 29 names of QAAWS_RULES, that is, two QaaWS names followed by
		// all 27 Webi names.
		dMap.put("QaaWS", new Object[][] {//
				{ 3, QAAWS_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// XL_ENTERPRISE_RULES has 27 names: two Xcelsius names plus XL_QUERY_RULES. XL_QUERY_RULES
		// is "Document-DSL.Universe" plus DOCUMENT_COMPLETE_RULES, which is 23 document names plus
		// "Document-Publication". QAAWS_RULES (29) and WEBI_RULES (27) follow as separate rows.
		dMap.put("XL.XcelsiusEnterprise", new Object[][] { //
				{ 3, XL_ENTERPRISE_RULES, DEFAULT_PRE_FILTER, null },//
				{ 3, QAAWS_RULES, DEFAULT_PRE_FILTER, null },//
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },//
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The only entry with a single row: just the parent rule, with no security or
		// user-to-group rows.
		dMap.put("LCMOverride", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
		});

		// Only the standard trio.
		dMap.put("DS.Repository", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("DS.RFCServer", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("DQW.CleansingPackage", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// One kind-specific rule, "MM.SystemConfiguration-MM.IntegratorSource", ahead of the
		// standard trio.
		dMap.put("MM.SystemConfiguration", new Object[][] { //
				{ 3, SYSTEMCONFIGURATION_INTEGRATORSOURCE_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio. There is no non-instance children row.
		dMap.put("MM.IntegratorSource", new Object[][] { //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("MM.Configuration", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// DATADISCOVERY_COMPLETE_RULES has 13 names: "DataDiscovery-DataSource" followed by the 12
		// names of ALL_UNIVERSE_RULES (2 classic plus 10 DSL).
		dMap.put("DataDiscovery", new Object[][] { //
				{ 3, DATADISCOVERY_COMPLETE_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// DATADISCOVERYALBUM_COMPLETE_RULES has 14 names: the album-to-discovery rule followed by
		// the 13 DataDiscovery names, so album entries pull in the same universe rules.
		dMap.put("DataDiscoveryAlbum", new Object[][] { //
				{ 3, DATADISCOVERYALBUM_COMPLETE_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Starts with "PersonalCategory-User" and carries WEBI_RULES and the Crystal child rules.
		// It has no FOLDER_SERVERGROUP_RULE or USER_DEPENDENT_RULE row, and its parent row comes
		// after the server rows.
		dMap.put("PersonalCategory", new Object[][] {//
				{ 3, PERSONALCATEGORY_USER_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, WEBI_RULES, DEFAULT_PRE_FILTER, null },
				{ 6, CRYSTAL_REPORT_CHILD_RULES, DEFAULT_PRE_FILTER, null },//
				{ 7, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// FAVORITE_USER_RULE is "Favorites-User", which is also one of the three names in
		// USER_DEPENDENT_RULE.
		dMap.put("FavoritesFolder", new Object[][] {//
				{ 3, FAVORITE_USER_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// INBOX_USER_RULE is "Inbox-User", which is also the first name in USER_DEPENDENT_RULE.
		dMap.put("Inbox", new Object[][] {//
				{ 3, INBOX_USER_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("DQ.DataReviewTemplate", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("ICC.Connection", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("ICC.Configuration", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("ICC.DataReviewConfiguration", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("ICC.Profiler", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// cleansing configurations are excluded from the project children
		dMap.put("ICC.Project", new Object[][] {//
				{
						6,
						OBJECT_CHILDREN_RULE,
						DEFAULT_PRE_FILTER
								+ QUERY_APPENDER
								+ SELECT_NON_INSTANCE_OBJECTS_FILTER
								+ QUERY_APPENDER
								+ "(SI_KIND != 'ICC.CleansingConfig')", null
				},//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio. In contrast, the ICC.Project entry just above chains three
		// filters in its children row, for example "(SI_HIDDEN_OBJECT IN (0,1)) AND (SI_INSTANCE =
		// 0) AND (SI_KIND != 'ICC.CleansingConfig')".
		dMap.put("ICC.ProfilerTask", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// No rule of its own, eight rows. Children are read only through the non-instance row.
		dMap.put("AAD.AnalysisApplication", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// One kind-specific rule, "AOPresentation-CommonConnection", ahead of the nine-row Word
		// list.
		dMap.put("AO.Presentation", new Object[][] {//
				{ 3, AOPRESENTATION_COMMONCONNECTION_RULE, DEFAULT_PRE_FILTER, null },//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// One kind-specific rule, "AOWorkbook-CommonConnection", ahead of the nine-row Word list.
		dMap.put("AO.Workbook", new Object[][] {//
				{ 3, AOWORKBOOK_COMMONCONNECTION_RULE, DEFAULT_PRE_FILTER, null },//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS }, //
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("EPMView", new Object[][] {//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// This is the one row whose second element is an Object[] rather than a String[]. It holds
		// a ManifestToReplicablesDependencyRuleFactory instance instead of rule names, so code
		// reading rows cannot cast that element to String[] without checking. The factory instance
		// is static and shared by every LCMDependencyMappings object.
		dMap.put("Manifest", new Object[][] { //
				{ 3, MANIFEST_REPLICABLEOBJECT_RULE, DEFAULT_PRE_FILTER, null }, //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("MetaData.BusinessParameterField", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("MetaData.DataDBField", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// "DataTable-DataDBField" links tables to their field kind, MetaData.DataDBField, which
		// itself has only the standard trio. Plain-filter children follow.
		dMap.put("MetaData.DataTable", new Object[][] { //
				{ 3, DATATABLE_DATADBFIELD_RULE, DEFAULT_PRE_FILTER, null },//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// METADATAREPOSITORYINFO_RULES has three names: two MetaDataRepositoryInfo child and
		// descendant rules plus "CrystalReport-BusinessView". All three also appear in
		// CRYSTAL_REPORT_CHILD_ONLY_RULES.
		dMap.put("MetaData.MetaDataRepositoryInfo", new Object[][] { //
				{ 3, METADATAREPOSITORYINFO_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("MobileOfflineDocuments", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("MobileSubscriptions", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio.
		dMap.put("Note", new Object[][] { //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Only the standard trio.
		dMap.put("Overload", new Object[][] { //
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio.
		dMap.put("RemoteCluster", new Object[][] { //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Same eight rows, in the same order, as Program. Server groups are reached only through
		// SCHEDULABLE_SERVERGROUP_RULE.
		dMap.put("Replication", new Object[][] { //
				{ 3, SCHEDULABLE_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio.
		dMap.put("ScopeBatch", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio.
		dMap.put("XCelsiusDMTemplate", new Object[][] {//
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The rule array is built here, inside configure(), on each construction. It starts from
		// LUMIRA_DATASET_RULES (12 universe names plus "VISI.DataSet-Universe", 13 names) and adds
		// "VISI.Story-VISI.DataSet", giving 14.
		dMap.put("VISI.Story", new Object[][] { //
				{ 3, addAll(LUMIRA_DATASET_RULES, "VISI.Story-VISI.DataSet"), DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// The key is spelled "VISI.Dataset" while the rule names use "VISI.DataSet". Lookups go by
		// exact string, so the key must match the kind name exactly as callers pass it. The rule
		// array is the 13 names of LUMIRA_DATASET_RULES.
		dMap.put("VISI.Dataset", new Object[][] { //
				{ 3, LUMIRA_DATASET_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// VISI_LUMS_RULES is the 12 universe names plus the two VISI.Lums dependency names, 14 in
		// all. Adding "VISI.Lums-ManagedConnectionDep" here gives 15, and that last name exists
		// only in this row.
		dMap.put("VISILums", new Object[][] { //
				{ 3, addAll(VISI_LUMS_RULES, "VISI.Lums-ManagedConnectionDep"), DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// WEBI_SHARED_RULES has 24 names: the 23 names of DOCUMENT_ALL_RULES plus
		// "SharedElements-Datasource". It does not include the three other Webi-specific names
		// found in WEBI_RULES.
		dMap.put("SharedElement", new Object[][] { //
				{ 3, WEBI_SHARED_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// LUMX_RULES has 15 names: the 12 universe names plus three LUMX dependency names. The two
		// bookmark arrays are separate rows and cover both directions, LUMX-to-bookmark and
		// bookmark-to-LUMX.
		dMap.put("LUMX", new Object[][] { //
				{ 3, LUMX_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, LUMX_BOOKMARK_RULES, DEFAULT_PRE_FILTER, null },//
				{ 3, BOOKMARK_LUMX_RULES, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Uses the same three LUMX-related arrays as the LUMX entry. BOOKMARK_LUMX_RULES is listed
		// first here, and the rest of the layout matches LUMX.
		dMap.put("AAD.AnalysisApplication_Bookmark", new Object[][] { //
				{ 3, BOOKMARK_LUMX_RULES, DEFAULT_PRE_FILTER, null },//
				{ 3, LUMX_RULES, DEFAULT_PRE_FILTER, null }, //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, LUMX_BOOKMARK_RULES, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 3, FOLDER_SERVERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
				{ 3, SERVERGROUP_SERVER_RULE, DEFAULT_PRE_FILTER, UNSELECT_SERVERS },
				{ 8, SERVER_GROUP_PARENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER
						+ QUERY_APPENDER + SELECT_NON_INSTANCE_OBJECTS_FILTER, null },
				{ 3, USER_DEPENDENT_RULE, DEFAULT_PRE_FILTER, null },
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

		// Plain-filter children ahead of the standard trio.
		dMap.put("HTMLWhiteList", new Object[][] { //
				{ 6, OBJECT_CHILDREN_RULE, DEFAULT_PRE_FILTER, null },//
				{ 1, OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null },//
				{ 5, USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null },//
		});

	}

	/**
	 * Returns a read-only view of the dependency rules
	 */
	public Map<String, Object[][]> getDependencyMap() {
		// The wrapper blocks put and remove through the returned map, but the Object[][] rows and
		// the arrays inside them are the stored instances themselves. Every caller sees the same
		// rows, so they must be treated as read-only.
		return Collections.unmodifiableMap(dMap);
	}

	/**
	 * Returns the default pre-filter
	 */
	public String getDefaultPreFilter() {
		// Returns the same string that configure() placed in every row, so callers can build extra
		// queries with the filter this instance chose at construction.
		return DEFAULT_PRE_FILTER;
	}

	/**
	 * Appends strings to an array
	 * 
	 * @param orgArray
	 * @param newStrings
	 * @return the combined array
	 */
	private static String[] addAll(final String[] orgArray, final String... newStrings) {
		// ArrayUtils.addAll returns a new array with the first array's elements followed by the
		// second's, typed after the first array's String component, which is why the cast
		// succeeds. For example, adding two names to the 12 universe names gives a 14-element
		// array. With no strings passed, the result is simply a copy of orgArray.
		return (String[]) ArrayUtils.addAll(orgArray, newStrings);
	}

}
