package com.torvevia.beans;

import com.torvevia.ajax.util.AjaxMode;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.lcm.LCMActionListener;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.core.CMS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import javax.faces.event.ActionListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * UI Controller bean - creates the repository tree.
 */
public class NewJobBeanTree implements Serializable {

	/**
	 * Only one serialized form exists. Bump this if the bean's fields ever change.
	 */
	private static final long serialVersionUID = 1L;
	 
	/**
	 * Add the components and links required by the control.
	 */
	public void createTree(HttpServletRequest request) {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");

		// see if we find a logged in user. if so, pass the session to the tree.
		//
		if(null!=lcmSessionData.enterpriseSession) {
			ArrayList<RootNode> rootNodes = new ArrayList<RootNode>();
			session.setAttribute("rootNodes", rootNodes);
			
			RootNode rootNode = new RootNode(lcmSessionData.rootFolderId);
			
			// CreationBranchDataSource is an inner class of NewJobBean, so a throwaway NewJobBean
			// is built as its enclosing instance. Only CI_INFOOBJECTS is searched.
			rootNode.setDataSource((new NewJobBean()).new CreationBranchDataSource(new String[] {"CI_INFOOBJECTS"}));
			
			rootNodes.add(rootNode);
		
			// create the generic set of action listeners
			//
			ActionListener[] actionListeners = new ActionListener[] {
					new LCMActionListener("UniversalRepositoryExplorer")};
			session.setAttribute("actionListeners", actionListeners);
		}
		session.setAttribute("communicationMode", CommunicationModeEnum.EnterpriseSDK);
		session.setAttribute("viewMode", ViewModeEnum.Tree);
		session.setAttribute("cachingMode", CachingMode.None);
		session.setAttribute("preferredViewingLocale", Locale.ENGLISH);
		session.setAttribute("productLocale", Locale.ENGLISH);
		session.setAttribute("initialViewType", RootNode.ViewTagEnum.Category);
		session.setAttribute("ajaxMode", AjaxMode.Full);
		session.setAttribute("languageCode", "EN");
	}

	public String getSourceCMSName(HttpServletRequest request) {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		CMS sourceCMS = lcmSessionData.sourceCMS;
		if (null != sourceCMS) return sourceCMS.getName();
		// "Please login" is shown as the name whenever no source CMS is set.
		return "Please login";
	}
	
	public String getDesCMSName(HttpServletRequest request) {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		CMS destinationCMS = lcmSessionData.destinationCMS;
		if (null != destinationCMS) return destinationCMS.getName();
		// Same fallback text as the source name when no destination CMS is set.
		return "Please login";
	}
	
	
	
	public boolean isSourceLoggedIn(HttpServletRequest request) {
		LCMSessionData sessionData = getSessionData(request);
		// The source CMS held in the session data, while its log-off has not ended it.
		if (null != sessionData.sourceCMS && sessionData.sourceCMS.isLoggedIn()) return true;
		
		return false;
	}
	
	public boolean isDesstinationLoggedIn (HttpServletRequest request) {
		LCMSessionData sessionData = getSessionData(request);
		// The destination CMS held in the session data, while its log-off has not ended it.
		if (null != sessionData.destinationCMS && sessionData.destinationCMS.isLoggedIn()) return true;
		
		return false;
	}

	/**
	 * This returns null when the session lacks lcmSessionData, and callers dereference the result.
	 */
	private LCMSessionData getSessionData(HttpServletRequest request) {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		return lcmSessionData;
	}
}
