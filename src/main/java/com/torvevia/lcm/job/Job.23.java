package com.torvevia.lcm.job;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.IExportOptions;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.businessobjects.commentary.common.internal.Comment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob,
		RelationMappings {

	/**
	 * Cache of BIResource by CUID, filled by getBIResource(IInfoObject).
	 */
	private Map<String, BIResource> objectBIResourcesMap = new HashMap<String, BIResource>();

	private Vector<ExternalBIResource> persistedExternalBIResources = new Vector<ExternalBIResource>();

	private CMS sourceCMS = null;

	/**
	 * Comments passed to the BIAR export options when comments are included.
	 */
	private HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();

	@Override
	public void deleteResourceNDependencies(Vector<String> cuIds)
			throws LCMException, SDKException {
		// With null or empty input, nothing is audited or changed.
		if (cuIds == null || cuIds.size() <= 0)
			return;

		// just to make search faster
		Vector<IInfoObject> primaryResources = getPrimaryResources();
		// This map is keyed by CUID. It also holds objects fetched from the source CMS below, so
		// the second loop can find them.
		HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
		for (int i = 0; i < primaryResources.size(); i++) {
			IInfoObject resource = (IInfoObject) primaryResources.get(i);
			if (resource == null) {
				continue;
			}
			resourcesMap.put(resource.getCUID(), resource);
		}

		// get the complete list of cuids for this object
		Vector<String> allResourceCUIDs = new Vector<String>();
		LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs, cuIds);

		// check if we have any folders in selected, then if so then delete all
		// the children
		for (int i = 0; i < allResourceCUIDs.size(); i++) {
			IInfoObject toBeDeletedResource = (IInfoObject) resourcesMap
					.get(allResourceCUIDs.get(i));
			// An unknown CUID is looked up only when the source CMS is logged in. Otherwise it is
			// skipped.
			if (toBeDeletedResource == null) {
				CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
				if (sourceCMS != null && sourceCMS.isLoggedIn()) {
					toBeDeletedResource = sourceCMS
							.getInfoObjectByCUID((String) allResourceCUIDs
									.get(i));
					resourcesMap.put(toBeDeletedResource.getCUID(), toBeDeletedResource);
				}
				if (toBeDeletedResource == null) {
					continue;
				}
			}
			String kind = toBeDeletedResource.getKind();
			if (kind.equalsIgnoreCase("Folder")) {
				LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs,
						getAllChildrenCuIds((IFolder) toBeDeletedResource));
			} else if (kind.equalsIgnoreCase("Tenant")) {
				LCMUtilities
						.mergeCollectionWithCollection(allResourceCUIDs,
								getAllTenantChildrenCuIds(toBeDeletedResource));
			} else {
				LCMUtilities.mergeCollectionWithObject(allResourceCUIDs,
						toBeDeletedResource.getCUID());
			}
		}

		// Audit failures are swallowed so the deletion still goes ahead.
		IAuditManager auditManager = getLCM().getAuditManager();
		try {
			auditManager.addEvent(
					1007,
					getCUID(), 0, 0);
			LCMUtilities
					.auditPropertyName(auditManager,
							1);
		} catch (Exception e) {
			// if audit fails, continue as nothing happened
		}
		Vector selectedResources = getSelectedResources();
		Vector<Dependency> dependencies = getAllDependencies();
		for (int i = 0; i < allResourceCUIDs.size(); i++) {
			IInfoObject toBeDeletedResource = (IInfoObject) resourcesMap
					.get(allResourceCUIDs.get(i));
			if (toBeDeletedResource == null) {
				continue;
			}
			try {
				auditManager.addEvent(
						1007,
						toBeDeletedResource.getCUID(), 0, 0);
				// Per-resource audit entries are numbered from 1 (i + 1).
				LCMUtilities.auditResource(auditManager, toBeDeletedResource,
						getID(), (CMSLocal) getSourceCMS(), false, i + 1);
				LCMUtilities.auditResourceCluster(auditManager, this, i + 1);
				LCMUtilities.auditResourceOperation(auditManager, "delete",
						i + 1);
				LCMUtilities
						.auditPropertyName(auditManager, i + 1);
			} catch (Exception e) {
				// if audit fails, continue as nothing happened
			}
			// The CUID has to leave resourcesMap before deleteAllDependencies runs, because that
			// method stops at any dependee still in the map. Objects fetched from the source CMS
			// were put in the map and are not primary, so the call stops at once for them.
			if (primaryResources.contains(toBeDeletedResource)) {
				primaryResources.remove(toBeDeletedResource);
				// remove from jobSelectedResources, job dependencies details as
				// well, these will be recomputed later
				selectedResources.remove(toBeDeletedResource);
				// destroy from resources map as well
				resourcesMap.remove(toBeDeletedResource.getCUID());
			}
			// Each deleted resource starts with a fresh visited set.
			Vector<IInfoObject> alreadyComputed = new Vector<IInfoObject>();
			deleteAllDependencies(toBeDeletedResource, toBeDeletedResource,
					dependencies, resourcesMap, selectedResources,
					alreadyComputed);
		}

		// recompute selected resources and dependencies
		if (primaryResources.size() == 0) {
			selectedResources.clear();
			dependencies.clear();
		} else {
			reComputeSelectedResources(selectedResources,
					getAllUniqueResources());
		}
	}

	/**
	 * Tenant members are resources whose SI_TENANT_ID parses to the tenant's numeric ID, not its
	 * CUID. The tenant itself is excluded. A non-integer property value throws
	 * NumberFormatException.
	 */
	private Vector<String> getAllTenantChildrenCuIds(
			IInfoObject toBeDeletedResource) throws LCMException, SDKException {
		Vector<String> cuIds = new Vector<String>();
		if (toBeDeletedResource == null) {
			return cuIds;
		}
		Vector<IInfoObject> allResources = getAllUniqueResources();
		if ((toBeDeletedResource != null) && (allResources != null)
				&& (allResources.size() > 0)) {
			for (int i = 0; i < allResources.size(); i++) {
				IInfoObject resource = (IInfoObject) allResources.get(i);
				if ((resource != null)
						&& (!resource.getCUID().equals(
								toBeDeletedResource.getCUID()))
						&& (!cuIds.contains(resource.getCUID()))) {
					IProperty tenantIndex = ((InfoObject) resource).getProperty("SI_TENANT_ID");
					if ((tenantIndex != null)
							&& (Integer.parseInt(tenantIndex.toString()) == toBeDeletedResource
									.getID())
							&& (!cuIds.contains(resource.getCUID()))) {
						cuIds.add(resource.getCUID());
					}
				}
			}
		}
		return cuIds;
	}

	/**
	 * Only non-external dependencies whose dependent matches are returned. Blank or null input
	 * gives an empty list.
	 */
	private Vector<Dependency> getDependentDependencies(String dependentCuId,
			Vector<Dependency> dependencies) throws SDKException {
		Vector<Dependency> dependentDependencies = new Vector<Dependency>();
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return dependentDependencies;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null) || (dep.isExternalRelation())
					|| (!dependentCuId.equals(dep.getDependentCUID()))) {
				continue;
			}
			dependentDependencies.add(dep);
		}
		return dependentDependencies;
	}

	/**
	 * This is the external-relation counterpart of getDependentDependencies.
	 */
	private Vector<Dependency> getExternalDependentDependencies(
			String dependentCuId, Vector<Dependency> dependencies)
			throws SDKException {
		Vector<Dependency> dependentDependencies = new Vector<Dependency>();
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return dependentDependencies;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null) || (!dep.isExternalRelation())
					|| (!dependentCuId.equals(dep.getDependentCUID()))) {
				continue;
			}
			dependentDependencies.add(dep);
		}
		return dependentDependencies;
	}

	/**
	 * This is true when a different dependent reaches the same dependee through a regular or
	 * parent-folder relation. External relations and other relation kinds do not count. Blank or
	 * null input gives false.
	 */
	private boolean isDependeePartOfMultipleDependents(String dependentCuId,
			String dependeeCuId, Vector<Dependency> dependencies)
			throws SDKException {
		boolean isDependeePartOfMuliplipleDependent = false;
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependeeCuId == null) || ("".equals(dependeeCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return isDependeePartOfMuliplipleDependent;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null)
					|| (!dep.isRegularRelation() && !dep
							.isParentFolderRelation())
					|| (dependentCuId.equals(dep.getDependentCUID()))
					|| (!dependeeCuId.equals(dep.getDependeeCUID()))) {
				continue;
			}
			isDependeePartOfMuliplipleDependent = true;
			break;
		}
		return isDependeePartOfMuliplipleDependent;
	}

	private Vector<String> getAllChildrenCuIds(IFolder folder)
			throws LCMException, SDKException {
		Vector<String> cuIds = new Vector<String>();
		if (folder == null) {
			return cuIds;
		}
		// get all resources
		Vector<IInfoObject> allResources = getAllUniqueResources();
		// check for each resource if its parent is this folder
		Vector<IFolder> alreadyComputed = new Vector<IFolder>();
		getAllChildrenCuIds(folder, allResources, alreadyComputed, cuIds);
		return cuIds;
	}

	/**
	 * Depth-first walk over direct children, matched by parent ID. alreadyComputed stops a folder
	 * from being walked twice. Only kind "Folder" recurses, and here the test is case-sensitive,
	 * unlike the caller's equalsIgnoreCase.
	 */
	private void getAllChildrenCuIds(IFolder folder,
			Vector<IInfoObject> allResources, Vector<IFolder> alreadyComputed,
			Vector<String> result) throws SDKException {
		if ((folder == null) || (allResources == null)
				|| (allResources.size() <= 0)) {
			return;
		}
		alreadyComputed.add(folder);
		for (int i = 0; i < allResources.size(); i++) {
			IInfoObject resource = (IInfoObject) allResources.get(i);
			String cuid = resource.getCUID();
			if (resource == null || cuid.equals(folder.getCUID())
					|| result.contains(cuid)) {
				continue;
			}
			if (resource.getParentID() != folder.getID()) {
				continue;
			}
			if (!result.contains(cuid)) {
				result.add(cuid);
			}
			if (!resource.getKind().equals("Folder"))
				continue;
			if ((alreadyComputed.contains(resource))) {
				continue;
			}
			getAllChildrenCuIds((IFolder) resource, allResources,
					alreadyComputed, result);
		}
	}

	/**
	 * This walks down from dependeeObj and removes each dependency it passes from the list. It
	 * stops at a dependee that is still a primary resource, or one that another dependent also
	 * uses, so shared objects stay selected. alreadyComputed keeps a dependee from being entered
	 * twice, which ends cycles.
	 */
	private void deleteAllDependencies(IInfoObject dependentObj,
			IInfoObject dependeeObj, Vector<Dependency> dependencies,
			HashMap<String, IInfoObject> primaryResourcesMap,
			Vector<IInfoObject> selectedResources,
			Vector<IInfoObject> alreadyComputed) throws SDKException,
			LCMException {
		if ((dependentObj == null) || (dependeeObj == null)
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return;
		}
		if (primaryResourcesMap.containsKey(dependeeObj.getCUID())) {
			return;
		}
		boolean isDependeeMultiple = isDependeePartOfMultipleDependents(
				dependentObj.getCUID(), dependeeObj.getCUID(), dependencies);
		if (isDependeeMultiple)
			return;
		Vector<Dependency> allDirectDeps = getDependentDependencies(
				dependeeObj.getCUID(), dependencies);
		for (int i = 0; i < allDirectDeps.size(); i++) {
			Dependency dep = (Dependency) allDirectDeps.get(i);
			if (!alreadyComputed.contains(dep.getDependeeObj())) {
				alreadyComputed.add(dep.getDependeeObj());
				deleteAllDependencies(dep.getDependentObj(),
						dep.getDependeeObj(), dependencies, primaryResourcesMap,
						selectedResources, alreadyComputed);
			}
			if (dependencies.contains(dep)) {
				dependencies.remove(dep);
			}
		}
		deleteAllExternalDependencies(dependentObj);
	}

	/**
	 * Drops the resource's external dependencies from the job's list and their dependee CUIDs from
	 * the selected external resources.
	 */
	private void deleteAllExternalDependencies(IInfoObject resource)
			throws LCMException, SDKException {
		if (resource == null)
			return;

		Vector<String> externalSelectedList = new Vector<String>();
		Vector<Dependency> externalDependencies = getExternalDependencies();
		Vector<Dependency> resourceExternalDeps = getExternalDependentDependencies(
				resource.getCUID(), externalDependencies);
		for (int i = 0; i < resourceExternalDeps.size(); i++) {
			Dependency externalDep = (Dependency) resourceExternalDeps.get(i);
			if (!externalSelectedList.contains(externalDep.getDependeeCUID())) {
				externalSelectedList.add(externalDep.getDependeeCUID());
			}
			if (externalDependencies.contains(externalDep)) {
				externalDependencies.remove(externalDep);
			}
		}
		// now we have deleteList which needs to be deleted from
		// selectedExternalResources
		reComputeExternalSelectedResources(getSelectedExternalResources(),
				externalSelectedList);
	}

	/**
	 * Removals are collected first and applied together, so the index loop is not disturbed.
	 */
	private void reComputeSelectedResources(Vector<IInfoObject> selectedResources,
			Vector<IInfoObject> uniqueResources) {
		Vector<IInfoObject> deleteSelected = new Vector<IInfoObject>();
		for (int i = 0; i < selectedResources.size(); i++) {
			IInfoObject selected = (IInfoObject) selectedResources.get(i);
			if (uniqueResources.contains(selected)) {
				continue;
			}
			deleteSelected.add(selected);
		}
		selectedResources.removeAll(deleteSelected);
	}

	/**
	 * Only strings present are removed, and Vector.remove drops just the first match.
	 */
	private void reComputeExternalSelectedResources(
			Vector externalSelectedResources,
			Vector<String> deleteExternalSelectedResources) {
		for (int i = 0; i < deleteExternalSelectedResources.size(); i++) {
			String deleteExternalSelected = (String) deleteExternalSelectedResources
					.get(i);
			if (!externalSelectedResources.contains(deleteExternalSelected)) {
				continue;
			}
			externalSelectedResources.remove(deleteExternalSelected);
		}
	}

	/**
	 * Lookup order is the cache, then the source CMS, then the source resource map. This overload
	 * does not fill the cache. It returns null when the CUID is in none of them.
	 */
	@Override
	public BIResource getBIResource(String cuid) throws LCMException {
		BIResource resource = null;
		if (objectBIResourcesMap.containsKey(cuid)) {
			resource = this.objectBIResourcesMap.get(cuid);
		} else if (isSourceACMS()) {
			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			resource = sourceCMS.getBIResource(cuid);
		} else {
			HashMap<String, IInfoObject> sourceResource = getSourceResources();
			IInfoObject resourceObj = sourceResource.get(cuid);
			if (resourceObj != null) {
				resource = getSourceBIResource(resourceObj);
			}
		}
		return resource;
	}

	@Override
	public BIResource getBIResource(IInfoObject object) throws LCMException, SDKException {
		BIResource resource = null;
		// A cached entry keeps its object, but the title is refreshed from the given object.
		if (objectBIResourcesMap.containsKey(object.getCUID())) {
			resource = this.objectBIResourcesMap.get(object.getCUID());
			// update the title of the cached resource
			resource.setTitle(object.getTitle());
		} else if (isSourceACMS()) {
			IFolder parentFolder = null;

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			IProperties infoProperties = object.properties();
			// A parent folder is passed only if the property exists, is not the excluded fixed
			// CUID, and resolves to a Folder. Otherwise null is passed.
			IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");
			if (parentFolderCUIDProperty != null) {
				String parentFolderCuId = ((Object) parentFolderCUIDProperty).toString();
				if (!"AXNWWTizCNNBrOt2AVUPfyE"
						.equals(parentFolderCuId)) {
					IInfoObject resourceObj = getResource(parentFolderCuId);
					if ((resourceObj != null)
							&& ("Folder".equals(resourceObj.getKind()))) {
						parentFolder = (IFolder) resourceObj;
					}
				}
			}
			resource = sourceCMS.getBIResource(object, parentFolder);
			// cache the object now
			objectBIResourcesMap.put(object.getCUID(), resource);
		} else {
			HashMap<String, IInfoObject> sourceResource = getSourceResources();
			IInfoObject resourceObj = sourceResource.get(object.getCUID());
			if (resourceObj != null) {
				resource = getSourceBIResource(resourceObj);
				// cache the object now
				objectBIResourcesMap.put(object.getCUID(), resource);
			}
		}
		return resource;
	}

	@Override
	public void exportAirgapResources(String biarPassword)
			throws LCMException {
		try {
			CMSLocal lcmRepo = getLCM().getLCMRepo();
			String query = getExportBIARQuery(lcmRepo);
			IExportOptions exportOptions = lcmRepo.getOMExportOptions();
			// Comments are attached only when the job includes them.
			if (isIncludeComments()) {
				exportOptions.setIncludeComments(true);
				exportOptions.setComments(comments);
			}
			// A null password selects the overload without a password.
			if (biarPassword == null) {
				lcmRepo.exportResourceToBIAR(query, getSourceFile(),
						exportOptions);
			} else {
				lcmRepo.exportResourceToBIAR(query, getSourceFile(),
						exportOptions, biarPassword);
			}
		} catch (Exception e) {
			throw new LCMException(e);
		}
	}

	private String getExportBIARQuery(CMSLocal lcmRepo) throws SDKException, Exception {
		Vector<IInfoObject> parentFolders = lcmRepo.getParentFolders(getCUID());
		// The array holds the job's CUID first, then the parent folders. For example, two parents
		// give [job, f1, f2], length 3.
		String[] exportCuIds = new String[parentFolders.size() + 1];
		// First CUID needs to be of the job
		exportCuIds[0] = getCUID();
		for (int i = 0; i < parentFolders.size(); i++) {
			IInfoObject folder = parentFolders.get(i);
			exportCuIds[(i + 1)] = folder.getCUID();
		}
		String query = LCMUtilities.getSDKSqlQuery(exportCuIds);
		return query;
	}

	@Override
	public Vector<ExternalBIResource> getPersistedExternalBIResources() {
		return persistedExternalBIResources;
	}

	@Override
	public void setPersistedExternalBIResources(
			Vector<ExternalBIResource> persistedExternalBIResources) {
		this.persistedExternalBIResources = persistedExternalBIResources;
	}
	
	public void setPersistedExternalBIResourcesToFile(
			Vector<ExternalBIResource> externalBIResources) throws SDKException, IOException, LCMException{
		if (externalBIResources == null && !this.isJobCtsEnabled())
			return;

		Properties resultProp = new Properties();

		Iterator<ExternalBIResource> externalBIResourceItr = externalBIResources.iterator();
		while(externalBIResourceItr.hasNext()){
			
			// Each value is ten fields, each followed by "@#%@": title, technical name, resource
			// ID, kind, description, lock request details, package name, request user, local flag
			// and BW-repo flag. For example: "T@#%@N@#%@…@#%@true@#%@false@#%@". Code that reads
			// the file back must split in this same order. Entries are keyed by CUID, so a
			// repeated CUID keeps only the last entry.
			StringBuilder resourceStatus = new StringBuilder();
			ExternalBIResource resource = externalBIResourceItr.next();
			resourceStatus.append(resource.getTitle());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getResourceTechnicalName());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getResourceId());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getKind());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getDescription());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getLockRequestDetails());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getPackageName());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getRequestUser());
			resourceStatus.append("@#%@");

			if(resource.isLocal())
				resourceStatus.append("true");
			else
				resourceStatus.append("false");

			resourceStatus.append("@#%@");

			if(resource.isAvailableInBWRepo())
				resourceStatus.append("true");
			else
				resourceStatus.append("false");

			resourceStatus.append("@#%@");
			resultProp.put(resource.getCuId(), resourceStatus.toString());
		}
				
		LCMUtilities.setListToFile(getLCM().getLCMRepo(), this, "lcm.job.persisted.external.result.list", "properties", resultProp);

		// The job is saved after its result file is written.
		this.save();

	}
	
	@Override
	public HashMap<String, Vector<ExternalBIResource>> retrievePersistedExternalBIResources() throws LCMException{
		
		
		Vector<ExternalBIResource> persistedExternalBIResources = getPersistedExternalBIResourcesFromFile();
		return convertFlatExternalBIResourceVectorToHashMap(persistedExternalBIResources);
		
	}
	
	/**
	 * This groups resources by their lock request details, and a null request is a valid key.
	 * Within one group, a resource equal to one already there is dropped.
	 */
	private HashMap<String, Vector<ExternalBIResource>> convertFlatExternalBIResourceVectorToHashMap(
			Vector<ExternalBIResource> persistedExternalBIResources){
		
		HashMap<String, Vector<ExternalBIResource>> persistedExternalBIResourcesHashMap = new HashMap<String, Vector<ExternalBIResource>>();
		
		Iterator<ExternalBIResource> iter = persistedExternalBIResources.iterator();
		while(iter.hasNext()){
			ExternalBIResource resource = iter.next();
			String request = resource.getLockRequestDetails();
			Vector<ExternalBIResource> resourcesForSpecificRequest = persistedExternalBIResourcesHashMap.get(request);
			
			if(resourcesForSpecificRequest != null && resourcesForSpecificRequest.size() > 0){			
							
					if(!resourcesForSpecificRequest.contains(resource)){
						resourcesForSpecificRequest.add(resource);
						persistedExternalBIResourcesHashMap.remove(request);
						persistedExternalBIResourcesHashMap.put(request,resourcesForSpecificRequest);
					}				
			}
			else{
				Vector<ExternalBIResource> newResourcesForSpecificRequest = new Vector<ExternalBIResource>();
				newResourcesForSpecificRequest.add(resource);
				persistedExternalBIResourcesHashMap.put(request, newResourcesForSpecificRequest);				
			}
		}
		
		return persistedExternalBIResourcesHashMap;
	}
}
