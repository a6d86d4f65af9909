/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.internal.BiarEngine (no registry serves the platform).
 */
package com.torvevia.sdk.biar.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.CommitResultInfo;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.crystaldecisions.standin.Bag;
import com.crystaldecisions.standin.CmsObject;
import com.crystaldecisions.standin.CommitResult;
import com.crystaldecisions.standin.CmsStore;
import com.crystaldecisions.standin.EnterpriseSession;
import com.crystaldecisions.standin.InfoStore;
import com.crystaldecisions.standin.ObjectText;
import com.sap.businessobjects.commentary.common.internal.Comment;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The engine that writes objects of a session to an archive and reads an archive back as objects of
 * a session. Ids differ from CMS to CMS, so the ids an object's properties name (SI_PARENTID,
 * SI_OWNERID and other *ID numbers, id lists such as SI_USERGROUPS, the principals of
 * SI_PRINCIPAL_RIGHTS) are recorded with their CUIDs and mapped back through them on import.
 */
public class BiarEngine {
    static final String RIGHTS = "SI_PRINCIPAL_RIGHTS";
    /**
     * An object's files are the entries NNNNN.files.PATH.file, a '!' in PATH for each folder
     * separator (so that no entry but a segment's ends with lcmbiar).
     */
    static final String FILES = "files.", FILE_END = ".file";

    private final IEnterpriseSession session;

    public BiarEngine(IEnterpriseSession session) {
        this.session = session;
    }

    private EnterpriseSession standin() throws SDKException {
        if (!(session instanceof EnterpriseSession)) {
            throw new SDKException("Not a session of the stand-in CMS: " + session);
        }
        return (EnterpriseSession) session;
    }

    /** Writes the objects to an archive file; the options are the engine's export flags. */
    public void exportToXML(IInfoObjects objects, long options, String archivePath) throws SDKException, XSDException {
        try {
            export(objects, archivePath, null, null, true, null);
        } catch (BIARException e) {
            throw new XSDException(e.getMessage(), e);
        }
    }

    /**
     * Writes the objects, their references and files to an archive, and the comments given (by
     * document CUID) to its commentary entry; a failing object is told to the callback.
     */
    public void export(Collection<? extends IInfoObject> objects, String path, String password, IExportCallback callback,
            boolean includeSecurity, Map<String, ? extends List<Comment>> comments) throws SDKException, BIARException {
        CmsStore sessionStore = standin().getStore();
        Map<String, byte[]> entries = new java.util.LinkedHashMap<String, byte[]>();
        int n = 0;
        for (IInfoObject o : objects) {
            // An object of another session of the stand-in is exported from its own CMS.
            Object objectSession = o instanceof AbstractInfoObject ? ((AbstractInfoObject) o).getSession() : null;
            CmsStore store = objectSession instanceof EnterpriseSession ? ((EnterpriseSession) objectSession).getStore() : sessionStore;
            try {
                CmsObject record = InfoStore.toRecord((SDKPropertyBag) o.properties());
                if (!includeSecurity) {
                    record.remove(RIGHTS);
                }
                CmsObject refs = new CmsObject();
                collectRefs(store, record, true, refs);
                String dir = String.format("%05d.", Integer.valueOf(n + 1));
                Map<String, byte[]> own = new java.util.LinkedHashMap<String, byte[]>();
                own.put(dir + "object.txt", ObjectText.format(record).getBytes(StandardCharsets.UTF_8));
                own.put(dir + "refs.txt", ObjectText.format(refs).getBytes(StandardCharsets.UTF_8));
                Path files = store.filesFolder(o.getID()).toPath();
                if (Files.isDirectory(files)) {
                    try (Stream<Path> walk = Files.walk(files)) {
                        for (Path f : (Iterable<Path>) walk::iterator) {
                            if (Files.isRegularFile(f)) {
                                own.put(dir + FILES + files.relativize(f).toString().replace(File.separatorChar, '!') + FILE_END,
                                    Files.readAllBytes(f));
                            }
                        }
                    }
                }
                entries.putAll(own);
                n++;
                if (callback != null) {
                    callback.onSuccess(o.getID());
                }
            } catch (IOException e) {
                BIARException failure = new BIARException("Cannot export object " + o.getID() + ": " + e.getMessage(), e);
                if (callback == null) {
                    throw failure;
                }
                callback.onFailure(o.getID(), failure);
            }
        }
        if (comments != null && !comments.isEmpty()) {
            entries.put(Archive.COMMENTARY, commentary(comments));
        }
        Archive.write(path, sessionStore.getName(), standin().getEnterpriseVersion(), n, password, entries);
    }

