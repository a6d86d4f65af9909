/*
 * Imports an LCM archive into a target CMS as a job. setSource validates the archive and its
 * password, loads the job into the host's SDK folder and records an audit event; setDestination
 * then binds the target CMS and needs that job. run, dryRun and schedule all start with prepare,
 * which requires the job, source and target, checks rights and versions and applies options. run
 * saves the job, replacing any same-named one, then holds the host lock while it runs in process
 * or test-promotes.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.lcm.utilities.Version;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;
import java.io.IOException;

/**
 * Moving scenario importing an LCM archive.
 */
public final class ImportScenario extends Scenario {

	private CMSLocal destCMS;
	private LcmArchive importFile;

	ImportScenario(final Host host, final String name) {
		super(host, name);
	}

	/**
	 * Sets LCM archive.
	 * 
	 * @param importFile
	 *            Archive to import.
	 * @throws LCMException
	 * @throws SDKException
	 */
	public void setSource(LcmArchive importFile) throws LCMException, SDKException {
		// Existence is checked here at use time, not when the LcmArchive was built.
		File file = importFile.getFile();
		if (!file.exists()) {
			throw new LCMSDKException("lcm.sdk.invalid.lcm.archive.file", file.getPath());
		}

		// Validates source archive password
		try {
			// Only encrypted archives have their password checked; read errors are rethrown as SDK
			// exceptions that keep their cause.
			boolean isBiarEncrypted = LCMUtilities.isBIAREncrypted(file.getPath());
			if (isBiarEncrypted) {				
				boolean isValidPassword = LCMUtilities.isValidPassword(file.getPath(), importFile.getPassword());					
				if (!isValidPassword) {
					throw new LCMSDKException("lcm.sdk.invalid.lcm.archive.password");
				}	
			}
		} catch (BIARException biarException) {
			throw new LCMSDKException(biarException, "lcm.sdk.error.validating.lcm.archive.password");
		} catch (IOException ioException) {
			throw new LCMSDKException(ioException, "lcm.sdk.error.validating.lcm.archive.password");
		}				
		

		// Stored only after validation passes, so a rejected archive leaves the earlier source in
		// place.
		this.importFile = importFile;

		Logger.log("lcm.sdk.job.importing", file.getPath());
		OMBackedList<IFolder> parentFolders = new OMBackedList<IFolder>();
		Integer[] originalParentId = new Integer[1];
		job = host.getEngine().getJobFromFile(file, parentFolders, originalParentId, importFile.getPassword());
		// The job is moved into the SDK folder, whatever its parent was in the archive.
		job.setParentID(host.getSDKFolder().getID());

		Logger.log("lcm.sdk.job.imported");

		if (this.name != null) {
			Logger.log("lcm.sdk.imported.job.renamed", job.getTitle(), this.name);
			job.setTitle(this.name);
		}

		job.setLCMJobBiarFileName(file.getName());

		// For example, "sales.lcmbiar" gives the source name "file: sales". ".lcmbiar" keeps the
		// whole name, because the dot must be past index 0.
		String fileTitle = file.getName();
		int i = fileTitle.lastIndexOf('.');
		fileTitle = i > 0 ? fileTitle.substring(0, i) : fileTitle;

		job.setSourceCMSName("file: " + fileTitle);

		new AuditSequence(this.host) {
			@Override
			protected void perform() throws SDKException {
				addEvent(1005, job.getCUID(), 0, 0);
				addEventDetail(18, file.getName(), 1);
				addEventDetail(24, job.getDescription(), 1);
				addEventDetail(17, String.valueOf(job.getSize()), 1);
			}
		}.run();
	}

	/**
	 * Sets the target CMS.
	 * 
	 * @param dest
	 *            Destination CMS session
	 * @throws LCMException
	 * @throws SDKException
	 */
	public void setDestination(IEnterpriseSession dest) throws LCMException, SDKException {
		// setSource must come first, since the target CMS is set on the job.
		require(job, "job");

		Logger.log("lcm.sdk.target.logging", dest.getCMSName());
		destCMS = host.createCMS(dest);
		// Takes the host's monitor at this moment; a monitor set on the host later does not reach
		// this CMS.
		destCMS.setProgressMonitor(host.getProgressMonitor());
		job.setDestCMS(destCMS);

		Logger.log("lcm.sdk.target.logged", dest.getUserInfo().getUserName());
	}

	@Override
	protected boolean checkRights(LcmAppRight appRight) {
		// Both the import-from-archive right and the promote right must be granted.
		return appRight.isImportJobFromLcmBiarGranted() && appRight.isPromoteJobGranted();
	}

	@Override
	public RunResult run() throws LCMException, SDKException {
		return run(false);
	}

	@Override
	public RunResult dryRun() throws LCMException, SDKException {
		return run(true);
	}

	private RunResult run(boolean dryMode) throws LCMException, SDKException {
		prepare();

		// Deletes any previous homonymous job (having same name and same location) then saves new one
		host.saveJob(job);

		RunResult result;
		// The lock is taken after saving and released in finally, so a run that throws does not
		// block later scenarios.
		host.lock(this);
		try {

			if (!dryMode) {
				Logger.log("lcm.sdk.resources.importing", importFile.getFile().getName(), destCMS.getName());
				result = host.runInProc(job);

			} else {
				Logger.log("lcm.sdk.resources.dry.importing", importFile.getFile().getName(), destCMS.getName());
				// Dry mode wraps the test-promotion result instead of running the job in process.
				result = new RunResult(job, job.testPromote());
			}

			Logger.log("lcm.sdk.resources.imported");
		} finally {
			host.lock(null);
		}

		return result;
	}

	private void prepare() throws SDKException, LCMException {
		require(job, "job");
		require(importFile, "source LCM archive");
		require(destCMS, "target CMS");

		checkRights();
		checkVersions();

		options.apply(job);

		// An empty resource list is only logged, and the run continues.
		if (job.getPrimaryResourcesWithoutLoadingObjects().isEmpty()) {
			Logger.log("lcm.sdk.empty.resources");
		}
	}
	
	/**
	 * @return The target CMS session (specified with {@link #setDestination(IEnterpriseSession)})
	 */
	public IEnterpriseSession getDestinationSession() {
		return destCMS != null ? destCMS.getSession() : null;
	}

	/**
	 * Prepares the job, sets the target CMS password and schedules the job.
	 * 
	 * @param destPassword
	 *            Password of the target CMS
	 * @throws SDKException
	 * @throws LCMException
	 * @return The CUID of the scheduled job
	 */
	public String schedule(String destPassword) throws SDKException, LCMException {
		// prepare runs first, so the same checks as run apply before the target password is stored
		// on the job.
		prepare();
		job.setDestCMSPassword(destPassword);

		return schedule();
	}

	@Override
	protected Version getSourceVersion() throws LCMException {
		// Read from the archive path, so setSource must have been called before checkVersions uses
		// it.
		return LCMUtilities.getVersion(importFile.getFile().getPath());
	}

	@Override
	protected Version getDestinationVersion() throws SDKException {
		return LCMUtilities.getVersion(destCMS);
	}
}
