/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): a user's session
 * on a stand-in CMS. A session is recorded in the CMS folder (sessions/<token>), so its serialized
 * form and its log-on token can be turned back into the session by another process.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.security.ISecCacheController;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;
import com.crystaldecisions.sdk.occamgr.internal.OCCAMgrFactory;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a user's log-on to a CmsStore. open writes a file named after a new CUID token under
 * the store's sessions folder, holding the user id and the authentication method. restore takes
 * "standin-session:<token>@<store name>", splitting at the last '@', and rebuilds the session from
 * that file. logoff sets a flag that checkLoggedOn, and so getService, rejects, and deletes the
 * file so that later restores fail.
 */
public class EnterpriseSession implements IEnterpriseSession, ISecuritySession {
    /** The version this stand-in platform reports: major version 14. */
    public static final int ENTERPRISE_VERSION = 1420;
    /** The group whose members hold every right. */
    static final int ADMINISTRATORS_GROUP = 2;
    private static final String PREFIX = "standin-session:";

    static {
        Services.register();
    }

    private final CmsStore store;
    private final int userID;
    private final String userName;
    private final String authentication;
    private final String token;
    private InfoStore infoStore;
    private Locale locale = Locale.ENGLISH;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean loggedOff;

    EnterpriseSession(CmsStore store, CmsObject user, String authentication, String token) {
        this.store = store;
        this.userID = user.getId();
        this.userName = user.getName();
        this.authentication = authentication;
        this.token = token;
    }

    /** Records a new session of the user in the CMS. */
    static EnterpriseSession open(CmsStore store, CmsObject user, String authentication) throws IOException {
        String token = CmsStore.newCuid();
        File f = sessionFile(store, token);
        Files.createDirectories(f.getParentFile().toPath());
        Files.write(f.toPath(), (user.getId() + "\n" + authentication).getBytes(StandardCharsets.UTF_8));
        return new EnterpriseSession(store, user, authentication, token);
    }

    /** The session that a serialized session or log-on token stands for. */
    static EnterpriseSession restore(String serialized) throws SDKException {
        if (serialized == null || !serialized.startsWith(PREFIX)) {
            throw new SDKException("Not a valid session or log-on token");
        }
        String rest = serialized.substring(PREFIX.length());
        int at = rest.lastIndexOf('@');
        if (at < 0) {
            throw new SDKException("Not a valid session or log-on token");
        }
        try {
            CmsStore store = CmsStore.open(rest.substring(at + 1));
            String token = rest.substring(0, at);
            File f = sessionFile(store, token);
            if (!f.isFile()) {
                throw new SDKException("The session has expired or was logged off");
            }
            String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n");
            CmsObject user = store.read(Integer.parseInt(lines[0].trim()));
            if (user == null) {
                throw new SDKException("The user of the session no longer exists");
            }
            return new EnterpriseSession(store, user, lines.length > 1 ? lines[1].trim() : "secEnterprise", token);
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    private static File sessionFile(CmsStore store, String token) {
        return new File(new File(store.getFolder(), "sessions"), token.replace('/', '_'));
    }

    public CmsStore getStore() {
        return store;
    }

    public synchronized InfoStore getInfoStore() {
        if (infoStore == null) {
            infoStore = new InfoStore(this);
        }
        return infoStore;
    }

    public int getUserID() {
        return userID;
    }

    /** True for a member (directly or through groups) of Administrators. */
    public boolean isAdministrator() throws SDKException {
        try {
            return Accounts.isMember(store, userID, ADMINISTRATORS_GROUP);
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    public String getCMSName() {
        return store.getName();
    }

    public String getClusterName() {
        return "@" + store.getName();
    }

    public String getAPSName() {
        return store.getName();
    }

    public String getUserURI() {
        return "user://" + userName + "@" + store.getName();
    }

    public String getLogonToken() {
        return getSerializedSession();
    }

    public int getEnterpriseVersion() {
        return ENTERPRISE_VERSION;
    }

    public Locale getLocale() {
        return locale;
    }

    public ILogonTokenMgr getLogonTokenMgr() {
        return new ILogonTokenMgr() {
            public String getDefaultToken() {
                return getSerializedSession();
            }
        };
    }

    public IPluginManager getPluginManager() {
        return new IPluginManager() {
            // pluginType is ignored: every known plugin is returned, whereas the platform's plugin
            // manager returns only plugins of the given type.
            public IPluginInfo[] getPlugins(String pluginType) {
                List<Plugins.Plugin> all = new java.util.ArrayList<Plugins.Plugin>(Plugins.all());
                return all.toArray(new IPluginInfo[all.size()]);
            }
        };
    }

    public ISecurityInfoMgr getSecurityInfoMgr() {
        return new ISecurityInfoMgr() {
            public ISecRights getRights() {
                return new ISecRights() {
                    public int checkRight(RightDescriptor right, int objectID) throws SDKException {
                        return Rights.isGranted(EnterpriseSession.this, right, objectID) ? 2 : 1;
                    }
                };
            }

            public ISecCacheController getSecCache() {
                // The cache controller records nothing, so each checkRight call evaluates the
                // right again through Rights.isGranted.
                return new ISecCacheController() {
                    public void batch() {
                    }

                    public void cacheRight(RightDescriptor right, int objectID) {
                    }

                    public void commit() {
                    }
                };
            }
        };
    }

    public String getSerializedSession() {
        return PREFIX + token + "@" + store.getName();
    }

    public Object getService(String serviceName) throws SDKException {
        return getService("", serviceName);
    }

    public Object getService(String server, String serviceName) throws SDKException {
        checkLoggedOn();
        if ("InfoStore".equalsIgnoreCase(serviceName)) {
            return getInfoStore();
        }
        try {
            IOCCAFactory factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory(serviceName);
            return factory.makeOCCA(server, this);
        } catch (OCAFrameworkException e) {
            throw SDKException.map(e);
        }
    }

    /**
     * Gives a fixed list that ignores server and kind, whereas the platform lists the services
     * that are actually available.
     */
    public String[] getServiceNames(String server, int kind) {
        return new String[] {"InfoStore"};
    }

    public String getSessionCUID() {
        return token;
    }

    public IUserInfo getUserInfo() {
        return new IUserInfo() {
            public String getAuthenMethod() {
                return authentication;
            }

            public Locale getLocale() {
                return locale;
            }

            public String getSecondaryCredentialEx(String name) {
                return null;
            }

            public TimeZone getTimeZone() {
                return timeZone;
            }

            public String getUserCUID() throws SDKException {
                try {
                    CmsObject user = store.read(userID);
                    return user == null ? null : user.getCuid();
                } catch (IOException e) {
                    throw new SDKException(e.getMessage(), e);
                }
            }

            public int getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public void setLocale(Locale l) {
                locale = l;
            }

            public void setTimeZone(TimeZone tz) {
                timeZone = tz;
            }

            public void setUserDefaultLocale() {
                locale = Locale.getDefault();
            }
        };
    }

    void checkLoggedOn() throws SDKException {
        if (loggedOff) {
            throw new SDKException("The session was logged off");
        }
    }

    /** Whether the session was logged off. */
    public boolean isLoggedOff() {
        return loggedOff;
    }

    public void logoff() {
        loggedOff = true;
        sessionFile(store, token).delete();
    }

    @Override
    public String toString() {
        return userName + "@" + store.getName();
    }
}
