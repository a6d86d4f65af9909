package com.torvevia.lcm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torvevia.lcm.web.WebApp.*;

import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.utilities.LCMException;
import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Promoting a job from the web, as a user would over HTTP in the embedded Jetty: jobs of two
 * folders and four reports made by LCMCLI, one report already on the destination; test promotion,
 * promotion and its result, export to a file (imported into a third CMS by LCMCLI) and to an FTP
 * server started here on a free port, or to a port where nothing listens.
 */
public class PromoteJobWebTest {
    /**
     * THIRD is only used as the target of the command-line import of the archive that the file
     * export downloads.
     */
    static final String SRC = "localhost:6400", DES = "localhost:6401", THIRD = "localhost:6402";
    static final String PASSWORD = StandinCmses.PASSWORD;
    /**
     * Every job result and destination check expects these six titles: the two folders and the
     * reports named after them.
     */
    static final String[] TITLES = {"North", "North by region", "North by month", "South", "South by region",
        "South by month"};
    /**
     * Shared form fields; the export option value is appended by the caller, and tests turn
     * "=false" into "=true" for an Ajax request or "Password=0" into "Password=1" to demand an
     * archive password.
     */
    static final String OPTIONS = "LcmAjaxRequest=false&LcmMethod=POST&CheckBoxPassword=0&exportOption=";
    static File home;

    @BeforeClass
    public static void jobsMadeByTheCommandLine() throws Exception {
        home = StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        // All CMSes exist before any folder or job is created, and every folder and job is made on
        // SRC.
        StandinCmses.install(SRC, DES, THIRD);
        StandinCmses.salesFolder(SRC, "North");
        StandinCmses.salesFolder(SRC, "South");
        String logon = "-LCM_CMS " + SRC + " -LCM_password " + PASSWORD + " -Source_CMS " + SRC + " -Source_password "
            + PASSWORD + " -consolelog true";
        // Job One promotes 'North by region' in process, so that report is already on the
        // destination before Promote is run from the web.
        cli(logon + " -Destination_CMS " + DES + " -Destination_password " + PASSWORD + " -inproc true -jobName One",
            "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='North by region'", "Status: Success");
        // Promote and Export are each created as an export job of both folders with their
        // dependencies, writing an archive under home with password pw.
        for (String job : new String[] {"Promote", "Export"}) {
            cli(logon + " -action export -exportDependencies true -lcmbiarpassword pw -exportLocation "
                + new File(home, job + ".lcmbiar") + " -jobName " + job,
                "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME IN ('North','South')", "Export file created");
        }
        // The server starts only after every job exists.
        WebApp.start();
    }

    /** Runs LCMCLI with the options (no value holding a space) and the query. */
    static void cli(String options, String query, String expected) throws Exception {
        // Splitting on single spaces is why no option value may hold a space; the query is added
        // as its own argument so its spaces survive.
        java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList(options.split(" ")));
        args.add("-exportQuery1");
        args.add(query);
        String printed = StandinCmses.cli("", args.toArray(new String[0]));
        // The whole console output is the failure message.
        assertTrue(printed, printed.contains(expected));
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Before
    public void newBrowser() {
        // Installed as the process-wide default before each test, so no session cookie carries
        // over and each test must log on again.
        CookieHandler.setDefault(new CookieManager());
    }

    /** Enters LCM and opens the job for promotion. */
    static void open(String job) throws Exception {
        // Logs on to the source CMS, then reads the job's CUID straight from the CMS to select it
        // as the list would.
        post("/platformLogon", "cmsName=" + SRC + "&userName=Administrator&password=" + PASSWORD);
        String cuid = StandinCmses.find(SRC, job).getCUID();
        assertPage(post("/openJobForPromotion.do", "selectedListNode=" + cuid), "Promote " + job);
    }

    static String logonDestination() throws Exception {
        // The returned page is expected to offer the destination log-off link, which callers check
        // as proof of the logon.
        return post("/mappingsCMSLogin.do", "cmsType=desCMS&cmsName=" + DES
            + "&userName=Administrator&authType=secEnterprise&password=" + PASSWORD);
    }

