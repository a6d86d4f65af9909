/*
 * Each test gets a new DataBaseManager for an LCMOverride whose save does nothing. The override's
 * SI_DB_CONFIG names the database "lcmdb" and marks it not yet created, and connectDatabase then
 * makes the embedded Derby database. After each test the connection is released, Derby is shut
 * down for that database, and the folder holding it is deleted. The tests cover reading rows back
 * by kind, refusing duplicate rows, skipping corrupt rows, clearing both tables and opening an
 * archived database.
 */
package com.torvevia.lcm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.overrides.LCMOverride;
import com.torvevia.lcm.utilities.LCMException;
import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The override database on an embedded Derby in a fresh folder under java.io.tmpdir. */
public class DataBaseManagerTest {
    private LCMOverride override;
    private DataBaseManager db;

    @Before
    public void connect() throws Exception {
        // save is overridden to do nothing, so the manager can update the override's properties
        // without any CMS commit.
        override = new LCMOverride() {
            @Override
            public void save() {
                // the CMS commit is not part of these rules
            }
        };
        // The manager reads this SI_DB_CONFIG bag and writes to it: the first test expects
        // DB_CREATED to be TRUE here once connectDatabase has run.
        IProperties config = override.properties().getProperties("SI_DB_CONFIG", true);
        config.add("DATANAME", "lcmdb", 0);
        config.add("DB_CREATED", Boolean.FALSE, 0);
        db = new DataBaseManager(null, override, false);
        db.connectDatabase();
    }

    @After
    public void dropDatabase() throws Exception {
        db.releaseConnection();
        // A Derby shutdown URL reports success by throwing an SQLException, so that exception is
        // ignored. The shutdown frees the database files so they can be deleted.
        try {
            DriverManager.getConnection("jdbc:derby:" + db.getDatabasePath() + ";shutdown=true");
        } catch (SQLException expected) {
        }
        // The database path's parent is the fresh folder made for this test, so removing it leaves
        // nothing behind in java.io.tmpdir.
        delete(new File(db.getDatabasePath()).getParentFile());
    }

    /**
     * Deletes depth-first, because File.delete does not remove a folder that still has children.
     * listFiles returns null for a plain file, so the recursion stops there.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    /**
     * The CRD text and connection name both embed the key, so each row can be told apart on read.
     * The fixed time of 1600000000000 ms is already a whole second.
     */
    private static OverrideData row(String key, String kind, boolean active, boolean edited) {
        OverrideData row = new OverrideData(key);
        row.setInfoObjectType(kind);
        row.setCRDData("lcm.conflict.resolution.data.class=x, PARAM_SERVER=" + key);
        row.setActive(active);
        row.setEdited(edited);
        row.setLCMConnectionName("conn " + key);
        row.setLastUpdateTime(new Date(1600000000000L));
        return row;
    }

    @Test
    public void rowsComeBackByKindWithFlagsAndTimeAndTheCmsIsToldTheTablesExist() throws Exception {
        assertTrue(db.getDatabasePath().startsWith(new File(System.getProperty("java.io.tmpdir")).getPath()));
        assertEquals(Boolean.TRUE, CMSLocal.getPropertyValue(override.properties().getProperties("SI_DB_CONFIG"), "DB_CREATED"));

        // ":a:" is inserted twice but with different kinds, which is allowed; the next test shows
        // that the same key with the same kind is refused.
        db.insertRecord(row(":a:", "CCIS.DataConnection", true, false));
        db.insertRecord(row(":b:", "CCIS.DataConnection", false, true));
        db.insertRecord(row(":a:", "CrystalReport", true, true));

        Vector<OverrideData> rows = db.getAllOverrides("CCIS.DataConnection");
        assertEquals(2, rows.size());
        // The test does not assume an order for the returned rows and picks the ":b:" row by its
        // key.
        OverrideData b = ":b:".equals(rows.get(0).getDataKey()) ? rows.get(0) : rows.get(1);
        assertEquals("CCIS.DataConnection", b.getInfoObjectType());
        assertEquals("lcm.conflict.resolution.data.class=x, PARAM_SERVER=:b:", b.getCRDData());
        assertFalse(b.isActive());
        assertTrue(b.isEdited());
        assertEquals("conn :b:", b.getLCMConnectionName());
        assertEquals(1600000000000L, b.getLastUpdateTime().getTime());
        assertEquals(0, db.getAllOverrides("Universe").size());
    }

    @Test
    public void aSecondRowOfTheSameKeyAndKindIsRefused() throws Exception {
        db.insertRecord(row(":a:", "CrystalReport", true, false));
        try {
            // The second insert throws LCMException, and the first row stays as it was (still
            // active).
            db.insertRecord(row(":a:", "CrystalReport", false, false));
            fail();
        } catch (LCMException expected) {
        }
        assertTrue(db.getAllOverrides("CrystalReport").get(0).isActive());
    }

    @Test
    public void corruptedRowsAreSkippedAndClearEmptiesBothTables() throws Exception {
        db.insertRecord(row(":good:", "CrystalReport", true, false));
        Statement sql = db.getConnection().createStatement();
        // Raw SQL goes around insertRecord to store values the reader cannot parse. The ':bad:'
        // override row has empty and non-date text fields, and the second scan row's time is
        // 'garbage'.
        sql.executeUpdate("insert into LCMOverrides values (':bad:', 'CrystalReport', '', '', 'T:F', 'c', 'yesterday')");
        sql.executeUpdate("insert into LCMScanTimeStamp values ('cms1', 'true', 'false', '2020-01-02 03:04:05')");
        sql.executeUpdate("insert into LCMScanTimeStamp values ('cms2', 'true', 'true', 'garbage')");

        Vector<OverrideData> rows = db.getAllOverrides("CrystalReport");
        assertEquals(1, rows.size());
        assertEquals(":good:", rows.get(0).getDataKey());
        // Only the scan row with a well-formed time, cms1, is returned.
        assertEquals(1, db.getAllScanTSData().size());
        ScanTSData scan = db.getAllScanTSData().iterator().next();
        assertEquals("cms1", scan.getCmsName());

        db.clearDatabase();
        assertEquals(0, db.getAllOverrides("CrystalReport").size());
        assertEquals(0, db.getAllScanTSData().size());
    }

    @Test
    public void anArchivedDatabaseIsOpenedAsItIsAndAMissingOneIsAnError() throws Exception {
        db.insertRecord(row(":a:", "CrystalReport", true, false));
        // Releasing the same connection twice must not throw.
        db.releaseConnection();
        db.releaseConnection();

        DataBaseManager archive = new DataBaseManager(null, override, false);
        // An existing database folder is opened as it is; a path that does not exist raises
        // LCMException instead of creating a new database.
        archive.connectToArchiveDatabase(db.getDatabasePath());
        assertEquals(1, archive.getAllOverrides("CrystalReport").size());
        archive.releaseConnection();

        try {
            new DataBaseManager(null, override, false).connectToArchiveDatabase(db.getDatabasePath() + "-missing");
            fail();
        } catch (LCMException expected) {
        }
    }
}
