/*
 * Handles the requests of the edit-properties pages. performAction matches the Struts mapping path
 * and calls one edit or save method. The edit methods write XML with the current values of a data
 * connection or QaaWS service URL, or record the chosen Crystal report in the session. The save
 * methods read the edited values from request parameters and build the matching
 * conflict-resolution data object. They find the selected override in the session's override
 * arrays by its dataKey, submit it through the override service of the destination CMS session,
 * then log an audit event. All state comes from the LCMSessionData stored under "lcmSessionData"
 * in the HTTP session.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: EditPropertiesHelper </p>
 * <p>Description: This class is responsible for handling all the action taken place on a Edit Property Page.
 * All the retriving and saving of the values of the edit property page will be handled by this page.
 * Responsible for homing EditProperties Action and SaveProperties Action for various request (DataConnection, Voyager Connection etc )
 * </p>
 *
 */

public class EditPropertiesHelper implements ILCMActionHelper {

		/**
		 * One shared instance serves every request. The class has no instance fields, so requests
		 * on different threads pass all their data through parameters and the HTTP session.
		 */
		private static ILCMActionHelper editPropertiesHelper;
		
	     static {
				// Created once when the class is loaded, so getInstance never returns null.
				editPropertiesHelper = new EditPropertiesHelper(); 
	            }
/**
* This is implementation of ILCMActionHelper Interface, responsible for creating the instance
* of this class
* @return ILCMActionHelper
*/
	public static ILCMActionHelper getInstance(){
		// Returns the same object on every call; callers must not expect a fresh helper.
		return editPropertiesHelper;
	}
/**
 * performAction will be taking action for Edit Properties (for various Action, URL)
 */
	public String performAction(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response)
        throws LCMException {


		mapping.getPath();	
		
		IAuditManager auditManager =null;
				
		// The session must already hold "lcmSessionData"; if it is absent, reading lcmCMS on the
		// next lines throws NullPointerException outside any try block, so it is not wrapped in
		// LCMException.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		CMSLocal lcmCMS = lcmSessionData.lcmCMS;
	    ILCM lcm=null;		
		// If this lookup fails, lcm and auditManager stay null. They are only used in the
		// failure-audit blocks below, and any exception there is caught by their inner catch, so
		// the original error is still rethrown.
		try{			
            lcm = lcmCMS.getLCMAppObject();            
            auditManager = lcm.getAuditManager();            
		}catch (LCMException se){
			
		}
		
	


		// Paths are compared ignoring case. Every matched branch returns the forward name
		// "EditedProperties". Any exception from the worker method is rethrown as an LCMException
		// that carries only the message text.
		if (mapping.getPath().equalsIgnoreCase("/ConnectionEditPropertiesAction")) 
		{  
		     try {
					editDataConnectionProperties(request,response);		     
					return "EditedProperties";
		     }catch(Exception e){
		    	  throw new LCMException(e.getMessage());
		     }
			           	     
			  
		}else if (mapping.getPath().equalsIgnoreCase("/QaawsEditPropertiesAction")) 
		{
		      
			try {
								
				editQaawsProperties(request,response);
		        return "EditedProperties";
			}catch(Exception e) {
				throw new LCMException(e.getMessage());
			}

		
		}else if (mapping.getPath().equalsIgnoreCase("/SaveQaawsPropertiesAction"))
           {
        		// A failed save is audited with last argument 1, where the success path in each
        		// save method passes 0, and the original error is then rethrown. The parameter
        		// name read here must match the one the save method reads. Servlet parameter names
        		// are case-sensitive, which is why this branch reads "LCMConnection", the
        		// connection branch reads "Lcmconnection" and the Crystal branch reads
        		// "LcmConnection".
        		try { 
        						
        			saveQaawsProperties(request,response);
        			return "EditedProperties";
        		}catch(Exception e){
        			try{
        			// Read again here because saveQaawsProperties keeps its own copy in a local
        			// variable that is lost once it throws.
        			String LCMConnection = request.getParameter("LCMConnection");   
        			auditManager.addEvent(1007 ,lcm.getCUID(), 0, 1);
        			auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
        			auditManager.addEventDetail(69, LCMConnection, 1);
        			auditManager.commitEvents();
        		    } catch(Exception e2){
        		    	
        		    }
        			throw new LCMException(e.getMessage());
        		}
        		   	      
        }else if (mapping.getPath().equalsIgnoreCase("/SaveConnectionPropertiesAction"))
           {
        		try {
        			saveConnectionProperties(request,response);
           		    return "EditedProperties";
        		}catch(Exception e){
        			try{
        			
        		    	   // Spelled "Lcmconnection" to match the parameter
        		    	   // saveConnectionProperties reads, so the failure audit names the same
        		    	   // connection.
        		    	   String LCMConnection = request.getParameter("Lcmconnection");
        						
        			   auditManager.addEvent(1007 ,lcm.getCUID(), 0, 1);
        			   auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
        			   auditManager.addEventDetail(69, LCMConnection, 1);
        			   auditManager.commitEvents();		    	
        		    } catch(Exception e2){
        		    	
        		    }
        			throw new LCMException(e.getMessage());
        		}

        }else if (mapping.getPath().equalsIgnoreCase("/CrystalEditPropertiesAction")){
        	try {
        		editCRProperties(request,response);
	            return "EditedProperties";
        	}catch(Exception e){
        		throw new LCMException(e.getMessage());
        	}

        }else if (mapping.getPath().equalsIgnoreCase("/saveCrystalReportMappings")){

           	try {
               	   saveCRProperties(request,response);
        		   return "EditedProperties";
        	}catch(Exception e){
        		
        		try{
        					
        			// Spelled "LcmConnection" to match what saveCRProperties reads.
        			String LCMConnection = request.getParameter("LcmConnection");       	 
	        					
	        	    auditManager.addEvent(1007 ,lcm.getCUID(), 0, 1);
	        	    auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
	        	    auditManager.addEventDetail(69, LCMConnection, 1);
	        	    auditManager.commitEvents(); 
        		 
        		 } catch(Exception e2){
        	    	
        	   	 }
        		 
        		 throw new LCMException(e.getMessage());
        	}


          }else if (mapping.getPath().equalsIgnoreCase("/SaveVoygerConnectionPropertiesAction"))
              {
        		try {
           		  saveVoyagerConnectionProperties(request,response);
          		  return "EditedProperties";
        		}catch(Exception e){
        			try{
        			   // A Voyager save takes its connection name from the override rather than
        			   // the request, so the failure audit records the fixed text "Common
        			   // Connection" instead.
        			   auditManager.addEvent(1007 ,lcm.getCUID(), 0, 1);
        			   auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
        			   auditManager.addEventDetail(69, "Common Connection", 1);
          			   auditManager.commitEvents();	
        		    } catch(Exception e2){
        		    	
        		    }
        			throw new LCMException(e.getMessage());
        		}

              }
		
		// Reached only when the path matches none of the branches above. The caller then receives
		// null rather than a forward name.
		return null;
	}

/**
 * editDataConnectionProperties is responsible for Edit DataConenction Properties
 * This method get the property from the InfoObject and show it in the Edit Property Page
 * @param request
 * @param response
 * @throws LCMException
 * @throws SDKException
 * @throws IOException
 */
  private void editDataConnectionProperties(HttpServletRequest request,HttpServletResponse response) throws LCMException, SDKException, IOException
  {
	    HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		CMSLocal lcmCMS = lcmSessionData.lcmCMS;
		// The "cuid" parameter selects the object to show. It is fetched from the CMS and kept in
		// the session as connectionForEdit before being cast, so the cast throws
		// ClassCastException if the CUID is not a data connection.
		String CUID = request.getParameter("cuid");
		// Every response from this method reports this fixed value in the LCMConnection attribute.
		String LCMConnection="TestConnection";
		String title = "";
	    String dataSource = "";
	    String database = "";
	    String authType = ""; 
	    String networkLayer = "";
	    String userName = "";
	    String password = "";
	    String server = "";
	    String RDBMS = "";
	    
	    IInfoObject sourceconnection  = lcmCMS.getInfoObjectByCUID(CUID);
		lcmSessionData.connectionForEdit = sourceconnection;
	    IDataConnection connection = (IDataConnection) lcmSessionData.connectionForEdit;
	    
	    ConflictResolutionData crd = null;
		
		if (crd != null && crd.getDestObject() == null) 
		{
			DataConnectionCRD dcrd = (DataConnectionCRD) crd;			
			title = dcrd.getTitle();
			dataSource = dcrd.getDataSource();
			database = dcrd.getDatabase();
			authType = dcrd.getAuthType();
			networkLayer = dcrd.getNetworkLayer();
			userName = dcrd.getUsername();
			password = dcrd.getPassword();
			server = dcrd.getServer();
			RDBMS = dcrd.getRdbmsName();
		}else 
		{
			// Only the title always comes from the connection. Data source and network layer are
			// filled only when SI_METADATA_BVCONN_KIND is anything other than "5". The remaining
			// attributes stay as empty strings, so they are written as "".
			title = connection.getTitle();
			String val = lcmCMS.getPropertyValue(connection,"SI_METADATA_BVCONN_KIND",true).toString();
			if(!val.equalsIgnoreCase("5"))
			{
				dataSource = connection.getUVRdmsName();
				networkLayer = connection.getUVNetworkLayer();
			}				
		}
		connection.properties();
		
		// The XML is built by string concatenation. Each value passes through
		// OverrideMappingHelper.formatXML before being wrapped in double quotes. For example, a
		// connection titled Sales with no other values yields Name="Sales" alongside Username=""
		// and the rest. EditPropertiesList is written as an empty element.
		String xmlOutPutString				=   "";		
	 	xmlOutPutString 					=   "<EditProperties>";
	 	xmlOutPutString 					=   xmlOutPutString + "<EditPropertiesData "	+
													"Username="	+	"\"" + OverrideMappingHelper.formatXML(userName) 		+ "\"" +
													" Password="	+	"\"" + OverrideMappingHelper.formatXML(password)		+		"\"" +
													" Name="	+	"\"" + OverrideMappingHelper.formatXML(title)		+		"\"" +
													" ServerName="	+	"\"" + OverrideMappingHelper.formatXML(server)		+ "\"" +
													" LCMConnection="	+	"\"" + OverrideMappingHelper.formatXML(LCMConnection)	+ "\"" +
													" DataSource="	+	"\"" + OverrideMappingHelper.formatXML(dataSource)		+ "\"" +
													" DataBase="	+	"\"" + OverrideMappingHelper.formatXML(database)  		+ "\"" +
													" NetworkLayer="	+	"\"" + OverrideMappingHelper.formatXML(networkLayer)		+ "\"" +
													" DataBaseName="	+	"\"" + OverrideMappingHelper.formatXML(RDBMS)			+	"\"" +
													" AuthType="	+	"\"" + OverrideMappingHelper.formatXML(authType) 		+ "\"" +
												">";		
  	    xmlOutPutString 					=   xmlOutPutString + "<EditPropertiesList>";

		xmlOutPutString 					=   xmlOutPutString + "</EditPropertiesList>";
		xmlOutPutString 					=   xmlOutPutString + "</EditPropertiesData>";
		xmlOutPutString 					=   xmlOutPutString + "</EditProperties>";
		
		PrintWriter out						=	null;
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-store");
       	response.setHeader("Pragma", "no-store");
       	response.setCharacterEncoding("UTF-8");
		response.setDateHeader("Expires", -1);		
		out = response.getWriter();
        out.println(xmlOutPutString);
	  	   
	}
    /**
     * This method is resposible for Editting Qaawsproperties
     * This method will dump all the property response
     * @param request
     * @param response
     * @throws LCMException
     * @throws SDKException
     * @throws IOException
     */    
    private void editQaawsProperties(HttpServletRequest request,HttpServletResponse response) throws LCMException,SDKException, IOException
    {
    	
		request.getContextPath();
			 
		// The service URL shown is the one the page sent, checked by LCMUtilities.isNameValid. An
		// invalid value stops here with the message key "error.message.serviceurl" before any
		// session or response work.
		String serviceURL = request.getParameter("ServiceURL");
		 
		if (! LCMUtilities.isNameValid(serviceURL))
		      throw new LCMException("error.message.serviceurl", true);
		 
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine	= lcmSessionData.lcmEngine;
		 QaaWSCRD 	crd 				= null;  
		
		 if (crd != null && crd.getDestObject() == null) 
		{			
			serviceURL = crd.getServiceURL();		
		}	
		
		String xmlOutPutString				=	"";		
		xmlOutPutString 					=   "<EditProperties>";
		// Only the ServiceURL attribute is written for QaaWS, using the same escaping and empty
		// list element as the data connection response.
		xmlOutPutString 					=   xmlOutPutString + "<EditPropertiesData "	+
													"ServiceURL="	+	"\"" +		OverrideMappingHelper.formatXML(serviceURL)		+		"\"" +
												">";		
		xmlOutPutString 					=   xmlOutPutString + "<EditPropertiesList>";
	 
	 	xmlOutPutString 					=   xmlOutPutString + "</EditPropertiesList>";
		xmlOutPutString 					=   xmlOutPutString + "</EditPropertiesData>";
		xmlOutPutString 					=   xmlOutPutString + "</EditProperties>";
		
		PrintWriter out						=	null;
		// Same header order as the data connection response: encoding settings come before
		// getWriter so the XML is written as UTF-8.
		response.setContentType										("text/xml;charset=UTF-8");
		response.setHeader												("Cache-Control", "no-store");
		response.setHeader												("Pragma", "no-store");
		response.setCharacterEncoding								("UTF-8");
		response.setDateHeader										("Expires", -1);		
		out 															= response.getWriter();
		out.println													(xmlOutPutString);	   
			   
    }

