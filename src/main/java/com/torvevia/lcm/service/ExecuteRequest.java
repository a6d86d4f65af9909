package com.torvevia.lcm.service;

/**
 * Input message of the executeRequest operation: the request XML as one string.
 */
public class ExecuteRequest {

	private String request;

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}
}
