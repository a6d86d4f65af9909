/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.Comment (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

import org.json.JSONObject;

/**
 * A comment on a document.
 */
public class Comment {
    /** The CUID of the document the comment is on. */
    public String sourceCUID;

    private JSONObject json = new JSONObject();

    public Comment() { }

    /** The comment a JSON object describes; its "sourceCUID" member gives the document. */
    public static Comment fromJSON(String text) {
        Comment comment = new Comment();
        comment.json = new JSONObject(text);
        comment.sourceCUID = comment.json.optString("sourceCUID", null);
        return comment;
    }

    /** The comment's JSON text, with its "sourceCUID" member. */
    @Override
    public String toString() {
        if (sourceCUID != null) {
            json.put("sourceCUID", sourceCUID);
        }
        return json.toString();
    }
}
