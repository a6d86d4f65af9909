/*
 * Finds the server groups a resource is tied to through two pairs of properties, each a choice
 * flag plus a server group ID, and records each group found as a dependency of type 3. For each
 * pair the group is looked up through the dependencies, with a loader that reads it from the
 * source CMS by ID. A group that cannot be found, or is filtered by kind, is logged instead of
 * added.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public class ServerGroupDI extends DependencyIdentifier {
	private static final String SI_MACHINE = "SI_MACHINE";
	private static final String SI_MACHINE_CHOICE = "SI_MACHINECHOICE";
	private static final String SI_MACHINE_R21_PROC = "SI_MACHINE_R21_PROC";
	private static final String SI_MACHINE_R21_PROC_CHOICE = "SI_MACHINE_R21_PROC_CHOICE";

	/**
	 * constructor to create an instance of ServerGroupDI.
	 * @param dm
	 */
	public ServerGroupDI(DependencyManager dm) {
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
		// Nothing is added when the dependent is a child of this resource, other than the resource
		// itself; note that dependent != resource compares references, not IDs.
		if (dependent != null && dependent != resource && dependent.getParentID() == resource.getID())
			return;
		// Held final, like the IDs below, so the anonymous loaders can capture it.
		final CMSLocal sourceCMS = (CMSLocal) cms;
		
		// add the dependency for server group choice property (into resource)
		// for e.g. a hunt group of choice "Any of specified server groups".
		Object serverGroupChoice = CMSLocal.getPropertyValue(resource,SI_MACHINE_CHOICE, true);
		final Object serverGroupID = CMSLocal.getPropertyValue(resource, SI_MACHINE, true);
		// A pair counts only when its choice value is above zero and its ID is set; both values
		// must be Integer, as the casts assume, so a choice of 0 adds nothing for that pair.
		if (serverGroupChoice != null 
				&& ((Integer)serverGroupChoice).intValue() > 0 && serverGroupID != null)  {
			final IInfoObject serverGroup = dependencies.getObject(Integer.valueOf(((Integer)serverGroupID)
					.intValue()), new IDependencyManager.IDependencies.ObjectLoader() {
				@Override
				public IInfoObject loadObject() throws SDKException {
					return sourceCMS.getInfoObjectByID(((Integer)serverGroupID).intValue());
				}
			});
			if (serverGroup != null && !LCMUtilities.isResourceFilteredByKind(serverGroup)) {
				Dependency dep = new Dependency(resource, serverGroup, 
													3, false);
				dependencies.addDependency(dep);
			}
			else {
				// Reached both when no object was returned and when the group is filtered by kind,
				// so the same message is written at levels 0 and 2 in either case.
				LCMLogger.log(0, 
						"Dependency Resource with ID: " + serverGroupID + " is missing in CMS.");				
				LCMLogger.log(2, 
						"Dependency Resource with ID: " + serverGroupID + " is missing in CMS.");				
			}
		}

		// add the dependency for server group choice property (into resource)
		// for e.g. a hunt group of choice "Process jobs on server groups".
		Object serverGroupChoiceForProcessing = CMSLocal.getPropertyValue(resource, 
																				SI_MACHINE_R21_PROC_CHOICE, true);
		final Object serverGroupIDForProcessing = CMSLocal.getPropertyValue(resource, SI_MACHINE_R21_PROC, true);
		// Same rule as the first pair, applied to the processing server group choice and ID.
		if (serverGroupChoiceForProcessing != null 
					&& ((Integer)serverGroupChoiceForProcessing).intValue() > 0 && serverGroupIDForProcessing != null)  {
			final IInfoObject serverGroup = dependencies.getObject(Integer.valueOf(((Integer)serverGroupIDForProcessing)
					.intValue()), new IDependencyManager.IDependencies.ObjectLoader() {
					@Override
					public IInfoObject loadObject() throws SDKException {
						return sourceCMS.getInfoObjectByID(((Integer)serverGroupIDForProcessing).intValue());
					}
				});
			if (serverGroup != null && !LCMUtilities.isResourceFilteredByKind(serverGroup)) {
				Dependency dep = new Dependency(resource, serverGroup, 
													3, false);
				dependencies.addDependency(dep);
			}
			else {
				LCMLogger.log(0, 
						"Dependency Resource with ID: " + serverGroupIDForProcessing + " is missing in CMS.");				
				LCMLogger.log(2, 
						"Dependency Resource with ID: " + serverGroupIDForProcessing + " is missing in CMS.");				
			}
		}
	}

	
}
