package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.utilities.LCMException;
import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Scheduling from the web in an embedded Jetty on two fresh stand-in CMSes, as a user would: job A
 * once a minute ahead, then its pending instance rescheduled; job B recurring every minute, paused
 * and resumed; both with an e-mail notice to two addresses that an SMTP server on a free port
 * receives; the runs in the status, history and recurring pages and in the audit record; two
 * objects of A's promoted instance rolled back.
 */
public class ScheduleWebTest {
    static final String SRC = "localhost:6400", DES = "localhost:6401", PASSWORD = StandinCmses.PASSWORD;
    static final long TIMEOUT = 120000;
    /** The schedule status cell of a finished run. */
    static final String SUCCESS = "class=\"schedule\">Success</td>";
    static GreenMail mail;
    static File home;
    static String jobA, jobB;

    @BeforeClass
    public static void start() throws Exception {
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        System.setProperty("lcm.standin.smtp", "localhost:" + mail.getSmtp().getPort());
        home = StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        StandinCmses.install(SRC, DES);
        jobA = StandinCmses.job(SRC, "Job A", StandinCmses.salesFolder(SRC, "SalesA"));
        jobB = StandinCmses.job(SRC, "Job B", StandinCmses.salesFolder(SRC, "SalesB"));
        WebApp.start();
        CookieHandler.setDefault(new CookieManager());
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
        mail.stop();
        System.clearProperty("lcm.standin.smtp");
    }

