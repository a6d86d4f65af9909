/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.DataNode (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A node of the explorer's data model: an object ID and the property values its columns read.
 */
public class DataNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Integer id;
    private final boolean searchNode;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public DataNode(Integer id) {
        this(id, false);
    }

    /** A node that is the parent of search results when searchNode is true. */
    public DataNode(Integer id, boolean searchNode) {
        this.id = id;
        this.searchNode = searchNode;
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    /** The property values the columns read, by name. */
    public Map<String, Object> getProperties() {
        return properties;
    }

    public Integer getID() {
        return id;
    }

    boolean isSearchNode() {
        return searchNode;
    }
}
