package com.torvevia.lcm.service;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class CheckInRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;

	private String cuid;
	private String message;

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The function implements methods to serialize arguments into xml format.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		// CuId is written verbatim and Message is URL-encoded. Only Message is decoded on reading,
		// so each field must keep the same treatment on both sides.
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(getCuid());
		serializer.endTag(NAMESPACE, "CuId");
		serializer.startTag(NAMESPACE, "Message");
		serializer.text(URLEncoder.encode(getMessage(), "UTF-8"));
		serializer.endTag(NAMESPACE, "Message");
	}

	/**
	 * The function implements methods to deserialize and retreive arguments 
	 * from xml format.
	 * @param parser xmlPullParser interface.
	 */
	@Override
	public void parseCustomXMLArgs(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		String lCuid, lMessage;

		// next() is called unconditionally after this scan, so it also runs when CuId was not
		// found and the scan stopped at END_DOCUMENT.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && "CuId".equals(parser.getName()))
				break;
			event = parser.next();
		}
		parser.next();
		lCuid = parser.getText();
		setCuid(lCuid);

		// The Message search starts after CuId, so Message must follow CuId in the document.
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && "Message".equals(parser.getName()))
				break;
			event = parser.next();
		}
		parser.next();
		lMessage = parser.getText();
		// URLDecoder.decode throws NullPointerException when no text was read.
		setMessage(parser.getEventType() == XmlPullParser.END_TAG ? "" : URLDecoder.decode(lMessage, "UTF-8"));
	}
}
