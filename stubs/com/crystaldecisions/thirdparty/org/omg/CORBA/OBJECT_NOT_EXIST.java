/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

public final class OBJECT_NOT_EXIST extends SystemException {
    private static final long serialVersionUID = 1L;

    public OBJECT_NOT_EXIST() {
        super("");
    }

    public OBJECT_NOT_EXIST(String reason) {
        super(reason);
    }
}
