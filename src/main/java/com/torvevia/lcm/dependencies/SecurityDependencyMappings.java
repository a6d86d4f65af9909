package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * This class implements IDependencyMappings and is responsible
 * to return the security sections of dependency mappings objects for an object kind.
 * 
 */
public class SecurityDependencyMappings extends AbstractDependencyMappings implements
		IDependencyMappings {

	/**
	 * Returns filtered dependency mappings of security kind. This is done because we need
	 * only security kind for security workflow as only security dependencies
	 * need to be updated.<br>
	 * The default Dependency Map is used when available, otherwise
	 * the fallback dependency mappings are used.
	 * 
	 * @throws LCMException
	 * @return Object[][] dependencyMap
	 */
	@Override
	public Object[][] getJobDependencyMappings(String kind, ILCM lcmEngine, CMSLocal sourceCMS, 
                                            		boolean includeSecurity, boolean includeDependencies)
                                            		throws LCMException {
		// The default map is keyed by object kind. Each row is an Object[] whose first element is
		// the dependency type.
		Object[][] resultDependencyMappings = (Object[][]) lcmEngine.getLCMDependencyMappings().getDependencyMap().get(kind);
		
		// If no dependency mapping present in default, look other holders for the mapping.
		if(null == resultDependencyMappings)
		    resultDependencyMappings = getFallbackDependencyMappings(kind, lcmEngine, sourceCMS);
		// Filtering applies to both the default and the fallback mappings. Either way, only
		// security rows reach the job.
		resultDependencyMappings = createFilteredDependencyMappings(resultDependencyMappings);
		return resultDependencyMappings;
	}

	/**
	 * This method returns only SECURITY Section dependency mappings.
	 * @param filteredMappings
	 * @return
	 */
	protected Object[][] createFilteredDependencyMappings(Object[][] filteredMappings) {
		// Only rows whose first element is the Integer 5 (security) are kept, in their original
		// order. A kind with no security rows yields an empty mapping.
		List<Object[]> filteredMappingList = new LinkedList<>();
        for(int i=0;i<filteredMappings.length;i++) {
            int lcmDepType = ((Integer)filteredMappings[i][0]).intValue();
            if(lcmDepType==5) // security dependency type
            	filteredMappingList.add(filteredMappings[i]);
        }
       	Object[][] result = createDependencyMappings(filteredMappingList);
        return result;
	}

	/**
	 * Returns the security mappings type.
	 * 
	 * @return this constant type which indicates the type of dependencies
	 * that this class deals with.
	 */
	@Override
	public String getType() {
		// Identifies these mappings as the security kind.
		return "security";
	}
	
}
