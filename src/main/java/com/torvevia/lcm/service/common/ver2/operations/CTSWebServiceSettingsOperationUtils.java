package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.Properties;

/**
 * This class forms the foundation to implement to store and retrieve the Web Service Settings.  It contains static methods
 *  which should not be duplicated amongst different version of the service engine
 *
 */
public class CTSWebServiceSettingsOperationUtils
{
	/**
	 * Private constructor, utility class
	 *
	 */
	private CTSWebServiceSettingsOperationUtils()
	{
		// utility class
	}
	
	/**
	 * Key in the legacy properties file whose value holds the delimited settings.
	 */
	private static final String LEGACY_WEBSERVICE_BASIC_AUTHENTICATION = "Basic";
	/**
	 * Positions of each value within the delimited legacy string.
	 */
	private static final int LEGACY_WEBSERVICE_ENDPOINT = 0;
	private static final int LEGACY_WEBSERVICE_USER = 1;
	private static final int LEGACY_WEBSERVICE_PASSWORD = 2;
	
	/**
	 * Identifies the single repository InfoObject holding these settings.
	 */
	private static final String SETTINGS_OBJECT_CUID = "AYLTrZlhHvVKvFC8wnbvRow";
		
	/**
	 * Name of the legacy file containing the definitions of the CTS Web Service settings
	 */
	final static String LEGACY_WEBSERVICE_AUTHEN_CONFIG_FILE = "lcm.webservice.authen.config";
	
	// constants matching properties in the repository
	private static final String SI_BASIC_AUTHENTICATION = "SI_BASIC_AUTHENTICATION";
    /**
     * These property names must match those already stored; renaming one makes existing settings
     * unreadable.
     */
    private static final String SI_IS_POPULATED = "SI_IS_POPULATED";
	private static final String SI_URL = "SI_URL";
	private static final String SI_USER_NAME = "SI_USER_NAME";
	private static final String SI_PASSWORD = "SI_PASSWORD";
	
	
	/**
	 * Delete the legacy Web Service Settings config files, if they exist
	 * 
	 * @param	lcm		the active LCM engine
	 */
	private static void deleteLegacySettings(
		final ILCM lcm)
	{
		try
		{
			// Save runs only when a file was actually removed. Any failure is logged and
			// swallowed, so settings the caller has already persisted stand.
			if ( LCMUtilities.removeFRSFile(lcm, LEGACY_WEBSERVICE_AUTHEN_CONFIG_FILE, "properties") )
            {
        	    lcm.save();
            }
            
        } catch (final LCMException e)
        {
        	LCMLogger.logException(4, 
        		"Unable to remove legacy CTS WebService settings.  This does not prevent the rest of the operation from completing", e);
        } catch (final SDKException e)
        {
        	LCMLogger.logException(4, 
	        	"Unable to remove legacy CTS WebService settings.  This does not prevent the rest of the operation from completing", e);
        }
	}
	
	/**
	 * Query for the InfoObject containing the CTS Web Service Settings
	 * 
	 * @param	serverCms	the Service Engine's local connection to the repository
	 * @return	the InfoObject containing the CTS Web Service Settings
	 * @throws	SDKException	if the InfoObject is not found.
	 */
	static IInfoObject querySettingsInfoObject(final CMSLocal serverCms)
	throws SDKException
	{
		final IInfoObject result = serverCms.getInfoObjectByCUID(SETTINGS_OBJECT_CUID, "static");
		if (null == result)
		{
			throw new SDKException.ObjectNotFound(SETTINGS_OBJECT_CUID);
		}
		return result;
	}
	
	/**
	 * Retrieve the settings from the specified InfoObject.
	 * 
	 * @param	infoObj		The InfoObject to read the settings from
	 * @return	the settings from the specified InfoObject, or null if none are stored.
	 */
	private static CTSWebServiceSettings getSettings(
		final IInfoObject infoObj)
	{
		final SDKPropertyBag authProps = (SDKPropertyBag)infoObj.properties().getProperties(SI_BASIC_AUTHENTICATION);
        if (null == authProps)
        {
        	// no settings stored at all
            return null;
        }
        if (!authProps.getBoolean(SI_IS_POPULATED))
        {
        	// settings present, but none are registered as actually in use
            return null;
        }

        final String url = authProps.getString(SI_URL);
        final String userName = authProps.getString(SI_USER_NAME);
        // Stored encrypted by setSettings and read back through the matching helper.
        final String password = LCMUtilities.getEncryptedString(authProps, SI_PASSWORD);
        return new CTSWebServiceSettings(url, userName, password);
	}

	/**
	 * Update the specified InfoObject with the specified settings.  The InfoObject has not been committed upon completion.
	 * 
	 * @param	infoObj		The InfoObject to update with the settings.  Cannot be null.
	 * @param	settings	The CTSWebServiceSettings to persist to the repository
	 */
	private static void setSettings(
		final IInfoObject infoObj,
		final CTSWebServiceSettings settings)
	{
		final SDKPropertyBag authProps = (SDKPropertyBag)infoObj.properties().getProperties(SI_BASIC_AUTHENTICATION, true);
        // Always set, so once settings are persisted (even all-null defaults), getSettings returns
        // non-null and migration is not repeated.
        authProps.setProperty(SI_IS_POPULATED, true);
        // A null value removes the property, so a cleared field does not keep its old stored
        // value.
        setOrRemoveProperty(authProps, SI_URL, settings.getUrl());
        setOrRemoveProperty(authProps, SI_USER_NAME, settings.getUserName());
        
        final String password = settings.getPassword();
        // A null password is neither written nor removed, so any previously stored password stays
        // in place.
        if (null != password)
        {
            LCMUtilities.setEncryptedProperty(authProps, SI_PASSWORD, password);
        }
	}
	
