/*
 * Client stub for LCMClearCaseServiceOCA. For a remote object, executeRequest marshals the request
 * string into a CORBA request and reads the string reply; when the object is local, it calls the
 * servant's executeRequest directly. Both paths sit in a loop that tries again whenever the ORB
 * asks for remarshalling or no local servant is available.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.UNKNOWN;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.InputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.RemarshalException;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ServantObject;

public class _LCMClearCaseServiceOCAStub extends ObjectImpl implements LCMClearCaseServiceOCA
{
    /**
     * Repository id returned by _ids(); the same string as LCMClearCaseServiceOCAHelper.id().
     */
    private static final String[] objectIds = new String[] { "IDL:img.seagatesoftware.com/LCMClearCaseServiceOCA:1.0"};

    public String[] _ids()
    {
        return objectIds;
    }

    /**
     * Passed to _servant_preinvoke so the local servant is checked against the operations
     * interface.
     */
    public static final Class _ob_opsClass = LCMClearCaseServiceOCAOperations.class;

    public String executeRequest(String request)
    {
        for ( ;; )
        {
            if ( !this._is_local() )
            {
                OutputStream out = null;
                InputStream in = null;
                try
                {
                    // The true flag marks that a reply is expected, which _invoke then waits for.
                    out = _request( "executeRequest", true );
                    out.write_string( request );
                    in = _invoke( out );

                    String result = in.read_string();
                    return result;
                }
                catch ( RemarshalException ex )
                {
                }
                catch ( ApplicationException aex )
                {
                    // No user exceptions are mapped here, so any that arrives is raised as UNKNOWN
                    // carrying its repository id.
                    String id = aex.getId();
                    in = aex.getInputStream();
                    throw new UNKNOWN( "Unexpected User Exception: " + id );
                }
                finally
                {
                    // Runs on every exit, including a remarshal retry, so each reply stream is
                    // released before the next attempt.
                    _releaseReply( in );
                }
            }
            else
            {
                ServantObject servant = _servant_preinvoke( "executeRequest", _ob_opsClass );
                if ( servant == null )
                {
                    // No servant is available this time; the loop runs again and may take the
                    // remote path.
                    continue;
                }
                LCMClearCaseServiceOCAOperations self = (LCMClearCaseServiceOCAOperations) servant.servant;
                try
                {
                    return self.executeRequest( request );
                }
                finally
                {
                    _servant_postinvoke( servant );
                }
            }
        }
    }
}
