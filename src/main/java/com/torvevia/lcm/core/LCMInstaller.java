/*
 * Installs, repairs, uninstalls and hands over LCM objects in a CMS from the command line. main
 * checks the argument count for the command, builds an installer that logs in and picks an
 * enterprise node, then calls one operation. PreInstall_New and postInstall are a pair run at
 * different times: the first exports the VMS object, all LCMJob objects and the app object, each
 * with its parent folders, into three BIAR files in the temp directory and deletes them; the
 * second reimports those files by the same names onto newly created objects. Most operations first
 * wait for required servers and stop the node's LCMJobServer.
 */
package com.torvevia.lcm.core;

import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.vms.IVMS;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Installs, repairs, upgrades and uninstalls Promotion Management: the LCM App Object, LCMJob Plugin, LCM Plugin,
 * VMS objects, LCM Folder, Promotion Jobs, LCM Service Category, LCM Service Container and the LCM job server.
 */

public class LCMInstaller
{
    /**
     * Wraps the logged-in session; every query, import, export and deletion in this class goes
     * through it.
     */
    private final CMSLocal cms;
    /**
     * Taken from the last command-line argument and passed unchanged or negated into the LCMEngine
     * install and repair steps.
     */
    private final boolean clean;
	
	private static final String LCM_PROP_LOG_CONFIG = "bobj.logging.log4j.config";
	private static final String LCM_PROP_VERBOSE_LEVEL = "verbose.properties";
	private static final String INSTALL = "Install";
	private static final String UN_INSTALL = "UnInstall";
	private static final String UN_INSTALL_UNIX = "UnInstallUnix";
	private static final String REPAIR = "Repair";
	private static final String PREINSTALL = "PreInstall";
	private static final String POSTINSTALL = "PostInstall";
	/**
	 * 60000 ms, slept after each failed check in checkAllServersRunning.
	 */
	private static final int WAITING_PERIOD = (1*60*1000); /* 1 Minute */
	/**
	 * Node whose LCMJobServer is stopped, deleted or restarted; set once in the constructor and
	 * not changed afterwards.
	 */
	private IEnterpriseNode enterpriseNode = null;
	/**
	 * Host-name suffix cut off in getCMSName before two server names are compared.
	 */
	private static final String DEFAULT_CMS_STRING = ".product.internal.example";
	/**
	 * Port that getCMSPort returns for null input.
	 */
	private static final int DEFAULT_CMS_PORT = 6400;

    static {
		// Runs once at class load, so the logging property is set before main or any constructor
		// in this class calls LCMLogger.
		System.setProperty(LCM_PROP_LOG_CONFIG, LCM_PROP_VERBOSE_LEVEL);
	}
		
    LCMInstaller(String cmsName, String userName, String password, String authType, boolean clean) throws
        SDKException, LCMException
    {
    	// The password is left out of this log line.
    	LCMLogger.log(4, "LCMInstaller::cmsName::" + cmsName + "::userName::" + userName + "::clean::" + clean);
        this.clean = clean;
        // A literal "null" argument, in any case, is treated like an absent password, and login
        // uses an empty string.
        if (password == null || "null".equalsIgnoreCase(password)) {
			password = "";		
        }
        IEnterpriseSession session = LCMUtilities.loginToLCM(cmsName, userName, password, authType);
        cms = new CMSLocal(session);
		
		// Looks for the node hosting the CMS named on the command line by comparing each APS-kind
		// server's SI_SERVER_NAME with cmsName by host and port.
		IInfoObjects servers = cms.findMatchingServersByServerKind("aps");

		for (int i = 0; i < servers.size(); i++) {


				IServer server = (IServer) servers.get(i);				
					if (server != null) {
						String serverName = (String)cms.getPropertyValue(server, IDHelper.idToName(LCMPropertyIDs.SI_SERVER_NAME), true);
						if (serverName != null && isCMSMatches(serverName, cmsName)) {
							enterpriseNode = cms.findEnterpriseNode(server.getEnterpriseNodeID());
				            // The first matching server wins; later servers are not checked.
				            break;
						}
					}
		}
		
		// With no match, the node of the first APS server returned is used, so this relies on at
		// least one such server existing.
		if (enterpriseNode == null) {
			IServer server = (IServer) servers.get(0);
			enterpriseNode = this.cms.findEnterpriseNode(server.getEnterpriseNodeID());
		}
    }
    
    /**
     * Compares two server strings by host name, ignoring case, and by port; null on either side
     * gives false. Example: two strings that tokenise to the same host with port 6400 match, but
     * the same host with 6401 does not.
     */
    private boolean isCMSMatches(String lCMS, String rCMS) {
    	boolean bCmsMatches = false; 
    	
    	if (null == lCMS || null == rCMS) {
    		return bCmsMatches;
    	}

    	String lCMSName = getCMSName(lCMS);
    	int lCMSPort = getCMSPort(lCMS);
    	String rCMSName = getCMSName(rCMS);
    	int rCMSPort = getCMSPort(rCMS);
    	
    	if (lCMSName.equalsIgnoreCase(rCMSName) && lCMSPort == rCMSPort)
    	{
    		bCmsMatches = true;
    	}
    	
    	return bCmsMatches;
    	
    }
    
    /**
     * Returns the first token from LCMUtilities.tokeniseCMSName, cut before DEFAULT_CMS_STRING
     * when that suffix appears after position 0 in the token. The cut index is measured on the
     * whole input, not the token: an input beginning "box.product.internal.example" gives index 3
     * and the result "box". Null gives an empty string.
     */
    private String getCMSName(String cmsName) {
    	
    	String exactCMSName = "";
    	
    	if (cmsName == null) {
    		return exactCMSName;
    	}

        exactCMSName = LCMUtilities.tokeniseCMSName(cmsName)[0];
        
        if (exactCMSName.toLowerCase().indexOf(DEFAULT_CMS_STRING) > 0) {
        	exactCMSName = cmsName.substring(0, cmsName.toLowerCase().indexOf(DEFAULT_CMS_STRING));
        }
        
        return exactCMSName;
    }
    
