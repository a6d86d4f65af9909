/*
 * Handles the mapping pages of a promotion job, where each selected source resource (data or
 * common connection, QaaWS service, remote cluster, Crystal report) is either matched to a
 * destination object or given overriding properties. performAction picks a show, edit or save
 * handler from the request path and turns checked exceptions into LCMException. The handlers share
 * state through the LCMSessionData held in the HTTP session. Show methods fill
 * mappingSourceResourceList, edit methods read it and record the objects and old values being
 * edited, and the QaaWS and Crystal report property saves read those back, so a page must be shown
 * before it is edited and edited before its properties are saved. Resolutions are cached in the
 * session list crdData as alternating source CUID and resolution entries. They are written to the
 * conflict manager either against the destination CMS object or, for CTS-enabled jobs, against a
 * fixed destination name.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.CrystalReportPropertiesForm;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.DBIdentificationSection;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.FederationConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.ISDKList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Implements ILCMActionHelper's performAction. The only field is the static shared instance, so
 * all state a request changes lives in the session's LCMSessionData or in the engine objects it
 * holds.
 */
public class MappingActionHelper implements ILCMActionHelper {

	/**
	 * Created eagerly when the class loads and handed out by getInstance.
	 */
	private static ILCMActionHelper mappingActionHelper = new MappingActionHelper();

