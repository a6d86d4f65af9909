/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.ServiceException (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

public class ServiceException extends Exception {
    public ServiceException() { super(); }
    public ServiceException(String message) { super(message); }
    public ServiceException(String message, Throwable cause) { super(message, cause); }
    public ServiceException(Throwable cause) { super(cause); }
}
