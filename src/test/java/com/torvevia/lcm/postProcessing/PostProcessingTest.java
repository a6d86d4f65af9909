/*
 * Promotes folders from a source CMS to a target CMS through the command-line entry point, after
 * placing objects on the source and overrides on the target, then reads the copies back on the
 * target. on() wraps each step in its own logon and logoff, and promote() turns a folder title
 * into job arguments and asserts success. A handler on the "com.torvevia" logger, added in
 * twoCmses and removed in stopCapture, copies every record into LOG so tests can assert on what
 * the runs logged. Both CMSes and LOG last for the whole class, so each test uses its own folder
 * titles.
 */
package com.torvevia.lcm.postProcessing;

import static com.torvevia.lcm.cli.StandinCmses.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.client.helper.PasswordEncryptHelper;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import com.sap.businessobjects.commentary.client.CommentaryClientImpl;
import com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest;
import com.sap.businessobjects.commentary.common.internal.Comment;
import com.sap.businessobjects.commentary.common.internal.GetCommentRequest;
import com.sap.businessobjects.commentary.common.internal.GetCommentSuccessResponse;
import com.torvevia.lcm.cli.StandinCmses;
import com.sap.connectivity.cis.api.ConnectionManager;
import com.sap.connectivity.cis.api.ConnectionManagerFactory;
import com.sap.connectivity.foundation.api.Connection;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.db.CCISConnectionDBIS;
import com.torvevia.lcm.db.CrystalReportDBIS;
import com.torvevia.lcm.db.QaaWSDBIS;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.vms.VMSUtilities;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A promotion applies the destination's overrides and the job's options to the copies it makes. */
public class PostProcessingTest {
    /**
     * Names of the two CMSes as StandinCmses knows them; SOURCE also hosts the LCM in promote.
     */
    private static final String SOURCE = "source:6400";
    private static final String TARGET = "target:6401";
    /** The run's log: what the project logs through LCMLogger. */
    private static final Logger LCM_LOG = Logger.getLogger("com.torvevia");
    /**
     * Never cleared: it builds up over every test of the class, so an assertion that some text is
     * absent covers all runs so far.
     */
    private static final StringBuilder LOG = new StringBuilder();
    /**
     * Stores the raw message and, when present, the full stack trace, so exception class names
     * that appear only in a trace still reach LOG.
     */
    private static final Handler CAPTURE = new Handler() {
        public void publish(LogRecord record) {
            // Locked on LOG, which assertNoUnsupportedOperation also locks, since records may be
            // published from threads other than the test's.
            synchronized (LOG) {
                LOG.append(record.getMessage()).append('\n');
                if (record.getThrown() != null) {
                    java.io.StringWriter trace = new java.io.StringWriter();
                    record.getThrown().printStackTrace(new java.io.PrintWriter(trace));
                    LOG.append(trace).append('\n');
                }
            }
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeClass
    public static void twoCmses() throws Exception {
        // Both CMSes are installed once for the whole class, in a new StandinCmses home.
        StandinCmses.newHome();
        StandinCmses.install(SOURCE, TARGET);
        // INFO lets records of INFO and above reach CAPTURE whatever level the logger would
        // inherit; cutting off the parent handlers keeps them off the console.
        LCM_LOG.setLevel(Level.INFO);
        LCM_LOG.setUseParentHandlers(false);
        LCM_LOG.addHandler(CAPTURE);
    }

    @AfterClass
    public static void stopCapture() {
        LCM_LOG.removeHandler(CAPTURE);
        LCM_LOG.setUseParentHandlers(true);
        // A null level makes the logger inherit its parent's level again.
        LCM_LOG.setLevel(null);
    }

    private interface Work {
        void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception;
    }

    /**
     * Logs off in finally, so a failing step does not leave its session open.
     */
    private static void on(String cms, Work work) throws Exception {
        IEnterpriseSession session = StandinCmses.logon(cms);
        try {
            // The step gets the session's InfoStore service together with the session itself.
            work.run((IInfoStore) session.getService("InfoStore"), session);
        } finally {
            session.logoff();
        }
    }

    /**
     * Adds a new object of the plugin "CrystalEnterprise." plus kind to the collection; nothing is
     * stored until the caller commits that collection.
     */
    private static IInfoObject add(IInfoStore infoStore, IInfoObjects objects, String kind, String title, int parent)
            throws Exception {
        IInfoObject o = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise." + kind));
        o.setTitle(title);
        o.setParentID(parent);
        return o;
    }

    /** Promotes the top-level folder of that title from source to target by a job built from a query. */
    private static String promote(String folder, String... options) throws Exception {
        // Exports by one query that matches the title exactly; the title is pasted between quotes,
        // so it must not contain a quote itself.
        java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList("-LCM_CMS", SOURCE,
            "-LCM_password", PASSWORD, "-Source_CMS", SOURCE, "-Source_password", PASSWORD, "-Destination_CMS", TARGET,
            "-Destination_password", PASSWORD, "-exportQueriesTotal", "1", "-exportQuery1",
            "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='" + folder + "'", "-exportDependencies", "true", "-jobName",
            folder + " to target", "-inproc", "true", "-consolelog", "true"));
        args.addAll(java.util.Arrays.asList(options));
        // Runs the command line and returns what it printed; on failure the whole output becomes
        // the assertion's message.
        String printed = StandinCmses.cli("", args.toArray(new String[args.size()]));
        assertTrue(printed, printed.contains("Status: Success"));
        return printed;
    }

    @Test
    public void aCrystalReportsCopyTakesTheOverrideOfItsDatabaseLogon() throws Exception {
        on(SOURCE, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                IInfoObjects objects = infoStore.newInfoObjectCollection();
                IInfoObject folder = add(infoStore, objects, "Folder", "Ledger", 23);
                // The folder is committed first so that it has an ID to give the report as its
                // parent.
                infoStore.commit(objects);
                objects = infoStore.newInfoObjectCollection();
                IReport report = (IReport) add(infoStore, objects, "CrystalReport", "Ledger by account", folder.getID());
                report.properties().setProperty("SI_REPORT_ENGINE_TYPE", Integer.valueOf(1));
                // The logon bag is 1-based: SI_TOTAL 1 and one entry under key 1, which then
                // appears as index 0 of getReportLogons.
                IProperties logons = report.getProcessingInfo().properties().getProperties("SI_LOGON_INFO", true);
                logons.setProperty("SI_TOTAL", Integer.valueOf(1));
                IProperties logon = logons.getProperties(Integer.valueOf(1), true);
                logon.setProperty("SI_SERVER", "db01");
                logon.setProperty("SI_DB", "LEDGER");
                logon.setProperty("SI_DLL_NAME", "crdb_odbc.dll");
                IReportLogon reportLogon = report.getReportLogons().get(0);
                reportLogon.setUserName("scott");
                // User and password go onto the report's logon object rather than into the bag.
                reportLogon.setPassword("tiger");
                infoStore.commit(objects);
            }
        });
        on(TARGET, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                // The override's key is built from the same server and database as the source
                // report's logon, so that it describes that logon.
                ConnectionInfo source = new ConnectionInfo();
                PropertyBag attributes = new PropertyBag();
                attributes.put("QE_ServerDescription", "db01");
                attributes.put("QE_DatabaseName", "LEDGER");
                source.setAttributes(attributes);
                CrystalReportDBIS dbis = new CrystalReportDBIS();
                dbis.setConnectionInfo(source);
                dbis.createIDSection();
                CrystalReportCRD crd = new CrystalReportCRD();
                // Index 0 means the first logon; the password goes in encrypted and is read back
                // at the end through PasswordEncryptHelper.
                crd.setServerName("db99", 0);
                crd.setDatabaseName("LEDGER_PROD", 0);
                crd.setUserName("prod", 0);
                crd.setPassword(VMSUtilities.encryptMessage("secret"), 0);
                ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).addOverride(dbis.getIdXmlSection().toString(),
                    "CrystalReport", crd.toString(), true, false, false, "");
            }
        });

        promote("Ledger");

        IReport copy = (IReport) StandinCmses.find(TARGET, "Ledger by account");
        IReportLogon logon = copy.getReportLogons().get(0);
        assertEquals("db99", logon.getServerName());
        assertEquals("LEDGER_PROD", logon.getDatabaseName());
        assertEquals("prod", logon.getUserName());
        assertEquals("secret", PasswordEncryptHelper.decryptPassword(logon.getEncryptedPassword()));
        // Class.toString already starts with "class ", so the expected text reads "class class"
        // followed by the full class name.
        assertTrue(LOG.toString().contains("postProcessor type :: class " + CrystalReportPostProcessor.class));
        assertNoUnsupportedOperation();
    }

    /** A Webi document with two comments in a new top-level folder of the source; its CUID. */
    private static String commentedDocument(final String folder) throws Exception {
        // A one-element array, so the anonymous Work can hand the CUID back out.
        final String[] cuid = new String[1];
        on(SOURCE, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                IInfoObjects objects = infoStore.newInfoObjectCollection();
                IInfoObject parent = add(infoStore, objects, "Folder", folder, 23);
                infoStore.commit(objects);
                objects = infoStore.newInfoObjectCollection();
                IInfoObject document = add(infoStore, objects, "Webi", folder + " review", parent.getID());
                infoStore.commit(objects);
                cuid[0] = document.getCUID();
                ArrayList<Comment> comments = new ArrayList<Comment>();
                for (String text : new String[] {"Checked by finance", "Figures for Q3 are final"}) {
                    // The text goes into the JSON between quotes as is, so it must not contain a
                    // quote or a backslash.
                    Comment comment = Comment.fromJSON("{\"text\":\"" + text + "\"}");
                    // sourceCUID ties each comment to the document.
                    comment.sourceCUID = cuid[0];
                    comments.add(comment);
                }
                BulkAddCommentRequest request = new BulkAddCommentRequest(comments);
                request.setLogonToken(session.getSerializedSession());
                ((CommentaryClientImpl) session.getService("BICommentaryService")).addBulkComments(request);
            }
        });
        return cuid[0];
    }

    /** The document of that CUID on the target has the two comments, once. */
    private static void assertTwoCommentsOnTarget(final String cuid) throws Exception {
        on(TARGET, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                // A comment carrying only sourceCUID serves as the query; the source CUID is used
                // on the target, so the copy is expected to keep it.
                Comment document = new Comment();
                document.sourceCUID = cuid;
                GetCommentRequest request = new GetCommentRequest(document);
                request.setLogonToken(session.getSerializedSession());
                ArrayList<Comment> comments = ((GetCommentSuccessResponse) ((CommentaryClientImpl) session
                    .getService("BICommentaryService")).getComment(request)).listOfComments;
                // Exactly two, in the order they were added, which also catches comments doubled
                // by a second promotion.
                assertEquals(2, comments.size());
                assertTrue(comments.get(0).toString().contains("Checked by finance"));
                assertTrue(comments.get(1).toString().contains("Figures for Q3 are final"));
            }
        });
        assertNoUnsupportedOperation();
    }

    @Test
    public void commentsOfADocumentComeAlongWithIncludeComments() throws Exception {
        // Each comment test uses its own folder title, so the documents do not mix on the shared
        // CMSes.
        String cuid = commentedDocument("Reviews");

        promote("Reviews", "-includeComments", "true");
        // promoted again, the copy's comments are replaced, not doubled
        promote("Reviews", "-includeComments", "true");

        assertTwoCommentsOnTarget(cuid);
    }

    @Test
    public void commentsOfADocumentTravelInAnArchiveProtectedByAPassword() throws Exception {
        String cuid = commentedDocument("Minutes");
        // The archive goes under the directory named by the lcm.standin.home property.
        File archive = new File(System.getProperty("lcm.standin.home"), "minutes.lcmbiar");
        // An export only, from SOURCE, into a password-protected archive; the import below must
        // give the same password and -includeComments again.
        String printed = StandinCmses.cli("", "-LCM_CMS", SOURCE, "-LCM_password", PASSWORD, "-Source_CMS", SOURCE,
            "-Source_password", PASSWORD, "-action", "export", "-exportQueriesTotal", "1", "-exportQuery1",
            "SELECT * FROM CI_INFOOBJECTS WHERE SI_NAME='Minutes'", "-exportDependencies", "true", "-includeComments",
            "true", "-jobName", "Minutes", "-lcmbiarpassword", "pw", "-exportLocation", archive.getPath(), "-consolelog", "true");
        // A successful export is recognised by this text rather than by a status line.
        assertTrue(printed, printed.contains("Export file created"));

        printed = StandinCmses.cli("", "-LCM_CMS", TARGET, "-LCM_password", PASSWORD, "-Destination_CMS", TARGET,
            "-Destination_password", PASSWORD, "-importLocation", archive.getPath(), "-lcmbiarpassword", "pw",
            "-includeComments", "true", "-consolelog", "true");
        assertTrue(printed, printed.contains("Status: Success"));
        assertTwoCommentsOnTarget(cuid);
    }

    @Test
    public void aUniversesCcisConnectionTakesTheOverrideOfItsDefinition() throws Exception {
        on(SOURCE, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                IInfoObjects objects = infoStore.newInfoObjectCollection();
                // Folder and connection share one collection and one commit; the connection's
                // parent is the application object that the CUID query returns.
                IInfoObject folder = add(infoStore, objects, "Folder", "Stores", 23);
                IInfoObject connection = add(infoStore, objects, "CCIS.DataConnection", "Stores warehouse",
                    infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='AZVXOgKIBEdOkiXzUuybja4'").get(0).getID());
                // The arguments come in threes: a property name, IDENTIFICATION or CREDENTIALS,
                // and a value.
                StandinCmses.parameters(connection, "NETWORKLAYER", "IDENTIFICATION", "JDBC", "DBMS", "IDENTIFICATION", "MS SQL Server 2008",
                    "CLASS", "CREDENTIALS", "com.example.jdbc.Driver",
                    "SERVER", "IDENTIFICATION", "dwh01", "DATASOURCE", "CREDENTIALS", "dwh01", "DATABASE", "CREDENTIALS",
                    "STORES", "USER", "CREDENTIALS", "scott", "PASSWORD", "CREDENTIALS", "tiger");
                infoStore.commit(objects);
                objects = infoStore.newInfoObjectCollection();
                IInfoObject universe = add(infoStore, objects, "DSL.MetaDataFile", "Stores universe", folder.getID());
                // Stored as a metadata file whose specific kind marks it as a universe.
                universe.properties().setProperty("SI_SPECIFIC_KIND", "DSL.Universe");
                universe.setDescription("Sales of the stores");
                infoStore.commit(objects);

                // The override key is built on the source from the connection as stored there,
                // through a CMSLocal on this session.
                CCISConnectionDBIS dbis = new CCISConnectionDBIS(connection);
                dbis.setCms(new CMSLocal(session));
                dbis.createIDSection();
                final String key = dbis.getIdXmlSection().toString();
                // The target session is opened while the source session is still logged on, so key
                // can be used directly.
                on(TARGET, new Work() {
                    public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                        DataConnectionCRD crd = new DataConnectionCRD();
                        crd.setServer("dwh99");
                        crd.setDataSource("dwh99");
                        crd.setDatabase("STORES_PROD");
                        crd.setUsername("prod");
                        crd.setPassword("secret");
                        ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).addOverride(key, "CCIS.DataConnection",
                            crd.toString(), true, false, false, "");
                    }
                });
            }
        });

        // A second export query takes the connection itself, which sits under an application
        // object and not in the folder.
        promote("Stores", "-exportQueriesTotal", "2", "-exportQuery2",
            "SELECT * FROM CI_APPOBJECTS WHERE SI_NAME='Stores warehouse'");

        // The universe's own description must come through the promotion unchanged.
        assertEquals("Sales of the stores", StandinCmses.find(TARGET, "Stores universe").getDescription());
        final int id = StandinCmses.find(TARGET, "Stores warehouse").getID();
        on(TARGET, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                // The definition is read back through the connection manager of a target session,
                // by the copy's ID.
                ConnectionManager manager = ConnectionManagerFactory.getInstance().createFromSession(
                    session.getSerializedSession());
                Connection.PropertySet definition = manager.find(id).getConnection().Properties();
                assertEquals("dwh99", definition.get("SERVER").StringValue());
                assertEquals("dwh99", definition.get("DATASOURCE").StringValue());
                assertEquals("STORES_PROD", definition.get("DATABASE").StringValue());
                assertEquals("prod", definition.get("USER").StringValue());
                assertEquals("secret", definition.get("PASSWORD").StringValue());
                // NETWORKLAYER had no override and must keep its source value.
                assertEquals("JDBC", definition.get("NETWORKLAYER").StringValue());
            }
        });
        // The log must not report regenerating the internal JDBC properties in this run or in any
        // earlier one, as LOG is shared.
        assertFalse(LOG.toString(), LOG.toString().contains("regenerating internal JDBC properties"));
        assertNoUnsupportedOperation();
    }

    @Test
    public void aQaawsCopyTakesTheOverrideOfItsServiceAndItsWsdlNamesTheCopy() throws Exception {
        QaaWSCRD crd = new QaaWSCRD();
        crd.setServiceURL("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice");
        // The override's WSDL URL still carries the source CUID AOld, yet the copy is expected to
        // name its own CUID instead.
        crd.setWSDLURL("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice?wsdl=1&cuid=AOld");
        addAQaawsWithAnOverride("Services", "Stock query", "http://ws01:8080/dswsbobje/qaawsservices/queryasaservice",
            "AOld", crd);

        promote("Services");

        IInfoObject copy = StandinCmses.find(TARGET, "Stock query");
        assertEquals("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice",
            copy.properties().getProperty("SI_SERVICE_URL").getValue());
        // The copy gets the override's host, and the cuid parameter ends with copy.getCUID() in
        // place of AOld.
        assertEquals("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice?wsdl=1&cuid=" + copy.getCUID(),
            copy.properties().getProperty("SI_WSDL_URL").getValue());
        assertNoUnsupportedOperation();
    }

    @Test
    public void aQaawsOverrideOfTheServiceAloneMovesTheCopysService() throws Exception {
        QaaWSCRD crd = new QaaWSCRD();
        crd.setServiceURL("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice");
        // The override has no WSDL URL, so only the service URL is checked.
        addAQaawsWithAnOverride("Prices", "Price query", "http://ws02:8080/dswsbobje/qaawsservices/queryasaservice",
            "APrice", crd);

        promote("Prices");

        assertEquals("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice",
            StandinCmses.find(TARGET, "Price query").properties().getProperty("SI_SERVICE_URL").getValue());
    }

    @Test
    public void aPromotionLeavesNoThreadOfItsDependencyOrPostProcessingPoolAlive() throws Exception {
        QaaWSCRD crd = new QaaWSCRD();
        crd.setServiceURL("http://ws99:8080/dswsbobje/qaawsservices/queryasaservice");
        addAQaawsWithAnOverride("Rates", "Rate query", "http://ws03:8080/dswsbobje/qaawsservices/queryasaservice",
            "ARate", crd);
        // the first run starts the pools that live as long as the program
        promote("Rates");
        // A snapshot of the live threads after the first run, so pool threads that run started are
        // not counted.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

        // This second run is the one measured.
        promote("Rates");

        List<String> left = new ArrayList<String>();
        // The deadline is fixed once; the sleep sits in the update clause, so the first check runs
        // at once and later ones every 50 ms for up to five seconds.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            left.clear();
            // Counts only threads new since the snapshot whose names start with pool-, the default
            // naming of threads from the Executors factories.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (!before.contains(thread) && thread.getName().startsWith("pool-"))
                    left.add(thread.getName());
            if (left.isEmpty())
                break;
        }
        // left holds the names from the last pass only, since each pass clears it.
        assertTrue("threads of the job's pools still alive: " + left, left.isEmpty());
    }

    /** A QaaWS in a new folder of the source, and an override of it on the target. */
    private static void addAQaawsWithAnOverride(final String folderTitle, final String queryTitle,
            final String serviceURL, final String cuid, final QaaWSCRD crd) throws Exception {
        on(SOURCE, new Work() {
            public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                IInfoObjects objects = infoStore.newInfoObjectCollection();
                IInfoObject folder = add(infoStore, objects, "Folder", folderTitle, 23);
                infoStore.commit(objects);
                objects = infoStore.newInfoObjectCollection();
                IInfoObject query = add(infoStore, objects, "QaaWS", queryTitle, folder.getID());
                query.properties().setProperty("SI_SERVICE_URL", serviceURL);
                // The WSDL URL is the service URL followed by a query naming the given cuid.
                query.properties().setProperty("SI_WSDL_URL", serviceURL + "?wsdl=1&cuid=" + cuid);
                infoStore.commit(objects);
                // The key is taken from the committed query on the source and stored as an
                // override on the target while the source session is still open.
                final QaaWSDBIS dbis = new QaaWSDBIS(query);
                dbis.createIDSection();
                on(TARGET, new Work() {
                    public void run(IInfoStore infoStore, IEnterpriseSession session) throws Exception {
                        ((ILCMOverrideAdapter) session.getService("LCMServiceOCA")).addOverride(
                            dbis.getIdXmlSection().toString(), "QaaWS", crd.toString(), true, false, false, "");
                    }
                });
            }
        });
    }

    /**
     * Locked like CAPTURE; fails with the whole log as message if either text appears in any run
     * logged so far.
     */
    private static void assertNoUnsupportedOperation() {
        synchronized (LOG) {
            assertFalse(LOG.toString(), LOG.toString().contains("UnsupportedOperationException"));
            assertFalse(LOG.toString(), LOG.toString().contains("Error encountered during post processing"));
        }
    }
}
