/*
 * Forwards every CORBA object method, plus executeRequest, to an IProxyHandler instead of calling
 * a servant itself. Each method packs its arguments into an Object array and passes it to the
 * handler's invoke, together with the current context map and a Method resolved once into a static
 * field. It then casts the returned Object to its declared result type. The context starts as
 * IProxyHandler.NO_CONTEXT unless the package-private constructor supplies one, and setContext
 * replaces it for every later call on the same proxy.
 */
package com.torvevia.lcm.service.oca.generated;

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

public class _LCMServiceOCAProxy
	implements LCMServiceOCAOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
	// ----------------------------------------
	// Class data
	// ----------------------------------------
	private static final Method _CREATE_REQUEST_OJOO =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_create_request",
			new Class[] { Context.class, String.class, NVList.class, NamedValue.class });

	/**
	 * The two _create_request overloads share a name, so each needs its own Method to tell the
	 * handler which one was called.
	 */
	private static final Method _CREATE_REQUEST_OJOOOO =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_create_request",
			new Class[] { Context.class, String.class, NVList.class,
			NamedValue.class, ExceptionList.class, ContextList.class });

	private static final Method _DUPLICATE =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_duplicate",
			null);

	private static final Method _GET_DOMAIN_MANAGERS =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_get_domain_managers",
			null);

	private static final Method _GET_INTERFACE_DEF =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_get_interface_def",
			null);

	/**
	 * Integer.TYPE is the Class of primitive int, matching the int parameter of _get_policy;
	 * Integer.class would describe a different signature.
	 */
	private static final Method _GET_POLICY_I =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_get_policy",
			new Class[] { Integer.TYPE });

	private static final Method _HASH_I =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_hash",
			new Class[] { Integer.TYPE });

	private static final Method _IS_A_J =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_is_a",
			new Class[] { String.class });

	private static final Method _IS_EQUIVALENT_O =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_is_equivalent",
			new Class[] { com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class });

	private static final Method _NON_EXISTENT =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_non_existent",
			null);

	private static final Method _RELEASE =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_release",
			null);

	private static final Method _REQUEST_J =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_request",
			new Class[] { String.class });

	private static final Method _SET_POLICY_OVERRIDE_OO =
		ProxyHelper.method (
			com.crystaldecisions.thirdparty.org.omg.CORBA.Object.class,
			"_set_policy_override",
			new Class[] { Policy[].class, SetOverrideType.class });

	// method for operation executeRequest(java.lang.String)
	private static final Method EXECUTE_REQUEST_J =
		ProxyHelper.method (
			LCMServiceOCAOperations.class,
			"executeRequest",
			new Class[] { String.class });

	// ----------------------------------------
	// Attribute data
	// ----------------------------------------
	private IProxyHandler m_handler;
	/**
	 * One map shared by all calls on this proxy; whatever it holds when a call starts is what the
	 * handler receives.
	 */
	private Map m_context;

	// ----------------------------------------
	// Constructors
	// ----------------------------------------
	public _LCMServiceOCAProxy (IProxyHandler handler)
	{
		m_handler = handler;
		// Public construction always starts without a context.
		m_context = IProxyHandler.NO_CONTEXT;
	}

	/**
	 * Package-private, so only code in this package can build a proxy with a preset context.
	 */
	_LCMServiceOCAProxy (IProxyHandler handler, Map context)
	{
		m_handler = handler;
		m_context = context;
	}

	// ----------------------------------------
	// Operations
	// ----------------------------------------

	public Map getContext ()
	{
		// Returns the proxy's own reference, not a copy.
		return m_context;
	}

	public void setContext (Map context)
	{
		// Not checked for null; the map is passed to the handler unchanged on the next call.
		m_context = context;
	}

	public Request _create_request (
		Context _ctx,
		String _op,
		NVList _args,
		NamedValue _result)
	{
		// The array order must match the parameter types listed for _CREATE_REQUEST_OJOO, because
		// the Method and this array travel together to the handler.
		Object[] _params = new Object[] {_ctx, _op, _args, _result};
		try
		{
			Object _response;
			// The handler makes the actual call; if it returns something other than a Request, the
			// cast throws ClassCastException.
			_response = m_handler.invoke (_CREATE_REQUEST_OJOO, _params, m_context);
			return (Request) _response;
		}
		catch (Exception _ex)
		{
			// The handler's exception object is rethrown itself, not wrapped, so callers see its
			// own type and stack trace.
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public Request _create_request (
		Context _ctx,
		String _op,
		NVList _args,
		NamedValue _result,
		ExceptionList _exclist,
		ContextList _ctxlist)
	{
		// Six arguments, in the order of the parameter types listed for _CREATE_REQUEST_OJOOOO.
		Object[] _params = new Object[] {_ctx, _op, _args, _result, _exclist, _ctxlist};
		try
		{
			Object _response;
			_response = m_handler.invoke (_CREATE_REQUEST_OJOOOO, _params, m_context);
			return (Request) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _duplicate ()
	{
		try
		{
			Object _response;
			// Null stands for an empty argument list in every no-argument call here.
			_response = m_handler.invoke (_DUPLICATE, null, m_context);
			return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public DomainManager[] _get_domain_managers ()
	{
		try
		{
			Object _response;
			_response = m_handler.invoke (_GET_DOMAIN_MANAGERS, null, m_context);
			// Cast straight to the array type, so the handler must return a DomainManager[] itself
			// and not some other array.
			return (DomainManager[]) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _get_interface_def ()
	{
		try
		{
			Object _response;
			_response = m_handler.invoke (_GET_INTERFACE_DEF, null, m_context);
			return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public Policy _get_policy (int policyType)
	{
		// The int is boxed because invoke takes Object arguments; the handler sees an Integer.
		Object[] _params = new Object[] {new Integer (policyType)};
		try
		{
			Object _response;
			_response = m_handler.invoke (_GET_POLICY_I, _params, m_context);
			return (Policy) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public int _hash (int maximum)
	{
		Object[] _params = new Object[] {new Integer (maximum)};
		try
		{
			Object _response;
			_response = m_handler.invoke (_HASH_I, _params, m_context);
			// The handler's reply is unboxed, so a null reply throws NullPointerException and a
			// non-Integer one throws ClassCastException.
			return ((Integer) _response).intValue ();
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public boolean _is_a (String id)
	{
		Object[] _params = new Object[] {id};
		try
		{
			Object _response;
			_response = m_handler.invoke (_IS_A_J, _params, m_context);
			// Same unboxing as _hash, here of a Boolean; the repository-id check is left entirely
			// to the handler.
			return ((Boolean) _response).booleanValue ();
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public boolean _is_equivalent (com.crystaldecisions.thirdparty.org.omg.CORBA.Object other)
	{
		Object[] _params = new Object[] {other};
		try
		{
			Object _response;
			_response = m_handler.invoke (_IS_EQUIVALENT_O, _params, m_context);
			return ((Boolean) _response).booleanValue ();
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public boolean _non_existent ()
	{
		try
		{
			Object _response;
			_response = m_handler.invoke (_NON_EXISTENT, null, m_context);
			return ((Boolean) _response).booleanValue ();
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public void _release ()
	{
		try
		{
			// Any value the handler returns is ignored, as _release has no result.
			m_handler.invoke (_RELEASE, null, m_context);
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public Request _request (String operation)
	{
		// The operation name is passed on to the handler unchanged.
		Object[] _params = new Object[] {operation};
		try
		{
			Object _response;
			_response = m_handler.invoke (_REQUEST_J, _params, m_context);
			return (Request) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _set_policy_override (
		Policy[] policies,
		SetOverrideType _type)
	{
		// The caller's policies array is passed on as is, not copied.
		Object[] _params = new Object[] {policies, _type};
		try
		{
			Object _response;
			_response = m_handler.invoke (_SET_POLICY_OVERRIDE_OO, _params, m_context);
			return (com.crystaldecisions.thirdparty.org.omg.CORBA.Object) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}

	// implementation of operation executeRequest(java.lang.String)
	public String executeRequest (String request)
	{
		// The one application operation follows the same path as the CORBA methods: the request
		// string goes to the handler with the current context, and the reply is cast to String.
		Object[] _params = new Object[] {request};
		try
		{
			Object _response;
			_response = m_handler.invoke (EXECUTE_REQUEST_J, _params, m_context);
			return (String) _response;
		}
		catch (Exception _ex)
		{
			throw (RuntimeException) _ex;
		}
		finally
		{
		}
	}
}
