/*
 * Serializes a response's id, status, result string and optional error message into a Response
 * element, and parses them back. argsToXML writes ResponseId, ResponseStatus and ResponseResult,
 * and adds ResponseErrorMessage only when the status is 0. parseXMLArgs scans forward for each of
 * the four names in that same order and stores their text through the setters. The id, status and
 * error message come from inherited accessors, so both methods rely on the superclass for those
 * values.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CreateDatabseArchiveResponse extends AbstractResponse
{
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty string, so argsToXML passes the serializer a non-null result when
     * setResult has not been called.
     */
    private String result ="";
    
    public String getResult()
    {
        return this.result;
    }

    public void setResult(String result2)
    {
        this.result = result2;
    }

    @Override
    public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = "";   //$NON-NLS-1$
        // IllegalArgumentException and IllegalStateException from the serializer are printed and
        // rethrown as IOException, so the caller does not treat a partial write as complete.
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

                    // Only a status of exactly 0 adds the error element; with status 1 or -1, for
                    // example, the output ends after ResponseResult.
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
            throw new IOException(e);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @Override
    public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Each search starts where the previous one stopped and never rewinds, so the four
        // elements are found only if they appear in the order argsToXML writes them.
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
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        // Integer.parseInt throws NumberFormatException when the element text is not a decimal
        // integer, and none of the later fields are read in that case.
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
         
        String result = parser.getText();
        this.setResult(result);
        
        // When the status was not 0, no ResponseErrorMessage element exists. This search then runs
        // to END_DOCUMENT, the next() below is skipped, and the error message is read from the
        // END_DOCUMENT event.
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
