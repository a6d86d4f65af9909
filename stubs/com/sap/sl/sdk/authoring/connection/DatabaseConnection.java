/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.DatabaseConnection (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection;

/**
 * A connection to a database, as the semantic layer SDK loads it.
 */
public interface DatabaseConnection {
}
