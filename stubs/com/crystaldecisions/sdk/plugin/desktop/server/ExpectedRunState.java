/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.server;

/** The run state a server is asked to reach. */
public final class ExpectedRunState {
    public static final ExpectedRunState RESTART = new ExpectedRunState("RESTART");
    public static final ExpectedRunState STOPNOW = new ExpectedRunState("STOPNOW");

    private final String name;

    private ExpectedRunState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
