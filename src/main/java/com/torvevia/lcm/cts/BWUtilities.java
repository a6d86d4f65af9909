package com.torvevia.lcm.cts;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.torvevia.vms.VMSUtilities;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class BWUtilities {
	/**
	 * Maps a BI resource kind to the TLOGO object type sent to ABAP; any kind not listed here
	 * falls back to "IPRO" in getT_LOGO.
	 */
	private static HashMap<String,String> t_logo = new HashMap<String,String>();
	
	 static {
		t_logo.put("BW_QUERY", "ELEM");
		t_logo.put("BW_QUERYVIEW", "QVIW");		
	}
	 
	/**
	 * Parse the external resource list and collect the secondary ABAP dependencies of the resource<BR>
	 * eg. The corresponding BEX variables, dimensions, key figures, characteristics, etc.
	 * @param lcm  Reference to the LCM main class
	 * @param requestID  The Request ID to which the objects would be associated with
	 * @param externalResourceList  The external resource which contains the primary dependencies from the ABAP system
	 * @param isCheckMode tells whether it is logical check mode or write to request mode
	 * @param writeToSameRequest tell whether to write to specified request or to a new request
	 * @return	The final external resource list containing secondary dependencies
	 * @throws LCMException
	 */
	@SuppressWarnings("unchecked")
	public static Vector<ExternalBIResource> processABAPDependencies(ILCM lcm, String requestID, Vector<ExternalBIResource> externalResourceList, boolean isCheckMode, boolean writeToSameRequest) throws com.torvevia.lcm.utilities.LCMException {
		LCMLogger.log(2, "Starting to collect BW dependencies from ABAP system");		
		try {		
			Vector<ExternalBIResource> finalBIResourcesWithSecondLevelDependencies = new Vector<ExternalBIResource>();
			Vector<ExternalBIResource> finalBIResourcesWithoutSecondLevelDependencies = new Vector<ExternalBIResource>();
			
			Iterator<ExternalBIResource> iter = externalResourceList.iterator();
			while(iter.hasNext())
			{
				ExternalBIResource externalResource = iter.next();
				String bwObject = externalResource.getResourceTitle();
				String kind = externalResource.getResourceKind();				
				SAPConnectionInformation connectionInformation = externalResource.getConnection();    		
	    		String hostName = connectionInformation.getHost();
	    		String sid = connectionInformation.getSysID();	    		
	    		String systemNumber = connectionInformation.getSysNumber();
	    		String clientNumber = connectionInformation.getClientID();
	    		String language = connectionInformation.getLanguage();
	    		
			    // The destination file has to be written before getDestination so that JCo
			    // connects to this resource's system. If the SID has no BW system entry, nothing
			    // is written and any existing file is used as is.
			    createDestinationFile(lcm, sid);
			    LCMLogger.log(2, "Starting to make RFC function call to :" + sid);
			    JCoDestination destination = JCoDestinationManager.getDestination("ABAP_AS_WITHOUT_POOL");
			    JCoRepository repository = destination.getRepository();
			    JCoFunction jcoFunction = repository.getFunction("RSO_CTO_COLL_WRITE_TO_REQUEST");
			    JCoParameterList importParamList = jcoFunction.getImportParameterList();
			    JCoTable bwTable = importParamList.getTable("I_T_TLOGO");

			    // Each call sends exactly one object, so the table gets one row and row 0 holds
			    // this resource.
			    bwTable.appendRows(1);
			    bwTable.setRow(0);
			    String T_LOGO = getT_LOGO(kind);
			    bwTable.setValue("TLOGO", T_LOGO);
			    bwTable.setValue("OBJNM", bwObject);

			    importParamList.setValue("I_REQUEST_NON_BW", requestID);
			    if(isCheckMode) {
			    	importParamList.setValue("I_ONLY_CHECK", 'X');
			    }
			    else {
			    	importParamList.setValue("I_ONLY_CHECK", ' ');
			    }
			    importParamList.setValue("I_COLLECT_GROUPING", "000");
			    importParamList.setValue("I_T_TLOGO", bwTable);
			    jcoFunction.execute(destination);
			    LCMLogger.log(2, "Finished making RFC function call to :" + sid);
			    JCoParameterList exportParamList = jcoFunction.getExportParameterList();
			    String error = (String)exportParamList.getValue("E_ERROR");
			    JCoTable objectDetails = exportParamList.getTable("E_T_OBJECT_DETAILS");			    
			   			    
			    // In check mode only column 9, the description, is read, and only from the row
			    // whose column 1 matches the requested title, case-insensitively. That description
			    // is set on the original resource. The empty biResource still goes into the
			    // second-level list, which check mode does not return.
			    for(int i = 0; i<objectDetails.getNumRows(); i++) {
			    	objectDetails.setRow(i);
			    	ExternalBIResource biResource = new ExternalBIResource();
			    	for(int j=0; j< objectDetails.getNumColumns(); j++) {
			    		if(isCheckMode){			    			
			    			if(j == 9) {
			    				if (((String)objectDetails.getValue(1)).equalsIgnoreCase(externalResource.getResourceTitle())) {
			    					externalResource.setDescription((String)objectDetails.getValue(j));
			    					finalBIResourcesWithoutSecondLevelDependencies.add(externalResource);
			    				}
			    			}
			    		}
			    		else {
			    			biResource = setBiResourceValues(biResource, objectDetails.getValue(j), j);			    			
			    		}			    				
			    	}
			    	finalBIResourcesWithSecondLevelDependencies.add(biResource);
			    }
			    // A message is applied to every collected resource whose title matches MESSAGE_V1,
			    // case-insensitively. Messages with no matching title are dropped.
			    if(!isCheckMode) {
			    	JCoTable messages = exportParamList.getTable("E_T_BAPI_MSG");
			    	for(int i = 0; i<messages.getNumRows(); i++) {
			    		messages.setRow(i);			    		
			    		finalBIResourcesWithSecondLevelDependencies = getCorrespondingBIResourceAndUpdateResult(messages.getValue("MESSAGE_V1"), messages.getValue("MESSAGE"), finalBIResourcesWithSecondLevelDependencies);			    				    		
			    	}
			    }
			}
			LCMLogger.log(2, "Finished collecting BW dependencies from ABAP system");
				
			// Results build up across all input resources. Write mode returns the dependency rows;
			// check mode returns the matched input resources.
			if(!isCheckMode)
				return finalBIResourcesWithSecondLevelDependencies;			
			else
				return finalBIResourcesWithoutSecondLevelDependencies;			
		} catch (final Throwable t) {
			// The new LCMException carries only the message, so the full stack trace is logged
			// here first.
			LCMLogger.log(4, "Could not calculate external dependencies. Please find the error below:");
			LCMLogger.log(4, LCMUtilities.getStackTrace(t));
			throw new com.torvevia.lcm.utilities.LCMException(t
					.getMessage());
		}		
	}

	/**
	 * Create Destination file and connect to the BW repository
	 * @param lcm  LCM reference.
	 * @param sid  The SID name of the ABAP system.
	 * @throws LCMException
	 */
	private static void createDestinationFile(ILCM lcm, String sid) throws LCMException {
		Properties connectProperties;				
		// The BW system is looked up by SID, so the SID must match a key in the admin manager's BW
		// systems map.
		BWSystem bwSystem = (BWSystem)lcm.getAdminManager().getBWAdminSystems().get(sid);
		if(bwSystem != null)
		{
			connectProperties = new Properties();
        	connectProperties.setProperty("jco.client.ashost", bwSystem.getHostBWName());
        	connectProperties.setProperty("jco.client.sysnr", bwSystem.getSystemNumber());
        	connectProperties.setProperty("jco.client.client", bwSystem.getBWClient());
        	connectProperties.setProperty("jco.client.user", bwSystem.getBWUser());
        	connectProperties.setProperty("jco.client.passwd", VMSUtilities.decryptMessage(bwSystem.getBWPassword()));
        	connectProperties.setProperty("jco.client.lang", bwSystem.getBWLanguage());
					
			// This relative file name must equal the destination name passed to getDestination, or
			// JCo will not find the connection.
			File cfg = new File("ABAP_AS_WITHOUT_POOL.jcoDestination");			
			try {
				if (cfg.exists()) {
					cfg.delete();					
					cfg.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(cfg, false);
				connectProperties.store(fos, "Creating destination file");
				fos.close();
			} catch (Exception e) {
				// This unchecked exception reaches the Throwable catch in processABAPDependencies
				// and comes back out as an LCMException.
				throw new RuntimeException("Unable to create the destination file " + cfg.getName(), e);
			}
		}				
	}

	/**
	 * Get the corresponding BI resources and update its result message in the vector
	 * @param objName  The object name whose result has to be updated 
	 * @param objStatusMessage  contains the message - whether the object is locked successfully or not 
	 * @param biResources  The resource list which holds the list of objects and its results message
	 * @return  The updated result vector
	 */
	@SuppressWarnings("unchecked")
	private static Vector getCorrespondingBIResourceAndUpdateResult(Object objName, Object objStatusMessage, Vector biResources) {
		// The vector is updated in place, and the same instance is returned.
		Iterator itr = biResources.iterator();
		while(itr.hasNext())
		{
			ExternalBIResource biResource = (ExternalBIResource)itr.next();
			if (biResource.getTitle().equalsIgnoreCase((String)objName))
				biResource.setLockMessage((String)objStatusMessage);
		}				
		return biResources;
	}

	/**
	 * Set the corresponding secondary ABAP dependency column values to the external resource
	 * @param biResource	The external resource list to which the properties has to be set
	 * @param value		The value to be set
	 * @param j			This number tells which property has to be set
	 * @return			The external resource with set properites
	 */
	private static ExternalBIResource setBiResourceValues(ExternalBIResource biResource, Object value, int j) {
		// The index is the column position in E_T_OBJECT_DETAILS. Columns 6 and anything past 9
		// are ignored, and unset fields keep their defaults.
		switch(j) {
			case 0: biResource.setResourceKind((String)value);				 
					break;
			case 1: biResource.setResourceTitle((String)value);
					break;
			case 2: biResource.setPackageName((String)value);
					// A "$tmp" package, compared case-insensitively, means the object is not yet
					// locked; any other package means it is already locked.
					if (biResource.getPackageName().equalsIgnoreCase("$tmp"))
						biResource.setAlreadyLocked(false);
					else
						biResource.setAlreadyLocked(true);
					break;
			// Only "X", compared case-insensitively, counts as true; every other value counts as
			// false.
			case 3: if(((String)value).equalsIgnoreCase("X")){
						biResource.setLocal(true);
			        } else {
				 		biResource.setLocal(false);
			        }
					break;
			case 4: biResource.setLockRequestDetails((String)value);
					break;
			case 5: biResource.setRequestUser((String)value);
					break;
			// This flag is inverted: "X" marks a dependency that is not first level.
			case 7: if(((String)value).equalsIgnoreCase("X")){
						biResource.setFirstLevel(false);
					} else {
						biResource.setFirstLevel(true);
					}
					break;
			// This flag is inverted: "X" marks an object that is missing from the BW repository.
			case 8: if(((String)value).equalsIgnoreCase("X")){
						biResource.setIsAvailableInBWRepo(false);
					} else {
						biResource.setIsAvailableInBWRepo(true);
					}
					break;
			case 9: biResource.setDescription((String)value);
					break;
		}		
		return biResource;
	}	

	/**
	 * Get the corresponding Object Type used by ABAP for that object
	 * @param kind The kind of object of BW object/ BI resource
	 * @return The Corresponding object type used by ABAP
	 */
	private static String getT_LOGO(String kind) {		
		// For example, "BW_QUERY" gives "ELEM", while a null or unknown kind gives "IPRO".
		if(t_logo.containsKey(kind))
			return (String)t_logo.get(kind);
		else
			return "IPRO";
	}	
}
