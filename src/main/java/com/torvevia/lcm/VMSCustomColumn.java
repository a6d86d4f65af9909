/*
 * Supplies explorer columns that show version-control data for CMS objects. For the
 * SI_WORKSPACE_VERSION column, populateDataNode asks the session's VMS service for the object's
 * status. It stores the workspace version, the repository version and the lock holder on the node,
 * and tags the workspace version with a Warning suffix when the CMS copy is newer. render turns
 * that suffix on a CMS Version column into a warning icon.
 */
package com.torvevia.lcm;

import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.vms.FileLogEntry;
import com.torvevia.vms.VMSException;
import com.torvevia.vms.VMSObjectStatus;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Map;

public class VMSCustomColumn extends BaseColumn {

	private static final long serialVersionUID = 1L;
	private String[] properties;
    private CMSLocal vmsCMS = null;
	private LCMSessionData lcmSessionData = null;
	private String contextPath = "";

	public VMSCustomColumn(ColumnInfo info, String[] infoObjectProperties, CMSLocal vmsCMS, LCMSessionData lcmSessionData, String contextPath) {
		super(info, infoObjectProperties, null, null, null, null);
		this.properties = infoObjectProperties;
		this.vmsCMS = vmsCMS;
		this.lcmSessionData = lcmSessionData;
		this.contextPath = contextPath;
	}

	@SuppressWarnings("rawtypes")
	public void populateDataNode(DataNode node, Object infoObject, Map infoObjects) {

		IInfoObject infoObj = (IInfoObject) infoObject;
		String cuid = null;
		String version = "0";
		String lockedBy = "";
		
		// Only the SI_WORKSPACE_VERSION column does the lookup; columns for other properties leave
		// the node untouched.
		if (!properties[0].equalsIgnoreCase("SI_WORKSPACE_VERSION"))
			return;
		
		try {
			// Folders get version 0 for both versions and no lock holder, without contacting the
			// VMS service. If reading the kind fails, the object is treated as a non-folder.
			if (infoObj.getKind().equalsIgnoreCase("Folder")) {
				node.addProperty(properties[0], version);
				node.addProperty("SI_REPOSITORY_VERSION", version);
				node.addProperty("lockedBy", lockedBy);
				return;
			}
  		} catch (SDKException e) {
			e.printStackTrace();
		}
		
		try {
			// On failure the node is left without version properties and getObjectData is not called.
			cuid = infoObj.getCUID();
		} catch (SDKException se) {
			se.printStackTrace();
			return;
		}
	
		try {
			//get workspace Version
			VMSObjectStatus ObjectStatus = lcmSessionData.vms_service.getObjectData(cuid);
			version = "" + ObjectStatus.getWorkspaceVersion();
			
			// If object in CMS is latest, show version.
			// Else if object in CMS is not latest, show version + "Warning"
			IInfoObject latestObj = vmsCMS.getInfoObjectByID(infoObj.getID(), "SI_OBJ_VERSION, SI_VMS_OBJ_VERSION");
			int objVersion = 0;
			IProperty objprop = latestObj.properties().getProperty("SI_OBJ_VERSION");
			if (objprop != null)
				objVersion = (Integer)objprop.getValue();
			
			Integer vmsObjVersionProperty = null;
			IProperty vmsprop = latestObj.properties().getProperty("SI_VMS_OBJ_VERSION");
			if (vmsprop != null) {
				vmsObjVersionProperty = (Integer)vmsprop.getValue();
			}
			// For example, workspace version 3 with SI_OBJ_VERSION 5 and SI_VMS_OBJ_VERSION 4
			// stores "3Warning". With no SI_VMS_OBJ_VERSION, or with a workspace version of 0, the
			// plain number is stored.
			if (vmsObjVersionProperty != null && ObjectStatus.getWorkspaceVersion() > 0) {
				int vmsObjVersion = vmsObjVersionProperty.intValue();
				if (objVersion > vmsObjVersion)
					version += "Warning";
			}
			
			node.addProperty(properties[0], version);
			
			//get repository version
			version = "" + ObjectStatus.getRepositoryVersion();
			node.addProperty("SI_REPOSITORY_VERSION", version);

			// get the user holding the lock
			FileLogEntry[] lockDetails = ObjectStatus.getFileLog();
			FileLogEntry lockLog = lockDetails[0];
			// Only the first file log entry is read; its user counts as the lock holder only when
			// its CMS name is not empty.
			boolean isCMSNameEmpty = lockLog.getCmsName().equalsIgnoreCase("");
			if (!isCMSNameEmpty)
				lockedBy = lockLog.getUserName();
			node.addProperty("lockedBy", lockedBy);

		} catch (VMSException se) {
			se.printStackTrace();
		}
		catch (SDKException se) {
			se.printStackTrace();
		}
	}

	@Override
	public CellValue render(UINode node) {
	
		Object prop = null;
		if (this.getProperties().size() > 0){
			prop = node.getProperty(this.getProperties().get(0));
		}
		CellValue value = null;

		String nodeText=(String)prop;
		
		String str = nodeText;
		if(this.getHeader().equalsIgnoreCase("CMS Version"))
		{
			// The suffix is removed and an icon appended, so "3Warning" renders as 3 followed by
			// the warning image.
			if (str != null && str.contains("Warning")) {
				str = str.replace("Warning","");
				str += "<img src=" + URLGen.getURL(contextPath, "../../" + 
			        "resources/images/warning.png") + " border='0'" + 
			        "title='The Version in CMS is newer'/> ";
			}
			value = new CellValue(CellValue.ValueType.Custom, str);	

		} else {
			  // Columns with any other header use BaseColumn's rendering of the stored property.
			  value = super.render(node);
		}
		return value;
	}
}
