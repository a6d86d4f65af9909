package com.torvevia.lcm.cts;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.misc.StringUtil;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

/**
 * CTSServiceHolder instantiates CTS service based upon LCM engine and source
 * CMS. The class provides accessor to get CTS Proxy required for invoking web
 * service also basic checks for authentication parameters required for
 * accessing CTS are included in the class.
 * 
 */
public class CTSServiceHolder {

	/**
	 * static String hold application type
	 */
	private static final String applicationType = CTSConstants.APPLICATION_TYPE;

	/**
	 * SID corresponding to source CMS
	 */
	private String sid = null;

	/** CTS web service user name */
	private String user = null;

	/** Endpoint URL of the CTS web service */
	private String serviceEndPoint = null;

	/** Reference to password for CTS service proxy */
	private String password = null;

	/**
	 * Reference to CTS Service instance
	 */
	private CTSExportService ctsExportService = null;

	/*
	 * This constructor is there in case the source cms is not known. In that
	 * case the CTS service is initialized without a SID.
	 */
	public CTSServiceHolder(ILCM lcmengine) throws LCMException {
		// With a null engine nothing is initialized. The SID, credentials and ctsExportService all
		// stay null, and later calls on this holder fail.
		if (lcmengine != null) {
			initialize(null, lcmengine);
		}
	}// end ctor

	/**
	 * Constructor
	 * 
	 * @param job
	 *            : Contains the current job
	 * @param lcmengine
	 *            : LCM Engine object
	 * @throws LCMException
	 */
	public CTSServiceHolder(IJob job, ILCM lcmengine) throws LCMException {
		// With a null job nothing is initialized, and ctsExportService stays null.
		if (job != null) {
			initialize(job.getSourceCMS(), lcmengine);
		}
	}// end ctor

	/**
	 * Constructor:This constructor is most general, it will be used when
	 * initializing the CTS service
	 * 
	 * @param sourceCMS
	 *            : Source CMS of the job
	 * @param lcmengine
	 *            : LCM Engine object
	 * @throws LCMException
	 * 
	 */
	public CTSServiceHolder(CMS sourceCMS, ILCM lcmengine) throws LCMException {

		initialize(sourceCMS, lcmengine);

	}// end ctor

	/**
	 * It is used to initialize CTS service based upon authentication parameter
	 * and SID from source CMS
	 * 
	 * @param sourceCMS
	 *            : Source CMS of the job
	 * @param lcmengine
	 *            : LCM Engine object
	 * @throws LCMException
	 */
	private void initialize(CMS sourceCMS, ILCM lcmengine) throws LCMException {
		// Authentication must run first, because it fills the endpoint, user and password that the
		// service below is built with. Any exception, including a NullPointerException from a null
		// engine combined with a non-null CMS, is logged and rethrown wrapped in LCMException.
		try {

			if (lcmengine != null) {
				initializeAuthentication(lcmengine);
			}

			if (sourceCMS != null) {
				sid = initializeSID(sourceCMS, lcmengine);
			}

			// The service is built even if no settings were found. In that case the endpoint, user
			// and password are passed as null.
			ctsExportService = getCTSExportService(serviceEndPoint, lcmengine,
					user, password);

		} catch (Exception e) {
			LCMLogger.log(4,
					"An exception occured while initializing CTS web service "
							+ "");
			LCMLogger.log(4, LCMUtilities
					.getStackTrace(e));

			throw new LCMException(e);

		}// end catch

	}// end method

	/**
	 * Initialize Authentication using the CTS web service settings from the
	 * admin manager of the LCM engine
	 * 
	 * @param lcmengine
	 *            LCM Engine object
	 */
	private void initializeAuthentication(ILCM lcmengine) throws LCMException {

		CTSWebServiceSettings basicAuthentication;

		try {
			basicAuthentication = lcmengine.getAdminManager()
					.getWebServiceAuthentication();
		} catch (LCMException e) {
			LCMLogger.log(4,
					"An exception occured while initializing CTS web service",
					e);

			throw e;

		}

		// Without settings, the endpoint, user and password keep their null values.
		if (null == basicAuthentication)
			return;

		serviceEndPoint = basicAuthentication.getUrl();

		// An empty URL is treated the same as an absent one.
		if ("".equals(serviceEndPoint)) {
			serviceEndPoint = null;
		}

		// Once settings exist, user and password are never null, but they may be empty.
		user = StringUtil.nullToEmpty(basicAuthentication.getUserName());
		password = StringUtil.nullToEmpty(basicAuthentication.getPassword());

	}// end method

