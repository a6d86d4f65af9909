/*
 * Carries the result of a missing-resources lookup as one flat Vector, in which each String cuid
 * is followed by its FileLogEntry, and moves it to and from XML. argsToXML writes ResponseId, then
 * a ResponseElements block with one ResponseElement per pair, then ResponseStatus and, for status
 * 0 only, ResponseErrorMessage. parseXMLArgs walks a pull parser forward through the same tags in
 * the same order to rebuild the Vector, id, status and message. Author, message, title and
 * userName are URL-encoded on write and decoded on read.
 */
package com.torvevia.lcm.service;

import com.torvevia.vms.FileLogEntry;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A <code>ListMissingResources</code> <code>Response</code> class is
 * returned by <code>Service</code> after processing a
 * <code>ListMissingResources</code> <code>Request</code> call.
 * <code>ListMissingResources</code> will return vector of missing
 * resources and there corresponding <code>FileLogEntry</code>
 *
 *
 */
public class ListMissingResourcesResponse extends AbstractResponse
{

	/**
	 * stores vector of missing resourcecuids and there corresponding fileLogEntry
	 *
	 */
	private Vector missingResources = null;

	public ListMissingResourcesResponse() {
	}

	/**
	 * This function returns vector of missing resourcecuids and there corresponding fileLogEntry 
	 */
	public Vector getMissingResources() {
		return missingResources;
	}

	/**
	 * Expects the pair layout argsToXML reads: even indexes hold String cuids and odd indexes
	 * their FileLogEntry, so the size must be even.
	 */
	public void setMissingResources(Vector missingResources) {
		this.missingResources = missingResources;
	}


	public void argsToXML(XmlSerializer serializer)
	throws XmlPullParserException, IOException {


		String NAMESPACE = "";
		Vector fileEntry = this.getMissingResources();
		int index = 0;
		try {
			serializer.startTag(NAMESPACE, "Response");

			serializer.startTag(NAMESPACE, "ResponseId");
			serializer.text(Integer.toString(this.getId()));
			serializer.endTag(NAMESPACE, "ResponseId");

			serializer.startTag(NAMESPACE, "ResponseElements");
			// The count is pairs, not Vector items: 6 items (3 cuids, 3 entries) give size="3",
			// and parseXMLArgs reads exactly that many elements.
			serializer.attribute(NAMESPACE, "size", Integer.toString(fileEntry.size()/2));
			
			// Each pass consumes two slots, the cuid at index and its entry at index+1.
			while(index<fileEntry.size()){
				String cuid = (String)fileEntry.get(index);
				index++;
				FileLogEntry entry  = (FileLogEntry)fileEntry.get(index);
				index++;
				serializer.startTag(NAMESPACE, "ResponseElement");
				serializer.attribute(NAMESPACE, "mainCuid", cuid);
				serializer.attribute(NAMESPACE, "revision", Integer.toString(entry.getRevision()));
				// Free-text fields are URL-encoded with UTF-8, so "a b" is written as "a+b";
				// parseXMLArgs decodes exactly these four fields, so any change here must be
				// mirrored there.
				serializer.attribute(NAMESPACE, "author", URLEncoder.encode(entry.getAuthor(),"UTF-8"));
				serializer.attribute(NAMESPACE, "versionDate", entry.getVersionDate());
				serializer.attribute(NAMESPACE, "message", URLEncoder.encode(entry.getMessage(),"UTF-8"));
				serializer.attribute(NAMESPACE, "title", URLEncoder.encode(entry.getTitle(),"UTF-8"));
				serializer.attribute(NAMESPACE, "userName", URLEncoder.encode(entry.getUserName(),"UTF-8"));
				serializer.attribute(NAMESPACE, "cmsName", entry.getCmsName());
				serializer.attribute(NAMESPACE, "cuid", entry.getCuid());
				serializer.attribute(NAMESPACE, "path", entry.getPath());
				serializer.endTag(NAMESPACE, "ResponseElement");
			}
			serializer.endTag(NAMESPACE, "ResponseElements");

			serializer.startTag(NAMESPACE, "ResponseStatus");
			serializer.text(Integer.toString(this.getStatusId()));
			serializer.endTag(NAMESPACE, "ResponseStatus");

			if (this.getStatusId() == 0) {
				// write error message only for status 0
				serializer.startTag(NAMESPACE, "ResponseErrorMessage");
				serializer.text(this.getErrorMessage());
				serializer.endTag(NAMESPACE, "ResponseErrorMessage");
			}

			serializer.endTag(NAMESPACE, "Response");

		} catch (IllegalArgumentException e) {
			// Serializer argument and state errors reach callers as an IOException wrapping the
			// original exception.
			e.printStackTrace();
			throw new IOException(e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException(e);
		}

	}


	/**
	 * The parser only moves forward, so each step below must look for its tag in the order
	 * argsToXML writes them.
	 */
	public void parseXMLArgs(XmlPullParser pullParser)
	throws XmlPullParserException, IOException {
		String NAMESPACE = "";
		int event = pullParser.getEventType();

		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "ResponseId".equals(pullParser.getName())) ) {
			 event = pullParser.next();
		}
		
