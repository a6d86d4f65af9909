/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.client.CommentaryClientImpl (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.client;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.standin.Commentary;
import com.sap.businessobjects.commentary.common.ICommentResponse;
import com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest;
import com.sap.businessobjects.commentary.common.internal.Comment;
import com.sap.businessobjects.commentary.common.internal.DeleteCommentRequest;
import com.sap.businessobjects.commentary.common.internal.ErrorResponse;
import com.sap.businessobjects.commentary.common.internal.GetCommentRequest;
import com.sap.businessobjects.commentary.common.internal.GetCommentSuccessResponse;
import com.sap.businessobjects.commentary.common.internal.SuccessResponse;
import java.util.ArrayList;

/**
 * The client of the platform's commentary service (BICommentaryService); the stand-in keeps the
 * comments in the CMS of the request's logon token (com.crystaldecisions.standin.Commentary).
 */
public class CommentaryClientImpl {
    public CommentaryClientImpl() { }

    public ICommentResponse addBulkComments(BulkAddCommentRequest request) {
        try {
            for (Comment comment : request.getComments()) {
                Commentary.add(request.getLogonToken(), comment.sourceCUID, comment.toString());
            }
            return new SuccessResponse(request.getComments().size() + " comments added");
        } catch (SDKException e) {
            return new ErrorResponse(e.getMessage());
        }
    }

    public ICommentResponse deleteComment(DeleteCommentRequest request) {
        try {
            Comment comment = request.getComment();
            if (!Commentary.delete(request.getLogonToken(), comment.sourceCUID, comment.toString())) {
                return new ErrorResponse("No such comment on the document " + comment.sourceCUID);
            }
            return new SuccessResponse("Comment deleted");
        } catch (SDKException e) {
            return new ErrorResponse(e.getMessage());
        }
    }

    public ICommentResponse getComment(GetCommentRequest request) {
        try {
            ArrayList<Comment> comments = new ArrayList<Comment>();
            for (String text : Commentary.get(request.getLogonToken(), request.getComment().sourceCUID)) {
                comments.add(Comment.fromJSON(text));
            }
            return new GetCommentSuccessResponse(comments.size() + " comments", comments);
        } catch (SDKException e) {
            return new ErrorResponse(e.getMessage());
        }
    }
}
