package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

/**
 * Identifies the Dependencies for the primary dependency resource
 * where the Dependency is based on Relationships. For eg a Crystal Report
 * object will have a Relationship with the Datasource Object (Parent, Child)
 * and a Relationship with the User Group that has access to it (Security Info)
 * So a Crystal Report has dependencies with all of the above. 
 * 
 */
class RelationshipBasedDI extends DependencyIdentifier {

    /**
     * Generates the dependency using Relationships
     * This is the generic Dependency Identifier which
     * reads the relationship information from the relationmappings.java
     * file and traverses the relations to find the dependencies
     * 
     * @param cms
     * @param primaryResource
     * @param resource
     * @param dependent
     * @throws SDKException
     */
    public void computeDependees(CMS cms, IInfoObject primaryResource, 
            IInfoObject resource, IInfoObject dependent, IDependencyManager.IDependencies dependencies)
        throws SDKException{
        // Uses dependency type 3 as the default.
        computeDependees(cms, primaryResource, resource, dependent, dependencies, 3); 
    }

    public void computeDependees(CMS cms, IInfoObject primaryResource, 
            IInfoObject resource, IInfoObject dependent, 
            IDependencyManager.IDependencies dependencies, int dependencyType)
        throws SDKException {
        
        IInfoObjects dependees = null;
        if (primaryResource == null || resource == null) return;
        if (isFilterApplied(primaryResource, resource)) return;
        // traverse dependees
        dependees = getDependees(cms, resource);
        if (dependees == null || dependees.size() <= 0) return;
            
    	// Null entries and filtered kinds are skipped.
    	for(int i= 0; i<dependees.getResultSize();i++) {
            IInfoObject dependee=(IInfoObject)dependees.get(i);
            if(dependee!=null && !LCMUtilities.isResourceFilteredByKind(dependee)){
                Dependency dependency=new Dependency(resource,dependee, dependencyType, false);
                dependencies.addDependency(dependency); 
            }
        }
    }

    /**
     * forms the Where clause from relationMappings
     * takes input as the ResCuid and Dependant type
     * @param resCuid the cuid of the dependant
     * @param objectKind the type of the dependant
     * @return the where clause/condition
     */
    private String formWhereClause(String resCuid, String objectKind) {
    
    	// PARENTS comes first and is joined to CHILDREN with OR. For example:
    	// (PARENTS("si_parentid=46", "si_cuid='X'") AND SI_KIND IN('C') ) OR (CHILDREN(...) AND
    	// SI_KIND IN('A', 'B') ).
    	String query = "";
    	String childrenClause = null;		//buffers all the children based (CHILDREN) clauses
    	String parentsClause = null;	//buffers all the parent based (PARENTS) clauses
    	for (int i = 0; i < relationMappings.length; i++) {
    		
    		Boolean isRelationBased = (Boolean)relationMappings[i][0];
    		// Only the Boolean.FALSE instance skips a row, so a null in column 0 counts as
    		// relationship based here.
    		if(isRelationBased == Boolean.FALSE) 
    			continue;
    		
    		String dependantType = (String) relationMappings[i][1];
    		if (!dependantType.equals(objectKind))
    			continue;
    		
    		String dependeeType = (String) relationMappings[i][2];
    		// In relationship rows column 8 holds the direction. "both" adds the kind to both
    		// lists, and any other value adds nothing.
    		String directionOfTraversal = (String) relationMappings[i][8];
    		
    		if (directionOfTraversal.equals("childBased")) {
    			if (childrenClause == null) {
    				childrenClause = "";
    				childrenClause += "(CHILDREN(\"si_parentid=46\", \"si_cuid='" + resCuid + "'\") AND "
    					+ "SI_KIND IN('" + dependeeType + "'";
    			} else
    				childrenClause += ", '" + dependeeType + "'";
    		} else if (directionOfTraversal.equals("parentBased")) {
    			if (parentsClause == null) {
    				parentsClause = "";
    				parentsClause += "(PARENTS(\"si_parentid=46\", \"si_cuid='" + resCuid + "'\") AND "
    					+ "SI_KIND IN('" + dependeeType + "'";
    			} else 
    				parentsClause += ", '" + dependeeType + "'";
    		} else if (directionOfTraversal.equals("both")) {
    			if (childrenClause == null) {
    				childrenClause = "";
    				childrenClause += "(CHILDREN(\"si_parentid=46\", \"si_cuid='" + resCuid + "'\") AND "
    					+ "SI_KIND IN('" + dependeeType + "'";
    			} else
    				childrenClause += ", '" + dependeeType + "'";
    			if (parentsClause == null) {
    				parentsClause = "";
    				parentsClause += "(PARENTS(\"si_parentid=46\", \"si_cuid='" + resCuid + "'\") AND "
    					+ "SI_KIND IN('" + dependeeType + "'";
    			} else 
    				parentsClause += ", '" + dependeeType + "'";
    		}	//end of else if
    	}	//end of for
    	
    	if (parentsClause != null) parentsClause += ") )";
    	if (childrenClause != null) childrenClause += ") )";
    	
    	if (parentsClause != null) query += parentsClause;
    	if (childrenClause != null) {
    		if (parentsClause != null) query += " OR " + childrenClause;
    		else query += childrenClause;
    	}
    	// Null tells getDependees there is nothing to query.
    	if (childrenClause == null && parentsClause == null) query = null;  //no relation applies to this kind
    		
    	return query;
    }	//end of formWhereClause

