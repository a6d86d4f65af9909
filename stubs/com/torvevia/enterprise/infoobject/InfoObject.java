/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.infoobject.InfoObject (no registry serves the platform).
 */
package com.torvevia.enterprise.infoobject;

import java.util.Calendar;

/** An object of the CMS as the platform's web services carry it. */
public class InfoObject {
    private int id;
    private String cuid;
    private String name;
    private String description;
    private String kind;
    private String parentCUID;
    private boolean instance;
    private PluginInfo pluginInfo;
    private Calendar creationTime;
    private Calendar updateTime;

    public InfoObject() {
    }

    /** An object of this kind. */
    protected InfoObject(String kind) {
        this.kind = kind;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getCUID() {
        return cuid;
    }

    public void setCUID(String cuid) {
        this.cuid = cuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKind() {
        return kind;
    }

    public String getParentCUID() {
        return parentCUID;
    }

    public void setParentCUID(String parentCUID) {
        this.parentCUID = parentCUID;
    }

    /** Whether the object is an instance (an output of a scheduled run). */
    public boolean getInstance() {
        return instance;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public Calendar getCreationTime() {
        return creationTime;
    }

    public Calendar getUpdateTime() {
        return updateTime;
    }

    /** Makes new instances. */
    public static class Factory {
        public static InfoObject newInstance() {
            return new InfoObject();
        }
    }
}
