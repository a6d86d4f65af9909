/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.CommitMode (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

/** Whether a commit stops at the first object it cannot commit (strict) or goes on (lenient). */
public final class CommitMode {
    public static final CommitMode LENIENT = new CommitMode("LENIENT");
    public static final CommitMode STRICT = new CommitMode("STRICT");

    private final String name;

    private CommitMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
