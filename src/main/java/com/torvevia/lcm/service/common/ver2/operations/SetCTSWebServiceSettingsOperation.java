/*
 * Stores new CTS web service settings, for callers with admin access. The client wraps a settings
 * object in the request and serializes it under the request's namespace. On the server, a request
 * built for deserialization starts with null-filled settings that the parsed tags fill.
 * handleRequest then checks the caller's admin right, queries the info object that holds the
 * settings and persists the request's settings into it. The empty response yields null.
 */
package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.service.common.ver2.VoidServiceResponse;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.xml.Tag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SetCTSWebServiceSettingsOperation extends AbstractServiceOperation<Object, SetCTSWebServiceSettingsOperation.Request, VoidServiceResponse> {
	public SetCTSWebServiceSettingsOperation() {
		super(ServiceOperations.SetCTSWebServiceSettings);
	}

	@Override
	public AbstractServiceOperation<Object, Request, VoidServiceResponse> newInstance() {
		return new SetCTSWebServiceSettingsOperation();
	}
	/**
	 * The caller's settings object is kept by reference, not copied, so changing it before the
	 * request is serialized changes what is sent.
	 */
	public Request createRequestInstance(final String serializedSession, final CTSWebServiceSettings settings) {
		return new Request(serializedSession, settings);
	}
	@Override
	protected Request createRequestInstanceForDeserialization(final String serializedSession) {
		return new Request(serializedSession);
	}
	@Override
	protected VoidServiceResponse createResponseInstance() {
		return new VoidServiceResponse();
	}
	@Override
	protected void handleRequest(final CMSLocal serverCms, final ILCM lcmEngine, final Request req, final VoidServiceResponse resp) throws SDKException {
		final ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
		final IEnterpriseSession es = sessionMgr.getSession(req.getSerializedSession());
		
		// Admin access alone is required, and the check runs before the settings object is queried
		// or overwritten.
		lcmEngine.checkAdminAccessRight(es);
		final IInfoObject settingsInfoObject = CTSWebServiceSettingsOperationUtils.querySettingsInfoObject(serverCms);
		CTSWebServiceSettingsOperationUtils.persistSettings(lcmEngine, settingsInfoObject, req.settings);		
	}
	@Override
	protected VoidServiceResponse createResponseInstanceForDeserialization() {
		return createResponseInstance();
	}
	@Override
	protected Object getResult(final VoidServiceResponse resp) throws LCMException {
		return null;
	}

	public class Request extends AbstractServiceOperation<Object, Request, VoidServiceResponse>.AbstractServiceRequest {
		private static final long serialVersionUID = 1L;
		
		private final CTSWebServiceSettings settings;
		
		private Request(final String serializedSession) {
			// Gives the tags an all-null settings object to fill. The final field is set once, and
			// only its values change.
			this(serializedSession, new CTSWebServiceSettings(null, null, null));
		}
		
		private Request(final String serializedSession, final CTSWebServiceSettings settings) {
			super(serializedSession);
			this.settings = settings;
		}
		
		@Override
		protected Collection<Tag> getCustomTagsForDeserialization() {
			return settings.getTagsForDeserialization();
		}
		@Override
		protected void customArgsToXML(final XmlSerializer serializer) throws XmlPullParserException, IOException {
			settings.serialize(serializer, getNamespace());
		}
	}
}
