/*
 * Stand-in for the BI platform SDK type com.torvevia.dsl.framework.session.SessionManagerFactory (no registry serves the platform).
 */
package com.torvevia.dsl.framework.session;

/** Hands out the session managers of the semantic layer. */
public class SessionManagerFactory {
    private SessionManagerFactory() {
    }

    /** The session manager of a schema (such as the CMS one). */
    public static SessionManager retrieveSessionManager(String schema) {
        return com.crystaldecisions.standin.SemanticLayer.sessions(schema);
    }
}
