/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.internal.migration.IAdvancedMigrationDestination (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import java.util.Set;

/** A migration destination that can also be queried. */
public interface IAdvancedMigrationDestination extends IMigrationDestination {
    /** The IDs of the objects a CMS query selects. */
    Set<Integer> queryIds(String query) throws SDKException;
}
