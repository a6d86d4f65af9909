/*
 * Base class for one LCM workflow, built around a job that subclasses create and assign; until
 * they do, require() rejects calls that need it. Subclasses supply run, dryRun, an extra rights
 * test and the source and destination versions, which the shared checks combine. A job is
 * transient from construction. release() deletes a transient job, empties the recycle bin of it
 * when the bin is enabled, and writes an audit event. schedule() saves the job under the promotion
 * folder and hands it to the InfoStore scheduler, so release() leaves it in place.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.RecycleBinHelper;
import com.torvevia.lcm.utilities.Version;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;

/**<p>A scenario defines a particular LCM workflow.</p>
 */
abstract class Scenario {

	/** The host to run the scenario on */
	protected final Host host;
	/** The scenario name */
	protected final String name;
	
	/** The underlying job definition */
	protected IJob job;
    /** The scenario options */
    protected final ScenarioOptions options;

	/**
	 * True from construction until schedule() starts; release() deletes the job only while this is
	 * true.
	 */
	private boolean isTransient;
	
	protected Scenario(Host host, String name) {
		this.host = host;
		this.name = name;
		this.options = ScenarioOptions.defaults();
		this.isTransient = true;
	}
	
	/**<p>Runs the scenario immediately and returns the results.</p>
	 */
	public abstract RunResult run() throws LCMException, SDKException;
	
	/**<p>Simulates the scenario without actually running it.</p>
	 */
	public abstract RunResult dryRun() throws LCMException, SDKException;
	
	/**<p>Gets the scheduling information for this promotion scenario.</p>
	 * @return The scheduling information
	 */
	public ISchedulingInfo getScheduling() {
		// Throws IllegalStateException naming getScheduling when no subclass has assigned a job
		// yet.
		require(this.job, "job");
		return this.job.getSchedulingInfo();
	}
	
	protected String schedule() throws SDKException, LCMException {
		// Cleared before saving, so a scheduled job is kept by release() even if a later step
		// throws.
		this.isTransient = false;
		this.job.setParentID(this.host.getPromotionFolder().getID());
		this.host.saveJob(this.job);
		IInfoStore infostore = (IInfoStore)this.host.getSession().getService("InfoStore");
		IInfoObjects objectsToSchedule = infostore.newInfoObjectCollection();
		objectsToSchedule.add(this.job);
		infostore.schedule(objectsToSchedule);
		Logger.log("lcm.sdk.job.scheduled", this.job.getTitle(), LCMUtilities.getRecurrenceType(this.job));
		return this.job.getCUID();
	}
	
	static void require(Object required, String what) {
		if (required == null) {
			StackTraceElement[] ste = Thread.currentThread().getStackTrace();
			// Frame 0 is getStackTrace and frame 1 is require itself, so frame 2 is the public
			// method that called require.
			String name = ste[2].getMethodName();
			throw new IllegalStateException("Invalid workflow: call to '" + name + "' is unexpected as this point; " + what + " is not defined yet");
		}
	}
	
	/**<p>Gets the scenario options.</p>
	 * @return The scenario options
	 */
	public ScenarioOptions getOptions() {
		return this.options;
	}

	protected void checkRights() throws SDKException, LCMException {
		LcmAppRight appRight = this.host.getCentralCMS().getGrantedRights(host.getEngine());
		boolean granted = appRight.isAccessAdminGranted() && appRight.isCreateJobGranted();
		// Short-circuits: the subclass test runs only when both access-admin and create-job rights
		// are granted.
		granted = granted && checkRights(appRight);
		if (!granted) {
			throw new LCMSDKException("lcm.sdk.rights.not.granted");
		}
	}
	
	protected abstract boolean checkRights(LcmAppRight appRight);

	protected void release() throws SDKException, LCMException {
		if (this.isTransient && this.job != null) {
			Logger.log("lcm.sdk.job.deleting", this.job.getTitle());
			this.host.getCentralCMS().deleteInfoObjectByCUID(this.job.getCUID());
			if (RecycleBinHelper.isBinEnabled(this.host.getSession())) {
				RecycleBinHelper.emptyBin(this.host.getSession(), this.job.getTitle());
			}
			Logger.log("lcm.sdk.job.deleted");
			// Add audit record about the deletion
			new AuditSequence(this.host) {
				protected void perform() throws SDKException {
					addEvent(1006, Scenario.this.job.getCUID(), 0, 0);
				}
			}.run();
		}
	}

	protected abstract Version getSourceVersion() throws SDKException, LCMException;
	protected abstract Version getDestinationVersion() throws SDKException, LCMException;
	
	/**
	 * Throws LCMSDKException when any comparison below fails.
	 */
	protected void checkVersions() throws LCMException, SDKException {
		Version central = LCMUtilities.getVersion(this.host.getCentralCMS());
		Version source = getSourceVersion();
		Version dest = getDestinationVersion();
		if (!checkVersions(central, dest, source)) {
			throw new LCMSDKException("lcm.sdk.version.mismatch");
		}
	}
	
	/**
	 * Uses &= so that every comparison runs and any single false makes the result false. A null
	 * destination skips both destination checks, leaving only the central-versus-source and
	 * source-versus-4.0 comparisons.
	 */
	static boolean checkVersions(Version central, Version dest, Version source) {
		boolean ok = true;
		if (dest != null) {
			ok &= central.isHigher(dest);
			ok &= dest.isHigher(Version.V4_0);
		}
		ok &= central.isHigher(source);
		ok &= source.isHigher(Version.V4_0);
		return ok;
	}
	
}
