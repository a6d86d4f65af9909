/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.ConnectionManagerFactory (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.standin.Connectivity;

/**
 * Makes connection managers for a platform user.
 */
public abstract class ConnectionManagerFactory {
    /** The factory; the stand-in's managers work over the CMS's connection objects (see Connectivity). */
    public static ConnectionManagerFactory getInstance() throws SDKException, CISException {
        return new ConnectionManagerFactory() {
            public ConnectionManager createConnectionManager(String logonToken) throws CISException {
                return Connectivity.manager(logonToken);
            }

            public ConnectionManager createFromSession(String serializedSession) throws CISException {
                return Connectivity.manager(serializedSession);
            }
        };
    }

    /** A manager for the user of the given logon token. */
    public abstract ConnectionManager createConnectionManager(String logonToken) throws CISException;

    /** A manager for the user of the given serialized session. */
    public abstract ConnectionManager createFromSession(String serializedSession) throws CISException;
}
