/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.IExportOptions (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.businessobjects.commentary.common.internal.Comment;
import java.util.ArrayList;
import java.util.HashMap;

/** The settings of an export to an archive. */
public interface IExportOptions {
    IExportCallback getCallback() throws BIARException;
    void setBIARPassword(String password) throws SDKException, BIARException;
    void setCallback(IExportCallback callback) throws BIARException;
    /** The comments to export, by the CUID of the object they are made on. */
    void setComments(HashMap<String, ArrayList<Comment>> comments) throws SDKException, BIARException;
    void setIncludeComments(boolean includeComments) throws SDKException, BIARException;
    void setIncludeSecurity(boolean includeSecurity);
}
