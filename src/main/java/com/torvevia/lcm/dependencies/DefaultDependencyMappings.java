/*
 * Supplies the dependency-mapping table for an object kind. It looks up the engine's configured
 * map and falls back to the inherited defaults when the kind has none. When dependencies are not
 * wanted, it removes all rows of type 5. createFilteredDependencyMappings splits the rows on their
 * first cell and returns one of the two halves.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

import java.util.LinkedList;
import java.util.List;

public class DefaultDependencyMappings extends AbstractDependencyMappings implements IDependencyMappings
{
    public Object[][] getJobDependencyMappings(final String kind, final ILCM lcmEngine, final CMSLocal sourceCMS, final boolean includeSecurity, final boolean includeDependencies) throws LCMException {
        // The configured map is keyed by kind, and a missing entry falls through to
        // getFallbackDependencyMappings.
        Object[][] resultDependencyMappings = (Object[][]) lcmEngine.getLCMDependencyMappings().getDependencyMap().get(kind);
        if (null == resultDependencyMappings)
            resultDependencyMappings = this.getFallbackDependencyMappings(kind, lcmEngine, sourceCMS);
        // Removes type-5 rows. With the fallback for a non-application object, rows of types 1, 5
        // and 5 reduce to just the type-1 parent row.
        if (!includeDependencies)
            resultDependencyMappings = this.createFilteredDependencyMappings(resultDependencyMappings, 5, false);
        return resultDependencyMappings;
    }

    // Splits the mappings by dependency type; returns either the non-matching or the matching ones
    protected Object[][] createFilteredDependencyMappings(final Object[][] filteredMappings, final int dependencytype, final boolean Onlyfiltred) {
        final List<Object[]> finalMappinglist = new LinkedList<Object[]>();
        final List<Object[]> filteredMappingList = new LinkedList<Object[]>();
        for (int i = 0; i < filteredMappings.length; i++) {
            // The first cell of every row must be an Integer, because the cast unboxes it. A null
            // or other object there throws.
            final int lcmDepType = (int) filteredMappings[i][0];
            if (lcmDepType != dependencytype)
                finalMappinglist.add(filteredMappings[i]);
            else
                filteredMappingList.add(filteredMappings[i]);
        }
        Object[][] result;
        // When Onlyfiltred is false the rows whose type differs from dependencytype are returned;
        // when it is true only the matching rows are returned. Both keep their input order.
        if (!Onlyfiltred)
            result = this.createDependencyMappings(finalMappinglist);
        else
            result = this.createDependencyMappings(filteredMappingList);
        return result;
    }

    public String getType() {
        return "default";
    }
}
