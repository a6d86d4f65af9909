/*
 * Carries a workspace revision, a repository revision and a list of file log entries, along with
 * the shared id, status and error message, and converts them to and from XML. argsToXML writes
 * ResponseId, WorkSpaceRevision and RepositoryRevision first. It then writes a ResponseElements
 * block with a size attribute and one ResponseElement per entry, then ResponseStatus and, only for
 * status 0, ResponseErrorMessage. parseXMLArgs reads them in the same order, each step scanning
 * forward from where the previous one stopped, and fills a new FileLogEntry for each element.
 * Free-text entry fields are URL-encoded on write and decoded on read.
 */
package com.torvevia.lcm.service;

import com.torvevia.vms.FileLogEntry;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GetObjectDataResponse extends AbstractResponse
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Both revisions are written as plain decimal text and parsed back with Integer.parseInt, so a
	 * value such as -1 round-trips unchanged.
	 */
	private int workSpaceRevision;
	private int repositoryRevision;
	/**
	 * Must be non-null when argsToXML runs, because its length is read without a check; an empty
	 * array is written as size 0.
	 */
	private FileLogEntry[] fileLogEntries;

	public GetObjectDataResponse()
	{
	    
	}

    public int getWorkSpaceRevision ()
    {
        return workSpaceRevision;
    }

    public void setWorkSpaceRevision (int iWorkSpaceRevision)
    {
        workSpaceRevision = iWorkSpaceRevision;
    }

    public int getRepositoryRevision ()
    {
        return repositoryRevision;
    }

    public void setRepositoryRevision (int iRepositoryRevision)
    {
        repositoryRevision = iRepositoryRevision;
    }

    public FileLogEntry[] getFileLogEntries ()
    {
        return fileLogEntries;
    }

    public void setFileLogEntries (FileLogEntry[] iEntries)
    {
        fileLogEntries = iEntries;
    }

    /**
     * Any IllegalArgumentException or IllegalStateException from the serializer is not caught here
     * and reaches the caller as thrown.
     */
    @Override
    public void argsToXML (XmlSerializer serializer) throws XmlPullParserException, IOException
    {
        String NAMESPACE = "";
        
        serializer.startTag(NAMESPACE, "Response");
        
        serializer.startTag(NAMESPACE, "ResponseId");
        serializer.text(Integer.toString(getId()));
        serializer.endTag(NAMESPACE, "ResponseId");
        
        serializer.startTag(NAMESPACE, "WorkSpaceRevision");
        serializer.text(Integer.toString(getWorkSpaceRevision()));
        serializer.endTag(NAMESPACE, "WorkSpaceRevision");
        
        serializer.startTag(NAMESPACE, "RepositoryRevision");
        serializer.text(Integer.toString(getRepositoryRevision()));
        serializer.endTag(NAMESPACE, "RepositoryRevision");

        FileLogEntry[] fileEntry = getFileLogEntries();
        serializer.startTag(NAMESPACE, "ResponseElements");
        // The size attribute fixes how many ResponseElement tags parseXMLArgs will read back.
        serializer.attribute(NAMESPACE, "size", Integer.toString(fileEntry.length));
        for (int index = 0; index < fileEntry.length; index++)
        {
            FileLogEntry entry = fileEntry[index];
            serializer.startTag(NAMESPACE, "ResponseElement");
            serializer.attribute("", "revision", Integer.toString(entry.getRevision()));
            // Only author, message, title and userName are URL-encoded; for example, a message
            // "fix a&b" is sent as "fix+a%26b". parseXMLArgs decodes exactly these four, and the
            // remaining attributes travel as they are.
            serializer.attribute("", "author", URLEncoder.encode(entry.getAuthor(),"UTF-8"));
            serializer.attribute("", "versionDate", entry.getVersionDate());
            serializer.attribute("", "message", URLEncoder.encode(entry.getMessage(),"UTF-8"));
            serializer.attribute("", "title", URLEncoder.encode(entry.getTitle(),"UTF-8"));
            serializer.attribute("", "userName", URLEncoder.encode(entry.getUserName(),"UTF-8"));
            serializer.attribute("", "cmsName", entry.getCmsName());
            serializer.attribute("", "cuid", entry.getCuid());
            serializer.attribute("", "path", entry.getPath());
            serializer.endTag(NAMESPACE, "ResponseElement");
        }
        serializer.endTag(NAMESPACE, "ResponseElements");
        
        serializer.startTag(NAMESPACE, "ResponseStatus");
        serializer.text(Integer.toString(getStatusId()));
        serializer.endTag(NAMESPACE, "ResponseStatus");
        
        if (getStatusId() == 0)
        {
            serializer.startTag(NAMESPACE, "ResponseErrorMessage");
            serializer.text(getErrorMessage());
            serializer.endTag(NAMESPACE, "ResponseErrorMessage");
        }
        
        serializer.endTag(NAMESPACE, "Response");
    }
    
    @Override
    public void parseXMLArgs (XmlPullParser pullParser) throws XmlPullParserException, IOException
    {
        String NAMESPACE = "";
        int event;

        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if(event == XmlPullParser.START_TAG)
            {
                if ("ResponseId".equals(pullParser.getName()))
                {
                    break;
                }
            }
            event = pullParser.next();
        }
        // The guard avoids advancing past END_DOCUMENT; if ResponseId is missing, Integer.parseInt
        // below receives no digits and throws.
        if (event != XmlPullParser.END_DOCUMENT)
        {
            pullParser.next();
        }
        
        int lId = Integer.parseInt(pullParser.getText());
        setId(lId);
        
        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if(event == XmlPullParser.START_TAG)
            {
                if ("WorkSpaceRevision".equals(pullParser.getName()))
                {
                    break;
                }
            }
            event = pullParser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT)
        {
            pullParser.next();
        }
        
        int workSpaceRevision = Integer.parseInt(pullParser.getText());
        setWorkSpaceRevision(workSpaceRevision);
        
        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if(event == XmlPullParser.START_TAG)
            {
                if ("RepositoryRevision".equals(pullParser.getName()))
                {
                    break;
                }
            }
            event = pullParser.next();
        }
        // The search leaves the parser on the RepositoryRevision start tag, and this step moves to
        // its digits.
        pullParser.next();
        int repositoryRevision = Integer.parseInt(pullParser.getText());
        setRepositoryRevision(repositoryRevision);
        
        // Parse the file log entries array
        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
               if(event == XmlPullParser.START_TAG)
                {
                     if ("ResponseElements".equals(pullParser.getName()))
                    {
                          break;
                    }
                }
               event = pullParser.next();
        }
        
        // The search leaves the parser on the ResponseElements start tag, the only point where
        // size can be read. A missing size attribute gives null, which makes Integer.parseInt
        // throw NumberFormatException.
        int size = Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "size"));
        if (size < 0)
        {
            throw new XmlPullParserException("Invalid ResponseElements size: " + size, pullParser, null);
        }
        List<FileLogEntry> entries = new ArrayList<FileLogEntry>();
        // Each pass resumes from the current event. For size 3 with only two elements, the third
        // pass scans to END_DOCUMENT and throws Missing ResponseElement.
        for (int i = 0; i < size; i++)
        {
            while (event != XmlPullParser.END_DOCUMENT)
            {
                if(event == XmlPullParser.START_TAG)
                {
                     if ("ResponseElement".equals(pullParser.getName()))
                    {
                          break;
                    }
                }
                event = pullParser.next();
             }
            if (event == XmlPullParser.END_DOCUMENT)
            {
                throw new XmlPullParserException("Missing ResponseElement", pullParser, null);
            }
            FileLogEntry entry = new FileLogEntry();
            entries.add(entry);
            // revision is required: a missing or non-numeric attribute makes Integer.parseInt
            // throw and aborts the whole parse.
            entry.setRevision(Integer.parseInt(pullParser.getAttributeValue(NAMESPACE, "revision")));
            // URLDecoder turns '+' back into a space and each %XX into a byte, reading the bytes
            // as UTF-8, which reverses the encoding done in argsToXML.
            entry.setAuthor(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "author"), "UTF-8"));
            entry.setVersionDate(pullParser.getAttributeValue(NAMESPACE, "versionDate"));
            entry.setMessage(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "message"), "UTF-8"));
            entry.setTitle(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "title"), "UTF-8"));
            entry.setUserName(URLDecoder.decode(pullParser.getAttributeValue(NAMESPACE, "userName"), "UTF-8"));
            entry.setCmsName(pullParser.getAttributeValue(NAMESPACE, "cmsName"));
            entry.setCuid(pullParser.getAttributeValue(NAMESPACE, "cuid"));
            entry.setPath(pullParser.getAttributeValue(NAMESPACE, "path"));
            // Moving past this start tag keeps the next pass from matching the same element again.
            event = pullParser.next();
        }
        // Elements beyond size are never read, and the status search below skips over them.
        setFileLogEntries(entries.toArray(new FileLogEntry[entries.size()]));
        
        // Parse the response status
        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if(event == XmlPullParser.START_TAG)
            {
                if ("ResponseStatus".equals(pullParser.getName()))
                {
                    break;
                }
            }
            event = pullParser.next();
        }
        
        if (event != XmlPullParser.END_DOCUMENT)
        {
            pullParser.next(); // Need to go the next event which is supposed to be text
        }
        
        // ResponseStatus is always written by argsToXML, so a well-formed response has digits
        // here.
        int lstatus = Integer.parseInt(pullParser.getText());
        setStatusId(lstatus);
        
        // Parse the error message
        event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
            if(event == XmlPullParser.START_TAG)
            {
                if ("ResponseErrorMessage".equals(pullParser.getName()))
                {
                    break;
                }
            }
            event = pullParser.next();
        }
        // The error element exists only for status 0; otherwise the search ends at END_DOCUMENT
        // and next() is not called.
        if (event != XmlPullParser.END_DOCUMENT)
        {
            pullParser.next(); // Need to go the next event which is supposed to be text
        }
        String errorMessage = pullParser.getText();
        setErrorMessage(errorMessage);
    }
}
