/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.RelationshipBranchDataSource
 * (no registry serves the platform): a branch whose children are the objects a relationship links.
 */
package com.torvevia.components.explorer.model.impl;

public class RelationshipBranchDataSource extends BaseBranchDataSource {
    private final String direction;
    private final String relationship;
    private final String[] kinds;

    public RelationshipBranchDataSource(String direction, String relationship, String[] kinds, String[] tables) {
        super(tables);
        this.direction = direction;
        this.relationship = relationship;
        this.kinds = kinds;
    }

    public String getDirection() {
        return direction;
    }

    public String getRelationship() {
        return relationship;
    }

    public String[] getKinds() {
        return kinds;
    }

    /** The property that tells whether an object has children in this branch. */
    public String getHasChildrenProperty() {
        return "SI_HAS_CHILDREN";
    }
}
