/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the services of the
 * platform as a client reaches them by name (their client factories), and the hosted services the
 * platform's processing server runs (started in this JVM when first asked for). The project's
 * deployed services are recorded here by class name, as the platform's deployment records would.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgr;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;
import com.crystaldecisions.sdk.occamgr.internal.OCCAMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Services {
    /** Client factories of deployed services: service name -> class with a static getFactory(). */
    private static final Map<String, String> CLIENT_FACTORIES = new HashMap<String, String>();
    /** Hosted services: service name -> {back-end POJO class, servant class that wraps it}. */
    private static final Map<String, String[]> HOSTED = new HashMap<String, String[]>();
    private static boolean registered;

    static {
        CLIENT_FACTORIES.put("LCMServiceOCA", "com.torvevia.lcm.service.oca.sdk.LCMServiceOCAClientFactory");
        CLIENT_FACTORIES.put("LCMPromotionServiceOCCA2",
                "com.torvevia.lcm.service.promotionocca2.sdk.LCMPromotionServiceOCCA2ClientFactory");
        HOSTED.put("LCMServiceOCA", new String[] {"com.torvevia.lcm.service.occa2.backend.LCMServiceOCCA2",
            "com.torvevia.lcm.service.oca.backend.LCMServiceOCA"});
        CLIENT_FACTORIES.put("LCMClearCaseServiceOCA",
                "com.torvevia.lcm.clearcaseservice.oca.sdk.LCMClearCaseServiceOCAClientFactory");
        HOSTED.put("LCMClearCaseServiceOCA", new String[] {
            "com.torvevia.lcm.clearcaseservice.occa2.backend.LCMClearCaseServiceOCCA2",
            "com.torvevia.lcm.clearcaseservice.oca.backend.LCMClearCaseServiceOCA"});
        HOSTED.put("LCMPromotionServiceOCCA2", new String[] {null,
            "com.torvevia.lcm.service.promotionocca2.backend.LCMPromotionServiceOCCA2Impl"});
    }

    private Services() {
    }

    /** Registers the platform's own client factories and those of the deployed services. */
    static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        try {
            OCCAMgrFactory.OCCAMgr mgr = OCCAMgrFactory.getOCCAMgr();
            mgr.registerOCCAFactory("InternalInfoStore", new IOCCAFactory() {
                public Object makeOCCA(String server, ISecuritySession session) {
                    return ((EnterpriseSession) session).getInfoStore();
                }
            });
            mgr.registerOCCAFactory("AuditProxyService", new IOCCAFactory() {
                public Object makeOCCA(String server, ISecuritySession session) {
                    return new AuditService(((EnterpriseSession) session).getStore());
                }
            });
            mgr.registerOCCAFactory("PluginDistribution", new IOCCAFactory() {
                public Object makeOCCA(String server, ISecuritySession session) {
                    return ((EnterpriseSession) session).getInfoStore().getPluginMgr();
                }
            });
            mgr.registerOCCAFactory("RASReportFactory", new IOCCAFactory() {
                public Object makeOCCA(String server, ISecuritySession session) {
                    return ReportEngine.factory();
                }
            });
            mgr.registerOCCAFactory("BICommentaryService", new IOCCAFactory() {
                public Object makeOCCA(String server, ISecuritySession session) {
                    return new com.sap.businessobjects.commentary.client.CommentaryClientImpl();
                }
            });
            for (final Map.Entry<String, String> e : CLIENT_FACTORIES.entrySet()) {
                mgr.registerOCCAFactory(e.getKey(), new IOCCAFactory() {
                    public Object makeOCCA(String server, ISecuritySession session) throws SDKException {
                        try {
                            IOCCAFactory f = (IOCCAFactory) Class.forName(e.getValue()).getMethod("getFactory").invoke(null);
                            return f.makeOCCA(server, session);
                        } catch (ReflectiveOperationException x) {
                            Throwable cause = x.getCause() != null ? x.getCause() : x;
                            throw new SDKException("The service " + e.getKey() + " is not deployed: " + cause, cause);
                        }
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a hosted service of the client's CMS, as the processing server would, with the
     * server's own session (the CMS's Administrator), and hosts its CORBA reference.
     */
    public static synchronized com.crystaldecisions.thirdparty.org.omg.CORBA.Object start(String serviceName,
            String logonToken) throws OCAFrameworkException {
        String[] classes = HOSTED.get(serviceName);
        if (classes == null) {
            throw new OCAFrameworkException("No server hosts the service " + serviceName);
        }
        try {
            EnterpriseSession client = EnterpriseSession.restore(logonToken);
            String key = serviceName + "@" + client.getStore().getFolder(); // a CMS is its folder
            com.crystaldecisions.thirdparty.org.omg.CORBA.Object running = ServiceMgr.hosted(key);
            if (running != null) {
                return running;
            }
            EnterpriseSession server = serverSession(client.getStore());
            if (System.getProperty("pid.args") == null) {
                // The launch arguments of the processing server that hosts the service.
                String host = client.getCMSName().substring(0, client.getCMSName().lastIndexOf(':'));
                System.setProperty("pid.args", "-name " + host + ".AdaptiveProcessingServer");
            }
            Servant servant;
            if (classes[0] != null) {
                Object pojo = Class.forName(classes[0]).getConstructor(ISecuritySession.class, ISecuritySession.class)
                        .newInstance(server, server);
                Class<?> servantClass = Class.forName(classes[1]);
                servant = (Servant) servantClass.getConstructors()[0].newInstance(pojo);
            } else {
                servant = (Servant) Class.forName(classes[1]).getConstructors()[0].newInstance(server, server, null);
            }
            running = servant._this_object();
            ServiceMgr.host(key, running);
            return running;
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new OCAFrameworkException("The service " + serviceName + " failed to start: " + e.getCause(),
                    e.getCause());
        } catch (Exception e) {
            throw new OCAFrameworkException("The service " + serviceName + " failed to start: " + e, e);
        }
    }

    /** A session of the CMS's Administrator, the identity the platform's servers run with. */
    static EnterpriseSession serverSession(CmsStore store) throws IOException {
        CmsObject admin = Accounts.findUser(store, "Administrator");
        if (admin == null) {
            throw new IOException("The CMS " + store.getName() + " has no Administrator");
        }
        return EnterpriseSession.open(store, admin, "secEnterprise");
    }
}
