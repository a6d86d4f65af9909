/*
 * Adds each child instance of a resource that is recurring or has schedule status 9 or 8 as a
 * dependency of that resource, found with one query on the resource's CUID.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.Iterator;

/**
 * Identifies the scheduled child instances of a resource (recurring, or
 * with schedule status 9 or 8) and adds them as dependencies of the resource.
 * 
 */
class ScheduledSubinstanceDI 
    extends DependencyIdentifier {

    ScheduledSubinstanceDI(DependencyManager dm) {
    	super(dm);
    }

    public void computeDependees(CMS cms, IInfoObject primaryResource, 
    		IInfoObject resource, IInfoObject dependent, IDependencyManager.IDependencies dependencies)
    			throws SDKException {

        // Matches instances (SI_INSTANCE=1) whose parent CUID is the resource; primaryResource and
        // dependent are not used.
        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE si_parent_cuid='" + resource.getCUID() + "' and SI_INSTANCE=1 " 		//children,instance=1, parent = resource
        	+ "and (SI_RECURRING=1 Or SI_SCHEDULE_STATUS=" + 9 + " Or SI_SCHEDULE_STATUS=" + 8 + ")"; //recurring, or schedule status 9 or 8

        IInfoObjects children = ((CMSLocal)cms).queryInfoObjects(query);

        Iterator i = children.iterator();
        while (i.hasNext()) {
            IInfoObject child = (IInfoObject) (i.next());
            if(!LCMUtilities.isResourceFilteredByKind(child)) {
                // Type 6 with the last flag true, unlike the false used by the property
                // identifier; children of filtered kinds are skipped.
                Dependency dep = new Dependency(resource, child, 6, true);
                dependencies.addDependency(dep);
            }
        }
    }
}
