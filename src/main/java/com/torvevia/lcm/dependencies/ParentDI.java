package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;

/**
 * This class represents the parent dependency identifier.
 * Adds the parent folder and the parent object of the resource to the
 * dependencies list.
 * 
 */
class ParentDI extends DependencyIdentifier {

	private static final String LCM_PARENT_ID_PROP = "SI_PARENTID";

	private static final String LCM_PARENT_FOLDER_ID_PROP = "SI_PARENT_FOLDER";

	/**
	 * Constructor
	 * 
	 * @param dm
	 */
	ParentDI(DependencyManager dm) {
		super(dm);
	}

	/**
	 * This method retrieves the parent IDs for the given object and if have it
	 * then needs to generate dependency from resource to the parent ID's.
	 * adds resource,dependee pair to the dependencies list.
	 * 
	 * @param cms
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
	public void computeDependees(CMS cms, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			final IDependencyManager.IDependencies dependencies) throws SDKException {
		// A null CMS, primary resource or resource adds nothing.
		if (null == cms || null == primaryResource || null == resource)
			return;

		final CMSLocal sourceCMS = (CMSLocal) cms;

		IProperty parentIDProp = resource.properties().getProperty(
				IDHelper.nameToID(LCM_PARENT_ID_PROP));
		// When SI_PARENTID is absent or 0, 23 is used. SI_PARENT_FOLDER gets the same fallback
		// below.
		Integer parentID = new Integer(23);

		if (parentIDProp != null
				&& !parentIDProp.getValue().equals(new Integer(0)))
			parentID = (Integer) parentIDProp.getValue();

		IProperty parentFolderIDProp = resource.properties().getProperty(
				IDHelper.nameToID(LCM_PARENT_FOLDER_ID_PROP));
		Integer parentFolderID = new Integer(23);

		if (parentFolderIDProp != null
				&& !parentFolderIDProp.getValue().equals(new Integer(0)))
			parentFolderID = (Integer) parentFolderIDProp.getValue();

		// load the folder
		if (parentID != null && parentFolderID != null) {

			// A parent folder ID of 4 ends the method before either lookup, so neither folder nor
			// parent object is added.
			if (parentFolderID.equals(new Integer(4))) {
				// nothing to do in this case.
				return;
			}

			// This is a final copy so the anonymous loader can capture it, since parentFolderID is
			// reassigned above.
			final int parentFolderid = parentFolderID.intValue(); //stored in order to pass it to Interface
			IInfoObject parentFolder = dependencies.getObject(parentFolderID,
					new IDependencyManager.IDependencies.ObjectLoader() {
						public IInfoObject loadObject() throws SDKException {
							return sourceCMS.getInfoObjectByID(parentFolderid);
						}
					});

			// dependency is found, store it in dependency manager.
			if (null != parentFolder
					&& !LCMUtilities.isResourceFilteredByKind(parentFolder)) {
				Dependency dep = new Dependency(resource, parentFolder,
						1, true);
				dependencies.addDependency(dep);
			} else {
				// A missing or filtered folder is only logged. The parent-object lookup below
				// still runs.
				LCMLogger.log(0, "Dependency Resource "
						+ parentID + " is missing in CMS.");
				LCMLogger.log(2,
						"Dependency Resource " + parentID
								+ " is missing in CMS.");
			}

			// When both IDs match, the object has already been added as the folder dependency.
			// Returning here keeps it from being added a second time with other arguments.
			if (parentID.equals(parentFolderID)) {
				// FOLDER parent id is same as FOLDER id and
				// we already fetched this object above.
				return;
			}
			
			final int parentid = parentID.intValue(); //stored in order to pass it to Interface
			IInfoObject parentObj = dependencies.getObject(parentID,
					new IDependencyManager.IDependencies.ObjectLoader() {
						public IInfoObject loadObject() throws SDKException {
							return sourceCMS.getInfoObjectByID(parentid);
						}

					});

			// A missing parent object ends the method, and the folder dependency already added
			// stays.
			if (null == parentObj) {
				LCMLogger.log(0, "Dependency Resource "
						+ parentID + " is missing in CMS.");
				LCMLogger.log(2,
						"Dependency Resource " + parentID
								+ " is missing in CMS.");
				return;
			}
			// do not add the parent scheduled instance object
			if (CMSLocal.isScheduledInstance(resource)
					&& !CMSLocal.isRecurringRPendingInstance(resource))
				return;

			// dependency is found, store it in dependency manager.
			if (!LCMUtilities.isResourceFilteredByKind(parentObj)) {
				// A scheduled instance that is not recurring or pending never reaches this point.
				// It keeps only its folder dependency.
				Dependency dep = new Dependency(resource, parentObj,
						2, false);
				dependencies.addDependency(dep);
			}

		}
	}

}
