/*
 * Stand-in for the BI platform SDK type com.torvevia.webutil.clientaction.ActionHelper (no registry serves the platform).
 */
package com.torvevia.webutil.clientaction;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers of the platform's web framework for the actions of a web application.
 */
public class ActionHelper {
    private ActionHelper() { }

    /** The platform session of the request's user; needs the platform's web framework. */
    public static IEnterpriseSession getEnterpriseSession(HttpServletRequest request) throws SDKException {
        throw new UnsupportedOperationException("ActionHelper.getEnterpriseSession");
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
