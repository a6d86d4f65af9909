/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.CSException (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

public class CSException extends Exception {
    public CSException() { super(); }
    public CSException(String message) { super(message); }
    public CSException(String message, Throwable cause) { super(message, cause); }
    public CSException(Throwable cause) { super(cause); }
}
