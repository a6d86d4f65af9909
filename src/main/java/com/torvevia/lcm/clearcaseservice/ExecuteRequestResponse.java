package com.torvevia.lcm.clearcaseservice;

/**
 * Output message of the executeRequest operation: the response XML as one string, or null when
 * the request could not be handled.
 */
public class ExecuteRequestResponse {

	private String executeRequestReturn;

	public String getExecuteRequestReturn() {
		return executeRequestReturn;
	}

	public void setExecuteRequestReturn(String executeRequestReturn) {
		this.executeRequestReturn = executeRequestReturn;
	}
}
