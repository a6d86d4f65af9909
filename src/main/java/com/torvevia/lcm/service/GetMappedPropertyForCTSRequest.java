/*
 * Carries a file name and a property name as the request-specific part of a request, written as
 * FileName then PropertyName elements and read back in that order. Each parse step scans forward
 * to the named start tag, steps once to its content and stores that text.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetMappedPropertyForCTSRequest extends AbstractRequest
{
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String propertyName;
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";
		serializer.startTag(NAMESPACE, "FileName");
		serializer.text(getFileName());
		serializer.endTag(NAMESPACE, "FileName");
		
		serializer.startTag(NAMESPACE, "PropertyName");
		serializer.text(getPropertyName());
		serializer.endTag(NAMESPACE, "PropertyName");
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
		    	if ("FileName".equals(parser.getName()))
				{
		    		break;
				}
		    }
		    event = parser.next();
		}
		
		// Advancing only when the tag was found avoids calling next() past END_DOCUMENT if
		// FileName is missing.
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = parser.next(); // Need to go the next event which is potentially text
		}
		
		String iFileName = parser.getText();
		setFileName(iFileName);

		// The search for PropertyName resumes from where the FileName step stopped, so
		// PropertyName must come after FileName in the document.
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
		    if(event == XmlPullParser.START_TAG)
		    {
		    	if ("PropertyName".equals(parser.getName()))
				{
		    		break;
				}
		    }
		    event = parser.next();
		}
		
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = parser.next(); // Need to go the next event which is potentially text
		}
		
		String iPropertyName = parser.getText();
		setPropertyName(iPropertyName);
	}
}
