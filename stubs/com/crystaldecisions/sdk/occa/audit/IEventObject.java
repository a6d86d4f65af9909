/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.audit.IEventObject (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventObject {
    IEventDetails getEventDetails() throws SDKException;
    int getEventTypeID() throws SDKException;
}
