package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

import java.util.LinkedList;
import java.util.List;

/**
 * This class represents various kind of dependency mapping.
 * Derived dependency mapping means dynamic unlike static mapping.
 */
public class DerivedDependencyMappings extends AbstractDependencyMappings implements IDependencyMappings {


    @Override
    public Object[][] getJobDependencyMappings(String kind, ILCM lcmEngine, CMSLocal sourceCMS, boolean includeSecurity, boolean includeDependencies) throws LCMException {
        Object[][] completeDependencyMappings  =   (Object[][]) lcmEngine.getLCMDependencyMappings().getDependencyMap().get(kind);

        if (null == completeDependencyMappings) {
            completeDependencyMappings = getFallbackDependencyMappings(kind, lcmEngine, sourceCMS);
        }

        if (null == completeDependencyMappings) {
            return (Object[][]) null;
        }

        List<Object[]> filteredMappingsList =   new LinkedList<Object[]>();

        for (int i = 0; i < completeDependencyMappings.length; i++) {
            Object[] dependencyMapping = completeDependencyMappings[i];
            // index 0 holds the dependency type
            int lcmDepType = (Integer) dependencyMapping[0];
            if (Dependency.DependencyType.SECURITY_DEPENDENCY == lcmDepType) {
                if (includeSecurity) {
                    filteredMappingsList.add(dependencyMapping);
                }
            } else if (Dependency.DependencyType.PARENT_FOLDER_DEPENDENCY != lcmDepType) {
                if (includeDependencies) {
                    // add the rest of dependencyMappings which are not security dependencies
                    filteredMappingsList.add(dependencyMapping);
                }
            } else
                filteredMappingsList.add(dependencyMapping);
        }

        Object[][] result = createDependencyMappings(filteredMappingsList);
        return result;
    }

    /**
     * returns the type for this mapping; this type is used by DependencyManager
     * to load a particular type of mapping for a given product.
     *
     * @return the type of this mapping
     */
    @Override
    public String getType(){
        return "derived";
    }

}
