/*
 * Replaces the stored list of BW systems used by CTS, for callers with admin access. The client
 * builds a request holding the systems, which the shared helper writes as XML. On the server, an
 * empty request is filled from the parsed tags. handleRequest then checks the caller's admin
 * right, queries the info object holding the systems and persists the request's list into it. No
 * data comes back: getResult always returns null.
 */
package com.torvevia.lcm.service.common.ver2.operations;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.service.AbstractRequest;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SetCTSBWSystemsOperation extends AbstractServiceOperation<Object, SetCTSBWSystemsOperation.Request, VoidServiceResponse> {
	public SetCTSBWSystemsOperation() {
		super(ServiceOperations.SetCTSBWSystems);
	}

	@Override
	public AbstractServiceOperation<Object, Request, VoidServiceResponse> newInstance() {
		return new SetCTSBWSystemsOperation();
	}
	/**
	 * Returned as the base AbstractRequest type. The systems are copied into the request, so later
	 * changes to the caller's collection do not reach it, and a null collection fails in addAll.
	 */
	public AbstractRequest createRequestInstance(final String serializedSession, final Collection<BWSystem> systems) {
		return new Request(serializedSession, systems);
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
	protected void handleRequest(final CMSLocal serverCms, final ILCM lcmEngine, final Request req, final VoidServiceResponse resp) throws LCMException, SDKException {
		final ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
		final IEnterpriseSession es = sessionMgr.getSession(req.getSerializedSession());

		// Stricter than the admin-or-promote check used for reading settings: only admin access
		// passes. It runs before anything is queried or written.
		lcmEngine.checkAdminAccessRight(es);
		final IInfoObject systemsInfoObject = CTSBWSystemsOperationUtils.querySystemsInfoObject(serverCms);
		CTSBWSystemsOperationUtils.persistSystems(lcmEngine, systemsInfoObject, req.systems);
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
		
		/**
		 * Owned by the request. It is filled either from the constructor argument or, on the
		 * server, through the deserialization tags.
		 */
		private final List<BWSystem> systems = new ArrayList<BWSystem>();
		
		private Request(final String serializedSession) {
			super(serializedSession);
		}
		
		private Request(final String serializedSession, final Collection<BWSystem> newSystems) {
			super(serializedSession);
			systems.clear();
			systems.addAll(newSystems);
		}
		
		@Override
		protected Collection<Tag> getCustomTagsForDeserialization() {
			// Passes the request's own list to the helper that builds the parsing tags.
			// handleRequest later persists this same list.
			return CTSBWSystemsOperationUtils.getTagsToDeserializeBWSystems(systems);
		}
		@Override
		protected void customArgsToXML(final XmlSerializer serializer) throws XmlPullParserException, IOException {
			CTSBWSystemsOperationUtils.serializeBWSystems(serializer, getNamespace(), systems);
		}
	}
}
