/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

public class OCAFrameworkException extends Exception {
    private static final long serialVersionUID = 1L;

    public OCAFrameworkException(String message) {
        super(message);
    }

    public OCAFrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
