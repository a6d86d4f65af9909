/*
 * Drives LCMInstaller.main with each of its verbs against a CMS of its own, then queries that CMS
 * to see which LCM objects the verb created, moved or removed. The installer helper builds every
 * argument array the same way. The order is verb, CMS name, the administrator log-on, the
 * authentication type, any verb-specific values, and a final "false". home() runs once before all
 * tests so every CMS is made under one fresh StandinCmses home. Because each test names a
 * different CMS, no test sees objects left by another.
 */
package com.torvevia.lcm.core;

import static com.torvevia.lcm.cli.StandinCmses.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.vms.VMSUtilities;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each verb of LCMInstaller run through its main on a stand-in CMS of its own. */
public class LCMInstallerTest {
    /**
     * Finds the Subversion VMS application object; the uninstall tests expect exactly one before
     * the verb runs and none after.
     */
    private static final String VMS = "SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_KIND='VMS' AND SI_NAME='SubVersion'";
    /**
     * Finds the LCM application object by its fixed CUID; its count tells whether Repair made it
     * and whether PreInstall set it aside.
     */
    private static final String APP_OBJECT = "SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='Ad7w68IutB5BjpD7GO8DWC4'";

    @BeforeClass
    public static void home() throws Exception {
        StandinCmses.newHome();
    }

    private static void installer(String verb, String cms, String... rest) {
        // Five head values, then the extras, then one more slot for the trailing flag. For
        // example, Repair passes eight extras, giving 5 + 8 + 1 = 14 arguments, while PreInstall
        // passes none and gets 6.
        String[] args = new String[6 + rest.length];
        String[] head = {verb, cms, "Administrator", PASSWORD, "secEnterprise"};
        System.arraycopy(head, 0, args, 0, head.length);
        System.arraycopy(rest, 0, args, head.length, rest.length);
        // The last slot is set after both copies, so every verb ends with "false" whatever extras
        // it was given.
        args[args.length - 1] = "false";
        LCMInstaller.main(args);
    }

    private static void repair(String cms) {
        // Repair gets the same eight extra slots as Install, but only the VMS type "SVN" is filled
        // in and the other seven are empty strings.
        installer("Repair", cms, "SVN", "", "", "", "", "", "", "");
    }

    private static int count(String cms, String query) throws Exception {
        return StandinCmses.query(cms, query).size();
    }

    @Test
    public void repairCreatesTheLcmObjectsAndRestoresADeletedFolder() throws Exception {
        // Makes a bare CMS named "repair" with no LCM on it, so the first Repair is what has to
        // create the application object.
        NewCms.main(new String[] {"repair", PASSWORD});
        repair("repair");
        assertEquals(1, count("repair", APP_OBJECT));
        // Deletes the object with the CUID that a later test expects of the 'Promotion Jobs'
        // folder, then logs off. The next count therefore has to see that folder gone before the
        // second Repair runs.
        IEnterpriseSession session = StandinCmses.logon("repair");
        ((IInfoStore) session.getService("InfoStore")).query(
            "SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='AZfc1jCdhktKjrQ34x05nNY'").get(0).deleteNow();
        session.logoff();
        assertEquals(0, count("repair", "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='Promotion Jobs'"));
        // A second Repair on a CMS that already has the LCM must put back the deleted folder
        // rather than fail on the existing objects.
        repair("repair");
        assertEquals(1, count("repair", "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='Promotion Jobs'"));
        // The job server is named after the CMS, as "<cms name>.LCMJobServer".
        assertEquals(1, count("repair", "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_NAME='repair.LCMJobServer'"));
    }

    @Test
    public void repairTakesAFullCmsNameInCapitals() throws Exception {
        NewCms.main(new String[] {"box1.product.internal.example", PASSWORD});
        // The CMS was made in lower case but Repair is given the name in capitals; the test
        // expects the application object on the lower-case CMS all the same.
        repair("BOX1.PRODUCT.INTERNAL.EXAMPLE");
        assertEquals(1, count("box1.product.internal.example", APP_OBJECT));
    }

