/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject
 * (no registry serves the platform): the base of plug-in info objects. Its state is its property bag.
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKRuntimeException;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.crystaldecisions.standin.CmsObject;
import com.crystaldecisions.standin.FrsFiles;
import com.crystaldecisions.standin.InfoObjects;
import com.crystaldecisions.standin.InfoStore;
import com.crystaldecisions.standin.SchedulingInfo;
import com.crystaldecisions.standin.SecurityInfo;
import java.util.Date;
import java.util.Locale;

public class AbstractInfoObject implements IInfoObject, Cloneable {
    private SDKPropertyBag props = new SDKPropertyBag();
    private ISecuritySession session;
    private IInfoObjects collection;
    private boolean isNew = true;
    private int commitLevel;
    private FrsFiles files;
    /** The properties as read from the CMS or last committed; null for an object never read. */
    private CmsObject asRead;

    public AbstractInfoObject() {
    }

    /** Called by the plug-in framework for an object that a client creates. */
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type)
            throws SDKException {
        this.session = session;
        this.collection = collection;
        this.isNew = true;
        if (id != null) {
            props.setProperty("SI_ID", Integer.valueOf(id.id));
            props.setProperty("SI_CUID", id.cuid);
        }
    }

    /** Called by the plug-in framework for an object read from the CMS. */
    public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 wire) {
        this.session = session;
        this.collection = collection;
        this.isNew = false;
        if (wire.props != null) {
            this.props = wire.props;
        }
    }

    public ISecuritySession getSession() throws SDKException {
        return session;
    }

    public IInfoObjects getCollection() {
        return collection;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public CmsObject getAsRead() {
        return asRead;
    }

    public void setAsRead(CmsObject asRead) {
        this.asRead = asRead;
    }

    public IProperties properties() {
        return props;
    }

    public IProperty getProperty(Object id) {
        return props.getProperty(id);
    }

    public void setProperty(Object id, Object value) {
        props.setProperty(id, value);
    }

    private Object value(String name) {
        return props.getValue(name);
    }

    private String string(String name) {
        Object v = value(name);
        return v == null ? null : v.toString();
    }

    private int integer(String name) {
        Object v = value(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public int getID() {
        return integer("SI_ID");
    }

    /** The same object as another info object when its ID is; an object without an ID yet is only itself. */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof IInfoObject && getID() != 0 && ((IInfoObject) other).getID() == getID();
    }

    @Override
    public int hashCode() {
        return getID();
    }

    public String getCUID() throws SDKException {
        return string("SI_CUID");
    }

    public String getGUID() throws SDKException {
        return string("SI_GUID");
    }

    public String getTitle() {
        return string("SI_NAME");
    }

    /**
     * The locale is ignored in this stub, which always gives the plain SI_NAME title, unlike the
     * SDK, which gives the object's title for that locale where it holds one.
     */
    public String getTitle(Locale locale) throws SDKException {
        return getTitle();
    }

    public void setTitle(String title) {
        props.setProperty("SI_NAME", title);
    }

    public String getDescription() {
        return string("SI_DESCRIPTION");
    }

    public void setDescription(String description) {
        props.setProperty("SI_DESCRIPTION", description);
    }

    public String getKeyword() {
        return string("SI_KEYWORD");
    }

    public void setKeyword(String keyword) throws SDKException {
        props.setProperty("SI_KEYWORD", keyword);
    }

    public String getKind() throws SDKException {
        return string("SI_KIND");
    }

    public String getSpecificKind() throws SDKException {
        String specific = string("SI_SPECIFIC_KIND");
        return specific != null ? specific : getKind();
    }

    public String getProgID() throws SDKException {
        return string("SI_PROGID");
    }

    public String getOwner() throws SDKException {
        return string("SI_OWNER");
    }

    public int getOwnerID() throws SDKException {
        return integer("SI_OWNERID");
    }

    public int getParentID() {
        return integer("SI_PARENTID");
    }

    /** The parent is the folder the ID names: the parent CUID the object carried goes with the old one. */
    public void setParentID(int parentID) {
        props.setProperty("SI_PARENTID", Integer.valueOf(parentID));
        props.remove("SI_PARENT_CUID");
    }

    /** The parent's CUID; the CMS works it out from the parent when the object does not carry it. */
    public String getParentCUID() throws SDKException {
        String cuid = string("SI_PARENT_CUID");
        if (cuid == null && getParentID() > 0 && collection instanceof InfoObjects) {
            cuid = infoStore().cuidOf(getParentID());
            if (cuid != null) {
                props.setProperty("SI_PARENT_CUID", cuid);
            }
        }
        return cuid;
    }

    public IInfoObject getParent() throws SDKException {
        IInfoObjects parents = infoStore().query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"
                + " WHERE SI_ID=" + getParentID() + " AND SI_HIDDEN_OBJECT IN (0,1)");
        return parents.isEmpty() ? null : parents.get(0);
    }

    public IInfoObject getParent(int objectID) {
        try {
            IInfoObjects objects = infoStore().query("SELECT SI_PARENTID FROM CI_INFOOBJECTS, CI_APPOBJECTS,"
                    + " CI_SYSTEMOBJECTS WHERE SI_ID=" + objectID + " AND SI_HIDDEN_OBJECT IN (0,1)");
            return objects.isEmpty() ? null : objects.get(0).getParent();
        } catch (SDKException e) {
            throw new SDKRuntimeException(e.getMessage());
        }
    }

    /** The info store of the session this object was read or made in. */
    private InfoStore infoStore() throws SDKException {
        if (!(collection instanceof InfoObjects)) {
            throw new SDKException("The object " + getID() + " belongs to no session");
        }
        return ((InfoObjects) collection).getInfoStore();
    }

    public boolean isInstance() {
        Property p = props.get("SI_INSTANCE");
        return p != null && p.getBoolean();
    }

    public boolean isReadOnly() {
        return false;
    }

    public Date getUpdateTimeStamp() throws SDKException {
        Object v = value("SI_UPDATE_TS");
        return v instanceof Date ? (Date) v : null;
    }

    public void setCommitLevel(int level) throws SDKException {
        this.commitLevel = level;
    }

    public int getCommitLevel() {
        return commitLevel;
    }

    public IFiles getFiles() throws SDKException {
        if (files == null) {
            files = infoStore().filesOf(this);
        }
        return files;
    }

    /** The files, when they were asked for since the object was read. */
    public FrsFiles getLoadedFiles() {
        return files;
    }

    /** The processing information, kept in the SI_PROCESSINFO bag. */
    public IProcessingInfo getProcessingInfo() {
        return new IProcessingInfo() {
            public IProperties properties() {
                return props.getProperties("SI_PROCESSINFO", true);
            }
        };
    }

    public ISchedulingInfo getSchedulingInfo() {
        return new SchedulingInfo(props);
    }

    public ISecurityInfo2 getSecurityInfo2() throws SDKException {
        return new SecurityInfo(props, infoStore());
    }

    public void save() throws SDKException {
        infoStore().save(this);
    }

    public void deleteNow() throws SDKException {
        infoStore().delete(this);
    }

    /** A copy with its own property bag. */
    @Override
    public Object clone() {
        try {
            AbstractInfoObject copy = (AbstractInfoObject) super.clone();
            copy.props = (SDKPropertyBag) props.copyAll();
            copy.files = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
