/*
 * Sends one data key as a DataKey element and reads it back, storing an empty string when the
 * element has no text.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetOverrideRequest extends AbstractRequest
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so classes in the same package can read it without the getter.
	 */
	String dataKey;

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";
		serializer.startTag(NAMESPACE, "DataKey");
		serializer.text(getDataKey());
		serializer.endTag(NAMESPACE, "DataKey");
	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		int event;
		event = parser.getEventType();
		
		while (event != XmlPullParser.END_DOCUMENT)
		{
		    if(event == XmlPullParser.START_TAG)
		    {
		    	if ("DataKey".equals(parser.getName()))
				{
		    		break;
				}
		    }
		    event = parser.next();
		}
		
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = parser.next(); // Need to go the next event which is supposed to be text
		}
		
		// An empty <DataKey></DataKey>, or a missing DataKey that leaves the parser at
		// END_DOCUMENT, does not produce TEXT here, so "" is stored in both cases.
		String ldataKey = (event == XmlPullParser.TEXT) ? parser.getText() : "";
		setDataKey(ldataKey);
	}
}
