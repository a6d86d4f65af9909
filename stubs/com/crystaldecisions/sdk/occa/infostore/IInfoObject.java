/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IInfoObject (no registry
 * serves the platform): an object of the CMS, a bag of named properties.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import java.util.Date;
import java.util.Locale;

public interface IInfoObject {
    void deleteNow() throws SDKException;
    String getCUID() throws SDKException;
    String getDescription();
    IFiles getFiles() throws SDKException;
    String getGUID() throws SDKException;
    int getID();
    String getKeyword();
    String getKind() throws SDKException;
    String getOwner() throws SDKException;
    int getOwnerID() throws SDKException;
    IInfoObject getParent() throws SDKException;
    /** The parent of the object with the given id. */
    IInfoObject getParent(int objectID);
    String getParentCUID() throws SDKException;
    int getParentID();
    IProcessingInfo getProcessingInfo();
    String getProgID() throws SDKException;
    ISchedulingInfo getSchedulingInfo();
    ISecurityInfo2 getSecurityInfo2() throws SDKException;
    String getSpecificKind() throws SDKException;
    String getTitle();
    String getTitle(Locale locale) throws SDKException;
    Date getUpdateTimeStamp() throws SDKException;
    boolean isInstance();
    boolean isReadOnly();
    IProperties properties();
    void save() throws SDKException;
    void setCommitLevel(int level) throws SDKException;
    void setDescription(String description);
    void setKeyword(String keyword) throws SDKException;
    void setParentID(int parentID);
    void setTitle(String title);
}
