/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.audit.IEventObjects (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventObjects {
    IEventObject add(int eventTypeID, String sessionCUID, String objectCUID, long startTime, int duration, String userCUID, int status) throws SDKException;
}
