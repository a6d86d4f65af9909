/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.om.OMException (no registry serves the platform).
 */
package com.torvevia.sdk.biar.om;

import com.torvevia.sdk.biar.BIARException;

/** A failure of the object manager of the archive engine. */
public class OMException extends BIARException {
    private static final long serialVersionUID = 1L;

    public OMException() {
        super();
    }

    public OMException(String message) {
        super(message);
    }

    public OMException(String message, Throwable cause) {
        super(message, cause);
    }

    public OMException(Throwable cause) {
        super(cause);
    }
}
