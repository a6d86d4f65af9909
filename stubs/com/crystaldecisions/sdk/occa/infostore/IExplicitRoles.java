/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IExplicitRoles (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IExplicitRoles extends Iterable<IExplicitRole> {
    Iterator<IExplicitRole> iterator();
    int size();
    /** Gives the principal the role with this ID. */
    IExplicitRole add(int roleID) throws com.crystaldecisions.sdk.exception.SDKException;
    /** Takes the role with this ID from the principal. */
    void remove(int roleID) throws com.crystaldecisions.sdk.exception.SDKException;
}