	/**
	 * This method save the properties of the EditPage whenever save button of the property 
	 * page is get pressed.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws IOException
	 * @throws SQLException
	 */
	
	private void saveQaawsProperties(HttpServletRequest request, HttpServletResponse response)
			throws LCMException, SDKException, IOException, SQLException{

		
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
			
		// A fresh CRD is built rather than editing the stored one. Only the service URL, the WSDL
		// URL derived from the old values and the edited flag are carried into it.
		QaaWSCRD crd = new QaaWSCRD();
		String newServiceURL = request.getParameter("ServiceURL");
		String dataKey = request.getParameter("dataKey");
		
		String LCMConnection = request.getParameter("LCMConnection");
			
		OverrideData override = null;
		
		CMSLocal  lcmCMS = lcmSessionData.lcmCMS;
		
		ILCM lcm = lcmCMS.getLCMAppObject();	
		
		IAuditManager 	auditManager   = lcm.getAuditManager();			
		
		// A missing dataKey or one that matches no session override ends the method quietly.
		// Nothing is saved, audited or written, and performAction still returns
		// "EditedProperties".
		if(dataKey != null){
			override = getOverrideFromList(request, dataKey);
		}

		if(override == null){			
			return;
		}	    
		
		// The override's stored CRD string is turned back into an object so the old service and
		// WSDL URLs can be read. It must be a QaaWSCRD, or the cast throws.
		QaaWSCRD 		oldCRD 		= (QaaWSCRD)override.getCRDFromString();
		
		String oldServiceURL = null,  oldWSDLUrl=null;
		
		if(oldCRD != null){
			oldServiceURL = oldCRD.getServiceURL();
			oldWSDLUrl    = oldCRD.getWSDLURL();
			
		}
		
		crd.setServiceURL(newServiceURL);	
		
		// If both old URLs are known, the three-argument form receives the old WSDL URL with the
		// old and new service URLs. If only the WSDL URL is known, it is copied as is. If the old
		// WSDL URL is null, no WSDL URL is set at all.
		if((oldServiceURL != null)&&(oldWSDLUrl !=null)){
			crd.setWSDLURL(oldWSDLUrl, oldServiceURL,newServiceURL);
		}else if((oldWSDLUrl !=null)&&(oldServiceURL == null)){
			crd.setWSDLURL(oldWSDLUrl);
		}
		
		// Marks the CRD as holding a user-edited service URL before it is serialized by
		// addOverride.
		crd.isSourceURLEdited = true;
		
		// Saved before auditing, so a failure here throws to performAction, which logs the failure
		// event instead of the success event below.
		addOverride(lcmSessionData.overrideDestCMS, crd, override
				.getDataKey(), override.getInfoObjectType(), LCMConnection);		
		  	      	  		
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-store");
		response.setCharacterEncoding("UTF-8");
		response.setDateHeader("Expires", -1);
		//Auditing the Info 
        try {      	    	
    	    // Any audit error is swallowed, so a logging failure never turns an already-saved
    	    // override into a reported error.
    	    auditManager.addEvent(1007, lcm.getCUID(), 0, 0);
    	    auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
    	    auditManager.addEventDetail(69, LCMConnection, 1);
    	    auditManager.commitEvents();	    	
	    } catch(Exception e){
	    	
	    }
		
	}

