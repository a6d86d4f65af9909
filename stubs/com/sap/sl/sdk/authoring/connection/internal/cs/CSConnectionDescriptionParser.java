/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescriptionParser (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.CSException;

/**
 * Reads the connection server's XML description of a connection.
 */
public final class CSConnectionDescriptionParser {
    private CSConnectionDescriptionParser() { }

    /** The description in the given XML; the format is the connection server's. */
    public static CSConnectionDescription getConnectionDescription(String xml) throws SDKException, CSException {
        throw new UnsupportedOperationException("CSConnectionDescriptionParser.getConnectionDescription");
    }
}
