/*
 * Forwards every CORBA object method, and execute, to an IProxyHandler instead of talking to the
 * ORB itself. Each method packs its arguments into an Object array, boxing int values as Integer
 * and passing null when there are none. It then calls the handler with the matching reflective
 * Method, looked up once in a static field, together with the current context map. The handler's
 * result is cast back to the declared return type, with Integer and Boolean unboxed. All calls on
 * an instance share the context map, and setContext can replace it at any time.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

import com.crystaldecisions.enterprise.ocaframework.IProxyHandler;
import com.crystaldecisions.enterprise.ocaframework.ProxyHelper;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Context;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ContextList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ExceptionList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NVList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NamedValue;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Policy;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SetOverrideType;

import java.lang.reflect.Method;

public class _LCMPromotionServiceOCCA2Proxy implements LCMPromotionServiceOCCA2
{
    // methods
    private static final Method CREATE_REQUEST_FULL = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] { Context.class, String.class, NVList.class, NamedValue.class, ExceptionList.class, ContextList.class });
    /**
     * Both _create_request lookups give full parameter lists because the name is overloaded: the
     * six-argument form above is the full one and this four-argument form is the basic one.
     */
    private static final Method CREATE_REQUEST_BASIC = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_create_request", new Class[] { Context.class, String.class, NVList.class, NamedValue.class });
    /**
     * A null parameter array looks up the no-argument form of the method.
     */
    private static final Method _DUPLICATE = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_duplicate", null  );
    private static final Method _GET_DOMAIN_MANAGERS = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_domain_managers", null  );
    private static final Method _GET_INTERFACE_DEF = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_interface_def", null  );
    private static final Method GET_POLICY_INT = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_get_policy", new Class[] { int.class });
    private static final Method HASH_INT = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_hash", new Class[] { int.class });
    private static final Method IS_A_STRING = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_is_a", new Class[] { String.class });
    private static final Method IS_EQUIVALENT_OBJECT = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_is_equivalent", new Class[] { com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class });
    private static final Method _NON_EXISTENT = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_non_existent", null  );
    private static final Method _RELEASE = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_release", null );
    private static final Method REQUEST_STRING = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_request", new Class[] { String.class });
    private static final Method SET_POLICY_OVERRIDE_PAIR = ProxyHelper.method(com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class, "_set_policy_override", new Class[] { Policy[].class, SetOverrideType.class });
    /**
     * execute is looked up on the operations interface rather than on the CORBA object type,
     * because only that interface declares it.
     */
    private static final Method EXECUTE_STRING_INT = ProxyHelper.method(LCMPromotionServiceOCCA2Operations.class, "execute", new Class[] { String.class, int.class });
    // instance variables
    private IProxyHandler m_handler;
    /**
     * Context passed with every handler call; it is NO_CONTEXT until a caller supplies one.
     */
    private java.util.Map m_context;

    public _LCMPromotionServiceOCCA2Proxy(IProxyHandler handler)
    {
        m_handler = handler;
        // A proxy built with the public constructor starts without a context, so its handler calls
        // carry IProxyHandler.NO_CONTEXT until setContext is called.
        m_context = IProxyHandler.NO_CONTEXT;
    }

    /**
     * This package-private form lets code in this package build a proxy that already carries a
     * context map.
     */
    _LCMPromotionServiceOCCA2Proxy(IProxyHandler handler, java.util.Map context)
    {
        m_handler = handler;
        m_context = context;
    }

    public java.util.Map getContext()
    {
        return m_context;
    }

    /**
     * Replaces the map reference used by every later call on this proxy, not just the next one.
     */
    public void setContext(java.util.Map context)
    {
        m_context = context;
    }
    // method implementations
    public com.crystaldecisions.thirdparty.org.omg.CORBA.Request _create_request ( com.crystaldecisions.thirdparty.org.omg.CORBA.Context ctx, java.lang.String operation, com.crystaldecisions.thirdparty.org.omg.CORBA.NVList arg_list, com.crystaldecisions.thirdparty.org.omg.CORBA.NamedValue result, com.crystaldecisions.thirdparty.org.omg.CORBA.ExceptionList exceptions, com.crystaldecisions.thirdparty.org.omg.CORBA.ContextList ctx_list )
    {
    	Object __result = null;
		
        // Arguments stay in declaration order, matching the parameter types in
        // CREATE_REQUEST_FULL, so the handler can apply them to that Method.
        Object[] params = new Object[] { ctx, operation, arg_list, result, exceptions, ctx_list };
        try
		{
			__result = m_handler.invoke(CREATE_REQUEST_FULL, params, m_context);
		}
		catch (Exception e)
		{
			// The handler's exception is rethrown as it is, cast to RuntimeException, since these
			// methods declare no checked exceptions.
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Request)__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Request _create_request ( com.crystaldecisions.thirdparty.org.omg.CORBA.Context ctx, java.lang.String operation, com.crystaldecisions.thirdparty.org.omg.CORBA.NVList arg_list, com.crystaldecisions.thirdparty.org.omg.CORBA.NamedValue result )
    {
    	Object __result = null;
		
        Object[] params = new Object[] { ctx, operation, arg_list, result };
        try
		{
			__result = m_handler.invoke(CREATE_REQUEST_BASIC, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Request)__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _duplicate()
    {
    	Object __result = null;
		
        // There are no arguments, so a null array is passed, matching the null parameter list used
        // to look up _DUPLICATE.
        Object[] params = null;
        try
		{
			__result = m_handler.invoke(_DUPLICATE, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.DomainManager[] _get_domain_managers()
    {

    	Object __result = null;
		
        Object[] params = null;
        try
		{
			__result = m_handler.invoke(_GET_DOMAIN_MANAGERS, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		// The handler must return a DomainManager array or null; any other type fails this cast
		// with ClassCastException.
		return (com.crystaldecisions.thirdparty.org.omg.CORBA.DomainManager[])(com.crystaldecisions.thirdparty.org.omg.CORBA.DomainManager[])__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _get_interface_def()
    {
    	Object __result = null;
		
        Object[] params = null;
        try
		{
			__result = m_handler.invoke(_GET_INTERFACE_DEF, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Policy _get_policy(int policy_type)
    {
    	Object __result = null;
		
        // The int is boxed because the handler takes Object arguments; for example, _get_policy(5)
        // sends { Integer(5) }.
        Object[] params = new Object[] { new Integer(policy_type) };
        try
		{
			__result = m_handler.invoke(GET_POLICY_INT, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Policy)__result;
    }

    public int _hash(int maximum)
    {
    	Object __result = null;
		
        Object[] params = new Object[] { new Integer(maximum) };
        try
		{
			__result = m_handler.invoke(HASH_INT, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		// The handler must return an Integer here: a result of Integer(42) yields 42, while null
		// would fail when unboxed.
		return  ((Integer)__result).intValue();
    }

    public boolean _is_a(java.lang.String repositoryIdentifier)
    {
    	Object __result = null;
		
        Object[] params = new Object[] { repositoryIdentifier };
        try
		{
			__result = m_handler.invoke(IS_A_STRING, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		// Unboxing requires a Boolean result from the handler; Boolean.TRUE means the object
		// supports repositoryIdentifier.
		return  ((Boolean)__result).booleanValue();
    }

    public boolean _is_equivalent(com.crystaldecisions.thirdparty.org.omg.CORBA.Object that)
    {
    	Object __result = null;
		
        Object[] params = new Object[] { that };
        try
		{
			__result = m_handler.invoke(IS_EQUIVALENT_OBJECT, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		// As in _is_a, the handler's result must be a Boolean, and its value is returned
		// unchanged.
		return  ((Boolean)__result).booleanValue();
    }

    public boolean _non_existent()
    {
    	Object __result = null;
		
        Object[] params = null;
        try
		{
			__result = m_handler.invoke(_NON_EXISTENT, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  ((Boolean)__result).booleanValue();
    }

    /**
     * _release has no result, so the handler's return value is discarded.
     */
    public void _release()
    {
        Object[] params = null;
        try
		{
			m_handler.invoke(_RELEASE, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Request _request(java.lang.String operation)
    {
    	Object __result = null;
		
        // operation is the only argument, matching the single String parameter of REQUEST_STRING.
        Object[] params = new Object[] { operation };
        try
		{
			__result = m_handler.invoke(REQUEST_STRING, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Request)__result;
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _set_policy_override(com.crystaldecisions.thirdparty.org.omg.CORBA.Policy[] policies, com.crystaldecisions.thirdparty.org.omg.CORBA.SetOverrideType set_add)
    {
    	Object __result = null;
		
        // The policy array travels as one element, so params holds two entries, the array and
        // set_add, rather than one entry per policy.
        Object[] params = new Object[] { policies, set_add };
        try
		{
			__result = m_handler.invoke(SET_POLICY_OVERRIDE_PAIR, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		return  (com.crystaldecisions.thirdparty.org.omg.CORBA.Object)__result;
    }

    public java.lang.String execute(String jobId, int serviceUri)
    {
    	Object __result = null;
		
        // For execute("job-1", 3), the handler receives { "job-1", Integer(3) } along with
        // EXECUTE_STRING_INT and the current context.
        Object[] params = new Object[] { jobId, new Integer(serviceUri) };
        try
		{
			__result = m_handler.invoke(EXECUTE_STRING_INT, params, m_context);
		}
		catch (Exception e)
		{
			throw (RuntimeException)e;
		}
		// A null result from the handler is returned as null; a result that is not a String fails
		// this cast.
		return  (java.lang.String)__result;
    }

} // class _LCMPromotionServiceOCCA2Proxy
