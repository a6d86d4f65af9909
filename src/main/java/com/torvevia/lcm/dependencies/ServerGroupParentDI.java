/*
 * Records a dependency of type 8 from a resource to each server group listed in its
 * SI_SERVERGROUPS property, but only while the primary or current resource is a ServerGroup.
 * computeDependees hands that property to an inner walker. The walker opens a container into its
 * sub-properties and treats each leaf value as an object ID, resolving it through the dependencies
 * with a loader that reads it from the CMS.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Iterator;
import java.util.Set;

/**
 * A Dependency Identifier which find parent Server Groups (for objects that are children of a Server Group)
 * 
 */
public class ServerGroupParentDI extends DependencyIdentifier {

	/**
	 * Holds the resource whose dependencies are being built, plus the CMS and dependency set it
	 * adds to; one instance serves one call of computeDependees.
	 */
	private class ServerGroupPropWalker extends DefaultPropertyFindingWalker
	{
		private IDependencyManager.IDependencies dependencies = null;
		private IInfoObject dependant = null;
		private CMSLocal cms = null;
		
		ServerGroupPropWalker(CMSLocal cms, IInfoObject dependant, IDependencyManager.IDependencies dependencies)
		{
			this.dependencies = dependencies;
			this.dependant = dependant;
			this.cms = cms;
		}

		/*
		 * Processes each sub-property of a container property, or the property itself otherwise.
		 */
		@Override
		public void process(IProperty prop) throws SDKException
		{
			// A container is opened only one level: each sub-property goes straight to
			// processProperty, not back to process.
			if ( prop.isContainer() )
			{
				IProperties props = (IProperties)prop.getValue();
				Set<Integer> propIds = props.keySet();
				Iterator<Integer> i = propIds.iterator();
				while (i.hasNext())
				{
					Integer subPropID = (Integer)i.next();
					IProperty subProp = props.getProperty(subPropID);
					processProperty(subProp);
				}
			}
			else
				processProperty(prop);			
		}
		
		private void processProperty(IProperty prop) throws SDKException
		{
			Object propValue = prop.getValue();
			// Each value must be an Integer object ID; the cast throws ClassCastException for any
			// other value type.
			IInfoObject dependeeResource = dependencies.getObject(Integer.valueOf(((Integer)propValue)
					.intValue()), new IDependencyManager.IDependencies.ObjectLoader() {
				@Override
				public IInfoObject loadObject() throws SDKException {
					return cms.getInfoObjectByID(((Integer)propValue).intValue());
				}
			});
			
			// A group filtered by kind also falls through to the log branch, so nothing is added
			// for it.
			if (dependeeResource != null && !LCMUtilities.isResourceFilteredByKind(dependeeResource))
			{
				Dependency dep = new Dependency(dependant, dependeeResource, 
													8, false);
				dependencies.addDependency(dep);
			}
			else {
				LCMLogger.log(0, "Dependency Resource " + propValue + " is missing in CMS.");				
				LCMLogger.log(2, "Dependency Resource " + propValue + " is missing in CMS.");				
			}
				
		}
	}
	
	public ServerGroupParentDI(DependencyManager dm) {
		super(dm);
	}

	@Override
	public void computeDependees(CMS cms_, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			IDependencyManager.IDependencies dependencies) throws SDKException {
	
		if (primaryResource == null || resource == null)
			return;

		// Returns only when neither the primary resource nor the current resource is of kind
		// ServerGroup.
		if (!primaryResource.getKind().equals("ServerGroup")
				&& !resource.getKind().equals("ServerGroup"))
			return;
		
		IProperty userGroupsProperty	= resource.properties().getProperty(LCMPropertyIDs.SI_SERVERGROUPS); 
			
		// A resource without the property has no parent server groups to record.
		if (userGroupsProperty == null)
			return;

		CMSLocal cms = (CMSLocal) cms_;
		ServerGroupParentDI.ServerGroupPropWalker propWalker = this.new ServerGroupPropWalker(cms, resource, dependencies);
		propWalker.process(userGroupsProperty);
	}

}
