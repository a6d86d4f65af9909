/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.RootNode (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A top node of the repository explorer: a platform object by ID, or a custom node with a title,
 * and how the objects under it are read and listed.
 */
public class RootNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The view the explorer first opens in. */
    public enum ViewTagEnum {
        Category
    }

    private final int id;
    private String title;
    private final String kind;
    private final RootNodeIcon icon;
    private IBranchDataSource dataSource;
    private String whereSubclause;
    private boolean showContainerTypesFirst;
    /** The kinds the explorer drills down into; folders unless cleared. */
    private final List<String> containerKinds = new ArrayList<String>();
    private final List<String> includeKinds = new ArrayList<String>();
    private final List<RootNode> customChildren = new ArrayList<RootNode>();
    private final ColumnList listColumns = new ColumnList();

    /** The node of the platform object with the given ID. */
    public RootNode(int id) {
        this(id, null, null, null);
    }

    /** A custom node, not bound to a platform object. */
    public RootNode(String title, String kind, RootNodeIcon icon) {
        this(0, title, kind, icon);
    }

    /** The node of the platform object with the given ID, shown with the given title, kind and icon. */
    public RootNode(int id, String title, String kind, RootNodeIcon icon) {
        this.id = id;
        this.title = title;
        this.kind = kind;
        this.icon = icon;
        containerKinds.add("Folder");
    }

    public void addContainerKind(String kind) {
        containerKinds.add(kind);
    }

    public void addCustomChild(RootNode child) {
        customChildren.add(child);
    }

    /** Adds a kind to the kinds listed under the node; with none added, every kind is listed. */
    public void addIncludeKind(String kind) {
        includeKinds.add(kind);
    }

    public void clearContainerKinds() {
        containerKinds.clear();
    }

    public int getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public IBranchDataSource getDataSource() {
        return dataSource;
    }

    public String getWhereSubclause() {
        return whereSubclause;
    }

    public List<String> getContainerKinds() {
        return containerKinds;
    }

    public List<String> getIncludeKinds() {
        return includeKinds;
    }

    public List<RootNode> getCustomChildren() {
        return customChildren;
    }

    public ColumnList getListColumns() {
        return listColumns;
    }

    public void setDataSource(IBranchDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setShowContainerTypesFirst(boolean showContainerTypesFirst) {
        this.showContainerTypesFirst = showContainerTypesFirst;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A condition added to the query of the objects under the node. */
    public void setWhereSubclause(String whereSubclause) {
        this.whereSubclause = whereSubclause;
    }
}
