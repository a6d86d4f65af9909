/*
 * Marshals the executeRequestResponse struct: write and read carry its single executeRequestReturn
 * string through CORBA streams, insert and extract wrap it in an Any, and type() lazily builds the
 * struct type code registered under id().
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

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
    /**
     * Built once by type() and reused by insert, extract and any other caller of type().
     */
    private static TypeCode typeCode_;

    public static void insert( Any any, executeRequestResponse val )
    {
        OutputStream out = any.create_output_stream();
        write( out, val );
        any.read_value( out.create_input_stream(), type() );
    }

    public static executeRequestResponse extract( Any any )
    {
        // Extraction requires an equivalent type code; otherwise BAD_OPERATION is thrown before
        // anything is read.
        if ( any.type().equivalent( type() ))
        {
            return read( any.create_input_stream() );
        }
        else
        {
            throw new BAD_OPERATION();
        }
    }

    public static TypeCode type()
    {
        if ( typeCode_ == null )
        {
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[ 1 ];
            members[ 0 ] = new StructMember();
            // The member name matches the struct's field; its type is the primitive string type
            // code.
            members[ 0 ].name = "executeRequestReturn";
            members[ 0 ].type = orb.get_primitive_tc( TCKind.tk_string );
            typeCode_ = orb.create_struct_tc( id(), "executeRequestResponse", members );
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/executeRequestResponse:1.0";
    }

    public static executeRequestResponse read( InputStream in )
    {
        executeRequestResponse value = new executeRequestResponse();
        // The stream holds just the one string, so reading it restores the whole struct.
        value.executeRequestReturn = in.read_string();
        return value;
    }

    public static void write( OutputStream out, executeRequestResponse val )
    {
        out.write_string(val.executeRequestReturn);
    }
}
