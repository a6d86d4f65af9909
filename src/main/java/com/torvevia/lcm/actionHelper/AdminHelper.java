/*
 * Handles the admin-tool Struts actions, picked by mapping path in performAction, which add,
 * update and remove systems and BW systems and save rollback, job-deletion, web-service,
 * cluster-override and VMS settings. Most handlers read the LCMSessionData stored under the
 * session attribute "lcmSessionData" and work through its engine's admin manager. addSystem and
 * addBWSystem answer Ajax POSTs by writing a one-element JSON array through addSystemObject and
 * CreateJSONObject. The other handlers return a forward name and may leave an error message on the
 * session data. Adding, updating and removing a system also writes a scan time stamp through the
 * "LCMServiceOCA" service on the enterprise session.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.AdminToolsForm;
import com.torvevia.lcm.actionforms.WebServiceSettingsForm;
import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.vms.IVMS;
import com.torvevia.vms.VMSUtilities;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminHelper implements ILCMActionHelper
{
	/**
	 * Single shared instance, created once when the class loads; the class has no other fields, so
	 * every request shares this object and no request state is kept on it.
	 */
	private static ILCMActionHelper adminHelper = null;

	static
	{
		adminHelper = new AdminHelper();
	}

	/**
	 * Returns the instance built in the static block, so it is not null once the class is
	 * initialized.
	 */
	public static ILCMActionHelper getInstance()
	{
		return adminHelper;
	}

	/**
	 * This method takes the action and calls the appropriate
	 * helper methods associated with the action.
	 */
	public String performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws LCMException
	{
		// The mapping path picks the handler; every comparison ignores case, so "/AddSystem"
		// matches the same branch as "/addSystem".
		String actionPath = mapping.getPath();

		// When addSystem or addBWSystem returns normally, the JSON reply is already in the
		// response and control falls through to the final return; an UnsupportedEncodingException
		// is swallowed and ends the same way.
		if ("/addSystem".equalsIgnoreCase(actionPath))
		{
			try
			{
				addSystem(request, response);
			}
			catch(UnsupportedEncodingException uee)
			{}
		}
		else if ("/addBWSystem".equalsIgnoreCase(actionPath))
		{
			try
			{
				addBWSystem(request, response);
			}
			catch(UnsupportedEncodingException uee)
			{}
		}
		else if ("/reloadSystems".equalsIgnoreCase(actionPath))
		{
			// Nothing is changed here; the forward name is returned on its own, and
			// "/reloadBWSystems" below does the same.
			return "systemsReloaded";
		}
		else if ("/updateSystem".equalsIgnoreCase(actionPath))
		{
			try
			{
				return updateSystem(request, response);
			}
			catch(UnsupportedEncodingException uee)
			{
				return "errorPage";
			}
		}
		else if ("/reloadBWSystems".equalsIgnoreCase(actionPath))
		{
			return "systemsReloaded";
		}
		else if ("/updateBWSystem".equalsIgnoreCase(actionPath))
		{
			try
			{
				return updateBWSystem(request, response);
			}
			catch(UnsupportedEncodingException uee)
			{
				return "errorPage";
			}
		}
		else if ("/updateWebServiceSettings".equalsIgnoreCase(actionPath))
		{
			// The form must be a WebServiceSettingsForm, or the cast inside
			// updateWebServiceSettings throws ClassCastException.
			return updateWebServiceSettings(request, response, form);
		}
		else if ("/updatesystemorigin".equalsIgnoreCase(actionPath))
		{
			return updateSystemOrigin(request, response);
		}	
		else if ("/removeSystem".equalsIgnoreCase(actionPath))
		{
			return removeSystem(request, response);
		}
		else if ("/removeBWSystem".equalsIgnoreCase(actionPath))
		{
			return removeBWSystem(request, response);
		}
		else if ("/systemSettings".equalsIgnoreCase(actionPath))
		{
			return updateSystemSettings(request, response, form);
		}
		else if ("/saveSystemSettingsAndClose".equalsIgnoreCase(actionPath))
		{
				// Runs the same rollback update and returns the same forward as "/systemSettings";
				// what happens next is left to the mapping for that forward.
				return updateSystemSettings(request, response, form);		
		}
		else if ("/deleteJobSettings".equalsIgnoreCase(actionPath))
		{
			return deleteJobSettings(request, response);
		}
		else if ("/updateSubversionSettings".equalsIgnoreCase(actionPath))
		{
			// These three handlers return nothing, so the forward name is fixed here whatever they
			// changed; their LCMException still propagates.
			updateSubversionSettings(request, response);
			return "updateSubversionSettings";
		}
		else if ("/updateVMSSettings".equalsIgnoreCase(actionPath))
		{
			updateVMSSettings(request, response);
			return "updateVMSSettings";
		}
		else if ("/updateOverrideClusterSettings".equalsIgnoreCase(actionPath))
		{
			updateOverrideClusterSettings(request, form);
			return "updateOverrideClusterSettings";
		}
		// Reached for any unmatched path and after addSystem or addBWSystem return.
		return "errorPage";
	}

	/**
	 * This method adds a new system from outside the CMS clutser
	 * We can add either 'origin'or 'destination' system
	 *
	 *
	 */
	private void addSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   	      ADD SYSTEM 	   ");
		LCMLogger.log(2,"************************************************************");

		// The session must already hold "lcmSessionData"; if it does not, the next line throws
		// NullPointerException.
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// The LcmAjaxRequest parameter must be present; "true" marks the session data as serving
		// an Ajax call, and addSystemObject reads the same parameter before it writes any JSON.
		if(request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest = true;
		String hostName = request.getParameter("hostName");
		String portNumberFromAdmin = request.getParameter("portNumber");
		String displayName = request.getParameter("displayName");
		String systemDescription = request.getParameter("systemDescription");
		// hddhostName carries the origin flag as text: only "true" makes the system an origin, any
		// other value a destination. It must be present, or the check below throws
		// NullPointerException.
		String isOrgin = request.getParameter("hddhostName");
		String strErrorMessage = null;
		Set hostValues = null;
		Vector vector = new Vector();
		boolean Origin = false;
		if (isOrgin.equals("true"))
		{
			 Origin = true;
		}

		int portNumber;
		// 6400 is the port used until the posted text is parsed; parsing it here gives portNumber
		// a value before any validation runs.
		String portNumberString = "6400";

			//First set the default portNumber to the defualt string 6400
			portNumber = Integer.parseInt(portNumberString);

			// Non-empty port text must pass LCMUtilities.isInputValid; a rejection throws
			// LCMException instead of sending the JSON error reply.
			if(portNumberFromAdmin != null
				&& !portNumberFromAdmin.equalsIgnoreCase("")
				&& !LCMUtilities.isInputValid(portNumberFromAdmin) ){
				throw new LCMException("portnumber", true);
			}
			//Check if we have a valid port Number , set to default if none
			if (portNumberFromAdmin != null &&
					portNumberFromAdmin.length() > 0 &&
					!portNumberFromAdmin.equalsIgnoreCase(""))
				portNumberString = portNumberFromAdmin;
				//Check if the port number is only numeric
			try
			{
				// Example: "64a0" throws NumberFormatException, so the reply carries forward
				// invalidPortNumber and the message "' 64a0 ' " plus the localized text, and
				// nothing is added. Blank text keeps "6400" here, but the empty-port check further
				// down still answers with an error.
				portNumber = Integer.parseInt(portNumberString);
			}
			catch (NumberFormatException _numberException)
			{
				strErrorMessage = "' "+portNumberString+" ' "
					+ LocMessages.label("error.adminhelper.notvalid.portnumber");
					LCMLogger.log(2,"Invalid port number");
					//Added functionality for Ajax request
					addSystemObject("invalidPortNumber", strErrorMessage, request, response);
					return;

			}
		//***********Code  for eliminating the duplicate system***************//
		String hostNameWithPortNumber = hostName + ":" + String.valueOf(portNumber);

		LCMLogger.log(1,"Entered the AddSystem method");


		// The checks run in this order: empty host, invalid host name, empty port, empty display
		// name, invalid display name. Empty values get a JSON systemNotFound reply and a return;
		// invalid names throw LCMException.
		if (hostName == null ||
			hostName.equalsIgnoreCase(""))
		{
			strErrorMessage = LocMessages.label("error.adminhelper.hostname");
			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);
			return;
		}

		if(!LCMUtilities.isNameValid(hostName) ){
			throw new LCMException("HostNotKnown", true);
		}

		if (portNumberFromAdmin == null ||
			portNumberFromAdmin.equalsIgnoreCase(""))
		{
			strErrorMessage = LocMessages.label("error.adminhelper.portnumber.cannotempty");
			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);
			return;
		}
		//Added for displayName checks.
		if (displayName == null ||
				displayName.equalsIgnoreCase(""))
		{
			strErrorMessage = LocMessages.label("error.adminhelper.display.name");
			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);
			return;
		}
		if(!LCMUtilities.isNameValid(displayName) ){
			throw new LCMException("invalidinput", true);
		}

		// A blank description is stored as "Not Defined".
		if (systemDescription == null ||
				systemDescription.length() == 0 ||
				systemDescription.equalsIgnoreCase(""))
		systemDescription = "Not Defined";

		boolean systemExists = false;

		// This block only logs the requested values before systemExists is set.
		try
		{
			LCMLogger.log(2,"############ Searching for the system with name \"" + hostName + "\" on the network");
			LCMLogger.log(2,"############ System Properties :");
			LCMLogger.log(2,"############ System hostName :" + hostName);
			LCMLogger.log(2,"############ System portNumberFromAdmin :" + portNumberFromAdmin);
			LCMLogger.log(2,"############ System displayName :" + displayName);
			LCMLogger.log(2,"############ System systemDescription :" + systemDescription);

			systemExists = true;


		}
		catch (Exception ex)
		{
			strErrorMessage = hostNameWithPortNumber +
					" " + LocMessages.label("error.adminhelper.no.network");
			LCMLogger.log(2,"System not present in the network");

			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);

		}

		if(systemExists){
			String status = null;
			try
			{
				// The system is built from the engine's default admin system, then its scan time
				// stamp is written before addASystem stores it; an LCMException anywhere in this
				// block is reported as could-not-add and nothing else is sent.
				IAdminSystem adminSystem = lcmEngine.getAdminManager().createDefaultAdminSystem();
				adminSystem.createSystem(hostName, portNumber,displayName, systemDescription,Origin);
				//Here we're calling addscanTimeStamp from LCMServiceOCA in order to computed the scan
				try {

					ILCMOverrideAdapter m_service = null;
					// Looks up "LCMServiceOCA" on the enterprise session; the result must
					// implement ILCMOverrideAdapter or the cast fails.
					m_service = (ILCMOverrideAdapter)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");

					SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					// A fixed timestamp parsed from the literal; setTimeZone comes after the
					// parse, so the literal is read in the server's default zone.
					Date lastScannedTS = dFormat.parse("2000/01/01 01:01:01");
					dFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					ScanTSData scanData= new ScanTSData();

					try{

						// A stored time stamp for the host leads to a new record with the third
						// argument true; a null result is turned into LCMException, so the catch
						// writes the record with false instead. Either way the time becomes the
						// fixed value and the second argument is the origin flag.
						scanData = m_service.getScanTimeStamp(hostName);
						if (scanData == null)
							throw new LCMException("No scan time stamp for " + hostName);
						if(isOrgin.equals("true")){
							m_service.addScanTimeStamp(hostName, true, true,
									lastScannedTS);
						}
						else{
							m_service.addScanTimeStamp(hostName, false, true,
									lastScannedTS);
						}

					}catch(LCMException LE){
						if(isOrgin.equals("true"))
						{
							//if it's a first time, set setCmsActive=false
							m_service.addScanTimeStamp(hostName, true, false,
									lastScannedTS);
						}
						else
							m_service.addScanTimeStamp(hostName, false, false,
									lastScannedTS);
					}
				}

				catch (Exception ex)
				{
					// Any failure here, including the service lookup or the date parse, becomes a
					// LoginFailed LCMException, which the outer catch turns into the could-not-add
					// reply.
					throw new LCMException("LoginFailed", ex);
				}
				// addASystem answers with a status string that picks one of the four replies
				// below.
				status = lcmEngine.getAdminManager().addASystem(adminSystem);
			}
			catch(LCMException ex)
			{
				strErrorMessage = hostNameWithPortNumber +
						" " + LocMessages.label("error.adminhelper.couldnot.add");
				//Added functionality for Ajax request
				addSystemObject("systemNotFound", strErrorMessage, request, response);
				return;
			}

			// Example: status "systemAdded" sends {"forward":"systemAdded","LoginErrorMsg":"System
			// successfully added"} inside a one-element array.
			if (status.equalsIgnoreCase("systemAdded"))
			{
				LCMLogger.log(2,"System successfully added");
				addSystemObject("systemAdded", "System successfully added", request, response);
			}
			else if (status.equalsIgnoreCase("systemPresent"))
			{
				strErrorMessage = hostNameWithPortNumber +
					" " + LocMessages.label("error.adminhelper.already.added");
					LCMLogger.log(2,"Same System Added earlier");
				//Added functionality for Ajax request
				addSystemObject("systemPresent", strErrorMessage, request, response);

			}
			else if (status.equalsIgnoreCase("systemNotFound"))
			{
				strErrorMessage = hostNameWithPortNumber +
						" " + LocMessages.label("error.adminhelper.no.network");
				LCMLogger.log(2,"System not found in the network");
				//Added functionality for Ajax request
				addSystemObject("systemNotFound", strErrorMessage, request, response);

			} else{ //duplicate display name
					strErrorMessage = LocMessages.label("error.adminhelper.duplicate.name")
									+ " "
									+ displayName;
					LCMLogger.log(2,"Same System Added earlier");
					//Added functionality for Ajax request
					addSystemObject("displayNamePresent", strErrorMessage, request, response);

			}

		} else {
			strErrorMessage = hostNameWithPortNumber + " " +
					LocMessages.label("error.adminhelper.no.network");
			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);

		}

	}

	/**
	 * This method adds a new BW system
	 **/
	private void addBWSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   	      ADD BW SYSTEM 	   ");
		LCMLogger.log(2,"************************************************************");

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		if(request.getParameter("LcmAjaxRequest").equals("true"))
			lcmSessionData.LcmAjaxRequest = true;
		// Only the SID is checked; the other fields go into the BWSystem as received, null
		// included.
		String hostBWSID = request.getParameter("hostBWSID");
		String hostBWName = request.getParameter("hostBWName");
		String systemNumber = request.getParameter("systemNumber");
		String client = request.getParameter("client");
		String user = request.getParameter("user");
		String password = request.getParameter("password");
		String language = request.getParameter("language");

		String strErrorMessage = null;

		if (hostBWSID == null ||
				hostBWSID.equalsIgnoreCase(""))
		{
			strErrorMessage = LocMessages.label("error.adminhelper.hostSID");
			//Added functionality for Ajax request
			addSystemObject("systemNotFound", strErrorMessage, request, response);
			return;
		}

		// BW systems are looked up by SID in the map from getBWAdminSystems; an SID already there
		// gets a systemPresent reply and the stored entry is left as it was.
		if (lcmEngine.getAdminManager().getBWAdminSystems().get(hostBWSID) != null)
		{
			strErrorMessage = hostBWSID +
				" " + LocMessages.label("error.adminhelper.already.added");
				LCMLogger.log(2,"Same System Added earlier");
			//Added functionality for Ajax request
			addSystemObject("systemPresent", strErrorMessage, request, response);
		}
		else {
			// The password is passed through VMSUtilities.encryptMessage first, so the BWSystem
			// receives the encrypted value rather than the posted text.
			BWSystem bwSystem = new BWSystem(hostBWSID, hostBWName, systemNumber, client, user,
					VMSUtilities.encryptMessage(password), language);
			lcmEngine.getAdminManager().addABWSystem(bwSystem);
			addSystemObject("systemAdded", "System successfully added", request, response);

		}
	}


	/**
	 * Writes a reply only when LcmAjaxRequest is "true" and LcmMethod is "POST"; both parameters
	 * must be present. For any other request nothing is written. The object carries the keys
	 * forward and LoginErrorMsg.
	 */
	public void addSystemObject(String forward, String strErrorMessage,
			HttpServletRequest request, HttpServletResponse response) {
		if(request.getParameter("LcmAjaxRequest").equals("true") && request.getParameter("LcmMethod").equals("POST"))
		{
			JSONObject object  = new JSONObject();
			try {
				object.put("forward", forward);
				object.put("LoginErrorMsg", strErrorMessage);
				// Only put can throw JSONException here; it is printed and no reply is written.
				CreateJSONObject(object, request, response);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	//Create the JSONObject
	public void CreateJSONObject(JSONObject objJson,HttpServletRequest request,HttpServletResponse response)
	{
		// The given object is wrapped in a one-element array, so the client reads e.g.
		// [{"forward":"systemPresent","LoginErrorMsg":"..."}]; the new JSONObject made on the next
		// line is replaced by objJson at once.
		JSONArray json = new JSONArray();
        JSONObject jsonObj = new JSONObject();// this will contain Login error message and redirection to forward page
        jsonObj = objJson;
        // Status and content type are set before getWriter is called, as the servlet API needs for
        // the UTF-8 charset to apply to the writer.
        response.setStatus(200);
        response.setContentType("text/json;charset=UTF-8");
        PrintWriter out = null;
        try
        {
        	json.put(jsonObj);
			out = response.getWriter();
        }
        catch (IOException e)
        {
			return;
		}
        finally
        {
        	// The array is printed and the writer closed, which completes the response body.
        	out.println(json);
    		out.close();
        }
	}

	/**
	 * This method updates the details of the system
	 * details associated with the
	 */
	private String updateSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(1,"Entered the updateSystem method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// hostName names an existing system; the port stays 6400 only until the posted port is
		// parsed below.
		String selectedHostName = request.getParameter("hostName");
		int selectedPortNumber = 6400;
		String selectedDisplayName = request.getParameter("displayName");
		String newPortNumber = request.getParameter("portNumber");
		String isOrgin = request.getParameter("hddhostName");
		boolean Origin = false;
		if (isOrgin.equals("true"))
		{
			 Origin = true;
		}

		// Unlike addSystem, errors here are put into lcmSessionData.errorMessage, the object is
		// stored on the session again, and a forward name is returned instead of JSON.
		if(selectedDisplayName == null ||
				selectedDisplayName.length() == 0 ||
				selectedDisplayName.equalsIgnoreCase(""))
		{
			lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.displayname.cannotempty");
			request.getSession().setAttribute("lcmSessionData", lcmSessionData);
			// Return the constant to forward to the system settings jsp
			return "systemNotFound";
		}
		if(newPortNumber == null ||
				newPortNumber.length() == 0 ||
				newPortNumber.equalsIgnoreCase(""))
		{
			lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.portnumber.cannotempty");
			request.getSession().setAttribute("lcmSessionData", lcmSessionData);
			return "systemNotFound";
		}

		if (newPortNumber != null)
		{
			//Validate and set the new port number
			try{
			// Example: "abc" gives the message "'abc' " plus the localized text and returns
			// invalidPortNumber before anything is updated.
			selectedPortNumber = Integer.parseInt(newPortNumber);
			}catch(NumberFormatException _numberException){
				lcmSessionData.errorMessage = "'"+newPortNumber+"' " +
						LocMessages.label("error.adminhelper.notvalid.portnumber");
				request.getSession().setAttribute("lcmSessionData", lcmSessionData);

			// Return the constant to forward to the system settings jsp
			LCMLogger.log(2,"Invalid port number");

				return "invalidPortNumber";

			}
		}

			String selectedDescription = request.getParameter("systemDescription");

			if (selectedDescription == null ||
					selectedDescription.length() == 0 ||
					selectedDescription.equalsIgnoreCase(""))
				selectedDescription = "Not Defined";

			// The status from updateASystemOrigin is checked only after the scan time stamp work
			// below.
			String updateSuccessfull = lcmEngine.getAdminManager().updateASystemOrigin(selectedHostName,
					selectedPortNumber,	selectedDisplayName, selectedDescription, Origin);
			//Keep the stored scan time stamp for the system after its settings changed
			try{
				ScanTSData scanData = new ScanTSData();
				ILCMOverrideAdapter m_service = null;
				m_service = (ILCMOverrideAdapter)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");

				try{
				// The repository's current scan object, used only when the system becomes a
				// destination.
				ILCMScan scanObj = lcmSessionData.lcmCMS.getLcmScanObject();
					// When a time stamp is stored, its last update time is kept and written again
					// with the new origin flag.
					scanData = m_service.getScanTimeStamp(selectedHostName);
					if (scanData == null)
						throw new LCMException("No scan time stamp for " + selectedHostName);
					Date lastScannedTS = scanData.getLastUpdateTime();
					//Second parameter of addScanTimeStamp is the isOrigin value
					if (isOrgin.equals("true"))
					{
							// After the switch to origin, a session override destination naming
							// this host, either bare or as "host:port", is cleared.
							m_service.addScanTimeStamp(selectedHostName, true, true,
									lastScannedTS);
					//Changes required to flush the dest when we are changing from destination to origin.
						if (lcmSessionData.overrideDestCMS != null &&
								 (lcmSessionData.overrideDestCMS.getName().equals(selectedHostName) ||
									lcmSessionData.overrideDestCMS.getName().equals(selectedHostName+":"+selectedPortNumber) ) )
							lcmSessionData.overrideDestCMS = null;
					}
					else
					{	//Save it with isOrigin = false
						// After the switch to destination, an override origin naming this host is
						// cleared and the current scan object deactivated and saved; then any scan
						// object stored under this host name is deactivated and saved as well.
						m_service.addScanTimeStamp(selectedHostName, false, true,
								lastScannedTS);
					//Changes required to flush the origin cms holder when we are changing from origin to destination.
					if(scanObj != null )
					{
						if (lcmSessionData.overrideOriginCMS != null &&
								(lcmSessionData.overrideOriginCMS.getName().equals(selectedHostName) ||
								lcmSessionData.overrideOriginCMS.getName().equals(selectedHostName+":"+selectedPortNumber)))
						{
							lcmSessionData.overrideOriginCMS = null;
							scanObj.setCmsActive(false);
							scanObj.save();
						}
					}
					ILCMScan destScanObj = lcmSessionData.lcmCMS.getLcmScanObject(selectedHostName);
					if(destScanObj != null)
					{
						destScanObj.setCmsActive(false);
						destScanObj.save();
					}
					}
				}catch(LCMException LE){
					// No stored time stamp: a record with the fixed timestamp and third argument
					// false is written, as addSystem does for a new host.
					SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date lastScannedTS = dFormat.parse("2000/01/01 01:01:01");
					dFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


					if(isOrgin.equals("true")){
						m_service.addScanTimeStamp(selectedHostName, true, false,
								lastScannedTS);
					}else{

						m_service.addScanTimeStamp(selectedHostName, false, false,
								lastScannedTS);
					}
				}
			}
			catch (Exception ex)
			{
				// Unlike addSystem, these failures, including ParseException, are thrown to the
				// caller as a LoginFailed LCMException.
				throw new LCMException("LoginFailed", ex);
			}
			// Only a displayNamePresent status sets errorMessage; the forward name returned is
			// displayNamePresent in both cases.
			if (updateSuccessfull.equalsIgnoreCase("displayNamePresent"))
			{
				lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.duplicate.name")
								+ " " + selectedDisplayName;
				request.getSession().setAttribute("lcmSessionData", lcmSessionData);
				LCMLogger.log(2,"Same System Added earlier");

				return "displayNamePresent";
			}

			return "displayNamePresent";
	}

	/**
	 * This method updates the details of the system
	 * details
	 */
	private String updateBWSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, UnsupportedEncodingException
	{
		LCMLogger.log(1,"Entered the updateSystem method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// No field is validated; a BWSystem is rebuilt from the posted values with the password
		// encrypted and handed to updateABWSystem with true.
		String hostBWSID = request.getParameter("hostBWSID");
		String hostBWName = request.getParameter("hostBWName");
		String systemNumber = request.getParameter("systemNumber");
		String client = request.getParameter("client");
		String user = request.getParameter("user");
		String password = request.getParameter("password");
		String language = request.getParameter("language");

		BWSystem bwSystem = new BWSystem(hostBWSID, hostBWName, systemNumber, client, user,
				VMSUtilities.encryptMessage(password), language);
		lcmEngine.getAdminManager().updateABWSystem(bwSystem, true);
		return "updatedSelectedSystem";
	}

	private String updateWebServiceSettings(HttpServletRequest request, HttpServletResponse response, ActionForm form) throws LCMException
	{

		LCMLogger.log(1,"Entered the update web services settings method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		WebServiceSettingsForm webserviceForm = (WebServiceSettingsForm) form;

		// The three form values are passed on unchanged, with no check for empty values.
		String webserviceEndpoint=webserviceForm.getWebserviceEndPoint();
		String webserviceUser=webserviceForm.getWebserviceUser();
		String webservicePassword=webserviceForm.getWebservicePassword();
		lcmEngine.getAdminManager().updateWebServiceAuthentications(webserviceEndpoint,webserviceUser,webservicePassword);
		return "updatedWebserviceSettings";
	}

	/**
	 * This method updates the details of the system
	 * details independent of the origin details
	 *
	 */
	private String updateSystemOrigin(HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{
		LCMLogger.log(1,"Entered the updateSystem method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String strDelimiter = ",";
		String strDelimiter1 = "|";
		// hddhostName holds entries such as "hostA|6400|Sales,hostB|6401|HR", updated one by one;
		// a failing entry returns its forward at once, and earlier entries stay updated.
		String selectedHostName = request.getParameter("hddhostName");
		String selectedDisplayName=null;
		String newPortNumber=null;

		// Entries are "host|port|displayName", separated by commas
		String[] strTemp = selectedHostName.split(strDelimiter);

		for(int i=0; i<strTemp.length; i++){

			// For "hostA|6400|Sales" this gives host "hostA", port "6400" and name "Sales". An
			// entry needs two '|' separators, or substring throws; with more, as in "h|64|00|N",
			// the port is "64|00" and fails to parse.
			selectedHostName = strTemp[i].substring(0, strTemp[i].indexOf("|"));
			newPortNumber = strTemp[i].substring(strTemp[i].indexOf("|")+1, strTemp[i].lastIndexOf("|"));
			selectedDisplayName = strTemp[i].substring(strTemp[i].lastIndexOf("|")+1, strTemp[i].length());
			int selectedPortNumber = 6400;

			// An entry ending in '|' gives an empty name and stops the loop here.
			if(selectedDisplayName.length() == 0 ||
					selectedDisplayName == null ||
					selectedDisplayName.equalsIgnoreCase(""))
			{
				lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.displayname.cannotempty");
				request.getSession().setAttribute("lcmSessionData", lcmSessionData);
				// Return the constant to forward to the system settings jsp
				return "systemNotFound";
			}
			if(newPortNumber.length() == 0 ||
					newPortNumber == null ||
					newPortNumber.equalsIgnoreCase(""))
			{
				lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.portnumber.cannotempty");
				request.getSession().setAttribute("lcmSessionData", lcmSessionData);
				return "systemNotFound";
			}

			if (newPortNumber != null)
			{
				//Validate and set the new port number
				try{
				selectedPortNumber = Integer.parseInt(newPortNumber);
				}catch(NumberFormatException _numberException){
					lcmSessionData.errorMessage = "'"+newPortNumber+"' " +
							LocMessages.label("error.adminhelper.notvalid.portnumber");
					request.getSession().setAttribute("lcmSessionData", lcmSessionData);

				// Return the constant to forward to the system settings jsp
				LCMLogger.log(2,"Invalid port number");
					return "invalidPortNumber";
				}
			}
				// The origin list posts no description: the system keeps its own
				IAdminSystem storedSystem = lcmEngine.getAdminManager().getAdminSystems().get(
						AdminManagerUtilities.createAdminSystemKey(selectedHostName, selectedPortNumber));
				String selectedDescription = storedSystem != null && storedSystem.getSystemDescription() != null
						? storedSystem.getSystemDescription() : "";
				if (selectedDescription.length() == 0 ||
						selectedDescription == null ||
						selectedDescription.equalsIgnoreCase(""))
					selectedDescription = "Not Defined";

				// Every entry in this list is saved as an origin, so the last argument is always
				// true.
				String updateSuccessfull = lcmEngine.getAdminManager().updateASystemOrigin(selectedHostName,
						selectedPortNumber,	selectedDisplayName, selectedDescription, true);
				//Keep the stored scan time stamp for the system after its port number changed
				try{
					ScanTSData scanData = new ScanTSData();
					ILCMOverrideAdapter m_service = null;
					m_service = (ILCMOverrideAdapter)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");
					try{
						// With a stored time stamp, only a session override destination naming
						// this host is cleared.
						scanData = m_service.getScanTimeStamp(selectedHostName);
						if (scanData == null)
							throw new LCMException("No scan time stamp for " + selectedHostName);

						lcmSessionData.lcmCMS.getLcmScanObject();

						if (lcmSessionData.overrideDestCMS != null &&
								 (lcmSessionData.overrideDestCMS.getName().equals(selectedHostName) ||
									lcmSessionData.overrideDestCMS.getName().equals(selectedHostName+":"+selectedPortNumber) ) )
							lcmSessionData.overrideDestCMS = null;
					}catch(LCMException LE){
						SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						Date lastScannedTS = dFormat.parse("2000/01/01 01:01:01");
						dFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


						m_service.addScanTimeStamp(selectedHostName, true, false,
								lastScannedTS);
						// Without one, a fixed-time record is written under the bare host and
						// scanData is built locally from the same values so the code after the
						// catch has a time to use.
						scanData = new ScanTSData(selectedHostName, true, false, lastScannedTS);
						if (updateSuccessfull.equalsIgnoreCase("displayNamePresent"))
						{
							lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.duplicate.name")
											+ " " + selectedDisplayName;
							request.getSession().setAttribute("lcmSessionData", lcmSessionData);
							LCMLogger.log(2,"Same System Added earlier");

							return "displayNamePresent";
						}
					}
					// On both paths a second record is then written under "host:port", e.g.
					// "hostA:6400", with both flags true and the kept time.
					Date lastScannedTS = scanData.getLastUpdateTime();
					m_service.addScanTimeStamp(selectedHostName+":"+selectedPortNumber, true, true,
								lastScannedTS);
				}
				catch (Exception ex)
				{
					throw new LCMException("LoginFailed", ex);
				}
				// A duplicate display name stops the loop after this entry's time stamps are
				// written.
				if (updateSuccessfull.equalsIgnoreCase("displayNamePresent"))
				{
					lcmSessionData.errorMessage = LocMessages.label("error.adminhelper.duplicate.name")
									+ " " + selectedDisplayName;
					request.getSession().setAttribute("lcmSessionData", lcmSessionData);
					LCMLogger.log(2,"Same System Added earlier");

					return "displayNamePresent";
				}
		}

		// Reached only when every entry passed its checks and had no duplicate name.
		return "updatedSelectedSystem";
	}

	/**
	 * This edit removes the list of
	 * systems specified on the page
	 */
	private String removeSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{
		LCMLogger.log(1,"Entered the remove System method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		// deleteSystem holds entries such as "hostA|6400,hostB|6401"; each is split on '|' into
		// host and port, turned into a key by createAdminSystemKey and passed to removeServers. An
		// entry without '|' makes tempStr[1] throw ArrayIndexOutOfBoundsException.
		String hostName = request.getParameter("deleteSystem");

		// If the user has removed some systems
		if ((hostName != null && !hostName.equalsIgnoreCase("")))
		{
			StringTokenizer stoken = new StringTokenizer(hostName, ",");
			String strHostName = "";
			while (stoken.hasMoreTokens())
			{
				strHostName = stoken.nextToken();
				String[] tempStr = null;
				if (strHostName == null && strHostName.equalsIgnoreCase(""))
				{
				}
				else
					tempStr = strHostName.split("\\|");

				String strHostNameWithPort = AdminManagerUtilities.createAdminSystemKey(tempStr[0], tempStr[1]);
				removeServers(lcmSessionData, strHostNameWithPort);
			}
			return "systemRemoved";
		}
		// System was not selected
		else
		{
			// Nothing selected: the message is left on the session data and systemNotSelected is
			// returned.
			lcmSessionData.errorMessage = LocMessages
					.label("error.adminhelper.clickthen.remove");
			return "systemNotSelected";
		}
	}

	/**
	 * This edit removes the list of
	 * BW systems specified on the page
	 */
	private String removeBWSystem(HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{
		LCMLogger.log(1,"Entered the remove System method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String hostBWSID = request.getParameter("deleteSystem");

		// If the user has removed some systems
		if ((hostBWSID != null && !hostBWSID.equalsIgnoreCase("")))
		{
			// Each comma-separated token is an SID, deleted on its own as a one-element set.
			StringTokenizer stoken = new StringTokenizer(hostBWSID, ",");
			String strHostName = "";
			while (stoken.hasMoreTokens())
			{
				strHostName = stoken.nextToken();
				if (strHostName == null && strHostName.equalsIgnoreCase(""))
				{
				}
				else
				{
					lcmEngine.getAdminManager().deleteBWSystems(java.util.Collections.singleton(strHostName));
				}
			}
			return "systemRemoved";
		}
		// System was not selected
		else
		{
			lcmSessionData.errorMessage = LocMessages
					.label("error.adminhelper.clickthen.remove");
			return "systemNotSelected";
		}
	}
	/**
	 * This is a method to remove the name
	 * of the system specified by the user
	 * from the collection of CMSs
	 */
	private void removeServers(LCMSessionData lcmSessionData, String hostName)
			throws LCMException
	{
		// Remove this system from the list
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// hostName is the host:port key; it must name a stored system, since adminSys is used
		// without a null check.
		IAdminSystem adminSys = lcmEngine.getAdminManager().getAdminSystem(
				hostName);

		CMSLocal lcm = lcmEngine.getLCMRepo();

		try
		{
			// The repository scan object for the bare host name, if one exists, is deleted at
			// once.
			ILCMScan s = lcm.getLcmScanObject(adminSys.getHostName());
			//ScanObject has to be null if this is the first time import
			if(s!=null)
		    {
		        s.deleteNow();
		    }

			SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date lastScannedTS = dFormat.parse("2000/01/01 01:01:01");
			dFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			ScanTSData scanData= new ScanTSData();

			ILCMOverrideAdapter m_service = null;
			m_service = (ILCMOverrideAdapter)lcmSessionData.enterpriseSession.getService("LCMServiceOCA");
			// The time stamp under the key is reset to the fixed time as a destination. An
			// SDKException is thrown as LCMException before the system is deleted; a
			// ParseException is ignored and deletion goes on.
			m_service.addScanTimeStamp(hostName, false, true,
					lastScannedTS);

		}
		catch (SDKException e)
		{
			throw new LCMException(e.getMessage());
		}
		catch (ParseException e)
		{
		}
		lcmEngine.getAdminManager().deleteASystem(hostName);
		// The adminPage marker is set only after deleteASystem succeeds.
		lcmSessionData.adminPage = "deleteSystem";
	}

	/**
	 * This edit sets the properties of the system
	 * specified on the page
	 */

	private String updateSystemSettings(HttpServletRequest request,
			HttpServletResponse response, ActionForm form)
			throws LCMException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   	      ROLLBACK SETTINGS 	   ");
		LCMLogger.log(2,"************************************************************");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		AdminToolsForm adminToolsForm = (AdminToolsForm) form;
		// Names from the form are normalized in place: a name that tokeniseCMSName splits into two
		// or more parts becomes createAdminSystemKey(part0, part1); a single part is kept as is.
		String[] enabledSystems = adminToolsForm.getRollBackSystems();
		String[] parseCMSName = null;

		int index;

		// If no end system is selected, unselecting the systems is also allowed
		if (enabledSystems==null || enabledSystems.length == 0)
		{
			// An empty selection turns rollback off on every system.
			lcmEngine.getAdminManager().disableRollBackOnAll();

		}
		else
		{
		//To parse the CMS name to normal CMS name
		for(index = 0;index<enabledSystems.length;index++){
			parseCMSName = LCMUtilities.tokeniseCMSName(enabledSystems[index]);

			if(parseCMSName != null && parseCMSName.length > 1)
			{
				enabledSystems[index] = AdminManagerUtilities.createAdminSystemKey(parseCMSName[0], parseCMSName[1]);
			}
			else
			enabledSystems[index] = parseCMSName[0];
		}

		// Enabling RollBack in the selected systems which matches the enabledSystems
		Set adminSystems = lcmEngine.getAdminManager().getAdminSystems().keySet();

		// Each stored system whose key matches a selected name, ignoring case, gets rollback on,
		// and every other one off, so the selection becomes the full set of rollback systems.
		// present stays true only when no match was found.
		Iterator systems = adminSystems.iterator();
			String systemName = null;
			while(systems.hasNext())
			{
				systemName = systems.next().toString();

				IAdminSystem sys = lcmEngine.getAdminManager().getAdminSystem(systemName);

				boolean present = true;
				for(index = 0;index<enabledSystems.length;index++)
				{
					if(systemName.equalsIgnoreCase(enabledSystems[index]))
					{
						present = false;
						lcmEngine.getAdminManager().enableRollBackOnSystem(enabledSystems[index]);
						LCMLogger.log(2,"############ Enabled Rollback to the System :"
								+ enabledSystems[index]);
						break;
					}
				}
				if(present)
				{
					lcmEngine.getAdminManager().disableRollBackOnSystem(systemName);
				}

			}
		}//End of if-else.

		// The action is dispatched to the system settings page
		return "systemSettingsSet";
	}


	/**
	 * This edit saves the job deletion settings
	 * specified on the page
	 */

	private String deleteJobSettings(HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   	      DELETE JOB SETTINGS 	   ");
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(1,"Entered the deleteJobSettings method");
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String clearSelectedValue = request.getParameter("clearSelectedValue");

		// clearSelectedValue must be present; "true" clears the settings and returns before
		// anything else is read.
		if(clearSelectedValue.equalsIgnoreCase("true"))
		{
			lcmEngine.getAdminManager().clearSelectedValue();
			return "jobDeleteSettingsSaved";

		}

		String[] selectedValues = request.getParameterValues("selectedValue");
		String[] compSelectedValues = request.getParameterValues("CompInstSelectedValue");

			boolean show = false;
			// Add code block to check if compSelectedValues is null, is so
			// then do not execute if.
			if(compSelectedValues != null){
				// Only the first CompInstSelectedValue counts: "checked" sets show to true; absent
				// or any other value leaves it false.
				if(compSelectedValues[0].equalsIgnoreCase("checked")){
					show = true;
				}
				else{
					show = false;
				}
			}

			//To set compInsts in Admin
			lcmEngine.getAdminManager().setShowCompletedInstance(show);

			String timePeriod = request.getParameter("timePeriod");

			// timePeriod must pass isNameValid and then parse as an int; text that passes the
			// check but is not numeric throws NumberFormatException.
			if(!LCMUtilities.isNameValid(timePeriod) ){
				throw new LCMException("invalidinput", true);
			}

			lcmSessionData.timePeriod = Integer.parseInt(timePeriod);

			// No selection clears the rules unless completed instances are shown, in which case
			// the stored rules are kept; two selections apply both limits and one applies the
			// named limit.
			if ((selectedValues == null && !show))
			{
				lcmEngine.getAdminManager().clearSelectedValue();
				return "jobDeleteSettingsSaved";
			}
			else if(selectedValues == null && show){
				return "jobDeleteSettingsSaved";
			}
			// Both the values are set
			else if (selectedValues.length == 2)
			{
				int noOfJobs = Integer.parseInt(request
						.getParameter("NoOfJobs"));
				int noOfDays = Integer.parseInt(request
						.getParameter("NoOfDays"));

				// Both counts must be in 1..5000; e.g. 0 or 5001 throws LCMException "condition"
				// before anything is saved.
				if(noOfJobs <= 0 || noOfJobs > 5000)
				{
					throw new LCMException("condition", true);
				}
				if(noOfDays <= 0 || noOfDays > 5000){
					throw new LCMException("condition", true);
				}

				LCMLogger.log(2,"About to enter the deleteJobsBasedOnJobsAndDays method");

				lcmEngine.getAdminManager().deleteJobsBasedOnJobsAndDays(noOfJobs,
						noOfDays);
				LCMLogger.log(2,"############ Saved Delete Job Settings :");
				LCMLogger.log(2,"############ noOfJobs :" + noOfJobs);
				LCMLogger.log(2,"############ noOfDays :" + noOfDays);
				return "jobDeleteSettingsSaved";
			}
			// Only one is set
			else if (selectedValues.length == 1)
			{
				if (selectedValues[0]
						.equalsIgnoreCase("NoOfJobs") && request
						.getParameter("NoOfJobs") != null)
				{
					int noOfJobs = Integer.parseInt(request
							.getParameter("NoOfJobs"));
					if(noOfJobs <= 0 || noOfJobs > 5000)
					{
						throw new LCMException("condition", true);
					}
					LCMLogger.log(0,"About to enter the deleteJobsBasedOnNoOfJobs method");

					lcmEngine.getAdminManager().deleteJobsBasedOnNoOfJobs(noOfJobs);
					LCMLogger.log(2,"############ Saved Delete Job Settings :");
					LCMLogger.log(2,"############ noOfJobs :" + noOfJobs);
					return "jobDeleteSettingsSaved";
				}
				else if (selectedValues[0]
						.equalsIgnoreCase("NoOfDays") && request
						.getParameter("NoOfDays") != null)
				{
					// The days-only rule has no range check here.
					int noOfDays = Integer.parseInt(request
							.getParameter("NoOfDays"));
						LCMLogger.log(0,"About to enter the deleteJobsBasedOnNoOfDays method");

					lcmEngine.getAdminManager().deleteJobsBasedOnNoOfDays(noOfDays);
					LCMLogger.log(2,"############ Saved Delete Job Settings :");
					LCMLogger.log(2,"############ noOfDays :" + noOfDays);
					return "jobDeleteSettingsSaved";
				}

			}

			// Reached for more than two selections, or one that names neither field or whose
			// parameter is missing; the caller gets null.
			return null;
		}
	
	private void updateOverrideClusterSettings(HttpServletRequest request,  ActionForm form)
	throws LCMException{
		
		IEnterpriseSession enterpriseSession = null;
		CMSLocal				 		cmsLocal = null;
		ILCM 							lcmEngine = null;

		try
		{
			// The enterprise session comes from the session data when present, otherwise from
			// ActionHelper.
			LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
			
			if(lcmSessionData != null)
				enterpriseSession = lcmSessionData.enterpriseSession;
			else
				enterpriseSession = ActionHelper.getEnterpriseSession(request);
			

			// A new CMSLocal over that session supplies the engine; when it is null nothing is
			// changed or saved.
			cmsLocal = new CMSLocal(enterpriseSession);
			lcmEngine = cmsLocal.getLCMAppObject();
			
			if(lcmEngine!= null)
			{
				//Get the properties object 
				PropertyBag propertyBag = (PropertyBag)((lcmEngine).properties()).getProperties(LCMPropertyIDs.SI_LCM_CONFIGURE_PROPERTIES);
				
				if (propertyBag == null)
				{
					IProperty prop =  ((lcmEngine).properties()).add(LCMPropertyIDs.SI_LCM_CONFIGURE_PROPERTIES, null, 134217728);
					propertyBag = (PropertyBag) prop.getValue();
				}else{
					propertyBag.clear();
				}

				PropertyArrayHelper eventArray =  new PropertyArrayHelper(propertyBag,PropertyIDs.SI_TOTAL);
				Set temp = new HashSet(eventArray);
				
				String count_str = request.getParameter("count");
				// count must be numeric; otherwise NumberFormatException, not LCMException,
				// propagates.
				int count_int = Integer.parseInt(count_str);
				// Each entry comes with its own apsName/apsValue parameters
				count_int = Math.min(count_int, request.getParameterMap().size());
				for(int i=0;i<count_int;i++)
				{	
					IProperties apsProp = new SDKPropertyBag();
					int j=i+1;
					String name = request.getParameter("apsName"+j);
					String value = request.getParameter("apsValue"+j);
					apsProp.add(IDHelper.nameToID("SI_NAME"), name,
							0);
					apsProp.add(IDHelper.nameToID("SI_VALUE"), value,
							0);
					eventArray.add((Object)apsProp);
				} 
				
				// One save stores the rebuilt bag; any SDKException from this block is thrown as
				// LCMException.
				lcmEngine.save();
			}
		}
		catch (SDKException ex)
		{
			throw new LCMException(ex.getMessage());
			
		}
	}
	
	private void updateSubversionSettings(HttpServletRequest request, HttpServletResponse response)
		throws LCMException{
			
			IEnterpriseSession enterpriseSession = null;
			CMSLocal				 		cmsLocal = null;
			ILCM 							lcmEngine = null;
			IVMS							vms = null; 
			
			try
			{
				// The session always comes from ActionHelper here, not from the session data.
				enterpriseSession = ActionHelper.getEnterpriseSession(request);
				cmsLocal = new CMSLocal(enterpriseSession);
				lcmEngine = cmsLocal.getLCMAppObject();
				
				String defaultVMS = request.getParameter("defaultVMS");
				vms = (IVMS)cmsLocal.getInfoObjectByCUID(request.getParameter("selectedVMSAppObject"));
				Vector	allVMSAppObjects = VMSUtilities.getAvailableVMSAppObjects(cmsLocal);
				
				// A checked defaultVMS ("on") enables the selected VMS and logs an audit event
				// whose failures are ignored; every other available VMS is then disabled, and each
				// one is saved.
				if(defaultVMS != null && defaultVMS.equalsIgnoreCase("on")){
					cmsLocal.setProperty(vms, LCMPropertyIDs.SI_ENABLED, new Boolean(true));
					try{
						IAuditManager auditManager = lcmEngine.getAuditManager();
						auditManager.addEvent(10900,vms.getCUID(),0,2);
						auditManager.addEventDetail(10900, vms.getTitle(), 1);
					}catch (Exception exp)
					{
					}
					Iterator i = allVMSAppObjects.iterator();
					
					// Only the selected VMS stays enabled
					while(i.hasNext()){
						IVMS eachVMSObject = (IVMS)i.next();
						if(!eachVMSObject.getCUID().equalsIgnoreCase(vms.getCUID()))
							cmsLocal.setProperty(eachVMSObject, LCMPropertyIDs.SI_ENABLED, new Boolean(false));
						// save runs for every object in the list, the selected one included.
						eachVMSObject.save();
					}	
				}
				
				if(vms != null)
				{
					// The selected VMS is kept on the session under "vmsAppObject".
					request.getSession().setAttribute("vmsAppObject", vms);
				
				// For each bag in the VMS configure array, each property other than SI_DESCRIPTION
				// and SI_HIDDEN that has a request parameter of the same name is overwritten; bags
				// flagged SI_ENCRYPTED get the value encrypted first. Properties with no parameter
				// keep their value.
				PropertyBag propertyBag = (PropertyBag)vms.properties().getProperties(LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
				PropertyArrayHelper propertyArrayHelper = new PropertyArrayHelper(propertyBag,PropertyIDs.SI_TOTAL);
				Iterator propertyIterator = propertyArrayHelper.iterator();
				while(propertyIterator.hasNext()){
					PropertyBag eachPropertyBag = (PropertyBag)propertyIterator.next();
					Set propertyIDs = eachPropertyBag.keySet();
					Iterator idIterator = propertyIDs.iterator();
					while(idIterator.hasNext()){
						String propertyName = IDHelper.idToName((Integer)idIterator.next());
						if(!propertyName.equalsIgnoreCase("SI_DESCRIPTION") && !propertyName.equalsIgnoreCase("SI_HIDDEN") && (request.getParameter(propertyName)!= null)){
							if(eachPropertyBag.getBoolean(LCMPropertyIDs.SI_ENCRYPTED)){
								cmsLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES", propertyName, VMSUtilities.encryptMessage(request.getParameter(propertyName)));
							}else{
								cmsLocal.setProperty(vms, "SI_VMS_CONFIGURE_PROPERTIES", propertyName, request.getParameter(propertyName));
							}
						}
					}
				}
				// One save after all properties are set.
				vms.save();
				}
			}
			catch (SDKException ex)
			{
				throw new LCMException(ex.getMessage());
				
			}
			// Set only when no SDKException occurred, since that path throws before reaching here.
			request.getSession().setAttribute("message", "true");
		}
	
	private void updateVMSSettings(HttpServletRequest request,
			HttpServletResponse response) throws LCMException
	{
		// Uses the session data's lcmCMS rather than a new CMSLocal; every available VMS is
		// disabled and saved, and a null list changes nothing.
		LCMSessionData lcmSessionData = (LCMSessionData)request.getSession().getAttribute("lcmSessionData");
		CMSLocal cmsLocal = lcmSessionData.lcmCMS;
		Vector	allVMSAppObjects;
		try
		{
			allVMSAppObjects = VMSUtilities.getAvailableVMSAppObjects(cmsLocal);
			
			if(allVMSAppObjects != null){
				Iterator i = allVMSAppObjects.iterator();
				while(i.hasNext()){
					IVMS eachVMSAppObject = (IVMS)i.next();
					cmsLocal.setProperty(eachVMSAppObject, LCMPropertyIDs.SI_ENABLED, new Boolean(false));
					eachVMSAppObject.save();
				}
			}
		}
		catch (SDKException e)
		{
			throw new LCMException(e.getMessage());
		}
	}

}
