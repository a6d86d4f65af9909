/*
 * Reads the stored CTS web service settings for a caller who holds admin or promote rights, and
 * returns them to the client. On the server, handleRequest resolves the caller's session from the
 * request, runs the rights check, fetches the settings through the shared helper and copies their
 * values into the response's own settings object. On the client, a response built for
 * deserialization starts with an empty settings object that its tags fill, and getResult hands
 * that same object back.
 */
package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.AbstractServiceResponse;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.xml.Tag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetCTSWebServiceSettingsOperation extends AbstractServiceOperation<CTSWebServiceSettings, GetCTSWebServiceSettingsOperation.Request, GetCTSWebServiceSettingsOperation.Response> {
	public GetCTSWebServiceSettingsOperation() {
		super(ServiceOperations.GetCTSWebServiceSettings);
	}

	@Override
	public AbstractServiceOperation<CTSWebServiceSettings, Request, Response> newInstance() {
		return new GetCTSWebServiceSettingsOperation();
	}
	/**
	 * Public entry point for building a request. Request is an inner class, so it can only be
	 * created through an operation instance such as this one.
	 */
	public Request createRequestInstance(String serializedSession) {
		return createRequestInstanceForDeserialization(serializedSession);
	}
	@Override
	public Request createRequestInstanceForDeserialization(final String serializedSession) {
		return new Request(serializedSession);
	}
	@Override
	protected Response createResponseInstance() {
		return new Response();
	}
	@Override
	protected void handleRequest(final CMSLocal serverCms, final ILCM lcmEngine, final Request req, final Response resp) throws LCMException, SDKException {
		final ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
		// The serialized session carried by the request identifies the caller whose rights are
		// checked on the next line.
		final IEnterpriseSession es = sessionMgr.getSession(req.getSerializedSession());
		
		// Runs before any settings are read, so a check that throws ends the request with nothing
		// fetched.
		lcmEngine.checkAdminAccessOrPromoteRights(es);
		final CTSWebServiceSettings settings = CTSWebServiceSettingsOperationUtils.migrateLegacySettingsAndGet(serverCms, lcmEngine);
		// Values are copied into the response's existing settings object because that field is
		// final, and it is the object that gets serialized back.
		resp.getSettings().setValues(settings);
	}
	@Override
	protected Response createResponseInstanceForDeserialization() {
		return new Response();
	}
	@Override
	protected CTSWebServiceSettings getResult(final Response resp) {
		return resp.getSettings();
	}
	
	public class Request extends AbstractServiceOperation<CTSWebServiceSettings, Request, Response>.AbstractServiceRequest {
		private static final long serialVersionUID = 1L;
		
		protected Request(final String serializedSession) {
			super(serializedSession);
		}
		@Override
		protected Collection<Tag> getCustomTagsForDeserialization() {
			return Collections.emptyList();
		}
		@Override
		protected void customArgsToXML(final XmlSerializer serializer) throws XmlPullParserException, IOException {
		}
	}

	public static class Response extends AbstractServiceResponse {
		private static final long serialVersionUID = 1L;

		/**
		 * Starts with all three values null. The server fills it through setValues and the client
		 * through the tags returned below, so the object itself is never replaced.
		 */
		private final CTSWebServiceSettings settings = new CTSWebServiceSettings(null, null, null);
		
		private Response() {
		}
		private CTSWebServiceSettings getSettings() {
			return settings;
		}
		@Override
		protected Collection<Tag> getCustomTagsToStartDeserialization() {
			return settings.getTagsForDeserialization();
		}
		@Override
		protected void serializeCustomArgsToXML(final XmlSerializer serializer) throws XmlPullParserException, IOException {
			// Writes the settings under the response's namespace, matching the tags used to read
			// them back.
			settings.serialize(serializer, getNamespace());
		}
	}
}
