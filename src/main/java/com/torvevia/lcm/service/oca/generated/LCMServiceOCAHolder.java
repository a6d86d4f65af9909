/*
 * Wraps an LCMServiceOCA reference in a mutable box so it can be passed as an out or inout CORBA
 * argument, reading and writing it through LCMServiceOCAHelper.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class LCMServiceOCAHolder implements Streamable
{
	/**
	 * Stays null until the constructor or _read sets it.
	 */
	public LCMServiceOCA value;

	public LCMServiceOCAHolder ()
	{
	}

	public LCMServiceOCAHolder (LCMServiceOCA initial)
	{
		value = initial;
	}

	public void _read (InputStream in)
	{
		value = LCMServiceOCAHelper.read (in);
	}

	public void _write (OutputStream out)
	{
		LCMServiceOCAHelper.write (out, value);
	}

	public TypeCode _type ()
	{
		return LCMServiceOCAHelper.type ();
	}

}
