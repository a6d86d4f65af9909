/*
 * Runs the same add, check-in, history, restore, lock, export and delete path as the ClearCase
 * test, but against the shared svnserve repository. setUp makes the CMS once per class and repairs
 * it with the address, port, user, password and repository from Svnserve, plus a temporary
 * workspace and /usr/bin. The test then checks results both through IVMSService and in the
 * repository's own svn log.
 */
package com.torvevia.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.LCMInstaller;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Version management through the hosted service (getService("LCMServiceOCA") as IVMSService) on a
 * Subversion repository served by svnserve.
 */
public class SubversionServiceTest {
    private static Svnserve svn;

    @BeforeClass
    public static void setUp() throws Exception {
        StandinCmses.newHome();
        // shared() returns the same server for the whole JVM and starts it on the first call.
        svn = Svnserve.shared();
        File workspace = Files.createTempDirectory("lcm-workspace").toFile();
        NewCms.main(new String[] {"vms", StandinCmses.PASSWORD});
        // The port is the free one Svnserve picked at start, so it differs from run to run.
        LCMInstaller.main(new String[] {"Repair", "vms", "Administrator", StandinCmses.PASSWORD, "secEnterprise", "SVN",
            "127.0.0.1", String.valueOf(svn.port), Svnserve.USER, Svnserve.PASSWORD, Svnserve.REPOSITORY,
            workspace.getPath(), "/usr/bin", "false"});
    }

    @Test
    public void reportsGoThroughSubversion() throws Exception {
        IInfoObject folder = StandinCmses.salesFolder("vms", "Sales");
        IInfoObject region = StandinCmses.find("vms", "Sales by region");
        IInfoObject month = StandinCmses.find("vms", "Sales by month");
        IEnterpriseSession session = StandinCmses.logon("vms");
        try {
            IVMSService vms = (IVMSService) session.getService("LCMServiceOCA");
            vms.setVMSSession(session.getSerializedSession());
            // This call only has to not throw; unlike the ClearCase test, its message text is not
            // checked.
            vms.testVMSConnection();
            assertEquals(0, vms.getObjectData(region.getCUID()).getRepositoryVersion());
            // Both reports go in one call as a comma-separated CUID list.
            vms.addResourceToVMS(region.getCUID() + "," + month.getCUID(), "first versions");

            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects changed = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + region.getCUID() + "'");
            changed.get(0).setTitle("Sales by area");
            infoStore.commit(changed);
            vms.checkInResourceToVMS(region.getCUID(), "renamed");
            FileLogEntry[] history = vms.getRevisionHistory(region.getCUID());
            assertEquals(2, history.length);

            vms.getRevisionFromVMS(region.getCUID(), String.valueOf(folder.getID()), false, history[1].getRevision(), 1, false);
            assertNotNull(StandinCmses.find("vms", "Sales by region"));

            vms.lockResourceFromVMS(region.getCUID(), "mine");
            // Only a non-null answer is checked, not the lock message as in the ClearCase test.
            assertNotNull(vms.isLocked(region.getCUID()));
            String[] export = vms.exportRevisionFromVMS(region.getCUID(), String.valueOf(folder.getID()), false, history[0].getRevision(), 2, false);
            assertEquals("Sales by area", export[1]);

            vms.deleteResourcesFromVMS(month.getCUID(), "gone");
            String log = svn.log();
            // The assertion expects "first+versions", so the add's message reaches the repository
            // with its space as a plus. The "gone" message shows that the delete was committed
            // too.
            assertTrue(log, log.contains("first+versions") && log.contains("renamed") && log.contains("gone"));
        } finally {
            session.logoff();
        }
    }
}
