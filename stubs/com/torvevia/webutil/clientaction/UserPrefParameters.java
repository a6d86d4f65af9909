/*
 * Stand-in for the BI platform SDK type com.torvevia.webutil.clientaction.UserPrefParameters (no registry serves the platform).
 */
package com.torvevia.webutil.clientaction;

/**
 * A user's preferences.
 */
public class UserPrefParameters {
    private final String maxPageObjectsUre;

    public UserPrefParameters(String maxPageObjectsUre) {
        this.maxPageObjectsUre = maxPageObjectsUre;
    }

    /** The most objects a list page shows. */
    public String getMax_Page_Objects_Ure() {
        return maxPageObjectsUre;
    }
}
