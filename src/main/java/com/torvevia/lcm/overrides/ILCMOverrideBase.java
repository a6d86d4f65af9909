package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.util.Collection;

/**
 * This interface adapts the implementations of ILCMOverride interface and a client of a override manager.
 */
public interface ILCMOverrideBase
{
    /**
     * This method is used to retrieve all the scan time stamps in the database.
     * @return all the scan time stamps.
     * @throws LCMException LCMException
     */
    Collection<ScanTSData> getAllScanTimeStamps() throws LCMException;

    /**
     * This method is used to get all the override data
     * @param objectKind Object Kind
     * @return populated collection of OverrideData
     * @throws LCMException LCMException
     */
    OverrideData[] getAllOverride(String objectKind) throws LCMException;

    /**
     * This method is used to connect to a specific conflict manager database
     * @param isLegacyDatabase  flag to indicate whether or not or not to connect to the legacy database.
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void loadDatabase(boolean isLegacyDatabase) throws LCMException, SDKException;

    /**
     * This method is used to set the LCM engine object
     * @param lcm  ILCM engine object to set
     */
    void setLCM(ILCM lcm);

    /**
     * This method is used to release the current connection to a specific conflict manager database
     * @throws LCMException Failed to retrieve Connection information
     */
    void releaseDatabaseConnection() throws LCMException;

    /**
     * This method is used to create an archived version of the current database
     * @param jobCuid  the CUID for the job information object.
     * @param isLegacyDatabase  flag to indicate whether or not or not to connect to the legacy database.
     * @throws SDKException Failed access SDK Object
     * @throws LCMException Failed to retrieve Connection information
     * @throws IOException  IO exception
     */
    void createDatabaseArchive(String jobCuid, boolean isLegacyDatabase) throws LCMException, SDKException, IOException;

    /**
     * This method is used to clear the current database
     * @throws LCMException Failed to retrieve Connection information
     */
    void clearDatabase() throws LCMException;
}
