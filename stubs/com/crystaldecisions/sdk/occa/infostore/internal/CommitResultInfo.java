/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.CommitResultInfo (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import java.util.Locale;
import java.util.Set;

/** What the CMS said of some objects of a commit: the objects' ids, its message and its exception. */
public class CommitResultInfo implements ICommitError, ICommitWarning {
    private final Set<Integer> ids;
    private final String message;
    private final SDKException exception;

    public CommitResultInfo(Set<Integer> ids, String message, SDKException exception) {
        this.ids = ids;
        this.message = message;
        this.exception = exception;
    }

    public Set<Integer> getIDs() {
        return ids;
    }

    public String getCMSMessage() {
        return message;
    }

    public String getLocalizedMessage(Locale locale) {
        return message;
    }

    public SDKException getException() {
        return exception;
    }
}
