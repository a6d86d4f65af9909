package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class CheckoutResponse extends AbstractResponse {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The function implements methods to serialize class into XML format
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
	}

	/**
	 * The function implements methods to deserialize class from XML format
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{
	}
}
