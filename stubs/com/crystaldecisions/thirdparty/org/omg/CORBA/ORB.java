/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

/** The ORB of this JVM: it makes type codes; object references are in-process. */
public class ORB {
    private static final ORB INSTANCE = new ORB();
    private static final TypeCode STRING_TC = new TypeCode(TCKind.tk_string, null, "string", null);

    public static ORB init() {
        return INSTANCE;
    }

    public TypeCode create_interface_tc(String id, String name) {
        return new TypeCode(TCKind.tk_objref, id, name, null);
    }

    public TypeCode create_struct_tc(String id, String name, StructMember[] members) {
        return new TypeCode(TCKind.tk_struct, id, name, members);
    }

    public TypeCode get_primitive_tc(TCKind kind) {
        if (kind == TCKind.tk_string) {
            return STRING_TC;
        }
        throw new BAD_PARAM("No primitive type code " + kind);
    }
}
