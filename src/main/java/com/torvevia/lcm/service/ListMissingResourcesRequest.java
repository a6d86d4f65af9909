/*
 * Request type that declares no fields or serialization logic of its own.
 */
package com.torvevia.lcm.service;

public class ListMissingResourcesRequest extends AbstractRequest {

	private static final long serialVersionUID = 1L;
	
}
