package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A <code>StopScanThread<code> <code>Response<code> class is
 * returned by <code>Service<code> after processing a
 * <code>StopScanThreadRequest<code> call.
 * <code>Result<code> string is set to value of StopScanThread result
 *
 *
 */
public class StopScanThreadResponse extends AbstractResponse
{

	/**
	 * result string
	 */
	private String result = "";

	/**
	 * @return the result
	 */
	public String getResult()
	{
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result)
	{
		this.result = result;
	}

	/**
	 * Writes ResponseId, ResponseStatus, ResponseResult, and ResponseErrorMessage only for status
	 * 0, the order parseXMLArgs relies on.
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

			serializer.startTag(NAMESPACE, "ResponseResult");
			serializer.text(this.getResult());
			serializer.endTag(NAMESPACE, "ResponseResult");

			if (this.getStatusId() == 0) {
				// write error message only for status 0
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(this.getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}

			serializer.endTag(NAMESPACE, "Response");

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new IOException("Failed to write response", e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException("Failed to write response", e);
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
		// Integer.parseInt throws NumberFormatException on missing or non-numeric id text.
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
		// The parser now sits on the ResponseStatus text; the same parse rules apply as for the
		// id.
		int lstatus = Integer.parseInt(parser.getText());
		this.setStatusId(lstatus);

		// This scan continues from the status, so ResponseResult is found only if it follows
		// ResponseStatus.
		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "ResponseResult".equals(parser.getName())) ) {
			 event = parser.next();
		}
	    // At this point we should be positioned on 'ResponseResult' start tag
	    
	    event = parser.next();
	    
	    String result = parser.getText();
	    this.setResult(result);

	    // Parse the error message------------------------------------------------
	    event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    // Possibility that no more elements are left
	    if (event != XmlPullParser.END_DOCUMENT) {
	    	// A nonzero status writes no ResponseErrorMessage; the scan then ends at END_DOCUMENT
	    	// and this step is skipped.
	    	event = parser.next();
	    }

		// setErrorMessage runs whether or not the tag was found.
		String errorMessage = parser.getText();
		this.setErrorMessage(errorMessage);
	}

}
