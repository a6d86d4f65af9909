/*
 * Carries a cuid and a free-text message for a lock request as CuId and Message elements, with the
 * message URL-encoded in UTF-8; parseCustomXMLArgs reads both back in that order and decodes the
 * message.
 */
package com.torvevia.lcm.service;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class LockResourceRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;
	
	private String cuid;
	private String	message;

	/**
	 * @return the cuid
	 */
	public String getCuid()
	{
		return cuid;
	}

	/**
	 * @param cuid the cuid to set
	 */
	public void setCuid(String cuid)
	{
		this.cuid = cuid;
	}

	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = "";

		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(this.getCuid());
		serializer.endTag(NAMESPACE, "CuId");

		serializer.startTag(NAMESPACE, "Message");
		// Only the message is encoded; the cuid goes out as plain text, and parsing decodes only
		// the message to match.
		serializer.text(URLEncoder.encode(this.getMessage(),"UTF-8"));
		serializer.endTag(NAMESPACE, "Message");
	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException,
			IOException {

	    // Parse the cuid -----------
	    int event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) &&
	    		 !(event == XmlPullParser.START_TAG && "CuId".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    // Moves from the CuId start tag onto its text.
	    event = parser.next();

	    String lCuid = parser.getText();
	    this.setCuid(lCuid);
	    
	    // Parse the message -----------
	    event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "Message".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    event = parser.next();

	    // An empty Message element yields END_TAG right after its start tag, so an empty string is
	    // used and decodes to an empty message.
	    String lMessage = (event == XmlPullParser.END_TAG) ? "" : parser.getText();
	    this.setMessage(URLDecoder.decode(lMessage,"UTF-8"));
	}

}
