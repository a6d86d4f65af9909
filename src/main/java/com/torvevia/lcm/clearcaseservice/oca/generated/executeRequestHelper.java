/*
 * Marshals the executeRequest struct: write and read move its single request string through CORBA
 * streams, insert and extract pass it through an Any, and type() builds the matching struct type
 * code once.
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

public final class executeRequestHelper
{
    /**
     * Cached struct type code, built on the first call to type().
     */
    private static TypeCode typeCode_;

    public static void insert( Any any, executeRequest val )
    {
        OutputStream out = any.create_output_stream();
        write( out, val );
        any.read_value( out.create_input_stream(), type() );
    }

    public static executeRequest extract( Any any )
    {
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
            // One member named request, of primitive string type, matching the only field written
            // and read below.
            StructMember[] members = new StructMember[ 1 ];
            members[ 0 ] = new StructMember();
            members[ 0 ].name = "request";
            members[ 0 ].type = orb.get_primitive_tc( TCKind.tk_string );
            typeCode_ = orb.create_struct_tc( id(), "executeRequest", members );
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/executeRequest:1.0";
    }

    /**
     * Reads the fields in the order write sends them; with one string field, that is a single
     * read_string.
     */
    public static executeRequest read( InputStream in )
    {
        executeRequest value = new executeRequest();
        value.request = in.read_string();
        return value;
    }

    public static void write( OutputStream out, executeRequest val )
    {
        // Field order here must match read, since the stream carries no member names.
        out.write_string( val.request );
    }
}
