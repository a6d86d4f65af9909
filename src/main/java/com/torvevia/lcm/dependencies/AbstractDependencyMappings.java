/*
 * Builds dependency-mapping tables in which each row is an Object array holding an Integer
 * dependency type, a rule, a pre-filter and a trailing null. getFallbackDependencyMappings
 * assembles default rows for a kind when no configured table exists, and passes the list to
 * createDependencyMappings to get the array form that subclasses return.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractDependencyMappings
{
    protected Object[][] getFallbackDependencyMappings(final String kind, final ILCM lcmEngine, final CMSLocal sourceCMS) {
        final String DEFAULT_PRE_FILTER = lcmEngine.getLCMDependencyMappings().getDefaultPreFilter();
        final boolean isApplicationObject = sourceCMS.isApplicationObjectUnderFolder99(kind);
        final List<Object[]> fallbackMappingsList = new LinkedList<Object[]>();
        // For a kind that sourceCMS reports through isApplicationObjectUnderFolder99, the type-1
        // parent row is left out, so the result has two rows instead of three.
        if (!isApplicationObject)
            fallbackMappingsList.add(new Object[] { Integer.valueOf(1), LCMDependencyMappings.OBJECT_PARENT_RULE, DEFAULT_PRE_FILTER, null });
        fallbackMappingsList.add(new Object[] { Integer.valueOf(5), LCMDependencyMappings.OBJECT_SECURITY_RULE, DEFAULT_PRE_FILTER, null });
        fallbackMappingsList.add(new Object[] { Integer.valueOf(5), LCMDependencyMappings.USER_USERGROUP_RULE, DEFAULT_PRE_FILTER, null });
        final Object[][] resultDependencyMappings = createDependencyMappings(fallbackMappingsList);
        return resultDependencyMappings;
    }

    protected Object[][] createDependencyMappings(final List<Object[]> filteredMappingsList) {
        final Object[][] result = new Object[filteredMappingsList.size()][];
        int i = 0;
        // The loop body is empty because the assignment sits in the update clause, and rows are
        // stored by reference in list order. An empty list gives a zero-length array.
        for (final Iterator<?> iterator = filteredMappingsList.iterator(); iterator.hasNext(); result[i++] = (Object[]) iterator.next());
        return result;
    }
}
