/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.io.IOException;

/** Thrown on opening a CMS that has no folder, that is, one never made by NewCms. */
public class CmsNotFoundException extends IOException {

    private static final long serialVersionUID = 1L;

    public CmsNotFoundException(String message) {
        super(message);
    }
}
