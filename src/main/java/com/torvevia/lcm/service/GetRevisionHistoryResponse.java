/*
 * Holds an infoObject's revision history as an array of FileLogEntry records and converts it to
 * and from XML. argsToXML writes a Response element holding ResponseId, then a ResponseElements
 * list whose size attribute counts the entries, with one attribute-only ResponseElement per entry,
 * then ResponseStatus and, only when the status is 0, ResponseErrorMessage. parseXMLArgs moves a
 * forward-only pull parser through those same tags in that same order, so the two methods must
 * keep the tag order in step. Besides the inherited id, status and error message, the entry array
 * is the only state the two methods share.
 */
package com.torvevia.lcm.service;

import com.torvevia.vms.FileLogEntry;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The <code>GetRevisionHistoryResponse</code> is sent from the server to the client to return
 * the revision history (as represented by the FileLogEntry class) of the infoObject whose <code>CUID</code> is sent in the request.
 * 
 * @see com.torvevia.lcm.service.GetRevisionHistoryRequest
 * @see com.torvevia.vms.FileLogEntry
 */
public class GetRevisionHistoryResponse extends AbstractResponse {
	
	/**
	 * Stays null until it is set or parsed; argsToXML reads its length, so it must hold an array,
	 * possibly empty, before serializing.
	 */
	private FileLogEntry[] fileLogEntries = null;

    /**
     * Gets the revision history of an infoObject.
     * @return the revision history.
     */
	public FileLogEntry[] getFileLogEntries() {
	
		return fileLogEntries;
	}

