/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.INotifications (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface INotifications {
    IDestinations getDestinationsOnFailure() throws SDKException;
}
