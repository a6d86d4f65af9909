/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.SearchType (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui;

import com.torvevia.components.explorer.ui.impl.SearchTypeDefinition;

import java.io.Serializable;

/**
 * A search the search control offers.
 */
public class SearchType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final SearchTypeDefinition definition;
    private final boolean enabled;

    public SearchType(SearchTypeDefinition definition, boolean enabled) {
        this.definition = definition;
        this.enabled = enabled;
    }
}
