/*
 * Converts an export response to XML and back, where the result is a three-string array sent as
 * attributes of an empty ResponseResult element rather than as text. The id, the status and the
 * status-0 error message travel as element text. parseXMLArgs rebuilds the array in the same index
 * order that argsToXML reads it.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ExportRevisionFromVMSResponse extends AbstractResponse
{
    private static final long serialVersionUID = -3984894048630291130L;
    /**
     * Index 0 is written as opStreamStr, index 1 as fileName and index 2 as fileExtn; the default
     * array holds three nulls, and argsToXML needs at least three elements.
     */
    private String[] result = new String[3];
    
    public String[] getResult()
    {
        return this.result;
    }

    public void setResult(String[] result)
    {
        this.result = result;
    }

    @Override
    public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        try
        {
            {
                // IllegalArgumentException and IllegalStateException from the serializer are
                // printed and rethrown to the caller.
                serializer.startTag(NAMESPACE, "Response"); //$NON-NLS-1$
                {
                    serializer.startTag(NAMESPACE, "ResponseId"); //$NON-NLS-1$
                    serializer.text(Integer.toString(this.getId()));
                    serializer.endTag(NAMESPACE, "ResponseId"); //$NON-NLS-1$

                    serializer.startTag(NAMESPACE, "ResponseStatus"); //$NON-NLS-1$
                    serializer.text(Integer.toString(this.getStatusId()));
                    serializer.endTag(NAMESPACE, "ResponseStatus"); //$NON-NLS-1$

                    serializer.startTag(NAMESPACE, "ResponseResult"); //$NON-NLS-1$
                    // Attributes are matched by name, not by position; fileName comes from index 1
                    // even though it is written first.
                    serializer.attribute(NAMESPACE, "fileName", this.getResult()[1]); //$NON-NLS-1$
                    serializer.attribute(NAMESPACE, "opStreamStr", this.getResult()[0]); //$NON-NLS-1$
                    serializer.attribute(NAMESPACE, "fileExtn", this.getResult()[2]); //$NON-NLS-1$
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
            // Rethrows the same unchecked exception unchanged instead of wrapping it in an
            // IOException.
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
        String NAMESPACE = ""; //$NON-NLS-1$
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

        // This scan stops on the ResponseResult start tag and, unlike the other fields, is not
        // followed by next(), because the values are attributes of that tag.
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
      
        String fileName = parser.getAttributeValue(NAMESPACE, "fileName"); //$NON-NLS-1$
        String opStreamStr = parser.getAttributeValue(NAMESPACE, "opStreamStr"); //$NON-NLS-1$
        String fileExtn = parser.getAttributeValue(NAMESPACE, "fileExtn"); //$NON-NLS-1$
        // Rebuilds the array as {opStreamStr, fileName, fileExtn}, matching indexes 0, 1 and 2
        // used when writing; a missing attribute leaves null in its slot.
        String[] strArray = {opStreamStr, fileName, fileExtn};
        this.setResult(strArray);

        // The search continues past the ResponseResult start tag; for a nonzero status no error
        // element exists, so the message is read at END_DOCUMENT.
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