	public static ILCMActionHelper getInstance() {
		return mappingActionHelper;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ILCMActionHelper#performAction(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public String performAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws LCMException {
		// The path is compared without regard to case, branch by branch in order, and the first
		// match wins. Every try block turns SDKException, ClassNotFoundException, IOException,
		// IllegalAccessException and InstantiationException into an LCMException with key
		// "GeneralException" that keeps the cause. LCMException raised by the handlers passes
		// through unchanged. The returned string names a Struts forward.
		String actionPath = mapping.getPath();
		// /showAllMappings and /showConnectionMappings run the same code and both lead to the
		// connection mapping page.
		if (actionPath.equalsIgnoreCase("/showAllMappings")) {

			try {
				showConnectionMapping(request);
				return ("forwardConnectionMapping");
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			}
		} else if (actionPath.equalsIgnoreCase("/showConnectionMappings")) {

			try {
				showConnectionMapping(request);
				return ("forwardConnectionMapping");
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			}
		}

		else if (mapping.getPath().equalsIgnoreCase("/saveConnectionMappings")) {

			try {
				// Saving first and then calling showConnectionMapping rebuilds the source list and
				// each source's resolution list, so the page shown after the save reflects what
				// was just stored.
				saveConnectionMappings(request);
				showConnectionMapping(request);
				return "connectionMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}

		} else if (mapping.getPath().equalsIgnoreCase(
				"/saveConnectionMappingsAndClose")) {

			try {
				// Unlike /saveConnectionMappings, the lists are not rebuilt here because the page
				// is being closed; both paths return the same forward name.
				saveConnectionMappings(request);
				return "connectionMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}

		} else if (mapping.getPath().equalsIgnoreCase("/saveQaaWSMappings")) {

			try {
				// Same save-then-reload order as for connections, rebuilding the QaaWS lists
				// before the page is shown again.
				saveQaaWSMappings(request);
				showQaaWSMapping(request);
				return "qaaWSMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}
		} else if (mapping.getPath()
				.equalsIgnoreCase("/saveQaawsMappingAndClose")) {
			try {
				// Close variant for QaaWS: it saves without reloading the lists.
				saveQaaWSMappings(request);
				return "qaaWSMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}
		} else if (actionPath.equalsIgnoreCase("/showQaaWSMappings")) {

			try {
				showQaaWSMapping(request);
				return ("forwardQaaWSMapping");
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		} 
		else if (actionPath.equalsIgnoreCase("/showFederationConnectionMappings")) {

			try {
				showFederationConnectionMapping(request);
				return ("forwardFederationConnectionMapping");
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		
		else if (actionPath.equalsIgnoreCase("/showCrystalReportMappings")) {

			try {
				showCrystalReportMapping(request);
				return ("forwardCrystalReportMapping");
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		
		else if (mapping.getPath().equalsIgnoreCase("/saveCrystalReportMappings")) {

			try {
				// The Struts form is passed on because the database, server, user and password
				// values come from a CrystalReportPropertiesForm rather than from plain request
				// parameters.
				saveCrystalReportCRD(request,form);
				showCrystalReportMapping(request);
				return "crystalReportMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}
		}
		
		else if (mapping.getPath().equalsIgnoreCase("/saveFederationConnectionMappings")) {

			try {
				// The federation settings are saved from request parameters, and the remote
				// cluster list is rebuilt before forwarding.
				SaveFederationConnectionMapping(request);
				showFederationConnectionMapping(request);
				return "FederationconnectionMappingSaved";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			}

		}
		
		
		else if (actionPath.equalsIgnoreCase("/editConnectionProperties")) {

			try {
				// editConnectionProperties returns the forward itself, choosing between the data
				// connection and the common connection editor by the selected object's kind.
				return (editConnectionProperties(request));

			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		
		else if (actionPath.equalsIgnoreCase("/editQaaWsProperties")) {

			try {
				// Stores the selected QaaWS objects and their current URLs in the session, where
				// saveQaaWSCRD later reads them by position.
				editQaaWSProperties(request);
				return "forwardToEditQaaWS";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		else if (actionPath.equalsIgnoreCase("/editCrystalReportProperties")) {

			try {
				// Records the selected reports, the database name and the report titles in the
				// session for the edit page and for saveCrystalReportCRD.
				editCrystalReportProperties(request);
				return "forwardToEditCrystalReport";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		
		else if (actionPath.equalsIgnoreCase("/editFederationConnectionProperties")) {

			try {
				editFederationConnectionProperties(request);
				return "forwardToEditFederationConnection";
			} catch (SDKException sdkex) {
				throw new LCMException("GeneralException", sdkex);
			} catch (IOException ioex) {
				throw new LCMException("GeneralException", ioex);
			} catch (ClassNotFoundException cnfex) {
				throw new LCMException("GeneralException", cnfex);
			} catch (InstantiationException iex) {
				throw new LCMException("GeneralException", iex);
			} catch (IllegalAccessException iaex) {
				throw new LCMException("GeneralException", iaex);
			}

		}
		

		else if (mapping.getPath().equalsIgnoreCase("/saveConnectionCRD")) {
			// These three handlers declare no checked exceptions, so they are called without a try
			// block. They only update the session cache, audit and set pageName. The data they
			// cache reaches the conflict manager when the mapping page is saved.
			saveConnectionCRD(request);
			return "connectionCRDSaved";
		} else if (mapping.getPath().equalsIgnoreCase("/saveVoyagerConnectionCRD")) {
			saveVoyagerConnectionCRD(request);
			return "voyagerConnectionCRDSaved";
		} else if (mapping.getPath().equalsIgnoreCase("/saveQaaWSCRD")) {
			saveQaaWSCRD(request);
			return "qaaWSCRDSaved";
		} else {

			// Any other path returns null, leaving the caller to decide what a missing forward
			// means.
			return (null);
		}

	}

	/**
	 * Reads one CUID from selectedResource and makes sure its resolution is cached in crdData. It
	 * then marks the matching object from mappingSourceResourceList as connectionForEdit and
	 * returns the editor forward for its kind. mappingSourceResourceList must already have been
	 * set by showConnectionMapping.
	 */
	private String editConnectionProperties(HttpServletRequest request)
			throws SDKException, IOException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, LCMException {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		ConflictResolutionData crd = null;
		String connectionCUID = request.getParameter("selectedResource");

		if (null != connectionCUID && !connectionCUID.equalsIgnoreCase("")) {

			IInfoObject selectedSourceConnection = getResource(
					lcmSessionData.promoteJob, connectionCUID);

			// crdData holds pairs in order, CUID then its resolution, so the resolution sits just
			// after its CUID. Example: with ["A", crdA, "B", crdB], indexOf("B") is 2 and get(3)
			// returns crdB. contains and indexOf use equals, so the CUID must match in letter
			// case.
			if (null != lcmSessionData.crdData
					&& lcmSessionData.crdData.contains(connectionCUID)) {
				int index = lcmSessionData.crdData.indexOf(connectionCUID);
				crd = (ConflictResolutionData) lcmSessionData.crdData
						.get(++index);

			} else {

				// On a cache miss, the conflict manager is asked for the stored resolution against
				// the destination CMS object. A null answer is not cached, so the next edit asks
				// again.
				crd = lcmEngine.getConflictManager()
						.getConflictResolutionData(
								lcmSessionData.promoteJob.getDestCMS(),
								selectedSourceConnection);

				if (null != crd) {

					if (null == lcmSessionData.crdData) {

						// A new list starts with the pair, and later pairs are appended, keeping
						// CUIDs at even positions and resolutions at odd ones.
						lcmSessionData.crdData = new ArrayList();
						lcmSessionData.crdData.add(connectionCUID);
						lcmSessionData.crdData.add(crd);
					} else {

						if (!lcmSessionData.crdData.contains(connectionCUID)) {

							lcmSessionData.crdData.add(connectionCUID);
							lcmSessionData.crdData.add(crd);
						} else {
							int index = lcmSessionData.crdData
									.indexOf(connectionCUID);
							lcmSessionData.crdData.set(++index, crd);
						}
					}
				}
			}

			Vector sourceConnectionList = lcmSessionData.mappingSourceResourceList;
			Iterator connectionIterator = sourceConnectionList.iterator();

			// The loop does not stop at the first match and compares ignoring case. If two listed
			// objects share a CUID, the last one becomes connectionForEdit; if none matches, the
			// field keeps its earlier value.
			while (connectionIterator.hasNext()) {
				IInfoObject connection = (IInfoObject) connectionIterator
						.next();
				if (connectionCUID.equalsIgnoreCase(connection.getCUID()))
					lcmSessionData.connectionForEdit = connection;
			}

			// The updated object is put back under the same "lcmSessionData" key.
			session.setAttribute("lcmSessionData", lcmSessionData);
			
			// Any kind other than CommonConnection, compared ignoring case, opens the data
			// connection editor; CommonConnection objects go to the Voyager connection editor.
			if(false == selectedSourceConnection.getKind().equalsIgnoreCase("CommonConnection"))
			{
				return "forwardToEditConnection";
			}
			else
			{
				return "forwardToEditVoyagerConnection";
			}

		} else
			throw new LCMException("noobjectsselected", true);

	}

	/**
	 * Accepts several QaaWS CUIDs at once in qaaWSCuidListForEdit, separated by commas; for
	 * example, "A,B" gives ["A", "B"]. Each CUID's resolution is cached in crdData the same way as
	 * for a single connection. The matching objects and their current service and WSDL URLs are
	 * then stored in the session for saveQaaWSCRD, which applies one new service URL to all of
	 * them.
	 */
	private void editQaaWSProperties(HttpServletRequest request)
			throws SDKException, IOException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, LCMException {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		String selectedCuids = request.getParameter("qaaWSCuidListForEdit");
		String[] selectedList = null;

		if (null != selectedCuids && !selectedCuids.equalsIgnoreCase("")) {

			if (null != selectedCuids && !selectedCuids.equalsIgnoreCase("")) {
				selectedList = selectedCuids.split(",");

				for (int cnt = 0; cnt < selectedList.length; cnt++) {

					ConflictResolutionData crd = null;

					String qaaWSCUID = selectedList[cnt];
					IInfoObject selectedSourceQaaWS = getResource(
							lcmSessionData.promoteJob, qaaWSCUID);

					if (null != lcmSessionData.crdData
							&& lcmSessionData.crdData.contains(qaaWSCUID)) {
						int index = lcmSessionData.crdData.indexOf(qaaWSCUID);
						crd = (ConflictResolutionData) lcmSessionData.crdData
								.get(++index);

					} else {
						crd = lcmEngine.getConflictManager()
								.getConflictResolutionData(
										lcmSessionData.promoteJob
												.getDestCMS(),
										selectedSourceQaaWS);

						if (null != crd) {

							if (null == lcmSessionData.crdData) {

								lcmSessionData.crdData = new ArrayList();
								lcmSessionData.crdData.add(qaaWSCUID);
								lcmSessionData.crdData.add(crd);
							} else {

								if (!lcmSessionData.crdData
										.contains(qaaWSCUID)) {

									lcmSessionData.crdData.add(qaaWSCUID);
									lcmSessionData.crdData.add(crd);
								} else {
									int index = lcmSessionData.crdData
											.indexOf(qaaWSCUID);
									lcmSessionData.crdData.set(++index, crd);
								}
							}
						}
					}
				}
			}

			// mappingSourceResourceList comes from showQaaWSMapping, which keeps only objects of
			// kind QaaWS; the casts to QaaWS below rely on that.
			Vector sourceQaaWSList = lcmSessionData.mappingSourceResourceList;
			Vector qaaWSObjectsForEdit = new Vector();
			// The current service and WSDL URLs of each object edited, in the same order, which
			// saveQaaWSCRD replaces in the WSDL URL.
			lcmSessionData.oldServiceURLList = new Vector();
			lcmSessionData.oldWSDLUrlLIst = new Vector();

			Iterator qaaWSIterator = sourceQaaWSList.iterator();

			while (qaaWSIterator.hasNext()) {
				IInfoObject qaaWS = (IInfoObject) qaaWSIterator.next();
				// The outer loop runs over the session list, so the edit list follows that list's
				// order rather than the order of the CUIDs in the parameter, and a CUID given
				// twice adds its object twice. The three adds happen together, so position n in
				// the object list and in both URL lists describes the same object, which
				// saveQaaWSCRD relies on.
				for (int i = 0; i < selectedList.length; i++) {
					String qaaWSCUID = selectedList[i];

					if (qaaWSCUID.equalsIgnoreCase(qaaWS.getCUID())) {
						qaaWSObjectsForEdit.add(qaaWS);
						lcmSessionData.oldServiceURLList.add(((QaaWS) qaaWS).getServiceURL());
						lcmSessionData.oldWSDLUrlLIst.add(((QaaWS) qaaWS).getWSDLUrl());
					}

				}

			}
			lcmSessionData.qaaWSObjectListForEdit = qaaWSObjectsForEdit;

			session.setAttribute("lcmSessionData", lcmSessionData);

		} else {
			throw new LCMException("noobjectsselected", true);
		}

	}
	
	/**
	 * Reads "selectedResource" in the form of report CUIDs, then "|", then one database name. Each
	 * distinct CUID goes into EditCRCUID and the database name goes into EditOldDbName once per
	 * CUID. Each report's resolution is cached, and vCrystalObjectListForEdit and EditCRTitle are
	 * filled for the edit page. EditCRTitle and EditCRCUID are cleared first, so a call that fails
	 * early leaves them null rather than holding the previous selection.
	 */
	private void editCrystalReportProperties(HttpServletRequest request)
	throws SDKException, IOException, ClassNotFoundException,
	InstantiationException, IllegalAccessException, LCMException {
	
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		lcmSessionData.EditCRTitle = null;
		lcmSessionData.EditCRCUID = null;
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		ConflictResolutionData crd = null;
		String parDBName = null;
	
		String crystalReportCUID = request.getParameter("selectedResource");
	
		if (null != crystalReportCUID && !crystalReportCUID.equalsIgnoreCase("")) {
			// the parameter carries the report CUIDs followed by "|" and the database name
			parDBName = crystalReportCUID.substring(crystalReportCUID.lastIndexOf("|") + 1, crystalReportCUID.length());
			 // Worked example: ",A,B|sales" gives parDBName "sales" and CUID text ",A,B". Because
			 // that text holds a comma, its first character is dropped, leaving "A,B", so a
			 // multi-report list is expected to start with a comma. A single "A|sales" keeps "A".
			 // The value must contain "|", since lastIndexOf would return -1 and substring(0, -1)
			 // would throw.
			 crystalReportCUID = crystalReportCUID.substring(0,crystalReportCUID.lastIndexOf("|"));
			 if(crystalReportCUID.indexOf(",")!=-1){
				 crystalReportCUID = crystalReportCUID.substring(1, crystalReportCUID.length());
			 }
			 
		String tempCRTitle = "";
		// EditCRCUID is set and then reset to "" before the loop. It and EditOldDbName are built
		// with a leading comma, for example ",A,B" and ",sales,sales", which saveCrystalReportCRD
		// strips by cutting at the first comma.
		lcmSessionData.EditCRCUID = crystalReportCUID;
		 	String sourceCUID1 = crystalReportCUID;
		 	 String[] tempSplit = sourceCUID1.split(",");
		 	 // EditCount counts the split parts including repeats, so "A,A" gives 2 although only
		 	 // one CUID is recorded.
		 	 lcmSessionData.EditCount = tempSplit.length;
		 	lcmSessionData.EditCRCUID = "";
		 	lcmSessionData.EditOldDbName = "";
		 	Vector tempCUID = new Vector();
		 	for (int i = 0; i < tempSplit.length; i++){
		 		ConflictResolutionData crd_sdk = null;
		 		crystalReportCUID = tempSplit[i].toString();
		 		// tempCUID holds the CUIDs already handled, so a repeated CUID adds nothing to the
		 		// two strings and is looked up once. Vector.contains compares with equals, so
		 		// letter case matters here.
		 		if(!tempCUID.contains(crystalReportCUID)){
		 			lcmSessionData.EditCRCUID = lcmSessionData.EditCRCUID + "," + crystalReportCUID;
		 			// the database edited, once for each report, as saveCrystalReportCRD reads it
		 			lcmSessionData.EditOldDbName = lcmSessionData.EditOldDbName + "," + parDBName;
		 			tempCUID.add(tempSplit[i].toString());

		 			IInfoObject selectedSourceCrystalReport = getResource(lcmSessionData.promoteJob, crystalReportCUID);
		 			if(null != lcmSessionData.crdData && lcmSessionData.crdData.contains(crystalReportCUID)){
		 				int index = lcmSessionData.crdData.indexOf(crystalReportCUID);
		 				crd_sdk = (ConflictResolutionData)lcmSessionData.crdData.get(++index);

		 			} else {
		 				crd_sdk = lcmEngine.getConflictManager().getConflictResolutionData(lcmSessionData.promoteJob.getDestCMS(), selectedSourceCrystalReport);

		 				if(null != crd_sdk){

		 					if(null == lcmSessionData.crdData) {

		 						lcmSessionData.crdData  = new ArrayList();
		 						lcmSessionData.crdData.add(crystalReportCUID);
		 						lcmSessionData.crdData.add(crd_sdk);
		 					} else {

		 						if(!lcmSessionData.crdData.contains(crystalReportCUID)){

		 							lcmSessionData.crdData.add(crystalReportCUID);
		 							lcmSessionData.crdData.add(crd_sdk);
		 						} else {
		 							int index = lcmSessionData.crdData.indexOf(crystalReportCUID);
		 							lcmSessionData.crdData.set(++index, crd_sdk);
		 						}
		 					}
		 				}
		 			}
		 			
		 		}
		}	
	
		Vector sourceCrystalReportList = lcmSessionData.mappingSourceResourceList;
		Vector CRObjectsForEdit = new Vector();
	
		Iterator crystalReportIterator = sourceCrystalReportList.iterator();
		
		
	
	// Each object on the mapping page whose CUID matches a selected one, ignoring case, has its
	// title appended with a trailing comma and is added for editing, in page order.
	while(crystalReportIterator.hasNext()){
		IInfoObject crystalReport = (IInfoObject)crystalReportIterator.next();
		 for(int i=0;i<tempCUID.size();i++){
			   String CRCUID=tempCUID.get(i).toString(); 
			 
			   if(CRCUID.equalsIgnoreCase(crystalReport.getCUID())){
				   tempCRTitle = tempCRTitle + crystalReport.getTitle() + ",";
				   CRObjectsForEdit.add(crystalReport);
			   }
			}
	
		}
		
	lcmSessionData.vCrystalObjectListForEdit = CRObjectsForEdit;
	
	// The trailing comma is cut at its last occurrence: "Sales,Costs," becomes "Sales,Costs" and
	// EditCRTitle becomes "Sales,Costs|sales". At least one selected CUID must match a listed
	// object, because with an empty tempCRTitle lastIndexOf gives -1 and substring throws.
	String CRTitleDName = tempCRTitle.substring(0,tempCRTitle.lastIndexOf(","));
	lcmSessionData.EditCRTitle = CRTitleDName+"|"+parDBName;
	
	session.setAttribute("lcmSessionData", lcmSessionData);
	
		
	}else{
		throw new LCMException("noobjectsselected", true);
	}

}
	
	/**
	 * Single-CUID counterpart of editConnectionProperties for remote clusters. It caches the
	 * resolution the same way and sets FederationConnectionForEdit to the matching object from
	 * mappingSourceResourceList, which showFederationConnectionMapping fills. It returns nothing
	 * because performAction uses one fixed forward for this path.
	 */
	private void editFederationConnectionProperties(HttpServletRequest request)
	throws SDKException, IOException, ClassNotFoundException,
	InstantiationException, IllegalAccessException, LCMException 
	{
		HttpSession session 			= request.getSession();
		LCMSessionData lcmSessionData 	= (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine 					= lcmSessionData.lcmEngine;
		ConflictResolutionData crd = null;

		String FederationConnCUID 	= request.getParameter("selectedResource");		
		
		if(null != FederationConnCUID && !FederationConnCUID.equalsIgnoreCase("")) 
		{
			IInfoObject selectedSourceFederationConn = getResource(lcmSessionData.promoteJob, FederationConnCUID);

			if(null != lcmSessionData.crdData && 
				lcmSessionData.crdData.contains(FederationConnCUID)) {

				int index = lcmSessionData.crdData.indexOf(FederationConnCUID);
				crd = (ConflictResolutionData) lcmSessionData.crdData.get(++index);

			} else {

				crd = lcmEngine.getConflictManager().getConflictResolutionData(lcmSessionData.promoteJob.getDestCMS(), selectedSourceFederationConn);

				if(null != crd){
					if(null == lcmSessionData.crdData) {
						lcmSessionData.crdData = new ArrayList();
						lcmSessionData.crdData.add(FederationConnCUID);
						lcmSessionData.crdData.add(crd);
					} else {
						if(!lcmSessionData.crdData.contains(FederationConnCUID)){

							lcmSessionData.crdData.add(FederationConnCUID);
							lcmSessionData.crdData.add(crd);
						} else {
							int index = lcmSessionData.crdData.indexOf(FederationConnCUID);
							lcmSessionData.crdData.set(++index, crd);
						}
					}
				}
			}

			Vector sourceFederationConnList = lcmSessionData.mappingSourceResourceList;	
			Iterator FederationConnIterator = sourceFederationConnList.iterator();

			while(FederationConnIterator.hasNext())
			{
				IInfoObject FederationConnc = (IInfoObject)FederationConnIterator.next();
				// As in editConnectionProperties, the last case-insensitive match wins, and an
				// unmatched CUID leaves the field unchanged.
				if(FederationConnCUID.equalsIgnoreCase(FederationConnc.getCUID()))
					lcmSessionData.FederationConnectionForEdit = FederationConnc;
			}

			session.setAttribute("lcmSessionData", lcmSessionData);

		} else {

			throw new LCMException("noobjectsselected", true);
		}
	}

	/**
	 * Builds the QaaWS mapping page. A normal job reads SI_DESTINATION_CMS_NAME from the job's
	 * properties, while a CTS-enabled job uses the fixed "PARAM_BLANK_DESTINATION_CREDENTIALS"; a
	 * null or empty name raises CMSRequired. The source objects are the job's selected resources
	 * of kind QaaWS, each with its stored resolution if one exists. The destination's QaaWS
	 * objects are offered as targets.
	 */
	private void showQaaWSMapping(HttpServletRequest request)
			throws LCMException, SDKException, IOException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		boolean isCtsPromote = false;
		isCtsPromote = lcmSessionData.promoteJob.isJobCtsEnabled();
		String destinationCMSName = "";

		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(lcmSessionData.promoteJob.properties(),
					"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}

		if (null != destinationCMSName && !"".equals(destinationCMSName)) {

			// Colons become "@", so "host:6400" turns into "host@6400". In this method the
			// converted name is only passed to the conflict manager for CTS jobs.
			destinationCMSName = destinationCMSName.replaceAll(":", "@");
			Vector qaaWSList = new Vector();
			Vector sourceMappingCRDList = new Vector();
			CMSLocal destinationCMS = null;

			// The cast requires the job's destination CMS to be a CMSLocal.
			destinationCMS = (CMSLocal)lcmSessionData.promoteJob.getDestCMS();
			// For normal jobs with a destination CMS, the list is reset to null and set only when
			// the query returns objects. An empty destination therefore leaves null rather than an
			// earlier page's list.
			if(!isCtsPromote && null != destinationCMS) {
				IInfoObjects destinationQaaWSList = destinationCMS.getInfoObjects("CrystalEnterprise.QaaWS");
				lcmSessionData.mappingDestinationResourceList = null;

				if (null != destinationQaaWSList && destinationQaaWSList.size() > 0) {
					lcmSessionData.mappingDestinationResourceList = destinationQaaWSList;
				}

			}
			
			
			Vector selectedResources = lcmSessionData.promoteJob.getSelectedResources();

			// When the job's source is a CMS, the selected resources are replaced by what
			// reloadResources returns against the source CMS before they are filtered.
			if(lcmSessionData.promoteJob.isSourceACMS()){
				selectedResources = lcmSessionData.promoteJob.reloadResources(
						selectedResources, (CMSLocal)lcmSessionData.promoteJob.getSourceCMS());
			}
			Iterator selectedIterator = selectedResources.iterator();

			while (selectedIterator.hasNext()) {

				IInfoObject selectedResource = (IInfoObject) selectedIterator.next();

				if (null != selectedResource) {

					String kind = selectedResource.getKind();
					

					// Kind is matched ignoring case, and null entries are skipped. Resolutions are
					// added only when found, so sourceMappingCRDList can be shorter than the
					// source list, and its positions need not line up with it.
					if (kind.equalsIgnoreCase("QaaWS")) {
						ConflictResolutionData crd = null;
						if(isCtsPromote) {
							crd = lcmEngine.getConflictManager().getConflictResolutionData(destinationCMSName, selectedResource);
						} else {
							crd = lcmEngine.getConflictManager().getConflictResolutionData(destinationCMS, selectedResource);
						}
						if (null != crd)
							sourceMappingCRDList.add(crd);
						qaaWSList.add(selectedResource);

					}
				}

			}
			// These fields replace the previous page's lists, which later edit and save calls
			// read; pageName records which mapping page is current.
			lcmSessionData.mappingSourceResourceList = qaaWSList;
			lcmSessionData.sourceMappingCRDList = sourceMappingCRDList;
			lcmSessionData.pageName = "qaaWSMapping";

		} else
			throw new LCMException("CMSRequired");

	}

	/**
	 * Connection counterpart of showQaaWSMapping, with the same destination-name check and
	 * CMSRequired rule. It keeps both MetaData.DataConnection and CommonConnection resources and
	 * offers destination objects of both kinds as targets.
	 */
	private void showConnectionMapping(HttpServletRequest request)
			throws SDKException, IOException, IllegalAccessException,
			InstantiationException, LCMException, ClassNotFoundException {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		boolean isCtsPromote = currentJob.isJobCtsEnabled();
		String destinationCMSName = "";
		
		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(currentJob.properties(),
					"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}
		if (null != destinationCMSName && !"".equals(destinationCMSName)) {

			destinationCMSName = destinationCMSName.replaceAll(":", "@");
			Vector connectionList = new Vector();
			Vector sourceMappingCRDList = new Vector();
			Vector selectedResources = currentJob.getSelectedResources();

			if(currentJob.isSourceACMS()){
				selectedResources = currentJob.reloadResources(selectedResources, (CMSLocal)currentJob.getSourceCMS());
			}
			Iterator selectedIterator = selectedResources.iterator();
			CMSLocal destinationCMS = (CMSLocal)lcmSessionData.promoteJob.getDestCMS();
			while (selectedIterator.hasNext()) {

				IInfoObject selectedResource = (IInfoObject) selectedIterator.next();

				if (null != selectedResource) {

					String kind = selectedResource.getKind();
					ConflictResolutionData crd = null;

					if (kind.equalsIgnoreCase("MetaData.DataConnection") || kind.equalsIgnoreCase("CommonConnection")) {
								
						if(isCtsPromote) {
							crd = lcmEngine.getConflictManager().getConflictResolutionData(destinationCMSName, selectedResource);
						} else {
							crd = lcmEngine. getConflictManager().getConflictResolutionData(destinationCMS, selectedResource);
						}
						if (null != crd)
							sourceMappingCRDList.add(crd);

						connectionList.add(selectedResource);
						
					}
				}

			}
			// The destination query runs whenever the job has a destination CMS object,
			// CTS-enabled or not. The common connections are appended to the data connection
			// result, and the session list is replaced only when the combined result is non-empty.
			// Unlike the QaaWS page, the list is not cleared first, so an empty destination keeps
			// whatever list was there.
			if(null != destinationCMS) {

				IInfoObjects destinationConnections = destinationCMS.getInfoObjects("CrystalEnterprise.MetaData.DataConnection");
				IInfoObjects destinationVoyagerConnections = destinationCMS.getInfoObjects("CrystalEnterprise.CommonConnection");	
				destinationConnections.addAll(destinationVoyagerConnections);
				
				if (null != destinationConnections && destinationConnections.size() > 0) {
					lcmSessionData.mappingDestinationResourceList = destinationConnections;
				}

			}
			lcmSessionData.mappingSourceResourceList = connectionList;
			lcmSessionData.sourceMappingCRDList = sourceMappingCRDList;
			lcmSessionData.pageName = "connectionMapping";

		} else
			throw new LCMException("CMSRequired");

	}

	/**
	 * Remote cluster counterpart that keeps selected resources of kind RemoteCluster with their
	 * stored resolutions. No destination object list is loaded; SaveFederationConnectionMapping
	 * takes its values from request parameters instead.
	 */
	private void showFederationConnectionMapping(HttpServletRequest request)
			throws LCMException, SDKException, IOException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.promoteJob;
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		boolean isCtsPromote = currentJob.isJobCtsEnabled();
		String destinationCMSName = "";

		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(currentJob.properties(),
					"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}
		
		if (null != destinationCMSName && !"".equals(destinationCMSName)) {

			destinationCMSName = destinationCMSName.replaceAll(":", "@");
			Vector federationConnectionList = new Vector();
			Vector sourceMappingCRDList = new Vector();
			Vector selectedResources = currentJob.getSelectedResources();

			if(currentJob.isSourceACMS()){
				selectedResources = currentJob.reloadResources(selectedResources, (CMSLocal)currentJob.getSourceCMS());
			}
			Iterator selectedIterator = selectedResources.iterator();

			while (selectedIterator.hasNext()) {

				IInfoObject selectedResource = (IInfoObject) selectedIterator.next();

				if (null != selectedResource) {

					String kind = selectedResource.getKind();

					if (kind.equalsIgnoreCase("RemoteCluster")) {

						ConflictResolutionData crd = null;

						if(isCtsPromote) {
							crd = lcmEngine.getConflictManager().getConflictResolutionData(destinationCMSName, selectedResource);
						}else {
							crd = lcmEngine.getConflictManager().getConflictResolutionData(currentJob.getDestCMS(), selectedResource);
						}

						if (null != crd)
							sourceMappingCRDList.add(crd);

						federationConnectionList.add(selectedResource);
					}
				}

			}

			lcmSessionData.mappingSourceResourceList = federationConnectionList;
			lcmSessionData.sourceMappingCRDList = sourceMappingCRDList;
			lcmSessionData.pageName = "FederationConnectionMapping";

		} else
			throw new LCMException("CMSRequired");

	}
	
	/**
	 * Crystal report counterpart that keeps resources of kind CrystalReport with their stored
	 * resolutions and loads no destination object list. The edit and save methods work on the
	 * objects stored here.
	 */
	private void showCrystalReportMapping(HttpServletRequest request)
	throws LCMException, SDKException, IOException,
	ClassNotFoundException, InstantiationException,
	IllegalAccessException {

HttpSession session = request.getSession();
LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
IJob currentJob = lcmSessionData.promoteJob;
ILCM lcmEngine = lcmSessionData.lcmEngine;
boolean isCtsPromote = currentJob.isJobCtsEnabled();
String destinationCMSName = "";

if(!isCtsPromote) {
destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(currentJob.properties(),
"SI_DESTINATION_CMS_NAME");
} else {
destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
}

if (null != destinationCMSName && !"".equals(destinationCMSName)) {

destinationCMSName = destinationCMSName.replaceAll(":", "@");
Vector crystalReportList = new Vector();
Vector sourceMappingCRDList = new Vector();
Vector selectedResources = currentJob.getSelectedResources();

if(currentJob.isSourceACMS()){
selectedResources = currentJob.reloadResources(selectedResources, (CMSLocal)currentJob.getSourceCMS());
}
Iterator selectedIterator = selectedResources.iterator();

while (selectedIterator.hasNext()) {

IInfoObject selectedResource = (IInfoObject) selectedIterator.next();

if (null != selectedResource) {

String kind = selectedResource.getKind();

if (kind.equalsIgnoreCase("CrystalReport")) {

ConflictResolutionData crd = null;

if(isCtsPromote) {
crd = lcmEngine.getConflictManager().getConflictResolutionData(destinationCMSName, selectedResource);
} else {
crd = lcmEngine
.getConflictManager().getConflictResolutionData(currentJob.getDestCMS(), selectedResource);
}

if (null != crd)
sourceMappingCRDList.add(crd);

crystalReportList.add(selectedResource);
}
}

}

lcmSessionData.mappingSourceResourceList = crystalReportList;
lcmSessionData.sourceMappingCRDList = sourceMappingCRDList;
lcmSessionData.pageName = "crystalReportMapping";

} else
throw new LCMException("CMSRequired");

}


	/**
	 * Saves the connection mapping form. Its request holds two parallel arrays:
	 * sourceMappingResource (source CUIDs) and destinationMappingResource (one choice per source
	 * at the same position, so the second array must be at least as long). "nomapping" deletes the
	 * source's resolution. "crd" stores the properties cached in crdData by saveConnectionCRD or
	 * saveVoyagerConnectionCRD. Any other value is taken as a destination object CUID. Each change
	 * is audited and then written to the conflict manager.
	 */
	private void saveConnectionMappings(HttpServletRequest request)
			throws SDKException, IOException, LCMException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		IAuditManager auditManager = lcmEngine.getAuditManager();

		String[] sourceCUIDs = request
				.getParameterValues("sourceMappingResource");
		String[] destinationCUIDs = request
				.getParameterValues("destinationMappingResource");
		// The same CTS switch as in the show methods picks the destination name here and, further
		// down, the form of every conflict manager call.
		boolean isCtsPromote = lcmSessionData.promoteJob.isJobCtsEnabled();
		String destinationCMS = "";

		if(!isCtsPromote) {
			destinationCMS = (String) lcmEngine.getLCMRepo().getPropertyValue(
					lcmSessionData.promoteJob.properties(),
					"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMS = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}

		if (null != destinationCMS && !"".equals(destinationCMS)) {

			destinationCMS = destinationCMS.replaceAll(":", "@");

			CMS destCMS = lcmSessionData.promoteJob.getDestCMS();

			// If either array is missing, nothing is saved and pageName is left unchanged, without
			// an error.
			if (null != sourceCUIDs && null != destinationCUIDs) {

				// bnch_cnt numbers the audit entries of this save from 1. It is incremented only
				// after all four audit calls succeed; when one throws, the exception is swallowed
				// and the next change reuses the number.
				int bnch_cnt = 1;

				for (int i = 0; i < sourceCUIDs.length; i++) {

					// A destination of "nomapping", in any letter case, discards the source's
					// resolution. That is the session copy if one is cached, otherwise the one the
					// conflict manager holds for the destination.
					if (destinationCUIDs[i].equalsIgnoreCase("nomapping")) {
						IInfoObject selectedSourceResource = getResource(
								lcmSessionData.promoteJob, sourceCUIDs[i]);

						ConflictResolutionData crd = null;

						if (null != lcmSessionData.crdData
								&& lcmSessionData.crdData
										.contains(sourceCUIDs[i])) {

							// Removes the pair, data first. With ["A", crdA, "B", crdB] and source
							// "B", index becomes 3 and remove(3) leaves ["A", crdA, "B"]. Then
							// index drops to 2 and remove(2) leaves ["A", crdA]. Removing the data
							// first keeps the CUID at the index that is removed next.
							int index = lcmSessionData.crdData
									.indexOf(sourceCUIDs[i]);
							crd = (ConflictResolutionData) lcmSessionData.crdData
									.get(++index);

							lcmSessionData.crdData.remove(index--);

							lcmSessionData.crdData.remove(index);

							try {
								// Audits with event code 1007 and the source CUID, so the
								// resolution's source object must be a String for the cast.
								// auditMapping receives the source and destination objects, the
								// job, true and the entry number.
								auditManager.addEvent(
										1007,
										(String) crd.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd
										.getSourceObject(), crd
										.getDestObject(),
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							// For CTS jobs the conflict manager gets no CMS object, true and the
							// destination name; for other jobs it gets the destination CMS object,
							// false and null. Every conflict manager write in this class follows
							// the same pattern.
							if(isCtsPromote) {
								lcmEngine.getConflictManager()
										.deleteResolutionData(null, crd, true, destinationCMS);
							} else {
								lcmEngine.getConflictManager()
										.deleteResolutionData(destCMS, crd, false, null);
							}

						} else {

							// Nothing is cached in the session, so a resolution stored for the
							// destination is looked up and deleted if found.
							if(isCtsPromote) {
								crd = lcmEngine.getConflictManager()
										.getConflictResolutionData(destinationCMS,
												selectedSourceResource);
							} else {
								crd = lcmEngine.getConflictManager()
										.getConflictResolutionData(destCMS,
												selectedSourceResource);
							}

							if (null != crd) {

								try {
									auditManager.addEvent(
											1007,
											(String) crd.getSourceObject(), 0,
											0);

									LCMUtilities.auditMapping(auditManager, crd
											.getSourceObject(), crd
											.getDestObject(),
											lcmSessionData.promoteJob, true,
											bnch_cnt);
									LCMUtilities
											.auditResourceOperation(
													auditManager,
													"map",
													bnch_cnt);
									LCMUtilities.auditPropertyName(
											auditManager, bnch_cnt);
									bnch_cnt++;
								} catch (Exception ex) {
									// auditing is best effort
								}

								if(isCtsPromote) {

									lcmEngine.getConflictManager()
											.deleteResolutionData(null, crd, true, destinationCMS);
								} else {

									lcmEngine.getConflictManager()
										.deleteResolutionData(destCMS, crd, false, null);

								}

							}// end of cr data
						} // end of else for crdata found
					} // end of no mapping

					// equalsIgnoreCase makes "noMapping" the same test as "nomapping" above, so
					// this empty branch only keeps rows already handled from reaching the branches
					// below.
					if (destinationCUIDs[i].equalsIgnoreCase("noMapping")) {

					} else if (destinationCUIDs[i].equalsIgnoreCase("crd")) {

						// For "crd" the resolution comes from the session cache, and the new
						// object is replaced by the cached one. If nothing is cached for the
						// source, nothing is saved or audited.
						ConflictResolutionData crd = new ConflictResolutionData();
						ArrayList crdDataList = lcmSessionData.crdData;

						if (null != crdDataList
								&& crdDataList.contains(sourceCUIDs[i])) {

							int index = crdDataList.indexOf(sourceCUIDs[i]);
							crd = (ConflictResolutionData) crdDataList
									.get(++index);

							if (crd instanceof DataConnectionCRD) {

								crd = (DataConnectionCRD) crd;

							}
							if (crd instanceof VoyagerConnectionCRD) {
								
								crd = (VoyagerConnectionCRD) crd;
								
							}
							
							// The cached resolution is given no destination object and the source
							// CUID, so the stored resolution names only the source. The casts
							// above leave the object itself unchanged.
							crd.setDestObject(null);
							crd.setSourceObject(sourceCUIDs[i]);

							try {
								auditManager.addEvent(
										1007,
										(String) crd.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd
										.getSourceObject(), crd
										.getDestObject(),
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							if(isCtsPromote) {
								lcmEngine.getConflictManager()
										.addResolutionData(null, crd, true, destinationCMS);
							} else {
								lcmEngine.getConflictManager()
										.addResolutionData(destCMS, crd, false, null);
							}

						}
					} else {

						// Any other value is a destination object CUID, and the source's kind
						// picks the resolution class. Kinds other than MetaData.DataConnection and
						// CommonConnection, compared ignoring case, save nothing.
						IInfoObject selectedSourceResource = getResource(
								lcmSessionData.promoteJob, sourceCUIDs[i]);

						String connectionType = selectedSourceResource.getKind();

						if (connectionType
								.equalsIgnoreCase("MetaData.DataConnection")) {
							
							DataConnectionCRD crd = new DataConnectionCRD();

							crd.setSourceObject(sourceCUIDs[i]);
							crd.setDestObject(destinationCUIDs[i]);
	

							// An existing session entry is replaced, so later lookups in crdData
							// see the new mapping. If the source has no entry, none is added and
							// only the conflict manager receives the resolution.
							if (null != lcmSessionData.crdData
									&& null != lcmSessionData.crdData
											&& lcmSessionData.crdData
													.contains(sourceCUIDs[i])) {

								int index = lcmSessionData.crdData
										.indexOf(sourceCUIDs[i].toString());
								lcmSessionData.crdData.set(++index, crd);

							}

							try {
								auditManager.addEvent(
										1007,
										(String) crd.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd
										.getSourceObject(), crd
										.getDestObject(),
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							if(isCtsPromote) {
								lcmEngine.getConflictManager()
										.addResolutionData(null, crd, true, destinationCMS);
							} else {

								lcmEngine.getConflictManager()
										.addResolutionData(destCMS, crd, false, null);

							}

						}
						
						if (connectionType
								.equalsIgnoreCase("CommonConnection")) {
							
							// Same steps as for data connections, with a VoyagerConnectionCRD
							// carrying the source and destination CUIDs.
							VoyagerConnectionCRD crd = new VoyagerConnectionCRD();

							crd.setSourceObject(sourceCUIDs[i]);
							crd.setDestObject(destinationCUIDs[i]);
	

							if (null != lcmSessionData.crdData
									&& null != lcmSessionData.crdData
											&& lcmSessionData.crdData
													.contains(sourceCUIDs[i])) {

								int index = lcmSessionData.crdData
										.indexOf(sourceCUIDs[i].toString());
								lcmSessionData.crdData.set(++index, crd);

							}

							try {
								auditManager.addEvent(
										1007,
										(String) crd.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd
										.getSourceObject(), crd
										.getDestObject(),
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							if(isCtsPromote) {
								lcmEngine.getConflictManager()
										.addResolutionData(null, crd, true, destinationCMS);
							} else {

								lcmEngine.getConflictManager()
										.addResolutionData(destCMS, crd, false, null);

							}

						}						

					}
				}// end of for

				lcmSessionData.pageName = "connectionMapping";

			}// end of source and destname not null

		} else
			throw new LCMException("CMSRequired");

	}

	/**
	 * Saves the QaaWS mapping form, with source CUIDs and destination values as parallel arrays
	 * like the connection form. A destination value other than "nomapping" is either a service URL
	 * or, when the URL was edited on the properties page and cached by saveQaaWSCRD, a value
	 * containing "EditedCRD". Every audit records "edited Resource" as the destination, matching
	 * the null destination object these resolutions carry.
	 */
	private void saveQaaWSMappings(HttpServletRequest request)
			throws SDKException, IOException, LCMException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// Audit entry numbering follows the same rule as in saveConnectionMappings: it advances
		// only after a fully successful audit.
		int bnch_cnt = 1;
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession()
				.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;

		IAuditManager auditManager = lcmEngine.getAuditManager();

		String[] sourceCUIDs = request
				.getParameterValues("sourceMappingResource");
		String[] destinationURLs = request
				.getParameterValues("destinationMappingResource");
		boolean isCtsPromote = lcmSessionData.promoteJob.isJobCtsEnabled();
		String destinationCMSName = "";

		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo()
				.getPropertyValue(lcmSessionData.promoteJob.properties(),
					"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}

		if (null != destinationCMSName && !"".equals(destinationCMSName)) {

			CMS destCMS = lcmSessionData.promoteJob.getDestCMS();
			destinationCMSName = destinationCMSName.replaceAll(":", "@");

			if (null != sourceCUIDs && null != destinationURLs) {

				for (int i = 0; i < sourceCUIDs.length; i++) {

					if (destinationURLs[i].equalsIgnoreCase("nomapping")) {

						IInfoObject selectedSourceResource = getResource(
								lcmSessionData.promoteJob, sourceCUIDs[i]);

						if (null != lcmSessionData.crdData
								&& lcmSessionData.crdData
										.contains(sourceCUIDs[i])) {

							// Same pair removal as in saveConnectionMappings: the data first, then
							// the CUID now at the lowered index.
							int index = lcmSessionData.crdData
									.indexOf(sourceCUIDs[i]);
							ConflictResolutionData crd1 = (ConflictResolutionData) lcmSessionData.crdData
									.get(++index);

							lcmSessionData.crdData.remove(index--);

							lcmSessionData.crdData.remove(index);

							try {
								auditManager.addEvent(
										1007,
										(String) crd1.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd1
										.getSourceObject(), "edited Resource",
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							if(isCtsPromote) {
								lcmEngine.getConflictManager()
										.deleteResolutionData(null, crd1, true, destinationCMSName);
							} else {

								lcmEngine.getConflictManager()
										.deleteResolutionData(destCMS, crd1, false, null);

							}

						} else {

							// Without a cached entry, the stored resolution is looked up by CTS
							// name or destination CMS and, if one exists, audited and deleted.
							ConflictResolutionData crd2 = null;
							if(isCtsPromote) {
								crd2 = lcmEngine.getConflictManager()
										.getConflictResolutionData(destinationCMSName,
												selectedSourceResource);
							} else {
								crd2 = lcmEngine.getConflictManager()
										.getConflictResolutionData(destCMS,
												selectedSourceResource);
							}

							if (null != crd2) {

								try {
									auditManager.addEvent(
											1007,
											(String) crd2.getSourceObject(), 0,
											0);

									LCMUtilities.auditMapping(auditManager, crd2
											.getSourceObject(), "edited Resource",
											lcmSessionData.promoteJob, true,
											bnch_cnt);
									LCMUtilities
											.auditResourceOperation(
													auditManager,
													"map",
													bnch_cnt);
									LCMUtilities.auditPropertyName(
											auditManager, bnch_cnt);
									bnch_cnt++;
								} catch (Exception ex) {
									// auditing is best effort
								}

								if(isCtsPromote) {
									lcmEngine.getConflictManager()
											.deleteResolutionData(null, crd2, true, destinationCMSName);
								} else {

									lcmEngine.getConflictManager()
										.deleteResolutionData(destCMS, crd2, false, null);

								}

							}// end of cr data
						} // end of else for crdata found
					} // end of no mapping

					if (destinationURLs[i].equalsIgnoreCase("noMapping")) {

					} else if (destinationURLs[i].indexOf("EditedCRD") != -1) {

						ArrayList crdDataList = lcmSessionData.crdData;

						if (null != crdDataList
								&& crdDataList.contains(sourceCUIDs[i])) {

							int index = crdDataList.indexOf(sourceCUIDs[i]);
							QaaWSCRD crd = (QaaWSCRD) crdDataList
									.get(++index);

							crd.setDestObject(null);
							crd.setSourceObject(sourceCUIDs[i]);

							try {
								auditManager.addEvent(
										1007,
										(String) crd.getSourceObject(), 0, 0);

								LCMUtilities.auditMapping(auditManager, crd
										.getSourceObject(), "edited Resource",
										lcmSessionData.promoteJob, true,
										bnch_cnt);
								LCMUtilities.auditResourceOperation(
										auditManager,
										"map",
										bnch_cnt);
								LCMUtilities
										.auditPropertyName(auditManager,
												bnch_cnt);
								bnch_cnt++;
							} catch (Exception ex) {
								// auditing is best effort
							}

							if(isCtsPromote) {

								lcmEngine.getConflictManager()
										.addResolutionData(null, crd, true, destinationCMSName);
							} else {

								lcmEngine.getConflictManager()
										.addResolutionData(destCMS, crd, false, null);

							}

						}
					} else {

						// A plain URL becomes a new QaaWSCRD, so the source must be a QaaWS
						// object. setWSDLURL receives the old WSDL URL, the old service URL and
						// the new one, the same arguments saveQaaWSCRD passes for edited objects.
						QaaWSCRD conflictResolutionData = new QaaWSCRD();

						conflictResolutionData.setSourceObject(sourceCUIDs[i]);

						QaaWS sourceQaaWS = (QaaWS) getResource(
								lcmSessionData.promoteJob, sourceCUIDs[i]);

						String oldServiceURL = sourceQaaWS.getServiceURL();
						String oldWSDLUrl = sourceQaaWS.getWSDLUrl();
						String newServiceURL = destinationURLs[i];

						conflictResolutionData.setServiceURL(newServiceURL);
						conflictResolutionData.setWSDLURL(oldWSDLUrl,
								oldServiceURL, newServiceURL);
						conflictResolutionData.setDestObject(null);

						// As for connections, an existing cached entry is replaced, but a missing
						// one is not added.
						if (null != lcmSessionData.crdData
								&& null != lcmSessionData.crdData
										&& lcmSessionData.crdData
												.contains(sourceCUIDs[i])) {

							int index = lcmSessionData.crdData
									.indexOf(sourceCUIDs[i].toString());
							lcmSessionData.crdData.set(++index,
									conflictResolutionData);

						}

						try {
							auditManager.addEvent(
									1007,
									(String) conflictResolutionData
											.getSourceObject(), 0, 0);

							// Here the resource operation is audited before the mapping, the
							// reverse of the other branches; both calls still use the same entry
							// number.
							LCMUtilities
									.auditResourceOperation(auditManager,
											"map",
											bnch_cnt);
							LCMUtilities.auditMapping(auditManager,
									conflictResolutionData.getSourceObject(),
									"edited Resource",
									lcmSessionData.promoteJob, true, bnch_cnt);
							LCMUtilities
									.auditPropertyName(auditManager, bnch_cnt);
							bnch_cnt++;
						} catch (Exception ex) {
							// auditing is best effort
						}

						if(isCtsPromote) {

							lcmEngine.getConflictManager().addResolutionData(
									null, conflictResolutionData, true, destinationCMSName);
						} else {

							lcmEngine.getConflictManager().addResolutionData(
									destCMS, conflictResolutionData, false, null);

						}

					}

				}// end of for
				lcmSessionData.pageName = "qaaWSMapping";
			}// end of source and dest cuids not null

		} else
			throw new LCMException("CMSRequired");

	}

	/**
	 * Caches data connection properties from the edit page's request parameters (dataSource,
	 * userName, password, networkLayer, rdbms, server, title) under the CUID given in "cuid".
	 * Nothing reaches the conflict manager here; the entry is written when the mapping page is
	 * saved with "crd" chosen for this source. The audit passes an empty destination and false,
	 * and bnch_cnt is 1 for the single event.
	 */
	private void saveConnectionCRD(HttpServletRequest request) {
		int bnch_cnt = 1;
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

		DataConnectionCRD crd = new DataConnectionCRD();

		crd.setDataSource(request.getParameter("dataSource"));
		crd.setUsername(request.getParameter("userName"));
		crd.setPassword(request.getParameter("password"));
		crd.setNetworkLayer(request.getParameter("networkLayer"));
		crd.setRdbms(request.getParameter("rdbms"));
		crd.setServer(request.getParameter("server"));
		crd.setTitle(request.getParameter("title"));

		String sourceCUID = request.getParameter("cuid");

		// Add-or-replace: a new list starts with the pair, a CUID not yet listed is appended with
		// its data, and a listed one has the data after it replaced.
		if (null == lcmSessionData.crdData) {

			lcmSessionData.crdData = new ArrayList();
			lcmSessionData.crdData.add(sourceCUID);

			lcmSessionData.crdData.add(crd);

		} else {

			if (!lcmSessionData.crdData.contains(sourceCUID)) {

				lcmSessionData.crdData.add(sourceCUID);
				lcmSessionData.crdData.add(crd);

			} else {

				int index = lcmSessionData.crdData.indexOf(sourceCUID);
				lcmSessionData.crdData.set(++index, crd);
			}

		}
		try {
			IAuditManager auditManager = lcmSessionData.lcmEngine
					.getAuditManager();

			auditManager.addEvent(1007,
					sourceCUID, 0, 0);

			LCMUtilities.auditMapping(auditManager, sourceCUID, "",
					lcmSessionData.promoteJob, false, bnch_cnt);
			LCMUtilities.auditResourceOperation(auditManager,
					"map", bnch_cnt);
			LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
			bnch_cnt++;
		} catch (Exception ex) {
			// auditing is best effort
		}

		session.setAttribute("lcmSessionData", lcmSessionData);

		lcmSessionData.pageName = "connectionMapping";
	}

	/**
	 * Voyager counterpart of saveConnectionCRD. The properties arrive as a name/value array
	 * instead of named parameters and are stored as a map in a VoyagerConnectionCRD cached under
	 * "cuid". A later mapping save with "crd" writes it to the conflict manager.
	 */
	private void saveVoyagerConnectionCRD(HttpServletRequest request) {
		int bnch_cnt = 1;
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

		VoyagerConnectionCRD crd = new VoyagerConnectionCRD();
		String[] propertyList = request.getParameterValues("propertyArray");
		String propertyName;
		String propertyValue;
		HashMap propertyMap = new HashMap();
		
		// the array holds alternating property names and values
		for(int ind = 0; ind < propertyList.length; ind++) {
			// Each pass reads a name, steps ind once more and reads the value, and the loop step
			// then moves to the next name. Example: ["host", "srv1", "port", "6405"] gives
			// {host=srv1, port=6405}. A repeated name keeps its last value. The array must be
			// present and of even length, or the read past the end throws.
			propertyName = propertyList[ind];
			ind = ind + 1;
			propertyValue = propertyList[ind];
			
			propertyMap.put(propertyName, propertyValue);
		}

		crd.setVoyagerConnectionProperties(propertyMap);

		String sourceCUID = request.getParameter("cuid");

		if (null == lcmSessionData.crdData) {

			lcmSessionData.crdData = new ArrayList();
			lcmSessionData.crdData.add(sourceCUID);

			lcmSessionData.crdData.add(crd);

		} else {

			if (!lcmSessionData.crdData.contains(sourceCUID)) {

				lcmSessionData.crdData.add(sourceCUID);
				lcmSessionData.crdData.add(crd);

			} else {

				int index = lcmSessionData.crdData.indexOf(sourceCUID);
				lcmSessionData.crdData.set(++index, crd);
			}

		}
		try {
			IAuditManager auditManager = lcmSessionData.lcmEngine
					.getAuditManager();

			auditManager.addEvent(1007,
					sourceCUID, 0, 0);

			LCMUtilities.auditMapping(auditManager, sourceCUID, "",
					lcmSessionData.promoteJob, false, bnch_cnt);
			LCMUtilities.auditResourceOperation(auditManager,
					"map", bnch_cnt);
			LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
			bnch_cnt++;
		} catch (Exception ex) {
			// auditing is best effort
		}

		session.setAttribute("lcmSessionData", lcmSessionData);

		lcmSessionData.pageName = "connectionMapping";
	}
	
	/**
	 * Applies the single serviceURL parameter to every QaaWS object listed by editQaaWSProperties,
	 * caching one QaaWSCRD per object in crdData with isSourceURLEdited set. Position i reads the
	 * old service and WSDL URLs saved for the same object, so the edit call must come first.
	 * Nothing is written to the conflict manager here; saveQaaWSMappings stores the entries whose
	 * destination value contains "EditedCRD".
	 */
	private void saveQaaWSCRD(HttpServletRequest request) {
		
		int bnch_cnt = 1;
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		
		Vector qaaWSObjects = lcmSessionData.qaaWSObjectListForEdit;
		Vector mappingList = new Vector();
		int i = 0;
		Iterator itr = qaaWSObjects.iterator();

		while (itr.hasNext()) {
			 
			QaaWSCRD crd = new QaaWSCRD();
			// The parameter is read again for each object but yields the same URL each time.
			String newServiceURL = request.getParameter("serviceURL");
			String oldServiceURL = (String) lcmSessionData.oldServiceURLList
					.get(i);
			String oldWSDLUrl = (String) lcmSessionData.oldWSDLUrlLIst.get(i);
			crd.setServiceURL(newServiceURL);
			crd.setWSDLURL(oldWSDLUrl, oldServiceURL, newServiceURL);
			crd.isSourceURLEdited = true;

			IInfoObject qaaWS = (IInfoObject) itr.next();
			String sourceCUID = "";
			// If the CUID cannot be read, the stack trace is printed and the entry is cached under
			// "". Later lookups by the real CUID then do not find it.
			try {
				sourceCUID = qaaWS.getCUID();
			} catch (SDKException e1) {
				e1.printStackTrace();
			}

			if (null == lcmSessionData.crdData) {

				lcmSessionData.crdData = new ArrayList();
				lcmSessionData.crdData.add(sourceCUID);

				lcmSessionData.crdData.add(crd);

			} else {

				if (!lcmSessionData.crdData.contains(sourceCUID)) {

					lcmSessionData.crdData.add(sourceCUID);
					lcmSessionData.crdData.add(crd);

				} else {

					int index = lcmSessionData.crdData.indexOf(sourceCUID);
					lcmSessionData.crdData.set(++index, crd);
				}

			}

			try {
				IAuditManager auditManager = lcmSessionData.lcmEngine
						.getAuditManager();

				auditManager.addEvent(1007,
						sourceCUID, 0, 0);

				LCMUtilities.auditMapping(auditManager, sourceCUID, "",
						lcmSessionData.promoteJob, false, bnch_cnt);
				LCMUtilities.auditResourceOperation(auditManager,
						"map", bnch_cnt);
				LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
				bnch_cnt++;
			} catch (Exception ex) {
				// auditing is best effort
			}
			// i advances once per object, keeping it aligned with the two URL lists.
			i++;

		}

		session.setAttribute("lcmSessionData", lcmSessionData);

		lcmSessionData.pageName = "qaaWSMapping";

	}
	
	/**
	 * Picks the database name for one report logon. It returns "" with no logon; otherwise it uses
	 * the logon's custom database name, unless the resolution has an entry keyed by the logon's
	 * custom server and database names joined without a separator, in which case the stored name
	 * wins. Example: server "srv1" and database "sales" give the key "srv1sales".
	 */
	private String getDatabaseName(CrystalReportCRD crd,IReportLogon dbLogon) throws SDKException{
		String databaseName = "";
		
		if(dbLogon == null)
			return databaseName;

		databaseName = dbLogon.getCustomDatabaseName();
		
		if(crd == null)
			return databaseName;
		
		int index = crd.getServerDatabaseIndex(dbLogon.getCustomServerName() + dbLogon.getCustomDatabaseName());
		if(index > -1)
			databaseName = crd.getDatabaseName(index);
		
		return databaseName;
		
	}
	
	/**
	 * Same lookup and fallback as getDatabaseName, applied to the server name.
	 */
	private String getServerName(CrystalReportCRD crd,IReportLogon dbLogon) throws SDKException{
		String serverName = "";
		
		if(dbLogon == null)
			return serverName;

		serverName = dbLogon.getCustomServerName();
		
		if(crd == null)
			return serverName;
		
		int index = crd.getServerDatabaseIndex(dbLogon.getCustomServerName() + dbLogon.getCustomDatabaseName());
		if(index > -1)
			serverName = crd.getServerName(index);
		
		return serverName;
	}
	
	/**
	 * Same lookup and fallback as getDatabaseName, applied to the user name.
	 */
	private String getUserName(CrystalReportCRD crd,IReportLogon dbLogon) throws SDKException{
		String userName = "";
		
		if(dbLogon == null)
			return userName;

		userName = dbLogon.getCustomUserName();
		
		if(crd == null)
			return userName;
		
		int index = crd.getServerDatabaseIndex(dbLogon.getCustomServerName() + dbLogon.getCustomDatabaseName());
		if(index > -1)
			userName = crd.getUserName(index);

		return userName;
	}
	
	/**
	 * Unlike the other three, there is no fallback to the logon. The password is "" unless the
	 * resolution has an entry for the logon's key, whose stored value is decrypted with
	 * VMSUtilities.decryptMessage; the caller encrypts the result again before storing it.
	 */
	private String getPassword(CrystalReportCRD crd,IReportLogon dbLogon) throws SDKException{
		
		String password = "";
		
		if(dbLogon == null)
			return password;

		if(crd == null)
			return password;
		
		int index = crd.getServerDatabaseIndex(dbLogon.getCustomServerName() + dbLogon.getCustomDatabaseName());
		if(index > -1)
			password = VMSUtilities
			.decryptMessage(crd.getPassword(index));

		return password;
	}
	
	/**
	 * Saves the Crystal report properties form for the reports chosen by
	 * editCrystalReportProperties. Only the first value of each form array is read, so one
	 * database name, server, user and password apply to all edited logons. A report with one logon
	 * gets a fresh CrystalReportCRD holding the form values. With several logons, those whose
	 * server name appears among the edited database names get the form values, and the rest keep
	 * the values of the cached resolution or of the logon itself. Each result is cached in
	 * crdData, audited and written to the conflict manager; a report with no logons saves nothing.
	 */
	private void saveCrystalReportCRD(HttpServletRequest request,ActionForm form) throws SDKException, IOException, LCMException{
		
		int bnch_cnt = 1;
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		CrystalReportPropertiesForm crystalReportForm = (CrystalReportPropertiesForm) form;
		
		String[] databaseNames = crystalReportForm.getDatabaseName();
		String[] serverNames = crystalReportForm.getServerName();
		String[] userNames = crystalReportForm.getUserName();
		String[] passwords = crystalReportForm.getPassword();

		String[] oldServerDatabaseArray = crystalReportForm.getOldServerDatabaseName();
		
		
		String sourceCUID = request.getParameter("cuid");
		// The "cuid" parameter is expected to start with a comma, like EditCRCUID. Everything
		// after the first comma is kept, so ",A,B" becomes "A,B" and splits into ["A", "B"].
		String sourceCUID1 = sourceCUID.substring(sourceCUID.indexOf(",")+1, sourceCUID.length());

		
		
		boolean isCtsPromote = lcmSessionData.promoteJob.isJobCtsEnabled();
		String destinationCMSName = "";

		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(lcmSessionData.promoteJob.properties(),
			"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}
		
		if (null != destinationCMSName && !"".equals(destinationCMSName)) {
			CMS destCMS = lcmSessionData.promoteJob.getDestCMS();
			destinationCMSName = destinationCMSName.replaceAll(":", "@");
		String db = lcmSessionData.EditOldDbName;
		// EditOldDbName, for example ",sales,sales", loses its leading comma and splits to
		// ["sales", "sales"]. vtempDB holds the same names for the membership test below.
		db = db.substring(db.indexOf(",")+1, db.length());
		String[] dbSplit = db.split(",");
		
		String[] tempSplit = sourceCUID1.split(",");
		
		Vector vCRObjectListForEdit = lcmSessionData.vCrystalObjectListForEdit;
		
		Iterator crItr =  vCRObjectListForEdit.iterator();
		
		String cuid = null;
		int i = 0;
		Vector vtEditOldDbName = lcmSessionData.vEditOldDbName;
		Vector vtEditCUID = lcmSessionData.vEditCUID;
		
		Vector vtempDB = new Vector();
		
		for(int j=0; j < dbSplit.length; j++){
			vtempDB.add(dbSplit[j]);
		}
		
	
		// Reports are walked in the order editCrystalReportProperties stored them, and i counts
		// them. In the single-logon case this pairs report n with entry n of the CUID and database
		// lists.
		while(crItr.hasNext()){
			
			IReport crystalReport = (IReport)crItr.next();
			ConflictResolutionData crd = null;
			IReportProcessingInfo pluginInterface = (IReportProcessingInfo) crystalReport
			.getPluginProcessingInterface("CrystalReport");
			
			ISDKList dbLogons = pluginInterface.getReportLogons();
			Iterator iterator = dbLogons.iterator();
			// Two iterators are taken over the logons: the first is used up counting them, and the
			// second walks them again in the several-logon case.
			Iterator itr = dbLogons.iterator();
			
			cuid = cuid + "," + crystalReport.getCUID();
			
			// The cached resolution, if any, supplies the values kept for logons that were not
			// edited. With none cached, the helper methods fall back to the logon's own values,
			// and to "" for the password.
			if(null != lcmSessionData.crdData && 
					lcmSessionData.crdData.contains(crystalReport.getCUID())){

				int count = lcmSessionData.crdData.indexOf(crystalReport.getCUID());
				crd = (ConflictResolutionData)lcmSessionData.crdData.get(count+1);
			}
			
			CrystalReportCRD dcrd = (CrystalReportCRD) crd;
			
			CrystalReportCRD dbCrd = (CrystalReportCRD) crd;
			
			String tempDB = null;
			int dbCount = 0;
			

			while(iterator.hasNext()){
				IReportLogon dbLogon = (IReportLogon)iterator.next();
				dbCount++;
			}
		
			if(dbCount == 1){
				
				CrystalReportCRD crdSave = new CrystalReportCRD();
				try {
					// In the single-logon case the values go into slot i, the report's position,
					// keyed by dbSplit[i]. Any exception from these setters, including the
					// encryption, is swallowed. The source CUID is taken from tempSplit[i], so
					// both lists need an entry for every report.
					crdSave.setDatabaseName(databaseNames[0], i);

					crdSave.setServerName(serverNames[0], i);
					crdSave.setUserName(userNames[0], i);
					crdSave.setPassword(VMSUtilities.encryptMessage(passwords[0]), i);
					crdSave.setServerDatabaseIndex(dbSplit[i], i);
				} catch (Exception e) {
				}
				sourceCUID = tempSplit[i];
				crdSave.setSourceObject(sourceCUID);

				if (null == lcmSessionData.crdData) {
					lcmSessionData.crdData = new ArrayList();
					lcmSessionData.crdData.add(sourceCUID);
					lcmSessionData.crdData.add(crdSave);
				} else {

					if (!lcmSessionData.crdData.contains(sourceCUID)) {
						lcmSessionData.crdData.add(sourceCUID);
						lcmSessionData.crdData.add(crdSave);
					} else {
						int j = lcmSessionData.crdData.indexOf(sourceCUID);
						lcmSessionData.crdData.set(++j, crdSave);

					}
				}
				try {
					IAuditManager auditManager = lcmSessionData.lcmEngine
					.getAuditManager();

					auditManager.addEvent(1007,
							sourceCUID, 0, 0);

					LCMUtilities.auditMapping(auditManager, sourceCUID, "",
							lcmSessionData.promoteJob, false, bnch_cnt);
					LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
					bnch_cnt++;
				} catch (Exception ex) {
					// auditing is best effort
				}
				if(isCtsPromote) {
					lcmEngine.getConflictManager()
					.addResolutionData(null, crdSave, true, destinationCMSName);
				} else {

					lcmEngine.getConflictManager().addResolutionData(destCMS,
							crdSave, false, null);

				}
				 
				
			}else if(dbCount > 1){
				// k numbers the logons from 0, and each slot is keyed by the logon's custom server
				// and database names joined, the same key the helper methods look up. Passwords
				// are encrypted on the way in, whether they come from the form or are decrypted
				// from the cached resolution.
				int k = 0;
				CrystalReportCRD crdSave = new CrystalReportCRD();
				while(itr.hasNext()){
					
					IReportLogon dbLog = (IReportLogon)itr.next();
					
					
					// A logon counts as edited when getServerName(), not the custom names, equals
					// one of the names in vtempDB, compared with case.
					if(vtempDB.contains(dbLog.getServerName())){
						crdSave.setDatabaseName(databaseNames[0], k);
						crdSave.setServerName(serverNames[0], k);
						crdSave.setUserName(userNames[0], k);
						crdSave.setPassword(VMSUtilities.encryptMessage(passwords[0]), k);
						crdSave.setServerDatabaseIndex(dbLog.getCustomServerName() + dbLog.getCustomDatabaseName(), k);
					}else{
						crdSave.setDatabaseName(getDatabaseName(dbCrd,dbLog), k);
						crdSave.setServerName(getServerName(dbCrd,dbLog), k);
						crdSave.setUserName(getUserName(dbCrd,dbLog), k);
						crdSave.setPassword(VMSUtilities.encryptMessage(getPassword(dbCrd,dbLog)), k);
						crdSave.setServerDatabaseIndex(dbLog.getCustomServerName() + dbLog.getCustomDatabaseName(), k);
					}
						
						k++;
					}
					
			
				
				// Here the source CUID is the report's own, not an entry of tempSplit.
				sourceCUID = crystalReport.getCUID();
				crdSave.setSourceObject(sourceCUID);
				if (null == lcmSessionData.crdData) {

					lcmSessionData.crdData = new ArrayList();
					lcmSessionData.crdData.add(sourceCUID);
					lcmSessionData.crdData.add(crdSave);

				} else {

					if (!lcmSessionData.crdData.contains(sourceCUID)) {

						lcmSessionData.crdData.add(sourceCUID);
						lcmSessionData.crdData.add(crdSave);

					} else {

						int j = lcmSessionData.crdData.indexOf(sourceCUID);
						lcmSessionData.crdData.set(++j, crdSave);

					}
				}
				try {
					IAuditManager auditManager = lcmSessionData.lcmEngine
							.getAuditManager();

					auditManager.addEvent(1007,
							sourceCUID, 0, 0);

					LCMUtilities.auditMapping(auditManager, sourceCUID, "",
							lcmSessionData.promoteJob, false, bnch_cnt);
					LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
					bnch_cnt++;
				} catch (Exception ex) {
					// auditing is best effort
				}
				if(isCtsPromote) {
					lcmEngine.getConflictManager()
					.addResolutionData(null, crdSave, true, destinationCMSName);
				} else {

					lcmEngine.getConflictManager().addResolutionData(destCMS,
							crdSave, false, null);

				}
			}
			
			// i advances for every report, including those with no logons.
			i++;
			
		}

		session.setAttribute("lcmSessionData", lcmSessionData);

		lcmSessionData.pageName = "crystalReportMapping";

		} else
			throw new LCMException("CMSRequired");
}

	/**
	 * Variant that does not read the reports' logons. One CrystalReportCRD receives the form's
	 * first values in slot n for every entry n of the EditOldDbName list, keyed by that entry. It
	 * is cached and written once per CUID at the same position, so tempSplit needs at least as
	 * many entries as dbSplit. Because the same object is reused, every CUID's session entry
	 * refers to it, and its source object ends as the last CUID. The audit uses a fixed entry
	 * number of 1 and no mapping entry.
	 */
	private void saveCrystalReportCRDRTM(HttpServletRequest request,ActionForm form) throws SDKException, IOException, LCMException{
		
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine = lcmSessionData.lcmEngine;
		CrystalReportPropertiesForm crystalReportForm = (CrystalReportPropertiesForm) form;
		 
		IJob currentJob = lcmSessionData.promoteJob;
		boolean isCtsPromote = currentJob.isJobCtsEnabled();
		String destinationCMSName = "";

		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(currentJob.properties(),
			"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}
		
		if (null != destinationCMSName && !"".equals(destinationCMSName)) {
			destinationCMSName = destinationCMSName.replaceAll(":", "@");
			
		String[] databaseNames = crystalReportForm.getDatabaseName();
		String[] serverNames = crystalReportForm.getServerName();
		String[] userNames = crystalReportForm.getUserName();
		String[] passwords = crystalReportForm.getPassword();

		String[] oldServerDatabaseArray = crystalReportForm.getOldServerDatabaseName();
		
		
		String sourceCUID = request.getParameter("cuid");
		
		
		
		String sourceCUID1 = sourceCUID.substring(sourceCUID.indexOf(",")+1, sourceCUID.length());
		
		
		String db = lcmSessionData.EditOldDbName;
		db = db.substring(db.indexOf(",")+1, db.length());
		String[] dbSplit = db.split(",");
		
		String[] tempSplit = sourceCUID1.split(",");
		
		
		
		CrystalReportCRD crd = new CrystalReportCRD();
	
		for (int index = 0; index < dbSplit.length; index++) {
			
			try {
				// Only the database name setter is guarded; an exception from the other setters or
				// the encryption is not caught here.
				crd.setDatabaseName(databaseNames[0], index);
			} catch (Exception e) {
			}
			crd.setServerName(serverNames[0], index);
			crd.setUserName(userNames[0], index);
			crd.setPassword(VMSUtilities.encryptMessage(passwords[0]), index);
			crd.setServerDatabaseIndex(dbSplit[index], index);

			
			
			sourceCUID = tempSplit[index];

			crd.setSourceObject(sourceCUID);

			if (null == lcmSessionData.crdData) {
				lcmSessionData.crdData = new ArrayList();
				lcmSessionData.crdData.add(sourceCUID);
				lcmSessionData.crdData.add(crd);
			} else {

				if (!lcmSessionData.crdData.contains(sourceCUID)) {
					lcmSessionData.crdData.add(sourceCUID);
					lcmSessionData.crdData.add(crd);
				} else {
					int i = lcmSessionData.crdData.indexOf(sourceCUID);
					lcmSessionData.crdData.set(++i, crd);

				}
			}
			try {
				IAuditManager auditManager = lcmSessionData.lcmEngine
						.getAuditManager();

				auditManager.addEvent(1007,
						sourceCUID, 0, 0);

				LCMUtilities.auditPropertyName(auditManager, 1);

			} catch (Exception ex) {
				// auditing is best effort
			}
			if(isCtsPromote) {
				lcmEngine.getConflictManager()
						.addResolutionData(null, crd, true, destinationCMSName);
			} else {

				lcmEngine.getConflictManager().addResolutionData(lcmSessionData.promoteJob.getDestCMS(),
						crd, false, null);

			}
		}
		
			session.setAttribute("lcmSessionData", lcmSessionData);
			lcmSessionData.pageName = "crystalReportMapping";
			} else
				throw new LCMException("CMSRequired");
	

	}
	
	/**
	 * Builds a FederationConnectionCRD from request parameters (serviceURL, clusterName, userName,
	 * password, authType), encrypting the password with VMSUtilities.encryptMessage. It caches the
	 * resolution under "cuid" in crdData, audits it and writes it to the conflict manager straight
	 * away, unlike the connection and QaaWS property saves, which wait for the mapping page.
	 */
	private void SaveFederationConnectionMapping(HttpServletRequest request)
			throws SDKException, IOException, LCMException 
	{

		int bnch_cnt = 1;
		HttpSession session 			= request.getSession();
		LCMSessionData lcmSessionData 	= (LCMSessionData) session.getAttribute("lcmSessionData");
		ILCM lcmEngine 					= lcmSessionData.lcmEngine;
		IJob currentJob 				= lcmSessionData.promoteJob;
		boolean isCtsPromote 			= currentJob.isJobCtsEnabled();
		String destinationCMSName 		= "";
		
		if(!isCtsPromote) {
			destinationCMSName = (String) lcmEngine.getLCMRepo().getPropertyValue(currentJob.properties(),
			"SI_DESTINATION_CMS_NAME");
		} else {
			destinationCMSName = "PARAM_BLANK_DESTINATION_CREDENTIALS";
		}
				
		if (null != destinationCMSName && !"".equals(destinationCMSName)) {


			destinationCMSName = destinationCMSName.replaceAll(":", "@");
			FederationConnectionCRD crd = new FederationConnectionCRD();

			String newServiceURL 	= request.getParameter("serviceURL");
			String clusterName 		= request.getParameter("clusterName");
			String userName 		= request.getParameter("userName");
			String password 		= request.getParameter("password");
			String authType 	 	= request.getParameter("authType");
			crd.setServiceURL(newServiceURL);
			crd.setRemoteSystemCMS(clusterName);
			crd.setUserName(userName);			
			crd.setPassword(VMSUtilities.encryptMessage(password));
			crd.setAuthTye(authType);

			String sourceCUID =  request.getParameter("cuid");
			crd.setSourceObject(sourceCUID);

			if (null == lcmSessionData.crdData) {

				lcmSessionData.crdData = new ArrayList();
				lcmSessionData.crdData.add(sourceCUID);
				lcmSessionData.crdData.add(crd);

			} else {

				if (!lcmSessionData.crdData.contains(sourceCUID)) {

					lcmSessionData.crdData.add(sourceCUID);

					lcmSessionData.crdData.add(crd);

				} else {

					int index = lcmSessionData.crdData.indexOf(sourceCUID);
					lcmSessionData.crdData.set(++index, crd);
				}

			}

			try {
				IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
				auditManager.addEvent(1007, sourceCUID, 0, 0);

				LCMUtilities.auditMapping(auditManager, sourceCUID, "", lcmSessionData.promoteJob, false, bnch_cnt);
				LCMUtilities.auditPropertyName(auditManager, bnch_cnt);
				bnch_cnt++;

			} catch (Exception ex) {
				// auditing is best effort
			}

			// The session is updated before the conflict manager write, so the cached entry stays
			// even if that write throws.
			session.setAttribute("lcmSessionData", lcmSessionData);

			
			if(isCtsPromote) {
				lcmEngine.getConflictManager().addResolutionData(null, crd, true, destinationCMSName);
			} else {
				lcmEngine.getConflictManager().addResolutionData(lcmSessionData.promoteJob.getDestCMS(), crd, false, null);
			}

			lcmSessionData.pageName = "FederationConnectionMapping";

		} else
			throw new LCMException("CMSRequired");

	}

	/**
	 * Looks the CUID up among the job's own resources; the edit and mapping save methods all go
	 * through it.
	 */
	private IInfoObject getResource(IJob job, String cuid) throws SDKException {
		IInfoObject resource = job.getResource(cuid);
		return resource;
	}

	/**
	 * Writes resolution data straight to the override service of the given CMS. The key is the
	 * string form of the identification section's XML, stored with the kind and the data's string
	 * form; the three false flags and "" are passed as they stand.
	 */
	private void addResolutionData(CMS overrideCMS,
			DBIdentificationSection dataKey, String kind,
			ConflictResolutionData data, boolean isOverride)
			throws LCMException, SDKException, SQLException {
		ILCMOverrideAdapter m_service = getOverrideService(overrideCMS);

		m_service.addOverride(dataKey.getIdXmlSection().toString(), kind, data
				.toString(), false, false, false, "");
	}

	/**
	 * Returns the "LCMServiceOCA" service from the CMS session after first fetching the default
	 * logon token. Any exception in those calls becomes LCMException "LoginFailed" with the cause.
	 * The cast to CMSLocal comes before the try, so a CMS of another class fails with
	 * ClassCastException instead.
	 */
	private ILCMOverrideAdapter getOverrideService(CMS cms)
			throws LCMException {
		ILCMOverrideAdapter m_service = null;
		CMSLocal cmsLocal = (CMSLocal) cms;

		try {
			cmsLocal.getSession().getLogonTokenMgr().getDefaultToken();
			m_service = (ILCMOverrideAdapter) cmsLocal.getSession().getService(
					"LCMServiceOCA");

		} catch (Exception e) {
			throw new LCMException("LoginFailed", e);
		}
		return m_service;
	}

	/**
	 * Reads the override stored under the identification section's XML string and rebuilds the
	 * resolution object from its CRD data text with getOverride.
	 */
	private ConflictResolutionData getConflictResolutionData(CMS overrideCMS,
			DBIdentificationSection dataKey) throws LCMException, IOException,
			IllegalAccessException, InstantiationException,
			ClassNotFoundException, SQLException {
		ILCMOverrideAdapter m_service = getOverrideService(overrideCMS);

		OverrideData overrideData = m_service.getOverride(dataKey
				.getIdXmlSection().toString());
		ConflictResolutionData crd = getOverride(overrideData.getCRDData());

		return crd;
	}

	/**
	 * Obtains the override services of both instances; no data is merged.
	 * 
	 * @param originCMS -
	 *            source resolution data instance
	 * @param destinationCMS -
	 *            destination resolution data instance
	 * @param forceOverwrite
	 */

	public void mergeResolutionDatabase(CMS originCMS, CMS destinationCMS,
			boolean forceOverwrite) throws LCMException {

		// The origin lookup runs first, so a failure there raises LoginFailed before the
		// destination is tried.
		ILCMOverrideAdapter srcService = getOverrideService(originCMS);
		ILCMOverrideAdapter destService = getOverrideService(destinationCMS);

	}

	/**
	 * Turns a properties text into a resolution object. The class named by
	 * lcm.conflict.resolution.data.class is created with its no-argument constructor and then
	 * fills itself from the same properties. Example: a text containing
	 * "lcm.conflict.resolution.data.class=com.torvevia.lcm.overrides.QaaWSCRD" yields a QaaWSCRD.
	 * The named class must be a ConflictResolutionData with an accessible no-argument constructor.
	 */
	private ConflictResolutionData getOverride(String dataString)
			throws IOException, IllegalAccessException, InstantiationException,
			ClassNotFoundException {
		Properties pdata = null;
		ByteArrayInputStream bin = new ByteArrayInputStream(dataString
				.getBytes());
		pdata = new Properties();
		pdata.load(bin);

		if (pdata == null)
			return null;

		String crdClass = pdata
				.getProperty("lcm.conflict.resolution.data.class");
		ConflictResolutionData crd = (ConflictResolutionData) Class.forName(
				crdClass).newInstance();

		crd.fromProperties(pdata);
		return crd;
	}

}
