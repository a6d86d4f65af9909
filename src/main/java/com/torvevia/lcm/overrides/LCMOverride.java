package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.IDataBaseManager;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class defines the override info object that manages the override database.
 */
public class LCMOverride extends AbstractInfoObject implements ILCMOverride
{
    /**
     * IDataBaseManager Object
     */
    private IDataBaseManager databaseManager = null;

    /**
     * ILCM Object
     */
    private ILCM lcm = null;

    /**
     * Used for synchronizing the creation of legacy database archives
     */
    private static final Object s_Lock = new Object();

    /**
     * This method is used to initialize this info object
     *
     * @param session Input ISecuritySession object
     * @param parentCollection Input IInfoObjects object
     * @param id Objectid
     * @param numRequested numrequested
     * @exception SDKException SDK exception
     */
    @Override
    public void initialize(ISecuritySession session, IInfoObjects parentCollection, ObjectID_Ex id, short numRequested) throws SDKException
    {
        super.initialize(session, parentCollection, id, numRequested);
    }

    /**
     * This method is used to add override data to the database.
     *
     * @param Title Input Data Key
     * @param infoObjectType Object type
     * @param data Override data
     * @param isActive isActive
     * @param isEdited isEdited
     * @param lcmConnection Connection Name
     * @exception  LCMException LCM Exception
     */
    private void addOverride(String Title, String infoObjectType, String data, boolean isActive, boolean isEdited, String lcmConnection) throws LCMException
    {

        // Each insert stamps the current time as the last update time. Entries rebuilt from the
        // repository therefore get a fresh timestamp, not their stored one.
        OverrideData oData = new OverrideData();

        oData.setDataKey(Title);
        oData.setInfoObjectType(infoObjectType);
        oData.setCRDData(data);
        oData.setActive(isActive);
        oData.setEdited(isEdited);
        oData.setLCMConnectionName(lcmConnection);
        Date currentDate = new Date();
        oData.setLastUpdateTime(currentDate);
        LCMLogger.log(0, "Adding override: " + oData.toString());

        // loadDatabase must have set databaseManager before this is called.
        this.databaseManager.insertRecord(oData);


    }

    /**
     * This method is used to get a list of scan time stamps.
     *
     * @return Collection<ScanTSData>  list of  time stamps.
     * @throws LCMException Failed to retrieve Connection information
     */
    @Override
    public Collection<ScanTSData> getAllScanTimeStamps() throws LCMException
    {

        try
        {
            return this.databaseManager.getAllScanTSData();
        }
        catch (ParseException e)
        {
            LCMLogger.log(e);
            // On a read failure the connection is released before the error is wrapped, so the
            // next loadDatabase reconnects.
            this.databaseManager.releaseConnection();
            throw new LCMException(e);
        }
        catch (SQLException e)
        {
            LCMLogger.log(e);
            this.databaseManager.releaseConnection();
            throw new LCMException(e);
        }

    }

    /**
     * This method is used to connect to the database for read and write access.
     *
     * @param isLegacyDatabase isLegacyDatabase
     * @exception  LCMException LCM Exception
     */
    @Override
    public void loadDatabase(boolean isLegacyDatabase) throws LCMException
    {
        // Locked on the instance, so concurrent callers cannot each create a manager or reconnect
        // at the same time. The manager is created only while the field is null, so
        // isLegacyDatabase takes effect only on that first creation. After that it applies again
        // only once releaseDatabaseConnection has cleared the field.
        synchronized (this)
        {
            try
            {
                if (this.databaseManager == null)
                {
                    this.databaseManager = IDataBaseManager.Factory.newInstance(lcm, this, isLegacyDatabase);
                }


                if (this.databaseManager != null)
                {
                    Connection myConnection = this.databaseManager.getConnection();


                    // A manager whose connection is missing or closed is reconnected rather than
                    // replaced.
                    if (myConnection == null || myConnection.isClosed())
                    {
                        this.databaseManager.connectDatabase();
                    }

                }

            }
            catch (SDKException e)
            {

                // Each failure is logged twice, at level 0 and at a higher level, and is then
                // wrapped with an empty message.
                LCMLogger.log(0, e.getMessage());
                LCMLogger.log(3, e.getMessage());
                throw new LCMException("", e);
            }
            catch (IOException e)
            {
                LCMLogger.log(0, e.getMessage());
                LCMLogger.log(2, e.getMessage());
                throw new LCMException("", e);
            }
            catch (LCMException e)
            {
                LCMLogger.log(0, e.getMessage());
                LCMLogger.log(2, e.getMessage());
                throw new LCMException("", e);
            }

            catch (SQLException e)
            {
                LCMLogger.log(0, e.getMessage());
                LCMLogger.log(3, e.getMessage());
                throw new LCMException("", e);
            }
        }
    }