		// At this point we should be positioned on 'ResponseId' start tag
		
		// Parse response id and set it for the response
		event = pullParser.next();
		int lId = Integer.parseInt(pullParser.getText());
		this.setId(lId);

	    // Parse the response elements -----------
	    event = pullParser.getEventType();
	    // The search starts from the id text, the current event, and moves on to the
	    // ResponseElements tag.
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseElements".equals(pullParser.getName()))) {
	    	 event = pullParser.next();
	    }
	    // At this point we should be positioned on 'ResponseElements' start tag
	    int size = Integer.parseInt(pullParser.getAttributeValue(NAMESPACE,"size"));
	    
	    Vector entryVector = new Vector();
	    
	    // Reads as many elements as the size attribute states, not up to the closing tag; with
	    // size 0 the Vector stays empty.
	    for(int i=0;i<size;i++){
	    	while ((event != XmlPullParser.END_DOCUMENT) && 
	    			 !(event == XmlPullParser.START_TAG && "ResponseElement".equals(pullParser.getName()))) {
	    		event = pullParser.next();
	    	}
			    // At this point we should be positioned on 'ResponseElement' start tag
			    
			    FileLogEntry[] entries = new FileLogEntry[1];
			    entries[0] = new FileLogEntry();
			    
			    String cuid =pullParser.getAttributeValue(NAMESPACE,"mainCuid");
			    entries[0].setRevision(Integer.parseInt(pullParser.getAttributeValue(NAMESPACE,"revision")));
			    entries[0].setAuthor(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE,"author"),"UTF-8"));
			    entries[0].setVersionDate(pullParser.getAttributeValue(NAMESPACE,"versionDate"));
			    entries[0].setMessage(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE,"message"),"UTF-8"));
			    entries[0].setTitle(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE,"title"),"UTF-8"));
			    entries[0].setUserName(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE,"userName"),"UTF-8"));
			    entries[0].setCmsName(pullParser.getAttributeValue(NAMESPACE,"cmsName"));
			    entries[0].setCuid(pullParser.getAttributeValue(NAMESPACE,"cuid"));
			    entries[0].setPath(pullParser.getAttributeValue(NAMESPACE,"path"));
			    
			    // Stepping past the current ResponseElement start tag is needed first; otherwise
			    // the next pass's search would match this same tag again.
			    event = pullParser.next();
			    
			    // Appended cuid first, then entry, matching the layout argsToXML expects.
			    entryVector.add(cuid);
			    entryVector.add(entries[0]);
		    }
	    
	    // Replaces any earlier Vector rather than merging into it.
	    this.setMissingResources(entryVector);

		while ((event != XmlPullParser.END_DOCUMENT) && 
				 !(event == XmlPullParser.START_TAG && "ResponseStatus".equals(pullParser.getName())) ) {
			 event = pullParser.next();
		}
		    
	    event = pullParser.next();

	    int lstatus = Integer.parseInt(pullParser.getText());
	    this.setStatusId(lstatus);

	    // Parse the error message------------------------------------------------
	    event = pullParser.getEventType();
	    // ResponseErrorMessage is written only for status 0, so for other statuses this search
	    // ends at the end of the document and the message is left unchanged.
	    while ((event != XmlPullParser.END_DOCUMENT) && 
	    		 !(event == XmlPullParser.START_TAG && "ResponseErrorMessage".equals(pullParser.getName())) ) {
	    	 event = pullParser.next();
	    }
	    
	    // Possibility that no more elements are left
	    if (event != XmlPullParser.END_DOCUMENT) {
	    	event = pullParser.next();

    		String errorMessage = pullParser.getText();
    		this.setErrorMessage(errorMessage);
	    }
	}


}
