/*
 * Handles the logon and logoff actions of the LCM web application, choosing a handler from the
 * Struts action path and returning a forward name. Each handler shares one LCMSessionData object
 * stored under the session attribute "lcmSessionData". The two application logons, logonLCM and
 * logonLCMDev, build that object with the engine, rights, restricted kinds, locale maps and root
 * folder id. The CMS logon and logoff handlers read lcmEngine from it, so an application logon has
 * to run first in the same session. Each CMS logon checks the request parameters, logs on through
 * the engine and adds the system to the admin manager's list if its host-and-port key is absent.
 * Failures are raised as LCMException, which performAction records in the session data before
 * forwarding to "logonFail"; some handlers also write a JSON body to the response.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.PreferencesBean;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.ErrorMessageSplitter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.swd.appcontext.RequestInfo;
import com.torvevia.vms.IVMS;
import com.torvevia.vms.VmsAppRight;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.torvevia.webutil.clientaction.UserPreference;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.axis2.AxisFault;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; all per-user state lives in the HTTP session, so one shared instance
 * can serve every request.
 */
public class AuthenticationHelper implements ILCMActionHelper {
	
	/**
	 * The single instance handed out by getInstance; it is created eagerly when the class loads.
	 */
	private static ILCMActionHelper authenticationHelper = new AuthenticationHelper();
	
	public static ILCMActionHelper getInstance(){
		return authenticationHelper;
	}
	
	/**
	 * Compares the mapping path case-insensitively against each known path and returns the forward
	 * name of the first match. The logon paths catch LCMException and copy its errorMessage into
	 * the session data before returning "logonFail". The three CMS logoff paths have no catch, so
	 * an LCMException from them propagates to the caller of performAction.
	 */
	public String performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws LCMException {
		
		String actionPath = mapping.getPath();
		
		if ("/lcmAppLogon".equalsIgnoreCase(actionPath))
		{
			try
			{
				return logonLCM(request,response);
			}
			catch (LCMException e)
			{
				// setErrorMessage creates the session data when none exists yet, so the message is
				// stored even when logon failed before any data was saved.
				setErrorMessage(request.getSession(),e.errorMessage);
				return "logonFail";
			}
		}
		else if ("/lcmAppLogonDev".equalsIgnoreCase(actionPath))
		{
			try
			{
				return logonLCMDev(request,response);
			}
			catch (LCMException e)
			{
				setErrorMessage(request.getSession(),e.errorMessage);
				return "logonFail";
			}
		}
		else if ("/cmsLogin".equalsIgnoreCase(actionPath))
		{
			try
			{
				return logOnCMS(request,response);
			}
			catch (LCMException e)
			{
				setErrorMessage(request.getSession(),e.errorMessage);
				return "logonFail";
			}
		}
		else if ("/lcmAppLogoff".equalsIgnoreCase(actionPath))
		{
			// Application logoff sends every failure to "errorPage" and records no message, unlike
			// the logon paths, which use "logonFail".
			try
			{
				lcmApplogOff(request,response);
				return "default";
			}
			catch (LCMException e)
			{
				return "errorPage";
			}
			catch(UnknownHostException e)
			{
				return "errorPage";
			}
			catch(AxisFault e)
			{
				return "errorPage";
			}
		}
		else if ("/srcCMSlogoff".equalsIgnoreCase(actionPath))
		{
				// This handler writes its own JSON body, {"Forward":"default"}, before the forward
				// name is returned.
				sourceCMSLogOff(request,response);
				return "default";
		}
		else if ("/desCMSlogoff".equalsIgnoreCase(actionPath))
		{
				destinationCMSLogOff(request,response);
				return "default";
		}
		else if ("/destinationCMSlogoff".equalsIgnoreCase(actionPath))
		{
				// The promotion variant writes no JSON body; only the forward name is returned.
				destinationCMSLogOffPromotion(request,response);
				return "default";
		}
		else if ("/mappingsCMSLogin".equalsIgnoreCase(actionPath))
		{
			try
			{
				return mappingsCMSLogin(request,response);
			}
			catch (LCMException e)
			{
				setErrorMessage(request.getSession(),e.errorMessage);
				return "logonFail";
			}
		}
		else if ("/cmsLoginNew".equalsIgnoreCase(actionPath))
		{ 
			try
			{
				 // Writes its own JSON body carrying the logon outcome under LoginStatus, so the
				 // client reads the result from the body rather than from the forward name.
				 logOnCMSAjax(request,response);
			}
			catch (Exception e)
			{
				return "logonFail";
			}
		}
		// Reached for any unrecognised path and also after the cmsLoginNew branch completes.
		return "logonFail";
	}
	
