/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IInfoObjects (no registry
 * serves the platform): a collection of info objects, as a query returns them or as a client builds
 * them for a commit.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import java.util.List;

public interface IInfoObjects extends List<IInfoObject> {
    /** Makes a new object of the plug-in's kind in this collection. */
    IInfoObject add(IPluginInfo plugin) throws SDKException;
    /** Makes a new object of the plug-in with this kind (or prog id) in this collection. */
    IInfoObject add(String kind) throws SDKException;
    IInfoObject copy(IInfoObject source, int copyMode) throws SDKException;
    /** Marks the object for deletion at the next commit. */
    void delete(IInfoObject object) throws SDKException;
    int getResultSize() throws SDKException;
}
