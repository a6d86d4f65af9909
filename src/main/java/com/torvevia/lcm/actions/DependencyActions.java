/*
 * Struts action that sends requests to the dependency helper only when the session holds
 * lcmSessionData, forwarding to the name the helper returns and otherwise to errorPage. Exceptions
 * from the helper are stored in the session's lcmSessionData through setErrorMessage and also end
 * on errorPage. There is no Ajax reply here, so every failure yields a page forward.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.DependencyActionHelper;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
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
 * This is dependency Action class, it delegates the requests to the dependency action helper
 * 
 *
 */
public class DependencyActions extends Action{
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException
	{
		ILCMActionHelper dependencyActionHelper = DependencyActionHelper.getInstance();
		String fwd = null;
		try {
			LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			// A session without lcmSessionData, such as one just created by getSession(), skips
			// the helper entirely.
			if (lcmSessionData != null)
			{
				LCMLogger.log(2,  "************************************************************");
				fwd = dependencyActionHelper.performAction(mapping, form, request, response);
				LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute.FWD" + fwd);
				LCMLogger.log(2,  "************************************************************");
				return(mapping.findForward(fwd));
			}
			else {
				return(mapping.findForward("errorPage"));
			}
		} catch (Exception e) {
			// For an LCMException only its message is logged at level 2 and its own errorMessage
			// is stored; any other exception is passed whole to the logger and uses getMessage().
			if (e instanceof LCMException)
			{
				LCMLogger.log(2, e.getMessage());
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
	  * Records the exception in the session's lcmSessionData, creating one if needed. The
	  * localized message is appended after a newline when it differs, ignoring case, e.g. 'Cycle
	  * found' and 'bad id' become 'Cycle found\nbad id'.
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
		 session.setAttribute("lcmSessionData", lcmSessionData);
	 }
}
