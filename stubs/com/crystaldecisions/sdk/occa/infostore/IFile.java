/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IFile (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

/** A file that an info object holds in the file repository. */
public interface IFile {
    void commit() throws SDKException;
    String getActualName();
    String getDestRelativePath();
    String getName();
    long getSize() throws SDKException;
}
