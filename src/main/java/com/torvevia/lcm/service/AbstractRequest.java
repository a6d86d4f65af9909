package com.torvevia.lcm.service;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base of the requests sent to the LCM services as XML. A request is one Request element holding
 * RequestId, SerializedSession and then the elements written by customArgsToXML, in that order.
 * The back end reads RequestId and SerializedSession straight from the XML before it rebuilds the
 * request through LCMRequestFactory and fromXML.
 */
public abstract class AbstractRequest implements IRequest, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Sent as an empty element until a session is set.
	 */
	private String serializedSession = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSerializedSession() {
		return serializedSession;
	}

	public void setSerializedSession(String serializedSession) {
		this.serializedSession = serializedSession;
	}

	/**
	 * Namespace of every element written; requests use none.
	 */
	protected String getNamespace() {
		return "";
	}

	/**
	 * Writes the request's own elements after RequestId and SerializedSession. Requests without
	 * fields of their own keep this empty implementation.
	 */
	protected void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
	}

	/**
	 * Reads back what customArgsToXML wrote. The parser stands just after SerializedSession.
	 */
	protected void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException {
	}

	public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
		final String namespace = getNamespace();
		serializer.startTag(namespace, "Request");

		serializer.startTag(namespace, "RequestId");
		serializer.text(Integer.toString(getId()));
		serializer.endTag(namespace, "RequestId");

		serializer.startTag(namespace, "SerializedSession");
		serializer.text(getSerializedSession());
		serializer.endTag(namespace, "SerializedSession");

		customArgsToXML(serializer);

		serializer.endTag(namespace, "Request");
	}

	public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException {
		setId(Integer.parseInt(readElementText(parser, "RequestId")));
		setSerializedSession(readElementText(parser, "SerializedSession"));
		parseCustomXMLArgs(parser);
	}

	/**
	 * Serializes the request. Serializer failures are configuration errors and come out as
	 * IllegalStateException.
	 */
	public String toXML() {
		return toXML(this);
	}

	/**
	 * Fills this request from XML written by toXML.
	 */
	public void fromXML(String xml) throws XmlPullParserException, IOException {
		fromXML(this, xml);
	}

	/** The XML a command writes; requests and responses both serialize this way. */
	static String toXML(ICommand command) {
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			command.argsToXML(serializer);
			serializer.flush();
			return writer.toString();
		} catch (XmlPullParserException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills a command from the XML that toXML wrote. */
	static void fromXML(ICommand command, String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		command.parseXMLArgs(parser);
	}

	/**
	 * Moves the parser forward to the start tag name and returns its text, or "" for an empty
	 * element. The parser is left on that text, or on the end tag of an empty element.
	 */
	private static String readElementText(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
		int event = parser.getEventType();
		while (!(event == XmlPullParser.START_TAG && name.equals(parser.getName()))) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Missing element " + name, parser, null);
			}
			event = parser.next();
		}
		return parser.next() == XmlPullParser.TEXT ? parser.getText() : "";
	}
}