	/**
	 * Wraps the given object in a one-element JSONArray and prints it with status 200 and a UTF-8
	 * text/json content type, then closes the writer. For example {"Forward":"default"} goes out
	 * as [{"Forward":"default"}]. The caller must not write to the response afterwards, because
	 * the writer is closed here.
	 */
	public void CreateJSONObject(JSONObject objJson,  HttpServletRequest request, HttpServletResponse response) {
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		object = objJson;
		response.setStatus(200);
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = null;
		try {
		array.put(object);

		
		out = response.getWriter();
		} catch (IOException e) {
			return;
		} finally {
		out.println(array);
		out.close();
		}
		}
	/**
	 * Runs logOnCMS and stores its forward name under LoginStatus, then adds DisplayName, a
	 * host-and-port string and PageName for a source or destination success. An LCMException
	 * becomes LoginStatus "logonFail" with LoginErrorMsg. A JSONException is only printed, and
	 * whatever fields were already set are still written at the end.
	 */
	public void logOnCMSAjax(HttpServletRequest request, HttpServletResponse response) {	
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		
		try {
			try {
				object.put("LoginStatus", logOnCMS(request,response));
				// Read after logOnCMS has run, so on success the newly logged-on CMS is already in
				// sourceCMS or destinationCMS.
				LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
				ILCM lcmEngine = lcmSessionData.lcmEngine;
				TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
				
				// "logonSuccess" comes back only when cmsType was "srcCMS", which is why sourceCMS
				// is read here.
				if(object.get("LoginStatus").equals("logonSuccess")){
					String srcCMS = lcmSessionData.sourceCMS.getName();
					// The first token is the host. When the name has a second token, that token is
					// treated as the port and both are combined into the admin-system key, the
					// same key form that the logon handlers register.
					String[] tokens = LCMUtilities.tokeniseCMSName(srcCMS);
					String srcCMSWithPortNumber = tokens[0]; 
					
					if( tokens.length > 1 ) {
						srcCMSWithPortNumber = AdminManagerUtilities.createAdminSystemKey(srcCMSWithPortNumber, tokens[1]);
					}
					//get display name from admin.
					String displayName = srcCMS;
					// When the admin list knows the key, the registered display name and host:port
					// replace the raw values. The right-hand lookups on the next line still use
					// the old key, because Java evaluates the right side before the assignment.
					// Otherwise the raw CMS name is shown and the key itself is reported.
					if(adminSystems != null && adminSystems.containsKey(srcCMSWithPortNumber)){
						displayName = ((IAdminSystem)adminSystems.get(srcCMSWithPortNumber)).getDisplayName();
						srcCMSWithPortNumber = ((IAdminSystem)adminSystems.get(srcCMSWithPortNumber)).getHostName()+ ":"+ String.valueOf(((IAdminSystem)adminSystems.get(srcCMSWithPortNumber)).getPortNumber());
					}
					object.put("DisplayName", displayName);
					object.put("srcCMSWithPortNumber", srcCMSWithPortNumber);
					object.put("PageName", lcmSessionData.pageName);
				}
				else if(object.get("LoginStatus").equals("destinationLogonSuccess") ) {
					String desCMS = lcmSessionData.destinationCMS.getName();
					String[] tokens = LCMUtilities.tokeniseCMSName(desCMS);
					String desCMSWithPortNumber = tokens[0]; 
					if( tokens.length > 1 ) {
						desCMSWithPortNumber = AdminManagerUtilities.createAdminSystemKey(desCMSWithPortNumber, tokens[1]);
					}
					//get display name from admin.
					String displayName = desCMS;
					String desCMSNameWithPortNumber = desCMS;
					if(adminSystems != null && adminSystems.containsKey(desCMSWithPortNumber)){
						displayName = ((IAdminSystem)adminSystems.get(desCMSWithPortNumber)).getDisplayName();
						desCMSNameWithPortNumber = ((IAdminSystem)adminSystems.get(desCMSWithPortNumber)).getHostName()+ ":"+ String.valueOf(((IAdminSystem)adminSystems.get(desCMSWithPortNumber)).getPortNumber());
					}
					IJob job = lcmSessionData.newJob;
					// Defaults to true when there is no newJob; it becomes false only when a job
					// exists and reports that its source is not a CMS.
					boolean isSourceACMS = true;
					if(job != null && !job.isSourceACMS()){
						isSourceACMS = false;
					}
					object.put("DisplayName", displayName);
					object.put("desCMSWithPortNumber", desCMSNameWithPortNumber);
					object.put("PageName", lcmSessionData.pageName);
					object.put("isSourceACMS", isSourceACMS);

				}
			
			} catch (LCMException e) {
				object.put("LoginStatus", "logonFail");
				object.put("LoginErrorMsg", e.errorMessage);
			}
		} catch (JSONException e) {
			// Only printed; the response below is still written with the fields set so far.
			e.printStackTrace();
		}
		
		// Runs on every path, so the client always gets a body with LoginStatus unless the JSON
		// put itself failed first.
		CreateJSONObject(object, request, response);	
	}
	
	/**
	 * Logs off the CMS named by the desCMS parameter, then clears the destination on newJob. The
	 * job is saved only while it still has a source, so a job that has neither end is not saved. A
	 * save failure becomes LCMException "JobSaveFailed", and the JSON body is then skipped.
	 */
	private void destinationCMSLogOff(HttpServletRequest request,HttpServletResponse response) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String desCMS = request.getParameter("desCMS");
		lcmEngine.logoffFromCMS(desCMS);
		
