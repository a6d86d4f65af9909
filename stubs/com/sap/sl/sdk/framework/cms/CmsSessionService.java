/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.framework.cms.CmsSessionService (no registry serves the platform).
 */
package com.sap.sl.sdk.framework.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * Gives a context the platform session it works in.
 */
public interface CmsSessionService {
    void setSession(IEnterpriseSession session) throws SDKException;
}
