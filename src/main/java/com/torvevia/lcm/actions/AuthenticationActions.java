/*
 * Struts action that hands each request to the authentication helper and forwards to the name the
 * helper returns. The helper runs only for the three logon paths or when the session already holds
 * lcmSessionData; any other request goes straight to the errorPage forward. Any exception is
 * recorded in the session's lcmSessionData by setErrorMessage and also ends on errorPage, so no
 * error reaches the container.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.AuthenticationHelper;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is Authentication Action.
 */
public class AuthenticationActions extends Action{
	
	 public ActionForward execute(ActionMapping mapping,
             ActionForm form,
             HttpServletRequest request,
             HttpServletResponse response) {
		 
		 ILCMActionHelper authHelper = AuthenticationHelper.getInstance();
		 String fwd = null;
		 try {
			 // getSession() creates a session when none exists, so a first visit yields a new
			 // session whose lcmSessionData is null rather than failing.
			 LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			 // logon pages are reachable without session data
			 if (mapping.getPath().equalsIgnoreCase("/lcmAppLogon") || 
					 mapping.getPath().equalsIgnoreCase("/urepage") || 
					 mapping.getPath().equalsIgnoreCase("/lcmAppLogonDev") || 
					 lcmSessionData != null) {
				 fwd = authHelper.performAction(mapping, form, request, response);
				 LCMLogger.log(0,  "************************************************************");
				 LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute :: " + fwd);
				 LCMLogger.log(0,  "************************************************************");
				 return(mapping.findForward(fwd));
			 } else {
				 return(mapping.findForward("errorPage"));
			 }
		 } catch (Exception e) {
			 // An LCMException carries its own errorMessage, which becomes the stored text; any
			 // other exception is logged whole and uses getMessage().
			 if (e instanceof LCMException)
			 {
				 LCMLogger.log(3, e.getMessage());
				 setErrorMessage(request.getSession(), e, ((LCMException)e).errorMessage);
			 }
			 else 
			 {
				 LCMLogger.log(e);
				 setErrorMessage(request.getSession(), e, e.getMessage());
			 }
			 return(mapping.findForward("errorPage"));
		 }
		 
	 }
	 
	 /**
	  * Stores the exception and message in the session's lcmSessionData, creating the object when
	  * absent. If the exception's localized message differs, ignoring case, it is appended on a
	  * new line, e.g. 'Login failed' plus 'timeout' gives 'Login failed\ntimeout', while 'Timeout'
	  * and 'timeout' are kept once.
	  */
	 private void setErrorMessage(HttpSession session, Exception exception, String errorMessage)
	 {
		 LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		 if (lcmSessionData == null)
		 {
			 lcmSessionData = new LCMSessionData();
		 }
		 
		 lcmSessionData.exception= exception;
		 lcmSessionData.errorMessage = errorMessage;
		 if (exception.getLocalizedMessage() != null) 
		 {
			 if (!lcmSessionData.errorMessage.equalsIgnoreCase(exception.getLocalizedMessage())) {
				 lcmSessionData.errorMessage = lcmSessionData.errorMessage + "\n" + exception.getLocalizedMessage();
			 }
		 }
		 // Called on every path so that a newly created LCMSessionData is also placed in the
		 // session.
		 session.setAttribute("lcmSessionData", lcmSessionData);
	 }
}
