package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.FastUniqueAddWrapper;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

	/**
	 * Processes only CustomRole, User, UserGroup and Tenant entries of the resolution map, and
	 * does nothing unless the destination is logged in and the map is non-empty. The commit order
	 * below matters because each step feeds maps used by the next. Resolution arrays are read here
	 * as: [0] the resolved object, [2] the Boolean new flag, [3] the drop or missing status, and
	 * [5] the commit flag.
	 */
	private void commitSecurity(CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution, Collection<IInfoObject> alreadyCommitted, boolean commit) throws SDKException, LCMException, OMException {
		if (destCMS != null && destCMS.isLoggedIn() && resolution != null && resolution.size() > 0) {
			IInfoObjects customRoles = destCMS.newInfoObjectCollection();
			IInfoObjects users = destCMS.newInfoObjectCollection();
			IInfoObjects userGroups = destCMS.newInfoObjectCollection();
			List<IUserGroup> allUserGroups = new ArrayList<IUserGroup>();
			IInfoObjects tenants = destCMS.newInfoObjectCollection();
			FastUniqueAddWrapper<IInfoObject> customRolesWrapper = FastUniqueAddWrapper.wrap(customRoles);
			FastUniqueAddWrapper<IInfoObject> usersWrapper = FastUniqueAddWrapper.wrap(users);
			FastUniqueAddWrapper<IInfoObject> userGroupsWrapper = FastUniqueAddWrapper.wrap(userGroups);
			FastUniqueAddWrapper<IUserGroup> allUserGroupsWrapper = FastUniqueAddWrapper.wrap(allUserGroups);
			FastUniqueAddWrapper<IInfoObject> tenantsWrapper = FastUniqueAddWrapper.wrap(tenants);
			IInfoObjects testMappedResources = destCMS.newInfoObjectCollection();
			Map<IInfoObject, IInfoObject> mappedUserResources = new HashMap<IInfoObject, IInfoObject>();
			boolean isIncludeSecurity = isIncludeSecurity();
			Set<String> selectedCuIds = new HashSet<String>(getSelectedResourcesWithoutLoadingObjects());
			Collection<String> primaryCuIds = FastVectorWrapper.wrap(getPrimaryResourcesWithoutLoadingObjects());
			// First get map of resources with commit not required so that we
			// may update relations if needed
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				IInfoObject resource  = keysItr.next();
				Object[] resolutionData = resolution.get(resource);
				// Clearing the status of a primary resource means a dropped primary one still
				// passes the check below. Only the missing-at-destination status survives.
				if (isPrimaryResource(primaryCuIds, resource) && !JobConstants.RESOURCE_MISSING_AT_DEST.equals(resolutionData[3])) {
					resolutionData[3] = null;
				}
				String kind = resource == null ? null : resource.getKind();
				if (resource == null || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3]) || !("CustomRole".equals(kind) || "User".equals(kind) || "UserGroup".equals(kind) || "Tenant".equals(kind))) {
					continue;
				}

				if (LCMLogger.log.isInfoEnabled()) {
					LCMLogger.log(1, LCMUtilities.getSummary(resource));
					LCMLogger.log(1, (resource.getTitle(LocMessages.getLocalePVL()) + "; parentID = " + resource.getParentID() + " ; "));
				}
				// Slot 2 must hold a Boolean; a null here throws before any commit starts.
				boolean isNew = ((Boolean)resolutionData[2]).booleanValue();
				if (isNew) {
					LCMLogger.log(1, resource.getTitle(LocMessages.getLocalePVL()) + ": new resource : ");
				} else {
					LCMLogger.log(1, resource.getTitle(LocMessages.getLocalePVL()) + ": resource already exists in destination : ");
				}

				IInfoObject resolvedResource = (IInfoObject)resolutionData[0];

				// The source object is committed as itself when it resolves to itself, is new, or
				// is read-only. Read-only custom roles are recorded as committed but never queued
				// for commit.
				if (resource == resolvedResource || isNew || resource.isReadOnly()) {
					alreadyCommitted.add(resource);
					if ("CustomRole".equals(kind) && !resource.isReadOnly()) {
						customRolesWrapper.addIfAbsent(resource);
					}
					if ("User".equals(kind)) {
						usersWrapper.addIfAbsent(resource);
					}
					if ("UserGroup".equals(kind)) {
						boolean isResourceSelected = selectedCuIds.contains(resource.getCUID());
						// A group that is not selected, or that is already queued, is marked as
						// not needing its own commit. Only selected groups are queued and passed
						// on for authentication plugin handling.
						if (!isResourceSelected || userGroupsWrapper.contains(resource)) {
							resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
						}	
						if (isResourceSelected) {
							userGroupsWrapper.addIfAbsent(resource);
							allUserGroupsWrapper.addIfAbsent((IUserGroup)resource);
						}
					}			
					if ("Tenant".equals(kind)) {
						tenantsWrapper.addIfAbsent(resource);
					}
					continue;
				}

				// The resource maps to a different object that already exists in
				// the destination; remember the mapping to rebuild relations later.
				alreadyCommitted.add(resolvedResource);
				mappedUserResources.put(resource, resolvedResource);
				if (isIncludeSecurity) {
					testMappedResources.add(resource);
				}

				// The existing destination group also takes part in third-party authentication
				// plugin handling.
				if ("UserGroup".equals(resolvedResource.getKind())) {
					allUserGroupsWrapper.addIfAbsent((IUserGroup)resolvedResource);
				}
			}

			// In test mode, resolution data is filled for mapped and queued objects instead of
			// writing anything.
			if (!commit) {
				assignTestResolutionData(destCMS, testMappedResources, resolution, commit);
				assignTestResolutionData(destCMS, customRoles, resolution, commit);
				assignTestResolutionData(destCMS, users, resolution, commit);
				assignTestResolutionData(destCMS, userGroups, resolution, commit);
			}
			HashMap securityRightsMap = new HashMap();
			// Tenants go first so their rights are copied into securityRightsMap before they are
			// stripped for commit.
			commitTenants(tenants, destCMS, resolution, commit, securityRightsMap);//get security rights of Tenants
			//commit custom role if it is dependency
			commitCustomRoles(customRoles, destCMS, resolution, commit, securityRightsMap);
			// Users must be committed before groups, because the group step consumes the
			// user-to-group map returned here.
			HashMap userGroupToUsersMap = commitUsers(users, destCMS, resolution, commit, securityRightsMap);
			HashMap userGroupToUserGroupMap = commitUserGroups(userGroups, userGroupToUsersMap, destCMS, resolution, commit, securityRightsMap);
			// For the same group ID, relations derived from mapped groups replace those returned
			// by the group commit.
			userGroupToUserGroupMap.putAll(getMappedUserGroupRelations(mappedUserResources, resolution));
			reBuildMappedUsersRelation(destCMS, resolution, commit, mappedUserResources, userGroupToUsersMap, userGroupToUserGroupMap);
			if (isDestinationACMS() && commit) {
				HashMap<String, Vector<IUserGroup>> authPluginsUserGroups = LCMUtilities.getAllThirdPartyAuthPlugins(allUserGroups);
				destCMS.commitThirdPartyAuthenticationPlugins(authPluginsUserGroups);
			}
			if (isIncludeSecurity) {
				List<IInfoObject> committedSecurityResources = new ArrayList<IInfoObject>();
				FastUniqueAddWrapper<IInfoObject> committedSecurityResourcesWrapper = FastUniqueAddWrapper.wrap(committedSecurityResources);
				committedSecurityResourcesWrapper.addAllAbsentees(customRoles);
				committedSecurityResourcesWrapper.addAllAbsentees(users);
				committedSecurityResourcesWrapper.addAllAbsentees(userGroups);
				reBuildUsersSecurityRelation(destCMS, committedSecurityResources, securityRightsMap, resolution, commit, mappedUserResources);
			}
			if (commit) {
				updateMappedUsers(mappedUserResources);
			}

			// This runs last because it removes user collateral entries from the caller's
			// resolution map.
			updateUserCollateralDependentObjects(destCMS, resolution);
		}
	}	
	
	/**
	 * Rights are copied into securityRightsMap keyed by CUID and then removed, so tenants are
	 * committed without explicit rights.
	 */
	private void commitTenants(IInfoObjects tenants, CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution, boolean commit, HashMap securityRightsMap) throws SDKException, LCMException, OMException {
		if (tenants != null && tenants.size() > 0 && destCMS != null && destCMS.isLoggedIn()) {
			if (isIncludeSecurity()) {
				for (int i = 0; i < tenants.size(); i++) {
					IInfoObject tenant = (IInfoObject)tenants.get(i);
					extractSecurityRights(tenant, securityRightsMap);
					LCMUtilities.removeAllSecurityRights(tenant);
				}
			}
			commitResources(tenants, destCMS, resolution, commit);
		}
	}

	private HashMap<Integer,  Vector<Integer>> getMappedUserGroupRelations(Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources, Map<? extends IInfoObject, ? extends Object[]> resolution) throws SDKException {
		HashMap<Integer,  Vector<Integer>> userGroupToUserGroupMap = new HashMap<Integer,  Vector<Integer>>();
		if (mappedUserResources != null && mappedUserResources.size() > 0) {
			Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
			Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource && "UserGroup".equals(sourceResource.getKind()) && resolvedResource.getID() != 1) {
					Vector requiredProperties = getRelationProperties(sourceResource, "UserGroup");
					Vector<Integer> filteredGroups = filterPromotableUserGroups(requiredProperties, resolution);

					if (filteredGroups != null && filteredGroups.size() > 0) {
						// Groups already recorded for this ID are merged into the new vector
						// before it replaces the old entry.
						Integer resourceId = new Integer(sourceResource.getID());
						Vector<Integer> existingGroups = userGroupToUserGroupMap.get(resourceId);
						if (existingGroups != null && existingGroups.size() > 0) {
							LCMUtilities.mergeCollectionWithCollection(filteredGroups,existingGroups);
						}
						userGroupToUserGroupMap.put(resourceId, filteredGroups);
					}
				}
			}
		}
		return userGroupToUserGroupMap;
	}

	/**
	 * Keeps, in their original order, the group IDs that belong to a resource being promoted. A
	 * null or empty input gives an empty vector, never null.
	 */
	private Vector<Integer> filterPromotableUserGroups(Vector<Integer> allGroups, Map<? extends IInfoObject, ? extends Object[]> resolution) {
		Vector<Integer> filteredGroups = new Vector<Integer>();
		if (allGroups != null && allGroups.size() > 0) {
			for (int i = 0; i < allGroups.size(); i++) {
				Integer groupId = (Integer)allGroups.get(i);
				if (isPartOfPromotableResource(groupId, resolution)) {
					filteredGroups.add(groupId);
				}
			}
		}
		return filteredGroups;
	}

	/**
	 * Rewrites source IDs of user collateral into destination IDs, matching them by CUID. For
	 * example, a personal category with source ID 5012 whose CUID has ID 731 at the destination
	 * becomes 731. Collateral entries leave the resolution map, using the iterator so removal is
	 * legal while looping.
	 */
	private void updateUserCollateralDependentObjects(CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution) throws SDKException {
		Map<Integer, String> userCollateralSourceIdToCuid = new HashMap<Integer, String>();
		Iterator<? extends IInfoObject> resourceIter = resolution.keySet().iterator();
		while (resourceIter.hasNext()) {
			IInfoObject resource = resourceIter.next();
			if (LCMUtilities.isUserCollateral(resource)) {
				userCollateralSourceIdToCuid.put(resource.getID(), resource.getCUID());
				resourceIter.remove();
			}
		}

		if (!userCollateralSourceIdToCuid.isEmpty()) {
			Map<String, Integer> userCollateralCuidToDestId = new HashMap<String, Integer>(userCollateralSourceIdToCuid.size());
			IInfoObjects userDepInfoObjs = destCMS.getInfoObjectsByCUIDs(userCollateralSourceIdToCuid.values());
			for (Object userDepObj : userDepInfoObjs) {
				IInfoObject userDepInfoObj = (IInfoObject)userDepObj;
				userCollateralCuidToDestId.put(userDepInfoObj.getCUID(), userDepInfoObj.getID());
			}
			for (IInfoObject resource : resolution.keySet()) {
				Integer destId = null;
				// The parent is remapped only when the parent CUID property is present and that
				// CUID was found at the destination.
				if (resource.properties().getProperty(CePropertyID.SI_PARENT_CUID) != null) {
					destId = userCollateralCuidToDestId.get(resource.getParentCUID());
				}
				if (null != destId) {
					resource.setParentID(destId.intValue());
				}
				if (resource instanceof ICategoryContent) {
					ICategoryContent categoryContent = (ICategoryContent)resource;
					Set<Integer> personalCatIds = categoryContent.getPersonalCategories();
					try {
						// Iterates over a copy because the set itself is edited inside the loop.
						// An ID that cannot be resolved is removed and logged, not kept.
						Integer[] values = personalCatIds.toArray(new Integer[0]);
						for (Integer personalCatId : values) {
							String personalCatCuid = userCollateralSourceIdToCuid.get(personalCatId);
							if (null != personalCatCuid) {
								personalCatIds.remove(personalCatId);
								Integer destPersonalCatId = userCollateralCuidToDestId.get(personalCatCuid);
								if (null != destPersonalCatId) {
									personalCatIds.add(destPersonalCatId);
								}
								else {
									LCMLogger.log(4, new StringBuilder().append("Failed to update relationship between personal category [")
																				     .append(personalCatCuid).append("] ")
																				     .append("and object [").append(resource.getCUID()).append("]")
																				     .toString());
								}
							}
						}						
					}
					catch (Exception ex) {
						LCMLogger.logException(4, "Failed to update relationship between personal categories and object [" + resource.getCUID() + "]", ex);
					}
				}
			}
		}
	}

	/**
	 * A null or non-positive ID is never promotable. Each call scans the whole resolution map.
	 */
	private boolean isPartOfPromotableResource(Integer groupId, Map<? extends IInfoObject, ? extends Object[]> resolution) {
		boolean isPromotable = false;
		if (resolution != null && resolution.size() > 0 && groupId != null && groupId.intValue() > 0) {
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				IInfoObject resource  = keysItr.next();
				if (resource == null || groupId.intValue() == resource.getID()) {
					isPromotable = true;
					break;
				}
			}
		}
		return isPromotable;
	}

	/**
	 * Gathers every principal and role ID that might be granted, looks them up at the destination
	 * in one query, and applies only rights whose principal exists there. Mapped sources then have
	 * their rights copied onto the existing destination object.
	 */
	private void reBuildUsersSecurityRelation(CMSLocal destCMS, List<? extends IInfoObject> committedSecurityResources, HashMap securityRightsMap, Map<? extends IInfoObject, ? extends Object[]> resolution, boolean commit, Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources) throws SDKException, LCMException, OMException {
		if (destCMS != null && destCMS.isLoggedIn() && committedSecurityResources != null && securityRightsMap != null && mappedUserResources != null) {
			HashSet<String> destCuIds = new HashSet<String>();
			for (int i = 0; i < committedSecurityResources.size(); i++) {
				IInfoObject resource = (IInfoObject)committedSecurityResources.get(i);
				destCuIds.add(resource.getCUID());
			}
			HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMapSafe(destCuIds);
			Set<Integer> ids = new HashSet<Integer>();
			Collection<Vector> securityRightsCol = securityRightsMap.values();
			if (securityRightsCol != null && securityRightsCol.size() > 0) {
				Iterator<Vector> securityRightsColIter = securityRightsCol.iterator();
				while (securityRightsColIter.hasNext()) {
					Vector securityRights = securityRightsColIter.next();
					Iterator securityRightsIter = securityRights.iterator();
					while (securityRightsIter.hasNext()) {
						// Each entry holds the principal, then vectors of roles, rights and
						// limits.
						Object[] securityInfoObj = (Object[])(Object[])securityRightsIter.next();
						IExplicitPrincipal secPrincipal = (IExplicitPrincipal)securityInfoObj[0];
						ids.add(new Integer(secPrincipal.getID()));
					}
				}
			}

			Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
			Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource) {
					ISecurityInfo2 secInfo = sourceResource.getSecurityInfo2();
					IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
					Iterator<IExplicitPrincipal> principalItr = principals.iterator();
					while (principalItr.hasNext()) {
						IExplicitPrincipal principal = principalItr.next();
						ids.add(new Integer(principal.getID()));
						IExplicitRoles roles = principal.getRoles();
						Iterator<IExplicitRole> roleIter = roles.iterator();
						while (roleIter.hasNext()) {
							IExplicitRole role = (IExplicitRole)roleIter.next();
							ids.add(new Integer(role.getID()));
						}
					}
				}
			}

			Set<Integer> idsExistInDest = new HashSet<Integer>();
			// The destination is not queried when no IDs were collected.
			if (ids.size() > 0) {
				IInfoObjects queriedObjects = destCMS.getInfoObjectsByIds(ids);
				for (int i = 0; i < queriedObjects.size(); i++) {
					IInfoObject queriedObject = (IInfoObject)queriedObjects.get(i);
					idsExistInDest.add(new Integer(queriedObject.getID()));
				}
			}

			for (int i = 0; i < committedSecurityResources.size(); i++) {
				IInfoObject resource = (IInfoObject)committedSecurityResources.get(i);
				if (resource != null) {
					Vector securityRights = (Vector)securityRightsMap.get(resource.getCUID());
					if (securityRights != null && securityRights.size() > 0) {
						IInfoObject destResource = (IInfoObject)destResourcesMap.get(resource.getCUID());
						if (destResource != null) {
							ISecurityInfo2 destSecInfo = destResource.getSecurityInfo2();
							IExplicitPrincipals destPrincipals = destSecInfo.getExplicitPrincipals();
							Iterator securityRightsItr = securityRights.iterator();
							while (securityRightsItr.hasNext()) {
								Object[] securityInfoObj = (Object[])(Object[])securityRightsItr.next();
								IExplicitPrincipal secPrincipal = (IExplicitPrincipal)securityInfoObj[0];
								if (idsExistInDest.contains(new Integer(secPrincipal.getID()))) {
									Vector roles = (Vector)securityInfoObj[1];
									Vector rights = (Vector)securityInfoObj[2];
									Vector limits = (Vector)securityInfoObj[3];

									IExplicitPrincipal destPrincipal = destPrincipals.get(secPrincipal.getID());
									// The principal is added when the destination object has no
									// entry for it yet.
									if (destPrincipal == null) {
										destPrincipal = destPrincipals.add(secPrincipal.getID());
									}
									destPrincipal.setInheritFolders(secPrincipal.isInheritFolders());
									destPrincipal.setInheritGroups(secPrincipal.isInheritGroups());
									LCMUtilities.addAllSecurityRights(destPrincipal, roles, rights, limits);
								}
							}
							// Each destination object is committed once, after all of its
							// principals are applied.
							forceChangePasswordCheck(destResource, destResource.properties());
							commitResource(destCMS, destResource, commit, resolution, true);
						}
					}
				}
			}

			// Walks the mapped resources again now that the set of existing destination IDs is
			// known.
			mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource) {
					ISecurityInfo2 secInfo = sourceResource.getSecurityInfo2();
					IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
					Iterator<IExplicitPrincipal> principalItr = principals.iterator();
					while (principalItr.hasNext()) {
						IExplicitPrincipal principal = principalItr.next();
						if (idsExistInDest.contains(new Integer(principal.getID()))) {
							assignSourceRights(principal, resolvedResource, idsExistInDest);
						}
					}
					forceChangePasswordCheck(resolvedResource, resolvedResource.properties());
					commitResource(destCMS, resolvedResource, commit, resolution, true);
				}
			}
		}
	}	
}