	/**
	 * Sets the revision history of an infoObject.
	 * @param fileLogEntries the revision history to set.
	 */
	public void setFileLogEntries(FileLogEntry[] fileLogEntries) {
	
		this.fileLogEntries = fileLogEntries;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#argsToXML(org.xmlpull.v1.XmlSerializer)
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException,IOException
	{
		String NAMESPACE = "";	
		final FileLogEntry[] fileEntry = getFileLogEntries();
		try {
			serializer.startTag(NAMESPACE, "Response");

			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE, "ResponseId");

			serializer.startTag(NAMESPACE, "ResponseElements");
			// parseXMLArgs trusts this size attribute to know how many ResponseElement entries to
			// read, so it must match the number of entries written below.
			serializer.attribute(NAMESPACE, "size", Integer.toString(fileEntry.length));

			for(int index = 0;index < fileEntry.length; index++)
			{
				final FileLogEntry entry = fileEntry[index];
				serializer.startTag(NAMESPACE, "ResponseElement");
				serializer.attribute(NAMESPACE, "revision", Integer.toString(entry.getRevision()));
				// The free-text fields author, message, title and userName are URL-encoded as
				// UTF-8 and decoded again on parse, so a title of "a b&c" travels as "a+b%26c";
				// versionDate, cmsName, cuid and path are written unencoded.
				serializer.attribute(NAMESPACE, "author", URLEncoder.encode(entry.getAuthor(),"UTF-8"));
				serializer.attribute(NAMESPACE, "versionDate", entry.getVersionDate());
				serializer.attribute(NAMESPACE, "message", URLEncoder.encode(entry.getMessage(),"UTF-8"));
				serializer.attribute(NAMESPACE, "title", URLEncoder.encode(entry.getTitle(), "UTF-8"));
				serializer.attribute(NAMESPACE, "userName", URLEncoder.encode(entry.getUserName(), "UTF-8"));
				serializer.attribute(NAMESPACE, "cmsName", entry.getCmsName());
				serializer.attribute(NAMESPACE, "cuid", entry.getCuid());
				serializer.attribute(NAMESPACE, "path", entry.getPath());
				serializer.endTag(NAMESPACE, "ResponseElement");
		}
		serializer.endTag(NAMESPACE, "ResponseElements");

		serializer.startTag(NAMESPACE, "ResponseStatus");
		serializer.text(Integer.toString(getStatusId()));
		serializer.endTag(NAMESPACE, "ResponseStatus");

		if (getStatusId() == 0) 
		{
			serializer.startTag(NAMESPACE, "ResponseErrorMessage");
			serializer.text(getErrorMessage());
			serializer.endTag(NAMESPACE, "ResponseErrorMessage");
		}


		serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			// Argument and state errors from the serializer are rethrown as XmlPullParserException
			// with the original as the cause, so callers only see the declared exception types.
			throw new XmlPullParserException(e.getMessage(), null, e);
		} catch (IllegalStateException e) {
			throw new XmlPullParserException(e.getMessage(), null, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#parseXMLArgs(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public void parseXMLArgs(XmlPullParser pullParser)
	throws XmlPullParserException,IOException  
	{
		String NAMESPACE = "";
		int event = pullParser.getEventType();

		// retrieve the request identifier
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG)
				if ("ResponseId".equals(pullParser.getName()))
					break;
			event = pullParser.next();
		}
		// skip to the actual value
		pullParser.next();
		final int lId  = Integer.parseInt(pullParser.getText());
		setId(lId);


		// retrieve the list size
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG)
				if ("ResponseElements".equals(pullParser.getName()))
					break;
			event = pullParser.next();
		}
		// After the loop the parser sits on the ResponseElements start tag, so the size attribute
		// is read from it; a negative count is rejected before any entry is read.
		final int size = Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "size"));
		if (size < 0) {
			throw new XmlPullParserException("Invalid ResponseElements size: " + size, pullParser, null);
		}

		final List<FileLogEntry> entries = new ArrayList<FileLogEntry>();
		// Each pass scans forward to the next ResponseElement start tag. The first pass starts on
		// ResponseElements, which does not match. If the document ends first, for example with
		// size 3 but only 2 elements, it throws "Expected 3 ResponseElement entries but found 2".
		for (int i = 0; i < size; i++)
		{
			// retrieve the response element
			while (event != XmlPullParser.END_DOCUMENT) {
				if(event == XmlPullParser.START_TAG)
					if ("ResponseElement".equals(pullParser.getName()))
						break;
				event = pullParser.next();
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Expected " + size + " ResponseElement entries but found " + i, pullParser, null);
			}
			final FileLogEntry entry = new FileLogEntry();
			entry.setRevision(Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "revision")));
			entry.setAuthor(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "author"),"UTF-8"));
			entry.setVersionDate(pullParser.getAttributeValue(NAMESPACE, "versionDate"));
			entry.setMessage(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "message"),"UTF-8"));
			entry.setTitle(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "title"),"UTF-8"));
			entry.setUserName(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "userName"),"UTF-8"));
			entry.setCmsName(pullParser.getAttributeValue(NAMESPACE, "cmsName"));
			entry.setCuid(pullParser.getAttributeValue(NAMESPACE, "cuid"));
			entry.setPath(pullParser.getAttributeValue(NAMESPACE, "path"));
			entries.add(entry);
			// Stepping past the matched start tag is needed so that the next pass of the scan does
			// not match the same ResponseElement again.
			event = pullParser.next();	
		}

		// Entries are collected in document order, so the array keeps the order in which the
		// sender wrote them.
		setFileLogEntries(entries.toArray(new FileLogEntry[entries.size()]));

		// retrieve the response status
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG)
				if ("ResponseStatus".equals(pullParser.getName()))
					break;
			event = pullParser.next();
		}
		// next() moves from the ResponseStatus start tag onto its text node, whose content is
		// parsed as the status id.
		if (event != XmlPullParser.END_DOCUMENT)
			pullParser.next();
		final int lstatus = Integer.parseInt(pullParser.getText());
		setStatusId(lstatus);

		// retrieve the error message
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG)
				if ("ResponseErrorMessage".equals(pullParser.getName()))
					break;
			event = pullParser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT)
			pullParser.next();
		final String errorMessage = pullParser.getText();
		setErrorMessage(errorMessage);
	}
}
