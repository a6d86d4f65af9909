/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IInfoStore (no registry
 * serves the platform): queries and commits the objects of a CMS.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;

public interface IInfoStore {
    void commit(IInfoObjects objects) throws SDKException;
    ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode mode, String renamePattern)
            throws SDKException;
    ICMSQuery createCMSQuery(String query) throws SDKException;
    IPluginMgr getPluginMgr() throws SDKException;
    IInfoObjects getRecycleBinObjects(int start, int count, Object order, RecycleBinFilter filter)
            throws SDKException;
    int getSessionFolderID() throws SDKException;
    IInfoObjects newInfoObjectCollection() throws SDKException;
    IInfoObjects query(String query) throws SDKException;
    IInfoObjects query(ICMSQuery query) throws SDKException;
    void schedule(IInfoObjects objects) throws SDKException;
}
