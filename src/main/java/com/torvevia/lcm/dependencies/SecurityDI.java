package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Finds the security dependencies of a resource: the objects named in its explicit principals and
 * in those principals' explicit roles. Each one becomes a type 5 dependency.
 */
public class SecurityDI extends DependencyIdentifier {
	/**
	 * constructor to create an instance of SecurityDI.
	 * @param dm
	 */
	SecurityDI(DependencyManager dm) {
		super(dm);
	}	
	/**
	 * This method identifies and loads dependencies for resource. 
	 * @see see method in base class for more info
	 */
	@Override
	public void computeDependees(CMS cms, IInfoObject primaryResource, 
																IInfoObject resource, IInfoObject dependent, 
																IDependencyManager.IDependencies dependencies)
	throws SDKException {
		if (primaryResource == null || resource == null)
			return;

		loadExplicitPrincipals(cms, resource, dependencies);
		return;
	}

	/**
	 * 
	 * @param cms_
	 * @param resource
	 * @param dependencies
	 * @throws SDKException
	 */
	// Method that loads the Explicit Principals of the resource (and their
	// Explicit Roles) and saves them as security dependencies.
	private void loadExplicitPrincipals(CMS cms_, IInfoObject resource, IDependencyManager.IDependencies dependencies)
	throws SDKException {
		if (cms_ == null || !cms_.isLoggedIn() || resource == null)
			return;
		
		// The cast requires a CMSLocal. Any other CMS implementation fails here with a
		// ClassCastException.
		CMSLocal cms = (CMSLocal)cms_;
		ISecurityInfo2 securityInfo = resource.getSecurityInfo2();
		IExplicitPrincipals explicitPrincipals = securityInfo.getExplicitPrincipals();
		// A resource with no explicit principals gets no security dependencies.
		if (explicitPrincipals != null && explicitPrincipals.size() > 0) {
			Iterator explicitPrincipalsItr = explicitPrincipals.iterator();
			// The ids are collected first so that objects already known to
			// the dependencies can be reused, and the remaining ones
			// can be queried from the CMS in one shot.
			HashSet idSet = new HashSet();
			while (explicitPrincipalsItr.hasNext()) {
				IExplicitPrincipal explicitPrincipal = (IExplicitPrincipal) explicitPrincipalsItr.next();
				// Principals and roles share one set, so an ID named by several principals or
				// roles is fetched and saved only once.
				idSet.add(new Integer(explicitPrincipal.getID()));
				IExplicitRoles explicitRoles = explicitPrincipal.getRoles();
				loadExplicitRoles(explicitRoles, resource, idSet);
			}
			// Runs once, after every principal and role ID has been collected. A single query then
			// covers all of them.
			IInfoObjects resources = getInfoobjects(idSet, cms, dependencies); 
			saveDependencies(resources, resource, dependencies);
		}
		else
			return;
	}

	/**
	 * 
	 * @param explicitRoles
	 * @param resource
	 * @param idSet
	 * @throws SDKException
	 */
	// Method that explicitly loads Explicit Roles if any associated to the
	// Explicit Principal.
	private void loadExplicitRoles(IExplicitRoles explicitRoles, IInfoObject resource, HashSet idSet)
	throws SDKException {
		if (explicitRoles != null && explicitRoles.size() > 0) {
			Iterator explicitRolesItr = explicitRoles.iterator();
			while (explicitRolesItr.hasNext()) {
				IExplicitRole explicitRole = (IExplicitRole) explicitRolesItr.next();
				idSet.add(new Integer(explicitRole.getID()));
			}
		}
		else
			return;
	}

	/**
	 * 
	 * @param idSet
	 * @param cms
	 * @param dependencies
	 * @throws SDKException
	 */
	private IInfoObjects getInfoobjects(HashSet idSet, CMSLocal cms, IDependencyManager.IDependencies dependencies) 
	throws SDKException {
		IInfoObjects resources = cms.newInfoObjectCollection();
		if (idSet != null && idSet.size() > 0) {
			Vector tobeQueried = new Vector();
			Iterator principalIdItr = idSet.iterator();
			IInfoObject resource;
			Integer id;
			while (principalIdItr.hasNext()) {
				id = (Integer) principalIdItr.next();
				// A null result counts as "not yet known". That ID is queued for the CMS query
				// instead of being loaded one at a time.
				resource = dependencies.getObject(id, null);
				if (resource == null)
					tobeQueried.add(id);
				else
					resources.add(resource);
			}

			// Query the ids to fetch those resources which
			// are not known to the dependencies yet
			if (tobeQueried.size() > 0) {
				// count always equals i, so every slot of ids is filled. For example, three queued
				// IDs fill ids[0..2].
				int count = 0;
				int[] ids = new int[tobeQueried.size()];
				for (int i = 0; i < tobeQueried.size(); i ++) {
					ids[count++] = ((Integer)tobeQueried.get(i)).intValue();
				}
				// All unknown IDs go into one query. The queried objects are appended after the
				// objects that were already known.
				String idQuery = LCMUtilities.getSDKSqlQuery(ids);
				IInfoObjects queriedResources = cms.queryInfoObjects(idQuery);
				resources.addAll(queriedResources);
			}
			return resources;
		}
		else
			return resources;
	}
	
	/**
	 * 
	 * @param resources
	 * @param resource
	 * @param dependencies
	 * @throws SDKException
	 */
	private void saveDependencies(IInfoObjects resources, IInfoObject resource, 
											IDependencyManager.IDependencies dependencies)
	throws SDKException {
		if (resources != null && resources.size() > 0 
						&& resource != null 
						&& dependencies != null) {			
			for (int i = 0; i < resources.size(); i++) {
				IInfoObject resourceObj = (IInfoObject) resources.get(i);
				// add all dependees other than the object itself
				// and the ones that are excluded by the filtering mechanism.
				if (resourceObj != null
						&& !resource.getCUID().equals(resourceObj.getCUID())
						&& !LCMUtilities.isResourceFilteredByKind(resourceObj)) {
					Dependency securityDep = new Dependency(resource, 
																						resourceObj, 
																						5, // security dependency type
																						true);					
					dependencies.addDependency(securityDep);
				}
			}
		}
	}
}
