/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Locale;

/** A plug-in's object that the platform's upgrade tool hands each object of the plug-in's kind to migrate. */
public interface IMigrationPlugin {
    /** Migrates this object, stored by the plug-in's version srcVersion, into the destination. */
    IMigrationUpdateResult updateInfoObject(int srcVersion, IMigrationSource source, IMigrationDestination destination,
        IMigrationStore store, Locale locale) throws SDKException;
}
