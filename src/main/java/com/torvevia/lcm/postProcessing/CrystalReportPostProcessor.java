package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.db.CrystalReportDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.client.helper.PasswordEncryptHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.DatabaseController;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfos;
import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.IParameterField;
import com.crystaldecisions.sdk.occa.report.data.IProcedure;
import com.crystaldecisions.sdk.occa.report.data.ITable;
import com.crystaldecisions.sdk.occa.report.data.Tables;
import com.crystaldecisions.sdk.occa.report.lib.IClone;
import com.crystaldecisions.sdk.occa.report.lib.IStrings;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.ISDKList;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.crystaldecisions.xml.serialization.IXMLClonable;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Class to perform all required Crystal processing:
 * <li> QE_ServerDescription must be replaced with crd server value
 * <li> QE_DatabaseName must be replaced with crd database value
 * <li> userName is also set because it is only committed on client 'Save'
 * <li> password is also set because it is only committed on client 'Save'
 */
class CrystalReportPostProcessor extends AbstractPostProcessor implements
	IPostProcessor {

    /** connection info property bag key for datasource access with connection string */
    private static final String QE_SERVER_DESCRIPTION = "QE_ServerDescription";

    /** connection info property bag key for datasource access with connection string */
    private static final String QE_DATABASE_NAME = "QE_DatabaseName";

    /** report connection info key for datasource logon info */
    private static final String QE_LOGON_PROPERTIES = "QE_LogonProperties";

    /* true if any override exists; safe default initialized to true */
    private boolean isAnyCROverrideActive = true;

    /**
     * Constructor
     * 
     * @param postProcessingManager
     *            postProcessingManager object
     */
    CrystalReportPostProcessor(PostProcessingManager postProcessingManager) {

	LCMLogger.log(1, "Constructed Crystal Report post processor.");

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.postProcessing.IPostProcessor#init(com.torvevia.lcm
     * .core.CMSLocal)
     */
    public void init(CMSLocal destCMS) throws SDKException, LCMException {

	try {
	    // Any failure while reading overrides leaves the flag true, so reports are still
	    // processed.
	    isAnyCROverrideActive = isAnyCROverrideActive(destCMS);
	} catch (LCMException e) {
	    LCMLogger.logException(
		    4,
		    "Error occurred while initializing the Crystal Report post processor.  Will fallback to safe, default values.",
		    e);
	    isAnyCROverrideActive = true;

	}

    }

    /**
     * Determines whether or not any Crystal Report overrides exist on the given cms.
     * 
     * @param destCMS
     *            The CMS to query for Crystal Report Overrides
     * @return <code>true</code> if any override exists; <code>false</code> if none exist.
     * @throws LCMException
     *             An error occurred while accessing the override service.
     */
    private boolean isAnyCROverrideActive(CMSLocal destCMS) throws LCMException {

	ILCMOverrideAdapter service = getOverrideService(destCMS);

	// If the service can't be retrieved, assume that there is CR override active.
	if (null == service) {
	    // A missing service counts as an active override, so processing is not skipped on
	    // uncertainty.
	    return true;
	}

	// Iterate through all overrides until an active override is discovered.
	Collection<OverrideData> allOverrides = java.util.Arrays.asList(service.getAllOverride("CrystalReport"));
	// Returns on the first active override. An empty collection yields false.
	for (Iterator<OverrideData> it = allOverrides.iterator(); it.hasNext();) {
	    OverrideData curOverrideData = it.next();
	    if (curOverrideData.isActive()) {
		return true;
	    }

	}

	// reaching here means that no active Crystal Report overrides were found.
	return false;
    }

    /**
     * Deinit method
     * 
     * @param destCMS
     *            destination CMS
     * @throws SDKException
     *             sdk exception
     * @throws LCMException
     *             LCM exception
     */
    public void deinit(CMSLocal destCMS) throws SDKException, LCMException {
	// no action needed. force to safe value.
	isAnyCROverrideActive = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.postProcessing.IPostProcessor#doPostProcessing(com.torvevia
     * .lcm.core.CMSLocal, com.crystaldecisions.sdk.occa.infostore.IInfoObject,
     * com.crystaldecisions.sdk.occa.infostore.IInfoObject, java.util.Collection, java.util.HashMap)
     */
    public void doPostProcessing(CMSLocal destCMS, IInfoObject _resource, IInfoObject destInfoObject,
	    Collection<IInfoObject> dependencies, HashMap<String, IInfoObject> destResourcesMap) throws LCMException,
	    SDKException {

	/**
	 * Post processing is required if at least one override is active, or if the report is
	 * NOT an instance and it uses a business view (defaulting to true on error) or a universe.
	 */

	IReport report = (IReport) _resource;

	// Instances are processed only when an override is active. Business views and universes are
	// checked only for non-instance reports.
	boolean isPostProcessingRequired = isAnyCROverrideActive;

	if (!report.isInstance()) {

	    // Report is not an instance...

	    isPostProcessingRequired = isPostProcessingRequired || isUsingBusinessViewDefaultingToTrue(report);

	    isPostProcessingRequired = isPostProcessingRequired || isUsingUniverse(report);

	}

	// Postprocessing is required if there exists at least one report override.

	if (!isPostProcessingRequired) {
	    return;
	}

	// only reports of engine type 1 are processed
	if (report.getReportEngineType() != 1) {
	    return;
	}

	String resourceCuid = _resource.getCUID();

	// When no destination object is passed in, it is looked up by the source CUID and may still be
	// null.
	if (destInfoObject == null) {
	    destInfoObject = destCMS.getInfoObjectByCUID(resourceCuid);
	}

    	IReport destInfoObjectAsReport = (IReport) destInfoObject;
    	Date orgUpdateTimestamp = null;
    
		// The timestamp is read only when a destination object exists. If reading fails,
		// processing continues with a null timestamp, and the original value is then not put back.
		if (null != destInfoObject) 
		{
			try {
				orgUpdateTimestamp = destInfoObject.getUpdateTimeStamp();
			} catch (SDKException e) 
			{
			    LCMLogger
				    .logException(
					    4,
					    "Unable to retrieve the original Update Timestamp.  The report will still be post processed, but if it is an instance, its parent object's history may not be ordered properly.  CUID: "
						    + resourceCuid, e);		
			}
		}
		
		try 
		{
			// Any failure, including a null report or a CMS that is not logged in, stops here.
			// Errors are rethrown as LCMException.
			replaceConnection(destInfoObjectAsReport, destCMS, orgUpdateTimestamp);
		} 
		catch (Exception e) 
		{
			throw new LCMException(e);
		}
	return;
    }

    /**
     * Overrides the database connection if the Crystal Report has an override set.
     * 
     * @param clientDocument
     *            The clientDocument.
     * @param resource
     *            The Crystal Report.
     * @param mapDBNameToCrystalReportCrd
     *            Map of database names to their crds.
     * @param destCMS
     *            The destination CMS system.
     * 
     * @throws SDKException
     *             SDk exception occurred
     * @throws ReportSDKException
     *             Report sdk exception occurred
     */

    private void replaceLoginConnection(ReportClientDocument clientDocument, IReport resource,
	    Map<String, CrystalReportCRD> mapDBNameToCrystalReportCrd, CMSLocal destCMS)
	    throws SDKException, ReportSDKException {

	DatabaseController dbController = clientDocument.getDatabaseController();
	ConnectionInfos infos = dbController.getConnectionInfos(null);
	ISDKList<IReportLogon> logons = resource.getReportLogons();
	for (int index = 0; index < infos.size(); index++) {

	    IConnectionInfo connInfo = (IConnectionInfo) infos.get(index);

	    if (isXMLConnection(connInfo)) {
		continue;
	    } else {
		// Drivers that lack QE_DatabaseName are matched on "Database Name" instead.
		Object databaseName = connInfo.getAttributes().get(QE_DATABASE_NAME);
		if (databaseName == null) {
		    databaseName = connInfo.getAttributes().get("Database Name");
		}
		// check to see if override exists for this database
		CrystalReportCRD crd = (mapDBNameToCrystalReportCrd.get(databaseName));
		if (null != crd) {
		    // replace userName and password
		    IReportLogon logon = (IReportLogon) ((ISDKList) logons).get(databaseName);
		    logon.setUserName(crd.getUserName(0));
		    logon.setPassword(VMSUtilities.decryptMessage(crd.getPassword(0)));
		    logon.setCustomUserName(crd.getUserName(0));
		    logon.setCustomPassword(VMSUtilities.decryptMessage(crd.getPassword(0)));
		}
	    }
	}

	// Commit the changes to the report and keep the original update timestamp.
	commitPreservingUpdateTimestamp(destCMS, resource);
    }
    
    /**
     * Checks whether the connection uses the XML database driver.
     * 
     * @param temp
     *            the connection information
     * @return <code>true</code> if it is an XML connection
     */
    private boolean isXMLConnection(IConnectionInfo temp) {
        // The "Database DLL" attribute must be present; a missing one makes toString throw.
        if (temp.getAttributes().get("Database DLL").toString().equals("crdb_xml.dll"))
        {
        	return true;
        }
        return false;
    }

	/**
	 * Replaces an XML connection with the locations contained in the CRD.
	 * 
	 * @param dbController
	 * @param xmlConn
	 * @param crCrd
	 * @throws ReportSDKException
	 */
	private void replaceCrystalReportXMLConnection(
			DatabaseController dbController, IConnectionInfo xmlConn,
			CrystalReportCRD crCrd) throws ReportSDKException {
		// Get newConnection name
        	int index = 0;
			String newServer = crCrd.getServerName(index);
			String newDB = crCrd.getDatabaseName(index);

			String XML_LOCATION = "";
			String XSD_LOCATION = "";
			// The server string may name both an XML and an XSD file in one value, in either
			// order, separated by one character. For "a.xml b.xsd", indexXMl is 1, so XML_LOCATION
			// is the first 5 characters, "a.xml", and XSD_LOCATION starts at index 6, "b.xsd". The
			// +5 skips the extension and the separator.
			if (newServer.indexOf(".xml") != -1 && newServer.indexOf(".xsd") != -1) {
				//Possible scenario when xsd file is added with xml file.
				int indexXMl = newServer.indexOf(".xml");
				int indexXSD =  newServer.indexOf(".xsd");
				if (indexXMl < indexXSD) {
					XML_LOCATION = newServer.substring(0, indexXMl+4);
					XSD_LOCATION = newServer.substring(indexXMl+5, newServer.length());
				}
				else {
					XSD_LOCATION = newServer.substring(0, indexXSD+4);
					XML_LOCATION = newServer.substring(indexXSD+5, newServer.length());
				}
			}
			else if (newServer.indexOf(".xml") != -1) {
				XML_LOCATION = newServer;
			}
			else if (newServer.indexOf(".xsd") != -1) {
				XSD_LOCATION = newServer;
			}
		    
		    // The database string is parsed the same way after the server string, so any locations
		    // it contains replace those taken from the server string.
		    if (newDB.indexOf(".xml") != -1 && newDB.indexOf(".xsd") != -1) {
		    	//Possible scenario when xsd file is added with xml file.
	             int indexXMl = newDB.indexOf(".xml");
	             int indexXSD =  newDB.indexOf(".xsd");
	             if (indexXMl < indexXSD) {
	            	 XML_LOCATION = newDB.substring(0, indexXMl+4);
		             XSD_LOCATION = newDB.substring(indexXMl+5, newDB.length());
	             }
	             else {
	            	 XSD_LOCATION = newDB.substring(0, indexXSD+4);
		             XML_LOCATION = newDB.substring(indexXSD+5, newDB.length());
	             }                 
	          }
		    else if (newDB.indexOf(".xml") != -1) {
		    	XML_LOCATION = newDB;
		    }
		    else if (newDB.indexOf(".xsd") != -1) {
		    	XSD_LOCATION = newDB;
		    }
    
			// The clone keeps every attribute of the original connection. Only the two keys below
			// are changed.
			IConnectionInfo newConn = (IConnectionInfo) (((IClone) xmlConn).clone(true));
			// Override only the QE_ServerDescription and QE_DatabaseName
			PropertyBag newBag = newConn.getAttributes();
			newBag.put("QE_ServerDescription", newServer);
			newBag.put("QE_DatabaseName", newDB);
			newConn.setAttributes(newBag);

			
			//Get existing log on parameters 
			PropertyBag ps = (PropertyBag) newConn.getAttributes().get("QE_LogonProperties");
			boolean isWebService = false;
		    boolean localXML = true;
		    boolean localXSD = true;
			// A server value of exactly four space-separated tokens is taken as a web service
			// description: the location, then the service, the port and the method.
			String strPairs[] = newServer.split(" "); 
	          if(strPairs.length==4)
	          {
	        	  isWebService = true;
	          }
			if(isWebService)
			{
				// Every XML and web service logon key is removed before the new ones are written,
				// so no value from the previous mode stays in the bag.
				ps.remove("Http(s) XML URL"); //All XML related parameters - replace
		          ps.remove("Local XML File");
	              ps.remove("Http(s) Schema URL");
	              ps.remove("Local Schema File");
	              
	              ps.remove("List Services"); //All XML web service file parameters
	              ps.remove("List Ports");
	              ps.remove("List Methods");
	              ps.remove("Local WebService File");
	              ps.remove("Http WebService URL");
	              // A first token starting with "http" is stored as a URL; anything else is stored
	              // as a local file path.
	              if(strPairs[0].startsWith("http"))
	        	  {
	            	  ps.put("Http WebService URL", strPairs[0]);
	        	  }
	        	  else
	        	  {
	        		  ps.put("Local WebService File", strPairs[0]);
	        	  }
	        	  ps.put("List Services", strPairs[1]);
	        	  ps.put("List Ports", strPairs[2]);
	        	  ps.put("List Methods", strPairs[3]);
			}
			else {
				// A location starting with "http" goes into the URL key; any other value,
				// including an empty one, goes into the local file key.
				if (XML_LOCATION.startsWith("http")) {
			    	localXML =  false;
			    }
			    
			   if (XSD_LOCATION.startsWith("http")) {
				   localXSD = false;
			    }
			  
			   if (localXML) {
		          ps.remove("Http(s) XML URL"); //All XML related parameters - replace
		          ps.remove("Local XML File");
		          ps.put("Local XML File", XML_LOCATION);
				} else {
		          ps.remove("Http(s) XML URL");
		          ps.remove("Local XML File");
		          ps.put("Http(s) XML URL", XML_LOCATION);
				}
			   
			   if (localXSD) {
		          ps.remove("Http(s) Schema URL");
		          ps.remove("Local Schema File");
				  ps.put("Local Schema File", XSD_LOCATION);
				} else {
		          ps.remove("Local Schema File");
		          ps.remove("Http(s) Schema File");
				  ps.put("Http(s) Schema URL", XSD_LOCATION);
				}
			}

			Tables tables = dbController.getDatabase().getTables();
		         
				// The original connection's server description, database type and database name
				// identify its tables. Only XML tables whose three values all match, ignoring
				// case, get the new connection.
				String xmlConnQE_ServerDescription = xmlConn.getAttributes().get("QE_ServerDescription").toString();
				String xmlConnQE_DatabaseType = xmlConn.getAttributes().get("QE_DatabaseType").toString();
				String xmlConnQE_DatabaseName = xmlConn.getAttributes().get("QE_DatabaseName").toString();
		        
		        for (int i = 0; i < tables.size(); i++) {
		        	//Ensure that we are looking at the correct table. Insure consistency among parameters (QE_serverDesc, QE_DatabaseType, QE_Database Name)
		        	ITable tempTable = tables.getTable(i);
		        	IConnectionInfo tempConnectionInfo = tempTable.getConnectionInfo();
		        	String tempConnQE_ServerDescription = tempConnectionInfo.getAttributes().get("QE_ServerDescription").toString();
		        	String tempConnQE_DatabaseType = tempConnectionInfo.getAttributes().get("QE_DatabaseType").toString();
		    		String tempConnQE_DatabaseName = tempConnectionInfo.getAttributes().get("QE_DatabaseName").toString();
		    		
		        	 if (tempConnectionInfo.getAttributes().get("Database DLL").toString().equals("crdb_xml.dll")) {
			        	 // The table is cloned so the copy can carry the new connection while the
			        	 // current table is passed as the one to relocate.
			        	 IProcedure xmlTable = (IProcedure) (((IXMLClonable) tables.getTable(i)).clone(true));	        	 
			        	 if (tempConnQE_ServerDescription.equalsIgnoreCase(xmlConnQE_ServerDescription) && tempConnQE_DatabaseType.equalsIgnoreCase(xmlConnQE_DatabaseType) && tempConnQE_DatabaseName.equalsIgnoreCase(xmlConnQE_DatabaseName)) {
			    			//Override the crd parameters with this connection
			        		 xmlTable.setConnectionInfo(newConn);
			        		 dbController.setTableLocation(tempTable, xmlTable);
		        		 }
	        	 
	        	 }
	        }

	}

    /**
     * @param resource
     * @param destCMS
     * @param orgUpdateTimestamp
     * @throws SDKException
     * @throws ReportSDKException
     * @throws IOException
     * @throws LCMException
     */
    private void replaceConnection(IReport resource, CMSLocal destCMS, Date orgUpdateTimestamp) throws SDKException,
	    ReportSDKException, IOException, LCMException {
    	if (resource == null || destCMS == null || !destCMS.isLoggedIn()) 
       {
    		return;
        }
        Map<String, CrystalReportCRD> mapDBNameToCrystalReportCrd = new HashMap<String, CrystalReportCRD>();
       IReportAppFactory reportAppFactory = destCMS.getReportAppFactory();
   	// Option 0 and a fixed US locale are used for every report.
   	ReportClientDocument clientDocument = reportAppFactory.openDocument(resource, 0, Locale.US);
	    try
	    {
			DatabaseController dbController = clientDocument.getDatabaseController();
			ConnectionInfos infos = dbController.getConnectionInfos(null);
			IProperties originalProperties = retrieveParameters(resource);
			// Credentials and logon modes are captured before the client saves, because those
			// saves change them and they are restored afterwards.
			Map<String, Entry<String,String>> mapDBNameToOriginalUserAndPasswords = retrieveUserAndPasswords(resource);
			Fields<IParameterField> pFields = (clientDocument.getDataDefController().getDataDefinition().getParameterFields());

			 Map<String, Entry<String,String>> mapDBNameToOriginalLogonMode = retrieveLogonMode(resource);
			for (int index = 0; index < infos.size(); index++) 
			{

			    IConnectionInfo connInfo = (IConnectionInfo) infos.get(index);
			   
			    CrystalReportCRD crd = getCrystalReportCRD(destCMS, connInfo);
	
			    // override exists
			    if (null != crd) {
			    	// The map is keyed by the CRD's first database name. Two overrides with the
			    	// same database name keep only the later one.
			    	mapDBNameToCrystalReportCrd.put(crd.getDatabaseName(0), crd);
					//Check to see if the connection is XML connection.
			        if (isXMLConnection(connInfo)) {
			        	replaceCrystalReportXMLConnection(dbController, connInfo, crd);
			        } else if ( isSAPConnection(connInfo)) {
					replaceSAPConnection(dbController, connInfo, crd, pFields);
			        } 
					else {
					    replaceConnection(dbController, connInfo, crd);
					}
			    }
			
			}
		
			// Commit the swapped connections and close
			clientDocument.save();
			//Note: need to reset the parameter fields because the API changes the object's datatype in the report to String for some reason. 
			clientDocument.getDataDefController().getDataDefinition().setParameterFields(pFields);
			clientDocument.save();
			// The client saves have changed the stored report, so it is read again by CUID before
			// any further edits. Otherwise stale data would be committed.
			resource = (IReport)destCMS.getInfoObjectByCUID(resource.getCUID());
			//restore the logon modes and the prompts
			setLogonMode(destCMS , resource, mapDBNameToOriginalLogonMode, orgUpdateTimestamp);
			// setParameters saves the object, so the report is read again before the logons are
			// written.
			setParameters(resource, originalProperties);
			resource = (IReport)destCMS.getInfoObjectByCUID(resource.getCUID());
			// The original users and passwords are restored first. The CRD credentials are then
			// applied on top only for the databases that have an override.
			setUserAndPasswordsAndUpdateTimestamp(destCMS, resource, mapDBNameToOriginalUserAndPasswords, orgUpdateTimestamp);
	
			// if there were crds, see if we need to replace the login (replacing the password was not saved on client side)
			if (!mapDBNameToCrystalReportCrd.isEmpty()) {
	      		// reget resource after client save
	      		resource = (IReport)destCMS.getInfoObjectByCUID(resource.getCUID());
	      		// The connection infos read here come from the already-swapped document, so their
	      		// database names match the CRD database names used as map keys.
	      		replaceLoginConnection(clientDocument, resource, mapDBNameToCrystalReportCrd, destCMS);
			}
	    }		
		finally
		{		
			// The document is closed even when a replacement or a save throws.
			clientDocument.close();
		}
}

	/**
	 * Gets, if necessary, the Crystal Report CRD override.
	 * 
	 * @param destCMS
	 *            the destination CMS
	 * @param connInfo
	 *            the connection information
	 * @return the override data
	 * @throws LCMException
	 *             if it is a problem returning the override data
	 */
    private CrystalReportCRD getCrystalReportCRD(CMSLocal destCMS, IConnectionInfo connInfo) throws LCMException {
		CrystalReportCRD crystalReportCrd = null;
		CrystalReportDBIS crdbis = new CrystalReportDBIS();
		OverrideData overrideData = null;
    	crdbis.setConnectionInfo(connInfo);
		crdbis.createIDSection();
		StringBuffer sb = crdbis.getIdXmlSection();
    	ILCMOverrideAdapter service = getOverrideService(destCMS);
    	if (service != null) {
    		overrideData = service.getOverride(sb.toString());
    	}
    	if (overrideData != null && overrideData.isActive()) {
	    	crystalReportCrd = (CrystalReportCRD)overrideData.getCRDFromString();
	    }
	    return crystalReportCrd;
    }
    
    /**
	 * Gets the OCA service from the destination CMS
	 * 
	 * @param cms
	 *            the destination CMS
	 * @return the OCA service
	 * @throws LCMException
	 *             if it is a problem getting the service from the server.
	 */
	private ILCMOverrideAdapter getOverrideService(CMS cms) throws LCMException {
		ILCMOverrideAdapter m_service = null;
		CMSLocal cmsLocal = (CMSLocal) cms;

		try {
			// Getting the default token first means any session problem surfaces as a
			// "LoginFailed" LCMException.
			cmsLocal.getSession().getLogonTokenMgr().getDefaultToken();
			m_service = (ILCMOverrideAdapter) cmsLocal
					.getSession().getService("LCMServiceOCA");
		} catch (Exception e) {
			throw new LCMException("LoginFailed", e);
		}
		return m_service;
	}

    /**
     * Sets the parameters of the document.
     * 
     * @param obj
     *            The report.
     * @param originalProperties
     *            The original parameters.
     * @throws SDKException
     *             If there was a problem returning the parameters
     */
    private void setParameters(IInfoObject obj, IProperties originalProperties) throws SDKException {
	IProcessingInfo procInfo = obj.getProcessingInfo();

	if (procInfo != null) {
	    // originalProperties is null when the report had no prompts.
	    procInfo.properties().setProperty(PropertyIDs.SI_PROMPTS, originalProperties);
	    obj.save();
	}

    }

    /**
     * Restores the original user names and passwords and the original update timestamp, then commits the report.
     * 
     * @param destCMS
     * @param resource
     * @param mapDBNameToOriginalUserAndPwds
     * @param orgUpdateTimestamp
     * @throws SDKException
     */
    private void setUserAndPasswordsAndUpdateTimestamp(CMSLocal destCMS, IReport resource,
	    Map<String, Entry<String, String>> mapDBNameToOriginalUserAndPwds, Date orgUpdateTimestamp) throws SDKException {
		ISDKList<IReportLogon> logons = resource.getReportLogons();
		for (Entry<String, Entry<String, String>> entry : mapDBNameToOriginalUserAndPwds.entrySet()) {
			IReportLogon logon = (IReportLogon) logons.get(entry.getKey());
			if (null != logon) {
			    logon.setUserName(entry.getValue().getKey());
			    logon.setPassword(entry.getValue().getValue());
			} else {
			    continue;
			}
		}
	
		// Put the original Update Timestamp back in the report (client has set this to today).
		if (null != orgUpdateTimestamp) {
		    // The timestamp is set before the commit so the internal import stores the original
		    // value rather than the time of the client save.
		    resource.properties().setProperty(PropertyIDs.SI_UPDATE_TS, orgUpdateTimestamp);
		}
	
		// Commit the changes to the report and keep the original update timestamp.
		commitPreservingUpdateTimestamp(destCMS, resource);
    }

	/**
	 * Checks whether the connection uses one of the SAP database drivers.
	 * 
	 * @param temp
	 *            the connection information
	 * @return <code>true</code> if it is an SAP connection
	 */
	private boolean isSAPConnection(IConnectionInfo temp) {

		if (temp.getAttributes().get("Database DLL").toString().equals("crdb_infoset.dll")
				|| temp.getAttributes().get("Database DLL").toString().equals("crdb_bwmdx.dll")
				|| temp.getAttributes().get("Database DLL").toString().equals("crdb_opensql.dll")
				|| temp.getAttributes().get("Database DLL").toString().equals("crdb_bwquery.dll"))
			return true;
		return false;
	}

	/**
	 * Replaces an SAP connection with the values contained in the CRD.
	 * 
	 * @param dbController
	 * @param oldConInfo
	 * @param crCrd
	 * @param pFields
	 * @throws ReportSDKException
	 */
	@SuppressWarnings("unchecked")
	private void replaceSAPConnection(DatabaseController dbController, IConnectionInfo oldConInfo, CrystalReportCRD crCrd,
			Fields pFields) throws ReportSDKException {

		// Get newConnection name
		int index = 0;
		String newServer = crCrd.getServerName(index);
		String newDB = crCrd.getDatabaseName(index);
		int dbOptions = 1;
		/*
		 * if CRD database is in the format ASHOST=host1.example
		 * SYSNR=00 SAPSID=BQE MSHOST=host2.example
		 * R3NAME=O_BQE_EBQ then create an overriding conn info by parsing
		 * the string and replacing each parameter in the existing property
		 * bag
		 */
		String dbName = newDB;
		String serverName = newServer;
		Map<String, String> propertyValues = new HashMap<String, String>();

		if (newDB != null) {
			// Each space-separated token must contain "=". For example, "ASHOST=h1 SYSNR=00"
			// becomes {ASHOST=h1, SYSNR=00}. Double quotes are stripped from values. A token
			// without "=" is skipped.
			String[] strArray = newDB.split(" ");
			for (int k = 0; k < strArray.length; k++) {
				String concatString = strArray[k];
				if (concatString.indexOf("=") == -1) {
					continue;
				}
				String key = concatString.substring(0, concatString.indexOf("="));
				String value = concatString.substring(concatString.indexOf("=") + 1);
				value = value.replaceAll("\"", "");
				propertyValues.put(key, value);
			}

		}
		// For the log on panel , need to override the server name and
		// database name value for query panel , use ASHOST, SYSNR,
		// SAPSID,MSHOST,R3NAME

		// put database and server name in propertyValues map
		propertyValues.put("Database", dbName);
		propertyValues.put("Server", serverName);

		IConnectionInfo newConn = (IConnectionInfo) (oldConInfo.clone(true));
		// Override only the QE_ServerDescription and QE_DatabaseName
		PropertyBag newConnInfoBag = newConn.getAttributes();

		// Only keys already present in the top-level bag are overwritten; none are added here.
		IStrings ids = newConnInfoBag.getPropertyIDs();

		for (int j = 0; j < ids.size(); j++) {
			Object id = ids.get(j);

			if (id.toString().equals("QE_ServerDescription")) {
				newConnInfoBag.put(id, serverName);
			} else if (id.toString().equals(QE_DATABASE_NAME)) {
				newConnInfoBag.put(id, dbName);
			}
		}
		// Update Logon properties
		PropertyBag ps = (PropertyBag) newConn.getAttributes().get("QE_LogonProperties");
		IStrings innerPropertyIds = ps.getPropertyIDs();
		for (int i = 0; i < innerPropertyIds.size(); i++) {
			Object innerPropertyId = innerPropertyIds.get(i);
			String key = innerPropertyId.toString();

			String value = propertyValues.get(key);
			if (value != null) {
				ps.put(key, value);
			}

			// MSHOST is checked after ASHOST, so when both are present it decides the value.
			// R3NAME=O_X with MSHOST=m gives "O_X_m"; with no R3NAME it is just "m".
			if ("sap_selected_system".equalsIgnoreCase(innerPropertyId.toString())) {
				// create value for sap_selected_system as R3NAME_ASHOST or
				// R3NAME_MSHOST
				String sap_selected_system = "";
				String hostASValue = propertyValues.get("ASHOST");
				String hostMSValue = propertyValues.get("MSHOST");
				String R3NAMEValue = propertyValues.get("R3NAME");
				if (hostASValue != null) {
					if (R3NAMEValue != null) {
						sap_selected_system = R3NAMEValue + "_" + hostASValue;
					} else {
						sap_selected_system = hostASValue;
					}
				}
				if (hostMSValue != null) {
					if (R3NAMEValue != null) {
						sap_selected_system = R3NAMEValue + "_" + hostMSValue;
					} else {
						sap_selected_system = hostMSValue;
					}
				}
				ps.put(key, sap_selected_system);
			}
			// When the CRD names an ASHOST, the bag switches from MSHOST to ASHOST. When the CRD
			// names an MSHOST, that value is kept under the existing key.
			if ("MSHOST".equalsIgnoreCase(innerPropertyId.toString())) {
				// if the CRD has an ASHOST, delete the MSHOST key and add
				// ASHOST
				String hostValueASHOST = propertyValues.get("ASHOST");
				if (hostValueASHOST != null) {
					ps.remove(key);
					ps.put("ASHOST", hostValueASHOST);
				}

				String hostValueMSHOST = propertyValues.get("MSHOST");
				if (hostValueMSHOST != null) {
					ps.put(key, hostValueMSHOST);
				}

			}
			// Mirror of the MSHOST case: a CRD MSHOST replaces the ASHOST key, and a CRD ASHOST
			// value is kept under the existing key.
			if ("ASHOST".equalsIgnoreCase(innerPropertyId.toString())) {
				// if the CRD has an MSHOST, delete the ASHOST key and add
				// MSHOST
				String hostValueMSHOST = propertyValues.get("MSHOST");
				if (hostValueMSHOST != null) {
					ps.remove(key);
					ps.put("MSHOST", hostValueMSHOST);
				}
				String hostValueASHOST = propertyValues.get("ASHOST");
				if (hostValueASHOST != null) {
					ps.put(key, hostValueASHOST);
				}
			}

		}

		// an additional check to see if some properties exists in
		// the new property map but not the old - need to add them as well

		Set<String> keySetNew = propertyValues.keySet();
		Iterator<String> iterNew = keySetNew.iterator();
		while (iterNew.hasNext()) {
			String property = iterNew.next();
			// add as a property in ps IS ONLY if it is not present in old
			// property bag - except for MSHOST/ASHOST conditional replacement
			if (!ps.containsKey(property) && !property.equalsIgnoreCase("MSHOST")
					&& !property.equalsIgnoreCase("ASHOST")
					&& !property.equalsIgnoreCase("USER")) {
				String value = propertyValues.get(property);
				ps.put(property, value);

			}
		}

		VMSUtilities.decryptMessage(crCrd.getPassword(index));
		String user = crCrd.getUserName(index);

		newConn.setUserName(user);

		// The parameter fields are passed so the replacement is applied together with them.
		dbController.replaceConnection(oldConInfo, newConn, pFields, dbOptions);

		return;

	}

    /**
     * Retrieves the parameters of the document.
     * 
     * @param obj
     *            The report.
     * @return The parameters.
     */
    private IProperties retrieveParameters(IInfoObject obj) {
	IProcessingInfo procInfo = obj.getProcessingInfo();

	IProperties originalProperties = null;

	if (procInfo != null) {
	    IProperty promptProp = procInfo.properties().getProperty(PropertyIDs.SI_PROMPTS);
	    if (promptProp != null) {
		// A copy is kept so that later client saves cannot change the snapshot restored by
		// setParameters.
		originalProperties = ((IProperties) promptProp.getValue()).copyAll();
	    }
	}
	return originalProperties;
    }

    /**
     * Retrieves the user names and decrypted passwords of the report logons.
     * 
     * @param obj
     *            The report.
     * @return Map of database names to user name and password.
     * @throws SDKException
     *             If there was a problem reading the logons
     */
    private Map<String, Entry<String, String>> retrieveUserAndPasswords(IReport obj) throws SDKException {
    final Map<String, Entry<String, String>> mapUserAndPasswords = new Hashtable<String, Entry<String, String>>();

	ISDKList<IReportLogon> logons = obj.getReportLogons();
	for (int i = 0; i < logons.size(); ++i) {
	    IReportLogon logon = (IReportLogon) logons.get(i);
	    final String userName = logon.getUserName();

	    String encryptedPassword = logon.getEncryptedPassword();
	    final String decryptedPassword = PasswordEncryptHelper.decryptPassword(encryptedPassword);

	    // Hashtable rejects null keys, so every logon must report a database name. A later logon
	    // with the same database name replaces an earlier one.
	    mapUserAndPasswords.put(logon.getDatabaseName(), new Map.Entry<String, String>() {

		public String getKey() {
		    return userName;
		}

		public String getValue() {
		    return decryptedPassword;
		}

		// Entries are read-only snapshots taken before the client saves.
		public String setValue(String value) {
		    throw new UnsupportedOperationException();
		}
	    });
	}

	return mapUserAndPasswords;
    }

    /**
     * Replaces the database connection with server names and database names contained in the CRD.
     * 
     * @param dbController
     *            The database controller.
     * @param oldConInfo
     *            The old connection info.
     * @param crCrd
     *            The CRD that has server names and database names.
     * @throws ReportSDKException
     *             Report-related exception occurred
     * 
     */
    @SuppressWarnings("unchecked")
    private void replaceConnection(DatabaseController dbController, IConnectionInfo oldConInfo, CrystalReportCRD crCrd)
	    throws ReportSDKException {

	// Get old contents of the connection info.
	PropertyBag oldConnInfoBag = (PropertyBag) oldConInfo.getAttributes();
	IStrings propertyIds = oldConnInfoBag.getPropertyIDs();
	Object oldServerValue = oldConnInfoBag.get(QE_SERVER_DESCRIPTION);
	Object oldDatabaseValue = oldConnInfoBag.get(QE_DATABASE_NAME);
	int index = 0;
	// Fill the new connection info with old stuff, and populate the new with CRD stuff.
	PropertyBag newConnInfoBag = new PropertyBag();

	// Every top-level attribute is copied unchanged except the server description, the database
	// name and the nested logon bag, which take the CRD values.
	for (int j = 0; j < propertyIds.size(); j++) {
	    Object propertyId = propertyIds.get(j);
	    Object propertyValue = oldConnInfoBag.get(propertyId);
	    // If propertyId is QE_LogonProperties and its value is a PropertyBag
	    if (QE_LOGON_PROPERTIES.equals(propertyId) && propertyValue instanceof PropertyBag) {
		PropertyBag innerConnInfoBag = (PropertyBag) propertyValue;
		PropertyBag newQELogonPropBag = getNewQELogonPropertyBag(innerConnInfoBag, oldServerValue,
			oldDatabaseValue, crCrd, index);
		newConnInfoBag.put(QE_LOGON_PROPERTIES, newQELogonPropBag);
	    } else {
		if ((propertyId).equals(QE_SERVER_DESCRIPTION)) {
		    newConnInfoBag.put(propertyId, crCrd.getServerName(index));
		} else if ((propertyId).equals(QE_DATABASE_NAME)) {
		    newConnInfoBag.put(propertyId, crCrd.getDatabaseName(index));
		} else {
		    newConnInfoBag.put(propertyId, propertyValue);
		}
	    }
	}

	ConnectionInfo newConInfo = new ConnectionInfo();

	// Only the user name is placed on the new connection. Passwords are written to the report
	// logons later.
	newConInfo.setUserName(crCrd.getUserName(index));
	newConInfo.setAttributes(newConnInfoBag);

	// Swap out the connections.
	dbController.replaceConnection(oldConInfo, newConInfo, null, 1);
    }

    /**
     * Swaps the old server name and database name with the CRD server name and database name.
     * 
     * @param oldQELogonPropertyBag
     *            The old QE_LogonProperties.
     * @param oldServerValue
     *            The old server name.
     * @param oldDatabaseValue
     *            The old database name.
     * @param crCrd
     *            The CRD.
     * @param index
     *            The index for the CRD to get the new server description and database name.
     * @return The new QE_LogonProperties.
     */
    @SuppressWarnings("unchecked")
    private PropertyBag getNewQELogonPropertyBag(PropertyBag oldQELogonPropertyBag, Object oldServerValue,
	    Object oldDatabaseValue, CrystalReportCRD crCrd, int index) {
	PropertyBag newQELogonPropertyBag = new PropertyBag();
	for (int i = 0; i < oldQELogonPropertyBag.size(); i++) {
	    IStrings innerPropertyIds = oldQELogonPropertyBag.getPropertyIDs();
	    Object innerPropertyId = innerPropertyIds.get(i);
	    Object innerPropertyValue = oldQELogonPropertyBag.get(innerPropertyId);
	    String oldServerValueStr = (String) oldServerValue;
	    String oldDatabaseValueStr = (String) oldDatabaseValue;
	    // If old serverDescription and databaseName match each other, values can't be matched,
	    // so the server and database properties are picked by their names instead.
	    if (oldServerValueStr.equalsIgnoreCase(oldDatabaseValueStr)) {
	    	if (innerPropertyId.toString().equalsIgnoreCase("DSN") || innerPropertyId.toString().equalsIgnoreCase("Server") 
	    		|| innerPropertyId.toString().equalsIgnoreCase("Data Source") ||  innerPropertyId.toString().equalsIgnoreCase("Universe Name"))
	    		newQELogonPropertyBag.put(innerPropertyId, crCrd.getServerName(index));
	    	else if  (innerPropertyId.toString().equalsIgnoreCase("Database") || innerPropertyId.toString().equalsIgnoreCase("Database Name"))
	    		newQELogonPropertyBag.put(innerPropertyId, crCrd.getDatabaseName(index));
	    	else 
	    		newQELogonPropertyBag.put(innerPropertyId, innerPropertyValue);
	    } else if (innerPropertyValue.equals(oldServerValue)) {
		// A property holding the old server value gets the CRD server. The server check comes
		// first, so a value equal to both is treated as the server.
		newQELogonPropertyBag.put(innerPropertyId, crCrd.getServerName(index));
	    // Else if old databaseName and old serverDescription does not match each other, set them
	    // to their new CRD values.
	    } else if (innerPropertyValue.equals(oldDatabaseValue)) {
		newQELogonPropertyBag.put(innerPropertyId, crCrd.getDatabaseName(index));
	    } else {
		newQELogonPropertyBag.put(innerPropertyId, innerPropertyValue);
	    }
	}
	return newQELogonPropertyBag;
    }
    
    /**
     * Determines if the report uses a business view. Will default to <code>true</code> if any checked exception occurs.
     * 
     * @param report
     *            The report to query for business views.
     * @return <code>true</code> if the report uses business views or an error occurred; <code>false</code> otherwise.
     */
    private static boolean isUsingBusinessViewDefaultingToTrue(final IReport report) {

	try {

	    // Any SDKException counts as using a business view, so processing is still performed.
	    return isUsingBusinessView(report);

	} catch (final SDKException e) {
	    // Log the exception
	    LCMLogger.log(e);
	    // Return true to ensure that post processing will be performed.
	    return true;
	}

    }
    
    /**
     * Determines if the report uses a business view.
     * 
     * @param report
     *            The report to query for business views.
     * @return <code>true</code> if the report uses business views; <code>false</code> otherwise.
     * @throws SDKException
     *             An error occurred while querying the report for business views.
     */
    private static boolean isUsingBusinessView(final IReport report) throws SDKException {

	final ISDKList<?> businessViews = report.getBusinessViews();

	// A report with an empty business view list does not use one.
	return !businessViews.isEmpty();

    }

    /**
     * Determines if the given report uses or references universes.
     * 
     * @param report
     *            The report.
     * @return <code>true</code> if the given report uses or references universes; <code>false</code> if it does not.
     */
    private static boolean isUsingUniverse(IReport report) {
	// Either list being non-empty is enough; referenced universes are checked first.
	return !getReferencedUniverses(report).isEmpty() || !getUniverses(report).isEmpty();
    }

    /**
     * Gets a list of the direct universe references for the given report.
     * 
     * @param report
     *            The report.
     * @return The list of the universes used by the given report; an empty list if there are none.
     */
    private static List<Integer> getUniverses(IReport report) {

	return getReadOnlyManagedList(report.properties(), PropertyIDs.SI_UNIVERSE);

    }

    /**
     * Gets the list of all referenced universes for the given report. This is different from direct universe references
     * as referenced ones include :
     * <ul>
     * <li>Direct universe references: universe properties directly set on the report.
     * <li>Indirect/nested universe references: universe references indirectly via subreports.
     * </ul>
     * 
     * @param report
     *            The report.
     * @return The list of all the universes referenced by the given report; an empty list if there are none.
     */
    private static Collection<Integer> getReferencedUniverses(IReport report) {

	IProperties processingProps = report.getProcessingInfo().properties();

	return getReadOnlyManagedList(processingProps, "SI_UNIVERSE_INFO");

    }

    /**
     * Casts a list property in an SDKPropertyBag to a read-only list.
     * 
     * @param props
     *            The property bag.
     * @param propertyId
     *            The property ID of the list property to return.
     * @return The list associated with the given property. If the property is missing or is not a property bag, an
     *         empty list is returned.
     * 
     * <T> the type of data in the list (java.lang.Integer, java.lang.String,...).
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> getReadOnlyManagedList(IProperties props, Object propertyId) {

	IProperty property = props.getProperty(propertyId);

	// A missing property, or a value that is not a property bag, yields an empty list rather than
	// null.
	if (property != null && property.getValue() instanceof SDKPropertyBag) {

	    SDKPropertyBag propBag = (SDKPropertyBag) property.getValue();
	    // SI_TOTAL in the bag gives the number of entries the helper exposes.
	    PropertyArrayHelper<T> arrayHelper = new PropertyArrayHelper(propBag, PropertyIDs.SI_TOTAL);

	    // The returned list cannot be modified by callers.
	    return Collections.unmodifiableList(arrayHelper);
	}

	return Collections.emptyList();
    }

    /**
     * Commits the changes to the report while keeping its original update timestamp.
     * 
     * @param destCMS
     *            The destination CMS.
     * @param obj
     *            The object to be commited.
     * @throws SDKException
     *             If there was a problem saving the report.
     */
    private static void commitPreservingUpdateTimestamp(CMSLocal destCMS, IInfoObject obj) throws SDKException {
	// Cannot change Update Timestamp; use an Internal InfoStore to keep the original.
	IInternalInfoStore internalInfoStore = (IInternalInfoStore) destCMS.getInternalInfoStore();
	// Saving through an internal infostore import leaves the update timestamp as set on the
	// object. An ordinary save would overwrite it.
	IInfoObjects objs = (IInfoObjects) internalInfoStore.newInfoObjectCollection();
	objs.add(obj);

	// Save while leaving modification timestamp unchanged (original).
	internalInfoStore.importObjects(objs);
    }
    /**
     * Retrieves the user names and logon modes of the report logons.
     * 
     * @param obj
     *            The report.
     * @return Map of database names to user name and logon mode.
     * @throws SDKException
     *             If there was a problem reading the logons
     */
    private Map<String, Entry<String, String>> retrieveLogonMode(IReport obj) throws SDKException {
    final Map<String, Entry<String, String>> mapUserAndPasswords = new Hashtable<String, Entry<String, String>>();

	ISDKList<IReportLogon> logons = obj.getReportLogons();
	for (int i = 0; i < logons.size(); ++i) {
	    IReportLogon logon = (IReportLogon) logons.get(i);
	    int iLogonMode = logon.getReportLogonMode();
	    final String userName = logon.getUserName();
	    // The mode is stored as a decimal string so it fits the same entry shape; setLogonMode
	    // parses it back with Integer.parseInt.
	    final String strLogonMode =  Integer.toString(iLogonMode);

	    mapUserAndPasswords.put(logon.getDatabaseName(), new Map.Entry<String, String>() {

		public String getKey() {
		    return userName;
		}

		public String getValue() {
		    return strLogonMode  ;
		}

		public String setValue(String value) {
			throw new UnsupportedOperationException();
		}
	    });
	}

	return mapUserAndPasswords;
    }    

    /**
     * Restores the original logon modes and the original update timestamp, then commits the report.
     * 
     * @param destCMS
     * @param resource
     * @param mapDBNameToOriginalUserAndPwds
     * @param orgUpdateTimestamp
     * @throws SDKException
     */
    private void setLogonMode(CMSLocal destCMS, IReport resource,
	    Map<String, Entry<String, String>> mapDBNameToOriginalUserAndPwds, Date orgUpdateTimestamp) throws SDKException {
    		ISDKList<IReportLogon> logons = resource.getReportLogons();
    			for (Entry<String, Entry<String, String>> entry : mapDBNameToOriginalUserAndPwds.entrySet()) {
    			IReportLogon logon = (IReportLogon) logons.get(entry.getKey());
    			if (null != logon) {
    		    // Logons that no longer exist under a captured database name are skipped.
    		    logon.setReportLogonMode(Integer.parseInt(entry.getValue().getValue()));
    			} 
    	}
	
	    // Put the original Update Timestamp back in the report (client has set this to today).
		if (null != orgUpdateTimestamp) {
		    resource.properties().setProperty(PropertyIDs.SI_UPDATE_TS, orgUpdateTimestamp);
		}
	
		// Commit the changes to the report and keep the original update timestamp.
		commitPreservingUpdateTimestamp(destCMS, resource);
    }
}
