/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.managequeryasaservice.UpdateWSDLResponseDocument (no registry serves the platform).
 */
package com.torvevia.dsws.managequeryasaservice;

/** The answer to an updateWSDL request. */
public class UpdateWSDLResponseDocument {
    private UpdateWSDLResponse updateWSDLResponse;

    public UpdateWSDLResponse getUpdateWSDLResponse() {
        return updateWSDLResponse;
    }

    public void setUpdateWSDLResponse(UpdateWSDLResponse updateWSDLResponse) {
        this.updateWSDLResponse = updateWSDLResponse;
    }

    /** The result of an updateWSDL request: 0 when the WSDL was updated. */
    public static class UpdateWSDLResponse {
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
