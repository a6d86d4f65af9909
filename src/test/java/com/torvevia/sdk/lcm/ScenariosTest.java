/*
 * Sets up central, target and third CMSes with Finance and HR folders on central. Every test gets
 * a Host from host(), opens a scenario from it, then calls source() before destination(), since
 * source() applies the options and makes the browser that addCuids uses. Scenarios are then
 * dry-run, run, locked, scheduled, exported or imported, and the objects that arrive are looked up
 * by title on the destination CMS.
 */
package com.torvevia.sdk.lcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.BIResource;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SDK's scenarios on stand-in CMSes. The host refuses every stand-in CMS (no licence key), so
 * the test begins behind that check: it builds the Host without its constructor and sets the
 * scenario's CMSes itself, as setSource and setDestination would once the licence is checked.
 */
public class ScenariosTest {

    /**
     * Finance and HR, each holding two reports, are the objects every scenario adds.
     */
    private static IInfoObject finance;
    private static IInfoObject hr;

    @BeforeClass
    public static void cmses() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("central:6400", "target:6400", "third:6400");
        finance = StandinCmses.salesFolder("central:6400", "Finance");
        hr = StandinCmses.salesFolder("central:6400", "HR");
    }

    /**
     * Looks the field up only among those the object's own runtime class declares, so a superclass
     * field is not found this way.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** A host on the central CMS, built past its constructor's licence check. */
    static Host host(String cms) throws Exception {
        // The Unsafe singleton is read through reflection; allocateInstance makes a Host with no
        // constructor run and no field initialisers, so each field the tests use must be set here.
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Host host = (Host) unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), Host.class);
        set(host, "scenarios", new ArrayList<Scenario>());
        CMSLocal central = new CMSLocal(StandinCmses.logon(cms));
        set(host, "centralCMS", central);
        set(host, "engine", central.getLCMAppObject());
        return host;
    }

    /** What setSource does once the source's licence is checked. */
    static ObjectBrowser source(Scenario scenario, String cms) throws Exception {
        // The order matters: the CMS is set on scenario and job, the options are applied to the
        // job, and only then is the browser made over that job.
        CMSLocal source = new CMSLocal(StandinCmses.logon(cms));
        set(scenario, "sourceCMS", source);
        scenario.job.setSourceCMS(source);
        scenario.options.apply(scenario.job);
        ObjectBrowser browser = new ObjectBrowser(scenario.job);
        set(scenario, "browser", browser);
        return browser;
    }

    /** What setDestination does once the destination's licence is checked. */
    static void destination(Scenario scenario, String cms) throws Exception {
        CMSLocal destination = new CMSLocal(StandinCmses.logon(cms));
        set(scenario, "destCMS", destination);
        // Both the scenario's field and the job get the destination.
        scenario.job.setDestCMS(destination);
    }

    /**
     * One "title outcome" line per resource, sorted, so the expected text does not depend on
     * result order.
     */
    private static List<String> statuses(RunResult result) {
        List<String> lines = new ArrayList<String>();
        for (BIResource r : result.getResources())
            lines.add(r.getTitle() + " " + result.getOutcomeStatus(r));
        Collections.sort(lines);
        return lines;
    }

    private static PromoteScenario financeAndHr(Host host, String name) throws Exception {
        PromoteScenario scenario = host.newPromoteScenario(name);
        source(scenario, "central:6400").addCuids(finance.getCUID(), hr.getCUID());
        destination(scenario, "target:6400");
        return scenario;
    }

    @Test
    public void aDryRunListsEachObjectAndPromotesNothingThenTheRunPromotesTheFoldersAndReports() throws Exception {
        Host host = host("central:6400");
        PromoteScenario scenario = financeAndHr(host, "Finance and HR");
        // The dry run reports seven successes, Root Folder included, yet HR is still absent from
        // the target afterwards.
        RunResult dry = scenario.dryRun();
        assertEquals(RunResult.OutcomeStatus.success, dry.getOutcomeStatus());
        assertEquals("[Finance by month success, Finance by region success, Finance success, HR by month success,"
            + " HR by region success, HR success, Root Folder success]", statuses(dry).toString());
        assertNull(StandinCmses.find("target:6400", "HR"));

        // The real run of the same scenario puts all six objects on the target.
        RunResult run = scenario.run();
        assertEquals(RunResult.OutcomeStatus.success, run.getOutcomeStatus());
        for (String title : new String[] {"Finance", "Finance by month", "Finance by region", "HR", "HR by month", "HR by region"})
            assertNotNull(title, StandinCmses.find("target:6400", title));
        host.release();
    }

    @Test
    public void aScenarioWhoseNameHasAnApostropheIsSavedAndRun() throws Exception {
        Host host = host("central:6400");
        // The apostrophe in the name must not stop the scenario being saved and dry-run.
        assertEquals(RunResult.OutcomeStatus.success, financeAndHr(host, "Finance and HR's check").dryRun().getOutcomeStatus());
        host.release();
    }

    @Test
    public void aScenarioRefusedWhileAnotherRunsLeavesTheOthersLockInPlace() throws Exception {
        Host host = host("central:6400");
        PromoteScenario second = financeAndHr(host, "Finance and HR second");
        // The lock is held by another scenario, and two refused attempts in a row show that a
        // refusal leaves that lock in place.
        host.lock(financeAndHr(host, "Finance and HR running"));
        for (int attempt = 1; attempt <= 2; attempt++) {
            try {
                second.dryRun();
                fail("attempt " + attempt + " ran beside the running scenario");
            } catch (LCMSDKException e) {
                assertEquals("The scenario Finance and HR second cannot start while the scenario Finance and HR running is running.",
                    e.getMessage());
            }
        }
        // The lock is cleared before the host is released.
        host.lock(null);
        host.release();
    }

    @Test
    public void aScheduledRunEndsWithItsResult() throws Exception {
        Host host = host("central:6400");
        PromoteScenario scenario = financeAndHr(host, "Finance and HR scheduled");
        // The status is polled every 200 ms until complete, for at most 60 seconds; the loop's
        // update step fetches a fresh status.
        String cuid = scenario.schedule(StandinCmses.PASSWORD, StandinCmses.PASSWORD);
        SchedulingStatus status = host.getScenarioStatus(cuid);
        for (long end = System.currentTimeMillis() + 60000; !status.isComplete() && System.currentTimeMillis() < end;
            status = host.getScenarioStatus(cuid))
            Thread.sleep(200);
        assertEquals(SchedulingStatus.success, status);
        assertEquals(RunResult.OutcomeStatus.success, host.getScenarioResult(cuid).getOutcomeStatus());
    }

    @Test
    public void anExportedArchiveOfTheFoldersIsImportedIntoAThirdCms() throws Exception {
        Host host = host("central:6400");
        ExportScenario export = host.newExportScenario("Finance and HR export");
        source(export, "central:6400").addCuids(finance.getCUID(), hr.getCUID());
        // A new temporary directory per run, so the archive file does not already exist.
        File file = new File(Files.createTempDirectory("wt20-archive").toFile(), "finance.lcmbiar");
        // The archive is protected with "pw", which the import must give back.
        export.setDestination(LcmArchiveFactory.newInstance(file.getPath(), "pw"));
        RunResult exported = export.run();
        assertEquals(RunResult.OutcomeStatus.success, exported.getOutcomeStatus());
        assertEquals("[Finance by month success, Finance by region success, Finance success, HR by month success,"
            + " HR by region success, HR success, Root Folder success]", statuses(exported).toString());

        // An unnamed import scenario serves only to try the wrong password.
        ImportScenario wrong = host.newImportScenario(null);
        try {
            wrong.setSource(LcmArchiveFactory.newInstance(file.getPath(), "wrong"));
            fail("an archive opened with the wrong password");
        } catch (LCMSDKException e) {
            assertEquals("The password of the promotion archive is wrong.", e.getMessage());
        }
        ImportScenario imported = host.newImportScenario("Finance and HR import");
        imported.setSource(LcmArchiveFactory.newInstance(file.getPath(), "pw"));
        // The third CMS is set as destination directly on the scenario's field and its job.
        CMSLocal third = new CMSLocal(StandinCmses.logon("third:6400"));
        set(imported, "destCMS", third);
        imported.job.setDestCMS(third);
        assertEquals(RunResult.OutcomeStatus.success, imported.run().getOutcomeStatus());
        // Two of the six titles are checked on the third CMS.
        for (String title : new String[] {"Finance by month", "HR by region"})
            assertNotNull(title, StandinCmses.find("third:6400", title));
    }
}
