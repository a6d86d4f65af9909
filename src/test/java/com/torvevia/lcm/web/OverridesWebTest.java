package com.torvevia.lcm.web;

import static com.torvevia.lcm.web.WebApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Locale;
import java.util.Vector;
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
    static final String SRC = "localhost:6400", DES = "localhost:6401", PASSWORD = StandinCmses.PASSWORD;
    static final String LOGON = "userName=Administrator&authType=secEnterprise&password=" + PASSWORD;
    static String jobCuid;
    /** CUIDs on the source: two common connections, two QaaWS, two Crystal reports, a remote cluster. */
    static String[] connections = new String[2], qaaws = new String[2], reports = new String[2];
    static String cluster;
    /** CUIDs of the destination's two common connections. */
    static String[] destinationConnections = new String[2];

    @BeforeClass
    public static void startOnFreshCmses() throws Exception {
        StandinCmses.newHome();
        LCMException.setLocaleException(Locale.ENGLISH);
        StandinCmses.install(SRC, DES);
        IInfoObject folder = content(SRC, "Sales");
        content(DES, "Target");
        IEnterpriseSession session = StandinCmses.logon(SRC);
        ILCM lcm = new CMSLocal(session).getLCMAppObject();
        CMSLocal repo = lcm.getLCMRepo();
        CMS source = lcm.getCMSManager().loginToCMS(SRC, "Administrator", PASSWORD, "secEnterprise", 0);
        IJob job = lcm.createJob("Sales overrides", repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY").getID());
        job.setSourceCMS(source);
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        resources.add(repo.getInfoObjectByCUID(folder.getCUID()));
        for (String[] cuids : new String[][] {connections, qaaws, reports, {cluster}}) {
            for (String cuid : cuids) {
                resources.add(repo.getInfoObjectByCUID(cuid));
            }
        }
        job.setPrimaryResources(resources, new Vector<IInfoObject>());
        job.save();
        jobCuid = ((IInfoObject) job).getCUID();
        lcm.logoffAllCMSes();
        session.logoff();
        WebApp.start();
    }

    /** A folder with two Crystal reports (one database logon each) and two QaaWS, two common connections, a remote cluster. */
    static IInfoObject content(String cms, String title) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objects = infoStore.newInfoObjectCollection();
            IInfoObject folder = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));
            folder.setTitle(title);
            folder.setParentID(23);
            infoStore.commit(objects);
            boolean source = cms.equals(SRC);
            objects = infoStore.newInfoObjectCollection();
            IInfoObject[] made = new IInfoObject[7];
            for (int i = 0; i < 2; i++) {
                IInfoObject report = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CrystalReport"));
                report.setTitle(title + " report " + i);
                report.setParentID(folder.getID());
                IProperties logons = report.properties().getProperties("SI_PROCESSINFO", true).getProperties("SI_LOGON_INFO", true);
                logons.add("SI_TOTAL", Integer.valueOf(1), 0);
                IProperties logon = logons.getProperties("1", true);
                logon.add("SI_SERVER", "dbserver" + i, 0);
                logon.add("SI_DB", "sales" + i, 0);
                logon.add("SI_USER", "reader", 0);
                IInfoObject q = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.QaaWS"));
                q.setTitle(title + " service " + i);
                q.setParentID(folder.getID());
                q.properties().add("SI_SERVICE_URL", "http://" + title.toLowerCase() + ":8080/dswsbobje/qaawsservices/q" + i, 0);
                q.properties().add("SI_WSDL_URL", "http://" + title.toLowerCase() + ":8080/dswsbobje/qaawsservices/q" + i + "?wsdl", 0);
                IInfoObject connection = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CommonConnection"));
                connection.setTitle(title + " warehouse " + i);
                connection.properties().getProperties("SI_CONNECTION_PARAMETERS", true); // none: not an SAP one
                connection.setParentID(infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='AeREkNubrwVLhCTVNuIcrk8'")
                    .get(0).getID());
                made[i] = report;
                made[2 + i] = q;
                made[4 + i] = connection;
            }
            made[6] = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.RemoteCluster"));
            made[6].setTitle(title + " cluster");
            made[6].setParentID(4);
            infoStore.commit(objects);
            for (int i = 0; i < 2; i++) {
                (source ? reports : new String[2])[i] = made[i].getCUID();
                (source ? qaaws : new String[2])[i] = made[2 + i].getCUID();
                (source ? connections : destinationConnections)[i] = made[4 + i].getCUID();
            }
            if (source) {
                cluster = made[6].getCUID();
            }
            return folder;
        } finally {
            session.logoff();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        WebApp.stop();
    }

    @Before
    public void newBrowser() {
        CookieHandler.setDefault(new CookieManager());
    }

    /** Enters LCM, opens the job for promotion and logs on its destination. */
    static void openJobWithDestination() throws Exception {
        assertPage(post("/lcmAppLogonDev.do", "cmsName=" + SRC + "&" + LOGON), "Promotion jobs");
        assertPage(post("/openJobForPromotion.do", "selectedListNode=" + jobCuid), "Promote Sales overrides");
        assertPage(post("/mappingsCMSLogin.do", "cmsType=desCMS&cmsName=" + DES + "&" + LOGON), "/destinationCMSlogoff.do");
    }

    /** The override the LCM keeps on the source for this source object and the destination. */
    static ConflictResolutionData override(String sourceCuid) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(SRC);
        try {
            ILCM lcm = new CMSLocal(session).getLCMAppObject();
            CMS destination = lcm.getCMSManager().loginToCMS(DES, "Administrator", PASSWORD, "secEnterprise", 0);
            IInfoObject source = lcm.getLCMRepo().getInfoObjectByCUID(sourceCuid);
            ConflictResolutionData crd = lcm.getConflictManager().getConflictResolutionData(destination, source);
            lcm.logoffAllCMSes();
            return crd;
        } finally {
            session.logoff();
        }
    }

    @Test
    public void twoConnectionsOfTheJobAreMappedToDestinationConnectionsAndSaved() throws Exception {
        openJobWithDestination();
        assertPage(get("/showConnectionMappings.do"), "Sales warehouse 0", "Sales warehouse 1", "Target warehouse 0",
            destinationConnections[1]);
        String page = post("/saveConnectionMappings.do", "sourceMappingResource=" + connections[0] + "&destinationMappingResource="
            + destinationConnections[0] + "&sourceMappingResource=" + connections[1] + "&destinationMappingResource="
            + destinationConnections[1]);
        assertPage(page, "Mappings (connectionMapping)");
        assertNotNull(override(connections[0]));
        assertNotNull(override(connections[1]));
    }

    @Test
    public void aQaawsIsMappedToADestinationServiceAndAnotherToItsEditedUrl() throws Exception {
        openJobWithDestination();
        String target = "http://target:8080/dswsbobje/qaawsservices/q0";
        assertPage(get("/showQaaWSMappings.do"), "Sales service 0", "Sales service 1", "value=\"" + target + "\"");
        post("/saveQaaWSMappings.do", "sourceMappingResource=" + qaaws[0] + "&destinationMappingResource=" + target);
        assertEquals(target, ((QaaWSCRD) override(qaaws[0])).getServiceURL());
        assertPage(get("/editQaaWsProperties.do?qaaWSCuidListForEdit=" + qaaws[1]), "<li>Sales service 1</li>",
            "action=\"/saveQaaWSCRD.do\"");
        assertPage(post("/saveQaaWSCRD.do", "serviceURL=http://prod:80/qaaws/q1"), "Mappings (qaaWSMapping)");
        post("/saveQaaWSMappings.do", "sourceMappingResource=" + qaaws[1] + "&destinationMappingResource=EditedCRD");
        QaaWSCRD crd = (QaaWSCRD) override(qaaws[1]);
        assertEquals("http://prod:80/qaaws/q1", crd.getServiceURL());
        assertEquals("http://prod:80/qaaws/q1?wsdl", crd.getWSDLURL());
    }

    @Test
    public void aCrystalReportsDatabaseLogonIsEditedAndSaved() throws Exception {
        openJobWithDestination();
        assertPage(get("/showCrystalReportMappings.do"), "Sales report 0", "Edit dbserver0/sales0");
        assertPage(get("/editCrystalReportProperties.do?selectedResource=" + reports[0] + "|dbserver0"),
            "Sales report 0|dbserver0", "name=\"oldServerDatabaseName\" value=\"dbserver0\"");
        assertPage(post("/saveCrystalReportMappings.do", "cuid=," + reports[0] + "&oldServerDatabaseName=dbserver0"
            + "&serverName=proddb&databaseName=prodsales&userName=writer&password=pw"), "Mappings (crystalReportMapping)");
        CrystalReportCRD crd = (CrystalReportCRD) override(reports[0]);
        assertEquals("proddb", crd.getServerName(0));
        assertEquals("prodsales", crd.getDatabaseName(0));
    }

    @Test
    public void aSavedConnectionCrdIsAppliedByTheEditedValuesChoice() throws Exception {
        openJobWithDestination();
        assertPage(get("/showConnectionMappings.do"), "value=\"crd\"");
        post("/saveVoyagerConnectionCRD.do", "cuid=" + connections[1] + "&propertyArray=SERVER&propertyArray=prodolap");
        post("/saveConnectionMappings.do", "sourceMappingResource=" + connections[1] + "&destinationMappingResource=crd");
        assertEquals("prodolap", ((VoyagerConnectionCRD) override(connections[1])).getVoyagerConnectionProperties().get("SERVER"));
    }
}
