package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Defines an overrides manager interface object
 */
public interface IConflictManager
{
    /**
     * This method is used to populate IOverrideEntry object with override data
     *
     * @param overrideEntry        Input override entry object.
     * @param parentFolderCUID     the parent folder CUID.
     * @param objectType           the info object type.
     * @param data                 the connection override data.
     * @param isActive             flag to indicate whether or not the object has at least one override.
     * @param isEdited             flag to indicate whether or not the object has been edited.
     * @param lcmConnectionName    The LifeCycle Management connection name
     * @param lastUpdateTimestamp the timestamp of the last time the override was updated
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void populateOverrideEntryInfoObject(IOverrideEntry overrideEntry, String parentFolderCUID, String objectType, String data, boolean isActive, boolean isEdited, String lcmConnectionName, Date lastUpdateTimestamp) throws LCMException, SDKException;

    /**
     * This method is used to add override data
     *
     * @param title                the title of the Override entry.
     * @param objectType           the info object type.
     * @param data                 the connection override data.
     * @param isActive             flag to indicate whether or not the object has at least one override.
     * @param isEdited             flag to indicate whether or not the object has been edited.
     * @param isLegacy             flag to indicate whether or not this is a legacy data entry.
     * @param lcmConnectionName    The LifeCycle Management connection name
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void addResolutionData(String title, String objectType, String data, boolean isActive, boolean isEdited, boolean isLegacy, String lcmConnectionName) throws LCMException, SDKException;

    /**
     * This method is used to get override data
     *
     * @param title the title of the Override entry.
     * @return the connection override data.
     * @throws LCMException Failed to retrieve Connection information
     */
    OverrideData getConflictResolutionData(String title) throws LCMException;

    /**
     * This method is used to get all the override data from the Database(SQL)
     *
     * @param infoObjectType the info object type.
     * @return the connection override data.
     * @throws LCMException Failed to retrieve Connection information
     */
    Collection<OverrideData> getAllOverridesByKind(String infoObjectType) throws LCMException;

    /**
     * This method is used to delete a specific override data from the Database(SQL)
     *
     * @param dataKey           the title of the Override entry.
     * @param connectionName    The LifeCycle Management connection name
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void deleteOverride(String dataKey, String connectionName) throws LCMException, SDKException;

    /**
     * This method is used to connect to a specific conflict manager database
     *
     * @param isLegacyDatabase flag to indicate whether or not or not to connect to the legacy database.
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    void loadOverrideDatabase(boolean isLegacyDatabase) throws LCMException, SDKException;

    /**
     * This method is used to release the current connection to a specific conflict manager database
     *
     * @throws LCMException Failed to retrieve Connection information
     */
    void releaseDatabaseConnection() throws LCMException;

    /**
     * This method is used to create an archived version of the current database
     *
     * @param jobCuid          the CUID for the job information object.
     * @param isLegacyDatabase flag to indicate whether or not or not to connect to the legacy database.
     * @throws SDKException Failed access SDK Object
     * @throws LCMException Failed to retrieve Connection information
     * @throws IOException  IO exception
     */
    void createDatabaseArchive(String jobCuid, boolean isLegacyDatabase) throws SDKException, LCMException, IOException;

    /**
     * This method is used to clear the current database
     *
     * @throws LCMException Failed to retrieve Connection information
     */
    void clearDatabase() throws LCMException;

    /**
     * This method is used to retrieve all the scan time stamps in the legacy file.
     *
     * @return Collection<ScanTSData> a list of active or in active time stamps in successful origin and target CMS repositories.
     * @throws LCMException Failed to retrieve Connection information
     */
    Collection<ScanTSData> getAllLegacyScanTSData() throws LCMException, SQLException;

    /**
     * This method is used to get all the override data from a legacy properties file.
     *
     * @param infoObjectType the info object type.
     * @return the connection override data.
     * @throws LCMException Failed to retrieve Connection information
     * @throws SQLException SQL exception
     */
    OverrideData[] getAllLegacyConflictResolutionData(String infoObjectType) throws LCMException, SQLException;

    /**
     * This method is used to delete an existing IOverrideEntry from the legacy repository.
     *
     * @throws SDKException Failed access SDK Object
     */
    void deleteAllOverrideEntryInfoObjects() throws SDKException;

    /**
     * This method is used to delete an existing IScanHistory from the legacy repository.
     *
     * @throws SDKException Failed access SDK Object
     */
    void deleteAllScanHistoryInfoObjects() throws SDKException;

    /**
     * This method is used to resolve the input infoObjects
     *
     * @param resourceObject  Input IInfoObject object
     * @param data            Input overrides Data
     * @exception SDKException     SDK exception
     * @exception XSDException     XSD exception
     * @exception LCMException     LCM exception
     */
    void resolve(IInfoObject resourceObject, ConflictResolutionData data) throws XSDException, SDKException, LCMException;

