/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.IProcedure (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** A stored procedure (or XML source) a report reads like a table. */
public interface IProcedure extends ITable {
    void setConnectionInfo(IConnectionInfo connectionInfo) throws ReportSDKException;
}
