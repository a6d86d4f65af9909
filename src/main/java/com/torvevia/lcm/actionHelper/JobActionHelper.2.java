package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON replies for a job's resource tree and its history button. Every handler reads
 * LCMSessionData from the session attribute "lcmSessionData" and writes a JSON array with status
 * 200.
 */
public class JobActionHelper implements ILCMActionHelper
{
	/**
	 * Static, so one set of kinds is shared by every instance and request. getResourcesKind emits
	 * a kind node only if its display name is in this set.
	 */
	private static Vector shoppingCartKinds = new Vector<>();

	/**
	 * Tells the client whether the job given by the "cuid" parameter has any instances. The flag
	 * is sent as the string "true" or "false", not a boolean, inside a one-element array.
	 */
	private void setHistoryButtonStatus(HttpServletRequest request,
			HttpServletResponse response) throws LCMException, JSONException, SDKException
	{
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		String jobCUID = request.getParameter("cuid");
		
		int instanceCount  = lcmSessionData.lcmCMS.getAllInstancesCount("CrystalEnterprise.LCMJob", jobCUID);
		String isJobInstanceListEmpty = "";
		
		if(instanceCount > 0)
		{
			isJobInstanceListEmpty="false";	
		} else
		{
			isJobInstanceListEmpty="true";	
		}
		object.put("isJobInstanceListEmpty", isJobInstanceListEmpty);
		array.put(object);
		
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/json;charset=UTF-8");
		
		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			return;
		}
		finally
		{
			out.println(array);
			out.close();
		}

	}

	/**
	 * Maps a tree kind label to the ID of a top-level folder in the source CMS. The CUID match is
	 * tried before the name match. Returns -1 when neither matches. If getTopLevelFolders fails,
	 * the map stays empty and the result is -1.
	 */
	private int getFolderId(CMSLocal srcCMS, String folderKind) {
		HashMap<String, IInfoObject> topLevelFolders = new HashMap<String, IInfoObject>();
		String folderCUID = "";

		try {
			topLevelFolders = srcCMS.getTopLevelFolders();
		} catch (SDKException e1) {
		}

		// These checks are plain ifs, not else-ifs, so later checks see the rewritten folderKind.
		// A new rewrite target that equals a later label would chain into that branch.
		if (folderKind.equalsIgnoreCase("Business Views")) {
			folderCUID = "Af70yrP9E5NPjrwxzuyZoaU";
			folderKind = "Root Folder 98";
		}

		if (folderKind.equalsIgnoreCase("Access Level")) {
			folderCUID = "AQxIJpjkbaRBrhcMvtnHAT4";
			folderKind = "Custom Roles";
		}

		if (folderKind.equalsIgnoreCase("All Folders")) {
			folderCUID = "ASHnC0S_Pw5LhKFbZ.iA_j4";
			folderKind = "Root Folder";
		}

		if (folderKind.equalsIgnoreCase("Applications")) {
			folderCUID = "AWItAeqx.FpBgqTpFH8LqwE";
			folderKind = "Root Folder 99";
		}

		if ((folderKind.equalsIgnoreCase("Business Layers"))
				|| (folderKind.equalsIgnoreCase("Data Foundations"))
				|| (folderKind.equalsIgnoreCase("Local Connections"))
				|| (folderKind.equalsIgnoreCase("Connection Shortcuts"))
				|| (folderKind.equalsIgnoreCase("Simple Files"))) {
			folderCUID = "AQWf5xHleYhMtArmmG_7YUE";
			folderKind = "Projects";
		}

		if (folderKind.equalsIgnoreCase("QaaWS")) {
			folderCUID = "AcTDjF_lm8dElXVCUgHI2Ps";
			folderKind = "QaaWS Folder";
		}
		
		// This one only renames the label, so the lookup uses the name alone.
		if (folderKind.equalsIgnoreCase("Favorites Folder")) {
			folderKind = "User Folders";
		}
		
		if (folderKind.equalsIgnoreCase("Personal Category")) {
			folderCUID = "ATI2BcB9RGBFuBi5s1TwL7k";
			folderKind = "Personal Categories";
		}
		
		if (folderKind.equalsIgnoreCase("Inbox")) {
			folderCUID = "AVmJiqdOvoRBoU1vQCZydFE";
			folderKind = "Inboxes";
		}
		
		if (folderKind.equalsIgnoreCase("Connections")) {
			folderCUID = "AZVXOgKIBEdOkiXzUuybja4";
			folderKind = "Connections";
		}
		
		if (folderKind.equalsIgnoreCase("Universes")) {
			folderCUID = "AWcPjwbDdBxPoXPBOUCsKkk";
			folderKind = "Universes";
		}

		if (folderCUID != null && !folderCUID.equalsIgnoreCase("")) {
			IInfoObject infoObjectCUID = topLevelFolders.get(folderCUID);
			if (infoObjectCUID != null) {
				return infoObjectCUID.getID();
			}
		}

		IInfoObject infoObjectKind = topLevelFolders.get(folderKind);
		if (infoObjectKind != null) {
			return infoObjectKind.getID();
		}

		return -1; // invalid ID
	}

	/**
	 * With labelStyle "icon-lcmjob" this returns the top-level kind nodes of the job's selected
	 * resources. Otherwise it returns the children of one node.
	 */
	private void getResourcesKind(HttpServletRequest request, HttpServletResponse response)
			throws LCMException {

		JSONArray array = new JSONArray();
		LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
		Vector uniqueResources = lcmSessionData.newJob.getSelectedResources();

		boolean isSourceCMS = lcmSessionData.newJob.isSourceACMS();
		CMSLocal sourceCMS = (CMSLocal) lcmSessionData.newJob.getSourceCMS();
		boolean isBusinessViewTheParent = false;
		boolean isConnectionsTheParent = false;
		boolean isApplicationFolderTheParent = false;
		boolean isUniversesTheParent = false;
		boolean isProjectsTheParent = false;
		boolean isDataServicesTheParent = false;
		boolean isDataQualityTheParent = false;
		boolean isInformationStewardTheParent = false;

		Vector folderKinds = LCMUtilities.folderKinds;
		
		// String.valueOf turns a missing parameter into the text "null", so isRoot is never null
		// here.
		String isRoot = String.valueOf(request.getParameter("labelStyle"));
		
		//Perform input validation on the request values
		if( isRoot != null && !isRoot.equalsIgnoreCase("") && !(LCMUtilities.isInputValid(isRoot)) ){
			throw new LCMException("invalidinput",true);
		}
		
		if (isRoot.equalsIgnoreCase("icon-lcmjob")) {

			String output = LCMUtilities.getSummaryTypesForShoppingCart(
					uniqueResources, false);
			
			Iterator uniqueIterator = uniqueResources.iterator();
			while (uniqueIterator.hasNext()) {
				IInfoObject infoObject = (IInfoObject) uniqueIterator.next();

				if (infoObject == null) {
					continue;
				}

				try {
					Vector path = new Vector();
					if (folderKinds.contains(infoObject.getSpecificKind())) {
						IFolder parent = (IFolder) infoObject
								.getParent();
						// Climbs from the resource's parent until the chain ends or reaches one of
						// these IDs. The CUIDs met on the way set the flags below.
						while (parent != null && parent.getID() != 43
								&& parent.getID() != 95 && parent.getID() != -1
								&& parent.getID() != 23 && parent.getID() != 123) {
							path.add(parent.getCUID());

							parent = (IFolder) parent.getParent();
						}
						
						if (path.contains("AZVXOgKIBEdOkiXzUuybja4")) {
							isConnectionsTheParent = true;
						}
						
						if (path.contains("AWcPjwbDdBxPoXPBOUCsKkk")) {
							isUniversesTheParent = true;
						}
						
						if (path.contains("Af70yrP9E5NPjrwxzuyZoaU")) {
							isBusinessViewTheParent = true;
						}
						
						if (path.contains("AWItAeqx.FpBgqTpFH8LqwE")) {
							isApplicationFolderTheParent = true;
						}
						
						if (path.contains("AQWf5xHleYhMtArmmG_7YUE")) {
							isProjectsTheParent = true;
						}
						
						if (path.contains("ATC8G6V5j2hPo6JT4QqwNWU")) {
							isDataServicesTheParent = true;
						}
						
						if (path.contains("AaWRoQWV34tAthbE9SMz07g")) {
							isDataQualityTheParent = true;
						}
						
						if (path.contains("AWV0f4madGVPhby4xxsHxp4")) {
							isInformationStewardTheParent = true;
						}
						
					}

				} catch (Exception e) {
					LCMLogger.log(e);
				}
			}

			// Presence checks use substring matching, so a kind name that contains the label also
			// counts. Example: "Folder,Webi" with the Applications flag set becomes
			// "Folder,Webi,Applications".
			if (isApplicationFolderTheParent
					&& output.indexOf("Applications")==-1) {
				output = output.concat(",");
				output = output.concat("Applications");
			}
			if (isUniversesTheParent
					&& output.indexOf("Universes")==-1) {
				output = output.concat(",");
				output = output.concat("Universes");
			}
			if(isDataServicesTheParent
					&& output.indexOf("Data Services")==-1){
				output=output.concat(",");
				output=output.concat("Data Services");
			}
			if(isInformationStewardTheParent
					&& output.indexOf("Information Steward")==-1){
				output=output.concat(",");
				output=output.concat("Information Steward");
			}
			if(isDataQualityTheParent
					&& output.indexOf("Data Quality")==-1){
				output=output.concat(",");
				output=output.concat("Data Quality");	
			}
			if(isBusinessViewTheParent
					&& isConnectionsTheParent
					&& output.indexOf("Business Views")==-1
					&& output.indexOf("MetaData.BusinessView")==-1){
				output=output.concat(",");
				output=output.concat("Business Views");
			}
			// With no Connections ancestor, data connections found under Business Views are
			// relabelled as Business Views.
			if(isBusinessViewTheParent
					&& !isConnectionsTheParent
					&& output.indexOf("Business Views")==-1
					&& output.indexOf("MetaData.BusinessView")==-1){
				output=output.replaceAll("MetaData.DataConnection", "Business Views");
			}	
			// A Business Views entry already exists, so one DataConnection entry is dropped rather
			// than relabelled. After the replaceAll above, nothing matches here.
			if(isBusinessViewTheParent
					&& !isConnectionsTheParent
					&& (output.indexOf("Business Views") != -1 || output.indexOf("MetaData.BusinessView") != -1)){
				if (output.indexOf("MetaData.DataConnection,") != -1)
					output=output.replaceFirst("MetaData.DataConnection,","");
				if (output.indexOf("MetaData.DataConnection") != -1)
					output=output.replaceFirst("MetaData.DataConnection","");
			}	
			
			// sort the string tokens
			StringTokenizer token = new StringTokenizer(output, ",");
			// Tokens are mapped to display names before sorting, so the order is by display name.
			String[] tokenArray = new String[token.countTokens()];
			int arrayCount = 0;
			while (token.hasMoreTokens()) {

				String kindValue = (String) token.nextElement();
				if (lcmSessionData.kindDisplayNameMap
						.containsKey(kindValue)) {
					kindValue = lcmSessionData.kindDisplayNameMap
							.get(kindValue);

				}
				tokenArray[arrayCount++] = kindValue;
			}

			// This list is a view over the array, so sorting it in place is allowed.
			List list = Arrays.asList(tokenArray);
			Collections.sort(list);

			JSONObject object = null;
			// check for OBJECTS with folders
			boolean doesFolderAndObjectExist = false;
			int folderAndObjectCount = 0;

			// At most one match is needed: the loop breaks, so the count is 0 or 1.
			for (int resourcesCount = 0; resourcesCount < uniqueResources
					.size(); resourcesCount++) {
				IInfoObject infoObject = (IInfoObject) uniqueResources
						.get(resourcesCount);
				if (infoObject.getParentID() == 0
						|| infoObject.getParentID() == 23) {
					folderAndObjectCount++;
					break;
				}
			}

			// resources directly below the root are shown in a single tree
			// root node "All Folders"
			if (folderAndObjectCount > 0) {
				object = new JSONObject();

				try {
					object.put("kind", "All Folders");
					object.put("id", 23);
					object.put("isLeafNode", false);
					object.put("isFolderAndObjects", true);
				} catch (JSONException e) {

				}
				array.put(object);

			}

			// A failure on one kind is logged and only that kind is left out.
			for (int i = 0; i < list.size(); i++) {
				try {
					Object kind = list.get(i);
					object = new JSONObject();
					object.put("kind", kind);

					int folderId = 0;
					// A live source CMS is queried directly. Otherwise the folder comes from the
					// resources read from file.
					if (isSourceCMS && sourceCMS != null) {
						// resolve the folder ID of the kind from the source CMS
						folderId = getFolderId(sourceCMS, String.valueOf(kind));
					} else {
						folderId = getFolderIdFromFile(lcmSessionData,
								String.valueOf(kind));
					}
					object.put("id", folderId);
					int count = 0;

					// An ID of -1 skips the search, so the kind is sent as a leaf.
					if (folderId != -1) {
						for (int resourcesCount = 0; resourcesCount < uniqueResources
								.size(); resourcesCount++) {
							IInfoObject infoObject = (IInfoObject) uniqueResources
									.get(resourcesCount);

							// A kind has children in the tree only if a selected folder-like
							// object sits directly under its folder.
							if ((infoObject.getKind().equalsIgnoreCase("Folder")
									|| infoObject.getKind().equalsIgnoreCase("FavoritesFolder")
									|| infoObject.getKind().equalsIgnoreCase("Inbox")
									|| infoObject.getKind().equalsIgnoreCase("PersonalCategory"))
									&& infoObject.getParentID() == folderId){
								count++;
								break;
							}
						}
					}

					if (count > 0) {
						object.put("isLeafNode", false);
					} else {
						object.put("isLeafNode", true);
					}

					if (shoppingCartKinds.contains(kind)) {
						array.put(object);
					}

				} catch (Exception e) {
					LCMLogger.log(e);
				}
			}

		} else { // a node below a kind was requested
			String nodeLabel = request.getParameter("kind");
			String parentId = request.getParameter("parentId");
			String requestedKind = (String) nodeLabel;
			
			//Perform input validation on the request values
			if( parentId != null && !parentId.equalsIgnoreCase("") && !(LCMUtilities.isInputValid(parentId)) ){
				throw new LCMException("invalidinput",true);
			}
			
			// On SDKException the array stays empty, and an empty array is still written.
			try {
				array = getFolderPath(request, lcmSessionData, requestedKind,
						parentId, uniqueResources);
			} catch (SDKException e) {
				LCMLogger.log(e);
			}
		}

		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			return;
		}

		finally {
			out.println(array);
			out.close();
		}
	}

	/**
	 * Resolves a kind label through its CUID among the job's source resources. Returns -1 only for
	 * labels not listed here.
	 */
	private int getFolderIdFromFile(LCMSessionData lcmSessionData,
			String folderKind) {
		String CUID = null;
		IInfoObject infoObject = null;
		HashMap sourceResources = lcmSessionData.newJob.getSourceResources();

		if (folderKind.equalsIgnoreCase("Business Views")) {
			CUID = "Af70yrP9E5NPjrwxzuyZoaU";
		} else if (folderKind.equalsIgnoreCase("Access Level")) {
			CUID = "AQxIJpjkbaRBrhcMvtnHAT4";
		} else if (folderKind.equalsIgnoreCase("All Folders")) {
			CUID = "ASHnC0S_Pw5LhKFbZ.iA_j4";
		} else if (folderKind.equalsIgnoreCase("Universes")) {
			CUID = "AWcPjwbDdBxPoXPBOUCsKkk";
		} else if (folderKind.equalsIgnoreCase("UserGroups")) {
			CUID = "AW7cVzZFpgFGjOVUdCiOpfE";
		} else if (folderKind.equalsIgnoreCase("ServerGroups")) {
			CUID = "AYyTUnArtrRBvNtMLksi_0o";
		} else if (folderKind.equalsIgnoreCase("Categories")) {
			CUID = "AaIf8uqN5AZAn7jke7q8ffw";
		} else if (folderKind.equalsIgnoreCase("Connections")) {
			CUID = "AZVXOgKIBEdOkiXzUuybja4";
		} else if (folderKind.equalsIgnoreCase("Users")) {
			CUID = "AXhmigik4CBKra9ZYzR2ezE";
		} else if (folderKind.equalsIgnoreCase("Events")) {
			CUID = "AccQcXgPa09ItUYKNpuwo6A";
		} else if (folderKind.equalsIgnoreCase("Projects")) {
			CUID = "AQWf5xHleYhMtArmmG_7YUE";
		} else if (folderKind.equalsIgnoreCase("SecurityProfiles")) {
			CUID = "ATJ.lasKPUlFljtDSI64p.o";
		} else if (folderKind.equalsIgnoreCase("Profiles")) {
			CUID = "AR7QX6oTAqpLn1M6b8hsYjM";
		} else if (folderKind.equalsIgnoreCase("Calendars")) {
			CUID = "Admn54NW6iJOjdI67VDKeZk";
		} else if (folderKind.equalsIgnoreCase("OLAP Connection")) {
			CUID = "AZVXOgKIBEdOkiXzUuybja4";
		} else if (folderKind.equalsIgnoreCase("QaaWS")) {
			CUID = "AcTDjF_lm8dElXVCUgHI2Ps";
		} else if (folderKind.equalsIgnoreCase("Remote Connections")) {
			CUID = "AVwSekNrtFxGqJ6Jp2rLwrI";
		} else if (folderKind.equalsIgnoreCase("Manifest")) {
			CUID = "ASOr8wap3MJOgdWV5HLcZ1M";
		} else if (folderKind.equalsIgnoreCase("Encyclopedia Folder")) {
			CUID = "AQO6STrJC1BErbrCE3K5wYk";
		} else if (folderKind.equalsIgnoreCase("Applications")) {
			CUID = "AWItAeqx.FpBgqTpFH8LqwE";
		} else if (folderKind.equalsIgnoreCase("Data Services")) {
			CUID = "ATC8G6V5j2hPo6JT4QqwNWU";
		} else if (folderKind.equalsIgnoreCase("Data Quality")) {
			CUID = "AaWRoQWV34tAthbE9SMz07g";
		} else if (folderKind.equalsIgnoreCase("Information Steward")) {
			CUID = "AWV0f4madGVPhby4xxsHxp4";
		}

		if (CUID != null) {
			infoObject = (IInfoObject) sourceResources.get(CUID);
			return infoObject.getID();
		}

		return -1;
	}

	/**
	 * Lists the selected resources directly under folderParentIdString as tree nodes. The first
	 * pass returns on success. The fallback after the catch runs only if that pass throws. Entries
	 * added before the throw stay in the array, and the fallback appends to it.
	 */
	public JSONArray getFolderPath(HttpServletRequest request,
			LCMSessionData lcmSessionData, String requestedKind,
			String folderParentIdString, Vector uniqueResources)
			throws LCMException, SDKException {

		StringBuffer buffer = new StringBuffer();
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {

			int id = new Integer(folderParentIdString).intValue();

			for (int i = 0; i < uniqueResources.size(); i++) {

				IInfoObject infoObject = (IInfoObject) uniqueResources.get(i);

				// Selected folders with parent 0 also appear when the "All Folders" node (ID 23)
				// is expanded. This rule does not apply to the inbox and last branches.
				if ((infoObject instanceof IFolder)
						&& (infoObject.getParentID() == id
						// folders with parent 0 are shown below "All Folders"
						|| (requestedKind.equalsIgnoreCase("All Folders")
								&& (folderParentIdString.equalsIgnoreCase("23")) && infoObject
									.getParentID() == 0))) {
					object = new JSONObject();

					object.put("kind",
							infoObject.getTitle(LocMessages.getLocalePVL()));
					object.put("realKind", "Folders");
					object.put("id", infoObject.getID());
					object.put("kindOfNode", requestedKind);
					boolean isLeafNode = true;

					// not a leaf if any child folder holds a selected resource

					IFolder folderObj = (IFolder) infoObject;
					IInfoObjects childObjects = folderObj.getChildren();

					// Only direct child folders that are the parent of a selected resource make
					// this node a non-leaf. Deeper selections are not looked at.
					for (int childCount = 0; childCount < childObjects.size(); childCount++) {
						if (((IInfoObject) childObjects.get(childCount))
								.getKind().equalsIgnoreCase("Folder")) {
							IInfoObject childObject = (IInfoObject) childObjects
									.get(childCount);
							for (int k = 0; k < uniqueResources.size(); k++) {
								if (((IInfoObject) uniqueResources.get(k))
										.getParentID() == childObject.getID()) {
									isLeafNode = false;
									break;
								}
							}
						}
					}
					object.put("isLeafNode", isLeafNode);
					array.put(object);
				}
				
				// the folder is of inbox type
				else
				if ((infoObject instanceof IInbox) && (infoObject.getParentID() == id ))
					{
						object = new JSONObject();
						object.put("kind",infoObject.getTitle(LocMessages.getLocalePVL()));
						object.put("realKind", "Inbox");
						object.put("id", infoObject.getID());
						object.put("kindOfNode", requestedKind);
						// Inbox nodes are always sent as expandable.
						boolean isLeafNode = false;
						object.put("isLeafNode", isLeafNode);
						array.put(object);
					}
				
				// the folder is a personal category
				else
					if (infoObject.getParentID() == id)
						{
							object = new JSONObject();
							object.put("kind",infoObject.getTitle(LocMessages.getLocalePVL()));
							object.put("realKind", "PersonalCategory");
							object.put("id", infoObject.getID());
							object.put("kindOfNode", requestedKind);
							
							// not a leaf if a selected child has selected children of its own
							boolean isLeafNode = true;
							
							// Non-leaf only when a selected child has a selected child of its own,
							// which is two levels of selection.
							for(int k = 0; k < uniqueResources.size(); k++)
							{
								if (((IInfoObject) uniqueResources.get(k)).getParentID() == infoObject.getID())
								{
								Integer ParentId  = ((IInfoObject) uniqueResources.get(k)).getID();
								for(int h = 0; h < uniqueResources.size(); h++)
								{
								if (((IInfoObject) uniqueResources.get(h)).getParentID() == ParentId.intValue())
								{
									isLeafNode = false;
									break;
								}
								}
								
								if (isLeafNode == false)
								{
									break;
								}
								}
							}
							
							object.put("isLeafNode", isLeafNode);
							array.put(object);
						}
				
			}

			return array;

		} catch (Exception e) {
			LCMLogger.log(e);
		}

		int parentId = new Integer(folderParentIdString);
		for (int i = 0; i < uniqueResources.size(); i++) {
			IInfoObject infoObject = (IInfoObject) uniqueResources.get(i);

			try {

				// Fallback: a selected resource under the requested parent adds one node for an
				// ancestor folder of that parent.
				if (infoObject.getParentID() == parentId) {
					IInfoObject infoObj = lcmSessionData.newJob.getResource(infoObject.getParentID());

					if (infoObj != null) {

						if (infoObj.getKind().equals("Folder")) {

							IFolder folderObj = (IFolder) infoObj;
							String[] path = folderObj.getPath();
							int folderObjectId = -1;

							if (path != null) {

								IInfoObject folderObject = infoObj;
								// Climbs path.length levels. Each level outside the listed IDs
								// overwrites object, so only the last such level is kept.
								for (int j = 0; j < path.length; j++) {
									try {
										if (folderObject.getID() != 43
												&& folderObject.getID() != 98
												&& folderObject.getID() != 95
												&& folderObject.getID() != -1
												&& folderObject.getID() != 123) {

											object = new JSONObject();
											object.put(
													"kind",
													folderObject
															.getTitle(LocMessages
																	.getLocalePVL()));
											object.put("realKind",
													"Folders");
											object.put("id",
													folderObject.getID());
											object.put("kindOfNode",
													requestedKind);
											object.put("isLeafNode", "true");

										}
									} catch (JSONException e) {
										LCMLogger.log(e);
									}

									folderObject = folderObject
											.getParent(folderObject.getID());
									folderObjectId = folderObject.getID();
								}

								boolean toAdd = true;
								String kindValue = null;
								// Skips the node if a node with the same title (ignoring case) is
								// already in the array. This includes entries left from the first
								// pass.
								for (int k = 0; k < array.length(); k++) {
									JSONObject oldObject = array
											.getJSONObject(k);
									kindValue = (String) oldObject.get("kind");
									String newKindValue = (String) object
											.get("kind");
									if (kindValue.equalsIgnoreCase(newKindValue)) {
										toAdd = false;
										break;
									}
									toAdd = true;
								}
								if (toAdd) {
									array.put(object);
								}

							}

						}
					}

				}
			} catch (Exception e) {
				// execution continues with the next resource
				e.printStackTrace();
			}

		}

		return array;
	}
	
}
