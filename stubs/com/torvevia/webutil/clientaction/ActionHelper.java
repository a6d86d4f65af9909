/*
 * Stand-in for the BI platform SDK type com.torvevia.webutil.clientaction.ActionHelper (no registry serves the platform).
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.standin.EnterpriseSession;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helpers of the platform's web framework for the actions of a web application.
 */
public class ActionHelper {
    private ActionHelper() { }

    /** The HTTP session attribute where the platform's log-on leaves the user's platform session. */
    public static final String ENTERPRISE_SESSION = "EnterpriseSession";

    /**
     * The platform session of the request's user, as the platform's log-on left it in the HTTP
     * session, while it is not logged off.
     */
    public static IEnterpriseSession getEnterpriseSession(HttpServletRequest request) throws SDKException {
        HttpSession http = request.getSession(false);
        Object session = http == null ? null : http.getAttribute(ENTERPRISE_SESSION);
        if (!(session instanceof IEnterpriseSession)
                || session instanceof EnterpriseSession && ((EnterpriseSession) session).isLoggedOff()) {
            throw new SDKException("Not logged on to the platform: log on first.");
        }
        return (IEnterpriseSession) session;
    }

    /** The session user's time zone, or the server's when the user's cannot be read. */
    public static TimeZone getTimeZone(IEnterpriseSession session) {
        try {
            TimeZone zone = session.getUserInfo().getTimeZone();
            return zone != null ? zone : TimeZone.getDefault();
        } catch (SDKException e) {
            return TimeZone.getDefault();
        }
    }
}
