/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import java.util.Set;

/** The relationships a dependency rule follows, by the ids of the relationship objects. */
public interface IUsingRelationships {
    Set<Integer> getRelationshipIDs();

    IUsingRelationship get(int id);
}
