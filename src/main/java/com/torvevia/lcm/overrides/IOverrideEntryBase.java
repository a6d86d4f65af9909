package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Date;

/**
 * This class defines a LifeCycle Management Override Interface implementation.
 */
public interface IOverrideEntryBase extends IInfoObject
{
    /**
     * This method is used to set the infoObjectType.
     * @param objectType Object Data
     */
    void setOverrideInfoObjectType(String objectType);

    /**
     * This method is used to get the infoObjectType.
     * @return String
     * @throws SDKException Failed access SDK Object
     */
    String getOverrideInfoObjectType() throws SDKException;

    /**
     * This method is used to set the OverrideData.
     * @param overrideData Object Data
     */
    void setOverrideData(String overrideData);

    /**
     * This method is used to get the OverrideData.
     * @return String
     * @throws SDKException Failed access SDK Object
     */
    String getPackedOverrideData() throws SDKException;

    /**
     * This method is used to set the isActive.
     * @param isActive  Object Data
     */
    void setOverrideIsActive(boolean isActive);

    /**
     * This method is used to get the isActive.
     * @return Boolean
     * @throws SDKException Failed access SDK Object
     */
    boolean isOverrideActive() throws SDKException;

    /**
     * This method is used to set the isEdited.
     * @param isEdited Object Data
     */
    void setOverrideIsEdited(boolean isEdited);

    /**
     * This method is used to get the isEdited.
     * @return Boolean
     * @throws SDKException Failed access SDK Object
     */
    boolean isOverrideEdited() throws SDKException;

    /**
     *This method is used to set the connectionName.
     * @param connectionName Object Data
     */
    void setOverrideConnectionName(String connectionName);

    /**
     *This method is used to get the connectionName.
     * @return String
     * @throws SDKException Failed access SDK Object
     */
    String getOverrideConnectionName() throws SDKException;

    /**
     * This method is used to set the lastUpdated date.
     * @param timestamp Object Data
     */
    void setLastUpdatedTimeStamp(Date timestamp);

    /**
     * This method is used to get the lastUpdated date.
     * @return Date
     * @throws SDKException Failed access SDK Object
     */
    Date getLastUpdatedTimeStamp() throws SDKException;
}
