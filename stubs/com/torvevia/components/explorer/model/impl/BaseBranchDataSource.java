/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.BaseBranchDataSource
 * (no registry serves the platform): a branch of the repository explorer, the objects of some tables
 * that a query filters.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.IBranchDataSource;

public class BaseBranchDataSource implements IBranchDataSource {
    private final String[] tables;

    public BaseBranchDataSource(String[] tables) {
        this.tables = tables;
    }

    public String[] getTables() {
        return tables;
    }

    /** The condition that limits the branch to its objects; none by default. */
    public String getFilterWhereSubclause() {
        return null;
    }

    /** The condition a search adds; none by default. */
    public String getSearchWhereSubclause() {
        return null;
    }

    /** The condition of the query of the objects under the parent: its children. */
    public String getSQLWhereClause(DataNode parent) {
        return " WHERE SI_PARENTID=" + parent.getID();
    }

    /** A new data source for a child branch. */
    protected IBranchDataSource createBranchDataSource() {
        return new BaseBranchDataSource(tables);
    }
}
