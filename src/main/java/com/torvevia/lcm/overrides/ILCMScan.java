package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.CMSLocal;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISchedulable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * ILCMScan interface
 */
public interface ILCMScan extends ILCMScanBase, IInfoObject,ISchedulable
{
    /**
     * Adapted kind
     */
    String KIND = "LCMScan";

    /**
     * Adapted progid
     */
    String PROGID = "CrystalEnterprise.LCMScan";

    /**
     * Returns if scan is complete
     * @return TRUE/FALSE
     */
    Boolean isScanComplete();

    /**
     * set the LCM CMS
     */
    void setLcmCMS(CMSLocal lcmCMS);

    /**
     * returns the LCM CMS
     *
     * @return lcmCMS
     */
    CMSLocal getLcmCMS();

    /**
     * set the SCAN CMS
     */
    void setScanCMS(CMSLocal scanCMS);

    /**
     * returns the Scan CMS
     *
     * @return scanCMS
     */
    CMSLocal getScanCMS();

    /**
     * set the scan
     */
    void setScanComplete(Boolean isScanComplete);

    /**
     * returns the
     *
     * @return scanStart
     */
    Boolean getScanStart();

    /**
     * set the scan
     */
    void setScanStart(Boolean scanStart);

    /**
     * Gets the total scan objects
     * @return Long
     */
    Long getTotalScanObjects();

    /**
     * set the scan objects
     */
    void setTotalScanObjects(Long totalObjects);

    /**
     * Gets the number scanned objects
     * @return Long
     */
    Long getNumOfScannedObjects();

    /**
     * set the scanned objects
     */
    void setNumOfScannedObjects(Long numOfScannedObjects);

    /**
     * set the origin origin CMS
     */
    void setOriginCMS(String originCMS);

    /**
     * return the origin CMS
     *
     * @return String
     */
    String getOriginCMS();

    /**
     * set the scan initial delay
     */
    void setScanInitialDelay(Long initialScanDelay);

    /**
     * return the scan initial delay
     *
     * @return Long
     */
    Long getScanInitialDelay();

    /**
     * set the scan frequency
     */
    void setScanFrequency(Long scanFrequency);

    /**
     * return the scan frequency
     *
     * @return Long
     */
    Long getScanFrequency();

    /**
     * return the get Cms Active
     *
     * @return Boolean
     */
    Boolean getCmsActive();

    /**
     * set the CMSActive
     */
    void setCmsActive(Boolean cmsActive);

    /**
     * Gets the user name
     * @return String
     */
    String getUserName();

    /**
     * Gets the Auth Type
     * @return String
     */
    String getAuthType();

    /**
     * Gets the Password
     * @return String
     */
    String getPassword();

    /**
     * Gets the Scan Status
     * @return String
     */
    String getScanStatus();

    /**
     * Gets the Scan Type
     * @return String
     */
    String getScanType();

    /**
     * Get the CMS Port
     * @return String
     */
    String getCMSPort();

    /**
     * set the User Name
     */
    void setUserName(String userName);

    /**
     * set the Password
     */
    void setPassword(String password);

    /**
     * set the Auth Type
     */
    void setAuthType(String authType);

    /**
     * Set the Scan Status
     * @param scanStatus Scan Status string
     */
    void setScanStatus(String scanStatus);

    /**
     * Set the Scan Type
     * @param scanType Scan type string
     */
    void setScanType(String scanType);

    /**
     * Set the CMS Port
     * @param cmsPort CMS Port string
     */
    void setCMSPort(String cmsPort);

    /**
     * Get the Scheduled Executor
     * @return ScheduledThreadPoolExecutor
     */
    ScheduledThreadPoolExecutor getScheduledThreadPoolExecutor();
}
