package com.torvevia.lcm.service.occa2.generated.sdk;

import java.rmi.RemoteException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * Axis2 client stub of the LCMServiceOCCA2 web service and its single operation executeRequest:
 * the request XML goes out as the request element of an executeRequest message and the reply XML
 * comes back as executeRequestReturn.
 */
public class LCMServiceOCCA2Stub
{
    /**
     * Namespace of the message elements; it is the one the back end's message beans in
     * com.torvevia.lcm.service are bound to.
     */
    private static final String NAMESPACE = "http://service.lcm.torvevia.com";

    private final ServiceClient _serviceClient;

    public LCMServiceOCCA2Stub(ConfigurationContext configurationContext, String targetEndpoint) throws AxisFault
    {
        // No service description: the client uses its anonymous out-in operation.
        _serviceClient = new ServiceClient(configurationContext, null);
        _serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
        _serviceClient.getOptions().setAction("urn:executeRequest");
    }

    /**
     * Sends one request and waits for the reply. Transport and SOAP faults come out as AxisFault.
     */
    public ExecuteRequestResponse executeRequest(ExecuteRequest executeRequest) throws RemoteException
    {
        OMFactory factory = OMAbstractFactory.getOMFactory();
        OMNamespace ns = factory.createOMNamespace(NAMESPACE, "ns");
        OMElement payload = factory.createOMElement("executeRequest", ns);
        factory.createOMElement("request", ns, payload).setText(executeRequest.getRequest());
        try
        {
            OMElement reply = _serviceClient.sendReceive(payload);
            // The reply wrapper holds executeRequestReturn as its only child.
            OMElement returnElement = reply.getFirstElement();
            ExecuteRequestResponse response = new ExecuteRequestResponse();
            response.setExecuteRequestReturn(returnElement == null ? null : returnElement.getText());
            return response;
        }
        finally
        {
            _serviceClient.cleanupTransport();
        }
    }

    /**
     * Input message of executeRequest.
     */
    public static class ExecuteRequest
    {
        private String request;

        public String getRequest()
        {
            return request;
        }

        public void setRequest(String request)
        {
            this.request = request;
        }
    }

    /**
     * Output message of executeRequest.
     */
    public static class ExecuteRequestResponse
    {
        private String executeRequestReturn;

        public String getExecuteRequestReturn()
        {
            return executeRequestReturn;
        }

        public void setExecuteRequestReturn(String executeRequestReturn)
        {
            this.executeRequestReturn = executeRequestReturn;
        }
    }
}
