/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.sdk.plugin.desktop.SLMetaDataInfoObject (no registry serves the platform).
 */
package com.torvevia.mds.sdk.plugin.desktop;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public class SLMetaDataInfoObject {
    public static interface IDSLSecurityProfile extends IInfoObject {
        void deleteAllPrincipalLink() throws SLMetaDataInfoObjectException;
    }

    public static class SLMetaDataInfoObjectException extends Exception {
        private static final long serialVersionUID = 1L;

        public SLMetaDataInfoObjectException(String message) {
            super(message);
        }
    }
}
