/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IConfigProperty (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

/** One configuration property of a service or a server. */
public interface IConfigProperty {
    Object getValue() throws SDKException;
}
