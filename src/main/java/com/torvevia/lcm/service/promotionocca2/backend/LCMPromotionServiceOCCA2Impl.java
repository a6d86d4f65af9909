/*
 * Serves promotion-job requests that arrive as XML with a numeric request id. execute pulls the
 * caller's serialized session out of the XML, then hands the request to a registered
 * ServiceOperation or sends ids 25 to 28 to the local handlers. Each local handler parses its
 * typed request and opens a CMSLocal for the caller's session. It then loads the job through the
 * engine built from the server session, runs the job action, and returns response XML with status
 * 1, or status 0 with the error message. A finally block logs off the job's source CMS when it is
 * a different object from the caller's CMS.
 */
package com.torvevia.lcm.service.promotionocca2.backend;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LCMEngine;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.service.AddResourceToJobRequest;
import com.torvevia.lcm.service.AddResourceToJobResponse;
import com.torvevia.lcm.service.CalculateDependencyRequest;
import com.torvevia.lcm.service.CalculateDependencyResponse;
import com.torvevia.lcm.service.TestPromoteJobRequest;
import com.torvevia.lcm.service.TestPromoteJobResponse;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.service.common.LCMResponseFactory;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.service.promotionocca2.generated.LCMPromotionServiceOCCA2POA;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.framework.internal.CEFactory;
import com.crystaldecisions.sdk.occa.audit.IAudit;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LCMPromotionServiceOCCA2Impl extends LCMPromotionServiceOCCA2POA {

	/**
	 * Built from the server session in the constructor and kept for the life of the instance;
	 * lcmRepo and lcmEngine derive from it and serve every request.
	 */
	private IEnterpriseSession session =null;
	private ILCM lcmEngine;
	private CMSLocal lcmRepo;
	public LCMPromotionServiceOCCA2Impl(ISecuritySession userSession, ISecuritySession serverSession, IAudit audit){
		// A failure here is only logged, so any field not yet assigned stays null.
		try {
			
			session = CEFactory.getFactory().makeSession(serverSession);
			lcmRepo = new CMSLocal(session);
			lcmEngine = lcmRepo.getLCMAppObject();
			} catch (SDKException e) {
			LCMLogger.log(e);
		} catch (LCMException e) {
			LCMLogger.log(e);
		}
	}
	/**
	 * Skips parser events until the first SerializedSession start tag, then advances once to the
	 * element's content and returns its text; for <SerializedSession>abc</SerializedSession> the
	 * result is abc.
	 */
	String getSerializedSession(String requestXML) throws IllegalArgumentException, IllegalStateException, IOException,
			XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();

		ByteArrayInputStream inputStream = new ByteArrayInputStream(requestXML.getBytes());
		parser.setInput(inputStream, "ISO-8859-1");

		int event = parser.getEventType();
		while (!((event == XmlPullParser.START_TAG) && ("SerializedSession".equals(parser.getName())))) {
			event = parser.next();
		}

		parser.next();
		String serializedSession = parser.getText();
		return serializedSession;
	}

	// Hides the serialized session token before the request XML is written to the log
	private static String maskSession(String xml, String serializedSession) {
		// An empty token is returned unchanged because String.replace with an empty target inserts
		// the mask before every character.
		if (xml == null || serializedSession == null || serializedSession.isEmpty()) {
			return xml;
		}
		return xml.replace(serializedSession, "********");
	}

	public String addResourcesToJob(String serializedSession, String xml) throws IllegalArgumentException,
			IllegalStateException, IOException, XmlPullParserException {
		LCMLogger.log(0, maskSession(xml, serializedSession));

		// Request and response objects are created by the same numeric id that execute uses to
		// route here.
		AddResourceToJobResponse resp = (AddResourceToJobResponse) LCMResponseFactory.getFactory().createResponse(25);
		AddResourceToJobRequest req = (AddResourceToJobRequest) LCMRequestFactory.getFactory().createRequest(25);
		req.fromXML(xml);

		String resources = req.getCuids();
		String jobId = req.getJobCuid();
		
		
		String result = "";
		
		CMSLocal sourceCMS = null;
		IJob currentJob=null;
		CMS jobSourceCMS = null;

		try {
			// Splits the comma-separated CUID list, so "a,b" becomes {"a","b"}; a null list throws
			// here and the catch below turns it into an error response.
			String[] resourceList = resources.split(",");
			sourceCMS = getSourceCMS(serializedSession);
			// The job is found through the server-session engine, then rebound to an engine from
			// the caller's session so later work on it goes through that session.
			currentJob =(IJob) lcmEngine.getJobInfoobject(jobId);
			currentJob.setLCM(sourceCMS.getLCMAppObject());
			// The job's source CMS may be the caller's CMS object or another connection; the
			// finally block logs off only in the second case, comparing by reference.
			jobSourceCMS = currentJob.getSourceCMS(sourceCMS);
			// Resources are added to a copy of the stored job, and the copy's CUID is what the
			// response returns as the temporary job CUID.
			IJob cloneJob = lcmEngine.createJobFromExisting(currentJob);
			cloneJob.addPrimaryResources(resourceList, resourceList);
			cloneJob.setParentID(49);
			cloneJob.save();
			result = cloneJob.getCUID();
		} catch (Exception e) {
			// Each handler reports failure this way: status 0, response id 1 and the exception
			// message, returned rather than thrown.
			resp.setStatusId(0);
			resp.setId(1);
			resp.setErrorMessage(e.getMessage());
			return resp.toXML();
		} finally {
			// Runs on success and failure; the null checks cover a failure before the job or its
			// source CMS was obtained.
			if(currentJob!=null && jobSourceCMS!=null &&  sourceCMS != jobSourceCMS) {
				try {
					((LCMEngine)currentJob.getLCM()).logoffFromCMS(jobSourceCMS.getName());
				} catch (LCMException e) {
					LCMLogger.log(e);
				}
			}	
		}
		resp.setId(25);
		resp.setTempJobCuid(result);
		resp.setStatusId(1);
		return resp.toXML();
	}

	
	public String testPromoteJob(String serializedSession, String xml) throws IllegalArgumentException,
			IllegalStateException, IOException, XmlPullParserException {
		LCMLogger.log(0, maskSession(xml, serializedSession));
				
		TestPromoteJobResponse resp = (TestPromoteJobResponse) LCMResponseFactory.getFactory().createResponse(26);
		TestPromoteJobRequest req = (TestPromoteJobRequest) LCMRequestFactory.getFactory().createRequest(26);
		req.fromXML(xml);
		String jobId = req.getJobCuid();		
		String result = "";
		
		CMSLocal sourceCMS = null;
		
		IJob currentJob=null;
		CMS jobSourceCMS = null;

		try {
			
			sourceCMS = getSourceCMS(serializedSession);
			currentJob =(IJob) lcmEngine.getJobInfoobject(jobId);
			currentJob.setLCM(sourceCMS.getLCMAppObject());
			jobSourceCMS = currentJob.getSourceCMS(sourceCMS);
			// testPromote yields a JobResult, which the job converts to the string put in the
			// response.
			JobResult jobResult = currentJob.testPromote();
			result = currentJob.JobResultString(jobResult);
		} catch (Exception e) {
			resp.setStatusId(0);
			resp.setId(1);
			resp.setErrorMessage(e.getMessage());
			return resp.toXML();
		} finally {
			if(currentJob!=null && jobSourceCMS!=null &&  sourceCMS != jobSourceCMS) {
				try {
					((LCMEngine)currentJob.getLCM()).logoffFromCMS(jobSourceCMS.getName());
				} catch (LCMException e) {
					LCMLogger.log(e);
				}
			}	
		}
		resp.setId(26);
		resp.setTestResult(result);
		resp.setStatusId(1);
		return resp.toXML();
	}
	/**
	 * Rebuilds the caller's enterprise session from its serialized token and wraps it in a
	 * CMSLocal; SDK errors are logged and rethrown as LCMException, which each handler's catch
	 * turns into an error response.
	 */
	private CMSLocal getSourceCMS(String serializedSession) throws LCMException {
		try {
			ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
			IEnterpriseSession sourceSession = sessionMgr.getSession(serializedSession);
			return new CMSLocal(sourceSession);
		} catch (SDKException e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new LCMException(e.getMessage());
		}		
	}
	
	
	/**
	 * Returns null when an exception occurs before a response is built, or when no operation is
	 * registered for the id and it is not 25 to 28; exceptions are only logged.
	 */
	@Override
	public String execute(String requestXML, int requestId) {
		String responseXML = null;
		try {							
			LCMLogger.log(1, "executing request ID(" + requestId + ") started...");
			String serializedSession = getSerializedSession(requestXML);			
			// A registered operation takes priority over the switch and is given a fresh engine
			// from lcmRepo instead of the shared lcmEngine.
			AbstractServiceOperation<?, ?, ?> serviceOp = ServiceOperations.getServiceOperation(requestId);
			if (null != serviceOp) {
				ILCM freshLcmEngine=lcmRepo.getLCMAppObject();
				responseXML = serviceOp.handleRequest(this.lcmRepo,freshLcmEngine, serializedSession, requestXML);
			} else {
				switch (requestId) {

					case 25:
						responseXML = addResourcesToJob(serializedSession, requestXML);
						break;
					case 26:
						responseXML = testPromoteJob(serializedSession, requestXML);
						break;
					case 27:
						responseXML = computeDependency(serializedSession, requestXML);
						break;
					case 28:
						responseXML = computeSecurityDependency(serializedSession, requestXML);
						break;
				}
				LCMLogger.log(1, "executing request ID(" + requestId + ") completed.");
			}
		} catch (Exception e) {			
			LCMLogger.log(e);
		}		
		return responseXML;
	}
	
	
	private String computeDependency(String serializedSession, String xml) throws IllegalArgumentException,
			IllegalStateException, IOException, XmlPullParserException {
		LCMLogger.log(0, maskSession(xml, serializedSession));
				
		CalculateDependencyResponse resp = (CalculateDependencyResponse)LCMResponseFactory.getFactory().createResponse(27);
		CalculateDependencyRequest req = (CalculateDependencyRequest)LCMRequestFactory.getFactory().createRequest(27);
		req.fromXML(xml);

		String jobId = req.getJobCuid();
		CMSLocal sourceCMS = null;
		IJob currentJob=null;
		CMS jobSourceCMS = null;

		try {
			sourceCMS = getSourceCMS(serializedSession);
			currentJob =(IJob) lcmEngine.getJobInfoobject(jobId);
			currentJob.setLCM(sourceCMS.getLCMAppObject());
			jobSourceCMS = currentJob.getSourceCMS(sourceCMS);
			// The dependency cache is enabled for the job's source CMS and shut down in the inner
			// finally even if computation throws; the job is saved only after computation
			// succeeds.
			currentJob.getLCM().enableDependencyManagerCache(jobSourceCMS);
			try {
				currentJob.computeDependencies();
			} finally {
				currentJob.getLCM().shutdownDependencyManager(jobSourceCMS);
			}
			currentJob.save();
		} catch (Exception e) {
			// Unlike the other handlers, this one also logs the exception before building the
			// error response.
			LCMLogger.log(e);
			resp.setStatusId(0);
			resp.setId(1);
			resp.setErrorMessage(e.getMessage());
			return resp.toXML();
		} finally {
			if(currentJob!=null && jobSourceCMS!=null &&  sourceCMS != jobSourceCMS) {
				try {
					((LCMEngine)currentJob.getLCM()).logoffFromCMS(jobSourceCMS.getName());
				} catch (LCMException e) {
					LCMLogger.log(e);
				}
			}	
		}
		resp.setId(25);
		resp.setStatusId(1);

		return resp.toXML();
	}
	
	/**
	 * Follows computeDependency but computes security dependencies without the dependency cache,
	 * and reuses the request and response types created for id 27.
	 */
	private String computeSecurityDependency(String serializedSession, String xml)
			throws IllegalArgumentException, IllegalStateException, IOException, XmlPullParserException {
		LCMLogger.log(0, maskSession(xml, serializedSession));
				
		CalculateDependencyResponse resp = (CalculateDependencyResponse)LCMResponseFactory.getFactory().createResponse(27);
		CalculateDependencyRequest req = (CalculateDependencyRequest)LCMRequestFactory.getFactory().createRequest(27);
		req.fromXML(xml);
		String jobId = req.getJobCuid();
		CMSLocal sourceCMS = null;
		IJob currentJob=null;
		CMS jobSourceCMS = null;
		
		try {
			
			sourceCMS= getSourceCMS(serializedSession);
			currentJob = (IJob) lcmEngine.getJobInfoobject(jobId);
			currentJob.setLCM(sourceCMS.getLCMAppObject());
			jobSourceCMS = currentJob.getSourceCMS(sourceCMS);
			currentJob.computeSecurityDependencies();
			currentJob.save();
		} catch (Exception e) {
			resp.setStatusId(0);
			resp.setId(1);
			resp.setErrorMessage(e.getMessage());
			return resp.toXML();
		} finally {
			if(currentJob!=null && jobSourceCMS!=null &&  sourceCMS != jobSourceCMS) {
				try {
					((LCMEngine)currentJob.getLCM()).logoffFromCMS(jobSourceCMS.getName());
				} catch (LCMException e) {
					LCMLogger.log(e);
				}
			}	
		}
		resp.setId(25);
		resp.setStatusId(1);
		return resp.toXML();
	}
}
