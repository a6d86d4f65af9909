/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.MetaFactory (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

import com.crystaldecisions.standin.Connectivity;
import com.sap.connectivity.cis.api.CISException;

/**
 * Gives the connectivity factories.
 */
public final class MetaFactory {
    private MetaFactory() { }

    /** The connection factory; the stand-in's connections are definitions (see com.crystaldecisions.standin.Connectivity). */
    public static ConnectionFactory getConnectionFactory() throws CISException, CSException {
        return new ConnectionFactory() {
            public MutableConnection createMutableConnection(String networkLayer, String database, String connectString,
                    String paramString) throws CSException {
                return new Connectivity.Definition(networkLayer, database, connectString, paramString);
            }
        };
    }
}
