/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.auditeventinfo2;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Set;

/** The audit settings of the CMS: which events and details are recorded. */
public interface IAuditEventInfo extends IInfoObject {
    /** The IDs of the audit event details recorded. */
    Set<Integer> getEnabledDetailTypeIDs() throws SDKException;
    /** The IDs of the audit event types recorded. */
    Set<Integer> getEnabledEventTypeIDs() throws SDKException;
}