		if (lcmSessionData.newJob!=null)
		{
			lcmSessionData.newJob.clearDestCMS();
			if (lcmSessionData.newJob.getSourceCMS() != null)
			{
				try
				{
					lcmSessionData.newJob.save();
				}
				catch (SDKException e)
				{
					throw new LCMException("JobSaveFailed",e);
				}
			}
		}
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("Forward", "default");
			CreateJSONObject(object, request, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works on promoteJob instead of newJob. The summary flag is cleared and the session data
	 * stored again only when the job still has a source and its save succeeds.
	 */
	private void destinationCMSLogOffPromotion(HttpServletRequest request,HttpServletResponse response) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String desCMS = request.getParameter("desCMS");
		lcmEngine.logoffFromCMS(desCMS);
		
		if (lcmSessionData.promoteJob!=null)
		{
			lcmSessionData.promoteJob.clearDestCMS();
			if (lcmSessionData.promoteJob.getSourceCMS() != null)
			{
				try
				{
					lcmSessionData.promoteJob.save();
				}
				catch (SDKException e)
				{
					throw new LCMException("JobSaveFailed",e);
				}
				lcmSessionData.showTestPromotionSummary = false;
				session.setAttribute("lcmSessionData", lcmSessionData);
			}
		}
	}
	
	/**
	 * Looks up the CMS last logged on under the srcCMS name and shuts down its dependency manager
	 * before the logoff call. When no earlier logon is found, only the logoff is issued.
	 */
	private void sourceCMSLogOff(HttpServletRequest request,HttpServletResponse response) throws LCMException
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		String srcCMS = request.getParameter("srcCMS");
		CMS loggedOnSource = lcmEngine.getCMSManager().getCMSForLastLogin(srcCMS);
		if (loggedOnSource != null)
			lcmEngine.shutdownDependencyManager(loggedOnSource);
		lcmEngine.logoffFromCMS(srcCMS);
		
		
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("Forward", "default");
			CreateJSONObject(object, request, response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Asks the engine to log off every CMS it holds. The session data itself stays in the session,
	 * along with its engine reference.
	 */
	private void lcmApplogOff(HttpServletRequest request,HttpServletResponse response) throws LCMException, UnknownHostException, AxisFault
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		lcmEngine.logoffAllCMSes();
	}
	
