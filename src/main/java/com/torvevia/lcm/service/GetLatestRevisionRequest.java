package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request for the latest revision of the object identified by cuid. Arguments are written and
 * parsed in the order CuId, ParentId, CreateCopy.
 */
public class GetLatestRevisionRequest extends AbstractRequest
{
	private static final long serialVersionUID = 1L;
	String parentID; // Optional parent id; sent as an empty string when not set
	boolean createCopy; // Whether or not the copy must be created by the web service
	private String cuid;
	
	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public boolean isCreateCopy() {
		return createCopy;
	}

	public void setCreateCopy(boolean createCopy) {
		this.createCopy = createCopy;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";
		
		// Send the web service the cuid of the object which is supposed to be fetched. 
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(getCuid());
		serializer.endTag(NAMESPACE, "CuId");

		// ParentId is always written so the parser always finds the element.
		if (getParentID() != null)
		{
			// Send the web service the parent id under which the object should be copied.
			serializer.startTag(NAMESPACE, "ParentId");
			serializer.text(getParentID());
			serializer.endTag(NAMESPACE, "ParentId");
		}
		else
		{
			serializer.startTag(NAMESPACE, "ParentId");
			serializer.text("");
			serializer.endTag(NAMESPACE, "ParentId");
		}

		// Send the web service whether the object copy is to be created or not
		serializer.startTag(NAMESPACE, "CreateCopy");
		// Written as "true" or "false". On parse, any other text reads as false.
		serializer.text(new Boolean(createCopy).toString());
		serializer.endTag(NAMESPACE, "CreateCopy");
	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		int event;

		// Parse the cuid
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
		// The return value is ignored because getText reads the current event, which should now be
		// the CuId text.
		parser.next();
		
		String lCuid = parser.getText();
		setCuid(lCuid);

		// Parse the parent id
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
		    if(event == XmlPullParser.START_TAG)
		    {
		    	if ("ParentId".equals(parser.getName()))
				{
		    		break;
				}
		    }
		    event = parser.next();
		}
		// If ParentId was written empty, the event here is its end tag rather than text.
		parser.next();
		
		String parentID = parser.getText();
		setParentID(parentID);
		
		// Parse whether it needs to be copied
		event = parser.getEventType();
		// Searching resumes after ParentId, so CreateCopy must follow it.
		while (event != XmlPullParser.END_DOCUMENT)
		{
		    if(event == XmlPullParser.START_TAG)
		    {
		    	if ("CreateCopy".equals(parser.getName()))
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
		
		String createCopy = parser.getText();
		setCreateCopy(Boolean.parseBoolean(createCopy));
	}
}
