/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.server.ServerState (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.server;

/** The run state of a server. */
public final class ServerState {
    public static final ServerState RUNNING = new ServerState("RUNNING");
    public static final ServerState STOPPED = new ServerState("STOPPED");

    private final String name;

    private ServerState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
