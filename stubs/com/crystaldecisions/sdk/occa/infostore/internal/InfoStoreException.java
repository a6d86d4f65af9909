/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.InfoStoreException
 * (no registry serves the platform): a request the CMS refused, with the refusal as its cause.
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;

public class InfoStoreException extends SDKException {
    private static final long serialVersionUID = 1L;

    public InfoStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
