/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.client.CommentaryClientImpl (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.client;

import com.sap.businessobjects.commentary.common.ICommentResponse;
import com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest;
import com.sap.businessobjects.commentary.common.internal.DeleteCommentRequest;
import com.sap.businessobjects.commentary.common.internal.GetCommentRequest;

/**
 * The client of the platform's commentary service; each call needs the running service.
 */
public class CommentaryClientImpl {
    public CommentaryClientImpl() { }

    public ICommentResponse addBulkComments(BulkAddCommentRequest request) {
        throw new UnsupportedOperationException("CommentaryClientImpl.addBulkComments");
    }

    public ICommentResponse deleteComment(DeleteCommentRequest request) {
        throw new UnsupportedOperationException("CommentaryClientImpl.deleteComment");
    }

    public ICommentResponse getComment(GetCommentRequest request) {
        throw new UnsupportedOperationException("CommentaryClientImpl.getComment");
    }
}
