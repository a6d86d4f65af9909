package com.torvevia.lcm.core;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObject;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.Vector;

public class CMSLocal extends CMS {

	/**
	 * find potentially matching servers by serverName
	 * 
	 * @param serverName
	 */
	public IInfoObjects findMatchingServers(String serverName)
			throws SDKException {

		LCMLogger.log(0, "Find matching servers for " + serverName
				+ " initiated...");

		// only need attributes that uniquely identify this server
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+

				" si_kind = 'Server' and " + "(si_name like '%" + serverName
				+ "')";

		IInfoObjects results = query(query);

		LCMLogger.log(0, "Find matching servers for " + serverName
				+ " completed.");

		return results;
	}

	/**
	 * find potentially matching servers by server kind
	 * 
	 * @param serverKind
	 */
	IInfoObjects findMatchingServersByServerKind(String serverKind)
			throws SDKException {

		LCMLogger.log(0,
				"Find matching servers for server kind " + serverKind
						+ " initiated...");

		// only need attributes that uniquely identify this server
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects where "
				+

				" si_parent_cuid = 'AS5D8pcHVf9Fl8UCS3ATpIc' and "
				+ "si_server_kind='" + serverKind + "'";

		IInfoObjects results = query(query);

		LCMLogger.log(0,
				"Find matching servers for server kind " + serverKind
						+ " completed.");

		return results;
	}

	/**
	 * Connect the specified services to a service container.
	 * 
	 * @param containerName
	 *            Name of the service container to which to connect services
	 * @param services
	 *            Array of services to connect
	 */
	public void connectServicesToContainer(String containerName,
			String[] services) throws SDKException {
		LCMLogger.log(0, "connect services to container "
				+ containerName + " initiated...");

		// Specify the service container that will contain the services.
		IServiceContainer container = findServiceContainer(containerName);

		// For each service in services, connect it to the container.
		for (int i = 0; i < services.length; i++) {
			IService service = findService(services[i]);
			container.getServices().add(new Integer(service.getID()));
		}

		LCMLogger.log(0, "connect services to container "
				+ containerName + " completed.");

		container.save();
	}

	/**
	 * Connect a service container to an install. This serves to configure the
	 * service container.
	 * 
	 * @param containerName
	 *            Name of the container to connect to the install
	 * @param installName
	 *            Name of the install to connect the container to
	 * @param str_execflags
	 *            Flags that configure how the container will run. This is a
	 *            string so that it can be a decimal or hex number.
	 * @param filepath
	 *            The path to the exe that is the service container
	 * @param workingdir
	 *            The directory in which the service container will run
	 * @param str_args
	 *            Arguments passed to the service container
	 */
	public void connectContainerToInstall(String containerName,
			String installName, String str_execflags, String filepath,
			String workingdir, String str_args) throws SDKException {
		int execflags = 0;

		LCMLogger.log(0, "connect container " + containerName
				+ " to install " + installName + " initiated...");

		// execflags can be a decimal number or a hexadecimal number.
		// Numbers beginning with 0x are assumed to be in hex.
		try {
			execflags = Integer.parseInt(str_execflags);
		} catch (NumberFormatException e) {
			if (str_execflags.length() > 2
					&& str_execflags.startsWith("0x")) {
				execflags = Integer.parseInt(str_execflags.substring(2), 16);
			} else {
				throw e;
			}
		}

		IInfoObject container = null;
		IInfoObject install = null;

		// Find the install and container objects on the CMS
		container = findServiceContainer(containerName);
		install = findInstall(installName);

		// Get the collection of all the containers installed on this host, and
		// remove the container being connected in case it was previously
		// connected to this install.
		IInstalledObjects installedContainers = ((IInstall) install)
				.getInstalledContainers();
		installedContainers.remove(container.getID());

		// Add the container to the collection of installed containers and
		// configure it based on the data passed in.
		IInstalledObject installedContainer = installedContainers.add(container
				.getID());
		IExecProps execProps = installedContainer.getExecProps();
		execProps.setExecFlags(new Integer(execflags));
		execProps.setFilePath(filepath);
		execProps.setWorkDir(workingdir);
		execProps.setArgs(str_args);

		LCMLogger.log(0, "connect container " + containerName
				+ " to install " + installName + " completed.");

		((IInstall) install).save();
	}

