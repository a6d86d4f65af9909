package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.xml.Tag;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * This class forms the foundation to implement to store and retrieve BW systems.  It contains static methods
 *  which should not be duplicated amongst different version of the service engine
 *
 */
public class CTSBWSystemsOperationUtils
{

	/**
	 * Identifies the single repository InfoObject that holds the BW systems;
	 * querySystemsInfoObject looks it up by this CUID.
	 */
	private static final String SYSTEMS_OBJECT_CUID = "AQBduBzGFcRCpu7VNo7MoEo";
	
	/**
	 * Name of the legacy file containing the definitions of the BW Systems
	 */
	final static String LEGACY_BW_SYSTEM_CONFIG_FILE = "lcm.bw.system.config";

	// constants matching properties
	private static final String SI_BW_SYSTEMS = "SI_BW_SYSTEMS";
    /**
     * These property names must match those already stored in the repository; renaming one makes
     * previously saved systems unreadable.
     */
    private static final String SI_IS_POPULATED = "SI_IS_POPULATED";
    private static final String SI_CONNECTION_TYPE = "SI_CONNECTION_TYPE";
	private static final String SI_SYSTEM_ID = "SI_SYSTEM_ID";
	private static final String SI_HOST_NAME = "SI_HOST_NAME";
	private static final String SI_SYSTEM_NUMBER = "SI_SYSTEM_NUMBER";
	private static final String SI_CLIENT = "SI_CLIENT";
	private static final String SI_USER = "SI_USER";
	private static final String SI_PASSWORD = "SI_PASSWORD";
	private static final String SI_LANGUAGE = "SI_LANGUAGE";
	
	/**
	 * Every system is written with this connection type, since BWSystem carries no connection type
	 * of its own.
	 */
	private static final String CONN_TYPE_APP_SVR = "APPLICATION_SERVER";
	
	/**
	 * Private constructor, utility class
	 */
	private CTSBWSystemsOperationUtils()
	{
		super();
		// utility class
	}

	/**
	 * Delete all legacy BW systems, if upgrading (settings in FRS)
	 * @param	lcm		the active LCM engine
	 */
	static void deleteLegacySystems(
		final ILCM lcm)
	{
		// Failures are only logged and never thrown, so callers that have already saved the new
		// systems still complete.
		try
		{
			// delete existing legacy BW Systems
            if ( LCMUtilities.removeFRSFile(lcm, LEGACY_BW_SYSTEM_CONFIG_FILE, "properties") )
            {
        	    // The engine is saved only when a legacy file was actually removed.
        	    lcm.save();
            }

        } catch (final LCMException e)
        {
        	LCMLogger.logException(4, 
        		"Unable to remove legacy CTS BW systems.  This does not prevent the rest of the operation from completing", e);
        } catch (final SDKException e)
        {
        	LCMLogger.logException(4, 
	        	"Unable to remove legacy CTS BW systems.  This does not prevent the rest of the operation from completing", e);
        }
        
        
	}
	
	/**
	 * Query for the InfoObject containing the CTS BW systems
	 * 
	 * @param	serverCms	the Service Engine's local connection to the repository
	 * @return	the InfoObject containing the CTS BW systems
	 * @throws	SDKException	if the InfoObject is not found.
	 */
	static IInfoObject querySystemsInfoObject(final CMSLocal serverCms)
	throws SDKException
	{
		final IInfoObject result = serverCms.getInfoObjectByCUID(SYSTEMS_OBJECT_CUID, "static");
		// Callers never receive null; a missing object surfaces as ObjectNotFound.
		if (null == result)
		{
			throw new SDKException.ObjectNotFound(SYSTEMS_OBJECT_CUID);
		}
		return result;
	}
	
	/**
	 * Retrieve the systems from the specified InfoObject.
	 * 
	 * @param	infoObj		The InfoObject to read the systems from
	 * @return	the systems from the specified InfoObject, or null if none are stored.
	 */
	static Collection<BWSystem> getSystems(
		final IInfoObject infoObj)
	{
		final SDKPropertyBag sysProps = (SDKPropertyBag)infoObj.properties().getProperties(SI_BW_SYSTEMS);
        if (null == sysProps)
        {
            return null;
        }
        // setSystems always sets this flag, even for an empty collection. So null here means
        // nothing was ever stored, while a stored empty list comes back as an empty collection.
        if (!sysProps.getBoolean(SI_IS_POPULATED))
        {
            return null;
        }
        
        // The entry count comes from SI_TOTAL inside the bag, which the array helper maintains.
        final PropertyArrayHelper<SDKPropertyBag>	systemArrayHelper = new PropertyArrayHelper<SDKPropertyBag>(sysProps, PropertyIDs.SI_TOTAL);
        final Collection<BWSystem> result = new ArrayList<BWSystem>(systemArrayHelper.size());
        BWSystem	newSystem;
        for (final SDKPropertyBag curBag: systemArrayHelper)
        {
            newSystem = new BWSystem(curBag.getString(SI_SYSTEM_ID),
                                         curBag.getString(SI_HOST_NAME),
                                         curBag.getString(SI_SYSTEM_NUMBER),
                                         curBag.getString(SI_CLIENT),
                                         curBag.getString(SI_USER), 
                                         LCMUtilities.getEncryptedString(curBag, SI_PASSWORD),
                                         curBag.getString(SI_LANGUAGE));
            result.add(newSystem);
        }
        return result;
	}
	
