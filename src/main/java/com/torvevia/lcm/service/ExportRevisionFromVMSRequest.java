/*
 * Carries a CUID, a parent id, a copy flag, a version, a pseudo revision and a from-delete flag,
 * and maps them to a fixed sequence of XML elements: CuId, ParentId, CreateCopy, Version,
 * PseudoVersion and IsFromDelete. Each value is element text except the parent id, which is sent
 * as a parentID attribute on an otherwise empty ParentId element. Parsing searches forward for
 * each element in that order, converts booleans with Boolean.parseBoolean and numbers with
 * Integer.parseInt, and stores the results through the setters.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ExportRevisionFromVMSRequest extends AbstractRequest
{
    private static final long serialVersionUID = 1L;
    private String cuid;
    String resources;
    String parentID;
    boolean createCopy;
    int version;
    /**
     * Written and read under the element name PseudoVersion.
     */
    int psuedoRevision;
    boolean isFromDelete;
    
    public String getCuid()
    {
        return this.cuid;
    }

    public void setCuid(String cuid)
    {
        this.cuid = cuid;
    }
    public String getResources()
    {
        return this.resources;
    }

    public void setResources(String resources)
    {
        this.resources = resources;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public boolean isCreateCopy() {
        return createCopy;
    }

    public void setCreateCopy(boolean createCopy) {
        this.createCopy = createCopy;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPsuedoRevision() {
        return psuedoRevision;
    }

    public void setPsuedoRevision(int psuedoRevision) {
        this.psuedoRevision = psuedoRevision;
    }

    public boolean isFromDelete() {
        return isFromDelete;
    }

    public void setFromDelete(boolean isFromDelete) {
        this.isFromDelete = isFromDelete;
    }

    @Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
        
        serializer.startTag(NAMESPACE, "CuId"); //$NON-NLS-1$
        serializer.text(this.getCuid()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "CuId"); //$NON-NLS-1$

        // Both branches write the same ParentId element; a null parent id becomes an empty
        // parentID attribute, so it parses back as "" rather than null.
        if (this.getParentID() != null)
        {
            serializer.startTag(NAMESPACE, "ParentId"); //$NON-NLS-1$
            serializer.attribute(NAMESPACE, "parentID", getParentID());
            serializer.endTag(NAMESPACE, "ParentId"); //$NON-NLS-1$
        }
        else
        {
            serializer.startTag(NAMESPACE, "ParentId"); //$NON-NLS-1$
            serializer.attribute(NAMESPACE, "parentID", ""); //$NON-NLS-1$ //$NON-NLS-2$
            serializer.endTag(NAMESPACE, "ParentId"); //$NON-NLS-1$      
        }
        serializer.startTag(NAMESPACE, "CreateCopy"); //$NON-NLS-1$
        // new Boolean(b).toString() yields "true" or "false", which Boolean.parseBoolean reads
        // back as the same value.
        serializer.text(new Boolean(createCopy).toString()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "CreateCopy"); //$NON-NLS-1$

        serializer.startTag(NAMESPACE, "Version"); //$NON-NLS-1$
        serializer.text(Integer.toString(this.getVersion())); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "Version"); //$NON-NLS-1$

        serializer.startTag(NAMESPACE, "PseudoVersion"); //$NON-NLS-1$
        serializer.text(Integer.toString(this.getPsuedoRevision())); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "PseudoVersion"); //$NON-NLS-1$

        serializer.startTag(NAMESPACE, "IsFromDelete"); //$NON-NLS-1$
        serializer.text(new Boolean(isFromDelete).toString()); //$NON-NLS-1$
        serializer.endTag(NAMESPACE, "IsFromDelete"); //$NON-NLS-1$
    }

    @Override
    public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        String NAMESPACE = ""; //$NON-NLS-1$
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
        // Steps from the CuId start tag onto its text without an END_DOCUMENT check, as do the
        // CreateCopy, Version and PseudoVersion steps below.
        parser.next();
        String lCuid = parser.getText();
        this.setCuid(lCuid);
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("ParentId".equals(parser.getName())) //$NON-NLS-1$
                    break;
            }
            event = parser.next();
        }
        // The parent id is an attribute of the start tag, so it is read while the parser is still
        // on that tag, before next() moves it on.
        String parentID = parser.getAttributeValue(NAMESPACE, "parentID");
        parser.next();
        this.setParentID(parentID);

        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("CreateCopy".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        parser.next();
        String createCopy = parser.getText();
        // Any text other than "true" in any letter case, such as "1", gives false.
        this.setCreateCopy(Boolean.parseBoolean(createCopy));

        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("Version".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        parser.next();
        String version = parser.getText();
        // Integer.parseInt throws NumberFormatException on text that is not a decimal integer,
        // such as "1.5", and the remaining fields are then not read.
        this.setVersion(Integer.parseInt(version));

        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("PseudoVersion".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        parser.next();
        String pseudoVersion = parser.getText();
        this.setPsuedoRevision(Integer.parseInt(pseudoVersion));
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if (event == XmlPullParser.START_TAG)
            {
                if ("IsFromDelete".equals(parser.getName())) //$NON-NLS-1$
                {
                    break;
                }
            }
            event = parser.next();
        }
        
        
        // Only this last step checks for END_DOCUMENT; when IsFromDelete is missing, the text read
        // at the end goes to parseBoolean, which yields false unless it is "true".
        if(event != XmlPullParser.END_DOCUMENT)
        {
            parser.next();
        }
        String isFromDelete = parser.getText();
        this.setFromDelete(Boolean.parseBoolean(isFromDelete));
    }
}
