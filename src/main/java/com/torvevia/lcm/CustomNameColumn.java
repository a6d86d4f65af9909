/*
 * Supplies an explorer column that shows an object's title as HTML. populateDataNode copies the
 * first configured property from the CMS onto each data node. render later reads that value back
 * from the UI node and, where it can, replaces it with the title fetched by CUID in the PVL
 * locale. It then escapes the text and greys it out when the current job lists the object as a
 * primary resource. Columns whose header is not Name use BaseColumn's rendering.
 */
package com.torvevia.lcm;

import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Map;
import java.util.Vector;

public class CustomNameColumn extends BaseColumn {

	private static final long serialVersionUID = 1L;
	/**
	 * Only element 0 is read by this class; it names both the CMS property fetched and the key
	 * stored on the node.
	 */
	private String[] properties;
	private CMSLocal lcmRepo = null;
	private LCMSessionData lcmSessionData = null;

	public CustomNameColumn(ColumnInfo info, String[] infoObjectProperties, CMSLocal local, LCMSessionData lcmSessionData) {
		super(info, infoObjectProperties, null, null, null, null);
		this.properties = infoObjectProperties;
		this.lcmRepo = local;
		this.lcmSessionData = lcmSessionData;
	}

	@SuppressWarnings("rawtypes")
	public void populateDataNode(DataNode node, Object infoObject, Map infoObjects) {

		IInfoObject infoObj = (IInfoObject) infoObject;
		try {
			// On SDKException the node gets no entry for this key, so render later sees null for
			// it.
			String propertyValue =  (String)lcmRepo.getPropertyValue(infoObj, properties[0], true);
			node.addProperty(properties[0], propertyValue);
		} catch (SDKException se) {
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
		
		/**
		 * Primary resources are shown in light grey text.
		 */
		IJob currentJob = lcmSessionData.newJob;
		// Starts empty so that a failed or null lookup just means no object is greyed.
		Vector primaryCuidList = new Vector();
		try {
			Vector primaryCuIds = currentJob.getPrimaryResourcesWithoutLoadingObjects();
			if (primaryCuIds != null) {
				primaryCuidList = primaryCuIds;
			}
		} catch (LCMException e1) {
			e1.printStackTrace();
		}
		
		String nodeText=(String)prop;
		// Any failure here, including a missing object, keeps the stored property value as the
		// text.
		try {
			IInfoObject nodeObj = lcmRepo.getInfoObjectByCUID(node.getCuid());
			nodeText = nodeObj.getTitle(LocMessages.getLocalePVL());
		} catch (Exception e) {
		}

		String str = escapeHtml(nodeText);
		if (primaryCuidList != null && primaryCuidList.contains(node.getCuid())) {
			str="<font color='#A9A9A9'>" + escapeHtml(nodeText) + "</font>";
		}
		
		// A null title on a Name column also falls back to the default rendering rather than
		// producing an empty custom cell.
		if(this.getHeader().equalsIgnoreCase("Name") && nodeText!=null){	
			value = new CellValue(CellValue.ValueType.Custom, str);	
		} else {
			value = super.render(node);
		}
		return value;
	}

	/**
	 * Returns null for null input and escapes the five HTML-special characters, e.g. "Tom & 'Jo'"
	 * becomes "Tom &amp; &#39;Jo&#39;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
