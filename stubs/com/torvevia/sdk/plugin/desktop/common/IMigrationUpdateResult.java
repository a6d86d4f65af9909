/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IMigrationUpdateResult {
    void addError(String message) throws SDKException;
    void addWarning(String message) throws SDKException;
}
