/*
 * Forwards lifecycle operations to a remote LCM service over a managed OCA stub. These cover
 * version-management calls, overrides, scan timestamps, file properties and CTS settings. The
 * constructor asks the service manager for a managed-service handle and wraps it in a proxy. Every
 * method then follows one path: it gets a request object from LCMRequestFactory by numeric id,
 * sets the same id and the stored serialized session, serializes it to XML, and sends it through
 * the proxy's executeRequest. It parses the reply into a response object, and a status id of 0
 * means failure. The serialized session is the one piece of shared state; it starts as "NA" until
 * setSerializedSession or setVMSSession replaces it, and the CTS settings methods reach the same
 * proxy through handleVer2ServiceRequest.
 */
package com.torvevia.lcm.service.oca.sdk;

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
import com.torvevia.lcm.service.oca.generated.LCMServiceOCAHelper;
import com.torvevia.lcm.service.oca.generated.LCMServiceOCAOperations;
import com.torvevia.lcm.service.oca.generated._LCMServiceOCAProxy;
import com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.FileLogEntry;
import com.torvevia.vms.IVMSService;
import com.torvevia.vms.VMSException;
import com.torvevia.vms.VMSObjectStatus;
import com.crystaldecisions.enterprise.ocaframework.AbstractStubHelper;
import com.crystaldecisions.enterprise.ocaframework.IManagedService;
import com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException;
import com.crystaldecisions.enterprise.ocaframework.ServerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The class to handle the communications with the LCM OCA service.
 * 
 *         <p>
 *         Encapsulates the details of the communication with the service.
 *         Each operation is sent as an XML request identified by a numeric
 *         request id, and the XML response is parsed into a response object.
 *         </p>
 */
public class LCMServiceOCAClient implements IInternalLCMService, IVMSService, ILCMOverrideAdapter {

	/**
	 * Managed-service handle from the service manager, assigned once in init. The proxy in m_stub
	 * is built on it, so it must be set before m_stub.
	 */
	private IManagedService m_handler;

	/**
	 * Single channel for every request: each method hands its request XML to executeRequest and
	 * gets the response XML back as a string.
	 */
	private LCMServiceOCAOperations m_stub;

	/**
	 * One static helper factory shared by all instances. It is passed to getManagedService so the
	 * framework can obtain StubHelper objects for this service.
	 */
	private static final IManagedService.IHelperFactory lcmHelperFactory = new LCMServiceOCAHelperFactory();

	/**
	 * Copied into every outgoing request. It holds "NA" until setSerializedSession or
	 * setVMSSession stores a real value, so requests sent before either call carry "NA".
	 */
	private String m_serializedSession = "NA"; 
	
	/**
	 * Initializes a new instance of the <code>LCMServiceOCAClient</code>
	 * class.
	 * 
	 * @param svr
	 *            the server name.
	 * @param session
	 *            the security session.
	 * @throws SDKException
	 *             If the service cannot be obtained.
	 */
	public LCMServiceOCAClient(String svr, ISecuritySession session)
			throws SDKException {
		// Any OCAFrameworkException from the lookup is mapped to SDKException, so callers of the
		// constructor handle only one exception type; no usable instance results when it is
		// thrown.
		try {
			init(svr, session);
		} catch (OCAFrameworkException e) {
			throw SDKException.map(e);
		}
	}

	/**
	 * Helper factory handed to the service manager; makeHelper builds a new StubHelper on each
	 * call, so helpers share no state.
	 */
	private static class LCMServiceOCAHelperFactory implements
			IManagedService.IHelperFactory {
		public IManagedService.IStubHelper makeHelper() {
			return new StubHelper();
		}

		private static class StubHelper extends AbstractStubHelper {

			/**
			 * Converts the raw CORBA reference the framework supplies into the generated service
			 * type, using the generated helper's narrow.
			 */
			public Object narrow(com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj) {
				return LCMServiceOCAHelper.narrow(obj);
			}

			/**
			 * No per-object cleanup is done when the framework releases a reference.
			 */
			public void release(Object o) {
			}

			/**
			 * Returns false for OBJECT_NOT_EXIST and leaves every other throwable to the base
			 * class's decision.
			 */
			@Override
			public boolean isRecoverable(Throwable t) {
				if (t instanceof OBJECT_NOT_EXIST)
					return false;
				else
					return super.isRecoverable(t);
			}

			/**
			 * Reports the service as stateless to the framework.
			 */
			public boolean isStateful() {
				return false;
			}
		}
	}

