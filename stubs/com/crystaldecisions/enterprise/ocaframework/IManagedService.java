/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

/** A service the framework manages for a client: calls made through it reach the service. */
public interface IManagedService extends IProxyHandler {
    /** Makes the helper that narrows a service reference to the service's interface. */
    public static interface IHelperFactory {
        IStubHelper makeHelper();
    }

    public static interface IStubHelper {
        Object narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object object);
        void release(Object object);
        boolean isRecoverable(Throwable t);
        boolean isStateful();
    }
}
