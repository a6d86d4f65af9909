/*
 * Mutable box for an executeRequestResponse, used where CORBA needs an out or inout argument; its
 * stream and TypeCode methods all delegate to executeRequestResponseHelper.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class executeRequestResponseHolder implements Streamable
{
	/**
	 * Starts null with the no-argument constructor and is replaced with a fresh struct on each
	 * _read.
	 */
	public executeRequestResponse value;

	public executeRequestResponseHolder ()
	{
	} // ctor

	public executeRequestResponseHolder (executeRequestResponse initial)
	{
		value = initial;
	} // ctor

	public void _read (InputStream in)
	{
		value = executeRequestResponseHelper.read (in);
	}

	public void _write (OutputStream out)
	{
		executeRequestResponseHelper.write (out, value);
	}

	public TypeCode _type ()
	{
		return executeRequestResponseHelper.type ();
	}

} // class executeRequestResponseHolder
