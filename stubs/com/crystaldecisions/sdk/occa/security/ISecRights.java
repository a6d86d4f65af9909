/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.ISecRights (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;

public interface ISecRights {
    int checkRight(RightDescriptor arg0, int arg1) throws SDKException;
}
