package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The <code>GetRevisionHistoryRequest</code> is sent from the client to the server to retrieve the 
 * revision history (as represented by the FileLogEntry class) of the infoObject represented 
 * by the <code>cuid</code> in this request.
 * 
 * @see com.torvevia.vms.FileLogEntry
 */
public class GetRevisionHistoryRequest extends AbstractRequest {
        private static final long serialVersionUID = 1L;
	private String cuid;

	/**
	 * Gets the CUID of the infoObject to retrieve the revision history for.
	 * @return the CUID of the infoObject.
	 */
	public String getCuid() {
	
		return cuid;
	}

	/**
	 * Sets the CUID of the infoObject to retrieve the revision history for.
	 * @param cuid the CUID of the infoObject to set.
	 */
	public void setCuid(String cuid) {
	
		this.cuid = cuid;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractRequest#customArgsToXML(org.xmlpull.v1.XmlSerializer)
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException,IOException
	{
		// CuId is the only custom element; parseCustomXMLArgs locates it by name.
		String	NAMESPACE = "";
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(getCuid());
		serializer.endTag(NAMESPACE, "CuId");
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractRequest#parseCustomXMLArgs(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException,IOException
	{
		// Stops on the CuId start tag. The value comes from the next event, which is the element
		// text only when CuId is non-empty.
		int event = parser.getEventType();
		// skip to the CuId tag
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("CuId".equals(parser.getName())) {
					break;
				}
			}
			event = parser.next();
		}
		// CUID
		parser.next();
		final String lCuid = parser.getText();
		setCuid(lCuid);
	}
}
