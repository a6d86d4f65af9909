/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoParameterList (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * The import or export parameters of a function.
 */
public interface JCoParameterList {
    JCoTable getTable(String name);

    Object getValue(String name);

    void setValue(String name, Object value);
}
