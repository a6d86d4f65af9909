/*
 * Holds the connection overrides for a data connection as entries in the inherited property map,
 * one fixed key per field. Each setter stores its value under a PARAM_UNIVERSE_CONNECTION_* key
 * and the matching getter reads it back, returning null when nothing was set. Because the map is a
 * Properties, passing null to any setter throws NullPointerException instead of clearing the
 * entry.
 */
package com.torvevia.lcm.overrides;

/**
 * This class holds the override related information of a Data Connection
 *
 */

public class DataConnectionCRD extends ConflictResolutionData{
	
	/**
	 * Read and written under the DSFORMAT key, which is separate from the DATA_SOURCE key used by
	 * getDataSource.
	 */
	public String getDataSourceFormat() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_DSFORMAT);
	}
	
	public  void setDataSourceFormat(String dsFormat) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_DSFORMAT,dsFormat);
	}
	
	/**
	 * DataConnectionResolver passes this value to setUVConnectionInfo, but only when a user name
	 * is also set.
	 */
	public String getDataSource() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_DATA_SOURCE);
	}
	
	public  void setDataSource(String dataSource) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_DATA_SOURCE,dataSource);
	}
	
	/**
	 * Applied by DataConnectionResolver on its own whenever it is non-null.
	 */
	public String getNetworkLayer() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER);
	}
	
	public  void setNetworkLayer(String network) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER,network);
	}
	
	/**
	 * Like the data source and server, this only takes effect in DataConnectionResolver when
	 * getUsername returns a value.
	 */
	public String getPassword() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_PASSWORD);
	}
	
	public  void setPassword(String password) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_PASSWORD,password);
	}
	
	/**
	 * Reads the same RDMS key that setRdbms writes, despite the different method names.
	 */
	public String getRdbmsName() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_RDMS);
	}
	
	public  void setRdbms(String rdbs) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_RDMS,rdbs);
	}
	
	public String getServer() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_SERVER);
	}
	
	public  void setServer(String server) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_SERVER,server);
	}
	
	/**
	 * The user name gates whether DataConnectionResolver applies any of user, password, data
	 * source and server.
	 */
	public  void setUsername(String username) {
		addOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_USER_NAME,username);
	}
	
	//   SAP Parameter 
	public String getLang() {
		// The SAP accessors below use literal keys whose text matches the corresponding
		// ConflictConstants names, so both spellings reach the same entry.
		return getOverride("PARAM_UNIVERSE_CONNECTION_LANG");
	}
	
	public String getclient() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_CLIENT");
	}
	
	/**
	 * Client, R3NAME and SYSNR each have their own key and are stored independently of each other.
	 */
	public  void setclient(String client) {
		addOverride("PARAM_UNIVERSE_CONNECTION_CLIENT",client);
	}
	
	public String getR3NAME() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_R3NAME");
	}
	
	public  void setR3NAME(String R3NAME) {
		addOverride("PARAM_UNIVERSE_CONNECTION_R3NAME",R3NAME);
	}
	
	public String getSysnr() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_SYSNR");
	}
	
	public  void setSysnr(String sysnr) {
		addOverride("PARAM_UNIVERSE_CONNECTION_SYSNR",sysnr);
	}
	
	public String getUsername() {
		return getOverride(ConflictConstants.PARAM_UNIVERSE_CONNECTION_USER_NAME);
	}
	
	/**
	 * Writes the LANG key, which is separate from the LANGUAGE key used by setLanguage.
	 */
	public void setLang(String lang) {
		addOverride("PARAM_UNIVERSE_CONNECTION_LANG",lang);
	}
	
	public String getMSHOST() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_MSHOST");
	}
	
	public  void setMSHOST(String MSHOST) {
		addOverride("PARAM_UNIVERSE_CONNECTION_MSHOST",MSHOST);
	}
	
	public String getGROUP() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_GROUP");
	}
	
	public  void setGROUP(String GROUP) {
		addOverride("PARAM_UNIVERSE_CONNECTION_GROUP",GROUP);
	}
	
	public String getLOGIN_MODE() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_LOGIN_MODE");
	}
	
	public  void setLOGIN_MODE(String LOGIN_MODE) {
		addOverride("PARAM_UNIVERSE_CONNECTION_LOGIN_MODE",LOGIN_MODE);
	}

	/**
	 * Uses the DATA_BASE key, distinct from both DATA_SOURCE and DSFORMAT.
	 */
	public String getDatabase() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_DATA_BASE");
	}
	
	public void setDatabase(String database) {
		addOverride("PARAM_UNIVERSE_CONNECTION_DATA_BASE",database);
	}
	
	public String getAuthType() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_AUTH_TYPE");
	}
	
	public void setAuthType(String authType) {
		addOverride("PARAM_UNIVERSE_CONNECTION_AUTH_TYPE",authType);
	}
	
	/**
	 * System ID and system number are kept under their own keys, apart from R3NAME and SYSNR
	 * above.
	 */
	public String getSystemID() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_SYSTEMID");
	}
	
	public void setSystemID(String systemID) {
		addOverride("PARAM_UNIVERSE_CONNECTION_SYSTEMID",systemID);
	}
	
	public String getSystemNumber() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_SYSTEMNUMBER");
	}
	
	public void setSystemNumber(String SystemNumber) {
		addOverride("PARAM_UNIVERSE_CONNECTION_SYSTEMNUMBER",SystemNumber);
	}
	
	/**
	 * Reads the LANGUAGE key, not the LANG key read by getLang.
	 */
	public String getLanguage() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_LANGUAGE");
	}
	
	public void setLanguage(String Language) {
		addOverride("PARAM_UNIVERSE_CONNECTION_LANGUAGE",Language);
	}
	
	public String getMessageServer() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_MESSAGESERVER");
	}
	
	public void setMessageServer(String MessageServer) {
		addOverride("PARAM_UNIVERSE_CONNECTION_MESSAGESERVER",MessageServer);
	}
	
	/**
	 * Hostname has its own key and is not linked to the MSHOST or SERVER entries.
	 */
	public String getHostname() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_HOSTNAME");
	}
	
	public void setHostname(String hostname) {
		addOverride("PARAM_UNIVERSE_CONNECTION_HOSTNAME",hostname);
	}
	
	/**
	 * Stored as a string like the other fields; no numeric check is made.
	 */
	public String getInstanceNumber() {
		return getOverride("PARAM_UNIVERSE_CONNECTION_INSTANCENUMBER");
	}
	
	public void setInstanceNumber(String instanceNumber) {
		addOverride("PARAM_UNIVERSE_CONNECTION_INSTANCENUMBER",instanceNumber);
	}
	
	
}
