package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.DependencyManager;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.postProcessing.IPostProcessingManager;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.sap.businessobjects.commentary.common.internal.Comment;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Job extends AbstractSchedulableObject implements IJob,
		IInternalJob, RelationMappings {
	private ILCM lcm = null;

	private CMS destCMS = null;

	private HashMap<String, IInfoObject> sourceResources = null;

	/**
	 * Each row holds a kind name and the property IDs to clear on resolved objects of that kind.
	 */
	private static final Object[][] propertyBagListToBeCleared = {
			{ "Category",
					new Integer[] { PropertyIDs.SI_DOCUMENTS, }, }, };

	/**
	 * Comments per resource CUID. A BIAR import may replace the whole map with the comments read
	 * from the archive.
	 */
	private HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();
	
	/**
	 * Each constant sets MERGE only on the side it names. The other side keeps the default of a
	 * new RelationshipOptions.
	 */
	private enum RelationshipMergeOption {
		PARENT_ONLY {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setParentMode(RelationshipMode.MERGE);
			}
		},
		CHILD_ONLY {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setChildMode(RelationshipMode.MERGE);
			}
		},
		BOTH {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setParentMode(RelationshipMode.MERGE);
				relOptions.setChildMode(RelationshipMode.MERGE);
			}
		};
		
		public abstract void set(ImportOptions.RelationshipOptions relOptions);
	}
	
	
	

	private JobResult importResources(File sourceBIARFile,
			Vector<Dependency> dependencies,
			Map<Integer, Throwable> idToResourcesThatFailedToExport,
			boolean commit) throws LCMException {
		
		JobResult result = null;
		String biarPassword = null;
		
		// LinkedHashMap keeps the resolution entries in insertion order, so later passes and the
		// job result see them in that order.
		Map<IInfoObject, Object[]> resolution = new LinkedHashMap<IInfoObject, Object[]>();
		// The inner try turns any Exception into LCMException("ImportFailed"); the outer one also
		// catches Errors. On failure it still builds a result from whatever the resolution holds.
		// If building that result fails, its LCMException is thrown in place of the original
		// failure.
		try {
		try {
			
			IProgressMonitor progressMonitor = lcm.getLCMRepo()
					.getProgressMonitor();

			/*
			 * This vector includes all user selected resources - applications,
			 * client resources and actual resources
			 */
			Vector userSelectedResources = getSelectedResources();

			CMSLocal destCMS = (CMSLocal) getDestCMS();
			boolean isIncludeSecurity = isIncludeSecurity();
			ImportOptions importOptions = (ImportOptions) destCMS
					.getOMImportOptions();
			if (isIncludeSecurity) {
				importOptions.setIncludeSecurity(true);
			}
			importOptions.setAllowMissingPlugins(true);
			
			
			setRelationshipMergeOptions(importOptions);
			
			IOMBackedInfoObjects managedSourceResources;

			// An encrypted BIAR can only be opened with the job's BIAR password; a plain one is
			// imported without it.
			if (LCMUtilities.isBIAREncrypted(sourceBIARFile.getAbsolutePath())) {
				biarPassword = getBiarPassword();
				managedSourceResources = destCMS.importResources(
						sourceBIARFile, importOptions, biarPassword);
			} else {
				managedSourceResources = destCMS.importResources(
						sourceBIARFile, importOptions);
			}
			addBackingOM(managedSourceResources.getOMReference());

			IInfoObjects sourceResources = managedSourceResources
					.getInfoObjects();

			// Keyed by CUID; if two imported objects share a CUID, the later one wins.
			Map<String, IInfoObject> sourceResourcesMap = new LinkedHashMap<String, IInfoObject>();
			for (int j = 0; j < sourceResources.size(); j++) {
				IInfoObject resource = (IInfoObject) sourceResources.get(j);
				sourceResourcesMap.put(resource.getCUID(), resource);
			}

			updateDependencies(destCMS, sourceResourcesMap, sourceResources,
					dependencies);

			Vector<IInfoObject> overallSelectedSourceResources = getPromotableSelectedResources(
					userSelectedResources, dependencies);
			Set<String> overallSelectedSourceResourceCuids = LCMUtilities
					.convertToCUIDSet(overallSelectedSourceResources);

			Collection<? extends IInfoObject> selectedResources = getSelectedResources(
					overallSelectedSourceResourceCuids, sourceResourcesMap);
			
			
			Vector<IInfoObject> missingSelectedResources=getMissingSelectedResources(overallSelectedSourceResources, sourceResourcesMap);

			selectedResources = FastVectorWrapper
					.wrap(filterResources(selectedResources, dependencies));
	
			getLCM().getLCMRepo();

			Boolean bMergeSecurity = (Boolean) CMSLocal.getPropertyValue(
					getLCM(), getLCM().properties(),
					"SI_MERGE_OBJECTS_SECURITY");
			// A missing SI_MERGE_OBJECTS_SECURITY property means security is not merged.
			boolean isMergeSecurity = false;
			if (bMergeSecurity != null)
				isMergeSecurity = bMergeSecurity.booleanValue();
			
			LCMUtilities.setMappedIds(getApplicationResources());
			LCMUtilities.setMappedIds(getClientActionResources());

			getLCM().resolve(
					destCMS,
					getPrimaryResourcesWithoutLoadingObjects(), dependencies,
					userSelectedResources, selectedResources, resolution,
					isIncludeSecurity, isMergeSecurity,
					missingSelectedResources, idToResourcesThatFailedToExport,
					commit);

			Set<IInfoObject> keySet = resolution.keySet();

			for (Iterator<IInfoObject> sItr = keySet.iterator(); sItr.hasNext();) {
				IInfoObject resource = (IInfoObject) sItr.next();

				// Only Category has an entry in the table, and it takes the special branch below.
				// The generic clearPropertyBags branch runs only for kinds added to the table
				// later.
				for (int i = 0; i < propertyBagListToBeCleared.length; i++) {
					String kind = (String) propertyBagListToBeCleared[i][0]; // Property.SI_KIND
					String resKind = resource.getKind();
					if (resKind.equalsIgnoreCase(kind)) {

						if (resKind.equalsIgnoreCase("Category")) {
							// Category document IDs still refer to source objects. They are mapped
							// to destination IDs through the CUID. For example, source ID 1234
							// matches a selected resource with CUID X, and the resolution key with
							// CUID X supplies its ID, say 5678. Source IDs with no selected match
							// are dropped.
							Vector<Integer> sourceIDs = LCMUtilities
									.clearPropertyIds(resource,
											PropertyIDs.SI_DOCUMENTS);

							Iterator<Integer> idItr = sourceIDs.iterator();

							List<Integer> destinationIDsTobeAdded = new ArrayList<Integer>();

							while (idItr.hasNext()) {
								Integer sourceID = (Integer) idItr.next();

								for (Iterator<? extends IInfoObject> resourceItr = selectedResources
										.iterator(); resourceItr.hasNext();) {
									IInfoObject sourceResource = (IInfoObject) resourceItr
											.next();
									if (sourceResource != null
											&& sourceResource.getID() == sourceID
													.intValue()) {
										String sourceResourceCUID = sourceResource
												.getCUID();
										for (Iterator<IInfoObject> rItr = resolution
												.keySet().iterator(); rItr
												.hasNext();) {
											IInfoObject object = (IInfoObject) rItr
													.next();
											if (object.getCUID().equals(
													sourceResourceCUID)) {
												destinationIDsTobeAdded
														.add(object.getID());
												break;
											}
										}
									}
								}
							}
							LCMUtilities.addPropertyIds(resource,
									PropertyIDs.SI_DOCUMENTS,
									destinationIDsTobeAdded);
						} else {
							LCMUtilities
									.clearPropertyBags(
											resource,
											(Integer[]) propertyBagListToBeCleared[i][1]);
						}
					}
				}
			}

			if (progressMonitor != null)
				progressMonitor.beginTask(LocMessages
						.label("progress.committing.resources"), null);
			LCMLogger.log(1, "Commiting resources ...");
			commit(destCMS, commit, resolution, dependencies,
					selectedResources);
			
			if (progressMonitor != null)
				progressMonitor.done();

			// Post-processing, comments, relationship rebuilding and property cleanup run only
			// when the job actually commits.
			if (commit) {
				if (progressMonitor != null)
					progressMonitor
							.beginTask(
									LocMessages
											.label("progress.connection.post.processing"),
									null);
				LCMLogger.log(1,
						"Data Connection Resolution Post-Processing ...");
				doPostProcessing(destCMS, resolution);
				if (progressMonitor != null)
					progressMonitor.done();
				if (isIncludeComments()) {
					if (progressMonitor != null)
						progressMonitor.beginTask(LocMessages
								.label("progress.adding.comments"), null);
					LCMLogger.log(1, "Adding comments ...");
					ArrayList<String> files;
					// BIAR comments are read only for a non-CMS source when no comments were
					// collected beforehand.
					if (isSourceACMS() == false && comments.isEmpty()) {
						// for a biar import, load the comments from the
						// commentary files contained in the biar
						files = unzipCommentaryFile(sourceBIARFile);
						if (!files.isEmpty()) {
							HashMap<String, ArrayList<Comment>> biarComment = new HashMap<String, ArrayList<Comment>>();
							for (IInfoObject resource : selectedResources) {
								for (String fileName : files) {
									// A file counts for a resource when its name contains the
									// CUID. If several files match, the last one with comments
									// wins.
									if (fileName.indexOf(resource.getCUID()) != -1
											&& extractComment(fileName).size() > 0) {
										biarComment.put(resource.getCUID(),
												extractComment(fileName));
									}
								}
							}
							// Collected comments are replaced only if at least one resource had
							// comments in the BIAR.
							if (biarComment.size() > 0)
								comments = biarComment;
						}
					}
					addAllComment(selectedResources, comments, destCMS);
					if (progressMonitor != null)
						progressMonitor.done();
				}

				if (progressMonitor != null)
					progressMonitor.beginTask(LocMessages
							.label("progress.post.processing"), overallSelectedSourceResources.size());
				LCMLogger.log(1, "Post-processing ...");
				
				final HashSet<String> sourceCuIds = new HashSet<String>();
				for (Iterator<IInfoObject> sourceIterator = sourceResources.iterator(); sourceIterator.hasNext();)
				{
					IInfoObject eachSourceResource = sourceIterator.next();
					sourceCuIds.add(eachSourceResource.getCUID());
				}

				// All destination counterparts of imported objects are fetched in one call. The
				// map is shared, read-only, by every post-processing task.
				final HashMap<String, IInfoObject> destEquivalentResourcesMap = destCMS.getResourcesMap(sourceCuIds);
				
				final IPostProcessingManager postProcessingManager = getLCM()
						.getPostProcessingManager();
				
				final HashSet<String> selectedCuIds = new HashSet<String>();
				final HashSet<String> selectedCuidsNotInEquivalentResourcesMap = new HashSet<String>();
				final Set<String> selectedCuidsInEquivalentResourcesMap = new HashSet<String>();
				// Counts the selected resources that have a post-processor; it sizes the task
				// queue and the wait loop below.
				int taskCount = 0;
				
				for (Iterator<IInfoObject> resourceIterator = overallSelectedSourceResources.iterator(); resourceIterator.hasNext();)
				{
					IInfoObject eachSourceResource = resourceIterator.next();
					String eachSourceResourceCuid = eachSourceResource.getCUID();
					selectedCuIds.add(eachSourceResourceCuid);
					if (sourceCuIds.contains(eachSourceResourceCuid))
					{
						selectedCuidsInEquivalentResourcesMap.add(eachSourceResourceCuid);
					}
					else
					{
						selectedCuidsNotInEquivalentResourcesMap.add(eachSourceResourceCuid);
					}
					if (postProcessingManager.hasPostProcessor(eachSourceResource.getSpecificKind()))
					{
						++taskCount;
					}
				}
						
				if (taskCount > 0)
				{
					// Only CUIDs that are not among the imported objects are queried here. The
					// others are looked up in destEquivalentResourcesMap, so each selected CUID is
					// fetched once.
					final HashMap<String, IInfoObject> destSelectedResourcesMap = destCMS.getResourcesMap(selectedCuidsNotInEquivalentResourcesMap);
					
					postProcessingManager.initPostProcessors(destCMS);
					
					// At least two worker threads, whatever the default pool size is.
					int poolSize = Math.max(DependencyManager.getDefaultPoolSize(), 2);
				
					// The queue capacity equals taskCount. At most taskCount tasks are submitted,
					// so execute cannot be rejected for a full queue.
					ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, Integer.MAX_VALUE, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(taskCount));

					try
					{
						// The spec is taken on the submitting thread so the trace steps of the
						// worker threads attach to this step.
						final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
	
						for (Iterator<IInfoObject> resourceIterator = overallSelectedSourceResources.iterator(); resourceIterator.hasNext();)
						{
							final IInfoObject eachSourceResource = resourceIterator.next();
							
							if (!postProcessingManager.hasPostProcessor(eachSourceResource.getSpecificKind()))
							{
								continue;
							}
							
							final String sourceResourceCuid = eachSourceResource.getCUID();
							
							IInfoObject destResource = destSelectedResourcesMap.get(sourceResourceCuid);
							if (null == destResource && selectedCuidsInEquivalentResourcesMap.contains(sourceResourceCuid))
							{
								destResource = destEquivalentResourcesMap.get(sourceResourceCuid);
							}
	
							if (destResource != null)
							{
								final IInfoObject destResourceF = destResource;
		
								final IInfoObjects sourceResourcesF = sourceResources;
								
								pool.execute(new Runnable()
								{
									public void run()
									{
										// The scope is closed in the finally block below, even
										// when post-processing throws.
										Scope.PolicyScoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "LCM", Thread.currentThread().getName()).scope("Post-Processing");
										
										try
										{
											postProcessingManager.doPostProcessing(destCMS, eachSourceResource, destResourceF, sourceResourcesF, destEquivalentResourcesMap);
										}
										catch (Throwable t)
										{
											LCMLogger.log(
													4,
													"Error encountered during post processing"
															+ " of object named: "
															+ eachSourceResource.getTitle()
															+ ", with CUID: "
															+ sourceResourceCuid, t);
											Object[] resolutionData = resolution
													.get(destResourceF);
	
											// resolutionData could be null 
											if(resolutionData!=null){
												
											// Slot 5 of a resolution entry holds the commit
											// status. The object itself was promoted; only its
											// update is reported as failed.
											resolutionData[5] = JobConstants.COMMIT_FAILURE;

											// Give a clearer error message when the failure
											// comes from a missing JNI library on the client side.
											String message;
											if (isJNIRootCause(t))
											{
												message = LocMessages.label("error.postprocessing.change.system.path");
											}
											else
											{
												message = t.getMessage();
											}

											String errorMessage = LocMessages.label("promotion.event.status.object.promote.success")
													+ " "
													+ LocMessages.label("promotion.event.status.object.update.failed")
													+ " "
													+ LocMessages.label("promotion.event.status.error",
													message);

											assignErrorMessage(
													resolutionData,
													"Failure", errorMessage);
											}
										}
										finally
										{
											if (progressMonitor != null)
											{
												progressMonitor.worked(1);
											}
											((Scope.Scoper) scoper).close();
										}
									}
									
									// Walks the cause chain looking for UnsatisfiedLinkError. The
									// cause == t test stops on a throwable that is its own cause.
									private boolean isJNIRootCause(Throwable t)
									{
										if (t == null)
										{
											return false;
										}
										else if (t instanceof UnsatisfiedLinkError)
										{
											return true;
										}
										else
										{
											final Throwable cause = t.getCause();
									
											if (cause == null || cause == t)
											{
												return false;
											}
											else
											{
												return isJNIRootCause(cause);
											}
										}
									}
								});
							}
							else
							{
								if (progressMonitor != null)
								{
									progressMonitor.worked(1);
								}
								// No destination object means no task is submitted. taskCount is
								// lowered so the wait loop does not wait for a task that will
								// never finish.
								--taskCount;
							}
						}

						// Polls every 100 ms until every submitted task has finished. An interrupt
						// ends the wait with an InterruptedException, which the outer catch wraps.
						while (pool.getCompletedTaskCount() < taskCount)
						{
							Thread.sleep(100);
						}
					}
					finally
					{
						// Post-processors are deinitialised even when submission or waiting fails.
						postProcessingManager.deinitPostProcessors(destCMS);
					}
				}

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor
							.beginTask(
									LocMessages
											.label("progress.rebuilding.target.relationship"),
									null);
				}
				LCMLogger.log(1,
						"Rebuilding relationships on destination ...");
				reBuildRelationshipsOnTheDestination(sourceResources, destCMS);

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.cleaning.objects"), null);
				}
				LCMLogger.log(1, "Cleaning objects ...");
				// Without the federation relationship, origin and replication properties are
				// stripped and remote scheduling is switched off on the destination.
				boolean clearFederation = !isIncludeFederationJobsRelationship();

				// Retrieve the destination resources
				HashSet<String> resolutionCuIds = LCMUtilities
						.getResolutionCuIds(resolution);
				HashMap<String, IInfoObject> destResourcesMap = destCMS
						.getResourcesMap(resolutionCuIds);

				keySet = resolution.keySet();

            	final boolean legacyCommitMode = CMSLocal.isLegacyCommitMode();
				// In legacy mode each changed object is committed on its own. Otherwise changed
				// objects are gathered here and imported in one batch; the collection stays null
				// in legacy mode.
				final IInfoObjects resourceColn = legacyCommitMode ? null : destCMS.newInfoObjectCollection();

				for (Iterator<IInfoObject> destIterator = keySet.iterator(); destIterator
						.hasNext();) {
					IInfoObject eachObject = destIterator.next();

					IInfoObject  eachInfoObject = destResourcesMap.get(eachObject.getCUID());

					// skip resources that were not found or were filtered out
					if (eachInfoObject != null && !LCMUtilities.isResourceFiltered(eachInfoObject))
					{						
						boolean changed = false;
						IProperties properties = eachInfoObject.properties();
						if (clearFederation) {
							changed |= removeProperty(properties, "SI_ORIGINATING_CLUSTER");
							changed |= removeProperty(properties, "SI_ORIGINATING_CLUSTER_NAME");
							changed |= removeProperty(properties, "SI_REPLICATION_INFO");
							
							IProperty fedProperty = properties.getProperty("SI_SCHEDULE_REMOTELY");
							if (fedProperty != null && ((Boolean)fedProperty.getValue()).booleanValue()) {
								fedProperty.setValue(false);
								changed = true;
							}
						}
	
						// Remove the LCM_SOURCE_ID property from the destination resource
						changed |= removeProperty(properties, "LCM_SOURCE_ID");
						
						// Objects are written back only when a property was really removed or
						// reset. removeProperty reports false for absent properties to keep
						// untouched objects out of the commit.
						if (changed) {
							// If 'User must change password at next logon' is checked, but 'User can change password' is not checked,
							// then uncheck 'User must change password at next logon'
							forceChangePasswordCheck(eachInfoObject, properties);
		
		
		                	if (legacyCommitMode)
		                	{
			                	try {
									commitResourceAndPreserveTimestampsForInstances(destCMS, eachInfoObject);
								} catch (SDKException e) {
									// A failed commit here is logged and the loop goes on with the
									// next object.
									LCMLogger.log(4, "Failed to remove the LCM_SOURCE_ID property from resource with CUID: " + eachInfoObject.getCUID() + ". This is not a critical error so the promotion can continue.", e);
								}
		                	}
		                	else
		                	{
		                		resourceColn.add(eachInfoObject);
		                	}
						}
					}
				}

            	// The legacyCommitMode test comes first, so the null collection of legacy mode is
            	// never touched.
            	if (!legacyCommitMode && !resourceColn.isEmpty())
            	{
            		destCMS.getInternalInfoStore().importObjects(resourceColn);
            	}

				if (progressMonitor != null)
					progressMonitor.done();
			}
		} catch (Exception e) {
			throw new LCMException("ImportFailed", e);
		}
		} catch (Throwable e1) {
			try {
				result = getJobResultFromResolution(resolution);
				result.appendMissingResources(getMissingResources());
			} catch (Exception e) {
				throw new LCMException("ImportFailed", e);
			}
			throw e1;
		}
		
		try {
			result = getJobResultFromResolution(resolution);
			result.appendMissingResources(getMissingResources());
		} catch (Exception e) {
			throw new LCMException("ImportFailed", e);
		}
		
		return result;
	}


	/**
	 * Applies to User objects only, and only when both password properties are present. The change
	 * is not reported back; it is written only because the caller already commits the object.
	 */
	private void forceChangePasswordCheck(IInfoObject eachInfoObject, IProperties properties)
			throws SDKException
	{
		if ("User".equals(eachInfoObject.getKind())) {
			IProperty propChangePwdAtNextLogon = properties
					.getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
			IProperty propAllowPwdChange = properties
					.getProperty(PropertyIDs.SI_CHANGEPASSWORD);
			if (propChangePwdAtNextLogon != null
					&& propAllowPwdChange != null) {
				boolean changePwdAtNextLogon = (Boolean) propChangePwdAtNextLogon
						.getValue();
				boolean allowPwdChange = (Boolean) propAllowPwdChange
						.getValue();
				if (changePwdAtNextLogon && !allowPwdChange) {
					properties.setProperty(
							PropertyIDs.SI_FORCE_PASSWORD_CHANGE, false);
				}
			}
		}
	}
	
	
	/**
	 * Returns true only when the property existed and was removed.
	 */
	private boolean removeProperty(IProperties properties, String propertyID) {
		boolean changed = false;
		IProperty property = properties.getProperty(propertyID);
		if (property != null) {
			properties.remove(propertyID);
			changed = true;
		}	
		return changed;
	}
	


	/**
	 * Marks these relationships to merge on import, on the side named by each option.
	 * Relationships not listed keep the import defaults.
	 */
	private static void setRelationshipMergeOptions(ImportOptions importOptions) {
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "ServerGroup-Server");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Document-DSL.Universe");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DSL.Universe-BusinessSecurityProfile");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DSL.Universe-DataSecurityProfile");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Publication-FC");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DataConnection-Universe");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "AnalysisApplication-Bookmark");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "LUMX-Bookmark");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "PersonalCategory-Document");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Category-Document");		
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "Universe-UserGroup");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "CommonConnection-AOWorkbook");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "Document-BIVariant");
	}


	private static void setRelationshipMergeOption(ImportOptions importOptions, RelationshipMergeOption relMergeMode, String relationshipName) {
		// Each relationship gets its own options object, so setting one does not alter another.
		ImportOptions.RelationshipOptions relOptions = new ImportOptions.RelationshipOptions();
		relMergeMode.set(relOptions);
		importOptions.setRelationshipOptions(relationshipName, relOptions);
	}
}
