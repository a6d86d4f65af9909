package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.utilities.LCMException;
import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A job built in the web application by browsing the source CMS in the explorer pages, as a user
 * would over HTTP: objects picked by their check boxes, saved, reopened, removed; a job made from
 * another; a job moved to another folder.
 */
public class JobBuildWebTest {
    /**
     * Values are host:port strings sent as cmsName. StandinCmses.install creates SRC and DES,
     * while NewCms.main creates THIRD on its own, and only the systems test uses it.
     */
    static final String SRC = "localhost:6400", DES = "localhost:6401", THIRD = "127.0.0.1:6402";
    static final String LOGON = "userName=Administrator&authType=secEnterprise&password=" + StandinCmses.PASSWORD;
    /**
     * Set during class setup and read by the tests that move jobs, both to post as parentSIID and
     * to compare against a job's parent ID.
     */
    static int archiveId;

    /**
     * newHome runs before install so that the CMSes are built under a fresh home. Parent 23 is the
     * folder root that getResourceKinds later reports as All Folders, and 22 is the Calendars root
     * the calendar test uses. WebApp.start comes last, so the app starts with all seeded objects
     * committed.
     */
    @BeforeClass
    public static void startOnFreshCmses() throws Exception {
        StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        StandinCmses.install(SRC, DES);
        NewCms.main(new String[] {THIRD, StandinCmses.PASSWORD});
        IEnterpriseSession session = StandinCmses.logon(SRC);
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        int marketing = add(store, "CrystalEnterprise.Folder", "Marketing", 23);
        for (String report : new String[] {"Web traffic", "Campaigns", "Leads"}) {
            add(store, "CrystalEnterprise.CrystalReport", report, marketing);
        }
        add(store, "CrystalEnterprise.CrystalReport", "Budget", add(store, "CrystalEnterprise.Folder", "Finance", 23));
        // The folder found by this fixed CUID becomes Archive's parent, and the new-job form later
        // offers Archive as a parent folder.
        int jobs = store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_CUID='AZfc1jCdhktKjrQ34x05nNY'").get(0).getID();
        archiveId = add(store, "CrystalEnterprise.Folder", "Archive", jobs);
        session.logoff();
        WebApp.start();
    }

