/*
 * Creates LCM job objects for the other job classes in three ways: as a blank new job, as a clone
 * of an existing job, or from the contents of an imported BIAR archive. Each path asks the
 * CMSLocal session for an info object of the "CrystalEnterprise.LCMJob" type, then attaches the
 * ILCM held by the helper and sets a starting status. The import paths manage who owns the
 * imported object model. They either hand its OMReference to the job or to the parent-folder list,
 * or dispose of it when nothing holds on to it. The classic-archive path also builds folder and
 * parent-child dependencies from the parent CUIDs of the imported objects before it saves the
 * temporary job.
 */
package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.lcm.utilities.OMReference;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

class JobHelper {

    /**
     * ILCM attached to every job this helper creates or clones, so those jobs work against the
     * same LCM instance.
     */
    private final ILCM lcm;

    JobHelper(ILCM lcm) {
        this.lcm = lcm;
    }

    IJob getNewJobFromExisting(CMSLocal cs, IJob existingJob)
                throws SDKException {
        LCMLogger.log(1, "About to construct a new job from existing job");
        // constructJob returns null when the existing job is null or the session cannot create a
        // new job object; the status is then left unset, yet both log lines are still written.
        IJob job = constructJob(cs, existingJob);
        if (null != job) {
            job.setLCM(this.lcm);
            job.setStatus("Created");
        }

        LCMLogger.log(1, "Constructed a job from an existing job");
        return job;
    }

    IJob getJob(CMSLocal cs, String strUID) throws SDKException {
        IJob job;
        // Looks the job up by CUID, restricted to the LCM job type; null passes straight through
        // to the caller.
        job = cs.getJobByCuId("CrystalEnterprise.LCMJob", strUID);
        return job;
    }

    IJob getNewJob(CMSLocal cs, String jobTitle, int parentFolderID)
                throws SDKException, LCMException {
        IInfoObject newObject;
        IJob newJob = null;
        try {
            newObject = cs.createInfoObject("CrystalEnterprise.LCMJob");
        } catch (SDKException e) {
            // A creation failure is rethrown as an LCMException with the "GeneralException" key,
            // keeping the SDK exception as the cause.
            throw new LCMException("GeneralException", e);
        }
        if (null == newObject) {
            // newJob is still null at this point, so a session that creates no object yields a
            // null job rather than an exception.
            return newJob;
        }

        newJob = (IJob)newObject;
        // New jobs start with status "Created", security excluded and an empty change-management
        // ID, on top of the given title and parent folder.
        newJob.setTitle(jobTitle);
        newJob.setParentID(parentFolderID);
        newJob.setLCM(this.lcm);
        newJob.setStatus("Created");
        newJob.setIncludeSecurity(false);
        newJob.setChangeManagementID("");

        return newJob;
    }