	/**
	 * Identify SID of CTS based upon source CMS configuration. In case no
	 * service is available, returns blank SID
	 * 
	 * @param sourceCMS
	 * @param lcmengine
	 * @return String SAP_ID
	 * @throws LCMException
	 *             if the service or the mapping file cannot be read
	 * 
	 */
	private String initializeSID(CMS sourceCMS, ILCM lcmengine)
			throws LCMException {
		// Stays "" when the service cannot be obtained.
		String SAP_ID = "";

		String sourceCMSName = sourceCMS.getName();

		String[] tokens = LCMUtilities.tokeniseCMSName(sourceCMSName);

		// The lookup key is the first two tokens joined with "@". The tokenised name must yield at
		// least two tokens, or this line throws.
		String modifiedSourceCMS = tokens[0] + "@"
				+ tokens[1];
		IEnterpriseSession session = lcmengine.getLCMRepo().getSession();

		// here open access to the LCM Service
		try {

			ILCMOverrideAdapter service = (ILCMOverrideAdapter) session
					.getService("LCMServiceOCA");

			if (null != service) {

				// The key is looked up in LCM_SOURCE_CMS_SID_MAPPING.properties.
				SAP_ID = service.getPropertyFromFile(
						CTSConstants.SOURCE_CMS_SID_MAPPING_FILE
								+ CTSConstants.PROPERTIES_EXTENSION,
						modifiedSourceCMS);

			}
		} catch (SDKException e) {
			LCMLogger
					.log(
							4,
							"Could not fetch LCMServiceOCA service or retrieve CTS+ properties from mapping file for source cms: "
									+ modifiedSourceCMS);
			LCMLogger.log(4, LCMUtilities
					.getStackTrace(e));
			// Only the message is kept in the new exception. The stack trace is logged just above.
			throw new LCMException(e.getMessage());

		}// end catch

		return SAP_ID;

	}// end method

	/**
	 * @param serviceEndPoint
	 *            : Endpoint URL of the CTS web service
	 * @param lcmengine
	 *            : LCM Engine object
	 * @param userName
	 *            : CTS web service user name
	 * @param password
	 *            : Reference to password for CTS service proxy
	 * @return : CTS Export Service instance
	 */
	private CTSExportService getCTSExportService(String serviceEndPoint,
			ILCM lcmengine, String userName, String password) {
		// A new service and proxy are created on every call.
		return new CTSExportService(serviceEndPoint, lcmengine, user, password);
	}

	/**
	 * Reports whether the configured URL can be reached. Any failure, whether reading settings,
	 * parsing the URL or connecting, returns false after logging, and nothing is thrown.
	 */
	public static boolean isConnectedToCTS(ILCM lcmEngine) {

		String serviceEndPoint;
		try {
			serviceEndPoint = lcmEngine.getAdminManager()
					.getCTSWebServiceURLWithoutRightCheck();
		} catch (LCMException e) {
			LCMLogger.log(4,
					"Error while retrieving CTS web service URL. "
							+ "Promote via CTS will be disabled in Promotion Management.",
					e);

			return false;
		}

		if (null == serviceEndPoint || 0 == serviceEndPoint.length()) {

			LCMLogger.log(1,
					"CTS web service URL is not configured. "
							+ "Promote via CTS will be disabled in Promotion Management.");

			return false;
		}

		URL urlToCheck;
		URLConnection servletConnection = null;
		try {

			urlToCheck = new URL(serviceEndPoint);

			servletConnection = urlToCheck.openConnection();

			// Set connection parameters.
			servletConnection.setDoInput(true);
			// getOutputStream on an HTTP connection requires doOutput to be true, otherwise it
			// throws. Calling it also forces the connection to open, so an unreachable host fails
			// here. Nothing is written and no response is read.
			servletConnection.setDoOutput(true);
			servletConnection.setUseCaches(false);

			servletConnection.setRequestProperty("Content-type",
					"application/octet-stream");

			servletConnection.getOutputStream().close();

			servletConnection.connect();

		} catch (Exception e) {
			LCMLogger.log(4,
					"Cannot connect to CTS web service. "
							+ "Promote via CTS will be disabled in Promotion Management.",
					e);

			return false;
		} finally {
			if (servletConnection instanceof HttpURLConnection) {
				((HttpURLConnection) servletConnection).disconnect();
			}
		}

		return true;

	}

