package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * Server skeleton. The ORB hands each incoming call to _invoke, which unmarshals the request
 * string, calls executeRequest on the servant and marshals the result into the reply.
 */
public abstract class LCMClearCaseServiceOCAPOA extends Servant
    implements InvokeHandler, LCMClearCaseServiceOCAOperations
{
    /**
     * Repository IDs this servant supports; they match LCMClearCaseServiceOCAHelper.id().
     */
    public static final String[] _ob_ids_ = {
        "IDL:img.seagatesoftware.com/LCMClearCaseServiceOCA:1.0"
    };

    public String[] _all_interfaces( POA poa, byte[] objectId )
    {
        return _ob_ids_;
    }

    /**
     * An unknown operation name raises BAD_OPERATION.
     */
    public OutputStream _invoke( String opName, InputStream in, ResponseHandler handler )
    {
        if ( "executeRequest".equals( opName ) )
        {
            return _OB_op_executeRequest( in, handler );
        }
        throw new BAD_OPERATION( opName );
    }

    private OutputStream _OB_op_executeRequest( InputStream in, ResponseHandler handler )
    {
        String request = in.read_string();
        String result = executeRequest( request );
        OutputStream out = handler.createReply();
        out.write_string( result );
        return out;
    }
}
