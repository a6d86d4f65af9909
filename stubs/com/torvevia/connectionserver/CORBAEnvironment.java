/*
 * Stand-in for the BI platform SDK type com.torvevia.connectionserver.CORBAEnvironment (no registry serves the platform).
 */
package com.torvevia.connectionserver;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.CSException;

/** The environment of a remote (CORBA) connection server. */
public class CORBAEnvironment extends Environment {
    private String serializedSession;

    public CORBAEnvironment() {
    }

    /** Binds the environment to a serialized user session. */
    public void sessionID(String serializedSession) throws SDKException, CSException {
        if (serializedSession == null || serializedSession.length() == 0) {
            throw new CSException("No session to bind the connection server environment to");
        }
        this.serializedSession = serializedSession;
    }
}