	/**
	 * initializes the stub.
	 * 
	 * @param svr
	 *            the server name.
	 * @param sess
	 *            the security session.
	 */
	private void init(String svr, ISecuritySession sess)
			throws OCAFrameworkException {

		// The lookup combines the two fixed identifier strings, a ServerSpec built from the server
		// name, the session's APS name and two true flags, and the session's user URI and logon
		// token. The shared helper factory supplies stub helpers.
		m_handler = ServiceMgrFactory.getServiceMgr().getManagedService(
				"NEW_ID",
				"LCMServiceOCA",
				new ServerSpec(svr, "pjs", sess.getAPSName(), true, true),
				sess.getUserURI(), sess.getLogonToken(), lcmHelperFactory);

		// All request methods go through this proxy, which is built on the managed handle rather
		// than on a direct object reference.
		m_stub = new _LCMServiceOCAProxy(m_handler);			
	}

	@Override
	public void setSerializedSession(String serializedSession)
	{
		// Stores the session locally only. Unlike setVMSSession it sends nothing to the service,
		// so the new value is first used by the next request.
		m_serializedSession = serializedSession;
	}
	
	/**
	 * Delivers a set vms session request to the service.
	 * 
	 * @param serializedSession
	 *            the serialized session.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public void setVMSSession(String serializedSession) throws VMSException {
		LCMLogger.log(1, "setting VMS session started...");
		// The field is replaced before the request is built. It therefore keeps the new value even
		// when the service rejects the session, and the request below carries that same value.
		m_serializedSession = serializedSession;
		String result = "";
		try {
			// The factory builds the request for the id and the result is cast to the concrete
			// class. If the factory returned another class, the cast would raise
			// ClassCastException, which the catch below turns into a VMSException.
			SetVMSSessionRequest req = (SetVMSSessionRequest) LCMRequestFactory
					.getFactory().createRequest(12);
			
			// The id is set again on the request itself, so the factory key and the id written
			// into the XML are both 12.
			req.setId(12);
			req.setSerializedSession(m_serializedSession);
					
			String requestXML = req.toXML();
			// The call blocks until the service answers. Transport failures thrown here are
			// handled by the same catch as a failed status.
			String responseXML = m_stub.executeRequest(requestXML);
			SetVMSSessionResponse response = new SetVMSSessionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			// A status id of 0 is the only failure value; any other value, such as 1, counts as
			// success. The VMSException built from the error message is caught just below and
			// wrapped in a second VMSException, so the server's text reaches the caller as the
			// cause.
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();

		} catch (Exception ex) {
			// Every failure is logged here exactly once before the exception is rethrown. That
			// includes a rejected status, a transport error and an XML parse error.
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		// The completion line is reached only when the service reported success.
		LCMLogger.log(1, "setting VMS session completed.");
	}

	/**
	 * Delivers a add resource to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid of the resources.
	 * @param message
	 *            The message.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public void addResourceToVMS(String resources, String message)
			throws VMSException {
		LCMLogger.log(1, "adding resource to VMS started...");
		String result = "";
		try {
			// The whole resources string goes into the single cuid field unchanged, with no
			// splitting or checking here. The message travels with it, and nothing is returned to
			// the caller.
			AddRequest req = (AddRequest) LCMRequestFactory.getFactory()
					.createRequest(1);
			req.setId(1);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setMessage(message);
			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			AddResponse response = new AddResponse();
			response.fromXML(responseXML);
			int statusID = response.getStatusId();
			// Same rule as every other call: status 0 raises the server's error message, and the
			// catch wraps it again.
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1, "adding resource to VMS completed.");
	}
	
	/**
	 * Delivers a add resource to PromotionJob request to the service.
	 * 
	 * @param resources
	 *            The Cuid of the resources referred by the job. 
	 * @param jobCuid
	 *            The Cuid of the promotion job.
	 * @return the temporary job Cuid returned by the service.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public String addResourceToJob(String resources, String jobCuid)
			throws VMSException {
		LCMLogger.log(1, "adding resource to PromotionJob  started...");
		String result = "";
		try {
			// This request takes the resources through setCuids and the target job through
			// setJobCuid, and the reply carries a temporary job cuid rather than a plain result.
			AddResourceToJobRequest req = (AddResourceToJobRequest) LCMRequestFactory.getFactory()
					.createRequest(25);
			req.setId(25);
			req.setSerializedSession(m_serializedSession);
			req.setCuids(resources);
			req.setJobCuid(jobCuid);
			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			AddResourceToJobResponse response = new AddResourceToJobResponse();
			response.fromXML(responseXML);
			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The returned cuid is read from the response only after the status check. A rejected
			// request never returns; it throws instead.
			result = response.getTempJobCuid();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1, "adding resource to PromotionJob completed.");
		return result;
	}
	
	/**
	 * Test the specified promotion job
	 * 
	 * @param jobCuid
	 * @return the result
	 * @throws VMSException
	 */
	@Override
	public String testPromoteJob(String jobCuid) throws VMSException{
		LCMLogger.log(1, "test promote started...");
		String result = "";
		try {
			// Only the job cuid and the session are sent; no resources accompany the test.
			TestPromoteJobRequest req = (TestPromoteJobRequest) LCMRequestFactory.getFactory()
			.createRequest(26);		

			req.setId(26);
			req.setSerializedSession(m_serializedSession);
			req.setJobCuid(jobCuid);

			String requestXML = req.toXML();

			String responseXML = m_stub.executeRequest(requestXML);    		
			TestPromoteJobResponse response = new TestPromoteJobResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			// The test result text is returned exactly as the service produced it, with no
			// interpretation here.
			result = response.getTestResult();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new VMSException (ex);
		}
		LCMLogger.log(1, "test promote completed.");
		return result;
	}

