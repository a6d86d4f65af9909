package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings
{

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
}
