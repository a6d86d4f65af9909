/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.audit.IClientSideAuditing (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Set;

public interface IClientSideAuditing {
    /** The IDs of the event types the audit service records. */
    Set<Integer> getSupportedEventTypeIDs() throws SDKException;
    void setAuditEventSourceCUID(String cuid) throws SDKException;
}
