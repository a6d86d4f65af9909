/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.recyclebinapplication.IRecycleBinApplication (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.recyclebinapplication;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** The recycle bin application object: whether deleted objects go to the bin. */
public interface IRecycleBinApplication extends IInfoObject {
    boolean getEnableRecycleBinProperty() throws SDKException;
    void setEnableRecycleBinProperty(boolean enabled) throws SDKException;
}
