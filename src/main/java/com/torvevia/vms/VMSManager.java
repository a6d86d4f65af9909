/*
 * Finds the one enabled VMS adapter record in the CMS repository and builds a class loader over
 * the jar files in a plugin directory. It then reads a properties resource named after the
 * adapter's title, instantiates the factory class it names, and asks that factory for the adapter.
 * The constructor only stores the LCM and its repository. setSourceParams must succeed before any
 * VMS operation, because every public operation goes through getVMS(), which returns the adapter
 * field, and that field stays null until a factory has produced an adapter. Factories are cached
 * in a static map shared by all instances, keyed by adapter title.
 */
package com.torvevia.vms;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/*
 * class VMSManager implements the interface IVMSManager and also acts a container for plugin classes loaded
 * into the VMS application
 * 
 */

class VMSManager implements IVMSManager {

		/**
		 * Set only in loadVMS when a factory is found; if no factory is found, the field keeps its
		 * earlier value, which is null on the first load.
		 */
		private IVMSAdapter vmsAdapter = null;
		private CMSLocal lcmCMS = null;
		private ILCM lcm = null;

		//a cache of VMS plugin factories, keyed by adapter title
		private static final Map s_cache = new HashMap();

		/**
		 * Rebuilt on every loadVMS call; getFactory reads properties and classes through it, so it
		 * must be assigned before getFactory runs.
		 */
		private ClassLoader m_classLoader;
		/**
		 * Directory scanned for plugin jars; taken from the vms.plugindir environment variable
		 * when set, otherwise from the CMS placeholder.
		 */
		private String m_rootPath;
		
		/*
		 * Constructor
		 */
		public VMSManager (ILCM lcm) throws LCMException {
			// Any failure while fetching the repository, checked or unchecked, surfaces as
			// LCMException with key "GetVMSFailed".
			try	{
				this.lcm = lcm;
				lcmCMS = lcm.getLCMRepo();
				return;
			}
			catch(Exception e){
				throw new LCMException("GetVMSFailed", e);
			}
		}
		
		/**
		 * Initializes VMS manager.  Must be done before any VMS commands are called.
		 * Loads the plugin jars and creates the VMS adapter.
		 * 
		 * @param serverSession
		 * @throws SDKException
		 * @throws LCMException
		 */
		public void setSourceParams(IEnterpriseSession serverSession) throws SDKException, LCMException
		{
			// Because loadVMS is synchronized, concurrent calls on the same instance run one after
			// another rather than interleaving class loader and adapter setup.
			loadVMS(serverSession);
		}
	
		
		private synchronized void loadVMS(IEnterpriseSession serverSession) throws SDKException, LCMException
		{
			String jarEnvironmentVar = "vms.plugindir";
			String jarPlaceHolder = "CommonJavaLibDir";
			String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where  SI_KIND='VMS' and SI_ENABLED=1";

			IInfoObjects infoObjects = null;
			VMSInfoObject vmsAdapterInfoObject = null;
			
			try
			{
				// The query must yield exactly one enabled adapter: two or more raise
				// IllegalStateException, none raises LCMException.
				infoObjects = lcmCMS.query(query);
				if(infoObjects.size() > 1)
				{
					// This unchecked exception is not caught by the SDKException handler below, so
					// it reaches the caller unwrapped.
					throw new IllegalStateException("There cannot be more than one VMS Adapter enabled");
				}
				
				if(infoObjects.size() == 0)
				{
					throw new LCMException("SetVMSFailed", new IllegalStateException("No VMS Adapter is enabled"));
				}
				
				// The cast requires the repository to return a VMSInfoObject for this kind;
				// otherwise a ClassCastException propagates.
				vmsAdapterInfoObject = (VMSInfoObject)infoObjects.get(0);
				
				//check to see if the jars can be found via environmental variable
				if(System.getenv(jarEnvironmentVar) != null) // search for environmental variable
				{
					// The environment variable takes precedence, so setting it overrides the CMS
					// placeholder entirely.
					m_rootPath = System.getenv(jarEnvironmentVar);
				}
				else 	// if can't find environmental variable then use the CMS placeholder value
				{
					String placeHolder=jarPlaceHolder;
					m_rootPath = lcmCMS.getPlaceholderValue(placeHolder);					
				}	
				
			}
			catch(SDKException e)
			{
				// Only SDK failures from the query or placeholder lookup are wrapped here.
				throw new LCMException("SetVMSFailed", e);				
			}
			
			// If the root path lists no jars, the array is empty and the loader below can see only
			// what its parent sees.
			URL[] urlsForJars = getURLS();
			ClassLoader thisCL = this.getClass().getClassLoader();
			// The parent is this class's loader, so plugin classes resolve IVMSPluginFactory and
			// IVMSAdapter through the same interface classes this code casts to.
			m_classLoader = new URLClassLoader(urlsForJars, thisCL);
			
			// The adapter title serves both as the cache key and as the base name of the
			// properties resource.
			IVMSPluginFactory factory = getFactory(vmsAdapterInfoObject.getTitle());
			if (factory != null)
			{
				try
				{
					vmsAdapter = factory.getVMSAdapter(vmsAdapterInfoObject, serverSession, lcm);
				}
				catch (VMSException e)
				{
					throw new LCMException("SetVMSFailed", e);
				}
			}
			else
			{
				// A missing factory is only logged, so the failure shows up later when an
				// operation uses the null adapter.
				LCMLogger.log(3,"Cannot find plugin factory for " + vmsAdapterInfoObject.getTitle());
			}
			
		}
	
