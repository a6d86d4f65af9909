/*
 * Adds the direct children of a resource as dependencies of that resource. computeDependees checks
 * the primary resource and then calls computeChildrens with the resource's own CUID. That method
 * lists the children from the CMS and keeps each one that passes the instance and kind checks.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

class ChildDI extends DependencyIdentifier
{
    ChildDI(final DependencyManager dm) {
        super(dm);
    }
    
    public void computeDependees(final CMS cms, final IInfoObject primaryResource, final IInfoObject resource, final IInfoObject dependent, final IDependencyManager.IDependencies dependencies) throws SDKException {
        // Nothing is computed when either object is null or when the primary resource's kind is
        // "Folder".
        if (primaryResource == null || resource == null || primaryResource.getKind().equals("Folder"))
            return;
        this.computeChildrens(cms, resource, resource.getCUID(), dependencies);
    }
    
    private void computeChildrens(final CMS cmsBase, final IInfoObject resource, final String parentCUID, final IDependencyManager.IDependencies dependencies) throws SDKException {
        if (resource == null)
            return;
        final CMSLocal cms = (CMSLocal) cmsBase;
        // Only one level of children is read, because computeChildrens does not recurse. A null or
        // empty result ends the method without changes.
        final IInfoObjects objects = cms.getChildrens(parentCUID);
        if (objects == null || objects.size() <= 0)
            return;
        for (int i = 0; i < objects.size(); ++i) {
            final IInfoObject childObject = (IInfoObject) objects.get(i);
            // Scheduled instances are skipped unless they are recurring/pending
            if ((!CMSLocal.isScheduledInstance(childObject) || CMSLocal.isRecurringRPendingInstance(childObject)) && !LCMUtilities.isResourceFilteredByKind(childObject)) {
                // Each qualifying child gets a dependency with type 6, whose source is the
                // resource itself.
                final Dependency dep = new Dependency(resource, childObject, 6, false);
                dependencies.addDependency(dep);
            }
        }
    }
}