	/**
	 * Uses the same checks and admin registration as logOnCMS, but attaches the new CMS to the
	 * session's promoteJob instead of the sourceCMS and destinationCMS fields. It returns
	 * "logonSuccess" for "srcCMS", "destinationLogonSuccess" for "desCMS" or "desCMSLogin", and
	 * "logonFail" for any other cmsType that passed validation.
	 */
	protected String mappingsCMSLogin(HttpServletRequest request,HttpServletResponse response) throws LCMException {
		String userName = getUserName(request);
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		String cmsType = request.getParameter("cmsType");

		// cmsType is checked before everything else, so a bad cmsType reports "invalidinput" even
		// when the user name is also missing.
		if(!LCMUtilities.isInputValid(cmsType))
		{
			throw new LCMException("invalidinput",true);
		}
		
		// Set before the remaining checks, so it is on the request even when one of them throws.
		request.setAttribute("cmsTypeNew",cmsType);
		
		// userName here is the value from getUserName, which for secSAPR3 is the composed
		// systemID~clientID/user form.
		if (userName == null || userName.equalsIgnoreCase("")) {
			throw new LCMException("UserNameRequired",true);
		}

		if (cmsName == null || cmsName.equalsIgnoreCase("")) {
			throw new LCMException("emptysourcecms",true);
		}

		if(!LCMUtilities.isNameValid(cmsName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if(!LCMUtilities.isNameValid(userName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		// For secSAPR3 the 12-character limit applies to the raw userName parameter, not the
		// composed name; a 13-character user name is rejected.
		if(authType.equalsIgnoreCase("secSAPR3"))
		{
			String userNameSAP = request.getParameter("userName");
			if(userNameSAP.length() > 12)
			{
				throw new LCMException("invalidinput",true);
			}
		}
		IJob job = null;
		
		CMS cms = null;
		LCMSessionData lcmSessionData = (LCMSessionData) request
				.getSession().getAttribute("lcmSessionData");
		HttpSession session = request.getSession();
		ILCM lcm = lcmSessionData.lcmEngine;
		// A session without an engine has had no application logon and is reported as "notlogged".
		if (lcm == null)
		throw new LCMException("notlogged",true);
		cms = lcm.loginToCMS(cmsName, userName, password, authType,
				0);

		String cmsNameWithPortNumber = cmsName;

		TreeMap adminSystems = null;

		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

		// Builds the admin-system key from the host and port tokens, the same form logOnCMSAjax
		// uses for its display-name lookup.
		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);

		adminSystems = lcm.getAdminManager().getAdminSystems();

		// For an unregistered system, creates a default admin entry with the host, the numeric
		// port, "host:port" as display text, "Not Defined" and false, and adds it, so later
		// lookups by this key succeed. "6400" is used when the name has no second token, and a
		// non-numeric port makes Integer.parseInt throw NumberFormatException.
		if (!adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);

			String portNumberString = "6400";
			
			if (tokens != null && tokens.length > 1) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}

			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcm.getAdminManager()
					.createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcm.getAdminManager().addASystem(newSystem);

		}
		
		// Both branches below work on the session's promoteJob.
		job = lcmSessionData.promoteJob;
		
		// Setting a source always saves the job, and a save failure becomes "JobSaveFailed".
		if (cmsType.equalsIgnoreCase("srcCMS")) {
			job.setSourceCMS(cms);
			try {
				job.save();
			} catch (SDKException e) {
				throw new LCMException("JobSaveFailed", e);
			}
			lcmSessionData.promoteJob = job;
			session.setAttribute("lcmSessionData", lcmSessionData);
			return "logonSuccess";
		} else if (cmsType.equalsIgnoreCase("desCMS")
				|| cmsType.equalsIgnoreCase("desCMSLogin")) {
			// cmsName is the host alone when the block above registered a new system (for example
			// "h:6401" becomes "h"), but the full name when the system was already known. That
			// form is what gets compared with the job's source name.
			cmsNameWithPortNumber = cmsName;
			// Rejects a destination whose name matches the job's source, ignoring case, but only
			// when that source is a CMS; the exception carries code 3.
			if (job.isSourceACMS() && cmsNameWithPortNumber
					.equalsIgnoreCase(job.getSourceCMSName())) {
				throw new LCMException(3,
						"SameSourceAndDestination");
			}
			job.setDestCMS(cms);
			// The job is saved only once both ends can be present, which matches the rule in the
			// destination logoff handlers.
			if (job.getSourceCMS() != null) {
				try {
					job.save();
				} catch (SDKException e) {
					throw new LCMException("JobSaveFailed", e);
				}

			}
			lcmSessionData.promoteJob = job;
			lcmSessionData.showTestPromotionSummary = false;
			session.setAttribute("lcmSessionData", lcmSessionData);
			
			return "destinationLogonSuccess";
		} else {

			return "logonFail";

		}
	
	}
	

	/**
	 * Checks the parameters, logs on through the engine, loads the CMS rules and registers the
	 * admin system. It then stores the CMS under the session attribute named by cmsType and in
	 * either sourceCMS or destinationCMS. Any cmsType other than "srcCMS" that passes validation
	 * is treated as a destination.
	 */
	protected String logOnCMS(HttpServletRequest request,HttpServletResponse response) throws LCMException {
		String userName = getUserName(request);
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");
		String cmsType = request.getParameter("cmsType");
		
		if(!LCMUtilities.isInputValid(cmsType))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if (userName == null || userName.equalsIgnoreCase("")) {
			throw new LCMException("UserNameRequired",true);
		}

		if (cmsName == null || cmsName.equalsIgnoreCase("")) {
			throw new LCMException("emptysourcecms",true);
		}

		if(!LCMUtilities.isNameValid(cmsName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if(!LCMUtilities.isNameValid(userName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if(authType.equalsIgnoreCase("secSAPR3"))
		{
			String userNameSAP = request.getParameter("userName");
			if(userNameSAP.length() > 12)
			{
				throw new LCMException("invalidinput",true);
			}
		}
		
		CMS cms = null;
		LCMSessionData lcmSessionData = (LCMSessionData) request
				.getSession().getAttribute("lcmSessionData");
		
		

		ILCM lcm = lcmSessionData.lcmEngine;
		if (lcm == null)
		throw new LCMException("notlogged",true);
		cms = lcm.loginToCMS(cmsName, userName, password, authType,
				0);
		
		
		
		// The cast requires loginToCMS to have returned a CMSLocal; only SDKException is caught
		// here.
		try{
			
			// Load the entitlement rules for this CMS; failures are ignored.
			LCMUtilities.loadRulesForCMS((CMSLocal)cms, false);
		}catch(SDKException se){
			
			
		}

		String cmsNameWithPortNumber = cmsName;

		TreeMap adminSystems = null;

		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);

		adminSystems = lcm.getAdminManager().getAdminSystems();

		if (!adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);

			String portNumberString = "6400";
			
			if (tokens != null && tokens.length > 1) {
				// As in mappingsCMSLogin, cmsName is cut down to the host when a new admin system
				// is registered, and that shorter form reaches the same-system check below.
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}

			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcm.getAdminManager()
					.createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcm.getAdminManager().addASystem(newSystem);

		}
		// The CMS is stored under its own attribute only for the three known cmsType values, but
		// the else branch below still treats any other valid value as a destination.
		if (cmsType.equalsIgnoreCase("srcCMS") || cmsType.equalsIgnoreCase("desCMS")
				|| cmsType.equalsIgnoreCase("desCMSLogin")) {
			request.getSession().setAttribute(cmsType,cms);
		}
		if (cmsType.equalsIgnoreCase("srcCMS")) {			
			lcmSessionData.sourceCMS = cms;			
			request.getSession().setAttribute("lcmSessionData", lcmSessionData);
			return "logonSuccess";
		}else {
			
			// This check uses newJob, while mappingsCMSLogin makes the same check against
			// promoteJob.
			if (lcmSessionData.newJob!= null && lcmSessionData.newJob.isSourceACMS() && cmsName.equalsIgnoreCase(lcmSessionData.newJob.getSourceCMSName())) {
				throw new LCMException(3, "SameSourceAndDestination");
			}			
			lcmSessionData.destinationCMS = cms;
			
			request.getSession().setAttribute("lcmSessionData", lcmSessionData);
			
			return "destinationLogonSuccess";
		}	
	
	}
	
	
	/**
	 * Logs on to the LCM repository with explicit request credentials through
	 * LCMUtilities.loginToLCM instead of reusing the web session. It sets the message locale from
	 * the user's profile, falling back to the browser, and builds fresh session data. It then logs
	 * on to the same CMS a second time through the engine. Unlike logonLCM, it sets no page size
	 * and no time zone.
	 */
	protected String logonLCMDev(HttpServletRequest request,HttpServletResponse response)
			throws LCMException {
		
		
		String userName =  getUserName(request);
		String password = request.getParameter("password");
		String authType = request.getParameter("authType");
		String cmsName = request.getParameter("cmsName");

		if (userName == null || userName.equalsIgnoreCase("")) {
			throw new LCMException("UserNameRequired",true);
		}

		if (cmsName == null || cmsName.equalsIgnoreCase("")) {
			throw new LCMException("emptysourcecms",true);
		}

		
		if(!LCMUtilities.isNameValid(cmsName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		if(!LCMUtilities.isNameValid(userName))
		{
			throw new LCMException("invalidinput",true);
		}
		
		request.setAttribute("loginSystemName", cmsName);
		
		// A new object is built and later stored under the same attribute, replacing any session
		// data left by an earlier logon.
		LCMSessionData lcmSessionData = new LCMSessionData();
		HttpSession session = request.getSession();		

		IEnterpriseSession enterpriseSession = LCMUtilities.loginToLCM(cmsName, userName, password, authType);
		
		ILCM lcmEngine = null;
		CMSLocal lcmCMS = null;
		String enterpriseSessionType = null;
		Locale locale = Locale.ENGLISH;

		//setting PL and plcode with english by default for error messages
		LocMessages.setLocale(locale);
		LocMessages.setLocaleCode(String.valueOf(LocaleConverter
				.convertToID(locale)));

		try {
			CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
			lcmEngine = cmsLocal.getLCMAppObject();
			lcmCMS = lcmEngine.getLCMRepo();
			
			try {

				//setting PL and plcode for message display
				LocMessages.setLocale(enterpriseSession.getUserInfo()
						.getLocale());
				LocMessages.setLocaleCode(String.valueOf(LocaleConverter
						.convertToID(enterpriseSession.getUserInfo().getLocale())));

			} catch (Exception e) {
				// Fall back to the browser locale if it is one of the installed locales.

				Vector pls = PreferencesBean.getInstalledLocales();

				Iterator itr = pls.iterator();

				Locale brLocale = request.getLocale();

				if (brLocale.getLanguage() != null) {
					brLocale = new Locale(brLocale.getLanguage(), "");
				}

				int localeID = LocaleConverter.convertToID(brLocale);

				String str=null;


				while (itr.hasNext()) {

					str = itr.next().toString();

					if (localeID == Integer.parseInt(str.substring(0,str.indexOf('|')))) {
						LocMessages.setLocale(request.getLocale());
						LocMessages.setLocaleCode(String.valueOf(LocaleConverter.ceLocaleUserDefault));
					}
				}
			}

			// Stays English when LocMessages holds no locale. This value drives exception text and
			// the kind display-name maps below.
			if (LocMessages.getLocale() != null) {
				locale = LocMessages.getLocale();
			}
			LCMException.setLocaleException(locale);

			// Reads the SI_PVL property of a fixed object and converts it to a locale. Any
			// exception, such as a missing object or a non-numeric value, falls back to the JVM
			// default locale.
			try {
				IInfoObject info = cmsLocal
						.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");

				IProperty prop = info.properties()
						.getProperty("SI_PVL");
				int pvlID = Integer.parseInt(prop.getValue().toString());
				Locale localePVL = LocaleConverter.convertToLocale(pvlID);
				if (pvlID != -1) {
					LocMessages.setLocalePVL(localePVL);
				} else
				{
					LocMessages.setLocalePVL(localePVL);
				}
			}catch (Exception e) {
				// No PVL set
				LocMessages.setLocalePVL(Locale.getDefault());
			}

			IVMS vmsAppObject = cmsLocal.getVMSAppObject();

			// get the rights from lcm repository.
			LcmAppRight lcmAppRight = lcmCMS.getGrantedRights(lcmEngine);
			VmsAppRight vmsAppRight = lcmCMS.getVMSGrantedRights(vmsAppObject);
			
			// Each application right the user lacks adds its object kind names to this list. For
			// example, a user without only the connection and calendar rights gets
			// MetaData.DataConnection, CCIS.DataConnection, CommonConnection and Calendar. This
			// variant also adds "Overload" under universes, which logonLCM does not. When
			// lcmAppRight is null, neither the rights nor the list are stored.
			Vector restrictedApplicationRightsKinds = new Vector();
			// get the type of authentication used to login.
			enterpriseSessionType = enterpriseSession.getUserInfo()
					.getAuthenMethod();

			if (lcmAppRight != null) {
				lcmSessionData.lcmAppRight = lcmAppRight;
				if (vmsAppRight != null)
					lcmSessionData.vmsAppRight = vmsAppRight;
				if (!lcmAppRight.isViewAndSelectUniverses()) {
					restrictedApplicationRightsKinds.add("Universe");
					restrictedApplicationRightsKinds
							.add("DSL.Universe");
					restrictedApplicationRightsKinds
							.add("Overload");
					
				}
				if (!lcmAppRight.isViewAndSelectConnections()) {
					restrictedApplicationRightsKinds
							.add("MetaData.DataConnection");
					restrictedApplicationRightsKinds
							.add("CCIS.DataConnection");
					restrictedApplicationRightsKinds
							.add("CommonConnection");
					
					

				}
				if (!lcmAppRight.isViewAndSelectSecuritySettings()) {
					restrictedApplicationRightsKinds.add("User");
					restrictedApplicationRightsKinds
							.add("UserGroup");
					restrictedApplicationRightsKinds
							.add("CustomRole");
					
				}
				if(!lcmAppRight.isViewAndSelectQaaWS())
				{
					restrictedApplicationRightsKinds.add("QaaWS");
				}
				if(!lcmAppRight.isViewAndSelectProfiles())
				{
					restrictedApplicationRightsKinds.add("Profile");
				}
				
				if(!lcmAppRight.isViewAndSelectCalendars())
				{
					restrictedApplicationRightsKinds.add("Calendar");
				}
				
				if(!lcmAppRight.isViewAndSelectBusinessView())
				{
					restrictedApplicationRightsKinds.add("MetaData.BusinessView");
				}
				if(!lcmAppRight.isViewAndSelectBOMMobjects())
				{
					restrictedApplicationRightsKinds.add("MetadataManagement");
				}
				lcmSessionData.restrictedApplicationRightsKinds = restrictedApplicationRightsKinds;
			}
			

		} catch (SDKException e) {
			// Stores the SDK message and saves the data before throwing. performAction then calls
			// setErrorMessage on this same stored object and replaces errorMessage with the
			// LCMException's own field.
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		} catch (IllegalStateException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);

		}

		// Both maps are filled for the locale chosen above and stored in the session data for
		// later display of object kinds.
		HashMap<String, String> kindImageMap = new HashMap<>();
		HashMap<String, String> kindDisplayNameMap = new HashMap<>();

		// populates the kind-image map and kindDisplayName map.
		LCMUtilities
				.populateUtilityMaps(lcmCMS, kindImageMap, kindDisplayNameMap, locale);

		lcmSessionData.imageMap = kindImageMap;
		lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;
		lcmSessionData.enterpriseSessionType = enterpriseSessionType;

		lcmSessionData.lcmCMS = lcmCMS;
		// Enterprise session of the LCM repository
		lcmSessionData.enterpriseSession = lcmCMS
				.getSession();
		// User name
		lcmSessionData.userName = lcmCMS.getUserName();
		// lcm engine object
		lcmSessionData.lcmEngine = lcmEngine;
		// System name where login to LCM
		lcmSessionData.loginCMSName = cmsName;
		
		lcmSessionData.setLocalePL(locale);

		lcmSessionData.ctsConfiguredUser = lcmCMS.getUserName();

		// Looks up the promotion jobs folder by a fixed id and keeps its id as rootFolderId. A
		// null result throws an LCMException with a plain message; that exception is not an
		// SDKException, so it passes the catch below unchanged.
		try {
			IInfoObject infoObject = lcmCMS
					.getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");

			if (infoObject == null) {
				session.setAttribute("lcmSessionData", lcmSessionData);
				throw new LCMException(
						"Login to LCM Failed. Please check you have sufficient rights to perform LCM operations.");
			}
			lcmSessionData.rootFolderId = infoObject.getID();
		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}

		IAuditManager auditManager = lcmEngine
				.getAuditManager();

		// setting sessionid for audit manager.
		auditManager.setSessionId(lcmCMS.getSessionId());

		// Stored before the second CMS logon, so if that logon throws, the session still holds the
		// populated data, including lcmEngine.
		session.setAttribute("lcmSessionData", lcmSessionData);
		
		// Logs on to the same system again through the engine with the same credentials, and keeps
		// the result as overrideCMSLocale.
		CMS cms = lcmEngine
				.loginToCMS(cmsName, userName, password, authType, 0);
		
		lcmSessionData.overrideCMSLocale = cms;
		
		String cmsNameWithPortNumber = cmsName;

		TreeMap adminSystems = null;

		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);

		adminSystems = lcmEngine.getAdminManager()
				.getAdminSystems();

		// Same registration as in logOnCMS. It runs after the data is stored, so an exception here
		// leaves the stored data in place.
		if (!adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);

			String portNumberString = "6400";

			if (tokens != null && tokens.length > 1) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}

			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcmEngine
					.getAdminManager().createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcmEngine.getAdminManager().addASystem(newSystem);

		}
		
		return "logonSuccess";
		
	}
	
	
	
	/**
	 * Reuses the enterprise session already attached to the web request, so no credentials are
	 * read from the request. The product locale, preferred viewing locale and time zone come from
	 * the web session context and user preferences. It then builds the same rights, maps and root
	 * folder id as logonLCMDev and obtains the LCM CMS from the CMS manager.
	 */
	protected String logonLCM(HttpServletRequest request,HttpServletResponse response)
			throws LCMException {
		LCMSessionData lcmSessionData = new LCMSessionData();
		HttpSession session = request.getSession();
		IEnterpriseSession enterpriseSession =null;

		try {
			enterpriseSession = ActionHelper
					.getEnterpriseSession(request);
		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}

		String maxObjectsPerPage;

		// This preference must hold a decimal integer, because it is later stored in pageSize
		// through Integer.parseInt, and a NumberFormatException there is not caught.
		maxObjectsPerPage = UserPreference
		.getUserPrefParameters(request).getMax_Page_Objects_Ure();

		
		String cmsName = enterpriseSession.getCMSName();

		RequestInfo ri = RequestInfo.getInstance();

		Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();

		// TimeZone setting.

		TimeZone tz = com.torvevia.webutil.clientaction.ActionHelper.getTimeZone(enterpriseSession);
		
		Locale locale = ri.getCafAppWebSessionContext().getProductLocale();

		request.setAttribute("loginSystemName", cmsName);

		/*
		 * Get promote.DFSTableStatistics param from the servlet context
		 * init parameters.
		 */
		String promoteDFSTableStatistics = request.getSession()
				.getServletContext().getInitParameter("promote.DFSTableStatistics");
		
		/*
		 * Set it as static variable in LCM Utilities to be referenced from
		 * different methods.
		 */
		LCMUtilities.setPromoteDFSTableStatistics(promoteDFSTableStatistics);
		 
		ILCM lcmEngine = null;
		CMSLocal lcmCMS = null;
		String enterpriseSessionType = null;

		try {
			CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
			lcmEngine = cmsLocal.getLCMAppObject();
			lcmCMS = lcmEngine.getLCMRepo();

			//setting the PL for localizing messages at the run time
			LocMessages.setLocale(locale);
			LocMessages.setLocalePVL(pvl);
			LocMessages.setTimeZone(tz);
			LCMException.setLocaleException(locale);

			IVMS vmsAppObject = cmsLocal.getVMSAppObject();

			// get the rights from lcm repository.
			LcmAppRight lcmAppRight = lcmCMS.getGrantedRights(lcmEngine);
			VmsAppRight vmsAppRight = lcmCMS.getVMSGrantedRights(vmsAppObject);
			
			Vector restrictedApplicationRightsKinds = new Vector();
			// get the type of authentication used to login.
			enterpriseSessionType = enterpriseSession.getUserInfo()
					.getAuthenMethod();

			// Same restriction rules as logonLCMDev, except that a missing universe right adds
			// only the two universe kinds.
			if (lcmAppRight != null) {
				lcmSessionData.lcmAppRight = lcmAppRight;
				if (vmsAppRight != null)lcmSessionData.vmsAppRight = vmsAppRight;
				if (!lcmAppRight.isViewAndSelectUniverses()) {
					restrictedApplicationRightsKinds.add("Universe");
					restrictedApplicationRightsKinds.add("DSL.Universe");
				}
				if (!lcmAppRight.isViewAndSelectConnections()) {
					restrictedApplicationRightsKinds.add("MetaData.DataConnection");
					restrictedApplicationRightsKinds.add("CCIS.DataConnection");
					restrictedApplicationRightsKinds.add("CommonConnection");
				}
				if (!lcmAppRight.isViewAndSelectSecuritySettings()) {
					restrictedApplicationRightsKinds.add("User");
					restrictedApplicationRightsKinds.add("UserGroup");
					restrictedApplicationRightsKinds.add("CustomRole");
				}
				if(!lcmAppRight.isViewAndSelectQaaWS()) {
					restrictedApplicationRightsKinds.add("QaaWS");
				}
				
				if(!lcmAppRight.isViewAndSelectProfiles()) {
					restrictedApplicationRightsKinds.add("Profile");
				}
				
				if(!lcmAppRight.isViewAndSelectCalendars()) {
					restrictedApplicationRightsKinds.add("Calendar");
				}
				
				if(!lcmAppRight.isViewAndSelectBusinessView()) {
					restrictedApplicationRightsKinds.add("MetaData.BusinessView");
				}
				if(!lcmAppRight.isViewAndSelectBOMMobjects()) {
					restrictedApplicationRightsKinds.add("MetadataManagement");
				}
				lcmSessionData.restrictedApplicationRightsKinds = restrictedApplicationRightsKinds;
			}

		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		} catch (IllegalStateException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);

		}

		HashMap<String, String> kindImageMap = new HashMap<>();
		HashMap<String, String> kindDisplayNameMap = new HashMap<>();

		// populates the kind-image map and kindDisplayName map.
		LCMUtilities
				.populateUtilityMaps(lcmCMS, kindImageMap, kindDisplayNameMap, locale);

		lcmSessionData.imageMap = kindImageMap;
		lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;
		lcmSessionData.enterpriseSessionType = enterpriseSessionType;

		lcmSessionData.lcmCMS = lcmCMS;
		// Enterprise session of the LCM repository
		lcmSessionData.enterpriseSession = lcmCMS
				.getSession();
		// User name
		lcmSessionData.userName = lcmCMS.getUserName();
		// lcm engine object
		lcmSessionData.lcmEngine = lcmEngine;
		// System name where login to LCM
		lcmSessionData.loginCMSName = cmsName;
		// Record per page
		lcmSessionData.pageSize = Integer.parseInt(maxObjectsPerPage);

		lcmSessionData.setLocalePL(locale);

		lcmSessionData.ctsConfiguredUser = lcmCMS.getUserName();

		try {
			IInfoObject infoObject = lcmCMS
					.getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");

			if (infoObject == null) {
				session.setAttribute("lcmSessionData", lcmSessionData);
				throw new LCMException(
						"Login to LCM Failed. Please check you have sufficient rights to perform LCM operations.");
			}
			lcmSessionData.rootFolderId = infoObject.getID();
		} catch (SDKException e) {
			lcmSessionData.errorMessage = e.getLocalizedMessage();
			session.setAttribute("lcmSessionData", lcmSessionData);
			throw new LCMException("LoginFailed", e);
		}

		IAuditManager auditManager = lcmEngine
				.getAuditManager();

		// setting sessionid for audit manager.
		auditManager.setSessionId(lcmCMS.getSessionId());

		session.setAttribute("lcmSessionData", lcmSessionData);

		CMS cms;
		// Obtains the CMS through the CMS manager from the existing enterprise session rather than
		// through a second credential logon. An SDK failure is passed, with two marker strings, to
		// ErrorMessageSplitter.errorSplitter, and the result becomes the LCMException message.
		try {
			cms = lcmEngine
			.getCMSManager().loginToLCMCMS(enterpriseSession);
		} catch (SDKException se) {
			
			throw new LCMException(ErrorMessageSplitter.errorSplitter(se.getLocalizedMessage(), "com.crystaldecisions.sdk.exception.SDKException$OCAFramework:", "cause:"));
		}
		
		lcmSessionData.overrideCMSLocale = cms;
		
		String cmsNameWithPortNumber = cmsName;

		TreeMap adminSystems = null;

		String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

		cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);

