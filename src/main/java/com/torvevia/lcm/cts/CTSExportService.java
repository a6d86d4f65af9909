package com.torvevia.lcm.cts;

import com.torvevia.lcm.core.ILCM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This class should encapsulate all the interaction of the project LCM with
 * the CTS+ web service
 * 
 * 
 */

public class CTSExportService {

	/**
	 * Created once in the constructor and shared by every call on this instance. It holds the
	 * endpoint, credentials and owner used by all requests.
	 */
	EXPORT_CTS_WSProxy ctsWSProxy = null;

	private static final String LANG_EN = "EN";

	/**
	 * The engine must not be null because its repository name is read here. That name becomes the
	 * proxy owner, which attachToReq later sends as the content owner.
	 */
	public CTSExportService(String endPoint, ILCM lcmengine, String userName,
			String password) {

		ctsWSProxy = new EXPORT_CTS_WSProxy(endPoint);

		ctsWSProxy.setEndpoint(endPoint);
		ctsWSProxy.setUserName(userName);
		ctsWSProxy.setPassword(password);
		ctsWSProxy.setOwner(lcmengine.getLCMRepo().getName());

	}// end ctor

	public CtsWsRequestResponse getDefaultRequest(String SID,
			String applicationType, String user, String componentID,
			String description, boolean refreshMode) throws RemoteException {

		CtsWsRequestFilter reqFilter = new CtsWsRequestFilter();
		reqFilter.setSid(SID);
		reqFilter.setUserName(user);
		reqFilter.setApplicationType(applicationType);
		reqFilter.setComponentId("nichts");

		CtsWsRequestResponse requestResponse = null;

		// The service takes the refresh mode as the string "T" or "F" rather than a boolean.
		String refresh = "F";

		if (refreshMode) {
			refresh = "T";
		}

		requestResponse = ctsWSProxy.ctsGetDefaultRequest(description, refresh,
				reqFilter);

		return requestResponse;
	}// end method

	public String getTraOrganizer(String SID, String userName,
			String applicationType, String requestID) throws RemoteException {

		CtsWsOrganizerRequest req = new CtsWsOrganizerRequest();

		req.setApplication(applicationType);
		req.setLanguage(LANG_EN);
		req.setSid(SID);
		req.setUserName(userName);
		req.setRequestId(requestID);

		CtsWsTraResponse transResponse = null;

		transResponse = ctsWSProxy.ctsGetOrganizerUrl(req);

		return transResponse.getUrl();
	}

	/**
	 * Uploads the job file, attaches it to the given request and submits the
	 * request.
	 * 
	 */
	public void sendJobAsRequest(String requestID, String applicationType,
			File jobFile, Vector objectList, CtsFileAttr[] fileAttrs)
			throws RemoteException, IOException {

		// The order matters. The upload yields the file handle that attaching needs, and the
		// request is submitted only after the file is attached.
		String fileGuid = uploadContent(jobFile.getAbsolutePath());

		attachToReq(requestID, applicationType, fileGuid, objectList,
				fileAttrs);

		submitRequest(requestID);
	}

	/**
	 * Streams the file in chunks of at most 1 MB. The remote file name comes from a new local temp
	 * file, such as "lcm.cts.job.123.zip", so each upload gets a distinct name. The temp file
	 * is deleted once the upload ends.
	 */
	public String uploadContent(String localFilePath) throws RemoteException,
			IOException {

		CtsWsUploadResponse uploadResponse = null;

		FileInputStream fis = new FileInputStream(localFilePath);
		java.io.File tempFile = null;
		try {

		int BUFF_SIZE = 1 << 20; // 1 MB

		byte[] buffer = new byte[BUFF_SIZE];

		int nbytes;

		boolean toAppend = false;

		tempFile = java.io.File.createTempFile("lcm.cts.job.", ".zip");
		String fileName = tempFile.getName();

		long size = 0L;

		// the first chunk creates the remote file, later chunks are appended
		while ((nbytes = fis.read(buffer)) != -1) {
			// read may fill less than the whole buffer, so only the bytes actually read are sent.
			// For example, a 2.5 MB file goes up as 1 MB, 1 MB and 0.5 MB, or in more pieces if
			// read returns less.
			byte[] toUpload = new byte[nbytes];

			System.arraycopy(buffer, 0, toUpload, 0, nbytes);

			if (!toAppend) {
				uploadResponse = ctsWSProxy.ctsUploadBytesIntoFile(toUpload,
						fileName);
				toAppend = true;
			} else {
				uploadResponse = ctsWSProxy.ctsAppendBytesIntoFile(toUpload,
						fileName);
			}

			size += nbytes;
		}

		} finally {
			fis.close();
			if (tempFile != null) {
				tempFile.delete();
			}
		}

		// The handle from the last append refers to the whole remote file, not only the last
		// chunk.
		return uploadResponse.getFileHandle();

	}// end method

