/*
 * Builds CTS+ transport data for promotion jobs. The getTransportDetails overloads and
 * getFollowUpLink first look up a node id for a source CMS in a mapping properties file, read
 * through the LCMServiceOCA service of an enterprise session. They then load an export manager
 * reflectively and use it to fetch the node, its UI service and a transport request. The resulting
 * UI links are collected in a CTSTranportParams through getUiElement. fillPackage separately adds
 * a promotion's biar file, job metadata and the list of promoted resources to a transmission
 * package.
 */
package com.torvevia.lcm.cts;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.tc.ts.TransportNode;
import com.sap.tc.ts.TsConfigurationException;
import com.sap.tc.ts.TsResourceException;
import com.sap.tc.ts.TsServiceException;
import com.sap.tc.ts.TsServiceUnavailableException;
import com.sap.tc.ts.common.Factory;
import com.sap.tc.ts.common.ResourceId;
import com.sap.tc.ts.es.ExportManagerExt;
import com.sap.tc.ts.es.ExportManagerFactory;
import com.sap.tc.ts.es.TransmissionPackage;
import com.sap.tc.ts.es.TransportRequest;
import com.sap.tc.ts.es.epi.ObjectlistIteratorProvider;
import com.sap.tc.ts.es.epi.TransportEntityProvider;
import com.sap.tc.ts.es.ui.TransportUiService;
import com.sap.tc.ts.es.ui.TransportUiType;
import com.sap.tc.ts.es.ui.TransportUiTypes;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

/**
 * Utility class to take care of all CTS+ related functionalities like fetching
 * the CTS selection sceen,follow up screen etc
 * 
 * 
 */
public class CTSUtilities {

	/**
	 * Method get the UI link.
	 * 
	 * @param m_uiService
	 * @param m_node
	 * @param uiType
	 * @return URL, or null if the link could not be fetched.
	 */
	public static URL getUiElement(TransportUiService m_uiService, TransportNode m_node, TransportUiType uiType,
			String username, TransportRequest request) throws TsConfigurationException, TsServiceException {

		// Stays null when either caught exception occurs, so callers get null instead of an
		// exception for those two cases.
		URL value = null;
		// The node id is read before the try, so a null node throws NullPointerException straight
		// out of this method.
		LCMLogger.log(2, "Starting to fetch UI service for CTS node: " + m_node.getNodeId().toString());

		try {

			// The UI service returns an element whose internal id is parsed as the URL; the user
			// or the request may be null, as the callers pass for the manage-requests and
			// follow-up links.
			value = new URL(m_uiService.getUiElement(uiType, m_node, username, request).getInternalId());
		} catch (MalformedURLException e) {

			// Only MalformedURLException and TsServiceUnavailableException are caught here; the
			// declared TsConfigurationException and TsServiceException otherwise reach the caller.
			LCMLogger.log(4, "Could not fetch UI service for CTS node: " + m_node.getNodeId().toString());
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
		} catch (TsServiceUnavailableException e) {

			LCMLogger.log(4, "Could not fetch UI service for CTS node: " + m_node.getNodeId().toString());
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
		}

		// Callers call toString on this result without a null check, so a null result surfaces in
		// them as a NullPointerException.
		return value;

	}

	/**
	 * Method to add the LCM biar file and resources into the transport package
	 * of CTS+.
	 * 
	 * @param tp
	 *            Transport package of CTS+
	 * @param LCMBiarfilePath
	 *            Path of the LCM biar file
	 * @param result
	 *            Job result of promotion job
	 * @param sourceCMSName
	 *            Name of source cms where promotion job is run
	 * @param jobName
	 *            Name of promotion job
	 * @param jobOwner
	 *            UserName of job owner
	 * @param jobCurrentUser
	 *            Name of user in CTS transport side who triggers the job.
	 * @throws LCMException
	 */
	public static void fillPackage(TransmissionPackage tp, String LCMBiarfilePath, JobResult result,
			String sourceCMSName, String jobName, String jobOwner, String jobCurrentUser) throws LCMException {

		LCMLogger.log(2, "Starting to fill CTS transport package");
		TransportEntityProvider bar = null;
		ObjectlistIteratorProvider oList = null;

		// One Properties object per promoted resource, with keys Name, ID and Type; Properties
		// rejects null values, so a resource with a null title, CUID or kind throws
		// NullPointerException here.
		Vector vectObj = new Vector();
		for (BIResource x : result.getResourcesPromoted()) {
			Properties obj = new Properties();
			obj.setProperty("Name", x.getTitle());
			obj.setProperty("ID", x.getCuId());
			obj.setProperty("Type", x.getKind());
			vectObj.add(obj);
		}

		LCMLogger.log(2, "Starting to create CTS+ entityprovider and object list");
		// The entity provider carries the job metadata, and the object list is built from the
		// vector filled above, so both describe the same promotion.
		bar = new LCMEntityProvider(sourceCMSName, jobName, jobOwner, jobCurrentUser);
		// We need to create objectlist of all resources being promoted from
		// here.
		oList = new LCMObjectlistProvider(vectObj);
		LCMLogger.log(2, "Finished creating CTS+ entityprovider and object list");
		// Attaches the biar file together with its provider and object list; the path is not
		// checked for existence before this call.
		tp.addEntity(new File(LCMBiarfilePath), bar, oList);

		Factory.getAttributeFactory();

		LCMLogger.log(2, "Finished filling CTS ttransport package");

	}