    /**
     * This method is used to set the ILCM engine object
     *
     * @param lcmObj ILCM engine object to set
     */
    @Override
    public void setLCM(ILCM lcmObj)
    {
        lcm = lcmObj;
    }

    /**
     * This method is used to get override data
     *
     * @param infoObjectType infoObjectType
     * @return OverrideData an array of overide data
     * @throws LCMException Failed to retrieve Connection information
     */
    @Override
    public OverrideData[] getAllOverride(String infoObjectType) throws LCMException
    {
        Vector<OverrideData> oDatas;
        try
        {
            oDatas = this.databaseManager.getAllOverrides(infoObjectType);
        }
        catch (SQLException e)
        {
            LCMLogger.log(e);
            this.databaseManager.releaseConnection();
            throw new LCMException(e);
        }

        Iterator<OverrideData> dataIter = oDatas.iterator();
        // The array has exactly as many slots as the result has entries, filled in iteration
        // order. An empty result gives an empty array, never null.
        OverrideData[] ov = new OverrideData[oDatas.size()];
        int cnt = 0;

        while (dataIter.hasNext())
        {
            OverrideData data = dataIter.next();
            ov[cnt] = data;
            cnt++;

        }
        return ov;
    }

    /**
     * This method is used to disconnect the connection to the database.
     *
     * @exception  LCMException LCM Exception
     */
    @Override
    public void releaseDatabaseConnection() throws LCMException
    {
        synchronized (this)
        {
            if (this.databaseManager != null)
            {
                this.databaseManager.releaseConnection();
                // Clearing the field makes the next loadDatabase create a new manager, which may be
                // for the other database type.
                this.databaseManager = null;
            }
        }
    }

    /**
     * This method is used to create an archive of the current database
     *
     * @param jobObjectCUID jobObjectCUID
     * @param isLegacyDatabase isLegacyDatabase
     * @exception  LCMException LCM Exception
     * @exception  SDKException SDK Exception
     * @exception  IOException IO Exception
     */
    @Override
    public void createDatabaseArchive(String jobObjectCUID, boolean isLegacyDatabase) throws LCMException, SDKException, IOException
    {
        IJob job = lcm.getJob(jobObjectCUID);
        CMSLocal lcmCMS = lcm.getLCMRepo();
        // The job's source is set to the LCM repository before either archive path runs.
        job.setSourceCMS(lcmCMS);
        job.setLCM(this.lcm);

        if (isLegacyDatabase)
        {
            // The lock is static, so legacy archive builds run one at a time across all
            // LCMOverride instances.
            synchronized (LCMOverride.s_Lock)
            {
                try
                {
                    // The database is emptied and then refilled from the OverrideEntry objects in
                    // the repository, so the archive holds exactly those entries.
                    this.databaseManager.clearDatabase();

                    IInfoObjects col = lcmCMS.queryAll("select static from ci_appobjects where si_kind='OverrideEntry' AND si_ancestor_cuid='AU7qOvO3hkFHlKopr.4pMcE'");
                    for (int i = 0; i < col.size(); i++)
                    {
                        IOverrideEntry entry = (IOverrideEntry) col.get(i);
                        String data = entry.getPackedOverrideData();
                        // Entries store their data packed, and it is unpacked before insertion.
                        data = LCMUtilities.unpackString(data);
                        addOverride(entry.getTitle(), entry.getOverrideInfoObjectType(), data, entry.isOverrideActive(), entry.isOverrideEdited(), entry.getOverrideConnectionName());


                    }
                    // Freeze the database while it is being archived
                    Statement stmt = this.databaseManager.getConnection().createStatement();
                    // This is the Apache Derby system procedure. Writes stay blocked until the
                    // matching unfreeze call.
                    stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_FREEZE_DATABASE()");
                    try
                    {
                        job.createDatabaseArchive(this.databaseManager.getDatabasePath());
                        job.save();
                    }
                    finally
                    {
                        // Unfreezing in finally keeps the database from staying frozen when
                        // archiving or saving fails. The database is then emptied again.
                        stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()");
                        stmt.close();
                        this.databaseManager.clearDatabase();
                    }
                }
                catch (SQLException e)
                {
                    LCMLogger.log(e);
                    this.databaseManager.releaseConnection();
                    throw new LCMException(e);
                }
                catch (LCMException e)
                {
                    LCMLogger.log(e);
                    this.databaseManager.releaseConnection();
                    throw e;
                }
            }
        }
        else
        {
            // The non-legacy path archives without a database path, leaves the database untouched
            // and takes no lock.
            job.createDatabaseArchive();
            job.save();
        }
    }

    /**
     * This method is used to clear the current database
     *
     * @exception  LCMException LCM Exception
     */
    @Override
    public void clearDatabase() throws LCMException
    {

        try
        {
            this.databaseManager.clearDatabase();
        }
        catch (SQLException e)
        {
            LCMLogger.log(e);
            this.databaseManager.releaseConnection();
            throw new LCMException("", e);
        }

    }
}
