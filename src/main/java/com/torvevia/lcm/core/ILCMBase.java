package com.torvevia.lcm.core;

import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.dependencies.LCMDependencyMappings;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.migration.IMigrationManager;
import com.torvevia.lcm.overrides.GlobalConfig;
import com.torvevia.lcm.overrides.IConflictManager;
import com.torvevia.lcm.overrides.IScanManager;
import com.torvevia.lcm.postProcessing.IPostProcessingManager;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.vms.IVMSManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Main API of the LCM engine. It gives access to the engine's managers, creates and loads jobs,
 * logs on to and off from CMSes, and computes dependencies. Most calls report failure by throwing
 * LCMException or SDKException.
 */
public interface ILCMBase {

	/**
	 * This method gets the reference to CMSManager used by LCM.
	 * @return
	 */
	ICMSManager getCMSManager();

	/**
	 * The CMSes this LCM is logged on to, by name, each with its latest log-on.
	 */
	Map getLoggedInCMSes();

	/**
	 * This method gets the CMS manager created for that session.
	 * @param session
	 * @return
	 * @throws SDKException
	 * @throws IOException
	 */
	ICMSManager getCMSManager(IEnterpriseSession session)
			throws SDKException, IOException;

	/**
	 * This method gets reference to the ConflictManager used by LCM.
	 * @return
	 * @throws SDKException
	 * @throws LCMException
	 */
	IConflictManager getConflictManager() throws SDKException, LCMException;

	/**
	 * This method returns reference to PostProcessingManager
	 * @return
	 * @throws SDKException
	 * @throws IOException
	 * @throws LCMException
	 */
	IPostProcessingManager getPostProcessingManager() throws SDKException,
			IOException, LCMException;

	/**
	 * Getter for the audit manager. Unlike the other manager getters, it declares no checked
	 * exception.
	 */
	public IAuditManager getAuditManager();

	/**
	 * This is the method for getting hold of AdminManager which provides access to all the 
	 * administration properties of the LCM Engine API
	 * 
	 * @return an instance of IAdminManager 
	 * @exception LCMException
	 *  
	 */
	IAdminManager getAdminManager() throws LCMException;

	/**
	 * Returns the VMS manager
	 * 
	 * @return
	 */
	public IVMSManager getVMSManager() throws LCMException;

	/**
	 * Creates a new Job object in the LCM engine.
	 * @param originCMSName
	 * @param jobType
	 * @return IJob object
	 */
	IJob createJob(String originCMSName, int jobType) throws LCMException;
	
	/**
	 * Builds a new job from the existing job_Export, whereas createJob starts from a CMS name and
	 * a job type.
	 */
	IJob createJobFromExisting(IJob job_Export) throws LCMException;
	/**
	 * Gets the specified Job from the global CMS and return it to the caller.
	 * @param jobTitle
	 * @return IJob Object
	 * @throws LCMException
	 */
	IJob getJob(String jobTitle) throws LCMException;

	/**
	 * Returns the jobs for the given parentStr entries as an array.
	 */
	IJob[] getJobLists(String[] parentStr) throws LCMException;

	IJob getJobByName(int jobType, String name) throws LCMException;

	/**
	 * Schedules the job that jobInfo describes. The job is passed as its info object, not as an
	 * IJob.
	 */
	void scheduleJob(IInfoObject jobInfo) throws LCMException;
	
	/**
	 * Returns the infoObject for the Job with the specified title
	 * @param title
	 * @return IInfoObject
	 */
	IInfoObject getJobInfoobject(String title) throws LCMException;

	/**
	 * Returns a list of CMSes available for LCM
	 * @return a list of CMS names.
	 */
	Vector<String> getCMSList() throws LCMException;

	/**
	 * Connect to a specified CMS using the given credentials
	 * @param cms
	 * @param username
	 * @param password
	 * @param authType
	 * @param ageLimit
	 * @return Connection object
	 */
	CMSLocal loginToCMS(String cms, String username, String password,
			String authType, int ageLimit) throws LCMException;

	/**
	 * Logout from the given cms
	 * @param cms
	 */
	void logoffFromCMS(String cms) throws LCMException;

	/**
	 * Logoff from all the connected cms
	 */
	void logoffAllCMSes() throws LCMException;

	/**
	 * Returns the specified BI resource in CMS
	 * @param cms
	 * @param strCuid
	 * @return a BIResource object
	 */
	BIResource getBIResource(CMS cms, String strCuid) throws LCMException;

	/**
	 * Returns a vector where all the entries are converted to BIResource
	 * objects
	 * @param cms
	 * @param cuids
	 * @return
	 */
	Vector getBIResource(CMS cms, Vector<String> cuids) throws LCMException;

	/**
	 * @return The local repository that is used for storing data for this engine
	 */
	CMSLocal getLCMRepo();

	/**
	 * Store that supplies message text by numerical id, with an English text supplied alongside;
	 * see ILangStore.
	 */
	ILangStore getLangStore();

