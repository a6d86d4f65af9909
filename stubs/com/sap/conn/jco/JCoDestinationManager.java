/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoDestinationManager (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * Finds the destinations that are configured.
 */
public final class JCoDestinationManager {
    private JCoDestinationManager() { }

    /** The destination of the given name; needs the connector library. */
    public static JCoDestination getDestination(String name) {
        throw new UnsupportedOperationException("JCoDestinationManager.getDestination");
    }
}
