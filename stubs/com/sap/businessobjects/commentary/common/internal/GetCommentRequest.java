/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.GetCommentRequest (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

/**
 * A request for the comments on the document of the given comment (its sourceCUID).
 */
public class GetCommentRequest {
    private final Comment comment;
    private String logonToken;

    public GetCommentRequest(Comment comment) {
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
