/*
 * Manages the embedded Apache Derby database that stores LCM overrides and per-CMS scan
 * timestamps. The constructor resolves the database path from the override object's SI_DB_CONFIG
 * bag: legacy databases go under an APS data directory, others under a new GUID folder in the temp
 * directory. It also decides whether tables still need creating. connectDatabase then opens the
 * database, creating it if needed. After that, insertRecord, getAllOverrides, getAllScanTSData and
 * clearDatabase all use the one connection field. Rows that fail to map are logged column by
 * column and skipped.
 */
package com.torvevia.lcm.db;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.overrides.ILCMOverride;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.misc.SGUID;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Class to handle db connections
 * 
 * 
 */
public class DataBaseManager implements IDataBaseManager
{

    /**
     * The driver for the database
     */
    private static final String	jdbcDriver	= "org.apache.derby.jdbc.EmbeddedDriver";

    /**
     * Protocol to be used
     */
    private static final String	protocol	= "jdbc:derby:"					;

    /**
     * ContainsStatus of the DB
     */
    static final String DB_CREATED                          = "DB_CREATED" 		;

    /**
     * Name of the table in the database
     */
    private static final String	DB_TABLE_NAME                   = "LCMOverrides"    ;

    /**
     * Name of the table in the database
     */
    private static final String	DB_SCAN_TIMESTAMP_TABLE_NAME    = "LCMScanTimeStamp";
    
    /**
     * Queries used
     */
    private static final String DB_CREATE_TABLE_QUERY       
        = "CREATE TABLE " + DB_TABLE_NAME + " ("
                          + "overrideKey varchar(32672) NOT NULL, "
                          + "infoobjectType VARCHAR(100) NOT NULL, "
                          + "overrideData LONG VARCHAR, "
                          + "mappingData LONG VARCHAR, "
                          +	"isActive varchar(10), "
                          + "lcmConnectionName varchar(100), "
                          + "lastUpdated  varchar(40), "
                          + "PRIMARY KEY (overrideKey,infoobjectType)"
        + ")";
    
    // lastRunTS is stored in the DB as a UTC timestamp (see LCMUtilities.parseUTCDateStringWithoutMS)
    private static final String DB_CREATE_SCAN_TS_TABLE_QUERY = 
        "CREATE TABLE " + DB_SCAN_TIMESTAMP_TABLE_NAME + " ("
                + "cmsName varchar(200) NOT NULL, "
                + "isOrigin varchar(10), "
                + "isActive varchar(10), "
                + "lastRunTS varchar(40), "
                + "PRIMARY KEY (cmsName)"
        + ")";
    


    /**
     * The seven placeholders follow the table's column order: key, type, override data, mapping
     * data, active flag, connection name, last updated.
     */
    private static final String DB_INSERT_TABLE_QUERY       
        = "insert into " + DB_TABLE_NAME + " values (?, ?, ?, ?, ?, ?, ?)";


    /**
     * Path of the database
     */
    private String							dbName						= "";
    /**
     * Whether the database tables have been created
     */
    private boolean							dbCreated					= false;
    /**
     * Connection
     */
    private Connection						connection					= null;

    /**
     * Used only on the legacy path, to find the APS server and its data directory.
     */
    private final ILCM						lcm;
    
    /**
     * ResultSet
     */
    private ResultSet						resultSet					= null;

    /**
     * the reference to the ILCMOverride class that will be svaing the flags
     */
    private final ILCMOverride				lcmOverride;

    /**
     * @param lcm
     * @param lcmOverride
     * @param isLegacyDatabase
     * @throws SDKException
     */
    public DataBaseManager(ILCM lcm, ILCMOverride lcmOverride, boolean isLegacyDatabase) throws SDKException
    {

        this.lcmOverride = lcmOverride;
        this.lcm = lcm;
        // Runs after both fields are assigned, because it reads lcmOverride's properties and, for
        // legacy databases, queries lcm.
        initialiseProperties(isLegacyDatabase);

    }

