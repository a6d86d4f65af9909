/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Collection;

/** A principal with its explicit rights, limits and roles on an object. */
public interface IExplicitPrincipal {
    int getID();
    Collection<IExplicitLimit> getLimits() throws SDKException;
    IExplicitRights getRights();
    IExplicitRoles getRoles() throws SDKException;
    boolean isInheritFolders() throws SDKException;
    boolean isInheritGroups() throws SDKException;
    void setInheritFolders(boolean inherit) throws SDKException;
    void setInheritGroups(boolean inherit) throws SDKException;
}
