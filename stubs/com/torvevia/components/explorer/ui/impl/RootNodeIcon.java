/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.RootNodeIcon (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

import java.io.Serializable;

/**
 * The icon of a root node: the icon of a kind, or a custom image.
 */
public class RootNodeIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    private final RootNodeIconTypeEnum type;
    private final String value;

    /** The icon of the given kind. */
    public RootNodeIcon(String kind) {
        this.type = null;
        this.value = kind;
    }

    /** A custom icon: the image at the given path. */
    public RootNodeIcon(RootNodeIconTypeEnum type, String path) {
        this.type = type;
        this.value = path;
    }
}
