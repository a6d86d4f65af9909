/*
 * Adds a dependency from the primary resource to the Integrator object named by the resource's
 * SI_MM_UTILITY_TYPE property, looked up by name inside one fixed parent folder. The property is
 * read from the given object first and, when blank, from a re-queried copy. An Integrator that is
 * not found or is filtered by kind is only logged.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 *Computes the dependencyInfo for the MMIntegratorSource type,
 *a dependency on the Integrator named by its SI_MM_UTILITY_TYPE property
 */
public class MMIntegratorSourceDI extends PropertyBasedDI {

	private static final String SI_MM_UTILITY_TYPE = "SI_MM_UTILITY_TYPE";
	// CUID of the folder in which the Integrator is looked up by name
	private static final String PARENT_FOLDER_CUID ="ARnQ_fi9vWFFvqsYuHOH1b0";

	public MMIntegratorSourceDI(DependencyManager dm) {
		super(dm);
	}

	@Override
	public void computeDependees(CMS cms, IInfoObject primaryResource, IInfoObject resource,
			IInfoObject dependent, IDependencyManager.IDependencies dependencies) throws SDKException {
		// Returns without adding anything when the dependent is a different object whose parent ID
		// equals this resource's ID.
		if (dependent != null && dependent != resource 
				&& dependent.getParentID() == resource.getID()) {
			// the dependent is a child of this resource
			return;
		}
		final CMSLocal sourceCMS = (CMSLocal) cms;
		String universeCuIdStr = (String) CMSLocal.getPropertyValue(resource, SI_MM_UTILITY_TYPE, true);
		// A null or blank value on the passed object leads to a fresh fetch by ID and kind, whose
		// property may still be empty.
		if (universeCuIdStr == null || "".equals(universeCuIdStr.trim()))	{
			IInfoObject resourceQueried = getRequiredPropertyObj(sourceCMS, resource.getID(), resource.getKind());
			universeCuIdStr = (String) CMSLocal.getPropertyValue(resourceQueried, SI_MM_UTILITY_TYPE, true);
		}
		if(universeCuIdStr != null && !"".equals(universeCuIdStr))	{
			// The property value is used as an object name, searched only within the folder given
			// by PARENT_FOLDER_CUID.
			IInfoObject Integrator = ((CMSLocal)cms).getInfoObjectByName(universeCuIdStr,PARENT_FOLDER_CUID);
			if( Integrator != null && !LCMUtilities.isResourceFilteredByKind(Integrator) ){	
				// The dependent side is primaryResource, not resource, so the Integrator is
				// recorded against the object the computation started from.
				Dependency dep= new Dependency(primaryResource, Integrator, 3, false);
				dependencies.addDependency(dep);
			}
			else {
				// Both a missing and a filtered Integrator reach this branch and are logged at
				// levels 0 and 2.
				LCMLogger.log (0, "Dependency Resource "+universeCuIdStr+" is missing in CMS.");
				LCMLogger.log (2, "Dependency Resource "+universeCuIdStr+" is missing in CMS.");
			}
		}
	}
}
