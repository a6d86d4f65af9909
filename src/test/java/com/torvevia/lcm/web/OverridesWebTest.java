/*
 * Runs end-to-end tests of the LCM web application's mapping and override pages against two
 * freshly installed CMSes on local ports 6400 and 6401. Class setup builds content of the same
 * shape on both, saves one promotion job on the source and starts the web app. Tests then post and
 * read pages over HTTP, and check the outcome both in the served HTML or XML and directly through
 * the SDK or the hosted LCMServiceOCA service. The CUIDs and job CUID held in static fields are
 * written during setup and only read by the tests. A test that uses the pages logs on through
 * lcmAppLogonDev.do first, because every test starts with an empty cookie jar.
 */
package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.FederationConnectionCRD;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.overrides.ILCMScanBase;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.vms.VMSUtilities;
import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connection mappings of a job and the overrides, in the web application on two fresh stand-in
 * CMSes, driven over HTTP as a user would; the override service behind them through the hosted
 * LCMServiceOCA.
 */
public class OverridesWebTest {
    /**
     * Host and port of the source and destination CMSes; the part after "localhost:" is also
     * posted on its own as a port number when systems are added.
     */
    static final String SRC = "localhost:6400", DES = "localhost:6401", PASSWORD = StandinCmses.PASSWORD;
    /**
     * Form fragment appended to every web logon post, so all web logons use the same Administrator
     * Enterprise credentials as the SDK logons.
     */
    static final String LOGON = "userName=Administrator&authType=secEnterprise&password=" + PASSWORD;
    /**
     * Set once by startOnFreshCmses after the job is saved; every page that opens, edits or lists
     * the job's history posts it as selectedListNode.
     */
    static String jobCuid;
    /** CUIDs on the source: two common connections, two QaaWS, two Crystal reports, a remote cluster, a data and a CCIS connection, an Analysis workspace. */
    static String[] connections = new String[2], qaaws = new String[2], reports = new String[2];
    /**
     * Filled by content only on the source pass, before startOnFreshCmses gathers them as job
     * resources.
     */
    static String cluster, dataConnection, ccisConnection, workspace;
    /** CUIDs of the destination's two common connections and its data connection. */
    static String[] destinationConnections = new String[2];
    /**
     * Filled by content only on the destination pass; tests post it as the destination choice for
     * the source data connection.
     */
    static String destinationDataConnection;

