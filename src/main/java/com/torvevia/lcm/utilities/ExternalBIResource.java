/*
 * Represents an external dependency; both constructors mark the base object as external, and the
 * class keeps its own copies of title, id, kind, lock details and lock flag next to the base
 * fields. Its getters for lock details, locked state and add status override the base ones, so
 * they read only this class's fields. setResourceTitle and setResourceKind also write into the
 * base object, which keeps the base title, CUID and kind, and with them equals and hashCode, in
 * step, whereas setResourceId does not.
 */
package com.torvevia.lcm.utilities;

public class ExternalBIResource extends BIResource
{
	
	private static final long serialVersionUID = 5406678380254118801L;
	private String resourceTitle;
	private String resourceTechnicalName;
	private int resourceId;
	private String resourceKind;
	  
	private String lockRequestDetails;
	private String requestUser;
	private String lockMessage;
	private String packageName;
	private String addStatus;
	private String description;
	private boolean isAvailableInBWRepo;
	private boolean isAlreadyLocked;
	private SAPConnectionInformation connection =null;
	/**
	 * Defaults to true until setFirstLevel changes it.
	 */
	private boolean isFirstLevel=true;
	private boolean isLocal;
	
	/**
	 * Leaves the base title and CUID null, so equals and hashCode throw until setResourceTitle is
	 * called.
	 */
	public ExternalBIResource()
	{
		super();
		super.setExternalDependency(true);
	}
	public ExternalBIResource(String title,int id,String kind, boolean isAlreadyLocked,String lockDetails,String lockMessage)
	{
		// The four-argument base constructor stores the title as both title and CUID, so equality
		// follows the title.
		super(title,id,kind,true);
		this.resourceTitle=title;
		this.resourceId=id;
		this.resourceKind =kind;
		// Only this class's lock fields are set; the base lock fields keep their defaults, but the
		// overriding getters never read them.
		this.isAlreadyLocked=isAlreadyLocked;
		this.lockRequestDetails =lockDetails;
		this.lockMessage=lockMessage;
	}
	
	public String getLockRequestDetails() {
		return lockRequestDetails;
	}
	public void setLockRequestDetails(String mLockRequestDetails) {
		this.lockRequestDetails = mLockRequestDetails;
	}
	public String getRequestUser() {
		return requestUser;
	}
	public void setRequestUser(String requestUser) {
		this.requestUser = requestUser;
	}
	public String getLockMessage() {
		return lockMessage;
	}
	public void setLockMessage(String mLockMessage) {
		this.lockMessage = mLockMessage;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getAddStatus()
	{
		return addStatus;
	}
	
	public void setAddStatus(String addStatus)
	{
		this.addStatus = addStatus;
	}
	/**
	 * This pair and isAvailableInBWRepo/setAvailableInBWRepo read and write the same field.
	 */
	public boolean isIsAvailableInBWRepo() {
		return isAvailableInBWRepo;
	}
	public void setIsAvailableInBWRepo(boolean mIsAvailableInBWRepo) {
		this.isAvailableInBWRepo = mIsAvailableInBWRepo;
	}
	
	public boolean isAlreadyLocked() {
		return isAlreadyLocked;
	}
	public void setAlreadyLocked(boolean mAlreadyLocked) {
		this.isAlreadyLocked = mAlreadyLocked;
	}
	
	public SAPConnectionInformation getConnection() {
		return connection;
	}
	public void setConnection(SAPConnectionInformation connection) {
		this.connection = connection;
	}
	public String getResourceTechnicalName() {
		return resourceTechnicalName;
	}
	public void setResourceTechnicalName(String resourceTechnicalName) {
		this.resourceTechnicalName = resourceTechnicalName;
	}
	public String getResourceTitle() {
		return resourceTitle;
	}
	

	public void setResourceTitle(String resourceTitle) 
	{
		// Title and CUID are both updated so the base equals and hashCode follow the new title.
		super.setTitle(resourceTitle);
		super.setCuId(resourceTitle);
		this.resourceTitle = resourceTitle;
	}
	

	public int getResourceId() {
		return resourceId;
	}
	public void setResourceId(int resourceId) {
		// The base id is not changed, so getId still returns the constructor value, which is 0
		// after the no-argument constructor.
		this.resourceId = resourceId;
	}
	public String getResourceKind() {
		return resourceKind;
	}
	public void setResourceKind(String mResourceKind) {
		super.setKind(mResourceKind);
		this.resourceKind = mResourceKind;
	}
	public boolean isAvailableInBWRepo() {
		return isAvailableInBWRepo;
	}
	public void setAvailableInBWRepo(boolean isAvailableInBWRepo) {
		this.isAvailableInBWRepo = isAvailableInBWRepo;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isFirstLevel() {
		return isFirstLevel;
	}
	public void setFirstLevel(boolean isFirstlevel) {
		this.isFirstLevel = isFirstlevel;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

}
