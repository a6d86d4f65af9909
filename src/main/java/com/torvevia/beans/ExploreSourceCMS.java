/*
 * Builds the session state that drives a tree-list explorer over the current job's source CMS.
 * init reads LCMSessionData from the HTTP session and looks up each well-known top-level folder of
 * the source system. For each folder that is found, and that the user's LcmAppRight allows, it
 * adds a RootNode whose branch data source limits which tables and kinds are queried, then gives
 * the node its columns through constructColumns. It then stores action listeners, a toolbar and
 * view, caching and locale settings as session attributes for the explorer component.
 * CreationBranchDataSource builds the WHERE clause for child queries and widens the parent list to
 * nested folders while a search is active.
 */
package com.torvevia.beans;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.filter.DefaultColumnFilter;
import com.torvevia.components.explorer.model.filter.DefaultFilterOption;
import com.torvevia.components.explorer.model.impl.BaseBranchDataSource;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.SearchType;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.RootNodeIcon;
import com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum;
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner;
import com.torvevia.jsf.explorer.ui.toolbar.Action;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.lcm.CustomDateTimeColumn;
import com.torvevia.lcm.CustomNameColumn;
import com.torvevia.lcm.LCMActionListener;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.URLGen;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class constructs Explore Source CMS Tree view.
 */
public class ExploreSourceCMS {

	/**
	 * Stays empty until init runs, so getCMSName and the server-status message show the source
	 * name only after init has read it.
	 */
	private String srcCmsName = "";
	/**
	 * Static, so one value is shared by every instance and every user session in the same class
	 * loader.
	 */
	public static int timePeriod = 0;
	/**
	 * Set by init and read later by the inner data sources through the enclosing instance, so
	 * getAllChildrens queries whichever CMS init last stored; while it is null, searches add no
	 * nested folders.
	 */
	CMSLocal srcCMS = null;