    /**
     * Computes dbName and dbCreated from the SI_DB_CONFIG property bag.
     */
    @SuppressWarnings("unchecked")
    private void initialiseProperties(boolean isLegacyDatabase) throws SDKException {

        IProperties properties = lcmOverride.properties().getProperties("SI_DB_CONFIG");
        // DATANAME holds the bare database name; one of the branches below prefixes it with a
        // directory.
        dbName = (String) CMSLocal.getPropertyValue(properties, "DATANAME");

        if (isLegacyDatabase) {
            // A legacy database lives on a server hosting the LCMServiceOCCA2 service; if there is
            // no such server, the constructor fails with IllegalStateException.
            Vector<IServer> apsServers = lcm.getLCMRepo().getAPSServer("LCMServiceOCCA2");

            if (apsServers.isEmpty()) {
                throw new IllegalStateException("There are no APS servers hosting the LCMServiceOCCA2 service.");
            }

            // Only the first server returned is used.
            IServer aps_server = apsServers.get(0);

            // Map keyed by server title that can give an explicit data path for that server.
            Map<String, String> valuesOfBag = LCMUtilities.getpropertyMap(lcm);
            String pathFromBag = "";

            // An empty map skips the lookup, so pathFromBag stays empty and the placeholder lookup
            // below is used.
            if (valuesOfBag.size() > 0) {
                pathFromBag = valuesOfBag.get(aps_server.getTitle());
            }

            // Precedence: the explicit path for this server's title first, then that server's
            // DefaultDataDir placeholder, then AdaptiveProcessingServer's.
            String placeHolder = "";
            if (pathFromBag != null && pathFromBag.length() > 0) {
                placeHolder = valuesOfBag.get(aps_server.getTitle());
            }
            else if (aps_server != null) {
                placeHolder = lcm.getLCMRepo().getAPSPlaceholderValue("DefaultDataDir", aps_server.getTitle());
            }
            else {
                placeHolder = lcm.getLCMRepo().getAPSPlaceholderValue("DefaultDataDir", "AdaptiveProcessingServer");
            }

            if (placeHolder != null && !"".equalsIgnoreCase(placeHolder)) {
                // A separator is added only when missing. For example, the directory /data and the
                // name lcmdb give /data plus the separator from LCMUtilities plus lcmdb, while
                // /data/ gives /data/lcmdb. An empty placeholder leaves dbName unchanged.
                if (!placeHolder.endsWith("/") && !placeHolder.endsWith("\\")) {
                    dbName = placeHolder + LCMUtilities.getFileSeparator() + dbName;
                }
                else {
                    dbName = placeHolder + dbName;
                }

            }
        }
        else {

            // Each non-legacy manager gets a newly generated GUID folder under the temp directory,
            // such as tmpdir/guid/lcmdb.
            String tempDir = System.getProperty("java.io.tmpdir");
            if (!tempDir.endsWith(File.separator))
                tempDir += File.separator;

            String guidDir = SGUID.create(false);

            tempDir += guidDir;

            tempDir += File.separator;
            dbName = tempDir + dbName;
        }

        //in case the database was created, but the tables were not created successfully and user retries the scheduling of 
        //export operation; make sure to create the tables
        dbCreated = (Boolean) CMSLocal.getPropertyValue(properties, DB_CREATED);

        // The stored flag counts only if the path exists. A flag of true with a deleted file
        // yields false, so connectDatabase recreates the database and its tables.
        File dbFile = new File(dbName);
        if (dbFile.exists() && dbCreated)
            dbCreated = true;
        else
            dbCreated = false;

            

    }

    /**
     * Returns the path computed at construction, or the archive path after
     * connectToArchiveDatabase.
     */
    public String getDatabasePath() {
        return dbName;
    }

