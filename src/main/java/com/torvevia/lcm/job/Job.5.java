package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.sap.businessobjects.commentary.client.CommentaryClientImpl;
import com.sap.businessobjects.commentary.common.ICommentResponse;
import com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest;
import com.sap.businessobjects.commentary.common.internal.Comment;
import com.sap.businessobjects.commentary.common.internal.DeleteCommentRequest;
import com.sap.businessobjects.commentary.common.internal.ErrorResponse;
import com.sap.businessobjects.commentary.common.internal.GetCommentRequest;
import com.sap.businessobjects.commentary.common.internal.GetCommentSuccessResponse;
import com.sap.businessobjects.commentary.common.internal.SuccessResponse;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Job that moves resources between systems as BIAR files. It exports them from the source CMS,
 * imports them into a destination, and can carry Web Intelligence document comments along with
 * them.
 */
public class Job extends AbstractSchedulableObject implements IJob,
		IInternalJob, RelationMappings {
	private ILCM lcm = null;

	private CMS sourceCMS = null;

	private HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();

	private transient Vector<IInfoObject> dependencyResources = null;

	/**
	 * Each stage depends on the one before it. Missing resources and refreshable container content
	 * must be known before dependencies are read. Any exception, including an empty BIAR list, is
	 * wrapped as "PromotionFailed", and done() is called on every exit path.
	 */
	private JobResult promote(boolean commit) throws LCMException {
		final IProgressMonitor progressMonitor = this.lcm.getLCMRepo()
				.getProgressMonitor();
		try {
			if (progressMonitor != null) {
				progressMonitor.beginTask(LocMessages
						.label("progress.loading.resources"), null);
			}
			LCMLogger.log(1, "Loading resources ...");

			loadSourceCMSResources();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.computing.missing.resources"), null);
			}
			LCMLogger.log(1, "Computing missing resources ...");

			computeMissingResources();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.adding.refreshable.content"), null);
			}
			LCMLogger.log(1, "Adding all refreshable container content ...");

			addAllRefreshableContainerContent();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.retrieving.dependencies"), null);
			}
			LCMLogger.log(1, "Retrieving dependencies ...");

			final Vector<Dependency> dependencies = getAllDependencies();
			final List selectedResources = getSelectedResources();
			// Dependency resources kept from an earlier call are reused instead of being
			// recomputed from the dependency list.
			final List<IInfoObject> depResources = this.dependencyResources == null ? getUniqueResourcesFromDependencies(dependencies)
					: this.dependencyResources;

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.exporting.resources"), null);
			}
			LCMLogger.log(1, "Exporting resources ...");

			final Map<Integer, Throwable> idToResourcesThatFailedToExport = new HashMap<Integer, Throwable>();
			final List<File> sourceBIARFiles = getAndExportResourcesToFile(
					selectedResources, depResources,
					idToResourcesThatFailedToExport);
			// depResources may be the same object as the dependencyResources field, so clearing it
			// also empties that field. Both are released here because the export has already been
			// written to file.
			depResources.clear();
			this.dependencyResources = null;

			try {
				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.importing.resources"), null);
				}
				LCMLogger.log(1, "Importing resources ...");

				// Only the first BIAR file is imported. The finally block below deletes every
				// exported file, whether or not the import succeeds.
				final File mainSourceBIARFile = sourceBIARFiles.get(0);
				final JobResult result = importResources(
						mainSourceBIARFile,
						dependencies,
						Collections
								.unmodifiableMap(idToResourcesThatFailedToExport),
						commit);

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.appending.missing.resources"),
							null);
				}
				LCMLogger.log(1, "Appending missing resources ...");

				// Missing resources are appended after the import, so they appear in the result
				// even though they were never exported.
				result.appendMissingResources(getMissingResources());
				return result;
			} finally {
				if (progressMonitor != null) {
					progressMonitor.done();
				}
				deleteAllFiles(sourceBIARFiles);
			}
		} catch (Exception e) {
			LCMLogger.log(e);
			throw new LCMException("PromotionFailed", e);
		} finally {
			if (progressMonitor != null) {
				progressMonitor.done();
			}
		}
	}

	/**
	 * Method to get all Comments from selected resources.
	 * 
	 * @param resources
	 * @param session
	 * @return map of document CUID to its comments
	 * @throws LCMException
	 */
	private HashMap<String, ArrayList<Comment>> getAllComments(
			Collection<? extends IInfoObject> resources,
			IEnterpriseSession session) throws LCMException {
		// Only "Webi" documents are queried. The map holds only documents that have at least one
		// comment. A missing service, or any exception, yields an empty or partial map; nothing is
		// thrown.
		HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();
		try {
			CommentaryClientImpl commentaryService = (CommentaryClientImpl) session
					.getService("BICommentaryService");
			if (commentaryService != null) {
				int countError = 0;
				int count = 0;

				final String serializedSession = session.getSerializedSession();
				final Iterator uniqueResourceIterator = resources.iterator();
				while (uniqueResourceIterator.hasNext()) {
					final IInfoObject eachUniqueResource = (IInfoObject) uniqueResourceIterator
							.next();
					if (eachUniqueResource.getKind().equals("Webi")) {
						count++;
						String objectCUID = eachUniqueResource.getCUID();
						Comment c1 = new Comment();
						c1.sourceCUID = objectCUID;
						GetCommentRequest commentRequest = new GetCommentRequest(
								c1);
						commentRequest.setLogonToken(serializedSession);
						ICommentResponse commentResponse = commentaryService
								.getComment(commentRequest);
						if (commentResponse instanceof SuccessResponse) {
							ArrayList<Comment> commentsArr = ((GetCommentSuccessResponse) commentResponse).listOfComments;
							if (!commentsArr.isEmpty()) {
								comments.put(objectCUID, commentsArr);
							}
						} else if (commentResponse instanceof ErrorResponse) {
							LCMLogger.log(4, "Error during getting Comments for document "+ objectCUID +":"
									+ commentResponse.getDescription());
							countError++;
							// The check runs only after an error. At least 20 documents must be
							// queried, and errors must exceed 90% of them (integer division). For
							// example, with count = 20 the limit is 9*20/10 = 18, so the 19th
							// error discards all comments gathered so far.
							if(count >= 20 && countError > 9*count/10){
								LCMLogger.log(4, "Too many errors in Comments.");
								comments.clear();
								return comments;//we fail loading all comments.
							}
						}
					}
				}
			}

			else {
				LCMLogger
						.log(4,
								"Exception during getting Comments, Commentary Service not running");
			}
		} catch (Exception e) {
			LCMLogger.log(4, "Exception during getting Comments");
		}
		return comments;
	}

	/**
	 * Method to add all Comments to the destination object. It deletes existing
	 * Comments to avoid duplication.
	 * 
	 * @param selectedResources
	 * @param comments
	 * @param destCMS
	 * @throws LCMException
	 */
	public void addAllComment(
			Collection<? extends IInfoObject> selectedResources,
			HashMap<String, ArrayList<Comment>> comments, CMSLocal destCMS)
			throws LCMException {
		try {
			IEnterpriseSession session = destCMS.getSession();
			CommentaryClientImpl commentaryService = (CommentaryClientImpl) session
					.getService("BICommentaryService");
			if (commentaryService != null) {

				// Existing destination comments are read with the same error threshold. If that
				// lookup gives up, the map is empty and nothing is deleted before the add.
				HashMap<String, ArrayList<Comment>> destExistingComments = getAllComments(
						selectedResources, session);

				for (IInfoObject resource : selectedResources) {

					// cleanup document comments step regardless of potential
					// incoming comments
					// remove to avoid duplication
					if (resource.getKind().equals("Webi")) {

						ArrayList<Comment> deleteCommentObjs = destExistingComments
								.get(resource.getCUID());
						if (deleteCommentObjs != null
								&& !deleteCommentObjs.isEmpty()) {

							for (Comment commentObj : deleteCommentObjs) {
								DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(
										commentObj);
								deleteCommentRequest.setLogonToken(session
										.getSerializedSession());
								ICommentResponse commentResponse = commentaryService
										.deleteComment(deleteCommentRequest);
								if (commentResponse instanceof ErrorResponse) {
									LCMLogger.log(4,
											"Exception during delete Comments");
								}
							}
						}

						// if there are incoming comments for this wid
						if (comments.containsKey(resource.getCUID())) {
							ArrayList<Comment> commentObjs = comments
									.get(resource.getCUID());

							BulkAddCommentRequest bulkAddCommentRequest = new BulkAddCommentRequest(
									commentObjs);
							bulkAddCommentRequest.setLogonToken(session
									.getSerializedSession());
							ICommentResponse commentResponse = commentaryService
									.addBulkComments(bulkAddCommentRequest);
							if (commentResponse instanceof ErrorResponse) {
								LCMLogger.log(4,
										"Exception during add Comments : "
												+ commentResponse);
							}
						}

					}
				}
			}

			else {
				LCMLogger.log(4, "Exception during add Comments");
			}
		} catch (Exception e) {
			LCMLogger.log(4, "Exception during add Comments" + e);
		}
	}

	/**
	 * @see IJob#exportResources(String)
	 */
	@Override
	public JobResult exportResources(String biarPassword) throws LCMException {
		LCMLogger.log(1, "Entered the method to export Resources...");

		List<File> sourceBIARFiles = null;
		JobResult result = null;

		try {
			// An LCM override job exports its override data before the resources themselves.
			if (isLCMOverrideJob()) {
				exportLCMOverrideJob();
			}

			final Vector<Dependency> dependencies = getAllDependencies();
			final Vector allResources = getSelectedResources();
			List<IInfoObject> depResources = null;
			// Without unselected dependencies, only relations between selected objects are kept,
			// plus security relations and the parent folder chain.
			if (isIncludeUnselectedDependencies()) {
				// We want all dependencies
				depResources = getUniqueResourcesFromDependencies(dependencies);
			} else {
				// We want only those dependencies which reference between
				// selected object
				Vector<Dependency> selectedDeps = keepOnlySelectedDependencies(
						dependencies, allResources);
				depResources = getUniqueResourcesFromDependencies(selectedDeps);
			}

			final Map<Integer, Throwable> idToResourcesThatFailedToExport = new HashMap<Integer, Throwable>();
			sourceBIARFiles = getAndExportResourcesToFile(allResources,
					depResources, idToResourcesThatFailedToExport);
			depResources.clear();
			dependencyResources = null;

			// In local export mode, each BIAR's content is kept in "<path>.sav", which is deleted
			// at JVM exit. An empty file is left at the original path, and that empty file is what
			// is attached to the job below.
			if (replaceMap != null) {
				for (File sourceBIARFile : sourceBIARFiles) {
					String path = sourceBIARFile.getAbsolutePath();
					File localFile = new File(path + ".sav");
					localFile.deleteOnExit();
					sourceBIARFile.renameTo(localFile);
					File file = new File(path);
					file.createNewFile();
				}
			}

			List<IFile> list = null;
			// A single file is attached under "lcm.job.airgap.list". Several files are attached
			// through setFRSFiles.
			if (1 == sourceBIARFiles.size()) {
				list = new ArrayList<IFile>(1);
				list.add(LCMUtilities.setFile(this.getLCM().getLCMRepo(), this,
						sourceBIARFiles.get(0), "lcm.job.airgap.list",
						"lcmbiar", false));
			} else {
				list = LCMUtilities.setFRSFiles(this.getLCM().getLCMRepo(),
						this, sourceBIARFiles, false);
			}
			save();

			HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();
			for (int i = 0; i < allResources.size(); i++) {
				final IInfoObject resourceObj = (IInfoObject) allResources
						.get(i);
				BIResource resource = getBIResource(resourceObj);
				Integer resourceId = new Integer(resource.getId());
				// Index 11 holds the commit status and index 12 holds the message. Both are
				// overwritten below for resources whose export failed.
				Object[] resolutionData = { resource.getTitle(),
						resource.getKind(), new Boolean(resource.isInstance()),
						resourceId, resource.getPath(),
						resource.getFRSPath(), resource.getCreatedDate(),
						resource.getLastModifiedDate(),
						new Long(resource.getSize()),
						JobConstants.RESOURCE_AIRGAP,
						JobConstants.DEPENDENCY_STATUS_AIRGAP,
						JobConstants.COMMIT_STATUS_AIRGAP,
						"No errors detected", "NA", "NA" };

				Throwable t = idToResourcesThatFailedToExport.get(resourceId);
				if (null != t) {
					resolutionData[11] = JobConstants.COMMIT_FAILURE;
					resolutionData[12] = "Failure : "
							+ LCMUtilities.flattenString(t.toString());
				}
				resolution.put(resourceObj.getCUID(), resolutionData);
			}
			result = new JobResult(resolution, idToResourcesThatFailedToExport);
			// Registering the files under this job's CUID lets getFiles() return them instead of
			// only the files stored in FRS.
			if (replaceMap != null) {
				synchronized (replaceMap) {
					replaceMap.put(this.getCUID(), new JobFiles(list));
				}
			}

			exportAirgapResources(biarPassword);
		} catch (Exception e) {
			throw new LCMException("ExportFailed", e);
		} finally {
			try {
				// Delete all BIAR Files
				if (null != sourceBIARFiles) {
					deleteAllFiles(sourceBIARFiles);
				}
			} catch (Exception e) {
				LCMLogger.log(e);
			}

			if (replaceMap != null) {
				try {
					final String cuid = this.getCUID();
					JobFiles jobFiles;
					synchronized (replaceMap) {
						jobFiles = replaceMap.get(cuid);
					}
					if (jobFiles != null)
						jobFiles.deleteAllFiles();
				} catch (SDKException e) {
					LCMLogger.log(e);
				}
			}
		}
		LCMLogger.log(1, "Exited after exporting resources successfully");
		return result;
	}

	// This will filter out only those dependencies which have references
	// between the selected objects.
	private Vector<Dependency> keepOnlySelectedDependencies(
			Vector<Dependency> dependencies, Vector allResources)
			throws SDKException {

		// Step 1: Keep track of objects selected
		Set<String> selectedCUIDs = new HashSet<String>(allResources.size());
		for (Iterator itr = allResources.iterator(); itr.hasNext();) {
			IInfoObject obj = (IInfoObject) itr.next();
			selectedCUIDs.add(obj.getCUID());
		}

		// Step 2: Keep all dependencies which refer to two objects that are
		// both selected
		Vector<Dependency> keptDeps = new Vector<Dependency>();
		Iterator<Dependency> itr = dependencies.iterator();
		Set<String> parentCUIDs = new HashSet<String>();
		while (itr.hasNext()) {
			Dependency dep = itr.next();
			// Security relations are kept even when neither end is selected.
			if (dep.isSecurityRelation()) { // Forcibly keep all security
											// related
				// objects.
				keptDeps.add(dep);
				parentCUIDs.add(dep.getDependeeCUID());
				parentCUIDs.add(dep.getDependentCUID());
			} else {
				if (selectedCUIDs.contains(dep.getDependeeCUID())
						&& selectedCUIDs.contains(dep.getDependentCUID())) {
					keptDeps.add(dep);
					parentCUIDs.add(dep.getDependeeCUID());
					parentCUIDs.add(dep.getDependentCUID());
				}
			}
		}

		// Step 3: Keep parent folder dependencies till we reach the top level.
		boolean changed = true;
		// Each pass replaces a CUID in parentCUIDs with its parent folder. The loop repeats until
		// a pass finds no parent folder relation, which stops at the top-level folder.
		while (changed) {
			changed = false;
			itr = dependencies.iterator();
			while (itr.hasNext()) {
				Dependency dep = itr.next();
				// We use the fact that a child object can have only one
				// parent
				if (dep.isParentFolderRelation()
						&& parentCUIDs.contains(dep.getDependentCUID())) {
					changed = true;
					parentCUIDs.add(dep.getDependeeCUID());
					parentCUIDs.remove(dep.getDependentCUID());
					// TODO Potential defect as we could add the
					// dependency twice to keptDeps.
					keptDeps.add(dep);
				}

			}
		}
		return keptDeps;
	}

	/**
	 * Shared by all jobs. A null value means local export is off.
	 */
	private static Map<String, JobFiles> replaceMap = null;

	public static void enableLocalExport() {
		if (replaceMap == null) {
			replaceMap = new HashMap<String, JobFiles>();
		}
	}

	/**
	 * The field is set to null under the lock before the old map is cleared. After this,
	 * getFiles() returns only the FRS files.
	 */
	public static void disableLocalExport() {
		if (replaceMap != null) {
			final Map<String, JobFiles> map = replaceMap;
			synchronized (replaceMap) {
				replaceMap = null;
			}
			map.clear();
		}
	}

	@Override
	public IFiles getFiles() throws SDKException {
		IFiles iFiles = super.getFiles();
		// When this job has registered local files, the FRS files are wrapped so both are visible
		// through one IFiles.
		if (replaceMap != null) {
			JobFiles jobFiles = null;
			synchronized (replaceMap) {
				jobFiles = replaceMap.get(getCUID());
			}
			if (jobFiles != null) {
				jobFiles.setFRSFiles(iFiles);
				iFiles = jobFiles;
			}
		}
		return iFiles;
	}

	/**
	 * This method exports selected resources to BIAR file
	 * 
	 * @param selectedResources
	 * @param additionalResourcesToExport
	 * @param idToResourcesThatFailedToExport
	 * @return <code>List</code> of <code>File</code> objects
	 * @throws LCMException
	 */
	private List<File> getAndExportResourcesToFile(
			List<IInfoObject> selectedResources,
			Collection<? extends IInfoObject> additionalResourcesToExport,
			final Map<Integer, Throwable> idToResourcesThatFailedToExport)
			throws LCMException {
		// selectedResources is changed in place. Security-related items are merged into it, and it
		// is deduplicated by CUID. The callers' lists therefore change too.
		List<IInfoObject> resourcesToExport = null;

		try {
			// If security is selected, then add additional items for
			// export
			if (isIncludeSecurity()) {
				// Add user groups used for assigning rights in CCMs for these
				// objects.
				// Add roles that are used by these client-action principals
				LCMUtilities.mergeCollectionWithCollection(selectedResources,
						getClientActionResourcesMapCUIDs(selectedResources)
								.keySet());
				LCMUtilities.mergeCollectionWithCollection(selectedResources,
						getRolesOfClientActionPrincipals());
				if (isIncludeAppRights()) {
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							getApplicationResources());
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							getRolesOfApplicationPrincipals());
				}
				// Kept dependency resources are merged into the selection and released, so they
				// are exported only once.
				if (this.dependencyResources != null) {
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							this.dependencyResources);
					this.dependencyResources.clear();
					this.dependencyResources = null;
				}
			}

			// Clean up any duplicates
			Map<String, IInfoObject> allResourcesMap = new HashMap<String, IInfoObject>(
					selectedResources.size());
			// The first object seen for each CUID is kept. After the list is rebuilt, its order
			// follows the map's iteration order, not the input order.
			for (int i = 0; i < selectedResources.size(); i++) {
				final IInfoObject resource = selectedResources.get(i);
				if (!allResourcesMap.containsKey(resource.getCUID())) {
					allResourcesMap.put(resource.getCUID(), resource);
				}
			}
			selectedResources.clear();
			selectedResources.addAll(allResourcesMap.values());

			resourcesToExport = new ArrayList<IInfoObject>(
					selectedResources.size()
							+ additionalResourcesToExport.size());
			for (final IInfoObject curSelectedResource : selectedResources) {
				stripEveryoneGroupMembershipProperty(curSelectedResource);
				resourcesToExport.add(curSelectedResource);
			}
			for (final IInfoObject curInfoObj : additionalResourcesToExport) {
				// Additional resources whose CUID is already selected are skipped. Duplicates
				// among the additional resources themselves are not removed.
				if (!allResourcesMap.containsKey(curInfoObj.getCUID())) {
					stripEveryoneGroupMembershipProperty(curInfoObj);
					resourcesToExport.add(curInfoObj);
				}
			}
			allResourcesMap.clear();
			allResourcesMap = null;

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			setOwnerNSubmitterDetails(sourceCMS, selectedResources);

			final IExportOptions opts = sourceCMS.getOMExportOptions();

			if (this.isIncludeComments()) {
				// Comments are read from the dependency resources, not the selection. The result
				// is also stored in the comments field.
				comments = getAllComments(additionalResourcesToExport,
						((CMSLocal) getSourceCMS()).getSession());
				opts.setComments(comments);
				opts.setIncludeComments(true);
			}

			// Failures are recorded by object ID in the caller's map while the export is running.
			// promote and exportResources read that map later to mark those resources as failed.
			opts.setCallback(new IExportCallback() {
				@Override
				public void onSuccess(final int id) {
				}

				@Override
				public void onFailure(final int id, final BIARException cause) {
					LCMLogger.logException(4,
							"Failed to export object with ID = " + id
									+ " from source system.", cause);
					idToResourcesThatFailedToExport.put(id, cause);
				}
			});

			return sourceCMS.exportResources(resourcesToExport, this.getCUID(),
					"lcmbiar", opts);
		} catch (Exception e) {
			throw new LCMException("ExportFailed", e);
		} finally {
			if (resourcesToExport != null) {
				resourcesToExport.clear();
			}
		}
	}

	/**
	 * @see IJob#importResources()
	 */
	@Override
	public JobResult importResources() throws LCMException {
		LCMLogger.log(1, "Starting to import resources from the BIAR file");

		// A job whose source is a CMS cannot be imported this way.
		if (isSourceACMS()) {
			throw new IllegalStateException("ImportFailed");
		}
		final JobResult result = importResources(true);

		LCMLogger.log(1, "Successfully imported the resources from the BIAR file");

		return result;
	}

	/**
	 * Imports resources from the BIAR file corresponding to this job.
	 * 
	 * @param commit
	 *            boolean to indicate whether the changes are to be committed
	 * @return the <code>JobResult</code> of the import, or <code>null</code>
	 *         if the job has no BIAR file
	 * @throws LCMException
	 */
	private JobResult importResources(boolean commit) throws LCMException {
		List<File> filesToCleanUp = new ArrayList<File>();
		try {
			final List<File> biarFiles = LCMUtilities.getFRSFiles(this,
					"lcmbiar", filesToCleanUp,
					LCMUtilities.isTransient(this.getCUID()));
			// A job with no BIAR file gives null. Otherwise only the first file is imported, and
			// temporary files are deleted in reverse order on every path.
			if (biarFiles.size() <= 0) {
				return null;
			}
			final File sourceBIARFile = biarFiles.get(0);
			final JobResult result = importResources(sourceBIARFile, commit);
			return result;
		}
		catch (LCMException e) {
			// LCMException is rethrown as is, so it is not wrapped a second time as
			// "ImportFailed".
			throw e;
		} catch (Exception se) {
			throw new LCMException("ImportFailed", se);
		} finally {
			LCMUtilities.deleteAllFilesInReverseOrder(filesToCleanUp);
		}
	}

	/**
	 * Imports resources from the given BIAR file using all dependencies of
	 * this job.
	 * 
	 * @param sourceBIARFile
	 * @param commit
	 *            boolean to indicate whether the changes are to be committed
	 * @return the <code>JobResult</code> of the import
	 * @throws LCMException
	 */
	private JobResult importResources(File sourceBIARFile, boolean commit)
			throws LCMException {
		final Vector<Dependency> dependencies = getAllDependencies();
		// No export failures are known at this point, so an empty map is passed.
		return importResources(sourceBIARFile, dependencies, Collections
				.<Integer, Throwable> emptyMap(), commit);
	}
}
