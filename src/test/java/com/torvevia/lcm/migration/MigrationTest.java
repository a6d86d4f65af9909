package com.torvevia.lcm.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.job.Job;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.IAdvancedMigrationDestination;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;

/**
 * Migration of promotion jobs of older versions, as the platform's upgrade tool calls it: the tool's
 * store reads each object from the upgraded CMS by CUID and hands it Job.updateInfoObject.
 */
public class MigrationTest {

    /** The upgrade tool's store over one CMS: reads, updates and exclusions, and the messages it was given. */
    private static final class UpgradeStore implements IMigrationStore, IMigrationSource, IAdvancedMigrationDestination {
        final List<String> messages = new ArrayList<String>();
        final Set<String> excluded = new HashSet<String>();
        final IInfoStore infoStore;

        UpgradeStore(IEnterpriseSession session) throws SDKException {
            infoStore = (IInfoStore) session.getService("InfoStore");
        }

        private IInfoObject first(String where) throws SDKException {
            IInfoObjects found = infoStore.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE " + where);
            return found.isEmpty() ? null : found.get(0);
        }

        public IMigrationUpdateResult newUpdateResultInstance() {
            return new IMigrationUpdateResult() {
                public void addError(String message) {
                    messages.add("error " + message);
                }

                public void addWarning(String message) {
                    messages.add("warning " + message);
                }
            };
        }

        public void exclude(IMigrationUpdateResult result, String cuid) {
            excluded.add(cuid);
        }

        public Set<String> getCuidSet() throws SDKException {
            Set<String> cuids = new HashSet<String>();
            for (IInfoObject o : infoStore.query("SELECT SI_CUID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"))
                cuids.add(o.getCUID());
            return cuids;
        }

        public IInfoObject read(String cuid) throws SDKException {
            return first("SI_CUID='" + cuid + "'");
        }

        public IInfoObject read(int id) throws SDKException {
            return first("SI_ID=" + id);
        }

        public void update(IMigrationUpdateResult result, IInfoObject object) throws SDKException {
            IInfoObjects objects = infoStore.newInfoObjectCollection();
            objects.add(object);
            infoStore.commit(objects);
        }

        public Set<Integer> queryIds(String query) throws SDKException {
            Set<Integer> ids = new HashSet<Integer>();
            for (IInfoObject o : infoStore.query(query))
                ids.add(o.getID());
            return ids;
        }
    }

    @Test
    public void jobsOfVersions1210And1220AreMigratedAndFlagged() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("upgraded:6400");
        IInfoObject folder = StandinCmses.salesFolder("upgraded:6400", "Finance");
        String[] jobs = {StandinCmses.job("upgraded:6400", "Old job 1210", folder),
            StandinCmses.job("upgraded:6400", "Old job 1220", folder)};
        int[] versions = {1210, 1220};
        String omit = System.getProperty("umt.systemVar.omitLCMObjects");
        System.setProperty("umt.systemVar.omitLCMObjects", "false");
        try {
            UpgradeStore store = new UpgradeStore(StandinCmses.logon("upgraded:6400"));
            for (int i = 0; i < jobs.length; i++) {
                Job job = (Job) store.read(jobs[i]);
                assertFalse(job.isMigrated());
                job.updateInfoObject(versions[i], store, store, store, Locale.ENGLISH);
            }
            assertEquals(new ArrayList<String>(), store.messages);
            assertTrue(store.excluded.isEmpty());
            UpgradeStore after = new UpgradeStore(StandinCmses.logon("upgraded:6400"));
            for (String cuid : jobs)
                assertTrue(((Job) after.read(cuid)).isMigrated());
        } finally {
            if (omit == null)
                System.clearProperty("umt.systemVar.omitLCMObjects");
            else
                System.setProperty("umt.systemVar.omitLCMObjects", omit);
        }
    }
}
