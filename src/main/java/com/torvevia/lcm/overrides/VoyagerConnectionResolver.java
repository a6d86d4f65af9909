package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameters;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Applies Voyager connection overrides to a common connection. For SAP BW it first renames
 * parameters when the server type changes, so that the override values find matching parameter
 * names.
 */
class VoyagerConnectionResolver extends ConflictResolver{

	
	VoyagerConnectionResolver(ConflictManager cm){			
		super(cm);
	}	
	
	@Override
	public void resolve(IInfoObject resource, ConflictResolutionData data)
	throws SDKException, XSDException, LCMException {			
		super.resolve(resource, data);			
		try {
			ICommonConnection commonConnection = (ICommonConnection)resource;
			VoyagerConnectionCRD crd = (VoyagerConnectionCRD) data;				
			
			Map<String,String> voyagerConnectionPropertyMap = crd.getVoyagerConnectionProperties();
			
			// logic for handling switches of SAPBW server type
			Map<String, Object> connParameterMap = new HashMap<String, Object>();
			// This is a snapshot of name to value for the current parameters. Parameters without
			// SI_VALUE are left out, so they also do not count as existing names when renaming.
			IProperties connParametersProps = commonConnection.properties().getProperties(PropertyIDs.SI_CONNECTION_PARAMETERS);
			PropertyArrayHelper<IProperties> connParametersPropsList = new PropertyArrayHelper<IProperties>((PropertyBag)connParametersProps, PropertyIDs.SI_TOTAL);
			for (IProperties connProps: connParametersPropsList) {
				Property value = (Property)connProps.get(PropertyIDs.SI_VALUE);
				if (null != value) {
					connParameterMap.put(connProps.getString(PropertyIDs.SI_NAME), value.getValue());
				}
			}
			
			// String.valueOf turns a missing provider into the text "null", which is not treated
			// as SAP BW.
			if (isSAPBWConnection(String.valueOf(connParameterMap.get("PROVIDER")))) {
				String origServerType = null == connParameterMap.get("SERVERTYPE") ? null : String.valueOf(connParameterMap.get("SERVERTYPE"));
				String newServerType = voyagerConnectionPropertyMap.get("SERVERTYPE");
				if (null != origServerType && !origServerType.equalsIgnoreCase(newServerType)) {		
					// Any new type other than SERVER, including a missing one, is handled as a
					// switch to message server.
					if (!"SERVER".equalsIgnoreCase(newServerType)) { // APPLICATION -> MESSAGE
						Map<String,String> sapbwAppServerToMsgServerSwappings = new HashMap<String,String>();
						// Each rename keeps a parameter slot and only changes its name; the slot's
						// value is then overwritten by the override values applied below.
						sapbwAppServerToMsgServerSwappings.put("ASHOST", "GROUP");
						sapbwAppServerToMsgServerSwappings.put("SYSNR", "MSHOST");
						renameIfPossibleAddIfNecessarySAPBWPropBags(commonConnection, connParameterMap.keySet(), sapbwAppServerToMsgServerSwappings);	
					} else { // MESSAGE -> APPLICATION
						Map<String,String> sapbwMsgServerToAppServerSwappings = new HashMap<String,String>();
						sapbwMsgServerToAppServerSwappings.put("GROUP", "ASHOST");
						sapbwMsgServerToAppServerSwappings.put("MSHOST", "SYSNR");
						renameIfPossibleAddIfNecessarySAPBWPropBags(commonConnection, connParameterMap.keySet(), sapbwMsgServerToAppServerSwappings);
					}
				}
			}// end of server type switching 
				
			// apply override values to the matching connection parameters
			IConnectionParameters connParameters = commonConnection.getParameters() ;
			// Names match case-insensitively. USERNAME and PASSWORD are copied to SI_MD_USERNAME
			// and SI_MD_PASSWORD while scanning parameters, so that happens only if the connection
			// has at least one parameter.
			Iterator<IConnectionParameter> itr = connParameters.iterator() ;
			while(itr.hasNext()){
				IConnectionParameter connParameter = itr.next();
				String propertyName = connParameter.getName() ;
				Iterator<String> iterator = voyagerConnectionPropertyMap.keySet().iterator(); 
						while (iterator.hasNext()) { 
							String key = iterator.next(); 				
							if(key.equalsIgnoreCase(propertyName)){
								String value = voyagerConnectionPropertyMap.get(key);          
								connParameter.setValue(value);
								// Host parameters are mirrored into SI_SERVER; if several of
								// ASHOST, MSHOST and SERVER are present, the last one applied
								// wins.
								if ("ASHOST".equalsIgnoreCase(propertyName)) {
									commonConnection.properties().setProperty("SI_SERVER", value);
								} else if ("MSHOST".equalsIgnoreCase(propertyName)) {
									commonConnection.properties().setProperty("SI_SERVER", value);
								} else if ("SERVER".equalsIgnoreCase(propertyName)) {
									commonConnection.properties().setProperty("SI_SERVER", value);
								}							
							} else if (key.equalsIgnoreCase("USERNAME")) {
								String value = voyagerConnectionPropertyMap.get(key);          
								commonConnection.properties().setProperty("SI_MD_USERNAME", value);
							} else if (key.equalsIgnoreCase("PASSWORD")) {
								String value = voyagerConnectionPropertyMap.get(key);          
								commonConnection.properties().setProperty("SI_MD_PASSWORD", value);
							}
					}
						
			}
				
			
		}catch (Throwable t) {
			LCMLogger.log(4,"Failed to update the Override content for the Object :" + resource.getTitle() + " kind :"+ resource.getKind());				
			throw new LCMException(t);
		}
	
	}
	
