/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.internal.ExportOptions (no registry serves the platform).
 */
package com.torvevia.sdk.biar.internal;

import com.sap.businessobjects.commentary.common.internal.Comment;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import java.util.ArrayList;
import java.util.HashMap;

/** The settings of an export to an archive. */
public class ExportOptions implements IExportOptions {
    private IExportCallback callback;
    private String password;
    private HashMap<String, ArrayList<Comment>> comments;
    private boolean includeComments;
    private boolean includeSecurity = true;

    public IExportCallback getCallback() {
        return callback;
    }

    public void setCallback(IExportCallback callback) {
        this.callback = callback;
    }

    public void setBIARPassword(String password) {
        this.password = password;
    }

    public String getBIARPassword() {
        return password;
    }

    public void setComments(HashMap<String, ArrayList<Comment>> comments) {
        this.comments = comments;
    }

    public HashMap<String, ArrayList<Comment>> getComments() {
        return comments;
    }

    public void setIncludeComments(boolean includeComments) {
        this.includeComments = includeComments;
    }

    public boolean isIncludeComments() {
        return includeComments;
    }

    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    public boolean isIncludeSecurity() {
        return includeSecurity;
    }
}
