package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.internal.CommitOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IExplicitLimit;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRight;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob,
        IInternalJob, RelationMappings {

    /**
     * For every source user group resolved to a different destination group, except the group with
     * ID 1, this re-adds the users and groups recorded while committing. It then commits the
     * destination group again. It does nothing when not logged in or when the mapping is null.
     */
    private void reBuildMappedUsersRelation(CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit,
            Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources,
            HashMap userGroupToUsersMap, HashMap userGroupToUserGroupMap)
            throws SDKException, LCMException, OMException {

        if (destCMS == null || !destCMS.isLoggedIn()
                || mappedUserResources == null) {
            return;
        }

        Vector committedResourcesIds = new Vector();
        Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
        Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();

        while (mappedItr.hasNext()) {
            IInfoObject sourceResource = mappedItr.next();
            IInfoObject resolvedResource = mappedUserResources
                    .get(sourceResource);

            // only user groups mapped to another group, except the one with ID 1
            if (sourceResource == resolvedResource
                    || !"UserGroup".equals(sourceResource.getKind())
                    || resolvedResource.getID() == 1)
                continue;

            boolean isRelationModified = false;

            // Both maps are keyed by the source group's ID, while the relations are added to the
            // resolved destination group.
            Vector userIds = (Vector) userGroupToUsersMap.get(new Integer(
                    sourceResource.getID()));
            if (userIds != null && userIds.size() > 0
                    && !LCMUtilities.isThirdPartyUserGroup(resolvedResource)) {
                addUserRelation(resolvedResource, userIds, "User");
                isRelationModified = true;
            }

            Vector userGroupIds = (Vector) userGroupToUserGroupMap
                    .get(new Integer(sourceResource.getID()));
            IInfoObjects committedUserGroups = null;
            if (userGroupIds != null && userGroupIds.size() > 0) {
                Integer[] ids = (Integer[]) userGroupIds
                        .toArray(new Integer[0]);
                // Only the objects this query returns have their IDs linked below.
                committedUserGroups = destCMS.getInfoObjectsIdsByIds(ids,
                        committedUserGroups);
                if (committedUserGroups != null
                        && committedUserGroups.size() > 0) {
                    Iterator itr = committedUserGroups.iterator();
                    while (itr.hasNext()) {
                        IInfoObject object = (IInfoObject) itr.next();
                        Integer id = new Integer(object.getID());
                        committedResourcesIds.add(id);
                    }
                }
            }

            if (committedResourcesIds != null
                    && committedResourcesIds.size() > 0
                    && !LCMUtilities
                            .isThirdPartyUserGroup(resolvedResource)) {
                addUserRelation(resolvedResource,
                        committedResourcesIds, "UserGroup");
                isRelationModified = true;
            }

            if (isRelationModified) {
                commitResource(destCMS, resolvedResource, commit, resolution,
                        true);
                // The collected IDs are cleared only after a commit, so they carry over into the
                // next group otherwise.
                committedResourcesIds.clear();
            }

        }

    }

    /**
     * Merges the source principal's roles, rights and limits with those already set on the
     * destination object for the same principal ID. It copies the two inherit flags and then drops
     * roles whose IDs are not in idsExistInDest. Does nothing when either the resource or the
     * principal is null.
     */
    private void assignSourceRights(IExplicitPrincipal sourcePrincipal,
            IInfoObject resolvedResource, Set<Integer> idsExistInDest)
            throws SDKException {

        if (resolvedResource == null || sourcePrincipal == null) {
            return;
        }

        Vector<IExplicitRole> roles = LCMUtilities.getRoles(sourcePrincipal
                .getRoles());
        Vector<IExplicitRight> rights = LCMUtilities.getRights(sourcePrincipal
                .getRights());
        Vector<IExplicitLimit> limits = LCMUtilities.getLimits(sourcePrincipal
                .getLimits());

        ISecurityInfo2 secInfo = resolvedResource.getSecurityInfo2();
        IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
        IExplicitPrincipal destPrincipal = principals
                .get(sourcePrincipal.getID());

        // merge the source security rights with the right of destination
        if (destPrincipal == null) {
            destPrincipal = principals.add(sourcePrincipal
                    .getID());
        } else {
            LCMUtilities.mergeCollectionWithCollection(roles, LCMUtilities
                    .getRoles(destPrincipal.getRoles()));
            LCMUtilities.mergeCollectionWithCollection(rights, LCMUtilities
                    .getRights(destPrincipal.getRights()));
            LCMUtilities.mergeCollectionWithCollection(limits, LCMUtilities
                    .getLimits(destPrincipal.getLimits()));
        }

        destPrincipal.setInheritFolders(sourcePrincipal.isInheritFolders());
        destPrincipal.setInheritGroups(sourcePrincipal.isInheritGroups());

        // drop the roles that do not exist in the destination
        List<Object> tobeDroppedRoles = new ArrayList<Object>();
        // This filter runs after the merge, so roles that came from the destination principal are
        // dropped too when their IDs are not in the set. Entries that are neither IInfoObject nor
        // IExplicitRole are kept.
        for (int index = 0; index < roles.size(); index++) {
            Object role = roles.get(index);
            if (role instanceof IInfoObject) {
                IInfoObject customRole = (IInfoObject) role;
                if (!idsExistInDest.contains(new Integer(customRole.getID())))
                    tobeDroppedRoles.add(customRole);
            } else if (role instanceof IExplicitRole) {
                IExplicitRole explicitRole = (IExplicitRole) role;
                if (!idsExistInDest.contains(new Integer(explicitRole.getID())))
                    tobeDroppedRoles.add(explicitRole);
            }
        }

        roles.removeAll(tobeDroppedRoles);

        LCMUtilities.addAllSecurityRights(destPrincipal, roles, rights, limits);
    }

    /**
     * When security is included, each role's rights are saved in securityRightsMap and then
     * stripped before the commit, so the roles are committed without them.
     */
    private void commitCustomRoles(IInfoObjects customRoles, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {
        if (customRoles == null || customRoles.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn())
            return;

        if (isIncludeSecurity()) {
            // we need to take out all the security rights
            for (int i = 0; i < customRoles.size(); i++) {
                IInfoObject customRole = (IInfoObject) customRoles.get(i);
                extractSecurityRights(customRole, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(customRole);
            }
        }

        commitResources(customRoles, destCMS, resolution, commit);
    }

    /**
     * Appends one {principal, roles, rights, limits} array per explicit principal to the vector
     * stored under the resource's CUID. Calling this twice for the same resource stores every
     * principal twice.
     */
    private void extractSecurityRights(IInfoObject resource,
            HashMap securityRightsMap) throws SDKException {
        if (resource == null)
            return;

        ISecurityInfo2 secInfo = resource.getSecurityInfo2();
        IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
        Iterator principalItr = principals.iterator();

        while (principalItr.hasNext()) {
            IExplicitPrincipal principal = (IExplicitPrincipal) principalItr
                    .next();
            Vector roles = LCMUtilities.getRoles(principal.getRoles());
            Vector rights = LCMUtilities.getRights(principal.getRights());
            Vector limits = LCMUtilities.getLimits(principal.getLimits());
            Object[] securityInfoObj = { principal, roles, rights, limits };
            Vector securityRights = (Vector) securityRightsMap.get(resource
                    .getCUID());
            if (securityRights == null)
                securityRights = new Vector();
            securityRights.add(securityInfoObj);
            securityRightsMap.put(resource.getCUID(), securityRights);
        }
    }

    /**
     * A real commit uses LENIENT mode. A test commit runs only when security is not included.
     */
    private void commitResources(IInfoObjects resources, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit) throws SDKException, LCMException, OMException {

        if (resources == null || resources.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return;
        }

        if (commit) {
            ICommitResult commitResult = destCMS.commit(resources, false,
                    CommitMode.LENIENT);
            extractCommitResult(commitResult, resources, resolution, true);
        } else {
            // no test commit when security is included
            if (!isIncludeSecurity()) {
                testCommit(destCMS, resources, resolution, true);
            }
        }
    }

    /**
     * Returns a map from group ID to the IDs of users that listed that group. The map is empty
     * when there are no users or the session is not logged in. Rights are saved before they are
     * stripped, and every relation is cleared before the commit.
     */
    private HashMap commitUsers(IInfoObjects users, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {
        HashMap userGroupToUsersMap = new HashMap();

        if (users == null || users.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return userGroupToUsersMap;
        }

        for (int i = 0; i < users.size(); i++) {
            IInfoObject user = (IInfoObject) users.get(i);

            if (isIncludeSecurity()) {
                // we need to take out all the security rights
                extractSecurityRights(user, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(user);
            }

            // first take out the user groups the user belongs to
            // later they will be assigned through relation mapping.

            Vector userGroupsIds = clearRelationProperties(user, "UserGroup");
            // These relations are cleared and their values discarded; only the group IDs are kept.
            clearRelationProperties(user, "FavoritesFolder");
            clearRelationProperties(user, "Inbox");
            clearRelationProperties(user, "PersonalCategory");

            // clear the remaining relation properties
            clearRelationProperties(user);

            Integer userId = new Integer(user.getID());
            assignUsersToUserGroups(userId, userGroupsIds, userGroupToUsersMap);
            removeAlerts(user);
            removePublications(user); // To remove publication associations

            // to remove recyclebin folder
            removeRecycleBinFolder(user);

            // To remove BI variant to user association
            removeBIVariantsOfUser(user);

            commitResource(destCMS, user, commit, resolution, true);
        }
        return userGroupToUsersMap;
    }

    /**
     * The user is committed without its BI variant associations; both keys are removed only when
     * present.
     */
    private void removeBIVariantsOfUser(IInfoObject user) {
        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_BIVARIANTS_OF_USER);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_BIVARIANTS_OF_USER);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_BIVARIANTS_OF_USER);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_BIVARIANTS_OF_USER);
    }

    /**
     * Excluded and rerun publication associations are stripped from the user before commit.
     */
    private void removePublications(IInfoObject user) {

        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PUBLICATIONS);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALRERUN_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALRERUN_PUBLICATIONS);

    }

    private void removeRecycleBinFolder(IInfoObject user) {
        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_RECYCLEBIN_FOLDER);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_RECYCLEBIN_FOLDER);
    }

    /**
     * Both the ADD/SET variants and the base property are removed, for subscribed events and for
     * excluded events alike. Each key is removed only when present.
     */
    private void removeAlerts(IInfoObject resource) {
        if (resource == null)
            return;

        Object addRelproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SUBSCRIBED_EVENTS);
        if (addRelproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SUBSCRIBED_EVENTS);

        Object setRelproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_SET_SUBSCRIBED_EVENTS);
        if (setRelproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_SET_SUBSCRIBED_EVENTS);

        Object eventProp = resource.properties().get(
                LCMPropertyIDs.SI_SUBSCRIBED_EVENTS);
        if (eventProp != null)
            resource.properties().remove(LCMPropertyIDs.SI_SUBSCRIBED_EVENTS);

        Object addExlproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_EXCLUDED_EVENTS);
        if (addExlproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_EXCLUDED_EVENTS);

        Object setExlproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_SET_EXCLUDED_EVENTS);
        if (setExlproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_SET_EXCLUDED_EVENTS);

        Object eventExlProp = resource.properties().get(
                LCMPropertyIDs.SI_EXCLUDED_EVENTS);
        if (eventExlProp != null)
            resource.properties().remove(LCMPropertyIDs.SI_EXCLUDED_EVENTS);

    }

    /**
     * Each resolution entry is an Object[] whose index 5 holds the commit status and index 6 the
     * error text. A resource with no entry in the resolution map is neither committed nor tested.
     */
    private void commitResource(CMSLocal destCMS, IInfoObject resource,
            boolean commit,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean isIncludeErrors) throws SDKException, LCMException,
            OMException {
        if (resource == null || resolution == null || resolution.size() <= 0) {
            return;
        }

        Object[] resolutionData = resolution.get(resource);
        if (resolutionData == null) {
            return;
        }

        // Status and message are set to success before the commit is tried. A failure that is
        // filtered out, or that comes while isIncludeErrors is false, leaves them reading success.
        if (commit) {
            try {
                Object commitStatus = resolutionData[5];
                String promotionError = (String) resolutionData[6];

                // Update promotionError and promotionStatus to Success

                if (commitStatus == null
                        || !commitStatus.equals(JobConstants.COMMIT_FAILURE)) {
                    // An earlier COMMIT_FAILURE on the same entry is kept and never turned back
                    // into success.
                    resolutionData[5] = JobConstants.COMMIT_SUCCESS;
                }

                if (promotionError == null || promotionError.trim().equals("")) {
                    resolutionData[6] = "No errors detected";
                }

                // Legacy commit mode uses the variant that preserves timestamps for instances.
                if (CMSLocal.isLegacyCommitMode()) {
                    commitResourceAndPreserveTimestampsForInstances(destCMS,
                            resource);
                } else {
                    commitResourceAndPreserveTimestamps(destCMS, resource);
                }
            } catch (SDKException ex) {
                if (isIncludeErrors && !isFilteredError(ex.getMessage())
                        && !isFilteredError(ex.getDetailMessage())) {
                    LCMLogger
                            .log(1, resource.getTitle(LocMessages
                                    .getLocalePVL())
                                    + " commit errors", ex);
                    resolutionData[5] = JobConstants.COMMIT_FAILURE;
                    // The detail message is preferred; the plain message is used only when the
                    // detail is null or blank.
                    if (ex.getDetailMessage() != null
                            && !"".equals(ex.getDetailMessage().trim())) {
                        assignErrorMessage(resolutionData, "Failure", ex
                                .getDetailMessage());
                    } else {
                        assignErrorMessage(resolutionData, "Failure", ex
                                .getMessage());
                    }
                }
            }
        } else {
            // In this branch commit is false, so the second test is always true. The entry is
            // marked tested unless the resource exists in the destination under a different title,
            // and any error text already there is kept.
            if (!isResourceExistsWithDifferentTitle(resource, destCMS,
                    resolution, commit) && !commit) {
                resolutionData[5] = JobConstants.COMMIT_TESTED;
                if (resolutionData[6] == null)
                    resolutionData[6] = "Promotion tested & no errors detected";
            }

            // no test commit when security is included
            if (!isIncludeSecurity()) {
                IInfoObjects resourcerColn = destCMS.newInfoObjectCollection();
                resourcerColn.add(resource);
                testCommit(destCMS, resourcerColn, resolution,
                        isIncludeErrors);
            }

        }
    }

    private void testCommit(CMSLocal destCMS, IInfoObjects resourcerColn,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean saveIssuesToResolution) throws OMException, SDKException {
        // The object manager is disposed in the finally block even when testCommit throws.
        // resourcerColn is not handed to it; it is used only to match the results back to
        // resolution entries.
        IObjectManager om = destCMS.createObjectManager();
        try {
            CommitOptions options = createOMCommitOptionsForTestCommit();
            ICommitResult commitResult = om.testCommit(options);
            if (saveIssuesToResolution)
                extractCommitResult(commitResult, resourcerColn, resolution,
                        true);
        } finally {
            CMSLocal.disposeOMSafely(om);
        }
    }

    /**
     * Adds userId once to each listed group's vector. For example, user 12 in groups 3 and 4 gives
     * {3=[12], 4=[12]}, and adding user 12 again changes nothing. userGroupsIds must not be null.
     */
    private void assignUsersToUserGroups(Integer userId,
            Vector<Integer> userGroupsIds,
            HashMap<Integer, Vector<Integer>> userGroupToUsersMap) {
        if (userId == null)
            return;

        for (int i = 0; i < userGroupsIds.size(); i++) {
            Integer userGroupId = userGroupsIds.get(i);
            Vector<Integer> userIds = userGroupToUsersMap.get(userGroupId);
            if (userIds == null)
                userIds = new Vector<Integer>();

            if (!userIds.contains(userId)) {
                userIds.add(userId);
                userGroupToUsersMap.put(userGroupId, userIds);
            }
        }
    }

    /**
     * Adds the given IDs to the entry for this group. An entry is stored only when it ends up
     * non-empty.
     */
    private void assignUserGroupToUserGroups(Integer parentUserGroupId,
            Vector userGroupsIds, HashMap userGroupToUserGroupsMap) {
        if (parentUserGroupId == null)
            return;

        Vector addedUserGroupIds = (Vector) userGroupToUserGroupsMap
                .get(parentUserGroupId);
        if (addedUserGroupIds == null)
            addedUserGroupIds = new Vector();
        LCMUtilities.mergeCollectionWithCollection(addedUserGroupIds,
                userGroupsIds);
        if (addedUserGroupIds.size() > 0)
            userGroupToUserGroupsMap.put(parentUserGroupId, addedUserGroupIds);
    }

    /**
     * Group relations are stripped and every group is committed in one batch first. Only then are
     * group-to-group links re-added, so a linked group can be looked up by ID in the destination.
     * Groups that get links are committed a second time, one by one. Returns a map from each
     * group's ID to the IDs cleared from its "UserGroup" relation.
     */
    private HashMap commitUserGroups(IInfoObjects userGroups,
            HashMap userGroupToUsersMap, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {

        HashMap userGroupToUserGroupMap = new HashMap();

        if (userGroups == null || userGroups.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return userGroupToUserGroupMap;
        }

        for (int i = 0; i < userGroups.size(); i++) {
            IInfoObject userGroup = (IInfoObject) userGroups.get(i);

            // Removing the relation but use it later
            Vector userGroupsIds = clearRelationProperties(userGroup,
                    "UserGroup");
            // The remaining relations are cleared after the "UserGroup" values are captured, so
            // those values are not lost.
            clearRelationProperties(userGroup);

            Integer userGroupId = new Integer(userGroup.getID());
            assignUserGroupToUserGroups(userGroupId, userGroupsIds,
                    userGroupToUserGroupMap);
            removeAlerts(userGroup);

            Vector userIds = (Vector) userGroupToUsersMap.get(new Integer(
                    userGroup.getID()));

            if (isIncludeSecurity()) {
                // we need to take out all the security rights
                extractSecurityRights(userGroup, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(userGroup);
            }
            addUserRelation(userGroup, userIds, "User");
        }

        // All groups are committed together before any group-to-group link is restored.
        commitResources(userGroups, destCMS, resolution, commit);
        Vector committedResourcesIds = new Vector();

        // Only IDs that the destination query returns are linked. Groups that received no links
        // are not committed again.
        for (int i = 0; i < userGroups.size(); i++) {
            IInfoObject userGroup = (IInfoObject) userGroups.get(i);
            Vector userGroupIds = (Vector) userGroupToUserGroupMap
                    .get(new Integer(userGroup.getID()));
            IInfoObjects committedUserGroups = null;
            if (userGroupIds != null && userGroupIds.size() > 0) {
                Integer[] ids = (Integer[]) userGroupIds
                        .toArray(new Integer[0]);
                committedUserGroups = destCMS.getInfoObjectsIdsByIds(ids,
                        committedUserGroups);
                if (committedUserGroups != null
                        && committedUserGroups.size() > 0) {
                    Iterator itr = committedUserGroups.iterator();
                    while (itr.hasNext()) {
                        IInfoObject object = (IInfoObject) itr.next();
                        Integer id = new Integer(object.getID());
                        committedResourcesIds.add(id);
                    }
                    if (committedResourcesIds != null
                            && committedResourcesIds.size() > 0) {
                        addUserRelation(userGroup, committedResourcesIds,
                                "UserGroup");
                        commitResource(destCMS, userGroup, commit, resolution,
                                true);
                        committedResourcesIds.clear();
                    }
                }
            }
        }
        return userGroupToUserGroupMap;
    }

    /**
     * Walks each relationBuilding row of {dependent kind, dependee kind, property IDs}. It clears
     * every listed property when the dependent kind matches the resource's kind or is "Any", and
     * returns all cleared values merged together. A null resource gives an empty vector.
     */
    private Vector clearRelationProperties(IInfoObject resource)
            throws SDKException {
        Vector removedPropertyValues = new Vector();

        if (resource == null)
            return removedPropertyValues;

        for (int i = 0; i < relationBuilding.length; i++) {
            Object[] relationBuilder = relationBuilding[i];
            String dependentKind = (String) relationBuilder[0];
            String dependeeKind = (String) relationBuilder[1];
            if (dependentKind != null
                    && dependeeKind != null
                    && (dependentKind.equals(resource.getKind()) || dependentKind
                            .equals("Any"))) {
                Object[] relationProperties = (Object[]) relationBuilder[2];
                if (relationProperties != null && relationProperties.length > 0) {
                    for (int j = 0; j < relationProperties.length; j++) {
                        Integer depRelProperty = (Integer) relationProperties[j];
                        LCMUtilities.mergeCollectionWithCollection(
                                removedPropertyValues, LCMUtilities
                                        .clearPropertyIds(resource,
                                                depRelProperty));
                    }
                }
            }
        }

        return removedPropertyValues;
    }

}
