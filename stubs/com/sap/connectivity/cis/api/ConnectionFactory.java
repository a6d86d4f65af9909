/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.ConnectionFactory (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

import com.sap.connectivity.foundation.api.CSException;
import com.sap.connectivity.foundation.api.Connection;

/**
 * Makes the connections that connection entries store.
 */
public abstract class ConnectionFactory {
    /** The factory; needs the platform's connectivity service. */
    public static ConnectionFactory getInstance() throws CISException, CSException {
        throw new UnsupportedOperationException("ConnectionFactory.getInstance");
    }

    /** A connection through the given network layer to the given database, from its strings. */
    public abstract Connection createConnection(String networkLayer, String database, String connectString,
            String paramString) throws CSException;
}
