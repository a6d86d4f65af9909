/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfoMgr {
    ISecRights getRights() throws SDKException;
    ISecCacheController getSecCache() throws SDKException;
}
