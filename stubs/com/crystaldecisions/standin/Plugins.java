/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the platform's
 * record of deployed plug-ins, by prog id, with the kind of object each makes, the table its objects
 * live in, and the plug-in factory class a deployed (non-platform) plug-in names.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Plugins {
    /** A deployed plug-in. */
    public static final class Plugin implements IPluginInfo {
        private final String progID;
        private final String kind;
        private final String table;
        private final String factoryClass;

        Plugin(String progID, String kind, String table, String factoryClass) {
            this.progID = progID;
            this.kind = kind;
            this.table = table;
            this.factoryClass = factoryClass;
        }

        public String getProgID() {
            return progID;
        }

        public String getKind() {
            return kind;
        }

        /** The table of a new object, or null to take its parent's. */
        public String getTable() {
            return table;
        }

        /** The plug-in factory of a deployed plug-in, or null for one of the platform's own kinds. */
        public IPluginFactory factory() throws SDKException {
            if (factoryClass == null) {
                return null;
            }
            try {
                return (IPluginFactory) Class.forName(factoryClass).newInstance();
            } catch (Exception e) {
                throw new SDKException.PluginNotFoundAtCMS(progID + ": " + e);
            }
        }

        public String getName(Locale locale) {
            try {
                IPluginFactory f = factory();
                return f != null ? f.getLocalizedName(locale) : kind;
            } catch (SDKException e) {
                return kind;
            }
        }
    }

    private static final Map<String, Plugin> BY_PROGID = new LinkedHashMap<String, Plugin>();

    private static void platform(String kind, String table) {
        deploy("CrystalEnterprise." + kind, kind, table, null);
    }

    private static void deploy(String progID, String kind, String table, String factoryClass) {
        BY_PROGID.put(progID.toLowerCase(Locale.ENGLISH), new Plugin(progID, kind, table, factoryClass));
    }

    static {
        platform("Folder", null);
        platform("FavoritesFolder", null);
        platform("Inbox", null);
        platform("User", CmsObject.SYSTEMOBJECTS);
        platform("UserGroup", CmsObject.SYSTEMOBJECTS);
        platform("Server", CmsObject.SYSTEMOBJECTS);
        platform("Service", CmsObject.SYSTEMOBJECTS);
        platform("ServiceContainer", CmsObject.SYSTEMOBJECTS);
        platform("ServiceCategory", CmsObject.SYSTEMOBJECTS);
        platform("EnterpriseNode", CmsObject.SYSTEMOBJECTS);
        platform("Install", CmsObject.SYSTEMOBJECTS);
        platform("LicenseKey", CmsObject.SYSTEMOBJECTS);
        platform("Smtp", CmsObject.SYSTEMOBJECTS);
        platform("Relation", CmsObject.SYSTEMOBJECTS);
        platform("CrystalReport", CmsObject.INFOOBJECTS);
        platform("Webi", CmsObject.INFOOBJECTS);
        platform("Universe", CmsObject.APPOBJECTS);
        platform("DSL.MetaDataFile", CmsObject.APPOBJECTS);
        platform("CommonConnection", CmsObject.APPOBJECTS);
        platform("CCIS.DataConnection", CmsObject.APPOBJECTS);
        platform("DataConnection", CmsObject.APPOBJECTS);
        platform("MetaData.DataConnection", CmsObject.APPOBJECTS);
        platform("DataFederator.DataSource", CmsObject.APPOBJECTS);
        platform("QaaWS", CmsObject.INFOOBJECTS);
        platform("MDAnalysis", CmsObject.INFOOBJECTS);
        platform("Pdf", CmsObject.INFOOBJECTS);
        platform("Txt", CmsObject.INFOOBJECTS);
        platform("Excel", CmsObject.INFOOBJECTS);
        platform("Shortcut", CmsObject.INFOOBJECTS);
        platform("Publication", CmsObject.INFOOBJECTS);
        platform("Event", CmsObject.SYSTEMOBJECTS);
        platform("Calendar", CmsObject.SYSTEMOBJECTS);
        platform("RemoteCluster", CmsObject.SYSTEMOBJECTS);
        platform("Overload", CmsObject.APPOBJECTS);
        platform("AuditEventInfo2", CmsObject.SYSTEMOBJECTS);
        platform("RecycleBinApplication", CmsObject.APPOBJECTS);
        platform("DSL.DataSecurityProfile", CmsObject.APPOBJECTS);
        platform("DSL.BusinessSecurityProfile", CmsObject.APPOBJECTS);
        // The LCM application's plug-ins, as deployed with it.
        deploy("CrystalEnterprise.LCM", "LCM", CmsObject.APPOBJECTS, "com.torvevia.lcm.core.LCMFactory");
        deploy("CrystalEnterprise.LCMJob", "LCMJob", CmsObject.INFOOBJECTS, "com.torvevia.lcm.job.LCMJobFactory");
        deploy("CrystalEnterprise.VMS", "VMS", CmsObject.APPOBJECTS, "com.torvevia.vms.VMSFactory");
        deploy("CrystalEnterprise.LCMOverride", "LCMOverride", CmsObject.APPOBJECTS,
            "com.torvevia.lcm.overrides.LCMOverrideFactory");
        deploy("CrystalEnterprise.LCMScan", "LCMScan", CmsObject.APPOBJECTS,
            "com.torvevia.lcm.overrides.LCMScanFactory");
        deploy("CrystalEnterprise.LCMScanHistory", "LCMScanHistory", CmsObject.APPOBJECTS,
            "com.torvevia.lcm.overrides.LCMScanHistoryFactory");
        deploy("CrystalEnterprise.OverrideEntry", "OverrideEntry", CmsObject.APPOBJECTS,
            "com.torvevia.lcm.overrides.OverrideEntryFactory");
        // The LCM's settings objects (CTS+ web-service settings, BW systems): plain objects, no factory.
        deploy("CrystalEnterprise.LCMSettings", "LCMSettings", CmsObject.APPOBJECTS, null);
    }

    /** The services deployed with the LCM application: name -> CUID (null: any). */
    private static final Map<String, String> DEPLOYED_SERVICES = new LinkedHashMap<String, String>();

    static {
        DEPLOYED_SERVICES.put("LCMService", null);
        DEPLOYED_SERVICES.put("LCMServiceOCCA2", "AZopnyVDx8tDj8vbuiHNTjs");
        DEPLOYED_SERVICES.put("LCMClearCaseServiceOCCA2", null);
        DEPLOYED_SERVICES.put("LCMPromotionServiceOCCA2", null);
    }

    /**
     * The objects the LCM application defines with well-known CUIDs: kind, title, parent (id or
     * CUID) and the CUID a new object of that kind, title and parent takes when it is first saved.
     */
    private static final String[][] WELL_KNOWN = {
        {"LCM", null, null, "Ad7w68IutB5BjpD7GO8DWC4"},
        {"VMS", "SubVersion", null, "Aa0U0jQbtKxCn.D3JDLOaHs"},
        {"Folder", "LCM", "23", "Ac1aKZlzj5VJmMQi5LDa53s"},
        {"Folder", "Promotion Jobs", "Ac1aKZlzj5VJmMQi5LDa53s", "AZfc1jCdhktKjrQ34x05nNY"},
    };

    /**
     * The folders deployed with the LCM application (in CI_APPOBJECTS, under folder 99 or the
     * parent whose CUID is given): CUID, title[, parent CUID]. The override entries of each kind
     * lie under the overrides' root folder, which an override job exports.
     */
    private static final String[][] DEPLOYED_FOLDERS = {
        {"AU7qOvO3hkFHlKopr.4pMcE", "Overrides"},
        {"AcN18ByqQIxDncPB0sBooqU", "CCIS.DataConnection Overrides", "AU7qOvO3hkFHlKopr.4pMcE"},
        {"AZviCkeJENNAiygdx96NsZ8", "MetaData.DataConnection Overrides", "AU7qOvO3hkFHlKopr.4pMcE"},
        {"AYBX.zm0CspLkgfi_k8SMeQ", "CommonConnection Overrides", "AU7qOvO3hkFHlKopr.4pMcE"},
        {"ARl5vCylDYNFoAp31VOugMQ", "QaaWS Overrides", "AU7qOvO3hkFHlKopr.4pMcE"},
        {"AY2wQIjat7BHvE9lyJtgMGg", "CrystalReport Overrides", "AU7qOvO3hkFHlKopr.4pMcE"},
        {"Ad54ELvWJ8NLkxiMGS38YdE", "Scan History"},
        {"AaVcjnlM93pBmqvnGC5_nIY", "Override Scan"},
    };

    /**
     * The application objects deployed with the LCM application (in CI_APPOBJECTS, under folder
     * 99): CUID, kind, title. The version management application object is the VMS plug-in's
     * entry, apart from the VMS objects of each type that the LCM's installer makes; the override
     * application object is the one an override job promotes or exports.
     */
    private static final String[][] DEPLOYED_APP_OBJECTS = {
        {"AZkVFbxYeHtOjdt3EcNvlF0", "VMS", "Version Management"},
        {"AYLTrZlhHvVKvFC8wnbvRow", "LCMSettings", "CTS Web Service Settings"},
        {"AQBduBzGFcRCpu7VNo7MoEo", "LCMSettings", "CTS BW Systems"},
        {"AXCpulhxuOlApY0q.PqrRxc", "LCMOverride", "Overrides"},
    };

    /**
     * The settings a new VMS object of the plug-in carries (enabled), each an entry of the array
     * SI_VMS_CONFIGURE_PROPERTIES with its description and whether it is hidden or encrypted:
     * name, description, encrypted (and the value it starts with, when not empty).
     */
    private static final String[][] VMS_SETTINGS = {
        {"SI_SERVER_NAME", "Server name", "false"},
        {"SI_SERVER_PORT", "Server port", "false"},
        {"SI_VMS_REPOSITORY_NAME", "Repository name", "false"},
        {"SI_VMS_WORKSPACE_DIR", "Workspace folder", "false"},
        {"SI_VMS_INSTALL_DIR", "Install folder", "false"},
        {"SI_VMS_SERVER_USER_NAME", "User name", "false"},
        {"SI_VMS_SERVER_PASSWORD", "Password", "true"},
        {"SI_VMS_PROTOCOL", "Protocol", "false", "svn"},
        {"SI_MAPPED_VIEW_DIR", "Mapped view folder (ClearCase)", "false"},
        {"SI_VOB_TAG_NAME", "VOB tag (ClearCase)", "false"},
        {"SI_VIEW_STORAGE_DIR", "View storage folder (ClearCase)", "false"},
    };

    private Plugins() {
    }

    /** The application objects deployed with the LCM application: CUID, kind, title. */
    public static String[][] deployedAppObjects() {
        return DEPLOYED_APP_OBJECTS;
    }

    /** The properties a new object of this kind starts with, as the plug-in defines them. */
    public static Bag defaults(String kind) {
        Bag defaults = new Bag();
        if ("VMS".equalsIgnoreCase(kind)) {
            Bag settings = new Bag();
            settings.put("SI_TOTAL", Integer.valueOf(VMS_SETTINGS.length));
            for (int i = 0; i < VMS_SETTINGS.length; i++) {
                Bag setting = new Bag();
                setting.put(VMS_SETTINGS[i][0], VMS_SETTINGS[i].length > 3 ? VMS_SETTINGS[i][3] : "");
                setting.put("SI_DESCRIPTION", VMS_SETTINGS[i][1]);
                setting.put("SI_HIDDEN", Boolean.FALSE);
                setting.put("SI_ENCRYPTED", Boolean.valueOf(VMS_SETTINGS[i][2]));
                settings.put(String.valueOf(i + 1), setting);
            }
            defaults.put("SI_VMS_CONFIGURE_PROPERTIES", settings);
            // A new VMS object is the one in use until the admin page enables another.
            defaults.put("SI_ENABLED", Boolean.TRUE);
        }
        return defaults;
    }

    /** The folders deployed with the LCM application: CUID, title. */
    public static String[][] deployedFolders() {
        return DEPLOYED_FOLDERS;
    }

    /** The well-known CUID of a new object of this kind, title and parent, or null. */
    public static String wellKnownCuid(String kind, String title, int parentID, String parentCuid) {
        for (String[] w : WELL_KNOWN) {
            if (w[0].equalsIgnoreCase(kind) && (w[1] == null || w[1].equals(title))
                    && (w[2] == null || w[2].equals(String.valueOf(parentID)) || w[2].equals(parentCuid))) {
                return w[3];
            }
        }
        return null;
    }

    /** The deployed services: name -> fixed CUID or null. */
    public static Map<String, String> deployedServices() {
        return DEPLOYED_SERVICES;
    }

    /** The plug-in of a prog id ("CrystalEnterprise.Folder") or of a kind ("Folder"), or null. */
    public static Plugin find(String progIDOrKind) {
        if (progIDOrKind == null) {
            return null;
        }
        String key = progIDOrKind.toLowerCase(Locale.ENGLISH);
        Plugin p = BY_PROGID.get(key);
        return p != null ? p : BY_PROGID.get("crystalenterprise." + key);
    }

    public static Collection<Plugin> all() {
        return BY_PROGID.values();
    }

    /** The deployed plug-ins that are not the platform's own kinds. */
    public static List<Plugin> deployed() {
        List<Plugin> list = new ArrayList<Plugin>();
        for (Plugin p : BY_PROGID.values()) {
            if (p.factoryClass != null) {
                list.add(p);
            }
        }
        return list;
    }
}
