/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IMigrationStore (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IMigrationStore {
    IMigrationUpdateResult newUpdateResultInstance() throws SDKException;
}
