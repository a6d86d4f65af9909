/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IFiles (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import java.io.File;
import java.util.List;
import java.util.Locale;

/** The files of an info object. */
public interface IFiles extends List {
    ILocalFile addFile(File localFile) throws SDKException;
    ILocalFile addFile(byte[] data, String fileName, String category, String description, String relationName)
            throws SDKException;
    ILocalFile addFile(File localFile, String mimeType, String category, String description, String relationName,
            boolean overwrite) throws SDKException;
    void commit() throws SDKException;
    String getFRSPathURL();
    Locale getLocale();
    boolean isUploadToFRSPromptly();
    IProperties properties();
    IFile replace(int index, File localFile) throws SDKException;
    void setUploadToFRSPromptly(boolean promptly);
}
