/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.om.IManagedObjectIterator (no registry serves the platform).
 */
package com.torvevia.sdk.biar.om;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.biar.BIARException;

/** Walks the objects an object manager holds. */
public interface IManagedObjectIterator {
    void close() throws SDKException, BIARException;
    boolean hasNext() throws SDKException, BIARException;
    IInfoObject next() throws SDKException, BIARException;
}
