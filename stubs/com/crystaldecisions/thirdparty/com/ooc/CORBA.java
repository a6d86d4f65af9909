/*
 * Stand-in for the BI platform's bundled ORB vendor class com.crystaldecisions.thirdparty.com.ooc.CORBA
 * (no registry serves the platform).
 */
package com.crystaldecisions.thirdparty.com.ooc;

public class CORBA {
    /** Raised by an operation the implementation does not offer. */
    public static class NotImplementedError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public NotImplementedError() {
            super("Not implemented");
        }
    }
}
