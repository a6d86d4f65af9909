package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The <code>GetRepositoryRevisionResponse</code> is sent from the server to the client to return
 * the repository revision for the infoObject whose <code>CUID</code> is published in the request.
 * 
 * @see com.torvevia.lcm.service.GetRepositoryRevisionRequest
 */
public class GetRepositoryRevisionResponse extends AbstractResponse {
	
        private static final long serialVersionUID = 1L;
	private int repositoryRevision;

	/**
	 * Gets the repository revision.
	 * @return the repository revision.
	 */
	public int getRepositoryRevision() {

		return repositoryRevision;
	}

	/**
	 * Sets the repository revision.
	 * 
	 * @param repositoryRevision the repository revision of the content.
	 */
	public void setRepositoryRevision(int repositoryRevision) {

		this.repositoryRevision = repositoryRevision;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#argsToXML(org.xmlpull.v1.XmlSerializer)
	 */
	@Override
	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException,IOException
	{
		// Element order must match parseXMLArgs, which scans forward for each tag in turn.
		String NAMESPACE = "";	
		serializer.startTag(NAMESPACE, "Response");

		serializer.startTag(NAMESPACE, "ResponseId");
		serializer.text(Integer.toString(getId()));
		serializer.endTag(NAMESPACE, "ResponseId");

		serializer.startTag(NAMESPACE, "RepositoryRevision");
		serializer.text(Integer.toString(getRepositoryRevision()));
		serializer.endTag(NAMESPACE, "RepositoryRevision");

		serializer.startTag(NAMESPACE, "ResponseStatus");
		serializer.text(Integer.toString(getStatusId()));
		serializer.endTag(NAMESPACE, "ResponseStatus");

		// The error message is written only when the status is 0; parseXMLArgs allows it to be
		// missing.
		if (getStatusId() == 0) 
		{
			serializer.startTag(NAMESPACE, "ResponseErrorMessage");
			serializer.text(getErrorMessage());
			serializer.endTag(NAMESPACE, "ResponseErrorMessage");
		}


		serializer.endTag(NAMESPACE, "Response");
	}

	/* (non-Javadoc)
	 * @see com.torvevia.lcm.service.AbstractResponse#parseXMLArgs(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public void parseXMLArgs(XmlPullParser pullParser)
	throws XmlPullParserException,IOException  {
		String NAMESPACE = "";
		// ResponseId, RepositoryRevision and ResponseStatus are read unconditionally. Their text
		// must parse as an int, or Integer.parseInt throws NumberFormatException.
		int event = pullParser.getEventType();

		// retrieve the request identifier
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG) {	
				if ("ResponseId".equals(pullParser.getName()))
					break;
			}
			event = pullParser.next();
		}
		// skip to the actual value
		pullParser.next();
		final int lId  = Integer.parseInt(pullParser.getText());
		setId(lId);


		// retrieve the repository revision
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG) {
				if ("RepositoryRevision".equals(pullParser.getName()))
					break;
			}
			event = pullParser.next();
		}
		pullParser.next();
		final int repositoryRevision  = Integer.parseInt(pullParser.getText());
		setRepositoryRevision(repositoryRevision);

		// retrieve the response status
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG) {
				if ("ResponseStatus".equals(pullParser.getName()))
					break;
			}
			event = pullParser.next();
		}
		pullParser.next();
		final int lstatus = Integer.parseInt(pullParser.getText());
		setStatusId(lstatus);

		// retrieve the error message
		event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if(event == XmlPullParser.START_TAG) {
				if ("ResponseErrorMessage".equals(pullParser.getName()))
					break;
			}
			event = pullParser.next();
		}
		// ResponseErrorMessage is optional; the parser steps onto its text only if the tag was
		// found.
		if (event != XmlPullParser.END_DOCUMENT)
			pullParser.next();
		String errorMessage = pullParser.getText();
		setErrorMessage(errorMessage);
	}
}
