/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.ColumnInfo (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.filter.DefaultColumnFilter;

import java.io.Serializable;

/**
 * The settings of a list column.
 */
public class ColumnInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean drillDownOnContainerKind;
    private DefaultColumnFilter filter;
    private String header;
    private String onAction;
    private boolean showKindIcon;
    private boolean sortable;
    private int width;

    public ColumnInfo() { }

    public void setDrillDownOnContainerKind(boolean drillDownOnContainerKind) {
        this.drillDownOnContainerKind = drillDownOnContainerKind;
    }

    public void setFilter(DefaultColumnFilter filter) {
        this.filter = filter;
    }

    public boolean isDrillDownOnContainerKind() {
        return drillDownOnContainerKind;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** The client action run when a cell of the column is clicked. */
    public void setOnAction(String onAction) {
        this.onAction = onAction;
    }

    public void setShowKindIcon(boolean showKindIcon) {
        this.showKindIcon = showKindIcon;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
