/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.exception.SDKRuntimeException (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.exception;

import com.crystaldecisions.celib.properties.IDHelper;

public class SDKRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SDKRuntimeException(String message) { super(message); }

    public static class PropertyNotFound extends SDKRuntimeException {
        public PropertyNotFound(Integer propertyID) {
            super("Property not found: " + IDHelper.idToName(propertyID));
        }
    }
}
