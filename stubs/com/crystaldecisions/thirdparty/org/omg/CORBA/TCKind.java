/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

public class TCKind {
    public static final TCKind tk_string = new TCKind("string");
    public static final TCKind tk_struct = new TCKind("struct");
    public static final TCKind tk_objref = new TCKind("objref");

    private final String name;

    private TCKind(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
