/*
 * A set of version management rights flags: an access flag fixed at construction, plus view and
 * allow flags that start false until set. getInstance returns an accessible object and
 * getDeniedInstance an inaccessible one. The setters behave the same on both, so callers decide
 * whether to check isVmsAccessible before reading the other flags.
 */
package com.torvevia.vms;

public class VmsAppRight
{
	/**
	 * Final, so accessibility is chosen only through the two factory methods and never changes
	 * afterwards.
	 */
	private final boolean isVmsAccessible;
    /**
     * Each view and allow flag defaults to false, so a new object grants nothing beyond its access
     * flag until a setter is called.
     */
    private boolean viewReportObjects=false;
    private boolean viewUniverses=false;
    private boolean viewConnections=false;
    private boolean viewQaaWS=false;
    private boolean viewBusinessViews=false;
    private boolean viewBOMMObjects=false;
    private boolean viewCalendars=false;
    private boolean viewProfiles=false;
    private boolean viewSecurityObjects=false;
    private boolean allowCheckIn=false;
    private boolean allowGetVersion=false;
    private boolean allowLocknUnLock=false;
    private boolean allowCreateCopy=false;
    private boolean allowDeleteVersion=false;
    private boolean viewDeletedResources=false;

    public static VmsAppRight getInstance()
    {
    	return new VmsAppRight(true);
    }
    /**
     * The denied object still accepts setters; setting a flag on it leaves isVmsAccessible false.
     */
    public static VmsAppRight getDeniedInstance()
    {
    	return new VmsAppRight(false);
    }

	/**
	 * Private, so the two factory methods are the only way to create an object.
	 */
	private VmsAppRight(boolean isVmsAccessible)
	{
		this.isVmsAccessible=isVmsAccessible;
	}

	public boolean isVmsAccessible()
	{
		return isVmsAccessible;
	}

	public boolean isViewReportObjects()
	{
		return viewReportObjects;
	}

	public void setViewReportObjects( boolean viewReportObjects )
	{
		this.viewReportObjects=viewReportObjects;
	}

	public boolean isViewUniverses()
	{
		return viewUniverses;
	}

	public void setViewUniverses( boolean viewUniverses )
	{
		this.viewUniverses=viewUniverses;
	}

	public boolean isViewConnections()
	{
		return viewConnections;
	}

	public void setViewConnections( boolean viewConnections )
	{
		this.viewConnections=viewConnections;
	}

	public boolean isViewQaaWS()
	{
		return viewQaaWS;
	}

	public void setViewQaaWS( boolean viewQaaWS )
	{
		this.viewQaaWS=viewQaaWS;
	}

	public boolean isViewBusinessViews()
	{
		return viewBusinessViews;
	}

	public void setViewBusinessViews( boolean viewBusinessViews )
	{
		this.viewBusinessViews=viewBusinessViews;
	}

	public boolean isViewBOMMObjects()
	{
		return viewBOMMObjects;
	}

	public void setViewBOMMObjects( boolean viewBOMMObjects )
	{
		this.viewBOMMObjects=viewBOMMObjects;
	}

	public boolean isViewCalendars()
	{
		return viewCalendars;
	}

	public void setViewCalendars( boolean viewCalendars )
	{
		this.viewCalendars=viewCalendars;
	}

	public boolean isViewProfiles()
	{
		return viewProfiles;
	}

	public void setViewProfiles( boolean viewProfiles )
	{
		this.viewProfiles=viewProfiles;
	}

	public boolean isViewSecurityObjects()
	{
		return viewSecurityObjects;
	}

	public void setViewSecurityObjects( boolean viewSecurityObjects )
	{
		this.viewSecurityObjects=viewSecurityObjects;
	}

	/**
	 * The flags are independent of one another: setting allowCheckIn, for example, changes no view
	 * flag and no other allow flag.
	 */
	public boolean isAllowCheckIn()
	{
		return allowCheckIn;
	}

	public void setAllowCheckIn( boolean allowCheckIn )
	{
		this.allowCheckIn=allowCheckIn;
	}

	public boolean isAllowGetVersion()
	{
		return allowGetVersion;
	}

	public void setAllowGetVersion( boolean allowGetVersion )
	{
		this.allowGetVersion=allowGetVersion;
	}

	public boolean isAllowLocknUnLock()
	{
		return allowLocknUnLock;
	}

	public void setAllowLocknUnLock( boolean allowLocknUnLock )
	{
		this.allowLocknUnLock=allowLocknUnLock;
	}

	public boolean isAllowCreateCopy()
	{
		return allowCreateCopy;
	}

	public void setAllowCreateCopy( boolean allowCreateCopy )
	{
		this.allowCreateCopy=allowCreateCopy;
	}

	public boolean isAllowDeleteVersion()
	{
		return allowDeleteVersion;
	}

	public void setAllowDeleteVersion( boolean allowDeleteVersion )
	{
		this.allowDeleteVersion=allowDeleteVersion;
	}

	public boolean isViewDeletedResources() {
		return viewDeletedResources;
	}

	public void setViewDeletedResources(boolean viewDeletedResources) {
		this.viewDeletedResources = viewDeletedResources;
	}
}
