package com.torvevia.lcm.db;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.overrides.ILCMOverride;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Vector;

/**
 * Provides interface to look at the connections in the store. This records connections which LCM wants to override.
 * Can also update the connections or at the end of LCM update the connections back to CMS.
 */
public interface IDataBaseManager {

    /**
     * Key for getting the name of the DB file.
     */
    public static final String DB_NAME = "DATANAME";

    /**
     * @return full path of LCMdatabase.db
     */
    public String getDatabasePath();

    /**
     * Connects to the database. Creates the database if it doesn't exist.
     *
     * @throws LCMException If there was any error while connecting to the database.
     * @throws SDKException exception thrown while getting LCM Connections from CMS
     */
    public void connectDatabase() throws LCMException, SDKException;

    /**
     * Inserts a DataBaseRecord into Database.
     *
     * @param record Input object to record in Database.
     * @throws LCMException exception thrown while inserting record to Database.
     */
    public void insertRecord(Object record) throws LCMException;

    /**
     * Get the complete scan history table data.
     *
     * @return The entire scan time stamp table
     * @throws SQLException exception thrown during updating database with connection data.
     * @throws ParseException If there was any error while parsing the time stamp string.
     */
    public Collection<ScanTSData> getAllScanTSData() throws SQLException, ParseException;

    /**
     * Get all the overrides of a given type from the database.
     * @param type The type of the overrides such as Business View etc.
     * @return Vector of OverrideData. Every OverrideData in the Vector is a database row corresponding to an override.
     * @throws SQLException If there was a problem while trying to get the overrides from the database.
     */
    public Vector<OverrideData> getAllOverrides(String type) throws SQLException;

    /**
     * Release the database Connection from all the databases.
     * @throws LCMException Exception thrown while releasing all database connections.
     */
    void releaseConnection() throws LCMException;

    /**
     * Connect to the override database present in the provided path. Separate from connectDatabase to avoid clobbering
     * the database connection being used for generating the database of the sourceions.
     * @param path Path of the override database to connect to. Never null.
     * @throws SDKException If an CMS object, needed for by LCMConnectionName could not be retreived.
     * @throws LCMException If the connection to the override database could not be established.
     */
    public void connectToArchiveDatabase(String path) throws SDKException, LCMException;

    /**
     * @return The DB connection.
     */
    public Connection getConnection();

    /**
     * This method will clear the database completely.
     * @throws LCMException Exception in case there is problem from DB side.
     * @throws SQLException Exception in case there is problem with SQL feeds
     */
    public void clearDatabase() throws SQLException, LCMException;

    /**
     * Use local factories in LCM.
     */
    public static class Factory {

        /**
         * @param lcm Lcm object.
         * @param lcmOverride Lcmioverride object.
         * @param isLegacyDatabase True if the database being connected is the both and false for
         *     connecting to the the source database.
         * @return IDatabaseManager object.
         * @throws IOException Exception during database connection.
         * @throws SDKException Exception during database connection.
         * @throws LCMException Exception during database connection.
         */
        public static IDataBaseManager newInstance(final ILCM lcm, final ILCMOverride lcmOverride, boolean isLegacyDatabase)
                throws IOException, SDKException, LCMException {
            // Each call constructs a new DataBaseManager, so callers get distinct instances rather
            // than a cached one. The caller owns the returned manager and is the one to call
            // releaseConnection on it. All three arguments pass through unchanged, and the
            // IOException, SDKException or LCMException declared here can come from this
            // constructor.
            final DataBaseManager db = new DataBaseManager(lcm, lcmOverride, isLegacyDatabase);
            // The manager is returned as the interface type, so callers depend only on the
            // IDataBaseManager methods.
            return db;
        }
    }

}
