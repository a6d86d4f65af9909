/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the semantic layer's
 * services over the CMS of a session. A context works in the platform session it is given; its
 * resource service loads a connection by its path under the Connections folder and saves it back as
 * the CMS keeps it; the connection repository gives a connection's path by its CUID; the publishing
 * service records a universe in the CMS again (commits its object).
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.cms.CmsSessionService;
import com.torvevia.dsl.framework.session.ManagedSession;
import com.torvevia.dsl.framework.session.NativeSession;
import com.torvevia.dsl.framework.session.SessionManager;
import com.torvevia.mds.publishing.PublishingService;
import com.torvevia.mds.repository.Repository;
import com.torvevia.mds.repository.RepositoryFile;
import com.torvevia.mds.repository.ResourceID;
import java.util.Locale;

public final class SemanticLayer {
    /** The CUID of the platform's Connections folder. */
    private static final String CONNECTIONS = "AZVXOgKIBEdOkiXzUuybja4";
    private static final String ALL = " FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE ";

    private SemanticLayer() {
    }

    private static IInfoStore infoStore(IEnterpriseSession session) throws SDKException {
        if (session == null) {
            throw new SDKException("The context has no session");
        }
        return (IInfoStore) session.getService("InfoStore");
    }

    private static IInfoObject find(IInfoStore store, String condition) throws SDKException {
        IInfoObjects found = store.query("SELECT *" + ALL + condition);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new context with its session and resource services. */
    public static SlContext context() {
        return new Context();
    }

    private static final class Context extends SlContext implements CmsSessionService, CmsResourceService {
        private IEnterpriseSession session;

        public void close() {
            session = null;
        }

        public <T> T getService(Class<T> serviceType) throws SDKException {
            if (!serviceType.isInstance(this)) {
                throw new SDKException("The context has no service " + serviceType.getName());
            }
            return serviceType.cast(this);
        }

        public void setSession(IEnterpriseSession session) {
            this.session = session;
        }

        /** The connection at /Connections/folder/.../title. */
        public DatabaseConnection loadConnection(String path) {
            try {
                IInfoStore store = infoStore(session);
                IInfoObject object = find(store, "SI_CUID='" + CONNECTIONS + "'");
                String[] names = path.split("/");
                for (int i = 2; i < names.length && object != null; i++) {
                    object = find(store, "SI_PARENTID=" + object.getID() + " AND SI_NAME='" + names[i].replace("'", "''") + "'");
                }
                if (object == null || names.length < 3 || !"Connections".equals(names[1])) {
                    throw new IllegalArgumentException("No connection at " + path);
                }
                return new Loaded(object);
            } catch (SDKException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        public void saveConnection(DatabaseConnection connection) {
            // Saving commits the CMS object exactly as loadConnection found it, so nothing about
            // the connection itself is written. A connection that did not come from loadConnection
            // fails the cast with a ClassCastException. The semantic layer's own resource service
            // writes the connection's definition back.
            try {
                ((Loaded) connection).object.save();
            } catch (SDKException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        public void close(DatabaseConnection connection) {
        }
    }

    private static final class Loaded implements DatabaseConnection {
        private final IInfoObject object;

        Loaded(IInfoObject object) {
            this.object = object;
        }
    }

    /** The repository of the connections of the session's CMS: a file's path is below the Connections folder. */
    public static Repository connections(final IEnterpriseSession session) {
        return new Repository() {
            @Override
            public RepositoryFile getFile(ResourceID id) {
                try {
                    IInfoStore store = infoStore(session);
                    IInfoObject object = find(store, "SI_CUID='" + id.toString().replace("'", "''") + "'");
                    String path = "";
                    while (object != null && !CONNECTIONS.equals(object.getCUID())) {
                        path = "/" + object.getTitle() + path;
                        object = object.getParentID() > 0 ? find(store, "SI_ID=" + object.getParentID()) : null;
                    }
                    if (object == null) {
                        throw new IllegalArgumentException("No connection " + id);
                    }
                    return new RepositoryFile(path);
                } catch (SDKException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        };
    }

    /** The session manager of the CMS schema. */
    public static SessionManager sessions(String schema) {
        if (!"cms".equalsIgnoreCase(schema)) {
            throw new IllegalArgumentException("No session manager for the schema " + schema);
        }
        return new SessionManager() {
            @Override
            public NativeSession createNativeSession(IEnterpriseSession session) {
                return new Native(session);
            }

            @Override
            public ManagedSession createByNativeSession(NativeSession session, Locale locale) {
                final IEnterpriseSession platform = ((Native) session).session;
                return new ManagedSession() {
                    @Override
                    public <T> T getService(Class<T> serviceClass) {
                        if (serviceClass != PublishingService.class) {
                            throw new IllegalArgumentException("No service " + serviceClass.getName());
                        }
                        return serviceClass.cast(new PublishingService() {
                            @Override
                            public void updateCmsInfos(String universeCUID) {
                                try {
                                    IInfoObject universe = find(infoStore(platform), "SI_CUID='" + universeCUID.replace("'", "''") + "'");
                                    if (universe == null) {
                                        throw new IllegalArgumentException("No universe " + universeCUID);
                                    }
                                    universe.save();
                                } catch (SDKException e) {
                                    throw new IllegalStateException(e.getMessage(), e);
                                }
                            }
                        });
                    }
                };
            }
        };
    }

    private static final class Native extends NativeSession {
        private final IEnterpriseSession session;

        Native(IEnterpriseSession session) {
            this.session = session;
        }
    }
}