		/**
		 * Collects URLs for files directly inside m_rootPath whose names end in ".jar",
		 * case-sensitively and without descending into subfolders. For example, a.jar, b.txt and
		 * c.JAR yield one URL, for a.jar.
		 */
		private URL[] getURLS()
		{
			Vector urlForJars = new Vector();
			File pluginsFolder = new File(m_rootPath);
			String jars[] = pluginsFolder.list(new FilenameFilter(){
				public boolean accept(File dir, String name)
				{
					return name.endsWith(".jar");
				}}
			);
			
			// File.list returns null when the path is not a readable directory; that case produces
			// an empty array.
			if (jars != null)
			{
				for (int j = 0; j < jars.length; ++j)
				{
					File jarFile = new File(pluginsFolder, jars[j]);
					try
					{
						urlForJars.add(jarFile.toURL());
					}
					catch (MalformedURLException e)
					{
						// A jar whose URL cannot be formed is logged and skipped; the rest are
						// still returned.
						LCMLogger.log(3,"Caught Exception",e);
					}
				}
			}
			
			URL[] ret = new URL[urlForJars.size()];
			// The array is presized to the vector's size, so toArray fills and returns that same
			// array.
			ret = (URL[])urlForJars.toArray(ret);
			
			return ret;
		}
		
		/**
		 * Returns the cached factory for a title, or loads one. The lookup and the store each hold
		 * the cache lock, but loading happens outside it. Two threads may each build a factory;
		 * the recheck keeps the first one stored and discards the other. Returns null whenever the
		 * resource, the factory property or the class cannot be obtained.
		 */
		private IVMSPluginFactory getFactory(String kind)
		{
			IVMSPluginFactory factory = null;
			synchronized (s_cache)
			{
				factory = (IVMSPluginFactory)s_cache.get(kind);
			}
			
			if (factory != null)
			{
				return factory;
			}
	
			// For a title X, the resource is META-INF/VMS.Plugins/X.properties. With the
			// URLClassLoader's parent-first lookup, a copy on the parent's path wins over one in a
			// plugin jar.
			String propFileName = "META-INF/VMS.Plugins/" + kind + ".properties";
			InputStream propertyStream = m_classLoader.getResourceAsStream(propFileName);
			if (propertyStream != null)
			{
				Properties infoProperties = null;
		
				if (propertyStream != null)
				{
					try
					{
						infoProperties = new Properties();
						infoProperties.load(propertyStream);
						propertyStream.close();
					}
					catch (IOException ex)
					{
						LCMLogger.log(0, ex.getMessage());
						LCMLogger.log(2, "Failed to read property file for kind: " + kind);
						LCMLogger.log(2, ex.getMessage());
						// A read failure is treated the same as a missing file: no factory.
						infoProperties = null;
					}
				}
		
				if (infoProperties == null)
				{
					return null;
				}
		
				try
				{
					IVMSPluginFactory newFactory = null;
					// The "factory" property must name a class with an accessible no-argument
					// constructor, because newInstance is used. A missing property returns null
					// without logging.
					String factoryName = infoProperties.getProperty("factory");
					if (factoryName == null)
					{
						return null;
					}
		
					Class loadedClass = null;
					loadedClass = m_classLoader.loadClass(factoryName);
					// A class that does not implement IVMSPluginFactory fails this cast with a
					// ClassCastException, which none of the handlers below catches.
					newFactory = (IVMSPluginFactory)loadedClass.newInstance();
					
					//add the factory to the cache, unless someone else has
					synchronized (s_cache) {
						// Because the cache is static and keyed only by title, a factory loaded
						// through an earlier class loader is still returned after loadVMS builds a
						// new one.
						factory = (IVMSPluginFactory)s_cache.get(kind);
						if (factory == null) {
							factory = newFactory;
							s_cache.put(kind, factory);
						}
						return factory;
					}
					
				}
				catch (ClassNotFoundException e)
				{
					LCMLogger.log(3,"Factory class not found:" + e);
				}
				catch (InstantiationException e)
				{
					LCMLogger.log(3,"Failed to create factory object:" + e);
				}
				catch (IllegalAccessException e)
				{
					LCMLogger.log(3,"Failed to create IPluginDependencyFactory for kind:" + kind, e);
				}
			}
			else
			{
				LCMLogger.log(0,"Cannot find factory property file for kind:" + kind);
			}
		
			return null;
		}
		
