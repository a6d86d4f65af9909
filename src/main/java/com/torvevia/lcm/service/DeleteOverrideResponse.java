/*
 * Converts a delete-override response to a Response element and back; the response holds an id, a
 * status, result text, and an error message sent only for status 0. Parsing walks the events
 * forward, looking for ResponseId, ResponseStatus, ResponseResult and ResponseErrorMessage in
 * turn, and stores each element's text through the setters, converting the id and status to int.
 * Unlike the other fields, an empty ResponseResult is read as an empty string.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DeleteOverrideResponse extends AbstractResponse
{
    private static final long serialVersionUID = 1L;
    /**
     * Empty by default, so argsToXML passes a non-null value to the serializer when no result was
     * set.
     */
    private String result = "";   //$NON-NLS-1$
    
    public String getResult()
    {
        return this.result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    @Override
    public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = "";   //$NON-NLS-1$
        // Serializer IllegalArgumentException and IllegalStateException are printed and rethrown,
        // so output that stops partway is not returned as a complete response.
        try
        {
            {
                serializer.startTag(NAMESPACE, "Response");  //$NON-NLS-1$
                {
                    serializer.startTag(NAMESPACE, "ResponseId");      //$NON-NLS-1$
                    serializer.text(Integer.toString(this.getId()));               
                    serializer.endTag(NAMESPACE, "ResponseId");  //$NON-NLS-1$

                    serializer.startTag(NAMESPACE, "ResponseStatus");      //$NON-NLS-1$
                    serializer.text(Integer.toString(this.getStatusId()));               
                    serializer.endTag(NAMESPACE, "ResponseStatus");  //$NON-NLS-1$
                    
                    serializer.startTag(NAMESPACE, "ResponseResult");      //$NON-NLS-1$
                    serializer.text(this.getResult());
                    serializer.endTag(NAMESPACE, "ResponseResult");  //$NON-NLS-1$
                    
                    // Only exactly 0 adds ResponseErrorMessage; a response with status 2, for
                    // example, is written with three children.
                    if(this.getStatusId() == 0)
                    {
                        serializer.startTag(NAMESPACE, "ResponseErrorMessage");      //$NON-NLS-1$
                        serializer.text(this.getErrorMessage());
                        serializer.endTag(NAMESPACE, "ResponseErrorMessage");  //$NON-NLS-1$                     
                    }
                }
                     
                serializer.endTag(NAMESPACE, "Response");   //$NON-NLS-1$
            }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            // The same unchecked exception is rethrown unchanged, so callers see
            // IllegalArgumentException or IllegalStateException rather than an IOException.
            throw e;
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("ResponseId".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        // Moves from the ResponseId start tag onto its text; when the tag was not found, the
        // parser is left at END_DOCUMENT.
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        int lId = Integer.parseInt(parser.getText());
        this.setId(lId);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("ResponseStatus".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        int lstatus = Integer.parseInt(parser.getText());
        this.setStatusId(lstatus);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("ResponseResult".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        // After next(), an element written as <ResponseResult></ResponseResult> leaves the parser
        // on END_TAG rather than TEXT, so "" is stored; for <ResponseResult>ok</ResponseResult>
        // the text "ok" is stored.
        String result = parser.getEventType() == XmlPullParser.END_TAG ? "" : parser.getText();   //$NON-NLS-1$
        this.setResult(result);
        
        // For a nonzero status the error element was never written, so this loop ends at
        // END_DOCUMENT and the message is read from that event.
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("ResponseErrorMessage".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        String errorMessage = parser.getText();
        this.setErrorMessage(errorMessage);
    }
    
}