	/**
	 * Method to return the transport selection screen for CTS+ .
	 * 
	 * @return CTSTranportParams
	 * @throws LCMException
	 */
	public static CTSTranportParams getTransportDetails(IJob newJob, String ctsUser, boolean isRefresh, String requestID)
			throws LCMException {
		// Without a job no node id is looked up, and the method later returns only the connection
		// status and user.
		LCMLogger.log(2, "Starting to get transport details for CTS+");
		ILCMOverrideAdapter m_service = null;
		String NODE_ID = null;
		if (newJob != null) {
			CMS sourceCMS = newJob.getSourceCMS();

			// Throws ClassCastException if the job's source CMS is not a CMSLocal.
			CMSLocal sourceCMSLocal = (CMSLocal) sourceCMS;

			String sourceCMSString = sourceCMSLocal.getName();

			String[] tokenizedStrings = LCMUtilities.tokeniseCMSName(sourceCMSString);
			// The mapping key joins the first two tokens of the CMS name with "@"; tokens "A" and
			// "B" give the key "A@B".
			String modifiedSourceCMS = tokenizedStrings[0] + "@" + tokenizedStrings[1];

			IEnterpriseSession corporateSession = newJob.getLCM().getLCMRepo().getSession();

			try {

				// If the service is missing, or the key is absent from the file, NODE_ID stays
				// null and no CTS request is fetched below.
				m_service = (ILCMOverrideAdapter) corporateSession
						.getService("LCMServiceOCA");
				if (m_service != null) {
					NODE_ID = m_service.getPropertyFromFile("LCM_SOURCE_CMS_SID_MAPPING.properties",
							modifiedSourceCMS);
				}

			} catch (SDKException e) {
				// Service failures are logged at levels 4 and 3 and rethrown as an LCMException
				// carrying only the message, so the caller sees a failure rather than a "false"
				// status.
				LCMLogger.log(4,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));

				LCMLogger.log(3,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(3, LCMUtilities.getStackTrace(e));

				throw new LCMException(e.getMessage());
			} catch (LCMException e) {
				LCMLogger.log(4,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file  for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException(e.getMessage());
			}

		}
		final String APPLICATION_TYPE = "BOLM";
		String CONFIG_NAME = "EXT";
		CTSTranportParams transportParamObj = new CTSTranportParams();
		String USER = ctsUser;
		// SID and sapUser are only overwritten when a value exists, so otherwise their
		// empty-string defaults remain.
		if (NODE_ID != null) {
			transportParamObj.setSID(NODE_ID);
		}
		if (USER != null) {
			transportParamObj.setSapUser(USER);
		}
		// REFRESH_MODE just mirrors isRefresh and is passed to getMyDefaultRequest.
		boolean REFRESH_MODE = false;
		if (isRefresh) {
			REFRESH_MODE = true;
		}
		TransportNode m_node = null;
		TransportRequest CTSRequest = null;
		TransportUiService m_uiService = null;
		ExportManagerFactory exportmanagerFactory = null;
		ExportManagerExt ctsUtils = null;
		try {
			// the factory implementation is loaded reflectively
			Class c = Class.forName("com.sap.tc.ts.es.impl.ExportManagerFactoryImpl");
			Method m = c.getMethod("getInstance");
			exportmanagerFactory = (ExportManagerFactory) m.invoke(null);

			ctsUtils = (ExportManagerExt) exportmanagerFactory.createExportManager(CONFIG_NAME);
		} catch (Exception e1) {
			LCMLogger.log(4, "Could not get CTS+ environment");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e1));

			transportParamObj.setCtsConnectionStatus("false");
			return transportParamObj;
		}

