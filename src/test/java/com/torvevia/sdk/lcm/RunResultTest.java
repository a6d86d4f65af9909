/*
 * Builds a RunResult with no CMS at all: a job proxy that answers only getPrimaryResources, and a
 * JobResult over a map of result rows keyed by CUID. The test checks how each row's codes read as
 * SDK statuses, how selected and promoted objects are counted per kind, and which selected objects
 * count as ignored.
 */
package com.torvevia.sdk.lcm;

import static com.torvevia.lcm.job.JobConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.utilities.BIResource;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/** What the SDK reports of a run: statuses per resource, statistics per kind and ignored resources. */
public class RunResultTest {

    /**
     * Any method other than the named one answers null, which suits only methods with reference
     * return types.
     */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, final String method, final Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                return method.equals(m.getName()) ? answer : null;
            }
        });
    }

    /**
     * Only getCUID and getSpecificKind answer; every other method gives null.
     */
    private static IInfoObject selected(final String cuid, final String kind) {
        return (IInfoObject) Proxy.newProxyInstance(IInfoObject.class.getClassLoader(), new Class<?>[] {IInfoObject.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return "getCUID".equals(m.getName()) ? cuid : "getSpecificKind".equals(m.getName()) ? kind : null;
                }
            });
    }

    /**
     * A 15-value result row: title at index 0, kind at 1, and resolution, dependency and commit
     * codes at 9, 10 and 11; the other slots are fixed.
     */
    private static Object[] entry(String title, String kind, Integer resolution, Integer dependency, Integer commit) {
        return new Object[] {title, kind, Boolean.FALSE, 1, "", "", "", "", 0L, resolution, dependency, commit, "", "", ""};
    }

    private static BIResource resource(String title, String cuid) {
        // Only title and CUID matter; the statuses are looked up by the CUID.
        return new BIResource(title, 0, cuid, "", "", "", "", "", 0, false);
    }

    @Test
    public void statusesStatisticsAndIgnoredResources() throws Exception {
        HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();
        resolution.put("W1", entry("W1", "Webi", RESOURCE_COPIED, DEPENDENCY_STATUS_OK, COMMIT_SUCCESS));
        resolution.put("U1", entry("U1", "Universe", RESOURCE_AIRGAP, DEPENDENCY_STATUS_MISSING, COMMIT_STATUS_AIRGAP));
        resolution.put("U2", entry("U2", "Universe", RESOURCE_MAPPED, REQUIRED_DEPENDEE_NOT_SELECTED, COMMIT_FAILURE));
        // W2 is selected twice and F1 has no result row, so both are ignored while W1 is not.
        Vector<IInfoObject> primary = new Vector<IInfoObject>(Arrays.asList(
            selected("W1", "Webi"), selected("W2", "Webi"), selected("W2", "Webi"), selected("F1", "Folder")));
        RunResult run = new RunResult(answering(IJob.class, "getPrimaryResources", primary), new JobResult(resolution));

        // With this mix of rows, including a commit failure for U2, the expected overall outcome
        // is partialSuccess.
        assertEquals(RunResult.OutcomeStatus.partialSuccess, run.getOutcomeStatus());
        BIResource universe = resource("U1", "U1");
        // U1's airgap row reads as outcome success and resolution exported, while its
        // missing-dependency and airgap-commit codes read as notComputed and notAttempted.
        assertEquals(RunResult.OutcomeStatus.success, run.getOutcomeStatus(universe));
        assertEquals(RunResult.ResolutionStatus.exported, run.getResolutionStatus(universe));
        assertEquals(RunResult.DependencyStatus.notComputed, run.getDependencyStatus(universe));
        assertEquals(RunResult.CommitStatus.notAttempted, run.getCommitStatus(universe));
        BIResource mapped = resource("U2", "U2");
        assertEquals(RunResult.ResolutionStatus.mapped, run.getResolutionStatus(mapped));
        assertEquals(RunResult.DependencyStatus.requiredDependenciesNotSelected, run.getDependencyStatus(mapped));
        assertEquals(RunResult.CommitStatus.failure, run.getCommitStatus(mapped));
        // A CUID with no row gives unknown statuses and an empty message.
        BIResource stranger = resource("X", "X");
        assertEquals(RunResult.OutcomeStatus.unknown, run.getOutcomeStatus(stranger));
        assertEquals(RunResult.CommitStatus.unknown, run.getCommitStatus(stranger));
        assertEquals("", run.getOutcomeMessage(stranger));

        List<String> statistics = new ArrayList<String>();
        for (RunResult.Statistics s : run.getStatistics())
            statistics.add(s.getKind() + " " + s.getSelected() + "/" + s.getPromoted());
        // Sorted by kind, selected counts primary entries and promoted counts result rows: Webi
        // 3/1 counts W2 twice plus W1, Universe 0/2 counts U1 and U2, and Folder 1/0 is F1.
        assertEquals(Arrays.asList("Folder 1/0", "Universe 0/2", "Webi 3/1"), statistics);
        // A kind that is neither selected nor in the results has no statistics.
        assertNull(run.getStatistics("Program"));

        List<String> ignored = new ArrayList<String>();
        for (IInfoObject o : run.getIgnoredResources())
            ignored.add(o.getCUID());
        // Sorted so the comparison does not rest on the order returned; W2 appears once although
        // selected twice.
        java.util.Collections.sort(ignored);
        assertEquals(Arrays.asList("F1", "W2"), ignored);
    }
}
