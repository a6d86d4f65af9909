/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.sourcedefiner.definers.sapnw.SapNWConfiguration (no registry serves the platform).
 */
package com.torvevia.datafederator.sourcedefiner.definers.sapnw;

import com.torvevia.datafederator.sourcedefiner.Configuration;

/** The configuration of an SAP NetWeaver BW data source. */
public class SapNWConfiguration extends Configuration {
    private String hostName;
    private String systemNumber;
    private String systemID;
    private String clientName;
    private String user;
    private String language;
    private String factTableName;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSystemNumber() {
        return systemNumber;
    }

    public void setSystemNumber(String systemNumber) {
        this.systemNumber = systemNumber;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The table (InfoCube) the source reads. */
    public String getFactTableName() {
        return factTableName;
    }

    public void setFactTableName(String factTableName) {
        this.factTableName = factTableName;
    }
}
