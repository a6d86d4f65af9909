/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.UINode (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

import java.util.Map;

/**
 * A node as the explorer shows it: the object's CUID and the property values read for it.
 */
public class UINode {
    private final String cuid;
    private final Map<String, ?> properties;

    public UINode(String cuid, Map<String, ?> properties) {
        this.cuid = cuid;
        this.properties = properties;
    }

    public String getCuid() {
        return cuid;
    }

    /** The value of the property, or null when the node has none. */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
