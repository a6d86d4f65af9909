/*
 * Part of the stand-in for the BI platform SDK (no registry serves the platform): the object manager
 * the archive factory makes, holding the info objects of an export or of an import by CUID.
 */
package com.torvevia.sdk.biar.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectManager implements IObjectManager {
    private final BiarEngine engine;
    private final boolean encrypted;
    private final Map<String, IInfoObject> objects = new LinkedHashMap<String, IInfoObject>();
    private File staging;
    private boolean disposed;

    /** An object manager of the session; an encrypted one writes archives protected by the export password. */
    public ObjectManager(IEnterpriseSession session, boolean encrypted) {
        this.engine = new BiarEngine(session);
        this.encrypted = encrypted;
    }

    private void check() throws OMException {
        if (disposed) {
            throw new OMException("The object manager was disposed");
        }
    }

    public void insertAll(Iterator<? extends IInfoObject> iterator) throws SDKException, BIARException {
        check();
        while (iterator.hasNext()) {
            IInfoObject o = iterator.next();
            objects.put(o.getCUID(), o);
        }
    }

    public IInfoObject read(String cuid) throws SDKException, OMException {
        check();
        return objects.get(cuid);
    }

    public Collection<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException, OMException {
        check();
        List<IInfoObject> found = new ArrayList<IInfoObject>();
        while (cuids.hasNext()) {
            IInfoObject o = objects.get(cuids.next());
            if (o != null) {
                found.add(o);
            }
        }
        return found;
    }

    public IManagedObjectIterator readAll() throws SDKException, BIARException {
        check();
        final Iterator<IInfoObject> it = new ArrayList<IInfoObject>(objects.values()).iterator();
        return new IManagedObjectIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public IInfoObject next() {
                return it.next();
            }

            public void close() {
            }
        };
    }

    public int size() throws OMException {
        check();
        return objects.size();
    }

    public void clear() throws OMException {
        check();
        objects.clear();
    }

    public void exportToArchive(String archivePath, IExportOptions options) throws BIARException {
        check();
        ExportOptions opts = options instanceof ExportOptions ? (ExportOptions) options : new ExportOptions();
        String password = encrypted ? opts.getBIARPassword() : null;
        // An empty password (a prompt answered with Enter) or none (as the override job exports its
        // entries, for a plain import) gives a plain archive, as Archive.write does.
        try {
            engine.export(objects.values(), archivePath, password, options.getCallback(), opts.isIncludeSecurity(),
                opts.isIncludeComments() ? opts.getComments() : null);
        } catch (SDKException e) {
            throw new OMException(e.getMessage(), e);
        }
    }

    public void importArchive(String archivePath, IImportOptions options) throws SDKException, BIARException {
        check();
        try {
            if (staging == null) {
                staging = Files.createTempDirectory("biar-om").toFile();
            }
        } catch (IOException e) {
            throw new OMException("Cannot make the staging folder: " + e.getMessage(), e);
        }
        ImportOptions opts = options instanceof ImportOptions ? (ImportOptions) options : new ImportOptions();
        if (!(options instanceof ImportOptions)) {
            opts.setCallback(options.getCallback());
        }
        insertAll(engine.importArchive(archivePath, opts, staging).iterator());
    }

    public ICommitResult testCommit(CommitOptions options) throws SDKException, OMException {
        check();
        return engine.testCommit(objects.values(), options);
    }

    /** Releases the objects and the files staged for them. */
    public void dispose() throws OMException {
        objects.clear();
        disposed = true;
        if (staging != null) {
            delete(staging);
            staging = null;
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
