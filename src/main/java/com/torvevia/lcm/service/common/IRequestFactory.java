/*
 * Serializable contract for building a request object from a numeric id.
 */
package com.torvevia.lcm.service.common;

import com.torvevia.lcm.service.IRequest;

import java.io.Serializable;

public interface IRequestFactory extends Serializable
{
    public IRequest createRequest( int id );
}
