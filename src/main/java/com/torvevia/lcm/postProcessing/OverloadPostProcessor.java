/*
 * Strips the overload right from sibling objects once a destination overload object has been
 * promoted. It first collects the principals that hold a granted overload right on the
 * destination. It then queries the objects that share the destination's parent and specific kind.
 * On every sibling other than the destination, it removes that right from those same principals.
 * The sibling collection is committed once, and only if some right was actually removed. The query
 * result is kept in a per-instance map keyed by parent ID and is removed again before a normal
 * return.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.overload.IOverload;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRight;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OverloadPostProcessor extends AbstractPostProcessor implements IPostProcessor {

    private static final String OVERLOAD_DESCRIPTION = 
        "Universe Access Restriction";
	/**
	 * Used to look up a principal's overload right when testing whether it is granted; the removal
	 * descriptor below carries only the right ID, name and action flag.
	 */
	private static final RightDescriptor OVERLOAD_RIGHT_DESC_FOR_RETRIEVAL =  
        new RightDescriptor(1, // right ID
        		"Overload",
        		Boolean.FALSE, // action ID assigned ?
        		"this", // obj name
        		"Any"); // scope

	private static final RightDescriptor OVERLOAD_RIGHT_DESC_FOR_REMOVAL =  
        new RightDescriptor(1, // right ID
        		"Overload",
        		Boolean.FALSE); // action ID assigned ?

    /**
     * Sibling collections keyed by parent ID, kept across calls on this instance. An entry is
     * dropped once its collection has been used.
     */
    private final Map<Integer, IInfoObjects> m_parentId_2_overloads = new HashMap<Integer, IInfoObjects>(5);

    OverloadPostProcessor()
    {
    }

    /**
     * Returns the IDs of the explicit principals on the overload whose overload right is present
     * and granted; the set is empty when no principal qualifies.
     */
    private static Set<Integer> getAssignedPrincipalIds(IOverload overload) throws SDKException 
    {
        Set<Integer> principalIDs = new HashSet<Integer>(5);
        
        IExplicitPrincipals srcPrincipals = overload.getSecurityInfo2().getExplicitPrincipals();
        for (Iterator<IExplicitPrincipal> srcPrincipalIter = srcPrincipals.iterator();
            srcPrincipalIter.hasNext(); )
        {
            IExplicitPrincipal srcPrincipal = srcPrincipalIter.next();
            
            if (isApplyOverloadRightGranted(srcPrincipal))
            {
                principalIDs.add(srcPrincipal.getID());
            }
        }
        
        return principalIDs;
    }

    /**
     * Returns false both when the principal has no overload right entry and when the entry exists
     * but is not granted.
     */
    private static boolean isApplyOverloadRightGranted(IExplicitPrincipal principal)
    {
        IExplicitRight right = principal.getRights().get(OVERLOAD_RIGHT_DESC_FOR_RETRIEVAL);
        return right != null && right.isGranted();
    }

    /**
     * For each given principal ID, finds the matching explicit principal on the sibling and
     * removes its overload right. Principals that are absent, or whose right is not granted, are
     * skipped. The return value is true if at least one right was removed, which tells the caller
     * whether a commit is needed. Removals only change the in-memory object until that commit.
     */
    private static boolean unassignPrincipals(IOverload infoObj, Set<Integer> principalIds) 
        throws SDKException
    {
        boolean hasRemovedRights = false;
        
        IExplicitPrincipals existingPrincipals = infoObj.getSecurityInfo2().getExplicitPrincipals();
        for (Iterator<Integer> principalIDIter = principalIds.iterator(); 
            principalIDIter.hasNext(); )
        {
            Integer principalID = principalIDIter.next();
            
            IExplicitPrincipal existingPrincipal = existingPrincipals.get(principalID);
            if (existingPrincipal == null || !isApplyOverloadRightGranted(existingPrincipal))
            {
                continue; // nothing to remove
            }
            
            existingPrincipal.getRights().remove(OVERLOAD_RIGHT_DESC_FOR_REMOVAL);
            
            hasRemovedRights = true;
        } 
        
        return hasRemovedRights;
    }
    
    /**
     * Returns the same instance map whatever overload is passed, so all calls on this processor
     * share one cache.
     */
    private Map<Integer, IInfoObjects> getParentId2ChildrenCache(IOverload overload)
    {
    	return m_parentId_2_overloads;
    }
    
    @Override
    public void doPostProcessing(CMSLocal destCMS, IInfoObject resource,
            IInfoObject destInfoObject, Collection<IInfoObject> selectedResources,
            HashMap<String, IInfoObject> destResourcesMap) throws LCMException
    {
        try
        {
            LCMLogger.log(0, "Entered Universe Access Restriction post processing...");
            
            IOverload destSecurityProfile = (IOverload)destInfoObject;
            
            Set<Integer> destPrincipalIDs = getAssignedPrincipalIds(destSecurityProfile);
            // If no principal holds a granted right on the destination, there is nothing to strip
            // from siblings, so the method returns before any query is run.
            if (destPrincipalIDs.size() <= 0)
            {
                return;
            }
            
            int destParentId = destInfoObject.getParentID(); 

            Map<Integer, IInfoObjects> parentId2ChildrenCache = 
                getParentId2ChildrenCache(destSecurityProfile);
            IInfoObjects siblings = parentId2ChildrenCache.get(destParentId);
            if (null == siblings)
            {
                // Selects objects with the same parent ID and specific kind as the destination.
                // For example, parent 42 gives "...SI_PARENTID=42 and SI_SPECIFIC_KIND='<kind>'".
                String query = "select STATIC from CI_APPOBJECTS where SI_PARENTID=" + destParentId
                    + " and SI_SPECIFIC_KIND='" + destInfoObject.getSpecificKind() + "'";
        
                siblings = destCMS.query(query);
                parentId2ChildrenCache.put(destParentId, siblings);
            }
            
            // Zero or one match is treated as having no sibling to change, and the cache entry is
            // dropped before returning.
            if (siblings.size() <= 1)
            {
                // nothing to change
                parentId2ChildrenCache.remove(destParentId);
                return;
            }
            
            boolean hasPrincipalsRemoved = false;
            for (int i = 0; i < siblings.size(); ++i)
            {
                IOverload curSibling = (IOverload)siblings.get(i);
                // The destination is skipped by ID so its own grants stay in place; the |= keeps
                // the flag true once any sibling has changed.
                if (curSibling.getID() != destInfoObject.getID())
                {
                    hasPrincipalsRemoved |= unassignPrincipals(curSibling, destPrincipalIDs);
                }
            }
            
            if (hasPrincipalsRemoved)
            {
                // One commit covers the whole sibling collection, including siblings that were
                // left unchanged.
                destCMS.commit(siblings);
                
            }
            
            // Dropped after use so the next call for this parent queries again instead of
            // reusing the earlier collection.
            parentId2ChildrenCache.remove(destParentId);
            
        }
        catch (Throwable t)
        {
            // Any Throwable is caught and wrapped in LCMException, including a ClassCastException
            // when the destination is not an IOverload.
            LCMLogger.log(4, "Universe Access Restriction post processing failed: " + t.getMessage());

            throw new LCMException(t);
        }
        
        // Reached only on the full path; the early returns above skip this exit log.
        LCMLogger.log(0, "Exited Universe Access Restriction post processing.");
    }
}