	/**
	 * Delivers a check in resource to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid of the resources.
	 * @param checkInMessage
	 *            The check in message.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public void checkInResourceToVMS(String resources, String checkInMessage)
			throws VMSException {
		LCMLogger.log(1,
				"check-in resource to VMS started...");
		String result = "";
		try {
			// Check-in carries the resources and the check-in message in the same cuid and message
			// fields that addResourceToVMS uses, but under request id 3.
			CheckInRequest req = (CheckInRequest) LCMRequestFactory.getFactory()
					.createRequest(3);

			req.setId(3);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setMessage(checkInMessage);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			CheckInResponse response = new CheckInResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			// A rejected check-in surfaces as a VMSException wrapping the server's error text.
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"check-in resource to VMS completed.");
	}

	/**
	 * Check out is not supported by this client; does nothing.
	 * 
	 * @param resources
	 * @throws VMSException
	 */
	@Override
	public void checkOut(String resources) throws VMSException {
	}

	/**
	 * Delivers a get latest revision to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @param parentID
	 *            The parent IDs.
	 * @param createCopy
	 *            The boolean that indicates whether to create a copy.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public void getLatestRevisionFromVMS(String resources, String parentID, boolean createCopy)
			throws VMSException {
		LCMLogger.log(1,
				"getting latest revision from VMS started...");
		String result = "";
		try {
			// Sends the parent id and copy flag along with the resources. Unlike
			// getRevisionFromVMS, no version or pseudo-revision is included.
			GetLatestRevisionRequest req = (GetLatestRevisionRequest) LCMRequestFactory
					.getFactory().createRequest(5);

			req.setId(5);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setParentID(parentID);
			req.setCreateCopy(createCopy);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			GetLatestRevisionResponse response = new GetLatestRevisionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			// Failure handling matches the other VMS calls, and on success nothing is handed back
			// to the caller.
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"getting latest revision from VMS completed.");
	}

	/**
	 * Delivers a get revisin from vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @param parentIDs
	 *            The parent IDs.
	 * @param createCopy
	 *            The boolean that indicates whether to create a copy.
	 * @param version
	 *            The version to get.
	 * @param psuedoRevision
	 *            The pseudo revision.
	 * @param isFromDelete
	 *            Whether the request is made for a delete.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public void getRevisionFromVMS(String resources, String parentIDs, boolean createCopy,
			int version, int psuedoRevision, boolean isFromDelete)
			throws VMSException {
		LCMLogger.log(1,
				"getting revision from VMS started...");
		String result = "";
		try {
			// Besides the fields of the latest-revision request, this one carries the wanted
			// version, the pseudo-revision and the delete flag.
			GetRevisionRequest req = (GetRevisionRequest) LCMRequestFactory.getFactory()
					.createRequest(4);			

			req.setId(4);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setParentID(parentIDs);
			req.setCreateCopy(createCopy);
			req.setVersion(version);
			req.setPsuedoRevision(psuedoRevision);
			req.setFromDelete(isFromDelete);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			// The reply is parsed with the same response class that getLatestRevisionFromVMS uses.
			GetLatestRevisionResponse response = new GetLatestRevisionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			// An existing VMSException, such as the one built from a status-0 error message, is
			// rethrown as is. The caller therefore sees the server text directly, and only other
			// exceptions get wrapped.
			throw ex instanceof VMSException ? (VMSException) ex
					: new VMSException(ex);
			}
		LCMLogger.log(1,
				"getting revision from VMS completed.");
	}

	/**
	 * Delivers a export revisin from vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @param parentIDs
	 *            The parent IDs.
	 * @param createCopy
	 *            The boolean that indicates whether to create a copy.
	 * @param version
	 *            The version to export.
	 * @param psuedoRevision
	 *            The pseudo revision.
	 * @param isFromDelete
	 *            Whether the request is made for a delete.
	 * @return the result returned by the service.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public String[] exportRevisionFromVMS(String resources, String parentIDs, boolean createCopy,
			int version, int psuedoRevision, boolean isFromDelete)
			throws VMSException {
		LCMLogger.log(1,
				"export revision from VMS started...");
		String [] result = new String[3];
		try {
			// Carries the same six values as getRevisionFromVMS but uses request id 13 and its own
			// response class, whose result is a string array.
			ExportRevisionFromVMSRequest req = (ExportRevisionFromVMSRequest) LCMRequestFactory.getFactory()
					.createRequest(13);			

			req.setId(13);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setParentID(parentIDs);
			req.setCreateCopy(createCopy);
			req.setVersion(version);
			req.setPsuedoRevision(psuedoRevision);
			req.setFromDelete(isFromDelete);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			ExportRevisionFromVMSResponse response = new ExportRevisionFromVMSResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The array from the response is returned as received. Its length and contents are
			// whatever the service put into the reply.
			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException (ex);
			}
		LCMLogger.log(1,
				"export revision from VMS completed.");
	return result;	
	}
	
	/**
	 * Delivers a revision history request to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @return the file log entries of the revision history.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public FileLogEntry[] getRevisionHistory(String resources)
			throws VMSException {
		LCMLogger.log(1,
				"getting revision history from VMS started...");
		FileLogEntry [] result = null;
		try {
			// Only the resources and the session are sent; the whole history comes back in one
			// reply.
			GetRevisionHistoryRequest req = (GetRevisionHistoryRequest) LCMRequestFactory.getFactory()
					.createRequest(6);
			req.setId(6);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			GetRevisionHistoryResponse response = new GetRevisionHistoryResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The file log entries are returned as the response parsed them. The method returns
			// only after a successful status, so the initial null is replaced first.
			result = response.getFileLogEntries();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"getting revision history from VMS completed.");
		return result;
	}

	/**
	 * Delivers a get workspace revision to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @return the workspace revision.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public int getWorkspaceRevision(String resources) throws VMSException {
		LCMLogger.log(1,
				"getting workspace revision started...");
		int workSpaceRevision = 0;
		try {
			// Asks for the workspace revision number of the given resources.
			GetWorkSpaceRevisionRequest req = (GetWorkSpaceRevisionRequest) LCMRequestFactory.getFactory()
					.createRequest(7);
			req.setId(7);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			GetWorkSpaceRevisionResponse response = new GetWorkSpaceRevisionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The integer comes straight from the response; the initial 0 is only returned after
			// it has been overwritten on success.
			workSpaceRevision = response.getWorkSpaceRevision();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"getting workspace revision completed.");
		return workSpaceRevision;
	}

	/**
	 * Delivers a get Object Data to vms.
	 * 
	 * @param resources
	 *            The cuid of the resources.
	 * @return The VMS object status.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public VMSObjectStatus getObjectData(String resources) throws VMSException {
		LCMLogger.log(1,
				"getting Object Data started...");
		VMSObjectStatus objStatus = null;
		try {
			// Gathers in one round trip the same kinds of values that getWorkspaceRevision,
			// getRepositoryRevision and getRevisionHistory each fetch separately.
			GetObjectDataRequest req = (GetObjectDataRequest) LCMRequestFactory.getFactory()
					.createRequest(17);
			req.setId(17);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			GetObjectDataResponse response = new GetObjectDataResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// A new status object is filled with the workspace revision, repository revision and
			// file log, all read from the same response.
			objStatus = new VMSObjectStatus();
			objStatus.setWorkspaceVersion(response.getWorkSpaceRevision());
			objStatus.setRepositoryVersion(response.getRepositoryRevision());
			objStatus.setFileLog(response.getFileLogEntries());					

		} catch (Exception ex) {
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"getting Object data completed.");
		return objStatus;
	}
	
	
	/**
	 * Delivers a get repository revision to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @return the repository revision.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public int getRepositoryRevision(String resources) throws VMSException {
		LCMLogger.log(1,
				"getting repository revision started...");
		int repositoryRevision = 0;
		try {
			// Mirrors getWorkspaceRevision but asks for the repository side, under request id 8.
			GetRepositoryRevisionRequest req = (GetRepositoryRevisionRequest) LCMRequestFactory
					.getFactory().createRequest(8);
			req.setId(8);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			GetRepositoryRevisionResponse response = new GetRepositoryRevisionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The repository revision is returned as an int exactly as parsed.
			repositoryRevision = response.getRepositoryRevision();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"getting repository revision completed.");
		return repositoryRevision;
	}

	/**
	 * Delivers a is locked request to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @return the file log entries returned by the service.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public FileLogEntry[] isLocked(String resources) throws VMSException {
		LCMLogger.log(1,
				"checking resource is locked started...");
		FileLogEntry [] result = null;
		try {
			// Despite its name, this call does not yield a boolean. The service answers with file
			// log entries that the caller must read.
			IsLockedRequest req = (IsLockedRequest) LCMRequestFactory
					.getFactory().createRequest(10);
			req.setId(10);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			IsLockedResponse response = new IsLockedResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The entries array is passed back unchanged after a successful status.
			result = response.getFileLogEntries();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"checking resource is locked completed.");
		return result;
	}
	
	/**
	 * Delivers a list missing resources request to the service.
	 * 
	 * @return the missing resources.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */
	@Override
	public Vector listMissingResourcesFromCMS() throws VMSException{

		LCMLogger.log(1, "getting missing resources from VMS started...");
		Vector result;
		try
		{
			// Takes no resource argument; the request carries only its id and the session.
			ListMissingResourcesRequest req = (ListMissingResourcesRequest) LCMRequestFactory.getFactory().createRequest(11);			

			req.setId(11);
			req.setSerializedSession(m_serializedSession);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			ListMissingResourcesResponse response = new ListMissingResourcesResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			// The raw Vector from the response is returned without copying or typing its elements.
			result = response.getMissingResources();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new VMSException (ex);
		}
		LCMLogger.log(1, "getting missing resources from VMS completed.");
		return result;
	}