    /**
     * Loads the embedded driver, sets the Derby storage properties and opens the connection. Every
     * later query method needs this to have run first.
     */
    public void connectDatabase() throws LCMException, SDKException
    {

        try
        {
            // Loading the class registers the embedded driver with DriverManager; any reflection
            // failure is wrapped in LCMException.
            Class.forName(jdbcDriver).newInstance();

        }
        catch (InstantiationException e)
        {
            throw new LCMException("", e);
        }
        catch (IllegalAccessException e)
        {
            throw new LCMException("", e);
        }
        catch (ClassNotFoundException e)
        {
            throw new LCMException("", e);
        }

        // Empty connection properties, so no user or password is supplied.
        Properties properties                       = new Properties()	;
        
        //use a large Derby page size
        System.setProperty("derby.storage.pageSize", "32768");
        
        //set the reserved page space to 50
        System.setProperty("derby.storage.pageReservedSpace", "50");
        
        // The storage settings above are JVM-wide system properties and are set before the
        // database is opened.
        try
        {
            // When tables are not known to exist, ;create=true makes Derby create the database if
            // it is absent, for example jdbc:derby:/tmp/guid/lcmdb;create=true, and then
            // createDatabase adds the tables.
            if (!dbCreated) {
                connection = DriverManager.getConnection(protocol + dbName + ";create=true", properties);
                createDatabase();
            } else
            {
                // Plain connect; this fails with LCMException if nothing exists at dbName.
                connection = DriverManager.getConnection(protocol + dbName + ";",
                        properties);

            }
        }
        catch (SQLException e)
        {
            throw new LCMException("", e);
        }

    }

    /**
     * Method used to create the database This is done so that the database is
     * created only if required.Further this method creates the table only when
     * necessary
     * 
     * @throws SQLException
     * @throws LCMException
     * @throws SDKException
     */
    private void createDatabase() throws SQLException, LCMException, SDKException
    {

        // Creates each table only if it is missing, then persists DB_CREATED=true in SI_DB_CONFIG
        // so later runs open the database without creating it.
        Statement statement                         = connection.createStatement()					;
        try {

        //Create LCM Scan Timestamp table
        if (!checkTableExists(DB_SCAN_TIMESTAMP_TABLE_NAME)) {
            statement.execute(DB_CREATE_SCAN_TS_TABLE_QUERY);
        }
        
        //Create LCM Override table
        if (!checkTableExists(DB_TABLE_NAME)) {
            statement.execute(DB_CREATE_TABLE_QUERY);
        }
        } finally {
            statement.close();
        }
        
        connection.commit();


        // Update the DB properties - created to true
        CMSLocal.setProperty(lcmOverride, "SI_DB_CONFIG", "DB_CREATED", true);
        // Saving makes the DB_CREATED flag visible to later runs that construct a new manager.
        lcmOverride.save();

    }

