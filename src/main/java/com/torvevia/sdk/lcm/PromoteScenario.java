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
 * Scenario to promote a job from a source to a destination. The returned metrics is a promotion
 * one.
 * 
 * <p>Use a <code>PromoteScenario</code> to promote resources. Use <code>ObjectBrowser</code>
 * before promoting to manage what resources are to be promoted. You can select resources for
 * dependencies as well.</p>
 * <p>Logged sessions are bound to the <code>PromoteScenario</code>.</p>
 */
public final class PromoteScenario extends Scenario {
	/**
	 * These fields stay null until setSource and setDestination are called. prepare() requires all
	 * of them.
	 */
	private CMSLocal sourceCMS;
	private CMSLocal destCMS;
	private ObjectBrowser browser;

	PromoteScenario(Host host, String name) throws LCMException, SDKException {
		super(host, name);
		// The job is created along with the scenario. setSource and setDestination both require
		// it.
		this.job = host.createJob(name, host.getSDKFolder());
	}

	/**
	 * Log the source environment then build a browser to manage selected objects for this promotion.
	 * 
	 * @param src The session to use as a source in the promote. The CMS is taken as the computed job
	 *        source; the user must have editing rights on this.
	 * @return ObjectBrowser The browser used to select resources in the promote.
	 * @throws LCMException
	 * @throws SDKException
	 */
	public ObjectBrowser setSource(IEnterpriseSession src) throws LCMException, SDKException {
		require(this.job, "job");
		Logger.log("lcm.sdk.source.logging", src.getCMSName());
		this.sourceCMS = this.host.createCMS(src);
		this.sourceCMS.setProgressMonitor(this.host.getProgressMonitor());
		// The source must be set on the job before the browser is built, because ObjectBrowser
		// reads its source CMS from the job.
		this.job.setSourceCMS(this.sourceCMS);
		Logger.log("lcm.sdk.source.logged", src.getUserInfo().getUserName());
		// renew the browser for the job
		// this way the browser retrieved is up-to-date
		this.browser = new ObjectBrowser(this.job);
		// fluent API
		return this.browser;
	}

	/**
	 * Log the target environment.
	 * 
	 * @param dest The session to use as a destination in the promote. The CMS is taken as the computed
	 *        job destination; the user must have editing, creation and deletion rights on this.
	 * 
	 * @throws LCMException
	 * @throws SDKException
	 */
	public void setDestination(IEnterpriseSession dest) throws LCMException, SDKException {
		require(this.job, "job");
		Logger.log("lcm.sdk.target.logging", dest.getCMSName());
		this.destCMS = this.host.createCMS(dest);
		this.destCMS.setProgressMonitor(this.host.getProgressMonitor());
		this.job.setDestCMS(this.destCMS);
		Logger.log("lcm.sdk.target.logged", dest.getUserInfo().getUserName());
	}

	/**
	 * Make the job use derived dependency mappings.
	 */
	public void setDependencyMappings() throws LCMException, SDKException {
		this.job.useDerivedDependencyMappings();
	}

	/**
	 * @see com.torvevia.sdk.lcm.Scenario#checkRights(com.torvevia.lcm.core.LcmAppRight)
	 */
	@Override
	protected boolean checkRights(LcmAppRight appRight) {
		// Promoting needs both the promote right and the edit right on the job.
		return appRight.isPromoteJobGranted() && appRight.isEditJobGranted();
	}

	/**
	 * Run a promotion in process.
	 * 
	 * @see com.torvevia.sdk.lcm.Scenario#run()
	 */
	@Override
	public RunResult run() throws SDKException, LCMException {
		return run(false);
	}

	/**
	 * Run a test promotion without promoting the resources.
	 * 
	 * @see com.torvevia.sdk.lcm.Scenario#run()
	 */
	@Override
	public RunResult dryRun() throws LCMException, SDKException {
		return run(true);
	}

