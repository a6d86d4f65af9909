/*
 * Holds the arguments for fetching one revision of an infoObject and converts them to and from XML
 * through the AbstractRequest hooks. The arguments are a cuid, a parent id, a copy flag, a
 * version, a pseudo-revision and a delete flag. customArgsToXML writes one element per field in a
 * fixed order. parseCustomXMLArgs scans a forward-only pull parser for the same tags in that same
 * order, so a tag moved or dropped on one side makes the other side read the wrong value or run to
 * the end of the document.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The <code>GetRevisionRequest</code> is sent from the client to the server to retrieve the revision 
 * of the infoObject represented by the <code>cuid</code> published in the request.
 * 
 * @see com.torvevia.lcm.service.GetRevisionResponse
 */
public class GetRevisionRequest extends AbstractRequest {
        private static final long serialVersionUID = 1L;
	private String cuid;
	/**
	 * These fields have package access, not private, so code in the same package can read and
	 * write them directly as well as through the accessors.
	 */
	String resources;
	String parentID;
	boolean createCopy;
	int version;
	int psuedoRevision; 
	boolean isFromDelete;
    
	public String getCuid() {
	
		return cuid;
	}
	public void setCuid(String cuid) {
	
		this.cuid = cuid;
	}
	public String getResources()
	{
		return resources;
	}
	public void setResources(String resources)
	{
		this.resources = resources;
	}
	public String getParentID()
	{
		return parentID;
	}
	public void setParentID(String parentID)
	{
		this.parentID = parentID;
	}
	public boolean isCreateCopy()
	{
		return createCopy;
	}
	public void setCreateCopy(boolean createCopy)
	{
		this.createCopy = createCopy;
	}
	public int getVersion()
	{
		return version;
	}
	public void setVersion(int version)
	{
		this.version = version;
	}
	public int getPsuedoRevision()
	{
		return psuedoRevision;
	}
	public void setPsuedoRevision(int psuedoRevision)
	{
		this.psuedoRevision = psuedoRevision;
	}
	public boolean isFromDelete()
	{
		return isFromDelete;
	}
	public void setFromDelete(boolean isFromDelete)
	{
		this.isFromDelete = isFromDelete;
	}
	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractRequest#customArgsToXML(org.xmlpull.v1.XmlSerializer)
	 */
	@Override
	public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException,IOException
	{
		String	NAMESPACE = "";
		
		serializer.startTag(NAMESPACE, "CuId");
		serializer.text(getCuid());
		serializer.endTag(NAMESPACE, "CuId");
		
		// The parent id travels as a parentID attribute on an empty ParentId element. A null value
		// is written as an empty string, so after a round trip a null parent comes back as "".
		if (getParentID() != null)
		{
			serializer.startTag(NAMESPACE, "ParentId");
			serializer.attribute(NAMESPACE, "parentID", getParentID());
			serializer.endTag(NAMESPACE, "ParentId");
		}
		else
		{
			serializer.startTag(NAMESPACE, "ParentId");
			serializer.attribute(NAMESPACE, "parentID", "");
			serializer.endTag(NAMESPACE, "ParentId");
		}
		
		serializer.startTag(NAMESPACE, "CreateCopy");
		// Booleans are written as "true" or "false"; parsing uses Boolean.parseBoolean, which
		// turns any other text into false.
		serializer.text(new Boolean(createCopy).toString());
		serializer.endTag(NAMESPACE, "CreateCopy");
		
		serializer.startTag(NAMESPACE, "Version");
		serializer.text(Integer.toString(getVersion()));
		serializer.endTag(NAMESPACE, "Version");

		// The element is named PseudoVersion but carries the psuedoRevision value, and parsing
		// maps it back to the same field.
		serializer.startTag(NAMESPACE, "PseudoVersion");
		serializer.text(Integer.toString(getPsuedoRevision()));
		serializer.endTag(NAMESPACE, "PseudoVersion");
		
		serializer.startTag(NAMESPACE, "IsFromDelete");
		serializer.text(new Boolean(isFromDelete).toString());
		serializer.endTag(NAMESPACE, "IsFromDelete");
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractRequest#parseCustomXMLArgs(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException,IOException
	{
		String NAMESPACE = "";
		int event = parser.getEventType();
		// skip to the CuId tag
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("CuId".equals(parser.getName())) {
					break;
				}
			}
			event = parser.next();
		}
		// CUID
		event = parser.next();
		final String lCuid = parser.getText();
		setCuid(lCuid);	

		// skip to the ParentId tag
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("ParentId".equals(parser.getName())) {
					break;
				}
			}
			event = parser.next();
		}
		// attribute
		final String parentID = parser.getAttributeValue(NAMESPACE,"parentID");
		// The attribute is read while the parser still sits on the ParentId start tag; only then
		// does the parser move on.
		event = parser.next();
		setParentID(parentID);	

		// skip to the CreateCopy tag
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("CreateCopy".equals(parser.getName())) {
					break;
				}
			}
			event = parser.next();
		}
		event = parser.next();
		final String createCopy = parser.getText();
		setCreateCopy(Boolean.parseBoolean(createCopy));
		
		// skip to the Version tag
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("Version".equals(parser.getName())) {
					break;
				}
			}
			event = parser.next();
		}
		event = parser.next();
		final String version = parser.getText();
		// Version and PseudoVersion text goes through Integer.parseInt, so an empty or non-numeric
		// value throws NumberFormatException.
		setVersion(Integer.parseInt(version));
		
		// skip to the PseudoVersion tag
				while (event != XmlPullParser.END_DOCUMENT) {
					if (event == XmlPullParser.START_TAG) {
						if ("PseudoVersion".equals(parser.getName())) {
							break;
						}
					}
					event = parser.next();
				}
				event = parser.next();
				final String pseudoVersion = parser.getText();
				setPsuedoRevision(Integer.parseInt(pseudoVersion));
				
				// skip to the IsFromDelete tag
				while (event != XmlPullParser.END_DOCUMENT) {
					if (event == XmlPullParser.START_TAG) {
						if ("IsFromDelete".equals(parser.getName())) {
							break;
						}
					}
					event = parser.next();
				}
				// Unlike the earlier steps, this one moves to the text only if IsFromDelete was
				// found, so a missing tag does not step past the end of the document.
				if (event != XmlPullParser.END_DOCUMENT)
					parser.next();
				final String isFromDelete = parser.getText();	
				setFromDelete(Boolean.parseBoolean(isFromDelete));	
	}
}
