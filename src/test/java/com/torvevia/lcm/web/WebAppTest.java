/*
 * Creates two CMSes with LCM repaired on each, saves one promotion job on the source through the
 * core API, and only then starts the embedded web application, so the job already exists when any
 * page lists it. Each test then acts as a browser through WebApp's get, post and shown helpers,
 * logging on first where it needs a session. Every answer is the "status\nbody" string that
 * WebApp.read builds, so tests check the status with status() and the body with assertPage
 * substrings.
 */
package com.torvevia.lcm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torvevia.lcm.web.WebApp.*;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.celib.utils.TimeZoneUtils;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LCMInstaller;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application in an embedded Jetty on two fresh stand-in CMSes, driven over HTTP as a user
 * would: entering and leaving LCM, logging on to a source and a destination CMS and off.
 */
public class WebAppTest {
    /**
     * SRC and DES differ only in port, and both are created with PASSWORD, so on either CMS
     * PASSWORD logs on and "bad" fails.
     */
    static final String SRC = "localhost:6400", DES = "localhost:6401", PASSWORD = "Secret1";
    /**
     * Ends with "password=" so that a test appends PASSWORD or "bad" to get a complete form body
     * for the development log-on.
     */
    static final String DEV_LOGON = "cmsName=" + SRC + "&userName=Administrator&authType=secEnterprise&password=";
    /**
     * Set once in the class setup; tests look for it on the home page, open the job by it and
     * fetch the job by it for export.
     */
    static String jobCuid;

    @BeforeClass
    public static void startOnFreshCmses() throws Exception {
        // Set before NewCms runs, so that the home directory property is already in effect when
        // the two CMSes are created.
        System.setProperty("lcm.standin.home", Files.createTempDirectory("lcm-web").toString());
        LCMException.setLocaleException(Locale.ENGLISH); // as a log-on earlier in the server's life would
        // Each CMS is created and then repaired with the same Administrator account and PASSWORD,
        // so the installer logs on with the credentials NewCms was just given.
        for (String cms : new String[] {SRC, DES}) {
            NewCms.main(new String[] {cms, PASSWORD});
            LCMInstaller.main(new String[] {"Repair", cms, "Administrator", PASSWORD, "secEnterprise", "SVN", "", "",
                "", "", "", "", "", "false"});
        }
        // A job made beforehand, with its source logged on with a password and one object.
        IEnterpriseSession session = LCMUtilities.loginToLCM(SRC, "Administrator", PASSWORD, "secEnterprise");
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        CMSLocal repo = lcm.getLCMRepo();
        // The source is logged on with a password here, so the saved job carries a source that was
        // logged on that way.
        CMS source = lcm.getCMSManager().loginToCMS(SRC, "Administrator", PASSWORD, "secEnterprise", 0);
        // The job is created under the object found by that CUID, passing that object's numeric ID
        // as the parent.
        IJob job = lcm.createJob("Promote sales", repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY").getID());
        job.setSourceCMS(source);
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        // The folder titled "Sales" is the job's single primary resource; the CTS test later
        // queries it by that name to learn its CUID.
        resources.add(repo.createFolder("Sales", 23));
        job.setPrimaryResources(resources, new Vector<IInfoObject>());
        job.save();
        // The CUID is read only after save.
        jobCuid = ((IInfoObject) job).getCUID();
        // All CMS sessions are ended before the server starts, so the web application opens its
        // own sessions.
        lcm.logoffAllCMSes();
        session.logoff();

        WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Before
    public void newBrowser() {
        // HttpURLConnection takes cookies from the default CookieHandler, so a new CookieManager
        // per test means no session cookie carries over from an earlier test.
        CookieHandler.setDefault(new CookieManager());
    }

    @Test
    public void platformLogonEntersLcmTheHomePageListsTheJobAndLogoffLeaves() throws Exception {
        // Before any platform log-on, entering LCM answers the failure page.
        assertPage(get("/lcmAppLogon.do"), "Log on failed", "Not logged on to the platform");
        // A wrong password answers status 401, which status() parses from the first line of the
        // answer.
        assertEquals(401, status(post("/platformLogon", "cmsName=" + SRC + "&userName=Administrator&password=bad")));
        // A right password answers the home page at once, listing the job made in the setup by
        // name and CUID.
        String home = post("/platformLogon", "cmsName=" + SRC + "&userName=Administrator&password=" + PASSWORD);
        assertPage(home, "Promotion jobs", "Promote sales", jobCuid, "/lcmAppLogoff.do");
        assertPage(get("/lcmAppLogoff.do"), "Log on to LCM", "/lcmAppLogonDev.do");
    }

    @Test
    public void wrongPasswordShowsTheLogonFailurePageWithTheMessage() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", DEV_LOGON + "bad"), "Log on failed", "Logon failed.",
            "Invalid user name or password", "action=\"/lcmAppLogonDev.do\"");
    }