	/**
	 * Update the specified InfoObject with the specified settings and then persist it, and delete any legacy settings.
	 * 
	 * @param	lcm					the active LCM engine, for deleting legacy settings
	 * @param	settingsInfoObject	the InfoObject to persist the settings to.
	 * @param	settings			the CTSWebServiceSettings to persist
	 * @throws	SDKException		if an unexpected error occurs 
	 */
	static void persistSettings(
		final ILCM lcm,
		final IInfoObject settingsInfoObject,
		final CTSWebServiceSettings settings)
	throws SDKException
	{
		// Legacy settings are deleted only after save succeeds. If save throws, the legacy file
		// remains for the next attempt.
		setSettings(settingsInfoObject, settings);
        settingsInfoObject.save();
        deleteLegacySettings(lcm);
	}

	/**
	 * Set the named prop in the InfoObject property bag to the specified value, but remove this property if propValue is null.  If propValue is not
	 *  null, this method calls {@link SDKPropertyBag#setProperty(String, Object)} with propValue.
	 * 
	 * @param	bag		the SDKPropertyBag to operate on
	 * @param	propName	the property to change
	 * @param	propValue	the new value of the property, or null to remove it from this property bag
	 */
	private static void setOrRemoveProperty(
		final SDKPropertyBag bag,
		final String propName,
		final String propValue)
	{
		if (null == propValue)
		{
			bag.remove(propName);
		} else
		{
			bag.setProperty(propName, propValue);
		}
	}
	
	/**
	 * Migrate the legacy settings if they exist and return them.  If they do not exist, an empty instance of the
	 *  settings will be used.
	 * 
	 * @param	serverCms		the Service Engine's local connection to the repository
	 * @param	lcmEngine		the LCM Core engine to handle file migration
	 * @return	the migrated settings.  Never null.
	 * @throws	SDKException	if an SDK error occurs
	 * @throws	LCMException	if an LCM error occurs
	 */
	static CTSWebServiceSettings migrateLegacySettingsAndGet(final CMSLocal serverCms, final ILCM lcmEngine)
	throws SDKException, LCMException
	{
		// Stored settings always win over the legacy file, and the legacy file is deleted on both
		// paths.
		final IInfoObject newSettingsInfoObject = querySettingsInfoObject(serverCms);
		CTSWebServiceSettings settings = getSettings(newSettingsInfoObject);
		if (null == settings)
		{
			// get legacy settings
			settings = loadLegacySettings(lcmEngine);
			// Persisting even the empty default marks the object populated, so later calls skip
			// the legacy file.
			if (null == settings)
			{
				// no legacy settings either, create a default instance of the settings
				settings = new CTSWebServiceSettings(null, null, null);
			}
			// persist the loaded/default settings and delete the existing legacy values
			persistSettings(lcmEngine, newSettingsInfoObject, settings);
		} else
		{
			// the settings are already stored, but the legacy values may still exist on disk; delete them
			deleteLegacySettings(lcmEngine);
		}
		return settings;
	}
	
	/**
	 * Loads the Web Service Settings from legacy system and returns them in a CTSWebServiceSettings.
	 * 
	 * @param	lcm		the LCM engine running on the Service Engine, for internal use
	 * @return	the config settings, or NULL if no config exists
	 * @throws	LCMException	if an LCM error occurs
	 */
	private static CTSWebServiceSettings loadLegacySettings(
		final ILCM lcm) throws LCMException
	{
		final Properties systemProperties = LCMUtilities.getPropertiesFromFile(lcm, LEGACY_WEBSERVICE_AUTHEN_CONFIG_FILE, "properties");
		
		// A missing or empty file, or one without the Basic key, yields null, and the caller falls
		// back to defaults.
		if (systemProperties != null && systemProperties.size() > 0)
		{
			final String systemData = systemProperties.getProperty(LEGACY_WEBSERVICE_BASIC_AUTHENTICATION);
						
			if (null == systemData)
			{
				return null;
			}
			
			// The values are positional: endpoint, then user, then password.
			final String[] tokens = LCMUtilities.extractTokens(systemData, "=/,=");
			
			if (tokens != null && tokens.length > 0)
			{
				String newWebServiceEndpoint = null;
				String newWebServiceUser = null;
				String newWebServicePassword = null;
				final int tokenSize = tokens.length;
				
				// Tokens past the password position are ignored. Missing trailing tokens leave
				// their fields null.
				for (int index = 0; index < tokenSize; index++)
				{
					switch (index)
					{
						case LEGACY_WEBSERVICE_ENDPOINT:
							newWebServiceEndpoint = LCMUtilities.naToNull(tokens[LEGACY_WEBSERVICE_ENDPOINT]);
						break;
						
						case LEGACY_WEBSERVICE_USER:
							newWebServiceUser = LCMUtilities.naToNull(tokens[LEGACY_WEBSERVICE_USER]);
						break;
						
						case LEGACY_WEBSERVICE_PASSWORD:
							// Decryption runs before naToNull, so that check applies to the
							// decrypted text.
							final String decryptedEntry = VMSUtilities.decryptMessage(tokens[LEGACY_WEBSERVICE_PASSWORD]);
							newWebServicePassword = LCMUtilities.naToNull(decryptedEntry);
						break;
					}
				}
				
				// create instance
				return new CTSWebServiceSettings(newWebServiceEndpoint, newWebServiceUser, newWebServicePassword);
			}
			return null;  // no tokens
		}
		return null;  // no properties
	}
	
}
