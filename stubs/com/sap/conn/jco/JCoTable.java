/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoTable (no registry serves the platform).
 */
package com.sap.conn.jco;

/**
 * A table parameter; values are read and set in the current row.
 */
public interface JCoTable {
    void appendRows(int count);

    int getNumColumns();

    int getNumRows();

    Object getValue(int column);

    Object getValue(String column);

    void setRow(int row);

    void setValue(String column, String value);
}
