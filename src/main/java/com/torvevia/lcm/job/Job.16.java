package com.torvevia.lcm.job;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings
{

    private CMS destCMS = null;

    public void setJobResult(JobResult jobResult) throws SDKException, IOException, LCMException
    {
        // A null result leaves both the stored list and the job unchanged.
        if(jobResult == null) return;
        Properties resultProp = new Properties();
        
        for(BIResource resource : jobResult.getResourcesPromoted())
        {
            StringBuilder resourceStatus = new StringBuilder();
            resourceStatus.append(resource.getTitle());
            // The stored value is fifteen fields joined by "@#%@" in a fixed order, with no
            // separator after the last. Whatever reads the list back splits by position, so fields
            // must not be added, dropped or reordered here alone. Null fields are written as the
            // text "null".
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getKind());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.isInstance());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getId());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getPath());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getFRSPath());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getCreatedDate());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getLastModifiedDate());
            resourceStatus.append("@#%@");
            resourceStatus.append(resource.getSize());
            resourceStatus.append("@#%@");
            
            JobResult.PromotionStatus promotionStatus = jobResult.getStatus(resource);
            resourceStatus.append(promotionStatus.getResolutionStatus());
            resourceStatus.append("@#%@");
            resourceStatus.append(promotionStatus.getDependencyStatus());
            resourceStatus.append("@#%@");
            resourceStatus.append(promotionStatus.getCommitStatus());
            resourceStatus.append("@#%@");
            resourceStatus.append(promotionStatus.getPromotionErrorMsg());
            resourceStatus.append("@#%@");
            resourceStatus.append(promotionStatus.getMappedTitle());
            resourceStatus.append("@#%@");
            resourceStatus.append(promotionStatus.getMappedCuId());
            
            // Entries are keyed by the resource CUID, so a second resource with the same CUID
            // replaces the first.
            resultProp.put(resource.getCuId(), resourceStatus.toString());
        }
        // The result list is written before save() persists the job.
        LCMUtilities.setListToFile(getLCM().getLCMRepo(), this, "lcm.job.result.list", "properties", resultProp);
        save();
    }

    public JobResult getJobResult() throws LCMException
    {
        JobResult result = null;

        try
        {
            // A job instance reads its own result file. A template reads the file of its latest
            // instance, and gets null when there is none or that instance is still "Created".
            if(isInstance())
            {
                result = JobResult.getJobResultFromFile(this);
            }
            else
            {
                IJob scheduledJob = (IJob) getLCM().getLCMRepo().getLatestJobInstance(
                        "CrystalEnterprise.LCMJob", getCUID());
                if(scheduledJob != null)
                {
                    scheduledJob.setLCM(getLCM());
                    String status = scheduledJob.getStatus();
                    if(!status.equals("Created"))
                        result = JobResult.getJobResultFromFile(scheduledJob);
                }
            }
            return result;
        }
        catch(SDKException e)
        {
            throw new LCMException("GeneralException", e);
        }
    }

    /**
     * This rolls back the given CUIDs only. It returns true, and deletes this job, only when all
     * promoted resources have now been rolled back. Otherwise the job is kept and the rolled-back
     * resources are recorded.
     */
    public boolean rollback(Vector<String> resourceCuIds) throws LCMException
    {
        LCMLogger.log(1, "Rollback resource action initiated....");
        boolean isRollbackComplete = false;
        Vector<IInfoObject> primaryResources = new Vector<IInfoObject>();
        Vector<String> missingResourcesCuids = new Vector<String>();
        CMSLocal destCMS = (CMSLocal) getDestCMS();
        
        try
        {
            HashSet<String> allCuIds = new HashSet<String>();
            allCuIds.addAll(resourceCuIds);
            Map<String, IInfoObject> rollbackableResources = destCMS.getResourcesMap(allCuIds);
            
            primaryResources.addAll(rollbackableResources.values());
            missingResourcesCuids.addAll(rollbackableResources.keySet());
            
            Map<String, IInfoObject> copiedResources = new HashMap<String, IInfoObject>();
            Map<String, IInfoObject> overwrittenResources = new HashMap<String, IInfoObject>();
            Map<String, IInfoObject> mappedResources = new HashMap<String, IInfoObject>();
            Vector<String> overwrittenAndCopiedResourceCuids = new Vector<String>();
            Vector<String> mappedResourceCuids = new Vector<String>();
            Vector<String> totalPromotedResourceCuids = new Vector<String>();
            
            JobResult jobResult = getJobResult();
            for(BIResource biResource : jobResult.getResourcesPromoted())
            {
                IInfoObject resource = rollbackableResources.get(biResource.getCuId());
                JobResult.PromotionStatus status = jobResult.getStatus(biResource); 

                // Copied, overwritten and mapped are tested independently, not as else-if, so one
                // resource can land in more than one map.
                if(status.isCopied())
                {
                    // A CUID is accepted when the lookup map holds it as a key, even with a null
                    // value. Such entries still reach the maps and are later logged as not
                    // available in the CMS.
                    if(((resource != null) || missingResourcesCuids.contains(biResource.getCuId())))
                        copiedResources.put(biResource.getCuId(), resource);
                    overwrittenAndCopiedResourceCuids.add(biResource.getCuId());
                }
                
               if(status.isOverwritten())
               {
                   if((resource != null) || missingResourcesCuids.contains(biResource.getCuId()))
                       overwrittenResources.put(biResource.getCuId(), resource);
                   overwrittenAndCopiedResourceCuids.add(biResource.getCuId());
               }
               
               if(status.isMapped())
               {
                   // When the resource was mapped to a different destination CUID, the mapped
                   // object is fetched and keyed by that CUID. "NA" or the same CUID falls back to
                   // the resource itself.
                   if((status.getMappedCuId() != null) && !"NA".equals(status.getMappedCuId()) && !status.getMappedCuId().equals(biResource.getCuId())){
                	   IInfoObject mappedResource = destCMS.getInfoObjectByCUID(status.getMappedCuId());                 
                       mappedResources.put(status.getMappedCuId(), mappedResource);
                   }
                   else if(((resource != null) || missingResourcesCuids.contains(biResource.getCuId())))
                       mappedResources.put(biResource.getCuId(), resource);
                   mappedResourceCuids.add(biResource.getCuId());
               }                
            }
            
            if(overwrittenAndCopiedResourceCuids.size()>0)
                totalPromotedResourceCuids.addAll(overwrittenAndCopiedResourceCuids);
            
            // Mapped resources count toward the full set only when security is included. This
            // matches the private rollback, where mapped resources are restored as whole objects
            // only in that case.
            if(this.isIncludeSecurity() && mappedResourceCuids.size()>0)
                totalPromotedResourceCuids.addAll(mappedResourceCuids);
            
            rollback(overwrittenResources, copiedResources, mappedResources, destCMS);
            
            boolean isAllResourcesSelected = false;
            Vector alreadyRollbackedResources = getRollbackedResources();
            
            Vector rollbackedSummary = new Vector();
            
            LCMUtilities.mergeCollectionWithCollection(rollbackedSummary, alreadyRollbackedResources);
            LCMUtilities.mergeCollectionWithCollection(rollbackedSummary, resourceCuIds);
            
            // The job counts as fully rolled back only when the earlier and current selections
            // together cover every counted CUID. The size test is only a shortcut; the loop below
            // still checks each CUID.
            if(rollbackedSummary.size() >= totalPromotedResourceCuids.size())
            {
                isAllResourcesSelected = true;
                for(int i = 0; i < totalPromotedResourceCuids.size(); i++)
                {
                    String cuids = totalPromotedResourceCuids.elementAt(i);
                    if(!rollbackedSummary.contains(cuids))
                    {
                        isAllResourcesSelected = false;
                        break;
                    }
                }
            }
            
            // This is a partial rollback. The job stays and records the resources handled so far.
            if(!isAllResourcesSelected)
            {
                setRollbackedResources(primaryResources);
            }
            else
            {
                // The parent CUID must be read before deleteNow() removes this job, because
                // updateRollbackStatus needs it afterwards.
                String parentCuId = getParentCUID();
                deleteNow();
                updateRollbackStatus(parentCuId);
                isRollbackComplete = true;
            }
        }
        catch(SDKException e)
        {
            throw new LCMException("RollbackJobFailed", e);
        }
        catch(IOException e)
        {
            throw new LCMException("RollbackJobFailed", e);
        }
        catch(XSDException e)
        {
            throw new LCMException("RollbackJobFailed", e);
        }
        catch(BIARException e)
        {
            throw new LCMException("RollbackJobFailed", e);
        }
        
        LCMLogger.log(1, "Completed the rollback successfully.");
        return isRollbackComplete;
    }
    
    public void rollback() throws LCMException
    {
        try
        {
            LCMLogger.log(1, "Rollback entire Job action initiated...");
            // Only a template is checked; instances are always allowed. The IllegalStateException
            // is wrapped as a RollbackJobFailed LCMException by the catch below.
            if(!isInstance())
            {               
                if(!isRollbackEnabled() && !isDestinationACMS())
                    throw new IllegalStateException("Job is not valid for rollback.");
            }

            JobResult jobResult = getJobResult();
            Map<String, IInfoObject> overwrittenResources = loadResources(jobResult
                    .getOverwrittenResources());
            Map<String, IInfoObject> copiedResources = loadResources(jobResult.getCopiedResources());
            Map<String, IInfoObject> mappedResources = loadResources(jobResult
                    .getRollbackableMappedResources());
            CMSLocal destCMS = (CMSLocal) getDestCMS();
            
            rollback(overwrittenResources, copiedResources, mappedResources, destCMS);
            String parentCuId = getParentCUID();
            deleteNow();
            updateRollbackStatus(parentCuId);
            LCMLogger.log(1, "Rollback entire Job completed sucessfully.");
        }
        catch(Exception e)
        {
            throw new LCMException("RollbackJobFailed", e);
        }
    }

    /**
     * The parent's status is set to match its latest remaining instance, or to "Created" when it
     * has none.
     */
    private void updateRollbackStatus(String parentCuId) throws SDKException
    {
        LCMLogger.log(1, "Update rollback status initiated...");
        CMSLocal lcmRepo = getLCM().getLCMRepo();

        IJob parentJob = lcmRepo.getJobByCuId("CrystalEnterprise.LCMJob", parentCuId);
        if(parentJob != null)
            parentJob.setLCM(getLCM());

        IJob scheduledJob = (IJob) lcmRepo.getLatestJobInstance("CrystalEnterprise.LCMJob",
                parentCuId);
        if(scheduledJob != null)
        {
            scheduledJob.setLCM(getLCM());
            parentJob.setStatus(scheduledJob.getStatus());
            parentJob.saveInstanceProperty();
        }
        else if(parentJob != null)
        {
            parentJob.setStatus("Created");
            parentJob.saveInstanceProperty();
        }
        LCMLogger.log(1, "Update rollback status completed.");
    }

    private void rollback(Map<String, IInfoObject> overwrittenResources, Map<String, IInfoObject> copiedResources,
            Map<String, IInfoObject> mappedResources, CMSLocal destCMS) throws SDKException,
            IOException, XSDException, LCMException, BIARException
    {

        // The order is fixed: load prior state, strip application rights, delete copied resources,
        // then restore overwritten and mapped ones. The prior resources are disposed of in the
        // finally block, even when a step throws.
        IOMBackedInfoObjects managedPriorResources = getPriorResources(destCMS);
        
        try
        {
            IInfoObjects priorResources = managedPriorResources.getInfoObjects();
            Vector<IInfoObject> priorAppObjects = getPriorApplicationObjects(priorResources);
            Vector<IInfoObject> currentAppObjects = getCurrentApplicationObjects(priorAppObjects,
                    destCMS);

            HashMap<String, IInfoObject> resources = new HashMap<String, IInfoObject>();
            // Both maps must be non-null for either one to be used. With security included, mapped
            // resources are restored as whole objects; without it, only their properties are
            // restored.
            if ((overwrittenResources != null) && (mappedResources != null))
            {
                resources.putAll(overwrittenResources);
                if(isIncludeSecurity())
                    resources.putAll(mappedResources);
                else
                    rollbackProperties(mappedResources, priorResources);
            }

            Vector<IInfoObject> copiedChildrens = new Vector<IInfoObject>();
            Vector<IFolder> copiedFolders = new Vector<IFolder>();
            loadCopiedResources(copiedResources, copiedChildrens, copiedFolders);

            // Application rights are cleaned up before the copied objects are deleted. The
            // principals are matched against the copied objects' IDs, which must still be loaded
            // at that point.
            rollbackAppRights(copiedChildrens, resources, priorAppObjects, currentAppObjects);

            if ((copiedResources != null) && (copiedResources.size() > 0))
                rollbackCopiedResources(copiedResources, copiedChildrens, copiedFolders, destCMS);

            if (resources.size() > 0)
                rollbackResources(resources, priorResources, destCMS);
        }
        finally
        {
            managedPriorResources.dispose();
        }
    }

    private void rollbackAppRights(Vector<? extends IInfoObject> copiedChildrens, HashMap resources, 
    		Vector priorAppObjects, Vector<? extends IInfoObject> currentAppObjects)
            throws SDKException
    {
        rollbackCopiedPrincipals(currentAppObjects, copiedChildrens);
        rollbackMappedPrincipals(priorAppObjects, currentAppObjects, resources);
    }

    /**
     * Entries may be BIResource objects or CUID strings. A null or empty vector returns an empty
     * map without querying the destination.
     */
    private HashMap<String, IInfoObject> loadResources(Vector<?> resources) throws SDKException
    {
        HashSet<String> allCuIds = new HashSet<String>();
        HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
        
        if(resources != null && resources.size() > 0)
        {
            CMSLocal destCMS = (CMSLocal) getDestCMS();
            for(int i = 0; i < resources.size(); i++)
            {
                Object resource = resources.get(i);
                String cuid = null;

                // entries are either BIResource objects or resource CUIDs
                if(resource instanceof BIResource)
                {
                    BIResource biResource = (BIResource) resource;
                    cuid = biResource.getCuId();
                }
                else if(resource instanceof String)
                    cuid = (String) resource;
                
                allCuIds.add(cuid);
            }
            resourcesMap = destCMS.getResourcesMap(allCuIds);
        }
        
        return resourcesMap;
    }

    private void rollbackCopiedResources(Map<String, IInfoObject> copiedResources,
            Vector<IInfoObject> childrens, Vector<? extends IFolder> folders, CMSLocal destCMS)
            throws SDKException, LCMException
    {
        LCMLogger.log(1, "Rollback copied resources initiated...");

        if(copiedResources != null && copiedResources.size() > 0)
        {
            rollbackChildrens(childrens, destCMS);
            rollbackFolders(folders, copiedResources, destCMS);
            LCMLogger.log(1, "Rollback copied resources completed.");
        }
        else
        {
            LCMLogger.log(1, "Rollback copied resources completed.");
        }
    }

    private void loadCopiedResources(Map<String, IInfoObject> copiedResources,
            Vector<? super IInfoObject> loadChildrens, Vector<? super IFolder> loadFolders)
            throws SDKException
    {
        // Reassigning a parameter to a new vector hides the results from the caller. Callers must
        // pass non-null vectors to receive anything.
        if(loadChildrens == null) loadChildrens = new Vector<IInfoObject>();
        if(loadFolders == null) loadFolders = new Vector<IFolder>();

        Set<String> keys = copiedResources.keySet();
        Iterator<String> keysItr = keys.iterator();
        while(keysItr.hasNext())
        {
            String cuid = keysItr.next();
            IInfoObject copiedResource = copiedResources.get(cuid);
            if(copiedResource != null)
            {
                // Folders are kept apart from other resources so they can be removed afterwards,
                // deepest first, once their contents are gone.
                if(copiedResource.getProgID().equals("CrystalEnterprise.Folder"))
                {
                    IFolder folder = (IFolder) copiedResource;
                    loadFolders.add(folder);
                }
                else
                {
                    loadChildrens.add(copiedResource);
                }
            }
            else
                LCMLogger.log(1, "Resource=" + cuid
                        + " is currently not available in CMS to rollback");
        }
    }

    private void rollbackCopiedPrincipals(Vector<? extends IInfoObject> currentAppObjects,
            Vector<? extends IInfoObject> copiedResources) throws SDKException
    {
        if((currentAppObjects != null) && (currentAppObjects.size() > 0))
        {
            Iterator<? extends IInfoObject> appIterator = currentAppObjects.iterator();
            while(appIterator.hasNext())
            {

                IInfoObject eachAppObject = appIterator.next();
                ISecurityInfo2 secInfo2 = eachAppObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = secInfo2.getExplicitPrincipals();

                Vector<IExplicitPrincipal> tempPrincipals = new Vector<IExplicitPrincipal>();
                Iterator principalIterator = explicitPrincipals.iterator();
                while(principalIterator.hasNext())
                {                    
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    Iterator<? extends IInfoObject> copiedIterator = copiedResources.iterator();
                    while(copiedIterator.hasNext())
                    {
                        IInfoObject eachCopiedObject = copiedIterator.next();
                        // Principal and object IDs are ints, so == compares values. Matches are
                        // only collected here and removed after the loop, so the principal
                        // collection is not changed while it is being iterated.
                        if(eachExplicitPrincipal.getID() == eachCopiedObject.getID())
                        {
                            LCMUtilities.removePrincipalRights(eachExplicitPrincipal);
                            tempPrincipals.add(eachExplicitPrincipal);
                            break;
                        }
                    }
                }
                Iterator<IExplicitPrincipal> i = tempPrincipals.iterator();
                while(i.hasNext())
                {
                    IExplicitPrincipal tempExplicitPrincipal = i.next();
                    explicitPrincipals.remove(tempExplicitPrincipal.getID());
                }
                // Each application object is saved even when no principal was removed from it.
                eachAppObject.save();
            }
        }
    }

    private void rollbackChildrens(Vector<? extends IInfoObject> childrens, CMSLocal destCMS)
            throws SDKException, LCMException
    {
        if((childrens != null) && (childrens.size() > 0))
        {             
            HashSet<String> allCuIds = new HashSet<String>();
            for(int i = 0; i < childrens.size(); i++)
            {
                IInfoObject resource = childrens.get(i);
                allCuIds.add(resource.getCUID());
            }
            HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allCuIds);

            // instances are deleted first, the remaining resources afterwards
            Iterator<? extends IInfoObject> childItr = childrens.iterator();
            // This counter numbers the audit detail entries. It starts at 1 and grows by one per
            // audited resource, across both passes below.
            int bnch_cnt =1;
            
            while(childItr.hasNext())
            {
                IInfoObject resource = childItr.next();
                if(resource.isInstance())
                {
                    // The resource is looked up again in the destination by CUID. A missing one is
                    // audited as a failure (1) and not deleted.
                    IInfoObject subInstance = destResourcesMap.get(resource.getCUID());
                    this.getLCM().getAuditManager();
                    if(subInstance != null)
                    {
                    	logToAudit(this, subInstance, 10901, 0, bnch_cnt);
                    	bnch_cnt++;
                        subInstance.deleteNow();
                        
                    } else {
                    	logToAudit(this, resource, 10901, 1, bnch_cnt);
                    	bnch_cnt++;
                    }
                }
            }
            
            childItr = childrens.iterator();
            while(childItr.hasNext())
            {
                IInfoObject resource = childItr.next();
                if(!resource.isInstance())
                {
                    IInfoObject instance = destResourcesMap.get(resource.getCUID());
                    this.getLCM().getAuditManager();
                    if(instance != null)
                    {
                    	logToAudit(this, instance, 10901, 0, bnch_cnt);
                    	bnch_cnt++;
                    	// Only a failed delete of a non-instance becomes an InSufficientRights
                    	// LCMException. Deletes already done stay done, and a failed instance
                    	// delete propagates as an SDKException.
                    	try{
                        instance.deleteNow();
                    	} catch(SDKException se){
                    		LCMLogger.log(1 , "Resource "+ instance.getTitle(LocMessages.getLocalePVL()) + " could not be rolled back.");
                            throw new LCMException("InSufficientRights", se);
                    	}
                    }
                    else
                    {
                    	logToAudit(this, resource, 10901, 1, bnch_cnt);
                    	bnch_cnt++;
                    }
                }
            }                     
        }
    }
    
    private void logToAudit(Job job, IInfoObject resource, int auditEventID, int success, int bnch_cnt)
    {
       try{        
           IAuditManager auditManager = this.getLCM().getAuditManager();
           auditManager.addEvent(auditEventID, resource.getCUID(), 0, 0);
           CMSLocal destCMS = (CMSLocal) this.getDestCMS();
           LCMUtilities.auditResource(auditManager, resource, getID(), destCMS, true, bnch_cnt);
           LCMUtilities.auditResourceOperation(auditManager, "add", bnch_cnt);
           LCMUtilities.auditResourceCluster(auditManager, this, bnch_cnt);
           // A success value of 0 records "0" in detail 9; any other value records "1".
           if(success == 0)
               auditManager.addEventDetail(9, "0", bnch_cnt);
           else
               auditManager.addEventDetail(9, "1", bnch_cnt);
       } catch(Exception e)
       {
    	   // auditing failures do not stop the rollback
       }
    }

    private void rollbackFolders(Vector<? extends IFolder> folders, Map<String, IInfoObject> copiedResources, CMSLocal destCMS) 
    	throws SDKException, LCMException
    {
        if((folders == null) || (folders.size() <= 0))
            return;

        Iterator<? extends IFolder> folderItr = folders.iterator();
        // This holds the folders already deleted, including subfolders removed during an earlier
        // recursion. Membership uses equals().
        Vector alreadyComputed = new Vector();
        while(folderItr.hasNext())
        {
            IFolder folder = folderItr.next();
            if(alreadyComputed.indexOf(folder)<0)
                rollbackFolders(folder, copiedResources, alreadyComputed, destCMS);
        }
    }

    /**
     * This is a depth-first walk. Only subfolders that are themselves in copiedResources are
     * descended into, and each folder is attempted only after its copied subfolders.
     */
    private void rollbackFolders(IFolder folder, Map<String, IInfoObject> copiedResources, Vector alreadyComputed, CMSLocal destCMS) 
    	throws SDKException, LCMException
    {
        if(folder == null)
            return;

        String parentCuId = folder.getCUID();
        IInfoObjects folderChildrens = destCMS.getChildrens(parentCuId);

        if(folderChildrens != null && folderChildrens.size() > 0)
        {
            for(int i = 0; i < folderChildrens.size(); i++)
            {
                IInfoObject resource = (IInfoObject) folderChildrens.get(i);
                if(resource.getProgID().equals("CrystalEnterprise.Folder") 
                        && copiedResources.get(resource.getCUID()) != null)
                {
                    IFolder subFolder = (IFolder) resource;
                    rollbackFolders(subFolder, copiedResources, alreadyComputed, destCMS);
                }
            }
        }
        deleteRollbackableFolder(folder, alreadyComputed, destCMS);
    }

    private void deleteRollbackableFolder(IFolder folder, Vector alreadyComputed, CMSLocal destCMS) 
    	throws SDKException, LCMException
    {
        LCMLogger.log(1, "Entered delete rollbackable folder");
        String parentCuid = folder.getCUID();
        IInfoObjects childrens = destCMS.getChildrens(parentCuid);
        // A folder is deleted only when it has no children left. A folder still holding other
        // content stays in place and is not marked as computed.
        if(childrens == null || childrens.size() == 0)
        {        
            alreadyComputed.add(folder);
            // The folder is fetched again by CUID so the object deleted is the current one. If it
            // is not found, a failure is audited instead.
            IInfoObject deletableFolder = destCMS.getInfoObjectByCUID(parentCuid);
            if(deletableFolder != null)
            {
            	// Folder audit entries always use detail number 1.
            	logToAudit(this, deletableFolder, 10901, 0, 1);
            	deletableFolder.deleteNow();
            } else {
            	logToAudit(this, folder, 10901, 1, 1);
            }
        }
        LCMLogger.log(1, "Successfully deleted the rollbackable folder");
    }
    
}
