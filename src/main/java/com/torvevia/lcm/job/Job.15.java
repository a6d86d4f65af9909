package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.sap.businessobjects.commentary.common.internal.Comment;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

public class Job extends AbstractSchedulableObject  implements IJob, IInternalJob, RelationMappings
{

    // Dependencies section
    private Vector<Dependency> dependenciesNotSaved = null; // Transient,
                                                            // dependencies
    private Vector<Dependency> externalDependenciesNotSaved = null; // Transient,
                                                                    // external
                                                                    // dependencies
    private Vector primaryResourcesNotSaved = null; // Transient
    private Vector selectedResourcesNotSaved = null; // Transient
    private Vector selectedExternalResourcesNotSaved = null; // Transient

    private String summaryResourcesList = null;

    private CMS sourceCMS = null;
    private CMS destCMS = null;
    /**
     * Maps a CUID to {cuid, title, Integer id}. It is filled as a side effect of extractResources.
     */
    private HashMap<String, Object[]> sourceResourcesHistory = new HashMap<String, Object[]>();
    /**
     * Handed to the export options when comments are included in the rollback image.
     */
    private HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();
    
    public enum CMSSpecifier{
        /**
         * Each constant names the job property that holds that side's password.
         */
        SRC("SI_SOURCE_CMS_PASSWORD"), DEST("SI_DESTINATION_CMS_PASSWORD");
        
        private final String passwordPropertyName;
        
        private CMSSpecifier(String passwordPropertyName){
            this.passwordPropertyName = passwordPropertyName;
        }
        
        public String getPasswordPropertyName(){
            return passwordPropertyName;
        }
    };

