/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.report.IReport (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.report;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.properties.ISDKList;
import java.util.List;

public interface IReport extends IInfoObject {
    ISDKList<Object> getBusinessViews() throws SDKException;
    Object getPluginProcessingInterface(String pluginKind) throws SDKException;
    int getReportEngineType() throws SDKException;
    ISDKList<IReportLogon> getReportLogons() throws SDKException;
    List<IReportParameter> getReportParameters();
    boolean hasDynamicCascadePrompt() throws SDKException;
}
