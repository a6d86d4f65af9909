/*
 * Runs LCMCLI inside this JVM through StandinCmses.cli, which swaps System.out and System.in,
 * against a source CMS on 6400 and a target on 6401 installed once for the class. Each test makes
 * its own sales folder and, where needed, its own saved job on the source. It then checks the
 * printed report, the objects that reach the target, and any CSV or archive written into the
 * shared work folder. Options are passed as command-line pairs joined by args, or once through a
 * properties file.
 */
package com.torvevia.lcm.cli;

import static com.torvevia.lcm.cli.StandinCmses.PASSWORD;
import static com.torvevia.lcm.cli.StandinCmses.cli;
import static com.torvevia.lcm.cli.StandinCmses.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.biar.Archive;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each job of LCMCLI run as its main runs it, from a source CMS to a target CMS. */
public class LCMCLIJobsTest {
    /**
     * Option pairs for the central LCM CMS. SOURCE and DESTINATION below are the same kind of pair
     * for the systems promoted from and to.
     */
    private static final String[] CENTRAL = {"-LCM_CMS", "source:6400", "-LCM_password", PASSWORD};
    private static final String[] SOURCE = {"-Source_CMS", "source:6400", "-Source_password", PASSWORD};
    private static final String[] DESTINATION = {"-Destination_CMS", "target:6401", "-Destination_password", PASSWORD};
    /**
     * Shared temporary folder for the properties file, result CSVs and archives.
     */
    private static File work;

