package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Maps application and client action resources to the selected users, groups and roles that appear
 * by id in their explicit ACLs.
 */
@SuppressWarnings({"unchecked", "unused"})
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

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
}
