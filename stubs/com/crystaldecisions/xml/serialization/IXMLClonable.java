/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.xml.serialization.IXMLClonable (no registry serves the platform).
 */
package com.crystaldecisions.xml.serialization;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/** A report object that can copy itself. */
public interface IXMLClonable {
    /** A copy of this object; a deep copy also copies the objects it holds. */
    Object clone(boolean deep) throws ReportSDKException;
}
