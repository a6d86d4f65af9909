/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.Tables (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import java.util.ArrayList;

/** The tables of a report's database. */
public class Tables extends ArrayList<ITable> {
    private static final long serialVersionUID = 1L;

    public Tables() {
    }

    public ITable getTable(int index) {
        return get(index);
    }
}
