/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): logs users on to
 * a stand-in CMS, checking the user name (or a user's alias) and password against the CMS's user objects.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SessionMgr implements ISessionMgr {

    public IEnterpriseSession logon(String user, String password, String cms, String authentication)
            throws SDKException {
        return logonEx(user, password, cms, authentication, null);
    }

    public IEnterpriseSession logonEx(String user, String password, String cms, String authentication,
            IEnterpriseLogonInformation info) throws SDKException {
        CmsStore store;
        try {
            store = CmsStore.open(cms);
        } catch (CmsNotFoundException e) {
            throw new SDKException("Unable to reach the CMS " + cms + ": " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new SDKException("Unable to reach the CMS " + cms + ": " + e.getMessage(), e);
        }
        try {
            String auth = authentication == null ? "secEnterprise" : authentication;
            CmsObject account = Accounts.verify(store, user, password == null ? "" : password, auth);
            if (account == null) {
                throw new SDKException("Invalid user name or password for " + user + " on " + store.getName());
            }
            InfoStore.deployPlugins(store);
            return EnterpriseSession.open(store, account, auth);
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    public IEnterpriseSession getSession(String tokenOrSerializedSession) throws SDKException {
        return EnterpriseSession.restore(tokenOrSerializedSession);
    }

    public IEnterpriseLogonInformation createLogonInfo() {
        return new IEnterpriseLogonInformation() {
            public void setClientType(String clientType) {
            }
        };
    }

    public ILanguageMgr getLanguageMgr() {
        return new ILanguageMgr() {
            // Both locale lists are fixed to English in this stub, while the platform reports the
            // locales actually installed on and supported by its deployment.
            public List<Locale> getInstalledLocales() {
                return Collections.singletonList(Locale.ENGLISH);
            }

            public List<Locale> getSupportedLocales() {
                return Collections.singletonList(Locale.ENGLISH);
            }
        };
    }
}
