package com.torvevia.lcm.core;

import com.torvevia.lcm.dependencies.DefaultWalker;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.IPropertyFindingWalker;
import com.torvevia.lcm.utilities.IWalker;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.vms.VmsAppRight;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IPluginBasedRightIDs;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitCallback;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitStream;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class CMSLocal extends CMS {

	private boolean mTraceQuery = false;
	
	private VmsAppRight vmsAppRight;
	
	private BIARFactory m_BiarFactory;
	
	/**
	 * Walker that remembers only the first property whose name matches. Later matches are ignored,
	 * and getFoundProperty returns null when nothing matched.
	 */
	private static class PropertyFinder extends DefaultWalker implements IWalker {

		private final String propertyNameToMatch;
		
		private IProperties foundParentBag = null;
		private IProperty foundProperty = null;
		
		public PropertyFinder(String propertyName) {
			this.propertyNameToMatch = propertyName;
		}
		
		public Pair<IProperties, IProperty> getFoundProperty() {
			if (null == foundProperty) {
				return null;
			}
			
			return new Pair<IProperties, IProperty>(foundParentBag, foundProperty);
		}
		
		@Override
		public void process(IProperties parentBag, IProperty prop) throws SDKException {

			// Once a match is held, later properties are skipped so the first match is never
			// overwritten.
			if (null != foundProperty) {
				return;
			}
			
			Integer propertyID = prop.getID();
			String propertyName = IDHelper.idToName(propertyID);
			
			if (propertyNameToMatch.equals(propertyName)) {

				this.foundParentBag = parentBag;
				this.foundProperty = prop;
			}
		}
	}
	
	/**
	 * Each granted right turns on one flag of the returned VmsAppRight. This method only ever sets
	 * flags to true and never clears one. Base IDs outside the listed cases are ignored.
	 */
	public VmsAppRight getVMSGrantedRights(IInfoObject infoObject)  throws SDKException {
		
		List<IRightID> availableRights = getAvailableRights(infoObject);
		
		int[] availableRightsIds = new int[availableRights.size()];
		String[] availableRightKind = new String[availableRights.size()];
		
		RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];
		
		for(int i=0; i<availableRights.size(); i++){
			IRightID rightID = availableRights.get(i);
			
			rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(),rightID.getRightPluginKind(),rightID.isOwner(),"this", "VMS" );
			
			availableRightsIds[i]=rightID.getBaseID();
			availableRightKind[i]=rightID.getRightPluginKind();
		}
        
		ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
		// checkRights answers by position, so result[i] belongs to rightDescriptors[i] and
		// availableRightsIds[i]. All three arrays must be filled from the same list in the same
		// order.
		boolean[] result = securityInfo2.checkRights(rightDescriptors, false);

		vmsAppRight = VmsAppRight.getInstance();
		
		for(int i=0; i<availableRightsIds.length; i++){
			if(result[i]==true){
				switch(availableRightsIds[i]){
					case 401:
						vmsAppRight.setViewReportObjects(true);
						break;
					case 402:
						vmsAppRight.setViewUniverses(true);
						break;
					case 403:
						vmsAppRight.setViewConnections(true);
						break;
					case 404:
						vmsAppRight.setViewQaaWS(true);
						break;
					case 405:
						vmsAppRight.setViewBusinessViews(true);
						break;
					case 406:
						vmsAppRight.setViewBOMMObjects(true);
						break;
					case 407:
						vmsAppRight.setViewCalendars(true);
						break;
					case 408:
						vmsAppRight.setViewProfiles(true);
						break;
					case 409:
						vmsAppRight.setViewSecurityObjects(true);
						break;
					case 410:
						vmsAppRight.setViewDeletedResources(true);
						break;
					case 411:
						vmsAppRight.setAllowCheckIn(true);
						break;
					case 412:
						vmsAppRight.setAllowGetVersion(true);
						break;
					case 413:
						vmsAppRight.setAllowLocknUnLock(true);
						break;
					case 414:
						vmsAppRight.setAllowCreateCopy(true);
						break;
					case 415:
						vmsAppRight.setAllowDeleteVersion(true);
						break;
				}
			}
		}
		return vmsAppRight;
		
	}
	/**
	 * Get available rights for the infoobject
	 * @param infoObject
	 * @return List of the rights known for the object, across all plugins
	 */
	private List<IRightID> getAvailableRights(IInfoObject infoObject)  throws SDKException {
		// Rights from every plugin are concatenated without removing duplicates. A right listed by
		// two plugins appears twice, and the order follows the map's iteration order.
		List<IRightID> result = new ArrayList<IRightID>();

		ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
		
		IPluginBasedRightIDs pluginBasedRightIDs = securityInfo2.getKnownRightsByPlugin(); 
		
		Map<String, Set<IRightID>> rightsMap = pluginBasedRightIDs.getPluginRights();
		
		//Collect the rights of every plugin
		Set<String> keys = rightsMap.keySet();
		Iterator<String> keysItr = keys.iterator();
		
		while(keysItr.hasNext()){
			Set<IRightID> rightIds = rightsMap.get(keysItr.next());
			Iterator<IRightID> rightsItr = rightIds.iterator();
			while(rightsItr.hasNext()){
				result.add(rightsItr.next());
			}
		}
		
		return result;
	}
	
	/**
	 * Finds all placeholders for the server specified by its title.
	 * 
	 * @param serverName name of the server to find.
	 * @return a map of placeholders.
	 */
	public Map<String, String> getAllPlaceholders(String serverName)
			throws SDKException {
		IServer server = findServer(serverName);
		return getAllPlaceholders(server);
	}
	
		
	/**
	 * Finds all placeholders for the server and its corresponding enterprise node and install.
	 * 
	 * @param server to get the placeholders for.
	 * @return a map of placeholders.
	 */
	public Map<String, String> getAllPlaceholders(IServer server)
			throws SDKException {
		Map<String, String> placeholderMap = new TreeMap<String, String>();
		
		if(server == null)
			return placeholderMap;
		
		// A node ID of zero or less means no node lookup, so the map stays empty.
		int enterpriseNodeId = server.getEnterpriseNodeID();
		
		if (enterpriseNodeId > 0) {
			IEnterpriseNode enterpriseNode = findEnterpriseNode(enterpriseNodeId);
			// Install placeholders are added after the node's, so on a shared key the install
			// value wins. The TreeMap returns keys in sorted order.
			placeholderMap.putAll(enterpriseNode.getPlaceholders().getMap());
			
			IInstall install = findInstall(enterpriseNode);
			placeholderMap.putAll(install.getPlaceholders().getMap());
		}
		return placeholderMap;
	}
	
	/**
	 * Get placeholder value.
	 * 
	 * @param strPlaceHolder to find the placeholder value.
	 * @return the value of the placeholder.
	 */
	public String getPlaceholderValue(String strPlaceHolder) throws SDKException { 	
		// A null or blank name gives an empty string, but a name missing from the map gives null.
		String placeHolder = "";
		if(strPlaceHolder == null  || "".equals(strPlaceHolder.trim()))
			return placeHolder;
		
		IServer server = findServerByServerKind("aps");
		
		Map<String, String> placeholderMap = getAllPlaceholders(server);
		placeHolder = placeholderMap.get(strPlaceHolder);
		return placeHolder;
	}
	
	/**
	 * Get placeholder value for APS server based on the server name.
	 * 
	 * @param strPlaceHolder to find the placeholder value.
	 * @param serverName name of APS server from where the placeholder need to get.
	 * @return the value of the placeholder.
	 */
	public String getAPSPlaceholderValue(String strPlaceHolder, String serverName) throws SDKException { 	
		String placeHolder = "";
		if(strPlaceHolder == null  || "".equals(strPlaceHolder.trim()))
			return placeHolder;
		
		Map<String, String> placeholderMap = getAllPlaceholders(serverName);
		placeHolder = placeholderMap.get(strPlaceHolder);
		return placeHolder;
	}
	
	/**
	 * Utility method for getting a service domain server.
	 * 
	 * @param serviceName the service name to look up.
	 * @return domain server name, 'null' if not found.
	 */
	public String getDomainServer(String serviceName) throws SDKException {
		String domainServerName = null;
		IService service = findService(serviceName);
		IConfiguredServices services = service.getServiceHosts();
		Set<Integer> configIds = services.getConfiguredServiceIDs();
		Iterator<Integer> configItr = configIds.iterator(); 
		
		while(configItr.hasNext()){
			Integer serverId = configItr.next();
			IServer server = (IServer)getInfoObjectByID(serverId.intValue());
			if(server == null || !server.isAlive())
				continue;
			
			// This compares the number of configured hosts, not live ones. With a single host, its
			// title is returned without the node user check.
			if(configIds.size() == 1)
				return server.getTitle();
			
			int id = server.getEnterpriseNodeID();
			IEnterpriseNode node = findEnterpriseNode(id);
			// With several hosts, the first live server whose node user is not "system" (ignoring
			// case) is chosen. If none qualifies, the result is null.
			if(node != null && !node.getUserName().toLowerCase(Locale.ENGLISH).equals("system")){
				domainServerName = server.getTitle();
				break;
			}
		}
		
		return domainServerName;
	}
	
	/**
	 * Utility method for getting a AJS Server.
	 * 
	 * @param serviceName 'Analysis Job Server' service name.
	 * @return 'Analysis Job Server' server.
	 * */
	
	public IServer getAJSServer(String serviceName) throws SDKException {
		
		IServer server = null;
		IService service = findService(serviceName);
		IConfiguredServices services = service.getServiceHosts();
		Set<Integer> configIds = services.getConfiguredServiceIDs();
		Iterator<Integer> configItr = configIds.iterator();
		
		while(configItr.hasNext()){
			Integer serverId = configItr.next();
				// Stops at the first ID that resolves to a server. IDs that resolve to nothing are
				// logged, and if none resolves the result is null.
				server = (IServer) getInfoObjectByID(serverId.intValue());
				if (server != null) {
					break;
				}
			LCMLogger.log(4, "Invalid Server SI_ID >> " + serverId);
		}
		return server;
	}
    
	/**
	 * Get the logging directory property of the given object
	 * 
	 * @param object IInfoObject
	 * @return client logging directory
	 */
	public String getLoggingDir(IInfoObject object)  throws SDKException {
		// A null object gives an empty string, but a missing property gives null.
		String logginDir = "";
		if(object == null)
	        return logginDir;
	        
		logginDir = (String) getPropertyValue(object, object.properties(), LCMPropertyIDs.SI_LCM_LOGGING_DIR);
	    
	    return logginDir;
	    
	}
    
    /**
     * Gets the specified property from the given bag.
     * 
     * @param properties the properties to search.
     * @param propertyId the id of the property.
     * @return property value.
     */
    public static Object getPropertyValue(IProperties properties, Integer propertyId) {

        Object propertyValue = null;
        if (properties == null
                || propertyId == null || propertyId.intValue() <= 0) {
            return propertyValue;
        }

        IProperty property = properties.getProperty(propertyId);
        if (property != null) {
            propertyValue = property.getValue();
        }
        
        return propertyValue;
    }
    
    /**
     * Gets the specified property from the given bag.
     * 
     * @param properties the properties to search.
     * @param propertyName the name of the property.
     * @return property value.
     */
    public static Object getPropertyValue(IProperties properties, String propertyName) {

        Object propertyValue = null;
        if (properties == null
                || propertyName == null || "".equals(propertyName.trim())) {
            return propertyValue;
        }

        propertyValue = getPropertyValue(properties, IDHelper.nameToID(propertyName));
        
        return propertyValue;
    }
    
    
	/**
	 * Gets the specified property from the given bag.
	 * 
	 * @param properties
	 *            the properties to search.
	 * @param propertyName
	 *            the name of the property.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object,
                IProperties properties, 
                String propertyName) 
            throws SDKException {

		if (object == null || propertyName == null
				|| "".equals(propertyName.trim())) {
			return null;
		}

		return getPropertyValue(object, properties, IDHelper .nameToID(propertyName));
	}

	/**
	 * Gets the specified property from the given bag.
	 * 
	 * @param properties the properties to search.
	 * @param propertyID the id of the property.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object,
                IProperties properties, 
                Integer propertyID) 
            throws SDKException {

		if (object == null || propertyID == null || propertyID.intValue() <= 0) {
			return null;
		}

        // Every match found by the walk is collected, but only the first one collected is
        // returned.
        final Vector<Object> values = new Vector<Object>();
		
        // Look for the property in the given bag.
		walk(object, properties, new DefaultWalker() {
            public void process(IProperties parentBag, IProperty prop) throws SDKException {
                if (prop.getID().equals(propertyID)) {
                    values.add(prop.getValue());
                }
            }
        });

		if (values.size() == 0) {
            return null;
        }
        return (Object) values.get(0);
	}

    private static void walk(IInfoObject object, IProperties properties, IWalker walker) 
            throws SDKException {
        // begin and end bracket a single walk of the bag, so the walker's state covers exactly
        // this bag.
        walker.begin();
        walk(properties, walker);
        walker.end();
    }

	/**
	 * Gets the specified property from the given object.
	 * 
	 * @param object the object to search.
	 * @param propertyName the name of the property.
	 * @param isReturnFirstFind indicates whether to collect all the possible 
	 * of the same property, or just return the value on first find.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object, String propertyName_, boolean isReturnFirstFind) 
			throws SDKException {

		Object value = null;

		// Verifies the incoming parameter.
		if (object == null 
                || propertyName_ == null || "".equals(propertyName_)) {
			return value;
		}

        // Without first-find, defer to the lookup over the whole object.
		if (!isReturnFirstFind) {
			value = getPropertyValue(object, propertyName_);
		} else {
            // Looks for in main properties. If found, just return it.
            IProperties mainProperties = object.properties();
            // Bags are tried in the order main, processing info, scheduling info, and the first
            // non-null value wins. A property that exists but holds null is treated as not found,
            // so the search goes on.
            value = getPropertyValue(object, mainProperties, propertyName_);

            // Looks for in processing info properties. If found, just return it.
            if (value == null) {
                IProcessingInfo procInfo = object.getProcessingInfo();
                if (procInfo != null) {
                    IProperties processingProperties = procInfo.properties();
                    value = getPropertyValue(object, processingProperties, propertyName_);
                }
            }
            
            // Looks for in scheduling info properties. If found, just return it.
            if (value == null) {
			ISchedulingInfo schedulingInfo = object.getSchedulingInfo();
                if (schedulingInfo != null) {
			IProperties schedulingInfoProperties = schedulingInfo.properties();
			value = getPropertyValue(object, schedulingInfoProperties, propertyName_);
		}
            }
        }

        // Return whatever the value is, might be null as well.
		return value;
	}
	
	/**
     * Walks on the properties of this object by top down and
     * executes the given walker, includes the main properties,
     * processing info properties and scheduling info properties.
     * 
     * @param object the info object tree to be walked on.
     * @param walker used to process the properties of this object.
	 */
	public void walk(IInfoObject object, IPropertyFindingWalker walker, boolean isReturnFirstFind) 
            throws SDKException {

        // In first-find mode, begin and end wrap all three bags once. A bag is skipped once the
        // walker reports the property found.
        if (!isReturnFirstFind) {
            walk(object, walker);
        } else {
            walker.begin();
            IProperties mainProps = object.properties();
            walk(mainProps, walker);
            
            IProcessingInfo procInfo = object.getProcessingInfo();
            if (!walker.isPropertyFound() && procInfo != null) {
                IProperties procProps = procInfo.properties();
                walk(procProps, walker);
            }
            
            ISchedulingInfo schedInfo = object.getSchedulingInfo();
            if (!walker.isPropertyFound() && schedInfo != null) {
                IProperties schedProps = object.getSchedulingInfo().properties();
                walk(schedProps, walker);
            }
            walker.end();
        }
	}
    
    /**
     * Looks for the property within the given info object and try to return
     * the value in it. The first property found being returned, if there're properties with the same name.
     * 
     * @param object
     * @param propertyName
     * @return
     * @throws SDKException
     */
    public static IProperty findProperty(IInfoObject object, String propertyName)
            throws SDKException {
        
        Pair<IProperties, IProperty> foundProperty = findPropertyAndParent(object, propertyName);
        if (null == foundProperty) {
            return null;
        }
        return foundProperty.second;
    }
    
    public static Pair<IProperties, IProperty> 
    		findPropertyAndParent(IInfoObject object, String propertyName)
    			throws SDKException {
        
    	// Must have been set.
        if (object == null || propertyName == null || "".equals(propertyName)) {
            return null;
        }

        PropertyFinder propertyFinder = new PropertyFinder(propertyName);
        walk(object, propertyFinder);
        return propertyFinder.getFoundProperty();
    }
    
    public static Pair<IProperties, IProperty> 
    		findPropertyAndParent(IProperties props, String propertyName)
    			throws SDKException {
    	// Must have been set.
        if (props == null || propertyName == null || "".equals(propertyName)) {
            return null;
        }

        PropertyFinder propertyFinder = new PropertyFinder(propertyName);
        walk(props, propertyFinder);
        return propertyFinder.getFoundProperty();
    }
    
    
	/**
	 * Gets BOE server version.
	 * @return 
	 * @throws SDKException
	 */
	public int getVersion() throws SDKException {
		return getSession().getEnterpriseVersion();
	}
	
	/**
	 * Gets BOE server major version.   
	 * @return 
	 * @throws SDKException
	 */
	public int getMajorVersion() throws SDKException{
		Integer versionObj = new Integer(getVersion());
		// The major version is the first two decimal digits of the version number. For example,
		// 1410 gives 14. The version must have at least two digits.
		Integer majorVersionObj = new Integer( versionObj.toString().substring(0, 2) ); 
		return majorVersionObj;
	}
	
	/**
	 * Gets BOE server minor version.   
	 * @return 
	 * @throws SDKException
	 */
	public int getMinorVersion() throws SDKException{
		Integer versionObj = new Integer(getVersion());
		// The minor version is every digit after the first two. For example, 1410 gives 10. The
		// version needs at least three digits, or parsing the empty rest fails.
		Integer minorVersionObj = new Integer( versionObj.toString().substring(2) ); 
		return minorVersionObj;
	}
    
    /**
     * Is it an application object
     * @param object IInfoObject
     * @return is it an application object
     * @throws SDKException
     */
    public boolean isApplicationObject(IInfoObject object) throws SDKException {
        // The property must exist and hold a Boolean. Otherwise the cast or the unboxing throws.
        return ((Boolean) getPropertyValue(object.properties(), "SI_APPLICATION_OBJECT")).booleanValue();
    }
    
    /**
     * Is it a system object
     * @param object IInfoObject
     * @return is it a system object
     * @throws SDKException
     */
    public boolean isSystemObject(IInfoObject object) throws SDKException {
        // The property must exist and hold a Boolean. Otherwise the cast or the unboxing throws.
        return ((Boolean) getPropertyValue(object.properties(), "SI_SYSTEM_OBJECT")).booleanValue();
    }
	
	/**
	 * Getter of the property <tt>BiarFactory</tt>
	 * @return Returns the BiarFactory.
	 * @uml.property  name="BiarFactory"
	 */
	public BIARFactory getBiarFactory() {
		return m_BiarFactory;
	}

	/**
	 * Setter of the property <tt>BiarFactory</tt>
	 * @param aBiarFactory  The BiarFactory to set.
	 * @uml.property  name="BiarFactory"
	 */
	public void setBiarFactory(BIARFactory aBiarFactory) {
		this.m_BiarFactory = aBiarFactory;
	}
	
	/**
	 * Create an Object Manager for this session.
	 * @return a new object manager
	 */
	public IObjectManager createObjectManager() throws OMException {
	    // The two factory methods differ only in the second flag passed to createOM.
	    return getBiarFactory().createOM(getSession(), false, true);
	}
	
	/**
	 * Create an Encrypted Object Manager for this session.
	 * @return a new object manager
	 */
	public IObjectManager createEncryptedObjectManager() throws OMException {
	    return getBiarFactory().createOM(getSession(), true, true);
	}
	
	/**
	 * Queries all the rules existing on server.
	 *  
	 * @return information objects collection recording fetched rules.
	 * @throws SDKException
	 */
	public IInfoObjects getAllRules() throws SDKException {
		
		IInfoObjects ruleObjs = query("select si_name, si_id from ci_systemobjs " +
			"where si_kind='DependencyRule'"); 
		
		return ruleObjs;
	}
	
	/**
	 * Create an empty InfoObjects list.
	 *  
	 * @return empty information objects collection.
	 * @throws SDKException
	 */
	public IInfoObjects newInfoObjectCollection() throws SDKException {
		return getInfoStore().newInfoObjectCollection();
	}

	/**
	 * Execute given query on info store and return back the results
	 *  
	 * @param query SQL to be executed
	 * @return information objects collection recording fetched objects.
	 * @throws SDKException
	 */
	public IInfoObjects query(String query) throws SDKException {
		traceQuery(query);
		IInfoStore infoStore = getInfoStore();
		IInfoObjects resources = infoStore.query(query);
		return resources;
	}

	/**
	 * Creates an instance of a cms query
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public ICMSQuery createCMSQuery(String query) throws SDKException {
		IInfoStore infoStore = getInfoStore();
		return infoStore.createCMSQuery(query);
	}

	/**
	 * Executes the cms query and returns the results. This will execute until 
	 * all the pages of the query have been collected.  
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public IInfoObjects queryAll(String query) throws SDKException {
		IInfoObjects result = null;
		ICMSQuery cmsQuery = createCMSQuery(query);
		// The first page's collection becomes the result and later pages are appended to it.
		// nextPage is called before each further query, so no page is fetched twice.
		while (true) {
			IInfoObjects curPageInfoObjects = query(cmsQuery);
			if(null == result) {
				result = curPageInfoObjects;
			} else {
				result.addAll(curPageInfoObjects);
			}
			
			if(cmsQuery.hasNextPage()) {
				cmsQuery.nextPage();
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Executes the cms query and returns the results. Results may contain multiple pages.
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public IInfoObjects query(ICMSQuery cmsQuery) throws SDKException {
		// The string form of the query is built only when tracing is on.
		if(mTraceQuery) {
			traceQuery(cmsQuery.toString());
		}
		IInfoStore infoStore = getInfoStore();
		return infoStore.query(cmsQuery);
	}
	

	public void traceQuery(boolean trace) {
		mTraceQuery = trace;
	}

	/**
	 * Traced queries go to standard output, not to LCMLogger.
	 */
	final private void traceQuery(String query) {
		if(mTraceQuery) {
			System.out.println(query);
		}
	}

	/**
	 * Schedules the given objects on the infostore.
	 * @param objects IInfoObjects list objects to be scheduled.
	 * @throws SDKException
	 */
	public void schedule(IInfoObjects objects) throws SDKException {
		getInfoStore().schedule(objects);
	}

	/**
	 * COMMIT operation of current list of objects on CMS.
	 * In other words, uploads objects metadata and files and shortcuts files if available to 
	 * a destination CMS.
	 * 
	 * @param objects IInfoObjects list that need to be uploaded on repository.
	 * @param atomic boolean 
	 * @param commitMode CommitMode commit action as in {@link CommitMode}.
	 * @throws SDKException
	 */
	public ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode commitMode) 
			throws SDKException 
	{
		return commit(objects, atomic, commitMode, null);
	}

	/**
	 * COMMIT operation of current list of objects on CMS.
	 * In other words, uploads objects metadata and files and shortcuts files if available to 
	 * a destination CMS.
	 * 
	 * @param objects IInfoObjects list that need to be uploaded on repository.
	 * @param atomic boolean 
	 * @param commitMode CommitMode commit action as in {@link CommitMode}.
	 * @throws SDKException
	 */
	public ICommitResult commit(IInfoObjects objects, boolean atomic, 
			CommitMode commitMode, String renamePattern) throws SDKException 
	{
		return commitImport(objects, atomic, commitMode, renamePattern);
	}
	
	/**
	 * Commit stream over a fixed collection. getSize is the collection size, and reset restarts
	 * iteration from the start.
	 */
	private static class LCMCommitStream implements ICommitStream
	{
		IInfoObjects objects;
		Iterator iterator;
		
		LCMCommitStream(IInfoObjects objects) {
			this.objects=objects;
			this.iterator=objects.iterator();
		}		
		
		public void reset() throws SDKException {
			iterator=objects.iterator();
		}

		public void onUpdate(IInfoObject obj) throws SDKException { //no op
		}
		
		public List<IInfoObject> nextWithAvailable(long timeout, TimeUnit timeUnit)
				throws SDKException {
			List<IInfoObject> ret = new ArrayList<IInfoObject>();
			// Returns whatever can be taken before the deadline without blocking. With a zero or
			// already-elapsed timeout, it returns an empty list even if objects remain.
			long time = System.currentTimeMillis()+timeUnit.toMillis(timeout);

			while (System.currentTimeMillis()<time && hasNext()) {
				ret.add(next());
			}

			return ret;
		}
		
		public IInfoObject next() throws SDKException {
			return (IInfoObject)iterator.next();
		}

		public boolean hasNext() throws SDKException {
			return iterator.hasNext();
		}

		public int getSize() {
			return objects.size();
		}
	};
	
	private IProgressMonitor progressMonitor;
	
	/**
	 * Non-static so it can reach the enclosing progressMonitor. It reports progress as percentage
	 * steps toward the 100 units given to beginTask.
	 */
	private class LCMCommitCallback implements ICommitCallback
	{
		private int lastPosition;
		
		public void onWarning(ICommitWarning warning) {
		}
		
		public void onProgressUpdate(float fractionComplete) {
			// Only the change since the last update is reported. For example, fractions 0.25 then
			// 0.6 give worked(25) then worked(35). lastPosition is updated even without a monitor,
			// so deltas stay correct.
			int nextPosition=(int)(fractionComplete*100);
			if (progressMonitor!=null) progressMonitor.worked(nextPosition-lastPosition);
			lastPosition=nextPosition;
		}

		/**
		 * Always answers false to the halt decision.
		 */
		public boolean onHaltDecision() {
			return false;
		}

		public void onError(ICommitError error) {
		}

		public void onCommitted(int objectID) {
		}
	}
	
	private static Boolean isLegacyCommitMode=null;
	
	public static boolean isLegacyCommitMode() {
		// The system property is read once and cached until resetCommitMode. If it is unset or
		// "LEGACY" (ignoring case), the legacy infostore commit is used. Any other value selects
		// the stream commit.
		if (isLegacyCommitMode==null) {
			String property=System.getProperty("com.torvevia.lcm.commit");
			isLegacyCommitMode=(property==null || "LEGACY".equalsIgnoreCase(property));
		}
		return isLegacyCommitMode;
	}
	
	/**
	 * Clears the cached mode so the next call reads the system property again.
	 */
	public static void resetCommitMode() {
		isLegacyCommitMode=null;
	}
	
	public ICommitResult commitImport(IInfoObjects objects, boolean atomic, 
			CommitMode commitMode, String renamePattern) throws SDKException 
	{
		ICommitResult commitResult;
	
		if (isLegacyCommitMode()) {
			commitResult=getInfoStore().commit(objects, atomic, commitMode, renamePattern);
		} else {
			if (progressMonitor!=null) progressMonitor.beginTask(LocMessages.label("progress.committing.filestore"),100);
			try {
				LCMLogger.log(1,"Commiting filestore ...");
				
				commitResult=getInternalInfoStore().commit(
						new LCMCommitStream(objects), 3,atomic,
						commitMode, renamePattern, new LCMCommitCallback());

			} finally {
				// done runs in finally, so the task is closed even when the commit throws.
				if (progressMonitor!=null) progressMonitor.done();
			}
		}
		
		return commitResult;
	}

	/**
	 * Default number of CUIDs fetched per query.
	 */
	private static final int DEFAULT_CUIDS_WINDOW_SIZE = 500;
	
	/**
	 * Gets IInfoObjects objects matched to specified inputCuids.
	 *
	 * @param inputCuids cuids to be used for objects fetching.
	 * @return list of IInfoObject objects matched to inputCuids.
	 */	
	public IInfoObjects getInfoObjectsByCUIDs(Collection<String> inputCuids) 
		throws SDKException 
	{	
		return getInfoObjectsByCUIDs(inputCuids, DEFAULT_CUIDS_WINDOW_SIZE);
	} 

	/**
	 * Gets InfoObjects objects matched to specified inputCuids. Retrieve IInfoObjects
	 * by chunks of <code>limit</code>.
	 * 
	 * @param inputCuids cuids to be used for objects fetching.
	 * @param limit the maximum number of InfoObjects query by InfoStore.
	 * @return list of IInfoObject objects matched to inputCuids.
	 */	
	public IInfoObjects getInfoObjectsByCUIDs(Collection<String> inputCuids, 
			int limit) 
		throws SDKException 
	{	
		IInfoObjects results = newInfoObjectCollection();

		// A null or empty input gives a new empty collection.
		if(inputCuids == null || inputCuids.size() <= 0) {
			return newInfoObjectCollection();
		}
		
		// When inputCuids size is less than the windows size, just fine.
		if(inputCuids.size() <= limit) {
			// Add the retrieved InfoObjects to the result collection.
			getInfoObjectsByCUIDs(inputCuids, results);
		} else { // Fetch in chunks of limit cuids.
			
			// The temporary list is reused for every chunk and cleared after each fetch. All
			// chunks add their objects into the same results collection.
			List<String>	cuidList = new ArrayList<String>(limit);
			Iterator<String>	itr = inputCuids.iterator();
		
			while(itr.hasNext()){
				// Only add up to limit-size cuids into the list.
				while(itr.hasNext() && cuidList.size() < limit) {
					cuidList.add((String) itr.next());
				}
				if(limit == 1)
					LCMLogger.log(4, "Test single value: " + cuidList.get(0));
				// The temporary list is full, go to fetch BI Platform objects.
				getInfoObjectsByCUIDs(cuidList, results); 
		
				// Emptying the temporary list.
				cuidList.clear();
			}
		}
		
		return results;
		
	}
}
