/*
 * Request carrying a cmsName value, written as one CmsName element and read back by scanning
 * forward to that tag and taking its text.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetScanTimeStampRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	String cmsName;
	String infoObjectType;
	
	public String getCmsName() {
		return cmsName;
	}

	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		final String NAMESPACE = "";
		// Only cmsName is written here, and no enclosing element is opened around it.
		serializer.startTag(NAMESPACE, "CmsName");
		serializer.text(this.getCmsName());
		serializer.endTag(NAMESPACE, "CmsName");

	

	}

	

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		int event = parser.getEventType();

		
		while ((event != XmlPullParser.END_DOCUMENT)
				&& (!((event == XmlPullParser.START_TAG) && ("CmsName"
						.equals(parser.getName()))))) {
			event = parser.next();
		}
		// The step onto the element's text is taken only when CmsName was found; otherwise the
		// value is read at the end-of-document event.
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			parser.next();
		}
		String ldataKey = parser.getText();
		this.setCmsName(ldataKey);

	}


}
