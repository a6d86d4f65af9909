/*
 * Runs a job request through the shared JobActionHelper and maps the outcome string it returns to
 * a Struts forward. The session must hold "lcmSessionData" unless the request's "cmc" parameter is
 * "true". Any exception is recorded on the session data. If that data flags an Ajax call, a JSON
 * error body is written directly instead of forwarding, and the Ajax flags are cleared.
 */
package com.torvevia.lcm.actions;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionHelper.ILCMActionHelper;
import com.torvevia.lcm.actionHelper.JobActionHelper;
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
 * struts action means for jobs
 */
public class JobActions extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        ILCMActionHelper authHelper = JobActionHelper.getInstance();

        // Declared outside the try so the catch block can read the Ajax flags.
        LCMSessionData lcmSessionData = null;
        try {
            String cmcParam = request.getParameter("cmc");

            lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
            // With no session data, only cmc=true goes on to the helper; a missing or other cmc
            // value goes straight to the error page, while cmc=true proceeds with lcmSessionData
            // still null.
            if (lcmSessionData == null && (null == cmcParam || !cmcParam.equals("true"))) {
                return mapping.findForward("errorPage");
            }

            LCMLogger.log(2, "************************************************************");
            // The helper returns the name of a forward defined in the Struts mapping.
            String fwd = authHelper.performAction(mapping, form, request, response);
            LCMLogger.log(0, "com.torvevia.lcm.actionsexecute.JobAction :: " + fwd);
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

            // A null forward tells Struts the response is already written; both flags are reset so
            // the next request is not treated as Ajax.
            if (lcmSessionData != null && lcmSessionData.LcmAjaxRequest == true) {
                ErrorMessageForAjax(request, response, lcmSessionData.LcmAjaxUploadRequest);
                if (lcmSessionData.LcmAjaxUploadRequest == true) {
                    lcmSessionData.LcmAjaxUploadRequest = false;
                }
                lcmSessionData.LcmAjaxRequest = false;
                return null;
            }

            return mapping.findForward("errorPage");
        }
    }

    /**
     * Writes [{"AjaxRequestThrowsError":"True"}] with status 200, so the client detects the
     * failure from the body. No JSON content type is set for an upload request (formType true),
     * and nothing is written if getWriter fails.
     */
    private void ErrorMessageForAjax(HttpServletRequest request, HttpServletResponse response, boolean formType)
            throws ServletException {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("AjaxRequestThrowsError", "True");
            array.put(object);
        } catch (JSONException eJson) {
            LCMLogger.log(eJson);
        }
        response.setStatus(HttpServletResponse.SC_OK);
        if (!formType) {
            response.setContentType("text/json;charset=UTF-8");
        }
        PrintWriter out = null;
        try {
            out = response.getWriter();
        } catch (IOException eIoJson) {
            return;
        } finally {
            if (out != null) {
                out.println(array);
                out.close();
            }
        }
    }

    /**
     * Saves the exception and message on the session data, creating it when absent. The localized
     * message is appended after a newline only when it differs ignoring case: "Job failed" with
     * "Timeout" gives "Job failed\nTimeout", while "Timeout" with "TIMEOUT" stays "Timeout".
     */
    private void setErrorMessage(HttpSession session, Exception exception, String errorMessage) {
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

        if (null == lcmSessionData) {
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
