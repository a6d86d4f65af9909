/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.ConnectionFactory (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

import com.crystaldecisions.standin.Connectivity;
import com.sap.connectivity.foundation.api.CSException;
import com.sap.connectivity.foundation.api.Connection;

/**
 * Makes the connections that connection entries store.
 */
public abstract class ConnectionFactory {
    /** The factory; the stand-in's connections are definitions (see com.crystaldecisions.standin.Connectivity). */
    public static ConnectionFactory getInstance() throws CISException, CSException {
        return new ConnectionFactory() {
            public Connection createConnection(String networkLayer, String database, String connectString,
                    String paramString) throws CSException {
                return new Connectivity.Definition(networkLayer, database, connectString, paramString);
            }
        };
    }

    /** A connection through the given network layer to the given database, from its strings. */
    public abstract Connection createConnection(String networkLayer, String database, String connectString,
            String paramString) throws CSException;
}
