/*
 * Holds user name, password, remote CMS, authentication type and service URL overrides for a
 * federation connection, each stored under its own fixed key in the inherited property map. Each
 * getter returns null when its key was never set, and passing null to a setter throws
 * NullPointerException, since Properties rejects null values.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.crystaldecisions.sdk.exception.SDKException;

/** 
 * Federation Connection conflict resolution data
 * 
 * This class assists in setting password, authentication type etc. for federation objects
 */
public class FederationConnectionCRD extends ConflictResolutionData {

	// Constants for federation
	public static final String PARAM_AUTH_TYPE= "PARAM_AUTH_TYPE";
	/**
	 * CrystalReportCRD keys begin with the same text but always carry an _index suffix, so the
	 * entries stay distinct.
	 */
	public static final String PARAM_USER_NAME= "PARAM_USER_NAME";
	public static final String PARAM_PASSWORD="PARAM_PASSWORD";
	public static final String PARAM_SERVICE_URL="PARAM_SERVICE_URL";
	public static final String PARAM_REMOTE_CMS="PARAM_REMOTE_CMS";
	
	IRemoteCluster Cluster;
	
	/**
	 * Declares SDKException, though the body only reads the property map.
	 */
	public String getUserName() throws SDKException {
		return getOverride(PARAM_USER_NAME);
		
	}	
	
	public void setUserName(String userName)  {
		addOverride(PARAM_USER_NAME,userName);
		
	}
	
	public String getPassword() {
		return getOverride(PARAM_PASSWORD);
	}

	
	public void setPassword(String password) {
		addOverride(PARAM_PASSWORD, password);
		
	}
	
	public String getRemoteSystemCMS() throws SDKException {
		return getOverride(PARAM_REMOTE_CMS);
		
	}	
	
	public void setRemoteSystemCMS(String CMSName)  {
		addOverride(PARAM_REMOTE_CMS,CMSName);
		
	}
	
	public String getAuthType() throws SDKException {
		return getOverride(PARAM_AUTH_TYPE);
	}

	
	/**
	 * Writes the PARAM_AUTH_TYPE key that getAuthType reads.
	 */
	public void setAuthTye(String authentication) {
		addOverride(PARAM_AUTH_TYPE,authentication);
		
	}
	public String getServiceURL() throws SDKException {
		return getOverride(PARAM_SERVICE_URL);
	}

	
	/**
	 * The URL is stored as given, with no format check.
	 */
	public void setServiceURL(String URL) {
		addOverride(PARAM_SERVICE_URL,URL);
		
	}
	
}
