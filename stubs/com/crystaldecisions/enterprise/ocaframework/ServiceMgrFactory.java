/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

public class ServiceMgrFactory {
    private static final IServiceMgr SERVICE_MGR = new ServiceMgr();

    public static IServiceMgr getServiceMgr() throws OCAFrameworkException {
        return SERVICE_MGR;
    }
}
