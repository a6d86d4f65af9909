/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.Connection (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

import java.util.Set;

/**
 * A connection definition: the network layer and database it uses, its strings and properties.
 */
public interface Connection {
    String ConnectString() throws CSException;

    String DataBase() throws CSException;

    String NetworkLayer() throws CSException;

    String ParamString() throws CSException;

    Connection.PropertySet Properties();

    /** The properties of a connection, by key. */
    interface PropertySet {
        boolean containsKey(String key) throws CSException;

        /** The property of the given key, or null when there is none. */
        Connection.PropertySet.Entry get(String key);

        Set<String> keySet();

        /** A property: its key and value. */
        interface Entry {
            String Key();

            Object ObjectValue();

            String StringValue();
        }
    }
}