	/**
	 * Update the specified InfoObject with the specified systems.  The InfoObject has not been committed upon completion.
	 * 
	 * @param	infoObj		The InfoObject to update with the systems.  Cannot be null.
	 * @param	systems		The Collection of BWSystems to update the InfoObject with
	 */
	static void setSystems(
		final IInfoObject infoObj,
		final Collection<BWSystem> systems)
	{
		final SDKPropertyBag sysProps = (SDKPropertyBag)infoObj.properties().getProperties(SI_BW_SYSTEMS, true);
        // Set before any entries are written so that an empty collection still reads back as
        // populated rather than as null.
        sysProps.setProperty(SI_IS_POPULATED, true);
        // The array is replaced, not merged: systems absent from the collection are dropped from
        // the repository.
        final PropertyArrayHelper<SDKPropertyBag>	systemArrayHelper = new PropertyArrayHelper<SDKPropertyBag>(sysProps, PropertyIDs.SI_TOTAL);
        // first delete all existing
        systemArrayHelper.clear();

        SDKPropertyBag newSystemBag;
        
        // systems must not be null. An empty collection stores an empty, populated list.
        for (final BWSystem curSystem: systems)
        {
        	newSystemBag = (SDKPropertyBag)systemArrayHelper.add(null, 134217728).getPropertyBag();
            newSystemBag.setProperty(SI_CONNECTION_TYPE, CONN_TYPE_APP_SVR);
            newSystemBag.setProperty(SI_SYSTEM_ID, curSystem.getHostBWSID());
            newSystemBag.setProperty(SI_HOST_NAME, curSystem.getHostBWName());
            newSystemBag.setProperty(SI_SYSTEM_NUMBER, curSystem.getSystemNumber());
            newSystemBag.setProperty(SI_CLIENT, curSystem.getBWClient());
            newSystemBag.setProperty(SI_USER, curSystem.getBWUser());
            // Written through the encryption helper so that getSystems can decrypt it.
            LCMUtilities.setEncryptedProperty(newSystemBag, SI_PASSWORD, curSystem.getBWPassword());
            newSystemBag.setProperty(SI_LANGUAGE, curSystem.getBWLanguage());
        }
	}

	/**
	 * Update the specified InfoObject with the specified systems and then persist it, and delete any legacy systems.
	 * 
	 * @param	lcm					the active LCM engine, for deleting legacy settings
	 * @param	settingsInfoObject	the InfoObject to persist the systems to.
	 * @param	systems				the systems to persist
	 * @throws	SDKException		if an unexpected error occurs 
	 */
	static void persistSystems(
		final ILCM lcm,
		final IInfoObject settingsInfoObject,
		final Collection<BWSystem> systems)
	throws SDKException
	{
		// Legacy settings are deleted only after save succeeds. If save throws, the legacy file
		// remains and migration is retried on the next call.
		setSystems(settingsInfoObject, systems);
        settingsInfoObject.save();
        deleteLegacySystems(lcm);
	}
	
	/**
	 * Serialize the specified systems into the specified serializer, with the specified namespace.
	 * 
	 * @param	serializer		the XmlSerializer 
	 * @param	namespace		the namespace to use
	 * @param	systems			the systems to serialize
	 * @throws	IOException		if an error occurs
	 */
	static void serializeBWSystems(
		final XmlSerializer serializer, 
		final String namespace,
		final Collection<BWSystem> systems)
	throws IOException
	{
		// Each system is wrapped in a bwSystem element. The tag name must match the container Tag
		// built in getTagsToDeserializeBWSystems, or the XML will not round-trip.
		for (final BWSystem curSystem: systems)
        {
        	serializer.startTag(namespace, XML_TAG_BW_SYSTEM);
        	curSystem.serialize(serializer, namespace);
        	serializer.endTag(namespace, XML_TAG_BW_SYSTEM);
        }
	}
	
	// matches XML serialization
	private static final String XML_TAG_BW_SYSTEM = "bwSystem";
	
	/**
	 * Return a Collection of tags that can deserialize a collection of BW Systems
	 * 
	 * @param	resultSystems		the Collection to write the BW Systems into
	 * @return	a Collection containing the tags which can be used to deserialize a collection of BW Systems
	 */
	static Collection<Tag> getTagsToDeserializeBWSystems(
		final Collection<BWSystem> resultSystems)
	{
		// this BWSystem is used by the bwSystemContainer tag to recreate a BWSystem nested by the parsing methods
        // the values are arbitrary
	    final BWSystem	curWorkingCopy = new BWSystem("", "", "", "", "", "", "");
	    
		// This tag's purpose is to clone curWorkingCopy upon handling the end tag, and reset curWorkingCopy upon handling the start tag
	    final Tag bwSystemContainerTag = new Tag(XML_TAG_BW_SYSTEM)
	    {
			@Override
	        public String getText()
	        {
	    	    // The container holds only nested elements, so it has no text of its own to
	    	    // return.
	    	    throw new IllegalStateException();
	        }
	    	
	        // Text between the nested elements arrives here and is ignored.
	        @Override
	        public void parseText(final String text)
	        {
	        	// do nothing
	        }
	        
	        @Override
	        protected void parseStartTag()
	        {
	        	// Clearing at each start stops fields missing from this element from carrying over
	        	// from the previous system.
	        	curWorkingCopy.clear();
	        }
	        
	        @Override
			protected void parseEndTag()
	        {
	            resultSystems.add(curWorkingCopy.copy());  // need a copy since we reuse the old object in a loop
	        }
	    };
		// The field tags fill curWorkingCopy, which is why the container must reset and copy it
		// rather than build new objects.
		final Collection<Tag> bwSystemTags = curWorkingCopy.getTagsForDeserialization();
        final Collection<Tag>	resultTags = new ArrayList<Tag>(bwSystemTags.size() + 1);
        resultTags.add(bwSystemContainerTag);  // this needs to be first if we want it to fire
        resultTags.addAll(bwSystemTags);
        return resultTags;
	}
	
}
