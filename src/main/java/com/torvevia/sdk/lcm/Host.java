/*
 * Entry point of the SDK, bound to one central CMS session. The constructor sets the message
 * locale, wraps the session in a licensed CMSLocal, links the audit manager to that session's ID
 * and purges old jobs from the hidden SDK folder. The factory methods create scenarios and keep
 * them in a list so that release() can free them. Scenarios such as ImportScenario call back into
 * createCMS, saveJob, getSDKFolder and runInProc. They wrap each run in lock(this) and lock(null),
 * so one host executes one scenario at a time.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.cli.ProcessingSubsystemHostCLI;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.processingsubsystem.LCMProcessingSubSystem;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Host {

	private static final String PROMOTION_FOLDER_NAME = "Promotion Jobs";
	private static final String SDK_FOLDER_NAME = "SDK Generated Jobs";
	private static final String SDK_FOLDER_DESC = "This folder is dedicated to LCM SDK generated jobs.";
	private static final String SDK_JOB_DESC = "SDK generated job";

	private ILCM engine;
	private CMSLocal centralCMS;
	private IProgressMonitor progressMonitor;
	/**
	 * Every scenario built by the factory methods is added here and never removed; release() walks
	 * this list.
	 */
	private final ArrayList<Scenario> scenarios = new ArrayList<Scenario>();
	/**
	 * Cached on the first successful getSDKFolder call and reused after that.
	 */
	private IInfoObject sdkFolder;
	/**
	 * The scenario between lock(scenario) and lock(null), or null when none is running; it is read
	 * and written only inside the synchronized block in lock.
	 */
	private Scenario executingScenario;

	/**
	 * Create a new export scenario
	 * 
	 * @param name
	 *            Name to use for the generated job.
	 * @return The new moving scenario
	 * @throws LCMException
	 * @throws SDKException
	 */
	public ExportScenario newExportScenario(final String name) throws LCMException,
			SDKException {
		ExportScenario scenario = new ExportScenario(this, name);
		scenarios.add(scenario);
		return scenario;
	}

	/**
	 * Create a new promotion scenario
	 * 
	 * @param name
	 *            Name to use for the generated job.
	 * @return The new moving scenario
	 * @throws LCMException
	 * @throws SDKException
	 */
	public PromoteScenario newPromoteScenario(final String name) throws LCMException,
			SDKException {
		PromoteScenario scenario = new PromoteScenario(this, name);
		scenarios.add(scenario);
		return scenario;
	}

	/**
	 * Create a new import scenario from a LCM archive file.<br/>
	 * LCM archive file is a file with .lcmbiar extension.
	 * 
	 * @param name
	 *            If not null, specifies the name to use for the imported job.
	 * @return The new import scenario
	 * @throws LCMException
	 * @throws SDKException
	 */
	public ImportScenario newImportScenario(final String name) throws LCMException,
			SDKException {
		ImportScenario scenario = new ImportScenario(this, name);
		scenarios.add(scenario);
		return scenario;
	}

	Host(final IEnterpriseSession central) throws SDKException, LCMException {
		Locale locale;
		// If the session cannot report its locale, the JVM default is used and the error is only
		// printed, so construction goes on.
		try {
			locale = central.getLocale();
		} catch (SDKException e) {
			locale = Locale.getDefault();
			e.printStackTrace();
		}

		// Set before the first Logger.log call so these log lines are already translated into the
		// session's locale.
		setLocale(locale);

		Logger.log("lcm.sdk.central.logging", central.getCMSName());
		// createCMS throws when the CMS has no valid license, which stops construction before the
		// engine or audit manager is touched.
		centralCMS = createCMS(central);
		engine = centralCMS.getLCMAppObject();
		Logger.log("lcm.sdk.central.logged", central.getUserInfo().getUserName());

		// Needed by the audit manager
		IAuditManager auditManager = (this.engine != null ? this.engine.getAuditManager() : null);
		if (auditManager != null) {
			auditManager.setSessionId(centralCMS.getSessionId());
		}

		// Must come last because it needs centralCMS, and through getSDKFolder it may create the
		// SDK folder on first use.
		housekeep();
	}

	public void release() throws LCMException, SDKException {
		for (Scenario scenario : scenarios) {
			scenario.release();
		}

		// The audit manager is looked up through the engine, so this must happen before engine is
		// cleared below.
		IAuditManager auditManager = getAuditManager();
		if (auditManager != null) {
			auditManager.setSessionId(null);
		}

		// Afterwards getSession and getAuditManager return null.
		this.engine = null;
		this.centralCMS = null;
	}

	/**
	 * Static, so it changes the locale for every host in the JVM; Localizer reloads its bundle on
	 * the next translation.
	 */
	public static void setLocale(Locale locale) {
		LocMessages.setLocale(locale);
		LocMessages.setLocalePVL(locale);
		LCMException.setLocaleException(locale);

		Localizer.setLocale(locale);
	}

	/**
	 * Do not use that method please, rather use {@link #getSession()}.
	 * 
	 * @return The ILCM object associated with the local central CMS
	 */
	ILCM getEngine() {
		return engine;
	}

	IAuditManager getAuditManager() {
		return engine != null ? engine.getAuditManager() : null;
	}

	/**
	 * Do not use that method please, rather use {@link #getSession()}.
	 * 
	 * @return The wrapped central CMS
	 */
	CMSLocal getCentralCMS() {
		return centralCMS;
	}

	/**
	 * @return The central session passed to {@link HostFactory#newInstance(IEnterpriseSession)}
	 */
	public IEnterpriseSession getSession() {
		return getCentralCMS() != null ? getCentralCMS().getSession() : null;
	}

	/**
	 * Runs a job in this process. It saves a copy of the job as an instance parented to the
	 * original, then runs the original through a processing subsystem whose host is named after
	 * the copy's ID. It then reloads the copy, updates its schedule status and reads the results
	 * from the copy's result file.
	 */
	RunResult runInProc(IJob job) throws LCMException, SDKException {
		Logger.log("lcm.sdk.job.creating", job.getTitle());
		IJob scheduledJob = getEngine().createJobFromExisting(job);
		scheduledJob.setParentID(job.getID());

		IProperties properties = scheduledJob.properties();
		properties.add(PropertyIDs.SI_INSTANCE, Boolean.TRUE,
				536870912);
		properties.add(PropertyIDs.SI_INSTANCE_OBJECT, Boolean.TRUE,
				536870912);
		scheduledJob.lightweightSave();
		Logger.log("lcm.sdk.job.created");
		Logger.log("lcm.sdk.job.running", job.getTitle());

		LCMProcessingSubSystem newProcessingSubsystem = new LCMProcessingSubSystem(
				job);

		String processingSubsystemHostName = String.valueOf(scheduledJob.getID());
		ProcessingSubsystemHostCLI host = new ProcessingSubsystemHostCLI(
				processingSubsystemHostName, getCentralCMS().getSession());
		host.setTempDir(LCMUtilities.getClientAppTempDir());

		// Both in-memory jobs are disposed before the run; the copy is fetched again from the CMS
		// by its saved ID afterwards rather than reused.
		job.dispose();
		scheduledJob.dispose();

		newProcessingSubsystem.runJob(host);

		// Reloads the job and updates its schedule status
		scheduledJob = getCentralCMS().getJobById("CrystalEnterprise.LCMJob",
				scheduledJob.getID());
		properties = scheduledJob.properties();
		properties.add(PropertyIDs.SI_SCHEDULE_STATUS, 1,
				536870912);
		scheduledJob.lightweightSave();

		Logger.log("lcm.sdk.job.run");

		Logger.log("lcm.sdk.job.results.retrieving");
		// The result file is read from the reloaded copy, not from the original job.
		RunResult jobResult = new RunResult(job, JobResult.getJobResultFromFile(scheduledJob));
		Logger.log("lcm.sdk.job.results.retrieved");

		return jobResult;
	}

	IJob createJob(final String name, final IInfoObject parent) throws LCMException {
		// A null parent fails with an empty folder name in the message.
		if (parent == null) {
			throw new LCMSDKException("lcm.sdk.invalid.cms.folder", "");
		}

		Logger.log("lcm.sdk.job.creating", name);
		final IJob job = getEngine().createJob(name, parent.getID());
		job.setDescription(SDK_JOB_DESC);
		Logger.log("lcm.sdk.job.created");

		// The audit event carries the new job's CUID and its size.
		new AuditSequence(this) {
			@Override
			protected void perform() throws SDKException {
				addEvent(1005, job.getCUID(), 0, 0);
				addEventDetail(17,
						String.valueOf(job.getSize()), 1);
			}
		}.run();

		return job;
	}

	/**
	 * Finds an object with the same title under the same parent. It deletes that object only when
	 * its CUID differs, so saving a job that is already stored under that name does not delete the
	 * job itself.
	 */
	private void deleteHomonymousJob(final IJob job) throws SDKException, LCMException {
		String name = job.getTitle(), CUID = job.getCUID();
		int parentID = job.getParentID();

		IInfoObject previous = getCentralCMS().getInfoObject(parentID, name);
		if (previous != null) {
			String previousCUID = previous.getCUID();

			if (!CUID.equals(previousCUID)) {
				Logger.log("lcm.sdk.job.deleting", name);
				getCentralCMS().deleteInfoObjectByCUID(previousCUID);
				Logger.log("lcm.sdk.job.deleted");
			}
		}
	}

	IInfoObject getPromotionFolder() throws SDKException {
		// Only ID, kind and name are requested; a null result is passed through to the caller.
		return getCentralCMS().getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY",
				"SI_ID, SI_KIND, SI_NAME");
	}

	/**
	 * Lazily resolves the SDK folder under the promotion folder and caches it. It throws when the
	 * promotion folder is missing and creates the folder as a hidden object when no child with
	 * that name exists.
	 */
	IInfoObject getSDKFolder() throws SDKException, LCMException {
		if (sdkFolder == null) {
			IInfoObject promotionFolder = getPromotionFolder();
			if (promotionFolder == null) {
				throw new LCMSDKException("lcm.sdk.invalid.cms.folder",
						PROMOTION_FOLDER_NAME);
			}

			sdkFolder = getCentralCMS().getInfoObject(promotionFolder.getID(),
					SDK_FOLDER_NAME);
			if (sdkFolder == null) {
				IInfoObjects newFolders = getCentralCMS().newInfoObjectCollection();
				sdkFolder = newFolders.add("Folder");
				sdkFolder.setTitle(SDK_FOLDER_NAME);
				sdkFolder.setDescription(SDK_FOLDER_DESC);
				sdkFolder.setParentID(promotionFolder.getID());
				sdkFolder.properties().setProperty(PropertyIDs.SI_HIDDEN_OBJECT, true);
				getCentralCMS().commit(newFolders);
			}
		}

		return sdkFolder;
	}

	/**
	 * Deletes any previous homonymous job (having same name and same location) then saves new one.
	 * 
	 * @param job
	 * @throws SDKException
	 * @throws LCMException
	 */
	void saveJob(final IJob job) throws SDKException, LCMException {
		// Deleting first lets the new job take over the name under its parent.
		deleteHomonymousJob(job);
		Logger.log("lcm.sdk.job.saving", job.getTitle());
		job.save();
		Logger.log("lcm.sdk.job.saved");
	}

	/**
	 * Sets logging progression monitor.
	 * 
	 * @param progress
	 * @return this host (fluent style)
	 */
	public Host setProgressMonitor(IProgressMonitor progress) {
		// The monitor also reaches a target CMS through ImportScenario.setDestination, but only if
		// it is set before that call.
		this.progressMonitor = progress;

		CMSLocal lcmRepo = getEngine().getLCMRepo();
		if (lcmRepo != null) {
			lcmRepo.setProgressMonitor(progress);
		}

		return this;
	}

	IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	/**
	 * Used by the constructor and by scenario destinations, so every CMS wrapper built here has
	 * passed the license check.
	 */
	final CMSLocal createCMS(IEnterpriseSession session) throws SDKException,
			LCMException {
		CMSLocal cms = new CMSLocal(session);
		if (!cms.isValidLicenseFound()) {
			throw new LCMSDKException("lcm.sdk.invalid.cms.licence", cms.getName());
		}
		return cms;
	}

	final void housekeep() throws SDKException, LCMException {
		Logger.log("lcm.sdk.housekeeping.running");
		// The cutoff is seven days before now. It is formatted as yyyy.MM.dd in UTC, so only the
		// date part reaches the query, which compares SI_CREATION_TIME with that string.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -7);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String startDate = formatter.format(cal.getTime());
		String query = "SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_PARENTID = "
				+ getSDKFolder().getID() + " AND SI_CREATION_TIME < '" + startDate + "'";
		IInfoObjects oldJobs = getCentralCMS().queryAll(query);

		// Objects are marked in the collection and removed by one commit; when nothing matches, no
		// commit is made.
		if (!oldJobs.isEmpty()) {
			for (IInfoObject infObj : oldJobs) {
				oldJobs.delete(infObj);
				Logger.log("lcm.sdk.job.deleting", infObj.getTitle());
			}

			getCentralCMS().commit(oldJobs);
		}
		Logger.log("lcm.sdk.housekeeping.complete");
	}

	public SchedulingStatus getScenarioStatus(final String scheduledCuid) throws LCMException, SDKException {
		IJob job = getCentralCMS().getJobByCuId("CrystalEnterprise.LCMJob", scheduledCuid);

		// An unknown CUID is an error here, unlike getScenarioResult, which returns null for
		// unfinished jobs.
		if (job == null) {
			throw new LCMSDKException("lcm.sdk.invalid.job.cuid", scheduledCuid);
		}

		String jobStatus = job.getStatus();
		return SchedulingStatus.fromJobStatus(jobStatus);
	}

	public RunResult getScenarioResult(final String scheduledCuid) throws LCMException, SDKException {
		IJob job = getCentralCMS().getJobByCuId("CrystalEnterprise.LCMJob", scheduledCuid);

		if (job == null) {
			throw new LCMSDKException("lcm.sdk.invalid.job.cuid", scheduledCuid);
		}
		// Associates job to engine
		job.setLCM(getEngine());

		String jobStatus = job.getStatus();
		// Returns null while the status is Running or Created, whatever its case, and also when
		// the job has no result.
		if (jobStatus.equalsIgnoreCase("Running") || jobStatus.equalsIgnoreCase("Created")) {
			return null;
		}

		final JobResult jobResult = job.getJobResult();
		return jobResult != null ? new RunResult(job, jobResult) : null;
	}

	/**
	 * Passing a scenario claims the host, and passing null releases it. A claim fails while any
	 * scenario, even the same one, holds the host, and the error names both scenarios. lock(null)
	 * always succeeds.
	 */
	void lock(Scenario scenario) throws LCMException {
		synchronized (this) {
			if (scenario != null && executingScenario != null) {
				throw new LCMSDKException("lcm.sdk.concurrent.scenario.run",
						executingScenario.name, scenario.name);
			}

			executingScenario = scenario;
		}
	}
}
