/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.ITable (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** A table a report reads. */
public interface ITable {
    IConnectionInfo getConnectionInfo() throws ReportSDKException;
}