		// All three values are required; otherwise the object returns with status "true" and no
		// links or request details.
		if (newJob != null && USER != null && NODE_ID != null) {

			try {
				m_node = ctsUtils.getMyNode(NODE_ID);

				m_uiService = ctsUtils.getMyUiService(NODE_ID);

				// fetching status URL
				TransportUiType type = TransportUiTypes.MANAGE_REQUESTS;

				// The general manage-requests link is fetched first and without a request, so it
				// is set even if the request lookup below fails.
				URL u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, null);
				transportParamObj.setGeneralUiLInk(u.toString());

				String description = "";
				description = newJob.getTitle() + " (Promotion Job)";

				if (ctsUtils != null) {
					// The job title plus " (Promotion Job)" is passed as the description; the
					// returned request's own description and owner are what get stored.
					CTSRequest = ctsUtils.getMyDefaultRequest(NODE_ID, APPLICATION_TYPE, USER, null, description,
							REFRESH_MODE);
				}
				if (CTSRequest != null) {

					transportParamObj.setRequestDesc(CTSRequest.getDescription());
					transportParamObj.setRequestOwner(CTSRequest.getOwner());
					// 2. Just get the selection UI
					type = TransportUiTypes.SELECT_REQUEST;

					u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, CTSRequest);
					transportParamObj.setSelectionUiLInk(u.toString());

					// Also getting the follow up link, so meanwhile we have it
					// available.
					type = TransportUiTypes.PROCESS_REQUEST;

					// The follow-up link is requested with a null user, unlike the other two
					// links.
					u = CTSUtilities.getUiElement(m_uiService, m_node, type, null, CTSRequest);
					transportParamObj.setFollowUpLInk(u.toString());

				}

			} catch (Exception e1) {

				LCMLogger.log(4, "Could not fetch CTS request");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e1));

				try {
					// fetching status URL
					TransportUiType type = TransportUiTypes.MANAGE_REQUESTS;

					// If getMyNode failed, m_node is still null and getUiElement throws
					// NullPointerException, caught below.
					URL u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, null);
					transportParamObj.setGeneralUiLInk(u.toString());

					// 1. Just get the selection UI
					type = TransportUiTypes.SELECT_REQUEST;

					// CTSRequest may still be null here when the failure came from
					// getMyDefaultRequest or earlier, so the selection link is then requested
					// without a request.
					u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, CTSRequest);
					transportParamObj.setSelectionUiLInk(u.toString());

					// Returns with status still "true", so callers have to inspect the link fields
					// to tell whether links were obtained.
					return transportParamObj;
				} catch (TsConfigurationException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				} catch (TsServiceException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				} catch (NullPointerException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				}

			}

		}

		// Reached after a full success and when the job, user or node id was missing.
		LCMLogger.log(2, "Starting to get transport details for CTS+");
		return transportParamObj;
	}

	/**
	 * Works like the job-based overload, but reads the mapping through the session of the given
	 * CMS, which must not be null, and needs only a user and a node id.
	 */
	public static CTSTranportParams getTransportDetails(CMSLocal ctsUserCMS, String ctsUser, boolean isRefresh)
			throws LCMException {
		LCMLogger.log(2, "Starting to get transport details for CTS+");
		ILCMOverrideAdapter m_service = null;
		String NODE_ID = null;

		String sourceCMSString = ctsUserCMS.getName();

		// The same "first token@second token" key is built from the given CMS's name.
		String[] tokenizedStrings = LCMUtilities.tokeniseCMSName(sourceCMSString);
		String modifiedSourceCMS = tokenizedStrings[0] + "@" + tokenizedStrings[1];

		IEnterpriseSession corporateSession = ctsUserCMS.getSession();

		try {

			m_service = (ILCMOverrideAdapter) corporateSession.getService("LCMServiceOCA");
			if (m_service != null) {
				NODE_ID = m_service.getPropertyFromFile("LCM_SOURCE_CMS_SID_MAPPING.properties",
						modifiedSourceCMS);
			}

		} catch (SDKException e) {
			LCMLogger.log(4,
					"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
							+ modifiedSourceCMS);
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));

			LCMLogger.log(3,
					"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
							+ modifiedSourceCMS);
			LCMLogger.log(3, LCMUtilities.getStackTrace(e));

			throw new LCMException(e.getMessage());
		} catch (LCMException e) {
			LCMLogger.log(4,
					"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file  for source cms: "
							+ modifiedSourceCMS);
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
			throw new LCMException(e.getMessage());
		}

		final String APPLICATION_TYPE = "BOLM";
		String CONFIG_NAME = "EXT";
		CTSTranportParams transportParamObj = new CTSTranportParams();
		String USER = ctsUser;
		if (NODE_ID != null) {
			transportParamObj.setSID(NODE_ID);
		}
		if (USER != null) {
			transportParamObj.setSapUser(USER);
		}
		boolean REFRESH_MODE = false;
		if (isRefresh) {
			REFRESH_MODE = true;
		}
		TransportNode m_node = null;
		TransportRequest CTSRequest = null;
		TransportUiService m_uiService = null;
		ExportManagerFactory exportmanagerFactory = null;
		ExportManagerExt ctsUtils = null;
		try {
			// the factory implementation is loaded reflectively
			Class c = Class.forName("com.sap.tc.ts.es.impl.ExportManagerFactoryImpl");
			Method m = c.getMethod("getInstance");
			exportmanagerFactory = (ExportManagerFactory) m.invoke(null);

			ctsUtils = (ExportManagerExt) exportmanagerFactory.createExportManager(CONFIG_NAME);
		} catch (Exception e1) {
			LCMLogger.log(4, "Could not get CTS+ environment");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e1));

			// As in the job-based overload, this is the only place that reports "false".
			transportParamObj.setCtsConnectionStatus("false");
			return transportParamObj;
		}

		if (USER != null && NODE_ID != null) {

			try {
				m_node = ctsUtils.getMyNode(NODE_ID);

				m_uiService = ctsUtils.getMyUiService(NODE_ID);

				// fetching status URL
				TransportUiType type = TransportUiTypes.MANAGE_REQUESTS;

				URL u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, null);
				transportParamObj.setGeneralUiLInk(u.toString());

				String description = "";

				// The request description names the given CMS instead of a job title.
				description = "Override Promotion Job From " + ctsUserCMS.getName();

				if (ctsUtils != null) {
					CTSRequest = ctsUtils.getMyDefaultRequest(NODE_ID, APPLICATION_TYPE, USER, null, description,
							REFRESH_MODE);
				}
				if (CTSRequest != null) {

					transportParamObj.setRequestDesc(CTSRequest.getDescription());
					transportParamObj.setRequestOwner(CTSRequest.getOwner());
					// 2. Just get the selection UI
					type = TransportUiTypes.SELECT_REQUEST;

					u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, CTSRequest);
					transportParamObj.setSelectionUiLInk(u.toString());

					// Also getting the follow up link, so meanwhile we have it
					// available.
					type = TransportUiTypes.PROCESS_REQUEST;

					u = CTSUtilities.getUiElement(m_uiService, m_node, type, null, CTSRequest);
					transportParamObj.setFollowUpLInk(u.toString());

				}

			} catch (Exception e1) {

				// Same fallback as the job-based overload: general and selection links only, with
				// status left at "true".
				LCMLogger.log(4, "Could not fetch CTS request");
				LCMLogger.log(4, LCMUtilities.getStackTrace(e1));

				try {
					// fetching status URL
					TransportUiType type = TransportUiTypes.MANAGE_REQUESTS;

					URL u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, null);
					transportParamObj.setGeneralUiLInk(u.toString());

					// 1. Just get the selection UI
					type = TransportUiTypes.SELECT_REQUEST;

					u = CTSUtilities.getUiElement(m_uiService, m_node, type, USER, CTSRequest);
					transportParamObj.setSelectionUiLInk(u.toString());

					return transportParamObj;
				} catch (TsConfigurationException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				} catch (TsServiceException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				} catch (NullPointerException e) {
					LCMLogger.log(4, "Could not fetch UI links for CTS+");
					LCMLogger.log(4, LCMUtilities.getStackTrace(e));
					return transportParamObj;
				}

			}

		}

		LCMLogger.log(2, "Starting to get transport details for CTS+");
		return transportParamObj;
	}

	/**
	 * Method to get the CTS+ UI available after the CTS+ transport.
	 * 
	 * @param newJob
	 *            promotion job
	 * @param requestID
	 *            CTS request ID
	 * 
	 * @return CTSTranportParams : containing the followup UI
	 * @throws LCMException
	 */

	public static CTSTranportParams getFollowUpLink(IJob newJob, String requestID) throws LCMException {

		// newJob must be non-null, since its title is read here before the null check below.
		LCMLogger.log(2, "Starting to get followup link from CTS+ for job: " + newJob.getTitle());
		CTSTranportParams transportParamObj = new CTSTranportParams();

		String CONFIG_NAME = "EXT";

		ILCMOverrideAdapter m_service = null;
		String NODE_ID = null;
		if (newJob != null) {
			// Uses the job's source CMS name directly, without casting the CMS to CMSLocal.
			String sourceCMSString = newJob.getSourceCMSName();
			String[] tokenizedStrings = LCMUtilities.tokeniseCMSName(sourceCMSString);
			String modifiedSourceCMS = tokenizedStrings[0] + "@" + tokenizedStrings[1];

			IEnterpriseSession corporateSession = newJob.getLCM().getLCMRepo().getSession();

			try {
				m_service = (ILCMOverrideAdapter) corporateSession
						.getService("LCMServiceOCA");
				if (m_service != null) {
					NODE_ID = m_service.getPropertyFromFile("LCM_SOURCE_CMS_SID_MAPPING.properties",
							modifiedSourceCMS);
				}

			} catch (SDKException e) {
				LCMLogger.log(4,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				LCMLogger.log(3,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(3, LCMUtilities.getStackTrace(e));

				throw new LCMException(e.getMessage());
			} catch (LCMException e) {
				LCMLogger.log(4,
						"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file  for source cms: "
								+ modifiedSourceCMS);
				LCMLogger.log(4, LCMUtilities.getStackTrace(e));
				throw new LCMException(e.getMessage());
			}

		}

		TransportNode m_node = null;
		ExportManagerFactory exportmanagerFactory = null;
		TransportRequest CTSRequest = null;
		TransportUiService m_uiService = null;
		try {
			// the factory implementation is loaded reflectively
			Class c = Class.forName("com.sap.tc.ts.es.impl.ExportManagerFactoryImpl");
			Method m = c.getMethod("getInstance");
			exportmanagerFactory = (ExportManagerFactory) m.invoke(null);
			ExportManagerExt ctsUtils = (ExportManagerExt) exportmanagerFactory.createExportManager(CONFIG_NAME);

			// Node and UI service are looked up inside the same try as the reflective load, so a
			// failure in these lookups also yields status "false".
			m_node = ctsUtils.getMyNode(NODE_ID);
			m_uiService = ctsUtils.getMyUiService(NODE_ID);
		} catch (Exception e1) {
			LCMLogger.log(4, "Could not get CTS+ environment");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e1));

			transportParamObj.setCtsConnectionStatus("false");
			return transportParamObj;
		}

		// Built outside any try, so an exception from ResourceId.create reaches the caller.
		ResourceId ID = ResourceId.create(requestID);

		try {
			// When no request is found for the id, the object returns with status "true" and a
			// null follow-up link.
			CTSRequest = m_node.getTransportRequest(ID);
			if (CTSRequest != null) {

				// follow-up UI
				TransportUiType type = TransportUiTypes.PROCESS_REQUEST;

				URL u = CTSUtilities.getUiElement(m_uiService, m_node, type, null, CTSRequest);
				transportParamObj.setFollowUpLInk(u.toString());
			}

		} catch (TsConfigurationException e) {
			LCMLogger.log(4, "Could not fetch UI followup link for CTS+");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
			return transportParamObj;
		} catch (TsServiceException e) {
			LCMLogger.log(4, "Could not fetch UI followup link for CTS+");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
			return transportParamObj;
		} catch (TsResourceException e) {
			LCMLogger.log(4, "Could not fetch UI followup link for CTS+");
			LCMLogger.log(4, LCMUtilities.getStackTrace(e));
			return transportParamObj;
		}

		LCMLogger.log(1, "Finished getting followup link from CTS+ for job: " + newJob.getTitle());
		return transportParamObj;
	}
}
