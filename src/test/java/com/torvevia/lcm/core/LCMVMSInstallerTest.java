/*
 * Installs the LCM on a CMS addressed as "vms:6400", then runs LCMVMSInstaller.main with flag and
 * value pairs for the node, its SIA port, the server, the CMS and the log-on. The test checks that
 * a node named Node2 exists afterwards. It also checks that a server named "<node>.<servername>"
 * exists on that node and is configured as a host of the LCMServiceOCCA2 service.
 */
package com.torvevia.lcm.core;

import static com.torvevia.lcm.cli.StandinCmses.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.sdk.plugin.desktop.service.IService;
import org.junit.Test;

/**
 * LCMVMSInstaller run through its main: the platform's add-node program (the stand-in's addnode.sh
 * in the CMS's working folder) makes the node, then the installer makes its processing server.
 */
public class LCMVMSInstallerTest {
    @Test
    public void addsANodeWithAProcessingServerHostingTheLcmServices() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("vms:6400");
        LCMVMSInstaller.main(new String[] {"-nodename", "Node2", "-siaport", "6410", "-servername", "LCMVMS",
            "-cms", "vms:6400", "-user", "Administrator", "-password", PASSWORD, "-authentication", "secEnterprise"});

        // The queries name the CMS without its port, while the installer was given "vms:6400".
        IInfoObject node = StandinCmses.query("vms", "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='EnterpriseNode'"
            + " AND SI_NAME='Node2'").get(0);
        IServer server = (IServer) StandinCmses.query("vms", "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server'"
            + " AND SI_NAME='Node2.LCMVMS'").get(0);
        // The server is tied to the new node through its enterprise node ID.
        assertEquals(node.getID(), server.getEnterpriseNodeID());
        IService service = (IService) StandinCmses.query("vms", "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service'"
            + " AND SI_NAME='LCMServiceOCCA2'").get(0);
        // The service's configured hosts hold server IDs as Integers, so the server's int ID is
        // boxed before the lookup.
        assertTrue(service.getServiceHosts().getConfiguredServiceIDs().contains(Integer.valueOf(server.getID())));
    }
}
