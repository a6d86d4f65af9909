/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.server.IServer (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.server;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

/** A server of the CMS cluster. */
public interface IServer extends IInfoObject {
    boolean getCurrentDisabledState() throws SDKException;
    int getEnterpriseNodeID() throws SDKException;
    IConfiguredServices getHostedServices() throws SDKException;
    String getName();
    int getPID() throws SDKException;
    IServerDestinations getServerDestinations() throws SDKException;
    ServerState getState();
    boolean isAlive() throws SDKException;
    boolean isDisabled() throws SDKException;
    void setAutoBoot(boolean autoBoot) throws SDKException;
    void setDisabled(boolean disabled) throws SDKException;
    void setEnterpriseNode(int enterpriseNodeID) throws SDKException;
    void setExpectedRunState(ExpectedRunState state) throws SDKException;
    void setFriendlyName(String name) throws SDKException;
    void setServerKind(String serverKind) throws SDKException;
}
