/*
 * Sets up a central and a target CMS with a Finance folder on central. Each test saves a job on
 * central and hands its CUID to answers(), which calls the service in a fixed order: compute
 * dependencies, compute security dependencies, add a report, then test the promotion. The two jobs
 * differ only in how they are made and logged on, and so in what the test promotion reports.
 */
package com.torvevia.sdk.lcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.service.promotionocca2.sdk.LCMPromotionServiceOCCA2ClientImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The promotion service's four requests, through getService("LCMPromotionServiceOCCA2") on the
 * caller's session, on a job made by the SDK and on one made as the web makes it.
 */
public class PromotionServiceTest {

    /**
     * The folder whose CUID is the primary resource of both tests' jobs.
     */
    private static IInfoObject finance;

    @BeforeClass
    public static void cmses() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("central:6400", "target:6400");
        finance = StandinCmses.salesFolder("central:6400", "Finance");
    }

    /** The test promotion's result, one line an object: title and what it tells. */
    private static void answers(String jobCuid, String commit) throws Exception {
        IEnterpriseSession session = StandinCmses.logon("central:6400");
        // The service is cast to the client implementation so it can be given the caller's
        // serialized session before any request.
        LCMPromotionServiceOCCA2ClientImpl service = (LCMPromotionServiceOCCA2ClientImpl) session.getService("LCMPromotionServiceOCCA2");
        service.setSerializedSession(session.getSerializedSession());
        // Both dependency computations answer the string "true".
        assertEquals("true", service.computeDependency(jobCuid));
        assertEquals("true", service.computeSecurityDependency(jobCuid));
        IInfoObject report = StandinCmses.find("central:6400", "Finance by month");
        String copy = service.addResourceToJob(report.getCUID(), jobCuid);
        // Only the length of the CUID addResourceToJob returns is checked, against the job's own
        // CUID.
        assertEquals(jobCuid.length(), copy.length());
        String result = service.testPromoteJob(jobCuid);
        // Each object's line holds its title between "=" and "@".
        for (String title : new String[] {"Finance", "Finance by month", "Finance by region"})
            assertTrue(result, result.contains("=" + title + "@"));
        // A null commit means the result must contain "Failure"; otherwise it must not, and it
        // must contain the commit text.
        assertEquals(result, commit == null, result.contains("Failure"));
        if (commit != null)
            assertTrue(result, result.contains(commit));
    }

    @Test
    public void onAJobMadeByTheSdk() throws Exception {
        // The host comes from ScenariosTest's helper, built past the licence check.
        PromoteScenario scenario = ScenariosTest.host("central:6400").newPromoteScenario("Finance by the SDK");
        ScenariosTest.source(scenario, "central:6400").addCuids(finance.getCUID()).complete();
        ScenariosTest.destination(scenario, "target:6400");
        // Saved so the service can find the job by its CUID.
        scenario.job.save();
        // the SDK keeps no password of the destination: the test promotion tells it can't reach it
        answers(scenario.job.getCUID(), null);
    }

    @Test
    public void onAJobMadeOnTheWeb() throws Exception {
        IEnterpriseSession session = StandinCmses.logon("central:6400");
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        IJob job = lcm.createJob("Finance on the web", StandinCmses.find("central:6400", "Promotion Jobs").getID());
        job.setSourceCMS(lcm.loginToCMS("central:6400", "Administrator", StandinCmses.PASSWORD, "secEnterprise", 0));
        job.setDestCMS(lcm.loginToCMS("target:6400", "Administrator", StandinCmses.PASSWORD, "secEnterprise", 0));
        // The folder's CUID is passed in both arrays.
        job.setPrimaryResources(new String[] {finance.getCUID()}, new String[] {finance.getCUID()});
        job.save();
        // The ampersand is part of the expected text.
        answers(job.getCUID(), "Promotion tested & no errors detected");
    }
}