		public IVMSAdapter getVMS() throws VMSException
		{
			// Returns null until setSourceParams has produced an adapter, so every delegate below
			// depends on a successful load.
			return vmsAdapter;
		}

		/**
		 * @param serializedSession
		 * @throws VMSException
		 */
		public void setVMSSession(String serializedSession) throws VMSException {
			LCMLogger.log(2, "Starting to set VMS session..");
			// Exceptions from the adapter propagate unchanged here and in the other plain
			// delegates.
			getVMS().setVMSSession(serializedSession);
		}
		
		/**
		 * @param serializedSession
		 * @param resources
		 * @param message
		 * @throws VMSException
		 */
		public void addResourcesToVMS(String serializedSession, String resources, String message) throws VMSException
		{
			LCMLogger.log(2, "Starting to add resources to VMS..");
			getVMS().addResourceToVMS(serializedSession, resources, message);
		}

		/**
		 * @param serializedSession
		 * @param resources
		 * @param message
		 * @throws VMSException
		 */
		public void checkinResourcesToVMS(String serializedSession, String resources,String message) throws VMSException
		{
			LCMLogger.log(2, "Starting to checkin resources to VMS..");
			getVMS().checkInResourceToVMS(serializedSession, resources, message);
		}
		
		/**
		 * @param serializedSession
		 * @param cuid
		 * @return
		 * @throws VMSException
		 */
		public FileLogEntry[] getRevisionHistory(String serializedSession, String cuid) throws VMSException
		{
			FileLogEntry[] history = null;
			LCMLogger.log(2, "Starting to get revision history of resource from VMS..");
			history = getVMS().getRevisionHistory(serializedSession, cuid);
			// The same success message is logged at levels 1 and 2.
			LCMLogger.log(1, "Get revision history from VMS completed successfully");
			LCMLogger.log(2, "Get revision history from VMS completed successfully");
			return history;
		}
		
		/**
		 * @param serializedSession
		 * @param resources
		 * @param parentID
		 * @param createCopy
		 * @param version
		 * @param psuedoRevision
		 * @param isFromDelete
		 * @throws VMSException
		 */
		public void getRevision(String serializedSession, String resources, String parentID, boolean createCopy, int version, int psuedoRevision, boolean isFromDelete) throws VMSException
		{
			// Passes every argument to the adapter unchanged, including the version, the
			// pseudo-revision and the delete flag.
			getVMS().getRevisionFromVMS(serializedSession, resources, parentID, createCopy, version, psuedoRevision, isFromDelete);
		}

		//gets the latest revision from VMS
		public void getLatestRevision(String serializedSession, String resources, String parentID, boolean createCopy) throws VMSException
		{
			getVMS().getLatestRevisionFromVMS(serializedSession, resources, parentID, createCopy);
		}

