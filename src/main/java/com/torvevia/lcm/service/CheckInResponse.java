package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class CheckInResponse extends AbstractResponse {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as the empty string rather than null, and is written without any encoding.
	 */
	private String result = "";
	
	public String getResult () {
		return result;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
	/**
	 * The function implements methods to serialize class into XML format
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		// IllegalArgumentException and IllegalStateException from the serializer are printed and
		// rethrown as IOException, since the output may stop partway inside Response.
		try {
			serializer.startTag(NAMESPACE, "Response");
			// id
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
				
			// status
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
				
			// result
			serializer.startTag(NAMESPACE, "ResponseResult");
			serializer.text(getResult());
			serializer.endTag(NAMESPACE, "ResponseResult");
				
			// error message
			if (getStatusId() == 0) {
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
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

	/**
	 * The function implements methods to deserialize and retreive arguments 
	 * from xml format.
	 * @param parser xmlPullParser interface.
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{

		// The four scans follow the writing order. Each following next() is unguarded, so a
		// missing element still makes the parser step after reaching END_DOCUMENT.
		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseId".equals(parser.getName()))
			break;
		event = parser.next();
		}
		parser.next();
		// A missing ResponseId, or text that is not a decimal integer, makes Integer.parseInt
		// throw NumberFormatException.
		int lId = Integer.parseInt(parser.getText());
		setId(lId);

		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseStatus".equals(parser.getName()))
			break;
		event = parser.next();
		}
		parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);

		String result ;
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseResult".equals(parser.getName()))
			break;
		event = parser.next();
		}
		parser.next();
		result = parser.getText();
		setResult(result);
		
		String errorMessage;
		// For a nonzero status no error element exists, and this scan runs to the end of the
		// document.
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT)
			parser.next();
		errorMessage = parser.getText();
		setErrorMessage(errorMessage);
	}
}
