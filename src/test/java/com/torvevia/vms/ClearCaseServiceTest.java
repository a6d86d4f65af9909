/*
 * Checks the hosted ClearCase service end to end. A new CMS is made and repaired by LCMInstaller
 * with ClearCase as the version system. A session on it then fetches the service, uploads a small
 * file into a temporary view folder and runs ls there. The steps must run in this order, since the
 * service comes from a session of the CMS just set up. The session is logged off in finally
 * whatever fails.
 */
package com.torvevia.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.LCMInstaller;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The ClearCase service hosted for the CMS (getService("LCMClearCaseServiceOCA")): it puts an
 * uploaded file into the view's folder and runs the commands it is sent there.
 */
public class ClearCaseServiceTest {
    @Test
    public void uploadsFilesAndRunsCommandsOnTheServer() throws Exception {
        StandinCmses.newHome();
        NewCms.main(new String[] {"clearcase", StandinCmses.PASSWORD});
        // The installer arguments are positional. Here every field after "ClearCase" is blank
        // except the last, "false"; the Subversion test fills the same positions with server,
        // port, user, password, repository, workspace and a tool folder.
        LCMInstaller.main(new String[] {"Repair", "clearcase", "Administrator", StandinCmses.PASSWORD, "secEnterprise",
            "ClearCase", "", "", "", "", "", "", "", "false"});
        File view = Files.createTempDirectory("lcm-view").toFile();
        File biar = File.createTempFile("lcm-export", ".biar");
        Files.write(biar.toPath(), "report".getBytes(StandardCharsets.UTF_8));
        IEnterpriseSession session = StandinCmses.logon("clearcase");
        try {
            ILCMClearCaseService service = (ILCMClearCaseService) session.getService("LCMClearCaseServiceOCA");
            // The target lies under a vob subfolder that the test never creates, so the listing
            // below passes only if uploadFile makes the missing folders.
            service.uploadFile(biar.getPath(), view.getPath() + "/vob/AaReport.biar");
            // The output is compared exactly, trailing newline included, so the command's standard
            // output must come back unchanged.
            assertEquals("AaReport.biar\n", service.executeCommand("ls " + view.getPath() + "/vob"));
            try {
                // ls on a missing folder fails, and the service must raise VMSException carrying
                // the command's error text, which is checked through the folder name.
                service.executeCommand("ls " + view.getPath() + "/missing");
                fail("a failing command answers its error");
            } catch (VMSException e) {
                assertEquals(true, e.getMessage().contains("missing"));
            }
        } finally {
            session.logoff();
        }
    }
}
