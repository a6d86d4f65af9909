/*
 * Converts LCMServiceOCA references to and from CORBA streams and Any values, and narrows generic
 * object references to this interface. insert and extract go through write and read, and both are
 * tied to one interface TypeCode built on demand from id(). When the object is not already the
 * Java type, read and narrow wrap its delegate in a _LCMServiceOCAStub.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class LCMServiceOCAHelper
{

	public static void insert (Any any, LCMServiceOCA val)
	{
		OutputStream out = any.create_output_stream ();
		LCMServiceOCAHelper.write (out, val);
		any.read_value (out.create_input_stream (), LCMServiceOCAHelper.type ());
	}

	public static LCMServiceOCA extract (Any any)
	{
		if (any.type ().equivalent (LCMServiceOCAHelper.type ()))
		{
			return LCMServiceOCAHelper.read (any.create_input_stream ());
		}
		// Thrown when the Any holds a value of another type, judged by TypeCode equivalence.
		throw new BAD_OPERATION ();
	}

	private static TypeCode typeCode_;

	public static TypeCode type ()
	{
		// Built on the first call and reused by every later call and Any check.
		if (typeCode_ == null)
		{
			ORB orb = ORB.init ();
			typeCode_ = orb.create_interface_tc (LCMServiceOCAHelper.id (), "LCMServiceOCA");
		}
		return typeCode_;
	}

	public static String id ()
	{
		return "IDL:img.seagatesoftware.com/LCMServiceOCA:1.0";
	}

	public static LCMServiceOCA read (InputStream in)
	{
		com.crystaldecisions.thirdparty.org.omg.CORBA.Object result = in.read_Object ();
		if (result == null)
		{
			return null;
		}
		try
		{
			return (LCMServiceOCA) result;
		}
		catch (ClassCastException ex)
		{
			ObjectImpl impl = (ObjectImpl) result;
			_LCMServiceOCAStub stub = new _LCMServiceOCAStub ();
			stub._set_delegate (impl._get_delegate ());
			return stub;
		}
	}

	public static void write (OutputStream out, LCMServiceOCA val)
	{
		out.write_Object (val);
	}

	public static LCMServiceOCA narrow (com.crystaldecisions.thirdparty.org.omg.CORBA.Object val)
	{
		if (val != null)
		{
			try
			{
				return (LCMServiceOCA) val;
			}
			catch (ClassCastException ex)
			{
				// Asks the object itself whether it supports this repository id. A negative answer
				// ends in BAD_PARAM, while a null input simply returns null.
				if (val._is_a (LCMServiceOCAHelper.id ()))
				{
					_LCMServiceOCAStub stub = new _LCMServiceOCAStub ();
					ObjectImpl impl = (ObjectImpl) val;
					stub._set_delegate (impl._get_delegate ());
					return stub;
				}
				throw new BAD_PARAM ();
			}
		}
		return null;
	}

}
