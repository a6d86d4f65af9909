/*
 * CORBA struct carrying the string result of executeRequest in its single public field, set
 * directly or by the constructor.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class executeRequestResponse implements IDLEntity
{
	public String executeRequestReturn;

	public executeRequestResponse ()
	{
	} // ctor

	public executeRequestResponse (String executeRequestReturn)
	{
		this.executeRequestReturn = executeRequestReturn;
	} // ctor

} // class executeRequestResponse
