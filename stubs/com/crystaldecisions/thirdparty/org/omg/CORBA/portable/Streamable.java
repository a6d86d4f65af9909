/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;

public interface Streamable {
    void _read(InputStream in);
    void _write(OutputStream out);
    TypeCode _type();
}