    /** Each object's line of a job result, checked for its Commit column. */
    static void assertEachObject(String result, String commit) {
        for (String title : TITLES) {
            // An object's line starts with "- title (" and runs to the next newline; a missing
            // title fails the assertion before substring is reached.
            int line = result.indexOf("- " + title + " (");
            assertTrue(title + " not in:\n" + result, line >= 0);
            String status = result.substring(line, result.indexOf('\n', line));
            assertTrue(status, status.contains(commit));
            // Passing just "Commit=" accepts any commit value while still rejecting a Failure on
            // the line.
            assertFalse(status, status.contains("Failure"));
        }
    }

    @Test
    public void testPromotionThenPromotionCommitsEveryObjectOnTheDestination() throws Exception {
        open("Promote");
        assertPage(logonDestination(), "/destinationCMSlogoff.do");
        // Test promotion needs the destination logon made just before it.
        String test = post("/testPromotion.do", OPTIONS + "exportJobToFileSystem");
        assertPage(test, "Test promotion", "Job status -&gt; Success");
        assertFalse(test, test.contains("Attempted and failed"));
        assertEachObject(test, "Commit=");

        // the first promotion of the session, through the page's Ajax call
        assertPage(post("/promoteJob.do", OPTIONS.replace("=false", "=true") + "exportJobToFileSystem"),
            "200\n[{\"forward\":\"promotionStarted\"}]");
        // The promotion runs in the background, so its history is polled every 500 ms, up to 120
        // times (about a minute), until it shows Success or Failed.
        String cuid = StandinCmses.find(SRC, "Promote").getCUID();
        String history = "";
        for (int i = 0; i < 120 && !history.contains("Success") && !history.contains("Failed"); i++) {
            Thread.sleep(500);
            history = get("/historyJob.do?selectedListNode=" + cuid);
        }
        // 21 is the length of "selectedInstanceCUID="; the instance CUID runs from there to the
        // next double quote.
        String instance = history.substring(history.indexOf("selectedInstanceCUID=") + 21);
        String result = get("/showJobInstanceStatus.do?selectedInstanceCUID=" + instance.substring(0, instance.indexOf('"')));
        assertPage(result, "Status: Success");
        assertEachObject(result, "Commit=Successful");
        // the home page's Created and Last Run columns of the job
        String home = get("/showPromotionPage.do");
        // The job's row must show a Success link followed by two non-empty cells, the Created and
        // Last Run values.
        assertTrue(home, Pattern.compile("<td>Promote</td><td><a [^>]*>Success</a></td><td>[^<]+</td><td>[^<]+</td>")
            .matcher(home).find());
        for (String title : TITLES) {
            assertNotNull(title, StandinCmses.find(DES, title));
        }
        // the copies are no newer than their source: tested again, no warning
        String again = post("/testPromotion.do", OPTIONS + "exportJobToFileSystem");
        assertPage(again, "Job status -&gt; Success");
        assertFalse(again, again.contains("newer version"));

        // after the Ajax promotion a failing FTP export answers the Ajax error, which the page's
        // script follows to the error page and its message
        post("/openJobForPromotion.do", "selectedListNode=" + cuid);
        // Reopening the job and logging off the destination gives the page whose script chooses
        // between the FTP export and lcmPost.
        assertPage(post("/destinationCMSlogoff.do", "desCMS=" + DES), "'exportJobToFtp' || lcmPost(");
        // A port taken from closedPort has nothing listening, so the upload's connection is
        // refused and the Ajax call gets the error marker.
        assertPage(post("/exportJob.do", OPTIONS + "exportJobToFtp&ftpServer=localhost&ftpUser=lcm&ftpPassword=pw"
            + "&ftpDirectory=&ftpFileName=sales.lcmbiar&ftpPort=" + closedPort()), "[{\"AjaxRequestThrowsError\":\"True\"}]");
        assertPage(get("/jsp/errorPage.jsp"), "The export failed.", "Connection refused");
    }

