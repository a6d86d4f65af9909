/*
 * Installs the LCM once into two CMSes, "source:6400" and "target:6401", before any test in the
 * class runs. One test saves a job with two folders as its primary resources, logs off, then logs
 * on again in a new session and reads the job back by CUID. The other test checks that a bad
 * log-on fails with the English log-on message.
 */
package com.torvevia.lcm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.Job;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LCM installed by its own installer into fresh stand-in CMSes: log-on, the app object, a job
 * with resources saved and read back in another session.
 */
public class StandinCmsTest {
    static final String PASSWORD = StandinCmses.PASSWORD;

    @BeforeClass
    public static void installTwoCmses() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("source:6400", "target:6401");
    }

    @Test
    public void jobWithResourcesIsSavedAndReadBackAsAJob() throws Exception {
        IEnterpriseSession session = LCMUtilities.loginToLCM("source", "Administrator", PASSWORD, "secEnterprise");
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        CMSLocal repo = lcm.getLCMRepo();
        IFolder sales = repo.createFolder("Sales", 23);
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        resources.add(repo.createFolder("East", sales.getID()));
        resources.add(repo.createFolder("West", sales.getID()));
        // The job is created under the folder with the fixed CUID that the installer test expects
        // of 'Promotion Jobs'.
        IInfoObject jobsFolder = repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY");
        IJob job = lcm.createJob("Promote sales", jobsFolder.getID());
        job.setSourceCMS(repo);
        // The second vector passed to setPrimaryResources is empty.
        job.setPrimaryResources(resources, new Vector<IInfoObject>());
        job.save();
        String cuid = ((IInfoObject) job).getCUID();
        session.logoff();

        // The second log-on names the CMS with its port, whereas the first used "source" alone;
        // both reach the same CMS.
        IEnterpriseSession again = LCMUtilities.loginToLCM("source:6400", "Administrator", PASSWORD, "secEnterprise");
        CMSLocal cms = new CMSLocal(again);
        // The job is looked up by its kind string and CUID, then checked to be read back as a Job
        // instance.
        IJob read = cms.getJobByCuId("CrystalEnterprise.LCMJob", cuid);
        assertTrue(read instanceof Job);
        // The job that was read back is given its LCM object and source CMS before its primary
        // resources are read.
        read.setLCM(cms.getLCMAppObject());
        read.setSourceCMS(cms);
        Set<String> titles = new HashSet<String>();
        for (IInfoObject resource : read.getPrimaryResources()) {
            titles.add(resource.getTitle());
        }
        // Titles are compared as sets, so the order in which the resources come back does not
        // matter.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("East", "West")), titles);
        again.logoff();
    }

    @Test
    public void wrongPasswordAndUnknownCmsFailWithTheLoginMessage() {
        // Fixing the exception locale to English makes the message start with "Logon failed.".
        LCMException.setLocaleException(java.util.Locale.ENGLISH);
        // A wrong password on a known CMS and a log-on to an unknown CMS must both give the same
        // message prefix.
        for (String[] attempt : new String[][] {{"source", "wrong"}, {"nowhere:6400", PASSWORD}}) {
            try {
                LCMUtilities.loginToLCM(attempt[0], "Administrator", attempt[1], "secEnterprise");
                fail("log-on to " + attempt[0] + " should fail");
            } catch (LCMException e) {
                assertTrue(e.errorMessage, e.errorMessage.startsWith("Logon failed."));
            }
        }
    }
}