	/**
	 * Delivers a lock resource to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @param lockComment
	 *            The lock comment.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public void lockResourceFromVMS(String resources, String lockComment)
			throws VMSException {

		LCMLogger.log(1,
				"locking resources in VMS started...");

		try {
			// The lock comment is sent through the request's message field.
			LockResourceRequest req = (LockResourceRequest) LCMRequestFactory
					.getFactory().createRequest(9);
			req.setId(9);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setMessage(lockComment);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			LockResourceResponse response = new LockResourceResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// Only the status decides success here; nothing from the reply is returned to the
			// caller.
			response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"locking resources in VMS completed.");
	}

	/**
	 * Delivers a delete resource to vms request to the service.
	 * 
	 * @param resources
	 *            The Cuid's of the resources.
	 * @param deleteMessage
	 *            The delete message.
	 * @throws VMSException
	 *             If the server side operation fails.
	 */	
	@Override
	public void deleteResourcesFromVMS(String resources, String deleteMessage)
			throws VMSException {

		LCMLogger.log(1,
				"Deleting resources in VMS started...");
		String result = "";
		try {
			// The delete message is sent through the request's message field together with the
			// resources string.
			DeleteResourceRequest req = (DeleteResourceRequest) LCMRequestFactory
					.getFactory().createRequest(16);

			req.setId(16);
			req.setSerializedSession(m_serializedSession);
			req.setCuid(resources);
			req.setMessage(deleteMessage);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			DeleteResourceResponse response = new DeleteResourceResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			// A rejected delete surfaces as a VMSException wrapping the server's error message.
			if (statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			result = response.getResult();
		} catch (Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"Deleting resources in VMS completed.");
	}
	

	/**
	 * Delivers the test VMS Connection request to the service.
	 * @return the result of the connection test.
	 * @throws VMSException
	 */
	@Override
	public String testVMSConnection() throws VMSException
	{	
		LCMLogger.log(1,
				"Testing VMS connection started...");
		String result = "";
		try {
			// The connection test needs only the session; no resource or target is passed.
			TestVMSConnectionRequest req = (TestVMSConnectionRequest) LCMRequestFactory.getFactory()
					.createRequest(18);
			req.setId(18);
			req.setSerializedSession(m_serializedSession);
			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			TestVMSConnectionResponse response = new TestVMSConnectionResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if(statusID == 0) {
				String error = response.getErrorMessage();
				throw new VMSException(error);
			}

			// The service's result text is returned as is for the caller to display or inspect.
			result = response.getResult();
		} catch(Exception ex) {
			LCMLogger.log(ex);
			throw new VMSException(ex);
		}
		LCMLogger.log(1,
				"Testing VMS connection completed.");
		return result;
	}

	/**
	 * Delivers an add override request to the service.
	 * 
	 * @param dataKey
	 *            The key for the override.
	 * @param infoObjectType
	 *            Type of the info object for which the override is added
	 * @param overrideData
	 *            the override data.
	 * @param isActive
	 *            A boolean indicating if the override is active or not.
	 * @param isEdited
	 *            A boolean indicating if the entry is edited or not.
	 * @param updateExisting
	 *            A boolean indicating if an existing entry is updated.
	 * @param lcmConnection
	 *            The name of the LCM Connection it is used for         
	 * @throws LCMException
	 *             If the server side operation fails.
	 */
	@Override
	public void addOverride(String dataKey, String infoObjectType, String overrideData, boolean isActive, boolean isEdited, boolean updateExisting, String lcmConnection )throws LCMException {

		LCMLogger.log(1, "adding override started...");
		try
		{
			// All seven parameters are copied unchanged into the request, including the three
			// flags and the connection name. No value is checked locally.
			AddOverrideRequest req = (AddOverrideRequest) LCMRequestFactory.getFactory().createRequest(201);			
			req.setId(201);
			req.setSerializedSession(m_serializedSession);
			req.setDataKey(dataKey);
			req.setInfoObjectType(infoObjectType);
			req.setOverrideData(overrideData);
			req.setActive(isActive);
			req.setEdited(isEdited);
			req.setUpdateExisting(updateExisting);
			req.setLcmConnection( lcmConnection );

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			AddOverrideResponse response = new AddOverrideResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				// Status failures are raised as VMSException even here. The catch below converts
				// them into LCMException, so callers of the override methods see only
				// LCMException.
				throw new VMSException (error);
			}		

			response.getResult();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			// LCMException keeps the original exception and its message. When the message is null,
			// as with a bare NullPointerException, the text "GeneralException" is used instead.
			throw new LCMException (ex, ex.getMessage() == null ? "GeneralException": ex.getMessage() );
		}
		LCMLogger.log(1, "adding override completed.");
	}

