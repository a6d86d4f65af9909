/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

/** The info store as the platform's own tools use it. */
public interface IInternalInfoStore {
    void commit(IInfoObjects objects) throws SDKException;
    ICommitResult commit(ICommitStream objects, int flags, boolean atomic, CommitMode mode, String renamePattern,
            ICommitCallback callback) throws SDKException;
    ObjectID_Ex[] getNewIDs(int count) throws SDKException;
    /** Commits objects read from another CMS, keeping their CUIDs. */
    void importObjects(IInfoObjects objects) throws SDKException;
    IInfoObjects newInfoObjectCollection() throws SDKException;
    IInfoObjects query(String query) throws SDKException;
}
