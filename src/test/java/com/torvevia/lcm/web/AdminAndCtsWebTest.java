/*
 * Drives the LCM admin pages over HTTP against the web app started by WebApp, and checks the
 * results both on the returned pages and through the service client obtained from CMSLocal. Class
 * setup installs two CMSes on a fresh home and starts the web app once. Each test then gets a new
 * cookie store and a platform log-on, so no web session carries over between tests, while data
 * stored in the CMSes does. The promotion test runs a TransportSystem, builds and promotes a job
 * through the page flow, and imports the result into the second CMS. post, get, assertPage and
 * base come from the static import of WebApp.
 */
package com.torvevia.lcm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.torvevia.lcm.web.WebApp.*;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.properties.IProperties;
import com.sap.tc.ts.is.spi.ServiceException;
import com.sap.tc.ts.standin.TransportSystem;
import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.BWUtilities;
import com.torvevia.lcm.cts.CTSExportService;
import com.torvevia.lcm.cts.CTSUtilities;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.cts.CtsFileAttr;
import com.torvevia.lcm.service.common.ver2.ILCMService;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin settings over HTTP in the embedded Jetty (systems, BW systems, web-service settings,
 * rollback, job history, version management, override cluster rows), the service's CTS settings
 * requests through LCMServiceOCA, and a promotion through the CTS+ stand-in into a target CMS.
 */
public class AdminAndCtsWebTest {
    /**
     * SRC is the source and central CMS the pages log on to; DES is the target that the transport
     * import writes into.
     */
    static final String SRC = "localhost:6400", DES = "localhost:6401";
    /**
     * Form body posted to /platformLogon before every test.
     */
    static final String PLATFORM_LOGON = "cmsName=" + SRC + "&userName=Administrator&password=" + StandinCmses.PASSWORD;

