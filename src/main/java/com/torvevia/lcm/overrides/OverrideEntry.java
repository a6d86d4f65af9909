package com.torvevia.lcm.overrides;

import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKRuntimeException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.Date;

/**
 * This class encapsulates the BO object for LCM Override Entries
 */
public class OverrideEntry extends AbstractInfoObject implements IOverrideEntry 
{
	
	
	/**
	 * Default Constructor
	 */
	public OverrideEntry()
	{
		 super();
	}
	
	/**
	 * Only delegates to the base class. No properties are set here, so every getter below throws
	 * until its value has been set.
	 */
	@Override
	public void initialize(
			ISecuritySession securitySession,
			IInfoObjects infoObjects,
			ObjectID_Ex objectId,
			short s) throws SDKException 
	{
		super.initialize(securitySession,infoObjects,objectId,s);
	}
	
	/**
	 * Sets the name of the override info object type.
	 *
	 * @param className - The name of the OverrideInfoObjectType
	 * @see com.torvevia.lcm.overrides.IOverrideEntry#setOverrideInfoObjectType(java.lang.String)
	 */
	@Override
	public void setOverrideInfoObjectType(String className) 
	{
		this.setProperty(LCMPropertyIDs.SI_OVERRIDE_INFOOBJECTTYPE, className);
	}
	

	/**
	 * Returns the name of the override info object type.
	 *
	 * @return Returns the name of the OverrideInfoObjectType
	 * @throws SDKException 
	 * @see com.torvevia.lcm.overrides.IOverrideEntry#getOverrideInfoObjectType()
	 */
	@Override
	public String getOverrideInfoObjectType() throws SDKException 
	{
		// Unlike the LCMScan getters, a missing property throws PropertyNotFound here instead of
		// returning null.
		IProperty prop = this.getProperty(LCMPropertyIDs.SI_OVERRIDE_INFOOBJECTTYPE);
		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(LCMPropertyIDs.SI_OVERRIDE_INFOOBJECTTYPE);

		return (String) prop.getValue();
	}
	
	/**
	 * Sets the override data in encrypted format
	 *
	 * @param plainTextString - clear override data that needs to be encrypted
	 */
	@Override
	public void setOverrideData(String plainTextString) 
	{
		// The plain text is stored only in encrypted form. getPackedOverrideData returns that
		// stored form, not the text passed in.
		LCMUtilities.setEncryptedProperty((SDKPropertyBag) properties(), LCMPropertyIDs.SI_OVERRIDE_DATA, plainTextString, 16777216);
	}


	/**
	 * Returns the override data as it is stored, without decrypting it
	 *
	 * @return stored override data
	 * @throws SDKException 
	 */
	@Override
	public String getPackedOverrideData() throws SDKException 
	{
		// Returns the stored, encrypted value unchanged. The caller has to decrypt it.
		IProperty prop = this.getProperty(LCMPropertyIDs.SI_OVERRIDE_DATA);
		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(LCMPropertyIDs.SI_OVERRIDE_DATA);
		return (String) prop.getValue();
	}

	/**
	 * Configure the override as active or inactive
	 *
	 * @param isActive
	 */
	@Override
	public void setOverrideIsActive(boolean isActive) 
	{
		this.setProperty(LCMPropertyIDs.SI_OVERRIDE_ISACTIVE, isActive);
	}

	/**
	 * Query to check if this override is active.
	 *
	 * @return true if active, false otherwise
	 * @throws SDKException 
	 */
	@Override
	public boolean isOverrideActive() throws SDKException 
	{
		IProperty prop = this.getProperty(LCMPropertyIDs.SI_OVERRIDE_ISACTIVE);

		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(LCMPropertyIDs.SI_OVERRIDE_ISACTIVE);
		// The value is unboxed here, so the stored value must be a Boolean.
		return (Boolean) prop.getValue();
	}


	/**
	 * Configures this override as edited or not
	 *
	 * @param isEdited
	 */
	@Override
	public void setOverrideIsEdited(boolean isEdited) 
	{
		this.setProperty(LCMPropertyIDs.SI_OVERRIDE_ISEDITED, isEdited);
	}
	

	/**
	 * Queries to see if this override has been edited.
	 *
	 * @return true if this override has been edited, false otherwise
	 * @throws SDKException 
	 */
	@Override
	public boolean isOverrideEdited() throws SDKException 
	{
		IProperty prop = this.getProperty(LCMPropertyIDs.SI_OVERRIDE_ISEDITED);
		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(LCMPropertyIDs.SI_OVERRIDE_ISEDITED);
		return (Boolean) prop.getValue();
	}


	/**
	 * Set the connection name for the override entry
	 *
	 * @param connectionName
	 */
	@Override
	public void setOverrideConnectionName(String connectionName) 
	{
		this.setProperty(LCMPropertyIDs.SI_OVERRIDE_CONNECTIONNAME, connectionName);
	}
	

	/**
	 * Gets the name of the connection for which the override is associated with.
	 *
	 * @return connection name
	 * @throws SDKException 
	 */
	@Override
	public String getOverrideConnectionName() throws SDKException 
	{
		IProperty prop = this.getProperty(LCMPropertyIDs.SI_OVERRIDE_CONNECTIONNAME);
		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(LCMPropertyIDs.SI_OVERRIDE_CONNECTIONNAME);
		return (String) prop.getValue();
	}


	/**
	 * Sets the last updated timestamp
	 *
	 * @param lastUpdatedTime date of last update
	 */
	@Override
	public void setLastUpdatedTimeStamp(Date lastUpdatedTime) 
	{
		// The standard SI_TIMESTAMP property holds the last-updated time, not an LCM-specific one.
		this.setProperty(PropertyIDs.SI_TIMESTAMP, lastUpdatedTime);
	}
	

	/**
	 * Gets the last updated timestamp
	 *
	 * @return date of last update
	 * @throws SDKException 
	 */
	@Override
	public Date getLastUpdatedTimeStamp() throws SDKException 
	{
		IProperty prop = this.getProperty(PropertyIDs.SI_TIMESTAMP);
		if(prop == null)
			throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_TIMESTAMP);
		return (Date) prop.getValue();
	}
}
