package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.AdminHelper;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the admin Action class, it delegates the requests to the admin helper
 *
 */
public class AdminActions extends Action{
	
	 /**
	  * Delegates to the admin helper and forwards to the name it returns. Any exception is stored
	  * in the session and answered with the errorPage forward, or for Ajax with a JSON marker. Audit events are committed on both
	  * paths.
	  */
	 public ActionForward execute(ActionMapping mapping,
             ActionForm form,
             HttpServletRequest request,
             HttpServletResponse response) 
	 {
		 LCMSessionData lcmSessionData = null;
		 try {
			 // Read before the helper runs so the catch block can check the Ajax flag. It stays
			 // null when the session holds no data.
			 lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			 ILCMActionHelper adminHelper = AdminHelper.getInstance();
			 LCMLogger.log(0,  "************************************************************");
			 String fwd = adminHelper.performAction(mapping, form, request, response);
			 LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute :: " + fwd);		 
			 LCMLogger.log(0,  "************************************************************");
			 return(mapping.findForward(fwd));
		 } catch (Exception e) {
			 // An LCMException carries its own errorMessage. For other exceptions the exception's
			 // message is used and the stack is logged.
			 if (e instanceof LCMException)
				 setErrorMessage(request.getSession(), e, ((LCMException)e).errorMessage);
			 else 
			 {
				 LCMLogger.log(3, e.getMessage());
				 LCMLogger.log(e);
				 setErrorMessage(request.getSession(), e, e.getMessage());
			 }
			 
			 // Ajax callers get a JSON error marker instead of the error page. The flag is cleared so the next request
			 // in this session is not answered as Ajax.
			 if(lcmSessionData != null && lcmSessionData.LcmAjaxRequest){	
				 try {
					ErrorMessageForAjax(request,response);
				} catch (ServletException e1) {
					e1.printStackTrace();
				}	
				 lcmSessionData.LcmAjaxRequest = false;	
				 return null;
			 }
			 return(mapping.findForward("errorPage"));
		 }
		 finally {
			 // Runs after both returns. A failed commit is logged and swallowed so it cannot replace the
			 // forward already chosen.
			 if (lcmSessionData != null) {
				 ILCM lcmEngine = lcmSessionData.lcmEngine;
				 if (lcmEngine != null) {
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
	  * Writes [{"AjaxRequestThrowsError":"True"}] with status 200, so the error shows in the body
	  * and not in the status.
	  */
	 private void ErrorMessageForAjax(HttpServletRequest request, HttpServletResponse response) throws ServletException {
			
				JSONArray finalResultJson = new JSONArray();
				JSONObject eachObjectJson = new JSONObject();
				
				try {
					eachObjectJson.put("AjaxRequestThrowsError", "True");
					finalResultJson.put(eachObjectJson);
				} catch (JSONException eJson) {
					LCMLogger.log(eJson);
				}
			
				response.setStatus(HttpServletResponse.SC_OK);
				response.setContentType("text/json;charset=UTF-8");

				PrintWriter out = null;		
				try {
					out = response.getWriter();
				} catch (IOException eIoJson) {
					// If no writer can be obtained, nothing is written.
					return;
				}
				finally{
					if (out != null) {
						out.println(finalResultJson);
					    out.close();
					}
				}
				return;
			}
	 

	 
	 /**
	  * Creates session data if none exists. When the exception's localized message differs from
	  * errorMessage, ignoring case, it is appended on a new line, e.g. "Failed" + "\n" +
	  * "Timeout".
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
