/*
 * Passes override-mapping requests to the OverrideMappingHelper singleton and forwards to the name
 * it returns. The session is checked only after a failure. With no "lcmSessionData" attribute,
 * checkSessionTimeOut writes a fixed XML timeout error and the "sessionTimedOut" forward is used.
 * Otherwise the error is saved on the session data, setErrorXML writes it as an XML response and
 * clears it, and the same forward is returned.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.actionHelper.OverrideMappingHelper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * struts action means for OverrideMapping
 */

public class OverrideMappingActions extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        try {
            String fwd = null;
            ILCMActionHelper overrideActionHelper = null;
            overrideActionHelper = OverrideMappingHelper.getInstance();

            // No session check comes before this call; a missing session shows up only if the
            // helper throws.
            fwd = overrideActionHelper.performAction(mapping, form, request, response);
            LCMLogger.log(2, "************************************************************");
            LCMLogger.log(0, "com.torvevia.lcm.actionsexecute :: " + fwd);
            LCMLogger.log(2, "************************************************************");
            return mapping.findForward(fwd);
        } catch (final Exception e) {

            // check session time out only if there is an exception coming from
            // the above statement
            if (checkSessionTimeOut(request, response) != null) {
                // Session has timed out
                return mapping.findForward("sessionTimedOut");
            }

            // continue only if session has not timed out

            if (e instanceof LCMException) { // controlled exception
                LCMLogger.log(2, e.getMessage());
                setErrorMessage(request.getSession(), e, ((LCMException) e).errorMessage);
            } else {
                LCMLogger.log(e);
                setErrorMessage(request.getSession(), e, e.getMessage());
            }

            // Runs after setErrorMessage, so the message just recorded is the one sent.
            setErrorXML(request, response);

            // The same forward name as the timeout case is returned for ordinary errors too.
            return mapping.findForward("sessionTimedOut");
        }
    }

    /**
     * Records the exception and message on the session data, creating it when absent. A localized
     * message that differs ignoring case is appended after a newline, e.g. "Override failed" and
     * "No rows" yield "Override failed\nNo rows".
     */
    private void setErrorMessage(HttpSession session, Exception exception, String errorMessage) {
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

        if (lcmSessionData == null) {
            lcmSessionData = new LCMSessionData();
        }
        lcmSessionData.exception = exception;
        lcmSessionData.errorMessage = errorMessage;

        if (exception.getLocalizedMessage() != null && !lcmSessionData.errorMessage.equalsIgnoreCase(exception.getLocalizedMessage())) {
            lcmSessionData.errorMessage = lcmSessionData.errorMessage + "\n" + exception.getLocalizedMessage();
        }

        session.setAttribute("lcmSessionData", lcmSessionData);
    }

    /**
     * Builds <ErrorResults><Action Status = 'Failed' /><Error message = "..." /></ErrorResults>
     * from the stored message, then clears errorMessage so it is not sent again. The headers
     * forbid caching. Nothing is written when there is no session data.
     */
    private void setErrorXML(HttpServletRequest request, HttpServletResponse response) {
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        if (lcmSessionData != null) {
            String xmlOutputString = "<ErrorResults>";

            xmlOutputString = xmlOutputString + "<Action Status = 'Failed' />";

            // Escaped because the message sits inside a double-quoted attribute; a<"b" becomes
            // a&lt;&quot;b&quot;.
            xmlOutputString = xmlOutputString + "<Error message = \"" + escapeXmlAttribute(lcmSessionData.errorMessage) + "\" />";

            xmlOutputString = xmlOutputString + "</ErrorResults>";

            lcmSessionData.errorMessage = null;

            PrintWriter out = null;

            try {
                response.setContentType("text/xml;charset=UTF-8");
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("Pragma", "no-store");
                response.setCharacterEncoding("UTF-8");
                response.setDateHeader("Expires", -1);
                out = response.getWriter();
                out.println(xmlOutputString);
                out.flush();
                out.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    // Escapes text for use inside a double-quoted XML attribute
    private String escapeXmlAttribute(String value) {
        // String.valueOf turns a null message into the text "null" instead of failing. "&" is
        // replaced first so the ampersands of the later entities are not escaped again.
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Writes a fixed XML timeout error and returns "sessionTimedOut" when the session lacks
     * "lcmSessionData"; otherwise returns null. The caller uses a non-null result to pick the
     * timeout forward.
     */
    private String checkSessionTimeOut(HttpServletRequest request, HttpServletResponse response) {
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        if (lcmSessionData == null) {
            String xmlOutputString = "<ErrorResults>";

            xmlOutputString = xmlOutputString + "<Action Status = 'Failed' />";

            xmlOutputString = xmlOutputString + "<Error message = \"sessionTimedOut\" />";

            xmlOutputString = xmlOutputString + "</ErrorResults>";

            ServletOutputStream out = null;

            try {
                out = response.getOutputStream();
                response.setContentType("text/xml");
                out.println(xmlOutputString);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "sessionTimedOut";

        }
        return null;
    }

}
