/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.foundation.api.AuthenticationMode (no registry serves the platform).
 */
package com.sap.connectivity.foundation.api;

/**
 * How a connection authenticates to its database, by name.
 */
public final class AuthenticationMode {
    private final String name;

    private AuthenticationMode(String name) {
        this.name = name;
    }

    /** The mode of the given name; the connection server checks that it knows the name. */
    public static AuthenticationMode valueOf(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("No authentication mode name");
        }
        return new AuthenticationMode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
