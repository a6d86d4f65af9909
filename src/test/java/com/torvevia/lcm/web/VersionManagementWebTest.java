package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.assertPage;
import static com.torvevia.lcm.web.WebApp.get;
import static com.torvevia.lcm.web.WebApp.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.LCMInstaller;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.vms.Svnserve;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Version management from the web app on a Subversion repository served by svnserve: the admin
 * page points the VMS object at it, and the VMS pages add, check in, show the history, get a
 * revision, lock, export and delete.
 */
public class VersionManagementWebTest {
    static final String CMS = "webvms:6400";
    static Svnserve svn;

    @BeforeClass
    public static void start() throws Exception {
        StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        svn = Svnserve.shared();
        NewCms.main(new String[] {CMS, StandinCmses.PASSWORD});
        LCMInstaller.main(new String[] {"Repair", CMS, "Administrator", StandinCmses.PASSWORD, "secEnterprise", "SVN",
            "", "", "", "", "", "", "", "false"});
        WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Test
    public void reportsGoThroughSubversionFromThePages() throws Exception {
        IInfoObject folder = StandinCmses.salesFolder(CMS, "Sales");
        String region = StandinCmses.find(CMS, "Sales by region").getCUID();
        String month = StandinCmses.find(CMS, "Sales by month").getCUID();
        CookieHandler.setDefault(new CookieManager());
        post("/platformLogon", "cmsName=" + CMS + "&userName=Administrator&password=" + StandinCmses.PASSWORD);
        post("/updateSubversionSettings.do", "selectedVMSAppObject=Aa0U0jQbtKxCn.D3JDLOaHs&defaultVMS=on"
            + "&SI_SERVER_NAME=127.0.0.1&SI_SERVER_PORT=" + svn.port + "&SI_VMS_REPOSITORY_NAME=" + Svnserve.REPOSITORY
            + "&SI_VMS_WORKSPACE_DIR=" + Files.createTempDirectory("lcm-workspace") + "&SI_VMS_INSTALL_DIR=/usr/bin"
            + "&SI_VMS_SERVER_USER_NAME=" + Svnserve.USER + "&SI_VMS_SERVER_PASSWORD=" + Svnserve.PASSWORD);
        assertPage(get("/logontocms.do"), "Version management");
        assertPage(get("/TestVMS.do"), "The connection to the version management system succeeded.");
        String done = "[{\"vmsErrorPage\":\"\"}]";
        assertPage(post("/addResourceToVms.do", "resourceCUIDs=" + region + "," + month + "&checkinComment=added-on-web"), done);

        IEnterpriseSession session = StandinCmses.logon(CMS);
        IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
        IInfoObjects changed = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + region + "'");
        changed.get(0).setTitle("Sales by area");
        infoStore.commit(changed);
        session.logoff();
        assertPage(post("/checkinResourceToVms.do", "resourceCUIDs=" + region + "&checkinComment=renamed-on-web"), done);
        assertPage(post("/getFileHistoryFromVms.do", "resourceCUIDs=" + region + "&parentCUIDs=" + folder.getID()
            + "&VMSFileName=Sales&isFromDeletePage=false"), "renamed-on-web", "added-on-web");
        int[] revisions = svn.revisions(region);
        assertPage(post("/getRevisionFromVms.do", "selectedRevisionNumber=" + revisions[0]
            + "&psuedoRevisionNumber=1&createCopy=false"), done);
        assertEquals("Sales by region", StandinCmses.query(CMS, "SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + region
            + "'").get(0).getTitle());
        assertPage(post("/lockResource.do", "resourceCUIDs=" + region + "&checkinComment=mine"), done);
        assertPage(post("/setUnlockButtonStatus.do", "cuid=" + region), "\"setUnlock\":\"true\"");
        assertPage(post("/exportRevisionFromVms.do", "selectedRevisionNumber=" + revisions[1] + "&psuedoRevisionNumber=2"), "200");
        assertPage(post("/deleteResource.do", "resourceCUIDs=" + month + "&checkinComment=deleted-on-web&isFromDeletePage=false"),
            done);
        // an object deleted from the CMS is listed as missing and restored from its history
        session = StandinCmses.logon(CMS);
        infoStore = (IInfoStore) session.getService("InfoStore");
        IInfoObjects deleted = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + region + "'");
        deleted.delete(deleted.get(0));
        infoStore.commit(deleted);
        session.logoff();
        assertPage(get("/showDeletedCMSResources.do"), "Sales by area (" + CMS, region);
        post("/getFileHistoryFromVms.do", "resourceCUIDs=" + region + "&parentCUIDs=" + folder.getID()
            + "&VMSFileName=Sales&isFromDeletePage=true");
        assertPage(post("/getRevisionFromVms.do", "selectedRevisionNumber=" + revisions[1]
            + "&psuedoRevisionNumber=2&createCopy=false"), done);
        assertEquals("Sales by area", StandinCmses.find(CMS, "Sales by area").getTitle());
        String log = svn.log();
        assertTrue(log, log.contains("added-on-web") && log.contains("renamed-on-web") && log.contains("deleted-on-web"));
    }
}
