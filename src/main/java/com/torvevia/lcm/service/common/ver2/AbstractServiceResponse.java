/*
 * Base for version-2 responses. It writes a Response element with ResponseId, ResponseStatus, the
 * subclass's own elements, and ResponseErrorMessage only when the status is an error. Parsing
 * collects the shared tags and the subclass tags into one list for XMLUtilities.parseXMLArgs.
 * Status starts as success, so a response that is never marked failed is sent as a success.
 */
package com.torvevia.lcm.service.common.ver2;

import com.torvevia.lcm.service.AbstractResponse;
import com.torvevia.lcm.utilities.xml.IntTag;
import com.torvevia.lcm.utilities.xml.Tag;
import com.torvevia.lcm.utilities.xml.XMLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractServiceResponse extends AbstractResponse
{
	private static final long serialVersionUID = 1L;

	/**
	 * Status values carried in ResponseStatus: 0 marks failure and 1 marks success.
	 */
	public static final int STATUS_ID_ERROR = 0;
	public static final int STATUS_ID_SUCCESS = 1;

	private final Tag responseIdTag = new IntTag("ResponseId")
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

	private final Tag responseStatusTag = new IntTag("ResponseStatus")
										{
											@Override
											public int getInt()
											{
												return getStatusId();
											}

											@Override
											public void parseInt(int inVal)
											{
												setStatusId(inVal);
											}
										};

	/**
	 * Read and written through the inherited error message accessors.
	 */
	private final Tag responseErrorMessageTag = new Tag("ResponseErrorMessage")
										{
											@Override
											public String getText()
											{
												return getErrorMessage();
											}

											@Override
											public void parseText(String inVal)
											{
												setErrorMessage(inVal);
											}
										};

	protected AbstractServiceResponse()
	{
		// Defaults to success; AbstractServiceOperation switches it to STATUS_ID_ERROR when
		// handling fails.
		setStatusId(STATUS_ID_SUCCESS);
	}

	/**
	 * Subclasses can override this to qualify every element; the default is an empty namespace.
	 */
	protected String getNamespace()
	{
		return "";
	}

	@Override
	public void argsToXML(XmlSerializer inSerializer) throws XmlPullParserException, IOException
	{
			String namespace = getNamespace();

			inSerializer.startTag(namespace, "Response");

		        responseIdTag.write(inSerializer, namespace);
				responseStatusTag.write(inSerializer, namespace);

				// Subclass elements come after status and before any error message.
				serializeCustomArgsToXML(inSerializer);

				if (STATUS_ID_ERROR == getStatusId())
				{
					responseErrorMessageTag.write(inSerializer, namespace);
				}

			inSerializer.endTag(namespace, "Response");
	}

	@Override
	public void parseXMLArgs(XmlPullParser inParser) throws XmlPullParserException, IOException
	{
		// The error message tag is always offered to the parser, even though argsToXML writes it
		// only for error responses.
		List<Tag> allTags = new ArrayList<Tag>(Arrays.asList(new Tag[] { responseIdTag, responseStatusTag, responseErrorMessageTag }));
		allTags.addAll(getCustomTagsToStartDeserialization());

		XMLUtilities.parseXMLArgs(inParser, allTags);
	}

	protected abstract Collection<Tag> getCustomTagsToStartDeserialization();

	protected abstract void serializeCustomArgsToXML(XmlSerializer inSerializer) throws XmlPullParserException, IOException;
}
