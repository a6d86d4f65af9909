/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.filter.DefaultFilterOption (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;

/**
 * A filter option: the label shown and the value filtered on.
 */
public class DefaultFilterOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String label;
    private final String value;

    public DefaultFilterOption(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