	/**
	 * This method save the properties of the EditPage whenever save button of the property 
	 * page is get pressed.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws IOException
	 * @throws SQLException
	 */
		
	private void saveConnectionProperties(HttpServletRequest request, HttpServletResponse response)
			throws LCMException, SDKException, IOException, SQLException {
		
		
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
         				
		DataConnectionCRD crd = new DataConnectionCRD();
		
		CMSLocal  lcmCMS = lcmSessionData.lcmCMS;
		
		ILCM lcm = lcmCMS.getLCMAppObject();	
		
		IAuditManager 	auditManager   = lcm.getAuditManager();

		String dataKey = request.getParameter("dataKey"); 
		
	    // Named "Lcmconnection" here, and performAction's failure audit reads the same spelling.
	    String newlcmconnection=request.getParameter("Lcmconnection");
			
		// Every parameter read here must be present: getParameter returns null for an absent one,
		// and the equals call then throws NullPointerException. That happens before the dataKey
		// check, so performAction reports it as a failed save. The literal text "null" is turned
		// into an empty string.
		String newdatasource=request.getParameter("datasource");
		// This check and the next three use case-sensitive equals, so only the exact text "null"
		// is cleared. The checks from Name onward ignore case, so "NULL" is cleared there too.
		if(newdatasource.equals("null")){
			newdatasource="";
		}
		String newDatabase=request.getParameter("database");
		if(newDatabase.equals("null")){
			newDatabase="";
		}
		String newAuthType=request.getParameter("authType");
		if(newAuthType.equals("null")){
			newAuthType="";
		}	
		String newNetworklayer = request.getParameter("networkLayer");
	
		if (newNetworklayer.equals("null")){
			newNetworklayer="";
		}
		String newName = request.getParameter("Name");
		if(newName.equalsIgnoreCase("null")){
			newName = "";
		}	
		
		String newRDBMSname= request.getParameter("rdbms");
		if(newRDBMSname.equalsIgnoreCase("null")){
			newRDBMSname = "";
		}		
		String newServername= request.getParameter("server");
		if(newServername.equalsIgnoreCase("null")){
			newServername = "";
		}
		String newUsername= request.getParameter("userName");
		if(newUsername.equalsIgnoreCase("null")){
			newUsername = "";
		}	
		String newPassword = request.getParameter("password");
		if(newPassword.equalsIgnoreCase("null")){
			newPassword = "";
		}	
		String newr3Name = request.getParameter("r3name");
		if(newr3Name.equalsIgnoreCase("null")){
			newr3Name = "";
		}
		
		String newSysnr= request.getParameter("sysnr");
		if(newSysnr.equalsIgnoreCase("null")){
			newSysnr = "";
		}
		
		String newClient = request.getParameter("client");
		if(newClient.equalsIgnoreCase("null")){
			newClient = "";
		}
		
		String newLang = request.getParameter("lang");
		if(newLang.equalsIgnoreCase("null")){
			newLang = "";
		}	    	
		
		String newMSHost = request.getParameter("mshost");
		if(newMSHost.equalsIgnoreCase("null")){
			newMSHost = "";
		}
		String newGroup = request.getParameter("group");
		if(newGroup.equalsIgnoreCase("null")){
			newGroup = "";
		}
		String newLoginMode = request.getParameter("loginmode");
		if(newLoginMode.equalsIgnoreCase("null")){
			newLoginMode = "";
		}		
		
		// The override lookup happens after all parameters are read, so a missing parameter fails
		// even when the dataKey would not have matched.
		OverrideData override = null;
		if(dataKey != null){
			override = getOverrideFromList(request, dataKey);
		}
		if(override == null){			
			return;
		}    
		// These fields, including client and group, are set whatever the network layer is.
		crd.setDataSource(newdatasource);
		crd.setDatabase(newDatabase);
		crd.setAuthType(newAuthType);
		crd.setUsername(newUsername);
		crd.setPassword(newPassword);
		crd.setNetworkLayer(newNetworklayer);	
		crd.setRdbms(newRDBMSname);		
		crd.setServer(newServername);
		crd.setTitle(newName);
		crd.setclient(newClient);
		crd.setGROUP(newGroup);
		
		// The network layer is compared exactly. "JCO" fills language, system number, system ID
		// and message server through one set of setters. "SAP BAPI" fills the same request values
		// through the upper-case setters and also sets the login mode. Any other layer leaves
		// these fields unset, and the r3name, sysnr, lang, mshost and loginmode values are then
		// not used.
		if(newNetworklayer.equals("JCO")){
		
			crd.setLanguage(newLang);			
			crd.setSystemNumber(newSysnr);
			crd.setSystemID(newr3Name);
			crd.setMessageServer(newMSHost);
		}
		if(newNetworklayer.equals("SAP BAPI")){
			crd.setLang(newLang);
			crd.setSysnr(newSysnr);
			crd.setR3NAME(newr3Name);
			crd.setMSHOST(newMSHost);
			crd.setLOGIN_MODE(newLoginMode);
			
		}				
		
		// The connection name sent with the override is the one from the request, and the success
		// audit below records the same value.
		addOverride(lcmSessionData.overrideDestCMS, crd, override.getDataKey(),override.getInfoObjectType(),newlcmconnection);
				
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-store");
		response.setCharacterEncoding("UTF-8");		
		response.setDateHeader("Expires", -1);
		//Auditing the Info 
	    try {               	    	
	    	auditManager.addEvent(1007, lcm.getCUID(), 0, 0);
	    	auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
	    	auditManager.addEventDetail(69, newlcmconnection, 1);
	    	auditManager.commitEvents();         	        	 
		} catch(Exception e){
			
		}
		
	}

	
    /**
     * This method return the instance of ILCMOverrideAdapter Service
     * @param cms
     * @return
     * @throws LCMException
     */
    private ILCMOverrideAdapter getOverrideService(CMS cms)	throws LCMException {
		
		// Any failure in either call, including a ClassCastException when cms is not a CMSLocal,
		// is turned into an LCMException with key "LoginFailed" that keeps the cause.
		ILCMOverrideAdapter m_service = null;
		CMSLocal cmsLocal = (CMSLocal) cms;		
		try {
			// The default logon token is requested from the CMS session before the override
			// service is looked up from that same session.
			cmsLocal.getSession().getLogonTokenMgr()
					.getDefaultToken();
		
			// The override service is looked up by the name "LCMServiceOCA" on the session of the
			// destination CMS, which is the CMS every caller passes in.
			m_service = (ILCMOverrideAdapter) cmsLocal
		 			.getSession().getService("LCMServiceOCA");
		} catch (Exception e) {
			
			throw new LCMException("LoginFailed",e);
		}
		return m_service;
	}
    
