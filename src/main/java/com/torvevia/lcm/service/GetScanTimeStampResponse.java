/*
 * Response that reports, unless flagged null, a cmsName with origin and active flags and a scan
 * timestamp, alongside the id, status and error message. argsToXML writes ResponseId and IsNull,
 * then the four detail elements only when isNull is false, then ResponseStatus and, for status 0,
 * ResponseErrorMessage. parseXMLArgs reads them back in the same order through advanceXmlParser,
 * which only moves forward, and uses the parsed IsNull value to decide whether to look for the
 * detail elements at all. Dates are turned into text and back through XMLUtilities.
 */
package com.torvevia.lcm.service;

import com.torvevia.lcm.utilities.xml.XMLUtilities;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetScanTimeStampResponse extends AbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, the response carries no cmsName, flags or timestamp; argsToXML and parseXMLArgs
	 * both skip those four elements.
	 */
	private boolean isNull=false;

	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	private String cmsName;

	public String getCmsName() {
		return cmsName;
	}

	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}

	private boolean isOrigin=false;

	public boolean getOrigin() {
		return isOrigin;
	}

	public void setOrigin(boolean isOrigin) {
		this.isOrigin = isOrigin;
	}

	private boolean isActive=false;

	public boolean getActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}



	private Date scanTimeStamp;

	public void setScanTimeStamp(Date valueTimeStamp) {
		this.scanTimeStamp = valueTimeStamp;
	}

	public Date getScanTimeStamp() {
		return scanTimeStamp;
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
			// IsNull
			serializer.startTag(NAMESPACE, "IsNull");
			serializer.text(Boolean.toString(this.isNull()));
			serializer.endTag(NAMESPACE, "IsNull");
			if (!this.isNull()) {
				// CmsName
				serializer.startTag(NAMESPACE, "CmsName");
				serializer.text(this.getCmsName());
				serializer.endTag(NAMESPACE, "CmsName");
				// Origin
				serializer.startTag(NAMESPACE, "IsOrigin");
				serializer.text(Boolean.toString(this.getOrigin()));
				serializer.endTag(NAMESPACE, "IsOrigin");
				// active
				serializer.startTag(NAMESPACE, "IsActive");
				serializer.text(Boolean.toString(this.getActive()));
				serializer.endTag(NAMESPACE, "IsActive");
				// Scan time stamp
				serializer.startTag(NAMESPACE, "ScanTimeStamp");
				// XMLUtilities.toDateText turns the Date into text, and parseXMLArgs reverses it
				// with XMLUtilities.parseDateText.
				serializer.text(XMLUtilities.toDateText(this.getScanTimeStamp()));
				serializer.endTag(NAMESPACE, "ScanTimeStamp");
			}

			// Status Code
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(this.getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
			if (this.getStatusId() == 0) {
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}
			serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			// Serializer exceptions are rethrown as they are.
			throw e;

		} catch (IllegalStateException e) {
			throw e;

		}
	}

	@Override
	public void parseXMLArgs(XmlPullParser pullParser) throws XmlPullParserException, IOException
		{
		int lId = Integer.parseInt(advanceXmlParser(pullParser, "ResponseId"));
		this.setId(lId);

		// Boolean.parseBoolean yields true only for the text "true", ignoring case; "false", other
		// text or null all give false, so a missing IsNull makes parsing go on to look for the
		// detail elements.
		final boolean isNull = Boolean.parseBoolean(advanceXmlParser(pullParser, "IsNull"));
		this.setNull(isNull);

		if (!isNull)
		{
			// Name
			final String lCmsName = advanceXmlParser(pullParser, "CmsName");
			this.setCmsName(lCmsName);

			// Origin
			final boolean lOrigin = Boolean.parseBoolean(advanceXmlParser(pullParser, "IsOrigin"));
			this.setOrigin(lOrigin);

			// Active
			final boolean lActive = Boolean.parseBoolean(advanceXmlParser(pullParser, "IsActive"));
			this.setActive(lActive);

			// Scantimestamp
			final Date lScanTS = XMLUtilities.parseDateText(advanceXmlParser(pullParser, "ScanTimeStamp"));

			this.setScanTimeStamp(lScanTS);

		}
		final int lStatusId = Integer.parseInt(advanceXmlParser(pullParser, "ResponseStatus"));
		this.setStatusId(lStatusId);
		// Read even when no ResponseErrorMessage was written; the helper then stops at
		// END_DOCUMENT and returns whatever text that event reports.
		final String errorMessage = advanceXmlParser(pullParser, "ResponseErrorMessage");
		this.setErrorMessage(errorMessage);
	}
	
	/**
	 * Moves the parser forward from its current event to the next start tag named nextTag, steps
	 * once more onto its content and returns that text. Because the search starts at the current
	 * event and never goes back, tags must be requested in document order: asking for
	 * ResponseStatus after ScanTimeStamp works, but asking for IsNull afterwards would run to
	 * END_DOCUMENT.
	 */
	private static String advanceXmlParser(XmlPullParser pullParser, String nextTag) throws XmlPullParserException, IOException
	{
		int event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && ((event != XmlPullParser.START_TAG) || (!nextTag.equals(pullParser.getName()) )))
		{
			event = pullParser.next();
		}

		// The extra step is taken only when the tag was found, so a missing tag leaves the parser
		// at END_DOCUMENT.
		if (event != XmlPullParser.END_DOCUMENT)
		{
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		return pullParser.getText();
	}

}
