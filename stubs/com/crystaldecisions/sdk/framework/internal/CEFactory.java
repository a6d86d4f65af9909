/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.framework.internal.CEFactory (no registry serves the platform).
 */
package com.crystaldecisions.sdk.framework.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

/** Makes the enterprise session that goes with a security session. */
public class CEFactory {
    private static final CEFactory FACTORY = new CEFactory();

    public static CEFactory getFactory() throws SDKException {
        return FACTORY;
    }

    /** The enterprise session of a security session (the sessions of the stand-in are both). */
    public IEnterpriseSession makeSession(ISecuritySession securitySession) throws SDKException {
        if (!(securitySession instanceof IEnterpriseSession)) {
            throw new SDKException("Not a session: " + securitySession);
        }
        return (IEnterpriseSession) securitySession;
    }
}