    /**
     * call addOverride in ILCMOVerrideAdapter.
     * @param cms
     * @param crd
     * @param dataKey
     * @param infoObjectType
     * @throws LCMException
     * @throws SDKException
     * @throws SQLException
     */
	
	private void addOverride(CMS cms, ConflictResolutionData crd,
               String dataKey, String infoObjectType, String newlcmconnection) throws LCMException,
			SDKException, SQLException {		

		// Shared by all four save methods. The service is looked up again on every save rather
		// than cached, since this helper keeps no state of its own.
		ILCMOverrideAdapter m_service = getOverrideService(cms);

		// Every override is saved with updateExisting passed as true and both flags taken from
		// parsing "T:T". The CRD is sent in its serialized toString form.
		String updateExisting = "true";
		String is_Active = "T:T";

		// The flag string is parsed twice, once for the first value and once for the second. The
		// override is stored under the dataKey and object type of the session override, not the
		// page-level key.
		m_service.addOverride(dataKey, infoObjectType, crd.toString(), OverrideData.parseFlagStr(is_Active).first,
				OverrideData.parseFlagStr(is_Active).second, Boolean.parseBoolean(updateExisting), newlcmconnection);
	}


	/**
	 * Responsible for editing CrystalReport Properties, It remembers the selected report in the session
	 * and prepares the response for the Edit Property Page
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws IOException
	 */
	
