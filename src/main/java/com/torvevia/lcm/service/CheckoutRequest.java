package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class CheckoutRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No arguments are serialized for this request.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void argsToXML(XmlSerializer serializer)
		throws XmlPullParserException, IOException {
	}

	/**
	 * No arguments are read for this request.
	 * @param parser xmlPullParser interface.
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser)
		throws XmlPullParserException, IOException {
	}
}
