/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IMigrationDestination (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Set;

/** Where a migration plug-in reads and writes the objects it migrates. */
public interface IMigrationDestination {
    void exclude(IMigrationUpdateResult result, String cuid) throws SDKException;
    /** The CUIDs of the objects to migrate. */
    Set<String> getCuidSet() throws SDKException;
    IInfoObject read(String cuid) throws SDKException;
    IInfoObject read(int id) throws SDKException;
    void update(IMigrationUpdateResult result, IInfoObject object) throws SDKException;
}
