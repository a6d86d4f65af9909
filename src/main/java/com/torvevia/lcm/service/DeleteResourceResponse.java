/*
 * Writes the response's id, status and result, plus the error message when the status is 0, as
 * children of a Response element. It reads them back by scanning forward for each element name in
 * the order written. The id, status and error message belong to the superclass and are reached
 * only through its accessors.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Response to a delete-resource request. Besides id and status it carries a result string and,
 * when the status is 0, an error message.
 * 
 */
public class DeleteResourceResponse extends AbstractResponse
{
    /**
     * Defaults to an empty string, so argsToXML has a non-null result to write when setResult has
     * not been called.
     */
    private String result = ""; //$NON-NLS-1$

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
        String NAMESPACE = ""; //$NON-NLS-1$
        // IllegalArgumentException and IllegalStateException from the serializer are printed and
        // rethrown as IOException, since any tags already emitted remain.
        try
        {
            {
                serializer.startTag(NAMESPACE, "Response"); //$NON-NLS-1$
                {
                    serializer.startTag(NAMESPACE, "ResponseId"); //$NON-NLS-1$
                    // Integer.toString gives decimal text such as "42" or "-1", which parseXMLArgs
                    // turns back into an int with Integer.parseInt.
                    serializer.text(Integer.toString(this.getId()));
                    serializer.endTag(NAMESPACE, "ResponseId"); //$NON-NLS-1$

                    serializer.startTag(NAMESPACE, "ResponseStatus"); //$NON-NLS-1$
                    serializer.text(Integer.toString(this.getStatusId()));
                    serializer.endTag(NAMESPACE, "ResponseStatus"); //$NON-NLS-1$

                    serializer.startTag(NAMESPACE, "ResponseResult"); //$NON-NLS-1$
                    serializer.text(this.getResult());
                    serializer.endTag(NAMESPACE, "ResponseResult"); //$NON-NLS-1$                    

                    if (this.getStatusId() == 0)
                    {
                        serializer.startTag(NAMESPACE, "ResponseErrorMessage"); //$NON-NLS-1$
                        serializer.text(this.getErrorMessage());
                        serializer.endTag(NAMESPACE, "ResponseErrorMessage"); //$NON-NLS-1$
                    }
                }

                serializer.endTag(NAMESPACE, "Response"); //$NON-NLS-1$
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
        // Each scan begins at the parser's current event, so the four searches use up the input in
        // one forward pass and expect the order that argsToXML writes.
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
        // Steps onto the ResponseId text with no END_DOCUMENT check, unlike the error-message step
        // below, so ResponseId, ResponseStatus and ResponseResult are expected to be present.
        parser.next();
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
        parser.next();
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
        parser.next();
        String result = parser.getText();
        this.setResult(result);

        // The guarded step handles a response without ResponseErrorMessage, which argsToXML
        // produces for any status other than 0; the message is then read from the END_DOCUMENT
        // event.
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
        if (event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }

        String errorMessage = parser.getText();
        this.setErrorMessage(errorMessage);
    }

}
