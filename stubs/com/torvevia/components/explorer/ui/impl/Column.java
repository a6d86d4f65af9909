/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.Column (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;

/**
 * A built-in list column.
 */
public class Column extends BaseColumn {
    private static final long serialVersionUID = 1L;

    private final ColumnDefinition definition;

    public Column(ColumnInfo info, ColumnDefinition definition) {
        super(info);
        this.definition = definition;
    }

    public ColumnDefinition getDefinition() {
        return definition;
    }
}
