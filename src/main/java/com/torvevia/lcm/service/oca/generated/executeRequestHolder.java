/*
 * Mutable box for an executeRequest struct so it can travel as an out or inout CORBA argument;
 * _read and _write delegate to executeRequestHelper, and _type returns its TypeCode.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class executeRequestHolder implements Streamable
{
	/**
	 * Replaced, not updated in place, by each _read.
	 */
	public executeRequest value;

	public executeRequestHolder ()
	{
	} // ctor

	public executeRequestHolder (executeRequest initial)
	{
		value = initial;
	} // ctor

	public void _read (InputStream in)
	{
		value = executeRequestHelper.read (in);
	}

	public void _write (OutputStream out)
	{
		executeRequestHelper.write (out, value);
	}

	public TypeCode _type ()
	{
		return executeRequestHelper.type ();
	}

} // class executeRequestHolder
