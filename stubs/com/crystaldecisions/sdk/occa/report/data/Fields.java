/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.Fields (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import java.util.ArrayList;

/** A list of report fields, such as the parameter fields of a report. */
public class Fields<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    public Fields() {
    }
}
