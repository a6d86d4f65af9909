/*
 * Passes VMS requests to the VMSActionHelper singleton and forwards to the outcome name it
 * returns, with no session check beforehand. Exceptions are saved on the session data and routed
 * to the error page. The finally block commits pending audit events whenever session data, engine
 * and audit manager exist, whether the action succeeded or failed.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.actionHelper.VMSActionHelper;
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
 * Struts action means for VMS
 */
public class VMSActions extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        ILCMActionHelper vmsActionHelper = null;
        vmsActionHelper = VMSActionHelper.getInstance();

        try {
            LCMLogger.log(2, "************************************************************");
            String fwd = vmsActionHelper.performAction(mapping, form, request, response);
            LCMLogger.log(0, "com.torvevia.lcm.actionsexecute.VMSAction :: " + fwd);
            LCMLogger.log(2, "************************************************************");

            return mapping.findForward(fwd);
        } catch (final Exception e) {

            if (e instanceof LCMException) { // controlled exception
                LCMLogger.log(2, e.getMessage());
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
     * A null message becomes "", so the later equalsIgnoreCase and indexOf calls always get a
     * string. The localized message is appended when it differs ignoring case: a null message with
     * "Disk full" gives "\nDisk full".
     */
    private void setErrorMessage(HttpSession session, Exception exception, String errorMessage) {
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

        if (lcmSessionData == null) {
            lcmSessionData = new LCMSessionData();
        }
        lcmSessionData.exception = exception;

        if (errorMessage != null) {
            lcmSessionData.errorMessage = errorMessage;
        } else {
            lcmSessionData.errorMessage = "";
        }

        if (exception.getLocalizedMessage() != null && !lcmSessionData.errorMessage.equalsIgnoreCase(exception.getLocalizedMessage())) {
            lcmSessionData.errorMessage = lcmSessionData.errorMessage + "\n" + exception.getLocalizedMessage();
        }

        // Replace password with *** in case --password lcm is shown on the error
        // page

        if (lcmSessionData.errorMessage.indexOf("--password lcm") != -1) {
            // Only the exact text "--password lcm" is masked, and every occurrence is replaced,
            // e.g. "run --password lcm" becomes "run --password ***".
            lcmSessionData.errorMessage = lcmSessionData.errorMessage.replace("--password lcm", "--password ***");
        }

        session.setAttribute("lcmSessionData", lcmSessionData);
    }

}
