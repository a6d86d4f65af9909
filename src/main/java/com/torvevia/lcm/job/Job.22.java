package com.torvevia.lcm.job;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.FastUniqueAddWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Keeps per-CUID caches of dependency closures. Each cache is keyed only by resource CUID, so the
 * first result computed for a CUID is reused for the rest of the Job's life, even if later calls
 * pass different dependencies.
 */
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {
    /**
     * Regular dependees of each resource, followed transitively. It is filled by
     * getAllSelectedRegularResources and constructRegularResourcesMap, and no shown code replaces
     * an existing entry.
     */
    private Map<String /** CUID */ , List<IInfoObject>> objectRegularResourcesMap = new HashMap<String, List<IInfoObject>>();

    /**
     * Direct (one-level) security dependees of each resource, used when security is included but
     * user security is not.
     */
    private Map<String /** CUID */ , List<IInfoObject>> objectSecurityResourcesMap = new HashMap<String, List<IInfoObject>>();

    /**
     * Security dependees of each resource followed transitively, used when both security and user
     * security are included.
     */
    private Map<String /** CUID */ , List<IInfoObject>> objectAndUserSecurityResourcesMap = new HashMap<String, List<IInfoObject>>();

    private Map objectUserGroupParentResourcesMap = new HashMap();

    /** CMS instance of source system */
    private CMS sourceCMS = null;

    /**
     * Returns the union of security dependees for all given resources. Which cache is used depends
     * on the two flags. When security is not included, nothing is added for any resource, even if
     * user security is on. A null or empty list gives an empty Vector.
     */
    @Override
    public Vector<IInfoObject> getAllSelectedSecurityResources(List<? extends IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws LCMException {
        LCMLogger.log(1, "Entered the method which get all selected security dependencies... ");

        Vector<IInfoObject> securityObjs = new Vector<IInfoObject>();

        if ((resources != null) && (resources.size() > 0)) {
            IInfoObject resource;
            String resourceCUID;
            boolean includeSecurity = isIncludeSecurity();
            boolean includeUserSecurity = isIncludeUserSecurity();

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);

                try {
                    resourceCUID = resource.getCUID();

                    if (includeSecurity && includeUserSecurity) {
                        List<IInfoObject> results = new Vector<IInfoObject>();

                        // A cached list is used as stored, so whichever dependencies were passed
                        // on the first call for this CUID decide the answer.
                        if (objectAndUserSecurityResourcesMap.containsKey(resourceCUID)) {
                            results = objectAndUserSecurityResourcesMap.get(resourceCUID);
                        } else {
                            getSelectedSecurityResources(resource, dependencies, results);
                            objectAndUserSecurityResourcesMap.put(resourceCUID, results);
                        }

                        LCMUtilities.mergeCollectionWithCollection(securityObjs, results);
                    } else if (includeSecurity && (!includeUserSecurity)) {
                        List<IInfoObject> results = new Vector<IInfoObject>();

                        if (objectSecurityResourcesMap.containsKey(resourceCUID)) {
                            results = objectSecurityResourcesMap.get(resourceCUID);
                        } else {
                            getOnlyObjLevelSelectedSecurityResources(resource, dependencies, results);
                            objectSecurityResourcesMap.put(resourceCUID, results);
                        }

                        LCMUtilities.mergeCollectionWithCollection(securityObjs, results);
                    }
                } catch (SDKException sdkEx) {
                }
            }

            LCMLogger.log(1, "Exited the getAllSelectedSecurityResources method.");

            return securityObjs;
        } else {
            return securityObjs;
        }
    }

    /**
     * Collects only the dependees whose dependent is this resource, without recursing. The
     * contains check keeps results free of duplicates. Each call scans the whole dependency
     * collection.
     */
    private static void getOnlyObjLevelSelectedSecurityResources(IInfoObject resource,
            Collection<? extends Dependency> dependencies, List<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected security dependencies... ");

        if ((resource != null) && (dependencies != null) && (dependencies.size() > 0)) {
            String resourceCUID = resource.getCUID();
            Iterator<? extends Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && dep.isSecurityRelation() && (dep.getDependentObj() != null)
                        && (dep.getDependeeObj() != null) && dep.getDependentCUID().equals(resourceCUID)
                        && (!results.contains(dep.getDependeeObj()))) {
                    LCMUtilities.mergeCollectionWithObject(results, dep.getDependeeObj());
                }
            }

            LCMLogger.log(1, "Exited the getSelectedSecurityResources method.");
        }
    }

    /**
     * Follows security relations transitively: each dependee found is searched again as a
     * dependent. For A->B and B->A, starting at A, B is added, then A is added from B, and the
     * search stops at B because it is already present. The root can therefore appear in its own
     * result.
     */
    private static void getSelectedSecurityResources(IInfoObject resource,
            Collection<? extends Dependency> dependencies, List<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected security dependencies... ");

        if ((resource != null) && (dependencies != null) && (dependencies.size() > 0)) {
            String resourceCUID = resource.getCUID();
            Iterator<? extends Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && dep.isSecurityRelation() && (dep.getDependentObj() != null)
                        && (dep.getDependeeObj() != null) && dep.getDependentCUID().equals(resourceCUID)
                        && (!results.contains(dep.getDependeeObj()))) {
                    // The dependee must be added before recursing. The contains check above is the
                    // only thing that ends cycles.
                    LCMUtilities.mergeCollectionWithObject(results, dep.getDependeeObj());
                    getSelectedSecurityResources(dep.getDependeeObj(), dependencies, results);
                }
            }

            LCMLogger.log(1, "Exited the getSelectedSecurityResources method.");
        }
    }

    /**
     * Builds a dependent-CUID index once so each recursion step looks up only its own dependencies
     * instead of rescanning them all. An SDKException for one resource is logged, and the loop
     * goes on to the next resource.
     */
    private Vector<IInfoObject> getAllSelectedRegularResources(List<? extends IInfoObject> resources,
            Vector<? extends Dependency> dependencies) throws SDKException {
        LCMLogger.log(1, "Entered the method which get all selected regular dependencies... ");

        Vector<IInfoObject> regularObjs = new Vector<IInfoObject>();
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCuid;
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);
            FastUniqueAddWrapper<IInfoObject> regularObjsWrapper = FastUniqueAddWrapper.wrap(regularObjs);

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                // This call is outside the try, so an SDKException here leaves the method instead
                // of being logged.
                resourceCuid = resource.getCUID();

                try {
                    List<IInfoObject> results;

                    if (objectRegularResourcesMap.containsKey(resourceCuid)) {
                        results = objectRegularResourcesMap.get(resourceCuid);
                    } else {
                        results = new Vector<IInfoObject>();
                        getSelectedRegularResources(resource, dependentCuid2dependencies, results);
                        objectRegularResourcesMap.put(resourceCuid, results);
                    }

                    // Adds only entries not already present, so a dependee shared by several
                    // resources appears once.
                    regularObjsWrapper.addAllAbsentees(results);
                } catch (SDKException sdkEx) {
                    LCMLogger.log(sdkEx);
                }
            }

            LCMLogger.log(1, "Exited the getAllSelectedRegularResources method.");

            return regularObjs;
        } else {
            return regularObjs;
        }
    }

    /**
     * Wraps the plain collection so that duplicate checks go through FastUniqueAddWrapper.
     */
    private static void getSelectedRegularResources(IInfoObject resource,
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
            Collection<IInfoObject> results) throws SDKException {
        getSelectedRegularResources(resource, dependentCuid2dependencies, FastUniqueAddWrapper.wrap(results));
    }

    private static void getSelectedRegularResources(IInfoObject resource,
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
            FastUniqueAddWrapper<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected regular dependencies... ");
        String resourceCUID = resource.getCUID();
        // The index is keyed by CUID. A resource with no entry contributes nothing.
        Collection<? extends Dependency> resourceDependencies = dependentCuid2dependencies.get(resourceCUID);

        if (resourceDependencies != null && resourceDependencies.size() > 0) {
            for (Dependency dep : resourceDependencies) {
                // Recursion depends on addIfAbsent's result, so each dependee is expanded at most
                // once and cycles end.
                if (dep != null && dep.isRegularRelation() && dep.getDependentObj() != null
                        && dep.getDependeeObj() != null && dep.getDependentCUID().equals(resourceCUID)
                        && results.addIfAbsent(dep.getDependeeObj())) {
                    getSelectedRegularResources(dep.getDependeeObj(), dependentCuid2dependencies, results);
                }
            }
            LCMLogger.log(1, "Exited the getSelectedRegularResources method.");
        }
    }

    /**
     * For each mapped CUID, finds the prior resource with the same CUID. The destination is saved
     * only when updateMappedResource returns true. Null or blank CUID keys are skipped, and only
     * the first match is used.
     */
    private void rollbackProperties(Map<String, IInfoObject> mappedResources, IInfoObjects priorResources)
            throws SDKException {
        LCMLogger.log(1, "Rollback resources properties initiated...");

        IInfoObject priorResource;
        IInfoObject destResource;

        Set<String> keys = mappedResources.keySet();
        Iterator<String> keysItr = keys.iterator();
        String cuid;

        while (keysItr.hasNext()) {
            cuid = (String) keysItr.next();

            if (cuid != null && !"".equals(cuid.trim())) {
                destResource = mappedResources.get(cuid);

                for (int index = 0; index < priorResources.size(); index++) {
                    priorResource = (IInfoObject) priorResources.get(index);

                    if ((priorResource != null) && cuid.equals(priorResource.getCUID())) {
                        if (updateMappedResource(priorResource, destResource, false, false)) {
                            destResource.save();
                        }

                        break;
                    }
                }
            }
        }

        LCMLogger.log(1, "Rollback Properties completed...");
    }

    /**
     * Pre-fills the regular cache. CUIDs that already have an entry keep it.
     */
    @SuppressWarnings("unchecked")
    private void constructRegularResourcesMap(List<? extends IInfoObject> resources,
            Vector<? extends Dependency> dependencies) throws SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);

            for (Iterator<? extends IInfoObject> i = resources.iterator(); i.hasNext();) {
                resource = i.next();
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectRegularResourcesMap.containsKey(resourceCUID))) {
                    List<IInfoObject> results = new Vector<IInfoObject>();
                    getSelectedRegularResources(resource, dependentCuid2dependencies, results);
                    // Only the put is done under the map's lock.
                    synchronized (objectRegularResourcesMap) {
                        objectRegularResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    /**
     * Fills both security caches for every resource, regardless of the include flags, so whichever
     * flag combination is used later finds a cached entry.
     */
    private void constructSecurityResourcesMap(List<IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            List<IInfoObject> results;

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectAndUserSecurityResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getSelectedSecurityResources(resource, dependencies, results);
                    synchronized (objectAndUserSecurityResourcesMap) {
                        objectAndUserSecurityResourcesMap.put(resourceCUID, results);
                    }
                }

                if ((resource != null) && (!objectSecurityResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getOnlyObjLevelSelectedSecurityResources(resource, dependencies, results);
                    synchronized (objectSecurityResourcesMap) {
                        objectSecurityResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    private void constructUserGroupResourcesMap(Vector<IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws LCMException, SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            Vector results;

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectUserGroupParentResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getUserGroupParentResources(resource, dependencies, results);
                    synchronized (objectUserGroupParentResourcesMap) {
                        objectUserGroupParentResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    @Override
    public Vector getPromotableSelectedResources(Vector userSelectedResources, Vector selectedResourcesCuIds,
            Vector selectedRegularDependeeCuIds, Vector userGroupParentCuIds) throws LCMException, SDKException {
        return getPromotableSelectedResources(userSelectedResources, getAllDependencies(), selectedResourcesCuIds,
                selectedRegularDependeeCuIds, userGroupParentCuIds);
    }

    /**
     * The result holds the user's selection, security dependees (only when security is included),
     * application and client-action roles (only when app rights are also included), and user group
     * parents. Regular dependees are not added. They are computed to fill
     * selectedRegularDependeeCuIds and, as a side effect, fill the regular cache. Each CUID vector
     * is filled only when it is non-null.
     */
    private Vector getPromotableSelectedResources(Vector userSelectedResources, Vector allDependencies,
            Vector selectedResourcesCuIds, Vector selectedRegularDependeeCuIds, Vector userGroupParentCuIds)
                    throws LCMException, SDKException {
        Vector selectedResources = new Vector();
        // The HashSet removes duplicates when the same object arrives by several routes. As a
        // result, the returned order is not the user's order.
        HashSet selectedResourcesSet = new HashSet();

        selectedResourcesSet.addAll(userSelectedResources); // Add user's selected resources

        if (selectedResourcesCuIds != null) {
            LCMUtilities.convertToCUIDs(userSelectedResources, selectedResourcesCuIds);
        }

        Vector selectedRegularDependees = getAllSelectedRegularResources(userSelectedResources, allDependencies);

        if (selectedRegularDependeeCuIds != null) {
            LCMUtilities.convertToCUIDs(selectedRegularDependees, selectedRegularDependeeCuIds);
        }

        if (isIncludeSecurity()) {
            Vector<IInfoObject> allSelectedSecurityResources = getAllSelectedSecurityResources(userSelectedResources,
                    allDependencies);
            selectedResourcesSet.addAll(allSelectedSecurityResources);

            if (isIncludeAppRights()) {
                selectedResourcesSet.addAll(getRolesOfApplicationPrincipals());
                selectedResourcesSet.addAll(getRolesOfClientActionPrincipals());
            }
        }

        Vector allUserGroupParentObjects = getAllSelectedUserGroupParentResources(userSelectedResources, allDependencies);
        selectedResourcesSet.addAll(allUserGroupParentObjects);

        if (userGroupParentCuIds != null) {
            LCMUtilities.convertToCUIDs(allUserGroupParentObjects , userGroupParentCuIds);
        }

        selectedResources.addAll(selectedResourcesSet);

        // Discussion objects are stripped only when security is excluded.
        if (!isIncludeSecurity()) {
            removeDiscussions(selectedResources);
        }

        return selectedResources;
    }

    /**
     * Matches are collected first and then removed in one step, so indexes do not shift during the
     * loop. removeAll drops every element equal to a collected one.
     */
    private static void removeDiscussions(List<IInfoObject> selectedResources) throws SDKException {
        IInfoObject resource;
        Vector<IInfoObject> filteredResources = new Vector<IInfoObject>();

        if ((selectedResources != null) && (selectedResources.size() > 0)) {
            for (int i = 0; i < selectedResources.size(); i++) {
                resource = selectedResources.get(i);

                // Kind is compared exactly and is case-sensitive.
                if ((resource != null) && resource.getKind().equals("Note")) {
                    filteredResources.add(resource);
                }
            }

            if (filteredResources.size() > 0) {
                selectedResources.removeAll(filteredResources);
            }
        }
    }

    /**
     * Registers both ends of every dependency. A side whose CUID is null is skipped.
     */
    @SuppressWarnings("unchecked")
    private void constructBIResourcesMap(Vector<Dependency> dependencies) throws LCMException, SDKException {
        if (dependencies != null && dependencies.size() > 0) {
            LCMLogger.log(1, "Entered the method which get BI resources for dependencies... ");
            CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
            Iterator<Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && (dep.getDependentCUID() != null)) {
                    setResource(dep.getDependentObj(), dep.getDependentCUID());
                    setBIResource(sourceCMS, dep.getDependentObj());
                }

                if ((dep != null) && (dep.getDependeeCUID() != null)) {
                    setResource(dep.getDependeeObj(), dep.getDependeeCUID());
                    setBIResource(sourceCMS, dep.getDependeeObj());
                }
            }

            LCMLogger.log(1, "Exited the constructBIResourcesMap method.");
        }
    }

    @Override
    public Vector getPromotableSelectedResources(Vector userSelectedResources) throws LCMException, SDKException {
        return getPromotableSelectedResources(userSelectedResources, getAllDependencies());
    }

    /**
     * Null vectors mean no CUID lists are collected.
     */
    private Vector getPromotableSelectedResources(Vector userSelectedResources, Vector dependencies) throws LCMException,
            SDKException {
        return getPromotableSelectedResources(userSelectedResources, dependencies, null, null, null);
    }

    @Override
    public void setLCMJobBiarFileName(String fileName) {
        this.properties().setProperty(IDHelper.nameToID("SI_JOB_EXPORT_FILE_NAME"), fileName);
    }

    @Override
    public String getLCMJobBiarFileName() {
        // Returns an empty string when the property is absent.
        String filename = "";
        IProperty property = this.properties().getProperty("SI_JOB_EXPORT_FILE_NAME");
        if (property != null)
            filename = property.getValue().toString();
        return filename;
    }

    /**
     * Removes the given resources from the job and prunes dependencies reachable from them. A null
     * or empty list does nothing.
     */
    @Override
    public void deleteResourceMaintainDependencies(Vector<String> cuids) {
        try {
            if (cuids == null || cuids.size() <= 0)
                return;
            Vector<IInfoObject> primaryResources = getPrimaryResources();
            HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
            for (int i = 0; i < primaryResources.size(); i++) {
                IInfoObject resource = primaryResources.get(i);
                if (resource != null)
                    resourcesMap.put(resource.getCUID(), resource);
            }

            // Works on a copy so the caller's vector is not changed. Size is re-read on each pass,
            // so CUIDs appended during the loop are also visited.
            Vector<String> allResourceCUIDs = new Vector<String>();
            LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs, cuids);
            for (int i = 0; i < allResourceCUIDs.size(); i++) {
                IInfoObject toBeDeletedResource = resourcesMap.get(allResourceCUIDs.get(i));
                // A CUID that is not among the primary resources is looked up in the source CMS,
                // but only when logged in. A CUID that still cannot be resolved is skipped.
                if (toBeDeletedResource == null) {
                    CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
                    if (sourceCMS != null && sourceCMS.isLoggedIn()) {
                        toBeDeletedResource = sourceCMS.getInfoObjectByCUID(allResourceCUIDs.get(i));
                        if (toBeDeletedResource != null)
                            resourcesMap.put(toBeDeletedResource.getCUID(), toBeDeletedResource);
                    }
                    if (toBeDeletedResource == null)
                        continue;
                }
                LCMUtilities.mergeCollectionWithObject(allResourceCUIDs, toBeDeletedResource.getCUID());
            }

            IAuditManager auditManager = getLCM().getAuditManager();
            // at the beginning of delete job parsing, log first
            try {
                // The job-level event is logged before any per-resource event and uses index 1.
                // Resource events use i + 1. Audit failures are ignored so that they do not stop
                // the deletion.
                auditManager.addEvent(1007, this.getCUID(), 0, 0);
                LCMUtilities.auditPropertyName(auditManager, 1);
            } catch (Exception e) {
            }

            Vector selectedResources = getSelectedResources();
            Vector<Dependency> dependencies = getAllDependencies();
            for (int i = 0; i < allResourceCUIDs.size(); i++) {
                IInfoObject toBeDeletedResource = resourcesMap.get(allResourceCUIDs.get(i));
                if (toBeDeletedResource != null) {
                    // if audit is ON then log the object being deleted
                    try {
                        auditManager.addEvent(1007, toBeDeletedResource.getCUID(), 0, 0);
                        LCMUtilities.auditResource(auditManager, toBeDeletedResource, getID(), (CMSLocal) getSourceCMS(), false, i + 1);
                        LCMUtilities.auditResourceCluster(auditManager, this, i + 1);
                        LCMUtilities.auditResourceOperation(auditManager, "delete", i + 1);
                        LCMUtilities.auditPropertyName(auditManager, i + 1);
                    } catch (Exception e) {
                    }
                    // Only primary resources are removed from the lists and map. A non-primary one
                    // still has its dependencies walked below.
                    if (primaryResources.contains(toBeDeletedResource)) {
                        primaryResources.remove(toBeDeletedResource);
                        selectedResources.remove(toBeDeletedResource);
                        resourcesMap.remove(toBeDeletedResource.getCUID());
                    }
                    // A fresh visited list is used for each deleted resource.
                    Vector<IInfoObject> alreadyComputed = new Vector<IInfoObject>();
                    deleteAllDependencies(toBeDeletedResource, toBeDeletedResource, dependencies, resourcesMap, selectedResources,
                            alreadyComputed);
                }
            }

            // When no primary resources remain, selections and dependencies are emptied. Otherwise
            // the selection is rebuilt from the remaining unique resources.
            if (primaryResources.size() == 0) {
                selectedResources.clear();
                dependencies.clear();
            } else {
                reComputeSelectedResources(selectedResources, getAllUniqueResources());
            }
        } catch (Exception e) {

        }
    }
}