	/**
	 * Delivers an add Scan TimeStamp request to the service.
	 * @param cmsName
	 * @param isOrigin
	 * @param isActive
	 * @param scanTimeStamp
	 * @return the result returned by the service.
	 * @throws LCMException
	 */
	@Override
	public boolean addScanTimeStamp(String cmsName, boolean isOrigin, boolean isActive, Date scanTimeStamp) throws LCMException{
		LCMLogger.log(1, "adding scan time stamp started...");
		try{
			// Sends the CMS name, both flags and the timestamp so the service can record when a
			// scan took place.
			AddScanTSRequest req = (AddScanTSRequest) LCMRequestFactory.getFactory().createRequest(21); 
			req.setId(21);
			req.setSerializedSession(m_serializedSession);
			req.setCmsName(cmsName);
			req.setOrigin(isOrigin);
			req.setActive(isActive);
			req.setScanTimeStamp(scanTimeStamp);

			String requestXML = req.toXML();
			String responseXML = m_stub.executeRequest(requestXML);
			AddScanTSResponse response = new AddScanTSResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		
			// Logging completion and returning both happen inside the try. A failure therefore
			// skips the completion line, and the boolean comes straight from the response.
			LCMLogger.log(1, "adding scan time stamp completed.");
			return response.getResult();
		}catch(Exception ex){
			LCMLogger.log(ex);
			// Any failure, including a status-0 reply, becomes an LCMException whose message falls
			// back to "GeneralException" when the cause has none.
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}

	}

