/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.CISException (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

public class CISException extends Exception {
    public CISException() { super(); }
    public CISException(String message) { super(message); }
    public CISException(String message, Throwable cause) { super(message, cause); }
    public CISException(Throwable cause) { super(cause); }
}
