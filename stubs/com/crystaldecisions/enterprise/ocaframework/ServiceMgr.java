/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the services hosted in this JVM. The stand-in platform starts a hosted service of a CMS
 * when a client first asks for it and registers its CORBA reference under the service's name and the
 * CMS; a client's managed service narrows it with the client's helper and calls it.
 */
public class ServiceMgr implements IServiceMgr {
    private static final Map<String, com.crystaldecisions.thirdparty.org.omg.CORBA.Object> hosted =
            new ConcurrentHashMap<String, com.crystaldecisions.thirdparty.org.omg.CORBA.Object>();

    /** Registers (or with null, removes) the reference that serves a service name. */
    public static void host(String serviceName, com.crystaldecisions.thirdparty.org.omg.CORBA.Object reference) {
        if (reference == null) {
            hosted.remove(serviceName);
        } else {
            hosted.put(serviceName, reference);
        }
    }

    public static com.crystaldecisions.thirdparty.org.omg.CORBA.Object hosted(String serviceName) {
        return hosted.get(serviceName);
    }

    public IManagedService getManagedService(final String idMode, final String serviceName, ServerSpec server,
            String userURI, String logonToken, final IManagedService.IHelperFactory helperFactory)
            throws OCAFrameworkException {
        final com.crystaldecisions.thirdparty.org.omg.CORBA.Object reference =
                com.crystaldecisions.standin.Services.start(serviceName, logonToken);
        final IManagedService.IStubHelper helper = helperFactory.makeHelper();
        final Object target = helper.narrow(reference);
        return new IManagedService() {
            public Object invoke(Method method, Object[] params, Map context) throws Exception {
                try {
                    return method.invoke(target, params);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof Exception) {
                        throw (Exception) cause;
                    }
                    throw (Error) cause;
                }
            }
        };
    }
}
