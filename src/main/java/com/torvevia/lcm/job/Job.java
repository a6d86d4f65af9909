package com.torvevia.lcm.job;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.DefaultDependencyMappings;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.IDependencyMappings;
import com.torvevia.lcm.dependencies.ParentDependencyMappings;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.dependencies.SecurityDependencyMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.OMReference;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.sap.businessobjects.commentary.common.internal.Comment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

 /*
  * A job in LCM is a record of all the resources and their dependencies selected by a user for a particular
  * Life Cycle Process.
  */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings
{

    private ILCM lcm = null;

    private Vector<Dependency> dependenciesNotSaved = null;

    private Vector<Dependency> externalDependenciesNotSaved = null;

    private Vector primaryResourcesNotSaved = null;

    private Vector selectedResourcesNotSaved = null;

    private Vector selectedExternalResourcesNotSaved = null;

    private Vector applicationResourcesNotSaved = null;

    private Vector clientActionResourcesNotSaved = null;

    private Vector rolesOfApplicationPrincipalsNotSaved = null;

    private Vector rolesOfClientActionPrincipalsNotSaved = null;

    private Map<String, List<IInfoObject>> objectRegularResourcesMap                   = new HashMap<String, List<IInfoObject>>();

    private Map<String, List<IInfoObject>> objectSecurityResourcesMap                  = new HashMap<String, List<IInfoObject>>();

    private Map<String, List<IInfoObject>> objectAndUserSecurityResourcesMap           = new HashMap<String, List<IInfoObject>>();

    private Map                            objectUserGroupParentResourcesMap           = new HashMap();

    private Map<String, BIResource>        objectBIResourcesMap                        = new HashMap<String, BIResource>();

    private Map<String, Vector<Object>>    objectRelatedDependenciesMap                = new HashMap<String, Vector<Object>>();

    private Vector<ExternalBIResource>     persistedExternalBIResources                = new Vector<ExternalBIResource>();

    private String                         summaryResourcesList                        = null;

    private CMS                            sourceCMS                                   = null;

    private CMS                            destCMS                                     = null;

    private HashMap<String, IInfoObject>   sourceResources                             = null;

    private HashMap<String, Object[]>       missingResources                            = new HashMap<String, Object[]>();

    private HashMap<String, Object[]>       sourceResourcesHistory                      = new HashMap<String, Object[]>();

    private boolean isPluginObject;

    private static final int               DEPENDANT_KIND_FIELD                        = 0;
    private static final int               DEPENDEE_KIND_FIELD                         = 1;
    private static final int               DEPENDANT_TO_DEPENDEE_REL_ID_FIELD          = 2;
    private static final int               IS_POST_PROCESSING_BASED_FIELD              = 3;

    private static final String[] filteredErrors = {"Modification of \"Read Only\" objects is not allowed."};

    private static final String[] filteredWarnings = {"Objects being added to relation does not exist"};

    /**
     *  the property bag content list will be cleared for the property {name, Array of ObjectKinds}
     */
    private static final Object[][] propertyBagListToBeCleared = {{"Category", new Integer[]{PropertyIDs.SI_DOCUMENTS}}};


    // Kinds whose children are expanded recursively when one of them is chosen as a primary
    // resource.
    private static final Set<String> containerKinds = Collections.unmodifiableSet(
            new HashSet<String>(Arrays.asList(
            		"Folder", 
            		"FavoritesFolder", 
            		"Inbox")));
    
	private String                         overrideDatabseName                 = "LCMOverride";

    private static final int               HASH_PRIME                                  = 500002;

    private static final int               DEPENDENCY_BATCH_SIZE                       = 500;

    private final HashMap<String, IInfoObject>   allUniqueObjCuIdsMap = new HashMap<String, IInfoObject>();
    private final HashMap<Integer, IInfoObject>  allUniqueObjIdsMap   = new HashMap<Integer, IInfoObject>();

    private boolean noPriorSourceLogonErrors = true;
    private boolean noPriorDestLogonErrors = true;
    private Exception sourceCMSLogonError;

    private final HashMap<String, IInfoObject>   allDestUniqueObjCuIdsMap = new HashMap<String, IInfoObject>();
    private final HashMap<Integer, IInfoObject>  allDestUniqueObjIdsMap   = new HashMap<Integer, IInfoObject>();
    private final HashMap<String, IInfoObjects>  allDestFolderChildrens = new HashMap<String, IInfoObjects>();
    private final Set<OMReference> backingOMs = new HashSet<OMReference>(4);

    private String                         renamePattern;

    private boolean                        includeDependencies                         = false;

	private final IDependencyMappings dependencyMappingsDelegate = new DefaultDependencyMappings();
	private final IDependencyMappings parentMappingsDelegate = new ParentDependencyMappings();
	private final IDependencyMappings securitydependencyMappingsDelegate = new SecurityDependencyMappings();
	// Outside computeDependencies(IDependencyMappings, boolean), the active mapping is the parent
	// mapping. That method only swaps it temporarily.
	private IDependencyMappings currentMapping = parentMappingsDelegate;

    private HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();

    private Integer hashCode;

	@Override
	public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj)
	{
		super.unpack(session, collection, obj);

		isPluginObject = false;

		// Only an object named CrystalEnterprise.LCMJob, compared case-insensitively, is flagged
		// as the plugin object. Every other unpack resets the flag to false.
		if((obj.name != null) && obj.name.equalsIgnoreCase("CrystalEnterprise.LCMJob"))
		{
			isPluginObject = true;
		}

		// Initialization errors are swallowed. If loading fails partway, the collections already
		// loaded keep their new values and the rest keep what they held before.
		try {
			initialize();
		} catch (LCMException e) {
			// initialization failures are ignored here
		}
	}

	@Override
	public void setDependenciesResourcesWithoutRecomputing(Vector<? extends Dependency> dependencies)
	{
		// The contents are replaced in place, so the same Vector instance stays attached to the
		// job.
		dependenciesNotSaved.clear();
		dependenciesNotSaved.addAll(dependencies);
	}

    @Override
    public void setPrimaryResourcesWithoutRecomputingDependencies(Vector primaryResources)
    {
        primaryResourcesNotSaved.clear();

        LCMUtilities.mergeCollectionWithCollection(primaryResourcesNotSaved, primaryResources);
    }

    @Override
    public void setSelectedResourcesWithoutRecomputingDependencies(Vector selectedResources)
    {
        selectedResourcesNotSaved.clear();

        LCMUtilities.mergeLargeCollections(selectedResourcesNotSaved, selectedResources);

        // The per-object lookup maps are cleared together with the selection, so that no entry
        // built for the previous selection survives.
        objectRegularResourcesMap.clear();

        objectSecurityResourcesMap.clear();

        objectAndUserSecurityResourcesMap.clear();

        objectUserGroupParentResourcesMap.clear();

        objectBIResourcesMap.clear();

        objectRelatedDependenciesMap.clear();
    }

    @Override
    public void addPrimaryResources(String[] primaryResources, String[] selectedResources) throws LCMException
    {
    	// Both arrays must be non-empty. If either is null or empty, nothing is added and nothing
    	// is logged.
    	if (( primaryResources == null ) || ( primaryResources.length <= 0 ))
    	{
    		return;
    	}

    	if (( selectedResources == null ) || ( selectedResources.length <= 0 ))
    	{
    		return;
    	}

    	LCMLogger.log(1, "############ Adding primary resources to the job");

		Vector<Object> selectedResourcesVec	= new Vector<Object>();

		// The selected CUIDs are copied so that computeAllPrimaryList can swap entries for
		// resolved objects without touching the caller's array.
		LCMUtilities.mergeLargeCollections(selectedResourcesVec, Arrays.asList(selectedResources));

		IInfoObject[] computedPrimaryArr = computeAllPrimaryList(primaryResources, selectedResourcesVec);

    	addPrimaryResources(Arrays.asList(computedPrimaryArr), selectedResourcesVec);

    	LCMLogger.log(1, "Added primary resources to the job");
    }
    
    // Expands the requested primary CUIDs into the full primary list. Container kinds and tenants
    // contribute their descendants, and any other kind contributes itself once. CUIDs the source
    // CMS does not return are skipped silently. Any failure inside the try is rethrown as
    // LCMException "RetrieveInfoObjectFailed".
    private IInfoObject[] computeAllPrimaryList(String[] primaryResources, Vector<? super IInfoObject> selectedResources) throws LCMException
    {
    	Vector<IInfoObject> result = new Vector<IInfoObject>();
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        try
        {
            HashSet<String> primaryCuIds = new HashSet<String>();
            for (int i = 0; i < primaryResources.length; i++) {
                primaryCuIds.add(primaryResources[i]);
            }
            HashMap<String, IInfoObject> primaryObjects = sourceCMS.getResourcesMap(primaryCuIds);
            Collection<? super IInfoObject> selectedResourcesWrapper = FastVectorWrapper.wrap(selectedResources);
            Collection<IInfoObject> resultWrapper = FastVectorWrapper.wrap(result);
            for (int i = 0; i < primaryResources.length; i++)
            {
            	IInfoObject primaryResource = primaryObjects.get(primaryResources[i]);
                if (primaryResource != null)
                {
                	// The selected vector arrives holding CUID strings. When a primary's CUID is
                	// among them, the string is swapped for the resolved object, which moves it to
                	// the end. CUIDs not listed are left alone.
                	if(selectedResourcesWrapper.remove(primaryResource.getCUID())) {
                		selectedResourcesWrapper.add(primaryResource);
                	}
                    String kind = primaryResource.getKind();
                    if (containerKinds.contains(kind)) {
                        addContainerChildrens(sourceCMS, primaryResource, selectedResourcesWrapper, resultWrapper);

					} else if (kind.equals("Tenant")) {
						addTenantChildren(sourceCMS, primaryResource, selectedResourcesWrapper, resultWrapper);
					} else if (!resultWrapper.contains(primaryResource))
					{
                        resultWrapper.add(primaryResource);
					}
                }
            }

            IAuditManager auditManager = getLCM().getAuditManager();

            try
            {
                if(auditManager != null)
                {
                    // Audit failures are ignored so that they never stop resources from being
                    // added.
                    auditManager.addEvent(1007, getCUID(), 0, 0);
                }
            }
            catch(Exception e)
            {
            }

            IInfoObject[] computedPrimaryList = new IInfoObject[result.size()];
            for (int i = 0; i < result.size(); i++) {
                IInfoObject primaryResource = (IInfoObject) result.get(i);
                computedPrimaryList[i] = primaryResource;

                LCMLogger.log(1, "############ " + primaryResource.getKind() + " - " + primaryResource.getID() + " - " + primaryResource.getTitle(LocMessages.getLocalePVL()) + " - " + primaryResource.getCUID());

                try
                {
                    if(auditManager != null)
                    {
                        // Audit property indices are 1-based. The first resource is reported as 1.
                        LCMUtilities.auditPropertyName(auditManager, i + 1);
                        LCMUtilities.auditResource(auditManager, primaryResource, getID(), (CMSLocal) getSourceCMS(), false, i + 1);
                        LCMUtilities.auditResourceCluster(auditManager, this, i + 1);
                        LCMUtilities.auditResourceOperation(auditManager, "add", i + 1);
                    }
                }
                catch(Exception e)
                {
                }
            }

            return computedPrimaryList;

        }catch(Exception e){
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }
    }

	private void addTenantChildren(CMSLocal sourceCMS, IInfoObject container, Collection <? super IInfoObject> selectedResources, Collection <? super IInfoObject> result) throws SDKException {
		// With no logged-in source session this returns without adding anything, not even the
		// tenant itself.
		if ((sourceCMS == null) || !sourceCMS.isLoggedIn() || (container == null)) {
			return;
		}

		if (!result.contains(container)) {
			result.add(container);
		}

		// Pulls every object carrying this tenant's ID from the three tables in one query. Unlike
		// folder expansion, there is no kind filtering and no recursion.
		IInfoObjects children = (IInfoObjects) sourceCMS
				.query("SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_TENANT_ID = " + container.getID());

		for (int i = 0; i < children.size(); i++) {
			IInfoObject resource = (IInfoObject) children.get(i);
			if (!result.contains(resource)) {
				result.add(resource);
			}
		}
	}
    private void addContainerChildrens(CMSLocal sourceCMS, IInfoObject container, Collection <? super IInfoObject> selectedResources, Collection <? super IInfoObject> result) throws SDKException
    {
    	// With no logged-in source session this returns without adding anything, not even the
    	// container itself.
    	if ((sourceCMS == null) || !sourceCMS.isLoggedIn() || (container == null))
    	{
    		return;
    	}

        if (!result.contains(container))
        {
            result.add(container);
        }

        IInfoObjects folderChildren = (IInfoObjects) sourceCMS.getChildrens(container.getCUID());
        for (int i = 0; i < folderChildren.size(); i++) {

            IInfoObject resource = (IInfoObject) folderChildren.get(i);
            String kind = resource.getKind();
            // Nested containers are also pushed into the selected collection and expanded depth
            // first. Each container lands in the result before its own children.
            if (containerKinds.contains(kind))
            {
                if (!selectedResources.contains(resource))
                {
                    selectedResources.add(resource);
                }
                this.addContainerChildrens(sourceCMS, resource, selectedResources, result);
            }
            // A nested container was already added to the result by the recursive call above, so
            // this check keeps it from being added a second time.
            if (!result.contains(resource))
            {
                // Bookmarks are kept only when BOOKMARK_DATA_TYPE is present and listed in
                // LUMX_BOOKMARK_DATA_TYPES_2_0. Every other bookmark is dropped from the result.
                if ("AAD.AnalysisApplication_Bookmark".equals(kind))
                {
                    if (resource.properties().getProperty("BOOKMARK_DATA_TYPE") != null)
                    {
                        String bkType = resource.properties().getString("BOOKMARK_DATA_TYPE");
                        if (bkType != null)
                        {
                            if (ArrayUtils.contains(LCMConstants.LUMX_BOOKMARK_DATA_TYPES_2_0, bkType))
                            {
                                result.add(resource);
                            }
                        }
                    }
                }
                else
                {
                    result.add(resource);
                }
            }
        }
    }

    private void addPrimaryResources(Collection<IInfoObject> primaryResources, Vector selectedResources) throws LCMException
    {
        if (( primaryResources == null ) || ( primaryResources.size() <= 0 ))
        {
            return;
        }

        // New primaries are merged into the existing list before dependencies are computed.
        // Resources found by the computation are then appended to the selected lists rather than
        // replacing them.
        LCMUtilities.mergeLargeCollections(primaryResourcesNotSaved, primaryResources);

        Vector<IInfoObject> newlySelectedResources = new Vector<IInfoObject>();
        Vector newlySelectedExternalResources = new Vector();
        computeDependencies(primaryResources, selectedResources, newlySelectedResources, newlySelectedExternalResources);

        LCMUtilities.mergeLargeCollections(selectedResourcesNotSaved, newlySelectedResources);
        LCMUtilities.mergeLargeCollections(selectedExternalResourcesNotSaved, newlySelectedExternalResources);
    }

    private void computeDependencies(IDependencyMappings dependencyMappings, boolean unique) throws LCMException
    {
        // These collect results local to this call. Unlike addPrimaryResources, nothing here
        // merges them into the job's selected lists.
        Vector<IInfoObject> newlySelectedResources = new Vector<IInfoObject>();
        Vector newlySelectedExternalResources = new Vector();
        Vector<IInfoObject> selectedResources = getPrimaryResources();
        // In unique mode, all unique resources act as the starting set, while the stored primaries
        // are passed as the selection.
        Vector<IInfoObject> primaryResources = unique ? getAllUniqueResources() : selectedResources;
        objectRelatedDependenciesMap.clear();

        // update current mapping type
        IDependencyMappings oldDelegate = currentMapping;
        // A null mapping falls back to the default dependency mapping. The previous mapping is put
        // back once the inner computation returns.
        currentMapping = dependencyMappings == null ? dependencyMappingsDelegate : dependencyMappings;
        
        computeDependencies(primaryResources, selectedResources, newlySelectedResources, newlySelectedExternalResources);

        // restore old mapping type
        currentMapping = oldDelegate;
    }
     
    @Override
    public void computeDependencies() throws LCMException
    {
    	computeDependencies(dependencyMappingsDelegate, false);
    }
    
    @Override
    public void computeSecurityDependencies() throws LCMException
    {
    	computeDependencies(securitydependencyMappingsDelegate, true);
    }
    
	@Override
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
	{
		super.initialize(session, collection, id, type);
		try {
			initialize();
		}catch(LCMException e) {
			// initialization failures are ignored here
		}
	}

    private void initialize() throws LCMException
    {
        // A new job starts with empty collections. An existing job is loaded from its job files
        // instead.
        if(isNew())
        {
            dependenciesNotSaved = new Vector<Dependency>();

            externalDependenciesNotSaved = new Vector<Dependency>();

            primaryResourcesNotSaved = new Vector();

            selectedResourcesNotSaved = new Vector();

            selectedExternalResourcesNotSaved = new Vector();

            applicationResourcesNotSaved = new Vector();

            clientActionResourcesNotSaved = new Vector();

            rolesOfApplicationPrincipalsNotSaved = new Vector();

            rolesOfClientActionPrincipalsNotSaved = new Vector();

            objectRegularResourcesMap = new HashMap<String, List<IInfoObject>>();

            objectSecurityResourcesMap = new HashMap<String, List<IInfoObject>>();

            objectAndUserSecurityResourcesMap = new HashMap<String, List<IInfoObject>>();

            objectUserGroupParentResourcesMap = new HashMap();

            // These two maps are initialized at declaration, so clearing them is enough here.
            objectBIResourcesMap.clear();

            objectRelatedDependenciesMap.clear();
        }
        else
        {
        	loadJobFiles();
        }
    }

	// Creates the four properties files a job uses. The first three names must match those read by
	// loadJobFiles.
	private void initializeJobFiles() throws LCMException
	{
		LCMUtilities.initializeFile(getLCM().getLCMRepo(), this, false, "lcm.job.primary.resource.list", "properties");

		LCMUtilities.initializeFile(getLCM().getLCMRepo(), this, false, "lcm.job.dependencies.list", "properties");

		LCMUtilities.initializeFile(getLCM().getLCMRepo(), this, false, "lcm.job.external.dependencies.list", "properties");

		LCMUtilities.initializeFile(getLCM().getLCMRepo(), this, false, "lcm.job.persisted.external.result.list", "properties");
	}

    @Override
    public void loadJobFiles() throws LCMException
    {
		loadDependencies();

		loadExternalDependencies();

		loadPrimaryResources();
    }

    private void loadDependencies() throws LCMException
    {
        dependenciesNotSaved = LCMUtilities.getListEntriesFromFile(this, "lcm.job.dependencies.list", "properties", Dependency.class);
    }

	/** Loads the external dependencies of this job from persistent storage. */
	private void loadExternalDependencies() throws LCMException
	{
		externalDependenciesNotSaved = LCMUtilities.getListEntriesFromFile(this, "lcm.job.external.dependencies.list", "properties", Dependency.class);
	}

	/** Loads the primary resources of this job from persistent storage. */
	private void loadPrimaryResources() throws LCMException
	{
		Properties resourceProperties = LCMUtilities.getPropertiesFromFile(this, "lcm.job.primary.resource.list", "properties");

		// If the primary resource file is absent, every field keeps its previous value. On a fresh
		// instance that value is null.
		if(resourceProperties != null)
		{
			// Each resource list is stored under its own key in the same file: primary, selected,
			// selected_external, application, client_action, role and client_action_role. The
			// summary is stored as a plain string.
			primaryResourcesNotSaved = extractResources(resourceProperties, "primary");

			selectedResourcesNotSaved = extractResources(resourceProperties, "selected");

            selectedExternalResourcesNotSaved = extractResources(resourceProperties, "selected_external");

            applicationResourcesNotSaved = extractResources(resourceProperties, "application");

            clientActionResourcesNotSaved = extractResources(resourceProperties, "client_action");

			rolesOfApplicationPrincipalsNotSaved = extractResources(resourceProperties, "role");

			rolesOfClientActionPrincipalsNotSaved = extractResources(resourceProperties, "client_action_role");

			summaryResourcesList = (String) resourceProperties.get("summary");
		}
	}

    @Override
    public ILCM getLCM()
    {
        return lcm;
    }

    @Override
    public void setLCM(ILCM lcm)
    {
        this.lcm = lcm;
    }

    private void clearSourceResourceHistory()
    {
        // Recreated rather than cleared when null, so callers can rely on a non-null map
        // afterwards.
        if(sourceResourcesHistory == null)
        {
            sourceResourcesHistory = new HashMap<String, Object[]>();
        }
        sourceResourcesHistory.clear();
    }

	@Override
	public Vector<IInfoObject> getPrimaryResources() throws LCMException
	{
		// The job's own vector is resolved in place and returned. Changes a caller makes to it
		// change the job's primary list.
		if(isSourceACMS())
		{
			getResources(getSourceCMS(), primaryResourcesNotSaved);
		}
		else
		{
			getResources(primaryResourcesNotSaved);
		}
        return primaryResourcesNotSaved;
    }

	@Override
	public void setPrimaryResources(String[] primaryResources, String[] selectedResources) throws LCMException
	{
		if (( primaryResources == null ) || ( primaryResources.length <= 0 )) {
			return;
		}

		LCMLogger.log(1, "Sets the primary resources of the job.");

		CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
		// Duplicate CUIDs collapse in the set. The resulting primary order follows the map's
		// iteration order, not the input order.
		HashSet<String> allPrimaryCuIds = new HashSet<String>();
		for (int i = 0; i < primaryResources.length; i++) {
		    allPrimaryCuIds.add(primaryResources[i]);
		}
		HashMap<String, IInfoObject> uniquePrimaryObjs = new HashMap<String, IInfoObject>();
		try {
            uniquePrimaryObjs = sourceCMS.getResourcesMap(allPrimaryCuIds);
        } catch (SDKException e) {
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }

		Vector<IInfoObject> selectedResourcesVec = new Vector<IInfoObject>();
		for (int i = 0; i < selectedResources.length; i++) {
            // Selected CUIDs are looked up in the map of fetched primaries. Any entry that yields
            // null is dropped.
            IInfoObject selectedResource = getResource(uniquePrimaryObjs, selectedResources[i]);
            if (selectedResource != null) {
                selectedResourcesVec.add(selectedResource);
            }
        }

        Vector<IInfoObject> primaryResourcesVec = new Vector<IInfoObject>();
        primaryResourcesVec.addAll(uniquePrimaryObjs.values());
        setPrimaryResources(primaryResourcesVec, selectedResourcesVec);
        LCMLogger.log(1, "Finished setting the primary resources of the job.");
	}

	@Override
	public void setPrimaryResources(Vector<IInfoObject> primaryResources, Vector<IInfoObject> selectedResources) throws LCMException
	{
	    LCMLogger.log(1, "Sets the primary resources of the job.");

	    // Everything derived from the old primaries is cleared before the recompute, including
	    // dependencies and the per-object maps. The selected external resources are kept and
	    // passed in as input.
	    primaryResourcesNotSaved.clear();
	    LCMUtilities.mergeLargeCollections(primaryResourcesNotSaved, primaryResources);

	    selectedResourcesNotSaved.clear();

        dependenciesNotSaved.clear();

        objectRegularResourcesMap.clear();

        objectSecurityResourcesMap.clear();

        objectAndUserSecurityResourcesMap.clear();

        objectUserGroupParentResourcesMap.clear();

        externalDependenciesNotSaved.clear();

        objectBIResourcesMap.clear();

        objectRelatedDependenciesMap.clear();

        Vector<IInfoObject> newlySelectedResources = new Vector<IInfoObject>();
        Vector newlySelectedExternalResources = new Vector();
        computeDependencies(primaryResources, selectedResources, getSelectedExternalResources(), newlySelectedResources, newlySelectedExternalResources);

        // Newly computed resources are appended. The selected list was emptied above, but the
        // external list still holds its earlier entries.
        selectedResourcesNotSaved.addAll(newlySelectedResources);
        selectedExternalResourcesNotSaved.addAll(newlySelectedExternalResources);

        LCMLogger.log(1, "Finished setting the primary resources of the job.");

	}

}