	private RunResult run(boolean dryMode) throws LCMException, SDKException {
		prepare();
		// The job is saved before the lock is taken.
		this.host.saveJob(this.job);
		RunResult result = null;
		this.host.lock(this);
		try {
			// The lock is released in finally even if the run throws. In that case the exception
			// propagates and the null result is never returned.
			if (!dryMode) {
				Logger.log("lcm.sdk.resources.promoting", this.sourceCMS.getName(), this.destCMS.getName());
				result = this.host.runInProc(this.job);
			}
			else {
				Logger.log("lcm.sdk.resources.dry.promoting", this.sourceCMS.getName(), this.destCMS.getName());
				// Dry mode wraps the test promote's outcome in a RunResult and promotes nothing.
				result = new RunResult(this.job, this.job.testPromote());
			}
			Logger.log("lcm.sdk.resources.promoted");
		}
		finally {
			this.host.lock(null);
		}
		return result;
	}

	private void prepare() throws SDKException, LCMException {
		require(this.job, "job");
		require(this.sourceCMS, "source CMS");
		require(this.browser, "source browser");
		require(this.destCMS, "target CMS");

		checkRights();
		checkVersions();

		// Source and target are compared by CMS name, ignoring case. The same name on both sides
		// is rejected.
		if (this.sourceCMS.getSession().getCMSName().equalsIgnoreCase(this.destCMS.getSession().getCMSName())) {
			throw new LCMSDKException("lcm.sdk.same.source.target.cms", this.sourceCMS.getSession().getCMSName());
		}
		// update the job regarding the options
		this.options.apply(this.job);
		// remove job CUID
		this.browser.removeCuids(this.job.getCUID());
		// complete the job primaries
		Vector<Dependency> allDependencies = new Vector<Dependency>(this.job.getAllDependencies());
		this.browser.complete();
		// relink dependencies when using security
		if (this.job.isIncludeSecurity()) {
			if ((allDependencies != null) && (allDependencies.size() > 0)) {
				// The snapshot is restored only when it is non-empty. Otherwise the job keeps what
				// complete() set.
				this.job.setDependenciesResourcesWithoutRecomputing(allDependencies);
			}
		}
		// check if there are resources for promote:
		if (this.browser.getCuids().isEmpty()) {
			// An empty selection is only logged; the run still goes ahead.
			Logger.log("lcm.sdk.empty.resources");
		}
	}

	/**
	 * Return the session used to populate the source CMS.
	 * 
	 * @return The <code>IEnterpriseSession</code> for this source
	 * @see #setSource(IEnterpriseSession)
	 */
	public IEnterpriseSession getSourceSession() {
		// Returns null until setSource has been called.
		return (this.sourceCMS != null) ? this.sourceCMS.getSession() : null;
	}

	/**
	 * Return the session used to populate the destination CMS.
	 * 
	 * @return The <code>IEnterpriseSession</code> for this destination
	 * @see #setDestination(IEnterpriseSession)
	 */
	public IEnterpriseSession getDestinationSession() {
		return (this.destCMS != null) ? this.destCMS.getSession() : null;
	}

	/**
	 * Schedule a promotion.
	 * 
	 * @param srcPassword
	 * @param destPassword
	 * @return
	 * @throws SDKException
	 * @throws LCMException
	 * @see com.torvevia.sdk.lcm.Scenario#schedule()
	 */
	public String schedule(String srcPassword, String destPassword) throws SDKException, LCMException {
		prepare();
		// Passwords are set only after prepare() succeeds, so a failed check leaves them unchanged
		// on the job.
		this.job.setSourceCMSPassword(srcPassword);
		this.job.setDestCMSPassword(destPassword);
		return schedule();
	}

	@Override
	protected Version getSourceVersion() throws SDKException {
		return LCMUtilities.getVersion(this.sourceCMS);
	}

	@Override
	protected Version getDestinationVersion() throws SDKException {
		return LCMUtilities.getVersion(this.destCMS);
	}
}
