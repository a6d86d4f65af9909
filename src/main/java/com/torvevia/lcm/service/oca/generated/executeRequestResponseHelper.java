/*
 * Marshals the executeRequestResponse struct to and from CORBA streams and Any values, mirroring
 * executeRequestHelper but for the result string. Its cached struct TypeCode has one string member
 * named executeRequestReturn. insert writes the value, then reads it back into the Any under that
 * TypeCode.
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

public final class executeRequestResponseHelper
{

	public static void insert (Any any, executeRequestResponse val)
	{
		OutputStream out = any.create_output_stream ();
		executeRequestResponseHelper.write (out, val);
		any.read_value (out.create_input_stream (), executeRequestResponseHelper.type ());
	}

	public static executeRequestResponse extract (Any any)
	{
		if (any.type ().equivalent (executeRequestResponseHelper.type ()))
		{
			return executeRequestResponseHelper.read (any.create_input_stream ());
		}
		// Raised when the Any holds some other type, judged by TypeCode equivalence.
		throw new BAD_OPERATION ();
	}

	private static TypeCode typeCode_;

	public static TypeCode type ()
	{
		// Built once on first use and cached in typeCode_ for later calls and Any checks.
		if (typeCode_ == null)
		{
			ORB orb = ORB.init ();
			StructMember[] members = new StructMember[1];
			members[0] = new StructMember ();
			members[0].name = "executeRequestReturn";
			members[0].type = orb.get_primitive_tc (TCKind.tk_string);
			typeCode_ = orb.create_struct_tc (executeRequestResponseHelper.id (),
				"executeRequestResponse", members);
		}
		return typeCode_;
	}

	public static String id ()
	{
		return "IDL:img.seagatesoftware.com/executeRequestResponse:1.0";
	}

	public static executeRequestResponse read (InputStream in)
	{
		executeRequestResponse result = new executeRequestResponse ();
		// The wire layout is a single string, so read and write must stay in step with each other
		// and with the TypeCode.
		result.executeRequestReturn = in.read_string ();
		return result;
	}

	public static void write (OutputStream out, executeRequestResponse val)
	{
		out.write_string (val.executeRequestReturn);
	}

} // class executeRequestResponseHelper
