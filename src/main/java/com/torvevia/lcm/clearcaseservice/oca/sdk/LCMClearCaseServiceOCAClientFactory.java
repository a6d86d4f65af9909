package com.torvevia.lcm.clearcaseservice.oca.sdk;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the clients of the ClearCase service (LCMClearCaseServiceOCA), as
 * LCMServiceOCAClientFactory does for the LCM service.
 */
public class LCMClearCaseServiceOCAClientFactory implements IOCCAFactory {
    private static IOCCAFactory s_singleton = new LCMClearCaseServiceOCAClientFactory();

    public static Object getFactory() {
        return s_singleton;
    }

    @Override
    public Object makeOCCA(String svr, ISecuritySession securitySession) throws SDKException {
        return new LCMClearCaseServiceOCAClient(svr, securitySession);
    }
}
