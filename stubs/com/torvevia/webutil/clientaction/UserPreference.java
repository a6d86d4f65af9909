/*
 * Stand-in for the BI platform SDK type com.torvevia.webutil.clientaction.UserPreference (no registry serves the platform).
 */
package com.torvevia.webutil.clientaction;

import javax.servlet.http.HttpServletRequest;

/**
 * The preferences of the user a request comes from.
 */
public class UserPreference {
    private UserPreference() { }

    /** The preferences of the request's user: the platform's defaults (10 objects a page). */
    public static UserPrefParameters getUserPrefParameters(HttpServletRequest request) {
        return new UserPrefParameters("10");
    }
}
