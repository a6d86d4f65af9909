/*
 * Holds a boolean result alongside the id, status and error message inherited from
 * AbstractResponse, and maps them to a Response element. argsToXML writes ResponseId,
 * ResponseStatus, ResponseResult and, only when the status is 0, ResponseErrorMessage.
 * parseXMLArgs reads the same child elements back in that order by scanning forward, so the two
 * methods must agree on element names and order.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class AddScanTSResponse extends AbstractResponse {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays false unless it is set or parsed, so an unparsed response reports false.
	 */
	private boolean result = false;
	
	public boolean getResult () {
		return result;
	}
	
	public void setResult(boolean result) {
		this.result = result;
	}
	
	/**
	 * The function implements methods to serialize class into XML format
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = ""; 
			
		// IllegalArgumentException and IllegalStateException from the serializer are rethrown as
		// IOException, so the caller learns that the output may stop partway inside Response.
		try {
			serializer.startTag(NAMESPACE,"Response");
				//id
			serializer.startTag(NAMESPACE,"ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE,"ResponseId");
			
				//status
			serializer.startTag(NAMESPACE,"ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE,"ResponseStatus");
			
				//Result
			serializer.startTag(NAMESPACE,"ResponseResult");
			serializer.text(Boolean.toString(getResult()));
			serializer.endTag(NAMESPACE,"ResponseResult");
			
				//error message
			if (getStatusId()== 0) {
				// Reached only when the status is 0; for status 1 the Response element has just
				// three children.
				serializer.startTag(NAMESPACE,"ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE,"ResponseErrorMessage");	
			}
				//response closing tag
			serializer.endTag(NAMESPACE,"Response");
		
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		} catch (IllegalStateException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The function implements methods to deserialize class from XML format
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{

		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseId".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
		}
		// Integer.parseInt throws NumberFormatException if the text is not a decimal integer, for
		// example "12a", so parsing stops before the status and result are set.
		int lId = Integer.parseInt(parser.getText());
		setId(lId);

		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseStatus".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			parser.next();
		}
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);

		String result ;
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseResult".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			parser.next();
		}
		result = parser.getText();
		// Any text other than "true" in any case, for example "1", reads back as false.
		setResult(Boolean.parseBoolean(result));
		
		String errorMessage;
		// When the status is not 0 the writer emits no ResponseErrorMessage, so this scan runs to
		// END_DOCUMENT and the error message is set from whatever getText gives there.
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			parser.next();
		}
		errorMessage = parser.getText();
		setErrorMessage(errorMessage);
	}
}
