package com.torvevia.lcm.overrides;

import java.util.Date;

/**
 * This class defines an interface for the scan history.
 */
public interface ILCMScanHistoryBase
{
    /**
     * The adapter kind.
     */
    String KIND = "LCMScanHistory";

    /**
     * The adapter program id.
     */
    String PROGID = "CrystalEnterprise.LCMScanHistory";

    /**
     * CUID of the scan history root folder.
     */
    String CUID_SCAN_HISTORY_ROOT_FOLDER = "Ad54ELvWJ8NLkxiMGS38YdE";

    /**
     * This method is used to indicate whether or not this is the origin CMS.
     * @return true if this is the origin CMS, and false otherwise
     */
    boolean isOrigin();

    /**
     * This method is used to set whether or not this is the origin CMS
     * @param isOrigin flag to indicate whether or not this is the origin CMS
     */
    void setOrigin(boolean isOrigin);

    /**
     * This method is used to indicate whether or not this scan history is active.
     * @return true if this scan history is active, and false otherwise
     */
    boolean isActive();

    /**
     * This method is used to set whether or not this scan history is active.
     * @param isActive Input active boolean flag
     */
    void setActive(boolean isActive);

    /**
     * This method is used to get the time stamp of the last scan.
     * @return Date time stamp of the last scan.
     */
    Date getLastScanTimestamp();

    /**
     * This method is used to set the time stamp of the last scan.
     * @param lastScanTimeStamp Input last scan time stamp.
     */
    void setLastScanTimestamp(Date lastScanTimeStamp);
}
