/*
 * Carries a scan interval for a scan-thread start request, written as the decimal text of a
 * ScanInterval element and parsed back into a long.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StartScanThreadRequest extends AbstractRequest {

	
	long scanInterval;
	private static final long serialVersionUID = 1L;

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = "";

		serializer.startTag(NAMESPACE, "ScanInterval");
		// Concatenating with an empty string gives the decimal form, so 30000 becomes "30000".
		serializer.text(this.getScanInterval()+ "");
		serializer.endTag(NAMESPACE, "ScanInterval");
	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException,
			IOException {

	    // Parse the scanInterval -----------
	    int event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) &&
	    		 !(event == XmlPullParser.START_TAG && "ScanInterval".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    // Possibility that no more elements are left
	    if (event != XmlPullParser.END_DOCUMENT) {
	    	event = parser.next();
	    }

	    // Reads the text after the ScanInterval start tag, which must be a whole number that fits
	    // in a long for parseLong.
	    long scanInterval = Long.parseLong(parser.getText());
	    this.setScanInterval(scanInterval);
	}



	public long getScanInterval() {
		return scanInterval;
	}


	public void setScanInterval(long scanInterval) {
		this.scanInterval = scanInterval;
	}

	
}
