/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the job server. An
 * object scheduled on the CMS gets an instance (a copy under it, with its schedule status); an
 * instance scheduled to run now is run in the background by the processing subsystem that the
 * object's plug-in names (its default scheduling service, whose install names the subsystem
 * factory), through a stand-in processing-subsystem host. Recurring and later schedules are only
 * stored, as their instance with status pending.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem;
import com.torvevia.js.processingsubsystem.shared.IProcessingSubsystemFactory;
import com.torvevia.js.processingsubsystem.shared.provided.IJobStatus;
import com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class JobServer {
    /** Schedule status values: 0 running, 1 success, 3 failure, 9 pending. */
    public static final int RUNNING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 3;
    public static final int PENDING = 9;

    private static final Logger LOG = Logger.getLogger(JobServer.class.getName());

    private JobServer() {
    }

    /** Saves each object with its schedule and makes its instance; runs those scheduled for now. */
    static void schedule(InfoStore infoStore, IInfoObjects objects) throws SDKException {
        CmsStore store = infoStore.store();
        for (IInfoObject object : new ArrayList<IInfoObject>(objects)) {
            infoStore.save((AbstractInfoObject) object);
            ISchedulingInfo schedule = object.getSchedulingInfo();
            try {
                CmsObject instance = store.read(object.getID()).copy();
                instance.remove("SI_ID");
                instance.remove("SI_CUID");
                instance.put("SI_PARENTID", Integer.valueOf(object.getID()));
                instance.put("SI_INSTANCE", Boolean.TRUE);
                instance.put("SI_INSTANCE_OBJECT", Boolean.TRUE);
                instance.put("SI_RECURRING", Boolean.valueOf(!schedule.isRightNow() && schedule.getType() != SchedulingInfo.ONCE));
                instance.put("SI_SCHEDULE_STATUS", Integer.valueOf(PENDING));
                instance.put("SI_SUBMITTERID", Integer.valueOf(infoStore.getSession().getUserID()));
                int id = store.write(instance);
                copyFiles(store.filesFolder(object.getID()), store.filesFolder(id));
                if (schedule.isRightNow()) {
                    start(store.getName(), id, infoStore.getSession().getUserID());
                }
            } catch (IOException e) {
                throw new SDKException("Unable to schedule " + object.getID() + ": " + e.getMessage(), e);
            }
        }
    }

    private static void copyFiles(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        Files.createDirectories(to.toPath());
        for (File f : files) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void start(final String cmsName, final int instanceID, final int submitterID) {
        Thread runner = new Thread(new Runnable() {
            public void run() {
                runInstance(cmsName, instanceID, submitterID);
            }
        }, "job server: " + cmsName + " instance " + instanceID);
        runner.start();
    }

    private static void setStatus(CmsStore store, int instanceID, int status) throws IOException {
        CmsObject record = store.read(instanceID);
        if (record != null) {
            record.put("SI_SCHEDULE_STATUS", Integer.valueOf(status));
            store.write(record);
        }
    }

    /** Runs one instance to its end and records its schedule status. */
    static void runInstance(String cmsName, int instanceID, int submitterID) {
        CmsStore store = null;
        int status = FAILURE;
        try {
            store = CmsStore.open(cmsName);
            setStatus(store, instanceID, RUNNING);
            CmsObject instance = store.read(instanceID);
            IProcessingSubsystemFactory factory = factoryFor(store, instance.getString("SI_PROGID"));
            IProcessingSubsystem subsystem = factory.newProcessingSubsystem();
            EnterpriseSession session = EnterpriseSession.open(store, store.read(submitterID), "secEnterprise");
            Host host = new Host(instanceID, session);
            try {
                status = subsystem.run(host) == IJobStatus.Success ? SUCCESS : FAILURE;
            } finally {
                host.cleanUp();
                session.logoff();
            }
        } catch (Throwable t) {
            LOG.log(Level.WARNING, "Instance " + instanceID + " of " + cmsName + " failed", t);
        } finally {
            try {
                if (store != null) {
                    setStatus(store, instanceID, status);
                }
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Unable to record the status of instance " + instanceID, e);
            }
        }
    }

    /**
     * The processing-subsystem factory for objects of a prog id: the plug-in's default scheduling
     * service (SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE) names, on its install, the factory class.
     */
    static IProcessingSubsystemFactory factoryFor(CmsStore store, String progID) throws IOException, SDKException {
        for (CmsObject plugin : store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=27 AND SI_NAME='"
                + progID + "' AND SI_HIDDEN_OBJECT IN (0,1)").getObjects()) {
            String serviceCuid = plugin.getString("SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE");
            CmsObject service = serviceCuid == null ? null : store.findByCuid(serviceCuid);
            String factoryClass = service == null ? null : subsystemFactoryOf(service);
            if (factoryClass != null) {
                try {
                    return (IProcessingSubsystemFactory) Class.forName(factoryClass).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new SDKException("Unable to load " + factoryClass + ": " + e, e);
                }
            }
        }
        throw new SDKException("No scheduling service runs objects of " + progID);
    }

    /**
     * The subsystem factory class that a service's install records: the file path of the executable
     * of an entry of its SI_SERVICE_INSTALLS.
     */
    private static String subsystemFactoryOf(CmsObject service) {
        Bag installs = service.getBag("SI_SERVICE_INSTALLS");
        if (installs == null) {
            return null;
        }
        for (Object entry : installs.values()) {
            Bag exec = entry instanceof Bag ? ((Bag) entry).getBag("SI_EXEC_PROPS") : null;
            String path = exec == null ? null : exec.getString("SI_FILEPATH");
            if (path != null && path.length() > 0) {
                return path;
            }
        }
        return null;
    }

    /** What the job server offers a processing subsystem that runs one instance. */
    private static final class Host implements IProcessingSubsystemHost {
        private final int instanceID;
        private final IEnterpriseSession session;
        private final List<String> delivered = new ArrayList<String>();
        private File tempDir;

        Host(int instanceID, IEnterpriseSession session) {
            this.instanceID = instanceID;
            this.session = session;
        }

        public String getObjectID() {
            return String.valueOf(instanceID);
        }

        public IEnterpriseSession getUserEnterpriseSession() {
            return session;
        }

        public synchronized String getTempDir() throws SDKException {
            if (tempDir == null) {
                try {
                    tempDir = Files.createTempDirectory("jobserver").toFile();
                } catch (IOException e) {
                    throw new SDKException(e.getMessage(), e);
                }
            }
            return tempDir.getPath();
        }

        public void initOutputDir() throws SDKException {
            getTempDir();
        }

        public boolean areDestinationsInitialized() {
            return true;
        }

        /** No destination is configured on the stand-in's job server: results stay in the repository. */
        public boolean hasDestinationInfo() {
            return false;
        }

        public String getDestinationName() {
            return "CrystalEnterprise.Managed";
        }

        public boolean addFileForDelivery(String localFile, String frsFile, Locale locale, boolean encrypt) {
            delivered.add(frsFile);
            return true;
        }

        public boolean deliverResultsToDestination() {
            return true;
        }

        void cleanUp() {
            if (tempDir != null) {
                File[] files = tempDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                tempDir.delete();
            }
        }
    }
}
