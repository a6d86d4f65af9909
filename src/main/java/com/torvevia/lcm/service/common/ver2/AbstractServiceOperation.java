/*
 * Base for version-2 service operations, each bound to one ServiceOperations value that supplies
 * the request id. On the serving side, handleRequest with strings builds a response stamped with
 * that id and deserializes the request XML. It then calls the subclass's typed handleRequest,
 * turns any Throwable into an error status and message, and returns the response XML. On the
 * calling side, parseResponseXml deserializes a reply, throws LCMException if its status is an
 * error, and asks the subclass for the typed result. The inner AbstractServiceRequest reads the
 * shared RequestId and SerializedSession tags along with any subclass tags.
 */
package com.torvevia.lcm.service.common.ver2;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.service.AbstractRequest;
import com.torvevia.lcm.service.IResponse;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.xml.IntTag;
import com.torvevia.lcm.utilities.xml.Tag;
import com.torvevia.lcm.utilities.xml.XMLUtilities;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * T is the result type returned to callers, R the operation's own inner request type, and P its
 * response type.
 */
public abstract class AbstractServiceOperation<T, R extends AbstractServiceOperation<T, R, P>.AbstractServiceRequest, P extends AbstractServiceResponse>
{
	/**
	 * Fixes the request id used both for outgoing requests and for responses this operation
	 * builds.
	 */
	private final ServiceOperations serviceOpEnum;

	protected AbstractServiceOperation(ServiceOperations inSvcOpEnum)
	{
		serviceOpEnum = inSvcOpEnum;
	}

	/**
	 * Supplies a separate object per lookup; ServiceOperations returns these copies instead of the
	 * instance kept in its map.
	 */
	public abstract AbstractServiceOperation<T, R, P> newInstance();

	/**
	 * The session may be null, in which case the request keeps its default session.
	 */
	protected abstract R createRequestInstanceForDeserialization(String inSerializedSession);

	protected abstract P createResponseInstance();

	protected abstract void handleRequest(CMSLocal inEnabledCMS, ILCM inEnabledSDKLCMEngine, R inRequest, P ioResponse)
			throws LCMException, SDKException;

	protected abstract P createResponseInstanceForDeserialization();

	protected abstract T getResult(P inResponse) throws LCMException;

	public String handleRequest(CMSLocal inEnabledCMS, ILCM inEnabledSDKLCMEngine, String inSerializedSession, String inRequestXML)
	{
		P resp = createResponseInstance();
		// The id is set before the try block so even a failure response carries this operation's
		// id.
		resp.setId(serviceOpEnum.getRequestId());

		try
		{
			R req = createRequestInstanceForDeserialization(inSerializedSession);
			req.fromXML(inRequestXML);

			handleRequest(inEnabledCMS, inEnabledSDKLCMEngine, req, resp);
		}
		catch (Throwable t)
		{
			LCMLogger.log(t);
			resp.setStatusId(AbstractServiceResponse.STATUS_ID_ERROR);
			resp.setErrorMessage(t.getMessage());
		}

		// Serialized in both the success and the failure case, so the caller always gets a
		// Response document.
		return resp.toXML();
	}

	public T parseResponseXml(String inResponseXML) throws LCMException, IllegalArgumentException, IllegalStateException, IOException,
			XmlPullParserException
	{
		P retVal = createResponseInstanceForDeserialization();
		retVal.fromXML(inResponseXML);
		
		// An error status becomes an LCMException carrying the response's message, so getResult
		// runs only on successful responses.
		throwIfStatusIndicatesError(retVal);
		
		return getResult(retVal);
	}

	/**
	 * Package-private so ServiceOperations can check that each registered operation is bound to
	 * the enum value it is stored under.
	 */
	ServiceOperations getServiceOpEnum()
	{
		return serviceOpEnum;
	}
	
	private static void throwIfStatusIndicatesError(IResponse inResponse) throws LCMException
	{
		int status = inResponse.getStatusId();
		if(AbstractServiceResponse.STATUS_ID_ERROR == status)
		{
			String errMsg = inResponse.getErrorMessage();
			throw new LCMException(errMsg);
		}
	}

	/**
	 * A non-static inner class, so each request can read the enclosing operation's serviceOpEnum
	 * to set its id.
	 */
	public abstract class AbstractServiceRequest extends AbstractRequest
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Connects the RequestId element to this request's id, writing it from getId and storing
		 * parsed values through setId.
		 */
		private final Tag requestIdTag = new IntTag("RequestId")
								{
									@Override
									public int getInt()
									{
										return getId();
									}

									@Override
									public void parseInt(int inVal)
									{
										setId(inVal);
									}
								};

		private final Tag serializedSessionTag = new Tag("SerializedSession")
								{
									@Override
									public String getText()
									{
										return getSerializedSession();
									}

									@Override
									public void parseText(String inVal)
									{
										setSerializedSession(inVal);
									}
								};

		/**
		 * The id always comes from the enclosing operation, so a subclass cannot set a mismatched
		 * one.
		 */
		protected AbstractServiceRequest(String inSerializedSession)
		{
			setId(serviceOpEnum.getRequestId());

			if (null != inSerializedSession)
			{
				setSerializedSession(inSerializedSession);
			}
		}

		/**
		 * Final and empty because all parsing goes through the tag list; subclasses add their
		 * fields through getCustomTagsForDeserialization instead.
		 */
		@Override
		protected final void parseCustomXMLArgs(XmlPullParser inParser) throws XmlPullParserException, IOException
		{
		}

		protected abstract Collection<Tag> getCustomTagsForDeserialization();

		@Override
		protected abstract void customArgsToXML(XmlSerializer inSerializer) throws XmlPullParserException, IOException;

		@Override
		public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
		{
			// The shared id and session tags are listed before the subclass tags, and the whole
			// list is handed to XMLUtilities in one pass.
			List<Tag> allTags = new ArrayList<Tag>(Arrays.asList(new Tag[] { requestIdTag, serializedSessionTag }));
			allTags.addAll(getCustomTagsForDeserialization());

			XMLUtilities.parseXMLArgs(parser, allTags);
		}
	}
}
