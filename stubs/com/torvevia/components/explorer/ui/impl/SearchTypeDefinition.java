/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.SearchTypeDefinition (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

/**
 * What a search matches on.
 */
public enum SearchTypeDefinition {
    SEARCH_BY_ALL, SEARCH_BY_DESCRIPTION, SEARCH_BY_KEYWORD, SEARCH_BY_TITLE
}
