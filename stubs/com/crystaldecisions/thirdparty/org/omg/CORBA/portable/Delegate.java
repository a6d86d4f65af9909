/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant;

/** What an object reference of this in-process ORB points at: the servant in this JVM. */
public class Delegate {
    private final Servant servant;

    public Delegate(Servant servant) {
        this.servant = servant;
    }

    public Servant servant() {
        return servant;
    }
}
