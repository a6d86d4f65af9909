/*
 * Wraps a remote promotion service behind four blocking calls that each build an XML request, send
 * it through a CORBA proxy stub and parse the XML reply. The constructor connects once: init
 * obtains a managed-service handle for the named server and session, wraps it in the stub, and
 * also fetches a plugin manager for the same server. Every call copies the serialized session
 * stored by setSerializedSession into its request, so that setter has to run first for calls that
 * depend on it. A reply whose status id is 0 becomes an LCMException carrying the server's error
 * message.
 */
package com.torvevia.lcm.service.promotionocca2.sdk;

import com.torvevia.lcm.service.AddResourceToJobRequest;
import com.torvevia.lcm.service.AddResourceToJobResponse;
import com.torvevia.lcm.service.CalculateDependencyRequest;
import com.torvevia.lcm.service.CalculateDependencyResponse;
import com.torvevia.lcm.service.CalculateSecurityDependencyRequest;
import com.torvevia.lcm.service.CalculateSecurityDependencyResponse;
import com.torvevia.lcm.service.TestPromoteJobRequest;
import com.torvevia.lcm.service.TestPromoteJobResponse;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.service.promotionocca2.generated.LCMPromotionServiceOCCA2Helper;
import com.torvevia.lcm.service.promotionocca2.generated.LCMPromotionServiceOCCA2Operations;
import com.torvevia.lcm.service.promotionocca2.generated._LCMPromotionServiceOCCA2Proxy;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.enterprise.ocaframework.AbstractStubHelper;
import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.OCCAMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

public class LCMPromotionServiceOCCA2ClientImpl
{
    /**
     * Proxy over the managed-service handle; every public call sends its XML through execute on
     * this stub.
     */
    private LCMPromotionServiceOCCA2Operations stub;

    private IPluginMgr pluginMgr;

    /**
     * Any OCAFrameworkException from connecting is converted by SDKException.map, so callers see
     * only SDKException; an SDKException raised inside init passes through unchanged.
     */
    public LCMPromotionServiceOCCA2ClientImpl(String svr, ISecuritySession session) throws SDKException
    {
        try
        {
            init(svr, session);
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * Copied into each request; it keeps its initial value until setSerializedSession is called,
     * and the last value set is used by every later call.
     */
    private String m_serializedSession = "";

    /**
     * Gives the managed service stub helpers that turn raw CORBA objects into typed service
     * references and classify failures.
     */
    private static class LCMPromotionServiceOCCA2HelperFactory implements IManagedService.IHelperFactory
    {
        @Override
        public IManagedService.IStubHelper makeHelper()
        {
            return new StubHelper();
        }

        private static class StubHelper extends AbstractStubHelper
        {
            @Override
            public Object narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object object)
            {
                return LCMPromotionServiceOCCA2Helper.narrow(object);
            }

            @Override
            public void release(Object object)
            {
            }

            /**
             * An OBJECT_NOT_EXIST failure is reported as not recoverable; every other throwable
             * gets the base class's answer.
             */
            @Override
            public boolean isRecoverable(Throwable t)
            {
                if (t instanceof OBJECT_NOT_EXIST)
                {
                    return false;
                }
                return super.isRecoverable(t);
            }

            /**
             * Declares the service stateless to the managed-service framework.
             */
            @Override
            public boolean isStateful()
            {
                return false;
            }
        }
    }

    private IManagedService handler;

    /**
     * Shared by all instances; neither the factory nor its helpers hold per-client state.
     */
    private static final IManagedService.IHelperFactory asHelperFactory = new LCMPromotionServiceOCCA2HelperFactory();

    private void init(String svr, ISecuritySession session) throws OCAFrameworkException, SDKException
    {
        // Requests the service named LCMPromotionServiceOCCA2 on server svr, with the APS and
        // cluster names, user URI and logon token all taken from the session; the helper factory
        // lets the handle narrow objects and judge failures.
        handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "LCMPromotionServiceOCCA2",
                new ServerSpec(svr, "pjs", session.getAPSName(), session.getClusterName()),
                session.getUserURI(), session.getLogonToken(), asHelperFactory);
        // Created after the handle, because the proxy delegates to it.
        stub = new _LCMPromotionServiceOCCA2Proxy(handler);

        // Looks up the PluginDistribution factory and makes its object for the same server and
        // session, cast to IPluginMgr.
        pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(svr, session);
    }

    public void setSerializedSession(String serializedSession)
    {
        m_serializedSession = serializedSession;
    }

