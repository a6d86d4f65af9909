/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IConfiguredContainer {
    IConfigProperties getConfigProps() throws SDKException;
}
