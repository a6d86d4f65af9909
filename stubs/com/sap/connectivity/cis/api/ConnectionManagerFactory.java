/*
 * Stand-in for the BI platform SDK type com.sap.connectivity.cis.api.ConnectionManagerFactory (no registry serves the platform).
 */
package com.sap.connectivity.cis.api;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * Makes connection managers for a platform user.
 */
public abstract class ConnectionManagerFactory {
    /** The factory; needs the platform's connectivity service. */
    public static ConnectionManagerFactory getInstance() throws SDKException, CISException {
        throw new UnsupportedOperationException("ConnectionManagerFactory.getInstance");
    }

    /** A manager for the user of the given logon token. */
    public abstract ConnectionManager createConnectionManager(String logonToken) throws CISException;

    /** A manager for the user of the given serialized session. */
    public abstract ConnectionManager createFromSession(String serializedSession) throws CISException;
}
