package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.DBIdentificationSection;
import com.torvevia.lcm.db.DataConnectionDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A job object stored in the LCM repository. Its options are Boolean values kept in the
 * SI_JOB_PROPERTIES bag, and it also holds the source and destination CMS credentials used when it
 * runs.
 */
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob,
		RelationMappings {

    private ILCM lcm = null;
    private Vector<Dependency> dependenciesNotSaved = null;

    @Override
    public boolean isIncludeSecurity() throws LCMException {
	Object includeSecurityObj = null;
	IProperties properties = null;
	properties = this.properties()
		.getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeSecurityObj = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_SECURITY");

	/** Default is "false" */
	boolean bIncludeSecurity = (includeSecurityObj != null
		&& includeSecurityObj instanceof Boolean) ? ((Boolean) includeSecurityObj)
		.booleanValue()
		: false;
	return bIncludeSecurity;	
    }        
    
    @Override
    public void setIncludeComments(boolean includeComments) throws LCMException {
	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		"SI_INCLUDE_COMMENTS", new Boolean(includeComments));	
    }

    @Override
    public boolean isIncludeComments() throws LCMException {
	Object includeCommentObj = null;
	IProperties properties = null;
	properties = this.properties()
		.getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeCommentObj = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_COMMENTS");

	/** Default is "false" */
	boolean bIncludeComments = (includeCommentObj != null && includeCommentObj instanceof Boolean) ? ((Boolean) includeCommentObj)
		.booleanValue()
		: false;
	return bIncludeComments;	
    }

    @Override
    public void setIncludeUserSecurity(boolean includeUserSecurity)
	    throws LCMException {
	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		"SI_INCLUDE_USER_SECURITY", new Boolean(
			includeUserSecurity));	
    } 

    @Override
    public boolean isIncludeUserSecurity() throws LCMException {
	Object includeUserSecurityObj = null;
	IProperties properties = null;
	properties = this.properties()
		.getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeUserSecurityObj = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_USER_SECURITY");

	/** Default is "false" */
	boolean bIncludeSecurity = (includeUserSecurityObj != null && includeUserSecurityObj instanceof Boolean) ? ((Boolean) includeUserSecurityObj)
		.booleanValue()
		: false;
	
	/** If app rights are included, user security is included as well */
	if(isIncludeAppRights() && !bIncludeSecurity){
	    /** Auto include user security*/		
	    setIncludeUserSecurity(true);
	    return true;
	}
	return bIncludeSecurity;	
    }

    @Override
    public void setIncludeAppRights(boolean includeAppRights)
	    throws LCMException {
      CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
                    "SI_INCLUDE_APP_RIGHTS", new Boolean(
                            includeAppRights));
        
    }
    
    @Override
    public boolean isIncludeAppRights() throws LCMException {
	Object includeAppRightsObj = null;
	IProperties properties = null;
	properties = this.properties()
		.getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeAppRightsObj = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_APP_RIGHTS");

	/** Default is "false" */
	boolean bIncludeSecurity = (includeAppRightsObj != null && includeAppRightsObj instanceof Boolean) ? ((Boolean) includeAppRightsObj)
		.booleanValue()
		: false;
	return bIncludeSecurity;	
    }

    @Override
    public void setIncludeFederationJobsRelationship(boolean includeFedProp)
	    throws LCMException {
	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		"SI_INCLUDE_FEDERATION_PROPERTIES", new Boolean(
			includeFedProp));

    }

    @Override
    public boolean isIncludeFederationJobsRelationship() throws LCMException {
	Object includeFedProp = null;
	IProperties properties = null;
	properties = this.properties()
		.getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeFedProp = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_FEDERATION_PROPERTIES");

	/** Default is "true" */
	boolean bIncludeFedProp = (includeFedProp != null && includeFedProp instanceof Boolean) ? ((Boolean) includeFedProp)
		.booleanValue()
		: true;
	return bIncludeFedProp;	
    }

    public void setIncludeUnselectedDependencies(boolean includeUnselectedDep)
	    throws LCMException {
	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		"SI_INCLUDE_UNSELECTED_DEPENDENCIES", new Boolean(
			includeUnselectedDep));
    }

    public boolean isIncludeUnselectedDependencies() throws LCMException {
	Object includeUnselectedDep = null;
	IProperties properties = null;
	properties = this.properties().getProperties(
		LCMPropertyIDs.SI_JOB_PROPERTIES);
	includeUnselectedDep = CMSLocal.getPropertyValue(properties,
		"SI_INCLUDE_UNSELECTED_DEPENDENCIES");

	/** Default is "false" */
	boolean bIncludeUnselectedDep = (includeUnselectedDep != null && includeUnselectedDep instanceof Boolean) ? ((Boolean) includeUnselectedDep)
		.booleanValue()
		: false;
	return bIncludeUnselectedDep;	
    }

    private void setOwnerNSubmitterDetails(CMSLocal sourceCMS,
	    List<IInfoObject> allResources) throws SDKException {
	HashMap<Integer, String> userCuIds = new HashMap<Integer, String>();
	HashMap<Integer, String> userNames = new HashMap<Integer, String>();        
	Vector<Integer> alreadyProcessed = new Vector<Integer>();
	// Nothing is done for a null or empty list, or when the source CMS is absent or not logged in.
	if (allResources != null && allResources.size() > 0
		&& sourceCMS != null && sourceCMS.isLoggedIn()) {
	    for (int i = 0; i < allResources.size(); i++) {
		IInfoObject resource = (IInfoObject) allResources.get(i);
		if (resource != null) {
		    /** Remember the source CMS id of the resource */
		    resource.properties().setProperty(
			    IDHelper.nameToID("LCM_SOURCE_ID"),
			    new Integer(resource.getID()));

		    /** Resolve Owner Details */
		    Integer ownerId = (Integer) CMSLocal.getPropertyValue(
			    resource, resource.properties(),
			    LCMPropertyIDs.SI_OWNERID);
		    if (ownerId != null) {
			String ownerCuid = null;
			if (!userCuIds.containsKey(ownerId)
				&& !alreadyProcessed.contains(ownerId)) {
			    // The job's own resources are tried first. The source CMS is queried only for
			    // users that are not among them.
			    IInfoObject ownerResource = this.getResource(ownerId.intValue());
			    /** Fall back to the source CMS */
			    if (ownerResource == null) {
				ownerResource = sourceCMS
					.getInfoObjectByID(ownerId.intValue(), "SI_CUID, SI_NAME");
			    }                            
			    if (ownerResource != null) {
				ownerCuid = ownerResource.getCUID();
				userCuIds.put(ownerId, ownerCuid);
				userNames.put(ownerId, 
					ownerResource.getTitle());                                    
			    }
			} else {
			    ownerCuid = (String) userCuIds.get(ownerId);                            
			}
			// The id is marked as processed even when neither lookup found the user. Later
			// resources with the same id then skip the lookup and get a null CUID from the cache,
			// so each unresolvable user is looked up only once.
			LCMUtilities.mergeCollectionWithObject(alreadyProcessed, ownerId);
			resource.properties().setProperty(
				IDHelper.nameToID("LCM_OWNER_CUID"),
				ownerCuid);
		    }

		    /** Resolve Submitter Details */
		    Integer submitterId = (Integer) CMSLocal.getPropertyValue(
			    resource, resource.properties(),
			    LCMPropertyIDs.SI_SUBMITTERID);
		    // Some resources carry the submitter only in their scheduling info, so that is tried
		    // when the top-level property is absent.
		    if (submitterId == null) {
			ISchedulingInfo schedulingInfo = resource
				.getSchedulingInfo();
			if (schedulingInfo != null) {
			    IProperties schedulingProperties = schedulingInfo
				    .properties();
			    submitterId = (Integer) CMSLocal.getPropertyValue(
				    resource, schedulingProperties,
				    LCMPropertyIDs.SI_SUBMITTERID);
			}
		    }
		    if (submitterId != null) {
			// If not resolved.
			String submitterCuid = null;
			String submitterName = null;
			if (!userCuIds.containsKey(submitterId)
				&& !alreadyProcessed.contains(submitterId)) {
			    IInfoObject submitterResource = this.getResource(submitterId.intValue());
			    
			    if (submitterResource == null) {
				submitterResource = sourceCMS
					.getInfoObjectByID(submitterId.intValue(), "SI_CUID, SI_NAME");
			    }
			    if (submitterResource != null) {
				submitterCuid = submitterResource.getCUID();
				submitterName = submitterResource.getTitle();
				userCuIds.put(submitterId, submitterCuid);
				userNames.put(submitterId, submitterName);
			    }
			} else {
			    submitterCuid = (String) userCuIds.get(submitterId);
			    submitterName = (String) userNames.get(submitterId);
			}
			
			// As with the owner, a submitter id that could not be resolved is still marked, and
			// later hits write null CUID and name.
			LCMUtilities.mergeCollectionWithObject(alreadyProcessed, submitterId);
			resource.properties()
				.setProperty(
					IDHelper.nameToID("LCM_SUBMITTER_CUID"),
					submitterCuid);
			resource.properties()
				.setProperty(
					IDHelper.nameToID("LCM_SUBMITTER_NAME"),
					submitterName);

		    }
		}
	    }
	}
    }

    private static void stripEveryoneGroupMembershipProperty(IInfoObject resource) {
	// The check is by object id alone, so it applies to whichever object has id 1.
	if (resource.getID() == 1) { // "Everyone" Group, we don't have to include member list of this group
	    resource.properties().removeLocal(PropertyIDs.SI_GROUP_MEMBERS);
	}	
    }    

    private void doPostProcessing(CMSLocal destCMS,
	    Map<? extends IInfoObject, ? extends Object[]> resolution)
	    throws SDKException {
	if (destCMS != null && destCMS.isLoggedIn() && resolution != null) {
	    HashSet<String> dataConnectionResolutionCuIds = LCMUtilities
		    .getResolutionCuidsForKind(resolution,
			    "MetaData.DataConnection");
	    // Destination resources are fetched only when the resolution holds data connections, which
	    // avoids a query for jobs without them.
	    if (!dataConnectionResolutionCuIds.isEmpty()) {
		HashMap<String, IInfoObject> destResourcesMap = destCMS
			.getResourcesMap(dataConnectionResolutionCuIds);
		resolveMetaDataConnection(destCMS, resolution, destResourcesMap);
	    }
	}

    }
    
    private void resolveMetaDataConnection(CMSLocal destCMS,
	    Map<? extends IInfoObject, ? extends Object[]> resolution,
	    HashMap<String, IInfoObject> destResourcesMap)
	    throws SDKException {
	if (destCMS != null && destCMS.isLoggedIn() && resolution != null) {
	    /* Apply the active overrides to the resolved data connections on the destination */
	    Set keys = resolution.keySet();
	    Iterator keysItr = keys.iterator();
	    while (keysItr.hasNext()) {
		IInfoObject resource = (IInfoObject) keysItr.next();
		Object[] resolutionData = (Object[]) resolution.get(resource);
		if (resolutionData != null && resolutionData.length > 0) {
		    // Resources whose CUID has no counterpart on the destination are skipped.
		    IInfoObject destResource = (IInfoObject) destResourcesMap
			    .get(resource.getCUID());
		    if (destResource != null) {
			String kind = destResource.getKind();
			if (kind
				.equalsIgnoreCase("MetaData.DataConnection")) {
			    Object connType = null;
			    lcm.getLCMRepo();
			    connType = CMSLocal.getPropertyValue(destResource,
				    "SI_METADATA_BVCONN_KIND");
			    // The kind is compared through toString, so both a number and a string holding 5
			    // or 7 are skipped.
			    if (connType != null
				    && ("5"
					    .equalsIgnoreCase(connType.toString()) || "7"
					    .equalsIgnoreCase(connType.toString()))) {
				/* Connections of these kinds are left as they are */
				continue;
			    }
			    // Each connection is replaced and saved on its own. A failure is logged and the
			    // loop continues with the next resource.
			    try {
				replaceMetaDataConnection(destResource, destCMS);
				destResource.save();
			    } catch (Exception e) {
				LCMLogger.log(e);
			    }
			}
		    }
		}
	    }
	}

    }

    private void replaceMetaDataConnection(IInfoObject destResource,
	    CMSLocal destCMS) throws LCMException,
	    IOException, XSDException, SDKException {
	DBIdentificationSection dbis = null;
	OverrideData override = null;
	ConflictResolutionData dcCRD = null;
	// With no override service, or no active override for this connection's identification
	// section, the connection is left unchanged.
	ILCMOverrideAdapter service = getOverrideService(destCMS);
	dbis = new DataConnectionDBIS(destResource);
	dbis.createIDSection();
	if (service != null) {
	    override = service.getOverride(dbis.getIdXmlSection().toString());
	}
	if (override != null && override.isActive()) {
	    dcCRD = override.getCRDFromString();
	}
	// A conflict resolution that prints as an empty string is treated as absent.
	if (dcCRD != null
		&& !"".equalsIgnoreCase(dcCRD.toString())) {
	    getLCM().getConflictManager().resolve(destResource, dcCRD);
	}

    }

    @Override
    public void setChangedPasswordToInstances(CMSLocal cms)
	    throws SDKException, LCMException {
	if (cms != null && cms.isLoggedIn()) {
	    /** Get the list of instances, this job points at */
	    CMSLocal lcmRepo = getLCM().getLCMRepo();
	    IInfoObjects jobInstances = lcmRepo.getInstances(getProgID(),
		    this.getCUID(), true, false);
	    // One instance can match both the source and the destination checks. In that case it gets
	    // both passwords and is saved twice. A failed save is only logged, so the remaining
	    // instances are still updated.
	    for (int i = 0; i < jobInstances.size(); i++) {
		Job job = (Job) jobInstances.get(i);
		IProperties properties = job.properties().getProperties(
			LCMPropertyIDs.SI_JOB_PROPERTIES);

		String sourceCMSName = (String) CMSLocal.getPropertyValue(
			properties, "SI_SOURCE_CMS_NAME");
		String sourceUserName = (String) CMSLocal.getPropertyValue(
			properties, "SI_SOURCE_CMS_USER_NAME");
		String sourceAuthType = (String) CMSLocal.getPropertyValue(
			properties, "SI_SOURCE_AUTH_TYPE");

		String destCMSName = (String) CMSLocal.getPropertyValue(
			properties, "SI_DESTINATION_CMS_NAME");
		String destUserName = (String) CMSLocal.getPropertyValue(
			properties, "SI_DESTINATION_CMS_USER_NAME");
		String destAuthType = (String) CMSLocal.getPropertyValue(
			properties, "SI_DESTINATION_AUTH_TYPE");
		/** Check for source CMS details */
		if (sourceCMSName != null
			&& sourceCMSName.equalsIgnoreCase(cms.getName())
			&& sourceUserName != null
			&& sourceUserName.equalsIgnoreCase(cms.getUserName())
			&& sourceAuthType != null
			&& sourceAuthType.equalsIgnoreCase(cms.getAuthType())) {
		    /** Set it to the source properties of the job */
		    job.setPassword(CMSSpecifier.SRC, cms.getPassword());
		    // The instances come from the repository without an LCM attached. saveInstanceProperty
		    // reaches the repository through getLCM, so the LCM must be set before saving.
		    job.setLCM(this.getLCM());
		    try {
			/** Save instance */
			job.saveInstanceProperty();
		    } catch (Exception e) {
			LCMLogger
				.log(1,
					"Unable to set source CMS password to an instance id="
						+ job.getID());
		    }
		}

		/** Check for destination CMS details */
		if (destCMSName != null
			&& destCMSName.equalsIgnoreCase(cms.getName())
			&& destUserName != null
			&& destUserName.equalsIgnoreCase(cms.getUserName())
			&& destAuthType != null
			&& destAuthType.equalsIgnoreCase(cms.getAuthType())) {
		    /** Set it to the destination properties for the job */
		    job.setPassword(CMSSpecifier.DEST, cms.getPassword());
		    job.setLCM(this.getLCM());
		    try {
			/** Save instance */
			job.saveInstanceProperty();
		    } catch (Exception e) {
			LCMLogger
				.log(1,
					"Unable to set destination CMS password to an instance id="
						+ job.getID());
		    }
		}

	    }
	}
    }

    @Override
    public void saveInstanceProperty() throws SDKException {
	// Precondition: an LCM must be attached. The job is written back by importing a one-element
	// collection into the repository's internal info store.
	CMSLocal lcmRepo = this.getLCM().getLCMRepo();
	IInfoObjects resources = lcmRepo.newInfoObjectCollection();
	resources.add(this);
	lcmRepo.getInternalInfoStore().importObjects(resources);

    }

    @Override
    public void setChangedPasswordToJob(CMSLocal cms) throws SDKException,
	    LCMException {
	if (cms != null && cms.isLoggedIn()) {
	    IProperties properties = this.properties().getProperties(
		    LCMPropertyIDs.SI_JOB_PROPERTIES);
	    String sourceCMSName = (String) CMSLocal.getPropertyValue(
		    properties, "SI_SOURCE_CMS_NAME");
	    String sourceUserName = (String) CMSLocal.getPropertyValue(
		    properties, "SI_SOURCE_CMS_USER_NAME");
	    String sourceAuthType = (String) CMSLocal.getPropertyValue(
		    properties, "SI_SOURCE_AUTH_TYPE");

	    String destCMSName = (String) CMSLocal.getPropertyValue(properties,
		    "SI_DESTINATION_CMS_NAME");
	    String destUserName = (String) CMSLocal.getPropertyValue(properties,
		    "SI_DESTINATION_CMS_USER_NAME");
	    String destAuthType = (String) CMSLocal.getPropertyValue(properties,
		    "SI_DESTINATION_AUTH_TYPE");
	    /** Check for source CMS details */
	    if (sourceCMSName != null
		    && sourceCMSName.equalsIgnoreCase(cms.getName())
		    && sourceUserName != null
		    && sourceUserName.equalsIgnoreCase(cms.getUserName())
		    && sourceAuthType != null
		    && sourceAuthType.equalsIgnoreCase(cms.getAuthType())) {
		/** Set the new password */
		this.setPassword(CMSSpecifier.SRC, cms.getPassword());
		/** Attach an instance of LCM to this Job object */
		this.setLCM(this.getLCM());
		/** Save the Job properties */
		this.saveInstanceProperty();
	    }

	    /** Check for destination CMS details */
	    if (destCMSName != null
		    && destCMSName.equalsIgnoreCase(cms.getName())
		    && destUserName != null
		    && destUserName.equalsIgnoreCase(cms.getUserName())
		    && destAuthType != null
		    && destAuthType.equalsIgnoreCase(cms.getAuthType())) {
		/** Set it to the destination properties for the job */
		this.setPassword(CMSSpecifier.DEST, cms.getPassword());
		/** Attach an instance of the LCM to this Job object */
		this.setLCM(this.getLCM());
		/** Save the Job properties */
		this.saveInstanceProperty();
	    }
	}
    }

    @Override
    public HashMap getSecurityDependencies(IInfoObject primaryResource,
	    Vector dependencies) throws SDKException, LCMException {
	LCMLogger.log(1,
		"Entered the method which gets security dependencies... ");

	HashMap resourcesMap = new HashMap();

	// A null resource or an empty dependency list gives an empty map. Otherwise the primary is
	// always present in the map, even when its list of dependees is empty.
	if (primaryResource == null || dependencies == null
		|| dependencies.size() <= 0)
	    return resourcesMap;
	/** Convert the IInfoObject primaryResource into BIResource */
	BIResource primary = getBIResource(primaryResource);

	Vector dependeeResources = getSecurityDependenciesInternal(
		primaryResource, dependencies);
	resourcesMap.put(primary, dependeeResources);

	LCMLogger.log(1,
		"Exited the getSecurityDependencies method.");
	return resourcesMap;
    }	

    /**
     * Private helper method for getSecurityDependencies, which collects the
     * security dependees of the primaryResource from the dependencies Vector.
     * 
     * @param primaryResource
     * @param dependencies
     * @return the dependees as BIResource objects
     * @throws SDKException
     * @throws LCMException
     */
    private Vector getSecurityDependenciesInternal(IInfoObject primaryResource,
	    Vector dependencies) throws SDKException, LCMException {
	Vector securityDependencies = new Vector();
	String primaryResourceCUID = primaryResource.getCUID();
	Dependency dep = null;
	for (Iterator i = dependencies.iterator(); i.hasNext();) {
	    dep = (Dependency) i.next();
	    /** Consider only the security dependencies */
	    if (dep != null && dep.isSecurityRelation()
		    && dep.getDependentObj() != null
		    && dep.getDependeeObj() != null) {
		/**
		 * Check if the relation is from the primaryResource to a
		 * referred resource. That means, we need only the relations
		 * which "depend" on the primaryResource.
		 */
		if (dep.getDependentCUID().equals(primaryResourceCUID)) {
		    /**
		     * Convert the IInfoObject referredResource into
		     * BIResource
		     */
		    BIResource dependee = getBIResource(dep.getDependeeObj());
		    securityDependencies.add(dependee);
		}
	    }
	}
	return securityDependencies;
    }

    @Override
    public HashMap getSecurityDependencies() throws SDKException,
	    LCMException {
	HashMap resourcesMap = new HashMap();

	ILCM lcm = getLCM();
	lcm.getLCMRepo();

	/**
	 * Get the security dependencies only for the selected
	 * resources
	 */
	IInfoObject selectedResource;
	Vector selectedResources;
	Vector dependencies = getAllDependencies();
	/** We need only the selected resources which are promotable */
	selectedResources = getPromotableSelectedResources(
		getSelectedResources(), dependencies);

	for (int i = 0; i < selectedResources.size(); i++) {
	    selectedResource = (IInfoObject) selectedResources.get(i);
	    BIResource selected = getBIResource(selectedResource);
	    Vector securityDeps = getSecurityDependenciesInternal(
		    selectedResource, dependencies);
	    // Unlike the single-resource overload, selected resources without security dependees are
	    // left out of the map.
	    if (!(securityDeps == null || securityDeps.size() <= 0)) {
		resourcesMap.put(selected, securityDeps);
	    }
	}
	return resourcesMap;
    }	

    
    @Override
    public Vector getUniqueSecurityDependencies() throws SDKException,
	    LCMException {
	Vector uniqueSecurityDependencies = new Vector();		
	LCMLogger.log(1,
		"Entered the method which gets security dependencies... ");
	Vector dependencies = getAllDependencies();
	/** We want only unique security dependencies */
	for (Iterator i = dependencies.iterator(); i.hasNext();) {
	    Dependency dep = (Dependency) i.next();
	    /**
	     * Consider only the security dependencies that have both a
	     * dependent and a dependee object
	     */
	    if (dep != null && dep.isSecurityRelation()
		    && dep.getDependentObj() != null
		    && dep.getDependeeObj() != null) {
		/** Convert the IInfoObject dependeeResource into BIResource */
		BIResource dependee = getBIResource(dep.getDependeeObj());
		// Uniqueness relies on BIResource equality through Vector.contains. Each check is linear,
		// so the whole pass is quadratic in the number of dependencies.
		if (!uniqueSecurityDependencies.contains(dependee)) {
		    uniqueSecurityDependencies.add(dependee);
		}
	    }
	}
	LCMLogger.log(1,
		"Exited the getSecurityDependencies method.");
	return uniqueSecurityDependencies;
    }

    /**
     * Selects which side of the job a password belongs to. Each constant carries the job property
     * that stores that side's password.
     */
    public enum CMSSpecifier {
	SRC("SI_SOURCE_CMS_PASSWORD"), DEST("SI_DESTINATION_CMS_PASSWORD");

	private final String passwordPropertyName;

	CMSSpecifier(String passwordPropertyName) {
	    this.passwordPropertyName = passwordPropertyName;
	}

	public String getPasswordPropertyName() {
	    return passwordPropertyName;
	}
    }    
    
    @Override
    public Vector<String> getUniqueSecurityDependenciesCUID() throws SDKException,
        LCMException {
        Vector<String> uniqueSecurityDependencies = new Vector<String>();                
        LCMLogger.log(1,
                "Entered the method which gets security dependencies... ");        
        /** We want only unique security dependencies */
        for (Iterator<Dependency> i = dependenciesNotSaved.iterator(); i.hasNext();) {
            Dependency dep = (Dependency) i.next();
            /** Consider only the security dependencies */
            if (dep != null && dep.isSecurityRelation()                            
                    && !uniqueSecurityDependencies.contains(dep.getDependeeCUID())) {                
                    uniqueSecurityDependencies.add(dep.getDependeeCUID());
            }
        }
        LCMLogger.log(1,
                "Exited the getSecurityDependencies method.");
        return uniqueSecurityDependencies;
    }    
    
}
