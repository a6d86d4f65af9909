/*
 * Static marshalling support for LCMClearCaseServiceOCA references. write and read move a
 * reference through CORBA streams, insert and extract wrap it in an Any tagged with type(), and
 * narrow converts a generic CORBA object. When a plain Java cast fails, read and narrow build a
 * _LCMClearCaseServiceOCAStub that shares the object's delegate, so calls go through the stub.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.Any;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class LCMClearCaseServiceOCAHelper
{
    /**
     * Built lazily by type() on first use and then reused.
     */
    private static TypeCode typeCode_;

    public static void insert( Any any, LCMClearCaseServiceOCA val )
    {
        OutputStream out = any.create_output_stream();
        write( out, val );
        // The value is written to a scratch stream and read back into the Any under this
        // interface's type code.
        any.read_value( out.create_input_stream(), type() );
    }

    public static LCMClearCaseServiceOCA extract( Any any )
    {
        // Only an Any whose type code is equivalent to this interface's can be extracted; anything
        // else raises BAD_OPERATION.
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
            // Uses the singleton ORB only to build the interface type code from id().
            ORB orb = ORB.init();
            typeCode_ = orb.create_interface_tc( id(), "LCMClearCaseServiceOCA" );
        }
        return typeCode_;
    }

    public static String id()
    {
        return "IDL:img.seagatesoftware.com/LCMClearCaseServiceOCA:1.0";
    }

    public static LCMClearCaseServiceOCA read( InputStream in )
    {
        com.crystaldecisions.thirdparty.org.omg.CORBA.Object obj = in.read_Object();
        if ( obj == null )
        {
            return null;
        }
        try
        {
            return (LCMClearCaseServiceOCA)obj;
        }
        catch ( ClassCastException ex )
        {
            // The object is not an LCMClearCaseServiceOCA locally, so a stub is wrapped around its
            // delegate without any type check.
            ObjectImpl objImpl = (ObjectImpl) obj;
            _LCMClearCaseServiceOCAStub stub = new _LCMClearCaseServiceOCAStub();
            stub._set_delegate( objImpl._get_delegate() );
            return stub;
        }
    }

    public static void write( OutputStream out, LCMClearCaseServiceOCA val )
    {
        out.write_Object(val);
    }

    public static LCMClearCaseServiceOCA narrow( com.crystaldecisions.thirdparty.org.omg.CORBA.Object val )
    {
        if ( val == null )
        {
            return null;
        }
        else
        {
            try
            {
                return (LCMClearCaseServiceOCA)val;
            }
            catch ( ClassCastException ex )
            {
                // Unlike read, narrow first asks the object whether it supports id(), and rejects
                // it with BAD_PARAM otherwise.
                if ( val._is_a( id() ))
                {
                    _LCMClearCaseServiceOCAStub stub = new _LCMClearCaseServiceOCAStub();
                    ObjectImpl objImpl = (ObjectImpl) val;
                    stub._set_delegate( objImpl._get_delegate() );
                    return stub;
                }
                else
                {
                    throw new BAD_PARAM();
                }
            }
        }
    }
}