		adminSystems = lcmEngine.getAdminManager()
				.getAdminSystems();

		// Same admin-system registration as the other logons, keyed on the CMS name reported by
		// the enterprise session.
		if (!adminSystems.containsKey(cmsNameWithPortNumber)) {
			tokens = LCMUtilities.tokeniseCMSName(cmsName);

			String portNumberString = "6400";

			if (tokens != null && tokens.length > 1) {
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}

			int portNumber = Integer.parseInt(portNumberString);

			IAdminSystem newSystem = lcmEngine
					.getAdminManager().createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":"
					+ portNumberString, "Not Defined", false);

			lcmEngine.getAdminManager().addASystem(newSystem);

		}

		return "logonSuccess";
	}

	/**
	 * Returns the "default" forward name and does nothing to the session or the engine.
	 */
	protected String logoff() {
		return "default";
	}
	
	
	/**
	 * Sets the error message attribute in the lcmSessionData in session
	 * object.
	 * @param session the session object.
	 * @param errorMessage the error message to be set in lcmsession data.
	 */
	private void setErrorMessage(HttpSession session, String errorMessage) {
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		// A new object created here holds only the message, with no engine, so CMS handlers still
		// fail with "notlogged" or a null engine until an application logon succeeds.
		if (lcmSessionData == null)
			lcmSessionData = new LCMSessionData();
		lcmSessionData.errorMessage = errorMessage;
		session.setAttribute("lcmSessionData", lcmSessionData);
	}

	/**
	 * Get the user name
	 */
	private String getUserName(HttpServletRequest request) {
		String userName = request.getParameter("userName");
		String authType = request.getParameter("authType");

		// For secSAPR3 the name becomes systemID~clientID/userName; for example, system ABC,
		// client 100 and user user1 give "ABC~100/user1". String concatenation turns a missing
		// parameter into the text "null". Any other auth type, or no auth type at all, returns the
		// raw parameter.
		if (authType != null && authType.equalsIgnoreCase("secSAPR3")) {
			String systemID = request.getParameter("systemID");
			String clientID = request.getParameter("clientID");
			userName = systemID + "~" + clientID + "/" + userName;
		}

		return userName;
	}
}
