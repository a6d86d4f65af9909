/*
 * Stand-in for the BI platform SDK type com.torvevia.connectionserver.Environment (no registry serves the platform).
 */
package com.torvevia.connectionserver;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.CSException;

/** The connection server environment: makes the connection managers of the data access drivers. */
public class Environment {
    public Environment() {
    }

    /** A connection manager for one network layer and database. */
    public ConnectionManager CreateConnectionManager(String networkLayer, String database) throws SDKException, CSException {
        return new ConnectionManager(networkLayer, database);
    }

    /** Releases the environment; the stand-in's holds nothing to release. */
    public void close() {
    }
}