    /**
     * The order matters: content(SRC) must run before the resource list is built, because that
     * list reads the static CUID fields it fills.
     */
    @BeforeClass
    public static void startOnFreshCmses() throws Exception {
        StandinCmses.newHome();
        // Fixes the locale of LCMException messages to English, so the English text the pages are
        // matched against does not depend on the machine's default locale.
        LCMException.setLocaleException(Locale.ENGLISH);
        StandinCmses.install(SRC, DES);
        IInfoObject folder = content(SRC, "Sales");
        // The returned folder is not needed here; only the destination CUIDs that content records
        // matter.
        content(DES, "Target");
        IEnterpriseSession session = StandinCmses.logon(SRC);
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        CMSLocal repo = lcm.getLCMRepo();
        CMS source = lcm.getCMSManager().loginToCMS(SRC, "Administrator", PASSWORD, "secEnterprise", 0);
        // The job's parent is looked up by a fixed CUID in the LCM repository.
        IJob job = lcm.createJob("Sales overrides", repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY").getID());
        job.setSourceCMS(source);
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        resources.add(repo.getInfoObjectByCUID(folder.getCUID()));
        // The last row lists the four single-object CUIDs. Each object is looked up again through
        // the LCM repository, so the job holds the repository's objects rather than the ones
        // content created.
        for (String[] cuids : new String[][] {connections, qaaws, reports, {cluster, dataConnection, ccisConnection, workspace}}) {
            for (String cuid : cuids) {
                resources.add(repo.getInfoObjectByCUID(cuid));
            }
        }
        // Every object is a primary resource; the second, empty vector leaves no other resources
        // on the job.
        job.setPrimaryResources(resources, new Vector<IInfoObject>());
        job.save();
        // The job is also an info object, and tests find it by this CUID.
        jobCuid = ((IInfoObject) job).getCUID();
        // Setup ends its LCM and SDK logons before the web app starts, so the tests act only
        // through HTTP and through logons of their own.
        lcm.logoffAllCMSes();
        session.logoff();
        WebApp.start();
    }

    /**
     * A folder with two Crystal reports (one database logon each) and two QaaWS, two common connections, a remote cluster,
     * a data connection and a CCIS connection.
     */
    static IInfoObject content(String cms, String title) throws Exception {
        // Every content call opens its own session and ends it in the finally block, even when
        // creating an object fails.
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objects = infoStore.newInfoObjectCollection();
            IInfoObject folder = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));
            folder.setTitle(title);
            folder.setParentID(23);
            // The folder is committed on its own first, because the reports, QaaWS and workspace
            // below take its ID as their parent.
            infoStore.commit(objects);
            boolean source = cms.equals(SRC);
            objects = infoStore.newInfoObjectCollection();
            // Fixed layout read by the loops below: 0-1 reports, 2-3 QaaWS, 4-5 common
            // connections, 6 cluster, 7 data connection, 8 CCIS connection.
            IInfoObject[] made = new IInfoObject[9];
            for (int i = 0; i < 2; i++) {
                IInfoObject report = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CrystalReport"));
                report.setTitle(title + " report " + i);
                report.setParentID(folder.getID());
                // The second argument creates SI_PROCESSINFO and SI_LOGON_INFO when they are
                // missing, so one logon entry numbered "1" can be added under a count of one.
                IProperties logons = report.properties().getProperties("SI_PROCESSINFO", true).getProperties("SI_LOGON_INFO", true);
                logons.add("SI_TOTAL", Integer.valueOf(1), 0);
                IProperties logon = logons.getProperties("1", true);
                logon.add("SI_SERVER", "dbserver" + i, 0);
                logon.add("SI_DB", "sales" + i, 0);
                logon.add("SI_USER", "reader", 0);
                report.properties().add("SI_REPORT_ENGINE_TYPE", Integer.valueOf(1), 0);
                ((IReport) report).getReportLogons().get(0).setPassword("pw" + i);
                IInfoObject q = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.QaaWS"));
                q.setTitle(title + " service " + i);
                q.setParentID(folder.getID());
                q.properties().add("SI_SERVICE_URL", "http://" + title.toLowerCase() + ":8080/dswsbobje/qaawsservices/q" + i, 0);
                q.properties().add("SI_WSDL_URL", "http://" + title.toLowerCase() + ":8080/dswsbobje/qaawsservices/q" + i + "?wsdl=1&cuid=Q" + i, 0);
                IInfoObject connection = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CommonConnection"));
                connection.setTitle(title + " warehouse " + i);
                StandinCmses.parameters(connection, "PROVIDER", "", "msolap"); // not an SAP one
                connection.properties().add("SI_MD_USERNAME", "olap", 0);
                // The password is stored through VMSUtilities.encryptMessage. The override list
                // later shows it as PASSWORD:olap0 for connection 0.
                connection.properties().add("SI_MD_PASSWORD", VMSUtilities.encryptMessage("olap" + i), 0);
                connection.setParentID(infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='AeREkNubrwVLhCTVNuIcrk8'")
                    .get(0).getID());
                made[i] = report;
                made[2 + i] = q;
                made[4 + i] = connection;
            }
            made[6] = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.RemoteCluster"));
            made[6].setTitle(title + " cluster");
            made[6].setParentID(4);
            int connectionsFolder = infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='AZVXOgKIBEdOkiXzUuybja4'").get(0).getID();
            made[7] = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.MetaData.DataConnection"));
            made[7].setTitle(title + " universe connection");
            made[7].setParentID(connectionsFolder);
            made[7].properties().add("SI_NETWORK_LAYER", "ODBC", 0);
            made[7].properties().add("SI_RDBMS_NAME", "MS SQL Server 2008", 0);
            made[7].properties().getProperties("SI_METADATA_PROPERTIES", true).add("SI_METADATA_BVCONN_KIND", Integer.valueOf(1), 0);
            made[8] = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CCIS.DataConnection"));
            made[8].setTitle(title + " ccis");
            made[8].setParentID(connectionsFolder);
            // As in the PROVIDER call above, the arguments after the object read in threes: a
            // property name, a section and a value.
            StandinCmses.parameters(made[8], "NETWORKLAYER", "IDENTIFICATION", "JDBC", "DBMS", "IDENTIFICATION", "MS SQL Server 2008",
                "SERVER", "IDENTIFICATION", "dwh01", "DATASOURCE", "CREDENTIALS", "dwh01", "USER", "CREDENTIALS", "scott",
                "PASSWORD", "CREDENTIALS", "tiger", "AUTHENTICATION_MODE", "CREDENTIALS", "ConfiguredIdentity");
            // The workspace below is committed in a second batch because it needs made[4]'s CUID,
            // which is read only after this commit.
            infoStore.commit(objects);
            if (source) { // an Analysis workspace in the folder on the first OLAP connection, SI_CONNECTION's SI_VALUE
                objects = infoStore.newInfoObjectCollection();
                IInfoObject analysis = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.MDAnalysis"));
                analysis.setTitle(title + " workspace");
                analysis.setParentID(folder.getID());
                IProperties used = analysis.properties().addProperties("SI_CONNECTION");
                used.add("SI_TOTAL", Integer.valueOf(1), 0);
                // The workspace refers to the source's first common connection by CUID. The
                // promotion test later expects this reference to point at the destination's mapped
                // connection.
                used.addProperties("1").add("SI_VALUE", made[4].getCUID(), 0);
                infoStore.commit(objects);
                workspace = analysis.getCUID();
            }
            // Copies CUIDs into the static fields only on the source pass; the cluster and
            // single-connection fields are written on both turns with the same values.
            for (int i = 0; i < 2 && source; i++) {
                reports[i] = made[i].getCUID();
                qaaws[i] = made[2 + i].getCUID();
                connections[i] = made[4 + i].getCUID();
                cluster = made[6].getCUID();
                dataConnection = made[7].getCUID();
                ccisConnection = made[8].getCUID();
            }
            // The destination pass records only its two common connections and its data
            // connection; the other objects are built so both systems have the same shape.
            for (int i = 0; i < 2 && !source; i++) {
                destinationConnections[i] = made[4 + i].getCUID();
                destinationDataConnection = made[7].getCUID();
            }
            return folder;
        } finally {
            session.logoff();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the web application started in setup once every test of the class has run.
        WebApp.stop();
    }

    @Before
    public void newBrowser() {
        // The URL connections the tests use take their cookies from the default CookieHandler. A
        // new manager per test drops the previous test's web session, so each test logs on from
        // scratch.
        CookieHandler.setDefault(new CookieManager());
    }

    /** Enters LCM, opens the job for promotion and logs on its destination. */
    static void openJobWithDestination() throws Exception {
        // The three steps must run in this order: LCM logon, opening the job, then logging on the
        // destination. The mapping pages need an open job with a destination session.
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        assertPage(post("/openJobForPromotion.do", "selectedListNode=" + jobCuid), "Promote Sales overrides");
        // The page after the destination logon is expected to hold a link to the destination
        // logoff action, which shows that the logon succeeded.
        assertPage(post("/mappingsCMSLogin.do", "cmsType=desCMS&cmsName=" + DES + "&" + LOGON), "/destinationCMSlogoff.do");
    }

    /** The override the LCM keeps on the source for this source object and the destination. */
    static ConflictResolutionData override(String sourceCuid) throws Exception {
        // Reads the stored override directly through the LCM conflict manager, bypassing the web
        // app, so a test checks what was saved rather than what a page renders.
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            ILCM lcm = new CMSLocal(session).getLCMAppObject();
            CMS destination = lcm.getCMSManager().loginToCMS(DES, "Administrator", PASSWORD, "secEnterprise", 0);
            IInfoObject source = lcm.getLCMRepo().getInfoObjectByCUID(sourceCuid);
            // The override is looked up per destination system and source object, so the same
            // source object could carry different overrides for other destinations.
            ConflictResolutionData crd = lcm.getConflictManager().getConflictResolutionData(destination, source);
            // Logs off the destination CMS opened above before returning; the finally block then
            // ends the source session.
            lcm.logoffAllCMSes();
            return crd;
        } finally {
            session.logoff();
        }
    }

    @Test
    public void twoConnectionsOfTheJobAreMappedToDestinationConnectionsAndSaved() throws Exception {
        openJobWithDestination();
        // The mapping page must list both source and destination connections; the destination's
        // second connection is matched by CUID, as an option value.
        assertPage(get("/showConnectionMappings.do"), "Sales warehouse 0", "Sales warehouse 1", "Target warehouse 0",
            destinationConnections[1]);
        String page = post("/saveConnectionMappings.do", "sourceMappingResource=" + connections[0] + "&destinationMappingResource="
            + destinationConnections[0] + "&sourceMappingResource=" + connections[1] + "&destinationMappingResource="
            + destinationConnections[1]);
        // The answer page must show both chosen destinations as selected options, not just save
        // them.
        assertPage(page, "Mappings (connectionMapping)", "value=\"" + destinationConnections[0] + "\" selected",
            "value=\"" + destinationConnections[1] + "\" selected");
        post("/saveConnectionMappings.do", shown(page, "/saveConnectionMappings.do")); // saved as shown, they stay
        // Reads the stored override for each source connection; its destination object must be the
        // CUID chosen on the page.
        assertEquals(destinationConnections[0], override(connections[0]).getDestObject());
        assertEquals(destinationConnections[1], override(connections[1]).getDestObject());
    }

    @Test
    public void aDataConnectionIsMappedToADestinationDataConnection() throws Exception {
        openJobWithDestination();
        // The destination data connection must appear as an option whose value is its CUID and
        // whose label is its title.
        assertPage(get("/showConnectionMappings.do"), "Sales universe connection", "MetaData.DataConnection",
            "value=\"" + destinationDataConnection + "\">Target universe connection");
        post("/saveConnectionMappings.do", "sourceMappingResource=" + dataConnection + "&destinationMappingResource="
            + destinationDataConnection);
        // The data connection's override is stored the same way as the common connections' and
        // names the chosen destination CUID.
        assertEquals(destinationDataConnection, override(dataConnection).getDestObject());
    }

    @Test
    public void aQaawsIsMappedToADestinationServiceAndAnotherToItsEditedUrl() throws Exception {
        openJobWithDestination();
        get("/showConnectionMappings.do");
        get("/editConnectionProperties.do?selectedResource=" + connections[0]); // an edit page seen before
        String target = "http://target:8080/dswsbobje/qaawsservices/q0";
        // The destination's q0 service URL must be offered as a choice. Posting it as the
        // destination makes it the override's service URL.
        assertPage(get("/showQaaWSMappings.do"), "Sales service 0", "Sales service 1", "value=\"" + target + "\"");
        post("/saveQaaWSMappings.do", "sourceMappingResource=" + qaaws[0] + "&destinationMappingResource=" + target);
        assertEquals(target, ((QaaWSCRD) override(qaaws[0])).getServiceURL());
        assertPage(get("/editQaaWsProperties.do?qaaWSCuidListForEdit=" + qaaws[1]), "<h1>Edit mapping</h1>",
            "<li>Sales service 1</li>", "action=\"/saveQaaWSCRD.do\"");
        // Posting only serviceURL saves edited values for the QaaWS whose edit page was opened
        // just before. The answer is the QaaWS mapping page.
        assertPage(post("/saveQaaWSCRD.do", "serviceURL=http://prod:80/qaaws/q1"), "Mappings (qaaWSMapping)");
        // The value EditedCRD picks the edited values saved at saveQaaWSCRD.do rather than a
        // destination service.
        post("/saveQaaWSMappings.do", "sourceMappingResource=" + qaaws[1] + "&destinationMappingResource=EditedCRD");
        QaaWSCRD crd = (QaaWSCRD) override(qaaws[1]);
        assertEquals("http://prod:80/qaaws/q1", crd.getServiceURL());
        assertEquals("http://prod:80/qaaws/q1?wsdl=1&cuid=Q1", crd.getWSDLURL());
        String page = get("/showQaaWSMappings.do");
        // Reopening the page must preselect the target chosen earlier for the first QaaWS, so
        // re-posting the shown form below must not lose either override.
        assertPage(page, "value=\"" + target + "\" selected");
        post("/saveQaaWSMappings.do", shown(page, "/saveQaaWSMappings.do")); // saved as shown, they stay
        assertEquals(target, ((QaaWSCRD) override(qaaws[0])).getServiceURL());
        assertEquals("http://prod:80/qaaws/q1", ((QaaWSCRD) override(qaaws[1])).getServiceURL());
    }

    @Test
    public void aCrystalReportsDatabaseLogonIsEditedAndSaved() throws Exception {
        openJobWithDestination();
        get("/showConnectionMappings.do");
        get("/editConnectionProperties.do?selectedResource=" + connections[0]); // an edit page seen before
        assertPage(get("/showCrystalReportMappings.do"), "Sales report 0", "Edit dbserver0/sales0");
        // A report's logon is selected as the report CUID and the server name, joined by a bar;
        // the edit form must carry the old server name as a hidden value.
        assertPage(get("/editCrystalReportProperties.do?selectedResource=" + reports[0] + "|dbserver0"), "<h1>Edit mapping</h1>",
            "Sales report 0|dbserver0", "name=\"oldServerDatabaseName\" value=\"dbserver0\"");
        // The post names the old server, dbserver0, together with the new server, database and
        // credentials for that logon. The override then stores the new values at index 0, the
        // report's only logon.
        assertPage(post("/saveCrystalReportMappings.do", "cuid=," + reports[0] + "&oldServerDatabaseName=dbserver0"
            + "&serverName=proddb&databaseName=prodsales&userName=writer&password=pw"), "Mappings (crystalReportMapping)");
        CrystalReportCRD crd = (CrystalReportCRD) override(reports[0]);
        assertEquals("proddb", crd.getServerName(0));
        assertEquals("prodsales", crd.getDatabaseName(0));
    }

    @Test
    public void aFederationConnectionIsMappedToAnotherCluster() throws Exception {
        openJobWithDestination();
        // The cluster appears with an edit link that selects it by CUID, which the next step
        // opens.
        assertPage(get("/showFederationConnectionMappings.do"), "Sales cluster", "selectedResource=" + cluster);
        assertPage(get("/editFederationConnectionProperties.do?selectedResource=" + cluster), "Edit mapping of Sales cluster");
        // Service URL, cluster name and credentials for the remote side are posted in one save.
        // The test checks only the service URL.
        post("/saveFederationConnectionMappings.do", "cuid=" + cluster + "&serviceURL=http://remote:8080/dswsbobje"
            + "&clusterName=remote&userName=fed&password=pw&authType=secEnterprise");
        assertEquals("http://remote:8080/dswsbobje", ((FederationConnectionCRD) override(cluster)).getServiceURL());
    }

    @Test
    public void aSavedConnectionCrdIsAppliedByTheEditedValuesChoice() throws Exception {
        openJobWithDestination();
        // The connection mapping page offers a "crd" choice, meaning a connection's saved edited
        // values.
        assertPage(get("/showConnectionMappings.do"), "value=\"crd\"");
        // propertyArray is posted as a name then its value: SERVER, then prodolap.
        post("/saveVoyagerConnectionCRD.do", "cuid=" + connections[1] + "&propertyArray=SERVER&propertyArray=prodolap");
        String page = post("/saveConnectionMappings.do", "sourceMappingResource=" + connections[1] + "&destinationMappingResource=crd");
        assertPage(page, "value=\"crd\" selected");
        // A new cookie jar stands for a later visit: the page is opened again and its shown form
        // re-posted. The stored SERVER must still be prodolap, so saving the page as shown keeps
        // the "crd" choice.
        CookieHandler.setDefault(new CookieManager()); // saved as shown on a later visit, it stays
        openJobWithDestination();
        post("/saveConnectionMappings.do", shown(get("/showConnectionMappings.do"), "/saveConnectionMappings.do"));
        assertEquals("prodolap", ((VoyagerConnectionCRD) override(connections[1])).getVoyagerConnectionProperties().get("SERVER"));
    }

    @Test
    public void aPromotionResolvesAMappedConnectionAndAppliesTheEditedValuesOfAQaawsAndAReportLogon() throws Exception {
        // the job's dependencies page lists the Analysis workspace's OLAP connection; the job is saved with it
        post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON);
        // Opens the job for editing first, so the dependencies page lists the workspace's
        // connection, which is not among the mapped ones by its own reference.
        post("/editJob.do", "selectedListNode=" + jobCuid + "&LcmAjaxRequest=false&LcmMethod=GET");
        assertPage(get("/showDependency.do"), "value=\"" + connections[0] + "\"");
        // Saving the job with its dependencies happens before the mappings, so the promotion below
        // includes the connection the workspace uses.
        post("/saveJob.do", "returnJobViewer=true");
        openJobWithDestination();
        get("/showConnectionMappings.do");
        post("/saveConnectionMappings.do", "sourceMappingResource=" + connections[0] + "&destinationMappingResource="
            + destinationConnections[0]);
        get("/showQaaWSMappings.do");
        get("/editQaaWsProperties.do?qaaWSCuidListForEdit=" + qaaws[1]);
        post("/saveQaaWSCRD.do", "serviceURL=http://prod:80/qaaws/q1");
        post("/saveQaaWSMappings.do", "sourceMappingResource=" + qaaws[1] + "&destinationMappingResource=EditedCRD");
        get("/showCrystalReportMappings.do");
        get("/editCrystalReportProperties.do?selectedResource=" + reports[0] + "|dbserver0");
        post("/saveCrystalReportMappings.do", "cuid=," + reports[0] + "&oldServerDatabaseName=dbserver0"
            + "&serverName=proddb&databaseName=prodsales&userName=writer&password=pw");
        // The promotion runs in the background; the answer only says it started, so the history is
        // polled below.
        assertPage(post("/promoteJob.do", "LcmAjaxRequest=true&LcmMethod=POST&CheckBoxPassword=0&exportOption="
            + "exportJobToFileSystem"), "promotionStarted");
        String history = "";
        // Polls every 500 ms, up to 120 times (about a minute), until the history shows Success or
        // Failed.
        for (int i = 0; i < 120 && !history.contains("Success") && !history.contains("Failed"); i++) {
            Thread.sleep(500);
            history = get("/historyJob.do?selectedListNode=" + jobCuid);
        }
        // 21 is the length of "selectedInstanceCUID=", so the substring starts at the instance
        // CUID, which runs up to the next double quote.
        String instance = history.substring(history.indexOf("selectedInstanceCUID=") + 21);
        assertPage(get("/showJobInstanceStatus.do?selectedInstanceCUID=" + instance.substring(0, instance.indexOf('"'))),
            "Status: Success", "Resolution=Mapped(Target warehouse 0)");
        // The mapped source connection must not be copied to the destination; the promoted
        // workspace must instead point at the destination's connection.
        assertNull(StandinCmses.find(DES, "Sales warehouse 0"));
        assertEquals(destinationConnections[0], StandinCmses.find(DES, "Sales workspace").properties()
            .getProperties("SI_CONNECTION").getProperties("1").getString("SI_VALUE"));
        // The QaaWS and report logon promoted to the destination carry the edited values, not the
        // source's.
        assertEquals("http://prod:80/qaaws/q1", StandinCmses.find(DES, "Sales service 1").properties().getString("SI_SERVICE_URL"));
        IReport report = (IReport) StandinCmses.find(DES, "Sales report 0");
        assertEquals("proddb", report.getReportLogons().get(0).getCustomServerName());
    }

    /** The fields the page's form of that action posts: the values given (name, value...), the others empty. */
    static String form(String page, String action, String... values) {
        // Starts at the action followed by a quote, so a longer action ending with the same text
        // is not matched by mistake. Field names are collected only up to that form's closing tag.
        String form = page.substring(page.indexOf(action + "\""));
        StringBuilder fields = new StringBuilder();
        for (Matcher m = Pattern.compile("name=\"(\\w+)\"").matcher(form.substring(0, form.indexOf("</form>"))); m.find();) {
            String value = "";
            // For each field name, the last matching name/value pair wins, and a name not given
            // gets an empty value. For example, with fields a and b and values ("b", "1"), the
            // result is "a=&b=1". Values are appended as given, with no URL encoding.
            for (int i = 0; i < values.length; i += 2) {
                value = values[i].equals(m.group(1)) ? values[i + 1] : value;
            }
            fields.append(fields.length() == 0 ? "" : "&").append(m.group(1)).append('=').append(value);
        }
        return fields.toString();
    }

    /** The page lcmPost opens after the page's form of that action is answered with nothing: the page the form names. */
    static String next(String page, String action) throws Exception {
        // Finds the opening tag of the form whose action is named, by looking back from the action
        // to the nearest "<form ", then cuts the tag at its first ">".
        String form = page.substring(page.lastIndexOf("<form ", page.indexOf(action + "\"")));
        form = form.substring(0, form.indexOf('>'));
        // The form must submit through lcmPost. Its data-next attribute names the page then
        // opened, which is fetched with a GET.
        assertPage(form, "onsubmit=\"return lcmPost(this)\"");
        return get(form.replaceAll(".* data-next=\"([^\"]*)\".*", "$1"));
    }

    /** The override the override service of the CMS keeps under this data key, or null. */
    static OverrideData overrideEntry(String cms, String dataKey) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            // Asks the hosted override service directly, so the result reflects the stored
            // override, not the page.
            return ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).getOverride(dataKey);
        } finally {
            session.logoff();
        }
    }

    /** Scans the origin logged on now, and answers the scan's state when it has ended. */
    static String scan() throws Exception {
        // Starts a scan at once; the answer must already describe the scan object.
        assertPage(post("/scanorigin.do", "scantype=Now&scansettime=1|0|0"), "<ScanObjects><ScanObject ");
        String status = "";
        // Polls every 500 ms, up to 120 times, until the scan object reports that it is no longer
        // started. The last status is returned either way.
        for (int i = 0; i < 120 && !status.contains("scanStart = \"false\""); i++) {
            Thread.sleep(500);
            status = get("/Currentscanobject.do");
        }
        return status;
    }

    /** The scan history the LCM of the CMS keeps of the system scanned. */
    static ScanTSData scanHistory(String cms) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            // The scan history is kept per scanned host, and both CMSes are on localhost.
            return ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).getScanTimeStamp("localhost");
        } finally {
            session.logoff();
        }
    }

    /** The value of an attribute of the XML element that holds the text given. */
    static String attribute(String xml, String holding, String name) {
        int at = xml.indexOf(holding);
        // Takes the element from the last "<" before the held text up to the next "/>", so this
        // works only for self-closing elements. For example, in <a dataKey='k1' name='x'/> the
        // text "x" selects that element.
        String element = xml.substring(xml.lastIndexOf('<', at), xml.indexOf("/>", at));
        // Skips the attribute name and the equals sign and quote that follow. For "dataKey" that
        // is 7 + 2 characters, and the value runs to the next single quote.
        int start = element.indexOf(name + "='") + name.length() + 2;
        return element.substring(start, element.indexOf('\'', start));
    }

    @Test
    public void overridesAreScannedPromotedExportedAndOnTheDestinationEditedActivatedAndDeleted() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        // The overrides page must link every action the rest of the test posts to.
        assertPage(get("/OverrideMappingSeletion.do"), "/LoginToSystemAction.do", "/InvokeSaveAction.do", "/InvokeDeleteAction.do",
            "/SaveQaawsPropertiesAction.do", "/SaveVoygerConnectionPropertiesAction.do");
        // the origin and the destination among the LCM's systems; log on the origin and scan it
        for (String system : new String[] {SRC, DES}) {
            // substring(10) strips "localhost:", leaving "6400" or "6401". hddhostName is posted
            // as true only for the source.
            post("/addSystem.do", "LcmAjaxRequest=true&LcmMethod=POST&hostName=localhost&portNumber=" + system.substring(10)
                + "&displayName=" + system + "&systemDescription=&hddhostName=" + system.equals(SRC));
        }
        assertPage(get("/GetAdminSystemsForOriginAction.do"), "<System_Details HostName=\"localhost\" PortNumber=\"6400\" ");
        assertPage(post("/LoginToSystemAction.do", "isOrigin=true&cmsName=" + SRC + "&" + LOGON), "<LoginResult><CMS name='" + SRC);
        // The scan answer must report the expected object count, completion and a service
        // attribute.
        assertPage(scan(), "ScannedObjectsValue=\"8\"", "iscomplete =  'true'", "' service = ");
        assertPage(get("/showScanStatus.do"), "<ScanStatus status = 'Success'");
        // the scan's history moves to the last change each run finds (the earlier of its two lanes: data
        // connections, and the other kinds)
        Date first = scanHistory(SRC).getLastUpdateTime();
        IEnterpriseSession session = StandinCmses.logon(SRC);
        IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
        // Changes one data connection and one common connection, one object for each of the two
        // lanes named in the comment above.
        IInfoObjects changed = infoStore.query("SELECT * FROM CI_APPOBJECTS WHERE SI_CUID IN ('" + connections[1] + "', '"
            + dataConnection + "')");
        changed.get(0).setDescription("changed");
        changed.get(1).setDescription("changed");
        infoStore.commit(changed);
        session.logoff();
        scan();
        assertTrue(scanHistory(SRC).getLastUpdateTime().after(first));

        // the overrides the scan wrote, on the LCM's own system logged on as the destination: list,
        // edit and save two (a saved override is active), activate another, delete one
        assertPage(post("/LoginToSystemAction.do", "isOrigin=false&cmsName=" + SRC + "&" + LOGON), "<LoginResult><CMS name='" + SRC);
        String qaawsList = get("/QaawsOverrideMappingAction.do");
        assertPage(qaawsList, "Sales service 0", "Sales service 1", "Isactive='Inactive'");
        String connectionList = get("/ConnectionOverrideMappingAction.do");
        assertPage(connectionList, "Sales warehouse 0", "Sales warehouse 1", "PASSWORD:olap0,", "'Sales universe connection'",
            "NetworkLayer='ODBC'", "'Sales ccis'", "AuthType='ConfiguredIdentity'");
        // The QaaWS list spells the attribute dataKey and the connection list spells it datakey.
        // attribute compares case-sensitively, so each list is read with its own spelling.
        String q0 = attribute(qaawsList, "Sales service 0", "dataKey"), q1 = attribute(qaawsList, "Sales service 1", "dataKey");
        String c0 = attribute(connectionList, "Sales warehouse 0", "datakey"), c1 = attribute(connectionList, "Sales warehouse 1", "datakey");
        assertPage(get("/QaawsEditPropertiesAction.do?ServiceURL=http://sales:8080/dswsbobje/qaawsservices/q0"), "q0");
        post("/SaveQaawsPropertiesAction.do", "dataKey=" + q0 + "&LCMConnection=Sales service 0&ServiceURL=http://prod/q0");
        // KeyValue lists name:value pairs separated by commas.
        post("/SaveVoygerConnectionPropertiesAction.do", "dataKey=" + c0 + "&KeyValue=SERVER:prodolap,USERNAME:olap");
        assertPage(get("/QaawsOverrideMappingAction.do"), "ServiceURL='http://prod/q0'");
        assertPage(get("/ConnectionOverrideMappingAction.do"), "SERVER:prodolap");
        // Each list starts with a comma and then holds one slot per row, "<DATA KEY>=" and so on.
        // Here only the first slot is filled, with q1 and true, which activates the override of
        // Sales service 1.
        post("/InvokeSaveAction.do", "dataKeys=,<DATA KEY>=" + q1 + ",<DATA KEY>=,&activeInactives=,<ACTIVE>=true,<ACTIVE>=,"
            + "&lcmConnectionlist=,<LCM CONNECTION>=Sales service 1,<LCM CONNECTION>=,");
        assertEquals("Active", attribute(get("/QaawsOverrideMappingAction.do"), "Sales service 1", "Isactive"));
        // Deleting the second warehouse's override must leave the first one in the list.
        assertPage(post("/InvokeDeleteAction.do", "dataKeys=" + c1 + "&type=CommonConnection"), "<Action Status = 'Success' />");
        String after = get("/ConnectionOverrideMappingAction.do");
        assertTrue(after, after.contains("Sales warehouse 0") && !after.contains("Sales warehouse 1"));

        // a data connection's and a Crystal report's override, edited and saved as the page posts them
        String page = get("/OverrideMappingSeletion.do");
        assertPage(post("/ConnectionEditPropertiesAction.do", "cuid=" + dataConnection),
            "<EditPropertiesData Username=\"\" Password=\"\" Name=\"Sales universe connection\" ServerName=");
        String d0 = attribute(get("/ConnectionOverrideMappingAction.do"), "'Sales universe connection'", "datakey");
        // Posts the form's full field list, filling only key, name, server and network layer, as a
        // browser would with the other fields left empty.
        post("/SaveConnectionPropertiesAction.do", form(page, "/SaveConnectionPropertiesAction.do", "dataKey", d0,
            "Lcmconnection", "Sales universe connection", "server", "proddwh", "networkLayer", "ODBC"));
        assertPage(get("/ConnectionOverrideMappingAction.do"), "ServerName='proddwh'");
        String cr1 = attribute(get("/CrystalOverrideMappingAction.do"), "'Sales report 1'", "dataKey");
        // The Crystal edit action's answer is checked only for an HTTP 200 status.
        assertEquals(200, status(post("/CrystalEditPropertiesAction.do", form(page, "/CrystalEditPropertiesAction.do", "cuid", reports[1]))));
        post("/overrides/saveCrystalReportMappings.do", form(page, "/overrides/saveCrystalReportMappings.do", "dataKey", cr1,
            "LcmConnection", "Sales report 1", "serverName", "proddb1", "databaseName", "prodsales1", "userName", "writer"));
        assertPage(get("/CrystalOverrideMappingAction.do"), "DBName='prodsales1' serverName='proddb1'");
        // each form answered with nothing goes through lcmPost, which opens the overrides page again
        for (String action : new String[] {"/SaveQaawsPropertiesAction.do", "/SaveVoygerConnectionPropertiesAction.do",
            "/SaveConnectionPropertiesAction.do", "/CrystalEditPropertiesAction.do", "/overrides/saveCrystalReportMappings.do",
            "/InvokeSaveAction.do"}) {
            assertPage(next(page, action), "<h1>Overrides</h1>");
        }

        // promote the active overrides to the destination, and export them to a file
        assertPage(post("/LogOnToCmsForOverride.do", "cmsType=desCMS&cmsName=" + DES + "&" + LOGON), "Status='Success' destCount ='1'");
        // Only active overrides are promoted, so the second report's inactive override is absent
        // on the destination below.
        assertPage(post("/promoteLcmOverride.do", "ManagementId=CHG1"), "Overrides");
        assertPage(post("/LoginToSystemAction.do", "isOrigin=false&cmsName=" + DES + "&" + LOGON), "<LoginResult><CMS name='" + DES);
        assertPage(get("/QaawsOverrideMappingAction.do"), "ServiceURL='http://prod/q0'", "Sales service 1");
        assertPage(get("/ConnectionOverrideMappingAction.do"), "SERVER:prodolap");
        assertTrue(!get("/CrystalOverrideMappingAction.do").contains("Sales report 0")); // inactive, so not promoted

        // activate the Crystal report's override, export the active ones to a file, import it on the destination
        post("/LoginToSystemAction.do", "isOrigin=false&cmsName=" + SRC + "&" + LOGON);
        String cr0 = attribute(get("/CrystalOverrideMappingAction.do"), "'Sales report 0'", "dataKey");
        // Same list format as before, but the key and flag sit in the second slot, that of the
        // Sales report 0 row.
        post("/InvokeSaveAction.do", "dataKeys=,<DATA KEY>=,<DATA KEY>=" + cr0 + ",&activeInactives=,<ACTIVE>=,<ACTIVE>=true,"
            + "&lcmConnectionlist=,<LCM CONNECTION>=,<LCM CONNECTION>=Sales report 0,");
        assertEquals("Active", attribute(get("/CrystalOverrideMappingAction.do"), "'Sales report 0'", "Isactive"));
        // Two archives are exported: one without a password, imported below, and one with the
        // password Pw1, used for the password flow.
        File file = new File(Files.createTempDirectory("lcm-overrides").toFile(), "overrides.lcmbiar");
        try (InputStream in = new URL(base + "/exportLcmOverride.do?ManagementId=CHG1&biarpwd=").openStream()) {
            Files.copy(in, file.toPath()); // the job of the overrides and their archive, zipped
        }
        File locked = new File(file.getParentFile(), "locked.lcmbiar");
        try (InputStream in = new URL(base + "/exportLcmOverride.do?ManagementId=CHG2&biarpwd=Pw1").openStream()) {
            Files.copy(in, locked.toPath());
        }
        // A new cookie jar, so the import runs in a fresh session logged on the destination.
        CookieHandler.setDefault(new CookieManager());
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + DES + "&" + LOGON), "Promotion jobs");
        assertPage(ImportAndDependenciesWebTest.upload("/importLcmOverride.do", "LcmAjaxRequest=true&LcmMethod=POST&filesys=0"
            + "&overrideJob=true", file), "[{\"forward\":\"NewJobPage\"}]");
        post("/LoginToSystemAction.do", "isOrigin=false&cmsName=" + DES + "&" + LOGON);
        // Report 0's override was never edited, so the imported override carries the original
        // server, dbserver0.
        assertPage(get("/CrystalOverrideMappingAction.do"), "'Sales report 0'", "serverName='dbserver0'");
        // a file with a password: the right one leads back to the overrides page
        assertPage(ImportAndDependenciesWebTest.upload("/importLcmOverride.do", "LcmAjaxRequest=true&LcmMethod=POST&filesys=0"
            + "&overrideJob=true", locked), "[{\"forward\":\"ImportPasswordPage\"}]");
        // The right password must mark the import as an override job and report that a password
        // was given.
        assertPage(post("/verifyPassword.do", "biarPassword=Pw1&jobName=&description=&keyWords=&overWrite=false"),
            "\"isLCMOverrideJob\":\"true\"", "\"Password\":\"1\"");
        // The password page names the overrides page as where an override import leads next.
        assertPage(get("/jsp/newjob/importPassword.jsp"), "data-password1override=\"/jsp/MappingAndOverride/OverrideMapping.jsp\"");
    }

    /** A connection's override with one property edited, a host with its port, is saved with that property whole. */
    @Test
    public void oneEditedPropertyOfAConnectionsOverrideIsSavedWhole() throws Exception {
        // Creates the override directly through the hosted service, with an empty
        // VoyagerConnectionCRD as its value, so the web edit below is the only change to it.
        IEnterpriseSession session = StandinCmses.logon(DES);
        ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).addOverride("one-property", "CommonConnection",
            new VoyagerConnectionCRD().toString(), true, false, false, "Olap connection");
        session.logoff();
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        post("/LoginToSystemAction.do", "isOrigin=false&cmsName=" + DES + "&" + LOGON);
        String key = attribute(get("/ConnectionOverrideMappingAction.do"), "'Olap connection'", "datakey");
        // The value holds a second colon, host then port. The page must keep olaphost:2638 as one
        // SERVER value, and the trailing comma in the check marks where that value ends.
        post("/SaveVoygerConnectionPropertiesAction.do", "dataKey=" + key + "&KeyValue=SERVER:olaphost:2638");
        assertPage(get("/ConnectionOverrideMappingAction.do"), "SERVER:olaphost:2638,");
    }

    /** A recurring scan (every second, set on the scan object: the page's shortest is a minute) stops at Stop the scan. */
    @Test
    public void aRecurringScanStopsAtStopTheScan() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        post("/LoginToSystemAction.do", "isOrigin=true&cmsName=" + SRC + "&" + LOGON);
        IEnterpriseSession session = StandinCmses.logon(SRC);
        // The service is taken from the source session while that session is still open.
        ILCMScanBase service = (ILCMScanBase) session.getService("LCMServiceOCA"); // hosted from here on
        ILCMScan scan = new CMSLocal(session).getLcmScanObject();
        // A frequency of one second and no initial delay make runs frequent enough to count within
        // seconds.
        scan.setScanFrequency(1L);
        scan.setScanInitialDelay(0L);
        scan.setScanComplete(true);
        scan.setScanStart(true);
        // The scan object is saved before the thread starts, so the thread reads these settings.
        scan.save();
        service.startOverrideScanThread(30L);
        session.logoff();
        // Each run writes "Scan Start" to this CMS's audit log, so runs are counted from that
        // file.
        File audit = new File(System.getProperty("lcm.standin.home"), "localhost_6400/audit.log");
        int runs = scanRuns(audit);
        // Waits up to 30 s, in 500 ms steps, for at least two more runs, which shows the scan is
        // recurring before it is stopped.
        for (int i = 0; i < 60 && scanRuns(audit) < runs + 2; i++) {
            Thread.sleep(500);
        }
        get("/StopScanAction.do");
        // Waits two seconds after stopping, so a run already under way can finish before the count
        // is taken.
        Thread.sleep(2000);
        runs = scanRuns(audit);
        Thread.sleep(3000);
        // No new run may start in the three seconds that follow; at a one-second frequency several
        // would otherwise appear.
        assertEquals(runs, scanRuns(audit));
    }

    /** An hourly scan, at the time the page gives, repeats every hour. */
    @Test
    public void anHourlyScanRepeatsEveryHour() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        post("/LoginToSystemAction.do", "isOrigin=true&cmsName=" + SRC + "&" + LOGON);
        assertPage(post("/scanorigin.do", "scantype=Hourly&scansettime=1|0|0"), "<ScanObjects><ScanObject ");
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            // Hourly is stored as a frequency in seconds: 60 × 60 = 3600.
            assertEquals(Long.valueOf(3600L), new CMSLocal(session).getLcmScanObject().getScanFrequency());
        } finally {
            session.logoff();
            get("/StopScanAction.do");
        }
    }

    /** The runs of the scan the audit log records. */
    static int scanRuns(File audit) throws Exception {
        // A limit of -1 keeps trailing empty pieces, so occurrences equal pieces minus one. For "a
        // Scan Start b Scan Start" the split gives ["a ", " b ", ""], 3 - 1 = 2; with the default
        // limit the last piece would be dropped and only 1 counted.
        return new String(Files.readAllBytes(audit.toPath()), "UTF-8").split("Scan Start", -1).length - 1;
    }

    /** An override job's legacy (Derby database) archive, made by the override service, promotes the active overrides. */
    @Test
    public void theLegacyDatabaseArchiveOfAnOverrideJobPromotesTheActiveOverrides() throws Exception {
        // Everything in this test goes through the SDK, the LCM API and the hosted service; no
        // page is used.
        IEnterpriseSession session = StandinCmses.logon(SRC);
        ILCMOverrideAdapter service = (ILCMOverrideAdapter) session.getService("LCMServiceOCA");
        QaaWSCRD crd = new QaaWSCRD();
        crd.setServiceURL("http://legacy/q");
        // One override is added active and one inactive, with the same QaaWS value, so only the
        // active flag tells them apart after promotion.
        service.addOverride("legacy-active", "QaaWS", crd.toString(), true, false, false, "Legacy service");
        service.addOverride("legacy-inactive", "QaaWS", crd.toString(), false, false, false, "Idle service");
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        CMSLocal repo = lcm.getLCMRepo();
        // The job's parent folder and its single resource are looked up by fixed CUIDs in the LCM
        // repository.
        IJob job = lcm.createJob("Legacy overrides", repo.getInfoObjectByCUID("Ac1aKZlzj5VJmMQi5LDa53s").getID());
        job.setSourceCMS(repo);
        Vector<IInfoObject> overrides = new Vector<IInfoObject>();
        overrides.add(repo.getInfoObjectByCUID("AXCpulhxuOlApY0q.PqrRxc"));
        // The same vector is passed as both resource lists of the job.
        job.setPrimaryResources(overrides, overrides);
        job.setAsLCMOverrideJob(true);
        job.save();
        // The archive is made from the saved job's CUID, so the job must be saved first. The job
        // is then loaded again before its systems are set.
        service.createDatabaseArchive(job.getCUID(), true);
        job = lcm.getJob(job.getCUID());
        job.setSourceCMS(repo);
        job.setDestCMS(lcm.getCMSManager().loginToCMS(DES, "Administrator", PASSWORD, "secEnterprise", 0));
        // The promotion reads the archive made above and writes to the destination logged on just
        // before.
        job.promoteLCMOverrides();
        lcm.logoffAllCMSes();
        session.logoff();
        // The active override is found on the destination by its data key, with its connection
        // name kept.
        assertEquals("Legacy service", overrideEntry(DES, "legacy-active").getLCMConnectionName());
        assertEquals("", overrideEntry(DES, "legacy-inactive").getDataKey()); // none: an inactive one stays
    }
}
