package com.torvevia.lcm.cli;

import static com.torvevia.lcm.cli.StandinCmses.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * LCMCLI started as a user starts it, in its own JVM: usage, the exit code and the message of a
 * failed run, a password asked for on the console, and the log file.
 */
public class LCMCLICommandTest {
    private static File home;
    private static String job;

    @BeforeClass
    public static void twoCmses() throws Exception {
        home = StandinCmses.newHome();
        StandinCmses.install("source:6400", "target:6401");
        job = StandinCmses.job("source", "Promote tools", StandinCmses.salesFolder("source", "Tools"));
    }

    /**
     * Returns two values: the exit code as an Integer and, as one String, everything the child
     * printed on stdout and stderr. stdin is written to the child and then closed.
     */
    private static Object[] run(String stdin, String... args) throws Exception {
        return StandinCmses.java(home, stdin, LCMCLI.class, args);
    }

    @Test
    public void printsTheUsageOnHelpOrTooFewArguments() throws Exception {
        // Both "-help" and a lone "-action" must exit with 1 and print the usage text.
        for (String[] args : new String[][] {{"-help"}, {"-action"}}) {
            Object[] result = run("", args);
            assertEquals(result[1].toString(), 1, result[0]);
            assertTrue(result[1].toString(), result[1].toString().contains("Usage: Promotion Management CLI"));
        }
    }

    @Test
    public void anUnknownJobCuidEndsWithItsMessageAndExitCode1() throws Exception {
        // The JOB_CUID matches no job, so the run must print why it failed and end with errors
        // even though both systems are valid.
        Object[] result = run("", "-LCM_CMS", "source", "-LCM_password", PASSWORD, "-Destination_CMS", "target:6401",
            "-Destination_password", PASSWORD, "-JOB_CUID", "ANoSuchJob", "-consolelog", "true");
        assertEquals(result[1].toString(), 1, result[0]);
        assertTrue(result[1].toString(), result[1].toString().contains("The job could not be opened from its CUID."));
        assertTrue(result[1].toString(), result[1].toString().contains("Finished with errors."));
    }

    @Test
    public void aMissingRequiredOptionEndsWithItsMessageAndExitCode1() throws Exception {
        // Without any -Destination_CMS option the run stops and names the destination as required.
        Object[] result = run("", "-LCM_CMS", "source", "-LCM_password", PASSWORD, "-JOB_CUID", job);
        assertEquals(result[1].toString(), 1, result[0]);
        assertTrue(result[1].toString(), result[1].toString().contains("Finished with errors."));
        assertTrue(result[1].toString(), result[1].toString().contains("The destination system name is required."));
    }

    @Test
    public void asksForAMissingPasswordAndLogsToTheLogFile() throws Exception {
        File log = new File(Files.createTempDirectory("lcmcli").toFile(), "promote.log");
        // There is no -LCM_password, so the CLI prompts for it on the console and reads it from
        // the piped stdin. -logFileName moves the run's report into that file, so "Status:
        // Success" is found in the log and not in the printed output.
        Object[] result = run(PASSWORD + "\n", "-LCM_CMS", "source", "-Destination_CMS", "target:6401",
            "-Destination_password", PASSWORD, "-JOB_CUID", job, "-inproc", "true", "-logFileName", log.getPath(), "-stacktrace", "true");
        String printed = result[1].toString();
        assertEquals(printed, 0, result[0]);
        assertTrue(printed, printed.contains("Enter Central CMS Password:"));
        assertTrue(printed, printed.contains("Console output goes to the file " + log.getPath()));
        assertFalse(printed, printed.contains("Status: Success"));
        String logged = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(logged, logged.contains("Status: Success"));
        assertTrue(StandinCmses.find("target:6401", "Tools by region") != null);
    }
}
