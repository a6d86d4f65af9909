package com.torvevia.lcm.service;

import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class CalculateSecurityDependencyResponse extends AbstractResponse implements IResponse {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The function implements methods to serialize class into XML format
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		String NAMESPACE = ""; 
			
		// IllegalArgumentException and IllegalStateException from the serializer are logged
		// through LCMLogger and rethrown, so a partial document is not taken as complete.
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
			
				//error message
			if (getStatusId()== 0) {
				serializer.startTag(NAMESPACE,"ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE,"ResponseErrorMessage");	
			}
				//response closing tag
			serializer.endTag(NAMESPACE,"Response");
		
		} catch (IllegalArgumentException e) {
			LCMLogger.log(e);
			throw e;
		} catch (IllegalStateException e) {
			LCMLogger.log(e);
			throw e;
		}
	}

	/**
	 * The function implements methods to deserialize and retreive arguments 
	 * from xml format.
	 * @param parser xmlPullParser interface.
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{

		// Fields are read in the order they are written: ResponseId, ResponseStatus, then
		// ResponseErrorMessage. Each scan resumes where the previous one stopped.
		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseId".equals(parser.getName()))
			break;
		event = parser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
		parser.next();
		}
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
		if (event != XmlPullParser.END_DOCUMENT) {
			parser.next();
		}
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);

		String errorMessage;
		// With a nonzero status no error element exists, so this scan consumes the rest of the
		// document.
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
