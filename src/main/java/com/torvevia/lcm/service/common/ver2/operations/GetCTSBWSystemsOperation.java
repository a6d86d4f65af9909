package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.service.AbstractRequest;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.AbstractServiceResponse;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.xml.Tag;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.celib.collections.CaseInsensHashMap;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The operation to retrieve the CTS settings for the BW systems
 *
 */
public class GetCTSBWSystemsOperation
extends AbstractServiceOperation<Collection<BWSystem>, GetCTSBWSystemsOperation.Request, GetCTSBWSystemsOperation.Response>
{

	/**
	 * Default constructor
	 *
	 */
	public GetCTSBWSystemsOperation()
	{
		// Binds this operation to the GetCTSBWSystems entry in ServiceOperations.
		super(ServiceOperations.GetCTSBWSystems);
	}
	
	@Override
	public AbstractServiceOperation<Collection<BWSystem>, Request, Response> newInstance()
	{
		return new GetCTSBWSystemsOperation();
	}
	
	/**
	 * Delegates so that every path builds the same Request type used for deserialization.
	 */
	public AbstractRequest createRequestInstance(final String serializedSession)
	{
		return createRequestInstanceForDeserialization(serializedSession);
	}
	
	/**
	 * Carries only the serialized session; no operation-specific arguments are read or written.
	 */
	public class Request extends AbstractServiceOperation<Collection<BWSystem>, Request, Response>.AbstractServiceRequest
	{
		private static final long	serialVersionUID	= 1L;

		/**
		 * Construct a new Request object with the specified serializedSession
		 * 
		 * @param serializedSession the serialized Session to perform this
		 * 	operation with
		 */
		protected Request(final String serializedSession)
		{
			super(serializedSession);
		}
		
		@Override
		protected Collection<Tag> getCustomTagsForDeserialization()
		{
			// no custom data
			return Collections.emptyList();
		}
		
		@Override
		protected void customArgsToXML(final XmlSerializer serializer)
		throws XmlPullParserException, IOException
		{
			// no custom data
		}
	}
	
	/**
	 * Create a Request instance to use to deserializing this operation
	 * 
	 * @param serializedSession the serialized Session to create the request
	 * 	with
	 * @return the new Request instance
	 * @see #handleRequest
	 */
	@Override
	protected Request createRequestInstanceForDeserialization(final String serializedSession)
	{
		return new Request(serializedSession);
	}
	
	/**
	 * Create a Response instance to use to deserialize this operation
	 * 
	 * @return the new Response instance
	 */
	@Override
	protected Response createResponseInstance()
	{
		return new Response();
	}

	@Override
	protected Response createResponseInstanceForDeserialization()
	{
		return new Response();
	}
	
	/**
	 * Perform the operation's primary work
	 * 
	 * @param serverCms the Service Engine's local connection to the repository
	 * @param lcmEngine the LCM Core engine to handle file migration
	 * @param req the Request for this operation
	 * @param resp the operation response object to populate with the result
	 * 	details
	 * @throws LCMException
	 * @throws SDKException
	 * @see #createRequestInstanceForDeserialization
	 * @see #createResponseInstance
	 * @see #getResult(AbstractServiceOperation.AbstractServiceResponse)
	 */
	@Override
	protected void handleRequest(
		final CMSLocal serverCms,
		final ILCM lcmEngine,
		final Request req,
		final Response resp)
	throws LCMException, SDKException
	{
		final ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
        final IEnterpriseSession es = sessionMgr.getSession(req.getSerializedSession());
        // Rights are checked before any repository read or legacy migration, so a caller without
        // them triggers neither.
        lcmEngine.checkAdminAccessOrPromoteRights(es);
		
        final IInfoObject newSystemsInfoObject = CTSBWSystemsOperationUtils.querySystemsInfoObject(serverCms);
        Collection<BWSystem> systems = CTSBWSystemsOperationUtils.getSystems(newSystemsInfoObject);
        // Null means nothing was ever stored. A stored empty list is non-null and skips migration.
        if (null == systems)
        {
        	// no systems stored at all
        	// get systems settings
			systems = loadLegacySettings(lcmEngine).values();
			if (null == systems)
			{
				// no settings exist at all
				systems = Collections.emptyList();
			}
			// persist the loaded (even default) values and delete the legacy values
			CTSBWSystemsOperationUtils.persistSystems(lcmEngine, newSystemsInfoObject, systems);
        } else
		{
			// the systems are already stored, but the legacy values may still exist on disk; delete them
			CTSBWSystemsOperationUtils.deleteLegacySystems(lcmEngine);
		}
        // The response copies the systems into its own list.
        resp.setSystems(systems);
	}
	
	/**
	 * Hold the Systems required by this operation.
	 *
	 */
	public static class Response extends AbstractServiceResponse
	{
		private static final long	serialVersionUID	= 1L;

		// contains the resultant BW Systems 
        private final List<BWSystem> systems;
			
		private Response()
		{
			super();
			// The list is final and shared with the deserialization tags, so the reference must
			// never be replaced.
			this.systems = new ArrayList<BWSystem>();
		}
		
		/**
		 * Return the Systems for this operation
		 * 
		 * @return the Systems for this operation
		 */
		private Collection<BWSystem> getSystems()
		{
			return this.systems;
		}
		
		/**
		 * Set the Systems for this operation
		 * 
		 * @param newSystems the Systems to set
		 */
		private void setSystems(
			final Collection<BWSystem> newSystems)
		{
			// Contents are replaced in place to keep the list instance that the deserialization
			// tags write into.
			this.systems.clear();
			this.systems.addAll(newSystems);
		}
		
		@Override
		protected Collection<Tag> getCustomTagsToStartDeserialization()
		{
			// Deserialized systems are added straight into this.systems.
			return CTSBWSystemsOperationUtils.getTagsToDeserializeBWSystems(this.systems);
		}
		
		@Override
		protected void serializeCustomArgsToXML(final XmlSerializer serializer)
		throws XmlPullParserException, IOException
		{
			CTSBWSystemsOperationUtils.serializeBWSystems(serializer, this.getNamespace(), this.systems);
		}
	
	}
	
	/**
	 * Extract the detailed operation object out of the operation response.  This is required to assist
	 *  in implementation of abstract classes and testing tools.
	 * 
	 * @param resp the Response containing the Systems data for this operation
	 * @return the detailed operation object extracted out of the response
	 * @throws LCMException not thrown by this implementation
	 * @see #handleRequest(CMSLocal, ILCM, Request, Response)
	 */
	@Override
	protected Collection<BWSystem> getResult(
		final Response resp)
	throws LCMException
	{
		// Returns the response's own list, not a copy.
		return resp.getSystems();
	}

	// legacy constants matching the delimited format index of values
	private static final int LEGACY_BW_HOST_SID_INDEX = 0;
	private static final int LEGACY_BW_HOST_NAME_INDEX = 1;
	private static final int LEGACY_SYSTEM_NUMBER_INDEX = 2;
	private static final int LEGACY_BW_CLIENT_INDEX = 3;
	private static final int LEGACY_BW_USER_INDEX = 4;
	private static final int LEGACY_BW_PASSWORD_INDEX = 5;
	private static final int LEGACY_BW_LANGUAGE_INDEX = 6;
	
	/**
	 * Returns the CTS Systems info from legacy system and returns them in a Map of system id to BW system.
	 * 
	 * @param lcm the LCM engine running on the Service Engine, for internal use
	 * @return the config settings, or an empty Map if no config settings
	 * 	exist
	 * @throws LCMException if an LCM error occurs
	 * @see CTSBWSystemsOperationUtils#LEGACY_BW_SYSTEM_CONFIG_FILE
	 */
	private static Map<String, BWSystem> loadLegacySettings(
		final ILCM lcm)
	throws LCMException
	{
		// With case-insensitive keys, a later system whose SID differs only in case overwrites an
		// earlier one.
		final Map<String, BWSystem> resultantAdminSystems = new CaseInsensHashMap();
		final Properties systemProperties = LCMUtilities.getPropertiesFromFile(
			lcm, CTSBWSystemsOperationUtils.LEGACY_BW_SYSTEM_CONFIG_FILE, "properties");
		
		if (systemProperties != null && systemProperties.size() > 0)
		{
			String systemId;
			String systemData;
			// The property key is used only to find the value; the map key is the SID parsed from
			// the value.
			for (final Object systemObj: systemProperties.keySet())
			{
				systemId = (String) systemObj;
				systemData = systemProperties.getProperty(systemId);
				
				final String[] tokens = LCMUtilities.extractTokens(systemData, "=/,=");
				
				// Values that yield no tokens are skipped.
				if (tokens != null && tokens.length > 0)
				{
					// Empty-string defaults mean missing trailing tokens give empty fields, unlike
					// the web service migration, which leaves nulls.
					String newHostBWSID = "";
					String newHostBWName = "";
					String newSystemNumber = "";
					String newBWClient = "";
					String newBWUser = "";
					String newBWPassword = "";
					String newBWLanguage = "";
					final int tokenSize = tokens.length;
					
					for (int index = 0; index < tokenSize; index++)
					{
						final String curToken = tokens[index];
						switch (index)
						{
							case LEGACY_BW_HOST_SID_INDEX:
								newHostBWSID = LCMUtilities.naToEmpty(curToken);
							break;
							case LEGACY_BW_HOST_NAME_INDEX:
								newHostBWName = LCMUtilities.naToEmpty(curToken);
							break;
							case LEGACY_SYSTEM_NUMBER_INDEX:
								newSystemNumber = LCMUtilities.naToEmpty(curToken);
							break;
							case LEGACY_BW_CLIENT_INDEX:
								newBWClient = LCMUtilities.naToEmpty(curToken);
							break;
							case LEGACY_BW_USER_INDEX:
								newBWUser = LCMUtilities.naToEmpty(curToken);
							break;
							case LEGACY_BW_PASSWORD_INDEX:
							{
								// Decryption runs before naToEmpty, so that check applies to the
								// decrypted text.
								final String decryptedEntry = VMSUtilities.decryptMessage(curToken);
								newBWPassword = LCMUtilities.naToEmpty(decryptedEntry);
							}
							break;
							case LEGACY_BW_LANGUAGE_INDEX:
								newBWLanguage = LCMUtilities.naToEmpty(curToken);
							break;
						}
					}
					
					final BWSystem newBWSystem = new BWSystem(newHostBWSID, newHostBWName, newSystemNumber, newBWClient, newBWUser, 
						newBWPassword, newBWLanguage);
					// tokens has at least one element here, so the SID position has always been
					// read.
					resultantAdminSystems.put(newHostBWSID, newBWSystem);
				}
			}
		}
		return resultantAdminSystems;
	}
	
}
