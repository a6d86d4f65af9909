package com.torvevia.lcm.service;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the responses the LCM services return as XML. Each subclass writes and reads the whole
 * Response element itself in argsToXML and parseXMLArgs: ResponseId, ResponseStatus (1 success,
 * 0 error), its results and, for status 0, ResponseErrorMessage.
 */
public abstract class AbstractResponse implements IResponse, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * 0, the error status, until a handler sets the outcome.
	 */
	private int statusId;

	/**
	 * Empty rather than null, so an error response without a message can still be written.
	 */
	private String errorMessage = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Serializes the response. Serializer failures are configuration errors and come out as
	 * IllegalStateException.
	 */
	public String toXML() {
		return AbstractRequest.toXML(this);
	}

	/**
	 * Fills this response from XML written by toXML.
	 */
	public void fromXML(String xml) throws XmlPullParserException, IOException {
		AbstractRequest.fromXML(this, xml);
	}
}
