/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.audit.IAudit (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IAudit {
    IEventObjects createEventObjects();
    void event(IEventObjects events) throws SDKException;
}
