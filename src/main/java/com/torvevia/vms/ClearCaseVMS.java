package com.torvevia.vms;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.URLDecoder;
import com.crystaldecisions.celib.properties.URLEncoder;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The ClearCaseVMS class is used to do all the VMS operations in ClearCase
 * Server
 */
public class ClearCaseVMS extends CommandBasedVMSAdapter {

	private static final long serialVersionUID = -3820843477481329391L;
	private static String s_workspaceFolderPath = "";
	private static String s_viewName = "";
	private static String s_viewStorageDIR = "";
	private static String s_vobTagName = "";
	private static String s_mappedDIR = "";
	private static CMSLocal s_lcmCMS = null;
	private static final int DEFAULT_VERSION_NO = 0;
	private static final String LATEST_VERSION = "LATEST";
	private static String s_vmsAddCommand;
	private static String s_vmsCheckInCommand;
	private static String s_vmsCheckOutCommand;
	private static String s_vmsFileHistoryCommand;
	private static String s_vmsGetLatestRevisionCommand;
	private static String s_vmsGetRevisionCommand;
	private static String s_vmsListCommand;
	private static String s_vmsLockCommand;
	private static String s_vmsUnLockCommand;
	private static String s_vmsListLockCommand;
	private static String s_vmsStartViewCommand;
	private static String s_vmsMountVobCommand;
	private static String s_vmsAddLabelCommand;
	private static String s_vmsSetLabelCommand;
	private static String s_vmsCreateLabelCommand;
	private static String s_vmsCreateViewCommand;
	private static String s_vmsDeleteCommand;
	private IAuditManager auditManager;
	private String vmsServer = null;
	private ILCMClearCaseService vmsService;
	private Locale localePVL;
	private static boolean s_workspaceInitialized = false;

	public ClearCaseVMS() {

	}

	public ClearCaseVMS(IInfoObject vmsInfoObject, IEnterpriseSession serverSession, ILCM lcm)
			throws SDKException, LCMException {
		super(vmsInfoObject, serverSession, lcm);
		this.lcm = lcm;
		s_lcmCMS = new CMSLocal(serverSession);
		auditManager = lcm.getAuditManager();
		intializeCommandParams();
	}

