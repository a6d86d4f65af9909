/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.application.ReportClientDocument (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** A report opened in the report engine. */
public class ReportClientDocument {
    public ReportClientDocument() {
    }

    public void close() throws SDKException, ReportSDKException {
        throw new UnsupportedOperationException("ReportClientDocument.close");
    }

    public DataDefController getDataDefController() throws SDKException, ReportSDKException {
        throw new UnsupportedOperationException("ReportClientDocument.getDataDefController");
    }

    public DatabaseController getDatabaseController() throws SDKException, ReportSDKException {
        throw new UnsupportedOperationException("ReportClientDocument.getDatabaseController");
    }

    public void save() throws SDKException, ReportSDKException {
        throw new UnsupportedOperationException("ReportClientDocument.save");
    }
}
