/*
 * Carries a list of override entries together with the shared id, status and error message of a
 * response, and converts them to and from XML. argsToXML writes a Response element holding
 * ResponseId, then a ResponseElements block, then ResponseStatus and, when the status is 0,
 * ResponseErrorMessage. The ResponseElements block has a size attribute with the entry count and
 * one ResponseElement per entry, with that entry's fields as attributes. parseXMLArgs reads these
 * back by scanning forward for each tag name in turn, so the sections must arrive in the order
 * they are written.
 */
package com.torvevia.lcm.service;

import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.utilities.xml.XMLUtilities;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetAllOverrideResponse extends AbstractResponse
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. argsToXML reads its length without a check, so setOverrideEntries must
	 * supply an array before serializing; an empty array is written as size 0.
	 */
	private OverrideData[] override = null;

	public GetAllOverrideResponse()
	{
		
	}
	
	public OverrideData[] getOverrideEntries() {
		return override;
	}

	public void setOverrideEntries(OverrideData[] override) {
		this.override = override;
	}

	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";

		OverrideData[] overrideEntry = getOverrideEntries();

		try
		{
			serializer.startTag(NAMESPACE, "Response");
			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(getId()));
			serializer.endTag(NAMESPACE, "ResponseId");
			serializer.startTag(NAMESPACE, "ResponseElements");
			// The count is written ahead of the children so parseXMLArgs knows how many
			// ResponseElement tags to read. Writing 3 here with three children makes the parser
			// loop exactly three times.
			serializer.attribute(NAMESPACE, "size",Integer.toString(overrideEntry.length));
			for (int index = 0; index < overrideEntry.length; index++)
			{
				OverrideData entry = overrideEntry[index];
				
				// The connection name may contain special characters, so it is encoded for transfer. The receiver must decode it.
				serializer.startTag(NAMESPACE, "ResponseElement");
				serializer.attribute(NAMESPACE,"DataKey", entry.getDataKey());
				serializer.attribute(NAMESPACE,"InfoObjectType", entry.getInfoObjectType());
				// Always written as an empty string; parseXMLArgs here does not read it back.
				serializer.attribute(NAMESPACE,"MappingData", "");
				serializer.attribute(NAMESPACE,"OverrideData", entry.getCRDData());
				serializer.attribute(NAMESPACE,"IsActive", entry.getFlagStr());
				// URLEncoder turns a space into '+' and reserved bytes into %XX, so "My Conn"
				// travels as "My+Conn" and URLDecoder in parseXMLArgs restores it.
				serializer.attribute(NAMESPACE, "LcmConnection",URLEncoder.encode(entry.getLCMConnectionName(),"UTF-8"));
				serializer.attribute(NAMESPACE,"lastUpdateTime", entry.getLegacyLastUpdateTimeStr());// for compatibility with old format
				// parseXMLArgs reads this attribute back with XMLUtilities.parseDateText, the
				// counterpart of toDateText.
				serializer.attribute(NAMESPACE,"lastUpdateTimeV2", XMLUtilities.toDateText(entry.getLastUpdateTime()));
				serializer.endTag(NAMESPACE, "ResponseElement");
			}

			serializer.endTag(NAMESPACE, "ResponseElements");
			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");

			// The error message element is emitted only for status 0, so only that status yields a
			// response carrying an error text.
			if (getStatusId() == 0)
			{
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}

			serializer.endTag(NAMESPACE, "Response");
		}
		catch (IllegalArgumentException e)
		{
			// The serializer reports misuse with these unchecked exceptions. Rewrapping them as
			// XmlPullParserException keeps the cause and lets callers handle only the declared
			// exceptions.
			throw new XmlPullParserException(e.getMessage(), null, e);
		}
		catch (IllegalStateException e)
		{
			throw new XmlPullParserException(e.getMessage(), null, e);
		}
	}

	@Override
	public void parseXMLArgs(XmlPullParser pullParser) throws XmlPullParserException, IOException 
	{
		String NAMESPACE = "";
		int event;
		
		// Parse the request id
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			   if(event == XmlPullParser.START_TAG)
			   	{
			   		if ("ResponseId".equals(pullParser.getName()))
					{
			   			break;
					}
			   }
			   event = pullParser.next();
		}
		// The search leaves the parser on the ResponseId start tag, and this one step moves it to
		// the text holding the number.
		event = pullParser.next();
		int lId = Integer.parseInt(pullParser.getText());
		setId(lId);
		
		// Parse the override entries array
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			   if(event == XmlPullParser.START_TAG)
			   	{
			   		if ("ResponseElements".equals(pullParser.getName()))
					{
				   		break;
					}
			   	}
		    event = pullParser.next();
		}
		// The search above leaves the parser on the ResponseElements start tag, the only point
		// where its size attribute can be read.
		int size = Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "size"));
		if (size < 0)
		{
			throw new XmlPullParserException("Invalid ResponseElements size: " + size, pullParser, null);
		}
		List<OverrideData> entries = new ArrayList<OverrideData>();
		// Each pass searches forward from the current event for the next ResponseElement start
		// tag. If size promises more elements than exist, the search runs to END_DOCUMENT and the
		// check below throws; for example, size 2 with one element fails on the second pass.
		for (int i = 0; i < size; i++)
		{
			while (event != XmlPullParser.END_DOCUMENT)
			{
			   	if(event == XmlPullParser.START_TAG)
			   	{
			   		if ("ResponseElement".equals(pullParser.getName()))
					{
			   			break;
					}
			   	}
			    event = pullParser.next();
			 }
			if (event == XmlPullParser.END_DOCUMENT)
			{
				throw new XmlPullParserException("Missing ResponseElement", pullParser, null);
			}
			OverrideData entry = new OverrideData();
			entries.add(entry);
			entry.setDataKey(pullParser.getAttributeValue(NAMESPACE,"DataKey"));
			entry.setInfoObjectType(pullParser.getAttributeValue(NAMESPACE,"InfoObjectType"));
			entry.setCRDData(pullParser.getAttributeValue(NAMESPACE,"OverrideData"));
			entry.parseAndSetFlagStr(pullParser.getAttributeValue(NAMESPACE,"IsActive"));
			entry.setLCMConnectionName(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "LcmConnection"),"UTF-8"));
			entry.parseAndSetLegacyLastUpdateTimeStr(pullParser.getAttributeValue(NAMESPACE,"lastUpdateTime"));
			// The newer time attribute may be absent, in which case it is skipped.
			String lastUpdateTimeV2Str = pullParser.getAttributeValue(NAMESPACE,"lastUpdateTimeV2");
			if(null != lastUpdateTimeV2Str)
				entry.setLastUpdateTime(XMLUtilities.parseDateText(lastUpdateTimeV2Str));
		    // Stepping past the current start tag is required; otherwise the next pass would match
		    // this same ResponseElement again and read it twice.
		    event = pullParser.next();
		}
		// If size was smaller than the real count, the extra elements are never read, and the
		// status search below scans past them.
		setOverrideEntries(entries.toArray(new OverrideData[entries.size()]));
		
		// Parse the response status
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("ResponseStatus".equals(pullParser.getName()))
				{
					break;
				}
			}
			event = pullParser.next();
		}
		
		// The guard keeps the parser from advancing beyond END_DOCUMENT when ResponseStatus is
		// missing; in that case Integer.parseInt below gets no digits and throws.
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = pullParser.next(); // Need to go the next event which is supposed to be text
		}
		
		int lstatus = Integer.parseInt(pullParser.getText());
		setStatusId(lstatus);
		
		// Parse the error message
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			if(event == XmlPullParser.START_TAG)
			{
				if ("ResponseErrorMessage".equals(pullParser.getName()))
				{
					break;
				}
			}
			event = pullParser.next();
		}
		if (event != XmlPullParser.END_DOCUMENT)
		{
			event = pullParser.next(); // Need to go the next event which is supposed to be text
		}
		String errorMessage = pullParser.getText();
		setErrorMessage(errorMessage);
	}
}
