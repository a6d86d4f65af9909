/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.install.IInstall (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.install;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;

/** The installation of the platform on a node. */
public interface IInstall extends IInfoObject {
    IInstalledObjects getInstalledContainers() throws SDKException;
    IInstalledObjects getInstalledServices() throws SDKException;
    IPlaceholders getPlaceholders() throws SDKException;
}
