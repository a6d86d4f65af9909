/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IPluginMgr {
    IPluginInfo getPluginInfo(String arg0) throws SDKException;
}
