package com.torvevia.lcm.core;

import com.torvevia.dsws.Connection;
import com.torvevia.dsws.biplatform.BIPlatform;
import com.torvevia.dsws.biplatform.CheckSumInfo;
import com.torvevia.dsws.biplatform.CheckSumMethodEnum;
import com.torvevia.dsws.biplatform.CreateOptions;
import com.torvevia.dsws.biplatform.DownloadStatus;
import com.torvevia.dsws.biplatform.ExportOptions;
import com.torvevia.dsws.biplatform.GetOptions;
import com.torvevia.dsws.biplatform.ImportOptions;
import com.torvevia.dsws.biplatform.ResponseHolder;
import com.torvevia.dsws.session.EnterpriseCredential;
import com.torvevia.dsws.session.Session;
import com.torvevia.enterprise.folder.Folder;
import com.torvevia.enterprise.infoobject.InfoObject;
import com.torvevia.enterprise.infoobject.InfoObjects;
import com.torvevia.enterprise.infoobject.Path;
import com.torvevia.enterprise.infoobject.PathFolder;
import com.torvevia.enterprise.infoobject.PluginInfo;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.IWalker;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.apache.axis2.AxisFault;

/**
 * This CMS implementation handles remote CMS specific operations through the
 * Web Services.
 */
public class CMSRemote extends CMS {

	/**
	 * The port number for WebServices for this CMS.
	 */
	private int wsPort;

	/**
	 * BIPlatform handle. This handle is used to access all WebService calls.
	 */
	private BIPlatform biPlatform;

	/**
	 * Session handle. This handle is used to access to the WebService to deal
	 * with CMS functionality.
	 */
	private Session session;

	// page size used for get requests
	private static final int DEFAULT_PAGE_SIZE = 500;
	private int m_PageSize = DEFAULT_PAGE_SIZE;

	protected static CheckSumMethodEnum.Enum UPLOAD_CHECKSUM_METHOD = CheckSumMethodEnum.MD_5;

	/**
	 * Constructor for CMSRemote.
	 * 
	 * @param cmsName
	 *            The name of the CMS.
	 * @param userName
	 *            The user name for this CMS.
	 * @param password
	 *            The Password for this CMS.
	 * @param authType
	 *            The Authentication type for this CMS.
	 * @param wsPort
	 *            The port for WebService on this CMS.
	 */
	public CMSRemote(String cmsName, String userName, String password,
			String authType, int wsPort) {
		super(cmsName, userName, password, authType);

		this.wsPort = wsPort;
	}

	/**
	 * Constructor for CMSRemote using an already logged in session.
	 * 
	 * @param cmsName
	 *            The name of the CMS.
	 * @param userName
	 *            The user name for this CMS.
	 * @param wsport
	 *            The port for WebService on this CMS.
	 * @throws MalformedURLException
	 * @throws AxisFault
	 */
	public CMSRemote(CMSManager cmsMgr, Session session, String cmsName,
			String userName, int wsport) throws AxisFault,
			MalformedURLException {
		super(cmsMgr, cmsName, userName);

		this.session = session;
		wsPort = wsport;

		String[] bipURL = session.getAssociatedServicesURL("BIPlatform");
		session.getConnection().setURL(new URL(bipURL[0]));

		BIPlatform biplatform = new BIPlatform(session.getConnection(),
				session.getConnectionState());
		setPlatformHandle(biplatform);
		setSession(session);
		setLoggedIn(true);
	}

	int getPageSize() {
		return m_PageSize;
	}

	void setPageSize(int iPageSize) {
		m_PageSize = iPageSize;
	}

	/**
	 * Returns the session for this CMSRemote.
	 * 
	 * @return The session of this CMSRemote.
	 */
	public Session getSession() {
		return this.session;
	}

