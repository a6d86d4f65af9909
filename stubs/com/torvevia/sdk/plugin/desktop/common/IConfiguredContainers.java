/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

/** The server instances of a service container. */
public interface IConfiguredContainers extends Iterable<IConfiguredContainer> {
    /** Adds the container of the server with this ID and returns it. */
    IConfiguredContainer add(int serverID) throws SDKException;
}
