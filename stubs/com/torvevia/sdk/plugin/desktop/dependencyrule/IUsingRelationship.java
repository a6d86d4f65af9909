/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

/** A relationship a dependency rule follows, and which way. */
public interface IUsingRelationship {
    /** The id of the relationship object. */
    int getID();

    /**
     * 1 (forward): the dependees are the dependent's children through the relationship; any other
     * value (backward): its parents.
     */
    int getDirection();
}
