/*
 * Client-side proxy that turns each VMS, override and internal LCM call into one XML request
 * string sent through a single remote executeRequest operation on the generated stub. Most methods
 * follow the same path: get a typed request from LCMRequestFactory, set its id, the stored
 * serialized session and the call arguments, serialize with toXML, send, parse the returned XML
 * into the matching response type, treat a status id of 0 as failure, then copy the wanted fields
 * out. The CTS and BW system methods instead hand an operation object to handleVer2ServiceRequest,
 * which serializes, sends and lets the operation parse the reply. The serialized session string is
 * the only state the calls share, and every request carries whatever value it holds at call time,
 * starting from an empty string until one of the two setters runs. Failures leave as the
 * VMSException or LCMException each method declares, in most cases after being logged.
 */
package com.torvevia.lcm.service.occa2.sdk;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.service.AbstractRequest;
import com.torvevia.lcm.service.AddOverrideRequest;
import com.torvevia.lcm.service.AddOverrideResponse;
import com.torvevia.lcm.service.AddRequest;
import com.torvevia.lcm.service.AddResourceToJobRequest;
import com.torvevia.lcm.service.AddResourceToJobResponse;
import com.torvevia.lcm.service.AddResponse;
import com.torvevia.lcm.service.AddScanTSRequest;
import com.torvevia.lcm.service.AddScanTSResponse;
import com.torvevia.lcm.service.CheckInRequest;
import com.torvevia.lcm.service.CheckInResponse;
import com.torvevia.lcm.service.CreateDatabaseArchiveRequest;
import com.torvevia.lcm.service.CreateDatabseArchiveResponse;
import com.torvevia.lcm.service.DeleteOverrideRequest;
import com.torvevia.lcm.service.DeleteOverrideResponse;
import com.torvevia.lcm.service.DeleteResourceRequest;
import com.torvevia.lcm.service.DeleteResourceResponse;
import com.torvevia.lcm.service.ExportRevisionFromVMSRequest;
import com.torvevia.lcm.service.ExportRevisionFromVMSResponse;
import com.torvevia.lcm.service.GetAllOverrideRequest;
import com.torvevia.lcm.service.GetAllOverrideResponse;
import com.torvevia.lcm.service.GetLatestRevisionRequest;
import com.torvevia.lcm.service.GetLatestRevisionResponse;
import com.torvevia.lcm.service.GetMappedPropertyForCTSRequest;
import com.torvevia.lcm.service.GetMappedPropertyForCTSResponse;
import com.torvevia.lcm.service.GetObjectDataRequest;
import com.torvevia.lcm.service.GetObjectDataResponse;
import com.torvevia.lcm.service.GetOverrideRequest;
import com.torvevia.lcm.service.GetOverrideResponse;
import com.torvevia.lcm.service.GetRepositoryRevisionRequest;
import com.torvevia.lcm.service.GetRepositoryRevisionResponse;
import com.torvevia.lcm.service.GetRevisionHistoryRequest;
import com.torvevia.lcm.service.GetRevisionHistoryResponse;
import com.torvevia.lcm.service.GetRevisionRequest;
import com.torvevia.lcm.service.GetRevisionResponse;
import com.torvevia.lcm.service.GetScanTimeStampRequest;
import com.torvevia.lcm.service.GetScanTimeStampResponse;
import com.torvevia.lcm.service.GetWorkSpaceRevisionRequest;
import com.torvevia.lcm.service.GetWorkSpaceRevisionResponse;
import com.torvevia.lcm.service.IsLockedRequest;
import com.torvevia.lcm.service.IsLockedResponse;
import com.torvevia.lcm.service.ListMissingResourcesRequest;
import com.torvevia.lcm.service.ListMissingResourcesResponse;
import com.torvevia.lcm.service.LockResourceRequest;
import com.torvevia.lcm.service.LockResourceResponse;
import com.torvevia.lcm.service.SetVMSSessionRequest;
import com.torvevia.lcm.service.SetVMSSessionResponse;
import com.torvevia.lcm.service.StartScanThreadRequest;
import com.torvevia.lcm.service.StartScanThreadResponse;
import com.torvevia.lcm.service.StopScanThreadRequest;
import com.torvevia.lcm.service.StopScanThreadResponse;
import com.torvevia.lcm.service.TestPromoteJobRequest;
import com.torvevia.lcm.service.TestPromoteJobResponse;
import com.torvevia.lcm.service.TestVMSConnectionRequest;
import com.torvevia.lcm.service.TestVMSConnectionResponse;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.IInternalLCMService;
import com.torvevia.lcm.service.common.ver2.operations.GetCTSBWSystemsOperation;
import com.torvevia.lcm.service.common.ver2.operations.GetCTSWebServiceSettingsOperation;
import com.torvevia.lcm.service.common.ver2.operations.GetCTSWebServiceURLWithoutRightCheckOperation;
import com.torvevia.lcm.service.common.ver2.operations.SetCTSBWSystemsOperation;
import com.torvevia.lcm.service.common.ver2.operations.SetCTSWebServiceSettingsOperation;
import com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.FileLogEntry;
import com.torvevia.vms.IVMSService;
import com.torvevia.vms.VMSException;
import com.torvevia.vms.VMSObjectStatus;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements three interfaces over one stub, and each interface method becomes one blocking round
 * trip through m_serviceClient.executeRequest. The methods do not call one another, except the
 * five CTS and BW system methods, which all go through handleVer2ServiceRequest.
 */
