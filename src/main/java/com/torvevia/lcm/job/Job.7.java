package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob,
		IInternalJob, RelationMappings {

	private Vector<Dependency> dependenciesNotSaved = null;

	private Vector<Dependency> externalDependenciesNotSaved = null;

	private Vector selectedResourcesNotSaved = null;

	private Vector applicationResourcesNotSaved = null;

	private Vector clientActionResourcesNotSaved = null;

	private Vector rolesOfApplicationPrincipalsNotSaved = null;

	private Vector rolesOfClientActionPrincipalsNotSaved = null;

	private Map<String, Vector<Object>> objectRelatedDependenciesMap = new HashMap<String, Vector<Object>>();

	private void commitResourceAndPreserveTimestampsForInstances(
			CMSLocal destCMS, IInfoObject resource) throws SDKException {

		// Scheduled instances are committed through importObjects on a one-element collection.
		// Every other resource goes through save().
		if (CMSLocal.isScheduledInstance(resource)) {
			// If importObjects has to be applied, perform it on the collection
			// that contains only the current resource
			IInfoObjects resourceColn = destCMS.newInfoObjectCollection();
			resourceColn.add(resource);
			destCMS.getInternalInfoStore().importObjects(resourceColn);
		} else {
			resource.save();
		}
	}

	/**
	 * commitResourceAndPreserveTimestamps, commits the resource through
	 * importObjects on a collection holding only this resource
	 * 
	 * @param destCMS
	 * @param resource
	 * @throws SDKException
	 */
	private void commitResourceAndPreserveTimestamps(CMSLocal destCMS,
			IInfoObject resource) throws SDKException {
		// Unlike the instance-aware variant, this always commits through importObjects, whatever
		// the resource kind.
		IInfoObjects resourceColn = destCMS.newInfoObjectCollection();
		resourceColn.add(resource);
		destCMS.getInternalInfoStore().importObjects(resourceColn);
	}

	/**
	 * collectDestResources
	 * 
	 * @param cuids
	 * @throws SDKException
	 */
	private void collectDestResources(HashSet<String> cuids)
			throws SDKException {
		CMSLocal destCMS = (CMSLocal) getDestCMS();
		HashMap<String, IInfoObject> destResourceMap = destCMS
				.getResourcesMap(cuids);
		Set<String> keys = destResourceMap.keySet();
		Iterator<String> keysItr = keys.iterator();
		while (keysItr.hasNext()) {
			String cuid = keysItr.next();
			IInfoObject resource = destResourceMap.get(cuid);
			// Resources are passed on in HashMap order, which is unspecified.
			setDestResource(resource);
		}
	}

	/**
	 * reBuildRelationshipsOnTheDestination
	 * 
	 * @param selectedResources
	 * @param destCMS
	 * @throws SDKException
	 */
	private void reBuildRelationshipsOnTheDestination(
			IInfoObjects selectedResources, CMSLocal destCMS)
			throws SDKException {
		LCMLogger.log(1,
				"Entered relationship rebuilding on destination...");
		HashSet<String> allCuIds = new HashSet<String>();

		for (int i = 0; i < selectedResources.size(); i++) {
			IInfoObject eachResource = (IInfoObject) selectedResources.get(i);
			allCuIds.add(eachResource.getCUID());
		}

		// get all the resources at destination corresponding to the selected
		// ones at source cms
		HashMap<String, IInfoObject> destResourcesMap = destCMS
				.getResourcesMapSafe(allCuIds);

		Vector requiredSourcePropertyValues = new Vector();
		// Each relationBuilding row is read as [0] dependent kind, [2] property ID array, [3]
		// post-processing flag.
		for (int i = 0; i < relationBuilding.length; i++) {

			// check whether the relation needs post-processing or not
			Object[] relationBuilder = (Object[]) relationBuilding[i];
			Boolean isPostProcessingRequired = (Boolean) relationBuilder[3];
			// This is an identity check against Boolean.FALSE, so a row whose flag is null is
			// treated as needing post-processing.
			if (isPostProcessingRequired == Boolean.FALSE) {
				continue;
			}
			String dependentKind = (String) relationBuilding[i][0];
			Iterator selectedIterator = selectedResources.iterator();

			while (selectedIterator.hasNext()) {
				IInfoObject eachSelectedResource = (IInfoObject) selectedIterator
						.next();

				// if matches with any one of those in the relationBuilding
				// array
				if ((eachSelectedResource != null)
						&& (eachSelectedResource.getKind()
								.equalsIgnoreCase(dependentKind))) {

					Object[] relationProperties = (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {

						// Index 0 of the property array is not read as a source property here.
						// Reading starts at index 1, but updateDestinationObjectProperties still
						// receives the whole array from index 0.
						for (int j = 1; j < relationProperties.length; j++) {
							boolean updateDestinationObjects = false;
							Integer requiredProperty = (Integer) relationProperties[j];

							requiredSourcePropertyValues = LCMUtilities
									.getRequiredPropertyIds(
											eachSelectedResource,
											requiredProperty);

							// Each source ID that belongs to a selected resource is overwritten in
							// place with the ID of the destination object that has the same CUID.
							// For example, a referenced source ID 1234 whose resource maps to
							// destination ID 5678 becomes 5678. IDs of objects outside the
							// selection keep their source values.
							for (int l = 0; l < requiredSourcePropertyValues
									.size(); l++) {
								Integer eachProperty = (Integer) requiredSourcePropertyValues
										.get(l);
								for (int k = 0; k < selectedResources.size(); k++) {
									IInfoObject eachResource = (IInfoObject) selectedResources
											.get(k);

									// if propertyId of the selected resource
									// equals the requiredSourcePropertyvalue
									// that we found earlier
									if (eachProperty.intValue() == eachResource
											.getID()) {
										IInfoObject destinationResource = destResourcesMap
												.get(eachResource.getCUID());

										// replace the requiredSourcePropertyId
										// with destination ID
										requiredSourcePropertyValues
												.setElementAt(
														new Integer(
																destinationResource
																		.getID()),
														l);
										updateDestinationObjects = true;
									}
								}
							}
							// A destination object is written only when at least one referenced ID
							// was remapped. It is looked up by the CUID of the selected
							// (dependent) resource.
							if (updateDestinationObjects) {
								// updating the destination object with above
								// calculated property values
								updateDestinationObjectProperties(
										destResourcesMap
												.get(eachSelectedResource
														.getCUID()),
										relationProperties,
										requiredSourcePropertyValues);
								updateDestinationObjects = false;
							}
						}
					}
				}
			}
		}
		LCMLogger.log(1,
				"Exited relationship rebuilding on destination.");
	}

	/**
	 * updateDestinationObjectProperties
	 * 
	 * @param requiredDestinationInfoObject
	 * @param requiredPropertyIds
	 * @param PropertyValues
	 * @throws SDKException
	 */
	private void updateDestinationObjectProperties(
			IInfoObject requiredDestinationInfoObject,
			Object[] requiredPropertyIds, Vector PropertyValues)
			throws SDKException {

		// If no matching destination object exists, nothing is written. Otherwise all property IDs
		// are applied first and the object is saved once.
		if (requiredDestinationInfoObject != null) {
			// if same object contains more than one property Id
			for (int i = 0; i < requiredPropertyIds.length; i++) {
				Integer eachPropertyId = (Integer) requiredPropertyIds[i];
				LCMUtilities.addPropertyIds(requiredDestinationInfoObject,
						eachPropertyId, PropertyValues);
			}

			requiredDestinationInfoObject.save();
		}
	}

	/**
	 * filterResources
	 * 
	 * @param selectedResources
	 * @param dependencies
	 * @return
	 */
	private Vector<IInfoObject> filterResources(
			Collection<? extends IInfoObject> selectedResources,
			Collection<? extends Dependency> dependencies) throws SDKException,
			LCMException {
		Vector<IInfoObject> resources = new Vector<IInfoObject>();

		if (selectedResources != null && selectedResources.size() > 0) {
			// Folders and FavoritesFolders are kept only when they are primary resources. Every
			// other kind is merged into the result. A resource whose kind cannot be read because
			// its plugin is missing is skipped and is neither kept nor removed.
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);

			Collection<IInfoObject> resourcesWrapper = FastVectorWrapper
					.wrap(resources);

			Vector<IInfoObject> objsToRemove = new Vector<IInfoObject>();
			Collection<String> primaryCuids = FastVectorWrapper
					.wrap(getPrimaryResourcesWithoutLoadingObjects());
			for (IInfoObject resource : selectedResources) {
				String kind;
				try {
					kind = resource.getKind();
				} catch (SDKException.PluginNotFoundAtCMS sdkEx) {
					// skip this resource
					continue;
				} catch (SDKException.PluginNotFound sdkEx) {
					// skip this resource
					continue;
				}
				if (!"Folder".equals(kind) && !"FavoritesFolder".equals(kind)
						|| isPrimaryResource(primaryCuids, resource))
					LCMUtilities.mergeCollectionWithObject(resourcesWrapper,
							resource);
				else
					objsToRemove.add(resource);
			}

			// This modifies the collection passed in. getSelectedResources passes a LinkedHashSet
			// copy, so the field itself is not changed here.
			selectedResources.removeAll(objsToRemove);

			Set<String> alreadyComputed = new HashSet<String>();
			for (IInfoObject resource : selectedResources) {
				String kind;
				try {
					kind = resource.getKind();
				} catch (SDKException.PluginNotFoundAtCMS sdkEx) {
					// skip this resource
					continue;
				}
				if ((!"Folder".equals(kind) && !"FavoritesFolder"
						.equals(kind) || isPrimaryResource(primaryCuids,
						resource))
						&& resource.properties().getProperty(
								CePropertyID.SI_PARENT_CUID) != null) {
					// Parent chains are computed once per distinct parent CUID, so siblings share
					// one pass. Resources without SI_PARENT_CUID get none.
					if (alreadyComputed.add(resource.getParentCUID())) {
						Set<String> willbeProcessed = new HashSet<String>();
						addAllParentFolders(getAllDependenciesForResource(
								dependentCuid2dependencies, resource), resource,
								resourcesWrapper, willbeProcessed);
					}
				}
			}
		}

		// Kept resources come first, followed by their parent folders.
		return resources;
	}

	/**
	 * addAllParentFolders, adds the parent folders of the resource to the
	 * results
	 * 
	 * @param allResourceDependencies
	 * @param resource
	 * @param results
	 * @param willbeProcessed
	 * @throws SDKException
	 */
	private void addAllParentFolders(
			Collection<? extends Dependency> allResourceDependencies,
			IInfoObject resource, Collection<IInfoObject> results,
			Set<String> willbeProcessed) throws SDKException, LCMException {

		if (resource == null) {
			return;
		}
		String resourceCUID = resource.getCUID();
		// A folder already walked is not walked again, which ends the recursion on cyclic parent
		// links.
		if (willbeProcessed.contains(resourceCUID))
			return;

		List<Dependency> parentDeps = getParentFolderDependencies(
				allResourceDependencies, resource);

		for (int i = 0; i < parentDeps.size(); i++) {
			Dependency dep = parentDeps.get(i);
			// A dependee should be a favoritesFolder
			// or other folders or personalCategory
			IInfoObject dependeeObj = dep.getDependeeObj();

			// Only Folder, PersonalCategory and FavoritesFolder dependees count as parents. Other
			// kinds and null dependees are ignored.
			String kind = dependeeObj == null ? null : dependeeObj.getKind();
			if (dependeeObj == null
					|| (!"Folder".equals(kind)
							&& !"PersonalCategory".equals(kind) && !"FavoritesFolder"
								.equals(kind))) {
				continue;
			}

			// make sure this resource is never processed again
			willbeProcessed.add(resourceCUID);
			// The recursion runs before the add, so outer ancestors land in results before nearer
			// folders.
			addAllParentFolders(allResourceDependencies, dependeeObj, results,
					willbeProcessed);

			// With both security flags set, every parent folder is added. Otherwise folders whose
			// CUID is filtered are left out.
			if (isIncludeSecurity() && isIncludeTopLevelSecurity()) {
				if (!results.contains(dependeeObj))
					results.add(dependeeObj);
			} else {
				if (LCMUtilities.isResourceFiltered(dependeeObj.getCUID())
						|| results.contains(dependeeObj))
					continue;
				results.add(dependeeObj);
			}
		}
	}

	/**
	 * getJobResultFromResolution
	 * 
	 * @param resolution
	 * @return
	 */
	private JobResult getJobResultFromResolution(
			Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException {

		JobResult result = null;

		HashMap formattedResolution = formatResolution(resolution);
		result = new JobResult(formattedResolution);

		return result;
	}

	/**
	 * formatResolution
	 * 
	 * @param resolution
	 * @return
	 * @throws SDKException
	 */
	private HashMap<String, Object[]> formatResolution(
			Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException {
		LCMLogger.log(1, "Entered the format Resolution method...");
		HashMap<String, Object[]> formattedResoultion = new HashMap<String, Object[]>();
		if ((resolution != null) && (resolution.size() > 0)) {
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();

			Vector<String> securityDepCuIds = getUniqueSecurityDependenciesCUID();
			Vector<String> parentUserGroupDepCuIds = getUniqueParentUserGroupDependenciesCUID();

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			while (keysItr.hasNext()) {
				IInfoObject sourceResource = keysItr.next();
				Object[] resolutionData = resolution.get(sourceResource);

				BIResource resource = getBIResource(sourceResource);
				// Sources with no BIResource are left out of the result.
				if (resource == null) {
					continue;
				}
				// resolutionData is read as [0] resolved destination object, [3] resolution
				// status, [4] dependency status, [5] commit status and [6] error text. Null
				// entries fall back to the UNKNOWN constants or a default message.
				Integer resolutionStatus = (resolutionData[3] != null ? (Integer) resolutionData[3]
						: JobConstants.RESOLUTION_STATUS_UNKNOWN);

				// Don't report security relations in job result
				if (!isIncludeSecurity()
						&& !parentUserGroupDepCuIds.contains(sourceResource
								.getCUID())
						&& securityDepCuIds.contains(sourceResource.getCUID())) {
					continue;
				}

				Integer dependencyStatus = (resolutionData[4] != null ? (Integer) resolutionData[4]
						: JobConstants.DEPENDENCY_STATUS_UNKNOWN);
				Integer commitStatus = (resolutionData[5] != null ? (Integer) resolutionData[5]
						: JobConstants.COMMIT_STATUS_UNKNOWN);

				String promotionErrorMsg = (resolutionData[6] != null ? (String) resolutionData[6]
						: "No errors detected");

				// This builds a 15-entry row. Entries 13 and 14 hold the destination title and
				// CUID and stay "NA" unless the resource is mapped and the resolved object is not
				// null.
				Object[] formattedResolutionData = new Object[] { 
						resource.getTitle(), resource.getKind(),
						new Boolean(resource.isInstance()),
						new Integer(resource.getId()), resource.getPath(),
						resource.getFRSPath(), resource.getCreatedDate(),
						resource.getLastModifiedDate(),
						new Long(resource.getSize()), resolutionStatus,
						dependencyStatus, commitStatus, promotionErrorMsg,
						"NA", "NA" };

				if (JobConstants.RESOURCE_MAPPED.equals(resolutionStatus)) {

					IInfoObject resolvedObject = (IInfoObject) resolutionData[0];
					if (resolvedObject != null) {
						// destination name and CUID
						formattedResolutionData[13] = resolvedObject
								.getTitle(LocMessages.getLocalePVL());
						formattedResolutionData[14] = resolvedObject
								.getCUID();
					}
				}

				// Rows are keyed by source CUID, so two sources with the same CUID keep only the
				// later row.
				formattedResoultion.put(sourceResource.getCUID(),
						formattedResolutionData);
			}
			LCMLogger.log(1,
					"Successfully formatted the resolution.");
			return formattedResoultion;
		}
		return formattedResoultion;
	}

	public Vector getSelectedResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), selectedResourcesNotSaved);
		} else {
			getResources(selectedResourcesNotSaved);
		}
		try {
			// The LinkedHashSet drops duplicates while keeping selection order. The field is then
			// replaced by the filtered vector.
			selectedResourcesNotSaved = filterResources(
					new LinkedHashSet<IInfoObject>(selectedResourcesNotSaved),
					getAllDependencies());
		} catch (SDKException e) {
			throw new LCMException("RetrieveInfoObjectFailed", e);
		}

		return selectedResourcesNotSaved;
	}

	public Vector<Dependency> getDependencies() throws LCMException {
		LCMLogger.log(1,
				"Entered the method which gets the dependencies... ");

		Vector<Dependency> allDependencies = getAllDependencies();
		Vector<Dependency> publicDependencies = new Vector<Dependency>();
		
		Iterator<Dependency> i = allDependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if (dep == null)
				continue;
			
			// Null, parent-folder and security relations are kept internal and not returned.
			if (!dep.isParentFolderRelation() && !dep.isSecurityRelation())
				publicDependencies.add(dep);
		}

		LCMLogger.log(1,
				"Exited the getDependencies method...");
		return publicDependencies;
	}

	private Vector convertToBIResource(Collection dependees) throws SDKException, LCMException {
		Vector biresources = new Vector();
		Iterator i = dependees.iterator();
		while (i.hasNext()) {
			Object object = i.next();
			// Entries that are not IInfoObjects, such as external resources, are passed through
			// unchanged.
			if (object instanceof IInfoObject) {
				IInfoObject dependee = (IInfoObject) object;
				BIResource dependeeRes = getBIResource(dependee);
				biresources.add(dependeeRes);
			} else {
				biresources.add(object);
			}
		}
		return biresources;
	}

	public HashMap getRelatedDependencies() throws LCMException {
		LCMLogger.log(1,
				"Entered the getRelatedDependencies method...");
		Vector<Dependency> allDependencies = getAllDependencies();

		HashMap map = new HashMap();
		Vector primaryInfoObjs = getPrimaryResources();

		for (int index = 0; index < primaryInfoObjs.size(); index++) {
			try {
				IInfoObject primaryInfoObj = (IInfoObject) primaryInfoObjs
						.get(index);

				// Null primaries and primaries of kind Folder are skipped, with a case-sensitive
				// match, so FavoritesFolder primaries are still processed. Security relations are
				// excluded here.
				if (primaryInfoObj != null
						&& !primaryInfoObj.getKind().equals("Folder")) {
					Set<Object> dependees = new HashSet<Object>();
					getAllDependees(allDependencies, primaryInfoObj,
							primaryInfoObj, dependees, true);
					BIResource primaryResource = getBIResource(primaryInfoObj);
					Vector dependeeResources = convertToBIResource(dependees);
					map.put(primaryResource, dependeeResources);
				}

			} catch (SDKException e) {
				throw new LCMException("GetRelatedDependenciesFailed", e);
			} catch (MalformedURLException e) {
				throw new LCMException("GetRelatedDependenciesFailed", e);
			}
		}

		LCMLogger.log(1, "Completed calculating the dependencies");
		return map;
	}

	public Vector getRelatedDependencies(IInfoObject primaryInfoObj)
			throws LCMException {
		return getRelatedDependencies(primaryInfoObj, true);
	}

	public Vector getRelatedDependencies(IInfoObject primaryInfoObj,
			boolean skipSecurity) throws LCMException {
		Vector<Dependency> dependencies = getAllDependencies();
		Vector dependees = getRelatedDependencies(primaryInfoObj, dependencies,
				skipSecurity);
		return dependees;
	}

	public Vector<Object> getRelatedDependencies(IInfoObject primaryInfoObj,
			Collection<? extends Dependency> dependencies) throws LCMException {
		return getRelatedDependencies(primaryInfoObj, dependencies, true);
	}

	public Vector<Object> getRelatedDependencies(IInfoObject primaryInfoObj,
			Collection<? extends Dependency> dependencies, boolean skipSecurity)
			throws LCMException {
		Vector<Object> result = null;

		try {
			// The cached entry is consulted only when security is skipped. With security included,
			// the result is always recomputed. Order follows HashSet iteration and is unspecified.
			if (skipSecurity) {
				result = objectRelatedDependenciesMap.get(primaryInfoObj
						.getCUID());
			}
			if (result == null) {
				Set<Object> dependees = new HashSet<Object>();
				getAllDependees(dependencies, primaryInfoObj, primaryInfoObj,
						dependees, skipSecurity);
				result = new Vector<Object>(dependees);
			}
			return result;
		} catch (SDKException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		} catch (MalformedURLException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		}
	}

	/**
	 * getAllDependees
	 * 
	 * @param dependencies
	 * @param primaryResource
	 * @param resource
	 * @param dependees
	 * @throws SDKException
	 * @throws MalformedURLException
	 * @throws LCMException
	 */
	private void getAllDependees(
			Collection<? extends Dependency> dependencies,
			IInfoObject primaryResource, IInfoObject resource, Set dependees,
			boolean skipSecurity) throws SDKException, MalformedURLException,
			LCMException {

		// The visited check stops the recursion on cyclic dependencies.
		if (dependees.contains(resource)) {
			return;
		}

		// The primary resource is not added on entry, so it does not list itself as its own
		// dependee.
		if (!primaryResource.equals(resource)) {
			dependees.add(resource);
		}

		if (LCMLogger.log.isInfoEnabled()) {
			LCMLogger.log(1, "Getting dependee for: ");
			LCMLogger.log(1, LCMUtilities.getSummary(resource));
		}

		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if (dep == null) {
				continue;
			}

			// An external relation adds its external dependee when this resource is the dependent.
			// The same relation still goes through the checks below.
			if (dep.isExternalRelation()) {
				ExternalBIResource dependee = dep.getExternalDependees();
				IInfoObject dependent = dep.getDependentObj();
				if (resource.equals(dependent)) {
					dependees.add(dependee);
				}
			}

			IInfoObject dependent = dep.getDependentObj();
			IInfoObject dependee = dep.getDependeeObj();
			String dependentCUID = dep.getDependentCUID();
			String dependeeCUID = dep.getDependeeCUID();

			// A relation is skipped if either end is null, or if it is a parent-folder,
			// user-group-parent or server-group-parent relation. Security relations are skipped
			// when skipSecurity is set. Relations that do not touch this resource, and
			// self-relations, are also skipped.
			if (dependent == null
					|| dependee == null
					|| dep.isParentFolderRelation()
					|| (skipSecurity && dep.isSecurityRelation())
					|| dep.isUserGroupParentRelation()
					|| dep.isServerGroupParentRelation()
					|| (!dependentCUID.equals(resourceCUID) && !dependeeCUID
							.equals(resourceCUID))
					|| (resourceCUID.equals(dependentCUID) && resourceCUID
							.equals(dependeeCUID))) {
				continue;
			}

			IInfoObject dependeeFound = null;
			// Only outgoing edges are followed. A relation where this resource is only the
			// dependee passes the filter above but adds nothing.
			if (resourceCUID.equals(dependentCUID)) {
				dependeeFound = dependee;
			}

			Vector<ExternalBIResource> res = getRelatedExternalDependencies(resource);
			if (res != null && res.size() > 0)
				LCMUtilities.mergeCollectionWithCollection(dependees, res);

			if (dependeeFound != null) {

				// Recursion is depth-first, so a dependee's own dependees are collected before the
				// dependee is added again, which is a no-op for a set.
				getAllDependees(dependencies, primaryResource, dependeeFound,
						dependees, skipSecurity);
				dependees.add(dependeeFound);
			}
		}

		LCMLogger.log(1, "Sent all the dependees.");

	}

	public Vector<Dependency> getAllDependencies() throws LCMException {
		try {
			if (isSourceACMS()) {
				loadDependencies(getSourceCMS(), dependenciesNotSaved);
				loadDependencies(getSourceCMS(), externalDependenciesNotSaved);
			} else {
				loadDependencies(dependenciesNotSaved);
				loadDependencies(externalDependenciesNotSaved);
			}
			// External dependencies are merged into dependenciesNotSaved, and that field is
			// returned directly, so callers share the live vector.
			LCMUtilities.mergeCollectionWithCollection(dependenciesNotSaved,
					externalDependenciesNotSaved);
			return dependenciesNotSaved;
		} catch (SDKException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		}
	}

	public Vector getApplicationResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), applicationResourcesNotSaved);
		} else {
			getResources(applicationResourcesNotSaved);
		}
		return applicationResourcesNotSaved;
	}

	public Vector getRolesOfApplicationPrincipals() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), rolesOfApplicationPrincipalsNotSaved);
		} else {
			getResources(rolesOfApplicationPrincipalsNotSaved);
		}
		return rolesOfApplicationPrincipalsNotSaved;
	}

	public Vector getClientActionResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), clientActionResourcesNotSaved);
		} else {
			getResources(clientActionResourcesNotSaved);
		}
		return clientActionResourcesNotSaved;
	}

	public Vector getRolesOfClientActionPrincipals() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), rolesOfClientActionPrincipalsNotSaved);
		} else {
			getResources(rolesOfClientActionPrincipalsNotSaved);
		}
		return rolesOfClientActionPrincipalsNotSaved;
	}

	public Vector<String> getSelectedResourcesWithoutLoadingObjects()
			throws LCMException {
		try {
			// This converts the currently held selection without calling getResources first.
			Vector<String> selectedCuids = LCMUtilities
					.convertToCUIDs(selectedResourcesNotSaved);
			return selectedCuids;
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}

	}

} // end of Job
