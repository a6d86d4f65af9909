/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.om.IObjectManager (no registry serves the platform).
 */
package com.torvevia.sdk.biar.om;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.internal.CommitOptions;
import java.util.Collection;
import java.util.Iterator;

/** Holds the objects of an export or an import of the archive engine. */
public interface IObjectManager {
    void clear() throws SDKException, DMException, OMException;
    void dispose() throws OMException;
    void exportToArchive(String archivePath, IExportOptions options) throws BIARException;
    void importArchive(String archivePath, IImportOptions options) throws SDKException, BIARException;
    void insertAll(Iterator<? extends IInfoObject> objects) throws SDKException, BIARException;
    IInfoObject read(String cuid) throws SDKException, OMException;
    IManagedObjectIterator readAll() throws SDKException, BIARException;
    Collection<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException, OMException;
    int size() throws SDKException, DMException, OMException;
    ICommitResult testCommit(CommitOptions options) throws SDKException, OMException;
}
