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
import com.crystaldecisions.sdk.occa.report.data.Tables;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.standin.ReportEngine;
import com.crystaldecisions.xml.serialization.IXMLClonable;

/**
 * Edits the connections and tables of an open report. In the stand-in a connection is one of the
 * report's database logons, and each connection locates the tables read through it (see ReportEngine).
 */
public class DatabaseController {
    private final IReport report;

    public DatabaseController(IReport report) {
        this.report = report;
    }

    public ConnectionInfos getConnectionInfos(PropertyBag filter) throws SDKException, ReportSDKException {
        return ReportEngine.connections(report);
    }

    public IDatabase getDatabase() throws ReportSDKException {
        final Tables tables = new Tables();
        for (IConnectionInfo connection : ReportEngine.connections(report)) {
            tables.add(new Table(connection));
        }
        return new IDatabase() {
            public Tables getTables() {
                return tables;
            }
        };
    }

    public void replaceConnection(IConnectionInfo oldConnection, IConnectionInfo newConnection, Fields parameterFields,
            int options) throws ReportSDKException {
        ReportEngine.replace(report, oldConnection, newConnection);
    }

    public void setTableLocation(ITable table, IProcedure newTable) throws ReportSDKException {
        ReportEngine.replace(report, table.getConnectionInfo(), newTable.getConnectionInfo());
    }

    /** A table (or procedure) and the connection it is read through. */
    private static final class Table implements IProcedure, IXMLClonable {
        private IConnectionInfo connection;

        Table(IConnectionInfo connection) {
            this.connection = connection;
        }

        public IConnectionInfo getConnectionInfo() {
            return connection;
        }

        public void setConnectionInfo(IConnectionInfo connection) {
            this.connection = connection;
        }

        public Object clone(boolean deep) throws ReportSDKException {
            return new Table(deep ? (IConnectionInfo) connection.clone(true) : connection);
        }
    }
}