    /**
     * Clone the job. Note that the passwords of src and dest CMS are cloned.
     * (Which is bad security practice.)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone(Object rhs_) throws CloneNotSupportedException
    {
        // A non-Job argument falls back to the plain superclass clone, and none of the copying
        // below happens.
        if (!(rhs_ instanceof Job)) return super.clone();

        try {
            Job rhs = (Job) rhs_;

            setLCM(rhs.getLCM());
            TimeZone tz = LocMessages.getTimeZone();
            Locale pvlLocale = Locale.ENGLISH;

            // Falls back to English when no PVL locale is set.
            if(LocMessages.getLocalePVL()!=null)
            	pvlLocale = LocMessages.getLocalePVL();

            Date date = Calendar.getInstance().getTime();
            long timeStamp = new Date().getTime();
            
            if(tz!=null)
            	timeStamp = timeStamp+(tz.getRawOffset()-Calendar.getInstance().getTimeZone().getRawOffset())+tz.getDSTSavings();
            	
            // The date is MEDIUM and the time SHORT in the PVL locale, giving titles like
            // "Sales_Copy(<date> <time>)".
            DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.SHORT, pvlLocale);

            String formattedDate = df.format(date);

            this.setTitle(rhs.getTitle()+"_Copy("+formattedDate+")");

            CMSLocal lcmRepo = (CMSLocal) getLCM().getLCMRepo();
            // A new clone is saved first under the session folder, so that first save stores the
            // "_Copy(date)" title. The title and parent are then overwritten from the source
            // below.
            if (isNew())
            {
                setParentID(lcmRepo.getSessionFolderID());
                this.save();
            }

            setTitle(rhs.getTitle(LocMessages.getLocalePVL()));
            SDKPropertyBag  rhsProperties = (SDKPropertyBag) rhs.properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);

            // Resource lists are copied as CUIDs, and dependencies are copied without their info
            // objects.
            this.primaryResourcesNotSaved = LCMUtilities.convertToCUIDs(rhs.primaryResourcesNotSaved);
            
            this.selectedResourcesNotSaved = LCMUtilities.convertToCUIDs(rhs.selectedResourcesNotSaved);
            // This shares the same Vector as the source job, so later changes to it are seen by
            // both jobs; the other lists are rebuilt as new CUID or dependency lists.
            this.selectedExternalResourcesNotSaved = rhs.selectedExternalResourcesNotSaved;
            
            this.dependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(rhs.dependenciesNotSaved);
            this.externalDependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(rhs.externalDependenciesNotSaved);


            this.setDescription(rhs.getDescription());
            this.setKeyword(rhs.getKeyword());
            this.setParentID(rhs.getParentID());
            // Only an explicitly set value is copied, so an unset source leaves the clone at its
            // own default.
            if (rhs.isRollbackEnabledSet())
                this.setRollbackEnabled(rhs.isRollbackEnabled());
            this.setIncludeSecurity(rhs.isIncludeSecurity());
            this.setIncludeUserSecurity(rhs.isIncludeUserSecurity());
            this.setIncludeTopLevelSecurity(rhs.isIncludeTopLevelSecurity());
            this.setIncludeComments(rhs.isIncludeComments());
            this.setIncludeFederationJobsRelationship(rhs.isIncludeFederationJobsRelationship());
            this.setIncludeUnselectedDependencies(rhs.isIncludeUnselectedDependencies());
            this.summaryResourcesList = rhs.summaryResourcesList;
           
           
            // copy the transient job   
            if(LCMUtilities.isTransient(rhs.getCUID()))
                LCMUtilities.setTransient(getCUID());  


            // Clone the source and the destination.
            // Note that passwords are also cloned!
            if (rhs.isSourceACMS()) {
                // A loaded CMS object is reused. Otherwise the stored connection settings,
                // including the password, are copied one by one.
                CMS sourceCMS = rhs.getSourceCMS();
                if(sourceCMS!=null)
                {
                    this.setSourceCMS(sourceCMS);
                }
                else
                {
                    String sourceCMSName = (String) CMSLocal.getPropertyValue( rhsProperties, "SI_SOURCE_CMS_NAME" );
                    String authType =(String) CMSLocal.getPropertyValue( rhsProperties, "SI_SOURCE_AUTH_TYPE" );
                    String password = rhs.getPassword(CMSSpecifier.SRC);
                    String userName = (String)CMSLocal.getPropertyValue( rhsProperties, "SI_SOURCE_CMS_USER_NAME" );
                    String user = (String) CMSLocal.getPropertyValue( rhsProperties, "SI_SOURCE_CMS_USER" ); 
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_NAME", sourceCMSName);
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_AUTH_TYPE", authType);
                    setPassword(CMSSpecifier.SRC, password);                    
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER_NAME", userName);
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER", user);
                    // The name is also set on the top-level bag, besides SI_JOB_PROPERTIES.
                    this.properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"),sourceCMSName);

                }
            } else
                this.setSourceCMSName("From file");

            // Set the cms name of destination if destCMS is null.
            if (rhs.isDestinationACMS()) {
                CMS destCMS = rhs.getDestCMS();
                if (destCMS != null)
                    this.setDestCMS(destCMS);
                else
                {
                    String destCMSName = (String) CMSLocal.getPropertyValue( rhsProperties, "SI_DESTINATION_CMS_NAME" );
                    String authType =(String) CMSLocal.getPropertyValue( rhsProperties, "SI_DESTINATION_AUTH_TYPE" );
                    String password = rhs.getPassword(CMSSpecifier.DEST);
                    String userName = (String)CMSLocal.getPropertyValue( rhsProperties, "SI_DESTINATION_CMS_USER_NAME" );
                    String user = (String) CMSLocal.getPropertyValue( rhsProperties, "SI_DESTINATION_CMS_USER" );  
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_NAME", destCMSName);
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_AUTH_TYPE", authType);
                    setPassword(CMSSpecifier.DEST, password);
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER_NAME", userName);
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER", user);
                    this.properties().setProperty(IDHelper.nameToID("SI_DESTINATION_CMS_NAME"),destCMSName);

                    
                }
            }
            // The request id is written to the job properties and to the top-level bag, like the
            // CMS names above.
            String ctsRequestId = (String) CMSLocal.getPropertyValue( rhsProperties, "SI_LCM_JOB_REQUEST_ID" );
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_LCM_JOB_REQUEST_ID", ctsRequestId);
            this.properties().setProperty(IDHelper.nameToID("SI_LCM_JOB_REQUEST_ID"), ctsRequestId);
            Object objJobWithCTS = CMSLocal.getPropertyValue( rhsProperties, "IS_JOB_WITH_CTS" );
            // A missing flag means false. A non-Boolean value throws ClassCastException, which the
            // catch below turns into IllegalStateException.
            boolean isJobWithCTS = objJobWithCTS != null ? ((Boolean)objJobWithCTS).booleanValue(): false;
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "IS_JOB_WITH_CTS", isJobWithCTS);
            setSourceFile(rhs.getSourceFile());
            
            // resource/source handling
            List<File> biarFiles;
            List<File> filesToCleanUp = new ArrayList<File>();
            try
            {
                // this is a quick copy!!
                if(LCMUtilities.isTransient(getCUID()))
                {
                    LCMUtilities.copyFRSFiles(rhs.getCUID(), getCUID());   
                    // at this point we create a file  biar as a a meta data only
                    File tempSubFolder = LCMUtilities.createTempDirectory(rhs.getCUID() + "_BIAR");
                    filesToCleanUp.add(tempSubFolder);

                    // A transient job keeps its content in the FRS files copied above, so only an
                    // empty placeholder biar is attached here, letting the job still carry a biar
                    // list.
                    File aFile = new File(tempSubFolder, "lcm.job.airgap.list.lcmbiar");
                    aFile.createNewFile();
                    biarFiles = new ArrayList<File>(1);
                    biarFiles.add(aFile);
                    filesToCleanUp.add(aFile);                  
                }
                else
                {
                    biarFiles = LCMUtilities.getFRSFiles(rhs, "lcmbiar", filesToCleanUp, false);
                }

                // An empty list attaches nothing.
                if (biarFiles.size() > 0)
                    LCMUtilities.setFRSFiles(getLCM().getLCMRepo(), this, biarFiles, false);
            }
            finally
            {
                // Runs even when the upload fails. Reverse order removes the placeholder file
                // before its temp directory, since a directory can only be deleted once it is
                // empty.
                LCMUtilities.deleteAllFilesInReverseOrder(filesToCleanUp);
            }
            //copying the resource , when the source resources never loaded in the job.
            if(! LCMUtilities.isTransient(rhs.getCUID()))
            	loadSourceResources();        
            // extra properties files

            // Primary resources
            File primaryFile = LCMUtilities.getFile(rhs, "lcm.job.primary.resource.list", "properties");
            // Each list file is uploaded only if the source has one, and the local copy is deleted
            // after the upload.
            if (primaryFile != null)
            {
                LCMUtilities.setFile(lcmRepo, this, primaryFile, "lcm.job.primary.resource.list", "properties");
                primaryFile.delete();
            }

            // Dependencies
            File dependencyFile = LCMUtilities.getFile(rhs, "lcm.job.dependencies.list", "properties");
            if (dependencyFile != null)
            {
                LCMUtilities.setFile(lcmRepo, this, dependencyFile, "lcm.job.dependencies.list", "properties");
                dependencyFile.delete();
            }

            // External Dependencies
            File externalDependencyFile = LCMUtilities.getFile(rhs, "lcm.job.external.dependencies.list", "properties");
            if (externalDependencyFile != null)
            {
                LCMUtilities.setFile(lcmRepo, this, externalDependencyFile, "lcm.job.external.dependencies.list", "properties");
                externalDependencyFile.delete();
            }
            
            // Persisted external dependency results
            File persistedExternalDependencyFile = LCMUtilities.getFile(rhs, "lcm.job.persisted.external.result.list", "properties");
            if (persistedExternalDependencyFile != null)
            {
                LCMUtilities.setFile(lcmRepo, this, persistedExternalDependencyFile, "lcm.job.persisted.external.result.list", "properties");
                persistedExternalDependencyFile.delete();
            }
            
            // Rename pattern
            this.setRenamePattern(rhs.getRenamePattern());
            return this;
        } catch (Exception se) {
            Throwable e = se;
            
            // Walks the cause chain. The e != last check stops on a cause that points back to the
            // same throwable.
            for(Throwable last = null; e != null && e != last; last =e, e =   e.getCause())
            {
                e.printStackTrace(System.err);
            }
                  
            LCMLogger.log(0, "Clone Job errors", se);
            // Every failure becomes an IllegalStateException that carries only the message; the
            // full chain goes to stderr and the log above.
            throw new IllegalStateException("Cannot clone job because of " + se.getMessage());
        }
    }

    private Vector<String> extractResources(final Properties resourceProperties, final String propertyKey) {
        // extract on the fly and update the resource histories accordingly.
        final Vector<String> resources = new Vector<String>();
        // Null or empty properties give an empty list and leave the history unchanged.
        if (resourceProperties != null && resourceProperties.size() > 0) {
            long count = 1;
            Collection<String> resourcesWrapper = FastVectorWrapper.wrap(resources);
            String resourceValue = (String) resourceProperties.get(propertyKey + count);
            // Keys are read as propertyKey plus 1, 2, 3 and so on, stopping at the first missing
            // index, so a gap hides every later entry. For example, with "res1" and "res2" present
            // and "res3" absent, only two values are read.
            while (resourceValue != null) {
                // Each value has the form "cuid@#%@title@#%@id". A third token that is not numeric
                // throws NumberFormatException, and tokens past the third stay null in the history
                // array.
                String[] tokens = LCMUtilities.extractTokens(resourceValue, "@#%@");
                if (tokens != null && tokens.length > 0) {
                    int tokenSize = tokens.length;
                    Object[] resourceHistory = new Object[tokenSize];
                    for (int index = 0; index < tokenSize; index++) {
                        switch (index) {
                            case 0:
                                String cuidHistory = tokens[0];
                                resourceHistory[0] = cuidHistory;
                                // A duplicate CUID is listed once, but its history entry below is
                                // replaced by the later value.
                                if (!resourcesWrapper.contains(cuidHistory)) resourcesWrapper.add(cuidHistory);
                                break;
                            case 1:
                                resourceHistory[1] = tokens[1];
                                break;
                            case 2:
                                resourceHistory[2] = new Integer(tokens[2]);
                                break;
                            default:
                        }
                    }
                    if (resourceHistory[0] != null)
                        sourceResourcesHistory.put((String) resourceHistory[0], resourceHistory);
                }
                count++;
                resourceValue = (String) resourceProperties.get(propertyKey + count);
            }
            return resources;
        }
        return resources;
    }

    private HashMap<String, Object[]> getSourceResourcesHistory() {
        return sourceResourcesHistory;
    }

    private void convertResources(final Properties resourceProperties, final String propertyKey,
                                  final Vector resources) throws SDKException {
        long count = 1;
        if (resources != null && resources.size() > 0) {
            CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
            Object resourceObj;
            StringBuilder strBuffer;
            
            Iterator resourceItr = resources.iterator();
            while (resourceItr.hasNext()) {
                IInfoObject infoObj = null;
                resourceObj = resourceItr.next();
                // Elements that are neither an IInfoObject nor a String, or whose CUID does not
                // resolve, are skipped.
                if (resourceObj instanceof IInfoObject)
                    infoObj = (IInfoObject) resourceObj;
                else if (resourceObj instanceof String) {
                    String resourceId = (String) resourceObj;
                    infoObj = getResource(resourceId);
                }
                strBuffer = new StringBuilder();

                if (infoObj != null) {
                    strBuffer.append(infoObj.getCUID());
                    strBuffer.append("@#%@");
                    strBuffer.append(infoObj.getTitle(LocMessages.getLocalePVL()));
                    strBuffer.append("@#%@");
                    strBuffer.append(infoObj.getID());
                    // The index only advances for resources that resolved to an object, so the
                    // written keys never have gaps and extractResources reads them all back.
                    resourceProperties.setProperty(propertyKey + count, strBuffer.toString());
                    count++;
                }
            }
        }
    }

    private void convertExternalResources(final Properties resourceProperties, final String propertyKey,
                                          final Vector resources) {
        long count = 1;
        if (resources != null && resources.size() > 0) {
            StringBuilder strBuffer;
            Iterator resourceItr = resources.iterator();
            while (resourceItr.hasNext()) {
                // Every element must be a String CUID. Null entries are skipped without using up
                // an index.
                String resourceId = (String) resourceItr.next();

                strBuffer = new StringBuilder();
                if (resourceId != null) {
                    // External resources have no title or ID here, so the CUID stands in for the
                    // title and the ID is written as "0", keeping the three-token format.
                    strBuffer.append(resourceId);
                    strBuffer.append("@#%@");
                    strBuffer.append(resourceId);
                    strBuffer.append("@#%@");
                    strBuffer.append("0");
                    resourceProperties.setProperty(propertyKey + count, strBuffer.toString());
                    count++;
                }

            }
        }
    }

    private void savePriorImage(final CMSLocal destCMS, final Map<? extends IInfoObject, ? extends Object[]> resolution) 
            throws SDKException, IOException, LCMException, BIARException
    {
        // A rollback image is only built when rollback is enabled; otherwise nothing is exported.
        if( ! isRollbackEnabled()){ return; }
        
        Set<String> resourceCuids = new HashSet<String>();
        
        for(Map.Entry<? extends IInfoObject, ? extends Object[]> curEntry : resolution.entrySet()){
            final IInfoObject resource = (IInfoObject) curEntry.getKey();
            final Object[] resolutionData = (Object[]) curEntry.getValue();
            
            // resolutionData[3] holds the resolution status. Overwritten resources are backed up
            // by their own CUID; mapped resources are backed up by the CUID of the resource stored
            // at index 0, and a null entry there is skipped.
            if(JobConstants.RESOURCE_OVERWRITTEN.equals(resolutionData[3])){
                resourceCuids.add(resource.getCUID());
            }
            
            if(JobConstants.RESOURCE_MAPPED.equals(resolutionData[3])){
                final IInfoObject resolvedResource = (IInfoObject) resolutionData[0];
                if(resolvedResource != null){
                    resourceCuids.add(resolvedResource.getCUID());
                }
            }
        }

        // With application rights included, the related applications and application roles of the
        // selected resources are backed up too.
        if(isIncludeAppRights()){
            final Vector<IInfoObject> selectedResources = getResolvedSourceResources(resolution);
            // Get the applications associated with the selected resources
            final Map<String, List<String>> applicationMap = getAppResourcesMapCUIDs(selectedResources);
            @SuppressWarnings("unchecked")
            final Set<String> keySet = applicationMap.keySet();
            // Only the application CUIDs, the map keys, are needed for the backup.
            for(Iterator<String> appIterator = keySet.iterator(); appIterator.hasNext();){
                String appCUID = (String) appIterator.next();
                resourceCuids.add(appCUID);
            }
            // Get the app roles of the selected Resources
            final Vector applicationRoles =  getApplicationRolesCUIDs(selectedResources);
            for(Iterator rolesIterator = applicationRoles.iterator(); rolesIterator.hasNext();){
                final String roleCUID = rolesIterator.next().toString();
                resourceCuids.add(roleCUID);
            }
        }
        final List<IInfoObject> backupResources = new ArrayList<IInfoObject>();        
        backupResources.addAll(destCMS.getInfoObjectsByCUIDs(resourceCuids));
        final List<IInfoObject> instances = destCMS.getInstances(resourceCuids, true, false);
        for(IInfoObject curInst : instances){
            // Instances whose CUID is already in the set were fetched above, so they are not added
            // twice.
            if( ! resourceCuids.contains(curInst.getCUID())){
                // Avoid duplicates
                backupResources.add(curInst);
            }
        }
        final IExportOptions exportOptions = destCMS.getOMExportOptions();
        if(isIncludeComments()){
            exportOptions.setIncludeComments(true);
            exportOptions.setComments(comments);
        }
        final List<File> destBiarFiles = destCMS.exportResources(backupResources, this.getCUID(), "lcmbiar", 
        		exportOptions);
        try{
            // The first exported file becomes the rollback list, so exportResources must return at
            // least one file or get(0) throws.
            final File mainDestBiarFile = (File) destBiarFiles.get(0);
            LCMUtilities.setFile(getLCM().getLCMRepo(), this, mainDestBiarFile, "lcm.job.rollback.list", "lcmbiar", false);
            save();
        } finally{
            // All exported files are local temporaries and are removed even if storing or saving
            // fails.
            deleteAllFiles(destBiarFiles);
        }
    }

    @Override
    public void setIncludeTopLevelSecurity(boolean includeTopLevelSecurity) throws LCMException {
        CMSLocal.setProperty( this, "SI_JOB_PROPERTIES",
                "SI_INCLUDE_TOP_LEVEL_SECURITY",
                new Boolean(includeTopLevelSecurity));
    }

    @Override
    public boolean isIncludeTopLevelSecurity() throws LCMException {

        Object includeTopSec = null;
        final IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        includeTopSec = CMSLocal.getPropertyValue(properties, "SI_INCLUDE_TOP_LEVEL_SECURITY");
        // An absent or non-Boolean value counts as true, so top-level security is included by
        // default.
        boolean bIncludeTopSec = (includeTopSec != null && includeTopSec instanceof Boolean) ? ((Boolean) includeTopSec)
                .booleanValue() : true;
        return bIncludeTopSec;
    }

    @Override
    public String JobResultString(final JobResult result) throws SDKException, IOException, LCMException {
        String resultString = "";
        Properties resultProp = new Properties();
        // One record per promoted resource, keyed by CUID, so a repeated CUID keeps only the last
        // record. The field order is the record format, and null fields are written as "null".
        for (BIResource resource : result.getResourcesPromoted()) {
            StringBuilder resourceStatus = new StringBuilder();
            resourceStatus.append(resource.getTitle());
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
            JobResult.PromotionStatus promotionStatus = result.getStatus(resource);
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
            resultProp.put(resource.getCuId(), resourceStatus.toString());
        }
        resultString = LCMUtilities.listToString(getLCM().getLCMRepo(), resultProp);
        return resultString;
    }
}
