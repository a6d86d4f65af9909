/*
 * Plain CORBA struct with one public string field, request, filled directly or by the constructor.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class executeRequest implements IDLEntity
{
	public String request;

	public executeRequest ()
	{
	} // ctor

	public executeRequest (String request)
	{
		this.request = request;
	} // ctor

} // class executeRequest
