/*
 * Checks how SubversionVMS fills a command template from a SubVersionCommandParameter and runs the
 * result. checkIn builds a fresh parameter set for each call, so no test sees values changed by
 * another. The tests cover filling a template into one string and into an argument array, and
 * errors for unknown or unset placeholders. They also cover running a command with the library
 * path set and output on the error stream treated as failure.
 */
package com.torvevia.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** How a version management command is built from its template and run. */
public class CommandBasedVMSAdapterTest {
    private final SubversionVMS svn = new SubversionVMS();

    private static SubVersionCommandParameter checkIn() {
        SubVersionCommandParameter parameters = new SubVersionCommandParameter();
        parameters.setResourcePath("/work space/report.rpt");
        // The quotes are part of the value, so the expected string and argument keep them.
        parameters.setMessage("\"first check in\"");
        parameters.setUser("lcm");
        parameters.setPassword("pw");
        parameters.setRevisionNumber(12);
        return parameters;
    }

    @Test
    public void placeholdersTakeTheParameterGettersIgnoringCase() throws Exception {
        // The placeholders are spelled in mixed case ($message, $USER) to show that $Name matches
        // getName whatever its case.
        String template = "svn commit $ResourcePath -m $message --username $USER --password $Password -r $RevisionNumber";
        assertEquals("svn commit /work space/report.rpt -m \"first check in\" --username lcm --password pw -r 12",
            svn.parseCommand(template, checkIn()));
        // Each filled value stays one argument even when it holds spaces, as "/work
        // space/report.rpt" shows.
        assertEquals(Arrays.asList("svn", "commit", "/work space/report.rpt", "-m", "\"first check in\"", "--username", "lcm",
            "--password", "pw", "-r", "12"), Arrays.asList(svn.parseCommandInToArgs(template, checkIn())));
        assertEquals("svn update", svn.parseCommand("svn update", checkIn()));
    }

    @Test
    public void anUnknownPlaceholderOrAnUnsetValueIsAnError() throws Exception {
        try {
            // There is no getBranch getter, so the IllegalStateException message must name the
            // missing getter.
            svn.parseCommand("svn log $Branch", checkIn());
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("getBranch"));
        }
        try {
            // CheckOutURL is never set in checkIn, so the unset value gives VMSException rather
            // than IllegalStateException.
            svn.parseCommandInToArgs("svn checkout $CheckOutURL", checkIn());
            fail();
        } catch (VMSException expected) {
        }
    }

    @Test
    public void theCommandRunsWithTheSvnLibrariesAndAnythingOnItsErrorStreamFails() throws Exception {
        // "a  b" is the fourth array element, so the shell gets it as $0 with its double space
        // intact. The output also shows LD_LIBRARY_PATH set to /opt/svn/lib beside the given
        // /opt/svn/bin.
        assertEquals("a  b /opt/svn/lib\n",
            svn.executeCommand(new String[] {"/bin/sh", "-c", "echo \"$0\" $LD_LIBRARY_PATH", "a  b"}, "/opt/svn/bin"));
        assertEquals("hello\n", svn.executeCommand("/bin/echo hello"));
        try {
            // echo exits 0 here, so writing to stderr alone is what makes executeCommand throw,
            // with that text in its message.
            svn.executeCommand(new String[] {"/bin/sh", "-c", "echo conflict >&2"}, "/opt/svn/bin");
            fail();
        } catch (VMSException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("conflict"));
        }
    }
}
