package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.assertPage;
import static com.torvevia.lcm.web.WebApp.get;
import static com.torvevia.lcm.web.WebApp.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.LCMInstaller;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.vms.ClearCaseVMSTest;
import com.torvevia.vms.Svnserve;
import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Version management from the web app, on a Subversion repository served by svnserve and on the
 * ClearCase stand-in, each form posted as its page sends it: the admin page shows the settings it
 * saves, and the VMS pages add, check in, show the history, restore a version or a copy of it into
 * a folder, lock, export, delete, and restore an object the system no longer has.
 */
public class VersionManagementWebTest {
    static final String CMS = "webvms:6400";
    static final String CLEARCASE_CMS = "webcc:6400";
    static final String DONE = "[{\"vmsErrorPage\":\"\"}]";
    static Svnserve svn;
    static File home;

    @BeforeClass
    public static void start() throws Exception {
        home = StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        svn = Svnserve.shared();
        NewCms.main(new String[] {CMS, StandinCmses.PASSWORD});
        LCMInstaller.main(new String[] {"Repair", CMS, "Administrator", StandinCmses.PASSWORD, "secEnterprise", "SVN",
            "", "", "", "", "", "", "", "false"});
        NewCms.main(new String[] {CLEARCASE_CMS, StandinCmses.PASSWORD});
        LCMInstaller.main(new String[] {"Repair", CLEARCASE_CMS, "Administrator", StandinCmses.PASSWORD, "secEnterprise",
            "ClearCase", "", "", "", "", "", "", new File(home, "clearcase/bin").getPath(), "false"});
        WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Test
    public void reportsGoThroughSubversionFromThePages() throws Exception {
        logOn(CMS);
        String settings = get("/jsp/adminTools/subversionSettings.jsp");
        assertFalse(settings, settings.contains("CrystalEnterprise.VMS"));
        post("/updateSubversionSettings.do", form(settings, 0, "SI_SERVER_NAME=127.0.0.1", "SI_SERVER_PORT=" + svn.port,
            "SI_VMS_REPOSITORY_NAME=" + Svnserve.REPOSITORY, "SI_VMS_INSTALL_DIR=/usr/bin",
            "SI_VMS_SERVER_USER_NAME=" + Svnserve.USER, "SI_VMS_SERVER_PASSWORD=" + Svnserve.PASSWORD));
        // a save of one changed setting keeps the others, which the page shows as they are stored
        settings = post("/updateSubversionSettings.do", form(get("/jsp/adminTools/subversionSettings.jsp"), 0,
            "SI_VMS_WORKSPACE_DIR=" + Files.createTempDirectory("lcm-workspace")));
        assertPage(settings, "name=\"SI_VMS_PROTOCOL\" value=\"svn\"", "value=\"" + svn.port + "\"",
            "type=\"password\" value=\"" + Svnserve.PASSWORD + "\"");
        throughThePages(CMS, Svnserve.USER);
        String log = svn.log();
        assertTrue(log, log.contains("added-on-web") && log.contains("renamed-on-web") && log.contains("deleted-on-web"));
    }

    @Test
    public void reportsGoThroughClearCaseFromThePages() throws Exception {
        ClearCaseVMSTest.newServer();
        logOn(CLEARCASE_CMS);
        String view = new File(home, "clearcase/view").getPath();
        post("/updateSubversionSettings.do", form(get("/jsp/adminTools/subversionSettings.jsp"), 0,
            "SI_MAPPED_VIEW_DIR=" + view, "SI_VOB_TAG_NAME=lcm"));
        String settings = post("/updateSubversionSettings.do", form(get("/jsp/adminTools/subversionSettings.jsp"), 0,
            "SI_VIEW_STORAGE_DIR=" + Files.createTempDirectory("lcm-views")));
        assertPage(settings, "value=\"" + view + "\"", "value=\"lcm\"", "value=\"" + new File(home, "clearcase/bin") + "\"");
        String month = throughThePages(CLEARCASE_CMS, "Administrator");
        assertFalse(new File(home, "clearcase/vobs/lcm/" + month + ".biar@@").exists());
    }

    private static void logOn(String cms) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        post("/platformLogon", "cmsName=" + cms + "&userName=Administrator&password=" + StandinCmses.PASSWORD);
    }

