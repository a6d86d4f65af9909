package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A <code>TestPromoteJob</code> <code>Request</code> class is used by  
 * <code>ReqClient</code>  to invoke <code>ReqService></code> to start promotion job.
 * 
 *
 */

public class TestPromoteJobRequest extends AbstractRequest {
	
	private static final long serialVersionUID = 1L;

	private String cuids;
	
	private String	jobcuid;

	/**
	 * @return the cuids
	 */
	public String getCuids()
	{
		return cuids;
	}


	
	/**
	 * @param cuids the cuids to set
	 */
	public void setCuids(String cuids)
	{
		this.cuids = cuids;
	}
	/**
	 * @return the jobcuid
	 */
	public String getJobCuid()
	{
		return jobcuid;
	}

	/**
	 * @param jobcuid the jobcuid to set
	 */
	public void setJobCuid(String jobcuid)
	{
		this.jobcuid = jobcuid;
	}
	

	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = "";


		// Only the job cuid is sent, under the tag name Jobcuid that parseCustomXMLArgs searches
		// for.
		serializer.startTag(NAMESPACE, "Jobcuid");
		serializer.text(this.getJobCuid());
		serializer.endTag(NAMESPACE, "Jobcuid");
	
	}

	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException,
			IOException {

	    // Parse the jobCuid -----------
	    
	    int event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "Jobcuid".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
		// At this point we should be positioned on 'Jobcuid' start tag
	    
		if (event != XmlPullParser.END_DOCUMENT) {
			// Steps from the Jobcuid start tag to its text, only when the tag was found.
			event = parser.next();
		}
	    // This text becomes the job cuid.
	    String jobCuid = parser.getText();
	    this.setJobCuid(jobCuid);


	}


}
