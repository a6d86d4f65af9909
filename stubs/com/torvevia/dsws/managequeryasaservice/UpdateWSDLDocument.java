/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.managequeryasaservice.UpdateWSDLDocument (no registry serves the platform).
 */
package com.torvevia.dsws.managequeryasaservice;

/** An updateWSDL request. */
public class UpdateWSDLDocument {
    private UpdateWSDL updateWSDL;

    public UpdateWSDL getUpdateWSDL() {
        return updateWSDL;
    }

    public void setUpdateWSDL(UpdateWSDL updateWSDL) {
        this.updateWSDL = updateWSDL;
    }

    /** Makes new instances. */
    public static class Factory {
        public static UpdateWSDLDocument newInstance() {
            return new UpdateWSDLDocument();
        }
    }

    /** The body of the request: the session and the CUIDs of the query web services. */
    public static class UpdateWSDL {
        private String sessionToken;
        private String[] cuidServiceNames;

        public String getSessionToken() {
            return sessionToken;
        }

        public String[] getCuidServiceNamesArray() {
            return cuidServiceNames;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setCuidServiceNamesArray(String[] cuidServiceNames) {
            this.cuidServiceNames = cuidServiceNames;
        }

        /** Makes new instances. */
        public static class Factory {
            public static UpdateWSDL newInstance() {
                return new UpdateWSDL();
            }
        }
    }
}
