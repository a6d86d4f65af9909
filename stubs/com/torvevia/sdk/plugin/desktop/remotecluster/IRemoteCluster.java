/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.remotecluster;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** A remote CMS cluster that federation replicates with. */
public interface IRemoteCluster extends IInfoObject {
    void setAuthType(String authType);
    void setCMS(String cms);
    void setClusterURI(String clusterURI);
    void setPassword(String password);
    void setUserName(String userName);
}