	/**
	 * Returns CMS that is last used for scanning purpose
	 * @return persisted CMS name
	 */
	String getLastScanCMSName();

	/**
	 * Persists CMS name provided, for later to use during scanning
	 * @param scanCMSName
	 */
	void setLastScanCMSName(String scanCMSName);

	/**
	 * @return
	 * @throws SDKException
	 * @throws IOException
	 * @throws LCMException
	 */
	IScanManager getScanManager() throws SDKException, IOException,
		LCMException;

	/**
	 * @param origCMS
	 * @param jobName
	 * @param validObjects
	 * @param dependees
	 */
	void computeDependees(CMS origCMS, String jobName,
            Vector<IInfoObject> validObjects, IDependencyManager.IDependencies dependees,
            Object[][] rootNode) throws LCMException;

	/**
	 * Return the global deployment configuration defined in the global CMS
	 * @return global deployment configuration as defined in the LCM CMS
	 */
	GlobalConfig getGlobalConfig() throws SDKException, IOException;

	/**
	 * This method creates LCMJob and initializes all its associates from 
	 * biar file.
	 * 
	 */
	public IJob getJobFromFile(File sourceFile, String replacejobTitle)
			throws LCMException;

	/**
	 * Overload of getJobFromFile that also takes RequiredExportSADFolders and rootFolder_ID.
	 * replacejobTitle is handled as in the two-argument form.
	 */
	public IJob getJobFromFile(File sourceFile,
			OMBackedList<IFolder> RequiredExportSADFolders, Integer[] rootFolder_ID,
			String replacejobTitle) throws LCMException;

	/**
	 * Overload that takes bArrIncludeSecurity_PromoteSDList as an array of Boolean objects.
	 */
	public IJob getJobFromFile(File sourceFile,
			Boolean[] bArrIncludeSecurity_PromoteSDList, String replacejobTitle)
			throws LCMException;

	/**
	 * Loads a job from a classic BIAR file rather than through getJobFromFile.
	 */
	public IJob getJobFromClassicBiarFile(File sourceFile,
			Boolean[] RequiredExportDFSFolders, String replacejobTitle)
			throws LCMException;

	/**
	 * Job housekeeping driven by the strPurge string. It can fail with either LCMException or
	 * SDKException.
	 */
	void jobHouseKeep(String strPurge) throws LCMException, SDKException;

	/**
	 * Adds a relationship property that links infoObjRelSource to infoObjRelDest.
	 */
	void addRelationshipProperty(IInfoObject infoObjRelSource,
			IInfoObject infoObjRelDest) throws SDKException;

	/**
	 * Sets the relationship between the source and destination objects, using the matched
	 * destination and the relationship source object.
	 */
	void setRelationship(IInfoObject infoObjSourceObj,
			IInfoObject infoObjDestObj, IInfoObject infoObjMatchedDestObj,
			IInfoObject infoObjRelSourceObj) throws SDKException;

	public IMigrationManager getMigrationManager();

	/**
	 * Resolves the collected objects against origCMS. Because of the long throws list, callers
	 * must handle reflection, XSDException, SQL and I/O failures as well as LCMException. The
	 * object, job, unresolved and vecStar collections are raw Vectors. schemaErrors maps an
	 * integer key to the failure it records.
	 */
	public void resolve(CMS origCMS, Vector cmsObjCollection, Vector jobObjCollection,
			Vector vecUnResolved, Collection<? extends IInfoObject> selections,
			Map<IInfoObject, Object[]> reconcileActionMap, boolean isChecksumEnable,
			boolean isDebig, Vector vecStar, Map<Integer, Throwable> schemaErrors,
			boolean iSchemaConlficts) throws SDKException,
			ClassNotFoundException, InstantiationException, XSDException,
			IOException, IllegalAccessException, LCMException, SQLException;

	/**
	 * Returns the dependency mappings used by this engine.
	 */
	public LCMDependencyMappings getLCMDependencyMappings();

	/**
	 * @return a new Dependencies object
	 */
	IDependencyManager.IDependencies newDependencies();

	/**
	 * Both rights checks return void, so a missing right can only show up as a thrown
	 * SDKException.
	 */
	public void checkAdminAccessOrPromoteRights(IEnterpriseSession lcmsession)
			throws SDKException;

	public void checkAdminAccessRight(IEnterpriseSession lcmsession)
			throws SDKException;

	/**
	 * Shuts down the dependency manager for the given CMS.
	 */
	void shutdownDependencyManager(CMS origCMSName);

	/**
	 * Turns on caching in the dependency manager for destinationCMS.
	 */
	void enableDependencyManagerCache(CMS destinationCMS);

	/**
	 * Like computeDependees, but for external dependees. dependees and IUT are passed as raw
	 * Vectors.
	 */
	void computeExternalDependees(CMS origCMS, Vector dependees, Vector IUT)
			throws LCMException;

}
