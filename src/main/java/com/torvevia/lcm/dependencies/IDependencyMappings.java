package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

/**
 * Interface implemented by supporters of scheduling job type-specific
 * dependency horizons.  
 * 
 */
public interface IDependencyMappings {

	/**
	 * Return the dependency mappings that define the horizon for 
	 * cross-server scheduling dependencies 
	 * 
	 * @param jobType scheduling job type
	 * @param lcm LCM instance
	 * @param source sourceCMS CMS session on content source
	 * @param includeAdvanced include advanced (off by default) jobtypes
	 * @param includeTents include tentative support
	 * @return object d-mappings array
	 * @throws LCMException 
	 */
	Object[][] getJobDependencyMappings(String jobType, ILCM lcm, CMSLocal source, boolean includeAdvanced, 
			boolean includeTents) throws LCMException;
	

	/**
	 * Get the object type of object whose dependencies are mapped
	 * 
	 * @return resource type
	 */
	String getType();
}
