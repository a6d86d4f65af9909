/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

public interface IServiceMgr {
    IManagedService getManagedService(String idMode, String serviceName, ServerSpec server, String userURI,
            String logonToken, IManagedService.IHelperFactory helperFactory) throws OCAFrameworkException;
}