	/**
	 * Sets the session for this CMSRemote to session parameter.
	 * 
	 * @param session
	 *            The session to be set for this CMSRemote.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Logs into this remote CMS.
	 * 
	 * @throws MalformedURLException
	 * @throws AxisFault
	 */
	public void login() throws MalformedURLException, AxisFault {

		// construct a authentication credential which can be used for logging
		String servicesURLStr = "http://" + getName() + ":" + wsPort
				+ "/dswsbobje/services/";
		URL sessionURL = new URL(servicesURLStr + "Session");

		Connection conn = new Connection(sessionURL);
		conn.setTimeOut(getCMSTimeOut());
		EnterpriseCredential cred = EnterpriseCredential.Factory.newInstance();
		cred.setDomain(getName());
		cred.setLogin(getUserName());
		cred.setPassword(getPassword());
		cred.setAuthType(getAuthType());

		// construct a session
		Session session = new Session(conn);
		session.login(cred);

		// construct a BIPlatform handle, which is used for all further CMS
		// related operations
		conn.setURL(new URL(servicesURLStr + "BIPlatform"));
		BIPlatform biplatform = new BIPlatform(conn,
				session.getConnectionState());
		setPlatformHandle(biplatform);
		setSession(session);
		setLoggedIn(true);
	}

	/**
	 * Logs off this remote CMS.
	 * 
	 * @throws AxisFault
	 */
	public void logoff() throws AxisFault {
		Session cmsSession = getSession();
		// logout
		if (cmsSession != null && isLoggedIn()) {
			cmsSession.logout();
			setPlatformHandle(null);
			setSession(null);
			setLoggedIn(false);
		}
	}

	public Folder createFolder(java.lang.String name, Integer id,
			java.lang.String parentCUID) throws AxisFault {
		// create a folder and set its properties
		BIPlatform bip = getPlatformHandle();
		Folder folder = Folder.Factory.newInstance();

		folder.setName(name);
		folder.setDescription(name);
		folder.setParentCUID(parentCUID);
		if (id != null)
			folder.setID(id.intValue());

		// generate CUID for the folder
		folder.setCUID((bip.generateCuids(1))[0]);

		bip.create(createInfoObjectBeforeCommit(folder), getCreateOptions());

		return folder;
	}

	public InfoObject createInfoObject(java.lang.String name_,
			java.lang.String progId_, java.lang.String parentCUID_)
			throws AxisFault {
		BIPlatform bip = getPlatformHandle();

		InfoObject io = InfoObject.Factory.newInstance();
		io.setName(name_);
		// get an InfoObject which contains PluginInfo object as InfoObject is
		// not generic type. See javadoc for InfoObject
		InfoObject plugin = getInfoObjectByName(progId_);
		if (plugin == null)
			throw new AxisFault("No plugin object found for " + progId_);
		PluginInfo po = plugin.getPluginInfo();
		io.setPluginInfo(po);
		io.setDescription(name_);
		io.setCUID((bip.generateCuids(1))[0]);
		io.setParentCUID(parentCUID_);

		bip.create(createInfoObjectBeforeCommit(io), getCreateOptions());

		return io;
	}

	public void deleteInfoObjectByCUID(String cuid) throws AxisFault {
		String query = "query://{Select * from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_CUID='"
				+ quoteQueryValue(cuid) + "'}";

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(query, null);

		// in the event that the CMS does not contain the object
		if (rh.getInfoObjects().sizeOfInfoObjectArray() == 0)
			return;

		InfoObjects ios = createInfoObjectBeforeCommit(rh.getInfoObjects()
				.getInfoObjectArray(0));
		bip.delete(ios);
	}

	public InfoObject getInfoObjectByName(String name) throws AxisFault {
		InfoObject infoObject = null;

		String query = "query://{Select * from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_NAME='"
				+ quoteQueryValue(name) + "'}";

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(query, null);
		InfoObjects infoObjects = rh.getInfoObjects();
		if (infoObjects != null && infoObjects.sizeOfInfoObjectArray() > 0)
			infoObject = rh.getInfoObjects().getInfoObjectArray(0);

		return infoObject;
	}

