/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEnterpriseLogonInformation {
    void setClientType(String arg0) throws SDKException;
}