    static int add(IInfoStore store, String progId, String title, int parent) throws Exception {
        IInfoObjects objects = store.newInfoObjectCollection();
        IInfoObject object = objects.add(store.getPluginMgr().getPluginInfo(progId));
        object.setTitle(title);
        object.setParentID(parent);
        store.commit(objects);
        return object.getID();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    /**
     * Replacing the JVM-wide default cookie handler drops every session cookie from earlier tests,
     * so each test starts like a new browser.
     */
    @Before
    public void newBrowser() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON);
    }

    /** The value of the check box or radio button named name in the row of the title. */
    static String box(String page, String name, String title) {
        // Splitting on <tr> keeps a match inside one row. The first row holding both the exact
        // text >title< and an input with that name wins. For example, title Marketing does not
        // match a row reading >Marketing job<. If no row matches, the AssertionError carries the
        // whole page.
        for (String row : page.split("<tr>")) {
            Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(row);
            if (row.contains(">" + title + "<") && m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no " + name + " for " + title + " in:\n" + page);
    }

    /** The link of the row of the title (a folder the explorer drills into). */
    static String link(String page, String title) {
        // Takes the first anchor whose text is exactly title. Turning &amp; back into & makes the
        // href usable as a path for get.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + title + "<").matcher(page);
        assertTrue("no link " + title + " in:\n" + page, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** The titles of the job viewer's resource rows, in order. */
    static List<String> rows(String page) {
        List<String> titles = new ArrayList<String>();
        // Only a pick checkbox cell followed directly by a text cell counts, so titles come back
        // in page order. A page with no such rows gives an empty list.
        Matcher m = Pattern.compile("name=\"pick\" value=\"[^\"]*\"></td><td>([^<]*)</td>").matcher(page);
        while (m.find()) {
            titles.add(m.group(1));
        }
        return titles;
    }

    /**
     * Logs on to both source and destination every time, then posts whatever default parent folder
     * the form's hidden parentSIID holds. It returns the page that createJob answers.
     */
    static String newJob(String name) throws Exception {
        get("/openNewJob.do");
        post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + SRC + "&" + LOGON);
        post("/cmsLogin.do", "cmsType=desCMS&cmsName=" + DES + "&" + LOGON);
        String form = get("/jsp/newjob/NewJob.faces");
        Matcher parent = Pattern.compile("type=\"hidden\" name=\"parentSIID\" value=\"(\\d+)\"").matcher(form);
        assertTrue(form, parent.find());
        return post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=" + DES + "&parentSIID="
            + parent.group(1) + "&currentJobCUID=&jobName=" + name + "&description=&keyWords=");
    }

    @Test
    public void buildsAJobByBrowsingTheSource() throws Exception {
        // The answer to createJob is the job viewer, which links to Add objects.
        assertPage(newJob("Marketing+job"), "Job Marketing job", "/openAddResource.do");
        String folders = get("/openAddResource.do");
        assertPage(folders, "Add objects to the job", "Folders", ">Finance<");
        // Drilling into Marketing lists only Marketing's own reports, so Budget, which sits in
        // Finance, is absent.
        String marketing = box(folders, "pick", "Marketing");
        String reports = get(link(folders, "Marketing"));
        String webTraffic = box(reports, "pick", "Web traffic");
        String leads = box(reports, "pick", "Leads");
        assertFalse(reports.contains(">Budget<"));

        // the folder brings its reports; the two reports picked again are not listed twice
        post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + marketing);
        get("/openAddResource.do");
        // Web traffic and Leads were already brought in by their folder. Adding them again still
        // gives four rows, with no duplicates.
        String viewer = post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + webTraffic
            + "," + leads);
        assertEquals(Arrays.asList("Marketing", "Web traffic", "Campaigns", "Leads"), rows(viewer));
        // The job is saved, then reopened through the home page's edit action, to show that the
        // rows persisted.
        post("/saveJob.do", "returnJobViewer=true");

        String home = get("/showPromotionPage.do");
        String job = box(home, "selectedListNode", "Marketing job");
        String reopened = post("/editJob.do", "selectedListNode=" + job + "&LcmAjaxRequest=false&LcmMethod=GET");
        assertEquals(Arrays.asList("Marketing", "Web traffic", "Campaigns", "Leads"), rows(reopened));

        // the tree of the job by kind and folder, as the viewer's script reads it
        assertPage(get("/getResourceKinds.do?labelStyle=icon-lcmjob"), "\"kind\":\"All Folders\",\"id\":23");
        // Asks for the children of folder 23. The JSON must name Marketing, and its id is then
        // used to list Marketing's contents.
        String kinds = get("/getResourceKinds.do?kind=All+Folders&parentId=23");
        assertPage(kinds, "\"kind\":\"Marketing\"");
        Matcher id = Pattern.compile("\"kind\":\"Marketing\",\"kindOfNode\":\"All Folders\",\"id\":(\\d+)").matcher(kinds);
        assertTrue(kinds, id.find());
        String inFolder = get("/displayResources.do?isRoot=&parentId=" + id.group(1)
            + "&kindOfNode=All+Folders&kind=Marketing");
        assertEquals(Arrays.asList("Web traffic", "Campaigns", "Leads"), rows(inFolder));

        // Removes one report by the CUID its pick box carried. After saving and reopening, the
        // folder and the other two reports remain.
        post("/deleteResourceFromJob.do", "selectedObjects=" + webTraffic);
        post("/saveJob.do", "returnJobViewer=true");
        get("/showPromotionPage.do");
        reopened = post("/editJob.do", "selectedListNode=" + job + "&LcmAjaxRequest=false&LcmMethod=GET");
        assertEquals(Arrays.asList("Marketing", "Campaigns", "Leads"), rows(reopened));
    }

    /** With 2 objects per page, the Add objects page lists the 3 reports of Marketing 2 at a time, linking the other page. */
    @Test
    public void addObjectsListsThePreferencesPageSizeOfObjectsAtATime() throws Exception {
        String preferences = get("/jsp/preferences.jsp");
        // The string that shown builds from the preferences page is posted back, with
        // maxPageSize=10 changed to maxPageSize=2.
        post("/preferences.do", shown(preferences, "/preferences.do").replace("maxPageSize=10", "maxPageSize=2"));
        newJob("Paged+job");
        String first = get(link(get("/openAddResource.do"), "Marketing"));
        // With three reports at two per page, page 1 holds Web traffic and Campaigns, the first
        // two created, and page 2 holds Leads.
        assertPage(first, ">Web traffic<", ">Campaigns<", "page 1 (open)");
        assertFalse(first, first.contains(">Leads<"));
        String second = get(link(first, "page 2"));
        assertPage(second, ">Leads<", "page 2 (open)");
        assertFalse(second, second.contains(">Campaigns<"));
    }

    /** A folder in Calendars, drilled into on the Add objects page, lists its calendar. */
    @Test
    public void addObjectsListsTheCalendarsOfAFolderInCalendars() throws Exception {
        IEnterpriseSession session = StandinCmses.logon(SRC);
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        // The Holidays folder goes under 22, the Calendars root, and receives one calendar.
        add(store, "CrystalEnterprise.Calendar", "Bank holidays", add(store, "CrystalEnterprise.Folder", "Holidays", 22));
        session.logoff();
        newJob("Calendar+job");
        String calendars = get(link(get("/openAddResource.do"), "Calendars"));
        assertPage(get(link(calendars, "Holidays")), ">Bank holidays<");
    }

    /** A job saved before any object is added (createJob saved it empty already), then renamed. */
    @Test
    public void anEmptyJobIsSavedAgainAndRenamed() throws Exception {
        // The empty job is saved once more. A second createJob then renames it: the home page
        // shows only the new name, not a second job.
        newJob("Empty+job");
        post("/saveJob.do", "returnJobViewer=true");
        String jobs = box(get("/jsp/newjob/NewJob.faces"), "parentSIID", "Promotion Jobs");
        post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=" + DES + "&currentJobCUID=&description=&keyWords="
            + "&parentSIID=" + jobs + "&jobName=Empty+job+renamed");
        String home = get("/showPromotionPage.do");
        assertPage(home, ">Empty job renamed<");
        assertFalse(home, home.contains(">Empty job<"));
    }

    /** Two jobs deleted from the home page, one after the other, each recorded as deleted in the audit log. */
    @Test
    public void deletesTwoJobsFromTheHomePage() throws Exception {
        newJob("Old+job+1");
        newJob("Old+job+2");
        String home = get("/showPromotionPage.do");
        String audit = "";
        // The audit log is read again after each delete, so after the loop it holds both
        // deletions.
        for (String job : new String[] {box(home, "selectedListNode", "Old job 1"), box(home, "selectedListNode", "Old job 2")}) {
            assertPage(post("/delete.do", "LcmAjaxRequest=false&LcmMethod=POST&srcProperty=job&selectedListNode=" + job),
                "\"DeleteSuccessful\":\"true\"");
            audit = new String(Files.readAllBytes(new File(System.getProperty("lcm.standin.home"), "localhost_6400/audit.log")
                .toPath()), "UTF-8");
            // The trailing space stops one job's ID from matching as a prefix of a longer ID.
            assertTrue(audit, audit.contains("event=1006 status=0 duration=0 object=" + job + " "));
        }
        // Splitting on the marker gives one more piece than it has occurrences. For example, two
        // events give three pieces, and 3 minus 1 is 2.
        assertEquals(2, audit.split("event=1006 ").length - 1);
        home = get("/showPromotionPage.do");
        assertFalse(home, home.contains("Old job"));
    }

    @Test
    public void copiesAJobAndMovesItToAnotherFolder() throws Exception {
        newJob("Finance+job");
        String folders = get("/openAddResource.do");
        post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + box(folders, "pick", "Finance"));
        post("/saveJob.do", "returnJobViewer=true");

        Thread.sleep(1000); // the list shows jobs created before the second it is opened in
        String list = get("/getExistingJob.do");
        // The list shows jobs by name, not by their raw kind.
        assertFalse(list, list.contains("CrystalEnterprise.LCMJob"));
        // openExistingJob opens a copy named with _Copy( but does not save it. The home page does
        // not list it, and no LCMJob exists with parent 0.
        String copy = post("/openExistingJob.do", "cuidExisting=" + box(list, "cuidExisting", "Finance job"));
        assertPage(copy, "Finance job_Copy(");
        String home = get("/showPromotionPage.do");
        assertFalse(home, home.contains("_Copy("));
        assertEquals(0, StandinCmses.query(SRC, "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"
            + " WHERE SI_KIND='LCMJob' AND SI_PARENTID=0").size());

        // the copy saved under a name of its own, then moved into Archive
        Matcher parent = Pattern.compile("type=\"hidden\" name=\"parentSIID\" value=\"(\\d+)\"").matcher(copy);
        assertTrue(copy, parent.find());
        // Posting createJob with a name saves the copy. Its rows are sorted because only their set
        // is checked, not their order.
        List<String> copied = rows(post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=" + DES
            + "&parentSIID=" + parent.group(1) + "&currentJobCUID=&jobName=Finance+copy&description=&keyWords="));
        Collections.sort(copied);
        assertEquals(Arrays.asList("Budget", "Finance"), copied);
        String form = get("/jsp/newjob/NewJob.faces");
        // The form offers Archive under its real ID. Posting createJob again with that ID moves
        // the copy into Archive.
        assertEquals(String.valueOf(archiveId), box(form, "parentSIID", "Archive"));
        post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=" + DES + "&parentSIID=" + archiveId
            + "&currentJobCUID=&jobName=Finance+copy&description=&keyWords=");

        home = get("/showPromotionPage.do");
        assertPage(home, ">Finance job<");
        assertFalse(home, home.contains("Finance copy") || home.contains("_Copy("));
        assertPage(get(link(home, "Archive")), "In Archive", ">Finance copy<");
    }

    @Test
    public void aJobMovedToAFolderStaysThereThroughRenamesAndSavesAndMovesBack() throws Exception {
        newJob("Leads+job");
        String folders = get("/openAddResource.do");
        post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + box(folders, "pick", "Finance"));
        post("/saveJob.do", "returnJobViewer=true");
        String job = box(get("/showPromotionPage.do"), "selectedListNode", "Leads job");
        post("/editJob.do", "selectedListNode=" + job + "&LcmAjaxRequest=false&LcmMethod=GET");
        String fields = "sourceSystem=" + SRC + "&destinationSystem=" + DES + "&currentJobCUID=&description=&keyWords=";
        // The job is moved into Archive before the loop, so each rename and save happens there.
        // Each step is checked so the job stays in Archive.
        post("/createJob.do", fields + "&parentSIID=" + archiveId + "&jobName=Leads+job");
        for (String name : new String[] {"Leads+job+2", "Leads+job+3"}) {
            post("/createJob.do", fields + "&parentSIID=" + archiveId + "&jobName=" + name);
            // Form encoding uses + for spaces, so Leads+job+2 is looked up as Leads job 2.
            assertEquals(archiveId, StandinCmses.find(SRC, name.replace('+', ' ')).getParentID());
            post("/saveJob.do", "returnJobViewer=true");
            assertEquals(archiveId, StandinCmses.find(SRC, name.replace('+', ' ')).getParentID());
        }

        // back to Promotion Jobs, which the page's folder tree offers first
        String form = get("/jsp/newjob/NewJob.faces");
        // Posting the Promotion Jobs folder's ID moves the job back, and the parent check that
        // follows confirms it.
        String jobs = box(form, "parentSIID", "Promotion Jobs");
        post("/createJob.do", fields + "&parentSIID=" + jobs + "&jobName=Leads+job+3");
        post("/saveJob.do", "returnJobViewer=true");
        assertEquals(Integer.parseInt(jobs), StandinCmses.find(SRC, "Leads job 3").getParentID());
        assertPage(get("/showPromotionPage.do"), ">Leads job 3<");
    }

    /** After Add objects of another source (DES, with no Archive) the new-job page lists the LCM's folders, after its Log off too. */
    @Test
    public void afterAddObjectsTheNewJobPageListsTheLcmsFoldersAlsoAfterTheSourcesLogOff() throws Exception {
        get("/openNewJob.do");
        // DES is the source here and the destination is left empty. The log-on answer is the form
        // that offers the Promotion Jobs folder.
        String form = post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + DES + "&" + LOGON);
        String fields = "sourceSystem=" + DES + "&destinationSystem=&currentJobCUID=&description=&keyWords=&parentSIID=";
        post("/createJob.do", fields + box(form, "parentSIID", "Promotion Jobs") + "&jobName=Destination+job");
        get("/openAddResource.do");
        // The CUID of the folder to add is taken before the report objects are changed.
        String added = StandinCmses.salesFolder(DES, "Shipping").getCUID();
        IEnterpriseSession session = StandinCmses.logon(DES); // a report of the folder uses its connection
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        // Ordered by name, get(0) is Shipping by month and get(1) is Shipping warehouse, because
        // "b" sorts before "w".
        IInfoObjects used = store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS"
            + " WHERE SI_NAME IN ('Shipping by month', 'Shipping warehouse') ORDER BY SI_NAME");
        StandinCmses.parameters(used.get(1), "PROVIDER", "", "msolap");
        used.get(1).properties().setProperty("SI_MD_USERNAME", "olap"); // as the scan of DES reads it
        used.get(1).properties().setProperty("SI_MD_PASSWORD", "");
        // Shipping by month gets an SI_CONNECTION entry holding Shipping warehouse's ID, making
        // the warehouse object a dependency of the report.
        used.get(0).properties().addProperties("SI_CONNECTION").add("1", Integer.valueOf(used.get(1).getID()), 0);
        store.commit(used);
        session.logoff();
        post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + added);
        // Archive, which lives on SRC, is still offered while DES is the source, and again after
        // DES logs off.
        assertEquals(String.valueOf(archiveId), box(get("/jsp/newjob/NewJob.faces"), "parentSIID", "Archive"));
        post("/srcCMSlogoff.do", "srcCMS=" + DES);
        assertEquals(String.valueOf(archiveId), box(get("/jsp/newjob/NewJob.faces"), "parentSIID", "Archive"));
        post("/createJob.do", fields + archiveId + "&jobName=Destination+job");
        assertEquals(archiveId, StandinCmses.find(SRC, "Destination job").getParentID());

        // the source logged off and on again serves its dependencies again, to this job and to a new one
        post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + DES + "&" + LOGON);
        // After DES logs on again, saving the job shows its report, and the dependency page lists
        // the connection object.
        assertPage(post("/createJob.do", fields + archiveId + "&jobName=Destination+job"), ">Shipping by month<");
        assertPage(get("/showDependency.do"), ">Shipping warehouse<");
        get("/openNewJob.do");
        post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + DES + "&" + LOGON);
        post("/createJob.do", fields + archiveId + "&jobName=Second+destination+job");
        // A second new job from the same source gets the folder followed by the two reports that
        // the viewer lists.
        assertEquals(Arrays.asList("Shipping", "Shipping by region", "Shipping by month"),
            rows(post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + added)));
    }

    /** Systems that log-ons added, with no scan history, are edited and made origins on the Systems page, then scanned. */
    @Test
    public void systemsThatLogOnsAddedAreEditedMadeOriginsAndScanned() throws Exception {
        get("/openNewJob.do");
        // THIRD as source adds that system through the log-on. The hddhostName values take the
        // form host|port|name, for example localhost|6401|localhost:6401.
        post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + THIRD + "&" + LOGON);
        post("/cmsLogin.do", "cmsType=desCMS&cmsName=" + DES + "&" + LOGON);
        // Editing DES on the Systems page answers with its new description and its row checked.
        assertPage(post("/updateSystem.do", "hostName=localhost&portNumber=6401&displayName=" + DES
            + "&systemDescription=Edited&hddhostName=true"), "value=\"Edited\"", "value=\"localhost|6401|" + DES + "\" checked");
        assertPage(post("/updatesystemorigin.do", "hddhostName=127.0.0.1|6402|" + THIRD), "value=\"127.0.0.1|6402|" + THIRD + "\" checked");
        // Logging on with isOrigin=true makes DES an origin before the scan runs.
        post("/LoginToSystemAction.do", "isOrigin=true&cmsName=" + DES + "&" + LOGON);
        assertPage(OverridesWebTest.scan(), "status =  'Success'");
    }

    @Test
    public void aSystemLoggedOffOnTheNewJobPageGivesWayToAnotherAndLeavingTheLcmAsksForAPlatformLogOn() throws Exception {
        // A fresh cookie jar and a platform log-on are used here instead of the development
        // log-on.
        CookieHandler.setDefault(new CookieManager());
        post("/platformLogon", "cmsName=" + SRC + "&" + LOGON);
        get("/openNewJob.do");
        // The empty systemID and clientID fields go with each log-on in this test.
        String logon = "&" + LOGON + "&systemID=&clientID=";
        // the page a log-on answers at /cmsLogin.do names itself as the next page of its Log off forms
        assertPage(post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + DES + logon),
            "action=\"/srcCMSlogoff.do\" onsubmit=\"return lcmPost(this)\" data-next=\"/jsp/newjob/NewJob.faces\"");
        // Logging off the source answers JSON that forwards to the default page. The new-job form
        // then asks for a source log-on again.
        assertPage(post("/srcCMSlogoff.do", "srcCMS=" + DES), "[{\"Forward\":\"default\"}]");
        assertPage(get("/jsp/newjob/NewJob.faces"), "name=\"cmsType\" value=\"srcCMS\"");
        post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + SRC + logon);
        assertPage(post("/cmsLogin.do", "cmsType=desCMS&cmsName=" + DES + logon),
            "action=\"/desCMSlogoff.do\" onsubmit=\"return lcmPost(this)\" data-next=\"/jsp/newjob/NewJob.faces\"");
        // Logging off the destination keeps the source. The form then asks for a destination, and
        // the job created carries an empty destination.
        post("/desCMSlogoff.do", "desCMS=" + DES);
        String form = get("/jsp/newjob/NewJob.faces");
        assertPage(form, "name=\"srcCMS\" value=\"" + SRC + "\"", "name=\"cmsType\" value=\"desCMS\"");
        assertPage(post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=" + DES + "&parentSIID="
            + box(form, "parentSIID", "Promotion Jobs") + "&currentJobCUID=&jobName=Logged+off&description=&keyWords="),
            "Source: " + SRC + " | Destination: </p>");

        // leaving the LCM ends the platform session: the log-on page asks for a platform log-on
        String page = get("/lcmAppLogoff.do");
        // Leaving the app ends the platform session, so the log-on page links to /platformLogon
        // and does not offer to enter with an existing session.
        assertPage(page, "No platform session", "/platformLogon");
        assertFalse(page, page.contains("Enter with the platform session"));
    }
}
