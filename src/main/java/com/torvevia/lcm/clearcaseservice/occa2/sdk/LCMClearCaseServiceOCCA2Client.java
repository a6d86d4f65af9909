package com.torvevia.lcm.clearcaseservice.occa2.sdk;

import com.torvevia.lcm.clearcaseservice.occa2.generated.sdk.LCMClearCaseServiceOCCA2Stub;
import com.torvevia.lcm.service.ClearCaseCommandRequest;
import com.torvevia.lcm.service.ClearCaseResponse;
import com.torvevia.lcm.service.ClearCaseUploadFileRequest;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.vms.ILCMClearCaseService;
import com.torvevia.vms.VMSException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Axis2 client of the ClearCase service. Each call builds one request XML, sends it through the
 * stub's executeRequest operation and parses the reply into a ClearCaseResponse. As with the OCA
 * client, the requests carry "NA" as serialized session.
 */
public class LCMClearCaseServiceOCCA2Client implements ILCMClearCaseService
{
    private LCMClearCaseServiceOCCA2Stub m_serviceClient = null;

    private AxisFault m_stubFault = null;

    /**
     * The security session is not used. If the stub cannot be created, the fault is printed and
     * every later call fails with a VMSException.
     */
    public LCMClearCaseServiceOCCA2Client(ConfigurationContext configurationContext,
            String endPointReference, ISecuritySession securitySession) throws SDKException
    {
        try
        {
            m_serviceClient = new LCMClearCaseServiceOCCA2Stub(configurationContext, endPointReference);
        }
        catch (AxisFault axisFault)
        {
            axisFault.printStackTrace();
            m_stubFault = axisFault;
        }
    }

    @Override
    public String executeCommand(String command) throws VMSException
    {
        try
        {
            ClearCaseCommandRequest ccRequest = (ClearCaseCommandRequest) LCMRequestFactory.getFactory().createRequest(14);
            ccRequest.setId(14);
            ccRequest.setSerializedSession("NA");
            ccRequest.setCommand(command);
            return executeInternal(ccRequest.toXML());
        }
        catch (Exception e)
        {
            throw new VMSException(e);
        }
    }

    @Override
    public String uploadFile(String fileLoc, String workspacePath) throws VMSException
    {
        try
        {
            ClearCaseUploadFileRequest ccUploadRequest = (ClearCaseUploadFileRequest) LCMRequestFactory.getFactory().createRequest(15);
            ccUploadRequest.setId(15);
            ccUploadRequest.setSerializedSession("NA");
            ccUploadRequest.setFileLoc(fileLoc);
            ccUploadRequest.setWorkspacePath(workspacePath);
            return executeInternal(ccUploadRequest.toXML());
        }
        catch (Exception e)
        {
            throw new VMSException(e);
        }
    }

    /**
     * Sends the request and returns the result of the reply; a reply with status 0 raises a
     * VMSException with the service's error message.
     */
    private String executeInternal(String requestXML) throws VMSException,
            IOException, XmlPullParserException
    {
        if (m_serviceClient == null)
        {
            throw new VMSException(m_stubFault);
        }
        LCMClearCaseServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMClearCaseServiceOCCA2Stub.ExecuteRequest();
        executeRequest.setRequest(requestXML);
        String responseXML = m_serviceClient.executeRequest(executeRequest).getExecuteRequestReturn();

        ClearCaseResponse response = new ClearCaseResponse();
        response.fromXML(responseXML);
        if (response.getStatusId() == 0)
        {
            throw new VMSException(response.getErrorMessage());
        }
        return response.getResult();
    }
}
