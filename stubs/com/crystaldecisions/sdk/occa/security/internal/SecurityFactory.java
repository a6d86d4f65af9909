/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.internal.SecurityFactory
 * (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public class SecurityFactory {
    private static final SecurityFactory FACTORY = new SecurityFactory();

    public static SecurityFactory getFactory() throws SDKException {
        return FACTORY;
    }

    /** The security session of the user session that a serialized session stands for. */
    public ISecuritySession makeSecuritySession(String serializedSession) throws SDKException {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().getSession(serializedSession);
        if (!(session instanceof ISecuritySession)) {
            throw new SDKException("Not a session: " + serializedSession);
        }
        return (ISecuritySession) session;
    }
}
