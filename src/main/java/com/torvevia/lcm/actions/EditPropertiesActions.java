/*
 * Struts action for edit-properties Ajax requests: it runs the edit helper and forwards to its
 * result without checking the session first. On any exception it writes an XML reply shaped as
 * ErrorResults holding a Failed Action and an Error message. If the session has no lcmSessionData,
 * checkSessionTimeOut writes the message SessionTimeout. Otherwise the error is stored in the
 * session by setErrorMessage and setErrorXML writes the stored, escaped message. Both paths return
 * the sessionTimedOut forward after writing.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.EditPropertiesHelper;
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

/**
 * This is Edit Properties Action Class, contains implementation for 
 * ajax request to edit properties; errors are answered as XML 
 * 
 *
 */
public class EditPropertiesActions extends Action{
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		try
		{
			String fwd = null;
			ILCMActionHelper editActionHelper = EditPropertiesHelper.getInstance();
			// No session check precedes the helper; a missing session is only noticed if the
			// helper throws, and is then reported by checkSessionTimeOut.
			fwd = editActionHelper.performAction(mapping, form, request, response);	
			LCMLogger.log(0,  "************************************************************");
			LCMLogger.log(0,  "com.torvevia.lcm.actionsexecute :: " + fwd);
			LCMLogger.log(0,  "************************************************************");			
			return(mapping.findForward(fwd));
			
		} 
		catch (Exception e) 
		{
			// checkSessionTimeOut both tests for missing session data and, in that case, writes
			// the timeout XML, so it must run before any other write to the response.
			if(checkSessionTimeOut(request,response) != null)
				return(mapping.findForward("sessionTimedOut"));
			else
			{
				if(e instanceof LCMException)
				 setErrorMessage(request.getSession(), e, ((LCMException)e).errorMessage);
			 	else 
			 	{
				 LCMLogger.log(e);
				 setErrorMessage(request.getSession(), e, e.getMessage());
			 	}
			}
			// Reached only when session data exists, so setErrorXML reads the message
			// setErrorMessage has just stored.
			setErrorXML(request,response);
			// The same forward name follows a written error reply as follows a timeout.
			return(mapping.findForward("sessionTimedOut"));
		}	
	}
	
	 /**
	  * Stores the exception and message in the session's lcmSessionData, appending the localized
	  * message on a new line when it differs, ignoring case, from the given text.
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
	 
	 /**
	  * Builds the error XML from the stored errorMessage and writes it; when the session has no
	  * lcmSessionData nothing is written.
	  */
	 private void setErrorXML(HttpServletRequest request, HttpServletResponse response) {
		 
		 LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
		 if (lcmSessionData != null) 
		 {
			String xmlOutputString = "<ErrorResults>";
			xmlOutputString += "<Action Status = 'Failed' />";
			// The message sits in a single-quoted attribute, so it is escaped, e.g. it's becomes
			// it&apos;s.
			xmlOutputString +="<Error message = '" +escapeXml(lcmSessionData.errorMessage) + "' />";
			xmlOutputString +="</ErrorResults>";
		
			try {
				PrintWriter out = null;
				response.setContentType("text/xml;charset=UTF-8");
				response.setHeader("Cache-Control", "no-store"); 
				response.setHeader("Pragma", "no-store"); 
			    response.setCharacterEncoding("UTF-8");             
				response.setDateHeader("Expires", -1); 
				// The writer is not closed here; the container completes the response.
				out = response.getWriter();
				out.println(xmlOutputString);						     
			  } catch (IOException e) {
				e.printStackTrace();
				}
		 }
	 }
	 
	 // escapes a value for use inside a single-quoted XML attribute
	 private String escapeXml(String value)
	 {
		 // A null message becomes the text null instead of throwing, so the attribute reads
		 // message = 'null'.
		 if (value == null)
		 {
			 return String.valueOf(value);
		 }
		 // & is replaced first. Otherwise the entities made by the later replacements would be
		 // escaped again, e.g. < would end as &amp;lt;.
		 return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				 .replace("'", "&apos;").replace("\"", "&quot;");
	 }
	 
	 /**
	  * Returns sessionTimedOut after writing the timeout XML when the session has no
	  * lcmSessionData, and otherwise returns null without writing; the caller only tests for
	  * non-null.
	  */
	 private String checkSessionTimeOut(HttpServletRequest request, HttpServletResponse response) 
	 {
			 LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			 if (lcmSessionData == null) 
			 {
				String xmlOutputString = "<ErrorResults>";
				xmlOutputString += "<Action Status = 'Failed' />";
				// The message is fixed text, so unlike setErrorXML it needs no escaping.
				xmlOutputString += "<Error message = 'SessionTimeout' />";					
				xmlOutputString +="</ErrorResults>";
				
					try {
						PrintWriter out = null;
						response.setContentType("text/xml;charset=UTF-8");
					    response.setHeader("Cache-Control", "no-store"); 
					    response.setHeader("Pragma", "no-store"); 
					    response.setCharacterEncoding("UTF-8");             
					    response.setDateHeader("Expires", -1); 
						out = response.getWriter();				
						out.println(xmlOutputString);						     
					  } catch (IOException e) {
						e.printStackTrace();
					}
					return "sessionTimedOut";
			 }
			 return null;			
	 }
}
