/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfigProperties (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;

/** The configuration properties of a service or a server. */
public interface IConfigProperties {
    void add(ConfigProperty property) throws SDKException;
    IConfigProperty getProp(String name) throws SDKException;
    String[] getPropNames() throws SDKException;
}
