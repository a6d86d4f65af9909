/*
 * Declares a request type that adds no arguments of its own to AbstractRequest.
 */
package com.torvevia.lcm.service;

public class StopScanThreadRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;

}
