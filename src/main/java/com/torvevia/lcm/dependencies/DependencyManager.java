/*
 * Computes dependency graphs between repository objects in two ways. One is a recursive walk over
 * per-kind lists of DependencyIdentifier objects held in diMap. The other is rule-based batch
 * calculation handed to a framework dependency manager, kept one per CMS name. Results build up in
 * a Dependencies holder, which caches IInfoObjects by CUID and id so every Dependency shares one
 * instance per object, and which can record what each step added. The class also rewrites an
 * object's relation properties when one related object is swapped for another, driven by the
 * relationMappings table, and resolves external dependees through resolvers keyed by program id.
 * The constructor builds the kind table and resolvers; per-CMS state is created lazily on first
 * use, and shutdown releases it.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.dependency.dm.DependencyManagerFactory;
import com.torvevia.framework.dependency.dm.IDependency;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.external.dependencies.CCISDataConnectionExternaldependency;
import com.torvevia.lcm.external.dependencies.DFConnectionExternalDependency;
import com.torvevia.lcm.external.dependencies.IExternalDependency;
import com.torvevia.lcm.external.dependencies.OlapConnectionExternalDependency;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class DependencyManager implements RelationMappings, IDependencyManager {

    /**
     * Largest number of CUIDs sent in one readAllCuids call in addDMResults; for example 1,234
     * uncached CUIDs are read in batches of 500, 500 and 234.
     */
    final static private int DEPENDENCY_READ_BATCH = 500;
	private static final ILogger LOG = LoggerManager.getLogger(DependencyManager.class);
	/**
	 * Static, so it is shared by every instance; zero means the framework's thread pool size is
	 * left unchanged. It is read only when an instance first creates its options.
	 */
	private static int defaultPoolSize = 0;

	/**
	 * CMS names whose application-object kinds have already been added to diMap; a present key
	 * stops addAppDependencyIdentifiers from querying that CMS again.
	 */
	private final Map<String/* CMS name */, CMS> cmsMap = new HashMap<String, CMS>();
	/**
	 * One framework dependency manager per CMS name, created lazily by getDependencyManager and
	 * removed by shutdown.
	 */
	private final Map<String/* CMS name */, com.torvevia.framework.dependency.dm.IDependencyManager> depMgrMap = new HashMap<String, com.torvevia.framework.dependency.dm.IDependencyManager>();
	/**
	 * Resolvers keyed by the value compared against getProgID in calculateExternaldependency;
	 * registerResolver refuses a second entry for the same key.
	 */
	private final Map<String/* si_kind */, IExternalDependency> resolvers = new Hashtable<String, IExternalDependency>();
	/**
	 * Created on the first framework calculation and reused afterwards, so later changes to
	 * defaultPoolSize do not reach it.
	 */
	private IDependencyManagerOptions m_DMOptions;

    @Override
    public IDependencies newDependencies() {
        // Each call returns a new, empty holder with its own object caches, independent of earlier
        // holders.
        return new Dependencies();
    }

    /**
     * The results accumulated during calls to {@link IDependencyManager#computeDependees} and
     * friends, and any caches of objects used to compute those results.
     */
    @SuppressWarnings("javadoc")
    class Dependencies implements IDependencies {

        /**
         * The actual accumulated results.
         */
        private final Vector<Dependency> dependencies = new Vector<Dependency>(); // synchronized!

        /**
         * May be null. When activated via {@link startTrackingNewDependencies} then records any new results added.
         */
        private Vector<Dependency> newDependencies = null;

        /**
         * An ad hoc cache of objects queried on behalf of the compute*Dependees methods. Dependency objects share the
         * objects cached here.
         */
        private final Map<String, IInfoObject> dependenciesQueriedByCuid = new HashMap<String, IInfoObject>();

        /**
         * Likewise, for the few cases where only the integer id is available.
         */
        private final Map<Integer, IInfoObject> dependenciesQueriedById = new HashMap<Integer, IInfoObject>();

        @Override
        public Vector<Dependency> getDependencies() {
            // Returns the live vector rather than a copy, so callers see later additions and the
            // effect of clear().
            return dependencies;
        }

        @Override
        public void startTrackingNewDependencies() {
            // Replaces any earlier tracking list; anything added before this call is not recorded
            // in the new one.
            newDependencies = new Vector<Dependency>();
        }

        @Override
        public List<Dependency> doneTrackingNewDependencies() {
            // Ends tracking: returns what was added since startTrackingNewDependencies and resets
            // the field so later adds are untracked. Calling it without a matching start throws
            // IllegalStateException.
            List<Dependency> result = newDependencies;
            newDependencies = null;
            if (null == result) {
                throw new IllegalStateException();
            }
            return result;
        }

        @Override
        public IInfoObject getObject(String cuid, ObjectLoader ol) throws SDKException {
            // A cache miss with a loader stores the loaded object under both its CUID and its id
            // through cacheObject, so a later id lookup also hits.
            return getObject(dependenciesQueriedByCuid, cuid, ol);
        }

        @Override
        public IInfoObject getObject(Integer id, ObjectLoader ol) throws SDKException {
            return getObject(dependenciesQueriedById, id, ol);
        }

        /**
         * @param identMap
         * @param identifier
         * @param ol
         *            If non-null, used to load the object if it is not in the cache.
         * @return
         * @throws SDKException
         */
        private <T> IInfoObject getObject(final Map<T, IInfoObject> identMap, final T identifier, ObjectLoader ol) throws SDKException {
            // A null identifier counts as not found instead of being looked up as a null key.
            if (null == identifier) {
                return null;
            }
            IInfoObject resource = identMap.get(identifier);
            if (resource != null) {
                return resource;
            }
            // Without a loader a miss returns null, so callers can probe the cache alone;
            // addDMResults relies on this by passing null.
            if (ol == null) {
                return null;
            }
            // The loader may return null; cacheObject ignores null, so null is returned and
            // nothing is stored.
            resource = ol.loadObject();
            cacheObject(resource);
            return resource;
        }

        @Override
        public void cacheObject(IInfoObject resource) throws SDKException {
            if (resource == null) {
                return;
            }

            // The first object seen for a CUID wins; a later object with the same CUID is not
            // stored, so both maps keep pointing at the same instance.
            IInfoObject cachedObj = dependenciesQueriedByCuid.get(resource.getCUID());
            if (cachedObj == null) {
                dependenciesQueriedByCuid.put(resource.getCUID(), resource);
                dependenciesQueriedById.put(resource.getID(), resource);
            }
        }

        @Override
        public IInfoObject getCachedObject(String cuid) {
            return dependenciesQueriedByCuid.get(cuid);
        }

        /**
         * @param dependencyColl
         *            Where the dependencies will be added.
         * @param newDependencyColl
         *            Where the dependencies will be added, or null if we haven't been asked to track new additions.
         * @param newDeps
         *            Dependencies to clean up (popuplate struct with known IInfoObjects) and add.
         * @throws SDKException
         */
        private void addDependencies(Collection<Dependency> dependencyColl, Collection<Dependency> newDependencyColl, Collection<? extends Dependency> newDeps) throws SDKException {
            // We record the list of dependencies as we go
            for (Dependency curNewDep : newDeps) {
                if (curNewDep == null) {
                    continue;
                }
                // Swaps in the cached dependent object when one exists, so all dependencies naming
                // the same CUID share one object; otherwise the dependency's own object becomes
                // the cached copy.
                IInfoObject cachedDependentObj = dependenciesQueriedByCuid.get(curNewDep.getDependentCUID());
                if (cachedDependentObj != null) {
                    // Always prefer the full version of object if we already have that sitting around.
                    if (cachedDependentObj != curNewDep.getDependentObj()) {
                        curNewDep.setDependentObj(cachedDependentObj);
                    }
                } else {

                    cacheObject(curNewDep.getDependentObj());
                }
                // now, handle dependee.
                IInfoObject cachedDependeeObj = dependenciesQueriedByCuid.get(curNewDep.getDependeeCUID());
                if (cachedDependeeObj != null) {
                    // Always prefer the full version of object if we already have that sitting around.
                    if (cachedDependeeObj != curNewDep.getDependeeObj()) {
                        curNewDep.setDependeeObj(cachedDependeeObj);
                    }
                } else {
                    cacheObject(curNewDep.getDependeeObj());
                }

                // add the dep to the end of the list if it isn't already there.
                if (!dependencyColl.contains(curNewDep)) {
                    dependencyColl.add(curNewDep);
                }
                // The tracked list is checked on its own, so a dependency already in the main list
                // is still reported as new for the current tracking period if this period has not
                // seen it.
                if (null != newDependencyColl && !newDependencyColl.contains(curNewDep)) {
                    // likewise for the tracked new dependencies.
                    newDependencyColl.add(curNewDep);
                }
            }
        }

        @Override
        public void addDependency(Dependency dep) throws SDKException {
            // Passes the raw vectors, whereas the collection overload wraps them with
            // FastVectorWrapper first; a null tracking field means nothing is tracked.
            addDependencies(dependencies, newDependencies, Collections.singleton(dep));

        }

        @Override
        public void addDependencies(Collection<? extends Dependency> deps) throws SDKException {
            Collection<Dependency> newDependenciesToUse;
            if (null == newDependencies) {
                newDependenciesToUse = null;
            } else {
                // Wraps both vectors with FastVectorWrapper before the shared add loop, so
                // additions go through the wrappers rather than the vectors directly.
                newDependenciesToUse = FastVectorWrapper.wrap(newDependencies);
            }
            addDependencies(FastVectorWrapper.wrap(dependencies), newDependenciesToUse, deps);
        }

        @Override
        public void clear() {
            // Also stops any tracking, but the CUID and id caches are kept, so objects loaded
            // earlier are still reused after clearing.
            dependencies.clear();
            newDependencies = null;
        }
    }

	@Override
	public void setRelationship(IInfoObject resource, IInfoObject destResource, IInfoObject currentRelation, IInfoObject newRelation) throws SDKException {
		// Nothing to do when an input is missing or the relation does not change, which is judged
		// by equal CUIDs.
		if (resource == null || currentRelation == null || newRelation == null || currentRelation.getCUID().equals(newRelation.getCUID())) {
			return;
		}

		boolean isRelationFound = false;
		Boolean isRelationShipBased = null;
		String relatorKind = resource.getKind();
		String relatedKind = currentRelation.getKind();
		Integer relationProperty = null;
		Boolean isCUIDBased = null;
		Integer subRelProperty = null;
		Integer admRelProperty = null;

		// Scans relationMappings for the first row whose relator kind [1] and related kind [2]
		// match. Columns read are [0], a flag that also triggers setRelationProperty; [3], the
		// relation property id; [5], the add-property id; [6], the sub-property id; and [7],
		// whether values are CUIDs rather than integer ids.
		for (int i = 0; i < relationMappings.length; i++) {
			String relatorKindFromMap = (String) relationMappings[i][1];
			String relatedKindFromMap = (String) relationMappings[i][2];

			if (relatorKind.equals(relatorKindFromMap) && relatedKind.equals(relatedKindFromMap)) {
				isRelationShipBased = (Boolean) relationMappings[i][0];
				relationProperty = (Integer) relationMappings[i][3];
				admRelProperty = (Integer) relationMappings[i][5];
				isCUIDBased = (Boolean) relationMappings[i][7];
				subRelProperty = (Integer) relationMappings[i][6];
				isRelationFound = true;
				break;
			}
		}

		if (isRelationFound) {
			// Replaces the old related object's value with the new one in the relation property
			// itself, before any add and delete entries are recorded.
			setValue(resource, currentRelation, newRelation, relationProperty, isCUIDBased, subRelProperty);
			if (isRelationShipBased != null && isRelationShipBased.booleanValue() == true) {
				setRelationProperty(resource, destResource, currentRelation, newRelation, relationProperty, admRelProperty, isCUIDBased, subRelProperty);
			}
		}
	}

	@Override
	public void addRelationshipProperty(IInfoObject dependentResource, IInfoObject dependeeResource) throws SDKException {
		if (dependentResource == null || dependeeResource == null) {
			return;
		}

		Object value = null;
		String relatorKind = dependentResource.getKind();
		String relatedKind = dependeeResource.getKind();
		Integer admRelationProperty = null;
		boolean isRelationFound = false;
		Boolean isCUIDBased = null;

		// Unlike setRelationship, a matching row with a null add-property column is passed over
		// and the scan continues, so the first matching row that has an add property is used.
		for (int i = 0; i < relationMappings.length; i++) {
			String relatorKindFromMap = (String) relationMappings[i][1];
			String relatedKindFromMap = (String) relationMappings[i][2];

			if (relatorKind.equals(relatorKindFromMap) && relatedKind.equals(relatedKindFromMap)) {
				admRelationProperty = (Integer) relationMappings[i][5];

				if (admRelationProperty != null) {
					isCUIDBased = (Boolean) relationMappings[i][7];
					isRelationFound = true;
					break;
				}
			}
		}

		if (isRelationFound) {
			String addRelPropName = IDHelper.idToName(admRelationProperty);

			// CUID-based rows store the dependee's CUID; other rows store its integer id.
			if (isCUIDBased.equals(Boolean.TRUE)) {
				value = dependeeResource.getCUID();
			} else {
				value = new Integer(dependeeResource.getID());
			}
			getLCM().getLCMRepo();
			// The add property is created, holding just this dependee, only when the dependent has
			// none yet. An existing list is left untouched here, so with the property already
			// holding [A], a call with dependee B leaves [A].
			if (CMSLocal.getPropertyValue(dependentResource, addRelPropName, true) == null) {
				@SuppressWarnings("unchecked")
				Vector resourcesIds = new Vector();
				resourcesIds.add(value);
				LCMUtilities.addPropertyIds(dependentResource, admRelationProperty, resourcesIds);
			}
		}
	}

	private void setRelationProperty(IInfoObject resource, IInfoObject destResource, IInfoObject currentRelation, IInfoObject newRelation, Integer relationProperty, Integer addAdmRelProperty,
			Boolean isCUIDBased, Integer subRelProperty) throws SDKException {
		// Without an add-property id or a CUID flag the row has no add or delete entries to
		// maintain.
		if (resource == null || currentRelation == null || newRelation == null || addAdmRelProperty == null || isCUIDBased == null) {
			return;
		}

		Object currentValue = null;
		Object newValue = null;

		// The recorded values follow the row's CUID flag: CUIDs of the old and new related
		// objects, or their integer ids.
		if (isCUIDBased.equals(Boolean.TRUE)) {
			currentValue = currentRelation.getCUID();
			newValue = newRelation.getCUID();
		} else {
			currentValue = new Integer(currentRelation.getID());
			newValue = new Integer(newRelation.getID());
		}

		@SuppressWarnings("rawtypes")
        Vector propertyValues = null;
		if (destResource != null) {
			// The destination object's own relation values can override which old value is
			// recorded for deletion. For example, if currentRelation is X and destResource lists
			// only [Y], then Y is used; with [X, Y] or [Y, Z], X is kept.
			propertyValues = LCMUtilities.getRelationPropertyValues(destResource, relationProperty);

			// If the current value is not among destResource's relation values and there is exactly one, use that one.
			currentValue = LCMUtilities.isValueExists(propertyValues, currentValue) ? currentValue : ((propertyValues != null && propertyValues.size() == 1) ? propertyValues.get(0) : currentValue);
		}

		String addPropName = IDHelper.idToName(addAdmRelProperty);
		// Derives the delete property from the add property by upper-casing its name and replacing
		// the first "ADD" with "DEL", for example "SI_ADD_FOO" becomes "SI_DEL_FOO", then looks up
		// the id for that name.
		String delPropName = addPropName.toUpperCase().replaceFirst("ADD", "DEL");
		Integer delAdmRelProperty = IDHelper.nameToID(delPropName);

		getLCM().getLCMRepo();
		// If the delete property does not exist yet, it is created holding just the old value;
		// otherwise setValue replaces the old related object's value in it with the new one's.
		if (CMSLocal.getPropertyValue(resource, delPropName, true) == null) {
			@SuppressWarnings("unchecked")
			Vector resourcesIds = new Vector();
			resourcesIds.add(currentValue);
			LCMUtilities.addPropertyIds(resource, delAdmRelProperty, resourcesIds);
		} else {
			setValue(resource, currentRelation, newRelation, delAdmRelProperty, isCUIDBased, subRelProperty);
		}

		// Same handling for the add property, except that a newly created one is seeded with the
		// new value.
		if (CMSLocal.getPropertyValue(resource, addPropName, true) == null) {
			@SuppressWarnings("unchecked")
			Vector resourcesIds = new Vector();
			resourcesIds.add(newValue);
			LCMUtilities.addPropertyIds(resource, addAdmRelProperty, resourcesIds);
		} else {
			setValue(resource, currentRelation, newRelation, addAdmRelProperty, isCUIDBased, subRelProperty);
		}
	}

	private void setValue(IInfoObject resource, IInfoObject currentRelation, IInfoObject newRelation, Integer relationProperty, Boolean isCUIDBased, Integer subRelProperty) throws SDKException {
		// Rows lacking a relation property or CUID flag leave the object unchanged.
		if (relationProperty == null || isCUIDBased == null) {
			return;
		}

		// Delegates the in-place replacement to the local repository, which receives the property,
		// the optional sub-property, and the old and new values.
		CMSLocal localRepo = getLCM().getCMSManager().getLCMRepo();

		if (isCUIDBased.equals(Boolean.TRUE)) {
			localRepo.setValue(resource, relationProperty, subRelProperty, currentRelation.getCUID(), newRelation.getCUID());
		} else {
			// The integer ids go through a string round trip that yields the same numeric values
			// as the ids themselves.
			localRepo.setValue(resource, relationProperty, subRelProperty, Integer.valueOf("" + currentRelation.getID()), Integer.valueOf("" + newRelation.getID()));
		}
	}

	/**
	 * Maps an object kind, as returned by getKind, to the ordered identifiers run by the recursive
	 * computeDependees. configure fills it, and addAppDependencyIdentifiers extends it with
	 * application-object kinds per CMS.
	 */
	private Hashtable<String, DependencyIdentifier[]> diMap = null;

	private ILCM lcm = null;

	ILCM getLCM() {
		return lcm;
	}

	/**
	 * Kept package-private, so instances are built inside this package; the kind table and
	 * resolvers exist before the constructor returns.
	 */
	DependencyManager(ILCM lcm) {
		this.lcm = lcm;
		configure();
		registerExternalDependencyResolvers();
	}

	private void configure() {
		// If the map already exists it is reused, and the puts below overwrite entries for the
		// same kinds.
		if (diMap == null) {
			diMap = new Hashtable<String, DependencyIdentifier[]>();
		}

		// One instance of each identifier is created and shared by every kind whose array lists
		// it.
		DependencyIdentifier parentDI = new ParentDI(this);
		DependencyIdentifier parentChildDI = new ParentChildDI(this);
		DependencyIdentifier ssDI = new ScheduledSubinstanceDI(this);
		DependencyIdentifier propDI = new PropertyBasedDI(this);
		DependencyIdentifier qaawsDI = new QaaWSDI(this);
		DependencyIdentifier securityDI = new SecurityDI(this);
		DependencyIdentifier userGroupDI = new UserGroupDI(this);
		DependencyIdentifier childDI = new ChildDI(this);
		DependencyIdentifier userGroupParentDI = new UserGroupParentDI(this);
		DependencyIdentifier serverGroupParentDI = new ServerGroupParentDI(this);
		DependencyIdentifier reportDI = new CrystalReportDI(this);
		new MMIntegratorSourceDI(this);
		DependencyIdentifier myInfoViewDI = new MyInfoViewDI(this);
		DependencyIdentifier epmDashBoardPageDI = new EPMDashBoardPageDI(this);
		DependencyIdentifier analyticDI = new AnalyticDI(this);
    	DependencyIdentifier polestarDI = new PolestarDI(this);
		DependencyIdentifier serverGroupDI = new ServerGroupDI(this);

		// Array order is the order in which identifiers run. Each identifier's new results are
		// followed depth first before the next one runs, so for Webi, parent dependencies are
		// walked fully before property-based ones are computed.
		diMap.put("Webi", new DependencyIdentifier[] { parentDI, propDI, ssDI, childDI, securityDI });
		diMap.put("CrystalReport", new DependencyIdentifier[] { parentDI, propDI, reportDI, ssDI, childDI, securityDI });

		diMap.put("Pdf", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("Excel", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("FullClient", new DependencyIdentifier[] { parentDI, propDI, ssDI, childDI, securityDI });
		diMap.put("Word", new DependencyIdentifier[] { parentDI, childDI, securityDI });
		diMap.put("Powerpoint", new DependencyIdentifier[] { parentDI, childDI, securityDI });
		diMap.put("Universe", new DependencyIdentifier[] { parentDI, childDI, propDI, securityDI });

		diMap.put("MetaData.DataConnection", new DependencyIdentifier[] { parentDI, propDI, securityDI });
		diMap.put("MetaData.BusinessView", new DependencyIdentifier[] { parentDI, propDI, securityDI });
		diMap.put("MetaData.DataFoundation", new DependencyIdentifier[] { parentDI, childDI, propDI, securityDI });
		diMap.put("MetaData.DataProcedure", new DependencyIdentifier[] { childDI, propDI, securityDI });
		diMap.put("MetaData.DataTable", new DependencyIdentifier[] { childDI, propDI, securityDI });
		diMap.put("MetaData.BusinessField", new DependencyIdentifier[] { propDI, securityDI });
		diMap.put("MetaData.BusinessFilter", new DependencyIdentifier[] { propDI, securityDI });
		diMap.put("MetaData.BusinessCompositeFilter", new DependencyIdentifier[] { propDI, securityDI });
		// Kinds with only securityDI get no parent, child or property dependencies from the walk.
		diMap.put("MetaData.DataDBField", new DependencyIdentifier[] { securityDI });
		diMap.put("MetaData.BusinessParameterField", new DependencyIdentifier[] { securityDI });
		diMap.put("Overload", new DependencyIdentifier[] { securityDI });
		diMap.put("Note", new DependencyIdentifier[] { childDI, securityDI });
		diMap.put("ScopeBatch", new DependencyIdentifier[] { childDI, securityDI });

		diMap.put("MetaData.BusinessElement", new DependencyIdentifier[] { parentDI, childDI, propDI, securityDI });
		diMap.put("MetaData.MetaDataRepositoryInfo", new DependencyIdentifier[] { parentDI, propDI, securityDI });

		diMap.put("MetaData.MetaDataPictureObject", new DependencyIdentifier[] { parentDI, securityDI });

		diMap.put("RepositoryPromptGroup", new DependencyIdentifier[] { parentDI, propDI, securityDI });

		// Folders use parentChildDI rather than childDI, and ObjectPackage lists both.
		diMap.put("Folder", new DependencyIdentifier[] { parentDI, parentChildDI, securityDI });
		diMap.put("ObjectPackage", new DependencyIdentifier[] { parentDI, propDI, parentChildDI, childDI, ssDI, securityDI, serverGroupDI });
		diMap.put("Program", new DependencyIdentifier[] { parentDI, propDI, ssDI, childDI, securityDI, serverGroupDI });

		diMap.put("Flash", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("Shortcut", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("Hyperlink", new DependencyIdentifier[] { parentDI, childDI, securityDI });
		diMap.put("Txt", new DependencyIdentifier[] { parentDI, childDI, securityDI });
		diMap.put("Rtf", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("Agnostic", new DependencyIdentifier[] { parentDI, childDI, securityDI });
		diMap.put("Analytic", new DependencyIdentifier[] { parentDI, childDI, analyticDI, securityDI });
		diMap.put("AFDashboardPage", new DependencyIdentifier[] { parentDI, parentChildDI, childDI, securityDI, epmDashBoardPageDI });
		diMap.put("Publication", new DependencyIdentifier[] { parentDI, propDI, ssDI, childDI, securityDI });
		diMap.put("Profile", new DependencyIdentifier[] { parentDI, propDI, securityDI });
		diMap.put("User", new DependencyIdentifier[] { parentDI, propDI, userGroupDI, securityDI, userGroupParentDI });
		diMap.put("UserGroup", new DependencyIdentifier[] { parentDI, propDI, userGroupDI, securityDI, userGroupParentDI });
		diMap.put("CustomRole", new DependencyIdentifier[] { parentDI, propDI, userGroupDI, securityDI });

		diMap.put("Inbox", new DependencyIdentifier[] { parentDI, securityDI });
		diMap.put("FavoritesFolder", new DependencyIdentifier[] { parentDI, securityDI });
		diMap.put("Category", new DependencyIdentifier[] { parentDI, childDI, propDI, securityDI });
		diMap.put("PersonalCategory", new DependencyIdentifier[] { parentDI, propDI, securityDI });


		diMap.put("Xcelsius", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("XCelsiusDMTemplate", new DependencyIdentifier[] { parentDI, childDI, securityDI });

		diMap.put("Event", new DependencyIdentifier[] { parentDI, securityDI });
		diMap.put("Calendar", new DependencyIdentifier[] { parentDI, securityDI });

		diMap.put("MobileOfflineDocuments", new DependencyIdentifier[] { parentDI, securityDI });
		diMap.put("MobileSubscriptions", new DependencyIdentifier[] { parentDI, securityDI });

		diMap.put("Manifest", new DependencyIdentifier[] { parentDI, propDI, securityDI });
		diMap.put("Federation", new DependencyIdentifier[] { parentDI, securityDI });
		diMap.put("EPMView", new DependencyIdentifier[] { parentDI, securityDI });

		diMap.put("FullClientAddin", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("FullClientTemplate", new DependencyIdentifier[] { parentDI, propDI, childDI, securityDI });
		diMap.put("MyInfoView", new DependencyIdentifier[] { parentDI, childDI, myInfoViewDI, securityDI });
		diMap.put("QaaWS", new DependencyIdentifier[] { parentDI, qaawsDI, propDI, securityDI });
		diMap.put("MDAnalysis", new DependencyIdentifier[] { parentDI, propDI, securityDI });

		diMap.put("CommonConnection", new DependencyIdentifier[] { parentDI, securityDI });

		diMap.put("Replication", new DependencyIdentifier[] { parentDI, childDI, ssDI, securityDI, serverGroupDI });
		diMap.put("RemoteCluster", new DependencyIdentifier[] { parentDI, childDI, ssDI, securityDI });

        diMap.put("DataDiscovery", new DependencyIdentifier[] { parentDI, polestarDI, childDI, securityDI });
        diMap.put("DataDiscoveryAlbum", new DependencyIdentifier[] { parentDI, polestarDI, childDI, securityDI });
        diMap.put("Encyclopedia.Topic", new DependencyIdentifier[] { parentDI, propDI, securityDI });
        diMap.put("Encyclopedia.TopicDefinition", new DependencyIdentifier[] { parentDI, securityDI });
        diMap.put("Encyclopedia.AttributeValue", new DependencyIdentifier[] { parentDI, propDI, securityDI });
        diMap.put("Encyclopedia.AssociationEnd", new DependencyIdentifier[] { parentDI, propDI, securityDI });
        diMap.put("Encyclopedia.AssociationInstance", new DependencyIdentifier[] { parentDI, propDI, securityDI });
        diMap.put("Encyclopedia.AssociationEndDefinition", new DependencyIdentifier[] { parentDI, securityDI });
        diMap.put("Encyclopedia.AssociationDefinition", new DependencyIdentifier[] { parentDI, securityDI });
        diMap.put("Encyclopedia.AttributeDefinition", new DependencyIdentifier[] { parentDI, securityDI });
        // Kinds absent from this table, and not added later as application objects, are skipped
        // entirely by the recursive walk.
        diMap.put("ServerGroup", new DependencyIdentifier[] { parentDI, propDI, securityDI, serverGroupParentDI });

	}

	/**
	 * Resolver keys are full program ids, unlike the short kind names used as diMap keys. Two
	 * separate CCIS resolver instances are registered because each key gets its own entry.
	 */
	private void registerExternalDependencyResolvers() {
		IExternalDependency olapDCalculator = new OlapConnectionExternalDependency(this);
		registerResolver("CrystalEnterprise.CommonConnection", olapDCalculator);

		IExternalDependency metaDataDCalculator = new CCISDataConnectionExternaldependency(this);
		registerResolver("CrystalEnterprise.MetaData.DataConnection", metaDataDCalculator);

		IExternalDependency ccisDCalculator = new CCISDataConnectionExternaldependency(this);
		registerResolver("CrystalEnterprise.CCIS.DataConnection", ccisDCalculator);

		IExternalDependency dfDCalculator = new DFConnectionExternalDependency(this);
		registerResolver("CrystalEnterprise.DataFederator.DataSource", dfDCalculator);
	}

	@Override
	public void computeDependees(CMS cms, IInfoObject resource, IDependencies result) throws SDKException {
		// Does nothing unless the CMS exists and is logged in.
		if (cms == null || !cms.isLoggedIn()) {
			return;
		}
		if (result == null) {
			result = new Dependencies();
		}
		// Must run before the walk so the application-object kinds of this CMS are present in
		// diMap.
		addAppDependencyIdentifiers(cms);
		// The starting object is both the primary and the current resource, with no dependent and
		// no visited set, so the walk starts a new set.
		computeDependees(cms, resource, resource, null, null, result);
	}

	@Override
	public void computeDependees(CMS cms, String kind, Vector<IInfoObject> resources, IDependencies result) throws SDKException {
		if (cms == null || !cms.isLoggedIn() || resources == null || resources.size() <= 0) {
			return;
		}

		// Each resource starts its own walk with a fresh visited set, so objects reachable from
		// several resources are walked again; the holder removes repeated dependencies.
		for (int i = 0; i < resources.size(); i++) {
			IInfoObject resource = resources.get(i);
			computeDependees(cms, resource, result);
		}
	}

	@Override
	public void computeExternalDependees(CMS cms, Collection<? extends Dependency> dependencies, Vector<Dependency> result) throws SDKException, LCMException {
		if (dependencies == null || dependencies.size() <= 0) {
			return;
		}

		// CUIDs already resolved in this call, so an object that appears in several dependencies,
		// as either dependent or dependee, is resolved only once.
		Set<String> alreadyComputed = new HashSet<String>();
		for (Dependency dep : dependencies) {
			if (dep != null && dep.getDependentObj() != null && !alreadyComputed.contains(dep.getDependentCUID())) {
				computeExternalDependees(cms, dep.getDependentObj(), result);
				alreadyComputed.add(dep.getDependentCUID());
			}
			if (dep != null && dep.getDependeeObj() != null && !alreadyComputed.contains(dep.getDependeeCUID())) {
				computeExternalDependees(cms, dep.getDependeeObj(), result);
				alreadyComputed.add(dep.getDependeeCUID());
			}
		}
	}

	void registerResolver(String siKind, IExternalDependency cr) {
		// Synchronized on the manager so the duplicate check and the put cannot interleave with
		// another registration.
		synchronized (this) {
			if (resolvers.get(siKind) != null) {
				throw new IllegalArgumentException("resolver already exists!");
			}
			resolvers.put(siKind, cr);
		}
	}

	@SuppressWarnings("unchecked")
	public Vector<ExternalBIResource> calculateExternaldependency(CMSLocal cms, IInfoObject destResource) throws SDKException, LCMException {
		Vector<ExternalBIResource> externalBIResources = null;
		if (destResource == null) {
			return externalBIResources;
		}
		// Chooses the resolver by program id; an object whose program id has no resolver yields
		// null rather than an empty vector.
		IExternalDependency dependencyCalculator = resolvers.get(destResource.getProgID());
		if (dependencyCalculator != null) {
			externalBIResources = dependencyCalculator.calculateExternaldependency(cms, destResource);
		}
		return externalBIResources;
	}

	private void computeExternalDependees(CMS cms, IInfoObject resource, Vector<Dependency> result) throws SDKException, LCMException {
		// Casts to CMSLocal, so the CMS passed in must be that type.
		Vector<ExternalBIResource> externalBIResources = calculateExternaldependency((CMSLocal) cms, resource);
		if (externalBIResources != null) {
			Iterator<ExternalBIResource> iter = externalBIResources.iterator();
			while (iter.hasNext()) {
				ExternalBIResource externalBIResource = iter.next();
				// Each external item becomes a non-hidden dependency of type 9 from the resource
				// to the item's CUID. Repeats by Dependency equality are not added twice.
				Dependency dep = new Dependency(resource, externalBIResource.getCuId(), 9, false);
				dep.setExternalDependees(externalBIResource);
				if (!result.contains(dep)) {
					result.add(dep);
				}
			}
		}
	}

	private void addAppDependencyIdentifiers(CMS cms) throws SDKException {
		if (cms == null || !cms.isLoggedIn()) {
			return;
		}

		// Per CMS creating SecurityDI for application objects unless it is already added.
		if (!cmsMap.containsKey(cms.getName())) {

			DependencyIdentifier[] appDI = new DependencyIdentifier[] { new SecurityDI(this) };
			// Runs at most once per CMS name, querying that CMS's application objects.
			IInfoObjects appObjects = ((CMSLocal) cms).getApplicationObjects(null);

			for (Iterator<IInfoObject> appIterator = appObjects.iterator(); appIterator.hasNext();) {
				IInfoObject eachAppObject = appIterator.next();

				// Kinds already in diMap keep their configured identifiers; every other
				// application-object kind shares one array holding a single new SecurityDI.
				if (eachAppObject != null && !diMap.containsKey(eachAppObject.getKind())) {
					diMap.put(eachAppObject.getKind(), appDI);
				}
			}
			// The CMS is recorded only after the loop, so if the query throws, the next call
			// retries.
			cmsMap.put(cms.getName(), cms);
		}
	}

	/**
	 *
	 *
	 * @param cms
	 * @param primaryResource
	 * @param result
	 * @param dependencyMappings
	 *            {lcmDependencyType, rules, preFilter, postFilter}
	 */
	@Override
	public void computeDependees(CMS cms, IInfoObject primaryResource, IDependencies result, Object[][] dependencyMappings) throws SDKException, OMException, DMException, LCMException{
	    // Starts the rule steps from one CUID; unlike the multi-resource overload, the primary
	    // object is not put in the cache first.
	    calculateDependenciesUsingDM(cms, new String[]{ primaryResource.getCUID() }, result, dependencyMappings);
	}

	/**
	 *
	 * @param cms
	 * @param kind
	 * @param resources
	 * @param result
	 * @param dependencyMappings
	 *            {lcmDependencyType, rules, preFilter, postFilter}
	 * @throws DMException
	 */
	@Override
	public void computeDependees(CMS cms, String kind, Vector<IInfoObject> resources, IDependencies result, Object[][] dependencyMappings)
			throws SDKException, OMException, DMException, LCMException {
		// Collects the CUIDs and caches every input object, so addDMResults finds them in the
		// cache instead of reading them again.
		String cuids[] = new String[resources.size()];
		for (int i = 0; i < resources.size(); i++) {
		    IInfoObject resource = resources.get(i);
		    cuids[i] = resource.getCUID();
		    result.cacheObject(resource);
		}

		calculateDependenciesUsingDM(cms, cuids, result, dependencyMappings);
	}

	/**
	 * Calculates dependencies for given list of {@code cuids} with some {@code rules}. Resultant set of IInfoObjects is then used as input to other
	 * subsequent rule sets to calculate more dependencies and so on. The dependencies found at each step are added to {@code result}.
	 *
     * @param cms
     * @param cuids
     * @param result
     * @param dependencyMappings
	 * @throws OMException
     * @throws SDKException
     * @throws DMException
     * @throws LCMException
	 */
	private void calculateDependenciesUsingDM(CMS cms, String cuids[], IDependencies result, Object[][] dependencyMappings)
			throws SDKException, OMException, DMException, LCMException {

		// Registers application-object kinds for this CMS, as the recursive path does.
		addAppDependencyIdentifiers(cms);

		IObjectManager input = null;
		IObjectManager output = null;
		IEnterpriseSession session = ((CMSLocal) cms).getSession();

		// Each row is one step: [0] is the dependency type number, [1] the rules, [2] an optional
		// pre-filter and [3] an optional post-filter; null filters become empty strings. Step 0
		// starts from the CUIDs, and each later step takes the objects produced by the most recent
		// step that produced any.
		for (int i = 0; i < dependencyMappings.length; i++) {

			int lcmDepType = (Integer) dependencyMappings[i][0];
			Object rules[] = (Object[]) dependencyMappings[i][1];

			String preFilter = ""; //$NON-NLS-1$
			String postFilter = ""; //$NON-NLS-1$

            if (dependencyMappings[i][2] != null) {
                preFilter = (String) dependencyMappings[i][2];
            }

            if (dependencyMappings[i][3] != null) {
                postFilter = (String) dependencyMappings[i][3];
            }

			// A new object manager per step receives the objects this step finds.
			output = BIARFactory.getFactory().createOM(session);

			if (i == 0) {
				calculateDependenciesUsingDM(cms, rules, cuids, preFilter, postFilter, output, lcmDepType, result);
			} else {
				calculateDependenciesUsingDM(cms, rules, input, preFilter, postFilter, output, lcmDepType, result);
			}

			// For example, if steps 0 and 1 produce objects and step 2 produces none, step 3 still
			// uses step 1's output as its input, and step 2's empty manager is cleared.
			if (output != null && output.size() > 0) {
				if (input != null) {
					// The manager being replaced is cleared once the new output takes its place.
					input.clear();
				}

				input = output;
			} else {
				// no output from this step; the previous input stays for the next one
				output.clear();
			}
		}

		// Clears whatever managers remain after the last step.
		if (input != null) {
			input.clear();
		}
		if (output != null) {
			output.clear();
		}
	}

	/**
	 *
	 * <p>
	 * @param sourceCMS
	 * @param rules
	 * @param input
	 * @param preFilter
	 * @param postFilter
	 */
	private void calculateDependenciesUsingDM(CMS sourceCMS, Object[] rules, IObjectManager input, String preFilter, String postFilter, IObjectManager outputObjs, int lcmDependencyType, IDependencies result)
			throws SDKException, DMException, OMException, LCMException {
	    // Both overloads request the same property list from the framework, differing only in
	    // whether the input is an object manager or an array of CUIDs.
	    computeDMDependencies(sourceCMS, rules, input, preFilter, postFilter, " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER", outputObjs, lcmDependencyType, result); //$NON-NLS-1$
	}

	/**
	 *
	 * @param sourceCMS
	 * @param rules
	 * @param inputObjs
	 * @param preFilter
	 * @param postFilter
	 */
	private void calculateDependenciesUsingDM(CMS sourceCMS, Object[] rules, String[] inputObjs, String preFilter, String postFilter, IObjectManager outputObjs, int lcmDependencyType, IDependencies result)
			throws SDKException, DMException, OMException, LCMException {
	    computeDMDependencies(sourceCMS, rules, inputObjs, preFilter, postFilter, " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER", outputObjs, lcmDependencyType, result); //$NON-NLS-1$
	}

    /**
     * @param sourceCMS
     * @return
     * @throws DMException
     */
    private com.torvevia.framework.dependency.dm.IDependencyManager getDependencyManager(CMS sourceCMS) throws DMException {
        com.torvevia.framework.dependency.dm.IDependencyManager depMgr = null;
        // Managers are keyed by CMS name, so CMS objects sharing a name share one manager, built
        // with the session of whichever came first.
        if (depMgrMap.containsKey(sourceCMS.getName())) {
            depMgr = depMgrMap.get(sourceCMS.getName());
        } else {
            depMgr = DependencyManagerFactory.createDependencyManager(((CMSLocal) sourceCMS).getSession());
            depMgrMap.put(sourceCMS.getName(), depMgr);
        }
        return depMgr;
    }

    /**
     * Core functionality for the wrapper methods that handle dependency calculations for input objects held in an
     * object manager.
     *
     * @param sourceCMS
     * @param rules
     * @param inputObjs
     * @param preFilter
     * @param postFilter
     * @param qryProperties
     * @param output If non-null, holds the resultant objects.
     * @param lcmDepType used to determine which type of objects should appear in the result.
     * @param lcmResult Observer of depdencies.
     * @return The dependencies as reported by the dependency manager. This is a map of dependent to dependee
     * IInfoObjects, mapped to additional DM-specific properties.
     * @throws DMException
     * @throws SDKException
     * @throws OMException
     * @throws LCMException
     */
    private Map<String/* dependent CUID */, Map<String /* dependee CUID */, IDependency>> computeDMDependencies(CMS sourceCMS, Object[] rules, IObjectManager inputObjs, String preFilter,
            String postFilter, String qryProperties, IObjectManager output, int lcmDepType, IDependencies lcmResult) throws DMException, SDKException, OMException, LCMException {
        // When no rule resolves, the framework is not called and an empty map is returned.
        Set<Object> ruleSet = getRules(rules, sourceCMS);
        if (ruleSet.isEmpty()) {
            return new HashMap<String, Map<String, IDependency>>();
        }

        com.torvevia.framework.dependency.dm.IDependencyManager depMgr = getDependencyManager(sourceCMS);

        // The result maps each dependent CUID to its dependee CUIDs and their framework data;
        // output, when non-null, is filled with the objects found.
        Map<String, Map<String, IDependency>> results = depMgr.calculateDependencies(inputObjs, preFilter, postFilter, qryProperties, ruleSet, output, getDependencyManagerOptions());
        addDMResults(sourceCMS, results, output, lcmDepType, lcmResult);
        return results;
    }

    /**
     * Core functionality for the wrapper methods that handle dependency calculations for input CUIDs.
     *
     * @param sourceCMS
     * @param rules
     * @param inputObjs
     * @param preFilter
     * @param postFilter
     * @param qryProperties
     * @param output If non-null, holds the resultant objects.
     * @param lcmDepType used to determine which type of objects should appear in the result.
     * @param lcmResult Observer of depdencies.
     * @throws DMException
     * @throws SDKException
     * @throws OMException
     * @throws LCMException
     */
    private void computeDMDependencies(CMS sourceCMS, Object[] rules, String[] inputObjs, String preFilter, String postFilter, String qryProperties, IObjectManager output, int lcmDepType,
            IDependencies lcmResult) throws DMException, SDKException, OMException, LCMException {
        Set<Object> ruleSet = getRules(rules, sourceCMS);
        if (ruleSet.isEmpty()) {
            return;
        }

        com.torvevia.framework.dependency.dm.IDependencyManager depMgr = getDependencyManager(sourceCMS);

        // Same flow as the object-manager overload, with the CUID array passed as a list and the
        // framework results not returned.
        Map<String, Map<String, IDependency>> results = depMgr.calculateDependencies(Arrays.asList(inputObjs), preFilter, postFilter, qryProperties, ruleSet, output, getDependencyManagerOptions());

        addDMResults(sourceCMS, results, output, lcmDepType, lcmResult);
    }

    /**
     * Convert the rules from <tt>rules</tt> into a set of IDs and IInMemoryDependencyRules that can be used via
     * {@link com.torvevia.framework.dependency.dm.IDependencyManager#calculateDependencies}.
     *
     * @param rules
     * @return the set of rules
     * @throws SDKException
     */
    private Set<Object> getRules(Object rules[], CMS sourceCMS) throws SDKException {
        // String entries are rule names resolved to integer ids; factory entries are turned into
        // in-memory rule instances for this CMS; entries of any other type are ignored.
        Set<Object> ruleSet = new HashSet<Object>();
        for (int i = 0; i < rules.length; i++) {
            Object rule = rules[i];
            if (rule instanceof String) {
                addRule(ruleSet, (String) rule, sourceCMS);
            } else if (rule instanceof IInMemoryDependencyRuleFactory) {
                // Instantiate the actual dependency rule.
                IInMemoryDependencyRuleFactory inMemoryDependencyRuleFactory = (IInMemoryDependencyRuleFactory) rule;
                ruleSet.add(inMemoryDependencyRuleFactory.newInstance((CMSLocal) sourceCMS));
            }
        }

        return ruleSet;
    }

    private void addRule(Set<? super Integer> rules, String ruleName, CMS sourceCMS) throws SDKException {
        // Rule ids come from a per-CMS table. A missing name triggers one reload for that CMS, and
        // a name still missing after the reload is dropped.
        HashMap<String, Integer> rulesForCMS = LCMUtilities.getRules(sourceCMS.getName());

        if (rulesForCMS == null || !rulesForCMS.containsKey(ruleName)) {
            LCMUtilities.loadRulesForCMS((CMSLocal) sourceCMS, true);
            rulesForCMS = LCMUtilities.getRules(sourceCMS.getName());
        }
        Integer ruleIDObj = rulesForCMS.get(ruleName);

        if (ruleIDObj != null) {
            rules.add(ruleIDObj);
        }
    }

    private IDependencyManagerOptions getDependencyManagerOptions() throws DMException {
        if (m_DMOptions == null) {
            m_DMOptions = DependencyManagerFactory.createDependencyManagerOptions();

            // The pool size is applied only when the options are first created, and only if
            // non-zero.
            if (getDefaultPoolSize() != 0) {
                m_DMOptions.setThreadPoolSize(getDefaultPoolSize());
            }
        }
        return m_DMOptions;
    }

    /**
     * @return a static default setting to change behaviour of the underlying {@link IDependencyManagerOptions}, if its
     *         value is set non-zero. If zero then no default is set.
     */
    public static int getDefaultPoolSize() {
        return defaultPoolSize;
    }

    /**
     * @param poolSize the static default setting to change behaviour of the underlying
     *            {@link IDependencyManagerOptions}, if its value is set non-zero. If zero then no default is set.
     */
    public static void setDefaultPoolSize(int poolSize) {
        DependencyManager.defaultPoolSize = poolSize;
    }

    /**
     * Update {@code lcmResult} with the results of a call to
     * {@link com.torvevia.framework.dependency.dm.IDependencyManager#calculateDependencies}.
     *
     * @param sourceCMS
     * @param results The result as returned by the DM function.
     * @param output The object manager used to request the results.
     * @param lcmDepType The dependency type to associate with the results.
     * @param lcmResult The set of results being accumulated, that these are to be added to.
     * @throws LCMException
     * @throws OMException
     * @throws SDKException
     */
    private void addDMResults(CMS sourceCMS, Map<String/* dependent CUID */, Map<String /* dependee CUID */, IDependency>> results, IObjectManager output, int lcmDepType, IDependencies lcmResult)
            throws LCMException, OMException, SDKException {

        // A null framework result adds nothing.
        if (null == results) {
            return;
        }

        IAdminManager adminManager = getLCM().getAdminManager();
        // Read once per call; used below to decide whether instance dependees of type 6 are kept.
        boolean showCompletedInstances = adminManager.isShowCompletedInstance();

        List<Dependency> newDependencies = new ArrayList<Dependency>(); // new dependencies found in this DM results.

        // Dependents are gathered here from three sources: the holder's cache first, then the
        // output manager, then the CMS directly.
        List<IInfoObject> readObjects = new ArrayList<IInfoObject>();
        // Remove objects already available in the cache.
        Set<String> allObjects = new HashSet<String>(results.size());

        // Only result keys, the dependents, are gathered here; dependees are resolved one by one
        // in the loop further down.
        for (Map.Entry<String, Map<String, IDependency>> curEntry : results.entrySet()) {
            String cuid = curEntry.getKey();
            IInfoObject object = lcmResult.getCachedObject(cuid);
            if (object != null) {
                readObjects.add(object);
            } else {
                allObjects.add(cuid);
            }
        }

        int size = allObjects.size();
        if (size > 0) {
            // Batches large reads. For example, 1,100 uncached CUIDs give reads of 500 and 500
            // inside the loop, and the remaining 100 after it.
            if (size > DEPENDENCY_READ_BATCH) {
                List<String> list = new ArrayList<String>(DEPENDENCY_READ_BATCH);
                for (String cuid : allObjects) {
                    list.add(cuid);
                    if (list.size() == DEPENDENCY_READ_BATCH) {
                        readObjects.addAll(output.readAllCuids(list.iterator()));
                        list.clear();
                    }
                }
                if(list.size() > 0) {
                    readObjects.addAll(output.readAllCuids(list.iterator()));
                }
            } else {
                readObjects.addAll(output.readAllCuids(allObjects.iterator()));
            }
        }
        // When fewer objects came back than dependents listed, the CUIDs still missing are fetched
        // straight from the CMS: a single one by CUID, several in one call.
        if (readObjects.size() < results.size()) {
            // remove already read objects by DM.
            for (IInfoObject object : readObjects) {
                allObjects.remove(object.getCUID());
            }
            if (allObjects.size() == 1) {
                IInfoObject infoObject = ((CMSLocal) sourceCMS).getInfoObjectByCUID(allObjects.iterator().next());
                if (infoObject != null) {
                    readObjects.add(infoObject);
                }
            } else {
                readObjects.addAll(((CMSLocal) sourceCMS).getInfoObjectsByCUIDs(allObjects));
            }
        }

        for (IInfoObject dependentObj : readObjects) {
            // Caching each dependent first lets later dependee lookups in this loop reuse it.
            lcmResult.cacheObject(dependentObj);

            String dependentCUID = dependentObj.getCUID();
            Map<String, IDependency> dependencies = results.get(dependentCUID);

            for (String dependeeCUID : dependencies.keySet()) {
                // Ignore dependencies where the dependencies of object is on itself.
                if (dependentCUID.equals(dependeeCUID)) {
                    continue;
                }

                // If the dependee is already in the queried objects map, we can re-use that DS object.
                // Otherwise we need to go ahead and fetch it from the CMS.
                IInfoObject dependeeObj = lcmResult.getObject(dependeeCUID, null);

                if (dependeeObj == null) {
                    dependeeObj = output.read(dependeeCUID);
                    if (null == dependeeObj) {
                        // The dependee could not be read; skip it.
                        continue;
                    }
                    lcmResult.cacheObject(dependeeObj);
                }

                boolean isHidden = false;
                // Types 1 and 5 produce hidden dependencies; type 1 additionally keeps only the
                // four folder-like kinds checked below.
                if (lcmDepType == 1 || lcmDepType == 5) {
                    isHidden = true;
                }

                // For this dependency type keep only folder-like dependees.
                if (lcmDepType == 1) {
                    String dependeeObjKind = dependeeObj.getKind();
                    if (!"Folder".equals(dependeeObjKind)
                     && !"FavoritesFolder".equals(dependeeObjKind)
                     && !"Inbox".equals(dependeeObjKind)
                     && !"PersonalCategory".equals(dependeeObjKind)) {
                        continue;
                    }
                }

                // Ignore all instances if Show Completed Instances is not checked except if they are recurrent pending instances.
                if (lcmDepType == 6 && !showCompletedInstances && dependeeObj.isInstance() && !CMSLocal.isRecurringRPendingInstance(dependeeObj)) {
                    continue;
                }

                Dependency lcmDependency = new Dependency(dependentObj, dependeeObj, lcmDepType, isHidden);

                // Collected first and added together at the end, so an active tracking list sees
                // this whole step at once.
                newDependencies.add(lcmDependency);
            }

        }

        // Empties the local list, which is not used again.
        readObjects.clear();

        // now add the new ones encountered in this step to the results so far.
        lcmResult.addDependencies(newDependencies);
    }

	/**
	 *
	 * @param sourceCMS
	 * @param primaryResource
	 * @param resource
	 * @param dependent
	 * @param alreadyComputed
	 * @param dependencies
	 * @throws SDKException
	 */
	public void computeDependees(CMS sourceCMS, IInfoObject primaryResource, IInfoObject resource, IInfoObject dependent, Set<? super Integer> alreadyComputed, IDependencies dependencies) throws SDKException{

		// Logs a summary of the resource before any checks, including for visited or unmapped
		// objects.
		LCMUtilities.printSummary(resource);

		// Top-level calls pass null, which starts a new set of visited object ids shared down the
		// recursion.
		if (alreadyComputed == null) {
			alreadyComputed = new HashSet<Integer>();
		}

		// Stops on a null resource, on an already visited id, and on one specific CUID that is
		// always excluded from the walk.
		if (resource == null || alreadyComputed.contains(new Integer(resource.getID())) || resource.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE")) {
			return;
		}

		// Kinds without identifiers are neither walked nor marked visited.
		DependencyIdentifier[] dis = diMap.get(resource.getKind());
		if (dis == null) {
			return;
		}

		// Marked visited before its identifiers run, so a path leading back to this object stops
		// there.
		alreadyComputed.add(new Integer(resource.getID()));

		for (DependencyIdentifier di : dis) {
			// Tracking restarts for each identifier, so only that identifier's additions are
			// followed. newDependees is a local list, so inner calls that restart tracking do not
			// disturb this loop.
			dependencies.startTrackingNewDependencies();

			di.computeDependees(sourceCMS, primaryResource, resource, dependent, dependencies);

			List<Dependency> newDependees = dependencies.doneTrackingNewDependencies();

			for (Dependency dependency : newDependees) {
				if (dependency == null) {
					continue;
				}
				IInfoObject dependeeObj = dependency.getDependeeObj();
				IInfoObject dependentObj = dependency.getDependentObj();

				// we aim for depth first search.
				if (dependeeObj == resource) {
					if (alreadyComputed.contains(new Integer(dependentObj.getID())) || dependency.isUserGroupParentRelation()) {
						continue;
					}
					computeDependees(sourceCMS, primaryResource, dependentObj, dependeeObj, alreadyComputed, dependencies);
				} else {
					if (alreadyComputed.contains(new Integer(dependeeObj.getID())) || dependency.isUserGroupParentRelation()) {
						continue;
					}
					computeDependees(sourceCMS, primaryResource, dependeeObj, dependentObj, alreadyComputed, dependencies);
				}
			}
		}
	}

    @Override
    public void computeTenantDependees(CMS sourceCMS, Vector<IInfoObject> resources, IDependencies result, IEnterpriseSession session) throws SDKException {
        // Maps each tenant object's id to its position in resources, so query results can be
        // matched back to their tenant.
        HashMap<Integer, Integer> tenantIdToIndexMap = new HashMap<Integer, Integer>();
        List<Dependency> newDependencies = new ArrayList<Dependency>();

        for (int i = 0; i < resources.size(); i++) {
            IInfoObject resource = resources.get(i);
            tenantIdToIndexMap.put(resource.getID(), i);
            result.cacheObject(resource);
        }

        IInfoStore infoStore = (IInfoStore) session.getService("InfoStore"); //$NON-NLS-1$

        // Comma-separated ids for the IN clause; empty resources give an empty string, and then no
        // query or addition happens.
        String selectedTenantIds = StringUtils.join(tenantIdToIndexMap.keySet().toArray(), ',');

        if (!selectedTenantIds.equals("")) {
            IInfoObjects objs = infoStore.query("SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_TENANT_ID IN (" + selectedTenantIds + ")");

            for (int i = 0; i < objs.size(); i++) {
                IInfoObject dependeeObj = (IInfoObject) objs.get(i);
                result.cacheObject(dependeeObj);
                // Each returned object's SI_TENANT_ID picks its tenant, giving a hidden type 6
                // dependency from the tenant to the object. For example, with resources [id 100,
                // id 200], an object whose SI_TENANT_ID is 200 depends from the second resource.
                Integer tenantIdKey = (Integer) ((InfoObject)dependeeObj).getProperty("SI_TENANT_ID").getValue();
                Dependency lcmDependency = new Dependency(resources.get(tenantIdToIndexMap.get(tenantIdKey)), dependeeObj, 6, true);
                newDependencies.add(lcmDependency);
            }

            // All tenant dependencies are added in one call, so an active tracking list records
            // them together.
            result.addDependencies(newDependencies);
        }
    }

    /**
     * @param sourceCMS The cms connection used to obtain the object instance and it's dependencies.
     */
    public void shutdown(CMS sourceCMS) {
        // After shutdown the entry is removed, so the next framework calculation for this CMS name
        // creates a new manager.
        com.torvevia.framework.dependency.dm.IDependencyManager depMgr = depMgrMap.get(sourceCMS.getName());
        if(depMgr != null) {
            depMgr.shutdown();
            depMgrMap.remove(sourceCMS.getName());
        }
    }

    /**
     * @param sourceCMS The cms connection used while requesting DM services to enable the cache for.
     */
    public void enableCache(CMS sourceCMS) {
        try {
            // Creates the manager if needed; a null CMS is ignored, and a DMException is logged
            // rather than thrown.
            com.torvevia.framework.dependency.dm.IDependencyManager depMgr = sourceCMS == null ? null : getDependencyManager(sourceCMS);
            if (depMgr != null) {
                depMgr.enableCache();
            }
        } catch (DMException e) {
            LOG.error("Can't enable cache, Dependency Manager not found for CMS: " + sourceCMS.getName());
        }
    }
}