    @Test
    public void scheduledJobsRunAtTheirTimesMailAuditAndRollBack() throws Exception {
        post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&userName=Administrator&authType=secEnterprise&password=" + PASSWORD);
        for (String job : new String[] {jobA, jobB}) {
            String name = job.equals(jobA) ? "A" : "B";
            String notice = "objIds=" + StandinCmses.query(SRC, "SELECT SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS"
                + " WHERE SI_CUID='" + job + "'").get(0).getID() + "&optiontypes=PromtionSuccess&optionsRemList="
                + "&psucFrom=lcm@example.com&psucTO=ann@example.com;bob@example.com&psucCC=cat@example.com"
                + "&psucSub=Job+" + name + "+promoted&psucMsg=Job+" + name + "+ran.&psucDefault=false";
            if (job.equals(jobA)) {
                // the history caches the job before its notice is set; the promotion page opens that copy
                get("/historyJob.do?selectedListNode=" + job);
                post("/setEmailOptionstoJob.do", notice);
            }
            assertPage(post("/openJobForPromotion.do", "selectedListNode=" + job), "Promote Job " + name);
            post("/mappingsCMSLogin.do", "cmsType=desCMS&cmsName=" + DES + "&userName=Administrator&authType=secEnterprise"
                + "&password=" + PASSWORD);
            assertPage(post("/setdestinationCMS.do", "desCMS=" + DES), "/destinationCMSlogoff.do");
            if (job.equals(jobB)) {
                // set with the promotion page's own link: the job open for promotion keeps it when scheduled
                post("/setEmailOptionstoJob.do", notice);
            }
            assertPage(get("/openJobForSchedule.do"), "Schedule Job " + name);
            if (job.equals(jobA)) {
                post("/scheduleJob.do", schedule("Job A", "Once", new Date(System.currentTimeMillis() + 60000), "0"));
            } else {
                post("/scheduleJob.do", schedule("Job B", "Hourly", new Date(), "1"));
            }
        }

        // A waits for its time; rescheduled to the present minute, it runs
        String pending = waitFor("/showRecurringHistory.do?selectedListNode=" + jobA, "Pending");
        String instanceA = cuidsOf(pending).get(0);
        Date minute = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        assertPage(post("/openJobForSchedule.do", "selectedRecurringCUIDs=" + instanceA), "Schedule Job A",
            "<option selected>Once</option>", "name=\"selectedListNode\" value=\"" + jobA + "\"");
        String rescheduled = post("/scheduleJob.do", schedule("Job A", "Once", minute, "0") + "&selectedListNode=" + jobA);
        assertPage(rescheduled, "Recurring instances", jobA);
        assertTrue(rescheduled, !rescheduled.contains(instanceA));

        // B's first run; paused, its recurring instance reads paused; resumed, pending, it runs again
        String recurring = waitFor("/showRecurringHistory.do?selectedListNode=" + jobB, "Recurring (Pending)");
        Matcher row = Pattern.compile("value=\"([^\"]+)\"></td><td>Job B</td>\\s*<td>[^<]*</td><td class=\"schedule\">Recurring")
            .matcher(recurring);
        assertTrue(recurring, row.find());
        String recurringB = row.group(1);
        assertPage(post("/pauseRecurringInstances.do", "selectedRecurringCUIDs=" + recurringB + "&selectedListNode=" + jobB),
            "Recurring (Paused)", recurringB);
        assertPage(post("/resumePausedInstances.do", "selectedRecurringCUIDs=" + recurringB + "&selectedListNode=" + jobB),
            "Recurring (Pending)", recurringB);
        String historyB = waitFor("/historyJob.do?selectedListNode=" + jobB, SUCCESS, 2);
        assertPage(historyB, "Recurring (Pending)", "Started", "Ended");
        String historyA = waitFor("/historyJob.do?selectedListNode=" + jobA, SUCCESS, 1);
        String runA = cuidOfRun(historyA);
        // tested from the promotion page A was opened on before its run: the home page keeps its status and Last Run
        assertPage(post("/testPromotion.do", "LcmAjaxRequest=false&LcmMethod=POST&CheckBoxPassword=0&exportOption="
            + "exportJobToFileSystem"), "Job status -&gt; Success");
        String homePage = get("/showPromotionPage.do");
        assertTrue(homePage, Pattern.compile("<td>Job A</td><td><a [^>]*>Success</a></td><td>[^<]+</td><td>[^<]+</td>")
            .matcher(homePage).find());
        assertPage(get("/showJobInstanceStatus.do?selectedInstanceCUID=" + runA), "Status: Success", SUCCESS);

        // one notice a run, to both addresses and the copy
        long end = System.currentTimeMillis() + TIMEOUT;
        while (mail.getReceivedMessages().length < 9 && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        List<String> subjects = new ArrayList<String>();
        for (MimeMessage m : mail.getReceivedMessages()) {
            subjects.add(m.getSubject());
            assertEquals("lcm@example.com", m.getFrom()[0].toString());
            assertEquals("[ann@example.com, bob@example.com]", Arrays.toString(m.getRecipients(Message.RecipientType.TO)));
            assertEquals("[cat@example.com]", Arrays.toString(m.getRecipients(Message.RecipientType.CC)));
        }
        assertEquals(3, subjects.stream().filter("Job A promoted"::equals).count());
        assertTrue(subjects.toString(), subjects.stream().filter("Job B promoted"::equals).count() >= 6);

        // the audit record holds each run
        String audit = new String(Files.readAllBytes(new File(home, "localhost_6400/audit.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(audit, Pattern.compile("event=1011 status=0 duration=\\d+ object=" + runA).matcher(audit).find());
        assertTrue(audit, audit.split("event=1011 status=0 ").length - 1 >= 3);

        // two objects of A's promoted instance rolled back are gone from the destination
        assertEquals("[{\"forward\":\"rollbackObjectOpened\"}]", body(post("/rollbackObjectView.do",
            "toRollbackCUIDs=" + runA + "&LcmAjaxRequest=true&LcmMethod=POST")).trim());
        String objects = get("/jsp/history/history.jsp?view=objects");
        assertPage(objects, "SalesA by region", "SalesA by month", "&& lcmPost(this)");
        List<String> picked = cuidsOf(objects);
        assertEquals(2, picked.size());
        for (String cuid : picked) {
            assertEquals(1, StandinCmses.query(DES, "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='" + cuid + "'").size());
        }
        // nothing ticked: the Ajax error, which the page's script follows to the error page and its message
        assertEquals("[{\"AjaxRequestThrowsError\":\"True\"}]", body(post("/rollbackObjects.do", "selectedObjects=")).trim());
        assertPage(get("/jsp/errorPage.jsp"), "Select at least one object.");
        // the answer is A's history, its run and the result of a rollback of some of its objects
        assertPage(post("/rollbackObjects.do", "selectedObjects=" + picked.get(0) + "," + picked.get(1)), "History of Job A",
            "The checked objects of the instance were rolled back.", "selectedInstanceCUID=" + runA);
        for (String cuid : picked) {
            assertEquals(0, StandinCmses.query(DES, "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='" + cuid + "'").size());
        }
        IInfoObject folder = StandinCmses.find(DES, "SalesA");
        assertTrue("the folder was not picked and stays", folder != null);

        // a run of B rolled back: its message shows right after the rollback, and on no later history
        assertPage(get("/rollbackJob.do?toRollbackCUIDs=" + cuidOfRun(historyB)), "Rollback of the job instance: Job B");
        assertTrue(!get("/historyJob.do?selectedListNode=" + jobA).contains("Rollback of the job instance"));
    }

    @Test
    public void jobFailureNoticeWithTheJobServerDefaultsIsSet() throws Exception {
        post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&userName=Administrator&authType=secEnterprise&password=" + PASSWORD);
        String jobC = StandinCmses.job(SRC, "Job C", StandinCmses.salesFolder(SRC, "SalesC"));
        String query = "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_CUID='" + jobC + "'";
        post("/setEmailOptionstoJob.do", "objIds=" + StandinCmses.query(SRC, query).get(0).getID()
            + "&optiontypes=JobFail&optionsRemList=&jfailFrom=&jfailTO=&jfailCC=&jfailSub=&jfailMsg=&jfailDefault=true");
        IDestinations onFailure = StandinCmses.query(SRC, query).get(0).getSchedulingInfo().getNotifications()
            .getDestinationsOnFailure();
        assertEquals(1, onFailure.size());
        assertEquals("CrystalEnterprise.Smtp", onFailure.get(0).getName());
    }

    /** The schedule form's fields: a preference, its start (its minute), an end at the day's end, every n minutes. */
    static String schedule(String title, String preference, Date start, String minutes) {
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy"), hour = new SimpleDateFormat("h"),
            minute = new SimpleDateFormat("m"), ampm = new SimpleDateFormat("a", Locale.ENGLISH);
        return "jobInstanceTitle=" + title.replace(' ', '+') + "&schedulePreference=" + preference + "&startDate="
            + day.format(start) + "&startHours=" + hour.format(start) + "&startMinutes=" + minute.format(start)
            + "&startAMPM=" + ampm.format(start) + "&endDate=" + day.format(new Date(start.getTime() + 86400000L))
            + "&endHours=11&endMinutes=59&endAMPM=PM&hourHourly=0&minuteHourly=" + minutes
            + "&daysDaily=1&monthsMonthly=1&nthDay=1&daysList=&xthDay=1&nthWeek=1&retries=0&retryInterval=0";
    }

    /** The page once it holds the text at least n times, polled up to the timeout. */
    static String waitFor(String path, String text, int n) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        String page = get(path);
        while (page.split(Pattern.quote(text), -1).length - 1 < n && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            page = get(path);
        }
        return page;
    }

    static String waitFor(String path, String text) throws Exception {
        return waitFor(path, text, 1);
    }

    /** The CUIDs of the checked boxes a page offers. */
    static List<String> cuidsOf(String page) {
        List<String> cuids = new ArrayList<String>();
        Matcher m = Pattern.compile("name=\"pick\" value=\"([^\"]+)\"").matcher(page);
        while (m.find()) {
            cuids.add(m.group(1));
        }
        return cuids;
    }

    /** The CUID of the first finished instance the history lists. */
    static String cuidOfRun(String history) {
        Matcher m = Pattern.compile(SUCCESS + ".*?selectedInstanceCUID=([^\"]+)\"", Pattern.DOTALL).matcher(history);
        assertTrue(history, m.find());
        return m.group(1);
    }

    static String body(String page) {
        return page.substring(page.indexOf('\n') + 1);
    }
}
