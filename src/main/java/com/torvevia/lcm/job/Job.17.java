package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings
{
    /**
     * Maps each side of the job to the job property that holds its CMS password.
     */
    public enum CMSSpecifier
    {
        SRC("SI_SOURCE_CMS_PASSWORD"),
        DEST("SI_DESTINATION_CMS_PASSWORD");

        private final String passwordPropertyName;

        CMSSpecifier(String passwordPropertyName)
        {
            this.passwordPropertyName = passwordPropertyName;
        }

        public String getPasswordPropertyName()
        {
            return passwordPropertyName;
        }
    }

    private void rollbackResources(HashMap resources, IInfoObjects priorResources, CMSLocal destCMS) throws SDKException, XSDException, IOException, LCMException
    {
        int bnch_cnt = 1;
        LCMLogger.log(1, "Rollback resources initiated...");
        // The method fails before touching anything when the delete right is missing, so a partial
        // rollback cannot start without it.
        boolean isDeleteRightEnabledOnPromotionJobsFolder = getLCM().getLCMRepo().isDeleteRightEnabledOnPromotionJobsFolder(this);
        if (!isDeleteRightEnabledOnPromotionJobsFolder)
        {
            throw new LCMException("NoRightsToDeleteJobInstances",true);
        }
        IInfoObjects matchingResources = destCMS.newInfoObjectCollection();
        Vector scheduledInstances = new Vector();
        Set keys = resources.keySet();
        Iterator keysItr = keys.iterator();
        while(keysItr.hasNext())
        {
            String cuid =(String) keysItr.next();
            if(cuid!=null && !"".equals(cuid.trim()))
            {
                // Each CUID is matched to the first non-scheduled prior object with that CUID.
                // Blank or null CUIDs are skipped.
                for(int index=0; index<priorResources.size(); index++)
                {
                    IInfoObject priorResource = (IInfoObject)priorResources.get(index);
                    if(priorResource!=null && cuid.equals(priorResource.getCUID()) && !CMSLocal.isScheduledInstance(priorResource))
                    {
                        resolveRollbackedResource(priorResource, destCMS);
                        matchingResources.add(priorResource);
                        break;
                    }
                }
            }
        }
        // Scheduled instances from the prior image are collected so that dropScheduledInstances
        // keeps them and deletes only the destination instances that are not in this list.
        for(int index=0; index<priorResources.size(); index++)
        {
            IInfoObject priorResource = (IInfoObject)priorResources.get(index);
            if(priorResource!=null && CMSLocal.isScheduledInstance(priorResource))
            {
                scheduledInstances.add(priorResource);
            }
        }
        // The order matters. Rights and instances are dropped on the destination copies first.
        // Principals unknown to the destination are then stripped from the prior image, and
        // read-only objects are removed, before the commit.
        dropSecurityRights(matchingResources,destCMS);
        dropScheduledInstances(matchingResources,scheduledInstances,destCMS);
        dropPriorResourceSecurityUsers(matchingResources,destCMS);
        filterReadonlyObjects(matchingResources);
        if(matchingResources.size() > 0)
        {
            // LENIENT commit. printErrors throws on the first commit error, so the audit loop
            // below runs only when the commit reports none.
            ICommitResult res = destCMS.commit(matchingResources,false, CommitMode.LENIENT,null);
            printErrors(res.getErrors());
            getLCM().getAuditManager();
            for(int i=0;i<matchingResources.size();i++)
            {
                IInfoObject resource = (IInfoObject)matchingResources.get(i);
                // The audit counter starts at 1 and rises by one for each restored resource.
                logToAudit(this, resource, 10901, 0, bnch_cnt);
                bnch_cnt++;
            }
        }
        LCMLogger.log(1, "Rollback resources completed...");
    }

    private void filterReadonlyObjects(IInfoObjects resources)
    {
        if(resources != null && resources.size() > 0 )
        {
            // Read-only objects are gathered first and removed afterwards, which keeps the index
            // loop valid.
            Vector<IInfoObject> readonlyResources = new Vector<IInfoObject>();
            for(int i=0; i<resources.size(); i++)
            {
                IInfoObject resource = (IInfoObject) resources.get(i);
                if(resource.isReadOnly())
                {
                    readonlyResources.add(resource);
                }
            }
            resources.removeAll(readonlyResources);
        }
    }

    private void printErrors(ICommitErrors errors) throws LCMException
    {
        if(errors != null && errors.size() > 0)
        {
            // only the first error is reported
            for(int i=0;i<1;i++)
            {
                ICommitError error = (ICommitError)errors.get(i);
                LCMLogger.log(1, "Unable to rollback resources"+ error.getLocalizedMessage(Locale.getDefault()));
                throw new LCMException(error.getLocalizedMessage(Locale.getDefault()));
            }
        }
        else
        {
            LCMLogger.log(1, "No errors detected");
        }
    }

    private IOMBackedInfoObjects getPriorResources(CMSLocal destCMS) throws LCMException, SDKException, BIARException
    {
        IOMBackedInfoObjects priorResources = null;
        File priorImageBiarFile = LCMUtilities.getFile(this,"lcm.job.rollback.list","lcmbiar");
        if(priorImageBiarFile == null)
        {
            // A missing rollback file yields null, not an empty collection.
            LCMLogger.log(1, "Unable to rollback resources; file missing in FRS.");
            return null;
        }
        try
        {
            // Security is imported with the objects because later steps read and restore their
            // explicit principals.
            IImportOptions importOptions = destCMS.getOMImportOptions();
            importOptions.setIncludeSecurity(true);
            priorResources = destCMS.importResources(priorImageBiarFile,importOptions);
        }
        finally
        {
            // The downloaded file is deleted even when the import throws.
            priorImageBiarFile.delete();
        }
        return priorResources;
    }

    private Vector<IInfoObject> getPriorApplicationObjects(IInfoObjects priorResources)
    {
        Vector<IInfoObject> appObjects = new Vector<IInfoObject>();
        Iterator<IInfoObject> appIterator = priorResources.iterator();
        while(appIterator.hasNext())
        {
            IInfoObject eachPriorResource = appIterator.next();
            // 99 is the id of the applications folder
            if(eachPriorResource.getParentID() == 99)
            {
                appObjects.add(eachPriorResource);
            }
        }
        return appObjects;
    }

    private Vector<IInfoObject> getCurrentApplicationObjects(
            Vector<? extends IInfoObject> priorAppObjects, CMSLocal destCMS)
            throws LCMException, SDKException
    {
        // The set removes duplicate CUIDs. Objects missing on the destination are absent from the
        // map, so the result can be shorter than the prior list.
        HashSet<String> appCuIds = new HashSet<String>();
        Vector<IInfoObject> currentAppObjects = new Vector<IInfoObject>();
        Iterator<? extends IInfoObject> priorAppIterator = priorAppObjects.iterator();
        while(priorAppIterator.hasNext())
        {
            IInfoObject eachPriorAppObject = priorAppIterator.next();
            appCuIds.add(eachPriorAppObject.getCUID());
        }
        currentAppObjects.addAll(destCMS.getResourcesMap(appCuIds).values());
        return currentAppObjects;
    }

    private void rollbackMappedPrincipals(Vector priorAppObjects,
            Vector<? extends IInfoObject> currentAppObjects, HashMap resources)
            throws SDKException
    {
        Vector mappedResources = new Vector();
        Set keys = resources.keySet();
        Iterator keysIterator = keys.iterator();
        while(keysIterator.hasNext())
        {
            String cuid = keysIterator.next().toString();
            IInfoObject eachMappedObject = (IInfoObject) resources.get(cuid);
            mappedResources.add(eachMappedObject);
        }
        Iterator<? extends IInfoObject> appIterator = currentAppObjects.iterator();
        while(appIterator.hasNext())
        {
            IInfoObject eachCurrentAppObject = appIterator.next();
            IInfoObject eachPriorAppObject = null;
            Iterator priorIterator = priorAppObjects.iterator();
            while(priorIterator.hasNext())
            {
                IInfoObject priorObject = (IInfoObject) priorIterator.next();
                // CUIDs are matched here without regard to case, while the other lookups in this
                // class compare CUIDs exactly.
                if(priorObject.getCUID().equalsIgnoreCase(eachCurrentAppObject.getCUID()))
                {
                    eachPriorAppObject = priorObject;
                    break;
                }
            }
            ISecurityInfo2 currSecInfo2 = eachCurrentAppObject.getSecurityInfo2();
            ISecurityInfo2 priorSecInfo2 = eachPriorAppObject.getSecurityInfo2();
            IExplicitPrincipals currExplicitPrincipals = currSecInfo2.getExplicitPrincipals();
            IExplicitPrincipals priorExplicitPrincipals = priorSecInfo2.getExplicitPrincipals();
            // Principals are collected here and removed after the loop, so the collection is not
            // changed while it is being iterated. A principal linked to a mapped resource has its
            // rights cleared. If the prior image also has it, the prior rights and inheritance are
            // restored and it is kept. Otherwise it is removed.
            Vector tempPrincipals = new Vector();
            Iterator prinIterator = currExplicitPrincipals.iterator();

            while(prinIterator.hasNext())
            {
                IExplicitPrincipal eachCurrExplicitPrincipal = (IExplicitPrincipal)prinIterator.next();
                // This compares the principal ID with object IDs, not CUIDs.
                if(isPrincipalInTheResources(mappedResources,eachCurrExplicitPrincipal.getID()))
                {
                    LCMUtilities.removePrincipalRights(eachCurrExplicitPrincipal);
                    tempPrincipals.add(eachCurrExplicitPrincipal);
                    if(isIdInThePrincipals(eachCurrExplicitPrincipal.getID(),priorExplicitPrincipals))
                    {
                        tempPrincipals.remove(eachCurrExplicitPrincipal);
                        IExplicitPrincipal eachPriorExplicitPrincipal = priorExplicitPrincipals.get(eachCurrExplicitPrincipal.getID());
                        LCMUtilities.addAllSecurityRights(eachCurrExplicitPrincipal, LCMUtilities.getRoles(eachPriorExplicitPrincipal.getRoles()),
                                LCMUtilities.getRights(eachPriorExplicitPrincipal.getRights()),
                                LCMUtilities.getLimits(eachPriorExplicitPrincipal.getLimits()));
                        eachCurrExplicitPrincipal.setInheritFolders(eachPriorExplicitPrincipal.isInheritFolders());
                        eachCurrExplicitPrincipal.setInheritGroups(eachPriorExplicitPrincipal.isInheritGroups());
                    }
                }
            }
            Iterator i = tempPrincipals.iterator();
            while(i.hasNext())
            {
                IExplicitPrincipal tempExplicitPrincipal = (IExplicitPrincipal)i.next();
                currExplicitPrincipals.remove(tempExplicitPrincipal.getID());
            }

            // This second pass adds principals that exist only in the prior image and copies their
            // rights and inheritance flags. Principals removed above are absent from the prior
            // image, so they are not added back.
            tempPrincipals = new Vector();
            Iterator priorPrinIterator = priorExplicitPrincipals.iterator();
            while(priorPrinIterator.hasNext())
            {
                IExplicitPrincipal eachPriorExplicitPrincipal = (IExplicitPrincipal)priorPrinIterator.next();
                if(!isIdInThePrincipals(eachPriorExplicitPrincipal.getID(),currExplicitPrincipals))
                {
                    tempPrincipals.add(eachPriorExplicitPrincipal);
                }
            }
            Iterator i1 = tempPrincipals.iterator();
            while(i1.hasNext())
            {
                IExplicitPrincipal eachTempExplicitPrincipal = (IExplicitPrincipal)i1.next();
                IExplicitPrincipal newCurrExplicitPrincipal = currExplicitPrincipals.add(eachTempExplicitPrincipal.getID());
                LCMUtilities.addAllSecurityRights(newCurrExplicitPrincipal, LCMUtilities.getRoles(eachTempExplicitPrincipal.getRoles()),
                        LCMUtilities.getRights(eachTempExplicitPrincipal.getRights()), LCMUtilities.getLimits(eachTempExplicitPrincipal.getLimits()));
                newCurrExplicitPrincipal.setInheritFolders(eachTempExplicitPrincipal.isInheritFolders());
                newCurrExplicitPrincipal.setInheritGroups(eachTempExplicitPrincipal.isInheritGroups());
            }
            eachCurrentAppObject.save();
        }
    }

    private boolean isPrincipalInTheResources(Vector resources, int id)
    {
        boolean bPrinipal = false;
        if(resources != null && resources.size() > 0)
        {
            Iterator i = resources.iterator();
            while(i.hasNext())
            {
                IInfoObject lhsRes = (IInfoObject)i.next();
                if(lhsRes != null && lhsRes.getID() == id)
                {
                    bPrinipal = true;
                    break;
                }
            }
        }
        return bPrinipal;
    }

    /**
     * This only affects Universe objects that still exist on the destination. Everything else is
     * returned unchanged.
     */
    private void resolveRollbackedResource(IInfoObject priorResource,CMSLocal destCMS) throws SDKException
    {
        if(priorResource == null || destCMS == null || !destCMS.isLoggedIn() )
        {
            return;
        }
        String priorKind = priorResource.getKind();
        if(!"Universe".equals(priorKind))
        {
            return;
        }
        IInfoObject destResource = destCMS.getInfoObjectByCUID(priorResource.getCUID());
        if(destResource == null)
        {
            return;
        }
        // Only relations that exist on the destination now but are absent from the prior image are
        // kept for deletion. Example: prior relation IDs {1,2} and destination IDs {1,2,3} leave
        // {3}, which is written to the DEL property of the prior resource.
        Vector priorPropertyIds = clearRelationProperties(priorResource);
        Vector existingPropertyIds = new Vector();
        Integer delAdmRelProperty = null;
        for(int i=0; i<RelationMappings.relationBuilding.length; i++)
        {
            Object[] relationBuilder = RelationMappings.relationBuilding[i];
            String dependentKind = (String) relationBuilder[0];
            String dependeeKind = (String) relationBuilder[1];
            if(dependentKind == null || dependeeKind == null || !dependentKind.equals(priorKind))
            {
                continue;
            }
            Object[] relationProperties = (Object[]) relationBuilder[2];
            if(relationProperties != null && relationProperties.length > 0)
            {
                for(int j=0; j<relationProperties.length; j++)
                {
                    Integer depRelProperty =  (Integer) relationProperties[j];
                    String addRelPropName = IDHelper.idToName(depRelProperty);
                    // A relation property whose name holds ADD after its first character gets a
                    // DEL twin, named by replacing the first ADD in the upper-cased name. If
                    // several properties qualify, only the last one found is kept.
                    if(addRelPropName.indexOf("ADD") > 0)
                    {
                        String delRelPropName = addRelPropName.toUpperCase().replaceFirst("ADD", "DEL");
                        delAdmRelProperty = IDHelper.nameToID(delRelPropName);
                    }
                    LCMUtilities.addPropertyIds(priorResource,depRelProperty,priorPropertyIds);
                    LCMUtilities.mergeCollectionWithCollection(existingPropertyIds,LCMUtilities.getRelationPropertyValues(destResource, depRelProperty));
                }
            }
        }
        //Retaining only the relations to be deleted
        for(int i=0; i<priorPropertyIds.size(); i++)
        {
            // Vector.remove drops one occurrence per prior ID, so a duplicated destination ID can
            // survive this loop.
            if(existingPropertyIds.contains(priorPropertyIds.get(i)))
            {
                existingPropertyIds.remove(priorPropertyIds.get(i));
            }
        }
        if(delAdmRelProperty != null)
        {
            LCMUtilities.addPropertyIds(priorResource,delAdmRelProperty,existingPropertyIds);
        }
    }

    private void dropSecurityRights(IInfoObjects resources, CMSLocal destCMS) throws SDKException
    {
        if(resources == null || resources.size()<=0 || destCMS==null || !destCMS.isLoggedIn())
            return;

        HashSet<String> allCuIds = new HashSet<String>();
        for(int i=0;i<resources.size();i++)
        {
            IInfoObject resource = (IInfoObject) resources.get(i);
            allCuIds.add(resource.getCUID());
        }

        HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allCuIds);
        for(int i=0;i<resources.size();i++)
        {
            IInfoObject resource = (IInfoObject) resources.get(i);
            // Resources with no destination copy map to null, and dropSecurityRight ignores them.
            IInfoObject destResource = destResourcesMap.get(resource.getCUID());
            dropSecurityRight(destResource);
        }
    }

    private void dropPriorResourceSecurityUsers(IInfoObjects resources, CMSLocal destCMS) throws SDKException
    {
        if(resources == null || resources.size()<=0 || destCMS==null || !destCMS.isLoggedIn())
            return;

        for(int i=0; i<resources.size(); i++)
        {
            IInfoObject resource = (IInfoObject) resources.get(i);
            ISecurityInfo2 secInfo = resource.getSecurityInfo2();
            IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
            Vector<Integer> principalIds = getNonAvailablePrincipals(principals,destCMS);
            for(int k=0; k<principalIds.size(); k++)
            {
                // The cast unboxes the Integer so the principal ID is passed as an int.
                principals.remove((int)principalIds.get(k));
            }
        }

    }

    /**
     * Returns the IDs of principals that do not resolve on the destination through a single batch
     * lookup. The list is empty when the input is null or the destination is not logged in.
     */
    private Vector<Integer> getNonAvailablePrincipals(IExplicitPrincipals principals, CMSLocal destCMS) throws SDKException
    {
        Vector<Integer> principalIds = new Vector<Integer>();
        if(principals == null || destCMS==null || !destCMS.isLoggedIn())
            return principalIds;

        HashMap<Integer,IInfoObject> allExplictPrincipals = destCMS.getAllExplicitPrincipals(principals);

        Iterator principalsItr = principals.iterator();
        while(principalsItr.hasNext())
        {
            IExplicitPrincipal principal = (IExplicitPrincipal) principalsItr.next();
            IInfoObject destResource = allExplictPrincipals.get(principal.getID());
            if(destResource == null)
            {
                principalIds.add(principal.getID());
            }
        }

        return principalIds;
    }

    private void dropSecurityRight(IInfoObject resource)
    {
        if(resource == null)
            return;

        try
        {
            LCMUtilities.removeAllSecurityRights(resource);
            resource.save();
        }
        catch(Exception e)
        {
            LCMLogger.log(1, "Drop security rights failed due to :"+e.getMessage());
        }

    }

    private void dropScheduledInstances(IInfoObjects resources, Vector scheduledInstances, CMSLocal destCMS) throws SDKException
    {
        if(resources == null||resources.size()<=0||destCMS==null||!destCMS.isLoggedIn())
            return;

        HashSet<String> allCuIds = new HashSet<String>();
        for(int i=0;i<resources.size();i++)
        {
            IInfoObject resource = (IInfoObject)resources.get(i);
            allCuIds.add(resource.getCUID());
        }
        HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allCuIds);
        for(int i=0;i<resources.size();i++)
        {
            IInfoObject resource = (IInfoObject)resources.get(i);
            IInfoObject destResource = destResourcesMap.get(resource.getCUID());
            dropScheduledInstance(destCMS,destResource,scheduledInstances);
        }
    }

    private void dropScheduledInstance(CMSLocal destCMS,IInfoObject resource, Vector scheduledInstances)
    {
        // The audit counter restarts at 1 for each resource.
        int bnch_cnt = 1;
        if(resource == null||destCMS==null||!destCMS.isLoggedIn()) return;
        try
        {
            IInfoObjects instances = destCMS.getInstances(resource.getProgID(), resource.getCUID(), true, false);
            if(instances == null||instances.size()<=0)
                return;
            getLCM().getAuditManager();
            for(int i=0;i<instances.size();i++)
            {
                IInfoObject instance = (IInfoObject)instances.get(i);
                // Only scheduled instances whose CUID is absent from the prior image are deleted.
                // Each one is audited before it is deleted.
                if(CMSLocal.isScheduledInstance(instance) && !isInstanceExists(instance,scheduledInstances))
                {
                    logToAudit(this, instance, 10901, 0, bnch_cnt);
                    bnch_cnt++;
                    instance.deleteNow();
                }
            }
        }
        catch (Exception e)
        {
            LCMLogger.log(1, "Drop scheduled instance failed due to :"+e.getMessage());
        }
    }

    /**
     * Instances are matched by CUID. The result is false for an empty or null list.
     */
    private boolean isInstanceExists(IInfoObject resource, Vector scheduledInstances) throws SDKException
    {
        boolean bInstanceExists = false;
        if(resource == null ||scheduledInstances == null||scheduledInstances.size()<=0)
            return bInstanceExists;
        for(int i=0;i<scheduledInstances.size();i++)
        {
            IInfoObject instance = (IInfoObject)scheduledInstances.get(i);
            if(resource.getCUID().equals(instance.getCUID()))
            {
                bInstanceExists = true;
                break;
            }
        }
        return bInstanceExists;
    }

    @Override
    public IJob[] getHistory() throws LCMException
    {
        // The result is null, not an empty array, when this job is itself an instance or has no
        // instances. A null entry leaves its slot null.
        IJob jobInstances[] = null;
        if(isInstance())
            return jobInstances;

        IInfoObjects instances = null;
        try
        {
            instances = getLCM().getLCMRepo().getInstances("CrystalEnterprise.LCMJob", getCUID(), true, false);
        }
        catch (SDKException e)
        {
            throw new LCMException("JobHistoryFailed", e);
        }
        if(instances != null && instances.size() > 0)
        {
            jobInstances = new IJob[instances.size()];
            for(int index=0; index<instances.size(); index++)
            {
                IJob job = (IJob)instances.get(index);
                if(job != null)
                {
                    jobInstances[index] = job;
                    // Each history instance receives this job's LCM.
                    jobInstances[index].setLCM(getLCM());
                }
            }
        }
        return jobInstances;
    }

    @Override
    public String getSourceCMSName() throws LCMException
    {
        String sourceCMSName;
        IProperties properties = this.properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        sourceCMSName = (String)CMSLocal.getPropertyValue(properties, "SI_SOURCE_CMS_NAME");
        return sourceCMSName;
    }

    @Override
    public String getDestCMSName() throws LCMException
    {
        String destCMSName;
        IProperties properties = this.properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        destCMSName = (String)CMSLocal.getPropertyValue(properties, "SI_DESTINATION_CMS_NAME");
        return destCMSName;
    }

    /**
     * returns true if source is a CMS
     */
    @Override
    public boolean isSourceACMS() {
        return isSourceACMS(true);
    }

    /**
     * returns true if destination is a CMS
     */
    @Override
    public boolean isDestinationACMS()
    {
        return isDestinationACMS(true);
    }

    /**
     * returns true if destination is a CMS
     */
    @Override
    public boolean isDestinationACMS(boolean bConnectCMS)
    {
        // A reachable destination CMS counts as a CMS. Otherwise a stored destination password
        // decides. Any exception yields false.
        try
        {
            // When bConnectCMS is false, only the password property is consulted.
            if(bConnectCMS && ( null != getDestCMS()) ) return true;
            if ( ! isPasswordPropertySet(CMSSpecifier.DEST) ) return false;
            return true;
        }
        catch(Exception se)
        {
            LCMLogger.log(se);
        }
        return false;
    }

    @Override
    public void setSourceFile(String aBiarFileLoc) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_FILE", aBiarFileLoc);
    }

    @Override
    public String getSourceFile() throws LCMException
    {
        String sourceBiarLoc = null;
        // The result is null when no LCM is set.
        if(getLCM() == null) return sourceBiarLoc;
        IProperties properties = this.properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        sourceBiarLoc = (String)CMSLocal.getPropertyValue(properties, "SI_SOURCE_FILE");
        return sourceBiarLoc;
    }
}