    /**
     * Parses the second token as the port and auto-unboxes it, so a non-numeric token throws
     * NumberFormatException. Only null input gets DEFAULT_CMS_PORT.
     */
    private int getCMSPort(String cmsName) {
    	
    	int exactCMSPort = DEFAULT_CMS_PORT;
    	
    	if (cmsName == null) {
    		return exactCMSPort;
    	}

    	exactCMSPort = new Integer(LCMUtilities.tokeniseCMSName(cmsName)[1]);
    	
    	return exactCMSPort;
    }
    
    /**
     * Exports the current LCM objects to BIAR files for postInstall and then removes them. Returns
     * without changes if the servers are not up within checkAllServersRunning's retries.
     */
    void PreInstall_New() throws SDKException, LCMException
    {
    	LCMLogger.log(4, "LCMInstaller:: Pre_Install_New initiated...");
    	IServiceContainer serviceContainer = null;
    	boolean isAllServerRunning = checkAllServersRunning();
    	
		if (!isAllServerRunning) {
		LCMLogger.log(1, "CMS/Input_FRS/Output_FRS/is down Or LCM App object is not present, Install stopped.");
			return;
		}
    	
    	ILCM lcm = null;
    	
		// An IllegalStateException here only leaves lcm null; lcm is read again further down for
		// the VMS type.
		try
		{
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() getting lcm app object");
			lcm = cms.getLCMAppObject();
			LCMLogger.log(1, "LCMInstaller.PreInstall_New()" + lcm.getCUID());
		}
		catch (IllegalStateException ie)
		{
		}
		
		// 1. Stop LCMJobServer;
		String jobServerName = enterpriseNode.getTitle() + "." + "LCMJobServer";

		// The job server is stopped before any of its objects are renamed or deleted.
		LCMEngine.stopServer(cms, jobServerName);
				
		// 1. Rename LCM Folder to LCM_old
		try
		{
			// Appends "_old" to the root folder's title, so a folder titled "LCM" becomes
			// "LCM_old", the name postInstall looks for. Any failure here is printed and the
			// removal goes on.
			IFolder LCMRootFolder = cms.getLCMRootFolder();
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() lcm root folder" + LCMRootFolder.getCUID());
			LCMRootFolder.setTitle(LCMRootFolder.getTitle().toString()+"_old");
			LCMRootFolder.save();
			LCMLogger.log(1, "LCM Folder renamed to LCM_old ");
		}
		catch (Exception ie) {
			ie.printStackTrace();
		}
				
		try {
			serviceContainer = cms.findServiceContainer("LCMSchedulingServiceContainer");
		}
		catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
			ie.printStackTrace();
		}
		// 2. get LCM Server Service Container Instances 
		int lcmInstallCount = 0 ;
		// lcmInstallCount counts non-null container instances. With at most one, the service,
		// category, container, VMS object and VMS folder below are deleted; with two or more they
		// are kept.
		if (serviceContainer != null) {
			Iterator containerInstances = serviceContainer.getContainerInstances().iterator();
		
			while (containerInstances.hasNext()) {
				Object containerInstance = containerInstances.next();
				if (containerInstance != null) {
					lcmInstallCount++;
				}
			}
		}
		// 3. Get The plugin
		
		try {
			cms.getPlugin("CrystalEnterprise.LCMJob");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// 4. Delete Service
		try {
			IService service = cms.findService("LCMSchedulingService");
			if (service != null && lcmInstallCount <= 1) {
				service.deleteNow();
			}
			
			// LCMService is not deleted; it is only disconnected from the web application
			// container server, under the same count rule.
			IService lcmBobservice = cms.findService("LCMService");
			if (lcmBobservice != null && lcmInstallCount <= 1) {
				IServer Wacs = cms.findServer("WebApplicationContainerServer");
				if (Wacs != null) {
					cms.disconnectServerFromServices(Wacs, new String[]{"LCMService"});
				}
			}
		}
		catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
			ie.printStackTrace();
		}
		
