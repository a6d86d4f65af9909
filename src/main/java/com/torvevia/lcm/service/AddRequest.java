/*
 * Carries a CUID and a free-text message for an add call and maps them to CuId and Message XML
 * elements. customArgsToXML writes CuId as given and URL-encodes Message as UTF-8.
 * parseCustomXMLArgs finds each start tag in that order, steps to its content, and decodes the
 * message.
 */
package com.torvevia.lcm.service;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This class represent an add request carrying a CUID and a message.
 */
public class AddRequest extends AbstractRequest{

    private static final long serialVersionUID = 1L;
    
    private String cuid;
    private String message;
    
    public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuids) {
		this.cuid = cuids;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}	

	@Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
        
        final String NAMESPACE = "";
       
        serializer.startTag(NAMESPACE, "CuId");
        serializer.text(this.getCuid());
        serializer.endTag(NAMESPACE, "CuId");
        
        serializer.startTag(NAMESPACE, "Message");
        // Form encoding turns spaces into '+' and reserved characters into %XX escapes, so the
        // message travels as plain element text.
        serializer.text(URLEncoder.encode(this.getMessage(), "UTF-8"));
        serializer.endTag(NAMESPACE, "Message");
       
    }
    
    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        
        event = parser.getEventType();
        // CuId must come before Message in the input, because the second scan starts where the
        // first one stopped.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("CuId".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lCuid = parser.getText();
        this.setCuid(lCuid);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("Message".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lMessage = parser.getText();
        // An empty Message element leaves the parser on its END_TAG, so an empty string is stored
        // instead of decoding. Otherwise the URL-encoding from customArgsToXML is reversed.
        this.setMessage(event == XmlPullParser.END_TAG ? "" : URLDecoder.decode(lMessage, "UTF-8"));        
    }

}
