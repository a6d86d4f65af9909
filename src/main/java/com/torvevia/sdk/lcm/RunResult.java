package com.torvevia.sdk.lcm;

import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobConstants;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**<p>An object containing the results of a <code>run()</code> or <code>dryRun()</code> call.</p>
 */
public class RunResult {

    /**<p>Status for LCM operations.</p>
     */
    public enum OutcomeStatus {
        /**
         * Only success, partialSuccess, failure and unknown are produced in this class, by
         * status2outcome; ignored is never returned here.
         */
        success, partialSuccess, failure, unknown, ignored
    }

    /**<p>Source resolution status for LCM operations</p>
     */
    public enum ResolutionStatus {
        /** Source completely copied in the destination system. */
        copied,
        /** Source not copied in the destination system. */
        dropped,
        /** Source not copied in the destination system, but substituted with an existing destination one. */
        mapped,
        /** Source required but missing in the destination system. */
        missing,
        /** Source was not selected when the promotion job was defined. */
        notSelected,
        /** Source copied over the destination system (destination resource updated using source values). */
        overwritten,
        /** Source resources not copied to the destination but exported in the airgap file. */
        exported,
        /** Other cases. */
        unknown,
        /**
         * No mapping in this class returns ignored; unmatched or absent codes become unknown
         * instead.
         */
        ignored
    }

    /**<p>Dependency status for LCM operations.</p>
     */
    public enum DependencyStatus {
        /**
         * DEPENDENCY_STATUS_MISSING is reported as notComputed, and no code maps to unknown except
         * through the fallback.
         */
        notApplicable, requiredDependenciesNotSelected, allRequiredDependenciesIncluded, notComputed, exported, unknown
    }

    /**<p>Commit status for LCM operations.</p>
     */
    public enum CommitStatus {
        /**
         * COMMIT_STATUS_AIRGAP is reported as notAttempted; ignored is never returned by
         * getCommitStatus.
         */
        success, failure, partialSuccess, notRequired, notAttempted, missing, batchFailure, securityOnly, tested, unknown, ignored
    }

    /**<p>Statistics regarding the promotion.</p>
     */
    public static class Statistics {
    	
    	private final String kind;
		/**
		 * Counters are only changed by computeStatistics, so callers see them as read-only.
		 */
		private int selected;
		private int promoted;
		
		private Statistics(String kind) {
			this.kind = kind;
		}
		
		/**<p>Gets the kind of resource included in this category.</p>
		 * @return The resource kind
		 */
		public String getKind() {
			return this.kind;
		}
		
		/**<p>Gets the number of promoted resources of this kind during the promotion.</p>
		 * @return The number of promoted resources of this kind
		 */
		public int getPromoted() {
			return this.promoted;
		}
		
		/**<p>Gets the number of resources selected for this kind during the promotion.</p>
		 * @return The number of selected resources of this kind
		 */
		public int getSelected() {
			return this.selected;
		}
		
		/**<p>Returns a textual representation of the statistics.</p>
		 * @return The textual representation.
		 */
		public String toString() {
			return "(kind: " + this.kind + ", selected: " + this.selected + ", promoted: " + this.promoted + "}";
		}
    }
    
    private final JobResult jobResult;
    private final IJob job;
    /**
     * Built lazily on first use and then cached, so later changes to the job or result are not
     * reflected.
     */
    private TreeMap<String, Statistics> statistics;

    /**
     * Neither argument is checked for null; every accessor dereferences one of them.
     */
    RunResult(IJob job, JobResult jobResult) {
        this.jobResult = jobResult;
        this.job = job;
    }

    /**<p>Returns a textual representation of the results.</p>
     * @return The textual representation of the job result.
     */
    public String toString() {
		return this.jobResult.toString();
	}

    /**
     * Logs the overall status, per-kind counts, then one line per promoted resource.
     */
    void log() throws LCMException, SDKException {
		Logger.logString("Overall status : " + getOutcomeStatus());
		Collection<Statistics> allStatistics = getStatistics();
		Logger.logString("Statistics (" + allStatistics.size() + " kinds):");
		for (Statistics stat : allStatistics) {
			String res = "> " + stat.getKind() + " (" + stat.getPromoted() + " promoted for " + stat.getSelected() + " selected)";
			Logger.logString(res);
		}
		int n = 0, max = 100;
		Set<BIResource> allResources = getResources();
		Logger.logString("Summary (" + allResources.size() + " resources):");
		for (BIResource resource : allResources) {
			String res = "> " + resource.getTitle() + " (" + resource.getKind() + ")";
			res += ": Outcome status = " + getOutcomeStatus(resource);
			res += ", Commit status = " + getCommitStatus(resource);
			res += ", Resolution status = " + getResolutionStatus(resource);
			res += ", Dependency status = " + getDependencyStatus(resource);
			String err = getOutcomeMessage(resource);
			if (!err.isEmpty())
				res += ", Error = " + err;
			Logger.logString(res);
			// Caps the per-resource listing at around max lines and then logs how many remain, so
			// large promotions do not flood the log.
			if (++n>=max && n<allResources.size()) {
				Logger.logString("... and " + (allResources.size() - max) + " more");
				break;
			}
		}
	}

