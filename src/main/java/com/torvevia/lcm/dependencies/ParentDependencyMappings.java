package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

import java.util.LinkedList;
import java.util.List;

/*
 * This Class creates a list of dependency mappings for the resources based on the Parent dependency identifer
 *
 */
public class ParentDependencyMappings extends AbstractDependencyMappings
		implements IDependencyMappings {
	/*
	 * method getJobDependencyMappings  (non-Javadoc)
	 * Method returns the dependency mappings holding the parent rule with the default pre-filter
	 */
	public Object[][] getJobDependencyMappings(String kind, ILCM lcmEngine,
			CMSLocal sourceCMS, boolean includeSecurity,
			boolean includeDependencies) throws LCMException {
		final String DEFAULT_PRE_FILTER = lcmEngine
				.getLCMDependencyMappings().getDefaultPreFilter();

		// The return value is not used here.
		sourceCMS.isApplicationObjectUnderFolder99(kind);

		List<Object[]> fallbackMappingsList =new LinkedList<Object[]>();

		// There is exactly one row, holding the value 1, the parent rule, the default pre-filter
		// and null. kind, includeSecurity and includeDependencies do not change it.
		fallbackMappingsList.add(new Object[] { new Integer(1),
				LCMDependencyMappings.OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER,
				null });
		
		Object[][] resultDependencyMappings = createDependencyMappings(fallbackMappingsList);
		
		return resultDependencyMappings;
	}
	
	public String getType() {
		return "parent";
	}
}
