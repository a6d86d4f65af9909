/*
 * Stand-in for the BI platform SDK type com.torvevia.dsl.framework.session.SessionManager (no registry serves the platform).
 */
package com.torvevia.dsl.framework.session;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import java.util.Locale;

/** Makes the sessions of the semantic layer. */
public class SessionManager {
    public SessionManager() {
    }

    public NativeSession createNativeSession(IEnterpriseSession session) {
        throw new UnsupportedOperationException("SessionManager.createNativeSession");
    }

    public ManagedSession createByNativeSession(NativeSession session, Locale locale) {
        throw new UnsupportedOperationException("SessionManager.createByNativeSession");
    }
}
