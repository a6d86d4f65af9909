/*
 * Holds the descriptive fields of one repository object, such as its title, numeric id, CUID,
 * kind, path, FRS path, dates, size and instance flag, along with primary, external-dependency and
 * lock flags. The fullest constructor assigns everything; the ten-argument one delegates to it,
 * and the four-argument one reuses the title as the CUID. Identity in equals and hashCode rests
 * only on title and CUID, so both must be non-null before an instance is compared, hashed or put
 * in a hash-based collection.
 */
package com.torvevia.lcm.utilities;

import java.io.Serializable;

/**
 * This class represents the file information about a repository object.
 */
public class BIResource implements Serializable {
	
	private static final long serialVersionUID = 5406678380254118801L;
	private String m_resourceTitle;
	private int m_resourceId;
	private String m_resourceCuId;
	private String m_resourceKind;
	private String m_path;
	private String m_frsPath;
	private String m_createdDate;
	private String m_lastModifiedDate;
	/**
	 * Starts as an empty string, but the ten- and fourteen-argument constructors overwrite it with
	 * whatever lockDetails is passed, null in the ten-argument case; only the no-argument and
	 * four-argument constructors keep the empty string.
	 */
	private String m_lockRequestDetails="";
	private String addStatus;
	private long m_size;
	private boolean m_instance;
	private boolean m_isPrimary;
	private boolean m_isAvailableInBWRepo;
	private boolean m_externalDependency;
	
	/**
	 * Multiplier for hashCode: the result is 500003 times the title hash plus the CUID hash, and
	 * int overflow wraps silently.
	 */
	private static final int HASH_PRIME = 500003;
	private boolean m_alreadyLocked;
	
	public BIResource()
	{
		
	}
	/**
	 * Constructs a File representation of a repository object.
	 */
	public BIResource(String title, int id, String cuid, String kind, String path,String frsPath,String createdDate,String lastModifiedDate, long size, boolean instance)
	{
		// Passes false for external dependency and already-locked and null for lock details and
		// lock message, so objects built here have null lock details rather than the field's empty
		// default.
		this(title, id,cuid, kind, path,frsPath,createdDate,lastModifiedDate, size, instance, false, false, null, null);
	}
	
	/**
	 * Lock state goes through the overridable setters, so a subclass that overrides
	 * setAlreadyLocked or setLockRequestDetails receives these values instead of the base fields;
	 * m_isAvailableInBWRepo and addStatus keep their defaults.
	 */
	public BIResource(String title, int id, String cuid, String kind, String path, String frsPath, String createdDate, String lastModifiedDate, long size, boolean instance, boolean isExternalDependency,boolean isAlreadyLocked, String lockDetails, String lockMessage)
	{
		m_resourceTitle = title;
		m_resourceId = id;
		m_resourceCuId = cuid;
		m_resourceKind = kind;
		m_path = path;
		m_frsPath = frsPath;
		m_createdDate = createdDate;
		m_lastModifiedDate = lastModifiedDate;
		m_size = size;
		m_instance = instance;
		m_isPrimary = false;
		m_externalDependency=isExternalDependency;
		this.setAlreadyLocked(isAlreadyLocked);
		this.setLockRequestDetails(lockDetails);
	}
	
	/**
	 * CUID is set to the title, so equals and hashCode effectively key on the title alone; path,
	 * FRS path, dates and size stay null or zero.
	 */
	public BIResource(String title,int id,String kind, boolean isExternal)
	{
		m_resourceTitle = title;
		m_resourceCuId=title;
		m_resourceId = id;
		m_resourceKind = kind;
		m_externalDependency=isExternal;
	}
	
	public String getCuId() {
		return m_resourceCuId;
	}
	public void setCuId(String cuid) 
	{
		m_resourceCuId=cuid;
	    
	}
	
	public int getId(){ return m_resourceId; }
	
	public String getTitle(){ return m_resourceTitle; }
	public void setTitle(String m_resourceTitle) {
		this.m_resourceTitle = m_resourceTitle;
	}
	public String getKind(){ return m_resourceKind; }
	
