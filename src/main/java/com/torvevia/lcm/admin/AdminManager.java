package com.torvevia.lcm.admin;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.service.common.ver2.ILCMService;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.celib.collections.CaseInsensHashMap;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class is responsible for getting,adding,updating and deleting the
 * Admin System details.
 */

class AdminManager implements IAdminManager
	{

    /**
     * Markers are matched as substrings of upper-cased ping output lines, so they must stay upper
     * case.
     */
    private static final String WINDOWS_OS = "WINDOWS";
    private static final String WINDOWS_PING_SUCCESS = "TTL";
    private static final String WINDOWS_PING_FAILURE = "REQUEST TIMED OUT";

    private static final String AIX_OS = "AIX";
    private static final String AIX_PING_SUCCESS = "BYTES FROM";
    private static final String AIX_PING_FAILURE = "NOT FOUND";

    private static final String LINUX_OS = "LINUX";
    private static final String LINUX_PING_SUCCESS = "BYTES FROM";
    private static final String LINUX_PING_FAILURE = "NOT FOUND";

    private static final String HP_UX_OS = "HP-UX";
    private static final String HP_UX_PING_SUCCESS = "BYTES FROM";
    private static final String HP_UX_PING_FAILURE = "UNKNOWN HOST";

    private static final String SOLARIS_OS = "SOLARIS";
    private static final String SOLARIS_PING_SUCCESS = "IS ALIVE";
    private static final String SOLARIS_PING_FAILURE = "UNKNOWN HOST";

    private static final String SUN_OS = "SUNOS";
    private static final String SUN_PING_SUCCESS = "IS ALIVE";
    private static final String SUN_PING_FAILURE = "UNKNOWN HOST";

    /**
     * These retention settings are shared by loadJobSettings, the setters and
     * convertJobSettingsToProperties. Every setter stores all of them together.
     */
    private boolean deleteJobsBasedOnNoOfDays = false;
    private boolean deleteJobsBasedOnNoOfJobs = false;

    private int noOfDays = 0;
    private int noOfJobs = 0;
    private int timePeriodOfJobs = 0;

    /**
     * Holds the status of the past completed jobs to be shown in dependencies
     * tab
     */
    private boolean showCompletedInstanceInDependency = false;

    /**
     * The ILCM instance
     */
    private ILCM lcm = null;
    
	/**
	 * This is a case-insensitive map to hold all the admin system information.
	 */
    private CaseInsensitiveAdminMap adminSystems = new CaseInsensitiveAdminMap(this);

    /**
     * Private class for creating a case-insensitive map for BWSystems
     */
    private static class CaseInsensitiveBWAdminMap extends
			CaseInsensHashMap<String, BWSystem> {
    	/**
    	 * Serial version UID
    	 */
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * Case-insensitive map of admin systems. Lookups that miss by key
     * are retried with the resolved host name and host address.
     */
     static class CaseInsensitiveAdminMap extends TreeMap<String, IAdminSystem> {
    	/**
    	 * Serial version UID
    	 */
         private static final long serialVersionUID = 1L;
         
         /**
         * The object of adminManager class,to use the HostName & HostAddress methods
  		 */
         AdminManager adminManager;
         
         
         /**
          * Constructor to initialize CaseInsensitiveAdminMap
          * @param adminManager Object of AdminManager class
          */
         CaseInsensitiveAdminMap(AdminManager adminManager){
             this.adminManager = adminManager;
         }
         
         /**
          * Method to insert the host name details into the admin map,provides case-insensitivity 
          */
         @Override
         public IAdminSystem put(String key, IAdminSystem value) {
             // Keys are always stored in lower case using the English locale, so letters fold the
             // same way whatever the default locale is. Every lookup must lower-case the same way.
             // A null key throws NullPointerException.
             return super.put(key.toLowerCase(Locale.ENGLISH), value);
         }

         /**
          * Method to check whether the admin map contains any input key 
          * values along with case-insensitivity and address check.
          */
         @Override
         public boolean containsKey(Object key){
            if(key instanceof String) {
                String strKey = (String)key;
                String hostKey = strKey;
                String portKey = "";
                boolean availableKey = super.containsKey(strKey.toLowerCase(Locale.ENGLISH));
                
                // Address Check. if key given is host-address and map contains host-name,
                // or vice-versa
                if(!availableKey){
                    // On a direct miss the key is split into host and port, and the host is
                    // resolved. This lets a key written with an address find an entry stored under
                    // a name, or the reverse. When the split gives fewer than two parts, the whole
                    // key is taken as the host and no port is appended.
                    String[] hostandport = AdminManagerUtilities.parseAdminSystemKey(strKey);
                    if (hostandport != null && hostandport.length > 1){
                        hostKey = hostandport[0];
                        portKey = hostandport[1];
                    }
            
                    // getHostName performs a DNS lookup, so a miss here can block on the network.
                    // It returns an empty string when the host cannot be resolved, and the rebuilt
                    // key then holds only the port part.
                    String hostName = adminManager.getHostName(hostKey); 
                                  if(portKey.length() > 0){
                                  hostName = AdminManagerUtilities.createAdminSystemKey(hostName,portKey);               	                  		
                                  }
                    availableKey = super.containsKey(hostName.toLowerCase(Locale.ENGLISH));
                }
                
                if(!availableKey){
                    // Tried only after the host-name form misses. hostKey is the host part alone,
                    // so the port is appended again before the lookup.
                    String hostAddress = adminManager.getHostAddress(hostKey);
                                  if(portKey.length() > 0){
                                  hostAddress = AdminManagerUtilities.createAdminSystemKey(hostAddress,portKey);
                                  }
                    availableKey = super.containsKey(hostAddress.toLowerCase(Locale.ENGLISH));
                }
                return availableKey;
            }
            else{ 
                return super.containsKey(key);
            }

         }
         
         /**
          * Method which removes the entire input key from the admin map
          */
         @Override  
         public IAdminSystem remove(Object key){			
             if(key instanceof String) {
                 // Removal only lower-cases the key and has no host name or address fallback. The
                 // caller must pass the key as stored; a key naming the same system by address
                 // removes nothing.
                 return super.remove(((String)key).toLowerCase(Locale.ENGLISH));         
             }
             else{
                 return super.remove(key);
             }
         }
         
         /**
          * Method which gets the values form the admin system map
          * class without address check
          * @param key input host name along with port number details
          * @return systems values based on the input key
          */
         public IAdminSystem getWithoutAddressCheck(String key){
             // Case-insensitive only; no DNS lookup is made.
             IAdminSystem system = super.get(key.toLowerCase(Locale.ENGLISH));
             return system;
         }
         
         
         /**
          * Method which gets the values from the admin system map
          * class along with case-insensitivity and address check
          * @param key input host name along with port number details
          * @return system values based on the input key 
          */
         @Override
         public IAdminSystem get(Object key){	
        
             if(key instanceof String) {
                 String strKey = (String)key; 
                 String hostKey = strKey;
                 String portKey = "";
                 // Same fallback order as containsKey: first the exact lower-case key, then the
                 // resolved host name, then the resolved address, each with the original port
                 // appended. A key that matches nothing costs two DNS lookups before null is
                 // returned.
                 IAdminSystem system = super.get(strKey.toLowerCase(Locale.ENGLISH));
                 
                 if(system == null){
                     String[] hostandport = AdminManagerUtilities.parseAdminSystemKey(strKey);
                     if (hostandport != null && hostandport.length > 1){
                     	hostKey = hostandport[0];
                     	portKey = hostandport[1];
                     }
                     
                     String hostName = adminManager.getHostName(hostKey);
		             if(portKey.length() > 0){
		             hostName = AdminManagerUtilities.createAdminSystemKey(hostName,portKey);
		             }
                     system = super.get(hostName.toLowerCase(Locale.ENGLISH));
                 }
                 
                 if(system == null){
                     String hostAddress = adminManager.getHostAddress(hostKey);
                     if(portKey.length() > 0){
                     hostAddress = AdminManagerUtilities.createAdminSystemKey(hostAddress,portKey);
                     }               	
                     system = super.get(hostAddress.toLowerCase(Locale.ENGLISH));
                 }
                 
                 return system;
             }
             else{
                 return super.get(key); 
             }
         }
     }

    /**
     * To initiate the class
     * 
     * @param lcm the ILCM
     */
    AdminManager(ILCM lcm)
	    {
        this.lcm = lcm;
	    }

    /**
     * Gets a system by its key without the host name / address check
     * 
     * @param key host name with port number
     * @return the matching Admin System, or null
     * @throws LCMException
     */
    @Override
    public IAdminSystem getAdminSystemWithoutAddressCheck(String key) throws LCMException
	    {
	    return adminSystems.getWithoutAddressCheck(key);
	    }
    
    /**
     * Method to obtain the ILCMService Object
     * 
     * @return ILCMService Object
     * @throws LCMException
     * @see ILCMService
     */
    private ILCMService getLCMService() throws LCMException
    	{
    	try {
    		// SDKException from the repository is wrapped, so callers handle only LCMException.
    		return lcm.getLCMRepo().getService();
    		}
    	catch (SDKException e) {
    		throw new LCMException(e);
    		}
    	}
    /**
     * This method will be invoked from the Plug-in to search for the systems in
     * the network,when addSystem dialogue is clicked.
     * 
     * @param hostName the hostname of the searchSystem Entered
     * @return boolean value true/false
     */
    @Override
    public boolean searchForASystem(String hostName)
	    {
	    LCMLogger.log(2, "Searching for the system entered");
	    InetAddress address = null;
	    boolean isReachable = false;
	    try
		    {
		    // A name that does not resolve returns false without running ping.
		    address = InetAddress.getByName(hostName);
		    }
	    catch (UnknownHostException e)
		    {
		    LCMLogger.log(2, "System was not found in the network");
		    return false;
		    }
	    try
		    {
		    // The resolved numeric address is passed to ping, so the command does not resolve the
		    // name again. An IOException from starting the command counts as unreachable. Ping on
		    // Linux and AIX repeats until it is stopped, unless it is given a count.
		    String osName = System.getProperty("os.name").toUpperCase(Locale.ENGLISH);
		    String count = (osName.indexOf(LINUX_OS) >= 0 || osName.indexOf(AIX_OS) >= 0) ? "-c 1 " : "";
		    Process process = Runtime.getRuntime().exec("ping " + count + address.getHostAddress());
		    isReachable = isReachable(process);
		    }
	    catch (IOException e)
		    {
		    isReachable = false;
		    }
	    return isReachable;

	    }

    /**
     * Method to find whether which operating system we are working on. If the
     * system identified was Windows, AIX, Linux, HP-UX, Solaris or SUN, the
     * isSystemReachable method is invoked with the matching ping responses to find
     * whether the system is reachable or not.
     * 
     * @param process the process on which the "ping" is executed
     * @return boolean value true/false
     */
    private boolean isReachable(Process process)
	    {
	    boolean isReachable = false;
	    if (process == null)
		    {
		    return isReachable;
		    }

	    try
		    {

		    String osName = System.getProperty("os.name");
		    // The reader is closed and the process destroyed in the finally block below.
		    InputStream processInputStream = process.getInputStream();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(processInputStream, "UTF-8"));
		    try{
		        // The markers are chosen by the operating system running this JVM, where ping
		        // executes, not by the target system. Windows is tested first. When os.name
		        // matches none of the names, the output is not read and false is returned.
		        if (osName.toUpperCase(Locale.ENGLISH).indexOf(WINDOWS_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, WINDOWS_PING_SUCCESS, WINDOWS_PING_FAILURE);
		        }
		    else if (osName.toUpperCase(Locale.ENGLISH).indexOf(AIX_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, AIX_PING_SUCCESS, AIX_PING_FAILURE);
		        }
		    else if (osName.toUpperCase(Locale.ENGLISH).indexOf(LINUX_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, LINUX_PING_SUCCESS, LINUX_PING_FAILURE);
		        }
		    else if (osName.toUpperCase(Locale.ENGLISH).indexOf(HP_UX_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, HP_UX_PING_SUCCESS, HP_UX_PING_FAILURE);
		        }
		    else if (osName.toUpperCase(Locale.ENGLISH).indexOf(SOLARIS_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, SOLARIS_PING_SUCCESS, SOLARIS_PING_FAILURE);
		        }
		    else if (osName.toUpperCase(Locale.ENGLISH).indexOf(SUN_OS) >= 0)
		        {
		        isReachable = isSystemReachable(process, reader, SUN_PING_SUCCESS, SUN_PING_FAILURE);
		        }
			}finally{
				// free any resources used
	            try {
		            reader.close();
	            } catch (IOException e) {
		            LCMLogger.traceDisposal(e);
	            }
	            process.destroy();
			}
		    }
	    catch (IOException e)
		    {
		    LCMLogger.log(2, "System was not found in the network");
		    e.printStackTrace();
		    isReachable = false;
		    }
	    return isReachable;
	    }

    /**
     * This method will be invoked from the IsReachable,to find whether entered
     * system in network is reachable
     * 
     * @param process the process on which the "ping" is executed
     * @param reader the bufferedReader to read the response from the process executed
     * @param successValue the success value we get in response of the executed process
     * @param failureValue the failure value we get in response of the executed process
     * @return boolean value true/false
     * @throws IOException
     */
    private boolean isSystemReachable(Process process, BufferedReader reader, String successValue, String failureValue) throws IOException
	    {
	    boolean isSystemReachable = false;
	    String line = null;
	    boolean isResponseFound = false;
	    if ((process != null) && (reader != null) && (successValue != null))
		    {
		    // Blank or null markers make the method return false without reading any output.
		    if (!"".equals(successValue.trim()) && (failureValue != null) && (!"".equals(failureValue.trim())))
			    {
			    while ((!isResponseFound) && ((line = reader.readLine()) != null))
				    {
				    // Each line is upper-cased with the English locale before matching, so every
				    // marker must be upper case. The failure marker is tested before the success
				    // marker on each line. Reading stops at the first line with either marker;
				    // when neither appears, the whole output is read and false is returned.
				    if (line.toUpperCase(Locale.ENGLISH).indexOf(failureValue) != -1)
					    {
					    LCMLogger.log(2, "System was not reachable in the network");
					    isSystemReachable = false;
					    isResponseFound = true;
					    break;
					    }
				    else if (line.toUpperCase(Locale.ENGLISH).indexOf(successValue) != -1)
					    {
					    LCMLogger.log(2, "System was found in the network");
					    isSystemReachable = true;
					    isResponseFound = true;
					    break;
					    }
				    else{
					    if (isResponseFound)
						    {
						    process.destroy();
						    }
					    }

				    }
			    }
		    }
	    return isSystemReachable;
	    }

    /**
     * This method is used to addASystem to the list of Admin System List.
     * 
     * @param newSystem new AdminSystem Object
     * @return result 
     * systemAdded- The added system results "systemAdded"
     * systemPresent- The already added system results "systemPresent"
     * displayNamePresent- The DisplayName Already added systems results "displayNamePresent"
     * systemNotFound- The entered system name not found in the network results "systemNotFound"
     * @throws LCMException
     */

    @Override
    public String addASystem(IAdminSystem newSystem) throws LCMException
	    {
	    String result = "";
	    // Reloading replaces the in-memory map with the file contents, so entries that were never
	    // stored are dropped before the add.
	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(1, "Adding a new system");
	    
	    Set<String> hostValues = null;
	    String eachHost = "";
	    Vector<InetAddress> hostAddresses = new Vector<InetAddress>();
	    TreeMap<String, IAdminSystem> tempAdminSystems = adminSystems;	    
	    InetAddress eachHostAddress = null;
	    InetAddress newSystemAddress = null;
	    if (!(tempAdminSystems.size() <= 0))
		    {
		    hostValues = tempAdminSystems.keySet();
		    try
			    {
			    newSystemAddress = InetAddress.getByName(newSystem.getHostName());
			    // When the host cannot be resolved back to a name, getHostName returns the literal
			    // address, so the two strings match and the system is reported as not found. This
			    // check runs only when at least one system is already stored, so the first system
			    // is added without any network check.
			    if (newSystemAddress.getHostAddress().equalsIgnoreCase(newSystemAddress.getHostName()))
				    {		    	
	
				    LCMLogger.log(2, "System was not found in the network");
				    return "systemNotFound";
				    }
			    }
		    catch (UnknownHostException e)
			    {
			    LCMLogger.log(2, "System was not found in the network");
			    return "systemNotFound";
			    }
		    Iterator<String> allHosts = hostValues.iterator();
		    while (allHosts.hasNext())
			    {
			    try
				    {
				    eachHost = tempAdminSystems.get(allHosts.next()).getHostName();
				    eachHostAddress = InetAddress.getByName(eachHost);
				    hostAddresses.add(eachHostAddress);
				    }
			    catch (UnknownHostException e)
				    {
				    }
			    }
		    }
	    String hostName = newSystem.getHostName();
	    int portNumberInt = newSystem.getPortNumber();
	    String portNumberString = Integer.toString(portNumberInt);
	    String hostNameWithPortNumber = hostName + ":" + String.valueOf(portNumberString);
	    if (!(tempAdminSystems.size() <= 0))
		    {
		    String tempHostName = null;
		    String host_P = null;
		    String host = "";
		    InetAddress address = null;
		    InetAddress hostAddressPresent = null;
		    try
			    {
			    address = InetAddress.getByName(hostName);
			    }
		    catch (UnknownHostException e)
			    {
			    LCMLogger.log(2, "System was not found in the network");
			    return "systemNotFound";
			    }
		    tempHostName = address.getHostAddress();

		    hostValues = adminSystems.keySet();
		    Iterator<String> allHosts_P = hostValues.iterator();
		    int port;
		    while (allHosts_P.hasNext())
			    {
			    IAdminSystem eachSystem = adminSystems.get(allHosts_P.next());
			    host = eachSystem.getHostName();
			    port = eachSystem.getPortNumber();
			    try
				    {
				    hostAddressPresent = InetAddress.getByName(host);
				    }
			    catch (UnknownHostException e)
				    {
				    continue;
				    }
			    host_P = hostAddressPresent.getHostAddress();
			    // Duplicates are detected by resolved address plus port, so the same machine
			    // entered under an alias or an address is reported as present. Stored entries
			    // whose host no longer resolves are skipped instead of failing the add.
			    if ((tempHostName != null) && (tempHostName.equalsIgnoreCase(host_P)) && (portNumberInt == port))
				    {
				    String strErrorMessage = hostNameWithPortNumber + " " + LocMessages.label("error.adminhelper.already.added");
				    LCMLogger.log(0, strErrorMessage);
				    result = "systemPresent";
				    return (result);
				    }
			    }
		    }
	    // With no stored systems the new one is added without the address, key or display name
	    // checks below.
	    if (tempAdminSystems.size() == 0)
		    {
		    tempAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(newSystem.getHostName(), newSystem.getPortNumber()), newSystem);
		    try
			    {
			    storeAdminSystems();
			    try {
			    	IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, newSystem.getHostName(), newSystem.getPortNumber(), newSystem.getDisplayName(), newSystem.getSystemDescription(), true, 1, newSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Added - silently continue
    					} 
			    }
		    catch (SDKException e)
			    {
			    throw new LCMException("CannotAddSystem", e);
			    }
		    LCMLogger.log(2, "System added");
		    return "systemAdded";
		    }
	    // newSystemAddress is always set when the map was non-empty, because the block above
	    // returns otherwise. This check compares the literal keys ignoring case.
	    if ((newSystemAddress != null) && (doesMapContainTheNewSystem(tempAdminSystems, newSystem)))
		    {
		    LCMLogger.log(2, "System already present");
		    return "systemPresent";
		    }
	    Iterator<IAdminSystem> adminIterator = tempAdminSystems.values().iterator();
	    IAdminSystem adminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    adminSystem = adminIterator.next();
		    // Display names must be unique across all stored systems, ignoring case.
		    if (newSystem.getDisplayName().equalsIgnoreCase(adminSystem.getDisplayName()))
			    {
			    LCMLogger.log(2, "System already present");
			    return "displayNamePresent";
			    }
		    }
	    // The map is changed before storing. If storeAdminSystems throws, the in-memory map still
	    // holds the entry until the next reload from the file.
	    tempAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(newSystem.getHostName(), newSystem.getPortNumber()), newSystem);
	    try
		    {
		    storeAdminSystems();
			// Audit failures are swallowed, so an audit error after a successful store does not
			// report the add as failed.
			try {
					IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, newSystem.getHostName(), newSystem.getPortNumber(), newSystem.getDisplayName(), newSystem.getSystemDescription(), true, 1, newSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Added - silently continue
    				} 
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotAddSystem", e);
		    }
	    LCMLogger.log(2, "System added");
	    return "systemAdded";
	    }

    /**
     * This method is used to addASystem to the list of Admin System List
     * without AddressCheck
     * 
     * @param newSystem new AdminSystem Object
     * @return status of the operation
     * @throws LCMException
     */
    @Override
    public String addASystemWithoutAddressCheck(IAdminSystem newSystem) throws LCMException
	    {
	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {

		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(2, "Adding a new system");
	    TreeMap<String, IAdminSystem> tempAdminSystems = adminSystems;	    
	    
	    // As in addASystem, the first system is stored without the duplicate and display name
	    // checks.
	    if (tempAdminSystems.size() == 0)
		    {
		    tempAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(newSystem.getHostName(), newSystem.getPortNumber()), newSystem);
		    try
			    {
			    storeAdminSystems();
			    try {
			    	IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, newSystem.getHostName(), newSystem.getPortNumber(), newSystem.getDisplayName(), newSystem.getSystemDescription(), true, 1, newSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Added - silently continue
							} 
			    }
		    catch (SDKException e)
			    {
			    throw new LCMException("CannotAddSystem", e);
			    }
		    LCMLogger.log(2, "System added");
		    return "systemAdded";
		    }
	    // Only the literal host-and-port key is compared; no name resolution is done on this path.
	    if (doesMapContainTheNewSystem(tempAdminSystems, newSystem))
		    {
		    LCMLogger.log(2, "System already present");
		    return "systemPresent";
		    }
	    Iterator<IAdminSystem> adminIterator = tempAdminSystems.values().iterator();
	    IAdminSystem adminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    adminSystem = adminIterator.next();
		    if (newSystem.getDisplayName().equalsIgnoreCase(adminSystem.getDisplayName()))
			    {
			    LCMLogger.log(2, "System already present");
			    return "displayNamePresent";
			    }
		    }
	    tempAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(newSystem.getHostName(), newSystem.getPortNumber()), newSystem);
	    try
		    {
		    storeAdminSystems();
			try {
					IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, newSystem.getHostName(), newSystem.getPortNumber(), newSystem.getDisplayName(), newSystem.getSystemDescription(), true, 1, newSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Added - silently continue
    				} 
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotAddSystem", e);
		    }
	    LCMLogger.log(2, "System added");
	    return "systemAdded";
	    }

    /**
     * This method is used to check whether the already existed list of
     * AdminSystems contains the same HostName and it's Port number
     * 
     * @param adminSystem the TreeMap of the existing Admin System list
     * @param newSystem new AdminSystem Object
     * @return boolean value true/false
     */
    private boolean doesMapContainTheNewSystem(TreeMap<String, IAdminSystem> adminSystem, IAdminSystem newSystem)
	    {
	    boolean isPresent = false;

	    Set<String> existingHosts = adminSystem.keySet();
	    String toBeAddedHost = AdminManagerUtilities.createAdminSystemKey(newSystem.getHostName(), newSystem.getPortNumber());
	    Iterator<String> hostIterator = existingHosts.iterator();
	    String hostValues = "";

	    while (hostIterator.hasNext())
		    {
		    hostValues = hostIterator.next();
		    // Compares keys built the same way as the stored ones, ignoring case, with no DNS
		    // lookup. An alias or an address for a stored host is not a match.
		    if (hostValues.equalsIgnoreCase(toBeAddedHost))
			    {
			    isPresent = true;
			    return isPresent;
			    }
		    }
	    return isPresent;
	    }

    /**
     * This method is used to update the selected system list.
     * 
     * @param hostName hostname of the selected system
     * @param portNumber portnumber of the selected system
     * @param displayName displayname of the selected system
     * @param systemDescription systemDescription of the selected system
     * @return result
     * displayNamePresent- The display name is used by another system results "displayNamePresent"
     * updatedSelectedSystem- The selected systems updated results "updatedSelectedSystem"
     * @throws LCMException
     */

    @Override
    public String updateASystem(String hostName, int portNumber, String displayName, String systemDescription) throws LCMException
	    {
	    String result = "";

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    Iterator<IAdminSystem> adminIterator = adminSystems.values().iterator();
	    IAdminSystem adminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    adminSystem = adminIterator.next();
		    // A display-name match is allowed when it belongs to the same host and port being
		    // updated, so saving a system without renaming it does not conflict with itself.
		    if ((displayName.equalsIgnoreCase(adminSystem.getDisplayName())) && (!((hostName.equalsIgnoreCase(adminSystem.getHostName())) && (portNumber == adminSystem.getPortNumber()))))
			    {

			    LCMLogger.log(2, "System already present");
			    return "displayNamePresent";
			    }
		    }
	    LCMLogger.log(1, "Updating system Information");
	    // The lookup falls back to host name and address resolution, so the matched entry may be
	    // stored under a different spelling of the host. The entry must exist: get returns null
	    // otherwise, and the setter calls below need a non-null entry.
	    IAdminSystem selectedAdminSystem = adminSystems.get(AdminManagerUtilities.createAdminSystemKey(hostName, portNumber));
	    // The entry keeps its map key here. convertSystemsToProperties rebuilds each property key
	    // from the host name and port, so after the store and the next reload the system is filed
	    // under the host name given to this method.
	    selectedAdminSystem.setHostName(hostName);
	    selectedAdminSystem.setPortNumber(portNumber);
	    selectedAdminSystem.setDisplayName(displayName);
	    selectedAdminSystem.setSystemDescription(systemDescription);

	    try
		    {
		    storeAdminSystems();
		    try {
						IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, hostName, portNumber, displayName, systemDescription, true, 1, selectedAdminSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Updated - silently continue
    				} 
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotUpdateSystem", e);
		    }
	    result = "updatedSelectedSystem";
	    return (result);

	    }

    /**
     * This method is used to update a BW System.
     * @param newBWSystem The new BW system object
     * @param isToUpdatePassword Should the BW password be updated or not?
     * @throws LCMException
     */
    @Override
    public void updateABWSystem(BWSystem newBWSystem, boolean isToUpdatePassword) throws LCMException {
    	LCMLogger.log(0, "Updating a BW System");
    	// BW systems are not cached. Each call reads the full set from the LCM service and writes
    	// the whole collection back.
    	CaseInsensitiveBWAdminMap existingBWAdminSystems = getBWSystems();
    	
    	BWSystem existingBWSystem = existingBWAdminSystems.get(newBWSystem.getHostBWSID());
    	
    	// A SID with no existing entry is added instead of rejected.
    	if (existingBWSystem == null) {
    		existingBWAdminSystems.put(newBWSystem.getHostBWSID(), newBWSystem);
    	} else {
    		existingBWSystem.setHostBWSID(newBWSystem.getHostBWSID());
    		existingBWSystem.setHostBWName(newBWSystem.getHostBWName());
    		existingBWSystem.setSystemNumber(newBWSystem.getSystemNumber());
    		existingBWSystem.setBWClient(newBWSystem.getBWClient());
    		existingBWSystem.setBWUser(newBWSystem.getBWUser());
    		// The stored password is kept unless isToUpdatePassword is true; every other field is
    		// always overwritten.
    		if (isToUpdatePassword) {
    			existingBWSystem.setBWPassword(newBWSystem.getBWPassword());
    		}
    		existingBWSystem.setBWLanguage(newBWSystem.getBWLanguage());
    	}
    	getLCMService().setCTSBWSystems(existingBWAdminSystems.values());
    }
    
    /**
     * This method is used to update the authentication settings used for the CTS webservice.
     * @param webserviceEndpoint The URL of the webservice
     * @param webserviceUser The user with which to authenticate to the webservice
     * @param webservicePassword The password with which to authenticate to the webservice
     * @throws LCMException
     */
    @Override
    public void updateWebServiceAuthentications(String webserviceEndpoint, String webserviceUser, String webservicePassword) throws LCMException {
    	LCMLogger.log(0, "Updating stored WebService authentication settings");
    	getLCMService().setCTSWebServiceSettings(new CTSWebServiceSettings(webserviceEndpoint, webserviceUser, webservicePassword));    	
    }
    
    /**
     * This method is used to update the selected system origin list.
     * 
     * @param hostName hostname of the selected system
     * @param portNumber portnumber of the selected system
     * @param displayName displayname of the selected system
     * @param systemDescription systemDescription of the selected system
     * @param origin origin of the selected system
     * @return String result
     * displayNamePresent- The display name is used by another system results "displayNamePresent"
     * updatedSelectedSystem- The selected systems updated results "updatedSelectedSystem"
     * @throws LCMException
     */

    @Override
    public String updateASystemOrigin(String hostName, int portNumber, String displayName, String systemDescription, boolean origin) throws LCMException
	    {
	    String result = "";

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    Iterator<IAdminSystem> adminIterator = adminSystems.values().iterator();
	    AdminSystem adminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    // Every stored value must be an AdminSystem, or this cast throws ClassCastException.
		    // loadAdminSystems always creates AdminSystem objects.
		    adminSystem = (AdminSystem)adminIterator.next();
		    if ((displayName.equalsIgnoreCase(adminSystem.getDisplayName())) && (!((hostName.equalsIgnoreCase(adminSystem.getHostName())) && (portNumber == adminSystem.getPortNumber()))))
			    {

			    LCMLogger.log(2, "System already present");
			    return "displayNamePresent";
			    }
		    }
	    LCMLogger.log(1, "Updating system Information");
	    IAdminSystem selectedAdminSystem = adminSystems.get(AdminManagerUtilities.createAdminSystemKey(hostName, portNumber));
	    selectedAdminSystem.setHostName(hostName);
	    selectedAdminSystem.setPortNumber(portNumber);
	    selectedAdminSystem.setDisplayName(displayName);
	    selectedAdminSystem.setSystemDescription(systemDescription);
	    selectedAdminSystem.setOrigin(origin);

	    try
		    {
		    storeAdminSystems();
		    try {
						IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetailsOrgin(auditManager, hostName, portNumber, displayName, systemDescription, true, 1, selectedAdminSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Updated - silently continue
    				} 
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotUpdateSystem", e);
		    }
	    result = "updatedSelectedSystem";
	    return (result);

	    }

    /**
     * This method is used to delete the selected system.
     * 
     * @param hostNameWithPort hostname with portnumber of the selected system
     * @throws LCMException
     */
    @Override
    public void deleteASystem(String hostNameWithPort) throws LCMException
	    {

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(1, " Deleting a System");
	    // The system is fetched before removal so that its details can be audited. This lookup
	    // reloads the map and uses the host name and address fallback, while the removal below
	    // matches only the lower-cased key.
	    IAdminSystem selectedSystem = lcm.getAdminManager().getAdminSystem(hostNameWithPort);
	    IAuditManager auditManager = lcm.getAuditManager();
	    adminSystems.remove(hostNameWithPort);
	    try
		    {
		    storeAdminSystems();
		    try {
					auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	// If no system matched, selectedSystem is null and this call throws inside the
          		  	// catch. The removal and the store have already happened by then.
          		  	LCMUtilities.auditSystemDetails(auditManager, selectedSystem.getHostName(), selectedSystem.getPortNumber(), selectedSystem.getDisplayName(), selectedSystem.getSystemDescription(), true, 1, selectedSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// System Deleted - silently continue
    				} 
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotDeleteSystem", e);
		    }
	    }

    /**
     * This method is used to delete a collection of BW systems
     * @param hostBWSIDs The collection of host BW SIDs to remove
     * @throws LCMException
     */
    @Override
    public void deleteBWSystems(Collection<String> hostBWSIDs) throws LCMException {
    	LCMLogger.log(0, "Deleting BW systems");
    	CaseInsensitiveBWAdminMap existingBWAdminSystems = getBWSystems();
    	
    	existingBWAdminSystems.keySet().removeAll(hostBWSIDs);
    	
    	getLCMService().setCTSBWSystems(existingBWAdminSystems.values());
    }
    
    /**
     * Gets all the system information that has been stored
     * 
     * @return A Map of the systems that are present
     * @throws LCMException
     */
    @Override
    public TreeMap<String, IAdminSystem> getAdminSystems() throws LCMException
	    {
	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    // Returns the field itself, not a copy. Changes made by callers reach the next store
	    // unless a reload replaces the map first.
	    return adminSystems;
	    }

    /**
     * Gets all BW admin system information that has been stored
     * @return The collection of BW admin systems that are present
     * @throws LCMException
     */
    @Override
    public Map<String, BWSystem> getBWAdminSystems() throws LCMException {
    	return getBWSystems();
    }

    /**
     * Gets all CTS Webservice authentication information
     * @return The stored CTS Webservice authenications
     * @throws LCMException
     */
    @Override
    public CTSWebServiceSettings getWebServiceAuthentication() throws LCMException {
    	return getLCMService().getCTSWebServiceSettings();    	
    }

    /**
     * Gets the stored CTS Webservice URL without a right check.
     * 
     * @return The stored CTS Webservice URL
     * @throws LCMException
     */
    @Override
    public String getCTSWebServiceURLWithoutRightCheck() throws LCMException {
    	return getLCMService().getCTSWebServiceURLWithoutRightCheck();    	
    }
    
    /**
     * Gets particular system information that has been stored
     * 
     * @param hostName the hostName of the system selected
     * @return the selected Admin System
     * @throws LCMException
     */

    @Override
    public IAdminSystem getAdminSystem(String hostName) throws LCMException
	    {
	    TreeMap<String, IAdminSystem> map = null;
	    map = getAdminSystems();
	    IAdminSystem system = map.get(hostName);
	    return system;
	    }

    /**
     * This method is used to enable rollback on a system.
     * 
     * @param hostNameWithPort hostname with portnumber of the selected system
     * @throws LCMException
     */
    @Override
    public void enableRollBackOnSystem(String hostNameWithPort) throws LCMException
	    {
	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(1, "Enabling rollback on a System");
	    // Looked up with the host name and address fallback. The system must exist, since a null
	    // result reaches the setter below.
	    IAdminSystem selectedAdminSystem = adminSystems.get(hostNameWithPort);
	    selectedAdminSystem.setRollBackEnabled(true);

	    try
		    {
		    storeAdminSystems();
		    try {
					IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, selectedAdminSystem.getHostName(), selectedAdminSystem.getPortNumber(), "", "", false, 1, selectedAdminSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// silently continue
    				}

		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotEnableRollback", e);
		    }
	    }

    /**
     * This method is used to disable rollback on a system.
     * 
     * @param hostNameWithPort hostname with portnumber of the selected system
     * @throws LCMException
     */

    @Override
    public void disableRollBackOnSystem(String hostNameWithPort) throws LCMException
	    {

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    IAdminSystem selectedAdminSystem = adminSystems.get(hostNameWithPort);

	    LCMLogger.log(1, "Disabling rollback on a System");
	    selectedAdminSystem.setRollBackEnabled(false);

	    try
		    {
		    storeAdminSystems();
		    try {
				    IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	LCMUtilities.auditSystemDetails(auditManager, selectedAdminSystem.getHostName(), selectedAdminSystem.getPortNumber(), "", "", false, 1, selectedAdminSystem.isRollBackEnabled());
          		  	} catch (Exception exception) {
			    			// silently continue
    				}

		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotDisableRollback", e);
		    }
	    }

    /**
     * This method is used to enable rollback on all systems.
     * 
     * @throws LCMException
     */

    @Override
    public void enableRollBackOnAll() throws LCMException
	    {

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(1, "Enabling rollback on all Systems");
	    Iterator<IAdminSystem> adminIterator = adminSystems.values().iterator();
	    IAdminSystem eachAdminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    eachAdminSystem = adminIterator.next();
		    eachAdminSystem.setRollBackEnabled(true);
		    }

	    try
		    {
		    storeAdminSystems();
		    try {
			    	IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	IAdminSystem adminSystem = null;
          		  	adminIterator = adminSystems.values().iterator();
          		  	// Each system's audit entry gets a running sequence number starting at 1. An
          		  	// exception from one audit call stops the audit of the remaining systems, but
          		  	// the store has already completed.
          		  	int bnc = 1;
          			while(adminIterator.hasNext()) {
          		    	adminSystem = adminIterator.next();
          		    	LCMUtilities.auditSystemDetails(auditManager, adminSystem.getHostName(), adminSystem.getPortNumber(), "", "", false, bnc++, adminSystem.isRollBackEnabled());
          			}
          		  	} catch (Exception exception) {
			    			// silently continue
    				}

		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotEnableRollback", e);
		    }
	    }

    /**
     * This method is used to disable rollback on all systems.
     * 
     * @throws LCMException
     */
    @Override
    public void disableRollBackOnAll() throws LCMException
	    {

	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.admin.config", "properties") != null)
		    {
		    adminSystems = loadAdminSystems();
		    }
	    LCMLogger.log(1, "Disabling rollback on all Systems");
	    Iterator<IAdminSystem> adminIterator = adminSystems.values().iterator();
	    IAdminSystem eachAdminSystem = null;
	    for (; adminIterator.hasNext();)
		    {
		    eachAdminSystem = adminIterator.next();
		    eachAdminSystem.setRollBackEnabled(false);
		    }

	    try
		    {
		    storeAdminSystems();
		    try {
			    	IAuditManager auditManager = lcm.getAuditManager();
          		  	auditManager.addEvent(10900, lcm.getCUID(), 0, 2);
          		  	IAdminSystem adminSystem = null;
          		  	adminIterator = adminSystems.values().iterator();
          		  	int bnc = 1;
          			while(adminIterator.hasNext()) {
          		    	adminSystem = adminIterator.next();
          		    	LCMUtilities.auditSystemDetails(auditManager, adminSystem.getHostName(), adminSystem.getPortNumber(), "", "", false, bnc++, adminSystem.isRollBackEnabled());
          			}
          		  	} catch (Exception exception) {
			    			// silently continue
    				} 
			        
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("CannotDisableRollback", e);
		    }
	    }

    /**
     * Stores the systems into the storage space
     * @throws LCMException
     * @throws SDKException
     */
    @Override
    public void storeAdminSystems() throws SDKException, LCMException
	    {

	    LCMLogger.log(1, "Systems into a file");

	    Properties adminProperties = convertSystemsToProperties();
	    // The properties are written first, and lcm.save() runs after them.
	    LCMUtilities.setListToFile(lcm.getLCMRepo(),lcm, "lcm.admin.config", "properties", adminProperties);
	    lcm.save();
	    }

    /**
     * Private method to return the collection of all BW systems
     * @return The collection of BW systems that have been stored
     * @throws LCMException
     */
    private CaseInsensitiveBWAdminMap getBWSystems() throws LCMException {
    	CaseInsensitiveBWAdminMap result = new CaseInsensitiveBWAdminMap();
    	
    	// A later entry with the same SID replaces an earlier one.
    	for (BWSystem curSystem : getLCMService().getCTSBWSystems()) {
    		result.put(curSystem.getHostBWSID(), curSystem);
    	}

    	return result;
    }
    
    /**
     * This method is used to convert the Systems information into Properties
     * 
     * @return adminProperties Properties file to be stored
     */
    private Properties convertSystemsToProperties()
	    {
	    LCMLogger.log(1, "Converting Systems to properties");

	    Properties adminProperties = new Properties();
	    if (adminSystems != null && adminSystems.size() > 0)
		    {

		    Iterator<IAdminSystem> systemIterator = adminSystems.values().iterator();
		    IAdminSystem nextSystem = null;

		    while (systemIterator.hasNext())
			    {
			    nextSystem = systemIterator.next();
			    StringBuffer actualPropertyValue = new StringBuffer();
			    // Each system becomes one property whose value joins six fields with "=/,=", in
			    // the order loadAdminSystems reads them: host, port, display name, description,
			    // rollback flag, origin flag. For example, host "srv", port 6400, display "Dev",
			    // description "test", rollback true and origin false give
			    // "srv=/,=6400=/,=Dev=/,=test=/,=true=/,=false". A null field is appended as the
			    // text "null" and reads back as that text. A field containing the separator shifts
			    // every field after it.
			    actualPropertyValue.append(nextSystem.getHostName()).append("=/,=").append(nextSystem.getPortNumber()).append("=/,=").append(nextSystem.getDisplayName()).append("=/,=").append(
					    nextSystem.getSystemDescription()).append("=/,=").append(nextSystem.isRollBackEnabled()).append("=/,=").append(nextSystem.isOrigin());

			    String convertedPropertyValue = actualPropertyValue.toString();

			    // The property key is built the same way as the map key, so a host name changed by
			    // an update moves the entry to a new key.
			    adminProperties.put(AdminManagerUtilities.createAdminSystemKey(nextSystem.getHostName(), nextSystem.getPortNumber()), convertedPropertyValue);
			    }

		    }
	    else{
	        return adminProperties;
	    }

	    return adminProperties;
	    }

    /**
     * loads all the system information from the property file
     * 
     * @return resultantAdminSystems converted system information
     * @throws LCMException
     */
    private CaseInsensitiveAdminMap loadAdminSystems() throws LCMException
	    {

	    int portNumber;
	    String hostName;
	    String displayName;
	    String description;
	    String hostValues;
	    boolean isRollBackEnabled;
	    boolean isOrigin;

	    CaseInsensitiveAdminMap resultantAdminSystems = new CaseInsensitiveAdminMap(this);
	    Properties systemProperties = LCMUtilities.getPropertiesFromFile(lcm, "lcm.admin.config", "properties");
	    if (systemProperties != null && systemProperties.size() > 0)
		    {
		    Set<Object> keys = systemProperties.keySet();
		    Iterator<Object> systemIterator = keys.iterator();
		    while (systemIterator.hasNext())
			    {
			    hostValues = (String)systemIterator.next();
			    // Defaults used when the value has fewer tokens: port 6400, rollback and origin
			    // enabled, and null names and description.
			    portNumber = Integer.parseInt("6400");
			    hostName = null;
			    displayName = null;
			    description = null;
			    isRollBackEnabled = true;
			    isOrigin = true;
			    String systemData = systemProperties.getProperty(hostValues);

			    String[] tokens = LCMUtilities.extractTokens(systemData, "=/,=");
			    // A property whose value yields no tokens is skipped.
			    if (tokens != null && tokens.length > 0)
				    {
				    int tokenSize = tokens.length;

				    for (int i = 0; i < tokenSize; i++)
					    {

					    // Tokens are positional, and tokens beyond the sixth are ignored. A
					    // non-numeric port token throws NumberFormatException and stops the whole
					    // load.
					    switch (i)
						    {
						    case 0:
							    hostName = tokens[0];
							    break;
						    case 1:
							    portNumber = Integer.parseInt(tokens[1]);
							    break;
						    case 2:
							    displayName = tokens[2];
							    break;
						    case 3:
							    description = tokens[3];
							    break;
						    case 4:
							    // new Boolean(text) is true only for "true", ignoring case; any
							    // other text, including "null", gives false.
							    isRollBackEnabled = (new Boolean(tokens[4])).booleanValue();
							    break;
						    case 5:
							    isOrigin = (new Boolean(tokens[5])).booleanValue();
							    break;
						    default:
						    }
					    }
				    IAdminSystem newAdminSystem = new AdminSystem();
				    newAdminSystem.createSystem(hostName, portNumber, displayName, description, isOrigin);
				    newAdminSystem.setRollBackEnabled(isRollBackEnabled);
				    // The property key itself is not used; the map key is rebuilt from the parsed
				    // host and port.
				    resultantAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(hostName, portNumber), newAdminSystem);
				    }
			    }
	    	}
	    else{
	        return resultantAdminSystems;
	    }

	    return resultantAdminSystems;
	    }

    /**
     * This method is used to load admin systems stored in the old format,
     * where the host name is the property key
     * 
     * @return resultantAdminSystems loaded
     * @throws LCMException
     */
    @Override
    public TreeMap<String, IAdminSystem> loadOldAdminSystems() throws LCMException
	    {

	    int portNumber;
	    String hostName;
	    String displayName;
	    String description;
	    boolean isRollBackEnabled;

	    CaseInsensitiveAdminMap resultantAdminSystems = new CaseInsensitiveAdminMap(this);
	    Properties systemProperties = LCMUtilities.getPropertiesFromFile(lcm, "lcm.admin.config", "properties");
	    if (systemProperties != null && systemProperties.size() > 0)
		    {
		    Set<Object> keys = systemProperties.keySet();
		    Iterator<Object> systemIterator = keys.iterator();
		    while (systemIterator.hasNext())
			    {
			    // In this older format the property key is the host name and the value starts with
			    // the port.
			    hostName = (String)systemIterator.next();
			    portNumber = Integer.parseInt("6400");
			    displayName = null;
			    description = null;
			    isRollBackEnabled = true;
			    String systemData = systemProperties.getProperty(hostName);

			    String[] tokens = LCMUtilities.extractTokens(systemData, "=/,=");
			    if (tokens != null && tokens.length > 0)
				    {
				    int tokenSize = tokens.length;

				    for (int i = 0; i < tokenSize; i++)
					    {

					    switch (i)
						    {
						    case 0:
							    portNumber = Integer.parseInt(tokens[0]);
							    break;
						    case 1:
							    displayName = tokens[1];
							    break;
						    case 2:
							    description = tokens[2];
							    break;
						    case 3:
							    isRollBackEnabled = (new Boolean(tokens[3])).booleanValue();
							    break;
						    }
					    }
				    IAdminSystem newAdminSystem = new AdminSystem();
				    // Origin is always false for systems read from the old format.
				    newAdminSystem.createSystem(hostName, portNumber, displayName, description, false);
				    newAdminSystem.setRollBackEnabled(isRollBackEnabled);
				    resultantAdminSystems.put(AdminManagerUtilities.createAdminSystemKey(hostName, portNumber), newAdminSystem);
				    }
			    }

		    // Unlike loadAdminSystems, this replaces the manager's map. When the file yields no
		    // properties, the current map is left untouched and an empty map is returned.
		    adminSystems = resultantAdminSystems;
	    	}
	    else{
	        return resultantAdminSystems;
	    }

	    return resultantAdminSystems;
	    }

    /**
     * This method is used to set the selected values and retreive back the last
     * selected values, if any
     * 
     * @param show
     * @throws LCMException
     */

    @Override
    public void setShowCompletedInstance(boolean show) throws LCMException
	    {
	    // Loads the stored settings first, so the store below writes the other settings back
	    // unchanged instead of their field defaults.
	    loadSettings();
	    showCompletedInstanceInDependency = show;
	    LCMLogger.log(1, "Updating job settings to enable/disable showing complete instances in manage dependencies page.");
	    try
		    {
		    storeJobSettings();
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("setShowCompletedInstance", e);
		    }
	    }

    /**
     * This method is used to set the time period for showing jobs and store
     * it with the other job settings
     * 
     * @param timePeriod
     * @throws LCMException
     */

    @Override
    public void setShowJobBasedOnTimePeriod(int timePeriod) throws LCMException
	    {
		loadSettings();
		timePeriodOfJobs = timePeriod;
		LCMLogger.log(1, "Updating job settings to show jobs based on time period in home page.");
		try
		    {
		    storeJobSettings();
		    }
		catch (SDKException e)
		    {
		    throw new LCMException("DeleteJobSettingsFailed", e);
		    }
	    }
  

    /**
     * This method is used to set the Never Delete option for job instances.
     * 
     * @throws LCMException
     */
    @Override
    public void neverDeleteJobs() throws LCMException
	    {
	    LCMLogger.log(1, "Updating job settings to never delete Job instances");

	    storeDeleteJobsBasedOnJobsAndDaysSettings(null, null);
	    }

    /**
     * This method is used to set the NumberOfDays option for deleting jobs.
     * 
     * @param noOfDays No. of days
     * @throws LCMException
     */

    @Override
    public void deleteJobsBasedOnNoOfDays(int noOfDays) throws LCMException
	    {
	    LCMLogger.log(1, "Updating job settings to delete Jobs based on no. of days before which it was created");
	    storeDeleteJobsBasedOnJobsAndDaysSettings(null, noOfDays);
	    }
    
    /**
     * This method is used to set the NumberOfJobs option for deleting jobs.
     * 
     * @param noOfJobs No. of Jobs
     * @throws LCMException
     */

    @Override
    public void deleteJobsBasedOnNoOfJobs(int noOfJobs) throws LCMException
	    {
	    LCMLogger.log(1, "Updating job settings to delete Jobs based on no. of jobs in the LCM CMS");
	    storeDeleteJobsBasedOnJobsAndDaysSettings(noOfJobs, null);
	    }
    
    /**
     * This method is used to set the values NumberOfJobs and NumberofDays option
     * for deleting jobs.
     * 
     * @param noOfJobs No. of Jobs
     * @param noOfDays No. of days
     * @throws LCMException
     */

    @Override
    public void deleteJobsBasedOnJobsAndDays(int noOfJobs, int noOfDays) throws LCMException
	    {
	    LCMLogger.log(1, "Updating job settings to delete Jobs based on no. of jobs in the LCM CMS and no. of days before which it was created");
	    storeDeleteJobsBasedOnJobsAndDaysSettings(noOfJobs, noOfDays);
	    }

    
    /**
     * This method is used to store onumberofdays and numberofjobs 
     * properties to the property file based on the settings set by the
     * user.
     * 
     * @param noOfJobs No. of Jobs
     * @param noOfDays No. of days
     * @throws LCMException
     */
    private void storeDeleteJobsBasedOnJobsAndDaysSettings(Integer noOfJobs, Integer noOfDays) throws LCMException
	    {
	    // Reloads on every call, unlike loadSettings, so the completed-instance flag and time
	    // period are written back as stored.
	    if (LCMUtilities.getFileByNameAndExtn(lcm, "lcm.job.config", "properties") != null)
		    {
		    loadJobSettings();
		    }
	    
	    // A null argument turns that limit off and stores 0 for it. neverDeleteJobs passes null
	    // for both arguments.
	    if (null == noOfJobs){
	        deleteJobsBasedOnNoOfJobs = false;
	        this.noOfJobs=0;
	    } else {
	        deleteJobsBasedOnNoOfJobs = true;
	        this.noOfJobs = noOfJobs; 
	    }
	    
	    if(null == noOfDays)
	    {
	        deleteJobsBasedOnNoOfDays = false;
	        this.noOfDays=0;
	    } else {
	        deleteJobsBasedOnNoOfDays = true;
		    this.noOfDays = noOfDays;
	        }
	    try
		    {
		    storeJobSettings();
		    }
	    catch (SDKException e)
		    {
		    throw new LCMException("DeleteJobSettingsFailed", e);
		    }
	    }
  
    /**
     * This method is used to store the job settings to the property file
     * 
     * @throws LCMException,SDKException
     */
    private void storeJobSettings() throws LCMException, SDKException
	    {
	    LCMLogger.log(1, "storing deleteJob settings into a property file");

    	Properties jobProperties = convertJobSettingsToProperties();
	    LCMUtilities.setListToFile(lcm.getLCMRepo(), lcm, "lcm.job.config", "properties", jobProperties);
	    lcm.save();
	    }
    /**
     * This method is used to load the deleteJOb settings from the property file
     * 
     * @throws LCMException
     */
    private void loadJobSettings() throws LCMException
	    {
        LCMLogger.log(1, "Retrieving deleteJob settings from a property file");
	    Properties jobProperties = LCMUtilities.getPropertiesFromFile(lcm, "lcm.job.config", "properties");
	    // When the file yields no properties, every setting keeps its in-memory value.
	    if (jobProperties != null && jobProperties.size() > 0)
		    {
		    // These defaults apply when JobSettings has fewer than three tokens.
		    int deleteJobCondition = 1;
		    int numberOfJobs = LCMConstants.DEFAULT_NUMBER_OF_JOB_INSTANCES_OLDER;
		    int numberOfDays = LCMConstants.DEFAULT_NUMBER_OF_DAYS_OLDER;

		    String jobSettingsdata = jobProperties.getProperty("JobSettings");
		    String jobShowCompletedInstance = jobProperties.getProperty("showCompletedInstanceJobSettings");
		    String jobShowTimePeriod = jobProperties.getProperty("timePeriod");
		    
		    if(jobShowTimePeriod != null && jobShowTimePeriod.length() > 0)
		        {
				// A non-numeric stored value throws NumberFormatException.
				timePeriodOfJobs = Integer.parseInt(jobShowTimePeriod);
		        }
		    else{
		    	timePeriodOfJobs = 0;
		        }
		    
		    if(jobShowCompletedInstance != null && jobShowCompletedInstance.length() != 0)
			    {
			    String[] jobOptionTokens = LCMUtilities.extractTokens(jobShowCompletedInstance, "=");
			    boolean inlcCompletedInstance = false;
			    if(jobOptionTokens != null && jobOptionTokens.length >0)
				    {
		            // Only the first token counts; any non-zero number means true.
		            int val = Integer.parseInt(jobOptionTokens[0]);
		            if (val == 0)
		            	{
		                inlcCompletedInstance = false;
		            	}
		            else
		            	{
		                inlcCompletedInstance = true;
		            	}
				    }
			    showCompletedInstanceInDependency = inlcCompletedInstance;
			    }
		    else{
		        showCompletedInstanceInDependency = false;
		    }
		    
		    String[] tokens = LCMUtilities.extractTokens(jobSettingsdata, "=");
		    if (tokens != null && tokens.length > 0)
			    {
			    int tokenSize = tokens.length;
			    for (int i = 0; i < tokenSize; i++)
				    {

				    switch (i)
					    {
					    case 0:
						    deleteJobCondition = Integer.parseInt(tokens[0]);
						    break;
					    case 1:
					        numberOfJobs = Integer.parseInt(tokens[1]);
						    break;
					    case 2:
						    numberOfDays = Integer.parseInt(tokens[2]);
						    break;
					    default:
				    }
			    }
			
			    // Any condition other than 0, 1 or 2, including the -1 written when no rule is
			    // set, leaves the in-memory flags and limits as they were.
			    if(deleteJobCondition == 0)
				    {
				    deleteJobsBasedOnNoOfDays = true;
				    deleteJobsBasedOnNoOfJobs	= true;
			        noOfDays = numberOfDays;
        			noOfJobs = numberOfJobs;
				    }
			    else if(deleteJobCondition == 1)
				    {
			        deleteJobsBasedOnNoOfDays = false;
				    deleteJobsBasedOnNoOfJobs	= true;		    
			        noOfJobs = numberOfJobs;
        			// The unused limit falls back to 30 days here and to 10 jobs in the branch
        			// below.
        			noOfDays = LCMConstants.DEFAULT_NUMBER_OF_DAYS_OLDER;
				    }
			    else if(deleteJobCondition == 2)
				    {
				    deleteJobsBasedOnNoOfDays = true;
				    deleteJobsBasedOnNoOfJobs	= false;
					noOfJobs = LCMConstants.DEFAULT_NUMBER_OF_JOB_INSTANCES_OLDER;
				    noOfDays = numberOfDays;
				    }
			    LCMLogger.log(1, "deleteJOb settings retrieved from property file");
			    
			    }
		    }
	    }

    /**
     * This method is used to convert the job settings information into
     * property string
     * 
     * @return adminProperties Properties file to be store in property file
     */
    private Properties convertJobSettingsToProperties()
	    {
        LCMLogger.log(1, "converting deleteJob settings to properties to be stored in a property file");

        Properties jobProperties = new Properties();

	    int deleteJobsCondition = -1;
	    int numberOfJobs = -1;
	    int numberOfDays = -1;
	    if(deleteJobsBasedOnNoOfDays && deleteJobsBasedOnNoOfJobs) {
	            deleteJobsCondition = 0;
	            numberOfJobs = noOfJobs;
	            numberOfDays = noOfDays;
	        }
	    else if(deleteJobsBasedOnNoOfJobs) {
	    	deleteJobsCondition = 1;
	        numberOfJobs = noOfJobs;
	    } else if(deleteJobsBasedOnNoOfDays) { 
	        deleteJobsCondition = 2;
	        numberOfDays = noOfDays;
	    }
	    
	    StringBuffer actualPropertyValue = new StringBuffer();
	    // Encodes the retention rule as condition=jobs=days. Condition 0 means both limits, 1 jobs
	    // only, 2 days only and -1 neither, and an unused limit is written as -1. For example,
	    // jobs only with 20 gives "1=20=-1", both limits with 20 jobs and 30 days give "0=20=30",
	    // and no rule gives "-1=-1=-1".
	    actualPropertyValue.append(deleteJobsCondition).append("=").append(numberOfJobs).append("=").append(numberOfDays);

	    String convertedPropertyValue = actualPropertyValue.toString();
	    jobProperties.put("JobSettings", convertedPropertyValue);

        StringBuffer complInstancePropertyValue = new StringBuffer();
        int showCompletedInstance = 0;
        // Written as "1" or "0", which loadJobSettings reads back as false only for 0.
        if (showCompletedInstanceInDependency)
            showCompletedInstance = 1;
        complInstancePropertyValue.append(showCompletedInstance);
        String complConvertedPropertyValue = complInstancePropertyValue.toString();
        jobProperties.put("showCompletedInstanceJobSettings", complConvertedPropertyValue);

        StringBuffer timePeriodPropertyValue = new StringBuffer();
        int timePeriod = timePeriodOfJobs;
        timePeriodPropertyValue.append(timePeriod);
        String timePeriodConvertedPropertyValue = timePeriodPropertyValue.toString();
        jobProperties.put("timePeriod", timePeriodConvertedPropertyValue);


        return jobProperties;
	    }

    /**
     * This method is used to determine whether to show completed instance or not
     * @return boolean value true or false
     */

    @Override
    public boolean isShowCompletedInstance() throws LCMException
	    {
	    loadSettings();
	    return showCompletedInstanceInDependency;
	    }

    /**
     * This method is used to determine whether to delete jobs based on days
     * 
     * @return boolean value true/false
     */
     @Override
     public boolean isDeleteJobsBasedOnNoOfDays() throws LCMException
	    {
	    loadSettings();
	    return deleteJobsBasedOnNoOfDays;
	    }

    /**
     * This method is used to determine whether to delete jobs based on no. of jobs
     * 
     * @return boolean value true/false
     */
     @Override
     public boolean isDeleteJobsBasedOnNoOfJobs() throws LCMException
	    {
	    loadSettings();
	    return deleteJobsBasedOnNoOfJobs;
	    } 
    /**
     * This method is used to get the no. of days
     * @return noOfDays The number of days to delete jobs
     */

    @Override
    public int getNoOfDays() throws LCMException
	    {
	    loadSettings();
	    return noOfDays;
	    }
    /**
     * This method is used to get the no. of Jobs
     * 
     * @return noOfJobs The number of jobs to delete
     */

    @Override
    public int getNoOfJobs() throws LCMException
	    {
    	loadSettings();
	    return noOfJobs;
	    }
    
    /**
     * This method is used to get the time period used for showing jobs
     * @return timePeriodOfJobs The time period of the jobs shown
     */

    @Override
    public int getShowJobBasedOnTimePeriod() throws LCMException
	    {
    	loadSettings();
    	return timePeriodOfJobs;
	    }
    public int getJobBasedOnTimePeriod() throws LCMException {
		// Returns the in-memory value without loading, so it stays 0 until another call has loaded
		// or set the settings.
		return timePeriodOfJobs;
	}
     
    /**
     * Loads the job settings from storage once.
     * 
     * @throws LCMException
     */
    private void loadSettings() throws LCMException
        {
        // Settings are read from storage only on the first call per instance. Later changes to the
        // stored file are not re-read through this path, so the getters return the in-memory
        // values.
        if(!settingsLoaded){
            if(LCMUtilities.getFileByNameAndExtn(lcm, "lcm.job.config", "properties") != null){
                loadJobSettings();
            }
            settingsLoaded =true;
        }

    }

    /**
     * Is the Object's properties loaded
     */
    private boolean settingsLoaded;
    
    /**
     * This method is used to clear the selected values set by the administrator
     * 
     * @throws LCMException
     */
    @Override
    public void clearSelectedValue() throws LCMException
	    {

	    LCMLogger.log(1, "Clearing all the deleteJob settings set by the administrator");

	    // The file is reinitialized before the flags are cleared. The limits and the time period
	    // are not reset in memory, and storeJobSettings writes the time period back. With both
	    // flags false the rule is stored as "-1=-1=-1".
	    LCMUtilities.initializeFile(lcm.getLCMRepo(), lcm, true, "lcm.job.config", "properties");

	    deleteJobsBasedOnNoOfDays = false;
	    deleteJobsBasedOnNoOfJobs = false;
	    showCompletedInstanceInDependency = false;
	    
	    try 
		    {
		    storeJobSettings();
		    }
	    catch (SDKException e) 
		    {
		    throw new LCMException("setShowCompletedInstance", e);
		    }
	    }
    
    /**
     * To create AdminSystem object
     * @return AdminSystem object
     */
    @Override
    public IAdminSystem createDefaultAdminSystem(){
    	IAdminSystem adminSystem = new AdminSystem();
    	return adminSystem;
    } 
    
    /**
     * This method is used to add a new BW system
     * @param newBWSystem The new BW system to add
     * @throws LCMException
     */
    @Override
    public void addABWSystem(BWSystem newBWSystem) throws LCMException {
    	CaseInsensitiveBWAdminMap existingBWAdminSystems = getBWSystems();
    	// A system with the same SID replaces the existing one before the whole set is written
    	// back.
    	existingBWAdminSystems.put(newBWSystem.getHostBWSID(), newBWSystem);
    	getLCMService().setCTSBWSystems(existingBWAdminSystems.values());
    }
    
    /**
     * To get host name
     * @param hostKey input host name or address
     * @return resolved host name
     */
    @Override
    public String getHostName(String hostKey) {
    	String resolvedHostName = "";
        if(hostKey != null && ! "".equals(hostKey.trim())){
            try {
            	// getHostName may do a reverse lookup when hostKey is a literal address. The
            	// result is lower-cased in the English locale to match the stored keys. Any
            	// failure is logged and gives an empty string.
            	InetAddress systemAddress = InetAddress.getByName(hostKey);
                resolvedHostName = systemAddress.getHostName().toLowerCase(Locale.ENGLISH);
            } catch (Exception e) { 
                LCMLogger.log(e);
            }
            return resolvedHostName;
        }
        else{
            return resolvedHostName;
        }   	
    }

    /**
     * To get host address based on the host name or host address 
     * @param hostKey Host name or Address
     * @return resolved host address.
     * 
     */
    @Override
    public String getHostAddress(String hostKey) {
    	String resolvedHostAddress = "";
        if(hostKey != null && ! "".equals(hostKey.trim())){
            try {
            	InetAddress systemAddress = InetAddress.getByName(hostKey);
                // Any failure is logged and gives an empty string instead of an exception.
                resolvedHostAddress = systemAddress.getHostAddress().toLowerCase(Locale.ENGLISH);
            } catch (Exception e) { 
                LCMLogger.log(e);
            }
            return resolvedHostAddress;
        }
        else{
            return resolvedHostAddress;
        } 
    }
    
}
