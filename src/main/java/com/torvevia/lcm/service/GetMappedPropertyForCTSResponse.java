/*
 * Holds a looked-up property value with the shared id, status and error message. These are written
 * as a Response element with ResponseId, ResponseStatus, PropertyValue and, for status 0,
 * ResponseErrorMessage. parseXMLArgs reads them back in that order by scanning for each tag name,
 * and it copes with an empty PropertyValue or a missing error message without failing.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes and reads a property value along with the id, status and error message inherited from
 * AbstractResponse.
 */
public class GetMappedPropertyForCTSResponse extends AbstractResponse
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to empty so serialization has text to write when no value was set.
	 */
	private String propertyValue = "";
	
	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public GetMappedPropertyForCTSResponse()
	{
		
	}

	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";

		try
		{
			serializer.startTag(NAMESPACE, "Response");
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
			serializer.startTag(NAMESPACE, "PropertyValue");
			serializer.text(getPropertyValue());
			serializer.endTag(NAMESPACE, "PropertyValue");

			if (getStatusId() == 0)
			{
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}

			serializer.endTag(NAMESPACE, "Response");
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		int event;

		// Parse the request id
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
		    if(event == XmlPullParser.START_TAG)
		    {
		    	if ("ResponseId".equals(parser.getName()))
				{
		    		break;
				}
		    }
		    event = parser.next();
		}
		
		parser.next();
		int lId = Integer.parseInt(parser.getText());
		setId(lId);

		// Parse the response status
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("ResponseStatus".equals(parser.getName()))
				{
					break;
				}
			}
			event = parser.next();
		}
		
		parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);
		
		// Parse the property value
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("PropertyValue".equals(parser.getName()))
				{
					break;
				}
			}
			event = parser.next();
		}
		event = parser.next();
		// An empty element gives END_TAG right after the start tag instead of TEXT. For
		// <PropertyValue></PropertyValue> the stored value becomes "" rather than whatever the end
		// tag reports.
		String result = (event == XmlPullParser.TEXT) ? parser.getText() : "";
		setPropertyValue(result);
		
		// Parse the error message, if one is present.
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("ResponseErrorMessage".equals(parser.getName()))
				{
					break;
				}
			}
			event = parser.next();
		}
		// With no ResponseErrorMessage, as for a nonzero status, the search reaches END_DOCUMENT
		// and the stored error message is left as it was.
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = parser.next(); // Need to go the next event which is supposed to be text
			// An empty error element gives END_TAG here, and the message is then left unchanged.
			if(event == XmlPullParser.TEXT){
				String errorMessage = parser.getText();
				setErrorMessage(errorMessage);
			}
		}
	}
}
