package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.IDataBaseManager;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.overrides.ILCMOverride;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.IOverrideEntry;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Implementation of the {@link IJob} Interface
 * 
 */
public class Job extends AbstractSchedulableObject implements IJob,
		IInternalJob, RelationMappings {

	private ILCM lcm = null;

	private Vector<Dependency> dependenciesNotSaved = null;

	// Cache of the parent userGroups of users and userGroups, keyed by CUID.
	private Map objectUserGroupParentResourcesMap = new HashMap();

	/**
	 * The import step uses this name to address the database inside the zip. Only
	 * exportDatabaseToArchive changes it, so a job instance that never exported uses the default.
	 */
	private String overrideDatabseName = "LCMOverride";

	@Override
	public boolean isLCMOverrideJob() {
		Object status = null;
		boolean isOverrideJob = false;
		IProperties properties = this.properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);
		if (properties != null) {
			status = CMSLocal.getPropertyValue(properties,
					"LCM_OVERRIDE_JOB");
		}
		if (status != null) {
			// A stored value that is not a Boolean counts as false, the same as an absent value.
			isOverrideJob = (status instanceof Boolean) ? ((Boolean) status)
					.booleanValue() : false;
		}
		return isOverrideJob;
	}

	@Override
	public void promoteLCMOverrides() throws SDKException, LCMException,
			SQLException, IOException {
		// Both promote variants run the same import, which reads whichever override archive is
		// attached to this job.
		importOverrideDatabaseFromArchive();
	}

	@Override
	public void promoteLCMOverridesFromFile() throws SDKException, IOException,
			LCMException, SQLException {
		importOverrideDatabaseFromArchive();
	}

	@Override
	public void setAsLCMOverrideJob(boolean status) throws LCMException {
		// The flag is stored as a Boolean inside SI_JOB_PROPERTIES, which is the shape
		// isLCMOverrideJob() expects to read back.
		CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "LCM_OVERRIDE_JOB",
				new Boolean(status));
	}

	private void exportLCMOverrideJob() throws LCMException {
		setAsLCMOverrideJob(true);
	}

	@Override
	public void createDatabaseArchive(String dbPath) throws IOException,
			LCMException, SDKException {
		File file = null;
		try {
			// Any earlier database archive is removed first, so the job keeps a single copy.
			clearDatabaseArchive();

			file = exportDatabaseToArchive(getSourceCMS(), dbPath);
			LCMUtilities.setFile(this.lcm.getLCMRepo(), this, file,
					"lcm.job.override.db.zip",
					"zip");
			if (file != null) {
				LCMLogger.log(1, "File created :" + file.getCanonicalPath());
			}
		} finally {
			// Cleanup if required
			if (file != null) {
				// The temp file is deleted in finally, so it is removed even when the upload
				// throws.
				file.delete();
			}
		}
	}

	@Override
	public void createDatabaseArchive() throws IOException, LCMException,
			SDKException {
		File file = null;
		try {
			clearOverrideInfoObjectsArchive();

			// The override entries are exported from the LCM repository, not from the source CMS.
			file = exportOverrideInfoObjectToArchive(getLCM().getLCMRepo());
			LCMUtilities.setFile(this.lcm.getLCMRepo(), this, file,
					"lcm.job.override",
					"biar");
			if (file != null) {
				LCMLogger.log(1, "File created :" + file.getCanonicalPath());
			}
		} finally {
			// Cleanup if required
			if (file != null) {
				file.delete();
			}
		}
	}

	private File exportDatabaseToArchive(CMS cms, String dbPath)
			throws IOException, LCMException, SDKException {
		File dbArchiveFile = File.createTempFile(
				"lcm.job.override.db.zip",
				".zip");
		File aFile = new File(dbPath);
		if (!aFile.exists()) {
			// Returns null when dbPath does not exist.
			return null;
		}
		FileOutputStream filOut = new FileOutputStream(dbArchiveFile);
		ZipOutputStream newZipout = new ZipOutputStream(filOut);
		// Records the database folder or file name, which the import later appends to the
		// "jar:(...)" connect string.
		overrideDatabseName = aFile.getName();
		String pathName = "";
		// An empty prefix makes the top folder's own name the root of every entry. For example,
		// folder "LCMOverride" holding "a.dat" gives the entry "LCMOverride/a.dat".
		addFilesFromFolder(newZipout, aFile, pathName);
		newZipout.flush();
		newZipout.close();
		if (dbArchiveFile != null) {
			LCMLogger.log(1, "DBFile " + dbArchiveFile.getCanonicalPath());
		}
		return dbArchiveFile;
	}

	private File exportOverrideInfoObjectToArchive(CMSLocal cms)
			throws IOException, LCMException, SDKException {
		File archiveFile = File.createTempFile(
				"lcm.job.override", ".biar");

		try {
			cms.exportResourceToBIAR("select static from ci_appobjects where si_kind='OverrideEntry' AND si_ancestor_cuid='AU7qOvO3hkFHlKopr.4pMcE'",
					archiveFile.getAbsolutePath(), cms.getOMExportOptions(),
					null);
			return archiveFile;
		} catch (BIARException e) {
			LCMLogger.log(4,
					"Couldn't export override infoobjects into temp file");
			// BIAR failures are rethrown wrapped in an LCMException, so callers deal with a single
			// exception type.
			throw new LCMException(e);
		}
	}

	private void addFilesFromFolder(ZipOutputStream newZipout, File file,
			String pathName) throws IOException {
		if (!file.isDirectory()) {
			FileInputStream fin = new FileInputStream(file);
			newZipout.putNextEntry(new ZipEntry(pathName + file.getName()));

			int bt;
			while ((bt = fin.read()) != -1) {
				newZipout.write(bt);
			}
			newZipout.closeEntry();
			fin.close();
		} else {
			// At the first level the prefix is the folder name alone. Deeper levels append to the
			// parent's prefix, so entries keep the full relative path.
			if (pathName.equalsIgnoreCase("")) {
				pathName = file.getName() + "/";
			} else {
				pathName = pathName + file.getName() + "/";
			}
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				addFilesFromFolder(newZipout, files[i], pathName);
			}
		}
	}

	private void clearDatabaseArchive() throws LCMException {

		IFile dbZipFile = LCMUtilities.getFileByNameAndExtn(this,
				"lcm.job.override.db.zip",
				"zip");
		// Only files stored remotely are removed; a local or missing file leaves the job
		// unchanged.
		if (dbZipFile != null && dbZipFile instanceof IRemoteFile) {
			LCMUtilities.removeFRSFile(this,
					"lcm.job.override.db.zip",
					"biar");
		}
	}

	private void clearOverrideInfoObjectsArchive() throws LCMException {

		IFile dbZipFile = LCMUtilities
				.getFileByNameAndExtn(this,
						"lcm.job.override",
						"biar");
		if (dbZipFile != null && dbZipFile instanceof IRemoteFile) {
			LCMUtilities.removeFRSFile(this,
					"lcm.job.override",
					"biar");
		}
	}

	private void importOverrideDatabaseFromArchive() throws IOException,
			LCMException, SDKException, SQLException {

		File tempFile = null;
		try {
			tempFile = LCMUtilities.getFile(this,
					"lcm.job.override",
					"biar");
			// The .biar archive of override entries is tried first. The database zip is read only
			// when the job has no .biar attached.
			if (tempFile != null) {
				CMSLocal lcmCMS = getLCM().getLCMRepo();
				IImportOptions importOptions = lcmCMS.getOMImportOptions();
				IOMBackedInfoObjects managedOverrides = null;
				try {
					managedOverrides = lcmCMS.importResources(tempFile,
							importOptions);

					try {
						ILCMOverrideAdapter destService = getOverrideService(getDestCMS());
						IInfoObjects overrides = managedOverrides
								.getInfoObjects();
						for (int i = 0; i < overrides.size(); i++) {
							IOverrideEntry overrideEntry = (IOverrideEntry) overrides
									.get(i);
							String overrideEntryString = overrideEntry
									.toString();
							LCMLogger.log(0, "Reading " + overrideEntryString);
							// Inactive overrides are skipped and never reach the destination.
							if (overrideEntry.isOverrideActive()) {
								String unpackedOverrideData = LCMUtilities
										.unpackString(overrideEntry
												.getPackedOverrideData());
								LCMLogger.log(1, "Adding "
										+ overrideEntryString);
								destService
										.addOverride(
												overrideEntry.getTitle(),
												overrideEntry
														.getOverrideInfoObjectType(),
												unpackedOverrideData, false,
												false, false, overrideEntry
														.getOverrideConnectionName());
							}
						}
					} finally {
						// The imported objects are disposed even if adding an override throws.
						managedOverrides.dispose();
					}
				} catch (BIARException e) {
					LCMLogger.log(4, "Couldn't import the overrides .biar file");
					throw new LCMException(e);
				}

			} else {
				// No override .biar file: read the overrides from the database zip archive.
				tempFile = LCMUtilities
						.getFile(
								this,
								"lcm.job.override.db.zip",
								"zip");
				if (tempFile != null) {
					List<OverrideData[]> overrideList = null;
					List<List<OverrideData>> overrideVectors = null;
					// Precondition: the first primary resource must be an ILCMOverride.
					ILCMOverride lcmOverride = (ILCMOverride) this
							.getPrimaryResources().get(0);
					IDataBaseManager dbManager = IDataBaseManager.Factory
							.newInstance(this.lcm, lcmOverride, false);
					// Example: a temp file at /tmp/x.zip with the default name gives
					// "jar:(/tmp/x.zip)LCMOverride".
					String dbConnectString = "jar:("
							+ tempFile.getCanonicalPath()
							+ ")"
							+ this.overrideDatabseName;
					dbManager.connectToArchiveDatabase(dbConnectString);

					overrideList = new ArrayList<OverrideData[]>();
					overrideVectors = new ArrayList<List<OverrideData>>();
					// set() can only replace existing elements, so the three slots are created
					// first. The kinds loop may use only these three slots, and it must fill each
					// one, because the loop below reads every slot.
					overrideVectors.add(0, null);
					overrideVectors.add(1, null);
					overrideVectors.add(2, null);
					String[] kinds = LCMConstants.LCM_OVERRIDE_KINDS;
					int index = 0;
					for (int i = 0; i < kinds.length; i++) {

						Vector<OverrideData> overrides = dbManager
								.getAllOverrides(kinds[i]);

						LCMLogger.log(4, "no of " + kinds[i]
								+ " found in current db: " + overrides.size());
						// Connection overrides of all connection kinds are
						// collected together in the first position

						if (kinds[i].equalsIgnoreCase("CommonConnection")
								|| kinds[i]
										.equalsIgnoreCase("CCIS.DataConnection")) {
							List<OverrideData> connections = overrideVectors
									.get(0);
							if (connections != null) {
								// Later connection kinds are appended to the list returned for the
								// first connection kind found.
								connections.addAll(overrides);
							} else {
								overrideVectors.set(0, overrides);
							}
						} else {
							overrideVectors.set(index, overrides);
							index++;
						}
					}
					// The connection is released once every kind has been read. The code after
					// this point works only on the lists already in memory.
					dbManager.releaseConnection();

					Iterator<List<OverrideData>> vectorIter = overrideVectors
							.iterator();
					int oIndex = 0;
					while (vectorIter.hasNext()) {
						List<OverrideData> overrides = vectorIter
								.next();
						Iterator<OverrideData> overrideIter = overrides
								.iterator();
						// Each list is copied into an array in its original order, and the arrays
						// keep the slot order of overrideVectors.
						OverrideData[] overrideData = new OverrideData[overrides
								.size()];
						int cnt = 0;
						while (overrideIter.hasNext()) {
							OverrideData data = overrideIter
									.next();
							overrideData[cnt] = data;
							cnt++;
						}
						overrideList.add(oIndex, overrideData);
						oIndex++;
					}
					importDatabaseToDestination(overrideList);
				}
			}
		} finally {
			// Whichever archive was fetched last is deleted, whether or not the import succeeded.
			if (tempFile != null) {
				tempFile.delete();
			}
		}
	}

	/**
	 * this method gets the unique CUIDs of the parent userGroups in the
	 * user group parent relations of the dependencies not yet saved
	 * 
	 * @return Vector of the unique parent userGroup CUIDs
	 * @throws SDKException
	 */
	private Vector<String> getUniqueParentUserGroupDependenciesCUID()
			throws SDKException {

		Vector<String> uniqueParentUserGroupDependencies = new Vector<String>();
		LCMLogger.log(1,
				"Entered the method which gets parent usergroup dependencies... ");

		// Precondition: dependenciesNotSaved must be set before this is called, because it starts
		// out null.
		Iterator<Dependency> i = dependenciesNotSaved.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();

			if (dep != null) {
				// only user group parent relations are considered
				if (dep.isUserGroupParentRelation()) {
					// keep each parent CUID only once
					if (!(uniqueParentUserGroupDependencies.contains(dep
							.getDependeeCUID()))) {
						uniqueParentUserGroupDependencies.add(dep
								.getDependeeCUID());
					}
				}
			}
		}
		LCMLogger
				.log(
						1,
						"Exited the getUniqueParentUserGroupDependenciesCUID method.");
		return uniqueParentUserGroupDependencies;
	}

	/**
	 * Update properties of mapped users
	 * 
	 * @param mappedUserResources
	 */
	private void updateMappedUsers(
			Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources) {
		if (mappedUserResources != null && mappedUserResources.size() > 0) {
			Set<? extends IInfoObject> mappedKeys = mappedUserResources
					.keySet();
			for (Iterator<? extends IInfoObject> mappedItr = mappedKeys
					.iterator(); mappedItr.hasNext();) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject destResource = mappedUserResources
						.get(sourceResource);
				try {
					boolean needsCommit = false;
					// |= is used instead of ||, so all three updaters run even after an earlier
					// one reports a change.
					needsCommit |= updateMappedResource(sourceResource,
							destResource, false, false);
					needsCommit |= updateUserAndUserGroupProfiles(
							sourceResource, destResource);
					needsCommit |= updateUserPreferences(sourceResource,
							destResource);
					// The destination is saved once per user, and only if something changed.
					if (needsCommit) {
						destResource.save();
					}
				} catch (Throwable t) {
					LCMLogger.log(1, t.getMessage(), t);
					// Continue on updating other mapped users
				}
			}
		}
	}

	/**
	 * Update properties of all the mapped resources.
	 * @param sourceResource
	 * @param destResource
	 * @param isParentChanged
	 * @param IsUserGroupAdded
	 * @return true if the destination resource needs to be saved
	 * @throws SDKException
	 */
	private boolean updateMappedResource(IInfoObject sourceResource,
			IInfoObject destResource, boolean isParentChanged,
			boolean IsUserGroupAdded) throws SDKException {
		if (isUpdateNotRequired(sourceResource, destResource)) {
			return false;
		}
		boolean isPropertyChanged = false;
		boolean isFolderPropertyUpdated = false;

		// Track whether a save is needed at the end
		if (!(sourceResource.getTitle(LocMessages.getLocalePVL()))
				.equals(destResource.getTitle(LocMessages.getLocalePVL()))) {
			isPropertyChanged = true;
			destResource.setTitle(sourceResource
					.getTitle(LocMessages.getLocalePVL()));
		}
		if (!sourceResource.getDescription().equals(
				destResource.getDescription())) {
			isPropertyChanged = true;
			destResource.setDescription(sourceResource.getDescription());
		}
		// Keyword update is done for all kinds.
		if (!sourceResource.getKeyword().equals(destResource.getKeyword())) {
			isPropertyChanged = true;
			destResource.setKeyword(sourceResource.getKeyword());
		}

		// update the translated properties for non-default folders
		if (sourceResource.getKind().equals("Folder")
				&& !isDefaultFolder(sourceResource)) {
			isFolderPropertyUpdated = updateFolderTranslationProperties(
					sourceResource, destResource);
		}

		// The caller's flags force a save even when no property on this object differs.
		return isPropertyChanged || isParentChanged || IsUserGroupAdded
				|| isFolderPropertyUpdated;
	}

	/**
	 * Returns true if the sourceResource is one of the default directories,
	 * false otherwise
	 * 
	 * @param sourceResource
	 * @return boolean
	 * @throws SDKException
	 */
	private boolean isDefaultFolder(IInfoObject sourceResource)
			throws SDKException {
		String sourceResourceCUID = sourceResource.getCUID();
		// A folder counts as default only by its CUID, never by title.
		if (sourceResourceCUID.equals("ASHnC0S_Pw5LhKFbZ.iA_j4")
				|| sourceResourceCUID.equals("AZVXOgKIBEdOkiXzUuybja4")
				|| sourceResourceCUID.equals("AdoctK9h1sBHp3I6uG0Sh7M")
				|| sourceResourceCUID.equals("AaIf8uqN5AZAn7jke7q8ffw")
				|| sourceResourceCUID.equals("AccQcXgPa09ItUYKNpuwo6A")
				|| sourceResourceCUID.equals("AeREkNubrwVLhCTVNuIcrk8")
				|| sourceResourceCUID.equals("AVmJiqdOvoRBoU1vQCZydFE")
				|| sourceResourceCUID.equals("ATI2BcB9RGBFuBi5s1TwL7k")
				|| sourceResourceCUID.equals("AWigQI18AAZJoXfRHLzWJ2c")
				|| sourceResourceCUID.equals("AW7cVzZFpgFGjOVUdCiOpfE")
				|| sourceResourceCUID.equals("AXhmigik4CBKra9ZYzR2ezE")
				|| sourceResourceCUID.equals("AQWf5xHleYhMtArmmG_7YUE")) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param sourceResource
	 * @param destResource
	 * @return true if property is updated , false otherwise
	 * @throws SDKException
	 */
	private boolean updateUserAndUserGroupProfiles(IInfoObject sourceResource,
			IInfoObject destResource) throws SDKException {
		if (isUpdateNotRequired(sourceResource, destResource)) {
			return false;
		}
		// Do not update CustomRoles.
		if ("CustomRole".equals(sourceResource.getKind())) {
			return false;
		}

		// updates the Profile properties
		if (null != sourceResource.properties().getProperty(
				PropertyIDs.SI_PROFILE_VALUES)) {
			IProperty propProfile = sourceResource.properties()
					.getProperty(PropertyIDs.SI_PROFILE_VALUES);
			destResource.properties().setProperty(
					PropertyIDs.SI_PROFILE_VALUES, propProfile.getValue());
			// Reports a change whenever the property exists, even if the value is the same as on
			// the destination.
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param sourceResource
	 * @param destResource
	 * @return true if property is updated , false otherwise
	 * @throws SDKException
	 */
	private boolean updateFolderTranslationProperties(
			IInfoObject sourceResource, IInfoObject destResource)
			throws SDKException {
		if (isUpdateNotRequired(sourceResource, destResource)) {
			return false;
		}
		// updates the si_ML_Name, si_ML_Description & si_TranslationState
		// properties
		if (null == sourceResource.properties().getProperty(
				PropertyIDs.SI_ML_NAME)
				&& null == sourceResource.properties().getProperty(
						PropertyIDs.SI_ML_DESCRIPTION)
				&& null == sourceResource.properties().getProperty(
						PropertyIDs.SI_TRANSLATION_STATE)) {
			return false;
		}

		IProperty propMLName = sourceResource.properties()
				.getProperty(PropertyIDs.SI_ML_NAME);
		IProperty propMLDesc = sourceResource.properties()
				.getProperty(PropertyIDs.SI_ML_DESCRIPTION);
		IProperty propTRAState = sourceResource.properties()
				.getProperty(PropertyIDs.SI_TRANSLATION_STATE);
		// Each property is copied only if the source has it. Missing ones leave the destination's
		// value as it is.
		if (null != sourceResource.properties().getProperty(
				PropertyIDs.SI_ML_NAME))
			destResource.properties().setProperty(PropertyIDs.SI_ML_NAME,
					propMLName.getValue());
		if (null != sourceResource.properties().getProperty(
				PropertyIDs.SI_ML_DESCRIPTION))
			destResource.properties().setProperty(
					PropertyIDs.SI_ML_DESCRIPTION, propMLDesc.getValue());
		if (null != sourceResource.properties().getProperty(
				PropertyIDs.SI_TRANSLATION_STATE))
			destResource.properties().setProperty(
					PropertyIDs.SI_TRANSLATION_STATE, propTRAState.getValue());
		return true;
	}

	/**
	 * 
	 * @param sourceResource
	 * @param destResource
	 * @return true if property is updated , false otherwise
	 * @throws SDKException
	 */
	private boolean updateUserPreferences(IInfoObject sourceResource,
			IInfoObject destResource) throws SDKException {
		if (isUpdateNotRequired(sourceResource, destResource)) {
			return false;
		}

		// Do not update preferences for CustomRoles
		String kind = sourceResource.getKind();
		if ("CustomRole".equals(kind)) {
			return false;
		}

		// Do not update preferences for UserGroups
		if ("UserGroup".equals(kind)) {
			return false;
		}

		// updates the 'data' property
		if (null != sourceResource.properties().getProperty(
				PropertyIDs.SI_DATA)) {
			IProperty propPreference = sourceResource.properties()
					.getProperty(PropertyIDs.SI_DATA);
			destResource.properties().setProperty(PropertyIDs.SI_DATA,
					propPreference.getValue());
			return true;
		}
		return false;
	}

	private boolean isUpdateNotRequired(IInfoObject sourceResource,
			IInfoObject destResource) throws SDKException {
		// Updates apply only between two distinct objects with the same CUID. Nulls, different
		// CUIDs and the very same instance are all skipped.
		return sourceResource == null
				|| destResource == null
				|| !sourceResource.getCUID().equals(destResource.getCUID())
				|| sourceResource == destResource;
	}

	/**
	 * this method gets all the parent userGroups of the users and userGroups
	 * in the given resources
	 * 
	 * @param resources
	 * @param dependencies
	 * @return Vector all parent userGroup resources
	 * @throws SDKException
	 */
	private Vector getAllSelectedUserGroupParentResources(
			List<? extends IInfoObject> resources,
			Collection<? extends Dependency> dependencies) throws SDKException {

		LCMLogger.log(1,
				"Entered the method which get all selected userGroup parent dependencies... ");
		Vector userGroupParentObjs = new Vector();

		if (resources != null && resources.size() > 0) {

			for (int i = 0; i < resources.size(); i++) {
				IInfoObject resource = resources.get(i);
				String kind = resource == null ? null : resource.getKind();
				// get the userGroupParents for only user and userGroup
				// resources
				if (resource != null
						&& ("User".equals(kind) || "UserGroup"
								.equals(kind))) {
					try {
						Vector results = new Vector();
						String cuid = resource.getCUID();
						// Reuse the cached parents of a resource already
						// processed, keyed by CUID
						if (objectUserGroupParentResourcesMap.containsKey(cuid)) {
							results = (Vector) objectUserGroupParentResourcesMap
									.get(cuid);
						} else {
							getUserGroupParentResources(resource, dependencies,
									results);
							objectUserGroupParentResourcesMap.put(cuid, results);
						}

						LCMUtilities.mergeCollectionWithCollection(
								userGroupParentObjs, results);

					} catch (SDKException e) {
						//Continue with other resources.
					}

				}
			}
		} else {
			// Returns an empty Vector for null or empty input.
			return userGroupParentObjs;
		}
		LCMLogger.log(1,
				"Exited the getAllSelectedUserGroupParentResources method.");
		return userGroupParentObjs;
	}

	/**
	 * this method recursively collects the parent userGroups of a user or
	 * userGroup from the given dependencies
	 * 
	 * @param resource
	 * @param dependencies
	 * @param results
	 * @throws SDKException
	 */
	private void getUserGroupParentResources(IInfoObject resource,
			Collection<? extends Dependency> dependencies, Vector results)
			throws SDKException {
		LCMLogger.log(1,
				"Entered the method which get userGroup parent dependencies... ");

		String kind = resource == null ? null : resource.getKind();

		// Recursion stops at any object that is not a User or UserGroup, and whenever there are no
		// dependencies.
		if (resource == null
				|| dependencies == null
				|| dependencies.size() <= 0
				|| !("User".equals(kind) || "UserGroup"
						.equals(kind))) {

			return;
		}

		String resourceCUID = resource.getCUID();

		Iterator<? extends Dependency> i = dependencies.iterator();

		while (i.hasNext()) {
			Dependency dep = i.next();

			if (dep != null) {
				if (dep.isUserGroupParentRelation()) {
					// only parent relations where this resource is the
					// dependent
					if (dep.getDependentObj() != null
							&& dep.getDependeeObj() != null
							&& dep.getDependentCUID().equals(resourceCUID)) {
						// The results list also acts as the visited set. A parent already
						// collected is not walked again, which ends cycles and repeated paths.
						if (!results.contains(dep.getDependeeObj())) {
							LCMUtilities.mergeCollectionWithObject(results, dep
									.getDependeeObj());
							// Walks up to the parent's own parents, so the results include every
							// ancestor group reachable through the dependencies.
							getUserGroupParentResources(dep.getDependeeObj(),
									dependencies, results);

						}
					}
				}

			}
		}
		LCMLogger.log(1,
				"Exited the getUserGroupParentDependencies method.");
		return;

	}

}
