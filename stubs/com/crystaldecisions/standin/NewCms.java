/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Makes a fresh CMS with the platform's own objects that the project looks up: the root of
 * everything (4) and the top-level and system folders with the ids and CUIDs the code names, the
 * Everyone (1) and Administrators (2) groups, the Administrator user (12), the authentication
 * plug-in objects, the relations and the dependency rules over them (see DependencyEngine), the
 * enterprise node with its install and placeholders, the servers, service container and services
 * the code finds by name, the audit settings (see AuditService), and in the DefaultWorkingDir
 * folder the platform's add-node program (addnode.sh, scripts/AddNode.bat; see AddNode). Nothing
 * of the project's own application is made, and the licence key record holds no key.
 *
 * <pre>
 * java com.crystaldecisions.standin.NewCms host[:port] administratorPassword
 * </pre>
 */
public final class NewCms {

    private static final String SYS = CmsObject.SYSTEMOBJECTS;
    private static final String INFO = CmsObject.INFOOBJECTS;
    private static final String APP = CmsObject.APPOBJECTS;

    /** The audit event details a fresh CMS records. */
    private static final Integer[] AUDIT_DETAILS = {1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 21,
        22, 23, 24, 28, 29, 36, 37, 63, 66, 69, 70, 71, 72, 73, 74, 100, 103, 104, 113, 114, 115, 10900, 10901, 10902};

    private final CmsStore store;

    private NewCms(CmsStore store) {
        this.store = store;
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: java " + NewCms.class.getName() + " host[:port] administratorPassword");
            System.err.println("The CMS is made under " + CmsStore.home() + " (system property "
                + CmsStore.HOME_PROPERTY + ").");
            System.exit(2);
        }
        try {
            CmsStore store = create(args[0], args[1]);
            System.out.println("Made CMS " + store.getName() + " in " + store.getFolder());
        } catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /** Makes the CMS; fails if it exists already. */
    public static CmsStore create(String cmsName, String administratorPassword) throws IOException {
        CmsStore store = CmsStore.create(cmsName);
        String name = store.getName();
        new NewCms(store).fill(name.substring(0, name.lastIndexOf(':')), name.substring(name.lastIndexOf(':') + 1),
            administratorPassword);
        return store;
    }

    /** Writes one object; id 0 takes the next free id, a null CUID a new one. */
    private CmsObject add(int id, String cuid, String table, String kind, String name, int parentId,
                          Object... props) throws IOException {
        CmsObject o = new CmsObject(table);
        o.put("SI_ID", Integer.valueOf(id > 0 ? id : store.nextId()));
        o.put("SI_CUID", cuid != null ? cuid : CmsStore.newCuid());
        o.put("SI_NAME", name);
        o.put("SI_KIND", kind);
        o.put("SI_PROGID", "CrystalEnterprise." + kind);
        o.put("SI_PARENTID", Integer.valueOf(parentId));
        o.put("SI_OWNERID", Integer.valueOf(12));
        for (int i = 0; i < props.length; i += 2) {
            o.put((String) props[i], props[i + 1]);
        }
        store.write(o);
        return o;
    }

    /**
     * The platform's add-node program where the platform keeps it: addnode.sh in the working
     * directory and scripts/AddNode.bat, each running AddNode on this stand-in's class path.
     */
    private static void writeAddNodeScripts(File workDir) throws IOException {
        String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getAbsolutePath();
        String classes;
        try {
            classes = new File(AddNode.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e.getMessage(), e);
        }
        String command = "\"" + java + "\" -cp \"" + classes + "\" -D" + CmsStore.HOME_PROPERTY + "=\""
            + CmsStore.home().getAbsolutePath() + "\" " + AddNode.class.getName();
        File sh = new File(workDir, "addnode.sh");
        Files.write(sh.toPath(), ("#!/bin/sh\n# Stand-in for the platform's addnode.sh (see "
            + AddNode.class.getName() + ").\nexec " + command + " \"$@\"\n").getBytes("UTF-8"));
        sh.setExecutable(true);
        File scripts = new File(workDir, "scripts");
        Files.createDirectories(scripts.toPath());
        Files.write(new File(scripts, "AddNode.bat").toPath(), ("@rem Stand-in for the platform's AddNode.bat (see "
            + AddNode.class.getName() + ").\r\n@" + command + " %*\r\n").getBytes("UTF-8"));
        Cleartool.writeLauncher(java, classes);
    }

