/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the objects of
 * the platform's own kinds (folders, users, servers ...), read and written as their property bags.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class PlatformObjects {
    private PlatformObjects() {
    }

    /** The class of each kind that has a typed interface; the other kinds are plain info objects. */
    private static final Map<String, Class<? extends AbstractInfoObject>> CLASSES =
        new HashMap<String, Class<? extends AbstractInfoObject>>();

    private static void kind(String kind, Class<? extends AbstractInfoObject> c) {
        CLASSES.put(kind.toUpperCase(Locale.ENGLISH), c);
    }

    static {
        kind("Folder", ContentObjects.Folder.class);
        kind("FavoritesFolder", ContentObjects.Folder.class);
        kind("Inbox", ContentObjects.Inbox.class);
        kind("User", Principals.User.class);
        kind("UserGroup", Principals.UserGroup.class);
        kind("Server", ServerObjects.Server.class);
        kind("Service", ServerObjects.Service.class);
        kind("ServiceContainer", ServerObjects.ServiceContainer.class);
        kind("ServiceCategory", ServerObjects.ServiceCategory.class);
        kind("EnterpriseNode", ServerObjects.EnterpriseNode.class);
        kind("Install", ServerObjects.Install.class);
        kind("LicenseKey", ContentObjects.LicenseKey.class);
        kind("Smtp", ContentObjects.Smtp.class);
        kind("CrystalReport", ContentObjects.Report.class);
        kind("QaaWS", ContentObjects.QaaWS.class);
        kind("Publication", ContentObjects.Publication.class);
        kind("CommonConnection", ContentObjects.CommonConnection.class);
        kind("CCIS.DataConnection", ContentObjects.UniverseConnection.class);
        kind("DataConnection", ContentObjects.UniverseConnection.class);
        kind("MetaData.DataConnection", ContentObjects.UniverseConnection.class);
        kind("DataFederator.DataSource", ContentObjects.DataFederatorSource.class);
        kind("Overload", ContentObjects.Overload.class);
        kind("RemoteCluster", ContentObjects.RemoteCluster.class);
        kind("AuditEventInfo", ContentObjects.AuditEventInfo.class);
        kind("AuditEventInfo2", ContentObjects.AuditEventInfo.class);
        kind("RecycleBinApplication", ContentObjects.RecycleBinApplication.class);
        kind("DSL.DataSecurityProfile", ContentObjects.SecurityProfile.class);
        kind("DSL.BusinessSecurityProfile", ContentObjects.SecurityProfile.class);
    }

    /** A new object of a platform kind. */
    static AbstractInfoObject newObject(String kind) {
        Class<? extends AbstractInfoObject> c = kind == null ? null : CLASSES.get(kind.toUpperCase(Locale.ENGLISH));
        if (c == null) {
            return new InfoObject();
        }
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make an object of kind " + kind, e);
        }
    }
}
