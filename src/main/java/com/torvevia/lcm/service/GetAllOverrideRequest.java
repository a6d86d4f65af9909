/*
 * Carries a single kind string, written as the text of a Kind element and read back by scanning
 * forward to that element and taking the text just after its start tag.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetAllOverrideRequest extends AbstractRequest
{

    private static final long serialVersionUID = 1L;
    String kind;
    
    public GetAllOverrideRequest()
    {
        super();
    }

    public String getKind()
    {
        return this.kind;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }
    @Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "Kind"); //$NON-NLS-1$
        serializer.text(this.getKind()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "Kind"); //$NON-NLS-1$
    }

    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("Kind".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        // The check stops the parser from stepping past the end when Kind is absent; in that case
        // the kind is read from the END_DOCUMENT event.
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        String lkind = parser.getText();
        this.setKind(lkind);

    }
}
