/*
 * Fills the HTTP session with the attributes a repository tree control reads. If the session data
 * holds an enterprise session, it also stores that session, a one-element root node list that
 * starts at the session's root folder, one action listener and a toolbar.
 */
package com.torvevia.beans;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner;
import com.torvevia.lcm.LCMActionListener;
import com.torvevia.lcm.LCMSessionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * UI Controller bean - creates the repository tree.
 */
public class MoveFolder implements Serializable {

	private static final long serialVersionUID = 1L;
	 
	/**
	 * Add the components and links required by the control.
	 */
	public void createTree(HttpServletRequest request) {

		HttpSession session = request.getSession();
		// The session must already hold this attribute, because the field access below runs before
		// any attribute is written.
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");

		// see if we find a logged in user. if so, pass the session to the tree.
		//
		if(null!=lcmSessionData.enterpriseSession) {
			session.setAttribute("enterpriseSession", lcmSessionData.enterpriseSession);
			ArrayList<RootNode> rootNodes = new ArrayList<RootNode>();
			session.setAttribute("rootNodes", rootNodes);
			
			RootNode rootNode = new RootNode(lcmSessionData.rootFolderId);
		
			rootNodes.add(rootNode);
		
			// create the generic set of action listeners
			//
			ActionListener[] actionListeners = new ActionListener[] {
					new LCMActionListener("UniversalRepositoryExplorer")};
			session.setAttribute("actionListeners", actionListeners);

			// Set the toolbar
			//
			List<Object> toolbar = new ArrayList<Object>();
			session.setAttribute("toolbar", toolbar);
			ArrayList<Object> floatRightToolBar = new ArrayList<Object>();
			// The toolbar has one entry, a nested list, and the right aligner goes into that
			// nested list rather than straight into the toolbar.
			toolbar.add(floatRightToolBar);
			floatRightToolBar.add(new ToolbarRightAligner());
		}
		// These settings are written whether or not a user is logged in; only the root nodes,
		// listeners and toolbar depend on the login.
		session.setAttribute("communicationMode", CommunicationModeEnum.EnterpriseSDK);
		session.setAttribute("viewMode", ViewModeEnum.Tree);
		session.setAttribute("cachingMode", CachingMode.None);
		session.setAttribute("preferredViewingLocale", Locale.ENGLISH);
		session.setAttribute("productLocale", Locale.ENGLISH);
		session.setAttribute("initialViewType", RootNode.ViewTagEnum.Category);
		session.setAttribute("ajaxMode", AjaxMode.Full);
		session.setAttribute("languageCode", "EN");
	}
}