	/**
	 * @param job
	 *            Describes the job that is being processed
	 * @param ctsUser
	 *            : CTS web service user name
	 * @param isRefresh
	 *            : Identifies the type of call to make to the CTS server
	 * @param requestID
	 *            : CTS request id
	 * @return CTS Transport Params
	 */
	public CTSTranportParams getTransportDetails(IJob job, String ctsUser,
			boolean isRefresh, String requestID) throws LCMException {

		// The requestID parameter is not passed on. A request is looked up or created from the job
		// title instead, for example "Sales (Promotion Job)" for a job titled "Sales".
		LCMLogger.log(0,
				"Starting to get transport details for CTS+");

		CTSTranportParams transportParams = new CTSTranportParams();

		String sapUser = ctsUser;

		if (sid != null) {
			transportParams.setSID(sid);
		}

		if (sapUser != null) {
			transportParams.setSapUser(sapUser);
		}

		CtsWsRequest CTSRequest = null;

		CtsWsRequestResponse requestResponse = null;

		// Without a job or a user, the result carries only the SID and user, with no links.
		if (job != null && sapUser != null) {

			try {

				URL generalUiLink = new URL(ctsExportService.getTraOrganizer(
						sid, sapUser, applicationType, ""));

				transportParams.setGeneralUiLInk(generalUiLink.toString());

				String desc = "";

				desc = job.getTitle() + CTSConstants.JOB_CTS_TITLE_SUFFIX;
				requestResponse = ctsExportService.getDefaultRequest(sid,
						applicationType, sapUser, "", desc,
						isRefresh);

				CTSRequest = requestResponse.getRequest();
				// If the service returns no request, only the general link is set.
				if (CTSRequest != null) {

					transportParams.setRequestID(CTSRequest);

					transportParams.setRequestDesc(CTSRequest.getDescription());

					transportParams.setRequestOwner(CTSRequest.getOwner());

					URL selectionUiLink = new URL(requestResponse
							.getTraResponse().getUrl());

					transportParams.setSelectionUiLInk(selectionUiLink
							.toString());

					// This is the same organizer call as the general link, with an empty request
					// id, made a second time.
					URL followupUiLink = new URL(ctsExportService
							.getTraOrganizer(sid, sapUser, applicationType,
									""));

					transportParams.setFollowUpLInk(followupUiLink.toString());

				}// end if

			} catch (Exception e) {
				LCMLogger.log(4,
						"Could not fetch UI links for CTS for SID: " + sid
								+ ", USER: " + sapUser + ", applicationType: "
								+ applicationType);
				LCMLogger.log(4, LCMUtilities
						.getStackTrace(e));

				// Fallback after any failure. The general link is fetched again, and the selection
				// link comes from the response if one was received, otherwise it repeats the
				// general link. Only URL and remote errors are caught here, so other exceptions
				// propagate.
				URL generalUiLink;
				try {
					generalUiLink = new URL(ctsExportService.getTraOrganizer(
							sid, sapUser, applicationType, ""));

					transportParams.setGeneralUiLInk(generalUiLink.toString());

					if (requestResponse != null) {

						URL selectionUiLink = new URL(requestResponse
								.getTraResponse().getUrl());

						transportParams.setSelectionUiLInk(selectionUiLink
								.toString());

					} else {
						transportParams.setSelectionUiLInk(generalUiLink
								.toString());
					}

					return transportParams;

				} catch (MalformedURLException e1) {
					LCMLogger
							.log(
									4,
									"Could not fetch UI links for CTS for SID: "
											+ sid + ", USER: " + sapUser
											+ ", applicationType: "
											+ applicationType);
					LCMLogger.log(4, LCMUtilities
							.getStackTrace(e1));
					return transportParams;
				} catch (RemoteException e2) {
					LCMLogger
							.log(
									4,
									"Could not fetch UI links for CTS for SID: "
											+ sid + ", USER: " + sapUser
											+ ", applicationType: "
											+ applicationType);
					LCMLogger.log(4, LCMUtilities
							.getStackTrace(e2));
					return transportParams;
				}
			} // catch

		}// end if

		LCMLogger.log(0,
				"Finished getting transport details for CTS");

		return transportParams;
	}// end method

