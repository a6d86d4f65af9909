/*
 * A JobResult is built from a map of CUID to Object[] entries, and the tests check how it works
 * out statuses, text and lists from them. It derives a status for each resource and one for the
 * whole job. It also produces dependency-status text and CSV report lines, and lists which
 * resources were copied or mapped and which can be rolled back. Entries are positional, so the
 * helpers below fix every slot except title, kind, resolution, dependency status, commit status,
 * error, mapped title and mapped CUID.
 */
package com.torvevia.lcm.job;

import static com.torvevia.lcm.job.JobConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMConstants;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The status rules of a promotion's result, its CSV report and what a rollback takes back. */
public class JobResultTest {

    /**
     * Resolution is at index 9, dependency status at 10, commit status at 11, error at 12, mapped
     * title at 13 and mapped CUID at 14. The 7 at index 3 appears as the CSV's third column.
     */
    private static Object[] entry(String title, String kind, Integer resolution, Integer dependency, Integer commit,
            String error, String mappedTitle, String mappedCuid) {
        return new Object[] {title, kind, Boolean.FALSE, 7, "/path", "frs://x", "c", "m", 10L, resolution, dependency, commit,
            error, mappedTitle, mappedCuid};
    }

    /**
     * A short entry titled "T" of kind Webi that was copied, varying only in its dependency and
     * commit statuses.
     */
    private static Object[] entry(Integer dependency, Integer commit) {
        return entry("T", "Webi", RESOURCE_COPIED, dependency, commit, null, "", "");
    }

    /**
     * Arguments alternate between a CUID and its entry.
     */
    private static JobResult result(Object... cuidsAndEntries) {
        HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();
        for (int i = 0; i < cuidsAndEntries.length; i += 2)
            resolution.put((String) cuidsAndEntries[i], (Object[]) cuidsAndEntries[i + 1]);
        return new JobResult(resolution);
    }

    private static BIResource resource(String title, String cuid) {
        // The resource is matched to its entry by CUID; all other fields are blank or zero.
        return new BIResource(title, 0, cuid, "", "", "", "", "", 0, false);
    }

    @Test
    public void eachResourceStatusComesFromItsDependencyThenItsCommit() {
        // Any failure or batch failure makes the result a failure. A missing dependency or missing
        // commit status gives partial success, but an air-gap commit counts as success even with
        // missing dependencies. With one resource, the job's status equals that resource's status.
        Object[][] cases = {
            {DEPENDENCY_STATUS_OK, COMMIT_SUCCESS, OVERALL_JOB_STATUS_SUCCESS},
            {DEPENDENCY_STATUS_MISSING, COMMIT_SUCCESS, OVERALL_JOB_STATUS_PARTIAL_SUCCESS},
            {DEPENDENCY_STATUS_OK, COMMIT_PARTIAL_SUCCESS, OVERALL_JOB_STATUS_PARTIAL_SUCCESS},
            {DEPENDENCY_STATUS_OK, COMMIT_FAILURE, OVERALL_JOB_STATUS_FAILURE},
            {DEPENDENCY_STATUS_MISSING, COMMIT_STATUS_AIRGAP, OVERALL_JOB_STATUS_SUCCESS},
            {DEPENDENCY_STATUS_OK, COMMIT_STATUS_MISSING, OVERALL_JOB_STATUS_PARTIAL_SUCCESS},
            {DEPENDENCY_STATUS_UNKNOWN, COMMIT_NOT_REQUIRED, OVERALL_JOB_STATUS_SUCCESS},
            {DEPENDENCY_STATUS_OK, COMMIT_BATCH_FAILURE, OVERALL_JOB_STATUS_FAILURE},
            {DEPENDENCY_STATUS_UNKNOWN, COMMIT_STATUS_UNKNOWN, OVERALL_JOB_STATUS_UNKNOWN},
        };
        for (Object[] c : cases) {
            JobResult result = result("C", entry((Integer) c[0], (Integer) c[1]));
            assertEquals(Arrays.toString(c), c[2], result.getStatus(resource("T", "C")).getOverallStatus());
            assertEquals(Arrays.toString(c), c[2], result.getOverallStatus());
        }
    }

