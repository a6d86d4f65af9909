/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.IConnectionInfo (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.IClone;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** How a report reaches one of its data sources. */
public interface IConnectionInfo extends IClone {
    PropertyBag getAttributes();
    ConnectionInfoKind getKind();
    String getUserName();
    void setAttributes(PropertyBag attributes) throws ReportSDKException;
    void setUserName(String userName) throws ReportSDKException;
}
