package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.FTPConnectionInfo;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.OMReference;
import com.torvevia.lcm.utilities.SFTPConnectionInfo;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public interface IJobBase extends Cloneable {
	public Vector getSelectedResources() throws LCMException;

	/**
	 * Takes users in their own vector, apart from the other resources. The
	 * WithoutRecomputingDependencies setter below takes one untyped Vector instead.
	 */
	public void setPrimaryResources(Vector<IInfoObject> extraResources, Vector<IInfoObject> users) throws LCMException;

	// sets the primary resources from id and kind pairs rather than an info object Vector
	public void setPrimaryResources(String[] ids, String[] kinds) throws LCMException;

	/**
	 * Returns the resources that were set explicitly by setPrimaryResources.
	 * 
	 * @return a vector of primary resources selected
	 * 
	 * @see #setPrimaryResources(Vector, Vector)
	 */
	public Vector<IInfoObject> getPrimaryResources() throws LCMException;

	/**
	 * Returns the rollback flag of the job
	 * 
	 * @return true, if the Job will be rolled-back
	 * 
	 */
	public boolean isRollbackEnabled() throws LCMException;

	/**
	 * Sets the rollback flag of the job.
	 * 
	 * @param flag
	 *            to be set
	 * 
	 */
	public void setRollbackEnabled(boolean flag) throws LCMException;

	/**
	 * Returns the destination CMS system
	 * 
	 * @return the destination CMS object
	 */
	public CMS getDestCMS();

	/**
	 * Returns the destination CMS system name
	 * 
	 * @return the CMS system name
	 * 
	 * @throws LCMException
	 */
	public String getDestCMSDisplayName() throws LCMException;

	/**
	 * Sets the destination CMS system
	 * 
	 * @param destCMS
	 *            to be set
	 * 
	 * @see #getDestCMS
	 */
	public void setDestCMS(CMS destCMS) throws LCMException;

	/**
	 * Returns the source CMS system
	 * 
	 * @return the source CMS system
	 * 
	 */
	public CMS getSourceCMS() throws LCMException;

	/**
	 * Returns the source CMS system and if prompting is sought to get the CMS
	 * password
	 * 
	 * @return the source CMS system
	 * 
	 */
	public CMS getSourceCMS(boolean promptDialog) throws Exception;

	/**
	 * Returns the source CMS system and if the LCM's source CMS is unset then
	 * it is substituted with the passed CMS object
	 * 
	 * @return the source CMS system
	 * 
	 */
	public CMS getSourceCMS(CMS oSourceCMS) throws Exception;

	/**
	 * Returns the source CMS system name
	 * 
	 * @return the CMS system name
	 * 
	 * @throws LCMException
	 */
	public String getSourceCMSDisplayName() throws LCMException;

	/**
	 * Sets the source CMS system
	 * 
	 * @param sourceCMS
	 *            to be set
	 * 
	 * @see #getSourceCMS
	 */
	public void setSourceCMS(CMS sourceCMS) throws LCMException;

	/**
	 * Sets the source CMS system name
	 * 
	 * @param sourceCMSName
	 *            name to be set
	 * 
	 * @see #getSourceCMSDisplayName
	 */
	public void setSourceCMSName(String sourceCMSName) throws LCMException;

	/**
	 * Returns the status of the job as a string.
	 * 
	 * @return job-status
	 */
	public String getStatus() throws SDKException;

	/**
	 * Sets the status of the job
	 * 
	 * @param status
	 * 
	 * @see #getStatus
	 */
	public void setStatus(String status) throws SDKException;

	/**
	 * Gets the associated ILCM object for the job
	 * 
	 * @return LCM object
	 * 
	 */
	public ILCM getLCM();

	/**
	 * Sets the associated ILCM object for the job
	 * 
	 * @param lcm
	 *            LCM object
	 * 
	 */
	public void setLCM(ILCM lcm);

	/**
	 * Class based equality.
	 * 
	 * @return whether the object is equal to this job
	 */
	public boolean equals(Object obj);

	/**
	 * Returns the dependencies of the job's resources.
	 * 
	 * @return a vector of Dependency objects
	 * 
	 */
	public Vector<Dependency> getDependencies() throws LCMException;

	/**
	 * Returns the related dependencies of the resources present in the job.
	 * 
	 * @return a hashmap of related biar dependencies
	 * 
	 */
	public HashMap getRelatedDependencies() throws LCMException;

	/**
	 * Returns the related dependencies.
	 * 
	 * @return vector of related biar dependencies for the given source resource
	 * 
	 */
	public Vector getRelatedDependencies(IInfoObject sourceResource) throws LCMException;

	/**
	 * returns vector of related biar dependencies
	 * 
	 * @param explicitSelection
	 *            flag which decides what is include in result vector only
	 *            explicitly selected or not
	 * 
	 * @param sourceResource
	 * 
	 * @return a vector of related biar dependencies for the given source
	 *         resource
	 * 
	 */
	public Vector getRelatedDependencies(IInfoObject sourceResource, boolean explicitSelection) throws LCMException;

	/**
	 * Takes resources and their kinds as two string arrays, like setPrimaryResources(String[],
	 * String[]), but its name says it adds rather than sets.
	 */
	public void addPrimaryResources(String[] primaryResources, String[] primaryResourcesKind) throws LCMException;

	/**
	 * Sets the primary resources without triggering a dependency
	 * recomputation.
	 * 
	 * @param primaryResources
	 *            a Vector of resources to promote
	 * 
	 * @see com.torvevia.lcm.job.IJobBase#setPrimaryResources(Vector, Vector)
	 */
	public void setPrimaryResourcesWithoutRecomputingDependencies(Vector primaryResources);

	/**
	 * Companion to setPrimaryResourcesWithoutRecomputingDependencies for the selected set. Neither
	 * declares LCMException, so callers need no handler for it.
	 */
	public void setSelectedResourcesWithoutRecomputingDependencies(Vector selectedResources);

	/**
	 * Sets the dependencies for this job without triggering a recomputation.
	 * 
	 * @param resources
	 */
	public void setDependenciesResourcesWithoutRecomputing(Vector<? extends Dependency> resources);

	/**
	 * Returns the all primary resources and child resources
	 * 
	 * @return a vector consisting of primary resources and dependency resources
	 * 
	 * @see #setPrimaryResources(Vector, Vector)
	 */
	public Vector getAllDependencies() throws LCMException;

	/**
	 * Returns the selected resources without loading the Info Objects.
	 * 
	 * @return a vector of resource identifiers.
	 * 
	 * @see #getSelectedResources
	 */
	public Vector<String> getSelectedResourcesWithoutLoadingObjects() throws LCMException;

	/**
	 * Returns the primary resources without loading the corresponding IInfoObjects.
	 * 
	 * @return a vector of resource identifiers.
	 * 
	 * @see #getPrimaryResources
	 */
	public Vector<String> getPrimaryResourcesWithoutLoadingObjects() throws LCMException;

	/**
	 * Returns the dependency resources without loading the corresponding IInfoObjects.
	 * 
	 * @return a vector of resource identifiers.
	 * 
	 * @see #getAllDependencies
	 */
	public Vector getAllDependenciesWithoutLoadingObjects() throws LCMException;

	/**
	 * Takes the object to copy as an argument, so this is an overload beside Object.clone(), not
	 * an override, even though the interface extends Cloneable.
	 */
	public Object clone(Object object) throws java.lang.CloneNotSupportedException;

	public String getSummary() throws LCMException;

	/**
	 * Returns a JobResult, the same type runImmediate returns.
	 */
	public JobResult testPromote() throws LCMException;

	// to get each object in the job
	public Vector<IInfoObject> getUniqueResources() throws LCMException;

	/**
	 * Returns the all resources of the job including the resources that were
	 * explicitly set to be promoted and all their dependencies resolved.
	 * 
	 * @return vector of resources
	 * 
	 */
	public Vector<IInfoObject> getAllUniqueResources() throws LCMException;

	/**
	 * Runs this job.
	 * 
	 * @throws LCMException
	 *             e
	 */
	public void run() throws LCMException;

	/**
	 * Runs this job and does not return until completion.
	 * 
	 * @return the promotion result.
	 * @throws LCMException
	 *             e
	 * @see #run
	 */
	public JobResult runImmediate() throws LCMException;

	/**
	 * Export takes the archive location as its only argument, while importResources takes none.
	 * Both report through a JobResult.
	 */
	public JobResult exportResources(String biarLoc) throws LCMException;

	public JobResult importResources() throws LCMException;

	public JobResult getJobResult() throws LCMException;

	public void rollback() throws LCMException;

	/**
	 * Unlike rollback(), this overload takes resource identifiers as strings and returns a boolean
	 * instead of nothing.
	 */
	public boolean rollback(Vector<String> resources) throws LCMException;

	// returns the details of the job instances of this job
	public IJob[] getHistory() throws LCMException;

	/**
	 * A separate getter from getSourceCMSDisplayName, and likewise getDestCMSName from
	 * getDestCMSDisplayName.
	 */
	public String getSourceCMSName() throws LCMException;

	public String getDestCMSName() throws LCMException;

	public boolean isSourceACMS();

	public boolean isDestinationACMS();

	public void setSourceFile(String sourceFile) throws LCMException;

	public String getSourceFile() throws LCMException;

	public void clearSourceCMS() throws LCMException;

	public void clearDestCMS() throws LCMException;

	public void clearSourceFile() throws LCMException;

	public void loadSourceResources() throws LCMException;

	public HashMap<String, IInfoObject> getSourceResources();

	public void loadJobFiles() throws LCMException;

	public long getSize();

	public BIResource getSourceBIResource(IInfoObject obj) throws LCMException;

	public Vector getUserGroupDependencies() throws LCMException;

	public String getChangeManagementID() throws LCMException;

	public void setChangeManagementID(String string) throws LCMException;

	public Locale getPVL() throws LCMException;

	/**
	 * Takes an int although getPVL returns a Locale, so what is read back is not the int passed
	 * in.
	 */
	public void setPVL(int oPVL) throws LCMException;

	public String getInstanceTitle() throws LCMException;

	public void setInstanceTitle(String title) throws LCMException;

	/**
	 * Unlike most setters here, this also declares IOException, so storing a result can fail on
	 * I/O.
	 */
	public void setJobResult(JobResult oJobResult) throws SDKException, IOException, LCMException;

	/**
	 * Pairs with getJobResultFromString, which turns a string back into a JobResult.
	 */
	public String JobResultString(JobResult oJobResult) throws SDKException, IOException, LCMException;

	public JobResult getJobResultFromString(String string) throws LCMException;

	public Vector getRollbackedResources() throws LCMException;

	/**
	 * Values are untyped Object arrays, so callers must cast each element.
	 */
	public HashMap<String, Object[]> getMissingResources() throws LCMException;

	/**
	 * The six include flags each have a setter here and an is-getter below. All of them throw
	 * LCMException.
	 */
	public void setIncludeSecurity(boolean b) throws LCMException;

	public void setIncludeComments(boolean b) throws LCMException;

	public void setIncludeUserSecurity(boolean b) throws LCMException;

	public void setIncludeAppRights(boolean b) throws LCMException;

	public void setIncludeFederationJobsRelationship(boolean b) throws LCMException;

	public void setIncludeTopLevelSecurity(boolean b) throws LCMException;

	public boolean isIncludeTopLevelSecurity() throws LCMException;

	public boolean isIncludeSecurity() throws LCMException;

	public boolean isIncludeUserSecurity() throws LCMException;

	public boolean isIncludeAppRights() throws LCMException;

	public boolean isIncludeComments() throws LCMException;

	public boolean isIncludeFederationJobsRelationship() throws LCMException;

	/**
	 * Both password methods take a CMSLocal rather than a CMS and declare SDKException as well as
	 * LCMException.
	 */
	public void setChangedPasswordToInstances(CMSLocal oDestCMS) throws SDKException, LCMException;

	public void setChangedPasswordToJob(CMSLocal oCMS) throws SDKException, LCMException;

	public void saveInstanceProperty() throws SDKException;

	/**
	 * Takes an untyped Vector and returns a raw HashMap, so neither element types nor key and
	 * value types are fixed here.
	 */
	public HashMap getSecurityDependencies(IInfoObject parent, Vector bResource) throws SDKException, LCMException;

	public Vector getUniqueSecurityDependencies() throws SDKException, LCMException;

	public Vector<String> getUniqueSecurityDependenciesCUID() throws SDKException, LCMException;

	/**
	 * Neither isEmpty nor hasSecurityDependencies declares an exception, unlike most queries here.
	 */
	public boolean isEmpty();

	public boolean hasSecurityDependencies();

	public HashMap getAppResourcesMapObjects() throws LCMException, SDKException;

	public Vector getApplicationResources() throws LCMException;

	public Vector getApplicationResourcesCUID() throws SDKException, LCMException;

	public Vector getClientActionResources() throws LCMException;

	public Vector getClientActionResourcesCUID() throws SDKException, LCMException;

	public Vector reloadResources(Vector resources, CMSLocal cms) throws LCMException, SDKException;

	public boolean isJobCtsEnabled() throws LCMException;

	public String getCtsReqID() throws LCMException;

	public void setJobCtsEnabled(boolean b) throws LCMException;

	public boolean isJobFromClassicBiar() throws LCMException;

	public void setJobFromClassicBiar(boolean jobFromClassicBiar) throws LCMException;

	/**
	 * The archive password is separate from the one set by setExportBiarPassword.
	 */
	public void setBiarPassword(String password) throws LCMException;

	public String getBiarPassword() throws LCMException;

	public String getCtsDest() throws LCMException;

	public void setCtsDest(String ctsDest) throws LCMException;

	public void setCtsSource(String ctsSource) throws LCMException;

	public JobResult ctsPromote() throws LCMException, SDKException;

	public Vector getExternalDependencies() throws LCMException;

	public Vector getExternalDependenciesWithoutLoadingObjects() throws LCMException;

	public HashMap getRelatedExternalDependencies() throws LCMException;

	public Vector<ExternalBIResource> getRelatedExternalDependencies(final IInfoObject boParent) throws LCMException;

	/**
	 * Sets the external dependencies for this job without triggering a
	 * recomputation.
	 * 
	 * @param externalDependencies
	 */
	public void setExternalDependenciesResourcesWithoutRecomputing(Vector<? extends Dependency> externalDependencies);

	/**
	 * Sets selected external resources alongside
	 * setExternalDependenciesResourcesWithoutRecomputing. Neither declares an exception.
	 */
	public void setSelectedExternalResourcesWithoutRecomputingDependencies(Vector selectedExternalResources);

	/**
	 * Returns the selected external resources
	 * 
	 * @return a vector consisting of selected external resources
	 * 
	 * @see #getSelectedResources
	 */
	public Vector getSelectedExternalResources() throws LCMException;

	public Vector<ExternalBIResource> getPersistedExternalBIResources() throws LCMException;

	public void setPersistedExternalBIResources(Vector<ExternalBIResource> mappingObjects) throws LCMException;

	/**
	 * Groups the persisted external resources under string keys, while
	 * getPersistedExternalBIResources returns them as one flat vector.
	 */
	public HashMap<String, Vector<ExternalBIResource>> retrievePersistedExternalBIResources() throws LCMException;

	public HashMap getSecurityDependencies() throws SDKException, LCMException;

	public void promoteLCMOverrides() throws SDKException, LCMException, SQLException, IOException;

	public boolean isLCMOverrideJob();

	public void setAsLCMOverrideJob(boolean lcmOverride) throws LCMException;

	public void promoteLCMOverridesFromFile() throws SDKException, IOException, LCMException, SQLException;

	public Vector getRolesOfApplicationPrincipals() throws LCMException;

	public Vector getPromotableSelectedResources(Vector oExistingObjects, Vector oDependenciesToExclude, Vector oNonExistingUsers, Vector oExistingUsers)
			throws LCMException, SDKException;

	/**
	 * Shorter overload taking only the existing objects. The four-argument form also takes
	 * dependencies to exclude and existing and non-existing users.
	 */
	public Vector getPromotableSelectedResources(Vector oExistingObjects) throws LCMException, SDKException;

	public void createDatabaseArchive(String sourceFile) throws IOException, LCMException, SDKException;

	/**
	 * No-argument form of createDatabaseArchive(String).
	 */
	public void createDatabaseArchive() throws IOException, LCMException, SDKException;

	public void setLCMJobBiarFileName(String lcmJobBiarFileName);

	public String getLCMJobBiarFileName();

	/**
	 * Both delete methods take resource CUIDs. Their names differ in whether dependencies are
	 * deleted along with each resource.
	 */
	public void deleteResourceNDependencies(Vector<String> resourceCUIDs) throws LCMException, SDKException;

	public void deleteResourceMaintainDependencies(Vector<String> resourceCUIDs) throws LCMException, SDKException;

	public BIResource getBIResource(String cuid) throws LCMException;

	/**
	 * The IInfoObject overload also declares SDKException, which the CUID overload does not.
	 */
	public BIResource getBIResource(IInfoObject ioObject) throws LCMException, SDKException;

	public void exportAirgapResources(String destFile) throws LCMException;

	public boolean isMigrated();

	public void setMigrated(boolean migrated);

	public boolean isNew();

	public IInfoObject getResource(String CUID) throws SDKException;

	public void loadSourceCMSResources();

	public long getAllResourcesSize();

	/**
	 * Overloads of isSourceACMS() and isDestinationACMS() that take a flag and declare no
	 * exception.
	 */
	public boolean isSourceACMS(boolean updateLCM);

	public boolean isDestinationACMS(boolean updatelcm);

	/**
	 * Looks up by integer object ID, while getResource(String) looks up by CUID.
	 */
	public IInfoObject getResource(int objectID) throws SDKException;

	/**
	 * Success, failure and partial-success notifications each have a setter, a getter and a
	 * remover. Only the setters declare LCMException.
	 */
	public void setPromotionSuccessNotification(EmailOptions email) throws LCMException;

	public void setPromotionFailedNotification(EmailOptions email) throws LCMException;

	public void setPromotionPartialSuccessNotification(EmailOptions email) throws LCMException;

	public EmailOptions getPromotionSuccessNotification();

	public EmailOptions getPromotionPartialSuccessNotification();

	public EmailOptions getPromotionFailedNotification();

	public void removePromotionSuccessNotification();

	public void removePromotionFailedNotification();

	public void removePromotionPartialSuccessNotification();
	
	/**
	 * Both copy methods take Object, so nothing checks at compile time that the argument is a job.
	 */
	public void copyContents(Object oSource);
	
	public void copyContentsFromTemp(Object sourceJob);

	/**
	 * Sets password for biar, which is being exported.
	 * 
	 * @param password
	 * @throws LCMException
	 */
	public void setExportBiarPassword(String password) throws LCMException;

	/**
	 * Gets password for exporting biar.
	 * 
	 * @return the export biar password
	 * @throws LCMException
	 */
	public String getExportBiarPassword() throws LCMException;

	/**
	 * Sets includeDependencies into this jobBase.
	 * 
	 * @param includeDependencies
	 *            if true, include the dependencies during export, else not.
	 */
	public void setIncludeDependencies(boolean includeDependencies);

	/**
	 * Switch to using derived dependency mappings for this job.
	 */
	public void useDerivedDependencyMappings();
	
	/**
	 * @param connection
	 * @param overwrite
	 */
	public void setFTPConnectionInfo(FTPConnectionInfo connection, boolean overwrite);

	/**
	 * @return the FTP connection info
	 */
	public FTPConnectionInfo getFTPConnectionInfo();

	/**
	 * @param connection
	 * @param overwrite
	 */
	public void setSFTPConnectionInfo(SFTPConnectionInfo connection, boolean overwrite);

	/**
	 * @return the SFTP connection info
	 */
	public SFTPConnectionInfo getSFTPConnectionInfo();
	
	/**
	 * Saves the job without doing other extraneous SDK work.
	 */
	public void lightweightSave() throws SDKException;
	
	/**
	 * Adds a backing OM reference to this job.
	 * 
	 * @param reference backing reference
	 */
	public void addBackingOM(OMReference reference);
	
	public void dispose();
	
	public void computeSecurityDependencies() throws LCMException;
	
	public void computeDependencies() throws LCMException;
	
	public String getRenamePattern();
	
	/**
	 * The setter declares LCMException while getRenamePattern declares none.
	 */
	public void setRenamePattern(String pattern) throws LCMException;
	
	/**
	 * These password setters declare no exception, unlike setBiarPassword and
	 * setExportBiarPassword.
	 */
	public void setSourceCMSPassword(String sourcePassword);

	public void setDestCMSPassword(String destPassword);
	
	/**
	 * Accepts any List of source objects and any Collection of dependencies, and returns a Vector.
	 */
	public Vector<IInfoObject> getAllSelectedSecurityResources(List<? extends IInfoObject> sourceObjects, Collection<? extends Dependency> dependencies) throws LCMException;
	/**
	 * Takes identifiers as strings, whereas setDependencyResources takes loaded info objects.
	 */
	public void setDependenciesResources(Collection<String> identifiers) throws LCMException;

	/**
	 * @return the resources that have been loaded so far for resource dependencies.
	 */
	public Vector<IInfoObject> getDependencyResources();

	/**
	 * Counterpart to getDependencyResources. It declares no exception.
	 */
	public void setDependencyResources(Vector<IInfoObject> resources);
}
