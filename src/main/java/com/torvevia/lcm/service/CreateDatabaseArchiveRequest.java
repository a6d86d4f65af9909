/*
 * Carries a job CUID and a legacy-format flag, and maps them to two sibling XML elements, JobCuid
 * followed by UseLegacyFormat. customArgsToXML writes them in that order and parseCustomXMLArgs
 * reads them back in the same order, so a change to one method must be matched in the other.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CreateDatabaseArchiveRequest extends AbstractRequest
{
    private static final long serialVersionUID = 1L;
    String jobCuid;
    boolean useLegacyFormat;
    public String getJobCuid() {
        return jobCuid;
    }
    public void setJobCuid(String jobCuid) {
        this.jobCuid = jobCuid;
    }
    public boolean useLegacyFormat() {
        return useLegacyFormat;
    }
    public void setUseLegacyFormat(boolean useLegacyFormat) {
        this.useLegacyFormat = useLegacyFormat;
    }
    
    @Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "JobCuid"); //$NON-NLS-1$
        serializer.text(getJobCuid()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "JobCuid"); //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "UseLegacyFormat"); //$NON-NLS-1$
        // Boolean.toString gives exactly "true" or "false", which Boolean.parseBoolean turns back
        // into the same value.
        serializer.text(Boolean.toString(useLegacyFormat)); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "UseLegacyFormat"); //$NON-NLS-1$       
    }

    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Scans forward from the parser's current event to the JobCuid start tag and never moves
        // back, so JobCuid must come before UseLegacyFormat in the input.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("JobCuid".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
        {
            // Steps from the start tag onto the element's content so that getText returns the
            // CUID; if the tag was never found, the parser stays at END_DOCUMENT and the text is
            // read from that event.
            parser.next();
        }
         
        String lJobCuid = parser.getText();
        this.setJobCuid(lJobCuid);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("UseLegacyFormat".equals(parser.getName())) //$NON-NLS-1$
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
         
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" gives
        // true while "yes" or "1" give false.
        String useLegacyFormat = parser.getText();
        this.setUseLegacyFormat(Boolean.parseBoolean(useLegacyFormat));
    }
}
