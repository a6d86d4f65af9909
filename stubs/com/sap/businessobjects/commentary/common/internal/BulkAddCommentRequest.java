/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

import java.util.ArrayList;

/**
 * A request to add comments.
 */
public class BulkAddCommentRequest {
    private final ArrayList<Comment> comments;
    private String logonToken;

    public BulkAddCommentRequest(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getLogonToken() {
        return logonToken;
    }

    /** The logon token the service checks the caller's rights with. */
    public void setLogonToken(String logonToken) {
        this.logonToken = logonToken;
    }
}
