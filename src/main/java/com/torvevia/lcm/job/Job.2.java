package com.torvevia.lcm.job;
import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

    public enum CMSSpecifier {
        SRC("SI_SOURCE_CMS_PASSWORD"),
        DEST("SI_DESTINATION_CMS_PASSWORD");

        private final String passwordPropertyName;

        CMSSpecifier(String passwordPropertyName) {
            this.passwordPropertyName = passwordPropertyName;
        }

        public String getPasswordPropertyName() {
            return passwordPropertyName;
        }
    }

    private ILCM lcm = null;
    private Vector selectedResourcesNotSaved = null;
    private Vector selectedExternalResourcesNotSaved = null;
    private CMS sourceCMS = null;
    private CMS destCMS = null;

    // Cache of already fetched objects, keyed by CUID
    private final HashMap<String, IInfoObject> allUniqueObjCuIdsMap = new HashMap<>();

    /**
     * Cached log-on errors avoid repeated log-on attempts during get[Source|Dest]CMS() calls. This means that if credentials to the
     * CMS are changed during the life-time of a LCM operation, the new credentials are not effective as the old errors are cached.
     */
    private boolean noPriorSourceLogonErrors = true;
    private boolean noPriorDestLogonErrors = true;
    private Exception sourceCMSLogonError;

    /**
     * Returns only the resources found in the given CMS; a null or logged-out CMS yields an empty
     * list without any query. Entries that are neither IInfoObject, String nor BIResource are
     * skipped silently.
     */
    private List<IInfoObject> getResourcesExistsInCMS(List<?> resources, CMSLocal cms) throws SDKException, LCMException {
        Vector<IInfoObject> resourcesExists = new Vector<>();
        if ((null == cms) || !cms.isLoggedIn()) {
            return resourcesExists;
        }

        // Only CUIDs missing from the cache are queried, so resources fetched by an earlier call
        // cost no second round trip.
        Set<String> cuidsToQueryFor = new HashSet<>();
        LCMUtilities.convertToCUIDs(resources, cuidsToQueryFor);
        // Remove the already fetched ones
        synchronized (allUniqueObjCuIdsMap) {
            cuidsToQueryFor.removeAll(allUniqueObjCuIdsMap.keySet());
        }
        if (!cuidsToQueryFor.isEmpty()) {
            IInfoObjects objects = cms.getInfoObjectsByCUIDs(cuidsToQueryFor);
            Iterator<IInfoObject> objItr = objects.iterator();
            while (objItr.hasNext()) {
                IInfoObject next = objItr.next();
                // Each object from the bulk query goes through setResource before the loop below
                // looks the same CUIDs up with getResource.
                setResource(next, next.getCUID());
            }
        }

        // Bulk load parent folders
        Set<String> parentFolderCuidsToQueryFor = new HashSet<>();

        //Get all resources which exist in the cms.
        for (int i = 0; i < resources.size(); i++) {
            IInfoObject resource = null;
            // An IInfoObject entry counts as existing without checking the CMS, and is passed to
            // setResource like a fetched one.
            if (resources.get(i) instanceof IInfoObject) {
                resource = (IInfoObject) resources.get(i);
                resourcesExists.add(resource);
                setResource(resource, resource.getCUID());
            } else if (resources.get(i) instanceof String) {
                String cuid = (String) resources.get(i);
                resource = getResource(cuid);
                if (resource != null) {
                    resourcesExists.add(resource);
                } else {
                    LCMLogger.log(1, "Resource CUID:" + cuid + " doesn't exist in CMS:" + cms.getName());
                }
            } else if (resources.get(i) instanceof BIResource) {
                BIResource biResource = (BIResource) resources.get(i);
                resource = getResource(biResource.getCuId());
                if (resource != null) {
                    resourcesExists.add(resource);
                } else {
                    LCMLogger.log(1, "Resource CUID:" + biResource.getCuId() + " doesn't exist in CMS:" + cms.getName());
                }
            }
            // Parent folder CUIDs are gathered for every resource found so they can be fetched in
            // one query instead of one per resource.
            if (null != resource) {
                IProperty parentFolderCUIDProperty = resource.properties().getProperty("SI_PARENT_FOLDER_CUID");
                if (parentFolderCUIDProperty != null) {
                    parentFolderCuidsToQueryFor.add((String) parentFolderCUIDProperty.getValue());
                }
            }
        }

        synchronized (allUniqueObjCuIdsMap) {
            parentFolderCuidsToQueryFor.removeAll(allUniqueObjCuIdsMap.keySet());
        }
        // Parent folders are fetched before any setBIResource call, so they are loaded by the time
        // the BI resources are built.
        if (!parentFolderCuidsToQueryFor.isEmpty()) {
            IInfoObjects objects = cms.getInfoObjectsByCUIDs(parentFolderCuidsToQueryFor);
            Iterator<IInfoObject> objItr = objects.iterator();
            while (objItr.hasNext()) {
                IInfoObject next = objItr.next();
                setResource(next, next.getCUID());
            }
        }

        // Create BIResources for the existing resources
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i) instanceof IInfoObject) {
                IInfoObject resource = (IInfoObject) resources.get(i);
                setBIResource(cms, resource);
            } else if (resources.get(i) instanceof String) {
                IInfoObject resource = getResource((String) resources.get(i));
                if (resource != null) {
                    setBIResource(cms, resource);
                }
            } else if (resources.get(i) instanceof BIResource) {
                BIResource biResource = (BIResource) resources.get(i);
                IInfoObject resource = getResource(biResource.getCuId());
                if (resource != null) {
                    setBIResource(cms, resource);
                }
            }
        }
        return resourcesExists;
    }

    @Override
    public boolean isRollbackEnabled() throws LCMException {
        // An unset or non-Boolean value reads as false; isRollbackEnabledSet tells this apart from
        // an explicit false.
        Object rollbackObj = null;
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        rollbackObj = CMSLocal.getPropertyValue(properties, "SI_ROLLBACK_ENABLED");
        boolean rollbackEnabled = ((rollbackObj != null) && (rollbackObj instanceof Boolean)) ? ((Boolean) rollbackObj).booleanValue() : false;
        return rollbackEnabled;
    }

    private boolean isRollbackEnabledSet() throws LCMException {
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        Object rollbackObj = CMSLocal.getPropertyValue(properties, "SI_ROLLBACK_ENABLED");
        return ((rollbackObj != null) && (rollbackObj instanceof Boolean));
    }

    @Override
    public void setRollbackEnabled(boolean enabled) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_ROLLBACK_ENABLED", new Boolean(enabled));
    }

    @Override
    public CMS getDestCMS() {
        // A destination that has logged out is not logged in again; null is returned instead.
        if ((destCMS != null) && !destCMS.isLoggedIn()) {
            return null;
        }
        if ((null != destCMS) && destCMS.isLoggedIn()) {
            return destCMS;
        }
        try {
            // In the scenario where the destination CMS is not set, we will not have the destination CMS password.
            // However logon to a CMS without a password will not result in an exception. But it is not desired either.
            // Therefore check if the destination password is set and then attempt to log-on to the CMS.
            if (!isPasswordPropertySet(CMSSpecifier.DEST)) {
                return destCMS;
            }
            IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
            String destCMSName = getDestCMSName();
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_DESTINATION_CMS_USER_NAME");
            String authType = (String) CMSLocal.getPropertyValue(properties, "SI_DESTINATION_AUTH_TYPE");
            // After one failed log-on this stays false for the life of the job, so later calls
            // skip the log-on and return the current destCMS.
            if (noPriorDestLogonErrors) { // to avoid multiple un-necessary
                                          // log-on attempts, if previously a
                                          // log-on exception was noticed.
                String password = getPassword(CMSSpecifier.DEST);
                CMS destCMS = getLCM().getCMSManager().loginToCMS(destCMSName, userName, password, authType, 0);
                this.destCMS = destCMS;
            }
            if (null != this.destCMS) {
                LCMLogger.log(1, "############ Returned the destination CMS of the job :" + this.destCMS.getName());
            }
        } catch (Exception se) {
            noPriorDestLogonErrors = false;
            LCMLogger.log(se);
        }
        return destCMS;
    }

    @Override
    public String getDestCMSDisplayName() throws LCMException {
        if (!isDestinationACMS(false)) {
            return null;
        }
        return getDisplayName(getDestCMSName());
    }

    /**
     * Builds the admin system key from the CMS name; a name that does not split into more than one
     * token is used unchanged as the key.
     */
    private String getDisplayName(String cmsName) throws LCMException {
        String adminSystemKey;
        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
        if (tokens.length <= 1) {
            /*
             * We set CMS name property directly, without verifying that
             * it is actually a valid system key, so just use it as they are.
             */
            adminSystemKey = cmsName;
        } else {
            // If the second token is null, the first token alone becomes the key.
            adminSystemKey = (tokens[1] != null) ? AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]) : tokens[0];
        }
        IAdminSystem adminSystem = lcm.getAdminManager()
                .getAdminSystemWithoutAddressCheck(adminSystemKey);
        // Null when no admin system is registered under the key.
        if (null == adminSystem) {
            return null;
        } else {
            return adminSystem.getDisplayName();
        }
    }

    @Override
    public void setDestCMS(CMS cms) throws LCMException {
        LCMLogger.log(1, "About to set the destination CMS of the job.");

        // A null or logged-out CMS is only logged; no exception is thrown and the job is left
        // unchanged.
        if (null != cms && cms.isLoggedIn()) {
            // Any CMS implementation other than CMSLocal fails here with a ClassCastException.
            CMSLocal destCMS = (CMSLocal) cms;
            this.destCMS = destCMS;

            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_NAME", destCMS.getName());
            try {
                IAdminManager adminManager = getLCM().getAdminManager();

                String password = destCMS.getPassword();
                // A missing password is stored as an empty string rather than null.
                if (null == password) {
                    password = "";
                }
                setPassword(CMSSpecifier.DEST, password);

                String userCUID = destCMS.getUserCUID();
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER", userCUID);
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER_NAME", destCMS.getUserName());
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_AUTH_TYPE", destCMS.getAuthType());
                properties().setProperty(IDHelper.nameToID("SI_DESTINATION_CMS_NAME"), destCMS.getName());

                // Choosing a destination CMS clears the BIAR file name and the CTS settings, and
                // also the source file when the source is a CMS.
                setLCMJobBiarFileName("");
                String destCMSName = destCMS.getName();
                String[] tokens = LCMUtilities.tokeniseCMSName(destCMSName);
                if ((tokens != null) && (tokens.length > 1)) {
                    destCMSName = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
                }
                // An explicit false is never overridden; an unset or true value is replaced by the
                // rollback setting of the destination admin system, which may turn it off.
                if (!isRollbackEnabledSet() || isRollbackEnabled()) {
                    IAdminSystem systemDetails = adminManager.getAdminSystem(destCMSName);
                    if (null != systemDetails) {
                        boolean checkRollbackEnabled = systemDetails.isRollBackEnabled();
                        setRollbackEnabled(checkRollbackEnabled);
                    }
                }

                setJobCtsEnabled(false);
                setCtsDest(null);

                if (isSourceACMS()) {
                    clearSourceFile();
                }

                setChangedPasswordToInstances(destCMS);

                LCMLogger.log(1, "############ Finished setting the destination CMS to the job : " + destCMS.getName());
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        } else {
            LCMLogger.log(1, "Invalid CMS state; CMS is not connected.");
        }
    }

    @Override
    public CMS getSourceCMS() {

        // Same as getSourceCMS(false) but never throws; on failure it returns the current field,
        // which may be null.
        try {
            getSourceCMS(false);
        } catch (Exception e) {
            // Ignore. Error-free call.
        }

        return sourceCMS;
    }

    @Override
    public CMS getSourceCMS(boolean isError) throws Exception {

        // Unlike getDestCMS, a logged-out source is logged in again with the stored credentials.
        if (null != sourceCMS && sourceCMS.isLoggedIn()) {
            return sourceCMS;
        }
        try {
            // In the scenario where the source CMS is not set, we will not have the source CMS password. However logon to a CMS without a
            // password will not result in an exception. But it is not desired either. Therefore check if the source password is set and
            // then attempt to log-on to the CMS.
            if (!isPasswordPropertySet(CMSSpecifier.SRC)) {
                return sourceCMS;
            }
            IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
            String sourceCMSName = getSourceCMSName();
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_CMS_USER_NAME");
            String authType = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_AUTH_TYPE");

            // A failed log-on is cached, so every later call rethrows the same exception without
            // contacting the CMS, even if the credentials change.
            if (!noPriorSourceLogonErrors) { // to avoid multiple un-necessary log-on attempts, if previously a log-on exception was
                                             // noticed.
                throw sourceCMSLogonError;
            }

            String password = getPassword(CMSSpecifier.SRC);
            CMS newSourceCMS = getLCM().getCMSManager().loginToCMS(sourceCMSName, userName, password, authType, 0);
            sourceCMS = newSourceCMS;
            LCMLogger.log(1, "############ Returned the source CMS of the job :" + newSourceCMS.getName());
            // The source CMS is returned even if its rules fail to load.
            try {
                LCMUtilities.loadRulesForCMS((CMSLocal) newSourceCMS, false);
            } catch (SDKException e) {
                // Failure to load the rules is ignored.
            }
        } catch (Exception se) {
            // The error is recorded before rethrowing so later calls fail fast through the cached
            // exception.
            noPriorSourceLogonErrors = false;
            this.sourceCMSLogonError = se;
            LCMLogger.log(se);
            throw se;
        }
        return sourceCMS;
    }

    @Override
    public CMS getSourceCMS(CMS centralCMS) throws Exception {
        if ((null != sourceCMS) && sourceCMS.isLoggedIn()) {
            return sourceCMS;
        }
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        String sourceCMSName = getSourceCMSName();
        // A short host name is replaced by its canonical name, keeping any port suffix from the
        // first ':' on; for example "name:6400" becomes the canonical host name followed by
        // ":6400".
        if (!sourceCMSName.equals(centralCMS.getName()) && !sourceCMSName.contains(".")) {
            /*
             * If sourceCMS contains only host name, without subdomain, then
             * try to resolve the canonical host name.
             */
            int pos = sourceCMSName.indexOf(":");
            String port = "";
            if (pos >= 0) {
                port = sourceCMSName.substring(pos);
                sourceCMSName = sourceCMSName.substring(0, pos);
            }
            try {
                if (sourceCMSName.equalsIgnoreCase("localhost")) {
                    sourceCMSName = InetAddress.getLocalHost().getCanonicalHostName();
                } else {
                    sourceCMSName = InetAddress.getByName(sourceCMSName).getCanonicalHostName();
                }
            } catch (UnknownHostException uhe) {
                // ok, just continue.
            }
            sourceCMSName += port;
        }

        // The host name is matched ignoring case, while the user name and auth type must match
        // exactly.
        if (sourceCMSName.equalsIgnoreCase(centralCMS.getName())) {
            /*
             * The names match, so just compare user names and
             * authentication types.
             */
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_CMS_USER_NAME");
            if (userName.equals(centralCMS.getUserName())) {
                String authType = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_AUTH_TYPE");
                if (authType.equals(centralCMS.getAuthType())) {
                    // The central CMS session is reused here and is not stored in sourceCMS.
                    return centralCMS;
                }
            }
        }

        // Any mismatch falls back to a separate log-on with the stored source credentials, which
        // may throw.
        return getSourceCMS(false);
    }

    @Override
    public String getSourceCMSDisplayName() throws LCMException {
        if (!isSourceACMS(false)) {
            return null;
        }
        return getDisplayName(getSourceCMSName());
    }

    @Override
    public void setSourceCMS(CMS cms) throws LCMException {
        LCMLogger.log(1, "Setting the source CMS");
        if (null != cms && cms.isLoggedIn()) {
            CMSLocal sourceCMS = (CMSLocal) cms;
            this.sourceCMS = sourceCMS;
            try {
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_NAME", sourceCMS.getName());
                String password = sourceCMS.getPassword();
                if (null == password) {
                    password = "";
                }
                setPassword(CMSSpecifier.SRC, password);

                String userCUID = sourceCMS.getUserCUID();
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER", userCUID);
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER_NAME", sourceCMS.getUserName());
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_AUTH_TYPE", sourceCMS.getAuthType());
                properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"), sourceCMS.getName());
                // Choosing a source CMS clears the BIAR file name.
                setLCMJobBiarFileName("");

                setChangedPasswordToInstances(sourceCMS);
                /*
                 * Only compute missing resources when the job is not
                 * transient.
                 */
                if (!LCMUtilities.isTransient(getCUID())) {
                    computeMissingResources();
                }

                Vector<IInfoObject> newlySelectedResources = new Vector<>();
                Vector newlySelectedExternalResources = new Vector();

                // The dependencies are recomputed against the new source, and the results replace
                // the unsaved selections.
                computeDependencies(getPrimaryResources(), getSelectedResources(), getSelectedExternalResources(), newlySelectedResources, newlySelectedExternalResources);
                selectedResourcesNotSaved.clear();
                selectedResourcesNotSaved.addAll(newlySelectedResources);

                selectedExternalResourcesNotSaved.clear();
                selectedExternalResourcesNotSaved.addAll(newlySelectedExternalResources);

                if (null != sourceCMS) {
                    LCMLogger.log(1, "############ Finished Setting the source CMS : " + sourceCMS.getName());
                }

                // A migrated job loses its migration flag once a new source CMS is set.
                if (isMigrated()) {
                    properties().setProperty("SI_MIGRATION", false);
                }
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        } else {
            LCMLogger.log(1, "Invalid CMS state; CMS is not connected.");
        }
    }

    @Override
    public void setSourceCMSName(String sourceCMSName) throws LCMException {
        if (sourceCMSName != null) {
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_NAME", sourceCMSName);
            properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"), sourceCMSName);
        }
    }

    @Override
    public String getStatus() throws SDKException {
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        Object status = CMSLocal.getPropertyValue(properties, "SI_JOB_STATUS");
        // Null when no status is stored; any other value is returned through toString.
        if (null != status) {
            return status.toString();
        }
        return null;
    }

    @Override
    public void setStatus(String status) throws SDKException {
        // A failure to write the nested job property is only logged; the top-level status property
        // is still set.
        try {
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_JOB_STATUS", status);
        } catch (LCMException e) {
            LCMLogger.log(0, "Unable to set the status for the job");
        }
        properties().setProperty(IDHelper.nameToID("SI_JOB_STATUS"), status);
    }

    private IInfoObject getResource(HashMap<String, IInfoObject> resources, String resCuid) {
        IInfoObject resource = resources.get(resCuid);
        return resource;
    }

    /*
     * Extracts the unique resources (IInfoObjects) of a list of dependencies
     */
    private static Vector<IInfoObject> getUniqueResourcesFromDependencies(List<? extends Dependency> dependencies) {
        Vector<IInfoObject> resources = new Vector<>();
        Collection<IInfoObject> resourcesWrapper = FastVectorWrapper.wrap(resources);
        for (int i = 0; i < dependencies.size(); i++) {
            Dependency dep = dependencies.get(i);
            if (dep != null) {
                if (dep.getDependentObj() != null) {
                    LCMUtilities.mergeCollectionWithObject(resourcesWrapper, dep.getDependentObj());
                }
                if (dep.getDependeeObj() != null) {
                    LCMUtilities.mergeCollectionWithObject(resourcesWrapper, dep.getDependeeObj());
                }
            }
        }
        return resources;
    }

    /*
     * Extracts the CUIDs of the dependees of external dependencies
     */
    private Vector<String> getUniqueResourcesFromExternalDependencies(Vector<? extends Dependency> dependencies) throws SDKException {
        Vector<String> resources = new Vector<>();
        for (int i = 0; i < dependencies.size(); i++) {
            Dependency dep = dependencies.get(i);
            if ((dep != null) && dep.isExternalRelation() && dep.getDependeeCUID() != null) {
                LCMUtilities.mergeCollectionWithObject(resources, dep.getDependeeCUID());
            }
        }
        return resources;
    }

    @Override
    public Vector<IInfoObject> getAllUniqueResources() throws LCMException {
        return getUniqueResourcesFromDependencies(getAllDependencies());
    }

    @Override
    public Vector<IInfoObject> getUniqueResources() throws LCMException {
        return getUniqueResourcesFromDependencies(getDependencies());
    }

    /**
     * Uses the job's current selected external resources as the external input.
     */
    private void computeDependencies(Collection<IInfoObject> primaryResources,
                                       Vector selectedResources, Vector<IInfoObject> newlySelectedResources,
                                       Vector newlySelectedExternalResources)
            throws LCMException {
        LCMLogger.log(1, "Starting to compute the dependencies");
        computeDependencies(primaryResources, selectedResources,
                getSelectedExternalResources(), newlySelectedResources,
                newlySelectedExternalResources);
        LCMLogger.log(1, "Finishied computing the dependencies");
    }
}