    IJob getJobFromFile(CMSLocal cs, File aBiarFile,
                        OMBackedList<IFolder> parentFolders, String aPassword)
                throws SDKException, BIARException {
        IJob job = null;
        IOMBackedInfoObjects imported;
        if (aPassword == null) {
            // The two-argument import is used when no password is given; a null password never
            // reaches the three-argument overload.
            imported = cs.importResources(aBiarFile, cs.getOMImportOptions());
        } else {
            imported =
                    cs.importResources(aBiarFile, cs.getOMImportOptions(), aPassword);
        }
        IInfoObjects resources = imported.getInfoObjects();

        // No resources - dispose of imported objects.
        if (resources.isEmpty()) {
            imported.dispose();
            return job;
        }

        // One OMReference backs every imported object, so whichever holder ends up keeping it owns
        // the imported model.
        OMReference omRef = imported.getOMReference();
        // Records whether parentFolders took a reference to the imported model, which decides
        // further down whether disposing it is allowed.
        boolean foldersAdded = false;
        // Loop through the imported objects.
        for (int i = 0; i < resources.size(); i++) {
            IInfoObject infoObject = (IInfoObject)resources.get(i);

            if (infoObject.getProgID().equals("CrystalEnterprise.LCMJob")) {
                // Found the LCMJob object. Don't add this object to the
                // parent folder list.
                job = (IJob)infoObject;
                continue;
            }

            // A folder is added only if its CUID is neither of the two fixed CUIDs listed here and
            // it is not already in the list, which keeps duplicates out across repeated imports.
            if (infoObject.getProgID().equals("CrystalEnterprise.Folder") &&
                    (!(infoObject.getCUID().equals("Ac1aKZlzj5VJmMQi5LDa53s")) &&
                     !(infoObject.getCUID().equals("AZfc1jCdhktKjrQ34x05nNY")) &&
                     !(parentFolders.contains(infoObject)))) {
                // Found a folder object. Cast it as such and add it to the
                // parent folder list.
                parentFolders.add((IFolder)infoObject);
                // Add backing OM object to the new folder object
                parentFolders.addBackingOM(omRef);
                foldersAdded = true;
            }

        } // end imported resources loop

        if (null != job) {
            // Marking the job's CUID as transient depends on a global setting read through
            // LCMUtilities.
            if (LCMUtilities.getCreatedJobTransient()) {
                String cuId = job.getCUID();
                LCMUtilities.setTransient(cuId);
            }
            // The job keeps the imported model alive, so it is not disposed here even when folders
            // were added as well.
            job.addBackingOM(omRef);
        } else if (!foldersAdded) {
            // Disposal happens only when neither a job nor any added folder refers to the imported
            // model; otherwise the holders still need it.
            imported.dispose();
        }
        return job;
    }

    IJob getJobFromClassicBiarFile(CMSLocal cs, File aBiarFile,
                                   String aPassword)
                throws SDKException, LCMException, BIARException, IOException {
        IJob job = null;
        Vector<Dependency> dependencies = null;
        // Every imported object's CUID becomes a primary resource, and the map lets each CUID be
        // resolved back to its object when dependencies are built.
        Vector<String> primaryResources = new Vector<String>();
        HashMap<String, IInfoObject> cuidInfoObjectMap = null;
        HashMap<String, Vector<String>> resourceList = new HashMap<String, Vector<String>>();
        IOMBackedInfoObjects imported;
        dependencies = new Vector<Dependency>();
        cuidInfoObjectMap = new HashMap<String, IInfoObject>();

        if (aPassword == null) {
            imported = cs.importResources(aBiarFile, cs.getOMImportOptions());
        } else {
            imported =
                    cs.importResources(aBiarFile, cs.getOMImportOptions(), aPassword);
        }
        IInfoObjects resources = imported.getInfoObjects();

        // No resources - dispose of imported objects.
        if (resources.isEmpty()) {
            imported.dispose();
            return job;
        }
        Iterator<IInfoObject> iterObj = resources.iterator();
        while (iterObj.hasNext()) {
            IInfoObject obj = iterObj.next();
            primaryResources.add(obj.getCUID());
            cuidInfoObjectMap.put(obj.getCUID(), obj);
        }
        // Groups child CUIDs under their parent CUID so that each imported object can be paired
        // with its imported parent.
        constructDependencyMap(resourceList, resources);
        Iterator<String> iterString = resourceList.keySet().iterator();

        while (iterString.hasNext()) {
            String obj = iterString.next();
            IInfoObject parentInfo = cuidInfoObjectMap.get(obj);
            Vector<String> res = resourceList.get(obj);
            Iterator<String> iterInternal = res.iterator();
            while (iterInternal.hasNext()) {
                String objInternal = iterInternal.next();
                IInfoObject childInfo =
                    cuidInfoObjectMap.get(objInternal);
                // Pairs whose parent was not part of this import are skipped, so an object whose
                // folder lies outside the archive gets no dependency.
                if (parentInfo == null || childInfo == null) {
                    continue;
                }
                if (parentInfo.getProgID()
                              .equals("CrystalEnterprise.Folder")) {
                    // For a folder parent the dependency runs from child to folder; every other
                    // parent gets the reverse direction and different constructor arguments.
                    Dependency dep =
                        new Dependency(childInfo, parentInfo, 1,
                                       true);
                    dependencies.add(dep);
                } else {
                    Dependency dep =
                        new Dependency(parentInfo, childInfo, 6,
                                       false);
                    dependencies.add(dep);
                }
            }
        }

        job =
 getNewJob(cs, "Temp" + System.currentTimeMillis(), cs.getSessionFolderID());
        if (null == job) {
            // The imported model is disposed when no job can be created, since nothing else refers
            // to it.
            imported.dispose();
            return job;
        }
        // The job is saved once before the resources, dependencies and archive file are attached,
        // then saved again after they are.
        job.save();
        // The same CUID list serves as both the primary and the selected resources, and the
        // dependencies built above are set without being recomputed.
        job.setPrimaryResourcesWithoutRecomputingDependencies(primaryResources);
        job.setSelectedResourcesWithoutRecomputingDependencies(primaryResources);
        job.setDependenciesResourcesWithoutRecomputing(dependencies);
        job.addBackingOM(imported.getOMReference());
        // Stores the archive file on the job through the LCM repository, using the airgap list
        // name and the "lcmbiar" extension.
        LCMUtilities.setFile(job.getLCM().getLCMRepo(), job, aBiarFile,
                             "lcm.job.airgap.list", "lcmbiar", false);
        job.setJobFromClassicBiar(true);
        if (aPassword != null) {
            // The password is stored only when one was supplied.
            job.setBiarPassword(aPassword);
        }
        job.save();
        return job;
    }