	private void computeStatistics() throws LCMException, SDKException {
    	// Runs only once per instance; later calls reuse the cached map.
    	if (this.statistics==null) {
    		// TreeMap keeps kinds sorted, so getStatistics() lists them in kind order.
    		this.statistics = new TreeMap<String, Statistics>();
    		for (IInfoObject obj : this.job.getPrimaryResources()) {
    			String kind = obj.getSpecificKind();
    			Statistics entry = this.statistics.get(kind);
    			if (entry==null) {
    				entry = new Statistics(kind);
    				this.statistics.put(kind, entry);
    			}
    			// Selected counts come from the job's primary resources, keyed by specific kind.
    			entry.selected++;
    		}
    		for (BIResource resource : this.jobResult.getResourcesPromoted()) {
    			String kind = resource.getKind();
    			Statistics entry = this.statistics.get(kind);
    			// A kind that was promoted but never selected still gets an entry, with selected
    			// left at 0.
    			if (entry==null) {
    				entry = new Statistics(kind);
    				this.statistics.put(kind, entry);
    			}
				// Example: 2 selected of one kind and 3 promoted of it gives selected 2, promoted
				// 3.
				entry.promoted++;
    		}
    	}
    }
    
    /**<p>Gets statistics of promoted resources for the resource <code>kind</code>.</p>
     * @param kind The kind of resources on which statistics apply
     * @return The corresponding statistics object, null if no resources of this kind were selected or promoted
     * @throws LCMException If a problem occurs
     * @throws SDKException If a problem occurs
     */
    public Statistics getStatistics(String kind) throws LCMException, SDKException {
    	computeStatistics();
        // Returns null for a kind absent from both the selection and the promoted set.
        return this.statistics.get(kind);
    }
    
    /**<p>Gets statistics grouped by resource kind.</p>
     * @return The statistics grouped by resource kind
     * @throws LCMException If a problem occurs
     * @throws SDKException If a problem occurs
     */
    public Collection<Statistics> getStatistics() throws LCMException, SDKException {
    	computeStatistics();
        // A read-only view backed by the cached map, not a copy.
        return Collections.unmodifiableCollection(this.statistics.values());
    }

    /**<p>Gets the set of promoted resources.</p>
     * @return The set of promoted resources
     */
    public Set<BIResource> getResources() {
        // Read-only view over the job result's promoted set.
        return Collections.unmodifiableSet(this.jobResult.getResourcesPromoted());
    }

    /**<p>Gets the job outcome status.</p>
     * @return The outcome status
     */
    public OutcomeStatus getOutcomeStatus() {
        return status2outcome(this.jobResult.getOverallStatus());
    }

    /**<p>Gets the job outcome status for this resource.</p>
     * @param resource The Business Intelligence resource
     * @return The outcome status of the resource
     */
    public OutcomeStatus getOutcomeStatus(BIResource resource) {
        JobResult.PromotionStatus promStat = this.jobResult.getStatus(resource);
        // A resource with no promotion status reports unknown rather than failing.
        return (promStat!=null ? status2outcome(promStat.getOverallStatus()) : OutcomeStatus.unknown);
    }

    /**<p>Gets an error message for this resource.</p>
     * @param resource The Business Intelligence resource
     * @return Optional error message (empty string if no status is available).
     */
    public String getOutcomeMessage(BIResource resource) {
        JobResult.PromotionStatus promStat = this.jobResult.getStatus(resource);
        // Empty string when no status is available, so callers can test isEmpty().
        return (promStat!=null ? promStat.getPromotionErrorMsg() : "");
    }

    /**<p>Get the resolution status.</p>
     * @param resource The Business Intelligence resource
     * @return The resolution status for this resource
     */
    public ResolutionStatus getResolutionStatus(BIResource resource) {
        JobResult.PromotionStatus promStat = this.jobResult.getStatus(resource);
        if (promStat!=null) {
            // equals() against each constant means a null code falls through to unknown.
            Integer res = promStat.getResolutionStatus();
            if (JobConstants.RESOURCE_COPIED.equals(res))
                return ResolutionStatus.copied;
            if (JobConstants.RESOURCE_DROPPED.equals(res))
                return ResolutionStatus.dropped;
            if (JobConstants.RESOURCE_MAPPED.equals(res))
                return ResolutionStatus.mapped;
            if (JobConstants.RESOURCE_MISSING.equals(res))
                return ResolutionStatus.missing;
            if (JobConstants.RESOURCE_NOT_SELECTED.equals(res))
                return ResolutionStatus.notSelected;
            if (JobConstants.RESOURCE_OVERWRITTEN.equals(res))
                return ResolutionStatus.overwritten;
            if (JobConstants.RESOURCE_AIRGAP.equals(res))
                return ResolutionStatus.exported;
        }
        return ResolutionStatus.unknown;
    }

