package com.torvevia.lcm.db;

import java.util.Date;

/**
 * This class represent the time stamp data for CMS scanned from the LCM. For Each scan on a new CMS we will get a
 * database record for this CMS with its last scan time stamp from the ScanTimeStampTable
 *
 */
public class ScanTSData {

    /**
     * The name/address of the CMS for which a scan is being kept track of.
     */
    private String cmsName = "";

    /**
     * True if this record represents the source CMS
     */
    private boolean isOrigin = false;

    /**
     * True is this CMS is currently selected for scanning in the LCM screen.
     */
    private boolean isActive = false;

    /**
     * This date represents the latest time when this cms was scanned for objects and connection.
     */
    private Date lastUpdateTime = null;

    /**
     * Constructs a new ScanTSData.
     */
    public ScanTSData() {
        // The defaults are an empty name, both flags false and a null lastUpdateTime, so readers
        // of the time must handle null.
        super();
    }

    /**
     * Constructs a new ScanTSData, for the specified CMS.
     * @param cmsName The CMS to scan time stamp data for.
     * @param isOrigin Whether the CMS is the source CMS.
     * @param isActive Whether the CMS is currently being scanned.
     * @param lastUpdateTime Thet last time the CMS was scanned.
     */
    public ScanTSData(String cmsName, boolean isOrigin, boolean isActive, Date lastUpdateTime) {
        this.cmsName = cmsName;
        this.isOrigin = isOrigin;
        this.isActive = isActive;
        // The Date is stored as given, not copied, so later changes to the caller's Date object
        // show up in this record.
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @return Return true if connection name is active.
     */
    public boolean getIsActive() {
        return isActive;
    }

    /**
     * @param isActive Is active or not.
     */
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * @return Return the name of the cms.
     */
    public String getCmsName() {
        return cmsName;
    }

    /**
     * @param cmsName cms name.
     */
    public void setCmsName(String cmsName) {
        this.cmsName = cmsName;
    }

    /**
     * @return the last scan time.
     */
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @param lastUpdatTime The last update time of the CMS.
     */
    public void setLastUpdateTime(Date lastUpdatTime) {
        this.lastUpdateTime = lastUpdatTime;
    }

    /**
     * Get whether this CMS is a source or a destination.
     * @return -> True is CMS is a source, false if destination.
     */
    public boolean getOrigin() {
        return isOrigin;
    }

    /**
     * @param isOrigin Origin or not.
     */
    public void setOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;

    }

    /**
     * @return String that represent this object.
     */
    public String toString() {
        // A null last scan time prints as "null".
        return "CMS: " + cmsName + ", Origin: " + isOrigin + ", Active: " + isActive + ", Last Scan: " + lastUpdateTime;
    }

}
