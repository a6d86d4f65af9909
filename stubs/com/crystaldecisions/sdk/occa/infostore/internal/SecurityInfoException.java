/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.SecurityInfoException (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public class SecurityInfoException extends SDKException {
    private static final long serialVersionUID = 1L;

    public SecurityInfoException(String message) {
        super(message);
    }

    /** The user lacks a right on an object. */
    public static class NoRight extends SecurityInfoException {
        private static final long serialVersionUID = 1L;

        public NoRight(int rightID, IInfoObject object, String kind) {
            super("Right " + rightID + " is not granted on " + kind + " " + object.getID());
        }
    }
}
