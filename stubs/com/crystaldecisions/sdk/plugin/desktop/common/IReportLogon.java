/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.sap.connectivity.cis.api.CISException;

public interface IReportLogon {
    IConnectionInfo getConnectionInfo() throws SDKException, CISException;
    String getCustomDatabaseName() throws SDKException;
    String getCustomServerName() throws SDKException;
    String getCustomUserName() throws SDKException;
    String getDatabaseDLLName() throws SDKException, CISException;
    String getDatabaseName() throws SDKException;
    String getEncryptedPassword() throws SDKException;
    int getReportLogonMode() throws SDKException;
    String getServerName() throws SDKException;
    String getUserName() throws SDKException;
    void setCustomDatabaseName(String value);
    void setCustomPassword(String value) throws SDKException, ReportSDKException;
    void setCustomServerName(String value);
    void setCustomUserName(String value) throws SDKException, ReportSDKException;
    void setPassword(String value) throws SDKException;
    void setReportLogonMode(int mode) throws SDKException;
    void setUserName(String value) throws SDKException;
}
