/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the job server. An
 * object scheduled on the CMS gets an instance (a copy under it, created then, with its schedule status); an
 * instance scheduled to run now is run in the background by the processing subsystem that the
 * object's plug-in names (its default scheduling service, whose install names the subsystem
 * factory), through a stand-in processing-subsystem host. An instance scheduled later or recurring
 * waits with status pending until its begin date (SI_SCHEDULEINFO.SI_STARTTIME), which a watcher
 * thread of this JVM checks every second for each CMS it has scheduled on; a recurring instance
 * then runs as a new instance and its begin date moves on to the next time of its recurrence
 * (SI_SCHEDULE_TYPE and its intervals or calendar run days) until its end date. An instance whose
 * SI_SCHEDULE_FLAGS is 1 is paused (status 8) and runs no more until the flag is 0 again. A run
 * records on its instance when it started and ended (SI_STARTTIME, SI_ENDTIME), and a successful
 * one its end on the object as its last run (SI_LAST_RUN_TIME). The job server
 * runs one instance at a time, in the order they came due.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class JobServer {
    /** Schedule status values: 0 running, 1 success, 3 failure, 8 paused, 9 pending. */
    public static final int RUNNING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 3;
    public static final int PAUSED = 8;
    public static final int PENDING = 9;

    /** The CMSes whose pending instances the watcher runs when they are due. */
    private static final Set<String> WATCHED = new LinkedHashSet<String>();
    private static Thread watcher;
    /** The instances started and not yet ended, as "cms id". */
    private static final Set<String> QUEUED = new HashSet<String>();
    private static final ExecutorService RUNNER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "job server: instances");
            t.setDaemon(true);
            return t;
        }
    });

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
                instance.remove("SI_CREATION_TIME");
                instance.put("SI_PARENTID", Integer.valueOf(object.getID()));
                instance.put("SI_INSTANCE", Boolean.TRUE);
                instance.put("SI_INSTANCE_OBJECT", Boolean.TRUE);
                instance.put("SI_RECURRING", Boolean.valueOf(!schedule.isRightNow() && schedule.getType() != SchedulingInfo.ONCE));
                instance.put("SI_SCHEDULE_STATUS", Integer.valueOf(PENDING));
                instance.put("SI_SUBMITTERID", Integer.valueOf(infoStore.getSession().getUserID()));
                Bag info = instance.bag("SI_SCHEDULEINFO");
                Date begin = schedule.isRightNow() || info.get("SI_STARTTIME") == null ? new Date() : (Date) info.get("SI_STARTTIME");
                if (Boolean.TRUE.equals(instance.get("SI_RECURRING"))) {
                    begin = next(info, begin, true);
                }
                info.put("SI_STARTTIME", begin);
                instance.remove("SI_STARTTIME");
                instance.remove("SI_ENDTIME");
                applyFlags(instance);
                int id = store.write(instance);
                copyFiles(store.filesFolder(object.getID()), store.filesFolder(id));
                if (schedule.isRightNow()) {
                    start(store.getName(), id, infoStore.getSession().getUserID());
                } else {
                    watch(store.getName());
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

    /** Runs the instance in the background, after the instances started before it: one job at a time. */
    private static void start(final String cmsName, final int instanceID, final int submitterID) {
        synchronized (QUEUED) {
            QUEUED.add(cmsName + " " + instanceID);
        }
        RUNNER.execute(new Runnable() {
            public void run() {
                try {
                    runInstance(cmsName, instanceID, submitterID);
                } finally {
                    synchronized (QUEUED) {
                        QUEUED.remove(cmsName + " " + instanceID);
                    }
                }
            }
        });
    }

    private static boolean queued(String cmsName, int instanceID) {
        synchronized (QUEUED) {
            return QUEUED.contains(cmsName + " " + instanceID);
        }
    }

    /**
     * Records the status of an instance, and when its run started (running) or ended (any other);
     * the end of a successful run is its object's last run (SI_LAST_RUN_TIME).
     */
    private static void setStatus(CmsStore store, int instanceID, int status) throws IOException {
        CmsObject record = store.read(instanceID);
        if (record != null) {
            record.put("SI_SCHEDULE_STATUS", Integer.valueOf(status));
            record.put(status == RUNNING ? "SI_STARTTIME" : "SI_ENDTIME", new Date());
            CmsObject object = status == SUCCESS ? store.read(record.getParentId()) : null;
            if (object != null) {
                object.put("SI_LAST_RUN_TIME", record.get("SI_ENDTIME"));
                store.write(object, true);
            }
            store.write(record);
        }
    }

    /** A pending instance whose SI_SCHEDULE_FLAGS is 1 is paused; a paused one whose flags are 0 is pending again. */
    static void applyFlags(CmsObject record) {
        Bag info = record.getBag("SI_SCHEDULEINFO");
        int status = record.getInt("SI_SCHEDULE_STATUS", -1);
        int flags = info == null ? 0 : info.getInt("SI_SCHEDULE_FLAGS", 0);
        if (status == PENDING && flags == 1) {
            record.put("SI_SCHEDULE_STATUS", Integer.valueOf(PAUSED));
        } else if (status == PAUSED && flags == 0) {
            record.put("SI_SCHEDULE_STATUS", Integer.valueOf(PENDING));
        }
    }

    private static synchronized void watch(String cmsName) {
        WATCHED.add(cmsName);
        if (watcher == null) {
            watcher = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        for (String name : watched()) {
                            runDue(name);
                        }
                    }
                }
            }, "job server: scheduled instances");
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    private static synchronized List<String> watched() {
        return new ArrayList<String>(WATCHED);
    }

    /**
     * Starts the pending instances of a CMS whose begin date has come: a recurring one as a new
     * instance, and moves its begin date on to its next time after now.
     */
    static void runDue(String cmsName) {
        try {
            CmsStore store = CmsStore.open(cmsName);
            Date now = new Date();
            for (CmsObject instance : store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"
                    + " WHERE SI_INSTANCE=1 AND SI_SCHEDULE_STATUS=" + PENDING).getObjects()) {
                Bag info = instance.bag("SI_SCHEDULEINFO");
                Date begin = (Date) info.get("SI_STARTTIME");
                Date end = (Date) info.get("SI_ENDTIME");
                // an instance scheduled to run now is started by schedule itself
                if (begin == null || begin.after(now) || info.getInt("SI_SCHEDULE_FLAGS", 0) == 1
                        || Boolean.TRUE.equals(info.get("SI_RUN_NOW")) || queued(cmsName, instance.getId())) {
                    continue;
                }
                int submitter = instance.getInt("SI_SUBMITTERID", 12);
                if (!Boolean.TRUE.equals(instance.get("SI_RECURRING"))) {
                    start(cmsName, instance.getId(), submitter);
                    continue;
                }
                if (end != null && begin.after(end)) {
                    continue;
                }
                CmsObject run = instance.copy();
                run.remove("SI_ID");
                run.remove("SI_CUID");
                run.remove("SI_CREATION_TIME");
                run.put("SI_RECURRING", Boolean.FALSE);
                int id = store.write(run);
                copyFiles(store.filesFolder(instance.getId()), store.filesFolder(id));
                start(cmsName, id, submitter);
                Date next = begin;
                while (next != null && !next.after(now)) {
                    next = next(info, next, false);
                }
                CmsObject recurring = store.read(instance.getId());
                if (recurring != null) {
                    recurring.bag("SI_SCHEDULEINFO").put("SI_STARTTIME", next);
                    store.write(recurring);
                }
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Unable to run the due instances of " + cmsName, e);
        }
    }

    /**
     * The next time of a schedule after a time (or at it, when inclusive): the time plus the
     * interval of an hourly, daily, weekly or monthly schedule; the next day at the same time that
     * fits a schedule on days of the month or on calendar run days; null for a schedule that runs once.
     */
    static Date next(Bag info, Date from, boolean inclusive) {
        int type = info.getInt("SI_SCHEDULE_TYPE", 0);
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            if (inclusive) {
                return from;
            }
            int minutes = info.getInt("SI_SCHEDULE_INTERVAL_HOURS", 0) * 60 + info.getInt("SI_SCHEDULE_INTERVAL_MINUTES", 0);
            if (type == 1) {
                c.add(Calendar.MINUTE, Math.max(1, minutes));
            } else if (type == 2) {
                c.add(Calendar.DAY_OF_MONTH, Math.max(1, info.getInt("SI_SCHEDULE_INTERVAL_NDAYS", 1)));
            } else if (type == 3) {
                c.add(Calendar.DAY_OF_MONTH, 7);
            } else {
                c.add(Calendar.MONTH, Math.max(1, info.getInt("SI_SCHEDULE_INTERVAL_MONTHS", 1)));
            }
            return c.getTime();
        }
        if (type < 5 || type > 8) {
            return null;
        }
        if (!inclusive) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 800; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (fits(info, type, c)) {
                return c.getTime();
            }
        }
        return null;
    }

    private static boolean fits(Bag info, int type, Calendar day) {
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        if (type == 5) {
            return dayOfMonth == info.getInt("SI_SCHEDULE_INTERVAL_NTHDAY", 1);
        }
        if (type == 6) {
            return dayOfWeek == Calendar.MONDAY && dayOfMonth <= 7;
        }
        if (type == 7) {
            return dayOfMonth == day.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        Bag days = info.getBag("SI_CALENDAR_RUN_DAYS");
        for (int n = 1; days != null && n <= days.getInt("SI_TOTAL", 0); n++) {
            Bag d = days.getBag(String.valueOf(n));
            int week = d == null ? 0 : d.getInt("SI_WEEK_NUMBER", -1);
            if (d != null && d.getInt("SI_DAY_OF_WEEK", 0) == dayOfWeek
                    && (week == -1 || week == (dayOfMonth - 1) / 7 + 1)) {
                return true;
            }
        }
        return false;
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