	/**
	 * Attaches the uploaded file together with the given object list to the
	 * transport request.
	 * 
	 */

	public void attachToReq(String requestId, String applicationType,
			String fileGuid, Vector objectList, CtsFileAttr[] fileAttrs)
			throws RemoteException {

		CtsWsTransportEntity traEntity = new CtsWsTransportEntity();

		// One entry for each element, in the vector's order. Each element must be a Properties
		// object, and the cast fails otherwise. The version id is the last modified date.
		CtsWsObjectListEntry[] entries = new CtsWsObjectListEntry[objectList
				.size()];
		Iterator iter = objectList.iterator();

		int i = 0;

		while (iter.hasNext()) {
			Properties props = (Properties) iter.next();

			CtsWsObjectListEntry entry = new CtsWsObjectListEntry("", "", "",
					"", "", "", "", "", "", "", "", "", new Ctslangpart[1], "",
					"");

			entry.setId(props.getProperty(CTSConstants.PROP_CUID));
			entry.setName(props.getProperty(CTSConstants.PROP_NAME));
			entry.setType(props.getProperty(CTSConstants.PROP_TYPE));
			entry
					.setVersionId(props
							.getProperty(CTSConstants.PROP_LAST_MODIFIED_DATE));

			Ctslangpart[] parts = new Ctslangpart[1];
			Ctslangpart part = new Ctslangpart();
			part.setName(props.getProperty(CTSConstants.PROP_NAME));
			part.setLanguage(LANG_EN);
			part.setCaption("");
			part.setAdditionalinfo("Object Creation Date: "
					+ props.getProperty(CTSConstants.PROP_CREATION_DATE));

			parts[0] = part;

			entry.setLangParts(parts);
			entry.setMasterLang(LANG_EN);

			entries[i++] = entry;
		}

		traEntity.setObjectList(entries);

		traEntity.setFileHandle(fileGuid);

		traEntity.setApplicationType(applicationType);

		traEntity.setFileAttributes(fileAttrs);

		traEntity.setAttachUser(ctsWSProxy.getUserName());
		traEntity.setContentOwner(ctsWSProxy.getOwner());

		traEntity.setDescription("Promotion Management to CTS job");

		CtsWsTraResponse attResponse = ctsWSProxy.ctsAttachToRequest(traEntity,
				requestId);

		attResponse.getReply().getReturnCode();

		CtsWsLogItem[] smth = attResponse.getReply().getLogItems();

		boolean isErrorMessageThere = false;

		// Log items are printed to standard output. An error severity raises a RemoteException
		// once all items are printed.
		for (CtsWsLogItem item : smth) {
			if (!isErrorMessageThere) {
				isErrorMessageThere = "E".equals(item.getSeverity());
			}
			System.out.println(item.getSeverity() + "; "
					+ item.getClassification() + "; " + item.getMessage());
		}

		if (isErrorMessageThere) {
			throw new RemoteException("Attaching the file to request "
					+ requestId + " failed");
		}

	}

	/**
	 * Submits the request to CTS and prints the returned log items.
	 * 
	 * 
	 */

	public void submitRequest(String requestId) throws RemoteException {

		// Log items are printed, and an error severity raises a RemoteException after printing.
		CtsWsTraResponse submitResponse = ctsWSProxy.ctsSubmitRequest(requestId);

		CtsWsLogItem[] smth = submitResponse.getReply().getLogItems();

		boolean isErrorMessageThere = false;

		for (CtsWsLogItem item : smth) {
			if (!isErrorMessageThere) {
				isErrorMessageThere = "E".equals(item.getSeverity());
			}
			System.out.println(item.getSeverity() + "; "
					+ item.getClassification() + "; " + item.getMessage());
		}

		if (isErrorMessageThere) {
			throw new RemoteException("Submitting request " + requestId
					+ " failed");
		}

	}

}
