package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.Iterator;

/**
 * This class is required so that instance objects are considered part of the
 * list when the user performs children injection. Otherwise, the user would
 * lose all instance objects. Looks for all children of primary resource and
 * adds any scheduling objects to the dependency list.
 * 
 * @remark This is different from the dependencyidentifier of type CHILDREN. The
 *         other must not be triggered if children inclusion of non-folder
 *         objects.
 */
class ParentChildDI extends DependencyIdentifier 
{

	/**
	 * Constructor
	 * 
	 * @param dm
	 */
	ParentChildDI(DependencyManager dm) 
	{
		super(dm);
	}

	/**
	 * This method retrieves the chidren for the given folder and if have it
	 * then needs to generate dependency from each of the children to resource
	 * adds child,resource pair to the dependencies list.
	 * 
	 * @param baseCms
	 *            The CMS that contains the source resource.
	 * @param primaryResource
	 *            The source resource the we are finding dependencies for.
	 * @param resource
	 * @param dependent
	 *            The descendant of the source resource that is being
	 *            processed. May be equal to resource.
	 * @param dependencies
	 *            An accessor object for managing and persisting
	 *            resource,dependee pairs to process. Objects loaded via this
	 *            accessor will be retrivevable by
	 *            DependencyManager.getObject(...)
	 * @throws SDKException
	 */
	public void computeDependees(CMS baseCms, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			final IDependencyManager.IDependencies dependencies) throws SDKException 
	{
		// Nothing is added unless resource has the same kind as the primary resource or the
		// primary resource is a Folder.
		if (!primaryResource.getKind().equals(resource.getKind())
				&& !primaryResource.getKind().equals("Folder"))
			return;

		CMSLocal cms = (CMSLocal) baseCms;

		boolean processChildren = false;

		// process the primary resource and its descendants
		if (primaryResource == resource)
			processChildren = true;
		else {

			// Children are added only for the primary resource and its descendants. Any other
			// resource yields nothing.
			if (cms.isAncestor(primaryResource, resource)) {
				processChildren = true;
			}
		}

		if (processChildren) {
			// Add all of the children.
			String query = 
				          "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE si_parent_folder_cuid='"
				        + resource.getCUID() + "'";
			
			// This selects every object, across the three tables, whose parent folder CUID equals
			// resource's CUID.
			IInfoObjects children = cms.queryInfoObjects(query);
			Iterator i = children.iterator();
			while (i.hasNext()) {
				IInfoObject child = (IInfoObject) i.next();
				if (child == null)
					continue;

				// Scheduled instances are skipped unless they are recurring or pending instances.
				if (CMSLocal.isScheduledInstance(child)
						&& !CMSLocal.isRecurringRPendingInstance(child))
					continue;

				// The test is on resource, not child. If resource is filtered by kind, every child
				// is skipped.
				if (LCMUtilities.isResourceFilteredByKind(resource)) // filter
					// resource
					// if it
					// belongs
					// to the
					// INFO
					// filter
					continue;

				// add to dependency list.
				Dependency dep = new Dependency(child, resource,
						1, true);
				// Child is passed first and resource second, the reverse of the argument order
				// used by the other identifiers.
				dependencies.addDependency(dep);
			}

		}
	}
}
