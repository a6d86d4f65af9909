/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import java.util.ArrayList;
import java.util.List;

/** A marshalling stream of this in-process ORB: the values in the order written. */
public class OutputStream extends java.io.OutputStream {
    final List<java.lang.Object> values = new ArrayList<java.lang.Object>();
    /** The operation a request stream carries, and the object it is for. */
    String operation;
    ObjectImpl target;

    public void write_string(String value) {
        values.add(value);
    }

    public void write_wstring(String value) {
        values.add(value);
    }

    public void write_long(int value) {
        values.add(Integer.valueOf(value));
    }

    public void write_boolean(boolean value) {
        values.add(Boolean.valueOf(value));
    }

    public void write_Object(com.crystaldecisions.thirdparty.org.omg.CORBA.Object value) {
        values.add(value);
    }

    @Override
    public void write(int b) {
        values.add(Integer.valueOf(b));
    }

    public InputStream create_input_stream() {
        return new InputStream(new ArrayList<java.lang.Object>(values));
    }
}
