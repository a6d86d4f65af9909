/*
 * Sends a single cuid as a CuId element and reads it back, mapping an empty CuId element to an
 * empty string.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetObjectDataRequest extends AbstractRequest
{
	private static final long serialVersionUID = 1L;
	private String cuid;
	
	public String getCuid ()
	{
		return cuid;
	}
	
	public void setCuid (String iCuid)
	{
		cuid = iCuid;
	}
	
	@Override
	public void customArgsToXML (XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(getCuid());
		serializer.endTag(NAMESPACE, "CuId");
	}
	
	@Override
	public void parseCustomXMLArgs (XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		int event;
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("CuId".equals(parser.getName()))
				{
					break;
				}
			}
			event = parser.next();
		}
		parser.next();
		// After next(), an empty <CuId></CuId> leaves the parser on its END_TAG, so "" is stored
		// instead of that event's text.
		String lCuid = parser.getEventType() == XmlPullParser.END_TAG ? "" : parser.getText();
		setCuid(lCuid);
	}
}
