package com.torvevia.lcm.core;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.vms.IVMS;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipal;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipals;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRight;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRights;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRole;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CMSLocal extends CMS {
    private boolean m_bRollbackGranted = false;
    private boolean m_bDeleteGranted = false;
    private String m_sessionId;

    /**
     * compute all the children folders of the given parent.
     * 
     * @param cuid
     * @param selectList
     * @param allChildFolders
     * @param alreadyComputed
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void computeAllChildrenFolder(String cuid, String selectList, IInfoObjects allChildFolders,
            Vector<String> alreadyComputed) throws SDKException {
        IInfoObjects allChildrens = getChildrens(cuid, selectList);
        for (int i = 0; i < allChildrens.size(); i++) {
            IInfoObject eachChild = (IInfoObject) allChildrens.get(i);
            String kind = eachChild.getKind();
            if (eachChild != null && (kind.equals("Folder") || kind.equals("FavoritesFolder"))) {
                LCMUtilities.mergeCollectionWithObject(allChildFolders, eachChild);
                if (!alreadyComputed.contains(eachChild.getCUID())) {
                    computeAllChildrenFolder(eachChild.getCUID(), selectList, allChildFolders, alreadyComputed);
                    LCMUtilities.mergeCollectionWithObject(alreadyComputed, eachChild.getCUID());
                }
            }
        }
    }

    /**
     * returns all the children of the object identified by the CUID
     * from the CMS.
     * 
     * @param cuid
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getAllChildrens(String cuid) throws SDKException {
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "ci_systemobjects,ci_appobjects,ci_infoobjects where si_parent_CuId='" + cuid + "' and "
                + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        return results;
    }
    
    /**
     * returns all the parents of the object identified by the CUID. Parent
     * folders are fetched recursively.
     * 
     * @param cuid
     * @return parent folders
     * @throws SDKException
     * @throws LCMException
     */
    @SuppressWarnings("unchecked")
    public Vector<IInfoObject> getParentFolders(String cuid) throws SDKException, LCMException {
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        IInfoObject resource = getInfoObjectByCUID(cuid);
        getParentFolders(resource, resources);
        return resources;
    }

    /**
     * returns parent folders of the 'resource'. Fetches parent folders
     * recursively.
     * 
     * @param resource
     * @param resources
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void getParentFolders(IInfoObject resource, List<? super IInfoObject> resources) throws SDKException {
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "ci_systemobjects,ci_appobjects,ci_infoobjects where SI_CUID='" + resource.getParentCUID()
                + "' and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                IInfoObject resourceObj = (IInfoObject) results.get(i);
                if (!resourceObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE")) {
                    if (resourceObj.getKind().equals("Folder")) {
                        resources.add(resourceObj);
                        getParentFolders(resourceObj, resources);
                    }
                }
            }
        }
    }
    
    /**
     * returns a VMS AppObject from CMS
     * 
     * @param vmsPluginTitle
     * @throws SDKException
     */
    public IVMS getVMSAppObject(String vmsPluginTitle) throws SDKException {
        LCMLogger.log(0, "Get VMS " + vmsPluginTitle + " object initiated...");
        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS "
                        + "WHERE SI_PROGID='" + "CrystalEnterprise.VMS" + "' AND SI_NAME='" + vmsPluginTitle
                        + "'";
        IInfoObjects objects = query(query);
        if (objects != null && objects.size() != 0) {
            IVMS vms = (IVMS) objects.get(0);
            LCMLogger.log(0, "Get VMS " + vmsPluginTitle + " completed.");
            return vms;
        } else {
            throw new IllegalStateException("There is no VMS app object present in CMS");
        }

    }
    
    /**
     * returns a VMS AppObject from CMS
     * 
     * @throws SDKException
     */
    public IVMS getVMSAppObject() throws SDKException {
        LCMLogger.log(0, "Get VMS Application Object initiated...");
        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from " +
                "CI_APPOBJECTS WHERE SI_CUID='" + "AZkVFbxYeHtOjdt3EcNvlF0" + "'";
        IInfoObjects objects = query(query);
        if (objects != null && objects.size() != 0) {
            IVMS vms = (IVMS) objects.get(0);
            LCMLogger.log(0, "Get VMS Application Object initiated...");
            return vms;
        }
        else
            throw new SDKException.InvalidObjectID("AZkVFbxYeHtOjdt3EcNvlF0");

    }

    /**
     * returns all the job instances older than mentioned number of days.
     * 
     * @param noOfDays
     * @param parentJobCUID
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getJobInstancesByNoOfDaysOld(int noOfDays, String parentJobCUID) throws SDKException {
        LCMLogger.log(0, "Entered get jobs by " + noOfDays + " days old...");
        IInfoObjects results = null;
        int i = 0;
        if (noOfDays <= 0)
            return null;

        results = getInstances("CrystalEnterprise.LCMJob", parentJobCUID, false, true);
        if (results != null && results.size() > 0) {
            IInfoObjects resultsColn = newInfoObjectCollection();
            Date currentDate = Calendar.getInstance().getTime();
            for (i = 0; i < results.size(); i++) {
                IJob job = (IJob) results.get(i);
                Date jobCreationDate = (Date) getPropertyValue(job, job.properties(), LCMPropertyIDs.SI_CREATION_TIME);
                if (jobCreationDate != null && currentDate != null) {
                    long diffDays = LCMUtilities.getDifferentialDays(jobCreationDate, currentDate);
                    if (diffDays > noOfDays)
                        resultsColn.add(job);
                }
            }
            LCMLogger.log(0, "Exited get jobs by " + noOfDays + " days old.");
            return resultsColn;
        } else
            return results;
    }

    /**
     * returns all the job older instances.
     * 
     * @param noOfJobs
     * @param parentJobCUID
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getJobInstancesByNoOfInstancesOld(int noOfJobs, String parentJobCUID) throws SDKException {
        LCMLogger.log(0, "Entered get jobs by " + noOfJobs + " number of jobs old...");
        IInfoObjects resultsColn = newInfoObjectCollection();
        IInfoObjects results = null;
        int i = 0;
        if (noOfJobs <= 0)
            return resultsColn;

        results = getInstances("CrystalEnterprise.LCMJob", parentJobCUID, false, true);
        if (results != null && results.size() > 0) {
            if (results.size() > noOfJobs) {
                for (i = 0; i < (results.size() - noOfJobs); i++) {
                    IJob job = (IJob) results.get(i);
                    resultsColn.add(job);
                }
                LCMLogger.log(0, "Exited get jobs by " + noOfJobs + " number of jobs old.");
                return resultsColn;
            } else {
                return resultsColn;
            }
        } else
            return resultsColn;
    }

    /**
     * returns true if client services are running on the given server.
     * otherwise, returns false.
     * 
     * @param server
     * @return boolean
     */
    public boolean isClientServicesRunning(IServer server) {
        Object serviceObj;
        boolean isClientServicesRUp = false;
        LCMLogger.log(0, "Initiated to check client services running...");
        IEnterpriseSession session = null;
        session = getSession();
        if (session != null && server != null) {
            try {
                isClientServicesRUp = true;
                String[] services = session.getServiceNames(server.getTitle(), 0);
                for (int i = 0; i < services.length; i++) {
                    LCMLogger.log(0, "Service:" + services[i]);
                    if ("FileStoreV2".equalsIgnoreCase(services[i])) {
                        serviceObj = session.getService(server.getTitle(), services[i]);
                        if (serviceObj != null) {
                            continue;
                        } else {
                            isClientServicesRUp = false;
                            break;
                        }
                    }
                }
            } catch (Exception se) {
                isClientServicesRUp = false;
            }
            LCMLogger.log(0, "Completed to check client services running.");
            return isClientServicesRUp;
        } else {
            LCMLogger.log(0, "Invalid parameters passed and request ignored.");
            return isClientServicesRUp;
        }
    }

    /**
     * returns the maximum idle time configured for the mentioned server.
     * 
     * @param server
     * @return int
     */
    @SuppressWarnings("unchecked")
    public int getServerMaxIdleTime(IServer server) {
        int serverMaxIdleTime = 4;
        if (server == null)
            return serverMaxIdleTime;

        try {
            IConfiguredServices configuredServices = server.getHostedServices();
            if (configuredServices == null) {
                return serverMaxIdleTime;
            }
            Iterator configuredServicesItr = configuredServices.iterator();
            while (configuredServicesItr.hasNext()) {
                IConfiguredService configuredService = (IConfiguredService) configuredServicesItr.next();
                IService service = findServiceByCUID(configuredService.getCUID());
                IConfigProperties configProperties = service.getConfigProps();
                String[] configPropertiesNames = configProperties.getPropNames();
                for (int i = 0; i < configPropertiesNames.length; i++) {
                    if ("ServerMaxIdleTime".equalsIgnoreCase(configPropertiesNames[i])) {
                        IConfigProperty configProperty = configProperties.getProp(configPropertiesNames[i]);
                        serverMaxIdleTime = ((Integer) configProperty.getValue()).intValue();
                        break;
                    }
                }
            }
        } catch (SDKException se) {
        }
        return serverMaxIdleTime;
    }

    /**
     * receives a scheduled instance and returns true if it is a recurring
     * pending instance.
     * 
     * @param resource
     * @return boolean
     * @throws SDKException
     */
    public static boolean isRecurringRPendingInstance(IInfoObject resource) throws SDKException {
        boolean bRecurringInstance = false;
        if (resource == null) {
            return bRecurringInstance;
        }
        if (CMSLocal.isScheduledInstance(resource)) {
            Boolean bRecurringValue = (Boolean) getPropertyValue(resource, resource.properties(),
                    LCMPropertyIDs.SI_RECURRING);
            Integer scheduleStatusValue = (Integer) getPropertyValue(resource, resource.properties(),
                    LCMPropertyIDs.SI_SCHEDULE_STATUS);
            boolean isRecurring = false;
            if (bRecurringValue != null) {
                isRecurring = bRecurringValue.booleanValue();
            }
            int scheduleStatus = 0;
            if (scheduleStatusValue != null) {
                scheduleStatus = scheduleStatusValue.intValue();
            }
            if (isRecurring || scheduleStatus == 9) {
                bRecurringInstance = true;
            }
        }
        return bRecurringInstance;
    }

    /**
     * Checks whether the logged-in user has Rollback right on the LCM root
     * folder or not. This function sets the value in m_bRollbackGranted that
     * tells the calling methods about the Rollback right, and the value in
     * m_bDeleteGranted.
     * 
     * @throws SDKException
     * @throws LCMException
     */
    public void checkUserHasRollbackRights() throws SDKException, LCMException {
        IInfoObject lcm = getLCMAppObject();
        if (lcm == null)
            return;

        IInfoObject lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
        if (lcmRoot == null)
            return;

        // GetRights
        boolean lcmAppGranted = false;
        int userId = getSession().getUserInfo().getUserID();
        int[] rightIds = new int[] { 6 };
        lcmAppGranted = isUserHasRightsGranted(lcm, userId, rightIds);

        // Check Rights
        rightIds = new int[] { 6, 38 };
        m_bRollbackGranted = lcmAppGranted & isUserHasRightsGranted(lcmRoot, userId, rightIds);
        rightIds = new int[] { 22 };
        m_bDeleteGranted = isUserHasRightsGranted(lcmRoot, userId, rightIds);
    }

    /**
     * checks whether the passed user id has the passed rights on the passed
     * resource.
     * 
     * @param resource
     *            resource on which rights granted has to be checked.
     * @param userId
     *            user id who is expected to gain the passed rights
     * @param rightIds
     *            all the right ids which can be checked for their effectivity
     * @return boolean value
     * 
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private boolean isUserHasRightsGranted(IInfoObject resource, int userId, int[] rightIds) throws SDKException {
        boolean bUserHasRights = false;

        if (resource == null || userId <= 0)
            return bUserHasRights;

        HashMap<Integer, IInfoObject> idResourceMap = getAllEffectivePrincipals(resource);

        Map<IUserGroup, IEffectivePrincipal> userGroupsMap = new HashMap<IUserGroup, IEffectivePrincipal>();
        ISecurityInfo2 secInfo = resource.getSecurityInfo2();
        IEffectivePrincipals effectivePrincipals = secInfo.getEffectivePrincipals();
        Iterator effectivePrincipalsItr = effectivePrincipals.iterator();
        while (effectivePrincipalsItr.hasNext()) {
            IEffectivePrincipal effectivePrincipal = (IEffectivePrincipal) effectivePrincipalsItr.next();
            if (effectivePrincipal == null)
                continue;

            if (userId == effectivePrincipal.getID()) {
                bUserHasRights = isUserHasRightsGranted(effectivePrincipal, rightIds);
                return bUserHasRights;
            } else {
                IInfoObject userGroup = idResourceMap.get(new Integer(effectivePrincipal.getID()));
                if (userGroup != null && "UserGroup".equals(userGroup.getKind())) {
                    userGroupsMap.put((IUserGroup) userGroup, effectivePrincipal);
                }
            }
        }
        int count = 0;
        boolean isAllUsersGroupsRights = false;
        Set<IUserGroup> keys = userGroupsMap.keySet();
        Iterator<IUserGroup> keysItr = keys.iterator();
        while (keysItr.hasNext()) {
            IUserGroup userGroup = keysItr.next();
            Set<Integer> users = userGroup.getUsers();
            Iterator<Integer> usersItr = users.iterator();
            while (usersItr.hasNext()) {
                Integer user = usersItr.next();
                if (user != null && user.intValue() == userId) {
                    IEffectivePrincipal effectivePrincipal = userGroupsMap.get(userGroup);
                    if (count == 0) {
                        isAllUsersGroupsRights = isUserHasRightsGranted(effectivePrincipal, rightIds);
                    } else {
                        isAllUsersGroupsRights |= isUserHasRightsGranted(effectivePrincipal, rightIds);
                    }
                    count++;
                }
            }
        }
        bUserHasRights = isAllUsersGroupsRights;
        return bUserHasRights;
    }

    /**
     * checks whether the passed effectivePrincipal has all the passed rights.
     * 
     * @param effectivePrincipal
     *            principal whose granted rights have to be checked.
     * @param rightIds
     *            all the right ids which can be checked for their effectivity
     */
    private boolean isUserHasRightsGranted(IEffectivePrincipal effectivePrincipal, int[] rightIds) {
        boolean bUserHasRights = false;
        if (effectivePrincipal == null)
            return bUserHasRights;

        IEffectiveRoles effectiveRoles = effectivePrincipal.getRoles();
        Iterator<IEffectiveRole> effectiveItr = effectiveRoles.iterator();
        while (effectiveItr.hasNext()) {
            IEffectiveRole effectiveRole = effectiveItr.next();
            if (effectiveRole == null)
                continue;

            if (effectiveRole.getID() == 194) {
                bUserHasRights = true;
                IEffectiveRights rights = effectivePrincipal.getRights();
                if (rights == null || rights.size() <= 0) {
                    return bUserHasRights;
                } else if (rightIds != null && rightIds.length > 0) {
                    for (int i = 0; i < rightIds.length; i++) {
                        bUserHasRights &= isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                    }
                    return bUserHasRights;
                }
            }
        }
        if (rightIds != null && rightIds.length > 0) {
            for (int i = 0; i < rightIds.length; i++) {
                if (i == 0) {
                    bUserHasRights = isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                } else {
                    bUserHasRights &= isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                }
            }
            return bUserHasRights;
        }
        return bUserHasRights;
    }

    /**
     * checks whether the passed effectivePrincipal has the passed right granted.
     * 
     * @param effectivePrincipal
     *            principal whose granted rights have to be checked.
     * @param rightId
     *            the right id which is checked for its effectivity
     */
    private boolean isUserHasRightsGranted(IEffectivePrincipal effectivePrincipal, int rightId) {
        boolean bUserHasRights = false;
        if (effectivePrincipal == null)
            return bUserHasRights;

        IEffectiveRights effectiveRights = effectivePrincipal.getRights();
        Iterator<IEffectiveRight> effectiveRightsItr = effectiveRights.iterator();
        while (effectiveRightsItr.hasNext()) {
            IEffectiveRight effectiveRight = effectiveRightsItr.next();
            if (effectiveRight == null)
                continue;

            if (effectiveRight.getBaseID() == rightId) {
                if (effectiveRight.isGranted()) {
                    bUserHasRights = true;
                }
                break;
            }
        }
        return bUserHasRights;
    }

    /**
     * This method returns the session id of the current session.
     */
    public String getSessionId() {
        return m_sessionId;
    }

    /**
     * This method retrieves the session id of the current session.
     * 
     * @throws SDKException
     */
    private void retrieveSessionId() throws SDKException {
        final String SESSIONID = "SI_SESSIONID=";
        ISecuritySession secSession = getSecuritySession();
        String userURI = secSession.getUserURI();
        String sessionIdURI = null;
        if (userURI == null || "".equals(userURI.trim())) {
            return;
        }

        String[] tokens = LCMUtilities.extractTokens(userURI, ",");
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].indexOf(SESSIONID) > 0) {
                int startPos = tokens[i].toUpperCase().indexOf(SESSIONID) + SESSIONID.length();
                sessionIdURI = tokens[i].substring(startPos);
                // the last 16 characters of the token are not part of the session id
                m_sessionId = sessionIdURI.substring(0, sessionIdURI.length() - 16);
                break;
            }
        }
    }

    public boolean isDeleteGranted() {
        return m_bDeleteGranted;
    }

    public boolean isDeleteRightEnabledOnPromotionJobsFolder(IInfoObject object) throws SDKException {

        boolean isDeleteChildrenRightEnabled = false;

        String parentFolderCuId = (String) getPropertyValue(object, object.properties(), LCMPropertyIDs.SI_PARENT_FOLDER_CUID);
        IInfoObject infoObject = getInfoObjectByCUID(parentFolderCuId);
        List<IRightID> availableRights = getAvailableRights(infoObject);

        int[] availableRightsIds = new int[availableRights.size()];
        String[] availableRightKind = new String[availableRights.size()];
        RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];

        for (int i = 0; i < availableRights.size(); i++) {
            IRightID rightID = availableRights.get(i);
            rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(), rightID.getRightPluginKind(),
                    rightID.isOwner(), "this", "LCM");
            availableRightsIds[i] = rightID.getBaseID();
            availableRightKind[i] = rightID.getRightPluginKind();
        }

        ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
        boolean[] result = securityInfo2.checkRights(rightDescriptors, false);

        for (int i = 0; i < availableRightsIds.length; i++) {
            if (result[i]) {
                switch (availableRightsIds[i]) {

                case 38:
                    isDeleteChildrenRightEnabled = true;
                    break;
                }
            }
        }
        return isDeleteChildrenRightEnabled;

    }

    public LcmAppRight getGrantedRights(IInfoObject infoObject) throws SDKException {
        List<IRightID> availableRights = getAvailableRights(infoObject);

        int[] availableRightsIds = new int[availableRights.size()];
        String[] availableRightKind = new String[availableRights.size()];
        RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];

        for (int i = 0; i < availableRights.size(); i++) {
            IRightID rightID = availableRights.get(i);
            rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(), rightID.getRightPluginKind(),
                    rightID.isOwner(), "this", "LCM");
            availableRightsIds[i] = rightID.getBaseID();
            availableRightKind[i] = rightID.getRightPluginKind();
        }

        ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
        boolean[] result = securityInfo2.checkRights(rightDescriptors, false);
        LcmAppRight lcmAppRight = new LcmAppRight();
        for (int i = 0; i < availableRightsIds.length; i++) {
            if (result[i]) {
                switch (availableRightsIds[i]) {

                case 301:
                    lcmAppRight.setCreateJobGranted(true);
                    break;

                case 302:
                    lcmAppRight.setEditJobGranted(true);
                    break;

                case 303:
                    lcmAppRight.setDeleteJobGranted(true);
                    break;

                case 304:
                    lcmAppRight.setPromoteJobGranted(true);
                    break;

                case 305:
                    lcmAppRight.setRollbackJobGranted(true);
                    break;
                case 306:
                    lcmAppRight.setAccessEditOverridesGranted(true);
                    break;

                case 307:
                    lcmAppRight.setAccessAdminGranted(true);
                    break;

                case 308:
                    lcmAppRight.setEditLcmBiarGranted(true);
                    break;

                case 309:
                    lcmAppRight.setExportJobAsLcmBiarGranted(true);
                    break;

                case 310:
                    lcmAppRight.setImportJobFromLcmBiarGranted(true);
                    break;

                case 311:
                    lcmAppRight.setAccessIncludeSecurity(true);
                    break;

                case 312:
                    lcmAppRight.setAccessManageDependencies(true);
                    break;

                case 313:
                    lcmAppRight.setViewAndSelectReportObjects(true);
                    break;

                case 314:
                    lcmAppRight.setViewAndSelectUniverses(true);
                    break;

                case 315:
                    lcmAppRight.setViewAndSelectConnections(true);
                    break;

                case 316:
                    lcmAppRight.setViewAndSelectQaaWS(true);
                    break;

                case 317:
                    lcmAppRight.setViewAndSelectBusinessView(true);
                    break;

                case 318:
                    lcmAppRight.setViewAndSelectBOMMobjects(true);
                    break;

                case 319:
                    lcmAppRight.setViewAndSelectCalendars(true);
                    break;

                case 320:
                    lcmAppRight.setViewAndSelectProfiles(true);
                    break;
                case 321:
                    lcmAppRight.setViewAndSelectSecuritySettings(true);
                    break;
                }
            }
        }

        return lcmAppRight;
    }
}
