package com.torvevia.beans;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.impl.BaseBranchDataSource;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;
import com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner;
import com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction;
import com.torvevia.lcm.CustomDateTimeColumn;
import com.torvevia.lcm.LCMActionListener;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * UI Controller bean - creates the tree list of existing jobs.
 */
public class NewJobBeanExisting implements Serializable {
	
	/**
	 * This static value is shared by every instance and session, so the last value written wins.
	 * Data sources built by createTreeList take the period from the session data instead.
	 */
	public static int timePeriod = 0;

	private static final long serialVersionUID = 1L;
	 
	/**
	 * Add the components and links required by the control.
	 */
	public void createTreeList(HttpServletRequest request) {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");

		// The data source below is given the session's own period.
		timePeriod= lcmSessionData.timePeriod;
		// see if we find a logged in user. if so, pass the session to the tree.
		//
		if(null!=lcmSessionData.enterpriseSession) {
			ArrayList<RootNode> rootNodes = new ArrayList<RootNode>();
			RootNode rootNode = new RootNode(lcmSessionData.rootFolderId);
			 
			rootNode.setDataSource(new CreationBranchDataSource(lcmSessionData.timePeriod));
		
			rootNodes = getRootNodes(session, rootNodes, rootNode);
			
			ColumnList listColumns = new ColumnList();
			// The fresh ColumnList is replaced by the root node's own list. Clearing it leaves
			// exactly three columns, in order: Name, Date Modified, Description.
			listColumns = rootNode.getListColumns();
			listColumns.clear();
			
			ColumnInfo columnInfo = new ColumnInfo();
		
			columnInfo = new ColumnInfo();
			columnInfo.setDrillDownOnContainerKind(true);
		   
			columnInfo.setShowKindIcon(true);
			columnInfo.setWidth(100);
		   
			columnInfo.setDrillDownOnContainerKind(true);
			listColumns = addColumn(listColumns, columnInfo, ColumnDefinition.Name); 

		   // This is how a common column is setup.
		   //
		   columnInfo = new ColumnInfo();

		   
		   columnInfo.setHeader("Date Modified");
		   columnInfo.setSortable(false);
		   columnInfo.setWidth(100);
		   // The date column is built directly as a CustomDateTimeColumn on SI_UPDATE_TS rather
		   // than through addColumn, and it is not sortable.
		   BaseColumn baseCol = new CustomDateTimeColumn(columnInfo, CePropertyID.SI_UPDATE_TS);  
		   listColumns.add(baseCol);
		   
		   columnInfo = new ColumnInfo();
		   columnInfo.setWidth(150);
		   columnInfo.setSortable(true);
		   columnInfo.setHeader("Description"); 
		   listColumns = addColumn(listColumns, columnInfo, ColumnDefinition.Description);
		   		    
		   
			// create the generic set of action listeners
			//
			ActionListener[] actionListeners = new ActionListener[] {
					new LCMActionListener("UniversalRepositoryExplorer")};
			session.setAttribute("actionListeners", actionListeners);

			// Set the toolbar
			List<Object> toolbar = new ArrayList<Object>();
			ArrayList<Object> floatRightToolBar = new ArrayList<Object>();
			
			// make sure we use the standard spacer
			//
			floatRightToolBar.add(BuiltInAction.TOOLBAR_SPACER);
			
			// Add the right aligner.
			//
			floatRightToolBar.add(new ToolbarRightAligner());
			
			// The sub-list is added before the pager is appended. The pager still lands in it, so
			// the order is spacer, aligner, pager.
			toolbar.add(floatRightToolBar);
			
			// Add the pager.
			floatRightToolBar.add(new PageNavigationControl());
			session.setAttribute("toolbar", toolbar);
			
			columnInfo.setDrillDownOnContainerKind(true);
			session.setAttribute("columns", listColumns);
			// Root nodes reach the session last. Locales come from LocMessages here, not fixed
			// English as in the tree beans.
			session = setSessionAttribute(session, rootNodes);
		}
	   
	}

    /** 
     *	Add a simple string column to list view.
     */
	private ColumnList addColumn(ColumnList listColumns, ColumnInfo columnInfo, ColumnDefinition columnDefinition) {
		   Column column = new Column(columnInfo, columnDefinition);
		   listColumns.add(column);
		   return listColumns;
	}

