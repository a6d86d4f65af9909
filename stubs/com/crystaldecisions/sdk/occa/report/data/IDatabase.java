/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.IDatabase (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

/** The data sources of a report. */
public interface IDatabase {
    Tables getTables();
}
