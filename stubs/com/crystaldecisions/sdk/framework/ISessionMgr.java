/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.framework.ISessionMgr (no registry
 * serves the platform): logs users on to a CMS.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import java.util.List;
import java.util.Locale;

public interface ISessionMgr {
    IEnterpriseLogonInformation createLogonInfo() throws SDKException;
    ILanguageMgr getLanguageMgr() throws SDKException;
    /** The session that a log-on token or a serialized session stands for. */
    IEnterpriseSession getSession(String tokenOrSerializedSession) throws SDKException;
    IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;
    IEnterpriseSession logonEx(String user, String password, String cms, String authentication,
            IEnterpriseLogonInformation info) throws SDKException;

    /** The languages of the platform. */
    public static interface ILanguageMgr {
        List<Locale> getInstalledLocales() throws SDKException;
        List<Locale> getSupportedLocales() throws SDKException;
    }
}
