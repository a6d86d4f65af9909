/*
 * Stand-in for ClearCase's command-line client, cleartool, which no registry serves. Plain JDK
 * code, written from the commands the project's ClearCaseVMS sends (its command templates in
 * VMSConstants.CLEARCASE_COMMANDS) and the output it parses.
 */
package com.crystaldecisions.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * cleartool on one local folder, its home (the system property cleartool.home; NewCms writes the
 * launcher bin/cleartool that sets it to {@code <lcm.standin.home>/clearcase}):
 * <ul>
 * <li>{@code view/<view tag>/<VOB tag>/...}: the views, as dynamic views show them (the folder
 * the VMS setting SI_MAPPED_VIEW_DIR names): each element's version that the view's config spec
 * selects, the view's checked-out copies and view-private files;</li>
 * <li>{@code vobs/<VOB tag>/<element>@@/}: the versions of each element (files 0, 1...) and
 * element.properties (version dates, users and comments, labels, checkouts, the lock); the VOB's
 * label types in {@code vobs/<VOB tag>/lbtypes.properties}; a VOB is made at its first mount;</li>
 * <li>{@code views.properties}: view tag -> view storage folder, which holds the config_spec.</li>
 * </ul>
 * Commands: mkview, startview, mount, mkelem, checkout, checkin, ls, lshistory -long, mklbtype,
 * mklabel, setcs, lock, unlock, lslock -long, rmelem. Directories are not versioned: a checkout
 * or check-in of one is accepted and changes nothing. Errors go to the error stream, exit code 1.
 */
public final class Cleartool {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final String DEFAULT_CONFIG_SPEC = "element * CHECKEDOUT\nelement * /main/LATEST\n";

    private final File home = new File(System.getProperty("cleartool.home", "."));
    private final File viewRoot = new File(home, "view");
    private final String user = System.getProperty("user.name");
    private final StringBuilder out = new StringBuilder();

    /** The options of a command (-c comment, -tag tag, flags) and its other words. */
    private String comment = "";
    private String tag;
    private final List<String> flags = new ArrayList<String>();
    private final List<String> words = new ArrayList<String>();

    private Cleartool() {
    }

    public static void main(String[] args) {
        Cleartool tool = new Cleartool();
        try {
            tool.run(args);
            System.out.print(tool.out);
            System.out.flush();
        } catch (Exception e) {
            System.err.println("cleartool: Error: " + e.getMessage());
            System.exit(1);
        }
    }

    /** Writes the launcher bin/cleartool under the stand-in's home, running this class. */
    static void writeLauncher(String java, String classes) throws IOException {
        File bin = new File(CmsStore.home(), "clearcase/bin");
        Files.createDirectories(bin.toPath());
        File sh = new File(bin, "cleartool");
        Files.write(sh.toPath(), ("#!/bin/sh\n# Stand-in for ClearCase's cleartool (see " + Cleartool.class.getName()
            + ").\nexec \"" + java + "\" -XX:TieredStopAtLevel=1 -cp \"" + classes + "\" -Dcleartool.home=\""
            + new File(CmsStore.home(), "clearcase").getAbsolutePath() + "\" " + Cleartool.class.getName()
            + " \"$@\"\n").getBytes(StandardCharsets.UTF_8));
        sh.setExecutable(true);
    }

