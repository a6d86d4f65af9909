/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoFunction (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * A remote function with its parameters.
 */
public interface JCoFunction {
    void execute(JCoDestination destination);

    JCoParameterList getExportParameterList();

    JCoParameterList getImportParameterList();
}
