/*
 * Runs a mapping request through the MappingActionHelper singleton and turns the helper's outcome
 * string into a Struts forward. Requests without "lcmSessionData" in the session go to the error
 * page. Exceptions are stored on the session data and also lead to the error page. On every path,
 * including the early return and the catch, the finally block commits the audit manager's pending
 * events when session data, engine and audit manager are all present.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.actionHelper.MappingActionHelper;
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
 * struts action means for Mapping
 */

public class MappingActions extends Action {
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        ILCMActionHelper mappingHelper = MappingActionHelper.getInstance();
        String fwd = null;
        try {
            LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");

            if (lcmSessionData == null) {
                return mapping.findForward("errorPage");
            }

            LCMLogger.log(0, "************************************************************");
            // The returned string names a forward in the Struts configuration.
            fwd = mappingHelper.performAction(mapping, form, request, response);
            LCMLogger.log(0, "com.torvevia.lcm.actionsexecute :: " + fwd);
            LCMLogger.log(0, "************************************************************");

            return mapping.findForward(fwd);
        } catch (final Exception e) {

            if (e instanceof LCMException) { // controlled exception
                setErrorMessage(request.getSession(), e, ((LCMException) e).errorMessage);
            } else {
                LCMLogger.log(e);
                setErrorMessage(request.getSession(), e, e.getMessage());
            }

            return mapping.findForward("errorPage");
        } finally {
            /**
             * Commit the audit events irrespective of whether the
             * action was successful or a failure.
             */
            LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");

            if (lcmSessionData != null) {
                ILCM lcmEngine = lcmSessionData.lcmEngine;

                if (lcmEngine != null) {
                    try {
                        if (null != lcmEngine.getAuditManager()) {
                            lcmEngine.getAuditManager().commitEvents();
                        }
                    } catch (LCMException e) {
                        LCMLogger.log(e);
                    }
                }
            }
        }
    }

    /**
     * Saves the exception and message on the session data, creating it if missing. The localized
     * message is appended after a newline only when it differs from the given message ignoring
     * case, e.g. "Mapping failed" and "Bad key" become "Mapping failed\nBad key".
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

}
