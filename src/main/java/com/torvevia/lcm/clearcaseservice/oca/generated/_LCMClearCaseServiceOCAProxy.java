/*
 * Implements the CORBA object contract and executeRequest by routing every call to an
 * IProxyHandler rather than to a stub. Each method packs its arguments into an Object array and
 * passes that array to the handler, together with the matching reflective Method from the static
 * table and the current context map. It then casts or unboxes the handler's result to the declared
 * return type. The context starts as IProxyHandler.NO_CONTEXT unless a constructor supplies one,
 * can be swapped through setContext, and goes with each later call. Exceptions from the handler
 * are rethrown through a RuntimeException cast.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.enterprise.ocaframework.IProxyHandler;
import com.crystaldecisions.enterprise.ocaframework.ProxyHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Context;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ContextList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.DomainManager;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ExceptionList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NVList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NamedValue;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Policy;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Request;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SetOverrideType;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

import java.lang.reflect.Method;
import java.util.Map;

public class _LCMClearCaseServiceOCAProxy implements LCMClearCaseServiceOCAOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
    /**
     * Reflective handles for each CORBA Object operation and for executeRequest, resolved once
     * when the class loads; the handler receives one of them to know which operation is being
     * invoked. The Class arrays give the parameter types of the overload to look up; the two
     * _create_request entries differ only in whether the exception and context lists are included.
     */
    private static final Method CREATE_REQUEST_WITH_LISTS = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] { Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class });
    private static final Method CREATE_REQUEST = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] { Context.class, String.class, NVList.class, NamedValue.class });
    private static final Method _DUPLICATE = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_duplicate", null );
    private static final Method _GET_DOMAIN_MANAGERS = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", null );
    private static final Method _GET_INTERFACE_DEF = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", null );
    private static final Method GET_POLICY = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[] { int.class });
    private static final Method HASH = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[] { int.class });
    private static final Method IS_A = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[] { String.class });
    private static final Method IS_EQUIVALENT = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[] { com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class });
    private static final Method _NON_EXISTENT = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_non_existent", null );
    private static final Method _RELEASE = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_release", null );
    private static final Method REQUEST = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[] { String.class });
    private static final Method SET_POLICY_OVERRIDE = ProxyHelper.method( com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[] { Policy[].class, SetOverrideType.class });
    /**
     * Looked up on LCMClearCaseServiceOCAOperations rather than on the CORBA Object interface,
     * since executeRequest is the service's own operation.
     */
    private static final Method EXECUTE_REQUEST = ProxyHelper.method( LCMClearCaseServiceOCAOperations.class, "executeRequest", new Class[] {String.class});
    /**
     * Performs every operation; set only by a constructor.
     */
    private IProxyHandler m_handler;
    /**
     * Map passed to the handler with every call; it is held by reference, not copied, so changes
     * the caller makes to the map after setContext are seen by later calls.
     */
    private Map m_context;

    public _LCMClearCaseServiceOCAProxy( IProxyHandler handler )
    {
        m_handler = handler;
        // The public constructor starts with the handler's NO_CONTEXT constant as the context.
        m_context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * Package-private, so only code in this package can create a proxy with a context already
     * attached.
     */
    _LCMClearCaseServiceOCAProxy( IProxyHandler handler, Map context )
    {
        m_handler = handler;
        m_context = context;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getContext()
    {
        return m_context;
    }

    /**
     * Affects only calls made after it returns; a call already inside the handler keeps the map it
     * was given.
     */
    public void setContext( Map context )
    {
        m_context = context;
    }

    public Request _create_request( Context p0, String p1, NVList p2, NamedValue p3, ExceptionList p4, ContextList p5 )
    {
        // Arguments are passed in declaration order, matching the Method's parameter list.
        Object[] params = new Object[] { p0, p1, p2, p3, p4, p5 };
        try
        {
            // Uses the overload that includes exception and context lists; the four-argument
            // variant below maps to CREATE_REQUEST.
            Object result = m_handler.invoke( CREATE_REQUEST_WITH_LISTS, params, m_context );
            return (Request)result;
        }
        catch ( Exception e )
        {
            // Rethrows the handler's exception unchanged through a cast to RuntimeException, which
            // keeps checked exceptions out of the method's signature.
            throw ( RuntimeException ) e; 
        }
    }

    public Request _create_request( Context p0, String p1, NVList p2, NamedValue p3 )
    {
        Object[] params = new Object[] { p0, p1, p2, p3 };
        try
        {
            Object result = m_handler.invoke( CREATE_REQUEST, params, m_context );
            return (Request)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _duplicate()
    {
        try
        {
            // No-argument operations pass null rather than an empty array as the parameter list.
            Object result = m_handler.invoke( _DUPLICATE, null, m_context );
            return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public DomainManager[] _get_domain_managers()
    {
        try
        {
            Object result = m_handler.invoke( _GET_DOMAIN_MANAGERS, null, m_context );
            // The handler must return a DomainManager array for this cast to succeed.
            return (DomainManager[])result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _get_interface_def()
    {
        try
        {
            Object result = m_handler.invoke( _GET_INTERFACE_DEF, null, m_context );
            return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public Policy _get_policy( int p0 )
    {
        // The int is boxed because the handler takes its arguments as Objects; for example,
        // _get_policy(3) sends an array holding Integer 3.
        Object[] params = new Object[] { new Integer ( p0 ) };
        try
        {
            Object result = m_handler.invoke( GET_POLICY, params, m_context );
            return (Policy)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public int _hash( int p0 )
    {
        Object[] params = new Object[] { new Integer ( p0 ) };
        try
        {
            Object result = m_handler.invoke( HASH, params, m_context );
            // The handler's boxed Integer is unwrapped to the primitive return type.
            return ((Integer)result).intValue();
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public boolean _is_a( String p0 )
    {
        Object[] params = new Object[] { p0 };
        try
        {
            Object result = m_handler.invoke( IS_A, params, m_context );
            // Boolean results are unwrapped the same way.
            return ((Boolean)result).booleanValue();
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public boolean _is_equivalent( com.crystaldecisions.thirdparty.org.omg.CORBA.Object p0 )
    {
        Object[] params = new Object[] { p0 };
        try
        {
            Object result = m_handler.invoke( IS_EQUIVALENT, params, m_context );
            return ((Boolean)result).booleanValue();
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public boolean _non_existent()
    {
        try
        {
            Object result = m_handler.invoke( _NON_EXISTENT, null, m_context );
            return ((Boolean)result).booleanValue();
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public void _release()
    {
        try
        {
            // The handler's result is ignored because _release returns nothing.
            m_handler.invoke( _RELEASE, null, m_context );
            return;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public Request _request( String p0 )
    {
        // Only the operation name goes to the handler, and whatever Request it builds is returned.
        Object[] params = new Object[] { p0 };
        try
        {
            Object result = m_handler.invoke( REQUEST, params, m_context );
            return (Request)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _set_policy_override( Policy[] p0, SetOverrideType p1 )
    {
        Object[] params = new Object[] { p0, p1 };
        try
        {
            Object result = m_handler.invoke( SET_POLICY_OVERRIDE, params, m_context );
            return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }

    public String executeRequest(String p0)
    {
        Object[] params = new Object[] { p0};
        try
        {
            // The handler's result must be a String or null; it is returned as is.
            Object result = m_handler.invoke( EXECUTE_REQUEST, params, m_context );
            return (String)result;
        }
        catch ( Exception e )
        {
            throw ( RuntimeException ) e; 
        }
    }
}