    /**
     * Probes a table by counting its rows. A count query returns one row whenever the table
     * exists, so existence comes down to the query succeeding. Any SQLException, including one for
     * a missing table, is logged at level 0 and reported as absent.
     */
    private boolean checkTableExists(String tableName) {

        boolean dataExists = false;
        String query = "select count(*) as count from " + tableName;
        Statement statement = null;

        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(query);

            if (resultSet.next()) {
                dataExists = true;
            } else {
                dataExists = false;
            }

            statement.close();

        } catch (SQLException e) {

            dataExists = false;
            
            LCMLogger.logException(0, "Exception occurred when checking DB table existence.  This is expected, and is not critical, if the specifed table does not exist: "
                    + tableName, e);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException closeException) {
                    LCMLogger.log(closeException);
                }
            }
        }

        return dataExists;
    }

    /**
     * This method inserts record to the database.
     * 
     * @param dataObject
     * @throws LCMException
     */
    public void insertRecord(Object dataObject) throws LCMException
    {

        int columnIndex                             = 1                             ;
        
        PreparedStatement insertStatement           = null;


        try
        {

            insertStatement = connection.prepareStatement(DB_INSERT_TABLE_QUERY);

            // Any argument that is not OverrideData throws ClassCastException, which is not
            // converted to LCMException.
            OverrideData override = (OverrideData) dataObject;

            // columnIndex advances from 1 to 7 in the same order as the placeholders in
            // DB_INSERT_TABLE_QUERY.
            insertStatement.setString(columnIndex++, override.getDataKey());
            insertStatement.setString(columnIndex++, override.getInfoObjectType());
            insertStatement.setString(columnIndex++, override.getCRDData());
            insertStatement.setString(columnIndex++, "");// Old Mapping data is passed "" for now
            insertStatement.setString(columnIndex++, override.getFlagStr());
            insertStatement.setString(columnIndex++, override.getLCMConnectionName());
            insertStatement.setString(columnIndex++, override.getLegacyLastUpdateTimeStr());
            // A duplicate overrideKey and infoobjectType pair violates the primary key and
            // surfaces as LCMException.
            insertStatement.executeUpdate();

            // Each record is committed on its own.
            connection.commit();

            insertStatement.close()						                                                    ;            
        }
        catch (SQLException e)
        {
            throw new LCMException("", e);
        }
        finally
        {
            if (insertStatement != null)
            {
                try
                {
                    insertStatement.close();
                }
                catch (SQLException closeException)
                {
                    LCMLogger.log(closeException);
                }
            }
        }

    }

    /**
     * Does nothing when no connection was opened or when it is already closed.
     */
    public void releaseConnection() throws LCMException
    {

        try
        {
            if (connection != null) {
                if (!connection.isClosed()) {
                    connection.close();
                }
            }
        }
        catch (SQLException e)
        {
            throw new LCMException("", e);
        }

    }

    /**
     * @return the connection
     */
    public Connection getConnection()
    {
        // Null until connectDatabase succeeds.
        return this.connection;
    }

    /**
     * This method reads all LCM scan's time stamps from the DB
     * 
     * @return
     * @throws ParseException
     */
    public Collection<ScanTSData> getAllScanTSData() throws SQLException, ParseException
    {
        // Reads every timestamp row, mapping columns by position in the order used by
        // DB_CREATE_SCAN_TS_TABLE_QUERY.
        List<ScanTSData> result                     = new ArrayList<ScanTSData>();
        
        String query                                = "select * from " + DB_SCAN_TIMESTAMP_TABLE_NAME;

        Statement statement                         = connection.createStatement();

        try
        {
            resultSet = statement.executeQuery(query);
            while (resultSet.next())
            {
                try
                {
                    ScanTSData scanTimeStamp        = new ScanTSData();

                    scanTimeStamp.setCmsName(resultSet.getString(1));
                    // Boolean.parseBoolean returns true only for "true" in any case; null or any
                    // other text gives false.
                    scanTimeStamp.setOrigin(Boolean.parseBoolean(resultSet.getString(2)));
                    scanTimeStamp.setIsActive(Boolean.parseBoolean(resultSet.getString(3)));
                    // Reads lastRunTS as a UTC date without milliseconds; text that fails to parse
                    // makes this row be skipped.
                    scanTimeStamp.setLastUpdateTime(LCMUtilities.parseUTCDateStringWithoutMS(resultSet.getString(4)));
                    
                    result.add(scanTimeStamp);
                }
                catch (Throwable t)
                {
                    // Any failure in one row logs all four columns and skips that row, so one bad
                    // row does not abort the read.
                    String rowValue = createRowStringValue(resultSet, EnumSet.allOf(LCMScanTimeStampLoggableColumns.class));
                    
                    LCMLogger.logException(1, "Skipped corrupted row in " + DataBaseManager.DB_SCAN_TIMESTAMP_TABLE_NAME + " table:\n" + rowValue, t);
                }
            }
        }
        finally
        {
            statement.close();
        }
        
        return result;
    }

    /**
     * This method retrives all the overrides from the database
     * 
     * @param kind
     * @return
     */
    public Vector<OverrideData> getAllOverrides(String kind) throws SQLException
    {
        // Returns only rows whose infoobjectType equals kind, which is bound as a parameter.
        Vector<OverrideData> allOverride            = new Vector<OverrideData>();
        
        String query                                = "select * from " + DB_TABLE_NAME +
                                                    " override_table" +
                                                    " where override_table.infoobjectType = ?";

        PreparedStatement statement                 = connection.prepareStatement(query)      ;         		

        try
        {
            statement.setString(1, kind);
            resultSet = statement.executeQuery();
            while (resultSet.next())
            {

                try
                {
                    
                    OverrideData override           = new OverrideData();

                    override.setDataKey(resultSet.getString(LCMOverridesLoggableColumns.OVERRIDEKEY.getColumnIndex()));
                    override.setInfoObjectType(resultSet.getString(LCMOverridesLoggableColumns.INFOOBJECTTYPE.getColumnIndex()));
                    // The column enum leaves out the override data column, so it is read here by
                    // its position.
                    override.setCRDData(resultSet.getString(3));
                    override.parseAndSetFlagStr(resultSet.getString(LCMOverridesLoggableColumns.ISACTIVE.getColumnIndex()));
                    override.setLCMConnectionName(resultSet.getString(LCMOverridesLoggableColumns.LCMCONNECTIONAME.getColumnIndex()));
                    
                    // The legacy text form of the last-update time is parsed back into a Date; a
                    // failure skips the row.
                    Date lastUpdated = OverrideData.parseLegacyLastUpdateTimeStr(resultSet.getString(LCMOverridesLoggableColumns.LASTUPDATED.getColumnIndex()));
                    override.setLastUpdateTime(lastUpdated);
                    
                    allOverride.add(override);
                }
                catch (Throwable t)
                {
                    // Logs the key, type, flag, connection name and last-updated columns of the
                    // failing row.
                    String rowValue = createRowStringValue(resultSet, EnumSet.allOf(LCMOverridesLoggableColumns.class));

                    LCMLogger.logException(1, "Skipped corrupted row in " + DataBaseManager.DB_TABLE_NAME + " table:\n" + rowValue, t);
                }
            }
        }
        finally
        {
            statement.close();
        }

        return allOverride;
        
    }

    /**
     * This method conects to a downloaded Archive Database
     */
    public void connectToArchiveDatabase(String fileAbsolutePath) throws SDKException, LCMException
    {
        // the Absoulute pathof the file downloaded from an archive
        dbName = fileAbsolutePath;

        // Forcing dbCreated to true makes connectDatabase open the downloaded file without
        // create=true and without creating tables.
        dbCreated = true;
        connectDatabase();

    }

    /**
     * Clear All data from Database tables
     */
	public void clearDatabase() throws SQLException, LCMException {
		// Removes every row from both tables but keeps the tables themselves.
		Statement statement = connection.createStatement();
		try{
			String overrideQuery = "delete from " + DataBaseManager.DB_TABLE_NAME;
			statement.executeUpdate( overrideQuery );
			
			String scanHistoryQuery = "delete from " + DataBaseManager.DB_SCAN_TIMESTAMP_TABLE_NAME;
			statement.executeUpdate( scanHistoryQuery );
		}
		finally{
			statement.close();
		}
	}
	
	/**
	 * Lets createRowStringValue accept the column enum of either table.
	 */
	private static interface LoggableColumn {
		int getColumnIndex();
	}
	
	/**
	 * Each index is the 1-based position of that column in the scan timestamp table.
	 */
	private static enum LCMScanTimeStampLoggableColumns implements LoggableColumn{
        
		CMSNAME(1),
        ISORIGIN(2),
        ISACTIVE(3),
        LASTRUNTS(4);

		private int columnIndex;

		private LCMScanTimeStampLoggableColumns( int index ) {
			this.columnIndex = index;
		}
		
		public int getColumnIndex() {
			return columnIndex;
		}
    };

	/**
	 * Each index is the 1-based position of that column in the overrides table.
	 */
	private static enum LCMOverridesLoggableColumns implements LoggableColumn {
	    OVERRIDEKEY(1),
	    INFOOBJECTTYPE(2),

	    // column with index 3 and 4 ommited : Overridedata and Mappingdata
	    
	    ISACTIVE(5),
	    LCMCONNECTIONAME(6),
	    LASTUPDATED(7);

	    private int columnIndex;
	    
	    private LCMOverridesLoggableColumns( int index ) {
	    	this.columnIndex = index;
	    }
	    
	    public int getColumnIndex() {
	    	return columnIndex;
	    }

	};     

	/**
	 * Builds one NAME = value line per column, in the enum's declaration order. For example, the
	 * overrides table gives OVERRIDEKEY = k, then INFOOBJECTTYPE = t, and so on, separated by
	 * newlines. If reading a column fails, the failure is logged and the lines built so far are
	 * returned.
	 */
	private static String createRowStringValue(ResultSet resultSet, EnumSet<? extends LoggableColumn> enumSet) {
		StringBuilder result = new StringBuilder();
		
		try {
			Iterator<? extends LoggableColumn> iter = enumSet.iterator();
    		while (iter.hasNext()) {
    			LoggableColumn column = iter.next();

    			if (result.length() > 0) {
    				result.append("\n");
    			}
    			
    			result.append(column.toString());
    			result.append(" = ");
    			result.append(resultSet.getString(column.getColumnIndex()));
    		}
		}
		catch (Throwable t) {
			// log this error but do not touch the current exception
			LCMLogger.log(t);
		}
		return result.toString();
	}
	
}
