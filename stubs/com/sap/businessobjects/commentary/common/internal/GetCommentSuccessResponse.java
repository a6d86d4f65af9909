/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.GetCommentSuccessResponse (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

import java.util.ArrayList;

/**
 * The answer of the commentary service with the comments it found.
 */
public class GetCommentSuccessResponse extends SuccessResponse {
    public ArrayList<Comment> listOfComments;

    public GetCommentSuccessResponse(String description, ArrayList<Comment> listOfComments) {
        super(description);
        this.listOfComments = listOfComments;
    }
}
