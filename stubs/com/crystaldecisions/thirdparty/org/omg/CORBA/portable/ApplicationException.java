/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

/** A user exception raised by the servant: its repository id and the stream that holds it. */
public class ApplicationException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String id;
    private final InputStream in;

    public ApplicationException(String id, InputStream in) {
        super(id);
        this.id = id;
        this.in = in;
    }

    public String getId() {
        return id;
    }

    public InputStream getInputStream() {
        return in;
    }
}
