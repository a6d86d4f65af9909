/*
 * Marshals the executeRequest struct to and from CORBA streams and Any values. The wire form is
 * just the request string. type() builds once a struct TypeCode with that single string member
 * under the id from id(), and insert and extract check against it.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StructMember;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TCKind;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class executeRequestHelper
{

	public static void insert (Any any, executeRequest val)
	{
		OutputStream out = any.create_output_stream ();
		executeRequestHelper.write (out, val);
		any.read_value (out.create_input_stream (), executeRequestHelper.type ());
	}

	public static executeRequest extract (Any any)
	{
		if (any.type ().equivalent (executeRequestHelper.type ()))
		{
			return executeRequestHelper.read (any.create_input_stream ());
		}
		// Thrown when the Any's TypeCode is not equivalent to this struct's.
		throw new BAD_OPERATION ();
	}

	private static TypeCode typeCode_;

	public static TypeCode type ()
	{
		if (typeCode_ == null)
		{
			ORB orb = ORB.init ();
			StructMember[] members = new StructMember[1];
			members[0] = new StructMember ();
			members[0].name = "request";
			members[0].type = orb.get_primitive_tc (TCKind.tk_string);
			typeCode_ = orb.create_struct_tc (executeRequestHelper.id (), "executeRequest",
				members);
		}
		return typeCode_;
	}

	public static String id ()
	{
		return "IDL:img.seagatesoftware.com/executeRequest:1.0";
	}

	public static executeRequest read (InputStream in)
	{
		executeRequest result = new executeRequest ();
		// Fields are read in the same order write emits them, so adding a member means changing
		// read, write and the TypeCode together.
		result.request = in.read_string ();
		return result;
	}

	public static void write (OutputStream out, executeRequest val)
	{
		out.write_string (val.request);
	}

} // class executeRequestHelper
