/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.SearchControl (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.SearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * The search field of the toolbar, with the searches it offers.
 */
public class SearchControl {
    private final List<SearchType> searchTypes = new ArrayList<SearchType>();

    public SearchControl() { }

    public void setSearchTypes(List<SearchType> searchTypes) {
        this.searchTypes.clear();
        this.searchTypes.addAll(searchTypes);
    }
}