	/**
	 * This function is used to get local CMS
	 * @param serializedSession
	 *            , serialized session of the user to logged in the source of ClearCase
	 *            VMS
	 * @return returns the local CMS
	 * @throws VMSException
	 */
	public CMSLocal getSourceCMS(String serializedSession) throws VMSException {

		LCMLogger.log(2, "setting source CMS for Clearcase started...");
		try {
			ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
			IEnterpriseSession sourceSession = sessionMgr.getSession(serializedSession);
			CMSLocal sourceCMS = new CMSLocal(sourceSession);
			LCMLogger.log(2, "setting source CMS for Clearcase completed.");
			return sourceCMS;
		} catch (SDKException e) {
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		} catch (LCMException e) {
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * Used to set the working directory path in ClearCase VMS Folder structure
	 * @throws SDKException
	 */
	private void setWorkingFolderPath() throws SDKException {
		LCMLogger.log(2, "Setting working directory path for Clearcase started...");
		String CLUSTER_NAME_WITHOUT_MODIFICATION = getServerSession().getClusterName();
		String CLUSTER_NAME = CLUSTER_NAME_WITHOUT_MODIFICATION.substring(1);
		String CLUSTER_NAME_MODIFIED = CLUSTER_NAME.replace(':', 'B');
		String WORKSPACE_DIR_NAME = CLUSTER_NAME_MODIFIED;
		IInfoObject vmsObject = getVMSInfoobject();
		IProperties vmsConfigureProp = vmsObject.properties()
				.getProperties(LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
		s_mappedDIR = (String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
				LCMPropertyIDs.SI_MAPPED_VIEW_DIR);
		s_vobTagName = (String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
				LCMPropertyIDs.SI_VOB_TAG_NAME);
		s_workspaceFolderPath = s_mappedDIR + VMSUtilities.getFileSeparator() + WORKSPACE_DIR_NAME
				+ VMSUtilities.getFileSeparator() + s_vobTagName;
		s_viewStorageDIR = (String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
				LCMPropertyIDs.SI_VIEW_STORAGE_DIR) + VMSUtilities.getFileSeparator()
				+ CLUSTER_NAME_MODIFIED + ".vws";
		s_viewName = WORKSPACE_DIR_NAME;
		LCMLogger.log(2, "Setting working directory path for Clearcase completed.");

	}

	/**
	 * Used to set all working path parameter which are source specific
	 * @throws VMSException
	 */
	private void setSourceCmsParameters() throws VMSException {
		LCMLogger.log(2, "Set source cms parameters method entered");
		try {
			setWorkingFolderPath();
			initializeWorkspace();
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "Set source cms parameters completed successfully");

	}

	/**
	 * Used to create the view for each CMS first time(if not already exists)
	 * 
	 * if folder is already present it will call to start that view
	 * 
	 * @throws VMSException
	 */
	private void initializeWorkspace() throws VMSException {
		LCMLogger.log(2, "initialise workspace folder for logged in cms started...");
		try {
			String CLUSTER_NAME_WITHOUT_MODIFICATION = getServerSession().getClusterName();
			String CLUSTER_NAME = CLUSTER_NAME_WITHOUT_MODIFICATION.substring(1);
			String CLUSTER_NAME_MODIFIED = CLUSTER_NAME.replace(':', 'B');
			File viewFolder = new File(s_mappedDIR + VMSUtilities.getFileSeparator()
					+ CLUSTER_NAME_MODIFIED + VMSUtilities.getFileSeparator());
			if (viewFolder.exists()) {
				startView(CLUSTER_NAME_MODIFIED);
			} else {
				createView(CLUSTER_NAME_MODIFIED);
			}
			mountVOB(s_vobTagName);
			setConfigSpec();
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "initialise workspace folder for logged in cms completed.");
	}

	/**
	 * This function is used to mount vob to the folder
	 * @param vobTagName
	 *            , of folder location
	 * @throws VMSException
	 */
	private void mountVOB(String vobTagName) throws VMSException {
		String vmsCommand = "";
		try {
			vobTagName = VMSUtilities.getFileSeparator() + vobTagName;
			ClearCaseCommandParameter parameterList = new ClearCaseCommandParameter();
			parameterList.setVobTagName(vobTagName);
			vmsCommand = parseCommand(s_vmsMountVobCommand, parameterList);
			executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * This function is used to start the view
	 * @param viewName
	 *            , of ClearCase VMS View name
	 * @throws VMSException
	 */
	private void startView(String viewName) throws VMSException {
		String vmsCommand = "";
		try {
			ClearCaseCommandParameter parameterList = new ClearCaseCommandParameter();
			parameterList.setViewName(viewName);
			vmsCommand = parseCommand(s_vmsStartViewCommand, parameterList);
			executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * This function is used to create the view in ClearCase VMS
	 * @param viewName
	 *            , of ClearCase VMS View name
	 * @throws VMSException
	 */
	private void createView(String viewName) throws VMSException {
		String vmsCommand = "";
		try {
			ClearCaseCommandParameter parameterList = new ClearCaseCommandParameter();
			parameterList.setViewName(viewName);
			parameterList.setViewStorageDIR(s_viewStorageDIR);
			vmsCommand = parseCommand(s_vmsCreateViewCommand, parameterList);
			executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	public CMSLocal getCmsLocal() {
		return s_lcmCMS;
	}

	/**
	 * Add resources to source of ClearCase version management source
	 * @param serializedSession
	 *            serialized session of the user to logged in the source of
	 *            ClearCase VMS
	 * @param resources
	 *            , CUID's of objects to be added to VMS
	 * @param message
	 *            , message to be added in comment section
	 * @throws VMSException
	 */
	@Override
	public void addResourceToVMS(String serializedSession, String resources, String message)
			throws VMSException {
		LCMLogger.log(2, "Add resource to Clearcase started...");
		try {
			String[] resourceList = resources.split(",");
			String folderPath = "";
			CMSLocal sourceCMS = getSourceCMS(serializedSession);
			if (resourceList != null) {
				checkOut(serializedSession, "");
				for (int i = 0; i < resourceList.length; i++) {
					String resource = resourceList[i];
					try {
						Vector<String> resourceVector = new Vector<String>();
						resourceVector.add(resource);
						folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
								+ resource + ".biar";
						File aBiarFile = LCMUtilities.getSystemFile("tempFile", ".biar");
						exportResourcesToFile(resourceVector, sourceCMS, aBiarFile);
						uploadFile(aBiarFile.getAbsolutePath(), folderPath);
						localePVL = getLocalPVLFromLCMAppObj();
						String newMessage = createMessage(message, sourceCMS, resource, localePVL);
						addResources(serializedSession, resource, newMessage);
						LCMLogger.log(2, "Resources added to VMS successfully");
						try {
							auditManager.addEvent(10902, resource, 0, 0);
							BIResource biResource = sourceCMS.getBIResource(resource);
							VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
						} catch (Exception e) {
						}
						deleteFile(aBiarFile.getAbsolutePath(), false);
					} catch (Exception e) {
						try {
							BIResource biResource = sourceCMS.getBIResource(resource);
							auditManager.addEvent(10902, resource, 0, 1);
							VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
						} catch (Exception exp) {
						}
						throw new VMSException("AddResourceToVMSFailed", e);
					}
				}
				checkIn(serializedSession, "", message);
			}
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "Add resource to Clearcase completed.");
	}

	/**
	 * This function is used to add resources to ClearCase VMS folder
	 * @param serializedSession
	 *            serialized session of the user to logged in the source of
	 *            ClearCase VMS
	 * @param cuid
	 *            , CUID's of objects to be added to VMS
	 * @param message
	 *            , message to be added in comment section
	 * @throws VMSException
	 */
	private void addResources(String serializedSession, String cuid, String message)
			throws VMSException {
		LCMLogger.log(2, "Adding resources to Clearcase started...");
		String folderPath = "";
		folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid + ".biar";
		File userNameFile = new File(s_workspaceFolderPath + VMSUtilities.getFileSeparator()
				+ "UserList" + ".txt");
		try {
			add(folderPath, message);
			Vector<String> userNames = VMSUtilities.copyContentsFromFile(userNameFile);
			Iterator<String> userItr = userNames.iterator();
			while (userItr.hasNext()) {
				String view = userItr.next();
				String labelName = view + cuid + "Label";
				String configSpecFile = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
						+ view + ".txt";
				createLabel(labelName);
				addLabel(folderPath, labelName);
				setLabel(labelName, view, configSpecFile);
			}
			getLatestRevision(serializedSession, cuid, false);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "Adding resources to Clearcase completed.");
	}

	/**
	 * This function is used to add a resource to ClearCase VMS
	 * 
	 * @param resourcePath path of the resource to be added
	 * @param message
	 *            , message to be added in comment section
	 * @throws VMSException
	 */
	private void add(String resourcePath, String message) throws VMSException {
		String vmsCommand = "";
		ClearCaseCommandParameter param = new ClearCaseCommandParameter();
		param.setResourcePath(resourcePath);
		param.setMessage(message);
		vmsCommand = parseCommand(s_vmsAddCommand, param);
		executeCommand(vmsCommand);
	}

	/**
	 * This function is used to create a label in ClearCase VMS
	 * @param labelName name of the label which we want to create
	 * @throws VMSException
	 */
	private void createLabel(String labelName) throws VMSException, LCMException {
		String vmsCommand = "";
		String labelParam = "";
		String folderPath = s_workspaceFolderPath;
		try {
			labelParam = "lbtype:" + labelName
					+ "@vob:" + folderPath;
			ClearCaseCommandParameter parameterList = new ClearCaseCommandParameter();
			parameterList.setLabelParam(labelParam);
			vmsCommand = parseCommand(s_vmsCreateLabelCommand, parameterList);
			executeCommand(vmsCommand);
		} catch (Exception e) { }
	}

	/**
	 * This function is used to add a label to particular object of ClearCase VMS
	 * @param resourcePath path of object in ClearCase VMS for which we want to add label to
	 * @param labelName name of the label which we want to add
	 * @throws VMSException
	 */
	private void addLabel(String resourcePath, String labelName) throws VMSException, LCMException {
		String vmsCommand = "";
		resourcePath = resourcePath + "@@" + VMSUtilities.getFileSeparator() + "main"
				+ VMSUtilities.getFileSeparator() + DEFAULT_VERSION_NO;
		try {
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setLabelName(labelName);
			param.setResourcePath(resourcePath);
			vmsCommand = parseCommand(s_vmsAddLabelCommand, param);
			executeCommand(vmsCommand);
		} catch (Exception e) { }
	}

	/**
	 * This function is used to add the label in ConfigSpec file for particular
	 * view of ClearCase VMS
	 * @param labelName name of the label which we want to set
	 * @param view name of the view to which we want to set the label
	 * @param configSpecFileName path of the config file associated with view of ClearCase VMS
	 * @throws VMSException
	 */
	private void setLabel(String labelName, String view, String configSpecFileName)
			throws VMSException, LCMException {
		executeCheckout(configSpecFileName);
		String vmsCommand = "";
		ClearCaseCommandParameter param = new ClearCaseCommandParameter();
		param.setViewName(view);
		param.setFileName(configSpecFileName);
		vmsCommand = parseCommand(s_vmsSetLabelCommand, param);
		try {
			File tempFile = LCMUtilities.getSystemFile("label", ".txt");
			VMSUtilities.copyContentstoFile(configSpecFileName, tempFile.getAbsolutePath());
			VMSUtilities.insertStringInFile(tempFile, 2, "element * " + labelName);
			uploadFile(tempFile.getAbsolutePath(), configSpecFileName);
			executeCheckin(configSpecFileName, "add");
			deleteFile(tempFile.getAbsolutePath(), false);
		} catch (Exception e) { }
		executeCommand(vmsCommand);
	}

	/**
	 * This function is used to create the config spec file for particular user of ClearCase VMS
	 * @throws VMSException
	 * @throws IOException
	 */
	private void setConfigSpec() throws VMSException, IOException {
		String serializedServerSession = null;
		try {
			serializedServerSession = getServerSession().getSerializedSession();
		} catch (SDKException e) {
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		checkOut(serializedServerSession, "");
		String filePath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + s_viewName
				+ ".txt";
		String userNameFilePath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
				+ "UserList" + ".txt";
		File inFileTemp = LCMUtilities.getSystemFile("temporary", ".txt");
		File userListFile = LCMUtilities.getSystemFile("UserList", ".txt");
		File inFile = new File(filePath);
		File userFile = new File(userNameFilePath);
		boolean userFound = false;
		try {
			if (!userFile.exists()) {
				VMSUtilities.copyStringInFile(userListFile, 1, s_viewName, true);
				uploadFile(userListFile.getAbsolutePath(), userNameFilePath);
				add(userNameFilePath, "add");
			}
			if (!inFile.exists()) {
				VMSUtilities.copyStringInFile(inFileTemp, 1, "element * CHECKEDOUT", true);
				VMSUtilities.copyStringInFile(inFileTemp, 2,
						"element * " + "/main" + "/" + LATEST_VERSION, false);
				uploadFile(inFileTemp.getAbsolutePath(), filePath);
				add(filePath, "add");
			}
			Vector<String> userNames = VMSUtilities.copyContentsFromFile(userFile);
			Iterator<String> userItr = userNames.iterator();
			while (userItr.hasNext()) {
				String user = userItr.next();
				if (user.equalsIgnoreCase(s_viewName)) {
					userFound = true;
					break;
				}
			}
			if (!userFound) {
				executeCheckout(userNameFilePath);
				VMSUtilities.copyContentstoFile(userNameFilePath, userListFile.getAbsolutePath());
				VMSUtilities.insertStringInFile(userListFile, 1, s_viewName);
				uploadFile(userListFile.getAbsolutePath(), userNameFilePath);
				executeCheckin(userNameFilePath, "checkin");
			}
			File inputFile = new File(filePath);
			Vector<String> addedObjects = listWorkspaceResources();
			Vector<String> addedConfigSpec = VMSUtilities.copyContentsFromFile(inputFile);
			if (addedObjects != null) {
				Iterator<String> objectItr = addedObjects.iterator();
				while (objectItr.hasNext() && (!addedObjects.isEmpty())) {
					Iterator<String> csItr = addedConfigSpec.iterator();
					String object = objectItr.next();
					String viewElement = "element * " + s_viewName + object + "Label";
					boolean objectFound = false;
					while (csItr.hasNext()) {
						String csElement = csItr.next();
						if (csElement.equalsIgnoreCase(viewElement)) {
							objectFound = true;
							break;
						}
					}
					if (!objectFound) {
						String labelName = s_viewName + object + "Label";
						String resourcePath = s_workspaceFolderPath
								+ VMSUtilities.getFileSeparator() + object + ".biar";
						String message = "";
						FileLogEntry[] fileLog = isLocked(serializedServerSession, object);
						if (this.isInfoObjectExistsInCMS(object, getCmsLocal())) {
							if (!fileLog[0].getCmsName().equals("")) {
								message = createMessage(fileLog[0]);
								lockResource(serializedServerSession, object, message);
							}
							createLabel(labelName);
							addLabel(resourcePath, labelName);
							setLabel(labelName, s_viewName, filePath);
							if (!fileLog[0].getCmsName().equals("")) {
								lockResource(serializedServerSession, object, message);
							}
						}
						objectFound = false;
					}
				}
			}
			deleteFile(inFileTemp.getAbsolutePath(), false);
			deleteFile(userListFile.getAbsolutePath(), false);

		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		checkIn(serializedServerSession, "", "add");
		String setLabelCommand = "";
		String vmsCommand = "";
		setLabelCommand = s_vmsSetLabelCommand;
		ClearCaseCommandParameter param = new ClearCaseCommandParameter();
		param.setViewName(s_viewName);
		param.setFileName(filePath);
		vmsCommand = parseCommand(setLabelCommand, param);
		executeCommand(vmsCommand);
	}

	/**
	 * This function is used to remove the label from particular view of ClearCase VMS
	 * @param cuid CUID of the object whose label we want to remove
	 * @param configFilePath path of the config file associated with view of ClearCase VMS
	 * @throws VMSException
	 */
	private void removeLabel(String cuid, String configFilePath) throws VMSException,
			LCMException {
		String vmsCommand = "";
		String labelName = s_viewName + cuid + "Label";
		ClearCaseCommandParameter param = new ClearCaseCommandParameter();
		param.setViewName(s_viewName);
		param.setFileName(configFilePath);
		vmsCommand = parseCommand(s_vmsSetLabelCommand, param);
		try {
			File tempFile = LCMUtilities.getSystemFile("label", ".txt");
			VMSUtilities.copyContentstoFile(configFilePath, tempFile.getAbsolutePath());
			VMSUtilities.removeStringFromFile(tempFile, "element * " + labelName);
			uploadFile(tempFile.getAbsolutePath(), configFilePath);

		} catch (Exception e) { }
		executeCommand(vmsCommand);
	}

	/**
	 * Used to create the message
	 * @param logEntry object of FileLogEntry
	 * @throws SDKException
	 */
	public String createMessage(FileLogEntry logEntry) throws SDKException {
		String userName = "<vms-user-name>" + logEntry.getUserName() + "</vms-user-name>";
		String cmsName = "<vms-cms-name>" + logEntry.getCmsName() + "</vms-cms-name>";
		String messageData = "<vms-message>"
				+ URLEncoder.encode(logEntry.getMessage()) + "</vms-message>";
		String infoObjectTitle = "<vms-document-title>"
				+ URLEncoder.encode(logEntry.getTitle()) + "</vms-document-title>";
		String vmsFormatedMessage = "<bobj-vms>" + userName + cmsName
				+ infoObjectTitle + messageData + "</bobj-vms>";
		return vmsFormatedMessage;
	}

	/**
	 * Checkout the resources from source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be checked out from VMS
	 * @throws VMSException
	 */
	@Override
	public void checkOut(String serializedSession, String resources) throws VMSException {
		LCMLogger.log(2, "Checkout resource from Clearcase started...");
		try {
			String folderPath = "";
			folderPath = s_workspaceFolderPath;
			if (resources == "") {
				executeCheckout(folderPath);
				return;
			}
			String[] resourceList = resources.split(",");
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resource
						+ ".biar";
				executeCheckout(folderPath);
			}
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "Checkout resource from Clearcase completed.");
	}

	/**
	 * This function is used to execute the checkout command of ClearCase
	 * @param resourcePath , path of the folder for which we need to execute checkout command
	 * @throws VMSException
	 */
	private void executeCheckout(String resourcePath) throws VMSException, LCMException {
		String checkoutCommand = "";
		String vmsCommand = "";
		try {
			checkoutCommand = s_vmsCheckOutCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(resourcePath);
			vmsCommand = parseCommand(checkoutCommand, param);
			executeCommand(vmsCommand);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Checkin the resources to source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be checked in to VMS
	 * @param message , message to be entered in comment section
	 * @throws VMSException
	 */
	@Override
	public void checkInResourceToVMS(String serializedSession, String resources, String message)
			throws VMSException {
		LCMLogger.log(2, "Checkin resource to Clearcase started...");
		String[] resourceList = resources.split(",");
		String folderPath = "";
		CMSLocal sourceCMS = getSourceCMS(serializedSession);
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					if (this.getWorkspaceRevision(serializedSession, resource) != getRepositoryRevision(
							serializedSession, resource)) {
						getLatestRevision(serializedSession, resource, false);
					}
					Vector<String> resourceVector = new Vector<String>();
					resourceVector.add(resource);
					folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resource
							+ ".biar";
					File tempFile = LCMUtilities.getSystemFile("tempFile", ".biar");
					checkOut(serializedSession, resource);
					exportResourcesToFile(resourceVector, sourceCMS, tempFile);
					uploadFile(tempFile.getAbsolutePath(), folderPath);
					localePVL = getLocalPVLFromLCMAppObj();
					String newMessage = createMessage(message, sourceCMS, resource, localePVL);
					checkIn(serializedSession, resource, newMessage);
					LCMLogger.log(2, "Resources checked in to VMS successfully");
					try {
						auditManager.addEvent(10904, resource, 0, 0);
						BIResource biResource = sourceCMS.getBIResource(resource);
						VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
					} catch (Exception e) {
					}
					deleteFile(tempFile.getAbsolutePath(), false);
				} catch (Exception e) {
					try {
						auditManager.addEvent(10904, resource, 0, 1);
						BIResource biResource = sourceCMS.getBIResource(resource);
						VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
					} catch (Exception exp) {
					}
					LCMLogger.log(0, e.getMessage());
					LCMLogger.log(e);
					throw new VMSException("CheckInResourceToVMSFailed", e);
				}

			}
		}
		LCMLogger.log(2, "Checkin resource to Clearcase completed.");
	}
	
	/**
	 * Get latest revision of the resources from source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be get the latest revision
	 * @param parentID , parent folder id of resource
	 * @param createCopy , set to false to mark the current instance as current. true to maintain all the
			old instances.
	 * @throws VMSException
	 */
	@Override
	public void getLatestRevisionFromVMS(String serializedSession, String resources,
			String parentID, boolean createCopy) throws VMSException {
		LCMLogger.log(2, "getting latest revision from Clearcase started...");
		CMSLocal sourceCMS = getSourceCMS(serializedSession);
		String[] resourceList = resources.split(",");
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					int version = 0;
					if (createCopy) {
						version = getWorkspaceRevision(serializedSession, resource);
					}
					getLatestRevision(serializedSession, resource, createCopy);
					String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
							+ resource + ".biar";
					File biarFile = new File(folderPath);
					importResourcesFromFile(resource, parentID, sourceCMS, createCopy, biarFile);
					if (createCopy) {
						getRevision(serializedSession, resource, parentID, false, version, version,
								false);
						setVersion(-1);
					}
					LCMLogger.log(2, "Get latest revision from VMS completed successfully");
					try {
						auditManager.addEvent(10903, resource, 0, 0);
						BIResource biResource = sourceCMS.getBIResource(resource);
						VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
						auditManager.addEventDetail(104, String.valueOf(version), 1);
						auditManager.addEventDetail(103, "0", 1);
					} catch (Exception e) {
					}

				} catch (Exception e) {
					try {
						auditManager.addEvent(10903, resource, 0, 1);
						BIResource biResource = sourceCMS.getBIResource(resource);
						VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
						auditManager.addEventDetail(103, "0", 1);
					} catch (Exception exp) {
					}
					LCMLogger.log(0, e.getMessage());
					LCMLogger.log(e);
					throw new VMSException("GetLatestRevisionFailed", e);
				}
			}
		}
		LCMLogger.log(2, "getting latest revision from Clearcase completed.");
	}
	
	/**
	 * Get specific revision of the resources from source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be get the revision
	 * @param parentID , parent folder id of resource
	 * @param createCopy , set to false to mark the current instance as current. true to maintain all the
			old instances.
	 * @param version version of the remote resource to be imported.
	 * @param psuedoRevision version of the resource to be exported.
	 * @param isFromDelete whether the call comes from a delete, used for auditing
	 * @throws VMSException
	 */
	@Override
	public void getRevisionFromVMS(String serializedSession, String resources, String parentID,
			boolean createCopy, int version, int psuedoRevision, boolean isFromDelete)
			throws VMSException {
		LCMLogger.log(2, "getting revision from Clearcase started...");
		CMSLocal sourceCMS = getSourceCMS(serializedSession);
		String[] resourceList = resources.split(",");
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					int ver = 0;
					if (createCopy) {
						ver = getWorkspaceRevision(serializedSession, resource);
						setVersion(version);
					}
					getRevision(serializedSession, resource, parentID, createCopy, version,
							psuedoRevision, isFromDelete);
					String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
							+ resource + ".biar";
					File biarFile = new File(folderPath);
					importResourcesFromFile(resource, parentID, sourceCMS, createCopy, biarFile);
					if (createCopy) {
						getRevision(serializedSession, resource, parentID, createCopy, ver, ver,
								isFromDelete);
					}
					LCMLogger.log(2, "Get revision from VMS completed successfully");
					if (isFromDelete) {
						try {
							auditManager.addEvent(10903, resource, 0, 0);
							BIResource biResource = sourceCMS.getBIResource(resource);
							VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
							auditManager.addEventDetail(103, "1", 1);
							auditManager.addEventDetail(104, String.valueOf(ver), 1);
						} catch (Exception e) {
						}
					}

				} catch (Exception e) {
					if (isFromDelete) {
						try {
							BIResource biResource = sourceCMS.getBIResource(resource);
							auditManager.addEvent(10903, resource, 0, 1);
							VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
							auditManager.addEventDetail(103, "1", 1);
						} catch (Exception exp) {
						}
					}
					LCMLogger.log(0, e.getMessage());
					LCMLogger.log(e);
					throw new VMSException("GetRevisionFailed", e);
				}
			}
		}
		LCMLogger.log(2, "getting revision from Clearcase completed.");
	}
	
	/**
	 * Internal method of getting revision from source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param cuid CUID of the resource
	 * @param parentIDs parent folder id of resource
	 * @param createCopy , set to false to mark the current instance as current. true to maintain all the
			old instances.
	 * @param version version of the remote resource to be imported.
	 * @param psuedoRevision version of the resource to be exported.
	 * @param isFromDelete whether the call comes from a delete, used for auditing
	 * @throws VMSException
	 */
	private void getRevision(String serializedSession, String cuid, String parentIDs,
			boolean createCopy, int version, int psuedoRevision, boolean isFromDelete)
			throws VMSException {
		LCMLogger.log(2, "Get revision from VMS entered");
		String folderPath = "";
		String labelName = "";
		folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid + ".biar";
		labelName = s_viewName + cuid + "Label";
		try {
			executeGetRevision(folderPath, labelName, version);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}
	
	/**
	 * Internal method of getting latest revision from source of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param cuid CUID of the resource
	 * @param createCopy , set to false to mark the current instance as current. true to maintain all the
			old instances.
	 * @throws VMSException
	 */
	private void getLatestRevision(String serializedSession, String cuid, boolean createCopy) throws VMSException {
		LCMLogger.log(2, "Get latest revision to VMS entered");
		String folderPath = "";
		String labelName = "";
		int version = 0;
		folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid + ".biar";
		labelName = s_viewName + cuid + "Label";
		try {
			executeGetRevision(folderPath, labelName, version);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * This function is used to execute the get revision command of ClearCase VMS Folder
	 * structure
	 * @param resourcePath path of the folder for which we need to execute get revision command
	 * @param labelName name of the lable which we has to find the revision.
	 * @param version revision of object which we have to get from ClearCase VMS
	 * @return always false
	 * @throws VMSException
	 */
	private boolean executeGetRevision(String resourcePath, String labelName, int version) throws VMSException {
		String updateCommand = "";
		String vmsCommand = "";
		try {
			if (version == DEFAULT_VERSION_NO) {
				updateCommand = s_vmsGetLatestRevisionCommand;
				resourcePath = resourcePath + "@@" + VMSUtilities.getFileSeparator() + "main"
						+ VMSUtilities.getFileSeparator() + LATEST_VERSION;
				ClearCaseCommandParameter param = new ClearCaseCommandParameter();
				param.setLabelName(labelName);
				param.setResourcePath(resourcePath);
				vmsCommand = parseCommand(updateCommand, param);
			} else {
				updateCommand = s_vmsGetRevisionCommand;
				resourcePath = resourcePath + "@@" + VMSUtilities.getFileSeparator() + "main"
						+ VMSUtilities.getFileSeparator() + version;
				ClearCaseCommandParameter param = new ClearCaseCommandParameter();
				param.setLabelName(labelName);
				param.setResourcePath(resourcePath);
				vmsCommand = parseCommand(updateCommand, param);
			}
			executeCommand(vmsCommand);
			return false;
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}
	
	/**
	 * This function is used to checkin the resource
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resource CUID of the resource to be checked in
	 * @param message message which user gives in comment section
	 * @throws VMSException
	 */
	private void checkIn(String serializedSession, String resource, String message)
			throws VMSException {
		LCMLogger.log(2, "Checkin resource from VMS entered");
		try {
			String folderPath = "";
			folderPath = s_workspaceFolderPath;
			if (resource == "") {
				executeCheckin(folderPath, message);
				return;
			}
			folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resource
					+ ".biar";
			String configFilePath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
					+ s_viewName + ".txt";
			String labelName = s_viewName + resource + "Label";
			removeLabel(resource, configFilePath);
			executeCheckin(folderPath, message);
			getLatestRevision(serializedSession, resource, false);
			setLabel(labelName, s_viewName, configFilePath);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * This function is used to execute the checkin command of ClearCase VMS
	 * Folder structure
	 * @param resourcePath , path of the folder for which we need to execute checkin command
	 * @param message , message to be entered in comment section
	 * @throws VMSException
	 */
	public void executeCheckin(String resourcePath, String message) throws VMSException,
			LCMException {
		LCMLogger.log(2, "execute checkin to Clearcase started...");
		String vmsCommand = "";
		try {
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(resourcePath);
			param.setMessage(message);
			vmsCommand = parseCommand(s_vmsCheckInCommand, param);
			executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "execute checkin to Clearcase completed.");
	}

	/**
	 * Get workspace revision of the resources of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resourcesCUID , CUID's of objects to be get the workspace revision
	 * @throws VMSException
	 */
	@Override
	public int getWorkspaceRevision(String serializedSession, String resourcesCUID)
			throws VMSException {
		LCMLogger.log(2, "get workspace revision of Clearcase started...");
		String listCommand = "";
		String vmsCommand = "";
		String result = "";
		int version;
		String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resourcesCUID
				+ ".biar";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			return DEFAULT_VERSION_NO;
		}
		try {
			listCommand = s_vmsListCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(folderPath);
			vmsCommand = parseCommand(listCommand, param);
			result = executeCommand(vmsCommand);
			String[] value = result.split(".biar");
			String versionS = value[1].substring(8, value[1].indexOf(" "));
			version = Integer.parseInt(versionS);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			return DEFAULT_VERSION_NO;
		}
		LCMLogger.log(2, "get workspace revision of Clearcase completed.");
		return version;
	}

	/**
	 * Get repositiory revision of the resources of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resourcesCUID , CUID's of objects to be get the repository revision
	 * @throws VMSException
	 */
	@Override
	public int getRepositoryRevision(String serializedSession, String resourcesCUID)
			throws VMSException {
		LCMLogger.log(2, "get repository revision of Clearcase started...");
		String historyCommand = "";
		String vmsCommand = "";
		String result = "";
		int version;
		String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resourcesCUID
				+ ".biar";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			return DEFAULT_VERSION_NO;
		}
		try {
			historyCommand = s_vmsFileHistoryCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(folderPath);
			vmsCommand = parseCommand(historyCommand, param);
			result = executeCommand(vmsCommand);
			version = parseVersionList(result);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			return DEFAULT_VERSION_NO;
		}
		LCMLogger.log(2, "get repository revision of Clearcase completed.");
		return version;
	}

	/**
	 * Get the revision history of the particular resource of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resource , CUID of the object to get the revision history for
	 * @return the revision history of the particular resource
	 * @throws VMSException
	 */
	@Override
	public FileLogEntry[] getRevisionHistory(String serializedSession, String resource)
			throws VMSException {
		LCMLogger.log(2, "get revision history of resource from Clearcase started...");
		String historyCommand = "";
		String vmsCommand = "";
		String result = "";
		FileLogEntry[] logEntry = null;
		int version;
		String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + resource
				+ ".biar";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			return logEntry;
		}
		try {
			historyCommand = s_vmsFileHistoryCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(folderPath);
			vmsCommand = parseCommand(historyCommand, param);
			result = executeCommand(vmsCommand);
			version = parseVersionList(result);
			File outFile = File.createTempFile("tempFile", ".txt");
			VMSUtilities.copyStringInFile(outFile, 1, result, true);
			logEntry = readLineFromFile(outFile, version);
			outFile.delete();
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			return null;
		}
		LCMLogger.log(2, "get revision history of resource from Clearcase completed.");
		return logEntry;
	}

	/**
	 * This function is used to parse the xml output
	 * @param xmlOutput out put of xml file
	 * @return xml tree of document file
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	private Document parseOutput(String xmlOutput) throws IOException, SAXException,
			ParserConfigurationException {
		Document doc = null;
		if ((xmlOutput != null) && (xmlOutput != "")) {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					(xmlOutput.getBytes()));
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilderFactory.setExpandEntityReferences(false);
			docBuilderFactory.setValidating(false);
			docBuilderFactory.setNamespaceAware(false);
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(bais);
			bais.close();
		} else {
			return doc;
		}
		return doc;
	}

	/**
	 * This function is used to read the out put file
	 * @param inFile out put file which contains the out put
	 * @param length number of version available for the resource
	 * @return object of FileLogEntry array which contains information about
	 *         version
	 * @throws Exception
	 */
	private FileLogEntry[] readLineFromFile(File inFile, int length) throws Exception {
		FileInputStream fis = new FileInputStream(inFile);
		BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		try {
		FileLogEntry[] fileLogEntry = new FileLogEntry[length];
		String thisLine = "";
		int index = 0;
		int ver = 0;
		while (((thisLine = in.readLine()) != null) && (ver != 1)) {
			FileLogEntry logEntry = new FileLogEntry();
			String[] filterLine = thisLine.split(" ");
			logEntry.setVersionDate(filterLine[0]);
			thisLine = in.readLine();
			filterLine = thisLine.split(" ");
			if (filterLine[2].equals("create")
					&& filterLine[3].equals("version")) {
				ver = parseVersionList(thisLine);
				logEntry.setRevision(ver);
			} else
				continue;
			thisLine = in.readLine();
			thisLine = thisLine.substring(3, thisLine.length() - 1);
			thisLine = "<?xml version=\"1.0\" ?>" + thisLine;
			Document messageDocument = null;
			messageDocument = parseOutput(thisLine);
			NodeList vmsMessageNodeList = messageDocument
					.getElementsByTagName("bobj-vms");
			Node messageNode = vmsMessageNodeList.item(0);
			if (messageNode.getNodeType() == Node.ELEMENT_NODE) {
				Element vmsMessageElement = (Element) messageNode;
				NodeList userList = vmsMessageElement
						.getElementsByTagName("vms-user-name");
				Element userElement = (Element) userList.item(0);
				NodeList userTextList = userElement.getChildNodes();
				String user = ((Node) userTextList.item(0)).getNodeValue().trim();
				logEntry.setUserName(user);

				NodeList cmsList = vmsMessageElement.getElementsByTagName("vms-cms-name");
				Element cmsElement = (Element) cmsList.item(0);
				NodeList cmsTextList = cmsElement.getChildNodes();
				String cms = ((Node) cmsTextList.item(0)).getNodeValue().trim();
				logEntry.setCmsName(cms);

				NodeList titleList = vmsMessageElement
						.getElementsByTagName("vms-document-title");
				Element titleElement = (Element) titleList.item(0);
				NodeList titleTextList = titleElement.getChildNodes();
				String title = URLDecoder.decode(((Node) titleTextList.item(0)).getNodeValue()
						.trim());
				logEntry.setTitle(title);

				NodeList messageList = vmsMessageElement
						.getElementsByTagName("vms-message");
				Element messageElement = (Element) messageList.item(0);
				NodeList messageTextList = messageElement.getChildNodes();
				String comment = URLDecoder.decode(((Node) messageTextList.item(0)).getNodeValue()
						.trim());
				logEntry.setMessage(comment);
				fileLogEntry[index] = logEntry;
				index++;
			}
		}
			return fileLogEntry;
		} finally {
			in.close();
			inFile.delete();
		}
	}

	/**
	 * This function is used to list the version list of received output
	 * @param result out put result object of ClearCase VMS
	 * @return latest version of resource
	 * @throws VMSException
	 */
	private int parseVersionList(String result) throws VMSException {
		String curLine;
		String version;
		String nextLine;
		String[] value;
		try {
			Iterator lineItr = VMSUtilities.readLinesFromString(result).iterator();
			while (lineItr.hasNext()) {
				curLine = (String) lineItr.next();
				if (curLine.contains("create version")) {
					value = curLine.split(".biar");
					// the version number runs up to the closing double quote
					nextLine = value[1].substring(8, value[1].indexOf(34));
					version = nextLine;
					return Integer.parseInt(version);
				}
			}
		} catch (Exception e) {
			LCMLogger.logMessage(4, e);
			throw new VMSException(e.getMessage());
		}
		return 0;
	}

	/**
	 * Delete the resources of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be deleted
	 * @param deleteMessage message which user enters in comment section
	 * @throws VMSException
	 */
	@Override
	public void deleteResourcesFromVMS(String serializedSession, String resources,
			String deleteMessage) throws VMSException {
		String[] resourceList = resources.split(",");
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					deleteResourceFromClearcaseVMS(resource, deleteMessage);
				} catch (Exception e) {
					LCMLogger.log(0, e.getMessage());
					LCMLogger.log(e);
					throw new VMSException(e.getMessage());
				}
			}
		}
	}

	/**
	 * This function is used to execute the delete command for resource
	 * @param resource resources for which we need to execute delete command
	 * @param deleteMessage message which user enters in comment section
	 * @return output of the delete command
	 * @throws VMSException
	 */
	private String deleteResourceFromClearcaseVMS(String resource, String deleteMessage)
			throws VMSException {
		String deleteCommand = "";
		String vmsCommand = "";
		String result = "";
		String resourcePath = s_workspaceFolderPath + VMSUtilities.getUrlSeparator() + resource
				+ ".biar";
		try {
			deleteCommand = s_vmsDeleteCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(resourcePath);
			vmsCommand = parseCommand(deleteCommand, param);
			result = executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(1, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Check for the resource is locked or not in ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param cuid , CUID of the object to check
	 * @return file log object of the resources
	 * @throws VMSException
	 */
	@Override
	public FileLogEntry[] isLocked(String serializedSession, String cuid) throws VMSException {
		LCMLogger.log(2, "to check resource is locked in Clearcase started...");
		String listLockCommand = "";
		String vmsCommand = "";
		FileLogEntry[] fileLog = new FileLogEntry[1];
		FileLogEntry fileLogEntry = new FileLogEntry();
		String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid + ".biar";
		File addFile = new File(folderPath);
		if (!addFile.exists()) {
			fileLogEntry.setCmsName("");
			fileLog[0] = fileLogEntry;
			return fileLog;
		}
		try {
			listLockCommand = s_vmsListLockCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(folderPath);
			vmsCommand = parseCommand(listLockCommand, param);
			String result = executeCommand(vmsCommand);
			if (result.equals("")) {
				fileLogEntry.setCmsName("");
				fileLog[0] = fileLogEntry;
				return fileLog;
			}
			File tempFile = File.createTempFile("tempFile", ".txt");
			VMSUtilities.copyStringInFile(tempFile, 1, result, true);
			Vector<String> resultVector = VMSUtilities.copyContentsFromFile(tempFile);
			Iterator<String> resItr = resultVector.iterator();
			int index = 0;
			while (resItr.hasNext()) {
				String value = resItr.next();
				if (index == 2) {
					value = value.substring(3, value.length() - 1);
					value = "<?xml version=\"1.0\" ?>" + value;
					Document doc = parseOutput(value);
					fileLogEntry = extractLockIfPresent(doc);
					fileLog[0] = fileLogEntry;
				}
				index++;
			}
			tempFile.delete();
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		LCMLogger.log(2, "to check resource is locked in Clearcase completed.");
		return fileLog;
	}

	/**
	 * This function is used check whether the resource is locked or not
	 * @param messageDocument object of document file
	 * @return object of FileLogEntry which contains information about VMS
	 */
	private FileLogEntry extractLockIfPresent(Document messageDocument) {
		FileLogEntry logEntry = new FileLogEntry();
		if (messageDocument != null) {
			NodeList vmsMessageNodeList = messageDocument
					.getElementsByTagName("bobj-vms");
			Node messageNode = vmsMessageNodeList.item(0);
			if (messageNode.getNodeType() == Node.ELEMENT_NODE) {
				Element vmsMessageElement = (Element) messageNode;
				NodeList userList = vmsMessageElement
						.getElementsByTagName("vms-user-name");
				Element userElement = (Element) userList.item(0);
				NodeList userTextList = userElement.getChildNodes();
				String user = ((Node) userTextList.item(0)).getNodeValue().trim();
				logEntry.setUserName(user);

				NodeList cmsList = vmsMessageElement.getElementsByTagName("vms-cms-name");
				Element cmsElement = (Element) cmsList.item(0);
				NodeList cmsTextList = cmsElement.getChildNodes();
				String cms = ((Node) cmsTextList.item(0)).getNodeValue().trim();
				logEntry.setCmsName(cms);

				NodeList titleList = vmsMessageElement
						.getElementsByTagName("vms-document-title");
				Element titleElement = (Element) titleList.item(0);
				NodeList titleTextList = titleElement.getChildNodes();
				String title = URLDecoder.decode(((Node) titleTextList.item(0)).getNodeValue()
						.trim());
				logEntry.setTitle(title);

				NodeList messageList = vmsMessageElement
						.getElementsByTagName("vms-message");
				Element messageElement = (Element) messageList.item(0);
				NodeList messageTextList = messageElement.getChildNodes();
				String comment = URLDecoder.decode(((Node) messageTextList.item(0)).getNodeValue()
						.trim());
				logEntry.setMessage(comment);
			}
		}
		return logEntry;
	}

	/**
	 * Toggles the lock of the resources
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be locked or unlocked
	 * @param message message which user enters in comment section
	 * @throws VMSException
	 */
	@Override
	public void lockResourceFromVMS(String serializedSession, String resources, String message)
			throws VMSException {
		LCMLogger.log(2, "Locking resource in Clearcase started...");
		String[] resourceList = resources.split(",");
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					localePVL = getLocalPVLFromLCMAppObj();
					String newMessage = createMessage(message, getSourceCMS(serializedSession),
							resource, localePVL);
					lockResource(serializedSession, resource, newMessage);
				} catch (Exception e) {
					LCMLogger.log(e);
					throw new VMSException(e.getMessage());
				}

			}
		}
		LCMLogger.log(2, "Locking resource in Clearcase completed.");
	}

	/**
	 * This function is used to execute the lock command for a particular
	 * resource, or the unlock command if it is already locked
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resourceCUID resources for which we need to execute lock command
	 * @param message message which user enters in comment section
	 * @throws VMSException
	 */
	public void lockResource(String serializedSession, String resourceCUID, String message)
			throws VMSException {
		String vmsCommand = "";
		try {
			FileLogEntry[] isLocked = isLocked(serializedSession, resourceCUID);
			String resourcePath = s_workspaceFolderPath + VMSUtilities.getUrlSeparator()
					+ resourceCUID + ".biar";
			String cmsName = isLocked[0].getCmsName();
			if (cmsName.equals("")) {
				String lockCommand = "";
				lockCommand = s_vmsLockCommand;
				String comment = message;
				SubVersionCommandParameter param = new SubVersionCommandParameter();
				param.setResourcePath(resourcePath);
				param.setMessage(comment);
				vmsCommand = parseCommand(lockCommand, param);
			} else {
				String lockCommand = "";
				lockCommand = s_vmsUnLockCommand;
				SubVersionCommandParameter param = new SubVersionCommandParameter();
				param.setResourcePath(resourcePath);
				vmsCommand = parseCommand(lockCommand, param);
			}
			executeCommand(vmsCommand);
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
	}

	/**
	 * This function is used to initialize VMS parameters from VMS info object
	 */
	private void intializeCommandParams() {
		LCMLogger.log(2, "Initialize method entered");
		IProperties properties = this.getVMSInfoobject().properties()
				.getProperties(LCMPropertyIDs.SI_VMS_COMMAND_PROPERTIES);
		s_vmsAddCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_ADD_COMMAND);
		s_vmsCheckInCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_CHECKIN_COMMAND);
		s_vmsCheckOutCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_CHECKOUT_COMMAND);
		s_vmsFileHistoryCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_HISTORY_FILE_COMMAND);
		s_vmsGetLatestRevisionCommand = (String) CMSLocal
				.getPropertyValue(properties, LCMPropertyIDs.SI_GET_LATEST_REVISION_COMMAND);
		s_vmsGetRevisionCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_GET_REVISION_COMMAND);
		s_vmsListCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_LIST_COMMAND);
		s_vmsLockCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_LOCK_COMMAND);
		s_vmsUnLockCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_UNLOCK_COMMAND);
		s_vmsMountVobCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_MOUNT_VOB_COMMAND);
		s_vmsStartViewCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_START_VIEW_COMMAND);
		s_vmsCreateLabelCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_CREATE_LABEL_COMMAND);
		s_vmsAddLabelCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_ADD_LABEL_COMMAND);
		s_vmsSetLabelCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_SET_LABEL_COMMAND);
		s_vmsCreateViewCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_CREATE_VIEW_COMMAND);
		s_vmsListLockCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_LOCK_LIST_COMMAND);
		s_vmsDeleteCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_DELETE_COMMAND);
	}

	/**
	 * Used to get the list of resources in the folder of ClearCase version management source
	 * @return Vector of String which contains list of all the resoruces
	 * @throws VMSException
	 */
	private Vector<String> listWorkspaceResources() throws VMSException {
		String listCommand = "";
		String vmsCommand = "";
		String result = "";
		String lastLine = s_workspaceFolderPath + VMSUtilities.getFileSeparator() + "lost+found@@"
				+ VMSUtilities.getFileSeparator() + "main" + VMSUtilities.getFileSeparator() + "0";
		Vector<String> lsResult = new Vector<String>();
		Vector<String> workspaceResources = new Vector<String>();
		String folderPath = s_workspaceFolderPath;
		File folder = new File(folderPath);
		if (!folder.exists())
			return null;
		try {
			listCommand = s_vmsListCommand;
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(folderPath);
			vmsCommand = parseCommand(listCommand, param);
			result = executeCommand(vmsCommand);
			File historyFile = LCMUtilities.getSystemFile("history", ".txt");
			VMSUtilities.copyStringInFile(historyFile, 1, result, true);
			lsResult = VMSUtilities.copyContentsFromFile(historyFile);
			historyFile.delete();
			Iterator<String> resItr = lsResult.iterator();
			while (resItr.hasNext()) {
				String line = (String) resItr.next();
				String[] filterLine = line.split(" ");
				if (filterLine[0].equals(lastLine))
					return workspaceResources;
				int endIndex = filterLine[0].indexOf(".biar");
				if (endIndex != -1) {
					String resource = filterLine[0].substring(
							s_workspaceFolderPath.length() + 1, endIndex);
					workspaceResources.add(resource);
				}
			}
		} catch (Exception e) {
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		return workspaceResources;
	}
	
	/**
	 * Used to get the list of missing resources in the local CMS
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @return Vector of Object which holds pairs of a CUID string followed by
				its FileLogEntry
	 * @throws VMSException
	 */
	@Override
	public Vector<Object> listMissingResourcesFromCMS(String serializedSession) throws VMSException {
		LCMLogger.log(2, "Get missing resources from CMS for Clearcase started...");
		Vector<Object> missingObjectList = null;
		try {
			Vector<String> resourceList = listWorkspaceResources();
			missingObjectList = findMissingItem(serializedSession, resourceList);
		} catch (Exception e) {
			throw new VMSException("GetRepositoryVersionFailed", e);
		}
		LCMLogger.log(2, "Get missing resources from CMS for Clearcase completed.");
		return missingObjectList;
	}

	/**
	 * Used to find out missing item in the local CMS
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resourceList list of the resource
	 * @return Vector of Object which holds pairs of a CUID string followed by
				its FileLogEntry
	 * @throws SDKException
	 * @throws LCMException
	 */
	private Vector<Object> findMissingItem(String serializedSession, Vector<String> resourceList)
			throws SDKException, LCMException {
		if (resourceList != null) {
			Vector<Object> missingObjectList = new Vector<Object>();
			Iterator<String> listIterator = resourceList.iterator();
			while (listIterator.hasNext()) {
				String cuid = listIterator.next();
				boolean isExists;
				try {
					isExists = isInfoObjectExistsInCMS(cuid, getSourceCMS(serializedSession));
					if (!isExists) {
						int wVersion = getWorkspaceRevision(serializedSession, cuid);
						if (wVersion > 0) {
							FileLogEntry[] fileData = getRevisionHistory(serializedSession, cuid);
							if ((fileData != null) && (fileData.length > 0)) {
								missingObjectList.add(cuid);
								missingObjectList.add(fileData[0]);
							}
						}
					}
				} catch (Exception e) {
				}
			}
			return missingObjectList;
		}
		return null;
	}
	
	/**
	 * Export the resources of ClearCase version management source
	 * @param serializedSession serialized session of the user to logged in the source of ClearCase VMS
	 * @param resources , CUID's of objects to be exported from VMS
	 * @param parentID , parent folder id of resource
	 * @param createCopy , set to false to mark the current instance as current. true to maintain all the
			old instances.
	 * @param version version of the remote resource to be imported.
	 * @param psuedoRevision version of the resource to be exported.
	 * @param isFromDelete whether the call comes from a delete, used for auditing
	 * @throws VMSException
	 */
	@Override
	public String[] exportRevisionFromVMS(String serializedSession, String resources,
			String parentID, boolean createCopy, int version, int psuedoRevision,
			boolean isFromDelete) throws VMSException {
		LCMLogger.log(2, "export revision from Clearcase started...");
		CMSLocal sourceCMS = getSourceCMS(serializedSession);
		String[] resourceList = resources.split(",");
		if (resourceList != null) {
			for (int i = 0; i < resourceList.length; i++) {
				String resource = resourceList[i];
				try {
					int ver = getWorkspaceRevision(serializedSession, resource);
					String message = "";
					FileLogEntry[] fileLog = isLocked(serializedSession, resource);
					if (!fileLog[0].getCmsName().equals("")) {
						localePVL = getLocalPVLFromLCMAppObj();
						message = createMessage("Lock/UnLock", sourceCMS, resource, localePVL);
						lockResource(serializedSession, resource, message);
					}
					getRevision(serializedSession, resource, parentID, createCopy, version,
							psuedoRevision, isFromDelete);
					String folderPath = s_workspaceFolderPath + VMSUtilities.getFileSeparator()
							+ resource + ".biar";
					File resourceFile = new File(folderPath);
					String[] filePath = exportResourcesFromVMS(resource, parentID, sourceCMS,
							createCopy, resourceFile);
					getRevision(serializedSession, resource, parentID, createCopy, ver,
							psuedoRevision, isFromDelete);
					if (!fileLog[0].getCmsName().equals("")) {
						lockResource(serializedSession, resource, message);
					}
					return filePath;
				} catch (Exception e) {
					if (isFromDelete) {
						try {
							BIResource biResource = sourceCMS.getBIResource(resource);
							auditManager.addEvent(10903, resource, 0, 1);
							VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
							auditManager.addEventDetail(103, "1", 1);
						} catch (Exception exp) {
						}
					}
					LCMLogger.log(0, e.getMessage());
					LCMLogger.log(e);
					throw new VMSException("GetRevisionFailed", e);
				}
			}
		}
		LCMLogger.log(2, "export revision from Clearcase completed.");
		return null;
	}

	@Override
	public synchronized void setVMSSession(String serializedSessionString) throws VMSException {
		LCMLogger.log(2, "setting VMS session for Clearcase started...");
		synchronized (ClearCaseVMS.class) {
			if (!s_workspaceInitialized) {
				setSourceCmsParameters();
				s_workspaceInitialized = true;
			}
		}
		LCMLogger.log(2, "setting VMS session for Clearcase completed.");
	}

	@Override
	public String testVMSConnection(String serializedSession) throws VMSException {
		// The connection holds when cleartool lists the workspace in the view, as Subversion's test
		// answers its failure's text or the success message
		try {
			ClearCaseCommandParameter param = new ClearCaseCommandParameter();
			param.setResourcePath(s_workspaceFolderPath);
			executeCommand(parseCommand(s_vmsListCommand, param));
		} catch (Exception e) {
			return e.getMessage();
		}
		return LocMessages.label("vmssettings.text.vms.test.success");
	}

	/**
	 * This function is used to execute the VMS method in the ClearCase VMS
	 * Server
	 * @param command VMS specific commands to execute on ClearCase VMS
	 * @return result of the executed command
	 * @throws VMSException
	 */
	@Override
	public String executeCommand(String command) throws VMSException {
		String result = "";
		try {
			result = getClearCaseService().executeCommand(command);
		} catch (SDKException e) {
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		return result;
	}

	/**
	 * This function is used to upload the file to particular folder path in
	 * ClearCase VMS Server
	 * @param fileLoc location of file which user want to upload to server
	 * @param workspacePath path of the folder of ClearCase VMS to upload the
	 *            file
	 * @return result returned by the service for the upload
	 * @throws VMSException
	 */
	private String uploadFile(String fileLoc, String workspacePath) throws VMSException {
		String result = "";
		try {
			result = getClearCaseService().uploadFile(fileLoc, workspacePath);
		} catch (SDKException e) {
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
			throw new VMSException(e.getMessage());
		}
		return result;
	}

	/**
	 * This function is used to get the VMS Service
	 * @return instance of vms service
	 * @throws SDKException
	 */
	private ILCMClearCaseService getClearCaseService() throws SDKException {
		if (vmsService == null) {
			String vmsServerName = getVmsServer();
			if (vmsServerName != null)
				vmsService = ((ILCMClearCaseService) getServerSession().getService(vmsServerName,
						"LCMClearCaseServiceOCA"));
			else
				vmsService = ((ILCMClearCaseService) getServerSession().getService(
						"LCMClearCaseServiceOCA"));
		}
		return vmsService;
	}

	/**
	 * This function is used to get the server name hosting the ClearCase service
	 * @return name of the server
	 * @throws SDKException
	 */
	private String getVmsServer() throws SDKException {
		if ((vmsServer == null) || ("".equals(vmsServer.trim()))) {
			vmsServer = getCmsLocal().getDomainServer("LCMClearCaseServiceOCCA2");
		}
		return vmsServer;
	}

	/**
	 * This function is used to get the selected language
	 * 
	 * @return Locale object that represents the translation locale
	 */
	private Locale getLocalPVLFromLCMAppObj() {
		Locale localePVL = Locale.getDefault();
		try {
			IInfoObject info = getCmsLocal().getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");
			IProperty prop = info.properties().getProperty("SI_PVL");
			int pvlID = Integer.parseInt(prop.getValue().toString());
			if (pvlID != -1) {
				localePVL = LocaleConverter.convertToLocale(pvlID);
			} else {
				localePVL = Locale.getDefault();
			}
		} catch (Exception e) {
			localePVL = Locale.getDefault();
		}
		return localePVL;
	}

	@Override
	public VMSObjectStatus getObjectData(String serializedSession, String resources) throws VMSException {
		VMSObjectStatus objectStatus = new VMSObjectStatus();
		objectStatus.setWorkspaceVersion(getWorkspaceRevision(serializedSession, resources));
		objectStatus.setRepositoryVersion(getRepositoryRevision(serializedSession, resources));
		objectStatus.setFileLog(isLocked(serializedSession, resources));
		return objectStatus;
	}
}
