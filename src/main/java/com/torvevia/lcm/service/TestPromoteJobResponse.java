package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A <code>TestPromoteJob<code> <code>Response<code> class is
 * returned by <code>Service<code> after processing a
 * <code>TestPromoteJobRequest<code> call.
 *
 *
 */
public class TestPromoteJobResponse extends AbstractResponse implements
		IResponse{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty so an unset result is written as an empty element.
	 */
	private String jobTestResult = "";
	
	/**
	 * @return the result
	 */
	public String getTestResult(){
		return jobTestResult;
	}

	/**
	 * @param jobTestResult the result to set
	 */
	public void setTestResult(String jobTestResult){
		this.jobTestResult = jobTestResult;
	}
	
	/**
	 * Element order is ResponseId, ResponseStatus, jobTestResult, then ResponseErrorMessage for
	 * status 0 only; parseXMLArgs depends on this order.
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
	{
		String NAMESPACE = "";
		try {
			serializer.startTag(NAMESPACE, "Response");

			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(this.getId()));
			serializer.endTag(NAMESPACE, "ResponseId");

			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(this.getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");

			// This response uses the tag jobTestResult where the others use ResponseResult;
			// parseXMLArgs searches for this exact name.
			serializer.startTag(NAMESPACE, "jobTestResult");
			serializer.text(this.getTestResult());
			serializer.endTag(NAMESPACE, "jobTestResult");

			if (this.getStatusId() == 0) {
				// write error message only for status 0
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(this.getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}

			serializer.endTag(NAMESPACE, "Response");

		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		} catch (IllegalStateException e) {
			throw new IOException(e);
		}

	}

	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		int event = parser.getEventType();
		
		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "ResponseId".equals(parser.getName())) ) {
			 event = parser.next();
		}
		
		// At this point we should be positioned on 'ResponseId' start tag
		
		// Parse response id and set it for the response
		event = parser.next();
		// Integer.parseInt throws NumberFormatException if the id text is missing or not numeric.
		int lId = Integer.parseInt(parser.getText());
		this.setId(lId);

	    // Parse the status -----------
	    event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseStatus".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
		// At this point we should be positioned on 'ResponseStatus' start tag

		event = parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		this.setStatusId(lstatus);

		// The scan resumes after the status, so jobTestResult must follow ResponseStatus.
		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "jobTestResult".equals(parser.getName())) ) {
			 event = parser.next();
		}
	    // At this point we should be positioned on 'jobTestResult' start tag
	    
	    event = parser.next();
	    
	    String result = parser.getText();
	    this.setTestResult(result);

	    // Parse the error message------------------------------------------------
	    event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    // Possibility that no more elements are left
	    if (event != XmlPullParser.END_DOCUMENT) {
	    	// With a nonzero status there is no ResponseErrorMessage, so the scan ends at
	    	// END_DOCUMENT and next() is skipped.
	    	event = parser.next();
	    }

		// setErrorMessage runs whether or not the tag was found.
		String errorMessage = parser.getText();
		this.setErrorMessage(errorMessage);
	}

}
