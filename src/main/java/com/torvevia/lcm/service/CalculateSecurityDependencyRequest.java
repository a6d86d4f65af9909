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

public class CalculateSecurityDependencyRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Arguments for service interface
	 */
	private String jobcuid;

	public String getJobCuid() {
		return jobcuid;
	}

	public void setJobCuid(String jobcuid) {
		this.jobcuid = jobcuid;
	}

	/**
	 * The function implements methods to serialize arguments into xml format.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		serializer.startTag(NAMESPACE, "Jobcuid");
		// The value is URL-encoded, so "a b&c" is sent as "a+b%26c", and the parser decodes it
		// with the same charset. URLEncoder.encode throws NullPointerException if no job cuid was
		// set.
		serializer.text(URLEncoder.encode(getJobCuid(), "UTF-8"));
		serializer.endTag(NAMESPACE, "Jobcuid");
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
	String lMessage;
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "Jobcuid".equals(parser.getName()))
		break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lMessage = parser.getText();
	// URLDecoder turns "+" into a space, so a literal plus has to arrive encoded as "%2B".
	setJobCuid (URLDecoder.decode(lMessage, "UTF-8"));
}
}
