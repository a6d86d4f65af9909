package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

	private Vector<Dependency> dependenciesNotSaved = null;

	private Vector primaryResourcesNotSaved = null;

	private String summaryResourcesList = null;

	private HashMap<String, IInfoObject> sourceResources = null;

	/**
	 * Error texts matched by isFilteredError.
	 */
	private static final String[] filteredErrors = new String[] { "Modification of \"Read Only\" objects is not allowed." };

	/**
	 * Warning texts that assignTestWarningResults ignores.
	 */
	private static final String[] filteredWarnings = new String[] { "Objects being added to relation does not exist" };

	/**
	 * CUID to object cache shared by loadDependencies. A null value means the CMS had no object
	 * for that CUID.
	 */
	private final HashMap<String, IInfoObject> allUniqueObjCuIdsMap = new HashMap<>();

	/**
	 * Matches in both directions, so an error that contains a filtered text and a fragment
	 * contained in one both count. Null or empty is never filtered.
	 */
	private boolean isFilteredError(String error) {
		boolean bFiltered = false;
		if ((error == null) || "".equals(error)) {
			return bFiltered;
		}
		for (int i = 0; i < filteredErrors.length; i++) {
			if ((filteredErrors[i].indexOf(error) >= 0) || (error.indexOf(filteredErrors[i]) >= 0)) {
				bFiltered = true;
				break;
			}
		}

		return bFiltered;
	}

	/**
	 * Matches in one direction only: the warning must appear inside a filtered entry. A message
	 * that adds text around the entry is not filtered.
	 */
	private boolean isFilteredWarning(String warning) {
		boolean bFiltered = false;
		if ((warning == null) || "".equals(warning)) {
			return bFiltered;
		}
		for (int i = 0; i < filteredWarnings.length; i++) {
			if (filteredWarnings[i].indexOf(warning) >= 0) {
				bFiltered = true;
				break;
			}
		}

		return bFiltered;
	}

	/**
	 * Marks every non-null resource in the batch with the same batch-failure status and message.
	 * Slot 5 of a resolution row holds the commit status.
	 */
	private void assignErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null)) {
			return;
		}
		Iterator<IInfoObject> i = resources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			if (resource != null) {
				Object[] resolutionData = resolution.get(resource);
				resolutionData[5] = JobConstants.COMMIT_BATCH_FAILURE;
				assignErrorMessage(resolutionData, "Failure", detailMessage);
			}
		}
	}

	private void assignErrorResult(Object[] resolutionData, String detailMessage) {
		resolutionData[5] = JobConstants.COMMIT_FAILURE;
		assignErrorMessage(resolutionData, "Failure", detailMessage);
	}

	private void assignTestWarningResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<Integer> ids, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (ids == null)) {
			return;
		}
		// Filtered warnings are dropped before any row is touched.
		if (isFilteredWarning(detailMessage)) {
			return;
		}
		Iterator<Integer> idsItr = ids.iterator();
		while (idsItr.hasNext()) {
			int id = (idsItr.next()).intValue();
			assignTestWarningResults(resources, resolution, id, detailMessage);
		}
	}

	private void assignTestWarningResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		if (isFilteredWarning(detailMessage)) {
			return;
		}

		assignTestResults(resources, resolution, id, detailMessage, "Warning");
	}

	private void assignTestErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<Integer> ids, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (ids == null)) {
			return;
		}
		Iterator<Integer> idsItr = ids.iterator();
		while (idsItr.hasNext()) {
			int id = (idsItr.next()).intValue();
			assignTestErrorResults(resources, resolution, id, detailMessage);
		}
	}

	private void assignTestErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		assignTestResults(resources, resolution, id, detailMessage, "Failure");
	}

	/**
	 * Only the resource whose ID equals id and that has a resolution row is marked. The row is set
	 * to COMMIT_FAILURE even when errorStatus is "Warning"; only the status text differs.
	 */
	private void assignTestResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage, String errorStatus) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		Iterator<IInfoObject> i = resources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			if (resource != null) {
				int resourceId = resource.getID();
				Object[] resolutionData = resolution.get(resource);
				if ((resourceId == id) && (null != resolutionData)) {
					resolutionData[5] = JobConstants.COMMIT_FAILURE;
					assignErrorMessage(resolutionData, errorStatus, detailMessage);
				}
			}
		}
	}

	private Vector<Dependency> getParentFolderDependencies(Collection<? extends Dependency> allResourceDependencies, IInfoObject resource) throws SDKException {
		Vector<Dependency> parentDependencies = new Vector<>();
		String resourceCuid = resource.getCUID();
		Iterator<? extends Dependency> i = allResourceDependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			// Self-relations (dependent CUID equal to dependee CUID) are excluded, so commitParent
			// does not recurse into the same object.
			if ((null != dep) && dep.isParentFolderRelation() && !dep.getDependentCUID().equals(dep.getDependeeCUID()) && (null != dep.getDependentObj()) && dep.getDependentObj().getCUID().equals(resourceCuid)) {
				parentDependencies.add(dep);
			}
		}
		return parentDependencies;
	}

	private Vector<Dependency> getChildDependencies(Collection<? extends Dependency> dependencies, IInfoObject resource) throws SDKException {
		Vector<Dependency> childDependencies = new Vector<>();

		if ((resource == null) || (dependencies == null)) {
			return childDependencies;
		}
		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if ((dep != null) && dep.isChildRelation() && (dep.getDependeeObj() != null) && dep.getDependeeCUID().equals(resourceCUID)) {
				childDependencies.add(dep);
			}
		}

		return childDependencies;
	}

	/**
	 * Depth-first walk. Each dependee is appended after its own dependees, so deeper objects come
	 * first in childDependencies. An object already in the vector is not walked again.
	 */
	private void getRelatedChildDependencies(Collection<? extends Dependency> dependencies, IInfoObject resource, Vector<IInfoObject> childDependencies) throws SDKException {
		if ((resource == null) || (dependencies == null) || (childDependencies.indexOf(resource) > -1)) {
			return;
		}
		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if ((dep != null) && dep.isChildRelation() && (dep.getDependentObj() != null) && dep.getDependentCUID().equals(resourceCUID)) {
				getRelatedChildDependencies(dependencies, dep.getDependeeObj(), childDependencies);
				childDependencies.add(dep.getDependeeObj());
			}
		}
	}

	private void commitParent(CMSLocal destCMS, boolean commit, IInfoObject parent, Vector allResourceDependencies, Map<? extends IInfoObject, ? extends Object[]> resolution, Collection alreadyCommitted)
			throws SDKException, LCMException, OMException {
		final int dbl = 1;
		LCMLogger.log(dbl, "Entered the commit parent...");
		if (alreadyCommitted.contains(parent)) {
			return;
		}

		Vector<Dependency> parentDependencies = getParentFolderDependencies(allResourceDependencies, parent);
		Iterator<Dependency> i = parentDependencies.iterator();
		while (i.hasNext()) {
			Dependency parentDep = i.next();
			// A dependee without a mapped destination object is committed first, so ancestors
			// reach the destination before their descendants. A mapped one is only logged.
			if ((parentDep != null) && (parentDep.getMappedDependeeObj() == null)) {
				commitParent(destCMS, commit, parentDep.getDependeeObj(), allResourceDependencies, resolution, alreadyCommitted);
			} else {
				if (LCMLogger.log.isInfoEnabled())
					LCMLogger.log(dbl, LCMUtilities.getSummary(parentDep.getDependeeObj()));
			}
			LCMLogger.log(dbl, LCMUtilities.getSummary(parent));
			// Runs once per parent dependency, and the alreadyCommitted check is only made on
			// entry.
			commitResource(destCMS, parent, commit, resolution, true);
			alreadyCommitted.add(parent);
		}
		// With no parent-folder dependencies the resource is committed directly.
		if ((parentDependencies == null) || (parentDependencies.size() <= 0)) {
			commitResource(destCMS, parent, commit, resolution, true);
			alreadyCommitted.add(parent);
		}
		LCMLogger.log(dbl, "Exited from the commit parent method.");
	}

	private void commitChild(CMSLocal destCMS, IInfoObjects childColn, boolean commit, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (childColn == null) || (dependencies == null) || (resolution == null)) {
			return;
		}
		if (childColn.isEmpty()) {
			return;
		}

		IInfoObjects scopeBatchDependees = destCMS.newInfoObjectCollection();
		IInfoObjects newChildColn = destCMS.newInfoObjectCollection();

		Set<String> alreadyVisited = new HashSet<>();

		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			if (child == null) {
				continue;
			}
			// Duplicates by CUID are skipped, and so is anything already collected as a ScopeBatch
			// dependee.
			if (alreadyVisited.add(child.getCUID()) == false) {
				// already visited, so skipping it.
				continue;
			}
			if ("ScopeBatch".equals(child.getKind())) {
				Vector<IInfoObject> dependees = new Vector<>();
				getRelatedChildDependencies(dependencies, child, dependees);

				LCMUtilities.mergeCollectionWithObject(scopeBatchDependees, child);
				LCMUtilities.mergeCollectionWithCollection(scopeBatchDependees, dependees);
				for (IInfoObject object : dependees) {
					// Marks the dependees as visited so they are left out of the regular group and
					// committed once, inside the ScopeBatch group.
					alreadyVisited.add(object.getCUID());
				}
			} else {
				newChildColn.add(child);
			}
		}

		// Regular children are committed first with their ScopeBatch relation properties cleared.
		// The ScopeBatch objects and their dependees follow with those properties kept.
		commitChild(destCMS, newChildColn, commit, dependencies, resolution, true);
		commitChild(destCMS, scopeBatchDependees, commit, dependencies, resolution, false);
	}

	private void commitChild(CMSLocal destCMS, IInfoObjects childColn, boolean commit, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution,
			boolean bClearScopeBatchProperties) throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (childColn == null) || (dependencies == null) || (resolution == null)) {
			return;
		}
		if (childColn.isEmpty()) {
			return;
		}

		// CUIDs of this collection only; used below to tell whether a child's parent is committed
		// in this same pass.
		Set<String> childCuIds = new HashSet<>();
		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			childCuIds.add(child.getCUID());
		}

		Set<String> alreadyCommitted = new HashSet<>();
		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			if ((child != null) && !alreadyCommitted.contains(child.getCUID())) {
				commitChild(destCMS, commit, child, dependencies, resolution, childCuIds, alreadyCommitted, bClearScopeBatchProperties);
			}
		}
	}

	private void commitChild(CMSLocal destCMS, boolean commit, IInfoObject child, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<String> childCuIds,
			Set<String> alreadyCommitted, boolean bClearScopeBatchProperties) throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (dependencies == null) || (resolution == null) || (child == null)) {
			return;
		}
		final int dbl = 1;
		LCMLogger.log(dbl, "Entered the commit child's parent...");
		if (alreadyCommitted.contains(child.getCUID())) {
			return;
		}

		if (bClearScopeBatchProperties) {
			clearRelationProperties(child, "ScopeBatch");
		}
		Vector<Dependency> childDependencies = getChildDependencies(dependencies, child);
		Iterator<Dependency> i = childDependencies.iterator();
		while (i.hasNext()) {
			Dependency childDep = i.next();
			// A dependent without a mapped destination object is committed first, through the same
			// recursion.
			if ((childDep != null) && (childDep.getMappedDependentObj() == null)) {
				commitChild(destCMS, commit, childDep.getDependentObj(), dependencies, resolution, childCuIds, alreadyCommitted, bClearScopeBatchProperties);
			}
			if (LCMLogger.log.isInfoEnabled())
				LCMLogger.log(dbl, LCMUtilities.getSummary(child));
			commitChild(destCMS, commit, child, resolution, childCuIds, alreadyCommitted);
		}
		commitChild(destCMS, commit, child, resolution, childCuIds, alreadyCommitted);
		LCMLogger.log(dbl, "Exited from the commit child's parent method.");
	}

	private void commitChild(CMSLocal destCMS, boolean commit, IInfoObject child, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<String> childCuIds, Set<String> alreadyCommitted) throws SDKException,
			OMException, LCMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (resolution == null) || (child == null) || (alreadyCommitted == null)) {
			return;
		}
		if (alreadyCommitted.contains(child.getCUID())) {
			return;
		}

		boolean hasParentCommitDone = false;
		String parentCuid = child.getParentCUID();

		// if the parent is already committed, we will be fine.
		// if the parent is not in the child collection, then this is
		// an independent object which may be having this parent outside of this
		// list.
		// in any case, commit is good.
		if (alreadyCommitted.contains(parentCuid) || !childCuIds.contains(parentCuid)) {
			hasParentCommitDone = true;
		}

		if (hasParentCommitDone) {
			commitResource(destCMS, child, commit, resolution, true);
			alreadyCommitted.add(child.getCUID());
		}
	}

	/**
	 * sourceCMS must be a CMSLocal; the cast fails otherwise.
	 */
	private void loadDependencies(CMS sourceCMS, Vector dependencies) throws SDKException, LCMException {

		CMSLocal cms = (CMSLocal) sourceCMS;

		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if (null != dep) {
				if ((dep.getDependentObj() == null) && (dep.getDependentCUID() != null)) {
					String dependentCUID = dep.getDependentCUID();
					/* dependant */
					IInfoObject dependentObj;
					// A null value cached for a CUID records that the CMS lookup already failed.
					// containsKey tells this apart from a CUID never looked up, so a missing
					// object is not queried again.
					synchronized (this.allUniqueObjCuIdsMap) {
						dependentObj = this.allUniqueObjCuIdsMap.get(dependentCUID);
					}
					if (dependentObj == null) {
						if (!this.allUniqueObjCuIdsMap.containsKey(dependentCUID)) {
							IInfoObject dependant = cms.getInfoObjectByCUID(dependentCUID);
							if (dependant != null) {
								dep.setDependentObj(dependant);
								setResource(dependant, dependentCUID);
								setBIResource(cms, dependant);
							} else {
								synchronized (this.allUniqueObjCuIdsMap) {
									this.allUniqueObjCuIdsMap.put(dependentCUID, null);
								}
								LCMLogger.log(1, "Resource=" + dependentCUID + " is currently not available in CMS");
							}
						}
					} else {
						dep.setDependentObj(dependentObj);
						setBIResource(cms, dependentObj);
					}

				}

				// External relations never get a dependee object loaded here.
				if ((!dep.isExternalRelation()) && (dep.getDependeeObj() == null) && (dep.getDependeeCUID() != null)) {
					String dependeeCUID = dep.getDependeeCUID();
					/* dependee */
					IInfoObject dependeeObj;
					synchronized (this.allUniqueObjCuIdsMap) {
						dependeeObj = this.allUniqueObjCuIdsMap.get(dependeeCUID);
					}
					if (dependeeObj == null) {
						if (!this.allUniqueObjCuIdsMap.containsKey(dependeeCUID)) {
							IInfoObject dependee = cms.getInfoObjectByCUID(dependeeCUID);
							if (dependee != null) {
								dep.setDependeeObj(dependee);
								setResource(dependee, dependeeCUID);
								setBIResource(cms, dependee);
							} else {
								synchronized (this.allUniqueObjCuIdsMap) {
									this.allUniqueObjCuIdsMap.put(dependeeCUID, null);
								}
								LCMLogger.log(1, "Resource=" + dependeeCUID + " is currently not available in CMS");
							}
						}
					} else {
						dep.setDependeeObj(dependeeObj);
						setBIResource(cms, dependeeObj);
					}

				}
			}
		}

	}

	private void loadDependencies(Vector<? extends Dependency> dependencies) throws SDKException {

		HashMap<String, IInfoObject> sourceResources = getSourceResources();
		if (sourceResources == null) {
			return;
		}

		// Walks backwards so that remove(i) does not shift entries still to be visited.
		for (int i = dependencies.size() - 1; i >= 0; i--) {
			Dependency dep = dependencies.get(i);
			if (null != dep) {
				if ((dep.getDependentObj() == null) && (dep.getDependentCUID() != null)) {
					IInfoObject dependent = sourceResources.get(dep.getDependentCUID());
					// A dependency whose dependent is not among the source resources is dropped
					// entirely.
					if (dependent == null) {
						dependencies.remove(i);
						continue;
					}
					dep.setDependentObj(dependent);
				}

				if ((dep.getDependeeObj() == null) && (dep.getDependeeCUID() != null) && (!dep.isExternalRelation())) {
					IInfoObject dependee = sourceResources.get(dep.getDependeeCUID());
					if (dependee != null) {
						dep.setDependeeObj(dependee);
					} else {
						// The same applies to a missing dependee; the loop moves on after the
						// removal.
						dependencies.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Any SDKException is rethrown as an LCMException with "GeneralException".
	 */
	@Override
	public Vector<String> getPrimaryResourcesWithoutLoadingObjects() throws LCMException {
		Vector<String> output;
		try {
			output = LCMUtilities.convertToCUIDs(this.primaryResourcesNotSaved);
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}
		return output;
	}

	@Override
	public Vector<Dependency> getAllDependenciesWithoutLoadingObjects() throws LCMException {
		try {
			return LCMUtilities.getDependenciesWithoutObjects(this.dependenciesNotSaved);
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}
	}

	/**
	 * Returns the stored list as is, which may be null.
	 */
	@Override
	public String getSummary() throws LCMException {
		return summaryResourcesList;
	}
}
