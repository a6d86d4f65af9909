/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.service.IService (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.service;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import java.util.Locale;

/** A service that servers host. */
public interface IService extends IInfoObject {
    IConfigProperties getConfigProps() throws SDKException;
    String getDescription(Locale locale) throws SDKException;
    IConfiguredServices getServiceHosts() throws SDKException;
    IInstalledObjects getServiceInstalls() throws SDKException;
}
