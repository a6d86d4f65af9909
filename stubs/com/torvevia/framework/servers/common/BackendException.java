/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.servers.common.BackendException (no registry serves the platform).
 */
package com.torvevia.framework.servers.common;

public class BackendException extends Exception {
    public BackendException() { super(); }
    public BackendException(String message) { super(message); }
    public BackendException(String message, Throwable cause) { super(message, cause); }
    public BackendException(Throwable cause) { super(cause); }
}
