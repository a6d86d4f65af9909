/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

/** The type of a value: its kind, repository id and name (and members for a struct). */
public class TypeCode {
    private final TCKind kind;
    private final String id;
    private final String name;
    private final StructMember[] members;

    TypeCode(TCKind kind, String id, String name, StructMember[] members) {
        this.kind = kind;
        this.id = id;
        this.name = name;
        this.members = members;
    }

    public TCKind kind() {
        return kind;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public int member_count() {
        return members == null ? 0 : members.length;
    }

    public boolean equivalent(TypeCode other) {
        return other != null && kind == other.kind && (id == null ? other.id == null : id.equals(other.id));
    }
}
