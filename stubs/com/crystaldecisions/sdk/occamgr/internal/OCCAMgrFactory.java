/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occamgr.internal.OCCAMgrFactory (no
 * registry serves the platform): the registry of client factories, by service name.
 */
package com.crystaldecisions.sdk.occamgr.internal;

import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OCCAMgrFactory {
    private static final OCCAMgr MGR = new OCCAMgr();

    public static OCCAMgr getOCCAMgr() throws OCAFrameworkException, SDKException {
        return MGR;
    }

    public static class OCCAMgr {
        private final Map<String, IOCCAFactory> factories = new ConcurrentHashMap<String, IOCCAFactory>();

        public IOCCAFactory getOCCAFactory(String serviceName) throws SDKException {
            IOCCAFactory factory = factories.get(serviceName);
            if (factory == null) {
                throw new SDKException.PluginNotFound(serviceName);
            }
            return factory;
        }

        public void registerOCCAFactory(String serviceName, IOCCAFactory factory) {
            factories.put(serviceName, factory);
        }
    }
}
