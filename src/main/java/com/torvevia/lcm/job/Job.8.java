package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.DependencyUtils;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob,
        IInternalJob, RelationMappings {

	/**
	 * Links each dependency to its end objects from the source map. When an end is not in the
	 * source, the destination object with that CUID is used, but only if it is a Folder. It is
	 * then added to both sourceResources and the map, so later dependencies on the same CUID find
	 * it in the map.
	 */
	private void updateDependencies(
			CMSLocal destCMS,
			Map<String, IInfoObject> sourceResourcesMap,
			IInfoObjects sourceResources,
			Collection<? extends Dependency> dependencies)
					throws SDKException {
		for (Dependency dep : dependencies) {
			if (null == dep)
				continue;
			IInfoObject dependent = sourceResourcesMap.get(dep
					.getDependentCUID());
			IInfoObject dependee = sourceResourcesMap.get(dep.getDependeeCUID());
			if (null != dependent) {
				// update dependency with the link to resource object in
				// resource collection
				dep.setDependentObj(dependent);
			} else {
				IInfoObject destObj = destCMS
						.getInfoObjectByCUID(dep.getDependentCUID());
				// A destination object of any other kind leaves that end of the dependency unset.
				if (null != destObj
						&& "Folder".equals(destObj.getKind())) {
					dep.setDependentObj(destObj);
					sourceResources.add(destObj); // add to the collection of the
													// source resources
					sourceResourcesMap.put(destObj.getCUID(), destObj); // same
																		// in map
																		// form
				}
			}
			if (null != dependee) {
				dep.setDependeeObj(dependee);
			} else {
				IInfoObject destObj = destCMS
						.getInfoObjectByCUID(dep.getDependeeCUID());
				if (null != destObj
						&& "Folder".equals(destObj.getKind())) {
					dep.setDependeeObj(destObj);
					sourceResources.add(destObj); // add to the collection of the
													// source resources
					sourceResourcesMap.put(destObj.getCUID(), destObj); // same
																		// in map
																		// form
				}
			}
		}
	}

	private Collection<? extends IInfoObject> getSelectedResources(
			Collection<String> selectedResourceCuids,
			Map<String, IInfoObject> sourceResourcesMap) {
		// LinkedHashSet keeps the map's iteration order. Selected CUIDs with no map entry are
		// simply absent from the result.
		Set<IInfoObject> output = new LinkedHashSet<IInfoObject>();
		Set<Map.Entry<String, IInfoObject>> entries = sourceResourcesMap
				.entrySet();
		for (Map.Entry<String, IInfoObject> entry : entries) {
			if (selectedResourceCuids.contains(entry.getKey()))
				output.add(entry.getValue());
		}
		return output;
	}

	private Vector<IInfoObject> getMissingSelectedResources(
			Collection<? extends IInfoObject> selectedResources,
			Map<String, IInfoObject> sourceResourcesMap) throws SDKException {
		// A resource counts as missing when its CUID has no entry in sourceResourcesMap.
		Vector<IInfoObject> output = new Vector<IInfoObject>();
		Iterator<? extends IInfoObject> i = selectedResources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			IInfoObject resourceObj = sourceResourcesMap
					.get(resource.getCUID());
			// objects with ID 1 or 2 are never reported as missing
			if (null == resourceObj && resource.getID() != 1
					&& resource.getID() != 2)
				output.add(resource);
		}
		return output;
	}

	private boolean isParentFolder(
			Collection<? extends Dependency> dependenciesWhereResourceIsDependee)
					throws SDKException {
		if (null != dependenciesWhereResourceIsDependee
				&& !dependenciesWhereResourceIsDependee.isEmpty()) {
			// True only for a parent-folder relation whose dependee is of kind Folder. A null or
			// empty collection gives false.
			for (Dependency dep : dependenciesWhereResourceIsDependee) {
				if (null != dep
						&& dep.isParentFolderRelation()
						&& null != dep.getDependeeObj()
						&& "Folder".equals(dep.getDependeeObj()
								.getKind()))
					return true;
			}
		} else
			return false;
		return false;
	}

	private boolean isChildWithDifferentFolderAndParentObj(
			Collection<? extends Dependency> dependenciesWhereResourceIsResolvedDependent)
					throws SDKException {
		if (null != dependenciesWhereResourceIsResolvedDependent
				&& !dependenciesWhereResourceIsResolvedDependent.isEmpty()) {
			IInfoObject parentFolder = null;
			IInfoObject parentObj = null;
			// Each relation kind keeps its latest match until both have been seen, then the loop
			// stops.
			for (Dependency dep : dependenciesWhereResourceIsResolvedDependent) {
				if (null != dep && dep.isParentFolderRelation()
						&& null != dep.getResolvedDependentObj())
					parentFolder = dep.getDependeeObj();
				if (null != dep && dep.isParentObjectRelation()
						&& null != dep.getResolvedDependentObj())
					parentObj = dep.getDependeeObj();
				if (null != parentFolder && null != parentObj)
					break;
			}
			// True only when both a parent folder and a parent object exist and their CUIDs
			// differ. If either is missing, or the CUIDs are equal, this gives false.
			if (null != parentObj && null != parentFolder
					&& !(parentObj.getCUID()).equals(parentFolder.getCUID()))
				return true;
			else
				return false;
		} else
			return false;
	}

	private void updateParentObjRelation(
			Collection<? extends Dependency> dependencies, IInfoObject child) {
		if (null == child || null == dependencies)
			return;
		// The first parent-object relation for this child sets its parent ID to the resolved
		// dependee's ID. Null arguments or no match leave the child unchanged.
		for (Dependency dep : dependencies) {
			if (null != dep
					&& dep.isParentObjectRelation()
					&& child.equals(dep.getResolvedDependentObj())
					&& null != dep.getResolvedDependeeObj()) {
				child.setParentID(dep.getResolvedDependeeObj().getID());
				return;
			}
		}
	}

	private boolean isChildObj(
			Collection<? extends Dependency> dependenciesWhereResourceIsDependeeObj) {
		if (null != dependenciesWhereResourceIsDependeeObj
				&& !dependenciesWhereResourceIsDependeeObj.isEmpty()) {
			for (Dependency dep : dependenciesWhereResourceIsDependeeObj) {
				if (null != dep && dep.isChildRelation())
					return true;
			}
		} else
			return false;
		return false;
	}

	private Vector<Dependency> getAllDependenciesForResource(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			IInfoObject resource) throws SDKException {
		// An empty map or a null resource gives an empty vector.
		if (!dependentCuid2dependencies.isEmpty() && null != resource) {
			Set<String> alreadyVisited = new HashSet<String>();
			Vector<Dependency> output = new Vector<Dependency>();
			getAllDependenciesForResource(dependentCuid2dependencies,
					resource.getCUID(), alreadyVisited,
					FastVectorWrapper.wrap(output));
			return output;
		} else
			return new Vector<Dependency>();
	}

	private static void getAllDependenciesForResource(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			String cuid, Set<? super String> alreadyVisited,
			Collection<? super Dependency> alreadyComputedDep)
					throws SDKException {
		Collection<? extends Dependency> dependencies = dependentCuid2dependencies
				.get(cuid);
		if (null == dependencies) // no dependencies, nothing to do
			return;

		// Each dependee's own chain is added before the dependency that reaches it. For A->B->C
		// the output is B->C, then A->B.
		for (Dependency dep : dependencies) {
			String dependeeCuid = dep.getDependeeCUID();
			// Set.add returns false for a CUID seen before, so each dependee is recursed into once
			// and cyclic dependencies terminate.
			if (null != dependeeCuid && alreadyVisited.add(dependeeCuid)) {
				getAllDependenciesForResource(dependentCuid2dependencies,
						dependeeCuid, alreadyVisited, alreadyComputedDep);
			}
			// The contains check stops a dependency reached along two paths from being added
			// twice.
			if (!alreadyComputedDep.contains(dep))
				alreadyComputedDep.add(dep); // update computed dependencies
		}
	}

	private Vector<Dependency> getAllExternalDependenciesForResource(
			Vector<? extends Dependency> dependencies, IInfoObject resource)
					throws SDKException {
		Vector<Dependency> output = new Vector<Dependency>();
		Vector<String> alreadyVisited = new Vector<String>();
		if (null != dependencies && dependencies.size() > 0 && null != resource) {
			getAllExternalDependenciesForResource(dependencies,
					resource.getCUID(), alreadyVisited, output);
		} else
			return output;
		return output;
	}

	private static void getAllExternalDependenciesForResource(
			Vector<? extends Dependency> dependencies, String cuid,
			Vector<? super String> alreadyVisited,
			Vector<? super Dependency> alreadyComputedDep) throws SDKException {
		// A null or empty CUID, or an empty vector, collects nothing.
		if (null != dependencies && dependencies.size() > 0 && null != cuid
				&& !"".equals(cuid)) {
			Iterator<? extends Dependency> i = dependencies.iterator();
			while (i.hasNext()) {
				Dependency dep = i.next();
				// Every dependency of this CUID is collected, but only external relations are
				// followed further. The whole vector is scanned again for each visited CUID.
				if (dep != null && cuid.equals(dep.getDependentCUID())) {// current
																			// resource
																			// is
																			// a
																			// dependent
																			// on
																			// another
																			// object
					if (null != dep.getDependeeCUID()
							&& dep.isExternalRelation()
							&& !alreadyVisited.contains(dep.getDependeeCUID())) {
						alreadyVisited.add(dep.getDependeeCUID());
						getAllExternalDependenciesForResource(dependencies,
								dep.getDependeeCUID(), alreadyVisited,
								alreadyComputedDep);
					}
					if (!alreadyComputedDep.contains(dep))
						alreadyComputedDep.add(dep); // update computed
														// dependencies
				}
			}
		} else
			return;
	}

	private boolean areRequiredDependeesSelected(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Set<String> selectedResourcesCUID, Set<String> alreadyVisited,
			String resourceCUID) throws SDKException {
		Collection<? extends Dependency> dependencies = dependentCuid2dependencies
				.get(resourceCUID);
		if (null != dependencies && dependencies.size() > 0) {
			for (Dependency dep : dependencies) {
				// Parent-folder and security relations never make a resource fail this check.
				if (dep.isParentFolderRelation() || dep.isSecurityRelation())
					continue; // in the current iteration we do not consider the
								// parent folder or security relationship is any.
				String dependeeCuid = dep.getDependeeCUID();
				// A dependee is satisfied if it is selected or already has a mapped object in the
				// destination.
				if (!selectedResourcesCUID.contains(dependeeCuid)
						&& null == dep.getMappedDependeeObj())
					return false; // Only if one of the dependees is not
									// selected, we deem that the current
									// selected resource is dropped in the final
									// commit
				if (null != dependeeCuid && alreadyVisited.add(dependeeCuid)) {
					if (!areRequiredDependeesSelected(
							dependentCuid2dependencies, selectedResourcesCUID,
							alreadyVisited, dependeeCuid))
						return false; // Only if one of the dependees is not
										// selected, we deem that the current
										// selected resource is dropped in the
										// final commit
				}
			}
			return true;
		} else
			return true;
	}

	private boolean areRequiredDependeesSelected(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Set<String> selectedResourcesCUID, IInfoObject resource)
					throws SDKException {
		// With an empty selection every resource fails. A resource with no dependencies passes.
		if (selectedResourcesCUID.size() <= 0)
			return false; // nothing was selected
		if (!dependentCuid2dependencies.isEmpty() && null != resource) {
			Set<String> alreadyVisited = new HashSet<String>();
			if (!areRequiredDependeesSelected(dependentCuid2dependencies,
					selectedResourcesCUID, alreadyVisited, resource.getCUID()))
				return false;
			return true;
		} else
			return true;
	}

	/**
	 * This method finds the dependency resolution status of the resources that
	 * were selected before the start of promotion job.
	 * 
	 * @param dependentCuid2dependencies
	 * @param selectedResources
	 *            - resources that were selected for promotion by the user
	 * @param resolution
	 *            - map that stores the resources amd their mapped objects (if
	 *            any)
	 * @throws SDKException
	 */
	private void updateDependencyResolutionStatus(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Collection<? extends IInfoObject> selectedResources,
			Map<? extends IInfoObject, ? extends Object[]> resolution)
					throws SDKException {
		// The CUIDs are gathered once so the recursive checks can use set lookups.
		Set<String> selectedResourcesCUID = new HashSet<String>(
				selectedResources.size());
		Iterator<? extends IInfoObject> i = selectedResources.iterator();
		while (i.hasNext()) {
			IInfoObject selectedResource = i.next();
			selectedResourcesCUID.add(selectedResource.getCUID());
		}
		Set<? extends IInfoObject> resources = resolution.keySet();
		Iterator<? extends IInfoObject> resourceIterator = resources.iterator();
		while (resourceIterator.hasNext()) {
			IInfoObject resource = resourceIterator.next();
			Object[] resolutionData = resolution.get(resource);
			boolean areRequiredDependeesSelected = areRequiredDependeesSelected(
					dependentCuid2dependencies, selectedResourcesCUID,
					resource);
			// Slot 4 is written for every resolution entry, including resources that were not
			// selected.
			if (!areRequiredDependeesSelected)
				resolutionData[4] = JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED;
			else
				resolutionData[4] = JobConstants.DEPENDENCY_STATUS_OK;
		}
	}

	private void commit(CMSLocal destCMS, boolean commit,
			Map<? extends IInfoObject, ? extends Object[]> resolution,
			Collection<? extends Dependency> dependencies,
			Collection<? extends IInfoObject> selectedResources)
					throws SDKException, IOException, LCMException, BIARException {
		Map<DependencyUtils.DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>> depKey2depMember2dependencies = DependencyUtils
				.createDependencyMaps(
						EnumSet.of(
								DependencyUtils.DependencyMapKey.DEPENDENT_CUID,
								DependencyUtils.DependencyMapKey.DEPENDEE_CUID,
								DependencyUtils.DependencyMapKey.RESOLVED_DEPENDENT_CUID,
								DependencyUtils.DependencyMapKey.DEPENDEE_OBJ),
						dependencies);
		Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDENT_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> dependeeCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDEE_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> resolvedDependentObjCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.RESOLVED_DEPENDENT_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> dependeeObj2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDEE_OBJ);

		LCMLogger.log(1,
				"Entered the method which performs the commit in promotion");
		// This must run before the loop, because the loop overwrites slot 4 for resources missing
		// at the destination.
		updateDependencyResolutionStatus(dependentCuid2dependencies,
				selectedResources, resolution);
		Set<? extends IInfoObject> keys = resolution.keySet();
		IInfoObjects testResourceColl = destCMS.newInfoObjectCollection();
		IInfoObjects testOverrideResources = destCMS.newInfoObjectCollection();
		IInfoObjects resourceColl = destCMS.newInfoObjectCollection();
		IInfoObjects childWithDifferentFolderAndParentColn = destCMS
				.newInfoObjectCollection();
		IInfoObjects childColn = destCMS.newInfoObjectCollection();
		Vector<String> overwrittenResources = new Vector<String>();
		Set<IInfoObject> alreadyCommitted = new HashSet<IInfoObject>();

		// A real commit saves a prior image first. A test run only collects the destination
		// resources.
		if (commit) {
			savePriorImage(destCMS, resolution);
		} else {
			collectDestResources(LCMUtilities.getResolutionCuIds(resolution));
		}
		// The loop below consults the same alreadyCommitted set, so anything recorded there is not
		// queued or listed as overwritten again.
		commitSecurity(destCMS, resolution, alreadyCommitted, commit);

		Collection<String> selectedResourceCuids = FastVectorWrapper
				.wrap(LCMUtilities.convertToCUIDs(selectedResources));

		boolean isIncludeSecurity = isIncludeSecurity();

		Iterator<? extends IInfoObject> i = keys.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			final boolean infoEnabled = LCMLogger.log.isInfoEnabled();
			if (infoEnabled) {
				LCMLogger.log(1, LCMUtilities.getSummary(resource));
				LCMLogger.log(1,
						resource.getTitle(LocMessages.getLocalePVL())
						+ "; parentID = " + resource.getParentID()
						+ " ; ");

			}
			Object[] resolutionData = resolution.get(resource);
			// Slot 0 holds the resolved object, 2 the new flag, 3 the resource status, 4 the
			// dependency status, 5 the commit status and 6 the message.
			IInfoObject resolvedResource = (IInfoObject) resolutionData[0];
			boolean isNew = ((Boolean) resolutionData[2])
					.booleanValue(); // true if the resource is a new resource in
										// the destination, false if an existing
										// resource is about to be overwritten
			if (infoEnabled) {
				if (isNew)
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ ": new resource : ");
				else
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ ": resource already exists in destination : ");
			}
			// Set the dependency status of resources that were missing at destination
			if (JobConstants.RESOURCE_MISSING_AT_DEST
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_FAILURE;
				resolutionData[4] = JobConstants.DEPENDENCY_STATUS_NOT_APPLICABLE;
				continue;
			}
			if (JobConstants.RESOURCE_DROPPED
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			if (JobConstants.RESOURCE_NOT_SELECTED
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			String kind = resource.getKind();
			// Reference identity means the resource resolved to itself. Any other non-null
			// resolved object means it is mapped to an existing destination object.
			if (resource == resolvedResource || isNew) // new resource or
														// resource to overwrite
			{
				// Only existing resources not yet committed are listed, so that their security can
				// be removed before the batch commit.
				if (!isNew && !alreadyCommitted.contains(resource))
					overwrittenResources.add(resource.getCUID());
				// Folders are committed immediately together with their full dependency closure,
				// ahead of the batch commit.
				if (isParentFolder(dependeeCuid2dependencies.get(resource
						.getCUID()))) // commit the folder
				{
					if (infoEnabled) {
						LCMLogger.log(1,
								resource.getTitle(LocMessages.getLocalePVL())
								+ " ... folder is committed. ");
					}
					commitParent(
							destCMS,
							commit,
							resource,
							getAllDependenciesForResource(
									dependentCuid2dependencies, resource),
							resolution,
							alreadyCommitted);
					if (isNew)
						resolutionData[3] = JobConstants.RESOURCE_COPIED;
					else
						resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
					continue;
				}

				if (isChildWithDifferentFolderAndParentObj(resolvedDependentObjCuid2dependencies
						.get(resource.getCUID()))) // this is a sub-instance
													// that has to be added
													// separately to another
													// collection
				{
					if (infoEnabled) {
						LCMLogger.log(1,
								resource.getTitle(LocMessages.getLocalePVL())
								+ " ... a sub-instance and is added for batch commit. ");
					}
					// update information about success/failure to be committed
					// later
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childWithDifferentFolderAndParentColn.add(resource);
					continue;
				}

				// This map is keyed by the dependee object itself, not by its CUID.
				if (isChildObj(dependeeObj2dependencies.get(resource))) // this
																		// is a
																		// sub-report,
																		// sub-document
																		// or
																		// sub-crystal
																		// that
																		// is a
																		// child
																		// instance
																		// of
																		// another
																		// object
				{
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childColn.add(resource);
					continue;
				}
				if (resource.isInstance()) // this is a child instance
				{
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childColn.add(resource);
					continue;
				}
				if (infoEnabled) {
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ " ... is added for batch commit. ");
				}
				// update information about success/failure to be committed
				// later
				assignCopiedOrOverwrittenResolutionData(
						selectedResourceCuids,
						resource,
						isNew,
						resolutionData);
				// Only selected resources not already committed are queued.
				if (!alreadyCommitted.contains(resource)
						&& LCMUtilities.isSelected(selectedResourceCuids,
								resource)) {
					if (commit) {
						// ClientAction objects and children of this folder
						// need no commit here
						if ((kind.equals("ClientAction"))
								|| resource
								.getParentCUID()
								.equals("AWItAeqx.FpBgqTpFH8LqwE")) {
							resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
						} else {
							resourceColl.add(resource);
						}
					} else
					{
						// In a test run, overrideable kinds are checked in their own collection.
						if (isOverrideable(kind)) {
							testOverrideResources.add(resource);
						} else {
							if ((kind.equals("ClientAction"))
									|| ((resource.getParentCUID()).equals("AWItAeqx.FpBgqTpFH8LqwE"))) {
								resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
							} else {
								testResourceColl.add(resource);
							}
						}
					}
				}
			} else if (null != resolvedResource) // mapped to another existing
													// resource
			{ // no need to update
				// A status or message set earlier for a mapped resource is kept.
				if (resolutionData[5] == null)
					resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				if (resolutionData[6] == null)
					resolutionData[6] = "No errors detected";
				resolutionData[3] = JobConstants.RESOURCE_MAPPED;

				if (!alreadyCommitted.contains(resolvedResource)
						&& isIncludeSecurity) {
					if ((kind.equals("ClientAction"))
							|| ((resource
							.getParentCUID()
							.equals("AWItAeqx.FpBgqTpFH8LqwE")))) {
						resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
					} else {
						if (commit) {
							// A commit queues the destination object, while a test run queues the
							// source resource.
							resourceColl.add(resolvedResource);
						} else {
							testResourceColl.add(resource);
						}
					}
				}
				try {
					if (commit) {
						boolean IsParentChanged = false;
						// These are reference comparisons against the constants.
						if (resolutionData[8] == JobConstants.PARENT_ID_CHANGED) {
							IsParentChanged = true;
						}
						boolean Is_UserGroup_Added = false;
						if (resolutionData[9] == JobConstants.USERGROUP_ADDED) {
							Is_UserGroup_Added = true;
						}
						if (updateMappedResource(resource, resolvedResource,
								IsParentChanged, Is_UserGroup_Added))
							resolvedResource.save();
					}
				} catch (Throwable t) {
					// Any Throwable, including an Error, is only logged here, so one mapped
					// resource cannot stop the rest of the loop.
					LCMLogger.log(1, t.getMessage(), t);
				}
			} else // no resolved resource: the resource is dropped
			{
				resolutionData[3] = JobConstants.RESOURCE_DROPPED;
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
			}
		}

		// A test run only records results per collection. A commit first removes security from
		// overwritten resources, before the batch commit below.
		if (!commit) {
			assignTestResolutionData(destCMS, testResourceColl, resolution,
					commit);
			assignTestResolutionData(destCMS, testOverrideResources, resolution,
					commit);
			assignTestResolutionData(destCMS,
					childWithDifferentFolderAndParentColn, resolution, commit);
			assignTestResolutionData(destCMS, childColn, resolution, commit);
		} else {
			if (isIncludeSecurity)
				removeSecurity(destCMS, overwrittenResources);
		}

		// This runs in both modes, and the commit flag is passed through.
		commitAllResources(destCMS, childWithDifferentFolderAndParentColn,
				resourceColl, childColn, dependencies, resolution, commit);

		Vector<IInfoObject> allSourceResources = getResolvedSourceResources(resolution);
		if (isIncludeSecurity && commit)
			commitClientActionResources(destCMS, allSourceResources,
					resolution, commit);
		// This and the next condition differ on isIncludeAppRights, so at most one of the two
		// application-resource paths runs.
		if (!isIncludeAppRights() && isIncludeSecurity && commit
				&& isApplicationResourcePrimary(resolution))// save
															// Application
															// Resources
			commitPrimaryApplicationResources(destCMS, allSourceResources,
					resolution, commit);
		if (isIncludeSecurity && isIncludeAppRights() && commit) // save
																	// Application
																		// Resources
			commitApplicationResources(destCMS, allSourceResources, resolution,
					commit);

		testResourceColl.clear();
		testOverrideResources.clear();
		resourceColl.clear();
		childWithDifferentFolderAndParentColn.clear();
		childColn.clear();
		overwrittenResources.clear();
		alreadyCommitted.clear();
		LCMLogger.log(1,
				"Exited after performing the commit operation in promotion feature");
	}
}
