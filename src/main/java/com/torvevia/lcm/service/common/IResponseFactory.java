/*
 * Serializable contract for building a response object from a numeric id.
 */
package com.torvevia.lcm.service.common;

import com.torvevia.lcm.service.IResponse;

import java.io.Serializable;

public interface IResponseFactory extends Serializable
{
	public IResponse createResponse( int id );
}