    /**
     * Sends a dependency-calculation request for the job and returns the string true when the call
     * succeeds; any failure surfaces as an LCMException instead of a return value.
     */
    public String computeDependency(String jobCuid) throws LCMException
    {
        LCMLogger.log(1, "computeDependency started...");
        String result = String.valueOf(false);
        try
        {
            // The number 27 is used for createRequest, setId and execute alike, keeping the
            // factory's choice, the request's id and the call's operation code in step.
            CalculateDependencyRequest request = (CalculateDependencyRequest) (LCMRequestFactory.getFactory().createRequest(27));
            request.setId(27);
            request.setSerializedSession(m_serializedSession);
            request.setJobCuid(jobCuid);

            String requestXML = request.toXML();
            String responseXML = stub.execute(requestXML, 27);

            CalculateDependencyResponse response = new CalculateDependencyResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();

            // Status 0 marks failure; the exception thrown here is caught just below, logged and
            // rethrown as a new LCMException with the same message.
            if (status == 0)
            {
                String errorMessage = response.getErrorMessage();
                throw new LCMException(errorMessage);
            }
        }
        catch (Exception e)
        {
            // Every failure, including transport errors from execute and parse errors from
            // fromXML, reaches the caller as an LCMException with only the message; the original
            // exception is kept only in the log.
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }

        result = String.valueOf(true);
        LCMLogger.log(1, "computeDependency completed.");
        return result;
    }

    /**
     * Same flow as computeDependency, using request number 28 for security dependencies; returns
     * the string true or throws.
     */
    public String computeSecurityDependency(String jobCuid) throws LCMException
    {
        LCMLogger.log(1, "computeSecurityDependency started...");
        String result = String.valueOf(false);

        try
        {
            CalculateSecurityDependencyRequest request = (CalculateSecurityDependencyRequest) (LCMRequestFactory.getFactory().createRequest(28));
            request.setId(28);
            request.setSerializedSession(m_serializedSession);
            request.setJobCuid(jobCuid);

            String requestXML = request.toXML();
            String responseXML = stub.execute(requestXML, 28);

            CalculateSecurityDependencyResponse response = new CalculateSecurityDependencyResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();

            if (status == 0)
            {
                String errorMessage = response.getErrorMessage();
                throw new LCMException(errorMessage);
            }
        }

        catch (Exception e)
        {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }

        result = String.valueOf(true);

        LCMLogger.log(1, "computeSecurityDependency completed.");
        return result;
    }

    /**
     * Sends the resource CUIDs, passed as one string, to be added to the job, and returns the
     * temporary job CUID read from the reply.
     */
    public String addResourceToJob(String resources, String jobCuid) throws LCMException
    {
        LCMLogger.log(1, "adding resource to Job started...");
        String result = "";
        try
        {
            // Number 25 is used for the factory, the id and execute alike.
            AddResourceToJobRequest request = (AddResourceToJobRequest) (LCMRequestFactory.getFactory().createRequest(25));
            request.setId(25);
            request.setSerializedSession(m_serializedSession);
            request.setCuids(resources);
            request.setJobCuid(jobCuid);

            String requestXML = request.toXML();
            String responseXML = stub.execute(requestXML, 25);

            AddResourceToJobResponse response = new AddResourceToJobResponse();
            response.fromXML(responseXML);

            int status = response.getStatusId();

            if (status == 0)
            {
                String errorMessage = response.getErrorMessage();
                throw new LCMException(errorMessage);
            }

            // Get the temp job cuid to perform test promotion
            result = response.getTempJobCuid();
        }
        catch (Exception e)
        {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }

        // Logged only on success, since every failure leaves through the throw above.
        LCMLogger.log(1, "adding resource to Job completed.");
        return result;
    }

    /**
     * Runs a test promotion of the job using request number 26 and returns the test result string
     * read from the reply.
     */
    public String testPromoteJob(String jobCuid) throws LCMException
    {
        LCMLogger.log(1, "Test promote has started...");
        String result = "";
        try
        {
            TestPromoteJobRequest request = (TestPromoteJobRequest) (LCMRequestFactory.getFactory().createRequest(26));
            request.setId(26);
            request.setSerializedSession(m_serializedSession);
            request.setJobCuid(jobCuid);

            String requestXML = request.toXML();
            String responseXML = stub.execute(requestXML, 26);

            TestPromoteJobResponse response = new TestPromoteJobResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();

            if (status == 0)
            {
                String errorMessage = response.getErrorMessage();
                throw new LCMException(errorMessage);
            }

            // Reached only for a non-zero status.
            result = response.getTestResult();
        }
        catch (Exception e)
        {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }

        LCMLogger.log(1, "Test Promote completed.");
        return result;
    }

}
