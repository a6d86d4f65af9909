/*
 * Finds what a resource depends on by reading ID or CUID values out of its properties.
 * computeDependees re-queries the resource for only the property columns that relationMappings
 * lists for its kind. It then walks those properties with PropWalker, gathering unresolved CUIDs
 * and integer IDs into two sets. Each non-empty set is then loaded in one query and recorded
 * through addDependees. Select clauses are cached per kind in kindVsQueryMap, and computeDependees
 * stores primaryResource because addDependees reads it, so computeDependees must run first.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Identifies the Dependencies for the primary dependency resource
 * where the Dependency is based on Property. For eg a Crystal Report
 * object has a property containing the primary dependency resource objects
 * Id/CUID. The Source CMS is searched with this Id/CUID for the primary dependency 
 * object.
 * 
 */
class PropertyBasedDI extends DependencyIdentifier {

    /**
     * Set at the start of each computeDependees call; addDependees compares UserGroup dependants
     * against its CUID.
     */
    private IInfoObject primaryResource;
    
    /**
     * Caches the select clause per kind, null included for kinds with no required property, so
     * relationMappings is scanned once per kind for the life of this instance.
     */
    private final HashMap<String, String> kindVsQueryMap = new HashMap<String, String>(); 
    		
    /**
     * Collects the values of one dependant's required properties into the caller's CUID and ID
     * sets, skipping values the dependencies already hold.
     */
    private class PropWalker extends DefaultPropertyFindingWalker {
        
        private final IDependencyManager.IDependencies dependencies;
        
        private final IInfoObject dependant;
        
        private final Set<String> cuidSet;
        
        private final Set<Integer> idSet;

        PropWalker(IInfoObject dependant, IDependencyManager.IDependencies dependencies, 
                Set<String> cuidSet, Set<Integer> idSet){
            this.dependant = dependant;
            this.dependencies = dependencies;
            this.cuidSet = cuidSet;
            this.idSet = idSet;
        }

        /**
         * A plain property is read directly. A container is opened one level and each entry is
         * read unless its ID is the row's exclusion ID. Nested containers yield only their entry
         * matching the related sub-property ID.
         */
        public void process(IProperty prop) throws SDKException {
            Integer propertyID = prop.getID();
            if (!isRequiredProperty(propertyID)) return;
            Boolean isCuIdBased = isCuidBased(propertyID);
            
            if (prop.isContainer()) {
                IProperties props = (IProperties)prop.getValue();
                Set<Integer> propIds = props.keySet();
                Iterator<Integer> i = propIds.iterator();
                while (i.hasNext()) {
                    Integer subPropID = i.next();
                    IProperty subProp = props.getProperty(subPropID);
                    if (subProp.isContainer()) {
                        addAllSubProperties(propertyID, subProp, isCuIdBased);
                        continue;
                    }
                    // The related sub-property is checked before the exclusion, so an entry whose
                    // ID is both is still read.
                    Integer subPropertyId = getRelatedSubProperty(propertyID);
                    if (subPropertyId != null && subPropertyId.equals(subProp.getID())) {
                        processProperty(subProp, isCuIdBased);
                        continue;
                    }
                    if (isExclusionProperty(propertyID, subPropID)) continue;
                    processProperty(subProp, isCuIdBased);
                }
            } else {
                processProperty(prop, isCuIdBased);           
            }
        }

		/**
		 * Returns column 7 of the first row whose property ID matches; with no matching row the
		 * values are read as CUIDs.
		 */
		private Boolean isCuidBased(Integer propID) {
			for (int i = 0; i < relationMappings.length; i++) {
                Integer relPropID = (Integer) relationMappings[i][3];
                if (relPropID.equals(propID)) {
                	Boolean isCuidBased = (Boolean) relationMappings[i][7];
                	return isCuidBased;
                }
            }
			return true;
		}

		/**
		 * Scans every row without stopping, so when several rows share the bag ID the last
		 * matching row's column 6 is returned; null when none match.
		 */
		private Integer getRelatedSubProperty(Integer bagID) {
		    Integer relSubPropID = null;
		    for (int j = 0; j < relationMappings.length; j++) {
	            Integer relPropID = (Integer) relationMappings[j][3];
	            if (relPropID.equals(bagID))
	                relSubPropID = (Integer) relationMappings[j][6];
	        }
		    return relSubPropID;
		}

		/**
		 * Reads from a nested container only the entry whose ID equals the related sub-property of
		 * bagID; nothing is read when that mapping is null.
		 */
		private void addAllSubProperties(Integer bagID, IProperty prop, Boolean isCuIdBased)
				throws SDKException {
			if (!prop.isContainer()) return;
			Integer relSubPropID = getRelatedSubProperty(bagID);
			if (relSubPropID == null) return;
			IProperties props = (IProperties)prop.getValue();
			Set<Integer> propIds = props.keySet();
			Iterator<Integer> i = propIds.iterator();
			while (i.hasNext()) {
			    Integer subPropID = i.next();
			    if (relSubPropID.equals(subPropID)) {
			        IProperty subProp = props.getProperty(subPropID);
			        processProperty(subProp, isCuIdBased);
			    }
			}
		}