    @BeforeClass
    public static void twoCmses() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("source:6400", "target:6401");
        work = Files.createTempDirectory("lcmcli").toFile();
    }

    /**
     * Joins the option groups in the order given. For example, CENTRAL, DESTINATION and one extra
     * pair give -LCM_CMS, source:6400, -LCM_password, …, -Destination_CMS, target:6401, …, then
     * the extra pair.
     */
    private static String[] args(String[]... parts) {
        java.util.List<String> all = new java.util.ArrayList<String>();
        for (String[] part : parts) {
            all.addAll(java.util.Arrays.asList(part));
        }
        return all.toArray(new String[all.size()]);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void promotesAJobInProcessWithOptionsFromAFile() throws Exception {
        String job = StandinCmses.job("source", "Promote stock", StandinCmses.salesFolder("source", "Stock"));
        // Each option is stored under its name without the leading dash and reaches the CLI only
        // through -lcmproperty.
        Properties options = new Properties();
        options.setProperty("action", "promote");
        options.setProperty("LCM_CMS", "source:6400");
        options.setProperty("LCM_password", PASSWORD);
        options.setProperty("JOB_CUID", job);
        options.setProperty("Destination_CMS", "target:6401");
        options.setProperty("Destination_password", PASSWORD);
        options.setProperty("inproc", "true");
        options.setProperty("consolelog", "true");
        // $o:JOB_CUID$ is replaced with the JOB_CUID option's value, so the result CSV is named
        // after the job's CUID, which the last assertion reads back.
        options.setProperty("resultFileName", new File(work, "$o:JOB_CUID$.csv").getPath());
        File file = new File(work, "stock.properties");
        FileOutputStream out = new FileOutputStream(file);
        options.store(out, null);
        out.close();

        String printed = cli("", "-lcmproperty", file.getPath());
        assertTrue(printed, printed.contains("Status: Success"));
        assertNotNull(find("target:6401", "Stock by region"));
        assertTrue(read(new File(work, job + ".csv")).contains("Stock by month,CrystalReport"));
    }

    @Test
    public void promotesAJobOnTheJobServer() throws Exception {
        String job = StandinCmses.job("source", "Promote goods", StandinCmses.salesFolder("source", "Goods"));
        // This first in-process run already copies the folder to the target, so the job-server run
        // that follows must overwrite those objects rather than copy them.
        cli("", args(CENTRAL, DESTINATION, new String[] {"-JOB_CUID", job, "-inproc", "true"}));
        File csv = new File(work, "goods.csv");
        // Without -inproc, this second run of the same job goes to the job server, and its results
        // are written to goods.csv.
        String printed = cli("", args(CENTRAL, DESTINATION, new String[] {"-JOB_CUID", job, "-timeout", "60",
            "-resultFileName", csv.getPath(), "-consolelog", "true"}));
        // the result of the run it started, not of the earlier in-process run that copied the objects
        assertTrue(printed, printed.contains("Status: Success") && printed.contains("Resolution=Overwritten")
            && !printed.contains("Resolution=Copied"));
        assertNotNull(find("target:6401", "Goods by month"));
        assertTrue(read(csv).contains("Goods,Folder"));
    }

    @Test
    public void exportsAJobAndPromotesItsArchive() throws Exception {
        IInfoObject folder = StandinCmses.salesFolder("source", "Parts");
        String job = StandinCmses.job("source", "Promote parts", folder);
        File archive = new File(work, "parts.lcmbiar");
        // Exports the job to an archive protected by the same password the promotion below
        // supplies.
        cli("", args(CENTRAL, new String[] {"-action", "export", "-JOB_CUID", job, "-exportLocation", archive.getPath(),
            "-lcmbiarpassword", "Arch1ve", "-consolelog", "true"}));
        assertTrue(archive.isFile());

        // The selection is the folder's CUID followed by each report's CUID, comma-separated. An
        // unknown CUID is then appended, so the run must name it in brackets.
        String selected = folder.getCUID();
        for (IInfoObject report : StandinCmses.query("source:6400", "SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_PARENTID="
                + folder.getID())) {
            selected += "," + report.getCUID();
        }
        String[] promote = {"-LCM_CMS", "target:6401", "-LCM_password", PASSWORD, "-Destination_CMS", "target:6401",
            "-Destination_password", PASSWORD, "-importLocation", archive.getPath(), "-lcmbiarpassword", "Arch1ve",
            "-Selected_CUIDS", selected + ",ANoSuchCuid", "-Override", "true", "-forceOverride", "true",
            "-inproc", "true", "-consolelog", "true"};
        // The run asks for confirmation on stdin. N cancels it with an LCMException and nothing
        // reaches the target, while Y goes on with the import.
        try {
            cli("N\n", promote);
            fail("answering N should cancel");
        } catch (LCMException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("cancelled at the user request"));
        }
        assertNull(find("target:6401", "Parts"));
        String printed = cli("Y\n", promote);
        assertTrue(printed, printed.contains("[ANoSuchCuid]"));
        assertNotNull(find("target:6401", "Parts by region"));
    }

    @Test
    public void promotesAJobBuiltFromQueries() throws Exception {
        StandinCmses.salesFolder("source", "Queries");
        // The three queries select the folder, the Administrator user and one report. -selectUser
        // none takes the user out of the job, which the output reports as an excluded resource.
        // $o:LCM_CMS$ in the job name becomes source:6400.
        String printed = cli("", args(CENTRAL, SOURCE, DESTINATION, new String[] {"-exportQueriesTotal", "3",
            "-exportQuery1", "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Queries'",
            "-exportQuery2", "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='Administrator'",
            "-exportQuery3", "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Queries by month'",
            "-exportDependencies", "true", "-limitQueryBatchSize", "false", "-selectUser", "none",
            "-selectGroup", "excludeTP", "-jobName", "Queries of $o:LCM_CMS$", "-includeSecurity", "true",
            "-includeApplicationSecurity", "true", "-includeTopLevelSecurity", "false", "-includeComments", "true",
            "-renameObjects", "true", "-inproc", "true", "-consolelog", "true"}));
        assertTrue(printed, printed.contains("Resource 1 excluded from the job.\n| - Administrator"));
        assertTrue(printed, printed.contains("Status: Success"));
        assertNotNull(find("source:6400", "Queries of source:6400"));
        assertNotNull(find("target:6401", "Queries by region"));
        // The folder, beside a report of another kind, carries its reports and its parent, none of the LCM's jobs.
        java.util.Set<String> carried = new java.util.TreeSet<String>();
        // Collects the name from each report line of the form "- name (kind,id,… Status ->
        // Resolution" into a sorted set, so the order of the report does not matter.
        Matcher carriedLine = Pattern.compile("(?m)^- (.+) \\(\\w+,\\d+,.*Status -> Resolution").matcher(printed);
        while (carriedLine.find()) {
            carried.add(carriedLine.group(1));
        }
        // The set must hold exactly these four names, so the "Queries warehouse" connection made
        // by salesFolder was not carried.
        assertEquals("[Queries, Queries by month, Queries by region, Root Folder]", carried.toString());
    }

    /** A query that finds nothing still makes its job, which is promoted empty. */
    @Test
    public void promotesAJobOfAQueryThatFindsNothing() throws Exception {
        // Only exportQuery1 is given, with no -exportQueriesTotal. The job is still saved on the
        // source under its name, and the run ends with a warning.
        String printed = cli("", args(CENTRAL, SOURCE, DESTINATION, new String[] {
            "-exportQuery1", "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Nothing here'", "-jobName", "Nothing here",
            "-inproc", "true", "-consolelog", "true"}));
        assertTrue(printed, printed.contains("The job has no resources to promote.") && printed.contains("Status: Warning"));
        assertNotNull(find("source:6400", "Nothing here"));
    }

    @Test
    public void exportsAJobBuiltFromQueries() throws Exception {
        StandinCmses.salesFolder("source", "Exports");
        // An export with no destination. -exportLocation is a folder ending in a slash, so the
        // archive is named after the job, as Exports.lcmbiar.
        String printed = cli("", args(CENTRAL, SOURCE, new String[] {"-action", "export",
            "-exportQueriesTotal", "1", "-exportQuery1", "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Exports'",
            "-exportDependencies", "true", "-jobName", "Exports", "-exportLocation", work.getPath() + "/",
            "-lcmbiarpassword", "", "-consolelog", "true"}));
        File archive = new File(work, "Exports.lcmbiar");
        assertTrue(printed, printed.contains("Export file created: " + archive.getPath()));
        // The folder's reports come as its dependencies into the archive of the job's resources.
        File resources = new File(work, "exports-resources.lcmbiar");
        // The job archive holds the resources as a nested archive, whose entry name ends in
        // lcm.job.airgap.list.lcmbiar.file. That entry is written out so it can be opened as an
        // Archive itself.
        for (java.util.Map.Entry<String, byte[]> entry : new Archive(archive.getPath()).readEntries(null).entrySet()) {
            if (entry.getKey().endsWith("lcm.job.airgap.list.lcmbiar.file")) {
                Files.write(resources.toPath(), entry.getValue());
            }
        }
        StringBuilder entries = new StringBuilder();
        // Joins the text of every nested entry, so the report brought in as a dependency is found
        // whichever entry holds it.
        for (byte[] entry : new Archive(resources.getPath()).readEntries(null).values()) {
            entries.append(Archive.text(entry));
        }
        assertTrue(entries.toString(), entries.toString().contains("Exports by month"));
    }

    @Test
    public void runsOneJobPerObjectOfTheBatchQuery() throws Exception {
        StandinCmses.salesFolder("source", "East");
        StandinCmses.salesFolder("source", "West");
        // The batch query finds the East and West folders, and one job is made and run for each.
        // $b:cuid$ and $b:name$ come from that folder; $o:CURRENT_DATE$ and $o:CURRENT_TIME$ are
        // filled in at run time.
        String printed = cli("", args(CENTRAL, SOURCE, DESTINATION, new String[] {
            "-batchJobQuery", "SELECT SI_ID, SI_CUID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=23"
                + " AND SI_NAME IN ('East', 'West')",
            "-exportQuery1", "SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='$b:cuid$'", "-exportDependencies", "true",
            "-jobName", "$b:name$ on $o:CURRENT_DATE$ at $o:CURRENT_TIME$", "-inproc", "true",
            "-consolelog", "true"}));
        assertTrue(printed, printed.contains("Job 2 ended: West"));
        for (String region : new String[] {"East", "West"}) {
            assertNotNull(find("target:6401", region + " by month"));
            // SI_INSTANCE=0 keeps the saved job and not its run instances. A title with no "$"
            // left shows that every placeholder in the job name was replaced.
            IInfoObject job = StandinCmses.query("source:6400", "SELECT SI_NAME FROM CI_INFOOBJECTS"
                + " WHERE SI_KIND='LCMJob' AND SI_INSTANCE=0 AND SI_NAME LIKE '" + region + " on %'").get(0);
            assertTrue(job.getTitle(), job.getTitle().matches(region + " on [^$]+ at [^$]+"));
        }
    }
}
