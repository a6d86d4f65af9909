/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the objects of
 * the platform's own kinds that describe its deployment (node, install, servers, service containers,
 * services, service categories), over their property bags.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestination;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestinations;
import com.crystaldecisions.sdk.plugin.desktop.server.ServerState;
import com.crystaldecisions.sdk.plugin.destination.common.IDestinationScheduleOptions;
import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainers;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObject;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ServerObjects {
    private ServerObjects() {
    }

    /** A server (SI_SERVER_KIND, SI_FRIENDLY_NAME, SI_ENTERPRISENODE_ID, SI_SERVER_IS_ALIVE, SI_PID...). */
    static class Server extends AbstractInfoObject implements IServer {
        public boolean getCurrentDisabledState() {
            return Props.bool(properties(), "SI_CURRENT_DISABLED_STATE");
        }

        public int getEnterpriseNodeID() {
            return Props.integer(properties(), "SI_ENTERPRISENODE_ID");
        }

        public void setEnterpriseNode(int enterpriseNodeID) {
            properties().setProperty("SI_ENTERPRISENODE_ID", Integer.valueOf(enterpriseNodeID));
        }

        /** The services whose SI_SERVICE_HOSTS list this server; hosts are set on the service. */
        public IConfiguredServices getHostedServices() throws SDKException {
            final Map<Integer, String> services = new LinkedHashMap<Integer, String>();
            for (IInfoObject service : Props.query(this,
                    "SELECT SI_ID, SI_CUID, SI_SERVICE_HOSTS FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Service'")) {
                if (Props.ids(Props.value(service.properties(), "SI_SERVICE_HOSTS")).contains(Integer.valueOf(getID()))) {
                    services.put(Integer.valueOf(service.getID()), service.getCUID());
                }
            }
            return new IConfiguredServices() {
                public void add(int serverID) {
                    throw new UnsupportedOperationException("IServer.getHostedServices().add (use IService.getServiceHosts)");
                }

                public void remove(int serverID) {
                    throw new UnsupportedOperationException("IServer.getHostedServices().remove (use IService.getServiceHosts)");
                }

                public Set<Integer> getConfiguredServiceIDs() {
                    return Collections.unmodifiableSet(services.keySet());
                }

                public Iterator<IConfiguredService> iterator() {
                    return configured(new ArrayList<String>(services.values())).iterator();
                }
            };
        }

        /** SI_SERVER_NAME, or the title when the server has none. */
        public String getName() {
            String name = Props.string(properties(), "SI_SERVER_NAME");
            return name != null ? name : getTitle();
        }

        public int getPID() {
            return Props.integer(properties(), "SI_PID");
        }

        /**
         * The destinations of SI_DESTINATIONS: elements with SI_PROGID and SI_DEST_GLOBALOPTIONS.
         * The system property lcm.standin.smtp (host[:port]) stands for the mail server that the
         * platform's console sets on a server's SMTP destination.
         */
        public IServerDestinations getServerDestinations() {
            // This getter writes as well as reads: when lcm.standin.smtp is set, each call creates
            // or updates the SMTP destination in the server's properties. For example,
            // "smtphost:2525" splits at the last colon into name smtphost and port 2525, and a
            // value with no colon gets port 25. A platform getter only reads what the console
            // stored.
            String smtp = System.getProperty("lcm.standin.smtp", "").trim();
            if (smtp.length() > 0) {
                IProperties d = Props.find(properties(), "SI_DESTINATIONS", "SI_PROGID", "CrystalEnterprise.Smtp");
                if (d == null) {
                    d = Props.addBag(properties(), "SI_DESTINATIONS");
                    d.setProperty("SI_PROGID", "CrystalEnterprise.Smtp");
                }
                IProperties options = d.getProperties("SI_DEST_GLOBALOPTIONS", true);
                int colon = smtp.lastIndexOf(':');
                options.setProperty("SI_SERVER_NAME", colon < 0 ? smtp : smtp.substring(0, colon));
                options.setProperty("SI_PORT", Integer.valueOf(colon < 0 ? "25" : smtp.substring(colon + 1)));
            }
            return new IServerDestinations() {
                public Set<String> getDestinationProgIDs() {
                    Set<String> progIDs = new LinkedHashSet<String>();
                    for (IProperties d : Props.bags(properties(), "SI_DESTINATIONS", false)) {
                        progIDs.add(Props.string(d, "SI_PROGID"));
                    }
                    return progIDs;
                }

                public IServerDestination getServerDestination(final String progID) {
                    final IProperties d = Props.find(properties(), "SI_DESTINATIONS", "SI_PROGID", progID);
                    if (d == null) {
                        return null;
                    }
                    return new IServerDestination() {
                        public IDestinationScheduleOptions getConfigGlobalOptions() {
                            if (!"CrystalEnterprise.Smtp".equalsIgnoreCase(progID)) {
                                throw new UnsupportedOperationException("IServerDestination.getConfigGlobalOptions: " + progID);
                            }
                            return new ContentObjects.SmtpOptions(d.getProperties("SI_DEST_GLOBALOPTIONS", true));
                        }
                    };
                }
            };
        }

        public ServerState getState() {
            // Only two states can come back, RUNNING or STOPPED, chosen from SI_SERVER_IS_ALIVE
            // alone. The platform's server states also include transitional ones such as starting
            // and stopping, and this stub never reports those.
            return isAlive() ? ServerState.RUNNING : ServerState.STOPPED;
        }

        public boolean isAlive() {
            return Props.bool(properties(), "SI_SERVER_IS_ALIVE");
        }

        public boolean isDisabled() {
            return Props.bool(properties(), "SI_DISABLED");
        }

        public void setAutoBoot(boolean autoBoot) {
            properties().setProperty("SI_AUTOBOOT", Boolean.valueOf(autoBoot));
        }

        public void setDisabled(boolean disabled) {
            properties().setProperty("SI_DISABLED", Boolean.valueOf(disabled));
        }

        /** Recorded in SI_EXPECTED_RUN_STATE; the stand-in runs no server processes. */
        public void setExpectedRunState(ExpectedRunState state) {
            Props.set(properties(), "SI_EXPECTED_RUN_STATE", state == null ? null : state.toString());
        }

        public void setFriendlyName(String name) {
            Props.set(properties(), "SI_FRIENDLY_NAME", name);
        }

        public void setServerKind(String serverKind) {
            Props.set(properties(), "SI_SERVER_KIND", serverKind);
        }
    }

    /** A service: SI_CONFIG_PROPS, SI_SERVICE_HOSTS (server ids), SI_SERVICE_INSTALLS. */
    static class Service extends AbstractInfoObject implements IService {
        public IConfigProperties getConfigProps() {
            return new ConfigProps(properties());
        }

        /** The entry of SI_ML_DESCRIPTION for the locale's language, else SI_DESCRIPTION. */
        public String getDescription(Locale locale) {
            IProperties ml = properties().getProperties("SI_ML_DESCRIPTION");
            String d = locale == null ? null : Props.string(ml, locale.getLanguage());
            return d != null ? d : getDescription();
        }

        public IConfiguredServices getServiceHosts() throws SDKException {
            final Props.IdSet hosts = new Props.IdSet(properties(), "SI_SERVICE_HOSTS");
            final String cuid = getCUID();
            return new IConfiguredServices() {
                public void add(int serverID) {
                    hosts.add(Integer.valueOf(serverID));
                }

                public void remove(int serverID) {
                    hosts.remove(Integer.valueOf(serverID));
                }

                public Set<Integer> getConfiguredServiceIDs() {
                    return hosts;
                }

                public Iterator<IConfiguredService> iterator() {
                    return configured(Collections.nCopies(hosts.size(), cuid)).iterator();
                }
            };
        }

        public IInstalledObjects getServiceInstalls() {
            return new InstalledObjects(properties(), "SI_SERVICE_INSTALLS");
        }
    }

    /** The configured services of these CUIDs. */
    static List<IConfiguredService> configured(List<String> cuids) {
        List<IConfiguredService> list = new ArrayList<IConfiguredService>();
        for (final String cuid : cuids) {
            list.add(new IConfiguredService() {
                public String getCUID() {
                    return cuid;
                }
            });
        }
        return list;
    }

    /**
     * A service container: SI_SERVER_KIND, SI_CONFIG_PROPS, SI_SERVICES (service ids) and
     * SI_CONTAINER_INSTANCES (elements with the server's SI_ID and its own SI_CONFIG_PROPS).
     */
    static class ServiceContainer extends AbstractInfoObject implements IServiceContainer {
        public IConfigProperties getConfigProps() {
            return new ConfigProps(properties());
        }

        public IConfiguredContainers getContainerInstances() {
            return new IConfiguredContainers() {
                public IConfiguredContainer add(int serverID) {
                    IProperties c = Props.find(properties(), "SI_CONTAINER_INSTANCES", "SI_ID", Integer.valueOf(serverID));
                    if (c == null) {
                        c = Props.addBag(properties(), "SI_CONTAINER_INSTANCES");
                        c.setProperty("SI_ID", Integer.valueOf(serverID));
                    }
                    return container(c);
                }

                public Iterator<IConfiguredContainer> iterator() {
                    List<IConfiguredContainer> list = new ArrayList<IConfiguredContainer>();
                    for (IProperties c : Props.bags(properties(), "SI_CONTAINER_INSTANCES", false)) {
                        list.add(container(c));
                    }
                    return list.iterator();
                }
            };
        }

        private static IConfiguredContainer container(final IProperties c) {
            return new IConfiguredContainer() {
                public IConfigProperties getConfigProps() {
                    return new ConfigProps(c);
                }
            };
        }

        public String getServerKind() {
            return Props.string(properties(), "SI_SERVER_KIND");
        }

        public void setServerKind(String serverKind) {
            Props.set(properties(), "SI_SERVER_KIND", serverKind);
        }

        public Set<Integer> getServices() {
            return new Props.IdSet(properties(), "SI_SERVICES");
        }
    }

    static class ServiceCategory extends AbstractInfoObject implements IServiceCategory {
    }

    /** The node: SI_INSTALL_ID, SI_PLACEHOLDERS, SI_SERVERS (server ids), SI_NODE_USERNAME. */
    static class EnterpriseNode extends AbstractInfoObject implements IEnterpriseNode {
        public int getInstallID() {
            return Props.integer(properties(), "SI_INSTALL_ID");
        }

        public IPlaceholders getPlaceholders() {
            return placeholders(properties());
        }

        public Set<Integer> getServers() {
            return new Props.IdSet(properties(), "SI_SERVERS");
        }

        public String getUserName() {
            return Props.string(properties(), "SI_NODE_USERNAME");
        }
    }

    /** The install: SI_PLACEHOLDERS, SI_INSTALLED_CONTAINERS and SI_INSTALLED_SERVICES. */
    static class Install extends AbstractInfoObject implements IInstall {
        public IInstalledObjects getInstalledContainers() {
            return new InstalledObjects(properties(), "SI_INSTALLED_CONTAINERS");
        }

        public IInstalledObjects getInstalledServices() {
            return new InstalledObjects(properties(), "SI_INSTALLED_SERVICES");
        }

        public IPlaceholders getPlaceholders() {
            return placeholders(properties());
        }
    }

    /** The placeholders of the SI_PLACEHOLDERS bag, name to value. */
    static IPlaceholders placeholders(final IProperties owner) {
        return new IPlaceholders() {
            public Map<String, String> getMap() {
                Map<String, String> map = new LinkedHashMap<String, String>();
                IProperties bag = owner.getProperties("SI_PLACEHOLDERS");
                if (bag != null) {
                    for (Property p : ((PropertyBag) bag).values()) {
                        map.put(p.getName(), p.getString());
                    }
                }
                return map;
            }
        };
    }

    /**
     * The configuration properties of SI_CONFIG_PROPS: elements that are copies of the property
     * bags added (SI_NAME, SI_VALUE, ...), one per name.
     */
    static final class ConfigProps implements IConfigProperties {
        private final IProperties owner;

        ConfigProps(IProperties owner) {
            this.owner = owner;
        }

        public void add(ConfigProperty property) {
            PropertyBag bag = property.getPropertyBag();
            String name = bag.getString(IDHelper.nameToID("SI_NAME"));
            List<IProperties> list = Props.bags(owner, "SI_CONFIG_PROPS", true);
            for (int i = 0; i < list.size(); i++) {
                if (name != null && name.equalsIgnoreCase(Props.string(list.get(i), "SI_NAME"))) {
                    owner.getProperties("SI_CONFIG_PROPS").setProperty(Integer.valueOf(i + 1), Props.copy(bag));
                    return;
                }
            }
            ((PropertyArrayHelper<IProperties>) list).add(Props.copy(bag), 0);
        }

        public IConfigProperty getProp(String name) throws SDKException {
            IProperties p = Props.find(owner, "SI_CONFIG_PROPS", "SI_NAME", name);
            return p == null ? null : new ConfigProperty((PropertyBag) p);
        }

        public String[] getPropNames() {
            List<String> names = new ArrayList<String>();
            for (IProperties p : Props.bags(owner, "SI_CONFIG_PROPS", false)) {
                names.add(Props.string(p, "SI_NAME"));
            }
            return names.toArray(new String[names.size()]);
        }
    }

    /**
     * The objects installed on an install (or the installs of a service): elements with the
     * other object's SI_ID, SI_EXEC_PROPS (SI_ARGS, SI_EXEC_FLAGS, SI_FILEPATH, SI_WORKDIR) and
     * SI_LOCAL_FILES (an array of file names).
     */
    static final class InstalledObjects implements IInstalledObjects {
        private final IProperties owner;
        private final String name;

        InstalledObjects(IProperties owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        public IInstalledObject add(int id) {
            IProperties entry = Props.find(owner, name, "SI_ID", Integer.valueOf(id));
            if (entry == null) {
                entry = Props.addBag(owner, name);
                entry.setProperty("SI_ID", Integer.valueOf(id));
            }
            final IProperties e = entry;
            return new IInstalledObject() {
                public IExecProps getExecProps() {
                    final IProperties x = e.getProperties("SI_EXEC_PROPS", true);
                    return new IExecProps() {
                        public void setArgs(String args) {
                            Props.set(x, "SI_ARGS", args);
                        }

                        public void setExecFlags(Integer flags) {
                            Props.set(x, "SI_EXEC_FLAGS", flags);
                        }

                        public void setFilePath(String filePath) {
                            Props.set(x, "SI_FILEPATH", filePath);
                        }

                        public void setWorkDir(String workDir) {
                            Props.set(x, "SI_WORKDIR", workDir);
                        }
                    };
                }

                public IStringProps getLocalFiles() {
                    final PropertyArrayHelper<String> files = new PropertyArrayHelper<String>(
                        (PropertyBag) e.getProperties("SI_LOCAL_FILES", true), Props.SI_TOTAL);
                    return new IStringProps() {
                        public void add(String value) {
                            files.add(value);
                        }

                        public void clear() {
                            files.clear();
                        }
                    };
                }
            };
        }

        public void remove(int id) {
            List<IProperties> list = Props.bags(owner, name, false);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (Props.integer(list.get(i), "SI_ID") == id) {
                    list.remove(i);
                }
            }
        }
    }
}
