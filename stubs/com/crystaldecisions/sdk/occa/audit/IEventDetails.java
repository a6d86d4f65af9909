/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.audit.IEventDetails (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventDetails {
    void add(int detailTypeID, String detail, int bunch) throws SDKException;
}
