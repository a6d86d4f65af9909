package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 * 
 */

public class ClearCaseCommandRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Arguments for service interface
	 */
	private String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * The function implements methods to serialize arguments into xml format.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		serializer.startTag(NAMESPACE, "Command");
		// The command is written as plain element text without URL encoding. The XML serializer
		// escapes markup characters itself.
		serializer.text(getCommand());
		serializer.endTag(NAMESPACE, "Command");
	}

	/**
	 * The function implements methods to deserialize and retreive arguments 
	 * from xml format.
	 * @param parser xmlPullParser interface.
	 */
	@Override
	public void parseCustomXMLArgs(XmlPullParser parser)
	throws XmlPullParserException, IOException {
	int event;
	String lCommand;
	// Scan to the Command start tag, then step onto its text. If the tag is missing, the guard
	// leaves the parser at END_DOCUMENT.
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "Command".equals(parser.getName()))
		break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lCommand = parser.getText();
	setCommand (lCommand);
}
}