    @Test
    public void installConfiguresTheVersionManagementSystem() throws Exception {
        StandinCmses.install("install");
        // After the VMS type come the server host, its port, the VMS user, its password, the
        // repository name and two folder paths.
        installer("Install", "install", "SVN", "svn.example", "3690", "builder", "svnSecret", "Reports", "/work/svn",
            "/opt/svn");
        IInfoObject vms = StandinCmses.query("install", "SELECT * FROM CI_APPOBJECTS WHERE SI_KIND='VMS'"
            + " AND SI_NAME='SubVersion'").get(0);
        // findPropertyAndParent returns a pair whose second member is the property found on the
        // VMS object.
        assertEquals("svn.example", CMSLocal.findPropertyAndParent(vms, "SI_SERVER_NAME").second.getValue());
        assertEquals("Reports", CMSLocal.findPropertyAndParent(vms, "SI_VMS_REPOSITORY_NAME").second.getValue());
        assertEquals("svnSecret", VMSUtilities.getVMSServerPassword(vms));
    }

    @Test
    public void preInstallSetsTheLcmAsideAndPostInstallBringsItsJobsBack() throws Exception {
        StandinCmses.install("upgrade");
        // Creates a job in a new "Kept" folder and keeps its CUID, so the job can be found again
        // after PreInstall and PostInstall.
        String job = StandinCmses.job("upgrade", "Kept job", StandinCmses.salesFolder("upgrade", "Kept"));
        // PreInstall takes only the six fixed arguments. Afterwards the application object is
        // gone, an object named 'LCM_old' exists, and the job can no longer be found by its CUID.
        installer("PreInstall", "upgrade");
        assertEquals(0, count("upgrade", APP_OBJECT));
        assertEquals(1, count("upgrade", "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='LCM_old'"));
        assertEquals(0, count("upgrade", "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='" + job + "'"));

        // Repair recreates the LCM objects before PostInstall, which then moves the kept job into
        // the new 'Promotion Jobs' folder.
        repair("upgrade");
        // PostInstall writes the old application object's files into its working folder.
        Object[] post = StandinCmses.java(Files.createTempDirectory("postinstall").toFile(), "", LCMInstaller.class,
            "PostInstall", "upgrade", "Administrator", PASSWORD, "secEnterprise", "false");
        assertEquals(post[1].toString(), 0, post[0]);
        IInfoObject kept = StandinCmses.query("upgrade", "SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + job + "'").get(0);
        IInfoObject jobs = StandinCmses.query("upgrade", "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Promotion Jobs'").get(0);
        assertEquals("AZfc1jCdhktKjrQ34x05nNY", jobs.getCUID());
        // The kept job's parent must be the new 'Promotion Jobs' folder, whose CUID is the same
        // fixed one that Repair gives it.
        assertEquals(jobs.getID(), kept.getParentID());
        assertEquals(0, count("upgrade", "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME='LCM_old'"));
    }

    @Test
    public void unInstallAndUnInstallUnixRemoveTheVmsObjectAndTheJobServer() throws Exception {
        // Each verb gets its own CMS, named by the lower-cased verb: "uninstall" and
        // "uninstallunix".
        for (String verb : new String[] {"UnInstall", "UnInstallUnix"}) {
            String cms = verb.toLowerCase();
            StandinCmses.install(cms);
            assertEquals(1, count(cms, VMS));
            installer(verb, cms);
            assertEquals(0, count(cms, VMS));
            assertEquals(0, count(cms, "SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_NAME='VMS Folder'"));
            assertEquals(0, count(cms, "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_NAME='" + cms + ".LCMJobServer'"));
            // Both uninstall verbs remove the VMS objects and the job server, but they leave the
            // LCM application object in place.
            assertFalse(StandinCmses.query(cms, APP_OBJECT).isEmpty());
        }
    }

    @Test
    public void preInstallOfAnLcmWhoseVmsObjectIsGoneStopsOnThatError() throws Exception {
        StandinCmses.install("novms");
        // UnInstall removes the VMS object first. PreInstall must then stop, leaving the
        // application object in place (count 1), unlike the 0 seen when PreInstall succeeds.
        installer("UnInstall", "novms");
        installer("PreInstall", "novms");
        assertEquals(1, count("novms", APP_OBJECT));
    }

    @Test
    public void aWrongArgumentCountPrintsTheUsage() throws Exception {
        // System.out is swapped for a buffer so the usage text can be read back. The finally block
        // puts the real stream back even if main throws.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
        try {
            // Only two of the six required arguments are given, so the installer prints the usage
            // for Repair instead of running it.
            LCMInstaller.main(new String[] {"Repair", "nowhere"});
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("Usage:Repair cmsName"));
    }
}