    /**<p>Gets the dependency status of the specified resource.</p>
     * @param resource The Business Intelligence resource
     * @return The dependency status of the  resource
     */
    public DependencyStatus getDependencyStatus(BIResource resource) {
        JobResult.PromotionStatus promStat = this.jobResult.getStatus(resource);
        if (promStat!=null) {
            Integer res = promStat.getDependencyStatus();
            if (JobConstants.DEPENDENCY_STATUS_NOT_APPLICABLE.equals(res))
                return DependencyStatus.notApplicable;
            if (JobConstants.DEPENDENCY_STATUS_OK.equals(res))
                return DependencyStatus.allRequiredDependenciesIncluded;
            if (JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED.equals(res))
                return DependencyStatus.requiredDependenciesNotSelected;
            if (JobConstants.DEPENDENCY_STATUS_AIRGAP.equals(res))
                return DependencyStatus.exported;
            if (JobConstants.DEPENDENCY_STATUS_MISSING.equals(res))
                return DependencyStatus.notComputed;
        }
        return DependencyStatus.unknown;
    }

    /**<p>Gets the commit status of the specified resource.</p>
     * @param resource The resource
     * @return The commit status of the specified resource
     */
    public CommitStatus getCommitStatus(BIResource resource) {
        JobResult.PromotionStatus promStat = this.jobResult.getStatus(resource);
        if (promStat!=null) {
            // COMMIT_STATUS_UNKNOWN and any unmatched or null code both end as unknown.
            Integer res = promStat.getCommitStatus();
            if (JobConstants.COMMIT_SUCCESS.equals(res))
                return CommitStatus.success;
            if (JobConstants.COMMIT_FAILURE.equals(res))
                return CommitStatus.failure;
            if (JobConstants.COMMIT_PARTIAL_SUCCESS.equals(res))
                return CommitStatus.partialSuccess;
            if (JobConstants.COMMIT_NOT_REQUIRED.equals(res))
                return CommitStatus.notRequired;
            if (JobConstants.COMMIT_TESTED.equals(res))
                return CommitStatus.tested;
            if (JobConstants.COMMIT_STATUS_AIRGAP.equals(res))
                return CommitStatus.notAttempted;
            if (JobConstants.COMMIT_STATUS_MISSING.equals(res))
                return CommitStatus.missing;
            if (JobConstants.COMMIT_BATCH_FAILURE.equals(res))
                return CommitStatus.batchFailure;
            if (JobConstants.COMMIT_SECURITY_ONLY_SUCCESS.equals(res))
                return CommitStatus.securityOnly;
            if (JobConstants.COMMIT_STATUS_UNKNOWN.equals(res))
                return CommitStatus.unknown;
        }
        return CommitStatus.unknown;
    }

    /**
     * Any status other than the three recognized codes, including null, maps to unknown.
     */
    private static OutcomeStatus status2outcome(Integer status) {
        if (JobConstants.OVERALL_JOB_STATUS_SUCCESS.equals(status))
            return OutcomeStatus.success;
        if (JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS.equals(status))
            return OutcomeStatus.partialSuccess;
        if (JobConstants.OVERALL_JOB_STATUS_FAILURE.equals(status))
            return OutcomeStatus.failure;
        return OutcomeStatus.unknown;
    }
    
    /**<p>Gets the selected resources that were not promoted.</p>
     * @return The selected but not promoted resources
     * @throws SDKException If a problem occurs
     * @throws LCMException If a problem occurs
     */
    public Collection<IInfoObject> getIgnoredResources() throws SDKException, LCMException {
    	// Keyed by CUID, so duplicate selections collapse to one entry.
    	Map<String, IInfoObject> objects = new HashMap<String, IInfoObject>();
    	for (IInfoObject obj : job.getPrimaryResources()) {
    		objects.put(obj.getCUID(), obj);
    	}
    	for (BIResource resource : jobResult.getResourcesPromoted()) {
    		// Promoted resources that were never selected make this remove a no-op.
    		objects.remove(resource.getCuId());
    	}
    	// Iteration order is unspecified, as the map is a HashMap.
    	return objects.values();
    }
}