	private void editCRProperties(HttpServletRequest request,HttpServletResponse response)
			throws LCMException, SDKException, IOException {
		
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		CMSLocal lcmCMS	= lcmSessionData.lcmCMS;
		
		// A missing or empty "cuid" stops the request with key "noobjectsselected" before anything
		// is stored in the session.
		String crystalReportCUID = request.getParameter("cuid");
					
		request.getParameter("databaseName");
		
		ILCM lcmEngine	= lcmSessionData.lcmEngine;
		
		ConflictResolutionData crd_sdk = null;
		
		ConflictResolutionData crd = null;
		
		int index;		
				
		if(crystalReportCUID == null||crystalReportCUID.equalsIgnoreCase("")){
			throw new LCMException("noobjectsselected", true); 
		}
		
		// The selected report CUID is kept in the session for later steps.
		lcmSessionData.EditCRCUID = crystalReportCUID;
										
		lcmCMS.getInfoObjectByCUID(crystalReportCUID);			
			
		// crdData is a flat list of pairs: a CUID followed by its CRD. For example, in [cuidA,
		// crdA, cuidB, crdB], indexOf(cuidB) is 2, and the pre-increment makes the get read index
		// 3, which is crdB.
		if((lcmSessionData.crdData!= null)&&(lcmSessionData.crdData.contains(crystalReportCUID))){
	        
			index = lcmSessionData.crdData.indexOf(crystalReportCUID);
	        crd_sdk = (ConflictResolutionData)lcmSessionData.crdData.get(++index);
			
		} else{
			if(crd_sdk !=null){
				if(lcmSessionData.crdData== null){
					lcmSessionData.crdData = new ArrayList<>();
			    	lcmSessionData.crdData.add(crystalReportCUID);
			    	lcmSessionData.crdData.add(crd_sdk);
		        }else if(!lcmSessionData.crdData.contains(crystalReportCUID)){
		        	
		        	lcmSessionData.crdData.add(crystalReportCUID);
			    	lcmSessionData.crdData.add(crd_sdk);
			    	
		        } else {
		        	
		        	index = lcmSessionData.crdData.indexOf(crystalReportCUID);
		        	lcmSessionData.crdData.set(++index,crd_sdk);
		        }
			}
		}

			// Only headers are set; no body is written for the Crystal report edit request.
			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-store");
			response.setCharacterEncoding("UTF-8");
			response.setDateHeader("Expires", -1);	
	}
	
