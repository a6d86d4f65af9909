/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.DeleteCommentRequest (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

/**
 * A request to delete a comment.
 */
public class DeleteCommentRequest {
    private final Comment comment;
    private String logonToken;

    public DeleteCommentRequest(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public String getLogonToken() {
        return logonToken;
    }

    /** The logon token the service checks the caller's rights with. */
    public void setLogonToken(String logonToken) {
        this.logonToken = logonToken;
    }
}
