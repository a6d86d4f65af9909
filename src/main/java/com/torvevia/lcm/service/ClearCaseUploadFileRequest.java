package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 * 
 */

public class ClearCaseUploadFileRequest extends AbstractRequest {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Arguments for service interface
	 */
	private String fileLoc, workspacePath;

	public String getFileLoc() {
		return fileLoc;
	}

	public void setFileLoc(String fileLoc) {
		this.fileLoc = fileLoc;
	}

	public String getWorkspacePath() {
		return workspacePath;
	}

	public void setWorkspacePath(String workspacePath) {
		this.workspacePath = workspacePath;
	}
	/**
	 * The function implements methods to serialize arguments into xml format.
	 * @param serializer xmlSeializer interface.
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		// Tag names are matched case-sensitively, so "FileLoc" and the lower-case "workspacePath"
		// must be spelled the same on both sides. Neither value is URL-encoded.
		serializer.startTag(NAMESPACE, "FileLoc");
		serializer.text(getFileLoc());
		serializer.endTag(NAMESPACE, "FileLoc");
		serializer.startTag(NAMESPACE, "workspacePath");
		serializer.text(getWorkspacePath());
		serializer.endTag(NAMESPACE, "workspacePath");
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
	String lFileLoc, lWorkspacePath;
	// FileLoc must come before workspacePath, because the second scan resumes after FileLoc's text
	// and never rewinds.
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "FileLoc".equals(parser.getName()))
		break;
		event = parser.next();
	}
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lFileLoc = parser.getText();
	setFileLoc (lFileLoc);
	
	event = parser.getEventType();
	while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "workspacePath".equals(parser.getName()))
		break;
		event = parser.next();
	}
	// As with FileLoc, a missing tag leaves the parser at END_DOCUMENT instead of stepping past
	// it.
	if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
	}
	lWorkspacePath = parser.getText();
	setWorkspacePath(lWorkspacePath);
}
}
