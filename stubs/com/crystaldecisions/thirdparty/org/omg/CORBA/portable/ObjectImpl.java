/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Context;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ContextList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.DomainManager;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ExceptionList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NVList;
import com.crystaldecisions.thirdparty.org.omg.CORBA.NamedValue;
import com.crystaldecisions.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Policy;
import com.crystaldecisions.thirdparty.org.omg.CORBA.Request;
import com.crystaldecisions.thirdparty.org.omg.CORBA.SetOverrideType;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/**
 * The base of generated stubs. Every call is marshalled into a request stream and handed to the
 * InvokeHandler of the servant in this JVM; its reply stream is read back.
 */
public abstract class ObjectImpl implements com.crystaldecisions.thirdparty.org.omg.CORBA.Object {
    private Delegate delegate;

    public abstract String[] _ids();

    public Delegate _get_delegate() {
        if (delegate == null) {
            throw new BAD_OPERATION("The object reference has no delegate");
        }
        return delegate;
    }

    public void _set_delegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Calls are always marshalled, so the servant sees them as a remote client would send them. */
    public boolean _is_local() {
        // Fixed at false in this stub; the standard class asks its delegate, which can answer true
        // for a servant in the same ORB.
        return false;
    }

    public ServantObject _servant_preinvoke(String operation, Class<?> expectedType) {
        ServantObject so = new ServantObject();
        so.servant = _get_delegate().servant();
        return so;
    }

    public void _servant_postinvoke(ServantObject servant) {
    }

    public OutputStream _request(String operation, boolean responseExpected) {
        OutputStream out = new OutputStream();
        out.operation = operation;
        out.target = this;
        return out;
    }

    public InputStream _invoke(OutputStream request) throws ApplicationException, RemarshalException {
        Servant servant = _get_delegate().servant();
        if (!(servant instanceof InvokeHandler)) {
            throw new OBJECT_NOT_EXIST("The servant takes no calls");
        }
        final OutputStream[] reply = new OutputStream[1];
        final boolean[] failed = new boolean[1];
        ResponseHandler handler = new ResponseHandler() {
            public OutputStream createReply() {
                reply[0] = new OutputStream();
                return reply[0];
            }

            public OutputStream createExceptionReply() {
                failed[0] = true;
                reply[0] = new OutputStream();
                return reply[0];
            }
        };
        OutputStream out = ((InvokeHandler) servant)._invoke(request.operation, request.create_input_stream(), handler);
        if (out != null) {
            reply[0] = out;
        }
        InputStream in = reply[0] == null ? new OutputStream().create_input_stream() : reply[0].create_input_stream();
        if (failed[0]) {
            throw new ApplicationException(in.read_string(), in);
        }
        return in;
    }

    public void _releaseReply(InputStream in) {
    }

    public boolean _is_a(String repositoryId) {
        // Checks only _ids() here; the standard class asks its delegate, which can ask the object
        // itself.
        for (String id : _ids()) {
            if (id.equals(repositoryId)) {
                return true;
            }
        }
        return false;
    }

    public boolean _is_equivalent(com.crystaldecisions.thirdparty.org.omg.CORBA.Object other) {
        return other instanceof ObjectImpl && ((ObjectImpl) other).delegate == delegate;
    }

    public boolean _non_existent() {
        // Only tests for a missing delegate here, where the standard class asks the delegate.
        return delegate == null;
    }

    public int _hash(int maximum) {
        return (System.identityHashCode(delegate) & 0x7fffffff) % (maximum + 1);
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _duplicate() {
        return this;
    }

    public void _release() {
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _get_interface_def() {
        throw new BAD_OPERATION("_get_interface_def");
    }

    public Request _request(String operation) {
        // Dynamic requests throw in this stub; the standard class builds one through its delegate.
        throw new BAD_OPERATION("Dynamic requests are not supported");
    }

    public Request _create_request(Context ctx, String operation, NVList args, NamedValue result) {
        throw new BAD_OPERATION("Dynamic requests are not supported");
    }

    public Request _create_request(Context ctx, String operation, NVList args, NamedValue result,
            ExceptionList exceptions, ContextList contexts) {
        throw new BAD_OPERATION("Dynamic requests are not supported");
    }

    public Policy _get_policy(int policyType) {
        throw new BAD_OPERATION("_get_policy");
    }

    public DomainManager[] _get_domain_managers() {
        return new DomainManager[0];
    }

    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _set_policy_override(Policy[] policies,
            SetOverrideType setAdd) {
        // Ignores the policies and returns this same reference, where the standard class returns a
        // new reference that carries them.
        return this;
    }
}
