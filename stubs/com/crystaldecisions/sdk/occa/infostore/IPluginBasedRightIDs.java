/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IPluginBasedRightIDs (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Map;
import java.util.Set;

public interface IPluginBasedRightIDs {
    Map<String, Set<IRightID>> getPluginRights() throws SDKException;
}
