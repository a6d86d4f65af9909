/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ILocalFile (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.io.File;
import java.io.InputStream;

/** A local file added to an object, sent to the repository at the commit. */
public interface ILocalFile extends IFile {
    File getFile() throws SDKException;
    InputStream getInputStream() throws SDKException;
    File getLocalFile();
}