    /**
     * This method is used to add scan time stamp into the database
     *
     * @param cmsName         the CMS name associated with the timestamp
     * @param isOrigin        flat to indicate whether or not this is a origin CMS timestamp
     * @param isActive        flag to indicate whether or not this is an active or inactive job
     * @param cmsLastScanTime the current stored last scan time
     * @return boolean indicator if we were able to successfully insert the data
     * @throws LCMException Failed to retrieve Connection information
     * @throws SDKException Failed access SDK Object
     */
    boolean addScanTSData(String cmsName, boolean isOrigin, boolean isActive, Date cmsLastScanTime) throws LCMException, SDKException, SQLException;

    /**
     * This method is used to retrieve a specific timestamp data record.
     *
     * @param cmsName the CMS name associated with the timestamp
     * @return ScanTSData a structure that contains the scan timestamp data.
     * @throws LCMException Failed to retrieve Connection information
     */
    ScanTSData getScanTimeStampData(String cmsName) throws LCMException, SQLException;

    /**
     * This method can be used to add resolution data
     *
     * @param objectCMS CMS from inoObject
     * @param overrides Connection Information
     * @throws SDKException SDK exception
     * @throws IOException  IO exception
     */
    @Deprecated
    void addResolutionData(CMS objectCMS, Properties overrides) throws SDKException, IOException;

    /**
     * Stores the resolution data of a source object as a conflict resolution file of the LCM
     * application object, replacing the file stored before for that object.
     *
     * @param destCMS     destination CMS; unused for a CTS promotion
     * @param crd         the resolution data, whose source object names the file
     * @param isCts       whether the job is promoted through CTS, with no destination session
     * @param destCMSName the destination name that stands for the destination in CTS mode
     * @throws SDKException SDK exception
     * @throws IOException  IO exception
     */
    void addResolutionData(CMS destCMS, ConflictResolutionData crd, boolean isCts, String destCMSName) throws SDKException, IOException;

    /**
     * Removes the conflict resolution file stored for the source object of crd, if any. The
     * arguments are read as in {@link #addResolutionData(CMS, ConflictResolutionData, boolean, String)}.
     */
    void deleteResolutionData(CMS destCMS, ConflictResolutionData crd, boolean isCts, String destCMSName) throws SDKException, IOException;

    /**
     * Returns the resolution data stored for a source object towards a destination CMS, or null.
     */
    ConflictResolutionData getConflictResolutionData(CMS destCMS, IInfoObject sourceObject) throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException;

    /**
     * Returns the resolution data stored in CTS mode for a source object under a destination name, or null.
     */
    ConflictResolutionData getConflictResolutionData(String destCMSName, IInfoObject sourceObject) throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException;

    /**
     * Returns the conflict resolution file stored in CTS mode for a source object under a destination name, or null.
     */
    IFile getConflictResolutionFile(String destCMSName, IInfoObject sourceObject) throws SDKException;

    /**
     * This method is used to resolve the information from a set of information objects
     *
     * @param objectCMS                        the CMS where the objects may be transformed
     * @param types                               the types in the source CMS for which the objects should be transformed
     * @param kinds                               the info object types, according to their kind.
     * @param cuids                               objects using the cuids parameter will be transformed
     * @param objectToOverridesMap                map of infoObject to override data.
     * @param conflictResolutionDataByID          the conflict resolution data for the different types.
     * @param isTransform                         flag to indicate whether or not the info objects would be transformed.
     * @param pruningRequired                     flag to indicate whether or not pruning is required.
     * @param objectIPaths                        the paths of the objects after the transformation.
     * @param failureIds                          the object ids of objects that produced an error during the transformation.
     * @param keepEditedOverridesOnLegacyRecovery flag to indicate whether or not we should keep any edited overrides in the database.
     * @throws SDKException           SDK exception if the required properties are not provided.
     * @throws XSDException           XSD exception
     * @throws ClassNotFoundException Class not found exception
     * @throws InstantiationException Instantiation exception
     * @throws IllegalAccessException Illegal Access exception
     * @throws IOException            IO exception
     * @throws LCMException           LCM exception
     */
    void resolve(CMS objectCMS, Vector types, Vector kinds, Vector cuids, Collection<? extends IInfoObject> objectToOverridesMap,
                 Map<IInfoObject, Object[]> conflictResolutionDataByID, boolean isTransform, boolean pruningRequired, Vector objectIPaths, Map<Integer, Throwable> failureIds, boolean keepEditedOverridesOnLegacyRecovery) throws SDKException, ClassNotFoundException, InstantiationException,
        XSDException, IOException, IllegalAccessException, LCMException, SQLException;

    /**
     * This class defines the interface factory to return an instance of IConflictManager.
     */
    class Factory
    {
        /**
         * This method is used to return a IConflictManager instance
         *
         * @param lcm ILCM instance.
         * @return IConflictManager the IConflictManager object
         * @throws SDKException SDK exception
         * @throws LCMException Failed to retrieve Connection information
         */
        public static IConflictManager newInstance(ILCM lcm) throws SDKException, LCMException
        {
            // Each call builds a new ConflictManager for the given engine. Instances are never
            // cached or shared, so state held by one manager is not seen by managers from other
            // calls. Callers that need consistent state must keep the instance they get.
            return new ConflictManager(lcm);
        }
    }
}