	/**
	 * @param ctsUserCMS
	 *            CMS whose name is used in the request description
	 * @param ctsUser
	 *            : CTS web service user name
	 * @param isRefresh
	 *            : Identifies the type of call to make to the CTS server
	 * @return CTS Transport Params
	 */
	public CTSTranportParams getTransportDetails(CMSLocal ctsUserCMS,
			String ctsUser, boolean isRefresh) throws LCMException {

		// Unlike the job variant, this never sets the SID on the result. It is used for override
		// jobs, so a CMS named "Prod" gives the description "Override Promotion Job From Prod".
		LCMLogger.log(0,
				"Starting to get transport details for CTS+");

		CTSTranportParams transportParams = new CTSTranportParams();

		String sapUser = ctsUser;

		if (sapUser != null) {
			transportParams.setSapUser(sapUser);
		}

		CtsWsRequest CTSRequest = null;

		CtsWsRequestResponse requestResponse = null;

		if (sapUser != null) {

			try {

				URL generalUiLink = new URL(ctsExportService.getTraOrganizer(
						sid, sapUser, applicationType, ""));

				transportParams.setGeneralUiLInk(generalUiLink.toString());

				String desc = "";

				// A null ctsUserCMS throws inside the try block and is handled by the fallback
				// below, so it is not passed to the caller.
				desc = CTSConstants.OVERRIDE_JOB_CTS_DESCRIPTION_PREFIX
						+ ctsUserCMS.getName();
				requestResponse = ctsExportService.getDefaultRequest(sid,
						applicationType, sapUser, "", desc,
						isRefresh);

				CTSRequest = requestResponse.getRequest();
				if (null != CTSRequest) {

					transportParams.setRequestID(CTSRequest);

					transportParams.setRequestDesc(CTSRequest.getDescription());

					transportParams.setRequestOwner(CTSRequest.getOwner());

					URL selectionUiLink = new URL(requestResponse
							.getTraResponse().getUrl());

					transportParams.setSelectionUiLInk(selectionUiLink
							.toString());

					URL followupUiLink = new URL(ctsExportService
							.getTraOrganizer(sid, sapUser, applicationType,
									""));

					transportParams.setFollowUpLInk(followupUiLink.toString());

				}// end if

			} catch (Exception e) {
				LCMLogger.log(4,
						"Could not fetch UI links for CTS for SID: " + sid
								+ ", USER: " + sapUser + ", applicationType: "
								+ applicationType);
				LCMLogger.log(4, LCMUtilities
						.getStackTrace(e));

				URL generalUiLink;
				try {
					generalUiLink = new URL(ctsExportService.getTraOrganizer(
							sid, sapUser, applicationType, ""));

					transportParams.setGeneralUiLInk(generalUiLink.toString());

					if (null != requestResponse) {

						URL selectionUiLink = new URL(requestResponse
								.getTraResponse().getUrl());

						transportParams.setSelectionUiLInk(selectionUiLink
								.toString());

					} else {
						transportParams.setSelectionUiLInk(generalUiLink
								.toString());
					}

					return transportParams;

				} catch (MalformedURLException e1) {
					LCMLogger
							.log(
									4,
									"Could not fetch UI links for CTS for SID: "
											+ sid + ", USER: " + sapUser
											+ ", applicationType: "
											+ applicationType);
					LCMLogger.log(4, LCMUtilities
							.getStackTrace(e1));
					return transportParams;
				} catch (RemoteException e2) {
					LCMLogger
							.log(
									4,
									"Could not fetch UI links for CTS for SID: "
											+ sid + ", USER: " + sapUser
											+ ", applicationType: "
											+ applicationType);
					LCMLogger.log(4, LCMUtilities
							.getStackTrace(e2));
					return transportParams;
				}
			} // catch

		}// end if

		LCMLogger.log(0,
				"Finished getting transport details for CTS+");

		return transportParams;
	}// end method

