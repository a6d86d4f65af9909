/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.server.IServerDestinations (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.server;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Set;

public interface IServerDestinations {
    Set<String> getDestinationProgIDs() throws SDKException;
    IServerDestination getServerDestination(String progID) throws SDKException;
}
