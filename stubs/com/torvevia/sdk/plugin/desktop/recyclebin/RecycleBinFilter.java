/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.recyclebin;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Selects objects of the recycle bin. */
public class RecycleBinFilter {
    /** Selects every object of the bin. */
    public static final RecycleBinFilter NO_FILTER = new RecycleBinFilter();

    private final Map<RecycleBinFilterType, String> filters;

    private RecycleBinFilter() {
        filters = Collections.emptyMap();
    }

    public RecycleBinFilter(HashMap<RecycleBinFilterType, String> filters) throws SDKException {
        this.filters = Collections.unmodifiableMap(new HashMap<RecycleBinFilterType, String>(filters));
    }

    /** The value each filter type must match. */
    public Map<RecycleBinFilterType, String> getFilters() {
        return filters;
    }
}
