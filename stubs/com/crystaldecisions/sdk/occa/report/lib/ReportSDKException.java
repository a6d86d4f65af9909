/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.lib.ReportSDKException (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.lib;

public class ReportSDKException extends Exception {
    public ReportSDKException() { super(); }
    public ReportSDKException(String message) { super(message); }
    public ReportSDKException(String message, Throwable cause) { super(message, cause); }
    public ReportSDKException(Throwable cause) { super(cause); }
}
