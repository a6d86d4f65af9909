/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2 (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

/** The rights on an object: who is granted what. */
public interface ISecurityInfo2 {
    boolean[] checkRights(RightDescriptor[] rights, boolean all) throws SDKException;
    IEffectivePrincipals getEffectivePrincipals() throws SDKException;
    IExplicitPrincipals getExplicitPrincipals() throws SDKException;
    IPluginBasedRightIDs getKnownRightsByPlugin() throws SDKException;
}
