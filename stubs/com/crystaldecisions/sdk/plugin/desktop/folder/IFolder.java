/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.folder.IFolder (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.folder;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

public interface IFolder extends IInfoObject {
    IInfoObjects getChildren() throws SDKException;
    String[] getPath() throws SDKException;
}
