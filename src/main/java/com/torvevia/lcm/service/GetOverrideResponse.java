package com.torvevia.lcm.service;

import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.xml.XMLUtilities;
import com.crystaldecisions.celib.collections.Pair;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The <code>GetOverrideResponse</code> class represents override data contained
 * in a response. This is a response to the client from the server
 */
public class GetOverrideResponse extends AbstractResponse {
	
        private static final long serialVersionUID = 1L;
	/**
	 * Text fields start empty rather than null, so a response serialized before any setter runs
	 * writes empty elements.
	 */
	private String dataKey = "";
	private String infoObjectType = "";
	private String overrideData = "";
	private boolean isActive = false;
	private boolean isEdited = false;
	/**
	 * This connection name is sent when setLCMConnectionName is never called.
	 */
	private String LCMConnectionName = "lcmConn";
	private Date lastUpdateTime;

	/**
	 * Defaults lastUpdateTime to a fixed instant at midnight UTC, so an unset timestamp is the
	 * same on every response instead of the time the object was created.
	 */
	public GetOverrideResponse()
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes every field, including hours, minutes, seconds and milliseconds; without
		// it those would keep the current time of day after set(year, month, day).
		cal.clear();
		cal.set(2009, Calendar.DECEMBER, 1);
		lastUpdateTime = cal.getTime();
	}
	/**
	 * Gets the active status of the override.
	 * @return <tt>true</tt> if the override is active, <tt>false</tt> otherwise.
	 */
	public boolean isActive() {
	
		return isActive;
	}
	/**
	 * Sets the active status of the override.
	 * @param isActive the override active status to set.
	 */
	public void setActive(boolean isActive) {
	
		this.isActive = isActive;
	}
	/**
	 * Gets the edited status of the override.
	 * @return <tt>true</tt> if the override has been edited, <tt>false</tt> otherwise.
	 */
	public boolean isEdited() {
	
		return isEdited;
	}
	/**
	 * Sets the edited status of the override.
	 * @param isEdited the override edited status to set.
	 */
	public void setEdited(boolean isEdited) {
	
		this.isEdited = isEdited;
	}
	/**
	 * The <code>getLCMConnectionName</code> gets the connection name to the repository.
	 * @return the LCM connection name.
	 */
	public String getLCMConnectionName() {
	
		return LCMConnectionName;
	}
	/**
	 * The <code>setLCMConnectionName</code> sets the connection name to the repository.
	 * @param LCMConnectionName the LCM connection name to set.
	 */
	public void setLCMConnectionName(String LCMConnectionName) {
	
		this.LCMConnectionName = LCMConnectionName;
	}

	/**
	 * Gets the date and time of the last update of the override.
	 * @return the date/time of the last update.
	 */
	public Date getLastUpdateTime() {
	
		return lastUpdateTime;
	}
	/**
	 * Sets the date and time of the last update of the override.
	 * @param lastUpdateTime the date/time of the last update to set.
	 */
	public void setLastUpdateTime(Date lastUpdateTime) {
	
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Gets the data key of the override
	 * @return the override data key.
	 */
	public String getDataKey() {
	
		return dataKey;
	}
	/**
	 * Sets the data key of the override
	 * @param dataKey the data key to set.
	 */
	public void setDataKey(String dataKey) {
	
		this.dataKey = dataKey;
	}
	/**
	 * Gets the info object type of the the override.
	 * @return the info object type.
	 */
	public String getInfoObjectType() {
	
		return infoObjectType;
	}
	/**
	 * Sets the info object type of the the override.
	 * @param infoObjectType the info object type to set.
	 */
	public void setInfoObjectType(String infoObjectType) {
	
		this.infoObjectType = infoObjectType;
	}
	/**
	 * Gets the actual override data of the override.
	 * @return the override data.
	 */
	public String getOverrideData() {
	
		return overrideData;
	}
	/**
	 * Sets the actual override data of the override.
	 * @param overrideData the override data to set.
	 */
	public void setOverrideData(String overrideData) {
	
		this.overrideData = overrideData;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#argsToXML(org.xmlpull.v1.XmlSerializer)
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
	{
		// Elements must stay in this order. parseXMLArgs looks them up in the same sequence and
		// its search only moves forward, so an element written earlier than expected is skipped.
		String NAMESPACE = "";	
		try {
			serializer.startTag(NAMESPACE, "Response");
	
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
	
			serializer.startTag(NAMESPACE, "DataKey");
			serializer.text(getDataKey());
			serializer.endTag(NAMESPACE, "DataKey");
	
			serializer.startTag(NAMESPACE, "InfoObjectType");
			serializer.text(getInfoObjectType());
			serializer.endTag(NAMESPACE, "InfoObjectType");
	
			serializer.startTag(NAMESPACE, "OverrideData");
			serializer.text(getOverrideData());
			serializer.endTag(NAMESPACE, "OverrideData");
	
			// MappingData is always written empty; parseXMLArgs steps past it and discards the
			// value.
			serializer.startTag(NAMESPACE, "MappingData");
			serializer.text("");
			serializer.endTag(NAMESPACE, "MappingData");
	
			serializer.startTag(NAMESPACE, "IsActive");
			// Active and edited travel together in the IsActive text; parseXMLArgs splits them
			// back apart with OverrideData.parseFlagStr.
			serializer.text(OverrideData.constructFlagStr(isActive(), isEdited()));
			serializer.endTag(NAMESPACE, "IsActive");
	
	
			serializer.startTag(NAMESPACE, "LcmConnection");
			serializer.text(getLCMConnectionName());
			serializer.endTag(NAMESPACE, "LcmConnection");
	
			Date lastUpdateTime = getLastUpdateTime();
	
			// Both timestamp forms are written. parseXMLArgs reads the legacy one first and lets
			// lastUpdateTimeV2 overwrite it when present.
			serializer.startTag(NAMESPACE, "lastUpdateTime");
			serializer.text(OverrideData.getLegacyLastUpdateTimeStr(lastUpdateTime));
			serializer.endTag(NAMESPACE, "lastUpdateTime");
	
			serializer.startTag(NAMESPACE, "lastUpdateTimeV2");
			serializer.text(XMLUtilities.toDateText(lastUpdateTime)); // v2
			serializer.endTag(NAMESPACE, "lastUpdateTimeV2");
	
	
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");
			// The error message element is only written when the status is 0, and parseXMLArgs
			// treats it as optional.
			if (getStatusId() == 0) 
			{
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}
			serializer.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#parseXMLArgs(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public void parseXMLArgs(XmlPullParser pullParser) throws XmlPullParserException,IOException
	{
		// Each element is optional: a missing or empty element leaves its field unchanged. A
		// missing one also runs the parser to END_DOCUMENT, so every later element in this method
		// is left unchanged too.
		String nextParsedText;
		nextParsedText = advanceXmlParser(pullParser, "ResponseId");
		if (null != nextParsedText) {
			// Non-numeric text makes Integer.parseInt throw NumberFormatException out of this
			// method.
			final int lId = Integer.parseInt(nextParsedText);
			setId(lId);
		}

		nextParsedText = advanceXmlParser(pullParser, "DataKey");
		if (null != nextParsedText) {
			final String ldataKey = nextParsedText;
			setDataKey(ldataKey);
		}

		nextParsedText = advanceXmlParser(pullParser, "InfoObjectType");
		if (null != nextParsedText) {
			final String lInfoObjectType = nextParsedText;
			setInfoObjectType(lInfoObjectType);
		}

		nextParsedText = advanceXmlParser(pullParser, "OverrideData");
		if (null != nextParsedText) {
			final String lOverrideData = nextParsedText;
			setOverrideData(lOverrideData);
		}

		// Read only to move past MappingData; its value is discarded.
		nextParsedText = advanceXmlParser(pullParser, "MappingData");
		if (null != nextParsedText) {}

		nextParsedText = advanceXmlParser(pullParser, "IsActive");
		if (null != nextParsedText) {
			final String lIsActive = nextParsedText;
			final Pair<Boolean, Boolean> flagValues = OverrideData.parseFlagStr(lIsActive);
			setActive(flagValues.first);
			setEdited(flagValues.second);
		}

		nextParsedText = advanceXmlParser(pullParser, "LcmConnection");
		if (null != nextParsedText) {
			final String lLcmConnection = nextParsedText;
			setLCMConnectionName(lLcmConnection);
		}

		nextParsedText = advanceXmlParser(pullParser, "lastUpdateTime");
		if (null != nextParsedText) {
			final String lLastUpdateTime = nextParsedText;
			try {
				// An unparsable legacy timestamp is logged and the previous value kept;
				// lastUpdateTimeV2 may still replace it below.
				setLastUpdateTime(OverrideData.parseLegacyLastUpdateTimeStr(lLastUpdateTime));
			} catch (ParseException e) {
				LCMLogger.log(e);
			}
		}

		// v2
		final String TAGNAME_LAST_UPDATE_TIME_V2 = "lastUpdateTimeV2";
		final String TAGNAME_RESPONSE_STATUS = "ResponseStatus";
		// Searches for either tag at once because V2 is optional. Searching for V2 alone would run
		// past ResponseStatus to the end of the document whenever V2 is missing.
		final Set<String> possibleTags = new HashSet<String>(2);
		possibleTags.add(TAGNAME_LAST_UPDATE_TIME_V2);
		possibleTags.add(TAGNAME_RESPONSE_STATUS);

		// skip to lastUpdateTimeV2 (if present) or ResponseStatus
		final Pair<String,String> nextTagInfo = advanceXmlParser(pullParser, possibleTags);
		if (null != nextTagInfo) {
			if (TAGNAME_LAST_UPDATE_TIME_V2.equals(nextTagInfo.first)) {
				// V2 is applied after the legacy value, so it takes precedence.
				setLastUpdateTime(XMLUtilities.parseDateText(nextTagInfo.second));
				// skip to the ResponseStatus
				nextParsedText = advanceXmlParser(pullParser, TAGNAME_RESPONSE_STATUS);
			} else {
				// Without V2, the found tag is ResponseStatus and its text is already in hand.
				nextParsedText = nextTagInfo.second;
			}
			if (null != nextParsedText) {
				final int lstatus = Integer.parseInt(nextParsedText);
				setStatusId(lstatus);
			}
		}

		// This element is only written when the status is 0, so a null result here is expected for
		// other statuses.
		nextParsedText = advanceXmlParser(pullParser, "ResponseErrorMessage");
		if (null != nextParsedText) {
			final String errorMessage = nextParsedText;
			setErrorMessage(errorMessage);
		}
	}
	
	/**
	 * Advances the xml pullParser until it encounters a start tag by the name of {@code nextTag}.
	 * If the next parse event is not of type text, then it returns <code>null</code>, 
	 * otherwise, it returns the text contained in the start element of the tag.
	 * 
	 * @param pullParser the xml parser to use to find the next tag.
	 * @param nextTag the name of the element to advance to.
	 * @return the tag text, as per the above description, or <code>null</code> if EOF is encountered.
	 * @throws XmlPullParserException if an error occurs reading the xml.
	 * @throws IOException if an error occurs reading the stream.
	 */
	private static String advanceXmlParser(XmlPullParser pullParser, String nextTag) throws XmlPullParserException, IOException {
		// Single-tag form of the search below; returns just the element text.
		final Pair<String,String> resultPair = advanceXmlParser(pullParser, Collections.singleton(nextTag));
		if (null == resultPair) {
			return null;
		}
		return resultPair.second;
	}
	
	/**
	 * Advances the xml pullParser until it encounters a start tag by the name of one of 
	 * the names in {@code possibleNextTags}.
	 * If the next parse event is not of type text, then it returns <code>null</code>, 
	 * otherwise, it returns a pair containing the name and text contents of the tag.
	 * 
	 * @param pullParser the xml parser to use to find the next tag.
	 * @param possibleNextTags the names of the tags to find.
	 * @return the tag name and text, as per the above description, or <code>null</code> if EOF is encountered.
	 * @throws org.xmlpull.v1.XmlPullParserException if an error occurs reading the xml.
	 * @throws java.io.IOException if an error occurs reading the stream.
	 */
	private static Pair<String,String> advanceXmlParser(XmlPullParser pullParser, Set<String> possibleNextTags) throws XmlPullParserException, IOException {
		// Starts from the current event, so a parser already on a matching start tag matches
		// without moving. On return the parser sits on the event after the start tag, so the next
		// search begins past this element.
		int event = pullParser.getEventType();
		String tagName = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				tagName = pullParser.getName();
				if (possibleNextTags.contains(tagName)) {
					break;
				}
			}
			event = pullParser.next();
		}
		if (XmlPullParser.END_DOCUMENT == event) {
			return null;
		}

		// tagName is set here, since the loop only breaks on a START_TAG.
		assert null != tagName;
		// null is also returned for an element with no text (the next event is END_TAG), even
		// though the parser has already moved past its start tag.
		event = pullParser.next();
		if (event == XmlPullParser.TEXT)
		{
			return new Pair<String,String>(tagName, pullParser.getText());
		}
		else
		{
			return null;
		}
	}
}