    /** The VMS pages on the CMS, whose VMS names the author given; returns the CUID of the object deleted from it. */
    private static String throughThePages(String cms, String author) throws Exception {
        StandinCmses.salesFolder(cms, "Sales");
        String region = StandinCmses.find(cms, "Sales by region").getCUID();
        String month = StandinCmses.find(cms, "Sales by month").getCUID();
        rename(cms, region, "Sales by region");
        String explorer = get("/logontocms.do");
        // lcmPost shows the message of an action's answer, then opens the page its form names
        assertPage(get("/jsp/lcm.js"), "answer.vmsErrorPage || answer.TestVmsMessage");
        assertPage(post("/TestVMS.do", form(explorer, 1)), "[{\"TestVmsMessage\":\"The connection to the version management system succeeded.\"}]");
        assertPage(next(explorer, 1), "<h1>Version management</h1>");
        // an empty CUID field is not sent
        assertPage(explorer, "event.formData['delete']('resourceCUIDs')");
        assertPage(post("/addResourceToVms.do", form(explorer, 0, "resourceCUIDs")), "Select at least one object.");
        assertPage(post("/addResourceToVms.do", form(explorer, 0, "resourceCUIDs=" + region + "," + month,
            "checkinComment=added-on-web")), DONE);
        assertPage(post("/addResourceToVms.do", form(explorer, 0, "resourceCUIDs=" + region)),
            "Failed to add some documents because they have been already added before.");
        // the objects refused are listed once, on the page opened after the answer
        assertPage(next(explorer, 0), "Not processed: [" + region + "]");
        assertFalse(next(explorer, 0).contains("Not processed"));
        rename(cms, region, "Sales by area");
        assertPage(post("/checkinResourceToVms.do", form(explorer, 0, "resourceCUIDs=" + region,
            "checkinComment=renamed-on-web")), DONE);

        // the history, with the folder a version is restored into
        assertPage(explorer, "<option value=\"23\">Root Folder</option>");
        String history = post("/getFileHistoryFromVms.do", form(explorer, 0, "resourceCUIDs=" + region, "parentCUIDs=23"));
        assertPage(history, "<td>" + author + "</td><td>renamed-on-web</td>", "<td>" + author + "</td><td>added-on-web</td>");
        assertPage(post("/getRevisionFromVms.do", form(history, 1, "createCopy=true")), DONE);
        assertPage(next(history, 1), "<h1>History of Sales by area</h1>", "renamed-on-web");
        IInfoObject copy = StandinCmses.query(cms, "SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID=23 AND SI_KIND='CrystalReport'").get(0);
        assertTrue(copy.getTitle(), copy.getTitle().startsWith("Sales by region(Copy of Version 1 @"));
        // the copy holds its own file, with the content of the version chosen
        String file = ((IRemoteFile) copy.getFiles().get(0)).getLocalFilePath();
        assertTrue(file, file.endsWith("objects" + File.separator + copy.getID() + File.separator + "files" + File.separator + "report.rpt"));
        assertEquals("Sales by region", new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
        assertPage(post("/getRevisionFromVms.do", form(history, 1)), DONE);
        IInfoObject restored = StandinCmses.find(cms, "Sales by region");
        assertEquals(region, restored.getCUID());
        assertEquals(23, restored.getParentID());

        assertPage(post("/lockResource.do", form(explorer, 0, "resourceCUIDs=" + region, "checkinComment=mine")), DONE);
        assertPage(post("/lockResource.do", form(explorer, 0, "resourceCUIDs=" + region)), "Failed to lock some resources");
        assertPage(post("/setUnlockButtonStatus.do", "cuid=" + region), "\"setUnlock\":\"true\"");
        assertPage(post("/unlockResource.do", form(explorer, 0, "resourceCUIDs=" + region)), DONE);
        assertPage(post("/exportRevisionFromVms.do", form(history, 0)), "200");
        assertPage(post("/deleteResource.do", form(explorer, 0, "resourceCUIDs=" + month, "checkinComment=deleted-on-web")),
            DONE);

        // an object deleted from the CMS is listed as missing and restored from its history
        rename(cms, region, null);
        Matcher link = Pattern.compile("href=\"(/getFileHistoryFromVms.do\\?resourceCUIDs=" + region + "[^\"]*)\"")
            .matcher(get("/showDeletedCMSResources.do"));
        assertTrue(link.find());
        history = get(link.group(1).replace("&amp;", "&").replace(" ", "%20"));
        assertPage(get("/refreshFileHistory.do"), "renamed-on-web");
        assertFalse(history, history.contains("restore as a copy"));
        assertPage(post("/getRevisionFromVms.do", form(history, 0)), DONE);
        assertNotNull(StandinCmses.find(cms, "Sales by area"));
        return month;
    }

    /** Gives the object a new title, and its file report.rpt that title as content, or deletes it when the title is null. */
    private static void rename(String cms, String cuid, String title) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objects = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + cuid + "'");
            if (title == null) {
                objects.delete(objects.get(0));
            } else {
                objects.get(0).setTitle(title);
                objects.get(0).getFiles().addFile(title.getBytes("UTF-8"), "report.rpt", null, null, null);
            }
            infoStore.commit(objects);
        } finally {
            session.logoff();
        }
    }

    /** The page lcmPost opens after the answer to the index-th form of the page: the one the form names. */
    private static String next(String page, int index) throws Exception {
        Matcher forms = Pattern.compile("<form [^>]*data-next=\"([^\"]*)\"|<form ").matcher(page);
        for (int i = 0; i <= index; i++) {
            assertTrue(page, forms.find());
        }
        assertNotNull(forms.group(), forms.group(1));
        return get(forms.group(1));
    }

    /**
     * The fields the index-th form of the page sends, as a browser sends them: its named inputs (a
     * box when checked) and the first option of its selects, each "name=value" given in place of
     * its own value and a bare name left out, URL-encoded.
     */
    static String form(String page, int index, String... values) throws Exception {
        Matcher forms = Pattern.compile("<form .*?</form>", Pattern.DOTALL).matcher(page);
        for (int i = 0; i <= index; i++) {
            assertTrue(page, forms.find());
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher field = Pattern.compile("<input ([^>]*)>|<select name=\"([^\"]*)\"><option value=\"([^\"]*)\"").matcher(forms.group());
        while (field.find()) {
            String input = field.group(1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(input == null ? "" : input);
            Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(input == null ? "" : input);
            if (input == null) {
                fields.put(field.group(2), field.group(3));
            } else if (name.find() && !input.contains("type=\"submit\"") && (!input.contains("checkbox") || input.contains(" checked"))) {
                fields.put(name.group(1), value.find() ? value.group(1) : input.contains("checkbox") ? "on" : "");
            }
        }
        for (String value : values) {
            int equals = value.indexOf('=');
            if (equals < 0) {
                fields.remove(value);
            } else {
                fields.put(value.substring(0, equals), value.substring(equals + 1));
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