	public InfoObject getInfoObjectByCUID(String cuid) throws AxisFault {
		InfoObject infoObject = null;

		String query = "query://{Select * from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_CUID='"
				+ quoteQueryValue(cuid) + "'}";

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(query, null);
		InfoObjects infoObjects = rh.getInfoObjects();
		if (infoObjects != null && infoObjects.sizeOfInfoObjectArray() > 0)
			infoObject = rh.getInfoObjects().getInfoObjectArray(0);

		return infoObject;
	}

	public InfoObject getInfoObjectByID(int id) throws AxisFault {
		InfoObject infoObject = null;

		String query = "query://{Select * from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_ID="
				+ (id) + "}";

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(query, null);

		InfoObjects infoObjects = rh.getInfoObjects();
		if (infoObjects != null && infoObjects.sizeOfInfoObjectArray() > 0)
			infoObject = rh.getInfoObjects().getInfoObjectArray(0);

		return infoObject;
	}

	public BIResource getBIResource(String cuid) throws AxisFault, SDKException {
		BIResource biResource = null;

		InfoObject infoObject = getInfoObjectByCUID(cuid);
		if (infoObject == null)
			return biResource;

		biResource = constructBIResource(infoObject);

		return biResource;
	}

	public BIResource getBIResource(int id) throws AxisFault, SDKException {
		BIResource biResource = null;

		InfoObject infoObject = getInfoObjectByID(id);
		if (infoObject == null)
			return biResource;

		biResource = constructBIResource(infoObject);

		return biResource;
	}

	/**
	 * Returns the path of the folder with the given cuid, or "NA" if it is not
	 * a folder.
	 * 
	 * @param parentCUID
	 * @return <code>String</code>
	 */
	public String getFolderPath(String parentCUID) throws AxisFault {
		StringBuffer strPath = new StringBuffer();
		InfoObject infoObj = getInfoObjectByCUID(parentCUID);

		if (infoObj != null && infoObj.getKind().equals("Folder")) {
			Folder folderObj = (Folder) infoObj;
			Path path = folderObj.getPath();

			if (path != null) {
				PathFolder[] pathFolder = path.getPathFolderArray();
				for (int i = pathFolder.length - 1; i >= 0; i--) {
					strPath.append(pathFolder[i].getName() + "\\");
				}
			}
			strPath.append(folderObj.getName());
		}
		if ("".equals(strPath.toString())) {
			strPath.append("NA");
		}
		return strPath.toString();
	}

	/**
	 * Exports the objects with the given cuids to the given location.
	 * 
	 * 
	 * @param cuids
	 *            The cuids of the objects to be exported.
	 * @param exportLoc
	 *            the location to which the objects need to be exported.
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws XSDException
	 * @throws SDKException
	 */
	public void exportResourceToBIAR(Vector cuids, String exportLoc)
			throws MalformedURLException, IOException, XSDException,
			SDKException {
		String[] cuidArray = new String[cuids.size()];
		for (int index = 0; index < cuids.size(); index++) {
			cuidArray[index] = (String) cuids.get(index);
		}

		String exportQuery = LCMUtilities.getWSSqlQuery(cuidArray);

		exportResourceToBIAR(exportQuery, exportLoc, getExportOptions());
	}

