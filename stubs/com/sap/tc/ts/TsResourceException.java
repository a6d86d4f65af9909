/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.TsResourceException (no registry serves the platform).
 */
package com.sap.tc.ts;

public class TsResourceException extends Exception {
    public TsResourceException() { super(); }
    public TsResourceException(String message) { super(message); }
    public TsResourceException(String message, Throwable cause) { super(message, cause); }
    public TsResourceException(Throwable cause) { super(cause); }
}
