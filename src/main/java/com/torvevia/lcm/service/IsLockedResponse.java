/*
 * Response listing FileLogEntry records alongside the id, status and error message. argsToXML
 * writes ResponseId, then a ResponseElements element whose size attribute gives the entry count
 * and whose ResponseElement children carry every entry field as attributes, then ResponseStatus
 * and, for status 0, ResponseErrorMessage. parseXMLArgs reads the same structure in the same
 * order, gathers the entries in a list and stores them as an array. Author, message, title and
 * userName are URL-encoded as UTF-8 on writing and decoded on reading, while the other attributes
 * pass through as they are.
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

public class IsLockedResponse extends AbstractResponse
{

	/**
	 * Starts null; argsToXML reads its length, so it must be set before serializing. An empty
	 * array yields size="0" and no ResponseElement children.
	 */
	private FileLogEntry[] fileLogEntries = null;

	public FileLogEntry[] getFileLogEntries()
	{
		return fileLogEntries;
	}

	public void setFileLogEntries(FileLogEntry[] entries)
	{
		fileLogEntries = entries;
	}

	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
	{
		final String NAMESPACE = "";
		FileLogEntry[] fileEntry = getFileLogEntries();
		try
		{
			// init
			serializer.startTag(NAMESPACE, "Response");
			// ResponseId
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(this.getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
			// ResponseElements
			serializer.startTag(NAMESPACE, "ResponseElements");
			serializer.attribute(NAMESPACE, "size", Integer.toString(fileEntry.length));

			for (int index = 0; index < fileEntry.length; index++)
			{
				FileLogEntry entry = fileEntry[index];
				serializer.startTag(NAMESPACE, "ResponseElement");
				serializer.attribute(NAMESPACE, "revision", Integer.toString(entry.getRevision()));
				// URLEncoder turns characters such as spaces into form-encoded text, e.g. "a b"
				// becomes "a+b", and parseXMLArgs reverses this with URLDecoder.
				serializer.attribute(NAMESPACE, "author", URLEncoder.encode(entry.getAuthor(), "UTF-8"));
				// versionDate, cmsName, cuid and path are written without encoding.
				serializer.attribute(NAMESPACE, "versionDate", entry.getVersionDate());
				serializer.attribute(NAMESPACE, "message", URLEncoder.encode(entry.getMessage(), "UTF-8"));
				serializer.attribute(NAMESPACE, "title", URLEncoder.encode(entry.getTitle(), "UTF-8"));
				serializer.attribute(NAMESPACE, "userName", URLEncoder.encode(entry.getUserName(), "UTF-8"));
				serializer.attribute(NAMESPACE, "cmsName", entry.getCmsName());
				serializer.attribute(NAMESPACE, "cuid", entry.getCuid());
				serializer.attribute(NAMESPACE, "path", entry.getPath());
				serializer.endTag(NAMESPACE, "ResponseElement");
			}
			serializer.endTag(NAMESPACE, "ResponseElements");

			// Status Code
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(this.getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");

			if (this.getStatusId() == 0)
			{
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}
			serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e)
		{
			// Serializer argument and state errors are wrapped in IOException, keeping the
			// original exception as the cause.
			throw new IOException(e.getMessage(), e);

		} catch (IllegalStateException e)
		{
			throw new IOException(e.getMessage(), e);

		}

	}

	@Override
	public void parseXMLArgs(XmlPullParser pullParser) throws XmlPullParserException, IOException
	{
		final String NAMESPACE = "";
		int event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseId".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		pullParser.next();
		int lId = Integer.parseInt(pullParser.getText());
		this.setId(lId);

		// FileLogEntry
		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseElements"
				.equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		// size is read from the ResponseElements start tag itself, so the parser must stop on that
		// tag and not step past it.
		String sizeStr = pullParser.getAttributeValue(NAMESPACE, "size");
		int size = Integer.parseInt(sizeStr);
		List<FileLogEntry> entries = new ArrayList<FileLogEntry>();
		// The loop relies on size for how many entries to read; e.g. size="2" reads the first two
		// ResponseElement tags that follow. If the document ends first, the loop breaks and fewer
		// entries are kept.
		for (int i = 0; i < size; i++)
		{
			while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseElement"
					.equals(pullParser.getName()))))) {
				event = pullParser.next();
			}
			if (event == XmlPullParser.END_DOCUMENT) {
				break;
			}
			// parse all attributes of the FileLogEntry
			FileLogEntry entry = new FileLogEntry();
			int revision = Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "revision"));
			entry.setRevision(revision);
			entry.setAuthor(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "author"), "UTF-8"));
			entry.setVersionDate(pullParser.getAttributeValue(NAMESPACE, "versionDate"));
			entry.setMessage(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "message"), "UTF-8"));
			entry.setTitle(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "title"), "UTF-8"));
			entry.setUserName(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "userName"), "UTF-8"));
			entry.setCmsName(pullParser.getAttributeValue(NAMESPACE, "cmsName"));
			entry.setCuid(pullParser.getAttributeValue(NAMESPACE, "cuid"));
			entry.setPath(pullParser.getAttributeValue(NAMESPACE, "path"));
			entries.add(entry);
			// Advancing past the current ResponseElement start tag is what lets the next
			// iteration's search find the following element instead of matching this one again.
			event = pullParser.next();

		}
		// The array length is the number of entries actually parsed, which can be less than size.
		this.setFileLogEntries(entries.toArray(new FileLogEntry[entries.size()]));

		// Status
		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseStatus".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		pullParser.next();
		int lstatus = Integer.parseInt(pullParser.getText());
		this.setStatusId(lstatus);

		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseErrorMessage".equals(pullParser.getName()))))) {
			event = pullParser.next();
		}

		event = pullParser.getEventType();
		while ((event != XmlPullParser.END_DOCUMENT) && (!((event == XmlPullParser.START_TAG) && ("ResponseErrorMessage"
				.equals(pullParser.getName()))))) {
			event = pullParser.next();
		}
		// For a non-zero status no ResponseErrorMessage exists, so the search ends at END_DOCUMENT
		// and the message is read from that event.
		if (event != XmlPullParser.END_DOCUMENT) {
			// need to get next, otherwise will parse the resp name
			pullParser.next();
		}
		String errorMessage = pullParser.getText();
		this.setErrorMessage(errorMessage);

	}
}
