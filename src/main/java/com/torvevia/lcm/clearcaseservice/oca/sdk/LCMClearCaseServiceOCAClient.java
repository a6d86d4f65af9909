package com.torvevia.lcm.clearcaseservice.oca.sdk;

import com.torvevia.lcm.clearcaseservice.oca.generated.LCMClearCaseServiceOCAHelper;
import com.torvevia.lcm.clearcaseservice.oca.generated.LCMClearCaseServiceOCAOperations;
import com.torvevia.lcm.clearcaseservice.oca.generated._LCMClearCaseServiceOCAProxy;
import com.torvevia.lcm.service.ClearCaseCommandRequest;
import com.torvevia.lcm.service.ClearCaseResponse;
import com.torvevia.lcm.service.ClearCaseUploadFileRequest;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.vms.ILCMClearCaseService;
import com.torvevia.vms.VMSException;
import com.crystaldecisions.enterprise.ocaframework.AbstractStubHelper;
import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is the Client for ClearCase service. It is responsible for doing
 * following tasks 1. Get Service Manager 2. Instantiate LCM ClearCase Service
 * Client 3. Build Request 4. Invoke Operation on LCM ClearCase Service Client 5.
 * Process Response
 * 
 * 
 */
public class LCMClearCaseServiceOCAClient implements ILCMClearCaseService
{
    /**
     * Name of CMS on which system is logged on
     */
    private String m_svr;

    private ISecuritySession m_session;

    private IManagedService m_handler;

    /**
     * Set once in init. All remote calls go through this proxy over the managed handler.
     */
    private LCMClearCaseServiceOCAOperations m_stub;
 
    /**
     * Shared by every client instance, since the factory keeps no per-client state.
     */
    private static final IManagedService.IHelperFactory lcmHelperFactory = new LCMClearCaseServiceOCAHelperFactory();

    private static class LCMClearCaseServiceOCAHelperFactory implements
            IManagedService.IHelperFactory
    {

        @Override
        public IManagedService.IStubHelper makeHelper()
        {

            return new StubHelper();

        }

        /*
         * This Helper class is responsibel for working with CORBA object
         * narrow
         */
        private static class StubHelper extends AbstractStubHelper
        {

            @Override
            public Object narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object object)
            {

                return LCMClearCaseServiceOCAHelper.narrow(object);

            }

            @Override
            public void release(Object object)
            {

                // we don't do anything to release because corba stubs
                // don't have a notion of explicit release

            }

            @Override
            public boolean isRecoverable(Throwable exception)
            {

                // OBJECT_NOT_EXIST is always reported as not recoverable. Every other exception is
                // left to the base class to judge.
                if (!(exception instanceof OBJECT_NOT_EXIST))
                    return super.isRecoverable(exception);
                
                return false;

            }

            @Override
            public boolean isStateful()
            {

                return false;

            }

        }

    }

    /**
     * This is the constructor for LCMOCAClient, it takes two parameters as
     * input and they are used to instantiate all required parameter.
     * 
     * @param svr
     *            Name of the CMS server
     * @param session
     *            Security Session
     */
    public LCMClearCaseServiceOCAClient(String svr, ISecuritySession session)
            throws SDKException                                              
    {

        try
        {

            init(svr, session);

        }
        catch (OCAFrameworkException e)
        {

            // Framework errors raised while setting up are rethrown as SDKException, so callers
            // only ever handle the SDK exception type.
            throw SDKException.map(e);

        }
    }

    /**
     * This method initializes LCM ClearCase Service Client and associated.
     * 
     * @param svr
     *            Name of the CMS which we want to logon
     * @param session
     *            Security Session
     */
    private void init(String svr,
            ISecuritySession session) throws OCAFrameworkException,
            SDKException
    {

        m_session = session;
        // Looks up the service named "LCMClearCaseServiceOCA" on the given CMS. It authenticates
        // with the session's APS name, user URI and logon token. The helper factory supplies the
        // narrowing and recovery rules for the stubs it hands out.
        m_handler = ServiceMgrFactory.getServiceMgr().getManagedService(
                "NEW_ID",
                "LCMClearCaseServiceOCA",
                new ServerSpec(svr,
                        "pjs",
                        session.getAPSName(), true, true),
                        session.getUserURI(), 
                        session.getLogonToken(), 
                        lcmHelperFactory);

        m_stub = new _LCMClearCaseServiceOCAProxy(m_handler);

    }
    
    @Override
    public String executeCommand(String command) throws VMSException
    {
        String result = "";
        try
        {
            // The number passed to the factory and the id set on the request are both 14, and the
            // two are kept equal.
            ClearCaseCommandRequest ccRequest =       
                (ClearCaseCommandRequest) LCMRequestFactory.getFactory().createRequest(
                    14);
            ccRequest.setId(14);
            ccRequest.setSerializedSession("NA");
            ccRequest.setCommand(command);
            result = executeInternal (ccRequest.toXML());
        }
        catch(Exception e)
        {
            // Every failure is wrapped, including a VMSException that executeInternal throws for a
            // failed status. In that case the original becomes the cause of a new VMSException.
            throw new VMSException(e);
        }
        return result;
    }

    @Override
    public String uploadFile(String fileLoc, String workspacePath) throws VMSException
    {
        String result = "" ;
        try 
        {
            // The number passed to the factory and the id set on the request are both 15, and the
            // two are kept equal.
            ClearCaseUploadFileRequest ccUploadRequest =     
                (ClearCaseUploadFileRequest) LCMRequestFactory.getFactory().createRequest(
                    15);
            ccUploadRequest.setId(15);
            ccUploadRequest.setSerializedSession("NA");
            ccUploadRequest.setFileLoc(fileLoc);
            ccUploadRequest.setWorkspacePath(workspacePath);
            result = executeInternal (ccUploadRequest.toXML());
        }
        catch (Exception e)
        {
            // Any failure, including a failed status from executeInternal, reaches the caller
            // wrapped in a new VMSException.
            throw new VMSException(e);
        }
        return result ;
    }
    
    
    /**
     * This is an internal method for processing request and response
     * common to ClearCase methods
     * 
     * @param requestXML String xml of the request
     * @return ClearCase response for the input request
     * @throws VMSException 
     * @throws XmlPullParserException 
     * @throws IOException 
     * @throws IllegalStateException 
     * @throws IllegalArgumentException 
     */
    private String executeInternal (String requestXML) throws VMSException, 
    IllegalArgumentException, IllegalStateException, IOException, 
    XmlPullParserException
    {
        String result ="";        
        // One remote call carries the whole request as an XML string, and the reply XML is parsed
        // into a ClearCaseResponse.
        String responseXML = m_stub.executeRequest(requestXML);
        ClearCaseResponse response = new ClearCaseResponse ();        
        response.fromXML (responseXML);
        // Only a status of 0 counts as failure. Any other value, negative ones included, is
        // treated as success and the result text is returned.
        int status = response.getStatusId();
        // If operation fails, then throw exception
        if (status == 0)
        {
            String errorMessage = response.getErrorMessage();
            throw new VMSException(errorMessage);
        }

        result = response.getResult();
        return result;

    }
    
}