		/**
		 * @param serializedSession
		 * @param resourceCUID
		 * @return
		 * @throws VMSException
		 */
		public int getWorkspaceVersion(String serializedSession, String resourceCUID) throws VMSException
		{
			LCMLogger.log(2, "Starting to get workspace revision of resources from VMS..");
			int workSpaceRevision = 0;
			try {
				// Any exception, including one from a null adapter, becomes a VMSException keyed
				// "GetWorkspaceRevisionFailed"; the initial 0 is never returned on failure.
				workSpaceRevision = getVMS().getWorkspaceRevision(serializedSession, resourceCUID);
			} catch (Exception e) {
				throw new VMSException("GetWorkspaceRevisionFailed", e);
			}
			LCMLogger.log(2, "Get workspace revision of resource from VMS completed successfully");
			return workSpaceRevision;
		}
		
		public int getRepositoryVersion(String serializedSession, String resourceCUID) throws VMSException
		{
			LCMLogger.log(2, "Starting to get repository revision of resource from VMS..");
			int repositoryRevision = 0;
			try {
				// Wrapped the same way, under the key "GetRepositoryVersionFailed".
				repositoryRevision = getVMS().getRepositoryRevision(serializedSession, resourceCUID);
			} catch (Exception e) {
				throw new VMSException("GetRepositoryVersionFailed", e);
			}
			LCMLogger.log(0, "Get repository revision of resource from VMS completed successfully");
			LCMLogger.log(2, "Get repository revision of resource from VMS completed successfully");
			return repositoryRevision;
		}
		
		public FileLogEntry[] isLocked(String serializedSession, String resourceCUID) throws VMSException
		{
			FileLogEntry[] lockDetails = null;
			try {
				lockDetails =  getVMS().isLocked(serializedSession, resourceCUID);
				return lockDetails;
			} catch (Exception e) {
				// Unlike the two version lookups, the wrapper reuses the original exception's
				// message.
				throw new VMSException(e.getMessage(), e);
			}
		}

		/**
		 * @param serializedSession
		 * @param resources
		 * @param message
		 * @throws VMSException
		 */
		public void lockResource(String serializedSession, String resources, String message) throws VMSException
		{
			getVMS().lockResourceFromVMS(serializedSession, resources, message);
		}

		public Vector listMissingResourcesFromCMS(String serializedSession) throws VMSException{
			// Logs an empty message at level 0 before delegating.
			LCMLogger.log(0, "");
			return getVMS().listMissingResourcesFromCMS(serializedSession);
		}

		public ILCM getLcm() {
			return lcm;
		}

		/**
		 * @param serializedSession
		 * @param resources
		 * @throws VMSException
		 */
		public void checkoutResourceFromVMS(String serializedSession, String resources)  throws VMSException
		{
			getVMS().checkOut(serializedSession, resources);
		}
		
		/**
		 * @param serializedSession
		 * @param resources
		 * @param deleteMessage
		 * @throws VMSException
		 */
		public void deleteResourceFromVMS(String serializedSession, String resources,String deleteMessage) throws VMSException 
		{
			getVMS().deleteResourcesFromVMS(serializedSession, resources, deleteMessage);
		}
		
		/**
		 * @param serializedSession
		 * @return
		 * @throws VMSException
		 */
		public String testVMSConnection(String serializedSession) throws VMSException 
		{
			return getVMS().testVMSConnection(serializedSession);
		}

		/**
		 * @param serializedSession
		 * @param resources
		 * @param parentID
		 * @param isCreateCopy
		 * @param version
		 * @param psuedoRevision
		 * @param isFromDelete
		 * @return
		 * @throws VMSException
		 */
		public String[] exportRevisionToFile(String serializedSession, String resources,String parentID, boolean isCreateCopy,int version, int psuedoRevision, boolean isFromDelete) throws VMSException
		{
			// Takes the same argument list as getRevision, but returns the adapter's string array
			// instead of nothing.
			return getVMS().exportRevisionFromVMS(serializedSession, resources, parentID, isCreateCopy, version, psuedoRevision, isFromDelete);
		}
		
		
		/**
		 * @param serializedSession
		 * @param resources
		 * @return
		 * @throws VMSException
		 */
		public VMSObjectStatus getObjectData(String serializedSession, String resources) throws VMSException
		{
			return getVMS().getObjectData(serializedSession, resources);
		}
}
