/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.om.CommitType (no registry serves the platform).
 */
package com.torvevia.sdk.biar.om;

/** What a commit of the object manager does with the objects. */
public final class CommitType {
    public static final CommitType COMMIT = new CommitType("COMMIT");

    private final String name;

    private CommitType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
