package com.torvevia.lcm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMUtilities;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Archive export and import between two CMSes, and a job run by the job server. */
public class ArchiveAndJobServerTest {
    static final String PASSWORD = StandinCmses.PASSWORD;

    @BeforeClass
    public static void installTwoCmses() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("alpha:6400", "beta:6400");
    }

    /**
     * Each call opens a new Administrator session and returns the LCM application object built on
     * it.
     */
    private static ILCM lcm(String cms) throws Exception {
        IEnterpriseSession session = LCMUtilities.loginToLCM(cms, "Administrator", PASSWORD, "secEnterprise");
        return new CMSLocal(session).getLCMAppObject();
    }

    /** The CUIDs of the last folders salesJob made: the top folder and its child. */
    static String salesCuid;
    static String eastCuid;

    /**
     * Makes a folder under parent 23 with a child East that holds a text file and a description.
     * It then saves a job with both folders in its first resource list and an empty second list.
     */
    private static IJob salesJob(ILCM lcm, String title) throws Exception {
        CMSLocal repo = lcm.getLCMRepo();
        IFolder sales = repo.createFolder(title, 23);
        IFolder east = repo.createFolder("East", sales.getID());
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "east notes".getBytes("UTF-8"));
        east.getFiles().addFile(notes);
        east.setDescription("Eastern region");
        east.save();
        // These overwrite the CUIDs from any earlier call, so a test must read them before calling
        // salesJob again.
        salesCuid = sales.getCUID();
        eastCuid = east.getCUID();
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        resources.add(sales);
        resources.add(repo.getInfoObjectByID(east.getID()));
        IJob job = lcm.createJob("Promote " + title, repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY").getID());
        job.setSourceCMS(lcm.getCMSManager().loginToCMS(repo.getName(), "Administrator", PASSWORD, "secEnterprise", 0));
        job.setPrimaryResources(resources, new Vector<IInfoObject>());
        job.save();
        return job;
    }

    @Test
    public void exportedResourcesAreImportedIntoTheOtherCms() throws Exception {
        IJob job = salesJob(lcm("alpha"), "Sales");
        File archive = new File(Files.createTempDirectory("lcmbiar").toFile(), "sales.lcmbiar");
        job.setSourceFile(archive.getPath());
        // With the destination cleared and a source file set, exportResources writes the archive
        // to that path using the given password.
        job.clearDestCMS();
        job.exportResources("Arch1ve");
        assertTrue(archive.length() > 0);

        ILCM beta = lcm("beta");
        // The job is rebuilt on beta from the archive and the same password, then aimed at beta's
        // own repository and imported. The folders are found there under alpha's CUIDs.
        IJob imported = beta.getJobFromFile(archive, "Arch1ve");
        imported.setDestCMS(beta.getLCMRepo());
        imported.importResources();
        CMSLocal target = beta.getLCMRepo();
        IInfoObject east = target.getInfoObjectByCUID(eastCuid);
        assertEquals("Eastern region", east.getDescription());
        assertEquals(salesCuid, east.getParentCUID());
        assertEquals(23, target.getInfoObjectByCUID(salesCuid).getParentID());
        java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
        ((com.crystaldecisions.sdk.occa.infostore.IRemoteFile) east.getFiles().get(0)).download(content);
        assertEquals("east notes", content.toString("UTF-8"));
    }

    @Test
    public void jobScheduledNowIsRunByTheJobServer() throws Exception {
        ILCM alpha = lcm("alpha");
        IJob job = salesJob(alpha, "Marketing");
        job.setDestCMS(alpha.getCMSManager().loginToCMS("beta:6400", "Administrator", PASSWORD, "secEnterprise", 0));
        job.save();
        job.run();
        CMSLocal repo = alpha.getLCMRepo();
        IInfoObject instance = null;
        // Polls up to 300 times at 100 ms, about 30 seconds, until the latest instance has a
        // schedule status other than 9 or 0. The test then requires status 1 and a Success status.
        for (int i = 0; i < 300; i++) {
            instance = repo.getLatestJobInstance("CrystalEnterprise.LCMJob", ((IInfoObject) job).getCUID());
            Object status = instance == null ? null : CMSLocal.getPropertyValue(instance.properties(), "SI_SCHEDULE_STATUS");
            if (status != null && ((Integer) status).intValue() != 9 && ((Integer) status).intValue() != 0) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(Integer.valueOf(1), CMSLocal.getPropertyValue(instance.properties(), "SI_SCHEDULE_STATUS"));
        assertEquals("Success", ((IJob) instance).getStatus());
        assertNotNull(lcm("beta").getLCMRepo().getInfoObjectByCUID(eastCuid));

        // a deleted job's instances go with it
        LCMUtilities.delete(repo, ((IInfoObject) job).getCUID(), alpha);
        assertNull(repo.getInfoObjectByCUID(instance.getCUID()));
    }

    @Test
    public void overrideServiceAnswersThroughTheOrb() throws Exception {
        IEnterpriseSession session = LCMUtilities.loginToLCM("alpha", "Administrator", PASSWORD, "secEnterprise");
        com.torvevia.lcm.overrides.ILCMOverrideAdapter service =
                (com.torvevia.lcm.overrides.ILCMOverrideAdapter) session.getService("LCMServiceOCA");
        // Adds an override named sales-db and reads it back by name through the same service. Its
        // type, data and active flag must all come back.
        service.addOverride("sales-db", "CCIS.DataConnection", "<data/>", true, false, false, "alpha");
        com.torvevia.lcm.db.OverrideData read = service.getOverride("sales-db");
        assertEquals("CCIS.DataConnection", read.getInfoObjectType());
        assertEquals("<data/>", read.getCRDData());
        assertTrue(read.isActive());
    }
}
