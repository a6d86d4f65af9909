/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.server.IServerDestination (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.server;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.destination.common.IDestinationScheduleOptions;

public interface IServerDestination {
    IDestinationScheduleOptions getConfigGlobalOptions() throws SDKException;
}
