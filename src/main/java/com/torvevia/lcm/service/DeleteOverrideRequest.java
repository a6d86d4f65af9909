/*
 * Holds an infoobject type and a data key, and maps them to two sibling XML elements, DataKey
 * followed by InfoobjectType. Writing and parsing use the same fixed order; parsing scans forward
 * for each name in turn and takes the text just after its start tag.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DeleteOverrideRequest extends AbstractRequest
{
    private static final long serialVersionUID = 1L;
    String infoobjectType;
    String dataKey;
    public DeleteOverrideRequest()
    {
        super();
    }

    public String getInfoobjectType() {
        return infoobjectType;
    }

    public void setInfoobjectType(String infoobjectType) {
        this.infoobjectType = infoobjectType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        // DataKey is written before InfoobjectType even though the fields are declared in the
        // other order, and parseCustomXMLArgs expects exactly this order.
        serializer.startTag(NAMESPACE, "DataKey"); //$NON-NLS-1$
        serializer.text(this.getDataKey()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "DataKey"); //$NON-NLS-1$
        serializer.startTag(NAMESPACE, "InfoobjectType"); //$NON-NLS-1$
        serializer.text(this.getInfoobjectType()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "InfoobjectType"); //$NON-NLS-1$
        
    }

    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Keeps reading events until the DataKey start tag or the end of the document; any element
        // with another name, including an InfoobjectType that appears first, is passed over.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("DataKey".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        // Does not advance past END_DOCUMENT when DataKey is missing; otherwise it moves from the
        // start tag onto the element's text.
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
         
        String ldataKey = parser.getText();
        this.setDataKey(ldataKey);
        // The second search continues from the DataKey content onward, so InfoobjectType is found
        // only if it follows DataKey.
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("InfoobjectType".equals(parser.getName())) //$NON-NLS-1$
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
         
        String lInfoobjectType = parser.getText();
        this.setInfoobjectType(lInfoobjectType);
        
    }
}
