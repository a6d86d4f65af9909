/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.framework.IEnterpriseSession (no
 * registry serves the platform): a user's session on a CMS.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import java.util.Locale;

public interface IEnterpriseSession {
    String getCMSName();
    String getClusterName();
    int getEnterpriseVersion() throws SDKException;
    Locale getLocale() throws SDKException;
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;
    IPluginManager getPluginManager() throws SDKException;
    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;
    String getSerializedSession() throws SDKException;
    Object getService(String serviceName) throws SDKException;
    Object getService(String server, String serviceName) throws SDKException;
    String[] getServiceNames(String server, int kind);
    String getSessionCUID() throws SDKException;
    IUserInfo getUserInfo() throws SDKException;
    void logoff();

    /** The log-on tokens of the session. */
    public static interface ILogonTokenMgr {
        String getDefaultToken() throws SDKException;
    }

    /** The plug-ins the CMS knows, by kind of plug-in. */
    public static interface IPluginManager {
        com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo[] getPlugins(String pluginType) throws SDKException;
    }
}
