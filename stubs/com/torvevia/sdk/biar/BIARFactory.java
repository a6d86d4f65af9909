/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.BIARFactory (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.ObjectManager;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;

/** Makes the options and the object managers of the archive (BIAR) engine. */
public class BIARFactory {
    private static final BIARFactory FACTORY = new BIARFactory();

    public static BIARFactory getFactory() throws SDKException {
        return FACTORY;
    }

    public IExportOptions createExportOptions() {
        return new ExportOptions();
    }

    public IImportOptions createImportOptions() {
        return new ImportOptions();
    }

    public IObjectManager createOM(IEnterpriseSession session) throws SDKException, DMException, OMException {
        return createOM(session, false, true);
    }

    /** An object manager of the session whose archives are encrypted or not; the last flag is the engine's. */
    public IObjectManager createOM(IEnterpriseSession session, boolean encrypted, boolean flag) throws OMException {
        if (session == null) {
            throw new OMException("No session for the object manager");
        }
        return new ObjectManager(session, encrypted);
    }
}
