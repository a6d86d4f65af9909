package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Class to implement methods to serialize class into XML format
 */

public class ClearCaseResponse extends AbstractResponse {

	/**
	 * Service UID
	 */
	private static final long serialVersionUID = 1L;
	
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
		try {
			// This response carries no ResponseId and starts with the status, and the parser
			// likewise looks for ResponseStatus first.
			serializer.startTag(NAMESPACE, "Response");
			// status
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
				
			// result
			serializer.startTag(NAMESPACE, "ResponseResult");
			// The result is an attribute of an otherwise empty ResponseResult element, so the
			// reader uses getAttributeValue rather than getText.
			serializer.attribute(NAMESPACE,"result",getResult());
			serializer.endTag(NAMESPACE, "ResponseResult");
				
			// error message
			if (getStatusId() == 0) {
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}
			serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException and IllegalStateException from the serializer are printed
			// and rethrown, since the output may stop partway inside Response.
			e.printStackTrace();
			throw new IOException(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}

	/**
	 * The function implements methods to deserialize class from XML format
	 */
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{
		int event;
		// The same empty namespace is used when the result attribute is written.
		String NAMESPACE = "";
		
		String result;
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

		// the result is carried as an attribute of the start tag
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT) {
		if (event == XmlPullParser.START_TAG && "ResponseResult".equals(parser.getName()))
			break;
		event = parser.next();
		}
		// There is no next() before this read, because attributes are available only while the
		// parser sits on the START_TAG.
		result = parser.getAttributeValue(NAMESPACE,"result");
		setResult(result);
		
		String errorMessage;
		event = parser.getEventType();
		// The search starts at the ResponseResult start tag. When no error element was written, it
		// runs to the end of the document.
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
