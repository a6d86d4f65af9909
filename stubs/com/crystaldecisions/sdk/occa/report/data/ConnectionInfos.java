/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.ConnectionInfos (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import java.util.ArrayList;

/** The connections of a report. */
public class ConnectionInfos extends ArrayList<IConnectionInfo> {
    private static final long serialVersionUID = 1L;

    public ConnectionInfos() {
    }
}
