/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.internal.ISecuritySession
 * (no registry serves the platform): the security side of a user session.
 */
package com.crystaldecisions.sdk.occa.security.internal;

import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecuritySession {
    String getAPSName();
    String getClusterName() throws OCAFrameworkException, SDKException;
    String getLogonToken() throws OCAFrameworkException;
    String getUserURI();
}