    private void run(String[] args) throws IOException {
        if (args.length == 0) {
            throw new IOException("no command");
        }
        for (int i = 1; i < args.length; i++) {
            if ("-c".equals(args[i])) {
                // the comment runs up to the last word, the path
                comment = String.join(" ", Arrays.asList(args).subList(i + 1, args.length - 1));
                i = args.length - 2;
            } else if ("-tag".equals(args[i])) {
                tag = args[++i];
            } else if (args[i].startsWith("-")) {
                flags.add(args[i]);
            } else {
                words.add(args[i]);
            }
        }
        String command = args[0];
        if ("mkview".equals(command)) {
            mkview();
        } else if ("startview".equals(command)) {
            // Here startview only checks that views.properties knows the tag. Real cleartool
            // starts the view's server and activates the view.
            storage(word(0));
        } else if ("mount".equals(command)) {
            // Here mount makes the VOB folder when it is missing. Real cleartool only mounts a VOB
            // tag that is already registered and fails on an unknown one.
            mount(word(0));
        } else if ("setcs".equals(command)) {
            // The file is copied as the view's config spec without reading its rules. Real
            // cleartool rejects a config spec it cannot parse.
            Files.copy(new File(word(0)).toPath(), new File(storage(tag), "config_spec").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        } else if ("mklbtype".equals(command)) {
            mklbtype(word(0));
        } else if ("ls".equals(command)) {
            ls(word(0));
            return;
        } else {
            Element element = new Element(word(words.size() - 1));
            if ("lshistory".equals(command)) {
                element.history();
                return;
            }
            if ("lslock".equals(command)) {
                element.listLock();
                return;
            }
            if ("mkelem".equals(command)) {
                // Here the parent directory need not be checked out. Real cleartool's mkelem needs
                // its parent directory element checked out.
                element.make(flags.contains("-ci"));
            } else if (element.directory) {
                out.append(command).append(" of the directory \"").append(element.path).append("\" done.\n");
                return;
            } else if ("checkout".equals(command) || "co".equals(command)) {
                element.checkout();
            } else if ("checkin".equals(command) || "ci".equals(command)) {
                element.checkin();
            } else if ("mklabel".equals(command)) {
                element.label(word(0));
            } else if ("lock".equals(command)) {
                element.lock();
            } else if ("unlock".equals(command)) {
                element.unlock();
            } else if ("rmelem".equals(command)) {
                element.remove();
            } else {
                throw new IOException("Unrecognized command: \"" + command + "\"");
            }
        }
        // Dynamic views in real ClearCase show versions through MVFS as soon as they exist. Here
        // the view folders are plain copies, brought up to date only when a command reaches this
        // call.
        refreshViews();
    }

    private String word(int index) throws IOException {
        if (index < 0 || index >= words.size()) {
            throw new IOException("missing argument");
        }
        return words.get(index);
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private static void store(Properties properties, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    private File viewsFile() {
        return new File(home, "views.properties");
    }

    /** The storage folder of a view tag. */
    private File storage(String viewTag) throws IOException {
        String storage = load(viewsFile()).getProperty(String.valueOf(viewTag));
        if (storage == null) {
            throw new IOException("No matching entries found for view tag \"" + viewTag + "\".");
        }
        return new File(storage);
    }

    private void mkview() throws IOException {
        Properties views = load(viewsFile());
        if (tag == null || views.containsKey(tag)) {
            throw new IOException("View tag \"" + tag + "\" already exists or is missing.");
        }
        File storage = new File(word(0));
        Files.createDirectories(storage.toPath());
        Files.write(new File(storage, "config_spec").toPath(), DEFAULT_CONFIG_SPEC.getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(home.toPath());
        views.setProperty(tag, storage.getAbsolutePath());
        store(views, viewsFile());
        out.append("Created view.\nHost-local path: ").append(storage.getAbsolutePath()).append('\n');
    }

    private void mount(String vobTag) throws IOException {
        File vob = new File(home, "vobs/" + vobTag.replaceFirst("^[/\\\\]+", ""));
        if (!vob.isDirectory()) {
            Files.createDirectories(vob.toPath());
        }
        out.append("Mounting MVFS filesystem ").append(vobTag).append(".\n");
    }

    /** The VOB of a path lbtype:NAME@vob:PATH. */
    private void mklbtype(String selector) throws IOException {
        int at = selector.indexOf("@vob:");
        if (!selector.startsWith("lbtype:") || at < 0) {
            throw new IOException("Invalid type selector: \"" + selector + "\".");
        }
        String name = selector.substring("lbtype:".length(), at);
        File vob = new Element(selector.substring(at + "@vob:".length())).vob;
        File types = new File(vob, "lbtypes.properties");
        Properties properties = load(types);
        if (properties.containsKey(name)) {
            throw new IOException("Name \"" + name + "\" already exists.");
        }
        properties.setProperty(name, now());
        store(properties, types);
        out.append("Created label type \"").append(name).append("\".\n");
    }

    private void ls(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("Unable to access \"" + path + "\": No such file or directory.");
        }
        if (!file.isDirectory()) {
            out.append(new Element(path).describe()).append('\n');
            return;
        }
        TreeSet<String> names = new TreeSet<String>(Arrays.asList(file.list()));
        if (new Element(path).element.isEmpty()) {
            names.add("lost+found");
        }
        for (String name : names) {
            out.append(new Element(path + "/" + name).describe()).append('\n');
        }
    }

    private String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATE);
    }

    /** Every view shows each element's version that its config spec selects, but for its checkouts. */
    private void refreshViews() throws IOException {
        Properties views = load(viewsFile());
        File[] vobs = new File(home, "vobs").listFiles();
        for (String view : views.stringPropertyNames()) {
            List<String> rules = Files.readAllLines(new File(views.getProperty(view), "config_spec").toPath());
            for (File vob : vobs == null ? new File[0] : vobs) {
                File folder = new File(viewRoot, view + "/" + vob.getName());
                Files.createDirectories(new File(folder, "lost+found").toPath());
                for (File stored : vob.listFiles()) {
                    if (!stored.getName().endsWith("@@")) {
                        continue;
                    }
                    Properties element = load(new File(stored, "element.properties"));
                    File shown = new File(folder, stored.getName().substring(0, stored.getName().length() - 2));
                    if (element.containsKey("checkout." + view)) {
                        continue;
                    }
                    String version = select(element, rules);
                    if (version == null) {
                        Files.deleteIfExists(shown.toPath());
                    } else {
                        Files.copy(new File(stored, version).toPath(), shown.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** The version the first rule that matches selects (element * CHECKEDOUT, /main/N, /main/LATEST, a label). */
    private static String select(Properties element, List<String> rules) {
        for (String line : rules) {
            String[] rule = line.trim().split("\\s+");
            // Only /main/N, /main/LATEST and label names are understood, and the pattern in
            // rule[1] is ignored, so every rule applies to every element. Real config specs match
            // that pattern and also support branch and time rules.
            if (rule.length < 3 || !"element".equals(rule[0]) || "CHECKEDOUT".equals(rule[2])) {
                continue;
            }
            String version = rule[2].equals("/main/LATEST") ? element.getProperty("latest")
                : rule[2].startsWith("/main/") ? rule[2].substring(6) : element.getProperty("label." + rule[2]);
            if (version != null && element.containsKey("version." + version)) {
                return version;
            }
        }
        return null;
    }

    /** An element named by a path in a view, {@code <view root>/<view>/<VOB>/<element>[@@/main/N]}. */
    private final class Element {
        final String path;
        final String view;
        final File vob;
        final String element;
        final String version;
        final File stored;
        final File shown;
        final boolean directory;
        final Properties properties;

        Element(String given) throws IOException {
            int at = given.indexOf("@@");
            path = at < 0 ? given : given.substring(0, at);
            version = at < 0 ? null : given.substring(at + 2).replaceFirst("^[/\\\\]main[/\\\\]", "");
            String root = viewRoot.getAbsolutePath() + File.separator;
            String absolute = new File(path).getAbsolutePath();
            if (!absolute.startsWith(root)) {
                throw new IOException("Unable to access \"" + given + "\": not in a view under " + viewRoot);
            }
            String[] parts = absolute.substring(root.length()).split("[/\\\\]", 3);
            if (parts.length < 2) {
                throw new IOException("Pathname is not within a VOB: \"" + given + "\"");
            }
            view = parts[0];
            storage(view);
            vob = new File(home, "vobs/" + parts[1]);
            if (!vob.isDirectory()) {
                throw new IOException("Pathname is not within a VOB: \"" + given + "\"");
            }
            element = parts.length > 2 ? parts[2] : "";
            stored = new File(vob, element + "@@");
            shown = new File(path);
            directory = element.isEmpty() || element.equals("lost+found") || shown.isDirectory();
            properties = load(new File(stored, "element.properties"));
        }

        private void exists() throws IOException {
            if (!stored.isDirectory()) {
                throw new IOException("Not a vob object: \"" + path + "\".");
            }
        }

        private void unlocked() throws IOException {
            exists();
            if (properties.containsKey("lock")) {
                throw new IOException("Lock on element \"" + path + "\" prevents operation.");
            }
        }

        private void save() throws IOException {
            store(properties, new File(stored, "element.properties"));
        }

        private int latest() {
            return Integer.parseInt(properties.getProperty("latest"));
        }

        private void addVersion(int number, File content) throws IOException {
            Files.copy(content.toPath(), new File(stored, String.valueOf(number)).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            properties.setProperty("version." + number, now() + "\t" + user + "\t" + comment);
            properties.setProperty("latest", String.valueOf(number));
        }

        /** mkelem [-ci]: version 0 empty, with -ci version 1 from the view-private file, else checked out. */
        void make(boolean checkIn) throws IOException {
            if (stored.exists()) {
                throw new IOException("Entry named \"" + element + "\" already exists.");
            }
            Files.createDirectories(stored.toPath());
            File empty = File.createTempFile("cleartool", ".empty");
            addVersion(0, empty);
            empty.delete();
            out.append("Created element \"").append(path).append("\" (type \"file\").\n");
            if (!shown.isFile()) {
                Files.write(shown.toPath(), new byte[0]);
            }
            if (checkIn) {
                addVersion(1, shown);
                out.append("Checked in \"").append(path).append("\" version \"/main/1\".\n");
            } else {
                properties.setProperty("checkout." + view, "0");
                out.append("Checked out \"").append(path).append("\" from version \"/main/0\".\n");
            }
            save();
        }

        /** A reserved checkout of the latest version into this view. */
        void checkout() throws IOException {
            unlocked();
            // Any checkout in any view blocks this one, and flags such as -unreserved are ignored.
            // Real cleartool allows unreserved checkouts alongside a reserved one.
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("checkout.")) {
                    throw new IOException("Element \"" + path + "\" is already checked out to view \""
                        + key.substring(9) + "\".");
                }
            }
            properties.setProperty("checkout." + view, String.valueOf(latest()));
            save();
            Files.copy(new File(stored, String.valueOf(latest())).toPath(), shown.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            out.append("Checked out \"").append(path).append("\" from version \"/main/").append(latest()).append("\".\n");
        }

        /** The view's checked-out copy becomes the next version. */
        void checkin() throws IOException {
            unlocked();
            if (properties.remove("checkout." + view) == null) {
                throw new IOException("Unable to check in \"" + path + "\": not checked out in view \"" + view + "\".");
            }
            int number = latest() + 1;
            // A new version is always made, even when the content equals its predecessor. Real
            // cleartool refuses such a check-in unless -identical is given.
            addVersion(number, shown);
            save();
            out.append("Checked in \"").append(path).append("\" version \"/main/").append(number).append("\".\n");
        }

        /** mklabel [-replace] LABEL element@@/main/N|LATEST */
        void label(String name) throws IOException {
            unlocked();
            if (!load(new File(vob, "lbtypes.properties")).containsKey(name)) {
                throw new IOException("Label type \"" + name + "\" not found in VOB \"" + vob.getName() + "\".");
            }
            // With no version in the path, the latest version is labelled. Real mklabel labels the
            // version the view selects.
            String number = version == null || "LATEST".equals(version) ? String.valueOf(latest()) : version;
            if (!properties.containsKey("version." + number)) {
                throw new IOException("Version \"/main/" + number + "\" of \"" + path + "\" not found.");
            }
            String before = properties.getProperty("label." + name);
            if (before != null && !flags.contains("-replace")) {
                throw new IOException("Element \"" + path + "\" already has label \"" + name + "\" on /main/" + before + ".");
            }
            properties.setProperty("label." + name, number);
            save();
            out.append(before == null ? "Created" : "Moved").append(" label \"").append(name).append("\" on \"")
                .append(path).append("\" version \"/main/").append(number).append("\".\n");
        }

        void lock() throws IOException {
            exists();
            if (properties.containsKey("lock")) {
                throw new IOException("Object is already locked: element \"" + path + "\".");
            }
            properties.setProperty("lock", now() + "\t" + user + "\t" + comment);
            save();
            out.append("Locked element \"").append(path).append("\".\n");
        }

        void unlock() throws IOException {
            exists();
            if (properties.remove("lock") == null) {
                throw new IOException("Object is not locked: element \"" + path + "\".");
            }
            save();
            out.append("Unlocked element \"").append(path).append("\".\n");
        }

        /** lslock -long: the lock's date and user, what is locked and its comment; nothing when unlocked. */
        void listLock() throws IOException {
            exists();
            String lock = properties.getProperty("lock");
            if (lock != null) {
                String[] entry = lock.split("\t", 3);
                // The -long layout is always written, whatever flags are given.
                out.append(entry[0]).append("   ").append(entry[1]).append("\n  lock element \"").append(path)
                    .append("\"\n  \"").append(entry[2]).append("\"\n  Locked for all users.\n");
            }
        }

        /** rmelem: the element and all its versions go, from every view. */
        void remove() throws IOException {
            unlocked();
            // Nothing is asked before removing. Real rmelem prompts for confirmation unless -force
            // is given.
            for (File file : stored.listFiles()) {
                Files.delete(file.toPath());
            }
            Files.delete(stored.toPath());
            for (String each : load(viewsFile()).stringPropertyNames()) {
                Files.deleteIfExists(new File(viewRoot, each + "/" + vob.getName() + "/" + element).toPath());
            }
            out.append("Removed element \"").append(path).append("\".\n");
        }

        /** lshistory -long: newest first, each version's date and user, event and comment. */
        void history() throws IOException {
            exists();
            // The -long layout is always written; real lshistory without -long prints a shorter
            // form.
            for (int number = latest(); number >= 0; number--) {
                String[] entry = properties.getProperty("version." + number).split("\t", 3);
                out.append(entry[0]).append("   ").append(entry[1]).append("\n  create version \"").append(path)
                    .append("@@/main/").append(number).append("\"\n  \"").append(entry[2]).append("\"\n");
            }
            String[] first = properties.getProperty("version.0").split("\t", 3);
            out.append(first[0]).append("   ").append(first[1]).append("\n  create file element \"").append(path)
                .append("@@\"\n  \"").append(first[2]).append("\"\n");
        }

        /** ls: the version the view shows and the rule that selects it, or the view-private file. */
        String describe() throws IOException {
            if (element.equals("lost+found")) {
                return path + "@@/main/0                    Rule: /main/LATEST";
            }
            if (!stored.isDirectory()) {
                return path;
            }
            String checkout = properties.getProperty("checkout." + view);
            if (checkout != null) {
                return path + "@@/main/CHECKEDOUT from /main/" + checkout + "             Rule: CHECKEDOUT";
            }
            List<String> rules = Files.readAllLines(new File(storage(view), "config_spec").toPath());
            String selected = select(properties, rules);
            for (String line : rules) {
                if (selected != null && select(properties, Arrays.asList(line)) != null) {
                    return path + "@@/main/" + selected + "                    Rule: " + line.replaceFirst("^element \\* ", "");
                }
            }
            return path + "@@ [no version selected]";
        }
    }
}
