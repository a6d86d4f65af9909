/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IInstalledObject (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInstalledObject {
    IExecProps getExecProps() throws SDKException;
    IStringProps getLocalFiles() throws SDKException;
}