	/**
	 * Exports the objects matching the given query to the given location.
	 * 
	 * 
	 * @param exportQuery
	 *            The Export query
	 * @param exportLoc
	 *            the location to which the objects need to be exported.
	 * @param options
	 *            options for the export
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws XSDException
	 * @throws SDKException
	 */
	public void exportResourceToBIAR(String exportQuery, String exportLoc,
			ExportOptions options) throws MalformedURLException, IOException,
			XSDException, SDKException {

		if (session != null) {

			BIPlatform nextBIP = getPlatformHandle();
			String downloadID = nextBIP.startExport(exportQuery, options);
			File testFile = new File(exportLoc);

			if (testFile.exists()) {
				testFile.delete();
			}

			testFile.createNewFile();
			FileOutputStream ofs = new FileOutputStream(testFile);
			try {
			Long nextChunkPos = new Long(0);
			DownloadStatus status = null;
			do {
				status = nextBIP.downloadFile(downloadID, nextChunkPos);

				// checksum
				boolean chunkIsValid = true;
				byte[] value = LCMUtilities.calculateCheckSumValue(status
						.getCheckSumInfo().getCheckSumMethod(), status
						.getBinaryData());

				if (value != null) {
					if (!(new String(value).equals(new String(status
							.getCheckSumInfo().getCheckSumValue()))))
						chunkIsValid = false;
				} else if (status.getCheckSumInfo().getCheckSumValue() != null) {
					chunkIsValid = false;
				}

				// an invalid chunk is requested again from the same position
				if (chunkIsValid) {
					if (status.getBinaryData() != null
							&& status.getBinaryData().length > 0) {
						ofs.write(status.getBinaryData());
					}

					if (status.getEndOfFile()) {
						break;
					}
					nextChunkPos = new Long(status.getNextReferencePosition());
				}

			} while (true);

			} finally {
				ofs.close();
			}
			nextBIP.finishDownload(downloadID);
		}
	}

	/**
	 * Imports all objects in the BIAR file <code>importLoc</code> into this
	 * CMS. The BIAR file is deleted afterwards.
	 * 
	 * @param importLoc
	 *            String representing the location of the BIAR file to be
	 *            imported.
	 * @param useParameters
	 *            not used
	 * @param options
	 *            options for the import
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws XSDException
	 * @throws SDKException
	 */
	public void importResourceFromBIAR(String importLoc, HashMap useParameters,
			ImportOptions options) throws MalformedURLException, IOException,
			XSDException, SDKException {

		if (getSession() != null) {

			File testFile = new File(importLoc);
			FileInputStream inStream = new FileInputStream(testFile);
			try {
				BIPlatform nextBIP = getPlatformHandle();
				String uploadID = nextBIP.startUpload();

				// upload in chunks
				int readSize = getUploadChunkSize();
				int numBytes = inStream.available();

				int byteCount = 0;
				while (byteCount < numBytes) {
					if (numBytes - byteCount < readSize)
						readSize = numBytes - byteCount;

					byte[] data = new byte[readSize];
					inStream.read(data);

					CheckSumInfo info = CheckSumInfo.Factory.newInstance();
					info.setCheckSumMethod(UPLOAD_CHECKSUM_METHOD);
					info.setCheckSumValue(LCMUtilities.calculateCheckSumValue(
							UPLOAD_CHECKSUM_METHOD, data));
					info.setTotalByteCount(readSize);

					nextBIP.uploadFile(uploadID, info, data);
					byteCount += readSize;
				}

				nextBIP.finishImportUpload(uploadID, null, options);
			} finally {
				inStream.close();
				// cleanup temp file
				testFile.delete();
			}
		}
	}

	/**
	 * Returns the handle to the BIPlatform service of this CMS.
	 * 
	 * @return The handle to the BIPlatform service this CMS connects to.
	 */
	public BIPlatform getPlatformHandle() {
		return biPlatform;
	}

	/**
	 * Returns the default get Options for performing a get.
	 * 
	 * @return The default get options used by LCM.
	 */
	public GetOptions getOptions() {
		GetOptions options = GetOptions.Factory.newInstance();

		options.setExportDependencies(false);
		options.setIncludeSecurity(false);
		options.setPageSize(getPageSize());

		return options;
	}

