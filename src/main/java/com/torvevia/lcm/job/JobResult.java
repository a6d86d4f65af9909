/*
 * Turns a promotion job's per-resource resolution rows, keyed by CUID, into BIResource objects
 * paired with PromotionStatus records, and folds those statuses into one overall job status.
 * Construction copies the raw Object[] rows into resultData first and then runs the fold;
 * appendMissingResources merges more rows and repeats both steps in the same order.
 * PromotionStatus maps its resolution, dependency and commit codes to a per-resource outcome and
 * to plain-text, localized and CSV descriptions, which the outer toString and toCSVString join
 * into one line per resource. getJobResultFromFile rebuilds the same row layout from a delimited
 * properties file read for a job.
 */
package com.torvevia.lcm.job;

import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Class to aggregate the job result processed
 */
public class JobResult
{
	// The job result
	private HashMap<String, Object[]> resolution = null;
	
	/**
	 * Holds one entry per resolution row that has a kind and is not a filtered folder;
	 * loadResultData rebuilds it and every query method below reads it.
	 */
	private HashMap<BIResource, PromotionStatus> resultData = null;
	
	/**
	 * Starts as UNKNOWN and stays there when no resource contributes a SUCCESS, PARTIAL_SUCCESS or
	 * FAILURE outcome, for example when the resolution is empty.
	 */
	private Integer overallJobStatus = JobConstants.OVERALL_JOB_STATUS_UNKNOWN;
	
	/**
	 * Null when built through the public constructor; only getBiarExportException reads it, and
	 * only its size matters there.
	 */
	private Map<Integer, Throwable> exceptions = null;
	
	/**
	 * Expects a non-null map whose rows follow the index layout read in loadResultData; rows are
	 * loaded before the fold runs because computeOverallStatus iterates resultData.
	 */
	public JobResult(HashMap<String, Object[]> resolution)
	{
		this.resolution = resolution;
		this.resultData = new HashMap<BIResource, PromotionStatus>();
		this.loadResultData();
		this.computeOverallStatus();
	}
	
	/**
	 * Package-private variant that also records exceptions; they are stored after the delegated
	 * constructor has already loaded rows and computed the status, so they never influence the
	 * overall status.
	 */
	JobResult(HashMap<String, Object[]> resolution, Map<Integer, Throwable> exceptions)
	{
		this(resolution);
		this.exceptions = exceptions;		
	}
	
	/**
	 * Returns the value left by the last constructor or appendMissingResources run.
	 */
	public Integer getOverallStatus()
	{
		return overallJobStatus;
	}
	
