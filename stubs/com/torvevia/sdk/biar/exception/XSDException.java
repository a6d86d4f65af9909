/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.exception.XSDException (no registry serves the platform).
 */
package com.torvevia.sdk.biar.exception;

public class XSDException extends Exception {
    public XSDException() { super(); }
    public XSDException(String message) { super(message); }
    public XSDException(String message, Throwable cause) { super(message, cause); }
    public XSDException(Throwable cause) { super(cause); }
}
