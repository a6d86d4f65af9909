/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.qaaws;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** A query published as a web service. */
public interface IQaaWS extends IInfoObject {
    String getServiceURL();
    String getWSDLUrl();
}
