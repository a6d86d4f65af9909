package com.torvevia.beans;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.RelationshipBranchDataSource;

/**
 * Lists users and groups under a node, read from CI_SYSTEMOBJECTS.
 */
public class UserGroupBranchDataSource extends RelationshipBranchDataSource {
	private static final long serialVersionUID = 1L;
	
	public UserGroupBranchDataSource() {
		// use the CHILDREN relationship; by default, some kinds are filtered, but
		// user and group are passed thru.  We've added it to the relationship so
		// user and group are returned as well
		//
		super("CHILDREN","SI_NAME='UserGroup-User'", new String[]{"UserGroup", "User"}, new String[] {"CI_SYSTEMOBJECTS"});
	}
	
	

	/**
	 * Children are taken through both relationships but kept only if they are User or UserGroup.
	 * The parent ID is placed in the SI_ID condition.
	 */
	public String getSQLWhereClause(DataNode parent) {

		   // list the folder hierarchy as well as the user and group
		   //
		   String where = "WHERE (CHILDREN(\"SI_NAME='UserGroup-User' OR SI_NAME='Folder Hierarchy'\",\"SI_ID="
	           + parent.getID()
	           + "\")) "
	           + " AND SI_KIND IN ('User','UserGroup')";
		   
		   // for the top level, we only need the top groups.
		   //
		   if(parent.getID().intValue()==0x14 && !ModelUtil.isSearchNode(parent)) {
			  where += " AND SI_USERGROUPS = NULL";
		   }
		   // Search nodes never get the top-group restriction, even at ID 0x14.
		   return where;
	}

	@Override
	protected IBranchDataSource createBranchDataSource() {
		return new UserGroupBranchDataSource();
	}

	
	/**
	 * Expandability is decided by this property instead of the default one.
	 */
	@Override
	public String getHasChildrenProperty() {
		return "SI_USERGROUP_HAS_ENT_CHILDREN";
	}
}
