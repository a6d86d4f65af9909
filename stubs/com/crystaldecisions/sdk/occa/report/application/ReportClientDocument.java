/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.application.ReportClientDocument (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.standin.ReportEngine;

/** A report opened in the report engine (the stand-in's engine works over the report object, see ReportEngine). */
public class ReportClientDocument {
    private final IReport report;
    private final DatabaseController databaseController;
    private final DataDefController dataDefController = new DataDefController();
    private boolean closed;

    public ReportClientDocument(IReport report) {
        this.report = report;
        this.databaseController = new DatabaseController(report);
    }

    public void close() throws SDKException, ReportSDKException {
        closed = true;
    }

    private void checkOpen() throws ReportSDKException {
        if (closed) {
            throw new ReportSDKException("The report document is closed");
        }
    }

    public DataDefController getDataDefController() throws SDKException, ReportSDKException {
        checkOpen();
        return dataDefController;
    }

    public DatabaseController getDatabaseController() throws SDKException, ReportSDKException {
        checkOpen();
        return databaseController;
    }

    /** Commits the report with the connections and tables changed. */
    public void save() throws SDKException, ReportSDKException {
        checkOpen();
        ReportEngine.save(report);
    }
}