	/**
	 * This method populates Source CMS tree list view.
	 * 
	 * @param request Reference to Servlet Request generated.
	 */
	public void init(HttpServletRequest request) throws LCMException, SDKException {
		// The session must already hold lcmSessionData, and its job must have a source CMS,
		// because both are dereferenced without checks.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		srcCMS = (CMSLocal) lcmSessionData.newJob.getSourceCMS();
		// Stored before the early return below, so the explorer receives the source session even
		// when no root nodes are built.
		session.setAttribute("enterpriseSession", srcCMS.getSession());
		srcCmsName = srcCMS.getName();
		// The test is on lcmSessionData.enterpriseSession, not on the session just stored; when it
		// is null, none of the node, toolbar or view attributes below are written, and values from
		// an earlier call stay in the session.
		if (lcmSessionData.enterpriseSession == null)
			return;
		// //////////////////////////////////////////////////////////////////////////////
		// /construction of parent Nodes
		// //////////////////////////////////////////////////////////////////////////////
		RootNode node;

		List<RootNode> rootNodes = new ArrayList<RootNode>();
		// The list is put in the session before it is filled, so nodes added later are visible
		// through the same reference, and an early return leaves whatever was added up to that
		// point.
		session.setAttribute("rootNodes", rootNodes);

		// The LCM system's CMS is passed to constructColumns for the name column, while srcCMS
		// supplies the kind filter.
		CMSLocal lcmCMS = lcmSessionData.lcmCMS;

		node = null;
		// Every folder below is looked up first under its fixed CUID key and then under its
		// display name, and a node is built only if one of the two keys is present.
		final String rootFolderCuid = "ASHnC0S_Pw5LhKFbZ.iA_j4";
		final String personalCategoriesCuid = "ATI2BcB9RGBFuBi5s1TwL7k";
		final String inboxesCuid = "AVmJiqdOvoRBoU1vQCZydFE";
		final String personalFoldersCuid = "AWigQI18AAZJoXfRHLzWJ2c";
		final String categoriesCuid = "AaIf8uqN5AZAn7jke7q8ffw";
		final String projectsCuid = "AQWf5xHleYhMtArmmG_7YUE";
		final String universesCuid = "AWcPjwbDdBxPoXPBOUCsKkk";
		final String qaawsCuid = "AcTDjF_lm8dElXVCUgHI2Ps";
		final String connectionsCuid = "AZVXOgKIBEdOkiXzUuybja4";
		final String eventsCuid = "AccQcXgPa09ItUYKNpuwo6A";
		final String calendarsCuid = "Admn54NW6iJOjdI67VDKeZk";
		final String customRolesCuid = "AQxIJpjkbaRBrhcMvtnHAT4";
		final String usersCuid = "AXhmigik4CBKra9ZYzR2ezE";
		final String userGroupsCuid = "AW7cVzZFpgFGjOVUdCiOpfE";
		final String encyclopediaCuid = "AQO6STrJC1BErbrCE3K5wYk";
		final String rootFolder98Cuid = "Af70yrP9E5NPjrwxzuyZoaU";
		final String serverGroupsCuid = "AYyTUnArtrRBvNtMLksi_0o";
		final String profilesCuid = "AR7QX6oTAqpLn1M6b8hsYjM";
		final String remoteConnectionsCuid = "AVwSekNrtFxGqJ6Jp2rLwrI";
		final String replicationLscuid = "ASOr8wap3MJOgdWV5HLcZ1M";
		final String dataServicesCuid = "ATC8G6V5j2hPo6JT4QqwNWU";
		final String informationStewardCuid = "AWV0f4madGVPhby4xxsHxp4";
		final String dataQualityCuid = "AaWRoQWV34tAthbE9SMz07g";
		final String rootFolder99Cuid = "AWItAeqx.FpBgqTpFH8LqwE";

		HashMap<String, IInfoObject> topFoldersMap = srcCMS.getTopLevelFolders();
		LcmAppRight lcmAppRight = lcmSessionData.lcmAppRight;
		// Report-object folders appear only with this right, and the missing-root check lives
		// inside this block, so users without the right never reach it.
		if (lcmAppRight.isViewAndSelectReportObjects()) {
			IInfoObject rootFolder = topFoldersMap.get(rootFolderCuid);
			if (rootFolder == null)
				rootFolder = topFoldersMap.get("Root Folder");

			if (rootFolder != null) {
				// The no-argument data source queries both CI_INFOOBJECTS and CI_APPOBJECTS, and
				// DFS.Parameters is added on top of the kinds that constructColumns adds.
				node = new RootNode(rootFolder.getID());
				node.setTitle(LocMessages.label("main.cms.folders.objects"));
				node.setDataSource(new CreationBranchDataSource());
				node.addIncludeKind("DFS.Parameters");
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
			// Without a root folder, the status message is set and init stops with the session's
			// rootNodes list still empty, because nothing has been added yet; listeners, toolbar
			// and view attributes are not written.
			if (rootFolder == null) {
				lcmSessionData.serverStatus = "Source System " + this.srcCmsName
						+ " is down or disabled or you may not have sufficient rights";
				return;
			}

			IInfoObject personalCategories = topFoldersMap.get(personalCategoriesCuid);
			if (personalCategories == null)
				personalCategories = topFoldersMap.get("Personal Categories");

			if (personalCategories != null) {
				node = new RootNode(personalCategories.getID(), LocMessages.label("main.cms.personal.categories"),
						"Folder", new RootNodeIcon("PersonalCategory"));
				// Personal categories, inboxes, personal folders and categories query only
				// CI_INFOOBJECTS.
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_INFOOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			IInfoObject inboxes = topFoldersMap.get(inboxesCuid);
			if (inboxes == null)
				inboxes = topFoldersMap.get("Inboxes");

			if (inboxes != null) {
				node = new RootNode(inboxes.getID(), LocMessages.label("main.cms.inboxes"), "Folder",
						new RootNodeIcon("Inbox"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_INFOOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			IInfoObject personalFolders = topFoldersMap.get(personalFoldersCuid);
			if (personalFolders == null)
				personalFolders = topFoldersMap.get("Personal Folders");

			if (personalFolders != null) {
				node = new RootNode(personalFolders.getID(), LocMessages.label("main.cms.personal.folders"), "Folder",
						new RootNodeIcon("FavoritesFolder"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_INFOOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			IInfoObject categoryFolder = topFoldersMap.get(categoriesCuid);
			if (categoryFolder == null)
				categoryFolder = topFoldersMap.get("Categories");

			if (categoryFolder != null) {
				node = new RootNode(categoryFolder.getID(), LocMessages.label("main.cms.categories"), "Folder",
						new RootNodeIcon("Category"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_INFOOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}

		// Project Folder
		if (lcmAppRight.isViewAndSelectUniverses()) {
			// Universe-related folders are shown only with the universe right; projects and
			// universes both query CI_APPOBJECTS, each with its own list of DSL kinds.
			IInfoObject projectsFolder = topFoldersMap.get(projectsCuid);
			if (projectsFolder == null)
				projectsFolder = topFoldersMap.get("Projects");

			if (projectsFolder != null) {
				node = new RootNode(projectsFolder.getID(), LocMessages.label("main.cms.projects"), "Folder",
						new RootNodeIcon("Folder"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
				node.addIncludeKind("DSL.MetaDataFile");
				node.addIncludeKind("DSL.Connection");
				node.addIncludeKind("DSL.ConnectionShortcut");
				node.addIncludeKind("DSL.DataFoundation");
				node.addIncludeKind("DSL.SimpleFile");
				node.addIncludeKind("DSL.BusinessLayer");
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			// Universe Folder
			IInfoObject universeFolder = topFoldersMap.get(universesCuid);
			if (universeFolder == null)
				universeFolder = topFoldersMap.get("Universes");

			if (universeFolder != null) {
				node = new RootNode(universeFolder.getID(), LocMessages.label("main.cms.universes"), "Folder",
						new RootNodeIcon("Universe"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
				node.addIncludeKind("DSL.MetaDataFile");
				node.addIncludeKind("DSL.Universe");
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}
		// Connections folder
		if (lcmAppRight.isViewAndSelectConnections()) {
			// Connections are limited to the CCIS.DataConnection kind, in addition to the kinds
			// from the session filter.
			IInfoObject connectionFolder = topFoldersMap.get(connectionsCuid);
			if (connectionFolder == null)
				connectionFolder = topFoldersMap.get("Connections");

			if (connectionFolder != null) {
				node = new RootNode(connectionFolder.getID(), LocMessages.label("main.cms.connections"), "Folder",
						new RootNodeIcon("MetaData.DataConnection"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
				node.addIncludeKind("CCIS.DataConnection");
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}
		// QaaWS Folder
		if (lcmAppRight.isViewAndSelectQaaWS()) {
			IInfoObject qaawsFolder = topFoldersMap.get(qaawsCuid);
			if (qaawsFolder == null)
				qaawsFolder = topFoldersMap.get("QaaWS Folder");

			if (qaawsFolder != null) {
				node = new RootNode(qaawsFolder.getID(), LocMessages.label("main.cms.qaaws"), "Folder", new RootNodeIcon("QaaWS"));
				node.setTitle(LocMessages.label("main.cms.qaaws"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}
		// Event Folder
		IInfoObject eventsFolder = topFoldersMap.get(eventsCuid);
		if (eventsFolder == null)
			eventsFolder = topFoldersMap.get("Events");

		if (eventsFolder != null) {
			node = new RootNode(eventsFolder.getID(), LocMessages.label("main.cms.events"), "Folder", new RootNodeIcon("Event"));
			// Event folders query CI_SYSTEMOBJECTS and include six event kinds.
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
			node.addIncludeKind("ReportEvent");
			node.addIncludeKind("UserEvent");
			node.addIncludeKind("MON.MonitoringEvent");
			node.addIncludeKind("FileEvent");
			node.addIncludeKind("ScheduleEvent");
			node.addIncludeKind("Event");
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		// Calendars folder
		if (lcmAppRight.isViewAndSelectCalendars()) {
			IInfoObject calendarsFolder = topFoldersMap.get(calendarsCuid);
			if (calendarsFolder == null)
				calendarsFolder = topFoldersMap.get("Calendars");

			if (calendarsFolder != null) {
				node = new RootNode(calendarsFolder.getID(), LocMessages.label("main.cms.calendars"), "Folder",
						new RootNodeIcon("Calendar"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}

		// Access Levels Folder
		if (lcmAppRight.isViewAndSelectSecuritySettings()) {
			// The custom-roles, users and user-groups nodes all depend on the security-settings
			// right.
			IInfoObject customRolesFolder = topFoldersMap.get(customRolesCuid);
			if (customRolesFolder == null)
				customRolesFolder = topFoldersMap.get("Custom Roles");

			if (customRolesFolder != null) {
				node = new RootNode(customRolesFolder.getID(), LocMessages.label("main.cms.access.levels"), "Folder",
						new RootNodeIcon("CustomRole"));
				node.setTitle(LocMessages.label("main.cms.access.levels"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			// User Folder
			IInfoObject userFolder = topFoldersMap.get(usersCuid);
			if (userFolder == null)
				userFolder = topFoldersMap.get("Users");

			if (userFolder != null) {
				node = new RootNode(userFolder.getID(), LocMessages.label("main.cms.users"), "Folder", new RootNodeIcon(
						"User"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}

			// User Group Folder
			IInfoObject userGroupsFolder = topFoldersMap.get(userGroupsCuid);
			if (userGroupsFolder == null)
				userGroupsFolder = topFoldersMap.get("User Groups");

			if (userGroupsFolder != null) {
				node = new RootNode(userGroupsFolder.getID(), LocMessages.label("main.cms.user.groups"), "Folder",
						new RootNodeIcon("UserGroup"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);

				// user Group Hierarchy
				node = new RootNode(userGroupsFolder.getID(), "User Group Hierarchy", "UserGroup", new RootNodeIcon(
						"UserGroup"));
				node.setDataSource(new UserGroupBranchDataSource());
				// Declaring UserGroup as the container kind, and listing containers first, lets
				// groups be drilled into while users show as leaves.
				node.addContainerKind("UserGroup");
				node.addIncludeKind("User");
				node.addIncludeKind("UserGroup");
				node.setShowContainerTypesFirst(true);

				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}

		// Encyclopedia Folder
		IInfoObject encyclopediaFolder = topFoldersMap.get(encyclopediaCuid);
		if (encyclopediaFolder == null)
			encyclopediaFolder = topFoldersMap.get("Encyclopedia Folder");

		if (encyclopediaFolder != null) {
			node = new RootNode(encyclopediaFolder.getID(), LocMessages.label("main.cms.encyclopedia"), "Folder",
					new RootNodeIcon("Encyclopedia"));
			node.setTitle(LocMessages.label("main.cms.encyclopedia"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
			// The extra condition keeps only Encyclopedia.Topic objects whose subject count is
			// above zero.
			node
					.setWhereSubclause("SI_GENERICENTITY_SUBJECT_FOR_TOPIC_TOPIC.SI_TOTAL > 0 and SI_KIND='Encyclopedia.Topic'");
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		// Business View Folder
		if (lcmAppRight.isViewAndSelectBusinessView()) {
			// Business views are shown only with the business-view right.
			IInfoObject rootFolder98 = topFoldersMap.get(rootFolder98Cuid);
			if (rootFolder98 == null)
				rootFolder98 = topFoldersMap.get("Root Folder 98");

			if (rootFolder98 != null) {
				node = new RootNode(rootFolder98.getID(), LocMessages.label("main.cms.business.views"), "Folder",
						new RootNodeIcon("MetaData.BusinessView"));
				node.setTitle(LocMessages.label("main.cms.business.views"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}

		// Server Group Folder
		IInfoObject serverGroupsFolder = topFoldersMap.get(serverGroupsCuid);
		if (serverGroupsFolder == null)
			serverGroupsFolder = topFoldersMap.get("Server Groups");

		if (serverGroupsFolder != null) {
			node = new RootNode(serverGroupsFolder.getID(), LocMessages.label("main.cms.server.groups"), "Folder",
					new RootNodeIcon("ServerGroup"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		// Profile Folder
		if (lcmAppRight.isViewAndSelectProfiles()) {
			IInfoObject profileFolder = topFoldersMap.get(profilesCuid);
			if (profileFolder == null)
				profileFolder = topFoldersMap.get("Profiles");

			if (profileFolder != null) {
				node = new RootNode(profileFolder.getID(), LocMessages.label("main.cms.profiles"), "Folder",
						new RootNodeIcon("Profile"));
				node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
				rootNodes.add(node);
				constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
			}
		}

		IInfoObject RemoteConnectionsFolder = topFoldersMap.get(remoteConnectionsCuid);
		if (RemoteConnectionsFolder == null)
			RemoteConnectionsFolder = topFoldersMap.get("Remote Connections");
		if (RemoteConnectionsFolder != null) {
			node = new RootNode(RemoteConnectionsFolder.getID(), LocMessages.label("main.cms.remote.connections"), "Folder",
					new RootNodeIcon("RemoteCluster"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		IInfoObject ReplicationListsFolder = topFoldersMap.get(replicationLscuid);
		if (ReplicationListsFolder == null)
			ReplicationListsFolder = topFoldersMap.get("Replication Lists");
		if (ReplicationListsFolder != null) {
			node = new RootNode(ReplicationListsFolder.getID(), LocMessages.label("main.cms.replication.list"), "Folder",
					new RootNodeIcon("Manifest"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_SYSTEMOBJECTS" }));
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		IInfoObject dataServicesFolder = topFoldersMap.get(dataServicesCuid);
		if (dataServicesFolder == null)
			dataServicesFolder = topFoldersMap.get("Data Services");
		if (dataServicesFolder != null) {
			node = new RootNode(dataServicesFolder.getID(), LocMessages.label("main.cms.data.services"), "Folder",
					new RootNodeIcon("DS.Repository"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
			node.addIncludeKind("DS.Repository");
			node.addIncludeKind("DS.RFCServer");
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}
		IInfoObject InformationSteward = topFoldersMap.get(informationStewardCuid);
		if (InformationSteward == null)
			InformationSteward = topFoldersMap.get("Information Steward");
		if (InformationSteward != null) {
			// This node uses a custom image path relative to the web application, and its title is
			// a literal, not a localized label.
			node = new RootNode(InformationSteward.getID(), "Information Steward", "Folder", new RootNodeIcon(
					RootNodeIconTypeEnum.Custom, "resources/images/kind/InformationSteward.png"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
			node.addIncludeKind("ICC.Connection");
			node.addIncludeKind("ICC.Configuration");
			node.addIncludeKind("ICC.DataReviewConfiguration");
			node.addIncludeKind("ICC.Profiler");
			node.addIncludeKind("ICC.Project");
			node.addIncludeKind("ICC.ProfilerTask");
			node.addIncludeKind("MM.SystemConfiguration");
			node.addIncludeKind("MM.IntegratorSource");
			node.addIncludeKind("MM.Configuration");
			node.addIncludeKind("DQ.DataReviewTemplate");
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}
		IInfoObject dataQualityFolder = topFoldersMap.get(dataQualityCuid);
		if (dataQualityFolder == null)
			dataQualityFolder = topFoldersMap.get("Data Quality");
		if (dataQualityFolder != null) {
			node = new RootNode(dataQualityFolder.getID(), LocMessages.label("main.cms.data.quality"), "Folder",
					new RootNodeIcon("DQW.CleansingPackage"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
			node.addIncludeKind("DQW.CleansingPackage");
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}
		IInfoObject rootFolder99 = topFoldersMap.get(rootFolder99Cuid);
		if (rootFolder99 == null)
			rootFolder99 = topFoldersMap.get("Root Folder 99");
		if (rootFolder99 != null) {
			node = new RootNode(rootFolder99.getID(), LocMessages.label("main.cms.applications"), "Folder",
					new RootNodeIcon("Folder"));
			node.setDataSource(new CreationBranchDataSource(new String[] { "CI_APPOBJECTS" }));
			rootNodes.add(node);
			constructColumns(node, lcmCMS, srcCMS, lcmSessionData);
		}

		// //////////////////////////////////////////////////////////////////////////////
		// ActionListener
		// //////////////////////////////////////////////////////////////////////////////
		ActionListener[] listeners = new ActionListener[] { new LCMActionListener("UniversalRepositoryExplorer") };
		session.setAttribute("actionListeners", listeners);

		// ////////////////////////////////////////////////////////////////////////////
		// //Toolbar
		// ////////////////////////////////////////////////////////////////////////////
		List toolbar = new ArrayList();
		ArrayList pagingToolBar = new ArrayList();
		toolbar.add(pagingToolBar);

		String contextPath = request.getContextPath();
		// The icon URL is built from the request's context path, so it resolves under whatever
		// path the application is deployed at.
		pagingToolBar.add(new Action(URLGen.getURL(contextPath, "/resources/images/properties.gif"), LocMessages
				.label("label.properties"), LocMessages.label("label.properties"), "PropertiesAction",
				"propertiesSelectionHandler", "", true));

		pagingToolBar.add(BuiltInAction.Refresh);
		pagingToolBar.add(new ToolbarRightAligner());
		SearchControl searchControl = new SearchControl();

		// All four search types are enabled: all fields, title, keyword and description.
		ArrayList searchTypes = new ArrayList(4);
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_ALL, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_TITLE, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_KEYWORD, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_DESCRIPTION, true));
		searchControl.setSearchTypes(searchTypes);

		pagingToolBar.add(searchControl);
		pagingToolBar.add(new PageNavigationControl());
		session.setAttribute("toolbar", toolbar);

		// These attributes fix the explorer to SDK communication, a tree-list view and no caching
		// for this session.
		session.setAttribute("communicationMode", CommunicationModeEnum.EnterpriseSDK);
		session.setAttribute("viewMode", ViewModeEnum.TreeList);
		session.setAttribute("cachingMode", CachingMode.None);

		session.setAttribute("preferredViewingLocale", LocMessages.getLocalePVL());
		session.setAttribute("productLocale", LocMessages.getLocale());
		session.setAttribute("initialViewType", RootNode.ViewTagEnum.Category);
		session.setAttribute("ajaxMode", AjaxMode.Full);
		// The language code is always EN, whatever the product locale stored just above.
		session.setAttribute("languageCode", "EN");
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// Construct the columnList
	// //////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method constructs Column List.
	 * 
	 * @param node Reference to Root Node.
	 * @param cms Reference to CMS Local.
	 * @param srcCMS Reference to the source CMS.
	 * @param lcmSessionData Reference to session Data.
	 */
	private void constructColumns(RootNode node, CMSLocal cms, CMSLocal srcCMS, LCMSessionData lcmSessionData) {
		// Add the kind filter, leaving out external dependency kinds.
		addKindToNode(node, lcmSessionData, srcCMS);

		// The list is cleared first, so building columns again for the same node replaces them
		// rather than appending duplicates.
		ColumnList columns = node.getListColumns();
		columns.clear();

		// Seven columns are added in display order with these widths: checkbox 30, kind icon 35,
		// name 45, type 35, owner 40, modified 40 and created 40.
		ColumnInfo columnInfo = new ColumnInfo();
		columnInfo.setWidth(30);
		columns.add(new Column(columnInfo, ColumnDefinition.Checkbox));

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(35);
		columnInfo.setHeader("");
		columns.add(new Column(columnInfo, ColumnDefinition.KindIcon));

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(45);
		columnInfo.setHeader(LocMessages.label("main.label.name"));
		columnInfo.setDrillDownOnContainerKind(true);
		// The property ID is turned into its property-name string, so the custom name column reads
		// SI_NAME through the LCM CMS.
		String siName = IDHelper.idToName(LCMPropertyIDs.SI_NAME);
		columns.add(new CustomNameColumn(columnInfo, new String[] { siName }, cms, lcmSessionData));

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(35);
		// The type column carries a filter option whose value is Folder, shown under the
		// main.label text.
		columnInfo.setFilter(new DefaultColumnFilter(new DefaultFilterOption(LocMessages.label("main.label"), "Folder")));
		columnInfo.setHeader(LocMessages.label("main.label.type"));
		columns.add(new Column(columnInfo, ColumnDefinition.Kind));

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(40);
		columnInfo.setHeader(LocMessages.label("main.created.by"));
		columns.add(new Column(columnInfo, ColumnDefinition.Owner));

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(40);
		columnInfo.setHeader(LocMessages.label("main.modified.on"));

		// The modified column reads SI_UPDATE_TS and the created column reads SI_CREATION_TIME,
		// both through CustomDateTimeColumn.
		BaseColumn baseCol = new CustomDateTimeColumn(columnInfo, CePropertyID.SI_UPDATE_TS);
		columns.add(baseCol);

		columnInfo = new ColumnInfo();
		columnInfo.setWidth(40);
		columnInfo.setHeader(LocMessages.label("main.created.on"));
		baseCol = new CustomDateTimeColumn(columnInfo, CePropertyID.SI_CREATION_TIME);
		columns.add(baseCol);
	}

	/**
	 * Adds each kind from the session filter as an include kind, skipping Any in any case and any
	 * kind in the external-dependent list; for kinds {"any","A","B"} with B external, only A is
	 * added. A null kind array leaves the node unchanged.
	 */
	private void addKindToNode(RootNode node, LCMSessionData lcmSessionData, CMSLocal srcCMS) {
		String[] kinds = lcmSessionData.getKindFilter(srcCMS);
		ArrayList<String> externalKinds = lcmSessionData.getExternalDependentKindFilter();
		if (kinds == null)
			return;
		String includeKind;
		for (int i = 0; i < kinds.length; i++) {
			includeKind = kinds[i];
			if (!includeKind.equalsIgnoreCase("Any") && !externalKinds.contains(includeKind))
				node.addIncludeKind(includeKind);
		}
	}

	/**
	 * The class is non-static, so it reads the enclosing instance's srcCMS when collecting nested
	 * folders for a search.
	 */
	private class CreationBranchDataSource extends BaseBranchDataSource {
		private static final long serialVersionUID = 6615881664031280498L;

		/**
		 * Kept so that createBranchDataSource can pass the same table list to child branches.
		 */
		private String[] inObjects;

		public CreationBranchDataSource(String[] InObjects) {
			super(InObjects);
			inObjects = InObjects;
		}

		public CreationBranchDataSource() {
			// The default queries both the info-objects and app-objects tables.
			this(new String[] { "CI_INFOOBJECTS", "CI_APPOBJECTS" });
		}

		private String convertDate(Date date) {
			// A new formatter is made on each call because SimpleDateFormat keeps mutable state
			// and is not thread-safe.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			return formatter.format(date);
		}

		/**
		 * Child branches are built with the same table list as this instance, so they query the
		 * same tables as their parent.
		 */
		protected IBranchDataSource createBranchDataSource() {
			return new CreationBranchDataSource(inObjects);
		}

		/**
		 * Example: for parent 42 with a non-blank search and nested folders 57 and 58, the result
		 * is " WHERE  SI_PARENTID IN (42,57,58)", then the filter part, then " AND (search)". When
		 * the parent ID is zero or negative, no parent condition is written.
		 */
		public String getSQLWhereClause(DataNode parent) {
			StringBuffer sql = new StringBuffer();
			sql.append(" WHERE ");

			String search = getSearchWhereSubclause();
			int parentID = parent.getID();
			if (parentID > 0) {
				sql.append(" SI_PARENTID IN (").append(parentID);
				// Nested folder IDs are added only when the search has non-blank text, so a search
				// matches objects in subfolders, while plain browsing lists only direct children.
				if (search != null && !"".equals(search.trim())) {
					Vector<Integer> childrenIds = this.getAllChildrens(parentID);
					for (int i = 0; i < childrenIds.size(); i++) {
						sql.append(",");
						sql.append((childrenIds.get(i)).intValue());
					}
				}
				sql.append(")");
			}

			String filter = getFilterWhereSubclause();
			// The filter subclause is appended as given, with no separator or connector added
			// here.
			if (filter != null && filter.length() > 0) {
				sql.append(filter);
			}

			// This test uses length, not trim, so a whitespace-only search still adds an AND group
			// even though it added no nested folders above.
			if (search != null && search.length() > 0) {
				// The search text is wrapped in parentheses so that any OR terms inside it stay
				// grouped under the AND.
				sql.append(" AND (").append(search).append(")");
			}
			return sql.toString();
		}

		/**
		 * Returns the IDs of all folders below the given ID. The result is empty when there is no
		 * logged-in source CMS, when the object is not found, or when it is not of kind Folder; an
		 * SDKException ends the walk and returns the IDs gathered so far.
		 */
		private Vector<Integer> getAllChildrens(int id) {
			Vector<Integer> childrenIds = new Vector<Integer>();
			if (srcCMS == null || !srcCMS.isLoggedIn())
				return childrenIds;
			try {
				IInfoObject obj = null;

				obj = srcCMS.getInfoObjectByID(id, "SI_CUID");
				if (obj != null && !obj.getKind().equals("Folder"))
					return childrenIds;

				if (obj != null) {
					// Descendant folders are fetched by the parent's CUID, requesting only ID,
					// CUID and kind.
					IInfoObjects objects = srcCMS.getAllChildrenFolders(obj.getCUID(), "SI_ID, SI_CUID, SI_KIND");
					for (int i = 0; i < objects.size(); i++) {
						IInfoObject object = (IInfoObject) objects.get(i);
						// Null entries in the result are skipped before their IDs are merged into
						// the list.
						if (object != null)
							LCMUtilities.mergeCollectionWithObject(childrenIds, new Integer(object.getID()));
					}
				}
			} catch (SDKException e) {
			}
			return childrenIds;
		}
	}

	/**
	 * This method returns Name of the Source CMS.
	 * 
	 * @return Name of Source CMS.
	 */
	public String getCMSName() {
		// Returns the empty string until init has run.
		return srcCmsName;
	}
}