	/**
	 * Returns the cuids of the children of the given object if it is a folder.
	 * 
	 * @param cuid
	 *            The cuid of the InfoObject whose children needed to be
	 *            returned.
	 * @return The cuids of the children, empty if the object is not a folder.
	 * @throws SDKException
	 * @throws AxisFault
	 */
	public Vector getFolderDependees(String cuid) throws SDKException,
			AxisFault {
		Vector cuids = null;

		cuids = new Vector<String>();

		InfoObject object = getInfoObjectByCUID(cuid);
		if (object != null && object.getKind().equalsIgnoreCase("Folder")) {
			Folder folder = (Folder) object;
			InfoObjects children = getChildrensByCUID(folder.getCUID());
			if (children != null && children.sizeOfInfoObjectArray() > 0) {
				InfoObject[] infoObject = children.getInfoObjectArray();
				for (int i = 0; i < infoObject.length; i++) {
					cuids.add(infoObject[i].getCUID());
				}
			}
		}
		return cuids;
	}

	/**
	 * Returns the direct children of the object with the given cuid.
	 * 
	 * @param cuid
	 *            The cuid of the parent InfoObject.
	 * @return The InfoObjects whose parent is the given object.
	 * @throws AxisFault
	 */
	public InfoObjects getChildrensByCUID(String cuid) throws AxisFault {
		InfoObjects infoObjects = null;

		String query = "query://{Select * from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PARENT_CUID='"
				+ quoteQueryValue(cuid) + "'}";

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(query, null);
		infoObjects = rh.getInfoObjects();

		return infoObjects;
	}

