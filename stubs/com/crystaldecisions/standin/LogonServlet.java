/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the platform's log-on
 * page. It logs the user on to a stand-in CMS and leaves the platform session in the HTTP session,
 * where the platform's web framework (ActionHelper.getEnterpriseSession) finds it, then sends the
 * browser on to the application (the "next" parameter, by default /lcmAppLogon.do).
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.torvevia.webutil.clientaction.ActionHelper;
import java.io.IOException;
import java.io.PrintWriter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogonServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        page(request, response, null);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String auth = request.getParameter("authType");
        try {
            IEnterpriseSession session = new SessionMgr().logon(request.getParameter("userName"),
                    request.getParameter("password"), request.getParameter("cmsName"),
                    auth == null || auth.isEmpty() ? "secEnterprise" : auth);
            request.getSession().setAttribute(ActionHelper.ENTERPRISE_SESSION, session);
        } catch (SDKException e) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            page(request, response, e.getMessage());
            return;
        }
        String next = request.getParameter("next");
        response.sendRedirect(request.getContextPath() + (next == null || !next.startsWith("/") ? "/lcmAppLogon.do" : next));
    }

    private static void page(HttpServletRequest request, HttpServletResponse response, String error) throws IOException {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>Platform log-on</title></head><body><h1>Log on to the platform</h1>");
        if (error != null) {
            out.println("<p>" + error.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        }
        out.println("<form method=\"post\" action=\"" + request.getContextPath() + "/platformLogon\">"
                + "System (host:port) <input name=\"cmsName\"> User <input name=\"userName\">"
                + " Password <input type=\"password\" name=\"password\">"
                + " <input type=\"hidden\" name=\"authType\" value=\"secEnterprise\">"
                + " <input type=\"submit\" value=\"Log on\"></form></body></html>");
    }
}
