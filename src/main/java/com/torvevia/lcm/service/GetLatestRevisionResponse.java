/*
 * Holds a single result string with the shared id, status and error message. It writes them as a
 * Response element in the fixed order ResponseId, ResponseStatus, ResponseResult and, only for
 * status 0, ResponseErrorMessage. parseXMLArgs finds each element by scanning forward for its name
 * and then steps once to its text, so it depends on that order.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetLatestRevisionResponse extends AbstractResponse 
{
	/**
	 * Starts empty so that argsToXML has text to write when no result was set.
	 */
	private String result = "";
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public GetLatestRevisionResponse()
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
			serializer.startTag(NAMESPACE, "ResponseResult");
			serializer.text(getResult());
			serializer.endTag(NAMESPACE, "ResponseResult");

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
			// Unchecked serializer errors are printed and then rethrown as IOException, one of the
			// method's declared exceptions.
			e.printStackTrace();
			throw new IOException(e);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			throw new IOException(e);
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
		
		// The search ends on the ResponseId start tag, and this step moves to its text for
		// parsing.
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
		
		// Same pattern as for the id: step from the ResponseStatus start tag to its digits.
		parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);
		
		// Parse the response result
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("ResponseResult".equals(parser.getName()))
				{
					break;
				}
			}
			event = parser.next();
		}
		parser.next();
		String result = parser.getText();
		setResult(result);
		
		// Parse the error message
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
		// The guard keeps next() from being called at END_DOCUMENT when no ResponseErrorMessage
		// element exists, which is the case for any nonzero status.
		if (event != XmlPullParser.END_DOCUMENT)
			parser.next();
		String errorMessage = parser.getText();
		setErrorMessage(errorMessage);
	}
}