	/**
	 * This method walks a given object in the CMS to expose the various objects
	 * in it.
	 * 
	 * @param cmsLocal
	 *            The CMSLocal for this session, which is used to import the
	 *            exported object.
	 * @param cuid
	 *            The logical ID of the object to be walked.
	 * @param walker
	 *            The walker which is used to walk the object to expose the
	 *            objects to it.
	 * @throws SDKException
	 * @throws AxisFault
	 * @throws IOException
	 * @throws XSDException
	 */
	public void walk(CMSLocal cmsLocal, String cuid, IWalker walker)
			throws SDKException, AxisFault, IOException, XSDException {
		String[] cuids = new String[1];
		cuids[0] = cuid;
		String exportQuery = LCMUtilities.getWSSqlQuery(cuids);

		File file = File.createTempFile(cuid, ".lcmbiar");
		try {

		ExportOptions options = ExportOptions.Factory.newInstance();

		options.setExportDependencies(false);
		options.setIncludeSecurity(false);
		options.setIncludeFRSFiles(false);
		exportResourceToBIAR(exportQuery, file.getAbsolutePath(), options);

		IOMBackedInfoObjects imported;
		try {
			imported = cmsLocal.importResources(file, cmsLocal.getOMImportOptions());
		} catch (BIARException e) {
			throw new IOException(e);
		}
		IInfoObject infoObject = null;
		for (IInfoObject each : imported.getInfoObjects()) {
			if (cuid.equals(each.getCUID())) {
				infoObject = each;
			}
		}

		CMSHelper helper = new CMSHelper();
		try {
			helper.walk(infoObject, walker);
		} finally {
			// The imported objects are read from the archive, so it goes only after them.
			imported.dispose();
			if (file.exists()) {
				file.delete();
			}
		}
		} finally {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Returns a list of BIResources which match the given query template.
	 * 
	 * @param query
	 *            The query string which will be used to search for information
	 *            objects.
	 * @throws SDKException
	 * @throws AxisFault
	 */
	public BIResource[] query(String query) throws SDKException, AxisFault {
		BIResource[] biResources = null;

		StringBuffer wsQuery = new StringBuffer();
		wsQuery.append("query://{ ");
		wsQuery.append(query);
		wsQuery.append(" }");

		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(wsQuery.toString(), null);
		InfoObjects infoObjects = rh.getInfoObjects();
		InfoObject[] infoObject = infoObjects.getInfoObjectArray();
		biResources = new BIResource[infoObject.length];
		for (int index = 0; index < infoObject.length; index++) {
			biResources[index] = getBIResource(infoObject[index].getCUID());
		}

		return biResources;
	}

	public String getUserCUID() throws AxisFault {
		String userName = getSession().getConnection()
				.getAuthenticationCredential().getUserName();
		InfoObject user = getUserByName(userName);
		return user.getCUID();
	}

	private InfoObject getUserByName(String userName) throws AxisFault {
		String query = "Select * from CI_APPOBJECTS, CI_InfoObjectS, "
				+ "CI_SYSTEMOBJECTS "
				+ "WHERE si_progid='CrystalEnterprise.User' and si_name='"
				+ quoteQueryValue(userName) + "'";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("query://{ ");
		queryBuffer.append(query);
		queryBuffer.append(" }");
		BIPlatform bip = getPlatformHandle();
		ResponseHolder rh = bip.get(queryBuffer.toString(), null);
		InfoObjects users = rh.getInfoObjects();

		if (users.sizeOfInfoObjectArray() > 1)
			throw new IllegalStateException(
					"There cannot be more than one user with the same name!");
		return users.getInfoObjectArray(0);
	}

	/**
	 * sets the BIPlatform handle for this CMSRemote
	 * 
	 * @param biPlatform
	 *            The BIPlatform handle this CMSRemote is connected to.
	 */
	private void setPlatformHandle(BIPlatform biPlatform) {
		this.biPlatform = biPlatform;
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted string literal
	 * of a CMS query.
	 */
	private static String quoteQueryValue(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Returns InfoObjects which contain the InfoObject provided as a parameter.
	 * 
	 * @param io_
	 *            the InfoObject that needs to be contained in InfoObjects
	 * @return The InfoObjects object with the parameter io_ in it.
	 */
	private InfoObjects createInfoObjectBeforeCommit(InfoObject io_) {
		InfoObjects ios = InfoObjects.Factory.newInstance();
		InfoObject[] iosa = new InfoObject[1];
		iosa[0] = io_;
		ios.setInfoObjectArray(iosa);

		return ios;
	}

	/**
	 * Returns the default ExportOptions used in LCM.
	 * 
	 * @return the export options used by LCM
	 */
	public ExportOptions getExportOptions() {
		ExportOptions options = ExportOptions.Factory.newInstance();

		options.setExportDependencies(false);
		options.setIncludeSecurity(false);
		options.setIncludeFRSFiles(true);

		return options;
	}

	/**
	 * Returns the default ImportOptions used in LCM.
	 * 
	 * @return the import options used by LCM
	 */
	public ImportOptions getImportOptions() {
		ImportOptions options = ImportOptions.Factory.newInstance();

		options.setMatchingNameRename(false);
		options.setIncludeFRSFiles(true);
		options.setIncludeSecurity(false);

		return options;
	}

	private CreateOptions getCreateOptions() {
		CreateOptions options = CreateOptions.Factory.newInstance();

		options.setMatchingNameRename(false);

		return options;
	}

	/**
	 * Constructs BIResource from InfoObject.
	 * 
	 * @param infoObject
	 * 
	 * @return the BIResource constructed from giving InfoObject.
	 */

	private BIResource constructBIResource(final InfoObject infoObject)
			throws AxisFault {
		BIResource biResource = null;

		final int id = infoObject.getID();
		final String title = infoObject.getName();
		final String cuid = infoObject.getCUID();
		final String kind = infoObject.getKind();
		String path = getFolderPath(infoObject.getParentCUID());
		if ("".equals(path))
			path = "NA";

		String creationTime = infoObject.getCreationTime() != null ? infoObject
				.getCreationTime().getTime().toString() : "";
		String modifiedTime = infoObject.getUpdateTime() != null ? infoObject
				.getUpdateTime().getTime().toString() : "";

		final String frsPath = "NA";
		final long size = 0;

		final boolean isInstance = infoObject.getInstance();

		// construct the biresource
		biResource = new BIResource(title, id, cuid, kind, path, frsPath,
				creationTime, modifiedTime, size, isInstance);

		return biResource;
	}
}
