/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IStringProps (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IStringProps {
    void add(String value) throws SDKException;
    void clear() throws SDKException;
}
