/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.ConnectionFactory (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

import com.sap.connectivity.cis.api.CISException;

/**
 * Makes connections that can be changed.
 */
public interface ConnectionFactory {
    /** A changeable copy of a connection, from its network layer, database and strings. */
    MutableConnection createMutableConnection(String networkLayer, String database, String connectString,
            String paramString) throws CISException, CSException;
}
