package com.torvevia.lcm.job;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.migration.IMigrationManager;
import com.torvevia.lcm.migration.MigrationUtilities;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob,
		RelationMappings {

	private ILCM lcm = null;

	private Vector<Dependency> dependenciesNotSaved = null;

	private Vector<Dependency> externalDependenciesNotSaved = null;

	private Vector selectedExternalResourcesNotSaved = null;

	private CMS sourceCMS = null;

	/**
	 * Gets the CUIDs of all the application Resources.
	 * 
	 * @return The CUIDs of all the application Resources.
	 * @throws SDKException
	 * @throws LCMException
	 */
	@Override
	public Vector getApplicationResourcesCUID() throws SDKException,
			LCMException {
		LCMLogger.log(1,
				"Entered the method which gets application Resources CUIDs... ");
		// Elements may be IInfoObjects or CUID strings. Duplicates are dropped, keeping
		// first-occurrence order. An element of any other type contributes an empty string, added
		// at most once.
		Vector applicationResources = getApplicationResources();
		Vector applicationResourcesCUID = new Vector();
		Iterator itr = applicationResources.iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			IInfoObject infoObject = null;
			String strCUID = "";

			if (obj instanceof IInfoObject) {
				infoObject = (IInfoObject) obj;
				strCUID = infoObject.getCUID();
			} else if (obj instanceof String) {
				strCUID = (String) obj;
			}
			if (!applicationResourcesCUID.contains(strCUID)) {
				applicationResourcesCUID.add(strCUID);
			}
		}

		LCMLogger.log(1, "Exited the getApplicationResourcesCUID method.");
		return applicationResourcesCUID;
	}

	/**
	 * Gets the CUIDs of all the clientAction Resources.
	 * 
	 * @return The CUIDs of all the clientAction Resources.
	 * @throws SDKException
	 * @throws LCMException
	 */
	@Override
	public Vector getClientActionResourcesCUID() throws SDKException,
			LCMException {
		LCMLogger.log(1,
				"Entered the method which gets clientAction Resources CUIDs... ");
		// Same rules as getApplicationResourcesCUID: mixed IInfoObject or String elements,
		// duplicates dropped, other types become one empty string.
		Vector clientActionResources = getClientActionResources();
		Vector clientActionResourcesCUID = new Vector();
		Iterator itr = clientActionResources.iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			IInfoObject infoObject = null;
			String strCUID = "";

			if (obj instanceof IInfoObject) {
				infoObject = (IInfoObject) obj;
				strCUID = infoObject.getCUID();
			} else if (obj instanceof String) {
				strCUID = (String) obj;
			}
			if (!clientActionResourcesCUID.contains(strCUID)) {
				clientActionResourcesCUID.add(strCUID);
			}
		}

		LCMLogger.log(1, "Exited the getClientActionResourcesCUID method.");
		return clientActionResourcesCUID;
	}

	/**
	 * A missing SI_IS_EMPTY value counts as empty.
	 */
	@Override
	public boolean isEmpty() {
		boolean isEmpty = true;

		IProperties properties = properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);
		Boolean isEmptyObj = (Boolean) CMSLocal.getPropertyValue(properties,
				"SI_IS_EMPTY");

		if (isEmptyObj != null) {
			isEmpty = isEmptyObj.booleanValue();
		}
		return isEmpty;
	}

	@Override
	public boolean isMigrated() {
		// This is read from the top-level properties, not the SI_JOB_PROPERTIES bag, and defaults
		// to false when absent.
		boolean isMigrated = false;

		Boolean isMigratedObj = (Boolean) CMSLocal.getPropertyValue(
				properties(), "SI_MIGRATION");
		if (isMigratedObj != null) {
			isMigrated = isMigratedObj.booleanValue();
		}
		return isMigrated;
	}

	@Override
	public void setMigrated(boolean isMigrated) {
		properties().setProperty("SI_MIGRATION", isMigrated);
	}

	/**
	 * Only the in-memory unsaved dependencies are inspected. A null or empty vector gives false,
	 * and the loop stops at the first security relation.
	 */
	@Override
	public boolean hasSecurityDependencies() {
		boolean hasSecurityDependencies = false;

		// compute the values for this based on dependencies whether job has
		// security dependencies
		if (dependenciesNotSaved != null && dependenciesNotSaved.size() > 0) {
			for (int i = 0; i < dependenciesNotSaved.size(); i++) {
				Dependency dep = dependenciesNotSaved.get(i);
				if (dep != null && dep.isSecurityRelation()) {
					hasSecurityDependencies = true;
					break;
				}
			}
		}
		return hasSecurityDependencies;
	}

	@Override
	public Vector reloadResources(Vector resources, CMSLocal sourceCMS)
			throws SDKException, LCMException {
		HashSet<String> allCuIds = new HashSet<String>();
		// Every element must be an IInfoObject, or the cast throws ClassCastException.
		Iterator itr = resources.iterator();
		while (itr.hasNext()) {
			IInfoObject object = (IInfoObject) itr.next();
			allCuIds.add(object.getCUID());
		}
		HashMap<String, IInfoObject> reloadedResourcesMap = sourceCMS
				.getResourcesMap(allCuIds);

		Vector allResources = getSelectedResources();
		itr = resources.iterator();
		while (itr.hasNext()) {
			IInfoObject object = (IInfoObject) itr.next();
			int index = allResources.indexOf(object);
			IInfoObject reloadedObject = reloadedResourcesMap
					.get(object.getCUID());
			// Each resource must already be among the selected resources, or indexOf returns -1
			// and setElementAt throws. A CUID missing from the reloaded map stores null in that
			// slot.
			allResources.setElementAt(reloadedObject, index);
		}
		return allResources;
	}

	@Override
	public JobResult ctsPromote() throws LCMException, SDKException {
		CTSServiceHolder ctsServiceHolder = new CTSServiceHolder(this, getLCM());
		File ctsRequestData = null;
		JobResult result = null;
		String NODE_ID = null;
		String requestID = "";
		String sourceCMS = this.getSourceCMSName();
		String[] tokens = LCMUtilities.tokeniseCMSName(sourceCMS);
		String modifiedSourceCMS = tokens[0] + "@" + tokens[1];
		try {
			requestID = this.getCtsReqID();

			if (requestID == null) {

				try {
					IAuditManager auditManager = this.getLCM()
							.getAuditManager();
					auditManager
							.addEvent(1011, this.getCUID(), 0, 1);
					LCMUtilities.auditPropertyName(auditManager, 0);
				} catch (Throwable t) {

				}
				LCMException lcmEx = new LCMException("Request " + requestID
						+ " could not be fetched for SID: " + NODE_ID);
				LCMLogger
						.log(
								4,
								"Request "
										+ requestID
										+ " could not be fetched for SID: "
										+ NODE_ID);
				throw lcmEx;
			}

			ctsRequestData = File.createTempFile("lcm.cts.job.", ".zip");

			result = createRequestInputBundle(ctsRequestData, requestID);

			Vector<Properties> objectList = new Vector<Properties>();
			// Resources whose overall status is failure are left out of the object list sent with
			// the request.
			for (BIResource biResource : result.getResourcesPromoted()) {
				JobResult.PromotionStatus status = result.getStatus(biResource);
				if (JobConstants.OVERALL_JOB_STATUS_FAILURE.equals(status
						.getOverallStatus())) {
					continue;
				}
				Properties props = new Properties();
				props.setProperty("Name", biResource.getTitle());
				props.setProperty("CUID", biResource.getCuId());
				props.setProperty("Type", biResource.getKind());
				props.setProperty("CreationDate", biResource.getCreatedDate());
				props.setProperty("LastModifiedDate", biResource
						.getLastModifiedDate());
				// the CUID also serves as the version id
				props.setProperty("versionId", biResource.getCuId());
				objectList.add(props);
			}

			// The request is sent first. Status, CTS flag, destination and save follow only if
			// sending succeeds, and exportSchedule then runs the job.
			ctsServiceHolder.sendJobAsRequest(requestID, this, ctsRequestData,
					objectList);
			setStatus("Exported to CTS+");
			setJobCtsEnabled(true);
			setCtsDest(requestID);
			save();
			exportSchedule("Exported to CTS+", result);
			// Audit failures are swallowed so they never change the outcome of the promotion.
			try {
				IAuditManager auditManager = this.getLCM().getAuditManager();
				auditManager.addEvent(1011, this.getCUID(), 0, 0);
				auditManager.addEventDetail(114, requestID, 0);
				auditManager.addEventDetail(113,
						NODE_ID, 0);
			} catch (Throwable t) {

			}
		} catch (Exception e) {
			try {
				IAuditManager auditManager = this.getLCM().getAuditManager();
				auditManager
						.addEvent(1011, this.getCUID(), 0, 1);
				LCMUtilities.auditPropertyName(auditManager, 0);
			} catch (Throwable t) {

			}
			// Only the localized message of the caught exception is carried into the rethrown
			// LCMException.
			LCMException sdkException = new LCMException(e
					.getLocalizedMessage());
			throw sdkException;
		}
		ctsRequestData.deleteOnExit();
		return result;
	}

	/**
	 * The status is set before run(). A null result leaves the job result already set unchanged.
	 */
	private void exportSchedule(String status, JobResult result)
			throws LCMException, SDKException, IOException {
		setStatus(status);
		setPersistedExternalBIResourcesToFile(getPersistedExternalBIResources());
		if (result != null) {
			setJobResult(result);
		}
		run();
	}

	/**
	 * This exports the job into a temporary .lcmbiar file, set as the job's source file with the
	 * destination CMS cleared. It then writes that file into requestZipFile as one entry named
	 * after the temp file.
	 */
	private JobResult createRequestInputBundle(File requestZipFile,
			String requestID) throws IOException, LCMException {
		File crdZipFile = null;
		
		File file = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
		
		JobResult result = null;
		IJob currentJob = this;
		currentJob.setSourceFile(file.getAbsolutePath());
		currentJob.clearDestCMS();
		
		// This uses the same "CTS (id)" destination naming and dual write as setCtsDest. It must
		// happen before exportResources so the export runs against this destination.
		CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_NAME", "CTS ("+requestID+")");
		properties().setProperty(IDHelper.nameToID("SI_DESTINATION_CMS_NAME"), "CTS ("+requestID+")");
		
		result = currentJob.exportResources(null);
		
		FileOutputStream filOut = new FileOutputStream(requestZipFile);
		ZipOutputStream newZipout = new ZipOutputStream(filOut);

		int fileSize;
		if (crdZipFile != null) {
			fileSize = 2;
		} else {
			fileSize = 1;
		}

		String fileNames[] = new String[fileSize];
		File[] files = new File[fileSize];

		if (crdZipFile != null) {
			fileNames[0] = crdZipFile.getName();
			fileNames[1] = file.getName();

			files[0] = crdZipFile;
			files[1] = file;
		} else {
			fileNames[0] = file.getName();
			files[0] = file;
		}

		for (int i = 0; i < fileNames.length; i++) {
			FileInputStream fin = new FileInputStream(files[i]);

			newZipout.putNextEntry(new ZipEntry(fileNames[i]));

			int bt;
			while ((bt = fin.read()) != -1) {
				newZipout.write(bt);
			}
			newZipout.closeEntry();
			fin.close();
		}

		newZipout.flush();
		newZipout.close();

		return result;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.job.IJob#isJobCtsEnabled()
	 */
	@Override
	public boolean isJobCtsEnabled() throws LCMException {
		Object status = null;
		boolean isCtsEnabled = false;

		IProperties properties = properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);
		if (properties != null) {
			status = CMSLocal.getPropertyValue(properties,
					"IS_JOB_WITH_CTS");
		}
		// A missing bag, a missing value or a non-Boolean value all count as not CTS-enabled.
		if (status != null) {
			isCtsEnabled = status instanceof Boolean ? ((Boolean) status)
					.booleanValue() : false;
		}
		return isCtsEnabled;
	}

	@Override
	public String getCtsDest() throws LCMException {
		String destination = null;

		IProperties properties = properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);

		destination = (String) CMSLocal.getPropertyValue(properties,
				"SI_DESTINATION_CMS_NAME");

		return destination;
	}

	@Override
	public String getCtsReqID() throws LCMException {
		String reqID = null;

		IProperties properties = properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);

		reqID = (String) CMSLocal.getPropertyValue(properties,
				"SI_LCM_JOB_REQUEST_ID");

		return reqID;
	}

	@Override
	public void setJobCtsEnabled(boolean status) throws LCMException {
		CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
				"IS_JOB_WITH_CTS", new Boolean(status));
	}

	@Override
	public void setJobFromClassicBiar(boolean status) throws LCMException {
		CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
				"SI_LCM_JOB_FROM_CLASSIC_BIAR", new Boolean(status));
	}

	@Override
	public boolean isJobFromClassicBiar() throws LCMException {
		Object status = null;
		boolean isJobFromNormalBiar = false;

		IProperties properties = properties().getProperties(
				LCMPropertyIDs.SI_JOB_PROPERTIES);
		if (properties != null) {
			status = CMSLocal.getPropertyValue(properties,
					"SI_LCM_JOB_FROM_CLASSIC_BIAR");
		}
		// Same defaulting as isJobCtsEnabled: anything but a stored Boolean yields false.
		if (status != null) {
			isJobFromNormalBiar = status instanceof Boolean ? ((Boolean) status)
					.booleanValue()
					: false;
		}
		return isJobFromNormalBiar;
	}

	@Override
	public void setBiarPassword(String biarPassword) throws LCMException {
		// The setter creates the job property bag if needed. The getter only reads an existing
		// bag.
		SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
		LCMUtilities.setEncryptedProperty(jobProps,
				"SI_BIAR_PASSWORD", biarPassword);
	}

	/**
	 * Gets the BIAR Password
	 * 
	 * @return String
	 * @throws LCMException
	 */
	@Override
	public String getBiarPassword() throws LCMException {
		SDKPropertyBag jobProps = getJobPropertyBag();
		return LCMUtilities.getEncryptedString(jobProps,
				"SI_BIAR_PASSWORD");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.job.IJob#setCtsDest(java.lang.String)
	 */
	@Override
	public void setCtsDest(String resID) throws LCMException {
		if (resID != null) {
			// The destination name is stored both inside SI_JOB_PROPERTIES and as a top-level
			// property, so both read paths see it. A request id "R1" gives "CTS (R1)".
			CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
					"SI_DESTINATION_CMS_NAME", "CTS (" + resID
							+ ")");
			properties().setProperty(
					IDHelper.nameToID("SI_DESTINATION_CMS_NAME"),
					"CTS (" + resID + ")");
			CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
					"SI_LCM_JOB_REQUEST_ID", resID);
		} else {
			// With no request id, the destination name is cleared only when the destination is not
			// a CMS, so a real CMS destination is kept. The request id is cleared in both cases.
			if (!this.isDestinationACMS()) {
				CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
						"SI_DESTINATION_CMS_NAME", null);
				properties()
						.setProperty(
								IDHelper
										.nameToID("SI_DESTINATION_CMS_NAME"),
								null);
			}
			CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
					"SI_LCM_JOB_REQUEST_ID", null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.job.IJob#setCtsSource(java.lang.String)
	 */
	@Override
	public void setCtsSource(String requestID) throws LCMException {
		// A null request id is ignored, so the current source name is kept.
		if (requestID != null) {
			CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
					"SI_SOURCE_CMS_NAME", requestID);
			properties().setProperty(
					IDHelper.nameToID("SI_SOURCE_CMS_NAME"),
					requestID);
		}
	}

	// Migrates this job through the LCM migration manager, unless LCM
	// objects are to be omitted from the upgrade
	public IMigrationUpdateResult updateInfoObject(int srcVersion,
			IMigrationSource source, IMigrationDestination destination,
			IMigrationStore store, Locale locale) throws SDKException {
		// create the result of the update
		IMigrationUpdateResult result = store.newUpdateResultInstance();
		// Migration runs only when this system property is explicitly "false", in any case. It
		// defaults to "true", so an unset property excludes the job and adds a warning instead of
		// migrating it.
		if (System.getProperty("umt.systemVar.omitLCMObjects", "true")
				.equalsIgnoreCase("false")) {

			try {
				// get the session
				IEnterpriseSession session = LCMUtilities
						.getEnterpriseSession(getSession());
				// get the LCM application object
				ILCM lcm = MigrationUtilities.getLCMAppObject(destination,
						session, result);
				// set it
				setLCM(lcm);
				// Get the actual version from the encoded source
				int cnvSrcVersion = LCMUtilities.getVersionWithoutFPs(srcVersion);
				IMigrationManager migrationManager = getLCM()
						.getMigrationManager();
				migrationManager.migrate(this, session, cnvSrcVersion, source,
						destination, locale, result);
			} catch (LCMException e) {
				destination.exclude(result, getCUID());
				result.addError(e.getMessage());
			}
		} else {
			// ignore upgrade of the LCM job
			destination.exclude(result, getCUID());
			LocMessages.setLocale(locale);
			result.addWarning(LocMessages
					.label("warning.message.lcmjob.ignored"));
		}

		return result;
	}

	@Override
	public Vector<Dependency> getExternalDependencies() throws LCMException {
		try {

			// Dependencies are loaded into the existing field vector in place, and that same
			// vector is returned to the caller.
			if (isSourceACMS()) {

				loadDependencies(getSourceCMS(), externalDependenciesNotSaved);

			} else {

				loadDependencies(externalDependenciesNotSaved);

			}

			return externalDependenciesNotSaved;
		} catch (SDKException e) {
			String message = "GetRelatedDependenciesFailed";
			throw new LCMException(message, e);
		}
	}

	@Override
	public Vector<Dependency> getExternalDependenciesWithoutLoadingObjects()
			throws LCMException {
		try {

			return LCMUtilities
					.getDependenciesWithoutObjects(externalDependenciesNotSaved);

		} catch (SDKException e) {
			String message = "GeneralException";
			throw new LCMException(message, e);
		}
	}

	@Override
	public HashMap<BIResource, Vector<ExternalBIResource>> getRelatedExternalDependencies()
			throws LCMException {
		LCMLogger.log(1, "Entered the getRelatedExternalDependencies method...");
		// Dependencies are loaded once before the loop. Every primary resource gets an entry,
		// possibly an empty vector, and an SDKException for any one of them aborts the whole map.
		Vector<Dependency> allDependencies = getExternalDependencies();
		HashMap<BIResource, Vector<ExternalBIResource>> map = new HashMap<BIResource, Vector<ExternalBIResource>>();
		Vector<IInfoObject> primaryInfoObjs = getPrimaryResources();
		for (int index = 0; index < primaryInfoObjs.size(); index++) {
			try {

				IInfoObject primaryInfoObj = primaryInfoObjs
						.get(index);

				Vector<ExternalBIResource> dependees = getExternalDependees(
						allDependencies, primaryInfoObj);
				BIResource primaryResource;
				if (isSourceACMS()) {
					CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
					primaryResource = sourceCMS
							.getBIResource(primaryInfoObj);
				} else {
					primaryResource = getSourceBIResource(primaryInfoObj);
				}
				map.put(primaryResource, dependees);

			} catch (SDKException e) {
				String message = "GetRelatedDependenciesFailed";
				throw new LCMException(message, e);
			}
		}
		LCMLogger
				.log(1, "Completed calculating the related external dependencies");
		return map;
	}

	private Vector<ExternalBIResource> getExternalDependees(
			Vector<? extends Dependency> dependencies,
			IInfoObject primaryResource) throws SDKException {
		// The guard avoids building the summary string when info logging is off.
		if (LCMLogger.log.isInfoEnabled()) {
			LCMLogger.log(1, "Getting external dependee for: ");
			LCMLogger.log(1, LCMUtilities.getSummary(primaryResource));
		}

		Vector<ExternalBIResource> dependees = new Vector<ExternalBIResource>();
		String primaryResourceCUID = primaryResource.getCUID();

		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();

			if (dep != null && dep.isExternalRelation()) {

				String dependentCuId = dep.getDependentCUID();
				ExternalBIResource externalDependee = dep
						.getExternalDependees();

				// Only external relations whose dependent CUID equals the primary's CUID match.
				// Null entries are skipped, and duplicates are dropped by equals.
				if (primaryResourceCUID.equals(dependentCuId)
						&& !dependees.contains(externalDependee)) {
					dependees.add(externalDependee);
				}
			}
		}

		LCMLogger.log(1, "Sent all the external dependees.");
		return dependees;

	}

	@Override
	public Vector<ExternalBIResource> getRelatedExternalDependencies(
			IInfoObject primaryInfoObj) throws LCMException {
		Vector<ExternalBIResource> dependees = new Vector<ExternalBIResource>();
		Vector<Dependency> dependencies = getExternalDependencies();
		try {

			dependees = getExternalDependees(dependencies, primaryInfoObj);

		} catch (SDKException e) {
			String message = "GetRelatedDependenciesFailed";
			throw new LCMException(message, e);
		}
		return dependees;
	}

	@Override
	public void setExternalDependenciesResourcesWithoutRecomputing(
			Vector<? extends Dependency> dependencies) {
		// The contents are replaced in place, so the field keeps its identity and must already be
		// non-null.
		externalDependenciesNotSaved.clear();
		externalDependenciesNotSaved.addAll(dependencies);
	}

	@Override
	public void setSelectedExternalResourcesWithoutRecomputingDependencies(
			Vector selectedResources) {

		// The contents are replaced in place, so the field must already be non-null.
		selectedExternalResourcesNotSaved.clear();
		LCMUtilities.mergeCollectionWithCollection(
				selectedExternalResourcesNotSaved, selectedResources);
	}

	@Override
	public Vector getSelectedExternalResources() throws LCMException {
		// The field itself is returned, not a copy, so callers see later in-place changes.
		return selectedExternalResourcesNotSaved;
	}

	private boolean isOverrideable(String kind) {
		boolean isOverride = false;
		for (int i = 0; i < LCMConstants.LCM_OVERRIDE_KINDS.length; i++) {
			// Kind matching against LCM_OVERRIDE_KINDS ignores case.
			if (LCMConstants.LCM_OVERRIDE_KINDS[i].equalsIgnoreCase(kind)) {
				isOverride = true;
				break;
			}
		}
		return isOverride;
	}

	private void importDatabaseToDestination(
			List<OverrideData[]> overrideList) throws LCMException {
		boolean updateExisting = false;
		ILCMOverrideAdapter destService = getOverrideService(this.getDestCMS());
		for (OverrideData[] overrides : overrideList) {
			// Null arrays and inactive overrides are skipped. Each add failure is logged and the
			// loop continues, so one bad override does not stop the rest.
			if (null == overrides)
				continue;
			for (OverrideData curOverrideData : overrides) {
				LCMLogger.log(0, "Reading " + curOverrideData.toString());
				if (curOverrideData.isActive()) {
					try {
						LCMLogger.log(1, "Adding "
								+ curOverrideData.toString());
						destService.addOverride(curOverrideData.getDataKey(),
								curOverrideData.getInfoObjectType(),
								curOverrideData.getCRDData(), false, false,
								false, curOverrideData.getLCMConnectionName());
					} catch (Throwable e) {
						LCMLogger.log(4,
								"Error in promoting override to destination", e);
					}
				}
			}
		}
	}

	private ILCMOverrideAdapter getOverrideService(CMS cms)
			throws LCMException {
		ILCMOverrideAdapter m_service = null;
		// The CMS must be a CMSLocal. This cast sits outside the try, so a wrong type throws
		// ClassCastException rather than LCMException.
		CMSLocal cmsLocal = (CMSLocal) cms;
		try {

			m_service = (ILCMOverrideAdapter) cmsLocal.getSession()
					.getService("LCMServiceOCA");
		} catch (Exception e) {
			String sLoginFailed = "LoginFailed";
			throw new LCMException(sLoginFailed, e);
		}
		return m_service;
	}

}
