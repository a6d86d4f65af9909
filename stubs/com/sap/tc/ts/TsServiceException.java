/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.TsServiceException (no registry serves the platform).
 */
package com.sap.tc.ts;

public class TsServiceException extends Exception {
    public TsServiceException() { super(); }
    public TsServiceException(String message) { super(message); }
    public TsServiceException(String message, Throwable cause) { super(message, cause); }
    public TsServiceException(Throwable cause) { super(cause); }
}
