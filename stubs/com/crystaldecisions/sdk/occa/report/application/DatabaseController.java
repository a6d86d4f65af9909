/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.application.DatabaseController (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfos;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.IDatabase;
import com.crystaldecisions.sdk.occa.report.data.IProcedure;
import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** Edits the connections and tables of an open report; the report engine does the work. */
public class DatabaseController {
    public DatabaseController() {
    }

    public ConnectionInfos getConnectionInfos(PropertyBag filter) throws SDKException, ReportSDKException {
        throw new UnsupportedOperationException("DatabaseController.getConnectionInfos");
    }

    public IDatabase getDatabase() throws ReportSDKException {
        throw new UnsupportedOperationException("DatabaseController.getDatabase");
    }

    public void replaceConnection(IConnectionInfo oldConnection, IConnectionInfo newConnection, Fields parameterFields,
            int options) throws ReportSDKException {
        throw new UnsupportedOperationException("DatabaseController.replaceConnection");
    }

    public void setTableLocation(ITable table, IProcedure newTable) throws ReportSDKException {
        throw new UnsupportedOperationException("DatabaseController.setTableLocation");
    }
}
