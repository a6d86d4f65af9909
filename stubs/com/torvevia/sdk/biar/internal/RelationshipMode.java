/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.internal.RelationshipMode (no registry serves the platform).
 */
package com.torvevia.sdk.biar.internal;

/** How an imported relationship is combined with the one already in the destination. */
public final class RelationshipMode {
    public static final RelationshipMode MERGE = new RelationshipMode();

    private RelationshipMode() {
    }
}
