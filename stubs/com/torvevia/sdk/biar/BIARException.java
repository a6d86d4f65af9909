/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.BIARException (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

public class BIARException extends Exception {
    public BIARException() { super(); }
    public BIARException(String message) { super(message); }
    public BIARException(String message, Throwable cause) { super(message, cause); }
    public BIARException(Throwable cause) { super(cause); }
}
