/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IProcessingInfo (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IProcessingInfo {
    IProperties properties();
}
