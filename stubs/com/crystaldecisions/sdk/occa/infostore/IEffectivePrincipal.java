/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipal (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEffectivePrincipal {
    int getID() throws SDKException;
    IEffectiveRights getRights();
    IEffectiveRoles getRoles();
}
