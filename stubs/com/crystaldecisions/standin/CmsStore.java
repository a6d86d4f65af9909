/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of one CMS, kept in a folder of its own under the folder named by the system
 * property lcm.standin.home (default ${user.home}/lcm-standin), so that separate processes see
 * the same CMS. A CMS named host[:port] (port 6400 when none is given) lives in
 * &lt;home&gt;/&lt;host in lower case&gt;_&lt;port&gt;:
 *
 * <pre>
 * next-id                       the next free SI_ID, taken under a file lock
 * objects/&lt;SI_ID&gt;/object.txt     the object in the text form of ObjectText
 * objects/&lt;SI_ID&gt;/files/        the files the object holds
 * </pre>
 *
 * Every read goes to the files; parsed objects are only reused while the file is unchanged.
 */
public class CmsStore {

    public static final String HOME_PROPERTY = "lcm.standin.home";
    public static final int DEFAULT_PORT = 6400;
    /** Ids below this one are kept for the platform's own objects made by NewCms. */
    public static final int FIRST_FREE_ID = 1000;

    /** Kinds that count as folders for SI_PARENT_FOLDER and SI_PARENT_FOLDER_CUID. */
    static final Set<String> FOLDER_KINDS = new HashSet<String>(Arrays.asList(
        "FOLDER", "FAVORITESFOLDER", "INBOX", "CATEGORY", "PERSONALCATEGORY"));

    private static final String CUID_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object ID_LOCK = new Object();
    private static final Map<Path, Cached> CACHE = new ConcurrentHashMap<Path, Cached>();

    private final String name;
    private final File folder;

    private static final class Cached {
        final Object fileKey;
        final long modified;
        final long size;
        final CmsObject object;

        Cached(BasicFileAttributes a, CmsObject object) {
            fileKey = a.fileKey();
            modified = a.lastModifiedTime().toMillis();
            size = a.size();
            this.object = object;
        }

        boolean fresh(BasicFileAttributes a) {
            return a.lastModifiedTime().toMillis() == modified && a.size() == size
                && (fileKey == null ? a.fileKey() == null : fileKey.equals(a.fileKey()));
        }
    }