		// 5. Delete LCMServerServiceCategory
		try {
			IServiceCategory serviceCategory = cms.findServiceCategory("LCMServiceCategory");
			if (serviceCategory != null && lcmInstallCount <= 1) {
				serviceCategory.deleteNow();
			}
		}
		catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
			ie.printStackTrace();
		}
		
		// 5. Delete service Service Container
		try {
			if (serviceContainer != null && lcmInstallCount <= 1) {
				serviceContainer.deleteNow();
			}
		}
		catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
			ie.printStackTrace();
		}
		
			
		// 7. Delete Server - LCMJobServer for gven Node
		try {
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() deleting lcm job server");
			// The job server of this node is deleted whatever lcmInstallCount is.
			IServer server = cms.findServer(enterpriseNode.getTitle() + "." + "LCMJobServer");
			if (server != null) {
				server.deleteNow();
			}
		}
		catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
			ie.printStackTrace();
		}
		
		IVMS vms = null;
		
		//8. Export the VMS Object
		
		String vmsType = (String) cms.getPropertyValue(lcm, "SI_CONFIGURED_VMS_TYPE", true);
		
		try
		{
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() getting VMSAPP object");
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (Exception e) {
			LCMLogger.log(e);
			e.printStackTrace();
			// Without the VMS object nothing can be exported, so the run ends here with an
			// LCMException.
			throw new LCMException(e.getMessage());
		}
		
		
		// The export set is the VMS object's CUID followed by the CUID of each parent folder from
		// getParentFolders.
		Vector<String> vectorVms = new Vector<String>();
	    vectorVms.add(vms.getCUID());
		
	    Vector<IInfoObject> resources = cms.getParentFolders(vms.getCUID());
	    if (resources != null && resources.size() > 0) {
	    	Iterator<IInfoObject> itr = resources.iterator();
	    	while (itr.hasNext()) {
	    		IInfoObject obj = (IInfoObject) itr.next();
	    		vectorVms.add(obj.getCUID());
	    	}
	    }

		File aFile;
		String filePath = null;
		
	    try {
			// The temp file only serves to find the temp directory: its path is changed to forward
			// slashes and cut after the last slash, so C:\Temp\XYZ123.ZYX gives C:/Temp/.
			// postInstall derives the directory the same way, which is how both runs find the same
			// BIAR files.
			aFile = File.createTempFile("XYZ", ".ZYX");
			
			String convFileSep = aFile.getAbsolutePath().replace("\\", "/");
		    filePath = convFileSep.substring(0, convFileSep.lastIndexOf("/") + 1);
            
			aFile.deleteOnExit();
			File aBiarFile = new File(filePath + "exportVMS" + ".biar");
			try {
				cms.exportResourceToBIAR(vectorVms, aBiarFile.getAbsolutePath(), cms.getOMExportOptions());
			}
			catch (BIARException e) {
				// A BIAR failure becomes an LCMException that passes the IOException catch and
				// ends the run; an IOException from the temp file is only logged and leaves
				// filePath null.
				throw new LCMException(e.getMessage());
			}
			
		}
		catch (IOException io) {
			LCMLogger.log(1, "LCMInstaller.PreInstall_New()" + io.getMessage());
			io.printStackTrace();
		}

		// replaceJobFRS runs on the jobs before they are exported; any exception from it is
		// ignored.
		try
		{
			IInfoObjects objects = cms.getInfoObjects("CrystalEnterprise.LCMJob");
			replaceJobFRS(objects);
		}
		catch (Exception e){
			
		}
	    
	    // 9. Export LCMJob objects and their parent folders to biar
	    Vector<String> allJobCUIDs = new Vector<String>();
		// Each job's CUID is added, then its parent folders, skipping CUIDs already listed so
		// shared folders appear once. Example: two jobs whose only parent is the same folder give
		// three CUIDs, not four.
		IInfoObjects infoObjects = null;
		infoObjects = cms.query("select * from ci_infoobjects, ci_appobjects, ci_systemobjects where SI_KIND='LCMJob'");
		for (int i = 0; i < infoObjects.size(); i++) {
			IInfoObject infoObject = (IInfoObject) infoObjects.get(i);
			allJobCUIDs.add(infoObject.getCUID());
			Vector<IInfoObject> resourcesJob = cms.getParentFolders(infoObject.getCUID());
			 if (resourcesJob != null && resourcesJob.size() > 0) {
					Iterator<IInfoObject> itr = resourcesJob.iterator();
					while (itr.hasNext()) {
						IInfoObject obj = (IInfoObject) itr.next();
						if (!allJobCUIDs.contains(obj.getCUID())) {
							allJobCUIDs.add(obj.getCUID());
						}
					}
				}
		}
							
		// Any failure of the job export becomes an LCMException and stops the method before
		// anything else is deleted.
		try {
			File biarFile = new File(filePath + "exportAllJobs" + ".biar");
			try {
				LCMLogger.log(1, "LCMInstaller.PreInstall_New() exporting job to biar!!!!");
				cms.exportResourceToBIAR(allJobCUIDs, biarFile.getAbsolutePath(), cms.getOMExportOptions());
			}
			catch (BIARException e) {
				throw new LCMException(e.getMessage());
			}
		}
		catch (Exception io) {
			io.printStackTrace();
			throw new LCMException(io.getMessage());
		}
		
		// 10. Delete the VMS object 
		if (lcmInstallCount <= 1) {
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() deleting vms object " + vms.getTitle() + ":: id ::" + vms.getID());
			vms.deleteNow();
		}
		
		// 10. Delete the VMS Folder
		
		IFolder vmsFolder = (IFolder) cms.getInfoObject(43, "VMS Folder", "CrystalEnterprise.Folder");
		// The VMS folder is deleted only when it has no children left and the count rule holds.
		if (vmsFolder != null && vmsFolder.getChildren() != null && vmsFolder.getChildren().size() <= 0) {
		  if (lcmInstallCount <= 1) {
			LCMLogger.log(1, "LCMInstaller.PreInstall_New() deleting vms folder object " + vmsFolder.getTitle() + ":: id ::" + vmsFolder.getID());
			vmsFolder.deleteNow();
		  }
		}
		
		
		// The app object is read again and exported with its parent folders to
		// exportLCMObject.biar before it is deleted.
		Vector<String> lcmApp = new Vector<String>();
		ILCM lcmAppObj = cms.getLCMAppObject();
		lcmApp.add(lcmAppObj.getCUID());
		Vector<IInfoObject> resourcesApp = cms.getParentFolders(lcmAppObj.getCUID());
		if (resourcesApp != null && resourcesApp.size() > 0) {
	    	Iterator<IInfoObject> itr = resourcesApp.iterator();
	    	while (itr.hasNext()) {
	    		IInfoObject obj = (IInfoObject) itr.next();
	    		lcmApp.add(obj.getCUID());
	    	}
	    }
		
		// 11. Export LCM App Object and its parent folders to biar
				
		try {
			File biarFile = new File(filePath + "exportLCMObject" + ".biar");
			try {
				cms.exportResourceToBIAR(lcmApp, biarFile.getAbsolutePath(), cms.getOMExportOptions());
			}
			catch (Exception e) {
				throw new LCMException(e.getMessage());
			}
		}
		catch (Exception io) {
			io.printStackTrace();
			throw new LCMException(io.getMessage());
		}
				
		// 12. Delete LCM App Object
		IInfoObject lcmAppobj = cms.getLCMAppObject();
				
		// SI_DEFAULT_OBJECT is set to false and saved first; deleteNow follows the save.
		if (lcmAppobj != null) {
			cms.setProperty(lcmAppobj, PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
			lcmAppobj.save();
			lcmAppobj.deleteNow();
		}
		
		// 13. Delete LCMJob Plugin
		IInfoObject infoObject = cms.getPlugin("CrystalEnterprise.LCMJob");
		if (infoObject != null) {
			infoObject.deleteNow();
		}
		
		// 14. Delete LCM Plugin
		infoObject = cms.getPlugin("CrystalEnterprise.LCM");
		if (infoObject != null) {
			infoObject.deleteNow();
		}
		
		// 15. Delete VMS Plugin
		try {
			infoObject =  cms.getPlugin("CrystalEnterprise.VMS");
			if (infoObject != null) {
				infoObject.deleteNow();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// 16. get all lcm Jobs, if still there delete them.
		try{
			// Jobs still present after the plugin deletions are queried again and deleted one by
			// one; errors are logged and ignored.
			infoObjects = cms.query("select * from ci_infoobjects, ci_appobjects, ci_systemobjects where SI_KIND='LCMJob'");
			for (int i = 0; i < infoObjects.size(); i++) {
				infoObject = (IInfoObject) infoObjects.get(i);
				if (infoObject != null) {
					infoObject.deleteNow();
				}
			}
		}
		catch (Exception e ) {
			e.printStackTrace();
			LCMLogger.log(1, e.getMessage());
		}
					
		LCMLogger.log(1, "LCM Pre_Install completed." );		
	}
    
    /**
     * Restores what PreInstall_New exported: VMS settings, jobs moved under the new Promotion Jobs
     * folder, the old folders' security rights and the old app object's files. Each of the three
     * imports has its own try, so one failing is printed and the next still runs.
     */
    void postInstall() throws SDKException, LCMException
    {
    	LCMLogger.log(4, "LCMInstaller::postInstall initiated...");
    	String filePath = null;
    	boolean isAllServerRunning = checkAllServersRunning();
    	
		if (!isAllServerRunning) {
		    LCMLogger.log(1, "CMS/Input_FRS/Output_FRS/is down Or LCM App object is not present, PostInstall stopped.");
			return;
		}

		// Find the newly created LCM App Object 
		ILCM lcm = null;
		
		try {
			lcm = cms.getLCMAppObject();
			// The new app object's logging directory is set from the DefaultLoggingDir placeholder
			// value.
			String defaultLoggingDir = cms.getPlaceholderValue("DefaultLoggingDir");
			cms.setProperty(lcm, LCMPropertyIDs.SI_LCM_LOGGING_DIR, defaultLoggingDir);
		}
		catch (IllegalStateException ie) {
			ie.printStackTrace();
		}
		
		// Import the exported VMS Objects from the temp folder
				
		try {
			// Recomputes the temp directory exactly as PreInstall_New did to find exportVMS.biar.
			File aFile = File.createTempFile("XYZ", ".ZYX");
			String convFileSep = aFile.getAbsolutePath().replace("\\", "/");
		    filePath = convFileSep.substring(0, convFileSep.lastIndexOf("/") + 1);
		    
		    File aBiarFile = new File(filePath + "exportVMS" + ".biar");
		    // The imported objects are only read for settings: the one titled "SubVersion" goes to
		    // replaceProperties, and dispose runs in finally.
		    IOMBackedInfoObjects managedInfoObjects = cms.importResources(aBiarFile, cms.getOMImportOptions());
		    
		    try {
			    IInfoObjects objects = managedInfoObjects.getInfoObjects();
				for (int i = 0; i < objects.size(); i++)
			    {
			        IInfoObject infoObject = (IInfoObject)objects.get(i);
			        if (infoObject.getTitle().equals("SubVersion"))
			        {
			        	replaceProperties(infoObject);
			        }
			    }
		    }
		    finally {
		    	managedInfoObjects.dispose();			
		    }

		    aFile.deleteOnExit();
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
	    	
		    
		    String PJ_CUID = null;
		    File aBiarFile = new File(filePath + "exportAllJobs" + ".biar");
		    // The new Promotion Jobs and LCM folders are looked up by fixed CUIDs.
		    IInfoObject newPromotionJobsFolder = cms.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY");
		    IInfoObject newLCMFolder = cms.getInfoObjectByCUID("Ac1aKZlzj5VJmMQi5LDa53s");
		    // Without exportAllJobs.biar, the renamed old folder, found by name under a fixed
		    // parent CUID, passes its rights and its Promotion Jobs child's rights to the new
		    // folders and is then deleted.
		    if (!aBiarFile.exists()){
		    	IInfoObject oldEmptyLCMFolder = cms.getInfoObjectByName("LCM_old", "ASHnC0S_Pw5LhKFbZ.iA_j4");		    	
		    	if (oldEmptyLCMFolder != null){ //copy security rights to new folders
		    		IFolder oldLCMFolderObject =  (IFolder)oldEmptyLCMFolder;
		    		IInfoObjects childObjects = oldLCMFolderObject.getChildren();
		    		if (childObjects != null)
		    		{
		    			for(int i=0; i < childObjects.size(); i++){
		    				IInfoObject eachChild =  (IInfoObject) childObjects.get(i);
		    				if (eachChild.getTitle().equalsIgnoreCase("Promotion Jobs")) {
	    					   copySecurityRights(eachChild, newPromotionJobsFolder);
			    			   LCMLogger.log(1, "Copied Security Rights of old Promotion Jobs Folder to new Promotion Jobs Folder");
		    				}		    				
		    			}
		    		}
		    		copySecurityRights(oldEmptyLCMFolder, newLCMFolder);
		    		LCMLogger.log(1, "Copied Security Rights of old LCM Folder to new LCM Folder"); 
		    		oldEmptyLCMFolder.deleteNow();
		    		LCMLogger.log(1, "Deleted the Empty LCM Folder and Promotion Jobs Folder");
		    	}
		    	LCMLogger.log(1, "No jobs available to carry forward.");
		    }
		    if (aBiarFile.exists()){
		    	// The imported set holds the old jobs and their parent folders. The first pass
		    	// finds the imported Promotion Jobs folder; the second moves its direct children
		    	// under the new folder by ID. If none is titled so, PJ_CUID stays null,
		    	// equalsIgnoreCase(null) is false, and nothing moves.
		    	IOMBackedInfoObjects managedInfoObjects = cms.importResources(aBiarFile, cms.getOMImportOptions());
			    
			    try {
				    IInfoObjects allJobs = managedInfoObjects.getInfoObjects();
					for (int i = 0; i < allJobs.size(); i++)
				    {
				        IInfoObject infoObject = (IInfoObject)allJobs.get(i);
				        if (infoObject.getTitle().equals("Promotion Jobs"))
				        {
				        	PJ_CUID = infoObject.getCUID();
				        	break;
				        }
				    }
					for (int i = 0; i < allJobs.size(); i++)
				    {
				        IInfoObject infoObject = (IInfoObject)allJobs.get(i);
				        if (infoObject.getParentCUID().equalsIgnoreCase(PJ_CUID))
				        {
				        	infoObject.setParentID(newPromotionJobsFolder.getID());
				        }

				    }
					
					// The commit writes the parent changes for the whole set before the rights
					// copy and the deletion of LCM_old below.
					cms.commit(allJobs);
					
					for (int i = 0; i < allJobs.size(); i++)
				    {
				        IInfoObject infoObject = (IInfoObject)allJobs.get(i);
				        if (infoObject.getTitle().equals("Promotion Jobs"))
				        {
				        	copySecurityRights(infoObject, newPromotionJobsFolder);
				        	break;
				        }
				    }
					
					// LCM_old is deleted only after its jobs were moved and its rights copied to
					// the new LCM folder.
					for (int i = 0; i < allJobs.size(); i++)
				    {
				        IInfoObject infoObject = (IInfoObject)allJobs.get(i);
				        if (infoObject.getTitle().equals("LCM_old"))
				        {
				        	copySecurityRights(infoObject, newLCMFolder);
				        	infoObject.deleteNow();
				        	break;
				        }
				    }						
			    }
			    finally {
			    	managedInfoObjects.dispose();			
			    }
		    }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only objects of kind LCM in exportLCMObject.biar are used; their stored files are
			// carried over to the new app object.
			File aBiarFile = new File(filePath + "exportLCMObject" + ".biar");
			IOMBackedInfoObjects managedInfoObjects = cms.importResources(aBiarFile, cms.getOMImportOptions());
			
			try {
				IInfoObjects objects = managedInfoObjects.getInfoObjects();
				for (int i = 0; i < objects.size(); i++)
			    {
			        IInfoObject infoObject = (IInfoObject)objects.get(i);
			        if (null != infoObject && infoObject.getKind().equalsIgnoreCase("LCM"))
			        {						
			        	IFiles old_SI_FILES = infoObject.getFiles();
						Iterator<IFile> fItr = old_SI_FILES.iterator();

						Vector<String> filePaths = new Vector<String>();

						// Copy the files of the old app object to the temp folder
						while (fItr.hasNext()){
							// Each file is read one byte at a time into memory, then written under
							// its original name into the temp directory.
							ByteArrayOutputStream bout = new ByteArrayOutputStream();
							IFile iFile = (IFile) fItr.next();
							if (iFile instanceof IRemoteFile){
								IRemoteFile remoteFile = (IRemoteFile) iFile;
								InputStream ipStream = remoteFile.getInputStream();
								int b = ipStream.read();
								while (b != -1){
									bout.write(b);
									b = ipStream.read();
								}
								ipStream.close();
								bout.flush();
								String remoteFileName = iFile.getName();
								int lastDotIdx = remoteFileName.lastIndexOf('.');
								String extn = remoteFileName.substring(lastDotIdx+1);
								String fileName = remoteFileName.substring(0, lastDotIdx);
								// The temp file is only used to learn the directory and is deleted
								// at once. Names must contain a dot, since with none substring(0,
								// -1) throws, and the part before the last dot needs at least
								// three characters for createTempFile. Example:
								// lcm.admin.config.xml splits into lcm.admin.config and xml.
								File tempfile = File.createTempFile(fileName, "."+extn);
								String tempAbsPath = tempfile.getAbsolutePath();
								tempfile.delete();
								// The directory is taken up to the last file separator. A path with
								// none gives an empty prefix, so the file is written relative to
								// the working directory.
								int lastSlashIndex = tempAbsPath.lastIndexOf(File.separator);
								String path = tempAbsPath.substring(0, lastSlashIndex+1);
								String fullPath = path + remoteFileName;
								File actualFile = new File(fullPath);				
								FileOutputStream fos = new FileOutputStream(actualFile);
								bout.writeTo(fos);
								fos.close();
								bout.close();
								filePaths.add(actualFile.getAbsolutePath());
								continue;				
							}
							// Local files go through the same steps as remote ones.
							if (iFile instanceof ILocalFile){
								ILocalFile localFile = (ILocalFile) iFile;
								InputStream ipStream = localFile.getInputStream();
								int b = ipStream.read();
								while (b != -1){
									bout.write(b);
									b = ipStream.read();
								}
								ipStream.close();
								bout.flush();
								String localFileName = iFile.getName();
								int lastDotIdx = localFileName.lastIndexOf('.');
								String extn = localFileName.substring(lastDotIdx+1);
								String fileName = localFileName.substring(0, lastDotIdx);
								File tempfile = File.createTempFile(fileName, "."+extn);
								String tempAbsPath = tempfile.getAbsolutePath();
								tempfile.delete();
								int lastSlashIndex = tempAbsPath.lastIndexOf(File.separator);
								String path = tempAbsPath.substring(0, lastSlashIndex+1);
								String fullPath = path + localFileName;
								File actualFile = new File(fullPath);			
								FileOutputStream fos = new FileOutputStream(actualFile);
								bout.writeTo(fos);
								fos.close();
								bout.close();
								filePaths.add(actualFile.getAbsolutePath());
							}
						}

						//						This is the new object
						IInfoObject newLCMAppObject = cms.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");
						newLCMAppObject.getFiles();
						Iterator<String> pathIterator = filePaths.iterator();

						// Each saved copy is split back into name and extension, attached with
						// LCMUtilities.setFile and saved. A name containing lcm.admin.config also
						// makes the admin manager load the old admin systems and store them, then
						// the app object is saved.
						while (pathIterator.hasNext()){
							String eachAbsPath = pathIterator.next();    	
							File eachFile = new File(eachAbsPath);							
							int lastDotIndex = eachFile.getName().lastIndexOf(".");
							String extn = eachFile.getName().substring(lastDotIndex+1);	
							String fileName = eachFile.getName().substring(0,lastDotIndex);
							LCMUtilities.setFile(cms, newLCMAppObject,eachFile,fileName,extn);
							newLCMAppObject.save();
							if (fileName.contains("lcm.admin.config")){
								IAdminManager adminManager = cms.getLCMAppObject().getAdminManager();
								adminManager.loadOldAdminSystems();
								adminManager.storeAdminSystems();
								cms.getLCMAppObject().save();
							}
						}
			        }
			    }
			}
			finally {
				managedInfoObjects.dispose();			
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Copies VMS connection settings from an imported object onto the current object fetched by a
     * fixed CUID. For each setting it reads the current value and the old one and passes both to
     * cms.setValue under SI_VMS_CONFIGURE_PROPERTIES; the password goes through VMSUtilities
     * instead. The target is saved once, at the end.
     */
    private void replaceProperties(IInfoObject oldObject) throws SDKException {
	    Object currentValue = cms.getPropertyValue(oldObject, "SI_SERVER_NAME", true);
	    IInfoObject subVersion = cms.getInfoObjectByCUID("Aa0U0jQbtKxCn.D3JDLOaHs");
	    
	    Object replaceValue = cms.getPropertyValue(subVersion, "SI_SERVER_NAME", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_SERVER_NAME, replaceValue, currentValue);
	    
	    currentValue = cms.getPropertyValue(oldObject, "SI_SERVER_PORT", true);
	    replaceValue = cms.getPropertyValue(subVersion, "SI_SERVER_PORT", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_SERVER_PORT, replaceValue, currentValue);
	    
	    currentValue = cms.getPropertyValue(oldObject, "SI_VMS_SERVER_USER_NAME", true);
	    replaceValue = cms.getPropertyValue(subVersion, "SI_VMS_SERVER_USER_NAME", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_VMS_SERVER_USER_NAME, replaceValue, currentValue);
	    
	    String currentPassword = VMSUtilities.getVMSServerPassword(oldObject);
	    VMSUtilities.setVMSServerPassword(subVersion, currentPassword);
	    
		// The install directory is read as SI_SUBVERSION_INSTALL_DIR on the old object but as
		// SI_VMS_INSTALL_DIR on the current one.
		currentValue = cms.getPropertyValue(oldObject, "SI_SUBVERSION_INSTALL_DIR", true);
	    replaceValue = cms.getPropertyValue(subVersion, "SI_VMS_INSTALL_DIR", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_VMS_INSTALL_DIR, replaceValue, currentValue);
	    
	    currentValue = cms.getPropertyValue(oldObject, "SI_VMS_REPOSITORY_NAME", true);
	    replaceValue = cms.getPropertyValue(subVersion, "SI_VMS_REPOSITORY_NAME", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_VMS_REPOSITORY_NAME, replaceValue, currentValue);

	    currentValue = cms.getPropertyValue(oldObject, "SI_VMS_WORKSPACE_DIR", true);
	    replaceValue = cms.getPropertyValue(subVersion, "SI_VMS_WORKSPACE_DIR", true);
	    cms.setValue(subVersion, LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES, LCMPropertyIDs.SI_VMS_WORKSPACE_DIR, replaceValue, currentValue);

	    subVersion.save();
	}
		
	/**
	 * Waits for servers, stops the job server, runs LCMEngine's install and root-folder checks,
	 * sets up the app and VMS objects, restarts the job server and logs off. An app or VMS object
	 * that cannot be found is passed on as null.
	 */
	void install(String vmsType, String vmsServerURL, String vmsServerPort, String vmsUserName, String vmsPassword, String vmsRepositoryName, String vmsWorkspaceDir, String subVersionHome) throws SDKException,
         LCMException
	{
		LCMLogger.log(1, "Promotion Management Install initiated...");
		LCMLogger.log(4, "LCMInstaller::Promotion Management Install initiated...::vmsType::" + vmsType + "::vmsServerURL::" + vmsServerURL + "::vmsServerPort::" + vmsServerPort + "::vmsUserName::" + vmsUserName + "::vmsRepositoryName::" + vmsRepositoryName + "::vmsWorkspaceDir::" + vmsWorkspaceDir + "::subVersionHome::" + subVersionHome);

		boolean isAllServerRunning = checkAllServersRunning();
		
		if (!isAllServerRunning) {
		    LCMLogger.log(1, "CMS/Input_FRS/Output_FRS/is down or Promotion Management app object is not present, Install stopped.");
			return;
		}
				
		ILCM lcm = null;
		IVMS vms = null;
				
		try
		{
			lcm = (ILCM)cms.getLCMAppObject();
		}
		catch (IllegalStateException ie)
		{
		}

		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie)
		{
		}

				
		String jobServerName = enterpriseNode.getTitle() + "."
			+ "LCMJobServer";

		LCMEngine.stopServer(cms, jobServerName);
				
		// All these steps run between stopServer and startServer, so the job server is down while
		// objects change.
		LCMEngine.checkLCMInstall(cms, enterpriseNode, clean);
		LCMEngine.checkLCMRootFolder(cms, !clean);
		// fixAppObject gets !clean here, while repair passes clean.
		LCMEngine.fixAppObject(lcm, cms, !clean, vmsType);
		LCMEngine.fixVMSObject(vms, cms, clean, vmsType, vmsServerURL, vmsServerPort, vmsUserName, vmsPassword, vmsRepositoryName, vmsWorkspaceDir, subVersionHome);

		LCMEngine.startServer(cms, jobServerName);
				
		cms.logoff();
		LCMLogger.log(1, "Promotion Management Install completed.");
	}
	
	/**
	 * Works only on the VMS object: no server wait and no job server stop or start. The
	 * getLCMAppObject result is discarded.
	 */
	void installAurora(String vmsType, String vmsServerURL, String vmsServerPort, String vmsUserName, String vmsPassword, String vmsRepositoryName, String vmsWorkspaceDir, String subVersionHome) throws SDKException,
	         LCMException
		{
				
		IVMS vms = null;
				
		try
		{
			cms.getLCMAppObject();
		}
		catch (IllegalStateException ie)
		{
		}
				
		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie){
		}
		
		LCMEngine.fixVMSObjectAurora(vms, cms, clean, vmsType, vmsServerURL, vmsServerPort, vmsUserName, vmsPassword, vmsRepositoryName, vmsWorkspaceDir, subVersionHome);
		cms.logoff();
	}
	
	/**
	 * Reads the VMS type from the app object, so the app object must exist; then stops the job
	 * server, hands the app object, VMS object and node to LCMEngine's uninstall step and logs
	 * off.
	 */
	void unInstallUnix() throws SDKException, LCMException
	{
		LCMLogger.log(1, "LCM Un_Install SP2 for non-windows initiated...");
		ILCM lcm = cms.getLCMAppObject();
		String vmsType = (String)cms.getPropertyValue(lcm, "SI_CONFIGURED_VMS_TYPE", true);
		
		IVMS vms = null;
		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie)
		{
		}
				
		String jobServerName = enterpriseNode.getTitle() + "." + "LCMJobServer";

		LCMEngine.stopServer(cms, jobServerName);
				
		LCMEngine.checkLCMUnInstallUnix(cms, lcm, vms, enterpriseNode);
		cms.logoff();
		LCMLogger.log(1, "LCM Un_Install SP2 for non-windows completed.");
	}
	
	/**
	 * Same steps as unInstallUnix but ends in checkLCMUnInstall.
	 */
	void unInstall() throws SDKException, LCMException
	{
		LCMLogger.log(1, "LCM Un_Install initiated...");
		ILCM lcm = cms.getLCMAppObject();
		String vmsType = (String)cms.getPropertyValue(lcm, "SI_CONFIGURED_VMS_TYPE", true);
		
		IVMS vms = null;
		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie)
		{
		}
				
		String jobServerName = enterpriseNode.getTitle() + "."
			+ "LCMJobServer";

		LCMEngine.stopServer(cms, jobServerName);
				
		LCMEngine.checkLCMUnInstall(cms, lcm, vms, enterpriseNode);
		cms.logoff();
		LCMLogger.log(1, "LCM Un_Install completed.");
	}

	/**
	 * Prefers the VMS type already stored on the app object over the argument when it is not
	 * blank. Example: argument A with stored type B repairs with B; with no app object the
	 * argument is kept.
	 */
	void repair(String vmsType, String vmsServerURL, String vmsServerPort, String vmsUserName, String vmsPassword, String vmsRepositoryName, String vmsWorkspaceDir, String subVersionHome) throws SDKException,
         LCMException
	{
		LCMLogger.log(1, "LCM Repair initiated...");
				
		ILCM lcm = null;
		try {
			lcm = (ILCM)cms.getLCMAppObject();
			String lvmsType = (String)cms.getPropertyValue(lcm, "SI_CONFIGURED_VMS_TYPE", true);
			if (lvmsType != null && !"".equals(lvmsType.trim())) {
				//use it as the VMS type
				vmsType = lvmsType;
			}
		}
		catch (Exception e) {
			//No app object;
			LCMLogger.log(1, "LCM App Object is not available. Its going to be created");
		}

		IVMS vms = null;
		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie)
		{
			//No VMS Object
			LCMLogger.log(1, "VMS object of type " + vmsType + " is not present; continuing to repair...");
		}
				
		String jobServerName = enterpriseNode.getTitle() + "."
			+ "LCMJobServer";

		LCMEngine.stopServer(cms, jobServerName);

		LCMEngine.checkLCMInstall(cms, enterpriseNode, clean);
		LCMEngine.checkLCMRootFolder(cms, !clean);
		// Both objects are read again after the install checks, so the setup steps get what exists
		// now rather than the references taken before.
		lcm = null;
		try {
			lcm = (ILCM)cms.getLCMAppObject();
		}
		catch (LCMException ie) {
			//No LCM App Object
		}

		vms = null;
		try
		{
			vms = (IVMS)cms.getVMSAppObject(VMSUtilities.getVMSPluginTitle(vmsType));
		}
		catch (IllegalStateException ie)
		{
			//No VMS Object
		}
				
		LCMEngine.fixAppObject(lcm, cms, clean, vmsType);
		LCMEngine.fixVMSObject(vms, cms, clean, vmsType, vmsServerURL, vmsServerPort, vmsUserName, vmsPassword, vmsRepositoryName, vmsWorkspaceDir, subVersionHome);
		
		LCMEngine.startServer(cms, jobServerName);
				
		cms.logoff();
		LCMLogger.log(1, "LCM Repair completed.");
	}

	/**
	 * Accepts 1 to 14 arguments; Install and Repair need exactly 14, the other four commands
	 * exactly 6, otherwise a usage line is printed. clean is the last argument, parsed with new
	 * Boolean, so only "true" in any case gives true.
	 */
	public static void main(String[] args) {
		if (null == args || args.length <= 0 || args.length > 14)
		{
			System.out.println("\nUsage:Install cmsName userName password Authentication_Type vms_type vmsServerURL vmsServerPort vmsUserName vmsPassword vmsRepositoryName vmsWorkspaceDir clean\nOr UnInstall cmsName userName password Authentication_Type clean\nOr\tRepair cmsName userName password Authentication_Type vms_type vmsServerURL vmsServerPort vmsUserName vmsPassword vmsRepositoryName vmsWorkspaceDir subVersionHome clean\n");
			return;
		}
	
		if (args[0].equalsIgnoreCase(INSTALL) && (args.length > 14 || args.length < 14))
		{
			System.out.println("Usage:Install cmsName userName password Authentication_Type vms_type vmsServerURL vmsServerPort vmsUserName vmsPassword vmsRepositoryName vmsWorkspaceDir subVersionHome clean\n");
		}
		else if (args[0].equalsIgnoreCase(UN_INSTALL) && (args.length > 6 || args.length < 6))
		{
			System.out.println("Usage:UnInstall cmsName userName password Authentication_Type clean\n");
		}
		else if (args[0].equalsIgnoreCase(REPAIR) && (args.length > 14 || args.length < 14))
		{

			System.out.println("Usage:Repair cmsName userName password Authentication_Type vms_type vmsServerURL vmsServerPort vmsUserName vmsPassword vmsRepositoryName vmsWorkspaceDir subVersionHome clean\n");
		}
		else if (args[0].equalsIgnoreCase(PREINSTALL) && (args.length > 6 || args.length < 6))
		{
			System.out.println("Usage:PreInstall cmsName userName password Authentication_Type clean\n");	
		}
		else if (args[0].equalsIgnoreCase(UN_INSTALL_UNIX) && (args.length > 6 || args.length < 6))
		{
			System.out.println("Usage:PreInstall cmsName userName password Authentication_Type clean\n");	
		}
		else if (args[0].equalsIgnoreCase(POSTINSTALL) && (args.length > 6 || args.length < 6))
		{
			System.out.println("Usage:PostInstall cmsName userName password Authentication_Type clean\n");	
		}
		else
		{
			// An unknown command with an allowed count reaches here but matches no branch, so
			// nothing runs.
			LCMInstaller installer = null;
	
			try
			{
				if (args[0].equalsIgnoreCase(INSTALL))
				{
					Boolean clean = new Boolean(args[13]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					// Install runs installAurora rather than install.
					installer.installAurora(args[5], args[6], args[7], args[8], args[9], args[10], args[11], args[12]);
				}
				else if (args[0].equalsIgnoreCase(UN_INSTALL))
				{
					Boolean clean = new Boolean(args[5]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					// UnInstall runs unInstallUnix, the same as UnInstallUnix.
					installer.unInstallUnix();
				}
				else if (args[0].equalsIgnoreCase(UN_INSTALL_UNIX))
				{
					Boolean clean = new Boolean(args[5]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					installer.unInstallUnix();
				}
				else if (args[0].equalsIgnoreCase(REPAIR))
				{
					Boolean clean = new Boolean(args[13]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					installer.repair(args[5], args[6], args[7], args[8], args[9], args[10], args[11], args[12]);
				}
				else if (args[0].equalsIgnoreCase(PREINSTALL))
				{
					Boolean clean = new Boolean(args[5]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					installer.PreInstall_New();	
				}
				else if (args[0].equalsIgnoreCase(POSTINSTALL))
				{
					Boolean clean = new Boolean(args[5]);
					installer = new LCMInstaller(args[1], args[2], args[3], args[4], clean.booleanValue());
					installer.postInstall();				
				}
			}
			catch (SDKException se)
			{
				// Only SDKException and LCMException are caught and printed; runtime exceptions
				// leave main.
				se.printStackTrace();
			}
			catch (LCMException le)
			{
				le.printStackTrace();
			}
			return;
		}
	}
	
	/**
	 * Adds each explicit principal of the old object to the new one by principal ID, copying its
	 * folder and group inheritance flags and its roles, rights and limits. Principals already on
	 * the new object are left in place. Only the new object is saved, once after all principals.
	 */
	private void copySecurityRights(IInfoObject oldInfoObject, IInfoObject newInfoObject) throws SDKException {
		
		ISecurityInfo2 oldSecurityInfo2 = oldInfoObject.getSecurityInfo2();
		ISecurityInfo2 newSecurityInfo2 = newInfoObject.getSecurityInfo2();
		
		IExplicitPrincipals oldExplicitPrincipals = oldSecurityInfo2.getExplicitPrincipals();
		IExplicitPrincipals newExplicitPrincipals = newSecurityInfo2.getExplicitPrincipals();
		IExplicitPrincipal eachOldExplicitPrincipal =  null;
		Iterator principalIterator = oldExplicitPrincipals.iterator();
		
		while (principalIterator.hasNext()){
			eachOldExplicitPrincipal = (IExplicitPrincipal) principalIterator.next();
			if (null != eachOldExplicitPrincipal)
			{
				IExplicitPrincipal eachNewExplicitPrincipal = newExplicitPrincipals.add(eachOldExplicitPrincipal.getID());
				eachNewExplicitPrincipal.setInheritFolders(eachOldExplicitPrincipal.isInheritFolders());
				eachNewExplicitPrincipal.setInheritGroups(eachOldExplicitPrincipal.isInheritGroups());
				LCMUtilities.addAllSecurityRights(eachNewExplicitPrincipal, LCMUtilities.getRoles(eachOldExplicitPrincipal.getRoles()), LCMUtilities.getRights(eachOldExplicitPrincipal.getRights()), LCMUtilities.getLimits(eachOldExplicitPrincipal.getLimits()));
			}
		}
		newInfoObject.save();
	}
	
	/**
	 * Polls LCMEngine up to four times and sleeps WAITING_PERIOD after each failed check, the
	 * fourth included. Trace: count goes 1 to 4, each failure adds one, the loop ends at 5, so the
	 * worst case is four checks and about four minutes. An interrupt only cuts one wait short.
	 */
	private boolean checkAllServersRunning() {
		boolean isAllServersAreUp = false;
		int count = 1;
		LCMLogger.log(1, "Initiated check all servers running method...");
		while(!isAllServersAreUp && count < 5) {
			isAllServersAreUp = LCMEngine.isRequiredServersNServicesRunning(cms);
			if (!isAllServersAreUp) {
				LCMLogger.log(1, "Not all servers are running, retrying to check again...");
				count++;
				try {
					Thread.sleep(WAITING_PERIOD);
				}
				catch (InterruptedException e) {
					
				}				
			}
		}
		if(!isAllServersAreUp) {
			LCMLogger.log(1, "Time out... while checking all required servers/services are running.");
		}
		else	{
			LCMLogger.log(1, "Completed check all servers running method.");
		}
		return isAllServersAreUp;
	}
	
	/**
	 * Imports each LCMJob instance alone, in a one-element collection, into the internal info
	 * store. Null or empty input returns at once. The try encloses the whole loop, so the first
	 * exception ends it and the remaining objects are skipped without notice.
	 */
	private void replaceJobFRS(IInfoObjects objects){
		if (objects == null || objects.size() <= 0){
			return;
		}
		
		try
		{	
			for (int i = 0; i < objects.size(); i++)
			{
				IInfoObject object = (IInfoObject) objects.get(i);
				
				if (object != null && object.getKind().equals("LCMJob") && object.isInstance())
				{
					IInfoObjects objectsColn = (IInfoObjects) cms.getInternalInfoStore().newInfoObjectCollection();
					objectsColn.add(object);
					cms.getInternalInfoStore().importObjects(objectsColn);
				}
			}
			
		}
		catch (Exception e)
		{
			//Errors are ignored.
		}
	}
}
