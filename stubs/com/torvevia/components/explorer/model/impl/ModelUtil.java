/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.ModelUtil (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

/**
 * Helpers on the explorer's data model.
 */
public final class ModelUtil {
    private ModelUtil() { }

    /** Whether the node is the parent of search results. */
    public static boolean isSearchNode(DataNode node) {
        return node.isSearchNode();
    }
}
