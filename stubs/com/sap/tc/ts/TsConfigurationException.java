/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.TsConfigurationException (no registry serves the platform).
 */
package com.sap.tc.ts;

public class TsConfigurationException extends Exception {
    public TsConfigurationException() { super(); }
    public TsConfigurationException(String message) { super(message); }
    public TsConfigurationException(String message, Throwable cause) { super(message, cause); }
    public TsConfigurationException(Throwable cause) { super(cause); }
}
