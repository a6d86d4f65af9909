/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IRightID (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IRightID {
    int getBaseID() throws SDKException;
    String getRightPluginKind() throws SDKException;
    boolean isOwner() throws SDKException;
}