	/**
	 * @param job
	 *            Describes the job that is being processed
	 * @param requestID
	 *            : CTS request id
	 * @return CTS Transport Params
	 */
	public CTSTranportParams getFollowUpLink(IJob job, String requestID)
			throws LCMException {

		// job must not be null, because its title is read before the try block. The stored web
		// service user is used rather than a caller-supplied one.
		LCMLogger.log(0,
				"Starting to get followup link from CTS+ for job: "
						+ job.getTitle());

		CTSTranportParams transportParams = new CTSTranportParams();

		String sapUser = user;

		try {

			// Passing requestID makes this organizer link specific to the request, unlike the
			// empty id used in getTransportDetails. On failure, the result is returned without a
			// follow-up link.
			URL followupUiLink = new URL(ctsExportService.getTraOrganizer(sid,
					sapUser, applicationType, requestID));

			transportParams.setFollowUpLInk(followupUiLink.toString());

		} catch (MalformedURLException e) {
			LCMLogger.log(4,
					"Could not fetch UI links for CTS for SID: " + sid
							+ ", USER: " + sapUser + ", applicationType: "
							+ applicationType);
			LCMLogger.log(4, LCMUtilities
					.getStackTrace(e));
			return transportParams;
		} catch (RemoteException e) {
			LCMLogger.log(4,
					"Could not fetch UI links for CTS for SID: " + sid
							+ ", USER: " + sapUser + ", applicationType: "
							+ applicationType);
			LCMLogger.log(4, LCMUtilities
					.getStackTrace(e));
			return transportParams;
		} // catch

		LCMLogger
				.log(
						0,
						"Finished getting followup link from CTS+ for job: "
								+ job.getTitle());

		return transportParams;
	}// end method

	/**
	 * Sends the job file with its object list and attributes to CTS as a
	 * request.
	 * 
	 */
	public void sendJobAsRequest(String requestID, IJob job, File jobFile,
			Vector<Properties> objectList) throws Exception {

		// Add the attributes to the properties
		CtsFileAttr[] fileAttrs = addAttributesToJob(job);

		// The attributes are built before anything is uploaded, so a failure there sends nothing.
		ctsExportService.sendJobAsRequest(requestID, CTSConstants.APPLICATION_TYPE,
				jobFile, objectList, fileAttrs);

	}// end method

	/**
	 * This method will set the additional attributes to the objectlist when
	 * sending to CTS+
	 * 
	 * @param job
	 *            : Contains the current job
	 * @return fileAttrs : Attributes of the file sent to CTS+
	 */
	private CtsFileAttr[] addAttributesToJob(IJob job) throws Exception {
		// Always exactly four attributes, in a fixed order. The export user is the user of the
		// current repository session, while the content owner is the job owner.
		CtsFileAttr[] fileAttrs = new CtsFileAttr[4];

		fileAttrs[0] = addAttribute("com.sap.bo.lcmSOURCE_CMS_NAME",
				job.getSourceCMSName());
		fileAttrs[1] = addAttribute("com.sap.bo.lcmJOB_NAME",
				job.getTitle());
		fileAttrs[2] = addAttribute("APPLICATION_EXPORT_USER",
				job.getLCM().getLCMRepo().getSession().getUserInfo()
						.getUserName());
		fileAttrs[3] = addAttribute("CONTENT_OWNER", job
				.getOwner());

		return fileAttrs;

	}

	/**
	 * Creates a new CtsFileAttr and sets the attribute name and value.
	 * 
	 * @param attrName
	 *            the attribute name
	 * @param attrValue
	 *            the attribute value
	 * @return The new CtsFileAttr
	 */
	private CtsFileAttr addAttribute(String attrName, String attrValue) {

		// The value is stored as given, including null.
		CtsFileAttr fileAttr = new CtsFileAttr();
		fileAttr.setAttributeName(attrName);
		fileAttr.setAttributeValue(attrValue);
		return fileAttr;
	}

}// end class
