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
import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import com.torvevia.lcm.dependencies.DependencyManager;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.nonpi.BusinessViewHelper;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.sap.businessobjects.commentary.client.CommentaryClientImpl;
import com.sap.businessobjects.commentary.common.ICommentResponse;
import com.sap.businessobjects.commentary.common.internal.BulkAddCommentRequest;
import com.sap.businessobjects.commentary.common.internal.DeleteCommentRequest;
import com.sap.businessobjects.commentary.common.internal.ErrorResponse;
import com.sap.businessobjects.commentary.common.internal.GetCommentRequest;
import com.sap.businessobjects.commentary.common.internal.GetCommentSuccessResponse;
import com.sap.businessobjects.commentary.common.internal.SuccessResponse;
import java.io.File;
import com.torvevia.lcm.postProcessing.IPostProcessingManager;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import java.util.LinkedHashMap;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import java.net.MalformedURLException;
import java.util.LinkedHashSet;
import com.torvevia.lcm.dependencies.DependencyUtils;
import java.io.IOException;
import java.util.EnumSet;
import com.torvevia.lcm.utilities.FastUniqueAddWrapper;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.torvevia.sdk.biar.internal.CommitOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.IExplicitLimit;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRight;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import com.crystaldecisions.sdk.occa.infostore.internal.CommitResultInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStoreException;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.foundation.language.LocaleConverter;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONException;
import com.torvevia.lcm.db.DBIdentificationSection;
import com.torvevia.lcm.db.DataConnectionDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.migration.IMigrationManager;
import com.torvevia.lcm.migration.MigrationUtilities;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import java.util.zip.ZipOutputStream;
import com.torvevia.lcm.db.IDataBaseManager;
import com.torvevia.lcm.overrides.ILCMOverride;
import com.torvevia.lcm.overrides.IOverrideEntry;
import java.sql.SQLException;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.torvevia.lcm.dependencies.DerivedDependencyMappings;
import com.torvevia.lcm.utilities.FTPConnectionInfo;
import com.torvevia.lcm.utilities.SFTPConnectionInfo;
import com.torvevia.sdk.biar.om.CommitType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

 /*
  * A job in LCM is a record of all the resources and their dependencies selected by a user for a particular
  * Life Cycle Process.
  */
@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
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

    public enum CMSSpecifier {
        SRC("SI_SOURCE_CMS_PASSWORD"),
        DEST("SI_DESTINATION_CMS_PASSWORD");

        private final String passwordPropertyName;

        CMSSpecifier(String passwordPropertyName) {
            this.passwordPropertyName = passwordPropertyName;
        }

        public String getPasswordPropertyName() {
            return passwordPropertyName;
        }
    }

    /**
     * Returns only the resources found in the given CMS; a null or logged-out CMS yields an empty
     * list without any query. Entries that are neither IInfoObject, String nor BIResource are
     * skipped silently.
     */
    private List<IInfoObject> getResourcesExistsInCMS(List<?> resources, CMSLocal cms) throws SDKException, LCMException {
        Vector<IInfoObject> resourcesExists = new Vector<>();
        if ((null == cms) || !cms.isLoggedIn()) {
            return resourcesExists;
        }

        // Only CUIDs missing from the cache are queried, so resources fetched by an earlier call
        // cost no second round trip.
        Set<String> cuidsToQueryFor = new HashSet<>();
        LCMUtilities.convertToCUIDs(resources, cuidsToQueryFor);
        // Remove the already fetched ones
        synchronized (allUniqueObjCuIdsMap) {
            cuidsToQueryFor.removeAll(allUniqueObjCuIdsMap.keySet());
        }
        if (!cuidsToQueryFor.isEmpty()) {
            IInfoObjects objects = cms.getInfoObjectsByCUIDs(cuidsToQueryFor);
            Iterator<IInfoObject> objItr = objects.iterator();
            while (objItr.hasNext()) {
                IInfoObject next = objItr.next();
                // Each object from the bulk query goes through setResource before the loop below
                // looks the same CUIDs up with getResource.
                setResource(next, next.getCUID());
            }
        }

        // Bulk load parent folders
        Set<String> parentFolderCuidsToQueryFor = new HashSet<>();

        //Get all resources which exist in the cms.
        for (int i = 0; i < resources.size(); i++) {
            IInfoObject resource = null;
            // An IInfoObject entry counts as existing without checking the CMS, and is passed to
            // setResource like a fetched one.
            if (resources.get(i) instanceof IInfoObject) {
                resource = (IInfoObject) resources.get(i);
                resourcesExists.add(resource);
                setResource(resource, resource.getCUID());
            } else if (resources.get(i) instanceof String) {
                String cuid = (String) resources.get(i);
                resource = getResource(cuid);
                if (resource != null) {
                    resourcesExists.add(resource);
                } else {
                    LCMLogger.log(1, "Resource CUID:" + cuid + " doesn't exist in CMS:" + cms.getName());
                }
            } else if (resources.get(i) instanceof BIResource) {
                BIResource biResource = (BIResource) resources.get(i);
                resource = getResource(biResource.getCuId());
                if (resource != null) {
                    resourcesExists.add(resource);
                } else {
                    LCMLogger.log(1, "Resource CUID:" + biResource.getCuId() + " doesn't exist in CMS:" + cms.getName());
                }
            }
            // Parent folder CUIDs are gathered for every resource found so they can be fetched in
            // one query instead of one per resource.
            if (null != resource) {
                IProperty parentFolderCUIDProperty = resource.properties().getProperty("SI_PARENT_FOLDER_CUID");
                if (parentFolderCUIDProperty != null) {
                    parentFolderCuidsToQueryFor.add((String) parentFolderCUIDProperty.getValue());
                }
            }
        }

        synchronized (allUniqueObjCuIdsMap) {
            parentFolderCuidsToQueryFor.removeAll(allUniqueObjCuIdsMap.keySet());
        }
        // Parent folders are fetched before any setBIResource call, so they are loaded by the time
        // the BI resources are built.
        if (!parentFolderCuidsToQueryFor.isEmpty()) {
            IInfoObjects objects = cms.getInfoObjectsByCUIDs(parentFolderCuidsToQueryFor);
            Iterator<IInfoObject> objItr = objects.iterator();
            while (objItr.hasNext()) {
                IInfoObject next = objItr.next();
                setResource(next, next.getCUID());
            }
        }

        // Create BIResources for the existing resources
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i) instanceof IInfoObject) {
                IInfoObject resource = (IInfoObject) resources.get(i);
                setBIResource(cms, resource);
            } else if (resources.get(i) instanceof String) {
                IInfoObject resource = getResource((String) resources.get(i));
                if (resource != null) {
                    setBIResource(cms, resource);
                }
            } else if (resources.get(i) instanceof BIResource) {
                BIResource biResource = (BIResource) resources.get(i);
                IInfoObject resource = getResource(biResource.getCuId());
                if (resource != null) {
                    setBIResource(cms, resource);
                }
            }
        }
        return resourcesExists;
    }

    @Override
    public boolean isRollbackEnabled() throws LCMException {
        // An unset or non-Boolean value reads as false; isRollbackEnabledSet tells this apart from
        // an explicit false.
        Object rollbackObj = null;
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        rollbackObj = CMSLocal.getPropertyValue(properties, "SI_ROLLBACK_ENABLED");
        boolean rollbackEnabled = ((rollbackObj != null) && (rollbackObj instanceof Boolean)) ? ((Boolean) rollbackObj).booleanValue() : false;
        return rollbackEnabled;
    }

    private boolean isRollbackEnabledSet() throws LCMException {
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        Object rollbackObj = CMSLocal.getPropertyValue(properties, "SI_ROLLBACK_ENABLED");
        return ((rollbackObj != null) && (rollbackObj instanceof Boolean));
    }

    @Override
    public void setRollbackEnabled(boolean enabled) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_ROLLBACK_ENABLED", new Boolean(enabled));
    }

    @Override
    public CMS getDestCMS() {
        // A destination that has logged out is not logged in again; null is returned instead.
        if ((destCMS != null) && !destCMS.isLoggedIn()) {
            return null;
        }
        if ((null != destCMS) && destCMS.isLoggedIn()) {
            return destCMS;
        }
        try {
            // In the scenario where the destination CMS is not set, we will not have the destination CMS password.
            // However logon to a CMS without a password will not result in an exception. But it is not desired either.
            // Therefore check if the destination password is set and then attempt to log-on to the CMS.
            if (!isPasswordPropertySet(CMSSpecifier.DEST)) {
                return destCMS;
            }
            IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
            String destCMSName = getDestCMSName();
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_DESTINATION_CMS_USER_NAME");
            String authType = (String) CMSLocal.getPropertyValue(properties, "SI_DESTINATION_AUTH_TYPE");
            // After one failed log-on this stays false for the life of the job, so later calls
            // skip the log-on and return the current destCMS.
            if (noPriorDestLogonErrors) { // to avoid multiple un-necessary
                                          // log-on attempts, if previously a
                                          // log-on exception was noticed.
                String password = getPassword(CMSSpecifier.DEST);
                CMS destCMS = getLCM().getCMSManager().loginToCMS(destCMSName, userName, password, authType, 0);
                this.destCMS = destCMS;
            }
            if (null != this.destCMS) {
                LCMLogger.log(1, "############ Returned the destination CMS of the job :" + this.destCMS.getName());
            }
        } catch (Exception se) {
            noPriorDestLogonErrors = false;
            LCMLogger.log(se);
        }
        return destCMS;
    }

    @Override
    public String getDestCMSDisplayName() throws LCMException {
        if (!isDestinationACMS(false)) {
            return null;
        }
        return getDisplayName(getDestCMSName());
    }

    /**
     * Builds the admin system key from the CMS name; a name that does not split into more than one
     * token is used unchanged as the key.
     */
    private String getDisplayName(String cmsName) throws LCMException {
        String adminSystemKey;
        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
        if (tokens.length <= 1) {
            /*
             * We set CMS name property directly, without verifying that
             * it is actually a valid system key, so just use it as they are.
             */
            adminSystemKey = cmsName;
        } else {
            // If the second token is null, the first token alone becomes the key.
            adminSystemKey = (tokens[1] != null) ? AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]) : tokens[0];
        }
        IAdminSystem adminSystem = lcm.getAdminManager()
                .getAdminSystemWithoutAddressCheck(adminSystemKey);
        // Null when no admin system is registered under the key.
        if (null == adminSystem) {
            return null;
        } else {
            return adminSystem.getDisplayName();
        }
    }

    @Override
    public void setDestCMS(CMS cms) throws LCMException {
        LCMLogger.log(1, "About to set the destination CMS of the job.");

        // A null or logged-out CMS is only logged; no exception is thrown and the job is left
        // unchanged.
        if (null != cms && cms.isLoggedIn()) {
            // Any CMS implementation other than CMSLocal fails here with a ClassCastException.
            CMSLocal destCMS = (CMSLocal) cms;
            this.destCMS = destCMS;

            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_NAME", destCMS.getName());
            try {
                IAdminManager adminManager = getLCM().getAdminManager();

                String password = destCMS.getPassword();
                // A missing password is stored as an empty string rather than null.
                if (null == password) {
                    password = "";
                }
                setPassword(CMSSpecifier.DEST, password);

                String userCUID = destCMS.getUserCUID();
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER", userCUID);
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_CMS_USER_NAME", destCMS.getUserName());
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_DESTINATION_AUTH_TYPE", destCMS.getAuthType());
                properties().setProperty(IDHelper.nameToID("SI_DESTINATION_CMS_NAME"), destCMS.getName());

                // Choosing a destination CMS clears the BIAR file name and the CTS settings, and
                // also the source file when the source is a CMS.
                setLCMJobBiarFileName("");
                String destCMSName = destCMS.getName();
                String[] tokens = LCMUtilities.tokeniseCMSName(destCMSName);
                if ((tokens != null) && (tokens.length > 1)) {
                    destCMSName = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
                }
                // An explicit false is never overridden; an unset or true value is replaced by the
                // rollback setting of the destination admin system, which may turn it off.
                if (!isRollbackEnabledSet() || isRollbackEnabled()) {
                    IAdminSystem systemDetails = adminManager.getAdminSystem(destCMSName);
                    if (null != systemDetails) {
                        boolean checkRollbackEnabled = systemDetails.isRollBackEnabled();
                        setRollbackEnabled(checkRollbackEnabled);
                    }
                }

                setJobCtsEnabled(false);
                setCtsDest(null);

                if (isSourceACMS()) {
                    clearSourceFile();
                }

                setChangedPasswordToInstances(destCMS);

                LCMLogger.log(1, "############ Finished setting the destination CMS to the job : " + destCMS.getName());
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        } else {
            LCMLogger.log(1, "Invalid CMS state; CMS is not connected.");
        }
    }

    @Override
    public CMS getSourceCMS() {

        // Same as getSourceCMS(false) but never throws; on failure it returns the current field,
        // which may be null.
        try {
            getSourceCMS(false);
        } catch (Exception e) {
            // Ignore. Error-free call.
        }

        return sourceCMS;
    }

    @Override
    public CMS getSourceCMS(boolean isError) throws Exception {

        // Unlike getDestCMS, a logged-out source is logged in again with the stored credentials.
        if (null != sourceCMS && sourceCMS.isLoggedIn()) {
            return sourceCMS;
        }
        try {
            // In the scenario where the source CMS is not set, we will not have the source CMS password. However logon to a CMS without a
            // password will not result in an exception. But it is not desired either. Therefore check if the source password is set and
            // then attempt to log-on to the CMS.
            if (!isPasswordPropertySet(CMSSpecifier.SRC)) {
                return sourceCMS;
            }
            IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
            String sourceCMSName = getSourceCMSName();
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_CMS_USER_NAME");
            String authType = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_AUTH_TYPE");

            // A failed log-on is cached, so every later call rethrows the same exception without
            // contacting the CMS, even if the credentials change.
            if (!noPriorSourceLogonErrors) { // to avoid multiple un-necessary log-on attempts, if previously a log-on exception was
                                             // noticed.
                throw sourceCMSLogonError;
            }

            String password = getPassword(CMSSpecifier.SRC);
            CMS newSourceCMS = getLCM().getCMSManager().loginToCMS(sourceCMSName, userName, password, authType, 0);
            sourceCMS = newSourceCMS;
            LCMLogger.log(1, "############ Returned the source CMS of the job :" + newSourceCMS.getName());
            // The source CMS is returned even if its rules fail to load.
            try {
                LCMUtilities.loadRulesForCMS((CMSLocal) newSourceCMS, false);
            } catch (SDKException e) {
                // Failure to load the rules is ignored.
            }
        } catch (Exception se) {
            // The error is recorded before rethrowing so later calls fail fast through the cached
            // exception.
            noPriorSourceLogonErrors = false;
            this.sourceCMSLogonError = se;
            LCMLogger.log(se);
            throw se;
        }
        return sourceCMS;
    }

    @Override
    public CMS getSourceCMS(CMS centralCMS) throws Exception {
        if ((null != sourceCMS) && sourceCMS.isLoggedIn()) {
            return sourceCMS;
        }
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        String sourceCMSName = getSourceCMSName();
        // A short host name is replaced by its canonical name, keeping any port suffix from the
        // first ':' on; for example "name:6400" becomes the canonical host name followed by
        // ":6400".
        if (!sourceCMSName.equals(centralCMS.getName()) && !sourceCMSName.contains(".")) {
            /*
             * If sourceCMS contains only host name, without subdomain, then
             * try to resolve the canonical host name.
             */
            int pos = sourceCMSName.indexOf(":");
            String port = "";
            if (pos >= 0) {
                port = sourceCMSName.substring(pos);
                sourceCMSName = sourceCMSName.substring(0, pos);
            }
            try {
                if (sourceCMSName.equalsIgnoreCase("localhost")) {
                    sourceCMSName = InetAddress.getLocalHost().getCanonicalHostName();
                } else {
                    sourceCMSName = InetAddress.getByName(sourceCMSName).getCanonicalHostName();
                }
            } catch (UnknownHostException uhe) {
                // ok, just continue.
            }
            sourceCMSName += port;
        }

        // The host name is matched ignoring case, while the user name and auth type must match
        // exactly.
        if (sourceCMSName.equalsIgnoreCase(centralCMS.getName())) {
            /*
             * The names match, so just compare user names and
             * authentication types.
             */
            String userName = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_CMS_USER_NAME");
            if (userName.equals(centralCMS.getUserName())) {
                String authType = (String) CMSLocal.getPropertyValue(properties, "SI_SOURCE_AUTH_TYPE");
                if (authType.equals(centralCMS.getAuthType())) {
                    // The central CMS session is reused as the job's source.
                    sourceCMS = centralCMS;
                    return centralCMS;
                }
            }
        }

        // Any mismatch falls back to a separate log-on with the stored source credentials, which
        // may throw.
        return getSourceCMS(false);
    }

    @Override
    public String getSourceCMSDisplayName() throws LCMException {
        if (!isSourceACMS(false)) {
            return null;
        }
        return getDisplayName(getSourceCMSName());
    }

    @Override
    public void setSourceCMS(CMS cms) throws LCMException {
        LCMLogger.log(1, "Setting the source CMS");
        if (null != cms && cms.isLoggedIn()) {
            CMSLocal sourceCMS = (CMSLocal) cms;
            this.sourceCMS = sourceCMS;
            try {
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_NAME", sourceCMS.getName());
                String password = sourceCMS.getPassword();
                if (null == password) {
                    password = "";
                }
                setPassword(CMSSpecifier.SRC, password);

                String userCUID = sourceCMS.getUserCUID();
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER", userCUID);
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_USER_NAME", sourceCMS.getUserName());
                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_AUTH_TYPE", sourceCMS.getAuthType());
                properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"), sourceCMS.getName());
                // Choosing a source CMS clears the BIAR file name.
                setLCMJobBiarFileName("");

                setChangedPasswordToInstances(sourceCMS);
                /*
                 * Only compute missing resources when the job is not
                 * transient.
                 */
                if (!LCMUtilities.isTransient(getCUID())) {
                    computeMissingResources();
                }

                Vector<IInfoObject> newlySelectedResources = new Vector<>();
                Vector newlySelectedExternalResources = new Vector();

                // The dependencies are recomputed against the new source, and the results replace
                // the unsaved selections.
                computeDependencies(getPrimaryResources(), getSelectedResources(), getSelectedExternalResources(), newlySelectedResources, newlySelectedExternalResources);
                selectedResourcesNotSaved.clear();
                selectedResourcesNotSaved.addAll(newlySelectedResources);

                selectedExternalResourcesNotSaved.clear();
                selectedExternalResourcesNotSaved.addAll(newlySelectedExternalResources);

                if (null != sourceCMS) {
                    LCMLogger.log(1, "############ Finished Setting the source CMS : " + sourceCMS.getName());
                }

                // A migrated job loses its migration flag once a new source CMS is set.
                if (isMigrated()) {
                    properties().setProperty("SI_MIGRATION", false);
                }
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        } else {
            LCMLogger.log(1, "Invalid CMS state; CMS is not connected.");
        }
    }

    @Override
    public void setSourceCMSName(String sourceCMSName) throws LCMException {
        if (sourceCMSName != null) {
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_SOURCE_CMS_NAME", sourceCMSName);
            properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"), sourceCMSName);
        }
    }

    @Override
    public String getStatus() throws SDKException {
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        Object status = CMSLocal.getPropertyValue(properties, "SI_JOB_STATUS");
        // Null when no status is stored; any other value is returned through toString.
        if (null != status) {
            return status.toString();
        }
        return null;
    }

    @Override
    public void setStatus(String status) throws SDKException {
        // A failure to write the nested job property is only logged; the top-level status property
        // is still set.
        try {
            CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_JOB_STATUS", status);
        } catch (LCMException e) {
            LCMLogger.log(0, "Unable to set the status for the job");
        }
        properties().setProperty(IDHelper.nameToID("SI_JOB_STATUS"), status);
    }

    private IInfoObject getResource(HashMap<String, IInfoObject> resources, String resCuid) {
        IInfoObject resource = resources.get(resCuid);
        return resource;
    }

    /*
     * Extracts the unique resources (IInfoObjects) of a list of dependencies
     */
    private static Vector<IInfoObject> getUniqueResourcesFromDependencies(List<? extends Dependency> dependencies) {
        Vector<IInfoObject> resources = new Vector<>();
        Collection<IInfoObject> resourcesWrapper = FastVectorWrapper.wrap(resources);
        for (int i = 0; i < dependencies.size(); i++) {
            Dependency dep = dependencies.get(i);
            if (dep != null) {
                if (dep.getDependentObj() != null) {
                    LCMUtilities.mergeCollectionWithObject(resourcesWrapper, dep.getDependentObj());
                }
                if (dep.getDependeeObj() != null) {
                    LCMUtilities.mergeCollectionWithObject(resourcesWrapper, dep.getDependeeObj());
                }
            }
        }
        return resources;
    }

    /*
     * Extracts the CUIDs of the dependees of external dependencies
     */
    private Vector<String> getUniqueResourcesFromExternalDependencies(Vector<? extends Dependency> dependencies) throws SDKException {
        Vector<String> resources = new Vector<>();
        for (int i = 0; i < dependencies.size(); i++) {
            Dependency dep = dependencies.get(i);
            if ((dep != null) && dep.isExternalRelation() && dep.getDependeeCUID() != null) {
                LCMUtilities.mergeCollectionWithObject(resources, dep.getDependeeCUID());
            }
        }
        return resources;
    }

    @Override
    public Vector<IInfoObject> getAllUniqueResources() throws LCMException {
        return getUniqueResourcesFromDependencies(getAllDependencies());
    }

    @Override
    public Vector<IInfoObject> getUniqueResources() throws LCMException {
        return getUniqueResourcesFromDependencies(getDependencies());
    }

    /**
     * Uses the job's current selected external resources as the external input.
     */
    private void computeDependencies(Collection<IInfoObject> primaryResources,
                                       Vector selectedResources, Vector<IInfoObject> newlySelectedResources,
                                       Vector newlySelectedExternalResources)
            throws LCMException {
        LCMLogger.log(1, "Starting to compute the dependencies");
        computeDependencies(primaryResources, selectedResources,
                getSelectedExternalResources(), newlySelectedResources,
                newlySelectedExternalResources);
        LCMLogger.log(1, "Finishied computing the dependencies");
    }
  	
    private void computeDependencies(Collection<? extends IInfoObject> primaryResources, Vector selectedResources, 
            Vector selectedExternalResources, Vector<IInfoObject> newlySelectedResources, Vector newlySelectedExternalResources) 
            throws LCMException {
    	
        LCMLogger.log(1, "Starting to compute the dependencies using " + currentMapping.getType() + " strategy");
        
        Map<String, Vector<IInfoObject>> primaryResourcesMap;
        
        try {
            primaryResourcesMap = getPrimaryKindMap(primaryResources);
        } catch (SDKException e) {
            throw new LCMException("FailedToRetrieveResources", e);
        }
        
        if (!primaryResourcesMap.isEmpty()) {
            
            int batchCount = 0;
            
            for (Vector<IInfoObject> resourceObjs: primaryResourcesMap.values()) {
                // This is a ceiling division that must match getBatches with the same size of 500.
                // For example, 1200 objects of one kind give 2 + 1 = 3 batches, and exactly 500
                // give 1.
                batchCount += resourceObjs.size() / DEPENDENCY_BATCH_SIZE + 
                    (resourceObjs.size() % DEPENDENCY_BATCH_SIZE == 0 ? 0 : 1);
            }
            
            IProgressMonitor progressMonitor = lcm.getLCMRepo().getProgressMonitor();
            
        	if (progressMonitor != null) {
                progressMonitor.beginTask(LocMessages.label("progress.computing.dependencies"), batchCount);
            }
            
            LCMLogger.log(1, "Computing dependencies ...");
            
            // These are read once and captured as finals, so every batch uses the same source and
            // flags.
            final CMS sourceCMS = getSourceCMS();
            final boolean includeSecurity = isIncludeSecurity();
            final boolean includeDependencies = isIncludeDependencies();
            
            List<LCMException> errors = new ArrayList<LCMException>();
            
            int poolSize = DependencyManager.getDefaultPoolSize();

            // A pool size of 0 means none is configured. The fallback is half the processors, with
            // at least 4 threads; for example, 16 processors give 8.
            if (poolSize == 0) {
                poolSize = Math.max(4, Runtime.getRuntime().availableProcessors() / 2);
            }
            
            // The queue holds exactly batchCount tasks, so every batch can be queued without the
            // executor rejecting it. Core and maximum sizes are equal, so the thread count stays
            // fixed. ArrayBlockingQueue needs a capacity above zero. The non-empty check
            // guarantees this, because every kind's vector holds at least one object.
            final ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, Integer.MAX_VALUE,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(batchCount));
            
            // The trace step is created on the submitting thread, so each worker's scope is tied
            // to this call.
            final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
        	for (final String kind: primaryResourcesMap.keySet()) {
    			List<Vector<IInfoObject>> resourceObjsList = 
    					getBatches(primaryResourcesMap.get(kind), DEPENDENCY_BATCH_SIZE);

    			for (final Vector <IInfoObject> resourceObjs: resourceObjsList) {
    				pool.execute(new Runnable() {
    					@Override
    					public void run() {
                            Scope.PolicyScoper scoper = TraceLog.M
                                    .asyncStep(asyncStepSpec, "LCM", Thread.currentThread().getName()).scope("Compute dependencies");
			    try {	  				
				
			        Vector<Dependency> resultDependencies = new Vector<Dependency>();
			        IDependencyManager.IDependencies iDependencies = lcm.newDependencies();
			        
			        Object [][] dependencyMappings = currentMapping.getJobDependencyMappings(kind, lcm, (CMSLocal)sourceCMS, includeSecurity, includeDependencies);
			        
			        lcm.computeDependees(sourceCMS, kind, resourceObjs, 
			                iDependencies, dependencyMappings); 
			        
			        LCMUtilities.mergeLargeCollections(resultDependencies, iDependencies.getDependencies());
			        
			        // Batches run on several pool threads and all append to the same shared
			        // vectors, hence the lock. The field must be non-null here, because
			        // synchronizing on null throws.
			        synchronized (dependenciesNotSaved) {			        
			            LCMUtilities.mergeLargeCollections(dependenciesNotSaved, iDependencies.getDependencies());
			        }
			        
			        iDependencies.clear();
			        iDependencies = null;
			        
			        Vector<Dependency> resultExternalDependencies = new Vector<Dependency>();
			        
			        // External dependees are derived from this batch's dependencies. This must run
			        // before resultDependencies is cleared below.
			        lcm.computeExternalDependees(sourceCMS, resultDependencies,
					resultExternalDependencies);
			        
			        synchronized (externalDependenciesNotSaved) {			        
			            LCMUtilities.mergeLargeCollections(externalDependenciesNotSaved, resultExternalDependencies);
			        }
					
			        resultExternalDependencies.clear();
			        resultExternalDependencies = null;
			        
			        Vector <IInfoObject> defaultSelectedResources = new Vector<IInfoObject>();
			        Vector defaultExternalSelectedResources = new Vector();
			        
				    computeDefaultSelectedResources(resourceObjs,
							resultDependencies, resultExternalDependencies,
							defaultSelectedResources,
							defaultExternalSelectedResources);
				    
			        // These maps read resultDependencies, so they must run before it is cleared.
			        constructRegularResourcesMap(defaultSelectedResources, resultDependencies);
			        constructSecurityResourcesMap(defaultSelectedResources, resultDependencies);
			        constructUserGroupResourcesMap(defaultSelectedResources, resultDependencies);
			        constructBIResourcesMap(resultDependencies);
			        
				    resultDependencies.clear();
				    
			        synchronized (newlySelectedResources) {
						LCMUtilities.mergeLargeCollections(newlySelectedResources, defaultSelectedResources); 
			        }
			        
					defaultSelectedResources.clear();
					defaultSelectedResources = null;
					
			        synchronized (newlySelectedExternalResources) {
			        	LCMUtilities.mergeLargeCollections(newlySelectedExternalResources, defaultExternalSelectedResources);
			        }
			        
			        defaultExternalSelectedResources.clear();
			        defaultExternalSelectedResources = null;
				
			    } catch (SDKException e) {
				    // shutdownNow drops the queued batches; batches already running still finish
				    // and may add their own errors.
				    errors.add(new LCMException("FailedToRetrieveResources", e));
				    pool.shutdownNow();
				    return;
			    } catch (LCMException e) {
				    errors.add(e);
				    pool.shutdownNow();
				    return;
			    } finally {				
				
				    resourceObjs.clear();
				    // The monitor is advanced once per batch, success or failure, matching the
				    // batchCount given to beginTask.
				    if (progressMonitor != null) {
                        progressMonitor.worked(1);
                    }
                    ((Scope.Scoper) scoper).close();
                    System.gc();
                }

				}
    			});
    		}
    		resourceObjsList.clear();
        }

        // The loop waits until every batch has finished or the first error is recorded. After
        // shutdownNow, queued batches never run, so the completed count would never reach
        // batchCount; only the error check ends the wait then. An interrupt does not end the wait,
        // and polling resumes after 100 ms.
        while (pool.getCompletedTaskCount() < batchCount && errors.isEmpty()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // Batches still running after an error finish; the idle threads then end.
        pool.shutdown();
        
        for (String kind: primaryResourcesMap.keySet()) {
            primaryResourcesMap.get(kind).clear();
        }
        
        primaryResourcesMap.clear();
        
        if (progressMonitor != null) {
            progressMonitor.done();
        }

        // Only the first recorded error is rethrown; any later ones are discarded.
        if (!errors.isEmpty()) {
            throw errors.get(0);
        }

        }
        
        // The caller's own selection is merged in last. This happens even when no primary
        // resources were found.
        LCMUtilities.mergeLargeCollections(newlySelectedResources, selectedResources);
        LCMUtilities.mergeLargeCollections(newlySelectedExternalResources, selectedExternalResources);

        LCMLogger.log(1, "Finished computing the dependencies");
        
    }
    
    private List<Vector<IInfoObject>> getBatches(Vector<IInfoObject> vector, int iBatchSize) {
		List<Vector<IInfoObject>> list = new ArrayList<Vector<IInfoObject>>();
		int size = vector.size();
		// A small input is returned as the same vector, not a copy. Clearing that batch after it
		// runs therefore also empties the per-kind vector in the map.
		if (size < iBatchSize) {
			list.add(vector);
			return list;
		}
		for (int i=0; i<size; i+=iBatchSize) {
			Vector<IInfoObject> batch = new Vector<IInfoObject>(iBatchSize);
			for (int j=0; j<iBatchSize && j + i < size; j++) {
				batch.add(vector.get(i+j));
			}
			list.add(batch);
		}
		return list;
	}
	
    private Map<String, Vector<IInfoObject>> getPrimaryKindMap(Collection<? extends IInfoObject> resources)
        throws SDKException {
        Map<String, Vector<IInfoObject>> resourcesMap = new  HashMap<String, Vector<IInfoObject>>();
        
        // A null or empty input gives an empty map, so the caller skips dependency computation.
        if ((resources == null) || 
            (resources.size() <= 0)) {
            return resourcesMap;    
        }
        
        // If a resource id is selected multiple times, the same job will process it multiple times => avoid duplicates!
        Set<IInfoObject> alreadyVisited = new HashSet<IInfoObject>();
        
        for (IInfoObject resource: resources) {

            // Duplicates are detected with HashSet, so equals/hashCode of the info objects decide
            // what counts as the same resource.
            if (!alreadyVisited.add(resource)) {
                continue;
            }

            String resourceKind;

            // A resource whose plugin is missing is logged and left out of the map rather than
            // failing the whole computation.
            try {
                resourceKind = resource.getKind();
	        } catch (SDKException.PluginNotFoundAtCMS sdkEx)
	    	{
        	   LCMLogger.log(sdkEx);
        	   continue;
	    	} catch (SDKException.PluginNotFound sdkEx)
	    	{
        	  LCMLogger.log(sdkEx);
        	  continue;
	    	}
            
            Vector <IInfoObject> resourceObjs = resourcesMap.get(resourceKind);
            
            if (null == resourceObjs) {
                resourceObjs = new Vector<IInfoObject>();
                resourcesMap.put(resourceKind, resourceObjs);
            }
            
            resourceObjs.add(resource);
        }
        
        return resourcesMap;
    }
    
    private void computeDefaultSelectedResources(Vector<IInfoObject> primaryResources,
            Vector<Dependency> resultDependencies,
            Vector<Dependency> resultExternalDependencies,
            Vector<? super IInfoObject> defaultSelectedResources,
            Vector<? super String> defaultExternalSelectedResources)
            throws SDKException, LCMException {

		if ((primaryResources == null) || (primaryResources.size() <= 0)) {
		    
		    return;
		}

		Map<Object, ? extends Collection<? extends Dependency> > dependentCuid2dependencies = 
		    createDependentCuid2dependenciesMap( resultDependencies );
		
		Collection<? super IInfoObject> defaultSelectedResourcesWrapper = FastVectorWrapper
				.wrap(defaultSelectedResources);
		
		Vector< Dependency> allDependencies = new Vector< Dependency>();
		
		// We use a wrapper for allDependencies.
		
		Collection< Dependency> allDependenciesWrapper = FastVectorWrapper.wrap(allDependencies);

		Map<String, Set<Dependency>> done = new HashMap<String, Set<Dependency>>();

		for (Iterator<IInfoObject> i = primaryResources.iterator(); i.hasNext();) 
		{
		    IInfoObject primaryResource = (IInfoObject) i.next();
		    
		    final String primaryResourceKind = primaryResource.getKind();
		    
		    // A primary resource is always selected itself, before any kind check.
		    LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, primaryResource);
		    
			// Categories, user groups and users bring in none of their dependees and get no entry
			// in objectRelatedDependenciesMap.
			if ("Category".equals(primaryResourceKind)
					|| "UserGroup".equals(primaryResourceKind)
					|| "User".equals(primaryResourceKind)) {
				continue;
			}

			final String primaryResourceSpecificKind = primaryResource.getSpecificKind();

			// Dependencies are deduplicated per specific kind across all primaries of this batch,
			// not per primary resource.
			if (!done.containsKey(primaryResourceSpecificKind)) {
				done.put(primaryResourceSpecificKind, new HashSet<Dependency>());
			}

			Vector< Dependency> dependencies = 
			    getAllDependenciesForResource(dependentCuid2dependencies, primaryResource);
			
		    Vector< Dependency> externalDependencies =
			    getAllExternalDependenciesForResource(resultExternalDependencies, primaryResource);
		    
		    LCMUtilities.mergeCollectionsToSingleNewCollection(dependencies, externalDependencies, allDependenciesWrapper);
            
		    Vector< Object> nextLevelDependants =
			    getRelatedDependencies(primaryResource, allDependencies);
		    
		    // This map is shared by all pool threads.
		    synchronized (objectRelatedDependenciesMap) {
		        objectRelatedDependenciesMap.put(primaryResource.getCUID(), nextLevelDependants);
		    }
		    
			for (Dependency dependency: dependencies) {
                
                // Add the dependency only if it has not been processed already
                // for this primary resource kind.

                if (!done.get(primaryResourceSpecificKind).add( dependency )) {
                	continue;
                }
				
				final String specificKind =
					dependency.getDependeeObj().getSpecificKind();
				
				// For these kinds, dependees are selected only when their specific kind appears in
				// the matching filter list.
				if ( primaryResourceKind.equalsIgnoreCase("Encyclopedia.Topic") ||
					 primaryResourceSpecificKind.equalsIgnoreCase("DataFederator.DataSource") ||
					 primaryResourceSpecificKind.equalsIgnoreCase("XL.XcelsiusEnterprise") ) {

					for( int j = 0; j < LCMUtilities.encyclopediaDependentFilter.length; j++) {
						if( specificKind.equalsIgnoreCase(LCMUtilities.encyclopediaDependentFilter[j]) ) {
							LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj() );
						}
					}
					
				} else if ( primaryResourceSpecificKind.equalsIgnoreCase("DSL.Universe") ) {
					
					for( int j = 0; j < LCMUtilities.DSLUniverseDependentFilter.length; j++) {
						if ( specificKind.equalsIgnoreCase(LCMUtilities.DSLUniverseDependentFilter[j]) ) {
							LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj());
						}
					}	
					
				} else if ( primaryResourceSpecificKind.equalsIgnoreCase("CCIS.DataConnection") ) {
					
					if( specificKind.equalsIgnoreCase("DFS.ConnectorConfiguration") ) {
						LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj());
					}
				}
			 
				IInfoObject mandatoryBusinessViewDependee = 
				    BusinessViewHelper.getMandatoryDependee(primaryResourceSpecificKind, dependency);
				
				if (null != mandatoryBusinessViewDependee) {
				    LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, mandatoryBusinessViewDependee);
				}

                if (dependency != null && !dependency.isSecurityRelation()
                        && !dependency.isUserGroupParentRelation()
                        && !dependency.isServerGroupParentRelation()
                        && dependency.getDependeeObj() != null
                        && !dependency.getDependeeObj().getKind().equals("Folder")
                        && !defaultSelectedResourcesWrapper.contains(dependency.getDependeeObj())) {
                    
                    boolean isDependeeANextLevelDependant = false;
                    
                    // A dependee that is already a next-level dependant of this primary is not
                    // added here.
                    for (Iterator<Object> nextIter = nextLevelDependants.iterator(); nextIter.hasNext();) {
                        
                        final Object obj = nextIter.next();
                        
                        if (!(obj instanceof IInfoObject)){
                            continue;
                        }
                        
                        final IInfoObject nextLevelDependantObj = (IInfoObject)obj;
                        
                        if (nextLevelDependantObj.getCUID().equals(dependency.getDependeeCUID())){
                            isDependeeANextLevelDependant = true;
                            break;
                        }
                    }
                    
                    if(isDependeeANextLevelDependant){
                        continue;
                    }
                    
                    IInfoObject dependentObj = dependency.getDependentObj();
                    IInfoObject dependeeObj = dependency.getDependeeObj();
                    final String kind = dependentObj.getKind();
                    // A user reached from a favorites folder or inbox is never selected by
                    // default.
                    if(dependentObj!=null && (kind.equals("FavoritesFolder") || kind.equals("Inbox")) && dependeeObj!=null && dependeeObj.getKind().equals("User"))
                    {
                        continue;
                    }
                    
                    defaultSelectedResourcesWrapper.add( dependeeObj );
                }
				
			}
		
		}
	
	}

    private synchronized void getResources( CMS sourceCMS, Collection<? super IInfoObject> resources ) throws LCMException
    {
    	// With no logged-in source CMS the collection is left untouched.
    	if ( sourceCMS == null || !sourceCMS.isLoggedIn() )
    	    return;

    	try
    	{    	
			// A copy is taken first because the collection is cleared before the existing objects
			// are written back. Only objects that still exist in the CMS remain.
			Vector< Object> uniqueResources = new Vector<Object>();
			
			LCMUtilities.mergeLargeCollections(uniqueResources, resources);
			List<IInfoObject> resourcesExist = getResourcesExistsInCMS(uniqueResources, (CMSLocal) sourceCMS);
			
			resources.clear();
			
			LCMUtilities.mergeLargeCollections(resources, resourcesExist);
		} 
    	catch (SDKException e) 
    	{
			throw new LCMException("RetrieveInfoObjectFailed", e);
		}
    
    }    
    
    /**
     * This method modifies the complete list of resources. It loads the source
     * resources if needed and then swaps their string representation 
     * with complete objects. Strings that cannot be resolved are removed.
     * 
     * @param resources
     * @throws LCMException 
     */
    private synchronized void getResources( List<? super IInfoObject> resources ) throws LCMException 
    {
    
        if ( resources == null || resources.size() <= 0 )
            return;
        
        if ( sourceResources == null ) 
        {
        	loadSourceResources();
        }
        
        // Strings are replaced in place so positions stay the same. Unresolved strings are left
        // for the removal pass below, which runs from the end so that removing an entry does not
        // shift the indices still to be visited.
        for ( int i = 0 ; i < resources.size(); i++)
        {
            Object resource = resources.get(i);
            
            if( resource instanceof String )
            {             
                String cuid = (String )resource;            
                IInfoObject sourceResource = null; 
                
                if( sourceResources != null ) {
                    sourceResource = sourceResources.get(cuid);     
                }
                
                if( sourceResource != null ) {
                	resources.set(i, sourceResource);
                }
                
                // This runs both when the source resources could not be loaded and when the CUID
                // is not among them.
                if ( sourceResources == null || sourceResource == null ) 
                {
                    LCMLogger.log(4, 
                        "Either the Plug-in is missing in central CMS, or the parent object is missing for the CUID=" +
                        cuid );    
                }
            }
        }
        /*Now remove all still string from last element to the first*/
        for (int i = resources.size() -1 ; i >= 0; i--) 
        {
            Object resource = resources.get(i);
            
            if (resource instanceof String)
            {
                resources.remove(i);
            }
            
        }
    }

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Job))
			return false;

		try {
			Job look = (Job) obj;
			// Jobs are equal when CUID, kind and parent ID match. Any SDK error makes them
			// unequal.
			if (!this.getCUID().equals(look.getCUID())
					|| !this.getKind().equals(look.getKind())
					|| this.getParentID() != look.getParentID()) {
				return false;
			}
		} catch (SDKException se) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public String getKind() throws SDKException {
		// The kind is always "LCMJob", whatever the underlying object holds.
		return "LCMJob";
	}

	@Override
	public int hashCode() {
	    
		// The hash is computed once and cached, so a CUID change after the first call is not
		// reflected. It uses only CUID and kind, a subset of what equals compares, which keeps
		// equal jobs on equal hashes.
		if (hashCode == null) {
		    
			int result = 0;
	
			try {
				
				 // Int arithmetic wraps on overflow. If getCUID throws, the hash stays 0.
				 result = 500002 * result + this.getCUID().hashCode();
				 result = 500002 * result + this.getKind().hashCode();
				
			} catch (SDKException se) {				
			}
			
			hashCode = result;
		}
		
		return hashCode;
	
	}
	
	@Override
    public void run() 
        throws LCMException 
    {
        try {
            
            CMSLocal lcmRepo = getLCM().getLCMRepo();
            
            IInfoObjects infoObjects = lcmRepo.newInfoObjectCollection();
            
            // The job is only handed to the LCM repository's scheduler to run right away; it is
            // not executed in this thread.
            infoObjects.add(this);
    
            ISchedulingInfo schedulingInfo = getSchedulingInfo();
    
            /* setting the schedule now */
            schedulingInfo.setRightNow(true);

            lcmRepo.schedule(infoObjects);
            
        } catch (SDKException e) {
            throw new LCMException("JobFailedToRun", e);
        }
    }
    
	@Override
	public JobResult runImmediate() throws LCMException {
	    
	    // The message locale comes from the job's PVL, with English as the fallback. It is set
	    // before promote so that messages use it.
	    Locale locale = getPVL();
	    
	    if (locale != null) {
	        LocMessages.setLocalePVL(locale);
	    } else {
	        LocMessages.setLocalePVL(Locale.ENGLISH); 
	    }
	    
		return promote();
	}

	@Override
	public void lightweightSave() throws SDKException {
		super.save();
	}

    // For a non-plugin job with an LCM, the pending lists are written to repository files before
    // the CMS save. Otherwise only the superclass save runs.
    @Override
    public void save() throws SDKException {
        LCMLogger.log(1, "Entered to save the job");
        if (!isPluginObject && getLCM() != null) {
            try {
                // Job files and the missing-resource map are prepared only for a job not yet
                // saved. An LCMException from that step is dropped and the save carries on.
                if (isNew()) {
                    if (getFiles() == null || getFiles().size() <= 0) {
                        initializeJobFiles();
                    }
                    computeMissingResources();
                }
            } catch (LCMException lcmExp) {
                //ignore
            }
            // A new job writes a list only when it has entries, while an existing job writes it
            // even when empty, so an emptied list overwrites the earlier file.
            boolean toCommit = false;
            if (dependenciesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (dependenciesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    if (toCommit) {
                        LCMUtilities.setListEntriesToFile(getLCM().getLCMRepo(), this, "lcm.job.dependencies.list", "properties", dependenciesNotSaved);
                    }
                } catch (LCMException e) {
                    // A failed write stops the save here, before super.save(), so the CMS object
                    // is left unsaved.
                    throw new IllegalStateException("Unable to set the entries to the file Or You don't have sufficient rights to perform the operation.");
                }
            }
            toCommit = false;
            if (externalDependenciesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (externalDependenciesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    if (toCommit) {
                        LCMUtilities.setListEntriesToFile(getLCM().getLCMRepo(), this, "lcm.job.external.dependencies.list", "properties", externalDependenciesNotSaved);
                    }
                } catch (LCMException e) {
                    throw new IllegalStateException("Unable to set the entries to the file Or You don't have sufficient rights to perform the operation.");
                }
            }
            toCommit = false;
            if (primaryResourcesNotSaved != null) {
                try {
                    if (isNew()) {
                        if (primaryResourcesNotSaved.size() > 0) {
                            toCommit = true;
                        }
                    } else {
                        toCommit = true;
                    }
                    // The "primary" section is built from getPrimaryResources(), while the other
                    // sections come straight from the pending vectors.
                    if (toCommit) {
                        Vector<IInfoObject> primaryResources = getPrimaryResources();
                        Properties resourceProperties = new Properties();
                        convertResources(resourceProperties, "primary", primaryResources);
                        convertResources(resourceProperties, "selected", selectedResourcesNotSaved);
                        convertExternalResources(resourceProperties, "selected_external", selectedExternalResourcesNotSaved);
                        // Only for a CMS source are the application, client-action and role lists
                        // rebuilt. The principals used are the Users and UserGroups among the
                        // promotable selected resources plus dependencyResources. For other
                        // sources the four lists are written as they stand.
                        if (isSourceACMS()) {
                            Vector allResources = getSelectedResources();
                            Collection selectedResources = getPromotableSelectedResources(allResources);
                            if (dependencyResources != null) {
                                selectedResources.addAll(dependencyResources);
                            }
                            Set<Integer> selectedPrincipalIDs = new HashSet<Integer>();
                            Iterator allResourcesIterator = selectedResources.iterator();
                            while (allResourcesIterator.hasNext()) {
                                IInfoObject eachResource = (IInfoObject) allResourcesIterator.next();
                                String eachResourceKind = eachResource.getKind();
                                if (eachResourceKind.equalsIgnoreCase("User") || eachResourceKind.equalsIgnoreCase("UserGroup")) {
                                    selectedPrincipalIDs.add(new Integer(eachResource.getID()));
                                }
                            }
                            // Each helper gets a read-only view, so no pass can change the
                            // principal set seen by the next.
                            addApplicationResources(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addRolesOfApplicationPrincipals(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addClientActionResources(Collections.unmodifiableSet(selectedPrincipalIDs));
                            addRolesOfClientActionPrincipals(Collections.unmodifiableSet(selectedPrincipalIDs));
                        }
                        convertResources(resourceProperties, "application", applicationResourcesNotSaved);
                        convertResources(resourceProperties, "client_action", clientActionResourcesNotSaved);
                        convertResources(resourceProperties, "role", rolesOfApplicationPrincipalsNotSaved);
                        convertResources(resourceProperties, "client_action_role", rolesOfClientActionPrincipalsNotSaved);
                        // When no summary types are returned, the previously stored summary is
                        // written again.
                        String summaryTypes = LCMUtilities.getSummaryTypes(getPrimaryResources(), true);
                        if (summaryTypes != null) {
                            summaryResourcesList = summaryTypes;
                        }
                        resourceProperties.setProperty("summary", summaryResourcesList);
                        LCMUtilities.setListToFile(getLCM().getLCMRepo(), this, "lcm.job.primary.resource.list", "properties",
                            resourceProperties);
                    }
                    // The empty flag follows primaryResourcesNotSaved even when nothing was
                    // written above.
                    boolean isEmpty = true;
                    if (primaryResourcesNotSaved.size() > 0) {
                        isEmpty = false;
                    }
                    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_IS_EMPTY", new Boolean(isEmpty));
                } catch (LCMException e) {
                    // The error is logged and rethrown unchecked, so the history clear and the CMS
                    // save do not run.
                    LCMLogger.log(4, "Unable to save job", e);
                    throw new RuntimeException("Unable to save job", e);
                }
            }
            clearSourceResourceHistory();
            super.save();
            // Failures while committing audit events are discarded; the job has already been saved
            // at this point.
            try {
                IAuditManager auditManager = getLCM().getAuditManager();
                auditManager.commitEvents();
            } catch (Exception exe) {
            }
            LCMLogger.log(1, "Saved the job successfully.");
            return;
        }
        super.save();
    }

    // Collects the CUIDs of roles that any selected principal holds on any application object, and
    // replaces the pending role list with them. If there is no logged-in source CMS or no
    // principal is selected, the list is left unchanged.
    private void addRolesOfApplicationPrincipals(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            Vector appObjects = getApplicationResources();
            Set<String> CUIDsOfSelectedRoles = new HashSet<String>();
            Iterator appObjectIterator = appObjects.iterator();
            while (appObjectIterator.hasNext()) {
                IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
                ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    if (selectedPrincipalIDs.contains(new Integer(eachExplicitPrincipal.getID()))) {
                        IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
                        Iterator roleIterator = explicitRoles.iterator();
                        while (roleIterator.hasNext()) {
                            IExplicitRole eachExplicitRole = (IExplicitRole) roleIterator.next();
                            IInfoObject roleInfoObject = getResource(eachExplicitRole.getID());
                            // A role granted on several objects, or to several selected
                            // principals, is kept once.
                            if (!CUIDsOfSelectedRoles.contains(roleInfoObject.getCUID())) {
                                CUIDsOfSelectedRoles.add(roleInfoObject.getCUID());
                            }
                        }
                    }
                }
            }
            // The list is replaced rather than extended, and its order follows the HashSet, which
            // is unspecified.
            rolesOfApplicationPrincipalsNotSaved.clear();
            rolesOfApplicationPrincipalsNotSaved.addAll(CUIDsOfSelectedRoles);
        }
    }

    // Same as the application role pass, but over client-action objects.
    private void addRolesOfClientActionPrincipals(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            Vector clientActionObjects = getClientActionResources();
            Set<String> CUIDsOfSelectedRoles = new HashSet<String>();
            Iterator clientActionObjectIterator = clientActionObjects.iterator();
            while (clientActionObjectIterator.hasNext()) {
                IInfoObject eachClientActionObject = (IInfoObject) clientActionObjectIterator.next();
                ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    if (selectedPrincipalIDs.contains(new Integer(eachExplicitPrincipal.getID()))) {
                        IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
                        Iterator roleIterator = explicitRoles.iterator();
                        while (roleIterator.hasNext()) {
                            IExplicitRole eachExplicitRole = (IExplicitRole) roleIterator.next();
                            IInfoObject roleInfoObject = getResource(eachExplicitRole.getID());
                            if (!CUIDsOfSelectedRoles.contains(roleInfoObject.getCUID())) {
                                CUIDsOfSelectedRoles.add(roleInfoObject.getCUID());
                            }
                        }
                    }
                }
            }
            rolesOfClientActionPrincipalsNotSaved.clear();
            rolesOfClientActionPrincipalsNotSaved.addAll(CUIDsOfSelectedRoles);
        }
    }

    // An application object is taken when at least one of its explicit principals is selected. For
    // example, an object with principals 12 and 34 and a selection of {34} adds that object's CUID
    // once. The guard is the same as in the role passes.
    private void addApplicationResources(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            IInfoObjects appObjects = sourceCMS.getApplicationObjects(null);
            Set<String> applicationResources = new HashSet<String>();
            Iterator appObjectIterator = appObjects.iterator();
            while (appObjectIterator.hasNext()) {
                IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
                String eachAppObjectCUID = eachAppObject.getCUID();
                ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    boolean alreadyAdded = false;
                    for (Integer selectedPrincipalID : selectedPrincipalIDs) {
                        if (eachExplicitPrincipal.getID() == selectedPrincipalID.intValue()) {
                            alreadyAdded = true;
                            if (!applicationResources.contains(eachAppObjectCUID)) {
                                applicationResources.add(eachAppObjectCUID);
                            }
                            break;
                        }
                    }
                    // One matching principal is enough, so the object's remaining principals are
                    // not scanned.
                    if (alreadyAdded) {
                        break;
                    }
                }
            }
            applicationResourcesNotSaved.clear();
            applicationResourcesNotSaved.addAll(applicationResources);
        }
    }

    // Same as addApplicationResources, but over the source's client-action objects.
    private void addClientActionResources(Set<Integer> selectedPrincipalIDs) throws LCMException, SDKException {
        CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
        if (sourceCMS != null && sourceCMS.isLoggedIn() == true && !selectedPrincipalIDs.isEmpty()) {
            IInfoObjects clientActionObjects = sourceCMS.getClientActionObjects();
            Set<String> clientActionResources = new HashSet<String>();
            Iterator clientActionObjectIterator = clientActionObjects.iterator();
            while (clientActionObjectIterator.hasNext()) {
                IInfoObject eachClientActionObject = (IInfoObject) clientActionObjectIterator.next();
                String eachClientActionObjectCUID = eachClientActionObject.getCUID();
                ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
                IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
                Iterator principalIterator = explicitPrincipals.iterator();
                while (principalIterator.hasNext()) {
                    IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
                    boolean alreadyAdded = false;
                    for (Integer selectedPrincipalID : selectedPrincipalIDs) {
                        // The int and Integer operands are compared by value through unboxing.
                        if (eachExplicitPrincipal.getID() == selectedPrincipalID) {
                            alreadyAdded = true;
                            if (!clientActionResources.contains(eachClientActionObjectCUID)) {
                                clientActionResources.add(eachClientActionObjectCUID);
                            }
                            break;

                        }
                        if (alreadyAdded) {
                            break;
                        }
                    }
                }
            }
            // This replaces the previous pending client-action list.
            clientActionResourcesNotSaved.clear();
            clientActionResourcesNotSaved.addAll(clientActionResources);
        }
    }

    @Override
    public JobResult testPromote() throws LCMException {
        LCMLogger.log(1, "Entered the testPromote method");
        JobResult result = null;
        try {
            if (!isSourceACMS()) {
                result = importResources(false);
            } else {
                result = promote(false);
            }
        } catch (Exception e) {
            try {
                result = LCMUtilities.getJobResult(getLCM().getLCMRepo(), this, "Failure : " + e.getMessage(), getMissingResources());

            } catch (Exception exp) {
                throw new LCMException("PromotionFailed", e);
            }
        }
        return result;
    }

    @Override
    public HashMap<String, Object[]> getMissingResources() throws LCMException {
        // Returns the field itself, so changes made by a caller show up in later saves and
        // results.
        return missingResources;
    }

    private void computeMissingResources() throws LCMException {
        // validateJob entries hold the title at index 1 and an Integer id at index 2. Entries with
        // a null or empty array are skipped.
        Map<String, Object[]> missingCuidsMap = validateJob();
        if (missingCuidsMap != null && missingCuidsMap.size() > 0) {
            if (missingResources == null) {
                missingResources = new HashMap<String, Object[]>();
            }

            Set<String> missingCuidsKeys = missingCuidsMap.keySet();
            Iterator<String> missingCuIdsKeysItr = missingCuidsKeys.iterator();
            while (missingCuIdsKeysItr.hasNext()) {
                String cuid = missingCuIdsKeysItr.next();
                Object[] resourceHistory = missingCuidsMap.get(cuid);
                if (resourceHistory != null && resourceHistory.length > 0) {
                    String title = (String) resourceHistory[1];
                    int id = ((Integer) resourceHistory[2]).intValue();

                    // Missing resources get kind "Missing", "NA" for paths and dates, size 0 and a
                    // non-instance flag.
                    BIResource resource = new BIResource(title, id, cuid, "Missing", "NA",
                        "NA", "NA", "NA", 0L, false);
                    // The row is positional, with 15 values. Title, kind, instance flag, id,
                    // paths, dates and size come first, then the three missing-status codes, the
                    // message and two "NA" fields.
                    Object[] resolutionData = new Object[] {
                        resource.getTitle(),
                        resource.getKind(),
                        new Boolean(resource.isInstance()),
                        new Integer(resource.getId()),
                        resource.getPath(),
                        resource.getFRSPath(),
                        resource.getCreatedDate(),
                        resource.getLastModifiedDate(),
                        new Long(resource.getSize()),
                        JobConstants.RESOURCE_MISSING,
                        JobConstants.DEPENDENCY_STATUS_MISSING,
                        JobConstants.COMMIT_STATUS_MISSING,
                        "Object does not exist in the source CMS(" + getSourceCMSName() + ") or " + "You have insufficient rights on the object.",
                        "NA", "NA" };

                    missingResources.put(cuid, resolutionData);
                }
            }
        }
    }

    /**
	 * Promotion Method
	 * 
	 * @return <b>JobResult</b>
	 * 
	 * @throws LCMException
	 * 
	 */
    JobResult promote() throws LCMException {
        // Committing form of promotion, as opposed to the promote(false) dry run used by
        // testPromote.
        return promote(true);
    }

    /*
	 * Adds the dependees of child relations, except recurring or pending
	 * instances, to the selected resources.
	 */
    private void addScheduleCompletedInstances() throws LCMException {
        // For each child-relation dependency, the dependee is merged into the selected resources.
        // A dependee that is a recurring or pending instance is left out. With no pending
        // dependencies this returns at once, and any failure is wrapped as
        // "RetrieveInfoObjectFailed".
        List<IInfoObject> schedulecompletedResources = new ArrayList<IInfoObject>();
        IInfoObject dependeeObj = null;
        IInfoObject dependentObj = null;
        try {
            if (dependenciesNotSaved == null || dependenciesNotSaved.size() <= 0) {
                return;
            }
            for (Iterator<Dependency> i = dependenciesNotSaved.iterator(); i.hasNext();) {
                Dependency dep = (Dependency) i.next();
                if (dep != null && dep.isChildRelation() && dep.getDependentObj() != null && dep.getDependeeObj() != null) {
                    dependeeObj = dep.getDependeeObj();
                    dependentObj = dep.getDependentObj();
                    if (dependeeObj == null || dependentObj == null) {
                        continue;
                    }
                    if (dependeeObj.isInstance() == true && CMSLocal.isRecurringRPendingInstance(dependeeObj) == true) {
                        continue;
                    }
                    LCMUtilities.mergeCollectionWithObject(schedulecompletedResources, dependeeObj);
                }
            }
            if (schedulecompletedResources.size() > 0) {
                LCMUtilities.mergeCollectionWithCollection(selectedResourcesNotSaved, schedulecompletedResources);
            }
            LCMLogger.log(1, "Exited the addScheduleCompleteInstances method.");
        } catch (Exception e) {
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }
    }

    // Re-adds the contents of container primary resources (folders, favorites folders, inboxes)
    // and saves again. This is skipped when the job is neither an instance nor from a CMS source,
    // and for right-now schedules.
    private void addAllRefreshableContainerContent() throws Exception, LCMException {

        try {
            if (!isInstance() && !isSourceACMS()) {
                return;
            }
            ISchedulingInfo schedulingInfo = this.getSchedulingInfo();
            boolean isRightNow = schedulingInfo.isRightNow();
            if (isRightNow == true) { // Jobs run right now don't get the container content added
                return;
            }
            Vector<IInfoObject> primaryResources = getPrimaryResources();
            IInfoObject primaryResource = null;
            List<String> refreshFolders = new ArrayList<String>();
            for (int i = 0; i < primaryResources.size(); i++) {
                primaryResource = (IInfoObject) primaryResources.get(i);
                if (primaryResource != null && containerKinds.contains(primaryResource.getKind())) {
                    refreshFolders.add(primaryResource.getCUID());
                }
            }
            if (refreshFolders.size() > 0) {
                String[] resourceCUID;
                resourceCUID = refreshFolders.toArray(new String[refreshFolders.size()]);
                // The same CUID array is passed for both arguments.
                addPrimaryResources(resourceCUID, resourceCUID);
                // Runs after the containers are re-added, so the completed instances come from the
                // dependencies held at that point.
                addScheduleCompletedInstances();
                // This save rewrites every pending list, not just the ones that changed here.
                save();
            }
        } catch (Exception e) {
            throw new LCMException("RetrieveInfoObjectFailed", e);
        }
    }

    /**
	 * Resources that are added to the selection when the job's principals
	 * are collected on save.
	 */
    private transient Vector<IInfoObject> dependencyResources = null;

	/**
	 * Each stage depends on the one before it. Missing resources and refreshable container content
	 * must be known before dependencies are read. Any exception, including an empty BIAR list, is
	 * wrapped as "PromotionFailed", and done() is called on every exit path.
	 */
	private JobResult promote(boolean commit) throws LCMException {
		final IProgressMonitor progressMonitor = this.lcm.getLCMRepo()
				.getProgressMonitor();
		try {
			if (progressMonitor != null) {
				progressMonitor.beginTask(LocMessages
						.label("progress.loading.resources"), null);
			}
			LCMLogger.log(1, "Loading resources ...");

			loadSourceCMSResources();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.computing.missing.resources"), null);
			}
			LCMLogger.log(1, "Computing missing resources ...");

			computeMissingResources();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.adding.refreshable.content"), null);
			}
			LCMLogger.log(1, "Adding all refreshable container content ...");

			addAllRefreshableContainerContent();

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.retrieving.dependencies"), null);
			}
			LCMLogger.log(1, "Retrieving dependencies ...");

			final Vector<Dependency> dependencies = getAllDependencies();
			final List selectedResources = getSelectedResources();
			// Dependency resources kept from an earlier call are reused instead of being
			// recomputed from the dependency list.
			final List<IInfoObject> depResources = this.dependencyResources == null ? getUniqueResourcesFromDependencies(dependencies)
					: this.dependencyResources;

			if (progressMonitor != null) {
				progressMonitor.done();
				progressMonitor.beginTask(LocMessages
						.label("progress.exporting.resources"), null);
			}
			LCMLogger.log(1, "Exporting resources ...");

			final Map<Integer, Throwable> idToResourcesThatFailedToExport = new HashMap<Integer, Throwable>();
			final List<File> sourceBIARFiles = getAndExportResourcesToFile(
					selectedResources, depResources,
					idToResourcesThatFailedToExport);
			// depResources may be the same object as the dependencyResources field, so clearing it
			// also empties that field. Both are released here because the export has already been
			// written to file.
			depResources.clear();
			this.dependencyResources = null;

			try {
				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.importing.resources"), null);
				}
				LCMLogger.log(1, "Importing resources ...");

				// Only the first BIAR file is imported. The finally block below deletes every
				// exported file, whether or not the import succeeds.
				final File mainSourceBIARFile = sourceBIARFiles.get(0);
				final JobResult result = importResources(
						mainSourceBIARFile,
						dependencies,
						Collections
								.unmodifiableMap(idToResourcesThatFailedToExport),
						commit);

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.appending.missing.resources"),
							null);
				}
				LCMLogger.log(1, "Appending missing resources ...");

				// Missing resources are appended after the import, so they appear in the result
				// even though they were never exported.
				result.appendMissingResources(getMissingResources());
				return result;
			} finally {
				if (progressMonitor != null) {
					progressMonitor.done();
				}
				deleteAllFiles(sourceBIARFiles);
			}
		} catch (Exception e) {
			LCMLogger.log(e);
			throw new LCMException("PromotionFailed", e);
		} finally {
			if (progressMonitor != null) {
				progressMonitor.done();
			}
		}
	}

	/**
	 * Method to get all Comments from selected resources.
	 * 
	 * @param resources
	 * @param session
	 * @return map of document CUID to its comments
	 * @throws LCMException
	 */
	private HashMap<String, ArrayList<Comment>> getAllComments(
			Collection<? extends IInfoObject> resources,
			IEnterpriseSession session) throws LCMException {
		// Only "Webi" documents are queried. The map holds only documents that have at least one
		// comment. A missing service, or any exception, yields an empty or partial map; nothing is
		// thrown.
		HashMap<String, ArrayList<Comment>> comments = new HashMap<String, ArrayList<Comment>>();
		try {
			CommentaryClientImpl commentaryService = (CommentaryClientImpl) session
					.getService("BICommentaryService");
			if (commentaryService != null) {
				int countError = 0;
				int count = 0;

				final String serializedSession = session.getSerializedSession();
				final Iterator uniqueResourceIterator = resources.iterator();
				while (uniqueResourceIterator.hasNext()) {
					final IInfoObject eachUniqueResource = (IInfoObject) uniqueResourceIterator
							.next();
					if (eachUniqueResource.getKind().equals("Webi")) {
						count++;
						String objectCUID = eachUniqueResource.getCUID();
						Comment c1 = new Comment();
						c1.sourceCUID = objectCUID;
						GetCommentRequest commentRequest = new GetCommentRequest(
								c1);
						commentRequest.setLogonToken(serializedSession);
						ICommentResponse commentResponse = commentaryService
								.getComment(commentRequest);
						if (commentResponse instanceof SuccessResponse) {
							ArrayList<Comment> commentsArr = ((GetCommentSuccessResponse) commentResponse).listOfComments;
							if (!commentsArr.isEmpty()) {
								comments.put(objectCUID, commentsArr);
							}
						} else if (commentResponse instanceof ErrorResponse) {
							LCMLogger.log(4, "Error during getting Comments for document "+ objectCUID +":"
									+ commentResponse.getDescription());
							countError++;
							// The check runs only after an error. At least 20 documents must be
							// queried, and errors must exceed 90% of them (integer division). For
							// example, with count = 20 the limit is 9*20/10 = 18, so the 19th
							// error discards all comments gathered so far.
							if(count >= 20 && countError > 9*count/10){
								LCMLogger.log(4, "Too many errors in Comments.");
								comments.clear();
								return comments;//we fail loading all comments.
							}
						}
					}
				}
			}

			else {
				LCMLogger
						.log(4,
								"Exception during getting Comments, Commentary Service not running");
			}
		} catch (Exception e) {
			LCMLogger.log(4, "Exception during getting Comments");
		}
		return comments;
	}

	/**
	 * Method to add all Comments to the destination object. It deletes existing
	 * Comments to avoid duplication.
	 * 
	 * @param selectedResources
	 * @param comments
	 * @param destCMS
	 * @throws LCMException
	 */
	public void addAllComment(
			Collection<? extends IInfoObject> selectedResources,
			HashMap<String, ArrayList<Comment>> comments, CMSLocal destCMS)
			throws LCMException {
		try {
			IEnterpriseSession session = destCMS.getSession();
			CommentaryClientImpl commentaryService = (CommentaryClientImpl) session
					.getService("BICommentaryService");
			if (commentaryService != null) {

				// Existing destination comments are read with the same error threshold. If that
				// lookup gives up, the map is empty and nothing is deleted before the add.
				HashMap<String, ArrayList<Comment>> destExistingComments = getAllComments(
						selectedResources, session);

				for (IInfoObject resource : selectedResources) {

					// cleanup document comments step regardless of potential
					// incoming comments
					// remove to avoid duplication
					if (resource.getKind().equals("Webi")) {

						ArrayList<Comment> deleteCommentObjs = destExistingComments
								.get(resource.getCUID());
						if (deleteCommentObjs != null
								&& !deleteCommentObjs.isEmpty()) {

							for (Comment commentObj : deleteCommentObjs) {
								DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest(
										commentObj);
								deleteCommentRequest.setLogonToken(session
										.getSerializedSession());
								ICommentResponse commentResponse = commentaryService
										.deleteComment(deleteCommentRequest);
								if (commentResponse instanceof ErrorResponse) {
									LCMLogger.log(4,
											"Exception during delete Comments");
								}
							}
						}

						// if there are incoming comments for this wid
						if (comments.containsKey(resource.getCUID())) {
							ArrayList<Comment> commentObjs = comments
									.get(resource.getCUID());

							BulkAddCommentRequest bulkAddCommentRequest = new BulkAddCommentRequest(
									commentObjs);
							bulkAddCommentRequest.setLogonToken(session
									.getSerializedSession());
							ICommentResponse commentResponse = commentaryService
									.addBulkComments(bulkAddCommentRequest);
							if (commentResponse instanceof ErrorResponse) {
								LCMLogger.log(4,
										"Exception during add Comments : "
												+ commentResponse);
							}
						}

					}
				}
			}

			else {
				LCMLogger.log(4, "Exception during add Comments");
			}
		} catch (Exception e) {
			LCMLogger.log(4, "Exception during add Comments" + e);
		}
	}

	/**
	 * @see IJob#exportResources(String)
	 */
	@Override
	public JobResult exportResources(String biarPassword) throws LCMException {
		LCMLogger.log(1, "Entered the method to export Resources...");

		List<File> sourceBIARFiles = null;
		JobResult result = null;

		try {
			// An LCM override job exports its override data before the resources themselves.
			if (isLCMOverrideJob()) {
				exportLCMOverrideJob();
			}
			// As a promotion does, a folder exports its content of now.
			addAllRefreshableContainerContent();

			final Vector<Dependency> dependencies = getAllDependencies();
			final Vector allResources = getSelectedResources();
			List<IInfoObject> depResources = null;
			// Without unselected dependencies, only relations between selected objects are kept,
			// plus security relations and the parent folder chain.
			if (isIncludeUnselectedDependencies()) {
				// We want all dependencies
				depResources = getUniqueResourcesFromDependencies(dependencies);
			} else {
				// We want only those dependencies which reference between
				// selected object
				Vector<Dependency> selectedDeps = keepOnlySelectedDependencies(
						dependencies, allResources);
				depResources = getUniqueResourcesFromDependencies(selectedDeps);
			}

			final Map<Integer, Throwable> idToResourcesThatFailedToExport = new HashMap<Integer, Throwable>();
			sourceBIARFiles = getAndExportResourcesToFile(allResources,
					depResources, idToResourcesThatFailedToExport);
			depResources.clear();
			dependencyResources = null;

			// In local export mode, each BIAR's content is kept in "<path>.sav", which is deleted
			// at JVM exit. An empty file is left at the original path, and that empty file is what
			// is attached to the job below.
			if (replaceMap != null) {
				for (File sourceBIARFile : sourceBIARFiles) {
					String path = sourceBIARFile.getAbsolutePath();
					File localFile = new File(path + ".sav");
					localFile.deleteOnExit();
					sourceBIARFile.renameTo(localFile);
					File file = new File(path);
					file.createNewFile();
				}
			}

			List<IFile> list = null;
			// A single file is attached under "lcm.job.airgap.list". Several files are attached
			// through setFRSFiles.
			if (1 == sourceBIARFiles.size()) {
				list = new ArrayList<IFile>(1);
				list.add(LCMUtilities.setFile(this.getLCM().getLCMRepo(), this,
						sourceBIARFiles.get(0), "lcm.job.airgap.list",
						"lcmbiar", false));
			} else {
				list = LCMUtilities.setFRSFiles(this.getLCM().getLCMRepo(),
						this, sourceBIARFiles, false);
			}
			save();

			HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();
			for (int i = 0; i < allResources.size(); i++) {
				final IInfoObject resourceObj = (IInfoObject) allResources
						.get(i);
				BIResource resource = getBIResource(resourceObj);
				Integer resourceId = new Integer(resource.getId());
				// Index 11 holds the commit status and index 12 holds the message. Both are
				// overwritten below for resources whose export failed.
				Object[] resolutionData = { resource.getTitle(),
						resource.getKind(), new Boolean(resource.isInstance()),
						resourceId, resource.getPath(),
						resource.getFRSPath(), resource.getCreatedDate(),
						resource.getLastModifiedDate(),
						new Long(resource.getSize()),
						JobConstants.RESOURCE_AIRGAP,
						JobConstants.DEPENDENCY_STATUS_AIRGAP,
						JobConstants.COMMIT_STATUS_AIRGAP,
						"No errors detected", "NA", "NA" };

				Throwable t = idToResourcesThatFailedToExport.get(resourceId);
				if (null != t) {
					resolutionData[11] = JobConstants.COMMIT_FAILURE;
					resolutionData[12] = "Failure : "
							+ LCMUtilities.flattenString(t.toString());
				}
				resolution.put(resourceObj.getCUID(), resolutionData);
			}
			result = new JobResult(resolution, idToResourcesThatFailedToExport);
			// Registering the files under this job's CUID lets getFiles() return them instead of
			// only the files stored in FRS.
			if (replaceMap != null) {
				synchronized (replaceMap) {
					replaceMap.put(this.getCUID(), new JobFiles(list));
				}
			}

			exportAirgapResources(biarPassword);
		} catch (Exception e) {
			throw new LCMException("ExportFailed", e);
		} finally {
			try {
				// Delete all BIAR Files
				if (null != sourceBIARFiles) {
					deleteAllFiles(sourceBIARFiles);
				}
			} catch (Exception e) {
				LCMLogger.log(e);
			}

			if (replaceMap != null) {
				try {
					final String cuid = this.getCUID();
					JobFiles jobFiles;
					synchronized (replaceMap) {
						jobFiles = replaceMap.get(cuid);
					}
					if (jobFiles != null)
						jobFiles.deleteAllFiles();
				} catch (SDKException e) {
					LCMLogger.log(e);
				}
			}
		}
		LCMLogger.log(1, "Exited after exporting resources successfully");
		return result;
	}

	// This will filter out only those dependencies which have references
	// between the selected objects.
	private Vector<Dependency> keepOnlySelectedDependencies(
			Vector<Dependency> dependencies, Vector allResources)
			throws SDKException {

		// Step 1: Keep track of objects selected
		Set<String> selectedCUIDs = new HashSet<String>(allResources.size());
		for (Iterator itr = allResources.iterator(); itr.hasNext();) {
			IInfoObject obj = (IInfoObject) itr.next();
			selectedCUIDs.add(obj.getCUID());
		}

		// Step 2: Keep all dependencies which refer to two objects that are
		// both selected
		Vector<Dependency> keptDeps = new Vector<Dependency>();
		Iterator<Dependency> itr = dependencies.iterator();
		Set<String> parentCUIDs = new HashSet<String>();
		while (itr.hasNext()) {
			Dependency dep = itr.next();
			// Security relations are kept even when neither end is selected.
			if (dep.isSecurityRelation()) { // Forcibly keep all security
											// related
				// objects.
				keptDeps.add(dep);
				parentCUIDs.add(dep.getDependeeCUID());
				parentCUIDs.add(dep.getDependentCUID());
			} else {
				if (selectedCUIDs.contains(dep.getDependeeCUID())
						&& selectedCUIDs.contains(dep.getDependentCUID())) {
					keptDeps.add(dep);
					parentCUIDs.add(dep.getDependeeCUID());
					parentCUIDs.add(dep.getDependentCUID());
				}
			}
		}

		// Step 3: Keep parent folder dependencies till we reach the top level.
		boolean changed = true;
		// Each pass replaces a CUID in parentCUIDs with its parent folder. The loop repeats until
		// a pass finds no parent folder relation, which stops at the top-level folder.
		while (changed) {
			changed = false;
			itr = dependencies.iterator();
			while (itr.hasNext()) {
				Dependency dep = itr.next();
				// We use the fact that a child object can have only one
				// parent
				if (dep.isParentFolderRelation()
						&& parentCUIDs.contains(dep.getDependentCUID())) {
					changed = true;
					parentCUIDs.add(dep.getDependeeCUID());
					parentCUIDs.remove(dep.getDependentCUID());
					// TODO Potential defect as we could add the
					// dependency twice to keptDeps.
					keptDeps.add(dep);
				}

			}
		}
		return keptDeps;
	}

	/**
	 * Shared by all jobs. A null value means local export is off.
	 */
	private static Map<String, JobFiles> replaceMap = null;

	public static void enableLocalExport() {
		if (replaceMap == null) {
			replaceMap = new HashMap<String, JobFiles>();
		}
	}

	/**
	 * The field is set to null under the lock before the old map is cleared. After this,
	 * getFiles() returns only the FRS files.
	 */
	public static void disableLocalExport() {
		if (replaceMap != null) {
			final Map<String, JobFiles> map = replaceMap;
			synchronized (replaceMap) {
				replaceMap = null;
			}
			map.clear();
		}
	}

	@Override
	public IFiles getFiles() throws SDKException {
		IFiles iFiles = super.getFiles();
		// When this job has registered local files, the FRS files are wrapped so both are visible
		// through one IFiles.
		if (replaceMap != null) {
			JobFiles jobFiles = null;
			synchronized (replaceMap) {
				jobFiles = replaceMap.get(getCUID());
			}
			if (jobFiles != null) {
				jobFiles.setFRSFiles(iFiles);
				iFiles = jobFiles;
			}
		}
		return iFiles;
	}

	/**
	 * This method exports selected resources to BIAR file
	 * 
	 * @param selectedResources
	 * @param additionalResourcesToExport
	 * @param idToResourcesThatFailedToExport
	 * @return <code>List</code> of <code>File</code> objects
	 * @throws LCMException
	 */
	private List<File> getAndExportResourcesToFile(
			List<IInfoObject> selectedResources,
			Collection<? extends IInfoObject> additionalResourcesToExport,
			final Map<Integer, Throwable> idToResourcesThatFailedToExport)
			throws LCMException {
		// selectedResources is changed in place. Security-related items are merged into it, and it
		// is deduplicated by CUID. The callers' lists therefore change too.
		List<IInfoObject> resourcesToExport = null;

		try {
			// If security is selected, then add additional items for
			// export
			if (isIncludeSecurity()) {
				// Add user groups used for assigning rights in CCMs for these
				// objects.
				// Add roles that are used by these client-action principals
				LCMUtilities.mergeCollectionWithCollection(selectedResources,
						getClientActionResourcesMapCUIDs(selectedResources)
								.keySet());
				LCMUtilities.mergeCollectionWithCollection(selectedResources,
						getRolesOfClientActionPrincipals());
				if (isIncludeAppRights()) {
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							getApplicationResources());
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							getRolesOfApplicationPrincipals());
				}
				// Kept dependency resources are merged into the selection and released, so they
				// are exported only once.
				if (this.dependencyResources != null) {
					LCMUtilities.mergeCollectionWithCollection(selectedResources,
							this.dependencyResources);
					this.dependencyResources.clear();
					this.dependencyResources = null;
				}
			}

			// Clean up any duplicates
			Map<String, IInfoObject> allResourcesMap = new HashMap<String, IInfoObject>(
					selectedResources.size());
			// The first object seen for each CUID is kept. After the list is rebuilt, its order
			// follows the map's iteration order, not the input order.
			for (int i = 0; i < selectedResources.size(); i++) {
				final IInfoObject resource = selectedResources.get(i);
				if (!allResourcesMap.containsKey(resource.getCUID())) {
					allResourcesMap.put(resource.getCUID(), resource);
				}
			}
			selectedResources.clear();
			selectedResources.addAll(allResourcesMap.values());

			resourcesToExport = new ArrayList<IInfoObject>(
					selectedResources.size()
							+ additionalResourcesToExport.size());
			for (final IInfoObject curSelectedResource : selectedResources) {
				stripEveryoneGroupMembershipProperty(curSelectedResource);
				resourcesToExport.add(curSelectedResource);
			}
			for (final IInfoObject curInfoObj : additionalResourcesToExport) {
				// Additional resources whose CUID is already selected are skipped. Duplicates
				// among the additional resources themselves are not removed.
				if (!allResourcesMap.containsKey(curInfoObj.getCUID())) {
					stripEveryoneGroupMembershipProperty(curInfoObj);
					resourcesToExport.add(curInfoObj);
				}
			}
			allResourcesMap.clear();
			allResourcesMap = null;

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			setOwnerNSubmitterDetails(sourceCMS, selectedResources);

			final IExportOptions opts = sourceCMS.getOMExportOptions();

			if (this.isIncludeComments()) {
				// Comments are read from the dependency resources, not the selection. The result
				// is also stored in the comments field.
				comments = getAllComments(additionalResourcesToExport,
						((CMSLocal) getSourceCMS()).getSession());
				opts.setComments(comments);
				opts.setIncludeComments(true);
			}

			// Failures are recorded by object ID in the caller's map while the export is running.
			// promote and exportResources read that map later to mark those resources as failed.
			opts.setCallback(new IExportCallback() {
				@Override
				public void onSuccess(final int id) {
				}

				@Override
				public void onFailure(final int id, final BIARException cause) {
					LCMLogger.logException(4,
							"Failed to export object with ID = " + id
									+ " from source system.", cause);
					idToResourcesThatFailedToExport.put(id, cause);
				}
			});

			return sourceCMS.exportResources(resourcesToExport, this.getCUID(),
					"lcmbiar", opts);
		} catch (Exception e) {
			throw new LCMException("ExportFailed", e);
		} finally {
			if (resourcesToExport != null) {
				resourcesToExport.clear();
			}
		}
	}

	/**
	 * @see IJob#importResources()
	 */
	@Override
	public JobResult importResources() throws LCMException {
		LCMLogger.log(1, "Starting to import resources from the BIAR file");

		// A job whose source is a CMS cannot be imported this way.
		if (isSourceACMS()) {
			throw new IllegalStateException("ImportFailed");
		}
		final JobResult result = importResources(true);

		LCMLogger.log(1, "Successfully imported the resources from the BIAR file");

		return result;
	}

	/**
	 * Imports resources from the BIAR file corresponding to this job.
	 * 
	 * @param commit
	 *            boolean to indicate whether the changes are to be committed
	 * @return the <code>JobResult</code> of the import, or <code>null</code>
	 *         if the job has no BIAR file
	 * @throws LCMException
	 */
	private JobResult importResources(boolean commit) throws LCMException {
		List<File> filesToCleanUp = new ArrayList<File>();
		try {
			final List<File> biarFiles = LCMUtilities.getFRSFiles(this,
					"lcmbiar", filesToCleanUp,
					LCMUtilities.isTransient(this.getCUID()));
			// A job with no BIAR file gives null. Otherwise only the first file is imported, and
			// temporary files are deleted in reverse order on every path.
			if (biarFiles.size() <= 0) {
				return null;
			}
			final File sourceBIARFile = biarFiles.get(0);
			final JobResult result = importResources(sourceBIARFile, commit);
			return result;
		}
		catch (LCMException e) {
			// LCMException is rethrown as is, so it is not wrapped a second time as
			// "ImportFailed".
			throw e;
		} catch (Exception se) {
			throw new LCMException("ImportFailed", se);
		} finally {
			LCMUtilities.deleteAllFilesInReverseOrder(filesToCleanUp);
		}
	}

	/**
	 * Imports resources from the given BIAR file using all dependencies of
	 * this job.
	 * 
	 * @param sourceBIARFile
	 * @param commit
	 *            boolean to indicate whether the changes are to be committed
	 * @return the <code>JobResult</code> of the import
	 * @throws LCMException
	 */
	private JobResult importResources(File sourceBIARFile, boolean commit)
			throws LCMException {
		final Vector<Dependency> dependencies = getAllDependencies();
		// No export failures are known at this point, so an empty map is passed.
		return importResources(sourceBIARFile, dependencies, Collections
				.<Integer, Throwable> emptyMap(), commit);
	}
	
	/**
	 * Each constant sets MERGE only on the side it names. The other side keeps the default of a
	 * new RelationshipOptions.
	 */
	private enum RelationshipMergeOption {
		PARENT_ONLY {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setParentMode(RelationshipMode.MERGE);
			}
		},
		CHILD_ONLY {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setChildMode(RelationshipMode.MERGE);
			}
		},
		BOTH {
			@Override
			public void set(ImportOptions.RelationshipOptions relOptions) {
				relOptions.setParentMode(RelationshipMode.MERGE);
				relOptions.setChildMode(RelationshipMode.MERGE);
			}
		};
		
		public abstract void set(ImportOptions.RelationshipOptions relOptions);
	}
	
	
	

	private JobResult importResources(File sourceBIARFile,
			Vector<Dependency> dependencies,
			Map<Integer, Throwable> idToResourcesThatFailedToExport,
			boolean commit) throws LCMException {
		
		JobResult result = null;
		String biarPassword = null;
		
		// LinkedHashMap keeps the resolution entries in insertion order, so later passes and the
		// job result see them in that order.
		Map<IInfoObject, Object[]> resolution = new LinkedHashMap<IInfoObject, Object[]>();
		// The inner try turns any Exception into LCMException("ImportFailed"); the outer one also
		// catches Errors. On failure it still builds a result from whatever the resolution holds.
		// If building that result fails, its LCMException is thrown in place of the original
		// failure.
		try {
		try {
			
			IProgressMonitor progressMonitor = lcm.getLCMRepo()
					.getProgressMonitor();

			/*
			 * This vector includes all user selected resources - applications,
			 * client resources and actual resources
			 */
			Vector userSelectedResources = getSelectedResources();

			CMSLocal destCMS = (CMSLocal) getDestCMS();
			boolean isIncludeSecurity = isIncludeSecurity();
			ImportOptions importOptions = (ImportOptions) destCMS
					.getOMImportOptions();
			if (isIncludeSecurity) {
				importOptions.setIncludeSecurity(true);
			}
			importOptions.setAllowMissingPlugins(true);
			
			
			setRelationshipMergeOptions(importOptions);
			
			IOMBackedInfoObjects managedSourceResources;

			// An encrypted BIAR can only be opened with the job's BIAR password; a plain one is
			// imported without it.
			if (LCMUtilities.isBIAREncrypted(sourceBIARFile.getAbsolutePath())) {
				biarPassword = getBiarPassword();
				managedSourceResources = destCMS.importResources(
						sourceBIARFile, importOptions, biarPassword);
			} else {
				managedSourceResources = destCMS.importResources(
						sourceBIARFile, importOptions);
			}
			addBackingOM(managedSourceResources.getOMReference());

			IInfoObjects sourceResources = managedSourceResources
					.getInfoObjects();

			// Keyed by CUID; if two imported objects share a CUID, the later one wins.
			Map<String, IInfoObject> sourceResourcesMap = new LinkedHashMap<String, IInfoObject>();
			for (int j = 0; j < sourceResources.size(); j++) {
				IInfoObject resource = (IInfoObject) sourceResources.get(j);
				sourceResourcesMap.put(resource.getCUID(), resource);
			}

			updateDependencies(destCMS, sourceResourcesMap, sourceResources,
					dependencies);

			Vector<IInfoObject> overallSelectedSourceResources = getPromotableSelectedResources(
					userSelectedResources, dependencies);
			Set<String> overallSelectedSourceResourceCuids = LCMUtilities
					.convertToCUIDSet(overallSelectedSourceResources);

			Collection<? extends IInfoObject> selectedResources = getSelectedResources(
					overallSelectedSourceResourceCuids, sourceResourcesMap);
			
			
			Vector<IInfoObject> missingSelectedResources=getMissingSelectedResources(overallSelectedSourceResources, sourceResourcesMap);

			selectedResources = FastVectorWrapper
					.wrap(filterResources(selectedResources, dependencies));
	
			getLCM().getLCMRepo();

			Boolean bMergeSecurity = (Boolean) CMSLocal.getPropertyValue(
					getLCM(), getLCM().properties(),
					"SI_MERGE_OBJECTS_SECURITY");
			// A missing SI_MERGE_OBJECTS_SECURITY property means security is not merged.
			boolean isMergeSecurity = false;
			if (bMergeSecurity != null)
				isMergeSecurity = bMergeSecurity.booleanValue();
			
			LCMUtilities.setMappedIds(getApplicationResources());
			LCMUtilities.setMappedIds(getClientActionResources());

			getLCM().resolve(
					destCMS,
					getPrimaryResourcesWithoutLoadingObjects(), dependencies,
					userSelectedResources, selectedResources, resolution,
					isIncludeSecurity, isMergeSecurity,
					missingSelectedResources, idToResourcesThatFailedToExport,
					commit);

			Set<IInfoObject> keySet = resolution.keySet();

			for (Iterator<IInfoObject> sItr = keySet.iterator(); sItr.hasNext();) {
				IInfoObject resource = (IInfoObject) sItr.next();

				// Only Category has an entry in the table, and it takes the special branch below.
				// The generic clearPropertyBags branch runs only for kinds added to the table
				// later.
				for (int i = 0; i < propertyBagListToBeCleared.length; i++) {
					String kind = (String) propertyBagListToBeCleared[i][0]; // Property.SI_KIND
					String resKind = resource.getKind();
					if (resKind.equalsIgnoreCase(kind)) {

						if (resKind.equalsIgnoreCase("Category")) {
							// Category document IDs still refer to source objects. They are mapped
							// to destination IDs through the CUID. For example, source ID 1234
							// matches a selected resource with CUID X, and the resolution key with
							// CUID X supplies its ID, say 5678. Source IDs with no selected match
							// are dropped.
							Vector<Integer> sourceIDs = LCMUtilities
									.clearPropertyIds(resource,
											PropertyIDs.SI_DOCUMENTS);

							Iterator<Integer> idItr = sourceIDs.iterator();

							List<Integer> destinationIDsTobeAdded = new ArrayList<Integer>();

							while (idItr.hasNext()) {
								Integer sourceID = (Integer) idItr.next();

								for (Iterator<? extends IInfoObject> resourceItr = selectedResources
										.iterator(); resourceItr.hasNext();) {
									IInfoObject sourceResource = (IInfoObject) resourceItr
											.next();
									if (sourceResource != null
											&& sourceResource.getID() == sourceID
													.intValue()) {
										String sourceResourceCUID = sourceResource
												.getCUID();
										for (Iterator<IInfoObject> rItr = resolution
												.keySet().iterator(); rItr
												.hasNext();) {
											IInfoObject object = (IInfoObject) rItr
													.next();
											if (object.getCUID().equals(
													sourceResourceCUID)) {
												destinationIDsTobeAdded
														.add(object.getID());
												break;
											}
										}
									}
								}
							}
							LCMUtilities.addPropertyIds(resource,
									PropertyIDs.SI_DOCUMENTS,
									destinationIDsTobeAdded);
						} else {
							LCMUtilities
									.clearPropertyBags(
											resource,
											(Integer[]) propertyBagListToBeCleared[i][1]);
						}
					}
				}
			}

			if (progressMonitor != null)
				progressMonitor.beginTask(LocMessages
						.label("progress.committing.resources"), null);
			LCMLogger.log(1, "Commiting resources ...");
			commit(destCMS, commit, resolution, dependencies,
					selectedResources);
			
			if (progressMonitor != null)
				progressMonitor.done();

			// Post-processing, comments, relationship rebuilding and property cleanup run only
			// when the job actually commits.
			if (commit) {
				if (progressMonitor != null)
					progressMonitor
							.beginTask(
									LocMessages
											.label("progress.connection.post.processing"),
									null);
				LCMLogger.log(1,
						"Data Connection Resolution Post-Processing ...");
				doPostProcessing(destCMS, resolution);
				if (progressMonitor != null)
					progressMonitor.done();
				if (isIncludeComments()) {
					if (progressMonitor != null)
						progressMonitor.beginTask(LocMessages
								.label("progress.adding.comments"), null);
					LCMLogger.log(1, "Adding comments ...");
					ArrayList<String> files;
					// BIAR comments are read only for a non-CMS source when no comments were
					// collected beforehand.
					if (isSourceACMS() == false && comments.isEmpty()) {
						// for a biar import, load the comments from the
						// commentary files contained in the biar
						files = unzipCommentaryFile(sourceBIARFile);
						if (!files.isEmpty()) {
							HashMap<String, ArrayList<Comment>> biarComment = new HashMap<String, ArrayList<Comment>>();
							for (IInfoObject resource : selectedResources) {
								for (String fileName : files) {
									// A file counts for a resource when its name contains the
									// CUID. If several files match, the last one with comments
									// wins.
									if (fileName.indexOf(resource.getCUID()) != -1
											&& extractComment(fileName).size() > 0) {
										biarComment.put(resource.getCUID(),
												extractComment(fileName));
									}
								}
							}
							// Collected comments are replaced only if at least one resource had
							// comments in the BIAR.
							if (biarComment.size() > 0)
								comments = biarComment;
						}
					}
					addAllComment(selectedResources, comments, destCMS);
					if (progressMonitor != null)
						progressMonitor.done();
				}

				if (progressMonitor != null)
					progressMonitor.beginTask(LocMessages
							.label("progress.post.processing"), overallSelectedSourceResources.size());
				LCMLogger.log(1, "Post-processing ...");
				
				final HashSet<String> sourceCuIds = new HashSet<String>();
				for (Iterator<IInfoObject> sourceIterator = sourceResources.iterator(); sourceIterator.hasNext();)
				{
					IInfoObject eachSourceResource = sourceIterator.next();
					sourceCuIds.add(eachSourceResource.getCUID());
				}

				// All destination counterparts of imported objects are fetched in one call. The
				// map is shared, read-only, by every post-processing task.
				final HashMap<String, IInfoObject> destEquivalentResourcesMap = destCMS.getResourcesMap(sourceCuIds);
				
				final IPostProcessingManager postProcessingManager = getLCM()
						.getPostProcessingManager();
				
				final HashSet<String> selectedCuIds = new HashSet<String>();
				final HashSet<String> selectedCuidsNotInEquivalentResourcesMap = new HashSet<String>();
				final Set<String> selectedCuidsInEquivalentResourcesMap = new HashSet<String>();
				// Counts the selected resources that have a post-processor; it sizes the task
				// queue and the wait loop below.
				int taskCount = 0;
				
				for (Iterator<IInfoObject> resourceIterator = overallSelectedSourceResources.iterator(); resourceIterator.hasNext();)
				{
					IInfoObject eachSourceResource = resourceIterator.next();
					String eachSourceResourceCuid = eachSourceResource.getCUID();
					selectedCuIds.add(eachSourceResourceCuid);
					if (sourceCuIds.contains(eachSourceResourceCuid))
					{
						selectedCuidsInEquivalentResourcesMap.add(eachSourceResourceCuid);
					}
					else
					{
						selectedCuidsNotInEquivalentResourcesMap.add(eachSourceResourceCuid);
					}
					if (postProcessingManager.hasPostProcessor(eachSourceResource.getSpecificKind()))
					{
						++taskCount;
					}
				}
						
				if (taskCount > 0)
				{
					// Only CUIDs that are not among the imported objects are queried here. The
					// others are looked up in destEquivalentResourcesMap, so each selected CUID is
					// fetched once.
					final HashMap<String, IInfoObject> destSelectedResourcesMap = destCMS.getResourcesMap(selectedCuidsNotInEquivalentResourcesMap);
					
					postProcessingManager.initPostProcessors(destCMS);
					
					// At least two worker threads, whatever the default pool size is.
					int poolSize = Math.max(DependencyManager.getDefaultPoolSize(), 2);
				
					// The queue capacity equals taskCount. At most taskCount tasks are submitted,
					// so execute cannot be rejected for a full queue.
					ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, Integer.MAX_VALUE, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(taskCount));

					try
					{
						// The spec is taken on the submitting thread so the trace steps of the
						// worker threads attach to this step.
						final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
	
						for (Iterator<IInfoObject> resourceIterator = overallSelectedSourceResources.iterator(); resourceIterator.hasNext();)
						{
							final IInfoObject eachSourceResource = resourceIterator.next();
							
							if (!postProcessingManager.hasPostProcessor(eachSourceResource.getSpecificKind()))
							{
								continue;
							}
							
							final String sourceResourceCuid = eachSourceResource.getCUID();
							
							IInfoObject destResource = destSelectedResourcesMap.get(sourceResourceCuid);
							if (null == destResource && selectedCuidsInEquivalentResourcesMap.contains(sourceResourceCuid))
							{
								destResource = destEquivalentResourcesMap.get(sourceResourceCuid);
							}
	
							if (destResource != null)
							{
								final IInfoObject destResourceF = destResource;
		
								final IInfoObjects sourceResourcesF = sourceResources;
								
								pool.execute(new Runnable()
								{
									public void run()
									{
										// The scope is closed in the finally block below, even
										// when post-processing throws.
										Scope.PolicyScoper scoper = TraceLog.M.asyncStep(asyncStepSpec, "LCM", Thread.currentThread().getName()).scope("Post-Processing");
										
										try
										{
											postProcessingManager.doPostProcessing(destCMS, eachSourceResource, destResourceF, sourceResourcesF, destEquivalentResourcesMap);
										}
										catch (Throwable t)
										{
											LCMLogger.log(
													4,
													"Error encountered during post processing"
															+ " of object named: "
															+ eachSourceResource.getTitle()
															+ ", with CUID: "
															+ sourceResourceCuid, t);
											Object[] resolutionData = resolution
													.get(destResourceF);
	
											// resolutionData could be null 
											if(resolutionData!=null){
												
											// Slot 5 of a resolution entry holds the commit
											// status. The object itself was promoted; only its
											// update is reported as failed.
											resolutionData[5] = JobConstants.COMMIT_FAILURE;

											// Give a clearer error message when the failure
											// comes from a missing JNI library on the client side.
											String message;
											if (isJNIRootCause(t))
											{
												message = LocMessages.label("error.postprocessing.change.system.path");
											}
											else
											{
												message = t.getMessage();
											}

											String errorMessage = LocMessages.label("promotion.event.status.object.promote.success")
													+ " "
													+ LocMessages.label("promotion.event.status.object.update.failed")
													+ " "
													+ LocMessages.label("promotion.event.status.error",
													message);

											assignErrorMessage(
													resolutionData,
													"Failure", errorMessage);
											}
										}
										finally
										{
											if (progressMonitor != null)
											{
												progressMonitor.worked(1);
											}
											((Scope.Scoper) scoper).close();
										}
									}
									
									// Walks the cause chain looking for UnsatisfiedLinkError. The
									// cause == t test stops on a throwable that is its own cause.
									private boolean isJNIRootCause(Throwable t)
									{
										if (t == null)
										{
											return false;
										}
										else if (t instanceof UnsatisfiedLinkError)
										{
											return true;
										}
										else
										{
											final Throwable cause = t.getCause();
									
											if (cause == null || cause == t)
											{
												return false;
											}
											else
											{
												return isJNIRootCause(cause);
											}
										}
									}
								});
							}
							else
							{
								if (progressMonitor != null)
								{
									progressMonitor.worked(1);
								}
								// No destination object means no task is submitted. taskCount is
								// lowered so the wait loop does not wait for a task that will
								// never finish.
								--taskCount;
							}
						}

						// Polls every 100 ms until every submitted task has finished. An interrupt
						// ends the wait with an InterruptedException, which the outer catch wraps.
						while (pool.getCompletedTaskCount() < taskCount)
						{
							Thread.sleep(100);
						}
					}
					finally
					{
						pool.shutdown();
						// Post-processors are deinitialised even when submission or waiting fails.
						postProcessingManager.deinitPostProcessors(destCMS);
					}
				}

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor
							.beginTask(
									LocMessages
											.label("progress.rebuilding.target.relationship"),
									null);
				}
				LCMLogger.log(1,
						"Rebuilding relationships on destination ...");
				reBuildRelationshipsOnTheDestination(sourceResources, destCMS);

				if (progressMonitor != null) {
					progressMonitor.done();
					progressMonitor.beginTask(LocMessages
							.label("progress.cleaning.objects"), null);
				}
				LCMLogger.log(1, "Cleaning objects ...");
				// Without the federation relationship, origin and replication properties are
				// stripped and remote scheduling is switched off on the destination.
				boolean clearFederation = !isIncludeFederationJobsRelationship();

				// Retrieve the destination resources
				HashSet<String> resolutionCuIds = LCMUtilities
						.getResolutionCuIds(resolution);
				HashMap<String, IInfoObject> destResourcesMap = destCMS
						.getResourcesMap(resolutionCuIds);

				keySet = resolution.keySet();

            	final boolean legacyCommitMode = CMSLocal.isLegacyCommitMode();
				// In legacy mode each changed object is committed on its own. Otherwise changed
				// objects are gathered here and imported in one batch; the collection stays null
				// in legacy mode.
				final IInfoObjects resourceColn = legacyCommitMode ? null : destCMS.newInfoObjectCollection();

				for (Iterator<IInfoObject> destIterator = keySet.iterator(); destIterator
						.hasNext();) {
					IInfoObject eachObject = destIterator.next();

					IInfoObject  eachInfoObject = destResourcesMap.get(eachObject.getCUID());

					// skip resources that were not found or were filtered out
					if (eachInfoObject != null && !LCMUtilities.isResourceFiltered(eachInfoObject))
					{						
						boolean changed = false;
						IProperties properties = eachInfoObject.properties();
						if (clearFederation) {
							changed |= removeProperty(properties, "SI_ORIGINATING_CLUSTER");
							changed |= removeProperty(properties, "SI_ORIGINATING_CLUSTER_NAME");
							changed |= removeProperty(properties, "SI_REPLICATION_INFO");
							
							IProperty fedProperty = properties.getProperty("SI_SCHEDULE_REMOTELY");
							if (fedProperty != null && ((Boolean)fedProperty.getValue()).booleanValue()) {
								fedProperty.setValue(false);
								changed = true;
							}
						}
	
						// Remove the LCM_SOURCE_ID property from the destination resource
						changed |= removeProperty(properties, "LCM_SOURCE_ID");
						
						// Objects are written back only when a property was really removed or
						// reset. removeProperty reports false for absent properties to keep
						// untouched objects out of the commit.
						if (changed) {
							// If 'User must change password at next logon' is checked, but 'User can change password' is not checked,
							// then uncheck 'User must change password at next logon'
							forceChangePasswordCheck(eachInfoObject, properties);
		
		
		                	if (legacyCommitMode)
		                	{
			                	try {
									commitResourceAndPreserveTimestampsForInstances(destCMS, eachInfoObject);
								} catch (SDKException e) {
									// A failed commit here is logged and the loop goes on with the
									// next object.
									LCMLogger.log(4, "Failed to remove the LCM_SOURCE_ID property from resource with CUID: " + eachInfoObject.getCUID() + ". This is not a critical error so the promotion can continue.", e);
								}
		                	}
		                	else
		                	{
		                		resourceColn.add(eachInfoObject);
		                	}
						}
					}
				}

            	// The legacyCommitMode test comes first, so the null collection of legacy mode is
            	// never touched.
            	if (!legacyCommitMode && !resourceColn.isEmpty())
            	{
            		destCMS.getInternalInfoStore().importObjects(resourceColn);
            	}

				if (progressMonitor != null)
					progressMonitor.done();
			}
		} catch (Exception e) {
			throw new LCMException("ImportFailed", e);
		}
		} catch (Throwable e1) {
			try {
				result = getJobResultFromResolution(resolution);
				result.appendMissingResources(getMissingResources());
			} catch (Exception e) {
				throw new LCMException("ImportFailed", e);
			}
			throw e1;
		}
		
		try {
			result = getJobResultFromResolution(resolution);
			result.appendMissingResources(getMissingResources());
		} catch (Exception e) {
			throw new LCMException("ImportFailed", e);
		}
		
		return result;
	}


	/**
	 * Applies to User objects only, and only when both password properties are present. The change
	 * is not reported back; it is written only because the caller already commits the object.
	 */
	private void forceChangePasswordCheck(IInfoObject eachInfoObject, IProperties properties)
			throws SDKException
	{
		if ("User".equals(eachInfoObject.getKind())) {
			IProperty propChangePwdAtNextLogon = properties
					.getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
			IProperty propAllowPwdChange = properties
					.getProperty(PropertyIDs.SI_CHANGEPASSWORD);
			if (propChangePwdAtNextLogon != null
					&& propAllowPwdChange != null) {
				boolean changePwdAtNextLogon = (Boolean) propChangePwdAtNextLogon
						.getValue();
				boolean allowPwdChange = (Boolean) propAllowPwdChange
						.getValue();
				if (changePwdAtNextLogon && !allowPwdChange) {
					properties.setProperty(
							PropertyIDs.SI_FORCE_PASSWORD_CHANGE, false);
				}
			}
		}
	}
	
	
	/**
	 * Returns true only when the property existed and was removed.
	 */
	private boolean removeProperty(IProperties properties, String propertyID) {
		boolean changed = false;
		IProperty property = properties.getProperty(propertyID);
		if (property != null) {
			properties.remove(propertyID);
			changed = true;
		}	
		return changed;
	}
	


	/**
	 * Marks these relationships to merge on import, on the side named by each option.
	 * Relationships not listed keep the import defaults.
	 */
	private static void setRelationshipMergeOptions(ImportOptions importOptions) {
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "ServerGroup-Server");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Document-DSL.Universe");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DSL.Universe-BusinessSecurityProfile");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DSL.Universe-DataSecurityProfile");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Publication-FC");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "DataConnection-Universe");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "AnalysisApplication-Bookmark");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "LUMX-Bookmark");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "PersonalCategory-Document");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.CHILD_ONLY, "Category-Document");		
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "Universe-UserGroup");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "CommonConnection-AOWorkbook");
		setRelationshipMergeOption(importOptions, RelationshipMergeOption.PARENT_ONLY, "Document-BIVariant");
	}


	private static void setRelationshipMergeOption(ImportOptions importOptions, RelationshipMergeOption relMergeMode, String relationshipName) {
		// Each relationship gets its own options object, so setting one does not alter another.
		ImportOptions.RelationshipOptions relOptions = new ImportOptions.RelationshipOptions();
		relMergeMode.set(relOptions);
		importOptions.setRelationshipOptions(relationshipName, relOptions);
	}

	private void commitResourceAndPreserveTimestampsForInstances(
			CMSLocal destCMS, IInfoObject resource) throws SDKException {

		// Scheduled instances are committed through importObjects on a one-element collection.
		// Every other resource goes through save().
		if (CMSLocal.isScheduledInstance(resource)) {
			// If importObjects has to be applied, perform it on the collection
			// that contains only the current resource
			IInfoObjects resourceColn = destCMS.newInfoObjectCollection();
			resourceColn.add(resource);
			destCMS.getInternalInfoStore().importObjects(resourceColn);
		} else {
			resource.save();
		}
	}

	/**
	 * commitResourceAndPreserveTimestamps, commits the resource through
	 * importObjects on a collection holding only this resource
	 * 
	 * @param destCMS
	 * @param resource
	 * @throws SDKException
	 */
	private void commitResourceAndPreserveTimestamps(CMSLocal destCMS,
			IInfoObject resource) throws SDKException {
		// Unlike the instance-aware variant, this always commits through importObjects, whatever
		// the resource kind.
		IInfoObjects resourceColn = destCMS.newInfoObjectCollection();
		resourceColn.add(resource);
		destCMS.getInternalInfoStore().importObjects(resourceColn);
	}

	/**
	 * collectDestResources
	 * 
	 * @param cuids
	 * @throws SDKException
	 */
	private void collectDestResources(HashSet<String> cuids)
			throws SDKException {
		CMSLocal destCMS = (CMSLocal) getDestCMS();
		HashMap<String, IInfoObject> destResourceMap = destCMS
				.getResourcesMap(cuids);
		Set<String> keys = destResourceMap.keySet();
		Iterator<String> keysItr = keys.iterator();
		while (keysItr.hasNext()) {
			String cuid = keysItr.next();
			IInfoObject resource = destResourceMap.get(cuid);
			// Resources are passed on in HashMap order, which is unspecified.
			setDestResource(resource);
		}
	}

	/**
	 * reBuildRelationshipsOnTheDestination
	 * 
	 * @param selectedResources
	 * @param destCMS
	 * @throws SDKException
	 */
	private void reBuildRelationshipsOnTheDestination(
			IInfoObjects selectedResources, CMSLocal destCMS)
			throws SDKException {
		LCMLogger.log(1,
				"Entered relationship rebuilding on destination...");
		HashSet<String> allCuIds = new HashSet<String>();

		for (int i = 0; i < selectedResources.size(); i++) {
			IInfoObject eachResource = (IInfoObject) selectedResources.get(i);
			allCuIds.add(eachResource.getCUID());
		}

		// get all the resources at destination corresponding to the selected
		// ones at source cms
		HashMap<String, IInfoObject> destResourcesMap = destCMS
				.getResourcesMapSafe(allCuIds);

		Vector requiredSourcePropertyValues = new Vector();
		// Each relationBuilding row is read as [0] dependent kind, [2] property ID array, [3]
		// post-processing flag.
		for (int i = 0; i < relationBuilding.length; i++) {

			// check whether the relation needs post-processing or not
			Object[] relationBuilder = (Object[]) relationBuilding[i];
			Boolean isPostProcessingRequired = (Boolean) relationBuilder[3];
			// This is an identity check against Boolean.FALSE, so a row whose flag is null is
			// treated as needing post-processing.
			if (isPostProcessingRequired == Boolean.FALSE) {
				continue;
			}
			String dependentKind = (String) relationBuilding[i][0];
			Iterator selectedIterator = selectedResources.iterator();

			while (selectedIterator.hasNext()) {
				IInfoObject eachSelectedResource = (IInfoObject) selectedIterator
						.next();

				// if matches with any one of those in the relationBuilding
				// array
				if ((eachSelectedResource != null)
						&& (eachSelectedResource.getKind()
								.equalsIgnoreCase(dependentKind))) {

					Object[] relationProperties = (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {

						// Index 0 of the property array is not read as a source property here.
						// Reading starts at index 1, but updateDestinationObjectProperties still
						// receives the whole array from index 0.
						for (int j = 1; j < relationProperties.length; j++) {
							boolean updateDestinationObjects = false;
							Integer requiredProperty = (Integer) relationProperties[j];

							requiredSourcePropertyValues = LCMUtilities
									.getRequiredPropertyIds(
											eachSelectedResource,
											requiredProperty);

							// Each source ID that belongs to a selected resource is overwritten in
							// place with the ID of the destination object that has the same CUID.
							// For example, a referenced source ID 1234 whose resource maps to
							// destination ID 5678 becomes 5678. IDs of objects outside the
							// selection keep their source values.
							for (int l = 0; l < requiredSourcePropertyValues
									.size(); l++) {
								Integer eachProperty = (Integer) requiredSourcePropertyValues
										.get(l);
								for (int k = 0; k < selectedResources.size(); k++) {
									IInfoObject eachResource = (IInfoObject) selectedResources
											.get(k);

									// if propertyId of the selected resource
									// equals the requiredSourcePropertyvalue
									// that we found earlier
									if (eachProperty.intValue() == eachResource
											.getID()) {
										IInfoObject destinationResource = destResourcesMap
												.get(eachResource.getCUID());

										// replace the requiredSourcePropertyId
										// with destination ID
										requiredSourcePropertyValues
												.setElementAt(
														new Integer(
																destinationResource
																		.getID()),
														l);
										updateDestinationObjects = true;
									}
								}
							}
							// A destination object is written only when at least one referenced ID
							// was remapped. It is looked up by the CUID of the selected
							// (dependent) resource.
							if (updateDestinationObjects) {
								// updating the destination object with above
								// calculated property values
								updateDestinationObjectProperties(
										destResourcesMap
												.get(eachSelectedResource
														.getCUID()),
										relationProperties,
										requiredSourcePropertyValues);
								updateDestinationObjects = false;
							}
						}
					}
				}
			}
		}
		LCMLogger.log(1,
				"Exited relationship rebuilding on destination.");
	}

	/**
	 * updateDestinationObjectProperties
	 * 
	 * @param requiredDestinationInfoObject
	 * @param requiredPropertyIds
	 * @param PropertyValues
	 * @throws SDKException
	 */
	private void updateDestinationObjectProperties(
			IInfoObject requiredDestinationInfoObject,
			Object[] requiredPropertyIds, Vector PropertyValues)
			throws SDKException {

		// If no matching destination object exists, nothing is written. Otherwise all property IDs
		// are applied first and the object is saved once.
		if (requiredDestinationInfoObject != null) {
			// if same object contains more than one property Id
			for (int i = 0; i < requiredPropertyIds.length; i++) {
				Integer eachPropertyId = (Integer) requiredPropertyIds[i];
				LCMUtilities.addPropertyIds(requiredDestinationInfoObject,
						eachPropertyId, PropertyValues);
			}

			requiredDestinationInfoObject.save();
		}
	}

	/**
	 * filterResources
	 * 
	 * @param selectedResources
	 * @param dependencies
	 * @return
	 */
	private Vector<IInfoObject> filterResources(
			Collection<? extends IInfoObject> selectedResources,
			Collection<? extends Dependency> dependencies) throws SDKException,
			LCMException {
		Vector<IInfoObject> resources = new Vector<IInfoObject>();

		if (selectedResources != null && selectedResources.size() > 0) {
			// Folders and FavoritesFolders are kept only when they are primary resources. Every
			// other kind is merged into the result. A resource whose kind cannot be read because
			// its plugin is missing is skipped and is neither kept nor removed.
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);

			Collection<IInfoObject> resourcesWrapper = FastVectorWrapper
					.wrap(resources);

			Vector<IInfoObject> objsToRemove = new Vector<IInfoObject>();
			Collection<String> primaryCuids = FastVectorWrapper
					.wrap(getPrimaryResourcesWithoutLoadingObjects());
			for (IInfoObject resource : selectedResources) {
				String kind;
				try {
					kind = resource.getKind();
				} catch (SDKException.PluginNotFoundAtCMS sdkEx) {
					// skip this resource
					continue;
				} catch (SDKException.PluginNotFound sdkEx) {
					// skip this resource
					continue;
				}
				if (!"Folder".equals(kind) && !"FavoritesFolder".equals(kind)
						|| isPrimaryResource(primaryCuids, resource))
					LCMUtilities.mergeCollectionWithObject(resourcesWrapper,
							resource);
				else
					objsToRemove.add(resource);
			}

			// This modifies the collection passed in. getSelectedResources passes a LinkedHashSet
			// copy, so the field itself is not changed here.
			selectedResources.removeAll(objsToRemove);

			Set<String> alreadyComputed = new HashSet<String>();
			for (IInfoObject resource : selectedResources) {
				String kind;
				try {
					kind = resource.getKind();
				} catch (SDKException.PluginNotFoundAtCMS sdkEx) {
					// skip this resource
					continue;
				}
				if ((!"Folder".equals(kind) && !"FavoritesFolder"
						.equals(kind) || isPrimaryResource(primaryCuids,
						resource))
						&& resource.properties().getProperty(
								CePropertyID.SI_PARENT_CUID) != null) {
					// Parent chains are computed once per distinct parent CUID, so siblings share
					// one pass. Resources without SI_PARENT_CUID get none.
					if (alreadyComputed.add(resource.getParentCUID())) {
						Set<String> willbeProcessed = new HashSet<String>();
						addAllParentFolders(getAllDependenciesForResource(
								dependentCuid2dependencies, resource), resource,
								resourcesWrapper, willbeProcessed);
					}
				}
			}
		}

		// Kept resources come first, followed by their parent folders.
		return resources;
	}

	/**
	 * addAllParentFolders, adds the parent folders of the resource to the
	 * results
	 * 
	 * @param allResourceDependencies
	 * @param resource
	 * @param results
	 * @param willbeProcessed
	 * @throws SDKException
	 */
	private void addAllParentFolders(
			Collection<? extends Dependency> allResourceDependencies,
			IInfoObject resource, Collection<IInfoObject> results,
			Set<String> willbeProcessed) throws SDKException, LCMException {

		if (resource == null) {
			return;
		}
		String resourceCUID = resource.getCUID();
		// A folder already walked is not walked again, which ends the recursion on cyclic parent
		// links.
		if (willbeProcessed.contains(resourceCUID))
			return;

		List<Dependency> parentDeps = getParentFolderDependencies(
				allResourceDependencies, resource);

		for (int i = 0; i < parentDeps.size(); i++) {
			Dependency dep = parentDeps.get(i);
			// A dependee should be a favoritesFolder
			// or other folders or personalCategory
			IInfoObject dependeeObj = dep.getDependeeObj();

			// Only Folder, PersonalCategory and FavoritesFolder dependees count as parents. Other
			// kinds and null dependees are ignored.
			String kind = dependeeObj == null ? null : dependeeObj.getKind();
			if (dependeeObj == null
					|| (!"Folder".equals(kind)
							&& !"PersonalCategory".equals(kind) && !"FavoritesFolder"
								.equals(kind))) {
				continue;
			}

			// make sure this resource is never processed again
			willbeProcessed.add(resourceCUID);
			// The recursion runs before the add, so outer ancestors land in results before nearer
			// folders.
			addAllParentFolders(allResourceDependencies, dependeeObj, results,
					willbeProcessed);

			// With both security flags set, every parent folder is added. Otherwise folders whose
			// CUID is filtered are left out.
			if (isIncludeSecurity() && isIncludeTopLevelSecurity()) {
				if (!results.contains(dependeeObj))
					results.add(dependeeObj);
			} else {
				if (LCMUtilities.isResourceFiltered(dependeeObj.getCUID())
						|| results.contains(dependeeObj))
					continue;
				results.add(dependeeObj);
			}
		}
	}

	/**
	 * getJobResultFromResolution
	 * 
	 * @param resolution
	 * @return
	 */
	private JobResult getJobResultFromResolution(
			Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException {

		JobResult result = null;

		HashMap formattedResolution = formatResolution(resolution);
		result = new JobResult(formattedResolution);

		return result;
	}

	/**
	 * formatResolution
	 * 
	 * @param resolution
	 * @return
	 * @throws SDKException
	 */
	private HashMap<String, Object[]> formatResolution(
			Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException {
		LCMLogger.log(1, "Entered the format Resolution method...");
		HashMap<String, Object[]> formattedResoultion = new HashMap<String, Object[]>();
		if ((resolution != null) && (resolution.size() > 0)) {
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();

			Vector<String> securityDepCuIds = getUniqueSecurityDependenciesCUID();
			Vector<String> parentUserGroupDepCuIds = getUniqueParentUserGroupDependenciesCUID();

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			while (keysItr.hasNext()) {
				IInfoObject sourceResource = keysItr.next();
				Object[] resolutionData = resolution.get(sourceResource);

				BIResource resource = getBIResource(sourceResource);
				// Sources with no BIResource are left out of the result.
				if (resource == null) {
					continue;
				}
				// resolutionData is read as [0] resolved destination object, [3] resolution
				// status, [4] dependency status, [5] commit status and [6] error text. Null
				// entries fall back to the UNKNOWN constants or a default message.
				Integer resolutionStatus = (resolutionData[3] != null ? (Integer) resolutionData[3]
						: JobConstants.RESOLUTION_STATUS_UNKNOWN);

				// Don't report security relations in job result
				if (!isIncludeSecurity()
						&& !parentUserGroupDepCuIds.contains(sourceResource
								.getCUID())
						&& securityDepCuIds.contains(sourceResource.getCUID())) {
					continue;
				}

				Integer dependencyStatus = (resolutionData[4] != null ? (Integer) resolutionData[4]
						: JobConstants.DEPENDENCY_STATUS_UNKNOWN);
				Integer commitStatus = (resolutionData[5] != null ? (Integer) resolutionData[5]
						: JobConstants.COMMIT_STATUS_UNKNOWN);

				String promotionErrorMsg = (resolutionData[6] != null ? (String) resolutionData[6]
						: "No errors detected");

				// This builds a 15-entry row. Entries 13 and 14 hold the destination title and
				// CUID and stay "NA" unless the resource is mapped and the resolved object is not
				// null.
				Object[] formattedResolutionData = new Object[] { 
						resource.getTitle(), resource.getKind(),
						new Boolean(resource.isInstance()),
						new Integer(resource.getId()), resource.getPath(),
						resource.getFRSPath(), resource.getCreatedDate(),
						resource.getLastModifiedDate(),
						new Long(resource.getSize()), resolutionStatus,
						dependencyStatus, commitStatus, promotionErrorMsg,
						"NA", "NA" };

				if (JobConstants.RESOURCE_MAPPED.equals(resolutionStatus)) {

					IInfoObject resolvedObject = (IInfoObject) resolutionData[0];
					if (resolvedObject != null) {
						// destination name and CUID
						formattedResolutionData[13] = resolvedObject
								.getTitle(LocMessages.getLocalePVL());
						formattedResolutionData[14] = resolvedObject
								.getCUID();
					}
				}

				// Rows are keyed by source CUID, so two sources with the same CUID keep only the
				// later row.
				formattedResoultion.put(sourceResource.getCUID(),
						formattedResolutionData);
			}
			LCMLogger.log(1,
					"Successfully formatted the resolution.");
			return formattedResoultion;
		}
		return formattedResoultion;
	}

	public Vector getSelectedResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), selectedResourcesNotSaved);
		} else {
			getResources(selectedResourcesNotSaved);
		}
		try {
			// The LinkedHashSet drops duplicates while keeping selection order. The field is then
			// replaced by the filtered vector.
			selectedResourcesNotSaved = filterResources(
					new LinkedHashSet<IInfoObject>(selectedResourcesNotSaved),
					getAllDependencies());
		} catch (SDKException e) {
			throw new LCMException("RetrieveInfoObjectFailed", e);
		}

		return selectedResourcesNotSaved;
	}

	public Vector<Dependency> getDependencies() throws LCMException {
		LCMLogger.log(1,
				"Entered the method which gets the dependencies... ");

		Vector<Dependency> allDependencies = getAllDependencies();
		Vector<Dependency> publicDependencies = new Vector<Dependency>();
		
		Iterator<Dependency> i = allDependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if (dep == null)
				continue;
			
			// Null, parent-folder and security relations are kept internal and not returned.
			if (!dep.isParentFolderRelation() && !dep.isSecurityRelation())
				publicDependencies.add(dep);
		}

		LCMLogger.log(1,
				"Exited the getDependencies method...");
		return publicDependencies;
	}

	private Vector convertToBIResource(Collection dependees) throws SDKException, LCMException {
		Vector biresources = new Vector();
		Iterator i = dependees.iterator();
		while (i.hasNext()) {
			Object object = i.next();
			// Entries that are not IInfoObjects, such as external resources, are passed through
			// unchanged.
			if (object instanceof IInfoObject) {
				IInfoObject dependee = (IInfoObject) object;
				BIResource dependeeRes = getBIResource(dependee);
				biresources.add(dependeeRes);
			} else {
				biresources.add(object);
			}
		}
		return biresources;
	}

	public HashMap getRelatedDependencies() throws LCMException {
		LCMLogger.log(1,
				"Entered the getRelatedDependencies method...");
		Vector<Dependency> allDependencies = getAllDependencies();

		HashMap map = new HashMap();
		Vector primaryInfoObjs = getPrimaryResources();

		for (int index = 0; index < primaryInfoObjs.size(); index++) {
			try {
				IInfoObject primaryInfoObj = (IInfoObject) primaryInfoObjs
						.get(index);

				// Null primaries and primaries of kind Folder are skipped, with a case-sensitive
				// match, so FavoritesFolder primaries are still processed. Security relations are
				// excluded here.
				if (primaryInfoObj != null
						&& !primaryInfoObj.getKind().equals("Folder")) {
					Set<Object> dependees = new HashSet<Object>();
					getAllDependees(allDependencies, primaryInfoObj,
							primaryInfoObj, dependees, true);
					BIResource primaryResource = getBIResource(primaryInfoObj);
					Vector dependeeResources = convertToBIResource(dependees);
					map.put(primaryResource, dependeeResources);
				}

			} catch (SDKException e) {
				throw new LCMException("GetRelatedDependenciesFailed", e);
			} catch (MalformedURLException e) {
				throw new LCMException("GetRelatedDependenciesFailed", e);
			}
		}

		LCMLogger.log(1, "Completed calculating the dependencies");
		return map;
	}

	public Vector getRelatedDependencies(IInfoObject primaryInfoObj)
			throws LCMException {
		return getRelatedDependencies(primaryInfoObj, true);
	}

	public Vector getRelatedDependencies(IInfoObject primaryInfoObj,
			boolean skipSecurity) throws LCMException {
		Vector<Dependency> dependencies = getAllDependencies();
		Vector dependees = getRelatedDependencies(primaryInfoObj, dependencies,
				skipSecurity);
		return dependees;
	}

	public Vector<Object> getRelatedDependencies(IInfoObject primaryInfoObj,
			Collection<? extends Dependency> dependencies) throws LCMException {
		return getRelatedDependencies(primaryInfoObj, dependencies, true);
	}

	public Vector<Object> getRelatedDependencies(IInfoObject primaryInfoObj,
			Collection<? extends Dependency> dependencies, boolean skipSecurity)
			throws LCMException {
		Vector<Object> result = null;

		try {
			// The cached entry is consulted only when security is skipped. With security included,
			// the result is always recomputed. Order follows HashSet iteration and is unspecified.
			if (skipSecurity) {
				result = objectRelatedDependenciesMap.get(primaryInfoObj
						.getCUID());
			}
			if (result == null) {
				Set<Object> dependees = new HashSet<Object>();
				getAllDependees(dependencies, primaryInfoObj, primaryInfoObj,
						dependees, skipSecurity);
				result = new Vector<Object>(dependees);
			}
			return result;
		} catch (SDKException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		} catch (MalformedURLException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		}
	}

	/**
	 * getAllDependees
	 * 
	 * @param dependencies
	 * @param primaryResource
	 * @param resource
	 * @param dependees
	 * @throws SDKException
	 * @throws MalformedURLException
	 * @throws LCMException
	 */
	private void getAllDependees(
			Collection<? extends Dependency> dependencies,
			IInfoObject primaryResource, IInfoObject resource, Set dependees,
			boolean skipSecurity) throws SDKException, MalformedURLException,
			LCMException {

		// The visited check stops the recursion on cyclic dependencies.
		if (dependees.contains(resource)) {
			return;
		}

		// The primary resource is not added on entry, so it does not list itself as its own
		// dependee.
		if (!primaryResource.equals(resource)) {
			dependees.add(resource);
		}

		if (LCMLogger.log.isInfoEnabled()) {
			LCMLogger.log(1, "Getting dependee for: ");
			LCMLogger.log(1, LCMUtilities.getSummary(resource));
		}

		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if (dep == null) {
				continue;
			}

			// An external relation adds its external dependee when this resource is the dependent.
			// The same relation still goes through the checks below.
			if (dep.isExternalRelation()) {
				ExternalBIResource dependee = dep.getExternalDependees();
				IInfoObject dependent = dep.getDependentObj();
				if (resource.equals(dependent)) {
					dependees.add(dependee);
				}
			}

			IInfoObject dependent = dep.getDependentObj();
			IInfoObject dependee = dep.getDependeeObj();
			String dependentCUID = dep.getDependentCUID();
			String dependeeCUID = dep.getDependeeCUID();

			// A relation is skipped if either end is null, or if it is a parent-folder,
			// user-group-parent or server-group-parent relation. Security relations are skipped
			// when skipSecurity is set. Relations that do not touch this resource, and
			// self-relations, are also skipped.
			if (dependent == null
					|| dependee == null
					|| dep.isParentFolderRelation()
					|| (skipSecurity && dep.isSecurityRelation())
					|| dep.isUserGroupParentRelation()
					|| dep.isServerGroupParentRelation()
					|| (!dependentCUID.equals(resourceCUID) && !dependeeCUID
							.equals(resourceCUID))
					|| (resourceCUID.equals(dependentCUID) && resourceCUID
							.equals(dependeeCUID))) {
				continue;
			}

			IInfoObject dependeeFound = null;
			// Only outgoing edges are followed. A relation where this resource is only the
			// dependee passes the filter above but adds nothing.
			if (resourceCUID.equals(dependentCUID)) {
				dependeeFound = dependee;
			}

			Vector<ExternalBIResource> res = getRelatedExternalDependencies(resource);
			if (res != null && res.size() > 0)
				LCMUtilities.mergeCollectionWithCollection(dependees, res);

			if (dependeeFound != null) {

				// Recursion is depth-first, so a dependee's own dependees are collected before the
				// dependee is added again, which is a no-op for a set.
				getAllDependees(dependencies, primaryResource, dependeeFound,
						dependees, skipSecurity);
				dependees.add(dependeeFound);
			}
		}

		LCMLogger.log(1, "Sent all the dependees.");

	}

	public Vector<Dependency> getAllDependencies() throws LCMException {
		try {
			if (isSourceACMS()) {
				loadDependencies(getSourceCMS(), dependenciesNotSaved);
				loadDependencies(getSourceCMS(), externalDependenciesNotSaved);
			} else {
				loadDependencies(dependenciesNotSaved);
				loadDependencies(externalDependenciesNotSaved);
			}
			// External dependencies are merged into dependenciesNotSaved, and that field is
			// returned directly, so callers share the live vector.
			LCMUtilities.mergeCollectionWithCollection(dependenciesNotSaved,
					externalDependenciesNotSaved);
			return dependenciesNotSaved;
		} catch (SDKException e) {
			throw new LCMException("GetRelatedDependenciesFailed", e);
		}
	}

	public Vector getApplicationResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), applicationResourcesNotSaved);
		} else {
			getResources(applicationResourcesNotSaved);
		}
		return applicationResourcesNotSaved;
	}

	public Vector getRolesOfApplicationPrincipals() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), rolesOfApplicationPrincipalsNotSaved);
		} else {
			getResources(rolesOfApplicationPrincipalsNotSaved);
		}
		return rolesOfApplicationPrincipalsNotSaved;
	}

	public Vector getClientActionResources() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), clientActionResourcesNotSaved);
		} else {
			getResources(clientActionResourcesNotSaved);
		}
		return clientActionResourcesNotSaved;
	}

	public Vector getRolesOfClientActionPrincipals() throws LCMException {
		if (isSourceACMS()) {
			getResources(getSourceCMS(), rolesOfClientActionPrincipalsNotSaved);
		} else {
			getResources(rolesOfClientActionPrincipalsNotSaved);
		}
		return rolesOfClientActionPrincipalsNotSaved;
	}

	public Vector<String> getSelectedResourcesWithoutLoadingObjects()
			throws LCMException {
		try {
			// This converts the currently held selection without calling getResources first.
			Vector<String> selectedCuids = LCMUtilities
					.convertToCUIDs(selectedResourcesNotSaved);
			return selectedCuids;
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}

	}

	/**
	 * Links each dependency to its end objects from the source map. When an end is not in the
	 * source, the destination object with that CUID is used, but only if it is a Folder. It is
	 * then added to both sourceResources and the map, so later dependencies on the same CUID find
	 * it in the map.
	 */
	private void updateDependencies(
			CMSLocal destCMS,
			Map<String, IInfoObject> sourceResourcesMap,
			IInfoObjects sourceResources,
			Collection<? extends Dependency> dependencies)
					throws SDKException {
		for (Dependency dep : dependencies) {
			if (null == dep)
				continue;
			IInfoObject dependent = sourceResourcesMap.get(dep
					.getDependentCUID());
			IInfoObject dependee = sourceResourcesMap.get(dep.getDependeeCUID());
			if (null != dependent) {
				// update dependency with the link to resource object in
				// resource collection
				dep.setDependentObj(dependent);
			} else {
				IInfoObject destObj = destCMS
						.getInfoObjectByCUID(dep.getDependentCUID());
				// A destination object of any other kind leaves that end of the dependency unset.
				if (null != destObj
						&& "Folder".equals(destObj.getKind())) {
					dep.setDependentObj(destObj);
					sourceResources.add(destObj); // add to the collection of the
													// source resources
					sourceResourcesMap.put(destObj.getCUID(), destObj); // same
																		// in map
																		// form
				}
			}
			if (null != dependee) {
				dep.setDependeeObj(dependee);
			} else {
				IInfoObject destObj = destCMS
						.getInfoObjectByCUID(dep.getDependeeCUID());
				if (null != destObj
						&& "Folder".equals(destObj.getKind())) {
					dep.setDependeeObj(destObj);
					sourceResources.add(destObj); // add to the collection of the
													// source resources
					sourceResourcesMap.put(destObj.getCUID(), destObj); // same
																		// in map
																		// form
				}
			}
		}
	}

	private Collection<? extends IInfoObject> getSelectedResources(
			Collection<String> selectedResourceCuids,
			Map<String, IInfoObject> sourceResourcesMap) {
		// LinkedHashSet keeps the map's iteration order. Selected CUIDs with no map entry are
		// simply absent from the result.
		Set<IInfoObject> output = new LinkedHashSet<IInfoObject>();
		Set<Map.Entry<String, IInfoObject>> entries = sourceResourcesMap
				.entrySet();
		for (Map.Entry<String, IInfoObject> entry : entries) {
			if (selectedResourceCuids.contains(entry.getKey()))
				output.add(entry.getValue());
		}
		return output;
	}

	private Vector<IInfoObject> getMissingSelectedResources(
			Collection<? extends IInfoObject> selectedResources,
			Map<String, IInfoObject> sourceResourcesMap) throws SDKException {
		// A resource counts as missing when its CUID has no entry in sourceResourcesMap.
		Vector<IInfoObject> output = new Vector<IInfoObject>();
		Iterator<? extends IInfoObject> i = selectedResources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			IInfoObject resourceObj = sourceResourcesMap
					.get(resource.getCUID());
			// objects with ID 1 or 2 are never reported as missing
			if (null == resourceObj && resource.getID() != 1
					&& resource.getID() != 2)
				output.add(resource);
		}
		return output;
	}

	private boolean isParentFolder(
			Collection<? extends Dependency> dependenciesWhereResourceIsDependee)
					throws SDKException {
		if (null != dependenciesWhereResourceIsDependee
				&& !dependenciesWhereResourceIsDependee.isEmpty()) {
			// True only for a parent-folder relation whose dependee is of kind Folder. A null or
			// empty collection gives false.
			for (Dependency dep : dependenciesWhereResourceIsDependee) {
				if (null != dep
						&& dep.isParentFolderRelation()
						&& null != dep.getDependeeObj()
						&& "Folder".equals(dep.getDependeeObj()
								.getKind()))
					return true;
			}
		} else
			return false;
		return false;
	}

	private boolean isChildWithDifferentFolderAndParentObj(
			Collection<? extends Dependency> dependenciesWhereResourceIsResolvedDependent)
					throws SDKException {
		if (null != dependenciesWhereResourceIsResolvedDependent
				&& !dependenciesWhereResourceIsResolvedDependent.isEmpty()) {
			IInfoObject parentFolder = null;
			IInfoObject parentObj = null;
			// Each relation kind keeps its latest match until both have been seen, then the loop
			// stops.
			for (Dependency dep : dependenciesWhereResourceIsResolvedDependent) {
				if (null != dep && dep.isParentFolderRelation()
						&& null != dep.getResolvedDependentObj())
					parentFolder = dep.getDependeeObj();
				if (null != dep && dep.isParentObjectRelation()
						&& null != dep.getResolvedDependentObj())
					parentObj = dep.getDependeeObj();
				if (null != parentFolder && null != parentObj)
					break;
			}
			// True only when both a parent folder and a parent object exist and their CUIDs
			// differ. If either is missing, or the CUIDs are equal, this gives false.
			if (null != parentObj && null != parentFolder
					&& !(parentObj.getCUID()).equals(parentFolder.getCUID()))
				return true;
			else
				return false;
		} else
			return false;
	}

	private void updateParentObjRelation(
			Collection<? extends Dependency> dependencies, IInfoObject child) {
		if (null == child || null == dependencies)
			return;
		// The first parent-object relation for this child sets its parent ID to the resolved
		// dependee's ID. Null arguments or no match leave the child unchanged.
		for (Dependency dep : dependencies) {
			if (null != dep
					&& dep.isParentObjectRelation()
					&& child.equals(dep.getResolvedDependentObj())
					&& null != dep.getResolvedDependeeObj()) {
				child.setParentID(dep.getResolvedDependeeObj().getID());
				return;
			}
		}
	}

	private boolean isChildObj(
			Collection<? extends Dependency> dependenciesWhereResourceIsDependeeObj) {
		if (null != dependenciesWhereResourceIsDependeeObj
				&& !dependenciesWhereResourceIsDependeeObj.isEmpty()) {
			for (Dependency dep : dependenciesWhereResourceIsDependeeObj) {
				if (null != dep && dep.isChildRelation())
					return true;
			}
		} else
			return false;
		return false;
	}

	private Vector<Dependency> getAllDependenciesForResource(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			IInfoObject resource) throws SDKException {
		// An empty map or a null resource gives an empty vector.
		if (!dependentCuid2dependencies.isEmpty() && null != resource) {
			Set<String> alreadyVisited = new HashSet<String>();
			Vector<Dependency> output = new Vector<Dependency>();
			getAllDependenciesForResource(dependentCuid2dependencies,
					resource.getCUID(), alreadyVisited,
					FastVectorWrapper.wrap(output));
			return output;
		} else
			return new Vector<Dependency>();
	}

	private static void getAllDependenciesForResource(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			String cuid, Set<? super String> alreadyVisited,
			Collection<? super Dependency> alreadyComputedDep)
					throws SDKException {
		Collection<? extends Dependency> dependencies = dependentCuid2dependencies
				.get(cuid);
		if (null == dependencies) // no dependencies, nothing to do
			return;

		// Each dependee's own chain is added before the dependency that reaches it. For A->B->C
		// the output is B->C, then A->B.
		for (Dependency dep : dependencies) {
			String dependeeCuid = dep.getDependeeCUID();
			// Set.add returns false for a CUID seen before, so each dependee is recursed into once
			// and cyclic dependencies terminate.
			if (null != dependeeCuid && alreadyVisited.add(dependeeCuid)) {
				getAllDependenciesForResource(dependentCuid2dependencies,
						dependeeCuid, alreadyVisited, alreadyComputedDep);
			}
			// The contains check stops a dependency reached along two paths from being added
			// twice.
			if (!alreadyComputedDep.contains(dep))
				alreadyComputedDep.add(dep); // update computed dependencies
		}
	}

	private Vector<Dependency> getAllExternalDependenciesForResource(
			Vector<? extends Dependency> dependencies, IInfoObject resource)
					throws SDKException {
		Vector<Dependency> output = new Vector<Dependency>();
		Vector<String> alreadyVisited = new Vector<String>();
		if (null != dependencies && dependencies.size() > 0 && null != resource) {
			getAllExternalDependenciesForResource(dependencies,
					resource.getCUID(), alreadyVisited, output);
		} else
			return output;
		return output;
	}

	private static void getAllExternalDependenciesForResource(
			Vector<? extends Dependency> dependencies, String cuid,
			Vector<? super String> alreadyVisited,
			Vector<? super Dependency> alreadyComputedDep) throws SDKException {
		// A null or empty CUID, or an empty vector, collects nothing.
		if (null != dependencies && dependencies.size() > 0 && null != cuid
				&& !"".equals(cuid)) {
			Iterator<? extends Dependency> i = dependencies.iterator();
			while (i.hasNext()) {
				Dependency dep = i.next();
				// Every dependency of this CUID is collected, but only external relations are
				// followed further. The whole vector is scanned again for each visited CUID.
				if (dep != null && cuid.equals(dep.getDependentCUID())) {// current
																			// resource
																			// is
																			// a
																			// dependent
																			// on
																			// another
																			// object
					if (null != dep.getDependeeCUID()
							&& dep.isExternalRelation()
							&& !alreadyVisited.contains(dep.getDependeeCUID())) {
						alreadyVisited.add(dep.getDependeeCUID());
						getAllExternalDependenciesForResource(dependencies,
								dep.getDependeeCUID(), alreadyVisited,
								alreadyComputedDep);
					}
					if (!alreadyComputedDep.contains(dep))
						alreadyComputedDep.add(dep); // update computed
														// dependencies
				}
			}
		} else
			return;
	}

	private boolean areRequiredDependeesSelected(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Set<String> selectedResourcesCUID, Set<String> alreadyVisited,
			String resourceCUID) throws SDKException {
		Collection<? extends Dependency> dependencies = dependentCuid2dependencies
				.get(resourceCUID);
		if (null != dependencies && dependencies.size() > 0) {
			for (Dependency dep : dependencies) {
				// Parent-folder and security relations never make a resource fail this check.
				if (dep.isParentFolderRelation() || dep.isSecurityRelation())
					continue; // in the current iteration we do not consider the
								// parent folder or security relationship is any.
				String dependeeCuid = dep.getDependeeCUID();
				// A dependee is satisfied if it is selected or already has a mapped object in the
				// destination.
				if (!selectedResourcesCUID.contains(dependeeCuid)
						&& null == dep.getMappedDependeeObj())
					return false; // Only if one of the dependees is not
									// selected, we deem that the current
									// selected resource is dropped in the final
									// commit
				if (null != dependeeCuid && alreadyVisited.add(dependeeCuid)) {
					if (!areRequiredDependeesSelected(
							dependentCuid2dependencies, selectedResourcesCUID,
							alreadyVisited, dependeeCuid))
						return false; // Only if one of the dependees is not
										// selected, we deem that the current
										// selected resource is dropped in the
										// final commit
				}
			}
			return true;
		} else
			return true;
	}

	private boolean areRequiredDependeesSelected(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Set<String> selectedResourcesCUID, IInfoObject resource)
					throws SDKException {
		// With an empty selection every resource fails. A resource with no dependencies passes.
		if (selectedResourcesCUID.size() <= 0)
			return false; // nothing was selected
		if (!dependentCuid2dependencies.isEmpty() && null != resource) {
			Set<String> alreadyVisited = new HashSet<String>();
			if (!areRequiredDependeesSelected(dependentCuid2dependencies,
					selectedResourcesCUID, alreadyVisited, resource.getCUID()))
				return false;
			return true;
		} else
			return true;
	}

	/**
	 * This method finds the dependency resolution status of the resources that
	 * were selected before the start of promotion job.
	 * 
	 * @param dependentCuid2dependencies
	 * @param selectedResources
	 *            - resources that were selected for promotion by the user
	 * @param resolution
	 *            - map that stores the resources amd their mapped objects (if
	 *            any)
	 * @throws SDKException
	 */
	private void updateDependencyResolutionStatus(
			Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
			Collection<? extends IInfoObject> selectedResources,
			Map<? extends IInfoObject, ? extends Object[]> resolution)
					throws SDKException {
		// The CUIDs are gathered once so the recursive checks can use set lookups.
		Set<String> selectedResourcesCUID = new HashSet<String>(
				selectedResources.size());
		Iterator<? extends IInfoObject> i = selectedResources.iterator();
		while (i.hasNext()) {
			IInfoObject selectedResource = i.next();
			selectedResourcesCUID.add(selectedResource.getCUID());
		}
		Set<? extends IInfoObject> resources = resolution.keySet();
		Iterator<? extends IInfoObject> resourceIterator = resources.iterator();
		while (resourceIterator.hasNext()) {
			IInfoObject resource = resourceIterator.next();
			Object[] resolutionData = resolution.get(resource);
			boolean areRequiredDependeesSelected = areRequiredDependeesSelected(
					dependentCuid2dependencies, selectedResourcesCUID,
					resource);
			// Slot 4 is written for every resolution entry, including resources that were not
			// selected.
			if (!areRequiredDependeesSelected)
				resolutionData[4] = JobConstants.REQUIRED_DEPENDEE_NOT_SELECTED;
			else
				resolutionData[4] = JobConstants.DEPENDENCY_STATUS_OK;
		}
	}

	private void commit(CMSLocal destCMS, boolean commit,
			Map<? extends IInfoObject, ? extends Object[]> resolution,
			Collection<? extends Dependency> dependencies,
			Collection<? extends IInfoObject> selectedResources)
					throws SDKException, IOException, LCMException, BIARException {
		Map<DependencyUtils.DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>> depKey2depMember2dependencies = DependencyUtils
				.createDependencyMaps(
						EnumSet.of(
								DependencyUtils.DependencyMapKey.DEPENDENT_CUID,
								DependencyUtils.DependencyMapKey.DEPENDEE_CUID,
								DependencyUtils.DependencyMapKey.RESOLVED_DEPENDENT_CUID,
								DependencyUtils.DependencyMapKey.DEPENDEE_OBJ),
						dependencies);
		Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDENT_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> dependeeCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDEE_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> resolvedDependentObjCuid2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.RESOLVED_DEPENDENT_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> dependeeObj2dependencies = depKey2depMember2dependencies
				.get(DependencyUtils.DependencyMapKey.DEPENDEE_OBJ);

		LCMLogger.log(1,
				"Entered the method which performs the commit in promotion");
		// This must run before the loop, because the loop overwrites slot 4 for resources missing
		// at the destination.
		updateDependencyResolutionStatus(dependentCuid2dependencies,
				selectedResources, resolution);
		Set<? extends IInfoObject> keys = resolution.keySet();
		IInfoObjects testResourceColl = destCMS.newInfoObjectCollection();
		IInfoObjects testOverrideResources = destCMS.newInfoObjectCollection();
		IInfoObjects resourceColl = destCMS.newInfoObjectCollection();
		IInfoObjects childWithDifferentFolderAndParentColn = destCMS
				.newInfoObjectCollection();
		IInfoObjects childColn = destCMS.newInfoObjectCollection();
		Vector<String> overwrittenResources = new Vector<String>();
		Set<IInfoObject> alreadyCommitted = new HashSet<IInfoObject>();

		// A real commit saves a prior image first. A test run only collects the destination
		// resources.
		if (commit) {
			savePriorImage(destCMS, resolution);
		} else {
			collectDestResources(LCMUtilities.getResolutionCuIds(resolution));
		}
		// The loop below consults the same alreadyCommitted set, so anything recorded there is not
		// queued or listed as overwritten again.
		commitSecurity(destCMS, resolution, alreadyCommitted, commit);

		Collection<String> selectedResourceCuids = FastVectorWrapper
				.wrap(LCMUtilities.convertToCUIDs(selectedResources));

		boolean isIncludeSecurity = isIncludeSecurity();

		Iterator<? extends IInfoObject> i = keys.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			final boolean infoEnabled = LCMLogger.log.isInfoEnabled();
			if (infoEnabled) {
				LCMLogger.log(1, LCMUtilities.getSummary(resource));
				LCMLogger.log(1,
						resource.getTitle(LocMessages.getLocalePVL())
						+ "; parentID = " + resource.getParentID()
						+ " ; ");

			}
			Object[] resolutionData = resolution.get(resource);
			// Slot 0 holds the resolved object, 2 the new flag, 3 the resource status, 4 the
			// dependency status, 5 the commit status and 6 the message.
			IInfoObject resolvedResource = (IInfoObject) resolutionData[0];
			boolean isNew = ((Boolean) resolutionData[2])
					.booleanValue(); // true if the resource is a new resource in
										// the destination, false if an existing
										// resource is about to be overwritten
			if (infoEnabled) {
				if (isNew)
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ ": new resource : ");
				else
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ ": resource already exists in destination : ");
			}
			// Set the dependency status of resources that were missing at destination
			if (JobConstants.RESOURCE_MISSING_AT_DEST
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_FAILURE;
				resolutionData[4] = JobConstants.DEPENDENCY_STATUS_NOT_APPLICABLE;
				continue;
			}
			if (JobConstants.RESOURCE_DROPPED
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			if (JobConstants.RESOURCE_NOT_SELECTED
					.equals(resolutionData[3])) {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			String kind = resource.getKind();
			// Reference identity means the resource resolved to itself. Any other non-null
			// resolved object means it is mapped to an existing destination object.
			if (resource == resolvedResource || isNew) // new resource or
														// resource to overwrite
			{
				// Only existing resources not yet committed are listed, so that their security can
				// be removed before the batch commit.
				if (!isNew && !alreadyCommitted.contains(resource))
					overwrittenResources.add(resource.getCUID());
				// Folders are committed immediately together with their full dependency closure,
				// ahead of the batch commit.
				if (isParentFolder(dependeeCuid2dependencies.get(resource
						.getCUID()))) // commit the folder
				{
					if (infoEnabled) {
						LCMLogger.log(1,
								resource.getTitle(LocMessages.getLocalePVL())
								+ " ... folder is committed. ");
					}
					commitParent(
							destCMS,
							commit,
							resource,
							getAllDependenciesForResource(
									dependentCuid2dependencies, resource),
							resolution,
							alreadyCommitted);
					if (isNew)
						resolutionData[3] = JobConstants.RESOURCE_COPIED;
					else
						resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
					continue;
				}

				if (isChildWithDifferentFolderAndParentObj(resolvedDependentObjCuid2dependencies
						.get(resource.getCUID()))) // this is a sub-instance
													// that has to be added
													// separately to another
													// collection
				{
					if (infoEnabled) {
						LCMLogger.log(1,
								resource.getTitle(LocMessages.getLocalePVL())
								+ " ... a sub-instance and is added for batch commit. ");
					}
					// update information about success/failure to be committed
					// later
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childWithDifferentFolderAndParentColn.add(resource);
					continue;
				}

				// This map is keyed by the dependee object itself, not by its CUID.
				if (isChildObj(dependeeObj2dependencies.get(resource))) // this
																		// is a
																		// sub-report,
																		// sub-document
																		// or
																		// sub-crystal
																		// that
																		// is a
																		// child
																		// instance
																		// of
																		// another
																		// object
				{
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childColn.add(resource);
					continue;
				}
				if (resource.isInstance()) // this is a child instance
				{
					assignCopiedOrOverwrittenResolutionData(
							selectedResourceCuids,
							resource,
							isNew,
							resolutionData);
					childColn.add(resource);
					continue;
				}
				if (infoEnabled) {
					LCMLogger.log(1,
							resource.getTitle(LocMessages.getLocalePVL())
							+ " ... is added for batch commit. ");
				}
				// update information about success/failure to be committed
				// later
				assignCopiedOrOverwrittenResolutionData(
						selectedResourceCuids,
						resource,
						isNew,
						resolutionData);
				// Only selected resources not already committed are queued.
				if (!alreadyCommitted.contains(resource)
						&& LCMUtilities.isSelected(selectedResourceCuids,
								resource)) {
					if (commit) {
						// ClientAction objects and children of this folder
						// need no commit here
						if ((kind.equals("ClientAction"))
								|| resource
								.getParentCUID()
								.equals("AWItAeqx.FpBgqTpFH8LqwE")) {
							resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
						} else {
							resourceColl.add(resource);
						}
					} else
					{
						// In a test run, overrideable kinds are checked in their own collection.
						if (isOverrideable(kind)) {
							testOverrideResources.add(resource);
						} else {
							if ((kind.equals("ClientAction"))
									|| ((resource.getParentCUID()).equals("AWItAeqx.FpBgqTpFH8LqwE"))) {
								resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
							} else {
								testResourceColl.add(resource);
							}
						}
					}
				}
			} else if (null != resolvedResource) // mapped to another existing
													// resource
			{ // no need to update
				// A status or message set earlier for a mapped resource is kept.
				if (resolutionData[5] == null)
					resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				if (resolutionData[6] == null)
					resolutionData[6] = "No errors detected";
				resolutionData[3] = JobConstants.RESOURCE_MAPPED;

				if (!alreadyCommitted.contains(resolvedResource)
						&& isIncludeSecurity) {
					if ((kind.equals("ClientAction"))
							|| ((resource
							.getParentCUID()
							.equals("AWItAeqx.FpBgqTpFH8LqwE")))) {
						resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
					} else {
						if (commit) {
							// A commit queues the destination object, while a test run queues the
							// source resource.
							resourceColl.add(resolvedResource);
						} else {
							testResourceColl.add(resource);
						}
					}
				}
				try {
					if (commit) {
						boolean IsParentChanged = false;
						// These are reference comparisons against the constants.
						if (resolutionData[8] == JobConstants.PARENT_ID_CHANGED) {
							IsParentChanged = true;
						}
						boolean Is_UserGroup_Added = false;
						if (resolutionData[9] == JobConstants.USERGROUP_ADDED) {
							Is_UserGroup_Added = true;
						}
						if (updateMappedResource(resource, resolvedResource,
								IsParentChanged, Is_UserGroup_Added))
							resolvedResource.save();
					}
				} catch (Throwable t) {
					// Any Throwable, including an Error, is only logged here, so one mapped
					// resource cannot stop the rest of the loop.
					LCMLogger.log(1, t.getMessage(), t);
				}
			} else // no resolved resource: the resource is dropped
			{
				resolutionData[3] = JobConstants.RESOURCE_DROPPED;
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
			}
		}

		// A test run only records results per collection. A commit first removes security from
		// overwritten resources, before the batch commit below.
		if (!commit) {
			assignTestResolutionData(destCMS, testResourceColl, resolution,
					commit);
			assignTestResolutionData(destCMS, testOverrideResources, resolution,
					commit);
			assignTestResolutionData(destCMS,
					childWithDifferentFolderAndParentColn, resolution, commit);
			assignTestResolutionData(destCMS, childColn, resolution, commit);
		} else {
			if (isIncludeSecurity)
				removeSecurity(destCMS, overwrittenResources);
		}

		// This runs in both modes, and the commit flag is passed through.
		commitAllResources(destCMS, childWithDifferentFolderAndParentColn,
				resourceColl, childColn, dependencies, resolution, commit);

		Vector<IInfoObject> allSourceResources = getResolvedSourceResources(resolution);
		if (isIncludeSecurity && commit)
			commitClientActionResources(destCMS, allSourceResources,
					resolution, commit);
		// This and the next condition differ on isIncludeAppRights, so at most one of the two
		// application-resource paths runs.
		if (!isIncludeAppRights() && isIncludeSecurity && commit
				&& isApplicationResourcePrimary(resolution))// save
															// Application
															// Resources
			commitPrimaryApplicationResources(destCMS, allSourceResources,
					resolution, commit);
		if (isIncludeSecurity && isIncludeAppRights() && commit) // save
																	// Application
																		// Resources
			commitApplicationResources(destCMS, allSourceResources, resolution,
					commit);

		testResourceColl.clear();
		testOverrideResources.clear();
		resourceColl.clear();
		childWithDifferentFolderAndParentColn.clear();
		childColn.clear();
		overwrittenResources.clear();
		alreadyCommitted.clear();
		LCMLogger.log(1,
				"Exited after performing the commit operation in promotion feature");
	}

    /**
     * True as soon as one resolution key is both a primary resource and a child of the application
     * folder. An empty resolution gives false.
     */
    private boolean isApplicationResourcePrimary(Map<? extends IInfoObject,? extends Object[]> resolution) throws SDKException, LCMException 
    {
    	LCMLogger.log(1, "Checking if Application Resource is selected as Primary object");
    	
	    Collection<String> primaryCuIds= FastVectorWrapper.wrap(getPrimaryResourcesWithoutLoadingObjects());	    
	    Set<? extends IInfoObject> keys = resolution.keySet();

		Iterator<? extends IInfoObject> keysItr = keys.iterator();
	    
	    IInfoObject resource = null;
	    
	    while(keysItr.hasNext())
	    {	    	
	    	resource = keysItr.next();
	    	
	    	// the parent CUID identifies the application folder
	    	if(isPrimaryResource(primaryCuIds,resource) && resource.getParentCUID().equals("AWItAeqx.FpBgqTpFH8LqwE"))
	    	{
	    		return true;
	    	}
	    }
	    return false;
    	
    }
    
    /**
     * Copies the explicit security of each primary application from the source onto the matching
     * destination application, then saves it when commit is set.
     */
    private void commitPrimaryApplicationResources(CMSLocal destCMS, Vector<IInfoObject> allSourceResources, Map<? extends IInfoObject,? extends Object[]> resolution, boolean commit) throws SDKException, LCMException
    {

    	LCMLogger.log(1, "Committing security of all Primary Application resources");
    	
    	HashSet<String> allAppCuIds = new HashSet<String>();

    	Collection<String> primaryCuIds= FastVectorWrapper.wrap(getPrimaryResourcesWithoutLoadingObjects());	    
	    Set<? extends IInfoObject> keys = resolution.keySet();

		Iterator<? extends IInfoObject> keysItr = keys.iterator();
	    
	    IInfoObject resource = null;
	    
	    while(keysItr.hasNext())
	    {	    	
	    	resource = keysItr.next();
	    	
	    	// The SI_PARENT_CUID property is checked first, so resources without a parent CUID are
	    	// left out before the comparison.
	    	if(isPrimaryResource(primaryCuIds,resource) && resource.properties().getProperty(CePropertyID.SI_PARENT_CUID)!= null && resource.getParentCUID().equals("AWItAeqx.FpBgqTpFH8LqwE"))
	    	{
	    		allAppCuIds.add(resource.getCUID());
	    	}
	    }

    	Map<String, List<String>> appResourceMap = getAppResourcesMapCUIDs(allSourceResources);
    	Set<String> keySet = appResourceMap.keySet();
    	Iterator<String> appIterator = keySet.iterator();    		
    	
    	// Only primary applications found in the resolution are looked up. Any other application
    	// in appResourceMap gets no destination object and is skipped below.
    	HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allAppCuIds);
    	
    	keySet = appResourceMap.keySet();
    	appIterator = keySet.iterator();
    	
    	String eachSourceAppCUID = null;
    	IInfoObject eachDestAppObject = null;
    	
    	while(appIterator.hasNext())
    	{
    		eachSourceAppCUID = appIterator.next();
    		eachDestAppObject = destResourcesMap.get(eachSourceAppCUID); 
        	// An application not present on the destination is skipped without touching its
        	// resolution entry.
        	if(eachDestAppObject == null)
        	{
        		continue;
        	}

    		List<String> sourceExplicitPrincipalsCUIDs = appResourceMap.get(eachSourceAppCUID);
    		
        	HashSet<String> allPrincipalsCuIds = new HashSet<String>();

        	// The set removes duplicate CUIDs for the lookup only. The loop below still walks the
        	// list, so a repeated CUID is handled twice: first added as a new principal, then
        	// overwritten through the existing-principal branch.
        	allPrincipalsCuIds.addAll(sourceExplicitPrincipalsCUIDs);
        	
        	//Add the destination principals to the lookup map
    		
    		destResourcesMap.putAll(destCMS.getResourcesMap(allPrincipalsCuIds));
    		
    		ISecurityInfo2 securityInfo2 = eachDestAppObject.getSecurityInfo2();
			IExplicitPrincipals destExplicitPrincipals = securityInfo2.getExplicitPrincipals();
			
			IExplicitPrincipal eachDestPrincipal = null;				
			IExplicitPrincipal eachSourcePrincipal = null;
			String eachSourcePrincipalCUID;
			IInfoObject destResource;
			
			Iterator<String> sourceIterator = sourceExplicitPrincipalsCUIDs.iterator();			
			
			while(sourceIterator.hasNext())
			{
				eachSourcePrincipalCUID = sourceIterator.next();
				
				destResource=destResourcesMap.get(eachSourcePrincipalCUID);

				// A source principal that does not exist on the destination is left out silently.
				if (destResource == null)
				{
					continue;
				}
				
				// Explicit principals are identified by ID within one CMS. So the destination ID
				// is matched here, and the source ID is found again from the CUID.
				if(isIdInThePrincipals(destResource.getID(), destExplicitPrincipals))
				{
					eachDestPrincipal = getRequiredPrincipal(destResource.getID(), destExplicitPrincipals);
					// destResource was fetched by the source principal CUID, so its CUID matches
					// eachSourcePrincipalCUID.
					eachSourcePrincipal = getSourceExplicitPrincipal(destResource.getCUID(), eachSourceAppCUID, allSourceResources);
					// TODO: should we overwrite or add or merge?																													 					
					LCMUtilities.removeRoles(eachDestPrincipal.getRoles());
					LCMUtilities.addExplicitRoles(eachDestPrincipal, LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()));
					LCMUtilities.removeRights(eachDestPrincipal.getRights());
					LCMUtilities.addExplicitRights(eachDestPrincipal, LCMUtilities.getRights(eachSourcePrincipal.getRights()));
					LCMUtilities.removeLimits(eachDestPrincipal.getLimits());
					LCMUtilities.addExplicitLimits(eachDestPrincipal, LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
					eachDestPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					eachDestPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
				}
				else
				{												
					eachSourcePrincipal = getSourceExplicitPrincipal(eachSourcePrincipalCUID, eachSourceAppCUID, allSourceResources);
					// The inherit flags are set before the roles, rights and limits are attached
					// to the new principal.
					IExplicitPrincipal newDestExplicitPrincipal = destExplicitPrincipals.add(destResource.getID());
					newDestExplicitPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					newDestExplicitPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
					LCMUtilities.addAllSecurityRights(newDestExplicitPrincipal,
							LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()),
							LCMUtilities.getRights(eachSourcePrincipal.getRights()),
							LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
				}
			}
			
			// Without commit, the changes stay on the in-memory destination object and the
			// resolution entries are not updated.
			if (commit)
			{
				Object [] resolutionData = getResolutionDataGivenCUID(eachSourceAppCUID, resolution);            
				
				try
				{
					eachDestAppObject.save();
					
					// A null entry means the object is not in the resolution. It is still saved,
					// but no result is recorded.
					if(resolutionData != null)
					{
						// result state, error code and error message slots
						resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
						resolutionData[5] = JobConstants.COMMIT_SECURITY_ONLY_SUCCESS;
						resolutionData[6] = "No errors detected";
					}				 
				}
				catch (SDKException e)
				{
					if(resolutionData != null)
	    			{
						assignErrorResult(resolutionData, e.getDetailMessage());	                	              
	    			}    	
				}
			}
    	}
	    LCMLogger.log(1, "Finished Committing security of all Primary Application resources");    	
    }
    
	/**
	 * Same as the primary-only variant, except that every application found in the source
	 * resources is looked up on the destination.
	 */
	private void commitApplicationResources(CMSLocal destCMS, Vector<IInfoObject> allSourceResources, Map<? extends IInfoObject,? extends Object[]> resolution, boolean commit) throws SDKException, LCMException
    {
    	
    	LCMLogger.log(1, "committing all application resources");
    	
    	HashSet<String> allAppCuIds = new HashSet<String>();
    	
    	Map<String, List<String>> appResourceMap = getAppResourcesMapCUIDs(allSourceResources);
    	Set<String> keySet = appResourceMap.keySet();
    	Iterator<String> appIterator = keySet.iterator();    		
    	
    	while(appIterator.hasNext())
    	{
    		String eachSourceAppCUID = appIterator.next();
    		allAppCuIds.add(eachSourceAppCUID);
    	}
    	HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allAppCuIds);
    	
    	keySet = appResourceMap.keySet();
    	appIterator = keySet.iterator();
    	
    	String eachSourceAppCUID = null;
    	IInfoObject eachDestAppObject = null;
    	
    	while(appIterator.hasNext())
    	{
    		eachSourceAppCUID = appIterator.next();
    		eachDestAppObject = destResourcesMap.get(eachSourceAppCUID);            		
        	if(eachDestAppObject == null)
        	{
        		// Unlike the primary variant, this logs each application missing on the
        		// destination.
        		LCMLogger.log(1, "Application "+eachSourceAppCUID+" not installed on the destination");
        		continue;
        	}

    		List<String> sourceExplicitPrincipalsCUIDs = appResourceMap.get(eachSourceAppCUID);
    		
        	HashSet<String> allPrincipalsCuIds = new HashSet<String>();

        	allPrincipalsCuIds.addAll(sourceExplicitPrincipalsCUIDs);
        	
        	//Add the destination principals to the lookup map
    		
    		destResourcesMap.putAll(destCMS.getResourcesMap(allPrincipalsCuIds));
    		
    		ISecurityInfo2 securityInfo2 = eachDestAppObject.getSecurityInfo2();
			IExplicitPrincipals destExplicitPrincipals = securityInfo2.getExplicitPrincipals();
			
			IExplicitPrincipal eachDestPrincipal = null;				
			IExplicitPrincipal eachSourcePrincipal = null;
			String eachSourcePrincipalCUID;
			IInfoObject destResource;
			
			Iterator<String> sourceIterator = sourceExplicitPrincipalsCUIDs.iterator();			
			
			while(sourceIterator.hasNext())
			{
				eachSourcePrincipalCUID = sourceIterator.next();
				
				destResource=destResourcesMap.get(eachSourcePrincipalCUID);

				if (destResource == null)
				{
					continue;
				}
				
				if(isIdInThePrincipals(destResource.getID(), destExplicitPrincipals))
				{
					eachDestPrincipal = getRequiredPrincipal(destResource.getID(), destExplicitPrincipals);
					eachSourcePrincipal = getSourceExplicitPrincipal(destResource.getCUID(), eachSourceAppCUID, allSourceResources);
					// TODO: should we overwrite or add or merge?																													 					
					LCMUtilities.removeRoles(eachDestPrincipal.getRoles());
					LCMUtilities.addExplicitRoles(eachDestPrincipal, LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()));
					LCMUtilities.removeRights(eachDestPrincipal.getRights());
					LCMUtilities.addExplicitRights(eachDestPrincipal, LCMUtilities.getRights(eachSourcePrincipal.getRights()));
					LCMUtilities.removeLimits(eachDestPrincipal.getLimits());
					LCMUtilities.addExplicitLimits(eachDestPrincipal, LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
					eachDestPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					eachDestPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
				}
				else
				{												
					eachSourcePrincipal = getSourceExplicitPrincipal(eachSourcePrincipalCUID, eachSourceAppCUID, allSourceResources);
					IExplicitPrincipal newDestExplicitPrincipal = destExplicitPrincipals.add(destResource.getID());
					newDestExplicitPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					newDestExplicitPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
					LCMUtilities.addAllSecurityRights(newDestExplicitPrincipal,
							LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()),
							LCMUtilities.getRights(eachSourcePrincipal.getRights()),
							LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
				}
			}
			
			if (commit)
			{
				Object [] resolutionData = getResolutionDataGivenCUID(eachSourceAppCUID, resolution);            
    			try
    			{
    				eachDestAppObject.save();
    				
    				if(resolutionData != null)
    				{
    					// result state, error code and error message slots
    					resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
    					resolutionData[5] = JobConstants.COMMIT_SECURITY_ONLY_SUCCESS;
    					resolutionData[6] = "No errors detected";
    				}
    			}
    			catch (SDKException e)
    			{
    				if(resolutionData != null)
        			{
    					assignErrorResult(resolutionData, e.getDetailMessage());	                	              
        			}
				}    			
			}
    	}
    }
    
    /**
     * A null or empty resolution gives a new empty vector. Otherwise the resources for the
     * resolution CUIDs are fetched from the source CMS, or by the other route when the source is
     * not a CMS.
     */
    private Vector<IInfoObject> getResolvedSourceResources(Map<? extends IInfoObject,? extends Object[]> resolution) throws LCMException, SDKException{
    	
    	if(resolution != null && resolution.size() > 0){
    		
    		Vector<Object> resSourceResources = new Vector<Object>();
    		Set<? extends IInfoObject> keySet = resolution.keySet();
    		Iterator<? extends IInfoObject> sItr = keySet.iterator();
    		IInfoObject resource;
    		while(sItr.hasNext())
       		{
    			resource = sItr.next();
    			
    			resSourceResources.add(resource.getCUID());
       		}
    		
    		if(isSourceACMS())
   			 	getResources(getSourceCMS(),  resSourceResources);
    		else
   			 	getResources( resSourceResources);
    		
    		// The vector that was filled with CUID strings is returned retyped as IInfoObject
    		// elements. The cast is unchecked, so by the time a caller reads it, the vector must
    		// hold info objects.
    		Vector genericHack = resSourceResources;
    		Vector<IInfoObject> result = genericHack;
    		
    		return result;
    	}
    	else
    		return new Vector<IInfoObject>();    	
    }
	
	//Finds the resolution data of the resource with the given CUID, or null if there is none
    private static Object[] getResolutionDataGivenCUID(String cuid, Map<? extends IInfoObject,? extends Object[]> resolution) throws SDKException
    {
    	Object [] resolutionData = null;
    	Set<? extends Map.Entry<? extends IInfoObject,? extends Object[]>> entries = resolution.entrySet();
    	
    	for (Map.Entry<? extends IInfoObject,? extends Object[]> curEntry : entries)
    	{
    		IInfoObject key = curEntry.getKey();
    		// Matching is case-sensitive and the first matching entry wins. Each call scans every
    		// entry.
    		if (cuid.equals(key.getCUID()))
    		{
    			resolutionData = curEntry.getValue();
    			break;
    		}
    	}    	
    	
    	return resolutionData;
    }
    
	/**
	 * Works like the application variants for client actions. The map is built from the selected
	 * resources and keyed by the client action object rather than its CUID.
	 */
	private void commitClientActionResources(CMSLocal destCMS, Vector<IInfoObject> allSourceResources, Map<? extends IInfoObject,? extends Object[]> resolution, boolean commit) throws SDKException, LCMException
    {
    	
    	LCMLogger.log(1, "committing all client action resources");
    	
    	HashSet<String> allClientActionCuIds = new HashSet<String>();
    	    	
    	Vector selectedResources = getSelectedResources();
    	Map<IInfoObject, List<String>> clientActionResourceMap = getClientActionResourcesMapCUIDs(selectedResources);
    	Set<IInfoObject> keySet = clientActionResourceMap.keySet();
    	Iterator<IInfoObject> clientActionIterator = keySet.iterator();
    	
    	while(clientActionIterator.hasNext())
    	{
    		String eachSourceClientActionCUID = clientActionIterator.next().getCUID();
    		allClientActionCuIds.add(eachSourceClientActionCUID);
    	}
    	HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(allClientActionCuIds);
    	
    	keySet = clientActionResourceMap.keySet();
    	clientActionIterator = keySet.iterator();
    	
    	IInfoObject eachDestClientActionObject = null;
    	
    	while(clientActionIterator.hasNext())
    	{
    		IInfoObject eachSourceClientAction = clientActionIterator.next();
    		String eachSourceClientActionCUID = eachSourceClientAction.getCUID();
    		eachDestClientActionObject = destResourcesMap.get(eachSourceClientActionCUID);            		
        	if(eachDestClientActionObject == null)
        	{
        		// A client action missing on the destination is logged and skipped. Its resolution
        		// entry is left unchanged.
        		LCMLogger.log(1, "Client Action "+eachSourceClientActionCUID+" not present on the destination");
        		continue;
        	}

    		List<String> sourceExplicitPrincipalsCUIDs = clientActionResourceMap.get(eachSourceClientAction);
    		
        	HashSet<String> allPrincipalsCuIds = new HashSet<String>();

        	allPrincipalsCuIds.addAll(sourceExplicitPrincipalsCUIDs);
        	
        	//Add the destination principals to the lookup map
    		
    		destResourcesMap.putAll(destCMS.getResourcesMap(allPrincipalsCuIds));
    		
    		ISecurityInfo2 securityInfo2 = eachDestClientActionObject.getSecurityInfo2();
			IExplicitPrincipals destExplicitPrincipals = securityInfo2.getExplicitPrincipals();
			
			IExplicitPrincipal eachDestPrincipal = null;				
			IExplicitPrincipal eachSourcePrincipal = null;
			String eachSourcePrincipalCUID;
			IInfoObject destResource;
			
			Iterator<String> sourceIterator = sourceExplicitPrincipalsCUIDs.iterator();			
			
			while(sourceIterator.hasNext())
			{
				eachSourcePrincipalCUID = sourceIterator.next();
				
				destResource=destResourcesMap.get(eachSourcePrincipalCUID);

				if (destResource == null)
				{
					continue;
				}
				
				if(isIdInThePrincipals(destResource.getID(), destExplicitPrincipals))
				{
					eachDestPrincipal = getRequiredPrincipal(destResource.getID(), destExplicitPrincipals);
					eachSourcePrincipal = getSourceExplicitClientActionPrincipal(destResource.getCUID(), eachSourceClientActionCUID, allSourceResources);
					// TODO: should we overwrite or add or merge?																													 					
					LCMUtilities.removeRoles(eachDestPrincipal.getRoles());
					LCMUtilities.addExplicitRoles(eachDestPrincipal, LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()));
					LCMUtilities.removeRights(eachDestPrincipal.getRights());
					LCMUtilities.addExplicitRights(eachDestPrincipal, LCMUtilities.getRights(eachSourcePrincipal.getRights()));
					LCMUtilities.removeLimits(eachDestPrincipal.getLimits());
					LCMUtilities.addExplicitLimits(eachDestPrincipal, LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
					eachDestPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					eachDestPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
				}
				else
				{												
					eachSourcePrincipal = getSourceExplicitClientActionPrincipal(eachSourcePrincipalCUID, eachSourceClientActionCUID, allSourceResources);
					IExplicitPrincipal newDestExplicitPrincipal = destExplicitPrincipals.add(destResource.getID());
					newDestExplicitPrincipal.setInheritFolders(eachSourcePrincipal.isInheritFolders());
					newDestExplicitPrincipal.setInheritGroups(eachSourcePrincipal.isInheritGroups());
					LCMUtilities.addAllSecurityRights(newDestExplicitPrincipal,
							LCMUtilities.getRolesObjectByCUID(destCMS, allSourceResources, eachSourcePrincipal.getRoles()),
							LCMUtilities.getRights(eachSourcePrincipal.getRights()),
							LCMUtilities.getLimits(eachSourcePrincipal.getLimits()));
				}
			}
			if (commit)
			{
				Object [] resolutionData = getResolutionDataGivenCUID(eachSourceClientActionCUID, resolution);            
    			try
    			{
    				eachDestClientActionObject.save();
    				
    				if(resolutionData != null)
    				{
    					// result state, error code and error message slots
    					resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
    					resolutionData[5] = JobConstants.COMMIT_SECURITY_ONLY_SUCCESS;
    					resolutionData[6] = "No errors detected";
    				}
    			}
    			catch (SDKException e)
    			{
    				if(resolutionData != null)
        			{
    					assignErrorResult(resolutionData, e.getDetailMessage());	                	              
        			}
				}    			
			}
    	}
    }
    
    /**
     * Returns the first principal with the given ID, or null. Callers check isIdInThePrincipals
     * first, so each match scans the principals twice.
     */
    private IExplicitPrincipal getRequiredPrincipal(int id,IExplicitPrincipals destExplicitPrincipals){
    	Iterator destPrinIterator = destExplicitPrincipals.iterator();
    	while(destPrinIterator.hasNext())
    	{    			
    		IExplicitPrincipal destExplicitPrincipal = (IExplicitPrincipal)destPrinIterator.next();

    		if(id == destExplicitPrincipal.getID())
    		{
    			return destExplicitPrincipal;
    		}
    	}
    	return null;
    }
    
    private boolean isIdInThePrincipals(int id,IExplicitPrincipals destExplicitPrincipals){
    	Iterator destPrinIterator = destExplicitPrincipals.iterator();
    	while(destPrinIterator.hasNext())
    	{    			
    		IExplicitPrincipal destExplicitPrincipal = (IExplicitPrincipal)destPrinIterator.next();

    		if(id == destExplicitPrincipal.getID())
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Returns the explicit principal of the given source application whose source ID belongs to
     * resourceCUID, or null when either the application or the principal is not found. CUIDs are
     * compared ignoring case.
     */
    private IExplicitPrincipal getSourceExplicitPrincipal(String resourceCUID,String eachSourceAppCUID,Vector selectedResources) throws LCMException, SDKException{
    	IExplicitPrincipal sourceExplicitPrincipal = null;
		Iterator sourceIterator = selectedResources.iterator();
		// Stays 0 when no source object has the CUID, so only a principal with ID 0 could then be
		// matched.
		int requiredPrincipalId = 0;
		while(sourceIterator.hasNext())
		{					
			IInfoObject sourceObject=(IInfoObject)sourceIterator.next();
			
			if(resourceCUID.equalsIgnoreCase(sourceObject.getCUID()))
			{
				requiredPrincipalId = sourceObject.getID();
				break;
			}
		}
		    	
		Vector applicationResources = getApplicationResources();
		Iterator sourceAppIterator = applicationResources.iterator();
		// The break below leaves only the principal loop. The application scan goes on, so if
		// several applications match the CUID, the last one wins.
		while(sourceAppIterator.hasNext()){
			
    		IInfoObject eachSourceAppObject = (IInfoObject)sourceAppIterator.next();  
			
    		if(eachSourceAppCUID.equalsIgnoreCase(eachSourceAppObject.getCUID())){
    			ISecurityInfo2 secInfo2 = eachSourceAppObject.getSecurityInfo2();
    			IExplicitPrincipals explicitPrincipals = secInfo2.getExplicitPrincipals();
    			Iterator i = explicitPrincipals.iterator();
    			while(i.hasNext()){
    				IExplicitPrincipal eachExplicitPrincipal=(IExplicitPrincipal)i.next();
    				if(eachExplicitPrincipal.getID() == requiredPrincipalId){
    					sourceExplicitPrincipal = eachExplicitPrincipal;
    					break;
    				}    			
    			}
    		}
		}
		return sourceExplicitPrincipal;
    }

	// Finds the ACL entry on the client action object with CUID eachSourceAppCUID whose id equals
	// the id of the selected resource with CUID resourceCUID. Returns null when nothing matches.
	private IExplicitPrincipal getSourceExplicitClientActionPrincipal(String resourceCUID, String eachSourceAppCUID, Vector selectedResources) throws LCMException, SDKException  {

		IExplicitPrincipal sourceExplicitPrincipal = null;
		// Stays 0 when no selected resource has resourceCUID.
		int requiredPrincipalId = 0;
		Iterator sourceIterator = selectedResources.iterator();
		
		while(sourceIterator.hasNext()) {
		
			IInfoObject sourceObject = (IInfoObject) sourceIterator.next();
			if(resourceCUID.equalsIgnoreCase(sourceObject.getCUID())) {

				requiredPrincipalId = sourceObject.getID();
				break;
			}
		}
		Vector applicationResources = getClientActionResources();
		Iterator sourceAppIterator = applicationResources.iterator();
		while(sourceAppIterator.hasNext()) {

			IInfoObject eachSourceAppObject = (IInfoObject) sourceAppIterator.next();
			if(eachSourceAppCUID.equalsIgnoreCase(eachSourceAppObject.getCUID())) {

				ISecurityInfo2 secInfo2 = eachSourceAppObject.getSecurityInfo2();
				IExplicitPrincipals explicitPrincipals = secInfo2.getExplicitPrincipals();
				boolean found = false;
				Iterator i = explicitPrincipals.iterator();
				// This loop does not break, so if several entries share the id, the last one is
				// kept. The outer loop stops at the first object that had a match.
				while(i.hasNext()) {

					IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) i.next();
					if(eachExplicitPrincipal.getID() == requiredPrincipalId) {

						sourceExplicitPrincipal = eachExplicitPrincipal;
						found = true;
					}
				}
				if(found) {

					break;
				}
			}
		}
		return sourceExplicitPrincipal;
	}

	// Maps each application resource CUID to the CUIDs of selected users and groups found by id in
	// its ACL. A CUID is appended once per matching ACL entry, so it can repeat.
	private Map<String, List<String>> getAppResourcesMapCUIDs(Collection<? extends IInfoObject> selectedResources) throws LCMException, SDKException {
		Map<String, List<String>> appRightsMap = new HashMap<String, List<String>>();
		Vector appObjects = getApplicationResources();
		Iterator appObjectIterator = appObjects.iterator();
		while(appObjectIterator.hasNext()) {
			IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
			String eachAppObjectCUID = eachAppObject.getCUID();
			ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
			IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
			Iterator principalIterator = explicitPrincipals.iterator();
			while(principalIterator.hasNext()) {
				IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
				Iterator selectedIterator = selectedResources.iterator();
				while(selectedIterator.hasNext()) {
					IInfoObject eachResource = (IInfoObject) selectedIterator.next();
					String kind = eachResource.getKind();
					// Only users and user groups can be ACL principals here. Every other kind is
					// skipped.
					if(!kind.equalsIgnoreCase("User") && !kind.equalsIgnoreCase("UserGroup")) {
						continue;
					}
					if(eachExplicitPrincipal.getID() == eachResource.getID()) {
						if(appRightsMap.containsKey(eachAppObjectCUID)){
							List<String> principalsList = appRightsMap.get(eachAppObjectCUID);
							principalsList.add(eachResource.getCUID());
							appRightsMap.put(eachAppObjectCUID, principalsList);
						} else {
							List<String> principalsList = new ArrayList<String>();							
							principalsList.add(eachResource.getCUID());
							appRightsMap.put(eachAppObjectCUID, principalsList);
						}
					}
				}
			}
		}
		return appRightsMap;				
	}
	
	// Same as the CUID variant, but keyed by the client action object itself rather than its CUID.
	private Map<IInfoObject, List<String>> getClientActionResourcesMapCUIDs(Collection<? extends IInfoObject> selectedResources) throws LCMException, SDKException {
		Map<IInfoObject, List<String>> clientActionRightsMap = new HashMap<IInfoObject, List<String>>();
		Collection<IInfoObject> clientActionObjects = getClientActionResources();
		Iterator<IInfoObject> clientActionObjectIterator = clientActionObjects.iterator();
		while(clientActionObjectIterator.hasNext()) {
			IInfoObject eachClientActionObject = clientActionObjectIterator.next();
			String eachClientActionObjectCUID = eachClientActionObject.getCUID();
			ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
			IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
			Iterator<IExplicitPrincipal> principalIterator = explicitPrincipals.iterator();
			while(principalIterator.hasNext()) {
				IExplicitPrincipal eachExplicitPrincipal = principalIterator.next();
				Iterator<? extends IInfoObject> selectedIterator = selectedResources.iterator();
				while(selectedIterator.hasNext()) {
					IInfoObject eachResource = selectedIterator.next();
					String kind = eachResource.getKind();
					if(!kind.equalsIgnoreCase("User") && !kind.equalsIgnoreCase("UserGroup")) {
						continue;
					}
					if(eachExplicitPrincipal.getID() == eachResource.getID()) {
						if(clientActionRightsMap.containsKey(eachClientActionObject)) {
							List<String> principalsList = clientActionRightsMap.get(eachClientActionObject);
							principalsList.add(eachResource.getCUID());
							clientActionRightsMap.put(eachClientActionObject, principalsList);
						} else {
							List<String> principalsList = new ArrayList<String>();							
							principalsList.add(eachResource.getCUID());
							clientActionRightsMap.put(eachClientActionObject, principalsList);
						}
					}
				}
			}
		}
		return clientActionRightsMap;								
	}
	
	// Collects CUIDs of selected resources whose id matches a role held by any application
	// principal. The contains check keeps each CUID once.
	private Vector getApplicationRolesCUIDs(Vector selectedResources) throws LCMException, SDKException {
		Vector roleCUIDs = new Vector();	
		Vector requiredPrincipals = getApplicationPrincipals();
		Iterator principalIterator = requiredPrincipals.iterator();
		while(principalIterator.hasNext()) {
			IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
			IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
			Iterator roleIterator = explicitRoles.iterator();
			while(roleIterator.hasNext()) {
				IExplicitRole eachRole = (IExplicitRole) roleIterator.next();
				Iterator resourceIterator = selectedResources.iterator();
				while(resourceIterator.hasNext()) {
					IInfoObject eachSourceObject = (IInfoObject) resourceIterator.next();
					if((eachSourceObject.getID() == eachRole.getID()) && (!roleCUIDs.contains(eachSourceObject.getCUID()))) {
						roleCUIDs.add(eachSourceObject.getCUID());
					}
				}
			}
		}
		return roleCUIDs;
	}
	
	// Returns the ACL entries on application resources that match selected users or groups by id.
	// Duplicates are dropped using the entries' equals.
	private Vector getApplicationPrincipals() throws LCMException, SDKException {
		Vector selectedResources = getSelectedResources();
		Vector appObjects = getApplicationResources();
		Vector requiredPrincipals = new Vector();
		Iterator appObjectIterator = appObjects.iterator();
		while(appObjectIterator.hasNext()) {

			IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
			ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
			IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
			Iterator principalIterator = explicitPrincipals.iterator();
			while(principalIterator.hasNext()) {

				IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
				Iterator selectedIterator = selectedResources.iterator();
				while(selectedIterator.hasNext()) {

					IInfoObject eachResource = (IInfoObject) selectedIterator.next();
					String kind = eachResource.getKind();
					if(!kind.equalsIgnoreCase("User") && !kind.equalsIgnoreCase("UserGroup")) {
						continue;
					}
					if(eachExplicitPrincipal.getID() == eachResource.getID() && !requiredPrincipals.contains(eachExplicitPrincipal)) {
						requiredPrincipals.add(eachExplicitPrincipal);
					}
				}
			}
		}
		return requiredPrincipals;
	}

	// Maps each application resource to the selected principals and roles granted on it. Only
	// promotable selected resources take part.
	@Override
	public HashMap getAppResourcesMapObjects() throws LCMException, SDKException {
		HashMap appRightsMap = new HashMap(); //This map maps an application resource to a set of objects (The set includes both users and roles)
		HashMap requiredMap = new HashMap();		
		CMSLocal cms = getLCM().getLCMRepo();
		Vector selectedResources = getPromotableSelectedResources(getSelectedResources());
		Vector appObjects = getApplicationResources();
		Vector appRoles = getRolesOfApplicationPrincipals();
		Iterator appObjectIterator = appObjects.iterator();
		while(appObjectIterator.hasNext()) {
			IInfoObject eachAppObject = (IInfoObject) appObjectIterator.next();
			ISecurityInfo2 securityInfo2 = eachAppObject.getSecurityInfo2();
			IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
			Iterator principalIterator = explicitPrincipals.iterator();
			while(principalIterator.hasNext()) {
				IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
				Iterator selectedIterator = selectedResources.iterator();
				while(selectedIterator.hasNext()) {
					IInfoObject eachResource = (IInfoObject) selectedIterator.next();					
					String kind = eachResource.getKind();
					if(!kind.equalsIgnoreCase("User") && !kind.equalsIgnoreCase("UserGroup")) {
						continue;
					}
					if(eachExplicitPrincipal.getID() == eachResource.getID()) {
						addRolesAndPrincipalsToMap(cms, eachAppObject,eachResource,eachExplicitPrincipal, appRightsMap, appRoles);
					}
				}
			}
		}

		// Keys are compared by CUID (ignoring case) here, not by map key equality. Every key
		// sharing a CUID is merged into one entry keyed by the first one seen, and the merged list
		// holds each CUID at most once.
		Vector alreadyPassed = new Vector();
		Set keySet = appRightsMap.keySet();
		Iterator appIterator = keySet.iterator();
	
		while(appIterator.hasNext()) {
			BIResource eachAppResource = (BIResource) appIterator.next();
			Vector principals = new Vector();
			if(alreadyPassed.contains(eachAppResource.getCuId())) {
				continue;
			}
			Iterator anotherAppIterator = keySet.iterator();
			while(anotherAppIterator.hasNext()) {
				BIResource appResource = (BIResource) anotherAppIterator.next();
				if(eachAppResource.getCuId().equalsIgnoreCase(appResource.getCuId())) {
					Vector toBeAdded = (Vector) appRightsMap.get(appResource);
					Iterator addIterator = toBeAdded.iterator();
					while(addIterator.hasNext()) {
						BIResource biResource = (BIResource) addIterator.next();
						if(!CollectionContainsResource(biResource, principals)) {
							principals.add(biResource);
						}
					}
				}
			}
			alreadyPassed.add(eachAppResource.getCuId());
			requiredMap.put(eachAppResource, principals);
		}
		return requiredMap;
	}

	// Same as getAppResourcesMapObjects, but over client action resources and their roles.
	public HashMap getClientActionResourcesMapObjects() throws LCMException, SDKException {
		HashMap clientActionRightsMap = new HashMap(); //This map maps a client action resource to a set of objects (The set includes both users and roles)
		HashMap requiredMap = new HashMap();		
		CMSLocal cms = getLCM().getLCMRepo();
		Vector selectedResources = getPromotableSelectedResources(getSelectedResources());
		Vector clientActionObjects = getClientActionResources();
		Vector clientActionRoles = getRolesOfClientActionPrincipals();
		Iterator clientActionObjectIterator = clientActionObjects.iterator();
		while(clientActionObjectIterator.hasNext()) {
			IInfoObject eachClientActionObject = (IInfoObject) clientActionObjectIterator.next();
			ISecurityInfo2 securityInfo2 = eachClientActionObject.getSecurityInfo2();
			IExplicitPrincipals explicitPrincipals = securityInfo2.getExplicitPrincipals();
			Iterator principalIterator = explicitPrincipals.iterator();
			while(principalIterator.hasNext()) {
				IExplicitPrincipal eachExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
				Iterator selectedIterator = selectedResources.iterator();
				while(selectedIterator.hasNext()) {
					IInfoObject eachResource = (IInfoObject) selectedIterator.next();					
					String kind = eachResource.getKind();
					if(!kind.equalsIgnoreCase("User") && !kind.equalsIgnoreCase("UserGroup")) {
						continue;
					}
					if(eachExplicitPrincipal.getID() == eachResource.getID()) {
						addRolesAndPrincipalsToMap(cms, eachClientActionObject,eachResource,eachExplicitPrincipal, clientActionRightsMap, clientActionRoles);
					}
				}
			}
		}
		Vector alreadyPassed = new Vector();
		Set keySet = clientActionRightsMap.keySet();
		Iterator clientActionIterator = keySet.iterator();
		while(clientActionIterator.hasNext()) {
			BIResource eachClientActionResource = (BIResource) clientActionIterator.next();
			Vector principals = new Vector();
			if(alreadyPassed.contains(eachClientActionResource.getCuId())) {
				continue;
			}
			Iterator anotherAppIterator = keySet.iterator();
			while(anotherAppIterator.hasNext()) {
				BIResource appResource = (BIResource) anotherAppIterator.next();
				if(eachClientActionResource.getCuId().equalsIgnoreCase(appResource.getCuId())) {
					Vector toBeAdded = (Vector) clientActionRightsMap.get(appResource);
					Iterator addIterator = toBeAdded.iterator();
					while(addIterator.hasNext()) {
						BIResource biResource = (BIResource) addIterator.next();
						if(!CollectionContainsResource(biResource, principals)) {
							principals.add(biResource);
						}
					}
				}
			}
			alreadyPassed.add(eachClientActionResource.getCuId());
			requiredMap.put(eachClientActionResource, principals);
		}
		return requiredMap;
	}
	
	// Appends to the list for eachAppObject the roles of eachExplicitPrincipal that appear in
	// appRoles (matched by id), then the principal itself. Presence of the resource is decided by
	// CUID, not by key equality.
	private void addRolesAndPrincipalsToMap(CMSLocal cms, IInfoObject eachAppObject, IInfoObject eachResource, IExplicitPrincipal eachExplicitPrincipal, HashMap appRightsMap, Vector appRoles) throws LCMException, SDKException {
			BIResource appBiResource = getBIResource(eachAppObject);
			BIResource prinBiResource = getBIResource(eachResource);
			IExplicitRoles explicitRoles = eachExplicitPrincipal.getRoles();
			if(appRightsMap.keySet()==null || !CollectionContainsResource(appBiResource, appRightsMap.keySet())) {
				Vector principalsList = new Vector();							
				Iterator rolesIterator = explicitRoles.iterator();
				while(rolesIterator.hasNext()) {
					IExplicitRole explicitRole = (IExplicitRole) rolesIterator.next();
					Iterator appRoleIterator = appRoles.iterator();
					while(appRoleIterator.hasNext()) {
						IInfoObject eachRoleObject = (IInfoObject) appRoleIterator.next();
						BIResource reqdRoleResource = getBIResource(eachRoleObject);
						// A role already in the list ends the scan of appRoles for this explicit
						// role.
						if(CollectionContainsResource(reqdRoleResource, principalsList)) {
							break; //We do not add duplicate roles
						} else {
							if(eachRoleObject.getID() == explicitRole.getID()) {
								principalsList.add(reqdRoleResource);
								break;
							}										
						}
					}
				}
				principalsList.add(prinBiResource); //This principal must be added irrespective of duplication
				appRightsMap.put(appBiResource, principalsList);				
			} else {
				// The key was matched by CUID above, but get uses the map's own key equality, so
				// this can return null. The put below then adds a second key with the same CUID,
				// which the callers later merge.
				Vector principalsList = (Vector) appRightsMap.get(appBiResource);
				if(principalsList == null) {
					principalsList = new Vector();
				}
				Iterator rolesIterator = explicitRoles.iterator();
				while(rolesIterator.hasNext()) {
					IExplicitRole explicitRole = (IExplicitRole) rolesIterator.next();
					Iterator appRoleIterator = appRoles.iterator();
					while(appRoleIterator.hasNext()) {
						IInfoObject eachRoleObject = (IInfoObject) appRoleIterator.next();
						BIResource reqdRoleResource = getBIResource(eachRoleObject);
						if(principalsList != null && CollectionContainsResource(reqdRoleResource, principalsList)) {
							break; //We do not add duplicate roles
						} else {
							if(eachRoleObject.getID() == explicitRole.getID()) {
								if(principalsList.contains(reqdRoleResource)) {
									continue;
								} else {
									principalsList.add(reqdRoleResource);
									break;
								}
							}										
						}
					}
				}
				principalsList.add(prinBiResource); //This principal must be added irrespective of duplication
				appRightsMap.put(appBiResource, principalsList);				
			}
	}
	
	// Linear scan comparing CUIDs without case. Every element must be a BIResource, or the cast
	// fails.
	private boolean CollectionContainsResource(BIResource appBiResource, Collection keySet) {
		
		Iterator keyIterator = keySet.iterator();
		while(keyIterator.hasNext()) {
			BIResource eachResource = (BIResource) keyIterator.next();
			if(eachResource.getCuId().equalsIgnoreCase(appBiResource.getCuId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to be used for removing security for a set of resources in a specific order. 
	 * @param destCMS Destination CMS used for getting InfoObjects
	 * @param resources Vector of CUIDs of the resources whose security needs to be removed.
	 * @throws SDKException Returned by CMS
	 */
	private void removeSecurity(CMSLocal destCMS, Vector<String> resources)  throws SDKException
	{
		// A null list removes nothing. An empty list still reaches the fetch below.
		if (resources == null) {
			return;
		}
		// Get all objects whose security needs to be removed.		
		HashSet<String> cuids = new HashSet<String>();
		// The set removes duplicate CUIDs for the fetch only. The loop below still visits every
		// entry of the input, duplicates included.
		cuids.addAll(resources);
		HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMap(cuids);

		// Remove security in the same order as the input.
		for (int i = 0; i < resources.size(); i++)
		{
			String cuid = resources.get(i);
			// The resource may not exist in the destination.
			IInfoObject resource = destResourcesMap.get(cuid);
			if (resource != null)
			{
				// Each resource is saved on its own, so an exception stops the loop with earlier
				// resources already changed.
				LCMUtilities.removeAllSecurityRights(resource); 	// Remove security
				resource.save();									// Save
			}
			else 
			{
				// A resource absent from the destination is only logged and does not stop the
				// loop.
				LCMLogger.log(1," Resource with CUID " + cuid + "not found in destination");
			}		
		}
	}	

	/**
	 * Method to be used for check if this a primary resource
	 * @param primaryCuIds CUIDs of the primary resources
	 * @param resource Resource to check
	 * @return true if the resource's CUID is among the primary CUIDs
	 */
	private boolean isPrimaryResource(Collection<String> primaryCuIds,IInfoObject resource)  throws LCMException, SDKException
	{
		boolean bPrimaryResource = false;
		// A null resource is never primary.
		if (resource == null) {
			return bPrimaryResource;
		}
        // For a plain list or hash set, contains uses String equality, so this match is
        // case-sensitive, unlike the CUID comparisons above.
        if (primaryCuIds.contains(resource.getCUID())) {
            bPrimaryResource = true;   // this is a primary object
        }
		return bPrimaryResource;
	}

	/**
	 * Processes only CustomRole, User, UserGroup and Tenant entries of the resolution map, and
	 * does nothing unless the destination is logged in and the map is non-empty. The commit order
	 * below matters because each step feeds maps used by the next. Resolution arrays are read here
	 * as: [0] the resolved object, [2] the Boolean new flag, [3] the drop or missing status, and
	 * [5] the commit flag.
	 */
	private void commitSecurity(CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution, Collection<IInfoObject> alreadyCommitted, boolean commit) throws SDKException, LCMException, OMException {
		if (destCMS != null && destCMS.isLoggedIn() && resolution != null && resolution.size() > 0) {
			IInfoObjects customRoles = destCMS.newInfoObjectCollection();
			IInfoObjects users = destCMS.newInfoObjectCollection();
			IInfoObjects userGroups = destCMS.newInfoObjectCollection();
			List<IUserGroup> allUserGroups = new ArrayList<IUserGroup>();
			IInfoObjects tenants = destCMS.newInfoObjectCollection();
			FastUniqueAddWrapper<IInfoObject> customRolesWrapper = FastUniqueAddWrapper.wrap(customRoles);
			FastUniqueAddWrapper<IInfoObject> usersWrapper = FastUniqueAddWrapper.wrap(users);
			FastUniqueAddWrapper<IInfoObject> userGroupsWrapper = FastUniqueAddWrapper.wrap(userGroups);
			FastUniqueAddWrapper<IUserGroup> allUserGroupsWrapper = FastUniqueAddWrapper.wrap(allUserGroups);
			FastUniqueAddWrapper<IInfoObject> tenantsWrapper = FastUniqueAddWrapper.wrap(tenants);
			IInfoObjects testMappedResources = destCMS.newInfoObjectCollection();
			Map<IInfoObject, IInfoObject> mappedUserResources = new HashMap<IInfoObject, IInfoObject>();
			boolean isIncludeSecurity = isIncludeSecurity();
			Set<String> selectedCuIds = new HashSet<String>(getSelectedResourcesWithoutLoadingObjects());
			Collection<String> primaryCuIds = FastVectorWrapper.wrap(getPrimaryResourcesWithoutLoadingObjects());
			// First get map of resources with commit not required so that we
			// may update relations if needed
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				IInfoObject resource  = keysItr.next();
				Object[] resolutionData = resolution.get(resource);
				// Clearing the status of a primary resource means a dropped primary one still
				// passes the check below. Only the missing-at-destination status survives.
				if (isPrimaryResource(primaryCuIds, resource) && !JobConstants.RESOURCE_MISSING_AT_DEST.equals(resolutionData[3])) {
					resolutionData[3] = null;
				}
				String kind = resource == null ? null : resource.getKind();
				if (resource == null || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3]) || !("CustomRole".equals(kind) || "User".equals(kind) || "UserGroup".equals(kind) || "Tenant".equals(kind))) {
					continue;
				}

				if (LCMLogger.log.isInfoEnabled()) {
					LCMLogger.log(1, LCMUtilities.getSummary(resource));
					LCMLogger.log(1, (resource.getTitle(LocMessages.getLocalePVL()) + "; parentID = " + resource.getParentID() + " ; "));
				}
				// Slot 2 must hold a Boolean; a null here throws before any commit starts.
				boolean isNew = ((Boolean)resolutionData[2]).booleanValue();
				if (isNew) {
					LCMLogger.log(1, resource.getTitle(LocMessages.getLocalePVL()) + ": new resource : ");
				} else {
					LCMLogger.log(1, resource.getTitle(LocMessages.getLocalePVL()) + ": resource already exists in destination : ");
				}

				IInfoObject resolvedResource = (IInfoObject)resolutionData[0];

				// The source object is committed as itself when it resolves to itself, is new, or
				// is read-only. Read-only custom roles are recorded as committed but never queued
				// for commit.
				if (resource == resolvedResource || isNew || resource.isReadOnly()) {
					alreadyCommitted.add(resource);
					if ("CustomRole".equals(kind) && !resource.isReadOnly()) {
						customRolesWrapper.addIfAbsent(resource);
					}
					if ("User".equals(kind)) {
						usersWrapper.addIfAbsent(resource);
					}
					if ("UserGroup".equals(kind)) {
						boolean isResourceSelected = selectedCuIds.contains(resource.getCUID());
						// A group that is not selected, or that is already queued, is marked as
						// not needing its own commit. Only selected groups are queued and passed
						// on for authentication plugin handling.
						if (!isResourceSelected || userGroupsWrapper.contains(resource)) {
							resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
						}	
						if (isResourceSelected) {
							userGroupsWrapper.addIfAbsent(resource);
							allUserGroupsWrapper.addIfAbsent((IUserGroup)resource);
						}
					}			
					if ("Tenant".equals(kind)) {
						tenantsWrapper.addIfAbsent(resource);
					}
					continue;
				}

				// The resource maps to a different object that already exists in
				// the destination; remember the mapping to rebuild relations later.
				alreadyCommitted.add(resolvedResource);
				mappedUserResources.put(resource, resolvedResource);
				if (isIncludeSecurity) {
					testMappedResources.add(resource);
				}

				// The existing destination group also takes part in third-party authentication
				// plugin handling.
				if ("UserGroup".equals(resolvedResource.getKind())) {
					allUserGroupsWrapper.addIfAbsent((IUserGroup)resolvedResource);
				}
			}

			// In test mode, resolution data is filled for mapped and queued objects instead of
			// writing anything.
			if (!commit) {
				assignTestResolutionData(destCMS, testMappedResources, resolution, commit);
				assignTestResolutionData(destCMS, customRoles, resolution, commit);
				assignTestResolutionData(destCMS, users, resolution, commit);
				assignTestResolutionData(destCMS, userGroups, resolution, commit);
			}
			HashMap securityRightsMap = new HashMap();
			// Tenants go first so their rights are copied into securityRightsMap before they are
			// stripped for commit.
			commitTenants(tenants, destCMS, resolution, commit, securityRightsMap);//get security rights of Tenants
			//commit custom role if it is dependency
			commitCustomRoles(customRoles, destCMS, resolution, commit, securityRightsMap);
			// Users must be committed before groups, because the group step consumes the
			// user-to-group map returned here.
			HashMap userGroupToUsersMap = commitUsers(users, destCMS, resolution, commit, securityRightsMap);
			HashMap userGroupToUserGroupMap = commitUserGroups(userGroups, userGroupToUsersMap, destCMS, resolution, commit, securityRightsMap);
			// For the same group ID, relations derived from mapped groups replace those returned
			// by the group commit.
			userGroupToUserGroupMap.putAll(getMappedUserGroupRelations(mappedUserResources, resolution));
			reBuildMappedUsersRelation(destCMS, resolution, commit, mappedUserResources, userGroupToUsersMap, userGroupToUserGroupMap);
			if (isDestinationACMS() && commit) {
				HashMap<String, Vector<IUserGroup>> authPluginsUserGroups = LCMUtilities.getAllThirdPartyAuthPlugins(allUserGroups);
				destCMS.commitThirdPartyAuthenticationPlugins(authPluginsUserGroups);
			}
			if (isIncludeSecurity) {
				List<IInfoObject> committedSecurityResources = new ArrayList<IInfoObject>();
				FastUniqueAddWrapper<IInfoObject> committedSecurityResourcesWrapper = FastUniqueAddWrapper.wrap(committedSecurityResources);
				committedSecurityResourcesWrapper.addAllAbsentees(customRoles);
				committedSecurityResourcesWrapper.addAllAbsentees(users);
				committedSecurityResourcesWrapper.addAllAbsentees(userGroups);
				reBuildUsersSecurityRelation(destCMS, committedSecurityResources, securityRightsMap, resolution, commit, mappedUserResources);
			}
			if (commit) {
				updateMappedUsers(mappedUserResources);
			}

			// This runs last because it removes user collateral entries from the caller's
			// resolution map.
			updateUserCollateralDependentObjects(destCMS, resolution);
		}
	}	
	
	/**
	 * Rights are copied into securityRightsMap keyed by CUID and then removed, so tenants are
	 * committed without explicit rights.
	 */
	private void commitTenants(IInfoObjects tenants, CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution, boolean commit, HashMap securityRightsMap) throws SDKException, LCMException, OMException {
		if (tenants != null && tenants.size() > 0 && destCMS != null && destCMS.isLoggedIn()) {
			if (isIncludeSecurity()) {
				for (int i = 0; i < tenants.size(); i++) {
					IInfoObject tenant = (IInfoObject)tenants.get(i);
					extractSecurityRights(tenant, securityRightsMap);
					LCMUtilities.removeAllSecurityRights(tenant);
				}
			}
			commitResources(tenants, destCMS, resolution, commit);
		}
	}

	private HashMap<Integer,  Vector<Integer>> getMappedUserGroupRelations(Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources, Map<? extends IInfoObject, ? extends Object[]> resolution) throws SDKException {
		HashMap<Integer,  Vector<Integer>> userGroupToUserGroupMap = new HashMap<Integer,  Vector<Integer>>();
		if (mappedUserResources != null && mappedUserResources.size() > 0) {
			Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
			Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource && "UserGroup".equals(sourceResource.getKind()) && resolvedResource.getID() != 1) {
					Vector requiredProperties = getRelationProperties(sourceResource, "UserGroup");
					Vector<Integer> filteredGroups = filterPromotableUserGroups(requiredProperties, resolution);

					if (filteredGroups != null && filteredGroups.size() > 0) {
						// Groups already recorded for this ID are merged into the new vector
						// before it replaces the old entry.
						Integer resourceId = new Integer(sourceResource.getID());
						Vector<Integer> existingGroups = userGroupToUserGroupMap.get(resourceId);
						if (existingGroups != null && existingGroups.size() > 0) {
							LCMUtilities.mergeCollectionWithCollection(filteredGroups,existingGroups);
						}
						userGroupToUserGroupMap.put(resourceId, filteredGroups);
					}
				}
			}
		}
		return userGroupToUserGroupMap;
	}

	/**
	 * Keeps, in their original order, the group IDs that belong to a resource being promoted. A
	 * null or empty input gives an empty vector, never null.
	 */
	private Vector<Integer> filterPromotableUserGroups(Vector<Integer> allGroups, Map<? extends IInfoObject, ? extends Object[]> resolution) {
		Vector<Integer> filteredGroups = new Vector<Integer>();
		if (allGroups != null && allGroups.size() > 0) {
			for (int i = 0; i < allGroups.size(); i++) {
				Integer groupId = (Integer)allGroups.get(i);
				if (isPartOfPromotableResource(groupId, resolution)) {
					filteredGroups.add(groupId);
				}
			}
		}
		return filteredGroups;
	}

	/**
	 * Rewrites source IDs of user collateral into destination IDs, matching them by CUID. For
	 * example, a personal category with source ID 5012 whose CUID has ID 731 at the destination
	 * becomes 731. Collateral entries leave the resolution map, using the iterator so removal is
	 * legal while looping.
	 */
	private void updateUserCollateralDependentObjects(CMSLocal destCMS, Map<? extends IInfoObject, ? extends Object[]> resolution) throws SDKException {
		Map<Integer, String> userCollateralSourceIdToCuid = new HashMap<Integer, String>();
		Iterator<? extends IInfoObject> resourceIter = resolution.keySet().iterator();
		while (resourceIter.hasNext()) {
			IInfoObject resource = resourceIter.next();
			if (LCMUtilities.isUserCollateral(resource)) {
				userCollateralSourceIdToCuid.put(resource.getID(), resource.getCUID());
				resourceIter.remove();
			}
		}

		if (!userCollateralSourceIdToCuid.isEmpty()) {
			Map<String, Integer> userCollateralCuidToDestId = new HashMap<String, Integer>(userCollateralSourceIdToCuid.size());
			IInfoObjects userDepInfoObjs = destCMS.getInfoObjectsByCUIDs(userCollateralSourceIdToCuid.values());
			for (Object userDepObj : userDepInfoObjs) {
				IInfoObject userDepInfoObj = (IInfoObject)userDepObj;
				userCollateralCuidToDestId.put(userDepInfoObj.getCUID(), userDepInfoObj.getID());
			}
			for (IInfoObject resource : resolution.keySet()) {
				Integer destId = null;
				// The parent is remapped only when the parent CUID property is present and that
				// CUID was found at the destination.
				if (resource.properties().getProperty(CePropertyID.SI_PARENT_CUID) != null) {
					destId = userCollateralCuidToDestId.get(resource.getParentCUID());
				}
				if (null != destId) {
					resource.setParentID(destId.intValue());
				}
				if (resource instanceof ICategoryContent) {
					ICategoryContent categoryContent = (ICategoryContent)resource;
					Set<Integer> personalCatIds = categoryContent.getPersonalCategories();
					try {
						// Iterates over a copy because the set itself is edited inside the loop.
						// An ID that cannot be resolved is removed and logged, not kept.
						Integer[] values = personalCatIds.toArray(new Integer[0]);
						for (Integer personalCatId : values) {
							String personalCatCuid = userCollateralSourceIdToCuid.get(personalCatId);
							if (null != personalCatCuid) {
								personalCatIds.remove(personalCatId);
								Integer destPersonalCatId = userCollateralCuidToDestId.get(personalCatCuid);
								if (null != destPersonalCatId) {
									personalCatIds.add(destPersonalCatId);
								}
								else {
									LCMLogger.log(4, new StringBuilder().append("Failed to update relationship between personal category [")
																				     .append(personalCatCuid).append("] ")
																				     .append("and object [").append(resource.getCUID()).append("]")
																				     .toString());
								}
							}
						}						
					}
					catch (Exception ex) {
						LCMLogger.logException(4, "Failed to update relationship between personal categories and object [" + resource.getCUID() + "]", ex);
					}
				}
			}
		}
	}

	/**
	 * A null or non-positive ID is never promotable. Each call scans the whole resolution map.
	 */
	private boolean isPartOfPromotableResource(Integer groupId, Map<? extends IInfoObject, ? extends Object[]> resolution) {
		boolean isPromotable = false;
		if (resolution != null && resolution.size() > 0 && groupId != null && groupId.intValue() > 0) {
			Set<? extends IInfoObject> keys = resolution.keySet();
			Iterator<? extends IInfoObject> keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				IInfoObject resource  = keysItr.next();
				if (resource == null || groupId.intValue() == resource.getID()) {
					isPromotable = true;
					break;
				}
			}
		}
		return isPromotable;
	}

	/**
	 * Gathers every principal and role ID that might be granted, looks them up at the destination
	 * in one query, and applies only rights whose principal exists there. Mapped sources then have
	 * their rights copied onto the existing destination object.
	 */
	private void reBuildUsersSecurityRelation(CMSLocal destCMS, List<? extends IInfoObject> committedSecurityResources, HashMap securityRightsMap, Map<? extends IInfoObject, ? extends Object[]> resolution, boolean commit, Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources) throws SDKException, LCMException, OMException {
		if (destCMS != null && destCMS.isLoggedIn() && committedSecurityResources != null && securityRightsMap != null && mappedUserResources != null) {
			HashSet<String> destCuIds = new HashSet<String>();
			for (int i = 0; i < committedSecurityResources.size(); i++) {
				IInfoObject resource = (IInfoObject)committedSecurityResources.get(i);
				destCuIds.add(resource.getCUID());
			}
			HashMap<String, IInfoObject> destResourcesMap = destCMS.getResourcesMapSafe(destCuIds);
			Set<Integer> ids = new HashSet<Integer>();
			Collection<Vector> securityRightsCol = securityRightsMap.values();
			if (securityRightsCol != null && securityRightsCol.size() > 0) {
				Iterator<Vector> securityRightsColIter = securityRightsCol.iterator();
				while (securityRightsColIter.hasNext()) {
					Vector securityRights = securityRightsColIter.next();
					Iterator securityRightsIter = securityRights.iterator();
					while (securityRightsIter.hasNext()) {
						// Each entry holds the principal, then vectors of roles, rights and
						// limits.
						Object[] securityInfoObj = (Object[])securityRightsIter.next();
						IExplicitPrincipal secPrincipal = (IExplicitPrincipal)securityInfoObj[0];
						ids.add(new Integer(secPrincipal.getID()));
					}
				}
			}

			Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
			Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource) {
					ISecurityInfo2 secInfo = sourceResource.getSecurityInfo2();
					IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
					Iterator<IExplicitPrincipal> principalItr = principals.iterator();
					while (principalItr.hasNext()) {
						IExplicitPrincipal principal = principalItr.next();
						ids.add(new Integer(principal.getID()));
						IExplicitRoles roles = principal.getRoles();
						Iterator<IExplicitRole> roleIter = roles.iterator();
						while (roleIter.hasNext()) {
							IExplicitRole role = (IExplicitRole)roleIter.next();
							ids.add(new Integer(role.getID()));
						}
					}
				}
			}

			Set<Integer> idsExistInDest = new HashSet<Integer>();
			// The destination is not queried when no IDs were collected.
			if (ids.size() > 0) {
				IInfoObjects queriedObjects = destCMS.getInfoObjectsByIds(ids);
				for (int i = 0; i < queriedObjects.size(); i++) {
					IInfoObject queriedObject = (IInfoObject)queriedObjects.get(i);
					idsExistInDest.add(new Integer(queriedObject.getID()));
				}
			}

			for (int i = 0; i < committedSecurityResources.size(); i++) {
				IInfoObject resource = (IInfoObject)committedSecurityResources.get(i);
				if (resource != null) {
					Vector securityRights = (Vector)securityRightsMap.get(resource.getCUID());
					if (securityRights != null && securityRights.size() > 0) {
						IInfoObject destResource = (IInfoObject)destResourcesMap.get(resource.getCUID());
						if (destResource != null) {
							ISecurityInfo2 destSecInfo = destResource.getSecurityInfo2();
							IExplicitPrincipals destPrincipals = destSecInfo.getExplicitPrincipals();
							Iterator securityRightsItr = securityRights.iterator();
							while (securityRightsItr.hasNext()) {
								Object[] securityInfoObj = (Object[])securityRightsItr.next();
								IExplicitPrincipal secPrincipal = (IExplicitPrincipal)securityInfoObj[0];
								if (idsExistInDest.contains(new Integer(secPrincipal.getID()))) {
									Vector roles = (Vector)securityInfoObj[1];
									Vector rights = (Vector)securityInfoObj[2];
									Vector limits = (Vector)securityInfoObj[3];

									IExplicitPrincipal destPrincipal = destPrincipals.get(secPrincipal.getID());
									// The principal is added when the destination object has no
									// entry for it yet.
									if (destPrincipal == null) {
										destPrincipal = destPrincipals.add(secPrincipal.getID());
									}
									destPrincipal.setInheritFolders(secPrincipal.isInheritFolders());
									destPrincipal.setInheritGroups(secPrincipal.isInheritGroups());
									LCMUtilities.addAllSecurityRights(destPrincipal, roles, rights, limits);
								}
							}
							// Each destination object is committed once, after all of its
							// principals are applied.
							forceChangePasswordCheck(destResource, destResource.properties());
							commitResource(destCMS, destResource, commit, resolution, true);
						}
					}
				}
			}

			// Walks the mapped resources again now that the set of existing destination IDs is
			// known.
			mappedItr = mappedKeys.iterator();
			while (mappedItr.hasNext()) {
				IInfoObject sourceResource = mappedItr.next();
				IInfoObject resolvedResource = mappedUserResources.get(sourceResource);
				if (sourceResource != resolvedResource) {
					ISecurityInfo2 secInfo = sourceResource.getSecurityInfo2();
					IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
					Iterator<IExplicitPrincipal> principalItr = principals.iterator();
					while (principalItr.hasNext()) {
						IExplicitPrincipal principal = principalItr.next();
						if (idsExistInDest.contains(new Integer(principal.getID()))) {
							assignSourceRights(principal, resolvedResource, idsExistInDest);
						}
					}
					forceChangePasswordCheck(resolvedResource, resolvedResource.properties());
					commitResource(destCMS, resolvedResource, commit, resolution, true);
				}
			}
		}
	}

    /**
     * For every source user group resolved to a different destination group, except the group with
     * ID 1, this re-adds the users and groups recorded while committing. It then commits the
     * destination group again. It does nothing when not logged in or when the mapping is null.
     */
    private void reBuildMappedUsersRelation(CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit,
            Map<? extends IInfoObject, ? extends IInfoObject> mappedUserResources,
            HashMap userGroupToUsersMap, HashMap userGroupToUserGroupMap)
            throws SDKException, LCMException, OMException {

        if (destCMS == null || !destCMS.isLoggedIn()
                || mappedUserResources == null) {
            return;
        }

        Vector committedResourcesIds = new Vector();
        Set<? extends IInfoObject> mappedKeys = mappedUserResources.keySet();
        Iterator<? extends IInfoObject> mappedItr = mappedKeys.iterator();

        while (mappedItr.hasNext()) {
            IInfoObject sourceResource = mappedItr.next();
            IInfoObject resolvedResource = mappedUserResources
                    .get(sourceResource);

            // only user groups mapped to another group, except the one with ID 1
            if (sourceResource == resolvedResource
                    || !"UserGroup".equals(sourceResource.getKind())
                    || resolvedResource.getID() == 1)
                continue;

            boolean isRelationModified = false;

            // Both maps are keyed by the source group's ID, while the relations are added to the
            // resolved destination group.
            Vector userIds = (Vector) userGroupToUsersMap.get(new Integer(
                    sourceResource.getID()));
            if (userIds != null && userIds.size() > 0
                    && !LCMUtilities.isThirdPartyUserGroup(resolvedResource)) {
                addUserRelation(resolvedResource, userIds, "User");
                isRelationModified = true;
            }

            Vector userGroupIds = (Vector) userGroupToUserGroupMap
                    .get(new Integer(sourceResource.getID()));
            IInfoObjects committedUserGroups = null;
            if (userGroupIds != null && userGroupIds.size() > 0) {
                Integer[] ids = (Integer[]) userGroupIds
                        .toArray(new Integer[0]);
                // Only the objects this query returns have their IDs linked below.
                committedUserGroups = destCMS.getInfoObjectsIdsByIds(ids,
                        committedUserGroups);
                if (committedUserGroups != null
                        && committedUserGroups.size() > 0) {
                    Iterator itr = committedUserGroups.iterator();
                    while (itr.hasNext()) {
                        IInfoObject object = (IInfoObject) itr.next();
                        Integer id = new Integer(object.getID());
                        committedResourcesIds.add(id);
                    }
                }
            }

            if (committedResourcesIds != null
                    && committedResourcesIds.size() > 0
                    && !LCMUtilities
                            .isThirdPartyUserGroup(resolvedResource)) {
                addUserRelation(resolvedResource,
                        committedResourcesIds, "UserGroup");
                isRelationModified = true;
            }

            if (isRelationModified) {
                commitResource(destCMS, resolvedResource, commit, resolution,
                        true);
                // The collected IDs are cleared only after a commit, so they carry over into the
                // next group otherwise.
                committedResourcesIds.clear();
            }

        }

    }

    /**
     * Merges the source principal's roles, rights and limits with those already set on the
     * destination object for the same principal ID. It copies the two inherit flags and then drops
     * roles whose IDs are not in idsExistInDest. Does nothing when either the resource or the
     * principal is null.
     */
    private void assignSourceRights(IExplicitPrincipal sourcePrincipal,
            IInfoObject resolvedResource, Set<Integer> idsExistInDest)
            throws SDKException {

        if (resolvedResource == null || sourcePrincipal == null) {
            return;
        }

        Vector<IExplicitRole> roles = LCMUtilities.getRoles(sourcePrincipal
                .getRoles());
        Vector<IExplicitRight> rights = LCMUtilities.getRights(sourcePrincipal
                .getRights());
        Vector<IExplicitLimit> limits = LCMUtilities.getLimits(sourcePrincipal
                .getLimits());

        ISecurityInfo2 secInfo = resolvedResource.getSecurityInfo2();
        IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
        IExplicitPrincipal destPrincipal = principals
                .get(sourcePrincipal.getID());

        // merge the source security rights with the right of destination
        if (destPrincipal == null) {
            destPrincipal = principals.add(sourcePrincipal
                    .getID());
        } else {
            LCMUtilities.mergeCollectionWithCollection(roles, LCMUtilities
                    .getRoles(destPrincipal.getRoles()));
            LCMUtilities.mergeCollectionWithCollection(rights, LCMUtilities
                    .getRights(destPrincipal.getRights()));
            LCMUtilities.mergeCollectionWithCollection(limits, LCMUtilities
                    .getLimits(destPrincipal.getLimits()));
        }

        destPrincipal.setInheritFolders(sourcePrincipal.isInheritFolders());
        destPrincipal.setInheritGroups(sourcePrincipal.isInheritGroups());

        // drop the roles that do not exist in the destination
        List<Object> tobeDroppedRoles = new ArrayList<Object>();
        // This filter runs after the merge, so roles that came from the destination principal are
        // dropped too when their IDs are not in the set. Entries that are neither IInfoObject nor
        // IExplicitRole are kept.
        for (int index = 0; index < roles.size(); index++) {
            Object role = roles.get(index);
            if (role instanceof IInfoObject) {
                IInfoObject customRole = (IInfoObject) role;
                if (!idsExistInDest.contains(new Integer(customRole.getID())))
                    tobeDroppedRoles.add(customRole);
            } else if (role instanceof IExplicitRole) {
                IExplicitRole explicitRole = (IExplicitRole) role;
                if (!idsExistInDest.contains(new Integer(explicitRole.getID())))
                    tobeDroppedRoles.add(explicitRole);
            }
        }

        roles.removeAll(tobeDroppedRoles);

        LCMUtilities.addAllSecurityRights(destPrincipal, roles, rights, limits);
    }

    /**
     * When security is included, each role's rights are saved in securityRightsMap and then
     * stripped before the commit, so the roles are committed without them.
     */
    private void commitCustomRoles(IInfoObjects customRoles, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {
        if (customRoles == null || customRoles.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn())
            return;

        if (isIncludeSecurity()) {
            // we need to take out all the security rights
            for (int i = 0; i < customRoles.size(); i++) {
                IInfoObject customRole = (IInfoObject) customRoles.get(i);
                extractSecurityRights(customRole, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(customRole);
            }
        }

        commitResources(customRoles, destCMS, resolution, commit);
    }

    /**
     * Appends one {principal, roles, rights, limits} array per explicit principal to the vector
     * stored under the resource's CUID. Calling this twice for the same resource stores every
     * principal twice.
     */
    private void extractSecurityRights(IInfoObject resource,
            HashMap securityRightsMap) throws SDKException {
        if (resource == null)
            return;

        ISecurityInfo2 secInfo = resource.getSecurityInfo2();
        IExplicitPrincipals principals = secInfo.getExplicitPrincipals();
        Iterator principalItr = principals.iterator();

        while (principalItr.hasNext()) {
            IExplicitPrincipal principal = (IExplicitPrincipal) principalItr
                    .next();
            Vector roles = LCMUtilities.getRoles(principal.getRoles());
            Vector rights = LCMUtilities.getRights(principal.getRights());
            Vector limits = LCMUtilities.getLimits(principal.getLimits());
            Object[] securityInfoObj = { principal, roles, rights, limits };
            Vector securityRights = (Vector) securityRightsMap.get(resource
                    .getCUID());
            if (securityRights == null)
                securityRights = new Vector();
            securityRights.add(securityInfoObj);
            securityRightsMap.put(resource.getCUID(), securityRights);
        }
    }

    /**
     * A real commit uses LENIENT mode. A test commit runs only when security is not included.
     */
    private void commitResources(IInfoObjects resources, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit) throws SDKException, LCMException, OMException {

        if (resources == null || resources.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return;
        }

        if (commit) {
            ICommitResult commitResult = destCMS.commit(resources, false,
                    CommitMode.LENIENT);
            extractCommitResult(commitResult, resources, resolution, true);
        } else {
            // no test commit when security is included
            if (!isIncludeSecurity()) {
                testCommit(destCMS, resources, resolution, true);
            }
        }
    }

    /**
     * Returns a map from group ID to the IDs of users that listed that group. The map is empty
     * when there are no users or the session is not logged in. Rights are saved before they are
     * stripped, and every relation is cleared before the commit.
     */
    private HashMap commitUsers(IInfoObjects users, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {
        HashMap userGroupToUsersMap = new HashMap();

        if (users == null || users.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return userGroupToUsersMap;
        }

        for (int i = 0; i < users.size(); i++) {
            IInfoObject user = (IInfoObject) users.get(i);

            if (isIncludeSecurity()) {
                // we need to take out all the security rights
                extractSecurityRights(user, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(user);
            }

            // first take out the user groups the user belongs to
            // later they will be assigned through relation mapping.

            Vector userGroupsIds = clearRelationProperties(user, "UserGroup");
            // These relations are cleared and their values discarded; only the group IDs are kept.
            clearRelationProperties(user, "FavoritesFolder");
            clearRelationProperties(user, "Inbox");
            clearRelationProperties(user, "PersonalCategory");

            // clear the remaining relation properties
            clearRelationProperties(user);

            Integer userId = new Integer(user.getID());
            assignUsersToUserGroups(userId, userGroupsIds, userGroupToUsersMap);
            removeAlerts(user);
            removePublications(user); // To remove publication associations

            // to remove recyclebin folder
            removeRecycleBinFolder(user);

            // To remove BI variant to user association
            removeBIVariantsOfUser(user);

            commitResource(destCMS, user, commit, resolution, true);
        }
        return userGroupToUsersMap;
    }

    /**
     * The user is committed without its BI variant associations; both keys are removed only when
     * present.
     */
    private void removeBIVariantsOfUser(IInfoObject user) {
        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_BIVARIANTS_OF_USER);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_BIVARIANTS_OF_USER);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_BIVARIANTS_OF_USER);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_BIVARIANTS_OF_USER);
    }

    /**
     * Excluded and rerun publication associations are stripped from the user before commit.
     */
    private void removePublications(IInfoObject user) {

        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PUBLICATIONS);

        addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALRERUN_PUBLICATIONS);
        if (addRelproperty != null)
            user.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALRERUN_PUBLICATIONS);

    }

    private void removeRecycleBinFolder(IInfoObject user) {
        Object addRelproperty = user.properties().get(
                LCMPropertyIDs.SI_RECYCLEBIN_FOLDER);
        if (addRelproperty != null)
            user.properties().remove(LCMPropertyIDs.SI_RECYCLEBIN_FOLDER);
    }

    /**
     * Both the ADD/SET variants and the base property are removed, for subscribed events and for
     * excluded events alike. Each key is removed only when present.
     */
    private void removeAlerts(IInfoObject resource) {
        if (resource == null)
            return;

        Object addRelproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_SUBSCRIBED_EVENTS);
        if (addRelproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_SUBSCRIBED_EVENTS);

        Object setRelproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_SET_SUBSCRIBED_EVENTS);
        if (setRelproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_SET_SUBSCRIBED_EVENTS);

        Object eventProp = resource.properties().get(
                LCMPropertyIDs.SI_SUBSCRIBED_EVENTS);
        if (eventProp != null)
            resource.properties().remove(LCMPropertyIDs.SI_SUBSCRIBED_EVENTS);

        Object addExlproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_ADD_EXCLUDED_EVENTS);
        if (addExlproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_ADD_EXCLUDED_EVENTS);

        Object setExlproperty = resource.properties().get(
                LCMPropertyIDs.SI_ADM_SET_EXCLUDED_EVENTS);
        if (setExlproperty != null)
            resource.properties().remove(
                    LCMPropertyIDs.SI_ADM_SET_EXCLUDED_EVENTS);

        Object eventExlProp = resource.properties().get(
                LCMPropertyIDs.SI_EXCLUDED_EVENTS);
        if (eventExlProp != null)
            resource.properties().remove(LCMPropertyIDs.SI_EXCLUDED_EVENTS);

    }

    /**
     * Each resolution entry is an Object[] whose index 5 holds the commit status and index 6 the
     * error text. A resource with no entry in the resolution map is neither committed nor tested.
     */
    private void commitResource(CMSLocal destCMS, IInfoObject resource,
            boolean commit,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean isIncludeErrors) throws SDKException, LCMException,
            OMException {
        if (resource == null || resolution == null || resolution.size() <= 0) {
            return;
        }

        Object[] resolutionData = resolution.get(resource);
        if (resolutionData == null) {
            return;
        }

        // Status and message are set to success before the commit is tried. A failure that is
        // filtered out, or that comes while isIncludeErrors is false, leaves them reading success.
        if (commit) {
            try {
                Object commitStatus = resolutionData[5];
                String promotionError = (String) resolutionData[6];

                // Update promotionError and promotionStatus to Success

                if (commitStatus == null
                        || !commitStatus.equals(JobConstants.COMMIT_FAILURE)) {
                    // An earlier COMMIT_FAILURE on the same entry is kept and never turned back
                    // into success.
                    resolutionData[5] = JobConstants.COMMIT_SUCCESS;
                }

                if (promotionError == null || promotionError.trim().equals("")) {
                    resolutionData[6] = "No errors detected";
                }

                // Legacy commit mode uses the variant that preserves timestamps for instances.
                if (CMSLocal.isLegacyCommitMode()) {
                    commitResourceAndPreserveTimestampsForInstances(destCMS,
                            resource);
                } else {
                    commitResourceAndPreserveTimestamps(destCMS, resource);
                }
            } catch (SDKException ex) {
                if (isIncludeErrors && !isFilteredError(ex.getMessage())
                        && !isFilteredError(ex.getDetailMessage())) {
                    LCMLogger
                            .log(1, resource.getTitle(LocMessages
                                    .getLocalePVL())
                                    + " commit errors", ex);
                    resolutionData[5] = JobConstants.COMMIT_FAILURE;
                    // The detail message is preferred; the plain message is used only when the
                    // detail is null or blank.
                    if (ex.getDetailMessage() != null
                            && !"".equals(ex.getDetailMessage().trim())) {
                        assignErrorMessage(resolutionData, "Failure", ex
                                .getDetailMessage());
                    } else {
                        assignErrorMessage(resolutionData, "Failure", ex
                                .getMessage());
                    }
                }
            }
        } else {
            // In this branch commit is false, so the second test is always true. The entry is
            // marked tested unless the resource exists in the destination under a different title,
            // and any error text already there is kept.
            if (!isResourceExistsWithDifferentTitle(resource, destCMS,
                    resolution, commit) && !commit) {
                resolutionData[5] = JobConstants.COMMIT_TESTED;
                if (resolutionData[6] == null)
                    resolutionData[6] = "Promotion tested & no errors detected";
            }

            // no test commit when security is included
            if (!isIncludeSecurity()) {
                IInfoObjects resourcerColn = destCMS.newInfoObjectCollection();
                resourcerColn.add(resource);
                testCommit(destCMS, resourcerColn, resolution,
                        isIncludeErrors);
            }

        }
    }

    private void testCommit(CMSLocal destCMS, IInfoObjects resourcerColn,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean saveIssuesToResolution) throws OMException, SDKException {
        // The object manager is disposed in the finally block even when testCommit throws.
        // resourcerColn is not handed to it; it is used only to match the results back to
        // resolution entries.
        IObjectManager om = destCMS.createObjectManager();
        try {
            CommitOptions options = createOMCommitOptionsForTestCommit();
            ICommitResult commitResult = om.testCommit(options);
            if (saveIssuesToResolution)
                extractCommitResult(commitResult, resourcerColn, resolution,
                        true);
        } finally {
            CMSLocal.disposeOMSafely(om);
        }
    }

    /**
     * Adds userId once to each listed group's vector. For example, user 12 in groups 3 and 4 gives
     * {3=[12], 4=[12]}, and adding user 12 again changes nothing. userGroupsIds must not be null.
     */
    private void assignUsersToUserGroups(Integer userId,
            Vector<Integer> userGroupsIds,
            HashMap<Integer, Vector<Integer>> userGroupToUsersMap) {
        if (userId == null)
            return;

        for (int i = 0; i < userGroupsIds.size(); i++) {
            Integer userGroupId = userGroupsIds.get(i);
            Vector<Integer> userIds = userGroupToUsersMap.get(userGroupId);
            if (userIds == null)
                userIds = new Vector<Integer>();

            if (!userIds.contains(userId)) {
                userIds.add(userId);
                userGroupToUsersMap.put(userGroupId, userIds);
            }
        }
    }

    /**
     * Adds the given IDs to the entry for this group. An entry is stored only when it ends up
     * non-empty.
     */
    private void assignUserGroupToUserGroups(Integer parentUserGroupId,
            Vector userGroupsIds, HashMap userGroupToUserGroupsMap) {
        if (parentUserGroupId == null)
            return;

        Vector addedUserGroupIds = (Vector) userGroupToUserGroupsMap
                .get(parentUserGroupId);
        if (addedUserGroupIds == null)
            addedUserGroupIds = new Vector();
        LCMUtilities.mergeCollectionWithCollection(addedUserGroupIds,
                userGroupsIds);
        if (addedUserGroupIds.size() > 0)
            userGroupToUserGroupsMap.put(parentUserGroupId, addedUserGroupIds);
    }

    /**
     * Group relations are stripped and every group is committed in one batch first. Only then are
     * group-to-group links re-added, so a linked group can be looked up by ID in the destination.
     * Groups that get links are committed a second time, one by one. Returns a map from each
     * group's ID to the IDs cleared from its "UserGroup" relation.
     */
    private HashMap commitUserGroups(IInfoObjects userGroups,
            HashMap userGroupToUsersMap, CMSLocal destCMS,
            Map<? extends IInfoObject, ? extends Object[]> resolution,
            boolean commit, HashMap securityRightsMap) throws SDKException,
            LCMException, OMException {

        HashMap userGroupToUserGroupMap = new HashMap();

        if (userGroups == null || userGroups.size() <= 0 || destCMS == null
                || !destCMS.isLoggedIn()) {
            return userGroupToUserGroupMap;
        }

        for (int i = 0; i < userGroups.size(); i++) {
            IInfoObject userGroup = (IInfoObject) userGroups.get(i);

            // Removing the relation but use it later
            Vector userGroupsIds = clearRelationProperties(userGroup,
                    "UserGroup");
            // The remaining relations are cleared after the "UserGroup" values are captured, so
            // those values are not lost.
            clearRelationProperties(userGroup);

            Integer userGroupId = new Integer(userGroup.getID());
            assignUserGroupToUserGroups(userGroupId, userGroupsIds,
                    userGroupToUserGroupMap);
            removeAlerts(userGroup);

            Vector userIds = (Vector) userGroupToUsersMap.get(new Integer(
                    userGroup.getID()));

            if (isIncludeSecurity()) {
                // we need to take out all the security rights
                extractSecurityRights(userGroup, securityRightsMap);
                LCMUtilities.removeAllSecurityRights(userGroup);
            }
            addUserRelation(userGroup, userIds, "User");
        }

        // All groups are committed together before any group-to-group link is restored.
        commitResources(userGroups, destCMS, resolution, commit);
        Vector committedResourcesIds = new Vector();

        // Only IDs that the destination query returns are linked. Groups that received no links
        // are not committed again.
        for (int i = 0; i < userGroups.size(); i++) {
            IInfoObject userGroup = (IInfoObject) userGroups.get(i);
            Vector userGroupIds = (Vector) userGroupToUserGroupMap
                    .get(new Integer(userGroup.getID()));
            IInfoObjects committedUserGroups = null;
            if (userGroupIds != null && userGroupIds.size() > 0) {
                Integer[] ids = (Integer[]) userGroupIds
                        .toArray(new Integer[0]);
                committedUserGroups = destCMS.getInfoObjectsIdsByIds(ids,
                        committedUserGroups);
                if (committedUserGroups != null
                        && committedUserGroups.size() > 0) {
                    Iterator itr = committedUserGroups.iterator();
                    while (itr.hasNext()) {
                        IInfoObject object = (IInfoObject) itr.next();
                        Integer id = new Integer(object.getID());
                        committedResourcesIds.add(id);
                    }
                    if (committedResourcesIds != null
                            && committedResourcesIds.size() > 0) {
                        addUserRelation(userGroup, committedResourcesIds,
                                "UserGroup");
                        commitResource(destCMS, userGroup, commit, resolution,
                                true);
                        committedResourcesIds.clear();
                    }
                }
            }
        }
        return userGroupToUserGroupMap;
    }

    /**
     * Walks each relationBuilding row of {dependent kind, dependee kind, property IDs}. It clears
     * every listed property when the dependent kind matches the resource's kind or is "Any", and
     * returns all cleared values merged together. A null resource gives an empty vector.
     */
    private Vector clearRelationProperties(IInfoObject resource)
            throws SDKException {
        Vector removedPropertyValues = new Vector();

        if (resource == null)
            return removedPropertyValues;

        for (int i = 0; i < relationBuilding.length; i++) {
            Object[] relationBuilder = relationBuilding[i];
            String dependentKind = (String) relationBuilder[0];
            String dependeeKind = (String) relationBuilder[1];
            if (dependentKind != null
                    && dependeeKind != null
                    && (dependentKind.equals(resource.getKind()) || dependentKind
                            .equals("Any"))) {
                Object[] relationProperties = (Object[]) relationBuilder[2];
                if (relationProperties != null && relationProperties.length > 0) {
                    for (int j = 0; j < relationProperties.length; j++) {
                        Integer depRelProperty = (Integer) relationProperties[j];
                        LCMUtilities.mergeCollectionWithCollection(
                                removedPropertyValues, LCMUtilities
                                        .clearPropertyIds(resource,
                                                depRelProperty));
                    }
                }
            }
        }

        return removedPropertyValues;
    }

		/**
		 * Each relationBuilding row is {dependent kind, dependee kind, Object[] of Integer
		 * property ids}. A row whose dependent kind is "Any" matches every resource kind. Passing
		 * "Any" as paramDependeeKind matches every row's dependee kind, but an "Any" stored as a
		 * row's dependee kind matches only a caller-supplied "Any". A null resource or a null or
		 * empty kind returns an empty Vector.
		 */
		private Vector clearRelationProperties(IInfoObject resource,
				String paramDependeeKind) throws SDKException {
			Vector removedPropertyValues = new Vector();
			if (resource == null || paramDependeeKind == null
					|| "".equals(paramDependeeKind)) {
				return removedPropertyValues;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null
						&& dependeeKind != null
						&& (dependentKind.equals(resource.getKind()) || dependentKind
								.equals("Any"))
						&& (paramDependeeKind.equals(dependeeKind) || paramDependeeKind
								.equals("Any"))) {
					Object[] relationProperties = (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];

							LCMUtilities
									.mergeCollectionWithCollection(
											removedPropertyValues,
											LCMUtilities.clearPropertyIds(
													resource, depRelProperty));

						}
					}

				}

			}
			return removedPropertyValues;
		}
		
		/**
		 * Same row matching as clearRelationProperties, including both "Any" rules, but it
		 * collects the required property values without clearing them.
		 */
		private Vector getRelationProperties(IInfoObject resource,
				String paramDependeeKind) throws SDKException {
			Vector requiredPropertyValues = new Vector();

			if (resource == null
					|| paramDependeeKind == null
					|| "".equals(paramDependeeKind)) {
				return requiredPropertyValues;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null
						&& dependeeKind != null
						&& (dependentKind.equals(resource.getKind()) || dependentKind
								.equals("Any"))
						&& (paramDependeeKind.equals(dependeeKind) || paramDependeeKind
								.equals("Any"))) {
					Object[] relationProperties = (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];
							LCMUtilities
									.mergeCollectionWithCollection(
											requiredPropertyValues,
											LCMUtilities
													.getRequiredPropertyIds(
															resource,
															depRelProperty));

						}
					}

				}

			}
			return requiredPropertyValues;
		}
        
        
        
		/**
		 * Unlike the two methods above, matching here is exact on both kinds, with no "Any"
		 * wildcard. An empty paramDependeeKind is not rejected and only matches rows whose
		 * dependee kind is "".
		 */
		private void addUserRelation(IInfoObject resource,
				Vector resourceIds, String paramDependeeKind)
				throws SDKException {
			if (resource == null || paramDependeeKind == null
					|| resourceIds == null) {
				return;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null && dependeeKind != null
						&& dependentKind.equals(resource.getKind())
						&& dependeeKind.equals(paramDependeeKind)) {
					Object[] relationProperties = (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];
							LCMUtilities.addPropertyIds(resource, depRelProperty, resourceIds);
						}
					}

				}

			}
			return;
		}
 
 
 
		/**
		 * Resources with no resolution entry, or an empty one, are skipped. The duplicate and
		 * override checks run for every entry, but status and text are set only in a test run with
		 * nothing flagged.
		 */
		private void assignTestResolutionData(CMSLocal destCMS,
				IInfoObjects resourceColn,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException {
			if (resourceColn == null || resolution == null) {
				return;
			}
			Iterator<IInfoObject> i = resourceColn.iterator();
			while (i.hasNext()) {
				IInfoObject resource = i.next();
				Object[] resolutionData = resolution.get(resource);
				if (resolutionData == null || resolutionData.length <= 0) {
					continue;
				}
				boolean isResourceMatchedRUnMatchedTitle = isResourceExistsWithDifferentTitle(
						resource, destCMS, resolution, commit);
				// A live commit marks the batch successful beforehand, as commitResource does for
				// one object; extractCommitResult then marks the warnings and errors.
				if (!isResourceMatchedRUnMatchedTitle && commit) {
					resolutionData[5] = JobConstants.COMMIT_SUCCESS;
				}
				if (!isResourceMatchedRUnMatchedTitle && !commit) {
					resolutionData[5] = JobConstants.COMMIT_TESTED;
					if (resolutionData[6] == null) {
						resolutionData[6] = "Promotion tested & no errors detected";
					}
					if (resolutionData[1] != null
							&& "true".equalsIgnoreCase((String) resolutionData[7])) {
						// This replaces whatever slot 6 held, including the default text set just
						// above.
						resolutionData[6] = "No errors detected;Override information is Active; Values will get updated";
					}
				}

			}
		}
	
		/**
		 * The order of steps matters: top-level resources, then children, then parent relations of
		 * scheduled instances, then the instances themselves. Null arguments or a logged-out
		 * destination make this a silent no-op.
		 */
		private void commitAllResources(
				CMSLocal destCMS,
				IInfoObjects childWithDifferentFolderAndParentColn,
				IInfoObjects resourceColl, IInfoObjects childColn,
				Collection<? extends Dependency> dependencies,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException, LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn()
					|| childWithDifferentFolderAndParentColn == null
					|| resourceColl == null || childColn == null
					|| dependencies == null || resolution == null) {
				return;
			}

			if (!commit) {
				// In a test run, testCommit is skipped entirely when security is included.
				if (!isIncludeSecurity())
					testCommit(destCMS, resourceColl, resolution, true);
			} else {
				// Assign resolution data before the live commit
				assignTestResolutionData(destCMS, resourceColl, resolution,
						commit);
				// LENIENT mode lets the commit report per-object errors in the result instead of
				// failing as a whole; the rename pattern is passed through to the import.
				ICommitResult commitResult = destCMS.commitImport(resourceColl,
						false, CommitMode.LENIENT, getRenamePattern());
				extractCommitResult(commitResult, resourceColl, resolution,
						true);
			}

			commitChild(destCMS, childColn, commit, dependencies, resolution);
			// Update the parent for those scheduled instances whose folder and
			// parent are different
			Iterator i = childWithDifferentFolderAndParentColn.iterator();
			while(i.hasNext()){
				IInfoObject scheduledInstanceObj = (IInfoObject) i.next();
				updateParentObjRelation(dependencies, scheduledInstanceObj);
			}
			commitScheduleInstances(destCMS, childWithDifferentFolderAndParentColn,
					resolution, commit);

		}

		/**
		 * The value read from the job properties is cached only when non-null, so a missing
		 * pattern is read again on every call.
		 */
		@Override
		public String getRenamePattern() {
		                if(renamePattern == null){
		                                SDKPropertyBag properties = (SDKPropertyBag) properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
		                                renamePattern = (String) CMSLocal.getPropertyValue(properties, "SI_RENAME_PATTERN");
		                }
		                return renamePattern;
		}

		@Override
		public void setRenamePattern(String renamePattern) throws LCMException {
		                // The property is written before the field is cached, so a failed write
		                // leaves the cache unchanged.
		                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		                                                "SI_RENAME_PATTERN", renamePattern);
		                this.renamePattern = renamePattern;
		}
		
		/**
		 * The loop order is not parent-first; the alreadyCommitted list stops an instance from
		 * being committed twice once recursion has handled it early.
		 */
		private void commitScheduleInstances(CMSLocal destCMS,
				IInfoObjects scheduledInstances,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException, LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn()
					|| scheduledInstances == null || resolution == null) {
				return;
			}
			Vector<IInfoObject> alreadyCommitted = new Vector<IInfoObject>();
			// commit live scheduled instance
			for (int i = 0; i < scheduledInstances.size(); i++) {
				IInfoObject instance = (IInfoObject) scheduledInstances.get(i);
				if (instance != null && !alreadyCommitted.contains(instance)) {
					commitScheduleInstance(destCMS, instance, scheduledInstances,
							resolution, commit, alreadyCommitted);
				}
			}
		}

		/**
		 * Commits parents before children by recursing on the parent CUID first. The instance is
		 * marked only after its own commit, so a parent reached through recursion is skipped when
		 * the outer loop gets to it.
		 */
		private void commitScheduleInstance(CMSLocal destCMS,
				IInfoObject instance, IInfoObjects scheduledInstances,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit, Vector alreadyCommitted) throws SDKException,
				LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn() || instance == null
					|| scheduledInstances == null || resolution == null) {
				return;
			}
			if (alreadyCommitted == null)
				alreadyCommitted = new Vector<IInfoObject>();
			if (alreadyCommitted.contains(instance)) {
				return;
			}
			// if the instance has a parent instance, commit the parent first
			IInfoObject parentInstance = getParentInstance(
					instance.getParentCUID(), scheduledInstances);
			if (parentInstance != null) {
				commitScheduleInstance(destCMS, parentInstance, scheduledInstances,
						resolution, commit, alreadyCommitted);
			}
			commitResource(destCMS, instance, commit, resolution, true);
			alreadyCommitted.add(instance);
		}

		/**
		 * Returns the first instance whose CUID matches, or null for a null or blank CUID.
		 */
		private IInfoObject getParentInstance(String cuid,
				IInfoObjects scheduledInstances) throws SDKException {
			IInfoObject parentInstance = null;
			if (cuid == null || "".equals(cuid.trim())
					|| scheduledInstances == null) {
				return parentInstance;
			}

			for (int i = 0; i < scheduledInstances.size(); i++) {
				IInfoObject instance = (IInfoObject) scheduledInstances.get(i);
				if (instance != null && cuid.equals(instance.getCUID())) {
					parentInstance = instance;
					break;
				}
			}
			return parentInstance;
		}

		/**
		 * An existing resource that was not selected is marked COMMIT_NOT_REQUIRED and its message
		 * reset. A new unselected resource only gets its resource status changed.
		 */
		private void assignCopiedOrOverwrittenResolutionData(
				Collection<String> selectedResourceCuids,
				IInfoObject resource,
				boolean isNew,
				Object[] resolutionData){
			if (resource == null || resolutionData == null) {
				return;
			}
			if (resolutionData[6] == null) {
				resolutionData[6] = "No errors detected";
			}
			if (isNew) {
				if (LCMUtilities.isSelected(selectedResourceCuids, resource)) {
					resolutionData[3] = JobConstants.RESOURCE_COPIED;
				} else {
					resolutionData[3] = JobConstants.RESOURCE_NOT_SELECTED;

				}
			} else {
				if (LCMUtilities.isSelected(selectedResourceCuids, resource)) {
					resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
				} else {
					resolutionData[3] = JobConstants.RESOURCE_NOT_SELECTED;
					resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
					resolutionData[6] = "No errors detected";
				}
			}

		}
		/**
		 * Returns true when any check below recorded a warning or failure for the resource. Each
		 * check overwrites slot 5, so the last one that fires decides it, while assignErrorMessage
		 * accumulates every message in slot 6.
		 */
		private boolean isResourceExistsWithDifferentTitle(IInfoObject resource,
				CMSLocal destCMS,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException {
			boolean isResourceMatchedRUnMatchedTitle = false;
			if (resource == null || destCMS == null || resolution == null) {
				return isResourceMatchedRUnMatchedTitle;
			}
			Object[] resolutionData = resolution.get(resource);
			if (resolutionData == null || resolutionData.length <= 0) {
				return isResourceMatchedRUnMatchedTitle;
			}

			IInfoObject destResource = getDestResource(resource.getCUID(),
					destCMS);
			if (destResource == null) {
				String kind = resource.getKind();
				if (kind.equalsIgnoreCase("DFS.ConnectorConfiguration")) {
					// Titles and CUIDs go through quoteQueryValue before being placed inside the
					// quoted literals. SI_HIDDEN_OBJECT IN (0,1) matches hidden and visible
					// objects alike.
					String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_NAME='"
							+ quoteQueryValue(resource.getTitle())
							+ "' and SI_KIND='"
							+ "DFS.ConnectorConfiguration" + "' and SI_CUID!='"
							+ quoteQueryValue(resource.getCUID()) + "' and "
							+ " SI_HIDDEN_OBJECT IN (0,1) ";
					IInfoObjects objects = destCMS.query(query);
					if (objects != null && objects.size() > 0) {
						resolutionData[5] = JobConstants.COMMIT_SUCCESS;
						String detailMessage = LocMessages.label("error.message.catalog.exist")
								+ ":" + resource.getTitle() + "_<"
								+ LocMessages.label("job.time.stamp") + ">";
						assignErrorMessage(resolutionData, "Warning",
								detailMessage);
						isResourceMatchedRUnMatchedTitle = true;

					}
				}
				if (resource.properties().getProperty(
						CePropertyID.SI_PARENT_CUID) != null) {
					IInfoObject destFolder = getDestResource(
							resource.getParentCUID(), destCMS);
					if (destFolder != null) {
						IInfoObjects infoObjects = getDestFolderChildrens(
								destFolder.getCUID(), destCMS);
						if (infoObjects != null && infoObjects.size() > 0) {
							for (int i = 0; i < infoObjects.size(); i++) {
								IInfoObject destInfoObj = (IInfoObject) infoObjects
										.get(i);
								// Titles are compared in the LocMessages locale, and the kind must
								// match as well, so a same-named object of another kind is not a
								// conflict.
								if (destInfoObj != null
										&& destInfoObj
												.getTitle(LocMessages
														.getLocalePVL())
												.equals(resource
														.getTitle(LocMessages
																.getLocalePVL()))
										&& destInfoObj.getKind().equals(kind)) {
									resolutionData[5] = JobConstants.COMMIT_FAILURE;
									StringBuilder detailMessage = new StringBuilder(
											"");
									if (!commit) {
										detailMessage
												.append(LocMessages
														.label("error.message.duplicateName.test"));
									} else {
										detailMessage
												.append(LocMessages
														.label("error.message.duplicateName.live"));

									}
									detailMessage.append("= ");
									detailMessage
											.append(resource
													.getTitle(LocMessages
															.getLocalePVL()));
									detailMessage
											.append(LocMessages
													.label("job.message.destination.folder"));
									detailMessage.append("=");
									detailMessage
											.append(destFolder
													.getTitle(LocMessages
															.getLocalePVL()));
									detailMessage
											.append(LocMessages
													.label("job.message.with.id"));
									detailMessage.append(" =");
									detailMessage.append(destInfoObj.getID());
									assignErrorMessage(resolutionData,
											"Failure",
											detailMessage.toString());
									isResourceMatchedRUnMatchedTitle = true;
								}

							}
						}
					}
				}

			}
			if (destResource != null
					&& !destResource.getTitle(LocMessages.getLocalePVL())
							.equals(resource.getTitle(LocMessages
									.getLocalePVL()))) {
				resolutionData[5] = JobConstants.COMMIT_SUCCESS;
				StringBuilder detailMessage = new StringBuilder("");
				if (!commit) {
					detailMessage
							.append(LocMessages
									.label("error.message.override.name.test"));
				} else {
					detailMessage
							.append(LocMessages
									.label("error.message.override.name.live"));

				}
				detailMessage.append("= ");
				detailMessage.append(resource.getTitle(LocMessages
						.getLocalePVL()));
				detailMessage.append("; ");
				detailMessage
						.append(LocMessages
								.label("error.message.same.exist.different.name"));
				detailMessage.append(" =");
				detailMessage
						.append(destResource.getTitle(LocMessages
								.getLocalePVL()));
				detailMessage.append(LocMessages.label("job.message.and.id"));
				detailMessage.append(" =");
				detailMessage.append(destResource.getID());
				assignErrorMessage(resolutionData, "Warning",
						detailMessage.toString());
				isResourceMatchedRUnMatchedTitle = true;

			}
			
	        // The destination folder named in the message is the destination object's current
	        // parent, not the source parent.
	        if (destResource!=null && !destResource.getParentCUID().equals(resource.getParentCUID())) {
	            IInfoObject destFolder = getDestResource(destResource.getParentCUID(), destCMS);	            
	            
	            resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            StringBuilder detailMessage = new StringBuilder("");
	            if(!commit)        		
	            	detailMessage.append(LocMessages.label("error.message.move.object.test") + " =");
	            else        		
	            	detailMessage.append(LocMessages.label("error.message.move.object.live") + " =");
	         
	            detailMessage.append("= "); 
	            detailMessage.append(resource.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append("; ");
	            detailMessage.append(LocMessages.label("error.message.same.exist.destination.folde"));
	            detailMessage.append(" =");
	            detailMessage.append(destFolder.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append(LocMessages.label("job.message.with.object.name"));
	            detailMessage.append(" =");
	            detailMessage.append(destResource.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append(LocMessages.label("job.message.and.id"));
	            detailMessage.append(" =");
	            detailMessage.append(destResource.getID());
	            assignErrorMessage(resolutionData, "Warning",
						detailMessage.toString());
				isResourceMatchedRUnMatchedTitle = true;

	        }
	        
	        // warn when the destination holds a newer version of the object
	        if(destResource!=null)
	        {
				getLCM().getCMSManager().getLCMRepo();
				Integer sourceObjectVersionId = (Integer) CMSLocal
								.getPropertyValue(resource,
												resource.properties(),
												LCMPropertyIDs.SI_OBJ_VERSION);
				Integer destinationObjectVersionId = (Integer) CMSLocal
								.getPropertyValue(destResource,
												destResource.properties(),
												LCMPropertyIDs.SI_OBJ_VERSION);

				if (sourceObjectVersionId < destinationObjectVersionId) {
					resolutionData[5] = JobConstants.COMMIT_SUCCESS;
					String detailMessage = LocMessages.label("error.message.destination.newer.version");
	    		    assignErrorMessage(resolutionData, "Warning",detailMessage);
	    		    isResourceMatchedRUnMatchedTitle=true;
	    		}
	        }
	            
	        // override information present but inactive
	        if(resolutionData[1]!=null &&  "false".equalsIgnoreCase((String)resolutionData[7])) {
	        	resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            String detailMessage = LocMessages.label("error.message.override.inactive");
				assignErrorMessage(resolutionData, "Warning", detailMessage);
				isResourceMatchedRUnMatchedTitle=true;
	        }
	        // override information not available
	        if("NA".equalsIgnoreCase((String)resolutionData[7])) {
	        	resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            String detailMessage = LocMessages.label("error.message.override.notavailable");
				assignErrorMessage(resolutionData, "Warning", detailMessage);
				isResourceMatchedRUnMatchedTitle=true;
	        }
	        
			return isResourceMatchedRUnMatchedTitle;
		}

		/**
		 * Doubles single quotes so a value cannot close the query literal, e.g. "a'b" becomes
		 * "a''b". Null passes through as null.
		 */
		private static String quoteQueryValue(String value) {
			if (value == null) {
				return null;
			}
			return value.replace("'", "''");
		}

		/**
		 * Appends "status : message" to slot 6. An empty slot or one of the two default texts is
		 * replaced rather than extended, so "Warning : A" plus a failure B gives "Warning :
		 * A,Failure : B". A message already contained in slot 6 is not appended again.
		 */
		private void assignErrorMessage(Object[] resolutionData,
				String errorStatus, String detailMessage) {
			String flattenedDetailMessage = LCMUtilities
					.flattenString(detailMessage);
			StringBuilder errorBuffer = new StringBuilder();
			String errorMessage = (String) resolutionData[6];
			if (errorMessage != null && !"".equals(errorMessage)
					&& !"No errors detected".equals(errorMessage)
					&& !"Promotion tested & no errors detected".equals(errorMessage)) {
				errorBuffer.append(errorMessage);
				// The duplicate check is a substring test on the flattened text, so a message that
				// is a substring of an earlier one is also dropped.
				if (!errorMessage.contains(flattenedDetailMessage)) {
					errorBuffer.append(",");
					errorBuffer.append(errorStatus);
					errorBuffer.append(" : ");
					errorBuffer.append(flattenedDetailMessage);
				}
				resolutionData[6] = errorBuffer.toString();
			} else {
				errorBuffer.append(errorStatus);
				errorBuffer.append(" : ");
				errorBuffer.append(flattenedDetailMessage);
				resolutionData[6] = errorBuffer.toString();
			}

		}

		/**
		 * Warnings are read only when isIncludeWarnings is set; the fatal exception and per-object
		 * errors are always processed.
		 */
		private void extractCommitResult(ICommitResult commitResult,
				IInfoObjects resourceColl,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean isIncludeWarnings) throws SDKException {
			if (commitResult == null || resourceColl == null
					|| resolution == null) {
				return;
			}
			if (isIncludeWarnings) {
				ICommitWarnings warnings = commitResult.getWarnings();
				for (int i = 0; i < warnings.size(); i++) {
					ICommitWarning commitWarning = (ICommitWarning) warnings
							.get(i);
					assignTestWarningResults(resourceColl, resolution,
							commitWarning.getIDs(),
							commitWarning.getCMSMessage());
				}
			}
			SDKException exception = commitResult.getFatalException();
			if (exception != null) {
				// The detail message is preferred, and a blank one falls back to the plain
				// exception message.
				if (exception.getDetailMessage() != null
						&& !"".equals(exception.getDetailMessage().trim())) {
					assignErrorResults(resourceColl, resolution,
							exception.getDetailMessage());
				} else {
					assignErrorResults(resourceColl, resolution,
							exception.getMessage());
				}

			}
			ICommitErrors commitErrors = commitResult.getErrors();
			for (int i = 0; i < commitErrors.size(); i++) {
				ICommitError commitError = (ICommitError) commitErrors.get(i);
				String detailErrMsg = commitError.getCMSMessage();
				// The cast assumes every commit error is a CommitResultInfo; any other
				// implementation throws ClassCastException.
				SDKException sdkEx = ((CommitResultInfo) commitError).getException();
				// Stays 0 unless the cause is an oca_abuse, so the recycle-bin replacement below
				// applies only to those.
				short errorCode = 0;
				if(sdkEx instanceof InfoStoreException){
					Throwable cause = sdkEx.getCause();
					if(cause instanceof oca_abuse){
						oca_abuse abuse = (oca_abuse) cause;
						errorCode = abuse.errCode;
					}
				}				
				// recycle bin error codes
				if(7712 == errorCode ||
						7711 == errorCode ||
						7713 == errorCode){
					detailErrMsg = LocMessages.label("job.recyclebin.message");
				}
				// This fallback runs after the recycle-bin replacement, so it applies only when
				// the CMS gave no message and no replacement was made.
				if((detailErrMsg == null || detailErrMsg.isEmpty()) && sdkEx != null){
					detailErrMsg = sdkEx.getLocalizedMessage();
				}				
				assignTestErrorResults(resourceColl, resolution,
						commitError.getIDs(),
						detailErrMsg);
			}
		}

	/**
	 * Matches in both directions, so an error that contains a filtered text and a fragment
	 * contained in one both count. Null or empty is never filtered.
	 */
	private boolean isFilteredError(String error) {
		boolean bFiltered = false;
		if ((error == null) || "".equals(error)) {
			return bFiltered;
		}
		for (int i = 0; i < filteredErrors.length; i++) {
			if ((filteredErrors[i].indexOf(error) >= 0) || (error.indexOf(filteredErrors[i]) >= 0)) {
				bFiltered = true;
				break;
			}
		}

		return bFiltered;
	}

	/**
	 * Matches in one direction only: the warning must appear inside a filtered entry. A message
	 * that adds text around the entry is not filtered.
	 */
	private boolean isFilteredWarning(String warning) {
		boolean bFiltered = false;
		if ((warning == null) || "".equals(warning)) {
			return bFiltered;
		}
		for (int i = 0; i < filteredWarnings.length; i++) {
			if (filteredWarnings[i].indexOf(warning) >= 0) {
				bFiltered = true;
				break;
			}
		}

		return bFiltered;
	}

	/**
	 * Marks every non-null resource in the batch with the same batch-failure status and message.
	 * Slot 5 of a resolution row holds the commit status.
	 */
	private void assignErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null)) {
			return;
		}
		Iterator<IInfoObject> i = resources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			if (resource != null) {
				Object[] resolutionData = resolution.get(resource);
				resolutionData[5] = JobConstants.COMMIT_BATCH_FAILURE;
				assignErrorMessage(resolutionData, "Failure", detailMessage);
			}
		}
	}

	private void assignErrorResult(Object[] resolutionData, String detailMessage) {
		resolutionData[5] = JobConstants.COMMIT_FAILURE;
		assignErrorMessage(resolutionData, "Failure", detailMessage);
	}

	private void assignTestWarningResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<Integer> ids, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (ids == null)) {
			return;
		}
		// Filtered warnings are dropped before any row is touched.
		if (isFilteredWarning(detailMessage)) {
			return;
		}
		Iterator<Integer> idsItr = ids.iterator();
		while (idsItr.hasNext()) {
			int id = (idsItr.next()).intValue();
			assignTestWarningResults(resources, resolution, id, detailMessage);
		}
	}

	private void assignTestWarningResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		if (isFilteredWarning(detailMessage)) {
			return;
		}

		assignTestResults(resources, resolution, id, detailMessage, "Warning");
	}

	private void assignTestErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<Integer> ids, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (ids == null)) {
			return;
		}
		Iterator<Integer> idsItr = ids.iterator();
		while (idsItr.hasNext()) {
			int id = (idsItr.next()).intValue();
			assignTestErrorResults(resources, resolution, id, detailMessage);
		}
	}

	private void assignTestErrorResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		assignTestResults(resources, resolution, id, detailMessage, "Failure");
	}

	/**
	 * Only the resource whose ID equals id and that has a resolution row is marked. The row is set
	 * to COMMIT_FAILURE even when errorStatus is "Warning"; only the status text differs.
	 */
	private void assignTestResults(IInfoObjects resources, Map<? extends IInfoObject, ? extends Object[]> resolution, int id, String detailMessage, String errorStatus) {
		if ((resources == null) || (resources.size() <= 0) || (resolution == null) || (resolution.size() <= 0) || (detailMessage == null) || (id <= 0)) {
			return;
		}
		Iterator<IInfoObject> i = resources.iterator();
		while (i.hasNext()) {
			IInfoObject resource = i.next();
			if (resource != null) {
				int resourceId = resource.getID();
				Object[] resolutionData = resolution.get(resource);
				if ((resourceId == id) && (null != resolutionData)) {
					resolutionData[5] = JobConstants.COMMIT_FAILURE;
					assignErrorMessage(resolutionData, errorStatus, detailMessage);
				}
			}
		}
	}

	private Vector<Dependency> getParentFolderDependencies(Collection<? extends Dependency> allResourceDependencies, IInfoObject resource) throws SDKException {
		Vector<Dependency> parentDependencies = new Vector<>();
		String resourceCuid = resource.getCUID();
		Iterator<? extends Dependency> i = allResourceDependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			// Self-relations (dependent CUID equal to dependee CUID) are excluded, so commitParent
			// does not recurse into the same object.
			if ((null != dep) && dep.isParentFolderRelation() && !dep.getDependentCUID().equals(dep.getDependeeCUID()) && (null != dep.getDependentObj()) && dep.getDependentObj().getCUID().equals(resourceCuid)) {
				parentDependencies.add(dep);
			}
		}
		return parentDependencies;
	}

	private Vector<Dependency> getChildDependencies(Collection<? extends Dependency> dependencies, IInfoObject resource) throws SDKException {
		Vector<Dependency> childDependencies = new Vector<>();

		if ((resource == null) || (dependencies == null)) {
			return childDependencies;
		}
		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if ((dep != null) && dep.isChildRelation() && (dep.getDependeeObj() != null) && dep.getDependeeCUID().equals(resourceCUID)) {
				childDependencies.add(dep);
			}
		}

		return childDependencies;
	}

	/**
	 * Depth-first walk. Each dependee is appended after its own dependees, so deeper objects come
	 * first in childDependencies. An object already in the vector is not walked again.
	 */
	private void getRelatedChildDependencies(Collection<? extends Dependency> dependencies, IInfoObject resource, Vector<IInfoObject> childDependencies) throws SDKException {
		if ((resource == null) || (dependencies == null) || (childDependencies.indexOf(resource) > -1)) {
			return;
		}
		String resourceCUID = resource.getCUID();
		Iterator<? extends Dependency> i = dependencies.iterator();
		while (i.hasNext()) {
			Dependency dep = i.next();
			if ((dep != null) && dep.isChildRelation() && (dep.getDependentObj() != null) && dep.getDependentCUID().equals(resourceCUID)) {
				getRelatedChildDependencies(dependencies, dep.getDependeeObj(), childDependencies);
				childDependencies.add(dep.getDependeeObj());
			}
		}
	}

	private void commitParent(CMSLocal destCMS, boolean commit, IInfoObject parent, Vector allResourceDependencies, Map<? extends IInfoObject, ? extends Object[]> resolution, Collection alreadyCommitted)
			throws SDKException, LCMException, OMException {
		final int dbl = 1;
		LCMLogger.log(dbl, "Entered the commit parent...");
		if (alreadyCommitted.contains(parent)) {
			return;
		}

		Vector<Dependency> parentDependencies = getParentFolderDependencies(allResourceDependencies, parent);
		Iterator<Dependency> i = parentDependencies.iterator();
		while (i.hasNext()) {
			Dependency parentDep = i.next();
			// A dependee without a mapped destination object is committed first, so ancestors
			// reach the destination before their descendants. A mapped one is only logged.
			if ((parentDep != null) && (parentDep.getMappedDependeeObj() == null)) {
				commitParent(destCMS, commit, parentDep.getDependeeObj(), allResourceDependencies, resolution, alreadyCommitted);
			} else {
				if (LCMLogger.log.isInfoEnabled())
					LCMLogger.log(dbl, LCMUtilities.getSummary(parentDep.getDependeeObj()));
			}
			LCMLogger.log(dbl, LCMUtilities.getSummary(parent));
			// Runs once per parent dependency, and the alreadyCommitted check is only made on
			// entry.
			commitResource(destCMS, parent, commit, resolution, true);
			alreadyCommitted.add(parent);
		}
		// With no parent-folder dependencies the resource is committed directly.
		if ((parentDependencies == null) || (parentDependencies.size() <= 0)) {
			commitResource(destCMS, parent, commit, resolution, true);
			alreadyCommitted.add(parent);
		}
		LCMLogger.log(dbl, "Exited from the commit parent method.");
	}

	private void commitChild(CMSLocal destCMS, IInfoObjects childColn, boolean commit, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (childColn == null) || (dependencies == null) || (resolution == null)) {
			return;
		}
		if (childColn.isEmpty()) {
			return;
		}

		IInfoObjects scopeBatchDependees = destCMS.newInfoObjectCollection();
		IInfoObjects newChildColn = destCMS.newInfoObjectCollection();

		Set<String> alreadyVisited = new HashSet<>();

		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			if (child == null) {
				continue;
			}
			// Duplicates by CUID are skipped, and so is anything already collected as a ScopeBatch
			// dependee.
			if (alreadyVisited.add(child.getCUID()) == false) {
				// already visited, so skipping it.
				continue;
			}
			if ("ScopeBatch".equals(child.getKind())) {
				Vector<IInfoObject> dependees = new Vector<>();
				getRelatedChildDependencies(dependencies, child, dependees);

				LCMUtilities.mergeCollectionWithObject(scopeBatchDependees, child);
				LCMUtilities.mergeCollectionWithCollection(scopeBatchDependees, dependees);
				for (IInfoObject object : dependees) {
					// Marks the dependees as visited so they are left out of the regular group and
					// committed once, inside the ScopeBatch group.
					alreadyVisited.add(object.getCUID());
				}
			} else {
				newChildColn.add(child);
			}
		}

		// Regular children are committed first with their ScopeBatch relation properties cleared.
		// The ScopeBatch objects and their dependees follow with those properties kept.
		commitChild(destCMS, newChildColn, commit, dependencies, resolution, true);
		commitChild(destCMS, scopeBatchDependees, commit, dependencies, resolution, false);
	}

	private void commitChild(CMSLocal destCMS, IInfoObjects childColn, boolean commit, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution,
			boolean bClearScopeBatchProperties) throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (childColn == null) || (dependencies == null) || (resolution == null)) {
			return;
		}
		if (childColn.isEmpty()) {
			return;
		}

		// CUIDs of this collection only; used below to tell whether a child's parent is committed
		// in this same pass.
		Set<String> childCuIds = new HashSet<>();
		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			childCuIds.add(child.getCUID());
		}

		Set<String> alreadyCommitted = new HashSet<>();
		for (int i = 0; i < childColn.size(); i++) {
			IInfoObject child = (IInfoObject) childColn.get(i);
			if ((child != null) && !alreadyCommitted.contains(child.getCUID())) {
				commitChild(destCMS, commit, child, dependencies, resolution, childCuIds, alreadyCommitted, bClearScopeBatchProperties);
			}
		}
	}

	private void commitChild(CMSLocal destCMS, boolean commit, IInfoObject child, Collection<? extends Dependency> dependencies, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<String> childCuIds,
			Set<String> alreadyCommitted, boolean bClearScopeBatchProperties) throws SDKException, LCMException, OMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (dependencies == null) || (resolution == null) || (child == null)) {
			return;
		}
		final int dbl = 1;
		LCMLogger.log(dbl, "Entered the commit child's parent...");
		if (alreadyCommitted.contains(child.getCUID())) {
			return;
		}

		if (bClearScopeBatchProperties) {
			clearRelationProperties(child, "ScopeBatch");
		}
		Vector<Dependency> childDependencies = getChildDependencies(dependencies, child);
		Iterator<Dependency> i = childDependencies.iterator();
		while (i.hasNext()) {
			Dependency childDep = i.next();
			// A dependent without a mapped destination object is committed first, through the same
			// recursion.
			if ((childDep != null) && (childDep.getMappedDependentObj() == null)) {
				commitChild(destCMS, commit, childDep.getDependentObj(), dependencies, resolution, childCuIds, alreadyCommitted, bClearScopeBatchProperties);
			}
			if (LCMLogger.log.isInfoEnabled())
				LCMLogger.log(dbl, LCMUtilities.getSummary(child));
			commitChild(destCMS, commit, child, resolution, childCuIds, alreadyCommitted);
		}
		commitChild(destCMS, commit, child, resolution, childCuIds, alreadyCommitted);
		LCMLogger.log(dbl, "Exited from the commit child's parent method.");
	}

	private void commitChild(CMSLocal destCMS, boolean commit, IInfoObject child, Map<? extends IInfoObject, ? extends Object[]> resolution, Set<String> childCuIds, Set<String> alreadyCommitted) throws SDKException,
			OMException, LCMException {
		if ((destCMS == null) || !destCMS.isLoggedIn() || (resolution == null) || (child == null) || (alreadyCommitted == null)) {
			return;
		}
		if (alreadyCommitted.contains(child.getCUID())) {
			return;
		}

		boolean hasParentCommitDone = false;
		String parentCuid = child.getParentCUID();

		// if the parent is already committed, we will be fine.
		// if the parent is not in the child collection, then this is
		// an independent object which may be having this parent outside of this
		// list.
		// in any case, commit is good.
		if (alreadyCommitted.contains(parentCuid) || !childCuIds.contains(parentCuid)) {
			hasParentCommitDone = true;
		}

		if (hasParentCommitDone) {
			commitResource(destCMS, child, commit, resolution, true);
			alreadyCommitted.add(child.getCUID());
		}
	}

	/**
	 * sourceCMS must be a CMSLocal; the cast fails otherwise.
	 */
	private void loadDependencies(CMS sourceCMS, Vector dependencies) throws SDKException, LCMException {

		CMSLocal cms = (CMSLocal) sourceCMS;

		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if (null != dep) {
				if ((dep.getDependentObj() == null) && (dep.getDependentCUID() != null)) {
					String dependentCUID = dep.getDependentCUID();
					/* dependant */
					IInfoObject dependentObj;
					// A null value cached for a CUID records that the CMS lookup already failed.
					// containsKey tells this apart from a CUID never looked up, so a missing
					// object is not queried again.
					synchronized (this.allUniqueObjCuIdsMap) {
						dependentObj = this.allUniqueObjCuIdsMap.get(dependentCUID);
					}
					if (dependentObj == null) {
						if (!this.allUniqueObjCuIdsMap.containsKey(dependentCUID)) {
							IInfoObject dependant = cms.getInfoObjectByCUID(dependentCUID);
							if (dependant != null) {
								dep.setDependentObj(dependant);
								setResource(dependant, dependentCUID);
								setBIResource(cms, dependant);
							} else {
								synchronized (this.allUniqueObjCuIdsMap) {
									this.allUniqueObjCuIdsMap.put(dependentCUID, null);
								}
								LCMLogger.log(1, "Resource=" + dependentCUID + " is currently not available in CMS");
							}
						}
					} else {
						dep.setDependentObj(dependentObj);
						setBIResource(cms, dependentObj);
					}

				}

				// External relations never get a dependee object loaded here.
				if ((!dep.isExternalRelation()) && (dep.getDependeeObj() == null) && (dep.getDependeeCUID() != null)) {
					String dependeeCUID = dep.getDependeeCUID();
					/* dependee */
					IInfoObject dependeeObj;
					synchronized (this.allUniqueObjCuIdsMap) {
						dependeeObj = this.allUniqueObjCuIdsMap.get(dependeeCUID);
					}
					if (dependeeObj == null) {
						if (!this.allUniqueObjCuIdsMap.containsKey(dependeeCUID)) {
							IInfoObject dependee = cms.getInfoObjectByCUID(dependeeCUID);
							if (dependee != null) {
								dep.setDependeeObj(dependee);
								setResource(dependee, dependeeCUID);
								setBIResource(cms, dependee);
							} else {
								synchronized (this.allUniqueObjCuIdsMap) {
									this.allUniqueObjCuIdsMap.put(dependeeCUID, null);
								}
								LCMLogger.log(1, "Resource=" + dependeeCUID + " is currently not available in CMS");
							}
						}
					} else {
						dep.setDependeeObj(dependeeObj);
						setBIResource(cms, dependeeObj);
					}

				}
			}
		}

	}

	private void loadDependencies(Vector<? extends Dependency> dependencies) throws SDKException {

		HashMap<String, IInfoObject> sourceResources = getSourceResources();
		if (sourceResources == null) {
			return;
		}

		// Walks backwards so that remove(i) does not shift entries still to be visited.
		for (int i = dependencies.size() - 1; i >= 0; i--) {
			Dependency dep = dependencies.get(i);
			if (null != dep) {
				if ((dep.getDependentObj() == null) && (dep.getDependentCUID() != null)) {
					IInfoObject dependent = sourceResources.get(dep.getDependentCUID());
					// A dependency whose dependent is not among the source resources is dropped
					// entirely.
					if (dependent == null) {
						dependencies.remove(i);
						continue;
					}
					dep.setDependentObj(dependent);
				}

				if ((dep.getDependeeObj() == null) && (dep.getDependeeCUID() != null) && (!dep.isExternalRelation())) {
					IInfoObject dependee = sourceResources.get(dep.getDependeeCUID());
					if (dependee != null) {
						dep.setDependeeObj(dependee);
					} else {
						// The same applies to a missing dependee; the loop moves on after the
						// removal.
						dependencies.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Any SDKException is rethrown as an LCMException with "GeneralException".
	 */
	@Override
	public Vector<String> getPrimaryResourcesWithoutLoadingObjects() throws LCMException {
		Vector<String> output;
		try {
			output = LCMUtilities.convertToCUIDs(this.primaryResourcesNotSaved);
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}
		return output;
	}

	@Override
	public Vector<Dependency> getAllDependenciesWithoutLoadingObjects() throws LCMException {
		try {
			return LCMUtilities.getDependenciesWithoutObjects(this.dependenciesNotSaved);
		} catch (SDKException e) {
			throw new LCMException("GeneralException", e);
		}
	}

	/**
	 * Returns the stored list as is, which may be null.
	 */
	@Override
	public String getSummary() throws LCMException {
		return summaryResourcesList;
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
    };

    @Override
    public void clearSourceCMS() throws LCMException {
            // Update source CMS.
            sourceCMS = null;

            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_NAME", null);
            // The password property name comes from the enum, so source and destination clear
            // their own property.
            clearPasswordProperty(CMSSpecifier.SRC);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_USER", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_USER_NAME", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_AUTH_TYPE", null);
            // The CMS name is also cleared in the top-level properties, and not only inside
            // SI_JOB_PROPERTIES.
            properties().setProperty(
                            IDHelper.nameToID("SI_SOURCE_CMS_NAME"), null);
    }

    @Override
    public void clearDestCMS() throws LCMException {
            // Update destination CMS.
            destCMS = null;

            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_NAME", null);
            clearPasswordProperty(CMSSpecifier.DEST);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_USER", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_USER_NAME", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_AUTH_TYPE", null);
            properties().setProperty(
                            IDHelper.nameToID("SI_DESTINATION_CMS_NAME"), null);

            // Since destination is being made null, CTS enabled
            // status has to be false
            setJobCtsEnabled(false);
            // Since destination is being made null, CTS destination
            // resource id has to be null
            setCtsDest(null);
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.job.IJob#clearSourceFile()
	 */
    @Override
	public void clearSourceFile() throws LCMException {
		// The source file name is cleared, and the lcmbiar attachment is emptied to zero bytes
		// rather than removed.
		setSourceFile("");
		// set the corresponding lcmbiar object to empty
		// Get the lcmbiar file from this job
		IFile biarFile = LCMUtilities.getFileByNameAndExtn(this,
				"lcm.job.airgap.list",
				"lcmbiar");

		// Only an IRemoteFile can be overwritten. Both the file and the job's file collection are
		// committed, and SDK failures surface as LCMException.
		if (null != biarFile && biarFile instanceof IRemoteFile) {
			IRemoteFile file = (IRemoteFile) biarFile;
			try {
				file.overwrite(new byte[0]);
				file.commit();
				getFiles().commit();
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#loadSourceResources()
     */
    @Override
	public void loadSourceResources() throws LCMException {
        final ImportOptions importOptions = createOMImportOptions();
        // Missing plugins and empty objects are both allowed, so the load does not fail on them.
        importOptions.setAllowMissingPlugins(true);
        importOptions.setImportEmptyObjects(true);
        loadSourceResources(importOptions);
    }
    
    @Override
    public void loadSourceResourcesWithoutLoadingFRSFiles() throws LCMException {
    	final ImportOptions importOptions = createOMImportOptions();
    	importOptions.setAllowMissingPlugins(true);
    	importOptions.setImportEmptyObjects(true);
    	// Same as loadSourceResources, except FRS files are not brought in with the objects.
    	importOptions.setIncludeFRSFiles(false);
    	loadSourceResources(importOptions);

    }

    private void loadSourceResources(final IImportOptions importOptions) throws LCMException {
        try {
            final List<File> filesToCleanUp = new ArrayList<File>();
            try {
                // Files fetched here are recorded in filesToCleanUp and deleted in the finally
                // block, whether the import succeeds or fails.
                final List<File> biarFiles = LCMUtilities.getFRSFiles(this, "lcmbiar", filesToCleanUp, LCMUtilities.isTransient(getCUID()));
                // With no lcmbiar file present, or only the empty one clearSourceFile leaves,
                // sourceResources and objectBIResourcesMap keep their previous contents.
                if (biarFiles.isEmpty() || biarFiles.get(0).length() == 0) {
                    return;
                }

                // Only the first BIAR file is imported.
                final File aFile = biarFiles.get(0);

                CMSLocal lcmRepo = getLCM().getLCMRepo();
                final IOMBackedInfoObjects managedInfoObjects;
                // An encrypted BIAR is opened with the job's BIAR password, and a missing password
                // is logged at level 3.
                if (LCMUtilities.isBIAREncrypted(aFile.getAbsolutePath())) {
                    String biarPassword = getBiarPassword();

                    if (biarPassword != null) {
                        managedInfoObjects = lcmRepo.importResources(aFile, importOptions, biarPassword);

                    } else {
                        LCMLogger.log(3, "Biar password not set");
                        managedInfoObjects = null;
                    }
                } else {
                    managedInfoObjects = lcmRepo.importResources(aFile, importOptions);
                }

                if (null != managedInfoObjects) {
                    addBackingOM(managedInfoObjects.getOMReference());
                }

                final IInfoObjects infoObjects = managedInfoObjects.getInfoObjects();

                fillSourceResources(infoObjects);
            } finally {
                LCMUtilities.deleteAllFilesInReverseOrder(filesToCleanUp);
            }
        } catch (BIARException e) {
            throw new LCMException(e, "ImportFailed");
        } catch (LCMException e) {
            // LCMException passes through unchanged. Every other failure, BIARException included,
            // is wrapped as "ImportFailed".
            throw e;
        } catch (Exception e) {
            throw new LCMException(e, "ImportFailed");
        }
    }

    private void fillSourceResources(final IInfoObjects infoObjects) throws SDKException, LCMException {
        // Fill in the source resources, keyed by CUID
        if (null == sourceResources) {
            sourceResources = new HashMap<String, IInfoObject>();
        } else {
            sourceResources.clear();
        }
        objectBIResourcesMap.clear();

        // iterate through the source resources & put it in
        // sourceResources
        for (int index = 0; index < infoObjects.size(); index++) {
            IInfoObject resource = (IInfoObject) infoObjects.get(index);
            sourceResources.put(resource.getCUID(), resource);
            setBIResource(resource);
        }
    }

    public ArrayList<String> unzipCommentaryFile(File zipFile) throws IOException {
        File destDirectory = null;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile.getAbsolutePath()));
        ZipEntry entry = zipIn.getNextEntry();
        String filePath = "";
        ArrayList<String> files = new ArrayList<String>();
        while (entry != null) {
            if (!entry.isDirectory()) {
                // Only file entries whose name contains "comment" are extracted, and each one gets
                // its own new temporary directory named after the outer zip.
                if (entry.getName().indexOf("comment") != -1) {
                    destDirectory = LCMUtilities.createTempDirectory(zipFile.getName());
                    filePath = destDirectory + File.separator + entry.getName();
                    // The check runs before extraction, so a rejected entry aborts the whole
                    // method with an IOException and no file is created for it.
                    checkEntryInsideDirectory(destDirectory, filePath, entry.getName());
                    extractFile(zipIn, filePath);
                }
            }
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        zipIn.close();
        // When nothing matched, destDirectory stays null and an empty list is returned.
        if (destDirectory != null && destDirectory.exists()) {
            // The second pass opens only the last matching entry's extracted file (filePath is
            // overwritten for each match) and reads it as a zip itself. Every file entry inside it
            // goes into a fresh "commentFiles" temporary directory.
            zipIn = new ZipInputStream(new FileInputStream(filePath));
            entry = zipIn.getNextEntry();
            File subDirectory = LCMUtilities.createTempDirectory("commentFiles");
            while (entry != null) {
                if (!entry.isDirectory()) {
                    String entryPath = subDirectory + File.separator + entry.getName();
                    checkEntryInsideDirectory(subDirectory, entryPath, entry.getName());
                    extractFile(zipIn, entryPath);
                    files.add(entryPath);
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            // File.delete removes a directory only when it is empty, so these calls leave the
            // extracted files in place. The returned paths still point at them.
            subDirectory.delete();
            destDirectory.delete();
        }
        return files;
    }

    /**
     * Ensures that the extraction path of a zip entry lies within the given directory.
     */
    private static void checkEntryInsideDirectory(File directory, String entryPath, String entryName)
            throws IOException {
        String basePath = directory.getCanonicalPath();
        String targetPath = new File(entryPath).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A trailing separator is part of the prefix, so a sibling such as "/tmp/job2/x" cannot
        // pass as lying under "/tmp/job". An entry named "../y" under "/tmp/job" resolves to
        // "/tmp/y" and is rejected before anything is written.
        if (!targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * Extracts a zip entry (file entry)
     * 
     * @param zipIn
     * @param filePath
     * @throws IOException
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[1024];
        int read = 0;
        // read returns -1 at the end of the current entry, not the whole stream, so only this
        // entry is copied, 1024 bytes at a time.
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        bos.close();
    }

    /**
     * method to extract comments from commentary.info file
     * 
     * @param fileName
     * @throws JSONException
     */
    private ArrayList<Comment> extractComment(String fileName) throws IOException, JSONException {
        // The reader is closed in the finally block even when parsing fails. A close failure is
        // ignored.
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        ArrayList<Comment> biarComment = new ArrayList<Comment>();

        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            String commentString = sb.toString();
            // Lines are joined with no separator before the split, so "a\nb" becomes "ab".
            // "{x}#EOJ#{y}#EOJ#" gives two pieces, because String.split drops trailing empty
            // strings. An empty file gives a single empty string, which still goes to fromJSON.
            String[] commentArr = commentString.split("#EOJ#");

            for (String comJson : commentArr) {
                Comment comment = new Comment();
                comment = Comment.fromJSON(comJson);
                biarComment.add(comment);
            }
        } finally {
            try {
                br.close();
            } catch (IOException ioe) {
                // ignore as this has no effect to functionality
            }
        }

        return biarComment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getSourceResources()
     */
    @Override
	public HashMap<String, IInfoObject> getSourceResources() {
        return sourceResources;
    }

    @Override
    public BIResource getSourceBIResource(IInfoObject sourceResource) throws LCMException {

        LCMLogger.log(1, "Entered the getSourceBIResource method...");

        BIResource biResource = null;

        if (null == sourceResource)
            return biResource;

        // Setting up BIResource variables
        int id = sourceResource.getID();
        String cuid = null;
        String kind = null;
        String title = null;

        try {

            cuid = sourceResource.getCUID();
            kind = sourceResource.getSpecificKind();
            title = sourceResource.getTitle(LocMessages.getLocalePVL());
        } catch (SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        boolean isInstance = sourceResource.isInstance();
        IProperties infoProperties = sourceResource.properties();
        String creationTime = infoProperties.getDate("SI_CREATION_TIME").toString();
        String modifiedTime = infoProperties.getDate("SI_UPDATE_TS").toString();

        Object filesObject = infoProperties.get("SI_FILES");

        // The files property is not read for the object with this CUID
        if ("Ad7w68IutB5BjpD7GO8DWC4".equalsIgnoreCase(cuid)) {
            filesObject = null;
        }

        String frsPath = "NA";
        long size = 0;
        IFile file = null;
        if (filesObject != null) {
            IFiles files = null;
            try {
                files = sourceResource.getFiles();
                // Only the first file counts. Its path is the FRS path URL with the file name
                // appended, and its size is the resource's size.
                if (files != null && files.size() > 0) {
                    file = (IFile) files.get(0);
                    frsPath = files.getFRSPathURL() + file.getName();
                    size = file.getSize();
                }
                if ("".equals(frsPath)) {
                    frsPath = "NA";
                }
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        }

        String path = "NA";
        IProperty parentFolderCUIDProperty = infoProperties
                .getProperty("SI_PARENT_FOLDER_CUID");
        if (parentFolderCUIDProperty != null) {
            String parentFolderCuId = parentFolderCUIDProperty.toString();
            try {
                path = getSourceFolderPath(parentFolderCuId);
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }

            if ("".equals(path)) {
                path = "NA";
            }
        }

        biResource = new BIResource(title, id, cuid, kind, path, frsPath, creationTime, modifiedTime,
                size, isInstance);
        LCMLogger.log(1, "Exited the getSourceBIResource() method.");

        return biResource;
    }

    private String getSourceFolderPath(String parentFolderCUID) throws SDKException {
        StringBuilder strPath = new StringBuilder();
        // This fixed parent CUID is rendered as a single backslash without any lookup.
        if (parentFolderCUID.equals("AXNWWTizCNNBrOt2AVUPfyE")) {
            strPath.append("\\");
        } else {
            // The parent is looked up only among the loaded source resources, so
            // fillSourceResources must have run first, or this throws NullPointerException on a
            // null map. A parent that is missing, or whose kind is not "Folder", yields "", and
            // the caller turns that into "NA".
            IInfoObject infoObj = sourceResources.get(parentFolderCUID);
            if (infoObj != null) {
                if (infoObj.getKind().equals("Folder")) {
                    IFolder folderObj = (IFolder) infoObj;
                    String[] path = folderObj.getPath();

                    if (path != null && path.length > 0) {
                        // This walks from the second-to-last element down to the first. For a path
                        // {"a","b","c"} it appends "a\" then... rather "b\a\", and the folder
                        // title follows, so the last element is never used.
                        for (int i = path.length - 2; i >= 0; i--) {
                            strPath.append(path[i] + "\\");
                        }
                    }

                    strPath.append(folderObj.getTitle(LocMessages.getLocalePVL()));
                }
            }
        }
        return strPath.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getSize()
     */
    @Override
	public long getSize() {
        long size = 0L;

        // add size of the job's files, including the air gap file
        try {
            // Failures are swallowed, so the caller gets 0 rather than an exception.
            size += getSize(this, true);
        } catch (Exception ex) {
        }

        return size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getAllResourcesSize()
     */
    @Override
    public long getAllResourcesSize() {
        long size = 0L;

        try {
            // add size of resources
            size += getResourcesSize(getAllUniqueResources());

            // add size of the job's files, without the air gap file
            size += getSize(this, false);
        } catch (Exception ex) {
        }

        return size;
    }

    /**
     * @param resources
     * @return
     */
    private long getResourcesSize(Vector resources) {
        long size = 0;
        File biarFile = null;
        FileInputStream input = null;
        try {
            // Export the resources to a temporary BIAR file
            // and measure its size
            CMSLocal lcmRepo = getLCM().getLCMRepo();
            biarFile = File.createTempFile("lcm.job.airgap.list",
                    ".lcmbiar");

            String[] exportCuIds = new String[resources.size()];
            for (int i = 0; i < resources.size(); i++) {
                IInfoObject resource = (IInfoObject) resources.get(i);
                exportCuIds[i] = resource.getCUID();
            }
            String query = LCMUtilities.getSDKSqlQuery(exportCuIds);

            lcmRepo.exportResourceToBIAR(query, biarFile.getAbsolutePath(),
                    lcmRepo.getOMExportOptions());

            input = new FileInputStream(biarFile);
            // The size is the byte count of the exported temporary BIAR. Any failure leaves it at
            // 0.
            size += input.available();
            input.close();
        } catch (Exception ex) {
        } finally {
            // The temporary BIAR is deleted on success and on failure.
            if (biarFile != null && biarFile.isFile()) {
                biarFile.delete();
            }
        }

        return size;
    }

    /**
     * @param job
     * @param includeAirGapFile
     */
    private long getSize(IInfoObject job, boolean includeAirGapFile) {
        long size = 0L;

        try {
            // get size of content added to the job
            IFiles files = job.getFiles();
            for (int i = 0; i < files.size(); i++) {
                IFile file = (IFile) files.get(i);
                if (file != null) {
                    // the air gap file is counted only when requested
                    if (file.getName().equalsIgnoreCase("lcm.job.airgap.list")) {
                        if (includeAirGapFile) {
                            size += file.getSize();
                        }
                    } else {
                        size += file.getSize();
                    }
                }
            }
        } catch (SDKException se) {
            // do nothing...
        }

        return size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getUserGroupDependencies()
     */
    @Override
	public Vector getUserGroupDependencies() throws LCMException {
        // Entering the method
        LCMLogger.log(1, "Entered the method which gets the user/user group dependencies... ");
        Vector userGroupDependencies = new Vector();
        try {
            Vector allDependencies = getAllDependencies();
            Iterator i = allDependencies.iterator();
            while (i.hasNext()) {
                Dependency dep = (Dependency) i.next();
                IInfoObject dependentResource = dep.getDependentObj();
                // Both ends of every dependency are checked, and kind is compared
                // case-insensitively. contains() keeps each user group once, in order of first
                // appearance.
                if ((null != dependentResource)
                        && dependentResource.getKind().equalsIgnoreCase("UserGroup")) {
                    if (!userGroupDependencies.contains(dependentResource)) {
                        userGroupDependencies.add(dependentResource);
                    }
                }
                IInfoObject dependeeResource = dep.getDependeeObj();
                if ((null != dependeeResource)
                        && dependeeResource.getKind().equalsIgnoreCase("UserGroup")) {
                    if (!userGroupDependencies.contains(dependeeResource)) {
                        userGroupDependencies.add(dependeeResource);
                    }
                }
            }
        } catch (SDKException se) {
            throw new LCMException("GeneralException", se);
        }

        // Exiting the method
        LCMLogger.log(1, "Exited the getUserGroupDependencies method.");
        return userGroupDependencies;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getChangeManagementID()
     */
    @Override
	public String getChangeManagementID() throws LCMException {
        // Retrieve ChangeManagementID jobs's Properties collection
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        return (String) CMSLocal.getPropertyValue(properties,
                "SI_CHG_MNGMNT_ID");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setChangeManagementID(java.lang.String)
     */
    @Override
	public void setChangeManagementID(String changeManagementID) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
                "SI_CHG_MNGMNT_ID", changeManagementID);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getPVL()
     */
    @Override
	public Locale getPVL() throws LCMException {
        // Retrieve Job's Properties collection
    	int pvl = -1;
    	Locale locPVL = null;
    	try{
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        // Any failure, such as a missing property or a non-numeric value, becomes -1 and the
        // method returns null. A stored PVL of -1 therefore also reads back as null.
        pvl = Integer.parseInt(CMSLocal.getPropertyValue(properties,
                "SI_PVL").toString());
    	}catch (Exception e) {
			pvl = -1;
		}
    	if(pvl != -1 ){
    		locPVL = LocaleConverter.convertToLocale(pvl);
    	}
        return locPVL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setPVL(int)
     */
    @Override
	public void setPVL(int PVL) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_PVL", Integer.valueOf(PVL));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getInstanceTitle()
     */
    @Override
	public String getInstanceTitle() throws LCMException {
        // Retrieve jobs's Properties collection
        String instanceTitle = null;
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        instanceTitle = (String) CMSLocal.getPropertyValue(properties,
                "SI_JOB_INSTANCE_TITLE");
        return instanceTitle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setInstanceTitle(java.lang.String)
     */
    @Override
	public void setInstanceTitle(String title) throws LCMException {
        // A null title is ignored, and the stored title is kept.
        if (null == title)
            return;

        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
                "SI_JOB_INSTANCE_TITLE", title, true);

    }

    @Override
    public Vector getRollbackedResources() throws LCMException {
        Vector rollbackedResources = new Vector();

        // Return the rollbacked resources only if the job setttings are correct
        if (isInstance() || isRollbackEnabled() || isDestinationACMS()) {
            // Get the property file containing partially rolled back files
            Properties partialRollbackList = LCMUtilities.getPropertiesFromFile(this,
                    "lcm.job.partial.rollback.list",
                    "properties");

            // check if the property list is empty or null
            if ((null != partialRollbackList) && (partialRollbackList.size() > 0)) {
                // get the keys of the rolled back resources
                Set keys = partialRollbackList.keySet();
                // Iterate through the list of rollbacked resources
                Iterator keysItr = keys.iterator();

                while (keysItr.hasNext()) {

                    String rollbackedKey = (String) keysItr.next();
                    String rollbackedValue = (String) partialRollbackList.getProperty(rollbackedKey);

                    // get all the tokenized values of the value
                    String[] rollbackedTokens = LCMUtilities.extractTokens(rollbackedValue,
                            "@#%@");

                    // Each value is split on "@#%@", and its first token is taken as the CUID. A
                    // repeated CUID is added only once.
                    if (null != rollbackedTokens && rollbackedTokens.length > 0) {
                        // first token contains the CUID of the resource
                        String cuid = rollbackedTokens[0];

                        if (!rollbackedResources.contains(cuid)) {
                            rollbackedResources.add(cuid);
                        }
                    }
                }
            }
        }
        return rollbackedResources;
    }

    /**
     * @param primaryResources
     * @throws LCMException
     * @throws SDKException
     */
    private void setRollbackedResources(Vector<IInfoObject> primaryResources) throws LCMException,
            SDKException {
        if (null != primaryResources && primaryResources.size() > 0) {
            // get the List of rollbacked resources

            Vector rollbackedResources = getRollbackedResources();
            // The primary resources' CUIDs are merged into the existing list, then the whole list
            // is rewritten to the properties file and the job is saved. A null or empty input
            // changes nothing.
            LCMUtilities.mergeCollectionWithCollection(rollbackedResources,
                    LCMUtilities.convertToCUIDs(primaryResources));

            Properties rollbackedProperties = new Properties();
            convertResources(rollbackedProperties, "rollbacked", rollbackedResources);
            LCMUtilities.setListToFile(getLCM().getLCMRepo(), this,
                    "lcm.job.partial.rollback.list",
                    "properties", rollbackedProperties);

            save();
        }
    }

    private Map<String, Object[]> validateJob() {

        // This local map shadows the field of the same name, so validation never touches the
        // field. Any exception is swallowed, and the map filled so far is returned.
        Map<String, Object[]> missingResources = new HashMap<String, Object[]>();
        try {
            Set<String> jobResourceCuids = new HashSet<String>();
            Vector<String> primaryCuIds = getPrimaryResourcesWithoutLoadingObjects();
            jobResourceCuids.addAll(primaryCuIds);
            primaryCuIds.clear();

            Vector<String> selectedCuIds = getSelectedResourcesWithoutLoadingObjects();
            jobResourceCuids.addAll(selectedCuIds);
            selectedCuIds.clear();

            // CUIDs already present in allUniqueObjCuIdsMap are not looked up again.
            jobResourceCuids.removeAll(allUniqueObjCuIdsMap.keySet());

            CMSLocal cms = (CMSLocal) getSourceCMS();
            // With no source CMS, the result is always empty.
            if (cms != null) {

                if (jobResourceCuids.size() > 0) {
                    // Each CUID found in the source CMS is registered through setResource and
                    // removed from the set. Whatever remains is reported as missing, with its
                    // history entry, or with null when no history exists for it.
                    IInfoObjects infoObjectsByCUIDs = cms.getInfoObjectsByCUIDs(jobResourceCuids);

                    Iterator itr = infoObjectsByCUIDs.iterator();
                    while (itr.hasNext()) {
                        IInfoObject resource = (InfoObject) itr.next();
                        String cuid = resource.getCUID();
                        setResource(resource, cuid);

                        // remove the valid resources
                        jobResourceCuids.remove(cuid);
                    }

                    if (jobResourceCuids.size() > 0) {
                        Map<String, Object[]> sourceResourcesHistory = getSourceResourcesHistory();
                        for (String jobResourceCuid : jobResourceCuids) {

                            missingResources.put(jobResourceCuid,
                                    sourceResourcesHistory.get(jobResourceCuid));
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return missingResources;

    }

    @Override
    public void setIncludeSecurity(boolean includeSecurity) throws LCMException {
    	// The flag is stored as a Boolean under SI_JOB_PROPERTIES.
    	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_INCLUDE_SECURITY", new Boolean(includeSecurity));
    }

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

    /**
     * Returns the union of security dependees for all given resources. Which cache is used depends
     * on the two flags. When security is not included, nothing is added for any resource, even if
     * user security is on. A null or empty list gives an empty Vector.
     */
    @Override
    public Vector<IInfoObject> getAllSelectedSecurityResources(List<? extends IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws LCMException {
        LCMLogger.log(1, "Entered the method which get all selected security dependencies... ");

        Vector<IInfoObject> securityObjs = new Vector<IInfoObject>();

        if ((resources != null) && (resources.size() > 0)) {
            IInfoObject resource;
            String resourceCUID;
            boolean includeSecurity = isIncludeSecurity();
            boolean includeUserSecurity = isIncludeUserSecurity();

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);

                try {
                    resourceCUID = resource.getCUID();

                    if (includeSecurity && includeUserSecurity) {
                        List<IInfoObject> results = new Vector<IInfoObject>();

                        // A cached list is used as stored, so whichever dependencies were passed
                        // on the first call for this CUID decide the answer.
                        if (objectAndUserSecurityResourcesMap.containsKey(resourceCUID)) {
                            results = objectAndUserSecurityResourcesMap.get(resourceCUID);
                        } else {
                            getSelectedSecurityResources(resource, dependencies, results);
                            objectAndUserSecurityResourcesMap.put(resourceCUID, results);
                        }

                        LCMUtilities.mergeCollectionWithCollection(securityObjs, results);
                    } else if (includeSecurity && (!includeUserSecurity)) {
                        List<IInfoObject> results = new Vector<IInfoObject>();

                        if (objectSecurityResourcesMap.containsKey(resourceCUID)) {
                            results = objectSecurityResourcesMap.get(resourceCUID);
                        } else {
                            getOnlyObjLevelSelectedSecurityResources(resource, dependencies, results);
                            objectSecurityResourcesMap.put(resourceCUID, results);
                        }

                        LCMUtilities.mergeCollectionWithCollection(securityObjs, results);
                    }
                } catch (SDKException sdkEx) {
                }
            }

            LCMLogger.log(1, "Exited the getAllSelectedSecurityResources method.");

            return securityObjs;
        } else {
            return securityObjs;
        }
    }

    /**
     * Collects only the dependees whose dependent is this resource, without recursing. The
     * contains check keeps results free of duplicates. Each call scans the whole dependency
     * collection.
     */
    private static void getOnlyObjLevelSelectedSecurityResources(IInfoObject resource,
            Collection<? extends Dependency> dependencies, List<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected security dependencies... ");

        if ((resource != null) && (dependencies != null) && (dependencies.size() > 0)) {
            String resourceCUID = resource.getCUID();
            Iterator<? extends Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && dep.isSecurityRelation() && (dep.getDependentObj() != null)
                        && (dep.getDependeeObj() != null) && dep.getDependentCUID().equals(resourceCUID)
                        && (!results.contains(dep.getDependeeObj()))) {
                    LCMUtilities.mergeCollectionWithObject(results, dep.getDependeeObj());
                }
            }

            LCMLogger.log(1, "Exited the getSelectedSecurityResources method.");
        }
    }

    /**
     * Follows security relations transitively: each dependee found is searched again as a
     * dependent. For A->B and B->A, starting at A, B is added, then A is added from B, and the
     * search stops at B because it is already present. The root can therefore appear in its own
     * result.
     */
    private static void getSelectedSecurityResources(IInfoObject resource,
            Collection<? extends Dependency> dependencies, List<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected security dependencies... ");

        if ((resource != null) && (dependencies != null) && (dependencies.size() > 0)) {
            String resourceCUID = resource.getCUID();
            Iterator<? extends Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && dep.isSecurityRelation() && (dep.getDependentObj() != null)
                        && (dep.getDependeeObj() != null) && dep.getDependentCUID().equals(resourceCUID)
                        && (!results.contains(dep.getDependeeObj()))) {
                    // The dependee must be added before recursing. The contains check above is the
                    // only thing that ends cycles.
                    LCMUtilities.mergeCollectionWithObject(results, dep.getDependeeObj());
                    getSelectedSecurityResources(dep.getDependeeObj(), dependencies, results);
                }
            }

            LCMLogger.log(1, "Exited the getSelectedSecurityResources method.");
        }
    }

    /**
     * Builds a dependent-CUID index once so each recursion step looks up only its own dependencies
     * instead of rescanning them all. An SDKException for one resource is logged, and the loop
     * goes on to the next resource.
     */
    private Vector<IInfoObject> getAllSelectedRegularResources(List<? extends IInfoObject> resources,
            Vector<? extends Dependency> dependencies) throws SDKException {
        LCMLogger.log(1, "Entered the method which get all selected regular dependencies... ");

        Vector<IInfoObject> regularObjs = new Vector<IInfoObject>();
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCuid;
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);
            FastUniqueAddWrapper<IInfoObject> regularObjsWrapper = FastUniqueAddWrapper.wrap(regularObjs);

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                // This call is outside the try, so an SDKException here leaves the method instead
                // of being logged.
                resourceCuid = resource.getCUID();

                try {
                    List<IInfoObject> results;

                    if (objectRegularResourcesMap.containsKey(resourceCuid)) {
                        results = objectRegularResourcesMap.get(resourceCuid);
                    } else {
                        results = new Vector<IInfoObject>();
                        getSelectedRegularResources(resource, dependentCuid2dependencies, results);
                        objectRegularResourcesMap.put(resourceCuid, results);
                    }

                    // Adds only entries not already present, so a dependee shared by several
                    // resources appears once.
                    regularObjsWrapper.addAllAbsentees(results);
                } catch (SDKException sdkEx) {
                    LCMLogger.log(sdkEx);
                }
            }

            LCMLogger.log(1, "Exited the getAllSelectedRegularResources method.");

            return regularObjs;
        } else {
            return regularObjs;
        }
    }

    /**
     * Wraps the plain collection so that duplicate checks go through FastUniqueAddWrapper.
     */
    private static void getSelectedRegularResources(IInfoObject resource,
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
            Collection<IInfoObject> results) throws SDKException {
        getSelectedRegularResources(resource, dependentCuid2dependencies, FastUniqueAddWrapper.wrap(results));
    }

    private static void getSelectedRegularResources(IInfoObject resource,
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies,
            FastUniqueAddWrapper<IInfoObject> results) throws SDKException {
        LCMLogger.log(1, "Entered the method which get selected regular dependencies... ");
        String resourceCUID = resource.getCUID();
        // The index is keyed by CUID. A resource with no entry contributes nothing.
        Collection<? extends Dependency> resourceDependencies = dependentCuid2dependencies.get(resourceCUID);

        if (resourceDependencies != null && resourceDependencies.size() > 0) {
            for (Dependency dep : resourceDependencies) {
                // Recursion depends on addIfAbsent's result, so each dependee is expanded at most
                // once and cycles end.
                if (dep != null && dep.isRegularRelation() && dep.getDependentObj() != null
                        && dep.getDependeeObj() != null && dep.getDependentCUID().equals(resourceCUID)
                        && results.addIfAbsent(dep.getDependeeObj())) {
                    getSelectedRegularResources(dep.getDependeeObj(), dependentCuid2dependencies, results);
                }
            }
            LCMLogger.log(1, "Exited the getSelectedRegularResources method.");
        }
    }

    /**
     * For each mapped CUID, finds the prior resource with the same CUID. The destination is saved
     * only when updateMappedResource returns true. Null or blank CUID keys are skipped, and only
     * the first match is used.
     */
    private void rollbackProperties(Map<String, IInfoObject> mappedResources, IInfoObjects priorResources)
            throws SDKException {
        LCMLogger.log(1, "Rollback resources properties initiated...");

        IInfoObject priorResource;
        IInfoObject destResource;

        Set<String> keys = mappedResources.keySet();
        Iterator<String> keysItr = keys.iterator();
        String cuid;

        while (keysItr.hasNext()) {
            cuid = (String) keysItr.next();

            if (cuid != null && !"".equals(cuid.trim())) {
                destResource = mappedResources.get(cuid);

                for (int index = 0; index < priorResources.size(); index++) {
                    priorResource = (IInfoObject) priorResources.get(index);

                    if ((priorResource != null) && cuid.equals(priorResource.getCUID())) {
                        if (updateMappedResource(priorResource, destResource, false, false)) {
                            destResource.save();
                        }

                        break;
                    }
                }
            }
        }

        LCMLogger.log(1, "Rollback Properties completed...");
    }

    /**
     * Pre-fills the regular cache. CUIDs that already have an entry keep it.
     */
    @SuppressWarnings("unchecked")
    private void constructRegularResourcesMap(List<? extends IInfoObject> resources,
            Vector<? extends Dependency> dependencies) throws SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies = createDependentCuid2dependenciesMap(dependencies);

            for (Iterator<? extends IInfoObject> i = resources.iterator(); i.hasNext();) {
                resource = i.next();
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectRegularResourcesMap.containsKey(resourceCUID))) {
                    List<IInfoObject> results = new Vector<IInfoObject>();
                    getSelectedRegularResources(resource, dependentCuid2dependencies, results);
                    // Only the put is done under the map's lock.
                    synchronized (objectRegularResourcesMap) {
                        objectRegularResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    /**
     * Fills both security caches for every resource, regardless of the include flags, so whichever
     * flag combination is used later finds a cached entry.
     */
    private void constructSecurityResourcesMap(List<IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            List<IInfoObject> results;

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectAndUserSecurityResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getSelectedSecurityResources(resource, dependencies, results);
                    synchronized (objectAndUserSecurityResourcesMap) {
                        objectAndUserSecurityResourcesMap.put(resourceCUID, results);
                    }
                }

                if ((resource != null) && (!objectSecurityResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getOnlyObjLevelSelectedSecurityResources(resource, dependencies, results);
                    synchronized (objectSecurityResourcesMap) {
                        objectSecurityResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    private void constructUserGroupResourcesMap(Vector<IInfoObject> resources,
            Collection<? extends Dependency> dependencies) throws LCMException, SDKException {
        if (resources != null && resources.size() > 0) {
            IInfoObject resource;
            String resourceCUID;
            Vector results;

            for (int i = 0; i < resources.size(); i++) {
                resource = resources.get(i);
                resourceCUID = resource.getCUID();

                if ((resource != null) && (!objectUserGroupParentResourcesMap.containsKey(resourceCUID))) {
                    results = new Vector<IInfoObject>();
                    getUserGroupParentResources(resource, dependencies, results);
                    synchronized (objectUserGroupParentResourcesMap) {
                        objectUserGroupParentResourcesMap.put(resourceCUID, results);
                    }
                }
            }
        }
    }

    @Override
    public Vector getPromotableSelectedResources(Vector userSelectedResources, Vector selectedResourcesCuIds,
            Vector selectedRegularDependeeCuIds, Vector userGroupParentCuIds) throws LCMException, SDKException {
        return getPromotableSelectedResources(userSelectedResources, getAllDependencies(), selectedResourcesCuIds,
                selectedRegularDependeeCuIds, userGroupParentCuIds);
    }

    /**
     * The result holds the user's selection, security dependees (only when security is included),
     * application and client-action roles (only when app rights are also included), and user group
     * parents. Regular dependees are not added. They are computed to fill
     * selectedRegularDependeeCuIds and, as a side effect, fill the regular cache. Each CUID vector
     * is filled only when it is non-null.
     */
    private Vector getPromotableSelectedResources(Vector userSelectedResources, Vector allDependencies,
            Vector selectedResourcesCuIds, Vector selectedRegularDependeeCuIds, Vector userGroupParentCuIds)
                    throws LCMException, SDKException {
        Vector selectedResources = new Vector();
        // The HashSet removes duplicates when the same object arrives by several routes. As a
        // result, the returned order is not the user's order.
        HashSet selectedResourcesSet = new HashSet();

        selectedResourcesSet.addAll(userSelectedResources); // Add user's selected resources

        if (selectedResourcesCuIds != null) {
            LCMUtilities.convertToCUIDs(userSelectedResources, selectedResourcesCuIds);
        }

        Vector selectedRegularDependees = getAllSelectedRegularResources(userSelectedResources, allDependencies);

        if (selectedRegularDependeeCuIds != null) {
            LCMUtilities.convertToCUIDs(selectedRegularDependees, selectedRegularDependeeCuIds);
        }

        if (isIncludeSecurity()) {
            Vector<IInfoObject> allSelectedSecurityResources = getAllSelectedSecurityResources(userSelectedResources,
                    allDependencies);
            selectedResourcesSet.addAll(allSelectedSecurityResources);

            if (isIncludeAppRights()) {
                selectedResourcesSet.addAll(getRolesOfApplicationPrincipals());
                selectedResourcesSet.addAll(getRolesOfClientActionPrincipals());
            }
        }

        Vector allUserGroupParentObjects = getAllSelectedUserGroupParentResources(userSelectedResources, allDependencies);
        selectedResourcesSet.addAll(allUserGroupParentObjects);

        if (userGroupParentCuIds != null) {
            LCMUtilities.convertToCUIDs(allUserGroupParentObjects , userGroupParentCuIds);
        }

        selectedResources.addAll(selectedResourcesSet);

        // Discussion objects are stripped only when security is excluded.
        if (!isIncludeSecurity()) {
            removeDiscussions(selectedResources);
        }

        return selectedResources;
    }

    /**
     * Matches are collected first and then removed in one step, so indexes do not shift during the
     * loop. removeAll drops every element equal to a collected one.
     */
    private static void removeDiscussions(List<IInfoObject> selectedResources) throws SDKException {
        IInfoObject resource;
        Vector<IInfoObject> filteredResources = new Vector<IInfoObject>();

        if ((selectedResources != null) && (selectedResources.size() > 0)) {
            for (int i = 0; i < selectedResources.size(); i++) {
                resource = selectedResources.get(i);

                // Kind is compared exactly and is case-sensitive.
                if ((resource != null) && resource.getKind().equals("Note")) {
                    filteredResources.add(resource);
                }
            }

            if (filteredResources.size() > 0) {
                selectedResources.removeAll(filteredResources);
            }
        }
    }

    /**
     * Registers both ends of every dependency. A side whose CUID is null is skipped.
     */
    @SuppressWarnings("unchecked")
    private void constructBIResourcesMap(Vector<Dependency> dependencies) throws LCMException, SDKException {
        if (dependencies != null && dependencies.size() > 0) {
            LCMLogger.log(1, "Entered the method which get BI resources for dependencies... ");
            CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
            Iterator<Dependency> i = dependencies.iterator();
            Dependency dep;

            while (i.hasNext()) {
                dep = i.next();

                if ((dep != null) && (dep.getDependentCUID() != null)) {
                    setResource(dep.getDependentObj(), dep.getDependentCUID());
                    setBIResource(sourceCMS, dep.getDependentObj());
                }

                if ((dep != null) && (dep.getDependeeCUID() != null)) {
                    setResource(dep.getDependeeObj(), dep.getDependeeCUID());
                    setBIResource(sourceCMS, dep.getDependeeObj());
                }
            }

            LCMLogger.log(1, "Exited the constructBIResourcesMap method.");
        }
    }

    @Override
    public Vector getPromotableSelectedResources(Vector userSelectedResources) throws LCMException, SDKException {
        return getPromotableSelectedResources(userSelectedResources, getAllDependencies());
    }

    /**
     * Null vectors mean no CUID lists are collected.
     */
    private Vector getPromotableSelectedResources(Vector userSelectedResources, Vector dependencies) throws LCMException,
            SDKException {
        return getPromotableSelectedResources(userSelectedResources, dependencies, null, null, null);
    }

    @Override
    public void setLCMJobBiarFileName(String fileName) {
        this.properties().setProperty(IDHelper.nameToID("SI_JOB_EXPORT_FILE_NAME"), fileName);
    }

    @Override
    public String getLCMJobBiarFileName() {
        // Returns an empty string when the property is absent.
        String filename = "";
        IProperty property = this.properties().getProperty("SI_JOB_EXPORT_FILE_NAME");
        if (property != null)
            filename = property.getValue().toString();
        return filename;
    }

    /**
     * Removes the given resources from the job and prunes dependencies reachable from them. A null
     * or empty list does nothing.
     */
    @Override
    public void deleteResourceMaintainDependencies(Vector<String> cuids) {
        try {
            if (cuids == null || cuids.size() <= 0)
                return;
            Vector<IInfoObject> primaryResources = getPrimaryResources();
            HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
            for (int i = 0; i < primaryResources.size(); i++) {
                IInfoObject resource = primaryResources.get(i);
                if (resource != null)
                    resourcesMap.put(resource.getCUID(), resource);
            }

            // Works on a copy so the caller's vector is not changed. Size is re-read on each pass,
            // so CUIDs appended during the loop are also visited.
            Vector<String> allResourceCUIDs = new Vector<String>();
            LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs, cuids);
            for (int i = 0; i < allResourceCUIDs.size(); i++) {
                IInfoObject toBeDeletedResource = resourcesMap.get(allResourceCUIDs.get(i));
                // A CUID that is not among the primary resources is looked up in the source CMS,
                // but only when logged in. A CUID that still cannot be resolved is skipped.
                if (toBeDeletedResource == null) {
                    CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
                    if (sourceCMS != null && sourceCMS.isLoggedIn()) {
                        toBeDeletedResource = sourceCMS.getInfoObjectByCUID(allResourceCUIDs.get(i));
                        if (toBeDeletedResource != null)
                            resourcesMap.put(toBeDeletedResource.getCUID(), toBeDeletedResource);
                    }
                    if (toBeDeletedResource == null)
                        continue;
                }
                LCMUtilities.mergeCollectionWithObject(allResourceCUIDs, toBeDeletedResource.getCUID());
            }

            IAuditManager auditManager = getLCM().getAuditManager();
            // at the beginning of delete job parsing, log first
            try {
                // The job-level event is logged before any per-resource event and uses index 1.
                // Resource events use i + 1. Audit failures are ignored so that they do not stop
                // the deletion.
                auditManager.addEvent(1007, this.getCUID(), 0, 0);
                LCMUtilities.auditPropertyName(auditManager, 1);
            } catch (Exception e) {
            }

            Vector selectedResources = getSelectedResources();
            Vector<Dependency> dependencies = getAllDependencies();
            for (int i = 0; i < allResourceCUIDs.size(); i++) {
                IInfoObject toBeDeletedResource = resourcesMap.get(allResourceCUIDs.get(i));
                if (toBeDeletedResource != null) {
                    // if audit is ON then log the object being deleted
                    try {
                        auditManager.addEvent(1007, toBeDeletedResource.getCUID(), 0, 0);
                        LCMUtilities.auditResource(auditManager, toBeDeletedResource, getID(), (CMSLocal) getSourceCMS(), false, i + 1);
                        LCMUtilities.auditResourceCluster(auditManager, this, i + 1);
                        LCMUtilities.auditResourceOperation(auditManager, "delete", i + 1);
                        LCMUtilities.auditPropertyName(auditManager, i + 1);
                    } catch (Exception e) {
                    }
                    // Only primary resources are removed from the lists and map. A non-primary one
                    // still has its dependencies walked below.
                    if (primaryResources.contains(toBeDeletedResource)) {
                        primaryResources.remove(toBeDeletedResource);
                        selectedResources.remove(toBeDeletedResource);
                        resourcesMap.remove(toBeDeletedResource.getCUID());
                    }
                    // A fresh visited list is used for each deleted resource.
                    Vector<IInfoObject> alreadyComputed = new Vector<IInfoObject>();
                    deleteAllDependencies(toBeDeletedResource, toBeDeletedResource, dependencies, resourcesMap, selectedResources,
                            alreadyComputed);
                }
            }

            // When no primary resources remain, selections and dependencies are emptied. Otherwise
            // the selection is rebuilt from the remaining unique resources.
            if (primaryResources.size() == 0) {
                selectedResources.clear();
                dependencies.clear();
            } else {
                reComputeSelectedResources(selectedResources, getAllUniqueResources());
            }
        } catch (Exception e) {

        }
    }

	@Override
	public void deleteResourceNDependencies(Vector<String> cuIds)
			throws LCMException, SDKException {
		// With null or empty input, nothing is audited or changed.
		if (cuIds == null || cuIds.size() <= 0)
			return;

		// just to make search faster
		Vector<IInfoObject> primaryResources = getPrimaryResources();
		// This map is keyed by CUID. It also holds objects fetched from the source CMS below, so
		// the second loop can find them.
		HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
		for (int i = 0; i < primaryResources.size(); i++) {
			IInfoObject resource = (IInfoObject) primaryResources.get(i);
			if (resource == null) {
				continue;
			}
			resourcesMap.put(resource.getCUID(), resource);
		}

		// get the complete list of cuids for this object
		Vector<String> allResourceCUIDs = new Vector<String>();
		LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs, cuIds);

		// check if we have any folders in selected, then if so then delete all
		// the children
		for (int i = 0; i < allResourceCUIDs.size(); i++) {
			IInfoObject toBeDeletedResource = (IInfoObject) resourcesMap
					.get(allResourceCUIDs.get(i));
			// An unknown CUID is looked up only when the source CMS is logged in. Otherwise it is
			// skipped.
			if (toBeDeletedResource == null) {
				CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
				if (sourceCMS != null && sourceCMS.isLoggedIn()) {
					toBeDeletedResource = sourceCMS
							.getInfoObjectByCUID((String) allResourceCUIDs
									.get(i));
				}
				if (toBeDeletedResource == null) {
					continue;
				}
				resourcesMap.put(toBeDeletedResource.getCUID(), toBeDeletedResource);
			}
			String kind = toBeDeletedResource.getKind();
			if (kind.equalsIgnoreCase("Folder")) {
				LCMUtilities.mergeCollectionWithCollection(allResourceCUIDs,
						getAllChildrenCuIds((IFolder) toBeDeletedResource));
			} else if (kind.equalsIgnoreCase("Tenant")) {
				LCMUtilities
						.mergeCollectionWithCollection(allResourceCUIDs,
								getAllTenantChildrenCuIds(toBeDeletedResource));
			} else {
				LCMUtilities.mergeCollectionWithObject(allResourceCUIDs,
						toBeDeletedResource.getCUID());
			}
		}

		// Audit failures are swallowed so the deletion still goes ahead.
		IAuditManager auditManager = getLCM().getAuditManager();
		try {
			auditManager.addEvent(
					1007,
					getCUID(), 0, 0);
			LCMUtilities
					.auditPropertyName(auditManager,
							1);
		} catch (Exception e) {
			// if audit fails, continue as nothing happened
		}
		Vector selectedResources = getSelectedResources();
		Vector<Dependency> dependencies = getAllDependencies();
		for (int i = 0; i < allResourceCUIDs.size(); i++) {
			IInfoObject toBeDeletedResource = (IInfoObject) resourcesMap
					.get(allResourceCUIDs.get(i));
			if (toBeDeletedResource == null) {
				continue;
			}
			try {
				auditManager.addEvent(
						1007,
						toBeDeletedResource.getCUID(), 0, 0);
				// Per-resource audit entries are numbered from 1 (i + 1).
				LCMUtilities.auditResource(auditManager, toBeDeletedResource,
						getID(), (CMSLocal) getSourceCMS(), false, i + 1);
				LCMUtilities.auditResourceCluster(auditManager, this, i + 1);
				LCMUtilities.auditResourceOperation(auditManager, "delete",
						i + 1);
				LCMUtilities
						.auditPropertyName(auditManager, i + 1);
			} catch (Exception e) {
				// if audit fails, continue as nothing happened
			}
			// The CUID has to leave resourcesMap before deleteAllDependencies runs, because that
			// method stops at any dependee still in the map. Objects fetched from the source CMS
			// were put in the map and are not primary, so the call stops at once for them.
			if (primaryResources.contains(toBeDeletedResource)) {
				primaryResources.remove(toBeDeletedResource);
				// remove from jobSelectedResources, job dependencies details as
				// well, these will be recomputed later
				selectedResources.remove(toBeDeletedResource);
				// destroy from resources map as well
				resourcesMap.remove(toBeDeletedResource.getCUID());
			}
			// Each deleted resource starts with a fresh visited set.
			Vector<IInfoObject> alreadyComputed = new Vector<IInfoObject>();
			deleteAllDependencies(toBeDeletedResource, toBeDeletedResource,
					dependencies, resourcesMap, selectedResources,
					alreadyComputed);
		}

		// recompute selected resources and dependencies
		if (primaryResources.size() == 0) {
			selectedResources.clear();
			dependencies.clear();
		} else {
			reComputeSelectedResources(selectedResources,
					getAllUniqueResources());
		}
	}

	/**
	 * Tenant members are resources whose SI_TENANT_ID parses to the tenant's numeric ID, not its
	 * CUID. The tenant itself is excluded. A non-integer property value throws
	 * NumberFormatException.
	 */
	private Vector<String> getAllTenantChildrenCuIds(
			IInfoObject toBeDeletedResource) throws LCMException, SDKException {
		Vector<String> cuIds = new Vector<String>();
		if (toBeDeletedResource == null) {
			return cuIds;
		}
		Vector<IInfoObject> allResources = getAllUniqueResources();
		if ((toBeDeletedResource != null) && (allResources != null)
				&& (allResources.size() > 0)) {
			for (int i = 0; i < allResources.size(); i++) {
				IInfoObject resource = (IInfoObject) allResources.get(i);
				if ((resource != null)
						&& (!resource.getCUID().equals(
								toBeDeletedResource.getCUID()))
						&& (!cuIds.contains(resource.getCUID()))) {
					IProperty tenantIndex = ((InfoObject) resource).getProperty("SI_TENANT_ID");
					if ((tenantIndex != null)
							&& (Integer.parseInt(tenantIndex.toString()) == toBeDeletedResource
									.getID())
							&& (!cuIds.contains(resource.getCUID()))) {
						cuIds.add(resource.getCUID());
					}
				}
			}
		}
		return cuIds;
	}

	/**
	 * Only non-external dependencies whose dependent matches are returned. Blank or null input
	 * gives an empty list.
	 */
	private Vector<Dependency> getDependentDependencies(String dependentCuId,
			Vector<Dependency> dependencies) throws SDKException {
		Vector<Dependency> dependentDependencies = new Vector<Dependency>();
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return dependentDependencies;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null) || (dep.isExternalRelation())
					|| (!dependentCuId.equals(dep.getDependentCUID()))) {
				continue;
			}
			dependentDependencies.add(dep);
		}
		return dependentDependencies;
	}

	/**
	 * This is the external-relation counterpart of getDependentDependencies.
	 */
	private Vector<Dependency> getExternalDependentDependencies(
			String dependentCuId, Vector<Dependency> dependencies)
			throws SDKException {
		Vector<Dependency> dependentDependencies = new Vector<Dependency>();
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return dependentDependencies;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null) || (!dep.isExternalRelation())
					|| (!dependentCuId.equals(dep.getDependentCUID()))) {
				continue;
			}
			dependentDependencies.add(dep);
		}
		return dependentDependencies;
	}

	/**
	 * This is true when a different dependent reaches the same dependee through a regular or
	 * parent-folder relation. External relations and other relation kinds do not count. Blank or
	 * null input gives false.
	 */
	private boolean isDependeePartOfMultipleDependents(String dependentCuId,
			String dependeeCuId, Vector<Dependency> dependencies)
			throws SDKException {
		boolean isDependeePartOfMuliplipleDependent = false;
		if ((dependentCuId == null) || ("".equals(dependentCuId.trim()))
				|| (dependeeCuId == null) || ("".equals(dependeeCuId.trim()))
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return isDependeePartOfMuliplipleDependent;
		}
		for (int i = 0; i < dependencies.size(); i++) {
			Dependency dep = (Dependency) dependencies.get(i);
			if ((dep == null)
					|| (!dep.isRegularRelation() && !dep
							.isParentFolderRelation())
					|| (dependentCuId.equals(dep.getDependentCUID()))
					|| (!dependeeCuId.equals(dep.getDependeeCUID()))) {
				continue;
			}
			isDependeePartOfMuliplipleDependent = true;
			break;
		}
		return isDependeePartOfMuliplipleDependent;
	}

	private Vector<String> getAllChildrenCuIds(IFolder folder)
			throws LCMException, SDKException {
		Vector<String> cuIds = new Vector<String>();
		if (folder == null) {
			return cuIds;
		}
		// get all resources
		Vector<IInfoObject> allResources = getAllUniqueResources();
		// check for each resource if its parent is this folder
		Vector<IFolder> alreadyComputed = new Vector<IFolder>();
		getAllChildrenCuIds(folder, allResources, alreadyComputed, cuIds);
		return cuIds;
	}

	/**
	 * Depth-first walk over direct children, matched by parent ID. alreadyComputed stops a folder
	 * from being walked twice. Only kind "Folder" recurses, and here the test is case-sensitive,
	 * unlike the caller's equalsIgnoreCase.
	 */
	private void getAllChildrenCuIds(IFolder folder,
			Vector<IInfoObject> allResources, Vector<IFolder> alreadyComputed,
			Vector<String> result) throws SDKException {
		if ((folder == null) || (allResources == null)
				|| (allResources.size() <= 0)) {
			return;
		}
		alreadyComputed.add(folder);
		for (int i = 0; i < allResources.size(); i++) {
			IInfoObject resource = (IInfoObject) allResources.get(i);
			String cuid = resource.getCUID();
			if (resource == null || cuid.equals(folder.getCUID())
					|| result.contains(cuid)) {
				continue;
			}
			if (resource.getParentID() != folder.getID()) {
				continue;
			}
			if (!result.contains(cuid)) {
				result.add(cuid);
			}
			if (!resource.getKind().equals("Folder"))
				continue;
			if ((alreadyComputed.contains(resource))) {
				continue;
			}
			getAllChildrenCuIds((IFolder) resource, allResources,
					alreadyComputed, result);
		}
	}

	/**
	 * This walks down from dependeeObj and removes each dependency it passes from the list. It
	 * stops at a dependee that is still a primary resource, or one that another dependent also
	 * uses, so shared objects stay selected. alreadyComputed keeps a dependee from being entered
	 * twice, which ends cycles.
	 */
	private void deleteAllDependencies(IInfoObject dependentObj,
			IInfoObject dependeeObj, Vector<Dependency> dependencies,
			HashMap<String, IInfoObject> primaryResourcesMap,
			Vector<IInfoObject> selectedResources,
			Vector<IInfoObject> alreadyComputed) throws SDKException,
			LCMException {
		if ((dependentObj == null) || (dependeeObj == null)
				|| (dependencies == null) || (dependencies.size() <= 0)) {
			return;
		}
		if (primaryResourcesMap.containsKey(dependeeObj.getCUID())) {
			return;
		}
		boolean isDependeeMultiple = isDependeePartOfMultipleDependents(
				dependentObj.getCUID(), dependeeObj.getCUID(), dependencies);
		if (isDependeeMultiple)
			return;
		Vector<Dependency> allDirectDeps = getDependentDependencies(
				dependeeObj.getCUID(), dependencies);
		for (int i = 0; i < allDirectDeps.size(); i++) {
			Dependency dep = (Dependency) allDirectDeps.get(i);
			if (!alreadyComputed.contains(dep.getDependeeObj())) {
				alreadyComputed.add(dep.getDependeeObj());
				deleteAllDependencies(dep.getDependentObj(),
						dep.getDependeeObj(), dependencies, primaryResourcesMap,
						selectedResources, alreadyComputed);
			}
			if (dependencies.contains(dep)) {
				dependencies.remove(dep);
			}
		}
		deleteAllExternalDependencies(dependentObj);
	}

	/**
	 * Drops the resource's external dependencies from the job's list and their dependee CUIDs from
	 * the selected external resources.
	 */
	private void deleteAllExternalDependencies(IInfoObject resource)
			throws LCMException, SDKException {
		if (resource == null)
			return;

		Vector<String> externalSelectedList = new Vector<String>();
		Vector<Dependency> externalDependencies = getExternalDependencies();
		Vector<Dependency> resourceExternalDeps = getExternalDependentDependencies(
				resource.getCUID(), externalDependencies);
		for (int i = 0; i < resourceExternalDeps.size(); i++) {
			Dependency externalDep = (Dependency) resourceExternalDeps.get(i);
			if (!externalSelectedList.contains(externalDep.getDependeeCUID())) {
				externalSelectedList.add(externalDep.getDependeeCUID());
			}
			if (externalDependencies.contains(externalDep)) {
				externalDependencies.remove(externalDep);
			}
		}
		// now we have deleteList which needs to be deleted from
		// selectedExternalResources
		reComputeExternalSelectedResources(getSelectedExternalResources(),
				externalSelectedList);
	}

	/**
	 * Removals are collected first and applied together, so the index loop is not disturbed.
	 */
	private void reComputeSelectedResources(Vector<IInfoObject> selectedResources,
			Vector<IInfoObject> uniqueResources) {
		Vector<IInfoObject> deleteSelected = new Vector<IInfoObject>();
		for (int i = 0; i < selectedResources.size(); i++) {
			IInfoObject selected = (IInfoObject) selectedResources.get(i);
			if (uniqueResources.contains(selected)) {
				continue;
			}
			deleteSelected.add(selected);
		}
		selectedResources.removeAll(deleteSelected);
	}

	/**
	 * Only strings present are removed, and Vector.remove drops just the first match.
	 */
	private void reComputeExternalSelectedResources(
			Vector externalSelectedResources,
			Vector<String> deleteExternalSelectedResources) {
		for (int i = 0; i < deleteExternalSelectedResources.size(); i++) {
			String deleteExternalSelected = (String) deleteExternalSelectedResources
					.get(i);
			if (!externalSelectedResources.contains(deleteExternalSelected)) {
				continue;
			}
			externalSelectedResources.remove(deleteExternalSelected);
		}
	}

	/**
	 * Lookup order is the cache, then the source CMS, then the source resource map. This overload
	 * does not fill the cache. It returns null when the CUID is in none of them.
	 */
	@Override
	public BIResource getBIResource(String cuid) throws LCMException {
		BIResource resource = null;
		if (objectBIResourcesMap.containsKey(cuid)) {
			resource = this.objectBIResourcesMap.get(cuid);
		} else if (isSourceACMS()) {
			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			resource = sourceCMS.getBIResource(cuid);
		} else {
			HashMap<String, IInfoObject> sourceResource = getSourceResources();
			IInfoObject resourceObj = sourceResource.get(cuid);
			if (resourceObj != null) {
				resource = getSourceBIResource(resourceObj);
			}
		}
		return resource;
	}

	@Override
	public BIResource getBIResource(IInfoObject object) throws LCMException, SDKException {
		BIResource resource = null;
		// A cached entry keeps its object, but the title is refreshed from the given object.
		if (objectBIResourcesMap.containsKey(object.getCUID())) {
			resource = this.objectBIResourcesMap.get(object.getCUID());
			// update the title of the cached resource
			resource.setTitle(object.getTitle());
		} else if (isSourceACMS()) {
			IFolder parentFolder = null;

			CMSLocal sourceCMS = (CMSLocal) getSourceCMS();
			IProperties infoProperties = object.properties();
			// A parent folder is passed only if the property exists, is not the excluded fixed
			// CUID, and resolves to a Folder. Otherwise null is passed.
			IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");
			if (parentFolderCUIDProperty != null) {
				String parentFolderCuId = parentFolderCUIDProperty.toString();
				if (!"AXNWWTizCNNBrOt2AVUPfyE"
						.equals(parentFolderCuId)) {
					IInfoObject resourceObj = getResource(parentFolderCuId);
					if ((resourceObj != null)
							&& ("Folder".equals(resourceObj.getKind()))) {
						parentFolder = (IFolder) resourceObj;
					}
				}
			}
			resource = sourceCMS.getBIResource(object, parentFolder);
			// cache the object now
			objectBIResourcesMap.put(object.getCUID(), resource);
		} else {
			HashMap<String, IInfoObject> sourceResource = getSourceResources();
			IInfoObject resourceObj = sourceResource.get(object.getCUID());
			if (resourceObj != null) {
				resource = getSourceBIResource(resourceObj);
				// cache the object now
				objectBIResourcesMap.put(object.getCUID(), resource);
			}
		}
		return resource;
	}

	@Override
	public void exportAirgapResources(String biarPassword)
			throws LCMException {
		try {
			CMSLocal lcmRepo = getLCM().getLCMRepo();
			String query = getExportBIARQuery(lcmRepo);
			IExportOptions exportOptions = lcmRepo.getOMExportOptions();
			// Comments are attached only when the job includes them.
			if (isIncludeComments()) {
				exportOptions.setIncludeComments(true);
				exportOptions.setComments(comments);
			}
			// A null password selects the overload without a password.
			if (biarPassword == null) {
				lcmRepo.exportResourceToBIAR(query, getSourceFile(),
						exportOptions);
			} else {
				lcmRepo.exportResourceToBIAR(query, getSourceFile(),
						exportOptions, biarPassword);
			}
		} catch (Exception e) {
			throw new LCMException(e);
		}
	}

	private String getExportBIARQuery(CMSLocal lcmRepo) throws SDKException, Exception {
		Vector<IInfoObject> parentFolders = lcmRepo.getParentFolders(getCUID());
		// The array holds the job's CUID first, then the parent folders. For example, two parents
		// give [job, f1, f2], length 3.
		String[] exportCuIds = new String[parentFolders.size() + 1];
		// First CUID needs to be of the job
		exportCuIds[0] = getCUID();
		for (int i = 0; i < parentFolders.size(); i++) {
			IInfoObject folder = parentFolders.get(i);
			exportCuIds[(i + 1)] = folder.getCUID();
		}
		String query = LCMUtilities.getSDKSqlQuery(exportCuIds);
		return query;
	}

	@Override
	public Vector<ExternalBIResource> getPersistedExternalBIResources() {
		return persistedExternalBIResources;
	}

	@Override
	public void setPersistedExternalBIResources(
			Vector<ExternalBIResource> persistedExternalBIResources) {
		this.persistedExternalBIResources = persistedExternalBIResources;
	}
	
	public void setPersistedExternalBIResourcesToFile(
			Vector<ExternalBIResource> externalBIResources) throws SDKException, IOException, LCMException{
		if (externalBIResources == null && !this.isJobCtsEnabled())
			return;

		Properties resultProp = new Properties();

		Iterator<ExternalBIResource> externalBIResourceItr = externalBIResources.iterator();
		while(externalBIResourceItr.hasNext()){
			
			// Each value is ten fields, each followed by "@#%@": title, technical name, resource
			// ID, kind, description, lock request details, package name, request user, local flag
			// and BW-repo flag. For example: "T@#%@N@#%@…@#%@true@#%@false@#%@". Code that reads
			// the file back must split in this same order. Entries are keyed by CUID, so a
			// repeated CUID keeps only the last entry.
			StringBuilder resourceStatus = new StringBuilder();
			ExternalBIResource resource = externalBIResourceItr.next();
			resourceStatus.append(resource.getTitle());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getResourceTechnicalName());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getResourceId());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getKind());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getDescription());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getLockRequestDetails());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getPackageName());
			resourceStatus.append("@#%@");
			resourceStatus.append(resource.getRequestUser());
			resourceStatus.append("@#%@");

			if(resource.isLocal())
				resourceStatus.append("true");
			else
				resourceStatus.append("false");

			resourceStatus.append("@#%@");

			if(resource.isAvailableInBWRepo())
				resourceStatus.append("true");
			else
				resourceStatus.append("false");

			resourceStatus.append("@#%@");
			resultProp.put(resource.getCuId(), resourceStatus.toString());
		}
				
		LCMUtilities.setListToFile(getLCM().getLCMRepo(), this, "lcm.job.persisted.external.result.list", "properties", resultProp);

		// The job is saved after its result file is written.
		this.save();

	}
	
	@Override
	public HashMap<String, Vector<ExternalBIResource>> retrievePersistedExternalBIResources() throws LCMException{
		
		
		Vector<ExternalBIResource> persistedExternalBIResources = getPersistedExternalBIResourcesFromFile();
		return convertFlatExternalBIResourceVectorToHashMap(persistedExternalBIResources);
		
	}
	
	/**
	 * This groups resources by their lock request details, and a null request is a valid key.
	 * Within one group, a resource equal to one already there is dropped.
	 */
	private HashMap<String, Vector<ExternalBIResource>> convertFlatExternalBIResourceVectorToHashMap(
			Vector<ExternalBIResource> persistedExternalBIResources){
		
		HashMap<String, Vector<ExternalBIResource>> persistedExternalBIResourcesHashMap = new HashMap<String, Vector<ExternalBIResource>>();
		
		Iterator<ExternalBIResource> iter = persistedExternalBIResources.iterator();
		while(iter.hasNext()){
			ExternalBIResource resource = iter.next();
			String request = resource.getLockRequestDetails();
			Vector<ExternalBIResource> resourcesForSpecificRequest = persistedExternalBIResourcesHashMap.get(request);
			
			if(resourcesForSpecificRequest != null && resourcesForSpecificRequest.size() > 0){			
							
					if(!resourcesForSpecificRequest.contains(resource)){
						resourcesForSpecificRequest.add(resource);
						persistedExternalBIResourcesHashMap.remove(request);
						persistedExternalBIResourcesHashMap.put(request,resourcesForSpecificRequest);
					}				
			}
			else{
				Vector<ExternalBIResource> newResourcesForSpecificRequest = new Vector<ExternalBIResource>();
				newResourcesForSpecificRequest.add(resource);
				persistedExternalBIResourcesHashMap.put(request, newResourcesForSpecificRequest);				
			}
		}
		
		return persistedExternalBIResourcesHashMap;
	}

	/**
	 * Builds the external resources listed in the persisted result properties. Each value holds up
	 * to ten fields split on "@#%@". A value with fewer tokens leaves the later fields unset, and
	 * tokens past index 9 are ignored. Anything other than an instance gets an empty vector.
	 */
	private Vector<ExternalBIResource> getPersistedExternalBIResourcesFromFile() throws LCMException {


		Vector<ExternalBIResource> persistedExternalBIResources = new Vector<ExternalBIResource>();
		Properties resultProperties = LCMUtilities.getPropertiesFromFile(this,"lcm.job.persisted.external.result.list", "properties");

		if(isInstance() && resultProperties != null && resultProperties.size() > 0) {
			Set <Object> keys = resultProperties.keySet();
			Iterator<Object> keysItr = keys.iterator();
			while(keysItr.hasNext()) {
				String resourceCuId = (String) keysItr.next();
				String resourceValue = resultProperties.getProperty(resourceCuId, "");
				String tokens[] = LCMUtilities.extractTokens(resourceValue, "@#%@");
				if(tokens != null && tokens.length > 0) {
					final int tokenSize = tokens.length;
					ExternalBIResource externalResource = new ExternalBIResource();
					SAPConnectionInformation  connectionInformation = new SAPConnectionInformation();

					for(int index = 0; index < tokenSize; index++) {
						switch(index) {

						case 0:
							externalResource.setResourceTitle(tokens[0]);

							break;
						case 1:
							externalResource.setResourceTechnicalName(tokens[1]);
							break;
						case 2:
							// Must parse as an integer, or Integer.valueOf throws
							// NumberFormatException out of this method. For example, a third token
							// "42" sets resource id 42.
							externalResource.setResourceId(Integer.valueOf(tokens[2]));
							break;
							//Resource type
						case 3:
							externalResource.setResourceKind(tokens[3]);
							break;
							//Resource description
						case 4:
							externalResource.setDescription(tokens[4]);
							break;
							//ResourceLockRequestDetails Information
						case 5:
							externalResource.setLockRequestDetails(tokens[5]);
							break;

						case 6:
							externalResource.setPackageName(tokens[6]);
							break;
							//Request user at source CMS
						case 7:
							externalResource.setRequestUser(tokens[7]);
							break;
							//Local Resource indicator at source CMS
						case 8:
							// Boolean.parseBoolean gives true only for "true" in any case; every
							// other token, including an empty one, gives false.
							if (Boolean.parseBoolean(tokens[8]))
								externalResource.setLocal(true);
							else
								externalResource.setLocal(false);
							break;
						case 9:
							if (Boolean.parseBoolean(tokens[9]))
								externalResource.setIsAvailableInBWRepo(true);
							else 
								externalResource.setIsAvailableInBWRepo(false);
						}


					}

					// Every resource gets a new, empty SAPConnectionInformation; no token fills
					// it.
					externalResource.setConnection(connectionInformation);

					persistedExternalBIResources.add(externalResource);
				}

			}

			return persistedExternalBIResources;

		}

		return persistedExternalBIResources;


	}

	@Override
	public boolean isNew() {

		return super.isNew();

	}

	@Override
	public IInfoObject getResource(String cuid) throws SDKException {

		IInfoObject resource = null;

		// Cache first. A cached null means the CUID was already looked up and not found, and null
		// is returned again.
		if(allUniqueObjCuIdsMap.containsKey(cuid)) {

			synchronized (allUniqueObjCuIdsMap) {
				resource = allUniqueObjCuIdsMap.get(cuid);
			}

		} else {

			// On a miss, a CMS source is queried directly; otherwise the in-memory sourceResources
			// map is used. The result, even null, is cached through setResource.
			if(this.isSourceACMS())
				resource = ((CMSLocal)this.getSourceCMS()).getInfoObjectByCUID(cuid);
			else {
				HashMap<String, IInfoObject>sourceResources = this.getSourceResources();
				if(sourceResources != null)
					resource = sourceResources.get(cuid);
			}
			setResource(resource, cuid);
		}

		return resource;		

	}

	@Override
	public IInfoObject getResource(int id) throws SDKException {

		IInfoObject resource = null;


		if(allUniqueObjIdsMap.containsKey(id)) {

			synchronized (allUniqueObjIdsMap) {
				resource = allUniqueObjIdsMap.get(new Integer(id));
			}

		} else {

			if(resource == null) {

				if(this.isSourceACMS())
					resource = ((CMSLocal)this.getSourceCMS()).getInfoObjectByID(id);
				else
					resource = getSourceResource(id);


				if (resource != null)
					setResource(resource, resource.getCUID());
				else
					synchronized (allUniqueObjIdsMap) {

						// Caches the miss under this id, so the next call for the same id returns
						// null from the map without asking the source again.
						allUniqueObjIdsMap.put(id, null);

					}

			}


		}

		return resource;		

	}


	/**
	 * Stores a lookup result in both source caches. A null resource with a known CUID is still
	 * stored under that CUID, so a failed CUID lookup is not repeated. Only a non-null resource
	 * has an ID and goes into the ID map.
	 */
	private void setResource(IInfoObject resource, String cuid) throws SDKException {

		if(resource == null && cuid == null)
			return;

		synchronized (allUniqueObjCuIdsMap) {
			allUniqueObjCuIdsMap.put(cuid, resource);
		}

		if(resource != null) {
			synchronized (allUniqueObjIdsMap) {
				allUniqueObjIdsMap.put(new Integer(resource.getID()), resource);
			}
		}
	}

	private IInfoObject getSourceResource(int id) {

		IInfoObject resource = null;

		HashMap<String, IInfoObject> sourceResources = this.getSourceResources();
		Set<String> keys = sourceResources.keySet();
		Iterator<String> keysItr = keys.iterator();

		while(keysItr.hasNext()) {
			IInfoObject sourceResource = sourceResources.get(keysItr.next());
			if(sourceResource != null && id == sourceResource.getID()) {
				resource = sourceResource;
				break;
			}

		}

		return resource;
	}
	
	private void setBIResource(CMSLocal cms, IInfoObject resource) throws LCMException, SDKException {

		if(resource != null) {

			if (objectBIResourcesMap != null) {

				// Only the first BIResource built for a CUID is kept; later calls for the same
				// CUID do nothing.
				if (!objectBIResourcesMap.containsKey(resource.getCUID())) {

					IFolder parentFolder = null;

					IProperties infoProperties = resource.properties();
					IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");     

					if (parentFolderCUIDProperty != null) {

						String parentFolderCuId = parentFolderCUIDProperty.toString();

						// A parent whose CUID equals this fixed value is never looked up, so the
						// BIResource is built with a null parent folder.
						if (!"AXNWWTizCNNBrOt2AVUPfyE".equals(parentFolderCuId)) {

							// May query the source and add the parent to the resource caches as a
							// side effect.
							IInfoObject resourceObj = getResource(parentFolderCuId);

							// Only a parent of kind "Folder" is passed on; any other kind leaves
							// parentFolder null.
							if (resourceObj != null && "Folder".equals(resourceObj.getKind())) {

								parentFolder = (IFolder) resourceObj;

							}

						}

					}					

					BIResource biResource = cms.getBIResource(resource, parentFolder);
					synchronized (objectBIResourcesMap) {
						objectBIResourcesMap.put(resource.getCUID(), biResource);
					}
				}

			}
		}

	}
	
	/**
	 * Same once-per-CUID rule as the CMSLocal overload, but the BIResource comes from
	 * getSourceBIResource and no parent folder is resolved here.
	 */
	private void setBIResource(IInfoObject resource) throws LCMException, SDKException {

		if(resource != null) {

			if (objectBIResourcesMap != null) {

				if (!objectBIResourcesMap.containsKey(resource.getCUID())) {

					BIResource biResource = getSourceBIResource(resource);
					objectBIResourcesMap.put(resource.getCUID(), biResource);
				}

			}
		}

	}	

	@Override
	public void loadSourceCMSResources() {

		if(!isSourceACMS())
			return;

		// Any failure here is logged at level 3 and swallowed, so the caches may be only partly
		// filled. Later getResource calls then fall back to per-object lookups.
		try {

			// A set, so a CUID named by several dependencies, resources or roles is queried only
			// once.
			Set<String> allCuIds = new HashSet<String>();
			Vector<Dependency> dependenciesUnLoaded = getAllDependenciesWithoutLoadingObjects();

			for(int i = 0; i < dependenciesUnLoaded.size(); i++) {

				Dependency dep = dependenciesUnLoaded.get(i);
				// Both ends of every dependency are loaded, not only the dependents.
				allCuIds.add(dep.getDependentCUID());
				allCuIds.add(dep.getDependeeCUID());
			}

			allCuIds.addAll(getApplicationResourcesWithoutLoadingObjects());
			allCuIds.addAll(getRolesOfApplicationPrincipalsWithoutLoadingObjects());
			allCuIds.addAll(getClientActionResourcesWithoutLoadingObjects());
			allCuIds.addAll(getRolesOfCafActionPrincipalsWithoutLoadingObjects());

			if(isSourceACMS() && this.getSourceCMS() != null) {
				CMSLocal sourceCMS = (CMSLocal)getSourceCMS();
				// One bulk query for every collected CUID, which fills the CUID cache, the ID
				// cache and the BIResource map together.
				IInfoObjects resources = sourceCMS.getInfoObjectsByCUIDs(allCuIds);
				for(int i = 0; i < resources.size(); i++) {
					IInfoObject resource = (IInfoObject)resources.get(i);
					if(resource != null) {
						setResource(resource, resource.getCUID());
						this.setBIResource(sourceCMS, resource);
					}
				}
			}

		} catch(Exception e) {
			LCMLogger.logMessage(3, e);
		}
	}
	
	private Vector<String> getApplicationResourcesWithoutLoadingObjects()throws LCMException {

		try {

			Vector <String> applicationCuids = LCMUtilities.convertToCUIDs(applicationResourcesNotSaved);
			return applicationCuids;
		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getRolesOfApplicationPrincipalsWithoutLoadingObjects() throws LCMException {

		try{

			Vector <String> rolesApplicationCuids = LCMUtilities.convertToCUIDs(rolesOfApplicationPrincipalsNotSaved);
			return rolesApplicationCuids;

		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getRolesOfCafActionPrincipalsWithoutLoadingObjects() throws LCMException {

		try{

			Vector <String> rolescafActionCuids = LCMUtilities.convertToCUIDs(rolesOfClientActionPrincipalsNotSaved);
			return rolescafActionCuids;

		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getClientActionResourcesWithoutLoadingObjects()throws LCMException {

		try {

			Vector <String> clientActionCuids = LCMUtilities.convertToCUIDs(clientActionResourcesNotSaved);
			return clientActionCuids;
		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}


	/**
	 * Checks whether the source of the job is a CMS.
	 * 
	 * @return true if the source CMS can be obtained (when bConnectCMS is set)
	 *         or the source CMS password property is set, false otherwise.
	 * 
	 */
	@Override
	public boolean isSourceACMS(boolean bConnectCMS) {
		// With bConnectCMS false, only the password property is checked and no connection is made.
		// Any exception, including one from connecting, yields false.
		try {
			if ((bConnectCMS == true) && (null != getSourceCMS()))
				return true;
			else
				return isPasswordPropertySet(CMSSpecifier.SRC);

		} catch (Exception se) {
			return false;
		}
	}

	
	
	/**
	 * Reads only the cache, so a CUID never stored through setDestResource gives null.
	 */
	private IInfoObject getDestResource(String cuid, CMSLocal destCMS) {

		IInfoObject resource =   allDestUniqueObjCuIdsMap.get(cuid);
		return resource;
	}



	/**
	 * resource must be non-null. It is stored under both its CUID and its ID.
	 */
	private void setDestResource(IInfoObject resource) throws SDKException {


		allDestUniqueObjCuIdsMap.put(resource.getCUID(), resource);
		allDestUniqueObjIdsMap.put(new Integer(resource.getID()), resource);

	}

	/**
	 * The first child list fetched for a parent CUID, null included, is reused for the rest of the
	 * job's life. Children added to the destination later are not seen.
	 */
	private IInfoObjects getDestFolderChildrens(String parentCuId, CMSLocal destCMS) throws SDKException {

		IInfoObjects resources = null;
		if(allDestFolderChildrens.containsKey(parentCuId)) {
			resources = allDestFolderChildrens.get(parentCuId);
		} else {
			resources = destCMS.getChildrens(parentCuId);
			allDestFolderChildrens.put(parentCuId, resources);
		}

		return resources;


	}
		

	/**
	 * Null options leave the job unchanged. The success, failure and partial-success setters share
	 * one layout: a sub-bag per outcome under SI_NOTIFICATION, holding six email entries.
	 */
	@Override
	public void setPromotionSuccessNotification(EmailOptions emailOptions) throws LCMException{
        
		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_SUCCESS");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			// First call for this outcome: creates the bag with all six entries and attaches it.
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				// Later calls update the existing entries in place. The bag is expected to hold
				// all six entries written by the create branch.
				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}
	}

	/**
	 * Same layout as the success setter, under SI_DESTINATION_PRO_FAILED.
	 */
	@Override
	public void setPromotionFailedNotification(EmailOptions emailOptions) throws LCMException{

		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_FAILED");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}
	}

	/**
	 * Same layout as the success setter, under SI_DESTINATION_PRO_PARTIALSUCCESS.
	 */
	@Override
	public void setPromotionPartialSuccessNotification(EmailOptions emailOptions) throws LCMException{
        
		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_PARTIALSUCCESS");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}

	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionSuccessNotification(){

		EmailOptions options = null;
		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_SUCCESS");
		IProperties destProp= notifificationProperties.getProperties(destProId);
		if (destProp == null)
			return options;

		options = getNotifications(destProp);

		return options;
	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionPartialSuccessNotification(){

		EmailOptions options = null;

		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));

		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_PARTIALSUCCESS");
		IProperties destProp= notifificationProperties.getProperties(destProId);

		if (destProp == null)
			return options;

		options = getNotifications(destProp);
		return options;
	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionFailedNotification(){

		EmailOptions options = null;
		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));

		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_FAILED");
		IProperties destProp = notifificationProperties.getProperties(destProId);

		if (destProp == null)
			return options;

		options = getNotifications(destProp);
		return options;
	}

	/**
	 * The name passed here must match the sub-bag name used by the matching setter.
	 */
	@Override
  	public void removePromotionSuccessNotification(){
		removeNotifications("SI_DESTINATION_PRO_SUCCESS");
	}

	@Override
	public void removePromotionPartialSuccessNotification(){
		removeNotifications("SI_DESTINATION_PRO_PARTIALSUCCESS");
	}

	@Override
	public void removePromotionFailedNotification(){
		removeNotifications("SI_DESTINATION_PRO_FAILED");
	}

  public void removeNotifications(final String notificationId) {
    final IProperties enumNotifications = this.properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
    // Without a notification bag there is nothing to remove.
    if (enumNotifications == null) {
      return; // ok
    }
    final Integer destProId = IDHelper.nameToID(notificationId);
    enumNotifications.remove(destProId);
  }

  public EmailOptions getNotifications(final IProperties destProp) {
    final EmailOptions options = new EmailOptions();
    // Properties that are absent leave the EmailOptions defaults. A value of the wrong type fails
    // the cast.
    IProperty property = destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
    if (property != null) {
      options.setUseJobServerDefault(((Boolean) property.getValue()).booleanValue());
    }
    // address values are trimmed
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
    if (property != null) {
      options.setTo(((String) property.getValue()).trim());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
    if (property != null) {
      options.setFrom(((String) property.getValue()).trim());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
    if (property != null) {
      options.setCc(((String) property.getValue()).trim());
    }
    // Subject and message are kept as stored, without trimming.
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
    if (property != null) {
      options.setSubject((String) property.getValue());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
    if (property != null) {
      options.setMessage((String) property.getValue());
    }
    return options;
  }

  /**
   * Copies the unsaved resources and dependencies into the parent job and saves it.
   */
  @Override
  public void copyContents(final Object parentJob) {
    // The cast fails for anything that is not a Job.
    final Job _parent = (Job) parentJob;
    try {
      // Primary and selected resources are reduced to CUIDs, and dependencies have their objects
      // stripped, before the parent is saved.
      _parent.primaryResourcesNotSaved = LCMUtilities.convertToCUIDs(this.primaryResourcesNotSaved);
      _parent.selectedResourcesNotSaved = LCMUtilities.convertToCUIDs(this.selectedResourcesNotSaved);
      // External resources are handed over as the same Vector instance, so later changes on either
      // job show on both.
      _parent.selectedExternalResourcesNotSaved = this.selectedExternalResourcesNotSaved;
      _parent.dependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(this.dependenciesNotSaved);
      _parent.externalDependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(this.externalDependenciesNotSaved);
      _parent.save();
      LCMLogger.log(2, "Update to the Folder objects of Parent Job "
        + _parent.getTitle() + " is successful");
    } catch (final SDKException e) {
      LCMLogger.log(2, "Unable to refresh the Parent");
      LCMLogger.log(0, "Unable to refresh the Parent");
      LCMLogger.log(0, e.getMessage());
    }
  }

  @Override
  public void copyContentsFromTemp(final Object tempObject) {
    final Job _temp = (Job) tempObject;
    try {
      // The temp job's collections are merged into this one before the temp object is deleted, so
      // its contents survive the delete.
      LCMUtilities.mergeLargeCollections(this.primaryResourcesNotSaved, _temp.primaryResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.selectedResourcesNotSaved, _temp.selectedResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.selectedExternalResourcesNotSaved, _temp.selectedExternalResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.dependenciesNotSaved, _temp.dependenciesNotSaved);
      LCMUtilities.mergeLargeCollections(this.externalDependenciesNotSaved, _temp.externalDependenciesNotSaved);

      LCMLogger.log(2, "Update to the Folder objects of temp Job "
        + _temp.getTitle()
        + " is successful Now will delete the temp Object");
      // The temp object is deleted only after every merge has completed. An SDKException is logged
      // and not rethrown.
      _temp.deleteNow();
    } catch (final SDKException e) {
      LCMLogger.log(2, "Unable to refresh the Parent");
      LCMLogger.log(0, "Unable to refresh the Parent");
      LCMLogger.log(0, e.getMessage());
    }
  }
  
  @Override
  public void setExportBiarPassword(final String biarPassword) throws LCMException {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    LCMUtilities.setEncryptedProperty(jobProps, "SI_SCHED_PWD", biarPassword);
  }

  @Override
  public String getExportBiarPassword() throws LCMException {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    return LCMUtilities.getEncryptedString(jobProps, "SI_SCHED_PWD");
  }

  /**
   * The non-creating lookup is used by readers, so reading never adds an empty SI_JOB_PROPERTIES
   * bag to the job.
   */
  private SDKPropertyBag getJobPropertyBag() {
    return (SDKPropertyBag) this.properties().getProperties("SI_JOB_PROPERTIES", false);
  }
  
  /**
   * Writers use this variant so the bag exists before a property is put into it.
   */
  private SDKPropertyBag getOrCreateJobPropertyBag() {
    return (SDKPropertyBag) this.properties().getProperties("SI_JOB_PROPERTIES", true);
  }
  
  private void setPassword(final CMSSpecifier cmsSpecifier,
      final String password) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    LCMUtilities.setEncryptedProperty(jobProps, cmsSpecifier.getPasswordPropertyName(),
        password, 16777216);
  }
  
  private String getPassword(final CMSSpecifier cmsSpecifier) {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    // No job property bag means no password was ever stored.
    if (null == jobProps) {
      return null;
    }
    return LCMUtilities.getEncryptedString(jobProps,
      cmsSpecifier.getPasswordPropertyName());
  }
  
  private boolean isPasswordPropertySet(final CMSSpecifier cmsSpecifier) {
    // True only when the bag exists and the property yields a non-null string.
    return (null != getPassword(cmsSpecifier));
  }
  
  /**
   * The property is set to null through CMSLocal rather than removed from the bag here.
   */
  private void clearPasswordProperty(final CMSSpecifier cmsSpecifier) throws LCMException {
    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", cmsSpecifier.getPasswordPropertyName(), null);
  }

  private boolean isIncludeDependencies() {
    return this.includeDependencies;
  }

  @Override
  public void setIncludeDependencies(final boolean includeDependencies) {
    this.includeDependencies = includeDependencies;
  }

  @Override
  public void useDerivedDependencyMappings() {
    this.currentMapping = new DerivedDependencyMappings();
  }

  private static Map<Object,? extends Collection<? extends Dependency>> createDependentCuid2dependenciesMap(final Collection<? extends Dependency> deps) throws SDKException {
    // Only the DEPENDENT_CUID grouping is requested, and only that map is returned.
    final Map<DependencyUtils.DependencyMapKey,Map<Object,? extends Collection<? extends Dependency>>> key2depMember2dependencies =
      DependencyUtils.createDependencyMaps( EnumSet.of( DependencyUtils.DependencyMapKey.DEPENDENT_CUID ), deps );
    return key2depMember2dependencies.get( DependencyUtils.DependencyMapKey.DEPENDENT_CUID );
  }
  
  @Override
  public void setFTPConnectionInfo(
    final FTPConnectionInfo ftpConnInfo, final boolean updatePassword) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    final SDKPropertyBag ftpSettingsProps = (SDKPropertyBag) jobProps.getProperties("SI_FTP_SETTINGS", true);
    ftpSettingsProps.setProperty("SI_FTP_HOST", ftpConnInfo.getServer());
    ftpSettingsProps.setProperty("SI_FTP_PORT", ftpConnInfo.getPort());
    ftpSettingsProps.setProperty("SI_FTP_USER", ftpConnInfo.getUser());
    
    // With updatePassword the supplied value is written, and a null supplied value writes nothing.
    // Without it, a missing stored password is created as an empty string so the property exists,
    // and an existing one is left untouched.
    final String passwordToSet;
    if (updatePassword) {
      passwordToSet = ftpConnInfo.getPassword();
    } else {
      // Only the presence of the stored value matters here, so the raw string is read without
      // decrypting.
      final String orgPassword = ftpSettingsProps.getString("SI_FTP_PASSWORD");
      if (null == orgPassword) {
        passwordToSet = ""; // no password stored yet
      } else {
        passwordToSet = null; // do not change the original password
      }
    }
    if (null != passwordToSet) {
      LCMUtilities.setEncryptedProperty(ftpSettingsProps, "SI_FTP_PASSWORD", passwordToSet, 16777216);
    }
    
    ftpSettingsProps.setProperty("SI_FTP_DIRECTORY", ftpConnInfo.getDirectory());
    ftpSettingsProps.setProperty("SI_FTP_FILENAME", ftpConnInfo.getFileName());
  }

  @Override
  public FTPConnectionInfo getFTPConnectionInfo() {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    if (null == jobProps) {
      return null;
    }
    // Returns null when no FTP settings were ever stored, rather than an object holding only
    // defaults.
    final SDKPropertyBag ftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_FTP_SETTINGS");
    if (null == ftpSettingsProps) {
      return null;
    }
    final FTPConnectionInfo result = new FTPConnectionInfo();
    // Each absent setting keeps the default of a fresh FTPConnectionInfo, because that default is
    // passed as the fallback.
    result.setServer(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_HOST", result.getServer()));
    result.setPort(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_PORT", result.getPort()));
    result.setUser(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_USER", result.getUser()));
    
    final String password = LCMUtilities.getEncryptedString(ftpSettingsProps, "SI_FTP_PASSWORD");
    if (null != password) {
      result.setPassword(password);
    }
    result.setDirectory(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_DIRECTORY", result.getDirectory()));
    result.setFileName(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_FILENAME", result.getFileName()));
    
    return result;
  }

  @Override
  public void setSFTPConnectionInfo(
    final SFTPConnectionInfo sftpConnInfo, final boolean updatePassword) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    final SDKPropertyBag sftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_SFTP_SETTINGS", true);
    sftpSettingsProps.setProperty("SI_SFTP_HOST", sftpConnInfo.getServer());
    sftpSettingsProps.setProperty("SI_SFTP_PORT", sftpConnInfo.getPort());
    sftpSettingsProps.setProperty("SI_SFTP_USER", sftpConnInfo.getUser());
    
    // Same three-way password rule as the FTP settings: write the new value, create an empty one,
    // or keep the stored one.
    final String passwordToSet;
    if (updatePassword) {
      passwordToSet = sftpConnInfo.getPassword();
    } else {
      final String orgPassword = sftpSettingsProps.getString("SI_SFTP_PASSWORD");
      if (null == orgPassword) {
        passwordToSet = ""; // no password stored yet
      } else {
        passwordToSet = null; // do not change the original password
      }
    }
    if (null != passwordToSet) {
      LCMUtilities.setEncryptedProperty(sftpSettingsProps, "SI_SFTP_PASSWORD", passwordToSet, 16777216);
    }
    
    sftpSettingsProps.setProperty("SI_SFTP_DIRECTORY", sftpConnInfo.getDirectory());
    sftpSettingsProps.setProperty("SI_SFTP_FILENAME", sftpConnInfo.getFileName());
    sftpSettingsProps.setProperty("SI_SFTP_FINGERPRINT", sftpConnInfo.getFingerprint());
  }
  
  @Override
  public SFTPConnectionInfo getSFTPConnectionInfo() {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    if (null == jobProps) {
      return null;
    }
    // Returns null when no SFTP settings were ever stored.
    final SDKPropertyBag sftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_SFTP_SETTINGS");
    if (null == sftpSettingsProps) {
      return null;
    }
    final SFTPConnectionInfo result = new SFTPConnectionInfo();
    result.setServer(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_HOST", result.getServer()));
    result.setPort(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_PORT", result.getPort()));
    result.setUser(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_USER", result.getUser()));
    
    final String password = LCMUtilities.getEncryptedString(sftpSettingsProps, "SI_SFTP_PASSWORD");
    if (null != password) {
      result.setPassword(password);
    }
    result.setDirectory(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_DIRECTORY", result.getDirectory()));
    result.setFileName(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_FILENAME", result.getFileName()));
    result.setFingerprint(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_FINGERPRINT", result.getFingerprint()));
    
    return result;
  }
    
  /**
   * An empty collection reports false. Otherwise the result is true only if every delete
   * succeeded, and a failed delete does not stop the rest.
   */
  private static boolean deleteAllFiles(final Collection<? extends File> files) {
    if (files.isEmpty()) {
      return false;
    }
    boolean isSuccessful = true;
    for (final File curFile : files) {
      isSuccessful &= curFile.delete();
    }
    return isSuccessful;
  }
  
  private static CommitOptions createOMCommitOptionsForTestCommit() {
    final CommitOptions options = new CommitOptions();
    // An atomic, strict commit means one failing object fails the whole commit.
    options.setAtomicity(true);
    options.setMode(CommitMode.STRICT);
    options.setType(CommitType.COMMIT);
    return options;
  }



  private ImportOptions createOMImportOptions() {
    final CMSLocal lcmRepo = getLCM().getLCMRepo();
    final ImportOptions importOptions = (ImportOptions)lcmRepo.getOMImportOptions();
    // Security is always included, whatever the repository's import options say.
    importOptions.setIncludeSecurity(true);
    return importOptions;
  }
  

  @Override
  public void addBackingOM(final OMReference backingOM) {
    this.backingOMs.add(backingOM);
  }
   
  /**
   * This runs the whole dispose(), not just the OM release, so public fields are nulled too.
   */
  public void clearBackingOM() {
    dispose();
  }
  
  @Override
  public void dispose() {
    // Every backing OM is disposed before the set is emptied; clearing first would lose the
    // references to dispose.
    for (final OMReference curOMRef : backingOMs) {
      curOMRef.disposeOM();
    }
    backingOMs.clear();
    
    //Set all Maps and Collections to null
    for ( final Field field: this.getClass().getFields())
    {
        // Primitives cannot be nulled and statics are shared by every instance, so both are
        // skipped.
        if ( !Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() )
        {
            try {
                final Object object = field.get( this );
                if ( object != null )
                {
                    if( object instanceof Map )
                    {
                        // The map or collection is emptied before the field is nulled, so any
                        // other holder of the same instance also sees it empty.
                        clear((Map) object);
                    }
                    else if ( object instanceof Collection )
                    {
                        clear((Collection) object);
                    }
                    field.set( this, null );
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }
  }

  //Boilerplate code to clear Maps
  private void clear( Map map )
  {
      if ( map != null )
          map.clear();
  }
   //Boilerplate code to clear Collections
  private void clear( Collection collection )
  {
      if ( collection != null )
          collection.clear();
  }


  /**
   * Returns JobResult from its String serialization.
   * @return JobResult
   * @throws LCMException
   */
  @Override
  public JobResult getJobResultFromString(String jobresultString) throws LCMException {
    JobResult result = null;
    HashMap resolution = new HashMap();
    Properties resultProperties = LCMUtilities.getPropertiesFromString(jobresultString);
    // A null or empty serialization yields null, not an empty JobResult.
    if (resultProperties != null && resultProperties.size() > 0) {
      Set<Object> keys = resultProperties.keySet();
      Iterator<Object> keysItr = keys.iterator();
      while (keysItr.hasNext()) {
        String resourceCuId = (String) keysItr.next();
        String resourceValue = resultProperties.getProperty(resourceCuId, "");
        // Each value is split on the marker, and a token's position decides its meaning and type.
        String[] tokens = LCMUtilities.extractTokens(resourceValue, "@#%@");
        if (tokens != null && tokens.length > 0) {
          final int tokenSize = tokens.length;
           // The array is sized by the token count, so a shorter list gives a shorter array and
           // later fields are absent. With more than 15 tokens, the extra slots stay null.
           Object resolutionData[] = new Object[tokenSize];
          for(int index = 0; index < tokenSize; index++)
          {
            switch (index) {
            case 0 : // Name Token
                resolutionData[0] = tokens[0];
                break;
            case 1: // Type Token
                resolutionData[1] = tokens[1];
                break;
            case 2: // Replaced Token
                // Boolean parsing yields true only for "true" in any letter case; any other text
                // gives false.
                resolutionData[2] = new Boolean(tokens[2]);
                break;
            case 3: // Version Token
                // The Integer and Long tokens must be numeric, or a NumberFormatException ends the
                // whole parse.
                resolutionData[3] = new Integer(tokens[3]);
                break;
            case 4: //Owner
                resolutionData[4] = tokens[4];
                break;
            case 5: //OwnerCUID
                resolutionData[5] = tokens[5];
                break;
            case 6: //Parent
                resolutionData[6] = tokens[6];
                break;
            case 7: //ParentCUID
                resolutionData[7] = tokens[7];
                break;
            case 8: //LastUse
                resolutionData[8] = new Long(tokens[8]);
                break;
            case 9: //ResultCode
                resolutionData[9] = new Integer(tokens[9]);
                break;
            case 10: //DeleteSuccess
                resolutionData[10] = new Integer(tokens[10]);
                break;
            case 11: //ReplaceSuccess
                resolutionData[11] = new Integer(tokens[11]);
                break;
            case 12: // NameFromArtifact
                resolutionData[12] = tokens[12];
                break;
            case 13: // ReplacedFromArtifact
                resolutionData[13] = tokens[13];
                break;
            case 14: // ReplacedByGUID
                resolutionData[14] = tokens[14];
                break;
            default: //invalid
                break;
            }

          }//for
         // A value that yields no tokens is left out of the map entirely.
         resolution.put(resourceCuId,resolutionData);
        }//if
      }//while

      result = new JobResult(resolution);
    }
    return result;
  }//getJobResultFromString

  /**
   * Sets the source CMS password.
   * @param password The source CMS password
   */
  @Override
  public void setSourceCMSPassword( String password ) {
    // The password is applied only when the source is a CMS; otherwise the call is ignored. It
    // goes both to the live connection and, encrypted, into the job properties.
    if( isSourceACMS( false ) ) {
      getSourceCMS().setPassword( password );
      setPassword( CMSSpecifier.SRC, password );
    }
  }
  
  /**
   * Sets the destination CMS password.
   * @param password The destination CMS password
   */
  @Override
  public void setDestCMSPassword( String password ) {
    // Applied only when the destination is a CMS; otherwise ignored.
    if( isDestinationACMS( false ) ) {
      getDestCMS().setPassword( password );
      setPassword( CMSSpecifier.DEST, password );
    }
  }

  /**
   * The live map is returned, not a copy, so callers change this job's state directly.
   */
  public HashMap<String,IInfoObject> getAllUniqueObjCuIdsMap() {
    return allUniqueObjCuIdsMap;
  }

  public HashMap<Integer,IInfoObject> getAllUniqueObjIdsMap() {
    return allUniqueObjIdsMap;
  }
  @Override
  public void setDependenciesResources( Collection<String> dependencies )
    throws LCMException {
    // When the source is not a CMS, the previous value is kept unchanged.
    if( isSourceACMS() ) {
      try {
        dependencyResources = new Vector<IInfoObject>( ((CMSLocal)getSourceCMS()).getInfoObjectsByCUIDs(dependencies) );
      } catch (SDKException ex) {
        // SDK failures are rethrown wrapped in LCMException.
        throw new LCMException(ex);
      }
    }
  }

  @Override
  public Vector<IInfoObject> getDependencyResources() {
    return dependencyResources;
  }

  @Override
  public void setDependencyResources(Vector<IInfoObject> depR) {
    dependencyResources = depR;
  }
}
