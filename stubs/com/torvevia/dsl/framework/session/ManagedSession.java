/*
 * Stand-in for the BI platform SDK type com.torvevia.dsl.framework.session.ManagedSession (no registry serves the platform).
 */
package com.torvevia.dsl.framework.session;

/** A session of the semantic layer that hands out its services. */
public class ManagedSession {
    public ManagedSession() {
    }

    /** The service of this class that the session offers. */
    public <T> T getService(Class<T> serviceClass) {
        throw new UnsupportedOperationException("ManagedSession.getService");
    }
}
