/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.dependency.dm.exception.DMException (no registry serves the platform).
 */
package com.torvevia.framework.dependency.dm.exception;

public class DMException extends Exception {
    public DMException() { super(); }
    public DMException(String message) { super(message); }
    public DMException(String message, Throwable cause) { super(message, cause); }
    public DMException(Throwable cause) { super(cause); }
}
