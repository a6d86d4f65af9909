/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.managequeryasaservice.ManagequeryasaserviceStub (no registry serves the platform).
 */
package com.torvevia.dsws.managequeryasaservice;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.standin.QueryWebServices;

/** The client of the web service that manages queries published as web services. */
public class ManagequeryasaserviceStub {
    private final String endpoint;

    public ManagequeryasaserviceStub(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Regenerates the WSDL of the query web services named in the request; the stand-in rewrites
     * their objects' WSDL URLs (com.crystaldecisions.standin.QueryWebServices).
     */
    public UpdateWSDLResponseDocument updateWSDL(UpdateWSDLDocument request) throws SDKException {
        UpdateWSDLDocument.UpdateWSDL body = request.getUpdateWSDL();
        UpdateWSDLResponseDocument.UpdateWSDLResponse response = new UpdateWSDLResponseDocument.UpdateWSDLResponse();
        response.setResult(QueryWebServices.updateWSDL(endpoint, body.getSessionToken(), body.getCuidServiceNamesArray()));
        UpdateWSDLResponseDocument document = new UpdateWSDLResponseDocument();
        document.setUpdateWSDLResponse(response);
        return document;
    }
}