    @Test
    public void preferencesSavedAsShownKeepTheTimeZoneAndTakeANewPageSize() throws Exception {
        post("/lcmAppLogonDev.do", DEV_LOGON + PASSWORD);
        // The embedded server runs in this JVM, so the zone the page shows is the JVM default
        // converted by TimeZoneUtils.
        String zone = "name=\"curTimeZone\" value=\"" + TimeZoneUtils.convertToID(TimeZone.getDefault().getID()) + "\"";
        String page = get("/jsp/preferences.jsp");
        assertPage(page, zone, "name=\"maxPageSize\" value=\"10\"");
        // shown() rebuilds the form fields exactly as the page displays them; only
        // "maxPageSize=10" is swapped for "maxPageSize=25", so every other preference is posted
        // back unchanged, and a successful save answers the home page.
        assertPage(post("/preferences.do", shown(page, "/preferences.do").replace("maxPageSize=10", "maxPageSize=25")),
            "Promotion jobs");
        // Reloading the page shows the time zone unchanged and the new page size 25.
        assertPage(get("/jsp/preferences.jsp"), zone, "name=\"maxPageSize\" value=\"25\"");
    }

    @Test
    public void sourceAndDestinationOfANewJobLogOnAndOff() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", DEV_LOGON + PASSWORD), "Promotion jobs", "Promote sales");
        // The new job page's log-on form starts with the source, cmsType srcCMS.
        assertPage(get("/openNewJob.do"), "New job", "name=\"cmsType\" value=\"srcCMS\"");
        String cms = "&userName=Administrator&authType=secEnterprise&password=";
        assertPage(post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + SRC + cms + PASSWORD), "/srcCMSlogoff.do");
        // A failed destination log-on shows the failure page without the source's log-off link
        // being checked.
        assertPage(post("/cmsLogin.do", "cmsType=desCMS&cmsName=" + DES + cms + "bad"), "Log on failed",
            "Invalid user name or password");
        // With both logged on, both log-off links appear and the destination's name is filled in
        // as a field value.
        assertPage(post("/cmsLogin.do", "cmsType=desCMS&cmsName=" + DES + cms + PASSWORD), "/srcCMSlogoff.do",
            "/desCMSlogoff.do", "value=\"" + DES + "\"");
        // cmsLoginNew.do answers JSON, not a page: a log-on status and the source name with its
        // port.
        assertPage(post("/cmsLoginNew.do", "cmsType=srcCMS&cmsName=" + SRC + cms + PASSWORD),
            "\"LoginStatus\":\"logonSuccess\"", "\"srcCMSWithPortNumber\":\"" + SRC + "\"");
        // Both log-off actions answer the same one-element JSON array telling the browser to
        // forward to the default page.
        assertPage(post("/srcCMSlogoff.do", "srcCMS=" + SRC), "[{\"Forward\":\"default\"}]");
        assertPage(post("/desCMSlogoff.do", "desCMS=" + DES), "[{\"Forward\":\"default\"}]");
        // After both log-offs, the new job page's form carries cmsType desCMS instead of srcCMS as
        // it did at first.
        assertPage(get("/openNewJob.do"), "name=\"cmsType\" value=\"desCMS\"");
    }

    @Test
    public void destinationOfAJobOnThePromotionPageLogsOnAndOff() throws Exception {
        post("/lcmAppLogonDev.do", DEV_LOGON + PASSWORD);
        // The page title is "Promote " followed by the job's name, hence the doubled word.
        assertPage(post("/openJobForPromotion.do", "selectedListNode=" + jobCuid), "Promote Promote sales",
            "Source: " + SRC, "action=\"/mappingsCMSLogin.do\"");
        String cms = "cmsType=desCMS&cmsName=" + DES + "&userName=Administrator&authType=secEnterprise&password=";
        assertPage(post("/mappingsCMSLogin.do", cms + PASSWORD), "/destinationCMSlogoff.do", DES);
        // After log-off the page offers both choosing a destination and logging on to one, and no
        // log-off link.
        String off = post("/destinationCMSlogoff.do", "desCMS=" + DES);
        assertPage(off, "action=\"/setdestinationCMS.do\"", "action=\"/mappingsCMSLogin.do\"");
        assertTrue(off, !off.contains("/destinationCMSlogoff.do"));
        assertPage(post("/mappingsCMSLogin.do", cms + PASSWORD), "/destinationCMSlogoff.do");
        // An empty desCMS answers the choosing form, whose list offers DES because it was logged
        // on again just before.
        assertPage(post("/setdestinationCMS.do", "desCMS="), "action=\"/setdestinationCMS.do\"", "<option>" + DES);
        // Choosing DES from that list brings back the log-off link.
        assertPage(post("/setdestinationCMS.do", "desCMS=" + DES), "/destinationCMSlogoff.do");
    }

    /** The job's archive, sent as CTS+ sends it, is promoted by /CTSServlet into the CMS named. */
    @Test
    public void ctsServletPromotesAnArchiveOfTheJobIntoTheCmsNamed() throws Exception {
        IEnterpriseSession session = LCMUtilities.loginToLCM(SRC, "Administrator", PASSWORD, "secEnterprise");
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        // The folder made in the setup is found by its title, and its CUID is what the answer and
        // the destination query must contain.
        String salesCuid = lcm.getLCMRepo().query("SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_NAME='Sales'").get(0).getCUID();
        IJob job = lcm.getJob(jobCuid);
        File archive = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
        job.setSourceFile(archive.getPath());
        // The destination is cleared before export, so the archive is written only to the source
        // file set above.
        job.clearDestCMS();
        job.exportResources(null); // as Job.createRequestInputBundle exports for CTS+
        lcm.logoffAllCMSes();
        session.logoff();
        // the body LCMCtsTransportClient posts: zip(entity = zip(lcmbiar), properties {userName, password})
        Properties user = new Properties();
        user.setProperty("password", PASSWORD);
        user.setProperty("userName", "Administrator");
        ByteArrayOutputStream properties = new ByteArrayOutputStream();
        user.store(properties, "");
        // Outer zip holds two entries: an inner zip with the archive under its own file name, and
        // the stored user properties.
        byte[] body = zip("lcm_cts_biar_conflict1.zip", zip(archive.getName(), Files.readAllBytes(archive.toPath())),
            "lcm_cts_cms_params1.properties", properties.toByteArray());
        // The destination is named in the query string, and the credentials travel only inside the
        // posted properties.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/CTSServlet?cmsName=" + DES
            + "&authType=secEnterprise").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // The answer begins "200\nOVERALL JOB STATUS: Success\n<?xml", so the assertion's leading
        // newline checks that the status line comes directly before the summary.
        String answer = read(c);
        assertPage(answer, "\nOVERALL JOB STATUS: Success\n<?xml", "<OverAllJobStatus>Success</OverAllJobStatus>",
            "Cuid=\"" + salesCuid + "\"");
        assertTrue(answer, answer.trim().endsWith("</Output>"));
        // Exactly one object with the folder's CUID must exist on DES afterwards.
        assertEquals(1, StandinCmses.query(DES, "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='" + salesCuid + "'").size());
    }
}