    /** A zip of one file a document with comments, CUID.comments, its comments' JSON each ended by #EOJ#. */
    private static byte[] commentary(Map<String, ? extends List<Comment>> comments) throws BIARException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, ? extends List<Comment>> e : comments.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    StringBuilder text = new StringBuilder();
                    for (Comment c : e.getValue()) {
                        text.append(c).append("#EOJ#");
                    }
                    zip.putNextEntry(new ZipEntry(e.getKey() + ".comments"));
                    zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new BIARException("Cannot write the comments: " + e.getMessage(), e);
        }
        return bytes.toByteArray();
    }

    /** The path of an object's file under its files folder, from its entry name. */
    private static String fileName(String entry, String prefix) {
        return entry.substring(prefix.length(), entry.length() - FILE_END.length()).replace('!', '/');
    }

    private static boolean isIdName(String name) {
        String upper = name.toUpperCase(java.util.Locale.ENGLISH);
        return !upper.equals("SI_ID") && (upper.endsWith("ID") || upper.equals("SI_PARENT_FOLDER"));
    }

    /** An id list: SI_TOTAL and the ids under 1, 2, 3... */
    private static boolean isIdBag(Bag bag) {
        if (!bag.containsKey("SI_TOTAL")) {
            return false;
        }
        for (Map.Entry<String, Object> e : bag.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("SI_TOTAL") && !(e.getKey().matches("\\d+") && e.getValue() instanceof Integer)) {
                return false;
            }
        }
        return true;
    }

    private static void collectRefs(CmsStore store, Bag bag, boolean top, Bag refs) throws IOException {
        for (Map.Entry<String, Object> e : bag.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer && top && isIdName(e.getKey())) {
                ref(store, ((Integer) v).intValue(), refs);
            } else if (v instanceof Bag && top && e.getKey().equalsIgnoreCase(RIGHTS)) {
                for (String principal : ((Bag) v).keySet()) {
                    if (principal.matches("\\d+")) {
                        ref(store, Integer.parseInt(principal), refs);
                    }
                }
            } else if (v instanceof Bag && isIdBag((Bag) v)) {
                for (Integer id : CmsObject.ids(v)) {
                    ref(store, id.intValue(), refs);
                }
            } else if (v instanceof Bag) {
                collectRefs(store, (Bag) v, false, refs);
            }
        }
    }

    private static void ref(CmsStore store, int id, Bag refs) throws IOException {
        if (id > 0 && !refs.containsKey(String.valueOf(id))) {
            CmsObject target = store.read(id);
            if (target != null && target.getCuid() != null) {
                refs.put(String.valueOf(id), target.getCuid());
            }
        }
    }

    /**
     * Reads an archive as objects of this session, matched by CUID: an object the CMS holds keeps its
     * id and is not new; another one gets a new id and keeps its CUID. Files of a new object go to its
     * files folder, those of an existing one wait in the staging folder until its files are committed.
     */
    public List<IInfoObject> importArchive(String path, ImportOptions options, File staging)
            throws SDKException, BIARException {
        EnterpriseSession es = standin();
        CmsStore store = es.getStore();
        InfoStore infoStore = es.getInfoStore();
        Map<String, byte[]> entries = new Archive(path).readEntries(options.getBIARPassword());
        Map<String, CmsObject> records = new TreeMap<String, CmsObject>();
        Map<String, CmsObject> refs = new HashMap<String, CmsObject>();
        try {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                String name = e.getKey();
                if (name.endsWith(".object.txt")) {
                    records.put(name.substring(0, name.length() - 10), ObjectText.parse(Archive.text(e.getValue())));
                } else if (name.endsWith(".refs.txt")) {
                    refs.put(name.substring(0, name.length() - 8), ObjectText.parse(Archive.text(e.getValue())));
                }
            }
            Map<String, CmsObject> byCuid = new HashMap<String, CmsObject>();
            Map<String, CmsObject> relationships = new HashMap<String, CmsObject>();
            for (CmsObject o : store.all()) {
                byCuid.put(o.getCuid(), o);
                if ("Relationship".equalsIgnoreCase(o.getKind())) {
                    relationships.put(o.getName(), o);
                }
            }
            // The destination object of each archived one, found by CUID (a platform object, below
            // the first free id, also by id and kind), or a new id.
            Map<String, Integer> destIds = new HashMap<String, Integer>();
            Map<String, CmsObject> existing = new HashMap<String, CmsObject>();
            for (Map.Entry<String, CmsObject> e : records.entrySet()) {
                CmsObject r = e.getValue();
                CmsObject before = byCuid.get(r.getCuid());
                if (before == null && r.getId() > 0 && r.getId() < CmsStore.FIRST_FREE_ID) {
                    CmsObject same = store.read(r.getId());
                    before = same != null && same.getKind() != null && same.getKind().equalsIgnoreCase(r.getKind()) ? same : null;
                }
                if (before != null) {
                    existing.put(e.getKey(), before);
                }
                destIds.put(r.getCuid(), Integer.valueOf(before != null ? before.getId() : store.nextId()));
            }
            List<IInfoObject> result = new ArrayList<IInfoObject>();
            IInfoObjects collection = infoStore.newInfoObjectCollection();
            IImportCallback callback = options.getCallback();
            for (Map.Entry<String, CmsObject> e : records.entrySet()) {
                CmsObject r = e.getValue();
                CmsObject before = existing.get(e.getKey());
                int id = destIds.get(r.getCuid()).intValue();
                Mapper mapper = new Mapper(refs.get(e.getKey()), destIds, byCuid);
                mapper.map(r, true);
                r.put("SI_ID", Integer.valueOf(id));
                if (before != null) {
                    r.put("SI_CUID", before.getCuid());
                }
                if (!r.containsKey("SI_OWNERID") || mapper.unresolved.contains("SI_OWNERID")) {
                    r.put("SI_OWNERID", Integer.valueOf(es.getUserID()));
                }
                if (!options.isIncludeSecurity()) {
                    r.put(RIGHTS, before == null ? null : before.get(RIGHTS));
                }
                if (before != null) {
                    merge(r, before, options, relationships);
                }
                if (options.isIncludeFRSFiles() && before == null) {
                    // A new object's files are in its folder before it is read (a job reads its files then).
                    for (Map.Entry<String, byte[]> f : entries.entrySet()) {
                        if (f.getKey().startsWith(e.getKey() + FILES)) {
                            File target = new File(store.filesFolder(id), fileName(f.getKey(), e.getKey() + FILES));
                            Files.createDirectories(target.getParentFile().toPath());
                            Files.write(target.toPath(), f.getValue());
                        }
                    }
                }
                AbstractInfoObject object = (AbstractInfoObject) infoStore.toInfoObject(r, collection);
                object.setNew(before == null);
                infoStore.imported(id);
                collection.add(object);
                if (options.isIncludeFRSFiles()) {
                    addFiles(object, entries, e.getKey() + FILES, before == null ? null : new File(staging, String.valueOf(id)),
                        store.filesFolder(id));
                }
                result.add(object);
                if (callback != null) {
                    callback.onProgressUpdate(result.size() / (float) records.size());
                }
            }
            return result;
        } catch (ParseException e) {
            throw new BIARException("Damaged archive " + path + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new BIARException("Cannot import the archive " + path + ": " + e.getMessage(), e);
        }
    }

    /** Maps the ids of a record through the CUIDs recorded with it to the destination's ids. */
    private static final class Mapper {
        final Bag refs;
        final Map<String, Integer> destIds;
        final Map<String, CmsObject> byCuid;
        final Set<String> unresolved = new HashSet<String>();

        Mapper(Bag refs, Map<String, Integer> destIds, Map<String, CmsObject> byCuid) {
            this.refs = refs == null ? new Bag() : refs;
            this.destIds = destIds;
            this.byCuid = byCuid;
        }

        /** The destination id, the same id when no CUID was recorded for it, or null. */
        Integer id(int id) {
            String cuid = refs.getString(String.valueOf(id));
            if (cuid == null) {
                return Integer.valueOf(id);
            }
            Integer dest = destIds.get(cuid);
            if (dest == null && byCuid.containsKey(cuid)) {
                dest = Integer.valueOf(byCuid.get(cuid).getId());
            }
            return dest != null ? dest : id < CmsStore.FIRST_FREE_ID ? Integer.valueOf(id) : null;
        }

        void map(Bag bag, boolean top) {
            for (Map.Entry<String, Object> e : new ArrayList<Map.Entry<String, Object>>(bag.entrySet())) {
                Object v = e.getValue();
                if (v instanceof Integer && top && isIdName(e.getKey())) {
                    Integer dest = id(((Integer) v).intValue());
                    if (dest == null) {
                        unresolved.add(e.getKey().toUpperCase(java.util.Locale.ENGLISH));
                    }
                    bag.put(e.getKey(), dest != null ? dest : Integer.valueOf(0));
                } else if (v instanceof Bag && top && e.getKey().equalsIgnoreCase(RIGHTS)) {
                    Bag mapped = new Bag();
                    for (Map.Entry<String, Object> p : ((Bag) v).entrySet()) {
                        Integer dest = p.getKey().matches("\\d+") ? id(Integer.parseInt(p.getKey())) : null;
                        if (dest != null) {
                            mapped.put(dest.toString(), p.getValue());
                        }
                    }
                    bag.put(e.getKey(), mapped);
                } else if (v instanceof Bag && isIdBag((Bag) v)) {
                    List<Integer> ids = new ArrayList<Integer>();
                    for (Integer id : CmsObject.ids(v)) {
                        Integer dest = id(id.intValue());
                        if (dest != null) {
                            ids.add(dest);
                        }
                    }
                    bag.put(e.getKey(), CmsObject.idBag(ids));
                } else if (v instanceof Bag) {
                    map((Bag) v, false);
                }
            }
        }
    }

    /** Where the options merge a relationship, the ids the destination object lists are kept too. */
    private static void merge(CmsObject record, CmsObject before, ImportOptions options, Map<String, CmsObject> relationships) {
        for (Map.Entry<String, ImportOptions.RelationshipOptions> e : options.getAllRelationshipOptions().entrySet()) {
            CmsObject rel = relationships.get(e.getKey());
            if (rel == null) {
                continue;
            }
            if (e.getValue().getParentMode() == RelationshipMode.MERGE) {
                mergeIds(record, before, rel.getString("SI_PARENTS_PROPERTY"));
            }
            if (e.getValue().getChildMode() == RelationshipMode.MERGE) {
                mergeIds(record, before, rel.getString("SI_CHILDREN_PROPERTY"));
            }
        }
    }

    private static void mergeIds(CmsObject record, CmsObject before, String property) {
        if (property != null && before.get(property) instanceof Bag) {
            Set<Integer> ids = new LinkedHashSet<Integer>(CmsObject.ids(before.get(property)));
            ids.addAll(CmsObject.ids(record.get(property)));
            record.put(property, CmsObject.idBag(new ArrayList<Integer>(ids)));
        }
    }

    /** Puts the archived files of an object in its files folder (new object) or stages them (existing one). */
    private static void addFiles(AbstractInfoObject object, Map<String, byte[]> entries, String prefix, File staged,
            File folder) throws IOException, SDKException {
        IFiles files = object.getFiles();
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                continue;
            }
            String name = fileName(e.getKey(), prefix);
            File target = new File(staged != null ? staged : folder, name);
            Files.createDirectories(target.getParentFile().toPath());
            Files.write(target.toPath(), e.getValue());
            if (staged != null) {
                int index = -1;
                for (int i = 0; i < files.size(); i++) {
                    if (name.equals(((IFile) files.get(i)).getName())) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    files.replace(index, target);
                } else {
                    files.addFile(target);
                }
            }
        }
        SDKPropertyBag bag = ((SDKPropertyBag) object.properties()).getPropertyBag("SI_FILES");
        if (bag != null) {
            bag.setProperty("SI_PATH", files.getFRSPathURL());
        }
    }

    /** Checks, without writing, that the objects can be committed: each one's parent must exist. */
    public ICommitResult testCommit(Collection<IInfoObject> objects, CommitOptions options) throws SDKException {
        CmsStore store = standin().getStore();
        Set<Integer> held = new HashSet<Integer>();
        for (IInfoObject o : objects) {
            held.add(Integer.valueOf(o.getID()));
        }
        final List<CommitResultInfo> errors = new ArrayList<CommitResultInfo>();
        SDKException fatal = null;
        for (IInfoObject o : objects) {
            String problem = null;
            try {
                if (!(o instanceof AbstractInfoObject)) {
                    problem = "Not an object of this CMS: " + o;
                } else if (o.getParentID() > 0 && !held.contains(Integer.valueOf(o.getParentID()))
                        && store.read(o.getParentID()) == null) {
                    problem = "The parent " + o.getParentID() + " of object " + o.getID() + " does not exist";
                }
            } catch (IOException e) {
                problem = e.getMessage();
            }
            if (problem != null) {
                SDKException error = new SDKException.CommitError(problem);
                errors.add(new CommitResultInfo(Collections.singleton(Integer.valueOf(o.getID())), problem, error));
                if (options.getMode() == CommitMode.STRICT || options.isAtomicity()) {
                    fatal = error;
                    break;
                }
            }
        }
        return new CommitResult(errors, fatal);
    }
}
