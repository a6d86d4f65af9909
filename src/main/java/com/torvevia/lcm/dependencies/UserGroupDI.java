package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Adds property-based dependencies for users, user groups and custom roles. The dependency type
 * depends on how the resource was reached.
 */
public class UserGroupDI extends PropertyBasedDI {

	public UserGroupDI(DependencyManager dm) {
		super(dm);
	}

	@Override
	public void computeDependees(CMS cms, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			IDependencyManager.IDependencies dependencies) throws SDKException {

		if (primaryResource == null)
			return;

		// Only User, UserGroup and CustomRole primaries are handled. Every other kind is ignored.
		if (primaryResource != null
				&& !primaryResource.getKind().equals("User")
				&& !primaryResource.getKind().equals("UserGroup")
				&& !primaryResource.getKind().equals("CustomRole"))
			return;
		
	   // Built-in Administrators (id = 1) and Everyone (id = 2) are only computed
	   // when they are the primary resource.
	   if ( (resource.getID() == 1 || resource.getID() == 2) &&
			   primaryResource.getID() != resource.getID() )
		   return;
		
		/** Create the dependencies on the basis of the resource's properties **/
		int dependencyType = 3; // dependency type for first level parents
		
		// The primary resource itself always uses type 3. Another resource drops to type 5 only
		// when its existing dependencies include a security one and no regular one.
		if(primaryResource.getID() != resource.getID()) {
			if(!LCMUtilities.isRegularDependency(resource, dependencies.getDependencies()) && 
					LCMUtilities.isSecurityDependency(resource, dependencies.getDependencies()))
				dependencyType = 5; // Dependency Type for none parents
			else
				dependencyType = 3; // First level parent
		}			
			   
		super.computeDependees( cms, primaryResource, resource, dependent, dependencies, dependencyType);
	}
}
