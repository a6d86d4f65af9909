/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.cms.CmsResourceService (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.cms;

import com.sap.sl.sdk.authoring.connection.DatabaseConnection;

/**
 * Loads and saves resources stored in the platform.
 */
public interface CmsResourceService {
    void close(DatabaseConnection connection);

    /** The connection at the given repository path. */
    DatabaseConnection loadConnection(String path);

    void saveConnection(DatabaseConnection connection);
}
