/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.PortableServer;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.Delegate;
import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.ObjectImpl;

/** The base of generated skeletons: a servant that answers calls in this JVM. */
public abstract class Servant {
    public abstract String[] _all_interfaces(POA poa, byte[] objectId);

    private static final POA ROOT_POA = new POA();

    /** The adapter this servant is served by when it names none: the ORB's one root POA. */
    public POA _default_POA() {
        return ROOT_POA;
    }

    /** A reference to this servant that marshals every call to it. */
    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object _this_object() {
        final String[] ids = _all_interfaces(null, null);
        ObjectImpl ref = new ObjectImpl() {
            @Override
            public String[] _ids() {
                return ids;
            }
        };
        ref._set_delegate(new Delegate(this));
        return ref;
    }
}
