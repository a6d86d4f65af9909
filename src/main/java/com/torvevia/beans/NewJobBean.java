/*
 * Sets up, per HTTP session, what an explorer page reads from session attributes to list promotion
 * jobs: root nodes, columns, two toolbar rows, action listeners and display modes. init takes an
 * LCMSessionData object out of the session, copies its time period into the static timePeriod and
 * its CMS handle into lcmCMS, and builds nodes and toolbar only when an enterprise session exists.
 * The first root groups three children for success, failure and partial-success jobs; the second
 * lists the folder tree under the root folder id held in the session data. constructColumns gives
 * each of these nodes the same job column set. Each node's branch data source turns timePeriod
 * into a creation-time cutoff inside the WHERE clause it returns.
 */
package com.torvevia.beans;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.SortDirection;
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
import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;
import com.torvevia.components.explorer.ui.toolbar.ClientActionOverride;
import com.torvevia.components.explorer.ui.toolbar.ClientActionUsage;
import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;
import com.torvevia.components.explorer.ui.toolbar.LabelType;
import com.torvevia.components.explorer.ui.toolbar.SearchControl;
import com.torvevia.components.explorer.ui.toolbar.ToolbarMenu;
import com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner;
import com.torvevia.components.explorer.ui.toolbar.TooltipType;
import com.torvevia.jsf.explorer.ui.toolbar.Action;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.lcm.CustomColumn;
import com.torvevia.lcm.CustomDateTimeColumn;
import com.torvevia.lcm.LCMActionListener;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.URLGen;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.vms.VmsAppRight;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class NewJobBean implements Serializable {

	/**
	 * Class-wide, not per instance: every init call overwrites it from the session data, and the
	 * data source field initializers and delegating constructors read whatever value it holds at
	 * the moment they run. setStartDate reads it as follows: 6 means six months back, 0 means no
	 * time limit, and any other value is a number of days back.
	 */
	public static int timePeriod=0;
	
	private static final long serialVersionUID = 1L;

	/**
	 * CMS handle copied from the session data in init; it stays null until init runs with an
	 * enterprise session. CreationBranchDataSource reads it through its enclosing bean when it
	 * expands subfolders.
	 */
	CMSLocal lcmCMS=null;

	/**
	 * Requires the session to already hold an LCMSessionData under "lcmSessionData"; the value is
	 * dereferenced at once, so a missing entry ends in a NullPointerException. Root nodes, action
	 * listeners and toolbar are built only when the enterprise session is non-null, while the mode
	 * and locale attributes at the end are set in either case.
	 */
	public void init(HttpServletRequest request) {

		// Stays -1 unless the enterprise-session branch replaces it with the root folder id; it is
		// read only inside that branch.
		int folderId = -1;

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

		session.setAttribute("enterpriseSession", lcmSessionData.enterpriseSession);
		// Assigned before any data source is created further down, because their constructors
		// compute the creation-time cutoff from this static value.
		timePeriod = lcmSessionData.timePeriod;
		
		if(lcmSessionData.enterpriseSession != null) {
	
		//intializing application rights
		VmsAppRight vmsAppRight = lcmSessionData.vmsAppRight;
		LcmAppRight lcmAppRight = lcmSessionData.lcmAppRight;
		folderId = lcmSessionData.rootFolderId;
		//intializing Universal Repository
		ArrayList rootNodes = new ArrayList();
		// The list is put into the session while still empty; nodes added afterwards are seen
		// through the attribute because the session holds this same list object.
		session.setAttribute("rootNodes", rootNodes);
		lcmCMS = lcmSessionData.lcmCMS;
		// First root: a labelled category node whose own list has only an icon column and a name
		// column; its three status children below receive the full job column set.
		RootNode node = new RootNode(LocMessages.label("job.status.promotion"), "Folder", new RootNodeIcon("LCMJob"));
		rootNodes.add(node);

		// Create list columns for this root node
		ColumnList columns = node.getListColumns();
		columns.clear();
		columns.clear();

		// Add a KindIcon column
		ColumnInfo info = new ColumnInfo();
		info.setHeader("");
		info.setWidth(25);
		columns.add(new Column(info, ColumnDefinition.KindIcon));

		// Add a column to configure the object name
		info = new ColumnInfo();
		info.setWidth(40);
		info.setDrillDownOnContainerKind(true);
		info.setHeader(LocMessages.label("main.label.name"));
		// Unlike the name column built in constructColumns, this one has no onAction handler, and
		// no checkbox column precedes it.
		Column c = new Column(info, ColumnDefinition.Name);
		columns.add(c);

		//RootNode
		RootNode node1= new RootNode(LocMessages.label("main.newJobbean.success"),
				"Folder", new RootNodeIcon("LCMJob"));
		// Like the failure and partial-success children below, the node's where subclause holds the
		// kind, status and instance conditions.
		node1.setDataSource(new SuccessBranchDataSource());
		node1.setWhereSubclause("SI_KIND = 'LCMJob' and SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Success' AND SI_INSTANCE = 0");
		// Leaves the status child with no container kinds registered, whereas the folder root
		// below adds Folder back after clearing.
		node1.clearContainerKinds();
		node.addCustomChild(node1);
		// constructColumns clears the node's list columns and refills them, so calling it again on
		// the same node would not duplicate columns.
		constructColumns(node1, lcmCMS , lcmSessionData);

		//RootNode
		node1 = new RootNode(LocMessages.label("main.newJobbean.failure"), "Folder", new RootNodeIcon("LCMJob"));
		// Same shape as the success child; only the label, the data source class and the status
		// literal 'Failure' differ.
		node1.setDataSource(new failureBranchDataSource());
		node1.setWhereSubclause("SI_KIND = 'LCMJob' and SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Failure' AND "
				+ "SI_INSTANCE = 0");
		node1.clearContainerKinds();
		node.addCustomChild(node1);
		constructColumns(node1, lcmCMS , lcmSessionData);

		//partialsuccess
		node1 = new RootNode(LocMessages.label("main.newJobbean.partial.success"), "Folder",new RootNodeIcon("LCMJob"));
		// Same shape again, with the status literal 'Partial Success', which contains a space and
		// must match the stored status text exactly.
		node1.setDataSource(new partialsuccessBranchDataSource());
		node1.setWhereSubclause("SI_KIND = 'LCMJob' and SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Partial Success' AND SI_INSTANCE = 0");
		node1.clearContainerKinds();
		node.addCustomChild(node1);
		constructColumns(node1, lcmCMS , lcmSessionData);


		//Second Root
		node = new RootNode(folderId);
		node.setDataSource(new CreationBranchDataSource());
		node.clearContainerKinds();
		// Folder is the only container kind registered on this root after the clear.
		node.addContainerKind("Folder");
		rootNodes.add(node);
		constructColumns(node, lcmCMS , lcmSessionData);

		//initializing the universal repository actions from the Action Listener
		ActionListener[] listeners = new ActionListener[]{ new LCMActionListener("UniversalRepositoryExplorer")};
		// A one-element array holding a single LCMActionListener, published under
		// "actionListeners".
		session.setAttribute("actionListeners", listeners);
		//Set Toolbar
		List toolbar = new ArrayList();
		// The toolbar is a list of two row lists, toolbarSplit and toolbar1; both rows are added
		// to it by reference and keep receiving items after being added, and the session sees
		// those additions.
		session.setAttribute("toolbar", toolbar);
		// Used as the first argument of every URLGen.getURL call in this method.
		String contextPath = "";

		ArrayList toolbarSplit = new ArrayList();

		// Each Action.ActionBuilder here takes an image URL, two label arguments (the same
		// localized key twice, except for delete), and the client action name; every such action
		// below is also marked for client-side invocation and given a selection-change handler
		// name.
		Action.ActionBuilder newJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/job_new.gif"),
				LocMessages.label("main.newjob"),
				LocMessages.label("main.newjob"),
				"NewJobAction");     //client action name

		newJobActionBuilder.setOnSelectionChange("newJobSelectionHandler");
		newJobActionBuilder.setClientSideInvocation(true);
		newJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		toolbarSplit.add(newJobActionBuilder.getAction()) ;

		toolbarSplit.add(BuiltInAction.TOOLBAR_SPACER);
		/*Start import */
		ToolbarMenu.ToolbarMenuBuilder importFileMenuBuilder = new ToolbarMenu.ToolbarMenuBuilder();
		// The import menu is appended to the first row whether or not either import entry passes
		// the rights check, so without that right it has no items.
		importFileMenuBuilder.setLabel(LocMessages.label("header.import"));
		importFileMenuBuilder.setImagePath(URLGen.getURL(contextPath,"../resources/images/import_GIF.gif"));		
		importFileMenuBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		
		/*import all kind biar*/
		Action.ActionBuilder importBiarBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/import_GIF.gif"),
				LocMessages.label("header.import.allkind.biar"),
				LocMessages.label("header.import.allkind.biar"),
				"ImportBIARAction");     //client action name

		importBiarBuilder.setClientSideInvocation(true);
		// Both import entries share the selection handler "NewImportBiarJSActiion".
		importBiarBuilder.setOnSelectionChange("NewImportBiarJSActiion");
		importBiarBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		// The override entry further down depends on this same isImportJobFromLcmBiarGranted
		// right; there is no separate right for it.
		if (lcmAppRight.isImportJobFromLcmBiarGranted()) {
		importFileMenuBuilder.addMenuItem(importBiarBuilder.getAction());
		}
		/*import all kind over ride*/
		Action.ActionBuilder importOverrideBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/import_GIF.gif"),
				LocMessages.label("header.import.override"),
				LocMessages.label("header.import.override"),
				"ImportOverrideAction");     //client action name

		importOverrideBuilder.setClientSideInvocation(true);		
		importOverrideBuilder.setOnSelectionChange("NewImportBiarJSActiion");
		importOverrideBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		if (lcmAppRight.isImportJobFromLcmBiarGranted()) {
		importFileMenuBuilder.addMenuItem(importOverrideBuilder.getAction());
		}
		toolbarSplit.add(importFileMenuBuilder.getMenu());
		toolbarSplit.add(BuiltInAction.TOOLBAR_SPACER);
		/*End Import*/

		/*Edit Job Action*/
		Action.ActionBuilder editJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/edit.gif"),
				LocMessages.label("header.edit"),
				LocMessages.label("header.edit"),
				"EditJobActionOnclick");     //client action name

		// "EditJobActionOnclick" is also set as the onAction of the name column in
		// constructColumns, so clicking a job name and pressing the edit button go to the same
		// client action.
		editJobActionBuilder.setOnSelectionChange("editSelectionHandler");
		editJobActionBuilder.setClientSideInvocation(true);
		editJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		toolbarSplit.add(editJobActionBuilder.getAction()) ;
		toolbarSplit.add(BuiltInAction.TOOLBAR_SPACER);
		/*Promote job*/
		Action.ActionBuilder promoteJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/promote_job.gif"),
				LocMessages.label("title.button.promote"),
				LocMessages.label("title.button.promote"),
				"PromoteJobAction");     //client action name
		promoteJobActionBuilder.setOnSelectionChange("promoteSelectionHandler");
		promoteJobActionBuilder.setClientSideInvocation(true);
		promoteJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		toolbarSplit.add(promoteJobActionBuilder.getAction());
		toolbarSplit.add(BuiltInAction.TOOLBAR_SPACER);
		/*RollBack Job*/
		Action.ActionBuilder rollbackJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/rollback.gif"),
				LocMessages.label("main.rollback"),
				LocMessages.label("main.rollback"),
				"RollbackAction");     //client action name
		rollbackJobActionBuilder.setOnSelectionChange("RollbackJSAction");
		rollbackJobActionBuilder.setClientSideInvocation(true);
		rollbackJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		// The rollback button is followed by a spacer, which stays in front of the VMS menu that
		// is appended to this row at the end of the branch.
		toolbarSplit.add(rollbackJobActionBuilder.getAction());  
		toolbarSplit.add(BuiltInAction.TOOLBAR_SPACER);

		// toolbarSplit joins the toolbar here but is extended again at the end of the branch with
		// the VMS menu and a right aligner, which therefore come after the rollback button.
		toolbar.add(toolbarSplit);

		ArrayList toolbar1 = new ArrayList();

		// Second row; added while still empty and filled by the statements that follow.
		toolbar.add(toolbar1);
		/*Create Folder*/
		BuiltInAction.BuiltInActionBuilder createFolder = new BuiltInAction.BuiltInActionBuilder(BuiltInAction.CreateFolder);
		// Most items in this row use the disabled context menu configuration; the organize usage
		// below and all first-row items use the default one.
		createFolder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		toolbar1.add(createFolder.getBuiltInAction());

		/*Organize*/
		// Create a new menu with cut, copy and paste items
		ClientActionUsage.ClientActionUsageBuilder organizeMenu =
			new ClientActionUsage.ClientActionUsageBuilder(
	        "NEW.ORGANIZE");
		// The organize usage is identified by "NEW.ORGANIZE" and holds the built-in cut, copy and
		// paste item followed by a separator.
		organizeMenu.addMenuItem(BuiltInAction.CutCopyPaste);
		organizeMenu.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);
		organizeMenu.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		toolbar1.add(organizeMenu.getUsage());

		/*Delete*/
		Action.ActionBuilder deleteBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/delete.gif"),
				"",
				LocMessages.label("button.delete"),
				"deleteResource"); 
		// Delete uses the disabled context menu configuration, unlike the first-row job actions.
		deleteBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		deleteBuilder.setClientSideInvocation(true);
		deleteBuilder.setOnSelectionChange("deleteResourceSelectionHandler");
		toolbar1.add(deleteBuilder.getAction());

		/*Refresh*/
		toolbar1.add(BuiltInAction.Refresh);
		// Refresh is a built-in action added directly, with no builder.
		toolbar1.add(BuiltInAction.TOOLBAR_SPACER);

		/*Property Job Action*/
		Action.ActionBuilder propertyJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/properties.gif"),
				LocMessages.label("label.properties"),
				LocMessages.label("label.properties"),
				"PropertiesAction");     //client action name

		propertyJobActionBuilder.setOnSelectionChange("propertiesSelectionHandler");
		propertyJobActionBuilder.setClientSideInvocation(true);
		propertyJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		// Properties and history actions follow, each with its own selection handler and a spacer
		// after it.
		toolbar1.add(propertyJobActionBuilder.getAction()); 
		toolbar1.add(BuiltInAction.TOOLBAR_SPACER);

		/*History Job Action*/
		Action.ActionBuilder historyJobActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,"../resources/images/history.gif"),
				LocMessages.label("vm.history"),
				LocMessages.label("vm.history"),
				"HistoryAction");     //client action name

		historyJobActionBuilder.setOnSelectionChange("historySelectionHandler");
		historyJobActionBuilder.setClientSideInvocation(true);
		historyJobActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		toolbar1.add(historyJobActionBuilder.getAction()); 
		toolbar1.add(BuiltInAction.TOOLBAR_SPACER);
		/*Setting*/
		//Set toolbar menu
		List menuitems = new ArrayList();
		// The settings menu is always appended to this row, but every entry added to it, the CTS
		// submenu included, needs isAccessAdminGranted, so without that right it has no items.
		ToolbarMenu.ToolbarMenuBuilder settingsMenuBuilder = new ToolbarMenu.ToolbarMenuBuilder();
		settingsMenuBuilder.setLabel(LocMessages.label("header.settings"));
		settingsMenuBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);

		/*Manage System Action*/
		Action.ActionBuilder managesystemActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.managesystem"),
				LocMessages.label("admin.menu.managesystem"),
				"openManageSystems");     //client action name

		managesystemActionBuilder.setOnSelectionChange("MangeSystemHandler");
		managesystemActionBuilder.setClientSideInvocation(true);
		managesystemActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		//Check application rights for Access Admin
		if (lcmAppRight.isAccessAdminGranted()) {
			settingsMenuBuilder.addMenuItem(managesystemActionBuilder.getAction());
		}

		Action.ActionBuilder rollbackSettingBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.Rollbacksettings"),
				LocMessages.label("admin.menu.Rollbacksettings"),
				"openRollBackSettings");     //client action name

		rollbackSettingBuilder.setOnSelectionChange("RollBackHandler");
		rollbackSettingBuilder.setClientSideInvocation(true);
		rollbackSettingBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);

		//Check application rights for Rollback
		if (lcmAppRight.isAccessAdminGranted()) {
			settingsMenuBuilder.addMenuItem(rollbackSettingBuilder.getAction());
		}

		Action.ActionBuilder jobSettingsActionBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.jobsettings"),
				LocMessages.label("admin.menu.jobsettings"),
				"openJobSettings");     //client action name

		jobSettingsActionBuilder.setOnSelectionChange("JobSettingsHandler");
		jobSettingsActionBuilder.setClientSideInvocation(true);
		jobSettingsActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		// check application rights for Access Admin Settings
		if (lcmAppRight.isAccessAdminGranted()) {
			settingsMenuBuilder.addMenuItem(jobSettingsActionBuilder.getAction());
		}

		/*CTS Setting*/
		//Set toolbar menu
		List CTSMenuitems = new ArrayList();
		// CTS submenu: the BW system entry needs isAccessAdminGranted and the web service entry is
		// added unconditionally, but the whole submenu is nested into settings only under that
		// same right, so neither entry appears without it.
		ToolbarMenu.ToolbarMenuBuilder settingsCTSBuilder = new ToolbarMenu.ToolbarMenuBuilder();
		settingsCTSBuilder.setLabel(LocMessages.label("CTS.header.settings"));
		settingsCTSBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);



		Action.ActionBuilder openCtsSettingsBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.BWSystem"),
				LocMessages.label("admin.menu.BWSystem"),
				"openCTSSettings");     //client action name

		openCtsSettingsBuilder.setOnSelectionChange("CTSHandler");
		openCtsSettingsBuilder.setClientSideInvocation(true);
		openCtsSettingsBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		// check application rights for Access Admin Settings
		if (lcmAppRight.isAccessAdminGranted()) {
			settingsCTSBuilder.addMenuItem(openCtsSettingsBuilder.getAction());
		}
		Action.ActionBuilder wsSettingsBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.WebServiceSettings"),
				LocMessages.label("admin.menu.WebServiceSettings"),
				"openWebServiceSettings");     //client action name

		wsSettingsBuilder.setOnSelectionChange("WebServiceHandler");
		wsSettingsBuilder.setClientSideInvocation(true);
		wsSettingsBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		// No rights check on this entry itself; its visibility depends only on the submenu check
		// that follows.
		settingsCTSBuilder.addMenuItem(wsSettingsBuilder.getAction());

		if (lcmAppRight.isAccessAdminGranted()) {
			// Nested as a submenu inside settings rather than appended to the row directly.
			settingsMenuBuilder.addMenuItem(settingsCTSBuilder.getMenu()); 
		}
		// Appended after all rights checks, so its item list is final at this point.
		toolbar1.add(settingsMenuBuilder.getMenu());
		toolbar1.add(BuiltInAction.TOOLBAR_SPACER);

		/*Mapping and Overide */
		Action.ActionBuilder overrideSettingsBuilder = new Action.ActionBuilder(
				URLGen.getURL(contextPath,""),
				LocMessages.label("admin.menu.overridesettings"),
				LocMessages.label("admin.menu.overridesettings"),
				"openMappingAndOverrideSettings");     //client action name

		overrideSettingsBuilder.setOnSelectionChange("overrideSelectionHandler");
		overrideSettingsBuilder.setClientSideInvocation(true);
		overrideSettingsBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DISABLED_CONTEXT_MENU_CONFIGURATION);
		// Mapping and override settings are added with no rights check.
		toolbar1.add(overrideSettingsBuilder.getAction());

		/*Right Aligner*/
		toolbar1.add(new ToolbarRightAligner());

		// Add a search toolbar control
		SearchControl searchControl = new SearchControl();
		// Capacity 4 matches the four search types added; each SearchType is constructed with
		// true.
		ArrayList searchTypes = new ArrayList(4);
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_ALL, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_TITLE, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_KEYWORD, true));
		searchTypes.add(new SearchType(SearchTypeDefinition.SEARCH_BY_DESCRIPTION, true));
		searchControl.setSearchTypes(searchTypes);
		toolbar1.add(searchControl);

		toolbar1.add(BuiltInAction.TOOLBAR_SPACER);

		/*VMS Menu*/
		ToolbarMenu.ToolbarMenuBuilder vmsMenuBuilder = new ToolbarMenu.ToolbarMenuBuilder();
		// The VMS menu is built here but appended to the first row, toolbarSplit, not to toolbar1.
		vmsMenuBuilder.setLabel(LocMessages.label("vms.menu.vmsactions"));

		// Add the VMS_Add ClientAction menu item.
		ClientActionOverride.ClientActionOverrideBuilder vmsAddActionBuilder = new ClientActionOverride.ClientActionOverrideBuilder("VMS_Add", false);
		vmsAddActionBuilder.setUsageName("OBJ.LIST");
		vmsAddActionBuilder.setOnSelectionChange("VMSAddJS");
		vmsAddActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		vmsAddActionBuilder.buildLabel(LabelType.DisplayName, null);
		vmsAddActionBuilder.buildTooltip(TooltipType.Tooltip, null);
		vmsAddActionBuilder.setIconShown(true);

		// Check application rights for AllowCheckin
		if (vmsAppRight.isAllowCheckIn()) {
			vmsMenuBuilder.addMenuItem(vmsAddActionBuilder.getOverride());
			vmsMenuBuilder.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);
		}

		// Add the VMS_Checkin ClientAction menu item.
		ClientActionOverride.ClientActionOverrideBuilder vmsCheckinActionBuilder = new ClientActionOverride.ClientActionOverrideBuilder("VMS_Checkin", false);
		vmsCheckinActionBuilder.setUsageName("OBJ.LIST");
		vmsCheckinActionBuilder.setOnSelectionChange("VMSCheckinJS");
		vmsCheckinActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		vmsCheckinActionBuilder.buildLabel(LabelType.DisplayName, null);
		vmsCheckinActionBuilder.buildTooltip(TooltipType.Tooltip, null);
		vmsCheckinActionBuilder.setIconShown(true);

		// Check application rights for AllowCheckin
		if (vmsAppRight.isAllowCheckIn()) {
			vmsMenuBuilder.addMenuItem(vmsCheckinActionBuilder.getOverride());
			vmsMenuBuilder.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);
		}

		// Add the VMS_Latest ClientAction menu item.
		ClientActionOverride.ClientActionOverrideBuilder vmsLatestActionBuilder = new ClientActionOverride.ClientActionOverrideBuilder("VMS_Latest", false);
		vmsLatestActionBuilder.setUsageName("OBJ.LIST");
		vmsLatestActionBuilder.setOnSelectionChange("VMSLatestJS");
		vmsLatestActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		vmsLatestActionBuilder.buildLabel(LabelType.DisplayName, null);
		vmsLatestActionBuilder.buildTooltip(TooltipType.Tooltip, null);
		vmsLatestActionBuilder.setIconShown(true);

		// Check application rights for AllowGetVersion
		if (vmsAppRight.isAllowGetVersion()) {
			vmsMenuBuilder.addMenuItem(vmsLatestActionBuilder.getOverride());
			vmsMenuBuilder.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);
		}

		// Add the VMS_Copy ClientAction menu item.
		ClientActionOverride.ClientActionOverrideBuilder vmsCopyActionBuilder = new ClientActionOverride.ClientActionOverrideBuilder("VMS_Copy", false);
		vmsCopyActionBuilder.setUsageName("OBJ.LIST");
		vmsCopyActionBuilder.setOnSelectionChange("VMSCopyJS");
		vmsCopyActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		vmsCopyActionBuilder.buildLabel(LabelType.DisplayName, null);
		vmsCopyActionBuilder.buildTooltip(TooltipType.Tooltip, null);
		vmsCopyActionBuilder.setIconShown(true);

		// Check application rights for AllowCreateCopy
		if (vmsAppRight.isAllowCreateCopy()) {
			vmsMenuBuilder.addMenuItem(vmsCopyActionBuilder.getOverride());
			vmsMenuBuilder.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);
		}

		// Add the VMS_History ClientAction menu item.
		ClientActionOverride.ClientActionOverrideBuilder vmsHistoryActionBuilder = new ClientActionOverride.ClientActionOverrideBuilder("VMS_History", false);
		// VMS_History sets no selection-change handler, unlike the four entries above.
		vmsHistoryActionBuilder.setUsageName("OBJ.LIST");
		vmsHistoryActionBuilder.setContextMenuConfiguration(ContextMenuConfiguration.DEFAULT_CONTEXT_MENU_CONFIGURATION);
		vmsHistoryActionBuilder.buildLabel(LabelType.DisplayName, null);
		vmsHistoryActionBuilder.buildTooltip(TooltipType.Tooltip, null);
		vmsHistoryActionBuilder.setIconShown(true);
		// Added with no rights check, together with its separator, so the VMS menu always has at
		// least this entry.
		vmsMenuBuilder.addMenuItem(vmsHistoryActionBuilder.getOverride());
		vmsMenuBuilder.addMenuItem(IToolbarMenuItem.MENU_SEPARATOR);

		toolbarSplit.add(vmsMenuBuilder.getMenu());
		// Last item of the first row, placed after the VMS menu.
		toolbarSplit.add(new ToolbarRightAligner());
		}
		// Set outside the enterprise-session branch, so these attributes exist even when init
		// builds no nodes or toolbar.
		session.setAttribute("communicationMode", CommunicationModeEnum.EnterpriseSDK);
		session.setAttribute("viewMode", ViewModeEnum.TreeList);
		session.setAttribute("cachingMode", CachingMode.None);

		// Initialize the locale for preferred viewing locale and product locale
		session.setAttribute("preferredViewingLocale", LocMessages
				.getLocalePVL());
		session.setAttribute("productLocale", LocMessages.getLocale());

		// Set the initial view type for when the universal repository loads
		session.setAttribute("initialViewType", RootNode.ViewTagEnum.Category);

		// Set the ajax mode property for full page refresh
		session.setAttribute("ajaxMode", AjaxMode.Full);

		// 2-letter, uppercase ISO language code
		session.setAttribute("languageCode", "EN");
	}

	
	/**
	 * Replaces the node's list columns with nine columns: checkbox, kind icon, name, status,
	 * created, last run, source, destination and owner. The CMS handle and session data are used
	 * only by the CustomColumn instances. Widths are 25, 25, 40, 35, 65, 65, 45, 57 and 45, which
	 * sum to 402.
	 */
	private void constructColumns(RootNode node, CMSLocal lcmcms , LCMSessionData lcmSessionData ) {

		// Create list columns for this root node
		ColumnList columns = node.getListColumns();
		columns.clear();
		columns.clear();

		// Add a checkbox selection column
		ColumnInfo info = new ColumnInfo();
		info.setWidth(25);
		Column c = new Column(info, ColumnDefinition.Checkbox);
		columns.add(c);

		// Add a KindIcon column
		info = new ColumnInfo();
		info.setHeader("");
		info.setWidth(25);
		columns.add(new Column(info, ColumnDefinition.KindIcon));

		// Add a column to configure the object name
		info = new ColumnInfo();
		info.setWidth(40);
		info.setDrillDownOnContainerKind(true);
		info.setHeader(LocMessages.label("main.label.name"));
		// Clicking the name fires the same client action as the edit toolbar button.
		info.setOnAction("EditJobActionOnclick");
		c = new Column(info, ColumnDefinition.Name);
		columns.add(c);

		/*
		 * Job Staus
		 */
		info = new ColumnInfo();
		info.setWidth(35);
		info.setHeader(LocMessages.label("main.rollback.status"));
		// Job status is a CustomColumn built from the single property name SI_JOB_STATUS together
		// with the CMS handle and session data.
		CustomColumn cc = new CustomColumn(info,new String[]{"SI_JOB_STATUS"},lcmcms ,lcmSessionData);
		columns.add(cc);
		/*
		 * Date and Time Created
		 */
		info = new ColumnInfo();
		info.setWidth(65);
		info.setHeader(LocMessages.label("main.copy.created"));
		BaseColumn baseCol = new CustomDateTimeColumn(info, CePropertyID.SI_CREATION_TIME);
		// The creation-time column is registered as the initial sort column, descending, before it
		// is added, so the list opens with the most recently created jobs first.
		columns.setInitialSortedColumn(baseCol);
		columns.setSortDirection(SortDirection.Descending);
		columns.add(baseCol);

		/*
		 * Last Run Time  
		 */
		info = new ColumnInfo();
		info.setWidth(65);
		info.setHeader(LocMessages.label("label.last.run"));
		// Last run time uses the same CustomDateTimeColumn type as the creation column but is not
		// a sort default.
		baseCol = new CustomDateTimeColumn(info, CePropertyID.SI_LAST_RUN_TIME);
		columns.add(baseCol);

		/*
		 * Source system
		 */
		info = new ColumnInfo();
		info.setWidth(45);
		info.setHeader(LocMessages.label("main.label.source.system"));
		// Two property names are passed for the source column, the source CMS name and the job
		// import file name.
		cc = new CustomColumn(info,new String[]{"SI_SOURCE_CMS_NAME","SI_JOB_IMPORT_FILE_NAME"},lcmcms ,lcmSessionData);
		columns.add(cc);


		/*
		 * Destination system
		 */
		info = new ColumnInfo();
		info.setWidth(57);
		info.setHeader(LocMessages.label("main.label.destination.system"));
		// The destination column likewise gets two names, the destination CMS name and the job
		// export file name.
		cc = new CustomColumn(info,new String[]{"SI_DESTINATION_CMS_NAME","SI_JOB_EXPORT_FILE_NAME"},lcmcms ,lcmSessionData);
		columns.add(cc);

		/*
		 * Created By
		 */
		info = new ColumnInfo();
		info.setWidth(45);
		info.setHeader(LocMessages.label("main.created.by"));
		// Owner is a built-in column definition rather than a CustomColumn.
		c = new Column(info, ColumnDefinition.Owner);
		columns.add(c);

	}
	

	/**
	 * Success jobs
	 *
	 */
	private static class SuccessBranchDataSource extends BaseBranchDataSource {
		private static final long serialVersionUID = 6615881664031280498L;

		/**
		 * Built once in a constructor and reused by every getSQLWhereClause call. The no-argument
		 * constructor stores only the creation-time cutoff and leaves kind and status to the
		 * node's where subclause; the private constructor, reached through createBranchDataSource,
		 * stores kind, status, instance and cutoff together.
		 */
		private String whereClause;
		private Date startDate = new Date();
		/**
		 * Field initializers run before the constructor body, so the no-argument constructor keeps
		 * the static timePeriod read here, while the private constructor overwrites it with its
		 * argument before computing the start date.
		 */
		private int period = timePeriod;

		public SuccessBranchDataSource(String status) {
			// Delegates with the static timePeriod as it stands when this constructor runs.
			this(status, timePeriod);
		}

		private SuccessBranchDataSource(String status, int period) {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			this.period = period;
			// setStartDate reads period, so the assignment above must come first; the where clause
			// then embeds the resulting cutoff.
			setStartDate();
			// The comparison is strict, so an object whose creation time equals the cutoff second
			// is excluded.
			whereClause = "(SI_KIND = 'LCMJob' AND SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Success' AND SI_INSTANCE = 0 AND SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}
		public SuccessBranchDataSource() {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			setStartDate();
			whereClause = " (SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}

		/**
		 * Formats the instant in UTC as dot-separated year, month, day, hour, minute and second,
		 * which the clauses embed as a quoted string. A new formatter is created on each call.
		 */
		private String convertDate(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return formatter.format(date);
		}

		/**
		 * Computes the cutoff from the current time: period 6 steps back six months, not six days;
		 * period 0 sets year, month index and day to the fixed values in the code while keeping
		 * the current time of day, which in effect removes the limit; any other value steps back
		 * that many days, so 30 gives thirty days before now. The cutoff is fixed at construction
		 * and does not move while the instance lives.
		 */
		private void setStartDate(){
			Calendar calendar = Calendar.getInstance();
			if(period==6){
				calendar.add(Calendar.MONTH, -6);
			}else if(period==0){
				calendar.set(1970, 0, 1);
			}else{
				calendar.add(Calendar.DAY_OF_MONTH, -1*period);
			}

			startDate = calendar.getTime();
		}

		protected IBranchDataSource createBranchDataSource() {
			// Returns a fresh instance with this instance's period, whose stored clause already
			// contains kind 'LCMJob', status 'Success' and SI_INSTANCE = 0 besides the cutoff.
			return new SuccessBranchDataSource("Success", period);
		}

		/**
		 * Starts with " WHERE " and the stored clause, adds " AND SI_PARENTID=" only for a
		 * positive parent ID, appends the filter subclause as is with no AND inserted before it,
		 * and wraps the search subclause in " AND ( ... )". Null or empty filter and search
		 * strings add nothing. With parent 42 and search S the result ends in " AND SI_PARENTID=42
		 * AND (S)".
		 */
		public String getSQLWhereClause(DataNode parent) {
			StringBuffer sql = new StringBuffer();
			sql.append(" WHERE ");
			sql.append(whereClause);
			int parentID = parent.getID();
			if (parentID > 0) {
				sql.append(" AND SI_PARENTID=").append(parentID);
			}
			String filter = getFilterWhereSubclause();
			if (filter != null && filter.length() > 0) {
				sql.append(filter);
			}

			String search = getSearchWhereSubclause();
			if (search != null && search.length() > 0) {
				sql.append(" AND (").append(search).append(")");
			}
			return sql.toString();
		}
	}

	/**
	 * Failure jobs
	 *
	 */
	private static class failureBranchDataSource extends BaseBranchDataSource {
		private static final long serialVersionUID = 6615881664031280498L;

		/**
		 * Same construction as in SuccessBranchDataSource; the status literal in the private
		 * constructor is 'Failure'.
		 */
		private String whereClause;
		private Date startDate = new Date();
		private int period = timePeriod;

		public failureBranchDataSource(String status) {
			this(status, timePeriod);
		}

		private failureBranchDataSource(String status, int period) {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			this.period = period;
			setStartDate();
			whereClause = "(SI_KIND = 'LCMJob' and SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Failure' AND SI_INSTANCE = 0"+" AND SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}

		public failureBranchDataSource() {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			setStartDate();
			whereClause = " (SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}

		private String convertDate(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return formatter.format(date);
		}

		/**
		 * Same period rules as in SuccessBranchDataSource: 6 is months, 0 removes the limit, any
		 * other value is days.
		 */
		private void setStartDate(){
			Calendar calendar = Calendar.getInstance();
			if(period==6){
				calendar.add(Calendar.MONTH, -6);
			}else if(period==0){
				calendar.set(1970, 0, 1);
			}else{
				calendar.add(Calendar.DAY_OF_MONTH, -1*period);
			}

			startDate = calendar.getTime();
		}

		protected IBranchDataSource createBranchDataSource() {
			// Children keep this instance's period, not the static value current at the time of
			// the call.
			return new failureBranchDataSource("failure", period);
		}

		/**
		 * Builds the same clause shape as the success source: stored clause, positive parent ID,
		 * raw filter, parenthesized search.
		 */
		public String getSQLWhereClause(DataNode parent) {
			StringBuffer sql = new StringBuffer();
			sql.append(" WHERE ");
			sql.append(whereClause);
			int parentID = parent.getID();
			if (parentID > 0) {
				sql.append(" AND SI_PARENTID=").append(parentID);
			}
			String filter = getFilterWhereSubclause();
			if (filter != null && filter.length() > 0) {
				sql.append(filter);
			}

			String search = getSearchWhereSubclause();
			if (search != null && search.length() > 0) {
				sql.append(" AND (").append(search).append(")");
			}
			return sql.toString();
		}
	}

	/**
	 * Partial Success jobs
	 *
	 */
	private static class partialsuccessBranchDataSource extends BaseBranchDataSource {
		private static final long serialVersionUID = 6615881664031280498L;

		/**
		 * Same construction as the other status sources, with the status literal 'Partial Success'
		 * in the private constructor.
		 */
		private String whereClause;
		private Date startDate = new Date();
		private int period = timePeriod;

		public partialsuccessBranchDataSource(String status) {
			this(status, timePeriod);
		}

		private partialsuccessBranchDataSource(String status, int period) {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			this.period = period;
			setStartDate();
			whereClause = "(SI_KIND = 'LCMJob' and SI_JOB_PROPERTIES.SI_JOB_STATUS = 'Partial Success' AND SI_INSTANCE = 0"+" AND SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}

		public partialsuccessBranchDataSource() {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			setStartDate();
			whereClause = " (SI_CREATION_TIME >'"+convertDate(startDate)+"')";
		}

		private String convertDate(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return formatter.format(date);
		}

		/**
		 * Same period rules: 6 is months, 0 removes the limit, any other value is days.
		 */
		private void setStartDate(){
			Calendar calendar = Calendar.getInstance();
			if(period==6){
				calendar.add(Calendar.MONTH, -6);
			}else if(period==0){
				calendar.set(1970, 0, 1);
			}else{
				calendar.add(Calendar.DAY_OF_MONTH, -1*period);
			}
			startDate = calendar.getTime();
		}

		protected IBranchDataSource createBranchDataSource() {
			// Children keep this instance's period and carry the full kind, status and instance
			// conditions in their stored clause.
			return new partialsuccessBranchDataSource("Partial Success", period);
		}

		/**
		 * Same clause shape as the other status sources; a parent ID of zero or below adds no
		 * parent restriction.
		 */
		public String getSQLWhereClause(DataNode parent) {
			StringBuffer sql = new StringBuffer();
			sql.append(" WHERE ");
			sql.append(whereClause);
			int parentID = parent.getID();
			if (parentID > 0) {
				sql.append(" AND SI_PARENTID=").append(parentID);
			}
			String filter = getFilterWhereSubclause();
			if (filter != null && filter.length() > 0) {
				sql.append(filter);
			}

			String search = getSearchWhereSubclause();
			if (search != null && search.length() > 0) {
				sql.append(" AND (").append(search).append(")");
			}
			return sql.toString();
		}
	}



	/**
	 * Jobs and folders created within the time period
	 *
	 */
	public class CreationBranchDataSource extends BaseBranchDataSource {
		/**
		 * A non-static inner class, so each instance is tied to the NewJobBean that created it and
		 * reads that bean's lcmCMS in getAllChildrens; createBranchDataSource creates children
		 * bound to the same bean.
		 */
		private static final long serialVersionUID = 6615881664031280498L;

		private String whereClause;
		private Date startDate = new Date();
		private int period = timePeriod;

		/**
		 * Passes the given tables to the base class and neither computes a start date nor sets
		 * whereClause.
		 */
		public CreationBranchDataSource( String[] tables) {
			super(tables);
		}

		public CreationBranchDataSource() {
			// Delegates with the static timePeriod as it stands when this constructor runs.
			this(timePeriod);
		}

		private CreationBranchDataSource(int period) {
			super(new String[] { "CI_INFOOBJECTS","CI_APPOBJECTS" });
			this.period = period;
			setStartDate();
			// Restricts results to kinds 'LCMJob' and 'Folder' created after the cutoff; no status
			// or instance condition is included, so jobs of every status appear here.
			whereClause = " (SI_CREATION_TIME >'"+convertDate(startDate)+"' AND (SI_KIND ='"+"LCMJob"+"' OR SI_KIND = '"+"Folder"+"'))";




		}

		private String convertDate(Date date){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return formatter.format(date);
		}

		/**
		 * Same period rules as the status sources: 6 is months, 0 removes the limit, any other
		 * value is days.
		 */
		private void setStartDate(){
			Calendar calendar = Calendar.getInstance();
			if(period==6){
				calendar.add(Calendar.MONTH, -6);
			}else if(period==0){
				calendar.set(1970, 0, 1);
			}else{
				calendar.add(Calendar.DAY_OF_MONTH, -1*period);
			}

			startDate = calendar.getTime();
		}

		protected IBranchDataSource createBranchDataSource() {
			// Children keep this instance's period.
			return new CreationBranchDataSource(period);
		}

		/**
		 * Unlike the status sources, the parent restriction is an IN list. Without a non-blank
		 * search it holds only the parent ID; with one, the IDs from getAllChildrens follow it, so
		 * matches inside those folders are found too. With parent 10, child folders 11 and 12, and
		 * search S, the result contains " AND SI_PARENTID IN (10,11,12)" and ends in " AND (S)".
		 */
		public String getSQLWhereClause(DataNode parent) {
			StringBuffer sql = new StringBuffer();
			sql.append(" WHERE ");
			sql.append(whereClause);
			// Read before the parent check because it decides both whether the IN list is expanded
			// and whether the search clause is appended.
			String search = getSearchWhereSubclause();
			int parentID = parent.getID();

			if (parentID > 0) {
				sql.append(" AND SI_PARENTID IN (").append(parentID);
				// when searching, include the subfolders of the parent as well
				if(search!=null && !"".equals(search.trim())) {
					Vector<Integer> childrenIds = getAllChildrens(parentID);
					for(int i=0; i<childrenIds.size(); i++) {
						sql.append(",");
						sql.append(childrenIds.get(i).intValue());
					}
				}

				sql.append(")");
			}


			// The filter subclause is appended as is, after the parent restriction, with no AND
			// inserted before it.
			String filter = getFilterWhereSubclause();
			if (filter != null && filter.length() > 0) {
				sql.append(filter);
			}

			if (search != null && search.length() > 0) {
				sql.append(" AND (").append(search).append(")");
			}
			return sql.toString();

		}

		/**
		 * Returns an empty vector when there is no CMS handle or it is not logged in. Otherwise it
		 * looks up the object by ID asking for SI_CUID, and only when the object exists and its
		 * kind is 'Folder' does it fetch the folders getAllChildrenFolders returns for that CUID,
		 * adding each non-null one's ID through LCMUtilities.mergeCollectionWithObject.
		 */
		private Vector<Integer> getAllChildrens(int id) {
			Vector<Integer> childrenIds = new Vector<Integer>();
			if(lcmCMS == null || !lcmCMS.isLoggedIn()) {
				return childrenIds;
			}

			try {
				IInfoObject obj = (IInfoObject)lcmCMS.getInfoObjectByID(id, "SI_CUID");
				if(obj == null || obj.getKind().equals("Folder")) {
					if(obj != null) {
						IInfoObjects objects = (IInfoObjects)lcmCMS.getAllChildrenFolders(obj.getCUID(), "SI_ID, SI_CUID, SI_KIND");
						for(int i=0; i < objects.size(); i++) {
							IInfoObject object = (IInfoObject)objects.get(i);
							if(object != null) {
								LCMUtilities.mergeCollectionWithObject(childrenIds, new Integer(object.getID()));
							}
						}
					}
				}

			} catch (SDKException e1) {
				// ignored; the ids collected so far are returned
			}

			return childrenIds;

		}
	}

}
