package com.torvevia.lcm.core;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.NDC;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.dependencies.DependencyManager;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.dependencies.LCMDependencyMappings;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.IJobManager;
import com.torvevia.lcm.migration.IMigrationManager;
import com.torvevia.lcm.overrides.GlobalConfig;
import com.torvevia.lcm.overrides.IConflictManager;
import com.torvevia.lcm.overrides.IScanManager;
import com.torvevia.lcm.postProcessing.IPostProcessingManager;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ErrorMessageSplitter;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.vms.IVMS;
import com.torvevia.vms.IVMSManager;
import com.torvevia.vms.VMSUtilities;
import com.torvevia.vms.VMSConstants;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.internal.CEFactory;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.SecurityInfoException;
import com.crystaldecisions.sdk.occa.security.ISecCacheController;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.ServerState;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * LCMEngine is a concrete implementation of the ILCM interface. It does some
 * additional object management of its own, including properties and data members
 * 
 */

public class LCMEngine extends AbstractInfoObject
								implements ILCM, IMigrationPlugin
{

    /**
     * Each engine instance has its own final mappings object, returned as the same instance every
     * time.
     */
    private final LCMDependencyMappings lcmDependencyMappings = new LCMDependencyMappings();
	/**
	 * A data member that is an instance of ConflictsManager.
	 */
	private com.torvevia.lcm.overrides.IConflictManager m_conflictManager = null;

	/**
	 * A data member that is an instance of ScanManager.
	 */
	private com.torvevia.lcm.overrides.IScanManager m_scanManager = null;

	/**
	 * A data member that is an instance of CMSManager.
	 */
	private ICMSManager m_CMSManager;

	/**
	 * A data member that is an instance of JobManager.
	 */
	private IJobManager m_JobManager;

	/**
	 * A data member that is an instance of VMSManager.
	 */
	private IVMSManager m_VMSManager;

	/**
	 * A data member that is an instance of DependencyManager.
	 */
	private IDependencyManager m_DependencyManager;

	/**
	 * A data member that is an instance of Logger.
	 */
	private ILogger logger = null;

	/**
	 * A data member that is an instance of LangStore.
	 */
	private LangStore langStore = null;

	/**
	 * A data member that is an instance of AuditManager.
	 */
	private IAuditManager m_AuditManager;

	/**
	 * A data member that is an instance of Admin Manager.
	 */
	private IAdminManager m_AdminManager;

	/** A data Member that is a instance of Post Processing Manager */
	private IPostProcessingManager m_PostProcessingManager;
	
	/** A data Member that is a instance of Migration Manager */
	private IMigrationManager m_migrationManager;

	/**
	 * Property Keys
	 */
	protected static final String LCM_PROP_LOGGING_PATH = "businessobjects.lcm.logging.path";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getCMSManager()
	 */
	public ICMSManager getCMSManager() 
	{
		// Returns null until getCMSManager(session) or initialize has run. Every method that calls
		// getLCMRepo depends on that.
		return m_CMSManager;
	}

	public Map getLoggedInCMSes()
	{
		Map loggedInCMSes = new java.util.TreeMap(String.CASE_INSENSITIVE_ORDER);
		for (String cmsName : m_CMSManager.getAllLoggedInCMSNames())
		{
			loggedInCMSes.put(cmsName, m_CMSManager.getCMSForLastLogin(cmsName));
		}
		return loggedInCMSes;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#newDependencies()
	 */
	public com.torvevia.lcm.dependencies.IDependencyManager.IDependencies newDependencies() 
	{
		return this.getDependencyManager().newDependencies();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getAuditManager()
	 */
	public IAuditManager getAuditManager() 
	{
		// Lazy creation happens under the instance lock, so concurrent first calls build only one
		// manager.
		synchronized (this) 
		{
			if (m_AuditManager == null) 
			{
				try
				{
					m_AuditManager = IAuditManager.Factory.newInstance(this);
				}
				catch (LCMException le)
				{
					// A failure is only logged, and null is returned. The next call tries to
					// create the manager again.
					LCMLogger.log(3, "Unable to create new instance of Audit Manager");
				}
			}
		}
		return m_AuditManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getAdminManager()
	 */
	public IAdminManager getAdminManager() throws LCMException
	{
		synchronized (this) 
		{
			if (m_AdminManager == null) 
			{
				m_AdminManager = IAdminManager.Factory.newInstance(this);
			}
		}
		return m_AdminManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getLangStore()
	 */
	public ILangStore getLangStore()  
	{
		synchronized (this) 
		{
			if (langStore == null) 
			{
				langStore = new LangStore(this);
			}
			
		}
		return langStore;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getCMSManager(com.crystaldecisions
	 * .sdk.framework.IEnterpriseSession)
	 */
	public ICMSManager getCMSManager(IEnterpriseSession session) throws SDKException, IOException 
	{
		synchronized (this) 
		{
			if (m_CMSManager == null) 
			{
				m_CMSManager = ICMSManager.Factory.newInstance(this, session);
			}
		}
		return m_CMSManager;
	}

	/**
	 * Method is used to return Job Manager.
	 * 
	 * @return IJobManager
	 * @throws SDKException
	 *             throws SDK exception.
	 */
	private synchronized IJobManager getJobManager() throws SDKException 
	{
		if (m_JobManager == null) 
		{
			m_JobManager = IJobManager.Factory.newInstance(this);
		}
		return m_JobManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getConflictManager()
	 */
	public IConflictManager getConflictManager() throws SDKException, LCMException 
	{
		synchronized (this) 
		{
			if (m_conflictManager == null) 
			{
				m_conflictManager = IConflictManager.Factory.newInstance(this);
			}
		}
		return m_conflictManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getScanManager()
	 */
	public IScanManager getScanManager() throws SDKException, IOException, LCMException 
	{
		synchronized (this) 
		{
			if (m_scanManager == null) 
			{
				m_scanManager = IScanManager.Factory.newInstance(this);
			}
		}
		return m_scanManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getPostProcessingManager()
	 */
	public IPostProcessingManager getPostProcessingManager() throws SDKException, IOException, LCMException 
	{
		synchronized (this) 
		{
			if (m_PostProcessingManager == null) 
			{
				m_PostProcessingManager = IPostProcessingManager.Factory.newInstance(this);
			}
		}
		return m_PostProcessingManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getVMSManager()
	 */
	public IVMSManager getVMSManager() throws LCMException
	{
		synchronized (this) 
		{
			if (m_VMSManager == null) 
			{
				m_VMSManager = IVMSManager.Factory.newInstance(this);
			}
		}
		return m_VMSManager;
	}
	/**
	 * 
	 * retrieves instance of a DependencyManager that the LCM uses.
	 * 
	 * @return Returns an instance of a IDependencyManager.
	 */
	private synchronized IDependencyManager getDependencyManager() 
	{
		if (m_DependencyManager == null) 
		{
			m_DependencyManager = IDependencyManager.Factory.newInstance(this);
		}
		return m_DependencyManager;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getMigrationManager()
	 */
	public IMigrationManager getMigrationManager() 
	{
		synchronized (this) 
		{
			if (m_migrationManager == null) 
			{
				m_migrationManager = IMigrationManager.Factory.newInstance(this);
			}
		}
		return m_migrationManager;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#initialize()
	 */
	public void initialize() throws SDKException, IOException, LCMException 
	{

		// init the CMS manager
		IEnterpriseSession session = CEFactory.getFactory().makeSession(this.getSession());
		// Must run first. configure reaches the repository through getLCMRepo, which needs the CMS
		// manager created here.
		getCMSManager(session);

		// init the Job Manager
		getJobManager();

		// init the LangStore
		getLangStore();

		// Perform configuration Information
		configure();
	}

	/**
	 * The SI_FILES property is absent while the base object is being created, and then this step
	 * does nothing. On fetch, the config files are ensured, and this object is then re-imported
	 * into the repository's internal info store.
	 */
	private void configure() throws SDKException, LCMException 
	{

		// In the case of base object creation, the SI_FILES property will not
		// be set
		Object filesObj = ((IInfoObject) this).properties().get("SI_FILES");

		if (filesObj != null) 
		{
			// On fetch process. Continue

			// 1. Verify that our global config file exists
			LCMUtilities.initializeFile(this.getLCMRepo(),
					(IInfoObject) this, false, "lcm.global.config", "properties");

			// 2. Verify that our CMS config file exists
			LCMUtilities.initializeFile(this.getLCMRepo(),
					(IInfoObject) this, false, "lcm.cms.list", "properties");

			IInternalInfoStore internalInfoStore = this
					.getLCMRepo().getInternalInfoStore();
			IInfoObjects infoObjects = internalInfoStore
					.newInfoObjectCollection();
			infoObjects.add(this);
			internalInfoStore.importObjects(infoObjects);
		}
	}

	// Create a ThreadLocal instance for NDC.
	private final ThreadLocal<Boolean> isLoggerInitted = new ThreadLocal<Boolean>() 
	{
		// Override this method to initialize the thread local instance.
		@Override
        protected synchronized Boolean initialValue() 
		{
			return new Boolean(false);
		}

		// Override this method to set value to the thread local instance.
		@Override
        public synchronized void set(final Boolean newValue) 
		{
			if (this.get().equals(Boolean.TRUE)) 
			{
				// Already initialized for this thread.
				return;
			}
			// now set the value of isLoggerInitted to the newValue
			// specified as argument in set call.
			super.set(newValue);
		}

		// NDC.remove is called only when the calling thread's flag is TRUE. A null value returns
		// before anything is touched.
		@Override
        protected void finalize() 
		{
			Object currentValue = this.get();
			if (currentValue == null) 
			{
				// Value is not set for the current thread. So get call after
				// this would call initialValue.
				return;
			}
			if (currentValue.equals(Boolean.TRUE)) 
			{
				NDC.remove();
			}
		}
	};

	private static void configureSupportedAuditEvents(ILCM lcm, boolean clean) 
	{
		LCMLogger.log(2, "configure supported audit events initiated...");

		// Auditing on the app object is switched off before the supported event list is rebuilt.
		lcm.properties().setProperty(PropertyIDs.SI_ENABLE_AUDIT, false);

		int[] eventTypes = getLCMAuditEvents();

		// ids already present in the bag are kept. With clean, the bag is emptied first. Each LCM
		// event id is added only if missing, so running this again adds no duplicates.
		PropertyBag supportedEvents = (PropertyBag) lcm.properties()
				.getProperties(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS);
		// A missing bag is created with flag 134217728, and the new bag is used from then on.
		if (supportedEvents == null) 
		{
			IProperty prop = lcm.properties().add(
					PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS, null,
					134217728);
			supportedEvents = (PropertyBag) prop.getValue();
		}
		else if (clean) 
		{
			supportedEvents.clear();
		}

		PropertyArrayHelper eventArray = new PropertyArrayHelper(
				supportedEvents, PropertyIDs.SI_TOTAL);
		HashSet eventSet = new HashSet(eventArray);

		for (int i = 0; i < eventTypes.length; i++) 
		{
			Integer eventTypeID = new Integer(eventTypes[i]);
			if (!eventSet.contains(eventTypeID)) 
			{
				eventArray.add(eventTypeID);
			}
		}
		LCMLogger.log(2, "configure supported audit events completed.");
	}

	/**
	 * Defines the audit events enabled by LifeCycle Management.
	 * 
	 * @return Returns an array that defines the audit events.
	 */
	private static int[] getLCMAuditEvents() 
	{

		// Built fresh on each call, so a caller may change the returned array without affecting
		// later calls.
		int[] eventTypes = new int[] 
				                   { 
			                              1005,
										  1006,
										  1007,
										  1008,
										  1011,
										  10901,
										  10900,
										  10902,
			                              10903,
			                              10904 
				                   };

		return eventTypes;
	}

	/**
	 * Creates or repairs the LCM service, category, container and node job server, and then wires
	 * them together. The objects are fixed before any connect call names them.
	 */
	public static void checkLCMInstall(CMSLocal cms, IEnterpriseNode node,
			boolean clean) throws SDKException, LCMException {

		LCMLogger.log(2, "Check Promotion Management install initiated...");
		IInfoObject lcmJobPlugin = cms
				.getPlugin("CrystalEnterprise.LCMJob");

		// Make sure the LCM objects are in place
		IService lcmService = cms.fixService(false,
				"LCMSchedulingService", "LCM Scheduling Service", new int[] {
						LCMConstants.LCM_SCHED_SERVICE_AUDIT_EVENT_1, LCMConstants.LCM_SCHED_SERVICE_AUDIT_EVENT_2,
						LCMConstants.LCM_SCHED_SERVICE_AUDIT_EVENT_3 });

		cms.fixPSSService(lcmJobPlugin, lcmService);

		cms.fixServiceCategory(false, "LCMServiceCategory",
				"LCM Scheduling Service");

		cms.fixServiceContainer(false, "LCMSchedulingServiceContainer",
				"jobserver", 0, 0, "LCM Job Server");

		// For a node titled "N1", this gives "N1.LCMJobServer". The same name is used by the
		// uninstall methods.
		String jobServerName = node.getTitle() + "." + "LCMJobServer";

		cms.fixServer(clean, node, jobServerName,
				"LCMSchedulingServiceContainer");

		IInstall installObj = cms.findInstall(node);

		cms.connectServicesToContainer("LCMSchedulingServiceContainer",
				new String[] { "AuditingService", "JavaSchedulingService",
						"LCMSchedulingService" });

		cms.connectContainerToInstall(
				"LCMSchedulingServiceContainer",
				installObj.getTitle(),
				"0x0",
				"%EnterpriseDir%/%Platform%/%JOBSERVER_EXE%",
				"%DefaultWorkingDir%",
				"-loggingPath \"%DefaultLoggingDir%\"");

		cms.connectServiceToInstall(
				"LCMSchedulingService",
				installObj.getTitle(),
				"com.torvevia.lcm.processingsubsystem.LCMSubsystemFactory",
				"%CommonJavaLibDir%");

		// LCMService is optional. A failed lookup is ignored, and the service is connected to the
		// install only when found.
		IService lcmBobService = null;
		try {
			lcmBobService = cms
					.findService("LCMService");
		} catch (Exception e) {
		}
		if (lcmBobService != null) {
			cms.connectServiceToInstall("LCMService", installObj
					.getTitle(), "", "");

		}

		cms.connectServiceToServiceCategory("LCMSchedulingService",
				"LCMServiceCategory");

		cms.serviceLocalFiles("LCMSchedulingService", installObj.getTitle(),
				new String[] { "file:%CommonJavaLibDir%/lcm.jar" });

		cms.connectServerToNode(jobServerName, node);

		cms.connectServerToContainer(jobServerName,
				"LCMSchedulingServiceContainer", 5, "%DefaultDataDir%");

		cms.connectServerToServices(jobServerName, new String[] {
				"JavaSchedulingService", "AuditingService",
				"LCMSchedulingService" });

		// The web application container server is optional. The LCMService is attached to it only
		// when the server lookup succeeds.
		IServer Wacs = null;
		try {
			Wacs = cms.findServer("WebApplicationContainerServer");
		} catch (Exception e) {
		}

		if (Wacs != null) {
			cms.connectServerToServices("WebApplicationContainerServer",
					new String[] { "LCMService" });
		}

		LCMLogger.log(2, "Check Promotion Management install completed.");

	}

	/**
	 * A method responsible for creating Promotion Management's system folder - the PM folder.
	 * 
	 * @param cms
	 *            The CMS where the PM folder needs to be installed.
	 * @param clean
	 *            A boolean specifying whether to clean any existing PM folder.
	 * @throws SDKException
	 *             An SDKException is thrown by any unhandled exceptions thrown within the method.
	 */
	public static void checkLCMRootFolder(CMSLocal cms, boolean clean) throws SDKException 
	{
		cms.fixLCMRootFolder(clean);
	}

	/**
	 * A method responsible for creating Promotion Management's system folder - the PM folder.
	 * 
	 * @param cms
	 *            The CMS where the PM folder needs to be installed.
	 * @throws SDKException
	 *             An SDKException is thrown by any unhandled exceptions thrown within the method.
	 */
	public static void checkLCMRootFolder(CMSLocal cms) throws SDKException 
	{
		cms.fixLCMRootFolder();
	}

	/**
	 * A null cms makes this a no-op. With clean, any existing app object is deleted and a new one
	 * is created in its place. vmsType must be non-null because it is upper-cased.
	 */
	public static void fixAppObject(ILCM lcm, CMSLocal cms, boolean clean,
			String vmsType) throws SDKException, LCMException {

		if (cms == null) {
			return;
		}

		LCMLogger.log(1, "fix App object initiated...");

		if (clean) {
			if (lcm != null) {
				lcm.deleteNow();
			}
			lcm = null;
		}

		if (lcm == null) {
			lcm = (ILCM) cms
					.createInfoObject("CrystalEnterprise.LCM");
			// A new app object is initialized, as getLCMAppObject does, so getLCMRepo works below.
			try {
				lcm.initialize();
			} catch (IOException e) {
				throw new LCMException(e);
			}
		}

		// Add plugin specific properties.
		lcm.properties().add(
				LCMPropertyIDs.SI_MERGE_OBJECTS_SECURITY, new Boolean(false),
				0);

		lcm.properties().add(LCMPropertyIDs.SI_APPLICATION_OBJECT,
				new Boolean(true), 0);

		lcm.properties()
				.add(
						LCMPropertyIDs.SI_DOTNET_WCA_CONTEXT_PATH,
						"/businessobjects/enterprise120/webadmin/Common/admin.aspx",
						0);

		lcm.properties()
				.add(
						LCMPropertyIDs.SI_JAVA_WCA_CONTEXT_PATH,
						"/jsfadmin/faces/adminPages/AdminFrameset.jsp",
						0);

		lcm.properties().add(LCMPropertyIDs.SI_SHOW_PWR_BY_LOGO,
				new Boolean(true), 0);

		lcm.properties().add("SI_CONFIGURED_VMS_TYPE",
				vmsType.toUpperCase(), 0);

		// Add the supported audit event types to the LCM app object
		configureSupportedAuditEvents(lcm, clean);

		lcm.setTitle("Promotion Management");
		lcm.setParentID(99);

		// The config files are initialized before the final save. With clean, existing contents
		// are reset.
		LCMUtilities.initializeFile(lcm.getLCMRepo(), lcm, clean,
				"lcm.global.config", "properties");

		LCMUtilities.initializeFile(lcm.getLCMRepo(), lcm, clean,
				"lcm.cms.list", "properties");

		lcm.save();

		LCMLogger.log(1, "fix App object completed.");

	}

	public static void fixVMSObject(IVMS vms, CMSLocal cms, boolean clean,
			String vmsType, String vmsServerURL, String vmsServerPort,
			String vmsUserName, String vmsPassword, String repositoryName,
			String workspaceDir, String subVersionHome) throws SDKException,
			LCMException {

		LCMLogger.log(1, "Fix VMS object initiated...");
		// With clean, any existing VMS object is deleted and replaced by a newly created one.
		if (clean) {

			if (vms != null) {
				vms.deleteNow();
			}
			vms = null;
		}

		if (vms == null) {
			vms = (IVMS) cms
					.createInfoObject("CrystalEnterprise.VMS");
		}

		IFolder vmsFolder = (IFolder) cms.getInfoObject(
				43, "VMS Folder",
				"CrystalEnterprise.Folder");

		// The VMS folder is created on first use. Later runs find it by title and reuse it.
		if (vmsFolder == null) {
			vmsFolder = (IFolder) cms
					.createInfoObject("CrystalEnterprise.Folder");
			vmsFolder.setTitle("VMS Folder");

			vmsFolder.setParentID(43);
			vmsFolder.setDescription("VMS Folder");

			vmsFolder.save();
		}

		// Add plugin specific properties.
		vms.properties().add(LCMPropertyIDs.SI_APPLICATION_OBJECT,
				new Boolean(true), 0);

		vms.properties()
				.add(
						LCMPropertyIDs.SI_DOTNET_WCA_CONTEXT_PATH,
						"/businessobjects/enterprise120/webadmin/Common/admin.aspx",
						0);

		vms.properties()
				.add(
						LCMPropertyIDs.SI_JAVA_WCA_CONTEXT_PATH,
						"/jsfadmin/faces/adminPages/AdminFrameset.jsp",
						0);

		vms.properties().add(LCMPropertyIDs.SI_SHOW_PWR_BY_LOGO,
				new Boolean(true), 0);

		vms.setTitle(VMSUtilities.getVMSPluginTitle(vmsType));
		vms.setParentID(vmsFolder.getID());

		// Set VMS Command Properties: Subversion's or ClearCase's command templates (cleartool in the
		// install folder; blank for another type)
		boolean clearCase = VMSConstants.CLEARCASE_PLUGIN_TITLE.equalsIgnoreCase(vmsType);
		for (String[] command : clearCase ? VMSConstants.CLEARCASE_COMMANDS : VMSConstants.SVN_COMMANDS) {
			CMSLocal.setProperty(vms, "SI_VMS_COMMAND_PROPERTIES", command[0], clearCase
					? (subVersionHome == null || subVersionHome.isEmpty() ? "" : subVersionHome + "/") + command[1]
					: VMSConstants.SVN_VMS_TYPE.equalsIgnoreCase(vmsType) ? command[1] : "");
		}

		// Set VMS Configuration Properties
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_SERVER_NAME", vmsServerURL);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_SERVER_PORT", vmsServerPort);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_REPOSITORY_NAME", repositoryName);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_WORKSPACE_DIR", workspaceDir);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_INSTALL_DIR", subVersionHome);
		// The user name and password are written only when they are non-empty. Otherwise the
		// object keeps whatever value it already had.
		if (vmsUserName != null && !vmsUserName.equalsIgnoreCase("")) {
			CMSLocal.setProperty(vms,
					"SI_VMS_CONFIGURE_PROPERTIES",
					"SI_VMS_SERVER_USER_NAME", vmsUserName);
		}
		if (vmsPassword != null && !vmsPassword.equalsIgnoreCase("")) {
			VMSUtilities.setVMSServerPassword(vms, vmsPassword);
		}

		vms.save();

		LCMLogger.log(1, "Fix VMS object completed.");

	}

	/**
	 * Updates the given vms in place. It never deletes or creates the object or the VMS folder,
	 * and it sets no command properties, so vms must be non-null.
	 */
	static public void fixVMSObjectAurora(IVMS vms, CMSLocal cms,
			boolean clean, String vmsType, String vmsServerURL,
			String vmsServerPort, String vmsUserName, String vmsPassword,
			String repositoryName, String workspaceDir, String subVersionHome)
			throws SDKException, LCMException {

		LCMLogger.log(1, "Fix VMS object initiated...");

		// Add plugin specific properties.
		vms.properties().add(LCMPropertyIDs.SI_APPLICATION_OBJECT,
				new Boolean(true), 0);
		vms.properties()
				.add(
						LCMPropertyIDs.SI_DOTNET_WCA_CONTEXT_PATH,
						"/businessobjects/enterprise120/webadmin/Common/admin.aspx",
						0);
		vms.properties()
				.add(
						LCMPropertyIDs.SI_JAVA_WCA_CONTEXT_PATH,
						"/jsfadmin/faces/adminPages/AdminFrameset.jsp",
						0);
		vms.properties().add(LCMPropertyIDs.SI_SHOW_PWR_BY_LOGO,
				new Boolean(true), 0);

		// Set VMS Configuration Properties
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_SERVER_NAME", vmsServerURL);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_SERVER_PORT", vmsServerPort);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_REPOSITORY_NAME", repositoryName);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_WORKSPACE_DIR", workspaceDir);
		CMSLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES",
				"SI_VMS_INSTALL_DIR", subVersionHome);
		if (vmsUserName != null && !vmsUserName.equalsIgnoreCase("")) {
			CMSLocal.setProperty(vms,
					"SI_VMS_CONFIGURE_PROPERTIES",
					"SI_VMS_SERVER_USER_NAME", vmsUserName);
		}
		if (vmsPassword != null && !vmsPassword.equalsIgnoreCase("")) {
			VMSUtilities.setVMSServerPassword(vms, vmsPassword);
		}

		vms.save();

		LCMLogger.log(0, "Fix VMS object completed.");

	}

	public static void startServer(CMSLocal cms, String serverName)
			throws SDKException {

		LCMLogger.log(1, "start server " + serverName + " initiated...");

		// A missing server is skipped silently. A found server is asked to restart, not only to
		// start.
		IServer server = cms.findServer(serverName);
		if (server != null) {
			server.setExpectedRunState(ExpectedRunState.RESTART);
			server.save();
		}

		LCMLogger.log(1, "start server " + serverName + " completed.");
	}

	public static void stopServer(CMSLocal cms, String serverName)
			throws SDKException {

		LCMLogger.log(1, "stop server " + serverName + " initiated...");

		// An IllegalArgumentException from the lookup is swallowed, and in that case the
		// completion message is not logged.
		try {
			IServer server = cms.findServer(serverName);
			if (server != null) {
				server.setExpectedRunState(ExpectedRunState.STOPNOW);
				server.save();
			}

			LCMLogger.log(1, "stop server " + serverName + " completed.");
		}
		catch (IllegalArgumentException ia) {
		}

	}

	public static void checkLCMUnInstallUnix(CMSLocal cms, ILCM lcm, IVMS vms,
			IEnterpriseNode node) throws SDKException, LCMException {

		LCMLogger.log(1, "Check LCM Un_install initiated...");

		IServiceContainer serviceContainer = null;
		try {
			serviceContainer = cms
					.findServiceContainer("LCMSchedulingServiceContainer");
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		// Counts the non-null instances of the LCM scheduling container. Shared objects are
		// removed only when the count is 0 or 1, so other installs keep their services, category,
		// container, VMS object and root folder.
		int lcmInstallCount = 0;

		if (serviceContainer != null) {
			for (Iterator containerInstances = serviceContainer
					.getContainerInstances().iterator(); containerInstances
					.hasNext();) {
				Object containerInstance = containerInstances
						.next();
				if (containerInstance != null) {
					lcmInstallCount++;
				}
			}
		}

		cms.getPlugin("CrystalEnterprise.LCMJob");

		try {
			IService service = cms
					.findService("LCMSchedulingService");
			// Each shared object has SI_DEFAULT_OBJECT cleared and saved before deleteNow.
			// checkLCMUnInstall deletes the same objects directly without this step.
			if (service != null && lcmInstallCount <= 1) {
				CMSLocal.setProperty(service,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				service.save();
				service.deleteNow();
			}

			IService lcmBobservice = cms
					.findService("LCMService");
			// The LCMService is removed only when the web application container server exists. It
			// is first disconnected from that server, then deleted.
			if (lcmBobservice != null && lcmInstallCount <= 1) {
				IServer Wacs = cms
						.findServer("WebApplicationContainerServer");
				if (Wacs != null) {
					cms.disconnectServerFromServices(Wacs,
							new String[] { "LCMService" });
					CMSLocal.setProperty(lcmBobservice,
							PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
					lcmBobservice.save();
					lcmBobservice.deleteNow();
				}
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		// Each lookup and delete has its own try. An IllegalArgumentException from one step is
		// logged and does not stop the later steps.
		try {
			IServiceCategory serviceCategory = cms
					.findServiceCategory("LCMServiceCategory");
			if (serviceCategory != null && lcmInstallCount <= 1) {
				CMSLocal.setProperty(serviceCategory,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				serviceCategory.save();
				serviceCategory.deleteNow();
			}

		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			// Code for deletion of LCM ServiceContainer
			if (serviceContainer != null && lcmInstallCount <= 1) {
				CMSLocal.setProperty(serviceContainer,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				serviceContainer.save();
				serviceContainer.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		// These OCCA2 services are removed whatever the install count is.
		try {
			IService serviceOCC2 = cms
					.findService("LCMServiceOCCA2");
			if (serviceOCC2 != null) {
				CMSLocal.setProperty(serviceOCC2,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				serviceOCC2.save();
				serviceOCC2.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			IService serviceClearCaseOCC2 = cms
					.findService("LCMClearCaseServiceOCCA2");
			if (serviceClearCaseOCC2 != null) {
				CMSLocal.setProperty(serviceClearCaseOCC2,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				serviceClearCaseOCC2.save();
				serviceClearCaseOCC2.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			// The job server of this node is removed whatever the install count is. Its name
			// follows the "<node title>.LCMJobServer" pattern used by checkLCMInstall.
			IServer server = cms.findServer(node.getTitle() + "."
					+ "LCMJobServer");
			if (server != null) {
				CMSLocal.setProperty(server,
						PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
				server.save();
				server.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		if (vms != null && lcmInstallCount <= 1) {
			CMSLocal.setProperty(vms, PropertyIDs.SI_DEFAULT_OBJECT,
					new Boolean(false));
			vms.save();
			vms.deleteNow();
		}

		IFolder vmsFolder = (IFolder) cms.getInfoObject(
				43, "VMS Folder",
				"CrystalEnterprise.Folder");
		// The VMS folder is deleted only when it has no children left and this is the last
		// install.
		if (vmsFolder != null && vmsFolder.getChildren() != null
				&& vmsFolder.getChildren().size() <= 0 && lcmInstallCount <= 1) {
			CMSLocal.setProperty(vmsFolder,
					PropertyIDs.SI_DEFAULT_OBJECT, new Boolean(false));
			vmsFolder.save();
			vmsFolder.deleteNow();
		}
		// Disable all the Audit Events which were enabled for LCM.
		IAuditManager auditManager = lcm.getAuditManager();
		if (auditManager.isAuditServiceAvailable()) {
			auditManager.clearEnabledAuditEvents();
		}

		if (lcmInstallCount <= 1) {
			checkLCMRootFolder(cms);
		}

		LCMLogger.log(1, "Check LCM Un_install completed.");
	}

	/**
	 * Removes the LCM objects for one node. The shared objects go only when at most one LCM
	 * container instance remains.
	 */
	public static void checkLCMUnInstall(CMSLocal cms, ILCM lcm, IVMS vms,
			IEnterpriseNode node) throws SDKException, LCMException {

		LCMLogger.log(1, "Check LCM Un_install initiated...");

		IServiceContainer serviceContainer = null;
		try {
			serviceContainer = cms
					.findServiceContainer("LCMSchedulingServiceContainer");
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		int lcmInstallCount = 0;

		if (serviceContainer != null) {
			for (Iterator containerInstances = serviceContainer
					.getContainerInstances().iterator(); containerInstances
					.hasNext();) {
				Object containerInstance = containerInstances
						.next();
				if (containerInstance != null) {
					lcmInstallCount++;
				}
			}
		}

		cms.getPlugin("CrystalEnterprise.LCMJob");

		try {
			IService service = cms
					.findService("LCMSchedulingService");
			if (service != null && lcmInstallCount <= 1) {
				service.deleteNow();
			}

			IService lcmBobservice = cms
					.findService("LCMService");
			// Unlike the Unix variant, this method disconnects the LCMService from the web
			// application container server but never deletes it.
			if (lcmBobservice != null && lcmInstallCount <= 1) {
				IServer Wacs = cms
						.findServer("WebApplicationContainerServer");
				if (Wacs != null) {
					cms.disconnectServerFromServices(Wacs,
							new String[] { "LCMService" });
				}
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			IServiceCategory serviceCategory = cms
					.findServiceCategory("LCMServiceCategory");
			if (serviceCategory != null && lcmInstallCount <= 1) {
				serviceCategory.deleteNow();
			}

		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			// Code for deletion of LCM ServiceContainer
			if (serviceContainer != null && lcmInstallCount <= 1) {
				serviceContainer.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		try {
			IServer server = cms.findServer(node.getTitle() + "."
					+ "LCMJobServer");
			if (server != null) {
				server.deleteNow();
			}
		} catch (IllegalArgumentException ie) {
			LCMLogger.log(1, ie.getMessage());
		}

		if (vms != null && lcmInstallCount <= 1) {
			vms.deleteNow();
		}

		IFolder vmsFolder = (IFolder) cms.getInfoObject(
				43, "VMS Folder",
				"CrystalEnterprise.Folder");
		if (vmsFolder != null && vmsFolder.getChildren() != null
				&& vmsFolder.getChildren().size() <= 0 && lcmInstallCount <= 1) {
			vmsFolder.deleteNow();
		}
		// Disable all the Audit Events which were enabled for LCM.
		IAuditManager auditManager = lcm.getAuditManager();
		if (auditManager.isAuditServiceAvailable()) {
			auditManager.clearEnabledAuditEvents();
		}

		if (lcmInstallCount <= 1) {
			checkLCMRootFolder(cms);
		}

		LCMLogger.log(1, "Check LCM Un_install completed.");
	}

	/**
	 * Deletes each of the three plugin objects independently. One that is absent does not stop the
	 * others.
	 */
	public static void fixLCMPlugin(CMSLocal cms) throws SDKException {
		// Delete the LCM plugin
		IInfoObject lcmPlugin = cms
				.getInfoObject(27, "CrystalEnterprise.LCM");
		if (lcmPlugin != null) {
			lcmPlugin.deleteNow();
		}

		// Delete the LCMJob Plugin
		IInfoObject lcmJobPlugin = cms.getInfoObject(27,
				"CrystalEnterprise.LCMJob");
		if (lcmJobPlugin != null) {
			lcmJobPlugin.deleteNow();
		}

		// Delete the VMS Plugin
		IInfoObject vmsPlugin = cms.getInfoObject(27,
				"CrystalEnterprise.VMS");
		if (vmsPlugin != null) {
			vmsPlugin.deleteNow();
		}
	}

	public ILogger getLogger() {
		// Marks the calling thread's flag on first use. Later calls see TRUE and skip the set.
		if (isLoggerInitted.get().equals(Boolean.FALSE)) {
			isLoggerInitted.set(Boolean.TRUE);
		}
		return logger;
	}

	/**
	 * Validates and sets relationship between the resources
	 * 
	 * @param resource
	 *            - Resource whose relationship is getting set.
	 * @param destResource
	 *            - Destination resource of the relationship.
	 * @param currentRelation
	 *            - Current relationship Infoobject.
	 * @param newRelation
	 *            - New relationship Infoobject.
	 * @exception SDKException
	 *                SDK Exception
	 */
	public void setRelationship(IInfoObject resource,
			IInfoObject destResource, IInfoObject currentRelation,
			IInfoObject newRelation) throws SDKException {
		this.getDependencyManager().setRelationship(resource, destResource,
				currentRelation, newRelation);
	}

	/**
	 * Validates whether the dependent resource contains relationship property
	 * for the dependee resource. If it does not contain the relationship
	 * property, then the method is responsible for adding relationship property
	 * 
	 * @param dependentResource
	 *            -Dependent Resource
	 * @param dependeeResource
	 *            - Dependee Resource
	 * @exception SDKException
	 *                SDK Exception
	 */
	public void addRelationshipProperty(IInfoObject dependentResource,
			IInfoObject dependeeResource) throws SDKException {
		this.getDependencyManager().addRelationshipProperty(dependentResource,
				dependeeResource);

	}

	/**
	 * Resolves objects in the destination CMS for the user chosen objects
	 * 
	 * @param destCMS_ -
	 *            destination CMS
	 * @param primaryCuids -
	 *            a vector containing primary resource's cuids
	 * @param dependencies -
	 *            a vector containing all the objects which are dependents of
	 *            user chosen primary objects
	 * @param userSelectedResources -
	 *            a vector containing user selected primary objects
	 * @param selectedResources -
	 *            a collection containing the selected objects
	 * @param resolution -
	 *            a map containing selected objects and their corresponding
	 *            Resolutions
	 * @param isIncludeSecurity
	 *            - whether security is included
	 * @exception SDKException -
	 *                throws a SDK exception
	 * @exception ClassNotFoundException -
	 *                throws a Class not found exception
	 * @exception InstantiationException -
	 *                throws an instantiation exception
	 * @exception XSDException -
	 *                throws an XSD exception
	 * @exception IOException -
	 *                throws an IO exception
	 * @exception IllegalAccessException -
	 *                throws an illegal access exception
	 * @exception LCMException -
	 *                throws a LCM exception
	 * @exception SQLException -
	 *                throws a SQL exception
	 */

	public void resolve(CMS destCMS_, Vector primaryCuids,
			Vector dependencies, Vector userSelectedResources,
			Collection<? extends IInfoObject> selectedResources,
			Map<IInfoObject, Object[]> resolution, boolean isIncludeSecurity,
			boolean isMergeSecurity, Vector missingSelectedResources,
			Map<Integer, Throwable> idToResourcesThatFailedToExport, boolean commit)
			throws SDKException, ClassNotFoundException, InstantiationException, XSDException, IOException, IllegalAccessException, LCMException, SQLException 
	{

		this.getConflictManager().resolve(destCMS_, primaryCuids, dependencies,
				userSelectedResources, selectedResources, resolution,
				isIncludeSecurity, isMergeSecurity, missingSelectedResources, idToResourcesThatFailedToExport, commit);

	}

	
    /**
     * Determines the dependees of the given objects; for the "Tenant" kind the tenant
     * dependees are computed as well.
     * 
     * @param sourceCMS the source CMS
     * @param kind the kind
     * @param resources the Collection of objects
     * @param result the group of dependencies
     * @param dependencyMappings the dependency mappings to use, or null for the default ones
     * @throws LCMException if unsuccessful
     */
    public void computeDependees(CMS sourceCMS, String kind, Vector<IInfoObject> resources,
                          IDependencyManager.IDependencies result, Object[][] dependencyMappings) throws LCMException 
    {
		LCMLogger.log(1, "############ Start computing dependees for :");
        try 
        {
            // Tenant Information for Objects.
			if (kind.equals("Tenant")) 
			{
				IEnterpriseSession session = CEFactory.getFactory().makeSession(this.getSession());

				this.getDependencyManager().computeTenantDependees(sourceCMS,
						resources, result, session);
			}

            if (dependencyMappings != null)
            {
                this.getDependencyManager().computeDependees(sourceCMS, kind, resources, result, dependencyMappings);
            }
            else
            {
                this.getDependencyManager().computeDependees(sourceCMS, kind, resources, result);
            }
        }
        catch (Exception e)
        {
            throw new LCMException(e, "GetRelatedDependenciesFailed");
        }
    }

	/**
	 * Method which is used for creating the Job object.
	 * 
	 * @param title
	 *            The name of the job.
	 * @param parentId
	 *            The id of the parent of the job.
	 * @return Return a IJob object - the current Promotion Job.
	 * @exception LCMException
	 *                LifeCycle exception will be thrown if current CMS is not
	 *                available/if job object is not created.
	 */
	public IJob createJob(String title, int parentId) throws LCMException 
	{
		LCMLogger.log(1, "############ Creating Job with job name : \""
				+ title + "\"");
		IJob objJob = null;
        // Creating Job
		CMSLocal localCMS = getCMSManager().getLCMRepo();

		// Can't create job without current CMS.
		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException(
					3,
					"LCMCMSRequired");
		}
		if (title == null || "".equals(title)) {
			throw new LCMException(3,
					"JobRequired");
		}
		if (parentId <= 0) {
			throw new LCMException(3,
					"InvalidParentId");
		}
		try {
			objJob = this.getJobManager().create(localCMS, title, parentId);

		} catch (SDKException se) {

			throw new LCMException(se, "JobCreateFailed");
		}

		return objJob;
	}

	public IJob createJobFromExisting(IJob existingJob) throws LCMException 
	{
		LCMLogger.log(1, "Entered Create Job from Existing");
		IJob objJob = null;

		// Can't create job from an existing job without current CMS.
        CMSLocal localCMS = getCMSManager().getLCMRepo();
		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException(3, "LCMCMSRequired");
        }

		if (existingJob == null) 
		{
			throw new LCMException(3, "JobRequired");
		}
		try
		{
            objJob = this.getJobManager().createFromExisting(localCMS, existingJob);

		}
		catch (SDKException se)
		{
			throw new LCMException(se, "JobCreateFailed");
		}

		LCMLogger.log(1, "New Job from existing job has been created.");
		return objJob;

	}

	/**
	 * Method called by the UI code to retrieve the current Managed Job.
	 * 
	 * @param jobId
	 *            The jobId of the job to be retrieved.
	 * @return Returns the job with the given job Id.
	 * @throws LCMException
	 *             LifeCycle exception will be thrown if current CMS is not
	 *             available/if job object is not found.
	 */
	public IJob getJob(String jobId) throws LCMException 
	{
		LCMLogger.log(1, "Get the job for the given Job Id :" + jobId);
		IJob job = null;

		// Can't get a job without current CMS.
        CMSLocal localCMS = getCMSManager().getLCMRepo();

		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException(3, "LCMCMSRequired");
		}

		if ((jobId == null) || "".equals(jobId)) 
		{
			throw new LCMException(3, "InvalidJobId");
		}

		try 
		{
			job = this.getJobManager().getJob(localCMS, jobId);
            if (job != null)
            {
                LCMLogger.log(1, "############ Getting Job Title :\"" + job.getTitle() + "\"");
                LCMLogger.log(1, "############ Getting Job Description :" + job.getDescription());
                LCMLogger.log(1, "############ Getting Job SourceCMSName :"
						+ job.getSourceCMSName());
				LCMLogger.log(1, "############ Getting Job DestinationCMSName :"
						+ job.getDestCMSName());
            }
            // A missing job is reported as JobFromCuIdFailed. The catch below handles only
            // SDKException, so this exception passes through unchanged.
            if (job == null)
            {
                throw new LCMException(3, "JobFromCuIdFailed");
            }
        }
		catch (SDKException se)
		{
			throw new LCMException(se, "InvalidJob");

		}
		LCMLogger.log(1, "Exited the getJob method");
		return job;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getJobByName(int, java.lang.String)
	 */
	public IJob getJobByName(int parentID, String name) throws LCMException 
	{
		LCMLogger.log(1, "Entered the method to get the Job with a given Id.");
		try
		{
			return this.getJobManager().getJobByName(parentID, name);
		}
		catch (SDKException e)
		{
			throw new LCMException(e, "JobByNameFailed");
		}
	}

	/**
	 * Method called by the UI code to retrieve a list of Jobs.
	 * 
	 * @param jobIds
	 *            list of Job Ids to be retrieved
	 * @return Returns an array of the Managed Jobs requested.
	 * @throws LCMException
	 *             LifeCycle exception will be thrown if current CMS is not
	 *             available/if job object is not found.
	 */
	public IJob[] getJobLists(String[] jobIds) throws LCMException 
	{
		LCMLogger.log(1, "Entered the method getJobLists()..");
		IJob[] jobs = null;
		CMSLocal localCMS = getCMSManager().getLCMRepo();
		// Can't get jobs without current CMS.
		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException("LCMCMSRequired");
		}

		// A null or empty id array is rejected before the job manager is called.
		if (jobIds == null || jobIds.length <= 0) 
		{
			throw new LCMException(3, "InvalidJobId");
		}
		try 
		{
			jobs = this.getJobManager().getJobs(localCMS, jobIds);
		}
		catch (SDKException se)
		{
			throw new LCMException(se, "InvalidJob");
		}
		LCMLogger.log(1, "Returned the list of Jobs");
		return jobs;
	}

	/**
	 * Method used to scheduled the job requested by the user.
	 * 
	 * @param jobInfoObject
	 *            Scheduled Infothat identifies the job.
	 * @exception LCMException
	 *                LifeCycle exception will be thrown if current CMS is not
	 *                available/if job object is not created or to be scheduled.
	 */
	public void scheduleJob(IInfoObject jobInfoObject) throws LCMException 
	{
		LCMLogger.log(1, "Entered Schedule Job Object");

		CMSLocal localCMS = getCMSManager().getLCMRepo();

		// Can't schedule a job without current CMS.
		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException((3),
					("LCMCMSRequired"));
		}
		if (jobInfoObject == null) 
		{
			throw new LCMException((3),
					("JobRequired"));
		}
		try
		{
            this.getJobManager().scheduleJob(localCMS, jobInfoObject);
		}
		catch (SDKException se)
		{
			throw new LCMException(se, "JobScheduleFailed");
		}
		LCMLogger.log(1, "The job has been scheduled successfully.");
	}

	/**
	 * Returns the info object of the job with the given id.
	 * 
	 * Throws a LifeCycle exception if there is no current CMS, if the job id
	 * is empty, or if the job cannot be retrieved.
	 * 
	 * @param jobId
	 *            -- the jobID of the job to retrieve
	 * @return -- the job info object
	 */
	public IInfoObject getJobInfoobject(String jobId) throws LCMException 
	{
		LCMLogger.log(1, "Entered the getJobInfoObject() method");
		IInfoObject jobInfoObject = null;
		CMSLocal localCMS = getCMSManager().getLCMRepo();

		// Can't get a job without current CMS.
		if (localCMS == null || !localCMS.isLoggedIn()) 
		{
			throw new LCMException((3),("LCMCMSRequired"));
		}

		if ((jobId == null) || "".equals(jobId)) 
		{
			throw new LCMException((3),("InvalidJobId"));
		}

		try
		{
            jobInfoObject = this.getJobManager().getJobInfoobject(localCMS, jobId);
		}
		catch (SDKException se)
		{
			throw new LCMException(se, "UnableToRetrieveJob");

		}
		LCMLogger.log(1, "Exited the getJobInfoObject() method");
		return jobInfoObject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.core.ILCM#getCMSList()
	 */
	public Vector<String> getCMSList() throws LCMException 
	{
		LCMLogger.log(1, "Entered the method which fetches the CMS List.");
        Vector<String> cmsList;
        
        try
        {
            cmsList = getCMSManager().getCMSes();
        }
        catch (SDKException se)
        {
            throw new LCMException(se, "GetCMSError");
        }
        catch (IOException io)
        {
            throw new LCMException(io, "GetCMSError");
        }
        LCMLogger.log(1, "The CMS List was fetched successfully.");
        return cmsList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.core.ILCM#loginToCMS(java.lang.String, java.lang.String, java.lang.String,
     * java.lang.String, int)
     */
    public CMSLocal loginToCMS(String cmsName, String user, String password, String authType, int wsPort) throws LCMException 
    {
        LCMLogger.log(1, "Entered the logingToCMS method");
        CMSLocal cms;
        
        if (cmsName == null || "".equals(cmsName))
        {
            throw new LCMException((3), ("LCMCMSRequired"));
        }
        if (user == null || "".equals(user))
        {
            throw new LCMException((3), ("UserNameRequired"));
        }
        // An empty password is accepted. Only null is rejected.
        if (password == null)
        {
            throw new LCMException((3), ("PasswordRequired"));
        }
        if (authType == null || "".equals(authType))
        {
            throw new LCMException((3), ("AuthRequired"));
        }
        try
        {
            cms = getCMSManager().loginToCMS(cmsName, user, password, authType, wsPort);
        }
        catch (IllegalArgumentException ie)
        {
            throw new LCMException(ie.getLocalizedMessage());
        }
        catch (SDKException se)
        {
            // Only the part of the SDK message between the two marker strings is passed on.
            throw new LCMException(ErrorMessageSplitter.errorSplitter(se.getLocalizedMessage(),
                    "com.crystaldecisions.sdk.exception.SDKException$OCAFramework:", "cause:"));
        }
        catch (MalformedURLException me)
        {
            throw new LCMException(me, ("LoginCMSFailed"));
        }
        catch (IOException io)
        {
            throw new LCMException(io, ("LoginCMSFailed"));
        }

        LCMLogger.log(1, "Logged into the CMS successfully.");
        return cms;
    }

	/**
	 * Method used for logging off from a CMS.
	 * 
	 * @param cmsName
	 *            Name of the CMS to log off from.
	 * @exception LCMException
	 *                LifeCycle exception will be thrown if the CMS name is
	 *                missing or the log off fails.
	 */
	public void logoffFromCMS(String cmsName) throws LCMException 
	{
		LCMLogger.log(1, "Entered the logoffFromCMS method");
		if ((cmsName == null) || "".equals(cmsName)) 
		{
			throw new LCMException((3), ("CMSRequired"));
		}
		try
		{
            getCMSManager().logoffFromCMS(cmsName);
        }
        catch (Exception ae)
        {
            throw new LCMException(ae, ("LogOffFailed"));
        }
        LCMLogger.log(1, "Logged Off successfully");
    }

	/**
	 * Method used for logging off from all CMSes.
	 * 
	 * @exception LCMException
	 *                LifeCycle exception will be thrown if the log off fails.
	 */
	public void logoffAllCMSes() throws LCMException 
	{
		LCMLogger.log(0, "About to log off from Promotion Management and all connected CMSes.");
        try
        {
            ICMSManager cmsManager = getCMSManager();
            cmsManager.logoffAllCMSes();
        }
        catch (SDKException ae)
        {
            throw new LCMException(ae, ("LogOffFailed"));
        }
        LCMLogger.log(0, "Logged off from Promotion Management and all connected CMSes successfully.");
    }

    /**
     * Method responsible for returning the local LCM repository .
     * <p>
     * Note: Under the hood, ICMSManager.getLCMRepo is called.
     * </p>
     * 
     * @return Returns the LCM as a CMSLocal.
     */
    public CMSLocal getLCMRepo()
    {
        return getCMSManager().getLCMRepo();
    }

	/**
	 * Method responsible for returning a resource from resource UID.
	 * 
	 * @param cms
	 *            The CMS where the resource exists.
	 * @param cuid
	 *            The cuid of the resource to return.
	 * @return Returns the resource as a BIResource.
	 * @throws LCMException
	 *             LifeCycle exception will be thrown in case of any
	 *             unavailability of a resource with the specified name in CMS.
	 */

	public BIResource getBIResource(CMS cms, String cuid) throws LCMException 
	{
		LCMLogger.log(1, "To get the BIResource for a given CUID:" + cuid);
        BIResource resource = null;

        // A CMS that is not logged in, or an empty cuid, yields null instead of an exception.
        if (cms == null || !cms.isLoggedIn())
            return resource;
        if (cuid == null || "".equals(cuid))
        {
            return resource;
        }
        try
        {
            // cms must be a CMSLocal. A failed cast is wrapped like any other error.
            CMSLocal local = (CMSLocal) cms;
            resource = local.getBIResource(cuid);
        }
        catch (Exception af)
        {
            throw new LCMException(af, ("GeneralException"));
        }
		LCMLogger.log(1, "The BIResource for a given CUID: " + cuid
				+ " was fetched successfully.");
		return resource;
	}

	/**
	 * Method responsible for returning an array of BIResources.
	 * 
	 * @param cms
	 *            The ICMS where the resources exist.
	 * @param cuids
	 *            An array of resource cuids.
	 * @return Returns an array of BIResources.
	 * @throws LCMException
	 *             LifeCycle exception will be thrown in case of any
	 *             unavailability of an array of resources with the specified
	 *             names in CMS.
	 */
	public Vector getBIResource(CMS cms, Vector<String> cuids)
			throws LCMException 
	{

		LCMLogger.log(1, "Entered the method which fetches vector of BIRResources");
        Vector biResources = new Vector();

        if (cms == null || !cms.isLoggedIn())
            return biResources;
        if (cuids == null || cuids.size() <= 0)
        {
            return biResources;
        }
        // The result has one entry per cuid, in the same order, and an entry may be null.
        for (int index = 0; index < cuids.size(); index++)
        {
            String cuid = cuids.get(index);
            biResources.add(getBIResource(cms, cuid));
        }
		LCMLogger.log(1, "An array of BIResources for the given CUIDs were fetched.");
		return biResources;
	}

	/**
	 * Method for getting the global config which contains LCM Job configuration
	 * properties.
	 * 
	 * @return GlobalConfig The Global configuration of the LCM.
	 * @exception IOException
	 *                In case of any file I/O problem.
	 * @exception SDKException In case of any problem with repository.
	 */
	public GlobalConfig getGlobalConfig() throws SDKException, IOException 
	{
		LCMLogger.log(1, "Entered the getGlobalConfig...");
		try 
		{
			IFile file = LCMUtilities.getFileByNameAndExtn(this,
					"lcm.global.config", "properties");

			return new GlobalConfig(this, (IRemoteFile) file);
		} catch (LCMException e) {
			// Config failures surface as an unchecked IllegalStateException, not as LCMException.
			throw new IllegalStateException("GlobalConfigFailed");
		}
	}

	/**
	 * This method returns an IJob from a Job BIAR FIle.
	 * 
	 * @param aBiarFile
	 *            The Job BIAr File to create a Job from.
	 * @return An IJob retrieved from the contents of the BIAR file.
	 * @exception LifeCycle
	 *                exception will be thrown when ever there is a problem with
	 *                file/CMS.
	 */
	public IJob getJobFromFile(File aBiarFile, String biarPassword)
			throws LCMException 
	{
		try 
		{
			return getJobManager().getJobFromFile(aBiarFile, biarPassword);
		}
		catch (Exception e)
		{
			throw new LCMException(e, "JobFromFileFailed");
		}
	}

	/**
	 * This method returns an IJob from a Job file.
	 * 
	 * @param aBiarFile
	 *            The Job BIArfile to create a Job from.
	 * @param parentFolders
	 *            The list of folders at which the Job file's folders will be
	 *            mapped to.
	 * @param originalParentId
	 *            The original parent ids of the Job file's folders.
	 * @param biarPassword
	 *            passes BIAR password
	 * @return An IJob retrieved from the contents of the BIAR file.
	 * @exception LCMException
	 *                LifeCycle exception is thrown if there is a problem with
	 *                file/CMS.
	 */
    public IJob getJobFromFile(File aBiarFile, OMBackedList<IFolder> parentFolders, Integer[] originalParentId, String biarPassword) throws LCMException
    {
        try
        {
            return getJobManager().getJobFromFile(aBiarFile, parentFolders, originalParentId, biarPassword);
        }
        catch (LCMException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new LCMException(e, "JobFromFileFailed");
        }
    }

	/**
	 * This method returns an IJob from a Job file.
	 * 
	 * @param aBiarFile
	 *            The Job BIAR file to create a Job from.
	 * @param isJobAlreadyExist
	 *            feeback flag, the flag value is true if job exist.
	 * @param biarPassword
	 *            passes BIAR password
	 * @return An IJob retrieved from the contents of the BIAR file.
	 * @exception LCMException
	 *                LifeCycle exception is thrown if there is a problem with
	 *                file/CMS.
	 */
	public IJob getJobFromFile(File aBiarFile, Boolean[] isJobAlreadyExist,
			String biarPassword) throws LCMException 
	{
		try
		{
			return getJobManager().getJobFromFile(aBiarFile,
					isJobAlreadyExist, biarPassword);
		}
		catch (Exception e) 
		{
			throw new LCMException(e, "JobFromFileFailed");
		}
	}

	/**
	 * This method returns an IJob from a classic BIAR Job file.
	 * 
	 * @param aBiarFile
	 *            The Job BIAR file to create a Job from.
	 * @param isJobAlreadyExist
	 *            feeback flag, the flag value is true if job exist.
	 * @param biarPassword
	 *            password for opening password protected BIAR
	 * @return An IJob retrieved from the contents of the BIAR file.
	 * @exception LCMException LifeCycle exception is thrown if there is a problem with file/CMS.
	 */
	public IJob getJobFromClassicBiarFile(File aBiarFile, Boolean[] isJobAlreadyExist, String biarPassword)
			throws LCMException 
    {
		try
		{
			return getJobManager().getJobFromClassicBiarFile(aBiarFile, isJobAlreadyExist, biarPassword);
        }
        catch (Exception e)
        {
            throw new LCMException(e, "JobFromFileFailed");
        }
    }

	/**
	 * Checks whether outputFRServer, inputFRServer are running or not.
	 * 
	 * @param cms
	 *            CMS for which servers have to be checked.
	 * @return true - if all server are running else false.
	 */
    public static boolean isRequiredServersNServicesRunning(CMSLocal cms)
    {
        boolean isServerNServicesRunning = false;
        try
        {
            // checking status of at least one server for outputFile Repository
            IInfoObjects outputFRSServers = null;
            outputFRSServers = cms.findMatchingServers("OutputFileRepository");
            for (int i = 0; i < outputFRSServers.size(); i++)
            {
                IServer outputFRSServer = (IServer) outputFRSServers.get(i);
                if (outputFRSServer != null && outputFRSServer.getState() == ServerState.RUNNING)
                {
                    isServerNServicesRunning = true;
                    break;
                }
            }
            IServer requiredInputFRSServer = null;
            IInfoObjects inputFRSServers = cms.findMatchingServers("InputFileRepository");
            for (int i = 0; i < inputFRSServers.size(); i++)
            {
                IServer inputFRSServer = (IServer) inputFRSServers.get(i);
                if (inputFRSServer != null && inputFRSServer.getState() == ServerState.RUNNING)
                {
                    requiredInputFRSServer = inputFRSServer;
                    isServerNServicesRunning &= true;
                    break;
                }
            }

            // The result is true only when an output file repository server is running, a running
            // input file repository server has its client services running, and the LCM app object
            // can be found. Each later "&= true" keeps the value as it is. Each "&= false" forces
            // it to false.
            if (requiredInputFRSServer != null && cms.isClientServicesRunning(requiredInputFRSServer))
            {
                // client services are running.
                isServerNServicesRunning &= true;
            }
            else
            {
                isServerNServicesRunning &= false;
            }

            try
            {
                ILCM lcm = cms.getLCMAppObject();
                if (lcm != null)
                    isServerNServicesRunning &= true;
                else
                    isServerNServicesRunning &= false;
            }
            catch (Exception e)
            {
                isServerNServicesRunning &= false;
            }

            if (!isServerNServicesRunning)
            {
                // A false result blocks here for the wait computed in waitServiceToRun. The method
                // still returns false afterwards, so callers see the state from before the wait.
                waitServiceToRun(cms, requiredInputFRSServer);
            }
        }
        catch (Exception se)
        {
            LCMLogger.log(se);
            isServerNServicesRunning &= false;
        }
        return isServerNServicesRunning;
    }

	private static void waitServiceToRun(CMSLocal cms, IServer server) throws SDKException 
	{
		if (server != null) 
		{
			LCMLogger.log(1, "Initiated wait services to run for server:"
					+ server.getTitle() + "...");
		}
		// The wait is computed from the server's max idle time, even when no input file repository
		// server was found and server is null.
		int serverMaxIdleTime = cms.getServerMaxIdleTime(server);
		try 
		{
			LCMLogger.log(1, "Waiting for services to up & running...");
			// a quarter of the server's max idle time, in minutes
			Thread.sleep(serverMaxIdleTime / 4 * 60 * 1000);
		}
		catch (InterruptedException ie)
		{
		}
		if (server != null) 
		{
			LCMLogger.log(1, "Completed wait services to run for server:"
					+ server.getTitle() + ".");
		}

	}

    /* (non-Javadoc)
     * 
     * @see com.torvevia.lcm.core.ILCM#jobHouseKeep(java.lang.String) */
    public void jobHouseKeep(String parentJobCUID) throws LCMException, SDKException
    {

        LCMLogger.log(1, "Entered into Job house keep method...");
        IAdminManager adminManager = this.getAdminManager();
        // When no admin manager is available, housekeeping is skipped.
        if (adminManager == null)
            return;
        int noOfDays = adminManager.getNoOfDays();
        int noOfJobs = adminManager.getNoOfJobs();

        CMSLocal lcmRepo = this.getLCMRepo();

        IInfoObjects jobObjects = null;
        IJob job;

        // A value of 0 or below disables a rule. The age-based pass runs before the count-based
        // pass.
        if (noOfDays > 0)
        {

            jobObjects = lcmRepo.getJobInstancesByNoOfDaysOld(noOfDays, parentJobCUID);
            for (int i = 0; i < jobObjects.size(); i++)
            {
                job = (IJob) jobObjects.get(i);
                LCMLogger.log(1, "Job Instance with Title=" + job.getTitle() + ",CUID=" + job.getCUID()
                        + " is removed from repository based on Admin settings.");
                // The LCM is attached to each job instance before deleteNow.
                job.setLCM(this);
                job.deleteNow();
            }
        }

        if (noOfJobs > 0)
        {
            jobObjects = lcmRepo.getJobInstancesByNoOfInstancesOld(noOfJobs, parentJobCUID);
            for (int i = 0; i < jobObjects.size(); i++)
            {
                job = (IJob) jobObjects.get(i);
                LCMLogger.log(1, "Job Instance with Title=" + job.getTitle() + ",CUID=" + job.getCUID()
                        + " is removed from repository based on Admin settings.");
                job.setLCM(this);
                job.deleteNow();
            }
        }
        LCMLogger.log(1, "Exited from Job house keep method.");
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.crystaldecisions.sdk.properties.internal.IInfoObject#save()
	 */
    public void save() throws SDKException
    {
        super.save();        
    }

	/**
	 * This method populates a given list of IInfoObjects and their dependees
	 * from a list of dependencies
	 * 
	 * @param sourceCMS
	 *            The CMS where these objects reside
	 * @param dependencies
	 *            The list of objects to compute external dependees for
	 * @param result
	 *            The list of objects and their dependees
	 * @exception LifeCycle
	 *                exception will be if there is a problem while computing
	 *                dependencies
	 */
	public void computeExternalDependees(CMS sourceCMS,
			Vector dependencies, Vector result) throws LCMException 
	{
		try 
		{
			LCMLogger.log(1, "############ Start computing external dependees for :");
			this.getDependencyManager().computeExternalDependees(sourceCMS,
					dependencies, result);
		}
		catch (Exception e)
		{
			throw new LCMException(e, "GetRelatedDependenciesFailed");
		}
	}

	/**
	 * This method sets the last scannedCMS's name to the app object
	 * 
	 * @param scanCMS
	 *            - name is scanned CMS' name
	 */

	public void setLastScanCMSName(String scanCMS) 
	{
		IProperty property = this
				.getProperty(LCMPropertyIDs.SI_LAST_SCANCMS_NAME);
		// The property is added with flag 65536 the first time and then set. Later calls only set
		// it.
		if (property == null) 
		{
			this.properties().add(LCMPropertyIDs.SI_LAST_SCANCMS_NAME, scanCMS,
					65536);
		}

		this.setProperty(LCMPropertyIDs.SI_LAST_SCANCMS_NAME, scanCMS);

		return;
	}

	public String getLastScanCMSName() 
	{
		String prevScanCMSName = null;
		IProperty property = this
				.getProperty(LCMPropertyIDs.SI_LAST_SCANCMS_NAME);
		// Returns null until setLastScanCMSName has been called.
		if (property == null) 
		{
			return prevScanCMSName;
		}

		return (String) property.getValue();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin#updateInfoObject(int,
	 *      com.torvevia.sdk.plugin.desktop.common.IMigrationSource,
	 *      com.torvevia.sdk.plugin.desktop.common.IMigrationDestination,
	 *      com.torvevia.sdk.plugin.desktop.common.IMigrationStore,
	 *      java.util.Locale)
	 */
    public IMigrationUpdateResult updateInfoObject(int srcVersion, IMigrationSource source,
            IMigrationDestination destination, IMigrationStore store, Locale locale) throws SDKException
    {
        IMigrationUpdateResult result = store.newUpdateResultInstance();
        // The default is "true". The app object is excluded from migration unless the property is
        // exactly "false", ignoring case. For example, an unset property excludes the object,
        // while "FALSE" keeps it.
        if (!System.getProperty("umt.systemVar.omitLCMObjects", "true").equalsIgnoreCase("false"))
        {
            destination.exclude(result, getCUID());
            LocMessages.setLocale(locale);
            result.addWarning(LocMessages.label("warning.message.lcmappobject.ignored"));
        }
        return result;
    }

    public LCMDependencyMappings getLCMDependencyMappings()
    {
        return this.lcmDependencyMappings;
    }
    
    /**
     * Checks whether or not the passed in session either has access or promote rights
     * on the current lcm app object or not. If neither is the case, then it will throw
     * an exception.
     */
    public void checkAdminAccessOrPromoteRights(IEnterpriseSession userEs) throws SDKException
    {
        int lcmAppObjectId = this.getID();
        ISecurityInfoMgr securityInfoMgr = userEs.getSecurityInfoMgr();
        
        // Construct the right descriptors.
        RightDescriptor lcmAdminRightDesc = getAdminAccessRightDesc();
        RightDescriptor promoteJobRightDesc = new RightDescriptor(304, "LCM", false, "this", "LCM");
        
        // Batch and cache the right descriptors on the lcm app object.
        ISecCacheController secCache = securityInfoMgr.getSecCache();
        // Both descriptors are batched into the security cache and committed before any checkRight
        // call below.
        secCache.batch();
        secCache.cacheRight(lcmAdminRightDesc, lcmAppObjectId);
        secCache.cacheRight(promoteJobRightDesc, lcmAppObjectId);
        secCache.commit();
        
        // Get and check the rights.
        ISecRights secRights = securityInfoMgr.getRights();
        // Only a checkRight result equal to 2 counts as granted. Either right is enough. The admin
        // right is checked first and the second check is skipped when it passes.
        final boolean isGranted = 2 == secRights.checkRight(lcmAdminRightDesc, lcmAppObjectId) || 2 == secRights.checkRight(promoteJobRightDesc, lcmAppObjectId);
        if (!isGranted)
        {
            // This exception carries 304 even when the admin right is the one being evaluated.
            throw new SecurityInfoException.NoRight(304, this, "CrystalEnterprise.LCM");
        }
    }
    
    /**
     * Will check whether the given session has the admin access right or not.
     * If it does not, then it will throw an exception.
     */
    public void checkAdminAccessRight(IEnterpriseSession userEs) throws SDKException
    {
        int lcmAppObjectId = this.getID();
        
        // Construct the right descriptors.
        RightDescriptor lcmAdminRightDesc = getAdminAccessRightDesc();
        
        // Get and check the rights.
        ISecRights secRights = userEs.getSecurityInfoMgr().getRights();
        final boolean isGranted = 2 == secRights.checkRight(lcmAdminRightDesc, lcmAppObjectId);
        if (!isGranted)
        {
            // Uses the same id, 307, as getAdminAccessRightDesc.
            throw new SecurityInfoException.NoRight(307, this, "CrystalEnterprise.LCM");
        }
    }
    
    private static RightDescriptor getAdminAccessRightDesc() 
    {
        return new RightDescriptor(307, "LCM", false, "this", "LCM");
    }

	/**
	 * The dependency manager must be a DependencyManager. Any other class makes the cast throw.
	 */
	public void shutdownDependencyManager(CMS sourceCMS) {
		((DependencyManager) this.getDependencyManager()).shutdown(sourceCMS);
		
	}

    public void enableDependencyManagerCache(CMS sourceCMS) 
    {
        ((DependencyManager)this.getDependencyManager()).enableCache(sourceCMS);
    }
}
