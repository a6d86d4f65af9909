/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.commonconnection;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface ICommonConnection extends IInfoObject {
    IConnectionParameters getParameters();
}