	/**
	 * Folds each resource's outcome into overallJobStatus like a join: UNKNOWN combined with X
	 * gives X, SUCCESS with FAILURE in either order gives PARTIAL_SUCCESS, and PARTIAL_SUCCESS
	 * absorbs everything, so resource order does not matter. For example SUCCESS, SUCCESS, FAILURE
	 * ends as PARTIAL_SUCCESS, while FAILURE, FAILURE stays FAILURE. A resource whose own outcome
	 * is UNKNOWN changes nothing. The fold starts from the field's current value, so a repeat call
	 * builds on the previous result.
	 */
	private void computeOverallStatus()
	{
		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)
		{
			BIResource res = (BIResource) i.next();
			PromotionStatus status = getStatus(res);
			Integer overallStatus = status.getOverallStatus();
			
			// The checks inside each block are separate ifs, but no assignment produces a value
			// that a later check in the same block matches, so at most one transition happens per
			// resource.
			if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_SUCCESS))
			{
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
				}
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_FAILURE))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
			}
			
			if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS))
			{
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_SUCCESS))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_FAILURE))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}				
			}
			
			if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_FAILURE))
			{
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_FAILURE;
				}
				if(overallJobStatus.equals(JobConstants.OVERALL_JOB_STATUS_SUCCESS))
				{
					overallJobStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
			}
		}
	}
	
	/**
	 * Builds a BIResource and PromotionStatus for each row, reading title, kind, isInstance, id,
	 * path, frsPath, created date, last-modified date, size, then resolution, dependency and
	 * commit codes, error message, mapped title and mapped CUID at indexes 0 to 14. A row whose
	 * kind is present must hold all fifteen elements with those types, or the casts and index
	 * reads throw.
	 */
	private void loadResultData()
	{
		Set<String> resources = this.resolution.keySet();
		Iterator<String> i = resources.iterator();
		
		while(i.hasNext())
		{
			String resourceCuId = (String) i.next();		
			Object[] resolutionData = (Object[]) this.resolution.get(resourceCuId);
						
			String title = (String) resolutionData[0];
			// A row with a single element, or with null at index 1, yields a null kind; such rows
			// are logged and left out of resultData.
			String kind = (1 < resolutionData.length) ? ((String) resolutionData[1]) : (null);
			
			if(kind == null)
			{
				LCMLogger.log(4, "No resolution data for CUID=" + resourceCuId);
			}
			
			// Folders for which LCMUtilities.isResourceFiltered returns true are skipped as well;
			// any other kind is kept whatever the filter would say.
			if(kind != null &&       //objects with valid data only
		       !(("Folder".equals(kind)) &&
		         (LCMUtilities.isResourceFiltered(resourceCuId))))
			{
				boolean isInstance = ((Boolean) resolutionData[2]).booleanValue();
				int id = ((Integer) resolutionData[3]).intValue();
				String path = (String) resolutionData[4];
				String frsPath = (String) resolutionData[5];
				String createdDate = (String) resolutionData[6];
				String lastModifiedDate = (String) resolutionData[7];
				long size = ((Long) resolutionData[8]).longValue();
				
				BIResource biresource = new BIResource(title, id, resourceCuId, kind, path, frsPath, createdDate, lastModifiedDate, size, isInstance);
				
				// this.new binds the inner PromotionStatus to this JobResult; its private
				// constructor is reachable here because the two classes share one outer scope.
				PromotionStatus status = this.new PromotionStatus((Integer) resolutionData[9], (Integer) resolutionData[10], (Integer) resolutionData[11], (String) resolutionData[12], (String) resolutionData[13], (String) resolutionData[14]);

				// resultData is a HashMap, so later iterations over resources do not follow the
				// row order.
				resultData.put(biresource, status);
			}
		}
	}
	
	/**
	 * Adds the given resources to the resolution and recomputes the result
	 */
	public void appendMissingResources(Map<String,Object[]> missingResolution)
	{
		// Null or empty input returns at once, leaving both maps and the overall status as they
		// were.
		if(missingResolution == null ||
		   missingResolution.size() <= 0)
		{
			return;
		}
		
		if(this.resolution == null)
		{
			this.resolution = new HashMap<String, Object[]>();
		}
		// putAll replaces any existing row that has the same CUID, so a resource sent again takes
		// its new data.
		this.resolution.putAll(missingResolution);
		
		if(this.resultData == null)
		{
			this.resultData = new HashMap<BIResource, PromotionStatus>();
		}		
		// Clearing before reloading makes resultData hold only objects built from the merged
		// resolution rather than a mix of old and new BIResource keys; the fold then runs over
		// every row again.
		this.resultData.clear();
		this.loadResultData();
		this.computeOverallStatus();
	}	
	
	/**
	 * Non-static inner class: instances are created only through this.new in loadResultData and
	 * stay tied to the enclosing JobResult. All six fields are final, so a status never changes
	 * after loading.
	 */
	public class PromotionStatus
	{
		private final Integer resolutionStatus;
		
		private final Integer dependencyStatus;
		
		private final Integer commitStatus;
				
		private final String promotionErrorMsg;
		
		/* The resource title if it was mapped to something else. */
		private final String mappedTitle;
		
		/* The resource guid with which the resource was mapped */

		private final String mappedCuId;
		
		private PromotionStatus(Integer resolutionStatus, Integer dependencyStatus, Integer commitStatus, String promotionErrorMsg, String mappedTitle, String mappedCuId)
		{
			this.resolutionStatus = resolutionStatus;
			this.dependencyStatus = dependencyStatus;
			this.commitStatus = commitStatus;
			// Normalising null to "" means getPromotionErrorMsg never returns null.
			this.promotionErrorMsg = (promotionErrorMsg != null) ? promotionErrorMsg : "";
			this.mappedTitle = mappedTitle;
			this.mappedCuId = mappedCuId;
		}
		
		/**
		 * Derives one resource's outcome in three passes. The dependency code first gives SUCCESS
		 * for OK, AIRGAP or REQUIRED_DEPENDEE_NOT_SELECTED and PARTIAL_SUCCESS for MISSING. Commit
		 * codes then fill an UNKNOWN result or downgrade SUCCESS for partial commits, and finally
		 * the else-if chain overwrites whatever came before. For example dependency MISSING with
		 * COMMIT_SUCCESS stays PARTIAL_SUCCESS, dependency OK with COMMIT_FAILURE becomes FAILURE,
		 * and dependency MISSING with COMMIT_STATUS_AIRGAP becomes SUCCESS.
		 */
		public Integer getOverallStatus()
		{
			Integer overallStatus = JobConstants.OVERALL_JOB_STATUS_UNKNOWN;
			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_OK))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
			}
			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_AIRGAP))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
			}
			
			if(this.dependencyStatus.equals(JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
			}			
			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_MISSING))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
			}
			
			// Successful, security-only and not-required commits only fill an UNKNOWN result; they
			// never lift a PARTIAL_SUCCESS already set by a missing dependency.
			if(this.commitStatus.equals(JobConstants.COMMIT_SUCCESS) || 
			   this.commitStatus.equals(JobConstants.COMMIT_SECURITY_ONLY_SUCCESS))
			{
				if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
				}
			} 
			
			if(this.commitStatus.equals(JobConstants.COMMIT_NOT_REQUIRED))
			{
				if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
				}
			}
			
			// A partial commit turns UNKNOWN or SUCCESS into PARTIAL_SUCCESS; a PARTIAL_SUCCESS
			// from the dependency pass stays as it is.
			if(this.commitStatus.equals(JobConstants.COMMIT_PARTIAL_SUCCESS))
			{
				if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
				{
					overallStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
				if(overallStatus.equals(JobConstants.OVERALL_JOB_STATUS_SUCCESS))
				{
					overallStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
				}
			}
			
			// This chain runs last and assigns without looking at the earlier result, so these
			// four commit codes decide the outcome on their own.
			if(this.commitStatus.equals(JobConstants.COMMIT_FAILURE))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_FAILURE;
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_AIRGAP))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_SUCCESS;
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_MISSING))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS;
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_BATCH_FAILURE))
			{
				overallStatus = JobConstants.OVERALL_JOB_STATUS_FAILURE;
			}			
			
			// A commit code handled nowhere above, such as COMMIT_TESTED, keeps the
			// dependency-based result, which is UNKNOWN when the dependency code matched none of
			// the four checks.
			return overallStatus;
		}
		
		/**
		 * The is* predicates compare only the resolution code; the outer class uses isCopied,
		 * isMapped, isOverwritten and isDropped to filter resources.
		 */
		boolean isCopied()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_COPIED);
		}
				
		
		boolean isMapped()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_MAPPED);
		}
		
		boolean isOverwritten()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_OVERWRITTEN);
		}
		
		boolean isDropped()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_DROPPED);
		}
				
		boolean isMissing()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_MISSING);
		}
		
		boolean isNotSelected()
		{
			return this.resolutionStatus.equals(JobConstants.RESOURCE_NOT_SELECTED);
		}
		
		public Integer getResolutionStatus()
		{
			return this.resolutionStatus;
		}
		
		public Integer getCommitStatus()
		{
			return this.commitStatus;
		}
		
		public Integer getDependencyStatus()
		{
			return this.dependencyStatus;			
		}
		
		public String getPromotionErrorMsg()
		{
			return this.promotionErrorMsg;
		}

		String getMappedTitle()
		{
			return this.mappedTitle;
		}
		
		String getMappedCuId()
		{
			return this.mappedCuId;
		}		

		/**
		 * Builds an English, non-localized summary joined by commas: commit text, then dependency
		 * text, then the error message or "No errors detected". For COMMIT_SUCCESS,
		 * DEPENDENCY_STATUS_OK and an empty message it gives "Commit is successful,Dependencies
		 * included,No errors detected". A commit code with no branch here, such as
		 * COMMIT_BATCH_FAILURE, adds no text, so the result then starts with a comma.
		 */
		String getDependencyStatusLog()
		{
			StringBuffer output = new StringBuffer();
			
			if(this.commitStatus.equals(JobConstants.COMMIT_SUCCESS))
			{
				output.append("Commit is successful");				
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_FAILURE))
			{
				output.append("Commit attempted and failed");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_PARTIAL_SUCCESS))
			{
				output.append("Commit is partially successful");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_NOT_REQUIRED))
			{
				output.append("Commit is not required because the resource is mapped");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_TESTED))
			{
				output.append("Commit just tested");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_AIRGAP))
			{
				output.append("Commit not attempted because the destination is unknown");
			}	
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_MISSING))
			{
				output.append("Commit failed because the resource is missing");
			}						
			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_OK))
			{
				output.append(",");
				output.append("Dependencies included");
			}
			else if(this.dependencyStatus.equals(JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED))
			{
				output.append(",");
				output.append("Not all dependencies were selected");
			}
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_AIRGAP))
			{
				output.append(",");
				output.append("Dependencies included");
			}		
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_MISSING))
			{
				output.append(",");
				output.append("Dependencies were not computed");			
			}		
						
			if(this.promotionErrorMsg != null &&
			   !"".equals(this.promotionErrorMsg))
			{
				output.append(",");
				output.append(this.promotionErrorMsg);
			}
			else
			{
				output.append(",");
				output.append("No errors detected");		
			}			
			
			return output.toString();					
		}
		
		/**
		 * Builds localized label=value segments for resolution, dependency and commit, each
		 * followed by ", ", then the promotion segment with the error message or "No errors
		 * detected". A code with no matching branch drops its whole segment. The batch-failure and
		 * security-only commit values use fixed English text instead of LocMessages labels.
		 */
		public String toString()
		{
			StringBuffer output = new StringBuffer();
			
			if(this.resolutionStatus.equals(JobConstants.RESOURCE_MISSING_AT_DEST))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.not.applicable") + ", ");	
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_COPIED))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.copied") + ", ");
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_MAPPED))
			{
				// A mapped resource shows its mapped title in parentheses after the label when
				// that title is non-empty; a null or empty title gives the bare label.
				if(this.getMappedTitle() != null &&
				   !"".equals(this.getMappedTitle()))
				{
					output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.mapped") + "(" + this.getMappedTitle() + "), ");
				}
				else
				{				
					output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.mapped") + ", ");
				}
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_OVERWRITTEN))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.overwritten") + ", ");				
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_DROPPED))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.dropped") + ", ");				
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_MISSING))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.missing") + ", ");
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_AIRGAP))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.destination.unknown") + ", ");				
			}			
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_NOT_SELECTED))
			{
				output.append(LocMessages.label("job.status.resolution") + "=" + LocMessages.label("job.status.not.selected") + ", ");
			}

			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_NOT_APPLICABLE))
			{
				output.append(LocMessages.label("job.status.dependency") + "=" + LocMessages.label("job.status.not.applicable") + ", ");			
			}
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_OK))
			{	
				output.append(LocMessages.label("job.status.dependency") + "=" + LocMessages.label("job.status.all.required.dependencies.included") + ", ");			
			}
			else if(this.dependencyStatus.equals(JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED))
			{
				output.append(LocMessages.label("job.status.dependency") + "=" + LocMessages.label("job.status.some.required.dependencies.not.selected") + ", ");			
			}
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_AIRGAP))
			{
				output.append(LocMessages.label("job.status.dependency") + "=" + LocMessages.label("job.status.all.required.dependencies.included") + ", ");
			}	
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_MISSING))
			{
				output.append(LocMessages.label("job.status.dependency") + "=" + LocMessages.label("job.status.dependencies.not.computed") + ", ");			
			}			
						
			
			if(this.commitStatus.equals(JobConstants.COMMIT_SUCCESS))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.successful") + ", ");				
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_FAILURE))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.attempted.failed") + ", ");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_PARTIAL_SUCCESS))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.partially.successful") + ", ");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_NOT_REQUIRED))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.not.required") + ", ");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_TESTED))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.just.tested") + ", ");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_AIRGAP))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.not.attempted.destination.unknown") + ", ");
			}	
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_MISSING))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + LocMessages.label("job.status.commit.failed.resource.missing") + ", ");
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_BATCH_FAILURE))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + "Commit status is unknown" + ", ");
			}	
			else if(this.commitStatus.equals(JobConstants.COMMIT_SECURITY_ONLY_SUCCESS))
			{
				output.append(LocMessages.label("job.status.commit") + "=" + "Committed security only" + ", ");
			}							
						
			if(this.promotionErrorMsg != null &&
			   !"".equals(this.promotionErrorMsg))
			{
				output.append(LocMessages.label("job.status.promotion") + "=" + this.promotionErrorMsg);
			}
			else
			{
				output.append(LocMessages.label("job.status.promotion") + "=" + "No errors detected");		
			}			
			
			return output.toString();
		}

		/**
		 * Emits exactly four CSV fields in the order resolution, dependency, commit, promotion
		 * message, each passed through LCMUtilities.encodeCSVString. The separators are appended
		 * unconditionally, so a code with no matching branch yields an empty field and the column
		 * count stays four, keeping rows from the outer toCSVString aligned.
		 */
		public String toCSVString()
		{
			StringBuilder output = new StringBuilder();
			
			if(this.resolutionStatus.equals(JobConstants.RESOURCE_MISSING_AT_DEST))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.not.applicable")));	
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_COPIED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.copied")));
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_MAPPED))
			{
				// The mapped title goes inside the encoded value, so label, parentheses and title
				// form one field rather than a separate column.
				if(this.getMappedTitle() != null &&
				   !"".equals(this.getMappedTitle()))
				{
					output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.mapped") + "(" + this.getMappedTitle() + ")"));
				}
				else
				{				
					output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.mapped")));
				}
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_OVERWRITTEN))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.overwritten")));			
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_DROPPED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.dropped")));
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_MISSING))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.missing")));
			}
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_AIRGAP))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.destination.unknown")));			
			}			
			else if(this.resolutionStatus.equals(JobConstants.RESOURCE_NOT_SELECTED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.not.selected")));
			}

			output.append(",");
			
			if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_NOT_APPLICABLE))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.not.applicable")));
			}
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_OK))
			{	
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.all.required.dependencies.included")));		
			}
			else if(this.dependencyStatus.equals(JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.some.required.dependencies.not.selected")));			
			}
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_AIRGAP))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.all.required.dependencies.included")));
			}	
			else if(this.dependencyStatus.equals(JobConstants.DEPENDENCY_STATUS_MISSING))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.dependencies.not.computed")));
			}			
						
			output.append(",");
			if(this.commitStatus.equals(JobConstants.COMMIT_SUCCESS))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.successful")));			
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_FAILURE))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.attempted.failed")));
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_PARTIAL_SUCCESS))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.partially.successful")));
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_NOT_REQUIRED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.not.required")));
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_TESTED))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.just.tested")));
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_AIRGAP))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.not.attempted.destination.unknown")));
			}	
			else if(this.commitStatus.equals(JobConstants.COMMIT_STATUS_MISSING))
			{
				output.append(LCMUtilities.encodeCSVString(LocMessages.label("job.status.commit.failed.resource.missing")));
			}		
			else if(this.commitStatus.equals(JobConstants.COMMIT_BATCH_FAILURE))
			{
				output.append(LCMUtilities.encodeCSVString("Commit status is unknown"));
			}
			else if(this.commitStatus.equals(JobConstants.COMMIT_SECURITY_ONLY_SUCCESS))
			{
				output.append(LCMUtilities.encodeCSVString("Committed security only"));
			}						

			output.append(",");
			if(this.promotionErrorMsg != null &&
			   !"".equals(this.promotionErrorMsg))
			{
				output.append(LCMUtilities.encodeCSVString(this.promotionErrorMsg));
			}
			else
			{
				output.append(LCMUtilities.encodeCSVString("No errors detected"));			
			}			
			
			return output.toString();
		}		
	}
	
	/**
	 * Returns the HashMap key-set view itself, so it reflects later changes such as the clear and
	 * reload in appendMissingResources; iteration order is unspecified.
	 */
	public Set<BIResource> getResourcesPromoted()
	{
		return this.resultData.keySet();
	}
	
	/**
	 * Returns null when resultData is null or empty, and otherwise whatever the map holds for this
	 * key, which is null for a resource it does not contain.
	 */
	public PromotionStatus getStatus(BIResource resource)
	{
		if(this.resultData != null && this.resultData.size() > 0)
		{
			return (PromotionStatus) this.resultData.get(resource);
		}
		
		return null;
	}
	
	/**
	 * Substitutes an empty string when no status is known, so the result is never null.
	 */
	public String getDependencyStatusLog(BIResource resource)
	{
		String statusLog = null;
		PromotionStatus status = this.getStatus(resource);
		
		if(status == null)
		{
			statusLog = "";
		}
		else
		{
			statusLog = status.getDependencyStatusLog();
		}
		
		return statusLog;
	}
	
	/**
	 * Produces a header naming the overall status through a localized label, then one line per
	 * resource in the form "- title (kind,id,CUID,instance text); Status -> " followed by
	 * PromotionStatus.toString. Any Throwable is printed to standard error and the text built up
	 * to that point is returned.
	 */
	public String toString()
	{
		StringBuffer output = new StringBuffer();		
		// Lines end with the platform separator from the line.separator system property rather
		// than a fixed newline.
		String nls = System.getProperty("line.separator");
		
		try
		{				
			output.append("Job status" + " -> ");
			// Four independent checks; only the one matching the current overall status appends a
			// label.
			if(this.getOverallStatus().equals(JobConstants.OVERALL_JOB_STATUS_SUCCESS))
			{
				output.append(LocMessages.label("main.newJobbean.success"));
			}
			if(this.getOverallStatus().equals(JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS))
			{
				output.append(LocMessages.label("main.newJobbean.partial.success"));
			}
			if(this.getOverallStatus().equals(JobConstants.OVERALL_JOB_STATUS_FAILURE))
			{
				output.append(LocMessages.label("main.newJobbean.failure"));
			}	
			if(this.getOverallStatus().equals(JobConstants.OVERALL_JOB_STATUS_UNKNOWN))
			{
				output.append(LocMessages.label("main.newJobbean.Warning"));
			}			
			output.append(nls);
	
			for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)
			{
				BIResource biresource = (BIResource) i.next();
				PromotionStatus status = this.getStatus(biresource);
								
				// The instance text comes from BIResource.isInstance, which loadResultData filled
				// from index 2 of the row.
				String scheduledInstanceText = "";
				
				if(biresource.isInstance())
				{
					scheduledInstanceText +=  "Scheduled Sub-instance";
				}
				else
				{
					scheduledInstanceText +=  "Regular instance";
				}			
				
				output.append("- ");
				output.append(biresource.getTitle());
				output.append(" (");
				output.append(biresource.getKind());
				output.append(",");
				output.append(biresource.getId());
				output.append(",");
				output.append(biresource.getCuId());
				output.append(",");
				output.append(scheduledInstanceText);
				output.append("); Status" + " -> ");		
				// StringBuffer.append(Object) writes "null" when no status is found instead of
				// failing.
				output.append(status);
				output.append(nls);
			}	
		} 
		catch(Throwable t)
		{
			t.printStackTrace(System.err);
		}	
		
		return output.toString();		
	}
	
	/**
	 * Writes one CSV row per resource with nine fields: encoded title, kind, id, CUID and instance
	 * text, then the four fields from PromotionStatus.toCSVString; no header row is written. A
	 * null status makes the toCSVString call throw, and the catch prints it and returns the rows
	 * built so far.
	 */
	public String toCSVString()
	{
		StringBuilder output = new StringBuilder();		
		String nls = System.getProperty("line.separator");
		
		try
		{						
			for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)
			{
				BIResource biresource = (BIResource) i.next();
				PromotionStatus status = this.getStatus(biresource);
								
				String scheduledInstanceText = "";
				
				if(biresource.isInstance())
				{
					scheduledInstanceText +=  "Scheduled Sub-instance";
				}
				else
				{
					scheduledInstanceText +=  "Regular instance";
				}			
				
					
				output.append(LCMUtilities.encodeCSVString(biresource.getTitle()));
				output.append(",");
				output.append(LCMUtilities.encodeCSVString(biresource.getKind()));
				output.append(",");
				output.append(LCMUtilities.encodeCSVString(String.valueOf(biresource.getId())));
				output.append(",");
				output.append(LCMUtilities.encodeCSVString(biresource.getCuId()));
				output.append(",");
				output.append(LCMUtilities.encodeCSVString(scheduledInstanceText));
				output.append(",");			
				output.append(status.toCSVString());
				output.append(nls);
			}	
		} 
		catch(Throwable t)
		{
			t.printStackTrace(System.err);
		}	
		
		return output.toString();		
	}				
	
	/**
	 * Collects resources whose resolution code is RESOURCE_COPIED, in key-set iteration order; an
	 * empty Vector comes back when none match.
	 */
	public Vector<BIResource> getCopiedResources() throws SDKException
	{
		BIResource biresource;
		PromotionStatus status;
		Vector<BIResource> copied = new Vector<BIResource>();		
		
		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)				
		{
			biresource = (BIResource) i.next();
			status = this.getStatus(biresource);	
			
			if(status.isCopied())
			{
				copied.add(biresource);
			}
		}							
			
		return copied;
	}	

	/**
	 * Same filter as getCopiedResources, keyed on RESOURCE_OVERWRITTEN.
	 */
	public Vector<BIResource> getOverwrittenResources() throws SDKException
	{
		BIResource biresource;
		PromotionStatus status;
		Vector<BIResource> overwritten = new Vector<BIResource>();
		
		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)				
		{
			biresource = (BIResource) i.next();
			status = this.getStatus(biresource);	
			
			if(status.isOverwritten())
			{
				overwritten.add(biresource);
			}
		}				
		
		return overwritten;
	}	

	/**
	 * Same filter, keyed on RESOURCE_MAPPED; the mapping target itself is not returned here.
	 */
	public Vector<BIResource> getMappedResources() throws SDKException
	{
		BIResource biresource;
		PromotionStatus status;
		Vector<BIResource> mapped = new Vector<BIResource>();		
		
		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)				
		{
			biresource = (BIResource) i.next();
			status = this.getStatus(biresource);	
			
			if(status.isMapped())
			{
				mapped.add(biresource);										
			}
		}
		
		return mapped;
	}	
	

	/**
	 * Same filter, keyed on RESOURCE_DROPPED.
	 */
	public Vector<BIResource> getDroppedResources() throws SDKException
	{
		BIResource biresource;
		PromotionStatus status;
		Vector<BIResource> mapped = new Vector<BIResource>();		
		
		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)				
		{
			biresource = (BIResource) i.next();
			status = this.getStatus(biresource);	
			
			if(status.isDropped())
			{
				mapped.add(biresource);										
			}
		}
		
		return mapped;
	}	
	
	
	/* Collects the CUIDs of the mapped resources that can be rolled back */
	Vector<String> getRollbackableMappedResources() throws SDKException
	{
		BIResource biresource;		
		PromotionStatus status;
		Vector<String> mapped = new Vector<String>();

		for(Iterator<BIResource> i = getResourcesPromoted().iterator(); i.hasNext();)				
		{
			biresource = (BIResource) i.next();
			status = this.getStatus(biresource);
			
			// Only mapped resources contribute, and no duplicates are removed, so two resources
			// mapped to the same target add that CUID twice.
			if(status.isMapped())
			{
				String mappedCuId = status.getMappedCuId();
				
				// For example resource A mapped to B contributes B, while A mapped to "NA" or to A
				// contributes A. A mapped resource needs a non-null mapped CUID here, or the
				// second equals call throws.
				if(    (("".equals(mappedCuId)) || (mappedCuId.equals("NA")))
					|| (mappedCuId.equals(biresource.getCuId())))
				{
					//no distinct mapped CUID: use the resource's own CUID
					mapped.add(biresource.getCuId());						
				}
				else
				{
					//mapped to a different object: use the mapped CUID
					mapped.add(mappedCuId);	
				}
			}				
		}				
		
		return mapped;
	}	

	
	/* Returns a localized export error message if exceptions were recorded, otherwise null */
	public String getBiarExportException()
	{
		String errorString = null;
		
		// Only the presence of recorded exceptions matters: their contents are not read, and the
		// LCMException is built just to obtain its localized message, not thrown.
		if(this.exceptions != null && this.exceptions.size() > 0)
		{
			LCMException exception = new LCMException("ExportError", true);
			errorString = exception.getLocalizedMessage();
		}
	
		return errorString;
	}	


	/**
	 * Rebuilds a JobResult from the job's result properties, read by
	 * LCMUtilities.getPropertiesFromFile with the names "lcm.job.result.list" and "properties".
	 * Each property key is a resource CUID and each value holds the row fields joined by the
	 * delimiter "@#%@", in the index order loadResultData reads. A missing or empty property set
	 * yields a JobResult with no resources and UNKNOWN overall status.
	 */
	public static JobResult getJobResultFromFile(IJob job) throws LCMException
	{
		// The job result
		HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();		
		
		Properties resultProperties = LCMUtilities.getPropertiesFromFile(job, "lcm.job.result.list", "properties");
	
		if(resultProperties != null &&
		   resultProperties.size() > 0)
		{
			Set<Object> keys = resultProperties.keySet(); // get names of properties
			Iterator<Object> keysItr = keys.iterator();
			String resourceCuId = null;
			String resourceValue = null;
			Object[] resolutionData = null;                         //the resolution data in array format
		
			while  (keysItr.hasNext() )
			{
				resourceCuId = (String)keysItr.next();      
				resourceValue = resultProperties.getProperty(resourceCuId, "");
				// Values that yield null or no tokens are left out of the resolution map.
				String[] tokens = LCMUtilities.extractTokens(resourceValue, "@#%@");
				if(tokens != null &&
				   tokens.length > 0)
				{
					int tokenSize = tokens.length;
					// A new array is made for each key, so rows never share storage although the
					// variable lives outside the loop. Its length equals the token count: a value
					// needs all fifteen tokens unless it carries only a title, because a shorter
					// row with a kind makes loadResultData read past its end and throw.
					resolutionData = new Object[tokenSize];

					for(int index = 0; index < tokenSize; index++)
					{
						// Copies tokens by position, converting indexes 2, 3, 8, 9, 10 and 11;
						// tokens past index 14 match no case, so their slots stay null.
						switch(index)
						{
							case 0: //title
								resolutionData[0] = tokens[0];
								break;
							case 1: // kind
								resolutionData[1] = tokens[1];
								break;
							case 2: // isInstance
								// new Boolean(String) is true only for "true" in any letter case;
								// every other text gives false.
								resolutionData[2] = new Boolean(tokens[2]);
								break;
							case 3: // id
								// new Integer and new Long throw NumberFormatException on
								// non-numeric text, which propagates and ends the whole load.
								resolutionData[3] = new Integer(tokens[3]);
								break;
							case 4: // path
								resolutionData[4] = tokens[4];
								break;
							case 5: // frspath
								resolutionData[5] = tokens[5];
								break;
							case 6: // created time
								resolutionData[6] = tokens[6];
								break;
							case 7: // last modified time
								resolutionData[7] = tokens[7];
								break;
							case 8: // file size
								resolutionData[8] = new Long(tokens[8]);
								break;
							case 9: // resolution status
								resolutionData[9] = new Integer(tokens[9]);
								break;
							case 10: // dependency status
								resolutionData[10] = new Integer(tokens[10]);
								break;
							case 11: // commit status
								resolutionData[11] = new Integer(tokens[11]);
								break;
							case 12: // promotion error message
								resolutionData[12] = tokens[12];
								break;
							case 13: // mapped title
								resolutionData[13] = tokens[13];
								break;
							case 14: // mapped guid
								resolutionData[14] = tokens[14];
								break;
						}
					}

					resolution.put(resourceCuId, resolutionData);
				}
			}
			// Both branches build through the public constructor, so the result never carries
			// recorded exceptions and getBiarExportException returns null for it.
			return new JobResult(resolution);
		}
		else
		{
			return new JobResult(resolution);
		}
	}
}