    private CmsStore(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    public static File home() {
        return new File(System.getProperty(HOME_PROPERTY,
            System.getProperty("user.home") + File.separator + "lcm-standin"));
    }

    /** The name host:port with the host in lower case and the port 6400 when none is given. */
    public static String canonicalName(String cmsName) {
        String n = cmsName == null ? "" : cmsName.trim();
        int colon = n.lastIndexOf(':');
        String host = colon < 0 ? n : n.substring(0, colon).trim();
        int port = DEFAULT_PORT;
        if (colon >= 0 && n.substring(colon + 1).trim().length() > 0) {
            port = Integer.parseInt(n.substring(colon + 1).trim());
        }
        if (host.length() == 0) {
            throw new IllegalArgumentException("no host in CMS name '" + cmsName + "'");
        }
        return host.toLowerCase(Locale.ENGLISH) + ":" + port;
    }

    public static File folderOf(String cmsName) {
        return new File(home(), canonicalName(cmsName).replace(':', '_'));
    }

    /** Makes the folder of a new, empty CMS; fails if it exists already. */
    public static CmsStore create(String cmsName) throws IOException {
        File f = folderOf(cmsName);
        if (f.exists()) {
            throw new IOException("CMS " + canonicalName(cmsName) + " exists already: " + f);
        }
        Files.createDirectories(new File(f, "objects").toPath());
        Files.write(new File(f, "next-id").toPath(),
            String.valueOf(FIRST_FREE_ID).getBytes(StandardCharsets.UTF_8));
        return new CmsStore(canonicalName(cmsName), f);
    }

    public static CmsStore open(String cmsName) throws CmsNotFoundException {
        File f = folderOf(cmsName);
        if (!new File(f, "objects").isDirectory()) {
            throw new CmsNotFoundException("No CMS " + canonicalName(cmsName) + " (no folder " + f
                + "); make one with com.crystaldecisions.standin.NewCms");
        }
        return new CmsStore(canonicalName(cmsName), f);
    }

    public String getName() {
        return name;
    }

    public File getFolder() {
        return folder;
    }

    private File objectFolder(int id) {
        return new File(new File(folder, "objects"), String.valueOf(id));
    }

    /** The folder of the files an object holds (not made here). */
    public File filesFolder(int id) {
        return new File(objectFolder(id), "files");
    }

    /** The object as stored, or null when there is none. */
    private CmsObject raw(int id) throws IOException {
        Path p = new File(objectFolder(id), "object.txt").toPath();
        BasicFileAttributes a;
        try {
            a = Files.readAttributes(p, BasicFileAttributes.class);
        } catch (NoSuchFileException e) {
            CACHE.remove(p);
            return null;
        }
        Cached c = CACHE.get(p);
        if (c == null || !c.fresh(a)) {
            String text;
            try {
                text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            } catch (NoSuchFileException e) {
                return null;
            }
            try {
                c = new Cached(a, ObjectText.parse(text));
            } catch (ParseException e) {
                throw new IOException(p + ": " + e.getMessage(), e);
            }
            CACHE.put(p, c);
        }
        return c.object.copy();
    }

    /** Reads one object with its derived properties, or null when there is none. */
    public CmsObject read(int id) throws IOException {
        CmsObject o = raw(id);
        if (o != null) {
            derive(o, null);
        }
        return o;
    }

    /** Every object with its derived properties, by SI_ID. */
    public List<CmsObject> all() throws IOException {
        List<CmsObject> list = rawAll();
        Map<Integer, CmsObject> byId = byId(list);
        for (CmsObject o : list) {
            derive(o, byId);
        }
        return list;
    }

    private List<CmsObject> rawAll() throws IOException {
        String[] names = new File(folder, "objects").list();
        List<Integer> ids = new ArrayList<Integer>();
        for (String n : names == null ? new String[0] : names) {
            if (n.matches("\\d+")) {
                ids.add(Integer.valueOf(n));
            }
        }
        Collections.sort(ids);
        List<CmsObject> list = new ArrayList<CmsObject>();
        for (Integer id : ids) {
            CmsObject o = raw(id.intValue());
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    static Map<Integer, CmsObject> byId(List<CmsObject> list) {
        Map<Integer, CmsObject> m = new HashMap<Integer, CmsObject>();
        for (CmsObject o : list) {
            m.put(Integer.valueOf(o.getId()), o);
        }
        return m;
    }

    /** The object with that CUID (with its derived properties), or null. */
    public CmsObject findByCuid(String cuid) throws IOException {
        for (CmsObject o : rawAll()) {
            if (cuid != null && cuid.equals(o.getCuid())) {
                derive(o, null);
                return o;
            }
        }
        return null;
    }

    /** Runs a query in the platform's query language; see CmsQuery. */
    public CmsQuery.Result query(String text) throws IOException {
        return CmsQuery.parse(text).run(all());
    }

    private CmsObject lookup(int id, Map<Integer, CmsObject> byId) throws IOException {
        return byId != null ? byId.get(Integer.valueOf(id)) : raw(id);
    }

    /**
     * Adds the properties the CMS works out rather than keeps: SI_PARENT_CUID, SI_PARENT_FOLDER
     * and SI_PARENT_FOLDER_CUID (the nearest folder above), and SI_OWNER (the name of SI_OWNERID).
     */
    private void derive(CmsObject o, Map<Integer, CmsObject> byId) throws IOException {
        CmsObject p = o.getParentId() > 0 ? lookup(o.getParentId(), byId) : null;
        if (p != null) {
            o.put("SI_PARENT_CUID", p.getCuid());
        }
        Set<Integer> seen = new HashSet<Integer>();
        while (p != null && seen.add(Integer.valueOf(p.getId()))) {
            if (p.getKind() != null && FOLDER_KINDS.contains(p.getKind().toUpperCase(Locale.ENGLISH))) {
                o.put("SI_PARENT_FOLDER", Integer.valueOf(p.getId()));
                o.put("SI_PARENT_FOLDER_CUID", p.getCuid());
                break;
            }
            p = p.getParentId() > 0 ? lookup(p.getParentId(), byId) : null;
        }
        if (o.containsKey("SI_OWNERID") && !o.containsKey("SI_OWNER")) {
            CmsObject owner = lookup(o.getInt("SI_OWNERID", 0), byId);
            if (owner != null) {
                o.put("SI_OWNER", owner.getName());
            }
        }
    }

    /**
     * Saves an object, replacing its file at once. An object without SI_ID or SI_CUID gets a new
     * one (set on the object given). A parent named by SI_PARENT_CUID is taken when SI_PARENTID
     * is 0, absent or unchanged. A new object without a table takes its parent's table
     * (CI_INFOOBJECTS when it has none). SI_UPDATE_TS is set to now, SI_CREATION_TIME when
     * absent; SI_OBJ_VERSION counts the commits of the object (1 for a new one). The derived
     * properties are not stored.
     *
     * @return the object's SI_ID
     */
    public int write(CmsObject obj) throws IOException {
        return write(obj, false);
    }

    /** Saves an object as write does; with keepVersion, an object that carries a SI_OBJ_VERSION keeps it. */
    public int write(CmsObject obj, boolean keepVersion) throws IOException {
        int id = obj.getId();
        if (id <= 0) {
            id = nextId();
            obj.put("SI_ID", Integer.valueOf(id));
        }
        String cuid = obj.getCuid();
        if (cuid == null || cuid.length() == 0) {
            obj.put("SI_CUID", newCuid());
        }
        CmsObject before = raw(id);
        Object parentId = obj.get("SI_PARENTID");
        String parentCuid = obj.getString("SI_PARENT_CUID");
        CmsObject parentNow = obj.getParentId() > 0 ? raw(obj.getParentId()) : null;
        boolean sameParent = parentNow != null && parentNow.getCuid() != null && parentNow.getCuid().equals(parentCuid);
        if (parentCuid != null && !sameParent && (obj.getParentId() == 0
                || (before != null && parentId != null && parentId.equals(before.get("SI_PARENTID"))))) {
            CmsObject parent = findByCuid(parentCuid);
            if (parent != null) {
                obj.put("SI_PARENTID", Integer.valueOf(parent.getId()));
            }
        }
        if (obj.getTable() == null) {
            CmsObject parent = obj.getParentId() > 0 ? raw(obj.getParentId()) : null;
            obj.setTable(before != null ? before.getTable()
                : parent != null && parent.getTable() != null ? parent.getTable() : CmsObject.INFOOBJECTS);
        }
        Date now = new Date();
        if (!obj.containsKey("SI_CREATION_TIME")) {
            obj.put("SI_CREATION_TIME", now);
        }
        obj.put("SI_UPDATE_TS", now);
        Object version = before != null ? before.get("SI_OBJ_VERSION") : null;
        if (!keepVersion || !(obj.get("SI_OBJ_VERSION") instanceof Integer)) {
            obj.put("SI_OBJ_VERSION", Integer.valueOf(version instanceof Integer ? (Integer) version + 1 : 1));
        }

        CmsObject stored = new CmsObject(obj.getTable());
        stored.put("SI_ID", obj.get("SI_ID"));
        stored.put("SI_CUID", obj.get("SI_CUID"));
        stored.putAll(obj.copy());
        stored.remove("SI_PARENT_CUID");
        stored.remove("SI_PARENT_FOLDER");
        stored.remove("SI_PARENT_FOLDER_CUID");
        if (stored.containsKey("SI_OWNERID")) {
            stored.remove("SI_OWNER");
        }
        File dir = objectFolder(id);
        Files.createDirectories(dir.toPath());
        Path target = new File(dir, "object.txt").toPath();
        Path tmp = Files.createTempFile(dir.toPath(), ".object", ".tmp");
        Files.write(tmp, ObjectText.format(stored).getBytes(StandardCharsets.UTF_8));
        try {
            Files.move(tmp, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
        }
        return id;
    }

    /** Removes an object and its files; false when there was none. */
    public boolean delete(int id) throws IOException {
        File dir = objectFolder(id);
        if (!dir.exists()) {
            return false;
        }
        File gone = new File(dir.getParentFile(), "." + id + ".deleted." + System.nanoTime());
        if (!dir.renameTo(gone)) {
            return false;
        }
        deleteTree(gone);
        return true;
    }

    private static void deleteTree(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        Files.deleteIfExists(f.toPath());
    }

    /** Takes the next free SI_ID; the counter file is locked, so processes never collide. */
    public int nextId() throws IOException {
        synchronized (ID_LOCK) {
            FileChannel ch = FileChannel.open(new File(folder, "next-id").toPath(),
                StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.CREATE);
            try {
                FileLock lock = ch.lock();
                try {
                    ByteBuffer buf = ByteBuffer.allocate(64);
                    while (ch.read(buf, buf.position()) > 0 && buf.hasRemaining()) {
                        // read the whole (short) file
                    }
                    String text = new String(buf.array(), 0, buf.position(), StandardCharsets.UTF_8).trim();
                    int next = text.length() == 0 ? FIRST_FREE_ID : Integer.parseInt(text);
                    ch.truncate(0);
                    ch.write(ByteBuffer.wrap(String.valueOf(next + 1).getBytes(StandardCharsets.UTF_8)), 0);
                    ch.force(true);
                    return next;
                } finally {
                    lock.release();
                }
            } finally {
                ch.close();
            }
        }
    }

    /** A new random CUID: 'A' and 22 letters, digits, '.' or '_'. */
    public static String newCuid() {
        StringBuilder sb = new StringBuilder("A");
        for (int i = 0; i < 22; i++) {
            sb.append(CUID_CHARS.charAt(RANDOM.nextInt(CUID_CHARS.length())));
        }
        return sb.toString();
    }
}
