/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Iterator;

/** The principals given rights on an object explicitly. */
public interface IExplicitPrincipals extends Iterable<IExplicitPrincipal> {
    IExplicitPrincipal add(int principalID) throws SDKException;
    IExplicitPrincipal get(int principalID) throws SDKException;
    boolean isGlobalInheritFolders() throws SDKException;
    Iterator<IExplicitPrincipal> iterator();
    void remove(int principalID) throws SDKException;
    void setGlobalInheritFolders(boolean inherit) throws SDKException;
    int size() throws SDKException;
}