    public RelationshipBasedDI(DependencyManager dm) {
        super(dm);
    }

	/**
	 * @param resource
	 * @return the IInfoObjects that are the direct dependees (1st level) of the dependant
	 * @throws SDKException 
	 */
	private IInfoObjects getDependees(CMS cms, IInfoObject resource) throws SDKException {
        IInfoObjects dependees =null;
        // Pages are at most 500 rows, ordered by si_id so that the next page can start after the
        // highest ID.
        String query = "SELECT Top " + 500 + " "; 
        query += " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS"
        	+" where ";
        // Append WHERE clause that gets us all the dependency related objects.
        String temp = formWhereClause(resource.getCUID(), resource.getKind());
        // Returns null, which the caller treats as no dependees.
        if (temp == null)
        	return dependees;	//yield the null
        
        query += "(" + temp + ")";

        query += " and " +
        " SI_HIDDEN_OBJECT IN (0,1) ";
        
        query += " Order by si_id";
        dependees = ((CMSLocal)cms).queryInfoObjects(query.toString());
        // A full page means more rows may follow. Later pages are appended to this same
        // collection.
        if (500 == dependees.size())
        	computeDependees(cms, temp, dependees, dependees);

        return dependees;
	}
    
	/**
	 * Process the <code>IInfoObjects</code> and compute top 500 dependencies based on SI_Id and append the 
	 * resultant objects to result
	 * @param inputObjects - <code>IInfoObjects</code> Objects for which dependencies has to computed
	 * @param results - Result most recent objects with its dependencies
	 * @throws SDKException
	 */
	private void computeDependees(CMS cms, String fromWhereClause, IInfoObjects inputObjects, IInfoObjects results) throws SDKException{
		// On the first call inputObjects and results are the same collection, so the highest ID
		// must be found before addAll. For example, a page ending at ID 1200 makes the next query
		// use si_id >1200.
		if(inputObjects == null || inputObjects.size() <= 0) return;
		
		int siId = -1;
		for(int i = 0; i<inputObjects.size();i++) {
            IInfoObject object = (IInfoObject) inputObjects.get(i);
            if(object.getID() > siId)
            	siId = object.getID();
        }
		
		// Iterates for every 500 objects and computes dependencies
		String query = "SELECT Top " + 500 + " "; 
		query += " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS"
			+" where ";
		query += " si_id >"+siId + " and ("+ fromWhereClause + ")";
		query += " and " + " SI_HIDDEN_OBJECT IN (0,1) "; 
		query += " Order by si_id";
		IInfoObjects outputObjects = ((CMSLocal)cms).queryInfoObjects(query.toString());
		
		results.addAll(outputObjects);
		
		// Recursively performed until the there are no dependencies.
		if (500 == outputObjects.size())
			computeDependees(cms,fromWhereClause, outputObjects, results);
	}
}
