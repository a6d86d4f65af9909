/*
 * Walks up the user group membership of a resource and records a dependency of type 7 from each
 * member to each group it belongs to, level by level. getAncestors reads the group IDs from
 * SI_ENT_USERGROUPS, resolves each through the dependencies with a CMS loader, adds the link and
 * then recurses on that group. For example, a user in group G, where G is in group H, yields user
 * to G and then G to H.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;

/**
 * A Dependency Identifier which find parent user group (for objects that are children of a user group)
 *
 */
public class UserGroupParentDI extends PropertyBasedDI  {

	public UserGroupParentDI(DependencyManager dm) {
		super(dm);
	}

	@Override
	public void computeDependees(CMS cms_, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			IDependencyManager.IDependencies dependencies) throws SDKException {
	
		if (primaryResource == null || resource == null)
			return;

		// Proceeds when the primary resource is a User or UserGroup, or when the current resource
		// is a UserGroup.
		if (!primaryResource.getKind().equals("User")
				&& !primaryResource.getKind().equals("UserGroup")
				&& !resource.getKind().equals("UserGroup"))
			return;
		
		CMSLocal cms = (CMSLocal) cms_;
		/** Walk up the user group hierarchy and add each parent group as a dependency **/
		getAncestors(cms, resource, dependencies);
	}

	private void getAncestors(CMSLocal cms, IInfoObject resource, IDependencyManager.IDependencies dependencies) 
	                                      throws SDKException {
		
		if(null == resource)
			return;
	
		PropertyBag userGroupsPropertyBag = (PropertyBag) resource.properties().getProperties(LCMPropertyIDs.SI_ENT_USERGROUPS); 
		
		// When the loaded object lacks the group property, the object returned by
		// getRequiredPropertyObj for the same ID and kind is read instead.
		if(userGroupsPropertyBag == null) {
			IInfoObject resourceQueried = getRequiredPropertyObj(cms, resource.getID(),resource.getKind());
			userGroupsPropertyBag = (PropertyBag) resourceQueried.properties().getProperties(LCMPropertyIDs.SI_ENT_USERGROUPS);
		}
		
		if(userGroupsPropertyBag == null)
			return;
	
		PropertyArrayHelper userGroupPropertyArray = new PropertyArrayHelper(userGroupsPropertyBag,PropertyIDs.SI_TOTAL);
		// Copying into a HashSet means each group ID is visited once per level, even if it is
		// listed twice.
		HashSet userGroupPropertySet = new HashSet(userGroupPropertyArray);
		
		Iterator userGroupPropertyItr = userGroupPropertySet.iterator();
		
		while( userGroupPropertyItr.hasNext() ) {
			Integer id = (Integer) userGroupPropertyItr.next();
			final IInfoObject dependeeResource = dependencies.getObject(id, new IDependencyManager.IDependencies.ObjectLoader() {
				@Override
				public IInfoObject loadObject() throws SDKException {
					return cms.getInfoObjectByID(id.intValue());
				}
			});

			// A user/group may not belong to a parent user group e.g. super administrators.
			// We do not add it as a first level dependent and continue with the flow.
			addParent(resource, dependeeResource, dependencies);

			// Recursion continues even when the group was filtered and not added; a null group
			// stops at the null check at the top of this method.
			getAncestors(cms, dependeeResource, dependencies);
		}				
	}
	
	private void addParent(IInfoObject resource, IInfoObject dependeeResource, IDependencyManager.IDependencies dependencies) 
	throws SDKException {
		if (dependeeResource != null && !LCMUtilities.isResourceFilteredByKind(dependeeResource)) {
			Dependency dep = new Dependency(resource, dependeeResource, 
												7, false);
			dependencies.addDependency(dep);
		}
	}

}