    private void fill(String host, String port, String password) throws IOException {
        // The root of everything; the top-level folders sit under it.
        add(4, "AXNWWTizCNNBrOt2AVUPfyE", SYS, "Folder", "Root", 0,
            "SI_GUID", java.util.UUID.randomUUID().toString());

        Object[][] folders = {
            { 23, "ASHnC0S_Pw5LhKFbZ.iA_j4", INFO, "Root Folder" },
            { 45, "AaIf8uqN5AZAn7jke7q8ffw", INFO, "Categories" },
            { 0, "ATI2BcB9RGBFuBi5s1TwL7k", INFO, "Personal Categories" },
            { 0, "AVmJiqdOvoRBoU1vQCZydFE", INFO, "Inboxes" },
            { 0, "AWigQI18AAZJoXfRHLzWJ2c", INFO, "Personal Folders" },
            { 43, "AdoctK9h1sBHp3I6uG0Sh7M", APP, "Application Folder" },
            { 98, "Af70yrP9E5NPjrwxzuyZoaU", APP, "Root Folder 98" },
            { 99, "AWItAeqx.FpBgqTpFH8LqwE", APP, "Root Folder 99" },
            { 0, "AWcPjwbDdBxPoXPBOUCsKkk", APP, "Universes" },
            { 0, "AQWf5xHleYhMtArmmG_7YUE", APP, "Projects" },
            { 0, "AZVXOgKIBEdOkiXzUuybja4", APP, "Connections" },
            { 0, "AeREkNubrwVLhCTVNuIcrk8", APP, "CommonConnections" },
            { 0, "AcTDjF_lm8dElXVCUgHI2Ps", APP, "QaaWS Folder" },
            { 17, "AYyTUnArtrRBvNtMLksi_0o", SYS, "Server Groups" },
            { 19, "AXhmigik4CBKra9ZYzR2ezE", SYS, "Users" },
            { 20, "AW7cVzZFpgFGjOVUdCiOpfE", SYS, "User Groups" },
            { 22, "Admn54NW6iJOjdI67VDKeZk", SYS, "Calendars" },
            { 50, "AR7QX6oTAqpLn1M6b8hsYjM", SYS, "Profiles" },
            { 57, "AQxIJpjkbaRBrhcMvtnHAT4", SYS, "Custom Roles" },
            { 0, "AccQcXgPa09ItUYKNpuwo6A", SYS, "Events" },
            { 0, "AVwSekNrtFxGqJ6Jp2rLwrI", SYS, "Remote Connections" },
            { 0, "ASOr8wap3MJOgdWV5HLcZ1M", SYS, "Replication Lists" },
            { 26, null, SYS, "Authentication" },
            { 27, null, SYS, "Plugins" },
            { 46, null, SYS, "Relationships" },
            { 49, null, SYS, "Temporary Storage" },
            { 52, null, SYS, "Services" },
            { 55, null, SYS, "Service Containers" },
            { 61, null, SYS, "Service Categories" },
            { 0, "AS5D8pcHVf9Fl8UCS3ATpIc", SYS, "Servers" },
        };
        int serversFolder = 0;
        for (Object[] f : folders) {
            CmsObject o = add(((Integer) f[0]).intValue(), (String) f[1], (String) f[2], "Folder", (String) f[3], 4);
            if ("Servers".equals(f[3])) {
                serversFolder = o.getId();
            }
        }

        add(1, null, SYS, "UserGroup", "Everyone", 20, "SI_GROUP_MEMBERS", CmsObject.idBag(Arrays.asList(12)));
        add(2, null, SYS, "UserGroup", "Administrators", 20, "SI_GROUP_MEMBERS", CmsObject.idBag(Arrays.asList(12)));
        CmsObject admin = new CmsObject();
        Accounts.setPassword(admin, password);
        add(12, null, SYS, "User", "Administrator", 19, "SI_USERGROUPS", CmsObject.idBag(Arrays.asList(1, 2)),
            Accounts.PASSWORD_PROPERTY, admin.get(Accounts.PASSWORD_PROPERTY));

        CmsObject hierarchy = add(0, null, SYS, "Relationship", "Folder Hierarchy", 46,
            "SI_PARENTS_PROPERTY", "SI_PARENTID");
        CmsObject membership = add(0, null, SYS, "Relationship", "UserGroup-User", 46,
            "SI_CHILDREN_PROPERTY", "SI_GROUP_MEMBERS", "SI_PARENTS_PROPERTY", "SI_USERGROUPS");

        // The dependency rules, as DependencyEngine reads them. The root of everything (the only
        // object without a parent) is no one's dependency.
        int rules = add(0, null, SYS, "Folder", "Dependency Rules", 4).getId();
        add(0, null, SYS, DependencyEngine.KIND, "Object-Parent", rules, "SI_RELATIONSHIPS",
            CmsObject.idBag(Arrays.asList(hierarchy.getId())), "SI_RELATIONSHIP_DIRECTION", Integer.valueOf(-1),
            "SI_FILTER", "SI_PARENTID > 0");
        add(0, null, SYS, DependencyEngine.KIND, "Object-Children", rules, "SI_RELATIONSHIPS",
            CmsObject.idBag(Arrays.asList(hierarchy.getId())), "SI_RELATIONSHIP_DIRECTION", Integer.valueOf(1));
        add(0, null, SYS, DependencyEngine.KIND, "Object-Security", rules,
            "SI_PROPERTY_NAMES", SecurityInfo.PRINCIPAL_RIGHTS);
        add(0, null, SYS, DependencyEngine.KIND, "User-UserGroup", rules, "SI_DEPENDEE_KIND", "UserGroup",
            "SI_RELATIONSHIPS", CmsObject.idBag(Arrays.asList(membership.getId())),
            "SI_RELATIONSHIP_DIRECTION", Integer.valueOf(-1));
        add(0, null, SYS, DependencyEngine.KIND, "UserGroup-User", rules, "SI_DEPENDENT_KIND", "UserGroup",
            "SI_RELATIONSHIPS", CmsObject.idBag(Arrays.asList(membership.getId())),
            "SI_RELATIONSHIP_DIRECTION", Integer.valueOf(1));
        // The kind-specific rules the LCM names (LCMDependencyMappings), for the kinds the stand-in
        // serves: an object names what it uses in a property, an id list.
        add(0, null, SYS, DependencyEngine.KIND, "Document-Universe", rules, "SI_DEPENDEE_KIND", "Universe",
            "SI_PROPERTY_NAMES", "SI_UNIVERSE");
        add(0, null, SYS, DependencyEngine.KIND, "Universe-DataConnection", rules, "SI_DEPENDENT_KIND", "Universe",
            "SI_PROPERTY_NAMES", "SI_DATACONNECTION");
        // A .unx universe is a DSL.MetaDataFile (specific kind DSL.Universe); its connections are
        // relational (CCIS.DataConnection) or OLAP (CommonConnection) ones.
        add(0, null, SYS, DependencyEngine.KIND, "DSL.Universe-Connections", rules, "SI_DEPENDENT_KIND",
            "DSL.MetaDataFile", "SI_FILTER", "SI_KIND IN ('CCIS.DataConnection', 'CommonConnection')",
            "SI_PROPERTY_NAMES", "SI_DATACONNECTION");
        add(0, null, SYS, DependencyEngine.KIND, "Document-CommonConnection", rules,
            "SI_DEPENDEE_KIND", "CommonConnection", "SI_PROPERTY_NAMES", "SI_CONNECTION");
        add(0, null, SYS, DependencyEngine.KIND, "CrystalReport-RelationalConnection", rules,
            "SI_DEPENDENT_KIND", "CrystalReport", "SI_DEPENDEE_KIND", "CCIS.DataConnection",
            "SI_PROPERTY_NAMES", "SI_CONNECTION");
        // An Analysis workspace names its OLAP connections by CUID, each in a numbered bag's SI_VALUE.
        add(0, null, SYS, DependencyEngine.KIND, "MDAnalysis-CommonConnection", rules, "SI_DEPENDENT_KIND",
            "MDAnalysis", "SI_DEPENDEE_KIND", "CommonConnection", "SI_PROPERTY_NAMES", "SI_CONNECTION");

        // The CMS's licence key record holds no key: the stand-in has no licence to give, so the
        // licence check always refuses.
        add(0, null, SYS, "LicenseKey", "Licence key", 4, "SI_LICENSE_COUNT", Integer.valueOf(0));

        for (String auth : new String[] { "secEnterprise", "secLDAP", "secWinAD", "secSAPR3" }) {
            add(0, null, SYS, auth, auth, 26, "SI_MAPPED_GROUPS", "");
        }

        // The node, its install and the placeholders the code reads, which point into the CMS folder.
        File dir = new File(store.getFolder(), "install");
        Bag placeholders = new Bag();
        placeholders.put("EnterpriseDir", dir.getAbsolutePath());
        placeholders.put("Platform", System.getProperty("os.name").toLowerCase(Locale.ENGLISH).replace(' ', '_')
            + "_" + System.getProperty("os.arch"));
        placeholders.put("CommonJavaLibDir", new File(dir, "java/lib").getAbsolutePath());
        placeholders.put("DefaultDataDir", new File(dir, "data").getAbsolutePath());
        placeholders.put("DefaultLoggingDir", new File(dir, "logging").getAbsolutePath());
        placeholders.put("DefaultWorkingDir", new File(dir, "work").getAbsolutePath() + File.separator);
        for (String sub : new String[] { "java/lib", "data", "logging", "work" }) {
            Files.createDirectories(new File(dir, sub).toPath());
        }
        writeAddNodeScripts(new File(dir, "work"));
        CmsObject install = add(0, null, SYS, "Install", host, 4, "SI_PLACEHOLDERS", placeholders.copy());
        CmsObject node = add(0, null, SYS, "EnterpriseNode", host, 4, "SI_INSTALL_ID",
            Integer.valueOf(install.getId()), "SI_NODE_USERNAME", System.getProperty("user.name"),
            "SI_PLACEHOLDERS", placeholders.copy());

        List<Integer> servers = new ArrayList<Integer>();
        String[][] serverKinds = { { "CentralManagementServer", "aps" }, { "AdaptiveProcessingServer", "pjs" },
            { "WebApplicationContainerServer", "wacs" },
            { "InputFileRepository", "fileserver" }, { "OutputFileRepository", "fileserver" } };
        for (String[] s : serverKinds) {
            CmsObject server = add(0, null, SYS, "Server", host + "." + s[0], serversFolder,
                "SI_SERVER_KIND", s[1], "SI_FRIENDLY_NAME", host + "." + s[0],
                "SI_ENTERPRISENODE_ID", Integer.valueOf(node.getId()), "SI_SERVER_IS_ALIVE", Boolean.TRUE,
                "SI_DISABLED", Boolean.FALSE, "SI_CURRENT_DISABLED_STATE", Boolean.FALSE);
            if (s[1].equals("aps")) {
                server.put("SI_SERVER_NAME", host + ":" + port);
                store.write(server);
            }
            servers.add(Integer.valueOf(server.getId()));
        }
        node.put("SI_SERVERS", CmsObject.idBag(servers));
        store.write(node);

        add(0, null, SYS, "ServiceContainer", "AdaptiveProcessingServiceContainer", 55, "SI_SERVER_KIND", "aps");
        add(0, null, SYS, "Service", "AuditingService", 52);
        add(0, null, SYS, "Service", "JavaSchedulingService", 52);
        // The audit settings: every event type the audit service records, with all their details.
        add(0, null, SYS, "AuditEventInfo2", "AuditEventInfo2", 4,
            "SI_ENABLED_AUDIT_EVENTS", CmsObject.idBag(Arrays.asList(AuditService.EVENT_TYPES)),
            "SI_ENABLED_AUDIT_EVENT_DETAILS", CmsObject.idBag(Arrays.asList(AUDIT_DETAILS)));
    }
}
