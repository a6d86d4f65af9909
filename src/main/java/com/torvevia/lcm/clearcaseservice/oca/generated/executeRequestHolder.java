/*
 * Holds an executeRequest struct for out and inout parameters, and leaves its marshalling and type
 * code to executeRequestHelper.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class executeRequestHolder implements Streamable
{
    /**
     * Replaced with a fresh struct by _read; passed unchanged to the helper by _write.
     */
    public executeRequest value;

    public executeRequestHolder()
    {
    }

    public executeRequestHolder( executeRequest initial )
    {
        value = initial;
    }

    public void _read( InputStream in )
    {
        value = executeRequestHelper.read( in );
    }

    public void _write( OutputStream out )
    {
        executeRequestHelper.write( out, value );
    }

    public TypeCode _type()
    {
        return executeRequestHelper.type();
    }
}
