package com.torvevia.lcm.nonpi;

import com.torvevia.lcm.dependencies.Dependency;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper class to manage utility method related to BusinessLayer
 * 
 */
public class BusinessViewHelper {
    
    /**
     * Specific kinds that count as mandatory dependees of a data foundation. The set cannot be
     * changed after class initialization.
     */
    private static final Set<String> mandatoryDependencyKinds;
    
    static {
        Set<String> temp = new HashSet<String>(Arrays.asList("MetaData.BusinessCompositeFilter", //$NON-NLS-1$
                "MetaData.BusinessField", "MetaData.BusinessFilter", "MetaData.DataCommandTable", //$NON-NLS-1$ //$NON-NLS-2$
                "MetaData.DataDBField", "MetaData.DataProcedure", "MetaData.DataTable")); //$NON-NLS-1$ //$NON-NLS-2$
        mandatoryDependencyKinds = Collections.unmodifiableSet(temp);
    }

    /**
     * Shouldn't be instantiated
     */
    private BusinessViewHelper() {
    }

    /**
     * Check if given dependency is mandatory dependency for given primary resource. If not, return null.
     * 
     * @param primaryResourceKind the primary resource, should not be null
     * @param dependency the dependency to check, should not be null
     * @return null if not mandatory, else the dependee
     * @throws SDKException
     */
    public static IInfoObject getMandatoryDependee(String primaryResourceKind, Dependency dependency)
            throws SDKException {
        // Only a data foundation has mandatory dependees. Any other kind, including null, returns
        // null before the dependency is read.
        if (!"MetaData.DataFoundation".equals(primaryResourceKind)) { //$NON-NLS-1$
            return null;
        }

        IInfoObject dependee = dependency.getDependeeObj();
        // A dependee whose specific kind is not in the set yields null, the same as a
        // non-data-foundation primary resource.
        if (mandatoryDependencyKinds.contains(dependee.getSpecificKind())) {
            return dependee;
        }

        return null;
    }

}
