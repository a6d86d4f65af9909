/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.MutableConnection (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

/**
 * A connection whose properties can be set.
 */
public interface MutableConnection extends Connection {
    /** Sets the authentication mode property of the given key and category. */
    void putProperty(String key, String category, AuthenticationMode value) throws CSException;

    /** Sets the property of the given key, category and type. */
    void putProperty(String key, String category, String type, String value) throws CSException;
}
