package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * This class represents the 'Web Intelligence Rich Client Document' dependency
 * identifier. It looks for the resource primary universe ID in SI_DATASOURCEID.
 * 
 *
 */


public class PolestarDI extends PropertyBasedDI
{

private static final String SI_DATASOURCEID = "SI_DATASOURCEID";
private static final String UNIVERSE_DELIM = "value=";

		/**
		 * Constructor - sets "Web Intelligence Rich Client Document"
		 * dependency identifier.
		 * 
		 * @param dm
		 */

		public PolestarDI(DependencyManager dm) 
		{
			super(dm);
		}
		
		/**
		 * This method retrieves SI_DATASOURCEID for the given object and retrieves
		 * universe CU ID from it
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
				final IDependencyManager.IDependencies dependencies) throws SDKException 
				{
			
			// When dependent is a direct child of resource and not resource itself, nothing is
			// added.
			if(dependent != null && dependent!=resource && dependent.getParentID() == resource.getID())
				return; //we don't want to include the descendants of this document instance
			
			CMSLocal sourceCMS = (CMSLocal) cms;
			String universeCuIdStr = (String) CMSLocal.getPropertyValue(resource, SI_DATASOURCEID, true);
			
			if(universeCuIdStr==null || "".equals(universeCuIdStr.trim()))
			{
				// The fallback re-queries resource so that its own data source property is loaded.
				IInfoObject resourceQueried = getRequiredPropertyObj (sourceCMS, resource.getID(), resource.getKind());
				universeCuIdStr =	(String) CMSLocal.getPropertyValue(resourceQueried, SI_DATASOURCEID, true);
			}
			
		if(universeCuIdStr != null && !"".equals(universeCuIdStr)) 
		{
			//Now get the Universe CU ID of the document to store it as dependent.
			String[] UniverseCuid = universeCuIdStr.split(UNIVERSE_DELIM);
			// Only the text after the first "value=" is used, up to the next quote. For example,
			// <x value="AB12"/> splits into "<x " and "\"AB12\"/>", and then into "", "AB12" and
			// "/>", giving AB12. If "value=" or the opening quote is missing, index 1 throws
			// ArrayIndexOutOfBoundsException.
			String[] FilterCuid = UniverseCuid[1].split("\"");
			universeCuIdStr = FilterCuid[1];
			// This is a final copy for the loader, because universeCuIdStr was reassigned.
			final String cuid = universeCuIdStr;
			IInfoObject universe = dependencies.getObject(universeCuIdStr,
			new IDependencyManager.IDependencies.ObjectLoader()
			{
				public IInfoObject loadObject() throws SDKException 
				{
					return sourceCMS.getInfoObjectByCUID(cuid);
                }
			});
			
		if (universe != null && !LCMUtilities.isResourceFilteredByKind(universe)) 
		{
				//dependency is found, store it in dependency manager.
				Dependency dep = new Dependency(primaryResource, universe,
				3, false);
				// The universe is recorded against primaryResource, not resource.
				dependencies.addDependency(dep);
		} 
		else 
		{ 
			// This also runs when the universe exists but is filtered by kind.
			LCMLogger.log(0,"Dependency Resource " + universeCuIdStr + " is missing in CMS.");
			LCMLogger.log(2,"Dependency Resource " + universeCuIdStr + " is missing in CMS.");
		}
	    }
	}
}
