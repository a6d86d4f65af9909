/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): a collection of
 * info objects, as a query returns them or as a client builds it for a commit.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class InfoObjects extends ArrayList<IInfoObject> implements IInfoObjects {
    private static final long serialVersionUID = 1L;

    private final transient InfoStore infoStore;
    private final List<IInfoObject> deleted = new ArrayList<IInfoObject>();

    InfoObjects(InfoStore infoStore) {
        this.infoStore = infoStore;
    }

    public InfoStore getInfoStore() {
        return infoStore;
    }

    /** Adds an object read from the CMS, with its properties as read: a commit writes what changed since. */
    void addRead(IInfoObject object) {
        ((AbstractInfoObject) object).setAsRead(InfoStore.toRecord((SDKPropertyBag) object.properties()));
        super.add(object);
    }

    public IInfoObject add(IPluginInfo plugin) throws SDKException {
        IInfoObject object = infoStore.create(plugin, this);
        super.add(object);
        return object;
    }

    public IInfoObject add(String kind) throws SDKException {
        Plugins.Plugin plugin = Plugins.find(kind);
        if (plugin == null) {
            throw new SDKException.PluginNotFound(kind);
        }
        return add(plugin);
    }

    /**
     * A copy of the object as a new object (new id and CUID) in this collection; it holds copies of
     * the object's files, as they are now, which its commit puts in its own files folder.
     */
    public IInfoObject copy(IInfoObject source, int copyMode) throws SDKException {
        IInfoObject copy = add(Plugins.find(source.getProgID() != null ? source.getProgID() : source.getKind()));
        SDKPropertyBag target = (SDKPropertyBag) copy.properties();
        Object id = target.getValue("SI_ID");
        Object cuid = target.getValue("SI_CUID");
        ((SDKPropertyBag) source.properties()).copyInto(target);
        target.setProperty("SI_ID", id);
        target.setProperty("SI_CUID", cuid);
        for (Object file : source.getFiles()) {
            String path = file instanceof IRemoteFile ? ((IRemoteFile) file).getLocalFilePath() : ((ILocalFile) file).getLocalFile().getPath();
            try {
                copy.getFiles().addFile(Files.readAllBytes(Paths.get(path)), ((IFile) file).getName(), null, null, null);
            } catch (IOException e) {
                throw new SDKException.FailToReadFile(e.getMessage());
            }
        }
        return copy;
    }

    /** Marks the object for deletion; the commit deletes it and takes it out of the collection, as on the platform. */
    public void delete(IInfoObject object) throws SDKException {
        deleted.add(object);
    }

    /** The objects marked for deletion, taken out of the collection. */
    List<IInfoObject> takeDeleted() {
        List<IInfoObject> list = new ArrayList<IInfoObject>(deleted);
        deleted.clear();
        removeAll(list);
        return list;
    }

    public int getResultSize() {
        return size();
    }

    /** Commits one object of this collection. */
    void save(AbstractInfoObject object) throws SDKException {
        infoStore.save(object);
    }
}
