/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.framework.CrystalEnterprise (no
 * registry serves the platform): the entry to the platform, its session manager.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.standin.SessionMgr;

public class CrystalEnterprise {
    private static final ISessionMgr SESSION_MGR = new SessionMgr();

    public static ISessionMgr getSessionMgr() throws SDKException {
        return SESSION_MGR;
    }
}
