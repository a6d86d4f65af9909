/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IDestination (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IDestination {
    void clear() throws SDKException;
    void copyToPlugin(IDestinationPlugin plugin) throws SDKException;
    String getName() throws SDKException;
    void setFromPlugin(IDestinationPlugin plugin) throws SDKException;
    void setName(String name) throws SDKException;
}