    /**
     * Binding port 0 lets the system choose a free port; try-with-resources closes the socket,
     * leaving that port with no listener.
     */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void exportToAFileImportsIntoAThirdCms() throws Exception {
        open("Export");
        // A raw connection is used because the answer is a download: its Content-disposition
        // header is checked and its body saved as the archive.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/exportJob.do").openConnection();
        c.setDoOutput(true);
        // Password=1 with hddEncryptionPassword=pw2 protects the archive, so the import below must
        // pass pw2.
        c.getOutputStream().write((OPTIONS.replace("Password=0", "Password=1") + "exportJobToFileSystem"
            + "&hddEncryptionPassword=pw2").getBytes("UTF-8"));
        assertTrue(c.getHeaderField("Content-disposition").endsWith(".lcmbiar"));
        File archive = new File(home, "exported.lcmbiar");
        Files.copy(c.getInputStream(), archive.toPath());
        // The import takes no query; every object comes from the archive, and all six titles must
        // then be found on THIRD.
        String printed = StandinCmses.cli("", "-LCM_CMS", THIRD, "-LCM_password", PASSWORD, "-Destination_CMS", THIRD,
            "-Destination_password", PASSWORD, "-importLocation", archive.getPath(), "-lcmbiarpassword", "pw2", "-consolelog", "true");
        assertTrue(printed, printed.contains("Status: Success"));
        for (String title : TITLES) {
            assertNotNull(title, StandinCmses.find(THIRD, title));
        }
    }

    @Test
    public void exportToFtpUploadsTheArchiveOnceAndANonListeningPortGivesTheMessage() throws Exception {
        // The FTP user's home is a temporary directory under home, so the uploaded file can be
        // read back directly.
        File ftpHome = Files.createTempDirectory(home.toPath(), "ftp").toFile();
        final AtomicInteger uploads = new AtomicInteger();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 on loopback makes the server choose a free port, which is read back from the
        // listener after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("lcm");
        user.setPassword("ftpPw");
        user.setHomeDirectory(ftpHome.getPath());
        user.setAuthorities(java.util.Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        // Counts completed uploads so the test can prove that one export makes exactly one upload.
        factory.getFtplets().put("count", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
                uploads.incrementAndGet();
                return FtpletResult.DEFAULT;
            }
        });
        FtpServer ftp = factory.createServer();
        ftp.start();
        try {
            int port = ((org.apache.ftpserver.impl.DefaultFtpServer) ftp).getListener("default").getPort();
            open("Export");
            String ftpFields = OPTIONS + "exportJobToFtp&ftpServer=localhost&ftpUser=lcm&ftpPassword=ftpPw"
                + "&ftpDirectory=&ftpFileName=sales.lcmbiar&ftpPort=";
            assertPage(post("/exportJob.do", ftpFields + port), "The job was exported to the FTP server.");
            assertEquals(1, uploads.get());
            // The upload must be a zip archive holding manifest.properties.
            try (ZipFile archive = new ZipFile(new File(ftpHome, "sales.lcmbiar"))) {
                assertNotNull(archive.getEntry("manifest.properties"));
            }

            // Without the Ajax flag, the refused connection is reported in the returned page
            // itself rather than through the error page.
            assertPage(post("/exportJob.do", ftpFields + closedPort()), "The export failed.", "Connection refused");
            // the job holds one archive, listed once
            com.crystaldecisions.sdk.occa.infostore.IFiles files = StandinCmses.find(SRC, "Export").getFiles();
            // After two exports, exactly one attached file of the job may carry the archive's
            // name.
            int archives = 0;
            for (Object f : files) {
                archives += ((com.crystaldecisions.sdk.occa.infostore.IFile) f).getName().equals("lcm.job.airgap.list.lcmbiar") ? 1 : 0;
            }
            assertEquals(1, archives);
            // the job keeps the archive the exports left, which a destination empties: it still opens
            assertPage(logonDestination(), "/destinationCMSlogoff.do");
            assertPage(post("/testPromotion.do", OPTIONS + "exportJobToFileSystem"), "Job status -&gt; Success");
        } finally {
            // Stopping in finally releases the FTP port even when an assertion fails.
            ftp.stop();
        }
    }
}
