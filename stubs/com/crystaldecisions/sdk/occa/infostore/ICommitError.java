/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICommitError (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Locale;
import java.util.Set;

/** An object the CMS did not commit, with the CMS's reason. */
public interface ICommitError {
    String getCMSMessage();
    Set<Integer> getIDs();
    String getLocalizedMessage(Locale locale);
}
