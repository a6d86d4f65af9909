package com.torvevia.lcm.job;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

// Saving the job's state, computing resources that are missing from the source,
// and helpers that gather application, client-action and role resources for the
// selected principals.
@SuppressWarnings({"unchecked","rawtypes"})
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

    // Pending lists written to repository files by save(). A null list is skipped entirely; an
    // empty one may still be written for a job that already exists.
    private Vector<Dependency> dependenciesNotSaved = null;

    private Vector<Dependency> externalDependenciesNotSaved = null;

    private Vector primaryResourcesNotSaved = null;

    private Vector selectedResourcesNotSaved = null;

    private Vector selectedExternalResourcesNotSaved = null;

    private Vector applicationResourcesNotSaved = null;

    private Vector clientActionResourcesNotSaved = null;

    private Vector rolesOfApplicationPrincipalsNotSaved = null;

    private Vector rolesOfClientActionPrincipalsNotSaved = null;

    private String summaryResourcesList = null;

    // Keyed by CUID; computeMissingResources only adds or overwrites entries and never removes
    // them.
    private HashMap<String, Object[]> missingResources = new HashMap<String, Object[]>();

    private boolean isPluginObject;

    // For a non-plugin job with an LCM, the pending lists are written to repository files before
    // the CMS save. Otherwise only the superclass save runs.
    @Override
    public void save() throws SDKException {
        LCMLogger.log(1, "Entered to save the job");
        if (!isPluginObject && getLCM() != null) {
            try {
                // Job files and the missing-resource map are prepared only for a job not yet
                // saved. An LCMException from that step is dropped and the save carries on.
                if (isNew()) {
                    if (getFiles() == null || getFiles().size() <= 0) {
                        initializeJobFiles();
                    }
                    computeMissingResources();
                }
            } catch (LCMException lcmExp) {
                //ignore
            }
            // A new job writes a list only when it has entries, while an existing job writes it
            // even when empty, so an emptied list overwrites the earlier file.
            boolean toCommit = false;
            if (dependenciesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (dependenciesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    if (toCommit) {
                        LCMUtilities.setListEntriesToFile(getLCM().getLCMRepo(), this, "lcm.job.dependencies.list", "properties", dependenciesNotSaved);
                    }
                } catch (LCMException e) {
                    // A failed write stops the save here, before super.save(), so the CMS object
                    // is left unsaved.
                    throw new IllegalStateException("Unable to set the entries to the file Or You don't have sufficient rights to perform the operation.");
                }
            }
            toCommit = false;
            if (externalDependenciesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (externalDependenciesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    if (toCommit) {
                        LCMUtilities.setListEntriesToFile(getLCM().getLCMRepo(), this, "lcm.job.external.dependencies.list", "properties", externalDependenciesNotSaved);
                    }
                } catch (LCMException e) {
                    throw new IllegalStateException("Unable to set the entries to the file Or You don't have sufficient rights to perform the operation.");
                }
            }
            toCommit = false;
            if (primaryResourcesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (primaryResourcesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    // The "primary" section is built from getPrimaryResources(), while the other
                    // sections come straight from the pending vectors.
                    if (toCommit) {
                        Vector<IInfoObject> primaryResources = getPrimaryResources();
                        Properties resourceProperties = new Properties();
                        convertResources(resourceProperties, "primary", primaryResources);
                        convertResources(resourceProperties, "selected", selectedResourcesNotSaved);
                        convertExternalResources(resourceProperties, "selected_external", selectedExternalResourcesNotSaved);
                        // Only for a CMS source are the application, client-action and role lists
                        // rebuilt. The principals used are the Users and UserGroups among the
                        // promotable selected resources plus dependencyResources. For other
                        // sources the four lists are written as they stand.
                        if (isSourceACMS()) {
                            Vector allResources = getSelectedResources();
                            Collection selectedResources = getPromotableSelectedResources(allResources);
                            if (dependencyResources != null) {
                                selectedResources.addAll(dependencyResources);
                            }
                            Set<Integer> selectedPrincipalIDs = new HashSet<Integer>();
                            Iterator allResourcesIterator = selectedResources.iterator();
                            while (allResourcesIterator.hasNext()) {
                                IInfoObject eachResource = (IInfoObject) allResourcesIterator.next();
                                String eachResourceKind = eachResource.getKind();
                                if (eachResourceKind.equalsIgnoreCase("User") || eachResourceKind.equalsIgnoreCase("UserGroup")) {
                                    selectedPrincipalIDs.add(new Integer(eachResource.getID()));
                                }
                            }
                            // Each helper gets a read-only view, so no pass can change the
                            // principal set seen by the next.
                            addApplicationResources(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addRolesOfApplicationPrincipals(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addClientActionResources(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addRolesOfClientActionPrincipals(Collections.unmodifiableSet(selectedPrincipalIDs));
                        }
                        convertResources(resourceProperties, "application", applicationResourcesNotSaved);
                        convertResources(resourceProperties, "client_action", clientActionResourcesNotSaved);
                        convertResources(resourceProperties, "role", rolesOfApplicationPrincipalsNotSaved);
                        convertResources(resourceProperties, "client_action_role", rolesOfClientActionPrincipalsNotSaved);
                        // When no summary types are returned, the previously stored summary is
                        // written again.
                        String summaryTypes = LCMUtilities.getSummaryTypes(getPrimaryResources(), true);
                        if (summaryTypes != null) {
                            summaryResourcesList = summaryTypes;
                        }
                        resourceProperties.setProperty("summary", summaryResourcesList);
                        LCMUtilities.setListToFile(getLCM().getLCMRepo(), this, "lcm.job.primary.resource.list", "properties",
                            resourceProperties);
                    }
                    // The empty flag follows primaryResourcesNotSaved even when nothing was
                    // written above.
                    boolean isEmpty = true;
                    if (primaryResourcesNotSaved.size() > 0) {
                        isEmpty = false;
                    }
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_IS_EMPTY", new Boolean(isEmpty));
                } catch (LCMException e) {
                    // The error is logged and rethrown unchecked, so the history clear and the CMS
                    // save do not run.
                    LCMLogger.log(4, "Unable to save job", e);
                    throw new RuntimeException("Unable to save job", e);
                }
            }
            clearSourceResourceHistory();
            super.save();
            // Failures while committing audit events are discarded; the job has already been saved
            // at this point.
            try {
                IAuditManager auditManager = getLCM().getAuditManager();
                auditManager.commitEvents();
            } catch (Exception exe) {
            }
            LCMLogger.log(1, "Saved the job successfully.");
            return;
        }
        super.save();
    }

    // Collects the CUIDs of roles that any selected principal holds on any application object, and
    // replaces the pending role list with them. If there is no logged-in source CMS or no
    // principal is selected, the list is left unchanged.
    private void addRolesOfApplicationPrincipals(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            Vector appObjects = getApplicationResources();
            Set<String> CUIDsOfSelectedRoles = new HashSet<String>();
            Iterator appObjectIterator = appObjects.iterator();
            while (appObjectIterator.hasNext()) {
                IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
                ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    if (selectedPrincipalIDs.contains(new Integer(eachExplicitPrincipal.getID()))) {
                        IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
                        Iterator roleIterator = explicitRoles.iterator();
                        while (roleIterator.hasNext()) {
                            IExplicitRole eachExplicitRole = (IExplicitRole) roleIterator.next();
                            IInfoObject roleInfoObject = getResource(eachExplicitRole.getID());
                            // A role granted on several objects, or to several selected
                            // principals, is kept once.
                            if (!CUIDsOfSelectedRoles.contains(roleInfoObject.getCUID())) {
                                CUIDsOfSelectedRoles.add(roleInfoObject.getCUID());
                            }
                        }
                    }
                }
            }
            // The list is replaced rather than extended, and its order follows the HashSet, which
            // is unspecified.
            rolesOfApplicationPrincipalsNotSaved.clear();
            rolesOfApplicationPrincipalsNotSaved.addAll(CUIDsOfSelectedRoles);
        }
    }

    // Same as the application role pass, but over client-action objects.
    private void addRolesOfClientActionPrincipals(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            Vector clientActionObjects = getClientActionResources();
            Set<String> CUIDsOfSelectedRoles = new HashSet<String>();
            Iterator clientActionObjectIterator = clientActionObjects.iterator();
            while (clientActionObjectIterator.hasNext()) {
                IInfoObject eachClientActionObject = (IInfoObject) clientActionObjectIterator.next();
                ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    if (selectedPrincipalIDs.contains(new Integer(eachExplicitPrincipal.getID()))) {
                        IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
                        Iterator roleIterator = explicitRoles.iterator();
                        while (roleIterator.hasNext()) {
                            IExplicitRole eachExplicitRole = (IExplicitRole) roleIterator.next();
                            IInfoObject roleInfoObject = getResource(eachExplicitRole.getID());
                            if (!CUIDsOfSelectedRoles.contains(roleInfoObject.getCUID())) {
                                CUIDsOfSelectedRoles.add(roleInfoObject.getCUID());
                            }
                        }
                    }
                }
            }
            rolesOfClientActionPrincipalsNotSaved.clear();
            rolesOfClientActionPrincipalsNotSaved.addAll(CUIDsOfSelectedRoles);
        }
    }

    // An application object is taken when at least one of its explicit principals is selected. For
    // example, an object with principals 12 and 34 and a selection of {34} adds that object's CUID
    // once. The guard is the same as in the role passes.
    private void addApplicationResources(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            IInfoObjects appObjects = sourceCMS.getApplicationObjects(null);
            Set<String> applicationResources = new HashSet<String>();
            Iterator appObjectIterator = appObjects.iterator();
            while (appObjectIterator.hasNext()) {
                IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
                String eachAppObjectCUID = eachAppObject.getCUID();
                ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    boolean alreadyAdded = false;
                    for (Integer selectedPrincipalID : selectedPrincipalIDs) {
                        if (eachExplicitPrincipal.getID() == selectedPrincipalID.intValue()) {
                            alreadyAdded = true;
                            if (!applicationResources.contains(eachAppObjectCUID)) {
                                applicationResources.add(eachAppObjectCUID);
                            }
                            break;
                        }
                    }
                    // One matching principal is enough, so the object's remaining principals are
                    // not scanned.
                    if (alreadyAdded) {
                        break;
                    }
                }
            }
            applicationResourcesNotSaved.clear();
            applicationResourcesNotSaved.addAll(applicationResources);
        }
    }

    // Same as addApplicationResources, but over the source's client-action objects.
    private void addClientActionResources(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            IInfoObjects clientActionObjects = sourceCMS.getClientActionObjects();
            Set<String> clientActionResources = new HashSet<String>();
            Iterator clientActionObjectIterator = clientActionObjects.iterator();
            while (clientActionObjectIterator.hasNext()) {
                IInfoObject eachClientActionObject = (IInfoObject) clientActionObjectIterator.next();
                String eachClientActionObjectCUID = eachClientActionObject.getCUID();
                ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    boolean alreadyAdded = false;
                    for (Integer selectedPrincipalID : selectedPrincipalIDs) {
                        // The int and Integer operands are compared by value through unboxing.
                        if (eachExplicitPrincipal.getID() == selectedPrincipalID) {
                            alreadyAdded = true;
                            if (!clientActionResources.contains(eachClientActionObjectCUID)) {
                                clientActionResources.add(eachClientActionObjectCUID);
                            }
                            break;

                        }
                        if (alreadyAdded) {
                            break;
                        }
                    }
                }
            }
            // This replaces the previous pending client-action list.
            clientActionResourcesNotSaved.clear();
            clientActionResourcesNotSaved.addAll(clientActionResources);
        }
    }

    @Override
    public JobResult testPromote() throws LCMException {
        LCMLogger.log(1, "Entered the testPromote method");
        JobResult result = null;
        try {
            if (!isSourceACMS()) {
                result = importResources(false);
            } else {
                result = promote(false);
            }
        } catch (Exception e) {
            try {
                result = LCMUtilities.getJobResult(getLCM().getLCMRepo(), this, "Failure : " + e.getMessage(), getMissingResources());

            } catch (Exception exp) {
                throw new LCMException("PromotionFailed", e);
            }
        }
        return result;
    }

    @Override
    public HashMap<String, Object[]> getMissingResources() throws LCMException {
        // Returns the field itself, so changes made by a caller show up in later saves and
        // results.
        return missingResources;
    }

    private void computeMissingResources() throws LCMException {
        // validateJob entries hold the title at index 1 and an Integer id at index 2. Entries with
        // a null or empty array are skipped.
        Map<String, Object[]> missingCuidsMap = validateJob();
        if (missingCuidsMap != null && missingCuidsMap.size() > 0) {
            if (missingResources == null) {
                missingResources = new HashMap<String, Object[]>();
            }

            Set<String> missingCuidsKeys = missingCuidsMap.keySet();
            Iterator<String> missingCuIdsKeysItr = missingCuidsKeys.iterator();
            while (missingCuIdsKeysItr.hasNext()) {
                String cuid = missingCuIdsKeysItr.next();
                Object[] resourceHistory = missingCuidsMap.get(cuid);
                if (resourceHistory != null && resourceHistory.length > 0) {
                    String title = (String) resourceHistory[1];
                    int id = ((Integer) resourceHistory[2]).intValue();

                    // Missing resources get kind "Missing", "NA" for paths and dates, size 0 and a
                    // non-instance flag.
                    BIResource resource = new BIResource(title, id, cuid, "Missing", "NA",
                        "NA", "NA", "NA", 0L, false);
                    // The row is positional, with 15 values. Title, kind, instance flag, id,
                    // paths, dates and size come first, then the three missing-status codes, the
                    // message and two "NA" fields.
                    Object[] resolutionData = new Object[] {
                        resource.getTitle(),
                        resource.getKind(),
                        new Boolean(resource.isInstance()),
                        new Integer(resource.getId()),
                        resource.getPath(),
                        resource.getFRSPath(),
                        resource.getCreatedDate(),
                        resource.getLastModifiedDate(),
                        new Long(resource.getSize()),
                        JobConstants.RESOURCE_MISSING,
                        JobConstants.DEPENDENCY_STATUS_MISSING,
                        JobConstants.COMMIT_STATUS_MISSING,
                        "Object does not exist in the source CMS(" + getSourceCMSName() + ") or " + "You have insufficient rights on the object.",
                        "NA", "NA" };

                    missingResources.put(cuid, resolutionData);
                }
            }
        }
    }

    /**
	 * Promotion Method
	 * 
	 * @return <b>JobResult</b>
	 * 
	 * @throws LCMException
	 * 
	 */
    JobResult promote() throws LCMException {
        // Committing form of promotion, as opposed to the promote(false) dry run used by
        // testPromote.
        return promote(true);
    }

    /*
	 * Adds the dependees of child relations, except recurring or pending
	 * instances, to the selected resources.
	 */
    private void addScheduleCompletedInstances() throws LCMException {
        // For each child-relation dependency, the dependee is merged into the selected resources.
        // A dependee that is a recurring or pending instance is left out. With no pending
        // dependencies this returns at once, and any failure is wrapped as
        // "RetrieveInfoObjectFailed".
        List<IInfoObject> schedulecompletedResources = new ArrayList<IInfoObject>();
        IInfoObject dependeeObj = null;
        IInfoObject dependentObj = null;
        try {
            if (dependenciesNotSaved == null || dependenciesNotSaved.size() <= 0) {
                return;
            }
            for (Iterator<Dependency> i = dependenciesNotSaved.iterator(); i.hasNext();) {
                Dependency dep = (Dependency) i.next();
                if (dep != null && dep.isChildRelation() && dep.getDependentObj() != null && dep.getDependeeObj() != null) {
                    dependeeObj = dep.getDependeeObj();
                    dependentObj = dep.getDependentObj();
                    if (dependeeObj == null || dependentObj == null) {
                        continue;
                    }
                    if (dependeeObj.isInstance() == true && CMSLocal.isRecurringRPendingInstance(dependeeObj) == true) {
                        continue;
                    }
                    LCMUtilities.mergeCollectionWithObject(schedulecompletedResources, dependeeObj);
                }
            }
            if (schedulecompletedResources.size() > 0) {
                LCMUtilities.mergeCollectionWithCollection(selectedResourcesNotSaved, schedulecompletedResources);
            }
            LCMLogger.log(1, "Exited the addScheduleCompleteInstances method.");
        } catch (Exception e) {
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }
    }

    // Re-adds the contents of container primary resources (folders, favorites folders, inboxes)
    // and saves again. This is skipped when the job is neither an instance nor from a CMS source,
    // and for right-now schedules.
    private void addAllRefreshableContainerContent() throws Exception, LCMException {

        try {
            if (!isInstance() && !isSourceACMS()) {
                return;
            }
            ISchedulingInfo schedulingInfo = this.getSchedulingInfo();
            boolean isRightNow = schedulingInfo.isRightNow();
            if (isRightNow == true) { // Jobs run right now don't get the container content added
                return;
            }
            Vector<IInfoObject> primaryResources = getPrimaryResources();
            IInfoObject primaryResource = null;
            List<String> refreshFolders = new ArrayList<String>();
            for (int i = 0; i < primaryResources.size(); i++) {
                primaryResource = (IInfoObject) primaryResources.get(i);
                if (primaryResource != null && containerKinds.contains(primaryResource.getKind())) {
                    refreshFolders.add(primaryResource.getCUID());
                }
            }
            if (refreshFolders.size() > 0) {
                String[] resourceCUID;
                resourceCUID = refreshFolders.toArray(new String[refreshFolders.size()]);
                // The same CUID array is passed for both arguments.
                addPrimaryResources(resourceCUID, resourceCUID);
                // Runs after the containers are re-added, so the completed instances come from the
                // dependencies held at that point.
                addScheduleCompletedInstances();
                // This save rewrites every pending list, not just the ones that changed here.
                save();
            }
        } catch (Exception e) {
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }
    }

    // Kinds are matched exactly and case-sensitively, unlike the case-insensitive User and
    // UserGroup check in save().
    private static final Set<String> containerKinds = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] {
        "Folder", "FavoritesFolder", "Inbox" })));

    /**
	 * Resources that are added to the selection when the job's principals
	 * are collected on save.
	 */
    private transient Vector<IInfoObject> dependencyResources = null;
}
