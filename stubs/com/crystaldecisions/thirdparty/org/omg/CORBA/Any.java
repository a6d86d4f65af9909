/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

/** A value of any type: its type code and its marshalled contents. */
public class Any {
    private TypeCode type;
    private OutputStream contents = new OutputStream();

    public TypeCode type() {
        return type;
    }

    public OutputStream create_output_stream() {
        return new OutputStream();
    }

    public InputStream create_input_stream() {
        return contents.create_input_stream();
    }

    /** Takes the value that the stream holds, with its type. */
    public void read_value(InputStream in, TypeCode type) {
        this.type = type;
        this.contents = in.remainingAsOutput();
    }
}
