/*
 * Stand-in for the BI platform SDK type com.torvevia.connectionserver.ConnectionServer (no registry serves the platform).
 */
package com.torvevia.connectionserver;

import com.sap.connectivity.foundation.api.CSException;

/** Entry point of the connection server. */
public class ConnectionServer {
    public ConnectionServer() {
    }

    /** The environment of the connection server implementation named. */
    public static Environment getInstance(ImplementationID implementation) throws CSException {
        if (implementation != ImplementationID.csEX) {
            throw new CSException("No connection server implementation " + implementation);
        }
        return new CORBAEnvironment();
    }

    /** The implementations of the connection server. */
    public static final class ImplementationID {
        public static final ImplementationID csEX = new ImplementationID("csEX");

        private final String name;

        private ImplementationID(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
