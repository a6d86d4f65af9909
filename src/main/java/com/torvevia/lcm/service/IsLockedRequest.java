/*
 * Request carrying a cuid, serialized as one CuId element and parsed by scanning forward to that
 * tag.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class IsLockedRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

	private String cuid;

	public String getCuid()
	{
		return cuid;
	}

	public void setCuid(String cuid)
	{
		this.cuid = cuid;
	}

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
	{

		final String NAMESPACE = "";
		// Only CuId is written; no enclosing element is opened here.
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(this.getCuid());
		serializer.endTag(NAMESPACE, "CuId");

	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
	{

		int event = parser.getEventType();

		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("CuId".equals(parser.getName()))))) {
			event = parser.next();
		}
		// The step onto the text happens only when CuId was found; otherwise the cuid is read from
		// the end-of-document event.
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			parser.next();
		}
		String lCuid = parser.getText();
		this.setCuid(lCuid);

	}

}