    @BeforeClass
    public static void startOnFreshCmses() throws Exception {
        // A fresh home is made before the two CMSes are installed and the web app starts. The
        // English exception locale makes the page messages match the English texts asserted below.
        StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        StandinCmses.install(SRC, DES);
        WebApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Before
    public void logOn() throws Exception {
        // A new CookieManager for each test drops the previous test's session cookie, so the
        // log-on that follows starts a new web session.
        CookieHandler.setDefault(new CookieManager());
        post("/platformLogon", PLATFORM_LOGON);
    }

    @Test
    public void twoSystemsAreAddedEditedGivenOriginAndRollbackAndRemoved() throws Exception {
        // With these fields, the add handler's answer is checked for a status word such as
        // systemAdded or systemPresent; assertPage checks each expected text as a substring of the
        // page.
        String ajax = "LcmAjaxRequest=true&LcmMethod=POST&hddhostName=false&";
        // the central CMS is a system from the first log-on
        assertPage(post("/addSystem.do", ajax + "hostName=localhost&portNumber=6400&displayName=X&systemDescription=X"),
            "systemPresent");
        assertPage(post("/addSystem.do", ajax + "hostName=localhost&portNumber=6401&displayName=Target&systemDescription=The target"),
            "systemAdded");
        assertPage(post("/addSystem.do", ajax + "hostName=127.0.0.1&portNumber=6402&displayName=Third&systemDescription=The third"),
            "systemAdded");
        // refused, and not stored
        assertPage(post("/addSystem.do", ajax + "hostName=localhost&portNumber=6409&displayName=&systemDescription=No+name"),
            "Enter a display name.");
        assertPage(post("/addSystem.do", ajax + "hostName=&portNumber=6409&displayName=No+host&systemDescription="),
            "Enter a host name.");
        // Neither refused entry on port 6409 shows up in the reloaded list.
        String systems = get("/reloadSystems.do");
        assertTrue(systems, !systems.contains("6409"));
        // the page posts each system's port as it is; another system's display name is refused with the message, an edit
        // stored shows none
        assertPage(systems, "<input type=\"hidden\" name=\"portNumber\" value=\"6401\">");
        // Renaming the third system to Target, which 6401 holds, is refused: the page shows the
        // message and keeps the third system's stored name and description.
        assertPage(post("/updateSystem.do", "hostName=127.0.0.1&portNumber=6402&displayName=Target&systemDescription=X&hddhostName=false"),
            "<p>A system already has the display name Target</p>", "value=\"Third\"", "value=\"The third\"");
        String edited = post("/updateSystem.do", "hostName=localhost&portNumber=6401&displayName=Target2&systemDescription=Edited&hddhostName=false");
        assertPage(edited, "Target2", "Edited", "The third");
        assertTrue(edited, !edited.contains("already has"));
        // the origin list posts host|port|display name; each system keeps its description
        String origin = post("/updatesystemorigin.do", "hddhostName=localhost|6401|Target2,127.0.0.1|6402|Third");
        // The value posted as origin comes back checked, and both systems keep the descriptions
        // set earlier.
        assertPage(origin, "value=\"The third\"", "value=\"Edited\"", "value=\"localhost|6401|Target2\" checked");
        // Only 6401 is ticked for rollback, while 6402 is listed unticked; the keys here are
        // host:port, not host|port.
        assertPage(post("/systemSettings.do", "rollBackSystems=localhost:6401"), "value=\"localhost:6401\" checked",
            "value=\"127.0.0.1:6402\">");
        // Both added systems are removed in one post, each named as host|port; the central system
        // on 6400 stays listed.
        String removed = post("/removeSystem.do", "deleteSystem=127.0.0.1|6402,localhost|6401");
        assertPage(removed, "value=\"localhost|6400\"");
        assertTrue(removed, !removed.contains("The third") && !removed.contains("Target2"));
    }

    @Test
    public void twoBwSystemsAreAddedEditedAndRemovedAndTheServiceReadsThem() throws Exception {
        // Fields shared by every add below, which then supplies only the system id, host name and
        // system number.
        String ajax = "LcmAjaxRequest=true&LcmMethod=POST&client=100&user=bwadmin&password=pw&language=EN&";
        assertPage(post("/addBWSystem.do", ajax + "hostBWSID=BW1&hostBWName=bwhost1&systemNumber=00"), "systemAdded");
        assertPage(post("/addBWSystem.do", ajax + "hostBWSID=BW2&hostBWName=bwhost2&systemNumber=01"), "systemAdded");
        // Adding BW2 a second time is reported as present, and an empty system id is refused with
        // the message; the reload below shows bwhost3 was not stored.
        assertPage(post("/addBWSystem.do", ajax + "hostBWSID=BW2&hostBWName=bwhost2&systemNumber=01"), "systemPresent");
        assertPage(post("/addBWSystem.do", ajax + "hostBWSID=&hostBWName=bwhost3&systemNumber=03"), "Enter the system ID of the host.");
        // The update is keyed by hostBWSID BW2: its host, number, client, user and language
        // change, while BW1's row stays as added.
        assertPage(post("/updateBWSystem.do", "hostBWSID=BW2&hostBWName=bwhost9&systemNumber=02&client=200&user=u2&password=p&language=DE"),
            "<td>BW1</td>", "<td>bwhost1</td>", "<td>bwhost9</td>", "<td>200</td>");
        assertTrue(!get("/reloadBWSystems.do").contains("bwhost3"));
        // The same CMS session serves both the BW dependency collection and the service calls, and
        // it is logged off in finally.
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            // a BW query of BW2 is collected into the transport request through JCo
            ExternalBIResource query = new ExternalBIResource();
            query.setResourceTitle("ZSALES");
            query.setResourceKind("BW_QUERY");
            SAPConnectionInformation bw2 = new SAPConnectionInformation();
            bw2.setSysID("BW2");
            query.setConnection(bw2);
            Vector<ExternalBIResource> collected;
            try {
                // BOEK900009 is passed as the lock request. The collected resource carries that
                // request and the user u2 set by the update above, so the lookup of BW2 uses the
                // edited settings.
                collected = BWUtilities.processABAPDependencies(new CMSLocal(session).getLCMAppObject(), "BOEK900009",
                    new Vector<ExternalBIResource>(Arrays.asList(query)), false, true);
            } finally {
                new File("ABAP_AS_WITHOUT_POOL.jcoDestination").delete(); // written in the working folder
            }
            assertEquals("ZSALES", collected.get(0).getResourceTitle());
            assertEquals("BOEK900009", collected.get(0).getLockRequestDetails());
            assertEquals("u2", collected.get(0).getRequestUser());
            // requests 903 and 904 through LCMServiceOCA, with the session handed on
            ILCMService service = new CMSLocal(session).getService();
            // Both BW systems added through the pages are read by the service.
            Collection<BWSystem> systems = service.getCTSBWSystems();
            assertEquals(2, systems.size());
            // Writing back only the first system replaces the whole list, so the next read returns
            // one.
            service.setCTSBWSystems(Arrays.asList(systems.iterator().next()));
            assertEquals(1, service.getCTSBWSystems().size());
        } finally {
            session.logoff();
        }
        // The service kept one of the two systems, and which one depends on the collection's
        // order, so both ids are posted and neither row may remain.
        String removed = post("/removeBWSystem.do", "deleteSystem=BW1,BW2");
        assertTrue(removed, !removed.contains("<td>BW1</td>") && !removed.contains("<td>BW2</td>"));
    }

