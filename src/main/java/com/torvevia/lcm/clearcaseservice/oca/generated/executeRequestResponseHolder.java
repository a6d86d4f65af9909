/*
 * Wraps one executeRequestResponse so CORBA calls can pass it as an out or inout argument; _read,
 * _write and _type all delegate to executeRequestResponseHelper.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.TypeCode;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Streamable;

public final class executeRequestResponseHolder
    implements Streamable
{

    public executeRequestResponseHolder()
    {
    }

    public executeRequestResponseHolder(executeRequestResponse initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = executeRequestResponseHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        executeRequestResponseHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return executeRequestResponseHelper.type();
    }

    /**
     * Null until the constructor, _read or a caller sets it; _write hands it to the helper as it
     * is, and _read replaces it.
     */
    public executeRequestResponse value;
}
