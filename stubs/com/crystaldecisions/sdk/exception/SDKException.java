/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.exception.SDKException (no registry
 * serves the platform): the checked exception of every platform call, with the nested kinds the code
 * catches.
 */
package com.crystaldecisions.sdk.exception;

import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;

public class SDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public SDKException() { super(); }
    public SDKException(String message) { super(message); }
    public SDKException(String message, Throwable cause) { super(message, cause); }
    public SDKException(Throwable cause) { super(cause); }

    /** The message without the error code. */
    public String getDetailMessage() {
        return getMessage();
    }

    /** The platform's error code: the simple name of the exception's kind. */
    public String getErrorCodeString() {
        return getClass().getSimpleName();
    }

    /** The SDK exception that stands for a framework (connection) failure. */
    public static SDKException map(OCAFrameworkException e) {
        return new SDKException(e.getMessage(), e);
    }

    public static class CommitError extends SDKException {
        public CommitError(String message) { super(message); }
    }
    public static class FailToReadFile extends SDKException {
        public FailToReadFile(String message) { super(message); }
    }
    public static class FileNotFound extends SDKException {
        public FileNotFound(String message) { super(message); }
    }
    public static class InvalidFileError extends SDKException {
        public InvalidFileError(String message) { super(message); }
    }
    public static class InvalidObjectID extends SDKException {
        public InvalidObjectID(String message) { super(message); }
    }
    public static class ObjectNotFound extends SDKException {
        public ObjectNotFound(String message) { super(message); }
    }
    public static class PluginNotFound extends SDKException {
        public PluginNotFound(String message) { super(message); }
    }
    public static class PluginNotFoundAtCMS extends SDKException {
        public PluginNotFoundAtCMS(String message) { super(message); }
    }
    public static class PropertyNotFound extends SDKException {
        public PropertyNotFound(String message) { super(message); }
    }
}