	/**
	 * This method save the properties of the EditPage whenever save button of the property 
	 * page is get pressed.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws IOException
	 * @throws SQLException
	 */
	
	private void saveCRProperties(HttpServletRequest request,HttpServletResponse response)
			throws LCMException,SDKException, IOException, SQLException	{
		
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		CrystalReportCRD crdSave = new CrystalReportCRD();
		
		CMSLocal  lcmCMS = lcmSessionData.lcmCMS;
		
		ILCM lcm = lcmCMS.getLCMAppObject();	
		
		IAuditManager 	auditManager   = lcm.getAuditManager();
	      
		
		String dataKey = request.getParameter("dataKey");
		
		// Named "LcmConnection", the same spelling performAction's failure audit reads for this
		// action.
		String newlcmconnection=request.getParameter("LcmConnection");
				
		// Unlike the data connection save, these values are used exactly as sent, with no "null"
		// handling.
		String newDatabasename=request.getParameter("databaseName");
		
		String newServername=request.getParameter("serverName");
		
		String newUsername=request.getParameter("userName");
		
		String newPassword=request.getParameter("password");		
	  
		OverrideData override = null;	    
		
		if(dataKey != null){
			override = getOverrideFromList(request, dataKey);
		}
		
		if(override == null){			
			return;
		}    
		
		crdSave.setDatabaseName(newDatabasename, 0);
		
		crdSave.setServerName(newServername, 0);
		
		crdSave.setUserName(newUsername, 0);
		
		// The password is encrypted with VMSUtilities.encryptMessage before it goes into the CRD.
		// Database, server and user name are stored as given, and all four setters receive 0 as
		// their second argument.
		crdSave.setPassword(VMSUtilities.encryptMessage(newPassword), 0);
		
		// The override is saved before the response headers and the audit event, as in the other
		// save methods.
		addOverride(lcmSessionData.overrideDestCMS, crdSave, override
				.getDataKey(), override.getInfoObjectType(),newlcmconnection);
									
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-store");
		response.setCharacterEncoding("UTF-8");
		response.setDateHeader("Expires", -1);
		
		//Auditing the Info 
        try {                
        	auditManager.addEvent(1007, lcm.getCUID(), 0, 0);
    	    auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
    	    auditManager.addEventDetail(69, newlcmconnection, 1);
    	    auditManager.commitEvents();	        	  
		}catch(Exception e){
		
		}
		
	}
	
