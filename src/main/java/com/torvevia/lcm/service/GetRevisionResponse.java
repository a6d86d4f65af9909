/*
 * Carries a response's id, status code and a result string, and converts them to and from a flat
 * Response XML element. argsToXML writes ResponseId, ResponseStatus and ResponseResult in that
 * order, and adds ResponseErrorMessage only when the status is 0. parseXMLArgs scans forward for
 * the same tags in the same order, each search continuing from where the last one stopped, so a
 * document with these elements reordered would make later searches run past them. Id, status and
 * error message are held through the inherited accessors.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetRevisionResponse extends AbstractResponse {

	/**
	 * Starts as the empty string, so a response whose result was never set still serializes a
	 * ResponseResult element.
	 */
	private String result="";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	@Override
	public void argsToXML(XmlSerializer serializer)
			throws XmlPullParserException, IOException {
		final String NAMESPACE = "";
		try {
			// init
			serializer.startTag(NAMESPACE, "Response");
			// ResponseId
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(this.getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
			// Status Code
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(this.getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
			// ResponseResult
			serializer.startTag(NAMESPACE, "ResponseResult");
			serializer.text(this.getResult());
			serializer.endTag(NAMESPACE, "ResponseResult");
			// Status 0 is the only value that emits ResponseErrorMessage; any other status leaves
			// it out.
			if (this.getStatusId() == 0) {
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}
			serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			// The serializer exception is printed to standard error and rethrown unchanged, so
			// callers still see the original type.
			e.printStackTrace();
			throw e;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw e;
		}
		
	}

	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException {

		int event = parser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseId"
				.equals(parser.getName()))))){
			event = parser.next();
		}
		// need to get next, otherwise will parse the resp name
		parser.next();
		
		// After next() the parser sits on the element's text, e.g. "42" gives id 42; non-numeric
		// text makes parseInt throw NumberFormatException.
		int lId = Integer.parseInt(parser.getText());
		this.setId(lId);
		
		// Status
		event = parser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT)
				&& (!((event == XmlPullParser.START_TAG) && ("ResponseStatus"
						.equals(parser.getName()))))) {
			event = parser.next();
		}
		parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		this.setStatusId(lstatus);
		
		// Result
		event = parser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT)
				&& (!((event == XmlPullParser.START_TAG) && ("ResponseResult"
						.equals(parser.getName()))))) {
			event = parser.next();
		}
		parser.next();
		String result = parser.getText();
		this.setResult(result);

		// Result Error message
		event = parser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT)
				&& (!((event == XmlPullParser.START_TAG) && ("ResponseErrorMessage"
						.equals(parser.getName()))))) {
			event = parser.next();
		}
		// When no ResponseErrorMessage element exists, as for any non-zero status, the search ends
		// at END_DOCUMENT and the parser is not advanced, so the text read below comes from the
		// end-of-document event.
		if (event != XmlPullParser.END_DOCUMENT)
			parser.next();
		String errorMessage = parser.getText();
		this.setErrorMessage(errorMessage);

	}


}
