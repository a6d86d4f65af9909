/*
 * Holds an LCMClearCaseServiceOCA reference for out and inout parameters, and hands _read, _write
 * and _type to LCMClearCaseServiceOCAHelper.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class LCMClearCaseServiceOCAHolder implements Streamable
{
    /**
     * Filled by _read and sent by _write; read leaves it null when the stream carries a null
     * reference.
     */
    public LCMClearCaseServiceOCA value;

    public LCMClearCaseServiceOCAHolder()
    {
    }

    public LCMClearCaseServiceOCAHolder( LCMClearCaseServiceOCA initial )
    {
        value = initial;
    }

    public void _read( InputStream in )
    {
        value = LCMClearCaseServiceOCAHelper.read( in );
    }

    public void _write( OutputStream out )
    {
        LCMClearCaseServiceOCAHelper.write( out, value );
    }

    public TypeCode _type()
    {
        return LCMClearCaseServiceOCAHelper.type();
    }
}
