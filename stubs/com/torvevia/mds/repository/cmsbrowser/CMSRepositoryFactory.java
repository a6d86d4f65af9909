/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.repository.cmsbrowser.CMSRepositoryFactory (no registry serves the platform).
 */
package com.torvevia.mds.repository.cmsbrowser;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.torvevia.mds.repository.Repository;

/** Makes the metadata repositories that live in a CMS. */
public class CMSRepositoryFactory {
    private CMSRepositoryFactory() {
    }

    /** The repository of the connections of the session's CMS. */
    public static Repository createConnectionRepository(IEnterpriseSession session) throws SDKException {
        return com.crystaldecisions.standin.SemanticLayer.connections(session);
    }
}
