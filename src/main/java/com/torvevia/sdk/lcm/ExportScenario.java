package com.torvevia.sdk.lcm;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.Version;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.Vector;

/**
 * This class represent the export scenario.
 */
public final class ExportScenario extends Scenario {

	private LcmArchive exportFile;
	private CMSLocal sourceCMS;
	private ObjectBrowser browser;

	/**
	 * Creates the export scenario.
	 */
	ExportScenario(Host host, String name) throws LCMException, SDKException {
		super(host, name);
		// The job is created in the promotion folder here. Every other step requires it.
		job = host.createJob(name, host.getPromotionFolder());
	}

	/**
	 * Specifies the source of the objects to export.
	 * 
	 * @param src
	 *            the source CMS
	 * @return an ObjectBrowser instance that can be used to select the objects
	 *         to export
	 */
	public ObjectBrowser setSource(IEnterpriseSession src) throws LCMException, SDKException {

		require(job, "job");
		Logger.log("lcm.sdk.source.logging", src.getCMSName());
		sourceCMS = host.createCMS(src);
		sourceCMS.setProgressMonitor(host.getProgressMonitor());
		job.setSourceCMS(sourceCMS);
		Logger.log("lcm.sdk.source.logged", src.getUserInfo().getUserName());
		// Options are applied again in prepare, so option changes made after this call still take
		// effect.
		options.apply(job);
		browser = new ObjectBrowser(job);
		return browser;
	}

	/**
	 * Specifies the target archive.
	 */
	public void setDestination(final LcmArchive exportFile) throws LCMException {
		require(job, "job");
		this.exportFile = exportFile;
		job.setSourceFile(exportFile.getFile().getAbsolutePath());
		final String fileName = exportFile.getFile().getName();
		int i = fileName.lastIndexOf('.');
		// The condition i > 0 keeps names that start with a dot whole. For example,
		// "export.lcmbiar" becomes "export", while ".archive" stays ".archive".
		String fileTitle = (i > 0 ? fileName.substring(0, i) : fileName);
		job.setLCMJobBiarFileName("file: " + fileTitle);
		// Runs immediately; an audit failure is logged and does not stop setDestination.
		new AuditSequence(host) {
			protected void perform() throws SDKException {
				addEvent(1008, job.getCUID(), 0, 0);
				addEventDetail(18, fileName, 1);
				addEventDetail(24, job.getDescription(), 1);
				addEventDetail(17, String.valueOf(job.getSize()), 1);
			}
		}.run();
	}
	
	/**
	 * Computes derived dependency mappings and assigns them to this object.
	 */
	public void setDependencyMappings() throws LCMException, SDKException {
		job.useDerivedDependencyMappings();
	}

	protected boolean checkRights(LcmAppRight rights) {
		return rights.isExportJobAsLcmBiarGranted() &&
		       rights.isEditJobGranted();
	}

	/**
	 * Synchronously runs the export.
	 */
	public RunResult run() throws LCMException, SDKException {
		return run(false);
	}
	
	/**
	 * Synchronously runs the export simulation.
	 */
	public RunResult dryRun() throws LCMException, SDKException {
		return run(true);
	}

	private RunResult run(boolean dryMode) throws LCMException, SDKException {
		prepare();
		// The job is saved before the lock is taken.
		host.saveJob(job);
		RunResult result;
		host.lock(this);
		try {
			// The lock is released in finally, so a failed export still clears it.
			Logger.log(dryMode ? "lcm.sdk.resources.dry.exporting" : "lcm.sdk.resources.exporting", sourceCMS.getName(), exportFile.getFile().getName());
			result = new RunResult(job, job.exportResources(exportFile.getPassword()));
			Logger.log("lcm.sdk.resources.exported");
	    } finally {
	        host.lock(null);
		}
		return result;
	}

	private void prepare() throws SDKException, LCMException {
		require(job, "job");
		require(sourceCMS, "source CMS");
		require(browser, "source browser");
		require(exportFile, "target LCM archive");
		checkRights();
		checkVersions();
		options.apply(job);
		// The job's own CUID is removed from the selected objects.
		browser.removeCuids(job.getCUID()); // exclude the job itself
		// Dependencies are copied before complete(). When security is included, the copy is set
		// back without recomputing.
		Vector<Dependency> allDependencies = new Vector<Dependency>(job.getAllDependencies());
		browser.complete();
		if (job.isIncludeSecurity() && allDependencies != null && allDependencies.size() > 0) {
            job.setDependenciesResourcesWithoutRecomputing(allDependencies);
        }
		// An empty selection is only logged, and the export still proceeds.
		if (browser.getCuids().isEmpty()) {
			Logger.log("lcm.sdk.empty.resources");
        }
	}

	public IEnterpriseSession getSourceSession() {
		// Null until setSource has been called.
		return (sourceCMS != null ? sourceCMS.getSession() : null);
	}

	/**
	 * This method is used to schedule this job without running it. The job
	 * instance ID is returned so that the job may be run later on.
	 * In this case one must provide the source CMS password in order to make
	 * sure it will be possible to run the job later on.
	 * 
	 * @return the scheduled job ID
	 * 
	 */
	public String schedule(String srcPassword) throws SDKException, LCMException {
		prepare();
        // The password is kept with the job so a later run of the scheduled job can log on to the
        // source.
        job.setSourceCMSPassword(srcPassword);
        return schedule();
	}

	protected Version getSourceVersion() throws SDKException {
    	return LCMUtilities.getVersion(sourceCMS);
	}
	
	protected Version getDestinationVersion() throws LCMException {
		// An export has no destination CMS, so there is no destination version.
		return null;
	}
}