    private void constructDependencyMap(HashMap<String, Vector<String>> aResourceList,
                                        IInfoObjects aPrimaryresources)
                throws SDKException {
        // Reads by index from the imported collection and skips null entries.
        for (int count = 0; count < aPrimaryresources.size(); count++) {
            IInfoObject resource =
                (IInfoObject)aPrimaryresources.get(count);
            if (resource != null) {
                String resourceCUID = resource.getCUID();
                String parentCUID = resource.getParentCUID();
                Vector<String> resourcesForAFolder =
                    aResourceList.get(parentCUID);
                if (resourcesForAFolder == null) {
                    // The first resource seen under a given parent starts a new list for it.
                    resourcesForAFolder = new Vector<String>();
                    resourcesForAFolder.add(resourceCUID);
                } else {
                    if (resourcesForAFolder.contains(resourceCUID)) {
                        // A CUID that is already listed is removed and added again, so it moves to
                        // the end: importing A, B, A under folder F leaves F with [B, A].
                        resourcesForAFolder.remove(resourceCUID);
                    }
                    resourcesForAFolder.add(resourceCUID);
                }
                // Storing the list again is harmless for an existing list and required for a newly
                // created one.
                aResourceList.put(parentCUID, resourcesForAFolder);
            }
        }
    }

    private IJob constructJob(CMSLocal cs, IJob existingJob) throws SDKException {
        LCMLogger.log(1, "Constructing a job from an existing");
        IJob job = null;
        // A null existing job returns null before any info object is created.
        if (null == existingJob)
            return job;
        IInfoObject jobObject = cs.createInfoObject("CrystalEnterprise.LCMJob");
        if (null == jobObject) {
            return job;
        }
        job = (IJob)jobObject;
        try {
            // The freshly created object is replaced by whatever clone returns when given the
            // existing job, so the caller receives that clone.
            job = (IJob)job.clone(existingJob);
        } catch (CloneNotSupportedException e) {
            // Clone failure becomes an unchecked IllegalStateException that carries only the
            // message of the original exception.
            throw new IllegalStateException("Could not clone from existing job reason: " +
                                            e.getMessage());
        }
        LCMLogger.log(1, "Job has been constructed from an existing job");
        return job;
    }

}
