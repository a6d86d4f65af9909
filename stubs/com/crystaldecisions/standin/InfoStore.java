/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the info store of
 * a session. Queries run on the CMS's objects; each object read is made by the plug-in registered for
 * its prog id; commits write new objects, write onto each object read what the session changed since
 * it read it (other programs' changes stay), and delete the ones marked for deletion.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.CommitResultInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitCallback;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitStream;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoStore implements IInfoStore, IInternalInfoStore {
    private final EnterpriseSession session;
    /** The ids of the objects this session imported from an archive. */
    private final Set<Integer> imported = new HashSet<Integer>();

    InfoStore(EnterpriseSession session) {
        this.session = session;
    }

    public EnterpriseSession getSession() {
        return session;
    }

    CmsStore store() {
        return session.getStore();
    }

    /** The override plug-in's default settings, which its application object carries too: its database, not made yet. */
    private static Bag overrideDatabase() {
        Bag db = new Bag();
        db.put("DATANAME", "LCMOverride");
        db.put("DB_CREATED", Boolean.FALSE);
        return db;
    }

    /**
     * Writes the plug-in object of each deployed plug-in (hidden: a query finds it when it names
     * SI_HIDDEN_OBJECT, as the LCM's plug-in look-ups do), the folders the deployed LCM application
     * brings, and the service object of each deployed service, that the CMS does not hold yet.
     */
    static void deployPlugins(CmsStore store) throws IOException {
        for (Plugins.Plugin p : Plugins.deployed()) {
            boolean found = false;
            for (CmsObject o : store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=27 AND SI_NAME='"
                    + p.getProgID() + "' AND SI_HIDDEN_OBJECT IN (0,1)").getObjects()) {
                found = true;
            }
            if (!found) {
                CmsObject plugin = new CmsObject(CmsObject.SYSTEMOBJECTS);
                plugin.put("SI_NAME", p.getProgID());
                plugin.put("SI_PROGID", p.getProgID());
                plugin.put("SI_KIND", p.getKind());
                plugin.put("SI_PARENTID", Integer.valueOf(27));
                plugin.put("SI_PLUGIN_OBJECT", Boolean.TRUE);
                plugin.put("SI_HIDDEN_OBJECT", Boolean.TRUE);
                if ("LCMOverride".equals(p.getKind())) {
                    plugin.put("SI_DB_CONFIG", overrideDatabase());
                }
                store.write(plugin);
            }
        }
        for (String[] folder : Plugins.deployedFolders()) {
            if (store.findByCuid(folder[0]) == null) {
                CmsObject f = new CmsObject(CmsObject.APPOBJECTS);
                f.put("SI_CUID", folder[0]);
                f.put("SI_NAME", folder[1]);
                f.put("SI_KIND", "Folder");
                f.put("SI_PROGID", "CrystalEnterprise.Folder");
                if (folder.length > 2) {
                    f.put("SI_PARENT_CUID", folder[2]);
                } else {
                    f.put("SI_PARENTID", Integer.valueOf(99));
                }
                store.write(f);
            }
        }
        for (String[] app : Plugins.deployedAppObjects()) {
            if (store.findByCuid(app[0]) == null) {
                Plugins.Plugin p = Plugins.find(app[1]);
                CmsObject o = new CmsObject(CmsObject.APPOBJECTS);
                o.put("SI_CUID", app[0]);
                o.put("SI_NAME", app[2]);
                o.put("SI_KIND", p.getKind());
                o.put("SI_PROGID", p.getProgID());
                o.put("SI_PARENTID", Integer.valueOf(99));
                if ("LCMOverride".equals(p.getKind())) {
                    o.put("SI_DB_CONFIG", overrideDatabase());
                }
                store.write(o);
            }
        }
        for (Map.Entry<String, String> e : Plugins.deployedServices().entrySet()) {
            if (store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service' AND SI_NAME='"
                    + e.getKey() + "'").getObjects().isEmpty()) {
                CmsObject service = new CmsObject(CmsObject.SYSTEMOBJECTS);
                service.put("SI_NAME", e.getKey());
                service.put("SI_KIND", "Service");
                service.put("SI_PROGID", "CrystalEnterprise.Service");
                service.put("SI_PARENTID", Integer.valueOf(52));
                if (e.getKey().endsWith("OCCA2")) {
                    // Deployed on the CMS's adaptive processing servers.
                    List<Integer> hosts = new ArrayList<Integer>();
                    for (CmsObject aps : store.query("SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Server'"
                            + " AND SI_SERVER_KIND='pjs'").getObjects()) {
                        hosts.add(Integer.valueOf(aps.getId()));
                    }
                    service.put("SI_SERVICE_HOSTS", CmsObject.idBag(hosts));
                }
                if (e.getValue() != null) {
                    // A singleton service is deployed with its failover record empty: no active instance.
                    service.put("SI_CUID", e.getValue());
                    service.put("SI_NEXT_INSTANCE_ID", Integer.valueOf(1));
                    service.put("SI_ACTIVE_INSTANCE_ID", Integer.valueOf(0));
                    service.put("SI_ACTIVE_SERVER_ID", Integer.valueOf(0));
                    service.put("SI_ACTIVE_SERVER_PID", Integer.valueOf(0));
                }
                store.write(service);
            }
        }
    }

    // --- reading ------------------------------------------------------------------------------

    public IInfoObjects query(String query) throws SDKException {
        session.checkLoggedOn();
        try {
            InfoObjects result = new InfoObjects(this);
            for (CmsObject record : store().query(query).getObjects()) {
                result.addRead(toInfoObject(record, result));
            }
            return result;
        } catch (CmsQuery.QueryException e) {
            throw new SDKException("Invalid query: " + e.getMessage() + " (" + query + ")", e);
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    public IInfoObjects query(ICMSQuery query) throws SDKException {
        return query(query.getQuery());
    }

    public ICMSQuery createCMSQuery(String query) {
        return new ICMSQuery(query);
    }

    /** The info object of a stored record, made by its plug-in. */
    public IInfoObject toInfoObject(CmsObject record, IInfoObjects collection) throws SDKException {
        AbstractInfoObject object = newObject(Plugins.find(firstNonNull(record.getString("SI_PROGID"), record.getKind())));
        object.unpack(session, collection, new info_wire_ob3(record.getName(), toProperties(record)));
        return object;
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }

    /** A new, empty object of the plug-in's kind (a generic info object for an unknown kind). */
    AbstractInfoObject newObject(Plugins.Plugin plugin) throws SDKException {
        IPluginFactory factory = plugin == null ? null : plugin.factory();
        if (factory != null) {
            return (AbstractInfoObject) factory.makePlugin("desktop");
        }
        return PlatformObjects.newObject(plugin == null ? null : plugin.getKind());
    }

    /** Makes a new object of a plug-in in a collection, with a new id and CUID. */
    IInfoObject create(IPluginInfo info, IInfoObjects collection) throws SDKException {
        Plugins.Plugin plugin = info instanceof Plugins.Plugin ? (Plugins.Plugin) info : Plugins.find(info.getProgID());
        if (plugin == null) {
            throw new SDKException.PluginNotFound(info.getProgID());
        }
        AbstractInfoObject object = newObject(plugin);
        object.initialize(session, collection, getNewIDs(1)[0], (short) 1);
        object.properties().setProperty("SI_KIND", plugin.getKind());
        object.properties().setProperty("SI_PROGID", plugin.getProgID());
        object.properties().setProperty("SI_OWNERID", Integer.valueOf(session.getUserID()));
        if (plugin.getTable() != null) {
            object.properties().setProperty(TABLE, plugin.getTable());
        }
        for (Map.Entry<String, Object> e : Plugins.defaults(plugin.getKind()).entrySet()) {
            Object v = e.getValue();
            object.properties().add(e.getKey(), v instanceof Bag ? toBag((Bag) v) : v, 0);
        }
        return object;
    }

    /** The (hidden) property that carries an object's table between the store and its bag. */
    static final String TABLE = "SI_STANDIN_TABLE";

    static SDKPropertyBag toProperties(CmsObject record) {
        SDKPropertyBag bag = toBag(record);
        bag.add(TABLE, record.getTable(), SDKPropertyBag.HIDDEN);
        return bag;
    }

    private static SDKPropertyBag toBag(Bag values) {
        SDKPropertyBag bag = new SDKPropertyBag();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            bag.add(e.getKey(), v instanceof Bag ? toBag((Bag) v) : v, 0);
        }
        return bag;
    }

    public static CmsObject toRecord(SDKPropertyBag bag) {
        Object table = bag.getValue(TABLE);
        CmsObject record = new CmsObject(table == null ? null : table.toString());
        fill(record, bag);
        record.remove(TABLE);
        return record;
    }

    private static void fill(Bag target, SDKPropertyBag bag) {
        for (Property p : bag.values()) {
            Object v = p.getValue();
            if (v instanceof SDKPropertyBag) {
                Bag nested = new Bag();
                fill(nested, (SDKPropertyBag) v);
                v = nested;
            }
            if (v != null) {
                target.put(IDHelper.idToName(p.getID()), v);
            }
        }
    }

    // --- writing ------------------------------------------------------------------------------

    /**
     * Marks an object read from an archive: a copy keeps its source's version (SI_OBJ_VERSION), at
     * its import and at this session's later commits of it, so that it is no newer than its source.
     */
    public void imported(int id) {
        imported.add(Integer.valueOf(id));
    }

    /**
     * Saves one object; a new one gets its table and is no longer new. An object read from the CMS
     * writes onto the object as stored now what changed since it was read, nested bags property by
     * property, the properties it removed included.
     */
    public void save(AbstractInfoObject object) throws SDKException {
        session.checkLoggedOn();
        try {
            SDKPropertyBag bag = (SDKPropertyBag) object.properties();
            FrsFiles files = object.getLoadedFiles();
            if (files != null && files.isDirty()) {
                files.commit();
            }
            CmsObject record = toRecord(bag);
            if (object.isNew()) {
                takeWellKnownCuid(record);
            }
            CmsObject stored = object.getAsRead() == null ? null : store().read(record.getId());
            if (stored != null) {
                applyChanges(stored, object.getAsRead(), record);
                record = stored;
            }
            JobServer.applyFlags(record);
            store().write(record, imported.contains(Integer.valueOf(record.getId())));
            bag.setProperty("SI_ID", Integer.valueOf(record.getId()));
            bag.setProperty("SI_CUID", record.getCuid());
            bag.setProperty("SI_CREATION_TIME", record.get("SI_CREATION_TIME"));
            bag.setProperty("SI_UPDATE_TS", record.get("SI_UPDATE_TS"));
            bag.setProperty("SI_OBJ_VERSION", record.get("SI_OBJ_VERSION"));
            if (record.getTable() != null) {
                bag.add(TABLE, record.getTable(), SDKPropertyBag.HIDDEN);
            }
            object.setNew(false);
            object.setAsRead(toRecord(bag));
        } catch (IOException e) {
            throw new SDKException.CommitError(e.getMessage());
        }
    }

    /** Writes onto a stored bag what changed from the bag as read to the bag now. */
    private static void applyChanges(Bag stored, Bag read, Bag now) {
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object was = read.get(e.getKey());
            Object there = stored.get(e.getKey());
            if (e.getValue() instanceof Bag && was instanceof Bag && there instanceof Bag) {
                applyChanges((Bag) there, (Bag) was, (Bag) e.getValue());
            } else if (!e.getValue().equals(was)) {
                stored.put(e.getKey(), e.getValue());
            }
        }
        for (String name : read.keySet()) {
            if (!now.containsKey(name)) {
                stored.remove(name);
            }
        }
    }

    /** The CUID of an object of this CMS, or null. */
    public String cuidOf(int id) throws SDKException {
        try {
            CmsObject o = store().read(id);
            return o == null ? null : o.getCuid();
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    /** The files of an object of this CMS. */
    public FrsFiles filesOf(AbstractInfoObject object) {
        return new FrsFiles((SDKPropertyBag) object.properties(), store().filesFolder(object.getID()));
    }

    /** A new object that the deployed application defines takes its well-known CUID, if still free. */
    private void takeWellKnownCuid(CmsObject record) throws IOException {
        CmsObject parent = record.getParentId() > 0 ? store().read(record.getParentId()) : null;
        String cuid = Plugins.wellKnownCuid(record.getKind(), record.getName(), record.getParentId(),
                parent == null ? null : parent.getCuid());
        if (cuid != null && store().findByCuid(cuid) == null) {
            record.put("SI_CUID", cuid);
        }
    }

    /** Deletes an object with its instances, as the platform does. */
    public void delete(IInfoObject object) throws SDKException {
        session.checkLoggedOn();
        try {
            for (CmsObject instance : store().query("SELECT SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"
                    + " WHERE SI_INSTANCE=1 AND SI_PARENTID=" + object.getID()).getObjects()) {
                store().delete(instance.getId());
            }
            store().delete(object.getID());
        } catch (IOException e) {
            throw new SDKException.CommitError(e.getMessage());
        }
    }

    public void commit(IInfoObjects objects) throws SDKException {
        ICommitResult result = commit(objects, true, CommitMode.STRICT, null);
        if (result.getFatalException() != null) {
            throw result.getFatalException();
        }
    }

    /** Commits every object of the collection; the lenient mode goes on past an object it cannot commit. */
    public ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode mode, String renamePattern)
            throws SDKException {
        List<IInfoObject> deleted = objects instanceof InfoObjects
                ? ((InfoObjects) objects).takeDeleted() : Collections.<IInfoObject>emptyList();
        List<IInfoObject> list = new ArrayList<IInfoObject>(objects);
        return commitAll(list, deleted, mode, null);
    }

    public ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode,
            String renamePattern, ICommitCallback callback) throws SDKException {
        List<IInfoObject> list = new ArrayList<IInfoObject>();
        stream.reset();
        while (stream.hasNext()) {
            list.add(stream.next());
        }
        return commitAll(list, Collections.<IInfoObject>emptyList(), mode, callback);
    }

    private ICommitResult commitAll(List<IInfoObject> list, List<IInfoObject> deleted, CommitMode mode,
            ICommitCallback callback) throws SDKException {
        final List<CommitResultInfo> errors = new ArrayList<CommitResultInfo>();
        SDKException fatal = null;
        int done = 0;
        for (IInfoObject o : deleted) {
            delete(o);
        }
        for (IInfoObject o : list) {
            try {
                if (!(o instanceof AbstractInfoObject)) {
                    throw new SDKException.CommitError("Not an object of this CMS: " + o);
                }
                save((AbstractInfoObject) o);
                if (callback != null) {
                    callback.onCommitted(o.getID());
                }
            } catch (SDKException e) {
                CommitResultInfo error = new CommitResultInfo(Collections.singleton(Integer.valueOf(o.getID())),
                        e.getMessage(), e);
                errors.add(error);
                if (callback != null) {
                    callback.onError(error);
                }
                if (mode == CommitMode.STRICT) {
                    fatal = e;
                    break;
                }
            }
            done++;
            if (callback != null) {
                callback.onProgressUpdate(done / (float) list.size());
            }
        }
        return new CommitResult(errors, fatal);
    }

    public void importObjects(IInfoObjects objects) throws SDKException {
        commit(objects);
    }

    public ObjectID_Ex[] getNewIDs(int count) throws SDKException {
        try {
            ObjectID_Ex[] ids = new ObjectID_Ex[count];
            for (int i = 0; i < count; i++) {
                ids[i] = new ObjectID_Ex(store().nextId(), CmsStore.newCuid());
            }
            return ids;
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    public IInfoObjects newInfoObjectCollection() {
        return new InfoObjects(this);
    }

    public IPluginMgr getPluginMgr() {
        return new IPluginMgr() {
            public IPluginInfo getPluginInfo(String progID) throws SDKException {
                Plugins.Plugin p = Plugins.find(progID);
                if (p == null) {
                    throw new SDKException.PluginNotFound(progID);
                }
                return p;
            }
        };
    }

    /** The folder a session keeps its temporary objects in: the platform's Temporary Storage folder. */
    public int getSessionFolderID() {
        return 49;
    }

    public IInfoObjects getRecycleBinObjects(int start, int count, Object order, RecycleBinFilter filter)
            throws SDKException {
        return new InfoObjects(this);
    }

    public void schedule(IInfoObjects objects) throws SDKException {
        session.checkLoggedOn();
        JobServer.schedule(this, objects);
    }
}
