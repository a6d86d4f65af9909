package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Carries a result string along with the response id and status.
 */
public class LockResourceResponse extends AbstractResponse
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
	 * Element order is ResponseId, ResponseStatus, ResponseResult, then ResponseErrorMessage for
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
			throw new IOException(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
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
		// Integer.parseInt throws NumberFormatException if the id text is missing or not a number.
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

		// The scan starts from the status text, so ResponseResult is found only when it comes
		// after ResponseStatus.
		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "ResponseResult".equals(parser.getName())) ) {
			 event = parser.next();
		}
	    // At this point we should be positioned on 'ResponseResult' start tag
	    
	    event = parser.next();
	    
	    String result = (event == XmlPullParser.END_TAG) ? "" : parser.getText();
	    this.setResult(result);

	    // Parse the error message------------------------------------------------
	    event = parser.getEventType();
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(parser.getName())) ) {
	    	 event = parser.next();
	    }
	    
	    // Possibility that no more elements are left
	    if (event != XmlPullParser.END_DOCUMENT) {
	    	event = parser.next();
	    }

		// setErrorMessage runs whether or not the tag was found.
		String errorMessage = parser.getText();
		this.setErrorMessage(errorMessage);
	}

}