	/**
	 * delivers a getScanTimeStamp request to the service
	 * @param cmsName
	 * @return the scan time stamp data, or null if the service has none.
	 * @throws LCMException
	 */
	@Override
	public ScanTSData getScanTimeStamp(String cmsName) throws LCMException{
		// Assigned only when the response holds data; the null path returns before it is touched.
		ScanTSData tsData;
		LCMLogger.log(1, "getting scan time stamp started...");
		try{
			GetScanTimeStampRequest req = (GetScanTimeStampRequest) LCMRequestFactory.getFactory().createRequest(22);
			req.setId(22);
			req.setSerializedSession(m_serializedSession);
			req.setCmsName(cmsName);

			String requestXML = req.toXML();		

			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			// Looks up the last recorded scan for one CMS name.
			String responseXML = m_stub.executeRequest(requestXML);
			GetScanTimeStampResponse response = new GetScanTimeStampResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		
			try{
				// When the response marks its payload as null, the method returns null rather than
				// an empty object, so callers must check for null.
				if(response.isNull()){
					return null;
				}else{
					// Copies the name, origin flag, active flag and timestamp into a new data
					// object, which maps the scan timestamp to the last update time.
					tsData = new ScanTSData();
					tsData.setCmsName(response.getCmsName());
					tsData.setOrigin(response.getOrigin());
					tsData.setIsActive(response.getActive());
					tsData.setLastUpdateTime(response.getScanTimeStamp());
					return tsData;
				}			
			}finally{
				// The finally block logs completion on both the null and the populated path. It
				// also runs if building the data object throws.
				LCMLogger.log(1, "getting scan time stamp completed.");
			}

		}catch(Exception ex){
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}

	}

