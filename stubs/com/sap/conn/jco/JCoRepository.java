/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoRepository (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * The functions a destination offers.
 */
public interface JCoRepository {
    JCoFunction getFunction(String name);
}
