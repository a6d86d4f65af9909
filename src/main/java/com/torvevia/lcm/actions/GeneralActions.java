/*
 * Struts action that hands requests to the general helper when the session holds lcmSessionData
 * and forwards to the name it returns. Otherwise, or after an exception, it forwards to errorPage,
 * with the exception's message stored in the session by setErrorMessage. A finally block runs on
 * every path and commits the pending audit events of the session's lcm engine when an engine and
 * audit manager exist.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.GeneralActionHelper;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is generic Action class, it delegates the requests to the general action helper
 * 
 *
 */
public class GeneralActions extends Action{
	
	 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
		 ILCMActionHelper generalActionHelper = GeneralActionHelper.getInstance();
		 String fwd = null;
		 try {
			 LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			 if (lcmSessionData != null) 
			 {
				 LCMLogger.log(0,  "************************************************************");
				 fwd = generalActionHelper.performAction(mapping, form, request, response);
				 LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute.FWD" + fwd);
				 LCMLogger.log(0,  "************************************************************");
				 return(mapping.findForward(fwd));
			 } else {
				 return(mapping.findForward("errorPage"));
			 }
		 } catch (Exception e) {
			 // An LCMException supplies its own errorMessage and is not logged here; other
			 // exceptions are logged and use getMessage().
			 if (e instanceof LCMException)
				 setErrorMessage(request.getSession(), e, ((LCMException)e).errorMessage);
			 else 
			 {
				 LCMLogger.log(e);
				 setErrorMessage(request.getSession(), e, e.getMessage());
			 }
			 return(mapping.findForward("errorPage"));
		 }
		 finally {
			 // The session data is read again because the try block's variable is out of scope
			 // here; a session without data, lcmEngine or audit manager commits nothing.
			 LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			 if (lcmSessionData != null) 
			 {
				 ILCM lcmEngine = lcmSessionData.lcmEngine;
				 if (lcmEngine != null) {
					 // Commit failures are logged, not rethrown. An exception thrown from finally would
					 // replace the forward already returned.
					 try {
						 if (lcmEngine.getAuditManager() != null) {
							 lcmEngine.getAuditManager().commitEvents();
						 }
					 } catch (LCMException exception) {
						 LCMLogger.log(exception);
					 }
				 }
			 }
		 }
	 }
	 /**
	  * Saves the exception and message into the session's lcmSessionData, creating it when absent,
	  * and adds the localized message on a new line only if it differs, ignoring case, e.g. 'Save
	  * failed' and 'disk full' give 'Save failed\ndisk full'.
	  */
	 private void setErrorMessage(HttpSession session, Exception exception, String errorMessage){
		 LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		 if (lcmSessionData == null){
			 lcmSessionData = new LCMSessionData();
		 }
		 lcmSessionData.exception= exception;
		 lcmSessionData.errorMessage = errorMessage;
		 if (exception.getLocalizedMessage() != null){
			 if (!lcmSessionData.errorMessage.equalsIgnoreCase(exception.getLocalizedMessage())) {
				 lcmSessionData.errorMessage = lcmSessionData.errorMessage + "\n" + exception.getLocalizedMessage();
			 }
		 }
		 session.setAttribute("lcmSessionData", lcmSessionData);
	 }
}