public class LCMServiceOCCA2Client implements IInternalLCMService, IVMSService, ILCMOverrideAdapter {
    /**
     * Generated stub created once in the constructor and reused for every remote call; all request
     * types go through its single executeRequest method.
     */
    private LCMServiceOCCA2Stub m_serviceClient = null;
    /**
     * Serialized security session copied into every outgoing request. It changes only through
     * setSerializedSession or setVMSSession, and each method reads it while building its request,
     * so a later change affects only later calls.
     */
    private String m_serializedSession = "";

    /**
     * Creating the client makes no remote call; it only builds the stub for the given Axis2
     * configuration context and endpoint address, and the session that requests carry comes later
     * from one of the setters.
     */
    public LCMServiceOCCA2Client(final ConfigurationContext configurationContext, final String endPointReference, final ISecuritySession securitySession) throws SDKException {
        try
        {
            // Axis2 stubs report construction problems as AxisFault, which is why only that
            // exception is caught here and turned into the SDKException this constructor declares.
            m_serviceClient = new LCMServiceOCCA2Stub(configurationContext, endPointReference);
        }
        catch (AxisFault axisFault)
        {
            // If the stub cannot be created, the fault is printed and construction fails with the
            // fault kept as the cause, so no client with a null stub is ever built.
            axisFault.printStackTrace();
            throw new SDKException(axisFault.getMessage(), axisFault);
        }
    }

    /**
     * Stores the session string locally with no remote call, unlike setVMSSession, which also
     * sends it to the service; later requests carry the new value.
     */
    @Override
    public void setSerializedSession(String serializedSession) {
        m_serializedSession = serializedSession;
    }

    /************************************************************/
    /******************** IVMSService Implementation ************/
    /************************************************************/