	/**
	 * This method save the properties of the EditPage whenever save button of the property 
	 * page is get pressed.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws SQLException
	 */
	
	
	private void saveVoyagerConnectionProperties(HttpServletRequest request,HttpServletResponse response) throws SDKException, LCMException, SQLException 
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		VoyagerConnectionCRD crdSave = new VoyagerConnectionCRD();
		String dataKey = request.getParameter("dataKey");
		OverrideData override = null;
		
		CMSLocal  lcmCMS = lcmSessionData.lcmCMS;		
		ILCM lcm = lcmCMS.getLCMAppObject();	
		IAuditManager 	auditManager   = lcm.getAuditManager();	
		if(dataKey != null){
			override = getOverrideFromList(request, dataKey);
		}    
		
		if(override == null){			
			return;
		}  
		// KeyValue holds comma-separated name:value pairs, and a value shorter than two characters
		// is ignored. Each pair is split at its first colon only, so values may contain colons.
		// Pairs with no colon are skipped, and a repeated name keeps its last value. For example,
		// "host:srv:1,user:bob,bad" gives host="srv:1" and user="bob".
		String keyValue = request.getParameter("KeyValue");
		HashMap propertyMap = new HashMap();
		if(keyValue !=null&& keyValue.length() >1){
			String[] keyValuPairs = keyValue.split(",");			
			if(keyValuPairs.length > 0){
				for(int ind=0; ind< keyValuPairs.length; ind++){
					String[] kv = keyValuPairs[ind].split(":", 2);					
					if(kv.length >1 ){
						String propertyName = kv[0];
						String propertyValue = kv[1];
						propertyMap.put(propertyName, propertyValue);
					}
				}
				// The map is set even if every pair was skipped. When KeyValue is absent or too
				// short, the CRD gets no properties at all.
				crdSave.setVoyagerConnectionProperties(propertyMap);
			}			
		}
					