	/**
	 * Fetches one override entry by its data key and returns it as an OverrideData built from the
	 * reply. A failed request raises LCMException instead of returning a partial entry.
	 */
	@Override
	public OverrideData getOverride(String dataKey) throws LCMException
	{
		LCMLogger.log(1, "getting override started...");
		// The entry is created before the request, but it is returned only after every field has
		// been filled from a successful response.
		OverrideData entry = new OverrideData();
		try
		{
			GetOverrideRequest req = (GetOverrideRequest) LCMRequestFactory.getFactory().createRequest(202);
			req.setId(202);
			req.setSerializedSession( m_serializedSession );		
			req.setDataKey( dataKey );
			
			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			
			String responseXML = m_stub.executeRequest(requestXML);		
			GetOverrideResponse response = new GetOverrideResponse();
			response.fromXML(responseXML);
		
			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		
			// Seven fields are copied from the response, and the override data goes into the CRD
			// data field.
			entry.setDataKey(response.getDataKey());
			entry.setInfoObjectType(response.getInfoObjectType());
			entry.setCRDData(response.getOverrideData());
			entry.setActive(response.isActive());
			entry.setEdited(response.isEdited());		
			entry.setLastUpdateTime( response.getLastUpdateTime() );
			entry.setLCMConnectionName( response.getLCMConnectionName() );
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
			}	
		LCMLogger.log(1, "getting override completed.");
		return entry;
			}

