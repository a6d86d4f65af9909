/*
 * Response carrying an integer workspace revision along with the id, status and error message.
 * argsToXML writes ResponseId, WorkSpaceRevision and ResponseStatus inside one Response element,
 * and adds ResponseErrorMessage only for status 0. parseXMLArgs repeats the same find-tag,
 * step-into-text, read pattern once per element in that order, each search continuing from where
 * the previous one stopped. Serializer exceptions propagate unchanged.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetWorkSpaceRevisionResponse extends AbstractResponse
{

	private static final long serialVersionUID = 1L;

	private int workSpaceRevision;

	public int getWorkSpaceRevision()
	{
		return workSpaceRevision;
	}

	public void setWorkSpaceRevision(int revision)
	{
		this.workSpaceRevision = revision;
	}

	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
	{
		final String NAMESPACE = "";
		// init
		serializer.startTag(NAMESPACE, "Response");
		// ResponseId
		serializer.startTag(NAMESPACE, "ResponseId");
		serializer.text(Integer.toString(this.getId()));
		serializer.endTag(NAMESPACE, "ResponseId");

		serializer.startTag(NAMESPACE, "WorkSpaceRevision");
		// The int is written in decimal, e.g. 17 as "17", matching the Integer.parseInt on the
		// reading side.
		serializer.text(Integer.toString(this.getWorkSpaceRevision()));
		serializer.endTag(NAMESPACE, "WorkSpaceRevision");

		// Status Code
		serializer.startTag(NAMESPACE, "ResponseStatus");
		serializer.text(Integer.toString(this.getStatusId()));
		serializer.endTag(NAMESPACE, "ResponseStatus");

		// Status 0 is the only value that adds ResponseErrorMessage.
		if (this.getStatusId() == 0)
		{
			serializer.startTag(NAMESPACE, "ResponseErrorMessage");
			serializer.text(getErrorMessage());
			serializer.endTag(NAMESPACE, "ResponseErrorMessage");
		}
		serializer.endTag(NAMESPACE, "Response");
	}

	@Override
	public void parseXMLArgs(XmlPullParser pullParser) throws XmlPullParserException, IOException
	{
		final String NAMESPACE = "";
		int event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseId".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		// Non-numeric text makes parseInt throw NumberFormatException, leaving the fields after it
		// unset.
		int lId = Integer.parseInt(pullParser.getText());
		this.setId(lId);

		// Revision
		event = pullParser.getEventType();
		// The search starts from the text event left by the previous read, so WorkSpaceRevision
		// must follow ResponseId in the document.
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("WorkSpaceRevision".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		int workSpaceRevision = Integer.parseInt(pullParser.getText());
		this.setWorkSpaceRevision(workSpaceRevision);

		// Status
		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseStatus".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		int lstatus = Integer.parseInt(pullParser.getText());
		this.setStatusId(lstatus);

		// Message
		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseErrorMessage"
				.equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		// For a non-zero status no ResponseErrorMessage exists, the search ends at END_DOCUMENT,
		// and the error message is read from that event.
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		String errorMessage = pullParser.getText();
		this.setErrorMessage(errorMessage);

	}
}
