/*
 * Collects state across the doPostProcessing calls of one promotion: the destination IDs of the
 * promoted security profiles and the universes they belong to. When deinit runs, deinitSafely uses
 * both sets to find, page by page, the other security profiles of those universes that still have
 * principals. It strips their principal links and commits each page. The two collections are
 * filled in doPostProcessing and read only at teardown, so doPostProcessing must run for every
 * promoted profile before deinit.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLSecurityProfile;
import com.torvevia.mds.sdk.plugin.desktop.SLMetaDataInfoObject.SLMetaDataInfoObjectException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for post processors that act on Data Source Link Security Profiles.  
 * 
 * After a promotion, the principals are unassigned from the other security profiles of the
 * universes affected by the promoted security profiles.
 */
abstract class BaseDSLSecurityProfilePostProcessor extends AbstractPostProcessor implements IPostProcessor {

    /**
     * A set, so a universe shared by several promoted profiles appears only once in the teardown
     * query.
     */
    private final Set<Integer> universesAffected = new HashSet<Integer>();
    /**
     * IDs of every profile passed to doPostProcessing; the teardown query excludes them, so
     * promoted profiles keep their principals.
     */
    private final Collection<Integer> securityProfilesInPromotion = new ArrayList<Integer>();
    
    protected abstract Collection<Integer> getAssociatedUniverses(
        IDSLSecurityProfile securityProfile);
    
    protected abstract String getUniverse2SecurityProfileRelationshipName();
    
    public void doPostProcessing(
        
        CMSLocal destCMS,
        IInfoObject resource,
        IInfoObject destResource,
        Collection<IInfoObject> /* to be ignored */ dependencies,
        HashMap<String, IInfoObject> /* to be ignored */ destResourcesMap) throws SDKException, LCMException
    {
        // The destination copy is used, so the recorded IDs match the CMS that the teardown query
        // runs against.
        IDSLSecurityProfile securityProfile = (IDSLSecurityProfile)destResource;

        // Recorded before the universe check, so even a profile with no universes is excluded from
        // the teardown query.
        securityProfilesInPromotion.add(securityProfile.getID());
        
        Collection<Integer> associatedUniverses = 
            getAssociatedUniverses(securityProfile);
        
        if (associatedUniverses.isEmpty()) {
            LCMLogger.logMessage(
                4, 
                "Security profile (CUID: " + destResource.getCUID() + ") is corrupted, because it is not associated with any universe.  The security profile will not be post processed.");
        } else {
            universesAffected.addAll(associatedUniverses);
        }
    }

    @Override
    protected void deinitSafely(CMSLocal destCMS) throws SDKException, LCMException {
        // Teardown is skipped when nothing was promoted or no universe was found, so an ID list in
        // the query is never empty.
        if (!securityProfilesInPromotion.isEmpty() && !universesAffected.isEmpty()) {
            // Selects the children of the affected universes through the relationship named by the
            // subclass, that is, every security profile attached to those universes.
            String allSecurityProfilesClause = "CHILDREN(\"SI_NAME='" + getUniverse2SecurityProfileRelationshipName() + "'\", \"SI_ID in " + CMSLocal.buildWhereParenthesisForIds(universesAffected) + "\")";
            String excludingPromotedSecurityProfilesClause = "SI_ID not in " + CMSLocal.buildWhereParenthesisForIds(securityProfilesInPromotion);
            // Only profiles that still have principals are fetched, so profiles that are already
            // empty are neither changed nor committed.
            String hasPrincipalsAssignedClause = "SI_SL_PRINCIPALS.SI_TOTAL != 0";
    
            ICMSQuery siblingSecurityProfilesQuery = destCMS.createCMSQuery(
                "select STATIC, RELATIONSHIPS from CI_APPOBJECTS where " + allSecurityProfilesClause + " AND " + excludingPromotedSecurityProfilesClause + " AND " + hasPrincipalsAssignedClause);
            // One query object walks all result pages. Each page is changed and committed before
            // nextPage is called.
            do {
                IInfoObjects curSiblingPage = destCMS.query(siblingSecurityProfilesQuery);
    
                // An empty page is skipped, but the loop still checks for a following page.
                if (curSiblingPage.size() > 0) {
                    unassignPrincipals(curSiblingPage);
    
                    try {
                        destCMS.commit(curSiblingPage);
                    } catch (final SDKException e) {
                        List<IInfoObject> curSiblingList = curSiblingPage;
                        LCMLogger.log(
                            4,
                            "An error occurred while committing post processed security profiles with the following CUIDs: " + getCUIDsSafely(curSiblingList),
                            e);
                    }
                }
    
                if (!siblingSecurityProfilesQuery.hasNextPage()) {
                    break;
                }
    
                siblingSecurityProfilesQuery.nextPage();
            } while (true);
        }
    }

    /**
     * Removes all principal links from each profile in memory; a failure on one profile is logged
     * and the others continue. The changes reach the CMS only through the caller's commit.
     */
    private static void unassignPrincipals(IInfoObjects siblings) {
        int siblingCount = siblings.size();
        for (int i = 0; i < siblingCount; i++) {
            IDSLSecurityProfile securityProfile = (IDSLSecurityProfile)siblings.get(i);
            try {
                securityProfile.deleteAllPrincipalLink();
            } catch (SLMetaDataInfoObjectException e) {
                LCMLogger.log(
                    4,
                    "An error occurred while unassigning principals from the security profile with CUID: " + getCUIDSafely(securityProfile) + ", name: " + securityProfile.getTitle(),
                    e);
            }
        }
    }

    /**
     * Joins identifiers with ", ", so three objects give "a, b, c". It is used only inside an
     * error message.
     */
    private static String getCUIDsSafely(Iterable<? extends IInfoObject> infoObjs) {
        StringBuilder result = new StringBuilder();
        for (IInfoObject curInfoObj : infoObjs) {
            if (result.length() > 0) {
                result.append(", ");
            }
            
            result.append(getCUIDSafely(curInfoObj));
        }

        return result.toString();
    }

    /**
     * Catches the SDKException from getCUID so that building a log message cannot fail with it.
     */
    private static String getCUIDSafely(IInfoObject infoObj) {
        try {
            return infoObj.getCUID();
        } catch (SDKException e) {
            // Fall back to the ID when the CUID cannot be retrieved.
            return String.valueOf(infoObj.getID());
        }
    }
}
