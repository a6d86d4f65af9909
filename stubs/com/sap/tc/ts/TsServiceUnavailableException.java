/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.TsServiceUnavailableException (no registry serves the platform).
 */
package com.sap.tc.ts;

public class TsServiceUnavailableException extends Exception {
    public TsServiceUnavailableException() { super(); }
    public TsServiceUnavailableException(String message) { super(message); }
    public TsServiceUnavailableException(String message, Throwable cause) { super(message, cause); }
    public TsServiceUnavailableException(Throwable cause) { super(cause); }
}