		/**
		 * True when propID equals column 8 of a row that is not relationship-based and whose
		 * property ID is bagID; relationship-based rows are not consulted.
		 */
		private boolean isExclusionProperty(Integer bagID, Integer propID) {
			for (int i = 0; i < relationMappings.length; i++) {
                Integer relPropID = (Integer) relationMappings[i][3];
                Boolean isRelBased = (Boolean) relationMappings[i][0];
                if(relPropID.equals(bagID) && (isRelBased!=Boolean.TRUE)) {
	                Integer excludePropID = (Integer) relationMappings[i][8];
		            if (propID.equals(excludePropID)) return true;
                }
            }
			return false;
		}

		/**
		 * Same test getRequiredProperties used to pick the queried columns: a row that is not
		 * relationship-based, whose dependant kind equals this dependant's kind and whose property
		 * ID matches.
		 */
		private boolean isRequiredProperty(Integer propID) throws SDKException {
            for (int i = 0; i < relationMappings.length; i++) {
                Boolean isRelationshipBased = (Boolean) relationMappings[i][0];
                if(isRelationshipBased != Boolean.TRUE) {
		            String relDependantKind = (String) relationMappings[i][1];		
			        if (relDependantKind != null && relDependantKind.equals(dependant.getKind())) {
			            Integer relPropID = (Integer) relationMappings[i][3];
			            if (relPropID.equals(propID)) return true;
                    }
                }
            }
			return false;
		}

        private void processProperty(IProperty prop, Boolean isCuIdBased) throws SDKException {
            // Marks a hit even when the value has the wrong type and nothing is added.
            setPropertyFound(true);
            Object propValue = prop.getValue();
            // Integer values are kept only when the flag is Boolean.FALSE; any other flag, null
            // included, reads String CUIDs. A value is added only when dependencies.getObject with
            // no loader returns null for it.
            if (Boolean.FALSE == isCuIdBased) {
            	if (propValue instanceof Integer) {
            		Integer id = (Integer) propValue;
            		if (dependencies.getObject(id, null)==null)
            		    idSet.add(id);
            	}
            } else {
	            if (propValue instanceof String) {
	                String cuid = (String) propValue;
	                if (dependencies.getObject(cuid, null)==null) 
	                    cuidSet.add(cuid);                
	            }
	        }
        }
    }

    /**
     * Generates the dependency using Properties (generic approach)
     * 
     * @param cms
     * @param primaryResource
     * @param resource
     * @param dependent
     * @throws SDKException
     */
    public void computeDependees(CMS cms, IInfoObject primaryResource, 
            IInfoObject resource, IInfoObject dependent, IDependencyManager.IDependencies dependencies)
        throws SDKException {
        // Delegates with dependency type 3.
        computeDependees(cms, primaryResource, resource, dependent, dependencies, 3); 
    }
    
    public void computeDependees(CMS cms, IInfoObject primaryResource, 
            IInfoObject resource, IInfoObject dependent, 
            IDependencyManager.IDependencies dependencies, int dependencyType)
        throws SDKException {
        
        // Stored before any early return, so addDependees sees the primary resource of the current
        // call.
        this.primaryResource = primaryResource;

        //ToDO: need to check if this special check is required here
        if (dependent != null && dependent != resource && 
                (dependent.getParentID() == resource.getID())) return;
        // Together with the parent check above, nothing is computed for null inputs or when the
        // base class filter applies.
        if (primaryResource == null || resource == null) return;            
        if (isFilterApplied(primaryResource, resource)) return;
        CMSLocal cmsLocal = (CMSLocal)cms;
        
        // Re-reads the resource with SI_ID and its kind's required properties only; null means no
        // property is mapped for this kind.
        IInfoObject resourceQueried = getRequiredPropertyObj(cmsLocal, resource.getID(), resource.getKind());
        if (resourceQueried == null) return;

        Set<String> cuidSet = new HashSet<String>();
        Set<Integer> idSet = new HashSet<Integer>();
        PropWalker walker = new PropWalker(resource, dependencies, cuidSet, idSet);
        // The reason we need to walk the properties here, rather than on the 
        // instance of resource that is passed to us is that the queried instance 
        // could possibly have more data since we would have queried the db for it.
        cmsLocal.walk(resourceQueried, walker, true);
        // Each non-empty set costs one query: CUIDs are loaded directly, integer IDs through an
        // SDK SQL query built from the set.
        if (cuidSet.size() > 0) {
            IInfoObjects dependees = cmsLocal.getInfoObjectsByCUIDs(cuidSet);
            addDependees(cms, resource, dependees, dependencies, dependencyType);
        }
        if (idSet.size() > 0) {
        	String idQuery = LCMUtilities.getSDKSqlQuery(idSet);
        	IInfoObjects dependees = cmsLocal.query(idQuery);
        	addDependees(cms, resource, dependees, dependencies, dependencyType);
        }
    }

