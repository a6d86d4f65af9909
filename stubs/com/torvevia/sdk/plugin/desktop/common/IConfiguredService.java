/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfiguredService (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IConfiguredService {
    String getCUID() throws SDKException;
}
