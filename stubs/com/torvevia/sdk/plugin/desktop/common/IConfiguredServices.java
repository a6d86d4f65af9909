/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfiguredServices (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Set;

/** The services hosted by a server, or the servers hosting a service. */
public interface IConfiguredServices extends Iterable<IConfiguredService> {
    /** Hosts the service on the server with this ID. */
    void add(int serverID) throws SDKException;
    /** The IDs of the servers hosting the service. */
    Set<Integer> getConfiguredServiceIDs() throws SDKException;
    void remove(int serverID) throws SDKException;
}
