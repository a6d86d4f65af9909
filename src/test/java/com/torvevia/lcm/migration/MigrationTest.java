/*
 * Runs jobs of versions 1210 and 1220, and the LCM application object, through updateInfoObject on
 * one UpgradeStore, then rereads them through a fresh store to see them marked migrated. A second
 * pass with umt.systemVar.omitLCMObjects cleared checks that the job and the LCM object are
 * excluded instead, each with one warning. The property is process-wide, so its prior value is
 * kept and put back in the finally block.
 */
package com.torvevia.lcm.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.standin.UpgradeStore;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.job.Job;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import org.junit.Test;

/**
 * Migration of promotion jobs of older versions, as the platform's upgrade tool calls it: the tool's
 * store (the stand-in UpgradeStore) reads each object from the upgraded CMS by CUID and hands it to
 * IMigrationPlugin.updateInfoObject.
 */
public class MigrationTest {
    /** The LCM application object. */
    private static final String LCM_CUID = "Ad7w68IutB5BjpD7GO8DWC4";

    @Test
    public void jobsOfVersions1210And1220AreMigratedThroughThePluginInterfaceUnlessOmitted() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("upgraded:6400");
        IInfoObject folder = StandinCmses.salesFolder("upgraded:6400", "Finance");
        String[] jobs = {StandinCmses.job("upgraded:6400", "Old job 1210", folder),
            StandinCmses.job("upgraded:6400", "Old job 1220", folder)};
        int[] versions = {1210, 1220};
        // Null when the property was unset; the finally block uses that to choose between clearing
        // and restoring.
        String omit = System.getProperty("umt.systemVar.omitLCMObjects");
        System.setProperty("umt.systemVar.omitLCMObjects", "false");
        try {
            UpgradeStore store = new UpgradeStore(StandinCmses.logon("upgraded:6400"));
            for (int i = 0; i < jobs.length; i++) {
                IMigrationPlugin job = (IMigrationPlugin) store.read(jobs[i]);
                assertFalse(((Job) job).isMigrated());
                // versions[i] pairs each job with its own version, 1210 for the first and 1220 for
                // the second; the one store fills all three store parameters.
                job.updateInfoObject(versions[i], store, store, store, Locale.ENGLISH);
            }
            ((IMigrationPlugin) store.read(LCM_CUID)).updateInfoObject(1220, store, store, store, Locale.ENGLISH);
            assertEquals(new ArrayList<String>(), store.messages);
            assertTrue(store.excluded.isEmpty());
            // A new store on a new logon, so isMigrated is read from objects fetched after the
            // updates and not from the ones just changed.
            UpgradeStore after = new UpgradeStore(StandinCmses.logon("upgraded:6400"));
            for (String cuid : jobs)
                assertTrue(((Job) after.read(cuid)).isMigrated());

            // by default the upgrade leaves the LCM's objects out, each with a warning
            System.clearProperty("umt.systemVar.omitLCMObjects");
            UpgradeStore omitting = new UpgradeStore(StandinCmses.logon("upgraded:6400"));
            // Only the first job and the LCM object go through this pass, so exactly these two
            // CUIDs and two warnings are expected.
            for (String cuid : new String[] {jobs[0], LCM_CUID})
                ((IMigrationPlugin) omitting.read(cuid)).updateInfoObject(1220, omitting, omitting, omitting, Locale.ENGLISH);
            assertEquals(new HashSet<String>(Arrays.asList(jobs[0], LCM_CUID)), omitting.excluded);
            assertEquals(2, omitting.messages.size());
            for (String message : omitting.messages)
                assertTrue(message, message.startsWith("warning "));
        } finally {
            // System.setProperty throws on a null value, so a property that was unset is cleared
            // instead.
            if (omit == null)
                System.clearProperty("umt.systemVar.omitLCMObjects");
            else
                System.setProperty("umt.systemVar.omitLCMObjects", omit);
        }
    }
}
