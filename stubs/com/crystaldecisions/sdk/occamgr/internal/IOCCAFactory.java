/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory (no
 * registry serves the platform): makes the client object of one service.
 */
package com.crystaldecisions.sdk.occamgr.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

public interface IOCCAFactory {
    Object makeOCCA(String server, ISecuritySession session) throws SDKException;
}