	/**
	 * This is a case-sensitive prefix test; null gives false.
	 */
	static boolean isSAPBWConnection(String providerValue) {
		if (null != providerValue) {
			return providerValue.startsWith("SAPBW");	
		}
		return false;
	}
	
	// this method will search propBagCollection and rename every occurrences with swappings
	// e.g. a parameter key will be renamed from swappings key to given value
	// if a parameter doesn't exist yet (e.g. key=mshost does not exist but GROUP is contained in swappings as value)
	// and there is no other parameter with this name that qualifies for a rename, this parameter is added
	// by the rename value (e.g. GROUP) + value = ""
	// note that this works only if swappings is a map with key/value pairs of this strictly special case
	static void renameIfPossibleAddIfNecessarySAPBWPropBags(IInfoObject commonConnection, Collection<String> alreadyExistPropBags, Map<String, String> swappings) throws SDKException {
		// check which propBag values are candidates for the rename
		Set<String> needsRenameOrAddSwaps = swappings.keySet();
		IProperties connParametersProps = commonConnection.properties().getProperties(PropertyIDs.SI_CONNECTION_PARAMETERS);
		PropertyArrayHelper<IProperties> connParametersPropsList = new PropertyArrayHelper<IProperties>((PropertyBag)connParametersProps, PropertyIDs.SI_TOTAL);
		for (IProperties connProps: connParametersPropsList) {
			String name = connProps.getString(PropertyIDs.SI_NAME);
			if (null != name && needsRenameOrAddSwaps.contains(name)) {
				// value can be renamed to
				String propWillBeRenamedTo = swappings.get(name);
				// The rename is skipped when the target name already exists, which avoids two
				// parameters with the same name; the source parameter stays as it is.
				if (!alreadyExistPropBags.contains(propWillBeRenamedTo)) {
					// just do the rename			
					connProps.setProperty(PropertyIDs.SI_NAME, swappings.get(name));
				} 
				// do not delete the entries that shouldn't be renamed again
				// e.g. rename from mshost to group is allowed
				// and rename from group to apphost is not (mshost still exists) but delete group entry per se
				// this is important as the maps in the set below contain this translation
				needsRenameOrAddSwaps.remove(name); 
			}
		}
		// for remaining candidates which were not found we need to create a new Parameter with
		// propertyValue = ""
		if (!needsRenameOrAddSwaps.isEmpty()) {
			for (String needsToBeAdded: swappings.values()) { // needsRenameOrAddSwaps is a view of swappings, so only targets of the remaining candidates are left
				// Example for application to message server with only ASHOST present: ASHOST is
				// renamed to GROUP, SYSNR is never found, so MSHOST is added here with an empty
				// value.
				PropertyBag newBag = (PropertyBag)connParametersPropsList.add(null, 0x8000000).getPropertyBag();
				newBag.setProperty(PropertyIDs.SI_NAME, needsToBeAdded);
				newBag.setProperty(PropertyIDs.SI_VALUE, "");
			}
		}		
	}	
}
