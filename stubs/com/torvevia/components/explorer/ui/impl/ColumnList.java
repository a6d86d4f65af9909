/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.ColumnList (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.SortDirection;
import com.torvevia.components.explorer.model.impl.BaseColumn;

import java.util.ArrayList;

/**
 * The list columns of a root node, in order, with the column the list is first sorted on.
 */
public class ColumnList extends ArrayList<BaseColumn> {
    private static final long serialVersionUID = 1L;

    private BaseColumn initialSortedColumn;
    private SortDirection sortDirection;

    public ColumnList() { }

    public void setInitialSortedColumn(BaseColumn column) {
        this.initialSortedColumn = column;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }
}
