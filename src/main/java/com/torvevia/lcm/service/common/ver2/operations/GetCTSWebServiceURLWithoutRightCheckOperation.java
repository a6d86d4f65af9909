/*
 * Returns only the configured CTS web service URL to the client. On the server, handleRequest
 * fetches the settings through the shared helper and stores their URL in the response. Unlike the
 * settings read operation, it looks up no session and runs no rights check here. The response
 * carries the value as a single url tag that both writes and parses the same field.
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

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetCTSWebServiceURLWithoutRightCheckOperation extends AbstractServiceOperation<String, GetCTSWebServiceURLWithoutRightCheckOperation.Request, GetCTSWebServiceURLWithoutRightCheckOperation.Response> {
	public GetCTSWebServiceURLWithoutRightCheckOperation() {
		super(ServiceOperations.GetCTSWebServiceURLWithoutRightCheck);
	}

	@Override
	public AbstractServiceOperation<String, Request, GetCTSWebServiceURLWithoutRightCheckOperation.Response> newInstance() {
		return new GetCTSWebServiceURLWithoutRightCheckOperation();
	}
	/**
	 * Request is an inner class, so callers create it through an operation instance. The request
	 * adds no arguments beyond the session.
	 */
	public Request createRequestInstance(String serializedSession) {
		return createRequestInstanceForDeserialization(serializedSession);
	}
	@Override
	protected Request createRequestInstanceForDeserialization(final String serializedSession) {
		return new Request(serializedSession);
	}
	@Override
	protected Response createResponseInstance() {
		return new Response();
	}
	@Override
	protected void handleRequest(final CMSLocal serverCms, final ILCM lcmEngine, final Request req, final Response resp) throws LCMException, SDKException {
		// Only the URL leaves the server; the other settings values are dropped here.
		final CTSWebServiceSettings settings = CTSWebServiceSettingsOperationUtils.migrateLegacySettingsAndGet(serverCms, lcmEngine);
		resp.setURL(settings.getUrl());
	}
	@Override
	protected Response createResponseInstanceForDeserialization() {
		// Client and server build responses the same way, with url starting as null.
		return createResponseInstance();
	}
	@Override
	protected String getResult(final GetCTSWebServiceURLWithoutRightCheckOperation.Response resp) throws LCMException {
		return resp.getURL();
	}

	public class Request extends AbstractServiceOperation<String, Request, Response>.AbstractServiceRequest {
		private static final long serialVersionUID = 1L;
		
		protected Request(String serializedSession) {
			super(serializedSession);
		}
		@Override
		protected Collection<Tag> getCustomTagsForDeserialization() {
			return Collections.emptyList();
		}
		@Override
		protected void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		}
	}

	public static class Response extends AbstractServiceResponse {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Anonymous tag bound to this response: writing reads url and parsing assigns it, so
		 * serialization and deserialization share one field. It reads url at call time, so
		 * declaring the field after the tag does no harm.
		 */
		private final Tag urlTag = new Tag("url") {
			@Override
			public String getText() {
				return url;
			}
			@Override
			public void parseText(String text) {
				url = text;
			}
		};
		/**
		 * Stays null until setURL runs on the server or the url tag is parsed on the client.
		 */
		private String url = null;
		
		private Response() {
		}
		private String getURL() {
			return url;
		}
		private void setURL(final String url) {
			this.url = url;
		}
		@Override
		protected Collection<Tag> getCustomTagsToStartDeserialization() {
			return Collections.singleton(urlTag);
		}
		@Override
		protected void serializeCustomArgsToXML(final XmlSerializer serializer) throws XmlPullParserException, IOException {
			urlTag.write(serializer, getNamespace());
		}
	}
}
