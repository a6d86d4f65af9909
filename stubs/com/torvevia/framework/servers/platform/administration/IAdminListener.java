/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.servers.platform.administration.IAdminListener
 * (no registry serves the platform): told by the hosting server of administrative changes.
 */
package com.torvevia.framework.servers.platform.administration;

import com.torvevia.framework.servers.common.BackendException;

public interface IAdminListener {
    void onEnable() throws BackendException;
    void onDisable() throws BackendException;
    void onNewServerToken(String token) throws BackendException;
    void onServerConfigChange() throws BackendException;
}