    @Test
    public void theJobIsPartialWhenItsResourcesDisagreeAndSkipsLcmFoldersAndEntriesWithoutKind() {
        Object[] ok = entry(DEPENDENCY_STATUS_OK, COMMIT_SUCCESS);
        Object[] failed = entry(DEPENDENCY_STATUS_OK, COMMIT_FAILURE);
        // A result with no entries has unknown status, and mixed success and failure give partial
        // success in either order.
        assertEquals(OVERALL_JOB_STATUS_UNKNOWN, result().getOverallStatus());
        assertEquals(OVERALL_JOB_STATUS_SUCCESS, result("A", ok, "B", ok).getOverallStatus());
        assertEquals(OVERALL_JOB_STATUS_FAILURE, result("A", failed, "B", failed).getOverallStatus());
        assertEquals(OVERALL_JOB_STATUS_PARTIAL_SUCCESS, result("A", ok, "B", failed).getOverallStatus());
        assertEquals(OVERALL_JOB_STATUS_PARTIAL_SUCCESS, result("A", failed, "B", ok).getOverallStatus());

        // The one-element entry has no kind and the LCM root folder entry is skipped even though
        // it failed. Only A is counted as promoted, so the job succeeds.
        JobResult skipped = result("A", ok, "B", new Object[] {"no kind"},
            LCMConstants.LCM_ROOT_FOLDER_CUID, entry("LCM", "Folder", RESOURCE_COPIED, DEPENDENCY_STATUS_OK, COMMIT_FAILURE, null, "", ""));
        assertEquals(1, skipped.getResourcesPromoted().size());
        assertEquals(OVERALL_JOB_STATUS_SUCCESS, skipped.getOverallStatus());
        // A skipped resource has empty dependency-status text, while a counted one joins its three
        // phrases with commas.
        assertEquals("", skipped.getDependencyStatusLog(resource("no kind", "B")));
        assertEquals("Commit is successful,Dependencies included,No errors detected", skipped.getDependencyStatusLog(resource("T", "A")));

        // Appending null changes nothing. Appending a missing resource adds it to the promoted
        // list and lowers the job to partial success.
        skipped.appendMissingResources(null);
        assertEquals(OVERALL_JOB_STATUS_SUCCESS, skipped.getOverallStatus());
        Map<String, Object[]> missing = Collections.singletonMap("M",
            entry("Gone", "Webi", RESOURCE_MISSING, DEPENDENCY_STATUS_NOT_APPLICABLE, COMMIT_STATUS_MISSING, "not in source", "", ""));
        skipped.appendMissingResources(missing);
        assertEquals(2, skipped.getResourcesPromoted().size());
        assertEquals(OVERALL_JOB_STATUS_PARTIAL_SUCCESS, skipped.getOverallStatus());
    }

    @Test
    public void csvRowsHaveNineQuotedColumnsAndMappedTitles() {
        // A title holding a comma is quoted. A mapped resource is written as "Mapped(<mapped
        // title>)" with its inner quotes doubled. Each row ends with the platform line separator.
        JobResult result = result("C1", entry("Sales, East", "Webi", RESOURCE_MAPPED, DEPENDENCY_STATUS_OK, COMMIT_NOT_REQUIRED,
            "", "Sales \"old\"", "NA"));
        String nl = System.getProperty("line.separator");
        assertEquals("\"Sales, East\",Webi,7,C1,Regular instance,\"Mapped(Sales \"\"old\"\")\",All required dependencies included,"
            + "Not required,No errors detected" + nl, result.toCSVString());

        // The unknown status code 99 leaves the dependency and commit columns empty, and the error
        // text is written as given.
        result = result("C2", entry("Plain", "Webi", RESOURCE_COPIED, 99, 99, "disk full", "", ""));
        assertEquals("Plain,Webi,7,C2,Regular instance,Copied,,,disk full" + nl, result.toCSVString());
    }

    @Test
    public void rollbackTakesTheMappedCuidOrTheOwnOneWhenThereIsNoDistinctTarget() throws Exception {
        // A maps to A-dest, so A-dest is rolled back. B's "NA" and C's empty mapped CUID mean each
        // rolls back its own CUID. D was copied, so it is not in the rollback list.
        JobResult result = result(
            "A", entry("A", "Webi", RESOURCE_MAPPED, DEPENDENCY_STATUS_OK, COMMIT_NOT_REQUIRED, null, "A'", "A-dest"),
            "B", entry("B", "Webi", RESOURCE_MAPPED, DEPENDENCY_STATUS_OK, COMMIT_NOT_REQUIRED, null, "B", "NA"),
            "C", entry("C", "Webi", RESOURCE_MAPPED, DEPENDENCY_STATUS_OK, COMMIT_NOT_REQUIRED, null, "C", ""),
            "D", entry("D", "Webi", RESOURCE_COPIED, DEPENDENCY_STATUS_OK, COMMIT_SUCCESS, null, "", "D-dest"));
        assertEquals(new java.util.HashSet<String>(Arrays.asList("A-dest", "B", "C")),
            new java.util.HashSet<String>(result.getRollbackableMappedResources()));
        assertEquals(3, result.getMappedResources().size());
        assertEquals(Arrays.asList(resource("D", "D")), result.getCopiedResources());

        assertNull(result.getBiarExportException());
        HashMap<String, Object[]> none = new HashMap<String, Object[]>();
        // Without an export-exception map the result has no BIAR exception, while a map holding
        // one throwable gives a non-null one.
        assertNotNull(new JobResult(none, Collections.<Integer, Throwable>singletonMap(1, new RuntimeException())).getBiarExportException());
    }
}