    @Test
    public void webServiceSettingsAreSavedAndReadBackOnThePageAndByTheService() throws Exception {
        // Saving the settings returns the page showing the new end point and user.
        assertPage(post("/updateWebServiceSettings.do", "webserviceEndPoint=http://localhost/cts&webserviceUser=ctsuser&webservicePassword=pw"),
            "Current end point: http://localhost/cts", "Current user: ctsuser");
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            ILCMService service = new CMSLocal(session).getService(); // LCMServiceOCA with the session handed on
            // The service reads the URL saved through the page. A write through the service then
            // reads back with its password in clear.
            assertEquals("http://localhost/cts", service.getCTSWebServiceURLWithoutRightCheck());
            service.setCTSWebServiceSettings(new CTSWebServiceSettings("http://localhost/cts2", "u", "secret"));
            CTSWebServiceSettings read = service.getCTSWebServiceSettings();
            assertEquals("http://localhost/cts2", read.getUrl());
            assertEquals("secret", read.getPassword());
        } finally {
            session.logoff();
        }
    }

    @Test
    public void jobHistoryVersionManagementAndOverrideClusterPagesShowWhatWasSaved() throws Exception {
        // Job history is kept by count: the NoOfJobs choice comes back checked with the value 7.
        assertPage(post("/deleteJobSettings.do", "clearSelectedValue=false&selectedValue=NoOfJobs&NoOfJobs=7&NoOfDays=3&timePeriod=7"),
            "value=\"NoOfJobs\" checked", "value=\"7\"");
        // An empty post shows the settings page with version management disabled.
        assertPage(post("/updateVMSSettings.do", ""), "Version management settings", "SubVersion: disabled");
        // the services need a VMS object enabled: the Subversion settings enable it again
        post("/updateSubversionSettings.do", "selectedVMSAppObject=Aa0U0jQbtKxCn.D3JDLOaHs&defaultVMS=on");
        // After the enabling post, the settings page shows version management enabled again.
        assertPage(get("/jsp/Mapping/VMSSettings.jsp"), "SubVersion: enabled");
        // count=3 is posted with two name and value pairs, and both pairs show on the returned
        // page.
        String main = post("/updateOverrideClusterSettings.do", "count=3&apsName1=aps1&apsValue1=v1&apsName2=aps2&apsValue2=v2");
        assertPage(main, "value=\"aps1\"", "value=\"v1\"", "value=\"aps2\"", "value=\"v2\"");
    }

    /**
     * A job built on the pages with its source logged on as an SAP user (made as the README makes
     * it), and the BW cube its reports use ticked on the dependencies page, is promoted through
     * CTS+: the transport request holds the job's package, the cube is collected into it, and its
     * import brings the objects into the target CMS through CTSServlet; an import through a URL the
     * LCM doesn't serve fails and leaves the request released.
     */
    @Test
    public void aJobPromotedThroughCtsIsImportedIntoTheTargetThroughTheCtsServlet() throws Exception {
        // The TransportSystem keeps its requests in a fresh temp folder. start(0) returns the URL
        // the pages and the export service use, and stop runs in the outer finally.
        TransportSystem cts = new TransportSystem(java.nio.file.Files.createTempDirectory("cts").toFile());
        String url = cts.start(0);
        try {
            // the source CMS's system id in the CTS+ landscape, as the administrator maps it
            File mapping = new File(System.getProperty("lcm.standin.home"),
                "localhost_6400/install/LCM/LCM_SOURCE_CMS_SID_MAPPING.properties");
            // mkdirs creates the install folder path before the mapping file is written.
            mapping.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(mapping)) {
                out.write("localhost@6400=BOE\n".getBytes("UTF-8"));
            }
            // The web-service end point is pointed at the TransportSystem, and BW7 is added, the
            // system id that the cube connection names in the helper.
            post("/updateWebServiceSettings.do", "webserviceEndPoint=" + url + "&webserviceUser=ctsuser&webservicePassword=pw");
            post("/addBWSystem.do", "LcmAjaxRequest=true&LcmMethod=POST&hostBWSID=BW7&hostBWName=bwhost7&systemNumber=07"
                + "&client=100&user=bwadmin&password=pw&language=EN");
            IInfoObject folder = StandinCmses.salesFolder(SRC, "Transported");
            // used[0] is the cube connection's CUID, and used[1] and used[2] are the two reports'
            // CUIDs.
            String[] used = sapUserAndReportsUsingABwCube(folder);
            get("/openNewJob.do");
            // The source log-on uses secSAPR3 with system BOE and client 100, which matches the
            // alias the helper gave ctsadmin; a successful log-on returns a page linking the
            // source log-off.
            assertPage(post("/cmsLogin.do", "cmsType=srcCMS&cmsName=" + SRC
                + "&userName=ctsadmin&password=SapPass1&authType=secSAPR3&systemID=BOE&clientID=100"), "/srcCMSlogoff.do");
            String form = get("/jsp/newjob/NewJob.faces");
            // The (?s) pattern spans the whole form and replaces it with the captured value of the
            // parentSIID field, which the create post needs.
            post("/createJob.do", "sourceSystem=" + SRC + "&destinationSystem=&parentSIID="
                + form.replaceAll("(?s).*name=\"parentSIID\" value=\"([^\"]*)\".*", "$1")
                + "&currentJobCUID=&jobName=Through+CTS&description=&keyWords=");
            // The folder and both reports become the job's resources.
            post("/addResourceToJob.do", "LcmAjaxRequest=false&LcmMethod=POST&resourceCUIDs=" + folder.getCUID() + "," + used[1]
                + "," + used[2]);
            String dependencies = get("/showDependency.do");
            assertPage(dependencies, "name=\"selectedExternalList\"", "name=\"pickExternal\" value=\"ZSALES_C01\"");
            // split on the marker gives one more piece than it has occurrences, so a length of 2
            // means the cube is listed exactly once although both reports use it.
            assertEquals("the cube both reports use is listed once", 2, dependencies.split("name=\"pickExternal\"").length);
            // the cube ticked and its connection not, as the page's script posts them
            assertPage(post("/setDependency.do", "selectedCUID=&deSelectedCUID=" + used[0]
                + "&selectedExternalList=ZSALES_C01&deSelectedExternalList=&pageN=1&isDropDownEvent=false&selectedKind="),
                "checked name=\"pickExternal\" value=\"ZSALES_C01\"");
            // returnJobViewer=true saves the job and returns to the viewer; the job is then found
            // in the source CMS by its name.
            post("/saveJob.do", "returnJobViewer=true");
            String jobCuid = StandinCmses.find(SRC, "Through CTS").getCUID();
            assertPage(post("/openJobForPromotion.do", "selectedListNode=" + jobCuid), "Through CTS");
            String chosen = post("/getCTSDestinationForm.do", "");
            // The destination form offers request BOEK900001 under the job's name, and the
            // promotion below uses it.
            assertPage(chosen, "CTS+ transport request BOEK900001 Through CTS");
            try {
                // The effects of the promotion are checked afterwards: the BW history lists the
                // request and the cube, and the request is released, owned by ctsadmin, and holds
                // the folder's title and a file entity.
                post("/ctsPromote.do", "LcmAjaxRequest=true&LcmMethod=POST&enableSecurity=false");
            } finally {
                new File("ABAP_AS_WITHOUT_POOL.jcoDestination").delete(); // written in the working folder
            }
            assertPage(get("/openBWHistory.do"), "BOEK900001", "<td>ZSALES_C01</td>");
            Properties request = cts.request("BOEK900001");
            assertEquals("released", request.getProperty("Status"));
            assertEquals("ctsadmin", request.getProperty("Owner"));
            assertTrue(request.toString(), request.containsValue("Transported") && request.getProperty("Entity.1.File") != null);
            // Before any import, the target CMS has no folder named Transported.
            assertEquals(null, StandinCmses.find(DES, "Transported"));
            try {
                // The lower-case servlet path answers 404, so the import throws ServiceException
                // and the request stays released for the retry.
                cts.importRequest("BOEK900001", base + "/ctsservlet?cmsName=" + DES + "&authType=secEnterprise",
                    "Administrator", StandinCmses.PASSWORD);
                fail("imported through a servlet URL that answers 404");
            } catch (ServiceException expected) {
            }
            assertEquals("released", cts.request("BOEK900001").getProperty("Status"));
            // Through /CTSServlet the import succeeds, and the folder arrives in the target with
            // the same CUID it has in the source.
            cts.importRequest("BOEK900001", base + "/CTSServlet?cmsName=" + DES + "&authType=secEnterprise", "Administrator",
                StandinCmses.PASSWORD);
            assertEquals(folder.getCUID(), StandinCmses.find(DES, "Transported").getCUID());
            // the export API's package: what fillPackage attaches through the export providers
            IEnterpriseSession session = StandinCmses.logon(SRC);
            try {
                ILCM lcm = new CMSLocal(session).getLCMAppObject();
                // A second request, "Again", is made through CTSExportService with the same
                // credentials, and its id selects the transmission package that fillPackage fills.
                String next = new CTSExportService(url, lcm, "ctsuser", "pw").getDefaultRequest("BOE", "BOLM",
                    "Administrator", "", "Again", true).getRequest().getRequestId();
                File biar = File.createTempFile("job", ".lcmbiar");
                // The job result is written to the biar path and attached to the new request with
                // the job name as an attribute. Afterwards the request holds the folder's title
                // and the local file no longer exists.
                CTSUtilities.fillPackage(cts.transmissionPackage(next), biar.getPath(), lcm.getJob(jobCuid).getJobResult(),
                    SRC, "Through CTS", "Administrator", "Administrator");
                request = cts.request(next);
                assertEquals("Through CTS", request.getProperty("Entity.1.Attr.com.sap.bo.lcmJOB_NAME"));
                assertTrue(request.toString(), request.containsValue("Transported") && !biar.exists());
            } finally {
                session.logoff();
            }
        } finally {
            cts.stop();
        }
    }

    /** A job file that CTS+ refuses to attach, to a request it does not have, is not taken as sent. */
    @Test(expected = java.rmi.RemoteException.class)
    public void aJobFileCtsRefusesToAttachIsNotTakenAsSent() throws Exception {
        // The TransportSystem starts on an empty temp folder, so BOEK999999 is unknown to it, and
        // sendJobAsRequest must throw RemoteException; the session and the TransportSystem are
        // closed in finally either way.
        TransportSystem cts = new TransportSystem(java.nio.file.Files.createTempDirectory("cts").toFile());
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            File job = File.createTempFile("job", ".lcmbiar");
            java.nio.file.Files.write(job.toPath(), "job".getBytes("UTF-8"));
            new CTSExportService(cts.start(0), new CMSLocal(session).getLCMAppObject(), "ctsuser", "pw")
                .sendJobAsRequest("BOEK999999", "BOLM", job, new Vector<Properties>(), new CtsFileAttr[0]);
        } finally {
            session.logoff();
            cts.stop();
        }
    }

    /**
     * The SAP user ctsadmin made through the SDK, and a BW cube's connection that the folder's two
     * reports use; the connection's CUID, then the reports'.
     */
    private static String[] sapUserAndReportsUsingABwCube(IInfoObject folder) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            // The user and the cube connection go into one collection and are committed together.
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objects = infoStore.newInfoObjectCollection();
            IUser user = (IUser) objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.User"));
            user.setTitle("ctsadmin");
            user.setNewPassword("SapPass1");
            // This alias lets the log-on with system BOE, client 100 and user ctsadmin resolve to
            // the new user.
            user.getAliases().addNew("secSAPR3:BOE~100/ctsadmin", false);
            IInfoObject cube = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CommonConnection"));
            cube.setTitle("BW sales cube");
            cube.setParentID(StandinCmses.find(SRC, "Connections").getID());
            // Sets the connection's provider, cube and system id; its SYSID BW7 is the BW system
            // the calling test adds.
            StandinCmses.parameters(cube, "PROVIDER", "", "sapbw_bapi", "CUBE", "", "ZSALES_C01", "SYSID", "", "BW7");
            infoStore.commit(objects);
            // Only the first two children of the folder are used, so the folder must hold at least
            // two reports.
            IInfoObjects reports = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID=" + folder.getID());
            String[] used = {cube.getCUID(), reports.get(0).getCUID(), reports.get(1).getCUID()};
            for (int i = 0; i < 2; i++) {
                // Each report gets an SI_CONNECTION bag with a total of 1, and its entry "1" holds
                // the cube's id, which makes the cube a dependency of both reports.
                IProperties ids = reports.get(i).properties().addProperties("SI_CONNECTION");
                ids.add("SI_TOTAL", Integer.valueOf(1), 0);
                ids.add("1", Integer.valueOf(cube.getID()), 0);
            }
            infoStore.commit(reports);
            return used;
        } finally {
            session.logoff();
        }
    }
}
