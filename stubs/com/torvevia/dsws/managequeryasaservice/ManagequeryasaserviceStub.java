/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.managequeryasaservice.ManagequeryasaserviceStub (no registry serves the platform).
 */
package com.torvevia.dsws.managequeryasaservice;

/** The client of the web service that manages queries published as web services. */
public class ManagequeryasaserviceStub {
    private final String endpoint;

    public ManagequeryasaserviceStub(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Regenerates the WSDL of the query web services named in the request. */
    public UpdateWSDLResponseDocument updateWSDL(UpdateWSDLDocument request) {
        throw new UnsupportedOperationException("ManagequeryasaserviceStub.updateWSDL");
    }
}