    /**
     * Adds a dependency of the dependant on each dependee; for a folder
     * dependee its children are taken instead.
     * 
     * @param cms
     * @param dependant
     * @param dependees
     * @throws SDKException
     */
    private void addDependees(CMS cms, IInfoObject dependant,
            IInfoObjects dependees, IDependencyManager.IDependencies dependencies, int dependencyType)
        throws SDKException {
        if (dependees == null || dependees.size() <= 0) return;
        
        for(int i= 0; i<dependees.size();i++) {
            IInfoObject dependeeResource  = (IInfoObject) dependees.get(i);
            // A Folder dependee is not recorded itself; its children are handed to
            // getAllDepChildren instead.
            if(dependeeResource.getKind().equals("Folder"))
            {
            	IInfoObjects childrens = ((CMSLocal)cms).getAllChildrens(dependeeResource.getCUID());
            	getAllDepChildren(childrens, dependant, ((CMSLocal)cms), dependencies);
            }
            else 
            {
            	if(LCMUtilities.isResourceFilteredByKind(dependeeResource)) continue;
            	// Skips a UserGroup dependee of a UserGroup dependant unless the dependant is the
            	// primary resource, so group-to-group links are recorded only from the primary
            	// group.
            	if(dependant.getKind().equalsIgnoreCase("UserGroup") && dependant.getKind().equalsIgnoreCase(dependeeResource.getKind()) && !dependant.getCUID().equalsIgnoreCase(primaryResource.getCUID()))
            		continue;
                Dependency dep = new Dependency(dependant ,dependeeResource, dependencyType, false);
                dependencies.addDependency(dep);
            }
          }

    }

    /**
     * Maps each non-relationship row for this kind to its property name via IDHelper; two rows
     * with the same property give one column because this is a set.
     */
    private Set<String> getRequiredProperties(String kind) {
        HashSet<String> requiredProperties = new HashSet<String>();
        if (kind == null ) return requiredProperties;
        for (int i = 0; i < relationMappings.length; i++) {
        	Boolean isRelationshipBased = (Boolean) relationMappings[i][0];
        	if(isRelationshipBased != Boolean.TRUE) {
	            String relDependantKind = (String) relationMappings[i][1];		
		        if (relDependantKind != null && relDependantKind.equals(kind)) {
	                Integer relPropID = (Integer) relationMappings[i][3];
	                requiredProperties.add(IDHelper.idToName(relPropID));
		        }
	         }
        }
        return requiredProperties;
    }
    
    /**
     * Builds SI_ID followed by comma-separated property names, e.g. "SI_ID,A,B" for two names in
     * hash-set order; returns null rather than a bare SI_ID when there are none.
     */
    private String getSelectClause(String kind) {
    	StringBuffer selectClause = new StringBuffer();
    	selectClause.append("SI_ID");
    	Set<String> selectSet = getRequiredProperties(kind); 
    	if(selectSet == null || selectSet.isEmpty())
    	    return null;
    	Iterator<String> selectItr = selectSet.iterator();
    	while(selectItr.hasNext()) {
    		selectClause.append(",");
    		selectClause.append(selectItr.next());
    	}
    	return selectClause.toString();
    }

    /**
     * For id 42 and clause "SI_ID,A" this yields "Select SI_ID,A from ci_infoobjects,
     * ci_appobjects, ci_systemobjects where si_id=42".
     */
    private String getPropertyQuery(int id, String kind) {
        StringBuffer propertyQuery = new StringBuffer();
        
        if (kind == null) return null;
        String selectClause = null;
        if(kindVsQueryMap.containsKey(kind)) {
        	selectClause = kindVsQueryMap.get(kind);
        }
        else {
        	selectClause = getSelectClause(kind);
        }
        // Put on every call, which also caches a null clause so kinds with no properties are not
        // rescanned.
        kindVsQueryMap.put(kind, selectClause);

        if (selectClause == null) return null;
        propertyQuery.append("Select ");
        propertyQuery.append(selectClause);
		propertyQuery.append(" from ci_infoobjects, ci_appobjects, ci_systemobjects ");
		propertyQuery.append("where si_id=");
		propertyQuery.append(id);
		return propertyQuery.toString();
    }
    
    public PropertyBasedDI(DependencyManager dm) {
        super(dm);
    }

	/**
	 * Runs the per-kind property query and takes its first result; returns null without querying
	 * when the kind maps no property.
	 */
	public IInfoObject getRequiredPropertyObj(CMSLocal cmsLocal, int id, String kind)
			throws SDKException {
		String query = getPropertyQuery(id, kind);
		if (query == null) return null;
		IInfoObjects objects = cmsLocal.query(query);
		IInfoObject resourceQueried = (IInfoObject)objects.get(0);
		return resourceQueried;
	}

}
