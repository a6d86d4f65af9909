/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

public abstract class AbstractStubHelper implements IManagedService.IStubHelper {
    /** A failure of the connection can be tried again; anything else cannot. */
    public boolean isRecoverable(Throwable t) {
        return t instanceof OCAFrameworkException;
    }

    public void release(Object object) {
    }

    public boolean isStateful() {
        return false;
    }
}
