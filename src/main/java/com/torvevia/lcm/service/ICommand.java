/*
 * Contract for messages that can write themselves through an XmlSerializer and fill themselves in
 * from an XmlPullParser.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface ICommand {
	public abstract void argsToXML(XmlSerializer serializer)throws XmlPullParserException, IOException;
	public abstract void parseXMLArgs(XmlPullParser parser)throws XmlPullParserException, IOException;
}
