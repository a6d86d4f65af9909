/*
 * Carries a string of primary CUIDs and a job CUID for adding resources to a job, mapped to the
 * PrimaryCuIds and Jobcuid XML elements. The CUID string is written as given, while the job CUID
 * is URL-encoded as UTF-8. parseCustomXMLArgs reads both in the same order, scanning forward to
 * each start tag and taking the text of the next event, and decodes the job CUID.
 */
package com.torvevia.lcm.service;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This class represent the request of add resource to job.
 */
public class AddResourceToJobRequest extends AbstractRequest{

    private static final long serialVersionUID = 1L;

    private String cuids;
    private String jobcuid;  //temp job id
    
    public String getCuids() {
		return cuids;
	}

	public void setCuids(String cuids) {
		this.cuids = cuids;
	}
	
	public String getJobCuid() {
		return jobcuid;
	}

	public void setJobCuid(String jobcuid) {
		this.jobcuid = jobcuid;
	}
	

	@Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
        
        final String NAMESPACE = "";
       
        serializer.startTag(NAMESPACE, "PrimaryCuIds");
        serializer.text(this.getCuids());
        serializer.endTag(NAMESPACE, "PrimaryCuIds");
        
        serializer.startTag(NAMESPACE, "Jobcuid");
        // URLEncoder.encode applies form encoding, so spaces become '+' and reserved characters
        // become %XX escapes; parseCustomXMLArgs reverses it.
        serializer.text(URLEncoder.encode(this.getJobCuid(), "UTF-8"));
        serializer.endTag(NAMESPACE, "Jobcuid");
       
    }
    
    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        
        event = parser.getEventType();
        // PrimaryCuIds has to precede Jobcuid in the input, because the second scan starts where
        // the first one stopped.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("PrimaryCuIds".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lCuid = parser.getText();
        this.setCuids(lCuid);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("Jobcuid".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lMessage = parser.getText();
        // URLDecoder.decode with UTF-8 reverses the encoding applied when the request was written.
        this.setJobCuid(URLDecoder.decode(lMessage, "UTF-8"));        
    }
}