	/**
	 * Only these four kinds count as containers, so the Name column drills down only on them.
	 */
	private ArrayList getRootNodes(HttpSession session, ArrayList rootNodes,
			RootNode rootNode) {
		rootNode.clearContainerKinds();
		rootNode.addContainerKind("Folder");
		rootNode.addContainerKind("CrystalReport");
		rootNode.addContainerKind("ObjectPackage");
		rootNode.addContainerKind("Webi");
		rootNodes.add(rootNode);
		return rootNodes;
	}

	private HttpSession setSessionAttribute(HttpSession session, ArrayList rootNodes) {
		session.setAttribute("communicationMode", CommunicationModeEnum.EnterpriseSDK);
		session.setAttribute("viewMode", ViewModeEnum.TreeList);
		session.setAttribute("cachingMode", CachingMode.None);
		session.setAttribute("preferredViewingLocale", LocMessages.getLocalePVL());
		session.setAttribute("productLocale", LocMessages.getLocale());
		session.setAttribute("initialViewType", RootNode.ViewTagEnum.Category);
		session.setAttribute("ajaxMode", AjaxMode.Full);
		session.setAttribute("languageCode", "EN");
		session.setAttribute("rootNodes", rootNodes);
		return session;
	}
	
	/**
	 * This reads the period from the session data, not from the static field.
	 */
	public int getTimePeriod(HttpServletRequest request){
		 HttpSession session = request.getSession();
		 LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		 int timePeriod =0;
		 timePeriod= lcmSessionData.timePeriod;
		 return timePeriod;
	}
	
	// Lists the jobs created within the selected time period, together with folders.
	//
	private static class CreationBranchDataSource extends BaseBranchDataSource {
		private static final long serialVersionUID = 6615881664031280498L;
		private String whereClause;
		private Date startDate = new Date();
		/**
		 * startDate is replaced by setStartDate in the constructor, so only endDate's initial
		 * value is used.
		 */
		private Date endDate = LCMUtilities.getCurrentDate();
		private int period;
		
		public CreationBranchDataSource(int period) {
			
	    	super(new String[] { "CI_INFOOBJECTS", "CI_APPOBJECTS"});
			this.period = period;
			setStartDate();
	    	// The clause is fixed when the object is built. Instances from createBranchDataSource
	    	// keep this instance's period.
	    	whereClause = " ((SI_CREATION_TIME >'"+convertDate(startDate) + "'AND SI_CREATION_TIME < '"+ convertDate(endDate) +  "' AND SI_KIND ='" + "LCMJob" +"') OR(SI_KIND = '"+ "Folder" +"'))";
		}
		
		private String convertDate(Date date) {
			// Year-first, zero-padded fields make the string comparison in the clause follow time
			// order. The default time zone is used.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			String dateNew = sdf.format(date);
			return dateNew;
		}
	    
		
		private void setStartDate() {
			Calendar cal = Calendar.getInstance();
			// The value 6 means six months, not six days. 0 reaches back to the start of 1970,
			// which in effect drops the lower bound. Any other value counts days: 30 means 30 days
			// back.
			if (period==6) {
				cal.add(Calendar.MONTH, -6);
			} else if (period==0) {
				// Calendar months are zero-based, so 0 is January. The current time of day is
				// kept.
				cal.set(1970, 0, 1 );
			} else {
				cal.add(Calendar.DATE, -1 * period);
			}
			startDate = cal.getTime(); 
		}
		
		@Override
		protected IBranchDataSource createBranchDataSource() {
			// Each branch gets a new instance with the same period.
			return new CreationBranchDataSource(period); 
		}

		public String getSQLWhereClause(DataNode parent) {
		      StringBuffer whereClause = new StringBuffer();

		      whereClause.append(" WHERE ");
		      // always show the job objects the user asks for as well as folders.
		      whereClause.append(this.whereClause);
		  	
		      // restrict to the children of the parent node
		      //
			
		      int id = parent.getID();
		
		      // An id of 0 or below adds no parent restriction, so matches from every folder are
		      // returned.
		      if(id>0) {
			          whereClause.append(" AND SI_PARENTID=").append(id);
		      }

		      String filter = getFilterWhereSubclause();
		      if (filter != null && filter.length() > 0) {
			          // The filter is appended without a connector, so it must supply its own
			          // leading AND or OR.
			          whereClause.append(filter);
		      }

		      String search = getSearchWhereSubclause();
		      if (search != null && search.length() > 0) {
			          // The search text is wrapped in parentheses so any OR inside it cannot
			          // escape the AND.
			          whereClause.append( " AND (" ).append(search).append(")");
		      }

		      return whereClause.toString();
		}
	    
	}
}
