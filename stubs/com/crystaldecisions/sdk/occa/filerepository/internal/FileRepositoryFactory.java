/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.filerepository.internal.FileRepositoryFactory (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.filerepository.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;

/** Makes the client of a file repository server. */
public class FileRepositoryFactory implements IOCCAFactory {
    private static final FileRepositoryFactory FACTORY = new FileRepositoryFactory();

    public static FileRepositoryFactory getFactory() throws SDKException {
        return FACTORY;
    }

    /** The client (an IFileRepository) of the file repository server named. */
    public Object makeOCCA(String server, ISecuritySession session) throws SDKException {
        throw new UnsupportedOperationException("FileRepositoryFactory.makeOCCA");
    }
}
