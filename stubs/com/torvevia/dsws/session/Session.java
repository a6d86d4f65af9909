/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.session.Session (no registry serves the platform).
 */
package com.torvevia.dsws.session;

import com.torvevia.dsws.Connection;

/** A logon session to the platform's web services. */
public class Session {
    private final Connection connection;

    public Session(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public void login(EnterpriseCredential credential) {
        throw new UnsupportedOperationException("Session.login");
    }

    public void logout() {
        throw new UnsupportedOperationException("Session.logout");
    }

    /** The state of the logged-on session, which the other services of the platform take. */
    public Object getConnectionState() {
        throw new UnsupportedOperationException("Session.getConnectionState");
    }

    /** The URLs of a service (BIPlatform...) of the session's server. */
    public String[] getAssociatedServicesURL(String serviceName) {
        throw new UnsupportedOperationException("Session.getAssociatedServicesURL");
    }
}
