package com.torvevia.lcm.overrides;

import java.util.Properties;

/**
 * This class holds the override related information of an object
 * These are global properties that are resolved for all objects
 * 
 */

public class ConflictResolutionData {

	/**
	 * Holds every override of the object. Subclasses reach it only through addOverride and
	 * getOverride, so the whole state round-trips through toProperties and fromProperties.
	 */
	private Properties overrideInfo = null;

	public String getParentCUID() {
		return getOverride(ConflictConstants.PARAM_PARENT_CUID);

	}	
	public void setParentCUID(String parentCUID)   {
		addOverride(ConflictConstants.PARAM_PARENT_CUID,parentCUID);

	}

	public ConflictResolutionData() {

		overrideInfo = new Properties();

		// Set the classname
		String className=this.getClass().getName();
		// Records the runtime subclass, e.g. CrystalReportCRD, so the properties alone show which
		// subclass produced them.
		overrideInfo.put(ConflictConstants.LCM_CONFLICT_RESOLUTION_DATA_CLASS, className);
	}

	protected void addOverride(String param, String value) {
		overrideInfo.put(param, value);

	}

	protected String getOverride(String param) {
		// Returns null when the key is absent.
		return (String)overrideInfo.get(param);


	}

	public void setTitle(String title) {
		addOverride(ConflictConstants.LCM_OVERRIDE_TITLE,title);
	}


	 public String getTitle() {
		return getOverride(ConflictConstants.LCM_OVERRIDE_TITLE);
	 }

	public Object getSourceObject() {
		return (String)overrideInfo.get(ConflictConstants.LCM_SOURCE_OBJECT_CUID);

	}

	public void setSourceObject(String sourceObject) {
		overrideInfo.put(ConflictConstants.LCM_SOURCE_OBJECT_CUID, sourceObject);
	}

	/** The CUID of the destination object the source object is mapped to, or null when unmapped. */
	public Object getDestObject() {
		return (String)overrideInfo.get(LCM_DEST_OBJECT_CUID);
	}

	public void setDestObject(String destObject) {
		// Properties holds no null values, so clearing the mapping removes the entry.
		if (destObject == null)
			overrideInfo.remove(LCM_DEST_OBJECT_CUID);
		else
			overrideInfo.put(LCM_DEST_OBJECT_CUID, destObject);
	}

	private static final String LCM_DEST_OBJECT_CUID = "lcm.destination.infoobject.cuid";

	public Properties toProperties() {

		// Returns the live object, not a copy. Changes made by the caller show up in this
		// instance.
		return overrideInfo;
	}

	public void fromProperties(Properties data) {

		// Replaces the whole map, including the class-name entry set by the constructor.
		overrideInfo=data;
	}

	/** Standard helper method */
	@Override
	public String toString() {

		String  data=overrideInfo.toString();

		data.trim();

		// Remove the enclosing braces
		String newData=data.substring(1, data.length()-1);

		// E.g. "{a=1, b=2}" becomes "a=1, b=2".
		return newData;
	}
}