	/**
	 * Fetches every override entry of the given kind in one request and returns the response's
	 * array as is.
	 */
	@Override
	public OverrideData [] getAllOverride(String kind) throws LCMException
	{	
		LCMLogger.log(1, "getting all overrides started...");
		OverrideData [] overrideEntries = null;
		try
		{
			GetAllOverrideRequest req = (GetAllOverrideRequest) LCMRequestFactory.getFactory().createRequest(203);
			req.setId(203);
			req.setSerializedSession(m_serializedSession);
			req.setKind(kind);

			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			GetAllOverrideResponse response = new GetAllOverrideResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}	

			// The array comes straight from the parsed response, without filtering or copying
			// here.
			overrideEntries = response.getOverrideEntries();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());

		}
		LCMLogger.log(1, "getting all overrides completed.");
		return overrideEntries;
	}

	/**
	 * Removes the override identified by both the data key and the info object type, with both
	 * values sent unchanged.
	 */
	@Override
	public void deleteOverride(String dataKey, String infoobjectType) throws LCMException
	{
		LCMLogger.log(1, "deleting override started...");
		String result = "";
		try
		{
			DeleteOverrideRequest req = (DeleteOverrideRequest) LCMRequestFactory.getFactory().createRequest(204);
			req.setId(204);
			req.setSerializedSession(m_serializedSession);
			req.setDataKey(dataKey);
			req.setInfoobjectType(infoobjectType);

			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			DeleteOverrideResponse response = new DeleteOverrideResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			// Success is judged by the status alone, and the method returns nothing.
			result = response.getResult();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}
		LCMLogger.log(1, "deleting override completed.");
	}

	/**
	 * Asks the service to start its override scan thread with the given interval. The value is
	 * sent as a long with no range or unit check here.
	 */
	@Override
	public void startOverrideScanThread(long scanInterval) throws LCMException
	{
		LCMLogger.log(1, "starting override scan thread started...");
		String result = "";
		try
		{
			StartScanThreadRequest req = (StartScanThreadRequest) LCMRequestFactory.getFactory().createRequest(19);			
			req.setId(19);
			req.setSerializedSession(m_serializedSession);
			req.setScanInterval(scanInterval);

			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			StartScanThreadResponse response = new StartScanThreadResponse();
			response.fromXML(responseXML);

			// A refused start surfaces as LCMException, with the server's error message as the
			// text.
			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			result = response.getResult();
		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());

		}
		LCMLogger.log(1, "starting override scan thread completed.");
	}

	/**
	 * Asks the service to stop its override scan thread; only the session accompanies the request.
	 */
	@Override
	public void stopOverrideScanThread() throws LCMException
	{
		LCMLogger.log(1, "stopping override scan thread started...");
		String result = "";
		try
		{
			StopScanThreadRequest req = (StopScanThreadRequest) LCMRequestFactory.getFactory().createRequest(20);			
			req.setId(20);
			req.setSerializedSession(m_serializedSession);

			String requestXML = req.toXML();		
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			StopScanThreadResponse response = new StopScanThreadResponse();
			response.fromXML(responseXML);

			// A refused stop follows the same status-0 rule and surfaces as LCMException.
			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			result = response.getResult();

		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}
		LCMLogger.log(1, "stopping override scan thread completed.");
	}


	/**
	 * Asks the service for the value of a named property in a named file and returns it as a
	 * string.
	 */
	@Override
	public String getPropertyFromFile(String fileName, String propertyName) throws LCMException
	{
		LCMLogger.log(1, "getting property from file started...");
		String result = "";
		try
		{
			GetMappedPropertyForCTSRequest req = (GetMappedPropertyForCTSRequest) LCMRequestFactory.getFactory().createRequest(23);			
			req.setId(23);
			req.setFileName(fileName);
			req.setPropertyName(propertyName);
			req.setSerializedSession(m_serializedSession);

			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			GetMappedPropertyForCTSResponse response = new GetMappedPropertyForCTSResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

			// The property value is returned exactly as the response carries it, with no local
			// lookup or default.
			result = response.getPropertyValue();

		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}
		LCMLogger.log(1, "getting property from file completed.");
		return result;
	}

	/**
	 * Asks the service to build an archive of the override database for a job, optionally in the
	 * legacy format. Any failure inside surfaces as LCMException.
	 */
	@Override
	public void createDatabaseArchive ( String jobCuid, boolean useLegacyFormat ) throws LCMException, SDKException, IOException
	{
		// This method logs at level 4 instead of the level 1 used by the other calls.
		LCMLogger.log(4, "creating archive for the Override database" );

		try
		{
			CreateDatabaseArchiveRequest req = (CreateDatabaseArchiveRequest) LCMRequestFactory.getFactory().createRequest(205);
			req.setId(205);
			req.setSerializedSession(m_serializedSession);
			req.setJobCuid(jobCuid);
			req.setUseLegacyFormat(useLegacyFormat);

			String requestXML = req.toXML();	
			com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest reqParam = new com.torvevia.lcm.service.occa2.generated.sdk.LCMServiceOCCA2Stub.ExecuteRequest();
			reqParam.setRequest(requestXML);

			String responseXML = m_stub.executeRequest(requestXML);		
			CreateDatabseArchiveResponse response = new CreateDatabseArchiveResponse();
			response.fromXML(responseXML);

			int statusID = response.getStatusId();
			// Only the status is checked; no archive data comes back through this client.
			if (statusID == 0)
			{
				String error = response.getErrorMessage();
				throw new VMSException (error);
			}		

		}
		catch(Exception ex)
		{
			LCMLogger.log(ex);
			throw new LCMException(ex, ex.getMessage() == null ? "GeneralException": ex.getMessage());
		}
		LCMLogger.log(4, "archived for the Override database" );
	}

	/**
	 * The operation object builds its request around the current session and parses the reply
	 * through the shared helper.
	 */
	@Override
	public String getCTSWebServiceURLWithoutRightCheck() throws LCMException {
		GetCTSWebServiceURLWithoutRightCheckOperation serviceOp = new GetCTSWebServiceURLWithoutRightCheckOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * The operation parses the reply into a settings object, which is returned without changes.
	 */
	@Override
	public CTSWebServiceSettings getCTSWebServiceSettings() throws LCMException {
		GetCTSWebServiceSettingsOperation serviceOp = new GetCTSWebServiceSettingsOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * The settings are embedded in the request by the operation. Whatever value the parse produces
	 * is ignored.
	 */
	@Override
	public void setCTSWebServiceSettings(CTSWebServiceSettings settings) throws LCMException {
		SetCTSWebServiceSettingsOperation serviceOp = new SetCTSWebServiceSettingsOperation();
		handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession, settings));
	}

	/**
	 * Returns the collection of systems that the operation parsed from the reply.
	 */
	@Override
	public Collection<BWSystem> getCTSBWSystems() throws LCMException {
		GetCTSBWSystemsOperation serviceOp = new GetCTSBWSystemsOperation();
		return handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession));
	}

	/**
	 * The systems collection goes into the request through the operation; only success or failure
	 * matters to the caller.
	 */
	@Override
	public void setCTSBWSystems(Collection<BWSystem> systems) throws LCMException {
		SetCTSBWSystemsOperation serviceOp = new SetCTSBWSystemsOperation();
		handleVer2ServiceRequest(serviceOp, serviceOp.createRequestInstance(m_serializedSession, systems));
	}

	/**
	 * Shared path for the operation-based calls: it serializes the request, sends it through the
	 * same proxy, and lets the operation turn the response XML into a result of type T. No status
	 * id check happens in this helper.
	 */
	private <T> T handleVer2ServiceRequest(AbstractServiceOperation<T, ?, ?> serviceOp, AbstractRequest request) throws LCMException {
		String requestXML = request.toXML();
		LCMServiceOCCA2Stub.ExecuteRequest reqParam = new LCMServiceOCCA2Stub.ExecuteRequest();
		reqParam.setRequest(requestXML);

		// This call sits outside the try, so only failures raised while parsing the reply are
		// logged and mapped here.
		String responseXML = m_stub.executeRequest(requestXML);

		try {
			// Four kinds of parse failure are each logged and wrapped in LCMException, so callers
			// deal with one checked exception type.
			return serviceOp.parseResponseXml(responseXML);
		} catch (IllegalArgumentException e) {
			LCMLogger.log(e);
			throw new LCMException(e);
		} catch (IllegalStateException e) {
			LCMLogger.log(e);
			throw new LCMException(e);
		} catch (IOException e) {
			LCMLogger.log(e);
			throw new LCMException(e);
		} catch (XmlPullParserException e) {
			LCMLogger.log(e);
			throw new LCMException(e);
		}
	}
}
