/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import java.util.List;

/** Reads back, in order, the values an OutputStream of this ORB holds. */
public class InputStream extends java.io.InputStream {
    private final List<java.lang.Object> values;
    private int next;

    InputStream(List<java.lang.Object> values) {
        this.values = values;
    }

    private java.lang.Object take() {
        if (next >= values.size()) {
            throw new BAD_PARAM("End of stream");
        }
        return values.get(next++);
    }

    public String read_string() {
        return (String) take();
    }

    public String read_wstring() {
        return (String) take();
    }

    public int read_long() {
        return ((Integer) take()).intValue();
    }

    public boolean read_boolean() {
        return ((Boolean) take()).booleanValue();
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object read_Object() {
        return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object) take();
    }

    @Override
    public int read() {
        return next < values.size() ? ((Integer) take()).intValue() : -1;
    }

    /** The values not read yet, as a stream to read again. */
    public OutputStream remainingAsOutput() {
        OutputStream out = new OutputStream();
        out.values.addAll(values.subList(next, values.size()));
        return out;
    }
}
