/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

/** Which server a service is asked of: the server's name and kind, the APS and the cluster. */
public class ServerSpec {
    private final String server;
    private final String kind;
    private final String aps;

    public ServerSpec(String server, String kind, String aps, String cluster) {
        this.server = server;
        this.kind = kind;
        this.aps = aps;
    }

    public ServerSpec(String server, String kind, String aps, boolean useCluster, boolean failover) {
        this.server = server;
        this.kind = kind;
        this.aps = aps;
    }

    public String getServer() {
        return server;
    }

    public String getKind() {
        return kind;
    }

    public String getAPS() {
        return aps;
    }
}
