/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.application.DataDefController (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.IDataDefinition;

/** Edits the data definition of an open report; the report engine does the work. */
public class DataDefController {
    public DataDefController() {
    }

    public IDataDefinition getDataDefinition() {
        throw new UnsupportedOperationException("DataDefController.getDataDefinition");
    }
}
