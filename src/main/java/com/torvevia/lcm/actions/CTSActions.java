/*
 * Struts action that passes requests to the CTS helper and forwards to the name it returns,
 * allowing the /lcmAppLogon path or any session that holds lcmSessionData. On an exception the
 * message is saved in the session through setErrorMessage. When the session data marks the request
 * as Ajax, a JSON error marker is written straight to the response and a null forward returned;
 * other requests go to errorPage. The Ajax and upload flags are reset after that reply so the next
 * failure in the session is not answered as Ajax.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.CTSActionHelper;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;
import java.io.PrintWriter;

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
 * This is the CTS Action class, it delegates the requests to the CTS action helper
 *
 */
public class CTSActions extends Action {
	
	 public ActionForward execute(ActionMapping mapping,
             ActionForm form,
             HttpServletRequest request,
             HttpServletResponse response) 
	 {
		 ILCMActionHelper ctsHelper = CTSActionHelper.getInstance();
		 String fwd = null;
		 // Declared outside the try so the catch block can read the Ajax flags the helper left on
		 // the same object.
		 LCMSessionData lcmSessionData = null;
		 try {
			 	 lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
				 if (mapping.getPath().equalsIgnoreCase("/lcmAppLogon") ||lcmSessionData != null)
				 {
					 fwd = ctsHelper.performAction(mapping, form, request, response);
					 LCMLogger.log(2,  "************************************************************");
					 LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute :: " + fwd);
					 LCMLogger.log(2,  "************************************************************");
					 return(mapping.findForward(fwd));
				 }
				 else {
					 return(mapping.findForward("errorPage"));
				 }
		 } catch (Exception e) {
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
			 if(lcmSessionData != null && lcmSessionData.LcmAjaxRequest){
				 ErrorMessageForAjax(request,response,lcmSessionData.LcmAjaxUploadRequest);
				 // The upload flag only changes the content type of the error reply, and is
				 // cleared together with the Ajax flag.
				 if(lcmSessionData.LcmAjaxUploadRequest){
					 lcmSessionData.LcmAjaxUploadRequest = false;
				 }
				 lcmSessionData.LcmAjaxRequest = false;
				 // A null forward tells Struts the response has already been written, so no page
				 // is rendered.
				 return null;
			 }
			 return(mapping.findForward("errorPage"));
		 }
	 }
	 
	 /**
	  * Writes [{"AjaxRequestThrowsError":"True"}] with status 200, so the client must look for the
	  * marker rather than an HTTP error code. When formType is true no JSON content type is set
	  * and the container default applies.
	  */
	 private void ErrorMessageForAjax(HttpServletRequest request, HttpServletResponse response,boolean formType) {
		
			JSONArray finalResultJson = new JSONArray();
			JSONObject eachObjectJson = new JSONObject();
			
			try {
				eachObjectJson.put("AjaxRequestThrowsError", "True");
				finalResultJson.put(eachObjectJson);
			} catch (JSONException eJson) {
				LCMLogger.log(eJson);
			}
		
			response.setStatus(HttpServletResponse.SC_OK);
			if(!formType){
				response.setContentType("text/json;charset=UTF-8");
			}
			PrintWriter out = null;		
			try {
				out = response.getWriter();
			} catch (IOException eIoJson) {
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
	  * Stores the exception and message in the session's lcmSessionData, creating it when absent,
	  * and appends the localized message on a new line only when it differs, ignoring case, from
	  * the given one.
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