		// The connection name comes from the stored override rather than a request parameter. The
		// success audit below uses the same value.
		addOverride(lcmSessionData.overrideDestCMS, crdSave, override
				.getDataKey(), override.getInfoObjectType(),override.getLCMConnectionName());			      	  		
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-store");
		response.setCharacterEncoding("UTF-8");
		response.setDateHeader("Expires", -1);
		
		//Auditing the Info 
        try {
        	                 	     
    	    auditManager.addEvent(1007, lcm.getCUID(), 0, 0);
    	    auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
    	    auditManager.addEventDetail(69, override.getLCMConnectionName(), 1);
	        auditManager.commitEvents();	        	
	    } catch(Exception e){
	    	
        }
		
	}
    /**
     * This method gets the instace of the override from the session variable and return it to calling 
     * function
     * 
     * @param request
     * @param dataKey
     * @return OverrideData object
     */
	
    private OverrideData getOverrideFromList(HttpServletRequest request,
			String dataKey) {

		// Used by every save method. It returns null when the session has no override list, the
		// key has an unknown prefix, or the index is past the end of the matching array.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		OverrideData override = null;

		Vector<OverrideData[]> overrideList = null;
		
		OverrideData overrides[];
		
		String index[];

		int i;

		// overrideList holds one array per kind: position 0 for data connections, 1 for QaaWS and
		// 2 for Crystal reports. The dataKey prefix chooses the array, and the number after it
		// chooses the entry.
		if (lcmSessionData.overrideList != null) {
			overrideList = lcmSessionData.overrideList;

			if (dataKey.startsWith("CONNECTION_")) {
				overrides =  overrideList.get(0);				
				// Splitting on the prefix leaves an empty first part and the index as the second.
				// For example, "CONNECTION_3" gives ["", "3"], so i is 3, and entry 3 is returned
				// only if the array has at least four entries. A non-numeric suffix throws
				// NumberFormatException, which is not caught here.
				index = dataKey.split("CONNECTION_");
				i = Integer.parseInt(index[1]);

				if (overrides != null && overrides.length > i) {
					override = overrides[i];
				}
			} else if (dataKey.startsWith("QAAWS_")) {
				// Same scheme for QaaWS keys: "QAAWS_0" reads the first entry of the second array.
				overrides = overrideList.get(1);				
				index = dataKey.split("QAAWS_");
				i = Integer.parseInt(index[1]);

				if (overrides != null && overrides.length > i) {
					override = overrides[i];
				}
			} else if (dataKey.startsWith("CRYSTAL_REPORT_")) {
				// Crystal report keys read the third array. This prefix is checked last, so a key
				// is matched by whichever of the three prefixes it starts with first.
				overrides = overrideList.get(2);
				index = dataKey.split("CRYSTAL_REPORT_");
				i = Integer.parseInt(index[1]);

				if (overrides != null && overrides.length > i) {
					override = overrides[i];
				}
			}
		}
		return override;
	}
}
