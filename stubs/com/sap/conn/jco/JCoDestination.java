/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoDestination (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * A remote system that functions are called on.
 */
public interface JCoDestination {
    JCoRepository getRepository();
}
