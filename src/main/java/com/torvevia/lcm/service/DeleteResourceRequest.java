/*
 * Writes the CUID as plain CuId text and the message as URL-encoded Message text, and parses both
 * back in that order, decoding the message on the way in.
 */
package com.torvevia.lcm.service;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request to delete a resource. Carries the CUID of the resource to be deleted and a message
 * associated with the call; the message is URL-encoded in the XML form.
 * 
 */
public class DeleteResourceRequest extends AbstractRequest
{
    private static final long serialVersionUID = 1L;
	private String cuid;
    private String message;
    
    public String getCuid()
    {
        return this.cuid;
    }

    public void setCuid(String cuid)
    {
        this.cuid = cuid;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "CuId"); //$NON-NLS-1$
        serializer.text(this.getCuid()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "CuId"); //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "Message"); //$NON-NLS-1$
        // URLEncoder with UTF-8 turns "a b&c" into "a+b%26c", so the element text holds no spaces
        // or ampersands; parseCustomXMLArgs applies URLDecoder to restore the message.
        serializer.text(URLEncoder.encode(this.getMessage(), "UTF-8"));  //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "Message"); //$NON-NLS-1$
    }

    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("CuId".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        // Moves from the CuId start tag onto its text without checking for END_DOCUMENT first, so
        // the scan above must find CuId for the value to be read.
        parser.next();
        String lCuid = parser.getText();
        this.setCuid(lCuid);

        // The Message search starts after the CuId content, so Message must follow CuId in the
        // input.
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("Message".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        parser.next();
        // An empty Message element leaves the parser on END_TAG, so "" is used and decodes to "";
        // otherwise text such as "a+b%26c" decodes back to "a b&c".
        String lMessage = parser.getEventType() == XmlPullParser.END_TAG ? "" : parser.getText(); //$NON-NLS-1$
        this.setMessage(URLDecoder.decode(lMessage, "UTF-8")); //$NON-NLS-1$

    }
   
}
