/*
 * Stores connection property overrides as numbered pairs named "Key1"/"Value1", "Key2"/"Value2"
 * and so on. setVoyagerConnectionProperties writes a map out as these pairs in key iteration
 * order. getVoyagerConnectionProperties reads the pairs back into a map and adds blank host
 * entries for SAP BW providers.
 */
package com.torvevia.lcm.overrides;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * VoyagerConnectionCRD class to hold the ConflictResolutionData for Voyager Connection.
 */
public class VoyagerConnectionCRD extends ConflictResolutionData {
	
    /**
     * Each get call adds to this same map without clearing it, so entries put in by earlier calls
     * stay.
     */
    public Map<String, String> voyagerConnectionPropertyMap = new HashMap<String,String>();
    
	public Map<String,String> getVoyagerConnectionProperties(){
	    int ind = 1;
	    // Reading stops at the first missing key: if Key1 and Key3 exist but Key2 does not, only
	    // Key1 is read.
	    while (getOverride("Key"+ind) != null) {
	    	String key = getOverride("Key"+ind);
	    	String value = getOverride("Value"+ind);
	    	voyagerConnectionPropertyMap.put(key,value);
	    	ind++;
	    }
	    // for SAP BW connections, missing host entries default to blank
	    if ( VoyagerConnectionResolver.isSAPBWConnection(voyagerConnectionPropertyMap.get("PROVIDER")) ) { 
	    	if (!voyagerConnectionPropertyMap.containsKey("ASHOST")) {
	    		voyagerConnectionPropertyMap.put("ASHOST", "");
	    	} 
	    	if (!voyagerConnectionPropertyMap.containsKey("SYSNR")) {
	    		voyagerConnectionPropertyMap.put("SYSNR", "");
	    	} 
	    	if (!voyagerConnectionPropertyMap.containsKey("MSHOST")) {
	    		voyagerConnectionPropertyMap.put("MSHOST", "");
	    	} 
	    	if (!voyagerConnectionPropertyMap.containsKey("GROUP")) {
	    		voyagerConnectionPropertyMap.put("GROUP", "");
	    	}
	    }
	    return voyagerConnectionPropertyMap;
	}
	
	public void setVoyagerConnectionProperties(Map<String,String> voyagerConnectionPropertyMap) {
		Iterator<String> iterator = voyagerConnectionPropertyMap.keySet().iterator(); 
		// Numbering starts at 1 so that get, which begins at Key1, finds the pairs.
		int ind = 1;
		while (iterator.hasNext()) { 
			String key = iterator.next(); 
			String value = voyagerConnectionPropertyMap.get(key);
			addOverride("Key"+ind,key);
			addOverride("Value"+ind,value);
	    	ind++;
		}
	}	
}