	/**
	 * Find and return the install object whose name matches the specified name.
	 * 
	 * @param name
	 *            Name of the install to find
	 */
	private IInfoObject findInstall(String name) throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install') and (si_name = '" + name + "')";

		IInfoObjects results = query(query);

		int nresults = results.size();
		if (nresults == 0) {
			throw new IllegalArgumentException("install with name = " + name
					+ " doesn't exist!");
		}

		if (nresults > 1) {
			throw new IllegalArgumentException("install with name = " + name
					+ " has " + nresults
					+ " instances of it! there should be only ONE instance");
		}

		IInfoObject obj = (IInfoObject) results.get(0);
		return obj;
	}

	/**
	 * get install instance
	 * 
	 * @param enterpriseNode
	 *            Enterprise node which the install must match. If this is an
	 *            old install without that node ID, set to null. Passing a null
	 *            node parameter will result in IllegalArgumentException being
	 *            thrown or the first instance of install being returned.
	 */
	public IInstall findInstall(IEnterpriseNode enterpriseNode)
			throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install')";

		IInfoObjects results = query(query);

		IInfoObject obj;
		int nresults = results.size();
		if (nresults == 0) {
			throw new IllegalArgumentException("No install object found on CMS.");
		}

		// if an enterprise node is passed and there are several install
		// objects, return the one whose ID matches the node's install ID,
		// or null if none matches.
		if (enterpriseNode != null && nresults != 1) {
			for (int i = 0; i < results.size(); i++) {
				IInstall installObj = (IInstall) results.get(i);
				if (installObj != null
						&& installObj.getID() == enterpriseNode
								.getInstallID()) {
					return installObj;
				}
			}

			return null;
		}

		obj = (IInfoObject) results.get(0);

		return (IInstall) obj;
	}

	public IInfoObjects getAllInstallObjects(IEnterpriseNode enterpriseNode)
			throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install')";

		IInfoObjects results = query(query);
		return results;
	}

	/**
	 * connect the specified service to install
	 * 
	 * @param serviceName
	 *            , installName, file path, working directory
	 */
	public void connectServiceToInstall(String serviceName, String installName,
			String filePath, String workingdir) throws SDKException {

		LCMLogger.log(0, "connect service " + serviceName
				+ " to install " + installName + " initiated...");

		IService service = null;
		IInfoObject install = null;

		// Find the service and the install.
		{
			service = findService(serviceName);
			install = findInstall(installName);

		}

		IInstalledObjects installedServices = service.getServiceInstalls();

		installedServices.remove(((IInstall) install).getID());
		IInstalledObject installedService = installedServices
				.add(((IInstall) install).getID());
		IExecProps execProps = installedService.getExecProps();
		execProps.setArgs("");
		execProps.setFilePath(filePath);
		execProps.setWorkDir(workingdir);

		LCMLogger.log(0, "connect service " + serviceName
				+ " to install " + installName + " completed.");

		service.save();
	}

	/**
	 * connect the specified service to service category
	 * 
	 * @param serviceName
	 *            , serviceCategoryName
	 */
	public void connectServiceToServiceCategory(String serviceName,
			String serviceCategoryName) throws SDKException, LCMException {

		LCMLogger.log(0, "connect service " + serviceName
				+ " to service category " + serviceCategoryName
				+ " initiated...");

		IService service = findService("LCMSchedulingService");
		IServiceCategory serviceCategory = findServiceCategory("LCMServiceCategory");

		setProperty(serviceCategory,
				LCMPropertyIDs.SI_ADM_ADD_SI_MEMBER_SERVICES,
				new Integer(service.getID()));

		serviceCategory.save();

		LCMLogger.log(0, "connect service " + serviceName
				+ " to service category " + serviceCategoryName
				+ " completed.");
	}

	/**
	 * set the local files of the specified service on the install
	 * 
	 * @param serviceName
	 *            , installName, local file(s)
	 */
	public void serviceLocalFiles(String serviceName, String installName,
			String[] localFiles_) throws SDKException {

		LCMLogger.log(0, "service " + serviceName
				+ " local files initiated...");

		// Specify service.
		IService service = findService(serviceName);

		// Specify the install which will host the service.
		IInfoObject installObj = findInstall(installName);
		IInstall install = (IInstall) installObj;

		IInstalledObjects installs = install.getInstalledServices();
		installs.remove(service.getID());
		IInstalledObject installedObj = install.getInstalledServices().add(
				service.getID());

		IStringProps localfiles = installedObj.getLocalFiles();

		localfiles.clear();
		// this is for local file copying
		for (int i = 0; i < localFiles_.length; i++) {
			localfiles.add(localFiles_[i]);
		}

		LCMLogger.log(0, "service " + serviceName
				+ " local files completed.");

		install.save();
	}

	/**
	 * Connect the specified server object to the local enterprise node.
	 * 
	 * @param serverName
	 *            Name of the server without the node prefix; the server looked
	 *            up is named <nodetitle>.<servername>
	 */
	public void connectServerToNode(String serverName) throws SDKException {
		IEnterpriseNode enterpriseNode = findEnterpriseNode();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + enterpriseNode.getTitle() + " initiated...");

		IInfoObject server = null;

		server = findServer(enterpriseNode.getTitle() + "." + serverName);

		// connect server to node
		enterpriseNode.getServers().remove(new Integer(server.getID()));
		enterpriseNode.getServers().add(new Integer(server.getID()));

		enterpriseNode.save();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + enterpriseNode.getTitle() + " completed.");
	}

	/**
	 * Connect the specified server object to the specified enterprise node.
	 * 
	 * @param serverName
	 *            Name of the server to instantiate.
	 * @param newNode
	 *            The enterprise that is to contain the specified server.
	 */
	public void connectServerToNode(String serverName, IEnterpriseNode newNode)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + newNode.getTitle() + " initiated...");

		IInfoObject server = null;

		server = findServer(serverName);

		// connect server to node
		newNode.getServers().remove(new Integer(server.getID()));
		newNode.getServers().add(new Integer(server.getID()));

		newNode.save();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + newNode.getTitle() + " completed.");
	}

	/**
	 * Connects the specified server object to the specified container name.
	 * 
	 * @param serverName
	 *            Name of the server that will be connected to the container.
	 * @param containerName
	 *            Name of the service container to which the server will be
	 *            connected.
	 * @param maxJobs
	 *            Number of jobs that this server instance will be able to
	 *            handle.
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	public void connectServerToContainer(String serverName,
			String containerName, int maxJobs, String tempDir)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to container " + containerName + " initiated...");

		IServer server = findServer(serverName);
		IServiceContainer servContainer = findServiceContainer(containerName);

		connectServerToContainer(server, servContainer, maxJobs, tempDir);

		LCMLogger.log(0, "connect server " + serverName
				+ " to container " + containerName + " completed.");
	}

	/**
	 * Connect the specified server object to the specified service container.
	 * 
	 * @param server
	 *            The server to instantiate.
	 * @param servContainer
	 *            The service container to which to connect the server.
	 * @param maxJobs
	 *            Maximum number of jobs that may run on the server instance
	 *            (job server instance).
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	private void connectServerToContainer(IServer server,
			IServiceContainer servContainer, int maxJobs, String tempDir)
			throws SDKException {
		// Connect the server to the container.
		IConfiguredContainer configContainer = servContainer
				.getContainerInstances().add(server.getID());
		IConfigProperties confContProps = configContainer.getConfigProps();
		IConfigProperties servConfProps = servContainer.getConfigProps();

		// Configure the max job number on the server.
		ConfigProperty maxJobsProp = new ConfigProperty(createMaxJobsBag(maxJobs));
		confContProps.add(maxJobsProp);
		servConfProps.add(maxJobsProp);

		// Configure the temporary directory for the server.
		ConfigProperty tempDirProp = new ConfigProperty(
				createTempDirBag(tempDir));
		confContProps.add(tempDirProp);
		servConfProps.add(tempDirProp);

		servContainer.save();
	}

	/**
	 * Create a property bag containing the input number of maximum jobs
	 * property. Helper method.
	 * 
	 * @param maxJobs
	 *            The number of maximum jobs to run concurrently.
	 */
	private PropertyBag createMaxJobsBag(int maxJobs) {
		PropertyBag maxJobsConfigBag = new SDKPropertyBag();
		IProperties maxJobsConfigProps = (IProperties) maxJobsConfigBag;
		maxJobsConfigProps.add(PropertyIDs.SI_NAME, "maxJobs", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_DEFAULTABLE, new Boolean(true),
				0);
		maxJobsConfigProps.add(PropertyIDs.SI_FINAL, new Boolean(false), 0);
		maxJobsConfigProps.add(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		maxJobsConfigProps.add(PropertyIDs.SI_VALUE, new Integer(maxJobs), 0);
		// display name
		IProperties displayNameBag = new SDKPropertyBag();
		displayNameBag.add(PropertyIDs.EN, "Maximum Concurrent Jobs", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_ML_DISPLAY_NAME, displayNameBag,
				0);
		// description
		IProperties descBag = new SDKPropertyBag();
		descBag.add(PropertyIDs.EN,
				"The maximum number of concurrent jobs.", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);

		return maxJobsConfigBag;
	}

	/**
	 * Create a property bag containing the input temporary directory property.
	 * Helper method.
	 * 
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	private PropertyBag createTempDirBag(String tempDir) {
		PropertyBag tempDirBag = new SDKPropertyBag();
		IProperties tempDirProp = (IProperties) tempDirBag;
		tempDirProp.add(PropertyIDs.SI_NAME, "dir", 0);
		tempDirProp.add(PropertyIDs.SI_DEFAULTABLE, new Boolean(true), 0);
		tempDirProp.add(PropertyIDs.SI_FINAL, new Boolean(false), 0);
		tempDirProp.add(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		tempDirProp.add(PropertyIDs.SI_VALUE, tempDir, 0);

		// display name
		IProperties displayNameBag = new SDKPropertyBag();
		displayNameBag.add(PropertyIDs.EN, "Temporary Directory", 0);
		tempDirProp.add(PropertyIDs.SI_ML_DISPLAY_NAME, displayNameBag, 0);
		// description
		IProperties descBag = new SDKPropertyBag();
		descBag.add(PropertyIDs.EN,
				"The temporary directory used by the Job Server.", 0);
		tempDirProp.add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);

		return tempDirBag;
	}

	/**
	 * Connect the specified server object to services.
	 * 
	 * @param serverName
	 *            Name of the server to instantiate.
	 * @param services
	 *            Array of services to which the server will be connected. The
	 *            server and each service must already exist in the CMS.
	 */
	public void connectServerToServices(String serverName, String[] services)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to services initiated...");

		IServer server = findServer(serverName);

		connectServerToServices(server, services);

		LCMLogger.log(0, "connect server " + serverName
				+ " to services completed.");
	}

	private void connectServerToServices(IServer server, String[] services)
			throws SDKException {
		String description_suffix = "";
		// connect services
		for (int i = 0; i < services.length; i++) {
			String serviceName = services[i];

			IService service = findService(serviceName);
			String s = service.getDescription();
			if ((s != null) && (s.length() > 0))
				description_suffix += " " + s;

			IConfiguredServices configuredService = service.getServiceHosts();

			configuredService.add(server.getID());
			service.save();
		}
		if (description_suffix.length() > 0) {
			String description = server.getDescription();
			if (description.length() > 0)
				description += " ";
			description += description_suffix;
			server.setDescription(description);
			server.save();
		}
	}

	public void disconnectServerFromServices(IServer server, String[] services)
			throws SDKException {
		String serverdescription = server.getDescription();

		for (int i = 0; i < services.length; i++) {
			String serviceName = services[i];
			IService service = findService(serviceName);

			/* update server description */
			String serviceDescription = service.getDescription();

			IConfiguredServices configuredService = service.getServiceHosts();
			configuredService.remove(server.getID());
			service.save();

			if ((serviceDescription != null) && serviceDescription.length() > 0
					&& serverdescription.contains(serviceDescription)) {
				serverdescription = serverdescription.replace(serviceDescription, "");
				server.setDescription(serverdescription);
				server.save();
			}
		}
	}

	/***************************************************************************
	 * Fix the root LCM folder. If clean is true, the folders are deleted with
	 * everything under them and recreated. Highly dangerous!!
	 * 
	 **************************************************************************/
	public void fixLCMRootFolder(boolean clean) throws SDKException {

		LCMLogger.log(0,
				"fix Promotion Management root folder initiated...");

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (promotionJobsFolder != null && clean == true) {
			promotionJobsFolder.deleteNow();
		}

		IFolder oldJobsFolder = getOldJobsFolder();
		if (oldJobsFolder != null && clean == true) {
			oldJobsFolder.deleteNow();
		}

		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (lcmRoot != null && clean == true) {
			lcmRoot.deleteNow();
		}

		// If the clean flag is true, we will delete everything and create all
		// folders.
		// Else if some of these folders are missing, we will recreate those
		// missing ones.
		if (clean == true) {
			// create required folders
			createLCMRootFolders();
		} else {
			if (lcmRoot == null) {
				createLCMRootFolder();
			}
			if (promotionJobsFolder == null) {
				createPromotionJobsFolder();
			}
			if (oldJobsFolder == null) {
				createOldJobsFolder();
			}
		}
		LCMLogger.log(0,
				"fix Promotion Management root folder completed.");
	}

	/**
	 * Fix the root LCM folder. If this folder and its underlying folders
	 * contain objects, this action will be rejected; The objects will need to
	 * be removed manually first.
	 */
	public void fixLCMRootFolder() throws SDKException {

		LCMLogger.log(0,
				"fix Promotion Management root folder initiated...");

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		IFolder oldjobsFolder = getOldJobsFolder();
		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");

		if (promotionJobsFolder == null && oldjobsFolder == null) { // Nothing
																	// to
																	// remove
																	// here
			return;
		} else {
			if (promotionJobsFolder != null) {
				IInfoObjects jobs = getChildrens(promotionJobsFolder.getCUID());
				if (jobs != null && jobs.size() > 0) {
					LCMLogger
							.log(1,
									jobs.size()
											+ " Jobs exists in 'LCM/AllJobs' folder; The folder has to be removed manually.");
				} else {
					promotionJobsFolder.deleteNow();
				}
			}

			if (oldjobsFolder != null) {
				IInfoObjects jobs = getChildrens(oldjobsFolder.getCUID());
				if (jobs != null && jobs.size() > 0) {
					LCMLogger
							.log(1,
									jobs.size()
											+ " Jobs exists in 'LCM/OldJobs' folder; The folder has to be removed manually.");
				} else {
					oldjobsFolder.deleteNow();
				}
			}

			if (lcmRoot != null) {
				IInfoObjects folders = getChildrens(lcmRoot.getCUID());
				if (folders != null && folders.size() > 0) {
					LCMLogger
							.log(1,
									folders.size()
											+ " Folders exists in 'LCM' folder; The folder has to be removed manually.");
				} else {
					lcmRoot.deleteNow();
				}
			}
			LCMLogger.log(0,
					"fix Promotion Management root folder completed.");
		}
	}

	/**
	 * Create the LCM root folder and the required folders under it.
	 */
	private void createLCMRootFolders() throws SDKException {

		LCMLogger.log(0,
				"create Promotion Management root folder initiated...");

		createLCMRootFolder();

		createPromotionJobsFolder();

		createOldJobsFolder();

		LCMLogger.log(0,
				"create Promotion Management root folder completed.");
	}

	/**
	 * Create LCM root: "LCM" folder under the folder with ID 23.
	 */
	private void createLCMRootFolder() throws SDKException {

		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (lcmRoot == null)
			createFolder("LCM", 23);
	}

	/**
	 * Create the "Promotion Jobs" folder under the root folder. The root must
	 * already have been created.
	 */
	private void createPromotionJobsFolder() throws SDKException {

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (promotionJobsFolder == null) {
			IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
			createFolder("Promotion Jobs", lcmRoot.getID());
		}
	}

	/**
	 * Create the "Old Jobs" folder under the root folder. The root must already
	 * have been created.
	 */
	private void createOldJobsFolder() throws SDKException {

		IFolder oldJobsFolder = getOldJobsFolder();
		if (oldJobsFolder == null) {
			IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
			createFolder("Old Jobs", lcmRoot.getID());
		}
	}

	/**
	 * update java plugin. With this you can change Default Promotion Service.
	 * 
	 * @param plugin
	 * @param service
	 */
	public void fixPSSService(IInfoObject plugin, IService service)
			throws SDKException {
		LCMLogger.log(0, "fix PSS service initiated...");

		setProperty(plugin, PropertyIDs.SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE,
				service.getCUID());
		plugin.save();
		LCMLogger.log(0, "fix PSS service completed.");
	}

	/**
	 * get immediate children of "cuid"
	 * 
	 * @param cuid
	 *            parent cuid
	 * @return store objects
	 */
	public IInfoObjects getChildrens(String cuid) throws SDKException {

		// need attributes for IFolder and IFileStoreObject
		String propertiesForPath = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
		return getChildrens(cuid, propertiesForPath);
	}

	public IInfoObjects getChildrens(String cuid, String propertiesForPath)
			throws SDKException {

		if ((propertiesForPath == null)
				|| ("".equals(propertiesForPath.trim()))) {
			propertiesForPath = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
		}

		IInfoObjects results = null;

		String query = "select top 500" + propertiesForPath
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "si_parent_CuId='" + cuid + "' and " + " "
				+ "SI_HIDDEN_OBJECT IN (0,1) " + " Order by si_id";

		results = query(query);
		// if returning the max number of rows, some objects may not be returned
		// iterative
		if (500 == results.size()) {
			computeChildrens(cuid, propertiesForPath, results, results);
		}
		return results;
	}

	/**
	 * recursive get more children objects NOTE:If SI_ID is not displayed when
	 * query, we may obtain an duplicate object.
	 * 
	 * @param cuid
	 * @param propertiesForPath
	 * @param inputObjects
	 * @param results
	 * @throws SDKException
	 */
	private void computeChildrens(String cuid, String propertiesForPath,
			IInfoObjects inputObjects, IInfoObjects results)
			throws SDKException {

		if (cuid == null || "".equals(cuid.trim()) || inputObjects == null
				|| inputObjects.size() <= 0)
			return;

		// get max siId
		int siId = -1;
		for (int i = 0; i < inputObjects.size(); i++) {
			IInfoObject object = (IInfoObject) inputObjects.get(i);
			if (object.getID() > siId) {
				siId = object.getID();
			}
		}

		String query = "select top 500 "
				+ propertiesForPath
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "si_parent_CuId='" + cuid + "' and " + "si_id >" + siId
				+ " and " + " SI_HIDDEN_OBJECT IN (0,1) " + " Order by si_id";

		IInfoObjects outputObjects = query(query);
		results.addAll(outputObjects);
		if (500 == outputObjects.size()) {
			computeChildrens(cuid, propertiesForPath, outputObjects, results);
		}
		return;
	}

	/**
	 * recursive get all subfolders of a folder
	 * 
	 * @param cuid
	 *            , properties
	 * @return all subfolders
	 */
	public IInfoObjects getAllChildrenFolders(String cuid, String properties)
			throws SDKException {

		IInfoObjects allChildFolders = newInfoObjectCollection();
		Vector<String> alreadyComputed = new Vector<String>();

		computeAllChildrenFolder(cuid, properties, allChildFolders,
				alreadyComputed);
		return allChildFolders;
	}

}
