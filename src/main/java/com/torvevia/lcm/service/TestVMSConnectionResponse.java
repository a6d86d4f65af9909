/*
 * Writes and reads the XML reply to a VMS connection test: a Response element holding ResponseId,
 * ResponseStatus and ResponseResult, plus ResponseErrorMessage only when the status is 0.
 * argsToXML emits these elements in that order. parseXMLArgs reads them back by scanning forward
 * from its current position for each start tag in turn, so it depends on that same order.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Response class to test VMS connection.
 */
public class TestVMSConnectionResponse extends AbstractResponse
{
	/**
	 * Starts as an empty string, so a response whose result was never set still writes an empty
	 * ResponseResult element.
	 */
	private String result = "";
	
	public String getResult() 
    {
		return result;
	}
	public void setResult(String result) 
    {
		this.result = result;
	}
	@Override
	public void argsToXML(XmlSerializer ser) 
			throws XmlPullParserException, IOException 
   {
		// An empty namespace writes every element unqualified.
		String NAMESPACE = "";
		
		try {
				ser.startTag(NAMESPACE, "Response");
				ser.startTag(NAMESPACE, "ResponseId");
				ser.text(Integer.toString(getId()));
				ser.endTag(NAMESPACE, "ResponseId");
				ser.startTag(NAMESPACE, "ResponseStatus");
				ser.text(Integer.toString(getStatusId()));
				ser.endTag(NAMESPACE, "ResponseStatus");
				ser.startTag(NAMESPACE, "ResponseResult");
				ser.text(getResult());
				ser.endTag(NAMESPACE, "ResponseResult");
				// Status 0 marks a failed test, so the error message element is written only then
				// and is left out for any other status.
				if(getStatusId() == 0)
				{
					ser.startTag(NAMESPACE, "ResponseErrorMessage");
					ser.text(getErrorMessage());
					ser.endTag(NAMESPACE, "ResponseErrorMessage");
				}
				ser.endTag(NAMESPACE, "Response");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new IOException(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
	}
	@Override
	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException 
	{
		int event = parser.getEventType();
		 
		// Skips events until the ResponseId start tag; each later search resumes from here, so an
		// element placed earlier than expected would be missed.
		while(event != XmlPullParser.END_DOCUMENT)
		{ 
			if (XmlPullParser.START_TAG == event && "ResponseId".equals(parser.getName()))
				break;
			event = parser.next();
		}  
		// Moves from the start tag to the following event and reads its text, which assumes the id
		// is written directly inside the element.
		parser.next();
		int lId = Integer.parseInt(parser.getText());
		setId(lId);
		 
		event = parser.getEventType();
		// Continues from the id's text event toward ResponseStatus, the second element argsToXML
		// writes.
		while(event != XmlPullParser.END_DOCUMENT)
		{ 
			if (XmlPullParser.START_TAG == event && "ResponseStatus".equals(parser.getName()))
				break;
			event = parser.next();
		}  
 
		parser.next();
		int lstatus = Integer.parseInt(parser.getText());
		setStatusId(lstatus);
		
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT)
		{ 
			if (XmlPullParser.START_TAG == event && "ResponseResult".equals(parser.getName()))
				break;
			event = parser.next();
		} 
 
		// The result is taken as-is from the event after the ResponseResult start tag; no trimming
		// or conversion is applied.
		parser.next();
		String result = parser.getText();
		setResult(result);
			   
		event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT)
		{ 
			if (XmlPullParser.START_TAG == event && "ResponseErrorMessage".equals(parser.getName()))
				break;
			event = parser.next();
		}  
		
		// The error message element is optional
		if(event != XmlPullParser.END_DOCUMENT)
		{ 
			// Steps to the message text only when the optional element was found; otherwise the
			// parser stays at the end of the document.
			parser.next();
		}
		
		
		// When no ResponseErrorMessage element exists, this reads the text at the end-of-document
		// position and stores that as the error message.
		String errorMessage = parser.getText();
		setErrorMessage(errorMessage);
	}

}
