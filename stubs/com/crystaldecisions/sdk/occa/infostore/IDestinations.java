/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IDestinations (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IDestinations {
    IDestination add(String name) throws SDKException;
    IDestination get(int index) throws SDKException;
    void remove(int index) throws SDKException;
    int size() throws SDKException;
}
