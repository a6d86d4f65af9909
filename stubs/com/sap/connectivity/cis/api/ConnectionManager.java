/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.ConnectionManager (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.Connection;

/**
 * Reads and writes the connections stored in the platform, by the ID of their object.
 */
public interface ConnectionManager {
    void close() throws SDKException, CISException;

    /** The entry of the connection object with the given ID, or null when there is none. */
    ConnectionManager.Entry find(int id) throws SDKException, CISException;

    /** Stores the connection under the object with the given ID and name. */
    void update(int id, String name, Connection connection) throws SDKException, CISException;

    /** Stores the connection under the object with the given ID, name and description. */
    boolean update(int id, String name, String description, Connection connection) throws CISException;

    /** A stored connection with its name. */
    interface Entry {
        Connection getConnection();

        String getName() throws SDKException, CISException;
    }
}