    @Override
    public void setVMSSession(final String serializedSession) throws VMSException {
        // Stores the session and then also sends it to the service in a dedicated request, so this
        // call costs a round trip and can fail where setSerializedSession cannot.
        LCMLogger.log(1, "setting VMS session started...");
        // The field is updated before the remote call, so it keeps the new value even when the
        // request below fails and this method throws.
        m_serializedSession = serializedSession;

        try {
        	// build the request
            SetVMSSessionRequest request = (SetVMSSessionRequest)LCMRequestFactory.getFactory().createRequest(12);
            // The same number goes to the factory and to setId, as in every request built in this
            // class; keep the two in step when editing either, or the id sent in the XML will
            // differ from the request class that was built.
            request.setId(12);
            request.setSerializedSession(m_serializedSession);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            // The stub's ExecuteRequest wrapper carries the whole request as one XML string; every
            // method here uses this same wrapper and the same remote operation.
            executeRequest.setRequest(requestXML);
            
            // Blocking round trip to the remote executeRequest operation; a RemoteException from
            // the stub falls into the catch below like any other failure.
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            SetVMSSessionResponse response = new SetVMSSessionResponse();
            // fromXML fills the response object from the returned XML, and a parse failure also
            // ends in the catch below.
            response.fromXML(responseXML);
            int status = response.getStatusId();
            // A status id of 0 marks failure and any other value success. For example, a reply
            // with status 0 and error text "denied" becomes VMSException("denied"), which the
            // catch below logs and rethrows with the same message.
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            // The parsed result is read but not returned; this method reports success only by
            // returning without an exception.
            response.getResult();

        } catch(Exception e) {
            // Every failure, including the VMSException thrown just above, is logged and replaced
            // by a new VMSException carrying only the message, so the original type and stack
            // trace reach the log but not the caller.
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        // Reached only when no exception was thrown, so this log line marks a completed call.
        LCMLogger.log(1, "setting VMS session completed.");
    }

    /**
     * Sends the resources string and a message in one add request; the resources string is passed
     * as a single cuid value, whatever list format the caller uses inside it.
     */
    @Override
    public void addResourceToVMS(final String resources, final String message) throws VMSException {
        LCMLogger.log(1, "adding resource to VMS started...");
        try {
        	// build the request
            AddRequest request = (AddRequest)LCMRequestFactory.getFactory().createRequest(1);
            request.setId(1);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setMessage(message);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            // Same single remote operation as every other method; only the XML payload differs
            // between request types.
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            AddResponse response = new AddResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            response.getResult();
            
        } catch(Exception e) {
            // Same wrapping as setVMSSession: the original is logged, and a VMSException with its
            // message is rethrown.
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "adding resource to VMS completed.");
    }

    /**
     * Check-in follows the add pattern exactly, with its own request id and the check-in message
     * in the message field; the caller learns of success only through the absence of an exception.
     */
    @Override
    public void checkInResourceToVMS(final String resources, final String checkInMessage) throws VMSException {
        LCMLogger.log(1, "check-in resource to VMS started...");
        try {
            // build the request
            CheckInRequest request = (CheckInRequest)LCMRequestFactory.getFactory().createRequest(3);
            request.setId(3);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setMessage(checkInMessage);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            CheckInResponse response = new CheckInResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            response.getResult();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "check-in resource to VMS completed.");
    }

    @Override
    public void checkOut(final String resources) throws VMSException {}

    /**
     * Asks for the latest revision of the given resources, passing the parent id and the
     * createCopy flag through unchanged. The parsed result string is kept only in a local, so the
     * caller sees either a normal return or an exception.
     */
    @Override
    public void getLatestRevisionFromVMS(final String resources, final String parentID, final boolean createCopy) throws VMSException {
        LCMLogger.log(1, "getting latest revision from VMS started...");
        String result = "";
        try {
            // build the request
            GetLatestRevisionRequest request = (GetLatestRevisionRequest)LCMRequestFactory.getFactory().createRequest(5);
            request.setId(5);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setParentID(parentID);
            // createCopy is serialized as given; this client does not interpret it.
            request.setCreateCopy(createCopy);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetLatestRevisionResponse response = new GetLatestRevisionResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting latest revision from VMS completed.");
    }

    /**
     * Like getLatestRevisionFromVMS but for a chosen revision: version, psuedoRevision and
     * isFromDelete are copied into the request as given.
     */
    @Override
    public void getRevisionFromVMS(final String resources, final String parentIDs, final boolean createCopy, final int version, int psuedoRevision, final boolean isFromDelete) throws VMSException {
        LCMLogger.log(1, "getting revision from VMS started...");
        String result = "";
        try {
            // build the request
            GetRevisionRequest request = (GetRevisionRequest)LCMRequestFactory.getFactory().createRequest(4);
            request.setId(4);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setParentID(parentIDs);
            request.setCreateCopy(createCopy);
            // No check on version or psuedoRevision on this side; for example, a version of 0 or
            // -1 is serialized and sent exactly as passed.
            request.setVersion(version);
            request.setPsuedoRevision(psuedoRevision);
            request.setFromDelete(isFromDelete);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetRevisionResponse response = new GetRevisionResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting revision from VMS completed.");
    }

    /**
     * Takes the same arguments as getRevisionFromVMS but uses the export request, and returns the
     * string array parsed from the reply.
     */
    @Override
    public String[] exportRevisionFromVMS( final String resources, final String parentIDs, final boolean createCopy, final int version, int psuedoRevision, final boolean isFromDelete) throws VMSException {
        LCMLogger.log(1, "export revision from VMS started...");
        // This three-slot array is only a starting value: on success it is replaced by the parsed
        // result and on failure the method throws, so callers never receive it.
        String result[] = new String[3];
        try {
            // build the request
            ExportRevisionFromVMSRequest request = (ExportRevisionFromVMSRequest)LCMRequestFactory.getFactory().createRequest(13);
            request.setId(13);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setParentID(parentIDs);
            request.setCreateCopy(createCopy);
            request.setVersion(version);
            request.setPsuedoRevision(psuedoRevision);
            request.setFromDelete(isFromDelete);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            ExportRevisionFromVMSResponse response = new ExportRevisionFromVMSResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            // The returned array is whatever the response parsed; its length is not checked
            // against the three slots allocated above.
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "export revision from VMS completed.");
        return result;
    }

    /**
     * Fetches the revision history of the resources as FileLogEntry records decoded from the
     * reply.
     */
    @Override
    public FileLogEntry[] getRevisionHistory(final String resources) throws VMSException {
        LCMLogger.log(1, "getting revision history from VMS started...");
        // The method returns exactly what getFileLogEntries gives, because every failure throws,
        // so a null return can come only from the response itself.
        FileLogEntry[] result = null;
        try {
            // build the request
            GetRevisionHistoryRequest request = (GetRevisionHistoryRequest)LCMRequestFactory.getFactory().createRequest(6);
            request.setId(6);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetRevisionHistoryResponse response = new GetRevisionHistoryResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getFileLogEntries();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting revision history from VMS completed.");
        return result;
    }

    /**
     * Returns the workspace revision number reported by the service; the initial 0 is never
     * returned by itself, because a failure throws before the return.
     */
    @Override
    public int getWorkspaceRevision( final String resources) throws VMSException {
        LCMLogger.log(1, "getting workspace revision started...");
        int workSpaceRevision = 0;
        try {
            // build the request
            GetWorkSpaceRevisionRequest request = (GetWorkSpaceRevisionRequest)LCMRequestFactory.getFactory().createRequest(7);
            request.setId(7);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetWorkSpaceRevisionResponse response = new GetWorkSpaceRevisionResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            // The int returned comes straight from the parsed reply; for example, a reply with
            // status 1 and workspace revision 7 makes this method return 7.
            workSpaceRevision = response.getWorkSpaceRevision();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting workspace revision completed.");
        return workSpaceRevision;
    }

    /**
     * Mirror of getWorkspaceRevision for the repository revision; getObjectData fetches both
     * numbers plus the file log in a single round trip when all three are needed.
     */
    @Override
    public int getRepositoryRevision(final String resources) throws VMSException {
        LCMLogger.log(1, "getting repository revision started...");
        int repositoryRevision = 0;
        try {
            // build the request
            GetRepositoryRevisionRequest request = (GetRepositoryRevisionRequest)LCMRequestFactory.getFactory().createRequest(8);
            request.setId(8);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetRepositoryRevisionResponse response = new GetRepositoryRevisionResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            repositoryRevision = response.getRepositoryRevision();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting repository revision completed.");
        return repositoryRevision;
    }

    /**
     * The result is the array of file log entries from the reply rather than a yes-or-no value,
     * and it is returned as parsed.
     */
    @Override
    public FileLogEntry[] isLocked(final String resources) throws VMSException {
        LCMLogger.log(1, "checking resource is locked started...");
        FileLogEntry[] result = null;
        try {
            // build the request
            IsLockedRequest request = (IsLockedRequest)LCMRequestFactory.getFactory().createRequest(10);
            request.setId(10);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            IsLockedResponse response = new IsLockedResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getFileLogEntries();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "checking resource is locked completed.");
        return result;
    }

    /**
     * The only VMS request here with no resource argument: it carries just the id and session, and
     * returns the raw Vector parsed from the reply.
     */
    @Override
    public Vector listMissingResourcesFromCMS() throws VMSException {
        LCMLogger.log(1, "getting missing resources from VMS started...");
        // No initial value is needed because the catch always throws, so the return below is
        // reached only after the assignment in the try.
        Vector result;
        try {
            // build the request
            ListMissingResourcesRequest request = (ListMissingResourcesRequest)LCMRequestFactory.getFactory().createRequest(11);
            request.setId(11);
            request.setSerializedSession(m_serializedSession);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            ListMissingResourcesResponse response = new ListMissingResourcesResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getMissingResources();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "getting missing resources from VMS completed.");
        return result;
    }

    /**
     * Sends a lock request with the lock comment in the message field; as in the other void VMS
     * calls, the parsed result is only stored in a local.
     */
    @Override
    public void lockResourceFromVMS(final String resources, final String lockComment) throws VMSException {
        LCMLogger.log(1, "locking resources in VMS started...");
        String result = "";
        try {
            // build the request
            LockResourceRequest request = (LockResourceRequest)LCMRequestFactory.getFactory().createRequest(9);
            request.setId(9);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setMessage(lockComment);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            LockResourceResponse response = new LockResourceResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            
            result = response.getResult();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "locking resources in VMS completed.");
    }

    /**
     * Deletion uses the same shape as lock and check-in, with the delete message as the request
     * message and a request id of its own.
     */
    @Override
    public void deleteResourcesFromVMS(final String resources, final String deleteMessage) throws VMSException {
        LCMLogger.log(1, "Deleting resources in VMS started...");
        String result = "";
        try {
            // build the request
            DeleteResourceRequest request = (DeleteResourceRequest)LCMRequestFactory.getFactory().createRequest(16);
            request.setId(16);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
            request.setMessage(deleteMessage);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            DeleteResourceResponse response = new DeleteResourceResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "Deleting resources in VMS completed.");
    }

    /**
     * Sends a request carrying only the id and session and returns the result string from the
     * reply; a failed connection shows up as a VMSException, not as a particular return value.
     */
    @Override
    public String testVMSConnection() throws VMSException {
        LCMLogger.log(1, "Testing VMS connection started...");
        String result = "";
        try {
            // build the request
            TestVMSConnectionRequest request = (TestVMSConnectionRequest)LCMRequestFactory.getFactory().createRequest(18);
            request.setId(18);
            request.setSerializedSession(m_serializedSession);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            TestVMSConnectionResponse response = new TestVMSConnectionResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            
            result = response.getResult();
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "Testing VMS connection completed.");
        return result;
    }

    /******************************************************************/
    /***************** ILCMOverrideAdapter Implementation *************/
    /******************************************************************/

    @Override
    public void addOverride(
    		final String dataKey, 
    		final String infoObjectType, 
    		final String overrideData, 
    		final boolean isActive,
			final boolean isEdited,  
			final boolean updateExisting,
			final String lcmConnection
			) throws LCMException {
		
        // Sends one override record to the service and reports failures as LCMException, unlike
        // the VMS methods above, which use VMSException.
        LCMLogger.log(1, "adding override started...");
        try {
            // build the request
            AddOverrideRequest request = (AddOverrideRequest)LCMRequestFactory.getFactory().createRequest(201);
            request.setId(201);
            request.setSerializedSession(m_serializedSession);
            request.setDataKey(dataKey);
            request.setInfoObjectType(infoObjectType);
            request.setOverrideData(overrideData);
            request.setActive(isActive);
            // Only the fields set here reach the XML, and any request field left unset keeps
            // whatever default the request class gives it.
            request.setUpdateExisting(updateExisting);
            request.setLcmConnection(lcmConnection);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            AddOverrideResponse response = new AddOverrideResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                // A VMSException is thrown here even though the method declares LCMException; the
                // catch below turns it into an LCMException with the same message.
                throw new VMSException(errorMessage);
            }
            response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            // Only the message is kept; the original exception is logged but not chained as the
            // cause.
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "adding override completed.");
    }

    /**
     * Records a scan timestamp for the named CMS, with its origin and active flags, and returns
     * the boolean result parsed from the reply.
     */
    @Override
    public boolean addScanTimeStamp(final String cmsName, final boolean isOrigin, final boolean isActive, final Date scanTimeStamp) throws LCMException {
        LCMLogger.log(1, "adding scan time stamp started...");
        try {
            // build the request
            AddScanTSRequest request = (AddScanTSRequest)LCMRequestFactory.getFactory().createRequest(21);
            request.setId(21);
            request.setSerializedSession(m_serializedSession);
            request.setCmsName(cmsName);
            request.setOrigin(isOrigin);
            request.setActive(isActive);
            // The Date object is handed to the request as is; its XML form is produced by
            // AddScanTSRequest.toXML.
            request.setScanTimeStamp(scanTimeStamp);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            AddScanTSResponse response = new AddScanTSResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            // The completion message is logged before returning from inside the try, because
            // nothing follows the try block in this method.
            LCMLogger.log(1, "adding scan time stamp completed.");
            return response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            // Unlike its neighbours, this wraps the whole exception, so the caller gets it as the
            // cause and not only its message.
            throw new LCMException(e);
        }
    }

    /**
     * Fetches the stored scan timestamp for a CMS and copies the four reply fields into a new
     * ScanTSData, or returns null when response.isNull() is true.
     */
    @Override
    public ScanTSData getScanTimeStamp(final String cmsName) throws LCMException {
        LCMLogger.log(1, "getting scan time stamp started...");
        try {
            // build the request
            GetScanTimeStampRequest request = (GetScanTimeStampRequest)LCMRequestFactory.getFactory().createRequest(22);
            request.setId(22);
            request.setSerializedSession(m_serializedSession);
            request.setCmsName(cmsName);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetScanTimeStampResponse response = new GetScanTimeStampResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            
            // The inner finally writes the completion log on both returns below, including the
            // null one; if building ScanTSData throws, the log line is still written before the
            // outer catch wraps the error.
            try {
                // A reply flagged by isNull yields null instead of an empty ScanTSData, so callers
                // need a null check on the result.
                if (response.isNull()) {
                    return null;
                }
        
                ScanTSData result = new ScanTSData();
        
                result.setCmsName(response.getCmsName());
                result.setOrigin(response.getOrigin());
                result.setIsActive(response.getActive());
                result.setLastUpdateTime(response.getScanTimeStamp());
                return result;
            } finally {
                LCMLogger.log(1, "getting scan time stamp completed.");
            }
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
    }

    /**
     * Reads one override by key and copies its key, object type and override data into a fresh
     * OverrideData.
     */
    @Override
    public OverrideData getOverride( final String dataKey) throws LCMException {
        LCMLogger.log(1, "getting override started...");
        // Created before the request so the success path only fills it; on failure the method
        // throws and this object is dropped.
        OverrideData result = new OverrideData();

        try {
            // build the request
            GetOverrideRequest request = (GetOverrideRequest)LCMRequestFactory.getFactory().createRequest(202);
            request.setId(202);
            request.setSerializedSession(m_serializedSession);
            request.setDataKey(dataKey);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetOverrideResponse response = new GetOverrideResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result.setDataKey(response.getDataKey());
            result.setInfoObjectType(response.getInfoObjectType());
            // The override payload from the reply is stored through setCRDData; other OverrideData
            // fields keep whatever the constructor set.
            result.setCRDData(response.getOverrideData());
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "getting override completed.");
        return result;
    }

    /**
     * Returns the override entries of the given kind as parsed from the reply; an empty or null
     * array can come only from the response, since failures throw.
     */
    @Override
    public OverrideData[] getAllOverride( final String kind) throws LCMException {
        LCMLogger.log(1, "getting all overrides started...");
        OverrideData[] result = null;
        try {
            // build the request
            GetAllOverrideRequest request = (GetAllOverrideRequest)LCMRequestFactory.getFactory().createRequest(203);
            request.setId(203);
            request.setSerializedSession(m_serializedSession);
            request.setKind(kind);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetAllOverrideResponse response = new GetAllOverrideResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getOverrideEntries();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "getting all overrides completed.");
        return result;
    }

    /**
     * Asks the service to start its override scan thread with the given interval, passed through
     * as a long with no check on this side.
     */
    @Override
    public void startOverrideScanThread(final long scanInterval) throws LCMException, XmlPullParserException {
        LCMLogger.log(1, "starting override scan thread started...");
        String result = "";
        try {
            // build the request
            StartScanThreadRequest req = (StartScanThreadRequest)LCMRequestFactory.getFactory().createRequest(19);
            req.setId(19);
            req.setSerializedSession(m_serializedSession);
            req.setScanInterval(scanInterval);
            
            //create the request
            String requestXML = req.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            StartScanThreadResponse response = new StartScanThreadResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            // Although XmlPullParserException is declared, a parse failure inside the try lands in
            // this catch and leaves as LCMException.
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "starting override scan thread completed.");
        return;
    }

    /**
     * Counterpart of startOverrideScanThread: the request carries only the id and session.
     */
    @Override
    public void stopOverrideScanThread() throws LCMException, XmlPullParserException {
        LCMLogger.log(1, "stopping override scan thread started...");
        String result = "";
        try {
            // build the request
            StopScanThreadRequest req = (StopScanThreadRequest)LCMRequestFactory.getFactory().createRequest(20);
            req.setId(20);
            req.setSerializedSession(m_serializedSession);
            
            //create the request
            String requestXML = req.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            StopScanThreadResponse response = new StopScanThreadResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "stopping override scan thread completed.");
    }

    /**
     * Deletes the override with the given key; only dataKey and the session are placed in the
     * request.
     */
    @Override
    public void deleteOverride(final String dataKey, final String infoobjectType) throws LCMException {
        LCMLogger.log(1, "deleting override started...");
        String result = "";
        try {
            // build the request
            DeleteOverrideRequest request = (DeleteOverrideRequest)LCMRequestFactory.getFactory().createRequest(204);
            request.setId(204);
            request.setSerializedSession(m_serializedSession);
            request.setDataKey(dataKey);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            DeleteOverrideResponse response = new DeleteOverrideResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getResult();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "deleting override completed.");
    }

    /**
     * Looks up one property of a named file through the service and returns its value from the
     * reply.
     */
    @Override
    public String getPropertyFromFile(final String fileName, final String propertyName) throws LCMException {
        LCMLogger.log(1, "getting property from file started...");
        String result = "";
        try {
            // build the request
            GetMappedPropertyForCTSRequest req = (GetMappedPropertyForCTSRequest)LCMRequestFactory.getFactory().createRequest(23);
            req.setId(23);
            req.setFileName(fileName);
            req.setPropertyName(propertyName);
            // The session is set after the other fields here; setter order does not change the
            // XML, because toXML runs only after all of them.
            req.setSerializedSession(m_serializedSession);
            
            //create the request
            String requestXML = req.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            GetMappedPropertyForCTSResponse response = new GetMappedPropertyForCTSResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            result = response.getPropertyValue();
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
        LCMLogger.log(1, "getting property from file completed.");
        return result;
    }


    /******************************************************************/
    /***************** IInternalLCMService Implementation *************/
    /******************************************************************/

    @Override
    public void createDatabaseArchive( final String jobCuid, final boolean useLegacyFormat) throws LCMException, SDKException, IOException {
        // Asks the service to create an archive of the override database for the given job,
        // optionally in the legacy format; success is signalled only by returning.
        LCMLogger.log(4, "creating archive for the Override database");
        
        try {
            // build the request
	        CreateDatabaseArchiveRequest request = (CreateDatabaseArchiveRequest)LCMRequestFactory.getFactory().createRequest(205);
	        request.setId(205);
	        request.setSerializedSession(m_serializedSession);
	        request.setJobCuid(jobCuid);
	        request.setUseLegacyFormat(useLegacyFormat);
	
            //create the request
            String requestXML = request.toXML();
	        // send the request
	        LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
	        executeRequest.setRequest(requestXML);
	            
	        LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
	        String responseXML = executeResponse.getExecuteRequestReturn();
	        // handle response
	        CreateDatabseArchiveResponse response = new CreateDatabseArchiveResponse();
	        response.fromXML(responseXML);
	        int status = response.getStatusId();
	        // Only the status is examined; no result value is read from this reply.
	        if (status == 0) {
	                String errorMessage = response.getErrorMessage();
	                throw new VMSException(errorMessage);
	        }
       } catch(Exception e) {
            LCMLogger.log(e);
            throw new LCMException(e.getMessage());
        }
	
        LCMLogger.log(4, "archived for the Override database");
    }

    /**
     * Gathers the workspace revision, repository revision and file log for the resources in a
     * single request and packs them into a VMSObjectStatus.
     */
    @Override
    public VMSObjectStatus getObjectData(final String resources) throws VMSException {
        LCMLogger.log(1, "getting Object Data started...");
        VMSObjectStatus objectStatus = null;
        try {
            //  build the request
            GetObjectDataRequest request = (GetObjectDataRequest)LCMRequestFactory.getFactory().createRequest(17);
            request.setId(17);
            request.setSerializedSession(m_serializedSession);
            request.setCuid(resources);
	            
            //create the request
            String requestXML = request.toXML();

            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
                
            // handle response
            GetObjectDataResponse response = new GetObjectDataResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
        
	        // The status object is created only after a successful status check, so a failed reply
	        // never yields a partly filled object.
	        objectStatus = new VMSObjectStatus();
	        objectStatus.setWorkspaceVersion(response.getWorkSpaceRevision());
	        objectStatus.setRepositoryVersion(response.getRepositoryRevision());
	        objectStatus.setFileLog(response.getFileLogEntries());
        } catch(Exception e) {
            // Unlike the other methods, this catch does not log before rethrowing, so the failure
            // is recorded only if the caller logs it.
            throw new VMSException(e.getMessage());
        }
        // Logged at level 4, while the start of this method logs at level 1.
        LCMLogger.log(4, "getting Object Data Completed!!!");
        return objectStatus;
    }

	/**
	 * The operation object builds the typed request from the session and later parses the reply
	 * into a String; all five CTS and BW system methods share this pattern through
	 * handleVer2ServiceRequest.
	 */
	@Override
	public String getCTSWebServiceURLWithoutRightCheck() throws LCMException
	{
		GetCTSWebServiceURLWithoutRightCheckOperation serviceOp = new GetCTSWebServiceURLWithoutRightCheckOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * Same path as above, with the operation parsing the reply into a CTSWebServiceSettings.
	 */
	@Override
	public CTSWebServiceSettings getCTSWebServiceSettings() throws LCMException
	{
		GetCTSWebServiceSettingsOperation serviceOp = new GetCTSWebServiceSettingsOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * The settings go into the request built by the operation; the helper's return value is not
	 * used, so success means only that no exception was thrown.
	 */
	@Override
	public void setCTSWebServiceSettings(CTSWebServiceSettings settings) throws LCMException
	{
		SetCTSWebServiceSettingsOperation serviceOp = new SetCTSWebServiceSettingsOperation();
		handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession, settings));
	}

	/**
	 * Returns the BW systems collection produced by the operation's parser.
	 */
	@Override
	public Collection<BWSystem> getCTSBWSystems() throws LCMException
	{
		GetCTSBWSystemsOperation serviceOp = new GetCTSBWSystemsOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * Sends the given systems collection inside the operation's request; like
	 * setCTSWebServiceSettings, it returns nothing.
	 */
	@Override
	public void setCTSBWSystems(Collection<BWSystem> systems) throws LCMException
	{
		SetCTSBWSystemsOperation serviceOp = new SetCTSBWSystemsOperation();
		handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession, systems));
	}

	/**
	 * Shared send-and-parse step for the operation-based calls, with T fixed by the operation so
	 * each caller gets back the type its operation parses. toXML runs outside any try, so anything
	 * it throws reaches the caller unlogged and unwrapped. This helper checks no status id of its
	 * own: success or failure depends only on serviceOp.parseResponseXml returning or throwing.
	 */
	private <T> T handleVer2ServiceRequest(AbstractServiceOperation<T, ?, ?> serviceOp, AbstractRequest request) throws LCMException
	{
		// create the request
		String requestXML = request.toXML();

		// send the request
		LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
		executeRequest.setRequest(requestXML);

		LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse;
		try
		{
			// Only RemoteException is caught around the call; it becomes an LCMException with the
			// original as cause, without being logged.
			executeResponse = m_serviceClient.executeRequest(executeRequest);
		}
		catch (RemoteException e)
		{
			throw new LCMException(e);
		}
		String responseXML = executeResponse.getExecuteRequestReturn();

		// handle response
		try
		{
			// The four listed exception types are each logged and wrapped with their cause; any
			// other runtime exception from the parser passes through unchanged.
			return serviceOp.parseResponseXml(responseXML);
		}
		catch (IllegalArgumentException e)
		{
			LCMLogger.log(e);
			throw new LCMException(e);
		}
		catch (IllegalStateException e)
		{
			LCMLogger.log(e);
			throw new LCMException(e);
		}
		catch (IOException e)
		{
			LCMLogger.log(e);
			throw new LCMException(e);
		}
		catch (XmlPullParserException e)
		{
			LCMLogger.log(e);
			throw new LCMException(e);
		}
	}

    /**
     * Adds the resources to a job and returns the cuid string taken from getTempJobCuid in the
     * reply; the resources go through setCuids, not the setCuid used by the VMS methods.
     */
    @Override
    public String addResourceToJob(final String resources, final String jobCuid) throws VMSException {
        LCMLogger.log(1, "adding resource to VMS started...");
        String result="";
        try {
        	// build the request
            AddResourceToJobRequest request = (AddResourceToJobRequest)LCMRequestFactory.getFactory().createRequest(25);
            request.setId(25);
            request.setSerializedSession(m_serializedSession);
            request.setCuids(resources);
            request.setJobCuid(jobCuid);
            
            //create the request
            String requestXML = request.toXML();
            
            // send the request
            LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
            executeRequest.setRequest(requestXML);
            
            LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient.executeRequest(executeRequest);
            String responseXML = executeResponse.getExecuteRequestReturn();
            
            // handle response
            AddResourceToJobResponse response = new AddResourceToJobResponse();
            response.fromXML(responseXML);
            int status = response.getStatusId();
            if (status == 0) {
                String errorMessage = response.getErrorMessage();
                throw new VMSException(errorMessage);
            }
            // The returned string is the temporary job cuid from the reply, not the jobCuid passed
            // in.
            result = response.getTempJobCuid();		
            
        } catch(Exception e) {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(1, "adding resource to VMS completed.");
        return result;
    }
    
	/**
	 * Sends the job cuid in a test-promote request and returns the test result string from the
	 * reply; failures surface as VMSException carrying only the message.
	 */
	@Override
	public String testPromoteJob(final String jobCuid) throws VMSException {
		LCMLogger.log(1, "adding resource to VMS started...");
		String result = "";
		try {
			// build the request
			TestPromoteJobRequest request = (TestPromoteJobRequest) LCMRequestFactory
					.getFactory().createRequest(26);
			request.setId(26);
			request.setSerializedSession(m_serializedSession);
			request.setJobCuid(jobCuid);

			// create the request
			String requestXML = request.toXML();

			// send the request
			LCMServiceOCCA2Stub.ExecuteRequest executeRequest = new LCMServiceOCCA2Stub.ExecuteRequest();
			executeRequest.setRequest(requestXML);

			LCMServiceOCCA2Stub.ExecuteRequestResponse executeResponse = m_serviceClient
					.executeRequest(executeRequest);
			String responseXML = executeResponse.getExecuteRequestReturn();

			// handle response
			TestPromoteJobResponse response = new TestPromoteJobResponse();
			response.fromXML(responseXML);
			int status = response.getStatusId();
			if (status == 0) {
				String errorMessage = response.getErrorMessage();
				throw new VMSException(errorMessage);
			}
			// getTestResult supplies the returned string as parsed, with no interpretation here.
			result = response.getTestResult();

		} catch (Exception e) {
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(1, "adding resource to VMS completed.");
		return result;
	}

}
