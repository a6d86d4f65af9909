/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.MetaFactory (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

import com.sap.connectivity.cis.api.CISException;

/**
 * Gives the connectivity factories.
 */
public final class MetaFactory {
    private MetaFactory() { }

    /** The connection factory; needs the platform's connectivity library. */
    public static ConnectionFactory getConnectionFactory() throws CISException, CSException {
        throw new UnsupportedOperationException("MetaFactory.getConnectionFactory");
    }
}
