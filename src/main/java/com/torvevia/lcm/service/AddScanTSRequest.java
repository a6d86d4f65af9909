/*
 * Carries a name, two flags and a scan timestamp, and moves them to and from four XML child
 * elements in a fixed order: CmsName, IsOrigin, IsActive, ScanTimeStamp. customArgsToXML writes
 * the elements with an empty namespace, booleans as "true" or "false" text, and the date through
 * XMLUtilities.toDateText. parseCustomXMLArgs reads them back by scanning forward with the pull
 * parser, so it relies on the same element order that the writer produces.
 */
package com.torvevia.lcm.service;

import com.torvevia.lcm.utilities.xml.XMLUtilities;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 * 
 */

public class AddScanTSRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Arguments for service interface
	 */
	private String cmsName;
	private boolean isOrigin = false;
	private boolean isActive = false;
	private Date scanTimeStamp;

	public boolean getIsActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}

	public String getCmsName() {
		return cmsName;
	}

	public void setOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}

	public boolean getOrigin() {
		return isOrigin;
	}

	public void setScanTimeStamp(Date scanTimeStamp) {
		this.scanTimeStamp = scanTimeStamp;
	}

	public Date getScanTimeStamp() {
		return scanTimeStamp;
	}

	/**
	 * The function implements methods to serialize arguments into xml format.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		// An empty namespace string puts the elements in no namespace, which matches the parser
		// side because it matches on the local name only, via getName.
		String NAMESPACE = "";

		serializer.startTag(NAMESPACE, "CmsName");
		serializer.text(getCmsName());
		serializer.endTag(NAMESPACE, "CmsName");
		
		serializer.startTag(NAMESPACE, "IsOrigin");
		// Boolean.toString yields exactly "true" or "false", which Boolean.parseBoolean reads back
		// unchanged.
		serializer.text(Boolean.toString(getOrigin()));
		serializer.endTag(NAMESPACE, "IsOrigin");
		
		serializer.startTag(NAMESPACE, "IsActive");
		serializer.text(Boolean.toString(getIsActive()));
		serializer.endTag(NAMESPACE, "IsActive");
		
		serializer.startTag(NAMESPACE, "ScanTimeStamp");
		serializer.text(XMLUtilities.toDateText(getScanTimeStamp()));
		serializer.endTag(NAMESPACE, "ScanTimeStamp");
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
	event = parser.getEventType();
	// Each search starts at the parser's current event and only moves forward. A tag that came
	// earlier, or one missing entirely, leaves the scan at END_DOCUMENT, and every later search
	// then ends at once.
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "CmsName".equals(parser.getName()))
		break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		// Steps from the start tag to its content, so getText below returns the element's text
		// rather than the tag.
		parser.next();
	}
	String ldataKey = parser.getText();
	setCmsName (ldataKey);
	
	String lIsOrigin;
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "IsOrigin".equals(parser.getName()))
			break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lIsOrigin = parser.getText();
	// parseBoolean gives true only for "true", ignoring case; any other text, or null, becomes
	// false. For example, "TRUE" gives true and "yes" gives false.
	setOrigin(Boolean.parseBoolean(lIsOrigin));
	
	String lIsActive;
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "IsActive".equals(parser.getName()))
			break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lIsActive = parser.getText();
	setActive(Boolean.parseBoolean(lIsActive));

	String lScanTimeStamp;
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ScanTimeStamp".equals(parser.getName()))
			break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lScanTimeStamp = parser.getText();
	setScanTimeStamp(XMLUtilities.parseDateText(lScanTimeStamp));
	}
}
