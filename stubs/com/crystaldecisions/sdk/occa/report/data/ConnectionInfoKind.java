/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.ConnectionInfoKind (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

/** The kind of a report connection. */
public final class ConnectionInfoKind {
    public static final ConnectionInfoKind CRQE = new ConnectionInfoKind("CRQE");
    public static final ConnectionInfoKind DBFile = new ConnectionInfoKind("DBFile");
    public static final ConnectionInfoKind SQL = new ConnectionInfoKind("SQL");
    public static final ConnectionInfoKind metaData = new ConnectionInfoKind("metaData");
    public static final ConnectionInfoKind query = new ConnectionInfoKind("query");

    private final String name;

    private ConnectionInfoKind(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
