/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IRemoteFile (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file already in the repository. */
public interface IRemoteFile extends IFile {
    boolean download(OutputStream target) throws SDKException;
    String getFilePath() throws SDKException;
    InputStream getInputStream() throws SDKException;
    String getLocalFilePath() throws SDKException;
    String getRootPath() throws SDKException;
    String getURL();
    boolean isEncrypted();
    boolean overwrite(byte[] buffer) throws SDKException;
}
