/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.lib.IClone (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.lib;

/** A report object that can copy itself. */
public interface IClone {
    /** A copy of this object; a deep copy also copies the objects it holds. */
    Object clone(boolean deep) throws ReportSDKException;
}
