/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.servicecontainer;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import java.util.Set;

/** A service container: the server kind that hosts services. */
public interface IServiceContainer extends IInfoObject {
    IConfigProperties getConfigProps() throws SDKException;
    IConfiguredContainers getContainerInstances() throws SDKException;
    String getServerKind() throws SDKException;
    /** The IDs of the services the container hosts. */
    Set<Integer> getServices() throws SDKException;
    void setServerKind(String serverKind) throws SDKException;
}