	public void setKind(String m_resourceKind) {
		this.m_resourceKind = m_resourceKind;
	}
	
	public String getPath(){ return m_path; }

	public String getCreatedDate(){ return m_createdDate; }
	
	public String getFRSPath(){ return m_frsPath; }

	public String getLastModifiedDate(){ return m_lastModifiedDate; }
	
	public long getSize(){ return m_size; }
	
	public boolean isInstance(){ return m_instance; }
	
	public boolean isPrimary(){ return m_isPrimary; }
	public void setAsPrimary(boolean isPrimary) { m_isPrimary = isPrimary; }
	/**
	 * Returns the string rep of the obj
	 */
	public String toString()
	{
		StringBuilder output = new StringBuilder();
		
		// A missing title or CUID only adds the marker in front; every field is still appended,
		// and nulls print as "null".
		if( m_resourceTitle == null || m_resourceCuId == null)
		{
			output.append("Invalid resource!");
		}
		output.append("title = ");
		output.append(m_resourceTitle);
		output.append("; CUID = ");
		output.append(m_resourceCuId);
		output.append("; ID = ");
		output.append(m_resourceId);
		output.append("; Kind = ");
		output.append(m_resourceKind);
		output.append("; Path = ");
		output.append(m_path);
		
		output.append("; FRS Path = ");
		output.append(m_frsPath);
		
		output.append("; Size = ");
		output.append(m_size);
		
		output.append("; CreatedDate = ");
		output.append(m_createdDate);
		
		output.append("; Last Modified Date = ");
		output.append(m_lastModifiedDate);
		
		output.append("; Is Instance = ");
		output.append(m_instance);
		
		output.append("; Is External Dependency = ");
		output.append(m_externalDependency);
		
		return output.toString();
	}
	
	
	/* Resource objects are equal if they have the same title and CUID
	 */
	public boolean equals(Object obj)
	{
		
		// Also rejects null, while a subclass instance can equal a base instance that has the same
		// title and CUID.
		if (!(obj instanceof BIResource))
		{
			return false;
		}
		BIResource look = (BIResource)obj;
		// Throws NullPointerException when this object's title or CUID is null; null fields on the
		// other object only make the result false.
		if (this.m_resourceTitle.equals(look.m_resourceTitle) &&  this.m_resourceCuId.equals(look.m_resourceCuId))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/* Combines the title and CUID hashes using a large prime
	 */
	public int hashCode()
	{
		int result = 0;
		// With result starting at 0, this line leaves just the title hash, and the next line gives
		// 500003 * titleHash + cuidHash, built from the same two fields equals compares.
		result = HASH_PRIME*result + this.m_resourceTitle.hashCode();
		result = HASH_PRIME*result + this.m_resourceCuId.hashCode();
		
		return result;
	}
	

	public boolean isExternalDependency() {
		return m_externalDependency;
	}
	public void setExternalDependency(boolean isExternaldependency) {
		this.m_externalDependency = isExternaldependency;
	}
	public String getLockRequestDetails() {
		return m_lockRequestDetails;
	}
	public void setLockRequestDetails(String lockDetails) {
		m_lockRequestDetails = lockDetails;
	}
	
	public boolean isAlreadyLocked() {
		return m_alreadyLocked;
	}
	public void setAlreadyLocked(boolean isAlreadyLocked) {
		m_alreadyLocked = isAlreadyLocked;
	}
	/**
	 * Backs a flag that only this setter changes and that defaults to false; ExternalBIResource
	 * keeps a separate field of the same meaning with different accessor names.
	 */
	public boolean isM_isAvailableInBWRepo() {
		return m_isAvailableInBWRepo;
	}
	public void setM_isAvailableInBWRepo(boolean mIsAvailableInBWRepo) {
		m_isAvailableInBWRepo = mIsAvailableInBWRepo;
	}
	public String getAddStatus() {
		return addStatus;
	}
}
