/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;
import java.util.Set;

/** A node (a machine) of the CMS cluster. */
public interface IEnterpriseNode extends IInfoObject {
    int getInstallID() throws SDKException;
    IPlaceholders getPlaceholders() throws SDKException;
    /** The IDs of the servers of the node. */
    Set<Integer> getServers() throws SDKException;
    String getUserName() throws SDKException;
}
