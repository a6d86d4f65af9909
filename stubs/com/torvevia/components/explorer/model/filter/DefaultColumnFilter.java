/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.filter.DefaultColumnFilter (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.filter;

import java.io.Serializable;

/**
 * A column filter that offers a fixed option.
 */
public class DefaultColumnFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DefaultFilterOption option;

    public DefaultColumnFilter(DefaultFilterOption option) {
        this.option = option;
    }
}
