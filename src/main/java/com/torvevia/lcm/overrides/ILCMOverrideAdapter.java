package com.torvevia.lcm.overrides;

import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.util.Date;

/**
 * This interface defines an adapter to connect to an ILCMOverride implementation or override manager client.
 */
public interface ILCMOverrideAdapter extends ILCMScanBase
{
    /**
     * This method is used to add scan time stamp
     * @param cmsName the CMS name linked to the scan time stamp.
     * @param source true if we are adding a timestamp for the origin CMS.
     * @param destination true if we are adding a timestamp for the destination CMS.
     * @param isActive true if the origin object is active, and false if it is inactive.
     * @param timestamp the last update time stamp.
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    boolean addScanTimeStamp(String cmsName, boolean source, boolean destination, Date timestamp)  throws LCMException, SDKException;

    /**
     * This method is used to retrieve a specific timestamp data record.
     * @param cmsName the CMS name linked to the scan time stamp.
     * @return ScanTSData
     * @throws LCMException Failed to retrieve Connection information
     */
    ScanTSData getScanTimeStamp(String cmsName) throws LCMException;

    /**
     * This method is used to add override data
     * @param title Override Title
     * @param objectType Input Object Type
     * @param data Input Override Data
     * @param isActive Flag to indicate whether or not the override is active
     * @param isEdited Flag to indicate whether or not the override has been edited
     * @param lcmConnectionName LLCM connuction name
     * @param isLegacyChanged Flag to indicate whether or not the version of the data has changed.
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void addOverride(String title, String objectType, String data, boolean isActive, boolean isEdited, boolean isLegacyChanged, String lcmConnectionName) throws LCMException, SDKException;

    /**
     * This method is used to get override data
     * @param title Override Title
     * @return OverrideData
     * @throws LCMException Failed to retrieve Connection information
     */
    OverrideData getOverride(String title) throws LCMException;

    /**
     * This method is used to get all the override data
     * @param objectKind Object Kind
     * @return populated collection of OverrideData
     * @throws LCMException LCMException
     */
    OverrideData[] getAllOverride(String objectKind) throws LCMException;

    /**
     * This method is used to delete a specific override data
     * @param title Override Title
     * @param lcmConnection LLCM connuction name
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void deleteOverride(String title, String lcmConnection) throws LCMException, SDKException;

    /**
     * This method is used to create an archived version of the current database
     * @param jobCuid the Cuid for the job to be associated with the archive
     * @param isLegacyDatabase flag to indicate whether or not or not to connect to the legacy database.
     * @throws SDKException Failed access SDK Object
     * @throws LCMException LCMException
     * @throws IOException java.io.IOException
     */
    void createDatabaseArchive(String jobCuid, boolean isLegacyDatabase) throws LCMException, SDKException, IOException;

    /**
     * This method is used to get a property from properties file
     * @param propertiesFileCuid Property File Cuid
     * @param keyName Key Name
     * @return String
     * @throws LCMException LCMException
     */
    String getPropertyFromFile(String propertiesFileCuid, String keyName) throws LCMException;
}
