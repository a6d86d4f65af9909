/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.ISDKList;

public interface IReportProcessingInfo {
    ISDKList<IReportLogon> getReportLogons() throws SDKException;
}
