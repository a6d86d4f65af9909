package com.torvevia.lcm.dependencies;

import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Interface implemented by dependency manager implementation classes
 * 
 */
public interface IDependencyManager {

	/**
	 * Interface for storing/accessing dependency information for a single 
	 * scheduling job
	 *
	 */
	public interface IDependencies
	{
		/**
		 * Returns the dependencies contained in this object
		 * 
		 * @return dependencies collection 
		 */
		Vector<Dependency> getDependencies();
		/**
		 * Paired with doneTrackingNewDependencies.
		 */
		void startTrackingNewDependencies();
		List<Dependency> doneTrackingNewDependencies();
		/**
		 * Looks up an object by CUID; callers supply a loader that fetches it from the source CMS.
		 * Callers must handle a null result.
		 */
		IInfoObject getObject(String cuid, ObjectLoader loader) throws SDKException;
		/**
		 * Same as the CUID form, keyed by numeric object ID.
		 */
		IInfoObject getObject(Integer id, ObjectLoader loader) throws SDKException;
		void cacheObject(IInfoObject newObject) throws SDKException;
		IInfoObject getCachedObject(String cuid);
		/**
		 * Adds one dependency to this set.
		 */
		void addDependency(Dependency dependency) throws SDKException;
		void addDependencies(Collection<? extends Dependency> dependencies) throws SDKException;
		void clear();
		/**
		 * Fetches the requested object from the CMS on demand; may return null when the object
		 * does not exist.
		 */
		interface ObjectLoader {
			IInfoObject loadObject() throws SDKException;
		}
	}
	
	/**
	 * Use a factory to support multiple implementations of dependency manager.
	 * 
	 */
	class Factory {
		/**
		 * Always builds a new DependencyManager; no instance is shared between calls.
		 */
		static public IDependencyManager newInstance(ILCM lcm) {
			return new DependencyManager(lcm);
		}
	}

	/**
	 * Make a new set of dependency objects
	 * 
	 * @return new empty dependency object
	 */
	IDependencies newDependencies();


	/**
	 * Get the dependencies for a given resource
	 * 
	 * @param resource target of dependency query
	 * @param dependees dependency nexus receiving all dependencies
	 * @throws SDKException 
	 */
	void computeDependees(CMS cms, IInfoObject resource, IDependencies dependees)
	throws SDKException; 

	/**
	 * Get the dependencies for a given resource
	 * @param resource target of dependency query
	 * @param resolved dependency nexus receiving all dependencies
	 * @param mappings dependency mappings to apply
	 * @throws LCMException 
	 * @throws DMException 
	 * @throws OMException 
	 * @throws SDKException 
	 */
	void computeDependees(final CMS cms, final IInfoObject resource,
			final IDependencies resolved,  Object[][] mappings) 
			throws SDKException, OMException, DMException, LCMException;

	/**
	 * Get the dependencies for a list of resources
	 * 
	 * @param resources a list of resources.  should be of the same kind
	 * @param resolved   any already-computed dependencies
	 * @param mappings dependency mappings to apply, e.g., from a
	 *         dependency override map.
	 * @throws LCMException 
	 * @throws DMException 
	 * @throws OMException 
	 * @throws SDKException 
	 */
	void computeDependees(final CMS sourceCMS, final String kind, final Vector<IInfoObject> resources,
			final IDependencies resolved, Object[][] mappings) throws SDKException, OMException, DMException, LCMException;
	/**
	 * Get core dependencies for a list of resources
	 * 
	 * @param resources a list of resources.  should be of the same kind
	 * @param resolved   any already-computed dependencies
	 * @throws SDKException when dependencies could not be computed
	 */
	void computeDependees(CMS sourceCMS, final String kind, final Vector<IInfoObject> resources,
			final IDependencies resolved) throws SDKException;
	/**
	 * Get external dependencies for a list of resources
	 * @param resources a list of resources to compute external dependencies against. Can be of different kinds
	 * @param existingExternalDependencies a list of already computed external dependencies. This list is the same that will contain the freshly computed external dependencies
	 * @throws SDKException 
	 * @throws LCMException  
	 */
	void computeExternalDependees(CMS cms, Collection<? extends Dependency> resources, Vector<Dependency> existingExternalDependencies) throws SDKException, LCMException; 
	/**
	 * Records relation on dependent as a relationship property.
	 */
	public void addRelationshipProperty(IInfoObject dependent,IInfoObject relation ) throws SDKException;
	/**
	 * Links dependee and dependent using the given source and destination folders.
	 */
	public void setRelationship(IInfoObject dependee, IInfoObject dependent,IInfoObject destinationFolder,
			IInfoObject sourceFolder) throws SDKException;
	/**
	 * Compute dependency for tenant objects.
	 * @param sourceCMS
	 * @param resources
	 * @param dependencies
	 * @param session
	 * @throws SDKException
	 */
	void computeTenantDependees(CMS sourceCMS, 
			Vector<IInfoObject> resources, IDependencies dependencies,
			IEnterpriseSession session) throws SDKException;
}
